/* Stand-in for Google Play services (not served): told when a task ends this way. */
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
