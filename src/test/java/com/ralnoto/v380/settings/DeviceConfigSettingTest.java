/*
 * Tests the camera alarm settings page for old-platform and new-platform cameras, and the QR share
 * page. openAlarmPage reaches the alarm page through the cloud storage options screen, whose Go to
 * settings logs into the camera and fetches its configuration. The page reflects the FakeCamera's
 * data points and writes changes back on save. Old-platform cameras keep the alarm as a JSON
 * object under dp.201; new-platform ones keep the main switch under dp.401 and event switches as a
 * JSON object under dp.402. The share test decodes the shown QR bitmap with ZXing and checks the
 * saved image.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.NewCloudStorageDeviceSettingActivity;
import com.ralnoto.v380.json.NewCloudStoragePlanInfoJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;

/** The camera settings pages of each setting type the app opens. */
public class DeviceConfigSettingTest extends SettingsTestBase {

    /**
     * The event recording options' "Go to settings" (no first-commit code opens that screen, so it
     * starts with its own actionStart) logs in, fetches the configuration and opens the alarm page.
     */
    private Activity openAlarmPage(HomePageActivity home, int deviceId) {
        // A bind info with every field at 10 only lets the options screen open; none of its values
        // are asserted.
        NewCloudStoragePlanInfoJsonParse.Data.BindInfo saved = new Gson().fromJson(
                "{\"device_type\":10,\"long_off\":10,\"record_resolution\":10,\"brain\":10}", NewCloudStoragePlanInfoJsonParse.Data.BindInfo.class);
        // The device record comes from the local database, so addCamera must already have run for
        // this id.
        NewCloudStorageDeviceSettingActivity.actionStart(home, null, DeviceManager.getInstance().getDeviceFromDBByDevID(deviceId), deviceId, 1, saved);
        Activity options = nextActivity(home);
        tap(options.findViewById(R.id.tv_go_to_setting));
        // The alarm page opens only after the login and configuration fetch finish, so the test
        // polls the shadow for a started activity.
        waitUntil(() -> Shadows.shadowOf(options).peekNextStartedActivity() != null);
        return nextActivity(options);
    }

    private static boolean checked(Activity page, int id) {
        return ((CheckBox) page.findViewById(id)).isChecked();
    }

    /** The key's value in the camera's object data point, -1 when it has none. */
    private static int value(FakeCamera camera, String dp, String key) {
        // A missing data point (null string) or a non-JSON value throws and yields -1, so
        // waitUntil keeps polling instead of failing.
        try {
            return new JSONObject(camera.getSetting(dp)).optInt(key, -1);
        } catch (Exception e) {
            return -1;
        }
    }

