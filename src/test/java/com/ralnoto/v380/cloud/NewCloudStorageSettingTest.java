package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.NewCloudStorageDeviceSettingActivity;
import com.ralnoto.v380.json.NewCloudStoragePlanInfoJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;

import org.junit.Test;

/**
 * A camera's new-cloud-storage options. Nothing in the app opens this screen (no caller of its
 * actionStart, and nothing fetches the plan info whose bind info it is handed), so the test starts
 * it with the intent its own actionStart builds, over the home screen, with the bind info as the
 * server gives it.
 */
public class NewCloudStorageSettingTest extends CloudTestBase {
    @Test
    public void allDayUploadHdAndAiSmsAreKept() {
        ServerData.Device camera = addCamera(64001, "Garage");
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("Garage AI", "8.00", 2, 1, 7, 20, 10), 1);
        plan.deviceId = camera.deviceId;
        NewCloudStoragePlanInfoJsonParse.Data.BindInfo saved = new Gson().fromJson(
                "{\"device_type\":10,\"long_off\":20,\"record_resolution\":10,\"brain\":10}", NewCloudStoragePlanInfoJsonParse.Data.BindInfo.class);
        HomePageActivity home = startLoggedIn();
        NewCloudStorageDeviceSettingActivity.actionStart(home, null, DeviceManager.getInstance().getDeviceFromDBByDevID(camera.deviceId),
                camera.deviceId, 2, saved);
        Activity settings = nextActivity(home);

        click(settings.findViewById(R.id.ll_hd_setting_layout));
        click(settings.findViewById(R.id.cb_upload_recording_switch));
        click(settings.findViewById(R.id.cb_ai_sms_switch));
        assertArrayEquals(new int[]{40, 20, 20}, CloudRoutes.deviceSettings.get(camera.deviceId));
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_upload_recording_switch)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_ai_sms_switch)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_hd).getVisibility());
    }
}
