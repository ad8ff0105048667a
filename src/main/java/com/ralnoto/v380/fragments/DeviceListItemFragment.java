package com.ralnoto.v380.fragments;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.ActivateDeviceDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.LanDeviceInputPasswordDialog;
import com.ralnoto.v380.ui.MoveDeviceDialog;
import com.ralnoto.v380.ui.OtaUpdateDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.ui.SelectDeviceGroupDialog;
import com.ralnoto.v380.ui.UnableToConnectLanDeviceDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.brilano.sdk.nativead.api.ATNative;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.NativeAd;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.EventLoginClick;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.activities.RepeaterStationManagementActivity;
import com.ralnoto.v380.ui.CommonBottomCheckDialog;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import android.content.Intent;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.activities.CloudStorageActivity;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.Device4GCacheManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.CommonNoticeVerticalDialog;
import com.ralnoto.v380.ui.ConfirmDeleteDeviceDialog;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import com.ralnoto.v380.utils.RemoteConfigUtils;
import org.json.JSONObject;
import java.util.Objects;
import java.util.Set;
import pub.devrel.easypermissions.EasyPermissions;
import android.text.TextUtils;
import android.widget.Toast;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.v380.activities.DeviceAlarmMessageActivity;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.SelectShareAuthorityDialog;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import okhttp3.Callback;
import com.ralnoto.sdk.objects.EventLoginCancel;
import com.ralnoto.v380.activities.AuthorizeActivity;
import com.ralnoto.v380.fragments.dialogfragments.SettingFailToLoginDialog;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import android.os.Message;
import android.view.Gravity;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.util.Map;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import android.net.Uri;
import com.ralnoto.v380.ui.LoginFailDialog;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.v380.utils.EditTextUtil;
import com.google.gson.Gson;
import com.ralnoto.v380.activities.GroupManagementActivity;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.widgets.ClassicMoreDialog;
import java.util.Arrays;
import android.Manifest;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.provider.Settings;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.ui.NetworkConfigDialog;
import com.ralnoto.sdk.json.CheckDevOTAJsonParse;
import java.util.TimerTask;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.v380.topon.SelfRenderViewUtil;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.nativead.api.ATNativeDislikeListener;
import com.brilano.sdk.nativead.api.ATNativeEventListener;
import com.brilano.sdk.nativead.api.ATNativeNetworkListener;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import java.util.HashMap;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.setting.AlarmConfigInfo;
import com.ralnoto.sdk.setting.DeviceAlarmSetting;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.sdk.tools.messageUpload.MessageUploadUtils;
import java.lang.ref.WeakReference;
import com.ralnoto.sdk.setting.AccountConfigInfo;
import com.ralnoto.sdk.setting.DeviceAccountSetting;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.utils.InfoCollection.DrawingTimeInfoCollectManager;
import com.ralnoto.sdk.setting.DeviceParamSetting;
import com.ralnoto.sdk.setting.DeviceWhiteLightConfigSetting;
import com.ralnoto.sdk.setting.WhiteLightConfigInfo;

