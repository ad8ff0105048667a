/*
 * Hosts one camera's player screen. It has a live view and two replay views, one for cloud
 * recordings and one for SD card recordings, kept as fragments in one container; switching hides
 * all of them and then shows or adds the chosen one. The activity owns the state those fragments
 * share: the multi-player made by initMultiPlayer, per-device maps of cloud service, S3 and AI
 * alarm data, and the view index that decides which fragment receives each asynchronous result. It
 * also runs the cloud service binding sequence as a chain of OkHttp callbacks and worker threads,
 * each reporting through a handler message that handleMessage turns into the next step. Payment
 * pages for cloud storage, AI alarm service and 4G recharge are reached by fetching a link and
 * then opening it, and every network result is posted back to the main thread before views or
 * fragments are touched.
 */
package com.ralnoto.v380.activities;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.HSMultiPlayer;
import com.ralnoto.sdk.media.IoTDevPermission;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.BindUCloudDeviceInfo;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.fragments.ReplaySDCardFragment;
import com.ralnoto.v380.ui.ActivateAiAlertDialog;
import com.ralnoto.v380.ui.PreviewCloudH5Dialog;
import com.ralnoto.v380.ui.ReceiveFreeAiAlertDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.SystemStatusBar;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.Toast;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.v380.utils.OkHttpUtil;
import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import android.os.Message;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;
import com.ralnoto.sdk.media.CloudServiceHelper;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.v380.ui.AiServiceActiveDialog;
import com.ralnoto.v380.ui.AiServiceRenewDialog;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;
import com.ralnoto.v380.defines.HttpUrlDefines;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.json.BaseJsonParse;
import com.ralnoto.v380.utils.Query4gFlowUtils;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.math.RoundingMode;

import java.util.Set;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import org.json.JSONObject;

