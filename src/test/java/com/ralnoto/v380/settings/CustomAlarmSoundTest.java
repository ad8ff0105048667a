/*
 * Sends custom alarm sounds through RemoteConfigUtils.StartSendCustomAlarmAudio to an
 * AlarmSoundPort wrapped around a FakeCamera on a local port, then reads back what the camera
 * stored. The send helper turns the callback-based call into a blocking one. The test walks the
 * store, repeat, reset-to-default and missing-file cases in that order, since each result depends
 * on what the camera held after the previous send.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.stub.camera.AlarmSoundPort;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.utils.RemoteConfigUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Random;

/** The custom alarm sound sent to an old-platform camera's configuration port over loopback. */
@RunWith(RobolectricTestRunner.class)
public class CustomAlarmSoundTest {

    /**
     * Polls up to 200 times, 25 ms apart (about 5 s), idling the main looper each round so a
     * callback posted there can run; returns {code, error}, or null if no callback came in time.
     */
    private static int[] send(LoginHandle handle, int type, String path) throws InterruptedException {
        // A one-element holder lets the lambda store its result, since a captured local must be
        // effectively final.
        final int[][] got = new int[1][];
        RemoteConfigUtils.StartSendCustomAlarmAudio(handle, type, path, (code, error) -> got[0] = new int[]{code, error});
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return got[0];
    }

    @Test
    public void customSoundIsStoredOnceAndDefaultClearsIt() throws Exception {
        FakeCamera camera = new FakeCamera(8101, "admin", "pw");
        try (AlarmSoundPort port = new AlarmSoundPort(camera)) {
            LoginHandle handle = new LoginHandle();
            handle.setStrIP("127.0.0.1");
            handle.setnPort(port.port());
            handle.setnDeviceID(8101);
            handle.setStrUsername("admin");
            handle.setStrPassword("pw");
            // Ten thousand bytes from a fixed seed give the same sound content on every run.
            byte[] sound = new byte[10_000];
            new Random(1).nextBytes(sound);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alarm.mp3");
            Files.write(file.toPath(), sound);

            assertArrayEquals(new int[]{0, 0}, send(handle, RemoteConfigUtils.Audio_Type_Custom, file.getPath()));
            // The camera keeps the sound Base64-encoded under alarmSound.bytes; decoding it must
            // give back the file's exact bytes.
            assertArrayEquals(sound, Base64.getDecoder().decode(camera.getSetting("alarmSound.bytes")));
            // Sending the same file a second time yields code -1 with error 1, so a sound is
            // stored only once.
            assertArrayEquals(new int[]{-1, 1}, send(handle, RemoteConfigUtils.Audio_Type_Custom, file.getPath()));

            // The default type sends an empty path and succeeds with {0, 0}.
            assertArrayEquals(new int[]{0, 0}, send(handle, RemoteConfigUtils.Audio_Type_Default, ""));
            // Choosing the default sound removes the stored bytes, so the setting reads as null.
            assertNull(camera.getSetting("alarmSound.bytes"));
            // A path that does not exist fails with error -95; only the error element is checked.
            assertEquals(-95, send(handle, RemoteConfigUtils.Audio_Type_Custom, "/no/such/file.mp3")[1]);
        }
    }
}
