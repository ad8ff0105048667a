package com.ralnoto.v380.activities;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CalendarContract;
import android.view.View;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttUrlInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.GoogleInAppPayRecordInfo;
import com.ralnoto.v380.entities.OrderInfo;
import com.ralnoto.v380.entities.ProductInfo;
import com.ralnoto.v380.entities.VideoCallInfo;
import com.ralnoto.v380.fragments.dialogfragments.InstallFailureDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.NewVersionUpdateDialog;
import com.ralnoto.v380.fragments.dialogfragments.UpdateProgressDialog;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.AppRatingDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonPermissionDeniedDialog;
import com.ralnoto.v380.ui.CommonPermissionDescriptionDialog;
import com.ralnoto.v380.ui.ImSelectDeviceDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.ui.SelectDeviceDialog;
import com.ralnoto.v380.ui.UCloudRecFileShareDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.updata.DownloadIntentService;
import com.ralnoto.v380.utils.updata.NetworkChangeHelper;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttDeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttHelperInterface;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.floatwindow.ExchangeWayFloatWindow;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.PhoneBaseInfoCollectUtil;
import com.ralnoto.v380.utils.SystemStatusBar;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import org.json.JSONObject;
import android.widget.Toast;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceStatus;
import org.eclipse.paho.mqttv5.common.MqttException;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.utils.ToastUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import com.ralnoto.v380.fragments.dialogfragments.CheckDeviceUpgradeDialog;
import com.ralnoto.v380.fragments.dialogfragments.FormatSDCardComfirmDialog;
import com.ralnoto.v380.fragments.dialogfragments.OrderTypeSelectionDialog;
import com.ralnoto.v380.fragments.dialogfragments.PayLoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.PaymentMethodDialog;
import com.ralnoto.v380.fragments.dialogfragments.UserProtrcolDialog;
import com.ralnoto.v380.widgets.UCloudBindDeviceDialog;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import com.facebook.login.LoginManager;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.DailyDownloadTracker;
import com.ralnoto.sdk.cloudStorage.DownloadConfigCache;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.TemperatureInputDialog;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.utils.TipOpeningDialog;
import com.ralnoto.v380.utils.UCloudInDevelopmentDialog;
import android.Manifest;
import android.provider.Settings;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.utils.LocalManageUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.v380.entities.network.ADStatisticData;
import com.ralnoto.v380.entities.network.ADStatisticsRequest;
import com.ralnoto.v380.json.ADControlJsonParse;
import org.json.JSONException;
import com.ralnoto.sdk.tools.FileUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.json.ADDefaultInfoJsonParse;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.utils.LocalFileUtils;
import java.io.FilenameFilter;
import okhttp3.Callback;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.objects.AlarmMsgMoreRequest;
import com.ralnoto.sdk.push.IAlarmMessageCallback;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.util.Comparator;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.v380.json.RechargeDomainJsonParse;
import android.util.DisplayMetrics;
import android.view.Display;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ralnoto.v380.entities.network.AdRequestParams;
import com.ralnoto.v380.entities.network.AdResponse;
import com.ralnoto.v380.utils.CanClickUtil;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import android.content.res.Resources;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.entities.network.H5PayInfo;
import org.json.JSONArray;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.webkit.WebView;
import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.adhub.domestic.adHubReport.EventReportUtils;
import com.ralnoto.v380.entities.ImDeviceInfo;
import com.ralnoto.v380.entities.ImInfo;
import com.ralnoto.v380.utils.QRCodeUtils;
import java.text.SimpleDateFormat;
import java.util.Locale;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.objects.MqExchangeInfo;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceParamSetting;
import com.ralnoto.sdk.setting.DeviceWhiteLightConfigSetting;
import com.ralnoto.sdk.setting.WhiteLightConfigInfo;
import com.ralnoto.v380.utils.RemoteConfigUtils;
import java.util.concurrent.atomic.AtomicBoolean;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * T is the view binding type each subclass supplies. It is stored in binding for the subclass to
 * use. The class receives the EasyPermissions grant, denial and rationale callbacks and view
 * clicks for all of its subclasses.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity
        implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /*+++++++++++++++++++++++常量数据+++++++++++++++++++++++*/
    public static final String TAG_LAUNCH = "tag_launch";
    public static final String WIFI_TAG = "WIFI_TAG";//wifi输出的tag
    public static final String DEL_TAG = "del_device_tag";//删除设备功能输出的tag
    public static final String LoadingTAG = "LoadingTAG";//loading dialog
    public static final String EXCHANGE_TAG = "exchange_code_tag";//兑换码功能输出的tag
    public static final String RECHARGE_TAG = "RechargeDomainTest";//充值功能输出的tag
    public static final String AdsInfoTAG = "AdsInfoService";//广告功能输出的tag
    public static final String MqttTAG = "MqttTAG";//Mqtt功能输出的tag
    public static final String DoorBellTAG = "DoorBellMsgTAG";//门铃功能输出的tag
    public static final String CloudTAG = "CloudClicked";//云存接口接口
    public static final String SwitchTAG = "SytemSwitchTest";//服务器总开关接口
    /**
     * Prepayment and auto-renewal are told apart only by 0 and 1, so these two values must stay
     * distinct.
     */
    public static final int PREPAYMENT = 0;//用于标识商品是否为预付费，0表示预付费商品
    public static final int AUTO_RENEW = 1;//用于标识商品是否为自动续费，1表示自动续费商品
    private static final String SETTING_TAG = "login_setting_tag";//登录信息和声音开关标志
    private static final String KEY_IS_NEED_CONNECT_MQ = "KEY_IS_NEED_CONNECT_MQ";
    private static final String KEY_IS_NEED_CONNECT_NEW_MQ = "KEY_IS_NEED_CONNECT_NEW_MQ";
    /**
     * A doorbell message is valid only within 2 minutes (120000 ms) of the call time.
     */
    public static final int EFFECTIVE_DURATION = 2 * 60 * 1000;//门铃时间计算 在呼叫时间多少毫秒以内的消息返回是有效的
    public static final int EFFECTIVE_DURATION_AFTER = 5 * 1000;//消息在呼叫时间之后,并且类型为超时时，将不会弹出dialog；
    /**
     * This value is negative because it measures 5 seconds before the call time. Together with
     * EFFECTIVE_DURATION_AFTER it forms a -5000..+5000 ms window around the call time, inside
     * which a timeout-type message shows no dialog.
     */
    public static final int EFFECTIVE_DURATION_DEFORE = -5 * 1000;//消息在呼叫时间之前之前,并且类型为超时时，将不会弹出dialog；
    public static final int SLEEP_DURATION = 5 * 1000;//Mqtt 一个门铃消息 在push 之后sleep的时间 后再发送
    public static final long DELAY_MILLIS = 250;//switch控件的监听假如存在间隔过短的问题，设置延迟时长
    public static final long ANSWER_OVER_TIME = 2 * 60 * 1000;//默认两分钟的应答时长
    /**
     * adtest输出TAG
     */
    public static final String ADTAG = "ADTEST";
    public static final String VideoCallTAG = "VideoCallTAG";
    public static final String PAYTAG = "GooglePlayPayActivityTEST";//GooglePlay支付功能输出的tag
    public static final long VIDEO_CALL_REQUEST_OVER_TIME = 10 * 1000;//默认十秒的请求超时时间
    public static final long VIDEO_CALL_ANSWER_OVER_TIME = 60 * 1000;//默认60秒的应答超时时间
    public static final String ALARM_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Shared by all activities and threads. The wrapper locks single calls only, so iterating must
     * be done inside synchronized (mqttUrlInfos).
     */
    public static List<MqttUrlInfo> mqttUrlInfos = Collections.synchronizedList(new ArrayList<>());
    public static boolean isNeedConnectMQ = false;
    public static int reRequestDelay = 0;
    public static boolean isNeedLoadBoorBellMsg = false;   //用于标识是否需要重新加所有的门铃消息
    public static boolean isVideoCalling = false; //正在呼叫的标志位
    public static boolean isShowFullScreenCall = false;
    /**
     * Static, so the flag is shared by every activity in the process.
     */
    public static boolean isShowingDoorbellCall = false; //是否正在显示门铃呼叫
    public static boolean isStopOperation = false;//用于判断是否需要暂停特定的接口调用
    /**
     * LinkedHashMap keeps calls in insertion order, so iteration returns the oldest call first.
     */
    public static LinkedHashMap<String, VideoCallInfo> videoCallMap = new LinkedHashMap<>();//存储视频呼叫信息MAP
    public static Map<String, CallRepeatInfo> videoRepeatCallMap = new HashMap<>();
    public static boolean isUpdate               = false;
    /**
     * Static, so the in-flight state and failure counts are shared by every activity instance. The
     * synchronized methods below, however, lock per instance.
     */
    public static boolean isCommitting = false;
    /**
     * Static and shared by all activities. It is cleared in onCreate and on every click.
     */
    public static boolean isSwitchBackground = false;
    public static int getSwitchFailure = 0;
    public static int eventReportFailure = 0;
    /**
     * Set per instance from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Handler mBaseActivityHandler;
    protected SelectDeviceDialog selectDeviceDialog = null;

    /**
     * Held weakly, so the activity does not keep the dialog alive. Every use checks get() for
     * null.
     */
    public WeakReference<LoadingDialog> loadingDialog;
    /**
     * These are created lazily on first use and then kept for the life of the activity. Both save
     * methods rely on the same instances.
     */
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;
    private CommonPermissionDescriptionDialog mPermissionDescriptionDialog = null;
    private CommonPermissionDeniedDialog mPermissionDeniedDialog = null;
    private CommonPermissionDeniedDialog mPermissionPermanentlyDeniedDialog = null;
    public boolean isXiaoMi = false;
    public boolean isSystemSwitch = false;
    private Handler mADHandler;
    public long mOnPauseTimestamp = 0;
    private BaseActivity<T>.SetPanoThread mSetPanoThread;
    /**
     * Id of the newest SetPanoThread. Running threads with another id stop at their next check.
     */
    private int mSetPanoThreadID;
    private BaseActivity<T>.DeviceConfigureManagerThread mGetDeviceConfigureManager;
    protected T binding;
    /**
     * Generation counter for the doorbell poller. A running CheckDoorBellMsgThread keeps looping
     * only while its own ID equals this value.
     */
    private int mCheckDoorBellMsgThreadID = 0;
    /**
     * Milliseconds, updated on each countdown tick.
     */
    private long mRemainTime = 0;//距离消息有效结束的剩余时间 在观察者模式中使用

    private List<DeviceInfoWithAlarmMessage> allDeviceListData = null;
    private MediaPlayer mDoorBellPlayer = null;
    private BaseActivity<T>.DoorBellCountTimer mDoorbellTimer = null;
    private WindowManager windowManager = null;
    private View floatView = null;
    private ObserverHelper.Observer mObserver;//观察者对象
    public boolean hasVisibleNavigationBar = false;
    /**
     * Shared by every activity and overwritten on each inset dispatch. They stay 0 until the first
     * dispatch on API 35 or later, and below API 35 nothing here updates them.
     */
    public static int mStatusHeight = 0;
    public static int mNavBarHeight = 0;
    public static int mNavBarWidth = 0;

    public final NetworkChangeHelper.NetworkListener mNetworkListener = new NetworkChangeHelper.NetworkListener() {
        @Override
        public void onNetworkChange(boolean change, int state) {
            // The literal "Network_Lost=0" in this log matches the state == 0 check below.
            LogUtil.d(MqttTAG, "isNeedConnectMQ=" + isNeedConnectMQ + " isAppBackGround=" + GlobalDefines.isAppBackGround + " state=" + state + " NetworkChangeHelper.Network_Lost=0");
            //当网络断开或者网络恢复时 都会调用此回调，state为0表示网络断开
            if (GlobalDefines.isAppBackGround || state == 0)
                return;
            if (isNeedConnectMQ) {
                if (mSp == null) {
                    mSp = SPUtil.getAppSharePreferences(getBaseContext());
                }
                // This is the same synchronized list object, not a snapshot. Any change made to
                // mqttUrlInfos before the timer fires is seen by the task.
                List<MqttUrlInfo> tempMqttUrlList = mqttUrlInfos;
                if (!tempMqttUrlList.isEmpty()) {
                    // The work runs on the Timer's own thread, not the main thread, so nothing in
                    // the task may touch views directly.
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The delay for this task was already fixed when it was scheduled, so
                            // the first network change after start runs at once (0 ms). Setting
                            // 3000 here only makes later network changes wait 3 seconds.
                            if (reRequestDelay == 0) {
                                reRequestDelay = 3000;
                            }
                            // On a first connect the list is built in the same order as
                            // mqttUrlInfos. So loginPosition always equals the entry's index in
                            // the MQTT info list, and each device is mapped to that index.
                            if (MqttHelper.getInstance().getMqttInfoList().isEmpty()) {
                                int loginPosition = 0;
                                for (MqttUrlInfo mqttUrlInfo : tempMqttUrlList) {
                                    MqttHelper.MqttHelperInfo mqttHelperInfo = new MqttHelper.MqttHelperInfo(mqttUrlInfo.getDeviceIdList(), mqttUrlInfo.getUrl());
                                    MqttHelper.getInstance().getMqttInfoList().add(mqttHelperInfo);
                                    for (String devicelist : mqttHelperInfo.getDeviceIdList()) {
                                        // Each device ID string must carry a three-character
                                        // prefix followed by digits. For example, an entry
                                        // "xxx12345" yields 12345. A shorter string throws
                                        // StringIndexOutOfBoundsException, and a non-numeric tail
                                        // throws NumberFormatException, which would end this timer
                                        // task before any cluster is connected.
                                        int deviceID = Integer.parseInt(devicelist.substring(3));
                                        MqttHelper.DeviceMqInfo deviceMqInfo = new MqttHelper.DeviceMqInfo(mqttUrlInfo.getDevicePver(deviceID), mqttUrlInfo.getDeviceRandKey(deviceID), loginPosition, mqttUrlInfo.getDeviceMasterId(deviceID));
                                        MqttHelper.getInstance().addDeviceMqInfoMapItem(deviceID, deviceMqInfo);
                                    }
                                    loginPosition++;
                                }
                            } else {
                                //对比需要连接的集群域名和当前Mqtt连接的Mqttinfo域名是否一致
                                //新增的集群需要重新连接 旧有的集群需要注销
                                Map<Integer, Integer> positionIndex = new HashMap<>();
                                Map<Integer, Integer> reversePositionIndex = new HashMap<>();
                                for (int i = 0; i < tempMqttUrlList.size(); i++) {
                                    for (int x = 0; x < MqttHelper.getInstance().getMqttInfoList().size(); x++) {
                                        if (tempMqttUrlList.get(i).getUrl().equals(MqttHelper.getInstance().getMqttInfoList().get(x).getUrl())) {
                                            //建立上次登录的位置和本次登录的位置对应关系
                                            positionIndex.put(i, x);
                                            reversePositionIndex.put(x, i);
                                        }
                                    }
                                }
                                // Clusters no longer in the URL list are closed but left in the
                                // list, so the old positions stored for other clusters stay valid.
                                for (int x = 0; x < MqttHelper.getInstance().getMqttInfoList().size(); x++) {
                                    if (reversePositionIndex.get(x) == null) {
                                        //旧有的Mqtt不在集群当中
                                        MqttHelper.getInstance().close(x, false);
                                    }
                                }
                                for (int i = 0; i < tempMqttUrlList.size(); i++) {
                                    MqttUrlInfo mqttUrlInfo = tempMqttUrlList.get(i);
                                    if (positionIndex.get(i) != null) {
                                        //记录同一个集群在2次登录中出现的位置不同，
                                        //就需要记录新的index
                                        List<String> diffDeviceID = new ArrayList<>();
                                        // Devices that were on this cluster before but are missing
                                        // from the new list are unsubscribed before the device
                                        // list is replaced below. Once it is replaced, the old IDs
                                        // could no longer be found.
                                        for (String deviceOld : MqttHelper.getInstance().getMqttInfoList().get(positionIndex.get(i)).getDeviceIdList()) {
                                            boolean isExist = false;
                                            for (String deviceNew : mqttUrlInfo.getDeviceIdList()) {
                                                if (deviceOld.equals(deviceNew)) {
                                                    //旧有的SN在新有的SN集合中，不需要处理
                                                    isExist = true;
                                                    break;
                                                }
                                            }
                                            if (!isExist) {
                                                diffDeviceID.add(deviceOld);
                                            }
                                        }
                                        if (!diffDeviceID.isEmpty()) {
                                            MqttHelper.getInstance().unSubTopic(positionIndex.get(i), diffDeviceID);
                                        }
                                        //重新设置DeviceIdList
                                        MqttHelper.getInstance().getMqttInfoList().get(positionIndex.get(i)).setDeviceIdList(mqttUrlInfo.getDeviceIdList());
                                        for (String devicelist : mqttUrlInfo.getDeviceIdList()) {
                                            int deviceID = Integer.parseInt(devicelist.substring(3));
                                            MqttHelper.DeviceMqInfo deviceMqInfo = new MqttHelper.DeviceMqInfo(mqttUrlInfo.getDevicePver(deviceID), mqttUrlInfo.getDeviceRandKey(deviceID), positionIndex.get(i), mqttUrlInfo.getDeviceMasterId(deviceID));
                                            MqttHelper.getInstance().addDeviceMqInfoMapItem(deviceID, deviceMqInfo);
                                        }
                                    } else {
                                        //新增的url
                                        MqttHelper.MqttHelperInfo mqttHelperInfo = new MqttHelper.MqttHelperInfo(mqttUrlInfo.getDeviceIdList(), mqttUrlInfo.getUrl());
                                        MqttHelper.getInstance().getMqttInfoList().add(mqttHelperInfo);
                                        for (String devicelist : mqttHelperInfo.getDeviceIdList()) {
                                            int deviceID = Integer.parseInt(devicelist.substring(3));
                                            // The new cluster was just appended, so its position
                                            // is size - 1. For example, a third cluster added to a
                                            // list of two gets position 2.
                                            MqttHelper.DeviceMqInfo deviceMqInfo = new MqttHelper.DeviceMqInfo(mqttUrlInfo.getDevicePver(deviceID), mqttUrlInfo.getDeviceRandKey(deviceID), MqttHelper.getInstance().getMqttInfoList().size() - 1, mqttUrlInfo.getDeviceMasterId(deviceID));
                                            MqttHelper.getInstance().addDeviceMqInfoMapItem(deviceID, deviceMqInfo);
                                        }
                                    }
                                }
                            }
                            // Every entry with a non-empty device list is connected, whether it is
                            // new or kept. Entries with a null or empty list are only logged.
                            for (int i = 0; i < MqttHelper.getInstance().getMqttInfoList().size(); i++) {
                                LogUtil.i(MqttTAG, "onNetworkChange: change=" +
                                        change + ",state=" + state + ",isNeedConnectMQ=" +
                                        isNeedConnectMQ + ",isAppBackGround=" +
                                        GlobalDefines.isAppBackGround + ",requestResult=" + MqttHelper.getInstance().getMqttInfoList().get(i).isRequestResult() + ",isRequesting=" + MqttHelper.getInstance().getMqttInfoList().get(i).isRequesting() + "position=" + i + "Login_url=" + MqttHelper.getInstance().getMqttInfoList().get(i).getUrl());
                                if (MqttHelper.getInstance().getMqttInfoList().get(i).getDeviceIdList() != null && !MqttHelper.getInstance().getMqttInfoList().get(i).getDeviceIdList().isEmpty()) {
                                    LogUtil.i("initMqttConnect", "需要连接的集群=" + MqttHelper.getInstance().getMqttInfoList().get(i).getUrl());
                                    initMqttConnect(i);
                                } else {
                                    LogUtil.i("initMqttConnect", "不需要连接的集群=" + MqttHelper.getInstance().getMqttInfoList().get(i).getUrl());
                                }
                            }
                        }
                    }, reRequestDelay);
                } else {
                    // With no cluster URLs at all, the connection at position 0 is closed.
                    MqttHelper.getInstance().close(0, true);
                }
            }
            //请求IM接口检查IM在线情况
            ImManager.getInstance(BaseActivity.this).checkIm(true);

        }
    };
    private AppRatingDialog appRatingDialog;
    private UpdateProgressDialog updateProgressDialog;
    private DownloadIntentService downloadIntentService;
    private NewVersionUpdateDialog newVersionUpdateDialog = null;
    //服务连接的处理
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A lost service connection is reported as state 2, so it shows the same error dialog
            // as a failed download.
            Message msg = updateHandle.obtainMessage();
            msg.arg1 = 2;
            updateHandle.sendMessage(msg);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取服务
            downloadIntentService = ((DownloadIntentService.MsgBinder) service).getService();
            //设置服务的监听
            downloadIntentService.setOnProgressListener(new DownloadIntentService.OnProgressListener() {
                @Override
                public void onProgress(int what, int progress) {
                    Message msg = updateHandle.obtainMessage();
                    msg.arg1 = progress;
                    msg.what = what;
                    updateHandle.sendMessage(msg);
                }
            });
        }
    };
    //更新UI
    Handler updateHandle = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The listener's progress argument arrives in arg1 and is used as the state code,
            // while its what argument arrives in what. 0 updates the progress dialog with what. 1
            // with what 0 dismisses it, and 1 with what 1 dismisses it and installs. 2 shows the
            // error dialog. Any other code is ignored.
            switch (msg.arg1) {
                case 0:
                    setUpdateProgressDialog(msg.what);
                    break;
                case 1:
                    if (msg.what == 0) {
                        if (updateProgressDialog != null)
                            updateProgressDialog.dismiss();
                    } else if (msg.what == 1) {
                        if (updateProgressDialog != null)
                            updateProgressDialog.dismiss();
                        startInstall();

                    }
                    break;
                case 2:
                    errorUpdateProgressDialog();
                    break;


            }
        }
    };// 消息队列工具
    private ImSelectDeviceDialog imSelectDeviceDialog;
    private InstallFailureDialog installFailureDialog = null;
    Timer mInstallTimer = null;

    /**
     * Any message, whatever its content, shows the install failure dialog and retries the install.
     * The install timer is then cancelled, so it fires at most once per start.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            showInstallFailureDialog();

            ReInstall();
            if (mInstallTimer != null) {
                mInstallTimer.cancel();
                mInstallTimer = null;
            }

        }
    };

    //登录失败的弹窗
    private LoginFailDialog loginFailDialog = null;

    private UCloudRecFileShareDialog uCloudRecFileShareDialog = null;//云存储分享弹框
    private GooglePlayBillingPayCallback mGooglePlayBillingPayCallback = null;//googleplay支付结果回调
    private GooglePlayBillingAvailableCallback mGooglePlayBillingAvailableCallback = null;//googleplay支付接口是否可用的回调
    private ProductInfo mProductInfo = null;//用于缓存要付费的商品信息
    public boolean isGooglePlayBillingPaying = false;//googleplay支付接口回调标致
    /**
     * This is the number of reconnect attempts left for the Google Play billing connection. It
     * starts at 3.
     */
    private int mReConnectCount = 3;//googleplay支付接口链接结果断开后重新链接的次数
    private boolean isGooglePlayBillingAvailable = false;//googleplay支付接口是否可用
    private GoogleInAppPayRecordInfo googleInAppPayRecordInfo = null;//用于缓存要查询的商品的消耗情况
    private boolean isGetGoogleInAppPayCallBack = false;

    /**
     * 日历事件查询URI
     */
    private final Uri CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;
    private final long CALENDAR_EVENT_ID = 999999L;

    /**
     * 登录相关
     */
    private int mLoginID = 0;//login 线程ID

    /**
     * 私有模式提示Dialog
     */
    private CommonBottomDialog mPrivateModeTipsDialog = null;
    private BaseActivity<T>.LoginThread mLoginThread = null;
    private int mGetDeviceConfigureManagerThreadID = 0;

    /**
     * This holds the call ID and timestamp stored per key in videoRepeatCallMap.
     */
    public static class CallRepeatInfo {
        private long callID;
        private long timeStamp;

        /**
         * Instantiates a new Call repeat info.
         */
        public CallRepeatInfo() {
        }

        /**
         * Sets call id.
         *
         * @param callID the call id
         */
        public void setCallID(long callID) {
            this.callID = callID;
        }

        /**
         * Sets time stamp.
         *
         * @param timeStamp the time stamp
         */
        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        /**
         * Gets call id.
         *
         * @return the call id
         */
        public long getCallID() {
            return callID;
        }

        /**
         * Gets time stamp.
         *
         * @return the time stamp
         */
        public long getTimeStamp() {
            return timeStamp;
        }
    }

    public interface GooglePlayBillingAvailableCallback {
        void onAvailableCallback(boolean isAvailable, int dailyFlag);
    }

    public interface GooglePlayBillingPayCallback {
        void onPayResultCallback(OrderInfo orderInfo, int dailyFlag);
    }


    /**
     * Static, with only a weak reference, so queued messages do not keep the activity alive.
     * Messages are dropped once it is collected or finishing.
     */
    private static class BaseActivityHandler extends Handler {
        private WeakReference<BaseActivity> mActivityWeakReference = null;

        public BaseActivityHandler(BaseActivity pActivity) {
            mActivityWeakReference = new WeakReference<BaseActivity>(pActivity);
        }

        @Override
        public void handleMessage(Message pMessage) {
            BaseActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.handleMessage(pMessage);
            }
        }
    }

    /**
     * Same pattern as above, but messages still reach a finishing activity. They are dropped only
     * after it is collected.
     */
    private static class BaseADHandler extends Handler {
        private WeakReference<BaseActivity> mActivityWeakReference = null;

        public BaseADHandler(BaseActivity pActivity) {
            mActivityWeakReference = new WeakReference<BaseActivity>(pActivity);
        }

        @Override
        public void handleMessage(Message pMessage) {
            BaseActivity activity = mActivityWeakReference.get();
            if (activity != null) {
                activity.handleBaseMessage(pMessage);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.e("DoorBellMsgTAG", "onCreate isSwitchBackground = " + isSwitchBackground);
        isSwitchBackground = false;
        // The theme is chosen before the binding is inflated, so the views pick up the dark or
        // light styles.
        if (getDarkModeStatus(this)) {
            BaseActivity.this.setTheme(R.style.main_theme_dark);
            LogUtil.i("xdt_test_20200331", "main_theme_dark");
        } else {
            BaseActivity.this.setTheme(R.style.main_theme_light);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            LogUtil.i("xdt_test_20200331", "main_theme_light");
        }
        // HomePageActivity bypasses the overridable bar hooks and always gets a white navigation
        // bar.
        if (!(this instanceof HomePageActivity)) {
            setSystemStatusBar();
            setSystemNavigationBarColor();
        } else {
            SystemStatusBar.setNavigationBarColor(this, getResources().getColor(R.color.ColorWhite));
        }
        LogUtil.d(getClass().getSimpleName(), " onCreate invoke");
        ActivityManager.getActivityManager().addActivity(this);
        String mobileBrand = Build.BRAND;
        isXiaoMi = (mobileBrand.equalsIgnoreCase("xiaomi") || mobileBrand.equalsIgnoreCase("redmi"));
        LogUtil.i("SytemSwitchTest", "mobileBrand: " + mobileBrand + ", isXiaoMi = " + isXiaoMi);
        mOnPauseTimestamp = 0;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mBaseActivityHandler = new BaseActivityHandler(this);
        mADHandler = new BaseADHandler(this);
        // If T cannot be resolved or its binding class has no static inflate(LayoutInflater),
        // binding stays null and the next line throws a NullPointerException.
        setViewBinging();
        setContentView(binding.getRoot());
        // Runs only after setContentView, so the ids resolve against the inflated layout. An id
        // that is not in the layout gives a null view, and setOnClickListener then throws.
        bingClick(bindClickId());
        // Only the first activity created while the static listener list is null or empty
        // registers the network listener. Later ones reuse it.
        if (NetworkChangeHelper.mNetworkListeners == null || NetworkChangeHelper.mNetworkListeners.isEmpty()) {
            LogUtil.d("MqttTAG", "NetworkChangeHelper Create");
            NetworkChangeHelper.register(this);
            NetworkChangeHelper.addListener(mNetworkListener);
        }
        // A navigation bar taller than 20 dp counts as visible. At density 3, that means more than
        // 60 px.
        if (getNavigationBarHeight() > DimenUtil.dp2pxInt(this, 20.0F)) {
            hasVisibleNavigationBar = true;
            LogUtil.d(TAG, "getNavigationBarHeight = " + getNavigationBarHeight() + " dp2px(20) = " + DimenUtil.dp2pxInt(this, 20.0F));
        }
        LogUtil.d(TAG, "hasVisibleNavigationBar  = " + hasVisibleNavigationBar);
        // The subclass hook runs last, once the binding, click listeners and handlers exist.
        doInOnCreateMethod(savedInstanceState, getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.e("MqttTAG", "onSaveInstanceState isNeedConnectMQ=" + isNeedConnectMQ);
        // Saved because static fields reset to false when the process is recreated. When the key
        // is absent, getBoolean restores false.
        outState.putBoolean("KEY_IS_NEED_CONNECT_MQ", isNeedConnectMQ);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isNeedConnectMQ = savedInstanceState.getBoolean("KEY_IS_NEED_CONNECT_MQ");
        LogUtil.e("MqttTAG", "onRestoreInstanceState isNeedConnectMQ=" + isNeedConnectMQ);
    }

    /**
     * Groups qualifying devices by MQTT URL. For example, devices A and B on U1 plus C on U2 yield
     * two entries: U1 with [A, B] and U2 with [C]. A device qualifies only with pver of at least 5
     * or the listed address. Client info is set only once, while MqttHelper has none.
     */
    public void checkIsNeedMQ() {
        if (MqttHelper.getInstance().getClientInfo() == null) {
            MqttHelper.ClientInfo clientInfo = new MqttHelper.ClientInfo();
            clientInfo.setSysVersion(PhoneBaseInfoCollectUtil.getInstance().getMQSysVersion());
            clientInfo.setAppVersion(PhoneBaseInfoCollectUtil.getInstance().getMQAppVersion());
            clientInfo.setBrand(PhoneBaseInfoCollectUtil.getInstance().getMQBrand());
            MqttHelper.getInstance().setClientInfo(clientInfo);
        }
        // Rebuilt from scratch so devices removed from the database do not remain subscribed.
        mqttUrlInfos.clear();
        List<DeviceInfo> deviceInfoList = DatabaseManager.getAllDeviceMqInfo();
        if (deviceInfoList != null && !deviceInfoList.isEmpty()) {
            LogUtil.d("MqttTAG", "DatabaseManager getAllDeviceMqInfo =" + deviceInfoList.toString());
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo deviceInfo = deviceInfoList.get(i);
                MqttUrlInfo mqttUrlInfo = new MqttUrlInfo();
                // For devices with pver below 5, getMqsl() must not be null.
                if (deviceInfo.getPver() >= 5 || deviceInfo.getMqsl().equals("gmdev.av380.net:8443")) {
                    if (mqttUrlInfos.isEmpty()) {
                        mqttUrlInfo.setUrl(deviceInfo.getMqsl());
                        mqttUrlInfo.addDeviceIdList(deviceInfo.getnDevID());
                        mqttUrlInfo.setDeviceMqInfoMap(deviceInfo.getnDevID(), deviceInfo.getPver(), deviceInfo.getRK(), deviceInfo.getFrom_user_id());
                        mqttUrlInfos.add(mqttUrlInfo);
                    } else {
                        boolean haveSameUrl = false;
                        // Each URL appears at most once, because a new entry is added only when no
                        // existing entry matches.
                        for (int j = 0; j < mqttUrlInfos.size(); j++) {
                            if (mqttUrlInfos.get(j).getUrl().equals(deviceInfo.getMqsl())) {
                                mqttUrlInfos.get(j).addDeviceIdList(deviceInfo.getnDevID());
                                mqttUrlInfos.get(j).setDeviceMqInfoMap(deviceInfo.getnDevID(), deviceInfo.getPver(), deviceInfo.getRK(), deviceInfo.getFrom_user_id());
                                haveSameUrl = true;
                            }
                        }
                        if (!haveSameUrl) {
                            mqttUrlInfo.setUrl(deviceInfo.getMqsl());
                            mqttUrlInfo.addDeviceIdList(deviceInfo.getnDevID());
                            mqttUrlInfo.setDeviceMqInfoMap(deviceInfo.getnDevID(), deviceInfo.getPver(), deviceInfo.getRK(), deviceInfo.getFrom_user_id());
                            mqttUrlInfos.add(mqttUrlInfo);
                        }
                    }
                }
            }
        }
        isNeedConnectMQ = !mqttUrlInfos.isEmpty();
        LogUtil.d("MqttTAG", "mqttList" + mqttUrlInfos.toString());
        LogUtil.d("MqttTAG", "checkIsNeedMQ isNeedConnectMQ=" + isNeedConnectMQ);
        if (isNeedConnectMQ) {
            NetworkChangeHelper.handleListener(false, 3);
            registerMqttHelperCallback();
        } else {
            // With nothing to subscribe, both expiry values reset to 0 and any open connection is
            // closed.
            MqttHelper.gzExpired = 0;
            MqttHelper.hkExpired = 0;
            if (!MqttHelper.getInstance().getMqttInfoList().isEmpty()) {
                MqttHelper.getInstance().close(0, true);
            }
        }
    }

    public void registerMqttHelperCallback() {
        // Installed only once. The anonymous class holds the activity that first got here, and
        // later activities do not replace it.
        if (MqttHelper.getInstance().getMqttHelperInterface() == null) {
            MqttHelper.getInstance().setMqttHelperInterface(new MqttHelperInterface() {
                @Override
                public void onHandle401() {
                    handleToken401();
                }

                @Override
                public void subscribeCompleted(List<String> list) {
                    ((V380Application) getApplication()).updateMqDeviceOnlineStateFromHttp(list, GlobalDefines.sLoginUserId);
                }

                @Override
                public void needReRequest() {
                    NetworkChangeHelper.handleListener(false, 3);
                }
            });
        }
    }

    public void initMqttConnect(int discountTime) {
        // Falls back to the stored login id when the global is 0. The connection is skipped while
        // the id is still 0 or the token is empty.
        if (GlobalDefines.sLoginUserId == 0) {
            if (mSp == null) {
                mSp = SPUtil.getAppSharePreferences(this);
            }
            GlobalDefines.sLoginUserId = mSp.getInt("login_user_id", GlobalDefines.sLoginUserId);
        }
        LogUtil.i("initMqttConnect", "sLoginUserId:" + GlobalDefines.sLoginUserId + ",sAccessToken:", (TextUtils.isEmpty(GlobalDefines.sAccessToken) ? "" : "***") + "position=" + discountTime);
        if (GlobalDefines.sLoginUserId == 0 || TextUtils.isEmpty(GlobalDefines.sAccessToken)) {
            return;
        }
        // All subscriptions are registered before connect. An exception is only logged, leaving no
        // connection.
        try {
            MqttHelper
                    .getInstance()
                    .createMqtt(GlobalDefines.sLoginUserId, GlobalDefines.sAccessToken, this.getBaseContext())
                    .subscribeDeviceOffline(discountTime)
                    .subscribeDeviceOnline(discountTime)
                    .subscribeCall(discountTime)
                    .subscribeDeviceStatus(discountTime)
                    .subscribeDeviceInfo(discountTime)
                    .subscribeDeviceCall(GlobalDefines.sLoginUserId, discountTime)
                    .connect(discountTime);
        } catch (Exception e) {
            LogUtils.e(TAG, "initMqttConnect" + e.toString());
        }

    }

    /**
     * Resolves T from the direct superclass's first generic argument, so it only works when the
     * concrete activity declares BaseActivity<SomeBinding> itself. If T comes through an
     * intermediate generic class, types[0] is a TypeVariable and the cast to Class throws
     * ClassCastException, which none of these catch blocks handle.
     */
    public void setViewBinging() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            // 获取泛型类型
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            try {
                // 通过反射 获取对象
                Class clazz = (Class) types[0];
                Method method = clazz.getMethod("inflate", LayoutInflater.class);
                // 执行获取实例
                binding = (T) method.invoke(null, getLayoutInflater());
            } catch (NoSuchMethodException e) {
                LogUtil.e(getClass().getSimpleName(), "NoSuchMethodException = " + e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                LogUtil.e(getClass().getSimpleName(), "IllegalAccessException = " + e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                LogUtil.e(getClass().getSimpleName(), "InvocationTargetException = " + e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * A null array means the subclass binds no click ids.
     */
    private void bingClick(int[] viewId) {
        if (viewId == null) {
            return;
        }
        for (int i = 0; i < viewId.length; i++) {
            findViewById(viewId[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        LogUtil.e("DoorBellMsgTAG", "BaseActivity onClick isSwitchBackground = " + isSwitchBackground);
        isSwitchBackground = false;
        onClicked(v);
    }

    public static boolean getDarkModeStatus(Context context) {
        // Only UI_MODE_NIGHT_YES counts as dark. UI_MODE_NIGHT_UNDEFINED is treated as light.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }

    protected void setSystemStatusBar() {
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.ColorBackgroundNew));
    }

    protected void setSystemNavigationBarColor() {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.ColorBackgroundNew));
    }

    public void setStatusBat() {
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.color_0081e2));
    }

    public void setUcloudStatusBat() {
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.color_4C72FF));
    }

    public void setWhiteStatusBat() {
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.color_title_ffffff));
    }

    public void setStatusBarColor(int resId) {
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(resId));
    }
    
    public void setReturnAnimation() {
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.e("DoorBellMsgTAG", "onStart");
        LogUtil.feedback().d(getClass().getSimpleName(), " onStart invoke");
        // A new observer is created and registered on each onStart, in place of the one held in
        // mObserver; onDestroy removes the last.
        unregisterObserver();
        registerObserver();
    }

    private void registerObserver() {
        mObserver = new ObserverHelper.Observer() {
            @Override
            public void onUpdate(int id, Object info) {
                parseObserverMsg(id, info);
            }
        };
        ObserverHelper.getDefault().register(mObserver);
    }

    private void unregisterObserver() {
        ObserverHelper.getDefault().unregister(mObserver);
    }

    public void parseObserverMsg(int id, Object info) {
        // A finishing or destroyed activity hands the message back to ObserverHelper through
        // addObserverInfo instead of processing it.
        if (isFinishing() || isDestroyed()) {
            ObserverHelper.getDefault().addObserverInfo(id, info);
            LogUtil.d(TAG, "parseObserverMsg: isFinishing=" + isFinishing() + ", isDestroyed=" + isDestroyed() + " ，id=" + id);
            return;
        }

        LogUtil.i("MqttTAG", "parseObserverMsg: id " + id);
        String msg = null;
        // these ids carry a string payload
        if (id == 1
                || id == 2
                || id == 3
                || id == 4
                || id == 5
                || id == 6
                || id == 7
                || id == 1000
        ) {
            if (info instanceof String) {
                msg = (String) info;
            }
        }
        LogUtil.i("MqttTAG", "parseObserverMsg: msg " + msg);
        switch (id) {
            case 2: // call
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson gson = new Gson();
                    VideoCallInfo videoCallInfo = gson.fromJson(jsonObject.optString("args"), VideoCallInfo.class);
                    videoCallInfo.setDid(jsonObject.optString("scid"));
                    videoCallInfo.setTimeStamp(System.currentTimeMillis());
                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                        AutoTestManager.getInstance().setCurrentTestNum((int) videoCallInfo.getCallId());

                    }
                    if (handleVideoCallInfo(videoCallInfo)) {
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "parseVideoMsg e=" + e);
                }
                break;
            case 7: // call, only handled within 90 seconds of its timestamp
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson gson = new Gson();
                    VideoCallInfo videoCallInfo = gson.fromJson(jsonObject.optString("args"), VideoCallInfo.class);
                    videoCallInfo.setDid(jsonObject.optString("scid"));
                    videoCallInfo.setTimeStamp(System.currentTimeMillis());
                    // A tms of 0 is treated as absent, and any call older than 90000 ms is
                    // dropped. For example, a tms 95000 ms before now is ignored, while one 30000
                    // ms old is handled. The age is measured with this device's clock against tms,
                    // not against the receipt time set just above.
                    if (videoCallInfo.gettms() == 0 || System.currentTimeMillis() - videoCallInfo.gettms() > 90000) {
                        break;
                    }
                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                        AutoTestManager.getInstance().setCurrentTestNum((int) videoCallInfo.getCallId());
                    }
                    if (handleVideoCallInfo(videoCallInfo)) {
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "parseVideoMsg e=" + e);
                }
                break;
            // This case parses outside any try block, so a null or malformed payload throws out of
            // parseObserverMsg.
            case 1: // device status
                LogUtil.d("MqttTAG", msg);
                MqttDeviceStatus mqttDeviceAlarm = new Gson()
                        .fromJson(msg, MqttDeviceStatus.class);
                LogUtil.d("MqttTAG", mqttDeviceAlarm.toString());
                // Remaps only 0 to 1 and 1 to 2 before comparing with the stored state. Any other
                // value is compared unchanged.
                if (mqttDeviceAlarm.getAlarm() == 0) {
                    mqttDeviceAlarm.setAlarm(1);
                } else if (mqttDeviceAlarm.getAlarm() == 1) {
                    mqttDeviceAlarm.setAlarm(2);
                }
                int dpAlarmState = DatabaseManager
                        .getDeviceAlarmStatus(mqttDeviceAlarm.getScid());
                LogUtil.d("MqDeviceALarmState", " deviceId = " + mqttDeviceAlarm.getScid() + " alarm =" + mqttDeviceAlarm.getAlarm() + " dpAlarmState" + dpAlarmState);
                // The database write and message 10420 happen only when the remapped value differs
                // from the stored one, so a repeated state sends nothing.
                if (mqttDeviceAlarm.getAlarm() != dpAlarmState) {
                    DatabaseManager.updateDeviceAlarmState(mqttDeviceAlarm.getScid(),
                            mqttDeviceAlarm.getAlarm());
                    sendMsg(10420, 10000, 10000, mqttDeviceAlarm);
                    break;
                }
                break;
            case 3: // device online
                LogUtil.d("MqttTAG", "ID_DEVICE_ONLINE=" + msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // The device id is whatever follows the first three characters of clientid:
                    // "abc123" gives 123. A non-numeric remainder throws NumberFormatException
                    // before the reason is stored, and the catch below swallows it.
                    String id_online = jsonObject.getString("clientid");
                    // connected_at is mandatory here, and getLong throws if it is missing.
                    // disconnected_at and reason default to 0 and "".
                    long connected_at = jsonObject.getLong("connected_at");
                    long disconnected_at = jsonObject.has("disconnected_at") ? jsonObject.getLong("disconnected_at") : 0;
                    String reason = jsonObject.has("reason") ? jsonObject.getString("reason") : "";
                    LogUtil.d("ID_DEVICE_ONLINE", Integer.parseInt(id_online.substring(3)));
                    SPUtil.getAppSharePreferences(this).edit().putString("MQTT_REASON" + Integer.parseInt(id_online.substring(3)), reason).apply();
                    updateMqDeviceOnlineStateFromMq(Integer.parseInt(id_online.substring(3)), connected_at, disconnected_at);
                    LogUtil.d("checkMqttSInfo ID_DEVICE_ONLINE", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4: // device offline
                LogUtil.d("ID_DEVICE_OFFLINE", msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    String id_offline = jsonObject.getString("clientid");
                    long offconnected_at = 0;
                    long disconnected_at = jsonObject
                            .has("disconnected_at") ? jsonObject
                            .getLong("disconnected_at") : 0;
                    // Unlike the online case, connected_at is optional here and defaults to 0.
                    offconnected_at = jsonObject.has("connected_at") ? jsonObject.getLong("connected_at") : offconnected_at;
                    String reason = jsonObject.has("reason") ? jsonObject.getString("reason") : "";
                    LogUtil.d("checkMqttSInfo ID_DEVICE_OFFLINE id =", id_offline + reason);
                    SPUtil.getAppSharePreferences(this).edit().putString("MQTT_REASON" + Integer.parseInt(id_offline.substring(3)), reason).apply();
                    updateMqDeviceOnlineStateFromMq(Integer.parseInt(id_offline.substring(3)), offconnected_at, disconnected_at);
                    LogUtil.d("checkMqttSInfo ID_DEVICE_OFFLINE", "success");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6: // device info
                LogUtil.d("ID_DEVICE_INFO", msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    int id_info = jsonObject.getInt("id");
                    // bp and ss are read only so that a missing or non-integer field aborts the
                    // update.
                    jsonObject.getInt("bp");
                    jsonObject.getInt("ss");
                    int emc = jsonObject
                            .getInt("emc");
                    int lowPower = 0;
                    // Every device-info message overwrites the low-power state, so any emc other
                    // than 1004 resets it to 0.
                    if (emc == 1004) {
                        lowPower = 501;
                    }

                    // The anonymous Runnable can only capture an effectively final local.
                    int finalLowPower = lowPower;
                    // Runs on the shared single-thread executor, so updates apply in arrival order
                    // off the calling thread, and sendMsg is issued from that thread.
                    V380Application.singleThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            DeviceManager.getInstance().updateMqListLowPowerDeviceStatus(id_info, finalLowPower);
                            sendMsg(10419, id_info, finalLowPower);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 1000: // exchange way data for the float window
                // With no float window instance, the data is dropped.
                ExchangeWayFloatWindow exchangeWayFloatWindow = ExchangeWayFloatWindow.getInstance();
                if (exchangeWayFloatWindow != null) {
                    exchangeWayFloatWindow.updateExchangeWayData(msg);
                }
                break;
        }
    }

    /**
     * 通过mq连接检查设备在线状态
     * @param sDeviceID
     */
    public void updateMqDeviceOnlineStateFromMq(int sDeviceID, long onlineTIme, long offlineTIme) {
        LogUtil.d(TAG, "checkMqttSInfo id =" + sDeviceID);
        // mSp is assigned in onResume, so this must not run before the first onResume. A missing
        // key reads as 0.
        long onlineTime = mSp.getLong("MQTT_ONLINE" + sDeviceID, 0L);
        long offlineTime = mSp.getLong("MQTT_OFFLINE" + sDeviceID, 0L);
        List<DeviceStatus> deviceStatusList = new ArrayList<>();
        DeviceStatus deviceStatus = new DeviceStatus();
        deviceStatus.setDeviceId(sDeviceID);
        // Each stored time only moves forward. An older report leaves the stored value alone, so
        // late messages can't undo a newer state. An equal value is written again.
        if (onlineTIme >= onlineTime) {
            mSp.edit().putLong("MQTT_ONLINE" + sDeviceID, onlineTIme).apply();
            onlineTime = onlineTIme;
        }
        if (offlineTIme >= offlineTime) {
            mSp.edit().putLong("MQTT_OFFLINE" + sDeviceID, offlineTIme).apply();
            offlineTime = offlineTIme;
        }
        // Online wins ties. Online 500 and offline 500 gives online; online 400 and offline 500
        // gives offline. With nothing stored and zeros passed, both are 0 and the device counts as
        // online.
        if (onlineTime >= offlineTime) {
            deviceStatus.setnOnlineStat(1);
        } else {
            deviceStatus.setnOnlineStat(0);
        }
        // Only the home page gets the live list. The database update below runs on every screen.
        if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity) {
            deviceStatusList.add(deviceStatus);
            ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).sendMsg(10418, 10000, 10000, deviceStatusList);
            LogUtil.d(TAG, "checkMqttSInfo sendMsg");
        }
        // Maps 1 to 102 and 0 to 100 for the database. Any other value would be written as 0.
        int onlineStatus = deviceStatus.getnOnlineStat() == 1 ? 102 : deviceStatus.getnOnlineStat() == 0 ? 100 : 0;
        LogUtil.d(TAG, "checkMqttSInfo updateDeviceOnlineStatus deviceId = " + deviceStatus.getDeviceId() + " state = " + onlineStatus);
        DatabaseManager.updateDeviceOnlineStatus(sDeviceID, onlineStatus);
    }

    public boolean handleVideoCallInfo(VideoCallInfo videoCallInfo) {
        LogUtil.d("VideoCallTAG", "handleVideoCallInfo: " + new Gson().toJson(videoCallInfo) + "\n" + LogUtil.getCallStackTraceInfo());
        // 处理视频呼叫信息
        int action = videoCallInfo.getAction();
        String devId = videoCallInfo.getDid();

        /* 该视频通话是否是重复上报 */
        synchronized (videoRepeatCallMap) {
            if (videoRepeatCallMap.get(devId) != null) {
                long timestamp = videoRepeatCallMap.get(devId).getTimeStamp();
                long callID = videoRepeatCallMap.get(devId).getCallID();
                boolean hasRepeat = System.currentTimeMillis() - timestamp <= 90000;
                LogUtil.d("VideoCallTAG", "videoCall has repeated" + (hasRepeat) + (System.currentTimeMillis() - timestamp));
                if (callID == videoCallInfo.getCallId() && action == 1 && hasRepeat) {
                    LogUtil.d("VideoCallTAG", "videoCall has repeated");
                    return false;
                }
            }
        }

        if (action == 1) {
            if (videoCallMap.containsKey(devId)) {
                // Repeat info is recorded only when the device already has a queued entry and
                // gettms() is nonzero. It stores the incoming call's id and timestamp.
                CallRepeatInfo callRepeatInfo = new CallRepeatInfo();
                callRepeatInfo.setCallID(videoCallInfo.getCallId());
                callRepeatInfo.setTimeStamp(videoCallInfo.getTimeStamp());
                if (videoCallInfo.gettms() != 0) {
                    LogUtil.d("VideoCallTAG", "enter" + videoCallInfo.gettms());
                    videoRepeatCallMap.put(devId, callRepeatInfo);
                }

                VideoCallInfo videoCallInfo1 = videoCallMap.get(devId);
                // While this device's earlier call is being handled, new calls are ignored for 60
                // s from that call's timestamp. After that the new info replaces it. Replacing an
                // existing key keeps its place in the LinkedHashMap.
                if (videoCallInfo1 != null && videoCallInfo1.isHandling() && System.currentTimeMillis() - videoCallInfo1.getTimeStamp() < 60000) {
                    return false;
                }
            }
            videoCallMap.put(devId, videoCallInfo);
        } else if (action == 2) {
            if (videoCallMap.containsKey(devId)) {
                VideoCallInfo videoCallNowInfo = videoCallMap.get(devId);
                if (videoCallNowInfo != null) {
                    if (videoCallNowInfo.isHandling()) {
                        videoCallNowInfo.setNeedHangUp(true);
                        videoCallMap.put(devId, videoCallNowInfo);
                    } else {
                        videoCallMap.remove(devId);
                    }
                }
            }
        }

        LogUtil.d("VideoCallTAG", "parseObserverMsg isVideoCalling=" + isVideoCalling + "," +
                "isAppBackGround = " + GlobalDefines.isAppBackGround + "," + "videoCallMap=" + new Gson().toJson(videoCallMap));

        // In the background only the queue changes. onResume runs the same two checks when the app
        // returns.
        if (!GlobalDefines.isAppBackGround) {
            checkNeedHangUp();
            if (!isVideoCalling) {
                return checkNeedVideoCall();
            }
        }

        return false;
    }


    /**
     * Rebuilds the queue in insertion order. It keeps handling entries and drops the others that
     * are older than 60 s or flagged for hang-up. Returns true only when a call screen has been
     * posted.
     */
    private boolean checkNeedVideoCall() {
        LogUtil.d("VideoCallTAG", "checkNeedVideoCall videoCallMap=" + new Gson().toJson(videoCallMap));
        if (!videoCallMap.isEmpty()) {
            VideoCallInfo handlingCall = null;
            boolean hasHandling = false;
            LinkedHashMap<String, VideoCallInfo> tempVideoCallMap = new LinkedHashMap<>();
            String devId = null;
            // 获取队列里的第一个或者handling的元素
            for (Map.Entry<String, VideoCallInfo> entry : videoCallMap.entrySet()) {
                String key = entry.getKey();
                VideoCallInfo videoCallInfo = entry.getValue();
                if (videoCallInfo.isHandling()) {
                    handlingCall = videoCallInfo;
                    hasHandling = true;
                    devId = key;
                    LogUtil.d("MqttTAG", "设备" + devId + "已触发");
                    tempVideoCallMap.put(key, videoCallInfo);
                } else if (System.currentTimeMillis() - videoCallInfo.getTimeStamp() > 60 * 1000 || videoCallInfo.isNeedHangUp()) {
                    LogUtil.e("MqttTAG", "设备" + key + "视频通话超时，忽略");
                } else {
                    // The first live entry in insertion order is chosen and marked handling on the
                    // shared object. This happens before the device checks below, so a refused
                    // call stays marked handling in the queue.
                    if (TextUtils.isEmpty(devId) || handlingCall == null) {
                        handlingCall = videoCallInfo;
                        devId = key;
                        handlingCall.setHandling(true);
                    }
                    tempVideoCallMap.put(key, videoCallInfo);
                }
            }
            // Refills the same static map, so other holders of videoCallMap see the filtered queue
            // with its order kept.
            videoCallMap.clear();
            videoCallMap.putAll(tempVideoCallMap);

            // A call already in progress keeps the slot. A new one starts only when none was
            // handling.
            if (!hasHandling && !videoCallMap.isEmpty()) {
                LogUtil.e("MqttTAG", "from=" + getClass().getName() + ",devId=" + devId + "," +
                        "videoCallMap=" + new Gson().toJson(videoCallMap));
                try {
                    // The device id must parse as an int. A parse failure is caught below and
                    // leaves the rebuilt queue as it is. Devices are reloaded from the database
                    // first, so the lookup sees the stored list.
                    int mDevId = Integer.parseInt(handlingCall.getDid());
                    DeviceManager.getInstance().loadAllDevicesFromDB();
                    DeviceInfo deviceByDevID = DeviceManager.getInstance().getDeviceFromDBByDevID(mDevId);
                    LogUtil.e("VideoCallTAG", "parseObserverMsg getDeviceFromDBByDevID=" + deviceByDevID);
                    if (deviceByDevID != null) {
                        // No call screen opens during another call or a doorbell screen, or for
                        // LAN pass mode and the two IoT LAN save types. The entry stays queued.
                        if (isVideoCalling || isShowingDoorbellCall || deviceByDevID.isLanPassMode() ||
                                deviceByDevID.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceByDevID.getnSaveType()
                                == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            LogUtil.e("VideoCallTAG", "isVideoCalling=" + isVideoCalling + ",isShowingDoorbellCall=" + isShowingDoorbellCall + " " +
                                    (!(AutoTestManager.getInstance().isTesting() || deviceByDevID.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE)) +
                                    " " + AutoTestManager.getInstance().isTesting() + " " + deviceByDevID.getnSaveType());
                        } else {
                            VideoCallInfo videoCallInfo = handlingCall;
                            // isStopOperation is set before the screen switch is posted.
                            // mBaseActivityHandler must be non-null when this runs.
                            isStopOperation = true;
                            mBaseActivityHandler.post(() -> checkCurrentPlayActivity(ActivityManager.getActivityManager().currentActivity(),
                                    deviceByDevID, true, videoCallInfo, null));
                            return true;
                        }
                    } else {
                        LogUtil.e("VideoCallTAG", "Observer->onUpdate: not found device id, this " + devId);
                        // An unknown device is removed so it cannot hold the head of the queue.
                        videoCallMap.remove(devId);
                    }
                } catch (Exception e) {
                    LogUtil.e("VideoCallTAG", "parseObserverMsg devId e=" + e);
                }
            } else {
                LogUtil.e("MqttTAG", "hasHandling=" + hasHandling);
            }
        }

        return false;
    }

    /**
     * Acts only when the current screen is VideoCallActivity for the flagged device. It posts a
     * toast and reject, then stops at the first match. The entry itself is not removed here.
     */
    private void checkNeedHangUp() {
        LogUtil.d("VideoCallTAG", "checkNeedHangUp videoCallMap=" + new Gson().toJson(videoCallMap));
        for (Map.Entry<String, VideoCallInfo> entry : videoCallMap.entrySet()) {
            String key = entry.getKey();
            VideoCallInfo videoCallInfo = entry.getValue();
            if (videoCallInfo.isNeedHangUp()) {
                AppCompatActivity currentActivity = ActivityManager.getActivityManager().currentActivity();
                if (currentActivity instanceof VideoCallActivity && String.valueOf(((VideoCallActivity) currentActivity).mDeviceInfo.getnDevID()).equals(key)) {
                    mBaseActivityHandler.post(() -> {
                        showToast(R.string.other_side_hangup_call, new int[]{Toast.LENGTH_LONG});
                        ((VideoCallActivity) currentActivity).reject();
                    });
                    break;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.feedback().d(getClass().getSimpleName(), " onResume invoke");
        PushManager.IsSoftwareRunning = true;
        PushManager.IsSoftwareOpen = true;
        LogUtil.e("DoorBellMsgTAG", "onResume isSwitchBackground = " + isSwitchBackground);
        isSwitchBackground = false;
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(getBaseContext());
        }
        // checkMqttConnect does work only while GlobalDefines.isAppBackGround is still true. It
        // must therefore run before that flag is cleared below.
        if (!MqttHelper.getInstance().getMqttInfoList().isEmpty()) {
            for (int i = 0; i < MqttHelper.getInstance().getMqttInfoList().size(); i++) {
                checkMqttConnect(i);
            }
        }
        // Registers the network listener only when the static listener list is null or empty, so
        // activities that resume later don't add it again.
        if (NetworkChangeHelper.mNetworkListeners == null || NetworkChangeHelper.mNetworkListeners.isEmpty()) {
            NetworkChangeHelper.register(this);
            NetworkChangeHelper.addListener(mNetworkListener);
        }
        // Background flags are cleared before the call checks. Hang-up runs before the queue
        // rebuild, because the rebuild drops flagged entries that are not handling.
        GlobalDefines.isAppBackGround = false;
        MqttHelper.getInstance().setAppBackGround(false);

        checkNeedHangUp();
        LogUtil.e("MqttTAG", "onresume isVideoCalling=" + isVideoCalling + ",videoCallMap=" + new Gson().toJson(videoCallMap));
        if (!isVideoCalling) {
            checkNeedVideoCall();
        }

        // Drains messages that were held while away, one at a time. The loop ends only when
        // removeObserverInfo leaves nothing to read.
        while (ObserverHelper.getDefault().getObserverInfo() != null) {
            LogUtil.e(TAG, "parseObserverMsg: " + ObserverHelper.getDefault().getObserverInfo().getId());
            parseObserverMsg(ObserverHelper.getDefault().getObserverInfo().getId(), ObserverHelper.getDefault().getObserverInfo().getObject());
            ObserverHelper.getDefault().removeObserverInfo();
        }

        ImManager.getInstance(BaseActivity.this).checkIm(true);
    }

    /**
     * Skips slots with no client and connected clients. After a successful earlier request it
     * tries reconnect() and falls back to reRequest if that throws. Otherwise it requests again.
     */
    private void checkMqttConnect(int i) {
        if (GlobalDefines.isAppBackGround && isNeedConnectMQ) {
            if (MqttHelper.getInstance().getMqttInfoList().get(i).getMqttClient() == null) {
                return;
            }
            boolean connected = MqttHelper.getInstance().isConnected(i);
            if (connected) {
                return;
            }
            LogUtil.e("MqttTAG", "onResume isNeedConnectMQ=" + isNeedConnectMQ + "isAppBackGround=" + GlobalDefines.isAppBackGround + "," +
                    "requestResult=" + MqttHelper.getInstance().getMqttInfoList().get(i).isRequestResult() + ",isConnected=" + MqttHelper.getInstance().isConnected(i) + "position=" + i);
            if (MqttHelper.getInstance().getMqttInfoList().get(i).isRequestResult()) {
                try {
                    MqttHelper.getInstance().getMqttInfoList().get(i).getMqttClient().reconnect();
                } catch (MqttException e) {
                    LogUtil.e("MqttTAG", "checkMqttConnect error=" + e);
                    MqttHelper.getInstance().reRequest(i);
                }
            } else {
                MqttHelper.getInstance().reRequest(i);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e("DoorBellMsgTAG", "onPause");
        LogUtil.feedback().d(getClass().getSimpleName(), " onPause invoke");
        // These flags are cleared on every pause and set again in onResume.
        PushManager.IsSoftwareRunning = false;
        PushManager.IsSoftwareOpen = false;

        if (imSelectDeviceDialog != null && imSelectDeviceDialog.isShowing()) {
            imSelectDeviceDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e("DoorBellMsgTAG", "onStop");
        LogUtil.feedback().d(getClass().getSimpleName(), " onStop invoke");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.e("DoorBellMsgTAG", "onDestroy");
        LogUtil.feedback().d(getClass().getSimpleName(), " onDestroy invoke");
        // Drops pending ad messages so none arrive after the activity is gone.
        if (mADHandler != null) {
            mADHandler.removeCallbacksAndMessages(null);
        }
        ToastUtils.getInstance().destroy();
        unregisterObserver();
        // Subclasses must not use binding after onDestroy.
        binding = null;
        ActivityManager.getActivityManager().removeActivity(this);
    }

    /**
     * For 10164, arg1 of 10000 passes obj as a string to H5PayActivity. Otherwise arg2 of 401 goes
     * to handleToken401, and any other value shows the network error toast.
     */
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 10164:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    H5PayActivity.actionStart(this, String.valueOf(msg.obj), 8);
                } else {
                    if (msg.arg2 == 401) {
                        handleToken401();
                    } else {
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                }
                break;

            default:
                break;
        }
    }

    protected void handleBaseMessage(Message msg) {
        LogUtil.i("ADTEST", "baseActivity handleADMessage: " + "\nmsg.what = " + msg.what + ", msg.arg1 = " + msg.arg1);
        switch (msg.what) {
            // 获取第三方广告开关状态
            case 10173:
                if (msg.arg1 == 10000) {
                    parseAdInfo(String.valueOf(msg.obj));
                } else {
                    handleGetAdInfoFailure();
                }
                break;
            case 10124:
                if (msg.arg1 == 10001) {
                    // Both ad flags are reset to 0 before the switch is fetched again.
                    SPUtil.AdSwitchStatus(this,0);
                    SPUtil.AdServerConnectFailure(this,0);
                    LogUtil.d("WIFI_TAG","01");
                    startGetThirdADSwitch();
                }
                break;
            case 10125:
                if (msg.arg1 == 10001) {
                    // isCommitting is cleared first so AdEventReport can report again.
                    isCommitting = false;
                    LogUtil.d("WIFI_TAG","02");
                    LogUtil.e("ADTEST","baseActivity handleADMessage 重新上报");
                    AdEventReport();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions routes the result to the callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        LogUtil.d(getClass().getSimpleName(), "onPermissionsGranted invoke");
        dismissPermissionDescriptionDialog();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        LogUtil.d(TAG, "activity onPermissionsDenied requestCode = " + requestCode);
        // Only permanently denied permissions get a per-code dialog. Codes not listed show nothing
        // and leave any description dialog open.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            switch (requestCode) {
                case 100:
                case 101:
                case 102:
                case 106:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_network_configuration));
                    break;
                case 103:
                case 104:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_search_nearby_devices));
                    break;
                case 105:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_scan_redemption_code));
                    break;
                case 107:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_intercom));
                    break;
                case 108:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_scan_device_qrcode));
                    break;
                case 110:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_download_update_version));
                    break;
                case 111:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_save_screenshots_and_videos));
                    break;
                case 114:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_save_qrcode));
                    break;
                case 115:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_add_reminder));
                    break;
                case 117:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_description_content_serach_nearby_device_by_bluetooth));
                    break;
                case 120:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_video_call));
                    break;
                case 123:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_intercom_online_server));
                    break;
                case 125:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_im_save));
                    break;
                case 126:
                    showPermissionPermanentlyDeniedDialog(BaseActivity.this, getResources().getString(R.string.permission_denied_description_content_im_camera));
                    break;
                default:
                    break;
            }
        } else {
            dismissPermissionDescriptionDialog();
        }
    }

    @Override
    public void onRationaleDenied(int requestCode) {
        LogUtil.d(TAG, "onRationaleDenied requestCode = " + requestCode);
        dismissPermissionDescriptionDialog();
    }

    public void showConfirmAndCancelDialog(boolean cancelable, boolean isNightNodeActive, boolean isSingleFunction, String yesContent, String noContent, boolean isTimer, ConfirmAndCancelDialog.OnDialogButtonClickListener listener) {
        ConfirmAndCancelDialog nightModelSettingsDialog = ConfirmAndCancelDialog.newInstance(cancelable, isNightNodeActive, isSingleFunction, yesContent, noContent, isTimer);
        nightModelSettingsDialog.setOnDialogButtonClickListener(listener);
        nightModelSettingsDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
    }



    public void showConfirmAndCancelDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           ConfirmAndCancelDialog.OnDialogButtonClickListener listener, DialogInterface.OnDismissListener dismissListener) {



        ConfirmAndCancelDialog confirmAndCancelDialog = ConfirmAndCancelDialog.newInstance(
                isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText, isCheck);
        confirmAndCancelDialog.setOnDialogButtonClickListener(listener);
        confirmAndCancelDialog.setOnDismissListener(dismissListener);
        // Skips showing on a finishing activity. The listeners are still attached to the unshown
        // instance.
        if (!isFinishing()) {
            confirmAndCancelDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }
    }

    public void showConfirmAndCancelDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           String confirmButtonText, String cancelButtonText,
                                           ConfirmAndCancelDialog.OnDialogButtonClickListener listener) {
        ConfirmAndCancelDialog confirmAndCancelDialog = ConfirmAndCancelDialog.newInstance(
                isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText,
                isCheck, confirmButtonText, cancelButtonText);
        confirmAndCancelDialog.setOnDialogButtonClickListener(listener);
        if (!isFinishing()) {
            confirmAndCancelDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }

    }

    public void dismissConfirmAndCancelDialog() {
        // Finds the dialog by the tag used when showing it. dismissAllowingStateLoss avoids the
        // exception thrown after the state is saved.
        ConfirmAndCancelDialog confirmAndCancelDialog = (ConfirmAndCancelDialog) getSupportFragmentManager().findFragmentByTag("ConfirmAndCancelDialog");
        LogUtil.d(getClass().getSimpleName(), "dismissLoadingDialog");
        if (confirmAndCancelDialog != null) {
            confirmAndCancelDialog.dismissAllowingStateLoss();
            LogUtil.d(getClass().getSimpleName(), "dismissLoadingDialog dismiss");
        }
    }

    public void showNewVersionUpdateDialog(boolean isCancelable, boolean isCancelOnTouchOutside, boolean isShowClose,
                                           String contentTitle, String contentText, boolean isCheck,
                                           String confirmButtonText, String cancelButtonText, boolean isForceUpdate,
                                           NewVersionUpdateDialog.OnDialogButtonClickListener listener) {
        // Only one new-version dialog is created while the reference is set. Later calls are
        // ignored until setNewVersionUpdateDialog() clears it. isUpdate is static, so the flag is
        // seen by every activity.
        if (newVersionUpdateDialog == null) {
            newVersionUpdateDialog = NewVersionUpdateDialog.newInstance(
                    isCancelable, isCancelOnTouchOutside, isShowClose, contentTitle, contentText,
                    isCheck, confirmButtonText, cancelButtonText, isForceUpdate);
            newVersionUpdateDialog.setOnDialogButtonClickListener(listener);
            newVersionUpdateDialog.show(getSupportFragmentManager(), "NewVersionUpdateDialog");
            isUpdate = true;
            // When the home page is in front, its other dialogs are hidden so the update dialog is
            // not covered.
            if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity)
                ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).hideOtherDialog();
        }
    }

    public void setNewVersionUpdateDialog() {
        newVersionUpdateDialog = null;
    }

    public void showNewVersionUpdateDialog() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null)
            if (!newVersionUpdateDialog.getDialog().isShowing())
                newVersionUpdateDialog.getDialog().show();
    }

    /**
     * hide() keeps the fragment and its reference, so showNewVersionUpdateDialog() can bring the
     * same dialog back. dismiss() would not allow that.
     */
    public void hideNewVersionUpdateDialog() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null && newVersionUpdateDialog.getDialog().isShowing())
            newVersionUpdateDialog.getDialog().hide();
    }

    public void showUpdateProgressDialog(float size, boolean focus, String version, boolean isError, UpdateProgressDialog.OnDialogButtonClickListener listener) {
        // Clears the new-version dialog reference so a later showNewVersionUpdateDialog call with
        // arguments can create a fresh one.
        setNewVersionUpdateDialog();
        updateProgressDialog = UpdateProgressDialog.newInstance(size, focus, version, isError);
        updateProgressDialog.setOnDialogButtonClickListener(listener);
        updateProgressDialog.show(getSupportFragmentManager(), "UpdateProgressDialog");


    }

    public void setUpdateProgressDialog(int progress) {
        if (updateProgressDialog != null)
            updateProgressDialog.setProgress(progress);
    }

    public void errorUpdateProgressDialog()
    {
        // With no progress dialog yet, this goes through startDownloadAppService with isError
        // true. That builds the dialog in its error state without starting a download.
        if (updateProgressDialog!=null)
            updateProgressDialog.errorShow();
        else
            startDownloadAppService(GlobalDefines.isFocus, true);
    }

    public void showUpdateProgressDialog() {
        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null && !updateProgressDialog.getDialog().isShowing())
            updateProgressDialog.getDialog().show();

    }

    public void hideUpdateProgressDialog() {

        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null && updateProgressDialog.getDialog().isShowing())
            updateProgressDialog.getDialog().hide();
    }

    public void setUpdateProgressDialog() {

        updateProgressDialog = null;

    }

    public void refreshUpdateProgressDialog() {
        updateProgressDialog.refreshView();
    }

    public void startDownloadAppService(boolean focus, boolean isError) {
        // The current activity is read before posting to the UI thread. The service intents and
        // start/stop calls go through it, while bindService and the dialog use this activity.
        Activity nowActivity = ActivityManager.getActivityManager().currentActivity();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            // Without the download permission nothing happens: no dialog, no service, no change to
            // preferences.
            if (!checkPermissionForDownloadUpdateVersion()) {
                return;
            }
            if (newVersionUpdateDialog != null) {
                newVersionUpdateDialog.dismiss();
            }

            SharedPreferences sharedPreferences = getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Marks an update as under way in the same "v380.updata" file that startInstall reads.
            editor.putInt("app_update_count", 1);
            editor.apply();

            Intent intent = new Intent(nowActivity, DownloadIntentService.class);
            bindService(intent, conn, BIND_AUTO_CREATE);

            // The stored "size" is a byte count turned into megabytes and rounded half-up to two
            // decimals. For example, 1,500,000 bytes becomes 1.4305 MB and is shown as 1.43. A
            // missing key gives 0.00.
            double size = sharedPreferences.getInt("size", 0) * 1.0 / (1024 * 1024);//MB
            BigDecimal b = new BigDecimal(size);
            double finalSize = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
            String version = sharedPreferences.getString("ver_Name", "");
            showUpdateProgressDialog((float) finalSize, focus, version,isError, new UpdateProgressDialog.OnDialogButtonClickListener() {
                @Override
                public void onConfirmClick() {
                    View layout = LayoutInflater.from(nowActivity).inflate(R.layout.toast_normal, null);
                    TextView toast_tv = layout.findViewById(R.id.tv_toast_message);
                    toast_tv.setText(R.string.str_update_progress_toast_tip2);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

                @Override
                public void onCancelClick() {
                    // Stops the running download before stopping the service.
                    downloadIntentService.stopDownload();
                    View layout = LayoutInflater.from(nowActivity).inflate(R.layout.toast_normal, null);
                    TextView toast_tv = layout.findViewById(R.id.tv_toast_message);
                    toast_tv.setText(R.string.str_update_progress_toast_tip1);
                    Toast toast = new Toast(getApplicationContext());
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    nowActivity.stopService(intent);
                }

                @Override
                public void onExitClick() {
                    downloadIntentService.stopDownload();
                    nowActivity.stopService(intent);
                    // Exit also closes every activity after stopping the download.
                    ActivityManager.getActivityManager().finishAllActivity();
                }

                @Override
                public void onReDownloadClick() {
                    // Rebinds, resets the dialog view and starts the service again for a new
                    // download.
                    Intent intent = new Intent(nowActivity, DownloadIntentService.class);
                    bindService(intent, conn, BIND_AUTO_CREATE);
                    refreshUpdateProgressDialog();
                    nowActivity.startService(intent);
                }
            });
            // In the error case the dialog is shown in its error state and the service is bound
            // but not started. The download only starts again through onReDownloadClick.
            if(!isError) {
                nowActivity.startService(intent);
            }
            }
        });
    }

    public void showInstallFailureDialog(InstallFailureDialog.OnDialogButtonClickListener listener) {
        // At most one install-failure dialog exists until setInstallFailureDialog() clears the
        // reference.
        if (installFailureDialog == null) {
            installFailureDialog = InstallFailureDialog.newInstance();
            installFailureDialog.setOnDialogButtonClickListener(listener);
            installFailureDialog.show(getSupportFragmentManager(), "InstallFailureDialog");
            isUpdate = true;
            if (ActivityManager.getActivityManager().currentActivity() instanceof HomePageActivity)
                ((HomePageActivity) ActivityManager.getActivityManager().currentActivity()).hideOtherDialog();
        }
    }

    public void setInstallFailureDialog() {
        installFailureDialog = null;
    }

    public void showInstallFailureDialog() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            if (!installFailureDialog.getDialog().isShowing())
                installFailureDialog.getDialog().show();
    }

    public void hideInstallFailureDialog() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            if (installFailureDialog.getDialog().isShowing())
                installFailureDialog.getDialog().hide();
    }

    private void ReInstall() {
        showInstallFailureDialog(new InstallFailureDialog.OnDialogButtonClickListener() {
            @Override
            public void onExitClick() {
                ActivityManager.getActivityManager().finishAllActivity();
            }

            @Override
            public void onReInstallClick() {
                // Starts the installer again, then hides the failure dialog. Hiding keeps it so it
                // can be shown again if the install fails once more.
                startInstall();
                hideInstallFailureDialog();
            }
        });
    }

    private void startInstall() {
        LogUtil.d("startInstall", "start");
        // 获取保存安装包的地址
        String path = GlobalDefines.getUpdatePath(this);
        SharedPreferences sharedPreferences = getSharedPreferences("v380.updata", Context.MODE_PRIVATE);
        String name = sharedPreferences.getString("pack_hash", null);

        // 构建安装包
        File file = new File(path + name + ".apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //添加这一句表示对目标应用临时授权该Uri所代表的文件
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //通过FileProvider创建一个content类型的Uri
        Uri uri = FileProvider.getUriForFile(this, "com.ralnoto.v380.fileprovider", file);
        LogUtil.d("startInstall", uri);
        // setFlags replaces all flags, so the read grant is set again here. Only addFlags should
        // follow, as with NEW_TASK below, or the grant is lost.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        startInstallTimer();
    }

    /**
     * Each call makes a new Timer and replaces the held reference. The task posts what = 1 to
     * mHandler every second, starting after one second, but only while the app is in the
     * foreground.
     */
    private void startInstallTimer() {
        mInstallTimer = new Timer();
        TimerTask mInstallTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (GlobalDefines.isAppBackGround == false) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                }
            }
        };
        //启动任务,1秒钟后开始,任务将每1000毫秒(1秒)重复运行一次
        mInstallTimer.schedule(mInstallTimerTask, 1000, 1000);
    }

    /**
     * Each of these returns false when the dialog or its window does not exist yet.
     */
    public boolean isNewVersionUpdateDialogShowing() {
        if (newVersionUpdateDialog != null && newVersionUpdateDialog.getDialog() != null)
            return newVersionUpdateDialog.getDialog().isShowing();
        else return false;
    }

    public boolean isUpdateProgressDialogShowing() {
        if (updateProgressDialog != null && updateProgressDialog.getDialog() != null)
            return updateProgressDialog.getDialog().isShowing();
        else return false;
    }

    public boolean isInstallFailureDialogShowing() {
        if (installFailureDialog != null && installFailureDialog.getDialog() != null)
            return installFailureDialog.getDialog().isShowing();
        else return false;
    }



    public void showUserProtrcolDialog(UserProtrcolDialog.OnUserProtrcolClickListener listener) {
        UserProtrcolDialog userProtrcolDialog = UserProtrcolDialog.newInstance();
        userProtrcolDialog.setOnUserProtrcolListener(listener);
        userProtrcolDialog.show(getSupportFragmentManager(), "UserProtrcolDialog");
    }


    public void showFormatSDCardDialog(FormatSDCardComfirmDialog.FormatSDCardListner listner) {
        FormatSDCardComfirmDialog formatSDCardComfirmDialog = FormatSDCardComfirmDialog.newInstance();
        formatSDCardComfirmDialog.setFomatSDCardListner(listner);
        formatSDCardComfirmDialog.show(getSupportFragmentManager(), "FormatSDCardComfirmDialog");
    }

    public void showCheckDeviceUpgradeDialog(String dev_id,boolean more ,CheckDeviceUpgradeDialog.CheckDeviceUpgradeListner listner) {
        SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(this);
        // Nothing is checked unless the caller passes more as true.
        if (!more) return;
        // Checking is on unless the user setting is stored as false.
        boolean ischeck = sharedPreferences.getBoolean("KEY_IS_CHECK_DEVICE_UPGRADE", true);
        if (!ischeck) return;
        // The last check time is kept per device id, so each device has its own 12-hour window.
        long check_time = sharedPreferences.getLong("KEY_LAST_CHECK_DEVICE_UPGRADE_TIME_" + dev_id, 0);

        // Shows the dialog at most once per 12 hours per device: 12 * 3600 * 1000 = 43,200,000 ms,
        // which fits in an int. With no stored time the default 0 makes the first check always
        // pass.
        if ((System.currentTimeMillis() - check_time) > 12 * 3600 * 1000) {
            CheckDeviceUpgradeDialog checkDeviceUpgradeDialog = CheckDeviceUpgradeDialog.newInstance();
            checkDeviceUpgradeDialog.setCheckDeviceUpgradeListner(listner);
            checkDeviceUpgradeDialog.show(getSupportFragmentManager(), "CheckDeviceUpgradeDialog");
        }
    }

    public void showPayLoadingDialog() {
        PayLoadingDialog payLoadingDialog = PayLoadingDialog.newInstance();
        payLoadingDialog.show(getSupportFragmentManager(), "PayLoadingDialog");
    }

    public void showOrderTypeSelectionDialog(OrderTypeSelectionDialog.PayTypeSelectionListner listner) {
        OrderTypeSelectionDialog orderTypeSelectionDialog = OrderTypeSelectionDialog.newInstance();
        orderTypeSelectionDialog.setPayTypeSelectionListner(listner);
        orderTypeSelectionDialog.show(getSupportFragmentManager(), "OrderTypeSelectionDialog");
    }

    public void showLoginFailDialog(int login_fail,int config_netWay)
    {
        loginFailDialog = new LoginFailDialog(this);
        loginFailDialog.setFailType(login_fail);
        loginFailDialog.setConfigNetWayList(config_netWay);
        loginFailDialog.show();
        // The login-fail dialog replaces any loading dialog that is showing.
        dismissLoadingDialog();
    }

    public void showLoginFailDialog(int login_fail,int config_netWay,LoginFailDialog.OnBtnClickListener listener)
    {
        loginFailDialog = new LoginFailDialog(this,listener);
        loginFailDialog.setFailType(login_fail);
        loginFailDialog.setConfigNetWayList(config_netWay);
        loginFailDialog.show();
        dismissLoadingDialog();
    }

    public void dismissLoginFailDialog() {
        if(loginFailDialog != null && loginFailDialog.isShowing()){
            loginFailDialog.dismiss();
        }
    }


    /**
     * Dismisses only when the referenced dialog is still alive and showing. Both branches log the
     * call stack to trace who asked.
     */
    public void dismissLoadingDialog() {
        if(loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()){
            loadingDialog.get().dismiss();
            LogUtil.e("LoadingTAG-" + TAG, "run: dismissLoadingDialog -> dismiss dialog=" + loadingDialog.get()+", callForm="+ LogUtil.getCallStackTraceInfo());
        } else {
            LogUtil.e("LoadingTAG-" + TAG, "run: dismissLoadingDialog -> not dismiss dialog=" + loadingDialog+", callForm="+ LogUtil.getCallStackTraceInfo());
        }
    }

    public void dismissPayLoadingDialog() {
        PayLoadingDialog payLoadingDialog = (PayLoadingDialog) getSupportFragmentManager().findFragmentByTag("PayLoadingDialog");
        if (payLoadingDialog != null) {
            payLoadingDialog.dismissAllowingStateLoss();
        }
    }

    public void showPaymentMethodDialog(String payment,boolean isAccountOrder,PaymentMethodDialog.OnDialogButtonClickListener listener)
    {

            PaymentMethodDialog paymentMethodDialog = PaymentMethodDialog.newInstance(payment,isAccountOrder);
            paymentMethodDialog.setOnDialogButtonClickListener(listener);
            paymentMethodDialog.show(getSupportFragmentManager(), "PaymentMethodDialog");

    }

    /**
     * U云绑定设备弹窗
     */

    public void showUCloudBindDeviceDialog(){
        UCloudBindDeviceDialog bindDeviceDialog = new UCloudBindDeviceDialog(this, com.ralnoto.v380.R.style.LoginDlg);
        bindDeviceDialog.setCanceledOnTouchOutside(false);

        bindDeviceDialog.show();
    }

    public synchronized void showLoadingDialogDark(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        try {
            // A loading dialog that is already showing is kept, so the text and listener of this
            // call are ignored. The method is synchronized on the activity, like the other show
            // methods.
            if (loadingDialog != null && loadingDialog.get() != null  && loadingDialog.get().isShowing()){

            } else{
                loadingDialog = new WeakReference<>(LoadingDialog.newInstance(isCancel,_txt,true));
                loadingDialog.get().setLoadingDialogOnCancelListener(cancelListener);
                // Showing a fragment on a finishing activity is skipped. The weak reference still
                // points at the unshown instance.
                if (!isFinishing()) {
                    loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> show dialog=" + loadingDialog.get());
                } else {
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> not show dialog=" + loadingDialog);
                }
            }
        } catch(Exception e){
            LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialogDark -> exception: "+e.toString());
            e.printStackTrace();
        }

    }

    public synchronized void showLoadingDialog(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        showLoadingDialog(isCancel,_txt,"vid_loading_nor_48.pag", cancelListener);
    }

    public synchronized void showLoadingDialog(boolean isCancel, String _txt,String layoutName, LoadingDialog.LoadingDialogOnCancelListener cancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null  && loadingDialog.get().isShowing()){

            }else {
                loadingDialog = new WeakReference<>(LoadingDialog.newInstance(isCancel,_txt,layoutName));
                loadingDialog.get().setLoadingDialogOnCancelListener(cancelListener);
                if (!isFinishing()) {
                    loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
                } else {
                    LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> not show dialog=" + loadingDialog);
                }
            }
        }catch(Exception e){
            LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> exception: "+e.toString());
            e.printStackTrace();
        }
    }
    public synchronized void showLoadingDialog(boolean isCancel, String _txt, LoadingDialog.LoadingDialogOnCancelListener cancelListener, DialogInterface.OnDismissListener dismissListener) {
        showLoadingDialog(isCancel,_txt,"vid_loading_nor_48.pag",cancelListener,dismissListener);
    }

    /**
     * 显示加载对话框
     */
    public synchronized void showLoadingDialog(boolean showCancelButton, String title, String content, LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener, DialogInterface.OnDismissListener listener) {
        try {
            // Only one loading dialog at a time. While one is showing, later calls return without
            // changing its title or listeners. All loading methods are synchronized on the
            // activity, so two callers cannot both pass this check.
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            // The field holds the dialog weakly, so it does not keep a dismissed dialog alive. A
            // collected dialog counts as not showing, and the next call builds a new one.
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showCancelButton, title, content));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            loadingDialog.get().setOnDismissListener(listener);
            // When the activity is finishing, the dialog is built but never shown.
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            // Any exception from building or showing is printed and swallowed, so the caller never
            // sees a failure.
            e.printStackTrace();
        }
    }

    public synchronized void  showLoadDialogWithCancelControl(boolean showContentLoading,boolean isShowCancel,String title,
                                                           LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        // Defaults the animation asset to vid_loading_nor_48.pag. The guard and show rules are the
        // same as in the overload below.
        showLoadDialogWithCancelControl(showContentLoading,isShowCancel,title,"vid_loading_nor_48.pag",loadingDialogOnCancelListener);
    }

    public synchronized void  showLoadDialogWithCancelControl(boolean showContentLoading,boolean isShowCancel,String title,String fileAssetName,
                                                              LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showContentLoading,isShowCancel,title,fileAssetName));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 新弹窗样式自定义加载框
    public synchronized void  showLoadDialog(boolean showContentLoading,boolean isShowCancel,boolean isFullScreen,
                                              String title,boolean showCancel,LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        // Defaults the animation asset to vid_loading_nor_48.pag, as the shorter loading overload
        // does.
        showLoadDialog(showContentLoading,isShowCancel,isFullScreen,title,showCancel,"vid_loading_nor_48.pag",loadingDialogOnCancelListener);
    }

    public synchronized void  showLoadDialog(boolean showContentLoading,boolean isShowCancel,boolean isFullScreen,
                                              String title,boolean showCancel,String fileAssetName,
                                              LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener){
        try {
            if (loadingDialog != null && loadingDialog.get() != null && loadingDialog.get().isShowing()) {
                return;
            }
            loadingDialog = new WeakReference<>(LoadingDialog.newInstance(showContentLoading,isShowCancel,
                    isFullScreen,title,showCancel,fileAssetName));
            loadingDialog.get().setLoadingDialogOnCancelListener(loadingDialogOnCancelListener);
            if (!isFinishing()) {
                loadingDialog.get().show(getSupportFragmentManager(), "LoadingDialog");
                LogUtil.e("LoadingTAG-" + TAG, "run: showLoadingDialog -> show dialog=" + loadingDialog.get());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示警示条
     *
     * @param msg
     * @param duration
     */
    public void showToast(String msg, int duration) {
        // The application context keeps a pending toast from holding on to this activity.
        ToastUtils.getInstance().showToast(getApplicationContext(), msg, duration);
    }

    public void showToast(String msg, int... agrs) {
        showToast(msg, agrs.length > 0 ? agrs[0] : Toast.LENGTH_SHORT);
    }

    public T getBinding() {
        return binding;
    }

    /**
     * 显示警示状
     *
     * @param msgId
     * @param agrs
     */
    public void showToast(int msgId, int... agrs) {
        ToastUtils.getInstance().showToast(getApplicationContext(), msgId, agrs);
    }

    public void showToastNew(int msgId, int... agrs) {
        ToastUtils.getInstance().showToastNew(getApplicationContext(), msgId, agrs);
    }

    public void showToastNew(String msg, int... agrs) {
        ToastUtils.getInstance().showToastNew(getApplicationContext(), msg, agrs);
    }

    public void showCustomToast(int msgId, int... agrs) {
        ToastUtils.getInstance().showCustomToast(getApplicationContext(), msgId, agrs);
    }

    public void showSelectDeviceDialog(Context mContext, boolean isCanceledOnTouchOutside, boolean isSelectAll, String title, List<DeviceInfoWithAlarmMessage> deviceInfoWithAlarmMessageList,
                                       SelectDeviceDialog.OnDeviceSelectListener onDeviceSelectListener) {
        // The dialog is built once and reused. On later calls the context, title, list and
        // listener passed in are ignored until dismissSelectDeviceDialog() clears the field.
        if (selectDeviceDialog == null) {
            selectDeviceDialog = new SelectDeviceDialog(mContext,isSelectAll,title, deviceInfoWithAlarmMessageList, onDeviceSelectListener);
            selectDeviceDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            selectDeviceDialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        selectDeviceDialog.show();
    }

    public void dismissSelectDeviceDialog() {
        if (selectDeviceDialog != null) {
            selectDeviceDialog.dismiss();
            selectDeviceDialog = null;
        }
    }

    public void showTemperatureEditInputDialog(int dialogTitleMsgId, String dialogTitle, String dialogMessage, String dialogEditDefaultValue,
                                               TemperatureInputDialog.OnDialogButtonClickListener onDialogButtonClickListener, boolean isCelsius) {
        // A new dialog is created on every call, with no check for one already showing.
        TemperatureInputDialog temeperatureInputDialog = TemperatureInputDialog.newInstance(dialogTitleMsgId, dialogTitle, dialogMessage,
                dialogEditDefaultValue, isCelsius);
        temeperatureInputDialog.setTemeperatureOnClickListener(onDialogButtonClickListener);
        temeperatureInputDialog.show(getSupportFragmentManager(), "TemperatureInputDialog");
    }

    public void exitApp(boolean isShowDialog) {
        if (isShowDialog) {
            // Cancel does nothing. Only confirm runs exitOperation().
            showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_app_exit),
                    true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            exitOperation();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            exitOperation();
        }

    }




    private void exitOperation() {
        // These flags are reset to the same values that logout() sets.
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sIsCloud=false;
        stopChcekDoorBellMsg();
        stopConnectGooglePlay();
        // The host list may be null, so only an existing list is cleared.
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        ActivityManager.getActivityManager().finishAllActivity();
    }

    public void logout() {
        int oldMode=GlobalDefines.sAPPMode;
        ImManager.getInstance(this).release();
        // 登出
        GlobalDefines.sIgnoreSwitchBackground = true;
        isNeedConnectMQ = false;
        // Detach the listener before closing, so nothing raised while the connection shuts down is
        // delivered to the logged-out session's listener.
        MqttHelper.getInstance().setMqttHelperInterface(null);
        MqttHelper.getInstance().close(0, true);
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        DeviceManager.getInstance().clearServerInfo();
        DeviceManager.getInstance().getDevicePwdFailAmountMap().clear();
        PushManager.getInstance().updatePush(getApplicationContext());
        mqttUrlInfos.clear();
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadDeviceData = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        DeviceListFragment.setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
        GlobalDefines.sAPPMode = 0;
        GlobalDefines.sLoginUserId = 0;
        GlobalDefines.sAccessToken = "";
        GlobalDefines.sArea = "";
        // 登出重置token为空
        SDKHelper.initAppToken(GlobalDefines.sAPPMode,GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
        GlobalDefines.getServerList();

        editor.putString("login_user_accesstoken", "");
        editor.putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", 0);
        editor.putString("KEY_FACTORY_ID", "");
        editor.putInt("app_mode", 0);
        editor.putInt("login_user_id", 0);
        editor.putInt("login_user_is_open_service", 0);
        editor.putString("login_user_ecsip", "");
        editor.putInt("login_user_ecsport", 0);
        editor.putString("login_user_ecsip2", "");
        editor.putInt("login_user_ecsport2", 0);
        editor.putString("login_user_name", "");
        // The -1 here and the version 1 below match the in-memory resets of sUserCloudServiceType
        // and sUserCloudVersion further down. Keep them in step.
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE", -1);
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
        editor.putInt("LAST_CLICK_CLOSE_UPDATA_AI_UCLOUD_TIPS_TIME", 0);
        editor.putLong("KEY_LAST_CLOSE_TIPS", 0);
        editor.putString("login_user_area", "");
        editor.putBoolean("KEY_COMMIT_REGID", true);
        editor.putBoolean("KEY_AD_FREE_SWITCH", false);
        editor.putInt("KEY_CLOUD_SERVICE_VERSION",1);
        // commit() writes synchronously, so the cleared login values are on disk before the login
        // screen starts and the other activities finish.
        editor.commit();
        GlobalDefines.setOtaTips(false);
        GlobalDefines.sUserCloudServiceType=-1;
        GlobalDefines.sIsOpenUCloudImmediately=false;
        GlobalDefines.sIsCloud = false;
        GlobalDefines.sWeChatMark = 10;
        LogUtil.e("xdt_test_20220613_1", "sShowBindServiceDialog = true2");
        GlobalDefines.sShowBindServiceDialog = true;
        GlobalDefines.sForceShowBindServiceDialog = false;
        GlobalDefines.sOpinionSwitch = 0;
        GlobalDefines.sUserCloudVersion = 1;

        GlobalDefines.sTimeMiniaturePackageList = null;
        GlobalDefines.sIsJumpSmartMiniature = false;
        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        BucketConfigManager.getInstance().clearAllBucketConfigs();
            // 清理云存储相关缓存数据
        CloudStorageCacheManager.clearAllCache(this);
            // 清理下载相关的配置缓存
        DownloadConfigCache.getInstance().clearAllConfigs();
            // 清理下载记录
        new DailyDownloadTracker(this).cleanExpiredRecords(7);
        ObserverHelper.getDefault().clear();
        // Only logout() clears screen nicknames; logoutAndAutoLogin() keeps them.
        SPUtil.clearAllScreenNickname(this);
        LoginManager.getInstance().logOut();
        DatabaseManager.clearDeviceService();
        stopConnectGooglePlay();
        // 跳转登录页面
        LoginActivity.actionStart(this);
        ActivityManager.getActivityManager().finishAllActivityExceptForSpecificActivity(LoginActivity.class.getName());
    }

    /**
     * 注销并自动登录
     *
     * @param username 用户名
     */
    public void logoutAndAutoLogin(String username) {
        // Same reset as logout(), except that screen nicknames are kept, the OTA tip flag is left
        // as it is, and the login screen gets the username to sign in again. State added to one
        // logout path must be added to the other.
        int oldMode=GlobalDefines.sAPPMode;
        ImManager.getInstance(this).release();
        // 登出
        GlobalDefines.sIgnoreSwitchBackground = true;
        isNeedConnectMQ = false;
        MqttHelper.getInstance().setMqttHelperInterface(null);
        MqttHelper.getInstance().close(0, true);
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        DeviceManager.getInstance().clearServerInfo();
        DeviceManager.getInstance().getDevicePwdFailAmountMap().clear();
        PushManager.getInstance().updatePush(getApplicationContext());
        GlobalDefines.sIsGetDeviceListFromService = true;
        GlobalDefines.sIsFirstLoadDeviceData = true;
        GlobalDefines.sIsFirstLoadUserDeviceList = true;
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        DeviceListFragment.setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
        GlobalDefines.sAPPMode = 0;
        GlobalDefines.sLoginUserId = 0;
        GlobalDefines.sAccessToken = "";
        GlobalDefines.sArea = "";
        // 登出重置token为空
        SDKHelper.initAppToken(GlobalDefines.sAPPMode,GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
        GlobalDefines.getServerList();
        mqttUrlInfos.clear();

        editor.putString("login_user_accesstoken", "");
        editor.putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", 0);
        editor.putString("KEY_FACTORY_ID", "");
        editor.putInt("app_mode", 0);
        editor.putInt("login_user_id", 0);
        editor.putInt("login_user_is_open_service", 0);
        editor.putString("login_user_ecsip", "");
        editor.putInt("login_user_ecsport", 0);
        editor.putString("login_user_ecsip2", "");
        editor.putInt("login_user_ecsport2", 0);
        editor.putString("login_user_name", "");
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE", -1);
        editor.putInt("KEY_GET_USER_CLOUD_SERVICE_TIME", -1);
        editor.putInt("LAST_CLICK_CLOSE_UPDATA_AI_UCLOUD_TIPS_TIME", 0);
        editor.putLong("KEY_LAST_CLOSE_TIPS", 0);
        editor.putString("login_user_area", "");
        editor.putBoolean("KEY_COMMIT_REGID", true);
        editor.putBoolean("KEY_AD_FREE_SWITCH", false);
        editor.putInt("KEY_CLOUD_SERVICE_VERSION",1);
        editor.commit();
        GlobalDefines.sUserCloudServiceType=-1;
        GlobalDefines.sIsOpenUCloudImmediately=false;
        GlobalDefines.sIsCloud = false;
        GlobalDefines.sWeChatMark = 10;
        LogUtil.e("xdt_test_20220613_1", "sShowBindServiceDialog = true2");
        GlobalDefines.sShowBindServiceDialog = true;
        GlobalDefines.sForceShowBindServiceDialog = false;
        GlobalDefines.sOpinionSwitch = 0;
        GlobalDefines.sUserCloudVersion = 1;
        GlobalDefines.sTimeMiniaturePackageList = null;
        GlobalDefines.sIsJumpSmartMiniature = false;
        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
        if(GlobalDefines.sUCloudRecHostList != null){
            GlobalDefines.sUCloudRecHostList.clear();
        }
        BucketConfigManager.getInstance().clearAllBucketConfigs();
        // 清理云存储相关缓存数据
        CloudStorageCacheManager.clearAllCache(this);
        // 清理下载相关的配置缓存
        DownloadConfigCache.getInstance().clearAllConfigs();
        // 清理下载记录
        new DailyDownloadTracker(this).cleanExpiredRecords(7);
        ObserverHelper.getDefault().clear();
        LoginManager.getInstance().logOut();
        DatabaseManager.clearDeviceService();
        stopConnectGooglePlay();
        // 跳转登录页面并自动登录
        LoginActivity.actionStartAndAutoLogin(this, username);
        ActivityManager.getActivityManager().finishAllActivityExceptForSpecificActivity(LoginActivity.class.getName());
    }

    /** Return 401 处理逻辑 */
    public void handleToken401() {
        // 如果是游客就不走这个方法
        if (GlobalDefines.sAPPMode != 1) {
            return;
        }

        // Stop the doorbell message check before the prompt, because logout() itself does not stop
        // it.
        stopChcekDoorBellMsg();
        // Both buttons log out, so the dialog only delays the logout until the user answers.
        showConfirmAndCancelDialog(false, true, false, null, getString(R.string.str_login_token_overdue),
                false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        logout();
                    }

                    @Override
                    public void onCancelClick() {
                        logout();
                    }

                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 隐藏软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v != null && shouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean shouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText qualifies. Any other focused view never hides the keyboard.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = { 0, 0 };
            v.getLocationInWindow(leftTop);
            int left = leftTop[0], top = leftTop[1], bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Both the view position and the event use window coordinates. The bounds are strict,
            // so a touch exactly on an edge counts as outside. For example, an EditText at (100,
            // 200) sized 300x50 keeps the keyboard only for 100 < x < 400 and 200 < y < 250.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED. A null
                // token or a missing service does nothing.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        if (window == null) {
            return;
        }

        // Any orientation other than portrait or landscape leaves the fullscreen flag as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 当屏幕方向为竖屏时，退出全屏显示
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当屏幕方向为横屏时,全屏显示
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void showUCloudServiceInDevelopmentDialog() {
        UCloudInDevelopmentDialog uCloudInDevelopmentDialog = new UCloudInDevelopmentDialog(this, R.style.LoginDlg);
        uCloudInDevelopmentDialog.setCanceledOnTouchOutside(false);
        uCloudInDevelopmentDialog.show();
    }

    public void showUCloudServiceOpenPromptDialog(TipOpeningDialog.IOnClickCallBack callBack) {
        TipOpeningDialog uCloudOpenPromptDialog = new TipOpeningDialog(this, R.style.LoginDlg);
        uCloudOpenPromptDialog.setCanceledOnTouchOutside(false);
        uCloudOpenPromptDialog.setListener(callBack);
        uCloudOpenPromptDialog.show();
    }

    public void sendMsg(int tag, int iMsgArg1, int iMsgArg2) {
        // mBaseActivityHandler is not assigned in this class, so a subclass must set it before any
        // sendMsg call. obtainMessage ties the message to that handler.
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendMsg(int tag, int iMsgArg1, int iMsgArg2, Object object) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.obj = object;
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendMsgDelayed(int tag, int iMsgArg1, int iMsgArg2,long delayMillis) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        // The delay counts from now on the handler's looper. A delay of 0 behaves like sendMsg.
        mBaseActivityHandler.sendMessageDelayed(msg,delayMillis);
    }

    public void sendMsgWithBundle(int tag, int iMsgArg1, int iMsgArg2, Bundle bundle) {
        Message msg = mBaseActivityHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.setData(bundle);
        mBaseActivityHandler.sendMessage(msg);
    }

    public void sendADMsg(int tag, int iMsgArg1, int iMsgArg2) {
        Message msg = mADHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        mADHandler.sendMessage(msg);
    }

    public void sendADMsg(int tag, int iMsgArg1, int iMsgArg2, Object object) {
        Message msg = mADHandler.obtainMessage();
        msg.what = tag;
        msg.arg1 = iMsgArg1;
        msg.arg2 = iMsgArg2;
        msg.obj = object;
        mADHandler.sendMessage(msg);
    }

    public void sendADMsgDelayed(int what, int arg1, int arg2, long delayed) {
        Message msg = mADHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mADHandler.sendMessageDelayed(msg, delayed);
    }

    public void removeMessages(int what) {
        mBaseActivityHandler.removeMessages(what);
    }

    /**
     * 保存截图和视频权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSaveScreenshotsAndVideos() {
        String[] perms;

        // From API 33 on, the granular media read permissions replace WRITE_EXTERNAL_STORAGE. All
        // permissions in the array must be granted for the check to pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        // This returns true at once only when every listed permission is granted. Otherwise the
        // request starts asynchronously and the method returns false, so the caller has to
        // continue from the permission result callback for request code 111.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_save_screenshots_and_videos),
                111,
                perms
        );

        return false;
    }

    /**
     * 下载更新包权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForDownloadUpdateVersion() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_download_update_version),
                110,
                perms
        );

        return false;
    }

    /**
     * 搜索临近设备权限申请对话框
     * @param requestCode 请求码
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSearchNearbyDevice(int requestCode) {
        String[] perms =  {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_search_nearby_devices),
                requestCode,
                perms
        );

        return false;
    }

    /**
     * 网络配置权限申请对话框
     * @param requestCode 请求码
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForNetworkConfiguration(int requestCode) {
        String[] perms =  {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_network_configuration),
                requestCode,
                perms
        );

        return false;
    }

    /**
     * 扫描设备二维码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForScanDeviceQRCode() {
        String[] perms = {
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_scan_device_qrcode),
                108,
                perms
        );

        return false;
    }

    /**
     * 扫描兑换码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForScanRedemptionCode() {
        String[] perms = {
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_scan_redemption_code),
                105,
                perms
        );

        return false;
    }

    /**
     * 添加日历提醒权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForAddReminder() {
        String[] perms = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_add_reminder),
                115,
                perms
        );

        return false;
    }

    /**
     * 对讲功能权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForIntercom() {
        String[] perms =  {
                Manifest.permission.RECORD_AUDIO
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_intercom),
                107,
                perms
        );

        return false;
    }

    /**
     * 视频通话权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForVideoCall() {
        String[] perms =  {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_video_call),
                120,
                perms
        );

        return false;
    }

    /**
     * 自定录制提示音权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForRecordCustomPromptSound() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[] {
                    Manifest.permission.RECORD_AUDIO
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_record_custom_prompt_sound_new_platform),
                107,
                perms
        );

        return false;
    }

    /**
     * 保存二维码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSaveQRCode() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_save_qrcode),
                114,
                perms
        );

        return false;
    }

    /**
     * IM消息中保存文件权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForImSave() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unlike the other storage checks, this one also needs READ_MEDIA_AUDIO on API 33 and
            // later, because audio files are saved as well.
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_im_save),
                125,
                perms
        );

        return false;
    }


    /**
     * IM消息中拍摄照片或者视频权限申请对话框
     * @param isCaptureVideo 是否是拍摄视频，拍摄照片不需要录音权限
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForImCamera(boolean isCaptureVideo) {
        String[] perms;

        // Recording video also needs RECORD_AUDIO. A photo needs only CAMERA, so a user who
        // refused the microphone can still take photos.
        if (isCaptureVideo) {
            perms = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.CAMERA
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_im_camera),
                126,
                perms
        );

        return false;
    }

    /**
     * 判断是否能够搜索BLE设备
     * @return true 可以 false 不可以
     */
    public boolean canSearchBleDevice() {
        String[] permissions = concat(BluetoothUtils.getBlueToothPermissions(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        boolean hasPermission = EasyPermissions.hasPermissions(this, permissions);
        boolean isBluetoothOpen = BluetoothUtils.isBlueToothOpen();
        boolean isAcceptedUserAgreementPrivacy = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
        // All three conditions must hold: the Bluetooth permissions plus both location permissions
        // are granted, Bluetooth is on, and the user agreement and privacy policy have been
        // accepted.
        return hasPermission && isBluetoothOpen && isAcceptedUserAgreementPrivacy;
    }

    /**
     * 在线服务器对讲权限申请对话框
     *
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForIntercomOnlineServer() {
        String[] perms = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        requestPermission(this, getResources().getString(R.string.permission_description_intercom_online_server), 123, perms);
        return false;
    }


    private void requestPermission(Context context, String permissionDescriptionText, int requestCode, String[] perms) {
        // EasyPermissions reports a permission as denied here when the system says a rationale
        // should be shown, which means the user refused it before without choosing "don't ask
        // again". In that case the denied dialog comes first, and only its confirm button starts
        // the real request. Otherwise the request starts at once.
        if (EasyPermissions.somePermissionDenied(this, perms)) {
            showPermissionDeniedDialog(context, permissionDescriptionText, requestCode, perms);
        } else {
            startRequestPermission(context, permissionDescriptionText, requestCode, perms);
        }
    }

    private void startRequestPermission(Context context, String permissionDescriptionText, int requestCode, String[] perms) {
        // The description dialog is shown on top of the system prompt and stays up after the
        // request is sent. It closes only through dismissPermissionDescriptionDialog, which every
        // button of the denied dialogs calls.
        showPermissionDescriptionDialog(context, permissionDescriptionText);
        // The request goes straight to the system prompt, skipping EasyPermissions' own rationale
        // dialog, because the dialogs in this class already explain why the permission is needed.
        PermissionHelper.newInstance(this).directRequestPermissions(requestCode, perms);
    }

    /**
     * 显示权限说明对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionDescriptionDialog(Context context, String permissionDescriptionText) {
        // At most one description dialog is shown at a time. A call made while one is showing is
        // dropped, even if its text is different.
        if (mPermissionDescriptionDialog != null && mPermissionDescriptionDialog.isShowing()) {
            return;
        }
        mPermissionDescriptionDialog = new CommonPermissionDescriptionDialog(context)
                .setContentText(permissionDescriptionText);
        mPermissionDescriptionDialog.show();
    }

    /**
     * 取消显示权限说明对话框
     */
    public void dismissPermissionDescriptionDialog() {
        if (mPermissionDescriptionDialog != null) {
            if (mPermissionDescriptionDialog.isShowing()) {
                mPermissionDescriptionDialog.dismiss();
            }
            // Clearing the field makes the next show build a new dialog with new text instead of
            // reusing a stale one.
            mPermissionDescriptionDialog = null;
        }
    }

    /**
     * 显示权限被拒绝对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionDeniedDialog(
            final Context context,
            final String permissionDescriptionText,
            final int requestCode,
            final String[] perms
    ) {
        LogUtil.d(TAG, "showPermissionDeniedDialog");
        // A second request made while this dialog is showing is dropped, so the requestCode and
        // perms of the first request are the ones kept.
        if (mPermissionDeniedDialog != null && mPermissionDeniedDialog.isShowing()) {
            return;
        }
        LogUtil.d(TAG, "showPermissionDeniedDialog new mPermissionDeniedDialog");
        mPermissionDeniedDialog = new CommonPermissionDeniedDialog(context)
                .setShowTitle(false)
                .setContentText(permissionDescriptionText)
                .setButtonClickListener(new CommonPermissionDeniedDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClicked() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog oncancel");
                        dismissPermissionDescriptionDialog();
                        dismissPermissionDeniedDialog();
                    }

                    @Override
                    public void onConfirmClicked() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog onconfirm");
                        dismissPermissionDeniedDialog();
                        // The denied dialog is closed before the request starts again.
                        // startRequestPermission skips the denied check, so the user is not asked
                        // twice.
                        startRequestPermission(context, permissionDescriptionText, requestCode, perms);
                    }

                    @Override
                    public void onBackPressed() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog onback");
                        // Pressing back closes only the description dialog and leaves this
                        // dialog's own state to the dialog.
                        dismissPermissionDescriptionDialog();
                    }
                });

        mPermissionDeniedDialog.show();
    }

    /**
     * 取消显示权限被拒绝对话框
     */
    public void dismissPermissionDeniedDialog() {
        if (mPermissionDeniedDialog != null) {
            if (mPermissionDeniedDialog.isShowing()) {
                mPermissionDeniedDialog.dismiss();
            }
            mPermissionDeniedDialog = null;
        }
    }

    /**
     * 显示权限永远被拒绝对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionPermanentlyDeniedDialog(final Context context, String permissionDescriptionText) {
        if (mPermissionPermanentlyDeniedDialog != null && mPermissionPermanentlyDeniedDialog.isShowing()) {
            return;
        }
        mPermissionPermanentlyDeniedDialog = new CommonPermissionDeniedDialog(context)
                .setShowTitle(true)
                .setContentText(permissionDescriptionText)
                .setButtonClickListener(new CommonPermissionDeniedDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClicked() {
                        dismissPermissionDescriptionDialog();
                        dismissPermanentlyDeniedDialog();
                    }

                    @Override
                    public void onConfirmClicked() {
                        dismissPermissionDescriptionDialog();
                        dismissPermanentlyDeniedDialog();

                        // This opens this app's details page in system settings, the only place to
                        // grant a permission after "don't ask again".
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onBackPressed() {
                        dismissPermissionDescriptionDialog();
                    }
                });

        mPermissionPermanentlyDeniedDialog.show();
    }

    /**
     * 取消显示权限永远被拒绝对话框
     */
    public void dismissPermanentlyDeniedDialog() {
        if (mPermissionPermanentlyDeniedDialog != null) {
            if (mPermissionPermanentlyDeniedDialog.isShowing()) {
                mPermissionPermanentlyDeniedDialog.dismiss();
            }
            mPermissionPermanentlyDeniedDialog = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.e("DoorBellMsgTAG","onTrimMemory level = " + level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's whole UI leaves the screen, so this block
        // runs on every move to the background, whichever activity is on top.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //app切后台
            if (!GlobalDefines.sIgnoreSwitchBackground) {
                AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity != null) {
                    LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> currentActivityName: " + activity.getClass().getSimpleName());
                    // Only HomePageActivity and LoginActivity count as a tracked background switch
                    // and record its time. Leaving from any other activity clears
                    // sIsSwitchBackground.
                    if (activity.getClass().equals(HomePageActivity.class) || activity.getClass().equals(LoginActivity.class)) {
                        GlobalDefines.sIsSwitchBackground = true;
                        GlobalDefines.sSwitchBackgroundTime = System.currentTimeMillis();
                        LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory 启动页或首页切后台 sSwitchBackgroundTime: " + GlobalDefines.sSwitchBackgroundTime);
                    } else {
                        GlobalDefines.sIsSwitchBackground = false;
                        LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> not equals");
                    }
                    LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> sIsBackground: " + GlobalDefines.sIsSwitchBackground);
                }
            } else {
                LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> sIgnoreSwitchBackgroud: " + GlobalDefines.sIgnoreSwitchBackground);
                GlobalDefines.sIgnoreSwitchBackground = false;
                GlobalDefines.sIsSwitchBackground = false;
            }

            LogUtil.e("DoorBellMsgTAG","onTrimMemory isSwitchBackground = " + isSwitchBackground + ",isAppBackGround = "  + GlobalDefines.isAppBackGround);
            // These flags are set on every UI-hidden trim, including the ignored case.
            // isSwitchBackground is static and therefore shared by all activities.
            isSwitchBackground = true;
            GlobalDefines.isAppBackGround = true;
            GlobalDefines.sIsCanDiscoverDevice = true;
            MqttHelper.getInstance().setAppBackGround(true);
            ImManager.getInstance(getBaseContext()).disconnectMqOnBackground();
        }

        // The superclass is called last, after the flags are set and MQTT is told the app is in
        // the background. Any level other than TRIM_MEMORY_UI_HIDDEN only reaches this call.
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The localized context has to be passed here, before super.attachBaseContext, because
        // resources and strings resolved later come from this context.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase, -1));
    }

    public void showUCloudRecFileShareDialog(String url, String title, String imgUrl, String miniProgramLink, int miniProgramSwitch, UCloudRecFileShareDialog.OnOperation onOperation) {

        if (uCloudRecFileShareDialog == null) {
            // The dialog is created once per activity and then reused, so the onOperation listener
            // from the first call stays in place and the listener passed on later calls is
            // ignored. Only the link, text, image and mini program fields are refreshed on each
            // call.
            uCloudRecFileShareDialog = new UCloudRecFileShareDialog(this, onOperation); //全局缓存
        }
        uCloudRecFileShareDialog.setShareUrl(url);
        uCloudRecFileShareDialog.setContent(title);
        uCloudRecFileShareDialog.setImagelink(imgUrl);
        uCloudRecFileShareDialog.setMiniProgramLink(miniProgramLink);
        uCloudRecFileShareDialog.setMiniProgramSwitch(miniProgramSwitch);
        uCloudRecFileShareDialog.show();
    }

    public void setUCloudRecFileShareDialogLocation(Context context) {
        // The location is updated only while the dialog is showing. It does nothing before the
        // first share or after the dialog is hidden.
        if (uCloudRecFileShareDialog != null && uCloudRecFileShareDialog.isShowing()) {
            uCloudRecFileShareDialog.setLocation(context);
        }
    }

    /**
     * 获取U-Cloud录像文件分享链接
     */
    public void getUCloudRecFileShareLink(UCloudRecFileInfo uCloudRecFileInfo, UCloudRecFileShareDialog.OnOperation onOperation) {
        // Cancelling the loading dialog also cancels the pending share-link request, so neither
        // callback should then post UI work.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetUcloudRecShareLink();
            }
        });

        String strDeviceName = "";
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(uCloudRecFileInfo.getDataBean().getDevice_id());
        if (deviceInfo != null) {
            strDeviceName = deviceInfo.getStrName();
        }
        LogUtil.i("xdt_test_20201125", "deviceName = " + strDeviceName);
        // The anonymous callback needs an effectively final copy, because strDeviceName is
        // reassigned above. The name is an empty string when the device is not found in the local
        // database.
        String deviceName = strDeviceName;

        OkHttpUtil.getUcloudRecShareLink(this, uCloudRecFileInfo.getDataBean().getDate(), uCloudRecFileInfo.getDataBean().getDevice_id(), uCloudRecFileInfo.getDataBean().getTime(), uCloudRecFileInfo.getDataBean().getRec_time_length(), uCloudRecFileInfo.getDataBean().getBucket_index(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "getUcloudRecShareLink-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(R.string.str_no_network);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = null;
                if (response.body() != null) {
                    // The body can be read only once, so it is kept in strResponse for both
                    // logging and parsing. If there is no body, strResponse stays null and the
                    // parse below goes to the catch.
                    strResponse = response.body().string();
                }
                LogUtil.i(TAG, "getUcloudRecShareLink-strResponse = " + strResponse);

                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // OkHttp delivers this callback on a background thread, so dismissing the
                    // loading dialog and showing the share dialog are posted to
                    // mBaseActivityHandler to run on its thread.
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();

                            // optInt returns 0 for a missing key, so a response that lacks both
                            // "result" and "error_code" is treated as success. The share dialog is
                            // then opened with whatever optString and optInt return for the
                            // missing fields.
                            if (jsonObject.optInt("result") == 0 && jsonObject.optInt("error_code") == 0) {
                                showUCloudRecFileShareDialog(jsonObject.optString("link"),
                                        deviceName,
                                        uCloudRecFileInfo.getDataBean().getImage_link(),
                                        jsonObject.optString("mini_program_link"),
                                        jsonObject.optInt("mini_program_switch"),
                                        onOperation);
                            } else {
                                showToast(R.string.str_no_network);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.str_no_network);
                }
            }
        });
    }

    public void getUCloudRecFileShareLinkV2(ObjectAlarmMessage errorMessage, UCloudRecFileShareDialog.OnOperation onOperation) {
        LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener = new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the loading dialog also cancels the in-flight share-link request.
                OkHttpUtil.cancelGetUcloudRecShareLinkV2();
            }
        };
        showLoadingDialog(false, "", loadingDialogOnCancelListener);
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(errorMessage.getnDevID());
        String deviceName = "";
        if (null != deviceInfo) {
            deviceName = deviceInfo.getStrName();
        }
        LogUtil.i("xdt_test_2201125", "getUCloudRecFileShareLinkV2.deviceName = " + deviceName);
        // The callback below captures only effectively final locals, and deviceName is reassigned
        // above, so a final copy is needed.
        String finalDeviceName = deviceName;
        // The last two numeric arguments are both divided by 1000 with truncation. For example,
        // video ID 120500 and timestamp 185900 give 65 and 120.
        OkHttpUtil.getUcloudRecShareLinkV2(this, errorMessage.getnDevID(), errorMessage.getnChannel(), (errorMessage.getlVideoTimestamp() - errorMessage.getlVideoID()) / 1000L, errorMessage.getlVideoID() / 1000L, errorMessage.getnBucketIndex(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("xdt_test_2201125", "onFailure = " + e.toString());
                if (null != mBaseActivityHandler) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(com.ralnoto.v380.R.string.str_no_network);
                            LogUtil.i("xdt_test_2201125", "showToast1");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for both logging and
                // parsing.
                String strResponse = response.body().string();
                LogUtil.i("xdt_test_2201125", "strResponse = " + strResponse);
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // OkHttp calls back on a worker thread, so dialog and UI work is posted to
                    // mBaseActivityHandler.
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // optInt returns 0 for a missing key, so a JSON body without "result"
                            // and "error_code" is taken as success.
                            if (0 == jsonObject.optInt("result") && 0 == jsonObject.optInt("error_code")) {
                                showUCloudRecFileShareDialog(jsonObject.optString("link"),
                                        finalDeviceName,
                                        errorMessage.getStrAlarmImage(),
                                        jsonObject.optString("mini_program_link"),
                                        jsonObject.optInt("mini_program_switch"),
                                        onOperation);
                            } else {
                                LogUtil.i("xdt_test_2201125", "showToast2");
                                showToast(com.ralnoto.v380.R.string.str_no_network);
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtil.i("xdt_test_2201125", "showToast3");
                    showToast(com.ralnoto.v380.R.string.str_no_network);
                }
            }
        });
    }

    /**
     * Adds newly recorded ad events to the stored totals, persists them, and reports the totals to
     * the server. On success the totals are zeroed, and on any failure a delayed retry message is
     * posted.
     */
    public synchronized void AdEventReport() {
        LogUtil.d("ADTEST", "AdEventReport isCommitting = " + isCommitting + ", eventReportFailure = " + eventReportFailure);
        if (isCommitting) {
            return;
        }
        // Set before any work and cleared, in this class, only by resetReportData after the server
        // answers result 0. The retry path in sendFailureMsg leaves it true, so a direct call made
        // while a report is pending returns at the check above without sending anything.
        isCommitting = true;

        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // Each counter is the stored unsent total plus what SPUtil returns, so totals keep piling
        // up across failed reports until resetReportData zeroes them. For example, a stored 3 plus
        // a returned 2 is written and sent as 5.
        int startCoolCommitNew = mSp.getInt("KEY_START_COOL_COMMIT_NEW",
                0) + SPUtil.startCoolEvent(this, 1);
        mEditor.putInt("KEY_START_COOL_COMMIT_NEW",
                startCoolCommitNew);
        int startHotCommit = mSp.getInt("KEY_START_HOT_COMMIT", 0) + SPUtil.startHotEvent(this, 1);
        mEditor.putInt("KEY_START_HOT_COMMIT",
                startHotCommit);
        int adHubSdkInitCommit = mSp.getInt("KEY_ADHUB_SDK_INIT_COMMIT",
                0) + SPUtil.AdSdkInitEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_SDK_INIT_COMMIT",
                adHubSdkInitCommit);
        int adHubRequestCommit = mSp.getInt("KEY_ADHUB_REQUEST_COMMIT",
                0) + SPUtil.AdRequestEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_REQUEST_COMMIT",
                adHubRequestCommit);
        int adHubShowCommit = mSp.getInt("KEY_ADHUB_SHOW_COMMIT",
                0) + SPUtil.AdShowEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_SHOW_COMMIT",
                adHubShowCommit);
        int adHubServerFailureCommit = mSp.getInt("KEY_AD_SERVER_FAILURE_COMMIT",
                0) + SPUtil.AdServerConnectFailure(this, 1);
        mEditor.putInt("KEY_AD_SERVER_FAILURE_COMMIT",
                adHubServerFailureCommit);
        int adFreeAdCommit = mSp.getInt("KEY_FREE_AD_COMMIT",
                0) + SPUtil.freeAdEvent(this, 1);
        mEditor.putInt("KEY_FREE_AD_COMMIT",
                adFreeAdCommit);

        // Overseas builds force both notification counters to 0, so they are reported as 0 and
        // never accumulate.
        if (GlobalConfiguration.sIsOversea) {
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    0);
        } else {
            int adHubNotificationRequestCommit = mSp.getInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    0) + SPUtil.AdHubNotificationRequestEvent(this, 1);
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    adHubNotificationRequestCommit);
        }
        if (GlobalConfiguration.sIsOversea) {
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0);
        } else {
            int adHubNotificationShowCommit = mSp.getInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT",
                    0) + SPUtil.AdHubNotificationShowEvent(this, 1);
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT",
                    adHubNotificationShowCommit);
        }
        int interstitialRequestCommit = mSp.getInt("KEY_INTERSTITIAL_REQUEST_COMMIT",
                0) + SPUtil.interstitialAdRequestEvent(this, 1);
        mEditor.putInt("KEY_INTERSTITIAL_REQUEST_COMMIT",
                interstitialRequestCommit);
        int interstitialShowCommit = mSp.getInt("KEY_INTERSTITIAL_SHOW_COMMIT",
                0) + SPUtil.interstitialAdShowEvent(this, 1);
        mEditor.putInt("KEY_INTERSTITIAL_SHOW_COMMIT",
                interstitialShowCommit);
        mEditor.apply();

        final ADStatisticData adStatisticData = new ADStatisticData();
        adStatisticData.setAppId(GlobalConfiguration.sIsOversea ? GlobalDefines.APP_ID_OVERSEA : GlobalDefines.APP_ID);
        if (GlobalConfiguration.sIsBetaMode) {
            adStatisticData.setVer(GlobalConfiguration.sIsAssignAppVersion ? GlobalConfiguration.sAssignAppVersion : GlobalDefines.sBetaVersion);
        } else {
            adStatisticData.setVer(GlobalDefines.sReleaseVersion);
        }
        // apply() updates the in-memory preferences at once, so these reads see the totals just
        // written even though the disk write is still pending.
        adStatisticData.setStartCool(mSp.getInt("KEY_START_COOL_COMMIT_NEW", 0));
        adStatisticData.setStartHot(mSp.getInt("KEY_START_HOT_COMMIT", 0));
        adStatisticData.setAdHubSdkInit(mSp.getInt("KEY_ADHUB_SDK_INIT_COMMIT", 0));
        adStatisticData.setAdHubRequest(mSp.getInt("KEY_ADHUB_REQUEST_COMMIT", 0));
        adStatisticData.setAdHubShow(mSp.getInt("KEY_ADHUB_SHOW_COMMIT", 0));
        adStatisticData.setAdServerFailure(mSp.getInt("KEY_AD_SERVER_FAILURE_COMMIT", 0));
        adStatisticData.setAdSwitch(mSp.getInt("KEY_AD_SWITCH_STATUS", 2));
        adStatisticData.setFreeAd(mSp.getInt("KEY_FREE_AD_COMMIT", 0));
        adStatisticData.setAdHubNotificationRequest(mSp.getInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT", 0));
        adStatisticData.setAdHbNotificationShow(mSp.getInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0));
        // SPUtil.getSplashAdType is used only for overseas builds that are not V380 Pro. Every
        // other build sends 10.
        adStatisticData.setAdType(GlobalConfiguration.sIsOversea && !GlobalConfiguration.sIsV380Pro ? SPUtil.getSplashAdType(this) : 10);
        adStatisticData.setInterstitialAdRequest(mSp.getInt("KEY_INTERSTITIAL_REQUEST_COMMIT", 0));
        adStatisticData.setInterstitialAdShow(mSp.getInt("KEY_INTERSTITIAL_SHOW_COMMIT", 0));
        OkHttpUtil.AdStatisticalReport(adStatisticData, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onFailure, exception: " + e.toString());

                sendFailureMsg();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse response code = " + response.code());

                if (response.isSuccessful()) {
                    LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse successful");

                    String data = null;
                    if (null != response.body()) {
                        data = response.body().string();
                    }
                    if (!TextUtils.isEmpty(data)) {
                        LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse data: " + data);

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getInt throws when "result" is missing, which sends that case down
                            // the failure path too.
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                resetReportData();
                            } else {
                                sendFailureMsg();
                            }
                        } catch (JSONException e) {
                            LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse catch exception: " + e.toString());
                            e.printStackTrace();

                            sendFailureMsg();
                        }
                    } else {
                        LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse data is empty!!");

                        sendFailureMsg();
                    }
                } else {
                    response.close();
                    LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse not successful");

                    sendFailureMsg();
                }
            }

            // Schedules a retry, backing off as failures accumulate
            private void sendFailureMsg() {
                BaseActivity.eventReportFailure++;
                long delayMillis;
                if (BaseActivity.eventReportFailure == 1) {
                    delayMillis = 15000L;
                } else if (BaseActivity.eventReportFailure > 1 && BaseActivity.eventReportFailure <= 10) {
                    delayMillis = 30000L;
                } else {
                    delayMillis = 60000L;
                }
                LogUtil.e("ADTEST", "AdStatisticalNew sendFailureMsg eventReportFailure = " + BaseActivity.eventReportFailure + ", delayMillis = " + delayMillis);
                sendADMsgDelayed(10125, 10001, -1, delayMillis);
            }
        });
    }

    /**
     * Clears all reported ad counters and the in-flight flag after a successful report so the next
     * report starts from zero.
     */
    public synchronized void resetReportData() {
        LogUtil.e("ADTEST", "resetReportData");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        mEditor.putInt("KEY_START_COOL_COMMIT_NEW", 0);
        mEditor.putInt("KEY_START_HOT_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_SDK_INIT_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_SHOW_COMMIT", 0);
        mEditor.putInt("KEY_AD_SERVER_FAILURE_COMMIT", 0);
        mEditor.putInt("KEY_FREE_AD_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0);
        mEditor.putInt("KEY_INTERSTITIAL_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_INTERSTITIAL_SHOW_COMMIT", 0);
        mEditor.apply();

        isCommitting = false;
        eventReportFailure = 0;
    }

    /**
     * Folds pending splash and merchant counters into their base totals, then requests the
     * third-party ad switch, sending those totals with the request. Failures schedule a delayed
     * retry.
     */
    public void startGetThirdADSwitch() {
        LogUtil.i("ADTEST", "startGetThirdADSwitch");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // Moves each pending "_NEW" value into its base key and zeroes the pending key, all in one
        // apply. Counts are summed: COUNT 4 plus COUNT_NEW 3 becomes COUNT 7 with COUNT_NEW 0.
        // KEY_SPLASH_SHOW is overwritten, not summed.
        int splashShowNew = mSp.getInt("KEY_SPLASH_SHOW_NEW", 0);
        mEditor.putInt("KEY_SPLASH_SHOW", splashShowNew);
        mEditor.putInt("KEY_SPLASH_SHOW_NEW", 0);

        int splashShow = mSp.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0);
        int splashShowCount = splashShow + mSp.getInt("KEY_SPLASH_SHOW_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT", splashShowCount);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", 0);

        int splashClick = mSp.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0);
        int splashClickCount = splashClick + mSp.getInt("KEY_SPLASH_CLICK_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT", splashClickCount);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", 0);

        int requestMerchant = mSp.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0);
        int requestMerchantCount = requestMerchant + mSp.getInt("KEY_REQUEST_MERCHANT_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT", requestMerchantCount);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0);

        int requestMerchantSucceed = mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0);
        int requestMerchantSucceedCount = requestMerchantSucceed + mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", requestMerchantSucceedCount);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0);

        mEditor.apply();

        final ADStatisticsRequest adStatisticsRequest = new ADStatisticsRequest();
        adStatisticsRequest.setKernelType("android");
        adStatisticsRequest.setOsType(Build.VERSION.RELEASE);
        // Sent as "brand:model".
        adStatisticsRequest.setMobileType(Build.BRAND + ":" + Build.MODEL);
        adStatisticsRequest.setMobileKey("");
        adStatisticsRequest.setSoftwareVersion(GlobalDefines.sReleaseVersion);
        adStatisticsRequest.setLanguage(getResources().getString(com.ralnoto.v380.R.string.common_language_code));
        adStatisticsRequest.setAppID(GlobalDefines.AD_APP_ID);
        adStatisticsRequest.setAdVersion(GlobalConfiguration.sIsOversea ? GlobalDefines.THIRD_AD_VERSION_OVERSEA : GlobalDefines.THIRD_AD_VERSION_DOMESTIC);
        adStatisticsRequest.setUserID(GlobalDefines.sLoginUserId);
        adStatisticsRequest.setSplashShowType(mSp.getInt("KEY_SPLASH_SHOW", 0));
        adStatisticsRequest.setSplashShowCount(mSp.getInt("KEY_SPLASH_SHOW_COUNT", 0));
        adStatisticsRequest.setSplashClickCount(mSp.getInt("KEY_SPLASH_CLICK_COUNT", 0));
        adStatisticsRequest.setBannerShowType(GlobalDefines.sThirdBannerAD);
        adStatisticsRequest.setBannerShowCount(mSp.getInt("KEY_BANNER_SHOW", 0));
        adStatisticsRequest.setBannerClickCount(mSp.getInt("KEY_BANNER_CLICK_COUNT", 0));
        int requestServiceCount = mSp.getInt("KEY_REQUEST_SERVICE_COUNT", 0);
        // Both branches send the stored value plus one, so 0 sends 1 and 4 sends 5. The stored
        // count itself is not changed here.
        if (requestServiceCount == 0) {
            adStatisticsRequest.setRequestServiceCount(1);
            LogUtil.i(TAG, "startGetThirdADSwitch requestServiceCount == 0");
        } else {
            adStatisticsRequest.setRequestServiceCount(requestServiceCount + 1);
            LogUtil.i(TAG, "startGetThirdADSwitch requestServiceCount != 0, requestServiceCount: " + requestServiceCount);
        }
        adStatisticsRequest.setRequestMerchantCount(mSp.getInt("KEY_REQUEST_MERCHANT_COUNT", 0));
        adStatisticsRequest.setRequestMerchantSucceedCount(mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0));
        OkHttpUtil.getThirdADSwitch(this, adStatisticsRequest, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onFailure exception: " + e.toString());

                sendFailureMsg();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (null != response.body()) {
                        responseData = response.body().string();
                    }
                    // A canceled call is treated like an empty body and schedules a retry.
                    if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                        LogUtil.i("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse responseData: " + responseData);

                        try {
                            ADControlJsonParse adControlJsonParse = new Gson().fromJson(responseData, ADControlJsonParse.class);
                            if (null != adControlJsonParse) {
                                // Only result -1001 schedules a retry. Any other result is passed
                                // to saveThirdADControlData.
                                if (adControlJsonParse.getResult() == -1001) {
                                    sendFailureMsg();
                                } else {
                                    saveThirdADControlData(adControlJsonParse);
                                }
                            } else {
                                LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse adControlJsonParse is null!!");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse catch exception: " + e.toString());

                            sendFailureMsg();
                        }
                    } else {
                        LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse responseData is empty or call is canceled!!");

                        sendFailureMsg();
                    }
                } else {
                    response.close();
                    LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse response is not successful!!");

                    sendFailureMsg();
                }
            }

            // Schedules a retry, backing off as failures accumulate
            private void sendFailureMsg() {
                BaseActivity.getSwitchFailure++;
                long delayMillis;
                if (BaseActivity.getSwitchFailure > 0 && BaseActivity.getSwitchFailure <= 10) {
                    delayMillis = 2000L;
                } else if (BaseActivity.getSwitchFailure > 10 && BaseActivity.getSwitchFailure <= 20) {
                    delayMillis = 10000L;
                } else {
                    delayMillis = 60000L;
                }
                LogUtil.e("ADTEST", "startGetThirdADSwitch sendFailureMsg getSwitchFailure = " + BaseActivity.getSwitchFailure + ", delayMillis = " + delayMillis);
                sendADMsgDelayed(10124, 10001, -1, delayMillis);
            }
        });
    }

    /**
     * Zeroes the base totals that startGetThirdADSwitch accumulates and sends.
     */
    private synchronized void resetAdDataStatistics() {
        LogUtil.i("ADTEST", "resetAdDataStatistics");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        mEditor.putInt("KEY_SPLASH_SHOW", 0);
        mEditor.putInt("KEY_BANNER_SHOW", 0);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT", 0);
        mEditor.putInt("KEY_BANNER_CLICK_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_SERVICE_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0);
        mEditor.apply();
    }

    /**
     * This stores the ad and feature settings from the server response into the app preferences
     * and updates the ad switch status. It then fetches or clears the default ad config. The
     * string keys written here are read elsewhere, so renaming one breaks its readers.
     */
    private void saveThirdADControlData(@NonNull ADControlJsonParse adControlJsonParse) {
        int result = adControlJsonParse.getResult();
        int type = adControlJsonParse.getType();
        int banner = adControlJsonParse.getBanner_type();
        int overTime = adControlJsonParse.getOvertime();
        int warmStartTime = adControlJsonParse.getWarm_start_time();
        int demoType = adControlJsonParse.getDemo_type();
        int adFreeDay = adControlJsonParse.getAd_free_day();
        int commerceADSwitch = adControlJsonParse.getCommerce_ad_switch();
        String defaultConfigUrl = adControlJsonParse.getCross_bottom_url();
        boolean oneKeyLoginSwitch = adControlJsonParse.isEasy_login_switch();
        int adFrequency = adControlJsonParse.getAd_frequency();
        int showInterval = adControlJsonParse.getShow_interval();
        int showMaxTimesPerDay = adControlJsonParse.getShow_max_times_per_day();
        boolean adFreeSwitch = adControlJsonParse.isAd_free_switch();
        int adFreeTotalTime = adControlJsonParse.getAd_free_time();
        int adFreeRemainTime = adControlJsonParse.getRest_time();
        int nativeADDuration = adControlJsonParse.getDuration();
        int nativeADFrequery = adControlJsonParse.getFrequency();
        int nativeADInterval = adControlJsonParse.getInterval();
        int plaza = adControlJsonParse.getPlaza();
        int preview4GInterval = adControlJsonParse.getPreview4gInterval();
        int warmStartADCount = adControlJsonParse.getWarmStartCount();
        boolean isWarmStartADOff = adControlJsonParse.isWarmStartOff();
        int splashType = adControlJsonParse.getSplashType();
        boolean integralSwitch = adControlJsonParse.isIntegralSwitch();
        boolean manualSwitch = adControlJsonParse.isManual_switch();
        boolean infoInventorySwitch = adControlJsonParse.isInfoInventorySwitch();
        int connectTimeOutValue = adControlJsonParse.getOverrun();
        boolean isInterstitialAdSwitchON = adControlJsonParse.isInterstitialAdSwitch();
        int interstitialAdShowMaxCount = adControlJsonParse.getInterstitialAdCount();
        int interstitialAdShowInterval = adControlJsonParse.getInterstitialAdInterval();
        boolean isNotifyMsgOpenedSplashAdSwitchON = adControlJsonParse.isScreenAdSwitch();
        int notifyMsgOpenedSplashAdShowMaxCount = adControlJsonParse.getScreenAdCount();
        int notifyMsgOpenedSplashAdShowInterval = adControlJsonParse.getScreenAdInterval();
        int informationFlowFrequency = adControlJsonParse.getInformationFlowFrequency();
        int informationFlowInterval = adControlJsonParse.getInformationFlowInterval();
        boolean isInformationFlowSwitchON = adControlJsonParse.isInformationFlowSwitchON();
        String serviceEntrance = adControlJsonParse.getService_entrance();
        boolean orderSwitch = adControlJsonParse.isOrderSwitch();
        boolean isIncentiveAdSwitchON = adControlJsonParse.isIncentiveAdSwitch();
        int incentiveAdShowMaxCount = adControlJsonParse.getIncentiveAdCount();
        int incentiveAdShowInterval = adControlJsonParse.getIncentiveAdInterval();
        int incentiveAdRewardDuration = adControlJsonParse.getIncentive_reward_duration();
        int tbTgeDuration = adControlJsonParse.getTbTgeDuration();
        LogUtil.i("ADTEST", "saveThirdADControlData:"
                + "\nresult = " + result
                + "\ntype = " + type
                + "\nbanner = " + banner
                + "\noverTime = " + overTime
                + "\nwarmStartTime = " + warmStartTime
                + "\ndemoType = " + demoType
                + "\noneKeyLoginSwitch = " + oneKeyLoginSwitch
                + "\nadFreeDay = " + adFreeDay
                + "\nnotificationADSwitch = " + commerceADSwitch
                + "\ndefaultConfigUrl : " + defaultConfigUrl
                + "\nadFrequency = " + adFrequency
                + "\nshowInterval = " + showInterval
                + "\nshowMaxTimesPerDay = " + showMaxTimesPerDay
                + "\nadFreeSwitch = " + adFreeSwitch
                + "\nadFreeTotalTime = " + adFreeTotalTime
                + "\nadFreeRemainTime = " + adFreeRemainTime
                + "\nnativeADDuration = " + nativeADDuration
                + "\nnativeADFrequery = " + nativeADFrequery
                + "\nnativeADInterval = " + nativeADInterval
                + "\nplaza = " + plaza
                + "\npreview4GInterval = " + preview4GInterval
                + "\nwarmStartADCount = " + warmStartADCount
                + "\nisWarmStartADOff = " + isWarmStartADOff
                + "\nsplashType = " + splashType
                + "\nintegralSwitch = " + integralSwitch
                + "\nmanualSwitch = " + manualSwitch
                + "\ninfoInventorySwitch = " + infoInventorySwitch
                + "\nconnectTimeOutValue = " + connectTimeOutValue
                + "\nisInterstitialAdSwitchON = " + isInterstitialAdSwitchON
                + "\ninterstitialAdShowMaxCount = " + interstitialAdShowMaxCount
                + "\ninterstitialAdShowInterval = " + interstitialAdShowInterval
                + "\nisNotifyMsgOpenedSplashAdSwitchON = " + isNotifyMsgOpenedSplashAdSwitchON
                + "\nnotifyMsgOpenedSplashAdShowMaxCount = " + notifyMsgOpenedSplashAdShowMaxCount
                + "\nnotifyMsgOpenedSplashAdShowInterval = " + notifyMsgOpenedSplashAdShowInterval
                + "\ninformationFlowFrequency = " + informationFlowFrequency
                + "\ninformationFlowInterval = " + informationFlowInterval
                + "\nisInformationFlowSwitchON = " + isInformationFlowSwitchON
                + "\nserviceEntrance = " + serviceEntrance
                + "\norderSwitch = " + orderSwitch
                + "\nserviceEntrance = " + serviceEntrance
                + "\nisIncentiveAdSwitchON = " + isIncentiveAdSwitchON
                + "\nincentiveAdCount = " + incentiveAdShowMaxCount
                + "\nincentiveAdInterval = " + incentiveAdShowInterval
                + "\nincentiveAdRewardDuration = " + incentiveAdRewardDuration
                + "\ntbTgeDuration = " + tbTgeDuration);

        // The preferences and editor may not exist yet, because this can be the first write of the
        // activity. The editor is reused by saveDefaultConfig.
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // 三方广告类型
        mEditor.putInt("KEY_THIRD_AD_TYPE_HG", type);
        // Banner广告显示类型
        mEditor.putInt("KEY_SHOW_THIRD_BANNER_AD", banner);
        // 广告超时时间
        mEditor.putInt("KEY_THIRD_AD_OVERTIME", overTime);
        // 热启动广告间隔
        mEditor.putInt("KEY_THIRD_AD_WARM_START_INTERVAL", warmStartTime);
        // 演示类型
        mEditor.putInt("KEY_SHOW_DEMO_TYPE", demoType);
        // 免广告天数
        mEditor.putInt("KEY_AD_FREE_DAY_TIME", adFreeDay);
        // 商业推送广告开关
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_AD_SWITCH", commerceADSwitch);
        // 推送广告请求次数上限
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_AD_REQUEST_LIMIT_COUNT", adFrequency);
        // 境外开屏广告显示间隔
        mEditor.putInt("KEY_ADHUB_OVERSEA_SPLASH_INTERVAL", showInterval);
        // 境外开屏广告每日最大显示次数
        mEditor.putInt("KEY_ADHUB_OVERSEA_SPLASH_MAX_TIMES", showMaxTimesPerDay);
        // 一键登录开关
        mEditor.putBoolean("KEY_ONE_KEY_LOGIN_SWITCH", oneKeyLoginSwitch);
        // 是否开启免广告政策
        mEditor.putBoolean("KEY_AD_FREE_SWITCH", adFreeSwitch);
        // 免广告总时间
        mEditor.putInt("KEY_AD_FREE_TOTAL_TIME", adFreeTotalTime);
        // 免广告剩余时间
        mEditor.putInt("KEY_AD_FREE_REMAIN_TIME", adFreeRemainTime);
        // 原生广告展示时长
        mEditor.putInt("KEY_NATIVE_AD_SHOW_INTERVAL", nativeADDuration);
        // 原生广告展示频次
        mEditor.putInt("KEY_NATIVE_AD_SHOW_MAX_TIMES", nativeADFrequery);
        // 原生广告刷新间隔
        mEditor.putInt("KEY_NATIVE_AD_REFRESH_INTERVAL", nativeADInterval);
        // 广场开关
        mEditor.putInt("KEY_PLAZA_SWITCH", plaza);
        // 四G直播广告展示时间间隔
        mEditor.putInt("KEY_PREVIEW_4G_INTERVAL", preview4GInterval);
        // 热启动广告最多允许显示次数
        mEditor.putInt("KEY_WARM_START_AD_SHOW_MAX_COUNT", warmStartADCount);
        // 热启动广告是否关闭，true代表「关闭」，false代表「打开」
        mEditor.putBoolean("KEY_WARM_START_AD_OFF", isWarmStartADOff);
        // 开屏广告展示方式
        mEditor.putInt("KEY_SPLASH_TYPE", splashType);
        // 是否开启积分功能开关
        mEditor.putBoolean("KEY_INTEGRAL_SWITCH", integralSwitch);
        // 说明书开关
        mEditor.putBoolean("KEY_INSTRUCTION_SWITCH", manualSwitch);
        // 同步说明书服务开关
        InstructionManager.getInstance().setServeSwitch(manualSwitch);
        // 信息清单开关
        mEditor.putBoolean("KEY_INFO_INVENTORY_SWITCH", infoInventorySwitch);
        // 连接超时时间值
        mEditor.putInt("KEY_CONNECT_TIME_OUT_VALUE", connectTimeOutValue);

        // 插屏广告开关
        mEditor.putBoolean("KEY_INTERSTITIAL_AD_SWITCH", isInterstitialAdSwitchON);
        // 插屏广告最大显示次数
        mEditor.putInt("KEY_INTERSTITIAL_AD_SHOW_MAX_COUNT", interstitialAdShowMaxCount);
        // 插屏广告显示时间间隔
        mEditor.putInt("KEY_INTERSTITIAL_AD_INTERVAL", interstitialAdShowInterval);
        // 点击推送消息后，打开开屏广告开关
        mEditor.putBoolean("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_SWITCH", isNotifyMsgOpenedSplashAdSwitchON);
        // 点击推送消息后，打开开屏广告显示最大数量
        mEditor.putInt("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_SHOW_MAX_COUNT", notifyMsgOpenedSplashAdShowMaxCount);
        // 点击推送消息后，打开开屏广告显示时间间隔
        mEditor.putInt("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_INTERVAL", notifyMsgOpenedSplashAdShowInterval);
        // 信息流广告展示频率
        mEditor.putInt("KEY_INFORMATION_FLOW_FREQUENCY", informationFlowFrequency);
        // 信息流广告展示间隔
        mEditor.putInt("KEY_INFORMATION_FLOW_INTERVAL", informationFlowInterval);
        // 信息流广告开关
        mEditor.putBoolean("KEY_INFORMATION_FLOW_SWITCH", isInformationFlowSwitchON);
        // 服务入口
        mEditor.putString("KEY_SERVICE_ENTRANCE", serviceEntrance);
        // 下单开关
        mEditor.putBoolean("KEY_ORDER_SWITCH", orderSwitch);
        // 激励视频广告开关
        mEditor.putBoolean("KEY_REWARD_VIDEO_AD_SWITCH", isIncentiveAdSwitchON);
        // 激励视频广告显示最大次数
        mEditor.putInt("KEY_REWARD_VIDEO_AD_SHOW_MAX_TIMES", incentiveAdShowMaxCount);
        // 激励视频广告显示间隔
        mEditor.putInt("KEY_REWARD_VIDEO_AD_SHOW_INTERVAL", incentiveAdShowInterval);
        // 激励视频广告奖励时长
        mEditor.putInt("KEY_REWARD_VIDEO_AD_REWARD_DURATION", incentiveAdRewardDuration);
        // 热启动间隔时间
        mEditor.putInt("KEY_HOT_START_INTERVAL", tbTgeDuration);

        // Only results 200 and -1002 change the ad switch status. With 200, type 50 or 10 sets
        // status 1 and any other type sets 2. With -1002 the status is 2 whatever the type. Any
        // other result leaves the status as it was, but the values above are still written.
        switch (result) {
            case 200:
                if (type == 50 || type == 10) {
                    SPUtil.AdSwitchStatus(this, 1);
                } else {
                    SPUtil.AdSwitchStatus(this, 2);
                }
                break;
            case -1002:
                SPUtil.AdSwitchStatus(this, 2);
                break;
            default:
                break;
        }

        // Every put above is committed here, whichever branch the result took. If a key is added
        // above, it needs no apply of its own.
        mEditor.apply();

        // The statistics reset follows the same two result codes that can change the switch
        // status, and runs only after the new values were applied.
        if (result == 200 || result == -1002) {
            resetAdDataStatistics();
        }
        // Only type 50 with a non-empty URL fetches a default config. Every other case clears the
        // stored default config to an empty string, so no earlier value survives.
        if (!defaultConfigUrl.isEmpty() && type == 50) {
            getTopOnDefaultConfig(defaultConfigUrl);
        } else {
            saveDefaultConfig("");
        }
    }

    /**
     * This fetches the default config document and stores the entry matching this build's region
     * and edition. On any failure it stores an empty string instead.
     */
    private void getTopOnDefaultConfig(@NonNull String defaultConfigUrl) {
        LogUtil.d("WIFI_TAG", "03");
        // When network requests aren't allowed, this returns without writing anything, so the
        // previously stored default config stays in place. This is the only path that keeps it.
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            return;
        }
        OkHttpUtil.getTopOnDefaultConfig(defaultConfigUrl, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("ADTEST", "getTopOnDefaultConfig onFailure exception: " + e.toString());
                saveDefaultConfig("");
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String configData = "";
                String defaultConfig = "";
                // Each non-success outcome (HTTP failure, empty body, unparsable JSON, missing
                // node) stores an empty string rather than keeping the old value.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body can be read only once, so its text is captured here and used
                        // for both the log and the parse.
                        configData = response.body().string();
                    }
                    LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse configData: " + configData);
                    if (!configData.isEmpty()) {
                        ADDefaultInfoJsonParse adDefaultInfoJsonParse = null;
                        try {
                            // A malformed body leaves the parse result null, and the empty default
                            // config is stored below. Only JsonSyntaxException is caught here.
                            adDefaultInfoJsonParse = new Gson().fromJson(configData, ADDefaultInfoJsonParse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse JsonSyntaxException: " + e.toString());
                        }
                        if (adDefaultInfoJsonParse != null) {
                            ADDefaultInfoJsonParse.ContentData contentData = adDefaultInfoJsonParse.getContent();
                            if (contentData != null) {
                                ADDefaultInfoJsonParse.ContentData.AndroidData android = contentData.getAndroid();
                                if (android != null) {
                                    // The config is picked by two flags: oversea or domestic, then
                                    // Pro or standard. If any level of the tree is null,
                                    // defaultConfig stays empty.
                                    if (GlobalConfiguration.sIsOversea) {
                                        ADDefaultInfoJsonParse.ContentData.AbroadData abroad = android.getAbroad();
                                        if (abroad != null) {
                                            defaultConfig = GlobalConfiguration.sIsV380Pro ? abroad.getV380Pro() : abroad.getV380();
                                        }
                                    } else {
                                        ADDefaultInfoJsonParse.ContentData.DomesticData domestic = android.getDomestic();
                                        if (domestic != null) {
                                            defaultConfig = GlobalConfiguration.sIsV380Pro ? domestic.getV380Pro() : domestic.getV380();
                                        }
                                    }
                                }
                            }
                        }
                        LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse defaultConfig: " + defaultConfig);
                        // This store happens even when the tree walk found nothing, so an empty
                        // string is written in that case too.
                        saveDefaultConfig(defaultConfig);
                    } else {
                        saveDefaultConfig("");
                    }
                } else {
                    response.close();
                    saveDefaultConfig("");
                }

            }
        });
    }

    /**
     * This shares the cached preferences and editor with saveThirdADControlData. It may be reached
     * from the HTTP callback as well as from the calling method.
     */
    private void saveDefaultConfig(@NonNull String defaultConfig) {
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }
        mEditor.putString("KEY_DEFAULT_CONFIG_FROM_SERVER", defaultConfig).apply();
    }

    /**
     * This ensures the app storage root exists, creating it when needed.
     */
    protected boolean checkAppDir() {
        String storagePath = Functions.GetSDPath();
        File file = new File(storagePath);
        // This makes at most 5 attempts, so up to 10 file-system calls. Existence is checked on
        // every pass before mkdirs, because mkdirs returns false when the directory already
        // exists. That includes a directory made by someone else between two passes.
        for (int i = 0; i < 5; i++) {
            boolean isSuccess = file.exists();
            if (isSuccess) {
                return true;
            }
            isSuccess = file.mkdirs();
            if (isSuccess) {
                return true;
            }
        }
        // False means the directory neither existed nor could be created in 5 tries. Callers
        // should not write below it.
        return false;
    }

    /**
     * This creates the image directory under the app directory. If the app directory can't be
     * ensured, it returns false at once without touching the image path. It uses the same 5-try
     * exists/mkdirs loop as checkAppDir.
     */
    public boolean checkImageDir() {
        boolean isSuccess = checkAppDir();
        if (!isSuccess) {
            return false;
        }
        String imageFileDir = GlobalDefines.getImageFilePath();
        File file = new File(imageFileDir);
        for (int i = 0; i < 5; i++) {
            isSuccess = file.exists();
            if (isSuccess) {
                return true;
            }
            isSuccess = file.mkdirs();
            if (isSuccess) {
                return true;
            }
        }
        return false;
    }

    /**
     * This copies captured files out of the company folder into the current image, video and
     * record directories. It asks the media store to index the copies, then deletes the whole
     * company folder. Everything runs on a new background thread, so the caller returns at once.
     */
    protected void moveFile() {
        LogUtil.d(TAG, "moveFile() called");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String filePath = Functions.GetSDPath();
                    if (filePath != null) {
                        File file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_IMAGE);
                        boolean isDirExist = file.exists();
                        if (isDirExist) {
                            // listFiles returns null when the path isn't a readable directory. The
                            // null checks below cover that as well as the empty case.
                            File[] cacheFileArray = file.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File file, String name) {
                                    // Only .jpg names are taken from the image folder and only
                                    // .mp4 from the video folder. The record folder below takes
                                    // every entry.
                                    return name.endsWith(".jpg");
                                }
                            });
                            LogUtil.d(TAG, "moveFile() run: image size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: image fileAbsolutePath=" + f.getAbsolutePath());
                                    // The copy result is only logged. The destination path is
                                    // added to the media list either way.
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getImageFilePath() + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: image result=" + copyResult);
                                    // The path array holds one destination per matched source
                                    // file. With 3 matching files it holds 3 paths, all in the
                                    // target directory under the same file names.
                                    path[k] = GlobalDefines.getImageFilePath() + File.separator + f.getName();
                                }
                                // The media store is updated once per folder with the full batch,
                                // not per file.
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_VIDEO);
                        if (file.exists()) {
                            File[] cacheFileArray = file.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File file, String name) {
                                    return name.endsWith(".mp4");
                                }
                            });
                            LogUtil.d(TAG, "moveFile() run: video size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: video fileAbsolutePath=" + f.getAbsolutePath());
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getVideoFilePath() + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: video result=" + copyResult);
                                    path[k] = GlobalDefines.getVideoFilePath() + File.separator + f.getName();
                                }
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_RECORD);
                        if (file.exists()) {
                            // With no filter, subdirectories are passed to copyFile as well.
                            File[] cacheFileArray = file.listFiles();
                            LogUtil.d(TAG, "moveFile() run: record size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: record fileAbsolutePath=" + f.getAbsolutePath());
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getRecordFilePath(getApplicationContext()) + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: record result=" + copyResult);
                                    path[k] = GlobalDefines.getRecordFilePath(getApplicationContext()) + File.separator + f.getName();
                                }
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        // The company folder is deleted only after all three passes have run. An
                        // exception anywhere above skips the remaining passes and this delete, and
                        // nothing is reported.
                        FileUtils.deleteFolder(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_NAME, true);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }).start();
    }

    /**
     * Unbinds the device on the server. Every outcome is reported through sendMsg with 10401;
     * 10000 is used only when both result and error_code are 0. A missing network or a null
     * deviceInfo fails at once with -1, before any request is made.
     */
    public void startUnbindDevice(final DeviceInfo deviceInfo, final boolean isClearCloudData, final boolean isClearAlarmMsg) {
        LogUtil.d("WIFI_TAG", "04");
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            LogUtil.e("del_device_tag", "startUnbindDevice network error!!!");
            sendMsg(10401, 10001, -1);
            return;
        }

        if (deviceInfo == null) {
            LogUtil.e("del_device_tag", "startUnbindDevice deviceInfo is null!!!");
            sendMsg(10401, 10001, -1);
            return;
        }

        final int deviceID = deviceInfo.getnDevID();
        LogUtil.i("del_device_tag", "startUnbindDevice deviceID = " + deviceID + ", isClearCloudData = " + isClearCloudData
                + ", isClearAlarmMsg = " + isClearAlarmMsg);
        LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_START_", System.currentTimeMillis() + "");
        // The unbind type sent to the server is 20 when cloud data is to be cleared and 10
        // otherwise.
        OkHttpUtil.deleteUserDevice(deviceID, isClearCloudData ? 20 : 10, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("del_device_tag", "startUnbindDevice deleteUserDevice onFailure exception: " + e.toString());
                List<Integer> deviceList = new ArrayList<>();
                deviceList.add(deviceID);
                LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(2, deviceList, -1));
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    doOnFail(call, -1);
                    return;
                }
                String responseData = null;
                if (response.body() != null) {
                    responseData = response.body().string();
                }
                if (responseData == null) {
                    doOnFail(call, -1);
                    return;
                }
                LogUtil.i("del_device_tag", "startUnbindDevice deleteUserDevice onResponse responseData: " + responseData);
                // The body has already been read and logged, but a canceled call reports nothing.
                if (call.isCanceled()) {
                    return;
                }

                try {
                    JSONObject jResponseJson = new JSONObject(responseData);

                    // A missing result or error_code key throws JSONException, which is reported
                    // as a failure with 10001.
                    int resultCode = jResponseJson.getInt("result");
                    int errorCode = jResponseJson.getInt("error_code");
                    List<Integer> deviceList = new ArrayList<>();
                    deviceList.add(deviceID);
                    LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(2, deviceList, errorCode));
                    // A nonzero result with error_code 0 still counts as a failure.
                    if (resultCode == 0 && errorCode == 0) {
                        LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_END_", System.currentTimeMillis() + "");
                        KeyExchangeHelper.removeKeyExchangeHttpsResult(deviceID);
                        GlobalDefines.sUserCloudServiceType = -1;
                        GlobalDefines.sIsNeedRefreshUCloudData = true;
                        sendMsg(10401, 10000, errorCode);
                        if (isClearAlarmMsg) {
                            // OkHttp delivers this callback on its own thread. The alarm cleanup
                            // is posted through mBaseActivityHandler, which must be non-null by
                            // now. It passes false so the cleanup does not start a second unbind.
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    deleteUnbindDeviceAlarmMsg(deviceInfo, false);
                                }
                            });
                        }
                    } else {
                        sendMsg(10401, 10001, errorCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    doOnFail(call, 10001);
                }
            }

            // A canceled call never reports a failure, so the caller gets no message at all in
            // that case.
            private void doOnFail(Call call, int errorCode) {
                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_SERVER_FAIL_", System.currentTimeMillis() + " " + errorCode);
                if (!call.isCanceled()) {
                    sendMsg(10401, 10001, errorCode);
                }
            }
        });
    }

    /**
     * Deletes the device's alarm pictures on the server. With isNeedDeleteDevice true, the unbind
     * runs after a network failure and after any parsed response, whatever code the server
     * returns. It is called with isClearAlarmMsg false, so unbind and cleanup cannot call each
     * other in a loop.
     */
    public void deleteUnbindDeviceAlarmMsg(final DeviceInfo deviceInfo, final boolean isNeedDeleteDevice) {
        LogUtil.i("del_device_tag", "deleteUnbindDeviceAlarmMsg isNeedDeleteDevice = " + isNeedDeleteDevice);
        if (deviceInfo != null) {
            LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_START_", System.currentTimeMillis() + "");
            final int deviceID = deviceInfo.getnDevID();
            LogUtil.i("del_device_tag", "deleteUnbindDeviceAlarmMsg deviceID = " + deviceID);
            OkHttpUtils.deleteAlarmPic(GlobalDefines.sAccessToken, GlobalDefines.sLoginUserId, deviceID,
                    deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW, deviceInfo.getStrUsername(),
                    deviceInfo.getStrPassword(), true, null, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_FAIL_", System.currentTimeMillis() + e.toString());
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                            if (isNeedDeleteDevice) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startUnbindDevice(deviceInfo, true, false);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, okhttp3.Response response) throws IOException {
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                            // A canceled call, an HTTP error or a null body ends the chain here,
                            // so no unbind follows even when isNeedDeleteDevice is true.
                            if (call.isCanceled() || !response.isSuccessful()) {
                                response.close();
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() return 00");
                                return;
                            }
                            String body = null;
                            if (response.body() != null) {
                                body = response.body().string();
                            }
                            LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse: body: " + body);
                            if (body == null) {
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() return 01");
                                return;
                            }
                            // If parsing fails, code stays 0. The local cache is then kept, but
                            // the unbind below still runs.
                            int code = 0;
                            try {
                                JSONObject bodyJson = new JSONObject(body);
                                code = bodyJson.getInt("code");
                                if (bodyJson.has("msg")) {
                                    bodyJson.getString("msg");
                                }
                            } catch (Exception e) {
                                LogUtil.e("del_device_tag", "deleteAlarmPic-onResponse() catch exception: " + e.toString());
                            }
                            // Only code 2000 clears the locally cached alarm messages for this
                            // device.
                            if (code == 2000) {
                                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_ALARM_END_", System.currentTimeMillis() + "");
                                int clearRet = DatabaseManager.clearAlarmMessageCache(deviceID);
                                LogUtil.d("del_device_tag", "deleteAlarmPic-onResponse: clearRet = " + clearRet + ", targetDeviceID = " + deviceID);
                            }
                            if (isNeedDeleteDevice) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        startUnbindDevice(deviceInfo, true, false);
                                    }
                                });
                            }
                        }
                    });
        } else {
            LogUtil.e("del_device_tag", "deleteUnbindDeviceAlarmMsg deviceInfo is null!!!");
        }
    }

    /**
     * Returns false when the location service is unavailable, as well as when GPS is off.
     */
    public boolean getGpsStatus(Activity mActivity) {
        boolean isOpen = false;
        LocationManager service = (LocationManager) mActivity.getApplicationContext().getSystemService(LOCATION_SERVICE);
        if (null != service) {
            isOpen = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return isOpen;
    }

    public boolean checkWifiSwitchStatus(Activity activity) {
        boolean wifiSwitchStatus = false;
        // Looked up through the application context rather than the activity. Returns false if the
        // service is unavailable.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(WIFI_SERVICE);
        if (null != wifiManager) {
            wifiSwitchStatus = wifiManager.isWifiEnabled();
        }
        return wifiSwitchStatus;
    }

    public WifiManager getWifiManager() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void startCheckDoorBellMsg() {
        // Each start takes a new ID, so every thread started earlier now holds an older ID than
        // the counter.
        mCheckDoorBellMsgThreadID++;
        DeviceManager.getInstance().loadAllDevicesFromDB();
        new CheckDoorBellMsgThread(mCheckDoorBellMsgThreadID, this).start();
    }

    public void stopChcekDoorBellMsg() {
        LogUtil.i("DoorBellMsgTAG", "stopChcekDoorBellMsg");
        // Nothing is interrupted here. The only effect is that no running thread's ID matches the
        // counter any more.
        mCheckDoorBellMsgThreadID++;
    }

    /**
     * Asks for up to 15 alarm messages in a window around now. It rings for new doorbell messages
     * and stores the other new messages. A null deviceInfo only logs.
     */
    private void checkDoorbellLatestMsg(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            final long currentTimeMillis = System.currentTimeMillis();
            // For example, now = 1,000,000 ms gives a window from 880,000 to 1,005,000. The 5 s
            // past now takes in messages stamped slightly ahead of this clock.
            final long startTime = currentTimeMillis - 2 * 60 * 1000;//开始时间设置当前时间 -2分钟
            final long endTime = currentTimeMillis + 5 * 1000;//结束时间设置为当前时间 + 5秒
            final int deviceID = deviceInfo.getnDevID();
            String userName = deviceInfo.getStrUsername();
            String password = deviceInfo.getStrPassword();
            LogUtil.i("DoorBellMsgTAG", "checkDoorbellLatestMsg: \n"
                    + "currentTimeMillis = " + currentTimeMillis
                    + "\nstartTime: " + startTime
                    + "\nendTime: " + endTime
                    + "\ndeviceID: " + deviceID
                    + "\nuserName: " + userName
                    + "\npassword: " + (TextUtils.isEmpty(password) ? "" : "******"));
            AlarmMsgMoreRequest alarmMsgMoreRequest = new AlarmMsgMoreRequest();
            alarmMsgMoreRequest.setStime(startTime);
            alarmMsgMoreRequest.setEtime(endTime);
            alarmMsgMoreRequest.setDid(deviceID);
            alarmMsgMoreRequest.setCount(15);
            alarmMsgMoreRequest.setType(0);
            alarmMsgMoreRequest.setKey("");
            alarmMsgMoreRequest.setFilter_tag(new String[]{});
            alarmMsgMoreRequest.setFilter_summary("");
            // Empty or null credentials are sent as "" rather than left unset.
            if (!TextUtils.isEmpty(userName)) {
                alarmMsgMoreRequest.setUsr(userName);
            } else {
                alarmMsgMoreRequest.setUsr("");
            }
            if (!TextUtils.isEmpty(password)) {
                alarmMsgMoreRequest.setPwd(password);
            } else {
                alarmMsgMoreRequest.setPwd("");
            }

            PushMessageUtils.getMoreAlarmMessage(alarmMsgMoreRequest, false, true, new IAlarmMessageCallback() {
                @Override
                public void onFailure(int errorCode, String str) {
                    LogUtil.e("DoorBellMsgTAG", "getMoreAlarmMessage onFailure errorCode = " + errorCode + ", msg: " + str);
                }

                @Override
                public void onSuccess(int result, List<ObjectAlarmMessage> objectAlarmMessageList) {
                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess result = " + result);
                    if (objectAlarmMessageList != null) {
                        LogUtil.e("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess objectAlarmMessageList size = " + objectAlarmMessageList.size());
                        // Sorting newest first means the newest doorbell press schedules its call
                        // first.
                        if (objectAlarmMessageList.size() > 1) {
                            sortList(objectAlarmMessageList);
                        }
                        // A message already stored under the same save ID and device ID is
                        // skipped, so a message returned again for an overlapping window neither
                        // rings nor is stored twice.
                        for (int i = 0; i < objectAlarmMessageList.size(); i++) {
                            ObjectAlarmMessage objectAlarmMessage = objectAlarmMessageList.get(i);
                            int msgDeviceID = objectAlarmMessage.getnDevID();
                            int msgType = objectAlarmMessage.getnAlarmType();
                            long msgSaveID = objectAlarmMessage.getnSaveID();
                            long msgSaveTime = objectAlarmMessage.getLSaveTime();
                            LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess \n"
                                    + "msgDeviceID = " + msgDeviceID + "\n"
                                    + "msgType = " + msgType + "\n"
                                    + "msgSaveID = " + msgSaveID + "\n"
                                    + "msgSaveTime = " + msgSaveTime + "\n"
                                    + "msgAlarmTime: " + objectAlarmMessage.getStrAlarmTime());
                            //查询数据库是否存在这条数据
                            if (DatabaseManager.isAlarmMessageExistQueryBySaveId(msgSaveID, msgDeviceID)) {
                                LogUtil.d("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 数据库已存在 saveID = " + msgSaveID);
                            } else {


                                // Only type 9 messages can open the call UI, and only while no
                                // call is showing and the app is in the foreground.
                                if (msgType == 9) {
                                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess"
                                            + "\nisShowingDoorbellCall = " + isShowingDoorbellCall
                                            + "\nisSwitchBackground = " + isSwitchBackground
                                            + "\nisShowFullScreenCall = " + isShowFullScreenCall);
                                    // Every new type 9 message in this list schedules its own
                                    // delayed task. All use the same 300 ms delay, so they run in
                                    // posting order, and the first one to run sets
                                    // isShowingDoorbellCall for the rest.
                                    if (!isShowingDoorbellCall && !isSwitchBackground) {
                                        //延迟发送界面切换指令
                                        mBaseActivityHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.e("DoorBellMsgTAG", "BaseActivity 有人按门铃 isShowingDoorbellCall = " + isShowingDoorbellCall + "\n"
                                                        + "isSwitchBackground = " + isSwitchBackground + "\n"
                                                        + "msgDeviceID = " + msgDeviceID);
                                                // Checked again because the flags can change during
                                                // the 300 ms delay.
                                                if (!isShowingDoorbellCall && !isSwitchBackground) {
                                                    Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                                                    if (currentActivity != null) {
                                                        if (currentActivity.getClass().equals(MediaPlayerActivity.class)) {
                                                            MediaPlayerActivity mediaPlayerActivity = (MediaPlayerActivity) currentActivity;
                                                            boolean isLivePage = mediaPlayerActivity.isLiveTabSelected();//判断是否为监控页面
                                                            boolean isMultiMode = mediaPlayerActivity.isMultiMode();//判断是否多画面状态
                                                            int currentPlayDeviceID = mediaPlayerActivity.getCurrentPlayDeviceID();
                                                            LogUtil.i("DoorBellMsgTAG", "isLivePage = " + isLivePage + "\n"
                                                                    + "isMultiMode = " + isMultiMode + "\n"
                                                                    + "currentPlayDeviceID = " + currentPlayDeviceID + "\n"
                                                                    + "msgDeviceID = " + msgDeviceID);
                                                            // The only case where no call is shown is when the
                                                            // live tab of MediaPlayerActivity is showing this
                                                            // same device in single view. In that case
                                                            // isShowingDoorbellCall stays false.
                                                            if (isLivePage && !isMultiMode && currentPlayDeviceID == msgDeviceID) {
                                                                //只有正在此设备处于非多画面状态立即退出，其他状态不做任何处理
                                                                LogUtil.e("DoorBellMsgTAG", "正在预览设备：" + currentPlayDeviceID);
                                                                return;
                                                            } else {
                                                                LogUtil.e("DoorBellMsgTAG", "正在预览设备 非多画面 非当前触发门铃的设备 ID：" + currentPlayDeviceID);
                                                            }
                                                        } else {
                                                            LogUtil.e("DoorBellMsgTAG", "currentActivity is not MultiPlayActivity");
                                                        }
                                                    } else {
                                                        LogUtil.e("DoorBellMsgTAG", "currentActivity == null!!");
                                                    }

                                                    // Set before opening either UI, so later tasks for
                                                    // the same list back off.
                                                    isShowingDoorbellCall = true;
                                                    // The full-screen call gets 120000 ms, the same 2
                                                    // minutes that startTimer uses. Otherwise a floating
                                                    // call is shown over the current activity.
                                                    if (isShowFullScreenCall) {
                                                        isStopOperation = true;
                                                        dismissLoadingDialog();
                                                        DoorbellCallActivity.actionStart(BaseActivity.this, deviceInfo, false, false, false, objectAlarmMessage, "", 120000L);
                                                    } else {
                                                        showFloatDoorbellCall(deviceInfo, objectAlarmMessage, currentActivity);
                                                    }
                                                } else {
                                                    LogUtil.e("DoorBellMsgTAG", "BaseActivity isShowingDoorbellCall or isSwitchBackground");
                                                }
                                            }
                                        }, 300);
                                    }
                                }

                                // While in the background, new messages are not stored. Because of
                                // that, a later query whose window still covers them treats them
                                // as new again.
                                if (!isSwitchBackground) {
                                    //后台运行不再保存到数据库
                                    DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(msgDeviceID);
                                    if (deviceInfo != null) {
                                        deviceInfo.setHaveAlarmMessage(true);
                                        DeviceManager.getInstance().updateNewAlarmMsg(deviceInfo.getnDevID(), true);
                                        Activity currentActivity = ActivityManager.getActivityManager().currentActivity();
                                        // The red dot is refreshed only when the home page is the
                                        // current activity.
                                        if (currentActivity != null && currentActivity.getClass().equals(HomePageActivity.class)) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    HomePageActivity homePageActivity = (HomePageActivity) currentActivity;
                                                    homePageActivity.refreshAlarmMsgRedDot(deviceInfo);
                                                }
                                            });

                                        }
                                    } else {
                                        LogUtil.e("DoorBellMsgTAG", "deviceInfo is null");
                                    }
                                    LogUtil.d("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 添加到数据库 saveID = " + msgSaveID + "\n" + "msgSaveTime: " + msgSaveTime);
                                    // Stored even when no matching device is in the list.
                                    DatabaseManager.AddAlarmMessage(objectAlarmMessage);
                                } else {
                                    LogUtil.i("DoorBellMsgTAG", "getMoreAlarmMessage onSuccess 应用当前处于后台运行");
                                }
                            }
                        }
                    } else {
                        LogUtil.d("DoorBellMsgTAG", "没有查询报警消息");
                    }
                }
            });
        } else {
            LogUtil.e("DoorBellMsgTAG", "checkDoorbellLatestMsg can not request data from network or deviceinfo is null");
        }
    }

    /**
     * Sorts by save time, newest first. For example, times 5, 9, 7 become 9, 7, 5. A null entry
     * compares equal to anything.
     */
    private void sortList(List<ObjectAlarmMessage> objectAlarmMessageList) {
        LogUtil.d("DoorBellMsgTAG", "sortList");
        if (objectAlarmMessageList != null && objectAlarmMessageList.size() > 0) {
            Collections.sort(objectAlarmMessageList, new Comparator<ObjectAlarmMessage>() {
                @Override
                public int compare(ObjectAlarmMessage o1, ObjectAlarmMessage o2) {
                    if (o1 != null && o2 != null) {
                        if (o1.getLSaveTime() > o2.getLSaveTime()) {
                            return -1;
                        } else if (o1.getLSaveTime() < o2.getLSaveTime()) {
                            return 1;
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
            });
        }
    }

    public void startPlayBell() {
        LogUtil.e("DoorBellMsgTAG", "startPlayBell");
        // Created once and looped, so repeated calls neither stack players nor restart a ringing
        // bell.
        if (mDoorBellPlayer == null) {
            mDoorBellPlayer = MediaPlayer.create(getApplicationContext(), R.raw.mixkit_marimba_waiting_ringtone_1360);
            mDoorBellPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mDoorBellPlayer.setLooping(true);
        }
        if (!mDoorBellPlayer.isPlaying()) {
            LogUtil.e("DoorBellMsgTAG", "startPlayBell start");
            mDoorBellPlayer.start();
        }
    }

    private void stopPlayBell() {
        LogUtil.e("DoorBellMsgTAG", "stopPlayBell");
        if (mDoorBellPlayer != null) {
            if (mDoorBellPlayer.isPlaying()) {
                LogUtil.e("DoorBellMsgTAG", "stopPlayBell stop");
                mDoorBellPlayer.stop();
            }
        } else {
            LogUtil.e("DoorBellMsgTAG", "startPlayBell mMediaPlayer = null!!");
        }
    }

    /**
     * Clearing the field makes the next startPlayBell create a new player.
     */
    private void releaseBellPlayer() {
        LogUtil.e("DoorBellMsgTAG", "releaseBellPlayer");
        if (mDoorBellPlayer != null) {
            LogUtil.e("DoorBellMsgTAG", "releaseBellPlayer release");
            mDoorBellPlayer.release();
            mDoorBellPlayer = null;
        }
    }

    /**
     * The timer is created once with 120000 ms and 1000 ms, and later calls start the same
     * instance again.
     */
    private void startTimer() {
        if (mDoorbellTimer == null) {
            mDoorbellTimer = new DoorBellCountTimer(this, 2 * 60 * 1000, 1000);
        }
        mDoorbellTimer.start();
    }

    private void cancelTimer() {
        LogUtil.i(TAG, "cancelTimer");
        if (mDoorbellTimer != null) {
            mDoorbellTimer.cancel();
            mDoorbellTimer = null;
        }
    }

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
                    } else {
                        response.close();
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
                                response.close();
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

    /**
     * 检查日历是否存在id = 999999 的事件，该事件代表开通通知
     */
    private boolean checkCalendarEvent() {
        String[] SELECTION_ARGS = new String[]{String.valueOf(999999L)};
        // The cursor is closed on every path; if close itself fails during an exception, that
        // failure is attached as suppressed and the original is rethrown.
        Cursor cursor = getContentResolver().query(CALENDAR_EVENT_URI, null, "_id = ?", SELECTION_ARGS, null);
        if (null != cursor) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            } catch (Throwable th) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        }
        if (null != cursor) {
            cursor.close();
            return false;
        }
        return false;
    }

    /**
     * Returns 1 only when both calendar permissions are granted and an event is found. Without
     * permission no query runs and the result is 0.
     */
    public int getNotificationSwitch() {
        int notificationSwitch = 0;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            if (checkCalendarEvent() || checkOldCalendarEvent()) {
                notificationSwitch = 1;
            }
            LogUtil.d(TAG, "goToIntegral isExist = " + (notificationSwitch != 0));
        } else {
            LogUtil.i(TAG, "goToIntegral without permission");
        }
        LogUtil.d(TAG, "getNotificationSwitch notificationSwitch = " + notificationSwitch);
        return notificationSwitch;
    }

    public boolean isSupportIntegral() {
        if (GlobalConfiguration.sIsSupportIntegral) {
            LogUtil.i(TAG, "isSupportIntegral \nsAPPMode = " + GlobalDefines.sAPPMode + "\nsArea = " + GlobalDefines.sArea + "\nsIsOpenIntegralSwitch = " + GlobalDefines.sIsOpenIntegralSwitch);
            // All three conditions must hold; a null or empty area gives false.
            boolean isSupport = GlobalDefines.sAPPMode == 1 && !TextUtils.isEmpty(GlobalDefines.sArea) && GlobalDefines.sIsOpenIntegralSwitch;
            LogUtil.i(TAG, "isSupportIntegral = " + isSupport);
            return isSupport;
        } else {
            return false;
        }
    }

    /**
     * The token goes into message.obj so callers can later cancel by token. mBaseActivityHandler
     * must be assigned first, or this throws.
     */
    public void postDelay(Runnable r, Object token, long delayMillis) {
        Message message = Message.obtain(mBaseActivityHandler, r);
        message.obj = token;
        mBaseActivityHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Duplicates are dropped and the order is not kept, because of the HashSet. A null array
     * throws.
     */
    public String[] concat(String[] a, String[] b) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(a));
        set.addAll(Arrays.asList(b));
        return set.toArray(new String[]{});
    }

    /**
     * 应用评分
     */
    public void showAppRatingDialog(Context context, int itemId, int did) {
        // All three rating switches are cleared before the dialog shows; only initRatingData sets
        // them again from an ad response.
        SPUtil.setRatingMainSwitch(this, false);
        SPUtil.setRatingCloudReplaySwitch(this, false);
        SPUtil.setRatingGuardSwitch(this, false);
        appRatingDialog = new AppRatingDialog(context, itemId, new AppRatingDialog.OnRatingDialogClickedListener() {
            @Override
            public void onCommitClicked(int level) {
                LogUtil.d(TAG, "onCommitClicked level = " + level);
                // A level of 0 only shows a hint; nothing here dismisses the dialog.
                if (level == 0) {
                    showToast(getResources().getString(R.string.app_rating_tips5), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void goToGooglePlay(String channelUrl) {
                LogUtil.d(TAG, "goToGooglePlay link: " + channelUrl);
                if (!TextUtils.isEmpty(channelUrl)) {
                    Uri uri = Uri.parse(channelUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the launch work even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "go to Google Play exception: " + e.toString());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }
                dismissAppRatingDialog();
            }

            @Override
            public void onCancelClicked() {
                dismissAppRatingDialog();
            }

            @Override
            public void onFAQClicked() {
                startActivity(new Intent(context, CommonQuestionsActivity.class));
                dismissAppRatingDialog();
            }

            @Override
            public void onOnlineServiceClicked(String onLineServiceUrl) {
                // The IM branch leaves the dialog open. If IM is off and the URL is empty, the
                // click does nothing.
                if (ImManager.getInstance(BaseActivity.this).getImSwitch(0, String.valueOf(did))) {
                    onImClick(0, String.valueOf(did), null);
                } else if (!TextUtils.isEmpty(onLineServiceUrl)) {
                    H5PayActivity.actionStart(context, onLineServiceUrl, 6);
                    dismissAppRatingDialog();
                }
            }
        });
        // Uses the same IM check as onOnlineServiceClicked, so the entry is shown exactly when
        // that branch would be taken.
        boolean isIMShow = ImManager.getInstance(this).getImSwitch(0, String.valueOf(did));
        appRatingDialog.setImShow(isIMShow);//是否显示im
        appRatingDialog.show();
    }

    public void dismissAppRatingDialog() {
        if (appRatingDialog != null && appRatingDialog.isShowing()) {
            appRatingDialog.dismiss();
        }
    }

    public void startAdsInfoService() {
        LogUtil.d("AdsInfoService", "startAdsInfoService");
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        int verID = sp.getInt("KEY_AD_VER_ID", 0);
        LogUtil.d("AdsInfoService", "startAdsInfoService verId = " + verID);
        // initTest must run before the params are built: it may rewrite
        // GlobalConfiguration.sIsAssignAdServer and the assigned app and version ids read just
        // below.
        initTest(verID);
        String languageFormServer = OkHttpUtil.getLanguage(this);
        int[] sizeArr = getScreenSize(this);
        double r = (float) (1.0 * sizeArr[1] / sizeArr[0]);
        int size = 20;
        // Picks whichever of 16:9 and 4:3 the height/width ratio is closer to. 1920x1080 portrait
        // gives r≈1.78, so size stays 20; 2048x1536 gives r≈1.33, so size 10. In landscape r drops
        // below 1 (1080/1920≈0.56), which is always closer to 4:3 and gives 10.
        if (Math.abs(r - 16 / 9.0) - Math.abs(r - 4 / 3.0) > 0) {
            size = 10;
        }

        AdRequestParams params = new AdRequestParams();
        params.setAdAppID(GlobalConfiguration.sIsAssignAdServer ? GlobalConfiguration.sAssignAdAppId : GlobalDefines.AD_APP_ID);
        params.setMode(OkHttpUtil.getDarkModeStatusString(this));
        params.setAdVer(4);
        params.setVerID(GlobalConfiguration.sIsAssignAdServer ? GlobalConfiguration.sAssignAdVerId : verID);
        params.setType(40);
        params.setLanguage(languageFormServer);
        params.setSize(size);
        params.setUserID(GlobalDefines.sLoginUserId);
        params.setKernelType("android");
        // Both flags are cleared before the request is sent, so a failed request leaves them
        // false; only a parsed response sets them true again.
        editor.putBoolean("AD_MESSAGE_SHOW", false);
        editor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        editor.apply();
        OkHttpUtil.getAdInfo(params, new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("AdsInfoService", "startAdsInfoService onFailure exception: " + e.toString());
                // A cancelled call reports no failure message.
                if (!call.isCanceled()) {
                    sendFailureMsg();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonStr = null;
                    if (response.body() != null) {
                        // The body can be read only once, and it is consumed here.
                        jsonStr = response.body().string();
                    }
                    if (!TextUtils.isEmpty(jsonStr)) {
                        LogUtil.d("AdsInfoService", "startAdsInfoService onResponse responseData: " + jsonStr);
                        // Success sends 10173 with 10000 and 0 plus the body. Every failure path
                        // goes through sendFailureMsg with 10001 and -1.
                        sendADMsg(10173, 10000, 0, jsonStr);
                    } else {
                        LogUtil.e("AdsInfoService", "startAdsInfoService onResponse responseData is empty");
                        sendFailureMsg();
                    }
                } else {
                    response.close();
                    LogUtil.e("AdsInfoService", "startAdsInfoService onResponse response is failure");
                    sendFailureMsg();
                }
            }

            private void sendFailureMsg() {
                sendADMsg(10173, 10001, -1);
            }
        });
    }

    /**
     * Lowers the stored version id by one, never below 0 (5 becomes 4, 0 stays 0). Nothing is
     * written when editor is null.
     */
    private void handleExceptionVerId(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        if (null != sharedPreferences) {
            int verid = sharedPreferences.getInt("KEY_AD_VER_ID", 0);
            LogUtil.i("AdsInfoService", "handleExceptionVerId verid = " + verid);
            if (verid > 0 && editor != null) {
                editor.putInt("KEY_AD_VER_ID", --verid).apply();
            }
        }
    }

    /**
     * Only takes effect in beta mode with developer options on. Missing test keys fall back to the
     * passed verid and AD_APP_ID, and the assigned server stays off unless KEY_AD_IS_TEST is set.
     */
    private void initTest(int verid) {
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
            SharedPreferences developer_sp = SPUtil.getDeveloperOptionSP(this);
            if (null != developer_sp) {
                int verId = developer_sp.getInt("KEY_AD_VER_ID_TEST", verid);
                int appid = developer_sp.getInt("KEY_AD_APP_ID_TEST", GlobalDefines.AD_APP_ID);
                String host = developer_sp.getString("KEY_AD_HOST_TEST", "http://adserver.example/ad/index-new.php?param=");
                boolean isAssignAdServer = developer_sp.getBoolean("KEY_AD_IS_TEST", false);
                GlobalConfiguration.sIsAssignAdServer = isAssignAdServer;
                GlobalConfiguration.sAssignAdServerIp = host;
                GlobalConfiguration.sAssignAdAppId = appid;
                GlobalConfiguration.sAssignAdVerId = verId;
                LogUtil.d("AdsInfoService", "initTest isAssignAdServer = " + isAssignAdServer
                        + ", verId = " + verId + ", appId = " + appid + ", host = " + host);
            }
        }
    }

    /**
     * Switches are written only when rating data is present; otherwise the stored values stay as
     * they were.
     */
    private void initRatingData(AdResponse adResponse) {
        LogUtil.d("AdsInfoService", "initRatingData");
        if (null != adResponse && null != adResponse.getRatingData()) {
            boolean mainSwitch = adResponse.getRatingData().isMainSwitch();
            boolean cloudReplaySwitch = adResponse.getRatingData().isCloudReplaySwitch();
            boolean guardSwitch = adResponse.getRatingData().isGuardSwitch();
            LogUtil.d("AdsInfoService", "initRatingData mainSwitch = " + mainSwitch
                    + "\ncloudReplaySwitch = " + cloudReplaySwitch + "\nguardSwitch = " + guardSwitch);
            SPUtil.setRatingMainSwitch(this, mainSwitch);
            SPUtil.setRatingCloudReplaySwitch(this, cloudReplaySwitch);
            SPUtil.setRatingGuardSwitch(this, guardSwitch);
        }
    }

    private void initRefillCardAd(AdResponse adResponse, SharedPreferences sp) {
        LogUtil.i(TAG + "_refill", "initRefillCardAd");
        SharedPreferences.Editor editor = sp.edit();
        if (null != adResponse && adResponse.getRefill_card_data() != null) {
            AdResponse.RefillCardData refillCardData = adResponse.getRefill_card_data();
            // Only ad_switch 10 enables the card. Any other value, a null response or missing card
            // data resets the stored fields to the defaults below.
            if (refillCardData.getAd_switch() == 10) {
                editor.putBoolean("IS_SHOW_REFILL_CARD_AD", true);
                editor.putString("REFILL_CARD_AD_JUMPLINK", refillCardData.getJumplink());
                editor.putString("REFILL_CARD_AD_ABROAD_JUMPLINK_INDEX", refillCardData.getAbroadJumplinkIndex());
                editor.putString("REFILL_CARD_AD_ABROAD_JUMPLINK_QUERY", refillCardData.getAbroadJumplinkQuery());
                editor.putString("REFILL_CARD_AD_NAME", refillCardData.getName());
                editor.putInt("REFILL_CARD_AD_OPEN_TYPE", refillCardData.getOpen_type());
                editor.apply();
                return;
            }
        }
        editor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        editor.putString("REFILL_CARD_AD_JUMPLINK", "");
        editor.putString("REFILL_CARD_AD_NAME", getString(R.string.str_iot_card));
        editor.putInt("REFILL_CARD_AD_OPEN_TYPE", 0);
        editor.apply();
    }

    /**
     * Returns the stored card name, or "" if none was ever written. The click listener is only
     * attached when the card is shown.
     */
    public String isShowRefillCardAd(View view, Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        boolean isShowAd = sp.getBoolean("IS_SHOW_REFILL_CARD_AD", false);
        LogUtil.i("AdsInfoService", "run: isShowRefillCardAd -> isShowAd = " + isShowAd);
        if (isShowAd) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRefillCard(context);
                }
            });
        }
        if (isShowAd) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return sp.getString("REFILL_CARD_AD_NAME", "");
    }

    public void clickRefillCard(Context context) {
        // Repeated taps rejected by CanClickUtil.isCanClick(500) do nothing.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        String jumplink;
        if (GlobalDefines.isDomesticAccount()) {//国内
            // Parameters are appended with "&", so the stored link is expected to already carry a
            // query string.
            jumplink = sp.getString("REFILL_CARD_AD_JUMPLINK", "")
                    + "&from_app=" + GlobalDefines.APP_TYPE + "&version=6.4.81&phone_type=1";
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                jumplink = jumplink + "&param=" + OkHttpUtil.get4GParam();
                LogUtil.i("AdsInfoService", "国内 支持签约续费 jumplink: " + jumplink);
            } else {
                LogUtil.i("AdsInfoService", "国内 不支持签约续费 jumplink: " + jumplink);
            }
            //修改流量滚动页服务器地址
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption
                    && GlobalConfiguration.sIsAssign4GServer) {
                // The assigned 4G server only replaces this exact prefix; a link that does not
                // contain it stays unchanged.
                jumplink = jumplink.replace("https://billing.example/card/recharge/index?", GlobalConfiguration.sAssign4GServer);
                LogUtil.i("AdsInfoService", "指定服务器 -> jumplink: " + jumplink);
            }
        } else {//海外
            jumplink = OkHttpUtil.getOverseas4gRechargeUrl(context);
            LogUtil.i("AdsInfoService", "海外 jumplink: " + jumplink);
        }
        GlobalDefines.sIgnoreSwitchBackground = true;
        int opentype = sp.getInt("REFILL_CARD_AD_OPEN_TYPE", 0);
        LogUtil.i("AdsInfoService", "opentype = " + opentype);
        // Customized builds with 4G auto-renew always open in the external browser and ignore the
        // stored open type.
        if (GlobalConfiguration.sIsSupport4GAutoRenew && GlobalConfiguration.sIsCustomized) {
            handleOpenType(context, jumplink, 2);
        } else {
            handleOpenType(context, jumplink, opentype);
        }

    }

    /**
     * 1 opens H5PayActivity, 2 opens the browser only if some activity resolves the intent. Any
     * other value, including the stored default 0, does nothing.
     */
    private void handleOpenType(Context context, String jumplink, int opentype) {
        switch (opentype) {
            case 1:
                H5PayActivity.actionStart(context, jumplink, 13);
                break;
            case 2:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumplink));
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                } else {
                    LogUtil.e("AdsInfoService", "No activity found to handle browser intent");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Blocks on Glide's future, so this must be called off the main thread; Glide rejects get() on
     * the main thread. The time-based signature forces a fresh download instead of a cached copy.
     */
    private String saveImage(SharedPreferences sp, String imageUrl) throws ExecutionException, InterruptedException {
        String oldPath = sp.getString("REFILL_CARD_AD_IMAGE_URL", "");
        // The previous image is deleted before the download, so if the download throws, no image
        // file remains. Storing the returned path is left to the caller.
        if (!oldPath.isEmpty()) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                boolean deleteResult = oldFile.delete();
                LogUtil.i("AdsInfoService", "saveImage deleteResult = " + deleteResult);
            }
        }

        LogUtil.e("AdsInfoService", "saveImage" + " url: " + imageUrl);

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .signature(new ObjectKey(System.currentTimeMillis()));
        File file = Glide.with(this).asFile().load(imageUrl).apply(options).submit().get();

        return file.getAbsolutePath();
    }

    /**
     * Returns {width, height} in pixels for the current orientation.
     */
    private int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        int[] size = new int[2];
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    private void parseAdInfo(String jsonStr) {
        LogUtil.d("AdsInfoService", "parseAdInfo");
        if (TextUtils.isEmpty(jsonStr)) return;
        Gson gson = new Gson();
        AdResponse adResponse = null;
        SharedPreferences mSharePreferences = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor mEditor = mSharePreferences.edit();
        try {
            // A parse failure leaves adResponse null, so after hiding the list the method returns
            // at the null check below.
            adResponse = gson.fromJson(jsonStr, AdResponse.class);
        } catch (Exception e) {
            LogUtil.e("AdsInfoService", "parseAdInfo fromJson catch exception: " + e.toString());
            mEditor.putBoolean("AD_LIST_SHOW", false);
            mEditor.apply();
        }

        if (adResponse == null) {
            LogUtil.e("AdsInfoService", "parseAdInfo adResponse is null");
            return;
        }
        LogUtil.d("AdsInfoService", "parseAdInfo adResponse: " + adResponse.toString());
        // Refill card and rating data are applied before the result code is checked, so they take
        // effect even when result is non-zero.
        initRefillCardAd(adResponse, mSharePreferences);
        initRatingData(adResponse);

        // The version id from the response is stored whatever the result code is.
        mEditor.putInt("KEY_AD_VER_ID", adResponse.getNow_ver_id());
        mEditor.apply();

        if (adResponse.getResult() == 0) {
            List<AdResponse.AdInfo> adInfoList = adResponse.getData();
            if (adInfoList == null || adInfoList.isEmpty()) return;
            // Types other than 10, 20 and 30 are skipped. Several type 20 entries overwrite each
            // other, so the last one wins.
            for (int i = 0; i < adInfoList.size(); ++i) {
                AdResponse.AdInfo adInfo = adInfoList.get(i);
                int adType = adInfo.getType();
                if (adType == 10) {//启动广告
                    saveLaunchAD(adInfo, mSharePreferences, mEditor);
                    continue;
                }
                if (adType == 20) {//信息类
                    String title = adInfo.getTitle();
                    String content = adInfo.getContent();
                    mEditor.putBoolean("AD_MESSAGE_SHOW", true);
                    mEditor.putString("AD_MESSAGE_TITLE", title);
                    mEditor.putString("AD_MESSAGE_CONTENT", content);
                    mEditor.apply();
                    continue;
                }
                if (adType == 30) {//列表底部广告
                    saveListBottomAD(adInfo, mSharePreferences, mEditor);
                }
            }
        } else {
            // Only -1002 enables the list; -1003 to -1005 disable it; any other non-zero code
            // leaves AD_LIST_SHOW unchanged.
            if (adResponse.getResult() == -1002) {
                mEditor.putBoolean("AD_LIST_SHOW", true).apply();
            } else if (adResponse.getResult() == -1003) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            } else if (adResponse.getResult() == -1004) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            } else if (adResponse.getResult() == -1005) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            }
        }
    }

    /**
     * Hides both the ad list and the refill card after a failed ad request.
     */
    private void handleGetAdInfoFailure() {
        SharedPreferences mSharePreferences = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor mEditor = mSharePreferences.edit();
        mEditor.putBoolean("AD_LIST_SHOW", false);
        mEditor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        mEditor.apply();
    }

    /**
     * Downloads the launch ad images off the main thread, then stores the paths and settings in
     * the given editor. AD_LAUNCH_FILE_PATH is taken only from the first image, so it is never
     * written when the list is null or empty.
     */
    private void saveLaunchAD(AdResponse.AdInfo adInfo, SharedPreferences sp,
                              SharedPreferences.Editor editor) {
        LogUtil.d("AdsInfoService", "saveLaunchAD");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int frequency = adInfo.getFrequency();
                    int duration = adInfo.getDuration();
                    ArrayList<String> imagesList = adInfo.getImage();

                    ArrayList<String> filePaths = new ArrayList<>();
                    if(imagesList != null){
                        for (int i = 0; i < imagesList.size(); i++){
                            String filePath = saveImage(sp, imagesList.get(i));
                            filePaths.add(filePath);
                            LogUtil.i("AdsInfoService", "saveLaunchAD list filePath: " + filePath);
                            if(i == 0){
                                editor.putString("AD_LAUNCH_FILE_PATH", filePath);
                            }
                        }
                    }

                    editor.putInt("AD_LAUNCH_FREQUENCY", frequency);
                    editor.putInt("AD_LAUNCH_DURATION", duration);
                    editor.putString("AD_LAUNCH_FILE_URI_LIST", new JSONArray(imagesList).toString());
                    editor.putString("AD_LAUNCH_FILE_PATH_LIST", new JSONArray(filePaths).toString());
                    editor.apply();
                } catch (ExecutionException e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch ExecutionException: " + e.toString());
                    handleExceptionVerId(sp, editor);
                } catch (InterruptedException e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch InterruptedException: " + e.toString());
                    handleExceptionVerId(sp, editor);
                } catch (Exception e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch Exception: " + e.toString());
                    handleExceptionVerId(sp, editor);
                }
            }
        }).start();
    }

    /**
     * Same download flow as saveLaunchAD, for the list-bottom ad. Success sets AD_LIST_SHOW to
     * true, and every failure sets it to false.
     */
    private void saveListBottomAD(AdResponse.AdInfo adInfo, SharedPreferences sp,
                                  SharedPreferences.Editor editor) {
        LogUtil.d("AdsInfoService", "saveListBottomAD");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> imagesList = adInfo.getImage();

                    ArrayList<String> filePaths = new ArrayList<>();

                    if(imagesList != null){
                        LogUtil.i("AdsInfoService", "saveListBottomAD images: " + imagesList.toString());
                        for (int i = 0; i < imagesList.size(); i++){
                            String filePath = saveImage(sp, imagesList.get(i));
                            filePaths.add(filePath);
                            LogUtil.i("AdsInfoService", "saveListBottomAD list filePath: " + filePath);
                        }
                    }

                    LogUtil.i("AdsInfoService", "saveListBottomAD filePaths: " + filePaths.toString());

                    String link = adInfo.getLink();
                    ArrayList<Integer> jumpType = adInfo.getJumptype();
                    ArrayList<String> jumpLink = adInfo.getJumplink();
                    int duration = adInfo.getDuration();

                    LogUtil.i("AdsInfoService", "saveListBottomAD link: " + link);
                    // A null jump type or jump link list throws here and lands in the generic
                    // catch, which hides the list ad.
                    LogUtil.i("AdsInfoService", "saveListBottomAD jumpType: " + jumpType.toString());
                    LogUtil.i("AdsInfoService", "saveListBottomAD jumpLink: " + jumpLink.toString());
                    LogUtil.i("AdsInfoService", "saveListBottomAD duration = " + duration);

                    editor.putBoolean("AD_LIST_SHOW", true);
                    editor.putInt("AD_LIST_SHOW_DURATION", adInfo.getDuration());
                    editor.putString("AD_LIST_FILE_URI_LIST", new JSONArray(imagesList).toString());
                    editor.putString("AD_LIST_FILE_PATH_LIST", new JSONArray(filePaths).toString());
                    editor.putString("AD_LIST_LINK", link);
                    editor.putString("AD_LIST_JUMP_TYPE_LIST", new JSONArray(jumpType).toString());
                    editor.putString("AD_LIST_JUMP_LINK_LIST", new JSONArray(jumpLink).toString());
                    editor.apply();
                } catch (ExecutionException e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch ExecutionException: " + e.toString());
                    // The editor is shared with the try block. This apply also commits any keys
                    // put before the exception, and the later put of false overrides the earlier
                    // true.
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                } catch (InterruptedException e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch InterruptedException: " + e.toString());
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                } catch (Exception e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch Exception: " + e.toString());
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                }
            }
        }).start();
    }

    /**
     * Builds the pay request for a new cloud storage purchase. Oversea builds first check Google
     * Play billing and send iapVer 1 when it is available, otherwise 0. Other builds always send
     * 0.
     */
    public void goToNewCloudStoragePurchasePage(Activity activity, int deviceID){
        LogUtil.i("CloudClicked", "goToNewCloudStoragePurchasePage deviceID = " + deviceID);
        if(GlobalDefines.canRequestDataFromNetwork(this)){
            H5PayInfo h5PayInfo = new H5PayInfo();
            h5PayInfo.setJumpLevel(2);
            h5PayInfo.setNewCloudStorage(true);
            h5PayInfo.setRenew(false);
            h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
            h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
            h5PayInfo.setType("new-disk");
            h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
            h5PayInfo.setRenewID(0);
            h5PayInfo.setDid(deviceID);

            if(GlobalConfiguration.sIsOversea){
                // 是否支持google支付
                showLoadingDialog(false, "", null);
                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                    @Override
                    public void onAvailableCallback(boolean isAvailable, int responseCode) {
                        LogUtil.d("CloudClicked", "startGetNewCloudStoragePayLink onAvailableCallback available = " +
                                isAvailable + ", responseCode = " + responseCode);
                        // The billing callback's result is applied through mBaseActivityHandler.
                        // Its dialog is dismissed before startGetH5PayLink shows its own.
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                h5PayInfo.setIapVer(isAvailable ? 1 : 0);
                                startGetH5PayLink(activity, h5PayInfo);
                            }
                        });
                    }
                });
            } else {
                h5PayInfo.setIapVer(0);
                startGetH5PayLink(activity, h5PayInfo);
            }
        } else {
            showToast(getString(R.string.str_network_error), 0);
        }
    }

    /**
     * Cancelling the loading dialog cancels the request. Every failure path checks
     * call.isCanceled(), so a cancelled request does not touch the dialog a second time.
     */
    private void startGetH5PayLink(Activity activity, H5PayInfo h5PayInfo) {
        LogUtil.d("CloudClicked", "startGetH5PayLink");
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5PayLink();
            }
        });
        OkHttpUtil.getH5PayLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e("CloudClicked", "getH5PayLink onFailure exception: " + e.toString());
                if(!call.isCanceled()){
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                LogUtil.d("CloudClicked", "getH5PayLink onResponse");
                if(response.isSuccessful()){
                    String responseData = null;
                    if(response.body() != null){
                        // The body can be read only once, so it is kept in responseData.
                        responseData = response.body().string();
                    }
                    if(!call.isCanceled() && !TextUtils.isEmpty(responseData)){
                        LogUtil.d("CloudClicked", "getH5PayLink onResponse responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            // Both result and error_code must be 0. A missing link or google_link
                            // throws JSONException and is handled as failure code -1.
                            if(result == 0 && errorCode == 0){
                                String link = jsonObject.getString("link");
                                String googleLink = jsonObject.getString("google_link");
                                // The Google Play link is stored before the page opens, on the
                                // worker thread that runs the callback.
                                SPUtil.setGooglePlayPaymentLink(activity, googleLink);
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        H5PayActivity.actionStart(activity, link, 10);
                                    }
                                });
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("CloudClicked", "getH5PayLink onResponse catch exception: " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        if(!call.isCanceled()){
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    response.close();
                    if(!call.isCanceled()){
                        sendFailureMsg(-1);
                    }
                }
            }

            // Every failure only dismisses the loading dialog, whatever the code.
            private void sendFailureMsg(int errorCode) {
                if(mBaseActivityHandler != null){
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    public void startGoToDeviceSettingPage(DeviceInfo deviceInfo, int settingType, BaseActivity activity) {
        LogUtil.d("login_setting_tag", "startGoToDeviceSettingPage settingType = " + settingType);
        if (deviceInfo != null) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGoToDeviceSettingPage();
                }
            });
            // Each start and stop increments the ID. The value handed to a running thread then no
            // longer equals mLoginID once that thread has been replaced or cancelled.
            mLoginID++;
            mLoginThread = new LoginThread(mLoginID, deviceInfo, settingType, activity);
            mLoginThread.start();
        } else {
            LogUtil.e("login_setting_tag", "startGoToDeviceSettingPage deviceInfo is null!!");
        }
    }

    private void stopGoToDeviceSettingPage() {
        mLoginID++;
        if (mLoginThread != null) {
            mLoginThread.interrupt();
        }
    }

    /**
     * Sends action 0 for the private mode setting on a worker thread. Only a result of 256 counts
     * as success, and only devices whose login version is 3 or higher then go on to the
     * configuration thread. With 256 and a lower version, nothing further happens.
     */
    private void exitPrivateMode(DeviceInfo deviceInfo, LoginHandle loginHandle, int settingType, BaseActivity activity, DeviceConfigInfo deviceConfigInfo) {
        LogUtil.d("login_setting_tag", "exitPrivateMode() called");
        showLoadingDialog(false, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo privateModeInfo = new PrivateModeInfo();
                privateModeInfo.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(deviceInfo, loginHandle, privateModeInfo);
                LogUtil.d("login_setting_tag", "exitPrivateMode result = " + result);
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (result == 256) {
                            if (loginHandle.getVersion() >= 3) {
                                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        stopDeviceConfigureManagerThread();
                                    }
                                });
                                startDeviceConfigureManagerThread(deviceInfo, loginHandle, settingType, activity, deviceConfigInfo);
                            }
                        } else {
                            showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    private void startDeviceConfigureManagerThread(DeviceInfo deviceInfo, LoginHandle loginHandle, int settingType, BaseActivity activity, DeviceConfigInfo deviceConfigInfo) {
        LogUtil.i("login_setting_tag", "startDeviceConfigureManagerThread");
        if (deviceInfo != null) {
            // The AI human detect config and the V60 flag are reset before the thread starts, so
            // results from a previous fetch are not taken as this one's.
            if (GlobalDefines.sDeviceConfigure != null) {
                GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
            }
            mGetDeviceConfigureManagerThreadID++;
            GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = false;
            mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mGetDeviceConfigureManagerThreadID, deviceInfo, loginHandle, settingType, activity, deviceConfigInfo);
            mGetDeviceConfigureManager.start();
        } else {
            LogUtil.i("login_setting_tag", "startDeviceConfigureManagerThread deviceInfo is null!!");
        }
    }

    /**
     * Same ID scheme as stopGoToDeviceSettingPage. The thread reference is kept, unlike in
     * stopSetPanoThread.
     */
    private void stopDeviceConfigureManagerThread() {
        LogUtil.i("login_setting_tag", "stopDeviceConfigureManagerThread");
        mGetDeviceConfigureManagerThreadID++;
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
    }

    /**
     * Incrementing the ID makes any thread started earlier hold an outdated value. The old thread
     * is not interrupted here.
     */
    public void startSetPanoThread(Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, DeviceConfigInfo deviceConfigInfo, Bundle bundle){
        mSetPanoThreadID++;
        mSetPanoThread = new SetPanoThread(mSetPanoThreadID, handler, deviceInfo, loginHandle, deviceConfigInfo, bundle);
        mSetPanoThread.start();
    }

    public void stopSetPanoThread() {
        mSetPanoThreadID++;
        if (mSetPanoThread != null) {
            mSetPanoThread.interrupt();
            // Cleared so that a second stop does not interrupt the finished thread again.
            mSetPanoThread = null;
        }
    }

    private boolean isSupportCustomAlarmAudio(LoginHandle loginHandle) {
        // Touch alarm values 1 and 3 are the two that allow custom alarm audio.
        return loginHandle.getTouchAlarm() == 1 || loginHandle.getTouchAlarm() == 3;
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the dimen does not exist, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Parses scanned JSON into scanner type, device ID and code type. Empty input, unparsable
     * JSON, a missing field or an unknown type keeps the defaults (6, 0, "new_cloud_free") for
     * everything not yet assigned. Example: {"type":"disk","ver":1} gives scanner 2, device 0,
     * "disk". With ver 2 and device_id 5, it gives scanner 6, device 5, "new_cloud_free".
     */
    public void goToScanExchangeCode(Context context, String result, int requestCode) {
        String codeType = "new_cloud_free";
        int scannerType = 6;
        int deviceID = 0;
        if(!TextUtils.isEmpty(result)){
            LogUtil.i("exchange_code_tag", "goToScanExchangeCode checkPermissionCamera data: " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if(type.equals("disk")){
                    int ver = jsonObject.getInt("ver");
                    if(ver > 1){
                        // For ver above 1 a missing device_id leaves deviceID at 0. A ver below 1
                        // keeps every default.
                        deviceID = jsonObject.getInt("device_id");
                    } else if(ver == 1){
                        codeType = "disk";
                        scannerType = 2;
                    }
                } else if(type.equals("summary")){
                    // the scanner type switches even if the device id cannot be read
                    scannerType = 7;
                    deviceID = jsonObject.getInt("device_id");
                    // Assigned after device_id, so it stays "new_cloud_free" when that read
                    // throws.
                    codeType = "ai_free";
                }
            } catch (JSONException e) {
                LogUtil.e("exchange_code_tag", "goToScanExchangeCode checkPermissionCamera catch exception: " + e.toString());
            }
        }
        LogUtil.i("exchange_code_tag", "goToScanExchangeCode scannerType = " + scannerType + ", deviceId = " +
                deviceID + ", codeType: " + codeType);
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("KEY_SCANNER_TYPE", scannerType);
        intent.putExtra("KEY_EXCHANGE_DEVICE_ID", deviceID);
        intent.putExtra("KEY_QR_CODE_TYPE", codeType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * From API 35 the app draws behind the system bars, so the root view is padded by the inset
     * sizes. The whole padding is replaced each time, and left padding is always 0.
     */
    public void setRootViewPaddingVerticalForAndroid15(View view, boolean needSetTopPadding, boolean needSetBottomPadding){
        if(Build.VERSION.SDK_INT >= 35 && view != null){
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    mStatusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;// 上边状态栏的高度
                    mNavBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;// 底部导航栏的高度
                    mNavBarWidth = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).left;// 左边导航栏的宽度
                    // Left and right navigation bar widths are summed, since landscape puts the
                    // bar on either side. Example: left 0 and right 48 give 48.
                    mNavBarWidth += insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right;// 右边导航栏的宽度
                    LogUtil.d(TAG, "onApplyWindowInsets: \nmStatusHeight = " + mStatusHeight +
                            "\nmNavBarHeight = " + mNavBarHeight + "\nmNavBarWidth = " + mNavBarWidth);

                    // 设置 view 的padding不遮挡系统栏
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape, needSetBottomPadding controls the right padding and the
                        // top padding is dropped. In portrait, the top uses the status bar height
                        // and the bottom the navigation bar height.
                        int right = needSetBottomPadding ? mNavBarWidth : 0;
                        view.setPadding(0, 0, right, 0);
                    } else {
                        int top = needSetTopPadding ? mStatusHeight : 0;
                        int bottom = needSetBottomPadding ? mNavBarHeight : 0;
                        view.setPadding(0, top, 0, bottom);
                    }

                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }
    }

    public void setStatusBarTextColor(View view, boolean isBlackText){
        // Only acts on API 35 or later. Older versions keep the current status bar text color.
        if(Build.VERSION.SDK_INT >= 35 && view != null){
            WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(view);
            if (windowInsetsController != null) {
                // true 时状态栏字体为黑色
                windowInsetsController.setAppearanceLightStatusBars(isBlackText);
            }
        }
    }

    public void setRootViewBackgroundDrawable(int drawableRes){
        // Both setters do nothing until binding is set.
        if(binding != null){
            binding.getRoot().setBackground(getResources().getDrawable(drawableRes));
        }
    }

    public void setRootViewBackgroundColor(int colorRes){
        if(binding != null){
            binding.getRoot().setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void notifyImDialog(){
        // Refreshes only a dialog that is currently showing. A hidden or absent dialog is left
        // untouched.
        if(imSelectDeviceDialog != null && imSelectDeviceDialog.isShowing()){
            imSelectDeviceDialog.refreshData();
        }
    }//剩余接听时长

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

    /**
     * Logs in to the device for a settings screen, making up to three attempts. On the 256 result
     * it hands over to the private-mode prompt or to the configuration fetch. Otherwise it reports
     * failure on the UI thread.
     */
    private class LoginThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mLoginThreadID = 0;
        private LoginHandle mLoginHandle = null;
        private DeviceInfo mDeviceInfo = null;
        private int mSettingType = 0;

        public LoginThread(int nLoginThreadID, DeviceInfo deviceInfo, int settingType, BaseActivity baseActivity) {
            this.mLoginThreadID = nLoginThreadID;
            this.mDeviceInfo = deviceInfo;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void run() {
            InfoCollectManager.clearLoginConditionsInfo();
            LogUtil.i("login_setting_tag", "LoginThread mLoginThreadID = " + mLoginThreadID + "\nmLoginID = " + mLoginID);
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                DeviceConfigInfo deviceConfigInfo;
                boolean isZone0 = false;
                for (int i = 0; i < 3; i++) {
                    // Checked before every attempt so a superseded login does not start another
                    // blocking call.
                    if (mLoginID != mLoginThreadID) {
                        break;
                    }
                    // P2P is used only while the device is offline on MQ
                    boolean isP2p = (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isZone0)
                            && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel());
                    // Reports whether this attempt goes over P2P or MQ.
                    ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isP2p ? "当前为P2P" : "当前为MQ"));
                    LogUtil.i("login_setting_tag", "LoginThread settingLogin");
                    // Protocol version 5 and above over MQ returns the configuration together with
                    // the handle. Passing it on lets DeviceConfigureManagerThread skip its own
                    // fetch.
                    if (mDeviceInfo.getPver() >= 5 && !isP2p) {
                        LoginHelper.DeviceConfigInfoAndLoginHandle result = Functions.settingLoginFromMq(baseActivity, mDeviceInfo);
                        deviceConfigInfo = result.getDeviceConfigInfo();
                        mLoginHandle = result.getLoginHandle();
                    } else {
                        if (isP2p) {
                            mLoginHandle = Functions.settingByP2PLogin(baseActivity, mDeviceInfo);
                        } else {
                            mLoginHandle = Functions.settingLogin(baseActivity, mDeviceInfo);
                        }
                        deviceConfigInfo = null;
                    }

                    // The login call blocks, so the generation is checked again here. A result
                    // that arrives after a newer login started is dropped without a toast.
                    if (mLoginID != mLoginThreadID) {
                        dismissLoadingDialog();
                        return;
                    }
                    if (mLoginHandle != null) {
                        if (mLoginHandle.getnResult() == 256) {
                            LogUtil.d("login_setting_tag", "LoginThread 登录成功");
                            // Records that the P2P route worked for this device, but only when the
                            // forced P2P attempt succeeded.
                            if (isZone0) {
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            if (mBaseActivityHandler != null) {
                                DeviceConfigInfo finalDeviceConfigInfo = deviceConfigInfo;
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An old-platform device still on admin with an empty
                                        // password is not taken into settings.
                                        if (mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(mLoginHandle.getStrUsername()) && "".equals(mLoginHandle.getStrPassword())) {
                                            LogUtil.e("login_setting_tag", "pwd empty");
                                            showToast(R.string.str_operation_failed);
                                            dismissLoadingDialog();
                                        } else {
                                            if (GlobalDefines.isSupportPrivateMode(mLoginHandle) && GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode())) {
                                                LogUtil.e("login_setting_tag", "Private Mode");
                                                dismissLoadingDialog();
                                                // Private mode is on: the loading dialog is
                                                // dismissed first so the prompt is visible. Confirm
                                                // leaves private mode before continuing, and cancel
                                                // leaves everything closed.
                                                mPrivateModeTipsDialog = new CommonBottomDialog(baseActivity)
                                                        .setContentText(R.string.private_mode_opening_tips)
                                                        .setCancelText(R.string.str_cancel)
                                                        .setConfirmText(R.string.str_confirm)
                                                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                                            @Override
                                                            public void onClickConfirm() {
                                                                mPrivateModeTipsDialog.dismiss();
                                                                exitPrivateMode(mDeviceInfo, mLoginHandle, mSettingType, baseActivity, finalDeviceConfigInfo);
                                                            }

                                                            @Override
                                                            public void onClickCancel() {

                                                            }
                                                        });
                                                mPrivateModeTipsDialog.show();
                                            } else {
                                                // Cancelling the loading dialog stops the
                                                // configuration thread through its generation
                                                // counter.
                                                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                                    @Override
                                                    public void onCancel() {
                                                        stopDeviceConfigureManagerThread();
                                                    }
                                                });
                                                startDeviceConfigureManagerThread(mDeviceInfo, mLoginHandle, mSettingType, baseActivity, finalDeviceConfigInfo);
                                            }
                                        }
                                    }
                                });
                            }
                            // Success ends the thread here, so the failure toast below is never
                            // posted.
                            return;
                        } else if (mLoginHandle.getnResult() == 1103) {  // 登录失败，公钥过期
                            LogUtil.d("login_setting_tag", "LoginThread 新平台设备登录失败，公钥过期");
                            // Result 1103 triggers a fresh device key fetch over HTTP. This thread
                            // waits for it, then the loop retries with whatever key is set on
                            // mDeviceInfo. If no key came back, the retry uses the old one.
                            if (mDeviceInfo != null && mLoginID == mLoginThreadID) {
                                LockObj lockObj = new LockObj();
                                OkHttpUtils.getDevicePKey(mDeviceInfo.getnDevID(), new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogUtil.d("login_setting_tag", "LoginThread-getDevicePKey-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                        // Both callbacks release the lock, so the wait ends as
                                        // soon as the request finishes either way.
                                        lockObj.notifyUnlock();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.d("login_setting_tag", "LoginThread-getDevicePKey-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        if (pKey != null && mDeviceInfo != null) {
                                            mDeviceInfo.setpKey(pKey);
                                        }
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // Waits at most 30 s (30 * 1000 ms). After that the retry goes
                                // ahead even if the request never answered.
                                lockObj.waitLock(30 * 1000);
                            }
                        } else {
                            // For version 5+ devices offline on MQ, each other failure flips
                            // between the normal route and forced P2P. With three attempts that
                            // gives normal, P2P, normal. In any other case the next attempt
                            // returns to the normal route.
                            if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())) {
                                isZone0 = !isZone0;
                            } else if (isZone0) {
                                isZone0 = false;
                            }
                        }
                    }
                }
                // Only logged. The failure toast below is posted for every way out of the loop.
                if (mLoginHandle == null || mLoginHandle.getnResult() == -257) {
                    LogUtil.i("login_setting_tag", "LoginThread 登录失败 error code -257");
                }
                // Reached after three failed attempts, and also when the loop breaks because the
                // login was superseded.
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.str_operation_failed);
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        }
    }

    private class SetPanoThread extends Thread {

        private String TAG = "SetPanoThread";
        private int mThreadId = 0;
        private DeviceInfo mDeviceInfo = null;
        private LoginHandle mLoginHandle = null;
        private Handler mHandler = null;
        /**
         * At most two passes, each able to log in again.
         */
        private int runCount = 2;
        private DeviceConfigInfo mDeviceConfigInfo;
        private Bundle mBundle;

        public SetPanoThread(int threadId, Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, DeviceConfigInfo deviceConfigInfo, Bundle bundle) {
            mThreadId = threadId;
            mHandler = handler;
            mDeviceInfo = deviceInfo;
            mLoginHandle = loginHandle;
            mDeviceConfigInfo = deviceConfigInfo;
            mBundle = bundle;
        }

        @Override
        public void run() {
            Message message = mHandler.obtainMessage();
            // Receivers tell this result apart by what. arg1/arg2 start as the generic failure so
            // that the first pass runs.
            message.what = 0x27C3;
            message.arg1 = 10001;
            message.arg2 = -257;
            // The loop repeats only while the result is still the generic failure -257 and
            // attempts remain, so any other failure code stored in arg2 ends it at once and is
            // reported as is. Success sets both args to 10000, which also ends it.
            while (message.arg1 == 10001 && message.arg2 == -257 && runCount > 0) {
                LogUtil.d(TAG, "SetPanoThread-run: arg1=" + message.arg1 + ",arg2=" + message.arg2 + ",runCount=" + runCount);

                runCount -= 1;
                // An existing handle is reused only if its login result is 256. Otherwise a new
                // login is attempted.
                if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                    try {
                        // If the login throws, mLoginHandle keeps its previous value, and the
                        // failure branch at the end reports that value's result.
                        mLoginHandle = Functions.SettingLogin(mDeviceInfo, activity());
                    } catch (Exception e) {
                        LogUtil.e(TAG, "SetPanoThread-run: SettingLogin e=" + e);
                    }
                }
                LogUtil.d(TAG, "SetPanoThread-run: mLoginHandle=" + mLoginHandle);
                // A newer thread changes mSetPanoThreadID, so this superseded thread returns
                // without sending any message. The same check follows every device call below.
                if (mThreadId != mSetPanoThreadID || interrupted())
                    return;
                if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {
                    LogUtil.d(TAG, "SetPanoThread-run: version=" + mLoginHandle.getVersion());
                    // The device configuration is fetched only until one fetch returns 256. After
                    // that, the same object, with any changes already made to it, is reused on
                    // later passes.
                    if (mDeviceConfigInfo == null || mDeviceConfigInfo.getnResult() != 256)
                        mDeviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(mDeviceInfo, mLoginHandle);

                    if (mThreadId != mSetPanoThreadID || interrupted())
                        return;
                    // -276 drops the login handle, and arg2 stays -257, so the next pass logs in
                    // again. If no attempts remain, the caller gets 10001/-257.
                    if (mDeviceConfigInfo != null && mDeviceConfigInfo.getnResult() == -276) {
                        mLoginHandle = null;
                    } else if (mDeviceConfigInfo != null && mDeviceConfigInfo.getnResult() == 256) {
                        boolean reSet = false;
                        AlarmConfigInfo alarmConfigInfo = mDeviceConfigInfo.getAlarmInfo();
                        if (alarmConfigInfo == null) LogUtil.e(TAG, "SetPanoThread-run: alarmConfigInfo=null");
                        else {
                            LogUtil.d(TAG, "SetPanoThread-run: alarmConfigInfo=" + mDeviceConfigInfo.getAlarmInfo().toString());
                            if (!alarmConfigInfo.isbMainAlarmSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 布撤防");
                                reSet = true;
                                alarmConfigInfo.setbMainAlarmSwitch(true);
                            }
                            if (!alarmConfigInfo.isbMotionAlarmSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 移动侦测报警");
                                reSet = true;
                                alarmConfigInfo.setbMotionAlarmSwitch(true);
                            }
                            if (alarmConfigInfo.getCustomAlarmTimeNumber() != 0) {
                                LogUtil.d(TAG, "SetPanoThread-run: 时间段全天报警");
                                reSet = true;
                                alarmConfigInfo.setCustomAlarmTimeNumber(0);
                            }
                            // Every alarm area is forced to 1. The log line is written only if no
                            // earlier alarm change was made, though reSet is set on every changed
                            // area.
                            for (int i = 0; i < alarmConfigInfo.getAlarmAreaList().size(); i++) {
                                if (alarmConfigInfo.getAlarmAreaList().get(i) != 1) {
                                    if (!reSet)
                                        LogUtil.d(TAG, "SetPanoThread-run: 全区域报警");
                                    reSet = true;
                                    alarmConfigInfo.getAlarmAreaList().set(i, 1);
                                }
                            }
                            if (!alarmConfigInfo.isbAlarmVoiceSwitch()) {
                                LogUtil.d(TAG, "SetPanoThread-run: 提示音");
                                reSet = true;
                                alarmConfigInfo.setbAlarmVoiceSwitch(true);
                            }

                            if (reSet) {
                                AlarmConfigInfo alarmConfigInfo3 = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, mLoginHandle);
                                if (alarmConfigInfo3 != null)
                                    LogUtil.d(TAG, "SetPanoThread-run: setAlarmConfig=" + alarmConfigInfo3);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (alarmConfigInfo3 != null && alarmConfigInfo3.getnResult() == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (alarmConfigInfo3 != null && alarmConfigInfo3.getnResult() == 256) {

                                } else {
                                    // A null reply keeps -257 and allows another pass. A real
                                    // error code stops the loop and is reported to the caller.
                                    message.arg1 = 10001;
                                    message.arg2 = alarmConfigInfo3 == null ? -257 : alarmConfigInfo3.getnResult();
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        if (isSupportCustomAlarmAudio(mLoginHandle) && mDeviceConfigInfo.getDeviceXParam() != null) {
                            LogUtil.d(TAG, "SetPanoThread-run: DeviceXParam=" + mDeviceConfigInfo.getDeviceXParam().toString());
                            if (mDeviceConfigInfo.getDeviceXParam().getnSpeechPlayerType() != 1) {
                                LogUtil.d(TAG, "SetPanoThread-run: 提示音类型");
                                AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                                LockObj lockObj = new LockObj();
                                RemoteConfigUtils.StartSendCustomAlarmAudio(mLoginHandle, 1, "", new RemoteConfigUtils.OnResponseCallBack() {
                                    @Override
                                    public void onResponse(int resultCode, int statusCode) {
                                        // Only resultCode 0 counts as success; statusCode is
                                        // ignored.
                                        atomicBoolean.set(resultCode == 0);
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // The wait gives up after 5000 ms. If the callback has not arrived
                                // by then, the flag is still false and the pass counts as a -257
                                // failure.
                                lockObj.waitLock(5000L);
                                if (!atomicBoolean.get()) {
                                    message.arg1 = 10001;
                                    message.arg2 = -257;
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }

                        // Light timer support alone enters this block, whatever the alarm warn
                        // switch is, but only with white light info to change.
                        if (mDeviceConfigInfo != null && mDeviceConfigInfo.getWhiteLightInfo() != null && (GlobalDefines.isSupportLightTimer(mLoginHandle) || mDeviceConfigInfo.getWhiteLightInfo().getAlarmWarnSwitch() != 0)) {
                            reSet = false;
                            LogUtil.d(TAG, "SetPanoThread-run: whiteLightInfo=" + mDeviceConfigInfo.getWhiteLightInfo().toString());
                            WhiteLightConfigInfo whiteLightInfo = mDeviceConfigInfo.getWhiteLightInfo();
                            if (whiteLightInfo.getDefaultAction() != 0) {
                                LogUtil.d(TAG, "SetPanoThread-run: 灯自动");
                                reSet = true;
                                whiteLightInfo.setDefaultAction(0);
                            }
                            // When there is more than one action entry, or the first one is not
                            // 10, only the first entry is set to 10 and the total becomes 1.
                            if (!whiteLightInfo.getActionData().isEmpty() && (whiteLightInfo.getActionData().size() > 1 || whiteLightInfo.getActionData().get(0).getAction() != 10)) {
                                LogUtil.d(TAG, "SetPanoThread-run: 关闭定时开灯");
                                reSet = true;
                                whiteLightInfo.getActionData().get(0).setAction(10);
                                mDeviceConfigInfo.getWhiteLightInfo().setTotal(1);
                            }
                            if (reSet) {
                                WhiteLightConfigInfo whiteLightConfigInfo = DeviceWhiteLightConfigSetting.setWhiteLightConfig(mDeviceConfigInfo.getnVersion(), mDeviceInfo, mLoginHandle, mDeviceConfigInfo.getWhiteLightInfo());
                                LogUtil.d(TAG, "SetPanoThread-run: setWhiteLightConfig=" + whiteLightConfigInfo);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (whiteLightConfigInfo != null && whiteLightConfigInfo.getnResult() == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (whiteLightConfigInfo != null && whiteLightConfigInfo.getnResult() == 256) {

                                } else {
                                    message.arg1 = 10001;
                                    message.arg2 = whiteLightConfigInfo == null ? -257 : whiteLightConfigInfo.getnResult();
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        // A light sensitivity of 0 leaves the value untouched. Any other value is
                        // forced to 3.
                        if (mDeviceConfigInfo.getDeviceXParam() != null && mDeviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 0) {
                            if (mDeviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 3) {
                                LogUtil.d(TAG, "SetPanoThread-run: 灯光灵敏度高");
                                mDeviceConfigInfo.getDeviceXParam().setnLightSensitivity(3);
                                // This call returns the result code directly, with 256 for success
                                // and -276 for an expired login, like the other setters.
                                int setResultCode = DeviceParamSetting.setDeviceParam(mDeviceInfo, mDeviceConfigInfo.getDeviceXParam(), mLoginHandle, false);
                                LogUtil.d(TAG, "SetPanoThread-run: setResultCode=" + setResultCode);
                                if (mThreadId != mSetPanoThreadID || interrupted())
                                    return;
                                if (setResultCode == -276) {
                                    mLoginHandle = null;
                                    continue;
                                } else if (setResultCode != 256) {
                                    message.arg1 = 10001;
                                    message.arg2 = setResultCode;
                                    continue;
                                }
                            }
                            if (mThreadId != mSetPanoThreadID || interrupted())
                                return;
                        }
                        // All steps succeeded or needed no change. 10000/10000 ends the loop.
                        message.arg1 = 10000;
                        message.arg2 = 10000;
                    } else {
                        message.arg1 = 10001;
                        message.arg2 = mDeviceConfigInfo == null ? -257 : mDeviceConfigInfo.getnResult();
                    }
                } else {
                    message.arg1 = 10001;
                    message.arg2 = mLoginHandle == null ? -257 : mLoginHandle.getnResult();
                }
            }
            // A caller's bundle is reused. The receiver gets the device and the last login handle,
            // which may be null or failed.
            if (mBundle == null)
                mBundle = new Bundle();
            mBundle.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
            mBundle.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
            message.setData(mBundle);
            // Exactly one message is sent per run, unless the thread returned early as superseded
            // or interrupted.
            mHandler.sendMessage(message);
        }
    }

    /**
     * Gets the device configuration for an established login and opens
     * DeviceConfigSettingActivity. Every path that does not open settings ends in the failure
     * toast at the bottom.
     */
    private class DeviceConfigureManagerThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mThreadID = 0;
        private DeviceInfo info = null;
        private DeviceConfigInfo deviceConfigInfo;
        private LoginHandle mLoginHandle = null;
        private int mSettingType = 0;
        private int runCount = 2;

        public DeviceConfigureManagerThread(int nLoginThreadID, DeviceInfo info, LoginHandle loginHandle, int settingType, BaseActivity baseActivity) {
            this.mThreadID = nLoginThreadID;
            this.info = info;
            this.mLoginHandle = loginHandle;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        public DeviceConfigureManagerThread(int nLoginThreadID, DeviceInfo info, LoginHandle loginHandle, int settingType, BaseActivity baseActivity, DeviceConfigInfo deviceConfigInfo) {
            this.mThreadID = nLoginThreadID;
            this.info = info;
            this.mLoginHandle = loginHandle;
            this.mSettingType = settingType;
            mWeakReference = new WeakReference<>(baseActivity);
            this.deviceConfigInfo = deviceConfigInfo;
        }

        @Override
        public void run() {
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                // Devices with protocol version below 3 go straight to settings with the already
                // stored global configuration. No fetch is made for them.
                if (mLoginHandle != null && mLoginHandle.getVersion() < 3) { // 旧协议设备登录
                    LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread  旧协议设备");
                    if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                        if (mLoginHandle != null && mBaseActivityHandler != null) {
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (GlobalDefines.sDeviceConfigure != null) {
                                        dismissLoadingDialog();
                                        DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, mSettingType, mLoginHandle);
                                    }
                                }
                            });
                        }
                    }
                    return;
                }

                DeviceConfigInfo deviceConfigInfo = null;
                LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread mThreadID = " + mThreadID + "\n" + "mGetDeviceConfigureManagerThreadID = " + mGetDeviceConfigureManagerThreadID);
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    deviceConfigInfo = this.deviceConfigInfo;
                    if (GlobalDefines.sDeviceConfigure != null) {
                        // Clears the stored AI human-detect info so nothing left from the previous
                        // device shows up if the new configuration lacks it.
                        GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                    }
                    if (deviceConfigInfo == null) {  // 获取设备配置信息
                        if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) { // 新平台设备
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新平台设备");
                            deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle, baseActivity);
                        } else if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {   // 新协议设备
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新协议设备");
                            // Result -276 makes the thread log in again and fetch once more, so
                            // there are at most runCount (2) fetches. If the re-login throws, the
                            // second fetch reuses the old handle. A -276 on the last fetch ends in
                            // the failure toast.
                            for (int i = 0; i < runCount; i++) {
                                deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                                if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == -276) {
                                    try {
                                        mLoginHandle = Functions.SettingLogin(info, baseActivity);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread catch exception: " + e.toString());
                                    }
                                } else {
                                    break;
                                }
                            }
                        } else {
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread LoginHandle 不符合");
                            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                                if (mLoginHandle != null) {
                                    LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread  新设备 - 2");
                                    showToast(R.string.str_operation_failed);
                                    dismissLoadingDialog();
                                }
                            }
                            return;
                        }
                    }
                    if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                        if (deviceConfigInfo != null) {
                            LogUtil.i("login_setting_tag", "DeviceConfigureManagerThread 新设备 - 3 result = " + deviceConfigInfo.getnResult());
                            if (deviceConfigInfo.getnResult() == 256) {
                                DeviceInfo deviceInfo = info;
                                // The global configuration is set before anything is posted,
                                // because the posted code and the settings screen read
                                // GlobalDefines.sDeviceConfigure.
                                GlobalDefines.sIsGetDeviceConfigureManager = false;
                                GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                                GlobalDefines.sDeviceConfigure = deviceConfigInfo;
                                // The panorama-light path applies only outside oversea builds and
                                // only to old-platform devices. It stores the flag on the device
                                // and in DeviceManager, then passes the setting type to
                                // SetPanoThread in a Bundle.
                                if (!GlobalConfiguration.sIsOversea && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (info.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(mLoginHandle))) {
                                    info.setPanoBulb(true);
                                    DeviceManager.getInstance().setPanoBulb(info.getnDevID(), true);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("KEY_LOGIN_SETTING_TYPE", mSettingType);
                                    baseActivity.startSetPanoThread(baseActivity.mBaseActivityHandler, info, mLoginHandle, deviceConfigInfo, bundle);
                                } else if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(() -> {
                                        dismissLoadingDialog();
                                        // Setting type 1 opens screen type 13 when the
                                        // configuration has alarm V3 info, and type 1 otherwise.
                                        if (mSettingType == 1) {
                                            if (GlobalDefines.sDeviceConfigure != null) {
                                                dismissLoadingDialog();
                                                if (GlobalDefines.sDeviceConfigure.getAlarmV3ConfigInfo() != null) {
                                                    DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, 13, mLoginHandle);
                                                } else {
                                                    DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, 1, mLoginHandle);
                                                }
                                            }
                                        } else {
                                            DeviceConfigSettingActivity.actionStart(baseActivity, info, 0, mSettingType, mLoginHandle);
                                        }
                                    });
                                }
                                return;
                            }
                        }
                    } else {
                        LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread 新设备 - 3 else");
                    }
                } else {
                    LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread is run break!!!");
                }
            } else {
                LogUtil.e("login_setting_tag", "DeviceConfigureManagerThread activity is null!!!");
            }
            // Reached on every path that did not return: the fetch failed, the result was not 256,
            // the thread was superseded or interrupted, or the activity was gone.
            if (mBaseActivityHandler != null) {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.str_operation_failed);
                        dismissLoadingDialog();
                    }
                });
            }
        }
    }


    /**
     * Every 5 s, checks the latest doorbell message for each doorbell device in the list. It runs
     * until mCheckDoorBellMsgThreadID changes.
     */
    private class CheckDoorBellMsgThread extends Thread {
        private WeakReference<BaseActivity> mWeakReference = null;
        private int mThreadID = 0;

        public CheckDoorBellMsgThread(int nThreadID, BaseActivity baseActivity) {
            this.mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void run() {
            BaseActivity baseActivity = mWeakReference.get();
            if (baseActivity != null) {
                // An interrupt caught during sleep clears the thread's interrupt flag. In
                // practice, only a change of the generation ID stops this loop.
                while (mThreadID == mCheckDoorBellMsgThreadID && !interrupted()) {
                    if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                        if (allDeviceListData == null) {
                            allDeviceListData = new ArrayList<>();
                        }
                        if (allDeviceListData.size() > 0) {
                            allDeviceListData.clear();
                        }
                        // Copies the current device list into allDeviceListData, so each pass
                        // works on the devices present at the start of that pass.
                        allDeviceListData.addAll(DeviceManager.getInstance().getDeviceList());
                        LogUtil.i("DoorBellMsgTAG", "CheckDoorBellMsgThread allDeviceListData size = " + allDeviceListData.size());
                        for (DeviceInfo deviceInfo : allDeviceListData) {
                            if (deviceInfo != null && GlobalDefines.isDoorBellDevice(deviceInfo.getDeviceModel())) {
                                checkDoorbellLatestMsg(deviceInfo);

                            }
                        }

                    } else {
                        LogUtil.e("DoorBellMsgTAG", "device list is empty");
                    }
                    try {
                        Thread.sleep(5 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("DoorBellMsgTAG", "CheckDoorBellMsgThread exception: " + e.toString());
                    }
                }
            }
        }
    }

    public static class MqExchangInfoList {
        /**
         * The getter returns this same list, so callers change it in place.
         */
        private List<MqExchangeInfo> mqExchangeInfos = new ArrayList<>();

        public List<MqExchangeInfo> getMqExchangeInfos() {
            return mqExchangeInfos;
        }
    }
}
