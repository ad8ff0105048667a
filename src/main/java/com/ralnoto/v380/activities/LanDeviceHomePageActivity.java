/*
 * Lists the cameras in DeviceManager's device list that count as LAN cameras, one tappable entry
 * each, or shows a notice when there are none. A tap finds the home screen through ActivityManager
 * and looks for the camera in the first group fragment of its device list. It then closes this
 * page and starts playback from that fragment.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.DeviceListItemFragment;
import com.ralnoto.v380.sdk.manager.DeviceManager;

import java.util.List;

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
            // a LAN camera, as the device list counts one
            if (device.isLanPassMode() || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                    || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                any = true;
                // The entry shows the camera's name, or its numeric ID when the name is null or
                // empty; ID 12345 with no name shows "12345".
                addPageItem(device.getStrName() == null || device.getStrName().isEmpty() ? String.valueOf(device.getnDevID()) : device.getStrName(),
                        v -> open(device));
            }
        }
        // any stays false when no device in the list matches, so the page shows a text notice in
        // place of an empty list.
        if (!any) {
            setPageContent(getString(R.string.str_lan_connect_no_device));
        }
    }

    /** Back on the home screen, the camera opens as a tap on its device-list row opens it. */
    private void open(DeviceInfoWithAlarmMessage device) {
        HomePageActivity home = (HomePageActivity) ActivityManager.getActivityManager().findActivity(HomePageActivity.class.getName());
        DeviceListFragment list = home == null ? null : home.getmDeviceListFragment();
        // Without the home screen, its device list fragment or at least one group fragment, the
        // tap does nothing and this page stays open.
        if (list == null || list.getGroupItemFragmentList() == null || list.getGroupItemFragmentList().isEmpty()) {
            return;
        }
        // Group 0 is searched; position stays -1 when the camera is not among its shown devices.
        DeviceListItemFragment all = list.getGroupItemFragmentList().get(0);
        int position = -1;
        List<DeviceInfoWithAlarmMessage> shown = all.getDeviceListData();
        for (int i = 0; shown != null && i < shown.size(); i++) {
            // Cameras are matched by device ID, and the first match wins.
            if (shown.get(i).getnDevID() == device.getnDevID()) {
                position = i;
                break;
            }
        }
        // finish() only takes effect later, so clickPlay still runs on the home screen's fragment
        // right after it.
        finish();
        all.clickPlay(device, position, DeviceListRecyclerAdapter.LOGIN_TYPE_PLAY, null);
    }
}
