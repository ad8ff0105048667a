package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;

import org.json.JSONObject;
import org.junit.Test;

public class PirAbnormalAlarmTest extends SettingsTestBase {
    private static final int DID = 7201;

    /** The camera's settings screen as the device list opens it after logging in to the camera. */
    private Activity openCameraSettings(HomePageActivity home) {
        DeviceInfo info = DeviceManager.getInstance().queryDeviceFromListByDeviceId(DID);
        info.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
        info.setDevAbility(new IoTDevAbility());
        LoginHandle handle = LoginHelper.login(home, info, 0);
        GlobalDefines.sDeviceConfigure = DeviceConfigSetting.getDeviceConfigure(info, handle);
        DeviceConfigSettingActivity.actionStart(home, info, 0, 0, handle);
        Activity settings = nextActivity(home);
        waitUntil(() -> settings.findViewById(R.id.ll_pir_abnormal_alarm).getVisibility() == View.VISIBLE);
        click(settings.findViewById(R.id.ll_pir_abnormal_alarm));
        idleFor(300);
        return settings;
    }

    @Test
    public void switchSensitivityAndPeriodsAreSavedOnBackAndReadBack() throws Exception {
        addCamera(DID, "Yard");
        FakeCamera camera = CameraRegistry.get(DID);
        String sensor = "{\"snd\":0,\"light\":0,\"push_interval\":600,\"max_period\":3,\"periods\":[]}";
        camera.setSetting("dp.502", "{\"1\":" + sensor + ",\"3\":" + sensor + "}");
        camera.setSetting("dp.403", "{\"1\":0}");
        camera.setSetting("dp.309", "{\"3\":{\"max\":3,\"set\":1}}");
        HomePageActivity home = startLoggedIn();

        Activity settings = openCameraSettings(home);
        click(settings.findViewById(R.id.cb_open_alarm_switch));
        click(settings.findViewById(R.id.ll_setting_sensitivity_layout));
        ((SeekBar) settings.findViewById(R.id.sb_sensitivity_degree)).setProgress(2);
        settings.onBackPressed();
        click(settings.findViewById(R.id.cl_object_detect_setting_time));
        click(settings.findViewById(R.id.cl_day));
        settings.onBackPressed();
        settings.onBackPressed();
        waitUntil(() -> settings.findViewById(R.id.ll_setting_main).getVisibility() == View.VISIBLE);

        assertEquals(1, new JSONObject(camera.getSetting("dp.403")).getInt("1"));
        assertEquals(3, new JSONObject(camera.getSetting("dp.309")).getJSONObject("3").getInt("set"));
        JSONObject period = new JSONObject(camera.getSetting("dp.502")).getJSONObject("3").getJSONArray("periods").getJSONObject(0);
        assertEquals("08:00:00", period.getString("start"));
        assertEquals("20:00:00", period.getString("end"));

        settings.finish();
        Activity again = openCameraSettings(home);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_open_alarm_switch)).isChecked());
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_object_detect_setting_sensitivity_status)).getText().toString());
    }
}
