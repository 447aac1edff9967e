/* Stand-in for HMS's Task (the service is not served): a finished result, handed to its listeners on the main thread. */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> of(T result, Exception exception) {
        return new Task<>(result, exception);
    }

    public static void onMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null)
            onMain(() -> listener.onSuccess(result));
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null)
            onMain(() -> listener.onFailure(exception));
        return this;
    }
}
