/*
 * Drives the player's SD-card replay tab against a fake camera whose recordings are added before
 * the tab opens. It checks the list for a picked date, playback, download, the speed tips, ruler
 * seeking, the empty state and the link to the recording settings. Each test first gives the
 * camera its recordings, then reaches the tab through openSdCardTab, which builds on openReplay.
 * pickDate changes the date through the calendar dialog, and list and item find rows by their
 * text. dragRuler turns a target time into a vertical drag on the ruler, and downloads are checked
 * by reading the mp4 files in the app's video folder.
 */
package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.ui.rulerview.BaseTimeRulerView;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Calendar;

/** The SD-card tab of the player: the camera's recordings of a date. */
public class ReplaySDCardTest extends LiveTestBase {
    private static final long HOUR = 3600_000L;
    /**
     * One day in milliseconds, 86,400,000; dragRuler takes the ruler's full height to span this
     * much time.
     */
    private static final long DAY = 24 * HOUR;
    private MediaPlayerActivity player;
    private View tab;

    /** Midnight of the day before yesterday. */
    private static Calendar pastDay() {
        // Calendar.add borrows across months: on the 1st of March in a non-leap year this gives
        // the 27th of February, at 00:00:00.000.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private void openSdCardTab() {
        player = openReplay();
        idleFor(500);
        // The replay screen may already open on the SD-card tab, and the tab bar is tapped only
        // when it has not.
        if (!player.isReplaySDCardTabSelected()) {
            tap(player.findViewById(R.id.ll_sd_card_tab));
            idleFor(1000);
        }
        tab = fragmentView(player, ReplaySDCardFragment.class);
        assertNotNull(tab);
    }

    private void pickDate(Calendar day) {
        tap(tab.findViewById(R.id.ll_date_selection));
        // The calendar opens on the current month, so a past day from the month before (today
        // being the 1st or 2nd) needs one "<" first; one step is enough because pastDay is only
        // two days back.
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            clickText(player, "<");
        }
        clickText(player, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        clickText(player, player.getString(R.string.str_confirm));
        idleFor(1000);
    }

    private GridView list() {
        return tab.findViewById(R.id.tgv_rec);
    }

