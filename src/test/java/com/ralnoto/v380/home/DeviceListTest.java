/*
 * Robolectric tests of the home screen's device list. They run against a stub server, fake cameras
 * and, in one test, a local MQTT broker. Each test seeds cameras and server data before calling
 * home(), which logs in and idles until the list is drawn. It then taps rows and controls, and
 * checks the texts shown, the next started activity or the server's data. The row and rowOf
 * helpers find a list row by climbing from a TextView to the child of its RecyclerView. pull fakes
 * a finger dragging the list down, and announce publishes the broker's connection events for a
 * camera.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.SdkRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BatchDeleteDeviceActivity;
import com.ralnoto.v380.activities.CloudStorageActivity;
import com.ralnoto.v380.activities.DeviceAlarmMessageActivity;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.H5ImActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.activities.RepeaterStationManagementActivity;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.test.AppTestBase;

import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** The home screen's device list: what it shows, from where, and what a tap does. */
public class DeviceListTest extends AppTestBase {

    @Before
    public void phoneOnline() throws Exception {
        // Every test starts on Wi-Fi, so the app's network checks let it reach the stub server.
        onWifi();
    }

    @Test
    public void listShowsCamerasFromDatabaseAtOnceAndFromServerOnPull() {
        // Garden exists before the first start, so it is in both the server and the phone's
        // database.
        addCamera(5001, "Garden");
        HomePageActivity home = home();
        assertTrue(allTexts(home), allTexts(home).contains("Garden"));

        // a new-platform camera, whose state the status server gives
        addCamera(5002, "Garage").fields.put("platform", "2");
        // Garage is added only on the server after the first start. On reopening, the list comes
        // from the database, so Garden shows and Garage does not.
        leave(home);
        HomePageActivity again = HomeSteps.reopen();
        assertTrue(allTexts(again).contains("Garden"));
        assertFalse(allTexts(again).contains("Garage"));

        // Pulling the list down fetches from the server, which brings Garage in.
        pull(again.findViewById(R.id.refresh_layout));
        assertTrue(allTexts(again), allTexts(again).contains("Garage"));
        // the state check's next round asks the camera
        HomeSteps.waitForText(again, "Garage\n5002\nOnline");
    }

    @Test
    public void cameraGoingOfflineAndOnlineOverMqttChangesItsItem() throws Exception {
        // The broker is started before the camera is added and home starts, so the app's MQTT
        // client can connect.
        startBroker();
        ServerData.Device camera = addCamera(5003, "Porch");
        // The camera's fields give pver 5 and the broker login URL in mqsl.
        camera.fields.put("pver", "5");
        camera.fields.put("mqsl", MqttHelper.Login_Url);
        HomePageActivity home = home();
        // Waits up to 50 rounds of 100 ms, five seconds in all, for the app's MQTT client 0 to
        // connect.
        for (int i = 0; i < 50 && !MqttHelper.getInstance().isConnected(0); i++) {
            idleFor(100);
        }
        assertTrue(allTexts(home), allTexts(home).contains("Porch\n5003\nOnline"));

        // The broker URL is rewritten to the tcp: scheme the Paho client connects with. The client
        // ID CID5003 matches the ID inside the announcements.
        MqttClient device = new MqttClient(SdkRoutes.sMqttBrokerUrl.replace("mqtt:", "tcp:"), "CID5003", new MemoryPersistence());
        device.connect();
        long t = System.currentTimeMillis();
        // Each announcement carries a later time than the one before: t, then t + 1000 ms, then t
        // + 2000 ms. The row goes offline after the disconnect and back online after the second
        // connect.
        announce(device, "connected", "{\"clientid\":\"CID5003\",\"connected_at\":" + t + "}");
        announce(device, "disconnected", "{\"clientid\":\"CID5003\",\"disconnected_at\":" + (t + 1000) + ",\"reason\":\"keepalive_timeout\"}");
        assertTrue(allTexts(home), allTexts(home).contains("Porch\n5003\nDevice offline"));

        announce(device, "connected", "{\"clientid\":\"CID5003\",\"connected_at\":" + (t + 2000) + "}");
        assertTrue(allTexts(home), allTexts(home).contains("Porch\n5003\nOnline"));
        device.disconnect();
    }

