/*
 * Submitting the sheet runs in a fixed order: parse the typed text, show an error when it fails,
 * otherwise record it in the check history, hide the keyboard, pick a proxy type and open the
 * check dialog. An error goes on the nearest enclosing TextInputLayout, or into a toast when there
 * is none. A URL scheme in the raw text sets the type; for a bare address the type saved with a
 * matching favorite is used, else ANY.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewParent;
import android.widget.EditText;

import com.belromex.blocknet.R;
import com.belromex.blocknet.ui.MainActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The "check address" sheet's submit: validates the typed address, keeps it in the history and
 * opens its check. The Object constructor is the one the sheet uses; with the MainActivity one
 * callbackHolder stays null and a submit only closes the sheet.
 */
public final class CheckAddressCallback {
    public final MainActivity activity;

    public Dialog pendingDialog;
    /**
     * Set only by the Object constructor, to the same object as activity; submitProxy treats null
     * as close only.
     */
    public Object callbackHolder;

    public final ArrayList items = new ArrayList();

    public byte proxyType = 1;
    public short port;
    public String username;
    public String password;
    public String hostName;
    public String portText;
    public String remark;

    public CheckAddressCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public CheckAddressCallback(Object target) {
        this((MainActivity) target);
        callbackHolder = target;
    }

    public final void submitProxy(Dialog dialog, EditText inputView) {
        if (callbackHolder == null) {
            dialog.dismiss();
            return;
        }
        String text = inputView.getText().toString();
        MainActivity activity = (MainActivity) callbackHolder;
        String address = MainActivity.parseProxyAddress(text);

        if (address == null) {
            String message = activity.getString(R.string.app_check_address_error);
            TextInputLayout textInputLayout = null;
            ViewParent parent = inputView.getParent();

            // Walk up the hierarchy to the enclosing TextInputLayout, if any
            while (parent != null) {
                if (parent instanceof TextInputLayout) {
                    textInputLayout = (TextInputLayout) parent;
                    break;
                }
                parent = parent.getParent();
            }
            if (textInputLayout != null) {
                textInputLayout.setError(message);
                // The tag marks that a clearing watcher is already attached, so repeated failed
                // submits do not stack watchers on the field.
                if (inputView.getTag(R.id.tag_field_error) == null) {
                    inputView.setTag(R.id.tag_field_error, textInputLayout);
                    inputView.addTextChangedListener(new ErrorClearingWatcher(textInputLayout, (byte) 2));
                    return;
                }
                return;
            }
            ToastUtils.show(message);
            return;
        }

        ArrayList history = MainActivity.loadCheckHistory();
        // Removing before inserting at 0 moves an existing entry to the front instead of
        // duplicating it, e.g. [b, a] with a submitted becomes [a, b].
        history.remove(address);
        history.add(0, address);

        // Trimming from the end drops the oldest entries once more than 10 are held; the rest are
        // stored one per line.
        while (history.size() > 10) {
            history.remove(history.size() - 1);
        }
        PreferenceWriter.putString("check_history", TextUtils.join("\n", history));
        ScreenHelper.hideKeyboard(inputView, activity);

        ProxyType proxyType;
        String lowerText = text.trim().toLowerCase(Locale.US);
        if (lowerText.startsWith("socks5://") || lowerText.startsWith("socks5h://")) {
            proxyType = ProxyType.SOCKS5;
        } else if (lowerText.startsWith("socks4://") || lowerText.startsWith("socks4a://")) {
            proxyType = ProxyType.SOCKS4;
        } else if (lowerText.startsWith("http://") || lowerText.startsWith("https://")) {
            proxyType = ProxyType.HTTP;
        } else {
            JSONArray saved = ProxyStore.favorites();
            int index = ProxyStore.indexOf(saved, address);
            JSONObject favorite = index >= 0 ? saved.optJSONObject(index) : null;
            proxyType = ProxyType.ANY;
            if (favorite != null) {
                try {
                    // A stored name that is not a ProxyType constant throws
                    // IllegalArgumentException, which leaves ANY in place.
                    proxyType = ProxyType.valueOf(favorite.optString("type"));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }

        activity.showCheckDialog(address, proxyType);
        // The sheet closes only after the check dialog is requested; the error paths return
        // earlier with it still open so the text can be corrected.
        dialog.dismiss();
    }
}
