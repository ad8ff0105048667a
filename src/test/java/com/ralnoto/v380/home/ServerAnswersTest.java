/*
 * Drives the home screen against the stub servers and checks both what the screen shows and what
 * the server data holds afterwards. Each test first seeds ServerData, CloudRoutes, LiveRoutes or
 * SettingsRoutes. It then starts home logged in through home(), taps through menus and dialogs,
 * and idles so the app's requests are answered before it asserts. Pages the app opens in
 * H5PayActivity are fetched again over HTTP by page(), so their served content can be checked.
 * pageUrl() digs that page's address out of the starting Intent's extras.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.LiveRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.ui.OtaUpdateDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** What the home screen's jobs wait for from the servers: deleting, firmware, alarms, the add-camera video. */
public class ServerAnswersTest extends AppTestBase {

    @Before
    public void phoneOnline() {
        onWifi();
    }

    /**
     * Starts home logged in and gives the device list 300 ms of idle time before any test looks up
     * its rows.
     */
    private HomePageActivity home() {
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        return home;
    }

    @Test
    public void deletingANewPlatformCameraRemovesItAndItsAlarms() {
        ServerData.Device camera = addCamera(5201, "Deck");
        // Setting the "platform" field to "2" makes this what the test names a new-platform
        // camera.
        camera.fields.put("platform", "2");
        // The alarm is one second old, so the check on camera.alarms at the end proves the delete
        // removed it on the server side.
        DeviceListTest.alarm(camera, 81, System.currentTimeMillis() - 1000, null);
        HomePageActivity home = home();
        click(DeviceListTest.row(home, "Deck").findViewById(R.id.iv_device_more));
        clickText(home, "Delete camera");
        clickText(home, "Confirm");
        // A second of idle lets the delete request and the list refresh finish before the
        // account's devices are checked.
        idleFor(1000);
        assertTrue(account.devices.isEmpty());
        assertTrue(camera.alarms.isEmpty());
    }

