package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.OrderInfo;
import com.ralnoto.v380.entities.ProductInfo;
import com.ralnoto.v380.entities.VideoCallInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.RechargeDomainJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for screens bound through a ViewBinding. It shows the floating doorbell banner, routes
 * doorbell and video calls to their screens, and holds shared network and billing helpers.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks,
        EasyPermissions.RationaleCallbacks, View.OnClickListener {

    protected String TAG = this.getClass().getSimpleName();
    protected Handler mBaseActivityHandler;
    private GooglePlayBillingPayCallback mGooglePlayBillingPayCallback = null;
    private GooglePlayBillingAvailableCallback mGooglePlayBillingAvailableCallback = null;
    private boolean isGooglePlayBillingAvailable = false;
    private boolean isGetGoogleInAppPayCallBack = false;
    private ProductInfo mProductInfo = null;
    /**
     * Shared by all activities. It is cleared whenever the doorbell banner is dismissed or its
     * target device is gone.
     */
    public static boolean isShowingDoorbellCall;
    public static boolean isVideoCalling;
    public static boolean isStopOperation;

    public interface GooglePlayBillingAvailableCallback {
        void onAvailableCallback(boolean isAvailable, int errorCode);
    }

    public interface GooglePlayBillingPayCallback {
        void onPayResultCallback(OrderInfo orderInfo, int responseCode);
    }

    private long mRemainTime = 0;

    private void cancelTimer() {
        LogUtil.i(TAG, "cancelTimer");
        if (mDoorbellTimer != null) {
            mDoorbellTimer.cancel();
            mDoorbellTimer = null;
        }
    }

    private DoorBellCountTimer mDoorbellTimer = null;

    private WindowManager windowManager = null;
    private View floatView = null;

    public void showFloatDoorbellCall(DeviceInfo deviceInfo, ObjectAlarmMessage alarmMessage, Activity currentActivity) {
        // Missing device or message clears the shared flag so later doorbell events are not
        // blocked.
        if (deviceInfo == null || alarmMessage == null) {
            isShowingDoorbellCall = false;
            return;
        }

        // 如果此版本系统没有悬浮权限
        if (!Settings.canDrawOverlays(this)) {
            if (isVideoCalling) {
                Activity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity instanceof VideoCallActivity) {
                    ((VideoCallActivity) activity).showGetAlertPermission(deviceInfo, alarmMessage);
                }
            } else {
                // With no overlay and no video call, the full doorbell screen opens directly as if
                // from a notification, with a fixed play duration of 120000.
                checkCurrentPlayActivity(currentActivity, deviceInfo, false,
                        false, true, alarmMessage, "", 120000L);
            }
        } else {
            if (isVideoCalling) {
                Activity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity instanceof VideoCallActivity) {
                    ((VideoCallActivity) activity).releaseMediaPlayer();
                }
            }
            showFloatView(deviceInfo, alarmMessage);
        }
    }

    public void showFloatView(DeviceInfo deviceInfo, ObjectAlarmMessage alarmMessage) {
        startTimer();
        startPlayBell();
        floatView = LayoutInflater.from(this)
                .inflate(R.layout.window_view_doorbell_call, null);
        if (floatView == null) {
            return;
        }
        ConstraintLayout window = floatView.findViewById(R.id.cl_window_layout);
        TextView deviceName = floatView.findViewById(R.id.tv_device_name);
        TextView deviceId = floatView.findViewById(R.id.tv_device_id);
        ImageView cancel = floatView.findViewById(R.id.iv_cancel);
        ImageView answer = floatView.findViewById(R.id.iv_answer);

        // A device whose name still equals its numeric ID shows the default doorbell nickname
        // instead. For example, name "12345" with ID 12345 shows the nickname, while "Front door"
        // is shown as is. getStrName() must not be null.
        String deviceNameText = deviceInfo.getStrName().equals(String.valueOf(deviceInfo.getnDevID())) ?
                getResources().getString(R.string.doorbell_default_nickname) :
                deviceInfo.getStrName();
        deviceName.setText(deviceNameText);
        deviceId.setText(String.valueOf(deviceInfo.getnDevID()));

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParam
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From API 26, apps must use TYPE_APPLICATION_OVERLAY (2038) for overlay windows. Older
        // versions use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0 新特性
            params.type = 2038;//TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.format = PixelFormat.TRANSLUCENT;
        // Not focusable, so the activity underneath keeps key input while the banner is shown.
        params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Pinned at the top-left with zero offset and full width, the window is a banner across
        // the top of the screen.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        //设置悬浮窗口长宽数据
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Adding the window needs overlay permission, which showFloatDoorbellCall checks before
        // calling here.
        windowManager.addView(floatView, params);
        window.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("DoorBellMsgTAG", "从悬浮窗进入全屏");
                closeFloatWindow();
                if (!DeviceManager.getInstance().
                        isDeviceExistInList(deviceInfo.getnDevID())) {
                    LogUtil.e("DoorBellMsgTAG", "设备已不存在");
                    isShowingDoorbellCall = false;
                    return;
                }
                Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity != null) {
                    if (currentActivity.getClass().equals(MediaPlayerActivity.class)) {
                        MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                        int msgDeviceID = deviceInfo.getnDevID();
                        boolean isLivePage = mediaPlayerActivity.isLiveTabSelected();
                        boolean isMultiMode = mediaPlayerActivity.isMultiMode();
                        int currentDeviceID = mediaPlayerActivity.getCurrentPlayDeviceID();
                        LogUtil.i("DoorBellMsgTAG", "悬浮窗 onClick isLivePage = " + isLivePage
                                + "\nisMultiMode = " + isMultiMode + "\n" + "currentPlayDeviceID = "
                                + currentDeviceID + "\n" + "msgDeviceID = " + msgDeviceID);
                        // If this exact device is already playing live in single view, the
                        // doorbell is only dismissed instead of opening a second call screen.
                        if (isLivePage && !isMultiMode && currentDeviceID == msgDeviceID) {
                            LogUtil.e("DoorBellMsgTAG", "正在预览设备：" + currentDeviceID);
                            isShowingDoorbellCall = false;
                            return;
                        }
                        LogUtil.e("DoorBellMsgTAG", "正在预览设备 多画面 非当前触发门铃的设备" +
                                " ID：" + currentDeviceID);
                    } else {
                        LogUtil.e("DoorBellMsgTAG", "currentActivity is not MultiPlayActivity");
                    }
                } else {
                    LogUtil.e("DoorBellMsgTAG", "currentActivity == null!!");
                }
                // Set before navigating away from the current page.
                isStopOperation = true;
                // The body tap opens the call screen without answering (answer = false) and passes
                // mRemainTime so the call screen carries on from the time left.
                checkCurrentPlayActivity(currentActivity, deviceInfo, false,
                        false, false, alarmMessage, "", mRemainTime);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("DoorBellMsgTAG", "取消悬浮接听");
                isShowingDoorbellCall = false;
                closeFloatWindow();
                Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (isVideoCalling && currentActivity instanceof VideoCallActivity) {
                    VideoCallActivity videoCallActivity = (VideoCallActivity) currentActivity;
                    // showFloatDoorbellCall released the video call's ringtone to play the bell,
                    // so it is restarted when the doorbell is dismissed and the video call is
                    // still unanswered.
                    if (!videoCallActivity.isAccepted) {
                        videoCallActivity.initMediaPlayer();
                    }
                }
            }
        });
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i("DoorBellMsgTAG", "悬浮窗接听");
                closeFloatWindow();
                if (!DeviceManager.getInstance().
                        isDeviceExistInList(deviceInfo.getnDevID())) {
                    LogUtil.e("DoorBellMsgTAG", "设备已不存在");
                    isShowingDoorbellCall = false;
                    return;
                }
                Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity != null) {
                    if (currentActivity.getClass().equals(MediaPlayerActivity.class)) {
                        MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                        int msgDeviceID = deviceInfo.getnDevID();
                        boolean isLivePage = mediaPlayerActivity.isLiveTabSelected();
                        boolean isMultiMode = mediaPlayerActivity.isMultiMode();
                        int currentDeviceID = mediaPlayerActivity.getCurrentPlayDeviceID();
                        LogUtil.i("DoorBellMsgTAG", "悬浮窗 onClick isLivePage = " + isLivePage
                                + "\nisMultiMode = " + isMultiMode + "\n" + "currentPlayDeviceID = "
                                + currentDeviceID + "\n" + "msgDeviceID = " + msgDeviceID);
                        if (isLivePage && !isMultiMode && currentDeviceID == msgDeviceID) {
                            LogUtil.e("DoorBellMsgTAG", "正在预览设备：" + currentDeviceID);
                            isShowingDoorbellCall = false;
                            return;
                        }
                        LogUtil.e("DoorBellMsgTAG", "正在预览设备 多画面 非当前触发门铃的设备" +
                                " ID：" + currentDeviceID);
                    } else {
                        LogUtil.e("DoorBellMsgTAG", "currentActivity is not MultiPlayActivity");
                    }
                } else {
                    LogUtil.e("DoorBellMsgTAG", "currentActivity == null!!");
                }
                isStopOperation = true;
                // Same checks as a tap on the window body, but answer = true so the call screen
                // answers at once.
                checkCurrentPlayActivity(currentActivity, deviceInfo, false,
                        true, false, alarmMessage, "", mRemainTime);
            }
        });
    }

    private void removeFloatView() {
        if (floatView != null) {
            // Only a view still attached to the window manager is removed, so calling this twice
            // or before showFloatView does nothing.
            if (floatView.getParent() != null) {
                // Removal is posted to mBaseActivityHandler, which must already be set whenever a
                // float view is attached. The try/catch covers the view having been removed in the
                // meantime, since the parent check runs before the posted task.
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            windowManager.removeView(floatView);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("DoorBellMsgTAG", "removeFloatView exception: " + e.toString());
                        }
                    }
                });
            }
        }
    }

    private void closeFloatWindow() {
        // Removes the window first, then stops the countdown and the bell, and releases the bell
        // player, so no sound outlives the banner.
        removeFloatView();
        cancelTimer();
        stopPlayBell();
        releaseBellPlayer();
    }

    public boolean checkCurrentPlayActivity(Activity currentActivity,
                                            DeviceInfo deviceInfo, boolean isDeviceRestart,
                                            VideoCallInfo videoCallInfo, LoginHandle loginHandle) {
        LogUtil.i("VideoCallTAG", "checkCurrentPlayActivity currentActivity=" + currentActivity);
        if (currentActivity != null) {
            dismissLoadingDialog();
            // Any page other than the home page is finished and replaced by the home page on index
            // 0. MediaPlayerActivity is notified before it is finished.
            if (!currentActivity.getClass().equals(HomePageActivity.class)) {
                if (currentActivity instanceof MediaPlayerActivity) {
                    MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                    mediaPlayerActivity.doSomeOnDoorbellFloatWindowAnswer();
                }
                Intent i = new Intent(currentActivity, HomePageActivity.class);
                GlobalDefines.isChangeFragment = true;
                i.putExtra("show_index", 0);
                currentActivity.startActivity(i);
                currentActivity.finish();
            }
            // Started from this activity rather than currentActivity, because currentActivity may
            // just have been finished.
            VideoCallActivity.actionStart(this, deviceInfo,
                    isDeviceRestart, videoCallInfo, loginHandle);
            // Returns true only when there is no current activity and nothing was launched. It
            // returns false after the video call has been started.
            return false;
        } else {
            LogUtil.e("VideoCallTAG", "closeCurrentPlayActivity currentActivity = null!!!");
            return true;
        }
    }

    public void checkCurrentPlayActivity(Activity currentActivity,
                                         DeviceInfo deviceInfo, boolean isDeviceRestart,
                                         boolean answer, boolean isClickNotification,
                                         ObjectAlarmMessage alarmMessage, String logIndex, long playDuration) {
        if (currentActivity != null) {
            dismissLoadingDialog();
            if (!currentActivity.getClass().equals(HomePageActivity.class)) {
                if (currentActivity instanceof MediaPlayerActivity) {
                    MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                    mediaPlayerActivity.doSomeOnDoorbellFloatWindowAnswer();
                }
                Intent i = new Intent(currentActivity, HomePageActivity.class);
                GlobalDefines.isChangeFragment = true;
                i.putExtra("show_index", 0);
                currentActivity.startActivity(i);
                currentActivity.finish();
                // The doorbell screen is launched after the home page, so it is the screen shown
                // on top.
                DoorbellCallActivity.actionStart(this, deviceInfo,
                        isDeviceRestart, answer, isClickNotification, alarmMessage, logIndex, playDuration);
            } else {
                DoorbellCallActivity.actionStart(this, deviceInfo,
                        isDeviceRestart, answer, isClickNotification, alarmMessage, logIndex, playDuration);
            }
        } else {
            LogUtil.e("DoorBellMsgTAG", "closeCurrentPlayActivity currentActivity = null!!!");
        }
    }

    public ProductInfo getProductInfo() {
        return mProductInfo;
    }

    public void setProductInfo(ProductInfo productInfo) {
        mProductInfo = productInfo;
    }

    public void setGetGoogleInAppPayCallBack(boolean getGoogleInAppPayCallBack) {
        isGetGoogleInAppPayCallBack = getGoogleInAppPayCallBack;
    }

    public void setGooglePlayBillingAvailableCallback(GooglePlayBillingAvailableCallback googlePlayBillingAvailableCallback) {
        if (mGooglePlayBillingAvailableCallback != null) {
            mGooglePlayBillingAvailableCallback = null;
        }
        // Only one callback is kept, and a new one replaces the old.
        mGooglePlayBillingAvailableCallback = googlePlayBillingAvailableCallback;
    }

    public void setGooglePlayBillingPayCallback(GooglePlayBillingPayCallback googlePlayBillingPayCallback) {
        if (mGooglePlayBillingPayCallback != null) {
            mGooglePlayBillingPayCallback = null;
        }
        // Only one pay callback is kept, and a new one replaces the old.
        mGooglePlayBillingPayCallback = googlePlayBillingPayCallback;
    }

    public boolean isGooglePlayBillingAvailable() {
        return isGooglePlayBillingAvailable;
    }

    public void setGooglePlayBillingAvailable(boolean isGooglePlayBillingAvailable) {
        this.isGooglePlayBillingAvailable = isGooglePlayBillingAvailable;
    }

    /**
     * Always reports billing as unavailable with error code -1 to the callback passed in. The
     * parameter shadows the field of the same name, so the stored callback is not used here.
     */
    public void checkGooglePlayBillingAvailable(GooglePlayBillingAvailableCallback mGooglePlayBillingAvailableCallback) {
        if (mGooglePlayBillingAvailableCallback != null) {
            mGooglePlayBillingAvailableCallback.onAvailableCallback(false, -1);
        }
    }

    public void checkGoogleLink() {
        LogUtil.i("GooglePlayPayActivityTEST", "checkGoogleLink");

    }

    public void get4GRechargeDomain() {
        LogUtil.d("WIFI_TAG", "06");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            OkHttpUtil.get4GRechargeDomain(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("RechargeDomainTest", "get4GRechargeDomain onFailure exception: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Runs on OkHttp's background thread and writes the shared static domain list.
                    LogUtil.i("RechargeDomainTest", "get4GRechargeDomain onResponse");
                    if (response.isSuccessful()) {
                        String responseData = response.body() != null ? response.body().string() : null;
                        if (!TextUtils.isEmpty(responseData)) {
                            LogUtil.i("RechargeDomainTest", "get4GRechargeDomain onResponse responseData: " + responseData);
                            RechargeDomainJsonParse rechargeDomainJsonParse = null;
                            try {
                                Gson gson = new Gson();
                                rechargeDomainJsonParse = gson.fromJson(responseData, RechargeDomainJsonParse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.i("RechargeDomainTest", "get4GRechargeDomain onResponse exception: " + e.toString());
                            }
                            if (rechargeDomainJsonParse != null) {
                                // The list is replaced only for code 1000 with a non-null domain
                                // list. Any other answer keeps the previous list. getData() is
                                // assumed to be non-null here.
                                if (rechargeDomainJsonParse.getCode() == 1000) {
                                    if (rechargeDomainJsonParse.getData().getDomains() != null) {
                                        if (GlobalDefines.sRechargeDomainList == null) {
                                            GlobalDefines.sRechargeDomainList = new ArrayList<>();
                                        } else {
                                            // The existing list is cleared and refilled rather
                                            // than replaced, so code holding the same list
                                            // reference sees the new domains.
                                            GlobalDefines.sRechargeDomainList.clear();
                                        }
                                        GlobalDefines.sRechargeDomainList.addAll(rechargeDomainJsonParse.getData().getDomains());
                                        for (RechargeDomainJsonParse.DataData.DomainsData dd : GlobalDefines.sRechargeDomainList) {
                                            LogUtil.i("RechargeDomainTest",
                                                    "target: " + dd.getTarget() +
                                                            "\ndomain: " + dd.getDomain());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void goToIntegral(final int fromEnter) {
        LogUtil.i(TAG, "goToIntegral fromEnter = " + fromEnter);
        LogUtil.d("WIFI_TAG", "07");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            // Cancelling the loading dialog cancels the request. Every failure path checks
            // isCanceled() so a cancelled request reports nothing.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetIntegralLink();
                }
            });
            int notificationSwitch = getNotificationSwitch();
            LogUtil.d(TAG, "goToIntegral notificationSwitch = " + notificationSwitch);
            OkHttpUtil.getIntegralLink(this, fromEnter, notificationSwitch,
                    new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.e(TAG, "goToIntegral onFailure exception: " + e.toString());
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String responseData = response.body() != null ? response.
                                        body().string() : null;
                                if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                                    LogUtil.i(TAG, "goToIntegral onResponse responseData: " + responseData);
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseData);
                                        int result = jsonObject.getInt("result");
                                        int errorCode = jsonObject.getInt("error_code");
                                        // Success needs both result and error_code to be 0 and a
                                        // non-empty link. A missing key throws JSONException and
                                        // is reported as -1.
                                        if (result == 0 && errorCode == 0) {
                                            String integralLink = jsonObject.getString("integral_link");
                                            if (TextUtils.isEmpty(integralLink)) {
                                                sendFailureMsg(-1);
                                            } else {
                                                sendMsg(10164, 10000, errorCode, integralLink);
                                            }
                                        } else {
                                            // The server's error code is passed on unchanged.
                                            // Local failures such as a bad response, an empty body
                                            // or bad JSON use -1.
                                            sendFailureMsg(errorCode);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        LogUtil.e(TAG, "goToIntegral onResponse exception: " + e.toString());
                                        if (!call.isCanceled()) {
                                            sendFailureMsg(-1);
                                        }
                                    }
                                } else {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                }
                            } else {
                                if (!call.isCanceled()) {
                                    sendFailureMsg(-1);
                                }
                            }
                        }

                        private void sendFailureMsg(int errorCode) {
                            // Failures share message 10164 with status 10001. Success uses 10000
                            // and carries the link.
                            sendMsg(10164, 10001, errorCode);
                        }
                    });
        } else {
            // Nothing is requested when the network cannot be used; the user only gets a toast.
            showToast(getResources().getString(R.string.str_network_error),
                    Toast.LENGTH_SHORT);
        }
    }

    private final Uri CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;

    private boolean checkOldCalendarEvent() {
        String[] selectionArgs = {getResources().getString(R.string.calendar_notice_title)};
        // The cursor is closed by try-with-resources. A null cursor counts as no event.
        try (Cursor cursor = getContentResolver().query(CALENDAR_EVENT_URI, null, "title = ?",
                selectionArgs, null)) {
            if (cursor != null) {
                // True when at least one calendar event has the notice title, whatever its time.
                if (cursor.getCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
