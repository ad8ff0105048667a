/*
 * Refreshes the device list fragment on the activity's handler after a device-type query, doing
 * nothing once the owning activity is finishing.
 */
package com.ralnoto.v380.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.v380.fragments.DeviceListFragment;

class UpdateDeviceListRunnable implements Runnable {
    final Fragment fragment;
    final QueryDeviceTypeCallback callback;
    UpdateDeviceListRunnable(QueryDeviceTypeCallback qTypeCallback, Fragment fragment){
        this.callback = qTypeCallback;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Skipping the update stops a finishing activity's fragment from being refreshed.
        if (callback.activity.isFinishing()) {
            return;
        }
        ((DeviceListFragment) fragment).updateListDataAndUI(false);
    }
}
