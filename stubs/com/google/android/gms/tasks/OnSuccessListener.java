/* Stand-in for Google Play services (not served): told when a task ends this way. */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
