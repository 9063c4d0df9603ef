package unnamed;

import com.caltalia.sdk.Caltalia;
import com.caltalia.sdk.CaltaliaError;

import kotlin.jvm.functions.Function1;

/**
 * Caltalia's restore answer (a CaltaliaError or null) handed to TaskBridge kind 17: an error with
 * its text and code; no error and still no active subscription as code -100, "nothing found".
 */
public final class RestoreCallbackAdapter implements Function1 {
    public final TaskBridge callback;

    public RestoreCallbackAdapter(TaskBridge callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(Object result) {
        CaltaliaError error = (CaltaliaError) result;
        if (error != null) {
            callback.openSubPage(error.description(), error.getErrorCode());
        } else {
            callback.openSubPage(null, Caltalia.INSTANCE.hasActiveSubscription() ? null : -100);
        }
        return null;
    }
}
