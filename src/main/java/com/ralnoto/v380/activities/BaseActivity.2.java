package com.ralnoto.v380.activities;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttDeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttHelperInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttUrlInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.entities.VideoCallInfo;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.floatwindow.ExchangeWayFloatWindow;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.PhoneBaseInfoCollectUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.SystemStatusBar;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.updata.NetworkChangeHelper;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    protected String TAG = this.getClass().getSimpleName();
    private SharedPreferences mSp = null;
    /**
     * Static and shared by all activities. It is cleared in onCreate and on every click.
     */
    public static boolean isSwitchBackground = false;

    protected Handler mBaseActivityHandler;
    private Handler mADHandler;

    protected T binding;
    public boolean isXiaoMi = false;

    public long mOnPauseTimestamp = 0;

    public boolean hasVisibleNavigationBar = false;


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

    public static boolean isNeedConnectMQ = false;
    public static List<MqttUrlInfo> mqttUrlInfos = Collections.synchronizedList(new ArrayList<MqttUrlInfo>());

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
        // A new observer is created and registered on each onStart, and unregisterObserver removes
        // the one currently held in mObserver.
        registerObserver();
    }

    private ObserverHelper.Observer mObserver;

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




}
