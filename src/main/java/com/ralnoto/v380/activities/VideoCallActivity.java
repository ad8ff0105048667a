/*
 * Runs a two-way video call screen with one device. For an incoming call it rings, logs in to the
 * device on a background LoginThread and starts the device stream in an HSMediaPlayer. Once the
 * user has answered and the stream is playing, it opens talk-back audio and streams the phone
 * camera to the device. For an outgoing call it plays at once with a login handle passed in by the
 * caller. Worker threads and network callbacks report back through numbered messages that
 * handleMessage dispatches, and generation counters let newer work discard stale results. Most
 * exit paths go through reject(), which publishes an MQTT hang-up and ends in the finish message
 * that tears everything down.
 */
package com.ralnoto.v380.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttVideoCallFinish;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityVideoCallBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.VideoCallInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.SettingFailToLoginDialog;
import com.ralnoto.v380.sdk.manager.Camera2Manager;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CameraPreviewPopupWindow;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.ui.MandatoryOtaDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.utils.CustomViewUtil;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestAnswerAndHangupConfigInfo;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallActivity extends BaseActivity<ActivityVideoCallBinding> {
    private static final String TAG = "VideoCallActivity";
    /**
     * Device on the other end of the call, read from the launch extras. reject and onPause skip
     * all network work while it is null. The password prompt writes the credentials the user types
     * straight into this object.
     */
    public DeviceInfo mDeviceInfo = null;
    private static final String KEY_IS_ACCEPT_CALL = "is_accept_call";
    /**
     * Bundle keys that UserConfigThread uses to return the new username and password in its 10409
     * message. handleMessage reads them back with the same keys, so both sides must change
     * together.
     */
    private static final String KEY_USERNAME = "new_user_name";
    private static final String KEY_PWD = "new_password";
    private static final String KEY_DEVICE_INFO = "device_info";
    private static final String KEY_LOGIN_HANDLE = "login_handle";
    /**
     * True when the screen opened for an incoming call, which shows ringing, a 60-second answer
     * timer and the answer button. False means the user placed the call, so playback starts at
     * once with the handle passed in. accept() uses it to decide whether there is a ringtone to
     * release.
     */
    private boolean isAcceptCall;
    private VideoCallInfo mCallInfo;
    private HSMediaPlayer mHSMediaPlayer;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Set by startLogin and cleared when the 10407 login result arrives. While it is set and
     * mCallInfo is non-null, further startLogin calls return without starting a second
     * LoginThread.
     */
    private boolean isBeLoggingIn;
    /**
     * Passed unchanged to DeviceAccountSetting.setAccountConfig. Nothing in this class assigns it,
     * so it stays 0.
     */
    private int nUserID = 0;
    /**
     * Which credential attempt the current login is. 1 uses the stored credentials, 2 follows a
     * retry with an empty admin password, and 3 follows a retry with the default password when the
     * Pro build flag is set. startLogin resets it to 1, and the -261/-260 branch advances it.
     */
    private int mLoginTimes = 1;
    /**
     * Counts 1103 login results since startLogin reset it. The first two trigger a pKey refresh
     * and a relogin; the third shows the failure dialog.
     */
    private int mLoginPKeyErrTimes = 0;
    /**
     * Generation counters. Each login or account-setting thread captures the value when it starts
     * and drops its results once the field has moved on. Bumping the counter is how stopLogin and
     * stopSetUserConfigThread cancel work; it never ends the thread itself.
     */
    private int mLoginThreadID = 0, mSetUserConfigThreadID = 0;
    /**
     * Login session that startPlay uses. For an outgoing call it comes from the intent; for an
     * incoming call LoginThread stores it on success, from its own thread. startLogin clears it
     * before logging in again.
     */
    private LoginHandle mLoginHandle;
    private List<DeviceInfoWithAlarmMessage> currentList;
    /**
     * Index of the device in DeviceManager's group list, or -1 when absent. startLogin computes
     * it, and it is echoed back in the success bundle as KEY_REFRESH_LIST_SINGLE_ITEM_POSITION.
     */
    private int mPosition;
    /**
     * Timer and task for the 60-second answer timeout. Both are nulled on cancel, because a
     * cancelled TimerTask cannot be scheduled again.
     */
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Set when the user answers, or at once for an outgoing call, and cleared on teardown.
     * accept() proceeds only when this flag and isPlaying are both true. onResume uses it to
     * decide whether to restart talk-back and the camera.
     */
    public boolean isAccepted;
    /**
     * mIsShowFailToLoginDlg records that the user typed credentials in the password prompt, so the
     * next successful login saves them. mIsVideoCallReady becomes true only when the device
     * answers the video call request with 1000. resumeVideoCall starts the phone camera only after
     * that.
     */
    private boolean mIsShowFailToLoginDlg = false, mIsVideoCallReady;
    private CommonBottomDialog commonBottomDialog;
    private PopupWindow mSetPwdPopupWindow;
    /**
     * Call id taken from the incoming VideoCallInfo and sent with every MQTT hang-up and with
     * requestVideoCall. It stays 0 when no call info was passed.
     */
    private long mCallId = 0;
    private UserConfigThread mUserConfigThread;
    /**
     * Play window index. Nothing here changes it from 0, and startPlay, the fisheye view and the
     * signal label all use it.
     */
    private int mSelectedWindowIndex = 0;
    /**
     * Remembers that signal info has arrived. The 1010 playing status then reveals the signal
     * label once the video becomes visible.
     */
    private boolean shouldShowWifiSignal = false;
    /**
     * 10-second timer, started for outgoing calls and for each video call request. It is cancelled
     * when the device answers 1000 or on teardown; if it fires, the call is hung up.
     */
    private Timer mRequestCallTimeoutTimer;
    /**
     * True after the player reports status 0 in message 1010, and false after status 1 or 6. Both
     * accept() and startVideoCall require it.
     */
    private boolean isPlaying;
    /**
     * Set when the device answers the video call request with anything other than 1000. reject()
     * then skips the MQTT hang-up and finishes with RESULT_NO_NEED_VIDEO_HANGUP. onPause also
     * skips its hang-up, and stopSpeakAndHandup skips hangupVideoCall.
     */
    private boolean isBeRejectedByDevice = false;
    private HSMediaPlayer.ResponseCallback responseCallback;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background apart from the first resume.
     */
    private boolean isOnPause = false;
    private CameraPreviewPopupWindow mCameraPreviewPopupWindow;
    /**
     * Id of the last camera frame handed to the player. While sending is off, the preview window
     * is told to target this id.
     */
    private int sendVideoFrameId = 0;
    /**
     * Doorbell device and message kept while the overlay permission screen is open, so
     * onActivityResult can show the floating view with them.
     */
    private DeviceInfo doorBellDeviceInfo;
    private ObjectAlarmMessage doorBellAlarmMessage;

    /**
     * MSG_VIDEO_FINISH equals the 100280 literal that handleMessage switches on. The arg1 result
     * picks the toast: success shows the hang-up text, failure the network-error text, and the
     * no-need result shows no toast.
     */
    private final int MSG_VIDEO_FINISH = 100280,
        RESULT_VIDEO_HANGUP_SUCCESS = 100, RESULT_NO_NEED_VIDEO_HANGUP = 101, RESULT_VIDEO_HANGUP_FAIL = -100;

    /**
     * Sets the static isVideoCalling before the activity exists, so other code sees an active call
     * at once; onDestroy and the finish message clear it. The call-info key is a literal string
     * that doInOnCreateMethod reads with the same text.
     */
    public static void actionStart(Context context, DeviceInfo deviceInfo, boolean isAcceptCall, VideoCallInfo videoCallInfo, LoginHandle loginHandle) {
        LogUtil.d(TAG, "VideoCallActivity actionStart");
        isVideoCalling = true;
        Intent intent = new Intent(context, VideoCallActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_DEVICE_INFO, deviceInfo);
        bundle.putBoolean(KEY_IS_ACCEPT_CALL, isAcceptCall);
        bundle.putParcelable("KEY_VIDEO_CALL_INFO", videoCallInfo);
        bundle.putParcelable(KEY_LOGIN_HANDLE, loginHandle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Lets only the first playing status after a login call accept(). The session-expiry callback
     * clears it, so the playback after a relogin runs accept() again.
     */
    private boolean isLoggedIn = false;
    private LoginFailDialog loginFailDialog = null;
    private CommonBottomDialog m4gFlowDialog = null;
    /**
     * 用户名是否已输入
     */
    private boolean userNameReady = false;
    /**
     * Readiness of the three fields in the set-password popup; confirm is enabled only when all
     * three are true. They are fields rather than locals, so they keep their values when the popup
     * is rebuilt.
     */
    private boolean pwdReady = false, confirmPwdReady = false;

    /**
     * 是否需要进行视频通话，是：发送解码后的视频数据到设备，否：不发送
     */
    private boolean mIsNeedVideoCall = true;

    /**
     * Views whose clicks reach onClicked; each id listed here has a branch there.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.iv_cancel, R.id.iv_answer, R.id.iv_camera_switch, R.id.iv_switching_cameras, R.id.cl_iot_ota_mandatory_update, R.id.iv_answer_disable};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.iv_cancel) {
            reject();
        } else if (id == R.id.iv_answer) {
            // Answering needs the video call permissions. When checkPermissionForVideoCall fails,
            // nothing changes and the ringing continues.
            if (checkPermissionForVideoCall()) {
                isAccepted = true;
                accept();
            }
        } else if (id == R.id.iv_camera_switch) {
            // The camera button toggles sending. A showing preview window means video is being
            // sent, so sending stops and the player pauses the video call. Otherwise the flag is
            // set again and startVideoCall makes a new request, which also restarts the 10-second
            // timeout.
            if (mCameraPreviewPopupWindow != null && mCameraPreviewPopupWindow.isShowing()) {
                //需要中断视频通话
                stopVideoCall();
                mHSMediaPlayer.pauseVideoCall();
            } else {
                mIsNeedVideoCall = true;
                //重新连接视频通话
                startVideoCall();
            }
        } else if (id == R.id.iv_switching_cameras) {
            // This button is enabled only after resumeVideoCall has created the preview window, so
            // the window exists whenever this runs from a click.
            mCameraPreviewPopupWindow.changeCamera();
        } else if (id == R.id.cl_iot_ota_mandatory_update || id == R.id.iv_answer_disable) {
            // The mandatory-update banner and the greyed answer button shown in place of the
            // normal one both open the update dialog.
            showOtaDialog();
        }
    }

    /**
     * Hangs up, then closes the screen through the MSG_VIDEO_FINISH message instead of finishing
     * directly. With a device that has not refused the call, it shows a blocking loading dialog,
     * arms an 8-second fallback timer and publishes the MQTT hang-up on a thread. If the device
     * already refused, the finish message is sent at once with the no-need result. With no device
     * and no refusal, nothing happens and the screen stays open.
     */
    public void reject() {
        if (mDeviceInfo != null && !isBeRejectedByDevice) {
            showLoadDialog(false, false, false, "", false, null);
            int pos = -1;
            // Publishing needs the device's MQTT connection position. With no map entry it stays
            // -1, the thread publishes nothing, and only the fallback timer ends the call.
            if (MqttHelper.getInstance().getDeviceMqInfoMapItem(mDeviceInfo.getnDevID()) != null) {
                pos = MqttHelper.getInstance().getDeviceMqInfoMapItem(mDeviceInfo.getnDevID()).getPosition();
            } else {
                pos = -1;
            }
            int finalPos1 = pos;
            // Makes the screen close after 8 seconds even if no publish confirmation arrives. It
            // reports failure, which shows the network-error toast; each success path cancels it
            // first.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LogUtil.d(TAG, "timerTask sendMsg  MSG_VIDEO_FINISH");
                    sendMsg(MSG_VIDEO_FINISH, RESULT_VIDEO_HANGUP_FAIL, RESULT_VIDEO_HANGUP_FAIL);
                    timer.cancel();
                }
            }, 8000);
            new Thread(new Runnable() {
                public void run() {
                    if (finalPos1 != -1) {
                        // Protocol version 5 and above uses the new hang-up with a thread tag.
                        // Success is reported only when the registered callback sees
                        // publishSuccess. Older devices count as hung up as soon as the publish
                        // call returns.
                        if (mDeviceInfo.getPver() >= 5) {
                            int finalThTag = MqttHelper.getInstance().incrementAndGetmThreadId();
                            MqttHelper.getInstance().publishNewCallHangup(mDeviceInfo.getnDevID(), mCallId, GlobalDefines.sLoginUserId, finalThTag, finalPos1).connect(finalPos1);
                            MqttHelper.getInstance().registerVideoCallCallBack(new MqttVideoCallFinish() {
                                @Override
                                public void publishSuccess() {
                                    LogUtil.d(TAG, "reject publishSuccess");
                                    sendMsg(MSG_VIDEO_FINISH, RESULT_VIDEO_HANGUP_SUCCESS, RESULT_VIDEO_HANGUP_SUCCESS);
                                    timer.cancel();
                                }
                            });
                        } else {
                            MqttHelper.getInstance().publishCallHangup(mDeviceInfo.getnDevID(), mCallId, GlobalDefines.sLoginUserId, finalPos1).connect(finalPos1);
                            sendMsg(MSG_VIDEO_FINISH, RESULT_VIDEO_HANGUP_SUCCESS, RESULT_VIDEO_HANGUP_SUCCESS);
                            timer.cancel();
                        }
                    }
                }
            }).start();
        } else if (isBeRejectedByDevice) {
            sendMsg(MSG_VIDEO_FINISH, RESULT_NO_NEED_VIDEO_HANGUP, RESULT_NO_NEED_VIDEO_HANGUP);
        }
    }


    /**
     * Chooses between two start-up paths. A non-null savedInstanceState means the system recreated
     * the activity after killing it, so the call cannot resume. That path hangs up with the device
     * and call id from the original intent, opens the home page, and finishes at once when no
     * device is known. Otherwise the extras decide between an incoming and an outgoing call.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), false, true);
        // Removes the push notification that announced this call; a PUSH_ID of 0 means none is
        // pending.
        if (GlobalDefines.PUSH_ID != 0) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(GlobalDefines.PUSH_ID);
        }
        // PUSH_SOUND stays 2 while this screen lives; onDestroy sets it back to 0.
        GlobalDefines.PUSH_ID = 0;
        GlobalDefines.PUSH_SOUND = 2;
        LogUtil.e(TAG, savedInstanceState);
        if (savedInstanceState != null) {
            LogUtil.e(TAG, "系统回收，返回首页");
            Intent it = new Intent(this, HomePageActivity.class);
            GlobalDefines.isChangeFragment = true;
            it.putExtra("show_index", 0);
            isAcceptCall = true;
            Bundle extras = intent != null ? intent.getExtras() : null;
            if (extras != null) {
                mDeviceInfo = extras.getParcelable(KEY_DEVICE_INFO);
                VideoCallInfo callInfo = extras.getParcelable("KEY_VIDEO_CALL_INFO");
                if (callInfo != null) {
                    mCallId = callInfo.getCallId();
                }
            }
            showToast(getResources().getString(R.string.hangup_call), 0);
            reject();
            startActivity(it);
            // With a device, finishing waits for reject's MSG_VIDEO_FINISH. Without one, reject
            // does nothing, so the activity finishes here.
            if (mDeviceInfo == null) {
                finish();
            }
        } else {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(getResources().getColor(R.color.color_invariant_1D1E21));
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            isNeedLoadBoorBellMsg = true;
            isShowFullScreenCall = false;
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    isAcceptCall = bundle.getBoolean(KEY_IS_ACCEPT_CALL, isAcceptCall);
                    mCallInfo = bundle.getParcelable("KEY_VIDEO_CALL_INFO");
                    mDeviceInfo = bundle.getParcelable(KEY_DEVICE_INFO);
                    mLoginHandle = bundle.getParcelable(KEY_LOGIN_HANDLE);
                    LogUtil.i(TAG, "doInOnCreateMethod \nisAcceptCall = " + isAcceptCall
                        + "\nmCallInfo = " + mCallInfo + "\n" + "mDeviceInfo = " + mDeviceInfo + "\nmLoginHandle = " + mLoginHandle);
                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                        AutoTestManager.getInstance().setAcceptSuccess(mDeviceInfo.getnDevID(), mCallInfo.gettms());
                    }
                    // Incoming call: the 60-second answer timer and the looping ringtone start
                    // before anything else. A call that never connects therefore still times out.
                    if (isAcceptCall) {
                        //传过来的是接听通话,需要弹出接听提示
                        initAcceptTimer();
                        initMediaPlayer();
                        if (mDeviceInfo != null) {
                            binding.tvDeviceId.setText(String.valueOf(mDeviceInfo.getnDevID()));
                            // The title falls back to the numeric device id when the name is
                            // empty. The nickname line instead shows a default label when the name
                            // is just the id, for example name "12345" on device 12345.
                            String title = !TextUtils.isEmpty(mDeviceInfo.getStrName()) ? mDeviceInfo.getStrName() : String.valueOf(mDeviceInfo.getnDevID());
                            binding.tvTitle.setText(getString(R.string.video_call_calling, title));
                            String nickName = mDeviceInfo.getStrName().equals(String.valueOf(mDeviceInfo.getnDevID()))?getResources().getString(R.string.video_call_default_nickname):mDeviceInfo.getStrName();
                            binding.tvDeviceName.setText(nickName);
                            //强制升级开关检测
                            if (mDeviceInfo.isMandatoryUpdate()) {
                                binding.clLoading.setVisibility(View.GONE);
                                binding.clIotOtaMandatoryUpdate.setVisibility(View.VISIBLE);
                                binding.clAnswerEnable.setVisibility(View.GONE);
                                binding.ivAnswerDisable.setVisibility(View.VISIBLE);
                                return;
                            }
                        }
                        // Stores the call id and arrival time in videoRepeatCallMap, keyed by the
                        // call's did, so repeated notifications of the same call can be
                        // recognised.
                        if (mCallInfo != null) {
                            //存储来电信息
                            mCallId = mCallInfo.getCallId();
                            CallRepeatInfo callRepeatInfo = new CallRepeatInfo();
                            callRepeatInfo.setTimeStamp(System.currentTimeMillis());
                            callRepeatInfo.setCallID(mCallId);
                            videoRepeatCallMap.put(mCallInfo.getDid(), callRepeatInfo);
                        }
                        // Only one player may run. checkPlayerActivityDestroy finishes any live
                        // player activity and returns false if it found one. The posted runnable
                        // re-checks every 500 ms until none remain, then creates the player and
                        // logs in. For example, a live NormalPlayerActivity makes the first check
                        // false; once it is destroyed, the next check is true and login starts.
                        if (checkPlayerActivityDestroy()) {
                            initMultiPlayer();
                            startLogin(mDeviceInfo);
                        } else {
                            // 等待正在播放的Activity销毁后再开始
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!checkPlayerActivityDestroy()) {
                                        mBaseActivityHandler.postDelayed(this, 500);
                                    } else {
                                        initMultiPlayer();
                                        startLogin(mDeviceInfo);
                                    }
                                }
                            });
                        }

                    } else {
                        // Outgoing call, so it counts as accepted at once. The call controls
                        // replace the answer panel, with the camera buttons disabled until the
                        // device accepts video. Playback uses the handle passed in without a
                        // login. The 10-second timeout hangs up if the device never responds.
                        isAccepted = true;
                        //传过来的是呼叫通话,不需要放出提示音
                        binding.clDeviceInfo.setVisibility(View.GONE);
                        binding.clAnswer.setVisibility(View.GONE);
                        binding.clCameraSwitch.setVisibility(View.VISIBLE);
                        binding.clSwitchingCameras.setVisibility(View.VISIBLE);
                        binding.ivCameraSwitch.setSelected(false);
                        binding.ivCameraSwitch.setEnabled(false);
                        binding.ivSwitchingCameras.setEnabled(false);
                        initMultiPlayer();
                        // 直接开始播放
                        startPlay(mLoginHandle);
                        startCallTimeoutTimer();
                    }
                } else {
                    LogUtil.e(TAG, "doInOnCreateMethod bundle = null!!");
                }
            } else {
                LogUtil.e(TAG, "doInOnCreateMethod intent = null!!");
            }
        }
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // Keeps the screen on only while this screen is in front; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 根据是否最小化做不同的恢复操作
        if (isOnPause && isAccepted && checkPermissionForVideoCall()) {
            // 已接听，只需要恢复喊话和预览数据回传
            if (mHSMediaPlayer != null) {
                mHSMediaPlayer.startSpeak();
            }
            if (mCameraPreviewPopupWindow != null) {
                mCameraPreviewPopupWindow.resumeCamera();
            }
        }
        isOnPause = false;
    }

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause");
        isOnPause = true;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Only a finishing activity hangs up here; an ordinary pause leaves the call running.
        // Talk-back stops first, then a thread removes the device's call interface entry and
        // publishes the MQTT hang-up without waiting for confirmation. It uses the same version
        // split as reject.
        if (isFinishing()) {
            stopSpeakAndHandup();
            if (mDeviceInfo != null && !isBeRejectedByDevice) {
                int pos = -1;
                if (MqttHelper.getInstance().getDeviceMqInfoMapItem(mDeviceInfo.getnDevID()) != null) {
                    pos = MqttHelper.getInstance().getDeviceMqInfoMapItem(mDeviceInfo.getnDevID()).getPosition();
                } else {
                    pos = -1;
                }
                int finalPos = pos;
                new Thread(new Runnable() {
                    public void run() {
                        if (finalPos != -1) {
                            MqttHelper.getInstance().removeMqttCallInterfaceMapItem(mDeviceInfo.getnDevID());
                            if (mDeviceInfo.getPver() >= 5) {
                                int finalThTag = MqttHelper.getInstance().incrementAndGetmThreadId();
                                MqttHelper.getInstance().publishNewCallHangup(mDeviceInfo.getnDevID(), mCallId, GlobalDefines.sLoginUserId, finalThTag, finalPos).connect(finalPos);
                            } else {
                                MqttHelper.getInstance().publishCallHangup(mDeviceInfo.getnDevID(), mCallId, GlobalDefines.sLoginUserId, finalPos).connect(finalPos);
                            }
                        }
                    }
                }).start();
            }
        }
        // During auto-test type 3, the test manager is told whenever this screen leaves the
        // foreground.
        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
            if (AutoTestManager.getInstance().getTestConfig().testType == 3) {
                AutoTestManager.getInstance().isFinishCallTest();
            }
        }
        super.onPause();
    }

    /**
     * Back never finishes directly. It hangs up through reject, and the screen closes when
     * MSG_VIDEO_FINISH arrives.
     */
    @Override
    public void onBackPressed() {
        reject();
    }

    @Override
    protected void onDestroy() {
        // Teardown repeats the MSG_VIDEO_FINISH steps, so resources are released however the
        // activity ends. stopLogin bumps the login generation, so a running LoginThread drops its
        // result. The display views are removed before the player is released.
        LogUtil.i(TAG, "onDestroy");
        isAccepted = false;
        stopLogin();
        isVideoCalling = false;
        releaseMediaPlayer();
        cancelAcceptTimer();
        stopCallTimeoutTimer();
        mIsVideoCallReady = false;
        stopVideoCall();
        stopSpeakAndHandup();
        binding.flDisplayMulti.removeAllViews();
        // 停止多播放器
        releaseMultiPlayer();
        GlobalDefines.PUSH_SOUND = 0;
        super.onDestroy();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Receives results from the player (1010), LoginThread (10407), UserConfigThread (10409),
        // startUpdateDeviceThread (10404) and reject (100280). The view updates for all of them
        // happen here rather than on the worker threads.
        LogUtil.i(TAG, "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 1010:
                switch (msg.arg1) {
                    case 0: //播放中
                        isPlaying = true;
                        binding.clLoading.setVisibility(View.GONE);
                        binding.ivLoading.setVisibility(View.GONE);
                        binding.flDisplayMulti.setVisibility(View.VISIBLE);
                        if (shouldShowWifiSignal) {
                            binding.tvWifiSignal.setVisibility(View.VISIBLE);
                        }
                        // Only the first playing status after a login goes on to accept(). Later
                        // status changes only update the views.
                        if (isLoggedIn) {
                            break;
                        }
                        // Auto-test answers automatically unless its config says otherwise. New
                        // call devices answer only when hangupTime is 0; other devices answer
                        // unless videoCallAction is 1.
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                            if (((AutoTestAnswerAndHangupConfigInfo) AutoTestManager.getInstance().getTestConfig()).isNewCallDevice) {
                                if (((AutoTestAnswerAndHangupConfigInfo) AutoTestManager.getInstance().getTestConfig()).hangupTime == 0) {
                                    isAccepted = true;
                                }
                            } else {
                                if (((AutoTestAnswerAndHangupConfigInfo) AutoTestManager.getInstance().getTestConfig()).videoCallAction != 1) {
                                    isAccepted = true;
                                }
                            }
                            AutoTestManager.getInstance().setPreviewSuccess();
                        }
                        // If the user answered before the stream played, accept() now completes
                        // the answer. If not, it does nothing until the answer button is pressed.
                        accept();
                        isLoggedIn = true;
                        break;
                    // Status 1 and 6 bring back the loading overlay and clear isPlaying, so a
                    // later answer waits in the loading dialog.
                    case 1:
                    case 6:
                        isPlaying = false;
                        binding.clLoading.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case 10407:
                // Login result from LoginThread. arg1 10000 means success with the full bundle;
                // otherwise arg2 carries the device result code, or -257 when no handle came back.
                isBeLoggingIn = false;
                if (msg.arg1 == 10000) {
                    // 登录成功
                    handleLoginSuccess(msg.getData());
                } else {
                    // 登录失败
                    int type;
                    // Fail type 15 is used for 4G devices or that one model string, and 14
                    // otherwise. For those devices, handleLoginFailed adds a data-check button and
                    // runs the 4G flow query.
                    if (msg.getData() != null) {
                        DeviceInfo deviceInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                        if (deviceInfo != null && (GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel()))) {
                            // 4G设备
                            type = 15;
                        } else {
                            type = 14;
                        }
                    } else {
                        type = 14;
                    }
                    switch (msg.arg2) {
                        case -261://密码错误
                        case -260://用户不存在
                            // Shared devices cannot retry with other credentials, so they get a
                            // plain failure dialog.
                            if (mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                handleLoginFailed(getResources().getString(R.string.str_result_login_failed_title), getResources().getString(R.string.str_username_or_pwd_error));
                            } else {
                                // 尝试用空密码登陆
                                if (mLoginTimes == 1) {
                                    LogUtil.i(TAG, "handleMessage 尝试使用空密码校验");
                                    mLoginTimes = 2;
                                    // Each retry works on a copy, so the credentials stored in
                                    // mDeviceInfo are left unchanged by the retry.
                                    DeviceInfo deviceInfo = mDeviceInfo.copyDeviceInfoWithoutImage();
                                    deviceInfo.setStrUsername("admin");
                                    deviceInfo.setStrPassword("");

                                    // stopLogin bumps the generation before the new thread
                                    // captures it. Late results from the older thread are dropped,
                                    // and this thread becomes the current one. startLogin is not
                                    // used here because it would reset mLoginTimes to 1 and
                                    // restart the fallback sequence.
                                    stopLogin();
                                    LogUtil.i(TAG, "LoginThread 02");
                                    new LoginThread(mLoginThreadID, deviceInfo, this, mPosition).start();
                                } else if (GlobalConfiguration.sIsV380Pro && mLoginTimes == 2) {
                                    // 尝试使用默认密码123456校验
                                    mLoginTimes = 3;
                                    DeviceInfo deviceInfo = mDeviceInfo.copyDeviceInfoWithoutImage();
                                    deviceInfo.setStrUsername("admin");
                                    deviceInfo.setStrPassword("123456");

                                    stopLogin();
                                    LogUtil.i(TAG, "LoginThread 03");
                                    new LoginThread(mLoginThreadID, deviceInfo, this, mPosition).start();
                                } else {
                                    LogUtil.i(TAG, "弹出密码输入框");
                                    //弹出密码输入框
                                    mIsShowFailToLoginDlg = true;//弹出密码输入框
                                    // Last step is to prompt for credentials. The map counts
                                    // confirmed prompts per device, the dialog receives that
                                    // count, and handleLoginSuccess removes the entry.
                                    final int deviceId = mDeviceInfo.getnDevID();
                                    Map<Integer, Integer> pwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                                    int pwdFailAmount = 0;
                                    if (pwdFailAmountMap.containsKey(deviceId)) {
                                        pwdFailAmount = pwdFailAmountMap.get(deviceId);
                                    }
                                    SettingFailToLoginDialog dialog = SettingFailToLoginDialog.newInstance();
                                    if (dialog != null) {
                                        dialog.setPwdFailAmount(deviceId, pwdFailAmount);
                                        dialog.show(getSupportFragmentManager(), "SettingFailToLoginDialog");
                                        dialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
                                            @Override
                                            public void onConfirmClick(String username, String pwd) {
                                                LogUtil.i("LoadingTAG", "showLoading 04");
                                                Map<Integer, Integer> pwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                                                int pwdFailAmount = 0;
                                                if (pwdFailAmountMap.containsKey(deviceId)) {
                                                    pwdFailAmount = pwdFailAmountMap.get(deviceId);
                                                }
                                                pwdFailAmountMap.put(deviceId, pwdFailAmount + 1);

                                                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        stopLogin();
                                                        showToast(getResources().getString(R.string.hangup_call), 0);
                                                        reject();
                                                    }
                                                });
                                                mDeviceInfo.setStrUsername(username);
                                                mDeviceInfo.setStrPassword(pwd);
                                                int result;
                                                DeviceInfo deviceInfo = mDeviceInfo.copyDeviceInfoWithoutImage();
                                                result = DeviceManager.getInstance()
                                                    .modifyDeviceFromManually(deviceInfo);
                                                if (result == 0) {
                                                    if (DeviceManager.getInstance()
                                                        .getSynchronizedCode(
                                                            mDeviceInfo.getnDevID())
                                                        != 1) {
                                                        DeviceManager.getInstance()
                                                            .updateSynchronizedCode(
                                                                mDeviceInfo.getnDevID(),
                                                                2);
                                                    }
                                                    if (GlobalDefines.sAPPMode == 1) {
                                                        // 上传到服务器
                                                        startUpdateDeviceThread(mDeviceInfo);
                                                    }
                                                }
                                                stopLogin();
                                                LogUtil.i(TAG, "LoginThread 04");
                                                new LoginThread(mLoginThreadID, mDeviceInfo, VideoCallActivity.this, mPosition).start();
                                            }

                                            @Override
                                            public void onCancelClick() {

                                            }

                                            @Override
                                            public void onForgotClick() {
                                                // A forgotten password opens AuthorizeActivity with
                                                // request 2 for this device; the call stays open.
                                                AuthorizeActivity.actionStartForResult(VideoCallActivity.this, 2,
                                                    mDeviceInfo.getnDevID());
                                            }
                                        });
                                    }
                                    // The prompt replaces any loading dialog left over from the
                                    // login attempt.
                                    dismissLoadingDialog();
                                }
                            }
                            break;
                        case -259://用户未认证
                            handleLoginFailed(type, msg.getData());
                            LogCollectManager.submitDeviceLoginLogInfo();
                            break;
                        case 1103://pKey错误，重新获取pKey后再登录
                            // Pre-increment: the first and second 1103 results refresh the pKey
                            // and log in again. The third makes the count exceed 2 and shows the
                            // failure dialog.
                            if (++mLoginPKeyErrTimes > 2) {
                                // 提示登录失败
                                handleLoginFailed(type, msg.getData());
                                LogCollectManager.submitDeviceLoginLogInfo();
                            } else {
                                // Captured so that a callback arriving after the login generation
                                // changed does nothing. Hang-up, relogin or destroy all change the
                                // generation.
                                final int threadId = mLoginThreadID;
                                final int finalFail_type = type;
                                final Bundle loginData = msg.getData();
                                OkHttpUtils.getDevicePKey(mDeviceInfo.getnDevID(), new Callback() {
                                    @Override
                                    public void onFailure(@NonNull final Call call, @NonNull final IOException e) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (threadId != mLoginThreadID) {
                                                    return;
                                                }
                                                handleLoginFailed(finalFail_type, loginData);
                                                LogCollectManager.submitDeviceLoginLogInfo();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(@NonNull Call call, @NonNull final Response response) throws IOException {
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        // This callback runs on the OkHttp thread, not the UI
                                        // thread. The generation is checked before and after the
                                        // database write, and the new LoginThread is started
                                        // from the UI thread.
                                        if (threadId != mLoginThreadID) {
                                            return;
                                        }
                                        if (pKey != null) {
                                            // The new pKey goes to the database and to mDeviceInfo
                                            // before the relogin, so the new LoginThread uses it.
                                            LogUtil.d(TAG, "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(mDeviceInfo.getnDevID(), pKey));
                                            mDeviceInfo.setpKey(pKey);
                                            if (threadId != mLoginThreadID) {
                                                return;
                                            }
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (threadId != mLoginThreadID) {
                                                        return;
                                                    }
                                                    stopLogin();
                                                    new LoginThread(mLoginThreadID, mDeviceInfo, VideoCallActivity.this, mPosition).start();
                                                }
                                            });
                                        } else {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (threadId != mLoginThreadID) {
                                                        return;
                                                    }
                                                    handleLoginFailed(finalFail_type, loginData);
                                                    LogCollectManager.submitDeviceLoginLogInfo();
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                            break;
                        case -263://设备不在线
                        // -263 and every unlisted code share this path. Cases placed after default
                        // still match by value, so -277 skips the log upload and -257 keeps it.
                        default:
                            // 提示登录失败
                            handleLoginFailed(type, msg.getData());
                            LogCollectManager.submitDeviceLoginLogInfo();
                            break;
                        case -277://设备正在升级
                            handleLoginFailed(type, msg.getData());
                            break;
                        case -257://参数错误
                            handleLoginFailed(type, msg.getData());
                            LogCollectManager.submitDeviceLoginLogInfo();
                            break;
                    }
                }
                break;
            case 10409://修改设备信息密码结果
                // Result of changing the device account. UserConfigThread sends the
                // setAccountConfig result, or the settings login result when that login failed;
                // 256 means the account changed.
                LogUtil.i(TAG, "handleMessage 设备信息设置 msg.arg1 = " + msg.arg1);
                dismissLoadingDialog();
                switch (msg.arg1) {
                    default:
                        showToast(getResources().getString(R.string.str_notice_result_neterror), 0);
                        break;
                    case 256:
                        Bundle bundle = msg.getData();
                        if (bundle == null) {
                            LogUtil.e(TAG, "handleMessage 设备信息设置 bundle = null");
                            showToast(getResources().getString(R.string
                                .str_notice_result_neterror), 0);
                            return;
                        }
                        // A missing username defaults to admin. Without a password, nothing is
                        // saved and no relogin starts.
                        String newUsername = bundle.getString(KEY_USERNAME, "admin");
                        String newPassword = bundle.getString(KEY_PWD, null);
                        LogUtil.i(TAG, "handleMessage 设备信息设置 username = " + newUsername + ", password = " + (newPassword != null ? "******" : null));
                        if (newUsername != null && newPassword != null) {
                            mDeviceInfo.setStrUsername(newUsername);
                            mDeviceInfo.setStrPassword(newPassword);
                            int result = DeviceManager.getInstance()
                                .modifyDeviceFromManually(mDeviceInfo.copyDeviceInfoWithoutImage());
                            LogUtil.i(TAG, "handleMessage 设备信息设置 result = " + result);
                            if (result == 0) {
                                if (DeviceManager.getInstance()
                                    .getSynchronizedCode(mDeviceInfo.getnDevID())
                                    != 1) {
                                    DeviceManager.getInstance()
                                        .updateSynchronizedCode(
                                            mDeviceInfo.getnDevID(),
                                            2);
                                }
                                // Credentials are saved and the device list reloaded before
                                // startLogin, which logs in again with the new password and
                                // continues to playback.
                                DeviceManager.getInstance().loadAllDevicesFromDB();
                                if (GlobalDefines.sAPPMode == 1) {
                                    // 上传到服务器
                                    startUpdateDeviceThread(mDeviceInfo);
                                }
                            }
                            startLogin(mDeviceInfo);
                        }
                        break;
                    case -276://设备密码没有同步，请稍后再试
                        // Runs Functions.SettingLogin on a background thread. Its return value is
                        // not used here, and nothing further is posted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Functions.SettingLogin(mDeviceInfo, VideoCallActivity.this);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                        break;
                    case -259:// 用户未认证
                        showToast(getResources().getString(R.string.str_notice_result_nopri), 0);
                        break;
                    case -260://用户不存在
                        showToast(getResources().getString(R.string.str_notice_result_user_no_exist), 0);
                        break;
                    case -261:// 密码错误
                        showToast(getResources().getString(R.string.str_notice_result_pwd_error), 0);
                        break;
                    case -262:// 设备版本过低
                        showToast(getResources().getString(R.string.str_notice_result_old_version), 0);
                        break;
                }

                break;
            case 10404: // 更新设备信息
                // Result of startUpdateDeviceThread. On success the synchronization code becomes 0
                // unless it is 1, and old-platform devices also get their share info updated. On
                // failure, 401 goes to token handling. Otherwise msg.obj holds the boxed device
                // id, and the cast sits inside try, so a missing or wrong obj is only logged.
                if (msg.arg1 == 10000) {
                    // 更新成功
                    Bundle data = msg.getData();
                    if (data != null) {
                        int deviceId = data.getInt("KEY_LOGIN_DEVICE_ID");
                        int platformType = data.getInt("KEY_PLATFORM_TYPE");
                        String username = data.getString("username");
                        String password = data.getString("password");
                        String nickname = data.getString("nickname");

                        if (DeviceManager.getInstance().getSynchronizedCode(deviceId) != 1) {
                            DeviceManager.getInstance().updateSynchronizedCode(deviceId, 0);
                        }
                        // 更新被协助者的密码
                        authorizedShareUpdateInfo(deviceId, platformType, username, password, nickname);
                    }
                } else {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        try {
                            int deviceId = (int) msg.obj;
                            LogUtil.i(TAG, "handleMessage " + "MSG_WHAT_UPDATE_DEVICE_INFO failure deviceID: " + deviceId);
                            ArrayList<Integer> deviceIdList = new ArrayList<>();
                            deviceIdList.add(deviceId);
                            LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(3, deviceIdList, -1));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 100280: // 通话结束
                // Single teardown point for reject's outcomes. Buttons are disabled first; then
                // ringtone, timers, camera, talk-back and video call stop; then the display and
                // player go. The call is removed from videoCallMap before finishing.
                // RESULT_NO_NEED_VIDEO_HANGUP matches neither toast branch.
                LogUtil.d(TAG, "handleMessage MSG_VIDEO_FINISH");
                dismissLoadingDialog();
                if (msg.arg1 == RESULT_VIDEO_HANGUP_SUCCESS) {
                    showToast(getResources().getString(R.string.hangup_call), 0);
                } else if (msg.arg1 == RESULT_VIDEO_HANGUP_FAIL) {
                    showToast(getResources().getString(R.string.str_notice_result_neterror), 0);
                }
                binding.ivCameraSwitch.setEnabled(false);
                binding.ivSwitchingCameras.setEnabled(false);
                isAccepted = false;
                mIsVideoCallReady = false;
                releaseMediaPlayer();
                stopCallTimeoutTimer();
                cancelAcceptTimer();
                stopVideoCall();
                stopSpeakAndHandup();
                //添加自动测试
                if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                    // Auto-test also removes this call's repeat entry, keyed by the device id
                    // string.
                    AutoTestManager.getInstance().setHangupSuccess();
                    videoRepeatCallMap.remove(String.valueOf(mDeviceInfo.getnDevID()));
                }
                binding.flDisplayMulti.removeAllViews();
                // 停止多播放器
                releaseMultiPlayer();
                if (mDeviceInfo != null) {
                    videoCallMap.remove(String.valueOf(mDeviceInfo.getnDevID()));
                }
                isVideoCalling = false;
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 接听通话
     */
    private void accept() {
        // Completes an answer only when the user has accepted and the stream is playing. It runs
        // from the answer button and again on the first playing status. Answering before playback
        // shows a loading dialog whose cancel hangs up. Example: the user taps answer while
        // isPlaying is false, so the dialog shows. Status 0 then arrives, handleMessage calls
        // accept again, both flags are true, and the ringtone stops, audio starts, video is
        // requested and talk-back begins.
        LogUtil.i(TAG, "接听 isAccepted:" + isAccepted + ",isPlaying:" + isPlaying);
        if (isAccepted && isPlaying) {
            //判断如果是第一次进入（即是否需要弹出接听提示音）
            if (isAcceptCall) {
                // Only incoming calls started a ringtone.
                releaseMediaPlayer();
            }
            binding.tvTitle.setText(R.string.video_call);
            dismissLoadingDialog();
            binding.clDeviceInfo.setVisibility(View.GONE);
            binding.clAnswer.setVisibility(View.GONE);
            binding.clCameraSwitch.setVisibility(View.VISIBLE);
            binding.ivCameraSwitch.setEnabled(false);
            binding.clSwitchingCameras.setVisibility(View.VISIBLE);
            binding.ivSwitchingCameras.setSelected(false);
            binding.ivSwitchingCameras.setEnabled(false);
            binding.tvCalling.setVisibility(View.VISIBLE);
            // Stops the 60-second answer timeout now that the call is answered.
            cancelAcceptTimer();
            //开启音频传输，并播放音频
            if (mHSMediaPlayer != null) {
                // Audio is enabled before startVideoCall, and talk-back starts last.
                // startVideoCall itself returns early without permission or playback.
                mHSMediaPlayer.enableAudio(true);
                mHSMediaPlayer.playAudio();
            }
            //开启呼叫视频
            startVideoCall();
            //开启呼叫语音
            if (mHSMediaPlayer != null) {
                mHSMediaPlayer.startSpeak();
            }
        } else if (!isPlaying) {
            if (!isPlaying) {
                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopLogin();
                        showToast(getResources().getString(R.string.hangup_call), 0);
                        reject();
                    }
                });
            }
        }
    }

    /**
     * 更新协助者的设备信息
     */
    private void authorizedShareUpdateInfo(final int deviceId, int platformType, final String newUser, final String newPwd, final String newNickName) {
        // Only old-platform devices, in app mode 1 with network access allowed by
        // canRequestDataFromNetwork, push the new credentials to the share record. The response is
        // only logged: its body is read on success, and the response is closed otherwise.
        if (platformType < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            LogUtil.d("WIFI_TAG", "89");
            if (GlobalDefines.sAPPMode == 1
                && GlobalDefines.canRequestDataFromNetwork(this)) {
                OkHttpUtil.updateShareInfo(deviceId, newUser, newPwd, newNickName, new Callback() {
                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        LogUtil.e(TAG, "updateShareInfo onFailure exception: " + e.toString());
                    }

                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) throws
                        IOException {
                        if (response.isSuccessful()) {
                            String responseData = null;
                            if (response.body() != null) {
                                responseData = response.body().string();
                            }
                            if (responseData != null) {
                                LogUtil.i(TAG, "updateShareInfo onResponse responseData: " + responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            }
        }
    }

    private void initMultiPlayer() {
        // Creates the player and its fisheye view and adds the view to flDisplayMulti. It must run
        // before startPlay, because both startPlay and the login success path need mHSMediaPlayer.
        // The player is given mBaseActivityHandler, the handler whose messages handleMessage
        // processes.
        LogUtil.d(TAG, "initMultiPlayer: ");
        GLFisheyeView glFishView = new GLFisheyeView(this);
        glFishView.setDisplayMode(1);
        glFishView.setMode(13);
        // The listener consumes every touch, so the fisheye view cannot be panned or zoomed.
        glFishView.setOnTouchListener((v, event) -> true);
        mHSMediaPlayer = new HSMediaPlayer(getApplicationContext(), false);
        mHSMediaPlayer.setGlFishView(glFishView);
        mHSMediaPlayer.setAecEnable(true);
        mHSMediaPlayer.GetHandler(mBaseActivityHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        binding.flDisplayMulti.addView(mHSMediaPlayer.getGLFisheyeView());
        mHSMediaPlayer.setUpdateWifiSignalInfoListener(new HSMediaPlayer.UpdateWifiSignalInfoListener() {
            @Override
            public void onUpdateWifiSignalInfo(int playWnd, int connType, int signalStr, int dataSpeed) {
                LogUtil.i(TAG, "onUpdateWifiSignalInfo: " + playWnd + " " + connType + " " + signalStr + " " + mSelectedWindowIndex);
                // The label update is posted to the UI thread. It uses mSelectedWindowIndex, not
                // the reported playWnd.
                runOnUiThread(() -> updateWifiSignalInfoUI(mSelectedWindowIndex, connType, signalStr, dataSpeed));
            }
        });
        // Session expiry clears isLoggedIn, so the playing status after the relogin runs accept()
        // again.
        mHSMediaPlayer.setPlayStatusCallback((playWnd, did, playType) -> {
            LogUtil.d(TAG, "onSessionExpired() called with: playWnd = [" + playWnd + "], did = [" + did + "], playType = [" + playType + "]");
            //去重新登录
            isLoggedIn = false;
            startLogin(mDeviceInfo);
        });
        mHSMediaPlayer.setDeviceAbilityCallback(new HSMediaPlayer.DeviceAbilityCallback() {
            @Override
            public void onRecvDeviceAbility(int playWnd, int did, IoTDevAbility ability) {
                // Abilities carry the device's screen size and decode type. Once they are stored,
                // resumeVideoCall can create the preview window if it was skipped earlier for lack
                // of them.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDeviceInfo.setDevAbility(ability);
                        resumeVideoCall();
                    }
                });
            }
        });
    }

    /**
     * Connection types 1 to 4 select icons at levels 4 down to 1. Any other type gives level 5 for
     * Wi-Fi or level 4 for mobile, and a dataSpeed of 0 picks the Wi-Fi set. Example: connType 2
     * with dataSpeed 0 gives the level-3 Wi-Fi icon; with dataSpeed 5 it gives the level-3 mobile
     * icon.
     */
    public void updateWifiSignalInfoUI(int playWnd, int connType, int signalStr, int dataSpeed) {
        LogUtil.d(TAG, "updateWifiSignalInfoUI: " + playWnd + " " + connType + " " + signalStr);
        // The label is revealed here only once the video is visible; otherwise
        // shouldShowWifiSignal lets the playing status reveal it later.
        if (binding.tvWifiSignal.getVisibility() != View.VISIBLE && binding.flDisplayMulti.getVisibility() == View.VISIBLE) {
            binding.tvWifiSignal.setVisibility(View.VISIBLE);
        }
        shouldShowWifiSignal = true;
        int resId;
        switch (connType) {
            case 1:
                resId = dataSpeed == 0 ? R.drawable.previw_icon_wifi4_multi : R.drawable.previw_icon_mobile4_multi;
                break;
            case 2:
                resId = dataSpeed == 0 ? R.drawable.previw_icon_wifi3_multi : R.drawable.previw_icon_mobile3_multi;
                break;
            case 3:
                resId = dataSpeed == 0 ? R.drawable.previw_icon_wifi2_multi : R.drawable.previw_icon_mobile2_multi;
                break;
            case 4:
                resId = dataSpeed == 0 ? R.drawable.previw_icon_wifi1_multi : R.drawable.previw_icon_mobile1_multi;
                break;
            default:
                resId = dataSpeed == 0 ? R.drawable.previw_icon_wifi5_multi : R.drawable.previw_icon_mobile4_multi;
                break;
        }
        binding.tvWifiSignal.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
        binding.tvWifiSignal.setText(signalStr + " " + getString(R.string.str_wifi_signal_db_unit));
    }

    //开启P2P播放
    private void startPlay(LoginHandle loginHandle) {
        // Needs both a player and a handle. With either missing, nothing plays and the loading
        // view stays. Rendering is enabled before the stream starts.
        if (mHSMediaPlayer != null && loginHandle != null) {
            mHSMediaPlayer.EnableRender();
            LogUtil.d(TAG, "startPlay: result = " + mHSMediaPlayer.startPlayEX2(mSelectedWindowIndex, 0,
                0, 255, true,
                0, false, loginHandle, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0,
                0, false, true, false, false));
            // Until the call is accepted, the device's audio stays paused; accept() later enables
            // and plays it.
            if (!isAccepted) {
                mHSMediaPlayer.pauseAudio();
            }
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                mHSMediaPlayer.getGLFisheyeView().setPositionON(mSelectedWindowIndex, true);
            }
        }
    }

    /**
     * The ringtone player is created once and loops on the music stream, and start runs on every
     * call. releaseMediaPlayer nulls it, so the next call creates a fresh player.
     */
    public void initMediaPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.mixkit_marimba_waiting_ringtone_1360);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setLooping(true);
        }
        mMediaPlayer.start();
    }

    private void initAcceptTimer() {
        // An existing timer and task are reused. cancelAcceptTimer nulls both, because a cancelled
        // TimerTask cannot be scheduled again.
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTask == null) {
            mTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i(TAG, "接听超时，主动关闭");
                    // After 60 seconds unanswered, the timeout toast and the hang-up are posted
                    // from the timer thread to the UI thread.
                    runOnUiThread(() -> {
                        showToast(R.string.video_call_past_due, new int[]{1});
                        reject();
                    });
                }
            };
        }

        mTimer.schedule(mTask, 60000);
    }

    private void cancelAcceptTimer() {
        LogUtil.i(TAG, "cancelTimer");
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Refreshes currentList from DeviceManager's group list and returns the first index whose
     * device id matches. It returns -1 for a null device, an empty list or no match.
     */
    private int getDevicePosition(DeviceInfo deviceInfo) {
        int itemPosition = -1;
        if (deviceInfo != null) {
            if (currentList == null) {
                currentList = new ArrayList<>();
            }
            currentList.clear();
            currentList.addAll(DeviceManager.getInstance().getGroupDeviceList());
            if (currentList.size() > 0) {
                int deviceId = deviceInfo.getnDevID();
                for (int index = 0; index < currentList.size(); index++) {
                    DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = currentList.get(index);
                    if (deviceInfoWithAlarmMessage.getnDevID() == deviceId) {
                        itemPosition = index;
                        break;
                    }
                }
            }
        }
        LogUtil.i(TAG, "getDevicePosition pos = " + itemPosition);
        return itemPosition;
    }

    private void startLogin(DeviceInfo deviceInfo) {
        LogUtil.i(TAG, "startLogin isBeLoggingIn " + isBeLoggingIn + " " + mLoginHandle + " " + mCallInfo + " " + isAccepted + " " + deviceInfo);
        // A null device means there is nothing to log in to. When call info exists and a login is
        // already running, this call is dropped, so the answer path and the session-expiry
        // callback do not start parallel logins. Without call info, each call replaces the running
        // login.
        if (deviceInfo == null) {
            return;
        }
        if (mCallInfo != null && isBeLoggingIn) {
            return;
        }
        isBeLoggingIn = true;
        // Clearing the handle first stops startPlay from reusing an old session. The bump makes
        // any older LoginThread drop its result, and both retry counters restart for the new
        // sequence.
        mLoginHandle = null;
        mPosition = getDevicePosition(deviceInfo);
        mLoginThreadID++;
        mLoginTimes = 1;
        mLoginPKeyErrTimes = 0;
        new LoginThread(mLoginThreadID, deviceInfo, this, mPosition).start();
    }

    /**
     * Cancels by generation only. The running LoginThread continues until its next check of
     * mLoginThreadID, then discards its result.
     */
    private void stopLogin() {
        mLoginThreadID++;
    }

    //设备登录成功，开始播放
    private void handleLoginSuccess(Bundle data) {
        if (data != null) {
            String deviceUsername = data.getString("KEY_LOGIN_USERNAME");
            String devicePassword = data.getString("KEY_LOGIN_PASSWORD");
            int deviceID = data.getInt("KEY_LOGIN_DEVICE_ID");
            int itemPosition = data.getInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION");
            String deviceNickName = data.getString("KEY_LOGIN_DEVICE_NICKNAME");
            DeviceInfo deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
            LoginHandle loginHandle = data.getParcelable("KEY_LOGIN_HANDLE");
            LogUtil.i(TAG, "handleLoginSuccess deviceID: " + deviceID +
                "\ndeviceNickName: " + deviceNickName + "\ndeviceUsername: " + deviceUsername + "\ndevicePassword: " + (devicePassword != null ? "******" : null) + "\nitemPosition: " + itemPosition);
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setLoginResult(256, loginHandle != null ? loginHandle.getLoginIP() : "null");
            }
            // A successful login clears this device's count of confirmed password prompts.
            Map<Integer, Integer> pwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
            if (pwdFailAmountMap.containsKey(deviceID)) {
                pwdFailAmountMap.remove(deviceID);
            }
            // An owned device reached as admin with an empty password does not play yet; the user
            // is asked to set a password first. Confirming opens the set-password popup. Its
            // result arrives as 10409 and starts a new login with the new password, whose success
            // then leads to playback.
            if ("admin".equals(deviceUsername) && "".equals(devicePassword)
                && (mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE)) {
                dismissLoadingDialog();
                commonBottomDialog = new CommonBottomDialog(this)
                    .setConfirmText(R.string.str_empty_pwd_tips_confirm)
                    .setTitleText(R.string.str_empty_pwd_tips_title)
                    .setContentText(R.string.str_empty_pwd_tips_content)
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_EMPTY);
                            commonBottomDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                commonBottomDialog.show();
                return;
            }
            // The same check for the default password when the Pro build flag is set.
            if (GlobalConfiguration.sIsV380Pro && "admin".equals(deviceUsername) && "123456".equals(devicePassword)
                && (mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE)) {
                dismissLoadingDialog();
                commonBottomDialog = new CommonBottomDialog(this)
                    .setConfirmText(R.string.str_default_pwd_tips_confirm)
                    .setTitleText(R.string.str_empty_pwd_tips_title)
                    .setContentText(R.string.str_default_pwd_tips_content).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_DEFAULT);
                            commonBottomDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                commonBottomDialog.show();
                return;
            }
            if (loginHandle != null) {
                // The credentials typed in the password prompt worked, so they are saved and push
                // registration is refreshed; in app mode 1 they are also uploaded. Clearing the
                // flag stops later logins from saving again.
                if (mIsShowFailToLoginDlg) {
                    int result;

                    result = DeviceManager.getInstance()
                        .modifyDeviceFromManually(mDeviceInfo);
                    if (result == 0) {
                        PushManager.getInstance().updatePush(getApplicationContext());
                        if (DeviceManager.getInstance()
                            .getSynchronizedCode(mDeviceInfo.getnDevID())
                            != 1) {
                            DeviceManager.getInstance()
                                .updateSynchronizedCode(
                                    mDeviceInfo.getnDevID(),
                                    2);
                        }
                        if (GlobalDefines.sAPPMode == 1) {
                            // 上传到服务器
                            startUpdateDeviceThread(mDeviceInfo);
                        }
                    }

                    mIsShowFailToLoginDlg = false;
                }
                int camType = loginHandle.getCamType();
                LogUtil.i(TAG, "handleLoginSuccess camType = " + camType);
                // sIsAnswerVideoCall is set in every case except camType 0 with device type 3,
                // which is only logged.
                if (camType == 0) {
                    if (loginHandle.getDeviceType() == 3) {
                        LogUtil.e(TAG, "handleLoginSuccess NVR");
                    } else {
                        LogUtil.e(TAG, "handleLoginSuccess 普通镜头");
                        GlobalDefines.sIsAnswerVideoCall = true;
                    }
                } else {
                    LogUtil.i(TAG, "handleLoginSuccess 全景镜头");
                    GlobalDefines.sIsAnswerVideoCall = true;
                }
                LogUtil.i(TAG, "handleLoginSuccess: login device type = " + loginHandle.getNewDeviceType() + ", deviceModel = " + (mDeviceInfo != null ? Integer.valueOf(mDeviceInfo.getRealDeviceModel()) : null));
                // When the login reports a device type different from the stored model, the
                // database and the server copy are both updated before playback.
                if (mDeviceInfo != null && (mDeviceInfo.getRealDeviceModel() != loginHandle.getNewDeviceType())) {
                    mDeviceInfo.setDeviceModel(loginHandle.getNewDeviceType());
                    LogUtil.d(TAG, "handleLoginSuccess: updateDeviceType result = " + DatabaseManager.updateDeviceType(loginHandle.getnDeviceID(), loginHandle.getNewDeviceType()));
                    // 设备登录类型与设备实际类型不一致，需要更新本地和服务器的设备信息
                    startUpdateDeviceThread(mDeviceInfo);
                }
                // Plays with mLoginHandle, which LoginThread set just before sending this message.
                startPlay(mLoginHandle);
            }
        }
    }

    /**
     * 开启设备更新
     *
     * @param deviceInfo DeviceInfo
     */
    private void startUpdateDeviceThread(final DeviceInfo deviceInfo) {
        // Sends the device's credentials, name, model and group to the server. Success needs an
        // HTTP success plus result and error_code both 0, and posts 10404 with arg1 10000 and the
        // values in a bundle. JSON errors, nonzero codes, failures or an empty body post 10404
        // with arg1 10001, the error code or -1, and the device id as obj. A non-success HTTP
        // status only closes the response.
        OkHttpUtil.updateDevice(deviceInfo.getPlatformType(), deviceInfo.getnDevID(), deviceInfo.getStrUsername(),
            deviceInfo.getStrPassword(), deviceInfo.getStrName(), deviceInfo.getDeviceModel(), deviceInfo.getnGroupId(), new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.i(TAG, "updateDevice onFailure exception: " + e.toString());
                    sendMsg(10404, 10001, -1, Integer.valueOf(deviceInfo.getnDevID()));
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (responseData != null) {
                            // A cancelled call posts nothing.
                            if (call.isCanceled()) {
                                return;
                            }
                            LogUtil.i(TAG, "updateDevice onResponse responseData: " + responseData);
                            try {
                                JSONObject jsonObject = new JSONObject(responseData);
                                int result = jsonObject.getInt("result");
                                int errorCode = jsonObject.getInt("error_code");
                                if (result == 0 && errorCode == 0) {
                                    Bundle data = new Bundle();
                                    data.putInt("KEY_LOGIN_DEVICE_ID", deviceInfo.getnDevID());
                                    data.putInt("KEY_PLATFORM_TYPE", deviceInfo.getPlatformType());
                                    data.putString("username", deviceInfo.getStrUsername());
                                    data.putString("password", deviceInfo.getStrPassword());
                                    data.putString("nickname", deviceInfo.getStrName());
                                    sendMsgWithBundle(10404, 10000, errorCode, data);
                                } else {
                                    sendFailureMsg(errorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "updateDevice onResponse exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        response.close();
                    }
                }

                private void sendFailureMsg(int errorCode) {
                    sendMsg(10404, 10001, errorCode, Integer.valueOf(deviceInfo.getnDevID()));
                }
            });
    }

    private Device4GCardInfo.DataBean query4GType(Device4GCardInfo.DataBean dataBean) {
        // Blocks the calling thread for up to 10 seconds while the type query runs. The callback
        // stores its result in a one-element array and releases the lock. The response is merged
        // into Device4GCacheManager, and the cached entry's type info is copied onto dataBean. On
        // failure, timeout or bad JSON, dataBean comes back unchanged; a null input returns null.
        LogUtil.i(TAG, "query4GType area: " + GlobalDefines.sArea);
        final Device4GCardInfo.DataBean[] dataBeanResult = {null};
        if (dataBean == null) {
            return null;
        }
        int devId = dataBean.getDev_id();
        String iccid = dataBean.getIccid();
        LockObj lockObj = new LockObj();
        OkHttpUtil.query4GType(iccid, devId, Query4gFlowUtils.isUseOverseaUrl(dataBean), this,
            new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    LogUtil.d(TAG, "query4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                    lockObj.notifyUnlock();
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    String body = null;
                    if (response.body() != null) {
                        body = response.body().string();
                    }
                    LogUtil.d(TAG, "query4GType-onResponse: onResponse = " + body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String tipsChar = jsonObject.optString("tips_char");
                        int tipsSecond = jsonObject.optInt("tips_second");
                        boolean illegalSimTips = jsonObject.optInt("illegal_sim_tips") == 20;
                        String applyCardH5 = jsonObject.optString("apply_card_h5");
                        Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), illegalSimTips, tipsChar, tipsSecond, applyCardH5);
                        Device4GCardInfo.DataBean bean = Device4GCacheManager.getInstance().getDevice4GData(dataBean.getDev_id());
                        dataBeanResult[0] = bean;
                        lockObj.notifyUnlock();
                    } catch (JSONException e) {
                        lockObj.notifyUnlock();
                        e.printStackTrace();
                        LogUtil.e(TAG, "query4GType onResponse exception: " + e.toString());
                    }
                }
            });
        // The wait ends when either callback calls notifyUnlock, or after 10000 ms.
        lockObj.waitLock(10000L);
        Device4GCardInfo.DataBean result = dataBeanResult[0];
        if (result != null) {
            dataBean.set4GTypeInfo(result);
        }
        return dataBean;
    }

    private void click4GQuery(final DeviceInfo deviceInfo) {
        // Nothing happens for a null device. The loading dialog's cancel aborts both the flow
        // request and the type request.
        if (deviceInfo != null) {
            showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                public void onCancel() {
                    OkHttpUtil.cancelQuery4GFlow();
                    OkHttpUtil.cancelQuery4GType();
                }
            });
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    if (e != null) {
                        LogUtil.e(TAG, "run: goTo4GReCharge -> onFailure -> exception: " + e.toString());
                    }
                    if (mBaseActivityHandler != null) {
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showToast(getResources().getString(R.string.str_network_error), 0);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    Device4GCardInfo.DataBean firstData = device4GCardInfo.getFirstData();
                    // query4GType can block for 10 seconds, and it runs inside this callback
                    // before the result is posted to the UI thread.
                    Device4GCardInfo.DataBean finalDataBean = query4GType(firstData);
                    if (mBaseActivityHandler != null) {
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                Device4GCardInfo.DataBean.FlowInfo flowInfo = null;
                                if (finalDataBean != null) {
                                    flowInfo = finalDataBean.getFlow();
                                }
                                // The tips dialog needs all of these: an online status of 100, a
                                // flow expire time of 0 or less, a provider other than
                                // "unsupport", an unlocked card, and either package type 1 or a
                                // total flow of 999999. Any other combination opens the recharge
                                // page directly. The dialog's recharge button opens the same page.
                                if (deviceInfo.getnOnLineStat() == 100 && flowInfo != null && flowInfo.getExpireTime() <= 0.0F
                                    && !finalDataBean.getProvider().equals("unsupport")
                                    && !finalDataBean.isLockCard()
                                    && (finalDataBean.getPackageType() == 1
                                    || flowInfo.getTotalFlow() == 999999.0F)) {

                                    new Recharge4GDataPlanTipsDialog(VideoCallActivity.this, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                        @Override
                                        public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                            goTo4GRecharge(device4GCardInfo.getFirstData());
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                                } else {
                                    goTo4GRecharge(device4GCardInfo.getFirstData());
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    //登录失败，弹出失败提示
    private void handleLoginFailed(int nResultType, Bundle data) {
        // Fail types 11, 13 and 15 get buttons that can open the 4G data query, and both of their
        // buttons hang up. The auto-test result is recorded from the returned handle, or 0 when
        // none came back.
        LoginFailDialog.OnBtnClickListener listener = null;
        DeviceInfo deviceInfo = null;
        LoginHandle loginHandle = null;
        if (data != null) {
            deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
            loginHandle = data.getParcelable("KEY_LOGIN_HANDLE");
        }
        if (nResultType == 11 || nResultType == 13 || nResultType == 15) {
            DeviceInfo finalDeviceInfo = deviceInfo;
            listener = new LoginFailDialog.OnBtnClickListener() {

                @Override
                public void onClickBlueButton() {
                    // 点击前往4G流量查询充值
                    click4GQuery(finalDeviceInfo);
                    showToast(getResources().getString(R.string.video_call_timeout), 1);
                    reject();
                }

                @Override
                public void onClickGrayButton() {
                    showToast(getResources().getString(R.string.video_call_timeout), 1);
                    reject();
                }
            };
        }
        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
            AutoTestManager.getInstance().setLoginResult(loginHandle != null ? loginHandle.getRealRet() : 0
                , loginHandle != null ? loginHandle.getLoginIP() : "null");
        }
        // 4G devices first show a loading dialog and query their data flow. A query failure shows
        // the login failure dialog. A response shows the flow dialog, falling back to the login
        // failure dialog when show4gFlowDialog returns null. Other devices get the failure dialog
        // at once, with a network-way list of 0 when no device came back.
        if (deviceInfo != null && (GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel()))) {
            LogUtil.i(TAG, "handleLoginFailed 4G设备");
            // Posted to the handler rather than shown directly; its cancel hangs up.
            mBaseActivityHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            showToast(getResources().getString(R.string.hangup_call), 0);
                            reject();
                        }
                    });
                }
            });
            //4G设备，需要进行4G流量查询
            LoginFailDialog.OnBtnClickListener finalListener = listener;
            DeviceInfo finalDeviceInfo2 = deviceInfo;
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (finalListener != null) {
                                showLoginFailDialog(nResultType, finalDeviceInfo2.getConfigNetWayList(), finalListener);
                            } else {
                                showLoginFailDialog(nResultType, finalDeviceInfo2.getConfigNetWayList());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            LogUtil.i(TAG, "device4GCardInfo = " + device4GCardInfo.toString());

                            // Confirming opens the recharge page, and both buttons clear
                            // m4gFlowDialog.
                            m4gFlowDialog = Query4gFlowUtils.show4gFlowDialog(VideoCallActivity.this, device4GCardInfo, new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    goTo4GRecharge(device4GCardInfo.getFirstData());
                                    m4gFlowDialog.dismiss();
                                    m4gFlowDialog = null;
                                }

                                @Override
                                public void onClickCancel() {
                                    m4gFlowDialog = null;
                                }
                            });
                            if (m4gFlowDialog == null) {
                                if (finalListener != null) {
                                    showLoginFailDialog(nResultType, finalDeviceInfo2.getConfigNetWayList(), finalListener);
                                } else {
                                    showLoginFailDialog(nResultType, finalDeviceInfo2.getConfigNetWayList());
                                }
                            }

                        }
                    });
                }
            });
        } else {
            showLoginFailDialog(nResultType, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0);
        }
    }

    @Override
    public void showLoginFailDialog(int nResultType, int netWay) {
        (loginFailDialog = new LoginFailDialog(this, false, new LoginFailDialog.OnBtnClickListener() {
            @Override
            public void onClickBlueButton() {
                showToast(getResources().getString(R.string.video_call_timeout), 1);
                reject();
            }

            @Override
            public void onClickGrayButton() {
                showToast(getResources().getString(R.string.video_call_timeout), 1);
                reject();
            }
        })).setFailType(nResultType);
        // Both buttons of this default dialog show the timeout toast and hang up. The loading
        // dialog is dismissed after the failure dialog shows.
        loginFailDialog.setConfigNetWayList(netWay);
        loginFailDialog.show();
        dismissLoadingDialog();
    }

    @Override
    public void showLoginFailDialog(int nResultType, int netWay, LoginFailDialog.OnBtnClickListener listener) {
        (loginFailDialog = new LoginFailDialog(this, false, listener)).setFailType(nResultType);
        // Same as the overload above, but with buttons supplied by the caller, as
        // handleLoginFailed does for fail types 11, 13 and 15.
        loginFailDialog.setConfigNetWayList(netWay);
        loginFailDialog.show();
        dismissLoadingDialog();
    }

    /**
     * Used for shared devices with a wrong username or password. Both buttons only close the
     * dialog, so the call stays open until hang-up or a timeout.
     */
    private void handleLoginFailed(String title, String content) {
        showConfirmAndCancelDialog(true, true, false, title, content, false,
            new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {

                }

                @Override
                public void onCancelClick() {

                }
            });
        dismissLoadingDialog();
    }

    private void showSetPasswordPopupWindow(final int passwordType) {
        // Any previous popup is dismissed and dropped, so only one exists at a time.
        if (mSetPwdPopupWindow != null) {
            if (mSetPwdPopupWindow.isShowing()) {
                mSetPwdPopupWindow.dismiss();
            }
            mSetPwdPopupWindow = null;
        }

        EditText txt_modify_password1, txt_modify_password2;
        View root = LayoutInflater.from(this).inflate(R.layout.popupwindow_set_device_pwd, null);
        ConstraintLayout cl_device_setting_layout = root.findViewById(R.id.cl_device_setting_layout);
        Button btn_left_common_top_bar = root.findViewById(R.id.btn_left_common_top_bar);
        final Button btn_confirm = root.findViewById(R.id.btn_confirm);
        TextView tv_text_common_top_bar = root.findViewById(R.id.tv_text_common_top_bar);
        txt_modify_password1 = root.findViewById(R.id.et_new_pwd);
        txt_modify_password2 = root.findViewById(R.id.et_confirm_pwd);
        ImageView iv_clean_new_pwd = root.findViewById(R.id.iv_clean_new_pwd);
        ImageView iv_clean_confirm_pwd = root.findViewById(R.id.iv_clean_confirm_pwd);
        final EditText txt_device_setting_modify_username_text = root.findViewById(R.id.txt_device_setting_modify_username_text);
        ImageView iv_clean_username = root.findViewById(R.id.iv_device_setting_modify_username);
        ImageView iv_new_psw_visibility = root.findViewById(R.id.iv_new_psw_visibility);
        ImageView iv_confirm_psw_visibility = root.findViewById(R.id.iv_confirm_psw_visibility);
        TextView tv_pwd_strength = root.findViewById(R.id.tv_pwd_strength);
        ProgressBar pb_pwd_strength = root.findViewById(R.id.pb_pwd_strength);
        LinearLayout ll_pwd_strength_layout = root.findViewById(R.id.ll_pwd_strength_layout);
        LinearLayout ll_password_tips_main_layout = root.findViewById(R.id.ll_password_tips_main_layout);
        ImageView iv_password_length_tips = root.findViewById(R.id.iv_password_length_tips);
        TextView tv_password_length_tips = root.findViewById(R.id.tv_password_length_tips);
        ImageView iv_password_character_requirements_tips = root.findViewById(R.id.iv_password_character_requirements_tips);
        TextView tv_password_character_requirements_tips = root.findViewById(R.id.tv_password_character_requirements_tips);
        LinearLayout ll_password_character_requirements_layout = root.findViewById(R.id.ll_password_character_requirements_layout);
        ImageView iv_password_uppercase_character_tips = root.findViewById(R.id.iv_password_uppercase_character_tips);
        TextView tv_password_uppercase_character_tips = root.findViewById(R.id.tv_password_uppercase_character_tips);
        ImageView iv_password_lowercase_character_tips = root.findViewById(R.id.iv_password_lowercase_character_tips);
        TextView tv_password_lowercase_character_tips = root.findViewById(R.id.tv_password_lowercase_character_tips);
        ImageView iv_password_number_tips = root.findViewById(R.id.iv_password_number_tips);
        TextView tv_password_number_tips = root.findViewById(R.id.tv_password_number_tips);
        ImageView iv_password_symbol_tips = root.findViewById(R.id.iv_password_symbol_tips);
        TextView tv_password_symbol_tips = root.findViewById(R.id.tv_password_symbol_tips);
        // EditTextUtil wires up the clear buttons and, for the two password fields, the visibility
        // toggles.
        new EditTextUtil(txt_device_setting_modify_username_text, iv_clean_username, null);
        new EditTextUtil(txt_modify_password1, iv_clean_new_pwd, iv_new_psw_visibility);
        new EditTextUtil(txt_modify_password2, iv_clean_confirm_pwd, iv_confirm_psw_visibility);

        // The title depends on whether the device was reached with the default password or with an
        // empty one.
        if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
            tv_text_common_top_bar.setText(getResources().getString(R.string.str_default_pwd_tips_confirm));
        } else {
            tv_text_common_top_bar.setText(getResources().getString(R.string.cofing_setting_deivce_password));
        }
        cl_device_setting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintKbTwo(v);
            }
        });
        btn_left_common_top_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSetPwdPopupWindow != null && mSetPwdPopupWindow.isShowing()) {
                    mSetPwdPopupWindow.dismiss();
                }
            }
        });
        final EditText finalTxt_modify_password = txt_modify_password1, finalTxt_modify_password2 = txt_modify_password2;

        txt_device_setting_modify_username_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    // Any non-empty username counts as ready. Confirm is enabled only if both
                    // passwords are already valid, and an empty username disables it at once.
                    if (s.toString().length() > 0) {
                        userNameReady = true;
                        if (pwdReady && confirmPwdReady) {
                            if (!btn_confirm.isEnabled())
                                btn_confirm.setEnabled(true);
                        }
                    } else {
                        userNameReady = false;
                        if (btn_confirm.isEnabled())
                            btn_confirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txt_modify_password1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    final String pwd = s.toString();
                    // A length of 8 to 40 makes the first password ready, so 10 characters pass
                    // and 41 fail. The strength display updates on every change of this field
                    // only.
                    if (pwd.length() >= 8 && pwd.length() <= 40) {
                        pwdReady = true;
                        if (confirmPwdReady && userNameReady) {
                            if (!btn_confirm.isEnabled())
                                btn_confirm.setEnabled(true);
                        }
                    } else {
                        pwdReady = false;
                        if (btn_confirm.isEnabled())
                            btn_confirm.setEnabled(false);
                    }
                    GlobalDefines.passwordStrength(VideoCallActivity.this, pwd, tv_pwd_strength,
                        pb_pwd_strength, ll_pwd_strength_layout, ll_password_tips_main_layout, iv_password_length_tips, tv_password_length_tips
                        , iv_password_character_requirements_tips, tv_password_character_requirements_tips, ll_password_character_requirements_layout,
                        iv_password_uppercase_character_tips, tv_password_uppercase_character_tips, iv_password_lowercase_character_tips, tv_password_lowercase_character_tips,
                        iv_password_number_tips, tv_password_number_tips, iv_password_symbol_tips, tv_password_symbol_tips
                    );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        txt_modify_password2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    final String pwd = s.toString();
                    // The confirmation field uses the same length rule; whether the two passwords
                    // match is checked only on confirm.
                    if (pwd.length() >= 8 && pwd.length() <= 40) {
                        confirmPwdReady = true;
                        if (userNameReady && pwdReady) {
                            if (!btn_confirm.isEnabled())
                                btn_confirm.setEnabled(true);
                        }
                    } else {
                        confirmPwdReady = false;
                        if (btn_confirm.isEnabled())
                            btn_confirm.setEnabled(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        final CharSequence username;
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: username present, both passwords equal, then
                // GlobalDefines.isNeedModifyPwd rejecting the password. The first failing check
                // shows its toast, and nothing is sent.
                if (txt_device_setting_modify_username_text.getText().length() <= 0) {
                    showToast(getResources().getString(R.string.Please_enter_username), 0);
                } else if (!finalTxt_modify_password.getText().toString().equals(finalTxt_modify_password2.getText().toString())) {
                    showToast(R.string.str_password_do_not_match);
                } else if (GlobalDefines.isNeedModifyPwd(finalTxt_modify_password.getText().toString())) {
                    //不符合规则
                    showToast(R.string.str_password_format_error);
                } else {

                    showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        public void onCancel() {
                            stopSetUserConfigThread();
                            showToast(getResources().getString(R.string.hangup_call), 0);
                            reject();
                        }
                    });
                    //开启设置新密码线程
                    DeviceInfo deviceInfo = mDeviceInfo.copyDeviceInfoWithoutImage();
                    deviceInfo.setStrUsername("admin");
                    if (passwordType == GlobalDefines.PASSWORD_TYPE_EMPTY) {
                        deviceInfo.setStrPassword("");
                    } else if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
                        deviceInfo.setStrPassword("123456");
                    }
                    startSetUserConfigThread(txt_device_setting_modify_username_text.getText().toString(),
                        finalTxt_modify_password.getText().toString(), deviceInfo);
                }
            }
        });

        // Prefills the current username with the cursor at its end; setting the text also runs the
        // username watcher.
        username = mDeviceInfo.getStrUsername();
        txt_device_setting_modify_username_text.setText(username);
        txt_device_setting_modify_username_text.setSelection
            (txt_device_setting_modify_username_text.getText().toString().length());
        // The popup covers the full display size and is focusable, so it takes key input. It is
        // shown from the top-left corner.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = 0, height = 0;
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
        if (-1 < GlobalDefines.dp2px(this, 200)) {
            mSetPwdPopupWindow = new PopupWindow(root, width, height, true);
            //动画
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mSetPwdPopupWindow.showAtLocation(root, Gravity.NO_GRAVITY, 0, 0);
        } else {
            mSetPwdPopupWindow = new PopupWindow(root, width, height, true);
            //消失区域
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            //动画
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.showAsDropDown(root);
        }
        // Dismissing the popup, by back or by the top-bar button, stops any account-setting thread
        // in progress, and that thread's result is then dropped.
        mSetPwdPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopSetUserConfigThread();
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo(View v) {
        // Tapping the popup background hides the keyboard for the tapped view's window.
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * The URL is built from the device id and ICCID with either the domestic or the overseas
     * builder. CPE devices always open it in an external browser. Other devices open H5PayActivity
     * with mode 2, except in a customized build with auto-renew support, which uses the browser.
     */
    public void goTo4GRecharge(Device4GCardInfo.DataBean dataBean) {
        int selectedDeviceId = dataBean.getDev_id();
        String iccId = dataBean.getIccid();
        String rechargeUrl;
        if (!Query4gFlowUtils.is4GOverseas(dataBean)) {
            rechargeUrl = OkHttpUtil.get4gRechargeUrl(this, selectedDeviceId, iccId);
        } else {
            rechargeUrl = OkHttpUtil.getOverseas4gRechargeUrl(this, selectedDeviceId, iccId);
        }
        LogUtil.i(TAG, "goTo4GRecharge link: " + rechargeUrl);
        // CPE设备跳转充值页面
        if (GlobalDefines.isCPEDevice(selectedDeviceId)) {
            Uri uri = Uri.parse(rechargeUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else {
            // 支持续签版本
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                LogUtil.i(TAG, "goTo4GRecharge 支持签约续费");
                if (!GlobalConfiguration.sIsCustomized) {
                    H5PayActivity.actionStart(VideoCallActivity.this, rechargeUrl, 2);
                } else {
                    Uri uri = Uri.parse(rechargeUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            } else { // 不支持续签版本
                LogUtil.i(TAG, "goTo4GRecharge 不支持签约续费");
                H5PayActivity.actionStart(VideoCallActivity.this, rechargeUrl, 2);
            }
        }
    }

    public void startSetUserConfigThread(String newUsername, String newPassword, DeviceInfo deviceInfo) {
        // Bumping the generation first makes any earlier UserConfigThread drop its result.
        mSetUserConfigThreadID++;
        mUserConfigThread = new UserConfigThread(newUsername, newPassword, deviceInfo, mSetUserConfigThreadID, this);
        mUserConfigThread.start();
    }

    public void stopSetUserConfigThread() {
        // Cancels by both generation and interrupt; the thread checks both before sending each
        // message.
        mSetUserConfigThreadID++;
        if (mUserConfigThread != null) {
            mUserConfigThread.interrupt();
        }
    }

    private class UserConfigThread extends Thread {

        /**
         * Up to two setAccountConfig attempts. A -276 result triggers a settings relogin, then one
         * more try.
         */
        private int runCount = 2;
        private String mNewUsername;
        private String mNewPassword;
        DeviceInfo mInfo;
        private int mSetThreadID;
        private WeakReference<VideoCallActivity> mWeakReference;

        public UserConfigThread(String newUsername, String newPassword, DeviceInfo deviceInfo, int setThreadID, VideoCallActivity activity) {
            mNewUsername = newUsername;
            mNewPassword = newPassword;
            mInfo = deviceInfo;
            mSetThreadID = setThreadID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            VideoCallActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            // Logs in with the old credentials held in mInfo. Results are sent only while this
            // thread's generation is current and it has not been interrupted. interrupted() here
            // is Thread's static method and clears the flag, so later checks rely on the
            // generation, which stopSetUserConfigThread also bumps.
            LoginHandle loginHandle = GlobalDefines.loginForSetting(activity, mInfo);
            if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                int result = -257;
                AccountConfigInfo deviceParam = null;
                // 256 means the settings login succeeded. Example: the first attempt returns -276
                // and SettingLogin refreshes the handle; the second returns 256. 10409 then
                // carries 256 with the new credentials, which handleMessage saves before logging
                // in again.
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    for (int i = 0; i < runCount; i++) {
                        deviceParam = DeviceAccountSetting.setAccountConfig(mInfo, mNewUsername,
                            mNewPassword, nUserID, loginHandle);
                        LogUtil.i(TAG, "UserConfigThread deviceParam.getnResult() = " + (deviceParam == null ? "null" : deviceParam.getnResult()));
                        if (deviceParam != null && deviceParam.getnResult() == -276) {
                            // 密码未同步，重新登录后再设置
                            try {
                                loginHandle = Functions.SettingLogin(mInfo, activity);
                            } catch (IOException e) {
                                e.printStackTrace();
                                LogUtil.e(TAG, "UserConfigThread exception: " + e.toString());
                            }
                        } else {
                            break;
                        }
                    }
                } else if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                    // A failed settings login reports its own result code, or -257 when no handle
                    // came back.
                    sendMsg(10409, loginHandle != null ? loginHandle.getnResult() : result, 0);
                    return;
                }
                if (null != deviceParam) {
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(KEY_USERNAME, mNewUsername);
                        bundle.putString(KEY_PWD, mNewPassword);
                        sendMsgWithBundle(10409,
                            deviceParam.getnResult(), 0, bundle);
                    }
                } else {
                    LogUtil.e(TAG, "UserConfigThread deviceParam = null!!");
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        // No attempt produced a result, so -257 goes in both arguments.
                        sendMsg(10409, result, result);
                    }
                }
            }
        }
    }

    private class LoginThread extends Thread {

        /**
         * These fields shadow the outer mLoginThreadID and mDeviceInfo. Unqualified names mean
         * this thread's captured generation and device, while activity.mLoginThreadID reads the
         * current generation.
         */
        private int mLoginThreadID;
        private DeviceInfo mDeviceInfo;
        private WeakReference<VideoCallActivity> mWeakReference;
        private int mItemPosition;

        public LoginThread(int loginThreadID, DeviceInfo deviceInfo, VideoCallActivity activity, int itemPosition) {
            mLoginThreadID = loginThreadID;
            mDeviceInfo = deviceInfo;
            mWeakReference = new WeakReference<>(activity);
            mItemPosition = itemPosition;
        }

        @Override
        public void run() {
            super.run();
            VideoCallActivity activity = mWeakReference.get();
            if (activity == null || mDeviceInfo == null) {
                return;
            }
            LoginHandle loginHandle = null;
            // 最多尝试登录3次
            for (int i = 0; i < 3 && activity.mLoginThreadID == mLoginThreadID; i++) {
                loginHandle = LoginHelper.login(activity, mDeviceInfo, 0);
                if (activity.mLoginThreadID != mLoginThreadID) {
                    LogUtil.e(TAG, "LoginThread activity.mLoginThreadID != mLoginThreadID");
                    break;
                }
                if (loginHandle != null) {
                    if (loginHandle.getnResult() == 256) {
                        LogUtil.i(TAG, "LoginThread 设备登录成功");
                        // Set from this worker thread before the message is sent, so
                        // handleLoginSuccess finds the handle already in place.
                        VideoCallActivity.this.mLoginHandle = loginHandle;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
                        bundle.putString("KEY_LOGIN_USERNAME", mDeviceInfo.getStrUsername());
                        bundle.putString("KEY_LOGIN_PASSWORD", mDeviceInfo.getStrPassword());
                        bundle.putInt("KEY_LOGIN_DEVICE_ID", mDeviceInfo.getnDevID());
                        bundle.putInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", mItemPosition);
                        bundle.putString("KEY_LOGIN_DEVICE_NICKNAME", mDeviceInfo.getStrName());
                        bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                        if (activity.mLoginThreadID == mLoginThreadID) {
                            activity.sendMsgWithBundle(10407, 10000, 256, bundle);
                        }
                        break;
                    }
                    if (loginHandle.getnResult() == -257) {
                        LogUtil.e(TAG, "LoginThread 设备登录失败 ResultCode = -257");
                    } else {
                        LogUtil.e(TAG, "LoginThread 设备登录失败 result = " + loginHandle.getnResult());
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The last handle decides the outcome. Success was already reported; otherwise one
            // failure message goes out with its code or -257, and only while this is still the
            // current login.
            if (loginHandle != null && loginHandle.getnResult() == 256) {
                return;
            }
            LogUtil.i(TAG, "LoginThread 设备登录失败 loginHandle.getnResult() = -257");
            Bundle bundle = new Bundle();
            bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
            bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
            if (activity.mLoginThreadID == mLoginThreadID) {
                activity.sendMsgWithBundle(10407, 10001, loginHandle != null ? loginHandle.getnResult() : -257, bundle);
            }
        }
    }

    /**
     * A device takes phone video only when its cached abilities give a decode type, width and
     * height that are all above 0. Without abilities every getter returns 0, so no preview window
     * is made.
     */
    private boolean isVideoCallDevice() {
        return getDeviceDecodeType() > 0 && getDeviceScreenWidth() > 0 && getDeviceScreenHeight() > 0;
    }

    private int getDeviceScreenWidth() {
        IoTDevAbility devAbility = null;
        // Abilities are read only for platform type DEVICE_PLATFORM_TYPE_NEW and above, with a
        // known handle and device; older devices yield 0. The getters below follow the same
        // pattern.
        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
            && mDeviceInfo != null) {
            // 新设备，直接取缓存的能力值
            devAbility = mDeviceInfo.getDevAbility();
        }
        if (devAbility != null) {
            return devAbility.getDeviceScreenWidth();
        }
        return 0;
    }

    private int getDeviceScreenHeight() {
        IoTDevAbility devAbility = null;
        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
            && mDeviceInfo != null) {
            // 新设备，直接取缓存的能力值
            devAbility = mDeviceInfo.getDevAbility();
        }
        if (devAbility != null) {
            return devAbility.getDeviceScreenHeight();
        }
        return 0;
    }

    private int getDeviceDecodeType() {
        IoTDevAbility devAbility = null;
        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
            && mDeviceInfo != null) {
            // 新设备，直接取缓存的能力值
            devAbility = mDeviceInfo.getDevAbility();
        }
        if (devAbility != null) {
            return devAbility.getDeviceDecodeType();
        }
        return 0;
    }

    private int getDeviceScreenMaxFps() {
        IoTDevAbility devAbility = null;
        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
            && mDeviceInfo != null) {
            // 新设备，直接取缓存的能力值
            devAbility = mDeviceInfo.getDevAbility();
        }
        if (devAbility != null) {
            return devAbility.getDeviceScreenMaxFps();
        }
        return 0;
    }

    private int getDeviceScreenMaxBps() {
        IoTDevAbility devAbility = null;
        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
            && mDeviceInfo != null) {
            // 新设备，直接取缓存的能力值
            devAbility = mDeviceInfo.getDevAbility();
        }
        if (devAbility != null) {
            return devAbility.getDeviceScreenMaxBps();
        }
        return 0;
    }

    private void startCallTimeoutTimer() {
        // Restarting cancels the previous timer, so at most one is pending. After 10 seconds
        // without cancellation, the UI thread shows the timeout toast and hangs up.
        stopCallTimeoutTimer();
        mRequestCallTimeoutTimer = new Timer();
        mRequestCallTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //结束当前页面
                runOnUiThread(() -> {
                    //我们没有收到被呼叫端的回应，主动关闭呼叫
                    showToast(getResources().getString(R.string.video_call_timeout), 1);
                    reject();
                });
            }
        }, 10 * 1000);
    }

    private void stopCallTimeoutTimer() {
        if (mRequestCallTimeoutTimer != null) {
            mRequestCallTimeoutTimer.cancel();
            mRequestCallTimeoutTimer = null;
        }
    }

    private void startVideoCall() {
        LogUtil.i(TAG, "startVideoCall: mIsVideoCall " + mIsNeedVideoCall + ",isPlaying:" + isPlaying);
        // Needs a player, a playing stream and the permissions; without them it does nothing, and
        // the camera button can try again later.
        if (mHSMediaPlayer != null && isPlaying && checkPermissionForVideoCall()) {
            //开启呼叫超时
            startCallTimeoutTimer();
            // Reports the device's answer to the request. Only 1000 keeps the call. 1108, 1106,
            // 1118, 1107 and 0 each show their own toast, and any code other than 1000, listed or
            // not, marks the call as refused by the device. It then hangs up without publishing an
            // MQTT hang-up.
            responseCallback = new HSMediaPlayer.ResponseCallback() {
                @Override
                public void onResult(int res) {
                    LogUtil.i(TAG, "start video call->onResult: code " + res + " " + Thread.currentThread().getName());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An answer that arrives after the activity started finishing is
                            // ignored.
                            if (isFinishing()) {
                                return;
                            }
                            boolean isOk = false;
                            switch (res) {
                                case 1108:
                                    //对方网络状态不好
                                    showToast(getResources().getString(R.string.video_call_connection_deficiency), 1);
                                    break;
                                case 1106:
                                    showToast(getResources().getString(R.string.video_call_error), 1);
                                    break;
                                case 1118:
                                    showToast(getResources().getString(R.string.str_intercom_other_talking), 1);
                                    break;
                                case 1107:
                                    showToast(getResources().getString(R.string.video_call_busy), 1);
                                    break;
                                case 1000:
                                    //取消呼叫超时
                                    binding.tvCalling.setVisibility(View.GONE);
                                    stopCallTimeoutTimer();
                                    stopCallBell();
                                    // The ready flag is set before resumeVideoCall, which starts
                                    // the phone camera only when this flag is true.
                                    mIsVideoCallReady = true;
                                    //开启呼叫视频
                                    resumeVideoCall();
                                    //添加自动测试
                                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                                        AutoTestManager.getInstance().setVideoCallSuccess();
                                        // Auto-test on new call devices hangs up as soon as video
                                        // is confirmed.
                                        if (((AutoTestAnswerAndHangupConfigInfo) AutoTestManager.getInstance().getTestConfig()).isNewCallDevice) {
                                            reject();
                                        }
                                    }
                                    isOk = true;
                                    break;
                                case 0:
                                    showToast(getResources().getString(R.string.other_side_hangup_call), 1);
                                    break;
                            }
                            if (!isOk) {
                                isBeRejectedByDevice = true;
                                LogUtil.d(TAG, "MSG_VIDEO_FINISH isOk" + isOk);
                                reject();
                            }
                        }
                    });
                }
            };
            // The request carries the device's decode type and screen size from its abilities, or
            // zeros when they are unknown.
            mHSMediaPlayer.requestVideoCall(mCallId, getDeviceDecodeType()
                , getDeviceScreenWidth(), getDeviceScreenHeight(), responseCallback);
            // Creates the preview window early when abilities allow it; the camera itself waits
            // for the 1000 answer.
            resumeVideoCall();
        }
    }

    private void resumeVideoCall() {
        // The preview window is created once per activity, and only for devices with known video
        // abilities. stopVideoCall hides it but keeps the object, so later calls reuse it.
        if (mCameraPreviewPopupWindow == null && isVideoCallDevice()) {
            LogUtil.i(TAG, "resumeVideoCall: mIsVideoCall1 " + mIsNeedVideoCall + ",mIsVideoCallReady " + mIsVideoCallReady);
            //设置预览窗初始位置
            mCameraPreviewPopupWindow = new CameraPreviewPopupWindow(this, Surface.ROTATION_0,
                getDeviceScreenWidth(), getDeviceScreenHeight(), getDeviceScreenMaxFps(), getDeviceScreenMaxBps(), false, null);
            int statusBarHeight = CustomViewUtil.getStatusBarHeight(this);
            int screenW = CustomViewUtil.getScreenW(this);
            int screenH = CustomViewUtil.getScreenH(this);
            //设置预览窗拖动范围
            mCameraPreviewPopupWindow.setMoveScope(0, statusBarHeight, screenW, screenH - statusBarHeight);
            int marginBottom = DimenUtil.dp2pxInt(this, 100);
            int marginRight = DimenUtil.dp2pxInt(this, 170);
            int popViewOffsetX = DimenUtil.dp2pxInt(this, 10);
            int popViewOffsetY = DimenUtil.dp2pxInt(this, 70);
            // Places the window near the bottom-right: x is the screen width minus 100 dp and 10
            // dp, and y is the height minus 170 dp and 70 dp. Example at density 3 on a 1080 by
            // 2340 screen: x = 1080 - 300 - 30 = 750, and y = 2340 - 510 - 210 = 1620.
            mCameraPreviewPopupWindow.setLocation(screenW - marginBottom - popViewOffsetX, screenH - marginRight - popViewOffsetY);
        }
        LogUtil.i(TAG, "resumeVideoCall: mIsVideoCall1 " + mIsNeedVideoCall + ",mIsVideoCallReady " + mIsVideoCallReady);
        if (mCameraPreviewPopupWindow == null) {
            return;
        }
        LogUtil.i(TAG, "resumeVideoCall: mIsVideoCall " + mIsNeedVideoCall + ",mIsVideoCallReady " + mIsVideoCallReady);
        // Camera frames flow only when sending is wanted and the device has accepted the call;
        // otherwise the window exists but stays hidden.
        if (mIsNeedVideoCall && mIsVideoCallReady) {
            binding.ivCameraSwitch.setEnabled(true);
            binding.ivCameraSwitch.setSelected(true);
            binding.ivSwitchingCameras.setEnabled(true);
            binding.tvCameraSwitch.setText(R.string.video_call_camera_switch_on);
            Camera2Manager.FrameCallBack frameCallBack = new Camera2Manager.FrameCallBack() {
                @Override
                public void onCamera(byte[] data, int format, final int frameId, int width, int height, int strideWidth, int angle, int orientation, long timestamp) {
                    // 在回调中使用数据
                    try {
                        // Frames go to the player while sending is on; otherwise the last sent
                        // frame id is handed to the preview window. Exceptions from either path
                        // are caught and printed here.
                        if (mIsNeedVideoCall && mHSMediaPlayer != null) {
                            sendVideoFrameId = frameId;
                            mHSMediaPlayer.sendSpeakVideoData(data, format, frameId, width, height, strideWidth, angle, orientation, timestamp);
                        } else {
                            mCameraPreviewPopupWindow.setTargetFrameId(sendVideoFrameId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            mCameraPreviewPopupWindow.setFrameCallBack(frameCallBack);
            mCameraPreviewPopupWindow.startCamera();
            mCameraPreviewPopupWindow.show();
        }
    }

    private void stopVideoCall() {
        // The sending flag clears at once, so the frame callback stops forwarding even before the
        // posted UI work runs. The view and camera changes run on the UI thread, directly when
        // already there.
        LogUtil.i(TAG, "stopVideoCall: mIsVideoCall " + mIsNeedVideoCall);
        mIsNeedVideoCall = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.ivCameraSwitch.setSelected(false);
                binding.ivSwitchingCameras.setEnabled(false);
                binding.tvCameraSwitch.setText(R.string.video_call_camera_switch_off);
                // The camera and callback are stopped only if the window is showing. The window
                // object is kept for a later resumeVideoCall.
                if (mCameraPreviewPopupWindow != null && mCameraPreviewPopupWindow.isShowing()) {
                    mCameraPreviewPopupWindow.dismiss();
                    mCameraPreviewPopupWindow.stopCamera();
                    mCameraPreviewPopupWindow.setFrameCallBack(null);
                }
            }
        });
    }

    public void stopCallBell() {
        // Stops the ringtone once the device accepts video. releaseMediaPlayer then stops and
        // frees it, and the null check makes repeated calls do nothing.
        LogUtil.i(TAG, "stopCallBell");
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            releaseMediaPlayer();
        }
    }

    public void releaseMediaPlayer() {
        // Nulling the field lets initMediaPlayer create a new player and makes later calls here
        // return at once.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /***
     * 停止多播放器
     */
    private void releaseMultiPlayer() {
        // Playback stops before the player is released. The null field makes later player calls in
        // this class skip their work.
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.stopPlay();
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
    }

    /**
     * 检查正在播放多画面的Activity是否已销毁
     */
    private boolean checkPlayerActivityDestroy() {
        // Looks up each listed player activity. Any instance not yet destroyed is told to finish
        // and makes the result false. Finishing takes effect later, so the caller polls until a
        // later check finds all of them destroyed.
        boolean isDestroyed = true;
        final List<String> strings = Arrays.asList(
            CalibrateAutoZoomActivity.class.getName(),
            CloudStorageRecNormalPlayerActivity.class.getName(),
            CloudStorageRecPanoPlayerActivity.class.getName(),
            DemoPointPlayerActivity.class.getName(),
            DeviceAlarmMessageActivity.class.getName(),
            DeviceAlarmMsgPlayShortVideoActvity.class.getName(),
            DeviceConfigAlarmAreaSelectActivity.class.getName(),
            DeviceConfigAlarmAreaSelectorActivity.class.getName(),
            DeviceConfigAlarmAreaRectActivity.class.getName(),
            NormalPlayerActivity.class.getName(),
            PTZXSettingActivity.class.getName(),
            PanoPlayerActivity.class.getName(),
            UCloudRecNormalPlayerActivity.class.getName(),
            MultiPlayActivity.class.getName(),
            MediaPlayerActivity.class.getName(),
            AlbumPlayVideoActivity.class.getName(),
            TimeAlbumActivity.class.getName(),
            TimeAlbumDownloadSettingActivity.class.getName());
        AppCompatActivity appCompatActivity;
        for (String activityName :
            strings) {
            appCompatActivity = ActivityManager.getActivityManager().findActivity(activityName);
            if (appCompatActivity != null && !appCompatActivity.isDestroyed()) {
                appCompatActivity.finish();
                isDestroyed = false;
            }
        }
        return isDestroyed;
    }

    private CommonBottomDialog mGetAlertPermissionDialog;

    public void showGetAlertPermission(DeviceInfo deviceInfo, ObjectAlarmMessage alarmMessage) {
        // Needs both a device and a message. When the overlay permission is already granted,
        // nothing is shown here.
        if (deviceInfo == null || alarmMessage == null) {
            return;
        }
        if (!Settings.canDrawOverlays(VideoCallActivity.this)) {
            // The dialog is built once. Confirming saves the doorbell data and opens the overlay
            // settings with request code 121; cancelling clears isShowingDoorbellCall.
            if (mGetAlertPermissionDialog == null) {
                mGetAlertPermissionDialog = new CommonBottomDialog(VideoCallActivity.this)
                    .setCanCancelOutsize(false)
                    .setTitleText(getResources().getString(R.string.permission_get_alert_title))
                    .setContentText(getResources().getString(R.string.permission_get_alert_tips))
                    .setCancelText(getResources().getString(R.string.str_cancel))
                    .setConfirmText(getResources().getString(R.string.str_go_setting))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mGetAlertPermissionDialog.dismiss();
                            doorBellDeviceInfo = deviceInfo;
                            doorBellAlarmMessage = alarmMessage;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, 121);
                        }

                        @Override
                        public void onClickCancel() {
                            isShowingDoorbellCall = false;
                        }
                    });
            }
            mGetAlertPermissionDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay request during an active call is handled. A granted permission stops
        // the ringtone and shows the saved doorbell in a floating view; a refused one clears the
        // doorbell flag.
        if (requestCode == 121 && isVideoCalling) {
            if (Settings.canDrawOverlays(VideoCallActivity.this)) {
                if (doorBellDeviceInfo != null && doorBellAlarmMessage != null) {
                    releaseMediaPlayer();
                    showFloatView(doorBellDeviceInfo, doorBellAlarmMessage);
                }
            } else {
                isShowingDoorbellCall = false;
            }
        }
    }

    //强制升级弹窗
    private MandatoryOtaDialog otaDialog;

    private void showOtaDialog() {
        // Built once. Its action hangs up through reject, then opens the home page carrying the
        // device to update. The call screen closes when reject's finish message arrives.
        if (otaDialog == null) {
            otaDialog = new MandatoryOtaDialog(this, R.string.str_video_call_mandatory_update, () -> {
                otaDialog.cancel();
                showToast(getResources().getString(R.string.hangup_call), 0);
                isAcceptCall = true;
                reject();
                Intent intent = new Intent(this, HomePageActivity.class);
                intent.putExtra("KEY_OTA_DEVICE", mDeviceInfo);
                startActivity(intent);
            });
        }
        otaDialog.show();
    }

    /**
     * 停止喊话并通知挂断
     */
    private void stopSpeakAndHandup() {
        // Talk-back stops whenever a player exists. The player's video call hang-up is skipped
        // when the device itself ended the call.
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.stopSpeak();
            if (!isBeRejectedByDevice) {
                mHSMediaPlayer.hangupVideoCall();
            }
        }
    }

}
