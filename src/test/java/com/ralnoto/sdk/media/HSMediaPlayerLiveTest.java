/*
 * Runs the media player against a FakeCamera registered for device id DID. Each test logs in,
 * starts live play the way the live screen does, and checks one feature through both the player
 * and the camera's counters. setUp registers a new camera, and tearDown stops any player and
 * clears the registry, so tests share no camera state. Results that arrive later are polled with
 * waitFor, which fails after about five seconds.
 */
package com.ralnoto.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Log-in and live play through HSMediaPlayer as the live screen drives it, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HSMediaPlayerLiveTest {
    private static final int DID = 41001;
    private final Context context = RuntimeEnvironment.getApplication();
    private FakeCamera camera;
    private HSMediaPlayer player;

    @Before
    public void setUp() {
        camera = CameraRegistry.add(new FakeCamera(DID, "admin", "s3cret"));
    }

    @After
    public void tearDown() {
        if (player != null) {
            player.stopPlay();
        }
        CameraRegistry.clear();
    }

    /**
     * Builds a device record for DID in which only the password varies, so logins differ by
     * credentials alone.
     */
    private static DeviceInfo device(String password) {
        return new DeviceInfo(-1, DID, "cam", "127.0.0.1", 8800, "admin", password, "", DID + ".local", 1);
    }

    /**
     * Polls every 20ms. The assert fails with "timed out" once five seconds pass without the
     * condition holding.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Logs in with the right password and starts live play on a new player with a new
     * GLFisheyeView. It then waits until more than two frames have rendered, so callers begin with
     * a running stream. The player is kept in the field so that tearDown stops it.
     */
    private LoginHandle startLive() throws InterruptedException {
        LoginHandle handle = LoginHelper.login(context, device("s3cret"), 0);
        player = new HSMediaPlayer(context, false);
        player.fisheyeView = new GLFisheyeView(context);
        assertTrue(player.startPlayEX2(0, 0, 0, 255, true, 0, false, handle, 0, 0, true, false, false, false));
        waitFor(() -> player.fisheyeView.getFrameCount() > 2);
        return handle;
    }

    @Test
    public void logInWithGoodAndWrongPassword() {
        // Expects the good login's result code. The refused login has to carry a zero handle as
        // well as its own code.
        assertEquals(256, LoginHelper.login(context, device("s3cret"), 0).getnResult());
        LoginHandle refused = LoginHelper.login(context, device("wrong"), 0);
        assertEquals(-261, refused.getnResult());
        assertEquals(0, refused.getlHandle());
    }

    @Test
    public void liveFramesReachTheRendererAndTimeText() throws Exception {
        String[] timeText = new String[1];
        startLive();
        player.setTvTimeOSD(text -> timeText[0] = text);
        waitFor(() -> timeText[0] != null);
        assertEquals(640, player.fisheyeView.getLastWidth());
        // 640 * 360 * 3 / 2 = 345600 bytes, the size of a 640x360 frame at 12 bits per pixel, as
        // in 4:2:0 YUV.
        assertEquals(640 * 360 * 3 / 2, player.fisheyeView.getLastFrame().length);
    }

    @Test
    public void ptzMoveTurnsTheCamera() throws Exception {
        startLive();
        assertTrue(player.setPTZAction(false, false, false, true, 5));
        // The 5 passed to setPTZAction has to show up as the camera's pan value.
        assertEquals(5, camera.getPan());
    }

    @Test
    public void switchToSdStreamShrinksThePicture() throws Exception {
        startLive();
        assertTrue(player.changeStream(1, 255));
        // After the switch, the rendered width is polled until it drops to 320, and then the
        // camera has to report the SD stream.
        waitFor(() -> player.fisheyeView.getLastWidth() == 320);
        assertEquals(FakeCamera.STREAM_SD, camera.getStreamType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsSavedToAFile() throws Exception {
        startLive();
        Bitmap bitmap = player.screenShot();
        assertNotNull(bitmap);
        assertEquals(640, bitmap.getWidth());
        File file = new File(context.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out));
        }
        assertTrue(file.length() > 0);
    }

    @Test
    public void recordingWritesAnMp4OfTheFrames() throws Exception {
        startLive();
        File file = new File(context.getCacheDir(), "rec.mp4");
        assertTrue(player.startRecord(file.getPath(), true));
        // Sleeping 300ms lets several frames reach the recording before it stops, so the file can
        // hold the three or more frames checked below.
        Thread.sleep(300);
        assertTrue(player.stopRecord(true));
        StandInMp4.Content content = StandInMp4.read(file);
        assertNotNull(content);
        assertTrue(content.frames.size() >= 3);
        // A second stopRecord, with nothing recording, is expected to return false.
        assertFalse(player.stopRecord(true));
    }

    @Test
    public void talkPacketsReachTheCamera() throws Exception {
        startLive();
        assertTrue(player.startSpeak());
        // Speaking succeeds only once the camera has counted at least one talk packet. The speaker
        // is stopped afterwards.
        waitFor(() -> camera.getTalkPackets() > 0);
        player.stopSpeak();
    }
}
