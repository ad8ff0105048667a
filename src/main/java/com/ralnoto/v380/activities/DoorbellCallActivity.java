/*
 * Shows an incoming doorbell call and turns it into a live view or a closed screen. actionStart
 * passes only the device ID, the answer flag and the ring duration; doInOnCreateMethod reloads the
 * device from the database by that ID, then either answers at once or arms the ring timeout.
 * Answering logs in on a background thread and hands the handle to MediaPlayerActivity on the UI
 * thread. hangUp, a successful answer and onDestroy each clear the isShowingDoorbellCall flag.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDoorbellCallBinding;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.LogUtil;

/**
 * Someone rang a doorbell: the device's name with answer and hang-up; answering logs in to it and
 * opens its live view with the log-in handle. Unanswered, the call ends after playDuration. answer true answers at once (from the
 * floating call).
 */
public class DoorbellCallActivity extends BaseActivity<ActivityDoorbellCallBinding> {
    private static final String TAG = "DoorbellCallActivity";
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String KEY_ANSWER = "KEY_ANSWER";
    private static final String KEY_PLAY_DURATION = "KEY_PLAY_DURATION";

    private DeviceInfo mDeviceInfo;
    /**
     * Kept in one field so removeCallbacks cancels the same Runnable that postDelayed queued; a
     * new method reference each time would not match it.
     */
    private final Runnable mTimeout = this::hangUp;

    public static void actionStart(Context context, DeviceInfo deviceInfo, boolean isDeviceRestart, boolean answer,
                                   boolean isClickNotification, ObjectAlarmMessage alarmMessage, String logIndex, long playDuration) {
        Intent intent = new Intent(context, DoorbellCallActivity.class);
        // A null device sends ID 0; isDeviceRestart, isClickNotification, alarmMessage and
        // logIndex are only logged, never put in the intent.
        intent.putExtra(KEY_DEVICE_ID, deviceInfo != null ? deviceInfo.getnDevID() : 0);
        intent.putExtra(KEY_ANSWER, answer);
        intent.putExtra(KEY_PLAY_DURATION, playDuration);
        // Starting an activity from a non-Activity context, such as a service or receiver,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        LogUtil.i(TAG, "actionStart device=" + intent.getIntExtra(KEY_DEVICE_ID, 0) + " restart=" + isDeviceRestart
                + " notification=" + isClickNotification + " log=" + logIndex);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // Set before the lookup, so it is raised even when the lookup fails; hangUp clears it
        // again in that case.
        isShowingDoorbellCall = true;
        mDeviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(intent.getIntExtra(KEY_DEVICE_ID, 0));
        // Without a device there is nothing to name or log in to, so the call ends at once.
        if (mDeviceInfo == null) {
            hangUp();
            return;
        }
        String name = mDeviceInfo.getStrName();
        binding.tvDoorbellDeviceName.setText(name == null || name.isEmpty() ? getString(R.string.doorbell_default_nickname) : name);
        if (intent.getBooleanExtra(KEY_ANSWER, false)) {
            answer();
            return;
        }
        // An unanswered call ends after the given duration; with no extra this is 120000 ms, two
        // minutes.
        binding.getRoot().postDelayed(mTimeout, intent.getLongExtra(KEY_PLAY_DURATION, 120000L));
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_doorbell_hangup, R.id.btn_doorbell_answer};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_doorbell_answer) {
            answer();
        } else {
            hangUp();
        }
    }

    /** Logs in to the doorbell (as the video call does), then opens its live view with the handle. */
    private void answer() {
        // Cancels the ring timeout so it cannot close the screen during log-in; disabling the
        // button stops a second log-in from starting.
        binding.getRoot().removeCallbacks(mTimeout);
        binding.btnDoorbellAnswer.setEnabled(false);
        binding.tvDoorbellCallTips.setText(R.string.live_connecting);
        final DeviceInfo deviceInfo = mDeviceInfo;
        // LoginHelper.login blocks until it has a result, so it runs off the UI thread, and its
        // result is handled back on the UI thread.
        new Thread(() -> {
            LoginHandle loginHandle = LoginHelper.login(this, deviceInfo, 0);
            runOnUiThread(() -> {
                // If the call was hung up or the screen closed meanwhile, the handle is dropped
                // and no live view opens.
                if (isFinishing()) {
                    return;
                }
                // Only result code 256 counts as success; on failure the button is re-enabled for
                // a retry, but the ring timeout is not re-armed.
                if (loginHandle == null || loginHandle.getnResult() != 256) {
                    LogUtil.e(TAG, "answer: log-in failed " + (loginHandle == null ? "null" : loginHandle.getnResult()));
                    binding.tvDoorbellCallTips.setText(R.string.str_result_login_failed_title);
                    binding.btnDoorbellAnswer.setEnabled(true);
                    return;
                }
                isShowingDoorbellCall = false;
                MediaPlayerActivity.actionStart(this, deviceInfo, loginHandle, -1, 0);
                finish();
            });
        }, "DoorbellLogin").start();
    }

    private void hangUp() {
        binding.getRoot().removeCallbacks(mTimeout);
        isShowingDoorbellCall = false;
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers exits that bypass hangUp, so a queued timeout cannot run on a destroyed screen
        // and the flag never stays raised.
        binding.getRoot().removeCallbacks(mTimeout);
        isShowingDoorbellCall = false;
        super.onDestroy();
    }
}