    /**
     * Only the grid's laid-out children are searched, and the first row whose texts, joined, begin
     * with the prefix wins; with no such row the test fails with an AssertionError.
     */
    private View item(String startsWith) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View child = list().getChildAt(i);
            if (allTextsOf(child).startsWith(startsWith)) {
                return child;
            }
        }
        throw new AssertionError("no recording " + startsWith);
    }

    /**
     * Depth first: a view's own text comes before its children's, in child order, so a row's time
     * label leads the string when it is the first text in the row.
     */
    private static String allTextsOf(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(allTextsOf(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** Drags the time ruler from where its cursor stands to the time. */
    private static void dragRuler(BaseTimeRulerView ruler, long time) {
        // The finger starts at the ruler's vertical centre, and the distance is the time
        // difference scaled by height per day: for a 2400-pixel ruler, a target 30 minutes later
        // gives 1200 + 1,800,000 × 2400 / 86,400,000 = 1250. The events go straight to the ruler,
        // not through the window.
        float y = ruler.getHeight() / 2f;
        float to = y + (time - ruler.getCurrentTimeMillis()) * ruler.getHeight() / (float) DAY;
        long now = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 1, to, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, to, 0));
        idle();
    }

    @Test
    public void recordingsOfAPickedDatePlayDownloadGoOnAndSeek() {
        long tenOClock = pastDay().getTimeInMillis() + 10 * HOUR;
        // firmware that shows its recordings on a time ruler
        camera.settingVersion = 3;
        camera.addRecording(new FakeCamera.Recording(1, tenOClock, 4));
        camera.addRecording(new FakeCamera.Recording(2, tenOClock + HOUR, 1800));
        // This recording is a minute old, so it falls on today and stays out of the past day's
        // list, which leaves two rows.
        camera.addRecording(new FakeCamera.Recording(3, System.currentTimeMillis() - 60_000L, 4));
        openSdCardTab();
        pickDate(pastDay());
        assertEquals(2, list().getAdapter().getCount());
        // the list of the day's events, in place of the time ruler
        tap(tab.findViewById(R.id.tv_event_group_mode));
        // play the one at ten, and download it
        touch(player, item("10:00"));
        waitUntil(() -> item("10:00").isActivated());
        tap(tab.findViewById(R.id.tv_download));
        waitUntil(() -> videos().length == 1 && StandInMp4.read(videos()[0]) != null);
        assertFalse(StandInMp4.read(videos()[0]).frames.isEmpty());
        // other speeds come with a cloud plan, which the camera has not
        tap(tab.findViewById(R.id.iv_play_speed));
        assertTrue(tab.findViewById(R.id.ll_play_speed_tips).isShown());
        // on the time ruler: the one at ten from its start; when it ends the next file plays on
        tap(tab.findViewById(R.id.tv_time_ruler_view_mode));
        BaseTimeRulerView ruler = tab.findViewById(R.id.time_ruler_view_vertical);
        // The drag lands half an hour before ten, where nothing is recorded; the wait that follows
        // expects the cursor to be carried into the first four seconds of the ten o'clock file.
        dragRuler(ruler, tenOClock - HOUR / 2);
        waitUntil(() -> ruler.getCurrentTimeMillis() >= tenOClock && ruler.getCurrentTimeMillis() < tenOClock + 4000);
        // The cursor reaching an hour after ten shows that the second file took over once the
        // first ended.
        waitUntil(() -> ruler.getCurrentTimeMillis() >= tenOClock + HOUR);
        // seek a quarter of an hour into the next one
        dragRuler(ruler, tenOClock + HOUR + HOUR / 4);
        // Ten minutes of slack on either side of 10:15 past the second file's start.
        waitUntil(() -> Math.abs(ruler.getCurrentTimeMillis() - (tenOClock + HOUR + HOUR / 4)) < 10 * 60_000L);
    }

    @Test
    public void aDateWithoutRecordingsShowsTheEmptyState() {
        camera.addRecording(new FakeCamera.Recording(3, System.currentTimeMillis() - 60_000L, 4));
        openSdCardTab();
        // Only today's recording is listed at first, and the past day then yields no rows.
        assertEquals(1, list().getAdapter().getCount());
        pickDate(pastDay());
        assertEquals(0, list().getAdapter().getCount());
        assertTrue(tab.findViewById(R.id.cl_no_rec_file_player_layout).isShown());
        // back to the live picture by the tab bar's Live
        tap(player.findViewById(R.id.tv_tab_live));
        assertTrue(player.isLiveTabSelected());
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
    }

    @Test
    public void miniatureRecordingsOfferTheRecordingSettings() {
        camera.settingVersion = 3;
        // today a normal recording; the day before yesterday a miniature one
        camera.addRecording(new FakeCamera.Recording(3, System.currentTimeMillis() - 60_000L, 4));
        camera.addRecording(new FakeCamera.Recording(1, pastDay().getTimeInMillis() + 10 * HOUR, 600, 4));
        openSdCardTab();
        assertEquals(1, list().getAdapter().getCount());
        // With today's normal recording shown, the settings link stays hidden; it appears only for
        // the past day's miniature one.
        assertFalse(tab.findViewById(R.id.tv_recording_setting).isShown());
        pickDate(pastDay());
        View setting = tab.findViewById(R.id.tv_recording_setting);
        assertTrue(setting.isShown());
        tap(setting);
        waitUntil(() -> Shadows.shadowOf(player).peekNextStartedActivity() != null);
        Intent settings = Shadows.shadowOf(player).getNextStartedActivity();
        assertEquals(DeviceConfigSettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(6, settings.getIntExtra(DeviceConfigSettingActivity.KEY_SETTING_TYPE, 0));
    }

    private static File[] videos() {
        // listFiles returns null when the folder does not exist, so an empty array stands in and
        // the length checks still work.
        File[] files = new File(GlobalDefines.getVideoFilePath()).listFiles((d, n) -> n.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }
}
