// Stand-in for Play Core's in-app review (com.google.android.play:core is not served by any registry
// reached here): the review flow completes successfully and shows nothing, as the real one does when
// Play decides not to show the review card.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

public final class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult((ReviewInfo) new ReviewInfo() {
                });
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.<Void>forResult(null);
            }
        };
    }
}
