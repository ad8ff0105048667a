/*
 * Opens the live tab against a fake camera and checks each control both on screen and from the
 * camera's side. These checks cover frames reaching the fisheye view, talk packets, pan, stream
 * type, and files written to the album folders. Most tests start through openLive() and then poll
 * with waitUntil or idle for set times, because the camera's answers arrive asynchronously. The
 * password test instead changes the camera's password first, so the player only opens once the
 * login dialog is filled in.
 */
package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The live tab of the player, from a camera on the home screen. */
public class LivePlayerTest extends LiveTestBase {

    @Test
    public void watchLiveVideo() {
        MediaPlayerActivity player = openLive();
        // The first recorded status is the connecting text; once openLive returns, the overlays
        // shown while connecting must be hidden.
        assertEquals(player.getString(R.string.live_connecting), statusTexts.get(0));
        // playing: the connecting overlay over the picture is gone
        assertFalse(player.findViewById(R.id.cl_skeleton_layout).isShown());
        assertFalse(player.findViewById(R.id.lav_connecting).isShown());
        GLFisheyeView view = findView(player.findViewById(R.id.fl_player_container), GLFisheyeView.class);
        // Takes a snapshot of the frame count. Waiting for more than two new frames shows the
        // picture keeps updating, and the last frame's width must match the camera's.
        long frames = view.getFrameCount();
        waitUntil(() -> view.getFrameCount() > frames + 2);
        assertEquals(camera.frameWidth(), view.getLastWidth());
    }

    @Test
    public void wrongCameraPasswordAsksForItAgain() {
        camera.setPassword("changed");
        HomePageActivity home = tapCamera();
        // With the stored password now wrong, no activity starts; home shows a login dialog naming
        // the camera instead.
        assertNull(Shadows.shadowOf(home).peekNextStartedActivity());
        assertTrue(allTexts(home), allTexts(home).contains("Log in to camera " + DID));
        // the user types the camera's new password: the player opens
        View dialog = findByText(home, "Log in to camera " + DID).getRootView();
        List<EditText> fields = new ArrayList<>();
        collect(dialog, EditText.class, fields);
        // The new password goes into the last EditText that collect finds in the dialog.
        type(fields.get(fields.size() - 1), "changed");
        clickText(home, home.getString(R.string.str_confirm));
        // Polls up to 30 times at 100 ms each, three seconds in all, for the player to be started
        // after the password is confirmed.
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        MediaPlayerActivity player = nextActivity(home);
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
    }

    /**
     * Walks the tree depth first, root included, and adds every view of the given type in child
     * order.
     */
    private static <V extends View> void collect(View root, Class<V> type, List<V> out) {
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, out);
            }
        }
    }

    @Test
    public void talkOnAndOff() {
        MediaPlayerActivity player = openLive();
        TextView talk = player.findViewById(R.id.btn_talk);
        tap(talk);
        assertEquals(player.getString(R.string.live_talk_stop), talk.getText().toString());
        waitUntil(() -> camera.getTalkPackets() > 0);
        tap(talk);
        assertEquals(player.getString(R.string.live_talk), talk.getText().toString());
        // After talk stops, 100 ms lets packets already sent arrive; the count must then stay the
        // same over the next 300 ms.
        idleFor(100);
        int packets = camera.getTalkPackets();
        idleFor(300);
        assertEquals(packets, camera.getTalkPackets());
    }

    @Test
    public void ptzMove() {
        MediaPlayerActivity player = openLive();
        View right = player.findViewById(R.id.btn_ptz_right);
        reachable(right);
        // A down event and an up event 100 ms later at point (1,1) make one press of the right
        // button, which must pan the camera.
        long now = SystemClock.uptimeMillis();
        right.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        right.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(camera.getPan() > 0);
    }

    @Test
    public void switchHdSd() {
        MediaPlayerActivity player = openLive();
        TextView stream = player.findViewById(R.id.btn_stream);
        tap(stream);
        // One tap switches the camera to SD and relabels the button. The view must then get frames
        // at the camera's width before a second tap returns to HD.
        assertEquals(FakeCamera.STREAM_SD, camera.getStreamType());
        assertEquals(player.getString(R.string.live_stream_sd), stream.getText().toString());
        GLFisheyeView view = findView(player.findViewById(R.id.fl_player_container), GLFisheyeView.class);
        waitUntil(() -> view.getLastWidth() == camera.frameWidth());
        tap(stream);
        assertEquals(FakeCamera.STREAM_HD, camera.getStreamType());
    }

    @Test
    public void screenshotGoesToTheAlbum() {
        MediaPlayerActivity player = openLive();
        tap(player.findViewById(R.id.btn_screenshot));
        // Screenshots are matched by the camera id followed by an underscore and the .jpg suffix;
        // exactly one non-empty file must appear.
        File[] shots = new File(GlobalDefines.getImageFilePath()).listFiles((d, n) -> n.startsWith(DID + "_") && n.endsWith(".jpg"));
        assertEquals(1, shots.length);
        assertTrue(shots[0].length() > 0);
    }

    @Test
    public void recordLeavesAnMp4() {
        MediaPlayerActivity player = openLive();
        TextView record = player.findViewById(R.id.btn_record);
        tap(record);
        assertEquals(player.getString(R.string.live_record_stop), record.getText().toString());
        // Recording for 400 ms before stopping must leave one mp4 that StandInMp4.read can parse
        // with at least one frame.
        idleFor(400);
        tap(record);
        assertEquals(player.getString(R.string.live_record), record.getText().toString());
        File[] videos = new File(GlobalDefines.getVideoFilePath()).listFiles((d, n) -> n.startsWith(DID + "_") && n.endsWith(".mp4"));
        assertEquals(1, videos.length);
        StandInMp4.Content content = StandInMp4.read(videos[0]);
        assertNotNull(content);
        assertFalse(content.frames.isEmpty());
    }
}
