/*
 * Receives full-screen content callbacks over Binder and forwards them to an optional listener.
 * dispatchTransaction maps transaction codes 1 to 5 onto the callback methods. Each callback
 * method does nothing when the listener is null.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class FullScreenCallbackStub extends BinderStub implements FullScreenContentCallback {
    public final FullScreenListener callback;

    public FullScreenCallbackStub(FullScreenListener callback) {
        super("com.google.android.gms.ads.internal.client.IFullScreenContentCallback");
        this.callback = callback;
    }

    @Override
    public final void onClicked() {
        FullScreenListener listener = this.callback;
        if (listener != null) {
            listener.onClicked();
        }
    }

    @Override
    public final void onImpression() {
        FullScreenListener listener = this.callback;
        if (listener != null) {
            listener.onImpression();
        }
    }

    @Override
    public final void onFailedToShow(zze error) {
        FullScreenListener listener = this.callback;
        if (listener != null) {
            // Passes the value returned by error.g() to the listener rather than the zze object
            // itself.
            listener.onFailedToShow(error.g());
        }
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            // Code 1 carries a parcelled error. It is read, and the parcel is checked for leftover
            // data, before the callback runs.
            zze error = (zze) ParcelUtils.readParcelable(data, zze.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onFailedToShow(error);
        } else if (code == 2) {
            onShown();
        } else if (code == 3) {
            onDismissed();
        } else if (code == 4) {
            onImpression();
        } else if (code != 5) {
            return false;
        } else {
            onClicked();
        }
        // Every handled code writes a no-exception marker to the reply before returning true.
        reply.writeNoException();
        return true;
    }

    @Override
    public final void onShown() {
        FullScreenListener listener = this.callback;
        if (listener != null) {
            listener.onShown();
        }
    }

    @Override
    public final void onDismissed() {
        FullScreenListener listener = this.callback;
        if (listener != null) {
            listener.onDismissed();
        }
    }
}
