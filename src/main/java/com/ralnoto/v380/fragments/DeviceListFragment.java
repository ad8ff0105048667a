/*
 * Drives the home device-list screen. Device groups appear as tabs over a ViewPager of
 * DeviceListItemFragment pages, and DeviceManager's global device list is filtered into the
 * selected group and kept fresh from the local database, the account server, LAN scans and MQTT
 * updates. Background workers (IP update and online-state threads, a low-power polling timer, LAN
 * search, server fetch, bind and update threads) report back as numbered handler messages, which
 * handleMessage turns into database writes and notifyDeviceListData calls. Each worker is
 * cancelled by bumping a generation counter that it compares with its own id, so start and stop
 * calls only change counters and stale threads exit at their next check. Lifecycle callbacks start
 * the workers when devices exist and the list is shown, and stop them on hide or stop; initViews
 * loads data on a single-thread executor before tab setup is posted to the main thread.
 */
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
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.widgets.RefreshLayout;
import org.libpag.PAGFile;
import android.app.Activity;
import android.text.TextUtils;
import androidx.fragment.app.FragmentManager;
import com.ralnoto.v380.activities.AddDeviceActivity;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.libpag.PAGImageView;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import android.Manifest;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import android.os.Message;
import android.widget.Toast;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import java.util.Date;
import android.net.Uri;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttDeviceStatus;
import java.util.Iterator;
import android.util.Base64;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttUrlInfo;
import com.ralnoto.v380.activities.UserAccountSettingActivity;
import com.ralnoto.v380.entities.ServiceDeviceInfo;
import com.ralnoto.v380.json.UserDeivceListJsonParse;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.utils.Aes;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.utils.ScaleTransformer;
import com.ralnoto.v380.widgets.CustomRoundAngleImageView;
import java.io.File;
import java.util.TimerTask;
import okhttp3.Callback;
import android.app.Dialog;
import android.view.inputmethod.InputMethodManager;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.v380.activities.ActivityManager;
import com.ralnoto.v380.activities.AdWebActivity;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.UCloudExchangeActivity2;
import com.ralnoto.v380.fragments.dialogfragments.PCLoginQRCodeDialog;
import android.widget.AbsListView;
import com.airbnb.lottie.LottieAnimationView;
import com.ralnoto.sdk.objects.AlarmMsgLatestRequest;
import com.ralnoto.sdk.objects.AlarmMsgRequestParamV2;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.push.IAlarmMessageCallback;
import com.ralnoto.sdk.push.PushMessageUtils;
import java.text.ParseException;
import java.util.Set;
import org.libpag.PAGView;
import android.location.Criteria;
import android.location.Location;
import android.provider.Settings;
import android.util.SparseArray;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.entities.GetUserIntegralRequestParam;
import com.ralnoto.v380.entities.IntegralUploadInfo;
import com.ralnoto.v380.json.SignInInfoJsonParse;
import com.ralnoto.v380.json.UserIntegralInfoJsonParse;
import com.ralnoto.v380.json.WeatherJsonParse;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import java.lang.ref.WeakReference;
import org.json.JSONException;

import okhttp3.Call;

