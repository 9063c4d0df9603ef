package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends BinderStub {

    public abstract void onBundleReceived(Bundle bundle);

    public BundleCallbackStub(final String s) {
        super(s);
    }

    @Override
    public final boolean dispatchTransaction(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        if (n != 1) {
            return false;
        }
        final Bundle bundle = (Bundle) ParcelReader.readBundle(parcel);
        this.enforceNoDataAvail(parcel);
        this.onBundleReceived(bundle);
        return true;
    }
}
