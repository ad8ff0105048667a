package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.GestureDetector;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.app.hubert.guide.core.Controller;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.adapters.ReplayRecDownloadListAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.CloudRecFileBucketInfo;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.GuideBuyUcloudDialog;
import com.ralnoto.v380.ui.ScreenshotPopWindow;
import com.ralnoto.v380.ui.calendar.CalendarView;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoAd;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import android.content.Context;
import android.view.View;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import android.content.res.Configuration;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import java.io.Serializable;
import android.util.Pair;
import android.view.MotionEvent;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.RenderInfo;
import com.example.hyfisheyepano.onRenderInfoChangeListener;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.IPlaybackCallback;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.Player;
import android.widget.AbsListView;
import android.widget.SeekBar;
import com.ralnoto.v380.utils.SPUtil;
import java.util.ArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.ui.rulerview.bean.OnBarMoveListener;
import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.widgets.ScreenNameView;
import java.text.ParseException;
import android.view.WindowManager;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.graphics.Bitmap;
import java.io.File;
import java.io.FileOutputStream;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.activities.AlbumViewImageActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.entities.AlbumImageInfo;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import java.util.Objects;
import android.text.TextUtils;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.SelectDownloadScreenDialog;
import com.ralnoto.v380.ui.UCloudRecFileShareDialog;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.httpDownload.IHttpDownloadCallback;
import java.io.IOException;
import java.util.Collections;
import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.v380.entities.network.S3RecDeleteReqParams;
import com.ralnoto.v380.entities.network.UCloudRecDelete;
import com.ralnoto.v380.json.DeleteS3RecJsonParse;
import org.json.JSONArray;
import android.util.Base64;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.v380.utils.CloudStorageCacheManager;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.sdk.cloudStorage.DownloadConfigCache;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.entities.network.UCloudRecRequest;
import com.ralnoto.v380.json.BuckListJsonParse;
import okhttp3.Callback;
import com.ralnoto.sdk.media.RecordFileHelper;
import java.util.Arrays;
import com.ralnoto.sdk.json.S3DateListJsonParse;
import com.ralnoto.v380.json.UCloudRecCatalogJsonParse;
import java.util.Comparator;
import java.util.HashMap;
import android.graphics.drawable.BitmapDrawable;
import com.ralnoto.sdk.cloudStorage.BucketConfigManager;
import com.ralnoto.sdk.cloudStorage.CloudCredential;
import com.ralnoto.sdk.cloudStorage.CloudStorageClient;
import com.ralnoto.sdk.cloudStorage.CloudStorageFactory;
import com.ralnoto.sdk.cloudStorage.CredentialsCallback;
import com.ralnoto.sdk.cloudStorage.DownloadParams;
import com.ralnoto.v380.json.UCloudPlaybackFileImageJsonParse;
import com.ralnoto.v380.json.UCloudPlaybackFileImageListJsonParse;
import com.ralnoto.v380.utils.Aes;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import android.annotation.SuppressLint;
import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.OnCustomClickListener;
import com.example.hyfisheyepano.OnPicInPicClickListener;
import com.example.hyfisheyepano.OnSwipeListener;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyeContextInfo;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyeContextInfo;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import com.ralnoto.v380.ui.CloudServicePromotionDialog;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATSDK;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATDebuggerConfig;
import com.brilano.sdk.core.api.ATShowConfig;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;
import com.brilano.sdk.rewardvideo.api.ATRewardVideoListener;

import java.util.Timer;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private static final String TAG = "ReplayCloudFragment";
    private static final String ITEM_INFO = "ITEM_INFO";
    private static final String ACTION = "ACTION";
    private static final String BIND_STATUS = "BIND_STATUS";
    private int mAction;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;


    //------------------------------------------ 变量 -----------------------------------------------------
    private MediaPlayerActivity mActivity;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<TextView> mTvMultiCamLabelList;
    private boolean mIsMultiCamLabelVisible;
    private List<CloudRecFileBucketInfo> mCloudRecFileBucketInfoList;
    private List<Integer> mCloudRecFileBucketIndexList;
    private final String TAG_AI = "ReplayCloudFragment_AiTag";
    private final String TYPE = "TYPE";
    private final String REC_DATA = "REC_DATA";
    private final String SEEK_TIME = "SEEK_TIME";
    private final String DOWNLOAD_POSITION = "DOWNLOAD_POSITION";
    private final String DATE_FORMAT = "yyyy-MM-dd";
    private final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    private final int VIEW_TYPE_4G_FLOW_NOT_ENOUGH = 7;
    private final int PLAY = 0;
    private final int DOWNLOAD = 1;
    private final int THUMBNAIL = 2;
    private final int TYPE_UPDATE = 0;
    private final int TYPE_ADD = 1;
    private final int TYPE_CANCEL = 2;
    private final int SKIP_SEGMENT_TIME = 3;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT2 = 60;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_WIDTH2 = 58;
    private final int POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT2 = 60;
    private final int EXPAND_LAYOUT_MINIMUM_HEIGHT = 850;
    private final int EXPAND_LAYOUT_OVERLAP_TIME_RULER_BOTTOM_HEIGHT = 270;
    private final int EXPAND_LAYOUT_OVERLAY_TIME_RULER_TOP_HEIGHT = 210;
    private final int EXPAND_LAYOUT_OVERLAY_EVENT_GROUP_FIRST_ROW = 255;
    private final int EXPAND_LAYOUT_SHADOW_HEIGHT = 15;
    private final int REC_DATA_REFRESH_TYPE_DEFAULT = 0;
    private final int REC_DATA_REFRESH_TYPE_IMMEDIATELY = 1;
    private final int REC_DATA_REFRESH_TYPE_TIMER = 2;
    private final int REC_DATA_REFRESH_TYPE_DELETE = 3;
    private final int REC_DATA_REFRESH_TYPE_LOCK_FILE = 4;
    private final long TIME_OF_SHOW_PROGRESS_CONTROL = 3000;
    private final long TIME_OF_HIDE_PLAY_SPEED_TIPS = 3000;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed as int but stays below
     * Integer.MAX_VALUE, so it does not overflow before widening to long.
     */
    private final long TIME_ONE_DAY = 24 * 60 * 60 * 1000;
    private final long DOWNLOAD_PROGRESS_UPDATE_DURATION = 1200;
    private final long EXPAND_LAYOUT_REFRESH_ANIMATOR_DURATION = 150;
    private final long EXPAND_LAYOUT_ANIMATOR_DURATION = 250;
    /**
     * 5 * 60 * 1000 = 300,000 ms.
     */
    private final long MILLIS_IN_FUTURE = 5 * 60 * 1000; // 5分钟计时限制
    private final long COUNT_DOWN_INTERVAL = 1000;
    private int mViewType = -1;

    /**
     * 云录像查询得到的设备的DeviceInfo
     */
    private DeviceInfo mDeviceInfo;
    // 设备ID
    private int mDeviceID;
    /**
     * When this and mDeviceS3Info are both null, a refresh first starts a host-list request.
     */
    private String mGetRecFileHost = null;
    private String mEcsIP;
    private int mEcsPort;
    private LoginHandle mLoginHandle; // 是否正在打开声音

    private HSMediaPlayer mHSMediaPlayer;
    private ATRewardVideoAd mRewardVideoAd;
    /**
     * Because only the finish callback does any work, this timer acts as a one-shot delay before
     * the recording data is refreshed.
     */
    private RefreshCountDownTimer mRefreshCountDownTimer;
    private RecordCountDownTimer mRecordCountDownTimer;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private SharedPreferences mSP;
    /**
     * Changes made through the editor reach the stored preferences only after apply() or commit()
     * is called.
     */
    private SharedPreferences.Editor mEditor;
    private GuideBuyUcloudDialog mGuideBuyUcloudDialog;
    private Controller mGuideController;
    private Date mDate;
    private List<CalendarView.DateInfo> mDateList;

    /**
     * 当前选中的日期
     */
    private String mCurrentSelectedDate;
    private String mCurrentFirstDownloadRecName;
    private int mStartPeriod;
    private int mEndPeriod;
    /**
     * 用于标识云回放列表控件当前选中的录像时间段
     */
    private int mRecListPosition;
    private boolean mIsOnPause;
    private boolean mIsReplaying = false;
    private boolean mIsFirstEnter = true;
    private boolean mIsTimeRulerMode = true;
    private boolean mIsExpandBottomLayout = false;
    private boolean mIsEditMode = false;
    private boolean mIsPlayCompleted = false;
    private boolean mIsClickStop = false;
    private boolean mIsDelayPlay = false;
    private boolean mIsPlaySound = true;
    private boolean mIsPlayVoice = true;
    private boolean mIsDevSpliceDoubleChannel = true;
    private boolean mIsOpenPicInPic = false;
    private boolean mIsPanoDevice = false;
    private boolean mIsPortrait = true;
    private boolean mIsSeekTime = false;
    private boolean mIsShowRecDownloadList = false;
    private boolean mIsNeedRefreshEventList = false;
    private boolean mIsSupportShareUCloudRec = true;
    private boolean mIsOpenCloudService = false;
    private boolean mIsSearchTodayRec = true;
    private boolean mIsTimeBarMoving = false;
    private boolean mIsShowReplayGuide = false;
    private boolean mIsSearchingRecData = false;
    private boolean mIsUpdateDownloadProgress = false;
    private boolean mIsNeedRefreshRecDataAfterDownload = false;
    private boolean mIsFirstReplay = true;
    private boolean mIsViewEnable = true;
    private boolean mIsEnterOperation = true;
    private boolean mIsLockFileSelected = false;
    private boolean mIsNeedChangeToEventGroup = true;
    private boolean mIsShowAppRatingByDeveloper = false;
    private boolean mIsTouchSeekbar = false;
    private Timer disTimestampTimer = null;
    private Timer delayPlayTimer = null;
    private ReplayCloudAdapter mReplayCloudAdapter = null;//key缓存
    private ReplayAiTagAdapter mReplayAiTagAdapter = null;
    private AIDetectionTagAdapter mAIDetectionTagAdapter = null;
    private ReplayRecDownloadListAdapter mRecDownloadListAdapter = null;
    private GestureDetector mGestureDetector = null;

    private ScreenshotPopWindow mScreenshotPopWindow = null;
    private CommonBottomDialog mStopPlayBottomDialog = null;
    private CommonBottomDialog mStopDownloadBottomDialog = null;
    private CommonBottomDialog mDeleteRecFileBottomDialog = null;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog = null;
    private PopupWindow mPlayModeSettingPopupWindow = null;
    private SimpleDateFormat mDownloadTitleDateFormat = null;

    private UpdateDownloadProgressThread mUpdateDownloadProgressThread = null;
    private SimpleDateFormat mDateFormatPlayer = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");
    private String mKey = ""; // 分屏位置
    private boolean mIsRecording;
    private AiObject mAiObject;


    private int mCurrentFistPosition = 0; //时间段seekbar的进度条中的第一个开始位置

    //当前时间段seekbar的进度条中的最后一个结束位置
    private int mCurrentLastPosition = 0;
    private int mDoubleChannelMainWindowChn;

    // 视频拼接模式
    private int mVideoSplicing; // 设备ID
    private int mVsPos;
    private int mCamType;
    private int mDownloadTotalCount;
    private int mDownloadFinishCount;
    private int mMaxProgress;
    private int mCurrentProgress;
    private int mCurrentScrollState;
    private int mFirstVisibleItem;
    /**
     * This is the start position used when a miniature replay is restarted at a new speed.
     */
    private int mCurrentReplayPositionTime;
    private int mUpdateDownloadProgressThreadID;

    // 设备的绑定狀態
    private int mBindStatus;

    // 设备是否绑定小型化官方套餐
    private int mMiniPlanStatus;

    /**
     * 云录制套餐状态
     */
    private int mNormalPlanStatus;//安装模式，0吸顶，1壁装
    /**
     * Fisheye display mode. The ceiling popup offers 0, 6, 7, 3 and 11, and the wall popup offers
     * 0 and 4.
     */
    private int mPlayMode; // 双拼时的主窗口
    private int mDoubleChannelPicInPicPos;

    // 双目画面显示模式
    private int mDoubleChannelDisplayMode;

    // 双目 画中画|左右拼接 模式操作，主画面通道
    private int mDoubleChannelModeType;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;

    // 播放模式
    private int mMode;

    /** 跳转支付云存储的设备id */
    private int mGoPayCloudServiceDid;

    /**
     * 查询云录像数据的类型
     */
    private int mRecDataRefreshType;

    private int mCurrentBottomExpandLayoutHeight = 0;
    private int mOverlayTimeRulerTopLayoutHeight = 0;
    private int mOverlayTimeRulerBottomLayoutHeight = 0;
    private int mOverlayEventGroupFirstRowLayoutHeight = 0; // 云回放文件信息
    private int mCameraMode;
    /**
     * AI是否开启
     */
    private int mAiStatus;
    private int mAiDiscountType;

    /**
     * Both retry counters start at 0. The refresh button sets them to 2 when they are exhausted.
     */
    private int mAiStatusRetryCount = 0;
    /**
     * 云存储录像的ai tag筛选
     */
    private int mAiFilterTag;
    /**
     * 云服务查询最大刷新次数
     */
    private int mCloudServiceStatusRetryCount;
    private int mAiTagRecListPosition;  // AI过滤的标签
    private int mCurPlayType;

    /**
     * Reset to zero each time a recording starts.
     */
    private long mRecordDuration;
    private long lLastSaveAxisTime;
    private long lLastRefreshRecDataTime;                      // Last time to refresh playback files
    private long lSelectedAiTagTimestamp;//设置显示模式的弹出窗口


    /**
     * 播放速度 0.5/1/2/4
     */
    private float mPlaySpeed;

    private boolean isNewCloudStorage; // 设备信息
    private UCloudRecFileInfo mUCloudRecFileInfo;
    /**
     * Null until the first successful load, then refilled in place on each load.
     */
    private List<UCloudRecFileInfo> mAllRecInfoList;


    /**
     * The download status and progress of these entries are updated in place when a download is
     * cancelled.
     */
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    /**
     * 标识当前选中要删除的录像文件
     */
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private List<Integer> mRecDownloadUpdateList;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    /**
     * AI检测录像列表
     */
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private List<AIDetectionTagInfo> mAiTagInfoList;             // 视频录像时间
    private List<String> mRecordingFilePathList;

    private boolean mIsCheckWhetherS3;
    /**
     * These references are fixed once per instance, but the state objects they point to can still
     * change.
     */
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;  // [-1]未获取到 [20]  已开通
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;

    private DeviceS3Info mDeviceS3Info;
    private Map<String, List<S3TokenJsonParse.BucketConfig>> mDateBucketConfigMap;

    private final FourCamTvVisibleState mFourCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    private boolean mIsInitPlayMode;
    private long mTempS3RecListGetStartTimestamp;

    /**
     * Generation counter for thumbnail download threads. Each start or stop increments it, and a
     * thread keeps working only while it still holds the latest value.
     */
    private int mGetS3RecThumbnailThreadID = 0;

    Runnable runnableAdFinished;
    Runnable runnableAdError;
    private boolean isAdShowCancel;
    private boolean isAdFinished;
    private boolean isAdLoading;
    private boolean isShowAdImmediately;
    private String mCurrentLanguage;

    // Refreshes the cloud recording data once the countdown has finished
    private static class RefreshCountDownTimer extends CountDownTimer {
        /**
         * Static class holding only a weak reference, so a pending countdown keeps no strong path
         * to the fragment, and the fragment can still be garbage collected while the timer runs.
         */
        WeakReference<ReplayCloudFragment> mWeakReference;

        /**
         * The first parameter is the fragment to refresh, whatever its name says. millisInFuture
         * is the whole delay before onFinish, and countDownInterval only spaces the unused onTick
         * calls.
         */
        public RefreshCountDownTimer(ReplayCloudFragment mediaPlayerActivity, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(mediaPlayerActivity);
        }

        /**
         * CountDownTimer delivers onTick and onFinish through a Handler bound to the Looper of the
         * thread that built the timer. The timer must therefore be created on a thread with a
         * Looper, and autoRefreshRecData runs on that same thread. Ticks need no work here; only
         * completion triggers the refresh.
         */
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            LogUtil.d(TAG, "onFinish");
            // get() returns null once the fragment has been collected; in that case the finish is
            // dropped and no refresh happens.
            ReplayCloudFragment replayCloudFragment = mWeakReference.get();
            if (replayCloudFragment != null) {
                replayCloudFragment.autoRefreshRecData();
            }
        }
    }

    /**
     * The constructor seeds fields not declared in this class. It runs after this class's field
     * initializers, so constants such as REC_DATA_REFRESH_TYPE_DEFAULT are already set when used
     * below.
     */
    public ReplayCloudFragment() {
        mRefreshCountDownTimer = null;
        mIsRecording = false;
        mAiObject = null;
        mCurrentFistPosition = 0;
        mCurrentLastPosition = 0;
        mDoubleChannelMainWindowChn = 0;
        mVideoSplicing = -1;
        mVsPos = -1;
        mCamType = 0;
        mFirstVisibleItem = 0;
        mCurrentReplayPositionTime = 0;
        mDownloadTotalCount = 0;
        mDownloadFinishCount = 0;
        mMaxProgress = 100;
        mCurrentProgress = 0;
        mCurrentScrollState = 0;
        mUpdateDownloadProgressThreadID = 0;
        mBindStatus = 10;
        mMiniPlanStatus = -100;
        mNormalPlanStatus = -100;
        mPlayMode = 13;
        mDoubleChannelPicInPicPos = 6;
        mDoubleChannelDisplayMode = 1;
        mDoubleChannelModeType = 0;
        mPlayerContainerWidth = 4;
        mPlayerContainerHeight = 3;
        mGoPayCloudServiceDid = 0;
        mRecDataRefreshType = REC_DATA_REFRESH_TYPE_DEFAULT;
        mCameraMode = 0;
        mAiStatus = -1;
        mAiDiscountType = 0;
        mAiStatusRetryCount = 2;
        mAiFilterTag = 0;
        mCloudServiceStatusRetryCount = 2;
        lLastSaveAxisTime = 0;
        lLastRefreshRecDataTime = 0;
        lSelectedAiTagTimestamp = 0;
        mPlaySpeed = 1.0f;
        isNewCloudStorage = false;

        // The listeners below read this context when they fire, not when they are built.
        mRealThreeEyePlayContext = new RealThreeEyePlayContext(false);

        mIsMultiCamLabelVisible = false;
        mIsCheckWhetherS3 = false;
        mDeviceS3Info = null;
        mDateBucketConfigMap = null;

        // This listener reads binding and mLayoutMultiCamLabelRoot, so it must not fire before the
        // views exist. The visible flag is stored first, whichever branch runs.
        mThreeCamTvVisibleState = new ThreeCamTvVisibleState(new ThreeCamTvVisibleState.OnVisibleChangeListener() {
            @Override
            public void onVisibleChange(boolean isVisible) {
                mIsMultiCamLabelVisible = isVisible;
                int visibility;
                // In the single-tag state, the labels follow isVisible only for a spliced
                // double-channel device; otherwise the screen name shows instead. Outside that
                // state, the screen name is always hidden.
                if (RealThreeEyePlayContext.isSingleTag2(mRealThreeEyePlayContext.getCurStateTag())) {
                    if (mIsDevSpliceDoubleChannel) {
                        visibility = isVisible ? View.VISIBLE : View.GONE;
                        mLayoutMultiCamLabelRoot.setVisibility(visibility);
                        binding.screenNameView.setVisibility(View.GONE);
                    } else {
                        mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                        binding.screenNameView.setVisibility(View.VISIBLE);
                    }
                } else {
                    binding.screenNameView.setVisibility(View.GONE);
                    visibility = isVisible ? View.VISIBLE : View.GONE;
                    mLayoutMultiCamLabelRoot.setVisibility(visibility);
                }

            }
        });

        // As with the three-camera context, it is built before the listener that reads it.
        mRealFourEyePlayContext = new RealFourEyePlayContext(false, false);

        mFourCamTvVisibleState = new FourCamTvVisibleState(new FourCamTvVisibleState.OnVisibleChangeListener() {
            @Override
            public void onVisibleChange(boolean isVisible) {
                mIsMultiCamLabelVisible = isVisible;
                int visibility;
                // Unlike the three-camera case, the single-tag state here never shows the labels,
                // whatever isVisible is.
                if (RealFourEyePlayContext.isSingleTag(mRealFourEyePlayContext.getCurStateTag())) {
                    mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                    binding.screenNameView.setVisibility(View.VISIBLE);
                } else {
                    binding.screenNameView.setVisibility(View.GONE);
                    visibility = isVisible ? View.VISIBLE : View.GONE;
                    mLayoutMultiCamLabelRoot.setVisibility(visibility);
                }

            }
        });

        mIsInitPlayMode = false;
        mTempS3RecListGetStartTimestamp = 0;
        mGetS3RecThumbnailThreadID = 0;

        /**
         * 播放激励视频信息完成runnable
         */
        runnableAdFinished = new Runnable() {
            @Override
            public void run() {
                LogUtil.d("ReplayCloudFragment", "激励视频完播 当前云录像 mUCloudRecFileInfo= " + mUCloudRecFileInfo);
                // mUCloudRecFileInfo and its data bean are dereferenced here, so this runnable
                // must only run while a cloud record is selected.
                LogUtil.e("ReplayCloudFragment", "云录像id= " + (long) mUCloudRecFileInfo.getDataBean().getId());
                isAdFinished = true;
                // The unlock time is written on the shared single-thread executor, not the main
                // thread. The finish report below is sent at once, whatever the write returns.
                V380Application.singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A result above zero is the new unlock deadline. Zero or less means the
                        // write failed, and the UI is left unchanged.
                        long result = DatabaseManager.addUnlockTime(mDeviceInfo.getnDevID(), GlobalDefines.UnlockType.Replay_Cloud_Record, GlobalDefines.sRewardVideoADRewardDuration);
                        if (result > 0) {
                            LogUtil.d("ReplayCloudFragment", "写入解锁截止时间成功  最新的解锁截止时间为 " + result);
                            // The free end time is stored from the executor thread. Only the list
                            // refresh, toast and view changes below are posted to the fragment
                            // handler, because they touch views and must run on the main thread.
                            mReplayCloudAdapter.setFreeEndTime(result);
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mReplayCloudAdapter.notifyDataSetChanged();
                                    // The reward duration is shown divided by 60, so a value of
                                    // 1800 appears as 30.
                                    showToastNew(getString(R.string.str_free_reward_time_unlocked, GlobalDefines.sRewardVideoADRewardDuration / 60L), new int[]{R.drawable.icon_success_nor_20});

                                    //播放云录像
                                    binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
                                    binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            LogUtil.e("ReplayCloudFragment", "写入解锁截止时间失败 result= " + result);
                        }
                    }
                });
                //上报事件 看完视频
                EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord, EventReportManager.RewardAdStatus.Finish, EventReportManager.CurrentPage.Cloud_Replay, 1);

            }
        };

        runnableAdError = new Runnable() {
            @Override
            public void run() {
                LogUtil.e("ADTEST", "ReplayCloudFragment 激励视频加载或者播放异常 isShowAdImmediately = " + isShowAdImmediately);
                // Cleared on every failure, whether or not the ad was meant to show at once.
                isAdLoading = false;

                // The loading dialog and failure toast apply only when the ad was requested for
                // immediate display. Otherwise the failure is only logged and reported.
                if (isShowAdImmediately) {
                    mActivity.dismissLoadingDialog();
                    //提示广告加载失败
                    showToastNew(R.string.str_ad_load_fail, new int[]{R.drawable.icon_delete_lose_nor_20});
                }
                //上报广告异常
                EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord, EventReportManager.RewardAdStatus.Show_Error, EventReportManager.CurrentPage.Cloud_Replay, 1);
            }
        };

        // These flags are reset after the runnables are built. The runnables read them only when
        // run, so the order here does not affect them.
        isAdShowCancel = false;
        isAdFinished = false;
        isAdLoading = false;
        isShowAdImmediately = false;
        mCurrentLanguage = "cn";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MediaPlayerActivity; any other activity fails this cast.
        mActivity = (MediaPlayerActivity) context;
    }

    public void setIsClickStop(boolean isClickStop) {
        mIsClickStop = isClickStop;
    }

    @Override
    public void initViews(View view) {
        LogUtil.d("ReplayCloudFragment", "initViews isNewCloudStorage = " + isNewCloudStorage);
        initNewCloudStorageView();
        initOverlayHeight();
        initList();
        initSharePreferences();
        initEventGroup();
        initAiTagTimeRulerList();
        initRecDownloadList();
        initPlayerBackSeekBar();
        initCalendarWithPeriodDialog(new Date());
        initShareRecFunction();
        initFourCamLabel();
        initRecordingView();
        changeViewEnable(false);
        updatePlaySpeedUI();
        getArgumentsData();
        // Hides the function switch row when the activity shows only cloud replay.
        binding.llFunctionSwitchLayout.setVisibility(mActivity.mIsOnlyShowCloudReplayFunction ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d("ReplayCloudFragment", "onHiddenChanged hidden = " + hidden + ", mAiDiscountType = " + mAiDiscountType + ", mAiStatus = " + mAiStatus);
        super.onHiddenChanged(hidden);
        // The name view is collapsed every time the fragment is hidden.
        if (hidden) {
            binding.screenNameView.collapse(false);
        }
        // The AI tag list is refreshed only when the fragment becomes visible on the cloud replay
        // tab with AI alert service supported, a known AI status (not -1), a visible tag list and
        // a non-zero discount type.
        if (!hidden && mActivity.isReplayCloudTabSelected() && GlobalConfiguration.sIsSupportAiAlertService) {
            if (mAiStatus != -1 && binding.rvAiTag != null && binding.rvAiTag.getVisibility() == View.VISIBLE) {
                if (mAIDetectionTagAdapter != null && mAiDiscountType != 0) {
                    LogUtil.d("ReplayCloudFragment", "onHiddenChanged need notifyDataSetChanged");
                    // Posted to the list so the refresh runs on a later main-thread turn. The
                    // adapter is checked again inside because it may have been cleared by then.
                    binding.rvAiTag.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mAIDetectionTagAdapter != null) {
                                LogUtil.d("ReplayCloudFragment_AiTag", "onHiddenChanged notifyDataSetChanged called");
                                mAIDetectionTagAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }//查询录像文件的host

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is applied only while the cloud replay tab is selected, so this fragment does
        // not change full screen for another tab. mActivity must already be set when a
        // configuration change arrives.
        if (mActivity.isReplayCloudTabSelected()) {
            final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            LogUtil.i("ReplayCloudFragment", "onConfigurationChanged orientation = " + newConfig.orientation);
            ScreenSwitchUtils.setFullScreen(mActivity, mActivity.originalOption, isLandscape);
            // The orientation views are shown in portrait and hidden in landscape.
            showOrientationView(!isLandscape);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d("ReplayCloudFragment", "onResume");
        super.onResume();
        doInOnResume();
    }

    @Override
    public void onPause() {
        LogUtil.d("ReplayCloudFragment", "onPause");
        super.onPause();
        doInOnPause();
    }

    @Override
    public void onStop() {
        LogUtil.d("ReplayCloudFragment", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("ReplayCloudFragment", "onDestroyView");

        // The countdown, download-progress updates and thumbnail fetching are stopped before
        // super.onDestroyView, while the views still exist.
        cancelRefreshCountDownTimer();

        stopUpdateDownloadProgress();
        stopGetS3RecThumbnail();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("ReplayCloudFragment", "onDestroy");
        // Fragment-owned work is torn down before super.onDestroy.
        doInOnDestroy();
        super.onDestroy();
    }

    @Override
    protected int[] bindClickId() {
        // These ids are the ones onClicked branches on. The container layouts are listed so that
        // taps on them reach the final branch and do nothing.
        return new int[]{
                R.id.iv_play_center,
                R.id.iv_play,
                R.id.iv_play_speed,
                R.id.iv_pano_device_mode,
                R.id.iv_pano_device_play_mode,
                R.id.iv_share_rec_horizontal,
                R.id.iv_screenshot_horizontal,
                R.id.iv_download_horizontal,
                R.id.iv_cancel_download_horizontal,
                R.id.iv_gun_ball_display_mode_full,
                R.id.iv_switch_full,
                R.id.iv_picture_ctrl_full,
                R.id.iv_play_mode_0,
                R.id.iv_play_mode_4,
                R.id.iv_fall_back,
                R.id.iv_voice_setting,
                R.id.iv_change_orientation,
                R.id.ll_sd_card_tab,
                R.id.iv_expand,
                R.id.cl_previous_day_rec,
                R.id.cl_next_day_rec,
                R.id.ll_date_selection,
                R.id.tv_time_ruler_view_mode,
                R.id.tv_event_group_mode,
                R.id.tv_screenshot,
                R.id.tv_download,
                R.id.tv_cancel_download,
                R.id.tv_share,
                R.id.tv_delete_edit,
                R.id.tv_cancel,
                R.id.tv_delete,
                R.id.tv_refresh_rec_file,
                R.id.tv_activate_now,
                R.id.tv_one_click_enable,
                R.id.tv_bind_now,
                R.id.tv_refresh,
                R.id.tv_go_to_download_list,
                R.id.iv_download_list_close,
                R.id.cl_bottom_expand_layout,
                R.id.cl_no_rec_file_player_layout,
                R.id.cl_no_rec_file_bottom_layout,
                R.id.cl_not_yet_opened_player_layout,
                R.id.cl_cloud_record_bottom_layout,
                R.id.cl_check_status_failure_bottom_layout,
                R.id.cv_rec_operation_bar_layout,
                R.id.cv_rec_operation_bar_layout_edit,
                R.id.ll_player_operation_bar_right,
                R.id.cl_player_operation_bar,
                R.id.cl_leisure_player_layout,
                R.id.cl_check_status_failure_player_layout,
                R.id.ll_recording,
                R.id.pag_recording_full,
                R.id.cl_device_status,
                R.id.tv_operate,
                R.id.cl_bind_mini_plan_player_layout,
                R.id.ll_time_ruler_view_mode_layout_mini,
                R.id.tv_unlock,
                R.id.ll_unlock_official_plan_tips_layout,
                R.id.iv_close_cloud_replay_promotion,
                R.id.ll_play_speed_tips,
                R.id.tv_speed_05,
                R.id.tv_speed_1,
                R.id.tv_speed_2,
                R.id.tv_speed_4
        };
    }

    @Override
    protected void onClicked(View v) {
        // A click that CanClickUtil rejects for the 300 interval is dropped, so a quick double tap
        // does not run an action twice.
        if (!CanClickUtil.isCanClick(300)) {
            return;
        }
        final int viewId = v.getId();
        if (viewId == R.id.iv_play_center || viewId == R.id.iv_play) {
            // While the bottom layout is expanded, a play tap only calls expandBottomLayout and
            // returns. Playback is toggled only by a tap made when the layout is not expanded.
            if (mIsExpandBottomLayout) {
                expandBottomLayout();
                return;
            }
            playOrPauseVideo();
        } else if (viewId == R.id.iv_play_speed) {
            // Any pending 10315 message on the base handler is removed before the speed changes,
            // so it cannot fire afterwards.
            mBaseFragmentHandler.removeMessages(10315);
            // 倍速
            changePlaySpeed();
        } else if (viewId == R.id.tv_speed_05) {
            // Four fixed speeds are offered: 0.5, 1, 2 and 4.
            realChangePlaySpeed(0.5f);
        } else if (viewId == R.id.tv_speed_1) {
            realChangePlaySpeed(1);
        } else if (viewId == R.id.tv_speed_2) {
            realChangePlaySpeed(2.0f);
        } else if (viewId == R.id.tv_speed_4) {
            realChangePlaySpeed(4.0f);
        } else if (viewId == R.id.iv_pano_device_mode) {
            extendedShowPlayerOperationBar();

            showModeSetting();
        } else if (viewId == R.id.iv_pano_device_play_mode) {
            extendedShowPlayerOperationBar();

            showPlayModeSetting();
        } else if (viewId == R.id.iv_play_mode_0) {
            extendedShowPlayerOperationBar();

            setDisplayMode0();
        } else if (viewId == R.id.iv_play_mode_4) {
            extendedShowPlayerOperationBar();

            setDisplayMode4();
        } else if (viewId == R.id.iv_fall_back) {
            extendedShowPlayerOperationBar();

            recFilePlayFallBack();
        } else if (viewId == R.id.iv_voice_setting) {
            extendedShowPlayerOperationBar();

            voiceSwitch();
        } else if (viewId == R.id.iv_change_orientation) {
            // The screen is toggled before the operation bar is extended.
            mActivity.toggleScreen();

            extendedShowPlayerOperationBar();
        } else if (viewId == R.id.ll_sd_card_tab) {
            switchToCardReplay();
        } else if (viewId == R.id.iv_expand) {
            expandBottomLayout();
        } else if (viewId == R.id.cl_previous_day_rec) {
            searchPreviousDayRecFile();
        } else if (viewId == R.id.cl_next_day_rec) {
            searchNextDayRecFile();
        } else if (viewId == R.id.ll_date_selection) {
            showCalendarDialog();
        } else if (viewId == R.id.tv_time_ruler_view_mode) {
            switchToTimeRulerViewMode();
        } else if (viewId == R.id.tv_event_group_mode) {
            switchToEventGroupMode();
        } else if (viewId == R.id.tv_screenshot) {
            screenshot();
        } else if (viewId == R.id.iv_screenshot_horizontal) {
            extendedShowPlayerOperationBar();

            screenshot();
        } else if (viewId == R.id.ll_recording || viewId == R.id.pag_recording_full) {
            clickRecording();
        } else if (viewId == R.id.tv_download) {
            // The download, cancel and share actions act on the current mUCloudRecFileInfo, which
            // may still be null if no file is selected.
            downloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.tv_cancel_download) {
            cancelDownloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.iv_cancel_download_horizontal) {
            extendedShowPlayerOperationBar();

            cancelDownloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.iv_download_horizontal) {
            extendedShowPlayerOperationBar();

            downloadRecFile(mUCloudRecFileInfo);
        } else if (viewId == R.id.tv_share) {
            shareRecFile();
        } else if (viewId == R.id.iv_share_rec_horizontal) {
            extendedShowPlayerOperationBar();

            shareRecFile();
        } else if (viewId == R.id.tv_delete_edit) {
            deleteEditMode();
        } else if (viewId == R.id.tv_cancel) {
            editMode();
        } else if (viewId == R.id.tv_delete) {
            showDeleteRecFileDialog();
        } else if (viewId == R.id.tv_refresh_rec_file) {
            LogUtil.d("ReplayCloudFragment_AiTag", "onClicked 刷新 mAiStatusRetryCount = " + mAiStatusRetryCount);
            // The retry budgets are reset to 2 only when they are used up (zero or below); a count
            // that is still positive is kept as it is, so repeated refresh taps never raise it
            // above 2.
            if (mAiStatusRetryCount<=0){
                mAiStatusRetryCount=2;
            }
            if (mCloudServiceStatusRetryCount<=0){
                mCloudServiceStatusRetryCount=2;
            }
            // 刷新按钮
            if (mDeviceS3Info == null && mGetRecFileHost==null) {
                //如果信息都没获取到，那么先去获取再去查
                startGetRecHostList();
            }
            // The query starts with 0 straight after the host-list request. It does not wait for
            // that request, so it may run while the host and S3 info are still null.
            startGetRecDataNew(0);
        } else if (viewId == R.id.iv_gun_ball_display_mode_full) {
            extendedShowPlayerOperationBar();

            gunBallDisplayModeSetting();
        } else if (viewId == R.id.iv_switch_full) {
            extendedShowPlayerOperationBar();

            // Four-eye is checked before three-eye. Any other device falls back to the single-view
            // imageSwitch.
            if (isRealFourCam()) {
                mRealFourEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else if (isRealThreeCam()) {
                mRealThreeEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else {
                imageSwitch();
            }
        } else if (viewId == R.id.iv_picture_ctrl_full) {
            extendedShowPlayerOperationBar();

            if (isRealFourCam()) {
                mRealFourEyePlayContext.landscapePicInPicEnableSwitch(mDoubleChannelMainWindowChn);
            } else if (isRealThreeCam()) {
                // The three-eye context takes no channel for picture-in-picture, unlike the
                // four-eye one.
                mRealThreeEyePlayContext.landscapePicInPicEnableSwitch();
            } else {
                picInPicSetting();
            }
        } else if (viewId == R.id.tv_activate_now || viewId == R.id.tv_one_click_enable) {
            openCloudService();
        } else if (viewId == R.id.tv_unlock) {
            // With the reward-video switch on, the guide dialog is shown instead of opening the
            // service directly. It gets true when not in time-ruler mode.
            if (GlobalDefines.sIsRewardVideoADSwitchON) {
                showGuideBuyUcloudDialog(!mIsTimeRulerMode);
            } else {
                openCloudService();
            }
        } else if (viewId == R.id.tv_bind_now) {
            // A null mDeviceInfo is sent as device id 0.
            mActivity.bindCloudService(mDeviceInfo != null ? mDeviceInfo.getnDevID() : 0);
        } else if (viewId == R.id.tv_refresh) {
            queryCloudServiceInfo(6);
        } else if (viewId == R.id.tv_go_to_download_list) {
            goToDownloadList();
        } else if (viewId == R.id.iv_download_list_close) {
            closeDownloadList();
        } else if (viewId == R.id.tv_operate) {
            clickOperate();
        } else if (viewId == R.id.ll_unlock_official_plan_tips_layout || viewId == R.id.ll_play_speed_tips) {
            goToUnlockOfficialPlan();
        } else if (viewId == R.id.iv_close_cloud_replay_promotion) {
            closeUnlockOfficialPlanPromotion();
        } else if (viewId == R.id.cl_bottom_expand_layout
                || viewId == R.id.cl_no_rec_file_player_layout
                || viewId == R.id.cl_no_rec_file_bottom_layout
                || viewId == R.id.cl_not_yet_opened_player_layout
                || viewId == R.id.cl_cloud_record_bottom_layout
                || viewId == R.id.cl_check_status_failure_bottom_layout
                || viewId == R.id.cv_rec_operation_bar_layout
                || viewId == R.id.cv_rec_operation_bar_layout_edit
                || viewId == R.id.ll_player_operation_bar_right
                || viewId == R.id.cl_player_operation_bar
                || viewId == R.id.cl_leisure_player_layout
                || viewId == R.id.cl_check_status_failure_player_layout
                || viewId == R.id.cl_bind_mini_plan_player_layout
                || viewId == R.id.ll_time_ruler_view_mode_layout_mini) {
            // do nothing
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        // Results from background work arrive here keyed by msg.what. By convention arg1 10000
        // means success, 10001 or -1 means failure, and an arg2 of 401 on failure is passed to the
        // activity's token handling instead of being shown as an error.
        super.handleMessage(msg);
        LogUtil.d("ReplayCloudFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 1010:
                // Loading state of the player view
                switch (msg.arg1) {
                    case 0:
                        stopLoadingUI();
                        changeViewEnable(true);
                        // The operation bar is toggled only on the first successful load. Later
                        // loads leave it as the user set it.
                        if (mIsFirstReplay) {
                            mIsFirstReplay = false;
                            showOrHidePlayerOperationBar();
                        }
                        break;
                    // Both states 1 and 6 start loading. A recording in progress is stopped first,
                    // so it does not continue while the player reloads.
                    case 1:
                    case 6:
                        if (mIsRecording) {
                            stopRecord(false);
                        }
                        startLoadingUI();
                        changeViewEnable(false);
                        break;
                }
                break;
            case 10180:
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        LogUtil.d("ReplayCloudFragment", "handleMessage: get4GFlow dataBean=" + dataBean);
                        if (dataBean != null) {
                            mDevice4GDataBean = dataBean;
                            // An allow-preview value of 0 shows status view 7. Any other value
                            // hides the status view.
                            if (dataBean.getIsAllowPreview() == 0) {
                                changeDeviceStatusView(7, true);
                            } else {
                                changeDeviceStatusView(-1, false);
                            }
                        }
                    }
                } else {
                    // A failed flow query is reported only in beta mode with developer options on.
                    // Otherwise it fails silently.
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        showToast("查询4G流量信息失败", Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 10801:
                // The fade-out animation is set before hiding the tip, so it plays instead of the
                // tip vanishing at once.
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
                break;
            case 11004:
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        Serializable serializableDeviceS3Info = bundle.getSerializable("KEY_DEVICE_S3_INFO");
                        int action = bundle.getInt("KEY_ACTION");
                        int refreshType = bundle.getInt("KEY_REFRESH_TYPE");
                        // The instanceof test rejects both a missing and a mistyped entry. Only
                        // the bucket config list is copied, into the mDeviceS3Info that must
                        // already be set.
                        if (serializableDeviceS3Info instanceof DeviceS3Info) {
                            DeviceS3Info deviceS3Info = (DeviceS3Info) serializableDeviceS3Info;
                            mDeviceS3Info.setBucketConfigList(deviceS3Info.getBucketConfigList());
                            // Action 1 reloads the record data with the given refresh type. Any
                            // other action reloads only the selected day within
                            // mStartPeriod..mEndPeriod.
                            if (action == 1) {
                                startGetRecDataNew(refreshType);
                            } else {
                                startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
                            }
                        }
                    }
                } else {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        showNoRecFileLayout(msg.arg2);
                    }
                }
                break;
            case 10314:
                // Result of deleting the selected record files
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.str_device_list_delete_share_device_sussess), Toast.LENGTH_SHORT);
                    // The selection is emptied before refresh type 3, so deleted files are not
                    // kept as selected.
                    if (mSelectedRecFileList != null) {
                        mSelectedRecFileList.clear();
                    }
                    startGetRecDataNew(3);
                } else {
                    mActivity.showToast(mActivity.getResources().getString(R.string.str_device_list_delete_share_device_failed), Toast.LENGTH_SHORT);
                }
                break;
            case 10315:
                showOrHidePlayerOperationBar();
                break;
            case 10316:
                mActivity.dismissLoadingDialog();
                // Only failure needs handling here. On success the dialog is simply closed.
                if (msg.arg1 == 10001) {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        mActivity.showToast(R.string.str_no_network);
                    }
                }
                break;
            case 10170:
                refreshDownloadBtn();
                break;
            case 10169:
                updateRecFileDownloadProgressView();
                break;
            case 10305:
                // The searching flag is cleared for every result, including failures, so another
                // search can start.
                mIsSearchingRecData = false;
                mActivity.dismissLoadingDialog();
                LogUtil.d("ReplayCloudFragment", "刷新录像数据 mRecDataRefreshType = " + mRecDataRefreshType
                        + ", mMiniPlanStatus = " + mMiniPlanStatus
                        + ", mIsTimeRulerMode = " + mIsTimeRulerMode
                        + ", mIsLockFileSelected = " + mIsLockFileSelected);
                LogUtil.d("ReplayCloudFragment", "handleMessage: getS3RecFileCatalogByService time-consuming="
                        + (System.currentTimeMillis() - mTempS3RecListGetStartTimestamp));
                switch (msg.arg1) {
                    case 10000:
                        refreshFisheyeViewMode();
                        screenRecFileByPeriod();
                        // Refresh types 1 to 3 are one-shot. They are reset to 0 after use, so the
                        // next refresh takes one of the branches below.
                        if (mRecDataRefreshType == 1
                                || mRecDataRefreshType == 2
                                || mRecDataRefreshType == 3) {
                            refreshRecData(mRecDataRefreshType);
                            modifyTimeBucketList("", 0, true);
                            mRecDataRefreshType = 0;
                        } else if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)
                                && (mIsTimeRulerMode || mIsLockFileSelected)
                                && mAction != 10) {
                            boolean isLockFileMode = false;
                            if (mIsLockFileSelected) {
                                isLockFileMode = true;
                            }
                            // Lock file mode refreshes with type 4. Time ruler mode refreshes with
                            // type 1.
                            refreshRecData(isLockFileMode ? 4 : 1);
                            scrollToCurrentPosition();
                            modifyTimeBucketList("", 0, true);
                        } else {
                            getLatestRecFile(!mIsEditMode);
                        }
                        // Bucket information is requested only while no S3 info is held.
                        if (mDeviceS3Info == null) {
                            getAllRecFileBucketInfo();
                            startGetRecFileBucketIndexHost();
                        }
                        break;
                    case 10001:
                        if (msg.arg2 == 401) {
                            mActivity.handleToken401();
                        } else if (msg.arg2 == -4) {
                            mActivity.dismissLoadingDialog();
                        } else {
                            showNoRecFileLayout(msg.arg2);
                        }
                        break;
                    default:
                        break;
                }
                // These steps run after success and failure alike, so the periodic refresh keeps
                // going.
                lLastRefreshRecDataTime = System.currentTimeMillis();
                startRefreshRecDataByTimer(2);
                getRecDateList();
                showServiceDialog();
                break;
            case 10303:
                if (msg.arg1 == 10000) {
                    // The calendar dialog is updated only if it exists and the date list has
                    // entries.
                    if (mCalendarWithPeriodDialog != null && mDateList != null && !mDateList.isEmpty()) {
                        mCalendarWithPeriodDialog.setDateList(mDateList);
                    }
                    if (mActivity.mDeviceInfo != null) {
                        // The lookup is keyed by the device ID and can yield null when that device
                        // has no entry.
                        mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(mActivity.mDeviceInfo.getnDevID());
                    }
                } else if (msg.arg2 == 401) {
                    mActivity.handleToken401();
                }
                break;
            case 10309:
                mActivity.dismissLoadingDialog();
                if (msg.arg1 == 10000) {
                    startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
                } else {
                    if (msg.arg2 == 401) {
                        mActivity.handleToken401();
                    } else {
                        showNoRecFileLayout(msg.arg2);
                    }
                }
                break;
            case 10306:
                mActivity.dismissLoadingDialog();
                switch (msg.arg1) {
                    case 10000:
                        LogUtil.i("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host成功");
                        Bundle data = msg.getData();
                        if (data != null) {
                            handleGetTargetBucketIndexSuccessful(data);
                        }
                        break;
                    case -1:
                        LogUtil.i("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host失败");
                        if (msg.arg2 == 401) {
                            mActivity.handleToken401();
                        } else {
                            // msg.obj must hold an Integer, because a null or any other type
                            // throws on this cast. Only a type 2 failure requests the host again.
                            int type = (int) msg.obj;
                            LogUtil.d("ReplayCloudFragment", "handleMessage " + "获取bucket index对应的Host失败 type = " + type);
                            if (type == 2) {
                                startGetRecFileBucketIndexHost();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The arguments bundle is empty, so any keys read from it later are absent.
     */
    public static ReplayCloudFragment newInstance() {
        Bundle args = new Bundle();
        ReplayCloudFragment fragment = new ReplayCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The values are stored under BIND_STATUS, ACTION and ITEM_INFO, and they must be read back
     * with these same keys.
     */
    public static ReplayCloudFragment newInstance(int bindStatus, int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        Bundle args = new Bundle();
        args.putInt("BIND_STATUS", bindStatus);
        args.putInt("ACTION", action);
        args.putParcelable("ITEM_INFO", itemInfo);
        ReplayCloudFragment fragment = new ReplayCloudFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Holds the fragment weakly so the detector does not keep it alive. A tap after the fragment
     * is collected does nothing.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<ReplayCloudFragment> mWeakReference;

        GestureListener(ReplayCloudFragment replayCloudFragment) {
            mWeakReference = new WeakReference<>(replayCloudFragment);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplayCloudFragment replayCloudFragment = mWeakReference.get();
            if (replayCloudFragment != null) {
                replayCloudFragment.handlePlayerSingleTap();
            }
            // Returning false leaves the tap unconsumed.
            return false;
        }
    }


    /**
     * Binds every player callback to this fragment. The gesture detector is created once and
     * reused on later calls.
     */
    private void initPlayer(HSMediaPlayer mediaPlayer) {
        LogUtil.d("ReplayCloudFragment", "initPlayer");
        mHSMediaPlayer = mediaPlayer;
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity, new GestureListener(this));
        }

        mHSMediaPlayer.GetHandler(mBaseFragmentHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);

        Player.SelectWindow(0);

        mHSMediaPlayer.setTimeCallback(new IPlaybackCallback() {
            @Override
            public void setTime(long lTimestamp) {
                updateReplayProgress(lTimestamp);
            }

            @Override
            public void onReceiveFinishMSG(int nVideoFlag) {
                LogUtil.i("ReplayCloudFragment", "onReceiveFinishMSG");
                updateReplayFinish(nVideoFlag);
            }
        });

        mHSMediaPlayer.setVideoSplicingListener(new HSMediaPlayer.VideoSplicingListener() {
            @Override
            public void onRecvVideoSplicingInfo(short videoSplicing, boolean isNoSplice) {
                LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo() called with: videoSplicing = [" + videoSplicing + "], isNoSplice = [" + isNoSplice + "]");
                // Only a repeat of the same raw splicing value after the first accepted callback
                // is dropped. The first callback always passes because mIsInitPlayMode starts
                // false, and a changed value re-runs the whole layout.
                if (mVsPos == videoSplicing && mIsInitPlayMode) {
                    // 避免同一个播放流程SDK重复回调视频流信息影响视频显示
                    return;
                }
                // Recorded before any layout work, so a repeat that arrives while the posted tasks
                // are still pending is already dropped.
                mIsInitPlayMode = true;
                mVsPos = videoSplicing;

                mIsDevSpliceDoubleChannel = !isNoSplice;

                // Only platform types at or above DEVICE_PLATFORM_TYPE_NEW convert the value
                // through the device ability. With a null mDeviceInfo or an older platform the raw
                // value is kept.
                if (mDeviceInfo != null && mDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    mVideoSplicing = LoginHelper.coverVideoSplicing(mDeviceInfo.getDevAbility(), videoSplicing);
                } else if (videoSplicing >= IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B) {
                    mVideoSplicing = videoSplicing;
                } else {
                    mVideoSplicing = videoSplicing;
                }
                LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo: videoSplicing=" + mVideoSplicing);
                // Both contexts are compared against the converted value. Three-eye also compares
                // the splice flag, so a change in splice alone is enough to exit it.
                if (mRealThreeEyePlayContext.isContextNotSame(mVideoSplicing, mDeviceID, !mIsDevSpliceDoubleChannel)) {
                    // Exiting is posted rather than run inline, so it runs on the handler's thread
                    // ahead of the apply tasks posted below.
                    mBaseFragmentHandler.post(mRealThreeEyePlayContext::exitContext);
                }
                if (mRealFourEyePlayContext.isContextNotSame(mVideoSplicing, mDeviceID)) {
                    mBaseFragmentHandler.post(mRealFourEyePlayContext::exitContext);
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            initPlaySpeedView();
                        }
                    });
                }
                // This test reads the raw videoSplicing, while later branches read the converted
                // mVideoSplicing. A value outside this list changes no display mode and only
                // refreshes the speed view.
                if ((videoSplicing == 1) || (videoSplicing == 3) ||
                        (videoSplicing == 7) || (videoSplicing == 8) || (videoSplicing == 5) ||
                        Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing) ||
                        videoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B ||
                        videoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T ||
                        Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing) ||
                        Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
                    if ((videoSplicing != 7) && (videoSplicing != 8)) {
                        // Triple-eye is tested before four-eye. Triple: camera mode 4, display 3,
                        // play 17, positions 1 and 2. Four: camera mode 5, display 6, play 18,
                        // positions 1 to 3. Any other listed value: camera mode 1, display 2, play
                        // 14, position 1.
                        if (Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing)) {
                            mCameraMode = 4;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(3);
                            mPlayMode = 17;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        } else if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
                            mCameraMode = 5;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(6);
                            mPlayMode = 18;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(3, true);
                        } else {
                            mCameraMode = 1;
                            mHSMediaPlayer.getGLFisheyeView().setDisplayMode(2);
                            mPlayMode = 14;
                            mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                        }
                    } else {
                        // Splicing 7 and 8 share camera mode 3, display mode 3 and play mode 17,
                        // and both enable positions 1 and 2.
                        mCameraMode = 3;
                        mHSMediaPlayer.getGLFisheyeView().setDisplayMode(3);
                        mPlayMode = 17;
                        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                        if (videoSplicing == 7) {
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        } else if (videoSplicing == 8) {
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(1, true);
                            mHSMediaPlayer.getGLFisheyeView().setPositionON(2, true);
                        }
                    }
                    // Evaluated only after the mode fields above are set for this callback.
                    boolean isThreeCam = isThreeCam();
                    boolean isRealThreeCam = isRealThreeCam();
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        // Branch order matters: real four-eye, then real three-eye, then
                        // three-cam, then dual. Only the first match applies its layout.
                        if (isRealFourCam()) {
                            mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.applyOrResume(mActivity
                                    , mVideoSplicing, mVsPos, mDeviceID
                                    , new RealFourEyePlayContext.UIState(mIsPortrait), getOnRealFourEyeStateChange()));
                        } else if (isRealThreeCam) {
                            // The adapter update runs in the same task as the apply, after it.
                            mBaseFragmentHandler.post(() -> {
                                mRealThreeEyePlayContext.applyOrResume(mActivity
                                        , mVideoSplicing, mVsPos, mDeviceID, !mIsDevSpliceDoubleChannel, 0
                                        , new RealThreeEyePlayContext.UIState(mIsPortrait), getOnRealThreeEyeStateChange());
                                // The adapter is switched to device type 6 only when it is not
                                // already a triple-channel type. The platform type comes from
                                // mDeviceInfo, else mLoginHandle, else 0.
                                if (mReplayCloudAdapter != null && !GlobalDefines.isTripleChannelDevice(mReplayCloudAdapter.getNewDeviceType())) {
                                    mReplayCloudAdapter.setNewDeviceType(6);
                                    mReplayCloudAdapter.setPlatformType(mDeviceInfo != null ? mDeviceInfo.getPlatformType() : mLoginHandle != null ? mLoginHandle.getPlatformType() : 0);
                                    mReplayCloudAdapter.setVsPos(mVsPos);
                                    notifyAdapter();
                                }
                            });
                        } else if (isThreeCam) {
                            // Portrait uses mode 19 for splicing 7 and 10 otherwise. Landscape
                            // picture-in-picture keeps 12 or 13 and resets anything else to 12.
                            // Landscape without it keeps 16 or 18 and resets anything else to 16.
                            // Mode 16 always forces main window 0, while mode 18 keeps its
                            // channel.
                            if (mIsPortrait) {
                                if (mVideoSplicing == 7) {
                                    mDoubleChannelModeType = 19;
                                } else {
                                    mDoubleChannelModeType = 10;
                                }

                            } else {
                                if (mIsOpenPicInPic) {
                                    if ((mDoubleChannelModeType != 12)
                                            && (mDoubleChannelModeType != 13)) {
                                        mDoubleChannelModeType = 12;
                                    }
                                } else {
                                    if ((mDoubleChannelModeType != 16)
                                            && (mDoubleChannelModeType != 18)) {
                                        mDoubleChannelModeType = 16;
                                        mDoubleChannelMainWindowChn = 0;
                                    } else {
                                        if ((mDoubleChannelModeType == 16)
                                                && (mDoubleChannelMainWindowChn != 0)) {
                                            mDoubleChannelMainWindowChn = 0;
                                        }
                                    }
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            // 仅在竖屏且非全屏时拉伸
                            boolean isStretch = false;
                            if (mIsPortrait) {
                                if (!HSOpenGLESDisplayLibrary.isFullScreen()) {
                                    isStretch = true;
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setStretch(isStretch);
                        } else {
                            // Dual view: portrait uses mode 0 on channel 0. In landscape, display
                            // mode 2 gives 2 with picture-in-picture or 3 without, and every other
                            // display mode gives 1. The main window is channel 1 only for
                            // converted splicing 3.
                            if (mIsPortrait) {
                                mDoubleChannelModeType = 0;
                                mDoubleChannelMainWindowChn = 0;
                            } else {
                                if (mDoubleChannelDisplayMode == 2) {
                                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                                } else {
                                    mDoubleChannelModeType = 1;
                                }
                                // Uses the converted value, so a converted splicing of 3 selects
                                // channel 1 even when the raw value differed.
                                mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            mHSMediaPlayer.getGLFisheyeView().setStretch(false);
                        }
                        if (mBaseFragmentHandler != null) {
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateMultiCamLabelTxt();
                                    // Portrait ratio defaults to 4:3. A pano device gets 1:1 and
                                    // double mode 16:18 unless treble or four mode applies. Treble
                                    // mode takes the pin player size, and four mode stays at 4:3.
                                    if (mIsPortrait) {
                                        int width = 4;
                                        int height = 3;
                                        int defaultWidth = mIsPanoDevice ? 1 :
                                                (isDoubleMode() ? 16 : 4);
                                        int defaultHeight = mIsPanoDevice ? 1 :
                                                (isDoubleMode() ? 18 : 3);
                                        if (isTrebleMode()) {
                                            Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                            width = portraitPinPlayerSize.first.intValue();
                                            height = portraitPinPlayerSize.second.intValue();
                                            LogUtil.i("ReplayCloudFragment", "onRecvVideoSplicingInfo 真三目显示区域高度调整 [" + width + "," + height + "]");
                                        } else if (!isFourMode()) {
                                            width = defaultWidth;
                                            height = defaultHeight;
                                        }
                                        setPlayerContainerDimensionRatio(true, width, height);
                                    }
                                }
                            });
                        }
                    }
                    LogUtil.d("ReplayCloudFragment", "onRecvVideoSplicingInfo final mDoubleChannelModeType=" + mDoubleChannelModeType);
                }
            }
        });

        mHSMediaPlayer.setMediaInfoListener(new HSMediaPlayer.IMediaInfoListener() {
            @Override
            public void onRecvMediaInfo(int playWnd, int width, int height, int mediaSourceType, int picTotalNum, int fps, int intervalTimeMS) {
                LogUtil.d("ReplayCloudFragment", "onRecvMediaInfo playWnd = " + playWnd + ", width = " + width + ", height = " + height + "\nmPlayerContainerWidth = " + mPlayerContainerWidth + ", mPlayerContainerHeight = " + mPlayerContainerHeight);
                // Only play windows 0 to 3 with a positive size resize the container; other
                // reports are ignored. The stream size is passed as a ratio, so 1920x1080 gives
                // 16:9. Real three-eye uses the pin player size instead, and real four-eye uses
                // 4:3.
                if (playWnd >= 0 && playWnd < 4 && width > 0 && height > 0) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            int containerWidth = width, containerHeight = height;
                            if (isRealThreeCam()) {
                                // 三目，当真三目时调整画面比例
                                Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                containerWidth = portraitPinPlayerSize.first.intValue();
                                containerHeight = portraitPinPlayerSize.second.intValue();
                                LogUtil.i("ReplayCloudFragment", "真三目显示区域高度调整 [" + width + "," + height + "] -> [" + containerWidth + "," + containerHeight + "]");
                            } else if (isRealFourCam()) {
                                containerWidth = 4;
                                containerHeight = 3;
                            }
                            // This runs in either orientation, with the current orientation passed
                            // through.
                            setPlayerContainerDimensionRatio(mIsPortrait, containerWidth, containerHeight);
                        }
                    });
                }
            }
        });

        mHSMediaPlayer.setTvTimeOSD(new ITimeTextCallback() {
            @Override
            public void setTimeText(String s) {
                // The OSD text may arrive off the UI thread, so the view is updated on it.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.tvPlayerOsd != null) {
                            binding.tvPlayerOsd.setText(s);
                        }
                    }
                });
            }
        });

        mHSMediaPlayer.getGLFisheyeView().setViewerChangedListener(new onRenderInfoChangeListener() {

            @Override
            public void onRenderInfoChange(RenderInfo renderInfo) {
                LogUtil.d("ReplayCloudFragment", "OnViewerChangedListener " + renderInfo);
                // Label updates run on the fragment handler. While the matching context is not
                // applied, labels are not moved, and the new-data flag is only cleared when the
                // render info has none.
                mBaseFragmentHandler.post(() -> {
                    boolean isFourMode = isFourMode();
                    if (isFourMode) {
                        if (!mRealFourEyePlayContext.isApply()) {
                            if (!renderInfo.hasNewData) {
                                mFourCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    } else {
                        if (!mRealThreeEyePlayContext.isApply()) {
                            if (!renderInfo.hasNewData) {
                                mThreeCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    }
                    updateChannelLabelPos(renderInfo, isFourMode);
                });
            }

            private void updateChannelLabelPos(RenderInfo renderInfo, boolean isFourMode) {
                MediaPlayerActivity activity = mActivity;
                if (activity == null) {
                    return;
                }
                RealThreeEyePlayContext.RealThreeStateTag realThreeStateTag = null;
                RealFourEyePlayContext.RealFourStateTag realFourStateTag = null;
                if (isFourMode) {
                    realFourStateTag = mRealFourEyePlayContext.getCurStateTag();
                } else {
                    realThreeStateTag = mRealThreeEyePlayContext.getCurStateTag();
                }
                // Labels at or past the used camera count are hidden, and the loop ends at the
                // first such label.
                for (int chn = 0; chn < mTvMultiCamLabelList.size(); ++chn) {
                    if (chn >= renderInfo.getUsedCamNum()) {
                        mTvMultiCamLabelList.get(chn).setVisibility(View.INVISIBLE);
                        mTvMultiCamLabelList.get(chn).requestLayout();
                        mTvMultiCamLabelList.get(chn).invalidate();
                        break;
                    }
                    TextView textView = mTvMultiCamLabelList.get(chn);
                    Pair<Integer, Integer> margin;
                    if (isFourMode) {
                        margin = RealFourEyePlayContext.getFourCamTextViewMargin(activity, realFourStateTag,  renderInfo, textView);
                    } else {
                        margin = RealThreeEyePlayContext.getThreeCamTextViewMargin(activity, realThreeStateTag, renderInfo, textView);
                    }
                    boolean isVisible = isFourMode ? RealFourEyePlayContext.getFourCamTextViewVisible(realFourStateTag, chn) : RealThreeEyePlayContext.getThreeCamTextViewVisible(realThreeStateTag, chn);
                    // A label sits at its viewer origin plus the margin. A viewer at (100, 40)
                    // with margin (12, 8) places the label at (112, 48).
                    int xOffset = margin.first, yOffset = margin.second, left, top;
                    Pair<Integer, Integer> viewerXY = renderInfo.getViewerXY(chn);
                    left = viewerXY.first;
                    top = viewerXY.second;
                    // Visible labels are only repositioned here; their visibility is not set.
                    // Hidden labels keep their old position.
                    if (isVisible) {
                        textView.setX(left + xOffset);
                        textView.setY(top + yOffset);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                    textView.requestLayout();
                    textView.invalidate();
                }
                // Both the three-cam and four-cam states receive the flag, whichever mode was
                // drawn.
                mThreeCamTvVisibleState.setHasNewData(renderInfo.hasNewData);
                mFourCamTvVisibleState.setHasNewData(renderInfo.hasNewData);
            }
        });


    }

    private void initDeviceInfo() {
        setDeviceInfo(mActivity.mDeviceInfo);
        setLoginHandle(mActivity.mLoginHandle);
        getDeviceInfo();

        // Both are cleared before the lookup so a previous device's S3 data does not carry over;
        // they stay null when the activity has no device, or when the maps have no entry for its
        // ID.
        mDeviceS3Info = null;
        mDateBucketConfigMap = null;
        if (mActivity.mDeviceInfo != null) {
            mDeviceS3Info = mActivity.mDeviceS3InfoMap.get(mActivity.mDeviceInfo.getnDevID());
            mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(mActivity.mDeviceInfo.getnDevID());
        }
    }

    private void initPlayerLayout() {
        binding.tvPlayerOsd.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
        // Width/height ratio of the player container for the current camera mode
        int right = mIsPanoDevice ? 1 : (isDoubleMode() ? 16 : 4);
        // Pano devices use 1:1, double mode 16:18 and everything else 4:3; treble and four-camera
        // modes below override these values.
        int bottom = mIsPanoDevice ? 1 : (isDoubleMode() ? 18 : 3);
        if (isTrebleMode()) {
            Pair<Double, Double> pair = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
            // intValue truncates the pin player size, so a width of 16.9 becomes 16.
            right = pair.first.intValue();
            bottom = pair.second.intValue();
        } else if (isFourMode()) {
            right = 4;
            bottom = 3;
        }
        setPlayerContainerDimensionRatio(true, right, bottom);
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            int bindStatus = bundle.getInt("BIND_STATUS");
            int action = bundle.getInt("ACTION");
            PreviewRecentRecordingsAdapter.ItemInfo itemInfo = bundle.getParcelable("ITEM_INFO");
            // The player is refreshed before the action starts. A missing key makes getInt return
            // 0 and getParcelable return null, so startAction must accept those values.
            refreshPlayer();
            startAction(bindStatus, action, itemInfo);
        }
    }

    private void initNewCloudStorageView() {
        if (GlobalDefines.isSupportNewCloudStorage()) {
            binding.tvTabTitle.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            binding.tvCloudServiceTitle.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            binding.tvCloudServiceTitleNoBind.setText(mActivity.getResources().getString(R.string.str_cloud_storage));
            binding.tvNotYetOpenedTips.setText(getResources().getString(R.string.replay_not_yet_opened_new_cloud_storage_tips));
            binding.tvBindTips.setText(getResources().getString(R.string.replay_bind_new_cloud_storage_tips));
        } else {
            binding.tvTabTitle.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            binding.tvCloudServiceTitle.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            binding.tvCloudServiceTitleNoBind.setText(mActivity.getResources().getString(R.string.str_fragment_ucloud));
            binding.tvNotYetOpenedTips.setText(getResources().getString(R.string.replay_not_yet_opened_tips));
            binding.tvBindTips.setText(getResources().getString(R.string.replay_bind_cloud_record_tips));
        }
    }

    private void initOverlayHeight() {
        // These heights are given in dp and converted to pixels for the current screen density.
        mOverlayTimeRulerBottomLayoutHeight = GlobalDefines.dp2px(mActivity, 270.0F);
        mOverlayTimeRulerTopLayoutHeight = GlobalDefines.dp2px(mActivity, 210.0F);
        mOverlayEventGroupFirstRowLayoutHeight = GlobalDefines.dp2px(mActivity, 255.0F);
        LogUtil.d("ReplayCloudFragment", "mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\n"
                + "mOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight + "\n"
                + "mOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight + "\n"
                + "mOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
    }

    /**
     * Lists are cleared rather than replaced wherever they already exist. The adapter is built
     * once on mPeriodRecInfoList and keeps that reference, so a new list would leave it showing
     * stale data.
     */
    private void initList() {
        if (null == mAllRecInfoList) {
            mAllRecInfoList = new ArrayList<>();
        } else {
            mAllRecInfoList.clear();
        }

        if (null == mPeriodRecInfoList) {
            mPeriodRecInfoList = new ArrayList<>();
        } else {
            mPeriodRecInfoList.clear();
        }

        if (null == mAiDetectionRecInfoList) {
            mAiDetectionRecInfoList = new ArrayList<>();
        } else {
            mAiDetectionRecInfoList.clear();
        }

        if (null == mAiTagData) {
            mAiTagData = new ArrayList<>();
        } else {
            mAiTagData.clear();
        }

        // Unlike the other lists, mAiTagInfoList is only created here and never cleared, so its
        // contents survive repeated calls.
        if (null == mAiTagInfoList) {
            mAiTagInfoList = new ArrayList<>();
        }

        if (null == mSelectedRecFileList) {
            mSelectedRecFileList = new ArrayList<>();
        } else {
            mSelectedRecFileList.clear();
        }

        if (null == mRecDownloadList) {
            mRecDownloadList = new ArrayList<>();
        } else {
            mRecDownloadList.clear();
        }

        if (null == mRecDownloadUpdateList) {
            mRecDownloadUpdateList = new ArrayList<>();
        } else {
            mRecDownloadUpdateList.clear();
        }

        if (null == mDateList) {
            mDateList = new ArrayList<>();
        } else {
            mDateList.clear();
        }
        if (mCloudRecFileBucketIndexList == null) {
            mCloudRecFileBucketIndexList = new ArrayList<>();
        } else {
            mCloudRecFileBucketIndexList.clear();
        }
        if (mCloudRecFileBucketInfoList == null) {
            mCloudRecFileBucketInfoList = new ArrayList<>();
        } else {
            mCloudRecFileBucketInfoList.clear();
        }
    }

    private void initSharePreferences() {
        mSP = SPUtil.getAppSharePreferences(mActivity);
        mEditor = mSP.edit();
    }

    private void initEventGroup() {
        LogUtil.d("ReplayCloudFragment", "initEventGroup");
        if (null == mReplayCloudAdapter) {
            mReplayCloudAdapter = new ReplayCloudAdapter(mActivity, mPeriodRecInfoList, new ReplayCloudAdapter.RecFileClickListener() {
                @Override
                public void onRecFileClicked(final boolean editMode, final int position) {
                    LogUtil.d("ReplayCloudFragment", "onRecFileClicked isEditMode = " + editMode + ", position = " + position);
                    // The position comes from the adapter and can be stale if the list changed, so
                    // out-of-range clicks are dropped.
                    if ((position < 0) || (position >= mPeriodRecInfoList.size())) {
                        return;
                    }
                    if (editMode) {
                        // In edit mode the click toggles selection. Status 1 becomes 2 and is
                        // removed from the selection, while any other status becomes 1 and is
                        // added.
                        if (mPeriodRecInfoList.get(position).getSelectStatus() == 1) {
                            mPeriodRecInfoList.get(position).setSelectStatus(2);
                            recFileSelection(false, mPeriodRecInfoList.get(position));
                        } else {
                            mPeriodRecInfoList.get(position).setSelectStatus(1);
                            recFileSelection(true, mPeriodRecInfoList.get(position));
                        }
                        LogUtil.d("ReplayCloudFragment", "notifyAdapter 00");
                        notifyAdapter();
                        refreshDeleteBtnStatus();
                    } else {
                        mIsLockFileSelected = false;
                        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        // Tapping the recording that is already playing does nothing, so playback
                        // is not restarted.
                        if ((mRecListPosition == position) && (mIsReplaying)) {
                            return;
                        } else {
                            UCloudRecFileInfo cloudRecFileInfo = mPeriodRecInfoList.get(position);
                            if (cloudRecFileInfo != null) {
                                // The AI tag offset and seekbar are reset so the new file starts
                                // from its beginning, at offset 0.
                                lSelectedAiTagTimestamp = 0;
                                resetSeekbarProgress();
                                LogUtil.d("ReplayCloudFragment_AiTag", "startReplay 00, lSelectedAiTagTimestamp = " + lSelectedAiTagTimestamp);
                                startReplay(position, cloudRecFileInfo, 0);
                                // In double mode the operation bar is not forced visible on a new
                                // replay.
                                if (!isDoubleMode()) {
                                    showOrHidePlayerOperationBar(true);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRecFileLongClicked(int position) {
                    LogUtil.d("ReplayCloudFragment", "onRecFileLongClicked position = " + position);
                    editMode();
                }

                @Override
                public void onRecFileUnlockClicked(int position) {
                    LogUtil.d("ReplayCloudFragment_AiTag", "onRecFileUnlockClicked position = " + position);
                    if ((position < 0) || (position >= mPeriodRecInfoList.size())) {
                        return;
                    }
                    // Playback stops before the unlock prompt replaces the operation bar.
                    stopReplay();
                    binding.cvRecOperationBarLayout.setVisibility(View.GONE);
                    binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
                    binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                    setCurrentReplayLockInfo(position, 4, mPeriodRecInfoList.get(position));
                }
            });
        }
        binding.tgvRec.setAdapter(mReplayCloudAdapter);
        binding.tgvRec.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.d("ReplayCloudFragment", "onScrollStateChanged scrollState = " + scrollState);
                mCurrentScrollState = scrollState;

                // Download-progress refreshes are deferred while the list scrolls. Once scrolling
                // goes idle and a refresh was flagged, it runs here.
                if ((mCurrentScrollState == SCROLL_STATE_IDLE) && (mIsNeedRefreshEventList)) {
                    updateRecFileDownloadProgress(0, null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.d("ReplayCloudFragment", "onScroll firstVisibleItem = " + firstVisibleItem + "\n"
                        + "visibleItemCount = " + visibleItemCount + "\n"
                        + "totalItemCount = " + totalItemCount);
                // The bottom operation bar follows the first visible row, so it updates on every
                // scroll callback.
                showOrHideBottomOperationBar(firstVisibleItem);
            }
        });
    }

    private void initPlayerBackSeekBar() {
        binding.seekbarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mIsTouchSeekbar = true;
                // A pending message 10315 is cancelled while the user drags, so it cannot act
                // during the drag.
                mBaseFragmentHandler.removeMessages(10315);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is in the range 0 to 100 (the max set below). The seek happens before
                // the touch flag clears, and the bar's display time is then extended.
                seekToReplay(mUCloudRecFileInfo, seekBar.getProgress());
                mIsTouchSeekbar = false;
                extendedShowPlayerOperationBar();
            }
        });
        binding.seekbarPlayer.setMax(100);
        binding.seekbarPlayer.setProgress(0);
    }

    private void initCalendarWithPeriodDialog(Date date) {
        mDate = date;
        // The first search covers the whole day, from period 0 to 24. Later dates and periods come
        // from the dialog's callback.
        setSearchRecFileDate(mDate, 0, 24);
        mCalendarWithPeriodDialog = new CommonCalendarWithPeriodDialog(mActivity, mDate, new CommonCalendarWithPeriodDialog.OnDateChangeListener() {
            @Override
            public void onDateChange(Date dateFromDialog, int startPeriod, int endPeriod) {
                changeDate(dateFromDialog, startPeriod, endPeriod);
            }
        });
    }

    private void initShareRecFunction() {
        // Sharing requires the global flag, a domestic account and no S3 info for this device. It
        // therefore relies on initDeviceInfo having already set mDeviceS3Info.
        mIsSupportShareUCloudRec = GlobalConfiguration.sIsSupportShareUCloudRec && GlobalDefines.isDomesticAccount() && (null == mDeviceS3Info);
        binding.tvShare.setVisibility(mIsSupportShareUCloudRec ? View.VISIBLE : View.GONE);
        binding.ivShareRecHorizontal.setVisibility((mIsSupportShareUCloudRec && !mIsPortrait) ? View.VISIBLE : View.GONE);
    }

    private void initFourCamLabel() {
        View root = binding.getRoot();

        mTvMultiCamLabelList = new ArrayList<>();

        // Each label's list index matches its channel number, 0 to 3.
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel0));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel1));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel2));
        mTvMultiCamLabelList.add((TextView) root.findViewById(R.id.tv_cam_channel3));

        mLayoutMultiCamLabelRoot = (FrameLayout) root.findViewById(R.id.cl_multi_eye_cam_label_root);
    }

    private void updateMultiCamLabelTxt() {
        int mSingleChannelCount = -1;
        // Labels are filled only in three- or four-channel modes; any other mode returns before
        // touching the views.
        if (isTrebleMode()) {
            mSingleChannelCount = 3;
        } else if (isFourMode()) {
            mSingleChannelCount = 4;
        }
        if (mSingleChannelCount <= 0) {
            return;
        }
        // A label list shorter than the channel count would be indexed out of range in the loop
        // below, so the method returns early.
        if (mTvMultiCamLabelList == null || mTvMultiCamLabelList.size() < mSingleChannelCount) {
            return;
        }
        // The device id comes from the device info first, then the login handle, then the stored
        // id.
        int deviceId = mDeviceInfo != null ? mDeviceInfo.getnDevID() : (mLoginHandle != null ? mLoginHandle.getnDeviceID() : mDeviceID);
        IoTDevAbility tmpDevAbility = mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null;
        int vsPos = tmpDevAbility != null ? tmpDevAbility.getVsPos() : mVsPos;
        // 获取视频拼接
        int videoSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : mVideoSplicing;
        final boolean isNoSplicingDlIpc = tmpDevAbility != null && tmpDevAbility.isNoSplicingMultiChannelDevice();
        // Channel names use the worded form when the device has no splicing, or when it is not a
        // spliced double-channel device.
        final boolean hasWordDlIpc = isNoSplicingDlIpc || !mIsDevSpliceDoubleChannel;
        for (int i = 0; i < mSingleChannelCount; i++) {
            // 获取虚拟通道
            int vsChn = HSDisplayUtils.getVsChn(vsPos, videoSplicing, i);
            String tmpName = ScreenNicknameUtils.getScreenNickname(mActivity, deviceId, tmpDevAbility, vsPos, videoSplicing, hasWordDlIpc, vsChn);
            mTvMultiCamLabelList.get(i).setText(tmpName);
        }
        // 初始化双镜头切换
        binding.screenNameView.initData(deviceId, vsPos, mDoubleChannelMainWindowChn);
        binding.screenNameView.collapse(false);
        binding.screenNameView.setItemClickListener(new ScreenNameView.ItemClickListener() {
            @Override
            public void onItemClicked(ScreenNameView.ItemInfo data) {
                // Triple-eye splicing goes to the three-eye context; every other case goes to the
                // four-eye context. Each context has its own portrait and landscape switch.
                if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
                    if (mIsPortrait) {
                        mRealThreeEyePlayContext.portraitSwitchSingleScreen(data.viewerWnd);
                    } else {
                        mRealThreeEyePlayContext.landscapeSwitchSingleScreen(data.viewerWnd);
                    }
                } else {
                    if (mIsPortrait) {
                        mRealFourEyePlayContext.portraitSwitchScreen(data.viewerWnd);
                    } else {
                        mRealFourEyePlayContext.landscapeSwitchSingleScreen(data.viewerWnd);
                    }
                }
            }
        });
    }

    private void initPlayModeLayout() {
        int lastReplayMode = SPUtil.getLastCloudReplayMode(mActivity, mDeviceID);
        LogUtil.d(TAG, "initPlayModeLayout lastReplayMode = " + lastReplayMode);
        // A stored mode of 0 opens the time ruler; any other value opens event group mode.
        if (lastReplayMode == 0) {
            showTimeRulerMode();
        } else {
            showEventGroupMode();
        }
        binding.ivVoiceSetting.setSelected(mIsPlayVoice);
    }

    private void initTimeRulerDownloadLayout() {
        hideTimeRulerRecDownloadProgressLayout();
        // The bars are display-only progress indicators with a maximum of 100, so progress is
        // given in percent and touches are ignored.
        binding.seekbarDownloadProgress.setMax(100);
        binding.seekbarDownloadProgress.setClickable(false);
        binding.seekbarDownloadProgress.setEnabled(false);
        binding.seekbarDownloadProgress.setFocusable(false);
        binding.seekbarDownloadProgressMulti.setClickable(false);
        binding.seekbarDownloadProgressMulti.setEnabled(false);
        binding.seekbarDownloadProgressMulti.setFocusable(false);
    }

    public void initCloudRecordView() {
        LogUtil.d(TAG + "_AiTag", "initCloudRecordView mBindStatus = " + mBindStatus + ", mAction = " + mAction
                + ", mIsNeedChangeToEventGroup = " + mIsNeedChangeToEventGroup);
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo == null || deviceCloudServiceInfo.getDeviceUCloudInfo() == null) {
            LogUtil.e(TAG + "_AiTag", "initCloudRecordView deviceCloudServiceInfo is null 需查询云服务套餐状态 " + "\n" + " mCloudServiceStatusRetryCount = " + mCloudServiceStatusRetryCount);

            // Missing cloud service info is re-queried until the retry count reaches zero; after
            // that the no-file layout is shown with -1.
            if (mCloudServiceStatusRetryCount > 0) {
                mCloudServiceStatusRetryCount--;
                queryCloudServiceInfo(mAction);
            } else {
                showNoRecFileLayout(-1);
            }
            return;
        }
        mMiniPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getMini();
        mNormalPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getNorm();
        mAiObject = deviceCloudServiceInfo.getDeviceUCloudInfo().getAiObj();
        LogUtil.d(TAG + "_AiTag", "initCloudRecordView mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus + ", mAction = " + mAction);
        // Only bind status 20 leads to the recorded-file views; any other value shows a service
        // layout and the service dialog.
        if (mBindStatus == 20) {
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
                // 绑定mini套餐
                mReplayCloudAdapter.setFreeEndTime(DatabaseManager.getUnlockEndTime(
                        mDeviceID,
                        GlobalDefines.UnlockType.Replay_Cloud_Record));
                binding.llRecDaySelectLayout.setVisibility(View.INVISIBLE);

                initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
                // The flag is cleared before switching, so the switch to event group mode happens
                // once per request.
                if (mIsNeedChangeToEventGroup) {
                    mIsNeedChangeToEventGroup = false;
                    switchToEventGroupMode();
                }
            } else {
                // 没有绑定mini套餐
                mIsLockFileSelected = false;
                //显示录像日期选择
                binding.llRecDaySelectLayout.setVisibility(View.VISIBLE);
            }
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setBindMiniPlan(GlobalDefines.isBindMiniPlan(mMiniPlanStatus));
                notifyAdapter();
            }
            showWithRecFileLayout();

            // Only these actions carry a target time in mActionInfo; the calendar is moved to that
            // day before the day's files are fetched.
            if ((mAction == 2 || mAction == 3
                    || mAction == 4 || mAction == 10
            ) && mActionInfo != null
            ) {
                String recDate;
                // The item time is in seconds and is scaled to milliseconds; 1700000000 becomes
                // 1700000000000.
                long recTime = mActionInfo.getTime() * 1000L;
                recDate = DatetimeUtils.getRecDateFormat(recTime);
                LogUtil.d(TAG, "initCloudRecordView recTime = " + recTime + "\n" + "recDate : " + recDate);
                Date recDateTime = null;
                try {
                    recDateTime = new SimpleDateFormat("yyyy-MM-dd").parse(recDate);
                } catch (ParseException e) {
                    LogUtil.e(TAG, "initCloudRecordView", "exception: " + e.toString());
                }
                // If parsing fails, the calendar falls back to the current date instead of passing
                // null.
                if (recDateTime == null) {
                    LogUtil.e(TAG, "initCloudRecordView date is null!!!");
                    recDateTime = new Date();
                }
                initCalendarWithPeriodDialog(recDateTime);
            }
            startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
        } else {
            // Action 8 shows the leisure-service layout; every other action shows the
            // not-yet-opened layout.
            if (mAction == 8) {
                showWithLeisureCloudServiceLayout();
            } else {
                showNotYetOpenCloudServiceLayout();
            }
            showServiceDialog();
        }
        preLoadRewardVideoAd();
    }

    private void initRecDownloadList() {
        // The adapter is created only once and keeps its list; the layout manager and adapter are
        // reattached on every call.
        if (mRecDownloadListAdapter == null) {
            mRecDownloadListAdapter = new ReplayRecDownloadListAdapter(mActivity, mRecDownloadList, new ReplayRecDownloadListAdapter.ItemClickListener() {
                @Override
                public void onDownloadCancel(UCloudRecFileInfo recFileInfo) {
                    LogUtil.d(TAG, "onDownloadCancel");
                    cancelDownloadRecFile(recFileInfo);
                }

                @Override
                public void onReDownload(UCloudRecFileInfo recFileInfo) {
                    LogUtil.d(TAG, "onReDownload");
                    downloadRecFile(recFileInfo);
                }
            });
        }
        binding.rvDownloadList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        binding.rvDownloadList.setAdapter(mRecDownloadListAdapter);
    }

    private void initModeStatus() {
        LogUtil.d(TAG, "initModeStatus  mCamType= " + mCamType);
        // A global value of -1 means no override; otherwise it wins over the camera type.
        if (GlobalDefines.INSTALL_MODE_FOR_REPLAY != -1){
            mMode = GlobalDefines.INSTALL_MODE_FOR_REPLAY;
        } else {
            // Camera type 1 selects mode 1, shown with the wall-mount icon; any other type selects
            // mode 0, shown with the ceiling icon.
            mMode = mCamType == 1 ? 1 : 0;
        }
        mHSMediaPlayer.setFixType(mMode);
        binding.ivPanoDeviceMode.setImageResource(
                mMode == 1 ? R.drawable.selector_replay_btn_install_mode_wall_setting_portrait
                        : R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait
        );

        if (GlobalDefines.DISPLAY_MODE_FOR_REPLAY != -1){
            mPlayMode = GlobalDefines.DISPLAY_MODE_FOR_REPLAY;
        } else {
            mPlayMode = 0;
        }

        // Only modes 0 and 4 also refresh the horizontal buttons; a mode with no case here leaves
        // the icon unchanged.
        switch (mPlayMode) {
            case 0:
                updateHorizontalDisplayMode0Btn();
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                break;
            case 3:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_3);
                break;
            case 4:
                updateHorizontalDisplayMode4Btn();
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_4);
                break;
            case 6:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_6);
                break;
            case 7:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_7);
                break;
            case 11:
                binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_11);
                break;
        }
    }

    /**
     * 初始化时间轴
     */
    private void initRecTimeRulersView() {
        List<TimeSlot> list = new ArrayList<>();
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                long startTime1 = recFileInfo.getStartTime();
                // The end is pushed 1000 ms past the file's end so the slot covers its last second
                // on the ruler; an end of 5000 becomes 6000.
                long endTime1 = recFileInfo.getEndTime() + 1000;
                long currentDayStartTimeMillis = DateUtils.getTodayStart(startTime1);
                int type = recFileInfo.getDataBean().getRec_type();
                LogUtil.d(TAG, "initRecTimeRulersView \n"
                        + "startTime = " + startTime1 + "\n"
                        + "endTime = " + endTime1 + "\n"
                        + "currentDayStartTimeMillis = " + currentDayStartTimeMillis + "\n"
                        + "type = " + type
                );
                // Files with AI tags are drawn as type 5 only while AI status is 20 and a non-zero
                // filter tag is set; otherwise the file's own record type is kept.
                if (
                        mAiStatus == 20
                                && mAiFilterTag != 0
                                && recFileInfo.getAiTagInfoList() != null
                                && !recFileInfo.getAiTagInfoList().isEmpty()
                ) {
                    type = 5;
                }

                list.add(new TimeSlot(currentDayStartTimeMillis, startTime1, endTime1, type));
            }
            //跳转定位文件
            int pos = mRecListPosition;
            // The saved position is applied only when it indexes this list; an out-of-range value
            // leaves the ruler's current time unchanged.
            if (pos >= 0 && pos < mPeriodRecInfoList.size()) {
                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(pos);
                if (recFileInfo != null) {
                    setTimeRulerViewCurrentTime(recFileInfo.getStartTime());
                }
            }
        }
        // Both rulers always get the same slot list; a null or empty record list clears them with
        // an empty list.
        binding.timeRulerViewVertical.setVideoTimeSlot(list);
        binding.timeRulerViewHorizontal.setVedioTimeSlot(list);
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
        setTimeRulerListener();
    }

    /**
     * Both rulers are set to the same time so vertical and horizontal views stay in step.
     */
    private void setTimeRulerViewCurrentTime(long time) {
        if (binding.timeRulerViewVertical != null) {
            binding.timeRulerViewVertical.setCurrentTimeMillis(time);
        }
        if (binding.timeRulerViewHorizontal != null) {
            binding.timeRulerViewHorizontal.setCurrentTimeMillis(time);
        }
    }

    /**
     * 设置时间轴拖动监听
     */
    private void setTimeRulerListener() {
        // One listener instance is shared by both rulers, so isLeftMoving is shared too: it is set
        // at drag start and read when the move finishes.
        OnBarMoveListener onBarMoveListener = new OnBarMoveListener() {
            boolean isLeftMoving = false;

            @Override
            public void onDragBar(boolean isLeftDrag, long currentTime) {
                LogUtil.d(TAG, "onDragBar isLeftDrag = " + isLeftDrag + ", currentTime = " + currentTime);
                isLeftMoving = isLeftDrag;
                stopDelayPlayTimer();
            }

            @Override
            public void onBarMoving(long currentTime) {
                LogUtil.d(TAG, "onBarMoving");
                // Clearing the saved axis time while dragging, and setting the moving flag, lets
                // other code tell a user drag from playback progress.
                lLastSaveAxisTime = 0L;
                mIsTimeBarMoving = true;
            }

            @Override
            public void onBarMoveFinish(long currentTime) {
                LogUtil.d(TAG, "onBarMoveFinish currentTime = " + currentTime);
                onTimeRulerMoveFinish(isLeftMoving, currentTime);
                // Recording is stopped after every finished seek, once the new position has been
                // handed on.
                if (mIsRecording) {
                    stopRecord(false);
                }
            }

            @Override
            public void onMoveExceedStartTime() {
                LogUtil.d(TAG, "onMoveExceedStartTime");
                // Dragging before the first slot plays the first file; dragging past the last slot
                // plays the last one.
                playFirstOrLastVideo(true);
            }

            @Override
            public void onMoveExceedEndTime() {
                LogUtil.d(TAG, "onMoveExceedEndTime");
                playFirstOrLastVideo(false);
            }

            @Override
            public void onMaxScale() {
            }

            @Override
            public void onMinScale() {
            }
        };
        binding.timeRulerViewVertical.setOnBarMoveListener(onBarMoveListener);
        binding.timeRulerViewHorizontal.setOnBarMoveListener(onBarMoveListener);
    }

    /**
     * Handles the end of a time ruler drag by picking the recording to play and the offset in
     * seconds. An empty period list leaves nothing to play and returns without playing.
     */
    private void onTimeRulerMoveFinish(boolean isCurrentTime, long currentTime) {
        LogUtil.d("ReplayCloudFragment", "onTimeRulerMoveFinish isLeftMoving = " + isCurrentTime + ", currentTime = " + currentTime);
        if (mActivity.isFinishing()) {
            return;
        }
        lSelectedAiTagTimestamp = 0;
        mIsTimeBarMoving = false;
        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }
        // A time inside the file already playing only seeks within it, so the player is not
        // restarted.
        if (mUCloudRecFileInfo != null && mIsReplaying) {
            long recFileStartTime = mUCloudRecFileInfo.getStartTime();
            long recFileEndTime = mUCloudRecFileInfo.getEndTime();
            if (currentTime >= recFileStartTime && currentTime < recFileEndTime) {   // If time falls within current playback range, jump to that position for playback
                // The offset is whole seconds: 5,400 ms past the file start seeks to 5.
                setSeekTimePlay(mUCloudRecFileInfo.getDataBean().getId(), (int) ((currentTime - recFileStartTime) / 1000L));
                return;
            }
        }

        UCloudRecFileInfo curRecInfo = null;
        int i;
        int playPosition = 0;
        boolean isRecordArea = false;
        // The scan stops at the first file that ends before currentTime. A time inside a file or
        // exactly at its end goes on to the next entry. If nothing stops the scan, i ends equal to
        // the list size.
        for (i = 0; i < mPeriodRecInfoList.size(); i++) {
            curRecInfo = mPeriodRecInfoList.get(i);
            playPosition = i;
            long recFileStartTime = curRecInfo.getStartTime();
            long recFileEndTime = curRecInfo.getEndTime();
            LogUtil.d("ReplayCloudFragment", "onTimeRulerMoveFinish currentTime = " + currentTime + ", " + DatetimeUtils.timeStampToDate(currentTime) + "\n" + "recFileStartTime = " + recFileStartTime + ", " + DatetimeUtils.timeStampToDate(recFileStartTime) + "\n" + "recFileEndTime = " + recFileEndTime + ", " + DatetimeUtils.timeStampToDate(recFileEndTime));

            if (currentTime >= recFileStartTime && currentTime < recFileEndTime) {
                isRecordArea = true;
                break;
            } else if (currentTime <= recFileEndTime) {
                continue;
            }
            break;
        }
        LogUtil.d("ReplayCloudFragment", "onTimeRulerMoveFinish \nisRecordArea = " + isRecordArea + "\nisLeftMoving = " + isCurrentTime + "\ni = " + i);
        // In a gap the neighbour chosen depends on isCurrentTime. When it is true, i stays at the
        // stopping entry, clamped to the last one. When it is false, the entry before the stopping
        // one is taken, wrapping to index 0 when the scan reached the end.
        if (!isRecordArea) { // If current time has no video
            if (isCurrentTime) {
                if (i >= mPeriodRecInfoList.size() - 1) {
                    i = mPeriodRecInfoList.size() - 1;
                }
            } else {
                if (i >= mPeriodRecInfoList.size() - 1) {
                    i = 0;
                } else {
                    i--;
                }
            }
            LogUtil.d("ReplayCloudFragment", "i = " + i + ", mPeriodRecInfoList.size() = " + mPeriodRecInfoList.size());
            // An index outside the list leaves curRecInfo as the last entry the scan read.
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                curRecInfo = mPeriodRecInfoList.get(i);
                playPosition = i;
            }
        }
        if (curRecInfo == null) {
            return;
        }
        // Files shorter than 3 seconds are swapped for a neighbour, one step down or up by the
        // same direction rule.
        if (curRecInfo.getDataBean().getRec_time_length() < 3) {
            if (isCurrentTime ? i >= mPeriodRecInfoList.size() - 1 : i > 0) {
                i--;
            } else {
                i++;
            }
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                curRecInfo = mPeriodRecInfoList.get(i);
                playPosition = i;
            }
        }
        if (curRecInfo == null) {
            return;
        }
        int seekTime;
        // A gap always plays from the chosen file's start, and the ruler is moved to that start.
        if (isRecordArea) {
            seekTime = (int) ((currentTime - curRecInfo.getStartTime()) / 1000L);
        } else {
            currentTime = curRecInfo.getStartTime();
            seekTime = 0;
        }

        setTimeRulerViewCurrentTime(currentTime);
        startDelayPlayTimer(playPosition, curRecInfo, seekTime);
    }

    private void updateReplayProgress(long lTimestamp) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The first callback, or one with no file selected, only records the baseline
                // timestamp.
                if (lLastSaveAxisTime == 0 || mUCloudRecFileInfo == null) {
                    lLastSaveAxisTime = lTimestamp;
                    return;
                }
                if (mIsDelayPlay) {
                    return;
                }
                // A pending seek starts the timer, and the null check below then drops updates
                // while that timer exists.
                if (mIsSeekTime) {
                    mIsSeekTime = false;
                    startDisTimestampTimer();
                }
                if (disTimestampTimer != null) {
                    return;
                }
                if (mIsTouchSeekbar) {
                    return;
                }
                stopLoadingUI();
                // Updates arrive more often than needed, so a timestamp less than 1000 ms past the
                // last one is skipped. A timestamp earlier than the last always passes, so a
                // backward jump refreshes at once.
                if (lTimestamp - lLastSaveAxisTime < 1000 && lLastSaveAxisTime <= lTimestamp) {
                    return;
                }
                lLastSaveAxisTime = lTimestamp;
                // The ruler follows playback only on the selected day and not during a drag. Past
                // that day's end it is pinned to the day end.
                if (mCurrentSelectedDate.equals(DatetimeUtils.timestampToDate("yyyy-MM-dd", lTimestamp))) {
                    if (!mIsTimeBarMoving) {
                        setTimeRulerViewCurrentTime(lTimestamp);
                    }
                } else {
                    long todayEndTimestamp = DateUtils.getTodayEnd(DatetimeUtils.dateToTimestamp("yyyy-MM-dd", mCurrentSelectedDate));
                    if (lTimestamp > todayEndTimestamp) {
                        setTimeRulerViewCurrentTime(todayEndTimestamp);
                    }
                }
                binding.timeRulerViewVertical.checkScrollBarSwitch();
                binding.timeRulerViewHorizontal.checkScrollBarSwitch();
                // Rec_time_length is in seconds and is scaled to milliseconds here. A zero length
                // returns early and so keeps the division below from running.
                long mediaTotalTime = mUCloudRecFileInfo.getDataBean().getRec_time_length() * 1000;
                if (mediaTotalTime == 0) {
                    return;
                }
                long currentPosition = lTimestamp - mUCloudRecFileInfo.getStartTime();
                if (currentPosition <= 0 || currentPosition > mediaTotalTime) {
                    return;
                }
                String strTime = mDateFormatPlayer.format(new Date(currentPosition));
                binding.tvSeekbarStartTime.setText(strTime);
                mCurrentReplayPositionTime = (int) (currentPosition / 1000);
                // Progress is a percentage of whole seconds: 30,000 ms into a 120 s file gives 30
                // * 100 / 120 = 25.
                int progress = (int) (currentPosition / 1000 * 100 / (mediaTotalTime / 1000));
                binding.seekbarPlayer.setProgress(progress);
            }
        });
    }

    private void updateReplayFinish(int segmentID) {
        LogUtil.d("ReplayCloudFragment", "updateReplayFinish segmentID = " + segmentID);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetSeekbarProgress();
                mIsPlayCompleted = true;
                // In time ruler mode playback runs on into the next file, and any recording is
                // stopped first. Otherwise playback simply stops.
                if (mIsTimeRulerMode) {
                    if (mIsRecording) {
                        stopRecord(false);
                    }
                    playNextRecFile();
                } else if (mIsReplaying) {
                    stopReplay();
                }
            }
        });
    }

    private void setPlayerContainerDimensionRatio(final boolean isPortrait, int width, int height) {
        LogUtil.d("ReplayCloudFragment", "setPlayerContainerDimensionRatio isPortrait = " + isPortrait + "\n" + "width = " + width + "\n" + "height = " + height);
        // In portrait a zero size would give a ratio such as "h,0:0", so the call is ignored.
        if (isPortrait && (width == 0 || height == 0)) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();
        if (isPortrait) {
            mPlayerContainerWidth = width;
            mPlayerContainerHeight = height;
            // With width and height at 0 the constraints apply, and the "h," ratio derives height
            // from width: 1920 and 1080 give "h,1920:1080".
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.dimensionRatio = "h," + width + ":" + height;
            refreshExpandBottomLayout();
        } else {
            // Landscape fills the parent and clears the ratio. The stored portrait size is kept
            // for the return to portrait.
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.dimensionRatio = "";
        }
        binding.clPlayerLayout.setLayoutParams(layoutParams);
        LogUtil.d("ReplayCloudFragment", "setPlayerContainerDimensionRatio after set layout " + "\nmPlayerContainerWidth = " + mPlayerContainerWidth + "\nmPlayerContainerHeight = " + mPlayerContainerHeight);
    }

    private void changeDate(Date date, int startPeriod, int endPeriod) {
        String newSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", date.getTime());
        LogUtil.d("ReplayCloudFragment", "onDateChange newSelectedDate: " + newSelectedDate + "\nstartPeriod = " + startPeriod + "\nendPeriod = " + endPeriod);
        int cloudPlayMode = SPUtil.getLastCloudReplayMode(mActivity, mDeviceID);
        // A new date resets the refresh time and fetches that day's files. Only a changed period
        // on the same date filters the loaded list without a fetch. The same date and period
        // refetch only when nothing is loaded.
        if (!newSelectedDate.equals(mCurrentSelectedDate)) {
            lLastRefreshRecDataTime = 0;
            startGetCurrentSelectedDayRecFile(date, startPeriod, endPeriod);
        } else if (mStartPeriod != startPeriod || mEndPeriod != endPeriod) {
            if (cloudPlayMode == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
            } else {
                mActivity.showLoadingDialog(false, "", null);
            }
            stopReplay();
            resetSeekbarProgress();
            setSearchRecFileDate(date, startPeriod, endPeriod);
            screenRecFileByPeriod();
            refreshRecData(1);
            mActivity.dismissLoadingDialog();
        } else if (mAllRecInfoList.size() == 0) {
            startGetCurrentSelectedDayRecFile(date, startPeriod, endPeriod);
        }
    }

    /**
     * Back presses close the open layers one at a time in this order: landscape, edit mode,
     * download list, expanded layout, running download, replay, and only then leave. The return
     * value is true when the press was handled here. It is false only when isOnlyShowCloudReplay
     * is set and nothing else is open, after timers and the fisheye view are released.
     */
    public boolean backMethod(boolean isOnlyShowCloudReplay) {
        LogUtil.d("ReplayCloudFragment", "backMethod isOnlyShowCloudReplay = " + isOnlyShowCloudReplay);
        boolean dealWhitBack = true;
        if (!mIsPortrait) {
            mActivity.toggleScreen();
        } else if (mIsEditMode) {
            editMode();
        } else if (mIsShowRecDownloadList) {
            closeDownloadList();
        } else if (mIsExpandBottomLayout) {
            expandBottomLayout();
        } else if (HttpDownloader.getInstance().isDownloading()) {
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    // Cancels the downloads so that no refresh runs afterwards, then sends back
                    // again so the next step of the chain runs.
                    mIsNeedRefreshRecDataAfterDownload = false;
                    HttpDownloader.getInstance().cancelAll();
                    mRecDownloadList.clear();
                    updateRecFileDownloadProgress(0, null);

                    mStopDownloadBottomDialog.dismiss();
                    mActivity.onBackPressed();
                }

                @Override
                public void onClickCancel() {
                }
            });
            mStopDownloadBottomDialog.show();
        } else if (mIsReplaying) {
            // An active recording blocks leaving until the recording dialog is answered.
            if (mIsRecording) {
                showAlterRecordingDialog();
                return true;
            }
            if (isOnlyShowCloudReplay) {
                stopReplay();
                mActivity.onBackPressed();
            } else {
                mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        stopReplay();
                        mStopPlayBottomDialog.dismiss();
                        if (isOnlyShowCloudReplay) {
                            mActivity.onBackPressed();
                        } else {
                            switchToLiveFragment();
                        }
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
                mStopPlayBottomDialog.show();
            }
        } else {
            if (mIsRecording) {
                showAlterRecordingDialog();
                return true;
            }
            boolean isShowAppRatingByCoupon = false;
            // The coupon rating dialog needs rating support, mBindStatus 20, both rating switches
            // on, and the stored coupon device matching this nonzero device ID.
            if (GlobalConfiguration.sIsSupportAppRating && mBindStatus == 20) {
                boolean isMainSwitchON = SPUtil.getRatingMainSwitch(mActivity);
                boolean isCloudReplaySwitchON = SPUtil.getRatingCloudReplaySwitch(mActivity);
                LogUtil.d("ReplayCloudFragment", "backMethod isMainSwitchON = " + isMainSwitchON + "\n" + "isCloudReplaySwitchON = " + isCloudReplaySwitchON);
                if (isMainSwitchON && isCloudReplaySwitchON) {
                    int deviceIDByCouponSelected = SPUtil.getCloudServiceWelfareDeviceID(mActivity);
                    LogUtil.d("ReplayCloudFragment", "backMethod mDeviceID = " + mDeviceID + ", cloudServiceWelfareDeviceID = " + deviceIDByCouponSelected);
                    if (mDeviceID != 0 && deviceIDByCouponSelected != 0 && mDeviceID == deviceIDByCouponSelected) {
                        isShowAppRatingByCoupon = true;
                    }
                }
            }
            LogUtil.d("ReplayCloudFragment", "backMethod showAppRatingDialog = " + isShowAppRatingByCoupon);
            // Because && binds tighter than ||, the coupon case alone is enough. Otherwise the
            // developer case needs beta mode, the developer option, always-on rating and the
            // one-time flag.
            if (isShowAppRatingByCoupon || GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsAppRatingAlwaysOn && mIsShowAppRatingByDeveloper) {
                mIsShowAppRatingByDeveloper = false;
                // Storing 0 clears the coupon device, so the coupon path does not show the dialog
                // again.
                SPUtil.recordGetCloudServiceWelfareBindDevice(mActivity, 0);
                mActivity.showAppRatingDialog(mActivity, 0, mDeviceID);
            } else if (isOnlyShowCloudReplay) {
                stopUpdateDownloadProgress();
                cancelRefreshCountDownTimer();
                removeGLFisheyeView();
                dealWhitBack = false;
            } else {
                switchToLiveFragment();
            }
        }
        LogUtil.d("ReplayCloudFragment", "backMethod dealWhitBack = " + dealWhitBack);
        return dealWhitBack;
    }

    private void switchToLiveFragment() {
        if (binding != null && binding.clPlayerOperationBar != null && binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
            showOrHidePlayerOperationBar();
        }
        stopUpdateDownloadProgress();
        cancelRefreshCountDownTimer();
        removeGLFisheyeView();
        mActivity.goLiveFragment();
    }

    public void stopPlayAndReleasePlayer() {
        // Teardown leaves edit mode, cancels any download and clears its list, then stops replay
        // before the fisheye view is removed.
        if (mIsEditMode) {
            editMode();
        }
        if (HttpDownloader.getInstance().isDownloading()) {
            HttpDownloader.getInstance().cancelAll();
            mRecDownloadList.clear();
            updateRecFileDownloadProgress(0, null);
        }
        stopReplay();
        removeGLFisheyeView();
    }

    private void doInOnResume() {
        mIsOnPause = false;
        // Resume work runs only while the cloud replay tab is selected. It also keeps the screen
        // on.
        if (mActivity.isReplayCloudTabSelected()) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            LogUtil.d("ReplayCloudFragment", "doInOnResume");

            if (mRealThreeEyePlayContext.isApply()) {
                mRealThreeEyePlayContext.resumeCurState();
            }
            if (mRealFourEyePlayContext.isApply()) {
                mRealFourEyePlayContext.resumeCurState();
            }
            // After the album the player is built again and the picture-in-picture position is
            // reread, defaulting to 6. After settings the player is released before it is built
            // again. Otherwise only the existing GL view is resumed.
            if (mActivity.mIsGoToAlbumPlayVideo) {
                mActivity.mIsGoToAlbumPlayVideo = false;
                if (mSP == null) {
                    mSP = SPUtil.getAppSharePreferences(mActivity);
                }
                mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else if (GlobalDefines.sIsGoToSetting) {
                GlobalDefines.sIsGoToSetting = false;
                removeGLFisheyeView();
                mActivity.releaseMultiPlayer();
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else {
                if (mHSMediaPlayer != null) {
                    mHSMediaPlayer.getGLFisheyeView().onResume();
                }
            }
            if (mDeviceInfo != null && GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
                LogUtil.d("ReplayCloudFragment", "doInOnResume query4GFlow");
                mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
            }
            if (shouldAutoStartReplay()) {
                LogUtil.d("ReplayCloudFragment", "startReplay 01");
                startReplay(mRecListPosition, mUCloudRecFileInfo, getCurSeekBarPositionTime());
            }
            // The activity value is read once and reset to 0, so a later resume does not act on it
            // again.
            mGoPayCloudServiceDid = mActivity.mGoPayCloudServiceDid;
            mActivity.mGoPayCloudServiceDid = 0;

            if (!mIsFirstEnter) {
                if (mIsOpenCloudService) {
                    // The flag is cleared before the query, so the cloud service query runs once
                    // per request and never on the first entry.
                    mIsOpenCloudService = false;
                    queryCloudServiceInfo(6);
                }
            }
        }
    }

    /**
     * Auto start is refused after playback has completed, after the user pressed stop, or while a
     * lock file is selected. It is also refused for a device bound to the mini plan while in
     * time-ruler mode.
     */
    private boolean shouldAutoStartReplay() {
        LogUtil.d("ReplayCloudFragment", "shouldAutoStartReplay \n"
                + "mIsPlayCompleted = " + mIsPlayCompleted + "\n"
                + "mIsClickStop = " + mIsClickStop + "\n"
                + "mIsLockFileSelected = " + mIsLockFileSelected + "\n"
                + "mMiniPlanStatus = " + mMiniPlanStatus + "\n"
                + "mIsTimeRulerMode = " + mIsTimeRulerMode);
        if (mIsPlayCompleted || mIsClickStop || mIsLockFileSelected) {
            return false;
        }

        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsTimeRulerMode) {
            return false;
        }
        return true;
    }

    /**
     * Runs only while the cloud replay tab is selected, and only once. mIsOnPause is set before
     * the teardown, so a repeated call returns early.
     */
    private void doInOnPause() {
        // 如果云录像回看不是当前选中的 tab，就不走下面的逻辑
        if (!mActivity.isReplayCloudTabSelected()) {
            return;
        }

        if (mIsOnPause) {
            return;
        }
        mIsOnPause = true;

        // Lets the screen turn off again while the replay is paused.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LogUtil.d("ReplayCloudFragment_AiTag", "doInOnPause mRecListPosition = " + mRecListPosition);
        // Replay is stopped before the GL view is paused.
        stopReplay();
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
        }
        updateThreeEyePlayerBorderVisible(-1);
        binding.screenNameView.collapse(false);
    }

    /**
     * Speed is reset to 1.0 and the time callback cleared before release. The field is then nulled
     * so later null checks skip the released player.
     */
    private void doInOnDestroy() {
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.setPlayBackSpeed(1.0f);
            mHSMediaPlayer.setTimeCallback(null);
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
        // 销毁海外奖励广告资源
        destroyRewardVideoAdOversea();
    }

    /**
     * Applies portrait or landscape visibility to every control and reconfigures the player view.
     * The flag is pushed to both tv-visible states first, so they match mIsPortrait.
     */
    private void showOrientationView(boolean isShowPortrait) {
        LogUtil.d("ReplayCloudFragment", "showOrientationView isShowPortrait = " + isShowPortrait);
        mIsPortrait = isShowPortrait;
        mThreeCamTvVisibleState.setPortrait(isShowPortrait);
        mFourCamTvVisibleState.setPortrait(isShowPortrait);

        if (mIsPortrait) {
            mActivity.showTopBar(true);
            binding.ivChangeOrientation.setSelected(false);
            binding.llFunctionSwitchLayout.setVisibility(mActivity.mIsOnlyShowCloudReplayFunction ? View.GONE : View.VISIBLE);
            binding.clBottomExpandLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            binding.ivShareRecHorizontal.setVisibility(View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.GONE);
            binding.llDownloadHorizontal.setVisibility(View.GONE);
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.GONE);
            binding.pagRecordingFull.setVisibility(View.GONE);
            // In portrait time-ruler mode the progress row is INVISIBLE rather than GONE, and
            // download progress appears only while a download is running.
            if (mIsTimeRulerMode) {
                binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
                if (HttpDownloader.getInstance().isDownloading()) {
                    showTimeRulerDownloadProgressLayout();
                }
            } else {
                binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            }

            // 横屏收起，还原底部按钮（竖屏）
            if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }

            final boolean isThreeCameraDevice = isThreeCam();
            final boolean isThreeEyeDevice = isRealThreeCam();
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                if (isRealFourCam()) {
                    // The posted lambda reads mDoubleChannelMainWindowChn when the handler runs
                    // it, not when it is posted. A change to the field in between is what the play
                    // context will receive.
                    mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(true, false, mDoubleChannelMainWindowChn));
                } else if (isThreeEyeDevice) {
                    mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(true));
                } else {
                    if (isThreeCameraDevice) {
                        // In portrait, a three-camera device gets mode type 19 when splicing is 7
                        // and 10 otherwise, and its main channel is reset to 0.
                        mDoubleChannelModeType = mVideoSplicing == 7 ? 19 : 10;
                    } else {
                        mDoubleChannelModeType = 0;
                    }
                    mDoubleChannelMainWindowChn = 0;

                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    if (isThreeCameraDevice) {
                        mHSMediaPlayer.getGLFisheyeView().setStretch(true);
                    }
                }
            }

            final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();

            if (mIsPanoDevice) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.VISIBLE);
                if (mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                }
            } else {
                if (binding.llPanoDeviceDisplayModeSettingLayout.getVisibility() == View.VISIBLE) {
                    binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.GONE);
                }
            }

            // A stored non-zero container size is reused as the aspect ratio. If either side is 0,
            // the layout is built from scratch.
            if (mPlayerContainerWidth != 0 && mPlayerContainerHeight != 0) {
                setPlayerContainerDimensionRatio(true, mPlayerContainerWidth, mPlayerContainerHeight);
            } else {
                initPlayerLayout();
            }
        } else {
            mActivity.showTopBar(false);
            binding.ivChangeOrientation.setSelected(true);
            binding.llFunctionSwitchLayout.setVisibility(View.GONE);
            binding.clBottomExpandLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);

            binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            // Landscape always hides the time-ruler download progress. The horizontal ruler
            // replaces the seek bar only in time-ruler mode.
            hideTimeRulerRecDownloadProgressLayout();
            if (mIsTimeRulerMode) {
                binding.seekbarPlayer.setVisibility(View.GONE);
                binding.timeRulerViewHorizontal.setVisibility(View.VISIBLE);
            } else {
                binding.seekbarPlayer.setVisibility(View.VISIBLE);
                binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            }
            binding.ivShareRecHorizontal.setVisibility(mIsSupportShareUCloudRec ? View.VISIBLE : View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.VISIBLE);
            binding.llDownloadHorizontal.setVisibility(View.VISIBLE);
            // The full-screen recording indicator follows the visibility of the portrait recording
            // indicator.
            if (binding.llRecording.getVisibility() == View.VISIBLE) {
                binding.pagRecordingFull.setVisibility(View.VISIBLE);
            } else {
                binding.pagRecordingFull.setVisibility(View.GONE);
            }
            // mIsOpenPicInPic is set to true here, before the mode types below are picked. So for
            // three-camera devices the mode type is 12, and for display mode 2 it is 2.
            mIsOpenPicInPic = true;
            final boolean isThreeCameraDevice = isThreeCam();
            final boolean isThreeEyeDevice = isRealThreeCam();
            if (isRealFourCam()) {
                mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(false, false, mDoubleChannelMainWindowChn));
            } else if (isThreeEyeDevice) {
                // Real three-eye and four-eye devices hand the layout change to their play
                // context. Only the other devices have their sub-view type and main channel set
                // directly below.
                mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(false));
            } else {
                if (isThreeCameraDevice) {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 12 : 16;
                    mDoubleChannelMainWindowChn = 0;
                } else {
                    if (mDoubleChannelDisplayMode == 2) {
                        mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                    } else {
                        mDoubleChannelModeType = 1;
                    }
                    // In landscape, splicing mode 3 makes channel 1 the main window. Every other
                    // value uses channel 0.
                    mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                }

                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);

                    if (isThreeCameraDevice) {
                        HSDisplayViewContext.setFullScreen(false, 0);
                        mHSMediaPlayer.getGLFisheyeView().setStretch(false);
                    }
                }
            }

            if (isDoubleMode()) {
                checkShouldShowGunBallButtons();
            }

            if (binding.llPanoDeviceDisplayModeSettingLayout.getVisibility() == View.VISIBLE) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(View.GONE);
            }
            dismissPlayModeSetting();

            // For a panorama device in landscape, mode 0 switches the view to mode 12. Mode 1
            // shows the horizontal display mode settings instead.
            if (mIsPanoDevice) {
                if (mMode == 0) {
                    if (mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setMode(12);
                    }
                } else if (mMode == 1) {
                    binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.VISIBLE);
                }
            }
            setPlayerContainerDimensionRatio(false, 0, 0);
        }
    }

    /**
     * Switching is blocked in edit mode. An active download or replay must be confirmed away
     * first.
     */
    private void switchToCardReplay() {
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            if (HttpDownloader.getInstance().isDownloading()) {
                // The dialog is stored in a field so the confirm callback can dismiss it. Each
                // call builds a new one and replaces the previous reference.
                mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                        .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                        .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                        .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                HttpDownloader.getInstance().cancelAll();
                                mStopDownloadBottomDialog.dismiss();
                                // After confirming, the method calls itself, so edit mode,
                                // download, recording and replaying are checked again. The switch
                                // to card replay happens only on a pass where none of them
                                // applies.
                                switchToCardReplay();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                mStopDownloadBottomDialog.show();
            } else if (mIsReplaying) {
                // While recording, the user is first asked to stop the recording. Stopping
                // playback is asked on the next pass.
                if (mIsRecording) {
                    mActivity.showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_stop_record_content), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            stopRecord(false);
                            switchToCardReplay();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }, dialog -> {

                    });
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                            .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                            .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                            .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                            .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    stopReplay();
                                    mStopPlayBottomDialog.dismiss();
                                    switchToCardReplay();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mStopPlayBottomDialog.show();
                }
            } else {
                // Timers and download progress updates are stopped before control passes to the
                // card replay function.
                cancelRefreshCountDownTimer();
                stopUpdateDownloadProgress();
                if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.GONE) {
                    binding.llPlaySpeedTips.setVisibility(View.GONE);
                }
                mActivity.switchReplayFunction(MediaPlayerActivity.FUNCTION_REPLAY_CARD, mBindStatus, mAction);
            }
        }
    }

    private void goToUnlockOfficialPlan() {
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            if (HttpDownloader.getInstance().isDownloading()) {
                mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                        .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                        .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                        .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                        .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                            @Override
                            public void onClickConfirm() {
                                HttpDownloader.getInstance().cancelAll();
                                mStopDownloadBottomDialog.dismiss();
                                // Same confirm-and-retry sequence as switchToCardReplay. The last
                                // step opens the cloud service instead of switching replay type.
                                goToUnlockOfficialPlan();
                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
                mStopDownloadBottomDialog.show();
            } else if (mIsReplaying) {
                if (mIsRecording) {
                    mActivity.showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_stop_record_content), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                        @Override
                        public void onConfirmClick() {
                            stopRecord(false);
                            goToUnlockOfficialPlan();
                        }

                        @Override
                        public void onCancelClick() {
                        }
                    }, dialog -> {

                    });
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                            .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                            .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                            .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                            .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    stopReplay();
                                    mStopPlayBottomDialog.dismiss();
                                    goToUnlockOfficialPlan();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mStopPlayBottomDialog.show();
                }
            } else {
                cancelRefreshCountDownTimer();
                stopUpdateDownloadProgress();
                openCloudService();
            }
        }
    }

    /**
     * The close time is stored per device ID.
     */
    private void closeUnlockOfficialPlanPromotion() {
        binding.llUnlockOfficialPlanTipsLayout.setVisibility(View.GONE);
        // 此时隐藏，并记录此时时间
        SPUtil.setReplayCloseUnlockOfficialPlanPromotionTime(mActivity, mDeviceID, System.currentTimeMillis());
    }

    /**
     * Returns at once if time-ruler mode is already on, so the list is not scrolled again and the
     * saved mode is not rewritten.
     */
    private void switchToTimeRulerViewMode() {
        LogUtil.d("ReplayCloudFragment", "switchToTimeRulerViewMode isTimeRulerMode = " + mIsTimeRulerMode + ", isEdit = " + mIsEditMode);
        if (mIsTimeRulerMode) {
            return;
        }

        // Edit mode blocks the switch with a toast. In that case neither the mode nor the saved
        // preference changes.
        if (mIsEditMode) {
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_edit_mode_tips), Toast.LENGTH_SHORT);
        } else {
            showTimeRulerMode();
            scrollToAiTagRecListCurrentPosition();

            // The download progress layout is shown only when a download is running at the moment
            // of switching.
            if (HttpDownloader.getInstance().isDownloading()) {
                showTimeRulerDownloadProgressLayout();
            }

            // 保存此次打开的回看类型为时间轴
            SPUtil.setLastCloudReplayMode(mActivity, mDeviceID, 0);
        }
    }

    /**
     * Switches to time ruler mode. With a mini plan bound, playback stops and the operation bar
     * gives way to the unlock layout. Otherwise the ruler shows unless the no-recording layout is
     * visible, in which case ruler and operation views all stay hidden.
     */
    private void showTimeRulerMode() {
        if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
        // Set before the selected states below, which read it.
        mIsTimeRulerMode = true;
        binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) { // 已经绑定超级小计划，进入时间轴模式，停止播放视频，屏蔽操作栏，显示解锁按钮
            stopReplay();
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
            DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
            if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
                initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
            }
        } else {
            if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            } else {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
            }
        }
        refreshUnlockOfficialPlanTipsLayout();
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
    }

    private void switchToEventGroupMode() {
        LogUtil.d("ReplayCloudFragment", "switchToEventGroupMode isTimeRulerMode = " + mIsTimeRulerMode);
        if (mIsTimeRulerMode) {
            showEventGroupMode();
            scrollToCurrentPosition();
            // 如果下载列表在显示，则隐藏
            if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }
            // Stores 1 per device as the last mode, and only when actually leaving ruler mode.
            SPUtil.setLastCloudReplayMode(mActivity, mDeviceID, 1);
        }
    }

    /**
     * getRealPosition returning -1 falls back to the raw list index. A position at or past
     * totalCount is clamped to the last item, so totalCount 10 with realPosition 12 scrolls to 9.
     * No scroll when the target is already between the first and last visible positions.
     */
    private void scrollToCurrentPosition() {
        if (binding.tgvRec != null) {
            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                int firstVisiblePosition = binding.tgvRec.getFirstVisiblePosition();
                int lastVisiblePosition = binding.tgvRec.getLastVisiblePosition();
                int realPosition = binding.tgvRec.getRealPosition(mRecListPosition);
                int totalCount = binding.tgvRec.getTotalCount();
                int scrollPosition;
                if (realPosition == -1) {
                    scrollPosition = mRecListPosition;
                } else if (realPosition >= totalCount && totalCount > 0) {
                    scrollPosition = totalCount - 1;
                } else {
                    scrollPosition = realPosition;
                }
                LogUtil.d("ReplayCloudFragment", "scrollToCurrentPosition \nmRecListPosition = " + mRecListPosition + "\nrealPosition = " + realPosition + "\ntotalCount = " + totalCount + "\nscrollPosition = " + scrollPosition + "\nfirstVisiblePosition = " + firstVisiblePosition + "\nlastVisiblePosition = " + lastVisiblePosition);
                if (scrollPosition < firstVisiblePosition || scrollPosition > lastVisiblePosition) {
                    // Posted so the selection is applied on a later pass of the main loop rather
                    // than inside this call.
                    binding.tgvRec.post(() -> binding.tgvRec.setSelection(scrollPosition));
                }
            }
        }
    }

    /**
     * Flag cleared first because the tips refresh and notifyAdapter right after it depend on the
     * current mode.
     */
    private void showEventGroupMode() {
        mIsTimeRulerMode = false;
        refreshUnlockOfficialPlanTipsLayout();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 01");
        notifyAdapter();
        binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            LogUtil.d("ReplayCloudFragment", "showEventGroupMode mIsPortrait = " + mIsPortrait);
        }
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
            initUnLockBtn(deviceCloudServiceInfo.getDeviceUCloudInfo());
        }
        binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
        // The unlock layout stays only when a mini plan is bound and a locked file is selected.
        if (!GlobalDefines.isBindMiniPlan(mMiniPlanStatus) || !mIsLockFileSelected) {
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
        }
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
    }

    private void expandBottomLayout() {
        mIsExpandBottomLayout = !mIsExpandBottomLayout;
        binding.ivExpand.setSelected(mIsExpandBottomLayout);
        int oldExpandHeight = binding.clBottomExpandLayout.getHeight();
        int newExpandHeight = binding.viewBottom.getHeight() + GlobalDefines.dp2px(mActivity, 15f);
        // Target height is viewBottom height plus 15dp, plus three quarters of the player layout
        // height when expanded. The division truncates before the multiply: with viewBottom 200px,
        // 15dp = 45px and a player 802px high, expanded gives 200 + 45 + 200 * 3 = 845 and
        // collapsed gives 245.
        int targetHeight = mIsExpandBottomLayout ? ((binding.clPlayerLayout.getHeight() / 4) * 3) : 0;
        newExpandHeight += targetHeight;
        mCurrentBottomExpandLayoutHeight = newExpandHeight;
        LogUtil.d("ReplayCloudFragment", "expandBottomLayout oldExpandHeight = " + oldExpandHeight + ", newExpandHeight = " + newExpandHeight);
        ValueAnimator mAnimator = ValueAnimator.ofInt(oldExpandHeight, newExpandHeight);
        mAnimator.addUpdateListener(animator -> {
            int animatedValue = (int) animator.getAnimatedValue();
            binding.clBottomExpandLayout.getLayoutParams().height = animatedValue;
            binding.clBottomExpandLayout.requestLayout();
        });
        mAnimator.setDuration(250);
        // In event group mode, adapter notifications are switched off before the 250 ms animation
        // starts, and notifyAdapter runs 300 ms later, after the animation has finished.
        if (!mIsTimeRulerMode) {
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setNotifyEnable(false);
                mBaseFragmentHandler.postDelayed(() -> {
                    LogUtil.d("ReplayCloudFragment", "notifyAdapter 02");
                    notifyAdapter();
                }, 300L);
            }
        }
        mAnimator.start();
    }

    /**
     * Recomputes the bottom height from the player shape, preferring the heights stored in
     * MediaPlayerActivity. Each stored height replaces the measured viewBottom height only when
     * above 0. Checks run in order: pano or square, treble, double or taller than wide, wider than
     * 1.5 (16:9 is about 1.78), then the rest (4:3 is about 1.33).
     */
    private void refreshExpandBottomLayout() {
        int oldExpandHeight = binding.clBottomExpandLayout.getHeight();
        int bottomHeight = binding.viewBottom.getHeight();
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout bottomHeight = " + bottomHeight);
        if (mIsPanoDevice || mPlayerContainerWidth == mPlayerContainerHeight) {
            if (MediaPlayerActivity.sViewBottomHeight1_1 > 0) {
                bottomHeight = MediaPlayerActivity.sViewBottomHeight1_1;
            }
        } else {
            float aspectRatio = mPlayerContainerWidth * 1.0f / mPlayerContainerHeight;
            LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout aspectRatio = " + aspectRatio);
            if (isTrebleMode()) {
                if (MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay;
                }
            } else if (isDoubleMode() || aspectRatio < 1.0) {
                if (MediaPlayerActivity.sViewBottomHeight16_18 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight16_18;
                }
            } else if (aspectRatio > 1.5) {
                if (MediaPlayerActivity.sViewBottomHeight16_9 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight16_9;
                }
            } else {
                if (MediaPlayerActivity.sViewBottomHeight4_3 > 0) {
                    bottomHeight = MediaPlayerActivity.sViewBottomHeight4_3;
                }
            }
        }
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout after bottomHeight = " + bottomHeight);
        int newExpandHeight = bottomHeight + GlobalDefines.dp2px(mActivity, 15f);
        int targetHeight = mIsExpandBottomLayout ? ((binding.clPlayerLayout.getHeight() / 4) * 3) : 0;
        newExpandHeight += targetHeight;
        mCurrentBottomExpandLayoutHeight = newExpandHeight;
        LogUtil.d("ReplayCloudFragment", "refreshExpandBottomLayout oldExpandHeight = " + oldExpandHeight + ", newExpandHeight = " + newExpandHeight);
        // Animation and the delayed adapter refresh happen only when the height actually changes.
        if (oldExpandHeight != newExpandHeight) {
            ValueAnimator mAnimator = ValueAnimator.ofInt(oldExpandHeight, newExpandHeight);
            mAnimator.addUpdateListener(animator -> {
                int animatedValue = (int) animator.getAnimatedValue();
                binding.clBottomExpandLayout.getLayoutParams().height = animatedValue;
                binding.clBottomExpandLayout.requestLayout();
            });
            mAnimator.setDuration(150);
            if (!mIsTimeRulerMode) {
                if (mReplayCloudAdapter != null) {
                    mReplayCloudAdapter.setNotifyEnable(false);
                    mBaseFragmentHandler.postDelayed(() -> {
                        LogUtil.d("ReplayCloudFragment", "notifyAdapter 03");
                        notifyAdapter();
                    }, 300L);
                }
            }
            mAnimator.start();
        }
    }

    /**
     * Acts only in portrait. A visible bar slides out when it would cover the ruler top or the
     * first event row. A hidden bar slides back in when there are recordings and nothing would be
     * covered. In ruler mode it stays hidden while the download list shows.
     */
    private void refreshOperationBarLayout() {
        LogUtil.d("ReplayCloudFragment", "refreshOperationBarLayout mIsPortrait = " + mIsPortrait);
        if (mIsPortrait) {
            if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE) {
                if (mIsTimeRulerMode) {
                    if (isCoverTimeRulerTop()) {
                        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (isCoverEventGroupFirstRow()) {
                        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mPeriodRecInfoList.size() > 0) {
                    if (mIsTimeRulerMode) {
                        if (!mIsShowRecDownloadList && !isCoverTimeRulerTop()) {
                            binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                            binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (!isCoverEventGroupFirstRow()) {
                            binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                            binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Showing happens only in portrait; hiding works in either orientation. The visibility checks
     * stop the slide animation replaying when the bar is already in the target state.
     */
    private void refreshBottomOperationBarLayout(boolean isShow) {
        if (isShow) {
            if (mIsPortrait && binding.cvRecOperationBarLayout.getVisibility() != View.VISIBLE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (binding.cvRecOperationBarLayout.getVisibility() != View.GONE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Moves one day back by 86 400 000 ms (24 h) and hands the date to the calendar dialog.
     * Nothing happens while the arrow is disabled, and a running HttpDownloader download only
     * shows a tip.
     */
    private void searchPreviousDayRecFile() {
        if (binding.ivPreviousDayRec.isEnabled()) {
            if (HttpDownloader.getInstance().isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    Date previousDate = new Date(mDate.getTime() - 86400000);
                    mCalendarWithPeriodDialog.updateCalendar(previousDate);
                }
            }
        }
    }

    /**
     * Same as the previous-day step, 24 h forward.
     */
    private void searchNextDayRecFile() {
        if (binding.ivNextDayRec.isEnabled()) {
            if (HttpDownloader.getInstance().isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    Date nextDate = new Date(mDate.getTime() + 86400000);
                    mCalendarWithPeriodDialog.updateCalendar(nextDate);
                }
            }
        }
    }

    /**
     * The dialog is built on first use, starting at the current date.
     */
    private void showCalendarDialog() {
        if (HttpDownloader.getInstance().isDownloading()) {
            showDownloadingTips();
        } else {
            if (mCalendarWithPeriodDialog == null) {
                initCalendarWithPeriodDialog(new Date());
            }
            mCalendarWithPeriodDialog.show();
        }
    }

    /**
     * Only records the first visible item; the operation bar itself is not touched here.
     */
    private void showOrHideBottomOperationBar(int firstVisibleItem) {
        LogUtil.d("ReplayCloudFragment", "showOrHideBottomOperationBar mFirstVisibleItem = " + mFirstVisibleItem + "\nfirstVisibleItem = " + firstVisibleItem);
        mFirstVisibleItem = firstVisibleItem;
    }

    /**
     * In ruler mode the current recording is deleted directly, after a range check on
     * mRecListPosition. A file with download status 0 is refused with the downloading toast. In
     * event group mode this toggles multi-select edit mode instead.
     */
    private void deleteEditMode() {
        if (mIsTimeRulerMode) {
            if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
                if (mPeriodRecInfoList.get(mRecListPosition).getDownloadStatus() == 0) {
                    mActivity.showToast(mActivity.getResources().getString(R.string.rec_file_is_downloading_tips), Toast.LENGTH_SHORT);
                } else {
                    recFileSelection(true, mPeriodRecInfoList.get(mRecListPosition));
                    showDeleteRecFileDialog();
                }
            }
        } else {
            editMode();
        }
    }

    /**
     * Toggles edit mode. The selection list is cleared both on entering and on leaving. Leaving
     * also resets every file's select status to 0.
     */
    private void editMode() {
        if (mSelectedRecFileList == null) {
            mSelectedRecFileList = new ArrayList<>();
        }
        mSelectedRecFileList.clear();
        refreshDeleteBtnStatus();
        if (mIsEditMode) {
            binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                for (UCloudRecFileInfo uCloudRecFileInfo : mPeriodRecInfoList) {
                    uCloudRecFileInfo.setSelectStatus(0);
                }
            }
        } else {
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayoutEdit.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.cvRecOperationBarLayoutEdit.setVisibility(View.VISIBLE);
        }
        if (mReplayCloudAdapter != null) {
            // The adapter gets the new state, the inverse of mIsEditMode, because the flag is only
            // flipped at the end.
            mReplayCloudAdapter.setEditMode(!mIsEditMode);
            LogUtil.d("ReplayCloudFragment", "notifyAdapter 04");
            notifyAdapter();
        }
        mIsEditMode = !mIsEditMode;
    }

    /**
     * mIsClickStop marks whether playback was stopped through this toggle. Restart resumes from
     * the seek bar's current time at mRecListPosition.
     */
    private void playOrPauseVideo() {
        if (mIsReplaying) {
            mIsClickStop = true;
            stopReplay();
        } else {
            mIsClickStop = false;
            LogUtil.d("ReplayCloudFragment", "startReplay 02");
            startReplay(mRecListPosition, mUCloudRecFileInfo, getCurSeekBarPositionTime());
        }
    }


    /**
     * 页面：播放速度更改
     */
    private void changePlaySpeed() {
        if (mHSMediaPlayer == null) {
            return;
        }
        LogUtil.i("ReplayCloudFragment", "changePlaySpeed mPlaySpeed = " + mPlaySpeed);
        // No speed change is allowed while recording. The recording button is only enabled at 1x,
        // so recording and speed changes exclude each other.
        if (mIsRecording) {
            showAlterRecordingDialog();
            return;
        }
        // On the 3-day pre-record plan, a tip is shown instead of the speed panel, and message
        // 10801 is queued for 3 s later.
        if (GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) {
            // Skipped while the tip is already visible, so repeated taps neither replay the
            // fade-in nor queue more 10801 messages.
            if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.VISIBLE) {
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_in));
                binding.llPlaySpeedTips.setVisibility(View.VISIBLE);
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.sendEmptyMessageDelayed(10801, 3000L);
                }
            }
        } else {
            binding.ivPlaySpeed.setVisibility(View.INVISIBLE);
            binding.llSpeedCtrl.setVisibility(View.VISIBLE);
        }
    }

    private void realChangePlaySpeed(float speed) {
        LogUtil.d("ReplayCloudFragment", "realChangePlaySpeed() called with: speed = [" + speed + "]");
        // The panel is closed and the button restored before the guards below, so a tap always
        // closes the panel even if the speed is not applied.
        binding.llSpeedCtrl.setVisibility(View.GONE);
        binding.ivPlaySpeed.setVisibility(View.VISIBLE);
        extendedShowPlayerOperationBar();

        if (mHSMediaPlayer == null) {
            LogUtil.e("ReplayCloudFragment", "realChangePlaySpeed: player is null.");
            return;
        }

        if (mIsRecording) {
            LogUtil.w("ReplayCloudFragment", "realChangePlaySpeed: recording");
            showAlterRecordingDialog();
            return;
        }
        // The new speed is stored only after both guards pass. On either early return, mPlaySpeed
        // and the player keep the old speed.
        mPlaySpeed = speed;

        updatePlaySpeedUI();

        // 只有1倍速时允许录像
        boolean isEnable = mPlaySpeed == 1f;
        // Any speed other than exactly 1 disables the recording controls and dims their animations
        // to half opacity.
        binding.llRecording.setEnabled(isEnable);
        binding.tvRecording.setEnabled(isEnable);
        if (isEnable) {
            binding.pagRecordingNor.setAlpha(1f);
            binding.pagRecordingFull.setAlpha(1f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(isEnable);
        // Miniature files get no live speed change. The replay is restarted from the current
        // position so the new speed takes effect.
        if (isMiniaturePlay(mUCloudRecFileInfo.getDataBean())) {
            LogUtil.d("ReplayCloudFragment", "startReplay 03");
            startReplay(mRecListPosition, mUCloudRecFileInfo, getCurSeekBarPositionTime());
        } else {
            mHSMediaPlayer.setPlayBackSpeed(mPlaySpeed);
        }
    }

    private void initPlaySpeedView() {
        // The speed button is hidden when either mVsPos or mVideoSplicing marks a four-eye IoT
        // splice.
        binding.ivPlaySpeed.setVisibility(Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVsPos)
                || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVideoSplicing) ? View.INVISIBLE : View.VISIBLE);
        binding.llSpeedCtrl.setVisibility(View.GONE);
    }

    private void updatePlaySpeedUI() {
        // Exact float comparisons are used. 0.5, 1, 2 and 4 are all exact in binary, but any other
        // value leaves the icon and selection unchanged.
        if (mPlaySpeed == 1) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_1x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(true);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
        } else if (mPlaySpeed == 2) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_2x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(true);
            binding.tvSpeed4.setSelected(false);
        } else if (mPlaySpeed == 4) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_4x);
            binding.tvSpeed05.setSelected(false);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(true);
        } else if (mPlaySpeed == 0.5f) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_05x);
            binding.tvSpeed05.setSelected(true);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
        }
    }


    /**
     * 获取seekbar的播放的positionTime
     */
    private int getCurSeekBarPositionTime() {
        return mCurrentReplayPositionTime;
    }


    /**
     * The player must be non-null, because it is dereferenced without a check. The mode is
     * mirrored to a static field for other replay screens.
     */
    private void setDisplayMode0() {
        updateHorizontalDisplayMode0Btn();
        mPlayMode = 0;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }


    /**
     * Same precondition as setDisplayMode0: the player must be non-null.
     */
    private void setDisplayMode4() {
        updateHorizontalDisplayMode4Btn();
        mPlayMode = 4;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }


    private void updateHorizontalDisplayMode0Btn() {
        LogUtil.d("ReplayCloudFragment", "updateHorizontalDisplayMode0Btn");
        binding.ivPlayMode0.setSelected(true);
        binding.ivPlayMode4.setSelected(false);
    }


    private void updateHorizontalDisplayMode4Btn() {
        LogUtil.d("ReplayCloudFragment", "updateHorizontalDisplayMode4Btn");
        binding.ivPlayMode0.setSelected(false);
        binding.ivPlayMode4.setSelected(true);
    }


    /**
     * 吸顶和壁装安装模式的切换
     */
    private void showModeSetting() {
        // This toggles between 0 and 1 only. Any other mMode is left as is but is still written to
        // the static field.
        LogUtil.d("ReplayCloudFragment", "showModeSetting mMode= " + mMode);
        if (mMode == 1) {//壁装->吸顶
            mMode = 0;
            mHSMediaPlayer.setFixType(0);
            // The display mode is reset to 0 on every switch because 0 is the only mode both
            // layouts offer. A ceiling-only mode such as 6 would otherwise stay active under wall
            // mount.
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait);
        } else if (mMode == 0) {//吸顶->壁装
            mMode = 1;
            mHSMediaPlayer.setFixType(1);
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_wall_setting_portrait);
        }
        LogUtil.d("ReplayCloudFragment", "切换安装模式后mMode=" + mMode);
        GlobalDefines.INSTALL_MODE_FOR_REPLAY = mMode;
    }


    /**
     * 视角切换弹窗，可选的显示模式取决于安装模式
     */
    private void showPlayModeSetting() {
        LogUtil.d("ReplayCloudFragment", "showPlayModeSetting mMode= " + mMode);
        // The popup opens only while a replay is running with a player. Every click handler below
        // calls the player without a null check.
        if (mHSMediaPlayer == null || !mIsReplaying) {
            return;
        }
        // Any earlier popup is dismissed and dropped first, so at most one is ever showing.
        if (mPlayModeSettingPopupWindow != null) {
            if (mPlayModeSettingPopupWindow.isShowing()) {
                mPlayModeSettingPopupWindow.dismiss();
            }
            mPlayModeSettingPopupWindow = null;
        }
        mPlayModeSettingPopupWindow = new PopupWindow();
        mPlayModeSettingPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayModeSettingPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayModeSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//要为popWindow设置一个背景才有效，使用Color.TRANSPARENT作为背景可以去掉黑色边框
        mPlayModeSettingPopupWindow.setOutsideTouchable(true);
        mPlayModeSettingPopupWindow.setFocusable(true);
        mPlayModeSettingPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);// 设置动画效
        int contentViewHeight = 0, contentViewWidth = 0;
        if (mMode == 0) {//安装方式为吸顶
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_cell_layout, null);

            ImageView ivPlayMode0 = contentView.findViewById(R.id.iv_play_mode_0);
            ImageView ivPlayMode6 = contentView.findViewById(R.id.iv_play_mode_6);
            ImageView ivPlayMode7 = contentView.findViewById(R.id.iv_play_mode_7);
            ImageView ivPlayMode3 = contentView.findViewById(R.id.iv_play_mode_3);
            ImageView ivPlayMode11 = contentView.findViewById(R.id.iv_play_mode_11);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60.0F);
            // Five 58 dp cells side by side make 290 dp. This computed size is used for placement
            // because the inflated view is not measured yet, and getWidth/getHeight are still 0.
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58.0F) * 5;
            LogUtil.d("ReplayCloudFragment", "showPlayModeSetting contentViewHeight = " + contentViewHeight + ", h1 = " + contentView.getHeight() + ", w1 = " + contentView.getWidth());

            // If mPlayMode is not a ceiling mode, for example 4 carried over from wall mount, no
            // cell is shown selected.
            switch (mPlayMode) {
                case 0:
                    ivPlayMode0.setSelected(true);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 6:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(true);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 7:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(true);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    break;
                case 3:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(true);
                    ivPlayMode11.setSelected(false);
                    break;
                case 11:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(true);
                    break;
            }
            ivPlayMode0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode0();
                    ivPlayMode0.setSelected(true);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                    // The field is read at click time. This works because it is only replaced
                    // after the previous popup has been dismissed.
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Modes without a helper set the player first and then mirror the mode to the
                    // static field, the same order as setDisplayMode0.
                    mPlayMode = 6;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(true);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_6);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode7.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 7;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(true);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_7);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 3;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(true);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_3);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPlayMode = 11;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
                    ivPlayMode0.setSelected(false);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(true);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_11);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            // 设置View
            mPlayModeSettingPopupWindow.setContentView(contentView);
        } else if (mMode == 1) {//安装方式为壁装
            View contentView = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_wall_layout, null);

            ImageView ivPlayMode0 = contentView.findViewById(R.id.iv_play_mode_0);
            ImageView ivPlayMode4 = contentView.findViewById(R.id.iv_play_mode_4);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60.0F);
            // Two 58 dp cells make 116 dp.
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58.0F) * 2;

            // Besides the popup cells, the horizontal mode buttons are synced here. Any mode other
            // than 0 or 4 leaves all of them unchanged.
            switch (mPlayMode) {
                case 0:
                    ivPlayMode0.setSelected(true);
                    ivPlayMode4.setSelected(false);
                    updateHorizontalDisplayMode0Btn();
                    break;
                case 4:
                    ivPlayMode0.setSelected(false);
                    ivPlayMode4.setSelected(true);
                    updateHorizontalDisplayMode4Btn();
                    break;
            }
            ivPlayMode0.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode0();
                    ivPlayMode0.setSelected(true);
                    ivPlayMode4.setSelected(false);
                    updateHorizontalDisplayMode0Btn();
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode4.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDisplayMode4();
                    ivPlayMode0.setSelected(false);
                    ivPlayMode4.setSelected(true);
                    updateHorizontalDisplayMode4Btn();
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_4);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            // 设置View
            mPlayModeSettingPopupWindow.setContentView(contentView);
        }

        // The pending 10315 is removed before a new one is queued, so only one is pending and the
        // 3 s delay restarts on each opening.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);

        // 设置window的显示位置
        if (binding.clPlayerOperationBar.getVisibility() == View.GONE) {
            // The x offset centers the popup on the container, with integer division. For example,
            // a 1080 px container and a 580 px popup give 540 - 290 = 250.
            mPlayModeSettingPopupWindow.showAsDropDown(binding.flPlayerContainer,
                    binding.flPlayerContainer.getWidth() / 2 - (contentViewWidth / 2),
                    -contentViewHeight);
        } else {
            LogUtil.d("ReplayCloudFragment", "showPlayModeSetting contentViewHeight = " + ", h2 = " + contentViewHeight + ", w2 = " + contentViewWidth);
            // With the bar visible, the popup is lifted by the bar height as well, so it sits just
            // above the bar. The x offset still uses the container width, so it is centered only
            // when the bar shares the container's left edge.
            mPlayModeSettingPopupWindow.showAsDropDown(binding.clPlayerOperationBar,
                    binding.flPlayerContainer.getWidth() / 2 - (contentViewWidth / 2),
                    -(binding.clPlayerOperationBar.getHeight() + contentViewHeight));
        }
    }


    /**
     * 关闭播放模式设置的PopupWindow窗口
     */
    private void dismissPlayModeSetting() {
        if (mPlayModeSettingPopupWindow != null && mPlayModeSettingPopupWindow.isShowing()) {
            mPlayModeSettingPopupWindow.dismiss();
        }
    }


    /**
     * 快退
     */
    private void recFilePlayFallBack() {
        if (mIsReplaying) {
            // Recording is ended before seeking, and the minimum-duration check is skipped so the
            // stop always happens even for a very short clip.
            if (mIsRecording) {
                stopRecord(false);
            }
            int seekBarTime = getCurSeekBarPositionTime();
            // Steps back 10 and clamps at 0 so the seek never goes negative, e.g. 25 becomes 15
            // and 7 becomes 0.
            int fallBackTime = seekBarTime <= 10 ? 0 : seekBarTime - 10;
            LogUtil.i("ReplayCloudFragment", "recFilePlayFallBack seekBarTime = " + seekBarTime);
            setSeekTimePlay(mUCloudRecFileInfo.getDataBean().getId(), fallBackTime);
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_fall_back_tips), 0);
        }
    }


    /**
     * 开启关闭声音
     */
    private void voiceSwitch() {
        // Reads the field once so the null check and the calls below act on the same player.
        final HSMediaPlayer hsMediaPlayer = mHSMediaPlayer;
        if (hsMediaPlayer != null) {
            // Audio cannot be toggled while recording. A dialog is shown instead and the state is
            // left unchanged.
            if (mIsRecording) { // 录像中弹出提示
                showAlterRecordingDialog();
                return;
            }

            // enableAudio gets the target state first. mIsPlayVoice and the icon flip only when
            // the pause or play call reports success.
            hsMediaPlayer.enableAudio(!mIsPlayVoice);
            boolean isSuccess = false;
            if (mIsPlayVoice) {
                isSuccess = hsMediaPlayer.pauseAudio();
            } else {
                isSuccess = hsMediaPlayer.playAudio();
            }
            if (isSuccess) {
                mIsPlayVoice = !mIsPlayVoice;
                binding.ivVoiceSetting.setSelected(mIsPlayVoice);
            }
        }
    }


    /**
     * 截图
     */
    private void screenshot() {
        Bitmap screenshotBitmap0 = null; // 第一路截图结果
        Bitmap screenshotBitmap1 = null; // 第二路截图结果
        Bitmap screenshotBitmap2 = null; // 第三路截图结果
        Bitmap screenshotBitmap3 = null; // 第四路截图结果
        Bitmap finalScreenshotBitmap = null; // 抓拍结果
        List<String> pathList = new ArrayList<>();
        // Needs a player and an active replay. When the permission check fails, this method shows
        // nothing itself.
        if (mHSMediaPlayer != null && mIsReplaying) {
            if (mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
                try {
                    String directoryPicture = GlobalDefines.getImageFilePath();
                    if (directoryPicture != null) {
                        // Both screenshot buttons stay disabled during capture to block repeat
                        // taps. The finally block restores them to mIsViewEnable, not to true.
                        binding.tvScreenshot.setEnabled(false);
                        binding.ivScreenshotHorizontal.setEnabled(false);
                        int[] chnSave = null;
                        // Mode 1 captures two channels and merges them into screenshotBitmap0.
                        // Mode 3 does the same with three channels using mVideoSplicing.
                        if (mCameraMode == 1) {
                            screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                            screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                            screenshotBitmap0 = GlobalDefines.
                                    addBitmapHorizontalSplitLine(screenshotBitmap0, screenshotBitmap1);
                        } else if (mCameraMode == 3) {
                            screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                            screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                            screenshotBitmap2 = mHSMediaPlayer.screenShotDoubleChannel(2);
                            screenshotBitmap0 = GlobalDefines.addThreeCamBitmapHorizontalSplitLine(screenshotBitmap0,
                                    screenshotBitmap1, screenshotBitmap2, mVideoSplicing);
                        } else if (mCameraMode == 4) {
                            // For a non-spliced three-way layout each channel is kept as its own
                            // bitmap, and chnSave lists the channels in screen-position order.
                            if (!mIsDevSpliceDoubleChannel) {
                                // 三分屏（非拼接），按屏幕位置排序
                                List<Pair<Integer, Integer>> list = new ArrayList<>();
                                list.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(mVsPos, 0)));
                                list.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(mVsPos, 1)));
                                list.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(mVsPos, 2)));
                                // Sorts by screen position, so chnSave[0] is the channel shown
                                // first on screen.
                                list.sort((o1, o2) -> (o1.second - o2.second));
                                chnSave = new int[3];
                                for (int i = 0; i < list.size(); i++) {
                                    Pair<Integer, Integer> integerPair = list.get(i);
                                    int val = integerPair.first;
                                    // The capture uses the viewer window index for this channel,
                                    // which is not necessarily the channel number itself.
                                    int wndIndex = HSDisplayUtils.getViewerWnd(mVsPos, val);
                                    if (val >= 0 && val < 3) {
                                        Bitmap bitmap = mHSMediaPlayer.screenShotDoubleChannel(wndIndex);
                                        switch (val) {
                                            case 0:
                                                screenshotBitmap0 = bitmap;
                                                break;
                                            case 1:
                                                screenshotBitmap1 = bitmap;
                                                break;
                                            case 2:
                                                screenshotBitmap2 = bitmap;
                                                break;
                                        }
                                        chnSave[i] = val;
                                    }
                                }
                            } else {
                                // Spliced three-way layout. All three channels are merged into
                                // screenshotBitmap0 in the argument order 1, 2, 0.
                                screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                                screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                                screenshotBitmap2 = mHSMediaPlayer.screenShotDoubleChannel(2);
                                screenshotBitmap0 = GlobalDefines.addRealThreeCamBitmapVertical(screenshotBitmap1, screenshotBitmap2, screenshotBitmap0, mVideoSplicing, mVsPos);
                            }

                        }else if (mCameraMode == 5) {
                            // Four-way layout. Window i is captured and stored under the channel
                            // that getVsChn maps it to, so chnSave[i] is the channel shown in
                            // window i.
                            chnSave = new int[4];
                            for (int i = 0 ; i < 4; i++) {
                                int wndIndex = i;
                                int val = HSDisplayUtils.getVsChn(mVsPos,i);
                                if (val >= 0 && val< 4) {
                                    Bitmap bitmap = mHSMediaPlayer.screenShotDoubleChannel(wndIndex);
                                    switch (val) {
                                        case 0:
                                            screenshotBitmap0 = bitmap;
                                            break;
                                        case 1:
                                            screenshotBitmap1 = bitmap;
                                            break;
                                        case 2:
                                            screenshotBitmap2 = bitmap;
                                            break;
                                        case 3:
                                            screenshotBitmap3 = bitmap;
                                            break;
                                    }
                                    chnSave[i] = val;
                                }

                            }

                        } else {
                            screenshotBitmap0 = mHSMediaPlayer.screenShot();
                        }
                        // Outside mode 5, a spliced device already has every channel merged into
                        // screenshotBitmap0, so the others are freed early and only one file is
                        // written.
                        if (mCameraMode != 5 && mIsDevSpliceDoubleChannel) {
                            // 已拼接到第一路，回收其余通道
                            if (screenshotBitmap1 != null) {
                                screenshotBitmap1.recycle();
                                screenshotBitmap1 = null;
                            }
                            if (screenshotBitmap2 != null) {
                                screenshotBitmap2.recycle();
                                screenshotBitmap2 = null;
                            }
                            if (screenshotBitmap3 != null) {
                                screenshotBitmap3.recycle();
                                screenshotBitmap3 = null;
                            }
                        }
                        // Saving goes ahead only when the channel-0 bitmap exists. Otherwise the
                        // capture is reported as failed.
                        if (screenshotBitmap0 != null) {
                            File picdir = new File(directoryPicture);
                            if (!picdir.exists()) {
                                picdir.mkdirs();
                            }
                            String dateStr = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());

                            // Without chnSave the loop runs once and writes channel 0 only.
                            int length = chnSave == null ? 1 : chnSave.length;
                            int chn0 = -1;
                            for (int i = 0; i < length; i++) {
                                int chn = chnSave == null ? i : chnSave[i];
                                // Channels with no captured bitmap are skipped, so no empty file
                                // is created.
                                boolean hasBitmap = chn == 0 && screenshotBitmap0 != null
                                    || chn == 1 && screenshotBitmap1 != null
                                    || chn == 2 && screenshotBitmap2 != null
                                    || chn == 3 && screenshotBitmap3 != null;
                                if (!hasBitmap) {
                                    continue;
                                }
                                // 记录第一个有效通道，用于弹窗预览
                                if (chn0 == -1) {
                                    chn0 = chn;
                                }
                                String fileName = GlobalDefines.getScreenshotFileName(dateStr,
                                    mDeviceID,
                                    (isFourMode() || mCameraMode == 4 && !mIsDevSpliceDoubleChannel) ? chn : -1);

                                String filePath = picdir.getAbsolutePath() + File.separator + fileName;
                                File file = new File(filePath);
                                // The path is recorded before writing so the exception handler can
                                // clean up a partially written file.
                                pathList.add(file.getAbsolutePath());
                                FileOutputStream output = new FileOutputStream(file);
                                if (chn == 0) {
                                    screenshotBitmap0.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 1) {
                                    screenshotBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 2) {
                                    screenshotBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 3) {
                                    screenshotBitmap3.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                }
                                output.flush();
                                output.close();
                            }
                            String[] pathArray = new String[pathList.size()];
                            // The media store is updated once, with every file written in this
                            // capture.
                            GlobalDefines.updateMediaStore(mActivity, pathList.toArray(pathArray));

                            if (chn0 == 1) {
                                finalScreenshotBitmap = screenshotBitmap1;
                            } else if (chn0 == 2) {
                                finalScreenshotBitmap = screenshotBitmap2;
                            } else if (chn0 == 3) {
                                finalScreenshotBitmap = screenshotBitmap3;
                            } else {
                                finalScreenshotBitmap = screenshotBitmap0;
                            }

                            // The preview bitmap goes to the popup, so it must not be recycled
                            // below.
                            showScreenshotDialog(pathList, "", false, finalScreenshotBitmap);

                            // Every bitmap except the preview is recycled. An exception stops this
                            // loop, and any remaining bitmaps are left as they are.
                            for (int i = 0; i < 4; i++) {
                                if (i != chn0) {
                                    try {
                                        Bitmap bitmap = i == 0 ? screenshotBitmap0 : (i == 1 ? screenshotBitmap1 : (i == 2 ? screenshotBitmap2 : screenshotBitmap3));
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                            if (i == 0) {
                                                screenshotBitmap0 = null;
                                            }else if (i == 1) {
                                                screenshotBitmap1 = null;
                                            }  else if (i == 2) {
                                                screenshotBitmap2 = null;
                                            } else if (i == 3) {
                                                screenshotBitmap3 = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        } else {
                            mActivity.showToast(getString(R.string.str_screenshot_failed), 0);
                        }
                    } else {
                        mActivity.showToast(getString(R.string.str_no_sdcard), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("ReplayCloudFragment", "screenshot catch exception: " + e.toString());
                    mActivity.showToast(getString(R.string.str_screenshot_failed), 0);
                    handleSaveFileFailed(pathList);
                } finally {
                    binding.tvScreenshot.setEnabled(mIsViewEnable);
                    binding.ivScreenshotHorizontal.setEnabled(mIsViewEnable);
                }
            }
        } else {
            mActivity.showToast(getString(R.string.str_screenshot_limit), 0);
        }
    }

    /**
     * 显示截图弹窗
     *
     * @param pathList 截图路径
     * @param videoDuration 视频长度
     * @param isVideo 是否录像
     * @param screenshotBitmap 预览图片
     */
    private void showScreenshotDialog(List<String> pathList, String videoDuration, boolean isVideo, Bitmap screenshotBitmap) {
        // A null list returns at once. An empty list also shows nothing.
        if (pathList == null) {
            return;
        }
        if (!pathList.isEmpty()) {
            if (mScreenshotPopWindow == null) {
                // The popup is created on first use and then reused, so its listener is attached
                // only once.
                mScreenshotPopWindow = new ScreenshotPopWindow(mActivity, 2000L);
                mScreenshotPopWindow.setListener(new ScreenshotPopWindow.ClickListener() {
                    @Override
                    public void onClick(boolean isVideo, List<String> nameList, List<String> pathList) {
                        clickedScreenshotDialog(isVideo, nameList, pathList);
                    }
                });
            }
            View viewAnchor = binding.viewAnchor;
            if (isVideo) {
                // For video, the popup is marked as downloaded immediately because the files are
                // already local.
                mScreenshotPopWindow.showVideo(viewAnchor, pathList, videoDuration, null, false);
                mScreenshotPopWindow.downloadSucceed();
            } else {
                mScreenshotPopWindow.showPic(viewAnchor, pathList, false, screenshotBitmap);
            }
        }

    }

    /**
     * Before opening the album, any active download and then any active replay must be ended, each
     * with user confirmation. After a confirm the method re-enters to check the next condition.
     */
    private void clickedScreenshotDialog(boolean isVideo, List<String> nameList, List<String> pathList) {
        if (HttpDownloader.getInstance().isDownloading()) {
            // Cannot be dismissed by tapping outside, unlike the stop-playback dialog below.
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                .setCanCancelOutsize(false)
                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickConfirm() {
                        HttpDownloader.getInstance().cancelAll();
                        // Clears the pending list and resets the progress display after cancelling
                        // all downloads.
                        mRecDownloadList.clear();
                        updateRecFileDownloadProgress(0, null);
                        mStopDownloadBottomDialog.dismiss();
                        clickedScreenshotDialog(isVideo, nameList, pathList);
                    }
                });
            mStopDownloadBottomDialog.show();
        } else {
            if (mIsReplaying) {
                mStopPlayBottomDialog = new CommonBottomDialog(mActivity)
                    .setCanCancelOutsize(true)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickConfirm() {
                            stopReplay();
                            mStopPlayBottomDialog.dismiss();
                            clickedScreenshotDialog(isVideo, nameList, pathList);
                        }
                    });
                mStopPlayBottomDialog.show();
            } else {
                goToAlbum(isVideo, nameList, pathList);
            }
        }
    }

    /**
     * 点击录像按钮
     */
    private void clickRecording() {
        // Recording is allowed only while the player is playing and has rendered a frame.
        if (mHSMediaPlayer != null && mHSMediaPlayer.isPlaying() && (mHSMediaPlayer.isRender())) { // 播放中且已渲染
            if (mIsRecording) {
                stopRecord(true);
            } else {
                startRecord();
            }
        } else {
            mActivity.showToast(getString(R.string.str_record_limit), 0);
        }
    }

    /**
     * 开启录像
     */
    private void startRecord() {
        if (mHSMediaPlayer == null || mDeviceInfo == null) {
            LogUtil.e("ReplayCloudFragment", "startRecord: params is null, " + mHSMediaPlayer + ", " + mDeviceInfo);
            return;
        }
        if (mIsRecording) { // 已经录像
            return;
        }
        if (mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            List<String> pathList = null;
            List<Integer> chnList = null;
            try {

                String directoryVideo = GlobalDefines.getVideoFilePath();
                if (directoryVideo != null) {
                    File videodir = new File(directoryVideo);
                    if (!videodir.exists()) {
                        videodir.mkdirs();
                    }
                    String dateStr = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());
                    int vsPos = mVsPos;
                    // Four-way layout records one file per window whose channel is in 0..3.
                    // chnList and pathList stay index-aligned, with one path per channel.
                    if (isFourMode()) {
                        for (int i = 0; i < 4; i++) {
                            int val = HSDisplayUtils.getVsChn(vsPos, i);
                            if (val >= 0 && val < 4) {
                                String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID(), val);
                                String filePath = directoryVideo + File.separator + fileName;
                                if (chnList == null) {
                                    chnList = new ArrayList<>(4);
                                }
                                chnList.add(val);
                                if (pathList == null) {
                                    pathList = new ArrayList<>(4);
                                }
                                pathList.add(filePath);
                            }
                        }
                        // The path list is kept so stopRecord can register the files and show them
                        // afterwards.
                        mRecordingFilePathList = pathList;
                        mHSMediaPlayer.startRecord2(chnList, pathList, true);
                    } else {
                        // A non-spliced three-way layout records each channel to its own file,
                        // ordered by screen position like the screenshot.
                        if (isTrebleMode() && !mIsDevSpliceDoubleChannel) {
                            // 三分屏（非拼接），按屏幕位置排序
                            List<Pair<Integer, Integer>> list = new ArrayList<>();
                            list.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(vsPos, 0)));
                            list.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(vsPos, 1)));
                            list.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(vsPos, 2)));
                            list.sort((o1, o2) -> (o1.second - o2.second));
                            // 添加所有的单通道录像
                            for (int i = 0; i < 3; i++) {
                                Pair<Integer, Integer> integerPair = list.get(i);
                                Integer val = integerPair.first;
                                if (val >= 0 && val < 3) {
                                    String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID(), val);
                                    String filePath = directoryVideo + File.separator + fileName;
                                    if (chnList == null) {
                                        chnList = new ArrayList<>(3);
                                    }
                                    chnList.add(val);
                                    if (pathList == null) {
                                        pathList = new ArrayList<>(3);
                                    }
                                    pathList.add(filePath);
                                }
                            }
                            mRecordingFilePathList = pathList;
                            mHSMediaPlayer.startRecord2(chnList, pathList, true);
                        } else {
                            // 单路录像
                            String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID());
                            String filePath = directoryVideo + File.separator + fileName;
                            chnList = new ArrayList<>(1);
                            chnList.add(0);
                            pathList = new ArrayList<>(1);
                            pathList.add(filePath);
                            mRecordingFilePathList = pathList;
                            mHSMediaPlayer.startRecord2(chnList, pathList, true);
                        }
                    }
                    // Recording is flagged only after startRecord2 returns without throwing.
                    mIsRecording = true;
                    changeRecordingView(true);
                } else {
                    mActivity.showToast(getString(R.string.str_no_sdcard), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mActivity.showToast(getString(R.string.str_record_failed), 0);
                // Removes whatever files were planned before the failure. pathList may still be
                // null here.
                handleSaveFileFailed(pathList);
                mIsRecording = false;
                changeRecordingView(false);
            }
        }

    }

    /**
     * 停止录像
     *
     * @param isCheck 是否检查最短录像时长
     */
    private void stopRecord(boolean isCheck) {
        if (!mIsRecording) {
            return;
        }
        // With no player left, the recording state is reset without a stop call, and only
        // tvRecording is updated.
        if (mHSMediaPlayer == null) {
            mActivity.showToast(getString(R.string.str_record_failed), 0);
            mIsRecording = false;
            binding.tvRecording.setSelected(false);
            return;
        }
        // The threshold is 4 * 1000 = 4000 in mRecordDuration's units. A user stop below it shows
        // a toast and recording continues.
        long seconds = 4 * 1000;
        if (isCheck && mRecordDuration < seconds) { // 小于最小时间
            mActivity.showToast(getString(R.string.str_record_least_duration), 0);
            return;
        }
        try {
            mHSMediaPlayer.stopRecord(true);
            // The media store is updated only when files were planned.
            if (mRecordingFilePathList != null && !mRecordingFilePathList.isEmpty()) {
                String[] pathArray = new String[mRecordingFilePathList.size()];
                GlobalDefines.updateMediaStore(mActivity, mRecordingFilePathList.toArray(pathArray));
            }
            mIsRecording = false;
            changeRecordingView(false);

            // Shows the recorded files as a video preview. A null list is ignored by
            // showScreenshotDialog.
            showScreenshotDialog(mRecordingFilePathList, "", true, null);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.showToast(getString(R.string.str_record_failed), 0);
            mIsRecording = false;
            changeRecordingView(false);
        }
    }

    /**
     * 初始化录像图标
     */
    private void initRecordingView() {
        // Loads the animation file before listeners and repeat counts are set.
        updateRecordingPagFile();
        PAGImageView.PAGImageViewListener listener = new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationStart(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationEnd: ");
                // Each run plays once, so end and cancel reload the animation after 200 ms to keep
                // it cycling. The reload is skipped once the activity is finishing.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing())
                            return;
                        updateRecordingPagFile();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationCancel(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationCancel: ");
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing())
                            return;
                        updateRecordingPagFile();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationRepeat(PAGImageView view) {

            }

            @Override
            public void onAnimationUpdate(PAGImageView view) {

            }
        };
        // The same listener serves both the normal and full-screen recording views.
        binding.pagRecordingNor.addListener(listener);
        binding.pagRecordingFull.addListener(listener);
        // A repeat count of 1 makes each run end, which triggers the delayed reload above.
        binding.pagRecordingNor.setRepeatCount(1);
        binding.pagRecordingFull.setRepeatCount(1);

    }


    /**
     * Picks the PAG asset from the mIsRecording field, so the field must be set before calling.
     * The portrait view has dark and light variants, and the full-screen view has one asset per
     * state.
     */
    private void updateRecordingPagFile() {
        if (mIsRecording) {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_dark.pag"));
            } else {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_light.pag"));
            }
            binding.pagRecordingFull.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_full.pag"));

        } else {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_dark.pag"));
            } else {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_light.pag"));
            }

            binding.pagRecordingFull.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_full.pag"));

        }
    }

    private void changeRecordingView(boolean isRecording) {
        LogUtil.d("ReplayCloudFragment", "changeRecordingView: isRecording=" + isRecording);
        // The fragment's view may already be gone when the recording state changes.
        if (binding == null) return;
        // Only the animation view for the current orientation is played.
        if (mIsPortrait) {
            binding.pagRecordingNor.play();
        } else {
            binding.pagRecordingFull.play();
        }
        if (isRecording) {
            binding.tvRecording.setSelected(true);
            binding.tvRecordDuration.setText("00:00");
            binding.tvRecordDuration.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvRecordDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.anim_preview_recording, 0, 0, 0);
            binding.tvRecordDuration.setVisibility(View.VISIBLE);
            // Index 0 of the relative drawables is the start drawable set just above. Stopping
            // before starting makes the frame animation begin again from its first frame.
            AnimationDrawable drawable = (AnimationDrawable) binding.tvRecordDuration.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                drawable.stop();
                drawable.start();
            }
            // Recording is limited to 5 minutes, ticking once per second
            if (mRecordCountDownTimer == null) {
                mRecordCountDownTimer = new RecordCountDownTimer(this, 300000L, 1000L);
            } else {
                // When the timer is reused it is cancelled first, so a restart never leaves two
                // countdowns ticking on the same instance.
                mRecordCountDownTimer.cancel();
            }
            // The counter restarts from zero to match the "00:00" text set above.
            mRecordDuration = 0;
            mRecordCountDownTimer.start();

            // The screen name view is disabled while recording and enabled again when it stops.
            binding.screenNameView.setEnabled(false);
        } else {
            if (mRecordCountDownTimer != null) {
                mRecordCountDownTimer.cancel();
            }
            binding.tvRecording.setSelected(false);
            binding.tvRecordDuration.setText(R.string.preview_record_finish);
            binding.tvRecordDuration.setTextColor(getResources().getColor(R.color.color_invariant_FF27EB8C));
            binding.tvRecordDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // The 1.5 s hide re-reads binding and the mIsRecording field, not the parameter. A
            // view destroyed during the delay is left alone, and so is a recording restarted
            // within it.
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && !mIsRecording) {
                        binding.tvRecordDuration.setVisibility(View.GONE);
                    }
                }
            }, 1500L);
            binding.screenNameView.setEnabled(true);

        }
        // While recording, play, speed, fall-back and voice controls are disabled. The play
        // buttons and the speed row are dimmed to half alpha.
        binding.ivPlayCenter.setEnabled(!isRecording);
        binding.ivPlayCenter.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivPlay.setEnabled(!isRecording);
        binding.ivPlay.setAlpha(isRecording ? 0.5f : 1.0f);

        binding.ivPlaySpeed.setEnabled(!isRecording);

        binding.tvSpeed05.setEnabled(!isRecording);
        binding.tvSpeed1.setEnabled(!isRecording);
        binding.tvSpeed2.setEnabled(!isRecording);
        binding.tvSpeed4.setEnabled(!isRecording);
        binding.llSpeedCtrl.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivFallBack.setEnabled(!isRecording);
        binding.ivVoiceSetting.setEnabled(!isRecording);
    }


    private void showAlterRecordingDialog() {
        mActivity.showConfirmAndCancelDialog(
                false,
                true,
                true,
                null,
                getString(R.string.str_stop_record_content),
                true,
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only confirming stops the recording. Cancel and dismiss leave it
                        // running.
                        stopRecord(true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }
        );

    }

    private void goToAlbum(boolean isVideo, List<String> successFilePathList,
                           List<String> successFilePathAllList) {
        if (!isVideo) {
            // Builds one "DATA = ?" term per path, joined by OR. For example, two paths give
            // "_data = ? OR _data = ?" with those two paths as arguments. The placeholder count
            // must equal the argument array length.
            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Images.Media.DATA).append(" = ?"); // 使用完整路径
            }

            Cursor cursor = mActivity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.DATA, // 添加thumbPath对应的列
                            MediaStore.Images.Media.DISPLAY_NAME,
                    },
                    selection.toString(),
                    successFilePathAllList.toArray(new String[0]),
                    null
            );

            List<AlbumImageInfo> fileList = new ArrayList<>();
            if (cursor != null) {
                // With no matching rows, the list stays empty and no album screen opens.
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    int imagePathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

                    do {
                        int id = cursor.getInt(idColumn);
                        long date = cursor.getLong(dateColumn);
                        int width = cursor.getInt(widthColumn);
                        int height = cursor.getInt(heightColumn);
                        String imagePath = cursor.getString(imagePathColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        AlbumImageInfo albumImageInfo = new AlbumImageInfo();
                        albumImageInfo.setId(id);
                        albumImageInfo.setDate(date);
                        albumImageInfo.setWidth(width);
                        albumImageInfo.setHeight(height);
                        albumImageInfo.setDisplayName(displayName);
                        albumImageInfo.setThumbPath(imagePath);
                        albumImageInfo.setFilePath(imagePath);
                        albumImageInfo.setSelect(false);
                        albumImageInfo.setShowCheckBox(false);

                        fileList.add(albumImageInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // The image viewer opens at index 0, and only when at least one row was found.
            if (!fileList.isEmpty()) {
                AlbumViewImageActivity.actionStart(mActivity, 0, fileList);
            }
        } else {
            // With no device info, the videos are tagged with device id 0.
            int deviceId = mDeviceInfo != null ? mDeviceInfo.getnDevID() : 0;

            // The player is paused and released, and the flag is set, before the video album
            // opens. This happens even if the query later finds no rows.
            doInOnPause();
            mActivity.mIsGoToAlbumPlayVideo = true;
            removeGLFisheyeView();
            mActivity.releaseMultiPlayer();

            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Images.Media.DATA).append(" = ?"); // 使用_data字段匹配路径
            }

            Cursor cursor = mActivity.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME
                    },
                    selection.toString(),
                    successFilePathAllList.toArray(new String[0]),
                    null
            );

            List<AlbumVideoInfo> avList = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                    // A single retriever is created lazily, only when some row lacks a duration.
                    // It is reused for later rows and released once after the loop.
                    MediaMetadataRetriever retriever = null;

                    do {
                        int id = cursor.getInt(idColumn);
                        long date = cursor.getLong(dateColumn);
                        long duration = cursor.getLong(durationColumn);
                        String videoPath = cursor.getString(pathColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        // The media store may not know the duration yet; read it from the file
                        if (duration <= 0) {
                            if (retriever == null) {
                                retriever = new MediaMetadataRetriever();
                            }
                            try {
                                retriever.setDataSource(videoPath);
                                String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // A missing key gives null, and parsing null throws like any other
                                // failure, so such files get duration 0.
                                duration = Integer.parseInt(timeString);
                            } catch (Exception e) {
                                duration = 0;
                            }
                        }

                        AlbumVideoInfo albumVideoInfo = new AlbumVideoInfo();
                        albumVideoInfo.setFromAudio(false);
                        albumVideoInfo.setId(id);
                        albumVideoInfo.setDate(date);
                        albumVideoInfo.setFilePath(videoPath);
                        albumVideoInfo.setDisplayName(displayName);
                        albumVideoInfo.setDeviceID(String.valueOf(deviceId));
                        albumVideoInfo.setDuration(duration);
                        albumVideoInfo.setThumbPath(videoPath);
                        albumVideoInfo.setSelect(false);
                        albumVideoInfo.setShowCheckBox(false);

                        avList.add(albumVideoInfo);
                    } while (cursor.moveToNext());

                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                cursor.close();
            }

            if (!avList.isEmpty()) {
                // Keep the order of the given file paths
                List<AlbumVideoInfo> sortedList = new ArrayList<>();
                // Paths with no matching row are dropped, and only the first row matching a path
                // is kept. The cost is paths × rows comparisons.
                for (int i = 0; i < successFilePathAllList.size(); i++) {
                    for (int j = 0; j < avList.size(); j++) {
                        if (Objects.equals(avList.get(j).getFilePath(), successFilePathAllList.get(i))) {
                            sortedList.add(avList.get(j));
                            break;
                        }
                    }
                }

                if (!sortedList.isEmpty()) {
                    AlbumPlayVideoActivity.actionStart(
                            mActivity,
                            0,
                            sortedList.get(0).getDuration(),
                            sortedList
                    );
                }
            }
        }


    }

    /**
     * Deletes each listed file that still exists. A null list does nothing. The try sits inside
     * the loop, so one failing path does not stop the rest from being removed.
     */
    private void handleSaveFileFailed(List<String> successFilePathAllList) {
        if (successFilePathAllList != null) {
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                try {
                    File file = new File(successFilePathAllList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showDownloadingTips() {
        // Touching outside does not dismiss the tips. Only the dialog's buttons close it.
        mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                .setCanCancelOutsize(false)
                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                .setContentText(mActivity.getResources().getString(R.string.str_rec_file_cancel))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        // 取消所有正在进行的下载任务
                        HttpDownloader.getInstance().cancelAll();
                        mStopDownloadBottomDialog.dismiss();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        mStopDownloadBottomDialog.show();
    }


    private void cancelDownloadRecFile(UCloudRecFileInfo info) {
        LogUtil.d("ReplayCloudFragment", "cancelDownloadRecFile");
        // A null info returns before anything is logged with its id or sent to the downloader.
        if (info == null) {
            return;
        }
        int fileID = info.getDataBean().getId();
        int downloadStatus = info.getDownloadStatus();
        LogUtil.d("ReplayCloudFragment", "cancelDownloadRecFile fileID = " + fileID + ", downloadStatus = " + downloadStatus);
        // The downloader is told to cancel whatever the status is. The list entry and progress
        // view change only for a download in progress.
        HttpDownloader.getInstance().cancel(fileID);
        // -1: downloading, -4: cancelled
        if (downloadStatus == -1) {
            // Entries are matched by data-bean id. Only the first match is marked cancelled, and
            // its progress is reset to 0.
            for (UCloudRecFileInfo downloadRecFileInfo : mPeriodRecInfoList) {
                if (fileID == downloadRecFileInfo.getDataBean().getId()) {
                    downloadRecFileInfo.setDownloadStatus(-4);
                    downloadRecFileInfo.setDownloadProgress(0);
                    break;
                }
            }
            // The info passed here is the one given by the caller, not the list entry updated
            // above.
            updateRecFileDownloadProgress(2, info);
        }
    }

    private void downloadRecFile(UCloudRecFileInfo info) {
        // The permission check comes before the null check. Without permission the call returns
        // silently, whatever info is.
        if (!mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        if (info == null) {
            return;
        }
        // Whatever the start result is, it is handed on so the outcome is reported for this file.
        int startDownloadResult = startDownloadUCloudRec(info);
        dealWithDownloadRecFileResult(info, startDownloadResult);
    }

    /**
     * Return codes: -10 no network, -12 mini plan bound or selection dialog shown, -11 no download
     * host, -5 no video path, -3 all files already exist. Any other value is the result of
     * downloadUCloudRec.
     */
    private int startDownloadUCloudRec(UCloudRecFileInfo uCloudRecFileInfo) {
        LogUtil.d("WIFI_TAG", "120");
        int result = -12;
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            result = -10;
            return result;
        }
        // A bound mini plan blocks the download and returns the initial -12.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
            LogUtil.d("ReplayCloudFragment", "绑定了预录套餐， 不允许下载云录像");
            showToast(getString(R.string.free_service_not_support_download), Toast.LENGTH_SHORT);
            return result;
        }

        List<Integer> removeUCloudRecIdList = new ArrayList<>();
        String targetDownLoadHost = "";
        if (uCloudRecFileInfo.getSliceInfoList() != null) {
            //多段云录像不需要获取下载地址
        } else if (GlobalConfiguration.sIsAssignUCloudDownloadHost) {
            targetDownLoadHost = GlobalConfiguration.sAssignUCloudDownloadHost + "?param=";
        } else {
            targetDownLoadHost = GlobalDefines.getTargetDownLoadHost(uCloudRecFileInfo.getDataBean().getBucket_index());
            if (!TextUtils.isEmpty(targetDownLoadHost)) {
                targetDownLoadHost = "http://" + targetDownLoadHost + "/download.php?param=";
            }
            // Without a host for this bucket index, the record is marked failed and -11 is
            // returned. dealWithDownloadRecFileResult reacts to -11 by asking for the bucket's
            // host list again.
            if (TextUtils.isEmpty(targetDownLoadHost)) {
                refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
                removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
                refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
                removeUCloudRecIdList.clear();
                notifyAdapterInEventGroup();
                result = -11;
                return result;
            }
        }
        String filePath = GlobalDefines.getVideoFilePath();
        if (filePath == null) {
            mActivity.showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
            result = -5;
            return result;
        }
        File path = new File(filePath);
        // A failed mkdirs is only logged, and the download still goes ahead.
        if (!path.exists()) {
            //路径不存在则先创建一个目录
            if (!path.mkdirs()) {
                LogUtil.e("ReplayCloudFragment", "startDownloadUCloudRec: mkdirs fail, path=" + path);
            }
        }

        final int recMode = mVsPos;
        boolean isFourScreenSplice = isRealFourCam();
        boolean isRestoreSingleChn = isRealThreeCam() && !mIsDevSpliceDoubleChannel;
        List<String> defaultDownloadFileNames = new ArrayList<>();
        List<Integer> defaultDownloadVsChn = new ArrayList<>();
        final UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
        // A copy of the host for the dialog's listener; it stays empty for sliced records.
        String finalTargetDownLoadHost = targetDownLoadHost;
        if (isFourScreenSplice) {
            for (int i = 0; i < 4; i++) {
                int chn = HSDisplayUtils.getVsChn(recMode, i);
                if (chn < 0 || chn >= 4) {
                    continue;
                }
                // Every ".mp4" in the name gets the channel suffix. For example, device_id 123,
                // file_name a.mp4 and chn 2 give 123_a_chn2.mp4.
                defaultDownloadFileNames.add((dataBean.getDevice_id() + "_"
                        + dataBean.getFile_name()).replace(".mp4", "_chn" + chn + ".mp4"));
                defaultDownloadVsChn.add(chn);
            }
        } else if (isRestoreSingleChn) {
            // Each pair is (channel, screen position). Sorting by screen position lists the
            // channels in on-screen order, so file names and dialog entries follow the layout
            // rather than channel numbers.
            List<Pair<Integer, Integer>> posToScreenList = new ArrayList<>();
            posToScreenList.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(mVsPos, 0)));
            posToScreenList.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(mVsPos, 1)));
            posToScreenList.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(mVsPos, 2)));
            posToScreenList.sort((lhs, rhs) -> lhs.second - rhs.second);
            for (int i = 0; i < 3; i++) {
                int chn = posToScreenList.get(i).first;
                if (chn < 0 || chn >= 3) {
                    continue;
                }
                defaultDownloadFileNames.add((dataBean.getDevice_id() + "_"
                        + dataBean.getFile_name()).replace(".mp4", "_chn" + chn + ".mp4"));
                defaultDownloadVsChn.add(chn);
            }
        } else {
            // A single-channel record keeps the plain name with no channel suffix and uses channel
            // 0.
            defaultDownloadFileNames.add(dataBean.getDevice_id() + "_" + dataBean.getFile_name());
            defaultDownloadVsChn.add(0);
        }
        // existFileList matches defaultDownloadFileNames index by index and is handed to the
        // selection dialog.
        List<Boolean> existFileList = new ArrayList<>();
        int existCount = 0;
        for (int i = 0; i < defaultDownloadFileNames.size(); i++) {
            File downloadFile = new File(filePath, defaultDownloadFileNames.get(i));
            existFileList.add(downloadFile.exists());
            if (downloadFile.exists()) {
                existCount++;
            }
        }
        // If every expected file is already on disk, the record is marked finished (status 1,
        // progress 100) and nothing is downloaded. When the four-screen loop added no channel,
        // both counts are zero and this branch is taken too.
        if (existCount == defaultDownloadFileNames.size()) {
            mActivity.showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
            refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
            result = -3;
            return result;
        }

        // In the multi-screen cases this returns -12 as soon as the dialog is shown. The real
        // download result is produced later in onConfirm and passed to
        // dealWithDownloadRecFileResult there, so callers must not treat -12 as a failure.
        if (isFourScreenSplice || isRestoreSingleChn) {
            //若处于四画面拼接的云回放, 还原为多画面模式的云回放时
            //给用户下载选择弹框
            new SelectDownloadScreenDialog(mActivity, mDeviceID, mVsPos, existFileList,
                    defaultDownloadVsChn, new SelectDownloadScreenDialog.ConfirmListener() {
                @Override
                public void onConfirm(List<Integer> selectedVsChnList) {
                    LogUtil.d("ReplayCloudFragment", "onConfirm() called with: selectedVsChnList = [" + selectedVsChnList + "]");
                    List<String> selectedFileNameList = new ArrayList<>();
                    List<Integer> selectedVsChnListForDownload = new ArrayList<>();
                    // -1 means "all": every default file is added and the rest of the selection is
                    // ignored. Selected channels not in defaultDownloadVsChn are dropped.
                    for (int j = 0; j < selectedVsChnList.size(); j++) {
                        //当功能选择列表中包含-1，即表示“全部”被选择，则将默认列表中所有元素加入到选择下载列表中。
                        if (selectedVsChnList.get(j) == -1) {
                            selectedFileNameList.addAll(defaultDownloadFileNames);
                            selectedVsChnListForDownload.addAll(defaultDownloadVsChn);
                            break;
                        }
                        for (int k = 0; k < defaultDownloadVsChn.size(); k++) {
                            // Objects.equals compares the boxed Integer values; == on two Integer
                            // objects would compare identity and could miss channels outside the
                            // small-value cache.
                            if (Objects.equals(defaultDownloadVsChn.get(k), selectedVsChnList.get(j))) {
                                selectedFileNameList.add(defaultDownloadFileNames.get(k));
                                selectedVsChnListForDownload.add(defaultDownloadVsChn.get(k));
                                break;
                            }
                        }
                    }
                    int downloadResult = downloadUCloudRec(finalTargetDownLoadHost, uCloudRecFileInfo,
                            filePath, selectedFileNameList, selectedVsChnListForDownload);
                    dealWithDownloadRecFileResult(uCloudRecFileInfo, downloadResult);
                }
            }).show();
            result = -12;
        } else {
            result = downloadUCloudRec(finalTargetDownLoadHost, uCloudRecFileInfo,
                    filePath, defaultDownloadFileNames, defaultDownloadVsChn);
        }
        return result;
    }

    /**
     * Starts the download for the chosen files and updates the record's status from the immediate
     * return code. Later progress arrives through the callback.
     */
    private int downloadUCloudRec(String downLoadHost, UCloudRecFileInfo uCloudRecFileInfo,
                                  String filePath, List<String> finalDefaultDownloadFileNames,
                                  List<Integer> finalDefaultDownloadVsChn) {
        int result;
        List<Integer> removeUCloudRecIdList = new ArrayList<>();
        // If mVideoSplicing is positive it is passed as is. Otherwise double mode passes 1, treble
        // mode passes 9, and anything else passes 0.
        result = HttpDownloader.getInstance().downloadUCloudRecordFile2(mActivity,
                downLoadHost, uCloudRecFileInfo,
                mVideoSplicing > 0 ? mVideoSplicing : (isDoubleMode() ? 1 : (isTrebleMode() ? 9 : 0)),
                mVsPos, !mIsDevSpliceDoubleChannel,
                filePath, finalDefaultDownloadFileNames, finalDefaultDownloadVsChn, new IHttpDownloadCallback() {
                    @Override
                    public void onDownload(int state, int progress, String[] filePaths) {
                        LogUtil.i("ReplayCloudFragment", "onDownload state = " + state + " progress = " + progress);
                        // Callback states: 0 progress, 1 finished, -4 cancelled, 401 token
                        // expired, anything else failure.
                        switch (state) {
                            case 0:
                                refreshDownloadRecStatus(0, progress, uCloudRecFileInfo);
                                break;
                            case 1:
                                refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
                                if (filePaths != null) {
                                    // Metadata is written into the file only for single-file
                                    // records; records with a slice list are saved without it.
                                    if (uCloudRecFileInfo.getSliceInfoList() == null) {
                                        final UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
                                        for (int i = 0; i < filePaths.length; i++) {
                                            String filePath = filePaths[i];
                                            // Per-channel files are tagged as single screen (0,
                                            // 0). Only a double-channel splice device keeps
                                            // mVideoSplicing and mVsPos in the file.
                                            int mediaFileVideoSplicing = 0;//单画面
                                            int mediaFileVsPos = 0;
                                            if (mIsDevSpliceDoubleChannel) {//双目拼接结构
                                                mediaFileVideoSplicing = mVideoSplicing;
                                                mediaFileVsPos = mVsPos;
                                            }
                                            // A nonzero return is retried exactly once, and the
                                            // result of the retry is not checked.
                                            if (HSMediaLibrary.AddUserInfoToMP4File(filePath, dataBean.getCam_type(),
                                                    dataBean.getPano_center_x(), dataBean.getPano_center_y(),
                                                    dataBean.getPano_radius(), DatetimeUtils.dateToTimestamp(dataBean.getDate(), dataBean.getTime()),
                                                    dataBean.getRec_type(), mediaFileVideoSplicing, mediaFileVsPos) != 0) {//再操作一次
                                                HSMediaLibrary.AddUserInfoToMP4File(filePath, dataBean.getCam_type(),
                                                        dataBean.getPano_center_x(), dataBean.getPano_center_y(),
                                                        dataBean.getPano_radius(), DatetimeUtils.dateToTimestamp(dataBean.getDate(), dataBean.getTime()),
                                                        dataBean.getRec_type(), mediaFileVideoSplicing, mediaFileVsPos);
                                            }
                                        }
                                    }

                                    //插入手机相册
                                    GlobalDefines.updateMediaStore(mActivity, filePaths);
                                    List<String> filePathList = new ArrayList<>();
                                    Collections.addAll(filePathList, filePaths);
                                    showDownloadRecSuccessfulDialog(filePathList, uCloudRecFileInfo.getDownloadTitle());
                                }
                                break;
                            case -4:
                                LogUtil.d("ReplayCloudFragment", "取消下载回调");
                                refreshDownloadRecStatus(-4, 0, uCloudRecFileInfo);
                                updateRecFileDownloadProgress(2, uCloudRecFileInfo);
                                break;
                            case 401:
                                mActivity.handleToken401();
                                break;
                            default:
                                refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
                                refreshDownloadBtn();
                                // Only the failure toast is explicitly moved to the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.showToast(mActivity.getResources().getString(
                                                R.string.str_down_fail), Toast.LENGTH_SHORT);
                                    }
                                });
                        }
                    }
                });

        LogUtil.i("ReplayCloudFragment", "downloadResult = " + result);
        // 0 means the download started; the record is shown at progress 0 and removed from the
        // update list.
        if (result == 0) {
            refreshDownloadRecStatus(0, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == 1) {
            // For 1 the record gets status 3 and is removed from the update list like a started
            // download.
            refreshDownloadRecStatus(3, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == -3) {
            mActivity.showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
            refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == -5) {
            mActivity.showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
        } else if (result == -4) {
            mActivity.showToast(getString(R.string.str_record_downloading), Toast.LENGTH_SHORT);
        } else {
            refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        }
        removeUCloudRecIdList.clear();
        return result;
    }

    /**
     * Only 0 and 1 start progress tracking. -11 asks for the host list again, and all other codes
     * were already handled in downloadUCloudRec.
     */
    private void dealWithDownloadRecFileResult(UCloudRecFileInfo uCloudRecFileInfo, int result) {
        LogUtil.d("ReplayCloudFragment", "downloadRecFile result = " + result);
        if (result == 0 || result == 1) {
            cancelUpdateBeforeDownloadRec();
            updateRecFileDownloadProgress(1, uCloudRecFileInfo);
            startUpdateDownloadProgress();
            if (mIsPortrait && mIsTimeRulerMode) {
                showTimeRulerDownloadProgressLayout();
            }
            refreshDownloadBtn();
        } else if (result == -11) {
            //bucket index 找不到对应的下载地址，需要重新请求对应的host列表
            getTargetBucketIndexHostList(1, uCloudRecFileInfo.getDataBean(), uCloudRecFileInfo.getDataBean().getBucket_index(), 0, uCloudRecFileInfo.getPosition());
        }
    }

    /**
     * The stored position is only a hint, because the list may have changed since the download
     * started. The record at that position is used only if its id matches. Otherwise the whole
     * list is searched by id, and if nothing matches no record is updated.
     */
    private void refreshDownloadRecStatus(int downloadStatus, int downloadProgress, UCloudRecFileInfo uCloudRecFileInfo) {
        int downloadRecID = uCloudRecFileInfo.getDataBean().getId();
        int downloadRecPosition = uCloudRecFileInfo.getPosition();
        LogUtil.d("ReplayCloudFragment", "refreshDownloadRecStatus status = " + downloadStatus +
                "\nprogress = " + downloadProgress + "\ndownloadRecID = " + downloadRecID + "\n"
                + "downloadRecPosition = " + downloadRecPosition);
        if (downloadRecPosition >= 0 && downloadRecPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo cloudRecFileInfo = mPeriodRecInfoList.get(downloadRecPosition);
            if (cloudRecFileInfo != null && cloudRecFileInfo.getDataBean().getId() == downloadRecID) {
                cloudRecFileInfo.setDownloadStatus(downloadStatus);
                cloudRecFileInfo.setDownloadProgress(downloadProgress);
                return;
            }
        }
        for (UCloudRecFileInfo cloudRecFileInfo:mPeriodRecInfoList) {
            int curID=cloudRecFileInfo.getDataBean().getId();
            LogUtil.d("ReplayCloudFragment", "原position找不到对应的文件进行刷新 进行遍历查找 recID = " + curID);
            if (curID == downloadRecID) {
                cloudRecFileInfo.setDownloadStatus(downloadStatus);
                cloudRecFileInfo.setDownloadProgress(downloadProgress);
                return;
            }
        }
    }

    private void shareRecFile() {
        // Nothing is shared when mRecListPosition is outside the list.
        if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo uCloudRecFileInfo = mPeriodRecInfoList.get(mRecListPosition);
            getUCloudRecFileShareLink(uCloudRecFileInfo, null);
        }
    }

    private void getUCloudRecFileShareLink(UCloudRecFileInfo uCloudRecFileInfo, UCloudRecFileShareDialog.OnOperation onOperation) {
        int isFluid = SPUtil.getLastCloudReplayMode(mActivity, mDeviceID);
        // Both loading-dialog variants cancel the share-link request when they are dismissed.
        if (isFluid == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetUcloudRecShareLink();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetUcloudRecShareLink();
                }
            });
        }
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(uCloudRecFileInfo.getDataBean().getDevice_id());
        // The device name stays empty when the device is not in the local database.
        String deviceName = "";
        if (deviceInfo != null) {
            deviceName = deviceInfo.getStrName();
        }
        LogUtil.i("ReplayCloudFragment", "getUCloudRecFileShareLink deviceName = " + deviceName);
        String finalDeviceName = deviceName;
        OkHttpUtil.getUcloudRecShareLink(mActivity, uCloudRecFileInfo.getDataBean().getDate(),
                uCloudRecFileInfo.getDataBean().getDevice_id(),
                uCloudRecFileInfo.getDataBean().getTime(), uCloudRecFileInfo.getDataBean().getRec_time_length(),
                uCloudRecFileInfo.getDataBean().getBucket_index(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ReplayCloudFragment", "getUCloudRecFileShareLink onFailure exception: " + e.toString());
                if (call.isCanceled()) {
                    return;
                }
                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    // The body is read once here; response.body().string() consumes it.
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // Cancellation is checked again after the body has been read, because the call
                    // can be cancelled while the body is being read. A cancelled call never
                    // reports a failure.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                        return;
                    }
                    LogUtil.d("ReplayCloudFragment", "getUCloudRecFileShareLink onResponse responseData: " + responseData);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseData);
                        int result = jsonObject.getInt("result");
                        int error_code = jsonObject.getInt("error_code");
                        // Only result 0 together with error_code 0 counts as success. Any other
                        // pair forwards error_code, and a missing key throws JSONException, which
                        // reports -1.
                        if (result == 0 && error_code == 0) {
                            // The dialog work is posted to mBaseFragmentHandler instead of running
                            // in the HTTP callback.
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.dismissLoadingDialog();
                                    mActivity.showUCloudRecFileShareDialog(jsonObject.optString("link"), finalDeviceName,
                                            uCloudRecFileInfo.getDataBean().getImage_link(), jsonObject.optString("mini_program_link"), jsonObject.optInt("mini_program_switch"), onOperation);
                                }
                            });
                        } else {
                            sendFailureMsg(error_code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "getUCloudRecFileShareLink onResponse exception: " + e.toString());
                        sendFailureMsg(-1);
                    }

                } else {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }
            }

            // Every share-link failure ends here: -1 for transport errors and empty, unsuccessful
            // or unparsable responses, otherwise the server's error_code.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10316, 10001, errorCode);
            }
        });
    }

    /**
     * 多选云录，选择选中物品
     *
     * @param z    true为选择当前item，false为取消选择
     * @param info 当前item对应的录像item
     */
    private synchronized void recFileSelection(boolean z, UCloudRecFileInfo info) {
        // Selection is synchronized and matches files by data-bean id, not object identity.
        // Selecting an already-selected id adds nothing, and deselecting an unselected id does
        // nothing.
        if (null == info) {
            return;
        }
        LogUtil.i("ReplayCloudFragment", "recFileSelection info: " + info.toString() + ", fileId: " + info.getDataBean().getId());
        if (z) {
            //添加到删除列表，如果当前列表没有此项，则添加，有则不处理
            if (mSelectedRecFileList.size() == 0) {
                mSelectedRecFileList.add(info);
            } else {
                boolean isExit = false;
                for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
                    if (recFileInfo.getDataBean().getId() == info.getDataBean().getId()) {
                        isExit = true;
                        break;
                    }
                }
                LogUtil.i("ReplayCloudFragment", "recFileSelection isExit = " + isExit);
                if (!isExit) {
                    mSelectedRecFileList.add(info);
                }
            }
        } else {
            //从删除列表移除，如果当前列表没有此项，则不处理，有则移除
            if (mSelectedRecFileList.size() > 0) {
                for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
                    if (recFileInfo.getDataBean().getId() == info.getDataBean().getId()) {
                        // Removing inside the for-each is allowed only because the loop breaks at
                        // once; without the break the next iteration would throw
                        // ConcurrentModificationException.
                        mSelectedRecFileList.remove(recFileInfo);
                        break;
                    }
                }
            }
        }
        LogUtil.i("ReplayCloudFragment", "addSelectedItem size = " + mSelectedRecFileList.size());
    }

    /**
     * 显示删除录像弹框
     */
    private void showDeleteRecFileDialog() {
        // Nothing is shown for a null or empty selection, so both delete paths always run with at
        // least one file.
        if (null != mSelectedRecFileList && mSelectedRecFileList.size() > 0) {
            mDeleteRecFileBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(mIsTimeRulerMode ? R.string.replay_delete_rec_file_tips_content_time_ruler : R.string.delete_rec_file_tips_content))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mDeleteRecFileBottomDialog.dismiss();
                            // An S3-backed device deletes through the S3 service. Every other
                            // device uses the UCloud delete request.
                            if (mDeviceS3Info != null) {
                                deleteS3RecFile();
                            } else {
                                deleteRecFile();
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            mDeleteRecFileBottomDialog.show();
        }
    }

    /**
     * 云录删除录像
     */
    private void deleteRecFile() {
        LogUtil.d("WIFI_TAG", "121");
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), 0);
            return;
        }
        // Any running replay is stopped before the delete request is sent.
        if (mIsReplaying) {
            stopReplay();
        }
        // Mode 0 shows the animated loading asset. Either dialog's cancel aborts the pending
        // UCloud delete call.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        }
        UCloudRecDelete deleteRecInfo = new UCloudRecDelete();
        deleteRecInfo.setDeviceId(mDeviceID);
        deleteRecInfo.setMode(10);
        deleteRecInfo.setHost(mGetRecFileHost);
        JSONArray videoIds = new JSONArray();
        // The selection list holds each id once, so each file is sent once in videoIds.
        for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
            videoIds.put(recFileInfo.getDataBean().getId());
        }
        deleteRecInfo.setVideoIds(videoIds);
        LogUtil.i("ReplayCloudFragment", "deleteRecFile deleteRecInfo: " + deleteRecInfo.toString());
        OkHttpUtil.deleteUCloudFile(deleteRecInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ReplayCloudFragment", "deleteUCloudFile onFailure exception: " + e.toString());
                // A call cancelled from the loading dialog also ends here, and it is not reported
                // as a failed delete.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse " + response.code());
                if (response.isSuccessful()) {
                    // The body is read once into responseData, which serves both the log and the
                    // JSON parse.
                    String responseData = response.body() != null ? response.body().string() : null;
                    LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse responseData: " + responseData);
                    try {
                        JSONObject uCloudInfoJsonObject = new JSONObject(responseData);
                        int result = uCloudInfoJsonObject.optInt("result");
                        // Only result 1000 counts as a successful delete. Any other value,
                        // including a missing "result" that optInt reads as 0, is forwarded as the
                        // failure code.
                        if (result == 1000) {
                            // The cloud storage list is flagged for refresh only when the activity
                            // shows the cloud replay function alone. Thumbnails and recent
                            // recordings are flagged on every successful delete.
                            if (mActivity.mIsOnlyShowCloudReplayFunction) {
                                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                            }
                            GlobalDefines.sIsNeedRefreshUCloudThumbnail = true;
                            mActivity.mIsRefreshRecentRecordingImmediately = true;
                            sendMsg(10314, 10000, result);
                        } else {
                            sendFailureMsg(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "deleteUCloudFile onResponse exception: " + e.toString());
                        sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse !response.isSuccessful()");
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int result) {
                sendMsg(10314, 10001, result);
            }
        });
    }

    /**
     * S3云录删除录像
     */
    private void deleteS3RecFile() {
        LogUtil.d("WIFI_TAG", "121-2");
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), 0);
            return;
        }
        if (mIsReplaying) {
            stopReplay();
        }
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        }
        List<S3RecDeleteReqParams.RecInfo> recInfoList = new ArrayList<>();
        for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
            S3RecDeleteReqParams.RecInfo recInfo = new S3RecDeleteReqParams.RecInfo();
            recInfo.setBucketId(recFileInfo.getBucketConfig().getBucketId());
            recInfo.setFilePath(recFileInfo.getM3u8Key());
            // A file's delete range runs from its first slice's start time to its last slice's end
            // time, so every selected S3 file needs at least one slice or this throws
            // IndexOutOfBoundsException.
            recInfo.setStartTimestamp(recFileInfo.getSliceInfoList().get(0).getStart_time());
            recInfo.setEndTimestamp(recFileInfo.getSliceInfoList().get(recFileInfo.getSliceInfoList().size() - 1).getEnd_time());
            recInfoList.add(recInfo);
        }
        S3RecDeleteReqParams s3RecDeleteReqParams = new S3RecDeleteReqParams();
        s3RecDeleteReqParams.setUserId(GlobalDefines.sLoginUserId);
        s3RecDeleteReqParams.setUserToken(GlobalDefines.sAccessToken);
        s3RecDeleteReqParams.setDid(mDeviceID);
        s3RecDeleteReqParams.setRecInfoList(recInfoList);
        OkHttpUtil.deleteS3Rec(s3RecDeleteReqParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // A cancelled call is dropped before the body is read.
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    response.close();
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                // The body can be consumed only once, so it is read into strBody and reused for
                // the log and the parse.
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    doOnFail(call, -1);
                    return;
                }

                DeleteS3RecJsonParse jsonParse = null;
                try {
                    // A malformed body is swallowed and leaves jsonParse null. Syntax errors and a
                    // JSON null body both end as the same -1 failure.
                    jsonParse = new Gson().fromJson(strBody, DeleteS3RecJsonParse.class);
                } catch (JsonSyntaxException e) {
                }
                if (jsonParse == null) {
                    doOnFail(call, -1);
                    return;
                }
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse: jsonParse=" + jsonParse);
                // The S3 service reports success as 200, not 1000, and the success message always
                // carries 200.
                if (jsonParse.getResult() == 200) {
                    if (mActivity.mIsOnlyShowCloudReplayFunction) {
                        GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                    }
                    GlobalDefines.sIsNeedRefreshUCloudThumbnail = true;
                    mActivity.mIsRefreshRecentRecordingImmediately = true;
                    sendMsg(10314, 10000, 200);
                } else {
                    doOnFail(call, jsonParse.getResult());
                }
            }

            // Every failure path goes through here, so a cancelled call never produces a failure
            // message.
            private void doOnFail(Call call, int errorCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                sendMsg(10314, 10001, errorCode);
            }
        });
    }

    private void getDeviceInfo() {
        // The live login handle is used only when its result is 0x100. Otherwise the device stored
        // in the database under the same ID is used.
        if (null != mLoginHandle && mLoginHandle.getnResult() == 0x100) {
            mCamType = mLoginHandle.getCamType();
            mVideoSplicing = mLoginHandle.getVideoSplicing();
            // vsPos falls back to 0 when the device or its ability is missing.
            mVsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setNewDeviceType(mLoginHandle.getNewDeviceType());
                mReplayCloudAdapter.setPlatformType(mLoginHandle.getPlatformType());
                mReplayCloudAdapter.setVsPos(mVsPos);
            }
            // Any nonzero camera type marks the device as panoramic.
            mIsPanoDevice = mCamType != 0;
            if (GlobalDefines.isDoubleChannelDevice(mLoginHandle.getNewDeviceType())) {
                // A double-channel device gets mode 3 when it has three cameras and mode 1
                // otherwise.
                if (isThreeCam()) {
                    mCameraMode = 3;
                } else {
                    mCameraMode = 1;
                }
            } else if (GlobalDefines.isTripleChannelDevice(mLoginHandle.getNewDeviceType())) {
                mCameraMode = 4;
            } else {
                // When the ability exists but is neither triple-channel nor four-channel without
                // splicing, mCameraMode keeps whatever value it already had; it is reset to 0 only
                // when the ability is missing.
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    if (mDeviceInfo.getDevAbility().isTripleChannelDevice()) {
                        mCameraMode = 4;
                    } else if (mDeviceInfo.getDevAbility().isFourChannelDevice() && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                        mCameraMode = 5;
                    }
                } else {
                    mCameraMode = 0;
                }
            }
            mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(mLoginHandle.getNewDeviceType(), mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null);
            LogUtil.d("ReplayCloudFragment", "getDeviceInfo deviceID = " + mLoginHandle.getnDeviceID()
                    + "\n" + "isPanoDevice = " + mIsPanoDevice
                    + "\n" + "mCameraMode = " + mCameraMode
                    + "\n" + "isDevSpliceDoubleChannel = " + mIsDevSpliceDoubleChannel
                    + "\n" + "mDeviceID = " + mDeviceID
                    + "\n" + "mVideoSplicing = " + mVideoSplicing);
        } else {
            if (mDeviceInfo != null && mDeviceInfo.getnDevID() != 0) {
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceInfo.getnDevID());
                if (deviceInfo != null) {
                    // The adapter keeps its old device type unless the stored model is positive.
                    if (mReplayCloudAdapter != null && deviceInfo.getDeviceModel() > 0) {
                        mReplayCloudAdapter.setNewDeviceType(deviceInfo.getDeviceModel());
                        mReplayCloudAdapter.setPlatformType(deviceInfo.getPlatformType());
                        mReplayCloudAdapter.setVsPos(deviceInfo.getDevAbility() != null ? deviceInfo.getDevAbility().getVsPos() : 0);
                    }
                    // Unlike the login branch, a double-channel model here always gives mode 1,
                    // with no three-camera check.
                    if (GlobalDefines.isDoubleChannelDevice(deviceInfo.getDeviceModel())) {
                        mCameraMode = 1;
                    } else if (GlobalDefines.isTripleChannelDevice(deviceInfo.getDeviceModel())) {
                        mCameraMode = 4;
                    } else {
                        if (deviceInfo.getDevAbility() != null) {
                            if (deviceInfo.getDevAbility().isTripleChannelDevice()) {
                                mCameraMode = 4;
                            } else if (deviceInfo.getDevAbility().isFourChannelDevice() && deviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                                mCameraMode = 5;
                            }
                        } else {
                            mCameraMode = 0;
                        }
                    }
                    // Passing 0 as the device type leaves the result to the stored ability alone.
                    mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(0, deviceInfo.getDevAbility());
                    if (deviceInfo.getDevAbility() != null) {
                        mVsPos = deviceInfo.getDevAbility().getVsPos();
                        // In the database fallback, splicing comes from the stored ability, not
                        // from a login handle.
                        mVideoSplicing = LoginHelper.coverVideoSplicing(deviceInfo.getDevAbility());
                    }
                }
            }
        }
    }

    /**
     * Restores per-device defaults before a device's cloud data is loaded again. The retry
     * counters restart at 2, so each status query gets two refreshes per device.
     */
    private void resetData() {
        updatePlaySpeedUI();
        // The recording control is enabled only while the player progress bar is visible.
        binding.tvRecording.setEnabled(binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE);
        mIsNeedChangeToEventGroup = true;
        mIsLockFileSelected = false;
        mAiStatus = -1;
        mNormalPlanStatus = -100;
        mMiniPlanStatus = -100;
        mAiObject = null;
        mAiStatusRetryCount = 2;
        mCloudServiceStatusRetryCount = 2;
        mAiTagRecListPosition = 0;
        lSelectedAiTagTimestamp = 0L;
        mAiFilterTag = 0;
        // The old calendar dialog is dropped so the next step builds a new one dated today.
        if (mCalendarWithPeriodDialog != null) {
            mCalendarWithPeriodDialog = null;
        }
        initCalendarWithPeriodDialog(new Date());
        // A zero refresh time marks the record data as never loaded.
        lLastRefreshRecDataTime = 0L;
        setCurrentRePlayInfo(0, null);
        showCloudReplayView();
        mDevice4GDataBean = null;
        changeDeviceStatusView(-1, false);
        mIsInitPlayMode = false;
    }

    /**
     * The pending action and its item info are cleared together so no stale info outlives its
     * action.
     */
    private void resetActionData() {
        mAction = 0;
        mActionInfo = null;
    }

    /**
     * Clears the list and time ruler, then redraws the adapter.
     */
    private void resetRecList() {
        initList();
        initRecTimeRulersView();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 05");
        notifyAdapter();
    }

    /**
     * mDeviceInfo must be non-null here. The device ID is set before any layout is initialised.
     */
    private void showCloudReplayView() {
        setDeviceID(mDeviceInfo.getnDevID());
        initPlayerLayout();
        initPlayModeLayout();
        initTimeRulerDownloadLayout();
        initCloudRecordView();
        initPlaySpeedView();
    }

    /**
     * A null date is ignored, and all selection state stays unchanged.
     */
    private void setSearchRecFileDate(Date date, int start, int end) {
        if ((date != null)) {

            mDate = date;
            long mRecDate = mDate.getTime();
            long currentTime = System.currentTimeMillis();
            mCurrentSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", mRecDate);
            mStartPeriod = start;
            mEndPeriod = end;
            String todayDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", currentTime);
            LogUtil.d("ReplayCloudFragment", "setSearchRecFileDate mCurrentSelectedDate: " + mCurrentSelectedDate
                    + "\ntodayDate: " + todayDate + "\nmStartPeriod = " + mStartPeriod + "\nmEndPeriod = " + mEndPeriod);

            // "Today" is decided by comparing yyyy-MM-dd strings in the same zone as the formatted
            // selection.
            if (mCurrentSelectedDate.equals(todayDate)) {  // 是否搜索当天录像
                mIsSearchTodayRec = true;
                binding.ivNextDayRec.setEnabled(false);
                binding.tvCurrentSelectedDate.setText(mActivity.getResources().getString(R.string.replay_today_rec));
            } else {
                mIsSearchTodayRec = false;
                // The next-day button is enabled only when the selected timestamp lies before now.
                binding.ivNextDayRec.setEnabled(!(mRecDate >= currentTime));

                String dateStr = DatetimeUtils.timestampToDateZone("MM-dd", mDate.getTime());
                binding.tvCurrentSelectedDate.setText(dateStr);
                // The refresh countdown is cancelled only for past days. Today's search leaves it
                // running.
                cancelRefreshCountDownTimer();
            }
        }
    }

    private void getLatestRecFile(boolean isPlayNow) {
        LogUtil.d("ReplayCloudFragment_AiTag", "getLatestRecFile isPlayNow = " + isPlayNow
                + ", mMiniPlanStatus = " + mMiniPlanStatus);
        int position = 0;
        boolean isBindMiniPlan = false;
        if (!mPeriodRecInfoList.isEmpty()) {
            showWithRecFileLayout();
            // Action data is reset after use, so each action applies to one load only. Action 2
            // plays the last file at 4x. Actions 4 and 10 play the record from mActionInfo at 1x.
            switch (mAction) {
                case 2:
                    mPlaySpeed = 4f;
                    updatePlaySpeedUI();
                    position = mPeriodRecInfoList.size() - 1;
                    resetActionData();
                    break;
                case 4:
                case 10:
                    if (mActionInfo != null) {
                        mPlaySpeed = 1f;
                        updatePlaySpeedUI();
                        position = getRecFilePositionByID(mActionInfo.getId());
                        // 绑定Mini计划
                        isBindMiniPlan = GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && position > 2;
                    }
                    resetActionData();
                    break;
            }
            // Prevent out-of-bounds exception in position
            if (position >= mPeriodRecInfoList.size() || position < 0) {
                position = 0;
            }

            // Every record is reset before exactly one is given a non-zero status below.
            for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置为正常
            }

            UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(position);
            if (recFileInfo != null) {
                // && binds tighter than ||, so the lock applies when the action lookup already
                // asked for it, or when a Mini plan is bound and the record's own getPosition()
                // exceeds 2. The list index is not what is tested here.
                if (isBindMiniPlan || GlobalDefines.isBindMiniPlan(mMiniPlanStatus)
                        && recFileInfo.getPosition() > 2) {
                    setCurrentReplayLockInfo(position, 4, recFileInfo);
                    switchToEventGroupMode();
                    binding.tvUnlockTips.setText(mIsTimeRulerMode ? R.string.str_unlock_the_official_plan_tips1 :
                            R.string.str_unlock_the_official_plan_tips3);
                    binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                } else {
                    // The record starts at once only when it was requested and replay is not
                    // restricted on 4G. Otherwise it is shown paused with status 2.
                    if (isPlayNow && !isReplayRestrict4G()) {  // 立即播放
                        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        LogUtil.d("ReplayCloudFragment", "startReplay 04");
                        startReplay(position, recFileInfo, 0);
                    } else {
                        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                        recFileInfo.setPlayStatus(2);  // 显示暂停状态
                        setCurrentRePlayInfo(position, recFileInfo);
                    }
                }
            }

            if (mIsEditMode) {  // 编辑状态
                editMode();
            }
        } else {
            LogUtil.e("ReplayCloudFragment", "getLatestRecFile no rec file");
            // An empty list still reaches the view refresh below, so the rulers and adapters
            // reflect the empty state.
            showNoRecFileLayout(-2);
        }

        refreshTimerRulerAndEventGroupView();
    }

    /*
     * 刷新回放数据
     * @param action 操作状态
     */
    private void refreshRecData(int action) {
        LogUtil.d("ReplayCloudFragment", "refreshRecData");
        // A null or empty list shows the no-record layout.
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            showWithRecFileLayout();
            // With no prior selection, the first record is selected in the paused state.
            if (mUCloudRecFileInfo == null) {
                // 默认选中第一个录像
                for (UCloudRecFileInfo recFileInfo : mPeriodRecInfoList) {
                    recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置为正常
                }

                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                recFileInfo.setPlayStatus(2);
                int position = 0;
                setCurrentRePlayInfo(position, recFileInfo);
            } else {
                boolean isExist = false;
                int recID = mUCloudRecFileInfo.getDataBean().getId();
                int playStatus = mUCloudRecFileInfo.getPlayStatus();
                int position = mRecListPosition;

                // This keeps the current selection by record id and carries its play status over
                // to the refreshed list. The fallback position from mRecListPosition is only used
                // when isExist is true.
                for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                    UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(i);
                    if (recFileInfo != null) {
                        if (recID == recFileInfo.getDataBean().getId()) {
                            position = i;
                            isExist = true;
                            recFileInfo.setPlayStatus(playStatus);
                        } else {
                            recFileInfo.setPlayStatus(0);  // 所有录像文件播放状态重置
                        }
                    }
                }

                // Status 20 keeps the AI tag list's play status in step with the period list by
                // record id.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                        if (recID == aiTagInfo.getRecID()) {
                            aiTagInfo.setPlayStatus(playStatus);
                        } else {
                            aiTagInfo.setPlayStatus(0);  // 所有录像文件播放状态重置
                        }
                    }
                }

                if (isExist) {  // 当前录像仍在列表中
                    // Action 4 keeps the selection locked, with status 4, instead of making it a
                    // normal selection.
                    if (action == 4) {
                        setCurrentReplayLockInfo(position, 4, mPeriodRecInfoList.get(position));
                    } else {
                        setCurrentRePlayInfo(position, mPeriodRecInfoList.get(position));
                    }
                } else {
                    if (action == 3) {
                        long startTime = mUCloudRecFileInfo.getStartTime();
                        UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                        if (recFileInfo.getStartTime() > startTime) {
                            // When the previous record is gone, this scans from the end for the
                            // last entry that starts later than it. For start times 300, 200 and
                            // 100 and a lost record at 150, index 1 (200) is selected.
                            for (int i = mPeriodRecInfoList.size() - 1; i >= 0; i--) {
                                recFileInfo = mPeriodRecInfoList.get(i);
                                if (recFileInfo != null) {
                                    if (recFileInfo.getStartTime() > startTime) {
                                        recFileInfo.setPlayStatus(2);
                                        setCurrentRePlayInfo(i, recFileInfo);
                                        break;
                                    }
                                }
                            }
                        } else {
                            recFileInfo.setPlayStatus(2);
                            setCurrentRePlayInfo(0, recFileInfo);
                        }
                    } else {
                        // 选中第一个录像文件
                        UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(0);
                        recFileInfo.setPlayStatus(2);
                        setCurrentRePlayInfo(0, recFileInfo);
                    }
                }
            }

            if (action == 3) {
                if (mIsEditMode) {  // 编辑状态
                    editMode();
                }
            }
        } else {
            showNoRecFileLayout(-2);
        }

        refreshTimerRulerAndEventGroupView();
    }

    /**
     * 刷新事件列表和事件轴
     */
    private void refreshTimerRulerAndEventGroupView() {
        LogUtil.i("ReplayCloudFragment", "refreshTimerRulerAndEventGroupView notify");
        initRecTimeRulersView();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 06");
        notifyAdapter();
    }

    /**
     * This returns 0 both when the id is missing or the list is null and when the match is at
     * index 0. Callers cannot tell these cases apart.
     */
    private int getRecFilePositionByID(int recID) {
        int position = 0;
        if (mPeriodRecInfoList != null) {
            for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(i);
                if (recFileInfo != null && recFileInfo.getDataBean().getId() == recID) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    private void notifyAdapter() {
        if (mReplayCloudAdapter != null) {
            LogUtil.d("ReplayCloudFragment", "notifyAdapter");
            // Notifying is enabled before each full refresh. The AI tag adapter is only refreshed
            // when the AI alert service is supported.
            mReplayCloudAdapter.setNotifyEnable(true);
            mReplayCloudAdapter.notifyDataSetChanged();
        }
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            if (mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }
        }
    }

    private void notifyAdapterInEventGroup() {
        if (!mIsTimeRulerMode && mReplayCloudAdapter != null) {
            LogUtil.d("ReplayCloudFragment", "notifyAdapterInEventGroup");
            mReplayCloudAdapter.setNotifyEnable(true);
            // The download-status-only flag is on for this one notify call and is cleared right
            // after.
            mReplayCloudAdapter.setOnlyRefreshDownloadStatus(true);
            mReplayCloudAdapter.notifyDataSetChanged();
            mReplayCloudAdapter.setOnlyRefreshDownloadStatus(false);
        }
    }

    private void resetSeekbarProgress() {
        mCurrentReplayPositionTime = 0;
        binding.seekbarPlayer.setProgress(mCurrentReplayPositionTime);
        String startTime = "00:00";
        binding.tvSeekbarStartTime.setText(startTime);
    }

    private void setCurrentRePlayInfo(int position, UCloudRecFileInfo recFileInfo) {
        // Changing the selection resets the axis save time and stops any recording that is in
        // progress.
        lLastSaveAxisTime = 0;
        mRecListPosition = position;
        mUCloudRecFileInfo = recFileInfo;
        refreshDownloadBtn();
        if (mIsTimeRulerMode) {
            // In time-ruler mode the status mirrors playback: 1 while replaying, 2 when paused.
            refreshRecPlayStatus(mIsReplaying ? 1 : 2);
        }
        if (mIsRecording) {
            stopRecord(false);
        }
    }

    private void setCurrentReplayLockInfo(int position, int status, UCloudRecFileInfo recFileInfo) {
        // The lock status is applied in both modes, unlike a normal selection.
        mIsLockFileSelected = true;
        lLastSaveAxisTime = 0;
        mRecListPosition = position;
        mUCloudRecFileInfo = recFileInfo;
        refreshDownloadBtn();
        refreshRecPlayStatus(status);
        if (mIsRecording) {
            stopRecord(false);
        }
    }

    /**
     * The first argument is a period-list index. It is recorded as the selection even when no
     * player exists.
     */
    private void startReplay(int aiTagRecListPosition, UCloudRecFileInfo recInfo, int seekTime) {
        LogUtil.d("ReplayCloudFragment_AiTag", "startReplay position = " + aiTagRecListPosition);
        setCurrentRePlayInfo(aiTagRecListPosition, recInfo);
        if (mHSMediaPlayer != null && mUCloudRecFileInfo != null) {
            LogUtil.d("ReplayCloudFragment", "startReplay seekTime = " + seekTime + "\nrecInfo: " + mUCloudRecFileInfo.toString());
            // Any running replay is stopped before the new one starts.
            stopReplay();
            startLoadingUI();
            UCloudRecFileJsonParse.DataBean recBean = mUCloudRecFileInfo.getDataBean();
            if (recBean != null) {
                long startTime = mUCloudRecFileInfo.getStartTime();
                LogUtil.i("ReplayCloudFragment", "startReplay rec file date: " + DatetimeUtils.timestampToDate(startTime));
                long recTimeLength = recBean.getRec_time_length();
                // rec_time_length is in seconds and is scaled to milliseconds for Date. For
                // example, 90 becomes 90000.
                String endTime = mDateFormatPlayer.format(new Date(recTimeLength * 1000L));
                binding.tvSeekbarEndTime.setText(endTime);

                // A non-zero seek keeps the current seekbar progress.
                if (seekTime == 0) {
                    resetSeekbarProgress();
                }

                // Without slice info, the host is resolved from the bucket index, and a separate
                // host pair is used for miniature records.
                if (recInfo.getSliceInfoList() == null) {
                    int bucketIndex = recBean.getBucket_index();
                    if (isPlayMiniature()) {
                        mEcsIP = GlobalDefines.getMiniaturePlayBackIP(bucketIndex);
                        mEcsPort = GlobalDefines.getMiniaturePlayBackPort(bucketIndex);
                        LogUtil.d("ReplayCloudFragment", "startReplay 缩影录像 mEcsIP: " + mEcsIP + ", mEcsPort: " + mEcsPort);
                    } else {
                        mEcsIP = GlobalDefines.getTargetPlayBackIP(bucketIndex);
                        mEcsPort = GlobalDefines.getTargetPlayBackPort(bucketIndex);
                        LogUtil.d("ReplayCloudFragment", "startReplay 普通录像 mEcsIP: " + mEcsIP + ", mEcsPort: " + mEcsPort);
                    }

                    if (TextUtils.isEmpty(mEcsIP) || mEcsPort == 0) {
                        LogUtil.e("ReplayCloudFragment", "startReplay 获取不到bucket index对应的Host，重新请求获取");
                        // Playback is not started here. The host request receives the same
                        // recBean, bucketIndex and seekTime.
                        getTargetBucketIndexHostList(0, recBean, bucketIndex, seekTime, 0);
                        return;
                    }
                }

                lLastSaveAxisTime = 0;
                mIsPlayCompleted = false;

                // The capture size is cleared and the player is marked playing before each new
                // stream starts.
                Defines._capWidth = 0;
                Defines._capHeight = 0;
                Player.setPlaying(Player.CurrentSelPlayer(), true);

                mHSMediaPlayer.EnableRender();

                UCloudPlayInfo ucloudPlayInfo = new UCloudPlayInfo();
                ucloudPlayInfo.setPlayWnd(0);
                ucloudPlayInfo.setAccountId(recBean.getUser_id());
                ucloudPlayInfo.setAccessToken(GlobalDefines.sAccessToken);
                ucloudPlayInfo.setDeviceId(recBean.getDevice_id());
                ucloudPlayInfo.setChannel(recBean.getChannel());
                ucloudPlayInfo.setIp(mEcsIP);
                ucloudPlayInfo.setPort(mEcsPort);
                ucloudPlayInfo.setFileId(recBean.getId());
                // The seek offset is added to the record's server time. For example, server_time
                // 1000 and seekTime 30 give 1030, so both must use the same unit.
                ucloudPlayInfo.setPlayTimestamp(recBean.getServer_time() + seekTime);
                ucloudPlayInfo.setAudio(mIsPlaySound);  // 播放镜头声音
                ucloudPlayInfo.setCamType(recBean.getCam_type());
                ucloudPlayInfo.setPanoX(recBean.getPano_center_x());
                ucloudPlayInfo.setPanoY(recBean.getPano_center_y());
                ucloudPlayInfo.setPanoR(recBean.getPano_radius());
                ucloudPlayInfo.setSpeed(mPlaySpeed);
                ucloudPlayInfo.setVsSpec(0XFF);
                ucloudPlayInfo.setVideoSplicing(mVideoSplicing);
                // Splicing is disabled whenever the device does not splice the two channels
                // itself.
                ucloudPlayInfo.setNoSplice(!mIsDevSpliceDoubleChannel);

                if (isMiniaturePlay(recBean)) {
                    ucloudPlayInfo.setPlayType(3);
                } else {
                    ucloudPlayInfo.setPlayType(1);
                }

                // The share key is only set when it is non-empty. Base64.decode throws
                // IllegalArgumentException on malformed input.
                if (recBean.getShare_key() != null && recBean.getShare_key().length() > 0) {
                    ucloudPlayInfo.setsKey(android.util.Base64.decode(recBean.getShare_key(), android.util.Base64.NO_WRAP));
                    LogUtil.d("ReplayCloudFragment", "startReplay sKey set");
                }

                ucloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
                ucloudPlayInfo.setBucketConfig(recInfo.getBucketConfig());
                ucloudPlayInfo.setTimeZoneOffset(recInfo.getTimeZoneOffset());
                ucloudPlayInfo.setDst(recInfo.getDst());
                ucloudPlayInfo.setKeyPrefix(recInfo.getKeyPrefix());
                ucloudPlayInfo.setSliceInfoList(recInfo.getSliceInfoList());
                // The local cache directory is only set when a bucket config exists.
                if (recInfo.getBucketConfig() != null) {
                    String host = recInfo.getBucketConfig().getHost();
                    String name = recInfo.getBucketConfig().getName();
                    ucloudPlayInfo.setLocalDir(CloudStorageCacheManager.getCacheDir(mActivity, host, name));
                }

                // The same play type, 3 for miniature and 1 otherwise, is given to the display and
                // kept in mCurPlayType.
                int playType = isMiniaturePlay(recBean) ? 3 : 1;
                mCurPlayType = playType;
                mHSMediaPlayer.setDisplayType(playType);

                mHSMediaPlayer.startPlayUCloudRecFile(ucloudPlayInfo);

                // 设置播放时有无声音
                mHSMediaPlayer.enableAudio(mIsPlayVoice);
                if (mIsPlayVoice) {  // 播放spk的语音
                    mHSMediaPlayer.playAudio();
                }

                // stopReplay does nothing unless this flag is set, so it is raised only after a
                // start.
                mIsReplaying = true;

                //播放时中间的按钮样式
                binding.ivPlayCenter.setSelected(false);
                binding.ivPlay.setSelected(false);
            }
        }

        // For filter tag 0, the period-list index is mapped to its AI tag row. If no row matches,
        // mAiTagRecListPosition keeps its old value. With any other filter, the position is used
        // directly as the tag row.
        if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
            LogUtil.i("ReplayCloudFragment_AiTag", "startReplay find position: " + aiTagRecListPosition);
            if (mAiFilterTag == 0) {
                for (int i = 0; i < mAiDetectionRecInfoList.size(); i++) {
                    if (mAiDetectionRecInfoList.get(i).getPeriodListIndex() == aiTagRecListPosition) {
                        mAiTagRecListPosition = i;
                        LogUtil.i("ReplayCloudFragment_AiTag", "find mAiTagRecListPosition = " + mAiTagRecListPosition);
                        break;
                    }
                }
            } else {
                mAiTagRecListPosition = aiTagRecListPosition;
            }

            scrollToAiTagRecListCurrentPosition();
        }

    }

    private void stopReplay() {
        // This does nothing without a player or an active replay. Recording and timers are stopped
        // before the stream and audio cache are released.
        if (mHSMediaPlayer != null && mIsReplaying) {
            if (mIsRecording) {  // 若在录像则先停止录像
                stopRecord(false);
            }

            stopDelayPlayTimer();

            stopDisTimestampTimer();

            mHSMediaPlayer.stopPlayUCloudRecFile();
            clearAudioCache();

            mIsReplaying = false;

            //播放暂停时中间的按钮样式
            binding.ivPlay.setSelected(true);
            binding.ivPlayCenter.setSelected(true);
            binding.ivPlayCenter.setVisibility(View.VISIBLE);

            stopLoadingUI();

            refreshRecPlayStatus(2);
            changeViewEnable(false);
        }
    }

    private void refreshRecPlayStatus(int playStatus) {
        // Nothing is updated unless the selected position indexes the period list. In that case
        // the AI tags and adapters are also left untouched.
        if (mPeriodRecInfoList != null && mReplayCloudAdapter != null && mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
                // Only the selected entry gets the new status and every other entry gets 0, so at
                // most one row shows as loading or playing.
                if (i == mRecListPosition) {
                    LogUtil.d("ReplayCloudFragment", "refreshRecPlayStatus playStatus = " + playStatus);
                    mPeriodRecInfoList.get(i).setPlayStatus(playStatus);
                } else {
                    mPeriodRecInfoList.get(i).setPlayStatus(0);
                }
            }

            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty() && mReplayAiTagAdapter != null) {
                for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                    // A positive selected timestamp means playback was started from an AI tag, so
                    // only the tag with that exact timestamp is marked. Otherwise the first
                    // detection of the selected period is marked.
                    if (lSelectedAiTagTimestamp > 0) {
                        if (aiTagInfo.getAiTimestamp() == lSelectedAiTagTimestamp) {
                            aiTagInfo.setPlayStatus(playStatus);
                        }else{
                            aiTagInfo.setPlayStatus(0);
                        }
                    } else {
                        if (aiTagInfo.getPeriodListIndex() == mRecListPosition &&
                                aiTagInfo.getDetectionTimeIndex() == 0) {
                            aiTagInfo.setPlayStatus(playStatus);
                        }else{
                            aiTagInfo.setPlayStatus(0);
                        }
                    }
                }
            }

            LogUtil.d("ReplayCloudFragment", "notifyAdapter 07");
            notifyAdapter();
        }
    }

    private void refreshDeleteBtnStatus() {
        if (mSelectedRecFileList != null) {
            binding.tvDelete.setEnabled(mSelectedRecFileList.size() > 0);
        }
    }

    private void startLoadingUI() {
        // Mode 0 uses the PAG overlay and every other mode uses the Lottie bar. Checking for GONE
        // first starts the animation and refreshes row status only once per loading phase.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            if (binding.connectingDialogLayout == null) {
                return;
            }
            if (binding.connectingDialogLayout.getVisibility() == View.GONE) {
                if (binding.ivPlayCenter.getVisibility() == View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.GONE);
                }
                binding.connectingDialogLayout.setVisibility(View.VISIBLE);
                PAGFile pagLoadingBg = PAGFile.Load(mActivity.getAssets(), "vid_loading_1_nor_64.pag");
                binding.pagLoadingWithoutCancel.setComposition(pagLoadingBg);
                // A repeat count of -1 loops indefinitely, until stopLoadingUI pauses it.
                binding.pagLoadingWithoutCancel.setRepeatCount(-1);
                binding.pagLoadingWithoutCancel.play();

                // Status 3 marks the selected row as loading. stopLoadingUI replaces it with 1
                // while replaying or 2 otherwise.
                refreshRecPlayStatus(3);
            }
        } else {
            if (binding.lavRecPlayerProgressbar == null) {
                return;
            }
            if (binding.lavRecPlayerProgressbar.getVisibility() == View.GONE) {
                if (binding.ivPlayCenter.getVisibility() == View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.GONE);
                }
                binding.lavRecPlayerProgressbar.setVisibility(View.VISIBLE);
                binding.lavRecPlayerProgressbar.setAnimation("loading.json");
                binding.lavRecPlayerProgressbar.playAnimation();

                refreshRecPlayStatus(3);
            }
        }
    }

    /**
     * Both overlays are checked whatever the current mode, so a loader started under the other
     * mode is still hidden. The Lottie check only runs when the PAG layout exists.
     */
    private void stopLoadingUI() {
        if (binding != null && binding.connectingDialogLayout != null) {
            // PAG
            if (binding.connectingDialogLayout.getVisibility() == View.VISIBLE) {
                binding.connectingDialogLayout.setVisibility(View.GONE);
                binding.pagLoadingWithoutCancel.pause();

                refreshRecPlayStatus(mIsReplaying ? 1 : 2);
            }

            // Lottie
            if (binding != null && binding.lavRecPlayerProgressbar != null) {
                if (binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE) {
                    binding.lavRecPlayerProgressbar.setVisibility(View.GONE);
                    binding.lavRecPlayerProgressbar.pauseAnimation();

                    refreshRecPlayStatus(mIsReplaying ? 1 : 2);
                }
            }
        }
    }

    private void changeViewEnable(boolean flag){
        mIsViewEnable = flag;
        binding.ivPanoDeviceMode.setEnabled(flag);
        binding.ivPanoDevicePlayMode.setEnabled(flag);
        binding.ivPlaySpeed.setEnabled(flag);
        binding.tvSpeed05.setEnabled(flag);
        binding.tvSpeed1.setEnabled(flag);
        binding.tvSpeed2.setEnabled(flag);
        binding.tvSpeed4.setEnabled(flag);
        // The speed row is dimmed to half alpha rather than hidden while disabled.
        binding.llSpeedCtrl.setAlpha(flag ? 1.0f : 0.5f);
        binding.ivPlayMode0.setEnabled(flag);
        binding.ivPlayMode4.setEnabled(flag);

        binding.ivGunBallDisplayModeFull.setEnabled(flag);
        binding.ivPictureCtrlFull.setEnabled(flag);
        binding.ivSwitchFull.setEnabled(flag);

        binding.ivScreenshotHorizontal.setEnabled(flag);
        binding.ivFallBack.setEnabled(flag);
        binding.ivVoiceSetting.setEnabled(flag);
        binding.tvScreenshot.setEnabled(flag);

        binding.screenNameView.setEnabled(flag);
        // 录制视频按钮（仅在正常播放速度下可用）
        flag = (flag) && mPlaySpeed == 1.0f;
        binding.tvRecording.setEnabled(flag);
        binding.llRecording.setEnabled(flag);
        if (flag) {
            binding.pagRecordingNor.setAlpha(1.0f);
            binding.pagRecordingFull.setAlpha(1.0f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(flag);
    }

    private void handleGetTargetBucketIndexSuccessful(Bundle bundle) {
        // TYPE selects the follow-up request: 0 starts replay at SEEK_TIME, 1 downloads the file
        // at DOWNLOAD_POSITION, and 2 fetches the file list. Any other value is ignored.
        int type = bundle.getInt("TYPE");
        LogUtil.d("ReplayCloudFragment", "handleGetTargetBucketIndexSuccessful type = " + type);
        if (type == 0) { // 请求开始回放
            int seekTime = bundle.getInt("SEEK_TIME");
            LogUtil.d("ReplayCloudFragment", "startReplay 05");
            startReplay(mRecListPosition, mUCloudRecFileInfo, seekTime);
        } else if (type == 1) { // 请求下载录像文件
            int downloadPosition = bundle.getInt("DOWNLOAD_POSITION");
            // The position is bounds-checked, but the period list itself must already be non-null
            // here.
            if (downloadPosition >= 0 && downloadPosition < mPeriodRecInfoList.size()) {
                downloadRecFile(mPeriodRecInfoList.get(downloadPosition));
            }
        } else if (type == 2) { // 请求获取录像列表
            startGetRecFileBucketIndexHost();
        }
    }

    private void handleSeekbarStopTrackingTouch(SeekBar seekBar){
        if (seekBar != null && mUCloudRecFileInfo != null) {
            // Progress is treated as a percentage of the clip length in seconds. For example,
            // progress 25 on a 600 s clip seeks to 150 s. Multiplying before dividing keeps short
            // clips from truncating to 0.
            mCurrentReplayPositionTime = (seekBar.getProgress() * mUCloudRecFileInfo.getDataBean().getRec_time_length()) / 100;
            if (mIsReplaying) {
                setSeekTimePlay(mUCloudRecFileInfo.getDataBean().getId(), mCurrentReplayPositionTime);
            } else { // start replaying
                LogUtil.d("ReplayCloudFragment", "startReplay 06");
                startReplay(mRecListPosition, mUCloudRecFileInfo, mCurrentReplayPositionTime);
            }
        }
    }

    private void startGetCurrentSelectedDayRecFile(Date date, int from, int to) {
        LogUtil.i("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mIsNeedRefreshRecHost = " + mActivity.mIsNeedRefreshRecHost);
        LogUtil.d("WIFI_TAG", "122");
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            setSearchRecFileDate(date, from, to);

            // Replay is stopped and the list cleared before the new day's request, so entries from
            // the previous date are not shown or played meanwhile.
            stopReplay();

            resetRecList();

            // When entered from cloud playback before the S3 check, service info is queried first
            // and this method returns without requesting records.
            if (mActivity.mIsEnterFromViewCloudPlayback && !mIsCheckWhetherS3) {
                queryCloudServiceInfo(0);
                return;
            } else {
                if (mDeviceS3Info != null) {
                    // Without a bucket config, a token is fetched before the S3 record data can be
                    // requested.
                    if (mDeviceS3Info.getBucketConfigList() == null) {
                        startGetUCloudS3Token(mDeviceS3Info.getDid(), mDeviceS3Info.getS3Url(), mDeviceS3Info.getBuckList());
                    } else {
                        startGetRecDataNew(0);
                    }
                } else {
                    // A null host list is replaced with an empty one before fetching. Later calls
                    // then take the empty-list branch until hosts arrive.
                    if (GlobalDefines.sUCloudRecHostList == null) {
                        GlobalDefines.sUCloudRecHostList = new ArrayList<>();
                        LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile GlobalDefines.sUCloudRecHostList is null!!");

                        startGetRecHostList();
                    } else if (GlobalDefines.sUCloudRecHostList.size() > 0) {
                        // The first entry with a non-empty list host is used, and null entries are
                        // skipped.
                        for (UCloudRecHostListJsonParse.DataBean recHostInfo : GlobalDefines.sUCloudRecHostList) {
                            if (recHostInfo == null) {
                                continue;
                            }
                            LogUtil.d("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile recHostInfo: " + recHostInfo.toString());
                            mGetRecFileHost = recHostInfo.getList();
                            if (!TextUtils.isEmpty(mGetRecFileHost)) {
                                LogUtil.d("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mGetRecFileHost = " + mGetRecFileHost);
                                break;
                            }
                        }

                        // A refresh request forces a new host fetch even when a usable host was
                        // found.
                        if (TextUtils.isEmpty(mGetRecFileHost) || mActivity.mIsNeedRefreshRecHost) {
                            LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile mGetRecFileHost is null or mIsNeedRefreshRecHost = " + mActivity.mIsNeedRefreshRecHost);
                            startGetRecHostList();
                        } else {
                            startGetRecDataNew(0);
                        }
                    } else {
                        LogUtil.e("ReplayCloudFragment", "startGetCurrentSelectedDayRecFile GlobalDefines.sUCloudRecHostList is empty!!");
                        startGetRecHostList();
                    }
                }
            }
        } else {
            showNoRecFileLayout(-1);
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
        // This runs after both the network and no-network branches. The cloud-service query branch
        // returns before reaching it, so in that case the flag keeps its value for the next call.
        mActivity.mIsNeedRefreshRecHost = false;
    }

    private void gunBallDisplayModeSetting() {
        // The display mode toggles between 2 and 1. The main window is channel 1 when the splicing
        // value is 3 and channel 0 otherwise. Switching to mode 2 also turns picture-in-picture
        // on.
        if (mDoubleChannelDisplayMode == 2) {
            mDoubleChannelDisplayMode = 1;
            mDoubleChannelModeType = 1;
            mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
        } else {
            mDoubleChannelDisplayMode = 2;
            mIsOpenPicInPic = true;
            mDoubleChannelModeType = 2;
            mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
        }
        if (mHSMediaPlayer != null) {
            if (mHSMediaPlayer.getGLFisheyeView() != null) {
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            }
        }
        // Only the display mode is persisted. Sub-view type and main window are applied to the
        // player only.
        mEditor.putInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", mDoubleChannelDisplayMode).apply();
    }

    private void imageSwitch(){
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // With picture-in-picture on, three-camera devices alternate between types 12 and
                // 13. Otherwise 16 moves to 18 with the main window forced to channel 0, and
                // anything else moves to 16.
                if (isThreeCam()) { // 三路设备（双画面/双机位）
                    if (mIsOpenPicInPic) { // 画中画
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 13;
                        } else {
                            mDoubleChannelModeType = 12;
                        }
                    } else {
                        if (mDoubleChannelModeType == 16) {
                            if (mDoubleChannelMainWindowChn != 0) {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mDoubleChannelModeType = 18;
                        } else {
                            mDoubleChannelModeType = 16;
                        }
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                } else {
                    // Two-channel devices swap the main window between 0 and 1 and persist the
                    // choice. The three-camera path does not persist it.
                    if (mDoubleChannelMainWindowChn == 0) {
                        mDoubleChannelMainWindowChn = 1;
                    } else {
                        mDoubleChannelMainWindowChn = 0;
                    }

                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mEditor.putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                }
            }
        }
    }

    private void picInPicSetting(){
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The flag is flipped before mapping. For three-camera devices, turning on maps 16
                // to 12 and anything else to 13, and turning off maps 12 to 16 and anything else
                // to 18. Other devices use 2 for on and 3 for off.
                mIsOpenPicInPic = !mIsOpenPicInPic;
                if (isThreeCam()) { // 三路设备（双画面/双机位）
                    if (mIsOpenPicInPic) {
                        if (mDoubleChannelModeType == 16) {
                            mDoubleChannelModeType = 12;
                        } else {
                            mDoubleChannelModeType = 13;
                        }
                    } else {
                        if (mDoubleChannelModeType == 12) {
                            mDoubleChannelModeType = 16;
                        } else {
                            mDoubleChannelModeType = 18;
                        }
                    }
                } else {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                }
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            }
        }
    }

    private void picInPicPositionSetting(){
        if (isDoubleMode() || isTrebleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The position cycles only during replay with picture-in-picture on, and each new
                // position is persisted.
                if (mIsReplaying && mIsOpenPicInPic) {
                    mDoubleChannelPicInPicPos = GlobalDefines.switchPicInPicLocation(mDoubleChannelPicInPicPos);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    mEditor.putInt("key_double_channel_pic_in_pic_pos_", mDoubleChannelPicInPicPos).apply();
                }
            }
        }
    }

    private void openCloudService() {
        // This is set before any link request, including when no service info exists for the
        // device.
        mIsOpenCloudService = true;

        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null) {
            DeviceUCloudInfoParse deviceUCloudInfo = deviceCloudServiceInfo.getDeviceUCloudInfo();
            if (deviceUCloudInfo != null) {
                // A free value above 1000 is compared as epoch seconds. The "penny" preview link
                // is used only while it is still more than 5 s ahead of now. Otherwise the value
                // 20 selects the "free" link, and anything else falls through to the buy link.
                if (deviceUCloudInfo.getFree() > 1000 && (System.currentTimeMillis() / 1000 + 5) < deviceUCloudInfo.getFree()) {
                    LogUtil.d("ReplayCloudFragment", "openCloudService 0.01");
                    mActivity.startGetH5PayLinkPreview(mDeviceID, "penny");
                    return;
                } else if (deviceUCloudInfo.getFree() == 20) { // FREE
                    LogUtil.d("ReplayCloudFragment", "openCloudService free");
                    mActivity.startGetH5PayLinkPreview(mDeviceID, "free");
                    return;
                }
            }
        }

        LogUtil.d("ReplayCloudFragment", "openCloudService buy");
        mActivity.startGetH5PayLink();
    }

    public void queryCloudServiceInfo(int action) {

        LogUtil.d("ReplayCloudFragment_AiTag", "queryCloudServiceInfo() called actionType = " + action);

        // The marker is read and cleared at once so it is consumed by only one query. It is set
        // again below only when a query for that same device actually starts, so a cached result
        // or a query for another device never shows the loading dialog.
        int goPayCloudServiceDid = mGoPayCloudServiceDid;
        mGoPayCloudServiceDid = 0;

        int did = mDeviceInfo.getnDevID();
        int saveType = mDeviceInfo.getnSaveType();
        int deviceModel = mDeviceInfo.getDeviceModel();
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(did);
        // A missing entry and result -2 both start a fresh query. Result 1 reuses the cached info,
        // and any other result is only logged.
        if (deviceCloudServiceInfo == null || deviceCloudServiceInfo.getResult() == -2) {
            // The value may be null for a device that was never queried. Null and FALSE both count
            // as not in flight, so repeated calls for the same device start only one request.
            boolean isGettingInfo = mActivity.mDevCloudServiceInfoGettingMap.get(did) != null
                    && Boolean.TRUE.equals(mActivity.mDevCloudServiceInfoGettingMap.get(did));
            if (!isGettingInfo) {
                // 从支付页面返回的设备查询时显示加载框
                if (did == goPayCloudServiceDid) {
                    // Restoring the marker lets doOnGetDevCloudServiceInfoFinish dismiss the
                    // dialog and lets dealWhitCloudService recognise the device coming back from
                    // payment.
                    mGoPayCloudServiceDid = did;
                    // Replay mode 0 shows the PAG animation dialog and other modes show the plain
                    // one. Both cancel listeners clear the marker, so a late result neither
                    // dismisses the dialog nor starts binding.
                    if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                        mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                                new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        mGoPayCloudServiceDid = 0;
                                    }
                                });
                    } else {
                        mActivity.showLoadingDialog(false, "",
                                new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        mGoPayCloudServiceDid = 0;
                                    }
                                });
                    }
                }
                mActivity.startGetDeviceUCloudInfo(did, saveType, deviceModel, 0, action);
            }
        } else if (deviceCloudServiceInfo.getResult() == 1) {
            dealWhitCloudService(did, deviceCloudServiceInfo.getDeviceUCloudInfo(), action);
        } else {
            LogUtil.e("ReplayCloudFragment", "queryCloudServiceInfo 设备不支持查询");
        }
    }

    public void doOnGetDevCloudServiceInfoFinish(int did, int result, DeviceUCloudInfoParse deviceUCloudInfo, int action) {
        LogUtil.d("ReplayCloudFragment", "doOnGetDevCloudServiceInfoFinish() called with: did = [" + did + "], queryResult = [" + result + "], deviceUCloudInfo = [" + deviceUCloudInfo + "], actionType = [" + action + "]");
        // The dialog is dismissed before the binding and device checks, because those checks
        // return early and would otherwise leave it on screen.
        if (mGoPayCloudServiceDid != 0) {
            mActivity.dismissLoadingDialog();
        }
        if (binding == null) {
            mGoPayCloudServiceDid = 0;
            return;
        }
        // Results for a device other than the one currently shown are dropped.
        if (mDeviceInfo == null || mDeviceInfo.getnDevID() != did) {
            mGoPayCloudServiceDid = 0;
            return;
        }

        // The 4G restriction is checked before the query result, so status 7 is shown even when
        // the query succeeded.
        if (isReplayRestrict4G()) {
            changeDeviceStatusView(7, true);
            return;
        } else {
            changeDeviceStatusView(-1, false);
        }

        if (result == 1) {
            dealWhitCloudService(did, deviceUCloudInfo, action);
        } else if (result != -1) {
            showCheckStatusFailureLayout();
        }
        mGoPayCloudServiceDid = 0;
    }

    private void dealWhitCloudService(int did, DeviceUCloudInfoParse deviceUCloudInfo, int action) {
        LogUtil.d("ReplayCloudFragment_AiTag", "dealWhitCloudService() called with: did = [" + did + "], deviceUCloudInfo = [" + deviceUCloudInfo + "], actionType = [" + action + "]");
        if (did == 0 || deviceUCloudInfo == null) {
            return;
        }

        // The per-device S3 info and date-to-bucket map are copied from the activity before
        // branching, because the S3 path in startGetRecData depends on them. mIsCheckWhetherS3
        // becomes true even when both lookups return null.
        mDeviceS3Info = mActivity.mDeviceS3InfoMap.get(did);
        mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(did);
        mIsCheckWhetherS3 = true;
        initShareRecFunction();

        // Bind status 20, 50 or 60, or action 4, are all treated as bound, and the status is
        // normalised to 20.
        if (deviceUCloudInfo.getBind_status() == 20 || deviceUCloudInfo.getBind_status() == 50 || deviceUCloudInfo.getBind_status() == 60 || action == 4) {
            setBindStatus(20);
            // When entered from cloud playback with a pending action 3, the incoming action does
            // not overwrite it.
            if (!mActivity.mIsEnterFromViewCloudPlayback || mAction != 3) {
                setAction(action);
            }
            initCloudRecordView();
        } else if (deviceUCloudInfo.getLeisure() == 20) {
            showWithLeisureCloudServiceLayout();
            if (did == mGoPayCloudServiceDid) {
                GlobalDefines.sIsNeedRefreshUCloudData = true;
                mActivity.bindCloudService(did);
            }
        } else if (deviceUCloudInfo.getBind_status() != 30) {
            if (mDeviceInfo.getProductID() >= 0) {
                // A free value above 1000 is compared as a seconds timestamp with a 5 s margin.
                // For example, with now = 1000000, free = 1003600 sets the flag but free = 1000003
                // does not. Free values 20 and 40 also set it.
                if (deviceUCloudInfo.getFree() > 1000 && (System.currentTimeMillis() / 1000) + 5 < deviceUCloudInfo.getFree()) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true 0.01");
                    mActivity.mIsCloudServiceWelfare = true;
                } else if (deviceUCloudInfo.getFree() == 20) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true free");
                    mActivity.mIsCloudServiceWelfare = true;
                } else if (deviceUCloudInfo.getFree() == 40) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true double");
                    mActivity.mIsCloudServiceWelfare = true;
                } else {
                    deviceUCloudInfo.getPassivity();
                }
            }
        }

    }

    private void goToDownloadList() {
        // This guard makes repeated calls do nothing. Each bar slides out only if it is visible,
        // so the animation never plays on a view that is already gone.
        if (!mIsShowRecDownloadList) {
            mIsShowRecDownloadList = true;
            if (binding.cvRecOperationBarLayout.getVisibility() != View.GONE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            }
            if (binding.llDownloadProgressMainLayout.getVisibility() != View.GONE) {
                binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }
            binding.clTimeRulerDownloadListLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.clTimeRulerDownloadListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void closeDownloadList() {
        mIsShowRecDownloadList = false;
        if (binding.clTimeRulerDownloadListLayout.getVisibility() != View.GONE) {
            binding.clTimeRulerDownloadListLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clTimeRulerDownloadListLayout.setVisibility(View.GONE);
        }

        // The progress bar comes back only in portrait time-ruler mode with a non-empty download
        // list. mRecDownloadList must be non-null here.
        if (mIsPortrait && mIsTimeRulerMode) {
            if (mRecDownloadList.size() > 0) {
                if (binding.llDownloadProgressMainLayout.getVisibility() != View.VISIBLE) {
                    binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                    binding.llDownloadProgressMainLayout.setVisibility(View.VISIBLE);
                }
                // With exactly one queued file, progress is refreshed for index 0.
                if (mRecDownloadList.size() == 1) {
                    updateRecFileDownloadProgress(0, null);
                }
            }
        }
    }

    /**
     * 从服务器获取云录像Host列表
     *
     */
    private void startGetRecHostList() {
        LogUtil.d("WIFI_TAG", "123");
        // Without network nothing is shown and no message is posted.
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                OkHttpUtil.cancelGetUCloudRecHostList();
                            }
                        });
            } else {
                mActivity.showLoadingDialog(false, "",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                OkHttpUtil.cancelGetUCloudRecHostList();
                            }
                        });
            }
            OkHttpUtil.getUCloudRecHostList(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "getUCloudRecHostList onFailure exception: " + e.toString());
                    // A cancelled call posts no failure, since the cancel came from the dialog.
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
                        // The body can be read only once. An empty body posts a failure only if
                        // the call was not cancelled.
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.i("ReplayCloudFragment", "getUCloudRecHostList onResponse responseData: " + responseData);
                            try {
                                UCloudRecHostListJsonParse uCloudRecHostListJsonParse = new Gson().fromJson(responseData, UCloudRecHostListJsonParse.class);

                                if (uCloudRecHostListJsonParse != null) {
                                    int result = uCloudRecHostListJsonParse.getResult();
                                    int error_code = uCloudRecHostListJsonParse.getError_code();
                                    // Success needs both result 0 and error_code 0. Host data is
                                    // stored before 10309/10000 is posted, so the handler can
                                    // already use it.
                                    if (result == 0 && error_code == 0) {

                                        if (uCloudRecHostListJsonParse.getData() != null) {
                                            GlobalDefines.addBucketHostData(uCloudRecHostListJsonParse.getData());
                                            sendMsg(10309, 10000, error_code);
                                        } else {
                                            sendFailureMsg(-1);
                                        }
                                    } else {
                                        // The server error code is forwarded as the failure
                                        // argument.
                                        sendFailureMsg(error_code);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("ReplayCloudFragment", "getUCloudRecHostList onResponse exception: " + e.toString());
                                sendFailureMsg(-1);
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

                private void sendFailureMsg(int error_code) {
                    sendMsg(10309, 10001, error_code);
                }
            });
        }
    }

    private void startGetUCloudS3Token(int did, String s3Url, List<BuckListJsonParse> buckListJsonParseList) {
        // This overload sends action 0 and refresh type 0 in the result message.
        startGetUCloudS3Token(did, s3Url, buckListJsonParseList, 0, 0);
    }

    /**
     * 获取设备的S3 Token
     *
     * @param action 结果消息中携带的动作
     * @param recDataRefreshType 结果消息中携带的刷新类型
     */
    private void startGetUCloudS3Token(int did, String s3Url, List<BuckListJsonParse> buckListJsonParseList, int action, int recDataRefreshType) {
        LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token() called with: did = [" + did + "], s3Url = [" + s3Url + "], buckListList = [" + buckListJsonParseList + "]");
        // Unlike the host list request, a missing network still posts a failure (-1), so the
        // handler always gets an answer.
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            LogUtil.e("ReplayCloudFragment", "startGetUCloudS3Token: network err."); // 网络错误
            sendMsg(11004, 10001, -1);
            return;
        }

        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            cancelGetUCloudS3Token();
                        }
                    });
        } else {
            mActivity.showLoadingDialog(false, "",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            cancelGetUCloudS3Token();
                        }
                    });
        }
        // This removes duplicate bucket ids and keeps first-seen order. For example, ids [3, 5, 3]
        // become [3, 5].
        List<Integer> buckIdList = new ArrayList<>();
        for (BuckListJsonParse buckListJsonParse : buckListJsonParseList) {
            if (!buckIdList.contains(buckListJsonParse.getId())) {
                buckIdList.add(buckListJsonParse.getId());
            }
        }
        LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token: buckIdList=" + buckIdList);
        OkHttpUtils.getS3Token(s3Url, GlobalDefines.sAccessToken, buckIdList, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                sendFailureMsg(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // Cancellation is checked before the body is read, so a cancelled request posts
                // nothing.
                if (call.isCanceled()) {
                    return;
                }

                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }

                    // 响应中含有Token, 只记录长度
                    LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onResponse: responseData length=" + (responseData == null ? 0 : responseData.length()));
                    if (responseData != null && !responseData.isEmpty()) {
                        S3TokenJsonParse s3TokenJsonParse = null;
                        try {
                            // A parse error is swallowed, which leaves the result null so the -1
                            // failure path is taken.
                            s3TokenJsonParse = new Gson().fromJson(responseData, S3TokenJsonParse.class);
                        } catch (JsonSyntaxException ignored) {
                        }
                        if (s3TokenJsonParse == null) {
                            sendFailureMsg(call, -1);
                        } else {
                            if (s3TokenJsonParse.getCode() != 7800) { // 7800 表示成功
                                sendFailureMsg(call, s3TokenJsonParse.getCode());
                            } else {
                                if (s3TokenJsonParse.getData() == null) { // data 字段错误
                                    sendFailureMsg(call, -1);
                                } else {
                                    // 缓存下载配置信息
                                    DownloadConfigCache.getInstance().cacheConfig(s3TokenJsonParse.getData().getDownloadConfig());

                                    if (s3TokenJsonParse.getData().getBucketList() == null || s3TokenJsonParse.getData().getBucketList().isEmpty()) { // BucketList字段错误
                                        sendFailureMsg(call, -1);
                                    } else {
                                        DeviceS3Info deviceS3Info = new DeviceS3Info();
                                        deviceS3Info.setDid(did);
                                        deviceS3Info.setS3Url(s3Url);
                                        // The stored info keeps the caller's original bucket list,
                                        // duplicates included, next to the configs returned by the
                                        // server.
                                        deviceS3Info.setBuckList(buckListJsonParseList);
                                        deviceS3Info.setBucketConfigList(s3TokenJsonParse.getData().getBucketList());
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("KEY_DEVICE_S3_INFO", deviceS3Info);
                                        bundle.putInt("KEY_ACTION", action);
                                        bundle.putInt("KEY_REFRESH_TYPE", recDataRefreshType);

                                        // Cancellation is checked again just before posting,
                                        // because the dialog may be cancelled while the response
                                        // is being parsed.
                                        if (call.isCanceled()) {
                                            return;
                                        }

                                        sendMsgWithBundle(11004, 10000, s3TokenJsonParse.getCode(), bundle);
                                    }
                                }
                            }
                        }
                    } else {
                        sendFailureMsg(call, -1);
                    }
                } else {
                    response.close();
                    sendFailureMsg(call, -1);
                }
            }

            private void sendFailureMsg(Call call, int error_code) {
                // Every failure path goes through here, so a cancelled token request never reports
                // an error.
                if (call.isCanceled()) {
                    return;
                }
                sendMsg(11004, 10001, error_code);
            }
        });
    }

    private void cancelGetUCloudS3Token() {
        OkHttpUtils.cancelGetS3Token();
    }

    /**
     * 开始查询录像数据
     *
     * @param refreshType
     *         刷新类型, 为2时不显示加载框
     */
    private void startGetRecData(int refreshType) {
        LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecData mGetRecFileHost: " + mGetRecFileHost + ", refreshType = " + refreshType + ", mCurrentSelectedDate = " + mCurrentSelectedDate);
        // The refresh timer is cancelled first so it cannot start a second query while this one
        // runs.
        cancelRefreshCountDownTimer();
        mRecDataRefreshType = refreshType;
        // Refresh type 2, or a replay guide on screen, suppresses the loading dialog.
        if (refreshType != 2 && !mIsShowReplayGuide) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                stopGetRecData();
                            }
                        });
            } else {
                mActivity.showLoadingDialog(false, "",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                stopGetRecData();
                            }
                        });
            }
        }

        // Bucket configs are looked up by the selected date string. The result is null when the
        // map is absent or has no entry for that date.
        List<S3TokenJsonParse.BucketConfig> dateBucketConfigList = null;
        if (mDateBucketConfigMap != null) {
            dateBucketConfigList = mDateBucketConfigMap.get(mCurrentSelectedDate);
        }
        UCloudRecRequest uCloudRecRequest = new UCloudRecRequest();
        uCloudRecRequest.setChannel(0);
        uCloudRecRequest.setDate(mCurrentSelectedDate);
        uCloudRecRequest.setDeviceID(mDeviceID);
        uCloudRecRequest.setHost(mGetRecFileHost);
        // A single request fetches page 1 with up to 5000 records. Channel 0 and type 4 are fixed.
        uCloudRecRequest.setPage(1);
        uCloudRecRequest.setPageSize(5000);
        uCloudRecRequest.setType(4);
        uCloudRecRequest.setDeviceS3Info(mDeviceS3Info);
        uCloudRecRequest.setDateBucketConfigList(dateBucketConfigList);
        mIsSearchingRecData = true;

        // 走S3服务的云录像查询流程
        if (mDeviceS3Info != null) {
            getS3RecFileCatalogByService(uCloudRecRequest);
        }
        // 走云服务的云录像查询流程
        else {
            OkHttpUtil.getUCloudRecData(uCloudRecRequest, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "getUCloudRecData onFailure exception: " + e.toString());
                    // A cancelled call still posts a failure, with -4 instead of -1, so the
                    // handler can tell a user cancel from an error.
                    sendFailureMsg(call.isCanceled() ? -4 : -1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.d("ReplayCloudFragment", "getUCloudRecData onResponse");
                    if (response.isSuccessful()) {
                        LogUtil.d("ReplayCloudFragment", "getUCloudRecData onResponse isSuccessful");
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.i("ReplayCloudFragment", "getUCloudRecData onResponse responseData: " + responseData);
                            try {
                                UCloudRecFileJsonParse uCloudRecFileJsonParse = new Gson().fromJson(responseData, UCloudRecFileJsonParse.class);
                                if (uCloudRecFileJsonParse != null) {
                                    int result = uCloudRecFileJsonParse.getResult();
                                    // Only result 200 counts as success. The key is stored before
                                    // the file data is processed.
                                    if (result == 200) {
                                        mKey = uCloudRecFileJsonParse.getKey();

                                        getSearchRecFileData(uCloudRecFileJsonParse.getData());
                                    } else {
                                        sendFailureMsg(result);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse catch exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse is empty or cancel");
                            sendFailureMsg(call.isCanceled() ? -4 : -1);
                        }
                    } else {
                        response.close();
                        LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse is not successful!!");
                        sendFailureMsg(call.isCanceled() ? -4 : -1);
                    }
                }

                private void sendFailureMsg(int error_code) {
                    sendMsg(10305, 10001, error_code);
                }
            });
        }
    }

    private void stopGetRecData() {
        LogUtil.i("ReplayCloudFragment", "stopGetRecData");
        // Both query paths are cancelled whichever one was started, and then an empty result is
        // posted.
        OkHttpUtil.cancelGetUCloudRecData();
        stopGetS3RecFileCatalogByService();
        sendRecEmptyMsg();
    }

    /**
     * 从服务器获取指定日期的S3云录像列表
     *
     * @param recRequest 录像请求参数
     */
    private void getS3RecFileCatalogByService(UCloudRecRequest recRequest) {
        LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService() called with: recRequest = [" + recRequest + "]");
        String accessToken = GlobalDefines.sAccessToken;
        int userId = GlobalDefines.sLoginUserId;
        // getDate() must be yyyy-MM-dd with three dash-separated parts, otherwise the indexing
        // throws. The result is yyyyMMdd.
        String[] dates = recRequest.getDate().split("-");
        String targetDate = dates[0] + dates[1] + dates[2];
        //获取指定日期内的所有Bucket
        List<S3TokenJsonParse.BucketConfig> targetDateOfS3BuckList;
        //请求中已带有指定日期内的Bucket列表
        if (recRequest.getDateBucketConfigList() != null) {
            // A list carried by the request is used as is, without the date-window filter.
            targetDateOfS3BuckList = recRequest.getDateBucketConfigList();
        }
        //否则从设备的Bucket列表中筛选指定日期内的Bucket
        else {
            targetDateOfS3BuckList = new ArrayList<>();
            if (recRequest.getDeviceS3Info() != null
                    && recRequest.getDeviceS3Info().getBuckList() != null
                    && recRequest.getDeviceS3Info().getBucketConfigList() != null) {
                //指定日期 00:00:00--23:59:59
                //指定日期 00:00:00 时间戳
                int exactTargetDateTimeStamp = (int) (DatetimeUtils.dateToTimestampZone("yyyy-MM-dd HH:mm:ss", recRequest.getDate() + " 00:00:00") / 1000);
                //在指定日期时间区间前后扩大2小时
                int startExTime = exactTargetDateTimeStamp - 2 * 60 * 60;
                // A bucket is kept if its [begin_time, end_time] overlaps a 28-hour window, in
                // seconds, from 2 h before to 26 h after midnight of the date. A midnight of T
                // gives T-7200 to T+93600.
                int endExTime = exactTargetDateTimeStamp + 26 * 60 * 60;
                for (BuckListJsonParse buckListJsonParse : recRequest.getDeviceS3Info().getBuckList()) {
                    if (buckListJsonParse.getEnd_time() >= startExTime && endExTime >= buckListJsonParse.getBegin_time()) {
                        for (S3TokenJsonParse.BucketConfig bucketConfig : recRequest.getDeviceS3Info().getBucketConfigList()) {
                            // For each bucket, only the first config with a matching id is taken.
                            if (bucketConfig.getBucketId() == buckListJsonParse.getId()) {
                                targetDateOfS3BuckList.add(bucketConfig);
                                break;
                            }
                        }
                    }
                }
            }
        }
        mTempS3RecListGetStartTimestamp = System.currentTimeMillis();
        OkHttpUtil.getS3RecList(accessToken, userId, recRequest.getDeviceID(), targetDate, targetDateOfS3BuckList, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                // Result codes used here are 200 for success, -1 for failure, -2 for nothing found
                // and -4 for a cancelled call. Other server results pass through unchanged.
                sendFailureMsg(call, call.isCanceled() ? -4 : -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    response.close();
                    sendFailureMsg(call, !call.isCanceled() ? -1 : -4);
                    return;
                }
                String responseData = null;
                if (response.body() != null) {
                    // string() consumes the body, so it can be read only once.
                    responseData = response.body().string();
                }
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse: responseData=" + responseData);
                if (responseData == null || responseData.isEmpty()) {
                    sendFailureMsg(call, !call.isCanceled() ? -1 : -4);
                    return;
                }
                S3RecListJsonParse s3RecListJsonParse = null;
                try {
                    s3RecListJsonParse = new Gson().fromJson(responseData, S3RecListJsonParse.class);
                } catch (JsonSyntaxException e) {
                    LogUtil.e("ReplayCloudFragment", "getS3RecFileCatalogByService-onResponse: e=" + e);
                }
                // This also covers a JsonSyntaxException, because the catch leaves the value null.
                if (s3RecListJsonParse == null) {
                    sendFailureMsg(call, -1);
                    return;
                }
                if (s3RecListJsonParse.getResult() != 200) {
                    // -1002 is reported as -2, the same code as an empty list.
                    if (s3RecListJsonParse.getResult() == -1002) {
                        sendFailureMsg(call, -2);
                    } else {
                        sendFailureMsg(call, s3RecListJsonParse.getResult());
                    }
                    return;
                }
                if (s3RecListJsonParse.getData() == null || s3RecListJsonParse.getData().isEmpty()) {
                    sendFailureMsg(call, -2);
                    return;
                }
                //排序
                s3RecListJsonParse.getData().sort((o1, o2) -> {
                    // Newest start comes first, and equal starts put the earlier end first. Items
                    // without slices compare equal to anything and are skipped later by the
                    // building loop.
                    if (o1 == null || o1.getSlice_inf() == null || o1.getSlice_inf().length == 0 ||
                            o2 == null || o2.getSlice_inf() == null || o2.getSlice_inf().length == 0) {
                        return 0;
                    }
                    //当前时区视频开始时间时间戳
                    long cItem1STT = o1.getSlice_inf()[0].getStart_time() + o1.getZone() +
                            o1.getDst() * 60 * 60 * 1000L;
                    // The local start is the first slice's start_time plus zone plus dst hours in
                    // ms. With zone 28800000 and dst 1, 32400000 ms is added.
                    long cItem2STT = o2.getSlice_inf()[0].getStart_time() + o2.getZone() +
                            o2.getDst() * 60 * 60 * 1000L;
                    long cStartComparison = Long.compare(cItem2STT, cItem1STT);
                    if (cStartComparison != 0) {
                        // Long.compare yields only -1, 0 or 1, so the int cast keeps the sign.
                        return (int) cStartComparison;
                    }
                    //当前时区视频结束时间时间戳
                    long cItem1TTT = o1.getSlice_inf()[o1.getSlice_inf().length - 1].getEnd_time() + o1.getZone() +
                            o1.getDst() * 60 * 60 * 1000L;
                    long cItem2TTT = o2.getSlice_inf()[o2.getSlice_inf().length - 1].getEnd_time() + o2.getZone() +
                            o2.getDst() * 60 * 60 * 1000L;
                    return Long.compare(cItem1TTT, cItem2TTT);
                });

                List<UCloudRecFileInfo> originRecFileInfoList = null;
                if (mAllRecInfoList != null) {
                    originRecFileInfoList = new ArrayList<>(mAllRecInfoList);
                }
                List<UCloudRecFileInfo> tUCloudRecFileInfoList = new ArrayList<>();
                int index = 0;
                for (S3RecListJsonParse.Data iData : s3RecListJsonParse.getData()) {
                    if (iData.getSlice_inf() == null || iData.getSlice_inf().length == 0) {
                        continue;
                    }
                    int recordType = RecordFileHelper
                            .coverRecType(iData.getSlice_inf()[0].getRType());
                    // A raw slice type of 2 anywhere in the recording promotes the whole entry to
                    // type 3, which is the type that enables AI tag association below.
                    if (recordType != 3) {
                        for (S3RecListJsonParse.SliceInf pSliceInf : iData.getSlice_inf()) {
                            if (pSliceInf.getRType() == 2) {
                                recordType = 3;
                                break;
                            }
                        }
                    }
                    //当前时区录像开始时间时间戳
                    long cStartTime = iData.getSlice_inf()[0].getStart_time() + iData.getZone() + iData.getDst() * 60 * 60 * 1000L;
                    //当前时区录像结束时间时间戳
                    long cEndTime = iData.getSlice_inf()[iData.getSlice_inf().length - 1].getEnd_time() + iData.getZone() + iData.getDst() * 60 * 60 * 1000L;
                    //当前时区日期和时间
                    String[] cDateAndTime = DatetimeUtils.timestampToDate("yyyyMMdd HHmmss", cStartTime).split(" ");
                    if (cDateAndTime.length != 2) {
                        continue;
                    }
                    // id and recTime both subtract a fixed 28800000 ms (8 h) from the zone-shifted
                    // start and are in seconds. id leaves DST out, while recTime adds it. For
                    // example, start_time 1000000000000, zone 0 and dst 1 give id 999971200 and
                    // recTime 999974800. Entries are matched across reloads by id, so changing its
                    // formula loses the carried-over selection and download state.
                    String cDate = cDateAndTime[0];
                    String cTime = cDateAndTime[1];
                    //由当前时区时间戳除去东八区偏移量得到原始id
                    int id = (int) ((iData.getZone() + iData.getSlice_inf()[0].getStart_time() - 28800000L) / 1000L);
                    //由当前时区时间戳除去东八区偏移量得到原始时间戳
                    int recTime = (int) ((iData.getZone() + iData.getSlice_inf()[0].getStart_time() + iData.getDst() * 60 * 60 * 1000L - 28800000L) / 1000L);
                    int camType = 0;
                    int panoCenterX = 0;
                    int panoCenterY = 0;
                    int panoRadius = 0;
                    if (iData.getPano() != null) {
                        for (int i = 0; i < iData.getPano().length; i++) {
                            // Only rows of exactly four values with a nonzero first value count,
                            // and the last such row wins because there is no break.
                            if (iData.getPano()[i].length == 4 && iData.getPano()[i][0] != 0) {
                                camType = iData.getPano()[i][0];
                                panoCenterX = iData.getPano()[i][1];
                                panoCenterY = iData.getPano()[i][2];
                                panoRadius = iData.getPano()[i][3];
                            }
                        }
                    }
                    int bucketIndex = iData.getBucket_index();
                    //查找录像所在Bucket的配置
                    S3TokenJsonParse.BucketConfig bucketConfig = null;
                    for (S3TokenJsonParse.BucketConfig pBucketConfig : targetDateOfS3BuckList) {
                        if (pBucketConfig.getBucketId() == bucketIndex) {
                            bucketConfig = pBucketConfig;
                            break;
                        }
                    }
                    String absoluteUrl = CloudStorageCacheManager.getCacheDir(mActivity, iData.getEndpoint(), iData.getBucket_name()) + File.separator + iData.getPrefix_path() + iData.getThumb_url();
                    UCloudRecFileJsonParse.DataBean dataBean = new UCloudRecFileJsonParse.DataBean();
                    dataBean.setId(id);
                    dataBean.setUser_id(GlobalDefines.sLoginUserId);
                    dataBean.setDevice_id(recRequest.getDeviceID());
                    dataBean.setChannel(recRequest.getChannel());
                    // cDate and cTime are stored as numbers, so leading zeros are lost: a cTime of
                    // "083015" becomes 83015.
                    dataBean.setDate(Integer.parseInt(cDate));
                    dataBean.setTime(Integer.parseInt(cTime));
                    // Duration is in whole seconds, truncated.
                    dataBean.setRec_time_length((int) ((cEndTime - cStartTime) / 1000L));
                    dataBean.setCam_type(camType);
                    dataBean.setPano_center_x(panoCenterX);
                    dataBean.setPano_center_y(panoCenterY);
                    dataBean.setPano_radius(panoRadius);
                    dataBean.setRec_type(recordType);
                    dataBean.setBucket_index(bucketIndex);
                    // The name is <yyyyMMdd><HHmmss>_d<dst>.mp4, taken from the local start.
                    dataBean.setFile_name(cDate + cTime + "_d" + iData.getDst() + ".mp4");
                    dataBean.setRec_time(recTime);
                    // server_time is recTime plus duration, that is, the end on the same seconds
                    // base.
                    dataBean.setServer_time(recTime + dataBean.getRec_time_length());
                    dataBean.setImage_link(absoluteUrl);
                    UCloudRecFileInfo recFileInfo = new UCloudRecFileInfo();
                    // Positions follow the sorted order and count only entries that survive the
                    // skips above.
                    recFileInfo.setPosition(index++);
                    recFileInfo.setDataBean(dataBean);
                    recFileInfo.setBucketConfig(bucketConfig);
                    recFileInfo.setThumbKey(iData.getPrefix_path() + iData.getThumb_url());
                    recFileInfo.setKeyPrefix(iData.getPrefix_path());
                    recFileInfo.setSliceInfoList(Arrays.asList(iData.getSlice_inf()));
                    recFileInfo.setM3u8Key(iData.getPrefix_path() + iData.getFile_path());
                    recFileInfo.setTimeZoneOffset(iData.getZone());
                    recFileInfo.setDst(iData.getDst());
                    // This is the default selection state, replaced below when an earlier entry
                    // has the same id.
                    recFileInfo.setSelectStatus(2);
                    recFileInfo.setStartTime(cStartTime);
                    recFileInfo.setEndTime(cEndTime);
                    recFileInfo.setPeriod(getRecFilePeriod(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setDurationTitle(getRecFileDurationTitle(recFileInfo.getDataBean().getRec_time_length()));
                    recFileInfo.setPeriodTitle(getRecFilePeriodTitle(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setTimeTitle(getRecFileTimeTitle(recFileInfo.getDataBean().getTime()));
                    recFileInfo.setDownloadTitle(getRecDownloadTitle(cStartTime, cEndTime));
                    //AI报警-AI映射
                    if (mAiStatus == 20 && recordType == 3) {
                        aiTagAssociation(recFileInfo);
                    }
                    // This works on a copy of mAllRecInfoList, so removing a matched entry leaves
                    // the live list intact, and each old entry passes its state on at most once.
                    // The removal inside the for-each is followed at once by break, which avoids
                    // ConcurrentModificationException.
                    if (originRecFileInfoList != null && !originRecFileInfoList.isEmpty()) {
                        for (UCloudRecFileInfo m : originRecFileInfoList) {
                            if (m.getDataBean().getId() == recFileInfo.getDataBean().getId()) {
                                int selectStatus = m.getSelectStatus();
                                int downloadStatus = m.getDownloadStatus();
                                int downloadProgress = m.getDownloadProgress();
                                String preImageLink = m.getDataBean().getImage_link();
                                recFileInfo.setSelectStatus(selectStatus);
                                recFileInfo.setDownloadStatus(downloadStatus);
                                recFileInfo.setDownloadProgress(downloadProgress);
                                recFileInfo.getDataBean().setImage_link(preImageLink);
                                originRecFileInfoList.remove(m);
                                break;
                            }
                        }
                    }
                    LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService: recFileInfo=" + recFileInfo);
                    tUCloudRecFileInfoList.add(recFileInfo);
                }
                LogUtil.d("ReplayCloudFragment", "getS3RecFileCatalogByService: size=" + tUCloudRecFileInfoList.size());
                // If nothing is usable after filtering, -2 is reported and the previous list is
                // kept.
                if (tUCloudRecFileInfoList.isEmpty()) {
                    sendFailureMsg(call, -2);
                    return;
                }
                if (mAllRecInfoList == null) {
                    mAllRecInfoList = new ArrayList<>();
                }
                if (mPeriodRecInfoList == null) {
                    mPeriodRecInfoList = new ArrayList<>();
                }
                if (mAiDetectionRecInfoList == null) {
                    mAiDetectionRecInfoList = new ArrayList<>();
                }
                // The list object is kept and only its contents are replaced.
                if (!mAllRecInfoList.isEmpty()) {
                    mAllRecInfoList.clear();
                }
                mAllRecInfoList.addAll(tUCloudRecFileInfoList);
                // Success is sent before thumbnails are fetched for the new entries.
                sendMsg(10305, 10000, 200);
                startGetS3RecThumbnail(tUCloudRecFileInfoList);
            }

            private void sendFailureMsg(Call call, int parseResult) {
                sendMsg(10305, 10001, parseResult);
            }
        });
    }

    private void stopGetS3RecFileCatalogByService() {
        OkHttpUtil.cancelGetS3RecList();
    }

    //录像列表为空时发送获取失败消息
    public void sendRecEmptyMsg() {
        // -1 is sent only when a list exists and is empty; null lists send nothing.
        if ((mAllRecInfoList != null && mAllRecInfoList.isEmpty()) || (mPeriodRecInfoList != null && mPeriodRecInfoList.isEmpty())) {
            sendMsg(10305, 10001, -1);
        }
    }

    /**
     * Builds mAllRecInfoList from search results. The caller's list is sorted in place, in the
     * same order as the S3 path.
     */
    private void getSearchRecFileData(List<UCloudRecFileJsonParse.DataBean> pDataBeans) {
        LogUtil.i("ReplayCloudFragment_AiTag", "getSearchRecFileData start");
        List<UCloudRecFileInfo> tUCloudRecFileInfoList = new ArrayList<>();

        if (pDataBeans != null && pDataBeans.size() > 0) {
            if (mAllRecInfoList == null) {
                mAllRecInfoList = new ArrayList<>();
            }
            if (mPeriodRecInfoList == null) {
                mPeriodRecInfoList = new ArrayList<>();
            }
            if (mAiDetectionRecInfoList == null) {
                mAiDetectionRecInfoList = new ArrayList<>();
            }

            //排序
            Collections.sort(pDataBeans, (o1, o2) -> {
                // Newest start comes first, and equal starts order by the earlier end.
                long timeStamp1 = DatetimeUtils.dateToTimestamp(o1.getDate(), o1.getTime());
                long millisecond1 = o1.getRec_time_length() * 1000L;
                long timeAfter1 = timeStamp1 + millisecond1;

                long timeStamp2 = DatetimeUtils.dateToTimestamp(o2.getDate(), o2.getTime());
                long millisecond2 = o2.getRec_time_length() * 1000L;
                long timeAfter2 = timeStamp2 + millisecond2;

                long comparison = Long.compare(timeStamp2, timeStamp1);

                if (comparison != 0) {
                    return (int) comparison;
                } else {
                    return Long.compare(timeAfter1, timeAfter2);
                }
            });

            for (int i = 0; i < pDataBeans.size(); i++) {
                UCloudRecFileInfo tUCloudRecFileInfo = new UCloudRecFileInfo();
                tUCloudRecFileInfo.setSelectStatus(2);
                tUCloudRecFileInfo.setDataBean(pDataBeans.get(i));
                long timeStamp = DatetimeUtils.dateToTimestamp(tUCloudRecFileInfo.getDataBean().getDate(), tUCloudRecFileInfo.getDataBean().getTime());
                long millisecond = tUCloudRecFileInfo.getDataBean().getRec_time_length() * 1000L;
                long timeAfter = timeStamp + millisecond;
                tUCloudRecFileInfo.getDataBean().getRec_type();
                tUCloudRecFileInfo.setStartTime(timeStamp);
                tUCloudRecFileInfo.setEndTime(timeAfter);
                tUCloudRecFileInfo.setPeriod(getRecFilePeriod(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setDurationTitle(getRecFileDurationTitle(tUCloudRecFileInfo.getDataBean().getRec_time_length()));
                tUCloudRecFileInfo.setPeriodTitle(getRecFilePeriodTitle(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setTimeTitle(getRecFileTimeTitle(tUCloudRecFileInfo.getDataBean().getTime()));
                tUCloudRecFileInfo.setDownloadTitle(getRecDownloadTitle(timeStamp, timeAfter));
                //AI报警-AI标签关联
                if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20) {
                    // Unlike the S3 path, this does not check the record type, but it does require
                    // sIsSupportAiAlertService.
                    aiTagAssociation(tUCloudRecFileInfo);
                }

                //沿用原有录像的选择、下载状态和缩略图
                if (mAllRecInfoList.size() > 0) {
                    // Here matches are removed from mAllRecInfoList itself, which is cleared right
                    // after the loop anyway.
                    for (UCloudRecFileInfo m : mAllRecInfoList) {
                        if (m.getDataBean().getId() == tUCloudRecFileInfo.getDataBean().getId()) {
                            int selectStatus = m.getSelectStatus();
                            int downloadStatus = m.getDownloadStatus();
                            int downloadProgress = m.getDownloadProgress();
                            String preImageLink = m.getDataBean().getImage_link();
                            tUCloudRecFileInfo.setSelectStatus(selectStatus);
                            tUCloudRecFileInfo.setDownloadStatus(downloadStatus);
                            tUCloudRecFileInfo.setDownloadProgress(downloadProgress);
                            tUCloudRecFileInfo.getDataBean().setImage_link(preImageLink);
                            mAllRecInfoList.remove(m);
                            break;
                        }
                    }
                }

                tUCloudRecFileInfo.setPosition(i);
                // i always equals the current size, so this appends.
                tUCloudRecFileInfoList.add(i, tUCloudRecFileInfo);
            }
            if (mAllRecInfoList.size() > 0) {
                mAllRecInfoList.clear();
            }
            mAllRecInfoList.addAll(tUCloudRecFileInfoList);
            // addAll copied the references, so clearing the temporary list leaves mAllRecInfoList
            // filled.
            tUCloudRecFileInfoList.clear();
            sendMsg(10305, 10000, 200);
        } else {
            // Null or empty input reports -2 and leaves the existing lists unchanged.
            sendMsg(10305, 10001, -2);
        }
        LogUtil.i("ReplayCloudFragment_AiTag", "getSearchRecFileData end");
    }

    /*
     * 请求查询云录像日期列表
     * */
    private void getRecDateList() {
        UCloudRecRequest getRecordRequest = new UCloudRecRequest();
        getRecordRequest.setUserToken(GlobalDefines.sAccessToken);
        getRecordRequest.setUserId(GlobalDefines.sLoginUserId);
        getRecordRequest.setDeviceID(mDeviceID);
        getRecordRequest.setHost(mGetRecFileHost);
        // One page of up to 365 dates is requested, so only that many days can appear in the
        // calendar.
        getRecordRequest.setPageSize(365);
        getRecordRequest.setType(2);
        getRecordRequest.setPage(1);
        getRecordRequest.setDeviceS3Info(mDeviceS3Info);

        // A non-null S3 info selects the S3 date-list request. Otherwise the UCloud catalog
        // request is used. Both report back via sendMsg(10303, 10000, 200) on success or
        // sendMsg(10303, 10001, code) on failure.
        if (mDeviceS3Info != null) {
            DeviceS3Info deviceS3Info = getRecordRequest.getDeviceS3Info();
            // The check reads the S3 info back from the request and needs a bucket list. Without
            // one it reports -1 and no request is sent.
            if (deviceS3Info == null || deviceS3Info.getBuckList() == null) {
                sendMsg(10303, 10001, -1);
                return;
            }
            OkHttpUtil.getS3DateList(getRecordRequest, new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    sendFailureMsg(call, -1);
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    if (call.isCanceled()) {
                        return;
                    }
                    if (!response.isSuccessful()) {
                        response.close();
                        sendFailureMsg(call, -1);
                        return;
                    }
                    String responseData = response.body() != null ? response.body().string() : null;
                    LogUtil.d("ReplayCloudFragment", "getS3DateList-onResponse: responseData=" + responseData);
                    if (null == responseData || responseData.isEmpty()) {
                        sendFailureMsg(call, -1);
                        return;
                    }
                    S3DateListJsonParse getS3DateListJsonParse = null;
                    try {
                        getS3DateListJsonParse = new Gson().fromJson(responseData, S3DateListJsonParse.class);
                    } catch (JsonSyntaxException e) {
                        LogUtil.e("ReplayCloudFragment", "getS3DateList-onResponse: e=" + e);
                    }
                    if (getS3DateListJsonParse == null) {
                        sendFailureMsg(call, -1);
                        return;
                    }
                    if (getS3DateListJsonParse.getResult() != 200) {
                        // A result of -1002 is reported as -2, the same code used for an empty
                        // date list. Any other non-200 result is passed through unchanged.
                        if (getS3DateListJsonParse.getResult() == -1002) {
                            sendFailureMsg(call, -2);
                        } else {
                            sendFailureMsg(call, getS3DateListJsonParse.getResult());
                        }
                        return;
                    }
                    if (getS3DateListJsonParse.getData() == null || getS3DateListJsonParse.getData().getDates() == null || getS3DateListJsonParse.getData().getDates().isEmpty()) {
                        sendFailureMsg(call, -2);
                        return;
                    }
                    //按日期降序
                    getS3DateListJsonParse.getData().getDates().sort(new Comparator<S3DateListJsonParse.Dates>() {
                        @Override
                        public int compare(S3DateListJsonParse.Dates o1, S3DateListJsonParse.Dates o2) {
                            return o2.getFilename().compareTo(o1.getFilename());
                        }
                    });

                    List<CalendarView.DateInfo> dateList = new ArrayList<>();
                    for (S3DateListJsonParse.Dates dates : getS3DateListJsonParse.getData().getDates()) {
                        List<S3TokenJsonParse.BucketConfig> bucketConfigList = new ArrayList<>();
                        // Each firm entry maps to the first bucket config whose id equals its
                        // bucket_index. Indexes with no matching config are dropped, and a
                        // repeated index adds the same config twice.
                        for (S3DateListJsonParse.FirmList firmList : dates.getFirm_list()) {
                            for (S3TokenJsonParse.BucketConfig bucketConfig : deviceS3Info.getBucketConfigList()) {
                                if (bucketConfig.getBucketId() == firmList.getBucket_index()) {
                                    bucketConfigList.add(bucketConfig);
                                    break;
                                }
                            }
                        }
                        // A file name must start with at least eight digits in yyyyMMdd form. This
                        // turns it into the "yyyy-MM-dd" key of the per-day bucket cache, and the
                        // same three slices are parsed as year, month and day below.
                        String timeBucket = dates.getFilename().substring(0, 4) + "-" + dates.getFilename().substring(4, 6) + "-" + dates.getFilename().substring(6, 8);
                        if (mActivity != null) {
                            // The bucket cache is two levels: the device did, then the day key. A
                            // refetch overwrites that day's config list. Nothing is cached while
                            // the fragment has no activity.
                            Map<String, List<S3TokenJsonParse.BucketConfig>> allDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(deviceS3Info.getDid());
                            if (allDateBucketConfigMap == null) {
                                allDateBucketConfigMap = new HashMap<>();
                                mActivity.mDeviceS3DateBucketConfigMap.put(deviceS3Info.getDid(), allDateBucketConfigMap);
                            }
                            allDateBucketConfigMap.put(timeBucket, bucketConfigList);
                        }

                        CalendarView.DateInfo dateInfo = new CalendarView.DateInfo();
                        dateInfo.setYear(Integer.parseInt(dates.getFilename().substring(0, 4)));
                        dateInfo.setMonth(Integer.parseInt(dates.getFilename().substring(4, 6)));
                        dateInfo.setDay(Integer.parseInt(dates.getFilename().substring(6, 8)));
                        dateList.add(dateInfo);
                    }

                    // The list is replaced only after every entry has parsed. If a bad file name
                    // throws part way through, the previously shown dates stay intact. The UCloud
                    // path below clears first and fills incrementally.
                    mDateList.clear();
                    mDateList.addAll(dateList);
                    sendMsg(10303, 10000, 200);
                }

                // Cancelled calls report nothing, so a dropped request never updates the UI.
                private void sendFailureMsg(Call call, int result) {
                    if (call != null && call.isCanceled()) {
                        return;
                    }
                    sendMsg(10303, 10001, result);
                }
            });
        } else {
            OkHttpUtil.getUCloudRecData(getRecordRequest, new okhttp3.Callback() {
                @Override
                public void onFailure(final Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "run:获取云盘日期目录 -> onFailure -> exception：" + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    LogUtil.d("ReplayCloudFragment", "startGetRecDate onResponse");
                    if (response.isSuccessful()) {
                        String responseData = response.body() != null ? response.body().string() : null;
                        // An empty body is a failure only when the call is still live. A cancelled
                        // call returns silently.
                        if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                            return;
                        }
                        LogUtil.i("ReplayCloudFragment", "startGetRecDate onResponse responseData: " + responseData);
                        try {
                            UCloudRecCatalogJsonParse jsonParse = new Gson().fromJson(responseData, UCloudRecCatalogJsonParse.class);
                            if (null != jsonParse) {
                                int result = jsonParse.getResult();
                                if (result == 200) {
                                    List<UCloudRecCatalogJsonParse.DataBean> list = jsonParse.getData();
                                    // An empty or missing catalog is reported as -2, while
                                    // transport and parse problems are reported as -1.
                                    if (list != null && !list.isEmpty()) {
                                        mDateList.clear();
                                        for (UCloudRecCatalogJsonParse.DataBean bean : list) {
                                            if (bean.getDate() != null && !bean.getDate().equals("")) {
                                                String[] datePart = bean.getDate().trim().split("-");
                                                // Entries not in "yyyy-MM-dd" form are skipped
                                                // rather than failing the whole list.
                                                if (datePart.length < 3) {
                                                    continue;
                                                }
                                                CalendarView.DateInfo dateInfo = new CalendarView.DateInfo();
                                                dateInfo.setYear(Integer.parseInt(datePart[0]));
                                                dateInfo.setMonth(Integer.parseInt(datePart[1]));
                                                dateInfo.setDay(Integer.parseInt(datePart[2]));
                                                mDateList.add(dateInfo);
                                            }
                                        }
                                        sendMsg(10303, 10000, 200);
                                    } else {
                                        sendFailureMsg(-2);
                                    }
                                } else {
                                    sendFailureMsg(result);
                                }
                            } else {
                                sendFailureMsg(-1);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ReplayCloudFragment", "startGetRecDate onResponse catch exception: " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        response.close();
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // Unlike the S3 callback, this helper does not check for cancellation. Callers
                // that need it test call.isCanceled() first, and the JSON result branches do not.
                private void sendFailureMsg(int result) {
                    sendMsg(10303, 10001, result);
                }
            });
        }
    }

    /*
     * 根据时间段筛选录像文件
     * */
    private void screenRecFileByPeriod() {
        // With no recordings, the filtered and AI event lists are left as they were, not cleared.
        if (!mAllRecInfoList.isEmpty()) {
            if (!mAiDetectionRecInfoList.isEmpty()) {
                mAiDetectionRecInfoList.clear();
            }
            if (!mPeriodRecInfoList.isEmpty()) {
                mPeriodRecInfoList.clear();
            }
            LogUtil.d("ReplayCloudFragment", "screenRecFileByPeriod mStartPeriod = " + mStartPeriod + ", mEndPeriod = " + mEndPeriod);
            //不需要裁剪
            if (mStartPeriod == 0 && mEndPeriod == 24 && mAiStatus != 20) {
                mPeriodRecInfoList.addAll(mAllRecInfoList);
            }
            //需要裁剪
            else {
                for (UCloudRecFileInfo recFileInfo : mAllRecInfoList) {
                    int period = recFileInfo.getPeriod();
                    // The period range is half-open. For example, start 8 and end 12 keep periods
                    // 8, 9, 10 and 11, and end 24 keeps period 23.
                    if (period >= mStartPeriod && period < mEndPeriod) {
                        if (mAiStatus == 20) {
                            if (mAiFilterTag == 0) {//全部
                                mPeriodRecInfoList.add(recFileInfo);

                                if (!(recFileInfo.getAiTagInfoList() == null || recFileInfo.getAiTagInfoList().isEmpty()) && recFileInfo.getDataBean() != null && recFileInfo.getDataBean().getRec_type() == 3) {
                                    // The index passed is the file's position in
                                    // mPeriodRecInfoList, taken right after adding it. The event
                                    // list therefore points into the filtered list, not
                                    // mAllRecInfoList. Events are attached only for rec_type 3
                                    // files.
                                    addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, recFileInfo.getAiTagInfoList());
                                }
                            } else {//用户选择了特定的AI搜素类型
                                if (recFileInfo.getAiTag() != null && !recFileInfo.getAiTag().isEmpty()) {
                                    for (String tag : recFileInfo.getAiTag()) {
                                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                                            mPeriodRecInfoList.add(recFileInfo);
                                            //添加录像文件对应AI检测事件
                                            if ((!(recFileInfo.getAiTagInfoList() == null || recFileInfo.getAiTagInfoList().isEmpty())) && recFileInfo.getDataBean() != null && recFileInfo.getDataBean().getRec_type() == 3) {
                                                final int position = mPeriodRecInfoList.size() - 1;
                                                List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                                                for (AiTagInfo tagInfo : recFileInfo.getAiTagInfoList()) {
                                                    for (String tagInList : tagInfo.getAiTag()) {
                                                        if (mAiFilterTag == mActivity.getFilterTagType(tagInList)) {
                                                            // An event is kept once if any of its tags matches
                                                            // the filter. The inner break prevents duplicates
                                                            // from events with several matching tags.
                                                            aiTagInfoList.add(tagInfo);
                                                            LogUtil.i("ReplayCloudFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tagInList);
                                                            break;
                                                        }
                                                    }
                                                }
                                                addAiDetectionTagInfo(position, aiTagInfoList);
                                            } else {
                                                LogUtil.e("ReplayCloudFragment_AiTag", "screenRecFileByPeriod 筛选到对应AI检测标签的录像文件 没有匹配到检测事件");
                                            }
                                            // Stop at the first matching tag, so a file carrying
                                            // several tags of the selected type is added only
                                            // once.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mPeriodRecInfoList.add(recFileInfo);
                        }
                    }
                }

                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    // Events are gathered per file in file order, so they need sorting once all
                    // files are processed.
                    sortAiTagInfoList(mAiDetectionRecInfoList);
                }
                // This block is beta-only diagnostics and changes no state. It logs every
                // detection timestamp of the selected type that no collected event carries,
                // scanning all events for each point.
                if (GlobalConfiguration.sIsBetaMode && mAiFilterTag != 0) {
                    LogUtil.i("ReplayCloudFragment_AiTag", "符合当前筛选条件的AI检测标签事件数 = " + mAiDetectionRecInfoList.size()
                            + "\n符合当前筛选条件的录像数 = " + mPeriodRecInfoList.size());
                    for (AITagPointInfo.AITagPointData aiTagPointData : mAiTagData) {
                        String tag = aiTagPointData.getTag();
                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                            for (long aiDetectTimestamp : aiTagPointData.getPts()) {
                                boolean isMatchAiTag = false;
                                for (AiTagInfo tagInfo : mAiDetectionRecInfoList) {
                                    if (tagInfo.getAiTimestamp() == aiDetectTimestamp) {
                                        isMatchAiTag = true;
                                        break;
                                    }
                                }
                                if (!isMatchAiTag) {
                                    LogUtil.e("ReplayCloudFragment_AiTag", "没有匹配到录像的AI检测标签: " + tag + ", AI检测时间点：" + aiDetectTimestamp + "（" + DatetimeUtils.timeStampToDate(aiDetectTimestamp) + ")");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取当前录像信息的文件名中工期bucket名称和期数
     * */
    private void getAllRecFileBucketInfo() {
        // Every file must have a data bean, since its time and bucket index are read without a
        // check.
        if (mAllRecInfoList != null && mAllRecInfoList.size() > 0) {
            for (UCloudRecFileInfo recFileInfo : mAllRecInfoList) {
                String recTimeBucket = getRecFileTimeBucket(recFileInfo.getDataBean().getTime());
                int recBucketIndex = recFileInfo.getDataBean().getBucket_index();
                LogUtil.i("ReplayCloudFragment", "getAllRecFileBucketInfo recTimeBucket: " + recTimeBucket + "\n" + "recBucketIndex = " + recBucketIndex);
                // The pair list is never cleared here, so distinct (time bucket, bucket index)
                // pairs accumulate across calls. A pair is added only when no existing entry
                // matches both values.
                if (mCloudRecFileBucketInfoList == null) {
                    mCloudRecFileBucketInfoList = new ArrayList<>();
                }
                if (mCloudRecFileBucketInfoList.size() > 0) {
                    boolean isExistBucket = false;
                    for (CloudRecFileBucketInfo bucketInfo : mCloudRecFileBucketInfoList) {
                        if (recTimeBucket.equals(bucketInfo.getTimeBucket())) {
                            if (recBucketIndex == bucketInfo.getBucketIndex()) {
                                isExistBucket = true;
                                break;
                            }
                        }
                    }
                    if (!isExistBucket) {
                        LogUtil.d("ReplayCloudFragment", "getAllRecFileBucketInfo add recTimeBucket: " + recTimeBucket + "\n" + "recBucketIndex = " + recBucketIndex);
                        mCloudRecFileBucketInfoList.add(new CloudRecFileBucketInfo(recTimeBucket, recBucketIndex, false));
                    }
                } else {
                    LogUtil.d("ReplayCloudFragment", "add recTimeBucket: " + recTimeBucket);
                    mCloudRecFileBucketInfoList.add(new CloudRecFileBucketInfo(recTimeBucket, recBucketIndex, false));
                }
            }

            // The index list is rebuilt on every call from the accumulated pairs. It holds each
            // bucket index once, in the order first seen.
            if (mCloudRecFileBucketIndexList == null) {
                mCloudRecFileBucketIndexList = new ArrayList<>();
            } else {
                mCloudRecFileBucketIndexList.clear();
            }
            LogUtil.d("ReplayCloudFragment", "");
            for (CloudRecFileBucketInfo info : mCloudRecFileBucketInfoList) {
                LogUtil.d("ReplayCloudFragment", "存在的time bucket： " + info.getTimeBucket() + ", bucket index = " + info.getBucketIndex());
                int bucketIndex = info.getBucketIndex();
                boolean isExistBucketIndex = false;
                for (int cacheBucketIndex : mCloudRecFileBucketIndexList) {
                    if (cacheBucketIndex == bucketIndex) {
                        isExistBucketIndex = true;
                        break;
                    }
                }
                if (!isExistBucketIndex) {
                    mCloudRecFileBucketIndexList.add(bucketIndex);
                }
            }
        }
    }

    /**
     * 有云录像的布局
     * */
    private void showWithRecFileLayout() {
        // All no-record, not-opened, failure and placeholder layouts are hidden first, so none
        // stays over the recording layout chosen below.
        hideLayoutBeforeShowWithRecFile();
        if (mIsTimeRulerMode) {
            // In time ruler mode with a mini plan bound, playback stops. The full ruler is
            // replaced by the mini ruler and the first unlock tip.
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
                stopReplay();
                //解绑定官方计划提示
                binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                // The event group layout is hidden only when switching to the mini ruler. If the
                // mini ruler is already showing, its state is left alone.
                if (binding.llTimeRulerViewModeLayoutMini.getVisibility() != View.VISIBLE) {
                    binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
                    binding.clEventGroupModeLayout.setVisibility(View.GONE);
                }
            } else {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                if (binding.llTimeRulerViewModeLayout.getVisibility() != View.VISIBLE) {
                    binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
                    binding.clEventGroupModeLayout.setVisibility(View.GONE);
                }
            }
        } else {
            refreshUnlockOfficialPlanTipsLayout();
            // On entering event group mode, the mini plan layout is hidden along with the rulers.
            // The check after this can show it again.
            if (binding.clEventGroupModeLayout.getVisibility() != View.VISIBLE) {
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
                binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
                binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            }
            //录像列表页的文件被选中提示
            if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsLockFileSelected) {
                binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips3);
                binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏有录像布局前所有可能显示的布局
     * */
    private void hideLayoutBeforeShowWithRecFile() {
        if (binding.clNoRecFilePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clNotYetOpenedPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCloudRecordBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCloudRecordBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clLeisurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clBitmapBgLayout.getVisibility() == View.VISIBLE) {
            binding.clBitmapBgLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailureBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 用于录像播放界面，当查询不到录像文件时，进行布局的设置
     */
    private void showNoRecFileLayout(int errorCode) {
        LogUtil.d("ReplayCloudFragment", "showNoRecFileLayout errorCode: " + errorCode);
        binding.clNoRecFilePlayerLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFileBottomLayout.setVisibility(View.VISIBLE);
        // The AI bottom layout is used only when mAiStatus is 20 and a filter tag is set;
        // otherwise the all-types layout shows.
        if (mAiStatus == 20 && mAiFilterTag != 0) {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.GONE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.VISIBLE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.GONE);
        }
        hideLayoutBeforeShowNoRecFile();
        binding.clBindMiniPlanPlayerLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        binding.llTimeRulerViewModeLayoutMini.setVisibility(View.GONE);
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);

        // -2 hides the refresh action and calls editMode() only while mIsEditMode is set; any
        // other code offers refresh.
        if (errorCode == -2) {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.GONE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            if (mIsEditMode) {
                editMode();
            }
        } else {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.VISIBLE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
        }

        //已绑定迷你计划
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && mIsTimeRulerMode) {
            binding.tvUnlockTips.setText(R.string.str_unlock_the_official_plan_tips1);
            binding.clBindMiniPlanPlayerLayout.setVisibility(View.VISIBLE);
            binding.llTimeRulerViewModeLayoutMini.setVisibility(View.VISIBLE);
        }
    }

    private void hideLayoutBeforeShowNoRecFile() {
        // Each layout is hidden only if it is currently visible.
        if (binding.clNotYetOpenedPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCloudRecordBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCloudRecordBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clLeisurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clBitmapBgLayout.getVisibility() == View.VISIBLE) {
            binding.clBitmapBgLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailurePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clCheckStatusFailureBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示设备背景图
     */
    private void showBitmapBGLayout() {
        LogUtil.d("ReplayCloudFragment", "showBitmapBGLayout");
        binding.clBitmapBgLayout.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clBitmapBg.getLayoutParams();
        if (mIsPanoDevice) {
            layoutParams.dimensionRatio = "h,1:1";
        } else if (isDoubleMode()) {
            // 16:18 is the height of two 16:9 frames stacked.
            layoutParams.dimensionRatio = "h,16:18";
        } else if (isTrebleMode()) {
            // 32:27 equals one 16:9 frame over a row of two half-width 16:9 frames.
            layoutParams.dimensionRatio = "h,32:27";
        } else {
            layoutParams.dimensionRatio = "h,16:9";
        }
        // Zero width and height let the constraints size the view from dimensionRatio; the "h,"
        // prefix makes the ratio set the height from the width.
        layoutParams.width = 0;
        layoutParams.height = 0;
        binding.clBitmapBg.setLayoutParams(layoutParams);

        if (mDeviceInfo != null) {
            Bitmap bitmap = mDeviceInfo.getFaceImage();
            // Without a face image the view keeps whatever drawable it already had.
            if (bitmap != null) {
                binding.ivBitmap.setImageDrawable(new BitmapDrawable(mActivity.getResources(), bitmap));
            }
        }
    }

    /**
     * 开通了云服务的显示布局
     */
    private void showWithLeisureCloudServiceLayout() {
        showBitmapBGLayout();
        binding.clLeisurePlayerLayout.setVisibility(View.VISIBLE);
        binding.clCloudRecordBottomLayout.setVisibility(View.VISIBLE);
        binding.llLeisureBottomBg.setVisibility(View.VISIBLE);
        binding.llNotYetOpenBottomBg.setVisibility(View.GONE);
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 未开通云服务的处理
     */
    private void showNotYetOpenCloudServiceLayout() {
        LogUtil.d("ReplayCloudFragment", "showNotYetOpenCloudServiceLayout");
        showBitmapBGLayout();
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.VISIBLE);
        binding.clCloudRecordBottomLayout.setVisibility(View.VISIBLE);
        binding.llLeisureBottomBg.setVisibility(View.GONE);
        binding.llNotYetOpenBottomBg.setVisibility(View.VISIBLE);
        binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.GONE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 设置查询云服务失败的界面显示效果
     */
    private void showCheckStatusFailureLayout() {
        binding.clCheckStatusFailurePlayerLayout.setVisibility(View.VISIBLE);
        binding.clCheckStatusFailureBottomLayout.setVisibility(View.VISIBLE);
        binding.clBitmapBgLayout.setVisibility(View.GONE);
        binding.clNotYetOpenedPlayerLayout.setVisibility(View.GONE);
        binding.clLeisurePlayerLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clCloudRecordBottomLayout.setVisibility(View.GONE);
        binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayoutEdit.setVisibility(View.GONE);
    }

    /**
     * 显示录像日期时间轴视图下的下载进度布局
     */
    private void showTimeRulerDownloadProgressLayout() {
        // Not shown while the download list is open, and the slide-in runs only when the layout is
        // not already visible.
        if (!mIsShowRecDownloadList && binding.llDownloadProgressMainLayout.getVisibility() != View.VISIBLE) {
            binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.llDownloadProgressMainLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏录像日期时间轴视图下的下载进度布局
     */
    private void hideTimeRulerRecDownloadProgressLayout() {
        // Only a visible layout is hidden, so the slide-out does not replay.
        if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
            binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 开启更新录像下载进度
     */
    private void startUpdateDownloadProgress() {
        mIsUpdateDownloadProgress = true;
        // Each start gets a new ID, distinct from the one passed to any earlier thread.
        mUpdateDownloadProgressThreadID++;
        mUpdateDownloadProgressThread = new UpdateDownloadProgressThread(mUpdateDownloadProgressThreadID, this);
        mUpdateDownloadProgressThread.start();
    }

    /**
     * 停止更新录像下载进度
     */
    private void stopUpdateDownloadProgress() {
        mIsUpdateDownloadProgress = false;
        // The ID is bumped even when no thread exists, so a later start still gets a fresh ID.
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * 只停止更新录像进度的线程，不改变更新标志
     */
    private void cancelUpdateBeforeDownloadRec() {
        // Unlike stopUpdateDownloadProgress, mIsUpdateDownloadProgress keeps its value.
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * 刷新下载按钮的显示状态
     */
    private void refreshDownloadBtn() {
        // An out-of-range position leaves both buttons as they are.
        if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo currentRecInfo = mPeriodRecInfoList.get(mRecListPosition);
            if (currentRecInfo != null) {
                int downloadStatus = currentRecInfo.getDownloadStatus();
                LogUtil.d("ReplayCloudFragment", "refreshDownloadBtn recID = " + currentRecInfo.getDataBean().getId() + ", downloadStatus = " + downloadStatus);
                // Statuses 0, -2 and 3 show the cancel controls; any other status shows the
                // download controls.
                if (downloadStatus == 0 || downloadStatus == -2
                        || downloadStatus == 3) {
                    binding.tvDownload.setVisibility(View.GONE);
                    binding.tvCancelDownload.setVisibility(View.VISIBLE);
                    binding.ivDownloadHorizontal.setVisibility(View.GONE);
                    binding.ivCancelDownloadHorizontal.setVisibility(View.VISIBLE);
                } else {
                    binding.tvDownload.setVisibility(View.VISIBLE);
                    binding.tvCancelDownload.setVisibility(View.GONE);
                    binding.ivDownloadHorizontal.setVisibility(View.VISIBLE);
                    binding.ivCancelDownloadHorizontal.setVisibility(View.GONE);
                }
            } else {
                LogUtil.e("ReplayCloudFragment", "refreshDownloadBtn currentRecInfo is null!!");
            }
        }

    }

    /**
     * @param type 1表示正在添加录像，进行该录像0%的刷新
     *             2表示移除进度
     *             其他值表示进行进度的刷新
     */
    private synchronized void updateRecFileDownloadProgress(int type, UCloudRecFileInfo tempRecInfo) {
        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress type = " + type);
        boolean findFile;
        int totalProgress = 0, finishDownloadCount = 0;
        int addCount = 0;
        int recID = -1;
        List<Integer> tempRecList = new ArrayList<>();
        if (mRecDownloadList.size() > 0) {
            if (tempRecInfo != null) {
                recID = tempRecInfo.getDataBean().getId();
            }
            // Walk backwards so that remove(i) for type 2 shifts only entries already visited and
            // no entry is skipped.
            for (int i = mRecDownloadList.size() - 1; i >= 0; i--) {
                UCloudRecFileInfo downloadingRecFile = mRecDownloadList.get(i);
                int downloadRecID = downloadingRecFile.getDataBean().getId();
                tempRecList.add(downloadRecID);
                if (type == 1 || type == 2) {
                    LogUtil.d("ReplayCloudFragment", "downloadRecID = " + downloadRecID + ", updateRecID = " + recID);
                    if (downloadRecID == recID) {
                        if (type == 1) {
                            // -1 only flags that the added file is already in the list, so it is
                            // not appended twice; addCount is overwritten with the list size
                            // below.
                            addCount = -1;
                        }
                        if (type == 2) {
                            LogUtil.d("ReplayCloudFragment", "查找到文件进行移除下载");
                            mRecDownloadList.remove(i);
                            // Skip the progress sums so a removed file no longer counts toward
                            // totalProgress or finishDownloadCount.
                            continue;
                        }
                    }
                }
                // The stored position is tried first; the ID check guards against
                // mPeriodRecInfoList having changed since the position was saved.
                int position = downloadingRecFile.getPosition();
                findFile = false;
                if (position >= 0 && position < mPeriodRecInfoList.size()) {
                    UCloudRecFileInfo tempInfo = mPeriodRecInfoList.get(position);
                    if (tempInfo != null && tempInfo.getDataBean().getId() == downloadRecID) {
                        int downloadStatus = tempInfo.getDownloadStatus();
                        int downloadProgress = tempInfo.getDownloadProgress();
                        downloadingRecFile.setDownloadStatus(downloadStatus);
                        downloadingRecFile.setDownloadProgress(downloadProgress);
                        totalProgress += downloadProgress;

                        if (downloadStatus == 1) {
                            finishDownloadCount++;
                        }
                        findFile = true;
                    }
                }
                // Fallback scan by ID. On a match it also rewrites the stored position so the next
                // refresh finds the file directly.
                if (!findFile) {
                    for (UCloudRecFileInfo tempInfo : mPeriodRecInfoList) {
                        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress 原position找不到对应的文件进行刷新 进行遍历查找 recID = " + tempInfo.getDataBean().getId());
                        if (tempInfo.getDataBean().getId() == downloadRecID) {
                            int downloadStatus = tempInfo.getDownloadStatus();
                            int downloadProgress = tempInfo.getDownloadProgress();
                            downloadingRecFile.setDownloadStatus(downloadStatus);
                            downloadingRecFile.setDownloadProgress(downloadProgress);
                            downloadingRecFile.setPosition(tempInfo.getPosition());
                            totalProgress += downloadProgress;
                            if (downloadStatus == 1) {
                                finishDownloadCount++;
                            }
                            break;
                        }
                    }
                }
            }
            // A newly added file is not in the sums above, so its progress starts counting at the
            // next refresh.
            if (type == 1 && addCount != -1) {
                mRecDownloadList.add(tempRecInfo);
                tempRecList.add(tempRecInfo.getDataBean().getId());
            }

            addCount = mRecDownloadList.size();
            if (type == 2) {
                addCount = mRecDownloadList.size();
            }
            LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress mIsShowRecDownloadList = " + mIsShowRecDownloadList + ", mRecDownloadList.size() = " + mRecDownloadList.size());
            // With no download list shown, a lone entry in status -1 is dropped, which zeroes the
            // totals and count below.
            if (!mIsShowRecDownloadList && mRecDownloadList.size() == 1) {
                UCloudRecFileInfo recFileInfo = mRecDownloadList.get(0);
                if (recFileInfo != null) {
                    LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgress status = " + recFileInfo.getDownloadStatus());
                    if (recFileInfo.getDownloadStatus() == -1) {
                        mRecDownloadList.clear();
                        addCount = mRecDownloadList.size();
                    }
                }
            }
            refreshRecDownloadUpdateList(true, tempRecList);
        } else {
            if (type == 1) {
                mRecDownloadList.add(tempRecInfo);
                addCount = mRecDownloadList.size();
                tempRecList.add(tempRecInfo.getDataBean().getId());
                refreshRecDownloadUpdateList(true, tempRecList);
            }
        }
        tempRecList.clear();

        mDownloadTotalCount = addCount;
        mDownloadFinishCount = finishDownloadCount;
        // Each file counts as 100, e.g. 3 files give a max of 300, and two files at 40 and 70 plus
        // one at 0 give a current of 110.
        mMaxProgress = addCount * 100;
        mCurrentProgress = totalProgress;
        // When the list ends up empty, mCurrentFirstDownloadRecName keeps its previous value.
        if (addCount > 0) {
            mCurrentFirstDownloadRecName = mRecDownloadList.get(0).getDownloadTitle();
        }
        // For a removal, 10170 is sent before 10169, so it is queued ahead of the progress
        // message.
        if (type == 2) {
            mBaseFragmentHandler.sendEmptyMessage(10170);
        }
        mBaseFragmentHandler.sendEmptyMessage(10169);
    }

    /**
     * 刷新需要进行更新的录像列表
     *
     * @param isSetValue           是否直接进行赋值显示，不需要进行对比删除列表中的录像更新
     * @param needUpdateDownloadID 传进来的录像ID
     */
    private synchronized void refreshRecDownloadUpdateList(boolean isSetValue, List<Integer> needUpdateDownloadID) {
        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        }
        // Replace mode: the update list becomes exactly the given IDs, duplicates included.
        if (isSetValue) {
            if (mRecDownloadUpdateList.size() > 0) {
                mRecDownloadUpdateList.clear();
            }
            mRecDownloadUpdateList.addAll(needUpdateDownloadID);
        } else {
            if (mRecDownloadUpdateList.size() > 0) {
                // Merge mode: each ID is appended only if it is not already present, so existing
                // entries keep their order.
                for (int downloadingRecID : needUpdateDownloadID) {
                    boolean find = false;
                    for (int tempRecID : mRecDownloadUpdateList) {
                        if (downloadingRecID == tempRecID) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        mRecDownloadUpdateList.add(downloadingRecID);
                    }
                }
            } else {
                mRecDownloadUpdateList.addAll(needUpdateDownloadID);
            }
        }
    }

    /**
     * Redraws download progress. While fewer files are finished than the total, it shows the
     * single-file view (percent) or the multi-file view (finished count over total). Otherwise it
     * shows the finished state and resets the download UI.
     */
    private void updateRecFileDownloadProgressView() {
        LogUtil.d("ReplayCloudFragment", "updateRecFileDownloadProgressView " + "\nmTotalDownloadCount = " + mDownloadTotalCount
                + "\nmFinishDownloadCount = " + mDownloadFinishCount + "\nmMaxProgress = " + mMaxProgress + "\nmCurrentProgress = "
                + mCurrentProgress + "\nmIsShowRecDownloadList = " + mIsShowRecDownloadList);
        // In event-list mode, a full adapter refresh is skipped while the list scrolls, and
        // mIsNeedRefreshEventList records that one is still owed.
        if (!mIsTimeRulerMode) {
            // 0: the list is not scrolling
            if (mCurrentScrollState == 0) {
                mIsNeedRefreshEventList = false;
                LogUtil.e("ReplayCloudFragment", "notifyAdapterInEventGroup");
                mReplayCloudAdapter.setNotifyEnable(true);
                mReplayCloudAdapter.setUpdateList(mRecDownloadUpdateList);
                // The download-status-only flag is on just for this notify call and cleared right
                // after, so later notifications rebind rows normally.
                mReplayCloudAdapter.setOnlyRefreshDownloadStatus(true);
                mReplayCloudAdapter.notifyDataSetChanged();
                mReplayCloudAdapter.setOnlyRefreshDownloadStatus(false);
            } else {
                mIsNeedRefreshEventList = true;
            }
        }

        // A zero total also falls into the finished branch, which then skips both progress updates
        // but still hides and resets the download UI.
        if (mDownloadTotalCount != 0 && mDownloadFinishCount < mDownloadTotalCount) { // 还在下载中
            // More than one file uses the multi-file bar, driven by mMaxProgress and
            // mCurrentProgress. A single file uses the percent bar.
            if (mDownloadTotalCount > 1) {
                binding.tvDownloadTotalCount.setText(String.valueOf(mDownloadTotalCount));
                binding.tvFinishDownloadCount.setText(mActivity.getResources().getString(R.string.replay_rec_download_finish, mDownloadFinishCount));
                binding.seekbarDownloadProgressMulti.setMax(mMaxProgress);
                binding.seekbarDownloadProgressMulti.setProgress(mCurrentProgress);
                // Visibility is only changed when it differs, and the single-file and multi-file
                // layouts are never both left visible here.
                if (binding.clDownloadProgressLayout.getVisibility() != View.GONE) {
                    binding.clDownloadProgressLayout.setVisibility(View.GONE);
                }
                // The layout is made visible only in portrait time-ruler mode. In other modes it
                // keeps its current visibility.
                if (mIsPortrait && mIsTimeRulerMode && binding.clDownloadProgressLayoutMulti.getVisibility() != View.VISIBLE) {
                    binding.clDownloadProgressLayoutMulti.setVisibility(View.VISIBLE);
                }

                if (mIsTimeRulerMode && mIsShowRecDownloadList && mRecDownloadListAdapter != null) {
                    mRecDownloadListAdapter.notifyDataSetChanged();
                }
            } else {
                if (mIsPortrait && mIsTimeRulerMode && binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
                    binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
                }
                if (binding.clDownloadProgressLayoutMulti.getVisibility() != View.GONE) {
                    binding.clDownloadProgressLayoutMulti.setVisibility(View.GONE);
                }
                binding.tvDownloadRecTime.setText(mCurrentFirstDownloadRecName);
                // Here mCurrentProgress is a percentage, e.g. 42 shows as "42%".
                String percentStr = mCurrentProgress + "%";
                binding.seekbarDownloadProgress.setProgress(mCurrentProgress);
                binding.tvDownloadPercent.setText(percentStr);

                if (mIsTimeRulerMode && mIsShowRecDownloadList && mRecDownloadListAdapter != null) {
                    mRecDownloadListAdapter.notifyDataSetChanged();
                }
            }
        } else {
            LogUtil.d("ReplayCloudFragment", "结束下载 mDownloadTotalCount = " + mDownloadTotalCount + "\nmDownloadFinishCount = " + mDownloadFinishCount
                    + "\nmDownloadTotalCount = " + mDownloadTotalCount + "\nmIsNeedRefreshRecDataAfterDownload = "
                    + mIsNeedRefreshRecDataAfterDownload);
            if (mDownloadTotalCount > 1) {
                // On finish, the total label shows the finished count and the bar is filled to its
                // max.
                binding.tvDownloadTotalCount.setText(String.valueOf(mDownloadFinishCount));
                binding.tvFinishDownloadCount.setText(mActivity.getResources().getString(R.string.replay_rec_download_finish, mDownloadFinishCount));
                binding.seekbarDownloadProgressMulti.setMax(mMaxProgress);
                binding.seekbarDownloadProgressMulti.setProgress(mMaxProgress);
            } else if (mDownloadTotalCount > 0) {
                // A single-file download always ends on a full bar showing "100%".
                int downloadProgress = 100;
                binding.seekbarDownloadProgress.setProgress(downloadProgress);
                binding.tvDownloadPercent.setText(String.format("%d%s", downloadProgress, "%"));
            }

            if (binding.llDownloadProgressMainLayout.getVisibility() == View.VISIBLE) {
                binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }

            if (mRecDownloadListAdapter != null) {
                mRecDownloadListAdapter.notifyDataSetChanged();
            }
            // The download list is cleared after the adapter notify above. Then the list view,
            // progress updates and download button are reset.
            mRecDownloadList.clear();
            closeDownloadList();
            stopUpdateDownloadProgress();
            refreshDownloadBtn();

            // Recording data is reloaded only if a reload was requested during the download.
            if (mIsNeedRefreshRecDataAfterDownload) {
                startRefreshRecDataByTimer(2);
            }
        }
    }

    private void showDownloadRecSuccessfulDialog(List<String> pathList, String time) {
        // The toast and screenshot dialog open 500 ms later on the fragment handler.
        mBaseFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mActivity.showToast(mActivity.getResources().getString(R.string.replay_rec_download_successful_tips), Toast.LENGTH_SHORT);
                showScreenshotDialog(pathList, time, true, null);
            }
        }, 500);
    }

    /**
     * Checks that every bucket index has a download host. It stops at the first index without one
     * and requests only that host; if all are present it goes on to load thumbnails. An empty list
     * counts as all present, and a null list does nothing.
     */
    private void startGetRecFileBucketIndexHost() {
        if (mCloudRecFileBucketIndexList != null) {
            boolean isAllExist = true;
            String host;
            int bucketIndex = 0;
            for (Integer integer : mCloudRecFileBucketIndexList) {
                bucketIndex = integer;
                LogUtil.d("ReplayCloudFragment", "bucketIndex = " + bucketIndex);
                host = GlobalDefines.getTargetDownLoadHost(bucketIndex);
                if (!TextUtils.isEmpty(host)) {
                    LogUtil.d("ReplayCloudFragment", "startGetRecFileBucketIndexHost 已存在bucketIndex = " + bucketIndex + "对应的host: " + host);
                } else {
                    isAllExist = false;
                    break;
                }
            }

            if (isAllExist) {
                LogUtil.d("ReplayCloudFragment", "录像文件所有bucket index对应的host都有了");
                startLoadRecFileThumbnail();
            } else {
                // After the break, bucketIndex holds the first index with no host.
                LogUtil.d("ReplayCloudFragment", "需要获取bucket index = " + bucketIndex + "对应的host");
                getTargetBucketIndexHostList(2, null, bucketIndex, 0, 0);
            }
        }
    }

    /**
     * Requests thumbnail lists for each time bucket not yet marked as fetched. A bucket whose host
     * is missing is only logged and stays unmarked, so a later call retries it.
     */
    private void startLoadRecFileThumbnail() {
        if (mCloudRecFileBucketInfoList != null) {
            for (CloudRecFileBucketInfo cloudRecFileBucketInfo : mCloudRecFileBucketInfoList) {
                if (!cloudRecFileBucketInfo.isGetThumbnailUrl()) {
                    String timeBucket = cloudRecFileBucketInfo.getTimeBucket();
                    int bucketIndex = cloudRecFileBucketInfo.getBucketIndex();
                    LogUtil.d("ReplayCloudFragment", "startLoadRecFileThumbnail timeBucket: " + timeBucket + ", bucketIndex = " + bucketIndex);
                    String host = GlobalDefines.getTargetDownLoadHost(bucketIndex);
                    if (!TextUtils.isEmpty(host)) {
                        getRecThumbnailList(timeBucket, bucketIndex, host);
                    } else {
                        LogUtil.e("ReplayCloudFragment", "not find bucket index host");
                    }
                } else {
                    LogUtil.e("ReplayCloudFragment", "startLoadRecFileThumbnail got");
                }
            }
        }
    }

    /**
     * Synchronized because the HTTP callback thread also calls it. With isReset the list is
     * emptied, or created if null. Otherwise only the first entry matching both time bucket and
     * index is marked as fetched.
     */
    private synchronized void modifyTimeBucketList(String timeBucket, int bucketIndex, boolean isReset) {
        LogUtil.i("ReplayCloudFragment", "modifyTimeBucketList timeBucket: " + timeBucket + ", bucketIndex = " + bucketIndex + ", isReset = " + isReset);
        if (isReset) {
            if (mCloudRecFileBucketInfoList == null) {
                mCloudRecFileBucketInfoList = new ArrayList<>();
            } else {
                mCloudRecFileBucketInfoList.clear();
            }
        } else if (mCloudRecFileBucketInfoList != null && mCloudRecFileBucketInfoList.size() > 0) {
            for (CloudRecFileBucketInfo cloudRecFileBucketInfo : mCloudRecFileBucketInfoList) {
                if (cloudRecFileBucketInfo.getTimeBucket().equals(timeBucket) && cloudRecFileBucketInfo.getBucketIndex() == bucketIndex) {
                    cloudRecFileBucketInfo.setGetThumbnailUrl(true);
                    break;
                }
            }
        }
    }

    private void getRecThumbnailList(String timeBucket, int bucketIndex, String host) {
        LogUtil.d("ReplayCloudFragment", "getRecThumbnailList \ntimeBucket: " + timeBucket + "\nbucketIndex = " + bucketIndex + "\nhost: " + host);
        // The key is needed both for the request and to decrypt the reply.
        if (TextUtils.isEmpty(mKey)) {
            LogUtil.e("ReplayCloudFragment", "getRecThumbnailList mKey is null!!");
            return;
        }
        OkHttpUtil.getUCloudRecThumbnailList(mKey, timeBucket, host, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failure is only logged. The bucket stays unmarked, so a later load retries it.
                LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onFailure exception：" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseData;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseData = response.body().string();
                    } else {
                        return;
                    }
                    if (!TextUtils.isEmpty(responseData)) {
                        LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse responseData: " + responseData);
                        try {
                            UCloudPlaybackFileImageListJsonParse uCloudPlaybackFileImageListJsonParse = new Gson().
                                    fromJson(responseData, UCloudPlaybackFileImageListJsonParse.class);
                            // The reply has two layers. The outer JSON's data field is an
                            // encrypted string, which is decrypted with mKey into an inner JSON
                            // holding result, count and the image list. Both results must be 200.
                            if (uCloudPlaybackFileImageListJsonParse != null && uCloudPlaybackFileImageListJsonParse.getResult() == 200) {
                                String strData = uCloudPlaybackFileImageListJsonParse.getData();
                                if (!TextUtils.isEmpty(strData)) {
                                    String decodeData = Aes.decodeUCloudRecImageList(strData, mKey);
                                    if (!TextUtils.isEmpty(decodeData)) {
                                        try {
                                            UCloudPlaybackFileImageJsonParse uCloudPlaybackFileImageJsonParse = new Gson().
                                                    fromJson(decodeData, UCloudPlaybackFileImageJsonParse.class);
                                            if (uCloudPlaybackFileImageJsonParse != null) {
                                                int result = uCloudPlaybackFileImageJsonParse.getResult();
                                                int count = uCloudPlaybackFileImageJsonParse.getCount();
                                                if (result == 200 && count > 0 && uCloudPlaybackFileImageJsonParse.getData() != null) {
                                                    // The bucket is marked as fetched once the inner
                                                    // reply is valid and non-empty, even if no image id
                                                    // matches a recording.
                                                    modifyTimeBucketList(timeBucket, bucketIndex, false);
                                                    for (UCloudPlaybackFileImageJsonParse.DataBean dataBean : uCloudPlaybackFileImageJsonParse.getData()) {
                                                        int imgID = dataBean.getId();
                                                        String imgUrl = dataBean.getUrl();
                                                        LogUtil.i("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse imgID = " + imgID +
                                                                "\nimgUrl: " + imgUrl);
                                                        // Each image goes to the first recording with the
                                                        // same id. Empty URLs are skipped.
                                                        if (!TextUtils.isEmpty(imgUrl)) {
                                                            for (UCloudRecFileInfo uCloudRecFileInfo : mAllRecInfoList) {
                                                                if (uCloudRecFileInfo.getDataBean().getId() == imgID) {
                                                                    uCloudRecFileInfo.getDataBean().setImage_link(imgUrl);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (mReplayCloudAdapter != null && mBaseFragmentHandler != null) {
                                                        LogUtil.d("ReplayCloudFragment", "getUCloudRecThumbnailList notify");
                                                        // This callback runs off the main thread, so
                                                        // filtering and the adapter refresh are posted to
                                                        // the fragment handler.
                                                        mBaseFragmentHandler.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                screenRecFileByPeriod();
                                                                LogUtil.d("ReplayCloudFragment", "notifyAdapter 08");
                                                                notifyAdapter();
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        } catch (JsonSyntaxException e) {
                                            e.printStackTrace();
                                            LogUtil.e("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse catch exception2: " + e.toString());
                                        }
                                    }
                                }
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ReplayCloudFragment", "getUCloudRecThumbnailList onResponse catch exception: " + e.toString());
                        }
                    }
                } else {
                    response.close();
                }
            }
        });

    }

    /**
     * Downloads missing thumbnail files on a background thread. Starting a new run cancels any
     * earlier one, which sees the changed counter at its next item.
     */
    private void startGetS3RecThumbnail(List<UCloudRecFileInfo> uCloudRecFileInfoList) {
        final int tid = ++mGetS3RecThumbnailThreadID;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One client per storage host, reused for every file on that host within this run.
                // The map is local, so runs never share clients.
                Map<String, CloudStorageClient> cloudStorageClientMap = new HashMap<>();
                for (int index = 0; index < uCloudRecFileInfoList.size(); index ++) {
                    // a newer request or a stop cancels this one
                    if (tid != mGetS3RecThumbnailThreadID) {
                        break;
                    }
                    UCloudRecFileInfo uCloudRecFileInfo = uCloudRecFileInfoList.get(index);
                    if (uCloudRecFileInfo != null) {
                        UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
                        if (dataBean != null) {
                            S3TokenJsonParse.BucketConfig bucketConfig = uCloudRecFileInfo.getBucketConfig();
                            // Items without a bucket config or an image path are skipped.
                            if (bucketConfig != null && dataBean.getImage_link() != null) {
                                CloudStorageClient cloudStorageClient;
                                if (cloudStorageClientMap.containsKey(bucketConfig.getHost())) {
                                    cloudStorageClient = cloudStorageClientMap.get(bucketConfig.getHost());
                                } else {
                                    cloudStorageClient = CloudStorageFactory.createClient(new CloudCredential(bucketConfig.getType(), bucketConfig.getAk(),
                                            bucketConfig.getSk(), bucketConfig.getToken(), bucketConfig.getRegion(), bucketConfig.getHost(),
                                            bucketConfig.getScheme(), bucketConfig.getExp()));
                                    cloudStorageClient.setCredentialsCallback(new CredentialsCallback() {
                                        @Override
                                        public CloudCredential getNewCredential() {
                                            List<S3TokenJsonParse.BucketConfig> bucketConfigs =
                                                    OkHttpUtils.parseS3TokenResp(
                                                            OkHttpUtils.getS3TokenSync(GlobalDefines.sS3Url, GlobalDefines.sAccessToken,
                                                                    Collections.singletonList(bucketConfig.getBucketId()), null)
                                                    );
                                            if (bucketConfigs != null && !bucketConfigs.isEmpty()) {
                                                S3TokenJsonParse.BucketConfig bucketConfig = bucketConfigs.get(0);
                                                BucketConfigManager.getInstance().setBucketConfig(bucketConfig);
                                                return new CloudCredential(bucketConfig.getType(), bucketConfig.getAk(), bucketConfig.getSk(),
                                                        bucketConfig.getToken(), bucketConfig.getRegion(), bucketConfig.getHost(),
                                                        bucketConfig.getScheme(), bucketConfig.getExp());
                                            }
                                            return null;
                                        }
                                    });
                                    cloudStorageClientMap.put(bucketConfig.getHost(), cloudStorageClient);
                                }
                                // The image link doubles as the local file path, and an existing
                                // file is not downloaded again.
                                File file = new File(dataBean.getImage_link());
                                if (!file.exists()) {
                                    LogUtil.d("ReplayCloudFragment", "startGetS3RecThumbnail: download="
                                            + cloudStorageClient.downloadFile(new DownloadParams(bucketConfig.getName(),
                                            uCloudRecFileInfo.getThumbKey(), dataBean.getImage_link()))
                                            + ", " + dataBean.getImage_link());
                                }
                            }
                        }
                    }
                }
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A run that was cancelled or replaced before finishing does not
                            // refresh the adapter.
                            if (tid != mGetS3RecThumbnailThreadID) {
                                return;
                            }
                            notifyAdapter();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Cancels a running thumbnail download by invalidating its generation. The item in progress
     * still completes.
     */
    private void stopGetS3RecThumbnail() {
        mGetS3RecThumbnailThreadID ++;
    }

    private void getTargetBucketIndexHostList(int type, final UCloudRecFileJsonParse.DataBean mDataBean, final int bucketIndex, final int seekTime, final int downloadPosition) {
        LogUtil.d("ReplayCloudFragment", "getTargetBucketIndexHostList type = " + type + "\n" +
                "seekTime = " + seekTime + "\n" +
                "downloadPosition = " + downloadPosition);

        // Types 0 and 1 need the record data. Other types may pass null and still fetch the host
        // list.
        if ((type == 0 || type == 1) && mDataBean == null) {
            return;
        }

        if (mDataBean != null) {
            LogUtil.d("ReplayCloudFragment", "getTargetBucketIndexHostList rec id = " + mDataBean.getId());
        }

        OkHttpUtil.accordingBucketIndexGetHostList(bucketIndex, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e("ReplayCloudFragment", "accordingBucketIndexGetHostList onFailure exception: " + e.toString());
                // A cancelled call is dropped silently. Other failures report -1.
                if (call.isCanceled()) {
                    return;
                }

                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse");
                if (response.isSuccessful()) {
                    LogUtil.d("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse isSuccessful");

                    String responseData = response.body() != null ? response.body().string() : null;
                    // A cancelled call reports nothing, even when a body arrived. An empty body
                    // counts as failure -1.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }

                        sendFailureMsg(-1);
                        return;
                    }

                    LogUtil.i("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse responseData: " +
                            responseData);

                    try {
                        UCloudRecHostListJsonParse jsonParse =
                                new Gson().fromJson(responseData, UCloudRecHostListJsonParse.class);
                        if (jsonParse != null) {
                            int result = jsonParse.getResult();
                            int errorCode = jsonParse.getError_code();
                            if (result == 0 && errorCode == 0) {
                                if (jsonParse.getData() != null) {
                                    // The host list is global and created on first use. Each
                                    // success appends to it, so repeated requests for the same
                                    // bucket add repeated entries.
                                    if (GlobalDefines.sUCloudRecHostList == null) {
                                        GlobalDefines.sUCloudRecHostList = new ArrayList<>();
                                    }

                                    GlobalDefines.sUCloudRecHostList.add(jsonParse.getData());

                                    Bundle mData = new Bundle();
                                    mData.putInt("TYPE", type);
                                    mData.putParcelable("REC_DATA", mDataBean);
                                    mData.putInt("SEEK_TIME", seekTime);
                                    mData.putInt("DOWNLOAD_POSITION", downloadPosition);
                                    // On success the request context travels in a bundle, so the
                                    // handler can continue the same operation. Failures send only
                                    // the code and the type.
                                    sendMsgWithBundle(10306, 10000, errorCode, mData);
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } else {
                            sendFailureMsg(-1);
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "accordingBucketIndexGetHostList onResponse catch exception: " +
                                e.toString());
                        sendFailureMsg(-1);
                    }
                } else {
                    response.close();
                    if (call.isCanceled()) {
                        return;
                    }

                    sendFailureMsg(-1);
                }
            }

            // Failures use the same what value as success, with 10001 in place of 10000. The code
            // is the server error_code, or -1 for network errors and for empty, malformed or
            // data-less replies.
            private void sendFailureMsg(int requestCode) {
                sendMsg(10306, 10001, requestCode, type);
            }
        });
    }

    /**
     * 终止时间戳定时器,恢复进度条可用
     */
    private void stopDisTimestampTimer() {

        // The seekbar is enabled before the timer is cancelled, so calling this always leaves the
        // seekbar usable, even when no timer is pending.
        binding.seekbarPlayer.setEnabled(true);

        if (disTimestampTimer != null) {
            disTimestampTimer.cancel();
            disTimestampTimer = null;
        }
    }

    /**
     * 暂时禁用进度条,1秒后恢复
     */

    private void startDisTimestampTimer() {
        // Any pending timer is cancelled first so that only one re-enable is scheduled. Repeated
        // calls push the 1 second window forward.
        stopDisTimestampTimer();
        binding.seekbarPlayer.setEnabled(false);

        disTimestampTimer = new Timer();
        disTimestampTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disTimestampTimer = null;
                        if (binding.seekbarPlayer != null) {
                            binding.seekbarPlayer.setEnabled(true);
                        }

                    }
                });
            }
        }, 1000l);
    }

    private void stopDelayPlayTimer() {
        // The flag is cleared here as well as when the timer fires, so it is false whenever no
        // delayed play is pending.
        mIsDelayPlay = false;

        if (delayPlayTimer != null) {
            delayPlayTimer.cancel();
            delayPlayTimer = null;
        }
    }


    //执行延迟播放UCloudRec
    private void startDelayPlayTimer(final int position, final UCloudRecFileInfo item, final int seekTime) {
        // A new request cancels the previous one, so within 500 ms only the last requested file is
        // played.
        stopDelayPlayTimer();
        mIsDelayPlay = true;
        startLoadingUI();

        delayPlayTimer = new Timer();
        delayPlayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mIsDelayPlay = false;
                        if (mActivity == null || binding == null) {
                            return;
                        }

                        // If the page was paused or another tab was selected during the delay,
                        // only the play button is shown and nothing starts.
                        if (mIsOnPause || !mActivity.isReplayCloudTabSelected()) {
                            binding.ivPlayCenter.setVisibility(View.VISIBLE);
                            stopLoadingUI();
                            return;
                        }

                        LogUtil.d("ReplayCloudFragment", "startReplay 07");
                        startReplay(position, item, seekTime);
                    }
                });
            }
        }, 500);
    }

    private void setSeekTimePlay(int playType, int serverSeekTimeStamp) {
        // Seeking only applies to a running replay that has both a player and a current file.
        if (mHSMediaPlayer == null || mUCloudRecFileInfo == null || !mIsReplaying) {
            return;
        }

        int duration = mUCloudRecFileInfo.getDataBean().getRec_time_length();
        LogUtil.i("ReplayCloudFragment", "setSeekTimePlay seekTime = " + serverSeekTimeStamp + ", duration = " +
                duration);
        // A zero length gives nothing to compare the seek against, so the seek is ignored.
        if (duration == 0) {
            return;
        }

        // A seek within the last 3 seconds counts as reaching the end. With a duration of 60, a
        // seek to 57 gives 60 >= 60, so the completion branch runs instead of a seek.
        int currentPlayState = (serverSeekTimeStamp + 3) >= duration ? 0 : 1;
        mIsSeekTime = true;
        mIsPlayCompleted = false;
        startLoadingUI();
        clearAudioCache();
        // The seek offset is in seconds and is added to the server time as it is. Further down it
        // is multiplied by 1000 to match the millisecond start time.
        long mServerTimeStamp = mUCloudRecFileInfo.getDataBean().getServer_time() + serverSeekTimeStamp;

        if (currentPlayState != 0) {
            // Miniature files are not seeked in place. Playback restarts at the seek offset
            // instead.
            if (isMiniaturePlay(mUCloudRecFileInfo.getDataBean())) {
                LogUtil.d("ReplayCloudFragment", "startReplay 08");
                startReplay(mRecListPosition, mUCloudRecFileInfo, serverSeekTimeStamp);
            } else {
                UCloudRecFileJsonParse.DataBean mDataBean = mUCloudRecFileInfo.getDataBean();

                UCloudPlayInfo mUCloudPlayInfo = new UCloudPlayInfo();
                mUCloudPlayInfo.setPlayWnd(0);
                mUCloudPlayInfo.setAccountId(mDataBean.getUser_id());
                mUCloudPlayInfo.setAccessToken(GlobalDefines.sAccessToken);
                mUCloudPlayInfo.setDeviceId(mDataBean.getDevice_id());
                mUCloudPlayInfo.setChannel(mDataBean.getChannel());
                mUCloudPlayInfo.setIp(mEcsIP);
                mUCloudPlayInfo.setPort(mEcsPort);
                mUCloudPlayInfo.setFileId(mDataBean.getId());
                mUCloudPlayInfo.setPlayTimestamp(mDataBean.getServer_time() + serverSeekTimeStamp);
                mUCloudPlayInfo.setAudio(mIsPlaySound);

                //全景参数
                mUCloudPlayInfo.setCamType(mDataBean.getCam_type());
                mUCloudPlayInfo.setPanoX(mDataBean.getPano_center_x());
                mUCloudPlayInfo.setPanoY(mDataBean.getPano_center_y());
                mUCloudPlayInfo.setPanoR(mDataBean.getPano_radius());

                mUCloudPlayInfo.setSpeed(mPlaySpeed);

                mUCloudPlayInfo.setVsSpec(0xFF);
                mUCloudPlayInfo.setVideoSplicing(mVideoSplicing);
                if (isMiniaturePlay(mDataBean)) {
                    mUCloudPlayInfo.setPlayType(3);
                } else {
                    mUCloudPlayInfo.setPlayType(1);
                }

                // sKey stays unset when the share key is null or empty.
                if (mDataBean.getShare_key() != null && mDataBean.getShare_key().length() > 0) {
                    mUCloudPlayInfo.setsKey(Base64.decode(mDataBean.getShare_key(), Base64.NO_WRAP));
                    LogUtil.d("ReplayCloudFragment", "setSeekTimePlay sKey set");
                }

                mUCloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
                mUCloudPlayInfo.setBucketConfig(mUCloudRecFileInfo.getBucketConfig());
                mUCloudPlayInfo.setTimeZoneOffset(mUCloudRecFileInfo.getTimeZoneOffset());
                mUCloudPlayInfo.setDst(mUCloudRecFileInfo.getDst());
                mUCloudPlayInfo.setKeyPrefix(mUCloudRecFileInfo.getKeyPrefix());
                mUCloudPlayInfo.setSliceInfoList(mUCloudRecFileInfo.getSliceInfoList());

                if (mUCloudRecFileInfo.getBucketConfig() != null) {
                    String localDir = CloudStorageCacheManager.getCacheDir(mActivity,
                            mUCloudRecFileInfo.getBucketConfig().getHost(),
                            mUCloudRecFileInfo.getBucketConfig().getName());
                    mUCloudPlayInfo.setLocalDir(localDir);
                }

                // The cast comes before the multiply so that a large offset cannot overflow int.
                // Example: a start of 5,000,000 ms and a seek of 90 s give 5,090,000.
                long localOffsetSeek = mUCloudRecFileInfo.getStartTime()
                        + ((long) serverSeekTimeStamp) * 1000;
                mHSMediaPlayer.setSeekPlayUCloudRecFile(mUCloudPlayInfo, playType,
                        mServerTimeStamp, localOffsetSeek);
            }
        } else {
            resetSeekbarProgress();
            mIsPlayCompleted = true;
            stopLoadingUI();

            // In time ruler mode playback runs on into the next file. Otherwise it stops at the
            // end.
            if (mIsTimeRulerMode) {
                playNextRecFile();
            } else if (mIsReplaying) {
                LogUtil.i("ReplayCloudFragment", "stopPlayUCloudRec: 3");
                stopReplay();
            }
        }
    }

    //播放第一个或者最后一个录像文件
    private void playFirstOrLastVideo(boolean isLast) {
        mIsTimeBarMoving = false;

        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }

        // An empty or absent list leaves playback untouched.
        if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {

            int recFileIndex = 0;
            if (isLast) {
                recFileIndex = mPeriodRecInfoList.size() - 1;
            }

            LogUtil.d("ReplayCloudFragment", "playFirstOrLastVideo recFileIndex = " + recFileIndex);

            UCloudRecFileInfo recFileInfo = mPeriodRecInfoList.get(recFileIndex);
            if (recFileInfo != null) {
                // Clears the selected AI tag and the seekbar, starts the file from offset 0, then
                // moves the ruler to the file's start.
                lSelectedAiTagTimestamp = 0;
                resetSeekbarProgress();
                LogUtil.d("ReplayCloudFragment", "startReplay 09");
                startReplay(recFileIndex, recFileInfo, 0);

                setTimeRulerViewCurrentTime(recFileInfo.getStartTime());
            }
        }
    }


    /**
     * 到下一个录像文件开始播放
     */
    private void playNextRecFile() {
        //播发下一个有效的UCloudRec
        if (mRecListPosition <= 0 || mHSMediaPlayer == null
                || mUCloudRecFileInfo == null || mPeriodRecInfoList == null
                || mPeriodRecInfoList.size() <= 0) {
            LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
            stopReplay();
            return;
        }

        lSelectedAiTagTimestamp = 0;
        long currentRecFileStartTime = mUCloudRecFileInfo.getStartTime();
        long currentRecFileEndTime = mUCloudRecFileInfo.getEndTime();
        LogUtil.d("ReplayCloudFragment", "playNextRecFile \n" +
                "currentRecFileStartTime = " + currentRecFileStartTime + "\n" +
                "currentRecFileEndTime = " + currentRecFileEndTime);

        UCloudRecFileInfo item = null;
        int nextRecPosition = mRecListPosition;
        if (nextRecPosition > 0 && nextRecPosition < mPeriodRecInfoList.size()) {
            // Walks toward index 0, so the file that plays after the current one sits at the next
            // lower index. Position 0 has no successor, which is why a position of 0 or less stops
            // replay above.
            while (--nextRecPosition >= 0) {
                item = mPeriodRecInfoList.get(nextRecPosition);
                long nextRecFileStartTime = item.getStartTime();
                long nextRecFileEndTime = item.getEndTime();

                LogUtil.d("ReplayCloudFragment", "playNextRecFile \n" +
                        "currentRecFileEndTime = " + currentRecFileEndTime + "\n" +
                        "nextRecFileStartTime = " + nextRecFileStartTime);

                //下个录像文件的开始时间与当前录像文件的结束时间相差小于1分钟,且不完全落在当前录像文件的时间范围内
                if (currentRecFileEndTime - nextRecFileStartTime < 60 * 1000
                        && (nextRecFileStartTime < currentRecFileStartTime
                        || nextRecFileEndTime > currentRecFileEndTime)) {
                    break;
                }
            }
        } else {
            item = null;
        }

        if (item == null || item.getDataBean() == null) {
            LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
            stopReplay();
            return;
        }

        int bucketIndex = item.getDataBean().getBucket_index();
        final String targetIp = GlobalDefines.getTargetPlayBackIP(bucketIndex);
        final int targetPort = GlobalDefines.getTargetPlayBackPort(bucketIndex);

        int playType = isMiniaturePlay(item.getDataBean()) ? 3 : 1;

        // This parses as (no slice list and no usable address for the bucket) or a changed play
        // type. Any of these needs a full startReplay. Otherwise the running player is handed the
        // next file without restarting.
        if (item.getSliceInfoList() == null
                && (TextUtils.isEmpty(targetIp) || targetPort == 0)
                || playType != mCurPlayType) {
            LogUtil.d("ReplayCloudFragment", "playNextRecFile startReplay 10");
            startReplay(nextRecPosition, item, 0);
            return;
        }

        // The play info below is read from mUCloudRecFileInfo, not from item, so this call has to
        // stay before it.
        setCurrentRePlayInfo(nextRecPosition, item);

        byte[] sKey = null;
        UCloudRecFileJsonParse.DataBean mDataBean = mUCloudRecFileInfo.getDataBean();
        if (mDataBean != null) {
            if (mDataBean.getShare_key() != null && mDataBean.getShare_key().length() > 0) {
                sKey = Base64.decode(mDataBean.getShare_key(), Base64.NO_WRAP);
            }

            LogUtil.d("ReplayCloudFragment", "playNextRecFile continuePlayNextUCloudRec");
            UCloudPlayInfo mUCloudPlayInfo = new UCloudPlayInfo();
            mUCloudPlayInfo.setFileId(mDataBean.getId());
            mUCloudPlayInfo.setPlayTimestamp(mDataBean.getServer_time());
            mUCloudPlayInfo.setIp(targetIp);
            mUCloudPlayInfo.setPort(targetPort);
            mUCloudPlayInfo.setPlayType(playType);
            mUCloudPlayInfo.setSpeed(mPlaySpeed);
            mUCloudPlayInfo.setsKey(sKey);
            mUCloudPlayInfo.setS3Url(GlobalDefines.sS3Url);
            mUCloudPlayInfo.setBucketConfig(mUCloudRecFileInfo.getBucketConfig());
            mUCloudPlayInfo.setTimeZoneOffset(mUCloudRecFileInfo.getTimeZoneOffset());
            mUCloudPlayInfo.setDst(mUCloudRecFileInfo.getDst());
            mUCloudPlayInfo.setKeyPrefix(mUCloudRecFileInfo.getKeyPrefix());
            mUCloudPlayInfo.setSliceInfoList(mUCloudRecFileInfo.getSliceInfoList());

            if (mUCloudRecFileInfo.getBucketConfig() != null) {
                String localDir = CloudStorageCacheManager.getCacheDir(mActivity,
                        mUCloudRecFileInfo.getBucketConfig().getHost(),
                        mUCloudRecFileInfo.getBucketConfig().getName());
                mUCloudPlayInfo.setLocalDir(localDir);
            }

            mHSMediaPlayer.continuePlayNextUCloudRec(mUCloudPlayInfo);
            //更新progressBar总进度向量
            long time = mDataBean.getRec_time_length();
            String startTime = mDateFormatPlayer.format(new Date(time * 1000));
            binding.tvSeekbarEndTime.setText(startTime);
            return;
        }

        LogUtil.e("ReplayCloudFragment", "playNextRecFile stopReplay");
        stopReplay();
    }


    public int getCurrentFistPosition() {
        return mCurrentFistPosition;
    }

    public void setCurrentFistPosition(int currentFistPosition) {
        mCurrentFistPosition = currentFistPosition;
    }

    public int getCurrentLastPosition() {
        return mCurrentLastPosition;
    }

    public void setCurrentLastPosition(int currentLastPosition) {
        mCurrentLastPosition = currentLastPosition;
    }

    /**
     * time holds a time of day as HHMMSS digits without leading zeros, so the hour is read from
     * the digit count. 93015 gives 9 and 143000 gives 14. Anything below 10000 gives 0, and more
     * than six digits gives 23.
     */
    private int getRecFilePeriod(int time) {
        String recTime = String.valueOf(time);
        int recPeriod = 0;
        if (recTime.length() <= 4) {
            recPeriod = 0;
        } else if (recTime.length() == 5) {
            recPeriod = Integer.parseInt(recTime.substring(0, 1));
        } else if (recTime.length() == 6) {
            recPeriod = Integer.parseInt(recTime.substring(0, 2));
        } else {
            recPeriod = 23;
        }

        LogUtil.d("ReplayCloudFragment", "getRecFilePeriod recPeriod = " + recPeriod);
        return recPeriod;
    }


    /**
     * Converts seconds to minutes′seconds″ with two-digit padding. Minutes are not capped at 60.
     * Example: 125 gives 02′05″ and 3725 gives 62′05″.
     */
    private String getRecFileDurationTitle(int timeLength) {
        LogUtil.i("ReplayCloudFragment", "timeLength = " + timeLength);
        String recFileDurationTitle;
        int second = timeLength % 60;
        if (second < 10) {
            int minute = timeLength / 60;
            if (minute < 10) {
                recFileDurationTitle = "0" + minute + "′0" + second + "″";
            } else {
                recFileDurationTitle = minute + "′0" + second + "″";
            }

        } else {
            int minute = timeLength / 60;
            if (minute < 10) {
                recFileDurationTitle = "0" + minute + "′" + second + "″";
            } else {
                recFileDurationTitle = minute + "′" + second + "″";
            }
        }

        return recFileDurationTitle;
    }

    /**
     * Builds the hour slot around the same HHMMSS value. 93015 gives 09:00-10:00 and 235959 gives
     * 23:00-24:00.
     */
    private String getRecFilePeriodTitle(int time) {
        String recTime = String.valueOf(time);
        String periodStartTitle = "00";
        if (recTime.length() <= 4) {
            periodStartTitle = "00";
        } else if (recTime.length() == 5) {
            periodStartTitle = "0" + recTime.substring(0, 1);
        } else if (recTime.length() == 6) {
            periodStartTitle = recTime.substring(0, 2);
        } else {
            periodStartTitle = "23";
        }

        int period = Integer.valueOf(periodStartTitle);
        String periodEndTitle = String.valueOf(period + 1);
        if (periodEndTitle.length() < 2) {
            periodEndTitle = "0" + periodEndTitle;
        }

        return periodStartTitle + ":00-" + periodEndTitle + ":00";
    }

    /**
     * Reads hours and minutes from the HHMMSS value. 93015 gives 09:30, 1530 gives 00:15 and 45
     * gives 00:00. More than six digits matches no branch and gives 00:00.
     */
    private String getRecFileTimeTitle(int time) {
        String recTime = String.valueOf(time);
        String hourTitle = "00";
        String minuteTitle = "00";
        if (recTime.length() <= 2) {
            //00:00
        } else if (recTime.length() <= 3) {
            minuteTitle = "0" + recTime.substring(0, 1);
        } else if (recTime.length() <= 4) {
            minuteTitle = recTime.substring(0, 2);
        } else if (recTime.length() == 5) {
            hourTitle = "0" + recTime.substring(0, 1);
            minuteTitle = recTime.substring(1, 3);
        } else if (recTime.length() == 6) {
            hourTitle = recTime.substring(0, 2);
            minuteTitle = recTime.substring(2, 4);
        }

        return hourTitle + ":" + minuteTitle;
    }

    /**
     * Takes millisecond timestamps and formats them in Etc/GMT, so the device time zone does not
     * shift the shown times. The formatter is created once and then reused.
     */
    private String getRecDownloadTitle(long startTime, long endTime) {
        if (mDownloadTitleDateFormat == null) {
            mDownloadTitleDateFormat = new SimpleDateFormat("HH:mm");
            mDownloadTitleDateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT"));
        }

        return mDownloadTitleDateFormat.format(new Date(startTime)) + "-"
                + mDownloadTitleDateFormat.format(new Date(endTime));
    }

    /**
     * Same hour extraction as getRecFilePeriod, but returned as a two-digit string, so 93015 gives
     * 09.
     */
    private String getRecFileTimeBucket(int time) {
        String recTime = String.valueOf(time);
        String timeBucket = "00";
        if (recTime.length() <= 4) {
            timeBucket = "00";
        } else if (recTime.length() == 5) {
            timeBucket = "0" + recTime.substring(0, 1);
        } else if (recTime.length() == 6) {
            timeBucket = recTime.substring(0, 2);
        } else {
            timeBucket = "23";
        }

        LogUtil.d("ReplayCloudFragment", "getRecFileTimeBucket timeBucket: " + timeBucket);
        return timeBucket;
    }

    private void clearAudioCache() {
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.clearAudioCache();
        }
    }

    /**
     * While the bottom layout is expanded, a tap goes to expandBottomLayout instead of toggling
     * the operation bar.
     */
    private void handlePlayerSingleTap() {
        if (mIsExpandBottomLayout) {
            expandBottomLayout();
        } else {
            showOrHidePlayerOperationBar();
        }
    }

    private boolean isToolBarVisible() {
        return binding.clPlayerOperationBar.getVisibility() == View.VISIBLE;
    }

    private void showOrHidePlayerOperationBar() {
        showOrHidePlayerOperationBar(false);
    }

    /**
     * Hides the bar only when it is visible and toShow is false; every other case, including
     * toShow false on a hidden bar, takes the show path. So a false argument acts as a toggle.
     */
    private void showOrHidePlayerOperationBar(boolean toShow) {
        LogUtil.d("ReplayCloudFragment", "showOrHidePlayerOperationBar isPortrait = " + mIsPortrait);
        // Pending messages are cleared first so an earlier auto-hide cannot fire halfway through
        // this change; 10315 is re-armed below only when the bar ends up shown.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.removeMessages(10801);
        boolean shouldBeVisibility = true;
        if ((binding.clPlayerOperationBar.getVisibility() == View.VISIBLE && !toShow)) {
            // While the time bar is being dragged in landscape, the bar stays up. This return also
            // skips the visibility-state sync below and leaves the auto-hide timer cancelled, so
            // nothing hides the bar until the next call.
            if (mIsTimeBarMoving && !mIsPortrait) {
                return;
            }
            shouldBeVisibility = false;
            binding.clPlayerOperationBar.setAnimation(
                    AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clPlayerOperationBar.setVisibility(View.GONE);
            binding.llPlayerOperationBarRight.setAnimation(
                    AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out));
            binding.llPlayerOperationBarRight.setVisibility(View.GONE);
            binding.llSpeedCtrl.setVisibility(View.GONE);
            // The center play icon is hidden with the bar only during playback, so a stopped
            // replay keeps its play button.
            if (mIsReplaying) {
                binding.ivPlayCenter.setVisibility(View.GONE);
            }

            if (binding.llPlaySpeedTips.getVisibility() == View.VISIBLE) {
                binding.llPlaySpeedTips.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
            }

            // The play mode popup is closed with the bar so it never outlives it.
            dismissPlayModeSetting();
            refreshBottomOperationBarLayout(false);
        } else {
            if (mIsPortrait) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
            } else {
                binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(mIsPanoDevice && mMode == 1 ? View.VISIBLE : View.GONE);
                // In landscape, an applied four- or three-lens context re-applies its current
                // state. Other devices fall back to the gun-ball buttons check.
                if (isFourMode()) {
                    if (mRealFourEyePlayContext.isApply()) {
                        mRealFourEyePlayContext.setAgainCurState();
                    }
                } else if (isTrebleMode()) {
                    if (mRealThreeEyePlayContext.isApply()) {
                        mRealThreeEyePlayContext.setAgainCurState();
                    }
                } else {
                    checkShouldShowGunBallButtons();
                }
            }
            initPlaySpeedView();
            // The slide-in animation is attached only when the visibility actually changes, so
            // showing an already visible bar does not replay it.
            if (binding.clPlayerOperationBar.getVisibility() != View.VISIBLE) {
                binding.clPlayerOperationBar.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            }
            binding.clPlayerOperationBar.setVisibility(View.VISIBLE);
            if (binding.llPlayerOperationBarRight.getVisibility() != View.VISIBLE) {
                binding.llPlayerOperationBarRight.setAnimation(
                        AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in));
            }
            binding.llPlayerOperationBarRight.setVisibility(View.VISIBLE);
            // The center play icon stays hidden while a loading indicator is up. In cloud replay
            // mode 0 that indicator is connectingDialogLayout; in any other mode it is
            // lavRecPlayerProgressbar.
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                if (binding.connectingDialogLayout.getVisibility() != View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.VISIBLE);
                }
            } else if (binding.lavRecPlayerProgressbar.getVisibility() != View.VISIBLE) {
                binding.ivPlayCenter.setVisibility(View.VISIBLE);
            }
            refreshBottomOperationBarLayout(true);
        }

        // Both landscape and portrait flags get the same value after either branch, so the
        // multi-lens states always match the current toolbar.
        mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mThreeCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());

        if (shouldBeVisibility) {
            // 3秒后自动隐藏操作栏
            mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);
        }
    }

    /**
     * Restarts the 3-second auto-hide countdown without changing what is visible.
     */
    private void extendedShowPlayerOperationBar() {
        LogUtil.d("ReplayCloudFragment", "extendedShowPlayerOperationBar");
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);
    }

    /**
     * Runs on every entry to cloud replay. The first call also shows the guide and builds the
     * view; later calls compare the new request with the stored one.
     */
    public void startAction(int bindStatus, int action, PreviewRecentRecordingsAdapter.ItemInfo itemInfo) {
        LogUtil.d("ReplayCloudFragment_AiTag", "startAction " +
                " isFirstEnter = " + mIsFirstEnter +
                ", bindStatus = " + bindStatus +
                ", action = " + action);
        // This only ever sets the rating flag to true; nothing in this method clears it.
        if (GlobalConfiguration.sIsBetaMode) {
            if (GlobalConfiguration.sIsShowDeveloperOption) {
                if (GlobalConfiguration.sIsAppRatingAlwaysOn) {
                    mIsShowAppRatingByDeveloper = true;
                }
            }
        }
        mActivity.initRewardAdShowLimit();

        // Reset on every call, so each entry is treated as a fresh replay session.
        mIsFirstReplay = true;
        mIsEnterOperation = true;
        initDeviceInfo();
        refreshGLFisheyeView(false);
        initAiDetectionLayout();
        if (mIsFirstEnter) {
            mIsFirstEnter = false;
            // 新手引导
            showReplayGuidePage();

            setBindStatus(bindStatus);
            setAction(action);
            setActionInfo(itemInfo);
            showCloudReplayView();
            initShareRecFunction();
        } else {
            LogUtil.d("ReplayCloudFragment_AiTag", "startAction " +
                    "\nmDeviceID = " + mDeviceID +
                    "\nmDeviceInfo.getnDevID() = " + mDeviceInfo.getnDevID() +
                    "\naction = " + action +
                    "\nmAction = " + mAction +
                    "\nmIsLockFileSelected = " + mIsLockFileSelected);
            // A zero mDeviceID counts as the same device as mDeviceInfo.
            if (mDeviceID == 0 || mDeviceID == mDeviceInfo.getnDevID()) {
                // A repeat call for the same device, bind status and action just refreshes data.
                // Actions 2, 3, 4 and 10 always rebuild the record view even when unchanged.
                if (mBindStatus == bindStatus
                        && mAction == action
                        && action != 2
                        && action != 3
                        && action != 4
                        && action != 10) {
                    refreshAiAlertServiceStatus();
                    startRefreshRecDataByTimer(1);
                } else {
                    // Action 9 opens the cloud service without storing the new bind status, action
                    // or item info.
                    if (action == 9) {
                        openCloudService();
                    } else {
                        if (action == 10) {
                            mIsNeedChangeToEventGroup = true;
                        }
                        setBindStatus(bindStatus);
                        setAction(action);
                        setActionInfo(itemInfo);
                        initCloudRecordView();
                    }
                }
            } else {
                // Switching to another device stores the new action and resets all replay data
                // instead of rebuilding the view.
                setBindStatus(bindStatus);
                setAction(action);
                setActionInfo(itemInfo);
                resetData();
                initShareRecFunction();
            }
        }
        // 查询4G设备的流量数据
        if (mDeviceInfo != null && GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
            // Runs on every call, first entry or not. Devices whose model is "HsXMPlCD" are
            // skipped even when reported as 4G.
            LogUtil.d("ReplayCloudFragment", "doInOnResume query4GFlow");
            mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
        }
    }

    private void showReplayGuidePage() {
        // The guide shows at most once. The preference is cleared before display, so leaving
        // without tapping still counts as shown.
        mIsShowReplayGuide = SPUtil.isShowReplayGuide(mActivity);
        LogUtil.d("ReplayCloudFragment", "showReplayGuidePage mIsShowReplayGuide = " + mIsShowReplayGuide);
        if (mIsShowReplayGuide) {
            SPUtil.setShowReplayGuide(mActivity, false);
            // The navigation bar is hidden only when the activity reports none visible, keeping
            // the overlay full screen.
            if (!mActivity.hasVisibleNavigationBar) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mGuideController = NewbieGuide.with(this)
                    .setLabel("replay_guide_page")
                    .addGuidePage(GuidePage.newInstance()
                            .setBackgroundColor(getResources().getColor(R.color.color_invariant_80000000))
                            .setLayoutRes(R.layout.layout_replay_guide)
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller controller) {
                                    ImageView ivGuide = view.findViewById(R.id.iv_guide_picture);
                                    // Only the "cn" language type gets the Chinese timeline image;
                                    // every other language gets the English one.
                                    if (GlobalDefines.getLanguageType(mActivity).equals("cn")) {
                                        ivGuide.setImageResource(R.drawable.preview_img_guide_timeline);
                                    } else {
                                        ivGuide.setImageResource(R.drawable.preview_img_guide_timeline_en);
                                    }
                                    // Tapping anywhere on the overlay closes it, the same as the
                                    // "known" button.
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeReplayGuidePage();
                                        }
                                    });
                                    view.findViewById(R.id.tv_guide_known).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            closeReplayGuidePage();
                                        }
                                    });
                                }
                            }))
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        // The status bar color is matched to the dimmed overlay in both themes,
                        // then reset to the foreground color on removal.
                        @Override
                        public void onShowed(Controller controller) {
                            LogUtil.d("ReplayCloudFragment", "onShowed");
                            if (BaseActivity.getDarkModeStatus(mActivity)) {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF0D0D0D);
                            } else {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF818181);
                            }
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            LogUtil.d("ReplayCloudFragment", "onRemoved");
                            mActivity.setStatusBarColor(R.color.ColorForeground);
                        }
                    })
                    .show();
        }
    }

    /**
     * Expects the guide to be showing, since mGuideController is used and then cleared. If a
     * recording search started while the guide covered the screen, its loading dialog appears only
     * now, and cancelling it stops the search.
     */
    private void closeReplayGuidePage() {
        mIsShowReplayGuide = false;
        mGuideController.remove();
        mGuideController = null;
        // Restores dark status and navigation bar icons in light mode, replacing the flags set
        // when the guide opened.
        if (!BaseActivity.getDarkModeStatus(mActivity)) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        LogUtil.d("ReplayCloudFragment", "closeReplayGuidePage mIsSearchingRecData = " + mIsSearchingRecData);
        if (mIsSearchingRecData) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            } else {
                mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        stopGetRecData();
                    }
                });
            }
        }

    }

    /**
     * Binds the first player only while resumed; a call at any other time is logged and dropped.
     */
    public void doOnInitMultiPlayer() {
        LogUtil.d("ReplayCloudFragment", "doOnInitMultiPlayer");
        if (isResumed()) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(0));
        } else {
            LogUtil.d("ReplayCloudFragment", "doOnInitMultiPlayer else");
        }
    }

    /**
     * Drops this fragment's reference only; the player itself is owned by the activity's
     * multi-player.
     */
    public void doOnReleaseMultiPlayer() {

        if (mHSMediaPlayer != null) {
            mHSMediaPlayer = null;
        }
    }

    /**
     * Does nothing when the multi-player or its first player is null, though the display
     * preferences are still reloaded.
     */
    public void refreshPlayer() {
        // Defaults are 6 for the picture-in-picture position and 1 for the display mode when
        // nothing is stored.
        mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
        mDoubleChannelDisplayMode = mSP.getInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", 1);
        HSMediaPlayer hsMediaPlayer = null;
        if (mActivity.mMultiPlayer != null) {
            hsMediaPlayer = mActivity.mMultiPlayer.getPlayer(0);
        }
        if (hsMediaPlayer != null) {
            // Every callback is cleared so none set earlier stays attached to the shared player
            // before initPlayer takes it over.
            hsMediaPlayer.resetPlayer();
            hsMediaPlayer.setBatteryListener(null);
            hsMediaPlayer.setCamZoomListener(null);
            hsMediaPlayer.setmGetPanoListener(null);
            hsMediaPlayer.setmIThermalCallback(null);
            hsMediaPlayer.setPlayStatusCallback(null);
            hsMediaPlayer.setPrivateModeListener(null);
            hsMediaPlayer.setPTZCruiseListener(null);
            hsMediaPlayer.setTimeCallback(null);
            hsMediaPlayer.setTvTimeOSD(null);
            hsMediaPlayer.setUpdateIsJpegListener(null);
            hsMediaPlayer.setUpdateWifiSignalInfoListener(null);
            hsMediaPlayer.setVideoSplicingListener(null);
            hsMediaPlayer.setMediaInfoListener(null);
            initPlayer(hsMediaPlayer);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void refreshGLFisheyeView(boolean isResume) {
        if (null != mHSMediaPlayer) {
            GLFisheyeView glFisheyeView = mHSMediaPlayer.getGLFisheyeView();
            glFisheyeView.clearSurface();
            glFisheyeView.removeAllListener();
            glFisheyeView.resetZoomView();
            glFisheyeView.setFisheyeON(0);
            glFisheyeView.setPositionON(0, true);
            LogUtil.d("ReplayCloudFragment", "refreshGLFisheyeView mCameraMode = " + mCameraMode + ", mCamType = " + mCamType);
            // The view mode is set up first, because it can change mDoubleChannelModeType and
            // mPlayMode that the later calls rely on.
            initFisheyeViewMode(glFisheyeView, isResume);
            glFisheyeView.setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            glFisheyeView.setKeepScreenOn(true);
            glFisheyeView.setCanDoubleClick(true);
            glFisheyeView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Touches are forwarded only for the player's current view. Returning false
                    // lets the view still handle the event itself, for swipes and clicks.
                    if (mHSMediaPlayer != null && v == mHSMediaPlayer.getGLFisheyeView()) {
                        mGestureDetector.onTouchEvent(event);
                    }
                    return false;
                }
            });

            glFisheyeView.setSwipeListener(new OnSwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    boolean left = direction == Direction.Left;
                    boolean right = direction == Direction.Right;
                    LogUtil.d("ReplayCloudFragment", "onSwipe " + direction);
                    // Four-eye is checked before three-eye, so a device matching both is treated
                    // as four-eye.
                    if (isRealFourCam()) {
                        mRealFourEyePlayContext.swipeEvent(left, right);
                    } else if (isRealThreeCam()) {
                        mRealThreeEyePlayContext.swipeEvent(left, right);
                    }
                }
            });

            glFisheyeView.setPicInPicClickListener(new OnPicInPicClickListener() {
                @Override
                public void onPicInPicClick(int oldMainWindowType) {
                    if (null == mHSMediaPlayer || null == mHSMediaPlayer.getGLFisheyeView()) {
                        return;
                    }
                    if (isFourMode()) {
                        mRealFourEyePlayContext.landscapeClickPicInPic(oldMainWindowType);
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam()) {
                            mRealThreeEyePlayContext.landscapeClickPicInPic(oldMainWindowType);
                        }
                    } else if (isDoubleMode()) {
                        // Three-lens binocular layouts toggle 12/13 with picture-in-picture open
                        // and 16/18 without. Any other current value falls to 12 or 16.
                        if (isThreeCam()) {
                            // 三目
                            if (mIsOpenPicInPic) {
                                if (mDoubleChannelModeType == 12) {
                                    mDoubleChannelModeType = 13;
                                } else {
                                    mDoubleChannelModeType = 12;
                                }
                            } else {
                                if (mDoubleChannelModeType == 16) {
                                    mDoubleChannelModeType = 18;
                                } else {
                                    mDoubleChannelModeType = 16;
                                }
                            }
                            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                        } else {
                            //双目
                            if (mDoubleChannelMainWindowChn == 0) {
                                mDoubleChannelMainWindowChn = 1;
                            } else {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            // The chosen main channel is kept in app preferences under
                            // key_double_channel_main_window_chn.
                            SharedPreferences preferences = SPUtil.getAppSharePreferences(mActivity);
                            if (null != preferences) {
                                preferences.edit().putInt("key_double_channel_main_window_chn", mDoubleChannelMainWindowChn).apply();
                            }
                        }
                    }
                }
            });

            glFisheyeView.setClickListener(new OnCustomClickListener() {
                @Override
                public void onTouch(int touchIndex, int locationIndex) {
                    if (null == mHSMediaPlayer || null == mHSMediaPlayer.getGLFisheyeView()) {
                        return;
                    }
                    if (isRealThreeCam()) {
                        // The location index is stored even when negative, but the border is
                        // updated only for non-negative indexes.
                        mDoubleChannelMainWindowChn = locationIndex;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (locationIndex >= 0) {
                            updateThreeEyePlayerBorderVisible(locationIndex);
                        }
                        // Return here so a device that is also four-eye is not handled twice.
                        return;
                    }
                    if (isRealFourCam()) {
                        mDoubleChannelMainWindowChn = locationIndex;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (locationIndex >= 0) {
                            updateFourEyePlayerBorderVisible(locationIndex);
                        }
                    }
                }

                @Override
                public void onClick(int touchIndex, int locationIndex) {
                    LogUtil.d("ReplayCloudFragment", "initPlayer -> onClick: " + touchIndex);
                }

                @Override
                public void onDoubleClick(int touchIndex, int locationIndex) {
                    LogUtil.d("ReplayCloudFragment", "initPlayer -> onDoubleClick: " + touchIndex);
                    if (isFourMode()) {
                        if (mIsPortrait) {
                            //四目垂直方向状态
                            boolean fullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                            int fullScreenIndex = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                            mRealFourEyePlayContext.parsePortraitState(fullScreen, fullScreenIndex);
                        } else {
                            //四目横向方向状态
                            mRealFourEyePlayContext.landscapeDoubleClick(locationIndex);
                        }
                        return;
                    }
                    // A treble-mode device that is not real three-eye falls through. isDoubleMode
                    // is false for camera mode 4, so nothing happens.
                    if (isTrebleMode()) {
                        if (isRealThreeCam()) {
                            //三目垂直方向状态
                            if (mIsPortrait) {
                                boolean fullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int fullScreenIndex = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealThreeEyePlayContext.parsePortraitState(fullScreen, fullScreenIndex);
                            } else {
                                //三目横向方向状态
                                mRealThreeEyePlayContext.landscapeDoubleClick(locationIndex);
                            }
                            return;
                        }
                    }
                    if (isDoubleMode()) {
                        if (isThreeCam()) {
                            // For three-lens double mode only portrait double taps act, flipping
                            // stretch. Landscape double taps are ignored.
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                HSOpenGLESDisplayLibrary.GLYUVSetStretch(!isFullScreen);
                            }
                            return;
                        }

                        if (mIsPortrait) {
                            // Portrait toggles between types 0 and 3. The tapped pane becomes the
                            // main channel when entering 3, and channel 0 is restored when
                            // leaving. Other types are left as they are.
                            if (mDoubleChannelModeType == 0) {
                                mDoubleChannelModeType = 3;
                                if (touchIndex == 0) {
                                    mDoubleChannelMainWindowChn = 0;
                                } else {
                                    mDoubleChannelMainWindowChn = 1;
                                }
                            } else if (mDoubleChannelModeType == 3) {
                                mDoubleChannelModeType = 0;
                                mDoubleChannelMainWindowChn = 0;
                            }
                            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            }
                            return;
                        }

                        // Landscape double taps act only in display mode 1, toggling types 1 and
                        // 3.
                        switch (mDoubleChannelDisplayMode) {
                            case 0:
                                break;
                            case 1: {
                                if (mDoubleChannelModeType == 1) {
                                    mDoubleChannelModeType = 3;
                                    if (touchIndex == 0) {
                                        // With video splicing 3 the channel mapping is inverted:
                                        // pane 0 shows channel 1.
                                        mDoubleChannelMainWindowChn = (mVideoSplicing == 3) ? 1 : 0;
                                    } else {
                                        mDoubleChannelMainWindowChn = (mVideoSplicing == 3) ? 0 : 1;
                                    }
                                } else if (mDoubleChannelModeType == 3) {
                                    mDoubleChannelModeType = 1;
                                    mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;
                                }
                                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                                }
                                break;
                            }
                            default:
                                break;
                        }
                    }
                }
            });
            //显示在UI上
            binding.flPlayerContainer.addView(glFisheyeView);
            // The view is resumed only after it is attached to the container.
            glFisheyeView.onResume();
        }
    }

    /**
     * Each camera mode picks its display mode, play mode and enabled positions. With isResume
     * true, the user's existing sub view type is kept for modes 1 and 3.
     */
    private void initFisheyeViewMode(GLFisheyeView glFisheyeView, boolean isResume) {
        if (null != glFisheyeView) {
            if (mCameraMode == 1) {
                glFisheyeView.setDisplayMode(2);
                if (!isResume) {
                    mDoubleChannelModeType = 0;
                }
                mPlayMode = 14;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setStretch(false);
            } else if (mCameraMode == 3) {
                // In mode 3 the display mode and sub view type are reset only on a fresh start.
                // Splicing 7 uses type 19, others 10.
                if (!isResume) {
                    glFisheyeView.setDisplayMode(3);
                    if (mVideoSplicing == 7) {
                        mDoubleChannelModeType = 19;
                    } else {
                        mDoubleChannelModeType = 10;
                    }
                }
                mPlayMode = 17;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(true);
            } else if (mCameraMode == 4) {
                glFisheyeView.setDisplayMode(3);
                // The three-eye state is replayed only on a fresh start. The four-eye state below
                // is replayed on every call.
                if (mRealThreeEyePlayContext.isApply() && !isResume) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
                mPlayMode = 17;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(false);
            } else if (mCameraMode == 5) {
                glFisheyeView.setDisplayMode(6);
                if (mRealFourEyePlayContext.isApply()) {
                    mRealFourEyePlayContext.resumeCurState();
                }
                mPlayMode = 18;
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setPositionON(3, true);
                glFisheyeView.setStretch(false);
            } else {
                if (mCamType != 0) {
                    glFisheyeView.setDisplayMode(5);
                    initModeStatus();
                } else {
                    // 单目
                    glFisheyeView.setDisplayMode(1);
                    mPlayMode = 13;
                }
                glFisheyeView.setStretch(false);
            }

            // Picture-in-picture position is restored only on resume.
            if (isResume) {
                glFisheyeView.setPicInPicPosition(mDoubleChannelPicInPicPos);
            }
            // Applied last, after the branches above have updated the sub view type and play mode.
            glFisheyeView.setSubViewType(mDoubleChannelModeType);
            glFisheyeView.setMode(mPlayMode);
        }
    }

    /**
     * Uses the first record's camera type only. A null or empty list, or an unchanged type, leaves
     * the view untouched.
     */
    private void refreshFisheyeViewMode() {
        if (null == mAllRecInfoList || mAllRecInfoList.size() <= 0) {
            return;
        }
        int camType = mAllRecInfoList.get(0).getDataBean().getCam_type();
        LogUtil.d("ReplayCloudFragment", "refreshFisheyeViewMode mCamType = " + mCamType + ", camType = " + camType);
        if (camType == mCamType) {
            return;
        }
        mCamType = camType;
        mIsPanoDevice = (mCamType != 0);
        initPlayerLayout();
        if (null != mHSMediaPlayer) {
            // Passing false resets the sub view type to the new camera type's defaults.
            initFisheyeViewMode(mHSMediaPlayer.getGLFisheyeView(), false);
        }
    }

    public void removeGLFisheyeView() {
        LogUtil.d("ReplayCloudFragment", "removeGLFisheyeView");
        // The view is paused before it is detached from the container.
        if (null != mHSMediaPlayer && null != mHSMediaPlayer.getGLFisheyeView() && null != binding.flPlayerContainer) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
            binding.flPlayerContainer.removeView(mHSMediaPlayer.getGLFisheyeView());
        }
    }


    public void setDeviceInfo(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }


    public void setLoginHandle(LoginHandle loginHandle) {
        mLoginHandle = loginHandle;
    }


    public void setHSMediaPlayer(HSMediaPlayer HSMediaPlayer) {
        mHSMediaPlayer = HSMediaPlayer;
    }

    public void setDeviceID(int deviceID) {
        mDeviceID = deviceID;
    }

    public int getBindStatus() {
        return mBindStatus;
    }

    public void setBindStatus(int bindStatus) {
        mBindStatus = bindStatus;
    }

    public void setAction(int action) {
        mAction = action;
    }

    public void setActionInfo(PreviewRecentRecordingsAdapter.ItemInfo actionInfo) {
        mActionInfo = actionInfo;
    }

    private boolean isDoubleMode() {
        // Camera modes 1 and 3 both count as double mode.
        return (mCameraMode == 1
                || mCameraMode == 3);
    }

    private boolean isTrebleMode() {
        return mCameraMode == 4;
    }

    private boolean isFourMode() {
        return mCameraMode == 5;
    }

    private boolean isThreeCam() {
        // Matches only splicing 7 or 8. This differs from isRealThreeCam, which uses the library
        // checks and the position value.
        return mVideoSplicing == 7
                || mVideoSplicing == 8;
    }

    private boolean isRealThreeCam() {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(mVideoSplicing) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVsPos);
    }

    private boolean isRealFourCam() {
        // The four-eye IoT check is applied to both mVsPos and mVideoSplicing.
        return Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mVideoSplicing);
    }

    private boolean isThreeBallDevice() {
        return Defines.isThreeBallDevice(mVideoSplicing);
    }

    /**
     * Any pending timer is always cancelled first, so at most one refresh countdown is live.
     * Nothing is rescheduled unless the cloud replay tab is selected, the bind status is 20 and
     * today's records are being searched.
     */
    private void startRefreshRecDataByTimer(int eventTrigger) {
        cancelRefreshCountDownTimer();
        LogUtil.d("ReplayCloudFragment", "startRefreshRecDataByTimer refreshType = " + eventTrigger + ", mBindStatus = " + mBindStatus + ", mIsSearchTodayRec = " + mIsSearchTodayRec);
        if (!mActivity.isReplayCloudTabSelected() || mBindStatus != 20 || !mIsSearchTodayRec) {
            LogUtil.e("ReplayCloudFragment", "startRefreshRecDataByTimer 不符合条件");
            return;
        }
        // Elapsed time since the last refresh decides between fetching now and waiting out the
        // remainder. For example, 120000 ms elapsed with a 300000 ms interval schedules a 180000
        // ms countdown.
        long currentTimeInterval = System.currentTimeMillis() - lLastRefreshRecDataTime;
        long millisInFuture;
        // The custom interval applies only when both the beta mode flag and the customized
        // interval flag are set.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedRefreshRecDataInterval) {
            millisInFuture = GlobalConfiguration.sCustomizedRefreshRecDataInterval;
        } else {
            // 5 minutes
            millisInFuture = 300000L;
        }
        LogUtil.d("ReplayCloudFragment", "startRefreshRecDataByTimer currentRefreshInterval = " + currentTimeInterval + ", refreshType = " + eventTrigger + ", millisInFuture = " + millisInFuture);
        // The comparison is strict. Exactly one interval elapsed takes the timer branch with a 0
        // ms countdown.
        if (currentTimeInterval > millisInFuture) {
            startGetRecDataNew(eventTrigger);
        } else {
            // The service dialog appears only for trigger 1 during an entered operation, and never
            // when the fetch runs immediately.
            if (mIsEnterOperation && eventTrigger == 1) {
                showServiceDialog();
            }
            startRefreshCountDownTimer(millisInFuture - currentTimeInterval);
        }
    }

    private void startRefreshCountDownTimer(long countDownMillisInFuture) {
        LogUtil.d("ReplayCloudFragment", "startRefreshCountDownTimer countDownMillisInFuture = " + countDownMillisInFuture);
        // Devices bound to a mini plan get no countdown. The field keeps the previously cancelled
        // timer.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
            return;
        }
        mRefreshCountDownTimer = new RefreshCountDownTimer(this, countDownMillisInFuture, 1000L);
        mRefreshCountDownTimer.start();
    }

    private void cancelRefreshCountDownTimer() {
        LogUtil.d("ReplayCloudFragment", "cancelRefreshCountDownTimer");
        if (mRefreshCountDownTimer != null) {
            mRefreshCountDownTimer.cancel();
            // Cleared after cancel so the field means "no pending timer", which makes a second
            // call a no-op.
            mRefreshCountDownTimer = null;
        }
    }

    private void autoRefreshRecData() {
        LogUtil.d("ReplayCloudFragment", "autoRefreshRecData mIsUpdateDownloadProgress = " + mIsUpdateDownloadProgress);
        // Refresh runs only while the cloud replay tab is selected. Otherwise it just logs, and
        // nothing is rescheduled, so automatic refresh stops here.
        if (mActivity.isReplayCloudTabSelected()) {
            if (mIsUpdateDownloadProgress) {
                // 正在下载，延后再刷新
                mIsNeedRefreshRecDataAfterDownload = true;
                // A refresh during a download is deferred by rearming the timer, not run. The flag
                // records that a refresh is still owed. The delay is 300000 ms (5 minutes) unless
                // beta mode and the custom-interval flag are both set.
                startRefreshCountDownTimer(GlobalConfiguration.sIsBetaMode
                        && GlobalConfiguration.sIsCustomizedRefreshRecDataInterval
                        ? GlobalConfiguration.sCustomizedRefreshRecDataInterval
                        : 300000L);
            } else {
                // 正常走刷新逻辑
                mIsNeedRefreshRecDataAfterDownload = false;
                startGetRecDataNew(2);
            }
        } else {
            LogUtil.e("ReplayCloudFragment", "autoRefreshRecData is not in cloud replay!!");
        }
    }

    private void hideOperationBar() {
        // Hides only in portrait, with the bottom layout collapsed, the bar visible and the
        // expanded height below the bottom threshold.
        if (mIsPortrait && !mIsExpandBottomLayout && binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE && isCoverTimeRulerBottom()) {
            binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        }
    }

    private void showOperationBar() {
        if (mIsPortrait && mIsTimeRulerMode && !mIsShowRecDownloadList) {
            // Shows only if hidden and the expanded height has reached the top threshold.
            if (binding.cvRecOperationBarLayout.getVisibility() != View.VISIBLE && !isCoverTimeRulerTop()) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean isCoverTimeRulerBottom() {
        LogUtil.d("ReplayCloudFragment", "isCoverTimeRulerBottom mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight);
        // Strict less-than: a height equal to the threshold counts as not covering. For example,
        // 200 against 200 gives false.
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerBottomLayoutHeight;
    }

    private boolean isCoverTimeRulerTop() {
        LogUtil.d("ReplayCloudFragment", "isCoverTimeRulerTop mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerTopLayoutHeight;
    }

    private boolean isCoverEventGroupFirstRow() {
        LogUtil.d("ReplayCloudFragment", "isCoverEventGroupFirstRow mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight + "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight;
    }

    private RealThreeEyePlayContext.OnStateChange getOnRealThreeEyeStateChange() {
        return new RealThreeEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(RealThreeEyePlayContext.RealThreeStateTag originTag, RealThreeEyePlayContext.RealThreeStateTag currentTag, RealThreeEyeContextInfo newContextInfo) {
                int modeType = newContextInfo.getDoubleChannelModeType();
                int mainWndChn = newContextInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplayCloudFragment", "getOnRealThreeEyeStateChange onStateChange [" + originTag + "] -> [" + currentTag + "]" + "  newInfo:" + newContextInfo + " mIsOnPause:" + mIsOnPause);
                // While paused, every state change is dropped, including the Unknown handling
                // below. Nothing here applies it later.
                if (mIsOnPause) {
                    return;
                }
                // An Unknown target turns the three-eye context off and skips all player and UI
                // updates.
                if (currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(false);
                    return;
                }
                // Leaving Unknown re-enables the context and restores the saved picture-in-picture
                // position once per such transition.
                if (originTag == RealThreeEyePlayContext.RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(true);
                    /*每次状态第一次从Unknown变动，设置画中画初始位置*/
                    setPicInPicOriginPos();
                }

                // This must run before the border update, which reads the main window channel it
                // may change.
                updatePlayerMainWinChn(currentTag, mainWndChn);
                updateThreeEyePlayerBorderVisible(mDoubleChannelMainWindowChn);

                updatePlayerSubViewType(modeType);
                // 处理手动变换双通道竖屏全屏变单通道
                handlePlayerPortraitDoubleClick(currentTag);

                // Set before updateRelateUI, which reads this flag to pick the switch button's
                // visibility.
                mIsOpenPicInPic = RealThreeEyePlayContext.isPicInPicState(currentTag);
                updateRelateUI(currentTag);
            }

            private void updatePlayerMainWinChn(RealThreeEyePlayContext.RealThreeStateTag currentTag, int mainWndChnIfRecommendNotAll) {
                int chn = mDoubleChannelMainWindowChn;
                // A negative channel means no recommendation. Then only the landscape merge state
                // resets: channel 1, unless the current channel is already 1 or 2. For example, 0
                // becomes 1 and 2 stays 2. Other tags keep the current channel.
                if (mainWndChnIfRecommendNotAll >= 0) {
                    // 按照给定的窗口
                    chn = mainWndChnIfRecommendNotAll;
                } else if (currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeTwoMergeState) {
                    // 横屏重置成主通道在左
                    chn = 1;
                    if (mDoubleChannelMainWindowChn == 1 || mDoubleChannelMainWindowChn == 2) {
                        chn = mDoubleChannelMainWindowChn;
                    }
                }
                // The view is touched only on a real change. If the player or its view is null,
                // the field still changes but the view keeps its old channel.
                if (chn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = chn;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        // 重置放大状态
                        resetZoomView();
                        // 强制刷新视图
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }
            }

            private void updatePlayerSubViewType(int newDoubleChannelModeType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(newDoubleChannelModeType);
                    // Zoom is reset only when the mode actually changes. The comparison relies on
                    // the field still holding the previous mode.
                    if (newDoubleChannelModeType != mDoubleChannelModeType) {
                        resetZoomView();
                    }
                }
                // Stored even when there is no player, so a later call compares against this
                // value.
                mDoubleChannelModeType = newDoubleChannelModeType;
            }

            private void handlePlayerPortraitDoubleClick(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // The three portrait single states map to full screen on channels 0, 1 and 2.
                // Every other state leaves full screen, passing channel 0.
                switch (currentTag) {
                    case TagPortraitSingle0State:
                        HSDisplayViewContext.setFullScreen(true, 0);
                        resetZoomView();
                        break;
                    case TagPortraitSingle1State:
                        HSDisplayViewContext.setFullScreen(true, 1);
                        resetZoomView();
                        break;
                    case TagPortraitSingle2State:
                        HSDisplayViewContext.setFullScreen(true, 2);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            private void updateRelateUI(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // Only landscape states change these buttons. In portrait they keep whatever
                // visibility they had.
                if (!currentTag.tagIsPortrait) {
                    binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
                    // 非竖屏双通道，画中画/单通道任意显示切换按钮
                    binding.ivSwitchFull.setVisibility(mIsOpenPicInPic
                            || currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeTwoMergeState
                            || currentTag == RealThreeEyePlayContext.RealThreeStateTag.TagLandscapeOneState
                            ? View.VISIBLE : View.INVISIBLE);

                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }

                updateThreeCamLabel(currentTag);
                binding.screenNameView.setSelectedViewerWnd(mDoubleChannelMainWindowChn);
                //如果是三目或者三目下子屏双通道，切换对应状态
                if (RealThreeEyePlayContext.isSingleTag2(currentTag) && !mIsDevSpliceDoubleChannel) {
                    mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                    binding.screenNameView.setVisibility(View.VISIBLE);
                } else {
                    binding.screenNameView.collapse(false);
                    binding.screenNameView.setVisibility(View.GONE);
                    mLayoutMultiCamLabelRoot.setVisibility(mIsMultiCamLabelVisible ? View.VISIBLE : View.GONE);
                }
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateThreeCamLabel(RealThreeEyePlayContext.RealThreeStateTag currentTag) {
                // The list index is passed as the camera index, so label order must match channel
                // order.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean visible = RealThreeEyePlayContext.getThreeCamTextViewVisible(currentTag, i);
                    // hidden labels stay INVISIBLE so they keep their space
                    mTvMultiCamLabelList.get(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(mActivity);
                // The key includes the device id, so each device keeps its own picture-in-picture
                // position.
                final String REPLAY_CLOUD_NEED_SHOW_EVENT_TYPE = "key_double_channel_pic_in_pic_pos_" + mRealThreeEyePlayContext.getDeviceId();
                if (null != sharedPreferences) {
                    // 6 is used when nothing is saved for this device. If the preferences are
                    // null, the current position is left as is.
                    int picInPicPos = sharedPreferences.getInt(REPLAY_CLOUD_NEED_SHOW_EVENT_TYPE, 6);
                    mDoubleChannelPicInPicPos = picInPicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    }
                }
            }
        };
    }

    private RealFourEyePlayContext.OnStateChange getOnRealFourEyeStateChange() {
        return new RealFourEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(final RealFourEyePlayContext.RealFourStateTag oldTag, final RealFourEyePlayContext.RealFourStateTag newTag, final RealFourEyeContextInfo newInfo) {
                int newDoubleChannelModeType = newInfo.getDoubleChannelModeType();
                int newDoubleChannelMainWindowChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplayCloudFragment", "getOnRealFourEyeStateChange onStateChange [" + oldTag + "] -> [" + newTag + "]  newInfo:" + newInfo + " mIsOnPause:" + mIsOnPause);
                // State changes that arrive while paused are dropped, not queued.
                if (mIsOnPause) {
                    return;
                }
                if (newTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(false);
                } else {
                    // Only the first transition out of TagUnknown enables the four-eye context and
                    // restores the saved picture-in-picture position.
                    if (oldTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                        // 首次获取 FourCamTvVisibleState 状态
                        mFourCamTvVisibleState.setApplyFourEyeContext(true);
                        // 根据 画中画位置 更新 画中画原始 位置
                        setPicInPicOriginPos();
                    }
                    // This must run before the border and label updates, which read
                    // mDoubleChannelMainWindowChn.
                    updatePlayerMainWinChn(newTag, newDoubleChannelMainWindowChn);

                    updateFourEyePlayerBorderVisible(mDoubleChannelMainWindowChn);
                    updatePlayerSubViewType(newDoubleChannelModeType);
                    handlePlayerPortraitDoubleClick(newTag);
                    mIsOpenPicInPic = RealFourEyePlayContext.isPicInPicState(newTag);
                    updateRelateUI(newTag);
                }
            }

            private void updatePlayerMainWinChn(RealFourEyePlayContext.RealFourStateTag newTag, int newDoubleChannelMainWindowChn) {
                int oldDoubleChannelMainWindowChn = mDoubleChannelMainWindowChn;
                // A negative channel means keep the current main window channel.
                if (newDoubleChannelMainWindowChn < 0) {
                    newDoubleChannelMainWindowChn = oldDoubleChannelMainWindowChn;
                }
                if (newDoubleChannelMainWindowChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = newDoubleChannelMainWindowChn;
                    // The field is already updated when the view is missing, so a later view sees
                    // the new channel only if it is set again.
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    resetZoomView();
                    mHSMediaPlayer.getGLFisheyeView().updateScale();
                }
            }

            private void updatePlayerSubViewType(int newDoubleChannelModeType) {
                int oldDoubleChannelModeType = mDoubleChannelModeType;
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    // The portrait grid type is reset to 0 on every state change before the
                    // sub-view type is applied.
                    mHSMediaPlayer.getGLFisheyeView().setFourPortraitGridType(0);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(newDoubleChannelModeType);
                    // 首次设置子区域类型，不 reset
                    if (newDoubleChannelModeType != oldDoubleChannelModeType) {
                        resetZoomView();
                    }
                }
                mDoubleChannelModeType = newDoubleChannelModeType;
            }

            private void handlePlayerPortraitDoubleClick(RealFourEyePlayContext.RealFourStateTag newTag) {
                // Each portrait single state shows that channel (0-3) full screen with zoom reset.
                // Every other state leaves full screen.
                switch (newTag) {
                    case TagPortraitSingle0State:
                        HSDisplayViewContext.setFullScreen(true, 0);
                        resetZoomView();
                        break;
                    case TagPortraitSingle1State:
                        HSDisplayViewContext.setFullScreen(true, 1);
                        resetZoomView();
                        break;
                    case TagPortraitSingle2State:
                        HSDisplayViewContext.setFullScreen(true, 2);
                        resetZoomView();
                        break;
                    case TagPortraitSingle3State:
                        HSDisplayViewContext.setFullScreen(true, 3);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            private void updateRelateUI(RealFourEyePlayContext.RealFourStateTag newTag) {
                // 复原云台可操作状态
                if (!newTag.tagIsPortrait) {
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                    binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
                    binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                // 更新四目 Label 显示状态
                updateFourCamLabel(newTag);
                binding.screenNameView.setSelectedViewerWnd(mDoubleChannelMainWindowChn);
                // Single-channel states show the screen name view. Multi-channel states collapse
                // it and show labels only if mIsMultiCamLabelVisible.
                if (RealFourEyePlayContext.isSingleTag(newTag)) {
                    mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
                    binding.screenNameView.setVisibility(View.VISIBLE);
                } else {
                    binding.screenNameView.collapse(false);
                    binding.screenNameView.setVisibility(View.GONE);
                    mLayoutMultiCamLabelRoot.setVisibility(mIsMultiCamLabelVisible ? View.VISIBLE : View.GONE);
                }
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateFourCamLabel(RealFourEyePlayContext.RealFourStateTag newTag) {
                // The list index is used as the camera index. INVISIBLE keeps each label's layout
                // slot.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    final boolean visible = RealFourEyePlayContext.getFourCamTextViewVisible(newTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences sp = SPUtil.getAppSharePreferences(mActivity);
                // The position is stored per device ID and defaults to 8 when nothing is saved.
                // With no preferences, the position is left unchanged.
                String key = "key_double_channel_pic_in_pic_pos_" + mRealFourEyePlayContext.getDeviceId();
                if (sp != null) {
                    int yPos = sp.getInt(key, 8);
                    mDoubleChannelPicInPicPos = yPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(yPos);
                    }
                }
            }
        };
    }

    private void checkShouldShowGunBallButtons() {
        // In portrait or non-double mode all three buttons are GONE. Otherwise the buttons below
        // are set to INVISIBLE, which keeps their space.
        if (!isDoubleMode() || mIsPortrait) {
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            return;
        }
        // 设置双目画面显示模式
        if (mDoubleChannelDisplayMode == 1) {
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
        } else {
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
        }
        // Three-camera devices never show the display mode button.
        binding.ivGunBallDisplayModeFull.setVisibility(
                isThreeCam() || isRealThreeCam() ? View.GONE
                        : View.VISIBLE);

        boolean shouldShowGunBallButtons = false;

        // Mode 1 shows the buttons only in display mode 2. Modes 3 and 4 always show them, and any
        // other mode hides them.
        if (mCameraMode == 1) {
            if (mDoubleChannelDisplayMode == 2) {
                shouldShowGunBallButtons = true;
            }
        } else if (mCameraMode == 3 || mCameraMode == 4) {
            shouldShowGunBallButtons = true;
        }
        LogUtil.d("ReplayCloudFragment", "checkShouldShowGunBallButtons mDoubleChannelDisplayMode:"
                + mDoubleChannelDisplayMode + " mIsOpenPicInPic:" + mIsOpenPicInPic + " videoSplicing:" + mVideoSplicing + " mCameraMode:" + mCameraMode + " shouldShowGunBallButtons:" + shouldShowGunBallButtons);
        if (shouldShowGunBallButtons) {
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
        } else {
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
        }
    }

    private void updateThreeEyePlayerBorderVisible(int newBorderIndex) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }
        // -1 clears the border. It is used whenever the three-eye context is not applied.
        if (!mRealThreeEyePlayContext.isApply() || newBorderIndex == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        // Borders apply only to three-ball splicing.
        if (!Defines.isThreeBallDevice(mRealThreeEyePlayContext.getVideoSplicing())) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        final RealThreeEyePlayContext.RealThreeStateTag playerStateTag = mRealThreeEyePlayContext.getCurStateTag();
        LogUtil.d("ReplayCloudFragment", "updateThreeEyePlayerBorderVisible channel[" + newBorderIndex + "]");
        // A border is drawn only in these multi-view states; every other state clears it.
        switch (playerStateTag) {
            case TagLandscapeTwoMergeState:
            case TagLandscapeTwoMergeWithPicInPicState:
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(newBorderIndex);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }

    private void updateFourEyePlayerBorderVisible(int newBorderIndex) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }
        // -1 clears the border, as in the three-eye version.
        if (!mRealFourEyePlayContext.isApply() || newBorderIndex == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        final RealFourEyePlayContext.RealFourStateTag playerStateTag = mRealFourEyePlayContext.getCurStateTag();
        LogUtil.d("ReplayCloudFragment", "updateFourEyePlayerBorderVisible channel[" + newBorderIndex + "]");
        // Only the grid and vertical-four layouts draw a border around the selected channel.
        switch (playerStateTag) {
            case TagPortraitGridState:
            case TagPortraitVerticalFourState:
            case TagLandscapeGridState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(newBorderIndex);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }
    }

    private void startGetRecDataNew(int refreshType) {
        LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecDataNew refreshType = " + refreshType + ", mAiStatus = " + mAiStatus + ", mAiStatusRetryCount = " + mAiStatusRetryCount);

        // While the bucket config is missing, the token fetch runs first, and this call starts no
        // record fetch.
        if (mDeviceS3Info != null && mDeviceS3Info.getBucketConfigList() == null) {
            startGetUCloudS3Token(mDeviceS3Info.getDid(), mDeviceS3Info.getS3Url(), mDeviceS3Info.getBuckList(), 1, refreshType);
            return;
        }
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            startGetRecData(refreshType);
            return;
        }
        // -1 means the AI status has not been obtained yet, so the cached service info is
        // consulted before deciding.
        if (mAiStatus == -1) {
            DeviceAiAlarmServiceInfo temp = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (temp != null) {
                LogUtil.d("ReplayCloudFragment_AiTag", "startGetRecDataNew result = " + temp.getResult());
            }
            // Retries only while the cached AI service result is missing or unusable and retries
            // remain. The decrement bounds the loop, and this pass stops here without fetching
            // records. Once the count reaches 0, it falls through to a plain record fetch.
            if ((temp == null || temp.getResult() == -1 || temp.getDeviceBindingStatus() == null) && mAiStatusRetryCount > 0) {
                LogUtil.d("ReplayCloudFragment_AiTag", "startCheckAiDetectionStatus called");
                mAiStatusRetryCount--;
                mActivity.startCheckAiDetectionStatus(0, mDeviceID, 1, refreshType);
                return;
            }
            if (temp != null && temp.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, temp.getDeviceBindingStatus());
                LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecDataNew mAiStatus = " + mAiStatus);
                // Checked only after the tag layout refresh. A status of 20 fetches AI tag points
                // before the records; anything else goes straight to records.
                if (mAiStatus == 20) {
                    startGetAiTagPointData(refreshType);
                    return;
                }
            }
            startGetRecData(refreshType);
        } else {
            if (mAiStatus == 20) {
                startGetAiTagPointData(refreshType);
            } else {
                startGetRecData(refreshType);
            }
        }
    }

    private void startGetAiTagPointData(final int refreshType) {
        // The loading dialog variant depends on the last cloud replay mode saved for this device.
        // Both variants cancel the tag query on dismiss.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetAiTagPointData();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGetAiTagPointData();
                }
            });
        }
        long dateToTimestamp = mDate.getTime();
        // The end bound adds 86,399,000 ms (86,400 s less one second) to this start, so the query
        // covers the day of mDate up to 23:59:59.000.
        long todayStartTimestamp = DatetimeUtils.getTodayStartTimestamp(dateToTimestamp);
        // 当天 23:59:59
        long todayEndTimestamp = todayStartTimestamp + 86399000L;

        LogUtil.d("ReplayCloudFragment_AiTag", "startGetAiTagPointData dateToTimestamp = " + dateToTimestamp + "\ntodayStartTimestamp = " + todayStartTimestamp + "\ntodayEndTimestamp = " + todayEndTimestamp);
        PushMessageUtils.QueryAITagPoint(mDeviceInfo, todayStartTimestamp, todayEndTimestamp, new PushMessageUtils.QueryAITagPointCallBack() {
            @Override
            public void onSuccess(AITagPointInfo info) {
                LogUtil.i("ReplayCloudFragment_AiTag", "QueryAITagPoint onSuccess");
                if (info != null) {
                    LogUtil.d("ReplayCloudFragment_AiTag", "QueryAITagPoint onSuccess data: " + info.toString());
                    // A null or empty result leaves the previous mAiTagData untouched rather than
                    // clearing it.
                    if (info.getData() != null && !info.getData().isEmpty()) {
                        mAiTagData.clear();
                        mAiTagData.addAll(info.getData());
                        for (AITagPointInfo.AITagPointData data : mAiTagData) {
                            if (data.getPts() != null) {
                                // Each tag's points are sorted in place, in ascending order.
                                Collections.sort(data.getPts());
                                LogUtil.d("ReplayCloudFragment_AiTag", "AI检测事件：" + data.getTag() + ", 数量 = " + data.getPts().size() + "\n时间点排序后数据: " + data.toString());
                            }
                        }
                    }
                }
                // Success always moves on to the record fetch, even when info is null or carries
                // no data.
                handleGetAITagData();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.i("ReplayCloudFragment_AiTag", "QueryAITagPoint onFailure exception: " + e);
                // A canceled query skips the follow-up, because the cancel listener has already
                // sent the empty-record message. Running it here would start a record fetch after
                // the user cancelled.
                if (!call.isCanceled()) {
                    handleGetAITagData();
                }
            }

            private void handleGetAITagData() {
                // Posting keeps the dialog dismissal and the record fetch on the fragment
                // handler's thread rather than the callback's.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        startGetRecData(refreshType);
                    }
                });
            }
        });
    }

    private void stopGetAiTagPointData() {
        PushMessageUtils.cancelQueryAITagPoint();
        sendRecEmptyMsg();
    }

    private void initAiDetectionLayout() {
        // Without the service, mAiStatus is forced to 10, the tag row is hidden and no tag adapter
        // is created.
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            mAiStatus = 10;
            binding.rvAiTag.setVisibility(View.GONE);
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
            mAiTagInfoList.clear();
            mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, "summary", null, mAiObject));
            LogUtil.d("ReplayCloudFragment_AiTag", "initAiDetectionLayout mAiTagInfoList size = " + mAiTagInfoList.size());
            mAIDetectionTagAdapter = new AIDetectionTagAdapter(mActivity, mAiTagInfoList, true, new AIDetectionTagAdapter.OnTagClickedListener() {
                @Override
                public void onTabClicked(AIDetectionTagInfo tagInfo) {
                    // Taps closer together than the 500 ms window are dropped.
                    if (!CanClickUtil.isCanClick(500)) {
                        return;
                    }
                    if (mAiStatus == -1) {
                        mActivity.startCheckAiDetectionStatus(1,
                                mDeviceID, 1, 0);
                    } else if (mAiStatus == 20) {
                        dealWithAiTagSearch(tagInfo);
                    } else {
                        mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType,
                                mActivity.mIsEnterFromViewCloudPlayback ? 26 : 25, mAiObject, false);
                    }
                }
            });
            // 0: horizontal orientation
            binding.rvAiTag.setLayoutManager(new CustomLinearLayoutManager(mActivity,
                    0, false));
            binding.rvAiTag.setAdapter(mAIDetectionTagAdapter);

            PAGFile pagFile = PAGFile.Load(mActivity.getAssets(), "loading_nor.pag");
            binding.pagAiSearching.setComposition(pagFile);
            binding.pagAiSearching.setRepeatCount(-1);
        }
    }

    private void initAiTagTimeRulerList() {
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            binding.tgvAiDetection.setVisibility(View.VISIBLE);
            // The adapter is created once and reused, while the listener below is set again on
            // each call.
            if (null == mReplayAiTagAdapter) {
                mReplayAiTagAdapter = new ReplayAiTagAdapter(mActivity, mAiDetectionRecInfoList, new ReplayAiTagAdapter.RecFileClickListener() {
                    @Override
                    public void onRecFileClicked(AiTagInfo aiTag) {
                        if (aiTag != null) {
                            int periodListIndex = aiTag.getPeriodListIndex();
                            LogUtil.d("ReplayCloudFragment_AiTag", "onRecFileClicked periodListIndex = " + periodListIndex + ", mIsReplaying = " + mIsReplaying);
                            // The tag keeps an index into the period list, which may have been
                            // rebuilt since. Out-of-range indexes are ignored.
                            if (periodListIndex >= 0 && periodListIndex < mPeriodRecInfoList.size()) {
                                if (mRecListPosition != periodListIndex) {
                                    UCloudRecFileInfo v380RecFileInfo = mPeriodRecInfoList.get(periodListIndex);
                                    if (v380RecFileInfo != null) {
                                        stopReplay();
                                        resetSeekbarProgress();
                                        // mRecListPosition and mUCloudRecFileInfo must be set
                                        // before starting playback. seekToReplay restarts at
                                        // mRecListPosition, and the same-record branch below
                                        // reuses mUCloudRecFileInfo.
                                        mRecListPosition = periodListIndex;
                                        mUCloudRecFileInfo = v380RecFileInfo;
                                        startPlayAiTagVideo(v380RecFileInfo, aiTag);
                                        // 如果是单画面，点击录像后显示半屏操作浮层
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true);
                                        }
                                    }
                                } else {
                                    // 如果是同一录像，两次选择的气泡不同，则只需重新拖动播放进度
                                    if (aiTag.getAiTimestamp() != lSelectedAiTagTimestamp) {
                                        startPlayAiTagVideo(mUCloudRecFileInfo, aiTag);
                                        // 如果是单画面，点击录像后显示半屏操作浮层
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true);
                                        }
                                    } else {
                                        // 如果是暂停状态，则将其变成播放状态
                                        if (!mIsReplaying) {
                                            playOrPauseVideo();
                                            // 如果是单画面，点击录像后显示半屏操作浮层
                                            if (!isDoubleMode()) {
                                                showOrHidePlayerOperationBar(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
            }
            binding.tgvAiDetection.setAdapter(mReplayAiTagAdapter);
            binding.tgvAiDetection.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    LogUtil.d("ReplayCloudFragment", "onScroll firstVisibleItem = " + firstVisibleItem
                            + "\nvisibleItemCount = " + visibleItemCount + "\ntotalItemCount = " + totalItemCount);
                    // The bottom bar follows the first visible row while the list scrolls.
                    showOrHideBottomOperationBar(firstVisibleItem);
                }
            });
        } else {
            binding.tgvAiDetection.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-tapping the tag that is already selected, or passing null, does nothing. While a download
     * runs, no search is made and only a tip is shown, because the search stops playback.
     */
    private void dealWithAiTagSearch(AIDetectionTagInfo tagInfo) {
        if (tagInfo != null) {
            if (tagInfo.isSelected()) {
                LogUtil.i("ReplayCloudFragment_AiTag", "dealWithAiTagSearch tagInfo is isSelected!!!");
                return;
            }
        } else {
            LogUtil.e("ReplayCloudFragment_AiTag", "dealWithAiTagSearch tagInfo is null!!!");
            return;
        }
        if (HttpDownloader.getInstance().isDownloading()) {
            LogUtil.i("ReplayCloudFragment_AiTag", "dealWithAiTagSearch isDownloading!!!");
            showDownloadingTips();
        } else {
            // 先停止当前播放，重置状态，再搜索AI标签对应的录像
            stopReplay();
            resetSeekbarProgress();
            // Clearing the timestamp makes the next bubble tap count as a new bubble, not a
            // resume.
            lSelectedAiTagTimestamp = 0;
            binding.pagAiSearching.play();
            binding.clAiSearching.setVisibility(View.VISIBLE);
            // Sets mAiFilterTag, which the toast below reads.
            refreshAiDetectionTAGStatus(tagInfo);
            screenRecFileByPeriod();
            LogUtil.d("ReplayCloudFragment_AiTag", "mAIDetectionRecInfoList size = " + mAiDetectionRecInfoList.size()
                    + ", mPeriodRecInfoList size = " + mPeriodRecInfoList.size());
            showAiTagToast(mAiFilterTag);
            getLatestRecFile(!mIsEditMode);
            binding.pagAiSearching.pause();
            binding.clAiSearching.setVisibility(View.GONE);
        }
    }

    private void showAiTagToast(int tagType) {
        // 0 means no filter and shows nothing. Values outside 1 to 7 also show nothing.
        if (tagType == 0) {
            return;
        }
        LogUtil.d("ReplayCloudFragment", "showAiTagToast() tagType = " + tagType);
        switch (tagType) {
            case 1:
                showToast(R.string.str_ai_tag_tips_person, new int[]{0});
                break;
            case 2:
                showToast(R.string.str_ai_tag_tips_pet, new int[]{0});
                break;
            case 3:
                showToast(R.string.str_ai_tag_tips_vehicle, new int[]{0});
                break;
            case 4:
                showToast(R.string.str_ai_tag_tips_package, new int[]{0});
                break;
            case 5:
                showToast(R.string.str_ai_tag_tips_fire, new int[]{0});
                break;
            case 6:
                showToast(R.string.str_ai_tag_tips_smoke, new int[]{0});
                break;
            case 7:
                showToast(R.string.str_ai_tag_tips_license, new int[]{0});
                break;
            default:
                break;
        }
    }

    /**
     * Attaches every tag point falling inside this record's time span to the record. Tag names are
     * kept once per record, and each distinct timestamp gets one AiTagInfo. Does nothing when no
     * tag data is loaded, or when the record or its data bean is null.
     */
    private void aiTagAssociation(UCloudRecFileInfo recFileInfo) {
        if (mAiTagData.isEmpty()) {
            return;
        }
        if (recFileInfo != null) {
            UCloudRecFileJsonParse.DataBean dataBean = recFileInfo.getDataBean();
            if (dataBean != null) {
                long lStartTime = DatetimeUtils.formatUCloudRecTime(dataBean.getRec_time());
                // A positive dst is in hours and is subtracted from the start time, e.g. dst 1
                // moves it back 3600000 ms.
                if (recFileInfo.getDst() > 0) {
                    lStartTime = lStartTime - recFileInfo.getDst() * 3600 * 1000L;
                }
                // rec_time_length is in seconds. A 60 s record ends 60000 ms after its start, and
                // the long multiply keeps large lengths from overflowing int.
                long lEndTime = lStartTime + dataBean.getRec_time_length() * 1000L;
                for (AITagPointInfo.AITagPointData aiTagPointData : mAiTagData) {
                    if (aiTagPointData.getPts() != null && !aiTagPointData.getPts().isEmpty()) {
                        for (long timestamp : aiTagPointData.getPts()) {
                            // Both ends are inclusive, so a point exactly on a boundary shared by
                            // two adjacent records is attached to both.
                            if (timestamp >= lStartTime && timestamp <= lEndTime) {
                                String aiTag = aiTagPointData.getTag();
                                boolean isTagExist = false;
                                if (recFileInfo.getAiTag() != null) {
                                    for (String existingAiTag : recFileInfo.getAiTag()) {
                                        if (existingAiTag.equals(aiTag)) {
                                            // recFileInfo里面存在匹配的tag
                                            LogUtil.i("ReplayCloudFragment_AiTag", "该录像存在已匹配的tag: " + aiTag);
                                            isTagExist = true;
                                            break;
                                        }
                                    }
                                    if (!isTagExist) {
                                        recFileInfo.getAiTag().add(aiTag);
                                    }
                                } else {
                                    // recFileInfo里面没有AI tag列表，则创建新的tag列表
                                    List<String> aiTagList = new ArrayList<>();
                                    aiTagList.add(aiTag);
                                    recFileInfo.setAiTag(aiTagList);
                                }
                                if (recFileInfo.getAiTagInfoList() != null && !recFileInfo.getAiTagInfoList().isEmpty()) {
                                    boolean isTimestampExist = false;
                                    for (AiTagInfo aiTagInfo : recFileInfo.getAiTagInfoList()) {
                                        // Several tags at the same timestamp collect into one
                                        // AiTagInfo. Unlike the record-level list, the names added
                                        // here are not checked for duplicates.
                                        if (aiTagInfo.getAiTimestamp() == timestamp) {
                                            // recFileInfo里面存在匹配的timestamp
                                            aiTagInfo.getAiTag().add(aiTag);
                                            isTimestampExist = true;
                                            break;
                                        }
                                    }
                                    if (!isTimestampExist) {
                                        // recFileInfo里面没有匹配的timestamp，则重新创建一个AiTagInfo到列表中
                                        AiTagInfo aiTagInfo = new AiTagInfo();
                                        aiTagInfo.setAiTimestamp(timestamp);
                                        aiTagInfo.setRecID(recFileInfo.getDataBean().getId());
                                        if (aiTagInfo.getAiTag() == null) {
                                            List<String> aiTagList = new ArrayList<>();
                                            aiTagList.add(aiTag);
                                            aiTagInfo.setAiTag(aiTagList);
                                        } else {
                                            aiTagInfo.getAiTag().add(aiTag);
                                        }
                                        recFileInfo.getAiTagInfoList().add(aiTagInfo);
                                    }
                                } else {
                                    // 这里是新建AiTagInfo
                                    AiTagInfo aiTagInfo = new AiTagInfo();
                                    aiTagInfo.setAiTimestamp(timestamp);
                                    aiTagInfo.setRecID(recFileInfo.getDataBean().getId());
                                    if (aiTagInfo.getAiTag() == null) {
                                        List<String> aiTagList = new ArrayList<>();
                                        aiTagList.add(aiTag);
                                        aiTagInfo.setAiTag(aiTagList);
                                    } else {
                                        aiTagInfo.getAiTag().add(aiTag);
                                    }
                                    if (recFileInfo.getAiTagInfoList() == null) {
                                        List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                                        aiTagInfoList.add(aiTagInfo);
                                        recFileInfo.setAiTagInfoList(aiTagInfoList);
                                    } else {
                                        recFileInfo.getAiTagInfoList().add(aiTagInfo);
                                    }
                                }
                            }
                            // 假设aiTagData中对应aiTag的pts已经升序排列，则只要碰到大于endTime的，马上跳出循环
                            if (timestamp > lEndTime) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新AI检测Tag布局
     *
     * @param action           打开activity时判断是否需要拉起“打开AI服务”的弹框
     */
    private void refreshAiDetectionTagLayout(int action, DeviceBindingStatus2Parse deviceBindingStatus) {
        mAiStatus = deviceBindingStatus.getAi();
        mAiObject = deviceBindingStatus.getAiObj();
        mAiDiscountType = mActivity.getAiDiscountType(deviceBindingStatus);
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout action = " + action + ", mAiStatus = " + mAiStatus
                + ", mAiDiscountType = " + mAiDiscountType);
        // The list is refilled in place because the tag adapter was built on this same list
        // object, so notifying it is enough to redraw.
        mAiTagInfoList.clear();
        mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType,
                deviceBindingStatus.getAiType(), deviceBindingStatus.getAiLabel(), mAiObject));
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout mAiTagInfoList size = " + mAiTagInfoList.size());
        // The tag list is always updated, but the adapter and dialogs are left alone once the
        // activity is finishing.
        if (!mActivity.isFinishing()) {
            LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiDetectionTagLayout is not finishing");
            if (mAIDetectionTagAdapter != null) {
                mAIDetectionTagAdapter.notifyDataSetChanged();
            }
            if (action == 1) {
                mActivity.dismissLoadingDialog();
            }
            // The service tips dialog appears only for action 1 when the status is not 20. Devices
            // with the share save type are excluded, while a null device info still shows it.
            if (action == 1 && mAiStatus != 20) {
                if (mDeviceInfo == null || mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType,
                            mActivity.mIsEnterFromViewCloudPlayback ? 26 : 25, mAiObject, false);
                }
            }
        }
    }

    private void refreshAiDetectionTAGStatus(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        for (AIDetectionTagInfo tag : mAiTagInfoList) {
            if (tag.getTagType() == tagInfo.getTagType()) {
                tag.setSelected(true);
            } else {
                tag.setSelected(false);
            }
        }
        if (mAIDetectionTagAdapter != null) {
            mAIDetectionTagAdapter.notifyDataSetChanged();
        }
        // Stored last, after every tag's selected flag matches the chosen type.
        mAiFilterTag = tagInfo.getTagType();
    }

    /**
     * Refreshes the tag layout only when a binding status is cached for this device. Otherwise
     * mAiStatus keeps its previous value for the switch below.
     */
    public void handleCheckAiDetectionStatus(int action, int refreshType) {
        DeviceAiAlarmServiceInfo aiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
        if (aiAlarmServiceInfo != null && aiAlarmServiceInfo.getDeviceBindingStatus() != null) {
            // 根据设备的绑定状态刷新AI检测Tag布局
            refreshAiDetectionTagLayout(action, aiAlarmServiceInfo.getDeviceBindingStatus());
        }
        LogUtil.i("ReplayCloudFragment_AiTag", "handleCheckAiDetectionStatus action = " + action
                + ", refreshType = " + refreshType + ", mAiStatus = " + mAiStatus);
        switch (action) {
            case 0:
                startGetRecDataNew(refreshType);
                break;
            case 1:
                if (mAiStatus == -1) {
                    mActivity.showToast(R.string.net_err_check_service_fail_pls_try_again);
                }
                break;
            default:
                break;
        }
    }

    private void sortAiTagInfoList(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo o1, AiTagInfo o2) {
                    // Newest first. Long.compare avoids the overflow a subtraction of timestamps
                    // could give.
                    return Long.compare(o2.getAiTimestamp(), o1.getAiTimestamp());
                }
            });
        }
    }

    private void sortAiTagInfoListAscendingOrder(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo o1, AiTagInfo o2) {
                    return Long.compare(o1.getAiTimestamp(), o2.getAiTimestamp());
                }
            });
        }
    }

    private void scrollToAiTagRecListCurrentPosition() {
        if (mAiStatus == 20 && mIsTimeRulerMode && binding.tgvAiDetection != null) {
            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty()
                    && mAiTagRecListPosition < mAiDetectionRecInfoList.size()) {
                int firstVisiblePosition = binding.tgvAiDetection.getFirstVisiblePosition();
                int lastVisiblePosition = binding.tgvAiDetection.getLastVisiblePosition();
                // A real position of -1 falls back to the raw list index.
                int realPosition = binding.tgvAiDetection.getRealPosition(mAiTagRecListPosition);
                int scrollPosition = (realPosition == -1) ? mAiTagRecListPosition : realPosition;
                LogUtil.d("ReplayCloudFragment_AiTag", "scrollToAiTagRecListCurrentPosition "
                        + "\nmAiTagRecListPosition = " + mAiTagRecListPosition
                        + "\nfirstVisiblePosition = " + firstVisiblePosition
                        + "\nlastVisiblePosition = " + lastVisiblePosition
                        + "\nrealPosition = " + realPosition
                        + "\nscrollPosition = " + scrollPosition);
                // Posted so the selection is applied after the list's pending layout. Any failure
                // is only logged.
                binding.tgvAiDetection.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            binding.tgvAiDetection.setSelection(scrollPosition);
                        } catch (Exception exp) {
                            LogUtil.e("ReplayCloudFragment_AiTag", "scrollToAiTagRecListCurrentPosition catch exception: " + exp.toString());
                        }
                    }
                });
            }
        }
    }

    /**
     * The list is sorted in place, oldest first, so detection time index 0 is the earliest tag of
     * the record. Every entry is appended to the flat time-ruler list under the given period
     * index.
     */
    private void addAiDetectionTagInfo(int periodListIndex, List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            if (aiTagInfoList.size() > 1) {
                sortAiTagInfoListAscendingOrder(aiTagInfoList);
            }
            for (int i = 0; i < aiTagInfoList.size(); i++) {
                AiTagInfo aiTagInfo = aiTagInfoList.get(i);
                aiTagInfo.setDetectionTimeIndex(i);
                aiTagInfo.setPeriodListIndex(periodListIndex);
                aiTagInfo.setPeriodIndex(mActivity.getPeriodIndex(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setPeriodTitle(mActivity.getAITagPeriodTitle(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setAiTime(DatetimeUtils.formatTimestampToDate("HH:mm", aiTagInfo.getAiTimestamp()));
                mAiDetectionRecInfoList.add(aiTagInfo);
            }
        }
    }

    private void seekToReplay(UCloudRecFileInfo recordFileInfo, int seekValue) {
        if (null != recordFileInfo) {
            // seekValue is a share of 100 of the record length in seconds. Multiplying before
            // dividing keeps integer precision: 50 * 120 / 100 = 60, while 50 / 100 * 120 would be
            // 0.
            mCurrentReplayPositionTime = seekValue * recordFileInfo.getDataBean().getRec_time_length() / 100;
            // A running replay is only moved to the new position. A stopped one is restarted at
            // mRecListPosition, so callers must set that index first.
            if (mIsReplaying) {
                setSeekTimePlay(recordFileInfo.getDataBean().getId(), mCurrentReplayPositionTime);
            } else {
                LogUtil.d("ReplayCloudFragment", "startReplay 06");
                startReplay(mRecListPosition, recordFileInfo, mCurrentReplayPositionTime);
            }
        }
    }


    /**
     * Plays the given record from the tag's moment. Both arguments must be non-null, and the
     * record's data bean must be set because it is read without a check. Storing the tag's
     * timestamp first is what lets a second tap on the same bubble resume playback instead of
     * seeking again.
     */
    private void startPlayAiTagVideo(UCloudRecFileInfo ucloudRecFileInfo, AiTagInfo aiTagInfo) {
        if (ucloudRecFileInfo == null || aiTagInfo == null) {
            return;
        }
        lSelectedAiTagTimestamp = aiTagInfo.getAiTimestamp();
        long duration = ucloudRecFileInfo.getDataBean().getRec_time_length() * 1000L;
        long startTime = DatetimeUtils.formatUCloudRecTime(ucloudRecFileInfo.getDataBean().getRec_time());
        // Offset in ms from the record start, e.g. a tag at start + 30000 in a 60 s record gives
        // seekTime 30000 against duration 60000.
        long seekTime = aiTagInfo.getAiTimestamp() - startTime;
        int seekValue = mActivity.getSeekToReplayValues(seekTime, duration);
        LogUtil.i("ReplayCloudFragment_AiTag", "startPlayAiTagVideo seek to replay AI tag timestamp = " + aiTagInfo.getAiTimestamp()
                + "\nduration = " + duration
                + "\nstartTime = " + startTime
                + "\nseekTime = " + seekTime
                + "\nseekValue = " + seekValue);
        seekToReplay(ucloudRecFileInfo, seekValue);
    }

    /**
     * Only a 4G device, or one whose model equals this literal, can be restricted. It is
     * restricted only when its card info is loaded and the preview flag is 0, so null card info
     * means no restriction.
     */
    private boolean isReplayRestrict4G() {
        if (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel())) {
            if (mDevice4GDataBean != null && mDevice4GDataBean.getIsAllowPreview() == 0) {
                LogUtil.d("ReplayCloudFragment", "replayRestrict4G return true");
                return true;
            }
            LogUtil.d("ReplayCloudFragment", "replayRestrict4G return false");
            return false;
        }
        return false;
    }

    /**
     * Stores viewType in mViewType so clickOperate can act on it. With viewType 7 and show false,
     * only the status container is hidden and the restriction overlay keeps its visibility.
     */
    private void changeDeviceStatusView(int viewType, boolean show) {
        LogUtil.d("ReplayCloudFragment", "changeDeviceStatusView viewType:" + viewType + ", isShow:" + show);
        mViewType = viewType;
        // 7: 4G data plan used up
        if (viewType != 7) {
            binding.viewRestrict4g.setVisibility(View.GONE);
        }
        if (show) {
            binding.clDeviceStatus.setVisibility(View.VISIBLE);
            if (viewType == 7) {
                // Replay is stopped before the recharge prompt is shown.
                stopReplay();
                // A null mDeviceInfo falls through to the second tip text.
                if (mDeviceInfo != null && mDeviceInfo.getnOnLineStat() != 100) {
                    binding.tvTip.setText(R.string.str_4g_data_plan_expired_2);
                } else {
                    binding.tvTip.setText(R.string.str_4g_data_plan_expired);
                }
                binding.tvTip.setVisibility(View.VISIBLE);
                binding.tvOperate.setText(R.string.str_to_recharge);
                binding.tvOperate.setVisibility(View.VISIBLE);
                binding.viewRestrict4g.setVisibility(View.VISIBLE);
            }
        } else {
            binding.clDeviceStatus.setVisibility(View.GONE);
        }
    }
    /**
     * Only view type 7 has an action; every other type is ignored.
     */
    private void clickOperate() {
        LogUtil.d("ReplayCloudFragment","clickOperate mViewType: " + mViewType);
        if (mViewType == 7) {
            mActivity.goTo4GRecharge(mDevice4GDataBean);
        }
    }

    /**
     * The penny text appears only when getFree() is 30 and either reward ads are off or time-ruler
     * mode is on. Null info or any other free value gets the "now" text.
     */
    private void initUnLockBtn(DeviceUCloudInfoParse uCloudInfo) {
        if (uCloudInfo != null && uCloudInfo.getFree() == 30) {
            if (!GlobalDefines.sIsRewardVideoADSwitchON) {
                binding.tvUnlock.setText(GlobalDefines.isDomesticAccount() ? R.string.str_unlock_the_official_plan_penny_cn : R.string.str_unlock_the_official_plan_penny);

            } else if (mIsTimeRulerMode) {
                binding.tvUnlock.setText(GlobalDefines.isDomesticAccount() ? R.string.str_unlock_the_official_plan_penny_cn : R.string.str_unlock_the_official_plan_penny);
            } else {
                binding.tvUnlock.setText(R.string.str_unlock_the_official_plan_now);
            }
        } else {
            binding.tvUnlock.setText(R.string.str_unlock_the_official_plan_now);
        }
    }

    /**
     * Runs once per entry: the flag is cleared before anything else, so later calls do nothing
     * until it is set again. At most one dialog is shown. A promotion dialog returns early, and
     * the AI penny dialog appears only when no promotion dialog was shown.
     */
    private void showServiceDialog() {
        if (mIsEnterOperation) {
            mIsEnterOperation = false;

            if (isNeedShowCloudServicePromotionTips()) {
                long currentTimestamp = System.currentTimeMillis();
                // Active tips take precedence over renew tips. If active applies but its interval
                // has not passed, renew is never checked and control falls through to the penny
                // dialog.
                if (isNeedShowCloudServiceActiveTips()) {
                    long lastShowTimestamp = SPUtil.getLastShowCloudServiceActiveTipsTimestamp(mActivity, mDeviceID);
                    // The default is 3 days = 259,200,000 ms. Beta mode with the custom flag uses
                    // the configured value instead.
                    long dialogShowInterval = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowCloudServiceActiveDialogInterval ? GlobalConfiguration.sCustomizedShowCloudServiceActiveDialogIntervalValue : 3 * 24 * 60 * 60 * 1000L;
                    LogUtil.d("ReplayCloudFragment_AiTag", "showCloudServicePromotionDialog currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
                    if (currentTimestamp - lastShowTimestamp > dialogShowInterval) {
                        CloudServicePromotionDialog cloudServicePromotionDialog = new CloudServicePromotionDialog(mActivity, 0, new CloudServicePromotionDialog.OnPaymentBtnClickListener() {
                            @Override
                            public void onPaymentBtnClick() {
                                openCloudService();
                            }
                        });
                        cloudServicePromotionDialog.show();
                        // The timestamp is stored per device and only after the dialog is actually
                        // shown.
                        SPUtil.setLastShowCloudServiceActiveTipsTimestamp(mActivity, mDeviceID, currentTimestamp);
                        return;
                    }
                } else if (isNeedShowCloudServiceRenewTips()) {
                    long lastShowTimestamp = SPUtil.getLastShowCloudServiceRenewTipsTimestamp(mActivity, mDeviceID);
                    // The default is 2 days = 172,800,000 ms.
                    long dialogShowInterval = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsCustomizedShowCloudServiceRenewDialogInterval ? GlobalConfiguration.sCustomizedShowCloudServiceRenewDialogIntervalValue : 2 * 24 * 60 * 60 * 1000L;
                    LogUtil.d("ReplayCloudFragment_AiTag", "showCloudServicePromotionDialog currentTimestamp = " + currentTimestamp + ", lastShowTimestamp = " + lastShowTimestamp + ", dialogShowInterval = " + dialogShowInterval);
                    if (currentTimestamp - lastShowTimestamp > dialogShowInterval) {
                        CloudServicePromotionDialog cloudServicePromotionDialog = new CloudServicePromotionDialog(mActivity, 1, new CloudServicePromotionDialog.OnPaymentBtnClickListener() {
                            @Override
                            public void onPaymentBtnClick() {
                                openCloudService();
                            }
                        });
                        cloudServicePromotionDialog.show();
                        SPUtil.setLastShowCloudServiceRenewTipsTimestamp(mActivity, mDeviceID, currentTimestamp);
                        return;
                    }
                }
            }

            if (GlobalConfiguration.sIsSupportAiAlertService) {
                if (mAiObject != null) {
                    mActivity.showPennyDialog(mDeviceID, mAiObject, 28, true);
                }
            }
        }
    }


    private boolean isNeedShowCloudServicePromotionTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceExpiredTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        // If both statuses are negative, no promotion dialog is considered.
        return mMiniPlanStatus >= 0 || mNormalPlanStatus >= 0;
    }


    private boolean isNeedShowCloudServiceRenewTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceRenewTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        // Renew and active can both be true, for example mini 0 and normal 2. showServiceDialog
        // then shows the active dialog.
        return mMiniPlanStatus > 0 || mNormalPlanStatus > 0;
    }


    private boolean isNeedShowCloudServiceActiveTips() {
        LogUtil.d("ReplayCloudFragment_AiTag", "isNeedShowCloudServiceActiveTips mMiniPlanStatus = " + mMiniPlanStatus + ", mNormalPlanStatus = " + mNormalPlanStatus);
        return mMiniPlanStatus == 0 || mNormalPlanStatus == 0;
    }

    private void refreshAiAlertServiceStatus() {
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshAiAlertServiceStatus");
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            // The tag layout is left unchanged when the map has no entry for this device or the
            // binding status is null.
            if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
            }
        }
    }

    private void refreshUnlockOfficialPlanTipsLayout() {
        long currentTimestamp = System.currentTimeMillis();
        long closedTimestamp = SPUtil.getReplayCloseUnlockOfficialPlanPromotionTime(mActivity, mDeviceID);
        LogUtil.d("ReplayCloudFragment_AiTag", "refreshUnlockOfficialPlanTipsLayout mNormalPlanStatus = " + mNormalPlanStatus + "\nmIsTimeRulerMode = " + mIsTimeRulerMode + "\ncurrentTimestamp = " + currentTimestamp + "\nclosedTimestamp = " + closedTimestamp);
        // Requires a 3-day pre-record plan, list mode rather than time-ruler mode, and more than 7
        // days (604,800,000 ms) since the user closed this banner for the device.
        binding.llUnlockOfficialPlanTipsLayout.setVisibility(GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus) && !mIsTimeRulerMode && (currentTimestamp - closedTimestamp > 7 * 24 * 60 * 60 * 1000L) ? View.VISIBLE : View.GONE);
    }

    private void showGuideBuyUcloudDialog(boolean sIsRewardVideoADSwitchON) {
        LogUtil.d("ReplayCloudFragment", "supportAdUnlock= " + sIsRewardVideoADSwitchON);
        // The ad variant handles onViewAd and onPurchase, and the other variant handles onUnlock.
        // Both dismiss on cancel. onViewAd leaves the dialog open.
        GuideBuyUcloudDialog.Listener listener = sIsRewardVideoADSwitchON ? new GuideBuyUcloudDialog.Listener() {
            @Override
            public void onCancel(GuideBuyUcloudDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onViewAd(GuideBuyUcloudDialog dialog) {
                LogUtil.d("ReplayCloudFragment", "点击看广告");
                // The flags are reset before the checks so an earlier cancel or completion does
                // not carry over.
                isAdShowCancel = false;
                isAdFinished = false;
                if (!canShowAdNow(false)) {
                    LogUtil.e("ReplayCloudFragment", "不满足显示激励视频条件  次数或者间隔不满足");
                    return;
                }
                LogUtil.d("ReplayCloudFragment", "满足显示激励视频条件");
                // Ads are only loaded or shown in the oversea build; otherwise the click does
                // nothing more.
                if (GlobalConfiguration.sIsOversea) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment 海外激励视频");
                    // Marks that the user asked for the ad now. The preload path clears this flag
                    // and the loading-dialog cancel clears it too.
                    isShowAdImmediately = true;
                    if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                        LogUtil.d("ADTEST", "ReplayCloudFragment 激励视频已加载");
                        showRewardVideoAdOversea();
                    } else if (isAdLoading) {
                        LogUtil.d("ADTEST", "ReplayCloudFragment 激励视频正在加载中");
                        // A load already in progress is not restarted; only the loading dialog is
                        // shown.
                        showRewardVideoAdLoading();
                    } else {
                        showRewardVideoAdLoading();
                        startLoadRewardVideoAdOversea();
                    }
                }
            }

            @Override
            public void onPurchase(GuideBuyUcloudDialog dialog) {
                LogUtil.i("ReplayCloudFragment", "点击开通服务 sFromEnter = " + GlobalDefines.sFromEnter);
                openCloudService();
                dialog.dismiss();
            }
        } : new GuideBuyUcloudDialog.Listener() {
            @Override
            public void onCancel(GuideBuyUcloudDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onUnlock(GuideBuyUcloudDialog dialog) {
                LogUtil.i("ReplayCloudFragment", "点击立即解锁 = " + GlobalDefines.sFromEnter);
                openCloudService();
                dialog.dismiss();
            }
        };
        mGuideBuyUcloudDialog = new GuideBuyUcloudDialog(mActivity, 2, sIsRewardVideoADSwitchON, listener);
        mGuideBuyUcloudDialog.show();
    }

    private void dismissGuideBuyUcloudDialog() {
        if (mGuideBuyUcloudDialog != null && mGuideBuyUcloudDialog.isShowing()) {
            mGuideBuyUcloudDialog.dismiss();
        }

    }

    // isSilent: when true, no toast or report is made if the ad cannot be shown
    private boolean canShowAdNow(boolean isSilent) {
        LogUtil.d("ADTEST", "canShowAdNow");
        if (!GlobalDefines.sIsRewardVideoADSwitchON) {
            LogUtil.d("ADTEST", "canShowAdNow 激励视频开关关闭");
            return false;
        }
        int showTimes = SPUtil.getRewardVideoAdShowCount(mActivity);
        LogUtil.d("ADTEST", "canShowAdNow showTimes= " + showTimes);
        if (showTimes >= GlobalDefines.sRewardVideoADShowMaxTimes) {
            LogUtil.e("ADTEST", "canShowAdNow 今天次数达到限制  showTimes= " + showTimes + "  服务器限制= " + GlobalDefines.sRewardVideoADShowMaxTimes);
            if (!isSilent) {
                showToast(R.string.str_ad_times_exceed_limit);
                EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord, EventReportManager.RewardAdStatus.Count_Limit, EventReportManager.CurrentPage.Cloud_Replay, 1);
            }
            return false;
        }
        long lastShowTimestamp = SPUtil.getRewardVideoAdLastShowTimestamp(mActivity);
        // Whole seconds since the last show, truncated.
        int intervalSecond = (int) ((System.currentTimeMillis() - lastShowTimestamp)/1000);
        if (intervalSecond < GlobalDefines.sRewardVideoADShowInterval) {
            LogUtil.e("ADTEST", "canShowAdNow 展示间隔未满足  距离上次展示过了" + intervalSecond + "秒   服务器要求间隔" + GlobalDefines.sRewardVideoADShowInterval + "秒");
            if (!isSilent) {
                // Remaining minutes are rounded up. For example, an interval of 300 s with 61 s
                // elapsed leaves 239 s, and ceil(3.98) gives 4 minutes.
                showToast(getString(R.string.str_ad_show_interval_minute, (int) Math.ceil((GlobalDefines.sRewardVideoADShowInterval - (long) intervalSecond) / 60.0)), 0);
            }
            return false;
        }
        return true;
    }

    private void preLoadRewardVideoAd() {
        LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd \nmMiniPlanStatus = " + mMiniPlanStatus + "\nsIsRewardVideoADSwitchON = " + GlobalDefines.sIsRewardVideoADSwitchON);

        // Preloads only for a bound mini plan with the switch on, and only in the oversea build.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus) && GlobalDefines.sIsRewardVideoADSwitchON) {
            if (GlobalConfiguration.sIsOversea) {
                if (mRewardVideoAd != null && mRewardVideoAd.isAdReady()) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd mRewardVideoAd isAdReady");
                } else if (isAdLoading) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd isLoading");
                } else {
                    // This path sets isAdLoading itself before starting the load.
                    isAdLoading = true;
                    // A preload clears the immediate-show request so loading alone is not treated
                    // as a user request.
                    isShowAdImmediately = false;
                    LogUtil.i("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd loadRewardVideoAdOversea");
                    startLoadRewardVideoAdOversea();
                }
            }
        } else {
            LogUtil.e("ADTEST", "ReplayCloudFragment preLoadRewardVideoAd 不满足条件");
        }
    }

    private void showRewardVideoAdLoading() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showRewardVideoAdLoading");
        mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                LogUtil.d("ADTEST", "ReplayCloudFragment 用户取消加载激励视频");
                isAdShowCancel = true;
                isShowAdImmediately = false;
            }
        });
    }

    private void startLoadRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "startLoadRewardVideoAdOversea sNeedInitTopOn = " + GlobalDefines.sNeedInitTopOn);
        // When the SDK still needs initializing, the GDPR consent path runs first and ends in
        // initTopOnSDK. The load is called directly only when no initialization is needed.
        if (GlobalDefines.sNeedInitTopOn) {
            showGDPRConsentDialogToInitTopOnSDK();
        } else {
            loadRewardVideoAdOversea();
        }

    }

    private void showGDPRConsentDialogToInitTopOnSDK() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK");
        // Kept in a field. A Russian language code skips the consent dialog even for EU traffic.
        mCurrentLanguage = getResources().getString(R.string.common_language_code);
        // SDK 判断是否需要显示 GDPR 授权弹框。
        boolean isNeedShowGDPRConsentDialog = !mCurrentLanguage.equals("ru") && ATSDK.isEUTraffic(mActivity.getApplicationContext());
        LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK \nmCurrentLanguage = " + mCurrentLanguage + "\nisNeedShowGDPRConsentDialog = " + isNeedShowGDPRConsentDialog);

        // 满足 EU 地区且语言类型不是 Russian 时显示 SDK 的 GDPR 授权弹框
        if (isNeedShowGDPRConsentDialog) {
            LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
            ATSDK.showGDPRConsentDialog(mActivity, new ATGDPRConsentDismissListener() {
                @Override
                public void onDismiss(ConsentDismissInfo consentDismissInfo) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialog onDismiss");
                    // GDPR 授权流程结束
                    initTopOnSDK();
                }
            });
        } else {
            LogUtil.d("ADTEST", "ReplayCloudFragment showGDPRConsentDialog not Eu Traffic or LAN_RU");
            // GDPR 授权流程结束
            initTopOnSDK();
        }
    }

    private void initTopOnSDK() {
        LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK sAPPMode = " + GlobalDefines.sAPPMode);
        SPUtil.AdSdkInitEvent(mActivity.getApplicationContext(), 0);
        if (GlobalConfiguration.sIsOversea) {
            AdMobInitManager.getInstance().setAdmobAppMuted(true);
        } else {
            boolean isSupportPersonalized = SPUtil.isSupportPersonalized(mActivity.getApplicationContext());
            // Personalized ad status is 1 when the user allows it and 2 otherwise. It is only set
            // outside the overseas mode.
            int status = 2;
            if (isSupportPersonalized) {
                status = 1;
            }
            LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK isSupportPersonalized = " + isSupportPersonalized + ", status = " + status);
            ATSDK.setPersonalizedAdStatus(status);
        }
        // The flag is cleared before the SDK is initialised, so a failure further down does not
        // cause this path to run again.
        GlobalDefines.sNeedInitTopOn = false;
        if (GlobalDefines.sAPPMode == 1) {
            Map<String, Object> obj = new HashMap<>();
            int registerDay = GlobalDefines.getRegistrationDays(SPUtil.getAccountRegisterTimestamp(mActivity.getApplicationContext()));
            // reg_day is sent only for a positive day count, and factory_id only when it is
            // non-empty. lang is always sent.
            if (registerDay > 0) {
                obj.put("reg_day", registerDay);
            }
            String factoryId = SPUtil.getFactoryId(mActivity.getApplicationContext());
            if (!TextUtils.isEmpty(factoryId)) {
                obj.put("factory_id", factoryId);
            }
            obj.put("lang", mCurrentLanguage);
            LogUtil.d("ADTEST", "initCustomMap registerDay = " + registerDay + ", factoryId: " + factoryId + ", mCurrentLanguage: " + mCurrentLanguage);
            // The custom map is set before ATSDK.init below.
            ATSDK.initCustomMap(obj);
        }
        ATSDK.init(mActivity.getApplicationContext(), GlobalDefines.TOPON_APP_ID, "YOUR_TOPON_APP_KEY");
        if (GlobalConfiguration.sIsBetaMode) {
            ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
            // The phone info is reset first. The async callback replaces it only with a non-empty
            // string, which is also saved.
            GlobalDefines.sPhoneInfo = "";
            ATSDK.testModeDeviceInfo(mActivity.getApplicationContext(), new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String s) {
                    if (!TextUtils.isEmpty(s)) {
                        LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK deviceInfo: " + s);
                        GlobalDefines.sPhoneInfo = s;
                        SPUtil.setTopOnDebugModeInfo(mActivity.getApplicationContext(), GlobalDefines.sPhoneInfo);
                    }
                }
            });
            int debugConfigType = SPUtil.getTopOnDebugConfigType(mActivity.getApplicationContext());
            LogUtil.i("ADTEST", "ReplayCloudFragment initTopOnSDK debugConfigType = " + debugConfigType);
            if (debugConfigType != 0) {
                String debugModeInfo = SPUtil.getTopOnDebugModeInfo(mActivity.getApplicationContext());
                if (!TextUtils.isEmpty(debugModeInfo)) {
                    // If parsing fails, both IDs may stay empty, or only GAID may be set. Then no
                    // debugger config is applied.
                    String gaid = "";
                    String androidId = "";
                    try {
                        JSONObject jsonObject = new JSONObject(debugModeInfo);
                        gaid = jsonObject.getString("GAID");
                        androidId = jsonObject.getString("AndroidID");
                    } catch (JSONException e) {
                        LogUtil.e("ADTEST", "catch exception: " + e.toString());
                    }
                    LogUtil.d("ADTEST", "debugConfigType" + debugConfigType + "\ngaid: " + gaid + "\nandroidID: " + androidId);
                    String debugId = "";
                    // GAID is preferred, and AndroidID is used only when GAID is empty.
                    if (!TextUtils.isEmpty(gaid)) {
                        debugId = gaid;
                    } else if (!TextUtils.isEmpty(androidId)) {
                        debugId = androidId;
                    }
                    if (!TextUtils.isEmpty(debugId)) {
                        // Each debug config type selects a fixed ad format for the debugger
                        switch (debugConfigType) {
                            case 1:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(2).build());
                                break;
                            case 2:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(50).build());
                                break;
                            case 3:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(59).build());
                                break;
                            case 4:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(13).build());
                                break;
                            case 5:
                                ATSDK.setDebuggerConfig(mActivity.getApplicationContext(), debugId, new ATDebuggerConfig.Builder(6).setNativeType(1).build());
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
        // The reward ad load always follows SDK init, whatever the beta-mode settings.
        loadRewardVideoAdOversea();
    }

    private void loadRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment loadRewardVideoAdOversea");
        // Each load creates a new ad object and replaces the previous one in mRewardVideoAd.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, GlobalDefines.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID_OVERSEA);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdLoaded called");
                isAdLoading = false;
                // A load does not show the ad by itself. showRewardVideoAdOversea still checks the
                // cancel and show-now flags.
                showRewardVideoAdOversea();
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdFailed called");
                if (adError != null) {
                    LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdFailed adError: " + adError.toString());
                }
                isAdLoading = false;
                // The loading flag is cleared before the error handler runs, so the handler sees
                // that no load is in progress.
                runnableAdError.run();
            }

            @Override
            public void onRewardedVideoAdPlayStart(final ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayStart called");
                mActivity.dismissLoadingDialog();
                // The show time and the running show count are saved when playback starts, not
                // when the reward is granted.
                SPUtil.setRewardVideoAdLastShowTimestamp(mActivity, System.currentTimeMillis());
                SPUtil.setRewardVideoAdShowCount(mActivity, SPUtil.getRewardVideoAdShowCount(mActivity) + 1);
                // -100 is kept as the firm ID when the SDK gives no ad info.
                int firmId = -100;
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayStart atAdInfo: " + atAdInfo.toString());
                    firmId = atAdInfo.getNetworkFirmId();
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        if (GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            String firmName = atAdInfo.getNetworkName();
                            showToast("Firm ID: " + firmId + ", Name: " + firmName, Toast.LENGTH_LONG);
                        }
                    }
                }
                if (GlobalConfiguration.sIsSupportFeedbackLog && GlobalConfiguration.sIsOversea) {
                    SPUtil.setHasShowAd(mActivity, true);
                    FeedbackLogManager.getInstance().adLog(mActivity, FeedbackAppearScene.AD_REWARD_VIDEO, 50, firmId);
                }
                // The next ad is loaded as soon as this one starts playing.
                preLoadRewardVideoAd();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayEnd called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayEnd atAdInfo: " + atAdInfo.toString());
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayFailed called");
                // The error handler runs first, whether or not ad info is present. The code after
                // it only logs.
                runnableAdError.run();
                if (atAdInfo != null) {
                    LogUtil.e("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayFailed atAdInfo: " + atAdInfo.toString());
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                        if (GlobalConfiguration.sIsShowOverseaAdTypeToast) {
                            int firmId = atAdInfo.getNetworkFirmId();
                            String firmName = atAdInfo.getNetworkName();
                            showToast("Firm ID: " + firmId + ", Name: " + firmName, Toast.LENGTH_LONG);
                        }
                    }
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdClosed called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdClosed atAdInfo: " + atAdInfo.toString());
                }
                dismissGuideBuyUcloudDialog();
                // Replay starts only if isAdFinished was set before the ad closed. Otherwise an
                // Exit status is reported for the cloud replay page.
                if (isAdFinished) {
                    startReplay(mRecListPosition, mUCloudRecFileInfo, 0);
                    // Integer division by 60 drops any remainder: 150 gives 2.
                    showToastNew(getString(R.string.str_free_reward_time_unlocked, GlobalDefines.sRewardVideoADRewardDuration / 60L), new int[]{R.drawable.icon_success_nor_20});
                } else {
                    EventReportManager.getInstance().uploadRewardAdStatus(mActivity.getApplicationContext(), mDeviceInfo.getnDevID(), EventReportManager.ServiceType.PreRecord,
                            EventReportManager.RewardAdStatus.Exit, EventReportManager.CurrentPage.Cloud_Replay, 1);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayClicked called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onRewardedVideoAdPlayClicked atAdInfo: " + atAdInfo.toString());
                }
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                LogUtil.i("ADTEST", "ReplayCloudFragment onReward called");
                if (atAdInfo != null) {
                    LogUtil.d("ADTEST", "ReplayCloudFragment onReward atAdInfo: " + atAdInfo.toString());
                }
                // The reward callback is what runs the finished handler; the close callback then
                // reads isAdFinished.
                runnableAdFinished.run();
            }
        });
        mRewardVideoAd.load();
    }

    private void showRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment showRewardVideoAdOversea isAdShowCancel = " + isAdShowCancel + ", isShowAdImmediately = " + isShowAdImmediately);
        // The ad is shown only if it is loaded, the show was not cancelled, and a show was asked
        // for. Otherwise one of the branches below logs why not.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdReady() && !isAdShowCancel && isShowAdImmediately) {
            ATRewardVideoAd.entryAdScenario(GlobalDefines.TOPON_REWARD_VIDEO_AD_PLACEMENT_ID_OVERSEA, "");
            ATShowConfig atShowConfig = new ATShowConfig.Builder().scenarioId("").build();
            // The flag is cleared before show(), so a later load callback cannot show the same ad
            // a second time.
            isShowAdImmediately = false;
            mRewardVideoAd.show(mActivity, atShowConfig);
        } else if (isAdShowCancel) {
            LogUtil.e("ADTEST", "ReplayCloudFragment 被取消加载、不再展示");
        } else if (!isShowAdImmediately) {
            LogUtil.e("ADTEST", "ReplayCloudFragment 不需要马上显示激励视频广告");
        } else {
            LogUtil.e("ADTEST", "ReplayCloudFragment mRewardVideoAd is null or not ready");
        }
    }

    /**
     * The listeners are removed so that late SDK callbacks no longer reach this fragment. The ad
     * object itself is kept, and the loading and show-now flags are reset.
     */
    private void destroyRewardVideoAdOversea() {
        LogUtil.d("ADTEST", "ReplayCloudFragment destroyRewardVideoAdOversea");
        isAdLoading = false;
        isShowAdImmediately = false;
        if (mRewardVideoAd != null) {
            mRewardVideoAd.setAdSourceStatusListener(null);
            mRewardVideoAd.setAdDownloadListener(null);
            mRewardVideoAd.setAdListener(null);
            mRewardVideoAd.setAdMultipleLoadedListener(null);
        }
    }

    /**
     * This always returns false, whatever data is passed in.
     */
    private boolean isMiniaturePlay(UCloudRecFileJsonParse.DataBean mData) {
        return false;
    }

    /**
     * This always returns false.
     */
    private boolean isPlayMiniature() {
        return false;
    }

    /**
     * This is an inner class on purpose, because it reads the outer fragment's
     * mUpdateDownloadProgressThreadID to know when to stop.
     */
    public class UpdateDownloadProgressThread extends Thread {
        private int mThreadID;
        private WeakReference<ReplayCloudFragment> mWeakReference;

        public UpdateDownloadProgressThread(int threadID, ReplayCloudFragment referencedObject) {
            mThreadID = threadID;
            mWeakReference = new WeakReference<>(referencedObject);
        }

        @Override
        public void run() {
            super.run();
            // The loop keeps running only while this thread's ID matches the fragment's current
            // ID, so changing mUpdateDownloadProgressThreadID stops the old thread.
            while (mThreadID == mUpdateDownloadProgressThreadID) {
                ReplayCloudFragment mCacheImageParseReferencedObject = mWeakReference.get();
                if (mCacheImageParseReferencedObject != null) {
                    try {
                        Thread.sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "InterruptedException: " + e.toString());
                    }
                    // The ID is checked again after the sleep so that a thread replaced during the
                    // pause does not push one last progress update.
                    if (mThreadID == mUpdateDownloadProgressThreadID) {
                        mCacheImageParseReferencedObject.updateRecFileDownloadProgress(0, null);
                    }
                }
            }
        }
    }

    private static class RecordCountDownTimer extends CountDownTimer {
        WeakReference<ReplayCloudFragment> mWeakReference;
        /**
         * Each timer has its own formatter, because SimpleDateFormat is not thread-safe.
         */
        private final SimpleDateFormat sdfRecordDuration = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");

        public RecordCountDownTimer(ReplayCloudFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void onTick(long l) {
            ReplayCloudFragment fragment = mWeakReference.get();
            if (fragment == null) {
                return;
            }
            // Elapsed time is derived from the remaining time, so this is only right if the timer
            // was started with 300500 ms. For example, 290500 ms left gives 10000 ms, shown as
            // 00:10.
            fragment.mRecordDuration = 300500L - l;
            // binding is null once the view is gone. The elapsed time is still kept in
            // mRecordDuration.
            if (fragment.binding != null) {
                fragment.binding.tvRecordDuration.setText(sdfRecordDuration.format(fragment.mRecordDuration));
            }
        }

        @Override
        public void onFinish() {
            ReplayCloudFragment fragment = mWeakReference.get();
            LogUtil.i("ReplayCloudFragment", "countDownTimer auto stopRecord");
            if (fragment == null) {
                return;
            }
            // Recording is stopped only if it is still running when time runs out. Any open
            // confirm dialog is then dismissed.
            if (fragment.mIsRecording) {
                fragment.stopRecord(true);
                if (fragment.mActivity != null) {
                    fragment.mActivity.dismissConfirmAndCancelDialog();
                }
            }
        }
    }
}
