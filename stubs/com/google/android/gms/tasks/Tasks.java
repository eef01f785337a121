// Stand-in for play-services-tasks (plain): com.google.android.gms.tasks.Tasks, making completed tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forException(final Exception exception) {
        return new Task<TResult>() {
            @Override
            public boolean isSuccessful() {
                return false;
            }

            @Override
            public Exception getException() {
                return exception;
            }
        };
    }
}
