/*
 * Binder proxy typed as RemoteService. It passes the binder, descriptor and a byte straight to
 * BinderProxyBase.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteBinder extends BinderProxyBase implements RemoteService {

    public RemoteBinder(IBinder iBinder, String descriptor, byte b) {
        super(iBinder, descriptor, b);
    }
}
