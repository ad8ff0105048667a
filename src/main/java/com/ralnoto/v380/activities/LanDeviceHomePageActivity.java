package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;

/**
 * The cameras reached over the local network only (no account): each opens like in the device
 * list. from tells who opened the page.
 */
public class LanDeviceHomePageActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    public static void actionStart(Activity activity, int from) {
        Intent intent = new Intent(activity, LanDeviceHomePageActivity.class);
        intent.putExtra("KEY_FROM", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_lan_connect));
        boolean any = false;
        for (DeviceInfoWithAlarmMessage device : DeviceManager.getInstance().getDeviceList()) {
            if (device.isLanPassMode()) {
                any = true;
                addPageItem(device.getStrName() == null || device.getStrName().isEmpty() ? String.valueOf(device.getnDevID()) : device.getStrName(), null);
            }
        }
        if (!any) {
            setPageContent(getString(R.string.str_lan_connect_no_device));
        }
    }
}
