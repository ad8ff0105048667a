/* Stand-in for Google Play services (not served): tells whether a task's cancellation was asked for. */
package com.google.android.gms.tasks;

public class CancellationToken {
    private volatile boolean cancellationRequested;

    CancellationToken() {
    }

    public boolean isCancellationRequested() {
        return cancellationRequested;
    }

    void requestCancellation() {
        cancellationRequested = true;
    }
}