    @Test
    public void tapOnACameraOpensThePlayer() {
        addCamera(5004, "Hall");
        HomePageActivity home = home();
        clickText(home, "Hall");
        // One second of idle lets the tap reach startActivity before the next started intent is
        // read.
        idleFor(1000);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void searchFindsTheCameraAndJumpsToIt() {
        addCamera(5005, "Kitchen");
        addCamera(5006, "Attic");
        HomePageActivity home = home();
        click(home.findViewById(R.id.iv_search));
        DeviceListSearchActivity search = nextActivity(home);
        // Each search idles 100 ms before checking. "Kit" shows only Kitchen, an empty key shows
        // neither camera, "Zebra" matches nothing, and "5006" finds Attic by its ID.
        search(search, "Kit");
        assertTrue(allTexts(search), allTexts(search).contains("Kitchen"));
        assertFalse(allTexts(search).contains("Attic"));
        search(search, "");
        assertFalse(allTexts(search).contains("Kitchen"));
        search(search, "Zebra");
        assertFalse(allTexts(search).contains("Kitchen"));
        assertFalse(allTexts(search).contains("Attic"));
        search(search, "5006");
        clickText(search, "Attic");
        idleFor(1000);
        Intent started = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void moreMenuOverTheListOpensTheSearchAndCloses() {
        addCamera(5021, "Loft");
        HomePageActivity home = home();
        // The more menu's search entry starts the search screen, and the menu must be closed
        // afterwards.
        click(home.findViewById(R.id.iv_right_more));
        tapText(home, home.getString(R.string.str_search));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(DeviceListSearchActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(home.findViewById(R.id.cl_more_menu_layout).isShown());
    }

    @Test
    public void deleteOneCameraAfterConfirming() {
        addCamera(5007, "Shed");
        addCamera(5008, "Barn");
        HomePageActivity home = home();
        // The row's more button offers Delete camera, which asks for confirmation before deleting.
        click(row(home, "Shed").findViewById(R.id.iv_device_more));
        clickText(home, "Delete camera");
        assertTrue(allTexts(home), allTexts(home).contains("Confirm"));
        clickText(home, "Confirm");
        idleFor(1000);
        // The server account keeps only the camera that was not deleted, and the list drops Shed.
        assertEquals(1, account.devices.size());
        assertEquals(5008, account.devices.get(0).deviceId);
        assertFalse(allTexts(home).contains("Shed"));
        assertTrue(allTexts(home).contains("Barn"));
    }

    @Test
    public void deleteSeveralCamerasInBatch() {
        addCamera(5016, "One");
        addCamera(5017, "Two");
        addCamera(5018, "Three");
        HomePageActivity home = home();
        // The About page is reached from the Me tab through its settings container.
        tapText(home, "Me");
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_common_setting_about));
        Activity about = nextActivity(home);
        // the batch delete entry shows after ten quick taps on the logo
        idleFor(2100);
        for (int i = 0; i <= 10; i++) {
            click(about.findViewById(R.id.iv_logo));
        }
        tap(about.findViewById(R.id.cl_common_setting_batch_delete_device));
        BatchDeleteDeviceActivity batch = nextActivity(about);
        idleFor(100);
        // Delete waits for a selection, and the ask's Cancel closes it
        assertFalse(batch.findViewById(R.id.tv_delete).isEnabled());
        // Tapping the IDs 5016 and 5018 selects those two rows.
        tapText(batch, "5016");
        tapText(batch, "5018");
        tap(batch.findViewById(R.id.tv_delete));
        clickText(batch, "Cancel");
        // After Cancel the ask is gone. Delete is then tapped again and confirmed.
        assertFalse(allTexts(batch).contains("Confirm"));
        tap(batch.findViewById(R.id.tv_delete));
        clickText(batch, "Confirm");
        idleFor(300);
        // Only 5017 remains on the server and on the batch page.
        assertEquals(1, account.devices.size());
        assertEquals(5017, account.devices.get(0).deviceId);
        String left = allTexts(batch);
        assertTrue(left, left.contains("5017") && !left.contains("5016") && !left.contains("5018"));
    }

    @Test
    public void renameACameraInItsSettings() {
        ServerData.Device camera = addCamera(5019, "Gate");
        HomePageActivity home = home();
        click(row(home, "Gate").findViewById(R.id.iv_device_more));
        clickText(home, home.getString(R.string.str_settings));
        idleFor(1000);
        DeviceConfigSettingActivity settings = nextActivity(home);
        click(settings.findViewById(R.id.ll_device_nickname));
        // The name field is found by the current nickname it holds, and the new name replaces it.
        type((EditText) findByText(settings, "Gate"), "Front gate");
        clickText(settings, "Confirm");
        // the settings hand the name to the home screen that runs already, as Android brings it there
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Shadows.shadowOf(settings).getNextStartedActivity());
        idleFor(500);
        // The server's camera now has the new name, and the home list shows it after receiving the
        // intent.
        assertEquals("Front gate", camera.nickname);
        assertTrue(allTexts(home), allTexts(home).contains("Front gate"));
    }

