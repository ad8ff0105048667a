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
import java.util.Timer;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private static final String TAG = "ReplayCloudFragment";
    private static final String ITEM_INFO = "ITEM_INFO";
    private static final String ACTION = "ACTION";
    private static final String BIND_STATUS = "BIND_STATUS";
    private int mAction;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;
    private MediaPlayerActivity mActivity;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<TextView> mTvMultiCamLabelList;
    private boolean mIsMultiCamLabelVisible;
    private List<CloudRecFileBucketInfo> mCloudRecFileBucketInfoList;
    private List<Integer> mCloudRecFileBucketIndexList;
    /**
     * These instance constants are blank finals, so Java requires each to be assigned exactly once
     * in every constructor. None of them can be reassigned afterwards.
     */
    private final String TAG_AI;
    private final String TYPE;
    private final String REC_DATA;
    private final String SEEK_TIME;
    private final String DOWNLOAD_POSITION;
    private final String DATE_FORMAT;
    private final String DATE_FORMAT_MONTH_DAY;
    private final int VIEW_TYPE_4G_FLOW_NOT_ENOUGH;
    private final int PLAY;
    private final int DOWNLOAD;
    private final int THUMBNAIL;

    private final int TYPE_UPDATE;
    private final int TYPE_ADD;
    private final int TYPE_CANCEL;

    private final int SKIP_SEGMENT_TIME;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT2;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_WIDTH2;
    private final int POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT2;
    private final int EXPAND_LAYOUT_MINIMUM_HEIGHT;
    private final int EXPAND_LAYOUT_OVERLAP_TIME_RULER_BOTTOM_HEIGHT;
    private final int EXPAND_LAYOUT_OVERLAY_TIME_RULER_TOP_HEIGHT;
    private final int EXPAND_LAYOUT_OVERLAY_EVENT_GROUP_FIRST_ROW;
    private final int EXPAND_LAYOUT_SHADOW_HEIGHT;
    private final int REC_DATA_REFRESH_TYPE_DEFAULT;
    private final int REC_DATA_REFRESH_TYPE_IMMEDIATELY;
    private final int REC_DATA_REFRESH_TYPE_TIMER;
    private final int REC_DATA_REFRESH_TYPE_DELETE;
    private final int REC_DATA_REFRESH_TYPE_LOCK_FILE;
    private final long TIME_OF_SHOW_PROGRESS_CONTROL;
    private final long TIME_OF_HIDE_PLAY_SPEED_TIPS;
    private final long TIME_ONE_DAY;
    private final long DOWNLOAD_PROGRESS_UPDATE_DURATION;
    private final long EXPAND_LAYOUT_REFRESH_ANIMATOR_DURATION;
    private final long EXPAND_LAYOUT_ANIMATOR_DURATION;
    private final long MILLIS_IN_FUTURE;
    private final long COUNT_DOWN_INTERVAL;
    private int mViewType;
    private DeviceInfo mDeviceInfo;
    private int mDeviceID;
    private String mGetRecFileHost;
    private String mEcsIP;
    private int mEcsPort;
    private LoginHandle mLoginHandle;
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
    private String mCurrentSelectedDate;
    private String mCurrentFirstDownloadRecName;
    private int mStartPeriod;
    private int mEndPeriod;
    private int mRecListPosition;
    private boolean mIsOnPause;
    private boolean mIsReplaying;

    private boolean mIsFirstEnter;
    private boolean mIsTimeRulerMode;
    private boolean mIsExpandBottomLayout;
    private boolean mIsEditMode;
    private boolean mIsPlayCompleted;
    private boolean mIsClickStop;
    private boolean mIsDelayPlay;
    private boolean mIsPlaySound;
    private boolean mIsPlayVoice;
    private boolean mIsDevSpliceDoubleChannel;
    private boolean mIsOpenPicInPic;
    private boolean mIsPanoDevice;
    private boolean mIsPortrait;
    private boolean mIsSeekTime;
    private boolean mIsShowRecDownloadList;
    private boolean mIsNeedRefreshEventList;
    private boolean mIsSupportShareUCloudRec;
    private boolean mIsOpenCloudService;
    private boolean mIsSearchTodayRec;
    private boolean mIsTimeBarMoving;
    private boolean mIsShowReplayGuide;
    private boolean mIsSearchingRecData;
    private boolean mIsUpdateDownloadProgress;
    private boolean mIsNeedRefreshRecDataAfterDownload;
    private boolean mIsFirstReplay;
    private boolean mIsViewEnable;
    private boolean mIsEnterOperation;
    private boolean mIsLockFileSelected;
    private boolean mIsNeedChangeToEventGroup;
    private boolean mIsShowAppRatingByDeveloper;
    private boolean mIsTouchSeekbar;
    /**
     * java.util.Timer runs all of its tasks on one background thread, not the UI thread. Once a
     * Timer has been cancelled, it cannot be scheduled again, so a new instance is needed.
     */
    private Timer disTimestampTimer;
    private Timer delayPlayTimer;
    private ReplayCloudAdapter mReplayCloudAdapter;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private AIDetectionTagAdapter mAIDetectionTagAdapter;
    private ReplayRecDownloadListAdapter mRecDownloadListAdapter;
    private GestureDetector mGestureDetector;
    private ScreenshotPopWindow mScreenshotPopWindow;
    private CommonBottomDialog mStopPlayBottomDialog;
    private CommonBottomDialog mStopDownloadBottomDialog;
    private CommonBottomDialog mDeleteRecFileBottomDialog;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;
    private PopupWindow mPlayModeSettingPopupWindow;
    /**
     * SimpleDateFormat is not thread-safe, so each of these formatters should only be used from
     * one thread at a time.
     */
    private SimpleDateFormat mDownloadTitleDateFormat;
    private UpdateDownloadProgressThread mUpdateDownloadProgressThread;
    private SimpleDateFormat mDateFormatPlayer;
    private String mKey;
    private boolean mIsRecording;
    private AiObject mAiObject;

    private int mCurrentFistPosition;
    private int mCurrentLastPosition;
    private int mDoubleChannelMainWindowChn;
    private int mVideoSplicing;
    private int mVsPos;
    private int mCamType;
    private int mDownloadTotalCount;
    private int mDownloadFinishCount;
    private int mMaxProgress;
    private int mCurrentProgress;
    private int mCurrentScrollState;
    private int mFirstVisibleItem;
    private int mCurrentReplayPositionTime;
    private int mUpdateDownloadProgressThreadID;
    private int mBindStatus;
    private int mMiniPlanStatus;
    private int mNormalPlanStatus;
    private int mPlayMode;
    private int mDoubleChannelPicInPicPos;
    private int mDoubleChannelDisplayMode;
    private int mDoubleChannelModeType;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;
    private int mMode;
    private int mGoPayCloudServiceDid;
    private int mRecDataRefreshType;
    private int mCurrentBottomExpandLayoutHeight;
    private int mOverlayTimeRulerTopLayoutHeight;
    private int mOverlayTimeRulerBottomLayoutHeight;
    private int mOverlayEventGroupFirstRowLayoutHeight;
    private int mCameraMode;
    private int mAiStatus;
    private int mAiDiscountType;
    private int mAiStatusRetryCount;
    private int mAiFilterTag;
    private int mCloudServiceStatusRetryCount;
    private int mAiTagRecListPosition;
    private int mCurPlayType;

    private long mRecordDuration;
    private long lLastSaveAxisTime;
    private long lLastRefreshRecDataTime;
    private long lSelectedAiTagTimestamp;

    private float mPlaySpeed;

    private boolean isNewCloudStorage;

    private UCloudRecFileInfo mUCloudRecFileInfo;
    private List<UCloudRecFileInfo> mAllRecInfoList;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private List<Integer> mRecDownloadUpdateList;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private List<String> mRecordingFilePathList;

    private boolean mIsCheckWhetherS3;
    /**
     * These references are fixed once per instance, but the state objects they point to can still
     * change.
     */
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;

    private DeviceS3Info mDeviceS3Info;
    private Map<String, List<S3TokenJsonParse.BucketConfig>> mDateBucketConfigMap;

    private final FourCamTvVisibleState mFourCamTvVisibleState;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    private boolean mIsInitPlayMode;
    private long mTempS3RecListGetStartTimestamp;
    private int mGetS3RecThumbnailThreadID;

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
}
