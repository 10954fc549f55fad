// Stand-in for Play Core's failure listener (see Task.java; never called, as every task succeeds).
package com.google.android.play.core.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