    @Test
    public void anAlarmOfTodayMarksTheCameraAsHavingNewMessages() {
        ServerData.Device camera = addCamera(5020, "Drive");
        ServerData.Alarm alarm = new ServerData.Alarm();
        alarm.saveId = 71;
        // The alarm is one second old, so it falls on today.
        alarm.time = System.currentTimeMillis() - 1000;
        alarm.aiTags = new String[]{"person"};
        alarm.aiSummary = "A person walked up the drive";
        camera.alarms.add(alarm);
        HomePageActivity home = home();
        // With one camera, the first device in the manager is Drive, and both it and its row's
        // alarm icon carry the new-message mark.
        assertTrue(DeviceManager.getInstance().getDeviceList().get(0).isHaveAlarmMessage());
        assertTrue(row(home, "Drive").findViewById(R.id.iv_alarm_msg).isSelected());
    }

    @Test
    public void aCamerasAlarmMessagesListThemNewestFirstAndClearItsMark() {
        ServerData.Device camera = addCamera(5022, "Yard");
        long now = System.currentTimeMillis();
        // The cat alarm is 60 s old and the person alarm 30 s old, so newest first puts the person
        // line above the cat line.
        alarm(camera, 81, now - 60_000, "A cat crossed the yard");
        alarm(camera, 82, now - 30_000, "A person at the gate");
        addCamera(5023, "Cellar");
        HomePageActivity home = home();
        assertTrue(row(home, "Yard").findViewById(R.id.iv_alarm_msg).isSelected());

        tap(row(home, "Yard").findViewById(R.id.iv_alarm_msg));
        // nextActivity does not pause home, so pausing it by reflection stands in for Android's
        // pause when the message page covers it.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performPause");
        DeviceAlarmMessageActivity page = nextActivity(home);
        idleFor(500);
        String texts = allTexts(page);
        // indexOf > 0 also proves the person line was found, since a missing text gives -1.
        assertTrue(texts, texts.indexOf("A person at the gate") > 0
                && texts.indexOf("A person at the gate") < texts.indexOf("A cat crossed the yard"));
        assertFalse(texts.contains(page.getString(R.string.str_alarm_message_empty)));

        // back on the list, the camera's messages count as seen
        click(page.findViewById(R.id.btn_left_common_top_bar));
        assertTrue(page.isFinishing());
        // Home is resumed by reflection with these arguments, as on coming back from the message
        // page, so it clears the seen mark.
        ReflectionHelpers.callInstanceMethod(Activity.class, home, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "back"));
        idleFor(300);
        assertFalse(row(home, "Yard").findViewById(R.id.iv_alarm_msg).isSelected());

