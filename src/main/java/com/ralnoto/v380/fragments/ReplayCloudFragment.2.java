package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.V380Application;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.adapters.ReplayRecDownloadListAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.ScreenshotPopWindow;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private DeviceInfo mDeviceInfo;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private final String TAG_AI = "ReplayCloudFragment_AiTag";
    private final String TYPE = "TYPE";
    private final String REC_DATA = "REC_DATA";
    private final String SEEK_TIME = "SEEK_TIME";
    private final String DOWNLOAD_POSITION = "DOWNLOAD_POSITION";
    private final String DATE_FORMAT = "yyyy-MM-dd";
    private final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    private int mViewType = -1;
    private final int VIEW_TYPE_4G_FLOW_NOT_ENOUGH = 7;
    private final int PLAY = 0;
    private final int DOWNLOAD = 1;
    private final int THUMBNAIL = 2;
    private final int TYPE_UPDATE = 0;
    private final int TYPE_ADD = 1;
    private final int TYPE_CANCEL = 2;
    private final int SKIP_SEGMENT_TIME = 3;
    private boolean mIsFirstEnter = true;
    private boolean mIsTimeRulerMode = true;
    private boolean mIsExpandBottomLayout = false;
    private Timer disTimestampTimer = null;
    private Timer delayPlayTimer = null;
    private ReplayCloudAdapter mReplayCloudAdapter = null;
    private boolean mIsPlayCompleted = false;
    private boolean mIsClickStop = false;
    private boolean mIsDelayPlay = false;
    private boolean mIsPlaySound = true;
    private boolean mIsPlayVoice = true;
    private boolean mIsDevSpliceDoubleChannel = true;
    private boolean mIsOpenPicInPic = false;
    private boolean mIsPanoDevice = false;
    private boolean mIsSeekTime = false;
    private boolean mIsShowRecDownloadList = false;
    private boolean mIsNeedRefreshEventList = false;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private SimpleDateFormat mDownloadTitleDateFormat = null;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT2 = 60;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_WIDTH2 = 58;
    private final int POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT2 = 60;
    private final int EXPAND_LAYOUT_MINIMUM_HEIGHT = 850;
    private final int EXPAND_LAYOUT_OVERLAP_TIME_RULER_BOTTOM_HEIGHT = 270;
    private final int EXPAND_LAYOUT_OVERLAY_TIME_RULER_TOP_HEIGHT = 210;
    private final int EXPAND_LAYOUT_OVERLAY_EVENT_GROUP_FIRST_ROW = 255;
    private final int EXPAND_LAYOUT_SHADOW_HEIGHT = 15;
    private boolean mIsPortrait = true;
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
    private final int REC_DATA_REFRESH_TYPE_DEFAULT = 0;
    private final int REC_DATA_REFRESH_TYPE_IMMEDIATELY = 1;
    private final int REC_DATA_REFRESH_TYPE_TIMER = 2;
    private final int REC_DATA_REFRESH_TYPE_DELETE = 3;
    private final int REC_DATA_REFRESH_TYPE_LOCK_FILE = 4;
    private final long TIME_OF_SHOW_PROGRESS_CONTROL = 3000;
    private final long TIME_OF_HIDE_PLAY_SPEED_TIPS = 3000;
    private final long DOWNLOAD_PROGRESS_UPDATE_DURATION = 1200;
    private final long EXPAND_LAYOUT_ANIMATOR_DURATION = 250;
    private final long EXPAND_LAYOUT_REFRESH_ANIMATOR_DURATION = 150;
    private boolean mIsEditMode = false;
    private SimpleDateFormat mDateFormatPlayer = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");
    /**
     * 5 * 60 * 1000 = 300,000 ms.
     */
    private final long MILLIS_IN_FUTURE = 5 * 60 * 1000; // 5分钟计时限制
    private final long COUNT_DOWN_INTERVAL = 1000;
    private String mKey = "";//key缓存
    private ReplayAiTagAdapter mReplayAiTagAdapter = null;
    private AIDetectionTagAdapter mAIDetectionTagAdapter = null;
    private ReplayRecDownloadListAdapter mRecDownloadListAdapter = null;
    private GestureDetector mGestureDetector = null;

    private UpdateDownloadProgressThread mUpdateDownloadProgressThread = null;

    private ScreenshotPopWindow mScreenshotPopWindow = null;
    private CommonBottomDialog mStopPlayBottomDialog = null;
    private CommonBottomDialog mStopDownloadBottomDialog = null;
    private CommonBottomDialog mDeleteRecFileBottomDialog = null;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog = null;
    private PopupWindow mPlayModeSettingPopupWindow = null;

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. The product is computed as int but stays below
     * Integer.MAX_VALUE, so it does not overflow before widening to long.
     */
    private final long TIME_ONE_DAY = 24 * 60 * 60 * 1000;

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
    }

}
