/*
 * Handles one proxy entry in the activity: it either copies the entry and scrolls to it, or shows
 * a help dialog whose copy button reuses this class.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mode 0 copies the proxy and scrolls the list to it; any other mode shows the "how to use"
 * dialog. As a dialog button listener it runs the same job.
 */
public final class ProxyHelpTask implements Runnable, DialogInterface.OnClickListener {

    public final byte mode;
    public final String proxyUrl;
    public final MainActivity activity;

    public ProxyHelpTask(MainActivity activity, String proxyUrl, byte mode) {
        this.mode = mode;
        this.proxyUrl = proxyUrl;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // Copies first, then scrolls the activity's list to the same URL.
                PurchaseUtils.copyToClipboard(this.activity, this.proxyUrl, null);
                this.activity.scrollToProxy(this.proxyUrl);
                break;

            default:
                // When isActive returns false, no dialog is built and the task does nothing.
                if (PurchaseUtils.isActive(this.activity)) {
                    // Determine proxy type
                    ProxyType type = ProxyType.ANY;
                    if (this.activity.favoritesMode) {
                        final JSONArray profiles = ProxyStore.favorites();
                        // A URL missing from favorites gives an index below 0, which leaves
                        // profile null and the type ANY.
                        final int profileIdx = ProxyStore.indexOf(profiles, this.proxyUrl);
                        final JSONObject profile = profileIdx >= 0 ? profiles.optJSONObject(profileIdx) : null;
                        if (profile != null) {
                            try {
                                // An unknown or missing type name makes valueOf throw
                                // IllegalArgumentException, which is caught, so the type stays
                                // ANY.
                                type = ProxyType.valueOf(profile.optString("type"));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    } else {
                        // Outside favorites mode, the activity's current proxyType is used as is.
                        type = this.activity.proxyType;
                    }
                    // Chooses the help text and the FAQ variant passed to FaqClickListener; any
                    // other type, ANY included, counts as not SOCKS.
                    final boolean isSocks = type == ProxyType.SOCKS4 || type == ProxyType.SOCKS5;

                    // The dialog body is the URL, a blank line, then the help text.
                    final String text = StringBuilderHelper.concat(new StringBuilder(this.proxyUrl), "\n\n", this.activity.getString(isSocks ? R.string.app_how_socks : R.string.app_faq_a_use));
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                    builder.setTitle(this.activity.getString(R.string.app_how_to_use));
                    builder.setMessage(text);
                    final String copyText = this.activity.getString(R.string.app_copy);
                    // A mode 0 instance, so pressing this button copies and scrolls through
                    // onClick.
                    final ProxyHelpTask copyAction = new ProxyHelpTask(this.activity, this.proxyUrl, (byte) 0);
                    builder.setNeutralButton(copyText, copyAction);
                    final String faqText = this.activity.getString(R.string.app_menu_faq);
                    final FaqClickListener faqAction = new FaqClickListener(this.activity, isSocks);
                    builder.setNegativeButton(faqText, faqAction);
                    // A null listener lets the button just close the dialog.
                    builder.setPositiveButton(this.activity.getString(R.string.app_ok), null);
                    builder.create().show();
                }
                break;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog and button arguments are ignored; every click runs the same job.
        run();
    }
}
