/* Stand-in for Google Play services (not served): the outcome of an asynchronous call; listeners hear it on the main thread. */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;
    private final boolean canceled;

    private Task(TResult result, boolean canceled) {
        this.result = result;
        this.canceled = canceled;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result, false);
    }

    public static <T> Task<T> forCanceled() {
        return new Task<>(null, true);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (!canceled) {
            post(() -> listener.onSuccess(result));
        }
        return this;
    }

    /** The tasks here either succeed or are cancelled; none fails. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    public Task<TResult> addOnCanceledListener(OnCanceledListener listener) {
        if (canceled) {
            post(listener::onCanceled);
        }
        return this;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
