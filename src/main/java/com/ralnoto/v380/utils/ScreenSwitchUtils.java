/*
 * Switches an activity between portrait and landscape in two ways: a sensor listener that follows
 * the phone once start() runs, and toggleScreen(), which flips the screen at once. toggleScreen
 * also mutes the sensor until resume() or start() clears mIsPaused. Both ways go through
 * setOrientation, which records mIsPortrait and asks the activity for a fixed orientation. The
 * activity reports the resulting configuration back through setFullScreen(boolean), which hides
 * the system bars or restores the visibility captured at construction.
 */
package com.ralnoto.v380.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;

/**
 * Turns a player screen between portrait and landscape: by the button (toggleScreen) or, while
 * started, by how the phone is held.
 */
public class ScreenSwitchUtils {
    private final Activity mActivity;
    private OrientationEventListener mOrientationListener;
    private boolean mIsPortrait = true;
    private boolean mIsPaused;
    /**
     * System UI visibility flags read in the constructor. Portrait restores exactly these, so
     * build the object before other code changes the bars.
     */
    private final int mOriginalOption;

    public ScreenSwitchUtils(Activity activity) {
        mActivity = activity;
        mOriginalOption = activity.getWindow().getDecorView().getSystemUiVisibility();
    }

    /** Starts following how the phone is held. */
    public void start() {
        mIsPaused = false;
        if (mOrientationListener == null) {
            mOrientationListener = new OrientationEventListener(mActivity) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (mIsPaused || orientation == ORIENTATION_UNKNOWN) {
                        return;
                    }
                    // Dead bands between the ranges keep the screen from flipping back and forth.
                    // For example, 90 or 270 degrees asks for landscape, 10 or 350 asks for
                    // portrait, and 45 or 315 changes nothing. Both landscape ranges request the
                    // same SCREEN_ORIENTATION_LANDSCAPE.
                    if ((orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300)) {
                        if (mIsPortrait) {
                            setOrientation(false);
                        }
                    } else if (orientation < 30 || orientation > 330) {
                        if (!mIsPortrait) {
                            setOrientation(true);
                        }
                    }
                }
            };
        }
        // Without an orientation sensor the listener stays disabled, and only toggleScreen turns
        // the screen.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        }
    }

    /** Follows the phone again after toggleScreen held the screen in place. */
    public void resume() {
        mIsPaused = false;
    }

    /**
     * The listener is disabled but kept, so a later start() enables the same instance again.
     */
    public void stop() {
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
    }

    public void toggleScreen() {
        // Pausing first stops the sensor from undoing the button's choice while the phone is still
        // held the old way.
        mIsPaused = true;
        setOrientation(!mIsPortrait);
    }

    public boolean isPortrait() {
        return mIsPortrait;
    }

    /** Tells which way the screen now stands, after a configuration change. */
    public void setFullScreen(boolean isLandscape) {
        mIsPortrait = !isLandscape;
        setFullScreen(mActivity, mOriginalOption, isLandscape);
    }

    private void setOrientation(boolean portrait) {
        mIsPortrait = portrait;
        mActivity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Hides the status and navigation bars in landscape; gives back originalOption in portrait. */
    public static void setFullScreen(Activity activity, int originalOption, boolean isLandscape) {
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        if (isLandscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(originalOption);
        }
    }
}
