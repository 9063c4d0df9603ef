/*
 * Short messages. A message goes to the activity in front; while none is (between screens), it is
 * kept in pendingMessage, which the next screen to resume shows (BaseActivity.onResume). If no
 * screen resumes within a few seconds, pendingTask shows it with the application context.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.belromex.autodafe.AutodafeBridge;

import java.lang.ref.WeakReference;

public final class ToastUtils {
    public static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    public static String pendingMessage;
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Runnable pendingTask = () -> {
        String message = pendingMessage;
        pendingMessage = null;
        if (message != null) make(AutodafeBridge.instance(), message, message.length() > 80 ? 5000 : 0).show();
    };

    private ToastUtils() {
    }

    /** A positive duration (ms) asks for a long message, 0 for a short one. */
    public static Toast make(Context context, String message, int duration) {
        return Toast.makeText(context, message, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /** Shows the message on the main thread; callable from any thread. */
    public static void show(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> show(message));
            return;
        }
        Activity activity = currentActivity.get();
        if (activity != null) {
            make(activity, message, message.length() > 80 ? 5000 : 0).show();
            return;
        }
        pendingMessage = message;
        handler.removeCallbacks(pendingTask);
        handler.postDelayed(pendingTask, 3000);
    }
}
