package com.ralnoto.v380.fragments;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.app.hubert.guide.core.Controller;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.AITagPointInfo;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.AIDetectionTagAdapter;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AIDetectionTagInfo;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.ui.LoginFailDialog;
import com.ralnoto.v380.ui.ScreenshotPopWindow;
import com.ralnoto.v380.ui.SwitchScreenDialog;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.playerState.realFourEye.FourCamTvVisibleState;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private final String TAG1 = "123456789";
    private static final String TAG = "ReplaySDCardFragment";
    private static final String TAG_AI = "ReplaySDCardFragment_AiTag";
    private static final String ACTION = "ACTION";
    private static final String BIND_STATUS = "BIND_STATUS";
    private final String DATE_FORMAT = "yyyy-MM-dd";
    private final String DATE_FORMAT_SECOND = "yyyy-MM-dd HH:mm:ss.SSS";
    private final String DATE_FORMAT_PERIOD = "HH";
    private final String DATE_FORMAT_TIME = "HH:mm";
    private final String DATE_FORMAT_MONTH_DAY = "MM-dd";
    private final int VIEW_TYPE_4G_FLOW_NOT_ENOUGH = 7;
    private final int SKIP_SEGMENT_TIME = 3000;
    private final int PLAY_TYPE_LIVE = 1;
    private final int PLAY_TYPE_REPLAY = 2;
    private final int PLAY_TYPE_DOWNLOAD = 3;
    private final int TYPE_UPDATE = 0;
    private final int TYPE_ADD = 1;
    private final int TYPE_CANCEL = 2;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT2 = 60;
    private final int POPUP_WINDOW_PLAY_MODE_WALL_WIDTH2 = 58;
    private final int POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT2 = 60;
    private final int EXPAND_LAYOUT_MINIMUM_HEIGHT = 850;
    private final int EXPAND_LAYOUT_OVERLAP_TIME_RULER_BOTTOM_HEIGHT = 270;
    private final int EXPAND_LAYOUT_OVERLAY_TIME_RULER_TOP_HEIGHT = 210;
    private final int EXPAND_LAYOUT_OVERLAY_EVENT_GROUP_FIRST_ROW = 255;
    private final int EXPAND_LAYOUT_SHADOW_HEIGHT = 15;
    private final int REC_DATA_REFRESH_TYPE_GET = 0;
    private final int REC_DATA_REFRESH_TYPE_REFRESH = 1;
    /**
     * The product is computed in int before widening to long: 24 * 60 * 60 * 1000 = 86,400,000,
     * which is below Integer.MAX_VALUE. Scaling it up by more than about 24 inside the expression
     * would overflow unless one factor is made long.
     */
    private final long TIME_ONE_DAY = 24 * 60 * 60 * 1000;
    private final long TIME_OF_SHOW_PROGRESS_CONTROL = 3000;
    private final long TIME_OF_HIDE_PLAY_SPEED_TIPS = 3000;
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, also computed in int.
     */
    private final long TIME_ONE_HOUR = 60 * 60 * 1000;
    private final long DOWNLOAD_PROGRESS_UPDATE_DURATION = 1200;
    private final long EXPAND_LAYOUT_REFRESH_DURATION = 180;
    private final long EXPAND_LAYOUT_REFRESH_ANIMATOR_DURATION = 150;
    private final long EXPAND_LAYOUT_ANIMATOR_DURATION = 250;
    private Controller mGuideController;
    private int mDeviceID;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private long mRecordDuration;
    private String mCurrentSelectedDate;
    private String mCurrentFirstDownloadRecName;
    private String mCurrentDownloadFinishTitle;
    private int mCurrentDownloadPosition;
    private int mSearchRecYear;
    private int mSearchRecMonth;
    private int mSearchRecDay;
    private int mAction;
    private int mBindStatus = 10;
    private Date mDate;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private int mStartPeriod;
    private int mEndPeriod;
    private int mViewType = -1, mMode;
    private boolean mIsFirstEnter = true;
    private boolean mIsPortrait = true;
    private boolean mIsExpandBottomLayout = false;
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;
    private HSMediaPlayer mHSMediaPlayer;
    private HSFileDownloader mRecFileDownloader;
    private boolean mIsReplaying;
    private boolean mIsOnPause;
    private RecordCountDownTimer mRecordCountDownTimer;
    private SwitchScreenDialog mSwitchScreenDialog;
    private boolean mIsRulerLock = true;
    private boolean mIsTimeBarMoving = false;
    private boolean mIsPlayVoice = true;
    private boolean mIsDevSpliceDoubleChannel = true;
    private boolean mIsTimeRulerMode = false;
    private boolean mIsOnlySupportSDCardReplay = false;
    private boolean mIsOpenPicInPic = false;
    private boolean mIsNewDevice = true;
    private boolean mIsPanoDevice = false;
    private boolean mIsContainsMiniatureRec = false;
    private boolean mIsShareDevice = false;
    private boolean mIsNeedRefreshEventList = false;
    private boolean mIsClickStop = false;
    private boolean mIsPlayCompleted = false;
    private boolean mIsPrivateMode = false;
    private boolean mIsPrivateModeNew = false;
    private boolean mIsShowReplayGuide = false;
    private boolean mIsSearchingRecData = false;
    private boolean mIsNeedShowConnectTimeOutDialog = true;
    private boolean mIsRecording = false;
    private boolean mIsFirstReplay = true;
    private boolean mIsViewEnable = true;
    private boolean mIsEnterOperation = true;
    private ReplaySDCardAdapter mReplaySDCardAdapter = null;
    private ReplayAiTagAdapter mReplayAiTagAdapter = null;
    private AIDetectionTagAdapter mAIDetectionTagAdapter = null;
    private GestureDetector mGestureDetector = null;
    private ScreenshotPopWindow mScreenshotPopWindow = null;
    private CommonBottomDialog mStopPlayBottomDialog = null;
    private CommonBottomDialog mStopDownloadBottomDialog = null;
    private PopupWindow mPlayModeSettingPopupWindow = null;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog = null;
    private UpdateDownloadProgressThread mUpdateDownloadProgressThread = null;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager = null;
    private List<SDCardRecFileInfo> mAllRecInfoList; // 存所有录像信息
    private List<SDCardRecFileInfo> mLatestRecInfoList;
    private List<SDCardRecFileInfo> mPeriodRecInfoList; // 某个时间段
    private List<AiTagInfo> mAiDetectionRecInfoList;
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private int mAiTagRecListPosition;
    private List<String> mRecordingFilePathList;
    private List<SDCardRecDownloadInfo> mRecDownloadList;
    private List<Integer> mRecDownloadUpdateList;
    private List<String> mDownloadFilePathList;
    private List<String> mCurrentDownloadFinishPathList;
    private List<TextView> mTvMultiCamLabelList;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private Timer mConnectTimeOutTimer = null;
    private TimerTask mConnectTimeOutTimerTask = null;
    private LoginFailDialog mLoginFailDialog = null;
    private int mLoginResult;
    private MediaPlayerActivity mActivity;
    private AiObject mAiObject = null;

    private int mCameraMode = 0;
    private int mCamType = 0;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private int mRecListPosition = 0;
    private int mDLFileListPosition = -1;
    private int mGetRecFileThreadID = 0;
    private int mDoubleChannelMainWindowChn = 0; // 双目大窗口默认显示的通道

    private int mDownloadTotalCount = 0; // 下载总数
    private int mDownloadFinishCount = 0; // 已完成总数
    private int mMaxProgress = 100, mCurrentProgress = 0;
    private int mCurrentScrollState = 0; // 当前的滑动状态
    private int mUpdateDownloadProgressThreadID = 0;
    private int mLivePlayID = 0;
    private int mReplayPlayID = 0;
    private int mDownloadPlayID = 0;
    private int mFirstVisibleItem = 0;
    private int mDoubleChannelPicInPicPos = 6; // 双目画中画窗口位置
    private int mDoubleChannelDisplayMode = 1;
    private int mDoubleChannelModeType = 0;
    private int mPlayMode = 13;
    private int mPlayerContainerWidth = 4;
    private int mPlayerContainerHeight = 3;
    private int mConcentrateDownloadDefaultFrames = 0;
    private int mConcentrateDownloadCurrentFrames = 0;
    private int mGetDeviceConfigureManagerThreadID = 0;
    private int mOverlayTimeRulerTopLayoutHeight, mOverlayTimeRulerBottomLayoutHeight, mOverlayEventGroupFirstRowLayoutHeight;
    private int mCurrentBottomExpandLayoutHeight;
    private int mRecDataRefreshType = REC_DATA_REFRESH_TYPE_GET;
    private int mAiStatus = -1;
    private int mAiDiscountType = 0;
    private int mAiStatusRetryCount = 2;
    private int mAiFilterTag = 0;
    private int mNormalPlanStatus = -100;
    private long lFirstTimestamp = 0;
    private long mCurrentReplayPositionTime = 0;
    private long lRulerChangeTime = 0;
    private long lLastSaveAxisTime = 0;
    private long lSelectedAiTagTimestamp = 0;
    private float mPlaySpeed = 1.0f;

    private final RealThreeEyePlayContext mRealThreeEyePlayContext = new RealThreeEyePlayContext(false, true);
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState = new ThreeCamTvVisibleState(new ThreeCamTvVisibleState.OnVisibleChangeListener() {
        @Override
        public void onVisibleChange(boolean isVisiable) {
            // A device with one HD stream that is a non-splicing multi-channel device always shows
            // the screen name view and hides the per-camera labels, whatever isVisiable says. Any
            // other device hides the screen name view and lets isVisiable decide the labels.
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                    && mDeviceInfo.getDevAbility().getHDVsNum() == 1
                    && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                binding.screenNameView.setVisibility(View.VISIBLE);
                // mLayoutMultiCamLabelRoot is used without a null check, so it must be set before
                // either visibility listener fires.
                mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
            } else {
                binding.screenNameView.setVisibility(View.GONE);
                mLayoutMultiCamLabelRoot.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
            }
        }
    });

    private int mFourEyeViewerWnd = 0;
    private int mThreeEyeScreenPos = 0;
    private final RealFourEyePlayContext mRealFourEyePlayContext = new RealFourEyePlayContext(false, true);
    private final FourCamTvVisibleState mFourCamTvVisibleState = new FourCamTvVisibleState(new FourCamTvVisibleState.OnVisibleChangeListener() {
        @Override
        public void onVisibleChange(boolean isVisiable) {
            // The four-camera listener ignores isVisiable. It always shows the screen name view
            // and hides the per-camera labels.
            binding.screenNameView.setVisibility(View.VISIBLE);
            mLayoutMultiCamLabelRoot.setVisibility(View.GONE);
        }
    });

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach");
        // The host must be a MediaPlayerActivity, or this cast throws ClassCastException.
        // onHiddenChanged and onConfigurationChanged use mActivity without a null check, so they
        // depend on onAttach having run first.
        mActivity = (MediaPlayerActivity) context;
    }

    public void setIsClickStop(boolean isClickStop) {
        mIsClickStop = isClickStop;
    }


    @Override
    public void initViews(View view) {
        LogUtil.d(TAG, "initViews");
        // 更新视图
        if (!mIsReplaying) {
            binding.ivPlay.setSelected(true);
            binding.ivPlayCenter.setSelected(true);
        }
        // The stored speed is read before the speed UI is updated, so the controls open at the
        // persisted value rather than the 1.0f field default.
        mPlaySpeed = SPUtil.getAOVPlaySpeed(mActivity);
        updatePlaySpeedUI(mPlaySpeed);

        initNewCloudStorageView();

        initOverlayHeight();

        initList();

        initSharePreferences();

        initEventGroup();

        initAiTagTimeRulerList();

        initPlayerBackSeekBar();

        initCalendarWithPeriodDialog();

        initMultiCamLabel();

        initRecordingView();

        changeViewEnable(false);

        initConcentrateDownloadParam();

        // Argument data is read last, after every list, view and dialog above has been set up.
        getArgumentsData();


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.d(TAG, "onHiddenChanged hidden = " + hidden + ", mAiDiscountType = " + mAiDiscountType + ", mAiStatus = " + mAiStatus);
        super.onHiddenChanged(hidden);
        // Hiding the fragment collapses the screen name view. Showing it again does not expand the
        // view.
        if (hidden) {
            binding.screenNameView.collapse(false);
        }
        // The AI tag list is refreshed only when all of these hold: the fragment is being shown,
        // the SD card replay tab is selected, AI alert service is supported, mAiStatus has moved
        // off its initial -1, rvAiTag is visible, the adapter exists, and mAiDiscountType has
        // moved off its initial 0. If any one fails, the list is left as it was.
        if (!hidden && mActivity.isReplaySDCardTabSelected() && GlobalConfiguration.sIsSupportAiAlertService && mAiStatus != -1 && binding.rvAiTag != null && binding.rvAiTag.getVisibility() == View.VISIBLE && mAIDetectionTagAdapter != null && mAiDiscountType != 0) {
            LogUtil.d(TAG, "onHiddenChanged need notifyDataSetChanged");
            // The refresh is posted to rvAiTag, so it runs after the current message, not during
            // onHiddenChanged.
            binding.rvAiTag.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter is checked again because the field can change between posting
                    // and running.
                    if (mAIDetectionTagAdapter != null) {
                        LogUtil.d(TAG_AI, "onHiddenChanged notifyDataSetChanged called");
                        mAIDetectionTagAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handled only while the SD card replay tab is selected, so this fragment does
        // not switch full screen for other tabs.
        if (mActivity.isReplaySDCardTabSelected()) {
            LogUtil.i(TAG, "onConfigurationChanged orientation = " + newConfig.orientation);
            boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            // Every orientation other than landscape, including undefined, counts as portrait.
            boolean isPortrait = !isLandscape;
            ScreenSwitchUtils.setFullScreen(mActivity, mActivity.originalOption, isLandscape);
            showOrientationView(isPortrait);
        }
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        doInOnResume();
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
        doInOnPause();
    }

    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        // Cleanup runs before super.onDestroy. The other lifecycle callbacks call super first and
        // do their own work after it.
        doInOnDestroy();
        super.onDestroy();
    }

}
