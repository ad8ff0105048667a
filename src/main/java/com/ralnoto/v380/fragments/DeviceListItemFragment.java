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
    private int mActivateDeviceThreadID;
    private BaseActivity mBaseActivity;
    private Check4GLockCardThread mCheck4GLockCardThread;
    private DeviceInfo mDeviceinfo;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;
    public int mIpUpdateId;
    private LoginHandle mLoginHandle;
    private int mLoginThreadID;
    private int mLoginType;
    private int mOneKeyAlarmId;
    public int mOnlineStateCheckId;
    private int mPosition;
    private PopupWindow mSetPwdPopupWindow;
    private UserConfigThread mUserConfigThread;
    private WifiManager mWifiManager;
    private OtaUpdateDialog otaUpdateDialog;
    private boolean mIsShowFailToLoginDlg = false;
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private CommonBottomDialog deleteDialog = null;
    private int nUserID = 0;
    private int mSetUserConfigThreadID = 0;
    private int mUpdateDeviceThreadID = 0;
    private int mGetDeviceConfigureManagerThreadID = 0;
    private int mLoginTimes = 1;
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
        DeviceListItemFragment deviceListItemFragment = new DeviceListItemFragment(deviceListFragment, groupID);
        return deviceListItemFragment;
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
}
