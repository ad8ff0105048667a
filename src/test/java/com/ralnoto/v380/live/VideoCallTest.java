/*
 * Runs the app against a local MQTT broker and test server, with a second MQTT client playing the
 * camera: it publishes call events to the account's p2pevt topic and records the topics the app
 * publishes back to it. The test thread taps the screens and polls with idleFor and waitUntil
 * while the app's work runs. The first test answers and hangs up a call. It then sends the app to
 * the background by calling lifecycle callbacks itself, and checks that a call which rings and
 * ends while away opens no screen on return. The second test adds a second doorbell and checks
 * that pressing one opens only its picture and talk.
 */
package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Instrumentation;
import android.content.ComponentCallbacks2;

import androidx.test.platform.app.InstrumentationRegistry;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.server.SdkRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.DoorbellCallActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LaunchActivityTopOnAD;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.activities.VideoCallActivity;

import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** A camera calls the app over MQTT: the call screen opens, the user answers and hangs up. */
public class VideoCallTest extends LiveTestBase {
    @Test
    public void incomingCallAnswerAndHangUp() throws Exception {
        // a fresh app: no screen of an earlier test listens for MQTT events
        ObserverHelper.getDefault().clear();
        startBroker();
        // the ringtone, as Android's media player would find it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName()
                + "/" + R.raw.mixkit_marimba_waiting_ringtone_1360), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // These fields are set before startLoggedIn, so they are already in place when the app
        // logs in.
        device.fields.put("pver", "5");
        device.fields.put("mqsl", MqttHelper.Login_Url);
        HomePageActivity home = startLoggedIn();
        // An MQTT publish reaches only clients connected and subscribed at that moment, so the
        // camera waits for the app's client; the loop gives up after 50 × 100 ms = 5 s instead of
        // failing here.
        for (int i = 0; i < 50 && !MqttHelper.getInstance().isConnected(0); i++) {
            idleFor(100);
        }
        MqttClient cam = new MqttClient(SdkRoutes.sMqttBrokerUrl.replace("mqtt:", "tcp:"), "CID" + DID, new MemoryPersistence());
        cam.connect();
        // messageArrived runs on Paho's callback thread while the test thread reads the list,
        // hence a thread-safe list.
        List<String> toCamera = new CopyOnWriteArrayList<>();
        cam.setCallback(new MqttCallback() {
            @Override
            public void disconnected(MqttDisconnectResponse response) {
            }

            @Override
            public void mqttErrorOccurred(MqttException exception) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                toCamera.add(topic);
            }

            @Override
            public void deliveryComplete(IMqttToken token) {
            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
            }

            @Override
            public void authPacketArrived(int reasonCode, MqttProperties properties) {
            }
        });
        // The # filter catches every topic under the camera's prefix at QoS 1, including the
        // hang-up topic checked below.
        cam.subscribe("CID/CID" + DID + "/#", 1);
        String call = "{\"p2p_eid\":1,\"scid\":\"" + DID + "\",\"args\":{\"act\":1,\"callid\":7,\"tms\":" + System.currentTimeMillis() + "}}";
        cam.publish("UID" + account.userId + "/p2pevt", new MqttMessage(call.getBytes(StandardCharsets.UTF_8)));
        // Polls up to 30 × 100 ms = 3 s for the call screen to be started.
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        VideoCallActivity callScreen = nextActivity(home);
        // Passing allTexts as the message makes a failure print what the screen showed.
        assertTrue(allTexts(callScreen), allTexts(callScreen).contains(NICKNAME + " is calling"));
        // answer: the camera's picture shows, the title says video call
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        tap(callScreen.findViewById(R.id.iv_answer));
        waitUntil(() -> text(callScreen, R.id.tv_title).equals(callScreen.getString(R.string.video_call)));
        GLFisheyeView view = findView(callScreen.findViewById(R.id.fl_display_multi), GLFisheyeView.class);
        long frames = view.getFrameCount();
        // Requiring at least three frames past the snapshot shows the picture keeps updating, not
        // that one frame was drawn.
        waitUntil(() -> view.getFrameCount() > frames + 2);
        // hang up: the camera is told, the screen closes
        tap(callScreen.findViewById(R.id.iv_cancel));
        // This topic lies under the subscribed filter, so the app's hang-up notice lands in
        // toCamera.
        waitUntil(() -> toCamera.contains("CID/CID" + DID + "/UID/UID" + account.userId + "/call"));
        waitUntil(callScreen::isFinishing);
        // Android destroys the finished screens (launcher, log-in, call); the user leaves the app
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // The test calls these lifecycle callbacks itself: it destroys the finished screens, then
        // pauses and stops home, then sends the trim level that marks the app's UI as hidden.
        for (Class<?> finished : new Class<?>[]{LaunchActivityTopOnAD.class, LoginActivity.class, VideoCallActivity.class}) {
            instrumentation.callActivityOnDestroy(ActivityManager.getActivityManager().findActivity(finished.getName()));
        }
        instrumentation.callActivityOnPause(home);
        instrumentation.callActivityOnStop(home);
        home.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        // while the user is away the camera calls again and gives up
        String missed = "{\"p2p_eid\":1,\"scid\":\"" + DID + "\",\"args\":{\"act\":%d,\"callid\":8,\"tms\":" + System.currentTimeMillis() + "}}";
        AtomicInteger delivered = new AtomicInteger();
        // Counts only notifications with id 2; waiting for two means each of the two publishes
        // below reached the observers while no screen was alive.
        ObserverHelper.Observer afterTheScreens = (id, info) -> delivered.addAndGet(id == 2 ? 1 : 0);
        ObserverHelper.getDefault().register(afterTheScreens);
        // Same payload shape as the answered call, but call id 8 and act 1 then act 2, published
        // in that order.
        cam.publish("UID" + account.userId + "/p2pevt", new MqttMessage(String.format(missed, 1).getBytes(StandardCharsets.UTF_8)));
        cam.publish("UID" + account.userId + "/p2pevt", new MqttMessage(String.format(missed, 2).getBytes(StandardCharsets.UTF_8)));
        waitUntil(() -> delivered.get() == 2);
        // Unregistered so the counter does not outlive this step.
        ObserverHelper.getDefault().unregister(afterTheScreens);
        // back in the app: no call screen rings for the call that is over (no destroyed screen kept it)
        instrumentation.callActivityOnRestart(home);
        instrumentation.callActivityOnStart(home);
        instrumentation.callActivityOnResume(home);
        // One second lets any queued screen start run before the check that none was started.
        idleFor(1000);
        assertNull(Shadows.shadowOf(home).peekNextStartedActivity());
        cam.disconnect();
    }

    @Test
    public void thePressedOfTwoDoorbellsRingsAndAnswersWithItsPictureAndTalk() {
        // Both doorbells get the same model, so nothing but the pressed device tells them apart.
        device.fields.put("device_model", "5");
        ServerData.Device back = addCamera(DID + 1, "Back door");
        back.fields.put("device_model", "5");
        HomePageActivity home = startLoggedIn();
        // someone presses the front door (the home screen checks the doorbells every 5 s)
        ServerData.Alarm press = new ServerData.Alarm();
        press.saveId = 81;
        press.time = System.currentTimeMillis();
        press.type = 9;
        device.alarms.add(press);
        // Polls up to 80 × 100 ms = 8 s, longer than the home screen's 5 s check.
        for (int i = 0; i < 80 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        DoorbellCallActivity ring = nextActivity(home);
        assertTrue(allTexts(ring), allTexts(ring).contains(NICKNAME));
        tap(ring.findViewById(R.id.btn_doorbell_answer));
        // Answering starts the player from the ring screen, so its started activity is what is
        // awaited.
        waitUntil(() -> Shadows.shadowOf(ring).peekNextStartedActivity() != null);
        MediaPlayerActivity player = nextActivity(ring);
        try {
            waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
            // The player must show the pressed front door, not the back door added above.
            assertEquals(DID, player.getCurrentPlayDeviceID());
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            tap(player.findViewById(R.id.btn_talk));
            waitUntil(() -> camera.getTalkPackets() > 0);
            // Talk must reach only the front door's camera: the back door's count stays at zero.
            assertEquals(0, CameraRegistry.get(back.deviceId).getTalkPackets());
        } finally {
            // Runs even when an assertion fails, so the player is always released.
            player.stopPlayAndReleasePlayer();
        }
    }
}
