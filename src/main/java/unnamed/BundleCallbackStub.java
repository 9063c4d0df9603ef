/*
 * Binder stub that unpacks a Bundle from transaction code 1, runs enforceNoDataAvail on the
 * parcel, then hands the bundle to the subclass's onBundleReceived; any other code returns false,
 * so it counts as unhandled.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends BinderStub {

    public abstract void onBundleReceived(Bundle bundle);

    public BundleCallbackStub(final String descriptor) {
        super(descriptor);
    }

    @Override
    public final boolean dispatchTransaction(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        final Bundle bundle = (Bundle) ParcelReader.readBundle(data);
        this.enforceNoDataAvail(data);
        this.onBundleReceived(bundle);
        return true;
    }
}