public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {
    private static final String TAG = "MediaPlayerActivity";
    private static final String TAG_AI = "MediaPlayerActivity_AiTag";
    /**
     * Values held by mCurrentFunctionIndex. They are also the case labels in switchFunction, and
     * the two replay values match the replayType that startCheckAiDetectionStatus and
     * stopCheckAiDetectionStatus use (1 cloud, 2 SD card).
     */
    public static final int FUNCTION_LIVE = 0;
    // 视图回放
    public static final int FUNCTION_REPLAY_CLOUD = 1;
    public static final int FUNCTION_REPLAY_CARD = 2;
    /**
     * Used by onBackPressed as the result code, sent together with the IS_4G_DEVICE extra, when
     * the screen closes itself.
     */
    public static final int REQUEST_CODE_HOMEPAGE = 100;
    /**
     * goReplayFragment groups these actions. 2, 3, 4 and 10 prefer the cloud view and use
     * sdMainActionNormal 20. 5 forces the SD card view. 6 only raises sdMainActionNormal to 20.
     * Every other value keeps 10 and follows the last replay type.
     */
    public static final int GO_REPLAY_ACTION_DEFAULT = 0;           // 跳转回放的action, 默认
    public static final int GO_REPLAY_ACTION_CONVENIENT = 1;      // 跳转回放的action, 快捷
    public static final int GO_REPLAY_ACTION_FAST = 2;            // 跳转回放的action, 极速
    public static final int GO_REPLAY_ACTION_ALL = 3;            // 跳转回放的action, 全部
    public static final int GO_REPLAY_ACTION_SPECIFY = 4;           // 跳转回放的action, 指定
    public static final int GO_REPLAY_ACTION_ONLY_SD_CARD = 5;      // 跳转回放的action, 只保留SD卡
    public static final int GO_REPLAY_ACTION_BIND_CLOUD = 6;        // 跳转回放的action, 绑定云存储
    public static final int GO_REPLAY_ACTION_UNBOUND_CLOUD = 7;
    public static final int GO_REPLAY_ACTION_LEISURE = 8;            // 跳转回放的action, 悠闲
    public static final int GO_REPLAY_ACTION_ACTIVATE_CLOUD = 9;    // 跳转回放的action, 激活云服务
    public static final int GO_REPLAY_ACTION_SPECIFY_BIND_MINI_PLAN = 10;   // 跳转回放的action, 指定绑定云服务套餐
    /**
     * Written as true by onSaveInstanceState. Any non-null saved state makes doInOnCreateMethod
     * finish the activity at once instead of rebuilding the player, so this value is only logged.
     */
    private static final String KEY_IS_DESTROY = "KEY_IS_DESTROY";
    /**
     * Milliseconds. The field is static, so every instance shares it, and initConnectTimeOutValue
     * replaces it each time a fresh instance is created.
     */
    public static long sConnectTimeOutValue = 45000;
    /**
     * Pixel heights that initViewBottomHeight sets for each player aspect ratio and for the
     * three-eye live and replay layouts. In cloud-only mode a 48dp margin is added. They are
     * static, so the last values set stay visible to all code until the next measurement.
     */
    public static int sViewBottomHeight16_18;
    public static int sViewBottomHeight4_3;
    public static int sViewBottomHeight16_9;
    public static int sViewBottomHeight1_1;
    public static int sViewBottomHeight_TrebleEye_Live;
    public static int sViewBottomHeight_TrebleEye_Replay;
    /**
     * Device read from KEY_LOGIN_DEVICE_INFO. It is null when the extra is absent, and several
     * methods check for that before use.
     */
    public DeviceInfo mDeviceInfo = null;
    /**
     * Device currently going through the binding sequence. batchOperation assigns it from
     * bindOperationList; startCheckDeviceBindingStatus, startBindDevice, startBindDeviceActive and
     * both worker threads read it.
     */
    private DeviceInfo mBindDeviceInfo;
    /* ================================ 横竖屏切换相关 End  ================================ */

    /* ================================  多路播放相关 Start  ================================ */
    public HSMultiPlayer mMultiPlayer;
    /**
     * System UI visibility flags captured in doInOnCreateMethod, before the layout is built.
     */
    public int originalOption;
    /**
     * Milliseconds in one hour: 60 × 60 × 1000.
     */
    private final long TIME_ONE_HOUR = 3600000L;
    /**
     * Read from KEY_STR_QR_CONTENT, which only the actionStart overloads that take uriData supply;
     * null otherwise.
     */
    public String mStrQRContent = null;
    /**
     * Devices read from KEY_REPEATER_SETS. Their face images are recycled in onDestroy.
     */
    public ArrayList<DeviceInfo> mRepeaterSets = null;
    // 记录获取某个设备套餐列表的 ID
    public final Map<Integer, Boolean> mDevCloudServiceInfoGettingMap = Collections.synchronizedMap(new HashMap<>());
    // 存储设备的套餐信息
    public final Map<Integer, DeviceCloudServiceInfo> mDevCloudServiceInfoMap = Collections.synchronizedMap(new HashMap<>());
    // 存储设备的Ai告警服务套餐信息
    public final Map<Integer, DeviceAiAlarmServiceInfo> mDeviceAiAlarmServiceInfoMap = new HashMap<>();
    // 存储设备的S3信息
    public final Map<Integer, DeviceS3Info> mDeviceS3InfoMap = Collections.synchronizedMap(new HashMap<>());
    // 存储设备各日期的S3存储桶配置
    public final Map<Integer, Map<String, List<S3TokenJsonParse.BucketConfig>>> mDeviceS3DateBucketConfigMap = new HashMap<>();
    /**
     * Device ID stored when a cloud storage payment page is opened while the live view is
     * selected; otherwise it keeps its previous value, 0 at first.
     */
    public int mGoPayCloudServiceDid = 0;
    /**
     * When true, the next successful activation records the current device through
     * SPUtil.recordGetCloudServiceWelfareBindDevice and clears the flag, so each pending welfare
     * binding is recorded once.
     */
    public boolean mIsCloudServiceWelfare = false;
    /**
     * Decides where asynchronous results go, such as cloud info, activation refreshes and AI
     * status. switchFunction writes it, and initCloudReplayFunctionLayout writes it for cloud-only
     * mode.
     */
    private int mCurrentFunctionIndex = FUNCTION_LIVE;
    /**
     * Replay action read from KEY_CLOUD_REPLAY_ACTION in cloud-only mode only; when the extra is
     * missing it is 3.
     */
    private int mCloudRepayAction;
    private PreviewRecentRecordingsAdapter.ItemInfo mCloudReplayActionItemInfo;
    public LoginHandle mLoginHandle;
    /**
     * Device ID at the end of the last goReplayFragment call; 0 before the first one.
     * goReplayFragment compares it with the current device to detect a device change. onResume and
     * the AI loading dialogs also use it as their key.
     */
    private int mDeviceID = 0;
    public int mDevicePosition;
    /**
     * Disk service ID from a 10310 message. The token request and the activation thread are both
     * given its negation.
     */
    private int mDiskServiceID;
    /**
     * 1 after the cloud view was opened, 2 after the SD card view. While it is 1, goReplayFragment
     * reopens the cloud view for actions that prefer neither.
     */
    private int mLastReplayType = 1;
    /**
     * Read from KEY_INT_ECTX, 0 when absent.
     */
    public int mEctx = 0;
    private LivePlayerFragment mLivePlayerFragment = null;
    private ReplayCloudFragment mReplayCloudFragment = null;
    private ReplaySDCardFragment mReplaySDCardFragment = null;
    /**
     * Created on first use and reused afterwards. onDestroy releases its web view and clears the
     * field.
     */
    private PreviewCloudH5Dialog mPreviewCloudH5Dialog = null;
    /**
     * Loaded from the KEY_IS_OVERSEA_FIRST_PREVIEW preference. switchToReplay clears it and stores
     * false the first time the live fragment accepts a replay request.
     */
    private boolean mIsOverseaFirstPreview = true;
    /**
     * When true, the tab bar is hidden, only the cloud fragment is created, and
     * isReplayCloudTabSelected reports true whatever the index says.
     */
    public boolean mIsOnlyShowCloudReplayFunction = false; // 当前是否只显示视图回放
    /**
     * Set to true when the cloud-only layout is built.
     */
    public boolean mIsNeedRefreshRecHost = false;
    // 下次进入立即刷新最近录像更新
    public boolean mIsRefreshRecentRecordingImmediately = false;
    // 是否是从视图回放进入的预览或回看
    public boolean mIsEnterFromViewCloudPlayback = false;
    /**
     * Created on first use. A request made while it is showing is ignored.
     */
    private ActivateAiAlertDialog mAiAlarmServiceActivateDialog = null;
    private ReceiveFreeAiAlertDialog mReceiveFreeAiAlertDialog = null;

    /* ================================ 横竖屏切换相关 Start  ================================ */
    private ScreenSwitchUtils mScreenSwitchUtils;
    private View decorView = null;
    private int option = 0;
    /**
     * Read once in doInOnCreateMethod through getDarkModeStatus.
     */
    private boolean isDarkMode = false;
    // 跳转相册回放
    public boolean mIsGoToAlbumPlayVideo = false;
    //云存储默认值
    private final int mDefaultDiskServiceID = 99999;
    /**
     * Generation counter. Every start or stop increments it, and a GetTokenThread whose captured
     * ID no longer equals it returns before logging in.
     */
    private int mGetTokenThreadID = 0;
    /**
     * Generation counter for BindDeviceThread. The thread compares it only after logging in, so a
     * superseded thread still logs in but reports nothing.
     */
    private int mBindDeviceThreadID = 0;
    /**
     * Copied from GlobalDefines.sLoginUserId when the activity object is constructed, then handed
     * to every BindDeviceThread.
     */
    private int mUserID = GlobalDefines.sLoginUserId;
    /**
     * True from the moment a real disk service ID arrives until the following token succeeds. It
     * tells handleGetTokenSuccessful to activate instead of pre-binding, and it tells the token
     * retries to ask for the disk token rather than the first one.
     */
    private boolean mIsGetDiskID = false;
    /**
     * Set before a retry so the next worker thread fetches a fresh handle with getNewLoginHandle
     * instead of loginForSetting. The thread clears it once it has read it.
     */
    private boolean mIsLoginHandleError = false;
    /**
     * True while checking the outcome after an inconclusive activation. handleDeviceBindingStatus
     * then reads 1000 as failure and 1002 as success instead of starting a new bind.
     */
    private boolean mIsUnKnowStatus = false;
    /**
     * Retry counter for login and token failures, allowing at most three retries. batchOperation
     * resets it for each device.
     */
    private int mReGetCount = 0;
    /**
     * Equal to the message code that sendCheckActivateStatusMsg schedules and that handleMessage
     * turns into checkActivateStatus.
     */
    private final int HANDLE_CHECK_ACTIVATE_STATUS = 4;
    /**
     * True from bindCloudService until batchOperation runs out of devices. While set,
     * bindCloudService refuses new requests, the per-step loading dialogs stay up, and errors
     * become batchOperation result codes instead of toasts.
     */
    private boolean isBatchOperation = false;
    /**
     * Index into bindOperationList of the device being bound. It starts at -1 so that the first
     * batchOperation call moves to 0 without recording a result.
     */
    private int bindingIndex = -1;
    /**
     * device_type from the pre-bind response. It is reset to 10 for each device and stored with
     * that device's result.
     */
    private int mCurrentDeviceType = 10;
    /**
     * Devices queued for binding. bindCloudService clears it and puts exactly one device in it.
     */
    private List<DeviceInfoWithAlarmMessage> bindOperationList = null;
    /**
     * One BindUCloudDeviceInfo for each finished device, in order, holding the result code passed
     * to batchOperation.
     */
    private List<BindUCloudDeviceInfo> bindResultList = null;
    /**
     * For each device, whether its cached cloud info reported free as 50 or 60. startNewBindDevice
     * reads it as isMini.
     */
    private Map<Integer, Boolean> bindDeviceMiniMap = null;
    public Set<Integer> hasAutoBindDeviceSet = new HashSet<>();
    private String mLanguageCode;
    /**
     * onStop unregisters the receiver and clears this field, so a later onStop does not unregister
     * it a second time.
     */
    private NetworkChangeReceiver mNetworkChangeReceiver;
    /**
     * Passes connectivity broadcasts to the live fragment only while the live view is selected;
     * the replay fragments never receive them here.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isLiveTabSelected() && mLivePlayerFragment != null) {
                mLivePlayerFragment.onNetworkChangeReceiver(context,intent);
            }
        }
    }

    /**
     * Starts the player for a result. The login handle travels as a Parcelable extra, and
     * refreshPosition comes back as mDevicePosition. A null activity starts nothing.
     */
    public static void actionStart(Activity activity, DeviceInfo deviceInfo, LoginHandle loginHandle, int refreshPosition, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) loginHandle);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", refreshPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the overload above, plus the URI string that getExtraData stores in mStrQRContent.
     */
    public static void actionStart(Activity activity, DeviceInfo deviceInfo, LoginHandle loginHandle, int refreshPosition, int requestCode, String uriData) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) loginHandle);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", refreshPosition);
        intent.putExtra("KEY_STR_QR_CONTENT", uriData);
        LogUtil.d(TAG, "activity actionStart");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Adds ectx on top of the previous overload; getExtraData reads it into mEctx, with 0 as the
     * default.
     */
    public static void actionStart(Activity activity, DeviceInfo deviceInfo, LoginHandle loginHandle, int refreshPosition, int requestCode, String uriData, int ectx) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) loginHandle);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", refreshPosition);
        intent.putExtra("KEY_STR_QR_CONTENT", uriData);
        intent.putExtra("KEY_INT_ECTX", ectx);
        LogUtil.d(TAG, "activity actionStart");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as the first actionStart, plus the call data under KEY_VIDEO_CALL_INFO.
     */
    public static void actionStartByCall(Activity activity, DeviceInfo deviceInfo, LoginHandle loginHandle, int refreshPosition, int requestCode, String videoCallDeviceInfo) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) loginHandle);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", refreshPosition);
        intent.putExtra("KEY_VIDEO_CALL_INFO", videoCallDeviceInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 点击云存储设备进入页面
     *
     * @param context                   Activity
     * @param deviceInfo                云存储设备
     * @param isOnlyShowCloudReplay     是否只显示云回放
     * @param cloudRepayAction          操作类型
     * @param cloudRepayActionItemInfo  点击视频回放详细信息
     */
    public static void actionStartByClickedCloudReplay(Activity context,
                                                       DeviceInfo deviceInfo,
                                                       boolean isOnlyShowCloudReplay,
                                                       int cloudRepayAction,
                                                       PreviewRecentRecordingsAdapter.ItemInfo cloudRepayActionItemInfo) {
        // Delegates with the view-cloud-playback flag false and no S3 data, so getExtraData adds
        // nothing to the S3 maps for this launch.
        actionStartByClickedCloudReplay(context, deviceInfo, isOnlyShowCloudReplay,
                cloudRepayAction, cloudRepayActionItemInfo, false, null, null);
    }

    /**
     * 点击云存储设备进入页面
     *
     * @param context                   Activity
     * @param deviceInfo                云存储设备
     * @param isOnlyShowCloudReplay     是否只显示云回放
     * @param cloudRepayAction          操作类型
     * @param cloudRepayActionItemInfo  点击视频回放详细信息
     * @param mIsEnterFromViewCloudPLayBack  是否从视图回放进入
     * @param deviceS3Info S3服务信息
     * @param dateBucketConfigList 指定日期服务器信息
     */
    public static void actionStartByClickedCloudReplay(Activity context,
                                                       DeviceInfo deviceInfo,
                                                       boolean isOnlyShowCloudReplay,
                                                       int cloudRepayAction,
                                                       PreviewRecentRecordingsAdapter.ItemInfo cloudRepayActionItemInfo,
                                                       boolean mIsEnterFromViewCloudPLayBack,
                                                       DeviceS3Info deviceS3Info,
                                                       List<S3TokenJsonParse.BucketConfig> dateBucketConfigList) {
        // Uses startActivity, not startActivityForResult, so the caller never receives the result
        // that onBackPressed sets. No login handle is put in the intent, so mLoginHandle stays
        // null and initCloudReplayFunctionLayout skips startGetDeviceUCloudInfo.
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_ONLY_SHOW_CLOUD_REPLAY", isOnlyShowCloudReplay);
        intent.putExtra("KEY_CLOUD_REPLAY_ACTION", cloudRepayAction);
        intent.putExtra("KEY_CLOUD_REPLAY_ACTION_ITEM_INFO", cloudRepayActionItemInfo);
        intent.putExtra("KEY_ENTER_FROM_VIEW_CLOUD_PLAYBACK", mIsEnterFromViewCloudPLayBack);
        intent.putExtra("KEY_DEVICE_S3_INFO", deviceS3Info);
        // Copied into a new ArrayList because the extra must be an ArrayList. When the list is
        // null no extra is added, and getExtraData then stores an empty date map for the device.
        if (dateBucketConfigList != null) {
            intent.putParcelableArrayListExtra("KEY_DATE_BUCKET_CONFIG_LIST", new ArrayList<>(dateBucketConfigList));
        }
        context.startActivity(intent);
    }


    /**
     * Refuses a null context and a null or empty list, logging the arguments instead of starting
     * anything.
     */
    public static void actionStartRepeaterSets(Activity context,int requestCode,DeviceInfo deviceInfo, ArrayList<DeviceInfo> repeaterSetlist) {
        if (context == null || repeaterSetlist == null || repeaterSetlist.isEmpty()) {
            LogUtil.e(TAG, "actionStartRepeaterSets: context=" + context + ", requestCode=" + requestCode + ", repeaterSets=" + repeaterSetlist);
            return;
        }
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putParcelableArrayListExtra("KEY_REPEATER_SETS", repeaterSetlist);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Creation hook. Restored state is never rebuilt: the activity just finishes. On a fresh start
     * it records where the user came from, closes any player screen below it, reads the extras,
     * sets up the tab bar and the rotation helper, and finally builds either the cloud-only layout
     * or the live layout.
     */
    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        LogUtil.d(TAG, "activity doInOnCreateMethod start sIsViewDeviceAfterAdd = " + GlobalDefines.sIsViewDeviceAfterAdd);
        // Captured before any layout or full-screen change touches the decor view.
        originalOption = getWindow().getDecorView().getSystemUiVisibility();
        isDarkMode = getDarkModeStatus(this);
        // A saved state means the system is recreating this screen. The code finishes it instead
        // of rebuilding playback, and the stored flag is only logged.
        if (savedInstanceState != null) {
            boolean isDestroy = savedInstanceState.getBoolean(KEY_IS_DESTROY, false);
            LogUtil.d(TAG, "doInOnCreateMethod isDestroy = " + isDestroy);
            finish();
        } else {
            // The back-from-function value is 0 right after a device was added and 1 otherwise.
            // The add flag is cleared here, so later openings see false.
            GlobalDefines.setBackFromFunction(GlobalDefines.sIsViewDeviceAfterAdd ? 0 : 1);
            GlobalDefines.sIsViewDeviceAfterAdd = false;
            initConnectTimeOutValue();
            LogUtil.d(TAG, "doInOnCreateMethod savedInstanceState is null");
            // 关闭上一个预览页，保证预览页只有一个
            AppCompatActivity previousActivity = ActivityManager.getActivityManager().previousActivity();
            if (previousActivity instanceof MediaPlayerActivity) {
                LogUtil.d(TAG, "doInOnCreateMethod: finish previousActivity.");
                ((MediaPlayerActivity) previousActivity).stopPlayAndReleasePlayer();
                previousActivity.finish();
            }
            setStatusBarColor(R.color.ColorForeground);
            SystemStatusBar.setNavigationBarColor(this,getResources().getColor(R.color.ColorForeground));
            // Must run before the layout choice below, which depends on
            // mIsOnlyShowCloudReplayFunction, mDeviceInfo and mLoginHandle, all set by
            // getExtraData.
            getExtraData(intent);
            initFunctionTab();
            initScreenSwitch();
            if (mBaseActivityHandler != null) {
                LogUtil.d(TAG, "activity doInOnCreateMethod postDelayed");
                // With a base handler the layout is built 5 ms later on it; without one it is
                // built inline. Either way exactly one of the two layouts is created.
                mBaseActivityHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 是否只显示视图回放
                        if (mIsOnlyShowCloudReplayFunction) {
                            initCloudReplayFunctionLayout();
                        } else {
                            initLiveFunctionLayout();
                        }
                    }
                }, 5);
            } else {
                // 是否只显示视图回放
                if (mIsOnlyShowCloudReplayFunction) {
                    initCloudReplayFunctionLayout();
                } else {
                    initLiveFunctionLayout();
                }
            }
        }
        LogUtil.d(TAG, "activity doInOnCreateMethod end Visibility = " + getWindow().getDecorView().getVisibility());
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Marks the saved state so that a recreated instance finishes itself in doInOnCreateMethod.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        outState.putBoolean(KEY_IS_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * Views whose clicks are delivered to onClicked: back, the live tab and the replay tab.
     */
    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.iv_back,
                R.id.tv_tab_live,
                R.id.tv_tab_replay,
        };
    }

    @Override
    protected void onClicked(View view) {
        LogUtil.d(TAG, "onClicked() called with: view = [" + view + "]");
        // A click within 500 ms of the previous accepted click is dropped and logged.
        if (!CanClickUtil.isCanClick(500)) {
            LogUtil.w(TAG, "onClicked: return. view=" + view);
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_tab_live) {
            switchToLive();

        } else if (id == R.id.tv_tab_replay) {
            switchToReplay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "activity onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "activity onResume");

        // The refresh flag is global and is cleared before the query, so each request triggers at
        // most one recheck, and only when AI alert service is supported.
        LogUtil.d(TAG, "onResume AIStatusRefresh sIsNeedRefreshAiAlarmServiceStatus = " + GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus);
        // 刷新ai告警服务状态
        if (GlobalConfiguration.sIsSupportAiAlertService && GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus) {
            GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus = false;
            IoTDevPermission iotDevPermission = new IoTDevPermission(mDeviceInfo.getPermission());
            LogUtil.d(TAG, "onResume AIStatusRefresh,iotDevPermission = " + mDeviceInfo.getPermission() +
                    ",mDeviceInfo = " + mDeviceInfo + ",mDeviceID = " + mDeviceID +
                    ",mCurrentFunctionIndex = " + mCurrentFunctionIndex);
            if (mDeviceInfo != null && mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE && !iotDevPermission.isHasAlarmInformation()) {
                //共享设备, 且没有权限, 不需要查询ai告警信息
                LogUtil.d(TAG, "OnResume AIStatusRefresh return");
            } else {
                // -1 means no binding status is cached; a cached AI status of 20 skips the
                // recheck. The recheck is sent only when an entry for mDeviceID exists, and only
                // for the replay view that is current, with action 0 and refresh type 0.
                int aiStatus = -1;
                if (mDeviceAiAlarmServiceInfoMap.get(mDeviceID) != null) {
                    LogUtil.d(TAG, "OnResume AIStatusRefresh,mDeviceAiAlarmServiceInfo = " + mDeviceAiAlarmServiceInfoMap.get(mDeviceID).toString());
                    if (mDeviceAiAlarmServiceInfoMap.get(mDeviceID).getDeviceBindingStatus() != null) {
                        aiStatus = mDeviceAiAlarmServiceInfoMap.get(mDeviceID).getDeviceBindingStatus().getAi();
                    }
                    // 检查AI侦测状态
                    if (mReplaySDCardFragment != null && aiStatus != 20 && mCurrentFunctionIndex == FUNCTION_REPLAY_CARD) {
                        startCheckAiDetectionStatus(0, mDeviceID, 2, 0);
                    }
                    if (mReplayCloudFragment != null && aiStatus != 20 && mCurrentFunctionIndex == FUNCTION_REPLAY_CLOUD) {
                        startCheckAiDetectionStatus(0, mDeviceID, 1, 0);
                    }
                }
            }
        }
    }

    /**
     * The H5 preview dialog is closed on any configuration change, such as a rotation, rather than
     * laid out again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPreviewCloudH5Dialog != null && mPreviewCloudH5Dialog.isShowing()) {
            mPreviewCloudH5Dialog.dismiss();
        }
    }

    /**
     * The current fragment gets the first chance to consume back; in cloud-only mode the cloud
     * fragment is called with true. Only when nothing consumes it does the activity release the
     * player, set REQUEST_CODE_HOMEPAGE with the 4G flag, and let the default back run.
     */
    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed mCurrentFunctionIndex = "
                + mCurrentFunctionIndex + "\nmIsOnlyShowCloudReplayFunction = "
                + mIsOnlyShowCloudReplayFunction
        );

        boolean dealWhitBack = false;
        // 是否只显示视图回放
        if(mIsOnlyShowCloudReplayFunction){
            dealWhitBack = mReplayCloudFragment != null && mReplayCloudFragment.backMethod(true);
        }else{
            switch (mCurrentFunctionIndex) {
                case FUNCTION_LIVE:
                    dealWhitBack = mLivePlayerFragment != null && mLivePlayerFragment.onBackPressed();
                    break;
                case FUNCTION_REPLAY_CLOUD:
                    dealWhitBack = mReplayCloudFragment != null && mReplayCloudFragment.backMethod(false);
                    break;
                case FUNCTION_REPLAY_CARD:
                    dealWhitBack = mReplaySDCardFragment != null && mReplaySDCardFragment.backMethod();
                    break;
                default:
                    break;
            }
        }
        LogUtil.i(TAG, "onBackPressed dealWhitBack = " + dealWhitBack);
        if (!dealWhitBack) {
            releaseMultiPlayer();
            Intent intent = new Intent();
            // True for a model that GlobalDefines reports as 4G, or for the one model string
            // compared here; false when mDeviceInfo is null.
            intent.putExtra("IS_4G_DEVICE", mDeviceInfo != null && (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel())));
            setResult(REQUEST_CODE_HOMEPAGE, intent);
            super.onBackPressed();
        }
    }

    /**
     * The shared player is released before the dialog and images. The H5 dialog's web view is
     * freed and the face images recycled. A recycling failure is logged and the rest of the
     * cleanup still runs before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        releaseMultiPlayer();
        if (mPreviewCloudH5Dialog != null) {
            mPreviewCloudH5Dialog.releaseWebView();
            mPreviewCloudH5Dialog = null;
        }
        if (mRepeaterSets != null) {
            try {
                for (DeviceInfo deviceInfo : mRepeaterSets) {
                    if (deviceInfo.getFaceImage() != null) {
                        deviceInfo.getFaceImage().recycle();
                    }
                }
            } catch (Exception e) {
                LogUtil.e("MediaPlayerActivity", "onDestroy recycle mRepeaterSets: e=" + e.getMessage());
            }
        }

        if (mDeviceInfo != null && mDeviceInfo.getFaceImage() != null) {
            try {
                mDeviceInfo.getFaceImage().recycle();
            } catch (Exception e) {
                LogUtil.e("MediaPlayerActivity", "onDestroy recycle mDeviceInfo: e=" + e.getMessage());
            }
        }
        super.onDestroy();
    }

    /**
     * Copies the launch extras into fields. Intents from actionStartByClickedCloudReplay carry no
     * login handle, and those from the other starters carry no replay action or S3 data, so the
     * matching fields stay null or at their defaults.
     */
    private void getExtraData(Intent intent) {
        mDeviceInfo = intent.getParcelableExtra("KEY_LOGIN_DEVICE_INFO");
        if (mDeviceInfo != null) {
            LogUtil.e("test_iotAbility", "DevAbility null=" + (mDeviceInfo.getDevAbility() == null));
        }

        mLoginHandle = intent.getParcelableExtra("KEY_LOGIN_HANDLE");
        mDevicePosition = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", 0);
        mStrQRContent = intent.getStringExtra("KEY_STR_QR_CONTENT");
        mEctx = intent.getIntExtra("KEY_INT_ECTX", 0);
        mRepeaterSets = intent.getParcelableArrayListExtra("KEY_REPEATER_SETS");
        mIsOnlyShowCloudReplayFunction = intent.getBooleanExtra("KEY_ONLY_SHOW_CLOUD_REPLAY", false);
        if (mIsOnlyShowCloudReplayFunction) {
            // The replay action and item are read only in cloud-only mode, with 3 as the default
            // action.
            mCloudRepayAction = intent.getIntExtra("KEY_CLOUD_REPLAY_ACTION", 3);
            mCloudReplayActionItemInfo =
                    intent.getParcelableExtra("KEY_CLOUD_REPLAY_ACTION_ITEM_INFO");
        }
        mIsEnterFromViewCloudPlayback = intent.getBooleanExtra("KEY_ENTER_FROM_VIEW_CLOUD_PLAYBACK", false);
        DeviceS3Info deviceS3Info = (DeviceS3Info) intent.getSerializableExtra("KEY_DEVICE_S3_INFO");
        ArrayList<S3TokenJsonParse.BucketConfig> bucketConfigList =
                intent.getParcelableArrayListExtra("KEY_DATE_BUCKET_CONFIG_LIST");
        // An S3 record passed in fills both S3 maps under its device ID. The bucket list is stored
        // under the date of the clicked item; the item time is in seconds, hence the
        // multiplication by 1000.
        if (deviceS3Info != null) {
            mDeviceS3InfoMap.put(deviceS3Info.getDid(), deviceS3Info);
            Map<String, List<S3TokenJsonParse.BucketConfig>> dateBucketConfigMap = new HashMap<>();
            if (mCloudReplayActionItemInfo != null && bucketConfigList != null) {
                String date = DatetimeUtils.getRecDateFormat(mCloudReplayActionItemInfo.getTime() * 1000L);
                dateBucketConfigMap.put(date, bucketConfigList);
            }
            mDeviceS3DateBucketConfigMap.put(deviceS3Info.getDid(), dateBucketConfigMap);
        }
        if (mDeviceInfo != null) {
            // When the name is null or empty, the title falls back to the numeric device ID.
            setTopBarTitle(TextUtils.isEmpty(mDeviceInfo.getStrName()) ? String.valueOf(mDeviceInfo.getnDevID()) :
                    mDeviceInfo.getStrName());
        }
        // Defaults to true, so the first-preview flag starts out set until switchToReplay stores
        // false.
        mIsOverseaFirstPreview =
                SPUtil.getAppSharePreferences(this).getBoolean("KEY_IS_OVERSEA_FIRST_PREVIEW", true);
    }

    /**
     * 初始化实时预览功能页面布局
     */
    private void initLiveFunctionLayout() {
        // Adds the live fragment and creates the multi-player, which calls the live fragment's
        // doOnInitMultiPlayer. It then asks for cloud service info with action 0, but only when
        // both the device and the login handle are present.
        LogUtil.d("MediaPlayerActivity", "activity initLiveFunctionLayout");
        mLivePlayerFragment = LivePlayerFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mLivePlayerFragment)
                .commitAllowingStateLoss();
        initMultiPlayer();
        if (mDeviceInfo != null && mLoginHandle != null) {
            startGetDeviceUCloudInfo(mLoginHandle.getnDeviceID(), mDeviceInfo.getnSaveType(),
                    mLoginHandle.getNewDeviceType(), mLoginHandle.getVersion(), 0);
        }
    }

    /**
     * 初始化回放（云录播）功能页面布局
     */
    private void initCloudReplayFunctionLayout() {
        // Fixes the index to the cloud view before anything routes a result by it, hides the tab
        // bar, measures player heights with the extra 48dp margin, and creates the cloud fragment
        // with sdMainActionNormal 20 and the launch action and item.
        LogUtil.d("MediaPlayerActivity", "activity initCloudReplayFunctionLayout mCloudRepayAction = " + mCloudRepayAction);
        mCurrentFunctionIndex = FUNCTION_REPLAY_CLOUD;
        mIsNeedRefreshRecHost = true;
        binding.clTabSwitchLayout.setVisibility(View.INVISIBLE);
        initViewBottomHeight();
        mReplayCloudFragment =
                ReplayCloudFragment.newInstance(
                        20, mCloudRepayAction, mCloudReplayActionItemInfo);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, mReplayCloudFragment)
                .commitAllowingStateLoss();
        // The player is created after the fragment is added, so initMultiPlayer finds
        // mReplayCloudFragment and notifies it.
        initMultiPlayer();
        if (mDeviceInfo != null && mLoginHandle != null) {
            startGetDeviceUCloudInfo(mLoginHandle.getnDeviceID(), mDeviceInfo.getnSaveType(),
                    mLoginHandle.getNewDeviceType(), mLoginHandle.getVersion(), mCloudRepayAction);
        }
        LogUtil.d("MediaPlayerActivity", "activity initCloudReplayFunctionLayout refreshPlayer");
    }

    /**
     * Two tab styles. For language codes cn and cht both tabs are visible: the current one is
     * white with the gradient background, the other grey with none. For any other language both
     * tabs get the gradient, white text and an icon, but only the tab for the view not shown is
     * visible, so it works as a switch button. Example: a non-Chinese build on the live view shows
     * only the replay tab.
     */
    private void initFunctionTab() {
        mLanguageCode = getResources().getString(R.string.common_language_code);
        if ("cn".equals(mLanguageCode) || "cht".equals(mLanguageCode)) {
            binding.tvTabLive.setText(getResources().getString(R.string.tab_live));
            binding.tvTabLive.setTextColor(getResources().getColor(mCurrentFunctionIndex == FUNCTION_LIVE ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabLive.setBackground(
                    mCurrentFunctionIndex == FUNCTION_LIVE ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
            binding.tvTabReplay.setText(getResources().getString(R.string.tab_replay));
            binding.tvTabReplay.setTextColor(getResources().getColor(mCurrentFunctionIndex != FUNCTION_LIVE ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabReplay.setBackground(
                    mCurrentFunctionIndex != FUNCTION_LIVE ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
        } else {
            // Padding of 5dp on the start side and 10dp on the end side, leaving room for the
            // switch icon.
            int paddingLeft = GlobalDefines.dp2px(this, 5f);
            int paddingRight = GlobalDefines.dp2px(this, 10f);
            binding.tvTabLive.setBackground(getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg));
            binding.tvTabLive.setPadding(paddingLeft, 0, paddingRight, 0);
            binding.tvTabLive.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.preview_icon_switch_24,
                    0, 0, 0);
            binding.tvTabLive.setText(getResources().getString(R.string.tab_live));
            binding.tvTabLive.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvTabReplay.setBackground(getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg));
            binding.tvTabReplay.setPadding(paddingLeft, 0, paddingRight, 0);
            binding.tvTabReplay.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.preview_icon_switch_24,
                    0, 0, 0);
            binding.tvTabReplay.setText(getResources().getString(R.string.tab_replay));
            binding.tvTabReplay.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvTabLive.setVisibility(mCurrentFunctionIndex == FUNCTION_LIVE ? View.GONE : View.VISIBLE);
            binding.tvTabReplay.setVisibility(mCurrentFunctionIndex != FUNCTION_LIVE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Reapplies the parts of initFunctionTab that depend on the current view after each switch. It
     * relies on mLanguageCode having been set there first.
     */
    private void refreshFunctionTab() {
        if ("cn".equals(mLanguageCode) || "cht".equals(mLanguageCode)) {
            binding.tvTabLive.setTextColor(getResources().getColor(mCurrentFunctionIndex == FUNCTION_LIVE ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabLive.setBackground(
                    mCurrentFunctionIndex == FUNCTION_LIVE ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
            binding.tvTabReplay.setTextColor(getResources().getColor(mCurrentFunctionIndex != FUNCTION_LIVE ?
                    R.color.color_invariant_ffffff :
                    R.color.ColorGrayNormal));
            binding.tvTabReplay.setBackground(
                    mCurrentFunctionIndex != FUNCTION_LIVE ?
                            getResources().getDrawable(R.drawable.shape_gradient_line_tab_bg) :
                            null);
        } else {
            binding.tvTabLive.setVisibility(mCurrentFunctionIndex == FUNCTION_LIVE ? View.GONE : View.VISIBLE);
            binding.tvTabReplay.setVisibility(mCurrentFunctionIndex == FUNCTION_LIVE ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mNetworkChangeReceiver != null) {
            unregisterReceiver(mNetworkChangeReceiver);
            mNetworkChangeReceiver = null;
        }
    }

    /**
     * 获取播放器区域底部布局的高度，初始化赋值
     */
    public void initViewBottomHeight() {
        // Cached heights are usable at once from a previous run's preferences, and are replaced
        // after layout by real measurements. A non-zero 1:1 height marks that an earlier
        // measurement exists. Example: a stored 4:3 height of 600 px in cloud-only mode with a
        // 48dp margin of 144 px gives 744.
        LogUtil.d("MediaPlayerActivity", "initViewBottomHeight start");
        SharedPreferences sp = getSharedPreferences("SP_PLAYER_HEIGHT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int marginHeight = 0;
        if (mIsOnlyShowCloudReplayFunction) {
            marginHeight = GlobalDefines.dp2px(getApplicationContext(), 48);
        }
        // When nothing is cached the static values keep whatever they held before until the posted
        // measurement below runs.
        if (sp.getInt("KEY_PLAYER_11_HEIGHT", 0) != 0) {
            sViewBottomHeight4_3 = sp.getInt("KEY_PLAYER_43_HEIGHT", 0) + marginHeight;
            sViewBottomHeight16_9 = sp.getInt("KEY_PLAYER_169_HEIGHT", 0) + marginHeight;
            sViewBottomHeight1_1 = sp.getInt("KEY_PLAYER_11_HEIGHT", 0) + marginHeight;
            sViewBottomHeight16_18 = sp.getInt("KEY_PLAYER_1618_HEIGHT", 0) + marginHeight;
            sViewBottomHeight_TrebleEye_Live = sp.getInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", 0) + marginHeight;
            sViewBottomHeight_TrebleEye_Replay = sp.getInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", 0) + marginHeight;
            LogUtil.d("MediaPlayerActivity", "SP_PLAYER_HEIGHT != null");
        }
        int finalMarginHeight = marginHeight;
        // Posted so that the views have been laid out and getHeight returns real sizes. Each
        // height is stored first and then read back with the margin added, so the static fields
        // and the preferences agree.
        binding.clPlayerLayout.post(new Runnable() {
            @Override
            public void run() {
                editor.putInt("KEY_PLAYER_43_HEIGHT", binding.viewBottom43.getHeight()).apply();
                editor.putInt("KEY_PLAYER_169_HEIGHT", binding.viewBottom169.getHeight()).apply();
                editor.putInt("KEY_PLAYER_11_HEIGHT", binding.viewBottom11.getHeight()).apply();
                editor.putInt("KEY_PLAYER_1618_HEIGHT", binding.viewBottom1618.getHeight()).apply();

                // The same three-eye height is stored under both the live and the replay key.
                int treblePinPlayerHeight =
                        getTreblePinHeight();
                editor.putInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", treblePinPlayerHeight).apply();
                editor.putInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", treblePinPlayerHeight).apply();

                sViewBottomHeight4_3 = sp.getInt("KEY_PLAYER_43_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight16_9 = sp.getInt("KEY_PLAYER_169_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight1_1 = sp.getInt("KEY_PLAYER_11_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight16_18 = sp.getInt("KEY_PLAYER_1618_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight_TrebleEye_Live = sp.getInt("KEY_PLAYER_TREBLE_EYE_LIVE_HEIGHT", 0) + finalMarginHeight;
                sViewBottomHeight_TrebleEye_Replay = sp.getInt("KEY_PLAYER_TREBLE_EYE_REPLAY_HEIGHT", 0) + finalMarginHeight;

                LogUtil.d("MediaPlayerActivity", "viewBottom43 =" + binding.viewBottom43.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom169.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom11.getHeight() + "\n" +
                        "viewBottom43 =" + binding.viewBottom1618.getHeight() + "\n" +
                        "flContainer =" + binding.flContainer.getHeight() + "\n" +
                        "marginHeight=" + finalMarginHeight);
                LogUtil.d("MediaPlayerActivity", "initViewBottomHeight \nmViewBottomHeight4_3 = " + sViewBottomHeight4_3 +
                        "\nmViewBottomHeight16_9 = " + sViewBottomHeight16_9 +
                        "\nmViewBottomHeight1_1 = " + sViewBottomHeight1_1 +
                        "\nmViewBottomHeight16_18 = " + sViewBottomHeight16_18 +
                        "\nsViewBottomHeight_TrebleEye = " + sViewBottomHeight_TrebleEye_Live +
                        "\nsViewBottomHeight_TrebleEye_Replay = " + sViewBottomHeight_TrebleEye_Replay +
                        "\nmarginHeight = " + finalMarginHeight);
            }

            // Space left under the pinned three-eye player: container height minus the portrait
            // pinned player height minus 48dp. Example: a container of 1800, a player of 900 and a
            // margin of 144 give 756.
            private int getTreblePinHeight() {
                int treblePinPlayerHeight = RealThreeEyePlayContext
                        .getPortraitPinPlayerSize(MediaPlayerActivity.this).second.intValue();
                return binding.flContainer.getHeight() - treblePinPlayerHeight - GlobalDefines.dp2px(getApplicationContext(), 48);
            }
        });
    }

    /**
     * Creates a fresh HSMultiPlayer and tells the fragments that will use it. In cloud-only mode
     * only the cloud fragment is told. Otherwise the live fragment is always told, and the replay
     * fragments only while a replay view is current.
     */
    public void initMultiPlayer() {
        mMultiPlayer = new HSMultiPlayer(getApplicationContext(), false);
        if (mIsOnlyShowCloudReplayFunction) {
            if (mReplayCloudFragment != null) {
                mReplayCloudFragment.doOnInitMultiPlayer();
            }
        } else {
            if (mLivePlayerFragment != null) {
                mLivePlayerFragment.doOnInitMultiPlayer();
            }
            if (isReplayTabSelected()) {
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.doOnInitMultiPlayer();
                }
                if (mReplaySDCardFragment != null) {
                    mReplaySDCardFragment.doOnInitMultiPlayer();
                }
            }
        }
    }

    /**
     * Fragments are told to let go of the player before releaseAll runs. The field is then nulled,
     * so a second call, such as onBackPressed followed by onDestroy, only notifies the fragments
     * again.
     */
    public void releaseMultiPlayer() {
        if (mLivePlayerFragment != null) {
            mLivePlayerFragment.doOnReleaseMultiPlayer();
        }
        if (mReplayCloudFragment != null) {
            mReplayCloudFragment.doOnReleaseMultiPlayer();
        }
        if (mReplaySDCardFragment != null) {
            mReplaySDCardFragment.doOnReleaseMultiPlayer();
        }
        if (mMultiPlayer != null) {
            mMultiPlayer.releaseAll();
            mMultiPlayer = null;
        }
    }


    /**
     * Hides every fragment in one transaction, then either adds the target on first use or shows
     * and refreshes the existing one. A new fragment gets its action through newInstance; an
     * existing one gets it through startAction. The replay views also re-measure player heights
     * and record mLastReplayType, and the tab bar is refreshed at the end.
     */
    private void switchFunction(int index, int sdMainActionNormal, int replayAction, PreviewRecentRecordingsAdapter.ItemInfo replayItemInfo) {
        LogUtil.d("MediaPlayerActivity_AiTag", "switchFunction functionIndex = " + index + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex);
        mCurrentFunctionIndex = index;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAllFragment(transaction);
        switch (index) {
            case 0:
                if (mLivePlayerFragment == null) {
                    mLivePlayerFragment = LivePlayerFragment.newInstance();
                    transaction.add(R.id.fl_container, mLivePlayerFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mLivePlayerFragment).commitAllowingStateLoss();
                    // A reused live fragment stays attached while hidden, so its login handle is
                    // refreshed and its resume logic is run again by hand.
                    mLivePlayerFragment.updateLoginHandle();
                    mLivePlayerFragment.doOnResume();
                }
                break;
            case 1:
                mLastReplayType = 1;
                initViewBottomHeight();
                if (mReplayCloudFragment == null) {
                    // 第一次切换到云录像
                    mReplayCloudFragment = ReplayCloudFragment.newInstance(sdMainActionNormal, replayAction, replayItemInfo);
                    transaction.add(R.id.fl_container, mReplayCloudFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mReplayCloudFragment).commitAllowingStateLoss();
                    mReplayCloudFragment.refreshPlayer();
                    mReplayCloudFragment.startAction(sdMainActionNormal, replayAction, replayItemInfo);
                }
                break;
            case 2:
                mLastReplayType = 2;
                initViewBottomHeight();
                if (mReplaySDCardFragment == null) {
                    // 第一次切换到SD卡录像
                    mReplaySDCardFragment = ReplaySDCardFragment.newInstance(sdMainActionNormal, replayAction);
                    transaction.add(R.id.fl_container, mReplaySDCardFragment).commitAllowingStateLoss();
                } else {
                    transaction.show(mReplaySDCardFragment).commitAllowingStateLoss();
                    // Action 5, SD card only, is passed to refreshPlayer as true; every other
                    // action passes false.
                    mReplaySDCardFragment.refreshPlayer(replayAction == 5);
                    mReplaySDCardFragment.startAction(sdMainActionNormal, replayAction);
                }
                break;
        }
        refreshFunctionTab();
    }

    /**
     * Does not call switchFunction itself. It runs the current replay fragment's back handling,
     * passing true in cloud-only mode. Nothing happens while the live view is current.
     */
    public void switchToLive() {
        if (isReplayTabSelected()) {
            switch (mCurrentFunctionIndex) {
                case FUNCTION_REPLAY_CLOUD:
                    if (mReplayCloudFragment != null) {
                        mReplayCloudFragment.backMethod(mIsOnlyShowCloudReplayFunction);
                    }
                    break;
                case FUNCTION_REPLAY_CARD:
                    if (mReplaySDCardFragment != null) {
                        mReplaySDCardFragment.backMethod();
                    }
                    break;
            }
        }
    }

    /**
     * Delegates to the live fragment's clickReplay with 0 and no item. When that returns true and
     * the first-preview flag is still set, the flag is cleared and stored as false.
     */
    public void switchToReplay() {
        if (isLiveTabSelected()) {
            if (mLivePlayerFragment != null
                    && mLivePlayerFragment.clickReplay(0, null)
                    && mIsOverseaFirstPreview) {
                mIsOverseaFirstPreview = false;
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(this);
                appSharePreferences.edit().putBoolean("KEY_IS_OVERSEA_FIRST_PREVIEW", false).apply();
            }
        }
    }

    /**
     * Adds a hide for each fragment that exists, so the caller's transaction can then show exactly
     * one.
     */
    private void hideAllFragment(FragmentTransaction transaction) {
        if (mLivePlayerFragment != null) {
            transaction.hide(mLivePlayerFragment);
        }
        if (mReplayCloudFragment != null) {
            transaction.hide(mReplayCloudFragment);
        }
        if (mReplaySDCardFragment != null) {
            transaction.hide(mReplaySDCardFragment);
        }
    }

    public View getTopTabView() {
        return binding.llTabSwitch;
    }


    public void setTopTabViewVisibility(int visibility) {
        binding.llTabSwitch.setVisibility(visibility);
    }

    public void setTopBarTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void set4gCountDownMaskVisibility(boolean isShow) {
        binding.view4gCountDownMask.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns when the binding is already gone; otherwise the change is posted to the view's queue
     * rather than applied at once.
     */
    public void setTabSkeletonVisibility(final int visibility) {
        if (binding == null) {
            return;
        }
        binding.viewTabSkeleton.post(new Runnable() {
            @Override
            public void run() {
                binding.viewTabSkeleton.setVisibility(visibility);
            }
        });
    }

    /**
     * Hides the tab skeleton, the connecting animation and the skeleton layout together.
     */
    public void hideSkeletonLayout() {
        if (binding == null) {
            return;
        }
        binding.viewTabSkeleton.setVisibility(View.GONE);
        binding.lavConnecting.setVisibility(View.GONE);
        binding.clSkeletonLayout.setVisibility(View.GONE);
    }

    public void goLiveFragment() {
        switchFunction(FUNCTION_LIVE, 0, 0, null);
    }

    /**
     * Chooses the replay view and the sdMainActionNormal value from the action. Example: action 5
     * opens the SD card view with 10; action 3 opens the cloud view with 20; action 1 for the same
     * device as last time, with mLastReplayType 2, opens the SD card view. During an SD card
     * search auto-test the SD card view is always used. The Wi-Fi and battery labels are hidden
     * first.
     */
    public void goReplayFragment(int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        LogUtil.d("MediaPlayerActivity", "goReplayFragment: action=" + action + ",loginHandle=" + mLoginHandle + ",itemInfo=" + itemInfo);
        binding.tvWifiSignal.setVisibility(View.GONE);
        binding.tvBatterySignal.setVisibility(View.GONE);
        int sdMainActionNormal = 10;
        boolean isPlayback = false, isCloudPreferred = false;
        switch (action) {
            case 2:
            case 3:
            case 4:
            case 10:
                sdMainActionNormal = 20;
                isCloudPreferred = true;
                break;
            case 5:
                isPlayback = true;
                break;
            case 6:
                sdMainActionNormal = 20;
                break;
        }

        if (isPlayback || (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay())) {
            switchFunction(FUNCTION_REPLAY_CARD, sdMainActionNormal, action, itemInfo);
        } else {
            // mDeviceID is 0 before the first call, so the first call never counts as a device
            // change.
            boolean isDeviceChanged = false;
            if (mDeviceID != 0 && mDeviceInfo != null) {
                int currentDeviceID = mDeviceInfo.getnDevID();
                LogUtil.d("MediaPlayerActivity", "replayAction mDeviceID = " + mDeviceID + ", currentDeviceID = " + currentDeviceID);
                if (mDeviceID != currentDeviceID) {
                    isDeviceChanged = true;
                }
            }
            // 优先云录像的操作、切换了设备或者上次是云录像时，进入云录像，否则进入SD卡录像
            if (isCloudPreferred
                    || isDeviceChanged
                    || mLastReplayType == 1) {
                switchFunction(FUNCTION_REPLAY_CLOUD, sdMainActionNormal, action, itemInfo);
            } else {
                switchFunction(FUNCTION_REPLAY_CARD, sdMainActionNormal, action, itemInfo);
            }
        }
        // Updated after the choice, so the next call compares against this device.
        if (mDeviceInfo != null) {
            mDeviceID = mDeviceInfo.getnDevID();
        }
    }

    /**
     * 判断是否是当前显示的是直播
     *
     * @return true-当前是直播，false-当前不是直播
     */
    public boolean isLiveTabSelected() {
        return mCurrentFunctionIndex == FUNCTION_LIVE;
    }

    /**
     * 判断是否是当前显示的是云录像、SD卡录像
     *
     * @return true-当前是云录像、SD卡录像，false-当前不是云录像、SD卡录像
     */
    public boolean isReplayTabSelected() {
        return mCurrentFunctionIndex != FUNCTION_LIVE;
    }

    /**
     * Also true in cloud-only mode whatever the index, since only the cloud view exists there.
     */
    public boolean isReplayCloudTabSelected() {
        return mCurrentFunctionIndex == FUNCTION_REPLAY_CLOUD || mIsOnlyShowCloudReplayFunction;
    }

    public boolean isReplaySDCardTabSelected() {
        return mCurrentFunctionIndex == FUNCTION_REPLAY_CARD;
    }
    /* ================================  TAB切换栏相关 End  ================================ */

    public void switchReplayFunction(int functionIndex, int sdMainActionNormal, int replayAction) {
        // 当重复点击到了相同的功能后就不再切换新的页面
        LogUtil.i("MediaPlayerActivity", "switchReplayFunction functionTab = " + functionIndex + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex + ", bindStatus = " + sdMainActionNormal + ", action = " + replayAction);
        if (functionIndex == mCurrentFunctionIndex) {
            return;
        }
        // Before switching, the fragment being left removes its GL fisheye view. No replay item is
        // passed, so the new view starts without a specific recording.
        switch (functionIndex) {
            case FUNCTION_REPLAY_CLOUD:
                if (mReplaySDCardFragment != null) {
                    // 释放之前的GL
                    mReplaySDCardFragment.removeGLFisheyeView();
                }
                switchFunction(FUNCTION_REPLAY_CLOUD, sdMainActionNormal, replayAction, null);
                break;
            case FUNCTION_REPLAY_CARD:
                if (mReplayCloudFragment != null) {
                    // 释放之前的GL
                    mReplayCloudFragment.removeGLFisheyeView();
                }
                switchFunction(FUNCTION_REPLAY_CARD, sdMainActionNormal, replayAction, null);
            default:
                break;
        }
    }

    /**
     * Returns false for shared devices, for devices added or found over an IoT LAN, and when the
     * fourth argument is 1 or 2; true otherwise. Example: a shared save type gives false whatever
     * the other arguments are.
     */
    public boolean canGetDeviceUCloudInfo(int playMode, int savePlayType, int linkMode, int deviceSourceType) {
        return !(savePlayType == Defines.SERVER_SAVE_TYPE_SHARE
                || savePlayType == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                || savePlayType == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH
                || deviceSourceType > 0 && deviceSourceType < 3);
    }

    /* ================================  横竖屏切换功能相关 Start  ================================ */
    private void initScreenSwitch() {
        // Until this has run, the screen switch wrappers below do nothing because
        // mScreenSwitchUtils is null.
        LogUtil.d("MediaPlayerActivity", "initScreenSwitch: ");
        mScreenSwitchUtils = new ScreenSwitchUtils(this);
    }

    /* ================================  横竖屏切换功能相关 End  ================================ */

    /* ================================  从外部调用切换屏幕的地方 Start  ================================ */
    public void startScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "startScreenSwitch: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.start();
        }
    }

    public void resumeScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "resumeScreenSwitch: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.resume();
        }
    }

    public void stopScreenSwitch() {
        LogUtil.d("MediaPlayerActivity", "stopScreenSwitch: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.stop();
        }
    }

    public void toggleScreen() {
        LogUtil.d("MediaPlayerActivity", "toggleScreen: ");
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.toggleScreen();
        }
    }

    public void showTopBar(boolean isShow) {
        binding.clTopBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
    /* ================================  从外部调用切换屏幕的地方 End  ================================ */

		// 开始获取设备云存储服务信息
		public void startGetDeviceUCloudInfo(final int devID, int devSaveType, int devSupportType, final int devVersion, final int actionType) {
			// Records one device's cloud service state in the shared maps and reports it to the
			// fragment of the current view. The result is -1 when the device cannot have cloud
			// service, -2 when the network is unavailable, the request fails or the body does not
			// parse, and 1 once a response object is parsed. The getting flag is true only while a
			// request is outstanding.
			LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo: devID=" + devID + ",devSaveType=" + devSaveType + ",devType=" + devSupportType + ",devVersion=" + devVersion);
			// Device ID 0 is ignored and leaves the maps untouched.
			if (devID == 0) {
				return;
			}
			// 设置当前设备查询状态为正在查询中
			mDevCloudServiceInfoGettingMap.put(devID, true);
			// devSaveType is checked as savePlayType and devVersion as deviceSourceType. An
			// ineligible device gets a -1 entry in the map, so the cache records that it has no
			// service.
			if (!canGetDeviceUCloudInfo(devID, devSaveType, devSupportType, devVersion)) {
				// 设置当前设备有效，没有获取到服务信息
				mDevCloudServiceInfoMap.put(devID, new DeviceCloudServiceInfo(-1));
				// 设置当前设备查询状态为没有查询中
				mDevCloudServiceInfoGettingMap.put(devID, false);
				if (isLiveTabSelected()) {
					if (mLivePlayerFragment != null) {
						mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -1, null);
					}
				} else {
					if (mReplayCloudFragment != null) {
						mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -1, null, actionType);
					}
				}
				return;
			}
			// Unlike the ineligible case, no entry is stored in mDevCloudServiceInfoMap; only the
			// getting flag is cleared before -2 is reported.
			if (!GlobalDefines.canRequestDataFromNetwork2(this)){
				// 设置当前设备查询状态为没有查询中
				mDevCloudServiceInfoGettingMap.put(devID, false);
				if (isLiveTabSelected()) {
					if (mLivePlayerFragment != null) {
						mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null);
					}
				} else {
					if (mReplayCloudFragment != null) {
						mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null, actionType);
					}
				}
				return;
			}
			OkHttpUtil.getDeviceUCloudInfo(devID, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.e("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onFailure exception: " + e.toString());
					// A cancelled call is dropped without reporting anything to a fragment.
					if (call.isCanceled()) {
						return;
					}
					// 设置当前设备查询状态为没有查询中
					mDevCloudServiceInfoGettingMap.put(devID, false);
					// Fragment callbacks are posted to the main thread and skipped once the
					// activity is finishing. The view is read when the runnable runs, not when the
					// request started, so a switch in between changes which fragment is told.
					if (mBaseActivityHandler != null && !isFinishing()) {
						mBaseActivityHandler.post(new Runnable() {
							public void run() {
								if (isLiveTabSelected()) {
									if (mLivePlayerFragment != null) {
										mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null);
									}
								} else {
									if (mReplayCloudFragment != null) {
										mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, -2, null, actionType);
									}
								}
							}
						});
					}
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse");
					if (call.isCanceled()) {
						return;
					}
					String responseData = null;
					DeviceUCloudInfoParse deviceUCloudInfo = null;
					DeviceS3Info deviceS3Info = null;
					// Starts at -2 and becomes 1 as soon as a response object is parsed, whether
					// or not its result and error_code are 0; receivers must inspect the returned
					// info.
					int queryResult = -2;
					if (response.isSuccessful()) {
						if (response.body() != null) {
							responseData = response.body().string();
						}
						if (!TextUtils.isEmpty(responseData)) {
							LogUtil.d("MediaPlayerActivity_AiTag", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse responseData: " + responseData);
							try {
								deviceUCloudInfo = new Gson().fromJson(responseData, DeviceUCloudInfoParse.class);
								LogUtil.d("MediaPlayerActivity", "startGetDeviceUCloudInfo onResponse: deviceUCloudInfo=" + deviceUCloudInfo);
								if (deviceUCloudInfo == null) {
									queryResult = -2;
								} else {
									queryResult = 1;
									int result = deviceUCloudInfo.getResult();
									int errorCode = deviceUCloudInfo.getError_code();
									// Only 401 gets special handling among server errors. The call
									// is posted because this callback runs on an OkHttp thread;
									// other errors leave the result at 1 with nothing cached
									// globally.
									if (result != 0 || errorCode != 0) {
										if (errorCode == 401) {
											// TOKEN超时
											mBaseActivityHandler.post(new Runnable() {
												@Override
												public void run() {
													handleToken401();
												}
											});
										}
									} else {
										// On success the bucket host data is added globally when
										// its list is non-empty and not the text null. An S3 URL,
										// when present, is stored globally and copied, with the
										// bucket list, into a per-device DeviceS3Info.
										DeviceUCloudInfoParse.BucketData bucketData = deviceUCloudInfo.getBucket();
										if (bucketData != null) {
											if (null != bucketData.getList() && !bucketData.getList().isEmpty() && !"null".equals(bucketData.getList())) {
												UCloudRecHostListJsonParse.DataBean dataBean = new UCloudRecHostListJsonParse.DataBean();
												dataBean.setList(bucketData.getList());
												dataBean.setBucket_index(bucketData.getBucket_index());
												dataBean.setVideo(bucketData.getVideo());
												dataBean.setVideo_port(bucketData.getVideo_port());
												dataBean.setDownload(bucketData.getDownload());
												dataBean.setMiniature(bucketData.getMiniature());
												dataBean.setMiniature_port(bucketData.getMiniature_port());
												GlobalDefines.addBucketHostData(dataBean);
											}
										}
										if (null != deviceUCloudInfo.getS3_url() && !deviceUCloudInfo.getS3_url().isEmpty() && !"null".equals(deviceUCloudInfo.getS3_url())) {
											GlobalDefines.sS3Url = deviceUCloudInfo.getS3_url();
											deviceS3Info = new DeviceS3Info();
											queryResult = 1;
											deviceS3Info.setDid(devID);
											deviceS3Info.setS3Url(deviceUCloudInfo.getS3_url());
											deviceS3Info.setBuckList(deviceUCloudInfo.getBuck_list());
										}
									}
								}
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
								LogUtil.e("MediaPlayerActivity", "startGetDeviceUCloudInfo getDeviceUCloudInfo onResponse: e=" + e);
							}
						}
					} else {
						// Non-2xx: the response is closed unread and the result stays -2 with no
						// info.
						response.close();
						queryResult = -2;
						deviceUCloudInfo = null;
					}

					// 记录当前设备的云服务查询结果
					mDevCloudServiceInfoMap.put(devID, new DeviceCloudServiceInfo(queryResult, deviceUCloudInfo));
					mDeviceS3InfoMap.put(devID, deviceS3Info);
					// 设置当前设备查询状态为没有查询中
					mDevCloudServiceInfoGettingMap.put(devID, false);
					if (mBaseActivityHandler != null && !isFinishing()) {
						final int finalQueryResult = queryResult;
						final DeviceUCloudInfoParse finalDeviceUCloudInfo = deviceUCloudInfo;
						mBaseActivityHandler.post(new Runnable() {
							public void run() {
								if (isLiveTabSelected()) {
									if (mLivePlayerFragment != null) {
										mLivePlayerFragment.doOnGetDevCloudServiceInfoFinish(devID, finalQueryResult, finalDeviceUCloudInfo);
									}
								} else {
									if (mReplayCloudFragment != null) {
										mReplayCloudFragment.doOnGetDevCloudServiceInfoFinish(devID, finalQueryResult, finalDeviceUCloudInfo, actionType);
									}
								}
							}
						});
					}
				}
			});
		}

		// 获取当前播放的设备id
		public int getCurrentPlayDeviceID(){
			// Returns 0 on a replay view or before the live fragment exists.
			if (isLiveTabSelected()) {
				if (mLivePlayerFragment != null) {
					return mLivePlayerFragment.getCurrentPlayDeviceID();
				}
			}
			return 0;
		}

		// 判断当前是否为多视频预览窗口
		public boolean isMultiMode() {
			// Always false on a replay view or before the live fragment exists.
			if (isLiveTabSelected()) {
				if (mLivePlayerFragment != null) {
					return mLivePlayerFragment.isMultiMode();
				}
			}
			return false;
		}

		// 监视门铃模式下 点击接通 接通按钮
		public void doSomeOnDoorbellFloatWindowAnswer() {
			LogUtil.d("MediaPlayerActivity", "doSomeOnDoorbellFloatWindowAnswer() called");
			// Does nothing while finishing; otherwise it stops all playback and releases the
			// player.
			if (isFinishing()) {
				return;
			}
			stopPlayAndReleasePlayer();
		}

		// 停止视频播放 释放播放器
		public void stopPlayAndReleasePlayer(){
			// On the live view only the live fragment is stopped. On a replay view both replay
			// fragments are stopped, whichever exist. The shared player is released last in every
			// case.
			LogUtil.d("MediaPlayerActivity", "stopPlayAndReleasePlayer tabPosition = " + mCurrentFunctionIndex);
			// 停止视频播放 释放播放器
			if (mCurrentFunctionIndex == FUNCTION_LIVE) {
				if (mLivePlayerFragment != null) {
					mLivePlayerFragment.stopPlayAndReleasePlayer();
				}
			} else {
				if (mReplayCloudFragment != null) {
					mReplayCloudFragment.stopPlayAndReleasePlayer();
				}
				if (mReplaySDCardFragment != null) {
					mReplaySDCardFragment.stopPlayAndReleasePlayer();
				}
			}
			releaseMultiPlayer();
		}

		public void startGetH5PayLinkPreview(final int did, String packageString) {
			// In app mode 0 no link is fetched: every activity is finished and the login screen
			// opens.
			if (GlobalDefines.sAPPMode == 0) {
				ActivityManager activityManager = ActivityManager.getActivityManager();
				activityManager.finishAllActivity();
				LoginActivity.actionStart(MediaPlayerActivity.this);
				return;
			}
				LogUtil.d("WIFI_TAG", "50");
			if (!GlobalDefines.canRequestDataFromNetwork(MediaPlayerActivity.this)) {
				showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
				return;
			}

			// The preview request carries the device, app type, language, dark-mode preference and
			// the package string as its type.
			final H5PayInfo h5PayInfo = new H5PayInfo();
			h5PayInfo.setDid(did);
			h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
			h5PayInfo.setLanguage(OkHttpUtil.getLanguage(MediaPlayerActivity.this));
			h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(MediaPlayerActivity.this));
			h5PayInfo.setType(packageString);

			// Overseas builds first check billing availability and send iapVer 1 when it is
			// available, 0 when not; other builds always send 0.
			if (GlobalConfiguration.sIsOversea){
				showLoadingDialog(false, "", null);
				// The empty loading dialog shown here is dismissed in the posted runnable, just
				// before getH5PayLinkPreview shows its own.
				checkGooglePlayBillingAvailable((available, responseCode)->{
					LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkPreview onResultCallBack available = " +available+", responseCode = "+responseCode);
					// 回调方法不在主线程
					mBaseActivityHandler.post(() -> {
						dismissLoadingDialog();
						h5PayInfo.setIapVer(available ? 1 : 0);
						getH5PayLinkPreview(h5PayInfo);
					});
				});
			}else {
				h5PayInfo.setIapVer(0);
				getH5PayLinkPreview(h5PayInfo);
			}

		}

		public void getH5PayLinkPreview(H5PayInfo h5PayInfo){
			// Cancelling the loading dialog cancels the request, and a cancelled call then reports
			// nothing.
			showLoadingDialog(false, this.getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
				@Override
				public void onCancel() {
					OkHttpUtil.cancelGetH5PayLinkPreview();
				}
			});

			// Every preview request states whether the new cloud storage is supported.
			h5PayInfo.setNewCloudStorage(GlobalDefines.isSupportNewCloudStorage());

			OkHttpUtil.getH5PayLinkPreview(h5PayInfo, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onFailure() called with: call = [" + call + "], e = [" + e + "]");
					if (call.isCanceled()){
						return;
					}
					// Failures use local codes: -1 transport failure, 2 non-2xx, -3 empty body, -4
					// no link, -5 bad JSON, or the server's error_code. doOnFail only treats 401
					// differently; every other code shows the generic network error.
					doOnFail(-1);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onResponse() called with: call = [" + call + "], response = [" + response + "]");
					if (call.isCanceled()){
						return;
					}
					if (!response.isSuccessful()) {
						response.close();
						doOnFail(2);
						return;
					}
					String body = null;
					if (response.body() != null) {
						body = response.body().string();
					}
					LogUtil.d("MediaPlayerActivity", "getH5PayLinkPreview-onResponse: body=" + body);
					if ((body == null) || (body.length() == 0)) {
						doOnFail(-3);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(body);
						int result = jsonObject.getInt("result");
						int errorCode = jsonObject.getInt("error_code");
						if ((result != 0) || (errorCode != 0)) {
							doOnFail(errorCode);
							return;
						}
						String h5PayLink = jsonObject.optString("link");
						String googlePlayPayLink = jsonObject.optString("google_link");
						// Stored even when absent, since optString then yields an empty string.
						SPUtil.setGooglePlayPaymentLink(MediaPlayerActivity.this, googlePlayPayLink);
						if (!"".equals(h5PayLink)) {
							// Finishing is checked both before posting and inside the runnable,
							// since the activity can finish between the two.
							if (isFinishing() || mBaseActivityHandler == null) {
								return;
							}
							mBaseActivityHandler.post(new Runnable() {
								@Override
								public void run() {
									if (isFinishing()) {
										return;
									}
									dismissLoadingDialog();
									showPreviewCloudH5Dialog(h5PayInfo.getDid(), h5PayLink);
								}
							});
						} else {
							doOnFail(-4);
						}
					} catch (JSONException e) {
						LogUtil.e("MediaPlayerActivity", "getH5PayLinkPreview onResponse: e=" + e);
						doOnFail(-5);
					}
				}
				// Dismisses the loading dialog on the main thread, then hands 401 to token
				// handling or shows the network error toast.
				private void doOnFail(int errCode) {
					if (isFinishing() || mBaseActivityHandler == null) {
						return;
					}
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							dismissLoadingDialog();
							if(errCode == 401){
								// TOKEN超时
								handleToken401();
							}else {
								showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
							}
						}
					});
				}
			});
		}

		private void showPreviewCloudH5Dialog(final int did, String customPayLink){
			// The dialog and its listener are created on the first call only; later calls reuse
			// them and just load the new link.
			if (mPreviewCloudH5Dialog == null) {
				mPreviewCloudH5Dialog = new PreviewCloudH5Dialog(MediaPlayerActivity.this);
				mPreviewCloudH5Dialog.setWebInteractListener(new PreviewCloudH5Dialog.WebInteractListener() {
					@Override
					public void onPreviewWebInteract(String webData) {
						LogUtil.d("MediaPlayerActivity", "onPreviewWebInteract() called with: data = [" + webData + "]");
						// Web messages are JSON with a type. penny or other carry a payment url;
						// free asks for the free service. After handling, any non-empty message
						// closes the dialog, even one that failed to parse; an empty url returns
						// early and leaves the dialog open.
						if ((webData != null) && (webData.length() != 0)){
							try {
								JSONObject jsonObject = new JSONObject(webData);
								String type = jsonObject.optString("type");
								if ("penny".equals(type) || "other".equals(type)){
									String h5PayLink = jsonObject.optString("url");
									if (h5PayLink.length() == 0) {
										return;
									}
									// The cached cloud info is cleared so the device is queried
									// again after paying. The payment page uses mode 10 with the
									// new cloud storage, 1 otherwise.
									OkHttpUtil.cancelGetH5PayLinkPreview();
									mDevCloudServiceInfoMap.clear();
									mDevCloudServiceInfoGettingMap.clear();
									if (isLiveTabSelected()) {
										mGoPayCloudServiceDid = did;
									}
									H5PayActivity.actionStart(MediaPlayerActivity.this, h5PayLink, GlobalDefines.isSupportNewCloudStorage() ? 10 : 1);
								} else if ("free".equals(type)){
									getFreeServicePreview(did);
								}
							} catch (JSONException e) {

							}
							mPreviewCloudH5Dialog.dismiss();
						}
					}
				});
			}
			mPreviewCloudH5Dialog.show();
			mPreviewCloudH5Dialog.loadUrl(customPayLink);
		}

		private void getFreeServicePreview(final int did){
			// Claims a free service for did. Cancelling the dialog cancels the request, and
			// failures use the same codes and toasts as getH5PayLinkPreview.
			showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
				@Override
				public void onCancel() {
					OkHttpUtil.cancelGetFreeEvent2();
				}
			});

			OkHttpUtil.getFreeEvent2(did, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onFailure() called with: call = [" + call + "], e = [" + e + "]");
					if (call.isCanceled()){
						return;
					}
					doOnFail(-1);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onResponse() called with: call = [" + call + "], response = [" + response + "]");
					if (call.isCanceled()){
						return;
					}
					if (!response.isSuccessful()) {
						response.close();
						doOnFail(2);
						return;
					}
					String body = null;
					if (response.body() != null) {
						body = response.body().string();
					}
					LogUtil.d("MediaPlayerActivity", "getFreeServicePreview-onResponse: body=" + body);
					if ((body == null) || (body.length() == 0)) {
						doOnFail(-3);
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(body);
						int result = jsonObject.getInt("result");
						int errorCode = jsonObject.getInt("error_code");
						if ((result != 0) || (errorCode != 0)) {
							doOnFail(errorCode);
							return;
						}
						// Set before the type is read, so any successful claim marks cloud data
						// for refresh.
						GlobalDefines.sIsNeedRefreshUCloudData = true;
						String type = jsonObject.optString("type");
						int orderId = jsonObject.optInt("order_id");
						if ("disk".equals(type)){

						} else if("service".equals(type)){

						}

						if (isFinishing() || mBaseActivityHandler == null) {
							return;
						}
						// On the main thread the loading dialog is closed and bindCloudService
						// starts for the same device; it does nothing unless that device is the
						// current one.
						mBaseActivityHandler.post(new Runnable() {
							@Override
							public void run() {
								if (isFinishing()) {
									return;
								}
								dismissLoadingDialog();
								bindCloudService(did);
							}
						});
					} catch (JSONException e) {
						LogUtil.e("MediaPlayerActivity", "getFreeServicePreview onResponse: e=" + e);
						doOnFail(-5);
					}
				}
				private void doOnFail(int errCode) {
					if (isFinishing() || mBaseActivityHandler == null) {
						return;
					}
					mBaseActivityHandler.post(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) {
								return;
							}
							dismissLoadingDialog();
							if(errCode == 401){
								// TOKEN超时
								handleToken401();
							}else {
								showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
							}
						}
					});
				}
			});
		}

    public void startGetH5PayLink()
    {
        // Same login redirect as startGetH5PayLinkPreview when the app mode is 0.
        if (GlobalDefines.sAPPMode == 0)
        {
            ActivityManager.getActivityManager().finishAllActivity();
            LoginActivity.actionStart(this);
            return;
        }

        LogUtil.d("WIFI_TAG", "51");
        if (!GlobalDefines.canRequestDataFromNetwork(this))
        {
            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
            return;
        }
        // Records entry point 18, then builds a request for the new-disk purchase page with jump
        // level 2 and renew false. The device ID is 0 when no device is loaded.
        GlobalDefines.sFromEnter = 18;
        LogUtil.d("CloudClicked", "预览 sFromEnter = " + GlobalDefines.sFromEnter);
        H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setJumpLevel(2);
        h5PayInfo.setDid(null == mDeviceInfo ? 0 : mDeviceInfo.getnDevID());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setType("new-disk");
        h5PayInfo.setRenew(false);

        // Overseas builds check billing availability first and send iapVer 1 or 0, as in the
        // preview path.
        if (GlobalConfiguration.sIsOversea)
        {
            showLoadingDialog(false, "", null);
            checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback()
            {
                @Override
                public void onAvailableCallback(boolean available, int responseCode)
                {
                    LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLink onResultCallBack available = " + available + ", responseCode = " + responseCode);
                    mBaseActivityHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dismissLoadingDialog();
                            h5PayInfo.setIapVer(available ? 1 : 0);
                            getH5PayLink(h5PayInfo);
                        }
                    });
                }
            });
        }
        else
        {
            h5PayInfo.setIapVer(0);
            getH5PayLink(h5PayInfo);
        }
    }

    public void getH5PayLink(H5PayInfo h5PayInfo)
    {
        // Unlike the preview path, a returned link opens H5PayActivity directly instead of a
        // dialog. The error codes and toasts match getH5PayLinkPreview.
        showLoadingDialog(false, getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener()
        {
            @Override
            public void onCancel()
            {
                OkHttpUtil.cancelGetH5PayLink();
            }
        });
        OkHttpUtil.getH5PayLink(h5PayInfo, new Callback()
        {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e)
            {
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                if (call.isCanceled())
                {
                    return;
                }

                doOnFail(-1);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException
            {
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (call.isCanceled())
                {
                    return;
                }

                if (!response.isSuccessful())
                {
                    response.close();
                    doOnFail(2);
                    return;
                }
                String body = null;
                if (response.body() != null){
                    body = response.body().string();
                }
                LogUtil.d("MediaPlayerActivity", "getH5PayLink-onResponse: body=" + body);
                if (body == null || body.length() == 0)
                {
                    doOnFail(-3);
                    return;
                }
                try
                {
                    JSONObject jsonObject = new JSONObject(body);
                    int apiResult =  jsonObject.getInt("result");
                    int apiErrorCode =  jsonObject.getInt("error_code");

                    if (apiResult == 0 && apiErrorCode == 0)
                    {
                        String link =  jsonObject.optString("link");
                        String googleLink = jsonObject.optString("google_link");
                        // Stored even when empty, as optString returns an empty string for a
                        // missing key.
                        SPUtil.setGooglePlayPaymentLink(MediaPlayerActivity.this, googleLink);
                        if (!"".equals(link))
                        {
                            if (!isFinishing() && mBaseActivityHandler != null)
                            {
                                mBaseActivityHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        if (isFinishing())
                                        {
                                            return;
                                        }
                                        dismissLoadingDialog();
                                        // Also cancels any outstanding preview request and clears
                                        // the cached cloud info, so the device is queried again
                                        // after paying.
                                        OkHttpUtil.cancelGetH5PayLinkPreview();
                                        mDevCloudServiceInfoMap.clear();
                                        mDevCloudServiceInfoGettingMap.clear();

                                        if (isLiveTabSelected())
                                        {
                                            // Only a payment started from the live view records
                                            // the device ID.
                                            mGoPayCloudServiceDid = h5PayInfo.getDid();
                                        }
                                        H5PayActivity.actionStart(MediaPlayerActivity.this, link, GlobalDefines.isSupportNewCloudStorage() ? 10 : 1);
                                    }
                                });
                            }
                        }
                        else
                        {
                            doOnFail(-4);
                        }
                    }
                    else
                    {
                        doOnFail(apiErrorCode);
                    }
                }
                catch (JSONException e)
                {
                    LogUtil.e("MediaPlayerActivity", "getH5PayLink onResponse: e=" + e);
                    doOnFail(-5);
                }
            }

            private void doOnFail(int errCode)
            {
                if (!isFinishing() && mBaseActivityHandler != null)
                {
                    mBaseActivityHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (isFinishing())
                            {
                                return;
                            }
                            dismissLoadingDialog();
                            if (errCode == 401)
                            {
                                handleToken401();
                            }
                            else
                            {
                                showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }

        });
    }

    public void bindCloudService(int deviceID)
    {
        // Starts the binding sequence for one device, which must be the current mDeviceInfo; any
        // other ID, or a batch already running, returns at once. The mini flag is read from the
        // cached cloud info before the caches are cleared, so these steps must stay in this order.
        LogUtil.d("MediaPlayerActivity", "bindCloudService");
        if (isBatchOperation)
        {
            LogUtil.d("MediaPlayerActivity", " bindCloudService正在绑定了 return");
            return;
        }
        if (mDeviceInfo == null || mDeviceInfo.getnDevID() != deviceID)
        {
            LogUtil.d("MediaPlayerActivity", "bindCloudService return");
            return;
        }
        if (bindDeviceMiniMap == null)
        {
            bindDeviceMiniMap = new HashMap<>();
        }
        if (!bindDeviceMiniMap.isEmpty())
        {
            bindDeviceMiniMap.clear();
        }
        // Example: a cached free value of 50 or 60 makes the device mini for startNewBindDevice; a
        // missing cache entry gives false.
        boolean is2002Device = mDevCloudServiceInfoMap != null && mDevCloudServiceInfoMap.get(deviceID) != null && mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo() != null && (mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo().getFree() == 50 || mDevCloudServiceInfoMap.get(deviceID).getDeviceUCloudInfo().getFree() == 60);
        bindDeviceMiniMap.put(deviceID, is2002Device);
        // The cloud caches are cleared so any later query fetches fresh data after binding.
        OkHttpUtil.cancelGetH5PayLinkPreview();
        mDevCloudServiceInfoMap.clear();
        mDevCloudServiceInfoGettingMap.clear();
        // The list always holds just this one device, wrapped with no alarm message.
        List<DeviceInfoWithAlarmMessage> devProcessingList = new ArrayList<>();
        devProcessingList.add(new DeviceInfoWithAlarmMessage(mDeviceInfo, null));
        if (bindOperationList == null)
        {
            bindOperationList = new ArrayList<>();
        }
        if (bindOperationList.size() > 0)
        {
            bindOperationList.clear();
        }
        bindOperationList.addAll(devProcessingList);
        if (bindResultList == null)
        {
            bindResultList = new ArrayList<>();
        }
        if (bindResultList.size() > 0)
        {
            bindResultList.clear();
        }
        // Sets the batch flag and resets the index to -1 before batchOperation(0), which moves to
        // index 0 and starts step 1 for the device.
        isBatchOperation = true;
        bindingIndex = -1;
        LogUtil.d("MediaPlayerActivity", "bindCloudService bindingIndex = " + bindingIndex);
        mCurrentDeviceType = 10;
        batchOperation(0);
    }

