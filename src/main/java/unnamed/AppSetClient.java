/*
 * Sets up a ServiceClient for the app set service. Each hook is overridden with a fixed value: a
 * minimum version number, the feature array in zze.zzb, the binder interface descriptor and the
 * start action. createInterface wraps a connected binder in an AppSetServiceProxy.
 */
package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.appset.zze;
import com.google.android.gms.common.Feature;

public final class AppSetClient extends ServiceClient {
    public AppSetClient(Context context, Looper looper, int i, ClientOptions options, ConnectionListener connectionListener, ConnectionFailureListener failureListener) {
        super(context, looper, i, options, connectionListener, failureListener);
    }

    @Override
    public final int getMinVersion() {
        return 212800000;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final Feature[] getFeatures() {
        return zze.zzb;
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    public final String getStartAction() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    public final IInterface createInterface(IBinder iBinder) {
        // A null binder gives a null interface. A local interface that is already an
        // AppSetServiceProxy is reused. Any other binder gets wrapped in a new proxy.
        if (iBinder == null) {
            return null;
        }
        // This descriptor must match the one returned by getServiceDescriptor, or the local lookup
        // misses and a proxy is always created.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
        if (queryLocalInterface instanceof AppSetServiceProxy) {
            return (AppSetServiceProxy) queryLocalInterface;
        }
        return new AppSetServiceProxy(iBinder);
    }
}
