// Stand-in for Play Core's tasks (see Task.java): forResult makes a task that has already succeeded.
package com.google.android.play.core.tasks;

/**
 * Each success or complete listener runs once per add, posted rather than called inline; failure
 * listeners are dropped.
 */
public final class Tasks {

    private Tasks() {
    }

    public static <ResultT> Task<ResultT> forResult(final ResultT result) {
        return new Task<ResultT>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public ResultT getResult() {
                return result;
            }

            @Override
            public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
                final Task<ResultT> task = this;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(task);
                    }
                });
                return this;
            }

            @Override
            public Task<ResultT> addOnSuccessListener(final OnSuccessListener<? super ResultT> listener) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
                return this;
            }

            @Override
            public Task<ResultT> addOnFailureListener(OnFailureListener listener) {
                return this;
            }
        };
    }
}
