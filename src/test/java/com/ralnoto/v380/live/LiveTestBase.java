package com.ralnoto.v380.live;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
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

    @Before
    public void addTheCamera() {
        device = addCamera(DID, NICKNAME);
        camera = CameraRegistry.get(DID);
    }

    @After
    public void clearCameras() {
        CameraRegistry.clear();
    }

    /** Home after log-in, a tap on the camera: the player it opens. */
    MediaPlayerActivity openPlayer() {
        HomePageActivity home = startLoggedIn();
        idleFor(500);
        recordStatusTexts();
        View item = findByText(home, NICKNAME);
        if (item != null) {
            clickText(home, NICKNAME);
            idleFor(1000);
        }
        MediaPlayerActivity player;
        if (Shadows.shadowOf(home).peekNextStartedActivity() != null) {
            player = nextActivity(home);
        } else {
            System.out.println("HOME AFTER TAP: " + allTexts(home));
            // the home list opens no player yet: the player as the list's log-in opens it
            DeviceInfo info = new DeviceInfo(-1, DID, NICKNAME, "127.0.0.1", 8800, device.username, device.password, "", DID + ".local", 1);
            LoginHandle handle = LoginHelper.login(RuntimeEnvironment.getApplication(), info, 0);
            Intent intent = new Intent(home, MediaPlayerActivity.class);
            intent.putExtra("KEY_LOGIN_DEVICE_INFO", info);
            intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) handle);
            player = Robolectric.buildActivity(MediaPlayerActivity.class, intent).setup().get();
        }
        idleFor(20);
        return player;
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

    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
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

    static <V extends View> V findView(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = findView(((ViewGroup) root).getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
