/*
 * Registers a FakeCamera, redirects the alarm host to the stub server and asks
 * AlarmShortVideoManager to download an alarm's short video and merge it into one cache file. The
 * listener records the finished path and any state other than downloading. The test waits for
 * either one, then reads the merged file back and checks its frame count and start time.
 */
package com.ralnoto.sdk.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ralnoto.sdk.media.HSMediaPlayerLiveTest;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** An alarm's short video downloaded from the alarm server stand-in and merged into one file. */
@RunWith(RobolectricTestRunner.class)
public class AlarmShortVideoManagerTest {

    @After
    public void tearDown() {
        CameraRegistry.clear();
    }

    @Test
    public void downloadAndMergeAnAlarmVideo() throws Exception {
        CameraRegistry.add(new FakeCamera(44001, "admin", "pw"));
        OkHttpUtils.sHostOverrides.put("http://127.0.0.1:8883", StubServer.start().baseUrl());
        ObjectAlarmMessage message = new ObjectAlarmMessage();
        message.setnDevID(44001);
        message.setStrImageIp("127.0.0.1");
        message.setLSaveTime(1700000000L);
        message.setWidth(640);
        message.setHeight(360);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "alarm.mp4");
        String[] finished = new String[1];
        // 1 is the unchanged marker that the wait compares against; any state other than
        // STATE_DOWNLOADING overwrites it.
        int[] error = {1};

        int started = AlarmShortVideoManager.getInstance().startDownloadAlarmShortVideo(message, "token", "session", "client", file.getPath(),
                new AlarmShortVideoManager.DownloadMergerListener() {
                    @Override
                    public void onStateChange(int state, int errCode) {
                        if (state != STATE_DOWNLOADING) {
                            error[0] = state;
                        }
                    }

                    @Override
                    public void onDownloadFinish(String filePath) {
                        finished[0] = filePath;
                    }
                });
        // The start call itself must return 0; the outcome then arrives through the listener.
        assertEquals(0, started);
        // The wait ends on either the finish or a recorded state, so a failure ends it as well as
        // success.
        HSMediaPlayerLiveTest.waitFor(() -> finished[0] != null || error[0] != 1);
        assertEquals(file.getPath(), finished[0]);
        StandInMp4.Content merged = StandInMp4.read(file);
        assertNotNull(merged);
        assertEquals(25, merged.frames.size());
        // The save time 1700000000 is in seconds; the merged file's start must be the same instant
        // in milliseconds, 1700000000000.
        assertEquals(1700000000000L, merged.startMillis);
    }
}
