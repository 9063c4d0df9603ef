/*
 * Adapts one target object to many single-method callback interfaces from different libraries.
 * Each callback casts the stored target to the type it expects and hands the call to a static
 * helper or instance method. The integer kind picks the branch in apply, construct and j, so one
 * class can stand in for several lambdas. Method c sends a gzip-compressed JSON POST over
 * HttpURLConnection and turns the outcome into a q3.b_2 holding a status code, an optional
 * redirect URL and a next-request delay in milliseconds.
 */
package app.network.transport;

import android.app.usage.UsageStatsManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.z0;

import bc.g0_2;
import bc.l1_2;
import bc.n0_2;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.caltalia.sdk.internal.PurchasesUpdated;
import com.applovin.impl.j5_2;
import com.applovin.impl.sdk.ad.e_2;
import com.applovin.impl.sdk.d_2;
import com.applovin.shadow.okhttp3.Call;
import com.applovin.shadow.okhttp3.EventListener;
import com.applovin.shadow.okhttp3.internal.Util;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.vungle.ads.internal.ui.view.h_2;
import com.vungle.ads.internal.ui.view.p_2;
import com.yandex.div.core.view2.divs.widgets.DivPagerView;
import com.yandex.div.internal.widget.indicator.PagerIndicatorView;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback;
import io.appmetrica.analytics.impl.H2;
import io.appmetrica.analytics.impl.Y5;
import io.appmetrica.analytics.impl.p2_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import q0.a2_2;
import q0.d2_2;
import q0.v_2;

import q3.c_2;

import r3.m_2;
import r3.u_2;

import t.i;

import yads.dr;
import yads.ee3;
import yads.gj1;
import yads.gu2;
import yads.hj1;
import yads.hr2;
import yads.ii2;
import yads.iv0;
import yads.ji2;
import yads.ni3;
import yads.o11;
import yads.ov0;
import yads.py;
import yads.q53;
import yads.qc1;
import yads.qs0;
import yads.ti1;
import yads.va2;
import yads.vd1;
import yads.vn2;
import yads.wt0;
import yads.xb_2;
import yads.xk;
import yads.xw0;
import yads.zo;

/**
 * The interface methods cast target to fixed types, so an instance works only through the
 * interfaces that match the object it was built with; any other call fails with ClassCastException
 * when it is made.
 */
