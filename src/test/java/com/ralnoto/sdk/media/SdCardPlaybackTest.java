/*
 * Logs in to a registered FakeCamera that holds two recordings and lists that day's SD-card files.
 * It then plays the first segment with HSMediaPlayer, seeks inside it and continues to the second.
 * Progress comes back through the IPlaybackCallback, which stores the latest time and the finish
 * type. The waits poll those two stored values.
 */
package com.ralnoto.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileParam;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** SD-card recordings as the playback screen uses them: list a day, play one, seek, go on to the next. */
@RunWith(RobolectricTestRunner.class)
public class SdCardPlaybackTest {
    private static final int DID = 41002;
    private final Context context = RuntimeEnvironment.getApplication();
    private HSMediaPlayer player;

    @After
    public void tearDown() {
        // Stopping playback and clearing the registry keep this player's work and this camera from
        // reaching the next test.
        if (player != null) {
            player.stopPlayBack();
        }
        CameraRegistry.clear();
    }

    @Test
    public void listPlaySeekAndNextSegment() throws Exception {
        // 01:00:00.000 of the current day is the base time; both recordings are placed relative to
        // it, the second one minute later.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 1);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        FakeCamera camera = CameraRegistry.add(new FakeCamera(DID, "admin", "pw"));
        camera.addRecording(new FakeCamera.Recording(1, start, 3));
        camera.addRecording(new FakeCamera.Recording(2, start + 60000, 1));
        LoginHandle handle = LoginHelper.login(context, new DeviceInfo(-1, DID, "cam", "127.0.0.1", 8800, "admin", "pw", "", "d", 1), 0);

        List<RecordVideoInfo> files = new ArrayList<>();
        // The query runs from 00:00:00 to 23:59:59 of that day, so both recordings fall inside it.
        RecordFileParam param = new RecordFileParam(0, 2, 0, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 23, 59, 59);
        // Every list the callback hands over is appended, and two recordings must be collected in
        // all.
        assertEquals(256, RecordFileHelper.getRecordVideoInTFCard(handle, 0, param, false, (total, count, list) -> files.addAll(list)));
        assertEquals(2, files.size());

        long[] lastTime = new long[1];
        int[] finished = new int[1];
        player = new HSMediaPlayer(context, false);
        player.fisheyeView = new GLFisheyeView(context);
        player.setTimeCallback(new IPlaybackCallback() {
            @Override
            public void setTime(long time) {
                lastTime[0] = time;
            }

            @Override
            public void onReceiveFinishMSG(int type) {
                finished[0] = type;
            }
        });
        RecSegment first = files.get(0).getRecSegment();
        assertTrue(player.StartPlayBackSegment(0, handle, first, first.getNvtStartTime(), true, 0, false, 1f, 0, 0));
        HSMediaPlayerLiveTest.waitFor(() -> lastTime[0] >= start);
        // The first reported time must fall in the first recording's window, before start + 3000.
        assertTrue(lastTime[0] < start + 3000);

        // Seeking 2500 ms into the first segment; the wait below needs the reported time to reach
        // that point.
        assertTrue(player.Seek2TimeSegment(0, handle, first, new com.ralnoto.sdk.objects.NVTime(start + 2500, false), false, 1f));
        HSMediaPlayerLiveTest.waitFor(() -> lastTime[0] >= start + 2500);

        RecSegment second = files.get(1).getRecSegment();
        // Continuing to the second segment must report its time, start + 60000, and then a finish
        // of type 2.
        assertTrue(player.ContinueNextSegment(0, handle, second, second.getNvtStartTime()));
        HSMediaPlayerLiveTest.waitFor(() -> lastTime[0] >= start + 60000);
        HSMediaPlayerLiveTest.waitFor(() -> finished[0] == 2);
    }
}
