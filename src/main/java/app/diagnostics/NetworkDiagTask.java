/*
 * Runs one of several unrelated jobs chosen by kind, taking its inputs from three untyped slots
 * that each branch casts to the types it expects. Kind 1 is a network check: it probes a host over
 * HTTP, TCP, UDP, an echo client and InetAddress reachability, and builds one yes/no line per
 * probe into text that goes back to the activity. Kind 0 submits a crash report through
 * ReportQueue, then sleeps for a backoff delay derived from the queue's rate settings and current
 * level. The other kinds pass a callable's or future's result on to a handler or callback, start
 * work after a future completes, toggle proxy receivers from broadcast extras, or record a work
 * item under a lock.
 */
package app.diagnostics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.u0_2;
import androidx.appcompat.app.z0;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryChargingProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$BatteryNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$NetworkStateProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxy$StorageNotLowProxy;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.work.n_2;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.n0_2;

import app.handlers.DialogClickListener;

import app.joystick.AdUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import m2.k_2;
import m2.l_2;

import tc.e0_2;
import tc.f0;
import tc.h0_2;
import tc.i0;
import tc.r0_2;

import u2.i;

import wrappers.g_2;

import w2.j;

public final class NetworkDiagTask implements Runnable {
    /**
     * Selects the branch in run(); values 0 to 6 have their own cases and any other value falls to
     * the default branch.
     */
    public final int kind;
    /**
     * The meaning of input, extra and owner depends on kind; a branch given the wrong types fails
     * with ClassCastException when it runs.
     */
    public Object input;
    public Object extra;
    public Object owner;

