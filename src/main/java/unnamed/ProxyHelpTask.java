package unnamed;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProxyHelpTask implements Runnable {

    public final byte mode;
    public final String proxyUrl;
    public final MainActivity activity;

    public ProxyHelpTask(MainActivity activity, String s, byte b) {
        this.mode = b;
        this.proxyUrl = s;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PurchaseUtils.handleProxy(this.activity, this.proxyUrl, null);
                this.activity.scrollToProxy(this.proxyUrl);
                break;

            default:
                if (PurchaseUtils.isActivityActive(this.activity)) {
                    // Determine proxy type
                    ProxyType type = ProxyType.ANY;
                    if (this.activity.favoritesMode) {
                        final JSONArray profiles = ProxyStore.loadProfiles();
                        final int profileIdx = ProxyStore.indexOf(profiles, this.proxyUrl);
                        final JSONObject profile = profileIdx >= 0 ? profiles.optJSONObject(profileIdx) : null;
                        if (profile != null) {
                            try {
                                type = ProxyType.valueOf(profile.optString("type"));
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    } else {
                        type = this.activity.proxyType;
                    }
                    final boolean isSocks = type == ProxyType.SOCKS4 || type == ProxyType.SOCKS5;

                    final String text = TextHelper.concat(this.proxyUrl, "\n\n", this.activity.getString(isSocks ? R.string.app_how_socks : R.string.app_faq_a_use));
                    final AlertDialogBuilder builder = new AlertDialogBuilder(this.activity);
                    final AlertParams params = (AlertParams) builder.params;
                    params.title = this.activity.getString(R.string.app_how_to_use);
                    params.message = text;
                    final String copyText = this.activity.getString(R.string.app_copy);
                    final ProxyDialogAction copyAction = new ProxyDialogAction(this.activity, this.proxyUrl, (byte) 0);
                    params.neutralButtonText = copyText;
                    params.neutralButtonListener = copyAction;
                    final String faqText = this.activity.getString(R.string.app_menu_faq);
                    final FaqClickListener faqAction = new FaqClickListener(this.activity, isSocks);
                    params.negativeButtonText = faqText;
                    params.negativeButtonListener = faqAction;
                    builder.setPositiveButton(this.activity.getString(R.string.app_ok), null);
                    builder.create().show();
                }
                break;
        }
    }
}
