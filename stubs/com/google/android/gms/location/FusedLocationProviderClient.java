/*
 * Stand-in for Google Play services (not served): the fused location provider. Without Play services it has no location
 * fix to give, so a request completes with none (null), unless it was cancelled first.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Task.forCanceled();
        }
        return Task.forResult(null);
    }
}