        // Cellar has no alarms, so its message page shows the empty text.
        tap(row(home, "Cellar").findViewById(R.id.iv_alarm_msg));
        DeviceAlarmMessageActivity empty = nextActivity(home);
        idleFor(500);
        assertTrue(allTexts(empty), allTexts(empty).contains(empty.getString(R.string.str_alarm_message_empty)));
    }

    @Test
    public void theAiAlarmNoticeShowsAtTheTopAndOpensItsMessage() {
        ServerData.Device camera = addCamera(5024, "Terrace");
        ServerData.Alarm alarm = alarm(camera, 91, System.currentTimeMillis() - 1000, "Someone on the terrace");
        // The person tag makes this an AI alarm, which the notice at the top shows.
        alarm.aiTags = new String[]{"person"};
        HomePageActivity home = home();
        View notice = home.findViewById(R.id.cl_top_notice_float_view);
        TextView title = notice.findViewById(R.id.tv_notice_title);
        TextView content = notice.findViewById(R.id.tv_notice_content);
        assertTrue(notice.isShown());
        assertEquals("Terrace", title.getText().toString());
        assertEquals("Someone on the terrace", content.getText().toString());
        int[] at = new int[2];
        // getLocationInWindow puts y in at[1]. The checks require the title's bottom at or above
        // the content's top, and the content's bottom at or above the pager's top.
        content.getLocationInWindow(at);
        int contentTop = at[1];
        title.getLocationInWindow(at);
        assertTrue(at[1] + title.getHeight() <= contentTop);
        home.findViewById(R.id.vp_device_list).getLocationInWindow(at);
        assertTrue(contentTop + content.getHeight() <= at[1]);

        // Tapping the notice opens the alarm page with that message visible.
        tap(notice);
        DeviceAlarmMessageActivity page = nextActivity(home);
        idleFor(500);
        View shown = findByText(page, "Someone on the terrace");
        assertTrue(allTexts(page), shown != null && shown.isShown());
    }

    @Test
    public void theCloudIconOfACameraOpensItsCloudPlan() {
        // a camera a cloud plan serves
        CloudRoutes.newService(account, CloudRoutes.addProduct("Lawn month", "3.00", 2, 1, 7, 10, 10), 1).deviceId = addCamera(5021, "Lawn").deviceId;
        HomePageActivity home = home();
        tap(row(home, "Lawn").findViewById(R.id.iv_device_cloud));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(CloudStorageActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void acceptACameraSharedByAnotherAccount() {
        // The share invitation comes from a friend account and names it as friend- followed by
        // USER.
        ServerData.Share share = shareFromFriend(50120012, "Lake");

        HomePageActivity home = home();
        assertTrue(allTexts(home), allTexts(home).contains("friend-" + USER));
        // Accepting marks the share accepted on the server.
        clickText(home, "Accept");
        idleFor(1000);
        assertTrue(share.accepted);
        clickText(home, "Shared with me");
        // the pager slides to the shared cameras a frame at a time, as the screen draws; until then
        // the All page (which lists Lake too, its fragment paused) is the one in the window
        ViewPager pager = home.findViewById(R.id.vp_device_list);
        // Each round idles 20 ms and draws the window into an offscreen bitmap, for up to 50
        // rounds. It stops when scrollX equals the current page times the pager width, which means
        // the pager has settled.
        View screen = home.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); i++) {
            idleFor(20);
            screen.draw(frame);
        }
        // getGlobalVisibleRect is false for a view that is not on screen. The Lake chosen is
        // therefore the one on the visible page.
        View shown = findView(screen, TextView.class, v -> "Lake".contentEquals(v.getText()) && v.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(allTexts(home), shown != null);
        tap(rowOf(shown));
        idleFor(1000);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        // A missing intent becomes null, so the assertion fails with a message instead of
        // throwing.
        assertEquals(MediaPlayerActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    /**
     * Adds an alarm with this ID, time and summary to the server camera and returns it, so callers
     * can set more fields such as aiTags.
     */
    static ServerData.Alarm alarm(ServerData.Device camera, int saveId, long time, String summary) {
        ServerData.Alarm alarm = new ServerData.Alarm();
        alarm.saveId = saveId;
        alarm.time = time;
        alarm.aiSummary = summary;
        camera.alarms.add(alarm);
        return alarm;
    }

    @Test
    public void aRowShowsTheControlsItsCameraCallsForAndEachActs() {
        // a 4G camera with its customer-service chat on, and a Wi-Fi camera without
        ServerData.Device field = addCamera(5022, "Field");
        // Field is a 4G camera with an ICCID and the im_off field set to 1. Pond has none of these
        // fields.
        field.fields.put("device_model", "10");
        field.fields.put("is_4g", "1");
        field.fields.put("iccid", "89860012");
        field.fields.put("im_off", "1");
        addCamera(5023, "Pond");
        // the chat without a camera is on too: Me → Feedback opens it
        server.data.imNoDevSwitch = 1;
        HomePageActivity home = home();
        View pond = row(home, "Pond");
        // None of the five row controls shows on Pond.
        for (int id : new int[]{R.id.tv_device_4g_recharge, R.id.tv_device_4g_add_on, R.id.tv_device_im, R.id.tv_device_lan_mode, R.id.tv_device_cloud_replay}) {
            assertFalse(pond.findViewById(id).isShown());
        }
        // LAN mode stays hidden on Field as well.
        assertFalse(row(home, "Field").findViewById(R.id.tv_device_lan_mode).isShown());

        tap(row(home, "Field").findViewById(R.id.tv_device_4g_recharge));
        idleFor(500);
        Intent recharge = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), recharge.getComponent().getClassName());
        // The recharge page's URL carries the camera's ID and its ICCID from the fields above.
        assertTrue(recharge.getExtras().toString(), recharge.getExtras().toString().contains("/h5/4g/recharge?dev_id=5022&iccid=89860012"));
        tap(row(home, "Field").findViewById(R.id.tv_device_4g_add_on));
        idleFor(500);
        assertEquals(H5PayActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tap(row(home, "Field").findViewById(R.id.tv_device_im));
        // Polls up to 20 times at 100 ms for the chat to start. peek leaves the intent queued for
        // the get that follows.
        for (int i = 0; i < 20 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(H5ImActivity.class.getName(), chat.getComponent().getClassName());
        // The chat link names the camera by did=5022.
        assertTrue(chat.getStringExtra("LINK"), chat.getStringExtra("LINK").contains("did=5022"));

        tapText(home, "Me");
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_feedback));
        for (int i = 0; i < 20 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        assertEquals(H5ImActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCameraWithABoundPlanOffersItsCloudReplay() {
        addCamera(5025, "Lawn");
        // The plan is bound to the camera by setting its deviceId to 5025, which makes the row
        // offer cloud replay.
        CloudRoutes.newService(account, CloudRoutes.addProduct("Lawn month", "2.99", 2, 1, 7, 10, 10), 1).deviceId = 5025;
        HomePageActivity home = home();
        tap(row(home, "Lawn").findViewById(R.id.tv_device_cloud_replay));
        assertEquals(MediaPlayerActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAlarmSwitchOfARowArmsItsCamera() {
        addCamera(5024, "Yard");
        // older firmware (settings version 1) is armed through its whole alarm config
        addCamera(5026, "Porch");
        // Porch's fake camera reports settings version 1.
        CameraRegistry.get(5026).settingVersion = 1;
        HomePageActivity home = home();
        android.widget.TextView alarm = row(home, "Yard").findViewById(R.id.tv_device_proguard);
        // The row starts disarmed.
        assertEquals("Alarm: off", alarm.getText().toString());
        tap(alarm);
        // Polls up to 30 times at 100 ms for the Armed toast before asserting it.
        for (int i = 0; i < 30 && !"Armed".equals(latestToast()); i++) {
            idleFor(100);
        }
        assertEquals("Armed", latestToast());
        assertEquals("Alarm: on", ((android.widget.TextView) row(home, "Yard").findViewById(R.id.tv_device_proguard)).getText().toString());
        // the camera keeps the alarm on: the one-key switch, or the whole alarm config on older firmware
        FakeCamera yard = CameraRegistry.get(5024);
        // Either path counts: dp.202 set to "1", or a dp.201 config whose main is 1.
        String config = yard.getSetting("dp.201");
        assertTrue(yard.getSettings().toString(), "1".equals(yard.getSetting("dp.202")) || config != null && config.contains("\"main\":1"));

        tap(row(home, "Porch").findViewById(R.id.tv_device_proguard));
        // Porch reports no toast to wait for, so the wait is on its label instead.
        for (int i = 0; i < 30 && !"Alarm: on".equals(((TextView) row(home, "Porch").findViewById(R.id.tv_device_proguard)).getText().toString()); i++) {
            idleFor(100);
        }
        assertTrue(CameraRegistry.get(5026).getSettings().toString(), CameraRegistry.get(5026).getSetting("dp.201").contains("\"main\":1"));
        // read back from the phone's database, it is still armed the old way, so the next tap takes the same path
        assertEquals(20, DeviceManager.getInstance().getDeviceFromDBByDevID(5026).getIsAlarmOn());
    }

    @Test
    public void aRepeaterStationsRowOpensItsManagement() {
        // With this model the row is looked for under the repeater station tab.
        addCamera(61234501, "Station").fields.put("model", "NVR-S4");
        HomePageActivity home = home();
        tapText(home, home.getString(R.string.repeater_station));
        // the pager slides to the stations a frame at a time, as the screen draws
        View screen = home.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        // Draws frame by frame, for up to 50 rounds of 20 ms, until the Station row is on screen.
        for (int i = 0; i < 50 && !row(home, "Station").getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            idleFor(20);
            screen.draw(frame);
        }
        clickText(home, "Station");
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RepeaterStationManagementActivity.class.getName(), started.getComponent().getClassName());
    }

    /** The home screen after log-in, its list drawn. */
    private HomePageActivity home() {
        HomePageActivity home = startLoggedIn();
        // 300 ms of idle lets the list draw before the test looks for rows.
        idleFor(300);
        return home;
    }

    /** The device list's row that shows this name. */
    static View row(Activity activity, String name) {
        // The first TextView whose text equals the name and that sits inside a RecyclerView row is
        // used. When none is found, the error lists every text on screen.
        View view = findView(activity.getWindow().getDecorView(), TextView.class, v -> name.contentEquals(v.getText()) && rowOf(v) != null);
        if (view == null) {
            throw new AssertionError("no " + name + " in " + allTexts(activity));
        }
        return rowOf(view);
    }

    private static View rowOf(View view) {
        // Climbs the parents until the next one is a RecyclerView. The result is that
        // RecyclerView's direct child, or null when the top of the tree is reached first.
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getParent() instanceof RecyclerView ? view : null;
    }

    private static void search(DeviceListSearchActivity activity, String key) {
        type(activity.findViewById(R.id.et_search), key);
        // 100 ms of idle lets the results list update before the caller checks it.
        idleFor(100);
    }

    /** What the broker announces when the camera's own connection comes or goes. */
    private static void announce(MqttClient device, String event, String json) throws Exception {
        // Publishes on the topic devstat/<client ID>/<event>, for example
        // devstat/CID5003/connected, then idles 500 ms so the app can update the row.
        device.publish("devstat/" + device.getClientId() + "/" + event, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        idleFor(500);
    }

    /** A downward drag on view, as a finger pulls the list to refresh it. */
    static void pull(View view) {
        // The drag runs down the horizontal middle of the view. It presses at y 10 and moves at y
        // 30, 60 and so on up to 300, ten moves each stamped y ms after the press. It lifts at y
        // 300 after 400 ms, then idles so the refresh runs.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 300; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 300, 0));
        idle();
    }
}
