package com.ralnoto.v380.activities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adhub.domestic.adHubReport.EventReportUtils;
import com.ralnoto.v380.entities.ImDeviceInfo;
import com.ralnoto.v380.entities.ImInfo;
import com.ralnoto.v380.entities.OrderInfo;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.ImSelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LocalFileUtils;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.QRCodeUtils;
import com.ralnoto.v380.utils.SPUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /**
     * Uses the runtime subclass name, so each screen logs under its own tag.
     */
    protected String TAG = getClass().getSimpleName();
    protected Handler mBaseActivityHandler;// 消息队列工具
    private ImSelectDeviceDialog imSelectDeviceDialog;
    /**
     * Static, so the flag is shared by every activity in the process.
     */
    public static boolean isShowingDoorbellCall = false;
    /**
     * Milliseconds, updated on each countdown tick.
     */
    private long mRemainTime = 0;//剩余接听时长

    protected abstract void doInOnCreateMethod(Bundle savedInstanceState, Intent intent);

    protected abstract int[] bindClickId();

    protected abstract void onClicked(View v);

    @Override
    public void onRationaleAccepted(int requestCode) {

    }

    protected Activity activity() {
        return this;
    }

    public void onImEntryClick(int imSwitchIndex, String entry) {
        LogUtil.i(TAG, "onImEntryClick imSwitchIndex=" + imSwitchIndex + ",entry=" + entry);
        List<ImInfo> imInfoList = ImManager.getInstance(this).getImInfoList(imSwitchIndex);
        // Only exactly one entry opens chat directly. Any other count, zero included, goes through
        // the selection dialog.
        if (imInfoList.size() == 1) {
            onImClick(imSwitchIndex, imInfoList.get(0).getImDeviceInfo().getDid(), entry);
        } else {
            //多设备
            imSelectDeviceDialog = new ImSelectDeviceDialog(this, imSwitchIndex, (dialog, imInfo) -> {
                onImClick(imSwitchIndex, imInfo.getImDeviceInfo().getDid(), entry);
            });
            imSelectDeviceDialog.show();
        }
    }

    public void onImClick(int imSwitchIndex, String did, String entry) {
        LogUtil.i(TAG, "onImClick imSwitchIndex=" + imSwitchIndex + ",did=" + did + ",entry=" + entry);
        if (TextUtils.isEmpty(did)) {
            return;
        }
        // Cancelling the loading dialog cancels the pending chat-link request, so a late callback
        // has nothing to report.
        showLoadingDialog(false, "", () -> ImManager.getInstance(BaseActivity.this).cancelGetImChatLink());
        // The network check and the link request run on a new thread. Results come back through
        // mBaseActivityHandler before any dialog or activity is touched.
        new Thread(() -> {
            if (!PingNetworkAvailable.getInstance().checkNetAvailable()) {
                LogUtil.e(TAG, "onImClick network unavailable");
                if (mBaseActivityHandler != null) {

                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        showToast(R.string.str_no_network, 0);
                    });

                }
                return;
            }

            ImManager.getInstance(BaseActivity.this).getImChatLink(BaseActivity.this, imSwitchIndex, did, entry, new ImManager.ImChatLinkCallback() {
                @Override
                public void onSuccess(String link) {

                    if (mBaseActivityHandler != null) {

                        mBaseActivityHandler.post(() -> {
                            dismissLoadingDialog();
                            Intent intent = new Intent(BaseActivity.this, H5ImActivity.class);
                            intent.putExtra("LINK", link);
                            startActivity(intent);
                        });

                    }

                }

                @Override
                public void onError(int errorCode, String msg) {
                    LogUtil.e(TAG, "onImClick error: errorCode=" + errorCode + ", msg=" + msg);
                    if (mBaseActivityHandler != null) {

                        mBaseActivityHandler.post(() -> {
                            // Error code 3 leaves the loading dialog showing and gives no toast.
                            // Every other code dismisses the dialog and then queues the toast as a
                            // separate message behind it.
                            if (errorCode != 3)
                            {
                                dismissLoadingDialog();
                                mBaseActivityHandler.post(() -> showToast(R.string.common_network_error_tips));
                            }
                        });

                    }
                }
            });
        }).start();
    }

    public void addImInfo(String did, int platformType, String entry, int productId) {
        if (TextUtils.isEmpty(did)) return;
        DeviceInfo deviceInfo = null;
        int imType = 2;
        try {
            deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(Integer.parseInt(did));
        } catch (Exception e) {
            LogUtil.e(TAG, "addImInfo e=" + e);
        } finally {
            // 查询失败时 deviceInfo 为 null，此时以空的设备信息添加
            if (deviceInfo != null) {
                imType = 1;
                if (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) return;
            } else {
                if (platformType == 0) return;
            }
            // Reaching this line means either the device was found or platformType is non-zero, so
            // getPlatformType() is only called on a found device. A non-zero platformType passed
            // in overrides the stored one.
            platformType = platformType != 0 ? platformType : deviceInfo.getPlatformType();
            String name = deviceInfo != null ? deviceInfo.getStrName() : "";
            String model = deviceInfo != null ? deviceInfo.getModel() : "";
            int subProductId = deviceInfo != null ? deviceInfo.getSubProductId() : 0;
            entry = entry != null ? entry : "";
            ImDeviceInfo imDeviceInfo = new ImDeviceInfo(platformType, did, name, model, subProductId, entry, productId);
            ImInfo imInfo = new ImInfo(imType, imDeviceInfo);
            ImManager.getInstance(this).addImInfos(Map.of(did, imInfo), false);
        }
    }

    public void saveQrCode(int qrType, String did, String name) {
        Bitmap qrBitmap = null;
        switch (qrType) {
            case 1:
                qrBitmap = QRCodeUtils.generateDeviceQrCodeBitmap(this, did, name);
                break;
            case 2:
                qrBitmap = QRCodeUtils.generateShareQrCodeBitmap(this, did, name);
                break;
        }
        // A qrType other than 1 or 2 leaves the bitmap null and ends in the save_fail toast.
        if (qrBitmap != null && checkImageDir()) {
            String imagePath = GlobalDefines.getImageFilePath();
            LogUtil.i(TAG, "saveQrCode: imagePath=" + imagePath);
            // 当前的时间戳 精确到毫秒
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
            String date = sdf.format(System.currentTimeMillis());
            // 文件名：时间 + _ + did号
            StringBuilder fileName = new StringBuilder();
            fileName.append(date);
            fileName.append("_");
            fileName.append(did);
            fileName.append(".jpg");
            // The file name is a 17-digit millisecond timestamp, "_", the did, then ".jpg", for
            // example 17 digits + "_12345678.jpg".
            String filePath = imagePath + File.separator + fileName;
            if (LocalFileUtils.SaveBitmapToDisk(qrBitmap, filePath)) {
                GlobalDefines.updateMediaStore(this, new String[]{filePath});
                mBaseActivityHandler.post(() -> showToast(R.string.save_success));
            } else {
                LogUtil.e(TAG, "saveQrCode: failed save");
                mBaseActivityHandler.post(() -> showToast(R.string.save_fail));
            }
        } else {
            mBaseActivityHandler.post(() -> showToast(R.string.save_fail));
            LogUtil.e(TAG, "saveQrCode: failed bitmap = " + qrBitmap);
        }
        // The bitmap is recycled on every path once saving is done, so it must not be used after
        // this method.
        if (qrBitmap != null) {
            try {
                qrBitmap.recycle();
            } catch (Exception e) {
                LogUtil.e(TAG, "saveQrCode: failed recycle bitmap");
            }
        }
    }

    public void appLaunchOperation(Context context, boolean isAdSwitchOn) {
        LogUtil.i("tag_launch", "appLaunchOperation called \nisAdEnable = " + isAdSwitchOn
                + "\nsOldVersionCode = " + GlobalDefines.sOldVersionCode
                + "\nsCurrentVersionCode = " + GlobalDefines.sCurrentVersionCode
                + "\nsNeedWebViewSetPath = " + GlobalDefines.sNeedWebviewSetPath
                + "\nsNeedInitJPush = " + GlobalDefines.sNeedInitJPush);
        if (GlobalDefines.sNeedWebviewSetPath) {
            //为保证 WebView 多进程兼容
            //针对 Android 9.0（API 级别 28）及更高版本，必须指定进程名称以区分进程
            webViewSetPath();
        }

        if (GlobalDefines.sNeedInitJPush) {
            initJPush(context);
        }

        SharedPreferences preferences = SPUtil.getAppSharePreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("KEY_ONE_KEY_LOGIN_SWITCH", false).apply();

        // On an upgrade install the current version code is above the old one, and the stored ad
        // version ID goes back to 0.
        if (GlobalDefines.sCurrentVersionCode > GlobalDefines.sOldVersionCode) {
            LogUtil.i("tag_launch", "appLaunchOperation called reset ad ver id");
            // APP新版本覆盖安装时，重置为0
            editor.putInt("KEY_AD_VER_ID", 0).apply();
        }
        // V380 Pro版本与第三方定制版本不需要
        if (!GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized) {
            // Data migration applies only to the standard edition, for upgrades from a version
            // code below 50.
            if (GlobalDefines.sOldVersionCode < 50) {
                LogUtil.i("tag_launch", "appLaunchOperation called V380 旧版数据迁移与兼容");
                SPUtil.moveSharedPreferencesData(this);
            }
        }
        if (GlobalDefines.sOldVersionCode < GlobalDefines.OLD_VERSION_CODE) {
            moveFile();
        }
        // An old version code of 0 marks a fresh install. The cloud-service cache is reset only
        // for upgrades from below CLOUD_SERVICE_OLD_VERSION_CODE.
        if (GlobalDefines.sOldVersionCode != 0) {//非新用户安装，而是app覆盖安装
            if (GlobalDefines.sOldVersionCode < GlobalDefines.CLOUD_SERVICE_OLD_VERSION_CODE) {
                LogUtil.i("tag_launch", "appLaunchOperation called 适配处理APP覆盖安装时，支持新版本云存储服务类型处理");
                editor.putInt("KEY_GET_USER_CLOUD_SERVICE", -1).putInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1).apply();
            }
        }

        // If no ID is stored, the value already in sLoginUserId is kept.
        GlobalDefines.sLoginUserId = preferences.getInt("login_user_id", GlobalDefines.sLoginUserId);

        GlobalDefines.sShowBindServiceDialog = true;
        GlobalDefines.sForceShowBindServiceDialog = false;

        GlobalDefines.sOpinionSwitch = 0;
        GlobalDefines.sFromEnter = 0;
        GlobalDefines.setBackFromFunction(0);

        // 判断是否需要启动广告，不启动广告的情况下，不初始化第三方广告管控参数
        if (isAdSwitchOn) {
            // The first call after process start counts as a cold start and clears the flag. Every
            // later call reports a hot start.
            if (GlobalDefines.sIsCoolLaunch) {
                GlobalDefines.sIsCoolLaunch = false;
                LogUtil.i("ADTEST", "appLaunchOperation called 冷启动，APP冷启动事件上报");
                SPUtil.startCoolEvent(context, 0);
                EventReportUtils.appStartEvent(context, GlobalDefines.ADHUB_APP_ID, "coldAppStart");
            } else {
                LogUtil.i("ADTEST", "appLaunchOperation called 热启动，APP热启动事件上报");
                SPUtil.startHotEvent(context, 0);
                EventReportUtils.appHotStartEvent(context, GlobalDefines.ADHUB_APP_ID, "hotAppStart");
            }

            //标记为App的新用户
            if (GlobalDefines.sOldVersionCode == 0 && GlobalDefines.sCurrentVersionCode > GlobalDefines.sOldVersionCode) {
                LogUtil.i("ADTEST", "标记为App新用户");
                GlobalDefines.sFreeAD = true;
                editor.putBoolean("KEY_IS_NEW_USER", true).putLong("KEY_NEW_USER_TIMESTAMP", System.currentTimeMillis()).apply();
            } else {
                if (preferences.getBoolean("KEY_IS_NEW_USER", false)) {
                    LogUtil.i("ADTEST", "已标记为App新用户");
                    long timestamp = preferences.getLong("KEY_NEW_USER_TIMESTAMP", 0);
                    int adFreeDays = preferences.getInt("KEY_AD_FREE_DAY_TIME", 0);
                    LogUtil.d("ADTEST", "新用户免广告时长：" + adFreeDays);
                    long timestamp7days = DatetimeUtils.getDueDateTimestamp(timestamp, adFreeDays);
                    if (System.currentTimeMillis() > timestamp7days) {
                        LogUtil.i("ADTEST", "新用户免广告已过期");
                        editor.putBoolean("KEY_IS_NEW_USER", false).apply();
                        GlobalDefines.sFreeAD = false;
                    } else {
                        LogUtil.i("ADTEST", "新用户免广告未过期，免广告结束时间：" + DatetimeUtils.timeStampToDate(timestamp7days));
                        GlobalDefines.sFreeAD = true;
                    }
                } else {
                    LogUtil.d("ADTEST", "非App新用户");
                    GlobalDefines.sFreeAD = false;
                }
            }
            if (GlobalDefines.sFreeAD) {
                LogUtil.i("ADTEST", "免广告事件记录");
                SPUtil.freeAdEvent(context, 0);
            }


            //获取广告控制参数
            GlobalDefines.initThirdAdControlParam(context);
        }


        // =============== 获取第三方广告开关参数 ===================
        startGetThirdADSwitch();


        //获取AdsInfo
        startAdsInfoService();
    }

    private void stopConnectGooglePlay() {

    }


    private void webViewSetPath() {
        // The flag is cleared before the API check, so this runs at most once per process even
        // below API 28.
        GlobalDefines.sNeedWebviewSetPath = false;//只需要执行一次的操作
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            LogUtil.i("tag_launch", "webViewSetPath processName = " + processName);
            // The main process keeps the default WebView data directory, and any other process
            // gets its process name as suffix. setDataDirectorySuffix must run before the first
            // WebView in that process is created, otherwise it throws.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initJPush(Context context) {
        LogUtil.i("tag_launch", "initJPush isRecvMsg = " + PushManager.isRecvMsg);
        if (!PushManager.isRecvMsg) {
            LogUtil.e("Push_init_c", "initJPush return");
            return;
        }
        LogUtil.d("Push_init_c", "initJPush setAuth");
        // The flag is cleared only when push is enabled, so a skipped init is retried on a later
        // launch.
        GlobalDefines.sNeedInitJPush = false;//只需要执行一次的操作
        JPushInterface.setSmartPushEnable(BaseActivity.this, false);
        JPushInterface.init(BaseActivity.this);
        LogUtil.d("Push_init_c", "接口调用 04");
        String registrationId = JPushInterface.getRegistrationID(context);
        // The registration ID can still be empty right after init. Push info is saved only once an
        // ID exists.
        if (!TextUtils.isEmpty(registrationId)) {
            PushManager.getInstance().savePushInfo(context, registrationId, "", PushManager.getInstance().getBrandType());
        }
        if (GlobalConfiguration.sIsBetaMode) {
            JPushInterface.setDebugMode(true);
            if (GlobalConfiguration.sIsOversea) {
                JCoreInterface.testCountryCode(context, "us");
            }
        }
    }

    /**
     * 初始化激励视频广告播放限制
     */
    public void initRewardAdShowLimit() {
        GlobalDefines.getRewardVideoAdSwitch(getApplicationContext());
        LogUtil.d("ADTEST", "initRewardAdShowLimit 激励视频广告开关= " + GlobalDefines.sIsRewardVideoADSwitchON + "服务器返回激励视频次数限制= " + GlobalDefines.sRewardVideoADShowMaxTimes + "服务器返回激励视频间隔= " + GlobalDefines.sRewardVideoADShowInterval + "服务器返回激励视频完播奖励时长= " + GlobalDefines.sRewardVideoADRewardDuration);
        if (GlobalDefines.sIsRewardVideoADSwitchON) {//开关开启

            //非当天时，则清空显示次数
            long lastTimestamp = SPUtil.getRewardVideoAdLastShowTimestamp(getApplicationContext());
            // A timestamp of 0 means the reward ad has never been shown, so there is no count to
            // reset.
            if (lastTimestamp == 0) {
                LogUtil.d("ADTEST", "initRewardAdShowLimit 激励视频广告上次显示的时间戳为0 (未展示过)");
                return;
            }
            String currentDateStr = DatetimeUtils.formatTimestampToDate("yyyyMMdd", System.currentTimeMillis());
            String lastDateStr = DatetimeUtils.formatTimestampToDate("yyyyMMdd", lastTimestamp);

            // Days are compared as yyyyMMdd strings. The show count is reset only when the last
            // show fell on another day, and the write is skipped when the count is already 0.
            if (lastDateStr.equals(currentDateStr)) {//最后一次显示是当前天
                LogUtil.d("ADTEST", "initRewardAdShowLimit 激励视频广告上次显示的时间戳是当天的时间 " + "（今天展示过）");
            } else {//不是当前天，则清空显示次数
                LogUtil.d("ADTEST", "initRewardAdShowLimit 激励视频广告上次显示的时间戳不是当天的时间 " + "lastTimestamp= " + lastTimestamp);
                int showTimes = SPUtil.getRewardVideoAdShowCount(getApplicationContext());
                if (showTimes > 0) {
                    LogUtil.d("ADTEST", "刷新今天激励视频次数");
                    SPUtil.setRewardVideoAdShowCount(getApplicationContext(), 0);
                }
            }
        }
    }


    public interface GooglePlayBillingAvailableCallback {
        void onAvailableCallback(boolean isAvailable, int mGooglePayProductNum);

    }

    public interface GooglePlayBillingPayCallback {
        void onPayResultCallback(OrderInfo orderInfo, int purchaseState);

    }

    /**
     * Counts down the answer window and tears down the bell and floating view when it runs out.
     */
    private class DoorBellCountTimer extends CountDownTimer {
        private WeakReference<BaseActivity> mWeakReference;

        public DoorBellCountTimer(BaseActivity activity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i("DoorBellMsgTAG", "onTick millisUntilFinished = " + millisUntilFinished);
            // The activity is read through the weak reference on each tick. The remaining time in
            // milliseconds is stored only while the activity is still reachable.
            BaseActivity activity = mWeakReference.get();
            // The activity may already be gone, in which case the tick is ignored.
            if (activity != null) {
                activity.mRemainTime = millisUntilFinished;
            }
        }

        @Override
        public void onFinish() {
            LogUtil.i("DoorBellMsgTAG", "onFinish 接听超时，主动关闭");
            BaseActivity activity = mWeakReference.get();
            // The bell is stopped before its player is released, and the shared flag is cleared
            // only when the activity is still reachable.
            if (activity != null) {
                activity.stopPlayBell();
                activity.releaseBellPlayer();
                activity.removeFloatView();
                isShowingDoorbellCall = false;
            }
        }
    }
}
