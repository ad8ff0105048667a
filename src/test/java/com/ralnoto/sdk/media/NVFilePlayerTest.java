/*
 * Writes a 50-frame recording to the app cache, checks its file info, then plays it through
 * NVFilePlayer onto a GLFisheyeView. The test counts the frames the view renders and collects
 * progress values that the player posts to a main-looper Handler. Pausing must freeze the frame
 * count. After resetTimeIndex(90) and resumePlay, progress must reach 100, while the first value
 * recorded stayed below 90.
 */
package com.ralnoto.sdk.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** A local recording played with NVFilePlayer as the album player does: play, pause, seek, stop. */
@RunWith(RobolectricTestRunner.class)
public class NVFilePlayerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void playPauseSeekAndStopALocalRecording() throws Exception {
        File file = new File(context.getCacheDir(), "album.mp4");
        FakeCamera camera = new FakeCamera(1, "a", "b");
        StandInMp4.Writer writer = new StandInMp4.Writer(file, 320, 180, 40);
        for (int i = 0; i < 50; i++) {
            // Timestamps start at 1000 ms and step 40 ms, matching the writer's frame interval, so
            // frame 49 sits at 2960 ms.
            writer.addFrame(1000L + i * 40, camera.frame(1000L + i * 40, 320, 180), 320, 180);
        }
        assertTrue(writer.close());
        // 50 frames 40 ms apart span 2000 ms, and element 5 of the info array must equal that
        // span.
        assertEquals(2000, NVFilePlayer.getVideoFileInfoWithStartTime(0, file.getPath())[5]);

        List<Integer> progress = new ArrayList<>();
        NVFilePlayer player = new NVFilePlayer(context);
        GLFisheyeView view = new GLFisheyeView(context);
        player.setGlFishView(view);
        // Only messages with what 1010 and arg1 2 are kept, with their arg2 going into progress;
        // every message is reported as handled.
        player.GetHandler(new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 1010 && msg.arg1 == 2) {
                progress.add(msg.arg2);
            }
            return true;
        }));
        assertTrue(player.StartPlay(0, file.getPath(), false));
        HSMediaPlayerLiveTest.waitFor(() -> view.getFrameCount() > 3);

        player.pausePlay();
        // The first sleep lets any frame already in flight land before the count is taken; the
        // second gives a decoder that kept running time to draw more.
        Thread.sleep(100);
        long paused = view.getFrameCount();
        Thread.sleep(200);
        assertEquals(paused, view.getFrameCount());

        player.resetTimeIndex(90);
        player.resumePlay();
        HSMediaPlayerLiveTest.waitFor(() -> {
            // The handler is bound to the main looper, which Robolectric does not drain on its
            // own, so each poll idles it to deliver the queued progress messages.
            shadowOf(Looper.getMainLooper()).idle();
            return progress.contains(100);
        });
        assertTrue(progress.get(0) < 90);
        assertTrue(player.StopPlay());
    }
}