    @Test
    public void alarmPageShowsTheCameraAlarmAndSavesIt() throws Exception {
        addCamera(7351, "Hall");
        FakeCamera hall = CameraRegistry.get(7351);
        hall.settingVersion = 3;
        // Each key drives one control: main the alarm switch, motion and voice their boxes,
        // custom_time the time mode (2 shows as custom), with area passed through.
        hall.setSetting("dp.201", "{\"main\":1,\"motion\":0,\"voice\":1,\"custom_time\":2,\"area\":[1,0]}");
        FakeCamera yard = addNewPlatformCamera(7352, "Yard");
        // The main switch off in dp.401 and event 2 on in dp.402 show as an unchecked alarm switch
        // and a checked motion box.
        yard.setSetting("dp.401", "0");
        yard.setSetting("dp.402", "{\"2\":1}");
        onWifi();
        HomePageActivity home = startLoggedIn();

        // an old-platform camera: type 1, the alarm settings of the configuration
        Activity alarm = openAlarmPage(home, 7351);
        assertTrue(findByText(alarm, alarm.getString(R.string.str_alarm_setting)).isShown());
        assertTrue(checked(alarm, R.id.cb_open_alarm_switch));
        assertFalse(checked(alarm, R.id.cb_alarm_motion_detection));
        assertTrue(checked(alarm, R.id.cb_alarm_tip_voice));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.iv_custom_alarm).getVisibility());
        // Turning motion on and choosing all day must change only motion and custom_time; main,
        // voice and area must come back unchanged.
        click(alarm.findViewById(R.id.cb_alarm_motion_detection));
        click(alarm.findViewById(R.id.cl_all_day_alarm));
        click(alarm.findViewById(R.id.btn_save));
        // Saving is asynchronous; waiting for motion to reach 1 avoids reading dp.201 before the
        // write lands.
        waitUntil(() -> value(hall, "dp.201", "motion") == 1);
        JSONObject saved = new JSONObject(hall.getSetting("dp.201"));
        assertEquals(1, saved.getInt("main"));
        assertEquals(1, saved.getInt("voice"));
        // Choosing all day stores custom_time 0.
        assertEquals(0, saved.getInt("custom_time"));
        assertEquals("[1,0]", saved.getJSONArray("area").toString());
        assertEquals(alarm.getString(R.string.str_setting_success), latestToast());
        alarm.finish();
        Activity again = openAlarmPage(home, 7351);
        assertTrue(checked(again, R.id.cb_alarm_motion_detection));
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_all_day_alarm).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.iv_custom_alarm).getVisibility());
        // the camera drops the session: the save says it failed and the camera keeps its alarm on
        HSMediaLibrary.logout(((DeviceConfigSettingActivity) again).mLoginHandle.getlHandle());
        click(again.findViewById(R.id.cb_open_alarm_switch));
        click(again.findViewById(R.id.btn_save));
        waitUntil(() -> again.getString(R.string.apply_fail_please_check_network).equals(latestToast()));
        assertEquals(again.getString(R.string.apply_fail_please_check_network), latestToast());
        assertEquals(1, value(hall, "dp.201", "main"));
        again.finish();

        // a new-platform camera: type 13, the V3 alarm event switches; no voice tip or time there
        Activity v3 = openAlarmPage(home, 7352);
        assertFalse(checked(v3, R.id.cb_open_alarm_switch));
        assertTrue(checked(v3, R.id.cb_alarm_motion_detection));
        assertEquals(View.GONE, v3.findViewById(R.id.cb_alarm_tip_voice).getVisibility());
        assertEquals(View.GONE, v3.findViewById(R.id.ll_alarm_time_setting).getVisibility());
        click(v3.findViewById(R.id.cb_open_alarm_switch));
        click(v3.findViewById(R.id.cb_alarm_motion_detection));
        click(v3.findViewById(R.id.btn_save));
        // Both writes must land before the asserts: dp.401 becomes "1" for the switch and key 2 of
        // dp.402 becomes 0 for motion.
        waitUntil(() -> "1".equals(yard.getSetting("dp.401")) && value(yard, "dp.402", "2") == 0);
        assertEquals("1", yard.getSetting("dp.401"));
        assertEquals(0, new JSONObject(yard.getSetting("dp.402")).getInt("2"));
        v3.finish();
        // Reopening fetches the camera's settings again, so the flipped states prove the save
        // reached it.
        Activity v3Again = openAlarmPage(home, 7352);
        assertTrue(checked(v3Again, R.id.cb_open_alarm_switch));
        assertFalse(checked(v3Again, R.id.cb_alarm_motion_detection));
    }

    @Test
    public void customAlarmTimeIsOfferedWithTheCameraPeriods() throws Exception {
        addCamera(7355, "Stairs");
        FakeCamera stairs = CameraRegistry.get(7355);
        stairs.settingVersion = 3;
        stairs.setSetting("dp.201", "{\"main\":1,\"motion\":1,\"voice\":0,\"custom_time\":3,\"area\":[]}");
        addCamera(7356, "Shed");
        CameraRegistry.get(7356).settingVersion = 3;
        // custom_time 0 is the all-day case the shed check below relies on.
        CameraRegistry.get(7356).setSetting("dp.201", "{\"main\":1,\"motion\":1,\"voice\":0,\"custom_time\":0,\"area\":[]}");
        onWifi();
        HomePageActivity home = startLoggedIn();

        // all day picked by mistake, then Custom again: the camera keeps its three periods
        Activity alarm = openAlarmPage(home, 7355);
        // Switching to all day and back before saving must leave custom_time at its original 3,
        // not reset it.
        click(alarm.findViewById(R.id.cl_all_day_alarm));
        click(alarm.findViewById(R.id.cl_custom_alarm));
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.iv_custom_alarm).getVisibility());
        click(alarm.findViewById(R.id.btn_save));
        waitUntil(() -> alarm.getString(R.string.str_setting_success).equals(latestToast()));
        assertEquals(3, value(stairs, "dp.201", "custom_time"));
        alarm.finish();

        // a camera alarmed all day holds no periods: Custom is not offered
        Activity shed = openAlarmPage(home, 7356);
        assertTrue(shed.findViewById(R.id.cl_all_day_alarm).isShown());
        assertFalse(shed.findViewById(R.id.cl_custom_alarm).isShown());
    }

    @Test
    public void shareByQrCodeShowsTheCameraShareCodeAndSavesIt() throws Exception {
        addCamera(7353, "Porch");
        addCamera(7354, "Garden");
        onWifi();
        HomePageActivity home = startLoggedIn();
        View row = findByText(home, "Garden");
        // Climbs from the Garden label up the view tree to the first ancestor holding a share
        // icon, so the label must sit inside such a row.
        while (row.findViewById(R.id.iv_device_share) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_device_share));
        clickText(home, home.getString(R.string.str_share_by_qrcode));
        Activity share = nextActivity(home);

        ImageView picture = share.findViewById(R.id.iv_share_qr_code);
        assertTrue(picture.isShown());
        String code = decode(((BitmapDrawable) picture.getDrawable()).getBitmap());
        // ShareDeviceQrInfo parses the decoded text back into a device id, which must be 7354, the
        // Garden row clicked; the code is the failure message.
        assertEquals(code, 7354, new com.ralnoto.v380.entities.ShareDeviceQrInfo(code).getDeviceId());
        Shadows.shadowOf(share.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(share.findViewById(R.id.btn_save_share_qr_code));
        idle();
        // The saved image's name ends with _7354.jpg, and exactly one must exist in the image
        // folder.
        File[] saved = new File(GlobalDefines.getImageFilePath()).listFiles((dir, name) -> name.endsWith("_7354.jpg"));
        assertEquals(1, saved.length);
        assertEquals(share.getString(R.string.save_success), latestToast());
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride equal to width) into one array, which
     * RGBLuminanceSource turns into gray levels for HybridBinarizer and QRCodeReader; throws when
     * no QR code is found.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
