package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.stub.server.SdkRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

/** The home screen's device list: what it shows, from where, and what a tap does. */
public class DeviceListTest extends AppTestBase {
    @org.junit.Before
    public void debugLog() { // DEBUG-REMOVE
        if (Boolean.getBoolean("homelog")) { org.robolectric.shadows.ShadowLog.stream = System.out; com.ralnoto.sdk.GlobalConfiguration.sIsOutputLog = true; com.ralnoto.sdk.GlobalConfiguration.sIsOutputSDKLog = true; }
    }

    /** The phone is on a Wi-Fi network with internet access. */
    @Before
    public void phoneOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void listShowsCamerasFromDatabaseAtOnceAndFromServerOnPull() {
        addCamera(5001, "Garden");
        HomePageActivity home = startLoggedIn();
        assertTrue(allTexts(home), allTexts(home).contains("Garden"));

        addCamera(5002, "Garage");
        home.finish();
        HomePageActivity again = nextHome();
        assertTrue(allTexts(again).contains("Garden"));
        assertFalse(allTexts(again).contains("Garage"));

        pull(again.findViewById(R.id.refresh_layout));
        assertTrue(allTexts(again), allTexts(again).contains("Garage"));
    }

    @Test
    public void cameraGoingOfflineAndOnlineOverMqttChangesItsItem() throws Exception {
        startBroker();
        ServerData.Device camera = addCamera(5003, "Porch");
        camera.fields.put("pver", "5");
        camera.fields.put("mqsl", MqttHelper.Login_Url);
        HomePageActivity home = startLoggedIn();
        for (int i = 0; i < 50 && !MqttHelper.getInstance().isConnected(0); i++) {
            idleFor(100);
        }
        assertTrue(allTexts(home), allTexts(home).contains("Porch\n5003\nOnline"));

        MqttClient device = new MqttClient(SdkRoutes.sMqttBrokerUrl.replace("mqtt:", "tcp:"), "CID5003", new MemoryPersistence());
        device.connect();
        long t = System.currentTimeMillis();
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
        HomePageActivity home = startLoggedIn();
        clickText(home, "Hall");
        idleFor(1000);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void searchFindsTheCameraAndJumpsToIt() {
        addCamera(5005, "Kitchen");
        addCamera(5006, "Attic");
        HomePageActivity home = startLoggedIn();
        click(home.findViewById(R.id.iv_search));
        DeviceListSearchActivity search = nextActivity(home);
        type(search.findViewById(R.id.et_search), "Kit");
        StringBuilder tree = new StringBuilder(); HomeProbeTest.dump(search.getWindow().getDecorView(), "", tree); System.out.println("TREE\n" + tree);
        assertTrue(allTexts(search), allTexts(search).contains("Kitchen"));
        assertFalse(allTexts(search).contains("Attic"));
        type(search.findViewById(R.id.et_search), "");
        assertFalse(allTexts(search).contains("Kitchen"));
        type(search.findViewById(R.id.et_search), "Zebra");
        assertFalse(allTexts(search).contains("Kitchen"));
        assertFalse(allTexts(search).contains("Attic"));
        type(search.findViewById(R.id.et_search), "5006");
        clickText(search, "Attic");
        idleFor(1000);
        Intent started = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    /** What the broker announces when the camera's own connection comes or goes. */
    private static void announce(MqttClient device, String event, String json) throws Exception {
        device.publish("devstat/" + device.getClientId() + "/" + event, new MqttMessage(json.getBytes(StandardCharsets.UTF_8)));
        idleFor(500);
    }

    private static HomePageActivity nextHome() {
        HomePageActivity home = org.robolectric.Robolectric.buildActivity(HomePageActivity.class).setup().get();
        idle();
        return home;
    }

    /** A downward drag on view, as a finger pulls the list to refresh it. */
    static void pull(View view) {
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
