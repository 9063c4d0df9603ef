package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.HelpActivity;
import com.belromex.blocknet.ui.MainActivity;

/**
 * The "how to use" dialog's FAQ button: opens the FAQ at the Telegram answer for SOCKS proxies,
 * at the general how-to answer otherwise.
 */
public final class FaqClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final boolean socks;

    public FaqClickListener(MainActivity activity, boolean socks) {
        this.activity = activity;
        this.socks = socks;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, HelpActivity.class);
        intent.putExtra("question", socks ? R.string.app_faq_q_telegram : R.string.app_faq_q_use);
        activity.startActivity(intent);
        PurchaseUtils.applyOpenTransition(activity);
    }
}
