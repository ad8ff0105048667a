/*
 * Stand-in for Google Play services (not served): the fused location provider, handing on to Android's own
 * LocationManager. A request completes with the newest location that its enabled providers last had (null when
 * none has one), unless it was cancelled first.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final LocationManager mLocationManager;

    FusedLocationProviderClient(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public Task<Location> getCurrentLocation(int priority, CancellationToken cancellationToken) {
        if (cancellationToken != null && cancellationToken.isCancellationRequested()) {
            return Task.forCanceled();
        }
        Location newest = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return Task.forResult(newest);
    }
}
