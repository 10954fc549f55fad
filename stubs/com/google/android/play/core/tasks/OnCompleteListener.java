// Stand-in for Play Core's completion listener (see Task.java).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {

    void onComplete(Task<ResultT> task);
}
