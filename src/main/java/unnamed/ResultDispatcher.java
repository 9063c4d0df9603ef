/*
 * Delivers a ResultStatus in one of two modes. In mode 0 the target is a ResultSink, and a null
 * status is replaced with a status of -3. In any other mode the target is a String key, and every
 * callback registered under it in PendingRequests gets the status.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultCallback {

    public final byte mode;
    public final Object target;

    public ResultDispatcher(Object target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void accept(Object object) {
        if (mode == 0) {
            ResultStatus status = (ResultStatus) object;
            if (status == null)
                status = new ResultStatus(-3);
            ((ResultSink) target).deliver(status);
        } else {
            ResultStatus response = (ResultStatus) object;
            ArrayList callbacks;
            int i;

            synchronized (PendingRequests.lock) {
                final CallbackMap requestCallbacks = PendingRequests.callbacks;
                // Fetching and removing the list under one lock means each list is delivered once;
                // a second accept for the same key finds null and returns.
                callbacks = (ArrayList) requestCallbacks.get((String) target);

                if (callbacks == null)
                    return;

                requestCallbacks.remove((String) target);
            }

            // Callbacks run after the lock is released. In this mode a null response is passed on
            // as null, with no substitution.
            for (i = 0; i < callbacks.size(); i++)
                ((ResultCallback) callbacks.get(i)).accept(response);
        }
    }
}
