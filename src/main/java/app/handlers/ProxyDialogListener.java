/*
 * Handles two dialog buttons, picked by type. Type 0 turns the host:port string held by the
 * DialogClickListener in data into a Telegram SOCKS link and offers it through a chooser. Any
 * other type finishes the Activity in data and then kills the app's own process.
 */
package app.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import app.joystick.AdUtils;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;

import java.util.Locale;
import java.util.regex.Pattern;

public final class ProxyDialogListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object data;

    public ProxyDialogListener(Object data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                DialogClickListener listener = (DialogClickListener) this.data;
                try {
                    String[] items = ((String) listener.data).split(":");
                    String host = items[0];
                    String port = items[1];
                    Pattern pattern = AdUtils.PATTERN;
                    Locale locale = Locale.US;
                    String proxy = "tg://socks?server=" + host + "&port=" + port;
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(proxy));
                    MainActivity mainActivity = (MainActivity) listener.activity;
                    mainActivity.startActivity(Intent.createChooser(intent, mainActivity.getString(R.string.app_share)));
                } catch (Exception e) {
                    AdUtils.showMessage(((MainActivity) listener.activity).getString(R.string.app_error));
                }
                return;
            }
            default: {
                AdUtils.finishActivity((Activity) this.data);
                // The process is killed right after the finish request, so none of this app keeps
                // running.
                Process.killProcess(Process.myPid());
                return;
            }
        }
    }
}
