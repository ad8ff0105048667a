/*
 * Builds a repeater station's page in two parts: one item that opens the station's scan screen for
 * adding a camera, then one item for each device the DeviceManager holds. initPage builds the page
 * once, and onResume rebuilds it only after mIsNeedReloadDeviceList has been set.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;

/**
 * A repeater station and the cameras of the account, with the way to add a camera through the
 * station (its scan screen); the list is built again on return when one was added
 * (mIsNeedReloadDeviceList).
 */
public class RepeaterStationManagementActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    public boolean mIsNeedReloadDeviceList = false;
    private DeviceInfo mStation;

    public static void actionStart(Activity activity, DeviceInfo deviceInfo) {
        Intent intent = new Intent(activity, RepeaterStationManagementActivity.class);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        mStation = intent.getParcelableExtra(KEY_DEVICE_INFO);
        // Without a station in the intent, the title falls back to the generic repeater text, and
        // the scan item then gets a null station.
        setPageTitle(mStation == null ? getString(R.string.repeater_station) : String.valueOf(mStation.getnDevID()));
        loadDevices();
    }

    private void loadDevices() {
        // Clearing first keeps a rebuild from adding a second copy of every item.
        binding.llPageItems.removeAllViews();
        addPageItem(getString(R.string.str_Add_device), v -> AddDeviceRepeaterStationCaptureActivity.actionStart(this,
                AddDeviceRepeaterStationCaptureActivity.SCANNER_TYPE.MANAGE, mStation, null, null, null, -1));
        for (DeviceInfoWithAlarmMessage device : DeviceManager.getInstance().getDeviceList()) {
            // A device with a null or empty name is shown by its ID. These items have no click
            // action.
            addPageItem(device.getStrName() == null || device.getStrName().isEmpty() ? String.valueOf(device.getnDevID()) : device.getStrName(), null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mIsNeedReloadDeviceList) {
            // The flag is reset before rebuilding, so one request gives one reload. It starts
            // false, so the first onResume after initPage does not build the list twice.
            mIsNeedReloadDeviceList = false;
            loadDevices();
        }
    }
}