    /**
     * Leaves all three slots null, so they must be assigned before run(), because the branches
     * cast and dereference them.
     */
    public NetworkDiagTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The slots are read into locals once, so the branch works with the values present when
        // run() starts.
        int taskKind = kind;
        Object ownerArg = this.owner;
        Object extraArg = this.extra;
        Object inputArg = this.input;
        switch (taskKind) {
            case 0:
                ReportQueue reportQueue = (ReportQueue) ownerArg;
                x6.a_2 report = (x6.a_2) inputArg;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) extraArg;
                reportQueue.submitReport(report, taskCompletionSource);
                // The counter shared through state.d is reset to zero after each submission.
                AtomicInteger atomicInteger = (AtomicInteger) reportQueue.state.d;
                atomicInteger.set(0);
                // Example: capacity 10, base 2, level 3 gives 60000 / 10 = 6000, times 2^3 = 48000
                // ms, so the sleep lasts 48 s.
                double interval = 60000.0 / reportQueue.capacity;
                double scaledInterval = Math.pow(reportQueue.backoffBase, reportQueue.updateLevel()) * interval;
                // Caps the wait at one hour however high the level climbs.
                double delayMs = Math.min(3600000.0, scaledInterval);
                Locale locale = Locale.US;
                String.format(locale, "%.2f", Double.valueOf(delayMs / 1000.0));
                Log.isLoggable("FirebaseCrashlytics", Log.DEBUG);
                try {
                    // The sleep blocks this thread, so anything queued behind it waits too; an
                    // interrupt simply ends the wait and returns.
                    Thread.sleep((long) delayMs);
                    return;
                } catch (InterruptedException ignored) {
                    return;
                }
            // All probes below block on the network, so kind 1 must run off the main thread, where
            // Android rejects network I/O.
            case 1:
                Context context = (Context) extraArg;
                final DialogClickListener dialogClickListener = (DialogClickListener) ownerArg;
                MainActivity mainActivity = (MainActivity) dialogClickListener.activity;
                String[] parts = (String[]) inputArg;
                // With no input, a runnable is posted to the activity and no probe runs.
                if (parts.length <= 0) {
                    androidx.appcompat.widget.a_2.d(mainActivity, new u0_2(this, 10));
                    return;
                }
                String host = parts[0];
                // The port comes from the last element; with a single element it is the host
                // itself, so parsing fails and the port stays 80.
                String portText = parts[parts.length - 1];
                int port = 80;
                int statusCode = 0;
                try {
                    // Example: {"h", "8080"} gives 8080, while {"h", "70000"} is out of range and
                    // keeps 80.
                    int parsedPort = Integer.parseInt(portText);
                    Pattern pattern = AdUtils.pattern;
                    if (parsedPort > 0 && parsedPort <= 65535) {
                        port = parsedPort;
                    }
                } catch (Exception ignored) {
                }
                StringBuilder sb = new StringBuilder();
                sb.append(context.getString(R.string.app_address));
                sb.append(" ");
                sb.append((String) dialogClickListener.data);
                sb.append("\n");
                sb.append(context.getString(R.string.app_http_con));
                sb.append(" ");
                if (!TextUtils.isEmpty(host)) {
                    Pattern pattern = AdUtils.pattern;
                    String url = host.matches("(.*?)://(.*?)") ? host : "http://".concat(host);
                    r0_2 response = null;
                    try {
                        e0_2 clientBuilder = new f0().a();
                        f0 httpClient = new f0(clientBuilder);
                        h0_2 requestBuilder = new h0_2();
                        requestBuilder.d(url);
                        // Any failure leaves response null, so statusCode stays 0 and the HTTP
                        // line reads no; a response that did arrive is closed after its code is
                        // read.
                        response = httpClient.b(new i0(requestBuilder)).c();
                    } catch (Exception ignored) {
                    }
                    if (response != null) {
                        statusCode = response.e;
                        response.close();
                    }
                }
                // Only status codes from 200 to 299 count as success.
                sb.append(MainActivity.yesNoText(mainActivity, statusCode >= 200 && statusCode < 300));
                sb.append("\n");
                sb.append(context.getString(R.string.app_tcp_con));
                sb.append(" ");
                boolean isConnected;
                // Try-with-resources closes the socket on every path; an unresolvable host, a
                // refusal or the 5000 ms connect timeout all read as no.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, port), 5000);
                    isConnected = socket.isConnected();
                } catch (Exception ignored) {
                    isConnected = false;
                }
                sb.append(MainActivity.yesNoText(mainActivity, isConnected));
                sb.append("\n");
                sb.append(context.getString(R.string.app_udp_con));
                sb.append(" ");
                // UDP has no handshake: a datagram sent without error counts as success
                boolean datagramSent = false;
                try {
                    try (DatagramSocket datagramSocket = new DatagramSocket()) {
                        // The payload is the current time in milliseconds as decimal text.
                        byte[] bytes = Long.toString(System.currentTimeMillis()).getBytes();
                        DatagramPacket packet = new DatagramPacket(bytes, bytes.length, new InetSocketAddress(host, port));
                        datagramSocket.setSoTimeout(5000);
                        datagramSocket.send(packet);
                    }
                    // Set only after send returns and the socket has closed, so any exception
                    // leaves it false.
                    datagramSent = true;
                } catch (Exception ignored) {
                }
                sb.append(MainActivity.yesNoText(mainActivity, datagramSent));
                sb.append("\n");
                sb.append(context.getString(R.string.app_echo_con));
                sb.append(" ");
                // The start time is taken before the client is set up, so the measured time
                // includes setup as well as the connection.
                long currentTimeMillis = System.currentTimeMillis();
                nd.a_2 echoClient = new od.a_2();
                echoClient.g = 60000;
                Charset.defaultCharset();
                echoClient.b = null;
                echoClient.d = null;
                echoClient.e = null;
                echoClient.a = 0;
                echoClient.f = nd.a_2.h;
                echoClient.c = 7;
                long echoTime;
                try {
                    echoClient.g = 5000;
                    echoClient.a = 5000;
                    echoClient.a(host);
                    Socket echoSocket = echoClient.b;
                    // Success requires field b to be non-null and connected after a(host);
                    // otherwise -1 marks failure.
                    echoTime = (echoSocket != null && echoSocket.isConnected())
                            ? System.currentTimeMillis() - currentTimeMillis : -1L;
                } catch (Exception ignored) {
                    echoTime = -1L;
                } finally {
                    try {
                        // Runs on both success and failure, and its own exceptions are swallowed
                        // so they cannot replace the result already computed.
                        echoClient.b();
                    } catch (Exception ignored) {
                    }
                }
                sb.append(MainActivity.yesNoText(mainActivity, echoTime >= 0));
                sb.append("\n");
                sb.append(context.getString(R.string.app_ping_con));
                sb.append(" ");
                long pingStart = System.currentTimeMillis();
                long pingTime = -1;
                try {
                    // A false result or an exception, such as an unknown host, leaves pingTime at
                    // -1.
                    if (InetAddress.getByName(host).isReachable(5000)) {
                        pingTime = System.currentTimeMillis() - pingStart;
                    }
                } catch (Exception ignored) {
                }
                sb.append(MainActivity.yesNoText(mainActivity, pingTime >= 0));
                // The finished text is handed to the activity through the same helper used for the
                // empty-input case.
                androidx.appcompat.widget.a_2.d(mainActivity, new n0_2(9, this, sb, false));
                return;
            case 2:
                // A failing call leaves result null, and that null is still posted, so the
                // receiver must handle it.
                Object result = null;
                try {
                    result = ((m0.d_2) inputArg).call();
                } catch (Exception ignored) {
                }
                ((Handler) ownerArg).post(new n0_2(13, (m0.e_2) extraArg, result));
                return;
            case 3:
                // Defaults to true, so an interrupted or failed get() reports true.
                boolean outcome = true;
                try {
                    outcome = (Boolean) ((j) ownerArg).get();
                } catch (InterruptedException | ExecutionException ignored) {
                }
                ((m2.b_2) inputArg).b((String) extraArg, outcome);
                return;
            case 4:
                j future = (j) extraArg;
                l_2 worker = (l_2) ownerArg;
                try {
                    ((ListenableFuture) inputArg).get();
                    n_2 logger = n_2.c();
                    int tag = l_2.u;
                    String workSpecId = worker.f.c;
                    logger.a();
                    // The result of startWork is kept in worker.s and passed to future.j.
                    future.j(worker.s = worker.g.startWork());
                    return;
                } catch (Throwable th) {
                    // Any Throwable from get() or startWork goes to future.i instead of
                    // propagating out of run().
                    future.i(th);
                    return;
                }
            case 5:
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) ownerArg;
                try {
                    // Missing extras read as false, so an absent key disables that proxy.
                    boolean batteryNotLowProxyEnabled = ((Intent) inputArg).getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
                    boolean batteryChargingProxyEnabled = ((Intent) inputArg).getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
                    boolean storageNotLowProxyEnabled = ((Intent) inputArg).getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
                    boolean networkStateProxyEnabled = ((Intent) inputArg).getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
                    n_2 logger = n_2.c();
                    int tag = ConstraintProxyUpdateReceiver.a;
                    logger.a();
                    // Each proxy receiver class gets its own flag.
                    g_2.a((Context) extraArg, ConstraintProxy$BatteryNotLowProxy.class, batteryNotLowProxyEnabled);
                    g_2.a((Context) extraArg, ConstraintProxy$BatteryChargingProxy.class, batteryChargingProxyEnabled);
                    g_2.a((Context) extraArg, ConstraintProxy$StorageNotLowProxy.class, storageNotLowProxyEnabled);
                    g_2.a((Context) extraArg, ConstraintProxy$NetworkStateProxy.class, networkStateProxyEnabled);
                    return;
                } finally {
                    // finish() sits in finally, so the broadcast is released even if reading an
                    // extra or toggling a receiver throws.
                    pendingResult.finish();
                }
            case 6:
                // Looks the item up by the id in extraArg; if it is missing or b() is false,
                // nothing is recorded.
                i workSpec = ((WorkDatabase) inputArg).n().k((String) extraArg);
                if (workSpec == null || !workSpec.b()) {
                    return;
                }
                Object lock = ((t2.b_2) ownerArg).d;
                // The three updates happen under lock d, so other code synchronizing on the same
                // object sees the map, the collection and the i.b call change together.
                synchronized (lock) {
                    ((t2.b_2) ownerArg).g.put((String) extraArg, workSpec);
                    ((t2.b_2) ownerArg).h.add(workSpec);
                    ((t2.b_2) ownerArg).i.b(((t2.b_2) ownerArg).h);
                }
                return;
            default:
                ((k_2) inputArg).m.g((String) extraArg, (z0) ownerArg);
                return;
        }
    }

    /**
     * Argument order is owner, input, extra, then kind, which differs from the field order.
     */
    public NetworkDiagTask(Object owner, Object input, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
        this.extra = extra;
    }

    /**
     * Fixed to kind 5; run() finishes the pending result, so the caller must not finish it again.
     */
    public NetworkDiagTask(Intent intent, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.kind = 5;
        this.input = intent;
        this.extra = context;
        this.owner = pendingResult;
    }
}
