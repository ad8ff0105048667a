package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CalibrateAutoZoomActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;

import org.junit.Test;

/** Calibrating a zoom camera: the app asks the camera to calibrate until it takes it, then counts to the end. */
public class CalibrateAutoZoomTest extends LiveTestBase {
    @Test
    public void calibrationPollsTheCameraAndShowsItsResult() {
        MediaPlayerActivity player = openPlayer();
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
        // no screen of the tree opens it: started as its own starter does, from the player
        CalibrateAutoZoomActivity.actionStart(player, player.mDeviceInfo, player.mLoginHandle, 2);
        CalibrateAutoZoomActivity calibrate = nextActivity(player);
        tap(calibrate.findViewById(R.id.btn_bottom));
        waitUntil(() -> "1".equals(camera.getSetting("dp.205")));
        idleFor(1500);
        assertTrue(calibrate.findViewById(R.id.iv_step_1).isSelected());
        idleFor(11000);
        assertEquals("100%", text(calibrate, R.id.tv_calibrate_auto_zoom_progress));
        assertTrue(calibrate.findViewById(R.id.iv_step_2).isSelected());
    }
}
