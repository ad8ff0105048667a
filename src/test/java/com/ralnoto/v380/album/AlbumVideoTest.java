/*
 * Opens the newer of two recordings from the album's videos tab in AlbumPlayVideoActivity and
 * drives its controls in order. It checks a pause that holds across a leave-and-return of the app,
 * then resume, the sound toggle, a screenshot, next file and previous file. Playback is measured
 * by the GLFisheyeView's frame count, which grows while playing and holds while paused. The sound
 * state is read from the activity's private NVFilePlayer field by reflection.
 */
package com.ralnoto.v380.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.NVFilePlayer;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;

/** A video of the album played through NVFilePlayer and its stand-in: pause, sound, screenshot, next and previous. */
public class AlbumVideoTest extends AlbumTestBase {

    @Test
    public void aVideoPlaysPausesMutesTakesAScreenshotAndStepsToTheNextAndPrevious() throws Exception {
        // Sixty frames 40 ms apart give each file a 2400 ms length, the end time checked below.
        File older = video("1001_20240101080000.mp4", 1001, 60, 1_700_000_000_000L);
        File newer = video("1001_20240102080000.mp4", 1001, 60, 1_700_000_100_000L);
        AlbumActivity album = openAlbum();
        showVideos(album);
        // Newest first, position 0 of the videos tab is the newer file.
        clickItem(album, 1, 0);
        Activity player = nextActivity(album);
        assertTrue(player instanceof AlbumPlayVideoActivity);
        TextView title = player.findViewById(R.id.tv_album_play_video_title);
        assertEquals(newer.getName(), title.getText().toString());
        assertEquals(GlobalDefines.getVideoDurationHourDateFormat().format(2400L),
                ((TextView) player.findViewById(R.id.tv_album_play_video_end_time)).getText().toString());
        GLFisheyeView view = (GLFisheyeView) ((ViewGroup) player.findViewById(R.id.fl_album_player_container)).getChildAt(0);
        // More than two drawn frames shows decoding reached the view.
        waitFor(() -> view.getFrameCount() > 2);

        tap(player.findViewById(R.id.iv_album_play_video_play_or_pause));
        assertEquals(player.getString(R.string.str_alarm_message_play), ((TextView) player.findViewById(R.id.tv_album_play_video_play_or_pause)).getText().toString());
        // The count must not move across 300 ms of idle time while paused.
        long paused = view.getFrameCount();
        idleFor(300);
        assertEquals(paused, view.getFrameCount());
        // the user leaves the app and comes back: the video stays paused
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // The calls follow the order Android uses when the app goes to the background and comes
        // back.
        instrumentation.callActivityOnPause(player);
        instrumentation.callActivityOnStop(player);
        instrumentation.callActivityOnRestart(player);
        instrumentation.callActivityOnStart(player);
        instrumentation.callActivityOnResume(player);
        idleFor(300);
        assertEquals(player.getString(R.string.str_alarm_message_play), ((TextView) player.findViewById(R.id.tv_album_play_video_play_or_pause)).getText().toString());
        assertEquals(paused, view.getFrameCount());
        tap(player.findViewById(R.id.iv_album_play_video_play_or_pause));
        waitFor(() -> view.getFrameCount() > paused + 2);

        // The player is private to the activity, so its audio flag is read through reflection
        // after each tap.
        Field field = AlbumPlayVideoActivity.class.getDeclaredField("mNVFilePlayer");
        field.setAccessible(true);
        tap(player.findViewById(R.id.iv_album_play_video_vertical_voice));
        assertFalse(((NVFilePlayer) field.get(player)).m_bEnableAudio);
        tap(player.findViewById(R.id.iv_album_play_video_vertical_voice));
        assertTrue(((NVFilePlayer) field.get(player)).m_bEnableAudio);

        // This test saved no photo, so the image folder's one file must be the screenshot.
        tap(player.findViewById(R.id.iv_album_play_video_vertical_screenshot));
        assertEquals(player.getString(R.string.str_screenshot_success), latestToast());
        String[] shots = new File(GlobalDefines.getImageFilePath()).list();
        assertEquals(1, shots.length);
        assertTrue(shots[0], shots[0].endsWith(".jpg"));

        // Next steps down the newest-first list, from the newer file to the older.
        tap(player.findViewById(R.id.iv_album_play_video_next_file));
        assertEquals(older.getName(), title.getText().toString());
        long atNext = view.getFrameCount();
        // the player takes one file change each 500 ms (of the phone's clock): the next file plays that long
        waitFor(() -> view.getFrameCount() > atNext + 15);
        tap(player.findViewById(R.id.iv_album_play_video_previous_file));
        assertEquals(newer.getName(), title.getText().toString());
    }
}
