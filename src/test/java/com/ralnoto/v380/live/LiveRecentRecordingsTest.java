/*
 * Checks the live tab's recent cloud recordings and its full-screen mode. The first test binds a
 * cloud plan to the camera and places two recordings on the server. It then follows a tap on one
 * into the cloud replay, where only that recording is marked. The second test leaves the camera
 * without a plan and drives the rotation by hand: it sets the screen qualifiers and passes the new
 * configuration to the player's onConfigurationChanged.
 */
package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.LiveRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The live tab's recent cloud recordings and its full screen. */
public class LiveRecentRecordingsTest extends LiveTestBase {

    @Test
    public void aCameraWithABoundPlanShowsItsRecentRecordingsAndATapReplaysOne() {
        // A plan bound to this camera by deviceId and settingVersion 3 on the camera are set
        // before the player opens. Recordings 1200 s and 600 s before now give two entries in a
        // known order.
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("7 days", "1.00", 1, 30, 7, 0, 0), 1);
        plan.deviceId = DID;
        camera.settingVersion = 3;
        long now = System.currentTimeMillis() / 1000;
        LiveRoutes.CloudRecording older = LiveRoutes.addCloudRecording(DID, now - 1200, 4, 0);
        LiveRoutes.CloudRecording newer = LiveRoutes.addCloudRecording(DID, now - 600, 4, 0);
        MediaPlayerActivity player = openLive();
        View live = fragmentView(player, LivePlayerFragment.class);
        waitUntil(() -> live.findViewById(R.id.ll_recent_recordings).isShown());
        RecyclerView list = live.findViewById(R.id.rv_recent_recordings);
        // Extra idle lets the adapter fill after the section shows; one item is expected per
        // recording.
        idleFor(500);
        assertEquals(2, list.getAdapter().getItemCount());
        // newest first
        assertTrue(timeOf(list, 0).endsWith(hhmm(newer.startTime)));
        assertTrue(timeOf(list, 1).endsWith(hhmm(older.startTime)));
        // the older one: the cloud replay opens at it and plays it
        tap(list.getChildAt(1).findViewById(R.id.iv_thumbnail));
        idleFor(1000);
        View cloud = fragmentView(player, ReplayCloudFragment.class);
        assertTrue(cloud.isShown());
        // Confirm closes the dialog shown on opening the cloud replay, and the group-mode switch
        // then shows the grid holding both recordings.
        tapText(player, player.getString(R.string.str_confirm));
        tap(cloud.findViewById(R.id.tv_event_group_mode));
        GridView recordings = cloud.findViewById(R.id.tgv_rec);
        assertEquals(2, recordings.getAdapter().getCount());
        // Here HH:mm uses the default time zone. Each grid row must be activated exactly when its
        // first child's text starts with the older recording's time, and the two recordings are 10
        // minutes apart, so only one row matches.
        String at = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(older.startTime * 1000));
        for (int i = 0; i < recordings.getChildCount(); i++) {
            View row = recordings.getChildAt(i);
            assertEquals(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString().startsWith(at), row.isActivated());
        }
    }

    private static String timeOf(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_time)).getText().toString();
    }

    /** A recording's time as the list shows it (China time, as the first commit's adapter writes it). */
    private static String hhmm(long epochSeconds) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("HH:mm");
        // The zone is fixed at GMT+8 whatever the test machine's own zone is.
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8:00"));
        return format.format(new java.util.Date(epochSeconds * 1000));
    }

    @Test
    public void fullScreenFillsTheScreenWithThePictureAndBackLeavesIt() {
        // a camera without a cloud plan: no recent recordings, though the server holds one
        LiveRoutes.addCloudRecording(DID, System.currentTimeMillis() / 1000 - 600, 4, 0);
        MediaPlayerActivity player = openLive();
        View live = fragmentView(player, LivePlayerFragment.class);
        idleFor(1000);
        assertFalse(live.findViewById(R.id.ll_recent_recordings).isShown());
        tap(live.findViewById(R.id.btn_full_screen));
        // The button only requests landscape; the player's layout changes only once the test sets
        // the land qualifier and passes the new configuration on.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        // the phone turns: Android hands the player the new configuration (it handles orientation itself)
        RuntimeEnvironment.setQualifiers("+land");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        idle();
        // In landscape the top bar and the talk button are hidden, and the button's label becomes
        // the exit full screen text.
        assertFalse(player.findViewById(R.id.cl_top_bar).isShown());
        assertFalse(live.findViewById(R.id.btn_talk).isShown());
        assertEquals(player.getString(R.string.live_exit_full_screen), ((TextView) live.findViewById(R.id.btn_full_screen)).getText().toString());
        // Back while in full screen requests portrait rather than closing the player; the same
        // qualifier step then brings the bar and the talk button back.
        player.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        player.onConfigurationChanged(player.getResources().getConfiguration());
        idle();
        assertTrue(player.findViewById(R.id.cl_top_bar).isShown());
        assertTrue(live.findViewById(R.id.btn_talk).isShown());
    }
}
