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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {
    private static final String TAG = "MediaPlayerActivity";
    private static final String TAG_AI = "MediaPlayerActivity_AiTag";
    /**
     * These indices are the values of mCurrentFunctionIndex and select the back handler in
     * onBackPressed.
     */
    public static final int FUNCTION_LIVE = 0;
    // 视图回放
    public static final int FUNCTION_REPLAY_CLOUD = 1;
    public static final int FUNCTION_REPLAY_CARD = 2;
    public static final int REQUEST_CODE_HOMEPAGE = 100;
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
    private static final String KEY_IS_DESTROY = "KEY_IS_DESTROY";
    /**
     * The connect timeout is in milliseconds: 45000 ms = 45 s. It is static, so a change applies
     * to every instance.
     */
    public static long sConnectTimeOutValue = 45000;
    public static int sViewBottomHeight16_18;
    public static int sViewBottomHeight4_3;
    public static int sViewBottomHeight16_9;
    public static int sViewBottomHeight1_1;
    public static int sViewBottomHeight_TrebleEye_Live;
    public static int sViewBottomHeight_TrebleEye_Replay;
    public DeviceInfo mDeviceInfo;
    private DeviceInfo mBindDeviceInfo;
    public HSMultiPlayer mMultiPlayer;
    public int originalOption;
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
     */
    private final long TIME_ONE_HOUR = 3600000L;
    public String mStrQRContent = null;
    public ArrayList<DeviceInfo> mRepeaterSets = null;
    // 记录获取某个设备套餐列表的 ID
    public final Map<Integer, Boolean> mDevCloudServiceInfoGettingMap = new HashMap<>();
    // 存储设备的套餐信息
    public final Map<Integer, DeviceCloudServiceInfo> mDevCloudServiceInfoMap = new HashMap<>();
    // 存储设备的Ai告警服务套餐信息
    public final Map<Integer, DeviceAiAlarmServiceInfo> mDeviceAiAlarmServiceInfoMap = new HashMap<>();
    // 存储设备的S3信息
    public final Map<Integer, DeviceS3Info> mDeviceS3InfoMap = new HashMap<>();
    // 存储设备各日期的S3存储桶配置
    public final Map<Integer, Map<String, List<S3TokenJsonParse.BucketConfig>>> mDeviceS3DateBucketConfigMap = new HashMap<>();
    public int mGoPayCloudServiceDid = 0;
    public boolean mIsCloudServiceWelfare = false;
    /**
     * The page starts on the live tab until a switch changes it.
     */
    private int mCurrentFunctionIndex = FUNCTION_LIVE;
    private int mCloudRepayAction;
    private PreviewRecentRecordingsAdapter.ItemInfo mCloudReplayActionItemInfo;
    public LoginHandle mLoginHandle;
    private int mDeviceID = 0;
    public int mDevicePosition;
    private int mDiskServiceID;
    private int mLastReplayType = 1;
    public int mEctx = 0;
    private LivePlayerFragment mLivePlayerFragment = null;
    private ReplayCloudFragment mReplayCloudFragment = null;
    private ReplaySDCardFragment mReplaySDCardFragment = null;
    private PreviewCloudH5Dialog mPreviewCloudH5Dialog = null;
    private boolean mIsOverseaFirstPreview = true;
    public boolean mIsOnlyShowCloudReplayFunction = false; // 当前是否只显示视图回放
    public boolean mIsNeedRefreshRecHost = false;
    // 下次进入立即刷新最近录像更新
    public boolean mIsRefreshRecentRecordingImmediately = false;
    // 是否是从视图回放进入的预览或回看
    public boolean mIsEnterFromViewCloudPlayback = false;
    private ActivateAiAlertDialog mAiAlarmServiceActivateDialog = null;
    private ReceiveFreeAiAlertDialog mReceiveFreeAiAlertDialog = null;
    private ScreenSwitchUtils mScreenSwitchUtils;
    private View decorView = null;
    private int option = 0;
    private boolean isDarkMode = false;
    // 跳转相册回放
    public boolean mIsGoToAlbumPlayVideo = false;
    //云存储默认值
    private final int mDefaultDiskServiceID = 99999;
    private int mGetTokenThreadID = 0;
    private int mBindDeviceThreadID = 0;
    /**
     * The user ID is read once when the activity is constructed. A later change to sLoginUserId is
     * not picked up by this instance.
     */
    private int mUserID = GlobalDefines.sLoginUserId;
    private boolean mIsGetDiskID = false;
    private boolean mIsLoginHandleError = false;
    private boolean mIsUnKnowStatus = false;
    private int mReGetCount = 0;
    private final int HANDLE_CHECK_ACTIVATE_STATUS = 4;
    private boolean isBatchOperation = false;
    private int bindingIndex = -1;
    private int mCurrentDeviceType = 10;
    private List<DeviceInfoWithAlarmMessage> bindOperationList = null;
    private List<BindUCloudDeviceInfo> bindResultList = null;
    private Map<Integer, Boolean> bindDeviceMiniMap = null;
    public Set<Integer> hasAutoBindDeviceSet = new HashSet<>();
    private String mLanguageCode;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Network broadcasts are passed on only while the live tab is selected and its
            // fragment exists. Any other time they are dropped.
            if (isLiveTabSelected() && mLivePlayerFragment != null) {
                mLivePlayerFragment.onNetworkChangeReceiver(context,intent);
            }
        }
    }

    public static void actionStart(Activity activity, DeviceInfo deviceInfo, LoginHandle loginHandle, int refreshPosition, int requestCode) {
        // A null activity is ignored silently. Device info and login handle are passed through
        // unchecked, including null.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        // The cast picks the Parcelable overload of putExtra. A LoginHandle that does not
        // implement Parcelable would throw ClassCastException here.
        intent.putExtra("KEY_LOGIN_HANDLE", (Parcelable) loginHandle);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", refreshPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the basic start, plus the QR content string, which may be null.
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
     * Same as the QR variant, plus the int value stored under KEY_INT_ECTX.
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
     * Same as the basic start, plus the video call string. No QR content is passed.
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
        // Defaults to not entering from view playback, with no S3 info and no bucket list, so no
        // KEY_DATE_BUCKET_CONFIG_LIST extra is added.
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
        // This starter uses startActivity, so the caller gets no result back, unlike the other
        // starters.
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putExtra("KEY_ONLY_SHOW_CLOUD_REPLAY", isOnlyShowCloudReplay);
        intent.putExtra("KEY_CLOUD_REPLAY_ACTION", cloudRepayAction);
        intent.putExtra("KEY_CLOUD_REPLAY_ACTION_ITEM_INFO", cloudRepayActionItemInfo);
        intent.putExtra("KEY_ENTER_FROM_VIEW_CLOUD_PLAYBACK", mIsEnterFromViewCloudPLayBack);
        intent.putExtra("KEY_DEVICE_S3_INFO", deviceS3Info);
        // The list is put into a new ArrayList because putParcelableArrayListExtra only accepts
        // ArrayList. A null list leaves the extra out rather than storing an empty one.
        if (dateBucketConfigList != null) {
            intent.putParcelableArrayListExtra("KEY_DATE_BUCKET_CONFIG_LIST", new ArrayList<>(dateBucketConfigList));
        }
        context.startActivity(intent);
    }


    public static void actionStartRepeaterSets(Activity context,int requestCode,DeviceInfo deviceInfo, ArrayList<DeviceInfo> repeaterSetlist) {
        // A null context, or a repeater list that is null or empty, is logged and the page is not
        // started.
        if (context == null || repeaterSetlist == null || repeaterSetlist.isEmpty()) {
            LogUtil.e(TAG, "actionStartRepeaterSets: context=" + context + ", requestCode=" + requestCode + ", repeaterSets=" + repeaterSetlist);
            return;
        }
        Intent intent = new Intent(context, MediaPlayerActivity.class);
        intent.putExtra("KEY_LOGIN_DEVICE_INFO", deviceInfo);
        intent.putParcelableArrayListExtra("KEY_REPEATER_SETS", repeaterSetlist);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        LogUtil.d(TAG, "activity doInOnCreateMethod start sIsViewDeviceAfterAdd = " + GlobalDefines.sIsViewDeviceAfterAdd);
        // The system UI flags are captured here, before this page sets its status and navigation
        // bar colours.
        originalOption = getWindow().getDecorView().getSystemUiVisibility();
        isDarkMode = getDarkModeStatus(this);
        // Any recreation from saved state closes the page instead of rebuilding it, so players and
        // fragments are never restored after a rotation or process kill. The saved flag is only
        // logged; the branch depends on savedInstanceState being non-null, not on its value.
        if (savedInstanceState != null) {
            boolean isDestroy = savedInstanceState.getBoolean(KEY_IS_DESTROY, false);
            LogUtil.d(TAG, "doInOnCreateMethod isDestroy = " + isDestroy);
            finish();
        } else {
            // The flag decides the back source for this entry only. It is cleared right away so
            // the next time the page opens it falls back to 1 unless the flag is set again.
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
            getExtraData(intent);
            initFunctionTab();
            initScreenSwitch();
            if (mBaseActivityHandler != null) {
                LogUtil.d(TAG, "activity doInOnCreateMethod postDelayed");
                // Layout setup is posted 5 ms later so it runs after the rest of this onCreate
                // pass. The else branch must make the same choice between cloud-only and live, or
                // the two paths will build different first screens.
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

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        // This flag is what makes savedInstanceState non-null on recreation, which leads
        // doInOnCreateMethod to finish the page.
        outState.putBoolean(KEY_IS_DESTROY, true);
        super.onSaveInstanceState(outState);
    }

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
        // Clicks within 500 ms of the previous accepted click are ignored, which stops double taps
        // from switching tabs or going back twice.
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

        LogUtil.d(TAG, "onResume AIStatusRefresh sIsNeedRefreshAiAlarmServiceStatus = " + GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus);
        // 刷新ai告警服务状态
        if (GlobalConfiguration.sIsSupportAiAlertService && GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus) {
            // The global flag is cleared before the work starts, so one request triggers a single
            // refresh even if this method leaves early.
            GlobalDefines.sIsNeedRefreshAiAlarmServiceStatus = false;
            IoTDevPermission iotDevPermission = new IoTDevPermission(mDeviceInfo.getPermission());
            LogUtil.d(TAG, "onResume AIStatusRefresh,iotDevPermission = " + mDeviceInfo.getPermission() +
                    ",mDeviceInfo = " + mDeviceInfo + ",mDeviceID = " + mDeviceID +
                    ",mCurrentFunctionIndex = " + mCurrentFunctionIndex);
            // Shared devices without alarm-information permission skip the AI status query
            // entirely.
            if (mDeviceInfo != null && mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE && !iotDevPermission.isHasAlarmInformation()) {
                //共享设备, 且没有权限, 不需要查询ai告警信息
                LogUtil.d(TAG, "OnResume AIStatusRefresh return");
            } else {
                // The value stays -1 when there is no binding status, so the check below still
                // runs. Only an exact status of 20 skips it.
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

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change closes the cloud H5 dialog, so it is never kept across a
        // rotation.
        if (mPreviewCloudH5Dialog != null && mPreviewCloudH5Dialog.isShowing()) {
            mPreviewCloudH5Dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.d(TAG, "onBackPressed mCurrentFunctionIndex = "
                + mCurrentFunctionIndex + "\nmIsOnlyShowCloudReplayFunction = "
                + mIsOnlyShowCloudReplayFunction
        );

        // Back goes to the current fragment first, and a missing fragment counts as not handled.
        // Only when nothing handles it is the player released, the result set and the page closed.
        boolean dealWhitBack = false;
        // 是否只显示视图回放
        if(mIsOnlyShowCloudReplayFunction){
            // In cloud-only mode the cloud fragment always gets back, with true, whatever tab
            // index is stored.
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
            // This is false when there is no device. Otherwise it is true for a 4G device model or
            // for the exact model string "HsXMPlCD".
            intent.putExtra("IS_4G_DEVICE", mDeviceInfo != null && (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel())));
            // REQUEST_CODE_HOMEPAGE is passed as the result code, so the caller has to compare
            // against 100 in onActivityResult.
            setResult(REQUEST_CODE_HOMEPAGE, intent);
            super.onBackPressed();
        }
    }

}