public final class CallbackAdapter implements EventListener.Factory,
        PurchasesUpdatedListener,
        p.a_2,
        d_2.b_2,
        ObjectConstructor,
        OnSuccessListener,
        v_2,
        h_2, // vungle
        DivPagerView.OnItemsUpdatedCallback, // yandex.div
        FunctionWithThrowable, // appmetrica
        ActivationBarrierCallback, // appmetrica
        i, // t.i
        vn2,
        va2,
        py,  //yads
        gj1,
        dr,
        zo,
        xw0,
        xb_2,
        ji2,
        o11,
        ni3,
        hr2 {
    /**
     * Object every callback forwards to; its runtime type must match the cast in whichever method
     * is invoked.
     */
    public final Object target;
    /**
     * Read only by apply, construct and j; any value without its own case there falls to the
     * default branch.
     */
    public final int kind;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public int a(Object input) {
        // Casts target to iv0 and input to ti1 and returns hj1.a's int unchanged.
        return hj1.a((iv0) target, (ti1) input);
    }

    @Override
    public Object apply(Object input) {
        // Kind 2 routes to the AppLovin helper and kind 14 to H2.c; any other kind, for example 0
        // or 7, treats target as ov0 and input as q53.
        switch (kind) {
            case 2 -> {
                return com.applovin.impl.sdk.ad.b_2.r((e_2) target, (j5_2) input);
            }
            case 14 -> {
                return H2.c((p2_2) target, (UsageStatsManager) input);
            }
            default -> {
                return ((ov0) target).a((q53) input);
            }
        }
    }

    @Override
    public Object attachCompleter(t.h_2 completer) {
        // Builds a p1.a_2 from the completer and the deferred, wraps it in n0_2 and registers it
        // with D(true, ...); the method returns a fixed label string, not a computed value.
        l1_2 deferred = (g0_2) target;
        p1.a_2 completionHandler = new p1.a_2(0, completer, deferred);
        deferred.D(true, new n0_2(completionHandler, 1));
        return "Deferred.asListenableFuture";
    }

    public void b(boolean enabled) {
        // Passes the flag straight to qc1.a with target as its first argument.
        qc1.a((qc1) target, enabled);
    }

    /**
     * Sends the request in a fixed order: configure the connection, write the gzip body, then read
     * the status. Results are 500 for connect or unknown-host failures and 400 for other send
     * failures. A 301, 302 or 307 returns the code with the Location URL, any other non-200
     * returns just the code, and 200 returns the code with a delay parsed from the body.
     */
    public q3.b_2 c(z0 request) throws IOException {
        c_2 backend = (c_2) target;
        URL url = (URL) request.c;
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), Log.INFO)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is a fixed 30000 ms, while the read timeout comes from backend.g.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Automatic redirects are off so that 301, 302 and 307 reach the redirect branch below and
        // their Location is returned to the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
        // The gzip Content-Encoding matches the GZIPOutputStream used for the body;
        // Accept-Encoding lets the server compress the response, which is unwrapped further down.
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = (String) request.e;
        // The API key header is added only when request.e is non-null.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Only failures while sending the body are mapped to status codes; reading the response may throw
        try (OutputStream outputStream = connection.getOutputStream();
             OutputStream stream = new GZIPOutputStream(outputStream)) {
            // The JSON encoder is built from the four config fields a to d and writes the body
            // through the writer into the gzip stream.
            w7.c_2 dataEncoder = backend.a;
            m_2 body = (m_2) request.d;
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(stream));
            m7.d_2 encoderConfig = (m7.d_2) dataEncoder.c;
            m7.e_2 jsonEncoder = new m7.e_2(writer, encoderConfig.a, encoderConfig.b, encoderConfig.c, encoderConfig.d);
            jsonEncoder.h(body);
            jsonEncoder.j();
            // Flushing the encoder's b before try-with-resources closes the streams pushes
            // buffered characters into the gzip stream, so they are compressed before the stream
            // is finished.
            jsonEncoder.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            Log.isLoggable("TRuntime.".concat("CctTransportBackend"), Log.ERROR);
            return new q3.b_2(500, null, 0L);
        } catch (k7.b_2 | IOException e) {
            Log.isLoggable("TRuntime.".concat("CctTransportBackend"), Log.ERROR);
            return new q3.b_2(400, null, 0L);
        }
        // Any IOException from here on, including one from getResponseCode, propagates out of c
        // instead of becoming a status code.
        int responseCode = connection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), Log.INFO)) {
            String.format("Status Code: %d", responseCode);
        }
        androidx.appcompat.app.b_2.b0("CctTransportBackend", "Content-Type: %s",
                connection.getHeaderField("Content-Type"));
        androidx.appcompat.app.b_2.b0("CctTransportBackend", "Content-Encoding: %s",
                connection.getHeaderField("Content-Encoding"));
        // For example, 307 skips both branches and yields (307, Location URL, 0), 404 yields (404,
        // null, 0), and 200 goes on to parse the body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return new q3.b_2(responseCode, null, 0L);
            }
            try (InputStream inputStream = connection.getInputStream();
                 InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                         ? new GZIPInputStream(inputStream) : inputStream) {
                // u_2.a parses the response text, and its field a becomes the next-request delay
                // in milliseconds.
                long nextRequestMillis = u_2.a(new BufferedReader(new InputStreamReader(stream))).a;
                return new q3.b_2(responseCode, null, nextRequestMillis);
            }
        }
        // A missing Location header makes the URL constructor throw MalformedURLException, which
        // propagates out of c.
        String location = connection.getHeaderField("Location");
        return new q3.b_2(responseCode, new URL(location), 0L);
    }

    @Override
    public Object construct() {
        // With kind 6 the target is a reflective Constructor; with every other kind it is a Class
        // handed to ConstructorConstructor.e.
        switch (kind) {
            case 6 -> {
                return ConstructorConstructor.s((Constructor) target);
            }
            default -> {
                return ConstructorConstructor.e((Class) target);
            }
        }
    }

    @Override
    public EventListener create(Call call) {
        // Builds the per-call listener from the shared target listener and the given call.
        return Util.a((EventListener) target, call);
    }

    public void d() {
        PagerIndicatorView.a((PagerIndicatorView) target);
    }

    @Override
    public void e() {
        gu2.a((xk) target);
    }

    @Override
    public d2_2 j(View view, d2_2 windowInsetsCompat) {
        // Kind 9 delegates to the Vungle helper; any other kind applies the insets to the view
        // itself, with target as an optional spacer view.
        return switch (kind) {
            case 9 -> com.vungle.ads.internal.ui.a_2.a((com.vungle.ads.internal.ui.a_2) target, view, windowInsetsCompat);
            default -> {
                View spacer = (View) target;
                a2_2 impl = windowInsetsCompat.a;
                // Padding takes insets a, b, c, d as left, top, right, bottom. The bottom value is
                // the larger of h(8).d and insets.d: with insets (0, 24, 0, 48) and h(8).d = 300,
                // bottom is 300.
                h0.c_2 insets = impl.h(519);
                int bottom = Math.max(impl.h(8).d, insets.d);
                int top = insets.b;
                // The top inset goes to the spacer's height instead of the padding
                if (spacer != null) {
                    ViewGroup.LayoutParams layoutParams = spacer.getLayoutParams();
                    layoutParams.height = top;
                    spacer.setLayoutParams(layoutParams);
                    top = 0;
                }
                view.setPadding(insets.a, top, insets.c, bottom);
                // Returns the constant d2_2.b instead of the incoming insets object.
                yield d2_2.b;
            }
        };
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Hands the billing result and purchase list, unchanged, to the PurchasesUpdated helper
        // along with target.
        PurchasesUpdated.a((PurchasesUpdated) target, billingResult, list);
    }

    @Override
    public void onSuccess(Object result) {
        // The success value is cast to AppSetIdInfo before being passed on with target.
        com.vungle.ads.internal.platform.a_2.b((com.vungle.ads.internal.platform.a_2) target, (AppSetIdInfo) result);
    }

    @Override
    public void onVideoTransformed(float x, float y) {
        p_2.b((p_2) target, x, y);
    }

    @Override
    public void onWaitFinished() {
        // Called when the activation barrier wait ends; forwards to Y5.a with target.
        Y5.a((Y5) target);
    }

    @Override
    public long a(long value) {
        // Returns whatever the wt0 target maps the value to.
        return ((wt0) target).a(value);
    }

    @Override
    public String a_6() {
        return vd1.b((vd1) target);
    }

    @Override
    public void a() {
        ee3.a((ee3) target);
    }

    @Override
    public void a(long first, long second, long third) {
        ((ii2) target).a(first, second, third);
    }

    @Override
    public void a(Drawable drawable) {
        // Forwards the drawable to qs0.a with target as the receiver.
        qs0.a((qs0) target, drawable);
    }

    @Override
    public void a(d_2.a_2 data) {
        // Forwards the data object to the AppLovin SDK helper with target as its first argument.
        com.applovin.impl.sdk.e_2.d((com.applovin.impl.sdk.e_2) target, data);
    }
}