/**
 * Receives every step of the binding sequence and the free AI reward result, each told apart by
 * what. Outside a batch, each step first dismisses the loading dialog left by the previous step.
 */
@Override
protected void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
            // query the binding status from the server
            case 4:
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 8");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 07");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "run: 向服务器查询绑定状态");
                // Reached 10 s after an inconclusive activation result; this starts the follow-up
                // status check.
                checkActivateStatus();
                break;
            // device binding status result
            case 10100: {
                LogUtil.i("MediaPlayerActivity", "run: 步骤1：handleMessage -> msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 3");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 02");
                    dismissLoadingDialog();
                }
                // arg1 10000 carries the status code in arg2. 10001 carries -1, which
                // handleErrorCode treats as a generic failure.
                switch (msg.arg1) {
                    case 10000:
                        handleDeviceBindingStatus(msg.arg2);
                        break;
                    case 10001:
                        handleErrorCode(msg.arg2);
                        break;
                }
            }
            break;
            // login handle error
            case 10101: {
                // arg1 is the login result, or -1 when no handle was returned; arg2 is the step to
                // retry: 2 or 4 for a token, 5 for activation.
                if (isBatchOperation) {
                    handleLoginHandleErrorBatch(msg.arg1, msg.arg2);
                } else {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 5");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 04");
                    dismissLoadingDialog();
                    handleLoginHandleError(msg.arg1, msg.arg2);
                }
            }
            break;
            // disk ID result
            case 10310:
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 6");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 05");
                    dismissLoadingDialog();
                }
                // Cleared first; only the branch that receives a real disk service ID sets it
                // again, so the next token result leads to activation.
                mIsGetDiskID = false;
                switch (msg.arg1) {
                    case 10000: {
                        if (msg.arg2 == 0)//已绑定成功，不需要往下走了，主要是先绑了时光再绑云盘这种情况
                        {
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 已绑定成功，不需要往下走了，主要是先绑了时光再绑云盘这种情况");
                            handleActivatedSuccessful();
                        } else if (msg.arg2 == -1)//新平台设备绑定成功，不需要再往下跑了
                        {
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 新平台设备绑定成功，不需要再往下跑了");
                            handleActivatedSuccessful();
                        } else {
                            // Example: arg2 1234 is stored, and a token is requested with -1234.
                            mDiskServiceID = msg.arg2;
                            LogUtil.i("MediaPlayerActivity", "步骤3通过 -> 再次getToken ->(负数的serviceID) diskServiceID = " + (-mDiskServiceID));
                            mIsGetDiskID = true;
                            startGetToken(-mDiskServiceID);
                        }
                        break;
                    }
                    case 10001:
                        handleErrorCode(msg.arg2);
                        break;
                }
                break;
            // activation status result
            case 78:
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 7");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 06");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "云盘绑定步骤5：arg1 = " + msg.arg1 + ", arg2 = " + msg.arg2);
                // Activation results are logged as step 5; the log is submitted for every result
                // except 1001.
                InfoCollectManager.saveCloudServiceInfo(5, 103, msg.arg1, msg.arg2);
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                // 1001 means activated; 2001 and 2002 carry an error in arg2. Any other value is
                // treated as unknown and checked again 10 s later.
                switch (msg.arg1) {
                    case 1001: {
                        handleActivatedSuccessful();
                        break;
                    }
                    case 2001:
                    case 2002: {
                        if (isBatchOperation) {
                            handleActivateErrorCodeBatch(msg.arg2);
                        } else {
                            handleActivateErrorCode(msg.arg2);
                        }
                        break;
                    }
                    default: {
                        sendCheckActivateStatusMsg();
                        break;
                    }
                }
                break;
            // get token result
            case 77: {
                if (!isBatchOperation) {
                    LogUtil.e("MediaPlayerActivity", "run: dmiss 4");
                    LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 03");
                    dismissLoadingDialog();
                }
                LogUtil.i("MediaPlayerActivity", "GetAbility handleMessage -> msg.arg1 = " + msg.arg1 + "，msg.arg2 = " + msg.arg2);
                // Logged as step 2 for the first token and step 4 for the disk token.
                InfoCollectManager.saveCloudServiceInfo(!mIsGetDiskID ? 2 : 4, 103, msg.arg1, msg.arg2);
                if (msg.arg1 != 1001) {
                    LogCollectManager.submitCloudServiceLogInfo();
                }
                // Must run before the switch: any result other than 1001 clears the support flags
                // that handleGetTokenSuccessful reads.
                handleOtherException(msg.arg1);
                switch (msg.arg1) {
                    case 1001: {
                        handleGetTokenSuccessful();
                        break;
                    }
                    case 2001: {
                        if (isBatchOperation) {
                            handleGetTokenErrorCode2001Batch(msg.arg2);
                        } else {
                            handleGetTokenErrorCode2001(msg.arg2);
                        }
                        break;
                    }
                    case 2002: {
                        if (isBatchOperation) {
                            handleGetTokenErrorCode2002Batch(msg.arg2);
                        } else {
                            handleGetTokenErrorCode2002(msg.arg2);
                        }
                        break;
                    }
                    // 2003 means another account has bound the device: batch result 1, otherwise a
                    // toast.
                    case 2003: {
                        if (isBatchOperation) {
                            batchOperation(1);
                        } else {
                            showToast(getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                        }
                        break;
                    }
                    default: {
                        if (isBatchOperation) {
                            handleGetTokenDefaultBatch(msg.arg2);
                        } else {
                            handleGetTokenDefault(msg.arg2);
                        }
                        break;
                    }
                }
                break;
            }
            // free AI event reward result
            case 13000:
                dismissLoadingDialog();
                if (msg.arg1 == 10000) {// 领取成功
                    LogUtil.d("MediaPlayerActivity_AiTag", "Ai套餐领取成功，deviceId = " + msg.arg2 + ", mCurrentFunctionIndex = " + mCurrentFunctionIndex);
                    showToastNew(R.string.str_revice_free_ai_event_success, new int[]{R.drawable.icon_success_nor_20});
                    // After a free reward the AI status of the current replay view is checked
                    // again with action 1. The view's fragment gets setIsClickStop(true), and the
                    // AI payment flow opens with entry point 26 when entered from view cloud
                    // playback, else 25.
                    if (mReplaySDCardFragment != null && mCurrentFunctionIndex == FUNCTION_REPLAY_CARD) {
                        startCheckAiDetectionStatus(1, msg.arg2, 2, 0);
                    }
                    if (mReplayCloudFragment != null && mCurrentFunctionIndex == FUNCTION_REPLAY_CLOUD) {
                        startCheckAiDetectionStatus(1, msg.arg2, 1, 0);
                    }
                    if (isReplayTabSelected()) {
                        if (isReplaySDCardTabSelected()) {
                            mReplaySDCardFragment.setIsClickStop(true);
                        } else {
                            mReplayCloudFragment.setIsClickStop(true);
                        }
                    }
                    GlobalDefines.sFromEnter = mIsEnterFromViewCloudPlayback ? 26 : 25;
                    startGetH5PayLinkAi(mDeviceInfo);
                } else {
                    showToastNew(R.string.str_revice_free_ai_event_failure, new int[]{R.drawable.icon_delete_lose_nor_20});
                }
                break;
            default:
                break;
        }
    }

    private void batchOperation(int result) {
        // The retry counter starts at 0 for every device, so retries never carry over between
        // devices.
        mReGetCount = 0;
        // Example with one device: the first call moves -1 to 0 and starts it; the next call moves
        // to 1, records its result for index 0, and finishes. Result codes: 0 success, 1 bound by
        // another user, 2 wrong user or password, 3 another user binding, 4 not supported, 5
        // package missing, 6 other failure.
        bindingIndex++;
        LogUtil.e("MediaPlayerActivity", "run: batchOperation -> bindingIndex = " + bindingIndex + ", result = " + result);
        int illegalFlag = 0;
        // Index 0 has no earlier device, so nothing is recorded.
        if (bindingIndex > 0) {
            int finishIndex = bindingIndex - 1;
            LogUtil.e("MediaPlayerActivity", "run: batchOperation -> 完成第" + bindingIndex + "台设备绑定操作，" + " result = " + result +
                    ", deviceType(绑定失败时可能不正确) = " + mCurrentDeviceType);
            if (bindResultList != null && bindOperationList != null && finishIndex < bindOperationList.size()) {
                bindResultList.add(new BindUCloudDeviceInfo(bindOperationList.get(finishIndex), result, mCurrentDeviceType));
            } else {
                // illegalFlag suppresses the final refresh and toast when a result cannot be
                // matched to a device.
                illegalFlag = 1;
                LogUtil.e("MediaPlayerActivity", "batchOperation finishIndex illegal!!!" );
            }
        }
        // Step 1 begins for the next device; mCurrentDeviceType is reset to 10 before its status
        // check.
        if (bindingIndex < bindOperationList.size()) {
            //检查下一次绑定状态
            mBindDeviceInfo = bindOperationList.get(bindingIndex);
            if (mBindDeviceInfo != null) {
                LogUtil.e("MediaPlayerActivity", "run: batchOperation -> 开始绑定第" + (bindingIndex + 1) + "台设备，" +
                        "设备ID：" + mBindDeviceInfo.getnDevID());
                //显示绑定设备对话框
                LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 11");
                // Each device replaces any earlier loading dialog with one naming its device ID.
                dismissLoadingDialog();
                showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_service_tips,
                        mBindDeviceInfo.getnDevID()), null);
                mCurrentDeviceType = 10;
                startCheckDeviceBindingStatus();
            } else {
                LogUtil.e("MediaPlayerActivity", "run: batchOperation -> mDeviceInfo == null");
            }
        } else {
            LogUtil.e("MediaPlayerActivity", "run: 完成所有绑定");
            // Cleared before the runnable is posted, so the batch flag is already false when the
            // refresh and toast run.
            isBatchOperation = false;
            if (mBaseActivityHandler != null && illegalFlag == 0) {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 12");
                        dismissLoadingDialog();
                        dismissLoadingDialog();
                        LogUtil.i("MediaPlayerActivity", "run: batchOperation -> startGetUCloudPlanListData");
                        // The view selected at that moment re-queries cloud info: the live
                        // fragment with no argument, the cloud fragment with 6.
                        if (isLiveTabSelected()) {
                            if (mLivePlayerFragment != null) {
                                mLivePlayerFragment.queryCloudServiceInfo();
                            }

                        } else {
                            if (mReplayCloudFragment != null) {
                                mReplayCloudFragment.queryCloudServiceInfo(6);
                            }
                        }
                        if (bindResultList != null && !isFinishing()) {
                            LogUtil.i("MediaPlayerActivity", "run: batchOperation 显示绑定结果");
                            if (bindResultList.size() > 0) {
                                // Only the first result decides the toast, which fits the single
                                // device bindCloudService queues.
                                if (bindResultList.get(0).getResult() == 0) {
                                    showToast(R.string.bind_success);
                                } else {
                                    showToast(R.string.preview_bind_fail_try_again_later);
                                }
                            }
                        } else {
                            LogUtil.i("MediaPlayerActivity", "run: batchOperation -> bindResultList == null || mHomePageActivity == null");
                        }
                    }
                });
            } else {
                LogUtil.e("MediaPlayerActivity", "batchOperation mBaseFragmentHandler == null" + " or show bind result illegal");
            }
        }
    }

    /**************批量绑定 结束**************/

    /**********获取绑定状态*************************/

    private void startCheckDeviceBindingStatus() {
        // Step 1, and also the follow-up after activation when mIsUnKnowStatus is set. It needs
        // mBindDeviceInfo. It sends 10100 with 1000 for not bound or bound by this user with only
        // bit 2, 1001 for bound by another user, 1002 for this user with bit 1, 1003 for this user
        // with bit 4. Failures send 10001 and log the step as 1 or 6.
        LogUtil.e("MediaPlayerActivity", "步骤1 -> startCheckDeviceBindingStatus");
        // The loading dialog and a new collection record appear only for a first, non-batch check,
        // not for follow-ups.
        if (!isBatchOperation && !mIsUnKnowStatus) {
            showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_loading), null);
            InfoCollectManager.createCloudServiceInfo(2, mBindDeviceInfo.getnDevID());

        }
        int step = mIsUnKnowStatus ? 6 : 1;
        OkHttpUtil.checkDeviceBindingStatusNew(mBindDeviceInfo.getnDevID(), new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    try {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailureMsg(102, -1, -1001);
                        return;
                    }
                    LogUtil.i("MediaPlayerActivity", "run: 步骤1 -> responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errCode = jsonObject.getInt("error_code");
                            LogUtil.i("MediaPlayerActivity", "步骤1：result = " + result + ", errorCode = " + errCode);
                            // result 10005 with error_code 25003 means the device is not bound.
                            if (result == 10005 && errCode == 25003) {
                                //没绑定
                                sendSuccessfulMsg(1000);
                            } else if (result == 0
                                    && errCode == 0) {
                                int ownerUserID = jsonObject.getInt("userid");
                                String type = jsonObject.getString("type");
                                //获取设备的套餐类型
                                int recordType = jsonObject.optInt("record_type");
                                LogUtil.i("MediaPlayerActivity", "步骤1查询结果：" + "已绑定" + "，userID = " + "," + "type = " + type +
                                        ", recordType=" + recordType);
                                // The owner is compared with the logged-in user; any other owner
                                // gives 1001 whatever the record type.
                                if (ownerUserID == GlobalDefines.sLoginUserId) {
                                    // Bits are tested in the order 4, 1, 2. Example: record_type 5
                                    // gives 1003, 3 gives 1002, 2 gives 1000; a value with none of
                                    // these bits sends no message.
                                    if ((recordType & 4) == 4) {
                                        sendSuccessfulMsg(1003);
                                    } else {
                                        if ((recordType & 1) == 1) {
                                            sendSuccessfulMsg(1002);
                                        } else {
                                            if ((recordType & 2) == 2) {
                                                sendSuccessfulMsg(1000);
                                            }
                                        }
                                    }
                                } else {
                                    sendSuccessfulMsg(1001);
                                }
                            } else {//其他错误
                                // Any other result or error pair is reported as a failure, with
                                // the server values kept for the log only.
                                sendFailureMsg(103, result, errCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(102, -1, -1001);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(102, -1, -1002);
                    }
                } else {//查询失败
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(102, -1, -1003);
                    }
                }
            }

            // Stores the failure against this step, submits the log, and sends 10100 with 10001
            // and -1; the details reach only the log.
            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(step, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10100, 10001, -1);
            }

            private void sendSuccessfulMsg(int status) {
                sendMsg(10100, 10000, status);
            }
        });
    }

    /**
     * 停止获取绑定状态
     */
    private void stopCheckDeviceBindingStatus() {
        // Cancels the pending status request in OkHttpUtil.
        OkHttpUtil.cancelCheckDeviceBandStatusNew();
    }
    /**********获取绑定状态*************************/

    /**********获取Token*************************/
    /**
     * 开始获取Token
     */
    private void startGetToken(int serviceID) {
        // Each call increments the generation counter, so only the newest GetTokenThread goes on.
        // 99999 asks for the first token; a negated disk service ID asks for the disk token.
        LogUtil.e("MediaPlayerActivity", "run: 步骤（2/4）startGetToken");
        mGetTokenThreadID++;
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_device), null);
        }
        new GetTokenThread(mGetTokenThreadID, serviceID, this).start();
    }

    /**
     * 停止获取Token
     */
    private void stopGetToken() {
        // A thread that has not yet reached its generation check exits when it does.
        mGetTokenThreadID++;
    }

    /**********获取Token*************************/

    /**********绑定UCloud*************************/

    /**
     * 开始预绑定UCloud
     */
    private void startBindDevice() {
        // Pre-binds on the older platform. Success sends 10310 with 10000 and disk_device_id, and
        // stores device_type. Server errors send error_code as arg2; transport and parse errors
        // send -1. Example: error_code 37003 becomes arg2 37003, which handleErrorCode reports as
        // unsupported.
        LogUtil.e("MediaPlayerActivity", "run：步骤3 startBindDevice");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_service), null);
        }
        OkHttpUtil.bindDeviceUCloud(mBindDeviceInfo.getnDevID(), new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg2(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    LogUtil.i("MediaPlayerActivity", "run startBindDevice -> responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result != 0) {//其他错误
                                sendFailureMsg(103, result, errorCode);
                            } else {
                                if (errorCode == 0) {
                                    int diskServiceID = jsonObject.getInt("disk_device_id");
                                    mCurrentDeviceType = jsonObject.getInt("device_type");
                                    LogUtil.i("MediaPlayerActivity", "run: disk/list -> device_type = " + mCurrentDeviceType);
                                    sendMsg(10310, 10000, diskServiceID);
                                } else {//其他错误
                                    sendFailureMsg(103, result, errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg2(102, -1, -1);
                        }

                    } else if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                } else {//查询失败
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                }
            }

            // Server-reported error: arg2 is the server's error_code.
            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, errorCode);
            }

            // Transport or parse error: arg2 is the error argument, -1 at every call here.
            private void sendFailureMsg2(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, error);
            }
        });
    }

    /**
     * 开始绑定新云存储
     */
    private void startNewBindDevice() {
        // New cloud storage variant of the pre-bind. It binds mDeviceInfo's ID, which
        // bindCloudService made the only queued device, and sends the same 10310 messages as
        // startBindDevice.
        LogUtil.i("MediaPlayerActivity", "步骤3 startBindDevice");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_service), null);
        }

        // false when no flag was stored for the device.
        boolean isMini = false;
        if (bindDeviceMiniMap != null && bindDeviceMiniMap.get(mDeviceInfo.getnDevID()) != null) {
            isMini = bindDeviceMiniMap.get(mDeviceInfo.getnDevID());
        }
        LogUtil.i("MediaPlayerActivity", "步骤3 startBindDevice 正在绑定的设备是否是领取免费预录套餐 isMini = " + isMini);
        LogUtil.d("MediaPlayerActivity", "mDevCloudServiceInfoMap = " + mDevCloudServiceInfoMap);
        LogUtil.d("MediaPlayerActivity", "bindDeviceMini = " + bindDeviceMiniMap);
        OkHttpUtil.newCloudStorageBindDevice(mDeviceInfo.getnDevID(), isMini, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onFailure exception: " + e.toString());
                if (!call.isCanceled()) {
                    sendFailureMsg2(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse");
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // An empty body counts like a missing one and is reported as -1.
                    if (!TextUtils.isEmpty(responseDatas) && !call.isCanceled()) {
                        LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse responseData: " + responseDatas);
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                int diskServiceID = jsonObject.getInt("disk_device_id");
                                mCurrentDeviceType = jsonObject.getInt("device_type");
                                LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse disk/list device_type = " + mCurrentDeviceType);
                                sendMsg(10310, 10000, diskServiceID);
                            } else {//其他错误
                                sendFailureMsg(103, result, errorCode);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse catch exception: " + e.toString());
                            sendFailureMsg2(102, -1, -1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                } else {//查询失败
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                }
            }

            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, errorCode);
            }

            private void sendFailureMsg2(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, error);
            }
        });
    }

    /**
     * Cancels the pre-bind request in OkHttpUtil.
     */
    private void stopBindDevice() {
        OkHttpUtil.cancelBindUCloudDevice();
    }

    /**
     * 开始激活设备
     */
    private void startBindDeviceActive() {
        // Step 5: activation runs on a worker thread with the negated disk service ID, the user ID
        // captured at construction and the current access token.
        LogUtil.e("MediaPlayerActivity", "run: 步骤5 startBindDeviceActive");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false,
                    false, getResources().getString(R.string.str_binding_device), null);
        }
        mBindDeviceThreadID++;
        new BindDeviceThread(mBindDeviceThreadID, mBindDeviceInfo.getnDevID(), -mDiskServiceID, mUserID, GlobalDefines.sAccessToken, this).start();
    }

    /**
     * 停止绑定设备
     */
    private void stopBindDeviceActive() {
        // Any BindDeviceThread that reaches its check after this reports nothing.
        mBindDeviceThreadID++;
    }


    /**********绑定UCloud*************************/

    /**
     * 处理套餐激活成功
     */
    private void handleActivatedSuccessful() {
        // Marks the device list and cloud data for refresh and records a pending welfare binding
        // once. In a batch it continues with result 0. Otherwise it shows a toast and has the
        // current view re-query cloud info, the cloud fragment with 6.
        GlobalDefines.sIsNeedRefreshDeviceList = true;
        GlobalDefines.sIsNeedRefreshUCloudData = true;
        LogUtil.d("MediaPlayerActivity", "handleActivatedSuccessful mIsCloudServiceWelfare = " + mIsCloudServiceWelfare);
        if (mIsCloudServiceWelfare && mDeviceInfo != null) {
            mIsCloudServiceWelfare = false;
            LogUtil.d("MediaPlayerActivity", "handleActivatedSuccessful, set false, deviceID = " + mDeviceInfo.getnDevID());
            SPUtil.recordGetCloudServiceWelfareBindDevice(this, mDeviceInfo.getnDevID());
        }
        if (isBatchOperation) {
            batchOperation(0);
        } else {
            showToast(getString(R.string.str_package_activation_success), Toast.LENGTH_SHORT);
            if (isLiveTabSelected()) {
                if (mLivePlayerFragment != null) {
                    mLivePlayerFragment.queryCloudServiceInfo();
                }
            } else {
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.queryCloudServiceInfo(6);
                }
            }
        }


    }

    /**
     * Reads the status from step 1. During a follow-up check (mIsUnKnowStatus) it decides the
     * activation outcome: 1000 is failure, 1002 success. Otherwise 1000 starts a bind. 1001 and
     * 1003 end the attempt in both modes, with a toast or a batch result.
     */
    private void handleDeviceBindingStatus(int bindStatus) {
        switch (bindStatus) {
            case 1000: {//没有和U云绑定过
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定失败");
                    if (isBatchOperation) {
                        batchOperation(6);
                    } else {
                        showToast(getResources().getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
                    }
                } else {
                    //新平台设备
                    if (mBindDeviceInfo != null && mBindDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        LogUtil.i("MediaPlayerActivity", "run:步骤1通过 -> handleMessage  -> 新平台设备直接预绑定");
                        //新的预绑定，直接绑定
                        if (GlobalDefines.isSupportNewCloudStorage()) {
                            this.startNewBindDevice();
                        } else {
                            this.startBindDevice();
                        }
                    } else {
                        // Older devices fetch a token first with 99999, which GetTokenThread
                        // reports as step 2.
                        LogUtil.i("MediaPlayerActivity", "run:步骤1通过 -> handleMessage  -> getAbility，传假的ServiceID");
                        startGetToken(99999);
                    }
                }
            }
            break;
            case 1001: {//绑定了其他用户的UCLOUD
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                }
                if (isBatchOperation) {
                    batchOperation(1);
                } else {
                    showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                }
            }
            break;
            // A 1002 seen outside a follow-up means the device is already bound by this user;
            // batches count that as success.
            case 1002: {//本用户已经和UCLOUD绑定过
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 设备绑定云盘成功");
                    if (isBatchOperation) {
                        batchOperation(0);
                    } else {
                        handleActivatedSuccessful();
                    }
                } else {
                    if (isBatchOperation) {
                        batchOperation(0);
                    } else {
                        showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
                    }
                }
            }
            break;
            // 1003 ends the attempt as batch result 6 even during a follow-up.
            case 1003: {//本用户已经绑定过"新云存储"
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 设备绑定了云存储套餐");
                }
                if (isBatchOperation) {
                    batchOperation(6);
                } else {
                    showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
                }
            }
        }

    }

    /**
     * 错误码处理
     *
     * @param event
     */
    private void handleErrorCode(int event) {
        // 401 goes to token handling. 37003 means the device does not support the service, batch
        // result 4. Any other code, including -1, is a generic failure, batch result 6.
        if (event == 401) {
            handleToken401();
        } else if (event == 37003) {
            if (isBatchOperation) {
                batchOperation(4);
            } else {
                showToast(getString(R.string.str_device_bind_service_fail_not_support), 0);
            }
        } else {
            if (isBatchOperation) {
                batchOperation(6);
            } else {
                showToast(getResources().getString(R.string.str_network_error), 0);
            }
        }
    }


    /**
     * 获取Token、登陆以外的异常处理
     *
     * @param errorCode
     */
    private void handleOtherException(int errorCode) {
        // Any result other than 1001 clears both CloudServiceHelper support flags, so
        // handleGetTokenSuccessful sees them false until they are set again.
        if (errorCode != 1001) {
            if (CloudServiceHelper._nIsSupportInternationPay) {
                CloudServiceHelper._nIsSupportInternationPay = false;
            }

            if (CloudServiceHelper._nIsSupportUCloud) {
                CloudServiceHelper._nIsSupportUCloud = false;
            }
        }
    }

    /**
     * 获取Token失败、登陆失败
     *
     * @param errorCode
     * @param opty
     */
    private void handleLoginHandleError(int errorCode, int opty) {
        // Retries the failed step at most three times, each retry forcing a new login handle.
        // Example: the first three failures raise the count to 1, 2 and 3 and retry; a fourth goes
        // to the error-code toast.
        LogUtil.e("MediaPlayerActivity", "run: handleLoginHandleError -> errorCode = " + errorCode + ", opty = " + opty + ", mReGetCount = " + mReGetCount);
        if (mReGetCount < 3) {
            mReGetCount++;
            mIsLoginHandleError = true;
            // opty is the step from the worker thread: 2 first token, 4 disk token, 5 activation.
            // An unknown step resets the counter and shows a network error.
            switch (opty) {
                case 2:
                    startGetToken(99999);
                    break;
                case 5:
                    startBindDeviceActive();
                    break;
                case 4:
                    startGetToken(-mDiskServiceID);
                    break;
                default:
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
            }
        } else {
            // 登陆失败错误码辨别
            switch (errorCode) {
                case -261:
                case 4102:
                    showToast(getString(R.string.str_notice_result_pwd_error), 0);
                    break;
                case -277:
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
                case 4100:
                    showToast(getString(R.string.str_notice_result_verifyfailed), 0);
                    break;
                case 4103:
                    showToast(getString(R.string.str_notice_result_old_version), 0);
                    break;
                case 4097:
                case 4098:
                case 4099:
                    showToast(getString(R.string.str_alert_connect_tips), 0);
                    break;
                case -260:
                case 4101:
                    showToast(getString(R.string.str_notice_result_user_no_exist), 0);
                    break;
                default:
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                    break;
            }
        }
    }

    /**
     * 批量操作 获取Token失败、登陆失败
     *
     * @param errorCode
     * @param opty
     */
    private void handleLoginHandleErrorBatch(int errorCode, int opty) {
        // Same three retries as handleLoginHandleError. Afterwards -261 and 4102 map to result 2,
        // 4103 to 4, and everything else to 6. An unknown step ends the device with 6 at once.
        LogUtil.e("MediaPlayerActivity", "run: handleLoginHandleErrorBatch -> errorCode = " + errorCode + ", opty = " + opty + ", mReGetCount = " + mReGetCount);
        if (mReGetCount < 3) {
            mReGetCount++;
            mIsLoginHandleError = true;
            switch (opty) {
                case 2:
                    startGetToken(99999);
                    break;
                case 5:
                    startBindDeviceActive();
                    break;
                case 4:
                    startGetToken(-mDiskServiceID);
                    break;
                default:
                    mIsLoginHandleError = false;
                    batchOperation(6);
                    break;
            }
        } else {

            switch (errorCode) {
                case -261:
                case 4102:
                    batchOperation(2);
                    break;
                case 4103:
                    batchOperation(4);
                    break;
                default:
                    batchOperation(6);
                    break;

            }
        }
    }

    /**
     * 获取token成功的处理（支持云存）不同情况区别处理
     */
    private void handleGetTokenSuccessful() {
        // With support reported, the first token leads to pre-binding and the disk token
        // (mIsGetDiskID) to activation; both flags are then cleared. Without support the attempt
        // ends with batch result 4 or a version toast.
        if (CloudServiceHelper._nIsSupportUCloud) { // 判断版本
            // A success resets the retry counter for the next step.
            if (mReGetCount > 0) {
                mReGetCount = 0;
            }

            if (mIsGetDiskID) { // 云盘-> 步骤判断
                LogUtil.i("MediaPlayerActivity", "步骤4通过 -> 步骤5激活");
                mIsGetDiskID = false;
                startBindDeviceActive();
            } else {
                LogUtil.i("MediaPlayerActivity", "步骤2通过 -> 步骤3预绑定操作");
                if (GlobalDefines.isSupportNewCloudStorage()) {
                    startNewBindDevice();
                } else {
                    startBindDevice();
                }
            }

            CloudServiceHelper._nIsSupportUCloud = false;
            CloudServiceHelper._nIsSupportInternationPay = false;
        } else {
            LogUtil.i("MediaPlayerActivity", "run: handleGetTokenSuccessful -> 版本不支持");
            if (isBatchOperation) {
                batchOperation(4);
            } else {
                showToast(getString(R.string.str_cloud_service_version_judgment), 0);
            }
        }
    }

    /**
     * 获取Token 失败处理2001的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2001(int errorCode) {
        // 1031 retries the same token request at most three times: the disk token when
        // mIsGetDiskID is set, the first token otherwise. After that the counter resets and a
        // network error is shown.
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), 0);
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            case 1031:
                LogUtil.e("MediaPlayerActivity", "run: 云盘绑定 -> handle2001 -> 1031 -> mReGetCount = " + mReGetCount + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                }
                break;
            default:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
        }
    }

    /**
     * 批量操作  获取Token 失败处理2001的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2001Batch(int errorCode) {
        // Batch mapping: 1011 and 1012 give 2, 1100 gives 1, 1103 gives 3; 1031 retries up to
        // three times and then gives 6; anything else gives 6.
        switch (errorCode) {
            case 1011:
            case 1012:
                batchOperation(2);
                break;
            case 1031:
                LogUtil.e("MediaPlayerActivity", "run: 云盘绑定 -> handle2001 -> 1031 -> mReGetCount = " + mReGetCount + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    batchOperation(6);
                }
                break;
            case 1100:
                batchOperation(1);
                break;
            case 1103:
                batchOperation(3);
                break;
            default:
                batchOperation(6);
                break;
        }
    }

    /**
     * 获取Token 失败处理2002的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2002(int errorCode) {
        // -11 and -12 retry at most three times with a fresh login handle. Unknown codes show the
        // bound-to-other toast.
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            case -11:
            case -12:
                LogUtil.i("MediaPlayerActivity", "errorCode = " + errorCode + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    mIsLoginHandleError = true;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mIsLoginHandleError = false;
                    mReGetCount = 0;
                    showToast(getString(R.string.str_notice_result_neterror), 0);
                }
                break;
            case 1100:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
            case 1103:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            default:
                showToast(getString(R.string.device_had_bound_other), 0);
                break;
        }
    }

    /**
     * 批量操作  获取Token 失败处理2002的Case
     *
     * @param errorCode
     */
    private void handleGetTokenErrorCode2002Batch(int errorCode) {
        // As the non-batch case, but 1100 ends with 1, 1103 with 3, and exhausted retries or
        // unknown codes with 6.
        switch (errorCode) {
            case -11:
            case -12:
                LogUtil.i("MediaPlayerActivity", "errorCode = " + errorCode + ", mIsGetDiskID = " + mIsGetDiskID);
                if (mReGetCount < 3) {
                    mReGetCount++;
                    mIsLoginHandleError = true;
                    if (mIsGetDiskID) {
                        startGetToken(-mDiskServiceID);
                    } else {
                        startGetToken(99999);
                    }
                } else {
                    mIsLoginHandleError = false;
                    batchOperation(6);
                }
                break;
            case 1100:
                batchOperation(1);
                break;
            case 1103:
                batchOperation(3);
                break;
            default:
                batchOperation(6);
                break;
        }
    }

    /**
     * 获取Token 失败处理的默认情况
     *
     * @param errorCode
     */
    private void handleGetTokenDefault(int errorCode) {
        // arg2 of a token result other than 1001, 2001, 2002 and 2003; this includes the -1 a
        // GetTokenThread sends when the token call itself fails, which shows the bind-failure
        // toast.
        switch (errorCode) {
            case 1011:
            case 1012:
                showToast(getString(R.string.str_username_or_pwd_error), 0);
                break;
            case 0:
                showToast(getString(R.string.str_other_user_binding_device), 0);
                break;
            case 2002:
                showToast(getString(R.string.str_device_bind_service_fail), 0);
                break;
            case -100:
                showToast(getString(R.string.str_device_bind_service_fail_not_support), 0);
                break;
            default:
                showToast(getString(R.string.str_device_bind_service_fail), 0);
                break;
        }
    }

    /**
     * 批量操作 获取Token 失败处理的默认情况
     *
     * @param errorCode
     */
    private void handleGetTokenDefaultBatch(int errorCode) {
        // 1011 and 1012 give 2, 0 gives 3, -100 gives 4, anything else 6.
        switch (errorCode) {
            case 1011:
            case 1012:
                batchOperation(2);
                break;
            case 0:
                batchOperation(3);
                break;
            case -100:
                batchOperation(4);
                break;
            default:
                batchOperation(6);
                break;
        }
    }


    /**
     * 检测激活状态
     */
    private void checkActivateStatus() {
        // Switches step 1 into follow-up mode, so the next 10100 status is read as the activation
        // outcome.
        mIsUnKnowStatus = true;
        startCheckDeviceBindingStatus();
    }

    /**
     * 激活相关错误解析
     *
     * @param errorCode
     */
    private void handleActivateErrorCode(int errorCode) {
        // 1101, 1104 and 1105 are final and shown; any other code is treated as not final and
        // checked again.
        switch (errorCode) {
            case 1101:
                showToast(getString(R.string.str_notice_result_neterror), 0);
                break;
            case 1104:
                showToast(getString(R.string.str_cloud_packege_info_not_exist), 0);
                break;
            case 1105:
                showToast(getString(R.string.str_ucloud_bind_area_not_support), 0);
                break;
            default:
                sendCheckActivateStatusMsg();
                break;
        }
    }

    /**
     * 批量操作 激活相关错误解析
     *
     * @param errorCode
     */
    private void handleActivateErrorCodeBatch(int errorCode) {
        // Only 1104 ends the device, with result 5. 1101 and every other code are checked again,
        // so a batch keeps going after network errors.
        switch (errorCode) {
            case 1104:
                batchOperation(5);
                break;
            case 1101:
            default:
                sendCheckActivateStatusMsg();
                break;
        }
    }


    /**
     * 发送轮询检测激活状态的消息
     */
    private void sendCheckActivateStatusMsg() {
        // Posts message 4 after 10 000 ms. Its handler re-runs step 1 in follow-up mode, and that
        // status result decides the outcome without scheduling another check.
        LogUtil.i("MediaPlayerActivity", "run: sendCheckActivateStatusMsg");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_device), null);
        }
        mBaseActivityHandler.sendEmptyMessageDelayed(4, 10000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("MediaPlayerActivity", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // Results are passed on only while the live view is current, and only to the live
        // fragment.
        if (isLiveTabSelected()) {
            if (mLivePlayerFragment != null){
                mLivePlayerFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 初始化连接超时时间
     */
    private void initConnectTimeOutValue() {
        // A beta build with a customized value uses it as is. Otherwise the stored seconds become
        // milliseconds. Example: 30 gives 30000; 0 or a negative value falls back to 45000.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedConnectTimeOutValue) {
            sConnectTimeOutValue = GlobalConfiguration.sCustomizedConnectTimeOutValue;
        } else {
            int timeOutSeconds = SPUtil.getAppSharePreferences(MediaPlayerActivity.this).getInt("KEY_CONNECT_TIME_OUT_VALUE", 45);
            sConnectTimeOutValue = timeOutSeconds > 0 ? timeOutSeconds * 1000L : 45 * 1000L;
        }
        LogUtil.d("MediaPlayerActivity", "initConnectTimeOutValue sConnectTimeOutValue = " + sConnectTimeOutValue);
    }

    /**
     * 显示AI标签Toast
     *
     * @param tagType
     */
    public void showAiTagToast(int tagType) {
        // Types 1 to 7 match getFilterTagType's mapping; 0 and unknown types show nothing.
        if (tagType == 0) {
            return;
        }

        LogUtil.d("MediaPlayerActivity", "showAiTagToast() tagType = " + tagType);
        switch (tagType) {
            case 1:
                showToast(R.string.str_ai_tag_tips_person, 0);
                break;
            case 2:
                showToast(R.string.str_ai_tag_tips_pet, 0);
                break;
            case 3:
                showToast(R.string.str_ai_tag_tips_vehicle, 0);
                break;
            case 4:
                showToast(R.string.str_ai_tag_tips_package, 0);
                break;
            case 5:
                showToast(R.string.str_ai_tag_tips_fire, 0);
                break;
            case 6:
                showToast(R.string.str_ai_tag_tips_smoke, 0);
                break;
            case 7:
                showToast(R.string.str_ai_tag_tips_license, 0);
                break;
            default:
                break;
        }
    }

    /**
     * 将筛选标签字符串转换为AI标签类型，未知时返回 0
     *
     * @param filterTypeString
     * @return
     */
    public int getFilterTagType(String filterTypeString) {
        // Any string not listed also yields 0, the same as the empty string, so unknown filters
        // look like the all tag.
        int type = 0;
        switch (filterTypeString) {
            case "person":
                type = 1;
                break;
            case "pet":
                type = 2;
                break;
            case "vehicle":
                type = 3;
                break;
            case "package":
                type = 4;
                break;
            case "fire":
                type = 5;
                break;
            case "smoke":
                type = 6;
                break;
            case "license":
                type = 7;
                break;
            case "":
                type = 0;
                break;
        }
        return type;
    }

    /**
     * 时间戳所在小时的标题，如 08:00
     *
     * @param timestamp
     * @return
     */
    public String getAITagPeriodTitle(long timestamp) {
        String dateByTimestamp = DatetimeUtils.formatTimestampToDate("HH", timestamp);
        return dateByTimestamp + ":00";
    }

    /**
     * 时间戳所在的小时，无法格式化时返回 -1
     *
     * @param startTimeStamp
     * @return
     */
    public int getPeriodIndex(long startTimeStamp) {
        // Example: an hour string of 08 parses to 8, so valid results run from 0 to 23.
        String dateByTimestamp = DatetimeUtils.formatTimestampToDate("HH", startTimeStamp);
        if (TextUtils.isEmpty(dateByTimestamp)) {
            return -1;
        } else {
            return Integer.parseInt(dateByTimestamp);
        }
    }

    /**
     * freeAiEventDevice == 1: 显示领取免费AI服务的弹窗
     * 其他情况分两步判断：
     * 1.Penny == 20 && Renew == 10，显示激活弹窗
     * 2.Penny == 20 && Renew == 20，显示续费弹窗
     * 否则显示AI服务激活弹窗
     *
     * @param freeAiEventDevice
     */
    public void showAiAlarmServiceTipsDialog(int deviceId, int freeAiEventDevice, int fromEnter, AiObject aiObject, boolean isLimitShow) {
        // Example: a free flag of 0 with penny 20 and renew 20 shows the renew dialog with entry
        // point 28. Penny 20 with renew 5 falls through to the plain activation dialog with the
        // caller's fromEnter. The penny dialogs here always use 28, not the caller's value.
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlarmServiceTipsDialog() freeAiEventDevice = " + freeAiEventDevice + ", deviceID = " + deviceId);
        if (freeAiEventDevice == 1) {
            showReceiveFreeAiAlertDialog(deviceId);
        } else {
            if (aiObject != null) {
                if (aiObject.getPenny() == 20) {
                    if (aiObject.getRenew() == 10) {
                        showAiAlertServicePennyActiveDialog(deviceId, aiObject, 28, isLimitShow);
                        return;
                    } else if (aiObject.getRenew() == 20) {
                        showAiAlertServicePennyRenewDialog(deviceId, aiObject, 28, isLimitShow);
                        return;
                    }
                }
            }

            showAiAlarmServiceActivateDialog(fromEnter);
        }
    }

    /**
     * 展示AI告警服务激活dialog
     */
    public void showAiAlarmServiceActivateDialog(int fromEnter) {
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlarmServiceActivateDialog() fromEnter = " + fromEnter);
        // A request made while the dialog is showing is ignored; the dialog object is reused after
        // it closes.
        if (mAiAlarmServiceActivateDialog != null && mAiAlarmServiceActivateDialog.isShowing()) {
            return;
        }
        if (mAiAlarmServiceActivateDialog == null) {
            mAiAlarmServiceActivateDialog = new ActivateAiAlertDialog(this, new ActivateAiAlertDialog.OnBtnClickListener() {
                @Override
                public void onClickActivation(ActivateAiAlertDialog aiAlarmServiceActivateDialog) {
                    aiAlarmServiceActivateDialog.dismiss();

                    // Before the payment flow opens, the current replay fragment gets
                    // setIsClickStop(true).
                    if (isReplayTabSelected()){
                        if (isReplaySDCardTabSelected()){
                            mReplaySDCardFragment.setIsClickStop(true);
                        }else {
                            mReplayCloudFragment.setIsClickStop(true);
                        }
                    }

                    // 激活ai服务
                    GlobalDefines.sFromEnter = fromEnter;
                    startGetH5PayLinkAi(mDeviceInfo);
                }
            });
        }
        mAiAlarmServiceActivateDialog.show();
    }

    private void showReceiveFreeAiAlertDialog(int deviceId) {
        // Confirming sends the reward request, whose result arrives as message 13000. A second
        // request while the dialog is showing is ignored.
        LogUtil.d("MediaPlayerActivity_AiTag", "showReceiveFreeAiAlertDialog deviceId = " + deviceId);
        if (mReceiveFreeAiAlertDialog != null && mReceiveFreeAiAlertDialog.isShowing()) {
            return;
        }
        if (mReceiveFreeAiAlertDialog == null) {
            mReceiveFreeAiAlertDialog = new ReceiveFreeAiAlertDialog(this, new ReceiveFreeAiAlertDialog.OnBtnClickListener() {
                @Override
                public void onClickActivation(ReceiveFreeAiAlertDialog receiveFreeAiAlertDialog) {
                    receiveFreeAiAlertDialog.dismiss();

                    // 拉取服务器领取
                    startGetFreeAiEvent(deviceId);
                }
            });
        }

        mReceiveFreeAiAlertDialog.show();
    }

    /**
     * 根据Penny、Renew显示激活或续费弹窗
     *
     * @param deviceId
     * @param aiObject
     * @param fromEnter
     * @param isLimitShow
     */
    public void showPennyDialog(int deviceId, AiObject aiObject, int fromEnter, boolean isLimitShow) {
        // Shows nothing unless penny is 20 and renew is 10 (activate) or 20 (renew).
        LogUtil.d("MediaPlayerActivity_AiTag", "showPennyDialog deviceID = " + deviceId + ", fromEnter = " + fromEnter + ", isLimitShow = " + isLimitShow);
        if (aiObject != null) {
            if (aiObject.getPenny() == 20 && aiObject.getRenew() != -1) {
                switch (aiObject.getRenew()) {
                    case 10:
                        showAiAlertServicePennyActiveDialog(deviceId, aiObject, fromEnter, isLimitShow);
                        break;
                    case 20:
                        showAiAlertServicePennyRenewDialog(deviceId, aiObject, fromEnter, isLimitShow);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void showAiAlertServicePennyActiveDialog(int rawDeviceID, AiObject aiObject, int rawFromEnter, boolean isNeedLimitShowDialog) {
        final int deviceID = rawDeviceID;
        final int fromEnter = rawFromEnter;
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog deviceID = " + deviceID + ", fromEnter = " + fromEnter + ", isLimitShow = " + isNeedLimitShowDialog);
        boolean showDialog = true;
        // When limited, the dialog appears at most once per interval for each device, and the
        // timestamp is saved only when the interval has passed. Example: shown 2 days ago gives
        // 172800000, not above 259200000, so it is skipped.
        if (isNeedLimitShowDialog) {
            final long currentTimestamp = System.currentTimeMillis();
            final long lastShowTimestamp = SPUtil.getLastShowAiAlertServicePennyActiveTipsTimestamp(this, "_REPLAY_", deviceID);
            final long dialogShowInterval;
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowAiAlertActiveDialogInterval) {
                dialogShowInterval = GlobalConfiguration.sCustomizedShowAiAlertActiveDialogIntervalValue;
            } else {
                // three days
                dialogShowInterval = 259200000L;
            }
            LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog + ", currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
            if (currentTimestamp - lastShowTimestamp <= dialogShowInterval) {
                showDialog = false;
            } else {
                SPUtil.setLastShowAiAlertServicePennyActiveTipsTimestamp(this, "_REPLAY_", deviceID, currentTimestamp);
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyActiveDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog);
        if (!showDialog) {
            return;
        }
        // A new dialog is built on each call, showing the AI price and original price. Confirming
        // stops the current replay view and opens the AI payment flow.
        if (aiObject == null) {
            return;
        }
        AiServiceActiveDialog aiServiceActiveDialog = new AiServiceActiveDialog(this, 1,
                aiObject.getPrice(), aiObject.getOriginalPrice(),
                new AiServiceActiveDialog.OnActiveBtnClickListener() {
                    @Override
                    public void onActiveBtnClick() {
                        if (isReplayTabSelected()) {
                            if (isReplaySDCardTabSelected()) {
                                mReplaySDCardFragment.setIsClickStop(true);
                            } else {
                                mReplayCloudFragment.setIsClickStop(true);
                            }
                        }
                        GlobalDefines.sFromEnter = fromEnter;
                        startGetH5PayLinkAi(mDeviceInfo);
                    }
                });
        aiServiceActiveDialog.show();
    }

    private void showAiAlertServicePennyRenewDialog(int rawDeviceID, AiObject aiObject, int rawFromEnter, boolean isNeedLimitShowDialog) {
        int deviceID = rawDeviceID;
        final int fromEnter = rawFromEnter;
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog deviceID = " + deviceID + ", fromEnter = " + fromEnter + ", isLimitShow = " + isNeedLimitShowDialog);
        boolean showDialog = true;
        // Same limit, with a one-day interval and its own timestamp key. Example: last shown 25
        // hours ago gives 90000000, above 86400000, so the dialog shows and the new time is saved.
        if (isNeedLimitShowDialog) {
            final long currentTimestamp = System.currentTimeMillis();
            final long lastShowTimestamp = SPUtil.getLastShowAiAlertServicePennyRenewTipsTimestamp(this, "_REPLAY_", deviceID);
            final long dialogShowInterval;
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowAiAlertRenewDialogInterval) {
                dialogShowInterval = GlobalConfiguration.sCustomizedShowAiAlertRenewDialogIntervalValue;
            } else {
                // one day
                dialogShowInterval = 86400000L;
            }
            LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog " + " deviceID = " + deviceID + ", showDialog = " + showDialog + ", currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
            if (currentTimestamp - lastShowTimestamp <= dialogShowInterval) {
                showDialog = false;
            } else {
                SPUtil.setLastShowAiAlertServicePennyRenewTipsTimestamp(this, "_REPLAY_", deviceID, currentTimestamp);
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "showAiAlertServicePennyRenewDialog deviceID = " + deviceID + ", showDialog = " + showDialog);
        if (!showDialog) {
            return;
        }
        if (aiObject == null) {
            return;
        }
        AiServiceRenewDialog aiServiceRenewDialog = new AiServiceRenewDialog(this,
                aiObject.getPrice(), aiObject.getOriginalPrice(),
                new AiServiceRenewDialog.OnPaymentBtnClickListener() {
                    @Override
                    public void onPaymentBtnClick() {
                        if (isReplayTabSelected()) {
                            if (isReplaySDCardTabSelected()) {
                                mReplaySDCardFragment.setIsClickStop(true);
                            } else {
                                mReplayCloudFragment.setIsClickStop(true);
                            }
                        }
                        GlobalDefines.sFromEnter = fromEnter;
                        startGetH5PayLinkAi(mDeviceInfo);
                    }
                });
        aiServiceRenewDialog.show();
    }

    public int getAiDiscountType(DeviceBindingStatus2Parse deviceBindingStatus2Parse) {
        // Returns 0 for none, 1 for a free AI device (value 20), 2 for penny activation and 3 for
        // penny renewal. The free flag wins over the penny data.
        int aiDiscountType = 0;
        if (deviceBindingStatus2Parse != null) {
            if (deviceBindingStatus2Parse.getFreeAiDevice() == 20) {
                aiDiscountType = 1;
            } else if (deviceBindingStatus2Parse.getAiObj() != null) {
                if (deviceBindingStatus2Parse.getAiObj() != null) {
                    if (deviceBindingStatus2Parse.getAiObj().getPenny() == 20) {
                        int renew = deviceBindingStatus2Parse.getAiObj().getRenew();
                        if (renew == 10) {
                            aiDiscountType = 2;
                        } else if (renew == 20) {
                            aiDiscountType = 3;
                        }
                    }
                }
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "getAiDiscountType " + " deviceID = " + mDeviceID + ", discountType = " + aiDiscountType);
        return aiDiscountType;
    }

    private String getAiDiscountPrice(AiObject aiObject) {
        if (aiObject != null) {
            // Returns the price only when a penny offer with a known renew state exists; otherwise
            // an empty string.
            if (aiObject.getPenny() == 20 && aiObject.getRenew() != -1) {
                return aiObject.getPrice();
            }
        }
        return "";
    }

    public void startGetH5PayLinkAi(DeviceInfo deviceInfo) {
        // Two requests in a row: a report token fetched with the device's own credentials, then
        // the payment link. A null device fetches nothing.
        if (deviceInfo == null) {
            LogUtil.e("MediaPlayerActivity", "startGetH5PayLinkAi: device is null.");
            return;
        }
        H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(getApplicationContext()));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(getApplicationContext()));
        // Shared devices are flagged with 1, all others with 0.
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);
        // The platform argument is 0 for older-platform devices and 1 for newer ones.
        OkHttpUtil.getAiReportToken(
                deviceInfo.getnDevID(),
                deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW ? 0 : 1,
                deviceInfo.getStrUsername(),
                deviceInfo.getStrPassword(),
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("MediaPlayerActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                        doOnFail(call, -1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (!response.isSuccessful()) {
                            response.close();
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken onResponse: not successful.");
                            doOnFail(call, -1);
                            return;
                        }
                        String strBody = null;
                        if (response.body() != null) {
                            strBody = response.body().string();
                        }
                        // the body carries the report token, so it is not written to the log
                        LogUtil.d("MediaPlayerActivity", "getAiReportToken onResponse: body received.");
                        if (TextUtils.isEmpty(strBody)) {
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken onResponse: body is empty.");
                            doOnFail(call, -2);
                            return;
                        }
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(strBody);
                        } catch (JSONException e) {
                            LogUtil.e("MediaPlayerActivity", "getAiReportToken  转json异常");
                        }
                        if (jsonObject == null) {
                            doOnFail(call, -3);
                            return;
                        }
                        // 2000 with a data object carries the token. 2003 and 2004 become -5,
                        // which shows a credential error; any other code shows the network error.
                        int code = jsonObject.optInt("code", -1);
                        switch (code) {
                            case 2000:
                                JSONObject jsonData = jsonObject.optJSONObject("data");
                                if (jsonData != null) {
                                    h5PayInfo.setReportToken(jsonData.optString("token", ""));
                                    if (GlobalConfiguration.sIsOversea) {
                                        // On a replay view a loading dialog covers the billing
                                        // check; the animation file is used when the last cloud
                                        // replay mode is 0. The dialog is closed again before
                                        // getH5PayLinkAi shows its own.
                                        if (isReplayTabSelected()) {
                                            if (SPUtil.getLastCloudReplayMode(MediaPlayerActivity.this, mDeviceID) == 0) {
                                                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
                                            } else {
                                                showLoadingDialog(false, "", null);
                                            }
                                        }
                                        checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                            @Override
                                            public void onAvailableCallback(final boolean isAvailable, final int responseCode) {
                                                LogUtil.i("MediaPlayerActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkAi onResultCallBack available = " + isAvailable + ", responseCode = " + responseCode);
                                                if (mBaseActivityHandler == null) {
                                                    return;
                                                }
                                                mBaseActivityHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (isFinishing()) {
                                                            return;
                                                        }
                                                        dismissLoadingDialog();
                                                        h5PayInfo.setIapVer(isAvailable ? 1 : 0);
                                                        getH5PayLinkAi(h5PayInfo);
                                                    }
                                                });
                                            }
                                        });
                                    } else {
                                        h5PayInfo.setIapVer(0);
                                        getH5PayLinkAi(h5PayInfo);
                                    }
                                }
                                break;
                            case 2004:
                            case 2003:
                                doOnFail(call, -5);
                                break;
                            default:
                                doOnFail(call, -4);
                                break;
                        }
                    }

                    // Cancelled calls report nothing. Otherwise the loading dialog is dismissed on
                    // the main thread and -5 picks the credential message.
                    private void doOnFail(final Call call, final int errCode) {
                        if (call != null && call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()) {
                                    return;
                                }
                                dismissLoadingDialog();
                                if (errCode == -5) {
                                    showToast(R.string.str_alarm_message_user_pwd_error, 0);
                                } else {
                                    showToast(getResources().getString(R.string.str_network_error), 0);
                                }
                            }
                        });
                    }
                });
    }

    private void getH5PayLinkAi(final H5PayInfo h5PayInfo) {
        // On a replay view a loading dialog is shown whose cancel aborts the request; on the live
        // view no dialog is shown.
        if (isReplayTabSelected()) {
            if (SPUtil.getLastCloudReplayMode(this, mDeviceID) == 0) {
                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        OkHttpUtil.cancelGetH5PayLinkAi();
                    }
                });
            } else {
                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        OkHttpUtil.cancelGetH5PayLinkAi();
                    }
                });
            }
        }
        OkHttpUtil.getH5PayLinkAi(h5PayInfo, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("MediaPlayerActivity", "getH5PayLinkAi onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    response.close();
                    LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("MediaPlayerActivity", "getH5PayLinkAi onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("MediaPlayerActivity", "getH5PayLinkAi onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(strBody);
                } catch (JSONException ignored) {
                }
                if (jsonObject == null) {
                    doOnFail(call, -3);
                    return;
                }
                int result = jsonObject.optInt("result", -1);
                int errorCode = jsonObject.optInt("error_code", -1);
                // Falls back to null, so a missing link is caught by the empty check below.
                final String link = jsonObject.optString("link", null);
                if (result != 0 || errorCode != 0) {
                    doOnFail(call, errorCode);
                    return;
                }
                if (TextUtils.isEmpty(link)) {
                    doOnFail(call, -4);
                    return;
                }
                if (call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A returned link opens H5PayActivity in mode 14 with the device ID,
                        // unless the activity is finishing or its binding is gone.
                        if (isFinishing() || binding == null) {
                            return;
                        }
                        dismissLoadingDialog();
                        H5PayActivity.actionStart(activity(), link, 14, h5PayInfo.getDid());
                    }
                });
            }

            // Every failure code ends in the same network error toast.
            private void doOnFail(final Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    }
                });
            }
        });
    }

    /**
     * Queries the device's AI binding status and stores it in mDeviceAiAlarmServiceInfoMap, 0 when
     * parsed and -1 when failed. The fragment named by replayType (1 cloud, 2 SD card) is then
     * told, with action and refreshType passed on unchanged. Nothing happens when AI alert service
     * is unsupported.
     */
    public void startCheckAiDetectionStatus(int action, int rawDeviceID, int rawReplayType, int rawRefreshType) {
        LogUtil.i("MediaPlayerActivity_AiTag", "startCheckAiDetectionStatus action = " + action + ", deviceID = " + rawDeviceID + ", replayType = " + rawReplayType + ", refreshType = " + rawRefreshType);
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            return;
        }
        int deviceID = rawDeviceID;
        final int replayType = rawReplayType;
        final int refreshType = rawRefreshType;
        // On a replay view a loading dialog is shown; cancelling it cancels the query and wakes
        // the fragment through stopCheckAiDetectionStatus.
        if (isReplayTabSelected()) {
            if (SPUtil.getLastCloudReplayMode(this, mDeviceID) == 0) {
                showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopCheckAiDetectionStatus(replayType);
                    }
                });
            } else {
                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopCheckAiDetectionStatus(replayType);
                    }
                });
            }
        }
        OkHttpUtil.checkDeviceBindingStatus2(deviceID, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 onFailure = " + e.toString());
                if (call.isCanceled()) {
                    return;
                } else {
                    handleCheckAiDetectionStatus(action, deviceID, replayType, -1, null);
                }
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 onResponse");
                int queryResult = -1;
                DeviceBindingStatus2Parse deviceBindingStatus2Parse = null;
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // A cancelled call is marked failed here and then dropped by the cancel check
                    // further down.
                    if (responseDatas == null || call.isCanceled()) {
                        queryResult = -1;
                    } else {
                        LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 responseDatas = " + responseDatas);
                        try {
                            deviceBindingStatus2Parse = new Gson().fromJson(responseDatas, DeviceBindingStatus2Parse.class);
                            if (deviceBindingStatus2Parse == null) {
                                queryResult = -1;
                            } else {
                                deviceBindingStatus2Parse.getResult();
                                int errorCode = deviceBindingStatus2Parse.getErrorCode();
                                // A 401 posts token handling and returns without storing a result
                                // or telling a fragment.
                                if (errorCode == 401) {
                                    if (mBaseActivityHandler != null) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                handleToken401();
                                            }
                                        });
                                    }
                                    return;
                                } else {
                                    LogUtil.i("MediaPlayerActivity_AiTag", "checkDeviceBindingStatus2 RESULT_QUERY_OK");
                                    queryResult = 0;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("MediaPlayerActivity", "checkDeviceBindingStatus2 catch exception: " + e.toString());
                            queryResult = -1;
                        }
                    }
                } else {
                    response.close();
                    queryResult = -1;
                }
                // Cancelled calls and a finishing activity stop here, so only live requests update
                // the map.
                if (call.isCanceled()) {
                    return;
                }
                if (isFinishing()) {
                    return;
                }
                handleCheckAiDetectionStatus(action, deviceID, replayType, queryResult, deviceBindingStatus2Parse);
            }

            private void handleCheckAiDetectionStatus(int action, int rawDeviceID, int rawReplayType, int rawQueryResult,
                                                      DeviceBindingStatus2Parse rawDeviceBindingStatus2Parse) {
                LogUtil.d("MediaPlayerActivity_AiTag", "handleCheckAiDetectionStatus");
                int deviceID = rawDeviceID;
                final int queryResult = rawQueryResult;
                final DeviceBindingStatus2Parse deviceBindingStatus2Parse = rawDeviceBindingStatus2Parse;
                final int replayType = rawReplayType;
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if ((deviceBindingStatus2Parse != null) && (deviceBindingStatus2Parse.getErrorCode() == 401)) {
                            handleToken401();
                            return;
                        }
                        LogUtil.d("MediaPlayerActivity_AiTag", "handleCheckAiDetectionStatus deviceID = " + deviceID + ", queryResult = " + queryResult + ", replayType = " + replayType);
                        // Written on the main thread, which is why this map is a plain HashMap,
                        // unlike the synchronized maps written from OkHttp threads.
                        mDeviceAiAlarmServiceInfoMap.put(deviceID, new DeviceAiAlarmServiceInfo(queryResult, deviceBindingStatus2Parse));
                        switch (replayType) {
                            case 2:
                                if (mReplaySDCardFragment != null) {
                                    mReplaySDCardFragment.handleCheckAiDetectionStatus(action, refreshType);
                                }
                                break;
                            case 1:
                                if (mReplayCloudFragment != null) {
                                    mReplayCloudFragment.handleCheckAiDetectionStatus(action, refreshType);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }
    /**
     * Cancels the query and sends the named fragment's empty record message: 1 cloud, 2 SD card.
     */
    public void stopCheckAiDetectionStatus(int playBackStatus) {
        OkHttpUtil.cancelCheckDeviceBandStatus2();
        switch (playBackStatus) {
            case 1:// [云存回放]
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.sendRecEmptyMsg();
                }
                break;
            case 2:// [SD卡回放]
                if (mReplaySDCardFragment != null) {
                    mReplaySDCardFragment.sendRecEmptyMsg();
                }
                break;
        }
    }

    /**
     * [AI检测下拉框获取标签]
     */
    public List<AIDetectionTagInfo> getAiDetectionTagList(int type, int tagID, int playBackStatus, String flag, List<String> tags, AiObject aiObject) {
        // Builds AI filter entries only when flag is summary; any other flag gives an empty list.
        // An all entry of type 0 comes first.
        List<AIDetectionTagInfo> aiTagInfoList = new ArrayList<>();
        String price = getAiDiscountPrice(aiObject);
        if (flag.equals("summary")) {
            AIDetectionTagInfo allTagInfo = new AIDetectionTagInfo(0, playBackStatus, price, tagID == 20, type == 0);
            aiTagInfoList.add(allTagInfo);

            // Without server tags a fixed set follows in the order 1, 2, 3, 5, 6, 7, 4. With tags,
            // each string is mapped by getFilterTagType. Every entry is selected when its type
            // equals type and flagged with tagID == 20. Example: tags person and fire with type 5
            // give 0, 1, 5, with only 5 selected.
            if (tags == null) {
                AIDetectionTagInfo personTagInfo = new AIDetectionTagInfo(1, playBackStatus, price, tagID == 20, type == 1);
                aiTagInfoList.add(personTagInfo);
                AIDetectionTagInfo carTagInfo = new AIDetectionTagInfo(2, playBackStatus, price, tagID == 20, type == 2);
                aiTagInfoList.add(carTagInfo);
                AIDetectionTagInfo crySoundTagInfo = new AIDetectionTagInfo(3, playBackStatus, price, tagID == 20, type == 3);
                aiTagInfoList.add(crySoundTagInfo);
                AIDetectionTagInfo faceTagInfo = new AIDetectionTagInfo(5, playBackStatus, price, tagID == 20, type == 5);
                aiTagInfoList.add(faceTagInfo);
                AIDetectionTagInfo amtHumanTagInfo = new AIDetectionTagInfo(6, playBackStatus, price, tagID == 20, type == 6);
                aiTagInfoList.add(amtHumanTagInfo);
                AIDetectionTagInfo animalTagInfo = new AIDetectionTagInfo(7, playBackStatus, price, tagID == 20, type == 7);
                aiTagInfoList.add(animalTagInfo);
                AIDetectionTagInfo humanTagInfo = new AIDetectionTagInfo(4, playBackStatus, price, tagID == 20, type == 4);
                aiTagInfoList.add(humanTagInfo);
            } else {
                for (int i = 0; i < tags.size(); i++) {
                    int tagType = getFilterTagType(tags.get(i));
                    AIDetectionTagInfo tagInfo = new AIDetectionTagInfo(tagType, playBackStatus, price, tagID == 20, type == tagType);
                    aiTagInfoList.add(tagInfo);
                }
            }
        }
        LogUtil.d("MediaPlayerActivity_AiTag", "getAiDetectionTagList AiTagInfoList size = " + aiTagInfoList.size());
        return aiTagInfoList;
    }

    /**
     * [获取查看收费视频SeekTo的值]
     */
    public int getSeekToReplayValues(long currentTime, long totalTime) {
        LogUtil.i("MediaPlayerActivity_AiTag");
        // Percentage of currentTime within totalTime, rounded half up to two decimals before
        // scaling. Example: 30 of 120 gives 0.25, so 25; 60 of 120 gives 50. Either value 0 gives
        // 0.
        if (currentTime == 0 || totalTime == 0) return 0;
        BigDecimal current = new BigDecimal(currentTime);
        BigDecimal total = new BigDecimal(totalTime);
        current = current.divide(total, 2, RoundingMode.HALF_UP);
        return (int) (current.doubleValue() * 100);
    }


    /**
     * [领取AI检测免费次数请求]
     */
    private void startGetFreeAiEvent(int deviceID) {
        // The result arrives as message 13000. Success sends arg1 10000 with the device ID in
        // arg2; failure sends 10001 with -1 or the server's error code. Cancelling the dialog
        // cancels the request, and cancelled calls send nothing.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetFreeAiEvent();
            }
        });
        OkHttpUtil.getFreeAiEvent(deviceID, new Callback() {
            private void sendFailureMsg(int result) {
                sendMsg(13000, 10001, result);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity_AiTag", "getFreeAiEvent onFailure exception: " + e.toString());
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx response is reported as failure -1 unless the call was cancelled.
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // An empty body is a failure unless the call was cancelled, in which case
                    // nothing is sent.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                        return;
                    }
                    LogUtil.i("MediaPlayerActivity_AiTag", "getFreeAiEvent onResponse responseData: " + responseData);
                    try {
                        Gson gson = new Gson();
                        BaseJsonParse baseJsonParse = gson.fromJson(responseData, BaseJsonParse.class);
                        if (baseJsonParse != null) {
                            int result = baseJsonParse.getResult();
                            int errorCode = baseJsonParse.getError_code();
                            // Only result 0 with error_code 0 counts as a claim; other pairs pass
                            // the server error code on.
                            if (result == 0 && errorCode == 0) {
                                sendMsg(13000, 10000, deviceID);
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } else {
                            sendFailureMsg(-1);
                        }
                    } catch (JsonSyntaxException e) {
                        LogUtil.e("MediaPlayerActivity_AiTag", "getFreeAiEvent onResponse catch exception: " + e.toString());
                        sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }
        });
    }

    /**
     * 4G流量及余额查询
     */
    public void query4GFlow(Handler handler, String deviceID) {
        // deviceID must be a decimal integer string. One message with what 10180 is made up front
        // with arg1 10001, so a failure sends it unchanged. A response sets arg1 10000 and puts
        // the first data entry under KEY_4G_FLOW.
        LogUtil.d("MediaPlayerActivity", "query4GFlow: did=" + deviceID);
        Message message = handler.obtainMessage();
        message.what = 10180;
        message.arg1 = 10001;
        Query4gFlowUtils.query4GFlow(Integer.parseInt(deviceID), new Query4gFlowUtils.OnQuery4GFlow() {
            @Override
            public void onFailure(Call call, IOException exception) {
                LogUtil.e("MediaPlayerActivity", "run: query4GFlow -> onFailure -> exception: " + exception);
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Device4GCardInfo device4GCardInfo) {
                LogUtil.d("MediaPlayerActivity", "run: query4GFlow -> onResponse -> device4GCardInfo: " + device4GCardInfo);
                Device4GCardInfo.DataBean device4GDataBean = device4GCardInfo.getFirstData();
                message.arg1 = 10000;
                Bundle bundle = new Bundle();
                bundle.putSerializable("KEY_4G_FLOW", device4GDataBean);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 停止4G流量及余额查询
     */
    public void stopQuery4GFlow() {
        // Cancels the pending 4G query in OkHttpUtil.
        OkHttpUtil.cancelQuery4GFlow();
    }


    /**
     * 跳转4G充值
     */
    public void goTo4GRecharge(Device4GCardInfo.DataBean device4GDataBean) {
        // Does nothing for a null card or a card whose binding is not 1. It clears the fisheye
        // view's data, then picks the domestic or overseas recharge URL depending on the card.
        LogUtil.d("MediaPlayerActivity", "goTo4GRecharge device4GDataBean: " + device4GDataBean);
        if (device4GDataBean == null) {
            return;
        }
        if (device4GDataBean.getBinding() == 1) {
            LogUtil.d("MediaPlayerActivity", "goTo4GRecharge: " + device4GDataBean.getDev_id() + " " + device4GDataBean.getIccid());
            if (mMultiPlayer != null) {
                if (mMultiPlayer.getGLFisheyeView() != null) {
                    mMultiPlayer.getGLFisheyeView().clearData(true);
                }
            }
            String url = null;
            if (!Query4gFlowUtils.is4GOverseas(device4GDataBean)) {
                url = OkHttpUtil.get4gRechargeUrl(this, device4GDataBean.getDev_id(), device4GDataBean.getIccid());
            } else {
                url = OkHttpUtil.getOverseas4gRechargeUrl(this, device4GDataBean.getDev_id(), device4GDataBean.getIccid());
            }
            LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> link: " + url);
            // CPE devices open the URL in an external viewer. Others use H5PayActivity in mode 2,
            // except customized builds with 4G auto-renew, which also open externally.
            if (GlobalDefines.isCPEDevice(device4GDataBean.getDev_id())) {
                Uri uri = Uri.parse(url);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                    LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> 支持签约续费");
                    if (!GlobalConfiguration.sIsCustomized) {
                        H5PayActivity.actionStart(this, url, 2);
                    } else {
                        Uri uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } else {
                    LogUtil.i("MediaPlayerActivity", "run: goTo4GRecharge -> 不支持签约续费");
                    H5PayActivity.actionStart(this, url, 2);
                }
            }
        }
    }

    /**
     * Exposes the signal labels so fragments can fill them; goReplayFragment hides both.
     */
    public TextView getTvWifiSignal() {
        return binding.tvWifiSignal;
    }

    public TextView getTvBatterySignal() {
        return binding.tvBatterySignal;
    }

    /**
     * Logs in to the device on a worker thread, then calls getDeviceToken_V60 with the activity
     * handler. A missing handle, or a login result other than 256, sends 10101 with the step: 2
     * for the first token, 4 for the disk token. A token call result other than 256 sends 77 with
     * -1.
     */
    private class GetTokenThread extends Thread {
        private int mThreadID;
        /**
         * Shadows the activity's field: this is the value given to startGetToken, either 99999 or
         * a negated disk service ID.
         */
        private int mDiskServiceID;
        private WeakReference<MediaPlayerActivity> mWeakReference;

        public GetTokenThread(int threadID, int diskServiceID, MediaPlayerActivity activity) {
            mThreadID = threadID;
            mDiskServiceID = diskServiceID;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            MediaPlayerActivity activity = mWeakReference.get();
            // Exits before logging in when a newer start or a stop has changed the generation.
            if (activity == null || mThreadID != mGetTokenThreadID) {
                LogUtil.e("MediaPlayerActivity", "run: GetTokenThread -> activity == null || mThreadID != mGetTokenThreadID");
                return;
            }
            if (mBindDeviceInfo != null) {
                LogUtil.i("MediaPlayerActivity", "run: gettoken -> deviceID: " + mBindDeviceInfo.getnDevID());
            }
            LoginHandle loginHandle = null;
            // A retry uses a fresh login handle and clears the request flag.
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(MediaPlayerActivity.this, mBindDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(MediaPlayerActivity.this, mBindDeviceInfo);
            }

            if (loginHandle == null || loginHandle.getnResult() != 256) {
                int serviceType;
                if (mDiskServiceID == 99999) {
                    serviceType = 2;
                } else {
                    serviceType = 4;
                }
                if (loginHandle == null) {
                    InfoCollectManager.saveCloudServiceInfo(serviceType, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, serviceType);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(serviceType, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), serviceType);
                }
                return;
            }
            // Here 256 is the success value, the same code the login check above requires.
            int result = CloudServiceHelper.getDeviceToken_V60(0, mBindDeviceInfo.getnDevID(), mBindDeviceInfo.getStrUsername(), mBindDeviceInfo.getStrPassword(), GlobalDefines.sAccessToken, GlobalDefines.sLoginUserId, mDiskServiceID, mBaseActivityHandler, mBindDeviceInfo, loginHandle, HttpUrlDefines.BILLING_SYSTEM_REQUEST_PREFIX);
            LogUtil.i("MediaPlayerActivity", "run: getToken -> result = " + result);
            if (result != 256) {
                sendMsg(77, -1, -1);
            }
        }
    }

    /**
     * Logs in, checks its generation, then runs activateService with the handler. A login failure
     * sends 10101 with step 5. An activation result other than 256 sends 78 with that result as
     * both arguments, which handleMessage treats like any 78 result.
     */
    private class BindDeviceThread extends Thread {
        private int mThreadID;
        private int mDeviceID;
        private int mDiskServiceID;
        private int mUserID;
        private String mAccessToken;
        private WeakReference<MediaPlayerActivity> mWeakReference;

        public BindDeviceThread(int threadID, int deviceID, int diskServiceID, int userID, String accessToken, MediaPlayerActivity activity) {
            mThreadID = threadID;
            mDeviceID = deviceID;
            mDiskServiceID = diskServiceID;
            mUserID = userID;
            mAccessToken = accessToken;
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            LoginHandle loginHandle = null;
            if (mIsLoginHandleError) {
                loginHandle = GlobalDefines.getNewLoginHandle(MediaPlayerActivity.this, mBindDeviceInfo);
                mIsLoginHandleError = false;
            } else {
                loginHandle = GlobalDefines.loginForSetting(MediaPlayerActivity.this, mBindDeviceInfo);
            }
            MediaPlayerActivity activity = mWeakReference.get();
            // Checked only after login, so a superseded thread still logs in but reports nothing.
            if (activity == null || mThreadID != mBindDeviceThreadID) {
                LogUtil.e("MediaPlayerActivity", "run: BindDeviceThread -> activity == null || mThreadID != mBindDeviceThreadID");
                return;
            }
            if (loginHandle == null || loginHandle.getnResult() != 256) {
                if (loginHandle == null) {
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, 0);
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, -1, 5);
                } else {
                    InfoCollectManager.saveCloudServiceInfo(5, 104, -1, loginHandle.getnResult());
                    LogCollectManager.submitCloudServiceLogInfo();
                    sendMsg(10101, loginHandle.getnResult(), 5);
                }
                return;
            }

            // Uses the values captured at construction, not the activity's fields, for device,
            // disk service, user and token.
            int result = CloudServiceHelper.activateService(0, mDeviceID, mBindDeviceInfo.getStrUsername(), mBindDeviceInfo.getStrPassword(), mAccessToken, mUserID, mDiskServiceID, mBaseActivityHandler, mBindDeviceInfo, loginHandle);
            LogUtil.i("MediaPlayerActivity", "run: 绑定激活 -> result = " + result);
            if (result != 256) {
                sendMsg(78, result, result);
            }
        }
    }
}
