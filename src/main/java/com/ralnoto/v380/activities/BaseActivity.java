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
    public static final String ALARM_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"; //时间格式
    /*+++++++++++++++++++++++静态数据定义+++++++++++++++++++++++*/
    public static List<MqttUrlInfo> mqttUrlInfos = Collections.synchronizedList(new ArrayList<>());
    public static boolean isNeedConnectMQ = false;
    public static int reRequestDelay = 0;
    public static boolean isNeedLoadBoorBellMsg = false;   //用于标识是否需要重新加所有的门铃消息
    public static boolean isVideoCalling = false; //正在呼叫的标志位
    public static boolean isShowFullScreenCall = false; //是否正在显示全屏呼叫
    public static boolean isShowingDoorbellCall = false; //是否正在显示门铃呼叫
    public static boolean isStopOperation = false;//用于判断是否需要暂停特定的接口调用
    /**
     * LinkedHashMap keeps calls in insertion order, so iteration returns the oldest call first.
     */
    public static LinkedHashMap<String, VideoCallInfo> videoCallMap = new LinkedHashMap<>();//存储视频呼叫信息MAP
    public static Map<String, CallRepeatInfo> videoRepeatCallMap = new HashMap<>();//用于存储重复呼叫的信息
    public static boolean isUpdate = false;
    public static boolean isCommitting = false;
    public static boolean isSwitchBackground = false;
    public static int getSwitchFailure = 0;
    public static int eventReportFailure = 0;
    /*+++++++++++++++++++++++动态数据定义+++++++++++++++++++++++*/
    protected String TAG = this.getClass().getSimpleName();
    protected Handler mBaseActivityHandler;
    protected SelectDeviceDialog selectDeviceDialog = null;
    /**
     * This is held weakly so the loading dialog can be collected independently of the activity.
     */
    public WeakReference<LoadingDialog> loadingDialog;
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
    private int mSetPanoThreadID;
    private BaseActivity<T>.DeviceConfigureManagerThread mGetDeviceConfigureManager;
    protected T binding;
    private int mCheckDoorBellMsgThreadID = 0;
    private long mRemainTime = 0;//距离消息有效结束的剩余时间 在观察者模式中使用

    private List<DeviceInfoWithAlarmMessage> allDeviceListData = null;
    private MediaPlayer mDoorBellPlayer = null;
    private BaseActivity<T>.DoorBellCountTimer mDoorbellTimer = null;
    private WindowManager windowManager = null;
    private View floatView = null;
    private ObserverHelper.Observer mObserver;//观察者对象
    public boolean hasVisibleNavigationBar = false;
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
    };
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
    private boolean isGetGoogleInAppPayCallBack = false;//用于判断查询是否已经有结果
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

}
