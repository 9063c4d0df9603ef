/*
 * Forwards ad impression and click events to an optional callback, logging at level 5 instead of
 * passing on a RemoteException; load events are ignored.
 */
package unnamed;

import android.os.RemoteException;

public final class AdListenerProxy implements AdClickListener, AdEventListener {

    public AdCallback delegate;

    @Override
    public final synchronized void onAdImpression() {
        // Reading the field once inside the synchronized method keeps the null check and the call
        // on the same reference.
        final AdCallback delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.notifyEvent();
            } catch (final RemoteException e) {
                AdLog.log(5);
            }
        }
    }

    @Override
    public final synchronized void onAdLoaded() {
    }

    @Override
    public final synchronized void onAdClicked() {
        final AdCallback delegate = this.delegate;
        if (delegate != null) {
            try {
                delegate.notifyEvent();
            } catch (final RemoteException e) {
                AdLog.log(5);
            }
        }
    }
}
