/*
 * Starts cloud playback of one recording. actionStart packs the recording list, position, login
 * handle, account and server values into the intent. onCreate builds a top bar, a 240dp video area
 * and a status line in code, then checks the list, position and login handle. If they pass, it
 * sets up the media player on a fisheye view and starts playback. Subclasses pass their own class
 * to the package-level actionStart and adjust the view through setUpView before it is attached.
 * Player status reaches the status line through a main-thread handler, and onDestroy stops and
 * releases the player.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.CommonTopBarNewBinding;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;

/**
 * Plays one cloud recording of the list the cloud storage screen hands over (the one at
 * position) from the recording server under the app's top bar (its name and back), and shows
 * whether it loads or plays.
 */
public class CloudStorageRecNormalPlayerActivity extends AppCompatActivity {
    private static final String TAG = "CloudStorageRecPlayer";
    /**
     * This is the message code the handler answers: arg1 of 0 shows playing, and any other value
     * shows connecting.
     */
    private static final int MSG_PLAY_STATUS = 1010;

    /**
     * This stays null until onCreate gets valid extras and is set back to null in onDestroy.
     * onDestroy checks it because onCreate can return before creating the player.
     */
    private HSMediaPlayer mHSMediaPlayer;
    private TextView mStatusView;

    public static void actionStart(Activity activity, ArrayList<RecordFileInfo> recFileList, int deviceID, int position,
                                   LoginHandle loginHandle, int userID, String accessToken, String ecsIP, int ecsPort,
                                   String ecsIP2, int ecsPort2) {
        actionStart(activity, CloudStorageRecNormalPlayerActivity.class, recFileList, deviceID, position, loginHandle, userID,
                accessToken, ecsIP, ecsPort, ecsIP2, ecsPort2);
    }

    /**
     * Shared by this class and the panoramic subclass: playerClass picks which activity opens.
     * Every key written here is read back in onCreate.
     */
    static void actionStart(Activity activity, Class<?> playerClass, ArrayList<RecordFileInfo> recFileList, int deviceID,
                            int position, LoginHandle loginHandle, int userID, String accessToken, String ecsIP, int ecsPort,
                            String ecsIP2, int ecsPort2) {
        Intent intent = new Intent(activity, playerClass);
        intent.putParcelableArrayListExtra("KEY_REC_FILE_LIST", recFileList);
        intent.putExtra("KEY_DEVICE_ID", deviceID);
        intent.putExtra("KEY_POSITION", position);
        intent.putExtra("KEY_LOGIN_HANDLE", loginHandle);
        intent.putExtra("KEY_USER_ID", userID);
        intent.putExtra("KEY_ACCESS_TOKEN", accessToken);
        intent.putExtra("KEY_ECS_IP", ecsIP);
        intent.putExtra("KEY_ECS_PORT", ecsPort);
        intent.putExtra("KEY_ECS_IP2", ecsIP2);
        intent.putExtra("KEY_ECS_PORT2", ecsPort2);
        activity.startActivity(intent);
    }

    /** 0 plain picture; the panoramic player turns the fisheye view on. */
    protected void setUpView(GLFisheyeView glFisheyeView, HSMediaPlayer player) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // the app's top bar: the recording's name and back
        CommonTopBarNewBinding topBar = CommonTopBarNewBinding.inflate(getLayoutInflater(), layout, true);
        topBar.btnLeftCommonTopBar.setOnClickListener(v -> finish());
        FrameLayout container = new FrameLayout(this);
        // The video area is 240 density-independent pixels high: 240 times the display density,
        // cut to an int, e.g. 720 pixels at density 3.
        layout.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (240 * getResources().getDisplayMetrics().density)));
        mStatusView = new TextView(this);
        mStatusView.setText(R.string.live_connecting);
        layout.addView(mStatusView);
        setContentView(layout);

        Intent intent = getIntent();
        ArrayList<RecordFileInfo> recFileList = intent.getParcelableArrayListExtra("KEY_REC_FILE_LIST");
        int position = intent.getIntExtra("KEY_POSITION", 0);
        LoginHandle loginHandle = intent.getParcelableExtra("KEY_LOGIN_HANDLE");
        // A missing list or login handle, or a position outside the list, shows the failure text
        // and leaves the player null. Nothing further runs, and onDestroy skips the release.
        if (recFileList == null || position < 0 || position >= recFileList.size() || loginHandle == null) {
            mStatusView.setText(R.string.str_connect_fail);
            return;
        }
        topBar.tvTextCommonTopBar.setText(recFileList.get(position).getStrFileName());
        mHSMediaPlayer = new HSMediaPlayer(getApplicationContext(), false);
        GLFisheyeView glFisheyeView = new GLFisheyeView(this);
        // The player draws into the fisheye view. setUpView gets both before the view joins the
        // container and before playback starts, so a subclass can configure them first.
        mHSMediaPlayer.setGlFishView(glFisheyeView);
        setUpView(glFisheyeView, mHSMediaPlayer);
        container.addView(glFisheyeView);
        // Status messages are handled on the main looper, so handleMessage can update the TextView
        // directly.
        mHSMediaPlayer.GetHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_PLAY_STATUS) {
                    mStatusView.setText(msg.arg1 == 0 ? R.string.live_playing : R.string.live_connecting);
                }
            }
        });
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);
        // Selects window 0 so that Player.CurrentSelPlayer() below returns that window's player.
        Player.SelectWindow(0);
        boolean started = mHSMediaPlayer.StartCloudPlayBack(Player.CurrentSelPlayer(), intent.getIntExtra("KEY_USER_ID", 0),
                intent.getIntExtra("KEY_DEVICE_ID", 0), intent.getStringExtra("KEY_ACCESS_TOKEN"),
                intent.getStringExtra("KEY_ACCESS_TOKEN"), intent.getStringExtra("KEY_ECS_IP"),
                intent.getIntExtra("KEY_ECS_PORT", 0), recFileList.get(position), true, loginHandle, 0, false);
        LogUtil.d(TAG, "StartCloudPlayBack position = " + position + ", started = " + started);
        // Only the start result is checked here; later states arrive through the handler.
        if (!started) {
            mStatusView.setText(R.string.str_connect_fail);
        }
    }

    @Override
    protected void onDestroy() {
        if (mHSMediaPlayer != null) {
            // Playback is stopped before the player is released. The field is then cleared so a
            // second pass does nothing.
            mHSMediaPlayer.StopCloudPlayBack();
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
        super.onDestroy();
    }
}