    @Test
    public void deletingACameraWithAPlanSaysSoAndCanTakeItsCloudData() {
        ServerData.Device camera = addCamera(5202, "Gate");
        // The plan is bound to camera 5202 through deviceId before home opens, and the cloud
        // recording starts 60 seconds ago. This gives the delete dialog a plan to warn about and
        // the clean-all choice something to remove.
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("7 days", "1.00", 1, 30, 7, 0, 0), 1);
        plan.deviceId = 5202;
        LiveRoutes.addCloudRecording(5202, System.currentTimeMillis() / 1000 - 60, 30, 0);
        DeviceListTest.alarm(camera, 81, System.currentTimeMillis() - 1000, null);
        HomePageActivity home = home();
        click(DeviceListTest.row(home, "Gate").findViewById(R.id.iv_device_more));
        clickText(home, "Delete camera");
        assertTrue(allTexts(home), allTexts(home).contains(home.getString(R.string.str_delete_device_cloud_tips)));
        // Picking the clean-all option before Confirm is why the last check expects no recording
        // left for 5202.
        clickText(home, home.getString(R.string.str_delete_device_clean_all_data));
        clickText(home, "Confirm");
        idleFor(1000);
        assertTrue(account.devices.isEmpty());
        assertTrue(camera.alarms.isEmpty());
        assertFalse(LiveRoutes.recordings.stream().anyMatch(r -> r.deviceId == 5202));
    }

    @Test
    public void firmwareIsOfferedToTheCameraBehindTheNewest() {
        addCamera(5203, "Old").fields.put("platform", "2");
        addCamera(5204, "New").fields.put("platform", "2");
        // The latest firmware is 2.0.0. Camera 5203 reports 1.0.0 and is behind, while 5204
        // reports 2.0.0 and is current, so exactly one of the two should be offered an update.
        SettingsRoutes.sLatestFirmwareVersion = "2.0.0";
        SettingsRoutes.sFirmwareVersions.put(5203, "1.0.0");
        SettingsRoutes.sFirmwareVersions.put(5204, "2.0.0");
        HomePageActivity home = home();
        // Extra idle lets the firmware version checks answer before the menus and rows are read.
        idleFor(1000);
        assertTrue(updateOffered(home, "Old"));
        assertFalse(updateOffered(home, "New"));
        // the row's own update control: only the camera behind offers it; put off, it stays
        assertFalse(DeviceListTest.row(home, "New").findViewById(R.id.tv_device_ota).isShown());
        tap(DeviceListTest.row(home, "Old").findViewById(R.id.tv_device_ota));
        idleFor(300);
        // The row's control opens a dialog, and getLatestDialog returns the most recent one, which
        // must be a showing OtaUpdateDialog.
        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof OtaUpdateDialog && offer.isShowing());
        // Choosing update later closes the dialog, but the row's update control must stay visible.
        clickText(home, home.getString(R.string.str_common_setting_about_update_later));
        assertFalse(offer.isShowing());
        assertTrue(DeviceListTest.row(home, "Old").findViewById(R.id.tv_device_ota).isShown());
    }

    /** Whether the camera's More menu marks its settings with an update. */
    private static boolean updateOffered(HomePageActivity home, String name) {
        // Opens the row's More menu and reads the update marker from its visibility flag.
        click(DeviceListTest.row(home, name).findViewById(R.id.iv_device_more));
        android.app.Dialog more = ShadowDialog.getLatestDialog();
        boolean shown = more.findViewById(R.id.iv_more_setting_update).getVisibility() == View.VISIBLE;
        // Closes the menu and idles so the list is reachable again for the next call.
        more.dismiss();
        idle();
        return shown;
    }

    @Test
    public void anAlarmOfANewPlatformCameraMarksIt() {
        ServerData.Device camera = addCamera(5205, "Yard");
        camera.fields.put("platform", "2");
        DeviceListTest.alarm(camera, 81, System.currentTimeMillis() - 1000, null);
        HomePageActivity home = home();
        // With one camera on the account, index 0 of the manager's list is Yard; both that device
        // entry and the row's alarm icon must carry the alarm.
        assertTrue(DeviceManager.getInstance().getDeviceList().get(0).isHaveAlarmMessage());
        assertTrue(DeviceListTest.row(home, "Yard").findViewById(R.id.iv_alarm_msg).isSelected());
    }

    @Test
    public void aLockedCardsUnlockButtonOpensItsUnlockPage() throws Exception {
        ServerData.Device camera = addCamera(5206, "Field");
        // The camera is offline, on 4G, abroad and has illegal_sim set to "1". Removing it from
        // CameraRegistry leaves no fake camera to answer a connection.
        camera.fields.put("model", "HsXMPlCD");
        camera.fields.put("online", "0");
        camera.fields.put("is_4g", "1");
        camera.fields.put("oversea", "1");
        camera.fields.put("iccid", "8986001");
        camera.fields.put("illegal_sim", "1");
        com.ralnoto.stub.camera.CameraRegistry.remove(5206);
        HomePageActivity home = home();
        tapText(home, "Field");
        // Two seconds of idle let the app's handling of the tap settle until the unlock button
        // shows.
        idleFor(2000);
        tapText(home, home.getString(R.string.str_apply_for_unlocking));
        H5PayActivity unlock = nextActivity(home);
        assertEquals(home.getString(R.string.str_apply_for_unlocking), ((android.widget.TextView) unlock.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
        String url = Shadows.shadowOf((android.webkit.WebView) unlock.findViewById(R.id.web_h5_pay)).getLastLoadedUrl();
        // A GET shows the card as locked. A POST, as the page's form submits it, unlocks the card
        // and sets illegal_sim back to "0" in the server data.
        assertTrue(page(url, "GET").contains("Card 8986001 of camera 5206: locked"));
        assertTrue(page(url, "POST").contains("unlocked"));
        assertEquals("0", camera.fields.get("illegal_sim"));
    }

    private static String pageUrl(Intent started) {
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
        // Takes the first extra whose string value starts with http, whatever its key; when there
        // is none, the result is an empty string.
        return started.getExtras().keySet().stream().map(k -> String.valueOf(started.getExtras().get(k)))
                .filter(v -> v.startsWith("http")).findFirst().orElse("");
    }

    /** The page at url as a browser gets it (a form's submit posts to it). */
    private static String page(String url, String method) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        page.setRequestMethod(method);
        // Any status other than 200 fails the test before the body is read; the body is decoded as
        // UTF-8.
        assertEquals(200, page.getResponseCode());
        return new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void watchHowToAddACameraOpensItsVideoPage() throws Exception {
        HomePageActivity home = home();
        click(home.findViewById(R.id.cl_play_video));
        // pageUrl checks that the started activity is H5PayActivity, and the page its URL serves
        // must be the add-camera video.
        String url = pageUrl(Shadows.shadowOf(home).getNextStartedActivity());
        assertTrue(page(url, "GET").contains("Add a camera"));
    }
}