import java.util.TimerTask;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private static final String KEY_DEVICE_PARAM = "device_param";
    private static final String KEY_DEVICE_TYPE = "KEY_DEVICE_TYPE";
    private static final String KEY_ONE_KEY_ALARM_BCF = "KEY_ONE_KEY_ALARM_BCF";
    private static final String KEY_ONE_KEY_ALARM_DEVICE_TYPE = "KEY_ONE_KEY_ALARM_DEVICE_TYPE";
    private static final String KEY_ONE_KEY_ALARM_POS = "KEY_ONE_KEY_ALARM_POS";
    private static final String KEY_ONE_KEY_ALARM_RESULT = "KEY_ONE_KEY_ALARM_RESULT";
    private static final String KEY_ONE_KEY_ALARM_TYPE_NEW = "KEY_ONE_KEY_ALARM_TYPE_NEW";
    private static final String KEY_PWD = "new_password";
    private static final String KEY_USERNAME = "new_user_name";
    private static final String TAG = "DeviceListItemFragment";
    private static final String Tag4G = "4GSleepTEST";
    /**
     * 播放界面登录
     */
    public static final int PLAY_LOGIN = 1;
    /**
     * 配置界面登录
     */
    public static final int SETTING_LOGIN = 2;
    private DeviceListFragment mDeviceListFragment = null;

    private ActivateDeviceDialog activateDeviceDialog;
    private Runnable activateTimeoutRunnable;
    private CommonBottomDialog commonBottomDialog;
    private ActivateDeviceThread mActivateDeviceThread;
    /**
     * Generation number of the current activation. Each thread keeps the value it started with and
     * stops once the two differ.
     */
    private int mActivateDeviceThreadID;
    private BaseActivity mBaseActivity;
    private Check4GLockCardThread mCheck4GLockCardThread;
    private DeviceInfo mDeviceinfo;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;
    public int mIpUpdateId;                           /**< 登录跳转的Type */
    private LoginHandle mLoginHandle;
    /**
     * Each worker thread keeps the value these IDs had when it was created. A later mismatch means
     * a newer request replaced it, and its result is dropped without a message.
     */
    private int mLoginThreadID;                           /**< 设备的位置 */
    private int mLoginType;
    private int mOneKeyAlarmId;
    public int mOnlineStateCheckId;
    private int mPosition;
    private PopupWindow mSetPwdPopupWindow;
    private UserConfigThread mUserConfigThread;
    private WifiManager mWifiManager;
    private OtaUpdateDialog otaUpdateDialog;
    private boolean mIsShowFailToLoginDlg = false;  /**< 是否存在登录失败的弹窗 */
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private CommonBottomDialog deleteDialog = null;
    private int nUserID = 0;
    /**
     * Each new UserConfigThread gets this value. Stopping bumps it again, so the running thread's
     * ID no longer matches.
     */
    private int mSetUserConfigThreadID = 0;
    /**
     * Start and stop both bump this counter, and each new thread receives the value current at its
     * start, so once either happens a running thread's value no longer matches.
     */
    private int mUpdateDeviceThreadID = 0;

    /**
     * Each DeviceConfigureManagerThread compares the id it was built with against this field, so a
     * thread whose id no longer matches drops its result.
     */
    private int mGetDeviceConfigureManagerThreadID = 0;
    /**
     * Credential fallback step for the current login. 1 means the stored credentials are in use.
     * The -260/-261 branch moves it to 2 and, on V380 Pro, to 3. Once no further step applies, the
     * credential dialog is shown.
     */
    private int mLoginTimes = 1;
    /*
     * pKey 错误次数
     */
    private int mLoginPKeyErrTimes = 0;
    public boolean isRepetitionDevice = false;
    private boolean mStartLogin = false;
    private MoveDeviceDialog mMoveDeviceDialog = null;

    /**
     * volatile makes a reassigned list reference visible to other threads. It does not guard the
     * list's contents.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();

    private int mFragmentGroupID = 0;
    private boolean isOnTop = true;
    private boolean isGoToNetworkSetting = false;
    private String searchKey = "";
    private CommonBottomDialog mPrivateModeTipsDialog = null;
    private LanDeviceInputPasswordDialog mInputLanDevicePasswordDialog = null;
    private boolean mIsGoToSetLanPass = false;
    private boolean isGoToOta = false;
    private boolean mIsOnPause = false;
    private SelectDeviceGroupDialog selectDeviceGroupDialog = null;
    private CommonBottomDialog m4gFlowDialog = null;
    private Recharge4GDataPlanTipsDialog mRecharge4GDataPlanTipsDialog = null;
    private boolean userNameReady = false;
    private boolean pwdReady = false;
    private boolean confirmPwdReady = false;
    private int scrollToPosition = -1;
    private UnableToConnectLanDeviceDialog mUnableToConnectLanDeviceDialog = null;
    private int mCheck4GLockCardThreadID = 0;

    /**
     * A fragment built through this constructor has no parent and group ID 0, so it lists all
     * non-repeater devices.
     */
    public DeviceListItemFragment() {
    }

    public DeviceListItemFragment(DeviceListFragment fragment, int groupID) {
        mDeviceListFragment = fragment;
        mFragmentGroupID = groupID;
        LogUtil.e(TAG, "DeviceListItemFragment mFragmentGroupID = " + mFragmentGroupID);
    }

    /**
     * @param deviceListFragment 父Fragment
     * @param groupID 分组ID。对应页面标签id
     * @return 列表项Fragment
     */
    public static DeviceListItemFragment newInstance(DeviceListFragment deviceListFragment, int groupID) {
        return new DeviceListItemFragment(deviceListFragment, groupID);
    }

    /**
     * 获取分组id
     * @return 分组id
     */
    public int getFragmentGroupID() {
        return mFragmentGroupID;
    }


    private int mOneKeyAlarmReTryCount = 0;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity. Any other context fails this cast.
        mBaseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    protected int[] bindClickId() {
        int[] ids = {};
        return ids;
    }

    @Override
    protected void onClicked(View v) {
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        switch (v.getId()) {

        }
    }

    @Override
    public void initViews(View view) {
        LogUtil.i(TAG, "run: initViews");
        // Clear any leftover switch flag so the first deferred pause after a rebuild is not
        // skipped by mistake.
        isSystemSwitch = false;
        initAdapter();
        initRecyclerView();
        // The database must be loaded into DeviceManager before initDeviceData reads its device
        // list.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        initDeviceData();
        showAppropriateView(true, 0);
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            // The search screen starts with an empty key.
            searchDevice("");
        }
        LogUtil.i(ADTAG, "initViews group id = " + getFragmentGroupID());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(ADTAG, "onViewCreated group id = " + getFragmentGroupID());
        // The flag is set from a posted runnable, so it turns true only after the view's current
        // layout pass has been handled.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(ADTAG, "视图可见");
                isViewVisible = true;
            }
        });
    }

    private void initDeviceData() {
        LogUtil.i(TAG, "run: initDeviceData");
        // Clear first so repeated calls rebuild the list instead of appending duplicates.
        mDeviceListData.clear();
        if (!DeviceManager.getInstance().isDeviceListEmpty()) {
            // Iterate over a copy of the manager's list, so filtering never walks the manager's
            // own list.
            List<DeviceInfoWithAlarmMessage> deviceInfoList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            Iterator<DeviceInfoWithAlarmMessage> iterator = deviceInfoList.iterator();
            while (iterator.hasNext()) {
                DeviceInfoWithAlarmMessage mDeviceInfo = iterator.next();
                // Repeater-station devices appear only on the repeater tab, even on the
                // all-devices tabs.
                if (GlobalDefines.isRepeaterStationDevice(mDeviceInfo.getModel())) {
                    if (DeviceGroupInfo.GROUP_ID_REPEATER_STATION == mFragmentGroupID) {
                        mDeviceListData.add(mDeviceInfo);
                    }
                } else if (mFragmentGroupID == -1 || mFragmentGroupID == 0 || mDeviceInfo.getnGroupId() == mFragmentGroupID) {
                    boolean isHaveAlarmMessage =  mDeviceInfo.isHaveAlarmMessage();
                    LogUtil.i("xdt_test_2021113","isHaveAlarmMessage3 = " + mDeviceInfo.getnDevID()+","+isHaveAlarmMessage + ", "+ mDeviceInfo.getListLowPowerDeviceState());
                    mDeviceListData.add(mDeviceInfo);
                }
            }
            // Ascending by getAllSort, so a smaller sort value is listed first.
            Collections.sort(mDeviceListData, (m1, m2) -> m1.getAllSort() - m2.getAllSort());
            getFreeAdTagVisibility();
        }
        LogUtil.i(TAG, "run: initDeviceData -> mDeviceListData.size = " + mDeviceListData.size() + ", mFragmentGroupID = " + mFragmentGroupID);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private boolean isSystemSwitch = false;
    private long mOnPauseTimestamp = 0L;
    @Override
    public void onResume() {
        LogUtil.i(ADTAG, "onResume group id = " + getFragmentGroupID());
        super.onResume();
        mIsOnPause = false;
        LogUtil.i(TAG + "-SytemSwitchTest", "run: onResume -> isXiaoMi = " + mBaseActivity.isXiaoMi);
        if (mBaseActivity.isXiaoMi) {
            long onResumeTimestamp = System.currentTimeMillis();
            LogUtil.e(TAG + "-SytemSwitchTest", "run: onResume xiaomi -> onResumeTimestamp = " + onResumeTimestamp);
            LogUtil.e(TAG + "-SytemSwitchTest", "间隔时间：" + (onResumeTimestamp - mOnPauseTimestamp));
            // Resume within 2000 ms of the last pause counts as a system switch, not a real
            // return. Example: pause at 10000, resume at 11500 gives 1500 < 2000, so doOnResume is
            // skipped and the pending pause task is told to skip too.
            if (onResumeTimestamp - mOnPauseTimestamp < 2000L) {
                LogUtil.e(TAG + "-SytemSwitchTest", "run: onResume xiaomi -> 忽略处理");
                isSystemSwitch = true;
            } else {
                LogUtil.i(TAG + "-SytemSwitchTest", "run: onResume -> 正常执行");
                doOnResume();
            }
        } else {
            LogUtil.i(TAG + "-SytemSwitchTest", "run: onResume -> 正常执行");
            doOnResume();
        }
    }

    private void doOnResume() {
        // Ad work runs only in the default-group fragment. Other tabs skip it.
        if (getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT) {
            LogUtil.i(ADTAG, "DeviceListItemFragment onResume");
            nativeAdResumeOversea();
            if (mBaseActivity != null) {
                // The first resume only preloads the ad. Later resumes refresh it, except while
                // the fragment is hidden.
                if (isFirstInitFragment) {
                    isFirstInitFragment = false;
                    startPreloadNativeAdOversea();
                } else if (!isFragmentHidden) {
                    startRefreshNativeAd(true, false);
                } else {
                    LogUtil.e(ADTAG, "doOnResume current fragment is hidden!!!");
                }
            } else {
                LogUtil.e(ADTAG, "mBaseActivity is null!!");
            }
        }
    }

    @Override
    public void onPause() {
        LogUtil.i(ADTAG, "onPause group id = " + getFragmentGroupID());
        super.onPause();
        mIsOnPause = true;
        // Relies on mBaseActivity set in onAttach. isXiaoMi must be read the same way here and in
        // onResume so the pause/resume pair matches.
        LogUtil.i(TAG + "-SytemSwitchTest", "run: onPause -> isXiaoMi = " + mBaseActivity.isXiaoMi);
        if (mBaseActivity.isXiaoMi) {
            mOnPauseTimestamp = System.currentTimeMillis();
            LogUtil.i(TAG + "-SytemSwitchTest", "run: xiaomi onPause -> mOnPauseTimestamp = " + mOnPauseTimestamp);
            // Pause work is deferred by DELAY_MILLIS so that a quick resume can cancel it through
            // isSystemSwitch. The task clears the flag, so each short pause/resume pair swallows
            // exactly one pause.
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSystemSwitch) {
                        LogUtil.i(TAG + "-SytemSwitchTest", "run: onPause xiaomi -> 忽略处理");
                        isSystemSwitch = false;
                    } else {
                        LogUtil.i(TAG + "-SytemSwitchTest", "run: onPause xiaomi -> 正常执行");
                        doOnPause();
                    }
                }
            }, DELAY_MILLIS);
        } else {
            doOnPause();
        }
    }

    private void doOnPause() {
        if (getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT) {
            LogUtil.i(ADTAG, "DeviceListItemFragment onPause");
            // 界面不可见时暂停一下广告操作
            nativeAdPauseOversea();
            // Refresh in pause mode only when the host is attached and the fragment is showing.
            if (mBaseActivity != null && !isFragmentHidden) {
                startRefreshNativeAd(false, false);
            } else {
                LogUtil.e(ADTAG, "doOnPause mBaseActivity is null or fragment is hidden!!!");
            }
        }
    }

    @Override
    public void onStop() {
        LogUtil.i(TAG, "run: onStop");
        // A visible OTA dialog is cancelled when the fragment stops, before super.onStop.
        if (otaUpdateDialog != null && otaUpdateDialog.isShowing()) {
            otaUpdateDialog.cancel();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtil.e(ADTAG, "onDestroy group id = " + getFragmentGroupID());
        // Timers are cancelled and the ad destroyed before super.onDestroy. The flags are reset so
        // loading/ready state does not carry over.
        if (getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT) {
            cancelAdRequestCallBackTimer();
            cancelAdShowCallBackTimer();
            nativeAdDestroyOversea();
            isNativeAdLoading = false;
            isReadyToShowNativeAd = false;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        handleOnHiddenChanged(hidden);
    }

    private ATNative mATNative;
    private ATNativeAdView mATNativeAdView;
    private NativeAd mNativeAd;
    private View mSelfRenderView;
    private final String ADTAG = "Native_AD_TAG";
    private Timer mAdRequestCallBackTimer;
    private TimerTask mAdRequestCallBackTask;
    // 请求超过10s时判为请求超时
    private final long NATIVE_AD_REQUEST_TIME_OUT = 10000L;
    private Timer mAdShowCallBackTimer;
    private TimerTask mAdShowCallBackTask;
    // 当收到广告请求成功的回调后，超过5秒未收到展示回调时，判定广告展示失败
    private final long NATIVE_AD_SHOW_TIME_OUT = 5000L;
    /**
     * Must stay no shorter than the 2000 ms window in onResume. Otherwise the deferred pause task
     * would run before a quick resume could set isSystemSwitch.
     */
    private final long DELAY_MILLIS = 2000;
    private LinearLayout llFreeAdTag;
    // 广告是否在加载中
    private boolean isNativeAdLoading = false;
    // 是否准备好了要显示广告
    private boolean isReadyToShowNativeAd = false;
    // 是否立即显示广告
    private boolean isShowNativeAdImmediately = false;
    // 防止首次加载时，在onResume中多次请求广告
    private boolean isFirstInitFragment = true;
    // 是否正在展示广告
    private boolean isNativeAdShowing = false;
    // 是否需要刷新广告
    private boolean isNeedRefreshNativeAd = false;

    private boolean isNativeAdViewLayoutVisible = false;
    private boolean isNeedShowFreeTag = true;
    // 视图是否可见
    private boolean isViewVisible = false;

    private boolean isFragmentHidden = false;
    private long mLastOnHiddenChangedTime = 0L;

    private void initAdapter() {
        LogUtil.i("DeviceListItemFragment", "run: initAdapter");
        mRecyclerAdapter = new DeviceListRecyclerAdapter(mBaseActivity, getFragmentGroupID(), mDeviceListData, new DeviceListRecyclerAdapter.DeviceOnClickListener() {
            @Override
            public void onDevicePlayClick(DeviceInfo deviceInfo, int position, int loginType) {
                // An IoT device found by LAN search but not yet added opens the add flow instead
                // of preview. It is marked as LAN-added both on the object and in DeviceManager
                // before the activity starts.
                if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH == deviceInfo.getnSaveType()) {
                    deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                    return;
                }
                clickPlay(deviceInfo, position, loginType, null);
            }

            @Override
            public void onDeviceCloudServiceClick(DeviceInfo deviceInfo) {
                // The entry source is recorded before opening cloud service; the log marks this
                // value as the device-list icon entry.
                GlobalDefines.sFromEnter = 5;
                LogUtil.i("CloudClicked", "run: 点击设备列表icon -> sFromEnter = " + GlobalDefines.sFromEnter);
                gotoCloudServiceActivity(deviceInfo);
            }

            @Override
            public void onDeviceProguardClick(int position) {
                startOneKeyAlarmSetting(position);
            }

            @Override
            public void onDeviceShareClick(DeviceInfo deviceInfo) {
                gotoDeviceShareActivity(deviceInfo);
            }

            @Override
            public void onDeviceDeleteClick(int position) {
                deleteDevice(position);
            }

            @Override
            public void onDeviceSettingClick(DeviceInfo deviceInfo, int position, int loginType) {
                // Same LAN-search check as for play, so settings cannot be opened on a device that
                // has not been added.
                if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH == deviceInfo.getnSaveType()) {
                    deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                    AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                    return;
                }
                // Low-power tips take priority; when they are shown, login is not attempted.
                if (showLowPowerDeviceTips(deviceInfo, position)) {
                    return;
                }

                // 4G devices go through the lock-card check unless the skip flag is set. The model
                // "HsXMPlCD" always goes through it, whatever the flag.
                if ((!GlobalConfiguration.sIsSkipDeviceList4GQuery && GlobalDefines.is4GDevice(deviceInfo.getDeviceModel())) || "HsXMPlCD".equals(deviceInfo.getModel())) {
                    startCheck4GLockCardThread(deviceInfo, position, loginType, null, 0);
                } else {
                    startLogin(deviceInfo, position, loginType);
                }
            }

            @Override
            public void onAlarmMsgClick(DeviceInfo deviceInfo, int position) {
                // A null device is ignored rather than opening the alarm message screen.
                if (deviceInfo != null) {
                    gotoDeviceAlarmMessageActivity(deviceInfo, position);
                }
            }

            @Override
            public void onMoreClick(DeviceInfo deviceInfo, int position) {
                showClassicMoreDialog(deviceInfo, position);
            }

            @Override
            public void onDeviceLongClick(DeviceInfoWithAlarmMessage deviceInfo, int position) {
                // Moving a device between groups is offered only when the host activity is the
                // home page.
                if (mBaseActivity instanceof HomePageActivity) {
                    showMoveDeviceDialog(deviceInfo, position);
                }
            }

            @Override
            public void on4GRechargeClick(DeviceInfo deviceInfo) {
                click4GReCharge(deviceInfo);
            }

            @Override
            public void on4GAddOnClick(DeviceInfo deviceInfo) {
                click4GAddOn(deviceInfo);
            }

            @Override
            public void onIoTDevLanModeSwitchClick(int position, DeviceInfo deviceInfo) {
                // With new-platform support and sAPPMode 0, switching requires a login. Confirming
                // finishes every activity before the login screen opens, so no earlier screen
                // stays on the back stack.
                if (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.sAPPMode == 0) {
                    CommonBottomDialog dialog = new CommonBottomDialog(mBaseActivity);
                    dialog.setTitleText(R.string.switch_wan_mode_need_login_first).setCancelText(R.string.str_cancel).setConfirmText(R.string.str_confirm).setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                        @Override
                        public void onClickConfirm(CommonBottomDialog commonBottomDialog) {
                            commonBottomDialog.dismiss();
                            ActivityManager.getActivityManager().finishAllActivity();
                            LoginActivity.actionStart(mBaseActivity);
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    }).show();
                } else {
                    CommonBottomCheckDialog dialog = new CommonBottomCheckDialog(mBaseActivity);
                    dialog.setTitleText(getString(R.string.lan_mode_switch_title)).setContentText(getString(R.string.lan_mode_switch_content)).setCheckText(getString(R.string.lan_mode_switch_check_content)).setCancelText(getString(R.string.str_cancel)).setConfirmText(getString(R.string.str_confirm)).setListener(new CommonBottomCheckDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                            // The parent list fragment can be absent, in which case confirming
                            // only dismisses the dialog.
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.checkAccountLoginStatus();
                            }
                        }
                    }).show();
                }
            }

            @Override
            public void onIotOtaClick(DeviceInfo deviceInfo, int position) {
                checkOtaInfo(deviceInfo, null, position, null);
            }

            @Override
            public void onCloudReplayClick(DeviceInfo deviceInfo) {
                LogUtil.d("DeviceListItemFragment", "onCloudReplayClick");
                if (deviceInfo != null) {
                    MediaPlayerActivity.actionStartByClickedCloudReplay(mBaseActivity, deviceInfo, true, 3, null, true, null, null);
                } else {
                    LogUtil.e("DeviceListItemFragment", "onCloudReplayClick deviceInfo is null!!");
                }
            }

            @Override
            public void onImClick(DeviceInfo deviceInfo) {
                mBaseActivity.onImClick(6, String.valueOf(deviceInfo.getnDevID()), null);
            }

            @Override
            public void onADClick(int itemPosition) {
            }

            @Override
            public void onExireClick() {

            }

            @Override
            public void onRepeaterStationItemClick(DeviceInfo deviceInfo, int a, int b) {
                RepeaterStationManagementActivity.actionStart(mBaseActivity, deviceInfo);
                // The loading dialog is dismissed after the repeater management screen is started.
                mBaseActivity.dismissLoadingDialog();
            }

            @Override
            public void nativeAdLayoutVisibleDomestic(FrameLayout fl_nativeAd, LinearLayout ll_freeAdTag) {
                LogUtil.d("Native_AD_TAG", "nativeAdLayoutVisibleDomestic groupID = " + getFragmentGroupID());
            }

            @Override
            public void nativeAdLayoutVisibleOversea(View mSelfRenderView, ATNativeAdView mATNativeAdView, LinearLayout ll_freeAdTag) {
                LogUtil.d("Native_AD_TAG", "nativeAdLayoutVisibleOversea groupID = " + getFragmentGroupID());
                // The flag is set before loading, so the scroll handler sees the ad row as visible
                // even if loading fails.
                isNativeAdViewLayoutVisible = true;
                loadNativeAdOversea(mSelfRenderView, mATNativeAdView, ll_freeAdTag);
            }

            @Override
            public void onFreeAdTagClick() {
                LogUtil.d("Native_AD_TAG", "onFreeAdTagClick");
                clickFreeAd();
            }
        });
    }

    private void initRecyclerView() {
        // Item animations are turned off, so list updates apply without animation.
        binding.recyclerEmptySupportRecyclerView.setItemAnimator(null);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(mBaseActivity, RecyclerView.VERTICAL, false);
        binding.recyclerEmptySupportRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built only once, and the existing one is reused when the view is
        // recreated.
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "run: initRecyclerView adapter == null");
            initAdapter();
        }
        binding.recyclerEmptySupportRecyclerView.setAdapter(mRecyclerAdapter);
        binding.recyclerEmptySupportRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning true while the move dialog is showing consumes touches, so the list
                // cannot scroll or take clicks under the dialog.
                return mMoveDeviceDialog != null && mMoveDeviceDialog.isShowing();
            }
        });

        binding.recyclerEmptySupportRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtil.i("DeviceListItemFragment", "onScrollStateChanged.newState = " + newState);
                // Any scroll state change clears the background-switch flag on the activity.
                if (mBaseActivity.isSwitchBackground) {
                    mBaseActivity.isSwitchBackground = false;
                }
                LogUtil.e("DoorBellMsgTAG", "DeviceListItemFragemnt onScrollStateChanged = " + mBaseActivity.isSwitchBackground);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 通过布局管理器获取可见条目的位置
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    final int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                    // The position is captured now but used 500 ms later, so the group, visibility
                    // and list size are checked again when the task runs. A hidden fragment, a
                    // switched group or a shrunken list skips the reset.
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // mSelectedGroupID is shared across fragments, so only the fragment of
                            // the selected group moves the online-state query position.
                            if (isVisible() && !isHidden() && mDeviceListFragment != null && mFragmentGroupID == DeviceListFragment.mSelectedGroupID) {
                                if (firstVisibleItemPosition >= 0 && mDeviceListData != null && firstVisibleItemPosition < mDeviceListData.size()) {
                                    mDeviceListFragment.resetOnlineStateQueryPos(firstVisibleItemPosition);
                                }
                            }
                        }
                    }, 500);

                    // 判断是否allow展示自己广告
                    if (isAllowShowNativeAd(mBaseActivity, false) && !mDeviceListData.isEmpty() && getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT) {
                        int deviceListSize = mDeviceListData.size();
                        LogUtil.d("Native_AD_TAG", "onScrolled deviceList size = " + deviceListSize);
                        // With fewer than 2 devices the ad row is treated as visible without
                        // checking scroll positions.
                        if (deviceListSize < 2) {
                            isNativeAdViewLayoutVisible = true;
                        } else {
                            int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                            LogUtil.i("Native_AD_TAG", "lastVisibleItemPos = " + lastVisibleItemPos);
                            // The ad row is assumed to sit one past the last device, so with 5
                            // devices it counts as visible only when position 5 is the last
                            // visible item.
                            isNativeAdViewLayoutVisible = lastVisibleItemPos == deviceListSize;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast relies on the layout manager set in initRecyclerView, a
                // LinearLayoutManager subclass.
                int firstCompletelyPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                LogUtil.i("DeviceListItemFragment", "run: onScrolled.firstCompletelyPosition = " + firstCompletelyPosition);
                if (mDeviceListFragment != null) {
                    // Positions 0 and 1 both count as the top here. The scroll-to-top flag is
                    // cleared before expandTop, so the expand runs once per request.
                    if ((firstCompletelyPosition == 1 || firstCompletelyPosition == 0) && mDeviceListFragment.isScrollToTop()) {
                        mDeviceListFragment.setScrollToTop(false);
                        mDeviceListFragment.expandTop();
                    }

                    // -1 means no item is completely visible. The top state is only reported while
                    // the parent's scroll state is idle, and only position 0 counts as on top.
                    if (firstCompletelyPosition > -1) {
                        if (mDeviceListFragment.getmCurrentScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            LogUtil.e("DeviceListItemFragment", "run: onScrolled 静止");
                            isOnTop = firstCompletelyPosition < 1;
                            mDeviceListFragment.moveToTop(isOnTop);
                        }
                    }
                }
            }
        });
    }

    /**
     * 转跳到中继站管理界面
     *
     * @param devID 设备id
     */
    public void goRepeaterManage(int devID) {
        LogUtil.d("DeviceListItemFragment", "goRepeaterManage() called with: did = [" + devID + "]");
        DeviceInfo deviceInfo = null;
        // Linear search by device id; the first match wins. When nothing matches, no screen is
        // started and the loading dialog is not dismissed here.
        for (int i = 0; i < mDeviceListData.size(); i++) {
            LogUtil.d("DeviceListItemFragment", "goRepeaterManage: did=" + mDeviceListData.get(i).getnDevID());
            if (mDeviceListData.get(i).getnDevID() == devID) {
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo != null) {
            RepeaterStationManagementActivity.actionStart(mBaseActivity, deviceInfo);
            mBaseActivity.dismissLoadingDialog();
        }
    }

    public void clickPlay(int position, String strQRContent) {
        LogUtil.i("DeviceListItemFragment", "run: clickPlay -> position = " + position + ", mDeviceListData.size = " + (mDeviceListData == null ? "null" : mDeviceListData.size()) + ",strQRContent=" + strQRContent);
        // Out-of-range positions and a null list are ignored, so a stale position from a QR flow
        // cannot index past the list.
        if ((mDeviceListData == null) || (position < 0) || (position >= mDeviceListData.size())) {
            LogUtil.e("DeviceListItemFragment", "run: clickPlay -> return");
            return;
        }
        MediaPlayerActivity.actionStart(mBaseActivity, mDeviceListData.get(position), null, position, 100, strQRContent);
    }

    public void clickPlay3(DeviceInfo devInfo, ArrayList<DeviceInfo> devList) {
        LogUtil.i("DeviceListItemFragment", "run: clickPlay3");
        MediaPlayerActivity.actionStartRepeaterSets(mBaseActivity, 100, devInfo, devList);
    }

    /**
     * 点击预览
     */
    public void clickPlay(DeviceInfo deviceInfo, int position, int loginType, String strQRContent) {
        if (deviceInfo != null) {
            LogUtil.e("DeviceListItemFragment", "run: onDevicePlayClick -> deviceID: " + deviceInfo.getnDevID());
        }
        LogUtils.coutIfEnabled("AI_TEST_CLICK_PREVIEW", deviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 点击预览");
        LogUtil.feedback().d("DeviceListItemFragment", "点击预览");
        if (showLowPowerDeviceTips(deviceInfo, position)) { // 低电量tips显示
            return;
        }
        // Preview timing is recorded only in beta mode with developer options and preview time
        // both on. The timestamp is taken at the click, before login starts.
        if (GlobalConfiguration.sIsBetaMode) { // Beta模式下的调式
            if (GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenPreviewTime) {
                GlobalDefines.sIsShowPreviewTimeConsuming = true;
                GlobalDefines.sLoginClickTimestamp = System.currentTimeMillis();
                LogUtil.i("DeviceListItemFragment", "GlobalDefines.sLoginClickTimestamp = " + GlobalDefines.sLoginClickTimestamp);
            }
        }
        EventLoginClick eventLoginClick = new EventLoginClick();
        eventLoginClick.did = deviceInfo.getnDevID();
        eventLoginClick.is4g = GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel());
        eventLoginClick.isIoT = deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
        eventLoginClick.isLan = deviceInfo.getnOnLineStat() == 101;
        eventLoginClick.p2pId = deviceInfo.getP2pIdx();
        // The event id from the click report is passed to startLogin, so the login can be tied to
        // this click.
        int eventID = EventReportManager.getInstance().clickDevLogin(eventLoginClick);
        startLogin(deviceInfo, position, loginType, strQRContent, eventID);
    }

	/**
	 * Returns true when the tap is handled here (a dialog is shown or a 4G flow query is started),
	 * false to let the caller go on. Only states 501 and 502 count; they map to login-fail dialog
	 * types 9 and 10.
	 */
	private boolean showLowPowerDeviceTips(DeviceInfo deviceInfo, int position) {
		if (deviceInfo != null) {
			if (GlobalDefines.isWiFiLowPowerDevice(deviceInfo.getDeviceModel())) {
				if (deviceInfo.getListLowPowerDeviceState() == 501) {
					mBaseActivity.showLoginFailDialog(9, deviceInfo.getConfigNetWayList());
					return true;
				} else if (deviceInfo.getListLowPowerDeviceState() == 502) {
					mBaseActivity.showLoginFailDialog(10, deviceInfo.getConfigNetWayList());
					return true;
				}
			}else if (GlobalDefines.is4GLowPowerDevice(deviceInfo.getDeviceModel())){
				// For 4G low-power devices, true is returned at once while the flow query carries
				// on and its results are posted to the UI thread.
				if (deviceInfo.getListLowPowerDeviceState() == 501 || deviceInfo.getListLowPowerDeviceState() == 502) {
					LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed -> 4G\u8bbe\u5907");

					// The loading dialog is posted to the handler. Cancelling it aborts the flow
					// query and, for overseas builds or non-domestic accounts, also the SIM type
					// query.
					mBaseFragmentHandler.post(new Runnable() {
						@Override
						public void run() {
							LogUtil.i("LoadingTAG", "run: showLoading 05");
							mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
								@Override
								public void onCancel() {
									OkHttpUtil.cancelQuery4GFlow();
									if (GlobalConfiguration.sIsOversea || !GlobalDefines.isDomesticAccount()) {
										OkHttpUtil.cancelQuery4GType();
									}
								}
							});
						}
					});
					Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
						@Override
						public void onFailure(Call call, IOException e) {
							mBaseFragmentHandler.post(new Runnable() {
								@Override
								public void run() {
									LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 22");
									mBaseActivity.dismissLoadingDialog();
									showDialog();
								}
							});
						}

						@Override
						public void onResponse(Device4GCardInfo device4GCardInfo) {
							if (device4GCardInfo == null) {
								mBaseFragmentHandler.post(() -> mBaseActivity.dismissLoadingDialog());
								return;
							}
							Device4GCardInfo.DataBean dataBean = device4GCardInfo.getFirstData();
							if (dataBean == null) {
								mBaseFragmentHandler.post(() -> mBaseActivity.dismissLoadingDialog());
								return;
							}
							// Single-element holder so the posted lambda can assign the dialog,
							// since a captured local must be effectively final.
							CommonNoticeVerticalDialog[] mLockCardDialog = {null};
							if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
								LockObj lockObj = new LockObj();
								String iccId = dataBean.getIccid();
								int deviceId = dataBean.getDev_id();
								OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
									@Override
									public void onFailure(Call call, IOException e) {
										LogUtil.d("DeviceListItemFragment", "queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
										lockObj.notifyUnlock();
									}

									@Override
									public void onResponse(Call call, Response response) throws IOException {
										String onResponse = null;
										if (response.body() != null) {
											onResponse = response.body().string();
										}
										LogUtil.d("DeviceListItemFragment", "queryOverseas4GType-onResponse: onResponse = " + onResponse);
										try {
											JSONObject onResponseJsonObject = new JSONObject(onResponse);
											String tipsChar = onResponseJsonObject.optString("tips_char");
											int tipsSecond = onResponseJsonObject.optInt("tips_second");
											boolean illegalSim = (onResponseJsonObject.optInt("illegal_sim_tips") == 20);
											String applyCardH5Url = onResponseJsonObject.optString("apply_card_h5");
											// The type info is cached whatever the response code;
											// the lock dialog below needs both code 1000 and
											// illegal_sim_tips 20.
											Device4GCacheManager.getInstance().mergeTypeInfo(deviceId, illegalSim, tipsChar, tipsSecond, applyCardH5Url);
											if (onResponseJsonObject.optInt("code") == 1000 && illegalSim) {
												mBaseFragmentHandler.post(() -> {
													mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity,
															getString(R.string.str_lock_sim_card_tip),
															getString(R.string.str_apply_for_unlocking_tip),
															getString(R.string.str_apply_for_unlocking),
															getString(R.string.str_close),
															new CommonNoticeVerticalDialog.OnClickListener() {
																@Override
																public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
																	boolean imSwitch = ImManager.getInstance(mBaseActivity).getImSwitch(7, String.valueOf(deviceId));
																	LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + imSwitch);
																	String applyForUnlockCardUrl = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, imSwitch);
																	H5PayActivity.actionStart(mBaseActivity, applyForUnlockCardUrl, 12, deviceId);
																	dialog.dismiss();
																}

																@Override
																public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
																	dialog.dismiss();
																}
															});
													mLockCardDialog[0].show();

												});
											}
											lockObj.notifyUnlock();
										} catch (JSONException e) {
											lockObj.notifyUnlock();
											e.printStackTrace();
											LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
										}
									}
								});
								// wait for the SIM type query before checking the lock state
								lockObj.waitLock(10 * 1000);
							}
							// A locked card gets no flow or login-fail dialog here; only the final
							// post below dismisses the loading dialog.
							if (!dataBean.isLockCard()) {
								mBaseFragmentHandler.post(new Runnable() {
									@Override
									public void run() {
										LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 23");
										mBaseActivity.dismissLoadingDialog();
										LogUtil.i("dev_test_20200617", "device4GCardInfo = " + device4GCardInfo.toString());
										Device4GCardInfo.DataBean.FlowInfo flow = dataBean.getFlow();
										// Providers reported as "unsupport" skip the flow checks
										// even when flow data is present.
										if (flow != null && !dataBean.getProvider().equals("unsupport")) {
											// Recharging is offered when no flow remains or the
											// expire time is zero or negative.
											if (flow.getRemainingFlow() <= 0 || flow.getExpireTime() <= 0) {
												// Package type 1, or a total flow of 999999, uses
												// the recharge tips dialog; other plans use the
												// bottom flow dialog.
												if (dataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999) {
													mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
														@Override
														public void onClick4GRecharge(Recharge4GDataPlanTipsDialog rechargeDialog) {
															goTo4GRecharge(device4GCardInfo.getData().get(0));
															rechargeDialog.dismiss();
															mRecharge4GDataPlanTipsDialog = null;
														}

														@Override
														public void onClickUnderstand(Recharge4GDataPlanTipsDialog recharge4GDataPlanTipsDialog) {
															recharge4GDataPlanTipsDialog.dismiss();
															mRecharge4GDataPlanTipsDialog = null;
														}
													});
													mRecharge4GDataPlanTipsDialog.show();
												} else {
													m4gFlowDialog = Query4gFlowUtils.show4gFlowDialog(mBaseActivity, device4GCardInfo, new CommonBottomDialog.OnClickListener() {
														@Override
														public void onClickConfirm() {
															goTo4GRecharge(device4GCardInfo.getData().get(0));
															m4gFlowDialog.dismiss();
															m4gFlowDialog = null;
														}

														@Override
														public void onClickCancel() {
															m4gFlowDialog = null;
														}
													});
												}
											}
										}
										// The login-fail dialog is shown only when no flow dialog
										// was opened, so two dialogs never stack, and never while
										// the activity is finishing.
										if (m4gFlowDialog == null && mRecharge4GDataPlanTipsDialog == null && !mBaseActivity.isFinishing()) {
											showDialog();
										}
									}
								});
							}
							Device4GCardInfo.DataBean.FlowInfo flowInfo = dataBean.getFlow();
							// Posted after the lock/flow post, so it runs last on the UI thread.
							// The row is refreshed only when flow info came back.
							mBaseFragmentHandler.post(new Runnable() {
								@Override
								public void run() {
									mBaseActivity.dismissLoadingDialog();
									if (flowInfo != null) {
										mRecyclerAdapter.notifyItemChanged(position);
									}
								}
							});
						}

						private void showDialog() {
							if (deviceInfo.getListLowPowerDeviceState() == 501) {
								mBaseActivity.showLoginFailDialog(9, deviceInfo.getConfigNetWayList());
							} else if (deviceInfo.getListLowPowerDeviceState() == 502) {
								mBaseActivity.showLoginFailDialog(10, deviceInfo.getConfigNetWayList());
							}
						}
					});
					return true;
				}
			}
		}
		return false;
	}

	public void gotoCloudServiceActivity(DeviceInfo deviceInfo) {
		// Cloud pages need sAPPMode 1; any other mode only shows a toast.
		if (GlobalDefines.sAPPMode != 1) {
			mBaseActivity.showToast(getString(R.string.str_not_login_toast), 0);
		} else {
			if (GlobalDefines.isSupportNewCloudStorage()) {
				// With the new cloud storage, entrance 1 opens the home page at tab 1 scrolled to
				// this device; otherwise the purchase page opens.
				if (deviceInfo.getCloudReplayEntrance() == 1) {
					GlobalDefines.sFromEnter = 0;
					Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
					GlobalDefines.isChangeFragment = true;
					intent.putExtra("show_index", 1);
					GlobalDefines.sIsScrollToNewCloudStorage = true;
					GlobalDefines.sNewCloudStorageTargetDeviceID = deviceInfo.getnDevID();
					mBaseActivity.startActivity(intent);
				} else {
					mBaseActivity.goToNewCloudStoragePurchasePage(mBaseActivity, deviceInfo.getnDevID());
				}
			} else {
				if (deviceInfo.getProductID() == 0 || GlobalConfiguration.sIsCustomized) {
					Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
					GlobalDefines.isChangeFragment = true;
					intent.putExtra("show_index", 1);
					GlobalDefines.sIsCloud = false;
					mBaseActivity.startActivity(intent);
				} else {
					CloudStorageActivity.actionStart(mBaseActivity, deviceInfo);
				}

			}
			// When opened from the search screen, the device id goes back with result code 200 and
			// the search screen closes.
			if (mBaseActivity instanceof DeviceListSearchActivity) {
				Intent intent = new Intent();
				intent.putExtra("deviceId", deviceInfo.getnDevID());
				mBaseActivity.setResult(200, intent);
				mBaseActivity.finish();
			}
		}
	}

	public void gotoDeviceSettingActivity(DeviceInfo deviceInfo, int position, LoginHandle loginHandle) {
		LogUtil.e("DeviceListItemFragment", "run: gotoDeviceSettingActivity");
		// isStopOperation is a one-shot flag. It is cleared here so only one pending entry into
		// remote config is dropped.
		if (BaseActivity.isStopOperation) {
			BaseActivity.isStopOperation = false;
			LogUtil.e("DeviceListItemFragment", "\u7ec8\u6b62\u8fdb\u5165\u8fdc\u7a0b\u914d\u7f6e");
			return;
		}
		// New-platform devices in LAN password mode, or saved through IoT LAN add or search, use
		// the LAN config entry points.
		if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isLanPassMode() || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD) || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
			// The mode flags are one-shot and cleared before launching. Network setting takes
			// precedence over OTA.
			if (mIsGoToSetLanPass) {
				mIsGoToSetLanPass = false;
				// set the device LAN password
				DeviceConfigSettingActivity.actionStartForSetLanPass(mBaseActivity, deviceInfo, position, 4, loginHandle, mLoginType);
			} else {
				// LAN configuration
				DeviceConfigSettingActivity.actionStartForLan(mBaseActivity, 0, deviceInfo, loginHandle, position);
			}
		} else {
			if (isGoToNetworkSetting) {
				isGoToNetworkSetting = false;
				DeviceConfigSettingActivity.actionStart(mBaseActivity, deviceInfo, position, 2, loginHandle);
			} else if (isGoToOta) {
				isGoToOta = false;
				// open the OTA upgrade settings
				DeviceConfigSettingActivity.actionStartForIotOta(mBaseActivity, deviceInfo, loginHandle);
			} else {
				DeviceConfigSettingActivity.actionStart(mBaseActivity, deviceInfo, position, 0, loginHandle);
			}
		}

		if (mBaseActivity instanceof DeviceListSearchActivity) {
			Intent intent = new Intent();
			intent.putExtra("deviceId", deviceInfo.getnDevID());
			mBaseActivity.setResult(200, intent);
			mBaseActivity.finish();
		}
		if (mDeviceListFragment != null) {
			mDeviceListFragment.startLoadInterstitialAd();
		}
	}

	public void moveDevice(int devID, int groupId) {
		LogUtil.e("DeviceListItemFragment", "run: moveDevice -> deviceId = " + devID + ",groupId = " + groupId);
		// temp is the group-count threshold, 3 when sAPPMode is 0 and 4 otherwise. With sAPPMode 0
		// and two listed groups, 2 < 3 - 1 is false, so the move is allowed.
		int temp;
		if (GlobalDefines.sAPPMode == 0) {
			temp = 3;
		} else {
			temp = 4;
		}
		boolean isHaveThisGroup = false;
		boolean isHaveRepeaterGroup = false;
		ArrayList<DeviceGroupInfo> deviceGroupInfoList = new ArrayList<>();
		// Iterates over a separate list built from the shared group list.
		deviceGroupInfoList.addAll(HomePageActivity.getmDeviceGroupList());
		for (int i = 0; i < deviceGroupInfoList.size(); i++) {
			// For the repeater id, temp grows by one per listed group, but that id is rejected
			// below before temp is used.
			if (groupId == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
				isHaveRepeaterGroup = true;
				temp = temp + 1;
			}
			// Group 0, the share group and the repeater group never count as a match. The loop
			// stops at the first matching id.
			if (groupId != 0 && groupId != DeviceGroupInfo.GROUP_ID_SHARE && groupId != DeviceGroupInfo.GROUP_ID_REPEATER_STATION && groupId == deviceGroupInfoList.get(i).getGroupId()) {
				isHaveThisGroup = true;
				break;
			}
		}
		LogUtil.e("DeviceListItemFragment", "moveDevice -> temp = " + temp + ",deviceGroupInfoList.size() = " + deviceGroupInfoList.size() + ",isHaveThisGroup = " + isHaveThisGroup + ",isHaveRepeaterGroup = "
				+ isHaveRepeaterGroup);

		// Devices cannot be moved into the share or repeater groups.
		if ((groupId == DeviceGroupInfo.GROUP_ID_SHARE) || (groupId == DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
			mBaseActivity.showToast(R.string.cannot_move_device);
		} else if (deviceGroupInfoList.size() < temp - 1) {
			mBaseActivity.showToast(R.string.the_device_no_move_group);
		} else if ((groupId != 0) && deviceGroupInfoList.size() < temp && (isHaveThisGroup)) {
			mBaseActivity.showToast(R.string.the_device_no_move_group);
		} else {
			shoMoveDeviceDialog(devID, groupId);
		}
	}

	private void shoMoveDeviceDialog(final int devID, int groupId) {
		selectDeviceGroupDialog = new SelectDeviceGroupDialog(groupId, mBaseActivity);
		selectDeviceGroupDialog.show(devID);

	}

	public void deleteDevice(final int position) {
		getString(R.string.str_device_list_delete_device);
		DeviceManager deviceManager = null;
		// getInstance may throw IllegalStateException. In that case the delete is dropped without
		// showing a dialog.
		try {
			deviceManager = DeviceManager.getInstance();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (deviceManager == null) {
			return;
		}
		DeviceInfo deviceInfo = mDeviceListData.get(position);
		final boolean isLanPassMode = deviceInfo.isLanPassMode() || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);
		// Clearing all data is offered only for non-LAN, non-shared devices and only when sAPPMode
		// is not 0.
		boolean canCleanAllData = !isLanPassMode && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE && GlobalDefines.sAPPMode != 0;
		ConfirmDeleteDeviceDialog dialog = new ConfirmDeleteDeviceDialog(mBaseActivity, deviceInfo.getPlatformType(), canCleanAllData, deviceInfo.getCloudReplayEntrance() == 1, new ConfirmDeleteDeviceDialog.SelectedListener() {
			@Override
			public void onDeleteConfirm(boolean isCleanAllData) {
				LogUtil.i("del_device_tag", "onDeleteConfirm isCleanAllData = " + isCleanAllData);
				// Mode 0 and LAN-mode devices are deleted without a network check; other devices
				// need connectivity first.
				if (GlobalDefines.sAPPMode == 0 || isLanPassMode) {
					startDeleteDevice(position, isCleanAllData);
				} else {
					checkNetworkAvailable(position, isCleanAllData);
				}
			}
		});
		dialog.show();
	}

	/**
	 * Two-stage check: the device must report a network, then the ping must succeed. Either
	 * failure shows a toast and dismisses the loading dialog.
	 */
	private void checkNetworkAvailable(int position, boolean isCleanAllData) {
		if (Functions.isNetworkAvailable(mBaseActivity)) {
			PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
				@Override
				public void onNetworkAvailable(boolean isNetworkAvailable) {
					if (isNetworkAvailable) {
						startDeleteDevice(position, isCleanAllData);
					} else {
						mBaseActivity.showToast(mBaseActivity.getString(R.string.str_device_list_delete_failed), 0);
						LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 03");
						mBaseActivity.dismissLoadingDialog();
					}
				}
			});
		} else {
			mBaseActivity.showToast(getString(R.string.str_device_list_delete_failed), 0);
			LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 02");
			mBaseActivity.dismissLoadingDialog();
		}
	}

    private void startDeleteDevice(int nPosition, boolean isUpdateDeviceList) {
        // These global refresh flags are set before any check, so they are set even when the
        // position is invalid or the manager is missing.
        GlobalDefines.sUserCloudServiceType = -1;
        GlobalDefines.sIsNeedRefreshUCloudData = true;
        GlobalDefines.sIsNeedRefreshSmartMiniatureHomePageData = true;
        DeviceManager deviceManager = null;
        try {
            deviceManager = DeviceManager.getInstance();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (deviceManager == null) {
            return;
        }
        if (mDeviceListData != null && nPosition >= 0 && nPosition < mDeviceListData.size()) {
            DeviceInfo info = mDeviceListData.get(nPosition);
            if (info == null) {
                return;
            }
            int saveType = info.getnSaveType();
            // Three delete paths: shared devices go through the network, LAN-added devices are
            // removed locally, and all others use the manual delete.
            if (saveType == Defines.SERVER_SAVE_TYPE_SHARE) {
                deleteShareDevice(info);
            } else if (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {   //断网本地添加删除设备
                // The LAN delete reports success as 1, while deleteDeviceFromManually below
                // reports success as 0.
                if (DeviceManager.getInstance().deleteLanDevice(info.getnDevID()) == 1) {
                    // Set before updateListDataAndUI so the push update runs without waiting out
                    // the 120000 ms (2 minute) window.
                    GlobalDefines.sUpdateImmediately = true;
                    updateListDataAndUI();
                    SPUtil.clearScreenNickname(mBaseActivity, info.getnDevID(), -1);
                    if (GlobalDefines.sAPPMode == 1)
                        ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, info);
                } else {
                    mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), 0);
                }
            } else {
                LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_START_", System.currentTimeMillis() + "");
                if (deviceManager.deleteDeviceFromManually(info) == 0) {
                    LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_END_", System.currentTimeMillis() + "");
                    LogUtil.i("PushTest", "run: DeviceListItemFragment -> deleteDevice -> 删除非分享设备成功");
                    GlobalDefines.sUpdateImmediately = true;
                    updateListDataAndUI();
                    SPUtil.clearScreenNickname(mBaseActivity, info.getnDevID(), -1);
                    if (GlobalDefines.sAPPMode == 1) {
                        LogUtil.i("del_device_tag", "deviceListItemFragment call unbind device!!!");
                        // New-platform devices clear their unbound alarm messages; older ones go
                        // through the unbind call with both update flags set to
                        // isUpdateDeviceList.
                        if (info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            LogUtil.i("del_device_tag", "deviceListItemFragment delete new platform device");
                            mBaseActivity.deleteUnbindDeviceAlarmMsg(info, true);
                        } else {
                            LogUtil.i("del_device_tag", "deviceListItemFragment delete old platform device");
                            mBaseActivity.startUnbindDevice(info, isUpdateDeviceList, isUpdateDeviceList);
                        }
                        ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, info);
                    }
                    ImManager.getInstance(mBaseActivity).removeImInfo(String.valueOf(info.getnDevID()));
                } else {
                    LogUtils.coutIfEnabled("AI_TEST_DELETE_DEVICE_LOCAL_FAIL_", System.currentTimeMillis() + "");
                    mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), 0);
                }
            }
        }
    }

    private void deleteShareDevice(DeviceInfo info) {
        LogUtil.d("WIFI_TAG", "116");
        // When offline the delete fails at once with a toast, and the loading dialog is dismissed.
        if (GlobalDefines.canRequestDataFromNetwork(mBaseActivity)) {
            handleDeleteShareDevice(info);
        } else {
            mBaseActivity.showToast(getString(R.string.str_device_list_delete_failed), 0);
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 05");
            mBaseActivity.dismissLoadingDialog();
        }
    }

    /**
     * 开始一键设置
     */
    public void startOneKeyAlarmSetting(int pos) {
        // A fresh start resets the retry counter; only retryOneKeyAlarmSetting raises it.
        mOneKeyAlarmReTryCount = 0;
        // Every start, stop and retry bumps this id, so the id handed to any earlier
        // OneKeyAlarmSettingThread no longer matches the current one.
        mOneKeyAlarmId++;
        // pos must be a valid index into mDeviceListData; unlike deletion, nothing checks the
        // bounds here.
        DeviceInfo deviceInfo = mDeviceListData.get(pos);
        LogUtil.i("LoadingTAG", "run: showLoading 01");
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // Devices with pver 5 or above also close the config socket for their MR mode on
                // cancel; older ones only invalidate the id and drop the dialog.
                if (deviceInfo != null && deviceInfo.getPver() >= 5) {
                    stopOneKeyAlarmSetting(deviceInfo.isbIsMRMode());
                } else {
                    stopOneKeyAlarmSetting();
                }
            }
        });
        new OneKeyAlarmSettingThread(mOneKeyAlarmId, this, deviceInfo, pos).start();
    }

    /**
     * 停止一键设置
     */
    private void stopOneKeyAlarmSetting() {
        mOneKeyAlarmId++;
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 06");
        mBaseActivity.dismissLoadingDialog();
    }

    private void stopOneKeyAlarmSetting(boolean isMR) {
        mOneKeyAlarmId++;
        LoginHelper.closeDeviceConfigSocket(isMR);
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 06");
        mBaseActivity.dismissLoadingDialog();
    }

    /**
     * 一键设置重试
     */
    private void retryOneKeyAlarmSetting(int pos) {
        LogUtil.i("DeviceListItemFragment", "run: retryOneKeyAlarmSetting -> pos = " + pos);
        // The id is bumped before the Wi-Fi check, so even a retry that stops to ask for the AP
        // connection invalidates the previous attempt.
        mOneKeyAlarmId++;
        DeviceInfo deviceInfo = mDeviceListData.get(pos);
        // For new-platform devices added over LAN, the phone must be on the device's own AP, named
        // by the prefix plus the device id.
        if (deviceInfo != null && deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
            String wifiName = getCurrentWiFiName();
            String HEADER_C_NAME = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceInfo.getnDevID();
            // An empty Wi-Fi name skips the AP prompt and the retry goes ahead.
            if (!wifiName.equals("") && !wifiName.equals(HEADER_C_NAME)) {
                showConnectAPDialog(HEADER_C_NAME);
                return;
            }
        }
        // Counted only once the retry actually starts a new thread.
        mOneKeyAlarmReTryCount++;
        LogUtil.i("LoadingTAG", "run: showLoading 02");
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                if (deviceInfo != null && deviceInfo.getPver() >= 5) {
                    stopOneKeyAlarmSetting(deviceInfo.isbIsMRMode());
                } else {
                    stopOneKeyAlarmSetting();
                }
            }
        });
        new OneKeyAlarmSettingThread(mOneKeyAlarmId, this, deviceInfo, pos).start();
    }

    public void gotoDeviceAlarmMessageActivity(DeviceInfo deviceInfo, int deviceID) {
        LogUtil.d("DeviceListItemFragment", "gotoDeviceAlarmMessageActivity deviceID = " + deviceID);
        DeviceAlarmMessageActivity.actionStart(mBaseActivity, deviceID, deviceInfo);
        // From the search screen, result 200 carries the device id back and the search screen
        // closes.
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceInfo.getnDevID());
            mBaseActivity.setResult(200, intent);
            mBaseActivity.finish();
        }
        if (mDeviceListFragment != null) {
            mDeviceListFragment.startLoadInterstitialAd();
        }
    }

    public void gotoDeviceShareActivity(DeviceInfo deviceInfo) {
        LogUtil.d("DeviceListItemFragment", "gotoDeviceAlarmMessageActivity deviceID = " + deviceInfo.getnDevID());
        // App mode 0 shows the not-logged-in toast, so sharing needs mode 1.
        if (GlobalDefines.sAPPMode == 0) {
            mBaseActivity.showToast(getString(R.string.str_not_login_toast), Toast.LENGTH_SHORT);
        } else {
            LogUtil.d("DeviceListItemFragment", "clickShareDevice platform=" + deviceInfo.getPlatformType());
            // Old-platform devices need a stored password; they then choose between the H5 link
            // (0) and a QR share (1).
            if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                if (TextUtils.isEmpty(deviceInfo.getStrPassword())) {
                    mBaseActivity.showToast(getString(R.string.str_not_login_toast), Toast.LENGTH_SHORT);
                } else {
                    SelectShareAuthorityDialog dialog = new SelectShareAuthorityDialog(mBaseActivity, (dialog1, which) -> {
                        switch (which) {
                            case 0:
                                shareDeviceH5(deviceInfo.getnDevID());
                                break;
                            case 1:
                                DeviceConfigSettingActivity.actionStartForShareDeviceQr(mBaseActivity, deviceInfo);
                                break;
                            default:
                                break;
                        }
                        dialog1.dismiss();
                    });
                    dialog.show();
                }
            } else {
                shareDeviceH5(deviceInfo.getnDevID());
            }
        }
    }

    private void shareDeviceH5(int deviceId) {
        // From the search screen, the result and finish are set right after the request starts,
        // without waiting for the link.
        getShareLink(deviceId);
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            Intent intent = new Intent();
            intent.putExtra("deviceId", deviceId);
            mBaseActivity.setResult(200, intent);
            mBaseActivity.finish();
        }
    }

    private void getShareLink(int deviceId) {
        LogUtil.d("DeviceListItemFragment", "getShareLink" + " deviceId = " + deviceId);
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5Link();
            }
        });
        OkHttpUtil.getH5Link(mBaseActivity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DeviceListItemFragment", "getH5Link onFailure" + " exception: " + e.toString());

                // A cancelled call comes from the dialog's cancel listener, so it gets no failure
                // toast.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("DeviceListItemFragment", "getH5Link onResponse");
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept in responseData.
                    String responseData = response.body() != null ? response.body().string() : null;
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListItemFragment", "getH5Link" + " onResponse" + " responseData: " + responseData);

                        try {
                            JSONObject responseJsonObject = new JSONObject(responseData);
                            // A missing result or error_code key throws JSONException and ends in
                            // sendFailureMsg(-1).
                            int result = responseJsonObject.getInt("result");
                            int errorCode = responseJsonObject.getInt("error_code");


                            // Both result and error_code must be 0 to count as success.
                            if (result == 0 && errorCode == 0) {
                                String link = responseJsonObject.getString("share_link");

                                if (mBaseFragmentHandler != null) {
                                    mBaseFragmentHandler.post(() -> {
                                        mBaseActivity.dismissLoadingDialog();
                                        // The link is extended with '&', so it is expected to
                                        // carry a query string already.
                                        H5PayActivity.actionStart(mBaseActivity, link + "&device_id=" + deviceId + "&version=6.4.81", 0, deviceId);
                                    });
                                }
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            // Whatever errorCode is passed, the user sees the same no-network toast.
            private void sendFailureMsg(int errorCode) {
                LogUtil.d("DeviceListItemFragment", "getH5Link" + " sendFailureMsg");

                if (mBaseFragmentHandler != null && mBaseActivity != null) {
                    mBaseActivity.dismissLoadingDialog();
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("DeviceListItemFragment", "getH5Link" + " sendFailureMsg showToast");
                            mBaseActivity.showToast(R.string.str_no_network);
                        }
                    });
                }
            }
        });
    }

    /** 设置显示适当的视图 */
    public void showAppropriateView(boolean isNotifyDataSetChanged, int position) {
        LogUtil.i("DeviceListItemFragment", "run: showAppropriateView -> notifyAll = " + isNotifyDataSetChanged + " position = " + position);
        // binding is null once the view is gone, and then there is nothing to update.
        if (binding == null) {
            return;
        }
        if (mDeviceListData != null && mDeviceListData.size() != 0) {
            if (binding.recyclerEmptySupportRecyclerView.getVisibility() != View.VISIBLE) {
                binding.recyclerEmptySupportRecyclerView.setVisibility(View.VISIBLE);
            }
            if (mRecyclerAdapter == null) {
                LogUtil.e("DeviceListItemFragment", "run: showAppropriateView adapter = null!!");
                //重新创建adapter
                initAdapter();
            }

            LogUtil.i("DeviceListItemFragment", "run: showAppropriateView notifyAll = " + isNotifyDataSetChanged);
            //true 更新所有列表数据，false数据删除、添加或状态改变时、负责RecyclerView数据的局部更新
            if (isNotifyDataSetChanged) {
                mRecyclerAdapter.notifyDataSetChanged();
            } else {
                mRecyclerAdapter.notifyItemChanged(position);
            }

        } else {
            // The empty view is set up only on the change from visible to gone, not on every call.
            if (binding.recyclerEmptySupportRecyclerView.getVisibility() == View.VISIBLE) {
                binding.recyclerEmptySupportRecyclerView.setVisibility(View.GONE);
                //设置空视图的可见性
                binding.recyclerEmptySupportRecyclerView.setEmptyViewVisible(mFragmentGroupID, mBaseActivity);
            }
            // The no-device layout shows only when the whole device manager is empty, not just
            // this group.
            if (mDeviceListFragment != null && DeviceManager.getInstance().isDeviceListEmpty()) {
                mDeviceListFragment.showWithoutDeviceLayout();
            }
        }

    }

    /**
     * 同步更新所有列表数据，并更新UI
     */
    public void updateListDataAndUI() {
        LogUtil.i("DeviceListItemFragment", "run: updateListDataAndUI");
        // Order matters: reload from the DB, rebuild this group's data, hand it to the parent,
        // then redraw.
        DeviceManager.getInstance().loadAllDevicesFromDB();
        initDeviceData();
        if (mDeviceListFragment != null) {
            mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
        }
        //立刻进行【设备】/【搜索】界面的UI更新界面显示
        showAppropriateView(true, 0);

        // Push settings refresh only when messages are being received, and then either after
        // 120000 ms since the last update or on demand.
        if ((PushManager.isRecvMsg) && (System.currentTimeMillis() - GlobalDefines.sLatestUpdateTime > 120000 || GlobalDefines.sUpdateImmediately)) {
            PushManager.getInstance().updatePush(mBaseActivity);
        }

        // In search mode the current key is applied again to the reloaded data, and result 100 is
        // set for the caller.
        if (mBaseActivity instanceof DeviceListSearchActivity) {
            searchDevice(searchKey);
            mBaseActivity.setResult(100);
        }
    }

    public void startLogin(DeviceInfo deviceInfo, int loginType, int position) {
        // A null Wi-Fi name is passed on to the four-argument overload.
        startLogin(deviceInfo, loginType, position, null);
    }

    public void startLogin(DeviceInfo deviceInfo, int loginType, int viewGroupId, String wifiName) {
        // The added trailing argument is always 0 on this path.
        startLogin(deviceInfo, loginType, viewGroupId, wifiName, 0);
    }

    public void startLogin(DeviceInfo info, int position, int loginType, String strQRContent, int ectx) {
        // This is cleared even when the call is ignored by the guard below.
        BaseActivity.isStopOperation = false;
        // Re-entry guard. Every exit after mStartLogin is set to true must reset it, or later taps
        // are ignored.
        if (mStartLogin || info == null) {
            return;
        }
        String msg = String.format("run: startLogin -> deviceID: %s", info.getnDevID());
        LogUtil.i("DeviceListItemFragment", msg);

        String message = String.format("run: startLogin -> deviceInfo: %s,id=%s,position=%s,loginType=%s", info.toString(), info.getnDevID(), position, loginType);
        LogUtil.i("DeviceListItemFragment", message);
        // For new-platform devices in LAN mode, the phone must be on that device's own AP. A
        // different device's AP triggers the connect prompt. Being on no device AP at all lets
        // login continue.
        if (info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                String apName = getCurrentWiFiName();
                if (com.ralnoto.sdk.tools.GlobalDefines.isNewPlatformDeviceAP(apName)) {
                    int deviceIDFromAPName = com.ralnoto.sdk.tools.GlobalDefines.parseDeviceIDFormAPName(apName);
                    if (deviceIDFromAPName != info.getnDevID()) {
                        String deviceIDString = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + info.getnDevID();
                        showConnectAPDialog(deviceIDString);
                        return;
                    }
                }
            }
        }
        mIsGoToSetLanPass = false;
        isGoToNetworkSetting = false;
        isGoToOta = false;
        mStartLogin = true;
        mLoginType = loginType;
        mDeviceinfo = info;
        mPosition = position;
        if (mDeviceinfo != null) {
            msg = String.format("run: startLogin -> mDeviceID: %s, mUserName: %s", mDeviceinfo.getnDevID(), info.getStrUsername());
            LogUtil.i("DeviceListItemFragment", msg);
        }
        // These are captured as finals for the cancel listeners. A later startLogin can replace
        // mDeviceinfo, but the listener still reports the device this attempt used.
        final int deviceId = info.getnDevID();
        boolean is4G = GlobalDefines.is4GDevice(info.getDeviceModel()) || "HsXMPlCD".equals(info.getModel());
        final boolean isIoTModel = info.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
        final boolean isLanSearchDevice = info.getnOnLineStat() == 101;
        final int p2pIdx = info.getP2pIdx();
        Map<Integer, Integer> devicePwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
        int pwdFailAmount = 0;
        if (devicePwdFailAmountMap.containsKey(deviceId)) {
            pwdFailAmount = devicePwdFailAmountMap.get(deviceId);
        }
        // The lock applies only within 180 s of the last recorded failure. With 5 failures and the
        // last one 100 s ago (timeGap 100), the dialog is shown. At 200 s, the count is dropped
        // and login proceeds normally.
        if (pwdFailAmount >= 5) {
            long currentPwdErrTime = DeviceManager.getInstance().getLastPwdErrTimeByDeviceId(deviceId);
            // Integer division, so timeGap is in whole seconds.
            long timeGap = (System.currentTimeMillis() - currentPwdErrTime) / 1000;
            // Too many wrong passwords within 180 seconds: ask for the credentials again
            if (timeGap < 180L) {
                SettingFailToLoginDialog settingFailToLoginDialog = SettingFailToLoginDialog.newInstance();
                if (settingFailToLoginDialog != null) {
                    // The dialog receives the count including this attempt, so 5 stored failures
                    // show as 6.
                    settingFailToLoginDialog.setPwdFailAmount(deviceId, ++pwdFailAmount);
                    settingFailToLoginDialog.show(mBaseActivity.getSupportFragmentManager(), "SettingFailToLoginDialog");
                    settingFailToLoginDialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick(String username, String password) {
                            LogUtil.i("LoadingTAG", "run: showLoading 04");
                            Map<Integer, Integer> temp = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                            int count = 0;
                            if (temp.containsKey(deviceId)) {
                                count = temp.get(deviceId);
                            }
                            // Each submission from the dialog raises the stored failure count
                            // before the new credentials are tried.
                            temp.put(deviceId, ++count);
                            mDeviceinfo.setStrUsername(username);
                            mDeviceinfo.setStrPassword(password);
                            // The image-free copy is what gets stored. The sync code and the
                            // server update follow only when the modify returns 0.
                            DeviceInfo deviceCollection = mDeviceinfo.copyDeviceInfoWithoutImage();
                            if (DeviceManager.getInstance().modifyDeviceFromManually(deviceCollection) == 0) {
                                // A sync code of 1 is left as it is. Any other value becomes 2.
                                if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                    DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                                }
                                if (GlobalDefines.sAPPMode == 1) {
                                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                            mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                                }
                            }
                            if (mDeviceListFragment != null && mDeviceListFragment.mIsLanSearching) {
                                mDeviceListFragment.stopLanSearch();
                            }
                            if (!Functions.isNetworkAvailable(mBaseActivity)) {
                                mBaseActivity.showToast(mBaseActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
                                mStartLogin = false;
                                return;
                            }
                            mLoginThreadID++;
                            LogUtil.i("LoadingTAG", "run: showLoading 03");
                            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.loading_tips_cancel_login), new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Only login type 1 reports the cancel with its event details.
                                    // Other types pass ectx 0, which stopLogin treats as "no
                                    // report".
                                    if (loginType == 1) {
                                        stopLogin(ectx, deviceId, is4G, isIoTModel, isLanSearchDevice, p2pIdx);
                                    } else {
                                        stopLogin();
                                    }
                                    if (mGetDeviceConfigureManager != null) {
                                        stopDeviceConfigureManagerThread();
                                    }
                                    mBaseActivity.stopSetPanoThread();
                                }
                            });
                            // Counters restart for every new login attempt, so retries from an
                            // earlier attempt don't carry over.
                            mLoginTimes = 1;
                            mLoginPKeyErrTimes = 0;
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 00");
                            new LoginThread(mLoginThreadID, info, DeviceListItemFragment.this, position, strQRContent, ectx).start();
                            mStartLogin = false;
                        }

                        @Override
                        public void onForgotClick() {
                            AuthorizeActivity.actionStartForResult(mAttachActivity, 2, deviceId);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                }
                // The flag is cleared even though no login has started yet. Login resumes only
                // from onConfirmClick, which starts its own LoginThread.
                mStartLogin = false;
                return;
            } else {
                if (devicePwdFailAmountMap.containsKey(deviceId)) {
                    devicePwdFailAmountMap.remove(deviceId);
                }
            }
        }
        if (mDeviceListFragment != null && mDeviceListFragment.mIsLanSearching) {
            mDeviceListFragment.stopLanSearch();
        }
        // Without a network, LAN-mode IoT devices get the prompt to join their AP instead of a
        // toast. Auto-test runs then record result -1.
        if (mBaseActivity != null && !Functions.isNetworkAvailable(mBaseActivity)) {
            if (isIoTModel && (info.isLanPassMode() || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || info.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                String deviceIDString = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + info.getnDevID();
                showConnectAPDialog(deviceIDString);
            } else {
                mBaseActivity.showToast(mBaseActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            }
            mStartLogin = false;
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setLoginResult(-1, "null");
            }
            return;
        }
        // A fresh id per attempt, and it is passed to the thread, so an earlier attempt's id no
        // longer matches the current one.
        mLoginThreadID++;
        LogUtil.i("LoadingTAG", "run: showLoading 03");
        if (mBaseActivity != null) {

            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.loading_tips_cancel_login), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    if (loginType == 1) {
                        stopLogin(ectx, deviceId, is4G, isIoTModel, isLanSearchDevice, p2pIdx);
                    } else {
                        stopLogin();
                    }
                    if (mGetDeviceConfigureManager != null) {
                        stopDeviceConfigureManagerThread();
                    }
                    mBaseActivity.stopSetPanoThread();
                }
            });
        }
        mLoginTimes = 1;
        mLoginPKeyErrTimes = 0;
        LogUtil.i("DeviceListItemFragment", "run: LoginThread 01");
        new LoginThread(mLoginThreadID, info, DeviceListItemFragment.this, position, strQRContent, ectx).start();

        // The flag covers only the synchronous setup. The login itself continues on LoginThread
        // after this returns.
        mStartLogin = false;
    }

    private void stopLogin(){
        // ectx 0 skips the EventLoginCancel report. Only the thread id is advanced.
        stopLogin(0,0,false,false,false,0);
    }

    private void stopLogin(int ectx, int deviceID, boolean isSign4G, boolean isSignIotModel, boolean isSignLan, int p2pIdx){
        LogUtil.i("DeviceListItemFragment","stopLogin");
        // Bumping the id means the id handed to any running LoginThread no longer equals
        // mLoginThreadID. Every cancel path goes through here.
        ++mLoginThreadID;
        BaseActivity.isShowFullScreenCall = true;
        if(ectx != 0){
            EventLoginCancel eventLoginCancelObject = new EventLoginCancel(ectx, deviceID, isSign4G, isSignIotModel, isSignLan, p2pIdx);
            EventReportManager.getInstance().devLoginCancel(eventLoginCancelObject);
        }
    }


    /**
     * Every branch keys on msg.what. arg1 usually holds the overall result and arg2 the detailed
     * code, and most results carry extra data in the message Bundle.
     */
    @Override
    protected void handleMessage(final Message msg) {
        if (msg == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "handleMessage: what = " + msg.what + " arg1 = " + msg.arg1 + " arg2 = " + msg.arg2);
        // While the stop flag is set, only a 10407 or 10411 result is swallowed, and it clears the
        // flag. Any other message type falls through and is handled normally with the flag still
        // set.
        if (BaseActivity.isStopOperation) {
            int msgWhat = msg.what;
            LogUtil.e("DeviceListItemFragment", "需终止操作 msgWhat = " + msgWhat);
            if (msgWhat == 10407 || msgWhat == 10411) {
                if (msgWhat == 10407 && msg.getData() != null) {
                    // 上报登录被取消
                    int ectx = msg.getData().getInt("KEY_INT_ECTX");
                    DeviceInfo cancelDeviceInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    // A cancelled login is reported only when the result carries a nonzero ectx
                    // and the device info; otherwise the result is dropped silently.
                    if (ectx != 0 && cancelDeviceInfo != null) {
                        EventLoginCancel cancel = new EventLoginCancel(ectx, cancelDeviceInfo.getnDevID(),
                                GlobalDefines.is4GDevice(cancelDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(cancelDeviceInfo.getModel()),
                                cancelDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW,
                                cancelDeviceInfo.getnOnLineStat() == 101, cancelDeviceInfo.getP2pIdx());
                        EventReportManager.getInstance().devLoginCancel(cancel);
                    }
                }
                BaseActivity.isStopOperation = false;
                return;
            }
        }
        if (msg.what == 10407) { // 登录结果
            if (msg.arg1 == 10000) {
                if (null != msg.getData()) {
                    final LoginHandle loginHandle = msg.getData().getParcelable("KEY_LOGIN_HANDLE");
                    final DeviceInfo deviceInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    // The pano-bulb path applies only outside the oversea build and for platform
                    // types below DEVICE_PLATFORM_TYPE_NEW. The flag is stored on the object and
                    // in DeviceManager before the pano thread starts. handleLoginSuccess is not
                    // called on this path.
                    if (!GlobalConfiguration.sIsOversea && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (deviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                        deviceInfo.setPanoBulb(true);
                        DeviceManager.getInstance().setPanoBulb(deviceInfo.getnDevID(), true);
                        mBaseActivity.startSetPanoThread(mBaseFragmentHandler, deviceInfo, loginHandle, null, msg.getData());
                    } else {
                        handleLoginSuccess(msg.getData());
                    }
                }
            } else { // 登录失败
                // Set on every failure. The branches that open an input dialog set it back to
                // false, and cancelling those dialogs sets it true again.
                BaseActivity.isShowFullScreenCall = true;
                String strQRContent = null;
                int ectx = 0;
                if (null != msg.getData()) {
                    strQRContent = msg.getData().getString("KEY_STR_QR_CONTENT");
                    ectx = msg.getData().getInt("KEY_INT_ECTX");
                }
                // Final copies, so the dialog listeners and the HTTP callback below can capture
                // the QR content and ectx of this attempt.
                final int eCtx = ectx;
                final String strQrContent = strQRContent;
                // The sdkType passed to handleLoginFailed stays 17 when there is no bundle.
                // Otherwise it depends on the list entry. If the online status is neither 101 nor
                // 102, a doorbell gives 8, a 4G or "HsXMPlCD" model gives 11, and anything else
                // gives 1. If the status is 101 or 102, a 4G or "HsXMPlCD" model gives 15, and
                // anything else gives 14.
                int sdkType = 17;
                if (null != msg.getData()) {
                    int mLoginPos = msg.getData().getInt("KEY_INT_LOGIN_POSITION");
                    // The login position in the bundle must still be a valid index of
                    // mDeviceListData when the result arrives, because List.get throws for an
                    // out-of-range index.
                    DeviceInfo deviceInfoTmp = mDeviceListData.get(mLoginPos);
                    if (deviceInfoTmp == null || (deviceInfoTmp.getnOnLineStat() != 101 && deviceInfoTmp.getnOnLineStat() != 102)) {
                        if (deviceInfoTmp != null && GlobalDefines.isDoorBellDevice(deviceInfoTmp.getDeviceModel())) {
                            sdkType = 8;
                        } else if (GlobalDefines.is4GDevice(deviceInfoTmp.getDeviceModel()) || "HsXMPlCD".equals(deviceInfoTmp.getModel())) {
                            sdkType = 11;
                        } else {
                            sdkType = 1;
                        }
                    } else {
                        if (!GlobalDefines.is4GDevice(deviceInfoTmp.getDeviceModel()) && !"HsXMPlCD".equals(deviceInfoTmp.getModel())) {
                            sdkType = 14;
                        } else {
                            sdkType = 15;
                        }
                    }
                }
                switch (msg.arg2) {
                    case -277:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 5");
                        handleLoginFailed(sdkType, msg.getData());
                        break;
                    case -263:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 1");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    case -257:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 0");
                        if (!mBaseActivity.isFinishing() && mDeviceinfo != null) {
                            // Devices on the new platform in LAN mode, or added or found over the
                            // IoT LAN, get the dialog for the device access point instead of a
                            // login failure. The dialog is delegated to the parent list fragment
                            // when one is attached.
                            if ((mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                    && (mDeviceinfo.isLanPassMode() || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                    || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                                mBaseActivity.dismissLoadingDialog();
                                String apName = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + mDeviceinfo.getnDevID();
                                if (mDeviceListFragment != null) {
                                    mDeviceListFragment.showUnableToConnectLanDeviceDialog(apName);
                                } else {
                                    showUnableToConnectLanDeviceDialog(apName);
                                }
                            } else {
                                handleLoginFailed(sdkType, msg.getData());
                            }
                        } else {
                            handleLoginFailed(sdkType, msg.getData());
                        }
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    // Codes 1109 and 1110 only show a toast. They do not call handleLoginFailed or
                    // submit the login log.
                    case 1109:
                        mBaseActivity.showToast(R.string.device_not_open_lan_connect_permission);
                        break;
                    case 1110:
                        mBaseActivity.showToast(R.string.device_already_connect_wan_so_lan_connect_not_available);
                        break;
                    case -259:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 2");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                    case -261:
                    case -260:
                        // For shared devices, a bad user or password fails at once, with none of
                        // the fallback retries below.
                        if (mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                            LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 3");
                            handleLoginFailed(mBaseActivity.getString(R.string.str_result_login_failed_title), mBaseActivity.getString(R.string.str_username_or_pwd_error));
                            break;
                        }
                        // LAN-mode devices on the new platform get at most one retry with the
                        // built-in fallback password. It is skipped when that password was the one
                        // that just failed. After that, the LAN password dialog is shown.
                        if ((mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                && (mDeviceinfo.isLanPassMode() || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                || mDeviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                            // ↓ 尝试使用 admin origin 登陆
                            if (mLoginTimes == 1 && !"origin".equals(mDeviceinfo.getStrPassword())) {
                                mLoginTimes = 2;
                                // Retries use a copy, so mDeviceinfo and the saved record keep the
                                // user's credentials if the fallback also fails.
                                DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                                deviceInfoTmp.setStrPassword("origin");
                                // Any running login is stopped before a new LoginThread is started
                                // for the same device.
                                stopLogin();
                                LogUtil.i("DeviceListItemFragment", "run: LoginThread 02");
                                new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                                break;
                            } // ↑ 尝试使用 admin origin 登陆
                            // Cleared while the password dialog is up. onClickCancel sets it back.
                            BaseActivity.isShowFullScreenCall = false;
                            mInputLanDevicePasswordDialog = new LanDeviceInputPasswordDialog(mBaseActivity)
                                    .setTitle(getString(R.string.lan_pass_error))
                                    .setContent(getString(R.string.forget_lan_pass_can_reset_device))
                                    .setContentGravity(Gravity.CENTER)
                                    .setInputHint(getString(R.string.pls_input_password_title))
                                    .setListener2(new LanDeviceInputPasswordDialog.OnClickLister2() {
                                        @Override
                                        public void onClickConfirm(String inputPassWord) {
                                            LogUtil.d("DeviceListItemFragment", "showInputLanPassDialog-onClickConfirm() called");
                                            mInputLanDevicePasswordDialog.dismiss();
                                            // Cancelling the loading dialog stops the login. When
                                            // mLoginType is 1, the cancel context (ectx, device
                                            // id, 4G, platform, online and p2p index) is passed
                                            // along as well.
                                            mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                                @Override
                                                public void onCancel() {
                                                    if (mLoginType == 1) {
                                                        boolean is4GDevice = GlobalDefines.is4GDevice(mDeviceinfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceinfo.getModel());
                                                        boolean isDevPlatformTypeNew = mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
                                                        boolean isOnline = mDeviceinfo.getnOnLineStat() == 101;
                                                        int p2pIndex = mDeviceinfo.getP2pIdx();
                                                        stopLogin(eCtx, mDeviceinfo.getnDevID(), is4GDevice, isDevPlatformTypeNew, isOnline, p2pIndex);
                                                    } else {
                                                        stopLogin();
                                                    }
                                                    mBaseActivity.stopSetPanoThread();
                                                }
                                            });
                                            // Unlike the fallback retries, the typed password is
                                            // written into mDeviceinfo and the stored LAN password
                                            // before the new login starts.
                                            mDeviceinfo.setStrPassword(inputPassWord);
                                            LogUtil.d("DeviceListItemFragment", "showInputLanPassDialog-onClickConfirm: updateLanDevice=" + DeviceManager.getInstance().updateLanDevicePassword(mDeviceinfo.getnDevID(), inputPassWord));
                                            stopLogin();
                                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 04-1");
                                            new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                        }

                                        @Override
                                        public void onClickCancel() {
                                            BaseActivity.isShowFullScreenCall = true;
                                        }
                                    });
                            mInputLanDevicePasswordDialog.show();
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 07-1");
                            mBaseActivity.dismissLoadingDialog();
                            break;
                        }
                        // Other devices first retry once as admin with an empty password, using a
                        // copy so the stored credentials stay untouched.
                        if (mLoginTimes == 1) {
                            LogUtil.i("DeviceListItemFragment", "run: HandleMessage -> 尝试使用空密码校验");
                            mLoginTimes = 2;
                            DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                            deviceInfoTmp.setStrUsername("admin");
                            deviceInfoTmp.setStrPassword("");
                            stopLogin();
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 02");
                            new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                            break;
                        }
                        // Only the V380 Pro build has the third step, a retry with a second
                        // default password. In every other build, step 2 goes straight to the
                        // dialog.
                        if (GlobalConfiguration.sIsV380Pro && mLoginTimes == 2) {
                            mLoginTimes = 3;
                            DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                            deviceInfoTmp.setStrUsername("admin");
                            deviceInfoTmp.setStrPassword("123456");
                            stopLogin();
                            LogUtil.i("DeviceListItemFragment", "run: LoginThread 03");
                            new LoginThread(mLoginThreadID, deviceInfoTmp, DeviceListItemFragment.this, mPosition, strQRContent, ectx).start();
                            break;
                        }
                        LogUtil.i("DeviceListItemFragment", "弹出密码输入框");
                        mIsShowFailToLoginDlg = true;
                        final int onlyId = mDeviceinfo.getnDevID();
                        // The per-device count of password failures defaults to 0 when the device
                        // has no entry, so the unboxing below never sees a missing key.
                        Map<Integer, Integer> mapFailAmount = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                        int failAmount = 0;
                        if (mapFailAmount.containsKey(onlyId)) {
                            failAmount = mapFailAmount.get(onlyId);
                        }
                        // The dialog is shown only when newInstance returns one. The loading
                        // dialog is dismissed in either case.
                        SettingFailToLoginDialog dialog = SettingFailToLoginDialog.newInstance();
                        if (dialog != null) {
                            BaseActivity.isShowFullScreenCall = false;
                            dialog.setPwdFailAmount(onlyId, failAmount);
                            dialog.show(mBaseActivity.getSupportFragmentManager(), "SettingFailToLoginDialog");
                            dialog.setOnDialogButtonClickListener(new SettingFailToLoginDialog.OnDialogButtonClickListener() {
                                @Override
                                public void onConfirmClick(String username, String password) {
                                    LogUtil.i("LoadingTAG", "run: showLoading 04");
                                    int failAmount = 0;
                                    Map<Integer, Integer> mapFailAmount = DeviceManager.getInstance().getDevicePwdFailAmountMap();
                                    if (mapFailAmount.containsKey(onlyId)) {
                                        failAmount = mapFailAmount.get(onlyId);
                                    }
                                    // The count goes up on every confirm, before the login result
                                    // is known. It counts attempts, not confirmed failures. For
                                    // example, a second confirm on a device with no entry stores
                                    // 2.
                                    failAmount++;
                                    mapFailAmount.put(onlyId, failAmount);
                                    mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                        @Override
                                        public void onCancel() {
                                            if (mLoginType == 1) {
                                                boolean is4GDevice = GlobalDefines.is4GDevice(mDeviceinfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceinfo.getModel());
                                                boolean isDevPlatformTypeNew = mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW;
                                                boolean isOnline = mDeviceinfo.getnOnLineStat() == 101;
                                                int p2pIndex = mDeviceinfo.getP2pIdx();
                                                stopLogin(eCtx, mDeviceinfo.getnDevID(), is4GDevice, isDevPlatformTypeNew, isOnline, p2pIndex);
                                            } else {
                                                stopLogin();
                                            }
                                        }
                                    });
                                    mDeviceinfo.setStrUsername(username);
                                    mDeviceinfo.setStrPassword(password);
                                    DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                                    // A result of 0 means the edited copy was saved. The sync code
                                    // is left alone when it is 1; otherwise it becomes 2. The
                                    // server update runs only in sAPPMode 1.
                                    int result = DeviceManager.getInstance().modifyDeviceFromManually(deviceInfoTmp);
                                    if (result == 0) {
                                        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                            DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                                        }
                                        if (GlobalDefines.sAPPMode == 1) {
                                            startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                                    mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                                        }
                                    }
                                    // The new login uses mDeviceinfo itself, which now holds the
                                    // typed username and password.
                                    stopLogin();
                                    LogUtil.i("DeviceListItemFragment", "run: LoginThread 04");
                                    new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                }

                                @Override
                                public void onCancelClick() {
                                    BaseActivity.isShowFullScreenCall = true;
                                }

                                @Override
                                public void onForgotClick() {
                                    AuthorizeActivity.actionStartForResult(mAttachActivity, 2, mDeviceinfo.getnDevID());
                                }
                            });
                        }
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 07");
                        mBaseActivity.dismissLoadingDialog();
                        break;
                    case 1103: // 更换 pkey 并重新连接
                        // Pre-increment: the first and second 1103 results refetch the pKey
                        // (counts 1 and 2), and the third one (count 3) gives up. The counter is
                        // not reset on this path.
                        if (++mLoginPKeyErrTimes > 2) {
                            handleLoginFailed(sdkType, msg.getData());
                            LogCollectManager.submitDeviceLoginLogInfo();
                        } else { // 重新获取 pkey
                            // The captured thread id lets late HTTP results be ignored once
                            // mLoginThreadID has changed, meaning another login has started
                            // meanwhile.
                            final int threadId = mLoginThreadID;
                            final int sdkTypeFinal = sdkType;
                            final Bundle loginData = msg.getData();
                            // OkHttp invokes these callbacks off the main thread. The failure
                            // paths post back to the fragment handler before touching UI, and the
                            // success path starts the new LoginThread from the fragment handler
                            // too.
                            OkHttpUtils.getDevicePKey(mDeviceinfo.getnDevID(), new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    mBaseFragmentHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (threadId != mLoginThreadID) {
                                                return;
                                            }
                                            handleLoginFailed(sdkTypeFinal, loginData);
                                            LogCollectManager.submitDeviceLoginLogInfo();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    // 登录线程已变化时不再处理
                                    if (threadId != mLoginThreadID) {
                                        return;
                                    }
                                    // The new pKey is written to the database and to mDeviceinfo
                                    // before the retry, so that LoginThread uses it.
                                    if (pKey != null) {
                                        LogUtil.d("DeviceListItemFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(mDeviceinfo.getnDevID(), pKey));
                                        mDeviceinfo.setpKey(pKey);
                                        // Checked again after the database write, because a new
                                        // login may have started while the write ran.
                                        if (threadId != mLoginThreadID) {
                                            return;
                                        }
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (threadId != mLoginThreadID) {
                                                    return;
                                                }
                                                stopLogin();
                                                new LoginThread(mLoginThreadID, mDeviceinfo, DeviceListItemFragment.this, mPosition, strQrContent, eCtx).start();
                                            }
                                        });
                                    } else {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (threadId != mLoginThreadID) {
                                                    return;
                                                }
                                                handleLoginFailed(sdkTypeFinal, loginData);
                                                LogCollectManager.submitDeviceLoginLogInfo();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed 6");
                        handleLoginFailed(sdkType, msg.getData());
                        LogCollectManager.submitDeviceLoginLogInfo();
                        break;
                }
            }
        } else if (msg.what == 10404) { // MSG_WHAT_UPDATE_DEVICE_INFO
            if (msg.arg1 == 10000) {
                // update device info success
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int deviceId = bundle.getInt("KEY_LOGIN_DEVICE_ID");
                    int platformType = bundle.getInt("KEY_PLATFORM_TYPE");
                    String userName = bundle.getString("username");
                    String password = bundle.getString("password");
                    String ScreenNickname = bundle.getString("nickname");
                    // A sync code of 1 is kept; any other code becomes 0 once the server update
                    // succeeds.
                    if (DeviceManager.getInstance().getSynchronizedCode(deviceId) != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(deviceId, 0);
                    }
                    authorizedShareUpdateInfo(deviceId, platformType, userName, password, ScreenNickname);
                }
            } else { // update device info failed
                // A 401 goes to token handling. Other failures expect msg.obj to be the Integer
                // device id. A failed cast or a null there is caught by the try, and no log is
                // submitted.
                if (msg.arg2 == 401) {
                    mBaseActivity.handleToken401();
                } else {
                    try {
                        Integer deviceId = (Integer) msg.obj;
                        LogUtil.i("DeviceListItemFragment", "run: handleMessage -> MSG_WHAT_UPDATE_DEVICE_INFO -> failure -> deviceID: " + deviceId.intValue());
                        List<Integer> ids = new ArrayList<>();
                        ids.add(deviceId);
                        // 提交失败日志
                        LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(3, ids, -1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (msg.what == 10608) { // MSG_WHAT_ONE_KEY_ALARM_SETTING
            LogUtil.i("DeviceListItemFragment", "run: handlemessage MSG_WHAT_ONE_KEY_ALARM_SETTING -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
            // The running one-key alarm work is stopped before the result is examined, whatever
            // the outcome.
            stopOneKeyAlarmSetting();
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int result = bundle.getInt("KEY_ONE_KEY_ALARM_RESULT");
                    int position = bundle.getInt("KEY_ONE_KEY_ALARM_POS");
                    boolean bf = bundle.getBoolean("KEY_ONE_KEY_ALARM_BCF");
                    boolean typeNew = bundle.getBoolean("KEY_ONE_KEY_ALARM_TYPE_NEW");
                    int deviceType = bundle.getInt("KEY_ONE_KEY_ALARM_DEVICE_TYPE");
                    LogUtil.i("DeviceListItemFragment", "run: handlemessage MSG_WHAT_ONE_KEY_ALARM_SETTING -> result = " + result + ", pos = " + position + ", bf = " + bf + ", typeNew = " + typeNew + ", deviceType = " + deviceType);
                    // 256 is success. The change time is stamped and the stored alarm field is
                    // updated. The new field uses 2 for armed and 1 for disarmed, and the old
                    // field uses 20 and 10, each with its own database update.
                    if (result == 256) {
                        if (bf) { // 布防
                            mBaseActivity.showToast(getString(R.string.str_device_list_bf_success), Toast.LENGTH_SHORT);
                        } else { // 撤防
                            mBaseActivity.showToast(getString(R.string.str_device_list_cf_success), Toast.LENGTH_SHORT);
                        }
                        // Position comes from the bundle and must still index mDeviceListData;
                        // notifyItemChanged below uses the same position.
                        DeviceInfoWithAlarmMessage deviceInfoTmp = mDeviceListData.get(position);
                        LogUtil.i("DeviceListRecyclerAdapter", "run: handleMessage -> HANDLE_ONE_KEY_ALARM_SETTING -> deviceID: " + deviceInfoTmp.getnDevID() + ", typeNew = " + typeNew + ", bf = " + bf);
                        deviceInfoTmp.setlAlarmStatusChangeTime(System.currentTimeMillis());
                        if (typeNew) { // 一键布撤防新字段
                            if (bf) { // 布防
                                deviceInfoTmp.setIsAlarmOn(2);
                            } else { // 撤防
                                deviceInfoTmp.setIsAlarmOn(1);
                            }
                            DatabaseManager.updateServerInfoOneKeyAlarmSetting(deviceInfoTmp.getnDevID(), bf);
                        } else { // 一键布撤防老字段
                            if (bf) { // 布防
                                deviceInfoTmp.setIsAlarmOn(20);
                            } else { // 撤防
                                deviceInfoTmp.setIsAlarmOn(10);
                            }
                            DatabaseManager.updateServerInfoOneKeyDeviceAlarmAndPromptSetting(deviceInfoTmp.getnDevID(), bf);
                        }
                        mRecyclerAdapter.notifyItemChanged(position);
                    } else if (GlobalDefines.is4GLowPowerDevice(deviceType) && mOneKeyAlarmReTryCount < 3) { // 4G 低功耗设备重试
                        LogUtil.i("4GSleepTEST", "run: 失败 1 -> 4G低功耗设重试 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        retryOneKeyAlarmSetting(position);
                    } else {
                        LogUtil.i("4GSleepTEST", "run: 失败 2 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        if (bf) {
                            mBaseActivity.showToast(getString(R.string.str_device_list_bf_fail), Toast.LENGTH_SHORT);
                        } else {
                            mBaseActivity.showToast(getString(R.string.str_device_list_cf_fail), Toast.LENGTH_SHORT);
                        }
                    }
                }
            } else {
                LogUtil.e("DeviceListItemFragment", "run: 失败 3");
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int position = bundle.getInt("KEY_ONE_KEY_ALARM_POS");
                    DeviceInfoWithAlarmMessage deviceInfoTmp = mDeviceListData.get(position);
                    // Retries for 4G low-power devices only while mOneKeyAlarmReTryCount is below
                    // 3. Once the count reaches 3, the error toasts below are shown.
                    if (deviceInfoTmp != null && GlobalDefines.is4GLowPowerDevice(deviceInfoTmp.getDeviceModel())
                            && mOneKeyAlarmReTryCount < 3) { // 4G 低功耗设备重试
                        LogUtil.i("DeviceListItemFragment", "run: 失败 3 -> 4G低功耗设重试 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        retryOneKeyAlarmSetting(position);
                    } else {
                        LogUtil.i("DeviceListItemFragment", "run: 失败 4 -> 4G低功耗设重试次数用完 -> mOneKeyAlarmReTryCount = " + mOneKeyAlarmReTryCount);
                        // -260 and -261 are reported as bad username or password, in both the
                        // position and no-bundle branches.
                        if (msg.arg2 == -260 || msg.arg2 == -261) {
                            mBaseActivity.showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                        } else {
                            DeviceInfo deviceinfo = mDeviceListData.get(position);
                            LogUtil.d("DeviceListItemFragment", "deviceinfo= " + deviceinfo + "  msg.arg1=" + msg.arg1);
                            // A LAN-mode device on the new platform whose arg1 is 10001 or -257
                            // gets the access point dialog instead of the generic failure toast.
                            if ((deviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW)
                                    && (deviceinfo.isLanPassMode() || deviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                    || deviceinfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) && (msg.arg1 == 10001 || msg.arg1 == -257)) {
                                showConnectAPDialog(com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceinfo.getnDevID());
                            } else {
                                mBaseActivity.showToast(getString(R.string.str_device_list_bcf_fail), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: 失败5");
                    if (msg.arg2 == -260 || msg.arg2 == -261) {
                        mBaseActivity.showToast(getString(R.string.str_username_or_pwd_error), Toast.LENGTH_SHORT);
                    } else {
                        mBaseActivity.showToast(getString(R.string.str_device_list_bcf_fail), Toast.LENGTH_SHORT);
                    }
                }
            }
        } else if (msg.what == 10135) { // 删除共享设备结果
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 10");
            mBaseActivity.dismissLoadingDialog();
            if (msg.arg1 == 10000) {
                mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_sussess), Toast.LENGTH_SHORT);
                // arg2 carries the id of the deleted device. It is used both to drop it from the
                // share list and to clear its saved nickname.
                DeviceManager.getInstance().deleteShareNewBeanFromShareList(msg.arg2);
                // Set before updateListDataAndUI so the refresh runs now.
                GlobalDefines.sUpdateImmediately = true;
                updateListDataAndUI();
                mBaseActivity.checkIsNeedMQ();
                // 清除设备的屏幕昵称
                SPUtil.clearScreenNickname(mBaseActivity, msg.arg2, -1);
                // The device screen nickname is cleared only when msg.obj is a DeviceInfo; the
                // id-based clear above always runs.
                if (msg.obj instanceof DeviceInfo) {
                    ScreenNicknameUtils.clearDeviceScreenNickname(mBaseActivity, (DeviceInfo) msg.obj);
                }
            } else {
                switch (msg.arg2) {
                    case 28005:
                        mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_record_not_found), Toast.LENGTH_SHORT);
                        break;
                    case 401:
                        mBaseActivity.handleToken401();
                        break;
                    default:
                        mBaseActivity.showToast(getString(R.string.str_device_list_delete_share_device_failed), Toast.LENGTH_SHORT);
                        break;
                }
            }
        } else if (msg.what == 10409) { // 设备信息设置结果
            LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> msg.arg1 = " + msg.arg1);
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 11");
            mBaseActivity.dismissLoadingDialog();
            // Set for every 10409 result, whether success or failure.
            BaseActivity.isShowFullScreenCall = true;
            switch (msg.arg1) {
                case 256: // 修改密码成功
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        LogUtil.e("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> bundle == null");
                        mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                        return;
                    }
                    // The username defaults to admin when it is absent. A missing password skips
                    // saving and handleSetPwdSuccessful altogether.
                    String userName = bundle.getString("new_user_name", "admin");
                    String password = bundle.getString("new_password", null);
                    int deviceTypeVerifyPwd = bundle.getInt("KEY_DEVICE_TYPE", 0);
                    String qr = bundle.getString("KEY_STR_QR_CONTENT");
                    LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> username = " + userName);
                    // The new credentials go into mDeviceinfo before the copy is saved. The sync
                    // code rule matches the dialog confirm path: 1 is kept, otherwise it becomes
                    // 2.
                    if (userName != null && password != null) {
                        mDeviceinfo.setStrUsername(userName);
                        mDeviceinfo.setStrPassword(password);
                        DeviceInfo deviceInfoTmp = mDeviceinfo.copyDeviceInfoWithoutImage();
                        int result = DeviceManager.getInstance().modifyDeviceFromManually(deviceInfoTmp);
                        LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 设备信息设置 -> result = " + result);
                        if (result == 0) {
                            if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                                DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                            }
                            updateListDataAndUI();
                            if (GlobalDefines.sAPPMode == 1) {
                                startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                                        mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                            }
                        }

                        // Called even when saving the copy fails, as long as both username and
                        // password were present.
                        handleSetPwdSuccessful(deviceInfoTmp, deviceTypeVerifyPwd, qr);
                    }
                    break;
                case -276:
                    // SettingLogin can throw IOException, so it runs on a new thread. A failure
                    // there is only printed.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Functions.SettingLogin(mDeviceinfo, mAttachActivity);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case -262:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                    break;
                case -261:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                    break;
                case -260:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                    break;
                case -259:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_nopri), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10172) { // 自动密码结果
            String qr = null;
            LogUtil.i("DeviceListItemFragment", "run: handleMessage -> 自动密码 -> msg=" + msg);
            // The activation thread is stopped before the result is read.
            stopActivateDeviceThread(mBaseFragmentHandler, true);
            DeviceInfo tmpDeviceInfo = null;
            Bundle bundle = msg.getData();
            int deviceTypeGetDeviceParam = 0;
            if (bundle != null) {
                tmpDeviceInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
                deviceTypeGetDeviceParam = bundle.getInt("KEY_DEVICE_TYPE");
                qr = bundle.getString("KEY_STR_QR_CONTENT");
            }
            // A missing device info counts as failure even when arg1 is 10000, and autoPwdFail may
            // then receive null.
            if (msg.arg1 != 10000 || tmpDeviceInfo == null) {
                autoPwdFail(msg.arg2, tmpDeviceInfo);
            } else {
                // Only the username and password are copied into mDeviceinfo here. Unlike the
                // 10409 path, modifyDeviceFromManually is not called and the sync code is not
                // touched.
                mDeviceinfo.setStrUsername(tmpDeviceInfo.getStrUsername());
                mDeviceinfo.setStrPassword(tmpDeviceInfo.getStrPassword());
                if (GlobalDefines.sAPPMode == 1) {
                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(),
                            mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                }
                handleSetPwdSuccessful(mDeviceinfo.copyDeviceInfoWithoutImage(), deviceTypeGetDeviceParam, qr);
            }
            // The list is refreshed on both success and failure.
            GlobalDefines.sUpdateImmediately = true;
            updateListDataAndUI();
        } else if (msg.what == 10411) { // 获取设备参数结果
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 12");
            mBaseActivity.dismissLoadingDialog();
            // For 256 the flag stays unchanged, unless the bundle turns out to be missing.
            if (msg.arg1 != 256) {
                BaseActivity.isShowFullScreenCall = true;
            }
            switch (msg.arg1) {
                case 256:
                    // Both global flags are set as soon as 256 arrives, even if the bundle or its
                    // device_param is missing.
                    GlobalDefines.sIsGetDeviceConfigureManager = false;
                    GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        BaseActivity.isShowFullScreenCall = true;
                        return;
                    }
                    GlobalDefines.sDeviceConfigure = (DeviceConfigInfo) bundle.get("device_param");
                    if (GlobalDefines.sDeviceConfigure != null) { // 同步设备的 modelId
                        if (GlobalDefines.sDeviceConfigure.getDeviceXParam() != null) {
                            String modelId = GlobalDefines.sDeviceConfigure.getDeviceXParam().getModelId();
                            DeviceInfo deviceInfoTmp = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceinfo.getnDevID());
                            if (deviceInfoTmp != null) {
                                // The stored model is replaced when it is null, empty, the literal
                                // text "null", or differs from the model id the device reports.
                                if ((deviceInfoTmp.getModel() == null || deviceInfoTmp.getModel().isEmpty() || "null".equals(deviceInfoTmp.getModel()) || !deviceInfoTmp.getModel().equals(modelId))) {
                                    DeviceManager.getInstance().updateDeviceStrModel(mDeviceinfo.getnDevID(), modelId);
                                    mDeviceinfo.setModel(modelId);
                                }
                            }
                        }
                        // Settings open only when device_param is present, even if its XParam is
                        // null.
                        gotoDeviceSettingActivity(mDeviceinfo, mPosition, mLoginHandle);
                    }
                    break;
                case 2001:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_failed), Toast.LENGTH_SHORT);
                    break;
                case 8193:
                    mBaseActivity.showToast(getString(R.string.str_version_too_low), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10410) {
            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 13");
            mBaseActivity.dismissLoadingDialog();
            // 10410 maps two families of codes onto the same messages. -261 and 4102 mean a bad
            // password, -260 and 4101 an unknown user, and 4097 to 4099 a connection problem.
            switch (msg.arg1) {
                case -261:
                case 4102:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_pwd_error), Toast.LENGTH_SHORT);
                    break;
                case -260:
                case 4101:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_user_no_exist), Toast.LENGTH_SHORT);
                    break;
                case 4097:
                case 4098:
                case 4099:
                    mBaseActivity.showToast(getString(R.string.str_alert_connect_tips), Toast.LENGTH_SHORT);
                    break;
                case 4100:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_verifyfailed), Toast.LENGTH_SHORT);
                    break;
                case 4103:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_old_version), Toast.LENGTH_SHORT);
                    break;
                default:
                    mBaseActivity.showToast(getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                    break;
            }
        } else if (msg.what == 10174) {
            // ota请求状态返回
            LogUtil.d("DeviceListItemFragment", "handleMessage ota:" + msg.arg1 + "," + msg.arg2);
            mBaseActivity.dismissLoadingDialog();
            // Here the Bundle comes from msg.obj, not getData(), and the code casts it without a
            // null check.
            Bundle bundle = (Bundle) msg.obj;
            DeviceInfo di = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            String otaAction = bundle.getString("KEY_OTA_ACTION");
            int position = bundle.getInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION");
            OtaInfo otaInfo = bundle.getParcelable("KEY_OTA_INFO");
            String qrContent = bundle.getString("KEY_STR_QR_CONTENT");
            if (msg.arg1 == 10000) {
                handleOta(di, otaInfo, otaAction, position, qrContent);
            } else {
                // When the OTA step fails for the open-player action, the player is still opened
                // at the same position.
                if ("KEY_IS_OPEN_PLAYER".equals(otaAction)) {
                    mDeviceListFragment.openPlayer(position, qrContent);
                } else { // 设备 ota 返回错误
                    switch (msg.arg2) {
                        // Codes -1002 to -1005 are shown as an OTA that has finished. The batch
                        // OTA check is repeated only when the host is HomePageActivity.
                        case -1005:
                        case -1004:
                        case -1003:
                        case -1002:
                            //设备ota完成，再检查该设备是否需要ota
                            mBaseActivity.showToast(R.string.str_ota_finished, 0);
                            if (mBaseActivity instanceof HomePageActivity) {
                                ((HomePageActivity) mBaseActivity).batchCheckDeviceOTA();
                            }
                            break;
                        default:
                            mBaseActivity.showToast(R.string.str_network_error, 0);
                            break;
                    }
                }
            }
        } else if (msg.what == 10179) {
            if (msg.arg1 == 10000) {
                if (null != msg.getData()) {
                    // For a one-key alarm login, the alarm work is stopped, and a toast is shown
                    // only when arming was requested; disarming gets no toast.
                    boolean oneKeyAlarmSetting = msg.getData().getBoolean("KEY_ONE_KEY_ALARM");
                    if (oneKeyAlarmSetting) { // 一键布撤防登录
                        boolean isSetOpen = msg.getData().getBoolean("KEY_ONE_KEY_ALARM_BF");
                        stopOneKeyAlarmSetting();
                        if (isSetOpen) {
                            showToast(R.string.str_device_list_bf_success);
                        }
                    } else {
                        handleLoginSuccess(msg.getData());
                    }
                }
            } else { // 登录失败
                // Unlike 10407, sdkType is derived from the device info in the bundle, not from
                // the list entry, and defaults to 1. It becomes 17 only without a bundle. netWork
                // stays 0 without device info.
                int sdkType = 1;
                int netWork = 0;
                if (null != msg.getData()) {
                    DeviceInfo dInfo = msg.getData().getParcelable("KEY_LOGIN_DEVICE_INFO");
                    if (dInfo != null) {
                        netWork = dInfo.getConfigNetWayList();
                    }
                    if (dInfo == null || (dInfo.getnOnLineStat() != 101 && dInfo.getnOnLineStat() != 102)) {
                        if (dInfo != null && GlobalDefines.isDoorBellDevice(dInfo.getDeviceModel())) {
                            sdkType = 8;
                        } else if (GlobalDefines.is4GDevice(dInfo.getDeviceModel()) || "HsXMPlCD".equals(dInfo.getModel())) {
                            sdkType = 11;
                        }
                    } else {
                        if (!GlobalDefines.is4GDevice(dInfo.getDeviceModel()) && !"HsXMPlCD".equals(dInfo.getModel())) {
                            sdkType = 14;
                        } else {
                            sdkType = 15;
                        }
                    }
                } else {
                    sdkType = 17;
                }
                mBaseActivity.showLoginFailDialog(sdkType, netWork);
            }
        }
    }

    /**
     * Runs the post-login steps for one device; a null bundle does nothing. The two password
     * checks return early, so none of the later saving, model sync or ability caching happens for
     * those logins.
     */
    private void handleLoginSuccess(Bundle data) {
        if (data != null) {
            String deviceUsername = data.getString("KEY_LOGIN_USERNAME");
            String devicePassword = data.getString("KEY_LOGIN_PASSWORD");

            int deviceID = data.getInt("KEY_LOGIN_DEVICE_ID");
            int deviceListIndex = data.getInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION");
            String deviceNickName = data.getString("KEY_LOGIN_DEVICE_NICKNAME");

            DeviceInfo deviceInfo = data.getParcelable("KEY_LOGIN_DEVICE_INFO");
            LoginHandle loginHandle = data.getParcelable("KEY_LOGIN_HANDLE");
            DeviceConfigInfo deviceConfigInfo = (DeviceConfigInfo) data.get("device_param");
            // mLoginHandle is set before the null check, so the version check further down reads
            // the same handle as loginHandle.
            mLoginHandle = loginHandle;
            String strQRContent = data.getString("KEY_STR_QR_CONTENT");
            int intECTX = data.getInt("KEY_INT_ECTX");
            if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
                AutoTestManager.getInstance().setLoginResult(256, loginHandle != null ? loginHandle.getLoginIP() : "null");
            }
            // A successful login clears this device's stored password-failure count.
            Map<Integer, Integer> devicePwdFailAmountMap = DeviceManager.getInstance().getDevicePwdFailAmountMap();
            if (devicePwdFailAmountMap.containsKey(deviceID)) {
                devicePwdFailAmountMap.remove(deviceID);
            }

            // 旧平台设备使用空密码登录，需要先设置密码
            if (loginHandle != null && loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(deviceUsername) &&
                    "".equals(devicePassword) && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                    (mLoginType == 1 || mLoginType == 2)) {
                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 15");
                mBaseActivity.dismissLoadingDialog();
                //跳转到设置密码
                setPwd(deviceInfo, strQRContent);
                // Returning here leaves mIsShowFailToLoginDlg set, so a later successful login
                // still saves the device.
                return;
            }

            // 该设备为V380专业版但是是默认密码，并且处于需要修改密码状态下
            if (GlobalConfiguration.sIsV380Pro && loginHandle != null && loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && "admin".equals(deviceUsername) &&
                    "123456".equals(devicePassword) && mDeviceinfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                    (mLoginType == 1 || mLoginType == 2)) {
                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 16");
                mBaseActivity.dismissLoadingDialog();
                //弹窗提示
                commonBottomDialog = new CommonBottomDialog(mBaseActivity).
                        setConfirmText(R.string.str_default_pwd_tips_confirm).
                        setTitleText(R.string.str_empty_pwd_tips_title).
                        setContentText(R.string.str_default_pwd_tips_content).
                        setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                //跳转到设置密码
                                showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_DEFAULT, strQRContent);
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
                // New-platform LAN devices store their password locally, so a password that
                // differs from the one used to log in is written back to the local store.
                if (mDeviceinfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (mDeviceinfo.isLanPassMode() ||
                        mDeviceinfo.getnSaveType() ==
                                Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD ||
                        mDeviceinfo.getnSaveType() ==
                                Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)) {
                    if (!Objects.equals(mDeviceinfo.getStrPassword(), devicePassword)) {
                        mDeviceinfo.setStrPassword(devicePassword);
                        LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: updateLanDevice=" + DeviceManager.getInstance().updateLanDevicePassword(mDeviceinfo.getnDevID(), devicePassword));
                    }
                }
                // After an earlier failed login, success saves the corrected device. The flag is
                // cleared even when the save does not return 0, so a later login does not retry
                // the save.
                if (mIsShowFailToLoginDlg) {
                    if (DeviceManager.getInstance().modifyDeviceFromManually(mDeviceinfo) == 0) {
                        PushManager.getInstance().updatePush(mBaseActivity.getApplicationContext());

                        // A sync code of 1 is kept; any other value is marked 2.
                        if (DeviceManager.getInstance().getSynchronizedCode(mDeviceinfo.getnDevID()) != 1) {
                            DeviceManager.getInstance().updateSynchronizedCode(mDeviceinfo.getnDevID(), 2);
                        }

                        // The cloud copy is updated only when sAPPMode is 1.
                        if (GlobalDefines.sAPPMode == 1) {
                            // 更新云端
                            startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(), mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), mDeviceinfo.getDeviceModel(), mDeviceinfo.getnGroupId());
                        }
                    }

                    mIsShowFailToLoginDlg = false;
                }

                // Login type 1 opens playback. Other types either prompt about private mode or go
                // on to settings.
                if (mLoginType == 1) {
                    int nCamType = loginHandle.getCamType();
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "deviceID = " + deviceID + " deviceNickName = " + deviceNickName);
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "deviceUsername = " + deviceUsername + " devicePassword = ******");
                    LogUtil.e("DeviceListItemFragment", "登录成功 " + "camType = " + nCamType + " " + loginHandle.getDeviceType() + " mIsOnPause=" + mIsOnPause);

                    // When nCamType is 0 and the device type is 3, only the loading dialog is
                    // dismissed and no player is opened.
                    if (nCamType == 0) {
                        if (loginHandle.getDeviceType() == 3) {
                            LogUtil.e("DeviceListItemFragment", "登录成功 NVR");
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 17");
                            mBaseActivity.dismissLoadingDialog();
                        } else {
                            // 进入播放界面播放视频
                            LogUtil.e("DeviceListItemFragment", "登录成功 普通镜头");
                            // In auto-test just-login mode, the player is never opened, but the
                            // loading dialog is still dismissed.
                            if (!(GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isJustLogin())) {
                                // While the fragment is paused the player is not started, so
                                // playback does not open over another screen the user reached
                                // meanwhile.
                                if (!mIsOnPause) {
                                    MediaPlayerActivity.actionStart(mBaseActivity, deviceInfo, loginHandle, deviceListIndex, 100, strQRContent, intECTX);
                                } else {
                                    LogUtil.e("DeviceListItemFragment", "handleLoginSuccess 普通镜头 PLAY_LOGIN mIsOnPause=true 可能已经点击通知跳转看家助手 " + ActivityManager.getActivityManager().printActivitiesInStack());
                                }
                            }
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 18");
                            mBaseActivity.dismissLoadingDialog();
                            // When opened from search, result 200 with the device ID is returned
                            // and the search screen closes.
                            if (mBaseActivity instanceof DeviceListSearchActivity) {
                                Intent intent = new Intent();
                                intent.putExtra("deviceId", deviceInfo.getnDevID());
                                mBaseActivity.setResult(200, intent);
                                mBaseActivity.finish();
                            }
                        }
                    } else {
                        LogUtil.e("DeviceListItemFragment", "登录成功 全景镜头 mIsOnPause=" + mIsOnPause);
                        if (!(GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isJustLogin())) {
                            if (!mIsOnPause) {
                                MediaPlayerActivity.actionStart(mBaseActivity, deviceInfo, loginHandle, deviceListIndex, 100, strQRContent, intECTX);
                            } else {
                                LogUtil.e("DeviceListItemFragment", "handleLoginSuccess 全景镜头 PLAY_LOGIN mIsOnPause=true 可能已经点击通知跳转看家助手 " + ActivityManager.getActivityManager().printActivitiesInStack());
                            }
                        }
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 19");
                        mBaseActivity.dismissLoadingDialog();
                        if (mBaseActivity instanceof DeviceListSearchActivity) {
                            Intent intent = new Intent();
                            intent.putExtra("deviceId", deviceInfo.getnDevID());
                            mBaseActivity.setResult(200, intent);
                            mBaseActivity.finish();
                        }
                    }
                    // This is set, and the ad is loaded, even when the player was skipped because
                    // the fragment was paused or in auto-test mode.
                    BaseActivity.isShowFullScreenCall = true;
                    if (mDeviceListFragment != null) {
                        mDeviceListFragment.startLoadInterstitialAd();
                    }
                } else if (GlobalDefines.isSupportPrivateMode(loginHandle) && GlobalDefines.isOpenPrivateMode(loginHandle.getPrivateMode())) {
                    LogUtil.i("DeviceListItemFragment", "handleLoginSuccess -- 处于隐私模式下");
                    mBaseActivity.dismissLoadingDialog();
                    mPrivateModeTipsDialog = new CommonBottomDialog(mBaseActivity).
                            setContentText(R.string.private_mode_opening_tips).setCancelText(R.string.str_cancel).setConfirmText(R.string.str_confirm).
                            setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    mPrivateModeTipsDialog.dismiss();
                                    exitPrivateMode(deviceConfigInfo);
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mPrivateModeTipsDialog.show();
                } else {
                    LogUtil.i("DeviceListItemFragment", "LoginHandle version = " + mLoginHandle.getVersion());
                    // Handles of version 3 or higher fetch device settings in a thread first.
                    // Older handles go straight to the settings screen.
                    if (mLoginHandle.getVersion() >= 3) {
                        LogUtil.i("DeviceListItemFragment", "run: 设备登录成功后获取开始获取设备设置信息");
                        startDeviceConfigureManagerThread(deviceConfigInfo);
                    } else {
                        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 20");
                        mBaseActivity.dismissLoadingDialog();
                        gotoDeviceSettingActivity(deviceInfo, deviceListIndex, loginHandle);
                    }
                }

                // This runs for every login type. A model that differs from the handle's is saved
                // locally and sent to the cloud, whatever sAPPMode is.
                LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: login device type = " + loginHandle.getNewDeviceType() + " " + (mDeviceinfo != null ? Integer.valueOf(mDeviceinfo.getRealDeviceModel()) : null));
                if (mDeviceinfo != null && mDeviceinfo.getRealDeviceModel() != loginHandle.getNewDeviceType()) {
                    mDeviceinfo.setDeviceModel(loginHandle.getNewDeviceType());
                    LogUtil.d("DeviceListItemFragment", "handleLoginSuccess: updateDeviceType res = " + DatabaseManager.updateDeviceType(loginHandle.getnDeviceID(), loginHandle.getNewDeviceType()));
                    startUpdateDeviceThread(mDeviceinfo.getStrUsername(), mDeviceinfo.getnDevID(), mDeviceinfo.getPlatformType(), mDeviceinfo.getStrPassword(), mDeviceinfo.getStrName(), loginHandle.getNewDeviceType(), mDeviceinfo.getnGroupId());
                }

                // The ability is cached only when its result is 256, the same value passed as the
                // auto-test login result above.
                if (deviceInfo != null && deviceInfo.getDevAbility() != null && deviceInfo.getDevAbility().getResult() == 256) {
                    deviceInfo.setUpdateDevAbility(true);
                    DeviceManager.getInstance().cacheDevAbility(deviceInfo.getnDevID(), deviceInfo.getDevAbility());
                    // Both bits must be set, the LTE tunnel as the first binding way and QR code
                    // in the binding list, before the scan-QR preference is stored.
                    if ((deviceInfo.getDevAbility().getBindFirstWay() & IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_LTE_TRANS_TUNNEL) == IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_LTE_TRANS_TUNNEL &&
                            (deviceInfo.getDevAbility().getBindWayList() & IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_QRCODE) == IoTDevAbilityDefines._abl_binding_bmpc32.ABL_BINDING_QRCODE) {
                        SPUtil.getAppSharePreferences(mBaseActivity).edit().putBoolean("KEY_SHOW_4G_DEV_SCAN_QR_CODE", true).apply();
                    }
                }
            }
        }
    }

    /**
     * Shows the failure dialog with no-op buttons, then dismisses the loading dialog.
     */
    private void handleLoginFailed(String dialogTitle, String dialogContent) {
        mBaseActivity.showConfirmAndCancelDialog(
                true,
                true,
                false,
                dialogTitle,
                dialogContent,
                false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onCancelClick() {

                    }

                    @Override
                    public void onConfirmClick() {
                    }
                }
        );
        LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 21");
        mBaseActivity.dismissLoadingDialog();
    }

    /**
     * 登录失败 回调
     *
     * @param loginRet 登录错误码
     */
    private void handleLoginFailed(final int loginRet, Bundle bundle) {
        // Defaults apply when the bundle is null: position 0 and no device, which sends the flow
        // to the plain failure dialog with 0 as the net-way list.
        LoginHandle loginHandle = null;
        int loginPosition = 0;
        //设备信息实体类
        DeviceInfo deviceInfo = null;
        if (bundle != null) {
            deviceInfo = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            loginHandle = bundle.getParcelable("KEY_LOGIN_HANDLE");
            loginPosition = bundle.getInt("KEY_INT_LOGIN_POSITION");
        }

        LoginFailDialog.OnBtnClickListener listener = null;

        //这些失败类型的弹窗提供4G加油包入口
        if (loginRet == 11 || loginRet == 13 || loginRet == 15) {
            final DeviceInfo finalDeviceInfo = deviceInfo;
            listener = new LoginFailDialog.OnBtnClickListener() {
                @Override
                public void onClickBlueButton() {
                    click4GAddOn(finalDeviceInfo);
                }

                @Override
                public void onClickGrayButton() {
                    mBaseActivity.dismissLoginFailDialog();
                }
            };
        }
        final LoginFailDialog.OnBtnClickListener finalListener = listener;

        // During an auto test the failure is shown and reported straight away, with no 4G query;
        // without a login handle it reports 0 and the text "null".
        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTesting()) {
            if (!mBaseActivity.isFinishing()) {
                if (finalListener != null) {
                    mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0, finalListener);
                } else {
                    mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0);
                }
            }
            AutoTestManager.getInstance().setLoginResult(loginHandle != null ? loginHandle.getRealRet() : 0, loginHandle != null ? loginHandle.getLoginIP() : "null");
            return;
        }

        //判断是否是4G设备
        if (deviceInfo != null && (GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) || "HsXMPlCD".equals(deviceInfo.getModel()))) {
            LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed -> 4G设备");
            // Loading is shown through the handler, like every later UI step here; cancelling it
            // aborts the flow query and, for oversea builds or non-domestic accounts, the
            // card-type query as well.
            mBaseFragmentHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("LoadingTAG", "run: showLoading 05");
                    mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            OkHttpUtil.cancelQuery4GFlow();
                            if (GlobalConfiguration.sIsOversea || !GlobalDefines.isDomesticAccount()) {
                                OkHttpUtil.cancelQuery4GType();
                            }
                        }
                    });
                }
            });
            final int finalLoginPosition = loginPosition;
            final DeviceInfo finalDeviceInfo = deviceInfo;
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.d("DeviceListItemFragment", "run: handleLoginFailed query4GFlow onFailure");
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 22");
                            mBaseActivity.dismissLoadingDialog();
                            if (finalListener != null) {
                                mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList(), finalListener);
                            } else {
                                mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList());
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    LogUtil.i("DeviceListItemFragment", "run: handleLoginFailed query4GFlow onResponse device4GCardInfo->" + device4GCardInfo);
                    // Without card data there is nothing to prompt, so the flow stops here.
                    if (device4GCardInfo == null) {
                        mBaseFragmentHandler.post(() -> mBaseActivity.dismissLoadingDialog());
                        return;
                    }

                    Device4GCardInfo.DataBean dataBean = device4GCardInfo.getFirstData();
                    if (dataBean == null) {
                        mBaseFragmentHandler.post(() -> mBaseActivity.dismissLoadingDialog());
                        return;
                    }

                    // A one-element array lets the lambda assign the dialog, since captured locals
                    // must be effectively final.
                    final CommonNoticeVerticalDialog[] mLockCardDialog = {null};
                    // The type query is asynchronous, so this lock makes the flow handling below
                    // wait for its result before going on.
                    LockObj lockObj = new LockObj();
                    //需要查询卡类型（是否锁卡）时，等待结果返回后再继续
                    if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
                        String iccId = dataBean.getIccid();
                        int deviceId = dataBean.getDev_id();
                        OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtil.d("DeviceListItemFragment", "handleLoginFailed queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");

                                // Every path out of the type query must call notifyUnlock(), or
                                // the wait below runs until its bound.
                                lockObj.notifyUnlock();
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String onResponse = null;
                                if (response.body() != null) {
                                    onResponse = response.body().string();
                                }
                                LogUtil.i("DeviceListItemFragment", "handleLoginFailed queryOverseas4GType-onResponse: onResponse = " + onResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(onResponse);
                                    String tipsChar = jsonObject.optString("tips_char");
                                    int tipsSecond = jsonObject.optInt("tips_second");
                                    boolean illegalSim = jsonObject.optInt("illegal_sim_tips") == 20;
                                    String applyCardH5Url = jsonObject.optString("apply_card_h5");
                                    // The cache is updated before the code check, so type info is
                                    // stored even when the response code is not 1000.
                                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), illegalSim, tipsChar, tipsSecond, applyCardH5Url);
                                    // The unlock dialog is shown only when the server code is 1000
                                    // and illegal_sim_tips is exactly 20.
                                    if (jsonObject.optInt("code") == 1000 && illegalSim) {
                                        mBaseFragmentHandler.post(() -> {
                                            mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity, mBaseActivity.getString(R.string.str_lock_sim_card_tip),
                                                    mBaseActivity.getString(R.string.str_apply_for_unlocking_tip), getString(R.string.str_apply_for_unlocking),
                                                    getString(R.string.str_close), new CommonNoticeVerticalDialog.OnClickListener() {
                                                @Override
                                                public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
                                                    boolean imSwitch = ImManager.getInstance(mBaseActivity).getImSwitch(7, String.valueOf(deviceId));
                                                    LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + imSwitch);
                                                    String url = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, imSwitch);
                                                    H5PayActivity.actionStart(mBaseActivity, url, 12, deviceId);
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            mLockCardDialog[0].show();
                                        });
                                    }
                                    lockObj.notifyUnlock();
                                } catch (JSONException e) {
                                    lockObj.notifyUnlock();
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
                                }
                            }
                        });
                        // Blocks this callback until notifyUnlock() is called on any exit of the
                        // type query, with 10000 as the bound on the wait; after it returns, the
                        // flow handling below runs whatever the type query produced.
                        lockObj.waitLock(10000);
                    }

                    // Locked cards skip the recharge prompts and the login-fail dialog; only the
                    // loading dismissal and row refresh below still run for them.
                    if (!dataBean.isLockCard()) {//没有锁sim卡的才走平台的流量查询
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "run: dismissLoadingDialog 23");
                                mBaseActivity.dismissLoadingDialog();
                                LogUtil.i("xdt_test_20200617", "device4GCardInfo = " + device4GCardInfo.toString());
                                Device4GCardInfo.DataBean.FlowInfo flow = dataBean.getFlow();
                                // Cards whose provider is "unsupport" never get a recharge prompt,
                                // only the login-fail dialog.
                                if (flow != null && !dataBean.getProvider().equals("unsupport")) {
                                    //剩余流量或过期时间不大于0时弹出充值弹窗
                                    if (flow.getRemainingFlow() <= 0 || flow.getExpireTime() <= 0) {
                                        // Package type 1, or a total flow of exactly 999999, takes
                                        // the tips dialog; any other expired or empty plan gets
                                        // the bottom flow dialog.
                                        if (dataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999f) {
                                            mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                                @Override
                                                public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                                    dialog.dismiss();
                                                    // Clearing the field keeps the open-dialog check in
                                                    // this flow from seeing a dismissed dialog as still
                                                    // showing.
                                                    mRecharge4GDataPlanTipsDialog = null;
                                                }

                                                @Override
                                                public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                                    dialog.dismiss();
                                                    mRecharge4GDataPlanTipsDialog = null;
                                                }
                                            });
                                            mRecharge4GDataPlanTipsDialog.show();
                                        } else {
                                            m4gFlowDialog = Query4gFlowUtils.show4gFlowDialog(mBaseActivity, device4GCardInfo, new CommonBottomDialog.OnClickListener() {
                                                @Override
                                                public void onClickConfirm() {
                                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                                    m4gFlowDialog.dismiss();
                                                    m4gFlowDialog = null;
                                                }

                                                @Override
                                                public void onClickCancel() {
                                                    m4gFlowDialog = null;
                                                }
                                            });
                                        }
                                    }
                                }
                                // A recharge prompt replaces the login-fail dialog; the fail
                                // dialog appears only when neither prompt is open and the activity
                                // is not finishing.
                                if (m4gFlowDialog == null && mRecharge4GDataPlanTipsDialog == null && !mBaseActivity.isFinishing()) {
                                    if (finalListener != null) {
                                        mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList(), finalListener);
                                    } else {
                                        mBaseActivity.showLoginFailDialog(loginRet, finalDeviceInfo.getConfigNetWayList());
                                    }
                                }
                            }
                        });
                    }

                    // Posted for every card, locked or not; the row at the login position is
                    // redrawn only when flow data exists.
                    Device4GCardInfo.DataBean.FlowInfo flowInfo = dataBean.getFlow();
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mBaseActivity.dismissLoadingDialog();

                            if (flowInfo != null) {
                                mRecyclerAdapter.notifyItemChanged(finalLoginPosition);
                            }
                        }
                    });
                }
            });
        } else {
            // Non-4G devices, or a null device info, get the failure dialog at once, with 0 as the
            // net-way list when info is absent.
            mBaseActivity.showLoginFailDialog(loginRet, deviceInfo != null ? deviceInfo.getConfigNetWayList() : 0);
        }
    }

    /**
     * Picks the domestic or overseas recharge URL, then the opener: CPE devices always go to an
     * external viewer, whatever the auto-renew setting.
     */
    public void goTo4GRecharge(final Device4GCardInfo.DataBean dataBean) {
        int dev_id = dataBean.getDev_id();
        String iccId = dataBean.getIccid();
        String get4gRechargeUrl = "";
        if (!Query4gFlowUtils.is4GOverseas(dataBean)) {
            get4gRechargeUrl = OkHttpUtil.get4gRechargeUrl(mBaseActivity, dev_id, iccId);
        } else {
            get4gRechargeUrl = OkHttpUtil.getOverseas4gRechargeUrl(mBaseActivity, dev_id, iccId);
        }
        LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> link: " + get4gRechargeUrl);
        if (GlobalDefines.isCPEDevice(dev_id)) {
            Uri uri = Uri.parse(get4gRechargeUrl);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return;
        }
        if (GlobalConfiguration.sIsSupport4GAutoRenew) {
            LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> 支持签约续费");
            // With auto-renew on, customized builds open the URL externally; every other case uses
            // the in-app H5 page with type 2.
            if (!GlobalConfiguration.sIsCustomized) {
                H5PayActivity.actionStart(mBaseActivity, get4gRechargeUrl, 2);
            } else {
                Uri uri = Uri.parse(get4gRechargeUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            LogUtil.i("DeviceListItemFragment", "run: goTo4GRecharge -> 不支持签约续费");
            H5PayActivity.actionStart(mBaseActivity, get4gRechargeUrl, 2);
        }
    }

    /**
     * 升级设备线程
     */
    public void startUpdateDeviceThread(String pUpgradePath, int pDeviceID, int pChannel, String pUpgradeVersion, String pMd5, int standardUpgrade, int maximumFirmware) {
        // Incremented before the thread is built, so the new thread gets a value no earlier thread
        // holds.
        mUpdateDeviceThreadID++;
        new UpdateDeviceThread(pUpgradePath, pDeviceID, pChannel, pUpgradeVersion, pMd5, standardUpgrade, mUpdateDeviceThreadID, maximumFirmware, this).start();
    }

    /**
     * 停止升级设备线程
     */
    private void stopUpdateDeviceThread() {
        // Stopping only bumps the counter; no thread reference is kept here.
        mUpdateDeviceThreadID++;
    }

    /**
     * 处理删除共享设备
     *
     * @param deviceInfo 设备对象
     */
    public void handleDeleteShareDevice(final DeviceInfo deviceInfo) {
        LogUtil.i("LoadingTAG", "run: showLoading 08");
        // Ids are read before the request so the callback does not depend on later reads of
        // deviceInfo.
        final int nDevID = deviceInfo.getnDevID();
        final int nShareID = deviceInfo.getShareId();
        mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelHandleShareDevice();
            }
        });
        OkHttpUtil.handleShareDevice("del", nShareID, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Cancelled calls, from dismissing the loading dialog, send no message at all.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // A missing body or a cancelled call falls to the -1 failure, the latter only
                    // when not cancelled.
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListItemFragment", "run: handleDeleteShareDevice -> responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            // getInt throws when a key is missing, which lands in the catch and
                            // reports -1.
                            int result = jsonObject.getInt("result");
                            int error_code = jsonObject.getInt("error_code");
                            // Success needs both result and error_code to be 0; the cloud service
                            // type is reset to -1 and a refresh is flagged before the success
                            // message goes out.
                            if (result == 0 && error_code == 0) {
                                GlobalDefines.sUserCloudServiceType = -1;
                                GlobalDefines.sIsNeedRefreshUCloudData = true; // 标记：“需要刷新云次数数据”
                                sendMsg(10135, 10000, nDevID, deviceInfo);
                            } else {
                                // On a server-side failure its error_code is passed on as is.
                                sendFailureMsg(error_code);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("DeviceListItemFragment", "run: handleDeleteShareDevice -> exception: " + e.toString());
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    if (response.body() != null) {
                        response.body().close();
                    }
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            // All failures share what 10135 with arg -1, carrying the error code.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10135, -1, errorCode);
            }
        });
    }

    /**
     * Builds and shows a full-screen password popup. Any popup already open is dismissed and
     * dropped first, so only one exists. passwordType picks the title and which current password
     * is used for the login on confirm.
     */
    private void showSetPasswordPopupWindow(final int passwordType, String strQRContent) {
        if (mSetPwdPopupWindow != null) {
            if (mSetPwdPopupWindow.isShowing()) {
                mSetPwdPopupWindow.dismiss();
            }
            mSetPwdPopupWindow = null;
        }
        // Inflated with no parent, so the popup's width and height below set its size.
        final View setPwdView = LayoutInflater.from(mBaseActivity).inflate(R.layout.popupwindow_set_device_pwd, null);
        ConstraintLayout layout = setPwdView.findViewById(R.id.cl_device_setting_layout);
        ImageView ibBackTopBar = setPwdView.findViewById(R.id.btn_left_common_top_bar);
        final Button btnConfirm = setPwdView.findViewById(R.id.btn_confirm);
        TextView tvTitle = setPwdView.findViewById(R.id.tv_text_common_top_bar);
        final EditText usernameEdittext = setPwdView.findViewById(R.id.txt_device_setting_modify_username_text);
        final EditText etNewPwd = setPwdView.findViewById(R.id.et_new_pwd);
        final EditText etConfirmPwd = setPwdView.findViewById(R.id.et_confirm_pwd);
        ImageView ivCleanNewPwd = setPwdView.findViewById(R.id.iv_clean_new_pwd);
        ImageView ivCleanConfirmPwd = setPwdView.findViewById(R.id.iv_clean_confirm_pwd);
        ImageView modify_username = setPwdView.findViewById(R.id.iv_device_setting_modify_username);
        ImageView iv_new_pwd_visibility = setPwdView.findViewById(R.id.iv_new_psw_visibility);
        ImageView iv_confirm_pwd_visibility = setPwdView.findViewById(R.id.iv_confirm_psw_visibility);
        TextView tvPwdStrength = setPwdView.findViewById(R.id.tv_pwd_strength);
        ProgressBar pbPwdStrength = setPwdView.findViewById(R.id.pb_pwd_strength);
        LinearLayout llPwdStrengthLayout = setPwdView.findViewById(R.id.ll_pwd_strength_layout);
        LinearLayout ll_password_tips_main_layout = setPwdView.findViewById(R.id.ll_password_tips_main_layout);
        ImageView iv_password_length_tips = setPwdView.findViewById(R.id.iv_password_length_tips);
        TextView tv_password_length_tips = setPwdView.findViewById(R.id.tv_password_length_tips);
        ImageView iv_password_character_requirements_tips = setPwdView.findViewById(R.id.iv_password_character_requirements_tips);
        TextView tv_password_character_requirements_tips = setPwdView.findViewById(R.id.tv_password_character_requirements_tips);
        LinearLayout ll_password_character_requirements_layout = setPwdView.findViewById(R.id.ll_password_character_requirements_layout);
        ImageView iv_password_uppercase_character_tips = setPwdView.findViewById(R.id.iv_password_uppercase_character_tips);
        TextView tv_password_uppercase_character_tips = setPwdView.findViewById(R.id.tv_password_uppercase_character_tips);
        ImageView iv_password_lowercase_character_tips = setPwdView.findViewById(R.id.iv_password_lowercase_character_tips);
        TextView tv_password_lowercase_character_tips = setPwdView.findViewById(R.id.tv_password_lowercase_character_tips);
        ImageView iv_password_number_tips = setPwdView.findViewById(R.id.iv_password_number_tips);
        TextView tv_password_number_tips = setPwdView.findViewById(R.id.tv_password_number_tips);
        ImageView iv_password_symbol_tips = setPwdView.findViewById(R.id.iv_password_symbol_tips);
        TextView tv_password_symbol_tips = setPwdView.findViewById(R.id.tv_password_symbol_tips);
        new EditTextUtil(usernameEdittext, modify_username, null);
        new EditTextUtil(etNewPwd, ivCleanNewPwd, iv_new_pwd_visibility);
        new EditTextUtil(etConfirmPwd, ivCleanConfirmPwd, iv_confirm_pwd_visibility);
        if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
            tvTitle.setText(mBaseActivity.getString(R.string.str_default_pwd_tips_confirm));
        } else {
            tvTitle.setText(mBaseActivity.getString(R.string.cofing_setting_deivce_password));
        }
        // Tapping the background hides the soft keyboard.
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hintKbTwo(v);
            }
        });
        ibBackTopBar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSetPwdPopupWindow != null && mSetPwdPopupWindow.isShowing()) {
                    mSetPwdPopupWindow.dismiss();
                }
            }
        });
        usernameEdittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty username counts as ready. Clearing it disables confirm at once,
                // whatever the password fields hold.
                if (s != null) {
                    if (s.toString().length() > 0) {
                        userNameReady = true;
                        if (pwdReady && confirmPwdReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        userNameReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        TextWatcher newPwdTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String newPwdEditTextValue = s.toString();
                    // Lengths 8 to 40 inclusive count as ready. For example, 7 or 41 characters
                    // keep confirm disabled.
                    if (newPwdEditTextValue.length() >= 8 && newPwdEditTextValue.length() <= 40) {
                        pwdReady = true;
                        if (confirmPwdReady && userNameReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        pwdReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                    // Runs on every edit, so the strength bar and tips follow the text even when
                    // the length is out of range.
                    GlobalDefines.passwordStrength(mBaseActivity, newPwdEditTextValue,
                            tvPwdStrength,
                            pbPwdStrength,
                            llPwdStrengthLayout,
                            ll_password_tips_main_layout,
                            iv_password_length_tips,
                            tv_password_length_tips,
                            iv_password_character_requirements_tips,
                            tv_password_character_requirements_tips,
                            ll_password_character_requirements_layout,
                            iv_password_uppercase_character_tips,
                            tv_password_uppercase_character_tips,
                            iv_password_lowercase_character_tips,
                            tv_password_lowercase_character_tips,
                            iv_password_number_tips,
                            tv_password_number_tips,
                            iv_password_symbol_tips,
                            tv_password_symbol_tips);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etNewPwd.addTextChangedListener(newPwdTextWatcher);
        TextWatcher confirmPwdTextWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String confirmPwdEditTextValue = s.toString();
                    // Only the length is checked here. Equality with the new password is checked
                    // on confirm.
                    if (confirmPwdEditTextValue.length() >= 8 && confirmPwdEditTextValue.length() <= 40) {
                        confirmPwdReady = true;
                        if (userNameReady && pwdReady && !btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(true);
                        }
                    } else {
                        confirmPwdReady = false;
                        if (btnConfirm.isEnabled()) {
                            btnConfirm.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etConfirmPwd.addTextChangedListener(confirmPwdTextWatcher);
        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The watchers gate only by length, so confirm checks in this order: a non-empty
                // username, matching entries, then the format rule in isNeedModifyPwd. Each
                // failure shows a toast and returns before any loading is shown.
                if (usernameEdittext.getText().length() <= 0) {
                    mBaseActivity.showToast(getResources().getString(R.string.Please_enter_username), 0);
                    return;
                }
                if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
                    mBaseActivity.showToast(R.string.str_password_do_not_match);
                    return;
                }
                if (GlobalDefines.isNeedModifyPwd(etNewPwd.getText().toString())) {
                    mBaseActivity.showToast(R.string.str_password_format_error);
                    return;
                }
                LogUtil.i("LoadingTAG", "run: showLoading 09");
                // Cancelling the loading dialog stops the thread, and the ID bump makes a late
                // result stale.
                mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopSetUserConfigThread();
                    }
                });
                // Log in with the current credentials of the given password type before changing them
                DeviceInfo deviceInfo = mDeviceinfo.copyDeviceInfoWithoutImage();
                // The login username is fixed. For password types other than the two handled here,
                // the copied password stays as stored in mDeviceinfo.
                deviceInfo.setStrUsername("admin");
                if (passwordType == GlobalDefines.PASSWORD_TYPE_EMPTY) {
                    deviceInfo.setStrPassword("");
                } else if (passwordType == GlobalDefines.PASSWORD_TYPE_DEFAULT) {
                    deviceInfo.setStrPassword("123456");
                }
                // The new credentials are read from the fields at click time, not taken from the
                // watchers' flags.
                startSetUserConfigThread(usernameEdittext.getText().toString(), etNewPwd.getText().toString(), deviceInfo, strQRContent);
            }
        });
        // Prefilled with the stored username. setText fires the username watcher, so userNameReady
        // already reflects it before the user types.
        String deviceUsername = mDeviceinfo.getStrUsername();
        usernameEdittext.setText(deviceUsername);
        usernameEdittext.setSelection(usernameEdittext.getText().toString().length());
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        // From API 35 apps draw edge-to-edge, so the status bar height is taken off the popup
        // height.
        if (Build.VERSION.SDK_INT >= 35) {
            height -= mBaseActivity.getStatusBarHeight();
        }
        if (-1 < GlobalDefines.dp2px(mBaseActivity, 200.0f)) {
            LogUtil.i("SOFT_TEST", "run 00");
            // A focusable popup, so its EditTexts can take keyboard input. The background drawable
            // lets back press and outside touches dismiss it.
            mSetPwdPopupWindow = new PopupWindow(setPwdView, width, height, true);
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mSetPwdPopupWindow.showAtLocation(setPwdView, Gravity.NO_GRAVITY, 0, 0);
        } else {
            LogUtil.i("SOFT_TEST", "run 01");
            mSetPwdPopupWindow = new PopupWindow(setPwdView, width, height, true);
            mSetPwdPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mSetPwdPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            mSetPwdPopupWindow.showAsDropDown(setPwdView);
        }
        // Every dismissal, whether from back press or the top-bar button, stops the user-config
        // thread.
        mSetPwdPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopSetUserConfigThread();
            }
        });
    }

    /**
     * Each start takes a fresh ID. The previous mUserConfigThread reference is replaced without
     * being interrupted here.
     */
    public void startSetUserConfigThread(String strUserName, String strNewPwd, DeviceInfo deviceInfo, String strQRContent) {
        mSetUserConfigThreadID++;
        mUserConfigThread = new UserConfigThread(strUserName, strNewPwd, deviceInfo, mSetUserConfigThreadID, strQRContent);
        mUserConfigThread.start();
    }

    /**
     * Also called on popup dismiss and on loading cancel, so it must cope with no thread ever
     * having started. It sets isShowFullScreenCall even then.
     */
    public void stopSetUserConfigThread() {
        // Bumping the ID invalidates results from the running thread
        mSetUserConfigThreadID++;
        if (mUserConfigThread != null) {
            mUserConfigThread.interrupt();
        }
        BaseActivity.isShowFullScreenCall = true;
    }

    private void authorizedShareUpdateInfo(int deviceID, int deviceInfoNeedFlags,
                                           String strName, String strPlace, String strPassword) {
        // Returns for flag values at or above DEVICE_PLATFORM_TYPE_NEW. Otherwise it sends the
        // update only when sAPPMode is 1 and network requests are allowed. Failures are only
        // logged.
        if (deviceInfoNeedFlags >= Defines.DEVICE_PLATFORM_TYPE_NEW) return;
        LogUtil.d("WIFI_TAG", "117");
        if (GlobalDefines.sAPPMode == 1) {
            if (GlobalDefines.canRequestDataFromNetwork(mBaseActivity)) {
                OkHttpUtil.updateShareInfo(deviceID, strName, strPlace, strPassword, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListItemFragment", "run: updateShareInfo onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read once, because string() consumes it. Unsuccessful
                        // responses are ignored.
                        if (response.isSuccessful()) {
                            String responseData = null;
                            if (response.body() != null) {
                                responseData = response.body().string();
                            }
                            if (responseData != null) {
                                LogUtil.i("DeviceListItemFragment", "run: updateShareInfo onResponse responseData: "
                                        + responseData);
                            }
                        } else if (response.body() != null) {
                            response.body().close();
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no device is set. Clears sIsSuccessfullyGetDeviceInfoV60 before starting,
     * so the new thread's outcome alone decides it. A null config picks the constructor that takes
     * none.
     */
    public void startDeviceConfigureManagerThread(DeviceConfigInfo deviceConfigInfo) {
        if (mDeviceinfo != null) {
            mGetDeviceConfigureManagerThreadID++;
            GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = false;
            if (deviceConfigInfo == null) {
                mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mDeviceinfo, mGetDeviceConfigureManagerThreadID);
            } else {
                mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mDeviceinfo, mGetDeviceConfigureManagerThreadID, deviceConfigInfo);
            }
            mGetDeviceConfigureManager.start();
        }
    }

    /**
     * Same cancellation as stopSetUserConfigThread: the ID bump makes the running thread's results
     * stale, then the thread is interrupted.
     */
    public void stopDeviceConfigureManagerThread() {
        mGetDeviceConfigureManagerThreadID++;
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
        BaseActivity.isShowFullScreenCall = true;
    }

    /**
     * Hides the keyboard using the tapped view's window token. Does nothing once the fragment is
     * no longer attached to an activity.
     */
    private void hintKbTwo(View view) {
        Activity activity = getActivity();
        if (activity != null) {
            ((InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Refresh codes: 0 reloads the list and shows the view, and 1 also hands the reloaded list to
     * the parent fragment before showing. 2, 3 and 4 merge fields of one device into its matching
     * list item and redraw only that row. Any other code does nothing.
     */
    public void notifyDeviceListAdapterData(int refreshData, DeviceInfo refreshDeviceInfo) {
        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData -> refreshType = " + refreshData + ", mFragmentGroupID = " + mFragmentGroupID);
        switch (refreshData) {
            case 0:
                initDeviceData();
                showAppropriateView(true, 0);
                break;
            case 1:
                initDeviceData();
                // 刷新Fragment自己列表数据
                if (mDeviceListFragment != null) {
                    mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                }

                if (mBaseFragmentHandler != null) {
                    // The parent has already been given the reloaded list; the view switch runs
                    // 200 ms later. Without a handler it runs at once.
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAppropriateView(true, 0);
                        }
                    }, 200);
                } else {
                    showAppropriateView(true, 0);
                }

                break;
            case 2:
                LogUtil.d("DeviceListItemFragment", "notifyDeviceListAdapterData: size=" + (mDeviceListData != null ? mDeviceListData.size() : null) + ", mFragmentGroupID = " + mFragmentGroupID);
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) -> mDeviceListData == null!!");
                    break;
                }
                int size = mDeviceListData.size();
                if (size > 0 && refreshDeviceInfo != null) {
                    int refreshDeviceID = refreshDeviceInfo.getnDevID();
                    LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) " +
                            "需要刷新的设备ID: " +
                            refreshDeviceID +
                            ", onLineStatus = " + refreshDeviceInfo.getnOnLineStat() +
                            ", isAlarmOn = " + refreshDeviceInfo.getIsAlarmOn() +
                            ", canUpdate = " + refreshDeviceInfo.isCanUpdateDevice() +
                            ", isMandatoryUpdate = " + refreshDeviceInfo.isMandatoryUpdate());
                    // ID 0 is treated as no device, so nothing is searched or redrawn.
                    if (refreshDeviceID == 0) {
                        break;
                    }
                    for (int i = 0; i < size; i++) {
                        if (refreshDeviceID == mDeviceListData.get(i).getnDevID()) {
                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item)  存在需要刷新的设备：" + refreshDeviceID + ", index = " + i);
                            DeviceInfoWithAlarmMessage deviceInfo = mDeviceListData.get(i);
                            // A stored online state of 101 is kept; any other stored state is
                            // replaced by the incoming one.
                            if (deviceInfo.getnOnLineStat() != 101) {
                                deviceInfo.setnOnLineStat(refreshDeviceInfo.getnOnLineStat());
                            }
                            // The IP is copied only when the incoming state is 101.
                            if (refreshDeviceInfo.getnOnLineStat() == 101) {
                                deviceInfo.setStrIP(refreshDeviceInfo.getStrIP()); // IP地址
                            }
                            deviceInfo.setIsAlarmOn(refreshDeviceInfo.getIsAlarmOn()); // 移动侦测
                            // For newer platforms this path leaves the update flag alone; code 4
                            // sets it whatever the platform.
                            if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                deviceInfo.setCanUpdateDevice(refreshDeviceInfo.isCanUpdateDevice());
                            }
                            // 低功耗设备状态相关信息
                            deviceInfo.setListLowPowerDeviceState(refreshDeviceInfo.getListLowPowerDeviceState());
                            deviceInfo.setLowPowerDeviceChargingTime(refreshDeviceInfo.getLowPowerDeviceChargingTime());
                            deviceInfo.setLowPowerElectricity(refreshDeviceInfo.getLowPowerElectricity());

                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) deviceID: " +
                                    (mDeviceListData.get(i).getnDevID()) +
                                    ", onLineState = " + (mDeviceListData.get(i).getnOnLineStat()));

                            // 刷新Fragment自己列表数据
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                            }
                            // 只刷新当前position的Item
                            notifyDeviceItemChanged(i);
                            // This leaves only the for loop; control then reaches the switch break
                            // below. Only the first item with this ID is updated.
                            break;
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(item) -> 该分组没有设备 or refreshDeviceInfo == null");
                }
                break;
            case 3:
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) -> mDeviceListData == null!!");
                    break;
                }
                int size_item_msg = mDeviceListData.size();
                if (size_item_msg > 0 && refreshDeviceInfo != null) {
                    int refreshDeviceID = refreshDeviceInfo.getnDevID();
                    LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) " +
                            "需要刷新的设备ID: " +
                            refreshDeviceID);
                    if (refreshDeviceID == 0) {
                        break;
                    }
                    for (int i = 0; i < size_item_msg; i++) {
                        if (refreshDeviceID == mDeviceListData.get(i).getnDevID()) {
                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm)  存在需要刷新的设备：" + refreshDeviceID + ", index = " + i);
                            mDeviceListData.get(i).setHaveAlarmMessage(refreshDeviceInfo.isHaveAlarmMessage()); // 未读消息

                            LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) deviceID: " +
                                    (mDeviceListData.get(i).getnDevID()) +
                                    ", onLineState = " + (mDeviceListData.get(i).getnOnLineStat()));

                            // 刷新Fragment自己列表数据
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                            }
                            // 只刷新当前position的Item
                            notifyDeviceItemChanged(i);
                            break;
                        }
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(alarm) -> 该分组没有设备 or refreshDeviceInfo == null");
                }
                break;
            case 4:
                if (mDeviceListData == null) {
                    LogUtil.e("DeviceListItemFragment", "run: notifyDeviceListAdapterData(ota) -> mDeviceListData == null!!");
                    break;
                }
                if (mDeviceListData.isEmpty()) {
                    break;
                }
                if (refreshDeviceInfo == null) {
                    break;
                }
                int refreshDeviceID_update = refreshDeviceInfo.getnDevID();
                if (refreshDeviceID_update == 0) {
                    break;
                }
                for (int i = 0; i < mDeviceListData.size(); i++) {
                    if (refreshDeviceID_update == mDeviceListData.get(i).getnDevID()) {
                        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceListAdapterData(ota)  存在需要刷新的设备："
                                + refreshDeviceID_update
                                + ", isCanUpdateDevice = " + refreshDeviceInfo.isCanUpdateDevice()
                                + ", isMandatoryUpdate = " + refreshDeviceInfo.isMandatoryUpdate());
                        mDeviceListData.get(i).setCanUpdateDevice(refreshDeviceInfo.isCanUpdateDevice());
                        mDeviceListData.get(i).setMandatoryUpdate(refreshDeviceInfo.isMandatoryUpdate());

                        // 刷新Fragment自己列表数据
                        if (mDeviceListFragment != null) {
                            mDeviceListFragment.setCurrentGroupDeviceListData(mDeviceListData, mFragmentGroupID);
                        }
                        // 只刷新当前position的Item
                        notifyDeviceItemChanged(i);
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Synchronized so calls from several threads walk the list one at a time. A null set redraws
     * every row. Otherwise IDs are matched as decimal strings, so device 1234 matches "1234". Null
     * items are skipped.
     */
    public synchronized void notifyAdapterImMsg(Set<String> notifyDids) {
        LogUtil.d("DeviceListItemFragment", "notifyAdapterImMsg: notifyDids = " + new Gson().toJson(notifyDids));
        if (mDeviceListData == null || mDeviceListData.isEmpty()) {
            return;
        }

        if (notifyDids == null) {
            // 所有状态都刷新
            notifyDeviceDataSetChanged();
        } else {
            for (int i = 0; i < mDeviceListData.size(); i++) {
                if (mDeviceListData.get(i) == null) {
                    continue;
                }
                if (notifyDids.contains(String.valueOf(mDeviceListData.get(i).getnDevID()))) {
                    notifyDeviceItemChanged(i);
                }
            }
        }
    }

    /**
     * Creates the adapter on demand before notifying. The next line relies on initAdapter having
     * assigned mRecyclerAdapter.
     */
    private void notifyDeviceDataSetChanged() {
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "notifyDeviceDataSetChanged adapter = null!!");
            initAdapter();
        }
        LogUtil.i("DeviceListItemFragment", "run: notifyDeviceDataSetChanged -> 执行刷新 ");
        mRecyclerAdapter.notifyDataSetChanged();
    }

    /**
     * Same lazy adapter creation as the full refresh, but only one row is redrawn.
     */
    private void notifyDeviceItemChanged(int position) {
        if (mRecyclerAdapter == null) {
            LogUtil.e("DeviceListItemFragment", "notifyDeviceItemChanged adapter = null!!");
            initAdapter();
        }
        LogUtil.i("DeviceListItemFragment", "notifyDeviceItemChanged 执行刷新 position = " + position);
        mRecyclerAdapter.notifyItemChanged(position);
    }

    /**
     * 当前设备更新未读消息小红点
     */
    public void updateAlarmMessageRedDot(int deviceId, boolean isHaveAlarmMessage) {
        LogUtil.e("DeviceListItemFragment", "run: updateAlarmMessageRedDot -> deviceId = " + deviceId +
                ",isHaveAlarmMessage = " + isHaveAlarmMessage);
        // Unlike code 3, this neither passes the list to the parent nor creates a missing adapter.
        // Without an adapter the flag is stored but no row is redrawn.
        for (int i = 0; i < mDeviceListData.size(); i++) {
            if (deviceId == mDeviceListData.get(i).getnDevID()) {
                mDeviceListData.get(i).setHaveAlarmMessage(isHaveAlarmMessage);
                if (mRecyclerAdapter != null) {
                    mRecyclerAdapter.notifyItemChanged(i);
                }
                break;
            }
        }
    }

    /**
     * Delete acts on the position captured here; share and move use the captured device.
     */
    public void showMoveDeviceDialog(final DeviceInfoWithAlarmMessage deviceInfo, final int position) {
        mMoveDeviceDialog = new MoveDeviceDialog(mBaseActivity, new MoveDeviceDialog.IMoveDeviceDialog() {
            @Override
            public void onClickDelete() {
                deleteDevice(position);
            }

            @Override
            public void onClickShare() {
                gotoDeviceShareActivity(deviceInfo);
            }

            @Override
            public void onMoveDevice() {
                moveDevice(deviceInfo.getnDevID(), deviceInfo.getnGroupId());
            }

            @Override
            public void onClickSort() {
                // 跳转到设备排序
                GroupManagementActivity.actionStart(getActivity(), true);
            }
        });

        // First flag: LAN pass, shared or IoT LAN device. Second flag: only in group 0 with a
        // non-zero app mode, and only for devices that are neither LAN pass nor IoT LAN.
        mMoveDeviceDialog.show(
                deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ||
                        deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD ||
                        deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH,
                mFragmentGroupID == 0 && (GlobalDefines.sAPPMode != 0) &&
                        !deviceInfo.isLanPassMode() &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH
        );
    }

    private void showClassicMoreDialog(DeviceInfo deviceInfo, int position) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "showClassicMoreDialog: position = " + position + " ID = " + deviceInfo.getnDevID());
        // && binds tighter than ||, so this reads: not shared AND (older platform OR (not LAN pass
        // AND not an IoT LAN add or search)). An older-platform device therefore counts even in
        // LAN pass mode.
        boolean isNotShareOrIotLan =
                deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE &&
                        (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW || !deviceInfo.isLanPassMode()
                                && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);

        String spDeviceQRCode = SPUtil.getDeviceQRCode(mBaseActivity, deviceInfo.getnDevID());
        // The QR code entry needs both the share condition above and a non-empty code stored for
        // this device ID.
        boolean isShowDeviceQRCode = isNotShareOrIotLan && !TextUtils.isEmpty(spDeviceQRCode);

        LogUtil.i("DeviceListItemFragment", "showClassicMoreDialog: isNotShareOrIotLan=" + isNotShareOrIotLan + ",isShowDeviceQRCode=" + isShowDeviceQRCode + ",spDeviceQRCode=" + spDeviceQRCode);

        ClassicMoreDialog dialog = new ClassicMoreDialog(mBaseActivity)
                .setOnClickDelete(d -> {
                    d.dismiss();
                    deleteDevice(position);
                })
                .setIsShowShare(isNotShareOrIotLan)
                .setOnClickShare(d -> {
                    d.dismiss();
                    gotoDeviceShareActivity(deviceInfo);
                })
                .setIsCanUpdate(deviceInfo.isCanUpdateDevice())
                .setOnClickSetting(d -> {
                    d.dismiss();
                    onCLickSetting(deviceInfo, position);
                })
                .setIsShowDeviceQRCode(isShowDeviceQRCode)
                .setOnClickDeviceQRCode(d -> {
                    d.dismiss();
                    if (mBaseActivity instanceof HomePageActivity) {
                        ((HomePageActivity) mBaseActivity).showSaveQRCodeTips(1, deviceInfo, spDeviceQRCode, false, false);
                    }
                });
        dialog.show();

        // Runs after show(), so the instruction entry can appear or disappear once the lookup
        // answers.
        initDialogInstruction(deviceInfo, dialog);
    }

    private void onCLickSetting(DeviceInfo deviceInfo, int position) {
        // A mandatory update goes straight to the OTA check and skips every step below.
        if (deviceInfo.isMandatoryUpdate()) {
            // 强制更新设备，直接检测OTA
            checkOtaInfo(deviceInfo, null, position, null);
        } else {
            // A new-platform LAN pass device found by search is switched to LAN-add, both on this
            // object and through DeviceManager, before the add flow opens with mode 23.
            if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && deviceInfo.isLanPassMode() && deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                DeviceManager.getInstance().updateLanDeviceSaveType(deviceInfo.getnDevID(), Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                AddDeviceActivity.actionStart(mBaseActivity, 23, null, deviceInfo);
                return;
            }
            // A true result means the low-power tips took over, so no login starts.
            if (showLowPowerDeviceTips(deviceInfo, position)) {
                return;
            }
            // Clears any cached AI human detection config before a new login.
            if (GlobalDefines.sDeviceConfigure != null) {
                GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
            }
            // Grouped as (skip flag off AND 4G model) OR that model string. The named model always
            // takes the 4G card check, even when the skip flag is set.
            if (!GlobalConfiguration.sIsSkipDeviceList4GQuery && GlobalDefines.is4GDevice(deviceInfo.getDeviceModel())
                    || "HsXMPlCD".equals(deviceInfo.getModel())) {
                startCheck4GLockCardThread(deviceInfo, position, 2, null, 0);
            } else {
                startLogin(deviceInfo, position, 2);
            }
        }
    }

    /**
     * Does nothing unless the instruction switch is on and both the device and the dialog are
     * non-null.
     */
    private void initDialogInstruction(DeviceInfo deviceInfo, ClassicMoreDialog dialog) {
        boolean instructionSwitch = InstructionManager.getInstance().getSwitch();
        LogUtil.d("DeviceListItemFragment", "initDialogInstruction switch=" + instructionSwitch + ",deviceInfo=" + deviceInfo);
        if (instructionSwitch && deviceInfo != null && dialog != null) {
            if (GlobalConfiguration.sIsBetaMode) {
                showToast("model=" + deviceInfo.getModel() + ",spid=" + deviceInfo.getSubProductId(), 0);
            }
            String did = String.valueOf(deviceInfo.getnDevID());
            String pid = null;
            String spid;
            // A model of the literal text "null" is treated like an empty one and sends no pid.
            if (!TextUtils.isEmpty(deviceInfo.getModel()) && !"null".equals(deviceInfo.getModel())) {
                pid = deviceInfo.getModel();
            }
            spid = null;
            // A sub product ID of 0 sends no spid.
            if (deviceInfo.getSubProductId() != 0) {
                spid = String.valueOf(deviceInfo.getSubProductId());
            }
            InstructionRequestParams instructionRequestParams = new InstructionRequestParams(did, pid, spid);

            InstructionManager.FetchCallback instructionCallback = instructionInfos -> {
                LogUtil.d("DeviceListItemFragment", "instructionCallback instructionInfos=" + Arrays.toString(instructionInfos));
                if (dialog == null) {
                    return;
                }
                // The entry is shown only when the first result has a non-empty URL. A null or
                // empty array hides it.
                boolean isShowInstruction = instructionInfos != null && instructionInfos.length != 0 && instructionInfos[0] != null && !TextUtils.isEmpty(instructionInfos[0].getUrl());
                // Posted through the fragment handler, so the dialog changes on that handler's
                // thread whichever thread calls back.
                mBaseFragmentHandler.post(() -> dialog.setIsShowInstruction(isShowInstruction));
            };

            dialog.setOnClickInstruction(d -> {
                d.dismiss();
                // The URL may come back empty, for example before a fetch completes; then nothing
                // opens.
                String url = InstructionManager.getInstance().getInstructionUrl(mAttachActivity, instructionCallback, instructionRequestParams);
                if (!TextUtils.isEmpty(url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
            // The cached result is applied at once. A fetch started here may call the same
            // callback again later.
            InstructionInfo[] cachedInstructionInfos = InstructionManager.getInstance().checkAndFetchInstruction(mAttachActivity, instructionCallback, instructionRequestParams);
            instructionCallback.onResult(cachedInstructionInfos);
        }
    }

    /**
     * Without a view binding the position is saved in scrollToPosition for later; -1 means nothing
     * is pending. Scroll exceptions are logged and swallowed.
     */
    public void scrollToPosition(int position) {
        LogUtil.e("DeviceListItemFragment", "scrollToPosition.position = " + position + ", mFragmentGroupID = " + mFragmentGroupID);
        if (binding != null) {
            try {
                binding.recyclerEmptySupportRecyclerView
                        .scrollToPosition(position);
            } catch (Exception exception) {
                LogUtil.e("DeviceListItemFragment", "scrollToPosition exception: " + exception.toString());
            }

            scrollToPosition = -1;
        } else {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition binding == null");
            scrollToPosition = position;
        }
    }

    /**
     * Takes a device ID, not a position. An ID not in this group does nothing.
     */
    public void scrollToPosition2(int did) {
        LogUtil.e("DeviceListItemFragment", "scrollToPosition2.did = " + did + ", mFragmentGroupID = " + mFragmentGroupID);
        int position = 0;
        DeviceInfo deviceInfo = null;
        for (int i = 0; i < mDeviceListData.size(); i++) {
            int id = mDeviceListData.get(i).getnDevID();
            if (id == did) {
                position = i;
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo == null) {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition2.did -> return");
            return;
        }

        // The app bar is collapsed only when the target is not the first row.
        if (position > 0 && mDeviceListFragment != null) {
            mDeviceListFragment.setAppBarLayoutExpanded(false);
        }

        if (binding != null) {
            try {
                binding.recyclerEmptySupportRecyclerView
                        .scrollToPosition(position);
            } catch (Exception exception) {
                LogUtil.e("DeviceListItemFragment", "scrollToPosition2 exception: " + exception.toString());
            }
            scrollToPosition = -1;
        } else {
            LogUtil.e("DeviceListItemFragment", "scrollToPosition2 binding == null");
            scrollToPosition = position;
        }

    }

    /**
     * Looks up the device by ID; an unknown ID returns without action. New-platform devices that
     * are neither LAN pass nor IoT LAN go through the OTA check, with the open-player key, before
     * playing. All others open the player directly.
     */
    public void addRepetitionDeviceUpdatePosition22(int did, boolean isRepetitionDevice,
                                                    String strDeviceQRContent) {
        DeviceInfo deviceInfo = null;
        int position = 0;
        for (int i = 0; i < mDeviceListData.size(); i++) {
            int id = mDeviceListData.get(i).getnDevID();
            if (id == did) {
                position = i;
                deviceInfo = mDeviceListData.get(i);
                break;
            }
        }
        if (deviceInfo == null) {
            LogUtil.e("DeviceListItemFragment", "run: addRepetitionDeviceUpdatePosition22 -> return");
            return;
        }

        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW &&
                (!deviceInfo.isLanPassMode() &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                        deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH)
        ) {
            if (mBaseFragmentHandler != null) {
                // Copies are needed because the anonymous Runnable may capture only effectively
                // final locals, and the loop reassigns deviceInfo and position.
                DeviceInfo finalDeviceInfo = deviceInfo;
                int finalPosition = position;
                // The OTA check runs 100 ms later, or at once when no handler exists.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkOtaInfo(finalDeviceInfo, "KEY_IS_OPEN_PLAYER", finalPosition,
                                strDeviceQRContent);
                    }
                }, 100);
            } else {
                checkOtaInfo(deviceInfo, "KEY_IS_OPEN_PLAYER", position, strDeviceQRContent);
            }
        } else {
            openPlayer(position, strDeviceQRContent);
        }

    }

    public void openPlayer(final int position, final String filePath) {
        if (mBaseFragmentHandler != null) {
            // With a handler, playback starts 200 ms later. Without one, it starts at once on the
            // calling thread.
            mBaseFragmentHandler.postDelayed(() -> clickPlay(position, filePath), 200);
        } else {
            clickPlay(position, filePath);
        }
    }

    private void click4GReCharge(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Cancelling the loading dialog cancels both the flow query and the type query.
            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelQuery4GFlow();
                    OkHttpUtil.cancelQuery4GType();
                }
            });
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e != null) {
                        LogUtil.e("DeviceListItemFragment", "run: goTo4GReCharge -> onFailure -> exception: " + e.toString());
                    }
                    if (mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.dismissLoadingDialog();
                                mBaseActivity.showToast(mBaseActivity.getResources().getString(R.string.str_network_error), 0);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    Device4GCardInfo.DataBean firstData = device4GCardInfo.getFirstData();
                    Device4GCardInfo.DataBean finalDataBean = query4GType(firstData);
                    if (mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.dismissLoadingDialog();
                                Device4GCardInfo.DataBean.FlowInfo flow = finalDataBean != null ? finalDataBean.getFlow() : null;
                                // The tips dialog appears only when all of these hold: the device
                                // is online (state 100), flow data exists, expireTime <= 0, the
                                // provider is not "unsupport", the card is not locked, and either
                                // packageType is 1 or totalFlow is 999999. In every other case
                                // recharge opens directly. Because flow is non-null only when
                                // finalDataBean is non-null, the getProvider call is reached only
                                // with a bean.
                                if (deviceInfo.getnOnLineStat() == 100 && flow != null && flow.getExpireTime() <= 0 && !finalDataBean.getProvider().equals("unsupport") && !finalDataBean.isLockCard() &&
                                        (finalDataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999)) {
                                    new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                        @Override
                                        public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                            goTo4GRecharge(device4GCardInfo.getData().get(0));
                                            // When launched from search, this returns result code
                                            // 200 with the device ID and closes the search screen.
                                            if (mBaseActivity instanceof DeviceListSearchActivity) {
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("deviceId", device4GCardInfo.getData().get(0).getDev_id());
                                                mBaseActivity.setResult(200, intent2);
                                                mBaseActivity.finish();
                                            }
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                    if (mBaseActivity instanceof DeviceListSearchActivity) {
                                        Intent intent = new Intent();
                                        intent.putExtra("deviceId", device4GCardInfo.getData().get(0).getDev_id());
                                        mBaseActivity.setResult(200, intent);
                                        mBaseActivity.finish();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void click4GAddOn(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Add-on uses the same flow as recharge.
            click4GReCharge(deviceInfo);
        }
    }

    public boolean isOnTop() {
        return isOnTop;
    }

    private void handleSetPwdSuccessful(final DeviceInfo deviceInfo, final int deviceType, final String strQRContent) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "deviceID: " + deviceInfo.getnDevID() + ", userName: " +
                deviceInfo.getStrUsername() + ", mPosition = " + mPosition +
                ", mLoginType = " + mLoginType);

        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The SSID is read only when location permission is granted, GPS is on and Wi-Fi is
        // switched on. Otherwise the method goes straight to the default login path below.
        if (EasyPermissions.hasPermissions(mBaseActivity, perms) && mBaseActivity.getGpsStatus(mBaseActivity) &&
                mBaseActivity.checkWifiSwitchStatus(mBaseActivity) && mBaseActivity.getWifiManager() != null) {
            WifiInfo wifiInfo = mBaseActivity.getWifiManager().getConnectionInfo();
            LogUtil.d("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "wifiInfo: " + (wifiInfo != null ? wifiInfo.toString() : null));
            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                String currentWifiName = wifiInfo.getSSID().replace("\"", "");
                LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "currentWifiName: " + currentWifiName);
                // Stripping the quotes turns the quoted SSID into a bare name. The choice dialog
                // appears only when the phone is on a network whose name ends in "MV" plus this
                // device ID, and the device is not a Wi-Fi low-power type. Android reports
                // "<unknown ssid>" when it withholds the name, so that value never matches.
                if (!"<unknown ssid>".equals(currentWifiName) && (currentWifiName.endsWith("MV" + deviceInfo.getnDevID()) && !GlobalDefines.isWiFiLowPowerDevice(deviceType))) {
                    new NetworkConfigDialog(mBaseActivity, new NetworkConfigDialog.OnSelectionClickListener() {
                        @Override
                        public void onNetworkConfigClick() {
                            LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "onNetworkConfigClick");

                            dismissSetPwdPopupWindow();

                            isGoToNetworkSetting = true;
                            mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    isGoToNetworkSetting = false;
                                    stopLogin();
                                }
                            });
                            // The login thread ID is bumped before the thread starts, so the new
                            // thread gets an ID that no earlier login thread holds. mLoginType is
                            // set to 2 only for this network-config login.
                            mLoginThreadID++;
                            mLoginType = 2;
                            LogUtil.i("DeviceListItemFragment", "run: " + "LoginThread" + " 05");
                            new LoginThread(mLoginThreadID, deviceInfo, DeviceListItemFragment.this, mPosition, strQRContent, 0).start();
                        }

                        @Override
                        public void onCommunicateUseAPClick() {
                            LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "onCommunicateUseAPClick");

                            dismissSetPwdPopupWindow();

                            // In Java && binds tighter than ||, so this reads (not skipping the 4G
                            // query and a 4G model) or (model "HsXMPlCD" and mLoginType == 1). The
                            // second case ignores sIsSkipDeviceList4GQuery. The same rule appears
                            // again below.
                            if (!GlobalConfiguration.sIsSkipDeviceList4GQuery &&
                                    GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) ||
                                    "HsXMPlCD".equals(deviceInfo.getModel()) && mLoginType == 1) {
                                startCheck4GLockCardThread(deviceInfo, mPosition, mLoginType, null, 0);
                            } else {
                                startLogin(deviceInfo, mPosition, mLoginType);
                            }
                        }
                    }).show();

                    // This returns early so that the default login below does not start as well.
                    // Each dialog button dismisses the password popup itself.
                    return;
                }
            }
        }

        if (!GlobalConfiguration.sIsSkipDeviceList4GQuery &&
                GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) ||
                "HsXMPlCD".equals(deviceInfo.getModel()) && mLoginType == 1) {
            startCheck4GLockCardThread(deviceInfo, mPosition, mLoginType, null, 0);
        } else {
            startLogin(deviceInfo, mPosition, mLoginType);
        }

        dismissSetPwdPopupWindow();
    }

    private void dismissSetPwdPopupWindow() {
        if (mSetPwdPopupWindow != null && mSetPwdPopupWindow.isShowing()) {
            mSetPwdPopupWindow.dismiss();
        }
    }

    public void searchDevice(String key) {
        searchKey = key;
        LogUtil.e("xdt_test_20220325", "searchDevice.key = " + key);
        LogUtil.e("xdt_test_20220325", "mDeviceListData.size(1) = " + mDeviceListData.size());
        if (key != null && !key.isEmpty()) {
            initDeviceData();
            LogUtil.e("xdt_test_20220325", "mDeviceListData.size(2) = " + mDeviceListData.size());
            // The loop walks backwards so that remove(i) only shifts entries that have already
            // been checked. A device stays in the list when the key matches, in order, either its
            // ID digits or its name.
            for (int i = mDeviceListData.size() - 1; i >= 0; i--) {
                String deviceIdText = String.valueOf(mDeviceListData.get(i).getnDevID());
                String deviceName = mDeviceListData.get(i).getStrName();
                if (!isContainDevice(deviceIdText, key) && !isContainDevice(deviceName, key)) {
                    mDeviceListData.remove(i);
                }
            }
        } else {
            // An empty or null key empties the displayed list instead of showing every device. The
            // list view is then hidden.
            mDeviceListData.clear();
        }
        LogUtil.e("xdt_test_20220325", "mDeviceListData.size(3) = " + mDeviceListData.size());
        mRecyclerAdapter.notifyDataSetChanged();
        // The filtered list is also handed to DeviceManager as the group device info.
        setSearchDeviceListData(mDeviceListData);
        if (mDeviceListData.size() == 0) {
            binding.swipeToLoadLayoutDeviceList.setVisibility(View.GONE);
        } else {
            binding.swipeToLoadLayoutDeviceList.setVisibility(View.VISIBLE);
        }
    }

    /** The rows this fragment lists; clickPlay's position indexes this list. */
    public List<DeviceInfoWithAlarmMessage> getDeviceListData() {
        return mDeviceListData;
    }

    public void setSearchDeviceListData(List<DeviceInfoWithAlarmMessage> deviceInfoWithAlarmMessages) {
        LogUtil.e("DeviceListItemFragment", "setSearchDeviceListData size: " + deviceInfoWithAlarmMessages.size());

        LogUtil.e("xdt_test_20220325", "setGroupDeviceInfo 02");
        DeviceManager.getInstance().setGroupDeviceInfo(deviceInfoWithAlarmMessages);
    }

    // True when all characters of str appear in host in the same order
    private boolean isContainDevice(String host, String str) {
        // Callers must pass a non-empty str, because str.charAt(0) is read as soon as host has a
        // character; searchDevice only calls this with a non-empty key. Example: host "12345678"
        // and str "258" give true (2, 5 and 8 appear in order), while "852" gives false. An empty
        // host always gives false.
        int j = 0;
        for (int i = 0; i < host.length(); i++) {
            if (host.charAt(i) == str.charAt(j)) {
                j++;
                if (j >= str.length()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void exitPrivateMode(final DeviceConfigInfo deviceConfigInfo) {
        LogUtil.d("DeviceListItemFragment", "exitPrivateMode() called");
        mBaseActivity.showLoadingDialog(false, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo info = new PrivateModeInfo();
                // Action 0 is the value sent here to leave private mode.
                info.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(mDeviceinfo, mLoginHandle, info);
                LogUtil.d("DeviceListItemFragment", "exitPrivateMode-run: " + "result=" + result);
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseActivity.dismissLoadingDialog();
                        // The loading dialog is dismissed before the visibility check, so it never
                        // stays up when the fragment is hidden.
                        if (!isVisible()) {
                            return;
                        }
                        // 256 is the only result counted as success. Even then, the configure
                        // thread starts only when the login handle version is 3 or higher. Below
                        // that, nothing follows after the loading dialog closes.
                        if (result == 256) {
                            if (mLoginHandle.getVersion() >= 3) {
                                mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        stopDeviceConfigureManagerThread();
                                    }
                                });
                                startDeviceConfigureManagerThread(deviceConfigInfo);
                            }
                        } else {
                            mBaseActivity.showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    public String getCurrentWiFiName() {
        // The WifiManager is fetched lazily from the application context and kept for later calls.
        // The method returns null when there is no manager, no connection info or no SSID.
        // Otherwise it returns the name without quotes, which can be "<unknown ssid>".
        if (mWifiManager == null && mAttachActivity != null) {
            mWifiManager = (WifiManager) mAttachActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        if (ssid == null) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    private void showConnectAPDialog(String wifiName) {
        // Nothing is shown when no parent list fragment has been set.
        if (mDeviceListFragment != null) {
            mDeviceListFragment.showUnableToConnectLanDeviceDialog(wifiName);
        }
    }

    public void showUnableToConnectLanDeviceDialog(String wifiName) {
        mUnableToConnectLanDeviceDialog = new UnableToConnectLanDeviceDialog(mBaseActivity, wifiName,
                new UnableToConnectLanDeviceDialog.listener() {
                    @Override
                    public void onClickConnectDeviceAp(UnableToConnectLanDeviceDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickClose(UnableToConnectLanDeviceDialog dialog) {
                        dialog.dismiss();
                    }
                });
        mUnableToConnectLanDeviceDialog.show();
    }

    public int getFirstVisibleItemPosition() {
        if (binding == null) {
            // -1 is returned when the view is not bound or has no layout manager. This matches
            // RecyclerView.NO_POSITION, which findFirstVisibleItemPosition also returns for an
            // empty list.
            return -1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerEmptySupportRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        } else {
            return layoutManager.findFirstVisibleItemPosition();
        }
    }

    private void setPwd(final DeviceInfo deviceInfo, String strQRContent) {
        // With auto-password support, activation runs on the fragment handler and the QR content
        // is passed under KEY_STR_QR_CONTENT. Without it, confirming opens the set-password popup
        // with the empty-password type.
        if (GlobalConfiguration.sIsSupportAutoPwd) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STR_QR_CONTENT", strQRContent);
            startActivateDeviceThread(mBaseFragmentHandler, deviceInfo, null, bundle);
        } else {
            commonBottomDialog = new CommonBottomDialog(mBaseActivity)
                    .setConfirmText(R.string.str_empty_pwd_tips_confirm)
                    .setTitleText(R.string.str_empty_pwd_tips_title)
                    .setContentText(R.string.str_empty_pwd_tips_content)
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_EMPTY, strQRContent);
                            commonBottomDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
            commonBottomDialog.show();
        }
    }

    public void startActivateDeviceThread(Handler handler, final DeviceInfo deviceInfo, LoginHandle loginHandle, Bundle bundle) {
        LogUtil.d("DeviceListItemFragment", "startActivateDeviceThread: param did=" + deviceInfo.getnDevID() + ",IsSynchronized=" + deviceInfo.getIsSynchronized()
                + ",StrUsername=" + deviceInfo.getStrUsername());
        // The dialog is created once and cannot be cancelled by the user. Only
        // stopActivateDeviceThread with isStopDlg set dismisses it.
        if (activateDeviceDialog == null) {
            activateDeviceDialog = new ActivateDeviceDialog(mAttachActivity);
            activateDeviceDialog.setCanceledOnTouchOutside(false);
            activateDeviceDialog.setCancelable(false);
        }
        if (!activateDeviceDialog.isShowing()) {
            activateDeviceDialog.show();
        }
        final Bundle data = bundle == null ? new Bundle() : bundle;
        // Timeout path: after 20000 ms the handler receives what = 10172, arg1 = 10001 and arg2 =
        // -257, with the device added to the same bundle the thread uses. autoPwdFail treats -257
        // as "network busy".
        activateTimeoutRunnable = () -> {
            if (handler != null) {
                Message msg = handler.obtainMessage(10172, 10001, -257);
                data.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        };
        if (handler != null) {
            handler.postDelayed(activateTimeoutRunnable, 20000);
        }
        // The ID is increased on both start and stop. An ID handed to an earlier thread therefore
        // never equals mActivateDeviceThreadID again.
        mActivateDeviceThreadID++;
        mActivateDeviceThread = new ActivateDeviceThread(handler, mActivateDeviceThreadID, deviceInfo, loginHandle, data);
        mActivateDeviceThread.start();
    }

    public void stopActivateDeviceThread(Handler handler, boolean isStopDlg) {
        // Removing the pending timeout first keeps it from firing after the activation has been
        // stopped.
        if (handler != null && activateTimeoutRunnable != null) {
            handler.removeCallbacks(activateTimeoutRunnable);
        }
        if (isStopDlg && activateDeviceDialog != null && activateDeviceDialog.isShowing()) {
            activateDeviceDialog.dismiss();
        }
        mActivateDeviceThreadID++;
        if (mActivateDeviceThread != null) {
            mActivateDeviceThread.interrupt();
            mActivateDeviceThread = null;
        }
    }

    public void autoPwdFail(int errorCode, DeviceInfo deviceInfo) {
        LogUtil.d("DeviceListItemFragment", "autoPwdFail errorCode" + errorCode + ",deviceInfo=" + deviceInfo);
        // The codes -277, -276 and -257 (the activation timeout) show "network busy". Any other
        // code shows "activation failed". In both cases home is restarted with a refresh flag, and
        // the current activity finishes.
        if (errorCode == -277 || errorCode == -276 || errorCode == -257) {
            mBaseFragmentHandler.post(() -> showToast(R.string.str_network_busy));
        } else {
            mBaseFragmentHandler.post(() -> showToast(R.string.str_activation_fail));
        }
        //刷新列表
        Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
        intent.putExtra("KEY_REFRESH_LIST", true);
        if (deviceInfo != null) {
            intent.putExtra("KEY_DEVICE_ID", deviceInfo.getnDevID());
        }
        startActivity(intent);
        mAttachActivity.finish();
    }
    
    /**
     * Checks OTA for one device, preferring the list already cached on HomePageActivity, else
     * asking the server. The result is always reported through sendMsg with what 10174, and arg1
     * 10000 on success or 10001 on failure.
     */
    public void checkOtaInfo(DeviceInfo deviceInfo, final String action, final int position, final String qrInfo) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "action=" + action + ",checkOtaInfo:" + deviceInfo.getnDevID() + "," + deviceInfo.getModel());
        OtaInfo deviceOtaInfo = null;
        if (mBaseActivity instanceof HomePageActivity) {
            List<OtaInfo> otaInfoList = ((HomePageActivity) mBaseActivity).otaInfoList;
            for (OtaInfo otaInfo : otaInfoList) {
                if (deviceInfo.getnDevID() == otaInfo.getDev_id()) {
                    deviceOtaInfo = otaInfo;
                    break;
                }
            }
        }
        if (deviceOtaInfo != null) {
            handleOta(deviceInfo, deviceOtaInfo, action, position, qrInfo);
        } else {
            // The bundle carries the original request so the handler can resume the same action,
            // position and QR content once the answer arrives.
            Bundle item = new Bundle();
            item.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
            item.putString("KEY_OTA_ACTION", action);
            item.putInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", position);
            item.putString("KEY_STR_QR_CONTENT", qrInfo);
            // Dismissing the loading dialog cancels the pending OTA request.
            mBaseActivity.showLoadingDialog(false, "", () -> OkHttpUtils.cancelCheckDeviceOTA());
            OkHttpUtils.checkDeviceOTA(deviceInfo.getnDevID(), deviceInfo.getModel(), OkHttpUtil.getLanguage(mBaseActivity), new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    LogUtil.e("DeviceListItemFragment", "checkDeviceOTA-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                    // -257 marks a network or parse failure, kept apart from a server error code.
                    sendMsg(10174, 10001, -257, item);
                }
                
                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    LogUtil.d("DeviceListItemFragment", "checkDeviceOTA-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    try {
                        if (response.isSuccessful()) {
                            String strBody = null;
                            if (response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtil.d("DeviceListItemFragment", "checkDeviceOTA-onResponse: strBody=[" + strBody + "]");
                            Gson gson = new Gson();
                            CheckDevOTAJsonParse checkDevOTAJsonParse = gson.fromJson(strBody, CheckDevOTAJsonParse.class);
                            if (checkDevOTAJsonParse != null) {
                                if (checkDevOTAJsonParse.getCode() == 200) {
                                    item.putParcelable("KEY_OTA_INFO", checkDevOTAJsonParse.getData());
                                    sendMsg(10174, 10000, 10000, item);
                                } else {
                                    // A non-200 server code is passed on as arg2 so the handler
                                    // can tell server rejections apart.
                                    sendMsg(10174, 10001, checkDevOTAJsonParse.getCode(), item);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("DeviceListItemFragment", "batchCheckDeviceOTA fromJson e=" + e);
                    }
                    // Reached for a non-2xx reply, a body Gson turns into null, or any exception
                    // while reading or parsing, so every such case reports -257.
                    if (response.body() != null) {
                        response.body().close();
                    }
                    sendMsg(10174, 10001, -257, item);
                }
            });
        }
    }
    
    /**
     * A position of -1 means the caller does not know the row, so it is found by device ID. If the
     * device is not in the list, nothing happens.
     */
    private void handleOta(DeviceInfo deviceInfo, OtaInfo otaInfo, String action, int position, String qrInfo) {
        LogUtil.i("DeviceListItemFragment", "showOtaDialog otaInfo=" + otaInfo);
        int position2 = position;
        if (position2 == -1) {
            for (int i = 0; i < mDeviceListData.size(); i++) {
                if (mDeviceListData.get(i).getnDevID() == deviceInfo.getnDevID()) {
                    position2 = i;
                    break;
                }
            }
        }
        if (position2 == -1) {
            return;
        }
        if ("KEY_GOTO_OTA".equals(action)) {
            loginOta(deviceInfo, position2);
        } else if ("KEY_IS_OPEN_PLAYER".equals(action)) {
            if (otaInfo != null) {
                deviceInfo.setCanUpdateDevice(true);
                // An upgrade value of 20 marks a mandatory update, both on the object and in
                // DeviceManager.
                deviceInfo.setMandatoryUpdate(otaInfo.getUpgrade() == 20);
                DeviceManager.getInstance().updateOtaInfo(deviceInfo.getnDevID(), true, otaInfo.getUpgrade() == 20);
                // Posted to the fragment handler because this method can run on an OkHttp callback
                // thread.
                mBaseFragmentHandler.post(() -> mDeviceListFragment.notifyDeviceListData(4, 0, deviceInfo));
            }
            // The player opens whether or not OTA info exists.
            mDeviceListFragment.openPlayer(position2, qrInfo);
        } else {
            if (otaInfo != null) {
                int finalPosition = position2;
                otaUpdateDialog = new OtaUpdateDialog(mBaseActivity, otaInfo, () -> loginOta(deviceInfo, finalPosition));
                otaUpdateDialog.show();
            }
        }
    }
    
    /**
     * A fresh login thread ID per attempt lets an earlier login thread be told apart from the
     * current one.
     */
    private void loginOta(DeviceInfo deviceInfo, int position) {
        isGoToOta = true;
        mDeviceinfo = deviceInfo;
        mLoginThreadID++;
        mLoginType = 2;
        // Cancelling the dialog clears the OTA intent and stops login, configuration and pano work
        // together.
        mBaseActivity.showLoadingDialog(false, "", () -> {
            isGoToOta = false;
            stopLogin();
            stopDeviceConfigureManagerThread();
            mBaseActivity.stopSetPanoThread();
        });
        LoginThread loginThread = new LoginThread(mLoginThreadID, deviceInfo, this, position, null, 0);
        loginThread.start();
    }
    
    private void cancelOtaDialog() {
        if (otaUpdateDialog != null) {
            otaUpdateDialog.cancel();
            otaUpdateDialog = null;
        }
    }
    
    private void startCheck4GLockCardThread(DeviceInfo deviceInfo, int nActivateRequest, int position, String qrContent, int flag) {
        mCheck4GLockCardThreadID++;
        mCheck4GLockCardThread = new Check4GLockCardThread(mCheck4GLockCardThreadID, deviceInfo, nActivateRequest, position, qrContent, flag);
        mCheck4GLockCardThread.start();
    }
    
    /**
     * The ID is bumped even when no thread exists, so any thread started under the old ID no
     * longer matches the current one.
     */
    private void stopCheck4GLockCardThread() {
        mCheck4GLockCardThreadID++;
        if (mCheck4GLockCardThread != null) {
            mCheck4GLockCardThread.interrupt();
            mCheck4GLockCardThread = null;
        }
    }
    
    /**
     * Blocks the calling thread for up to 10 s while the request runs. A null input returns null.
     * On failure or timeout the same bean comes back without 4G type info merged in.
     */
    private Device4GCardInfo.DataBean query4GType(final Device4GCardInfo.DataBean dataBean) {
        LogUtil.i("DeviceListItemFragment", "query4GType area: " + GlobalDefines.sArea);
        // A one-element array, because the callback can only capture effectively final locals.
        final Device4GCardInfo.DataBean[] mDataBean = {null};
        if (dataBean == null) {
            return null;
        }
        final int nDevID = dataBean.getDev_id();
        String iccid = dataBean.getIccid();
        final LockObj lockObj = new LockObj();
        OkHttpUtil.query4GType(iccid, nDevID, Query4gFlowUtils.isUseOverseaUrl(dataBean), mBaseActivity, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("DeviceListItemFragment", "query4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                lockObj.notifyUnlock();
            }
            
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String jsonData = null;
                if (response.body() != null) {
                    jsonData = response.body().string();
                }
                LogUtil.d("DeviceListItemFragment", "query4GType-onResponse: " + "onResponse = " + jsonData);
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    String tips_char = jsonObject.optString("tips_char");
                    int tips_second = jsonObject.optInt("tips_second");
                    // 20 in illegal_sim_tips marks the SIM as illegal.
                    boolean is_illegal = jsonObject.optInt("illegal_sim_tips") == 20;
                    String apply_card_h5 = jsonObject.optString("apply_card_h5");
                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(), is_illegal, tips_char, tips_second, apply_card_h5);
                    mDataBean[0] = Device4GCacheManager.getInstance().getDevice4GData(dataBean.getDev_id());
                    lockObj.notifyUnlock();
                } catch (JSONException e) {
                    lockObj.notifyUnlock();
                    e.printStackTrace();
                    LogUtil.e("DeviceListItemFragment", "query4GType onResponse exception: " + e.toString());
                }
            }
        });
        // Each callback path that finishes parsing or fails releases the lock, so waiting only
        // runs the full 10 s when no answer arrives.
        lockObj.waitLock(10 * 1000);// 等待结果，拿到数据立刻释放锁，否则10秒超时
        if (mDataBean[0] != null) {
            dataBean.set4GTypeInfo(mDataBean[0]);
        }
        return dataBean;
    }
    
    /**
     * The task runs on the Timer's own thread, so these flags are written off the main thread.
     */
    private void initAdShowCallBackTimer() {
        if (mAdShowCallBackTimer == null) {
            mAdShowCallBackTimer = new Timer();
        }
        if (mAdShowCallBackTask == null) {
            mAdShowCallBackTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e("Native_AD_TAG", "接收信息流广告渲染/展示回调超时");
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("接收信息流广告渲染/展示回调超时", Toast.LENGTH_LONG);
                    }
                }
            };
        }
    }
    
    private synchronized void cancelAdShowCallBackTimer() {
        if (mAdShowCallBackTask != null) {
            LogUtil.i("Native_AD_TAG", "mAdShowCallBackTask cancel");
            mAdShowCallBackTask.cancel();
            mAdShowCallBackTask = null;
        }
        if (mAdShowCallBackTimer != null) {
            LogUtil.i("Native_AD_TAG", "mAdShowCallBackTimer cancel");
            mAdShowCallBackTimer.cancel();
            mAdShowCallBackTimer = null;
        }
    }
    
    /**
     * A cancelled Timer and an already scheduled TimerTask cannot be scheduled again, so both are
     * discarded and rebuilt before each start. The show callback is given 5000 ms.
     */
    private void startAdShowCallBackTimer() {
        cancelAdShowCallBackTimer();
        initAdShowCallBackTimer();
        LogUtil.i("Native_AD_TAG", "startAdShowCallBackTimer");
        mAdShowCallBackTimer.schedule(mAdShowCallBackTask, 5000);
    }
    
    private void initAdRequestCallBackTimer() {
        if (mAdRequestCallBackTimer == null) {
            mAdRequestCallBackTimer = new Timer();
        }
        if (mAdRequestCallBackTask == null) {
            mAdRequestCallBackTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.e("Native_AD_TAG", "接收信息流广告请求回调超时");
                    isNativeAdLoading = false;
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("接收信息流广告请求回调超时", Toast.LENGTH_LONG);
                    }
                }
            };
        }
    }
    
    private synchronized void cancelAdRequestCallBackTimer() {
        if (mAdRequestCallBackTask != null) {
            LogUtil.i("Native_AD_TAG", "mAdRequestCallBackTask cancel");
            mAdRequestCallBackTask.cancel();
            mAdRequestCallBackTask = null;
        }
        if (mAdRequestCallBackTimer != null) {
            LogUtil.i("Native_AD_TAG", "mAdRequestCallBackTimer cancel");
            mAdRequestCallBackTimer.cancel();
            mAdRequestCallBackTimer = null;
        }
    }
    
    /**
     * Same rebuild as the show timer. The request callback gets 10000 ms, and on timeout the
     * loading flag is cleared too.
     */
    private void startAdRequestCallBackTimer() {
        cancelAdRequestCallBackTimer();
        initAdRequestCallBackTimer();
        LogUtil.i("Native_AD_TAG", "startAdRequestCallBackTimer");
        mAdRequestCallBackTimer.schedule(mAdRequestCallBackTask, 10000);
    }
    
    /**
     * Runs only for the default group with ad type 10 or 50 and the switch on. Otherwise
     * isNeedShowFreeTag keeps its previous value.
     */
    private void getFreeAdTagVisibility() {
        int groupID = getFragmentGroupID();
        if (groupID == DeviceGroupInfo.GROUP_ID_DEFAULT && (GlobalDefines.sThirdAdType == 10 || GlobalDefines.sThirdAdType == 50) && GlobalDefines.sIsInformationFlowSwitchON) {
            LogUtil.i("Native_AD_TAG", "getFreeAdTagVisibility");
            boolean isNeedShow = true;
            // The tag is hidden only when there are at least 5 devices and the last five are all
            // 4G or model "HsXMPlCD". With 7 devices, indices 6 down to 2 are checked. Fewer than
            // 5 devices always shows it.
            if (mDeviceListData.size() >= 5) {
                boolean isAll4GDevice = true;
                for (int i = mDeviceListData.size() - 1; i >= mDeviceListData.size() - 5; i--) {
                    // Guards against the list changing size while it is walked. Null entries do
                    // not clear isAll4GDevice.
                    if (i >= 0 && i < mDeviceListData.size()) {
                        DeviceInfo tmp = mDeviceListData.get(i);
                        if (tmp != null) {
                            LogUtil.d("Native_AD_TAG", "getFreeAdTagVisibility deviceID = " + tmp.getnDevID());
                            if (GlobalDefines.is4GDevice(tmp.getDeviceModel()) || "HsXMPlCD".equals(tmp.getModel())) {
                                continue;
                            } else {
                                isAll4GDevice = false;
                                break;
                            }
                        }
                    }
                }
                LogUtil.d("Native_AD_TAG", "getFreeAdTagVisibility isAll4GDevice = " + isAll4GDevice);
                isNeedShow = !isAll4GDevice;
            }
            isNeedShowFreeTag = isNeedShow;
        }
    }
    
    /**
     * Calls within 1000 ms of the last accepted one are dropped, even if they carry the opposite
     * hidden state.
     */
    private synchronized void handleOnHiddenChanged(boolean hidden) {
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            LogUtil.d("Native_AD_TAG", "handleOnHiddenChanged hidden = " + hidden + ", groupID = " + getFragmentGroupID());
            long curTime = System.currentTimeMillis();
            if (curTime - mLastOnHiddenChangedTime < 1000) {
                LogUtil.i("Native_AD_TAG", "handleOnHiddenChanged return!!!");
                return;
            }
            mLastOnHiddenChangedTime = curTime;
            isFragmentHidden = hidden;
            startRefreshNativeAd(!hidden, false);
        } else {
            LogUtil.e("Native_AD_TAG", "handleOnHiddenChanged mBaseActivity is null or is finishing!!");
        }
    }
    
    private void clickFreeAd() {
        Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
        // The global flags are set before starting HomePageActivity so it opens on index 1 with
        // cloud mode off.
        GlobalDefines.isChangeFragment = true;
        intent.putExtra("show_index", 1);
        GlobalDefines.sIsCloud = false;
        mBaseActivity.startActivity(intent);
    }
    
    /**
     * The ad is allowed only when the ad type is 10 or 50, the switch is on, the frequency is
     * above 0, and the SDK for the region needs no further init.
     */
    private boolean isAllowShowNativeAd(Context context, boolean showAdAndPreload) {
        boolean isAllow = false;
        LogUtil.i("Native_AD_TAG", "isAllowShowNativeAd sThirdAdType = " + GlobalDefines.sThirdAdType + "\n" + "sIsInformationFlowSwitchON = " + GlobalDefines.sIsInformationFlowSwitchON + "\n" + "sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn + "\n" + "sNeedInitAdHub = " + GlobalDefines.sNeedInitAdHub + "\n" + "isShowAdAndPreload = " + showAdAndPreload);
        if ((GlobalDefines.sThirdAdType == 10 || GlobalDefines.sThirdAdType == 50) && GlobalDefines.sIsInformationFlowSwitchON && GlobalDefines.sInformationFlowFrequency > 0 && (GlobalConfiguration.sIsOversea ? !GlobalDefines.sNeedInitTopOn : !GlobalDefines.sNeedInitAdHub)) {
            long showAdDayStartTimestamp = SPUtil.getBottomNativeAdShowDayStartTimeStamp(context);
            long showAdDayEndTimestamp = SPUtil.getBottomNativeAdShowDayEndTimeStamp(context);
            LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd showAdDayStartTimestamp = " + showAdDayStartTimestamp + "\n" + "showAdDayEndTimestamp = " + showAdDayEndTimestamp);
            // Both day timestamps being 0 means no show window is stored yet, so the ad is allowed
            // outright.
            if (showAdDayStartTimestamp != 0 || showAdDayEndTimestamp != 0) {
                long currentTimestamp = System.currentTimeMillis();
                long userCloseAdTimestamp = SPUtil.getBottomNativeAdCloseTimestamp(context);
                // With no stored close time this interval is the whole current timestamp, so the
                // close cooldown passes.
                long currentClosedAdInterval = currentTimestamp - userCloseAdTimestamp;
                // The default cooldown after the user closes the ad is 24 h, which is 86,400,000
                // ms.
                long closedAdIntervalRequirement = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdFreeInterval ? GlobalConfiguration.sBottomNativeAdFreeInterval : 24 * 60 * 60 * 1000;
                LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd: " + "\ncurrentTimestamp = " + currentTimestamp + "\nuserCloseAdTimestamp = " + userCloseAdTimestamp + "\ncurrentClosedAdInterval = " + currentClosedAdInterval + "\nclosedAdIntervalRequirement = " + closedAdIntervalRequirement);
                if (currentClosedAdInterval <= closedAdIntervalRequirement) {
                    isAllow = false;
                } else {
                    if (showAdDayStartTimestamp <= currentTimestamp && currentTimestamp <= showAdDayEndTimestamp) {
                        int adShowCount = SPUtil.getBottomNativeAdShowCount(context);
                        int adMaxShowCount = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdShowMaxCount ? GlobalConfiguration.sBottomNativeAdShowMaxCount : GlobalDefines.sInformationFlowFrequency;
                        long lastShowTimestamp = SPUtil.getBottomNativeAdShowTimeStamp(context);
                        long currentRefreshInterval = currentTimestamp - lastShowTimestamp;
                        long adRefreshIntervalRequirement = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedBottomNativeAdRefreshInterval ? GlobalConfiguration.sBottomNativeAdRefreshInterval : (GlobalDefines.sInformationFlowInterval * 1000L);
                        LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd: " + "\nadShowCount = " + adShowCount + "\nadMaxShowCount = " + adMaxShowCount + "\nlastShowTimestamp = " + lastShowTimestamp + "\ncurrentRefreshInterval = " + currentRefreshInterval + "\nadRefreshIntervalRequirement = " + adRefreshIntervalRequirement);
                        // Needs the day's count below the maximum and, unless showAdAndPreload is
                        // set, more time since the last show than the refresh interval. An
                        // interval of 60 s gives 60,000 ms.
                        isAllow = adShowCount < adMaxShowCount && (showAdAndPreload || currentRefreshInterval > adRefreshIntervalRequirement);
                    } else {
                        // Outside the stored day window the daily count restarts and the ad is
                        // allowed.
                        SPUtil.resetBottomNativeAdShowCount(context);
                        isAllow = true;
                    }
                }
            } else {
                isAllow = true;
            }
        }
        LogUtil.d("Native_AD_TAG", "isAllowShowNativeAd isAllow = " + isAllow);
        return isAllow;
    }

    private void startRefreshNativeAd(boolean isShowAdImmediately, boolean isShowAdAndPreload) {
        LogUtil.i("Native_AD_TAG", "startRefreshNativeAd isShowAdImmediately = " + isShowAdImmediately
                + "\ngroupID = " + getFragmentGroupID()
                + "\nisNativeAdViewLayoutVisible = " + isNativeAdViewLayoutVisible
                + "\nisShowAdAndPreload = " + isShowAdAndPreload);
        // Only the fragment for the default group refreshes ads, and only while its activity is
        // alive.
        if (mBaseActivity != null && !mBaseActivity.isFinishing()
                && getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT
                && isAllowShowNativeAd(mBaseActivity, isShowAdAndPreload)) {
            LogUtil.d("Native_AD_TAG", "startRefreshNativeAd 符合条件执行刷新处理");
            if (isShowAdImmediately) {
                // 需要立即展示广告，判断广告布局是否可见，不可见的话需要刷新，可见的话直接展示
                if (isNativeAdViewLayoutVisible || mDeviceListData.size() == 1) {
                    // 广告布局可见或者列表只有一项
                    isReadyToShowNativeAd = true;
                    LogUtil.i("Native_AD_TAG", "startRefreshNativeAd call readyToShowNativeAd 2");
                    readyToShowNativeAdOversea(true);
                } else {
                    LogUtil.e("Native_AD_TAG", "startRefreshNativeAd 需要刷新信息流但广告布局不可见！！！");
                    isNeedRefreshNativeAd = true;
                }
            } else {
                LogUtil.i("Native_AD_TAG", "startRefreshNativeAd call readyToShowNativeAd");
                readyToShowNativeAdOversea(false);
            }
        } else {
            LogUtil.e("Native_AD_TAG", "startRefreshNativeAd 不符合条件执行刷新处理");
        }
    }

    private void resetMoveToTopStatus() {
        // The list is moved back to the top only when the scroll state is 0 and the list has
        // exactly one item.
        if (mDeviceListFragment != null && mDeviceListFragment.getmCurrentScrollState() == 0
                && mDeviceListData.size() == 1) {
            LogUtil.i("Native_AD_TAG", "resetMoveToTopStatus");
            isOnTop = true;
            mDeviceListFragment.moveToTop(true);
        }
    }

    private void initNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "initNativeAdOversea isShowNativeAdImmediately = " + isShowNativeAdImmediately);
        // One ATNative is created and reused until nativeAdDestroyOversea sets it to null. The
        // next call then creates a new one.
        if (mATNative == null) {
            LogUtil.i("Native_AD_TAG", "initNativeAdOversea 广告位ID：" + GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST);
            mATNative = new ATNative(mBaseActivity, GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    LogUtil.i("Native_AD_TAG", "bottom native AD onNativeAdLoaded isShowNativeAdImmediately = " + isShowNativeAdImmediately);
                    cancelAdRequestCallBackTimer();
                    isNativeAdLoading = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("信息流广告请求成功", Toast.LENGTH_SHORT);
                    }
                    if (isShowNativeAdImmediately) {
                        showNativeAdOversea();
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    LogUtil.e("Native_AD_TAG", "bottom native AD onNativeAdLoadFail msg: " + adError.toString());
                    cancelAdRequestCallBackTimer();
                    isNativeAdLoading = false;
                    isReadyToShowNativeAd = false;
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("信息流广告请求失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * The preload fetches an ad into the cache without showing it.
     */
    private void startPreloadNativeAdOversea() {
        if (getFragmentGroupID() == DeviceGroupInfo.GROUP_ID_DEFAULT
                && isAllowShowNativeAd(mBaseActivity, false)) {
            initNativeAdOversea();
            LogUtil.i("Native_AD_TAG", "startPreloadNativeAdOversea call readyToShowNativeAdOversea");
            readyToShowNativeAdOversea(false);
        }
    }

    /**
     * The method is synchronized because it both reads and sets the ready and refresh flags.
     */
    private synchronized void loadNativeAdOversea(View adItemView,
                                                  ATNativeAdView adViewNetwork,
                                                  LinearLayout llFreeAdTag) {
        LogUtil.i("Native_AD_TAG", "loadNativeAdOversea isViewVisible = "
                + isViewVisible);
        if (isViewVisible) {
            if (getFragmentGroupID() != DeviceGroupInfo.GROUP_ID_DEFAULT) {
                return;
            }
            // Views are adopted only the first time. Later calls with other views are ignored
            // until nativeAdDestroyOversea clears these fields.
            if (mSelfRenderView == null) {
                LogUtil.e("Native_AD_TAG", "mSelfRenderView == null!!");
                mSelfRenderView = adItemView;
            }
            if (mATNativeAdView == null) {
                LogUtil.e("Native_AD_TAG", "mATNativeAdView == null!!");
                mATNativeAdView = adViewNetwork;
            }
            if (this.llFreeAdTag == null) {
                LogUtil.e("Native_AD_TAG", "llFreeAdTag == null!!");
                this.llFreeAdTag = llFreeAdTag;
            }
            // The ad loads only if none is already waiting to show, or if a click asked for a
            // refresh while the ad layout was hidden. Both flags are set before the call, so a
            // repeat visit does not request again.
            if (isAllowShowNativeAd(mBaseActivity, false) && (!isReadyToShowNativeAd || isNeedRefreshNativeAd)) {
                isNeedRefreshNativeAd = false;
                isReadyToShowNativeAd = true;
                LogUtil.i("Native_AD_TAG", "loadNativeAdOversea call readyToShowNativeAdOversea");
                readyToShowNativeAdOversea(true);
            } else {
                LogUtil.e("Native_AD_TAG", "loadNativeAdOversea 不符合条件！！"
                        + "\ngroupID = " + getFragmentGroupID()
                        + "\nisViewVisible = " + isViewVisible
                        + "\nsThirdAdType = " + GlobalDefines.sThirdAdType
                        + "\nisNativeAdLoading = " + isNativeAdLoading
                        + "\nisReadyToShowNativeAd = " + isReadyToShowNativeAd
                        + "\nisNativeADShowing = " + isNativeAdShowing
                        + "\nisNeedRefreshNativeAd = " + isNeedRefreshNativeAd);
            }
        }
    }

    private void readyToShowNativeAdOversea(boolean isShowAdImmediately) {
        LogUtil.i("Native_AD_TAG", "readyToShowNativeAdOversea isShowAdImmediately = "
                + isShowAdImmediately);
        // The flag is stored so that onNativeAdLoaded can decide later whether the ad that just
        // arrived should be shown or only kept cached.
        isShowNativeAdImmediately = isShowAdImmediately;
        boolean isAdReady = false;
        // A freshly created ATNative has nothing cached, so isAdReady stays false and a request is
        // always posted.
        if (mATNative == null) {
            initNativeAdOversea();
        } else {
            isAdReady = mATNative.checkAdStatus().isReady();
        }
        LogUtil.i("Native_AD_TAG", "readyToShowNativeAdOversea isAdReady = " + isAdReady);
        if (isAdReady) {
            if (isShowNativeAdImmediately) {
                showNativeAdOversea();
            }
        } else {
            // The request is posted rather than called directly, so it runs only after the current
            // call returns. new Handler() binds to the calling thread's Looper, so this method
            // must run on a thread that has one.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    requestNativeAdOversea();
                }
            });
        }
    }

    private void requestNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "requestNativeAdOversea isNativeAdLoading = " + isNativeAdLoading);
        if (mBaseActivity != null && !mBaseActivity.isFinishing()) {
            // This flag prevents overlapping requests. Only onNativeAdLoaded and
            // onNativeAdLoadFail clear it, so a second call made while a load is pending does
            // nothing.
            if (!isNativeAdLoading) {
                isNativeAdLoading = true;
                // The ad is 4:3 and spans the screen width less 28dp on each side. For example, at
                // 1080px wide and a density of 3, the margin is 84px, the width is 912px and the
                // height is 912 * 3 / 4 = 684px.
                int margin = GlobalDefines.dp2px(mBaseActivity, 28.0F);
                int adViewWidth = mBaseActivity.getResources().getDisplayMetrics().widthPixels - (margin * 2);
                int adViewHeight = adViewWidth * 3 / 4;
                LogUtil.d("Native_AD_TAG", "requestNativeAdOversea adViewWidth = " + adViewWidth
                        + ", adViewHeight = " + adViewHeight);
                Map<String, Object> localMap = new HashMap<>();
                localMap.put("key_width", adViewWidth);
                localMap.put("key_height", adViewHeight);
                localMap.put("ad_choices_placement", 0);
                // The instance may have been destroyed since readyToShowNativeAdOversea ran, so it
                // is recreated before use.
                if (mATNative == null) {
                    initNativeAdOversea();
                }
                try {
                    mATNative.setLocalExtra(localMap);
                    // The timer starts before the request so that either load callback can cancel
                    // it.
                    startAdRequestCallBackTimer();
                    LogUtil.i("Native_AD_TAG", "requestNativeAdOversea 发起信息流广告请求");
                    mATNative.makeAdRequest();
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                        showToast("发起信息流广告请求", Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    LogUtil.e("Native_AD_TAG", "requestNativeAdOversea catch exception: " + e.toString());
                }
            }
        } else {
            LogUtil.e("Native_AD_TAG", "requestNativeAdOversea baseActivity is null or isFinishing!!!");
        }
    }

    private void showNativeAdOversea() {
        LogUtil.d("Native_AD_TAG", "showNativeAdOversea");
        // The flag is set first, and every failure path below resets it to false. This lets the
        // next loadNativeAdOversea retry.
        isReadyToShowNativeAd = true;
        if (mATNative == null || mATNativeAdView == null || mSelfRenderView == null) {
            isNativeAdShowing = false;
            isReadyToShowNativeAd = false;
            LogUtil.e("Native_AD_TAG", "showNativeAdOversea return!!");
            return;
        }
        ATNative.entryAdScenario(GlobalDefines.TOPON_NATIVE_PLACEMENT_ID_DEVICE_LIST, "");
        NativeAd nativeAd = mATNative.getNativeAd();
        // The previous ad is destroyed only when a new one is obtained. If getNativeAd returns
        // null, the old mNativeAd is kept.
        if (nativeAd != null) {
            if (mNativeAd != null) {
                mNativeAd.destory();
            }
            mNativeAd = nativeAd;
            LogUtil.d("Native_AD_TAG", "showNativeAdOversea adInfo: " + mNativeAd.getAdInfo().toString());
            // Template (express) ads are never displayed. Only self-rendered ads are bound below.
            if (!mNativeAd.isNativeExpress()) {
                //自渲染广告
                LogUtil.i("Native_AD_TAG", "showNativeAdOversea 自渲染");
                mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                    @Override
                    public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo adInfo) {
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdImpressed");
                        cancelAdShowCallBackTimer();
                        isNativeAdShowing = true;
                        if (llFreeAdTag != null) {
                            llFreeAdTag.setVisibility(isNeedShowFreeTag ? View.VISIBLE : View.GONE);
                        }
                        SPUtil.addBottomNativeAdShowCount(mBaseActivity, 1);
                        SPUtil.setBottomNativeAdShowTimeStamp(mBaseActivity, System.currentTimeMillis());
                        // The flag is cleared after an impression, so the next loadNativeAdOversea
                        // requests a fresh ad.
                        isReadyToShowNativeAd = false;
                        String networkName = "";
                        // The value stays -100 and the name stays empty when the SDK passes no
                        // adInfo.
                        int firmId = -100;
                        if (adInfo != null) {
                            LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdImpressed atAdInfo: " + adInfo.toString());
                            firmId = adInfo.getNetworkFirmId();
                            networkName = adInfo.getNetworkName();
                        }
                        if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
                            SPUtil.setHasShowAd(mBaseActivity, true);
                            FeedbackLogManager.getInstance().adLog(mBaseActivity,
                                    FeedbackAppearScene.AD_DEVICE_LIST_BOTTOM,
                                    50,
                                    firmId);
                        }
                        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowBottomNativeAdToast) {
                            int count = SPUtil.getBottomNativeAdShowCount(mBaseActivity);
                            showToast("信息流广告展示次数：" + count, Toast.LENGTH_LONG);
                        }
                        if (GlobalConfiguration.sIsBetaMode
                                && GlobalConfiguration.sIsShowDeveloperOption
                                && GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            showToast("信息流 Firm ID: " + firmId + ", Name: " + networkName, Toast.LENGTH_LONG);
                        }
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdImpressed startRefreshNativeAd called");
                        // After each impression, the next ad is fetched without showing it, so a
                        // later refresh can show it straight from the cache.
                        startRefreshNativeAd(false, true);
                    }

                    @Override
                    public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdClicked");
                        // 主动发起信息流广告刷新
                        startRefreshNativeAd(true, false);
                    }

                    @Override
                    public void onAdVideoStart(ATNativeAdView atNativeAdView) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoStart");
                    }

                    @Override
                    public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoEnd");
                    }

                    @Override
                    public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
                        LogUtil.d("Native_AD_TAG", "showNativeAdOversea onAdVideoProgress");
                    }
                });
                mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                    @Override
                    public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo dislikeInfo) {
                        LogUtil.i("Native_AD_TAG", "showNativeAdOversea onAdCloseButtonClick");
                        if (mNativeAd != null) {
                            mNativeAd.clear(atNativeAdView);
                            mNativeAd.destory();
                        }
                        if (llFreeAdTag != null) {
                            llFreeAdTag.setVisibility(View.GONE);
                        }
                        if (mSelfRenderView != null) {
                            mSelfRenderView.setVisibility(View.GONE);
                        }
                        // A close resets both flags, so the ad is not treated as showing or
                        // pending.
                        SPUtil.setBottomNativeAdCloseTimestamp(mBaseActivity, System.currentTimeMillis());
                        isReadyToShowNativeAd = false;
                        isNativeAdShowing = false;
                        // 恢复列表到顶部位置
                        resetMoveToTopStatus();
                    }
                });
                // The old contents are cleared so the new render view does not stack on views from
                // the previous ad.
                mATNativeAdView.removeAllViews();
                try {
                    ATNativePrepareInfo atNativePrepareInfo = new ATNativePrepareInfo();
                    mATNativeAdView.setVisibility(View.VISIBLE);
                    mSelfRenderView.setVisibility(View.VISIBLE);
                    // bind self rendering view
                    SelfRenderViewUtil.bindSelfRenderView(mBaseActivity, mNativeAd.getAdMaterial(), mSelfRenderView, atNativePrepareInfo);
                    // The show timer starts before rendering, and onAdImpressed cancels it.
                    startAdShowCallBackTimer();
                    // Add the rendering view to the ad container
                    mNativeAd.renderAdContainer(mATNativeAdView, mSelfRenderView);
                    // Pass the prepare info filled while binding the self rendering view
                    mNativeAd.prepare(mATNativeAdView, atNativePrepareInfo);
                } catch (Exception e) {
                    // A failed bind or render leaves the ad unshown, and clearing the flag allows
                    // a retry.
                    isReadyToShowNativeAd = false;
                    LogUtil.e("Native_AD_TAG", "showNativeAdOversea catch exception: " + e.toString());
                    e.printStackTrace();
                }
            } else {
                // 模板渲染广告不展示
                LogUtil.i("Native_AD_TAG", "showNativeAdOversea 模板渲染");
                // The template ad is dropped, so the next load requests another one.
                isReadyToShowNativeAd = false;
            }
        } else {
            isReadyToShowNativeAd = false;
            LogUtil.e("Native_AD_TAG", "showNativeAdOversea nativeAd is null!!!");
        }
    }

    private void nativeAdResumeOversea() {
        if (mNativeAd != null) {
            mNativeAd.onResume();
        }
    }

    private void nativeAdPauseOversea() {
        if (mNativeAd != null) {
            mNativeAd.onPause();
        }
    }

    /**
     * This detaches the listeners and drops every view reference, so the next load adopts the
     * current views and builds a new ATNative.
     */
    private void nativeAdDestroyOversea() {
        if (mNativeAd != null) {
            mNativeAd.destory();
        }
        if (mATNative != null) {
            mATNative.setAdListener(null);
            mATNative.setAdSourceStatusListener(null);
            mATNative.setAdMultipleLoadedListener(null);
            mATNative = null;
        }
        if (mSelfRenderView != null) {
            mSelfRenderView.setVisibility(View.GONE);
            mSelfRenderView = null;
        }
        if (llFreeAdTag != null) {
            llFreeAdTag.setVisibility(View.GONE);
            llFreeAdTag = null;
        }
        if (mATNativeAdView != null) {
            mATNativeAdView = null;
        }
        isNativeAdShowing = false;
    }

    private class DeviceConfigureManagerThread extends Thread {
        private int mThreadID;
        private DeviceConfigInfo deviceConfigInfo;
        private int runCount = 2;

        private DeviceInfo info;

        public DeviceConfigureManagerThread(DeviceInfo info, int iThreadID) {
            super();
            mThreadID = iThreadID;
            this.info = info;
        }

        public DeviceConfigureManagerThread(DeviceInfo info, int iThreadID, DeviceConfigInfo deviceConfigInfo) {
            super();
            mThreadID = iThreadID;
            this.info = info;
            this.deviceConfigInfo = deviceConfigInfo;
        }

        @Override
        public void run() {
            LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread loginHandle.getResult = " + mLoginHandle.getnResult() + ", loginHandle.getVersion = " + mLoginHandle.getVersion());
            // Handles with version below 3 skip fetching entirely and post 10411 with 8193 and no
            // bundle.
            if (mLoginHandle != null && mLoginHandle.getVersion() < 3) {
                LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 旧协议设备");
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (mLoginHandle != null) {
                        sendMsg(10411, 8193, 0);
                    }
                }
                return;
            }
            LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread enter configure run");
            // Only the thread whose id still matches the fragment's current id, and which is not
            // interrupted, may post results; older threads finish silently.
            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                DeviceConfigInfo deviceConfigInfo = null;
                if (this.deviceConfigInfo != null)
                    deviceConfigInfo = this.deviceConfigInfo;
                // The AI human detect config is cleared before every fetch, even when a config was
                // passed into the constructor.
                if (GlobalDefines.sDeviceConfigure != null)
                    GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                if (deviceConfigInfo == null) {
                    if (mLoginHandle != null && mLoginHandle.getnResult() == 256) {
                        LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新协议设备 ");
                        // runCount is 2, so a -276 result allows at most one re-login and one more
                        // fetch; if it is still -276 after that, that result is posted below.
                        for (int i = 0; i < runCount; i++) {
                            // The fetch call depends on platform type first, then on pver: 5 or
                            // above uses the MQ variant.
                            if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                if (mLoginHandle.getPver() >= 5) {
                                    deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatformFromMQ(info, mLoginHandle,
                                            null, false);
                                } else {
                                    deviceConfigInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle,
                                            null, false, false);
                                }
                            } else {
                                deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                            }
                            //获取配置如果返回-276，表示sessionID已过期，则需要重新登录
                            if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == -276) {
                                try {
                                    // If re-login throws, the old handle is kept and the next pass
                                    // retries with it.
                                    mLoginHandle = Functions.SettingLogin(info, mAttachActivity);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        // A login result other than 256 is posted as 10410 with that result, and
                        // no config is fetched.
                        if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                            if (mLoginHandle != null) {
                                LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新设备 - 2");
                                sendMsg(10410, mLoginHandle.getnResult(), 0);
                            }
                        }
                        return;
                    }
                }
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (deviceConfigInfo != null) {
                        LogUtil.i("DeviceListItemFragment", "run: DeviceConfigureManagerThread  -> 新设备 - 3," + deviceConfigInfo.getnResult());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device_param", deviceConfigInfo);
                        // The result code from the config travels as the message argument as well
                        // as inside the bundle under "device_param".
                        sendMsgWithBundle(10411, deviceConfigInfo.getnResult(), 0, bundle);
                    }


                }
            }
        }
    }

    private static class OneKeyAlarmSettingThread extends Thread {
        private int mOneKeyAlarmThreadId;
        /**
         * The fragment is held weakly so this thread does not keep it alive; the strong reference
         * taken at the start of run is used for the rest of the attempt.
         */
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private DeviceInfo mDeviceInfo;
        private int mPos;

        public OneKeyAlarmSettingThread(int iThreadID, DeviceListItemFragment deviceListItemFragment, DeviceInfo deviceInfo, int pos) {
            this.mOneKeyAlarmThreadId = iThreadID;
            this.mWeakReference = new WeakReference<>(deviceListItemFragment);
            this.mDeviceInfo = deviceInfo;
            this.mPos = pos;
        }

        @Override
        public void run() {
            DeviceListItemFragment fragment = mWeakReference.get();
            if (fragment == null) return;
            // At most two passes; each continue below uses up one, so a key refresh or MQ fallback
            // gets exactly one more try.
            int reTry = 2;
            boolean tryMQLogin = false;
            while (reTry > 0) {
                reTry = reTry - 1;
                int nMQLogin = 0;
                // nMQLogin 1 sends this pass through the login path below. The MQ offline check
                // runs only when active P2P has started for the device or a fallback was
                // requested.
                if (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || tryMQLogin) {
                    if (MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())) {
                        nMQLogin = 1;
                    }
                }
                ObserverHelper.getDefault().post(1000, String.valueOf(mDeviceInfo.getnDevID()) + "     " + (nMQLogin == 1 ? "当前为P2P" : "当前为MQ"));
                // Devices with pver 5 or above go through the MQ call while MQ is usable; all
                // others log in first.
                if (mDeviceInfo.getPver() >= 5 && nMQLogin == 0) {
                    int nIsAlarmOn = mDeviceInfo.getIsAlarmOn();
                    // The target state is "armed" unless the current value is 2 or 20, in which
                    // case the switch turns alarm off.
                    boolean b = nIsAlarmOn != 2 && nIsAlarmOn != 20;
                    int result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b);
                    if (result == 256) {//操作成功，弹出结果
                        MessageUploadUtils.getInstance().upload(mDeviceInfo.getnDevID(), "new", "ACCESS_RECORD_KEY");
                        handleOneKeyAlarmFinish(fragment, b, result, mPos, true, mDeviceInfo.getDeviceModel());
                        return;
                    } else if (result == -276) {
                        handleOneKeyAlarmFinish(fragment, b, result, mPos, true, mDeviceInfo.getDeviceModel());
                        return;
                    } else if (result != 1103) {//其他错误
                        // For other errors, if MQ reports the device offline, the second pass is
                        // forced through the login path instead of failing now.
                        if (MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())
                                && !tryMQLogin) {
                            tryMQLogin = true;
                            continue;
                        }
                        LogUtil.i("4GSleepTEST", "run: 失败！！！");
                        handleLoginFailed(fragment, null, mPos);
                        return;
                    } else {//获取加密秘钥，再次尝试
                        String pKey = OkHttpUtils.getDevicePKeySync(mDeviceInfo.getnDevID(), 30000);
                        if (pKey != null) {
                            mDeviceInfo.setpKey(pKey);
                            continue;
                        } else {
                            handleLoginFailed(fragment, null, mPos);
                            return;
                        }
                    }
                } else {
                    LoginHandle loginHandle = GlobalDefines.loginForSetting(fragment.getActivity(), mDeviceInfo);
                    if (loginHandle != null && loginHandle.getnResult() == 256) {
                        int nIsAlarmOn = mDeviceInfo.getIsAlarmOn();
                        LogUtil.i("DeviceListItemFragment", "thread -> isAlarmOn = " + nIsAlarmOn + " version = " + loginHandle.getVersion());
                        boolean b = nIsAlarmOn != 2 && nIsAlarmOn != 20;
                        // 全景设备
                        if (!GlobalConfiguration.sIsOversea && mDeviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW && (mDeviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                            mDeviceInfo.setPanoBulb(true);
                            DeviceManager.getInstance().setPanoBulb(mDeviceInfo.getnDevID(), true);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("KEY_ONE_KEY_ALARM", true);
                            bundle.putBoolean("KEY_ONE_KEY_ALARM_BF", b);
                            mWeakReference.get().mBaseActivity.startSetPanoThread(mWeakReference.get().mBaseFragmentHandler, mDeviceInfo, loginHandle, null, bundle);
                            return;
                        }

                        // Old platforms fall back to writing the whole alarm config when the
                        // current state is not 1 or 2, unless it is 0 and the handle version has
                        // reached SETTING_VERSION.
                        if (loginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW
                                && nIsAlarmOn != 1 && nIsAlarmOn != 2
                                && !(nIsAlarmOn == 0 && loginHandle.getVersion() >= Functions.SETTING_VERSION)) { // 旧设备或者设备配置表版本号过低时采用旧的设防方式
                            // 采用修改mmapAlarmList的方式
                            AlarmConfigInfo alarmConfigInfo = new AlarmConfigInfo();
                            alarmConfigInfo.setHasAlarmConfig(true);
                            ArrayList<Integer> mmapAlarmList = new ArrayList<>();
                            // All 64 area entries get the same value, so every area follows the
                            // main switch.
                            if (b) {
                                for (int i = 0; i < 64; i++) {
                                    mmapAlarmList.add(i, 1);
                                }
                            } else {
                                for (int i = 0; i < 64; i++) {
                                    mmapAlarmList.add(i, 0);
                                }
                            }
                            alarmConfigInfo.setbMainAlarmSwitch(b);
                            alarmConfigInfo.setHasVoicePromptsConfig(false);
                            alarmConfigInfo.setbAlarmVoiceSwitch(false);
                            alarmConfigInfo.setbVoicePromptsMainSwitch(false);
                            alarmConfigInfo.setHasExIOConfig(false);
                            alarmConfigInfo.setbMotionAlarmSwitch(b);
                            // Time windows, custom times and server switches are zeroed, so only
                            // the main and motion switches carry the new state.
                            alarmConfigInfo.setCanSetTimeAndArea(0);
                            alarmConfigInfo.setCustomAlarmTimeNumber(0);
                            alarmConfigInfo.setServerAlarmSwitch1(0);
                            alarmConfigInfo.setServerAlarmSwitch2(0);
                            alarmConfigInfo.setServerAlarmSwitch3(0);
                            alarmConfigInfo.setAlarmAreaList(mmapAlarmList);

                            AlarmConfigInfo result = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, loginHandle);
                            // -276 means the session expired: log in again once and resend the
                            // same config once.
                            if (result != null && result.getnResult() == -276) {
                                loginHandle = GlobalDefines.getNewLoginHandle(fragment.getActivity(), mDeviceInfo);
                                if (loginHandle != null && loginHandle.getnResult() == 256) {
                                    AlarmConfigInfo secondResult = DeviceAlarmSetting.setAlarmConfig(mDeviceInfo, alarmConfigInfo, loginHandle);
                                    if (secondResult != null) {
                                        handleOneKeyAlarmFinish(fragment, b, secondResult.getnResult(), mPos, false, loginHandle.getNewDeviceType());
                                        return;
                                    } else {
                                        handleLoginFailed(fragment, loginHandle, mPos);
                                        return;
                                    }
                                } else {
                                    handleLoginFailed(fragment, loginHandle, mPos);
                                    return;
                                }
                            } else if (result != null) {
                                handleOneKeyAlarmFinish(fragment, b, result.getnResult(), mPos, false, loginHandle.getNewDeviceType());
                                return;
                            } else {
                                handleLoginFailed(fragment, loginHandle, mPos);
                                return;
                            }
                        } else {
                            LogUtil.e("4GSleepTEST", "run: 新API");
                            int result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b, loginHandle);
                            LogUtil.e("4GSleepTEST", "run: 新API -> rusult = " + result);
                            if (result == -276) {
                                // Same single re-login and retry as above; the second result is
                                // reported whatever it is.
                                loginHandle = GlobalDefines.getNewLoginHandle(fragment.getActivity(), mDeviceInfo);
                                if (loginHandle != null && loginHandle.getnResult() == 256) {
                                    result = DeviceAlarmSetting.setOneKeyAlarmSetting(mDeviceInfo, b, loginHandle);
                                    handleOneKeyAlarmFinish(fragment, b, result, mPos, true, loginHandle.getNewDeviceType());
                                    return;
                                } else {
                                    handleLoginFailed(fragment, loginHandle, mPos);
                                    return;
                                }
                            } else {
                                // A success reached through the MQ fallback records P2P status 1
                                // for this device.
                                if (tryMQLogin && result == 256) {
                                    MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                                }
                                handleOneKeyAlarmFinish(fragment, b, result, mPos, true, loginHandle.getNewDeviceType());
                                return;
                            }
                        }
                    } else {
                        // 1103 triggers a key refresh and one more pass, as in the MQ branch.
                        if (loginHandle != null && loginHandle.getnResult() == 1103) {
                            String pKey = OkHttpUtils.getDevicePKeySync(mDeviceInfo.getnDevID(), 30000);
                            if (pKey != null) {
                                mDeviceInfo.setpKey(pKey);
                                continue;
                            } else {
                                handleLoginFailed(fragment, loginHandle, mPos);
                                return;
                            }
                        } else {
                            LogUtil.i("4GSleepTEST", "run: 失败！！！");
                            if (loginHandle != null) {
                                LogUtil.e("4GSleepTEST", "run: 失败！！！ -> result = " + loginHandle.getnResult());
                            }
                            handleLoginFailed(fragment, loginHandle, mPos);
                            return;
                        }
                    }
                }
            }


        }

        /**
         * The boolean parameter is reported as KEY_ONE_KEY_ALARM_TYPE_NEW: true for
         * setOneKeyAlarmSetting results, false for the full alarm config path.
         */
        private void handleOneKeyAlarmFinish(DeviceListItemFragment fragment, boolean bf, int iResult, int pos, boolean mmapAlarmList, int deviceType) {
            LogUtil.e("DeviceListItemFragment", "run: handleOneKeyAlarmFinish -> bf = " + bf + ", result = " + iResult + ", pos = " + pos + ", typeNew = " + mmapAlarmList + ", deviceType = " + deviceType);
            // Results from a thread whose id is no longer the fragment's mOneKeyAlarmId are
            // discarded.
            if (fragment.mOneKeyAlarmId == mOneKeyAlarmThreadId) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ONE_KEY_ALARM_RESULT", iResult);
                bundle.putInt("KEY_ONE_KEY_ALARM_POS", pos);
                bundle.putBoolean("KEY_ONE_KEY_ALARM_BCF", bf);
                bundle.putBoolean("KEY_ONE_KEY_ALARM_TYPE_NEW", mmapAlarmList);
                bundle.putInt("KEY_ONE_KEY_ALARM_DEVICE_TYPE", deviceType);
                fragment.sendMsgWithBundle(10608, 10000, 0, bundle);
            }
        }

        private void handleLoginFailed(DeviceListItemFragment fragment, LoginHandle loginHandle, int pos) {
            LogUtil.e("DeviceListItemFragment", "run: handleLoginFailed");
            if (fragment.mOneKeyAlarmId == mOneKeyAlarmThreadId) {
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ONE_KEY_ALARM_POS", pos);
                // Without a handle, -257 is sent in place of a login result.
                fragment.sendMsgWithBundle(10608, 10001, loginHandle != null ? loginHandle.getnResult() : -257, bundle);
            }
        }
    }

    /**
     * 登录线程
     */
    private static class LoginThread extends Thread {
        private int mLoginThreadID;
        private DeviceInfo mDeviceInfo;
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private int mItemPosition;
        private String mStrQRContent;
        private int mEctx;

        public LoginThread(int mLoginThreadID, DeviceInfo mDeviceInfo,
                           DeviceListItemFragment mDeviceListItemFragment,
                           int mItemPosition, String strQRContent, int nCtx) {
            LogUtil.i("DeviceListItemFragment", "run: LoginThread -> position = "
                    + mItemPosition + ", loginID = " + mLoginThreadID);
            this.mLoginThreadID = mLoginThreadID;
            this.mDeviceInfo = mDeviceInfo;
            mWeakReference = new WeakReference<>(mDeviceListItemFragment);
            this.mItemPosition = mItemPosition;
            this.mStrQRContent = strQRContent;
            this.mEctx = nCtx;
            // For play logins, a drawing-time record is opened here. The success path either saves
            // the net type into it or clears it.
            if (mDeviceListItemFragment.mLoginType == 1) {
                DrawingTimeInfoCollectManager.getInstance().createLoginDrawingInfo(mDeviceInfo.getnDevID());
            }
        }

        @Override
        public void run() {
            DeviceListItemFragment objFragment = mWeakReference.get();
            LoginHandle mLoginHandle = null;
            if (objFragment != null) {
                BaseActivity.isShowFullScreenCall = false;
                InfoCollectManager.clearLoginConditionsInfo();
                DeviceConfigInfo mDeviceConfigInfo = null;

                boolean isP2PStatuMQLogin = false;

                // Up to three attempts, and only while no newer login has replaced this one. Null
                // handles and results -257 or 1006 retry; success and other failures leave the
                // loop.
                for (int count = 0; mLoginThreadID == objFragment.mLoginThreadID && count < 3; count++) {
                    boolean isNeedMQLogin = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isP2PStatuMQLogin;
                    isNeedMQLogin = isNeedMQLogin && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel());
                    ObserverHelper.getDefault().post(1000,mDeviceInfo.getnDevID()+"     "+
                            (isNeedMQLogin ? "当前为P2P" : "当前为MQ"));
                    LogUtil.e("DeviceListItemFragment", "run: LoginThread -> mLoginThreadID = " + mLoginThreadID
                            + ", fragment.mLoginType = " + objFragment.mLoginType);
                    if (objFragment.mLoginType == 1) {
                        LogUtil.i("DeviceListItemFragment", "run: LoginThread -> Play login");
                        mLoginHandle = LoginHelper.login(objFragment.mBaseActivity, mDeviceInfo, 0,mEctx);
                        LogUtil.e("test_iotAbility","login_iotAbility null="+(mDeviceInfo.getDevAbility()==null));
                    } else {
                        LogUtil.feedback().d("DeviceListItemFragment","点击远程配置 id ="+mDeviceInfo.getnDevID());
                        LogUtil.i("DeviceListItemFragment", "run: LoginThread -> Setting Login");
                        // Setting logins always report an ectx of 0 in their result bundles,
                        // whatever was passed in.
                        mEctx = 0;
                        if (mDeviceInfo.getPver() >= 5 &&!isNeedMQLogin) {
                            //mqtt登录
                            LogUtil.feedback().d("DeviceListItemFragment","点击了远程配置(MQ)");
                            LoginHelper.DeviceConfigInfoAndLoginHandle deviceConfigInfoAndLoginHandle = Functions.settingLoginFromMq(objFragment.mBaseActivity, mDeviceInfo);
                            // Only the MQ path fills the config info. It is put in the success
                            // bundle only when its own result is 256.
                            mDeviceConfigInfo = deviceConfigInfoAndLoginHandle.getDeviceConfigInfo();
                            mLoginHandle = deviceConfigInfoAndLoginHandle.getLoginHandle();
                        } else if (isNeedMQLogin) {
                            //p2p保底
                            LogUtil.feedback().d("DeviceListItemFragment", "点击了远程配置(P2P保底)");
                            mLoginHandle = Functions.settingByP2PLogin(objFragment.mBaseActivity, mDeviceInfo);
                        } else {
                            //老接口登录
                            LogUtil.feedback().d("DeviceListItemFragment","点击了远程配置(旧入口)");
                            mLoginHandle = Functions.settingLogin(objFragment.mBaseActivity, mDeviceInfo);
                        }
                    }

                    // The login call can take a long time, so the ID is checked again before any
                    // result is used.
                    if (objFragment.mLoginThreadID != mLoginThreadID) {
                        LogUtil.e("DeviceListItemFragment", "run: LoginThread -> fragment"
                                + ".mLoginThreadID != mLoginThreadID");
                        break;
                    }
                    LogUtil.i("login_test", objFragment.mLoginType + "\n" + mLoginHandle + " \n" + mDeviceInfo);
                    if (mLoginHandle != null) {
                        // 256 is the success code here. The bundle below is what the 10407 handler
                        // reads on success.
                        if (mLoginHandle.getnResult() == 256) {
                            if (mLoginHandle.isMRMode()) {
                                DrawingTimeInfoCollectManager.getInstance().saveNetTypeInfo(mLoginHandle.getNetType());
                            } else {
                                DrawingTimeInfoCollectManager.getInstance().clearLoginDrawingInfo();
                            }
                            LogUtil.d("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录成功");
                            // Records the P2P status only when success came through the MQ-offline
                            // fallback.
                            if (isP2PStatuMQLogin) {
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            Bundle bData = new Bundle();
                            if (mDeviceConfigInfo != null
                                    && mDeviceConfigInfo.getnResult() == 256) {
                                bData.putSerializable("device_param",
                                        mDeviceConfigInfo);
                            }
                            bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                            bData.putString("KEY_LOGIN_USERNAME", mDeviceInfo.getStrUsername());
                            bData.putString("KEY_LOGIN_PASSWORD", mDeviceInfo.getStrPassword());
                            bData.putInt("KEY_LOGIN_DEVICE_ID", mDeviceInfo.getnDevID());
                            bData.putInt("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", mItemPosition);
                            bData.putString("KEY_LOGIN_DEVICE_NICKNAME", mDeviceInfo.getStrName());
                            bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                            bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                            LogUtil.e("test_iotAbility_login_3","iotAbility null="+(mDeviceInfo.getDevAbility()==null));
                            bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                            bData.putInt("KEY_INT_ECTX", mEctx);
                            // The ID is checked once more because building the bundle happens
                            // after the earlier check.
                            if (objFragment.mLoginThreadID == mLoginThreadID)
                                objFragment.sendMsgWithBundle(10407,
                                        10000, 256, bData);
                            break;
                        } else if (mLoginHandle.getnResult() == -257) {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 ResultCode -257");
                        } else if (mLoginHandle.getnResult() == 1006) {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 ResultCode 1006");
                        } else {
                            LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                    + "登录失败 result = " + mLoginHandle.getnResult());
                            // Gives one extra chance through the P2P fallback when the device has
                            // pver 5 or more and MQ is offline. The flag also forces the P2P path
                            // on the next pass and uses up one of the three attempts.
                            if (mDeviceInfo.getPver() >= 5
                                    && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel())
                                    && !isP2PStatuMQLogin) {
                                //mq离线
                                //接下来p2p保底
                                isP2PStatuMQLogin = true;
                                continue;
                            }
                            //登录失败
                            Bundle bData = new Bundle();
                            bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                            bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                            bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                            bData.putInt("KEY_INT_ECTX", mEctx);
                            bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                            if (objFragment.mLoginThreadID == mLoginThreadID)
                                objFragment.sendMsgWithBundle(10407,
                                        10001, mLoginHandle.getnResult(), bData);
                            break;
                        }
                    } else {
                        LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                                + "LoginHandle = null!!");
                    }
                }
                // Also reached after a break. Success and other failure codes leave a handle that
                // fails this test. Only an exhausted or superseded run ends here with a null
                // handle, -257 or 1006, and 1006 is reported as -257 too.
                if (mLoginHandle == null
                        || mLoginHandle.getnResult() == -257
                        || mLoginHandle.getnResult() == 1006) {
                    LogUtil.i("DeviceListItemFragment", "run: LoginThread -> 登录失败"
                            + " error code = -257");
                    Bundle bData = new Bundle();
                    bData.putParcelable("KEY_LOGIN_HANDLE", mLoginHandle);
                    bData.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                    bData.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                    bData.putInt("KEY_INT_ECTX", mEctx);
                    bData.putInt("KEY_INT_LOGIN_POSITION", mItemPosition);
                    // A superseded run sends nothing.
                    if (objFragment.mLoginThreadID == mLoginThreadID)
                        objFragment.sendMsgWithBundle(10407,
                                10001, -257, bData);
                }
            } else {
                LogUtil.e("DeviceListItemFragment", "run: LoginThread -> "
                        + "fragment = null !!");
            }
        }
    }

    /**
     * Inner, not static, because it reads the fragment's thread ID, user ID and activity directly.
     */
    private class UserConfigThread extends Thread {

        private String mNewUsername, mNewPassword;
        DeviceInfo mInfo;
        private int mSetThreadID;
        private int runCount = 2;
        private String mStrQRContent;

        public UserConfigThread(String mNewUsername, String mNewPassword,
                                DeviceInfo info, int threadID, String strQRContent) {
            this.mNewUsername = mNewUsername;
            this.mNewPassword = mNewPassword;
            this.mInfo = info;
            this.mSetThreadID = threadID;
            this.mStrQRContent = strQRContent;
        }

        @Override
        public void run() {
            AccountConfigInfo accountConfigInfo = null;
            LoginHandle loginHandle = GlobalDefines.loginForSetting(mAttachActivity, mInfo);
            // If a newer settings request started or this thread was interrupted during the first
            // login, the thread ends silently.
            if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    // runCount is 2, so the account change is sent at most twice. A second try
                    // happens only after result -276 and a fresh login.
                    for (int i = 0; i < runCount; i++) {
                        accountConfigInfo = DeviceAccountSetting.setAccountConfig(mInfo,
                                mNewUsername, mNewPassword, nUserID, loginHandle);
                        LogUtil.i("DeviceListItemFragment", "run: UserConfigThread"
                                + " -> deviceParam.getnResult() = "
                                + (accountConfigInfo == null ? "null" : accountConfigInfo
                                .getnResult()));
                        if (accountConfigInfo == null
                                || accountConfigInfo.getnResult() != -276)
                            break;
                        try {
                            loginHandle = Functions.SettingLogin(mInfo, mBaseActivity);
                        } catch (IOException e) {
                            LogUtil.e("DeviceListItemFragment", "run: UserConfigThread"
                                    + " -> exception: " + e.toString());
                        }
                        // The re-login must return 256 to keep going. After an IOException the old
                        // handle is kept, and the loop goes on with it.
                        if (loginHandle == null || loginHandle.getnResult() != 256)
                            break;
                    }
                } else if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                    // A failed first login reports its own result, or -257 when no handle came
                    // back.
                    sendMsg(10409,
                            loginHandle != null ? loginHandle.getnResult() : -257,
                            0);
                    return;
                }

                if (accountConfigInfo != null) {
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("new_user_name", mNewUsername);
                        bundle.putString("new_password", mNewPassword);
                        // The device type comes from the most recent login handle, which may be
                        // the re-login.
                        bundle.putInt("KEY_DEVICE_TYPE",loginHandle != null ? loginHandle.getNewDeviceType() : 0);
                        bundle.putString("KEY_STR_QR_CONTENT", mStrQRContent);
                        sendMsgWithBundle(10409, accountConfigInfo.getnResult(),
                                0, bundle);
                    }
                } else {
                    LogUtil.e("DeviceListItemFragment", "run: UserConfigThread -> "
                            + "deviceParam = null!!");
                    if (mSetThreadID == mSetUserConfigThreadID && !interrupted()) {
                        // No account result at all is reported as -257 in both arguments.
                        sendMsg(10409, -257,
                                -257);
                    }
                }
            }
        }
    }

    /**
     * Static with a weak reference so a pending request does not keep the fragment alive. The
     * callback captures the resolved fragment, which then stays reachable until the callback runs.
     */
    private static class UpdateDeviceThread extends Thread {

        private int mThreadID;
        private String mDeviceAccount;
        private String mDevicePwd;
        private String mDeviceNickname;
        private int mDeviceID;
        private int mPlatformType;
        private WeakReference<DeviceListItemFragment> mWeakReference;
        private int mDeviceModel;
        private int mGroupId;

        public UpdateDeviceThread(String mDeviceAccount, int mDeviceID,
                                  int mPlatformType, String mDevicePwd, String mDeviceNickname,
                                  int mDeviceModel, int mThreadID, int mGroupId,
                                  DeviceListItemFragment deviceListItemFragment) {
            this.mDeviceAccount = mDeviceAccount;
            this.mDeviceID = mDeviceID;
            this.mPlatformType = mPlatformType;
            this.mDevicePwd = mDevicePwd;
            this.mDeviceNickname = mDeviceNickname;
            this.mThreadID = mThreadID;
            this.mDeviceModel = mDeviceModel;
            this.mGroupId = mGroupId;
            mWeakReference = new WeakReference<>(deviceListItemFragment);
        }

        @Override
        public void run() {
            super.run();
            DeviceListItemFragment fragment = mWeakReference.get();
            // Skips the request when the fragment is gone or a newer update has replaced this one.
            if (fragment == null || mThreadID != fragment.mUpdateDeviceThreadID) {
                return;
            }
            LogUtil.i("DeviceListItemFragment", "run: UpdateDeviceThread -> DeviceID: " + mDeviceID);
            OkHttpUtil.updateDevice(mPlatformType, mDeviceID, mDeviceAccount, mDevicePwd,
                    mDeviceNickname, mDeviceModel, mGroupId, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("DeviceListItemFragment", "run: UpdateDeviceThread ->"
                                    + " onFailure -> exception: " + e.toString());
                            // Failure messages carry the device ID as the message object so the
                            // receiver knows which item failed.
                            if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                fragment.sendMsg(10404,
                                        10001,
                                        -1, Integer.valueOf(mDeviceID));
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // A response that is not successful sends no message at all.
                            if (response.isSuccessful()) {
                                String strData = null;
                                if (response.body() != null) {
                                    // The body can be read only once, so it is kept in strData.
                                    strData = response.body().string();
                                }
                                // A cancelled call sends nothing. A missing body counts as failure
                                // code -1.
                                if (strData == null || call.isCanceled()) {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                    return;
                                }
                                LogUtil.i("DeviceListItemFragment", "run: UpdateDevieThread -> "
                                        + "onResponse -> responseData: " + strData);
                                try {
                                    JSONObject mJSONObject = new JSONObject(strData);
                                    // Both "result" and "error_code" must be present. A missing
                                    // key throws JSONException and is reported as -1.
                                    int resultID = mJSONObject.getInt("result");
                                    int resultCode = mJSONObject.getInt("error_code");
                                    // Success needs both values to be 0; otherwise error_code is
                                    // passed on as the failure code.
                                    if (resultID == 0 && resultCode == 0) {
                                        if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("KEY_LOGIN_DEVICE_ID", mDeviceID);
                                            bundle.putInt("KEY_PLATFORM_TYPE", mPlatformType);
                                            bundle.putString("username", mDeviceAccount);
                                            bundle.putString("password", mDevicePwd);
                                            bundle.putString("nickname", mDeviceNickname);
                                            fragment.sendMsgWithBundle(10404,
                                                    10000,
                                                    resultCode, bundle);
                                        } else {
                                            LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread "
                                                    + "thread ID not equal");
                                        }
                                    } else {
                                        sendFailureMsg(resultCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread ->"
                                            + " onResponse -> exception: " + e.toString());
                                    sendFailureMsg(-1);
                                }
                            } else if (response.body() != null) {
                                response.body().close();
                            }
                        }

                        // Every failure goes through the same thread-ID check, so a superseded
                        // update never reports.
                        private void sendFailureMsg(int nResultCode) {
                            if (mThreadID == fragment.mUpdateDeviceThreadID) {
                                fragment.sendMsg(10404,
                                        10001,
                                        nResultCode, Integer.valueOf(mDeviceID));
                            } else {
                                LogUtil.e("DeviceListItemFragment", "run: UpdateDevieThread "
                                        + "thread ID not equal");
                            }
                        }
                    });
        }
    }

    // Logs in with the default account, applies pano-bulb defaults and replaces the account with generated credentials
    private class ActivateDeviceThread extends Thread {
        private DeviceInfo deviceInfo;
        private LoginHandle loginHandle;
        private String m_newUsername;
        private String m_newPassword;
        private Handler mHandler;
        private int mSetThread;
        private Bundle bundle;

        public ActivateDeviceThread(Handler handler, int nSetThreadID, DeviceInfo deviceInfo, LoginHandle loginHandle, Bundle bundle) {
            this.mHandler = handler;
            this.mSetThread = nSetThreadID;
            m_newUsername = "";
            m_newPassword = "";
            this.deviceInfo = deviceInfo;
            this.loginHandle = loginHandle;
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // The message doubles as loop state. While arg1 is 10001 and arg2 is -257 the loop
            // retries. Success sets both to 10000, and any other failure code ends the loop, so
            // only -257 is retried.
            Message message = mHandler.obtainMessage(10172, 10001, -257);
            // Every activation starts from the default account with an empty password, whatever
            // the device info carried.
            deviceInfo.setStrUsername("admin");
            deviceInfo.setStrPassword("");
            while (message.arg1 == 10001 && message.arg2 == -257) {
                // A handle that has already logged in (256) is reused, so a retry after a null
                // account result skips the login.
                if (loginHandle == null || loginHandle.getnResult() != 256) {
                    try {
                        loginHandle = Functions.SettingLogin(deviceInfo, mAttachActivity);
                    } catch (Exception e) {
                        LogUtil.e("DeviceListItemFragment", "ActivateDeviceThread-run: SettingLogin e=" + e);
                    }
                }
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: loginHandle=" + loginHandle);
                // A superseded or interrupted thread returns here without a message, so the
                // handler only hears from the latest activation. The same check follows each later
                // blocking call.
                if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    LogUtil.i("DeviceListItemFragment", "SetPanoThread-run: version=" + loginHandle.getVersion());
                    // Bulb defaults apply only to domestic builds on platforms older than
                    // DEVICE_PLATFORM_TYPE_NEW. The pano-bulb flag is stored in the manager as
                    // well as on this device info.
                    if (!GlobalConfiguration.sIsOversea
                            && deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW
                            && (deviceInfo.isPanoBulb() || com.ralnoto.sdk.tools.GlobalDefines.isPanoLightDevice(loginHandle))) {
                        deviceInfo.setPanoBulb(true);
                        DeviceManager.getInstance().setPanoBulb(deviceInfo.getnDevID(), true);
                        DeviceConfigInfo deviceConfigInfo = DeviceConfigSetting.getDeviceConfigure(deviceInfo, loginHandle);
                        if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                        // If the configuration cannot be read, all defaults are skipped, but the
                        // account is still replaced below.
                        if (deviceConfigInfo != null && deviceConfigInfo.getnResult() == 256) {
                            AlarmConfigInfo alarmConfigInfo = deviceConfigInfo.getAlarmInfo();
                            if (alarmConfigInfo == null) {
                                LogUtil.e("DeviceListItemFragment", "ActivateDeviceThread-run: alarmConfigInfo=null");
                            } else {
                                LogUtil.i("DeviceListItemFragment", "ActivateDeviceThread-run: alarmConfigInfo=" + deviceConfigInfo.getAlarmInfo().toString());
                                boolean isChange = false;
                                if (!alarmConfigInfo.isbMainAlarmSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 布撤防");
                                    alarmConfigInfo.setbMainAlarmSwitch(true);
                                    isChange = true;
                                }
                                if (!alarmConfigInfo.isbMotionAlarmSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 移动侦测报警");
                                    alarmConfigInfo.setbMotionAlarmSwitch(true);
                                    isChange = true;
                                }
                                if (alarmConfigInfo.getCustomAlarmTimeNumber() != 0) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 时间段全天报警");
                                    alarmConfigInfo.setCustomAlarmTimeNumber(0);
                                    isChange = true;
                                }
                                // Every alarm area is forced to 1. The log line prints only when
                                // nothing earlier changed, but isChange ends up true either way.
                                for (int nIndex = 0; nIndex < alarmConfigInfo.getAlarmAreaList().size(); nIndex++) {
                                    if (alarmConfigInfo.getAlarmAreaList().get(nIndex) != 1) {
                                        if (!isChange) {
                                            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 全区域报警");
                                            isChange = true;
                                        }
                                        alarmConfigInfo.getAlarmAreaList().set(nIndex, 1);
                                    }
                                }
                                if (!alarmConfigInfo.isbAlarmVoiceSwitch()) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 提示音");
                                    alarmConfigInfo.setbAlarmVoiceSwitch(true);
                                    isChange = true;
                                }
                                if (isChange) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: setAlarmConfig=" + DeviceAlarmSetting.setAlarmConfig(deviceInfo, alarmConfigInfo, loginHandle));
                                }
                            }
                            // Touch-alarm values 1 and 3 enable this step. Speech player type 1 is
                            // then requested unless already set.
                            if (isSupportCustomAlarmAudio(loginHandle) && deviceConfigInfo.getDeviceXParam() != null) {
                                LogUtil.i("DeviceListItemFragment", "ActivateDeviceThread-run: DeviceXParam=" + deviceConfigInfo.getDeviceXParam().toString());
                                if (deviceConfigInfo.getDeviceXParam().getnSpeechPlayerType() != 1) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 提示音类型");
                                    RemoteConfigUtils.StartSendCustomAlarmAudio(loginHandle, 1, "", null);
                                    if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                                }
                            }
                            // Entered for light-timer devices, or when the white-light info
                            // reports a non-zero alarm-warn switch, and only with white-light info.
                            if (deviceConfigInfo != null && deviceConfigInfo.getWhiteLightInfo() != null && (GlobalDefines.isSupportLightTimer(loginHandle) || deviceConfigInfo.getWhiteLightInfo().getAlarmWarnSwitch() != 0)) {
                                WhiteLightConfigInfo whiteLightConfigInfo = deviceConfigInfo.getWhiteLightInfo();
                                boolean isChange = false;
                                if (whiteLightConfigInfo.getDefaultAction() != 0) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 灯自动");
                                    whiteLightConfigInfo.setDefaultAction(0);
                                    isChange = true;
                                }
                                // For example, three schedule entries, or one entry whose action
                                // is not 10, lead to the first entry set to 10 and the total set
                                // to 1. An empty list is left alone.
                                if (!whiteLightConfigInfo.getActionData().isEmpty() && (whiteLightConfigInfo.getActionData().size() > 1 || whiteLightConfigInfo.getActionData().get(0).getAction() != 10)) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: 关闭定时开灯");
                                    whiteLightConfigInfo.getActionData().get(0).setAction(10);
                                    deviceConfigInfo.getWhiteLightInfo().setTotal(1);
                                    isChange = true;
                                }
                                if (isChange) {
                                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: setWhiteLightConfig=" + DeviceWhiteLightConfigSetting.setWhiteLightConfig(deviceConfigInfo.getnVersion(), deviceInfo, loginHandle, deviceConfigInfo.getWhiteLightInfo()));
                                    if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                                }
                            }
                            // Light sensitivity values 0 and 3 are kept, and any other value
                            // becomes 3.
                            if (deviceConfigInfo.getDeviceXParam() != null && deviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 0 && deviceConfigInfo.getDeviceXParam().getnLightSensitivity() != 3) {
                                LogUtil.d("DeviceListItemFragment", "SetPanoThread-run: 灯光灵敏度高");
                                deviceConfigInfo.getDeviceXParam().setnLightSensitivity(3);
                                LogUtil.d("DeviceListItemFragment", "SetPanoThread-run: setResultCode=" + DeviceParamSetting.setDeviceParam(deviceInfo, deviceConfigInfo.getDeviceXParam(), loginHandle, false));
                                if (mSetThread != mActivateDeviceThreadID || interrupted()) return;
                            }
                        }
                    }
                    // Credentials are generated only once per thread, so a retry after -276 sends
                    // the same username and password again.
                    generateAndSave();
                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-setAccountConfig: m_newUsername=" + m_newUsername + ",m_newPassword=***");
                    AccountConfigInfo accountConfigInfo = DeviceAccountSetting.setAccountConfig(deviceInfo, m_newUsername, m_newPassword, 0, loginHandle);
                    LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: accountConfigInfo=" + accountConfigInfo);
                    if (mSetThread == mActivateDeviceThreadID && !interrupted()) {
                        // A -276 result drops the handle and logs in afresh with the default
                        // account. The loop goes on because arg1 and arg2 are still 10001 and
                        // -257.
                        if (accountConfigInfo != null && accountConfigInfo.getnResult() == -276) {
                            loginHandle = null;
                            continue;
                        } else if (accountConfigInfo != null && accountConfigInfo.getnResult() == 256) {
                            message.arg2 = 10000;
                            message.arg1 = 10000;
                            // The device info carries the new credentials only on success.
                            // Otherwise it keeps admin with an empty password.
                            deviceInfo.setStrUsername(m_newUsername);
                            deviceInfo.setStrPassword(m_newPassword);
                            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-run: success deviceInfo=" + deviceInfo);
                            continue;
                        } else {
                            // A null result keeps -257 and retries with the still-valid handle.
                            // Any other code ends the loop and is reported in arg2.
                            message.arg2 = accountConfigInfo != null ? accountConfigInfo.getnResult() : -257;
                            message.arg1 = 10001;
                            continue;
                        }
                    }
                    // Superseded after the account change, this returns without a message even
                    // though the device may already hold the new credentials.
                    return;
                } else {
                    // A login result other than -257 ends the loop with that code. A null handle
                    // keeps -257 and logs in again.
                    message.arg2 = loginHandle != null ? loginHandle.getnResult() : -257;
                    message.arg1 = 10001;
                }
            }
            if (mSetThread == mActivateDeviceThreadID && !interrupted() && mHandler != null) {
                if (bundle == null) bundle = new Bundle();
                bundle.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
                bundle.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
                // The device type is 0 when there is no handle.
                bundle.putInt("KEY_DEVICE_TYPE", loginHandle != null ? loginHandle.getNewDeviceType() : 0);
                message.setData(bundle);
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-sendMessage: StrUsername=" + deviceInfo.getStrUsername() + ",StrPassword=***");
                // Only a successful activation can be delayed, and only when the customized delay
                // is enabled.
                if (message.arg1 == 10000 && GlobalConfiguration.sIsCustomizedDeviceActiveSuccessDelayValue) {
                    mHandler.post(() -> showToast("设备密码修改成功，延迟" + GlobalConfiguration.sCustomizedDeviceActiveSuccessDelayValue + "ms", Toast.LENGTH_SHORT));
                    mHandler.sendMessageDelayed(message, GlobalConfiguration.sCustomizedDeviceActiveSuccessDelayValue);
                } else mHandler.sendMessage(message);
            }
        }

        private void generateAndSave() {
            LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-generateAndSave_1: m_newUsername=" + m_newUsername + ",m_newPassword=***");
            // Later calls keep the pair made by the first call.
            if (m_newUsername.isEmpty() && m_newPassword.isEmpty()) {
                m_newUsername = Functions.generateAutoUserName();
                // Low-power 4G and Wi-Fi devices get a password generated with the flag set to
                // true.
                m_newPassword = Functions.generateAutoPwd(GlobalDefines.is4GLowPowerDevice(loginHandle.getNewDeviceType()) || GlobalDefines.isWiFiLowPowerDevice(loginHandle.getNewDeviceType()));
                LogUtil.d("DeviceListItemFragment", "ActivateDeviceThread-generateAndSave_2: m_newUsername=" + m_newUsername + ",m_newPassword=***");
                // The stored record is updated only if the device exists in the database. The
                // device itself gets the new account regardless.
                DeviceInfo tmpDeviceInfo_01 = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceInfo.getnDevID());
                if (tmpDeviceInfo_01 != null) {
                    tmpDeviceInfo_01.setStrUsername(m_newUsername);
                    tmpDeviceInfo_01.setStrPassword(m_newPassword);
                    int nResultCode = DeviceManager.getInstance().modifyDeviceFromManually(tmpDeviceInfo_01);
                    // After a successful save, the sync code becomes 2 unless it is already 1.
                    if (nResultCode == 0) {
                        nResultCode = DeviceManager.getInstance().getSynchronizedCode(deviceInfo.getnDevID());
                        if (nResultCode != 1) DeviceManager.getInstance().updateSynchronizedCode(deviceInfo.getnDevID(), 2);
                    }
                    // Reloads the device list whether or not the save succeeded.
                    DeviceManager.getInstance().loadAllDevicesFromDB();
                }
            }
        }

        private boolean isSupportCustomAlarmAudio(LoginHandle loginHandle) {
            return (loginHandle.getTouchAlarm() == 1 || loginHandle.getTouchAlarm() == 3);
        }
    }

    /**
     * Worker that decides, before logging in to a device, whether a 4G data-plan or locked-SIM
     * check must run first. Each instance carries the ID it was started with, and any result
     * reaching it after the ID changes is dropped.
     */
    private class Check4GLockCardThread extends Thread {
        int mThreadID;
        DeviceInfo mDeviceInfo;
        int mPosition;
        int mLoginType;
        String mStrQRContent;
        int mEctx;
        boolean mIsLock = false;

        Check4GLockCardThread(int threadID, DeviceInfo deviceInfo, int position, int loginType, String
                strQRContent, int ectx) {
            mThreadID = threadID;
            mDeviceInfo = deviceInfo;
            mPosition = position;
            mLoginType = loginType;
            mStrQRContent = strQRContent;
            mEctx = ectx;
        }

        @Override
        public void run() {
            // mCheck4GLockCardThreadID always holds the ID of the newest check. A thread whose ID
            // no longer matches, or that was interrupted, exits before showing any UI.
            if (mThreadID != mCheck4GLockCardThreadID || isInterrupted() || mDeviceInfo == null) {
                return;
            }
            // Devices that are not 4G skip the data-plan query and log in directly, unless their
            // model equals the one string compared here.
            if (!GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
                mBaseFragmentHandler.post(() -> {
                    mBaseActivity.dismissLoadingDialog();
                    startLogin(mDeviceInfo, mPosition, mLoginType, mStrQRContent, mEctx);
                });

                return;
            }

            mBaseFragmentHandler.post(() -> {
                LogUtil.i("LoadingTAG", "run: check4GLockCard showLoading");
                // Cancelling the loading dialog stops this check, so a later callback finds the ID
                // changed and does not start a login.
                mBaseActivity.showLoadingDialog(false, "", () -> stopCheck4GLockCardThread());
            });

            Query4gFlowUtils.query4GFlow(mDeviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("LoadingTAG", "run: check4GLockCard query4GFlow onFailure dismissLoadingDialog");
                    mBaseFragmentHandler.post(() -> {
                        mBaseActivity.dismissLoadingDialog();
                        // The ID is re-checked on the handler thread because the user may have
                        // cancelled while the query was in flight. The dialog is dismissed either
                        // way.
                        if (mThreadID == mCheck4GLockCardThreadID) {
                            LogUtils.c("AI_TEST_QUERY_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（查询流量套餐失败，无需查询锁卡）");
                            LogUtil.feedback().e("DeviceListItemFragment", "4G流量套餐查询失败");
                            startNormalLogin(null);
                        }
                    });
                }

                @Override
                public void onResponse(Device4GCardInfo info) {
                    LogUtil.i("LoadingTAG", "run: check4GLockCard query4GFlow onResponse device4GCardInfo:" + info);
                    // With no card data, login goes ahead with a null bean, so startNormalLogin
                    // never shows the recharge prompt.
                    if (info == null || info.getFirstData() == null) {
                        mBaseFragmentHandler.post(() -> {
                            mBaseActivity.dismissLoadingDialog();
                            if (mThreadID == mCheck4GLockCardThreadID) {
                                LogUtils.c("AI_TEST_QUERY_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G流量套餐查询成功");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G流量套餐查询成功");
                                startNormalLogin(null);
                            }
                        });
                        return;
                    }
                    Device4GCardInfo.DataBean dataBean = info.getFirstData();
                    // A one-element array lets the nested anonymous classes assign the dialog,
                    // since a captured local must be effectively final.
                    final CommonNoticeVerticalDialog[] mLockCardDialog = {null};
                    if (Query4gFlowUtils.isUseOverseaUrl(dataBean)) {
                        // The thread delivering the flow response blocks on this until the
                        // lock-card query calls notifyUnlock, or for at most 10000 ms.
                        final LockObj lockObj = new LockObj();
                        String iccId = dataBean.getIccid();
                        int deviceId = dataBean.getDev_id();
                        LogUtil.i("LoadingTAG", "run: check4GLockCard start queryOverseas4GType");
                        OkHttpUtil.query4GType(iccId, deviceId, true, mBaseActivity, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtils.c("AI_TEST_LOCK_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G锁卡查询失败");
                                LogUtil.feedback().e("DeviceListItemFragment", "4G锁卡查询失败");
                                LogUtil.d("DeviceListItemFragment", "check4GLockCard queryOverseas4GType-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                mBaseFragmentHandler.post(() -> {
                                    LogUtil.i("LoadingTAG", "run: check4GLockCard dismissLoadingDialog");
                                    mBaseActivity.dismissLoadingDialog();
                                    if (mThreadID == mCheck4GLockCardThreadID) {
                                        startNormalLogin(dataBean);
                                    }
                                    // Here the unlock runs inside the posted runnable, so the
                                    // waiting thread is released only after the handler has run
                                    // it.
                                    lockObj.notifyUnlock();
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                LogUtils.c("AI_TEST_LOCK_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（查询锁卡）");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G锁卡查询成功");
                                String onResponse = null;
                                if (response.body() != null) {
                                    onResponse = response.body().string();
                                }
                                LogUtil.d("DeviceListItemFragment", "check4GLockCard queryOverseas4GType-onResponse: onResponse = " + onResponse);
                                try {
                                    JSONObject jsonObject = new JSONObject(onResponse);
                                    String tipsChar = jsonObject.optString("tips_char");
                                    int tipsSecond = jsonObject.optInt("tips_second");
                                    // The card counts as locked only when illegal_sim_tips is 20.
                                    // The lock dialog also needs code 1000, checked below.
                                    final boolean isLockCard = jsonObject.optInt("illegal_sim_tips") == 20;
                                    final String applyCardH5Url = jsonObject.optString("apply_card_h5");
                                    // The cache is updated before the ID check, so a superseded
                                    // check still records the result for this device.
                                    Device4GCacheManager.getInstance().mergeTypeInfo(dataBean.getDev_id(),
                                            isLockCard, tipsChar, tipsSecond, applyCardH5Url);
                                    if (mThreadID == mCheck4GLockCardThreadID) {
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.i("LoadingTAG", "run: check4GLockCard dismissLoadingDialog");
                                                mBaseActivity.dismissLoadingDialog();
                                                if (jsonObject.optInt("code") == 1000 && isLockCard) {
                                                    mIsLock = true;
                                                    mLockCardDialog[0] = new CommonNoticeVerticalDialog(mBaseActivity, getString(R.string.str_lock_sim_card_tip), getString(R.string.str_apply_for_unlocking_tip),
                                                            getString(R.string.str_apply_for_unlocking), getString(R.string.str_close), new CommonNoticeVerticalDialog.OnClickListener() {
                                                        @Override
                                                        public void onClickBtnTop(CommonNoticeVerticalDialog dialog) {
                                                            boolean is4GSwitch = ImManager
                                                                    .getInstance(mBaseActivity)
                                                                    .getImSwitch(7,
                                                                            String.valueOf(deviceId));
                                                            LogUtil.i("DeviceListItemFragment", "4GLock imSwitch=" + is4GSwitch);
                                                            String applyUrl = OkHttpUtil.getApplyForUnlockCardUrl(mBaseActivity, deviceId, iccId, applyCardH5Url, is4GSwitch);
                                                            H5PayActivity.actionStart(mBaseActivity, applyUrl, 12, deviceId);
                                                            dialog.dismiss();
                                                        }

                                                        @Override
                                                        public void onClickBtnBottom(CommonNoticeVerticalDialog dialog) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    mLockCardDialog[0].show();
                                                } else {
                                                    mBaseActivity.dismissLoadingDialog();
                                                    startNormalLogin(dataBean);
                                                }
                                            }
                                        });
                                    }
                                    // The waiter is released whether or not the check is still
                                    // current, so it does not sit out the full timeout.
                                    lockObj.notifyUnlock();
                                } catch (JSONException e) {
                                    // The waiter is also released on malformed JSON, and login
                                    // goes ahead as when the query fails.
                                    lockObj.notifyUnlock();
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListItemFragment", "queryOverseas4GType onResponse exception: " + e.toString());
                                    mBaseFragmentHandler.post(() -> {
                                        mBaseActivity.dismissLoadingDialog();
                                        if (mThreadID == mCheck4GLockCardThreadID) {
                                            startNormalLogin(dataBean);
                                        }
                                    });
                                }
                            }
                        });
                        // Block until the lock-card query answers or the wait times out
                        lockObj.waitLock(10000L);
                    } else {
                        LogUtil.i("LoadingTAG", "run: check4GLockCard not Overseas");
                        mBaseFragmentHandler.post(() -> {
                            mBaseActivity.dismissLoadingDialog();
                            if (mThreadID == mCheck4GLockCardThreadID) {
                                LogUtils.c("AI_TEST_4G", mDeviceInfo.getnDevID() + "_" + System.currentTimeMillis() + " 4G结束（无需查询锁卡）");
                                LogUtil.feedback().d("DeviceListItemFragment", "4G查询成功");
                                startNormalLogin(dataBean);
                            }
                        });
                    }
                }

                // Every caller reaches this through mBaseFragmentHandler.post, so the dialogs here
                // are created on the handler thread.
                private void startNormalLogin(Device4GCardInfo.DataBean dataBean) {
                    int isAllowPreview = 0;
                    int isRecharge = 0;
                    // A null bean leaves both flags at 0, which always leads to startLogin.
                    if (dataBean != null) {
                        if (dataBean.getIsAllowPreview() == 0) {
                            isRecharge = 1;
                        }
                        if (dataBean.isLockCard()) {
                            isAllowPreview = 1;
                        }
                    }
                    // Only login type 1 is gated on the plan. For example, with
                    // getIsAllowPreview() 0 and an unlocked card, the recharge dialog shows and no
                    // login starts. With the same plan on a locked card, neither the dialog nor
                    // the login happens. Any other login type logs in whatever the bean says.
                    if (mLoginType == 1 && isRecharge != 0) {
                        if (isAllowPreview == 0) {
                            mRecharge4GDataPlanTipsDialog = new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                @Override
                                public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dlg) {
                                    goTo4GRecharge(dataBean);
                                    dlg.dismiss();
                                    // The field is cleared on either button so it only refers to a
                                    // dialog that is still open.
                                    mRecharge4GDataPlanTipsDialog = null;
                                }

                                @Override
                                public void onClickUnderstand(Recharge4GDataPlanTipsDialog dlg) {
                                    dlg.dismiss();
                                    mRecharge4GDataPlanTipsDialog = null;
                                }
                            });
                            mRecharge4GDataPlanTipsDialog.show();
                        }
                    } else {
                        startLogin(mDeviceInfo, mPosition, mLoginType, mStrQRContent, mEctx);
                    }
                    // The row is refreshed on every path, including when login was withheld.
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerAdapter.notifyItemChanged(mPosition);
                        }
                    });
                }
            });
        }
    }
}
