// Stand-in for Play Core's in-app review token (com.google.android.play:core is not served by any registry
// reached here; see ReviewManagerFactory.java).
package com.google.android.play.core.review;

public abstract class ReviewInfo {

    ReviewInfo() {
    }
}
