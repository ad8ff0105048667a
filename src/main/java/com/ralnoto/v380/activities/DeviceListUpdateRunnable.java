/*
 * Refreshes the device list fragment on the thread it is posted to, unless the home page activity
 * owned by the callback is already finishing.
 */
package com.ralnoto.v380.activities;

import androidx.fragment.app.Fragment;

import com.ralnoto.v380.fragments.DeviceListFragment;

class DeviceListUpdateRunnable implements Runnable {
    final DeviceTypeQueryCallback callback;
    final Fragment fragment;
    DeviceListUpdateRunnable(final DeviceTypeQueryCallback callback, final Fragment fragment) {
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!callback.activity.isFinishing()) ((DeviceListFragment) fragment).updateListDataAndUI(false);
    }
}
