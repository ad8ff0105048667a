package com.ralnoto.v380.fragments;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.request.RequestOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.activities.BatchDeleteDeviceActivity;
import com.ralnoto.v380.activities.DeviceAlarmMessageActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.GroupManagementActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.MessageCenterActivity;
import com.ralnoto.v380.activities.MyMessageActivity;
import com.ralnoto.v380.activities.NotificationWebViewActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CommonSelectDeviceDialog;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.ui.IntegralDialog;
import com.ralnoto.v380.ui.LanAddDeviceDialog;
import com.ralnoto.v380.ui.UnableToConnectLanDeviceDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.aiAlarmNoticeFloatViewManager;
import com.ralnoto.v380.widgets.DeviceListMoreDialog;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    private static final String KEY_IP_UPDATE_LIST = "KEY_IP_UPDATE_LIST";
    private static final String TAG = "DeviceListFragment";
    private static final String ADTAG = "NATIVE_AD_TEST";
    private static final int REQUEST_CODE_FOR_QRCODE = 2;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 1;
    public static int mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
    public boolean mIsLanSearching = false;
    public int mOnlineStateCheckId;
    public int mIpUpdateId;
    public OnLineStateCheckHelper mOnLineStateCheckHelper;
    public boolean isScrollToTop = false;
    private HomePageActivity mHomePageActivity;
    private ArrayList<ImageView> mViewpageIndicatorList = null;
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;
    private List<DeviceGroupInfo> mDeviceGroupList = null;
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private GroupViewPagerAdapter mGroupViewPagerAdapter = null;
    private boolean isInit = false;
    private boolean isError = false;
    private int mGetUserDeviceListThreadID = 0;
    private int mCheckNetWorkAvailableThreadID = 0;
    private DeviceListMoreDialog mDeviceListMoreDialog = null;
    private LanAddDeviceDialog lanAddDeviceDialog = null;
    private int reGetUserDeviceListCount = 3;
    private Comparable<Boolean> mCheckNetWorkAvailableCallback;
    private Call mGetUseListCall = null;
    private int mCurrentScrollState = 0;
    private boolean isCurrentOnTop = true;
    private boolean isVisible = true;
    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;
    private IntegralDialog mIntegralDialog = null;
    private boolean mIsResetOnlineStateQueryPos = false;
    private int mOnlineStateQueryPos = 0;
    private boolean isClosePushTipClicked = false;
    private boolean mIsGetUserDeviceListShowLoading = false;
    private IPUpdateThread mIPUpdateThread;
    private boolean needToReShowAfterAD = false;
    private UnableToConnectLanDeviceDialog mUnableToConnectLanDeviceDialog = null;
    private float percentage;
    private aiAlarmNoticeFloatViewManager aiAlarmNoticeFloatViewManager = null;
    private Timer mCheckGetUserDeviceListTimer;
    private final List<DeviceInfoWithAlarmMessage> mSaveUpdateList = new ArrayList<>();
    private boolean isGetUserDeviceListFinish;
    private ImageAdDialog imageAdDialog = null;
    private LowPowerDeviceStateCheckHelper mLowPowerDeviceStateCheckHelper;
    private int mBindDeviceListToServiceThreadID = 0;
    private int mUpdateDeviceThreadID = 0;
    private CommonSelectDeviceDialog mSelectDeviceDialog;
    private int mLanSearchID;
    private int adItemAmount = 0;
    private RequestOptions options = null;
    private LocationManager mLocationManager = null;
    private LocationListener mLocationListener = null;
    private String mAuthorization = "";
    private String mUploadDataUrl = "";
    private boolean isUploadData = false;
    private boolean isLeaveDeviceList = false;

    public static DeviceListFragment newInstance() {
        DeviceListFragment deviceListFragment = new DeviceListFragment();
        return deviceListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a HomePageActivity; attaching this fragment to any other activity
        // throws ClassCastException here, and every later call on mHomePageActivity relies on this
        // cast.
        mHomePageActivity = (HomePageActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen call flag stays true while the device list is shown; onHiddenChanged
        // sets it false on hide and back to true on show.
        HomePageActivity.isShowFullScreenCall = true;
    }

    @Override
    protected int[] bindClickId() {
        // Each id here has a branch in onClicked; an id added without a branch reaches onClicked
        // and does nothing.
        int bindClickId[] = {R.id.cl_bottom_ucloud_ad, R.id.iv_right_more, R.id.iv_group_management, R.id.iv_search, R.id.iv_message, R.id.ll_no_device_add
                , R.id.ll_more_play, R.id.iv_close, R.id.cl_play_video,
                R.id.iv_search_device, R.id.iv_add_device, R.id.piv_integral_entrance, R.id.piv_integral_entrance_oversea, R.id.ll_get_weather_failure_layout,
                R.id.ll_show_weather_info_layout, R.id.cv_search_layout, R.id.tv_add_device_permission_tips, R.id.tv_fix_immediately, R.id.close_push_tips, R.id.iv_search_entrance};
        return bindClickId;
    }

    @Override
    protected void onClicked(View v) {
        // Clicks rejected by isCanClick(800) are dropped entirely; the log line is their only
        // trace.
        if (!CanClickUtil.isCanClick(800)) {
            LogUtil.e(TAG, "onClicked return");
            return;
        }
        if (v.getId() == R.id.cl_bottom_ucloud_ad) {
            // The default is 2 and becomes 3 only when sBannerType is 1; it is set before either
            // branch so the purchase page and the tab both see the final value.
            GlobalDefines.sFromEnter = 2;
            if (GlobalDefines.sBannerType == 1) {
                GlobalDefines.sFromEnter = 3;
            }
            LogUtil.i("CloudClicked", "点击云服务底部云服务广告 sFromEnter = " + GlobalDefines.sFromEnter);
            if (GlobalDefines.isSupportNewCloudStorage()) {
                mHomePageActivity.goToNewCloudStoragePurchasePage(mHomePageActivity, 0);
            } else {
                mHomePageActivity.getBottomTabBar().getTabAt(1).select();
            }
        } else if (v.getId() == R.id.iv_close) {
            showBottonUclocdAd(false, 0);
        } else if (v.getId() == R.id.iv_right_more) {
            showMoreMenuLayout();
        } else if (v.getId() == R.id.iv_add_device || v.getId() == R.id.ll_no_device_add) {
            checkAccountLoginStatus();
        } else if (v.getId() == R.id.iv_group_management) {
            GroupManagementActivity.actionStart(mHomePageActivity, false);
        } else if (v.getId() == R.id.iv_message) {
            GlobalDefines.setIgnoreShareTips(true);
            MessageCenterActivity.actionStart(mHomePageActivity);
        } else if (v.getId() == R.id.ll_more_play) {
            mHomePageActivity.getBottomTabBar().getTabAt(2).select();
        } else if (v.getId() == R.id.cl_play_video) {
            H5PayActivity.actionStart(mHomePageActivity, OkHttpUtil.getHomepageVideoUrl(mHomePageActivity), 0);
        } else if (v.getId() == R.id.iv_search || v.getId() == R.id.iv_search_device || v.getId() == R.id.iv_search_entrance) {
            DeviceListSearchActivity.actionStart(mHomePageActivity);
        } else if (v.getId() == R.id.piv_integral_entrance || v.getId() == R.id.piv_integral_entrance_oversea) {
            mHomePageActivity.goToIntegral(1);
        } else if (v.getId() == R.id.ll_get_weather_failure_layout) {
            loadWeatherInfo();
        } else if (v.getId() == R.id.ll_show_weather_info_layout) {
            Intent intent = new Intent(mHomePageActivity, NotificationWebViewActivity.class);
            intent.putExtra("url", GlobalDefines.sWeatherUrl);
            intent.putExtra("identification", "weather");
            mHomePageActivity.startActivity(intent);
        } else if (v.getId() == R.id.cv_search_layout) {
            // consumes the click without any action
        } else if (v.getId() == R.id.tv_add_device_permission_tips) {
            mHomePageActivity.checkPermissionsDiscoverNearbyDevices(1);
        } else if (v.getId() == R.id.tv_fix_immediately) {
            // The push-tip flags are set after the activity starts, for the tip UI to update when
            // the user returns.
            startActivity(new Intent(mHomePageActivity, MyMessageActivity.class));
            mHomePageActivity.mNeedToUpdatePushTipUI = true;
            PushManager.sIsShowPushMsgTips = true;
        } else if (v.getId() == R.id.close_push_tips) {
            // Both tip views are hidden and the close is recorded in isClosePushTipClicked.
            binding.llPushTips.setVisibility(View.GONE);
            binding.clPushTips.setVisibility(View.GONE);
            isClosePushTipClicked = true;
        }
    }

    @Override
    public void initViews(View view) {
        binding.appBarLayout.setPadding(0, mHomePageActivity.getStatusBarHeight(), 0, 0);
        mHomePageActivity.isSystemSwitch = false;
        LogUtil.d(ADTAG, "initViews GlobalConfiguration.sIsOversea = " + GlobalConfiguration.sIsOversea
                + "\nGlobalDefines.sThirdBannerAD = " + GlobalDefines.sThirdBannerAD);
        initSP();
        initAiNoticeFloatView();
        initRefreshLayout();
        setRightTopRedDot();
        // This work runs on the shared single-thread executor, not the main thread. The emptiness
        // check runs after loadListData and the optional sync on the same task, so polling and the
        // low-power checks start only if the list holds devices at that point.
        V380Application.singleThreadExecutor.execute(() -> {
            loadListData();
            // Local-data synchronization applies only in mode 1 and is skipped once
            // sIsSynchronizeDeviceFormLocalData is set.
            if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                SynchronizeDeviceFormLocalData();
            }
            if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                startIpUpdate();
                startOnlineStateCheck();
                checkLowPowerDeviceEqTable();
                syncLowPowerDeviceEqBySP();
            }
        });
        initIntegralEntrance();
        binding.clWeatherLayout.setVisibility(View.INVISIBLE);
        binding.tvMyHomeTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged hidden = " + hidden);
        isVisible = !hidden;
        if (aiAlarmNoticeFloatViewManager != null) {
            aiAlarmNoticeFloatViewManager.isDeviceListVisible = isVisible;
        }
        // Hiding stops discovery polling, IP updates and online-state checks, so none of them run
        // while another tab is shown; showing restarts the last two only for a non-empty list.
        if (hidden) {
            mHomePageActivity.stopPollingDiscoverDevice();
            stopIpUpdate();
            stopOnlineStateCheck();
            showBottonUclocdAd(false, 0);
            HomePageActivity.isShowFullScreenCall = false;
            isLeaveDeviceList = true;
        } else {
            if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                startIpUpdate();
                startOnlineStateCheck();
            } else {
                LogUtil.e(TAG, "onHiddenChanged 设备列表没设备");
            }
            if (BatchDeleteDeviceActivity.isHaveDeleteDevice) {
                // The one-shot flag is cleared before refreshing, so a later show does not refresh
                // for the same deletion again.
                BatchDeleteDeviceActivity.isHaveDeleteDevice = false;
                // Mode 0 rebuilds from local data with updateListDataAndUI; any other mode goes
                // through startRefreshDeviceListData.
                if(GlobalDefines.sAPPMode == 0) {
                    updateListDataAndUI(false);
                } else {
                    startRefreshDeviceListData(false);
                }
                // When the deletion left no devices, the tabs are refreshed unless already on top,
                // and the app bar is expanded without animation.
                if (DeviceManager.getInstance().isDeviceListEmpty()) {
                    LogUtil.d(TAG, "onHiddenChanged: isCurrentOnTop=" + isCurrentOnTop);
                    if (!isCurrentOnTop) {
                        refreshTab(true);
                    }
                    if (binding != null) {
                        binding.appBarLayout.setExpanded(true, false);
                    }
                }
            }

            // Only the first set flag in this chain is consumed per show; any other set flag stays
            // set and triggers a refresh on a later show.
            if (GlobalDefines.sIsDealWithShareDeviceFormMyMessage) {
                GlobalDefines.sIsDealWithShareDeviceFormMyMessage = false;
                startRefreshDeviceListData(isVisible());
            } else if (GlobalDefines.sIsChangeInternationalConnectFormMeSetting) {
                GlobalDefines.sIsChangeInternationalConnectFormMeSetting = false;
                startRefreshDeviceListData(isVisible());
            } else if (GlobalDefines.sIsNeedRefreshDeviceList) {
                GlobalDefines.sIsNeedRefreshDeviceList = false;
                startRefreshDeviceListData(isVisible());
            }

            HomePageActivity.isShowFullScreenCall = true;
            // An empty list and null are passed, so this updates from already-known state rather
            // than new data.
            updateMqDeviceOnlineStatus(new ArrayList<>());
            updateMqDeviceAlarmStatus(null);
            if (aiAlarmNoticeFloatViewManager != null &&
                    aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView != null) {
                // A pending float-view action runs once on show and is then cleared, so it never
                // repeats on later shows.
                aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView.run();
                aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView = null;
            }
        }
        // For ad types 50 and 10 the hidden state is forwarded to the first group page only; an
        // empty or null page list skips it.
        if (GlobalDefines.sThirdAdType == 50 || GlobalDefines.sThirdAdType == 10) {
            if (mGroupItemFragmentList != null && !mGroupItemFragmentList.isEmpty()) {
                mGroupItemFragmentList.get(0).onHiddenChanged(hidden);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "onViewCreated");
    }

    private void initSP() {
        // SharedPreferences and its editor are created once and reused; the editor comes from mSP,
        // so mSP must be set first.
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(mHomePageActivity);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }

    private void initAiNoticeFloatView() {
        LogUtil.d(TAG, "initAiNoticeFloatView \u521d\u59cb\u5316Ai\u65e5\u62a5\u548c\u91cd\u8981\u6d88\u606f\u901a\u77e5\u6d6e\u7a97  \u662f\u5426\u652f\u6301= "
                + GlobalConfiguration.sIsSupportAiDailyReport);
        if (GlobalConfiguration.sIsSupportAiDailyReport) {
            // The click listener is set only when AI daily reports are supported, but the manager
            // below is created either way.
            binding.clTopNoticeFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG, "initAiNoticeFloatView  binding.clTopNoticeFloatView click ");
                    // The listener can fire before the manager is created, so a null manager
                    // ignores the click.
                    if (aiAlarmNoticeFloatViewManager == null) {
                        return;
                    }
                    if (aiAlarmNoticeFloatViewManager.isShowTypeDailyReport) {
                        // daily report notice: open the AI daily report page
                        LogUtil.d(TAG, "\u5f53\u524d\u663e\u793a\u7684\u662fai\u65e5\u62a5\u901a\u77e5\u6d6e\u7a97\uff0c\u70b9\u51fb\u540e\u8df3\u8f6cai\u65e5\u62a5\u7684h5");
                        DeviceInfo deviceInfo = aiAlarmNoticeFloatViewManager.getCurrentShowDailyReportDeviceInfo();
                        mHomePageActivity.gotoAiReport(deviceInfo, 33);
                    } else {
                        // important message notice: open the matching alarm message
                        LogUtil.d(TAG, "\u5f53\u524d\u663e\u793a\u7684\u662f\u91cd\u8981\u6d88\u606f\u901a\u77e5\u6d6e\u7a97\uff0c\u70b9\u51fb\u8df3\u8f6c\u544a\u8b66\u4e8b\u4ef6\u5bf9\u5e94\u6d88\u606f");
                        aiAlarmNoticeFloatViewManager.ImportantMessage importantMessage = aiAlarmNoticeFloatViewManager.getCurrentShowImportantMessage();
                        DeviceAlarmMessageActivity.actionStart(mHomePageActivity, -1,
                                DeviceManager.getInstance().getDeviceFromDBByDevID(importantMessage.deviceId),
                                importantMessage.messageId);
                    }
                    // The notice is dismissed after navigating, in both branches.
                    aiAlarmNoticeFloatViewManager.dismissSwipeTopNoticeFloatView();
                }
            });
        }
        // The third argument is true only when integral is supported and its guide still needs
        // showing.
        aiAlarmNoticeFloatViewManager = new aiAlarmNoticeFloatViewManager(binding.swipeTopNoticeFloatView,
                binding.vpDeviceList,
                mHomePageActivity.isSupportIntegral() && SPUtil.isNeedShowIntegralGuide(mHomePageActivity));
    }

    private void initDeviceData() {
        DeviceManager.getInstance().loadAllDevicesFromDB();
        loadLatestMessage();
        // A new empty list replaces the reference; the field is volatile, so other threads reading
        // it see the new list.
        mCurrentGroupDeviceListData = new ArrayList<>();
    }

    public void initGroupList() {
        LogUtil.d(TAG, "initGroupList");
        // The selection resets to the default group before the groups are reloaded.
        mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
        mHomePageActivity.getGroupListFromDB();
        setListeners();
        // With no handler, the block is never posted, so no adapter is set and no list refresh
        // happens here.
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.post(() -> {
                initGroupData(HomePageActivity.getmDeviceGroupList());
                mGroupViewPagerAdapter = new GroupViewPagerAdapter(getChildFragmentManager(), mGroupItemFragmentList);
                binding.vpDeviceList.setAdapter(mGroupViewPagerAdapter);
                // Up to 52 pages on each side of the current one stay alive, so group pages are
                // not destroyed and rebuilt while swiping.
                binding.vpDeviceList.setOffscreenPageLimit(52);
                LogUtil.i("LOADTEST", "run 00");
                refreshDeviceListData(false);
                if (GlobalDefines.sAPPMode == 1) {
                    // In mode 1 the server group list is requested after the local list refresh
                    // has started.
                    mHomePageActivity.getGroupListFromServer();
                }
            });
        }
    }
}
