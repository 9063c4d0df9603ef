/*
 * The app's general helpers: activity state, network state and country, links, sharing, copying,
 * window insets, click feedback and the event log. No analytics SDK is part of this build, so logEvent
 * writes the events to the Android log.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.InetAddresses;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.os.ConfigurationCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.SubActivity;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class PurchaseUtils {
    /** The haptic feedback of the screens' main buttons. */
    public static final int hapticFeedbackType = HapticFeedbackConstants.VIRTUAL_KEY;

    private PurchaseUtils() {
    }

    /** Premium users get no ads. */
    public static boolean isAdFree() {
        return SubActivity.isPremiumActive();
    }

    /** True while the activity is neither finishing nor destroyed, so it may show UI. */
    public static boolean isActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) AutodafeBridge.instance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A random id of this installation, made once and kept in the settings. */
    public static String getClientId() {
        String id = PreferenceWriter.getString("client_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceWriter.putString("client_id", id);
        }
        return id;
    }

    /** The country of the SIM, or else of the mobile network; empty or null when neither is known. */
    public static String getCountryCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) return null;
        String code = manager.getSimCountryIso();
        return TextUtils.isEmpty(code) ? manager.getNetworkCountryIso() : code;
    }

    public static Locale getLocale(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0);
    }

    /** A host is a web host name or a numeric IPv4 or IPv6 address. */
    public static boolean isValidHost(String host) {
        if (TextUtils.isEmpty(host)) return false;
        if (Patterns.WEB_URL.matcher(host).matches()) return true;
        return Build.VERSION.SDK_INT >= 29 ? InetAddresses.isNumericAddress(host) : Patterns.IP_ADDRESS.matcher(host).matches();
    }

    public static void logEvent(Map<String, ?> params, String event) {
        Log.i("Analytics", params == null ? event : event + " " + params);
    }

    /** Opens the link in another app; returns whether one was started. */
    public static boolean openUrl(Activity activity, String url) {
        if (url == null) return false;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Shares the text through the system chooser; a null type means plain text. */
    public static void share(Activity activity, String text, String subject, String title, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(type != null ? type : "text/plain")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_SUBJECT, subject);
        activity.startActivity(Intent.createChooser(intent, title));
    }

    /** Copies the text to the clipboard and confirms it with a message. */
    public static void copyToClipboard(Activity activity, String text, View anchor) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(activity.getString(R.string.app_name), text));
        ToastUtils.show(activity.getString(R.string.app_copied));
    }

    /** The opening transition of the FAQ and about screens, mirrored for right-to-left layouts. */
    public static void applyOpenTransition(Activity activity) {
        boolean rtl = activity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        activity.overridePendingTransition(
                rtl ? R.anim.deep_open_enter_rtl : R.anim.deep_open_enter,
                rtl ? R.anim.deep_open_exit_rtl : R.anim.deep_open_exit);
    }

    /** Gives a clickable view the theme's ripple as press feedback. */
    public static void applyClickFeedback(View view) {
        TypedValue value = new TypedValue();
        view.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        view.setForeground(view.getContext().getDrawable(value.resourceId));
    }

    /**
     * Pads the root by the system bars, keeping its own padding. The top is padded only on
     * full-screen screens; elsewhere the action bar takes the status bar's room.
     */
    public static void setupWindowInsets(Activity activity, View root, boolean fullScreen) {
        final int left = root.getPaddingLeft(), top = root.getPaddingTop();
        final int right = root.getPaddingRight(), bottom = root.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            view.setPadding(left + bars.left, top + (fullScreen ? bars.top : 0), right + bars.right, bottom + bars.bottom);
            return insets;
        });
    }
}
