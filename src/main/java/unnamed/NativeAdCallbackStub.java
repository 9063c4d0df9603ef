/*
 * Binder callback for a native ad load that decodes three transaction codes and reports each to a
 * mediation callback; a received mapper is stored in the shared holder before success is signaled.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class NativeAdCallbackStub extends CallbackBinder implements NativeAdCallback {

    public final MediationListenerHolder listener;
    public final MapperHolder mapperHolder;

    public NativeAdCallbackStub(final MapperHolder mapperHolder, final MediationListenerHolder listener) {
        super("com.google.android.gms.ads.internal.mediation.client.rtb.INativeCallback");
        this.mapperHolder = mapperHolder;
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(final zze error) {
        ((MediationCallback) this.listener.callback).onFailure(error);
    }

    @Override
    public final void setMapper(final UnifiedMapper mapper) {
        // Stored before onSuccess so code reacting to success can already read it; a null mapper
        // is stored as well.
        this.mapperHolder.mapper = mapper;
        ((MediationCallback) this.listener.callback).onSuccess();
    }

    @Override
    public final boolean onTransact(final int code, final Parcel data, final Parcel reply) {
        switch (code) {
            case 1:
                final IBinder strongBinder = data.readStrongBinder();
                UnifiedMapper mapper;
                if (strongBinder == null) {
                    mapper = null;
                } else {
                    final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.google.android.gms.ads.internal.mediation.client.IUnifiedNativeAdMapper");
                    // A same-process binder returns its own UnifiedMapper; a remote one, or a
                    // local object of another type, is wrapped in UnifiedMapperProxy.
                    mapper = queryLocalInterface instanceof UnifiedMapper ? (UnifiedMapper) queryLocalInterface : new UnifiedMapperProxy(strongBinder);
                }
                ParcelHelper.checkNoData(data);
                this.setMapper(mapper);
                break;

            case 2:
                final String message = data.readString();
                ParcelHelper.checkNoData(data);
                ((MediationCallback) this.listener.callback).onFailureWithCode(0, message);
                break;

            case 3:
                final zze error = (zze) ParcelHelper.readTyped(data, zze.CREATOR);
                ParcelHelper.checkNoData(data);
                this.onAdFailedToLoad(error);
                break;

            default:
                // Unknown codes return false without writing to reply.
                return false;

        }
        // Reached only by the three handled codes, each of which has run its callback before the
        // no-exception marker is written.
        reply.writeNoException();
        return true;
    }
}
