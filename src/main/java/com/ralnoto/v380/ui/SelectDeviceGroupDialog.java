/*
 * Callers must use show(deviceId) rather than plain show(), so that mDeviceId holds the camera
 * before a group is tapped. Tapping a group dismisses the dialog. In app mode 0 the move is
 * applied on this device only. Otherwise the server is asked first, and the move is applied
 * locally only after a reply whose result and error_code are both 0. OkHttp callbacks run off the
 * main thread, so each outcome is posted to mHandler before it touches a Toast, the device data or
 * the list.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Moves one camera into another of the account's groups: lists the groups other than the camera's
 * own (and the share and repeater groups), tells the server when logged in, then updates the
 * local device and the device list.
 */
public class SelectDeviceGroupDialog extends Dialog {
    /**
     * The camera's current group. It is left out of the options, since moving there would change
     * nothing.
     */
    private final int mGroupId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDeviceId;

    public SelectDeviceGroupDialog(int groupId, Context context) {
        super(context);
        mGroupId = groupId;
    }

    public void show(int deviceId) {
        mDeviceId = deviceId;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, true);
        views.text(R.id.tv_dialog_title, getContext().getString(R.string.str_move_device), null);
        // Iterates a copy of the shared group list, so changes made to that list during the loop
        // cannot break the iteration.
        for (DeviceGroupInfo group : new ArrayList<>(HomePageActivity.getmDeviceGroupList())) {
            int id = group.getGroupId();
            if (id == mGroupId || id == DeviceGroupInfo.GROUP_ID_SHARE || id == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                continue;
            }
            // The default group is listed under the no-group label instead of its stored name.
            views.option(id == DeviceGroupInfo.GROUP_ID_DEFAULT ? getContext().getString(R.string.str_no_group) : group.getGroupName(),
                    v -> move(id));
        }
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_cancel), v -> cancel());
    }

    private void move(int groupId) {
        dismiss();
        if (GlobalDefines.sAPPMode == 0) {
            moveLocally(groupId);
            return;
        }
        // The device IDs go as bracketed text, so for device 42 the string sent is [42].
        OkHttpUtil.addDeviceListToGroups(groupId, "[" + mDeviceId + "]", new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> Toast.makeText(getContext(), R.string.group_device_modification_failed, Toast.LENGTH_SHORT).show());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                boolean ok = false;
                // An unsuccessful status, a missing body, unparsable JSON, or a nonzero result or
                // error_code all leave ok false. The user then sees the same toast as for a
                // network failure.
                if (response.isSuccessful() && response.body() != null) {
                    try {
                        JSONObject o = new JSONObject(response.body().string());
                        ok = o.optInt("result") == 0 && o.optInt("error_code") == 0;
                    } catch (Exception e) {
                        ok = false;
                    }
                }
                // The body is closed even on paths that never read it, as OkHttp expects for each
                // response.
                if (response.body() != null) response.body().close();
                // Copied into a final local so the posted lambda can capture it.
                final boolean moved = ok;
                mHandler.post(() -> {
                    if (moved) {
                        moveLocally(groupId);
                    } else {
                        Toast.makeText(getContext(), R.string.group_device_modification_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    private void moveLocally(int groupId) {
        // Updates both the manager's stored group and each matching entry of the in-memory list,
        // so the list shows the new group right away.
        DeviceManager.getInstance().updateGroupId(mDeviceId, groupId);
        for (DeviceInfoWithAlarmMessage device : DeviceManager.getInstance().getDeviceList()) {
            if (device.getnDevID() == mDeviceId) {
                device.setnGroupId(groupId);
            }
        }
        Context context = getContext();
        // Unwraps wrapper contexts until the host activity is reached. If no HomePageActivity is
        // found, the list is simply not refreshed.
        while (context instanceof android.content.ContextWrapper && !(context instanceof HomePageActivity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        if (context instanceof HomePageActivity && ((HomePageActivity) context).getmDeviceListFragment() != null) {
            ((HomePageActivity) context).getmDeviceListFragment().updateListDataAndUI(false);
        }
    }
}
