/*
 * The links in the about text: tag 0 opens the licence (EULA) page, tag 1 shows the consent SDK's
 * privacy options form, tag 2 writes a feedback mail to the support address.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.belromex.blocknet.ui.About;
import com.google.android.ump.UserMessagingPlatform;

public final class AboutLinkSpan extends ClickableSpan {
    public final About activity;
    public final byte type;

    public AboutLinkSpan(About activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View widget) {
        switch (type) {
            case 0:
                PurchaseUtils.openUrl(activity, "https://example-studio.example/eula");
                return;
            case 1:
                UserMessagingPlatform.showPrivacyOptionsForm(activity, formError -> { });
                return;
            default:
                PurchaseUtils.openUrl(activity, "mailto:support@example-studio.example");
        }
    }
}
