/*
 * Static one-call wrappers over Android APIs: each takes the platform object and passes its
 * argument straight through.
 */
package unnamed;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class CompatHelper {
    public static BroadcastOptions enableShareIdentity(final BroadcastOptions broadcastOptions) {
        // The identity of the sending app is shared with receivers of broadcasts that use these
        // options.
        return broadcastOptions.setShareIdentityEnabled(true);
    }

    public static float dpToPixels(final float value, final DisplayMetrics displayMetrics) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the result is `value` dp converted to pixels for
        // the given metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    public static void sendBroadcast(final Context context, final Intent intent, final Bundle bundle) {
        // A null permission means receivers need no permission; the bundle carries the broadcast
        // options.
        context.sendBroadcast(intent, null, bundle);
    }

    public static void setContext(final AudioTrack.Builder builder, final Context context) {
        builder.setContext(context);
    }
}
