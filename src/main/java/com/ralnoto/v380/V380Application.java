/*
 * Sets the app up at process start, but onCreate returns at once unless the process name equals
 * the package name. It then configures logging, HTTP, push, notification channels and switches
 * kept in preferences, and starts WebView, WeChat and VK only when GlobalDefines.isAccepted is
 * true. Most results land in static fields of GlobalDefines and GlobalConfiguration for the rest
 * of the app to read; in beta builds initDeveloperOption overlays them with values from a
 * developer-options store. Two methods query device online state through OkHttpUtil.checkMqttSInfo
 * and parse the same JSON reply: one asynchronously with retries, feeding the home page and
 * database, and one that blocks its caller on a LockObj until the reply or a timeout. Both keep
 * per-device values under preference keys MQTT_ONLINE, MQTT_OFFLINE or MQTT_REASON followed by the
 * device ID.
 */
package com.ralnoto.v380;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.messageUpload.MessageUploadUtils;
import com.ralnoto.sdk.tools.messageUpload.message.accessRecordMessage;
import com.ralnoto.sdk.tools.phoneCommonInfo.AppInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.PhoneInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LocalManageUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.PhoneBaseInfoCollectUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.informationCollection.CrashHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vk.id.VKID;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class V380Application extends Application {
    private static final String TAG = "V380Application";
    /**
     * App preferences, assigned in onCreate before initDeviceListMode and initFeedbackLogManager
     * read them; in a non-main process onCreate returns first, so this stays null there.
     */
    private SharedPreferences mSP = null;
    /**
     * WeChat API handle, created only by initWeChat, which runs only when the agreement flag is
     * set.
     */
    private IWXAPI api;
    /**
     * Static and public so any class can queue work that runs one task at a time, in submission
     * order, on one background thread.
     */
    public static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Number of activities started but not yet stopped; changed only by the callbacks that
     * registerActivityLifecycleCallbacks adds when auto test is shown.
     */
    private int mActivityCount = 0;

    /**
     * Static notification service, assigned by initNotificationChannel on API 26 and above before
     * any channel is created through it.
     */
    private static NotificationManager manager;

    @Override
    public void onCreate() {
        super.onCreate();

        // Android builds an Application instance in every process of the app, so returning here
        // keeps every later setup step in the main process only.
        if (!isMainProcess()) {
            return;
        }
        // Java logging starts first so that the log calls made by the later steps have somewhere
        // to go.
        SDKHelper.initJavaLog(GlobalConfiguration.sIsOutputSDKLog, GlobalConfiguration.sIsSaveSDKLog, GlobalDefines.getLogDir());
        if (GlobalConfiguration.sIsBetaMode) {
            String name = getProcessName(this);
            // The JNI log is started only when the ActivityManager lookup also reports the package
            // process; its file name stamps the start time with the pattern yyyy-MM-dd_HH-mm-ss,
            // so each launch writes a separate jniLog_ file in the log directory.
            if (null != name && name.equals(getPackageName())) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault());
                LogUtil.i(TAG, "initJniLog");
                SDKHelper.initJniLog(GlobalConfiguration.sIsOutputSDKLog, GlobalConfiguration.sIsSaveSDKLog, GlobalDefines.getLogDir() + File.separator + "jniLog_" + formatter.format(System.currentTimeMillis()) + ".log");
            }
            // Auto-test logging is set up in beta mode whatever the process-name check above
            // returned.
            SDKHelper.initAutoTestLog(GlobalDefines.getAutoTestDir());
        }

        LogUtil.i(TAG, "onCreate: version=" + GlobalDefines.sBetaVersion);
        // The screen density, such as 2.75 on a dense phone, is handed to the native media layer
        // so it can scale what it draws.
        HSMediaLibrary.sendDensityToNative(getResources().getDisplayMetrics().density);
        mSP = SPUtil.getAppSharePreferences(this);
        // Math.max clamps the stored code at zero, so a stored value of -1 is read as 0.
        GlobalDefines.sOldVersionCode = Math.max(0, SPUtil.getAppNewVersionCode(this));
        // The flag is read here, before webViewSetPath, initWeChat, initVKontakteLogin and
        // initJPush, which all branch on it.
        GlobalDefines.isAccepted = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
        LogUtil.i(TAG, "onCreate isAccepted = " + GlobalDefines.isAccepted);

        OkHttpUtil.initOkHttp3();
        SDKHelper.initHttpUtils();
        PushManager.initialize();
        // loadPushAlarmSettings goes through getInstance, so it follows PushManager.initialize.
        PushManager.getInstance().loadPushAlarmSettings(this);
        initNotificationChannel(this);
        // These three first-load flags are reset on every process start.
        GlobalDefines.sUpdateImmediately = true;
        GlobalDefines.sIsFirstLoad = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        // initDeviceListMode reads mSP, so it must stay after the preferences are loaded above.
        initDeviceListMode();
        if (GlobalConfiguration.sIsSaveLog) {
            // The crash handler is installed only when log saving is switched on.
            new CrashHandler().init(this);
        }

        // 如果同意用户协议和隐私条约则进行以下初始化
        if (GlobalDefines.isAccepted) {
            // webViewSetPath clears sNeedWebviewSetPath and initVKontakteLogin clears
            // sNeedInitVKLogin, so without acceptance both flags keep their earlier values.
            webViewSetPath();
            // 微信初始化相关
            initWeChat();
            // VK 初始化相关
            initVKontakteLogin();
        } else {
            LogUtil.e(TAG, "未同意用户协议&隐私政策");
        }

        // 极光初始化相关
        initJPush();
        // 开发者模式检测
        initDeveloperOption();
        // 截图优化开关
        GlobalDefines.sIsOpenScreenShotOptimize = SPUtil.getScreenShotOptimizeSW(this);
        // 注册国际互联开关
        GlobalConfiguration.sIsOpenInternationalConnect = SPUtil.getInternationalConnectSW(this);
        // 自动连接开关初始化
        GlobalConfiguration.sIsOpenAutoLink = SPUtil.getAutoLinkSW(this);
        // 录像存储目录初始化
        SDKHelper.setRecordFileDir(GlobalDefines.getRecordFilePath(this));
        //activity 生命周期监听回调
        registerActivityLifecycleCallbacks();
        // Mqtt Service初始化
        MqttHelper.init(getApplicationContext());
        // 日志汇报初始化
        MessageUploadUtils.getInstance().initialize(getApplicationContext(), new MessageUploadUtils.upLoadAccessRecordInterface() {
            @Override
            public Object CreateUploadObject(int nMsgType, String strMsg, String key) {
                if ("ACCESS_RECORD_KEY".equals(key)) {
                    // The time is stored in whole seconds by integer division, so 12345 ms becomes
                    // 12.
                    return new accessRecordMessage(nMsgType, strMsg, GlobalDefines.sLoginUserId, System.currentTimeMillis() / 1000);
                }
                return null;
            }
        });
        // Feedback setup comes last and reads mSP, assigned earlier in onCreate.
        initFeedbackLogManager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is first passed through LocalManageUtil.setLocal, so resources resolved
        // from this application use the locale that call applies.
        super.attachBaseContext(LocalManageUtil.setLocal(base, -1));
        // MultiDex.install needs the attached base context, so it must follow
        // super.attachBaseContext.
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same locale call used in attachBaseContext is reapplied to the application context
        // after every configuration change.
        LocalManageUtil.setLocal(getApplicationContext(), -1);
    }

    /**
     * On API 28 and above WebView forbids processes from sharing one data directory, and
     * setDataDirectorySuffix must be called before any WebView is used in that process.
     */
    private void webViewSetPath() {
        LogUtil.i(TAG, "webViewSetPath");
        // Clearing the flag records that this step has run for the process.
        GlobalDefines.sNeedWebviewSetPath = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            LogUtil.i(TAG, "webViewSetPath processName = " + processName);
            if (!getPackageName().equals(processName)) {
                // 非主进程使用独立的 WebView 数据目录
                WebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void initWeChat() {
        LogUtil.i(TAG, "initWeChat");
        // 微信
        api = WXAPIFactory.createWXAPI(this, GlobalDefines.WECHAT_APP_ID, true);
        // The handle is created with signature checking on and then registered under the same app
        // ID.
        api.registerApp(GlobalDefines.WECHAT_APP_ID);
    }

    /**
     * When push messages are off, it returns before touching sNeedInitJPush. Without acceptance it
     * sets sNeedInitJPush to true and makes no SDK calls, leaving the init pending. With
     * acceptance it starts the SDK and saves the registration ID.
     */
    private void initJPush() {
        LogUtil.i(TAG, "initJPush isAccepted = " + GlobalDefines.isAccepted + ", isRecvMsg = " + PushManager.isRecvMsg);
        if (!PushManager.isRecvMsg) {
            LogUtil.e("Push_init_c", TAG + " InitJPush return");
            return;
        }
        // sNeedInitJPush ends up true exactly when the agreement flag is false.
        if (GlobalDefines.isAccepted) {
            GlobalDefines.sNeedInitJPush = false;
        } else {
            GlobalDefines.sNeedInitJPush = true;
            LogUtil.d("Push_init_c", TAG + " InitJPush setAuth");
        }
        LogUtil.d("Push_init_c", TAG + " InitJPush init");
        if (GlobalDefines.isAccepted) {
            JPushInterface.init(this);
            JPushInterface.setSmartPushEnable(this, false);
            LogUtil.d("Push_init_c", "接口调用 02");
            String userRegistrationId = JPushInterface.getRegistrationID(this);
            // An empty registration ID is not saved; it can be empty before the SDK has
            // registered.
            if (!TextUtils.isEmpty(userRegistrationId)) {
                PushManager.getInstance().savePushInfo(this, userRegistrationId, "", PushManager.getInstance().getBrandType());
            }
            // Debug output, and in oversea builds a test country code, are set only in beta mode.
            if (GlobalConfiguration.sIsBetaMode) {
                JPushInterface.setDebugMode(true);
                if (GlobalConfiguration.sIsOversea) {
                    JCoreInterface.testCountryCode(this, "us");
                }
            }
        }
    }

    /**
     * NotificationChannel exists only from API 26, so older releases get no channels and leave
     * manager unassigned. The update channel uses default importance; the others use maximum
     * importance.
     */
    private void initNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
            createCustomizedNotificationChannel("update",
                    context.getResources().getString(R.string.str_common_setting_about_update), NotificationManager.IMPORTANCE_DEFAULT);
            createCustomizedNotificationChannel("ap_connected",
                    context.getResources().getString(R.string.add_device_network_config_tips), NotificationManager.IMPORTANCE_MAX);
            createCustomizedNotificationChannel("high_system",
                    context.getResources().getString(R.string.high_system_channel_id), NotificationManager.IMPORTANCE_MAX);
            LogUtil.d("createCustomized", android.os.Build.BRAND + "");
            // The brand test is exact and case-sensitive, so only a brand string of HUAWEI skips
            // the doorbell and video-call channels.
            if (!android.os.Build.BRAND.equals("HUAWEI")) {
                LogUtil.d("createCustomized", "非华为");
                createCustomizedNotificationChannel("hscch_Belldoor",
                        context.getResources().getString(R.string.door_bell_channel_id), NotificationManager.IMPORTANCE_MAX);
                createCustomizedNotificationChannel("hscch_InterVideo",
                        context.getResources().getString(R.string.video_call_channel_id), NotificationManager.IMPORTANCE_MAX);
            }
        }
    }

    /**
     * notificationType becomes the channel ID. Android keeps the importance and sound fixed once a
     * channel with that ID exists, and creating it again with the same ID does not change them.
     * The method needs manager assigned by initNotificationChannel.
     */
    private void createCustomizedNotificationChannel(String notificationType, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(notificationType,
                channelName,
                importance);

        channel.canShowBadge();
        channel.getGroup();
        if (notificationType.equals("hscch_Belldoor")) {
            // Doorbell and video-call channels play a raw resource sound given by URI with no
            // audio attributes; every other channel is silent.
            channel.setSound(Uri.parse("android.resource://com.ralnoto.v380/raw/" + "doorbell"), null);
        } else if (notificationType.equals("hscch_InterVideo")) {
            channel.setSound(Uri.parse("android.resource://com.ralnoto.v380/raw/" + "videocall"), null);
        } else {
            channel.setSound(null, null);
        }

        // All channels are created with lights and vibration off and are fully shown on the lock
        // screen.
        channel.enableLights(false);
        channel.enableVibration(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        manager.createNotificationChannel(channel);
    }

    //检测设备列表显示模式
    private void initDeviceListMode() {
        // The key defaults to true when missing, and a stored false is rewritten to true below, so
        // after this method sIsClassicMode is always true; a stored false is logged as false, then
        // changed to true in memory and in preferences.
        GlobalDefines.sIsClassicMode = mSP.getBoolean("KEY_CLASSIC_MODE", true);
        LogUtil.i(TAG, "initDeviceListMode sIsClassicMode = " + GlobalDefines.sIsClassicMode);
        if (!GlobalDefines.sIsClassicMode) {
            GlobalDefines.sIsClassicMode = true;
            mSP.edit().putBoolean("KEY_CLASSIC_MODE", true).apply();
        }
    }

    /**
     * It finds the running process whose pid matches this one and returns its name. It returns an
     * empty string for a null context, a missing service or process list, or no match.
     */
    public String getProcessName(Context context) {
        if (null == context) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null == manager || null == manager.getRunningAppProcesses()) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return "";
    }

    private void initVKontakteLogin() {
        LogUtil.d(TAG, "initVKontakteLogin");
        // VK ID starts only in oversea builds while sNeedInitVKLogin is set; clearing the flag
        // afterwards stops a second init in the same process.
        if (GlobalConfiguration.sIsOversea && GlobalDefines.sNeedInitVKLogin) {
            VKID.Companion.init(this);
            GlobalDefines.sNeedInitVKLogin = false;
        }
    }

    /**
     * 开发者模式下检查用户是否由指定功能
     */
    private void initDeveloperOption() {
        // Runs only in beta builds with developer options shown. In most blocks below, the saved
        // values are read only when the code left the enable flag false, so a server switched on
        // in code keeps its code address. A saved address is loaded even when its saved enable
        // flag is false.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
            SharedPreferences developerOptionSP = SPUtil.getDeveloperOptionSP(this);
            // With no developer-options store there is nothing to overlay, so every field keeps
            // its code value.
            if (developerOptionSP == null) {
                return;
            }

            // 指定分配服务器的IP和端口
            // 代码初始化没有指定, 检查上次设置是否有效
            if (!GlobalConfiguration.sIsAssignDispatchServer) {
                GlobalConfiguration.sIsAssignDispatchServer = developerOptionSP
                        .getBoolean("key_assign_dispatch_enable", false);
                GlobalConfiguration.sAssignDispatchServer = developerOptionSP
                        .getString("key_assign_dispatch_ip", "");
            }

            // IoT 分配转发服务器
            if (!GlobalConfiguration.sIsAssignIotDispatchServer) {
                GlobalConfiguration.sIsAssignIotDispatchServer = developerOptionSP
                        .getBoolean("key_assign_iot_dispatch_enable", false);
                GlobalConfiguration.sAssignIotDispatchServer = developerOptionSP
                        .getString("key_assign_iot_dispatch_ip", "");
            }

            // 指定转发服务器的IP和端口
            if (!GlobalConfiguration.sIsAssignForwardServer) {
                GlobalConfiguration.sIsAssignForwardServer = developerOptionSP
                        .getBoolean("key_assign_forward_enable", false);
                GlobalConfiguration.sAssignForwardServer = developerOptionSP
                        .getString("key_assign_forward_ip", "");
            }

            // 指定告警服务器的IP和端口
            if (!GlobalConfiguration.sIsAssignAlarmMessage) {
                GlobalConfiguration.sIsAssignAlarmMessage = developerOptionSP
                        .getBoolean("key_assign_alarm_message", false);
                GlobalConfiguration.sAssignAlarmMessageIp = developerOptionSP
                        .getString("key_assign_alarm_message_ip", "");
                // Ports default to 0 when no port was saved.
                GlobalConfiguration.sAssignAlarmMessagePort = developerOptionSP
                        .getInt("key_assign_alarm_message_port", 0);
            }

            // 指定 IoT 告警中心服务器的 IP 和端口
            if (!GlobalConfiguration.sIsAssignIoTAlarmMessage) {
                GlobalConfiguration.sIsAssignIoTAlarmMessage = developerOptionSP.getBoolean("key_assign_iot_alarm_message",
                        false);
                GlobalConfiguration.sAssignIoTAlarmMessageIp = developerOptionSP.getString("key_assign_iot_alarm_message_ip",
                        "");
                GlobalConfiguration.sAssignIoTAlarmMessagePort = developerOptionSP.getInt("key_assign_iot_alarm_message_port",
                        0);
            }

            // 指定结果集开关, 获取地址, 以及删除服务器
            if (!GlobalConfiguration.sIsAssignGetAlarmPicHost) {
                GlobalConfiguration.sIsAssignGetAlarmPicHost = developerOptionSP
                        .getBoolean("key_assign_alarm_pic", false);
                GlobalConfiguration.sAssignGetAlarmPicIp = developerOptionSP
                        .getString("key_assign_alarm_pic_ip", "");
                GlobalConfiguration.sAssignGetAlarmPicPort = developerOptionSP
                        .getInt("key_assign_alarm_pic_port", 0);
                // The delete-host values are read inside the alarm-picture guard, so they are
                // refreshed only when sIsAssignGetAlarmPicHost was false in code.
                GlobalConfiguration.sIsAssignDeleteAlarmPicHost = developerOptionSP
                        .getBoolean("key_assign_delete_alarm_pic", false);
                GlobalConfiguration.sAssignDeleteAlarmPicHost = developerOptionSP
                        .getString("key_assign_delete_alarm_pic_host", "");
            }

            // 指定设备OTA升级查询服务器
            if (!GlobalConfiguration.sIsAssignDevOTAProgressQueryServer) {
                GlobalConfiguration.sIsAssignDevOTAProgressQueryServer = developerOptionSP
                        .getBoolean("key_assign_dev_ota_progress_query", false);
                GlobalConfiguration.sAssignDevOTAProgressQueryServer = developerOptionSP
                        .getString("key_assign_dev_ota_progress_query_server", "");
            }

            // 指定设备OTA升级
            if (!GlobalConfiguration.sIsAssignIotDevOTAServer) {
                GlobalConfiguration.sIsAssignIotDevOTAServer = developerOptionSP
                        .getBoolean("key_assign_iot_dev_ota", false);
                GlobalConfiguration.sAssignIotDevOTAServer = developerOptionSP
                        .getString("key_assign_iot_dev_ota_server", "");
            }

            // 指定 4G 到期时间查询服务器
            if (!GlobalConfiguration.sIsAssign4GServer) {
                GlobalConfiguration.sIsAssign4GServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_4G_SERVER", false);
                GlobalConfiguration.sAssign4GServer = developerOptionSP
                        .getString("KEY_ASSIGN_4G_SERVER_IP", "");
                LogUtil.i("xdt_test_20211108", "GlobalConfiguration.sIsAssign4GServer1 = " + GlobalConfiguration.sIsAssign4GServer);
            }

            // 指定 v2版4G 流量查询服务器
            if (!GlobalConfiguration.sIsAssignQueryFlowServer) {
                GlobalConfiguration.sIsAssignQueryFlowServer = developerOptionSP.
                        getBoolean("KEY_ASSIGN_QUERY_FLOW_SERVER", false);
                GlobalConfiguration.sAssignQueryFlowServer = developerOptionSP.
                        getString("KEY_ASSIGN_QUERY_FLOW_SERVER_IP", "");
                LogUtil.i("xdt_test_20211108", "GlobalConfiguration.sIsAssignQueryFlowServer1 = " + GlobalConfiguration.sIsAssignQueryFlowServer);
            }

            // 指定应用评分接口服务器
            if (!GlobalConfiguration.sIsAssignAppRatingServer) {
                GlobalConfiguration.sIsAssignAppRatingServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_APP_RATING_SERVER", false);
                GlobalConfiguration.sAssignAppRatingServer = developerOptionSP
                        .getString("KEY_ASSIGN_APP_RATING_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignAppRatingServer = " + GlobalConfiguration.sIsAssignAppRatingServer + "\nsAssignAppRatingServer: " + GlobalConfiguration.sAssignAppRatingServer);
            }

            // 指定上报事件服务器
            if (!GlobalConfiguration.sIsAssignEventReportServer) {
                GlobalConfiguration.sIsAssignEventReportServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_EVENT_REPORT_SERVER", false);
                GlobalConfiguration.sAssignEventReportServer = developerOptionSP
                        .getString("KEY_ASSIGN_EVENT_REPORT_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignEventReportServer = " + GlobalConfiguration.sIsAssignEventReportServer + "\nsAssignEventReportServer: " + GlobalConfiguration.sAssignEventReportServer);
            }

            // 指当前设备升级信息服务器
            if (!GlobalConfiguration.sIsAssignIotDevModelServer) {
                GlobalConfiguration.sIsAssignIotDevModelServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_IOT_DEV_INFO_QUERY_SERVER", false);
                GlobalConfiguration.sAssignIotDevModelServer = developerOptionSP
                        .getString("KEY_ASSIGN_IOT_DEV_INFO_QUERY_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignIotDevModelServer = " + GlobalConfiguration.sIsAssignIotDevModelServer + "\nsAssignIotDevModelServer: " + GlobalConfiguration.sAssignIotDevModelServer);
            }

            // 指定检查更新是否指定 App ID 上传
            if (!GlobalConfiguration.sIsAssignCheckUpdateAppID) {
                GlobalConfiguration.sIsAssignCheckUpdateAppID = developerOptionSP.getBoolean("key_assign_update_app_id_enable", false);
                // When no app ID was saved, the default is GlobalDefines.NEW_APP_ID.
                GlobalConfiguration.sAssignCheckUpdateAppID = developerOptionSP.getInt("key_assign_update_app_id",
                        GlobalDefines.NEW_APP_ID);
            }

            //指定指令上传服务器
            if (!GlobalConfiguration.sIsAssignInstructionServer) {
                GlobalConfiguration.sIsAssignInstructionServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_INSTRUCTION_SERVER", false);
                GlobalConfiguration.sAssignInstructionServer = developerOptionSP.
                        getString("KEY_ASSIGN_INSTRUCTION_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignInstructionServer = " + GlobalConfiguration.sIsAssignInstructionServer + "\nsAssignInstructionServer: " + GlobalConfiguration.sAssignInstructionServer);
            }

            //指定即时通讯socket连接服务器
            if (!GlobalConfiguration.sIsAssignImServer) {
                GlobalConfiguration.sIsAssignImServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_IM_SERVER", false);
                GlobalConfiguration.sAssignImServer = developerOptionSP.
                        getString("KEY_ASSIGN_IM_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignImServer = " + GlobalConfiguration.sIsAssignImServer + "\nsAssignImServer: " + GlobalConfiguration.sAssignImServer);
            }

            // 指定控制中心服务器
            GlobalConfiguration.sIsAssignGetControlServer = developerOptionSP
                    .getBoolean("KEY_ASSIGN_GET_CONTROL_SERVER", GlobalConfiguration.sIsAssignGetControlServer);
            // Unlike the guarded blocks, this control-server group is read every time and each key
            // defaults to the field's current value, so a missing key keeps the code value while a
            // saved key overrides it even when code set it.
            GlobalConfiguration.sAssignGetControlServer = developerOptionSP.
                    getString("KEY_ASSIGN_GET_CONTROL_SERVER_IP", GlobalConfiguration.sAssignGetControlServer);
            GlobalConfiguration.sAssignGetControlAdAppId = developerOptionSP
                    .getInt("KEY_ASSIGN_GET_CONTROL_SERVER_AD_APP_ID", GlobalConfiguration.sAssignGetControlAdAppId);
            GlobalConfiguration.sIsGetControlServerWithCustomizedHttpHeader = developerOptionSP.
                    getBoolean("KEY_GET_CONTROL_SERVER_WITH_CUSTOMIZED_HTTP_HEADER", GlobalConfiguration.sIsGetControlServerWithCustomizedHttpHeader);
            LogUtil.i(TAG, "sIsAssignGetControlServer = " + GlobalConfiguration.sIsAssignGetControlServer + "\nsAssignGetControlServer: "
                    + GlobalConfiguration.sAssignGetControlServer + "\nsAssignGetControlAdAppId = " + GlobalConfiguration.sAssignGetControlAdAppId
                    + "\nsIsGetControlServerWithCustomizedHttpHeader = " + GlobalConfiguration.sIsGetControlServerWithCustomizedHttpHeader);
            // 指定授权引导服务器
            if (!GlobalConfiguration.sIsAssignAuthorizeGuideServer) {
                GlobalConfiguration.sIsAssignAuthorizeGuideServer = developerOptionSP
                        .getBoolean("KEY_ASSIGN_AUTHORIZE_GUIDE_SERVER", false);
                GlobalConfiguration.sAssignAuthorizeGuideServer = developerOptionSP.
                        getString("KEY_ASSIGN_AUTHORIZE_GUIDE_SERVER_IP", "");
                LogUtil.i(TAG, "sIsAssignAuthorizeGuideServer = " + GlobalConfiguration.sIsAssignAuthorizeGuideServer + "\nsAssignAuthorizeGuideServer: " + GlobalConfiguration.sAssignAuthorizeGuideServer);
            }

            //指定Amazon S3服务器
            if (!GlobalConfiguration.sIsAssignS3Server) {
                // Here the address is read before the flag; since both sit in the same guard, the
                // order has no effect.
                GlobalConfiguration.sAssignS3Server = developerOptionSP.getString("KEY_ASSIGN_S3_SERVER_IP", "");
                GlobalConfiguration.sIsAssignS3Server = developerOptionSP.getBoolean("KEY_ASSIGN_S3_SERVER", false);
            }

            // 指定app版本号
            GlobalConfiguration.sIsAssignAppVersion = developerOptionSP
                    .getBoolean("key_assign_app_version_enable", false);
            // App version values are read without a guard: a missing enable key resets the flag to
            // false, and a missing version falls back to GlobalDefines.sBetaVersion.
            GlobalConfiguration.sAssignAppVersion = developerOptionSP
                    .getString("key_assign_app_version", GlobalDefines.sBetaVersion);

            // 是否开启预览码流统计显示
            GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay = developerOptionSP.getBoolean("key_enable_preview_flow_statistics_display", false);

            // From here the switches are read unconditionally. Those with a literal default such
            // as false, 1000 or 9999 replace the code value when the key is missing, while those
            // defaulting to the field itself keep it.
            GlobalConfiguration.sIsEnableIoTPreviewAutoSteam = developerOptionSP
                    .getBoolean("key_enable_iot_preview_auto_stream", false);

            GlobalConfiguration.sIsShowOTAResult = developerOptionSP
                    .getBoolean("KEY_WHETHER_SHOW_OTA_RESULT", false);

            GlobalConfiguration.sIsShowImageResolvingPower = developerOptionSP
                    .getBoolean("KEY_WHETHER_SHOW_IMAGE_RESOLVING_POWER", false);

            GlobalConfiguration.sIsShowGuidePage = developerOptionSP.getBoolean("KEY_WHETHER_SHOW_GUIDE_PAGE", false);

            GlobalConfiguration.sIsCustomizedBottomNativeAdFreeInterval = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_FREE_SWITCH", false);
            // Both ad intervals fall back to 1000 when nothing was saved; the unit is set by the
            // code that reads them.
            GlobalConfiguration.sBottomNativeAdFreeInterval = developerOptionSP
                    .getLong("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_FREE_VALUES", 1000);

            GlobalConfiguration.sIsCustomizedBottomNativeAdRefreshInterval = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_REFRESH_INTERVAL_SWITCH", false);
            GlobalConfiguration.sBottomNativeAdRefreshInterval = developerOptionSP
                    .getLong("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_REFRESH_INTERVAL_VALUES", 1000);
            GlobalConfiguration.sIsCustomizedBottomNativeAdShowMaxCount = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_SHOW_LIMIT_SWITCH", false);
            GlobalConfiguration.sBottomNativeAdShowMaxCount = developerOptionSP
                    .getInt("KEY_CUSTOMIZED_BOTTOM_NATIVE_AD_SHOW_LIMIT_VALUES", 9999);
            GlobalConfiguration.sIsShowBottomNativeAdToast = developerOptionSP
                    .getBoolean("KEY_SHOW_BOTTOM_NATIVE_AD_TOAST", false);
            GlobalConfiguration.sIsTurnOffThirdAdSwitch = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_TURN_OFF_THIRD_AD_SWITCH", false);

            GlobalConfiguration.sIsSkipDeviceList4GQuery = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_SKIP_DEVICE_LIST_4G_QUERY", false);

            GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_SWITCH", false);
            // The default expression 60 * 60 * 1000 is evaluated in int and widened to long,
            // giving 3,600,000 for both durations.
            GlobalConfiguration.sNullInstructionEffectiveDuration = developerOptionSP.getLong(
                    "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_NULL", 60 * 60 * 1000);
            GlobalConfiguration.sExistInstructionEffectiveDuration = developerOptionSP.getLong(
                    "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_EXIST", 60 * 60 * 1000);
            GlobalConfiguration.sIsShowOverseaAdTypeToast = developerOptionSP
                    .getBoolean("KEY_SHOW_OVERSEA_AD_TYPE_TOAST", GlobalConfiguration.sIsShowOverseaAdTypeToast);
            GlobalConfiguration.sIsShowGoogleOrderTipsToast = developerOptionSP
                    .getBoolean("KEY_SHOW_GOOGLE_ORDER_TIPS_TOAST", GlobalConfiguration.sIsShowGoogleOrderTipsToast);

            GlobalConfiguration.sIsShowMqttStatus = developerOptionSP
                    .getBoolean("KEY_SHOW_MQTT_STATUS", GlobalConfiguration.sIsShowMqttStatus);

            GlobalConfiguration.sIsAppRatingAlwaysOn = developerOptionSP
                    .getBoolean("KEY_APP_RATING_ALWAYS_ON", GlobalConfiguration.sIsAppRatingAlwaysOn);

            // This switch defaults to true, unlike the false defaults around it.
            GlobalConfiguration.sIsExperienceOptimization = developerOptionSP.getBoolean("KEY_IS_EXPER_OPTIMIZATION", true);
            // 设备列表通知栏浮窗延迟显示
            GlobalConfiguration.sIsCustomizeShowDeviceListNoticeFloatViewDelay = developerOptionSP
                    .getBoolean("KEY_CUSTOMIZED_DEVICELIST_NOTICE_FLOAT_VIEW_DELAY_SWITCH", GlobalConfiguration.sIsCustomizeShowDeviceListNoticeFloatViewDelay);
            // The delay falls back to the field's current value, so its code value stands unless
            // one was saved.
            GlobalConfiguration.sCustomizeShowDeviceListNoticeFloatViewDelay = developerOptionSP
                    .getInt("KEY_CUSTOMIZED_DEVICELIST_NOTICE_FLOAT_VIEW_DELAY", GlobalConfiguration.sCustomizeShowDeviceListNoticeFloatViewDelay);
        }
    }

    private boolean isMainProcess() {
        // getProcessName returns an empty string when the lookup fails, which never equals the
        // package name, so a failed lookup makes onCreate skip all setup.
        String name = getProcessName(getApplicationContext());

        String getPacketName = getPackageName();

        LogUtil.i(TAG, "isMainProcess processName: " +
                name + " ,getPacketName: " + getPacketName);
        boolean isMainProcess = getPacketName.equals(name);
        LogUtil.i(TAG, "isMainProcess = " + isMainProcess);

        return isMainProcess;
    }

    private void registerActivityLifecycleCallbacks() {
        // The callbacks are added only when auto test is shown, so mActivityCount stays 0
        // otherwise.
        if (GlobalConfiguration.sIsShowAutoTest) {
            registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(@NonNull Activity activity) {
                    // Android starts the next activity before stopping the previous one, so moving
                    // between screens never takes the count to zero.
                    mActivityCount++;
                }

                @Override
                public void onActivityResumed(@NonNull Activity activity) {

                }

                @Override
                public void onActivityPaused(@NonNull Activity activity) {

                }

                @Override
                public void onActivityStopped(@NonNull Activity activity) {
                    mActivityCount--;
                    // Starting A and B gives 2, and stopping both returns it to 0, which happens
                    // only when no activity is visible; that is when the auto test stops.
                    if (mActivityCount == 0) {
                        AutoTestManager.getInstance().stopAutoTest();
                    }
                }

                @Override
                public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(@NonNull Activity activity) {

                }
            });
        }
    }

    /**
     * 查询 MQTT 设备在线状态, 会回调 HomePageActivity 中的 msg.what = 10418
     *
     * @param deviceIds   设备id 列表
     * @param currentUser 请求时的登录账号
     */
    public void updateMqDeviceOnlineStateFromHttp(final List<String> deviceIds, int currentUser) {
        // Nothing is sent unless the app mode is 1 and currentUser is the logged-in user. The call
        // returns at once, and the callback fills deviceStatuses, shared with the closure.
        List<com.ralnoto.sdk.objects.DeviceStatus> deviceStatuses = new ArrayList<>();
        if (GlobalDefines.sAPPMode == 1 && GlobalDefines.sLoginUserId == currentUser) {
            LogUtil.d(TAG, "checkMqttSInfo id =" + deviceIds.toString());
            OkHttpUtil.checkMqttSInfo(deviceIds, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d(TAG, "checkMqttSInfo onFailure");
                    // On a network failure, the same request is sent again with the same
                    // arguments, after a pause.
                    SystemClock.sleep(5000);
                    // The retry goes back through the check at the top, so the chain stops once
                    // the app mode or the logged-in user no longer matches currentUser.
                    updateMqDeviceOnlineStateFromHttp(deviceIds, currentUser);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // An OkHttp body can be read only once, so the text is kept in strResponse for
                    // logging and parsing.
                    String strResponse = (response.body() != null) ? (response.body().string()) : (null);
                    LogUtil.feedback().i(TAG, "checkMqttSInfo onResponse: " + strResponse);
                    if (null != strResponse) {
                        JSONObject reader;
                        try {
                            reader = new JSONObject(strResponse);
                            // optInt returns 0 when the key is missing, so a reply without a code
                            // takes the code-0 branch and is not retried.
                            int code = reader.optInt("code");

                            // Only code 1000 carries a "data" list to parse. Code 0 is only
                            // logged. Any other code, or any exception while parsing, sends the
                            // request again after a pause. A null body is only logged.
                            if (code == 1000) {
                                // getString throws when data is missing; the catch below then
                                // retries.
                                String mqs = reader.getString("data");
                                Gson gson = new Gson();
                                List<OkHttpUtil.MqttStatusDate> deviceStatusGson = gson.fromJson(mqs, new TypeToken<List<OkHttpUtil.MqttStatusDate>>() {
                                }.getType());
                                for (OkHttpUtil.MqttStatusDate p : deviceStatusGson) {
                                    com.ralnoto.sdk.objects.DeviceStatus Status = new com.ralnoto.sdk.objects.DeviceStatus();
                                    // The first three characters of the cid are dropped and the
                                    // rest is parsed as the device ID, so a cid of abc12345 gives
                                    // 12345. A shorter or non-numeric cid throws into the catch.
                                    int deviceId = Integer.parseInt(p.getCid().substring(3));
                                    boolean isSameNode = p.getOl_node().equals(p.getOff_node());
                                    // The online node is recorded for the device before its online
                                    // state is worked out.
                                    MqttHelper.getInstance().setDeviceMqInfoNode(deviceId, p.getOl_node());
                                    SharedPreferences sp = SPUtil.getAppSharePreferences(getApplicationContext());
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putLong("MQTT_ONLINE" + deviceId, p.getOl()).apply();
                                    editor.putString("MQTT_REASON" + deviceId, p.getRs()).apply();
                                    Status.setDeviceId(deviceId);
                                    // An online time of 0 means offline. With matching nodes, the
                                    // device is online when online time is at least offline time:
                                    // 500 against 400 is online, 400 against 500 is offline. With
                                    // different nodes it is reported online.
                                    if (p.getOl() == 0) {
                                        Status.setnOnlineStat(0);
                                    } else {
                                        // 服务器返回的在online_node是否和offline_node一致，若一致则直接从在线离线时间判断
                                        if (isSameNode) {
                                            editor.putLong("MQTT_OFFLINE" + deviceId, p.getOff()).apply();
                                            if (p.getOl() >= p.getOff()) {
                                                LogUtil.d(TAG, "在线：" + deviceId + " 在线时间=" + p.getOl() + " 离线时间=" + p.getOff());
                                                Status.setnOnlineStat(1);
                                            } else {
                                                LogUtil.d(TAG, "在线：" + deviceId + " 在线时间=" + p.getOl() + " 离线时间=" + p.getOff());
                                                Status.setnOnlineStat(0);
                                            }
                                        } else {
                                            // 不同node的情况， 由于无法判断先保存一份offline，如果offline有值就不更改
                                            if (sp.getLong("MQTT_OFFLINE" + deviceId, -1) == -1) {
                                                editor.putLong("MQTT_OFFLINE" + deviceId, 0).apply();
                                            }
                                            LogUtil.d(TAG, "checkMqttSInfo different node");
                                            Status.setnOnlineStat(1);
                                        }
                                    }
                                    long sysTm = System.currentTimeMillis();
                                    // A nonzero utime no more than 300,000 ms (five minutes)
                                    // behind the phone clock forces online and replaces
                                    // MQTT_ONLINE. For example, 120,000 ms old is online, while
                                    // 400,000 ms old leaves the result above unchanged.
                                    if (p.getUtime() != 0 && sysTm - p.getUtime() <= 300000L) {
                                        editor.putLong("MQTT_ONLINE" + deviceId, p.getUtime()).apply();
                                        Status.setnOnlineStat(1);
                                    }
                                    deviceStatuses.add(Status);
                                    LogUtil.d(TAG, "checkMqttSInfo AppMode=" + GlobalDefines.sAPPMode + " sLoginUserId = " + GlobalDefines.sLoginUserId + " uid = " + currentUser);
                                }
                                // The mode and user are checked again because they can change
                                // while the request is in flight.
                                if (GlobalDefines.sAPPMode == 1 && GlobalDefines.sLoginUserId == currentUser) {
                                    // The message reaches the screen only when HomePageActivity is
                                    // in front; the database update below runs either way.
                                    if (com.ralnoto.v380.activities.ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity) {
                                        ((HomePageActivity) com.ralnoto.v380.activities.ActivityManager.getActivityManager().currentActivity()).sendMsg(10418, 10000, 10000, deviceStatuses);
                                        LogUtil.d(TAG, "checkMqttSInfo sendMsg");
                                    }
                                    for (com.ralnoto.sdk.objects.DeviceStatus deviceStatus : deviceStatuses) {
                                        int onlineStatus = 0;
                                        // Every status built above is 0 or 1, so only 102 for
                                        // online and 100 for offline are written.
                                        if (deviceStatus.getnOnlineStat() == 1) {
                                            onlineStatus = 102;
                                        } else if (deviceStatus.getnOnlineStat() == 0) {
                                            onlineStatus = 100;
                                        }
                                        LogUtil.d(TAG, "checkMqttSInfo updateDeviceOnlineStatus deviceId = " + deviceStatus.getDeviceId() + " state = " + onlineStatus);
                                        DatabaseManager.updateDeviceOnlineStatus(deviceStatus.getDeviceId(), onlineStatus);
                                    }
                                    LogUtil.d(TAG, "checkMqttSInfo updateDeviceOnlineStatus end");
                                }
                            } else if (code == 0) {
                                // Code 0 is only logged, with no retry and no update.
                                LogUtil.d(TAG, "MQTT check info is null");
                            } else {
                                LogUtil.d(TAG, "MQTT check info fail");
                                SystemClock.sleep(5000);
                                updateMqDeviceOnlineStateFromHttp(deviceIds, currentUser);
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG, "MQTT Check onResponse: json exception " + e.toString());
                            e.printStackTrace();
                            SystemClock.sleep(5000);
                            updateMqDeviceOnlineStateFromHttp(deviceIds, currentUser);
                        }
                    } else {
                        // An empty body is only logged and not retried.
                        LogUtil.i(TAG, "MQTT Check strResponse == null");
                    }
                }
            });
        }
    }

    /**
     * 查询 MQTT 设备在线状态, 会阻塞
     *
     * @param deviceIds 设备id 列表
     * @param nWaitTime 超时时间
     * @return 设备状态列表
     */
    public List<com.ralnoto.sdk.objects.DeviceStatus> searchMqDeviceOnlineStateFromHttp(final List<String> deviceIds, long nWaitTime) {
        // The caller's thread waits in waitLock until a callback path unlocks or nWaitTime passes.
        // Unlike the update method, it checks neither app mode nor user, never retries, and leaves
        // the database and screens alone. The list returned holds only what the callback added
        // before the wait ended.
        List<com.ralnoto.sdk.objects.DeviceStatus> deviceStatuses = new ArrayList<>();
        final LockObj lockObj = new LockObj();
        LogUtil.d(TAG, "searchMqDeviceOnlineStateFromHttp id =" + deviceIds.toString());
        OkHttpUtil.checkMqttSInfo(deviceIds, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d(TAG, "searchMqDeviceOnlineStateFromHttp onFailure");
                // A network failure releases the waiting caller at once with an empty list.
                lockObj.notifyUnlock();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A reply that arrives after the lock reports unlocked is ignored, so a late reply
                // adds nothing to the list.
                if (lockObj.isUnlock()) {
                    return;
                }
                String strResponse = (response.body() != null) ? (response.body().string()) : (null);
                LogUtil.i(TAG, "searchMqDeviceOnlineStateFromHttp onResponse: " + strResponse);
                if (null != strResponse) {
                    JSONObject reader;
                    try {
                        reader = new JSONObject(strResponse);
                        int code = reader.optInt("code");

                        if (code == 1000) {
                            String mqs = reader.getString("data");
                            Gson gson = new Gson();
                            List<OkHttpUtil.MqttStatusDate> deviceStatusGson = gson.fromJson(mqs, new TypeToken<List<OkHttpUtil.MqttStatusDate>>() {
                            }.getType());
                            for (OkHttpUtil.MqttStatusDate p : deviceStatusGson) {
                                com.ralnoto.sdk.objects.DeviceStatus Status = new com.ralnoto.sdk.objects.DeviceStatus();
                                int deviceId = Integer.parseInt(p.getCid().substring(3));
                                boolean isSameNode = p.getOl_node().equals(p.getOff_node());
                                MqttHelper.getInstance().setDeviceMqInfoNode(deviceId, p.getOl_node());
                                SharedPreferences sp = SPUtil.getAppSharePreferences(getApplicationContext());
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putLong("MQTT_ONLINE" + deviceId, p.getOl()).apply();
                                editor.putString("MQTT_REASON" + deviceId, p.getRs()).apply();
                                Status.setDeviceId(deviceId);
                                // Each parsed device is marked with result 1001.
                                Status.setnResult(1001);
                                // 服务器返回的在online_node是否和offline_node一致，若一致则直接从在线离线时间判断
                                if (isSameNode) {
                                    editor.putLong("MQTT_OFFLINE" + deviceId, p.getOff()).apply();
                                    if (p.getOl() >= p.getOff()) {
                                        LogUtil.d(TAG, "在线：" + deviceId + " 在线时间=" + p.getOl() + " 离线时间=" + p.getOff());
                                        Status.setnOnlineStat(1);
                                    } else {
                                        LogUtil.d(TAG, "在线：" + deviceId + " 在线时间=" + p.getOl() + " 离线时间=" + p.getOff());
                                        Status.setnOnlineStat(0);
                                    }
                                } else {
                                    // 不同node的情况， 由于无法判断先保存一份offline，如果offline有值就不更改
                                    if (sp.getLong("MQTT_OFFLINE" + deviceId, -1) == -1) {
                                        editor.putLong("MQTT_OFFLINE" + deviceId, 0).apply();
                                    }
                                    LogUtil.d(TAG, "searchMqDeviceOnlineStateFromHttp different node");
                                    Status.setnOnlineStat(1);
                                }
                                long sysTm = System.currentTimeMillis();
                                // Here any nonzero utime decides the state: within 300,000 ms of
                                // now it is online, otherwise offline, overriding the node test
                                // above. A different-node device whose utime is 600,000 ms old
                                // ends up offline.
                                if (p.getUtime() != 0) {
                                    editor.putLong("MQTT_ONLINE" + deviceId, p.getUtime()).apply();
                                    if (sysTm - p.getUtime() <= 300000L) {
                                        Status.setnOnlineStat(1);
                                    } else {
                                        Status.setnOnlineStat(0);
                                    }
                                }
                                deviceStatuses.add(Status);
                            }
                            LogUtil.d(TAG, "searchMqDeviceOnlineStateFromHttp deviceStatuses" + deviceStatuses);
                            // Unlocking after the loop lets the waiting caller see every entry;
                            // each other branch also unlocks, so the caller does not wait for the
                            // timeout.
                            lockObj.notifyUnlock();
                        } else if (code == 0) {
                            LogUtil.d(TAG, "MQTT check info is null");
                            lockObj.notifyUnlock();
                        } else {
                            LogUtil.d(TAG, "MQTT check info fail");
                            lockObj.notifyUnlock();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "MQTT Check onResponse: json exception " + e.toString());
                        e.printStackTrace();
                        lockObj.notifyUnlock();
                    }
                } else {
                    LogUtil.i(TAG, "MQTT Check strResponse == null");
                    lockObj.notifyUnlock();
                }
            }
        });
        // The list is returned as soon as the wait ends, whether by unlock or by timeout.
        lockObj.waitLock(nWaitTime);
        return deviceStatuses;
    }

    /**
     * Reads the app, user and phone info, makes sure a persisted feedback key exists, then starts
     * FeedbackLogManager with all of them.
     */
    private void initFeedbackLogManager() {
        AppInfo appInfo = PhoneBaseInfoCollectUtil.getInstance().getAppInfo(this);
        UserInfo userInfo = PhoneBaseInfoCollectUtil.getInstance().getUserInfo(this);
        PhoneInfo phoneInfo = PhoneBaseInfoCollectUtil.getInstance().getPhoneInfo(this);
        // A missing key reads as empty, so a 16-character key from Functions.getCharAndNumr is
        // made once and then reused on every later launch.
        if (mSP.getString("KEY_SUBMIT_APP_FEEDBACK_LOG_KEY", "").isEmpty()) {
            String packageName = Functions.getCharAndNumr(16);
            mSP.edit().putString("KEY_SUBMIT_APP_FEEDBACK_LOG_KEY", packageName).apply();
        }
        // apply writes the in-memory preferences immediately, so this read already returns the key
        // saved just above.
        String key = mSP.getString("KEY_SUBMIT_APP_FEEDBACK_LOG_KEY", "");
        FeedbackLogManager.getInstance().init(getApplicationContext(), appInfo, phoneInfo, userInfo, key);
        LogUtil.feedback().i(TAG, "APPInfo=" + appInfo + " PhoneInfo=" + phoneInfo);
    }
}
