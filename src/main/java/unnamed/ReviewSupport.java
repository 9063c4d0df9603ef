/*
 * Whether Google Play's in-app review can be shown. getStatus asks Play's review service once per
 * process and reports 0 not asked, 1 asking, 2 available (a review flow was handed out) or
 * 3 unavailable.
 */
package unnamed;

import android.app.Activity;

import com.google.android.play.core.review.ReviewManagerFactory;

public final class ReviewSupport {
    public static volatile int status = 0;

    private ReviewSupport() {
    }

    public static int getStatus(Activity activity) {
        if (status == 0) {
            status = 1;
            ReviewManagerFactory.create(activity).requestReviewFlow()
                    .addOnCompleteListener(task -> status = task.isSuccessful() ? 2 : 3);
        }
        return status;
    }
}
