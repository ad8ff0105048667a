package com.ralnoto.v380.live;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.LiveRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts where the live part's screens are reached: a camera on the home screen, tapped. */
public abstract class LiveTestBase extends AppTestBase {
    static final int DID = 41001;
    static final String NICKNAME = "Front door";
    ServerData.Device device;
    FakeCamera camera;
    final List<String> statusTexts = new ArrayList<>();
    private MediaPlayerActivity opened;

    @Before
    public void addTheCamera() {
        // screens an earlier test left open leave the app, as Android would have ended them
        ActivityManager.getActivityManager().finishAllActivity();
        device = addCamera(DID, NICKNAME);
        camera = CameraRegistry.get(DID);
        onWifi();
        // the user let the app save pictures and videos
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void clearCameras() {
        // the user leaves the player: its streams end
        if (opened != null) {
            opened.stopPlayAndReleasePlayer();
        }
        CameraRegistry.clear();
        // the server stand-in keeps its plans and recordings: the camera's go with it
        LiveRoutes.recordings.removeIf(r -> r.deviceId == DID);
        CloudRoutes.services.removeIf(s -> s.deviceId == DID);
        LiveRoutes.freePlans.remove(DID);
    }

    /** Home after log-in, a tap on the camera: the player it opens. */
    MediaPlayerActivity openPlayer() {
        HomePageActivity home = tapCamera();
        MediaPlayerActivity player = nextActivity(home);
        idleFor(20);
        opened = player;
        return player;
    }

    /** The player once it plays live. */
    MediaPlayerActivity openLive() {
        MediaPlayerActivity player = openPlayer();
        waitUntil(() -> text(player, R.id.tv_play_status).equals(player.getString(R.string.live_playing)));
        return player;
    }

    /** The player, once playing, switched to its replay tab. */
    MediaPlayerActivity openReplay() {
        MediaPlayerActivity player = openLive();
        tap(player.findViewById(R.id.tv_tab_replay));
        // on the first visit a guide lies over the replay screen: the user reads it and taps Confirm
        idleFor(500);
        View guide = player.findViewById(R.id.tv_guide_known);
        if (guide != null) {
            touch(player, guide);
        }
        return player;
    }

    /** The view of the player's fragment of this type, or null. */
    static View fragmentView(MediaPlayerActivity player, Class<? extends Fragment> type) {
        View view = null;
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                view = f.getView();
            }
        }
        return view;
    }

    /** Home after log-in, and a tap on the camera; the home screen. */
    HomePageActivity tapCamera() {
        HomePageActivity home = startLoggedIn();
        idleFor(500);
        recordStatusTexts();
        clickText(home, NICKNAME);
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        return home;
    }

    /** Keeps each text the live tab's status line shows, from its creation on. */
    private void recordStatusTexts() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityCreatedCallback() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof MediaPlayerActivity) {
                    recordStatusTexts((MediaPlayerActivity) activity);
                }
            }
        });
    }

    private void recordStatusTexts(MediaPlayerActivity player) {
        player.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
                TextView status = v.findViewById(R.id.tv_play_status);
                if (status != null) {
                    statusTexts.add(status.getText().toString());
                    status.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            statusTexts.add(s.toString());
                        }
                    });
                }
            }
        }, false);
    }

    /**
     * A finger's tap at the view's centre, sent through its activity's window, so that a view
     * drawn over it there takes the tap instead (a click goes to the view whatever covers it).
     */
    static void touch(Activity activity, View view) {
        idleFor(600);
        reachable(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        touch(activity, MotionEvent.ACTION_UP, x, y);
        idleFor(300);
    }

    /** One touch event through the activity's window at (x, y) in it. */
    static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idleFor(20);
        }
    }

    private abstract static class ActivityCreatedCallback implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
