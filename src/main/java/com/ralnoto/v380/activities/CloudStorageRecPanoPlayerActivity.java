/*
 * Reuses the recording player and only turns on fisheye mode. Its actionStart passes its own class
 * to the shared starter, and setUpView runs inside the parent's onCreate before playback begins.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.RecordFileInfo;

import java.util.ArrayList;

/**
 * Plays a cloud recording of a panoramic (fisheye) camera: the recording player with the fisheye
 * view turned on.
 */
public class CloudStorageRecPanoPlayerActivity extends CloudStorageRecNormalPlayerActivity {
    public static void actionStart(Activity activity, ArrayList<RecordFileInfo> recFileList, int deviceID, int position,
                                   LoginHandle loginHandle, int userID, String accessToken, String ecsIP, int ecsPort,
                                   String ecsIP2, int ecsPort2) {
        actionStart(activity, CloudStorageRecPanoPlayerActivity.class, recFileList, deviceID, position, loginHandle, userID,
                accessToken, ecsIP, ecsPort, ecsIP2, ecsPort2);
    }

    @Override
    protected void setUpView(GLFisheyeView glFisheyeView, HSMediaPlayer player) {
        // Called before the view is attached and before StartCloudPlayBack, so the first frames
        // already use fisheye mode.
        player.setFisheyeON(1);
    }
}
