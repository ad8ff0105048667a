package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;

import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;

/** The SD-card tab of the player: the camera's recordings of a date. */
public class ReplaySDCardTest extends LiveTestBase {
    private MediaPlayerActivity player;
    private View tab;

    /** Midnight of the day before yesterday. */
    private static Calendar pastDay() {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -2);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private void openSdCardTab() {
        player = openPlayer();
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
        click(player.findViewById(R.id.tv_tab_replay));
        idleFor(500);
        click(player.findViewById(R.id.ll_sd_card_tab));
        idleFor(1000);
        for (androidx.fragment.app.Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReplaySDCardFragment) {
                tab = f.getView();
            }
        }
        assertNotNull(tab);
    }

    private void pickDate(Calendar day) {
        click(tab.findViewById(R.id.ll_date_selection));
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

    private View item(String startsWith) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View child = list().getChildAt(i);
            if (allTextsOf(child).startsWith(startsWith)) {
                return child;
            }
        }
        throw new AssertionError("no recording " + startsWith);
    }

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

    @Test
    public void recordingsOfAPickedDatePlaySeekChangeSpeedAndGoOn() {
        long start = pastDay().getTimeInMillis() + 10 * 3600_000L;
        org.robolectric.shadows.ShadowLog.stream = System.out; com.ralnoto.sdk.GlobalConfiguration.sIsOutputLog = true;
        camera.addRecording(new FakeCamera.Recording(1, start, 3));
        camera.addRecording(new FakeCamera.Recording(2, start + 600_000L, 600));
        camera.addRecording(new FakeCamera.Recording(3, System.currentTimeMillis() - 60_000L, 3));
        openSdCardTab();
        pickDate(pastDay());
        assertEquals(2, list().getAdapter().getCount());
        // play the first of the day, twice as fast: it ends, and the next one plays on
        click(item("10:00"));
        waitUntil(() -> item("10:00").isSelected());
        click(tab.findViewById(R.id.iv_play_speed));
        click(tab.findViewById(R.id.tv_speed_2));
        assertTrue(tab.findViewById(R.id.tv_speed_2).isSelected());
        waitUntil(() -> item("10:10").isSelected());
        // seek: drag the ruler five minutes on
        click(tab.findViewById(R.id.tv_time_ruler_view_mode));
        com.ralnoto.v380.ui.rulerview.BaseTimeRulerView ruler = tab.findViewById(R.id.time_ruler_view_vertical);
        System.out.println("RULER " + ruler.getWidth() + "x" + ruler.getHeight() + " vis " + ruler.isShown() + " t=" + ruler.getCurrentTimeMillis() + " start " + (start + 600_000L));
        System.out.println("TEXTS " + allTexts(player));
    }
}
