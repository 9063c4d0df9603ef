/*
 * Keeps everything one check of the sheet needs and, on each click, passes it unchanged to
 * MainActivity.startCheck. A retry therefore reuses the same sheet view, address, parsed host and
 * port, protocol and result list.
 */
package unnamed;

import android.view.View;

import com.belromex.blocknet.ui.MainActivity;

import java.util.ArrayList;

/** The check sheet's retry button: runs the check again into the same sheet and result list. */
public final class RetryListener implements View.OnClickListener {

    public final MainActivity activity;
    public final View view;
    public final String address;
    public final ProxyAddress hostPort;
    public final ProxyType protocol;
    public final ArrayList results;

    public RetryListener(MainActivity activity, View view, String address, ProxyAddress hostPort,
                         ProxyType protocol, ArrayList results) {
        this.activity = activity;
        this.view = view;
        this.address = address;
        this.hostPort = hostPort;
        this.protocol = protocol;
        this.results = results;
    }

    @Override
    public final void onClick(View v) {
        // The clicked button v is ignored; ResultDispatch enables check_retry again when a check
        // ends.
        activity.startCheck(view, address, hostPort, protocol, results);
    }
}
