/*
 * Stand-in for Play services' Task (com.google.android.gms.tasks.Task): a task that is already
 * complete, with a result or a failure, and calls its listeners at once.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<T> {
    private final T result;
    private final Exception failure;

    private Task(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> forFailure(Exception failure) {
        return new Task<>(null, failure);
    }

    public boolean isSuccessful() {
        return failure == null;
    }

    public T getResult() {
        if (failure != null) {
            // The real Task throws RuntimeExecutionException here.
            throw new IllegalStateException(failure);
        }
        return result;
    }

    /** Returns the result, or throws the failure when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        return getResult();
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Calls the listener at once on this thread; the real Task posts it to the main thread.
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        return addOnCompleteListener(listener);
    }
}