/**
 * View-binding fragment. binding is set to null in onDestroy, so code reached from background
 * callbacks or delayed posts checks it before touching views, while code run only from live UI
 * events uses it directly.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {
    /**
     * Holds the same text as the literal bundle key that IPUpdateThread writes and the 10137
     * branch of handleMessage reads.
     */
    private static final String KEY_IP_UPDATE_LIST = "KEY_IP_UPDATE_LIST";
    private static final String TAG = "DeviceListFragment";
    private static final String ADTAG = "NATIVE_AD_TEST";
    /**
     * Matches the literal request code 2 that checkPermissionCamera passes to
     * startActivityForResult and that onActivityResult tests.
     */
    private static final int REQUEST_CODE_FOR_QRCODE = 2;
    private static final int REQUEST_CODE_PERMISSION_CAMERA = 1;

    /**
     * Static, so the selection survives re-creation of the fragment and is shared with other
     * classes through setSelectedGroupID and getSelectedGroupID. refreshCurrentGroupData treats -1
     * and 0 as show-all values and any other value as a group id to match.
     */
    public static int mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
    /**
     * While true, IPUpdateThread and OnLineStateCheckHelper sleep instead of querying, and
     * onLineStateCheck returns -1 to end the current round. startDiscoverDevice and startLanSearch
     * set it; their dialogs' cancel listeners and stopLanSearch clear it.
     */
    public boolean mIsLanSearching = false;
    /**
     * Generation counter for the online-state thread kept in mOnLineStateCheckHelper. Every start
     * and stop increments it, and a running OnLineStateCheckHelper keeps working only while this
     * value equals the id it was built with.
     */
    public int mOnlineStateCheckId = 0;
    /**
     * Generation counter for IPUpdateThread under the same rule: a thread whose stored id differs
     * leaves its loop at its next check.
     */
    public int mIpUpdateId = 0; //ip定时更新

    /**
     * 在线状态检测线程
     **/
    public OnLineStateCheckHelper mOnLineStateCheckHelper;
    /**
     * Set by scrollItemToTop; other classes read and clear it through isScrollToTop and
     * setScrollToTop.
     */
    public boolean isScrollToTop = false;
    private HomePageActivity mHomePageActivity = null;
    private ArrayList<ImageView> mViewpageIndicatorList = null;
    /**
     * Devices of the selected group. volatile makes a wholesale replacement from
     * setCurrentGroupDeviceListData visible to OnLineStateCheckHelper, but refreshCurrentGroupData
     * clears and refills the same object in place, which is why the thread checks every index and
     * catches IndexOutOfBoundsException.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;
    /**
     * Kept index-aligned with mGroupItemFragmentList and the tabs of tlGroup. initGroupData
     * inserts and removes at the same position in all three, and the tab listener reads group ids
     * by tab position.
     */
    private List<DeviceGroupInfo> mDeviceGroupList = null;
    /**
     * One page fragment per group, in tab order, and the backing list of GroupViewPagerAdapter.
     * onDestroyView clears it and sets it to null, after which the notify methods return early.
     */
    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private GroupViewPagerAdapter mGroupViewPagerAdapter = null;
    /**
     * Makes initViewPage build the banner pager once per fragment instance; isError remembers a
     * failed build or image load so that later calls keep the container hidden.
     */
    private boolean isInit = false;
    private boolean isError = false;

    /*获取用户服务设备列表线程ID*/
    private int mGetUserDeviceListThreadID = 0;
    /**
     * Generation counter for CheckNetWorkAvailableThread; only the thread whose id still matches
     * posts message 10406.
     */
    private int mCheckNetWorkAvailableThreadID = 0;
    private DeviceListMoreDialog mDeviceListMoreDialog = null;
    private LanAddDeviceDialog lanAddDeviceDialog = null;
    /**
     * Retries left for the 4000 ms watchdog in startCheckGetUserDeviceListTimer. Each timeout
     * decrements it first: starting at 3, three timeouts restart the fetch (values 2, 1 and 0),
     * and the fourth drives it to -1 and gives up.
     */
    private int reGetUserDeviceListCount = 3;
    /**
     * Receiver of the ping result. The 10406 branch calls compareTo with true when the ping exit
     * status was 0, and checkNetWorkAvailable replaces it on each check.
     */
    private Comparable<Boolean> mCheckNetWorkAvailableCallback;
    /**
     * Cancelled by the watchdog on a timeout when it refers to a call.
     */
    private Call mGetUseListCall = null;
    /**
     * Last ViewPager scroll state from the page change listener. notifyDeviceListData drops
     * updates while it equals 1; notifyAdapterImMsg and updateAlarmMessageRedDot compare it with
     * AbsListView's SCROLL_STATE_TOUCH_SCROLL, which also has the value 1.
     */
    private int mCurrentScrollState = 0;
    /**
     * Whether the list is scrolled to the top. moveToTop, refreshTab and scrollToTop keep it in
     * step with the bottom tab's icon and text, and the app bar listener allows pull-to-refresh
     * only while it is true.
     */
    private boolean isCurrentOnTop = true;//记录tab是否在最顶上
    /**
     * Mirrors !hidden from onHiddenChanged. It is not the framework's isVisible() method, which
     * some calls below pass as a dialog switch. onResume does its work only while this field is
     * true.
     */
    private boolean isVisible = true;
    /**
     * Preferences and editor are created lazily by initSP; handleGetDataSuccessful creates the
     * editor itself if initSP has not run.
     */
    private SharedPreferences mSP = null;
    private SharedPreferences.Editor mEditor = null;
    private IntegralDialog mIntegralDialog = null;
    /**
     * Set together with mOnlineStateQueryPos by resetOnlineStateQueryPos; OnLineStateCheckHelper
     * clears it when it starts a priority pass over the current group.
     */
    private boolean mIsResetOnlineStateQueryPos = false;
    /**
     * Index into mCurrentGroupDeviceListData where that priority pass begins, normally the first
     * visible item of the selected tab, so that visible devices are queried first.
     */
    private int mOnlineStateQueryPos = 0; // true while a LAN device search is running
    /**
     * Set when the user closes the push tip; showAppropriateView then keeps both push tip views
     * hidden for the rest of this fragment's life.
     */
    private boolean isClosePushTipClicked = false;
    /**
     * True while a list request started with a loading dialog is in flight.
     * stopRefreshDeviceListData and stopGetUserServiceListThread use it to dismiss that dialog
     * once.
     */
    private boolean mIsGetUserDeviceListShowLoading = false;
    /**
     * Latest IP update thread. stopIpUpdate interrupts it so that a sleeping thread exits at once
     * instead of after its sleep.
     */
    private IPUpdateThread mIPUpdateThread;
    /**
     * Set by hideUnableToConnectLanDeviceDialog when an ad hides the dialog, so that
     * tryToShowUnableToConnectLanDeviceDialog can show it again afterwards.
     */
    private boolean needToReShowAfterAD = false;
    private UnableToConnectLanDeviceDialog mUnableToConnectLanDeviceDialog = null;
    /**
     * Fraction of the app bar collapsed, from 0 (expanded) to 1 (collapsed), recomputed on each
     * offset change.
     */
    private float percentage;
    private aiAlarmNoticeFloatViewManager aiAlarmNoticeFloatViewManager = null;
    /**
     * One-shot watchdog timer for the user device list request; null when none is pending.
     */
    private Timer mCheckGetUserDeviceListTimer;
    /**
     * Online-state results the thread obtained while its id was stale or a LAN search was running.
     * The next pass over the same device applies the parked state instead of querying again. Every
     * access synchronizes on the list itself.
     */
    private final List<DeviceInfoWithAlarmMessage> mSaveUpdateList = new ArrayList<>();

    /**
     * Set when a list response arrives, with or without a body; the watchdog retries only while it
     * is false. Failure callbacks do not set it.
     */
    private boolean isGetUserDeviceListFinish = false;
    /**
     * Current ad dialog from a bind response. isShowingADDialog also checks it, so the sign-in
     * dialog does not open over it.
     */
    private ImageAdDialog imageAdDialog = null;//在线状态检测任务标识

    /**
     * Created on first use and reused; its timer is restarted on every online-state start and on
     * message 10417.
     */
    private LowPowerDeviceStateCheckHelper mLowPowerDeviceStateCheckHelper;

    /*绑定设备列表到服务器线程ID*/
    private int mBindDeviceListToServiceThreadID = 0;

    /*上传用户设备数据线程ID*/
    private int mUpdateDeviceThreadID = 0;
    /**
     * Created on the first AI banner click and reused; onPause dismisses it if it is showing.
     */
    private CommonSelectDeviceDialog mSelectDeviceDialog;
    /**
     * Generation counter for LanSearchThread. Cancelling the dialog or calling stopLanSearch bumps
     * it, so a finishing thread's result is dropped.
     */
    private int mLanSearchID;
    /**
     * Number of banner images parsed in initViewPage; it drives the indicator count and page
     * wrapping.
     */
    private int adItemAmount = 0;
    /**
     * Glide options for the weather icon, built once on the first successful weather load.
     */
    private RequestOptions options = null;
    private LocationManager mLocationManager = null;
    private LocationListener mLocationListener = null;
    /**
     * Token, upload URL and upload switch taken from the integral info response;
     * startUploadIntegralSignInData needs all three.
     */
    private String mAuthorization = "";
    private String mUploadDataUrl = "";
    private boolean isUploadData = false;
    /**
     * Starts false, so the integral info request waits until the list has been hidden or stopped
     * once. startGetUserIntegralInfo clears it again, which gives one request per return to the
     * list.
     */
    private boolean isLeaveDeviceList = false;

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a HomePageActivity; every method relies on
        // this reference.
        mHomePageActivity = (HomePageActivity) context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static flag that is true while this list is in front; onPause and hiding clear it.
        HomePageActivity.isShowFullScreenCall = true;
    }

    @Override
    protected int[] bindClickId() {
        // These are the ids whose clicks onClicked handles; an id left out of this array is not
        // dispatched there.
        int bindClickId[] = {R.id.cl_bottom_ucloud_ad, R.id.iv_right_more, R.id.iv_group_management, R.id.iv_search, R.id.iv_message, R.id.ll_no_device_add
                , R.id.ll_more_play, R.id.iv_close, R.id.cl_play_video,
                R.id.iv_search_device, R.id.iv_add_device, R.id.piv_integral_entrance, R.id.piv_integral_entrance_oversea, R.id.ll_get_weather_failure_layout,
                R.id.ll_show_weather_info_layout, R.id.cv_search_layout, R.id.tv_add_device_permission_tips, R.id.tv_fix_immediately, R.id.close_push_tips, R.id.iv_search_entrance};
        return bindClickId;
    }

    @Override
    protected void onClicked(View v) {
        // CanClickUtil.isCanClick(800) gates every click; when it returns false the click is
        // logged and ignored.
        if (!CanClickUtil.isCanClick(800)) {
            LogUtil.e(TAG, "onClicked return");
            return;
        }
        if (v.getId() == R.id.cl_bottom_ucloud_ad) {
            // sFromEnter tags where a cloud purchase came from: 2 for this bottom banner, or 3
            // when showBottonUclocdAd last stored banner type 1.
            GlobalDefines.sFromEnter = 2;
            if (GlobalDefines.sBannerType == 1) {
                GlobalDefines.sFromEnter = 3;
            }
            LogUtil.i("CloudClicked", "点击云服务底部云服务广告 sFromEnter = " + GlobalDefines.sFromEnter);
            // Newer cloud storage opens its purchase page directly; otherwise the second bottom
            // tab (index 1) is selected.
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
            // Both add buttons go through checkAccountLoginStatus, which may send the user to
            // login instead of the scanner.
            checkAccountLoginStatus();
        } else if (v.getId() == R.id.iv_group_management) {
            GroupManagementActivity.actionStart(mHomePageActivity, false);
        } else if (v.getId() == R.id.iv_message) {
            // Marks the share tip as seen before the message center opens.
            GlobalDefines.setIgnoreShareTips(true);
            MessageCenterActivity.actionStart(mHomePageActivity);
        } else if (v.getId() == R.id.ll_more_play) {
            mHomePageActivity.getBottomTabBar().getTabAt(2).select();
        } else if (v.getId() == R.id.cl_play_video) {
            // Opens the home page video URL from OkHttpUtil in the H5 page, with 0 as the mode
            // argument.
            H5PayActivity.actionStart(mHomePageActivity, OkHttpUtil.getHomepageVideoUrl(mHomePageActivity), 0);
        } else if (v.getId() == R.id.iv_search || v.getId() == R.id.iv_search_device || v.getId() == R.id.iv_search_entrance) {
            DeviceListSearchActivity.actionStart(mHomePageActivity);
        } else if (v.getId() == R.id.piv_integral_entrance || v.getId() == R.id.piv_integral_entrance_oversea) {
            // Argument 1 goes to the activity's integral page; the sign-in dialog's exchange
            // button passes the same value.
            mHomePageActivity.goToIntegral(1);
        } else if (v.getId() == R.id.ll_get_weather_failure_layout) {
            // Retries a failed weather load.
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
            // Opens the push settings page and sets flags so that the home page refreshes its push
            // tip UI and the tip counts as shown when the user returns.
            startActivity(new Intent(mHomePageActivity, MyMessageActivity.class));
            mHomePageActivity.mNeedToUpdatePushTipUI = true;
            PushManager.sIsShowPushMsgTips = true;
        } else if (v.getId() == R.id.close_push_tips) {
            // Closing hides both tip views and sets isClosePushTipClicked, so later
            // showAppropriateView calls leave them hidden.
            binding.llPushTips.setVisibility(View.GONE);
            binding.clPushTips.setVisibility(View.GONE);
            isClosePushTipClicked = true;
        }
    }

    @Override
    public void initViews(View view) {
        // Pads the app bar by the status bar height so its content sits below the status bar.
        binding.appBarLayout.setPadding(0, mHomePageActivity.getStatusBarHeight(), 0, 0);
        // Cleared here so that doInOnResume does not treat the first resume after the views were
        // built as a system switch.
        mHomePageActivity.isSystemSwitch = false;
        LogUtil.d(ADTAG, "initViews GlobalConfiguration.sIsOversea = " + GlobalConfiguration.sIsOversea
                + "\nGlobalDefines.sThirdBannerAD = " + GlobalDefines.sThirdBannerAD);
        // Order matters: the preferences and the float view manager must exist before the executor
        // job below runs loadListData, whose alarm message loading calls into the manager.
        initSP();
        initAiNoticeFloatView();
        initRefreshLayout();
        setRightTopRedDot();
        // Runs on the shared single-thread executor because loadListData reads the database;
        // loadListData posts the tab setup back to the main thread through initGroupList. The
        // workers start only when the loaded list has devices.
        V380Application.singleThreadExecutor.execute(() -> {
            loadListData();
            // In sAPPMode 1, unsynchronized local changes are pushed to the server once; the
            // global flag prevents a second sync while one is marked as running.
            if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                SynchronizeDeviceFormLocalData();
            }
            if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                startIpUpdate();
                startOnlineStateCheck();
                // Requests low-power battery data from the server, then fills each device from the
                // values saved in preferences. The server answer arrives asynchronously, normally
                // after this fill, and overwrites the values of the devices it covers.
                checkLowPowerDeviceEqTable();
                syncLowPowerDeviceEqBySP();
            }
        });
        initIntegralEntrance();
        // Weather stays hidden until the user taps to load it; the home tips text takes its place.
        binding.clWeatherLayout.setVisibility(View.INVISIBLE);
        binding.tvMyHomeTips.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the home page swaps tabs. Hiding stops LAN polling, the IP and online workers
     * and the banner. Showing restarts the workers, consumes one-shot refresh flags, re-reads MQTT
     * online and alarm state from the database and may request integral info.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i(TAG, "onHiddenChanged hidden = " + hidden);
        isVisible = !hidden;
        if (aiAlarmNoticeFloatViewManager != null) {
            aiAlarmNoticeFloatViewManager.isDeviceListVisible = isVisible;
        }
        if (hidden) {
            // Stops every background query while another tab is shown; isLeaveDeviceList lets the
            // next show request integral info.
            mHomePageActivity.stopPollingDiscoverDevice();
            stopIpUpdate();
            stopOnlineStateCheck();
            showBottonUclocdAd(false, 0);
            HomePageActivity.isShowFullScreenCall = false;
            isLeaveDeviceList = true;
        } else {
            // Workers restart only when devices exist; with an empty list they stay stopped, as
            // showWithoutDeviceLayout left them.
            if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                startIpUpdate();
                startOnlineStateCheck();
            } else {
                LogUtil.e(TAG, "onHiddenChanged 设备列表没设备");
            }
            // One-shot flag set by the batch delete page. sAPPMode 0 reloads from the database;
            // any other mode fetches the list from the server.
            if (BatchDeleteDeviceActivity.isHaveDeleteDevice) {
                BatchDeleteDeviceActivity.isHaveDeleteDevice = false;
                if(GlobalDefines.sAPPMode == 0) {
                    updateListDataAndUI(false);
                } else {
                    startRefreshDeviceListData(false);
                }
                // With no devices left, the bottom tab returns to its normal state and the header
                // expands without animation so the empty layout is fully visible.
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

            // Only the first set flag of this chain is consumed per call; any other set flag stays
            // for the next resume or show. isVisible() here is the framework method, passed as the
            // loading dialog switch.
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
            // An empty list makes updateMqDeviceOnlineStatus read online states from the database,
            // and null makes updateMqDeviceAlarmStatus re-read alarm states, so MQTT changes
            // received while hidden reach the list.
            updateMqDeviceOnlineStatus(new ArrayList<>());
            updateMqDeviceAlarmStatus(null);
            // A float view deferred while the list was hidden runs once and is then dropped.
            if (aiAlarmNoticeFloatViewManager != null &&
                    aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView != null) {
                aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView.run();
                aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView = null;
            }
            startGetUserIntegralInfo();
        }
        // For third-party ad types 50 and 10, the first page fragment is also told about hide and
        // show.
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

    /**
     * Creates the preferences and the editor only once; later calls do nothing.
     */
    private void initSP() {
        if (mSP == null) {
            mSP = SPUtil.getAppSharePreferences(mHomePageActivity);
        }
        if (mEditor == null) {
            mEditor = mSP.edit();
        }
    }

    /**
     * The click handler exists only when AI daily reports are supported, but the manager is always
     * created, because message loading and the first-load paths call it in every case.
     */
    private void initAiNoticeFloatView() {
        LogUtil.d(TAG, "initAiNoticeFloatView \u521d\u59cb\u5316Ai\u65e5\u62a5\u548c\u91cd\u8981\u6d88\u606f\u901a\u77e5\u6d6e\u7a97  \u662f\u5426\u652f\u6301= "
                + GlobalConfiguration.sIsSupportAiDailyReport);
        if (GlobalConfiguration.sIsSupportAiDailyReport) {
            binding.clTopNoticeFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtil.d(TAG, "initAiNoticeFloatView  binding.clTopNoticeFloatView click ");
                    if (aiAlarmNoticeFloatViewManager == null) {
                        return;
                    }
                    // The manager tracks which kind of notice is on screen. A click opens either
                    // the AI report for that notice's device or the alarm message found by device
                    // id and message id.
                    if (aiAlarmNoticeFloatViewManager.isShowTypeDailyReport) {
                        // daily report notice: open the AI daily report page
                        LogUtil.d(TAG, "\u5f53\u524d\u663e\u793a\u7684\u662fai\u65e5\u62a5\u901a\u77e5\u6d6e\u7a97\uff0c\u70b9\u51fb\u540e\u8df3\u8f6cai\u65e5\u62a5\u7684h5");
                        DeviceInfo deviceInfo = aiAlarmNoticeFloatViewManager.getCurrentShowDailyReportDeviceInfo();
                        mHomePageActivity.gotoAiReport(deviceInfo, 33);
                    } else {
                        // important message notice: open the matching alarm message
                        LogUtil.d(TAG, "\u5f53\u524d\u663e\u793a\u7684\u662f\u91cd\u8981\u6d88\u606f\u901a\u77e5\u6d6e\u7a97\uff0c\u70b9\u51fb\u8df3\u8f6c\u544a\u8b66\u4e8b\u4ef6\u5bf9\u5e94\u6d88\u606f");
                        aiAlarmNoticeFloatViewManager.ImportantMessage importantMessage = aiAlarmNoticeFloatViewManager.getCurrentShowImportantMessage();
                        // -1 is passed as the position argument, and the device is looked up in
                        // the database by the message's device id.
                        DeviceAlarmMessageActivity.actionStart(mHomePageActivity, -1,
                                DeviceManager.getInstance().getDeviceFromDBByDevID(importantMessage.deviceId),
                                importantMessage.messageId);
                    }
                    // The notice is dismissed after navigating in both cases.
                    aiAlarmNoticeFloatViewManager.dismissSwipeTopNoticeFloatView();
                }
            });
        }
        // The third argument is true when integral is supported and its guide has not been shown
        // yet.
        aiAlarmNoticeFloatViewManager = new aiAlarmNoticeFloatViewManager(binding.swipeTopNoticeFloatView,
                binding.vpDeviceList,
                mHomePageActivity.isSupportIntegral() && SPUtil.isNeedShowIntegralGuide(mHomePageActivity));
    }

    /**
     * Loads every device from the database into DeviceManager, requests each device's latest alarm
     * messages, and starts an empty current-group list that refreshCurrentGroupData fills later.
     */
    private void initDeviceData() {
        DeviceManager.getInstance().loadAllDevicesFromDB();
        loadLatestMessage();
        mCurrentGroupDeviceListData = new ArrayList<>();
    }

    /**
     * Resets the selection to the default group, loads groups from the database into the activity
     * and wires the tab and pager listeners. Then, on the main thread, it builds tabs and pages,
     * attaches the adapter and fills the first list. When the handler is null, nothing after
     * setListeners runs.
     */
    public void initGroupList() {
        LogUtil.d(TAG, "initGroupList");
        mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
        mHomePageActivity.getGroupListFromDB();
        setListeners();
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.post(() -> {
                initGroupData(HomePageActivity.getmDeviceGroupList());
                mGroupViewPagerAdapter = new GroupViewPagerAdapter(getChildFragmentManager(), mGroupItemFragmentList);
                binding.vpDeviceList.setAdapter(mGroupViewPagerAdapter);
                // A limit of 52 keeps up to 52 pages on each side of the current one alive, so
                // group pages keep their state when the user switches tabs.
                binding.vpDeviceList.setOffscreenPageLimit(52);
                LogUtil.i("LOADTEST", "run 00");
                // false keeps the current selection, which was just reset to the default group
                // above.
                refreshDeviceListData(false);
                // In sAPPMode 1 the server's group list is fetched afterwards and may replace
                // these tabs through refreshGroupList.
                if (GlobalDefines.sAPPMode == 1) {
                    mHomePageActivity.getGroupListFromServer();
                }
            });
        }
    }

    /**
     * 监听器初始化
     */
    private void setListeners() {
        // The listeners need the views; without binding nothing is registered.
        if (binding == null) return;

        // Extends TabLayoutOnPageChangeListener so that the tab indicator follows swipes, and
        // records the scroll state that gates notifyDeviceListData.
        binding.vpDeviceList.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(binding.tlGroup) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                mCurrentScrollState = state;
                LogUtil.i("DeviceListFragment", "onPageScrollStateChanged mCurrentScrollState = " + mCurrentScrollState);
            }
        });

        // Extends ViewPagerOnTabSelectedListener so that selecting a tab moves the pager; the
        // overrides restyle the tabs and switch the selected group.
        binding.tlGroup.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(binding.vpDeviceList) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                changeViewStyle(tab.getCustomView(), true);
                int position = tab.getPosition();
                LogUtil.i("DeviceListFragment", "onTabSelected position = " + position);
                // Tabs and mDeviceGroupList are index-aligned, so the tab position gives the group
                // id.
                if (mDeviceGroupList != null && position < mDeviceGroupList.size()) {
                    setSelectedGroupID(mDeviceGroupList.get(position).getGroupId());
                    // The online thread reads mCurrentGroupDeviceListData, so it is stopped before
                    // the page fragment rebuilds that list. The 100 ms sleep on the main thread
                    // gives it time to reach an id check, but a query already in progress
                    // continues until it returns.
                    if (mOnLineStateCheckHelper != null && mOnLineStateCheckHelper.isAlive()) {
                        stopOnlineStateCheck();
                        LogUtil.d("DeviceListFragment", "查询在线状态线程运行时切换了分组，  在修改当前分组设备列表前关闭在线状态查询");
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Refreshes only the newly selected page fragment; a fresh online thread then
                    // starts for the new group.
                    notifyDeviceListData(1, position, null);
                    startOnlineStateCheck();
                    int currentPosition = -1;
                    if (mGroupItemFragmentList != null) {
                        // The page's scroll state decides the bottom tab style. Its first visible
                        // item becomes the start of the next priority online-state pass, so
                        // visible devices of the new group are queried first.
                        if (position >= 0 && position < mGroupItemFragmentList.size()) {
                            boolean isOnTop = mGroupItemFragmentList.get(position).isOnTop();
                            LogUtil.i("DeviceListFragment", "onTabSelected isOnTop = " + isOnTop);
                            refreshTab(isOnTop);
                            currentPosition = mGroupItemFragmentList.get(position).getFirstVisibleItemPosition();
                        }
                        // The start index is used only when it falls inside the current group
                        // list.
                        if (currentPosition >= 0 && mCurrentGroupDeviceListData != null && currentPosition < mCurrentGroupDeviceListData.size()) {
                            resetOnlineStateQueryPos(currentPosition);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                // Unselected tabs return to the normal color without bold.
                changeViewStyle(tab.getCustomView(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
    }

    /**
     * Applies a new group list and moves the pager: to the last tab after a group was added,
     * otherwise to the first tab. For example, with four groups after an add, the pager goes to
     * index 3.
     */
    public void refreshGroupList(List<DeviceGroupInfo> mGroupDataList) {
        LogUtil.i("DeviceListFragment", "refreshGroupList");
        initGroupData(mGroupDataList);
        if (mGroupViewPagerAdapter != null) {
            mGroupViewPagerAdapter.notifyDataSetChanged();
            // isAddGroup is static on the activity and is consumed here.
            if (HomePageActivity.isAddGroup) {
                int addGroupPosition = mDeviceGroupList == null ? 0 : mDeviceGroupList.size() - 1;
                if (binding != null && binding.vpDeviceList != null) {
                    binding.vpDeviceList.setCurrentItem(addGroupPosition);
                }
                HomePageActivity.isAddGroup = false;
            } else {
                if (binding != null && binding.vpDeviceList != null) {
                    binding.vpDeviceList.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * Brings the tabs, mDeviceGroupList and mGroupItemFragmentList in line with groupListData
     * while keeping all three index-aligned. With nothing built yet it adds every group in order.
     * Otherwise it adds new ids, replaces groups flagged as modified at their existing index, and
     * removes ids no longer present. It synchronizes on the fragment, like the notify methods, so
     * they never run during a rebuild.
     */
    private synchronized void initGroupData(List<DeviceGroupInfo> groupListData) {
        // groupListData must not be null; its size is read first.
        LogUtil.i("sortGroupTEST", "groupListData size = " + groupListData.size());
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }
        if (mGroupItemFragmentList == null) {
            mGroupItemFragmentList = new ArrayList<>();
        }
        if (binding != null) {
            // Swiping is turned off while tabs and pages are rebuilt and turned back on at the
            // end. The tab styled as selected is the last one when a group was just added,
            // otherwise the first; for five groups after an add, that is index 4.
            binding.vpDeviceList.setCanSlide(false);
        }

        // 编辑完分组后传过来的数据
        int mDefaultSelectedTabPosition = HomePageActivity.isAddGroup ? groupListData.size() - 1 : 0;

        /**
         * 1.先找到需要添加的那一组数据
         * 2.将需要添加的分组 的id与当前已经存在的分组的id做比较
         * 3.判断处理
         */

        /** 遍历分组数据，如果有变化就更新*/
        if (mDeviceGroupList.size() != 0 || mGroupItemFragmentList.size() != 0) {
            //判断groupListData是否在mGroupItemFragmentList中存在
            for (int i = 0; i < groupListData.size(); i++) {
                // Each incoming group is matched by id against the existing page fragments.
                boolean isItemExist = false;
                DeviceGroupInfo deviceGroupInfo = groupListData.get(i);
                if (deviceGroupInfo != null) {
                    int groupID = groupListData.get(i).getGroupId();
                    String groupName = groupListData.get(i).getGroupName();
                    LogUtil.i("sortGroupTEST", "(ADD) groupID = " + groupID + ", groupName: " + groupName);
                    for (int j = 0; j < mGroupItemFragmentList.size(); j++) {
                        int fragmentGroupID = mGroupItemFragmentList.get(j).getFragmentGroupID();
                        LogUtil.i("sortGroupTEST", "(ADD) fragmentGroupID = " + fragmentGroupID + ", groupID = " + groupID);
                        if (groupID == fragmentGroupID) {
                            /** 修改的分组 */
                            isItemExist = true;
                            LogUtil.i("sortGroupTEST", "(ADD) 已存在分组 groupID = " + groupID + ", groupName = " + groupName);
                            // A modified group is swapped in at the same index j in the data list
                            // and in the tabs. Clearing its modify flag makes the swap happen
                            // once. The page fragment keeps its instance because the id is
                            // unchanged.
                            if (deviceGroupInfo.isModify()) {
                                deviceGroupInfo.setModify(false);
                                mDeviceGroupList.remove(j);
                                mDeviceGroupList.add(j, deviceGroupInfo);
                                binding.tlGroup.removeTabAt(j);
                                binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)), j);
                            }
                            break;
                        }
                    }
                    // An id with no page yet is a new group; while the activity is adding a group,
                    // that id becomes the selection.
                    if (!isItemExist) {

                        /** 添加的分组 */
                        if (HomePageActivity.isAddGroup) {
                            mSelectedGroupID = groupID;
                        }
                        LogUtil.e("sortGroupTEST", "(ADD) 不存在，需添加 groupID = " + groupID + ", groupName: " + groupName);
                        //当Tab为添加中继站分组时，将其放置在第三个Tab，并结束添加
                        if (groupListData.get(i).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                            // A repeater station group is inserted at index 2, which needs at
                            // least two groups already present. The break also ends the outer
                            // loop, so entries after it in groupListData are not examined in this
                            // call.
                            mGroupItemFragmentList.add(2, DeviceListItemFragment.newInstance(this, groupID));
                            mDeviceGroupList.add(2, groupListData.get(i));
                            binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)), 2);
                            break;
                        } else {
                            // Other new groups are appended at the end, which keeps the three
                            // lists aligned.
                            mGroupItemFragmentList.add(DeviceListItemFragment.newInstance(this, groupID));
                            mDeviceGroupList.add(groupListData.get(i));
                            binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)));
                        }
                    }
                }

            }

            //判断mGroupItemFragmentList中的GroupID是否在groupListData中存在
            //如果不存在，移除
            for (int i = mGroupItemFragmentList.size() - 1; i >= 0; i--) {
                // The enclosing loop walks from the end, so removing index i does not shift
                // entries not yet visited.
                int fragmentGroupID = mGroupItemFragmentList.get(i).getFragmentGroupID();
                LogUtil.i("sortGroupTEST", "(DEL) fragmentGroupID = " + fragmentGroupID);
                boolean isGroupItemFragmentExist = false;
                for (int j = 0; j < groupListData.size(); j++) {
                    int groupID = groupListData.get(j).getGroupId();
                    LogUtil.i("sortGroupTEST", "(DEL) groupID = " + groupID + ", groupName: " + groupListData.get(j).getGroupName());
                    if (groupID == fragmentGroupID) {
                        isGroupItemFragmentExist = true;
                        LogUtil.i("sortGroupTEST", "(DEL) 已存在分组 groupID = " + groupID);
                        break;
                    }
                }
                // A page whose id is gone from groupListData is removed from all three lists at
                // the same index. The adapter is notified before and after the removal so its page
                // count follows the list.
                if (!isGroupItemFragmentExist) {
                    /** 删除的分组 */
                    LogUtil.e("sortGroupTEST", "(DEL) 不存在，需删除的分组 groupID = " + fragmentGroupID);
                    if (mGroupViewPagerAdapter != null) {
                        mGroupViewPagerAdapter.notifyDataSetChanged();
                    }
                    // After a group deletion the pager returns to the first tab before the
                    // removal, and the static flag is cleared.
                    if (HomePageActivity.isDeleteGroup) {
                        binding.vpDeviceList.setCurrentItem(0);
                        HomePageActivity.isDeleteGroup = false;
                    }
                    mGroupItemFragmentList.remove(i);
                    if (mGroupViewPagerAdapter != null) {
                        mGroupViewPagerAdapter.notifyDataSetChanged();
                    }
                    mDeviceGroupList.remove(i);
                    binding.tlGroup.removeTabAt(i);
                }
            }
        } else {
            // First build: tabs are cleared, and every group gets a page fragment and a tab in the
            // incoming order.
            LogUtil.e("sortGroupTEST", "没有任何分组碎片");
            binding.tlGroup.removeAllTabs();
            mDeviceGroupList.addAll(groupListData);
            for (int i = 0; i < mDeviceGroupList.size(); i++) {
                int groupID = mDeviceGroupList.get(i).getGroupId();
                String groupName = mDeviceGroupList.get(i).getGroupName();
                LogUtil.d("sortGroupTEST", "添加分组 groupName：" + groupName + ", groupID = " + groupID);
                mGroupItemFragmentList.add(DeviceListItemFragment.newInstance(this, groupID));
                binding.tlGroup.addTab(binding.tlGroup.newTab().setCustomView(getCustomizedView(groupName, i == mDefaultSelectedTabPosition)));
            }
        }

        if (binding != null) {
            // Swiping is allowed again once all three lists agree.
            binding.vpDeviceList.setCanSlide(true);
        }
    }

    /**
     * Inflates the tab layout with a null root, so the view has no parent until the tab adopts it.
     * Selected tabs use the heavier gray and fake bold.
     */
    private View getCustomizedView(String tabName, boolean isSelected) {
        View customizedView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.item_tablayout_view, null);
        TextView tabTextView = customizedView.findViewById(R.id.tv_tab_text);
        tabTextView.setText(tabName);
        if (isSelected) {
            tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavier));
            tabTextView.getPaint().setFakeBoldText(true);
        } else {
            tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavy));
            tabTextView.getPaint().setFakeBoldText(false);
        }
        return customizedView;
    }

    /**
     * Applies the same styling as getCustomizedView to an existing tab view; tabs without a custom
     * view are ignored.
     */
    private void changeViewStyle(View customizedView, boolean isSelected) {
        if (customizedView != null) {
            TextView tabTextView = customizedView.findViewById(R.id.tv_tab_text);
            if (isSelected) {
                tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavier));
                tabTextView.getPaint().setFakeBoldText(true);
            } else {
                tabTextView.setTextColor(mHomePageActivity.getResources().getColor(R.color.ColorGrayHeavy));
                tabTextView.getPaint().setFakeBoldText(false);
            }
        }
    }

    private void initRefreshLayout() {
        // The banner container starts hidden; showBottomBannerAd reveals it when an ad list is
        // stored.
        binding.flDeviceListAdContainer.setVisibility(View.GONE);

        binding.refreshLayout.setMoveDownOffset(25);
        // Custom header for the pull-to-refresh layout; the callbacks below switch its parts
        // between the pulled, refreshing and finished states.
        View headerView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.headerview, null);
        binding.refreshLayout.setRefreshHeader(headerView);
        if (binding.refreshLayout != null) {
            binding.refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {

                // On release, nearby device discovery starts and, in sAPPMode 1, a server list
                // fetch without a dialog; those paths end the refresh later.
                @Override
                public void onRefresh(View headerAnimatorView) {
                    ((TextView) headerAnimatorView.findViewById(R.id.tv_state)).setText(R.string.str_list_loadmoring_2);
                    headerAnimatorView.findViewById(R.id.iv_top).setVisibility(View.GONE);
                    headerAnimatorView.findViewById(R.id.lv_top).setVisibility(View.VISIBLE);

                    startDiscoverDevice();
                    if (1 == GlobalDefines.sAPPMode) {
                        startGetUserDeviceListThread(false);
                    }
                }

                // Loads the loading animation from assets each time the header is pulled, and
                // plays it with a repeat count of -1.
                @Override
                public void onPull(View headerAnimatorView) {
                    LogUtil.i("DeviceListFragment", "onPull");
                    ((TextView) headerAnimatorView.findViewById(R.id.tv_state)).setText(R.string.str_list_refresh_release_2);
                    headerAnimatorView.findViewById(R.id.iv_top).setVisibility(View.GONE);
                    headerAnimatorView.findViewById(R.id.lv_top).setVisibility(View.GONE);
                    PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "vid_loading_nor_24.pag");
                    PAGImageView pagImgView = headerAnimatorView.findViewById(R.id.pag_top);
                    pagImgView.setComposition(pagFile);
                    pagImgView.setRepeatCount(-1);
                    pagImgView.play();
                }

                // When the refresh ends, the animation pauses and the loading dialog closes.
                @Override
                public void onComplete(View headerAnimatorView) {
                    LogUtil.i("DeviceListFragment", "onComplete");
                    mHomePageActivity.dismissLoadingDialog();
                    PAGImageView pagImgView = headerAnimatorView.findViewById(R.id.pag_top);
                    pagImgView.pause();
                }
            });
        }

        // The push tip's layout params are captured once; the offset listener below changes their
        // width and writes them back.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.llPushTips.getLayoutParams();
        binding.appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // State kept per listener, so the width is written only when the app bar crosses fully
            // expanded or fully collapsed.
            boolean isPushTipHasRadius = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // Fraction of the app bar scrolled away: a scroll range of 300 and an offset of
                // -150 give 0.5. A range of 0 gives NaN at offset 0, which fails both the == 0 and
                // the == 1 test below.
                percentage = (float) Math.abs(verticalOffset) / totalScrollRange;
                LogUtil.i("DeviceListFragment", "percentage = " + percentage + ", isCurrentOnTop = " + isCurrentOnTop);
                // Pull-to-refresh works only with the header fully expanded and the page list at
                // its top; at that point the push tip returns to wrap-content width.
                if (percentage == 0 && isCurrentOnTop) {
                    binding.refreshLayout.setEnabled(true);
                    if (!isPushTipHasRadius) {
                        LogUtil.d("DeviceListFragment", "产生圆角 lp.height= " + lp.height);
                        lp.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                        binding.llPushTips.setLayoutParams(lp);
                        isPushTipHasRadius = true;
                    }
                } else {
                    binding.refreshLayout.setEnabled(false);
                }
                // Gray level of the app bar background: 34 in dark mode, 255 otherwise.
                int mBackRgbWhiteOrGray = BaseActivity.getDarkModeStatus(mHomePageActivity) ?
                        34 : 255;
                // The header fades out as the bar background fades in. At 0.5 the bar alpha is
                // (int) 127.5 = 127 and the toolbar alpha is 0.5.
                int bgAlpha = (int) (percentage * 255);
                binding.collapsingToolbarLayout.setAlpha(1 - percentage);
                binding.appBarLayout.setBackgroundColor(Color.argb(bgAlpha, mBackRgbWhiteOrGray, mBackRgbWhiteOrGray, mBackRgbWhiteOrGray));
                // Fully collapsed: the push tip spans the full width, the group bar shows its
                // selected style and the small search entrance appears. Any other fraction
                // reverses this.
                if (percentage == 1) {
                    if (isPushTipHasRadius) {
                        isPushTipHasRadius = false;
                        LogUtil.d("DeviceListFragment", "去除圆角 lp.height= " + lp.height);
                        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        binding.llPushTips.setLayoutParams(lp);
                    }
                    binding.clGroupManagement.setSelected(true);
                    binding.ivSearchEntrance.setVisibility(View.VISIBLE);
                } else {
                    binding.clGroupManagement.setSelected(false);
                    binding.ivSearchEntrance.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs on the executor. It loads the database, sets up groups (posted to the main thread) and,
     * in sAPPMode 1, looks up nicknames on a copy of the device list, so later list changes do not
     * disturb that lookup.
     */
    private void loadListData() {
        initDeviceData();
        initGroupList();
        ArrayList tempDeviceInfoList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
        if (1 == GlobalDefines.sAPPMode) {
            ScreenNicknameUtils.getAllDeviceScreenNickname(mAttachActivity, tempDeviceInfoList);
        }
    }//低功耗电量设备EQ检测

    /**
     * Re-filters the selected group's devices and updates the visible layout. With isReset, the
     * default group is selected first.
     */
    public void refreshDeviceListData(boolean isReset) {
        LogUtil.d("DeviceListFragment", "refreshDeviceListData isReset = " + isReset
                + ", mSelectedGroupID = " + mSelectedGroupID);
        if (isReset) {
            // The group id is passed to getTabAt as a tab index, so this relies on the default
            // group's id matching its tab position.
            setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
            binding.tlGroup.getTabAt(mSelectedGroupID).select();
        }
        // A selected group that is no longer in the activity's list, for example after a deletion,
        // falls back to the default group. The list is copied before the search.
        if (mSelectedGroupID != DeviceGroupInfo.GROUP_ID_DEFAULT) {
            boolean isHaveThisGroup = false;
            ArrayList<DeviceGroupInfo> list = new ArrayList<>();
            list.addAll(HomePageActivity.getmDeviceGroupList());
            for (int i = 0; i < list.size(); i++) {
                if (mSelectedGroupID == list.get(i).getGroupId()) {
                    isHaveThisGroup = true;
                    break;
                }
            }
            LogUtil.i("DeviceListFragment", "refreshDeviceListData isHaveThisGroup = " + isHaveThisGroup);
            if (!isHaveThisGroup) {
                setSelectedGroupID(DeviceGroupInfo.GROUP_ID_DEFAULT);
            }
        }
        //更新当前Group的数据
        refreshCurrentGroupData();
        showAppropriateView();
    }

    /**
     * Refills the current group list in place from DeviceManager and hands it back to
     * DeviceManager. Repeater station devices appear only in the repeater station group; other
     * devices appear when the selection is -1 or 0 or equals their group id. For example, a device
     * in group 3 is kept for selection 3 or 0 and skipped for selection 5.
     */
    private void refreshCurrentGroupData() {
        if (mCurrentGroupDeviceListData == null) {
            mCurrentGroupDeviceListData = new ArrayList<>();
        } else {
            // Clearing instead of replacing keeps the same list object that readers already hold.
            mCurrentGroupDeviceListData.clear();
        }

        if (!DeviceManager.getInstance().isDeviceListEmpty()) {
            List<DeviceInfoWithAlarmMessage> infoList = DeviceManager.getInstance().getDeviceList();
            // A null list returns before setGroupDeviceInfo, leaving the cleared list unpublished.
            if (infoList == null) {
                return;
            }
            try {
            for (DeviceInfoWithAlarmMessage dev : infoList) {
                String factoryId = dev.getFactoryId();
                LogUtil.i("DeviceListFragment", "refreshDeviceListData deviceId = " + dev.getnDevID() +
                        ", groupId = " + dev.getnGroupId() +
                        ", deviceModel = " + dev.getDeviceModel() + ", " +
                        dev.getListLowPowerDeviceState()+ "\nfactoryId = " + factoryId);
                // Every non-empty factory id is written to preferences, so the last one in list
                // order is the one that stays stored.
                if (!TextUtils.isEmpty(factoryId) && mHomePageActivity != null) {
                    SPUtil.setFactoryId(mHomePageActivity,factoryId);
                }
                if (GlobalDefines.isRepeaterStationDevice(dev.getModel()) && (mSelectedGroupID != DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
                    continue;
                }
                if (!(mSelectedGroupID == -1 || mSelectedGroupID == 0 || dev.getnGroupId() == mSelectedGroupID)) {
                    continue;
                }
                mCurrentGroupDeviceListData.add(dev);
            }

            } catch (ConcurrentModificationException e) {
                // If DeviceManager's list changes during iteration, the pass is abandoned and
                // rerun after 500 ms on the handler. Until then, the current list holds only the
                // devices added before the exception.
                LogUtil.e("DeviceListFragment", "refreshCurrentGroupData 使用infoList过程中，全局设备列表被修改，延迟500ms重新执行  \ne="+e);
                mBaseFragmentHandler.postDelayed(this::refreshCurrentGroupData, 500);
                return;
            }
        }

        // Publishes the filtered list to DeviceManager as the group's devices.
        DeviceManager.getInstance().setGroupDeviceInfo(mCurrentGroupDeviceListData);
    }

    public List<DeviceInfoWithAlarmMessage> getCurrentGroupDeviceListData() {
        return mCurrentGroupDeviceListData;
    }

    /**
     * Accepts a list from a page fragment only when it was built for the group that is still
     * selected, so a page of another group cannot overwrite it. The reference is replaced; the
     * list is not copied.
     */
    public void setCurrentGroupDeviceListData(List<DeviceInfoWithAlarmMessage> tempList, int selectedGroupID) {
        LogUtil.d("DeviceListFragment", "setCurrentGroupDeviceListData size: " +  tempList.size());
        if (mSelectedGroupID == selectedGroupID) {
            mCurrentGroupDeviceListData = tempList;
            DeviceManager.getInstance().setGroupDeviceInfo(mCurrentGroupDeviceListData);
        }
    }

    public List<DeviceListItemFragment> getGroupItemFragmentList() {
        return mGroupItemFragmentList;
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i("DeviceListFragment", "deviceListFragment onStart");
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtil.i("DeviceListFragment", "deviceListFragment onResume isVisible = " + isVisible);
        // Work runs only when the fragment is not hidden; a hidden list is refreshed by
        // onHiddenChanged when it is shown.
        if (isVisible) {
            HomePageActivity.isShowFullScreenCall = true;
            doInOnResume();
        }
    }

    /**
     * Resume work, in order: consume a pending repeater deletion; reload devices from the database
     * and restart workers unless a server first load is pending; show a deferred notice; fetch or
     * refresh the server list when flagged; then show the message ad and request integral info.
     */
    private void doInOnResume() {
        // Everything below is skipped when the activity's isXiaoMi and isSystemSwitch flags are
        // both set.
        LogUtil.i("SytemSwitchTest", "deviceListFragment doInOnResume isXiaoMi = " + mHomePageActivity.isXiaoMi +
                "\nisSystemSwitch = " + mHomePageActivity.isSystemSwitch);
        // 小米机型系统切换时跳过处理
        if (mHomePageActivity.isXiaoMi && mHomePageActivity.isSystemSwitch) {
            LogUtil.i("SytemSwitchTest", "deviceListFragment 忽略处理");
        } else {

            LogUtil.d("SytemSwitchTest", "deviceListFragment onResume 正常执行");

            LogUtil.i("DeviceListFragment", "GlobalDefines.sIsFirstLoadUserDeviceList = " + GlobalDefines.sIsFirstLoadUserDeviceList + "\n " +
                    "GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode + "\n" +
                    "GlobalDefines.sIsGetDeviceListFromService = " + GlobalDefines.sIsGetDeviceListFromService + "\n" +
                    "GlobalDefines.sIsDealWithShareDeviceFormMyMessage = " + GlobalDefines.sIsDealWithShareDeviceFormMyMessage + "\n" +
                    "GlobalDefines.sIsDeleteRepeaterDeviceList = " + GlobalDefines.sIsDeleteRepeaterDeviceList);

            /**删除中继器后*/
            if (GlobalDefines.sIsDeleteRepeaterDeviceList) {
                // One-shot flag after a repeater was deleted. sAPPMode 0 reloads from the
                // database, other modes from the server, and the header resets when no devices
                // remain.
                GlobalDefines.sIsDeleteRepeaterDeviceList = false;
                if (GlobalDefines.sAPPMode == 0)
                    updateListDataAndUI(false);
                else
                    startRefreshDeviceListData(isVisible());
                if (DeviceManager.getInstance().isDeviceListEmpty()) {
                    LogUtil.d("DeviceListFragment", "doInOnResume: isCurrentOnTop=" + isCurrentOnTop);
                    if (!isCurrentOnTop)
                        refreshTab(true);
                    if (null != binding)
                        binding.appBarLayout.setExpanded(true, false);
                }
            }

            // When a first server load is pending in a server mode, the database reload is skipped
            // because the server fetch will refill the list; otherwise the database is reloaded
            // and the workers restart.
            if ((GlobalDefines.sIsFirstLoadUserDeviceList) && (GlobalDefines.sAPPMode != 0)) {
                LogUtil.e("DeviceListFragment", "onResume sIsFirstLoadUserDeviceList = " + GlobalDefines.sIsFirstLoadUserDeviceList + ", GlobalDefines.sAPPMode = " + GlobalDefines.sAPPMode);
            } else {
                DeviceManager.getInstance().loadAllDevicesFromDB();
                if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                    startIpUpdate();
                    startOnlineStateCheck();
                    refreshCurrentGroupData();
                    if (null != binding) {
                        // With views present only the selected page is refreshed; without binding,
                        // all pages are notified.
                        int pos = binding.tlGroup.getSelectedTabPosition();
                        LogUtil.i("DeviceListFragment", "onResume pos = " + pos);
                        notifyDeviceListData(1, pos, null);
                    } else {
                        notifyDeviceListData(0, 0, null);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "onResume 设备列表没设备 ");
                }
            }

            // Deferred AI notices wait until the first server list load has run.
            if (!GlobalDefines.sIsFirstLoadUserDeviceList) {
                /** 是否弹出AI消息建议设置 */
                if (null != aiAlarmNoticeFloatViewManager) {
                    if (null != aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView) {
                        aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView.run();
                        aiAlarmNoticeFloatViewManager.runnableShowNoticeFloatView = null;
                    }
                }
            }

            // sIsGetDeviceListFromService asks for a server fetch; the loading dialog is
            // suppressed while the activity shows its user position dialog.
            if ((GlobalDefines.sAPPMode == 1) && (GlobalDefines.sIsGetDeviceListFromService)) {
                LogUtil.e("DeviceListFragment", "onResume startGetUserDeviceListThread 00");
                startGetUserDeviceListThread(!mHomePageActivity.isShowUserPositionDialog);
            } else {
                // Otherwise, the first pending one-shot refresh flag is consumed, as in
                // onHiddenChanged.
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
            }
            showMessageAd();
            startGetUserIntegralInfo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground clears the full-screen call flag, closes the device selection
        // dialog and tells the float view manager that the list is no longer visible.
        HomePageActivity.isShowFullScreenCall = false;
        LogUtil.i("SytemSwitchTest", "DeviceListFragment onPause isXiaoMi = " + mHomePageActivity.isXiaoMi);
        if ((null != mSelectDeviceDialog) && (mSelectDeviceDialog.isShowing())) {
            mSelectDeviceDialog.dismiss();
        }
        if (null != aiAlarmNoticeFloatViewManager) {
            aiAlarmNoticeFloatViewManager.isDeviceListVisible = false;
        }
    }

    @Override
    public void onStop() {
        // Stops LAN polling, the workers, the running list request, the fetch thread and the
        // network check. It clears the sync flag so the next start can sync again, and marks the
        // list as left for the integral check.
        LogUtil.d("SytemSwitchTest", "DeviceListFragment onStop");
        if (mIsLanSearching)
            mHomePageActivity.stopPollingDiscoverDevice();
        stopIpUpdate();
        stopOnlineStateCheck();

        stopRefreshDeviceListData();
        stopGetUserServiceListThread();
        stopCheckNetWorkAvailableThread();
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
        isLeaveDeviceList = true;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Removes each page fragment from the child manager at once, allowing state loss because
        // this can run after the state was saved. It then drops the list, so later notify calls
        // return early and the adapter count becomes 0.
        if (mGroupItemFragmentList != null) {
            for (DeviceListItemFragment fragment : mGroupItemFragmentList
                    ) {
                if (fragment != null && fragment.isAdded()) {
                    FragmentManager fragmentManager = getChildFragmentManager();
                    if (null != fragmentManager)
                        fragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss();
                }
            }
            mGroupItemFragmentList.clear();
            mGroupItemFragmentList = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaches the adapter, removes the fragments it registered and sets binding to null;
        // posts and callbacks that run later must check binding.
        if (null != binding && null != binding.vpDeviceList) {
            binding.vpDeviceList.setAdapter(null);
        }
        if (null != mGroupViewPagerAdapter) {
            mGroupViewPagerAdapter.clearFragments();
            mGroupViewPagerAdapter = null;
        }
        binding = null;
        super.onDestroy();
    }

    public void gotoActivity(Class<? extends Activity> activity) {
        // Compared by simple class name: AddDeviceActivity has its own start method, and any other
        // class gets a plain intent.
        if (activity.getSimpleName().equals("AddDeviceActivity")) {
            AddDeviceActivity.actionStart(getContext());
        } else {
            Intent i = new Intent(mHomePageActivity, activity);
            this.startActivity(i);
        }
    }

    /**
     * Bumps the id so that an older thread leaves its loop at its next check, reopens multicast,
     * then starts a thread with the new id. The older thread is not interrupted here, so two can
     * briefly overlap, but only the current one posts results.
     */
    private void startIpUpdate() {
        /*启动ip更新任务*/
        mIpUpdateId++;
        mHomePageActivity.closeMulticast();
        mHomePageActivity.openMulticast();
        mIPUpdateThread = new IPUpdateThread(mIpUpdateId, this);
        mIPUpdateThread.start();
    }

    /**
     * The interrupt wakes a sleeping thread so it exits without finishing its wait.
     */
    private void stopIpUpdate() {
        mIpUpdateId++;
        if (mIPUpdateThread != null)
            mIPUpdateThread.interrupt();
    }

    /**
     * 开启在线状态检测任务
     */
    public void startOnlineStateCheck() {
        // Bumps the id and starts a new online thread; a running one is not interrupted and stops
        // at its next id check. The low-power timer is created once and restarted, which cancels
        // its earlier schedule.
        LogUtil.d("DeviceListFragment", "startOnlineStateCheck() called");
        mOnlineStateCheckId++;
        mOnLineStateCheckHelper = new OnLineStateCheckHelper(mOnlineStateCheckId, this);
        mOnLineStateCheckHelper.start();

        if (null == mLowPowerDeviceStateCheckHelper) {
            mLowPowerDeviceStateCheckHelper = new LowPowerDeviceStateCheckHelper();
        }
        mLowPowerDeviceStateCheckHelper.startTimer();
    }

    /**
     * 关闭在线状态检测任务
     */
    public void stopOnlineStateCheck() {
        // Only bumps the id, so the thread exits at its next check, which can come after a query
        // or a 5000 ms sleep. The low-power timer is cancelled directly.
        LogUtil.d("DeviceListFragment", "stopOnlineStateCheck() called");
        mOnlineStateCheckId++;
        if (null != mLowPowerDeviceStateCheckHelper) {

            mLowPowerDeviceStateCheckHelper.stopTimer();
        }
    }

    /**
     * Restarts both workers so they pick up changed devices; with an empty list nothing happens
     * and the workers stay stopped.
     */
    public void reStartOnlineStateCheck(){
        if(!DeviceManager.getInstance().isDeviceListEmpty()) {
            stopIpUpdate();
            stopOnlineStateCheck();
            startIpUpdate();
            startOnlineStateCheck();
        }
    }

    /**
     * Sends all devices to the server. For code 2400, each returned result string is written to
     * the matching device and to preferences keyed by device id, where syncLowPowerDeviceEqBySP
     * reads it back. This runs on the OkHttp callback thread and changes the shared device objects
     * directly.
     */
    private void checkLowPowerDeviceEqTable() {
        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable: quest");
        OkHttpUtil.checkLowPowerDeviceEqTable(DeviceManager.getInstance().getDeviceList(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onFailure: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = null;
                    if (null != response.body()) {
                        // The body can be read once, and string() also closes it.
                        data = response.body().string();
                    }
                    if (!TextUtils.isEmpty(data)) {
                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: data " + data);
                        try {
                            JSONObject obj = new JSONObject(data);
                            int code = obj.optInt("code");
                            if (code == 2400) {
                                JSONObject dataObj = obj.optJSONObject("data");
                                if (null == dataObj) {
                                    return;
                                }
                                JSONArray arr = dataObj.optJSONArray("dids");
                                // A missing dids array ends the loop at once.
                                for (int i = 0; (null != arr) && (i < arr.length()); i++) {
                                    JSONObject obj2 = arr.optJSONObject(i);
                                    int did = obj2.optInt("did");
                                    String res = obj2.optString("res");
                                    // A fresh copy per entry avoids iterating DeviceManager's list
                                    // while it changes; only the first device with a matching id
                                    // is updated.
                                    List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                                    for (DeviceInfoWithAlarmMessage info : deviceList) {
                                        if (null != info) {
                                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable update " + info.toString());
                                            if (did == info.getnDevID()) {
                                                LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: did " + did + " " + res);
                                                info.setLowPowerDeviceEq(res);
                                                SPUtil.putLowPowerDeviceElectricQuantityEQ(mHomePageActivity, info.getnDevID(), res);
                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                LogUtil.e("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: code " + code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: exception " + e.toString());
                        }
                    } else {
                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: body empty");
                    }

                } else {
                    // Unsuccessful responses are closed here because their body is never read.
                    response.close();
                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceEqTable onResponse: failed");
                }
            }
        });
    }

    /**
     * Copies each device's saved result from preferences onto the in-memory device; it runs on the
     * executor after the database load.
     */
    private void syncLowPowerDeviceEqBySP() {
        List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
        for (DeviceInfoWithAlarmMessage info : deviceList) {
            if (null != info) {
                String res = SPUtil.getLowPowerDeviceElectricQuantityEQ(mHomePageActivity, info.getnDevID());
                LogUtil.i("DeviceListFragment", "syncLowPowerDeviceEqBySP " + res + " " + info.getnDevID());
                info.setLowPowerDeviceEq(res);
            }
        }
    }

    /**
     * Pull-to-refresh discovery needs Bluetooth and location permissions, with Bluetooth, GPS and
     * Wi-Fi switched on. If any is missing the refresh ends at once, and the permission flow opens
     * with argument 2 unless the user chose to ignore that dialog.
     */
    private void startDiscoverDevice() {
        String[] permissionsBLE = BluetoothUtils.getBlueToothPermissions();
        String[] permissionsLocation = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (!EasyPermissions.hasPermissions(mHomePageActivity, permissionsBLE) || !(BluetoothUtils.isBlueToothOpen()) || !EasyPermissions.hasPermissions(mHomePageActivity, permissionsLocation) || !mHomePageActivity.getGpsStatus(mHomePageActivity) || !mHomePageActivity.checkWifiSwitchStatus(mHomePageActivity)) {
            // Missing permission or switch: ask for it unless the user chose to ignore the dialog
            if (!SPUtil.getPermissionDialogIgnore(mHomePageActivity)) {
                mHomePageActivity.checkPermissionsDiscoverNearbyDevices(2);
            }
            binding.refreshLayout.refreshComplete();
        } else {
            // Otherwise a loading dialog is shown whose cancel clears the search flag and ends the
            // refresh, and the activity starts polling for nearby devices.
            mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    mIsLanSearching = false;
                    binding.refreshLayout.refreshComplete();
                }
            });
            // Setting the flag pauses the IP and online workers until it is cleared.
            mIsLanSearching = true;
            mHomePageActivity.startPollingDiscoverDevice(false);
        }
    }

    /**
     * Chooses between the empty layout and the list. With devices, it shows the groups and pages,
     * restarts the workers when leaving the empty layout, decides on the push tip, refreshes the
     * banner and every page, and may re-register push.
     */
    public void showAppropriateView() {
        if (null == binding) {
            return;
        }
        if (null != mCurrentGroupDeviceListData) {
            LogUtil.d("DeviceListFragment", "showAppropriateView mCurrentGroupDeviceListData.size = " + mCurrentGroupDeviceListData.size());
        }
        if (DeviceManager.getInstance().isDeviceListEmpty()) {
            showWithoutDeviceLayout();
        } else {
            binding.llGroupListLayout.setVisibility(View.VISIBLE);
            binding.vpDeviceList.setVisibility(View.VISIBLE);

            // A visible empty layout means showWithoutDeviceLayout stopped the workers, so they
            // are started again exactly on this transition.
            if (binding.llDeviceListNoDeviceLayout.getVisibility() == View.VISIBLE) {
                LogUtil.d("DeviceListFragment", "showAppropriateView \u5237\u65b0IP\u548c\u5728\u7ebf\u72b6\u6001");
                // Leaving the empty layout: resume IP updates and online state checks
                binding.llDeviceListNoDeviceLayout.setVisibility(View.GONE);
                startIpUpdate();
                startOnlineStateCheck();
            }
            // The tip shows in sAPPMode 1 when isNotificationEnable is true, PushManager.isRecvMsg
            // is false and the user has not closed it. Otherwise it is hidden, and
            // sIsShowPushMsgTips is cleared only when notifications are off.
            if (GlobalDefines.sAPPMode == 1 && GlobalDefines.isNotificationEnable(mAttachActivity) && !PushManager.isRecvMsg && !isClosePushTipClicked) {
                binding.llPushTips.setVisibility(View.VISIBLE);
                binding.clPushTips.setVisibility(View.VISIBLE);
                PushManager.sIsShowPushMsgTips = true;
            } else {
                binding.llPushTips.setVisibility(View.GONE);
                binding.clPushTips.setVisibility(View.GONE);
                if (!GlobalDefines.isNotificationEnable(mAttachActivity) && PushManager.sIsShowPushMsgTips) {
                    PushManager.sIsShowPushMsgTips = false;
                }
            }
            showBottomBannerAd(true);
            LogUtil.d("LOADTEST", "notifyDeviceListDataSetChanged 02");
            notifyDeviceListData(0, 0, null);
            // The check that follows re-registers push when messages are received and either more
            // than 120000 ms (2 x 60 x 1000) have passed since sLatestUpdateTime or
            // sUpdateImmediately is set. For example, 100 seconds after the last update nothing
            // happens unless the flag is set.
            LogUtil.i("DeviceListFragment", "showAppropriateView \u8bbe\u5907\u5217\u8868\u4e0d\u4e3a\u7a7a");

            // Re-register push at most every two minutes unless an immediate update is requested
            if (PushManager.isRecvMsg && (System.currentTimeMillis() - GlobalDefines.sLatestUpdateTime > 60 * 2 * 1000 || GlobalDefines.sUpdateImmediately == true)) {
                PushManager.getInstance().updatePush(mHomePageActivity);
            }

        }
    }

    /**
     * Shows the layout for an empty device list.
     */
    public void showWithoutDeviceLayout() {
        // Hides the groups, pages and push tips, and shows the permission hint only when nearby
        // discovery permissions are missing. It stops the IP and online workers and the banner,
        // since there is no device to check.
        LogUtil.d("DeviceListFragment", "showWithoutDeviceLayout");
        binding.llGroupListLayout.setVisibility(View.GONE);
        binding.vpDeviceList.setVisibility(View.GONE);
        binding.llPushTips.setVisibility(View.GONE);
        binding.clPushTips.setVisibility(View.GONE);
        binding.tvAddDevicePermissionTips.setVisibility(!mHomePageActivity.hasPermissionsDiscoverNearbyDevices() ? View.VISIBLE : View.GONE);
        binding.llDeviceListNoDeviceLayout.setVisibility(View.VISIBLE);
        stopIpUpdate();
        stopOnlineStateCheck();
        showBottomBannerAd(false);
    }

    public void setAddDevicePermissionTipsVisibility(int visibility) {
        // binding must exist; this method has no null check.
        binding.tvAddDevicePermissionTips.setVisibility(visibility);
    }

    /**
     * Reloads devices and latest messages on the executor. Then, on the main thread and only if
     * the activity is still alive, it updates the repeater group and refreshes the list. A device
     * count change or a repeater group change resets the selection to the default group and
     * rechecks low-power data.
     */
    public void updateListDataAndUI(boolean isDeviceCountChange) {
        V380Application.singleThreadExecutor.execute(() -> {
            DeviceManager.getInstance().loadAllDevicesFromDB();
            loadLatestMessage();
            if (mBaseFragmentHandler != null) {
                mBaseFragmentHandler.post(() -> {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Runs before the refresh, so the repeater tab already exists or is gone when
                    // the list is filtered.
                    boolean isChange = refreshRepeaterStationGroup();
                    refreshDeviceListData(isDeviceCountChange || isChange);
                    if (isDeviceCountChange || isChange) {
                        checkLowPowerDeviceEqTable();
                    }
                });
            }
        });
    }

    /**
     * Adds or removes the repeater station group at index 2 depending on whether a repeater station device exists.
     *
     * @return true if the group list was changed
     */
    private boolean refreshRepeaterStationGroup() {
        // Works on a copy of mDeviceGroupList and mirrors changes into the activity's static list.
        // The first repeater station device decides: if index 2 is not the repeater group, it is
        // inserted there ([all, g1, g2] becomes [all, g1, repeater, g2]) and true is returned; if
        // it is already there, false is returned. With no repeater device, an existing repeater
        // group at index 2 is removed.
        boolean isChange = false;
        List<DeviceGroupInfo> deviceGroupInfos = new ArrayList<>(mDeviceGroupList);
        List<DeviceInfoWithAlarmMessage> list = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < list.size(); i++) {
            if (GlobalDefines.isRepeaterStationDevice(list.get(i).getModel())) {
                // Insertion at index 2 needs at least two groups in the copy.
                if (deviceGroupInfos.size() < 3 || deviceGroupInfos.get(2).getGroupId() != DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                    DeviceGroupInfo deviceGroup = new DeviceGroupInfo();
                    deviceGroup.setGroupName(getResources().getString(R.string.repeater_station));
                    deviceGroup.setGroupId(DeviceGroupInfo.GROUP_ID_REPEATER_STATION);
                    deviceGroup.setUserId(GlobalDefines.sLoginUserId);
                    deviceGroup.setSelect(false);
                    deviceGroupInfos.add(2, deviceGroup);
                    // The activity's list changes only when it does not already hold the repeater
                    // group at index 2, so the group is not inserted twice.
                    if (!(HomePageActivity.getmDeviceGroupList().size() >= 3 && HomePageActivity.getmDeviceGroupList().get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION)) {
                        HomePageActivity.getmDeviceGroupList().add(2, deviceGroup);
                    }
                    LogUtil.i("DeviceListFragment", "refreshRepeaterStationGroup: add");
                    refreshGroupList(deviceGroupInfos);
                    return true;
                } else {
                    return false;
                }
            }
        }
        // Removal sets the deletion and reset flags so that refreshGroupList moves the pager back
        // to the first tab.
        if (deviceGroupInfos.size() >= 3 && deviceGroupInfos.get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
            isChange = true;
            deviceGroupInfos.remove(2);
            if (HomePageActivity.getmDeviceGroupList().size() >= 3 && HomePageActivity.getmDeviceGroupList().get(2).getGroupId() == DeviceGroupInfo.GROUP_ID_REPEATER_STATION) {
                HomePageActivity.getmDeviceGroupList().remove(2);
            }
            LogUtil.i("DeviceListFragment", "refreshRepeaterStationGroup: remove");
            HomePageActivity.isDeleteGroup = true;
            HomePageActivity.isResetGroup = true;
            refreshGroupList(deviceGroupInfos);
        }
        return isChange;
    }

    /**
     * Reloads the face image of the device at the given position from the database and refreshes the view.
     */
    public void updateListDataAndUIAtPosition(int position) {
        // Copies the face image of the device at position from its database record onto the
        // in-memory item, then refreshes all pages through showAppropriateView. An empty list, an
        // out-of-range position or a null entry changes nothing.
        if ((null != mCurrentGroupDeviceListData) && (0 < mCurrentGroupDeviceListData.size())) {
            if (position < 0) {
                return;
            }
            if (position >= mCurrentGroupDeviceListData.size()) {
                return;
            }
            DeviceInfo deviceInfo = mCurrentGroupDeviceListData.get(position);
            if (null == deviceInfo) {
                return;
            }
            DeviceInfo deviceFromDB = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceInfo.getnDevID());
            if ((null != deviceFromDB) && (null != deviceFromDB.getFaceImage())) {
                deviceInfo.setFaceImage(deviceFromDB.getFaceImage());
            }
            LogUtil.i("LYQ_TEST", "updateListDataAndUIAtPosition notify");
            showAppropriateView();
        }
    }

    /**
     * Refreshes the list and scrolls the selected group to the given device position.
     *
     * @param devicePosition position of the device in the current group
     */
    public void updateDevicePosition(final int devicePosition) {
        // Refreshes without a reset, then scrolls the selected tab's page to devicePosition.
        // Positions above 0 collapse the header so the item is not hidden under it.
        // mGroupItemFragmentList and binding must exist.
        LogUtil.i("DeviceListFragment,xdt_test_20220402", "updateDevicePosition devicePosition = " + devicePosition + ", getSelectedTabPosition = " + binding.tlGroup.getSelectedTabPosition());
        LogUtil.i("LOADTEST", "run 02");
        refreshDeviceListData(false);
        // The reference is taken after the refresh, which fills the list in place.
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        if ((0 <= devicePosition) && (devicePosition < currentGroupDeviceList.size())) {
            if (devicePosition > 0) {
                binding.appBarLayout.setExpanded(false);
            }

            mGroupItemFragmentList.get(binding.tlGroup.getSelectedTabPosition()).scrollToPosition(devicePosition);
        }
    }

    /**
     * Refreshes the list after adding an already known device, scrolls to it and optionally opens the player.
     *
     * @param devicePosition
     * @param isViewDeviceAfterAdd           whether to open the player for the device
     * @param strDefaultLocationChallengeStr
     */
    public void addRepetitionDeviceUpdatePosition(final int devicePosition, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        // Resets to the default group and scrolls the first page to the device after 50 ms, so the
        // refreshed list is laid out first; it can then open the device.
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition devicePosition = " + devicePosition + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        if ((0 <= devicePosition) && (devicePosition < currentGroupDeviceList.size())) {
            if (devicePosition > 0) {
                binding.appBarLayout.setExpanded(false);
            }
            if (mBaseFragmentHandler != null) {
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
                    }
                }, 50);
            } else {
                mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
            }
        }

        // The global flag records the choice for the pages that open the player.
        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            // Read outside the range check above, so devicePosition must be a valid index whenever
            // isViewDeviceAfterAdd is true.
            final DeviceInfoWithAlarmMessage device = mCurrentGroupDeviceListData.get(devicePosition);
            // Old-platform, LAN pass or LAN-added devices open the player directly. Other devices
            // first go through the page fragment's OTA check after 100 ms, which receives the
            // KEY_IS_OPEN_PLAYER key along with the position.
            if ((device.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) || device.isLanPassMode() || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                openPlayer(devicePosition, strDefaultLocationChallengeStr);
            } else {
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupItemFragmentList.get(0).checkOtaInfo(device, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                        }
                    }, 100);
                } else {
                    mGroupItemFragmentList.get(0).checkOtaInfo(device, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                }
            }
        }
        // Low-power data is refreshed because a device was added.
        checkLowPowerDeviceEqTable();
    }

    /**
     * Refreshes the list after adding an already known device, looks it up by device id, scrolls to it and optionally opens the player.
     *
     * @param DID
     * @param isViewDeviceAfterAdd whether to open the player for the device
     */
    public void addRepetitionDeviceUpdatePosition2(int DID, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        // Works like addRepetitionDeviceUpdatePosition but finds the position by device id in the
        // default group list. When the id is absent it returns before touching the global flag or
        // the low-power check.
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition2 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        DeviceInfoWithAlarmMessage addDevice = null;
        // Defaults to 0, but is used only once a matching device has been found.
        int devicePosition = 0;
        for (int i = 0; i < currentGroupDeviceList.size(); i++) {
            DeviceInfoWithAlarmMessage device = currentGroupDeviceList.get(i);
            if (device.getnDevID() == DID) {
                devicePosition = i;
                addDevice = currentGroupDeviceList.get(devicePosition);
                break;
            }
        }
        if (addDevice == null) {
            LogUtil.e("DeviceListFragment", "addRepetitionDeviceUpdatePosition2 return");
            return;
        }

        if (devicePosition > 0) {
            binding.appBarLayout.setExpanded(false);
        }

        if (mBaseFragmentHandler != null) {
            int finalDevicePosition = devicePosition;
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGroupItemFragmentList.get(0).scrollToPosition(finalDevicePosition);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            if ((addDevice.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) || addDevice.isLanPassMode() || addDevice.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || addDevice.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                openPlayer(devicePosition, strDefaultLocationChallengeStr);
            } else {
                if (mBaseFragmentHandler != null) {
                    final DeviceInfoWithAlarmMessage finalAddDevice = addDevice;
                    int finalDevicePosition1 = devicePosition;
                    mBaseFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mGroupItemFragmentList.get(0).checkOtaInfo(finalAddDevice, "KEY_IS_OPEN_PLAYER", finalDevicePosition1, strDefaultLocationChallengeStr);
                        }
                    }, 100);
                } else {
                    mGroupItemFragmentList.get(0).checkOtaInfo(addDevice, "KEY_IS_OPEN_PLAYER", devicePosition, strDefaultLocationChallengeStr);
                }
            }
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * Refreshes the list after adding an already known device and lets the first item fragment scroll to it by device id.
     *
     * @param DID
     * @param isViewDeviceAfterAdd whether to open the player for the device
     */
    public void addRepetitionDeviceUpdatePosition22(int DID, boolean isViewDeviceAfterAdd, String strDefaultLocationChallengeStr) {
        // Leaves lookup, scrolling and opening to the first page fragment, which receives the
        // device id; the global flag is still set here.
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition22 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGroupItemFragmentList.get(0).scrollToPosition2(DID);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition2(DID);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            mGroupItemFragmentList.get(0).addRepetitionDeviceUpdatePosition22(DID, isViewDeviceAfterAdd, strDefaultLocationChallengeStr);
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * @param isExpanded
     */
    public void setAppBarLayoutExpanded(boolean isExpanded) {
        // Animates the header open or closed when the views exist.
        if (binding != null) {
            binding.appBarLayout.setExpanded(isExpanded);
        }
    }

    /**
     * Refreshes the list after adding an already known device, looks it up by device id, scrolls to it and optionally opens the player with related devices.
     *
     * @param DID
     * @param isViewDeviceAfterAdd      whether to open the player for the device
     * @param relatedVideoInfoDeviceArr
     */
    public void addRepetitionDeviceUpdatePosition3(final int DID, boolean isViewDeviceAfterAdd, ArrayList<DeviceInfo> relatedVideoInfoDeviceArr) {
        // Uses the same lookup by id as addRepetitionDeviceUpdatePosition2; opening goes through
        // openPlayer3 with the related devices instead of the OTA check.
        LogUtil.d("DeviceListFragment", "addRepetitionDeviceUpdatePosition3 did = " + DID + ", isOpenPlayer = " + isViewDeviceAfterAdd);
        LogUtil.i("LOADTEST", "run 03");
        refreshDeviceListData(true);
        final List<DeviceInfoWithAlarmMessage> currentGroupDeviceList = mCurrentGroupDeviceListData;
        DeviceInfoWithAlarmMessage addDevice = null;
        int devicePosition = 0;

        for (int i = 0; i < currentGroupDeviceList.size(); i++) {
            DeviceInfoWithAlarmMessage device = currentGroupDeviceList.get(i);
            if (device.getnDevID() == DID) {
                devicePosition = i;
                addDevice = currentGroupDeviceList.get(devicePosition);
                break;
            }
        }
        if (addDevice == null) {
            LogUtil.e("DeviceListFragment", "addRepetitionDeviceUpdatePosition3 return");
            return;
        }

        if (devicePosition > 0) {
            binding.appBarLayout.setExpanded(false);
        }

        if (mBaseFragmentHandler != null) {
            int finalDevicePosition = devicePosition;
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mGroupItemFragmentList.get(0).scrollToPosition(finalDevicePosition);
                }
            }, 50);
        } else {
            mGroupItemFragmentList.get(0).scrollToPosition(devicePosition);
        }

        GlobalDefines.sIsViewDeviceAfterAdd = isViewDeviceAfterAdd;
        if (isViewDeviceAfterAdd) {
            openPlayer3(addDevice, relatedVideoInfoDeviceArr);
        }
        checkLowPowerDeviceEqTable();
    }

    /**
     * Resets to the default group and selects the repeater tab: index 2 in sAPPMode 1, index 1
     * otherwise. With isGoManage, the page at that index opens repeater management of the given
     * type. Nothing happens when there are not enough tabs.
     */
    public void goRepeaterGroup(boolean isGoManage, int type) {
        refreshDeviceListData(true);
        final int pos;
        if (GlobalDefines.sAPPMode == 1) {
            pos = 2;
        } else {
            pos = 1;
        }
        if (binding.tlGroup.getTabCount() > pos) {
            TabLayout.Tab tab = binding.tlGroup.getTabAt(pos);
            if (null != tab) {
                tab.select();
            }
            if (isGoManage) {
                if (mGroupItemFragmentList.size() > pos) {
                    mGroupItemFragmentList.get(pos).goRepeaterManage(type);
                }
            }
        }
    }

    /**
     * The 200 ms delay lets the preceding refresh and the 50 ms scroll run first; without a
     * handler the click happens at once.
     */
    public void openPlayer(final int position, String strDefaultLocationChallengeStr) {
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.postDelayed(() -> mGroupItemFragmentList.get(0).clickPlay(position, strDefaultLocationChallengeStr), 200L);
        } else {
            mGroupItemFragmentList.get(0).clickPlay(position, strDefaultLocationChallengeStr);
        }
    }

    public void openPlayer3(final DeviceInfo addDevice, ArrayList<DeviceInfo> relatedVideoInfoDeviceArr) {
        if (mBaseFragmentHandler != null) {
            mBaseFragmentHandler.postDelayed(() -> mGroupItemFragmentList.get(0).clickPlay3(addDevice, relatedVideoInfoDeviceArr), 200L);
        } else {
            mGroupItemFragmentList.get(0).clickPlay3(addDevice, relatedVideoInfoDeviceArr);
        }
    }

    /**
     * Logs in again to the device whose password was modified.
     *
     * @param addDevice device id
     */
    public void autoLoginDeviceAfterModifyPwd(int addDevice, int position) {
        // addDevice holds a device id. The first device in the current group with that id is
        // logged in by the selected page, which receives the device's index and the caller's
        // position. Without binding, every entry is skipped.
        for (int i = 0; i < mCurrentGroupDeviceListData.size(); i++) {
            DeviceInfoWithAlarmMessage device = mCurrentGroupDeviceListData.get(i);
            if (null == device) {
                continue;
            }
            if ((addDevice != device.getnDevID()) || null == binding) {
                continue;
            }
            mGroupItemFragmentList.get(binding.tlGroup.getSelectedTabPosition()).startLogin(device, i, position);
            break;
        }
    }

    /**
     * Scanner-based LAN search. Without a network it only shows a toast and ends the refresh. The
     * dialog's cancel bumps the search id so a late result is ignored.
     */
    private void startLanSearch() {
        LogUtil.d("DeviceListFragment", "startLanSearch");
        if (!Functions.isNetworkAvailable(mHomePageActivity)) {
            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            if (binding != null && binding.refreshLayout != null) {
                binding.refreshLayout.refreshComplete();
            }
            return;
        }
        mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                mLanSearchID++;
                mIsLanSearching = false;
                binding.refreshLayout.refreshComplete();
            }
        });
        // The scanner is reset before the id is bumped and the thread starts, so the new search
        // begins from a clean state.
        DeviceScanner.reset();
        mLanSearchID++;
        mIsLanSearching = true;
        new LanSearchThread(mLanSearchID, this).start();
    }

    /**
     * Bumping the id makes a running LanSearchThread post nothing, and clearing the flag lets the
     * workers resume.
     */
    public void stopLanSearch() {
        LogUtil.d("DeviceListFragment", "stopLanSearch");
        DeviceScanner.reset();
        mLanSearchID++;
        mIsLanSearching = false;
        binding.refreshLayout.refreshComplete();
    }

    /**
     * Handles the numbered messages that the workers and callbacks send, dispatching on msg.what.
     * In this class, senders use arg1 10000 for success and 10001 for failure.
     */
    @Override
    protected void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        LogUtil.i("DeviceListFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        // 10138 is posted 5000 ms after the bottom banner appears, and hides it again.
        if (msg.what == 10138) {
            showBottonUclocdAd(false, 0);
        } else if (msg.what == 10402) { // LAN search finished
            // Both search paths end here: polling stops and the refresh header closes. Success
            // carries the scan list; failure only shows a toast.
            mHomePageActivity.stopPollingDiscoverDevice();
            binding.refreshLayout.refreshComplete();
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    ArrayList<DeviceInfo> lanseachList = bundle.getParcelableArrayList("KEY_LAN_SEARCH_LIST");
                    if (lanseachList != null && lanseachList.size() > 0) {
                        // deviceFilter drops zero ids, devices already in the list, and
                        // new-platform devices unless the phone is on an HSC_ network; only what
                        // remains is offered for adding.
                        ArrayList<DeviceInfo> lanseachListTemp = deviceFilter(lanseachList);
                        if (lanseachListTemp != null && lanseachListTemp.size() > 0) {
                            lanAddDeviceDialog = new LanAddDeviceDialog(mHomePageActivity, lanseachListTemp, new LanAddDeviceDialog.OnClickListing() {
                                @Override
                                public void onClickAddDevice(ArrayList<DeviceInfo> addDeviceList) {
                                    // A single new-platform device goes to the add flow marked as
                                    // LAN-added. Any other selection is added at once through
                                    // addLanDevice, and an exception there is only logged.
                                    if (addDeviceList != null && addDeviceList.size() == 1 && addDeviceList.get(0) != null && addDeviceList.get(0).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                        addDeviceList.get(0).setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD);
                                        AddDeviceActivity.actionStart(mHomePageActivity, 22, null, addDeviceList.get(0));
                                    } else {
                                        try {
                                            addLanDevice(addDeviceList);
                                        } catch (Exception e) {
                                            LogUtil.i("lan_add_test", "e = " + e.toString());
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                            lanAddDeviceDialog.show();
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
                        }

                    } else {
                        mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
                    }
                }
            } else {
                mHomePageActivity.showToast(mHomePageActivity.getResources().getString(R.string.str_device_list_refreshed), Toast.LENGTH_SHORT);
            }
            // After a LAN search, sAPPMode 1 also pushes unsynced local changes to the server.
            if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                SynchronizeDeviceFormLocalData();
            }
        } else if (msg.what == 10403) { // bind device to server
            // Bind result. The body's error_code decides: 401 triggers token handling, 0 and 10004
            // count as bound, and anything else shows a server error toast. Every result is
            // reported to LogCollectManager with type 1.
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    String msgData = bundle.getString("msgData");
                    int deviceID = bundle.getInt("KEY_REFRESH_LIST_SINGLE_DEVICEID");
                    if (msgData != null) {
                        LogUtil.i("GooglePlayPayActivityTEST", "设备绑定 data: " + msgData);
                        try {
                            JSONObject jsonObject = new JSONObject(msgData);
                            // Overseas builds store the payment link. getString throws when the
                            // key is absent, which jumps to the catch and skips everything below,
                            // including the error code handling.
                            if (GlobalConfiguration.sIsOversea) {
                                String googleLink = jsonObject.getString("google_link");
                                LogUtil.i("GooglePlayPayActivityTEST", "设备绑定 googleLink: " + googleLink);
                                SPUtil.setGooglePlayPaymentLink(mHomePageActivity, googleLink);
                            }
                            int errorCode = jsonObject.getInt("error_code");
                            List<Integer> intList = new ArrayList<>();
                            intList.add(deviceID);
                            JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(1, intList, errorCode);
                            LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                            if (errorCode == 401) {
                                mHomePageActivity.handleToken401();
                            } else if (errorCode != 0 && errorCode != 10004) {
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                            }
                            if (errorCode == 0 || errorCode == 10004) {
                                // 0 marks the device as synchronized, so
                                // SynchronizeDeviceFormLocalData does not commit it again.
                                int updateResult = DeviceManager.getInstance().updateSynchronizedCode(deviceID, 0);
                                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE updateResult = " + updateResult);
                                // device_model is required here; 0 leaves the stored model
                                // unchanged.
                                int deviceModel = jsonObject.getInt("device_model");
                                boolean updateDeviceModelResult = false;
                                if (deviceModel != 0) {
                                    updateDeviceModelResult = DeviceManager.getInstance().updateDeviceModel(deviceID, deviceModel);
                                }
                                // Only a single commit or the last device of a bind batch carries
                                // true, so a batch reloads the list, restarts the checks and
                                // refetches from the server once.
                                boolean updateUI = bundle.getBoolean("KEY_UPDATE_DEVICE_LIST_UI");
                                int tlvType = jsonObject.optInt("tlv_type");
                                // updateTlvType is called while this log text is built, so
                                // removing the log line would also drop that database update.
                                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE 设备ID: " + deviceID + "\ndeviceModel = " + deviceModel + "\nupdateDeviceModelResult = " + updateDeviceModelResult + "\nupdateUI = " + updateUI + "\ntlvType = " + tlvType + ", upRet=" + DeviceManager.getInstance().updateTlvType(deviceID, tlvType));
                                if (updateUI) {
                                    updateListDataAndUI(false);
                                    reStartOnlineStateCheck();
                                    startGetUserDeviceListThread(true);
                                }
                                DeviceManager.updateDeviceSort();
                            }
                            // Any parsed response may carry an ad event, whatever its error code.
                            showUcloudAd(jsonObject);
                        } catch (Exception e) {
                            LogUtil.e("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE exception：" + e.toString());
                        }
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE bundle == null");
                }
            } else {
                // Network failure: msg.obj holds the device id. The device is marked with code 1,
                // which SynchronizeDeviceFormLocalData treats as needing a commit, so the bind is
                // retried on a later sync.
                int deviceID = (Integer) msg.obj;
                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE deviceID: " + deviceID);
                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                List<Integer> intList = new ArrayList<>();
                intList.add(deviceID);
                JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(1, intList, -1);
                LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                int updateResult = DeviceManager.getInstance().updateSynchronizedCode(deviceID, 1);
                LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_BIND_DEVICE_TO_SERVICE updateResult = " + updateResult);
            }
        } else if (msg.what == 10404) { // update device info
            // Update success: a device still marked 1 keeps that mark, and any other becomes 0.
            // The share info is then updated and the list refetched without a dialog.
            if (msg.arg1 == 10000) {
                Bundle bundle = msg.getData();
                if (bundle != null) {
                    int deviceID = bundle.getInt("KEY_LOGIN_DEVICE_ID");
                    int platformType = bundle.getInt("KEY_PLATFORM_TYPE");
                    String username = bundle.getString("username");
                    String password = bundle.getString("password");
                    String nickname = bundle.getString("nickname");
                    if (DeviceManager.getInstance().getSynchronizedCode(deviceID) != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(deviceID, 0);
                    }
                    authorizedShareUpdateInfo(deviceID, platformType, username, password, nickname);
                    startRefreshDeviceListData(false);
                }
            } else if (msg.arg2 == 401) {
                // arg2 carries the server error code, so a 401 from UpdateDeviceThread ends in
                // token handling.
                mHomePageActivity.handleToken401();
            } else {
                // Other failures are only reported; msg.obj is the device id, and a failed cast is
                // caught.
                try {
                    LogUtil.i("DeviceListFragment", "handleMessage MSG_WHAT_UPDATE_DEVICE_INFO failure deviceID: " + ((Integer) msg.obj).intValue());
                    List<Integer> intList = new ArrayList<>();
                    intList.add(((Integer) msg.obj).intValue());
                    JSONObject reportJsonObj = LogCollectManager.createDeviceListLogJsonParse(3, intList, -1);
                    LogCollectManager.submitDeviceListLogInfo(reportJsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (msg.what == 10137) { // LAN search result with device IPs
            LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索");
            // IP update results from IPUpdateThread. Entries without an IP are skipped; every
            // other entry gets an executor job that finds the matching device in the global list.
            final Bundle bundle = msg.getData();
            DeviceScanner.reset();
            if (bundle == null) {
                LogUtil.e("DeviceListFragment", "局域网搜索  bundle == null!!");
                return;
            }
            ArrayList<DeviceInfo> deviceInfoArrayList = bundle.getParcelableArrayList("KEY_IP_UPDATE_LIST");
            if (deviceInfoArrayList != null && deviceInfoArrayList.size() > 0) {
                // One timestamp for the whole batch, used as the online change time of every
                // matched device.
                long nTime = new Date().getTime();
                for (int i = 0; i < deviceInfoArrayList.size(); i++) {
                    final DeviceInfo searchInfo = deviceInfoArrayList.get(i);
                    if (searchInfo != null) {
                        LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索回来的设备ID：" + searchInfo.getnDevID());
                        if (TextUtils.isEmpty(searchInfo.getStrIP())) {
                            LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索回来的设备IP为空");
                            // Only this entry is skipped; later entries in the batch are still
                            // handled.
                            continue;
                        }
                        // Runs on the executor because it writes the database; the UI refresh is
                        // posted back to the handler.
                        V380Application.singleThreadExecutor.execute(() -> {
                            for (int deviceManagerIndex = 0; deviceManagerIndex < DeviceManager.getInstance().getDeviceListSize(); deviceManagerIndex++) {
                                DeviceInfo localInfo = (DeviceInfo) DeviceManager.getInstance().getDeviceList().get(deviceManagerIndex);
                                if (localInfo == null) {
                                    continue;
                                }
                                if (localInfo.getnDevID() == searchInfo.getnDevID()) {
                                    LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索到已有设备：" + localInfo.getnDevID() + ", hashCode=" + localInfo.hashCode());
                                    // A device found on the LAN gets its IP, the batch time and
                                    // online state 101. Its save type becomes SEARCH unless it is
                                    // shared, in LAN pass mode, or has one of the LAN save types.
                                    if (!TextUtils.isEmpty(searchInfo.getStrIP())) {
                                        localInfo.setStrIP(searchInfo.getStrIP());
                                    }
                                    localInfo.setlOnLineStatChaneTime(nTime);
                                    localInfo.setnOnLineStat(101);
                                    if (localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE && localInfo.isLanPassMode() == false && localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && localInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                        localInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_SEARCH);
                                    }
                                    // A non-zero alarm value from the scan is copied and saved
                                    // with the online state; LAN devices store it as a boolean
                                    // that is true for value 2. With 0, only the online state is
                                    // saved.
                                    if (searchInfo.getIsAlarmOn() != 0) {
                                        LogUtil.i("DeviceListFragment", "handleMessage 局域网搜索 searchInfo.getIsAlarmOn() = " + searchInfo.getIsAlarmOn());
                                        localInfo.setIsAlarmOn(searchInfo.getIsAlarmOn());
                                        if (localInfo.isLanPassMode() || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                                || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                            DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(localInfo.getnDevID(), localInfo.getnOnLineStat(), localInfo.getIsAlarmOn() == 2);
                                        } else {
                                            DatabaseManager.UpdateServerInfoStateWithAlarmState(localInfo);
                                        }
                                    } else {
                                        if (localInfo.isLanPassMode() || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                                                || localInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                                            DatabaseManager.updateLanDeviceOnlineStatus(localInfo.getnDevID(), localInfo.getnOnLineStat());
                                        } else {
                                            DatabaseManager.UpdateServerInfoState(localInfo);
                                        }
                                    }
                                    if (binding != null) {
                                        LogUtil.d("DeviceListFragment", "handleMessage localInfo= " + localInfo);
                                        if (mBaseFragmentHandler != null) {
                                            // Refreshes just this device in the selected tab.
                                            mBaseFragmentHandler.post(() -> notifyDeviceListData(2, binding.tlGroup.getSelectedTabPosition(), localInfo));
                                        }
                                    } else {
                                        LogUtil.e("DeviceListFragment", "handleMessage 局域网搜索 binding == null!!");
                                    }
                                }
                            }
                        });
                    }
                }
            }
        } else if (msg.what == 10405) { // device online state update
            // Online state from OnLineStateCheckHelper or the low-power timer. The database write
            // runs on the executor and picks its method by alarm value, LAN mode or save type, and
            // platform; old-platform devices also store canUpdate. The selected tab is refreshed
            // afterwards through the handler.
            final DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
            if (deviceInfo == null) {
                LogUtil.e("DeviceListFragment", "handleMessage 设备在线状态更新 deviceInfo = null!!");
                return;
            }
            V380Application.singleThreadExecutor.execute(() -> {
                if (deviceInfo.getIsAlarmOn() == 0) {
                    if (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                            || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        DatabaseManager.updateLanDeviceOnlineStatus(deviceInfo.getnDevID(), deviceInfo.getnOnLineStat());
                    } else {
                        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            DatabaseManager.UpdateServerInfoState(deviceInfo);
                        } else {
                            DatabaseManager.UpdateServerInfoStateAndCanUpdateInfo(deviceInfo);
                        }
                    }
                } else {
                    if (deviceInfo.isLanPassMode() || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                            || deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(deviceInfo.getnDevID(), deviceInfo.getnOnLineStat(), deviceInfo.getIsAlarmOn() == 2);
                    } else {
                        if (deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            DatabaseManager.UpdateServerInfoStateWithAlarmState(deviceInfo);
                        } else {
                            DatabaseManager.UpdateServerInfoStateWithAlarmStateAndCanUpdateInfo(deviceInfo);
                        }
                    }
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(() -> {
                        if (binding != null) {
                            LogUtil.i("DeviceListFragment", "handleMessage 设备在线状态更新 deviceID: " + deviceInfo.getnDevID() + ", status = " + deviceInfo.getnOnLineStat() + ", isAlarmOn = " + deviceInfo.getIsAlarmOn() + ", canUpdate = " + deviceInfo.isCanUpdateDevice()
                                    + " " + deviceInfo.getListLowPowerDeviceState()
                                    + " " + deviceInfo.getLowPowerElectricity()
                                    + " " + deviceInfo.getLowPowerDeviceChargingTime());
                            notifyDeviceListData(2, binding.tlGroup.getSelectedTabPosition(), deviceInfo);// 刷新设备列表在线状态
                        } else {
                            LogUtil.e("DeviceListFragment", "handleMessage 设备在线状态更新 binding = null!!");
                        }
                    });
                }
            });
        } else if (msg.what == 10406) { // network availability check finished
            if (mCheckNetWorkAvailableCallback != null) {
                // arg1 is the ping exit status, and 0 becomes true.
                mCheckNetWorkAvailableCallback.compareTo(msg.arg1 == 0);
            }
        } else if (msg.what == 10413) { // alarm message flag update
            LogUtil.i("DeviceListFragment", "handleMessage 报警消息红点更新");
            // Alarm red dot: the flag is copied to the matching device of the global list, then
            // every page is told through type 3.
            final DeviceInfo deviceInfo = (DeviceInfo) msg.obj;
            if (deviceInfo == null) {
                LogUtil.e("DeviceListFragment", "handleMessage 报警消息红点更新 deviceInfo == null!!");
                return;
            }
            for (int i = 0; i < DeviceManager.getInstance().getDeviceListSize(); i++) {
                DeviceInfoWithAlarmMessage localInfo = DeviceManager.getInstance().getDeviceList().get(i);
                if (deviceInfo.getnDevID() == localInfo.getnDevID()) {
                    localInfo.setHaveAlarmMessage(deviceInfo.isHaveAlarmMessage());
                    break;
                }
            }
            notifyDeviceListData(3, 0, deviceInfo);
        } else if (msg.what == 10415) { // get weather info without location
            // Location timed out: stop listening and load weather without coordinates.
            // onLocationChanged removes this message when a fix arrives in time.
            if (mLocationManager != null) {
                if (mLocationListener != null) {
                    mLocationManager.removeUpdates(mLocationListener);
                }
            }
            startGetWeatherInfoWithoutLocationInfo();
        } else if (msg.what == 10417) { // low power device state check
            // The low-power interval changed; restarting the timer applies the new period.
            if (mLowPowerDeviceStateCheckHelper == null) {
                mLowPowerDeviceStateCheckHelper = new LowPowerDeviceStateCheckHelper();
            }
            mLowPowerDeviceStateCheckHelper.startTimer();
        } else if (msg.what == 10418) { // MQTT online status
            // MQTT results arrive here and are applied to the current group by the methods below.
            updateMqDeviceOnlineStatus(msg.obj);
        } else if (msg.what == 10420) { // MQTT alarm status
            updateMqDeviceAlarmStatus(msg.obj);
        } else if (msg.what == 10419) { // MQTT power status
            updateMqPowerStatus(msg.arg1, msg.arg2);
        }
    }

    /**
     * obj must be a non-null List of DeviceStatus. A non-empty list maps status 1 to 102 and 0 to
     * 100 on matching devices of the current group; an empty list reads the stored states from the
     * database instead. Each affected device is then refreshed in the selected tab.
     */
    public void updateMqDeviceOnlineStatus(Object obj) {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        List<DeviceStatus> deviceStatusList = (List<DeviceStatus>) obj;
        // 非空：使用传入的设备状态更新当前列表
        if (!deviceStatusList.isEmpty()){
            LogUtil.d("DeviceListFragment", "checkMqttSInfo get Homepage update"+deviceStatusList.toString());
            if (mCurrentGroupDeviceListData != null) {
                for (DeviceInfoWithAlarmMessage deviceData : mCurrentGroupDeviceListData) {
                    for (DeviceStatus deviceStatus : deviceStatusList) {
                        // A device listed twice in deviceStatusList is added and refreshed twice.
                        if (deviceStatus.getDeviceId() == deviceData.getnDevID()) {
                            if (deviceStatus.getnOnlineStat() == 1) {
                                deviceData.setnOnLineStat(102);
                            } else if (deviceStatus.getnOnlineStat() == 0) {
                                deviceData.setnOnLineStat(100);
                            }
                            deviceInfos.add(deviceData);
                        }
                    }
                }
            } else {
                LogUtil.e("DeviceListFragment", "updateMqDeviceOnlineStatus: mCurrentGroupDeviceListData is null");
            }
        // 为空：从数据库读取设备在线状态
        } else {
            LogUtil.d("DeviceListFragment", "checkMqttSInfo change update");
            // onHiddenChanged passes an empty list to take this branch.
            deviceInfos = DatabaseManager.getMqDeviceOnlineStatus();
        }

        for (DeviceInfo deviceInfo : deviceInfos) {
            if (null != deviceInfo) {
                if (null != binding){
                    LogUtil.i("DeviceListFragment","handleMessage mq设备在线状态更新 deviceID: " + deviceInfo.getnDevID() + ", status = " +
                            deviceInfo.getnOnLineStat() + ", isAlarmOn = " + deviceInfo.getIsAlarmOn() + ", canUpdate = " + deviceInfo.isCanUpdateDevice() + " , ListLowPowerDeviceState= " + deviceInfo.getListLowPowerDeviceState());
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceInfo);
                }else {
                    LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 binding = null!!");
                }
            } else {
                LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 deviceInfo = null!!");
            }
        }
    }

    /**
     * Applies MQTT alarm state to the current group and refreshes only devices whose value
     * changed. null re-reads the database for devices with pver 5 or more, the ones
     * OnLineStateCheckHelper skips; otherwise para is one MqttDeviceStatus matched by scid.
     */
    public void updateMqDeviceAlarmStatus(Object para) {
        if (null == mCurrentGroupDeviceListData) {
            return;
        }

        List<DeviceInfo> refreshDevInfos = new ArrayList<>();
        if (null == para) {  // 更新所有
            for (DeviceInfoWithAlarmMessage deviceInfo : mCurrentGroupDeviceListData) {
                if (deviceInfo.getPver() >= 5) {
                    int alarmStatus = DatabaseManager.getDeviceAlarmStatus(deviceInfo.getnDevID());
                    if (deviceInfo.getIsAlarmOn() != alarmStatus) {
                        deviceInfo.setIsAlarmOn(alarmStatus);
                        refreshDevInfos.add(deviceInfo);
                    }
                }
            }
        } else {  // 根据参数更新
            MqttDeviceStatus deviceStatus = (MqttDeviceStatus) para;
            for (DeviceInfoWithAlarmMessage deviceInfo : mCurrentGroupDeviceListData) {
                if (deviceInfo.getnDevID() == deviceStatus.getScid()
                        && deviceInfo.getIsAlarmOn() != deviceStatus.getAlarm()) {
                    deviceInfo.setIsAlarmOn(deviceStatus.getAlarm());
                    refreshDevInfos.add(deviceInfo);
                }
            }
        }
        for (DeviceInfo deviceInfo : refreshDevInfos) {
            if (null != deviceInfo) {
                if (null != binding){
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceInfo);
                }else {
                    LogUtil.e("DeviceListFragment","handleMessage mq设备布撤防状态更新 binding = null!!");
                }
            } else {
                LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 deviceInfo = null!!");
            }
        }
    }

    /**
     * scid 0 refreshes every device's low-power state from the database and then the whole
     * selected tab; any other scid updates that one device of the current group. binding must
     * exist here.
     */
    public void updateMqPowerStatus(int scid, int state) {
        if (mCurrentGroupDeviceListData == null) {
            LogUtil.e("DeviceListFragment", "updateMqPowerStatus: mCurrentGroupDeviceListData is null");
            return;
        }
        LogUtil.d("DeviceListFragment", "updateMqPowerStatus: deviceId = " + scid + " state =" + state);
        if (scid != 0) {
            Iterator<DeviceInfoWithAlarmMessage> iterator = mCurrentGroupDeviceListData.iterator();
            while (iterator.hasNext()) {
                DeviceInfoWithAlarmMessage deviceData = iterator.next();
                if (deviceData.getnDevID() == scid) {
                    deviceData.setListLowPowerDeviceState(state);
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceData);
                    return;
                }
            }
            return;
        }
        List<DeviceInfo> deviceInfos = DatabaseManager.getMqDeviceOnlineStatus();

        for (DeviceInfoWithAlarmMessage deviceData : mCurrentGroupDeviceListData) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceData.getnDevID() == deviceInfo.getnDevID()) {
                    deviceData.setListLowPowerDeviceState(deviceInfo.getListLowPowerDeviceState());
                    break;
                }
            }
        }
        notifyDeviceListData(1,
                binding.tlGroup.getSelectedTabPosition(),null);
    }

    /**
     * Shows the ad a bind response may carry: an image dialog when the event has both png and
     * link, then the bottom banner as type 2 when lower_frame is 20. optString returns an empty
     * string for missing keys, so the emptiness tests cover them.
     */
    public void showUcloudAd(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject event = obj.optJSONObject("event");
        if (event == null) {
            return;
        }
        LogUtil.i("xdt_test_20201001", "event = " + event.toString());
        String png = event.optString("png");
        String link = event.optString("link");
        LogUtil.i("xdt_test_20201001", "png = " + png + ",link = " + link);

        int  nModel= obj.optInt("device_model");
        boolean is4gDevice=GlobalDefines.is4GDevice(nModel);
        LogUtil.i("xdt_test_20220329_2", "is4gDevice = " + is4gDevice
                + ",sIsOversea = " + GlobalConfiguration.sIsOversea+",s4GDeviceIsSupportCloud = "+GlobalDefines.s4GDeviceIsSupportCloud);

        // Domestic builds skip both the dialog and the banner for 4G models when the list response
        // set 4G cloud to 0.
        if (!GlobalConfiguration.sIsOversea && is4gDevice && GlobalDefines.s4GDeviceIsSupportCloud==0){
            return;
        }

        if (!png.isEmpty() && !link.isEmpty()) {
            // Drops the old reference without dismissing it and builds a new dialog.
            if (imageAdDialog != null) {
                imageAdDialog = null;
            }
            imageAdDialog = new ImageAdDialog(mHomePageActivity, png, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When the two configuration flags select it, the link opens in the H5 page.
                    // Otherwise sIgnoreSwitchBackground and refreshCloudServiceType are set and
                    // the link goes to the system browser in a new task.
                    if(GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized){
                        H5PayActivity.sIsBreakCloudService = true;
                        H5PayActivity.actionStart(mHomePageActivity, link, 0);
                    }else {
                        GlobalDefines.sIgnoreSwitchBackground = true;
                        GlobalDefines.refreshCloudServiceType = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    imageAdDialog.dismiss();
                }
            });
            // The nearby-device dialog is closed first so it does not cover the ad.
            mHomePageActivity.dismissSearchNearbyDeviceDialog();
            imageAdDialog.show();
        }
        showBottonUclocdAd(obj.optInt("lower_frame") == 20, 2);
    }

    /**
     * Shows or hides the bottom cloud banner with a slide. Showing changes only a banner that is
     * not yet visible: types 1 and 2 set their own texts and icon, other types keep the previous
     * ones, and a 10138 message hides it after 5000 ms. sBannerType is stored even when the banner
     * is already visible, and onClicked reads it.
     */
    public void showBottonUclocdAd(boolean isShow, int bannerType) {
        if (binding != null) {
            if (binding.clBottomUcloudAd != null) {
                if (isShow) {
                    GlobalDefines.sBannerType = bannerType;
                    if (binding.clBottomUcloudAd.getVisibility() != View.VISIBLE) {
                        switch (bannerType) {
                            case 1:
                                binding.tvTitle.setText(R.string.device_list_botton_ucloud_ad_title_1);
                                binding.tvContent.setText(R.string.device_list_botton_ucloud_ad_content_1);
                                binding.ivLeftIcon.setImageResource(R.drawable.snackbars_icon_exitpreview);
                                break;
                            case 2:
                                binding.tvTitle.setText(R.string.str_ucloud_service);
                                binding.tvContent.setText(R.string.device_list_botton_ucloud_ad_content_2);
                                binding.ivLeftIcon.setImageResource(R.drawable.snackbars_icon_addsuccess);
                                break;
                        }
                        binding.clBottomUcloudAd.setAnimation(AnimationUtils.loadAnimation(mHomePageActivity, R.anim.slide_bottom_in));
                        binding.clBottomUcloudAd.setVisibility(View.VISIBLE);
                        mBaseFragmentHandler.sendEmptyMessageDelayed(10138, 5000);
                    }
                } else {
                    if (binding.clBottomUcloudAd.getVisibility() == View.VISIBLE) {
                        binding.clBottomUcloudAd.setAnimation(AnimationUtils.loadAnimation(mHomePageActivity, R.anim.slide_bottom_out));
                        binding.clBottomUcloudAd.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void startGetUserDeviceListThread(boolean showDialog) {
        LogUtil.d("DeviceListFragment", "startGetUserDeviceListThread");
        LogUtil.d("WIFI_TAG", "109");

        // Any fetch ends the first-load state.
        if (GlobalDefines.sIsFirstLoadUserDeviceList) {
            GlobalDefines.sIsFirstLoadUserDeviceList = false;
        }
        // Without permission to request data, only the MQ check runs. Otherwise the thread id is
        // bumped, which makes older pending threads return, and a dialog is shown whose cancel
        // only dismisses it while the request keeps running.
        if (GlobalDefines.canRequestDataFromNetwork2(mHomePageActivity)) {
            LogUtil.i("DeviceListFragment", "startGetUserDeviceListThread canRequestDataFromNetwork, " + GlobalDefines.sIsFirstLoadUserDeviceList);
            mGetUserDeviceListThreadID++;
            if (showDialog) {
                LogUtil.i("LoadingTAG", "showLoading 06");
                mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        LogUtil.d("LoadingTAG", "showLoading 06 cancel dismiss");
                        mHomePageActivity.dismissLoadingDialog();

                    }
                });
            }
            LogUtil.i("DeviceListFragment", "GetUserDeviceListThread 00");
            // The thread only checks its id and calls startGetUserDeviceList, which is itself
            // asynchronous.
            new GetUserDeviceListThread(mGetUserDeviceListThreadID, this,  showDialog).start();
        } else {
            mHomePageActivity.checkIsNeedMQ();
            LogUtil.i("DeviceListFragment", "startGetUserDeviceListThread !canRequestDataFromNetwork");
        }
    }

    /**
     * Requests the account's device list. Failures run the MQ check and show a network error
     * unless the call was cancelled; a response with a body stops the watchdog and is parsed.
     * Every response ends by closing the refresh header and the loading dialog after a delay.
     */
    public void startGetUserDeviceList(String accessToken, boolean isShowDialog) {
        LogUtil.i("DeviceListFragment", "startGetUserDeviceList " + isShowDialog);
        // Recorded so that the stop methods know a dialog may need closing.
        mIsGetUserDeviceListShowLoading = isShowDialog;
        OkHttpUtil.updateUserDeviceList(mHomePageActivity, accessToken, GlobalConfiguration.sIsOpenInternationalConnect, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                mHomePageActivity.checkIsNeedMQ();

                LogUtil.e("DeviceListFragment", "startGetUserDeviceList onFailure exception: " + e.toString());
                mIsGetUserDeviceListShowLoading = false;

                // Cancelled calls come from stopRefreshDeviceListData or the watchdog and stay
                // silent.
                if (!call.isCanceled()) {
                    handleGetDataFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("DeviceListFragment", "startGetUserDeviceList onResponse");
                mIsGetUserDeviceListShowLoading = false;

                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null){
                         responseData = response.body().string();
                    }
                    LogUtil.i("DeviceListFragment", "startGetUserDeviceList responseData received: " + (responseData != null));
                    // A cancelled call is ignored even when it has a body; an uncancelled empty
                    // body counts as finished for the watchdog and is reported as a failure.
                    if (responseData == null || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            isGetUserDeviceListFinish = true;
                            stopCheckGetUserDeviceListTimer();

                            handleGetDataFailure();
                        }
                    } else {
                        isGetUserDeviceListFinish = true;
                        stopCheckGetUserDeviceListTimer();

                        handleGetDataSuccessful(accessToken, responseData);
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        handleGetDataFailure();
                    }
                }

                //去掉正在刷新的状态
                try {
                    // Blocks this OkHttp callback thread for 2000 ms so the refresh hint stays
                    // visible before the header closes.
                    Thread.sleep(2000);  //延时2秒去掉提示
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (binding  != null && binding.refreshLayout != null){
                            // The header is completed only if it is not already reset.
                            if (binding.refreshLayout.getState() != RefreshLayout.State.RESET) {
                                binding.refreshLayout.refreshComplete();
                            }
                        }

                        //界面未结束时需要释放loading
                        if (mHomePageActivity != null && !mHomePageActivity.isFinishing()) {
                            mHomePageActivity.dismissLoadingDialog();
                        }
                    }
                });
            }

            //对获取设备列表failure的处理
            private void handleGetDataFailure() {
                // Posted to the main thread. On the first load the AI daily report notice gets its
                // chance; then the dialog closes if one was shown, and a network error toast
                // appears.
                LogUtil.e("DeviceListFragment", "handleGetDataFailure");
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "handleGetDataFailure dismiss " + isShowDialog);
                            if (GlobalDefines.sIsFirstLoad) {
                                aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                GlobalDefines.sIsFirstLoad = false;
                            }

                            if (mHomePageActivity != null) {
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }

            //对获取设备列表成功的处理
            private void handleGetDataSuccessful(String accessToken, String responseData) {
                // Parses the list and applies it. Results 0 and 10005 rebuild owned and shared
                // devices; 10007 applies shared devices and cloud replay flags only; other codes
                // show a toast. After any parsed result, the MQ check, batch OTA and IM refresh
                // run.
                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful");

                // Bumps the fetch id so that a fetch thread that has not run yet returns without
                // sending a second request.
                stopGetUserServiceListThread();

                if (mBaseFragmentHandler != null && mHomePageActivity != null) {
                    // The first-load flag is captured and cleared at once, so only this response
                    // shows the first-load notice.
                    boolean isFirstLoad = GlobalDefines.sIsFirstLoad;
                    if (GlobalDefines.sIsFirstLoad) {
                        GlobalDefines.sIsFirstLoad = false;
                    }

                    UserDeivceListJsonParse userDeivceListJsonParse;
                    try {
                        // Gson throws on malformed JSON and returns null for an empty document;
                        // these map to error -1 (with a network toast) and -2.
                        userDeivceListJsonParse = new Gson().fromJson(responseData, UserDeivceListJsonParse.class);
                    } catch (JsonSyntaxException e) {
                        doOnDealWithDataFail(-1);

                        //异常情况下的埋点信息
                        LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(4, new ArrayList<Integer>(), -1));
                        if (isFirstLoad) {
                            aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                        }
                        return;
                    }
                    if (userDeivceListJsonParse == null) {
                        doOnDealWithDataFail(-2);

                        if (isFirstLoad) {
                            aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                        }
                        return;
                    }

                    boolean renewToken;
                    boolean setUsername;
                    int wxMark;

                    renewToken = userDeivceListJsonParse.isRenew_token();
                    setUsername = userDeivceListJsonParse.isSet_username();
                    wxMark = userDeivceListJsonParse.getWx_mark();
                    GlobalDefines.sOpinionSwitch = userDeivceListJsonParse.getOpinion_switch();
                    GlobalDefines.s4GDeviceIsSupportCloud = userDeivceListJsonParse.getServe();
                    GlobalDefines.sUserCloudVersion = userDeivceListJsonParse.getCloud();

                    if (mEditor == null) {
                        SharedPreferences sp = SPUtil.getAppSharePreferences(mHomePageActivity);
                        mEditor = sp.edit();
                    }
                    // Stored for later sessions. The MQTT switch is stored only for values 1 and
                    // 2, so 0 keeps the last stored value.
                    mEditor.putInt("KEY_4G_IS_SUPPORT_CLOUD", GlobalDefines.s4GDeviceIsSupportCloud).apply();
                    mEditor.putInt("KEY_CLOUD_SERVICE_VERSION", GlobalDefines.sUserCloudVersion).apply();
                    int mqttSwitch = userDeivceListJsonParse.getMqtt();
                    if (mqttSwitch == 2 || mqttSwitch == 1) {
                        mEditor.putInt("KEY_MQTT", mqttSwitch).apply();
                    }
                    LogUtil.i("DeviceListFragment", "handleGetDataSuccessful device/list result = " + userDeivceListJsonParse.getResult() + " setUsername = " + setUsername + ", renewToken = " + renewToken + ", wx_mark = " + wxMark + ", GlobalDefines.sOpinionSwitch = " + GlobalDefines.sOpinionSwitch + ", GlobalDefines.s4GDeviceIsSupportCloud = " + GlobalDefines.s4GDeviceIsSupportCloud + ", mqtt = " + mqttSwitch);

                    // The server may ask for a token renewal and for setting a username; the
                    // latter opens account settings on the main thread.
                    if (renewToken) {
                        mHomePageActivity.startRenewUserToken(GlobalDefines.sAccessToken);
                    }

                    if (setUsername) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-1");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }
                                UserAccountSettingActivity.actionStart(mHomePageActivity, false);
                            }
                        });
                    }
                    GlobalDefines.sWeChatMark = wxMark;

                    List<ServiceDeviceInfo> serviceDeviceInfoList = new ArrayList<>();

                    List<Integer> deviceIds = new ArrayList<>();
                    // 10005 also takes the device path, but skips the user id and regid updates
                    // that result 0 makes.
                    if (userDeivceListJsonParse.getResult() == 0 || userDeivceListJsonParse.getResult() == 10005) {
                        if (userDeivceListJsonParse.getResult() == 0) {
                            if (GlobalConfiguration.sIsOpenInternationalConnect) {
                                GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = true;
                            }

                            int userId = userDeivceListJsonParse.getUser_id();
                            LogUtil.i("DeviceListFragment", "device/list result successful\n" +
                                    "userId = " + userId + "\n" +
                                    "sLoginUserId = " + GlobalDefines.sLoginUserId);
                            // A non-zero user id that differs from the cached one replaces it in
                            // memory and in preferences.
                            if (userId != 0 && userId != GlobalDefines.sLoginUserId) {
                                SharedPreferences sp = SPUtil.getAppSharePreferences(mHomePageActivity);
                                sp.edit().putInt("login_user_id", userId).apply();
                                GlobalDefines.sLoginUserId = userId;
                            }
                            SharedPreferences sp  = SPUtil.getAppSharePreferences(mHomePageActivity);
                            sp.edit().putBoolean("KEY_COMMIT_REGID", false).apply();
                        }
                        // The pending-fetch flag is cleared so onResume stops asking for another
                        // fetch.
                        GlobalDefines.sIsGetDeviceListFromService = false;

                        List<UserDeivceListJsonParse.DataBean> dataBeans = userDeivceListJsonParse.getData();
                        if (dataBeans != null) {
                            for (int i = 0; i < dataBeans.size(); i++) {
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful 自己的设备：" + dataBeans.get(i).getDevice_id());
                                // Each owned device becomes a ServiceDeviceInfo with save type
                                // ADD.
                                ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                deviceIds.add(dataBeans.get(i).getDevice_id());

                                serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                serviceDeviceInfo.setDid(dataBeans.get(i).getDevice_id());
                                serviceDeviceInfo.setAccount(dataBeans.get(i).getDevice_account());
                                serviceDeviceInfo.setServiceId(dataBeans.get(i).getService_id());
                                serviceDeviceInfo.setGroupId(dataBeans.get(i).getGroup_id());
                                serviceDeviceInfo.setModelId(dataBeans.get(i).getDevice_model());
                                serviceDeviceInfo.setTlv(dataBeans.get(i).getTlv_type());
                                serviceDeviceInfo.setPlatformType(dataBeans.get(i).getType());
                                serviceDeviceInfo.setModel(dataBeans.get(i).getModel());
                                serviceDeviceInfo.setSubProductId(dataBeans.get(i).getSp_id());
                                serviceDeviceInfo.setpKey(dataBeans.get(i).getPublic_key());

                                int permission = dataBeans.get(i).getPermission();
                                serviceDeviceInfo.setPermission(permission);

                                serviceDeviceInfo.setNickname(dataBeans.get(i).getNickname());

                                serviceDeviceInfo.setAllSort(dataBeans.get(i).getSort());

                                // MQTT fields are copied only when mqsl is present; such devices
                                // are marked as owned by the master account.
                                if (dataBeans.get(i).getMqsl() != null && !dataBeans.get(i).getMqsl().isEmpty()) {
                                    serviceDeviceInfo.setMqsl(dataBeans.get(i).getMqsl());
                                    serviceDeviceInfo.setPver(dataBeans.get(i).getPver());
                                    serviceDeviceInfo.setFrom_user_id(MqttUrlInfo.ACCOUNT_IS_MASTER);
                                    serviceDeviceInfo.setRk(dataBeans.get(i).getRk());
                                }

                                String password = "";
                                // Only old-platform devices carry credentials. Version 2 passwords
                                // are AES-decoded with the device's rand key joined to a fixed
                                // suffix; others are Base64-decoded with NO_WRAP. New-platform
                                // devices get an empty account and password.
                                if (dataBeans.get(i).getType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                    if (dataBeans.get(i).getVer() == 2) {
                                        String serverPass = Aes.decode2(dataBeans.get(i).getDevice_password(), dataBeans.get(i).getRand_key() + "<AES_KEY_SUFFIX>");
                                        password = serverPass;
                                    } else {
                                        if (dataBeans.get(i).getDevice_password() != null) {
                                            // new String decodes the bytes with the platform
                                            // default charset.
                                            password = new String(Base64.decode(dataBeans.get(i).getDevice_password().getBytes(), Base64.NO_WRAP));
                                        }
                                    }
                                } else {
                                    serviceDeviceInfo.setAccount("");
                                }
                                serviceDeviceInfo.setPwd(password);
                                serviceDeviceInfo.setSubDispatch(dataBeans.get(i).getSub_server());
                                serviceDeviceInfo.setP2pIdx(dataBeans.get(i).getP_id());
                                serviceDeviceInfo.setFactoryId(dataBeans.get(i).getF_id());
                                serviceDeviceInfo.setImSwitch(dataBeans.get(i).getIm_off());

                                // A device id found in dataBind gets cloud replay entrance 1,
                                // otherwise 0: with dataBind [10, 20], device 20 gets 1 and device
                                // 30 gets 0.
                                boolean isExistBindDevice = false;
                                if (userDeivceListJsonParse.getDataBind() != null && !userDeivceListJsonParse.getDataBind().isEmpty()) {
                                    List<Integer> bindDeviceIDs = userDeivceListJsonParse.getDataBind();
                                    for (int deviceID : bindDeviceIDs) {
                                        LogUtil.d("DeviceListFragment", "handleGetDataSuccessful bindDeviceID = " + deviceID);
                                        if (deviceID == serviceDeviceInfo.getDid()) {
                                            isExistBindDevice = true;
                                            break;
                                        }
                                    }

                                }
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful isExistBindDevice = " + isExistBindDevice);
                                serviceDeviceInfo.setCloudReplayEntrance(isExistBindDevice ? 1 : 0);

                                serviceDeviceInfoList.add(serviceDeviceInfo);
                            }
                            //埋点信息
                            LogCollectManager.submitDeviceListLogInfo(LogCollectManager.createDeviceListLogJsonParse(4, deviceIds, userDeivceListJsonParse.getResult()));
                        }
                        // Shared devices are parsed by DeviceManager and added with save type
                        // SHARE; entries that do not parse are skipped.
                        if (userDeivceListJsonParse.getData_share() != null) {
                            for (int i = 0; i < userDeivceListJsonParse.getData_share().size(); i++) {
                                DeviceInfo deviceInfo = DeviceManager.getInstance().parseShareDevice(userDeivceListJsonParse.getData_share().get(i));
                                if (deviceInfo != null) {
                                    LogUtil.d("DeviceListFragment", "handleGetDataSuccessful 分享的设备：" + deviceInfo.getnDevID());
                                    ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                    serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_SHARE);
                                    serviceDeviceInfo.setDid(deviceInfo.getnDevID());
                                    serviceDeviceInfo.setPlatformType(deviceInfo.getPlatformType());
                                    serviceDeviceInfo.setAccount(deviceInfo.getStrUsername());
                                    serviceDeviceInfo.setPwd(deviceInfo.getStrPassword());
                                    serviceDeviceInfo.setNickname(deviceInfo.getStrName());
                                    serviceDeviceInfo.setGroupId(deviceInfo.getnGroupId());
                                    serviceDeviceInfo.setModelId(deviceInfo.getDeviceModel());
                                    serviceDeviceInfo.setpKey(deviceInfo.getpKey());

                                    int permission = deviceInfo.getPermission();
                                    serviceDeviceInfo.setPermission(permission);

                                    serviceDeviceInfo.setModel(deviceInfo.getModel());
                                    serviceDeviceInfo.setShareId(deviceInfo.getShareId());
                                    serviceDeviceInfo.setFormUser(deviceInfo.getFromUsername());

                                    serviceDeviceInfo.setSubDispatch(deviceInfo.getSubDispatch());
                                    serviceDeviceInfo.setP2pIdx(deviceInfo.getP2pIdx());
                                    serviceDeviceInfo.setAllSort(deviceInfo.getAllSort());

                                    if (deviceInfo.getMqsl() != null && !deviceInfo.getMqsl().isEmpty()) {
                                        serviceDeviceInfo.setMqsl(deviceInfo.getMqsl());
                                        serviceDeviceInfo.setPver(deviceInfo.getPver());
                                        serviceDeviceInfo.setFrom_user_id(deviceInfo.getFrom_user_id());
                                        serviceDeviceInfo.setRk(deviceInfo.getRK());
                                    }
                                    serviceDeviceInfoList.add(serviceDeviceInfo);
                                }
                            }
                        }

                        // Passes the combined list to the activity with false. The main thread
                        // then closes the dialog, sets sUpdateImmediately so showAppropriateView
                        // re-registers push, and reloads the list from the database.
                        mHomePageActivity.refreshUserDeviceFormService(false, serviceDeviceInfoList);
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-2");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                LogUtil.i("PushTest", "handleMessage 服务器拉数据后handle updateListDataAndUI");
                                GlobalDefines.sUpdateImmediately = true;


                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }
                                updateListDataAndUI(false);
                                LogUtil.i("LYQ_TEST", "updateListDataAndUI_3");
                            }
                        });
                        // The response also carries two IM switches, which are passed on to
                        // ImManager.
                        int imNoDevSwitch = userDeivceListJsonParse.getN_off();
                        int imOldPlatformDevSwitch = userDeivceListJsonParse.getO_off();
                        LogUtil.i("DeviceListFragment", "handleGetDataSuccessful imNoDevSwitch=" + imNoDevSwitch + (",imOldPlatformDevSwitch=") + imOldPlatformDevSwitch);
                        ImManager.getInstance(mAttachActivity).setImSwitch(imNoDevSwitch, imOldPlatformDevSwitch);
                    } else if (userDeivceListJsonParse.getResult() == 10007) {
                        // 10007 rebuilds only shared devices; owned devices stay as stored and get
                        // their cloud replay entrance from dataBind.
                        if (userDeivceListJsonParse.getData_share() != null) {
                            for (int i = 0; i < userDeivceListJsonParse.getData_share().size(); i++) {
                                DeviceInfo deviceInfo = DeviceManager.getInstance().parseShareDevice(userDeivceListJsonParse.getData_share().get(i));
                                LogUtil.d("DeviceListFragment", "handleGetDataSuccessful: share deviceInfo=" + deviceInfo);
                                if (deviceInfo != null) {
                                    ServiceDeviceInfo serviceDeviceInfo = new ServiceDeviceInfo();

                                    serviceDeviceInfo.setSaveType(Defines.SERVER_SAVE_TYPE_SHARE);
                                    serviceDeviceInfo.setDid(deviceInfo.getnDevID());
                                    serviceDeviceInfo.setPlatformType(deviceInfo.getPlatformType());
                                    serviceDeviceInfo.setAccount(deviceInfo.getStrUsername());
                                    serviceDeviceInfo.setPwd(deviceInfo.getStrPassword());
                                    serviceDeviceInfo.setNickname(deviceInfo.getStrName());
                                    serviceDeviceInfo.setGroupId(deviceInfo.getnGroupId());
                                    serviceDeviceInfo.setModelId(deviceInfo.getDeviceModel());
                                    serviceDeviceInfo.setpKey(deviceInfo.getpKey());
                                    serviceDeviceInfo.setPermission(deviceInfo.getPermission());
                                    serviceDeviceInfo.setModel(deviceInfo.getModel());
                                    serviceDeviceInfo.setShareId(deviceInfo.getShareId());
                                    serviceDeviceInfo.setFormUser(deviceInfo.getFromUsername());
                                    serviceDeviceInfo.setSubDispatch(deviceInfo.getSubDispatch());
                                    serviceDeviceInfo.setP2pIdx(deviceInfo.getP2pIdx());
                                    serviceDeviceInfo.setAllSort(deviceInfo.getAllSort());

                                    if (deviceInfo.getMqsl() != null && !deviceInfo.getMqsl().isEmpty()) {
                                        serviceDeviceInfo.setMqsl(deviceInfo.getMqsl());
                                        serviceDeviceInfo.setPver(deviceInfo.getPver());
                                        serviceDeviceInfo.setFrom_user_id(deviceInfo.getFrom_user_id());
                                        serviceDeviceInfo.setRk(deviceInfo.getRK());
                                    }
                                    serviceDeviceInfoList.add(serviceDeviceInfo);
                                }
                            }
                        }

                        //更新设备的云回放入口
                        if (userDeivceListJsonParse.getDataBind() != null) {
                            // With a dataBind list, each listed id gets entrance 1; without one,
                            // devices already marked 1 are written again with 1.
                            for (Integer bindDeviceID : userDeivceListJsonParse.getDataBind()) {
                                int deviceID = bindDeviceID;
                                DeviceManager.getInstance().updateDeviceCloudReplayEntrance(deviceID, 1);
                            }
                        } else if (!DeviceManager.getInstance().isDeviceListEmpty()) {
                            for (DeviceInfoWithAlarmMessage deviceInfo : DeviceManager.getInstance().getDeviceList()) {
                                if (deviceInfo != null && deviceInfo.getCloudReplayEntrance() == 1) {
                                    int deviceID = deviceInfo.getnDevID();
                                    LogUtil.i("DeviceListFragment", "update cloud replay entrance deviceID = " + deviceID);
                                    DeviceManager.getInstance().updateDeviceCloudReplayEntrance(deviceID, 1);
                                }
                            }
                        }

                        // Passes true here, unlike the 0/10005 path. The main thread then reloads
                        // the list, clears the fetch flag and shows a toast that the list is
                        // current.
                        mHomePageActivity.refreshUserDeviceFormService(true, serviceDeviceInfoList);
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-4");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }
                                updateListDataAndUI(false);
                                GlobalDefines.sIsGetDeviceListFromService = false;
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_lastest_list), Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        // Other result codes only close the dialog and show a toast; 401 starts a
                        // token renewal with the token used for this request.
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.i("LoadingTAG", "handleGetDataSuccessful dismiss-3");
                                if (isShowDialog) {
                                    mHomePageActivity.dismissLoadingDialog();
                                }

                                if (isFirstLoad) {
                                    aiAlarmNoticeFloatViewManager.tryToShowAiDailyReportNoticeFloatView();
                                }

                                switch (userDeivceListJsonParse.getResult()) {
                                    case 500:
                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                                        break;
                                    case 401:
                                        LogUtil.i("REFRESH_TOKEN", "DeviceListFragment device/list 401 isOnRenewToken = " + mHomePageActivity.isOnRenewToken);

                                        mHomePageActivity.startRenewUserToken(accessToken);
                                        break;
                                    case 10007:
                                        GlobalDefines.sIsGetDeviceListFromService = false;

                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_lastest_list), Toast.LENGTH_SHORT);
                                        reStartOnlineStateCheck();
                                        break;
                                    case 10005:
                                        GlobalDefines.sIsGetDeviceListFromService = false;
                                        break;
                                    default:
                                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_get_device_list_error), Toast.LENGTH_SHORT);
                                        break;
                                }
                            }
                        });
                    }
                    // Runs for every parsed result: the MQ check, a batch OTA check when none is
                    // in progress, and an IM refresh.
                    mHomePageActivity.checkIsNeedMQ();

                    if (!mHomePageActivity.isRequestingOta) {
                        mHomePageActivity.batchCheckDeviceOTA();
                    }
                    mHomePageActivity.refreshIm();
                }
            }

            // Only -1 shows a toast; -2 just closes the dialog.
            private void doOnDealWithDataFail(int errorCode) {
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.i("LoadingTAG", "doOnDealWithDataFail dismiss");
                        if (isShowDialog) {
                            mHomePageActivity.dismissLoadingDialog();
                        }
                        switch (errorCode) {
                            case -1:
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the request directly, without a fetch thread or id check; the dialog's cancel only
     * logs, so the request goes on.
     */
    public void startRefreshDeviceListData(final boolean isShowDialog) {
        LogUtil.d("DeviceListFragment", "startRefreshDeviceListData");
        if (isShowDialog) {
            mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    LogUtil.d("DeviceListFragment", "startRefreshDeviceListData cancel");
                }
            });
        }

        startGetUserDeviceList(GlobalDefines.sAccessToken, isShowDialog);
    }

    /**
     * Cancels the in-flight request. Its callbacks see isCanceled and stay silent, so the loading
     * dialog is closed here instead.
     */
    public void stopRefreshDeviceListData() {
        OkHttpUtil.cancelUpdateUserDeviceList();

        if (mIsGetUserDeviceListShowLoading) {
            mIsGetUserDeviceListShowLoading = false;
            if (mHomePageActivity != null) {
                mHomePageActivity.dismissLoadingDialog();
            }
        }
    }

    /**
     * Makes any fetch thread that has not run yet return early and closes the dialog; a request
     * already sent is not cancelled.
     */
    public void stopGetUserServiceListThread() {
        mGetUserDeviceListThreadID++;

        if (mIsGetUserDeviceListShowLoading) {
            mIsGetUserDeviceListShowLoading = false;
            if (mHomePageActivity != null) {
                mHomePageActivity.dismissLoadingDialog();
            }
        }
    }

    public void stopCheckGetUserDeviceListTimer() {
        // With no timer, the call on null throws and is swallowed, so calling this then changes
        // nothing.
        try {
            LogUtil.i("DeviceListFragment", "stopCheckGetUserDeviceListTimer: ");
            mCheckGetUserDeviceListTimer.cancel();
            mCheckGetUserDeviceListTimer = null;
        } catch (Exception e) {
        }
    }

    /**
     * One-shot watchdog. After 4000 ms without a finished response it cancels the call, then
     * either restarts the fetch with the first-load flag set or, once the retries are used up,
     * gives up and shows a network error toast if this was the first load.
     */
    public void startCheckGetUserDeviceListTimer(final boolean isShowDialog) {
        LogUtil.i("DeviceListFragment", "startCheckGetUserDeviceListTimer: isShowDialog=" + isShowDialog);
        stopCheckGetUserDeviceListTimer();

        mCheckGetUserDeviceListTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (mHomePageActivity != null) {
                    if (!isGetUserDeviceListFinish) {
                        // 设备列表未及时返回时取消当前请求并重试
                        mHomePageActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reGetUserDeviceListCount--;
                                LogUtil.i("DeviceListFragment", "startCheckGetUserDeviceListTimer: reGetUserDeviceListCount = " + reGetUserDeviceListCount);
                                if (mGetUseListCall != null) {
                                    mGetUseListCall.cancel();
                                }
                                if (reGetUserDeviceListCount < 0) {
                                    LogUtil.e("DeviceListFragment", "startCheckGetUserDeviceListTimer reGetUserDeviceListCount < 0");
                                    if (mBaseFragmentHandler != null && GlobalDefines.sIsFirstLoad) {
                                        GlobalDefines.sIsFirstLoad = false;
                                        mBaseFragmentHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (mHomePageActivity != null) {
                                                    mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    GlobalDefines.sIsFirstLoadUserDeviceList = true;
                                    LogUtil.e("DeviceListFragment", "startGetUserDeviceListThread 01");
                                    startGetUserDeviceListThread(isShowDialog);
                                }
                            }
                        });
                    }
                }
            }
        };
        // schedule with a single delay runs the task once; a new call cancels any pending one
        // first.
        mCheckGetUserDeviceListTimer.schedule(task, 4000);
    }

    /**
     * Commits one local device to the account. The response goes to handleMessage as 10403 with UI
     * update on; failures send 10403 with arg1 10001 and the device id.
     */
    public void startCommitUserDeviceList(final int deviceID, final String userName, final String password, final String nickName, final int groupID) {
        LogUtil.d("WIFI_TAG", "110");
        if (!GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            return;
        }

        LogUtil.i("DeviceListFragment", "startCommitUserDeviceList deviceID: " + deviceID + "\nuserName: " + userName + "\nnickName: " + nickName + "\ngroupID: " + groupID);
        // 支持使用Google结算
        int sd = 0;
        // sd is 1 only in overseas builds where store billing is available.
        if (GlobalConfiguration.sIsOversea) {
            sd = mHomePageActivity.isGooglePlayBillingAvailable() ? 1 : 0;
        }

        OkHttpUtil.commitUserDeviceList(mHomePageActivity, deviceID, userName, password, nickName, groupID, sd, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("DeviceListFragment", "startCommitUserDeviceList onFailure exception: " + e.toString());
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

                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("DeviceListFragment", "startCommitUserDeviceList onResponse responseData: " + responseData);
                        Bundle bundle = new Bundle();
                        bundle.putString("msgData", responseData);
                        bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", deviceID);
                        bundle.putBoolean("KEY_UPDATE_DEVICE_LIST_UI", true);
                        sendMsgWithBundle(10403, 10000, 0, bundle);
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10403, 10001, errorCode, deviceID);
            }
        });
    }

    private void stopCommitUserDeviceList() {
        OkHttpUtil.cancelCommitUserDeviceList();
    }

    /**
     * Removes new-platform devices from the given list in place, then binds the rest on a new
     * thread. The manual index advances only when nothing was removed, so [A old, B new, C new, D
     * old] becomes [A, D]. The caller's list is changed, which is why addLanDevice passes a copy.
     */
    public void startBindDeviceListToServiceThread(ArrayList<DeviceInfo> deviceInfoArrayList) {
        LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread");
        mBindDeviceListToServiceThreadID++;
        if (deviceInfoArrayList != null) {
            int i = 0;
            while (i < deviceInfoArrayList.size()) {
                if (deviceInfoArrayList.get(i).getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    deviceInfoArrayList.remove(i);
                } else {
                    i++;
                }
            }
        }
        new BindDeviceListToServiceThread(deviceInfoArrayList, mBindDeviceListToServiceThreadID, this).start();
    }

    private void stopBindDeviceListToServiceThread() {
        // Bumping the id makes a thread that has not yet run return at its id check.
        mBindDeviceListToServiceThreadID++;
    }

    /**
     * Pushes unsynced local devices to the server: code 1 commits old-platform devices, and code 2
     * starts an update thread. Shared devices are skipped, and a copy is walked from the end. The
     * global flag is set during the loop and cleared at its end, while the requests finish later.
     */
    public void SynchronizeDeviceFormLocalData() {
        LogUtil.i("DeviceListFragment", "deviceListFragment SynchronizeDeviceFormLocalData begin");
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = true;
        LogUtil.d("WIFI_TAG", "111");
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            List<DeviceInfo> tempDeviceInfoArrayList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            DeviceInfo deviceInfo;
            for (int i = tempDeviceInfoArrayList.size() - 1; i >= 0; i--) {
                deviceInfo = tempDeviceInfoArrayList.get(i);
                if (deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    //数据同步状态：1：提交本地设备数据到服务端 2：更新设备数据
                    int synchronziedCode = DeviceManager.getInstance().getSynchronizedCode(deviceInfo.getnDevID());
                    LogUtil.i("test_xhm", "SynchronizeDeviceFormLocalData deviceID = " + deviceInfo.getnDevID() + "synchronziedCode = " + synchronziedCode);
                    if (synchronziedCode == 1) {
                        if (deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            startCommitUserDeviceList(deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword(),
                                    deviceInfo.getStrName(), deviceInfo.getnGroupId());
                        }
                    } else if (synchronziedCode == 2) {
                        // The current id is reused without bumping it, so these threads pass their
                        // id check and several can run side by side.
                        new UpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(), deviceInfo.getPlatformType(), deviceInfo.getStrPassword(),
                                deviceInfo.getStrName(), deviceInfo.getDeviceModel(), mUpdateDeviceThreadID, deviceInfo.getnGroupId(), this).start();
                    }
                }
            }
        }
        LogUtil.i("DeviceListFragment", "deviceListFragment SynchronizeDeviceFormLocalData finish");
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
    }

    /**
     * Bumps the id so that only the newest update thread acts; its fourth argument goes into the
     * thread's password field.
     */
    public void startUpdateDeviceThread(String userName, int deviceId, int devicePlatfromType, String userId, String devName, int deviceModel, int groupId) {
        mUpdateDeviceThreadID++;
        new UpdateDeviceThread(userName, deviceId, devicePlatfromType, userId, devName,
                deviceModel, mUpdateDeviceThreadID, groupId, this).start();
    }

    private void stopUpdateDeviceThread() {
        mUpdateDeviceThreadID++;
    }

    /**
     * Shows a stored text ad on every resume until it is confirmed. Confirm clears
     * AD_MESSAGE_SHOW; cancel leaves it for next time.
     */
    private void showMessageAd() {
        final SharedPreferences sharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
        boolean showMessageAd = sharePreferences.getBoolean("AD_MESSAGE_SHOW", false);
        if (showMessageAd) {
            String title = sharePreferences.getString("AD_MESSAGE_TITLE", "");
            String content = sharePreferences.getString("AD_MESSAGE_CONTENT", "");
            mHomePageActivity.showConfirmAndCancelDialog(true, true,
                    false, title, content, false,
                    new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            SPUtil.getAppSharePreferences(mHomePageActivity).edit().putBoolean("AD_MESSAGE_SHOW", false).apply();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    });
        }
    }

    /**
     * Shows the banner pager when AD_LIST_SHOW is set, or hides it; errors are only logged.
     */
    private void showBottomBannerAd(boolean show) {
        try {
            LogUtil.i("AdsInfoService", "showBottomBannerAd show = " + show);
            if (show) {
                SharedPreferences sharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
                boolean showListAd = sharePreferences.getBoolean("AD_LIST_SHOW", false);
                LogUtil.i("AdsInfoService", "showBottomBannerAd showListAd = " + showListAd);
                if (showListAd) {
                    LogUtil.i("AdsInfoService", "showBottomBannerAd file.exists()");
                    binding.flDeviceListAdContainer.setVisibility(View.VISIBLE);
                    initViewPage(sharePreferences);
                }
            } else {
                binding.flDeviceListAdContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("AdsInfoService", "showBottomBannerAd catch exception: " + e.toString());
        }
    }

    /**
     * Builds the banner pager once from the JSON array of image paths in AD_LIST_FILE_PATH_LIST.
     * Up to three indicators are kept: one image removes the second and third, two images remove
     * the third. A parse error or an image load failure hides the container and sets isError.
     */
    private void initViewPage(SharedPreferences sharePreferences) {
        LogUtil.i("AdsInfoService", "initViewPage isInit = " + isInit + "\nisError = " + isError);
        if (isInit) {
            if (isError) {
                binding.flDeviceListAdContainer.setVisibility(View.GONE);
            }
            return;
        }
        isInit = true;
        isError = false;
        String filePathList = sharePreferences.getString("AD_LIST_FILE_PATH_LIST", "");
        try {
            final ArrayList<String> filePaths = new ArrayList<>();

            JSONArray jsonArray = new JSONArray(filePathList);
            for (int i = 0; i < jsonArray.length(); i++) {
                filePaths.add(jsonArray.opt(i).toString());
            }
            LogUtil.i("AdsInfoService", "initViewPage filePaths.toString() = " + filePaths.toString());

            adItemAmount = filePaths.size();
            binding.viewpagerLayout.setPageTransformer(false, new ScaleTransformer());
            // Delay between pages in seconds, 5 when none is stored.
            binding.viewpagerLayout.setDelayedTimeSecond(sharePreferences.getInt("AD_LIST_SHOW_DURATION", 5));
            binding.viewpagerLayout.setOffscreenPageLimit(adItemAmount);

            mViewpageIndicatorList = new ArrayList<ImageView>();
            mViewpageIndicatorList.add(binding.ivViewpageIndicator1);
            mViewpageIndicatorList.add(binding.ivViewpageIndicator2);
            mViewpageIndicatorList.add(binding.ivViewpageIndicator3);
            if (adItemAmount == 1) {
                binding.ivViewpageIndicator2.setVisibility(View.GONE);
                binding.ivViewpageIndicator3.setVisibility(View.GONE);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator2);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator3);
            } else if (adItemAmount == 2) {
                binding.ivViewpageIndicator3.setVisibility(View.GONE);
                mViewpageIndicatorList.remove(binding.ivViewpageIndicator3);
            }

            PagerAdapter mainPagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    if (filePaths != null) {
                        return filePaths.size();
                    } else {
                        return 0;
                    }
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }

                @Override
                public Object instantiateItem(ViewGroup container, final int position) {
                    if (filePaths != null && binding.viewpagerLayout != null) {
                        View convertView = LayoutInflater.from(mHomePageActivity).inflate(R.layout.item_device_list_ad, null);
                        CustomRoundAngleImageView iv = convertView.findViewById(R.id.iv_viewpage_background);

                        RequestOptions options = new RequestOptions();
                        options.disallowHardwareConfig();
                        options.format(DecodeFormat.PREFER_ARGB_8888);
                        options.dontAnimate();
                        options.diskCacheStrategy(DiskCacheStrategy.NONE);
                        Glide.with(mHomePageActivity).load(new File(filePaths.get(position))).apply(options)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        LogUtil.e("AdsInfoService", "initViewPage onLoadFailed exception: " + e.toString());
                                        binding.flDeviceListAdContainer.setVisibility(View.GONE);
                                        isError = true;
                                        // A failed image load also resets the stored KEY_AD_VER_ID
                                        // to 0.
                                        SPUtil.getAppSharePreferences(mHomePageActivity).edit().putInt("KEY_AD_VER_ID", 0).apply();
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        LogUtil.i("AdsInfoService", "initViewPage onResourceReady");
                                        return false;
                                    }
                                }).into(iv);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAdContent(position);
                            }
                        });

                        container.addView(convertView);
                        return convertView;
                    } else {
                        // Returns the Integer 0 when the views are gone, which isViewFromObject
                        // never matches.
                        return 0;
                    }
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (filePaths != null && binding.viewpagerLayout != null) {
                        container.removeView((View) object);
                    }
                }
            };

            binding.viewpagerLayout.setAdapter(mainPagerAdapter);
            // Starts at a large index and jumps back to 29999999 when the last real page is
            // selected.
            binding.viewpagerLayout.setCurrentItem(30000000);
            binding.viewpagerLayout.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (position == adItemAmount - 1) {
                        binding.viewpagerLayout.setCurrentItem(30000000 - 1);
                    }

                    // The indicator index is position modulo min(count, 3): with five images,
                    // position 4 lights indicator 1.
                    int mCurIndex = adItemAmount;
                    if (adItemAmount > 3) {
                        mCurIndex = 3;
                    }
                    for (int i = 0; i < mViewpageIndicatorList.size(); i++) {
                        if (position % mCurIndex == i) {
                            mViewpageIndicatorList.get(i).setBackground(mHomePageActivity.getResources().getDrawable(R.drawable.shape_ucloud_indicator_select));
                        } else {
                            mViewpageIndicatorList.get(i).setBackground(mHomePageActivity.getResources().getDrawable(R.drawable.shape_ucloud_indicator_unselect));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            isError = true;
            binding.flDeviceListAdContainer.setVisibility(View.GONE);
            LogUtil.i("AdsInfoService", "initViewPage 异常了 = " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Opens the target of banner i from two JSON arrays stored in parallel, one of links and one
     * of types. Types 10 and 40 open the link in AdWebActivity, 20 and 30 go to cloud storage
     * purchase, 50 goes to the AI banner flow, and other types do nothing. Bad JSON, a missing
     * index or a non-numeric type is caught and ignored.
     */
    public void showAdContent(int i) {
        SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mHomePageActivity);
        String cloud_jump_link_list = appSharePreferences.getString("AD_LIST_JUMP_LINK_LIST", "");
        String cloud_jump_link_type_list = appSharePreferences.getString("AD_LIST_JUMP_TYPE_LIST", "");
        List<String> cloudLinkList = new ArrayList<>();
        List<String> cloudLinkTypeList = new ArrayList<>();
        String jumpLink;
        try {
            JSONArray jsonArray_yun_jump_link = new JSONArray(cloud_jump_link_list);
            for (int _i = 0; _i < jsonArray_yun_jump_link.length(); _i++) {
                cloudLinkList.add(jsonArray_yun_jump_link.opt(_i).toString());
            }
            jumpLink = cloudLinkList.get(i);

            JSONArray jsonArray_yun_jump_link_type = new JSONArray(cloud_jump_link_type_list);
            for (int _i = 0; _i < jsonArray_yun_jump_link_type.length(); _i++) {
                cloudLinkTypeList.add(jsonArray_yun_jump_link_type.opt(_i).toString());
            }
            String jumpLinkType = cloudLinkTypeList.get(i);
            LogUtil.i("xdt_test_20200723", "jumpType = " + jumpLinkType + ",jumpLink = " + jumpLink);
            switch (Integer.valueOf(jumpLinkType)) {
                case 10:
                    if (jumpLink != null && jumpLink.length() > 0) {
                        AdWebActivity.actionStart(mHomePageActivity, jumpLink);
                    }
                    break;
                case 40:
                    if (jumpLink != null && jumpLink.length() > 0) {
                        AdWebActivity.actionStart(mHomePageActivity, jumpLink);
                    }
                    break;
                case 20:
                case 30:
                    GlobalDefines.sFromEnter = 1;
                    LogUtil.i("CloudClicked", "点击设备列表轮播广告" + " sFromEnter = " + GlobalDefines.sFromEnter);
                    if (GlobalDefines.isSupportNewCloudStorage()) {
                        mHomePageActivity.goToNewCloudStoragePurchasePage(mHomePageActivity, 0);
                    } else {
                        // Older cloud storage: restarts the home page on tab 1 with
                        // isChangeFragment set.
                        Intent intent = new Intent(mHomePageActivity, HomePageActivity.class);
                        GlobalDefines.isChangeFragment = true;
                        intent.putExtra("show_index", 1);
                        startActivity(intent);
                    }
                    break;
                case 50:
                    clickAIBanner(jumpLink);
                    break;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the AI page URL with app, language, theme and type parameters. Devices the user owns
     * (not shared) are offered in a selection dialog whose confirm requests an H5 pay link for the
     * chosen device; with no such devices, the built URL opens directly.
     */
    private void clickAIBanner(String jumpLink) {
        if (jumpLink != null && jumpLink.length() > 0) {
            String aiLink = jumpLink
                    + "?from_app=" + GlobalDefines.APP_TYPE
                    + "&language=" + OkHttpUtil.getLanguage(mAttachActivity)
                    + "&prefers=" + OkHttpUtil.getDarkModeStatusString(mAttachActivity)
                    + "&type=summary";
            List<DeviceInfoWithAlarmMessage> hasCloudServiceDeviceList = new ArrayList<>();
            List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
            for (int i = 0; i < deviceList.size(); i++) {
                // 排除分享设备
                if (deviceList.get(i).getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    hasCloudServiceDeviceList.add(deviceList.get(i));
                }
            }
            if (!hasCloudServiceDeviceList.isEmpty()) {
                if (null == mSelectDeviceDialog) {
                    mSelectDeviceDialog = new CommonSelectDeviceDialog(mHomePageActivity);
                }
                mSelectDeviceDialog.setDeviceInfoList(hasCloudServiceDeviceList);
                mSelectDeviceDialog.setOnBtnClickListener(new CommonSelectDeviceDialog.OnBtnClickListener() {

                    @Override
                    public void onClickCancel(Dialog dialog) {

                    }

                    @Override
                    public void onClickConfirm(Dialog dialog, DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage, int position) {
                        if (mHomePageActivity.isFinishing()) {
                            LogUtil.w("DeviceListFragment", "mSelectDeviceDialog onClickConfirm mHomePageActivity isFinishing!");
                            return;
                        }
                        GlobalDefines.sFromEnter = 20;
                        mHomePageActivity.startGetH5PayLinkAi(deviceInfoWithAlarmMessage);
                    }
                });
                mSelectDeviceDialog.show();
            } else {
                AdWebActivity.actionStart(mHomePageActivity, aiLink);
            }
        }
    }

    /**
     * Old-platform devices only: sends share info in sAPPMode 1 when network requests are allowed.
     * The 10404 handler passes username, password and nickname as mobile, cc and lastTime. The
     * response is only logged.
     */
    private void authorizedShareUpdateInfo(int cameraId, int platformType, String mobile, String cc, String lastTime) {
        if (platformType >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
            return;
        }
        LogUtil.d("WIFI_TAG", "112");
        if (GlobalDefines.sAPPMode == 1 && GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.updateShareInfo(cameraId,  mobile, cc, lastTime, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("DeviceListFragment", "updateShareInfo onFailure exception: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (null != responseData) {
                            LogUtil.i("DeviceListFragment", "updateShareInfo onResponse responseData: " + responseData);
                        }
                    } else {
                        response.close();
                    }
                }
            });
        }
    }

    /**
     * Sends the scanned PC login code; the response is only logged, and without network a toast is
     * shown.
     */
    private void allowPCLogin(String cc) {
        LogUtil.d("WIFI_TAG", "113");
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.PCLogin(cc, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.i("DeviceListFragment", "PCLogin onFailure exception: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (null != responseData) {
                            LogUtil.i("DeviceListFragment", "PCLogin onResponse responseData: " + responseData);
                        }
                    } else {
                        response.close();
                    }
                }
            });
        } else {
            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), 0);
        }
    }

    /**
     * New-platform builds in sAPPMode 0 cannot add devices: every activity is finished and the
     * user is sent to login. Otherwise the camera permission check opens the scanner.
     */
    public void checkAccountLoginStatus() {
        if (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.sAPPMode == 0) {
            mHomePageActivity.showToast(R.string.pls_login_account_first_before_add_device);
            ActivityManager.getActivityManager().finishAllActivity();
            LoginActivity.actionStart(mHomePageActivity);
        } else {
            checkPermissionCamera();
        }
    }

    /**
     * 检查扫码权限后打开扫码页面
     */
    @AfterPermissionGranted(108)
    private void checkPermissionCamera() {
        // EasyPermissions calls this method again when permission request 108 is granted. BLE
        // search stops before the scanner opens with request code 2.
        if (checkPermissionForScanDeviceQRCode(mHomePageActivity)) {
            if (mHomePageActivity != null) {
                mHomePageActivity.stopBLEDeviceSearch();
            }
            Intent intentScan = new Intent(mHomePageActivity, CaptureActivity.class);
            intentScan.putExtra("KEY_SCANNER_TYPE", 0);
            startActivityForResult(intentScan, 2);
        }
    }

    /**
     * 扫一扫添加设备
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles scanner results for request code 2. Result 1008 and a null intent are ignored;
        // RESULT_OK opens the add device flow; other result codes choose PC login, cloud disk
        // purchase, exchange, repeater or low-power Wi-Fi add, or a toast for an unknown code.
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i("DeviceListFragment", "onActivityResult requestCode:" + requestCode + ",resultCode : " + resultCode + ",data : " + data);
        if (requestCode == 2 && resultCode == 1008) {
            return;
        } else if (requestCode == 2 && data != null) {
            String qrCode = data.getStringExtra("KEY_QR_CODE");
            LogUtil.i("DeviceListFragment", "onActivityResult: key = " + qrCode);
            if (resultCode != Activity.RESULT_OK) {
                switch (resultCode) {
                    case 1001:
                        LogUtil.d("WIFI_TAG", "114");
                        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
                            // PC login needs sAPPMode 1 and network; the scanned code is sent only
                            // after the dialog is confirmed.
                            if (GlobalDefines.sAPPMode == 1) {
                                PCLoginQRCodeDialog pcLoginQRCodeDialog = new PCLoginQRCodeDialog();
                                pcLoginQRCodeDialog.show(mHomePageActivity.getSupportFragmentManager(), "PCLoginQRCodeDialog");
                                pcLoginQRCodeDialog.setLoginClickListener(new PCLoginQRCodeDialog.OnPCLoginClickListener() {
                                    @Override
                                    public void onConfirm() {
                                        allowPCLogin(qrCode);
                                    }
                                });
                            } else {
                                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_not_login_toast), 0);
                            }
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_no_network), 0);
                        }
                        break;
                    case 1002:
                    case 1003:
                        H5PayActivity.startGetH5PayLink("new-disk", mHomePageActivity);
                        break;
                    case 1004:
                        String codeType = data.getStringExtra("KEY_QR_CODE_TYPE");
                        int exchangeDeviceId = data.getIntExtra("KEY_EXCHANGE_DEVICE_ID", 0);
                        int scannerType = data.getIntExtra("KEY_SCANNER_TYPE", 0);
                        LogUtil.i("exchange_code_tag", "DeviceListFragment codeType = " + codeType + ", deviceId = " + exchangeDeviceId + ", scannerType = " + scannerType);
                        UCloudExchangeActivity2.actionStart(mHomePageActivity, qrCode, codeType, exchangeDeviceId, scannerType, true);
                        break;
                    case 1005:
                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_not_login_toast), 0);
                        break;
                    case 1006:
                        AddDeviceActivity.actionStart(mHomePageActivity, AddDeviceActivity.ConfigType.REPEATER, qrCode);
                        break;
                    case 1007:
                        DeviceQR deviceQR = (DeviceQR) data.getSerializableExtra("KEY_DEVICE_QR");
                        // Only a low-power Wi-Fi QR opens the add flow; any other or missing QR
                        // object is reported as unknown.
                        if (deviceQR != null && deviceQR.isWiFiLowPower()) {
                            AddDeviceActivity.actionStart(mHomePageActivity,
                                    AddDeviceActivity.ConfigType.OTHER, deviceQR);
                        } else {
                            mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_qr_code_unknown), 0);
                        }
                        break;
                    default:
                        mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_qr_code_unknown), 0);
                        break;
                }
            } else {
                GlobalDefines.sIsFromAddWayLayout = true;
                AddDeviceActivity.actionStart(mHomePageActivity);
            }
        }
    }

    /**
     * Creates the dialog once and reuses it.
     */
    private void showMoreMenu() {
        if (null == mDeviceListMoreDialog) {
            mDeviceListMoreDialog = new DeviceListMoreDialog(getContext());
            mDeviceListMoreDialog.setListener(new DeviceListMoreDialog.IMorePopupWindow() {
                @Override
                public void onClickScan() {
                    checkPermissionCamera();
                }

                @Override
                public void onClickAdd() {
                    gotoActivity(AddDeviceActivity.class);
                }
            });
        }
        mDeviceListMoreDialog.show();
    }


    private void showMoreMenuLayout() {
        mHomePageActivity.showMoreMenu(new HomePageActivity.MoreMenuClickListener() {
            @Override
            public void onClickAddDevice() {
                checkAccountLoginStatus();
            }

            @Override
            public void onClickSearchDevice() {
                DeviceListSearchActivity.actionStart(mHomePageActivity);
            }

            @Override
            public void onClickMsgCenter() {
                GlobalDefines.setIgnoreShareTips(true);
                MessageCenterActivity.actionStart(mHomePageActivity);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo(View view) {
        // Hides the keyboard for the view's window while the fragment is attached to an activity.
        Activity activity = getActivity();
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 检查网络状态
     */
    private void checkNetWorkAvailable(Comparable<Boolean> callback) {
        // Bumps the id so that only the newest ping reports, and stores the callback that message
        // 10406 calls.
        mCheckNetWorkAvailableThreadID++;
        this.mCheckNetWorkAvailableCallback = callback;
        new CheckNetWorkAvailableThread(mCheckNetWorkAvailableThreadID).start();
    }

    /**
     * 停止检查网络
     */
    private void stopCheckNetWorkAvailableThread() {
        mCheckNetWorkAvailableThreadID++;
    }

    public static void setSelectedGroupID(int selectedGroupID) {
        LogUtil.i("DeviceListFragment", "setSelectedGroupID groupID = " + selectedGroupID);
        DeviceListFragment.mSelectedGroupID = selectedGroupID;
    }

    public static int getSelectedGroupID() {
        return DeviceListFragment.mSelectedGroupID;
    }

    /**
     * Adds LAN-found devices: new-platform ones one by one as LAN-search devices, the rest as one
     * batch. It then reloads the list as a count change, binds in sAPPMode 1, shows the added ids
     * joined by a full-width comma (101 and 202 give 101，202) and queries device types.
     */
    public void addLanDevice(ArrayList<DeviceInfo> devices) {
        if (devices != null && devices.size() > 0) {
            ArrayList<DeviceInfo> arrayList = new ArrayList<>();
            // 新平台设备单独加入局域网设备管理
            for (DeviceInfo device : devices) {
                if (device == null) {
                    continue;
                }
                // The save type is set on the caller's objects before they are added.
                if (device.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    device.setnSaveType(Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);
                    DeviceManager.getInstance().addLanDevice(device);
                } else {
                    arrayList.add(device);
                }
            }

            if (arrayList.size() > 0) {
                DeviceManager.getInstance().addDeviceListFromLanSearchAndReturnNewDevice(arrayList);
            }
            LogUtil.i("xdt_test_20210916", "refreshDeviceListData(true)3");
            GlobalDefines.sUpdateImmediately = true;
            updateListDataAndUI(true);
            if (GlobalDefines.sAPPMode == 1) {
                if (devices.size() > 0) {
                    LogUtil.d("DeviceListFragment", "startBindDeviceListToServiceThread");
                    // Binding gets a copy of the full input list, so devices below keeps every entry.
                    startBindDeviceListToServiceThread(new ArrayList<>(devices));
                }
            }
            if (devices != null && devices.size() > 0) {
                StringBuffer sb = new StringBuffer();
                List<Integer> devIds = new ArrayList<>();
                for (int i = 0; i < devices.size(); i++) {
                    if (i == 0) {
                        sb.append(devices.get(i).getnDevID());
                    } else {
                        sb.append("，" + devices.get(i).getnDevID());
                    }
                    devIds.add(devices.get(i).getnDevID());
                }
                mHomePageActivity.showToast(mHomePageActivity.getString(R.string.str_new_add_device) + sb.toString(), 0);
                mHomePageActivity.queryDeviceType(devIds, false);
            }
        }
    }

    /**
     * Keeps only the scan results worth offering: it drops id 0, drops new-platform devices unless
     * the new platform is supported and the current Wi-Fi name starts with HSC_, and drops ids
     * already in the device list.
     */
    private ArrayList<DeviceInfo> deviceFilter(List<DeviceInfo> devices) {
        ArrayList<DeviceInfo> arrayList = new ArrayList<>();
        String currentWiFiName = mHomePageActivity.getCurrentWiFiName();
        // 仅在连接设备热点(HSC_)时保留新平台设备
        boolean isConnectHSCWiFi = currentWiFiName != null && currentWiFiName.startsWith("HSC_");
        for (DeviceInfo deviceInfo : devices) {
            int iID = deviceInfo.getnDevID();
            // && binds tighter than ||, so this tests for id 0, or for a new-platform device while
            // either condition fails. A new-platform device on an ordinary network is dropped; on
            // an HSC_ network with support it is kept.
            if (iID == 0
                    || ((!GlobalConfiguration.sIsSupportNewPlatform) || !isConnectHSCWiFi) && deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                continue;
            }
            boolean isAdded = false;
            List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
            for (DeviceInfoWithAlarmMessage baseDevice : deviceList) {
                if (baseDevice == null) {
                    continue;
                }
                if (iID == baseDevice.getnDevID()) {
                    isAdded = true;
                    break;
                }
            }
            if (isAdded) {
                continue;
            }
            arrayList.add(deviceInfo);
        }
        return arrayList;
    }

    /**
     * Forwards refreshes to page fragments: 0 to all pages, 1 to the page at groupIndex, 2 for one
     * device on that page, and 3 (alarm) and 4 (OTA) for one device on all pages. Nothing is
     * forwarded while there are no pages, while the pager is being dragged (state 1) or while no
     * devices exist, and dropped updates are not queued. synchronized with initGroupData, so it
     * never sees half-built lists.
     */
    public synchronized void notifyDeviceListData(int actionType, int groupIndex, DeviceInfo deviceInfo) {
        LogUtil.i("DeviceListFragment", "notifyDeviceListData mCurrentScrollState = " + mCurrentScrollState);
        if (mGroupItemFragmentList == null || mCurrentScrollState == 1 || DeviceManager.getInstance().isDeviceListEmpty()) {
            return;
        }
        LogUtil.i("DeviceListFragment", "notifyDeviceListData refreshType = " + actionType + ", groupIndex = " + groupIndex);
        switch (actionType) {
            case 0:
                for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                    LogUtil.i("DeviceListFragment", "notifyDeviceListData(all) -> i = " + i + ", mSelectedGroupID = " + mSelectedGroupID);
                    mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(0, null);
                }
                break;
            case 1:
                LogUtil.i("DeviceListFragment", "notifyDeviceListData(group) groupIndex = " + groupIndex);
                // Out-of-range indexes are ignored, for example a tab position of -1 when nothing
                // is selected.
                if (groupIndex >= 0 && groupIndex < mGroupItemFragmentList.size()) {
                    mGroupItemFragmentList.get(groupIndex).notifyDeviceListAdapterData(1, null);
                }
                break;
            case 2:
                LogUtil.i("DeviceListFragment", "notifyDeviceListData(device) groupIndex = " + groupIndex);
                if (groupIndex >= 0 && groupIndex < mGroupItemFragmentList.size() && deviceInfo != null) {
                    mGroupItemFragmentList.get(groupIndex).notifyDeviceListAdapterData(2, deviceInfo);
                }
                break;
            case 3:
                if (deviceInfo != null) {
                    for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                        mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(3, deviceInfo);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "notifyDeviceListData(alarm) deviceInfo = null!!");
                }
                break;
            case 4:
                if (deviceInfo != null) {
                    for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                        mGroupItemFragmentList.get(i).notifyDeviceListAdapterData(4, deviceInfo);
                    }
                } else {
                    LogUtil.e("DeviceListFragment", "notifyDeviceListData(ota) deviceInfo = null!!");
                }
                break;
        }
    }

    /**
     * Uses the same gate as notifyDeviceListData and passes the device ids with new IM messages to
     * every page.
     */
    public synchronized void notifyAdapterImMsg(Set<String> notifyDids) {
        LogUtil.d("DeviceListFragment", "notifyAdapterImMsg: notifyDids = " + new Gson().toJson(notifyDids));
        if (null != mGroupItemFragmentList && (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                mGroupItemFragmentList.get(i).notifyAdapterImMsg(notifyDids);
            }
        }
    }

    public synchronized void updateAlarmMessageRedDot(int handleType, boolean isHead) {
        if (null != mGroupItemFragmentList && (mCurrentScrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                && !DeviceManager.getInstance().isDeviceListEmpty()) {
            for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
                mGroupItemFragmentList.get(i).updateAlarmMessageRedDot(handleType, isHead);
            }
        }
    }

    /**
     * Scrolls every page to its first item and sets isScrollToTop for the pages to read.
     */
    public void scrollItemToTop() {
        if (mGroupItemFragmentList == null) {
            return;
        }
        isScrollToTop = true;
        for (int i = 0; i < mGroupItemFragmentList.size(); i++) {
            mGroupItemFragmentList.get(i).scrollToPosition(0);
        }
    }

    public boolean isScrollToTop() {
        return isScrollToTop;
    }

    public void setScrollToTop(boolean scrollToTop) {
        isScrollToTop = scrollToTop;
    }

    public void expandTop(){
        if (binding != null){
            binding.appBarLayout.setExpanded(true, true);
        }
    }

    public void setRightTopRedDot(){
        if (binding == null) return;
        // Shows the red dot when GlobalDefines.isShowTips returns true.
        binding.ivRightTopRedDot.setVisibility(GlobalDefines.isShowTips() ? View.VISIBLE : View.GONE);
    }

    /**
     * Animates the bottom list tab between its list and back-to-top states, returning early when
     * the state did not change. When the list tab is not selected, the plain icon is shown
     * instead.
     */
    public void moveToTop(boolean isMove) {
        LogUtil.d("DeviceListFragment", "moveToTop isTop = " + isMove + ", isMoveToTop = " + isCurrentOnTop);
        if (isCurrentOnTop == isMove) {
            return;
        }
        setCurrentOnTop(isMove);
        View customView = mHomePageActivity.getBottomTabBar().getTabAt(0).getCustomView();
        TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
        LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
        LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
        LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
        LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
        LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);
        if (mHomePageActivity.getBottomTabBar().getSelectedTabPosition() == 0) {
            iconMain.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            if (isMove) {
                tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
                iconSecond.setVisibility(View.INVISIBLE);
                iconThird.setVisibility(View.VISIBLE);
                iconThird.playAnimation();
            } else {
                tvTabText.setText(mHomePageActivity.getText(R.string.goto_top));
                iconThird.setVisibility(View.INVISIBLE);
                iconSecond.setVisibility(View.VISIBLE);
                iconSecond.playAnimation();
            }
        } else {
            iconMain.setVisibility(View.VISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            tvTabText.setText(R.string.str_device_list);
        }
    }

    /**
     * Sets the bottom tab state without animation, even when it is unchanged. Returning to the top
     * also re-enables pull-to-refresh when the search layout is hidden and refresh is off.
     */
    public void refreshTab(boolean isMove) {
        LogUtil.d("DeviceListFragment", "refreshTab isTop = " + isMove);
        setCurrentOnTop(isMove);
        View customView = mHomePageActivity.getBottomTabBar().getTabAt(0).getCustomView();
        if (null != customView) {
            TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
            LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
            LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
            LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
            LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
            LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);
            iconMain.setVisibility(View.INVISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.INVISIBLE);
            if (isMove) {
                tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
                iconTop.setVisibility(View.INVISIBLE);
                iconDevice.setVisibility(View.VISIBLE);
                if (binding.cvSearchLayout.getVisibility() != View.VISIBLE && !binding.refreshLayout.isEnabled()) {
                    binding.refreshLayout.setEnabled(true);
                }
            } else {
                tvTabText.setText(mHomePageActivity.getText(R.string.goto_top));
                iconTop.setVisibility(View.VISIBLE);
                iconDevice.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isCurrentOnTop() {
        return isCurrentOnTop;
    }

    public void setCurrentOnTop(boolean isMove) {
        this.isCurrentOnTop = isMove;
    }

    public int getmCurrentScrollState() {
        return mCurrentScrollState;
    }

    /**
     * A tap on the bottom tab while scrolled down plays the to-list animation, marks the list as
     * on top and scrolls every page to its start. It is ignored when the list is already on top or
     * the views are missing.
     */
    public void scrollToTop(View view) {
        if (isCurrentOnTop) {
            return;
        }
        View customView = view;
        if (null != binding && null != customView) {
            LottieAnimationView iconMain = customView.findViewById(R.id.lav_device_list_icon);
            LottieAnimationView iconSecond = customView.findViewById(R.id.lav_device_list_icon_2);
            LottieAnimationView iconThird = customView.findViewById(R.id.lav_device_list_icon_3);
            LottieAnimationView iconDevice = customView.findViewById(R.id.lav_device_list_icon_device);
            LottieAnimationView iconTop = customView.findViewById(R.id.lav_device_list_icon_top);

            iconMain.setVisibility(View.INVISIBLE);
            iconSecond.setVisibility(View.INVISIBLE);
            iconDevice.setVisibility(View.INVISIBLE);
            iconTop.setVisibility(View.INVISIBLE);
            iconThird.setVisibility(View.VISIBLE);
            iconThird.playAnimation();

            TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
            tvTabText.setText(mHomePageActivity.getText(R.string.str_device_list));
            setCurrentOnTop(true);

            scrollItemToTop();
        }
    }

    /**
     * Requests today's alarm messages for every device in a copy of the list.
     */
    private void loadLatestMessage() {
        List<DeviceInfoWithAlarmMessage> dataList = new ArrayList<>();
        dataList.addAll(DeviceManager.getInstance().getDeviceList());
        LogUtil.i("xdt_test_2021113", "dataList = " + dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            DeviceInfoWithAlarmMessage deviceInfo = dataList.get(i);
            loadLatestMessage(deviceInfo, false);
        }
    }

    /**
     * Finds the start of today by formatting now, cutting at the first space and parsing the date
     * part with 00:00:00, so a formatted "D 13:45:10" becomes "D 00:00:00". The format must
     * contain a space, or substring throws. A parse error leaves the start at 0.
     */
    private void loadLatestMessage(DeviceInfoWithAlarmMessage deviceInfo, boolean isSdCardUse) {
        LogUtil.d("WIFI_TAG", "loadLatestMessage");
        Date nowDate = new Date();
        String dateStr = GlobalDefines.getOSDSimpleDateFormat().format(nowDate);
        String subDateStr = dateStr.substring(0, dateStr.indexOf(" "));
        long timeStart = 0;
        String startTimeStr = subDateStr + " 00:00:00";
        try {
            Date dateStart = GlobalDefines.getOSDSimpleDateFormat().parse(startTimeStr);
            timeStart = dateStart.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long finalTimeStart = timeStart;
        // Marks the device as having new alarms when any returned message is not yet in the
        // database, and shows the important-message notice for the first message that carries AI
        // tags. It runs on the callback's thread; the red dot update goes back through message
        // 10413.
        IAlarmMessageCallback helper = new IAlarmMessageCallback() {
            @Override
            public void onSuccess(int nDevID, List<ObjectAlarmMessage> alarmMessages) {
                // 记录从远程是否有读取到最新的告警消息
                boolean hasNewMsg = false;
                // 记录ai是否已经处理过,ai告警消息只取第一个符合的消息处理
                boolean aiHasHandled = false;
                if (null != alarmMessages) {
                    for (int i1 = 0; i1 < alarmMessages.size(); i1++) {
                        ObjectAlarmMessage m = alarmMessages.get(i1);
                        if (!hasNewMsg) {
                            // Once a new message is found, later messages skip the database
                            // lookup.
                            if (!DatabaseManager.isAlarmMessageExistQueryBySaveId(m.getnSaveID(), m.getnDevID())) {
                                LogUtil.i("xdt_test_2021113", "添加到没有");
                                hasNewMsg = true;
                            } else {
                                LogUtil.i("xdt_test_2021113", "数据库已存在");
                            }
                        }
                        // 多个带ai标签的告警只处理第一个
                        if (!aiHasHandled && null != m.getAiDetect().getAi_tag() && m.getAiDetect().getAi_tag().length > 0) {
                            // 尝试显示ai告警消息提示浮窗
                            LogUtil.d("DeviceListFragment", "有带ai标签的消息，alarmMessage= " + m);
                            aiAlarmNoticeFloatViewManager.tryToShowImportantMessageNoticeFloatView(deviceInfo.getStrName(), deviceInfo.getnDevID(),
                                    m.getLSaveTime(), m.getAiDetect().getAi_summary());
                            aiHasHandled = true;
                        }
                    }
                }
                if (hasNewMsg) {
                    deviceInfo.setHaveAlarmMessage(true);
                    // The flag is set on the device and stored by DeviceManager before the UI is
                    // told.
                    DeviceManager.getInstance().updateNewAlarmMsg(deviceInfo.getnDevID(), true);
                    // 需要更新红点
                    sendMsg(10413, 10000, 0, deviceInfo);
                }
            }

            @Override
            public void onFailure(int code, String errorStr) {
                LogUtil.i("xdt_test_2021113", "onFailure.error = " + errorStr + ",errorCode = " + code);
            }
        };
        // Asks for up to 10 messages from the start of today, with no end time.
        requestAlarmMessages(deviceInfo, deviceInfo.getnDevID(), finalTimeStart, -1L, 10, isSdCardUse, helper);
    }

    /**
     * Asks the alarm server for a camera's messages from the given time (to: the end, new platform
     * only; -1 for none), at most count of them.
     */
    public static void requestAlarmMessages(DeviceInfo deviceInfo, int did, long from, long to, int count,
                                            boolean isSdCardUse, IAlarmMessageCallback helper) {
        // Old-platform devices, and a null device, use the latest-message request with the
        // device's credentials or empty strings, and the to value is not sent. New-platform
        // devices use the V2 request with the account token, the user id and both times.
        if (null == deviceInfo || deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            AlarmMsgLatestRequest amlr = new AlarmMsgLatestRequest();
            amlr.setFtime(from);
            amlr.setDid(did);
            amlr.setCount(count);
            amlr.setType(0);
            amlr.setKey("");
            String[] tag = new String[]{};
            amlr.setFilter_tag(tag);
            amlr.setFilter_summary("");
            if (null != deviceInfo && !TextUtils.isEmpty(deviceInfo.getStrUsername())) {
                amlr.setUsr(deviceInfo.getStrUsername());
            } else {
                amlr.setUsr("");
            }
            if (null != deviceInfo && !TextUtils.isEmpty(deviceInfo.getStrPassword())) {
                amlr.setPwd(deviceInfo.getStrPassword());
            } else {
                amlr.setPwd("");
            }
            PushMessageUtils.getLatestAlarmMessage(amlr, isSdCardUse, false, helper);
        } else {
            AlarmMsgRequestParamV2 p = new AlarmMsgRequestParamV2();
            p.setToken(GlobalDefines.sAccessToken);
            p.setUid(GlobalDefines.sLoginUserId);
            p.setDid(did);
            p.setType(0);
            p.setCount(count);
            p.setsTime(from);
            p.seteTime(to);
            String[] tag = new String[]{};
            p.setFilter_tag(tag);
            p.setFilter_summary("");
            PushMessageUtils.getLatestAlarmMessageV2(p, false, helper);
        }
    }

    /**
     * 初始化积分入口
     */
    public void initIntegralEntrance() {
        // Shows the integral entrance animation for supported accounts, as a looping domestic or
        // overseas variant; otherwise both views are hidden.
        if (mHomePageActivity.isSupportIntegral()) {
            if (GlobalDefines.isDomesticAccount()) {// 国内用户
                binding.pivIntegralEntrance.setVisibility(View.VISIBLE);
                PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "integral_pag.pag");
                //加载组合动画
                binding.pivIntegralEntrance.setComposition(pagFile);
                //设置循环次数，这里写-1表示循环播放
                binding.pivIntegralEntrance.setRepeatCount(-1);
                binding.pivIntegralEntrance.play();
                binding.pivIntegralEntrance.addListener(new PAGView.PAGViewListener() {
                    @Override
                    public void onAnimationStart(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationEnd(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationCancel(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationRepeat(PAGView pagView) {

                    }

                    @Override
                    public void onAnimationUpdate(PAGView pagView) {
                        // Skips part of each loop: any frame with progress between 0.561 and
                        // 0.81768 jumps to 0.81768, so a progress of 0.6 becomes 0.81768.
                        double progress = pagView.getProgress();
                        if (progress > 0.561 && progress < 0.81768) {
                            pagView.setProgress(0.81768);
                        }
                    }
                });
            }else {// 海外用户
                binding.pivIntegralEntranceOversea.setVisibility(View.VISIBLE);
                PAGFile pagFile = PAGFile.Load(mHomePageActivity.getAssets(), "integral_pag_oversea.pag");
                //加载组合动画
                binding.pivIntegralEntranceOversea.setComposition(pagFile);
                //设置循环次数，这里写-1表示循环播放
                binding.pivIntegralEntranceOversea.setRepeatCount(-1);
                binding.pivIntegralEntranceOversea.play();
            }
        } else {
            binding.pivIntegralEntrance.setVisibility(View.GONE);
            binding.pivIntegralEntranceOversea.setVisibility(View.GONE);
        }
    }

    /**
     * 加载天气信息
     */
    private void loadWeatherInfo() {
        // Shows the loading state, then uses location when the GPS provider is on and both
        // location permissions are granted; otherwise it fetches weather without coordinates.
        LogUtil.i("DeviceListFragment", "getWeatherInfo loadWeatherInfo");
        binding.clWeatherLayout.setVisibility(View.VISIBLE);
        binding.tvMyHomeTips.setVisibility(View.INVISIBLE);
        binding.llWeatherLoadingLayout.setVisibility(View.VISIBLE);
        binding.llGetWeatherFailureLayout.setVisibility(View.INVISIBLE);
        binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
        if (null == mLocationManager) {
            mLocationManager = (LocationManager) mHomePageActivity.getSystemService(Context.LOCATION_SERVICE);
        }
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
                EasyPermissions.hasPermissions(mHomePageActivity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            getLocationInfo();
        } else {
            startGetWeatherInfoWithoutLocationInfo();
        }

    }

    private void startGetWeatherInfoWithoutLocationInfo() {
        LogUtil.i("DeviceListFragment", "getWeatherInfo startGetWeatherInfoWithoutLocationInfo");
        // Empty coordinates are what the weather request sends when no fix is used.
        GlobalDefines.sLongitude = "";
        GlobalDefines.sLatitude = "";
        startGetWeatherInfo();
    }

    private void startGetWeatherInfo() {
        LogUtil.i("DeviceListFragment", "getWeatherInfo startGetWeatherInfo");
        LogUtil.d("WIFI_TAG", "115");
        // Without permission to request data, the failure layout is shown at once.
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.getWeatherInfo(mHomePageActivity, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("DeviceListFragment",
                        "getWeatherInfo onFailure exception: " + e.toString());
                    if (!call.isCanceled()) {
                        getWeatherInfoFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {

                        // The body is read once. An empty body or a cancelled call is not treated
                        // as success, and the failure layout appears only when the call was not
                        // cancelled.
                        String responseData = response != null ? response.body().string() : null;
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.d("DeviceListFragment",
                                "getWeatherInfo onResponse responseData : " + responseData);
                            try {

                                WeatherJsonParse weatherInfo =
                                    new Gson().fromJson(responseData, WeatherJsonParse.class);
                                // Only code 200 counts. The icon link, text and URL are stored
                                // globally, and the URL is what a tap on the weather opens.
                                if (weatherInfo.getCode() == 200) {
                                    GlobalDefines.sWeatherIconLink = weatherInfo.getWeatherIcon();
                                    GlobalDefines.sWeatherInfo = weatherInfo.getWeatherInfo();
                                    GlobalDefines.sWeatherUrl = weatherInfo.getWeatherUrl();

                                    getWeatherInfoSuccessful();
                                } else {
                                    getWeatherInfoFailure();
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("DeviceListFragment",
                                    "getWeatherInfo onResponse exception: " + e.toString());
                                getWeatherInfoFailure();
                            }

                        } else {
                            if (!call.isCanceled()) {
                                getWeatherInfoFailure();
                            }
                        }
                    }else {
                        response.close();
                        if (!call.isCanceled()) {
                            getWeatherInfoFailure();
                        }
                    }
                }

                private void getWeatherInfoSuccessful() {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
                            binding.llGetWeatherFailureLayout.setVisibility(View.INVISIBLE);
                            binding.ivWeatherIcon.setVisibility(View.VISIBLE);
                            binding.llShowWeatherInfoLayout.setVisibility(View.VISIBLE);

                            binding.tvWeatherInfo.setText(GlobalDefines.sWeatherInfo);
                            // Options are built on the first success and reused; memory and disk
                            // caches are skipped, so a changed icon at the same link is loaded
                            // fresh.
                            if (options == null) {
                                options = new RequestOptions();
                                options.skipMemoryCache(true);
                                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                                options.format(DecodeFormat.PREFER_ARGB_8888);
                            }
                            Glide.with(mHomePageActivity).load(GlobalDefines.sWeatherIconLink).apply(options).placeholder(R.drawable.rotate_weather_loading).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(
                                    GlideException e,
                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                                    LogUtil.e("DeviceListFragment",
                                        "getWeatherInfo onLoadFailed exception: " + e.toString());
                                    // A failed icon load hides the icon but keeps the text.
                                    binding.ivWeatherIcon.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                    Target<Drawable> target, DataSource dataSource,
                                    boolean isFirstResource) {
                                    LogUtil.i("DeviceListFragment",
                                        "getWeatherInfo onResourceReady");
                                    return false;
                                }

                            }).into(binding.ivWeatherIcon);
                        }
                    });
                }

                private void getWeatherInfoFailure() {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
                            binding.llGetWeatherFailureLayout.setVisibility(View.VISIBLE);
                            binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } else {
            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
            binding.llGetWeatherFailureLayout.setVisibility(View.VISIBLE);
            binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void getLocationInfo() {
        // Creates the location manager and a single listener on first use. The first fix removes
        // the timeout, stores the coordinates, stops updates and fetches weather.
        if (mLocationManager == null) {
            mLocationManager =
                    (LocationManager) mHomePageActivity.getSystemService(
                            Context.LOCATION_SERVICE);
        }
        if (mLocationListener == null) {
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LogUtil.e("DeviceListFragment",
                            "getWeatherInfo getLocationInfo onLocationChanged");
                    mBaseFragmentHandler.removeMessages(10415);
                    GlobalDefines.sLatitude = String.valueOf(location.getLatitude());
                    GlobalDefines.sLongitude = String.valueOf(location.getLongitude());
                    if (mLocationManager != null && mLocationListener != null) {
                        mLocationManager.removeUpdates(mLocationListener);
                    }
                    startGetWeatherInfo();
                }
            };
        }
        // Pick the best enabled provider for a coarse, low-power fix
        Criteria criteria = new Criteria();
        // Asks for the best enabled provider that meets a coarse, low-power request.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        String locationProvider = mLocationManager.getBestProvider(criteria, true);
        LogUtil.i("DeviceListFragment", "getWeatherInfo request location info");
        mLocationManager.requestLocationUpdates(locationProvider, 0, 0, mLocationListener);
        // If no fix arrives within 3000 ms, message 10415 stops updates and loads weather without
        // location.
        if (mBaseFragmentHandler != null) {
            // location request time-out
            mBaseFragmentHandler.sendEmptyMessageDelayed(
                    10415,
                    3000L
            );
        }
    }

    private boolean isShowingADDialog() {
        // True when the activity's ad dialog or this fragment's image ad dialog is showing; the
        // sign-in dialog waits in both cases.
        boolean isShowingADDialog = mHomePageActivity.isShowingADDialog();
        if (!isShowingADDialog) {
            isShowingADDialog = imageAdDialog != null && imageAdDialog.isShowing();
        }
        return isShowingADDialog;
    }

    private void startGetUserIntegralInfo() {
        // Runs at most once per return to the list and only while no ad dialog shows; it skips the
        // request when the sign-in dialog was already shown today. On code 0 it stores the upload
        // settings and, if the server's last sign-in date is not today, shows the dialog on the
        // main thread.
        if (mHomePageActivity.isSupportIntegral() && isLeaveDeviceList && !isShowingADDialog()) {
            isLeaveDeviceList = false;
            String lastDate = SPUtil.getLastShowSignInDialogDate(
                mHomePageActivity, GlobalDefines.sLoginUserId);
            LogUtil.i("DeviceListFragment", "startGetUserIntegralInfo lastDate: " + lastDate);
            if (!isToday(lastDate)) {
                final GetUserIntegralRequestParam reqParam = new GetUserIntegralRequestParam();
                reqParam.setAccessToken(GlobalDefines.sAccessToken);
                reqParam.setAppVersion("6.4.81");
                // Cloud user is 1 when sPreviewPM is 10.
                reqParam.setCloudUser(GlobalDefines.sPreviewPM == 10 ? 1 : 0);
                reqParam.setEntrance(1);
                reqParam.setFromApp(GlobalDefines.APP_TYPE);
                reqParam.setLanguage(
                    mHomePageActivity.getResources().getString(R.string.common_language_code));
                boolean isDarkModeOn = HomePageActivity.getDarkModeStatus(mHomePageActivity);
                reqParam.setPrefers(isDarkModeOn ? "dark" : "light");
                reqParam.setSignRemind(mHomePageActivity.getNotificationSwitch());
                reqParam.setUserId(GlobalDefines.sLoginUserId);
                reqParam.setUserPosition(GlobalDefines.sArea);
                reqParam.setUsername(GlobalDefines.sUsername);

                OkHttpUtil.getUserIntegralInfo(reqParam, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListFragment",
                            "startGetUserIntegralInfo getUserIntegralInfo onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        LogUtil.i("DeviceListFragment",
                            "startGetUserIntegralInfo getUserIntegralInfo onResponse");
                        if (response.isSuccessful()) {
                            String responseData =
                                response.body() != null ? response.body().string() : null;
                            if (!TextUtils.isEmpty(responseData)) {
                                LogUtil.i("DeviceListFragment",
                                    "startGetUserIntegralInfo getUserIntegralInfo onResponse "
                                        + "responseData: " + responseData);
                                final UserIntegralInfoJsonParse integralInfo =
                                    new Gson().fromJson(responseData,
                                        UserIntegralInfoJsonParse.class);

                                if (integralInfo != null) {
                                    if (integralInfo.getCode() == 0) {
                                        mAuthorization = integralInfo.getData().getAccess_token();
                                        mUploadDataUrl =
                                            integralInfo.getData().getBurial_config().getBase_url();
                                        isUploadData =
                                            integralInfo.getData().getBurial_config().isIs_upload();

                                        String lastSignInDate =
                                            integralInfo.getData().getUser_latest_point()
                                                .getLast_sign_date();
                                        LogUtil.i("DeviceListFragment",
                                            "startGetUserIntegralInfo getUserIntegralInfo"
                                                + " onResponse mAuthorization set: "
                                                + !TextUtils.isEmpty(mAuthorization)
                                                + "\nisUploadData = "
                                                + isUploadData
                                                + "\nmUploadDataUrl: " + mUploadDataUrl
                                                + "\nlastSignInDate: " + lastSignInDate);

                                        // The ad dialog is checked again because one may have
                                        // appeared during the request.
                                        if (!isToday(lastSignInDate)) {
                                            if (!isShowingADDialog()
                                                    && mBaseFragmentHandler != null) {
                                                mBaseFragmentHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showIntegralSignInDialog(integralInfo);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    LogUtil.e("DeviceListFragment",
                                        "startGetUserIntegralInfo getUserIntegralInfo onResponse "
                                            + "integralInfo == null!!");
                                }
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            }
        }
    }

    private void startUploadIntegralSignInData(
            SignInInfoJsonParse.DataData.UserLatestPointData userLatestPointData) {
        LogUtil.i("DeviceListFragment",
                "startUploadIntegralSignInData isUploadData = " + isUploadData);
        // Uploads only when the server enabled it, gave a URL, and a point record exists; the
        // response is only logged.
        if (isUploadData && !TextUtils.isEmpty(mUploadDataUrl) && userLatestPointData != null) {
            IntegralUploadInfo integralUploadInfo = new IntegralUploadInfo();
            integralUploadInfo.setUser_id(GlobalDefines.sLoginUserId);
            integralUploadInfo.setUser_position(GlobalDefines.sArea);
            integralUploadInfo.setFrom_app(GlobalDefines.APP_TYPE);
            integralUploadInfo.setApp_version("6.4.81");
            integralUploadInfo.setPhone_type(1);
            integralUploadInfo.setCloud_user(GlobalDefines.sPreviewPM == 10 ? 1 : 0);
            integralUploadInfo.setSign_remind(userLatestPointData.getSign_remind());
            integralUploadInfo.setSign_type(2);
            integralUploadInfo.setUser_latest_point(userLatestPointData);

            integralUploadInfo.setAccess_token(mAuthorization);
            integralUploadInfo.setTimestamp(System.currentTimeMillis());
            OkHttpUtil.upLoadIntegralSignInData(mUploadDataUrl, integralUploadInfo,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListFragment",
                            "startUploadIntegralSignInData upLoadIntegralSignInData onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        LogUtil.i("DeviceListFragment",
                            "startUploadIntegralSignInData onResponse response code = "
                                + response.code());
                        if (response.isSuccessful()) {
                            LogUtil.i("DeviceListFragment",
                                "startUploadIntegralSignInData onResponse isSuccessful");
                            String responseData =
                                response.body() != null ? response.body().string() : null;
                            if (!TextUtils.isEmpty(responseData)) {
                                LogUtil.i("DeviceListFragment",
                                    "startUploadIntegralSignInData onResponse responseData: " + responseData);
                            }
                        } else {
                            response.close();
                        }
                    }
                });
        } else {
            LogUtil.e("DeviceListFragment", "startUploadIntegralSignInData else");
        }
    }

    private void showIntegralSignInDialog(final UserIntegralInfoJsonParse integralInfo) {
        // A showing dialog blocks a second one; a dismissed one is replaced.
        if (mIntegralDialog != null) {
            if (mIntegralDialog.isShowing()) {
                return;
            } else {
                mIntegralDialog = null;
            }
        }
        mIntegralDialog = new IntegralDialog(mHomePageActivity,
                !GlobalDefines.isDomesticAccount(), integralInfo,
                new IntegralDialog.OnOperationClickListener() {
                    @Override
                    public void onSignInSucceed(
                            SignInInfoJsonParse.DataData.UserLatestPointData userLatestPointData) {
                        startUploadIntegralSignInData(userLatestPointData);
                    }

                    @Override
                    public void onExchangeClicked() {
                        mHomePageActivity.goToIntegral(1);
                    }
                });
        mIntegralDialog.show();
        // Today's date is saved after showing, so startGetUserIntegralInfo skips the request for
        // the rest of the day.
        SPUtil.setLastShowSignInDialogDate(mHomePageActivity, GlobalDefines.sLoginUserId,
                DatetimeUtils.getDateByCurrentTiem(System.currentTimeMillis()));
    }

    /**
     * Compares the stored date text with today's date formatted by DatetimeUtils; an empty or null
     * value is never today.
     */
    private boolean isToday(String lastDate) {
        if (!TextUtils.isEmpty(lastDate)) {
            String currentDate = DatetimeUtils.getDateByCurrentTiem(System.currentTimeMillis());
            LogUtil.i("DeviceListFragment",
                    "isToday currentDate: " + currentDate + ", lastDate: "
                            + lastDate);
            if (currentDate.equals(lastDate)) {
                LogUtil.i("DeviceListFragment", "isToday");
                return true;
            }
        }
        return false;
    }

    public void startLoadInterstitialAd() {
        if (mHomePageActivity != null) {
            mHomePageActivity.startLoadInterstitialAd();
        }
    }

    /**
     * The position is written before the flag, and the online thread clears the flag before it
     * reads the position.
     */
    public void resetOnlineStateQueryPos(int pos) {
        LogUtil.d("DeviceListFragment","resetOnlineStateQueryPos() called with: pos = [" + pos + "]");
        mOnlineStateQueryPos = pos;
        mIsResetOnlineStateQueryPos = true;
    }

    public void tryToShowUnableToConnectLanDeviceDialog() {
        // Shows the dialog again, once, after an ad hid it.
        if (needToReShowAfterAD) {
            if (mUnableToConnectLanDeviceDialog != null) {
                needToReShowAfterAD = false;
                mUnableToConnectLanDeviceDialog.show();
            }
        }
    }

    public void hideUnableToConnectLanDeviceDialog(boolean needToReShowAfterAD) {
        // Hides rather than dismisses, so the same dialog can be shown again.
        if (mUnableToConnectLanDeviceDialog != null && mUnableToConnectLanDeviceDialog.isShowing()) {
            this.needToReShowAfterAD = needToReShowAfterAD;
            mUnableToConnectLanDeviceDialog.hide();
        }
    }

    /**
     * Pager adapter over mGroupItemFragmentList in which only the current page is resumed.
     * Instantiated fragments are tracked by position so that clearFragments can remove them.
     */
    private class GroupViewPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public GroupViewPagerAdapter(FragmentManager fm,
                List<DeviceListItemFragment> groupCfgItemFragmentList) {
            // The list argument is not stored; getItem and getCount read the outer list.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            return mGroupItemFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // 0 once onDestroyView has set the list to null.
            return mGroupItemFragmentList != null ? mGroupItemFragmentList.size() : 0;
        }

        /**
         * Removes every tracked fragment from its manager at once, allowing state loss, then
         * forgets them.
         */
        public void clearFragments() {
            for (int i = 0; i < registeredFragments.size(); i++) {
                Fragment fragment = registeredFragments.valueAt(i);
                if (fragment != null && fragment.isAdded()) {
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction().remove(fragment)
                                .commitNowAllowingStateLoss();
                    }
                }
            }
            registeredFragments.clear();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so added, removed
            // or reordered groups show their own fragments.
            return POSITION_NONE;
        }
    }

    public void showUnableToConnectLanDeviceDialog(String errorMessage) {
        // Builds a new dialog on each call; its connect button opens Wi-Fi settings, and both
        // buttons dismiss it.
        mUnableToConnectLanDeviceDialog =
                new UnableToConnectLanDeviceDialog(mHomePageActivity, errorMessage,
                        new UnableToConnectLanDeviceDialog.listener() {
                            @Override
                            public void onClickConnectDeviceAp(
                                    UnableToConnectLanDeviceDialog dialog) {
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

    /**
     * 刷新设备IP，用于当设备IP改变时保证显示的是最新IP
     */
    private class IPUpdateThread extends Thread {
        /**
         * Id this thread was started with; the loop runs while it equals mIpUpdateId. The thread
         * periodically scans the LAN for devices and posts the IPs it finds as message 10137.
         */
        private int mIpUpdateThreadId;
        // 弱引用，防止内存泄漏
        private WeakReference<DeviceListFragment> mWeakReference;

        public IPUpdateThread(int ipUpdateThreadId, DeviceListFragment fragment) {
            mIpUpdateThreadId = ipUpdateThreadId;
            mWeakReference = new WeakReference<>(fragment);
        }

        //扫描局域网内设备
        @Override
        public void run() {
            // The weak reference is read once; being an inner class, the loop also reads outer
            // fields directly.
            DeviceListFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            while (true) {
                // Checked at the top of each round and again after scanning, so a stop takes
                // effect before the 10000 ms sleep.
                if (mIpUpdateId != mIpUpdateThreadId) {
                    break;
                }

                if (mHomePageActivity == null) {
                    return;
                }

                try {
                    Context context = mHomePageActivity.getApplicationContext();
                    // Off Wi-Fi, or if the check throws, the thread waits 2000 ms and tries again;
                    // an interrupt during the wait ends it.
                    if (!Functions.isNetworkWifi(context)) {
                        try {
                            Thread.sleep(2000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException: " + e.toString());
                            break;
                        }
                        continue;
                    }
                } catch (Exception Ex) {
                    LogUtil.e("DeviceListFragment", "IPUpdateThread Exception: " + Ex.toString());
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                        break;
                    }
                    continue;
                }

                // A running discovery pauses the scan in 2000 ms steps.
                if (mIsLanSearching) {
                    try {
                        Thread.sleep(2000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException2: " + e.toString());
                        break;
                    }
                    continue;
                }
                // Sends only a non-empty result, and only while no search runs and the id is still
                // current; the same list also goes to the activity's discovery dialog.
                ArrayList<DeviceAsSearch> listFromLan = DeviceScanner.getDeviceListFromLanByType3(2, 24);
                if (listFromLan != null && listFromLan.size() > 0 && !mIsLanSearching && mIpUpdateId == mIpUpdateThreadId) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_IP_UPDATE_LIST", listFromLan);
                    fragment.sendMsgWithBundle(10137, 10000, 10000, bundle);
                    if (mHomePageActivity != null) {
                        mHomePageActivity.putLanDeviceToDiscoverDialog(listFromLan);
                    }
                }

                if (mIpUpdateId != mIpUpdateThreadId) {
                    break;
                }

                try {
                    // 10000 ms between scans; the interrupt from stopIpUpdate ends this wait
                    // early.
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.e("DeviceListFragment", "IPUpdateThread InterruptedException3: " + e.toString());
                    break;
                }
            }
        }
    }

    /**
     * 定时检测服务器上所有的设备的在线状态，每轮间隔5000ms
     */
    public class OnLineStateCheckHelper extends Thread {
        /**
         * Thread that polls online and alarm state for devices below pver 5, in rounds 5000 ms
         * apart. Each round walks a snapshot of all devices; whenever a reset is requested, it
         * first walks the current group from mOnlineStateQueryPos. onLineStateCheck returns -1 to
         * end the round, 0 when it skipped or failed, and 1 otherwise, which is followed by a 10
         * ms pause.
         */
        private final int mOnlineStateCheckThreadId;
        private int onlineState;
        private final WeakReference<DeviceListFragment> mWeakReference;
        private DeviceStatus deviceStatus = null;
        /**
         * Reused single-entry lists for new-platform queries; only this thread uses them.
         */
        private List<Integer> deviceIdList = new ArrayList<>();
        private List<String> modelList = new ArrayList<>();
        private List<DeviceStatus> deviceStatusList = null;

        public OnLineStateCheckHelper(int onLineStateMachedId, DeviceListFragment fragment) {
            mOnlineStateCheckThreadId = onLineStateMachedId;
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            DeviceListFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            int result;
            while (true) {
                if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                    break;
                }
                // During a LAN search, or with no devices, the loop polls again after 10 ms.
                if (mIsLanSearching) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    // A snapshot, so the round's indices stay valid while DeviceManager's list
                    // changes.
                    List<DeviceInfoWithAlarmMessage> defaultGroupDeviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                    if (DeviceManager.getInstance().getDeviceListSize() == 0) {
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    } else {
                        checkLoop:
                        for (int i = 0; i < defaultGroupDeviceList.size(); i++) {
                            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                break;
                            }
                            // 从指定位置开始优先查询当前分组的设备
                            if (mIsResetOnlineStateQueryPos) {
                                // A reset request starts a priority pass over the current group,
                                // from the given index to its end, before device i is handled. A
                                // new reset during the pass breaks it, and the next outer device
                                // starts a pass from the new index.
                                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: reset query position1. pos=" + mOnlineStateQueryPos);
                                mIsResetOnlineStateQueryPos = false;
                                for (int k = mOnlineStateQueryPos; k >= 0 && mCurrentGroupDeviceListData != null && k < mCurrentGroupDeviceListData.size(); k++) {
                                    if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                        break;
                                    }
                                    if (mIsResetOnlineStateQueryPos) {
                                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: reset query position2. pos=" + mOnlineStateQueryPos);
                                        break;
                                    }
                                    if (mCurrentGroupDeviceListData != null && k < mCurrentGroupDeviceListData.size()) {
                                        if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                            return;
                                        }
                                        // The group list can be cleared or replaced at any time by
                                        // the main thread, so the bounds are checked right before
                                        // get, and an IndexOutOfBoundsException counts as -1,
                                        // ending the round.
                                        if (mCurrentGroupDeviceListData != null && k >= 0 && k < mCurrentGroupDeviceListData.size()) {
                                            try {
                                                result = onLineStateCheck(mCurrentGroupDeviceListData.get(k));
                                            } catch (IndexOutOfBoundsException e) {
                                                LogUtil.e("DeviceListFragment", "mCurrentGroupDeviceListData.get(i) 越界，应该是执行get时因为分组切换导致list变动");
                                                result = -1;
                                            }
                                        } else {
                                            result = 0;
                                        }
                                        LogUtil.d("DeviceListFragment", "OnLineStateCheckHelper result = " + result);
                                        if (result == -1) {
                                            break checkLoop;
                                        } else if (result != 0) {
                                            try {
                                                Thread.sleep(10);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                                break checkLoop;
                                            }
                                        }
                                    } else {
                                        LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper continue");
                                    }
                                }
                            }
                            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                                LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: threadId changed. " + mOnlineStateCheckId + " " + mOnlineStateCheckThreadId);
                                break;
                            }
                            // Devices of the current group can be visited twice in one round; a
                            // second visit within 30 seconds makes no query unless the state is -1
                            // or 0.
                            result = onLineStateCheck(defaultGroupDeviceList.get(i));
                            if (result == -1) {
                                break;
                            }
                            if (result == 0) {
                                continue;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                        try {
                            // 5000 ms between rounds. stopOnlineStateCheck does not interrupt, so
                            // a stopped thread notices only after this sleep.
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            }
        }

        // onLineState为null直接返回0
        private int onLineStateCheck(DeviceInfoWithAlarmMessage onLineState) {
            // onLineState is the device to check. Returns -1 to end the round (stale id or LAN
            // search); 0 when it was skipped, served from parked data, or the query failed; and 1
            // otherwise.
            if (onLineState == null) {
                return 0;
            }
            // pver为5及以上的设备不在此处查询
            if (onLineState.getPver() >= 5) {
                // Devices with pver 5 or above are left to the MQTT updates.
                return 0;
            }
            final int platformType = onLineState.getPlatformType();

            if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: thread reset " + mOnlineStateCheckId + " " + mOnlineStateCheckThreadId);
                return -1;
            }

            if (mIsLanSearching) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: cur lan searching");
                return -1;
            }
            long start = System.currentTimeMillis();
            // 通知主线程更新时使用
            boolean isNeedUpdateOnLineStatus = false;
            int saveIndex = -1;
            DeviceInfoWithAlarmMessage savedInfo = null;
            // 查找之前保存的待更新设备
            synchronized (mSaveUpdateList) {
                // Looks for a result parked earlier for this device. The online state is copied,
                // but the alarm state only if its last change is at least 30 seconds old, so a
                // recent local change is not overwritten.
                if (!mSaveUpdateList.isEmpty()) {
                    for (int i = 0; i < mSaveUpdateList.size(); i++) {
                        DeviceInfoWithAlarmMessage deviceInfo = mSaveUpdateList.get(i);
                        if (deviceInfo != null && onLineState.getnDevID() == deviceInfo.getnDevID()) {
                            saveIndex = i;
                            savedInfo = deviceInfo;
                            LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: find save device " + deviceInfo.getnDevID() + "\nonLineStatus = "
                                    + deviceInfo.getnOnLineStat() + "\nisAlarmOn = " + deviceInfo.getIsAlarmOn() + "\nAlarm status interval = "
                                    + (start - onLineState.getlAlarmStatusChangeTime()));
                            onLineState.setnOnLineStat(deviceInfo.getnOnLineStat());
                            // 当前距离上次更改时间少于30s，则不更新报警状态
                            if (start - onLineState.getlAlarmStatusChangeTime() >= 30 * 1000) {
                                onLineState.setIsAlarmOn(deviceInfo.getIsAlarmOn());
                            }
                            break;
                        }
                    }
                }
            }
            // A parked result is applied instead of a query: the entry is removed, the times are
            // updated, and message 10405 stores and shows it. A stale id or a LAN search leaves it
            // parked for later.
            if (saveIndex >= 0) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: find index " + saveIndex);
                if (mOnlineStateCheckId != mOnlineStateCheckThreadId) {
                    return 0;
                }
                if (mIsLanSearching) {
                    return 0;
                }
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: send update ui msg by save " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn());
                // The saved entry is removed by object under the list lock, so a shift made by
                // another thread cannot remove a different entry.
                synchronized (mSaveUpdateList) {
                    mSaveUpdateList.remove(savedInfo);
                }
                onLineState.setlOnLineStatChaneTime(start);
                // 当前距离上次更改时间少于30s，则不更新最新更改时间
                if (start - onLineState.getlAlarmStatusChangeTime() >= 30 * 1000) {
                    onLineState.setlAlarmStatusChangeTime(start);
                }
                sendMsg(10405, 10000, 0, onLineState);
                // update ui
                return 0;
            }

            // 超过30秒未更新，或在线状态为-1或0时需要更新在线状态
            boolean isNeedUpdateOnLineState = start - onLineState.getlOnLineStatChaneTime() >= 30000L || onLineState.getnOnLineStat() == -1 || onLineState.getnOnLineStat() == 0;
            // 报警状态超过30秒未更新则需更新
            boolean isNeedUpdateAlarmStatus = start - onLineState.getlAlarmStatusChangeTime() >= 30000L;
            // Online state is due when its last change is at least 30000 ms old or it is -1 or 0;
            // alarm state is due when its last change is at least 30000 ms old. A device last
            // changed 45 s ago is due; one changed 10 s ago with state 102 is not, and then no
            // query is made and 1 is returned.
            LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: loop device " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + isNeedUpdateOnLineState + " " + isNeedUpdateAlarmStatus + " " + onLineState.getlOnLineStatChaneTime() + ", hashCode=" + onLineState.hashCode());
            if (isNeedUpdateOnLineState || isNeedUpdateAlarmStatus) {
                LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: check device start " + onLineState.getnDevID()+", platformType="+platformType);
                deviceStatus = null;
                // 新设备平台查询在线状态
                if (platformType >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    // New-platform devices are queried over HTTPS with a 10000 ms timeout, and the
                    // answer is used only if its first entry has this device's id; old-platform
                    // devices use LoginHelper.getDeviceStatus.
                    deviceIdList.clear();
                    deviceIdList.add(onLineState.getnDevID());
                    modelList.clear();
                    modelList.add(onLineState.getModel());
                    deviceStatusList = LoginHelper.getDeviceStatusFromHttpsSync(deviceIdList, modelList, 10000L);
                    if (deviceStatusList != null && deviceStatusList.size() > 0
                            && deviceStatusList.get(0).getDeviceId() == onLineState.getnDevID()) {
                        deviceStatus = deviceStatusList.get(0);
                    }
                } else {
                    deviceStatus = LoginHelper.getDeviceStatus(onLineState);
                }
                // No answer counts as skipped; the device is tried again next round.
                if (deviceStatus == null) {
                    return 0;
                }
                LogUtil.feedback().i("DeviceListFragment", "OnLineStateCheckHelper: check device end " + onLineState.getnDevID() + " " + (System.currentTimeMillis() - start) + " " + deviceStatus.getnResult() + " " + deviceStatus.getnOnlineStat() + " " + deviceStatus.getnAlarmStat() + ", isCanUpdate = " + deviceStatus.isCanUpdate());
                // Any result other than 1001 is a failed query, and a log report is sent when the
                // network itself works. An interrupt during the 10 ms wait ends the round.
                if (deviceStatus.getnResult() != 1001) {
                    LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: check device result error");
                    if (PingNetworkAvailable.getInstance().checkNetAvailable()) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: check device error net available");
                        LogCollectManager.submitOnlineStateLogInfo();
                    }
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return 0;
                }
                // 获取is_can_update
                if (platformType < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    // Only old-platform answers carry canUpdate.
                    onLineState.setCanUpdateDevice(deviceStatus.isCanUpdate());
                }
                onlineState = deviceStatus.getnOnlineStat();
                // Online value 10 sets the device to 0 and sends a log report; since state 0 is
                // always due, the next round queries it again.
                if (onlineState == 10) {
                    LogUtil.e("DeviceListFragment", "OnLineStateCheckHelper: check device state error");
                    onLineState.setnOnLineStat(0);
                    LogCollectManager.submitOnlineStateLogInfo();
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return -1;
                    }
                    return 0;
                }
                // 如果当前在线状态变更触发时距离现在已经过了30秒则更新在线状态
                if (isNeedUpdateOnLineState) {
                    if (System.currentTimeMillis() - onLineState.getlOnLineStatChaneTime() >= 30 * 1000) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: need update online state " + onlineState);
                        if (onlineState == 1) {
                            onLineState.setnOnLineStat(102);
                        } else if (onlineState == 0) {
                            onLineState.setnOnLineStat(100);
                        }
                        isNeedUpdateOnLineStatus = true;
                    } else {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: not need update online state");
                    }
                }
                if (isNeedUpdateAlarmStatus) {
                    if (deviceStatus.getnAlarmStat() != 0) {
                        LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: update alarm state");
                        // 检测服务器返回的报警状态并更新
                        onLineState.setIsAlarmOn(deviceStatus.getnAlarmStat());
                    }
                }
                if (mOnlineStateCheckId == mOnlineStateCheckThreadId && !mIsLanSearching) {
                    LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: send update ui msg " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn() + " isNeedUpdateOnLineStatus = " + isNeedUpdateOnLineStatus);
                    if (isNeedUpdateOnLineStatus) {
                        onLineState.setlOnLineStatChaneTime(start);
                    }
                    onLineState.setlAlarmStatusChangeTime(start);
                    if (onLineState.getIsAlarmOn() == 0) {
                        // 非局域网添加的设备更新canUpdate字段
                        if (!onLineState.isLanPassMode() && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            DatabaseManager.UpdateServerInfoStateAndCanUpdateInfo(onLineState);
                        } else {
                            DatabaseManager.updateLanDeviceOnlineStatus(onLineState.getnDevID(), onLineState.getnOnLineStat());
                        }
                    } else {
                        // 非局域网添加的设备更新canUpdate字段
                        if (!onLineState.isLanPassMode() && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD && onLineState.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                            DatabaseManager.UpdateServerInfoStateWithAlarmStateAndCanUpdateInfo(onLineState);
                        } else {
                            DatabaseManager.updateLanDeviceOnlineAndAlarmStatus(onLineState.getnDevID(), onLineState.getnOnLineStat(), onLineState.getIsAlarmOn() == 2);
                        }
                    }
                    sendMsg(10405, 10000, 0, onLineState);
                } else {
                    LogUtil.i("DeviceListFragment", "OnLineStateCheckHelper: save device info " + onLineState.getnDevID() + " " + onLineState.getnOnLineStat() + " " + onLineState.getIsAlarmOn());
                    // 先将需要更新的设备信息存下，之后再更新
                    DeviceInfoWithAlarmMessage saveDevice = new DeviceInfoWithAlarmMessage(onLineState, onLineState.getAlarmMessageList());
                    synchronized (mSaveUpdateList) {
                        mSaveUpdateList.add(saveDevice);
                    }
                }
            }
            return 1;
        }
    }

    private static class LanSearchThread extends Thread {
        private int mLanSearchThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;

        public LanSearchThread(int lanSearchThreadID, DeviceListFragment deviceListFragment) {
            this.mLanSearchThreadID = lanSearchThreadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
        }

        @Override
        public void run() {
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            for (int i = 0; i < 2; i++) {
                ArrayList<DeviceInfo> lanSearchDeviceList
                        = DeviceScanner.getDeviceListFromLanByType(2);
                if (lanSearchDeviceList != null && deviceListFragment.mLanSearchID == mLanSearchThreadID) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("KEY_LAN_SEARCH_LIST", lanSearchDeviceList);
                    deviceListFragment.sendMsgWithBundle(
                            10402, 10000, 0, bundle
                    );
                    return;
                }
            }
            if (deviceListFragment.mLanSearchID == mLanSearchThreadID) {
                deviceListFragment.sendMsg(10402, 10001, -1);
            }
        }
    }

    //region 获取用户设备列表
    private class GetUserDeviceListThread extends Thread {
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private boolean isShowDialog;

        public GetUserDeviceListThread(int threadID, DeviceListFragment deviceListFragment, boolean isShowDialog) {
            LogUtil.d("DeviceListFragment", "GetUserDeviceListThread() called with: threadID = [" + threadID + "], " +
                    "deviceListFragment = [" + deviceListFragment + "]");
            this.mThreadID = threadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
            this.isShowDialog = isShowDialog;
        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null || mThreadID != mGetUserDeviceListThreadID) {
                return;
            }
            LogUtil.i("DeviceListFragment", "GetUserDeviceListThread 00");
            startGetUserDeviceList(GlobalDefines.sAccessToken, isShowDialog);
        }
    }
    //endregion

    //region 将APP添加的设备列表绑定到平台设备服务器
    private static class BindDeviceListToServiceThread extends Thread {
        private ArrayList<DeviceInfo> mDeviceList;
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private int mDeviceID;
        private String mDeviceUsername;
        private String mDevicePwd;
        private String mNickName;
        private int mGroupID;

        public BindDeviceListToServiceThread(ArrayList<DeviceInfo> deviceList, int threadID,
                                             DeviceListFragment deviceListFragment) {
            this.mDeviceList = deviceList;
            this.mThreadID = threadID;
            this.mWeakReference = new WeakReference<>(deviceListFragment);
        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            if (mThreadID != deviceListFragment.mBindDeviceListToServiceThreadID) {
                return;
            }
            if (mDeviceList == null || mDeviceList.size() <= 0) {
                return;
            }
            for (int i = 0; i < mDeviceList.size(); i++) {
                DeviceInfo deviceInfo = mDeviceList.get(i);
                boolean isLastOne = i == mDeviceList.size() - 1;
                LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread isLastOne = " + isLastOne);
                if (deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mDeviceID = deviceInfo.getnDevID();
                    mDeviceUsername = deviceInfo.getStrUsername();
                    mDevicePwd = deviceInfo.getStrPassword();
                    mNickName = deviceInfo.getStrName();
                    mGroupID = deviceInfo.getnGroupId();
                    boolean isGooglePlayBillingAvailable = false;
                    if (GlobalConfiguration.sIsOversea) {
                        if (deviceListFragment.mHomePageActivity.isGooglePlayBillingAvailable()) {
                            isGooglePlayBillingAvailable = true;
                        }
                    }
                    OkHttpUtil.commitUserDeviceList(
                            deviceListFragment.mHomePageActivity,
                            mDeviceID, mDeviceUsername, mDevicePwd, mNickName, mGroupID,
                            isGooglePlayBillingAvailable ? 1 : 0,
                            new okhttp3.Callback() {

                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread onFailure exception: " + e.toString());
                                    if (call.isCanceled()) {
                                        return;
                                    }
                                    if (mThreadID == deviceListFragment.mBindDeviceListToServiceThreadID) {
                                        sendFailureMsg(-1);
                                    }
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String responseData;
                                        if (response.body() != null) {
                                            responseData = response.body().string();
                                        } else {
                                            responseData = null;
                                        }
                                        if (responseData == null || call.isCanceled()
                                                || mThreadID != deviceListFragment.mBindDeviceListToServiceThreadID) {
                                            if (!call.isCanceled()) {
                                                sendFailureMsg(-1);
                                            }
                                            return;
                                        }
                                        LogUtil.i("DeviceListFragment", "startBindDeviceListToServiceThread onResponse responseData: " + responseData);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("msgData", responseData);
                                        bundle.putInt("KEY_REFRESH_LIST_SINGLE_DEVICEID", mDeviceID);
                                        bundle.putBoolean("KEY_UPDATE_DEVICE_LIST_UI", isLastOne);
                                        deviceListFragment.sendMsgWithBundle(
                                                10403, 10000, 0,
                                                bundle
                                        );
                                    } else {
                                        response.close();
                                        if (!call.isCanceled()) {
                                            sendFailureMsg(-1);
                                        }
                                    }
                                }

                                private void sendFailureMsg(int connect_err) {
                                    deviceListFragment.sendMsg(
                                            10403, 10001,
                                            connect_err, mDeviceID
                                    );
                                }
                            });
                }
            }
        }
    }
    //endregion

    //region 更新设备信息
    private static class UpdateDeviceThread extends Thread {
        private String mDeviceAccount;
        private int mDeviceID;
        private int mPlatformType;
        private String mDevicePwd;
        private String mDeviceNickname;
        private int mThreadID;
        private WeakReference<DeviceListFragment> mWeakReference;
        private int mDeviceModel;
        private int mGroupId;

        public UpdateDeviceThread(String sDeviceAccount, int nDeviceID, int nPlatformType,
                                  String sDevicePwd, String sDeviceNickname,
                                  int deviceModel, int threadID, int groupId, DeviceListFragment deviceListFragment) {
            this.mDeviceAccount = sDeviceAccount;
            this.mDeviceID = nDeviceID;
            this.mPlatformType = nPlatformType;
            this.mDevicePwd = sDevicePwd;
            this.mDeviceNickname = sDeviceNickname;
            this.mThreadID = threadID;
            this.mDeviceModel = deviceModel;
            this.mGroupId = groupId;
            this.mWeakReference = new WeakReference<>(deviceListFragment);

        }

        @Override
        public void run() {
            super.run();
            DeviceListFragment deviceListFragment = mWeakReference.get();
            if (deviceListFragment == null) {
                return;
            }
            if (mThreadID != deviceListFragment.mUpdateDeviceThreadID) {
                return;
            }
            OkHttpUtil.updateDevice(mPlatformType, mDeviceID, mDeviceAccount, mDevicePwd,
                    mDeviceNickname, mDeviceModel, mGroupId, new okhttp3.Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("DeviceListFragment", "UpdateDeviceThread onFailure exception: " + e.toString());
                            if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                deviceListFragment.sendMsg(10404, 10001,
                                        -1, mDeviceID
                                );
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (response.isSuccessful()) {
                                String responseData;
                                if (response.body() != null) {
                                    responseData = response.body().string();
                                } else {
                                    responseData = null;
                                }
                                if (responseData == null || call.isCanceled()) {
                                    if (!call.isCanceled()) {
                                        sendFailureMsg(-1);
                                    }
                                    return;
                                }
                                LogUtil.i("DeviceListFragment", "UpdateDeviceThread onResponse responseData: " + responseData);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseData);
                                    int nResult = jsonObject.getInt("result");
                                    int nErrorCode = jsonObject.getInt("error_code");
                                    if (nResult == 0 && nErrorCode == 0) {
                                        if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("KEY_LOGIN_DEVICE_ID", mDeviceID);
                                            bundle.putInt("KEY_PLATFORM_TYPE", mPlatformType);
                                            bundle.putString("username", mDeviceAccount);
                                            bundle.putString("password", mDevicePwd);
                                            bundle.putString("nickname", mDeviceNickname);
                                            deviceListFragment.sendMsgWithBundle(
                                                    10404, 10000,
                                                    nErrorCode, bundle
                                            );
                                        } else {
                                            LogUtil.e("DeviceListFragment", "UpdateDeviceThread thread ID not equal");
                                        }
                                    } else {
                                        sendFailureMsg(nErrorCode);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("DeviceListFragment", "UpdateDeviceThread onResponse exception: " + e.toString());
                                    sendFailureMsg(-1);
                                }
                            } else {
                                response.close();
                            }
                        }

                        private void sendFailureMsg(int nErrorCode) {
                            if (mThreadID == deviceListFragment.mUpdateDeviceThreadID) {
                                deviceListFragment.sendMsg(
                                        10404, 10001,
                                        nErrorCode, mDeviceID
                                );
                            } else {
                                LogUtil.e("DeviceListFragment", "UpdateDeviceThread thread ID not equal");
                            }
                        }
                    });
        }
    }
    //endregion

    private class LowPowerDeviceStateCheckHelper {
        private static final int Default_Interval_Time = 10;
        private Timer checkTimer;
        private int timerId;
        private int checkInterval = Default_Interval_Time;
        private long lastTimestamp;

        public void startTimer() {
            stopTimer();
            LogUtil.i("DeviceListFragment", "LowPowerDeviceStateCheckThread startTimer: ");
            long firstTime = Math.abs(System.currentTimeMillis() - lastTimestamp);
            if (firstTime > checkInterval * 1000) {
                firstTime = 0;
            }

            checkTimer = new Timer();
            final int curId = timerId;
            checkTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    lastTimestamp = System.currentTimeMillis();
                    ArrayList<DeviceInfoWithAlarmMessage> deviceList =
                            new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState: quest list size " + deviceList.size());
                    List<DeviceInfoWithAlarmMessage> questList = new ArrayList<>();
                    int questCount = 0;
                    // stops early once the timer has been restarted or stopped
                    for (int i = 0; curId == timerId && i < deviceList.size(); i++) {
                        DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = deviceList.get(i);
                        if (deviceInfoWithAlarmMessage == null) {
                            continue;
                        }
                        int deviceModel = deviceInfoWithAlarmMessage.getDeviceModel();
                        if (GlobalDefines.is4GLowPowerDevice(deviceModel)
                                || GlobalDefines.isWiFiLowPowerDevice(deviceModel)
                                || (deviceModel == 0 && deviceInfoWithAlarmMessage.getPver() < 5)) {
                            questList.add(deviceInfoWithAlarmMessage);
                        }
                        if (questList.size() >= 3 || i == deviceList.size() - 1) {
                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState: quest count " + (++questCount));
                            OkHttpUtil.checkLowPowerDeviceState(questList, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onFailure: " + e.toString());
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    if (response.isSuccessful()) {
                                        String responseData;
                                        if (response.body() != null) {
                                            responseData = response.body().string();
                                        } else {
                                            responseData = null;
                                        }
                                        if (TextUtils.isEmpty(responseData)) {
                                            LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: body empty");
                                            return;
                                        }
                                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: data " + responseData);
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            int code = jsonObject.optInt("code");
                                            int interval = jsonObject.optInt("interval");
                                            if (code == 2400) {
                                                JSONArray data = jsonObject.optJSONArray("data");
                                                for (int i = 0; data != null && i < data.length(); i++) {
                                                    JSONObject deviceState = data.optJSONObject(i);
                                                    int sid = deviceState.optInt("did");
                                                    int wm = deviceState.optInt("wm");
                                                    int wt = deviceState.has("wt") ? deviceState.optInt("wt") : 0;
                                                    int ele = deviceState.optInt("ele");
                                                    ArrayList<DeviceInfoWithAlarmMessage> deviceList =
                                                            new ArrayList<>(DeviceManager.getInstance().getDeviceList());
                                                    for (DeviceInfoWithAlarmMessage device : deviceList) {
                                                        if (device == null) {
                                                            continue;
                                                        }
                                                        if (sid == device.getnDevID()) {
                                                            boolean needUpdate = false;
                                                            int listLowPowerDeviceState = 0;
                                                            if (wm == 4) {
                                                                listLowPowerDeviceState = 502;
                                                            } else if (wm == 5) {
                                                                listLowPowerDeviceState = 501;
                                                            }
                                                            if (listLowPowerDeviceState != device.getListLowPowerDeviceState()) {
                                                                device.setListLowPowerDeviceState(listLowPowerDeviceState);
                                                                needUpdate = true;
                                                            }
                                                            if (wt != device.getLowPowerDeviceChargingTime()) {
                                                                device.setLowPowerDeviceChargingTime(wt);
                                                                needUpdate = true;
                                                            }
                                                            if (ele != device.getLowPowerElectricity()) {
                                                                device.setLowPowerElectricity(ele);
                                                                needUpdate = true;
                                                            }
                                                            if (needUpdate) {
                                                                sendMsg(10405,
                                                                        10000, 0, device
                                                                );
                                                            }
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (interval != checkInterval) {
                                                    checkInterval = interval;
                                                    sendMsg(10417, 0, 0);
                                                }
                                            } else {
                                                LogUtil.e("DeviceListFragment", "checkLowPowerDeviceState onResponse: code " + code);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            LogUtil.e("DeviceListFragment", "checkLowPowerDeviceState onResponse: exception " + e.toString());
                                        }
                                    } else {
                                        response.close();
                                        LogUtil.i("DeviceListFragment", "checkLowPowerDeviceState onResponse: failed");
                                    }
                                }
                            });
                            questList.clear();
                            try {
                                //noinspection BusyWait
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }, firstTime, checkInterval * 1000);
        }

        public void stopTimer() {
            if (checkTimer != null) {
                LogUtil.i("DeviceListFragment", "LowPowerDeviceStateCheckThread stopTimer: ");
                checkTimer.cancel();
                checkTimer = null;
                timerId++;
            }
        }
    }

    //region 检测网络
    private class CheckNetWorkAvailableThread extends Thread {
        private int mThreadID;

        CheckNetWorkAvailableThread(int threadID) {
            mThreadID = threadID;
        }

        public void run() {
            LogUtil.d("DeviceListFragment", "CheckNetWorkAvailableThread start");
            Runtime runtime = Runtime.getRuntime();
            // stays -1 only when an unexpected error escapes
            int status = -1;
            try {
                Process process = Runtime.getRuntime().exec("ping -c 1 -w 5 www.baidu.com");
                status = process.waitFor();
            } catch (IOException e1) {
                e1.printStackTrace();
                LogUtil.e("DeviceListFragment", "CheckNetWorkAvailableThread IOException: " + e1.toString());
                status = 0;
            } catch (InterruptedException e1) {
                e1.printStackTrace();
                LogUtil.e("DeviceListFragment", "CheckNetWorkAvailableThread InterruptedException: " + e1.toString());
                status = 0;
            } finally {
                runtime.gc();
                LogUtil.d("DeviceListFragment",
                        "CheckNetWorkAvailableThread tid=" + this.mThreadID + ", " + mCheckNetWorkAvailableThreadID);
                if (this.mThreadID == mCheckNetWorkAvailableThreadID && !interrupted()) {
                    sendMsg(10406, status, status);
                }
            }
            LogUtil.d("DeviceListFragment", "CheckNetWorkAvailableThread");
        }
    }
}
