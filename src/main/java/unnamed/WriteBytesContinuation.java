/*
 * Continuation that, when the task succeeded, serializes the source's current payload and, if the
 * returned handle is connected, sends it through the remote writer with the stored code; it
 * returns whether the task succeeded.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class WriteBytesContinuation implements Continuation {
    public final PayloadSource source;
    public final short code;

    public WriteBytesContinuation(PayloadSource source, int code) {
        this.source = source;
        // Narrowing keeps only the low 16 bits, so a code of 65537 is stored as 1.
        this.code = (short) code;
    }

    @Override
    public final Object then(Task task) {
        if (task.isSuccessful()) {
            short code = this.code;
            RemoteHandle result = (RemoteHandle) task.getResult();
            byte[] bytes = ((Payload) this.source.current()).toByteArray();
            try {
                if (result.connected) {
                    RemoteWriter writer = result.service;
                    writer.setPayload(bytes);
                    writer.setFlags(0);
                    writer.setCode(code);
                    writer.send();
                    writer.finish();
                }
            } catch (RemoteException e) {
                // A failed remote write is ignored.
            }
            // Returns TRUE even when the handle is not connected or the remote call throws.
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
}
