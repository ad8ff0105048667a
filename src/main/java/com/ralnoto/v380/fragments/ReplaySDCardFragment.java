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
import android.os.Bundle;
import android.os.Message;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.SaveLogToDisk;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import android.util.Pair;
import android.view.MotionEvent;
import com.example.hyfisheyepano.RenderInfo;
import com.example.hyfisheyepano.onRenderInfoChangeListener;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.IPlayStatusCallback;
import com.ralnoto.sdk.media.IPlaybackCallback;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.KeyExchangeLanResult;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.TimeZone;
import okhttp3.Call;
import android.widget.AbsListView;
import android.widget.SeekBar;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import java.util.ArrayList;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.widgets.ScreenNameView;
import android.view.WindowManager;
import android.widget.ImageView;
import com.example.hyfisheyepano.HSDisplayViewContext;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.Toast;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import org.libpag.PAGFile;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.activities.AlbumViewImageActivity;
import com.ralnoto.v380.entities.AlbumImageInfo;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.ui.SelectDownloadScreenDialog;
import java.util.Comparator;
import com.ralnoto.sdk.media.IDownloadCallback;
import com.ralnoto.sdk.objects.RecSegment;
import okhttp3.Response;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.OnCustomClickListener;
import com.example.hyfisheyepano.OnPicInPicClickListener;
import com.example.hyfisheyepano.OnSwipeListener;
import com.ralnoto.sdk.media.RecordFileHelper;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import java.util.Collections;
import com.ralnoto.v380.ui.rulerview.bean.OnBarMoveListener;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.ui.ConcentrateFrameSettingDialog;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext.RealThreeStateTag;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ralnoto.v380.entities.DeviceAiAlarmServiceInfo;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyeContextInfo;
import com.ralnoto.v380.widgets.CustomLinearLayoutManager;
import com.ralnoto.sdk.push.PushMessageUtils;
import com.ralnoto.v380.json.DeviceBindingStatus2Parse;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DeviceConfigSetting;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import android.os.CountDownTimer;
import com.ralnoto.sdk.media.IRecFileCallback;
import com.ralnoto.sdk.objects.RecordFileParam;
import okhttp3.Callback;

import java.util.TimerTask;
import org.json.JSONArray;
import java.util.Objects;
import org.libpag.PAGImageView;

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
    // 设备ID
    private int mDeviceID;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    // 录像时长
    private long                mRecordDuration             = 0;
    private String mCurrentSelectedDate;
    private String mCurrentFirstDownloadRecName;
    private String mCurrentDownloadFinishTitle;
    private int mCurrentDownloadPosition;
    private int mSearchRecYear;
    private int mSearchRecMonth;
    private int mSearchRecDay;
    private int mAction;
    private int mBindStatus = 10;
    private Date mDate; // 设备信息
    private SharedPreferences mSP;
    // SharedPreferences 编辑器
    private SharedPreferences.Editor mEditor;
    private int mStartPeriod;
    private int mEndPeriod;
    private int mViewType = -1;
    private boolean mIsFirstEnter = true;
    private boolean mIsPortrait = true;
    // 判定当前底部录像预览ui是否处于展开的bool
    private boolean mIsExpandBottomLayout = false;
    //current device的属性
    private DeviceInfo mDeviceInfo;
    // LoginHandle
    private LoginHandle mLoginHandle;
    //播放对象
    private HSMediaPlayer mHSMediaPlayer;
    private HSFileDownloader mRecFileDownloader;
    // 标志是否已经在进行录像回放
    private boolean mIsReplaying = false;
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
    // 判断当前是否正在录像
    private boolean             mIsRecording                = false;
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
    private DeviceConfigureManagerThread mGetDeviceConfigureManager = null;  // 正下载列表中需要更新的列表
    private List<SDCardRecFileInfo> mAllRecInfoList; // 某天所有的新版录像事件
    private List<SDCardRecFileInfo> mLatestRecInfoList;
    /**
     * 可回放的录像片段列表
     */
    private List<SDCardRecFileInfo> mPeriodRecInfoList; // 当前时间段的录像数据
    private List<AiTagInfo> mAiDetectionRecInfoList; // AI智能分析录像数据
    private List<AITagPointInfo.AITagPointData> mAiTagData;
    //AI侦测标签实体集合
    private List<AIDetectionTagInfo> mAiTagInfoList;
    private int mAiTagRecListPosition;
    private List<String> mRecordingFilePathList;
    private List<SDCardRecDownloadInfo> mRecDownloadList; // 正下载的列表
    private List<Integer> mRecDownloadUpdateList;// 是否为时间轴回放模式

    private List<String> mDownloadFilePathList;
    private List<String> mCurrentDownloadFinishPathList;
    private List<TextView> mTvMultiCamLabelList;
    private FrameLayout mLayoutMultiCamLabelRoot;
    private Timer mConnectTimeOutTimer = null;
    private TimerTask mConnectTimeOutTimerTask = null;
    private LoginFailDialog mLoginFailDialog = null;// 设备ID
    private int mLoginResult;
    private MediaPlayerActivity mActivity;
    private AiObject mAiObject = null;

    private int mCameraMode = 0;
    private int mCamType = 0;// 搜索录像所在的那天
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
    private int mOverlayEventGroupFirstRowLayoutHeight = 0;

    private int mCurrentBottomExpandLayoutHeight = 0;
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

    /**
     * 时间轴当前选中的时间戳
     */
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

    @Override
    protected int[] bindClickId() {
        // Every id listed here must match a branch in onClicked; the container ids are matched by
        // the empty branch at the end.
        return new int[]{R.id.tv_go_to_record_no_sd_card, R.id.iv_play_center, R.id.iv_play, R.id.tv_reconnect
            , R.id.iv_play_speed, R.id.iv_pano_device_mode, R.id.iv_pano_device_play_mode
            , R.id.iv_screenshot_horizontal, R.id.iv_download_horizontal, R.id.iv_cancel_download_horizontal
            , R.id.iv_gun_ball_display_mode_full, R.id.iv_switch_full, R.id.iv_picture_ctrl_full
            , R.id.iv_play_mode_0, R.id.iv_play_mode_4, R.id.iv_fall_back, R.id.iv_voice_setting
            , R.id.iv_change_orientation, R.id.ll_cloud_tab, R.id.iv_expand, R.id.cl_previous_day_rec
            , R.id.cl_next_day_rec, R.id.ll_date_selection, R.id.tv_time_ruler_view_mode, R.id.tv_event_group_mode
            , R.id.cl_cloud_record_tips_layout, R.id.iv_close_cloud_record_tips, R.id.tv_refresh_rec_file
            , R.id.tv_screenshot, R.id.tv_download, R.id.tv_cancel_download, R.id.tv_download_setting
            , R.id.tv_recording_setting, R.id.tv_switch_screen, R.id.ll_play_speed_tips
            , R.id.tv_exit_private_mode, R.id.tv_go_to_record_device_offline, R.id.cl_bottom_expand_layout
            , R.id.cl_no_sd_card_support_cloud_player_layout, R.id.cl_no_sd_card_only_card_replay_player_layout
            , R.id.cl_no_rec_file_player_layout, R.id.cl_device_offline_player_layout, R.id.cl_no_sd_card_bottom_layout
            , R.id.cl_device_offline_bottom_layout, R.id.cv_rec_operation_bar_layout, R.id.ll_player_operation_bar_right
            , R.id.cl_player_operation_bar, R.id.cl_private_mode_player_layout, R.id.cl_private_mode_bottom_layout
            , R.id.cl_connect_timeout_player_layout, R.id.ll_recording, R.id.pag_recording_full, R.id.cl_device_status
            , R.id.tv_operate, R.id.tv_speed_1, R.id.tv_speed_2, R.id.tv_speed_4, R.id.tv_speed_8, R.id.tv_speed_16};
    }

    @Override
    protected void onClicked(View v) {
        // Every registered view, including the containers that do nothing, goes through the 300 ms
        // click throttle.
        if (!CanClickUtil.isCanClick(300)) return;
        if (v.getId() == R.id.iv_play_center || v.getId() == R.id.iv_play || v.getId() == R.id.tv_reconnect) {
            // While the bottom layout is expanded, the play, center and reconnect buttons collapse
            // it and do not play or pause.
            if (mIsExpandBottomLayout) {
                expandBottomLayout();
            } else {
                playOrPauseVideo();
            }
        } else if (v.getId() == R.id.iv_play_speed) {
            // A pending operation bar toggle (10315) is cancelled so that the bar does not hide
            // while the speed choice is open.
            mBaseFragmentHandler.removeMessages(10315);
            changePlaySpeed();
        } else if (v.getId() == R.id.tv_speed_1){
            realChangePlaySpeed(1F);
        } else if (v.getId() == R.id.tv_speed_2){
            realChangePlaySpeed(2F);
        } else if (v.getId() == R.id.tv_speed_4){
            realChangePlaySpeed(4F);
        } else if (v.getId() == R.id.tv_speed_8){
            realChangePlaySpeed(8F);
        } else if (v.getId() == R.id.tv_speed_16){
            realChangePlaySpeed(16F);
        } else if (v.getId() == R.id.iv_pano_device_mode) {
            extendedShowPlayerOperationBar();
            showModeSetting();
        } else if (v.getId() == R.id.iv_pano_device_play_mode) {
            extendedShowPlayerOperationBar();
            showPlayModeSetting();
        } else if (v.getId() == R.id.iv_play_mode_0) {
            extendedShowPlayerOperationBar();
            setDisplayMode0();
        } else if (v.getId() == R.id.iv_play_mode_4) {
            extendedShowPlayerOperationBar();
            setDisplayMode4();
        } else if (v.getId() == R.id.iv_fall_back) {
            extendedShowPlayerOperationBar();
            recFilePlayFallBack();
        } else if (v.getId() == R.id.iv_voice_setting) {
            extendedShowPlayerOperationBar();
            voiceSwitch();
        } else if (v.getId() == R.id.iv_change_orientation) {
            extendedShowPlayerOperationBar();
            mActivity.toggleScreen();
        } else if (v.getId() == R.id.ll_cloud_tab) {
            switchToCloudReplay(mAction);
        } else if (v.getId() == R.id.tv_go_to_record_no_sd_card || v.getId() == R.id.ll_play_speed_tips || v.getId() == R.id.cl_cloud_record_tips_layout || v.getId() == R.id.tv_go_to_record_device_offline) {
            int actionId = mAction;
            // A tip or "go to record" tap opens cloud replay with action 9 in two cases: the bind
            // status is 10 and the current action is not 8, or a 3-day pre-record plan is bound.
            // Otherwise the current action is passed on unchanged.
            if ((mBindStatus == 10 && mAction != 8) || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) {
                actionId = 9;
            }
            switchToCloudReplay(actionId);
        } else if (v.getId() == R.id.tv_exit_private_mode) {
            exitPrivateMode();
        } else if (v.getId() == R.id.iv_expand) {
            expandBottomLayout();
        } else if (v.getId() == R.id.cl_previous_day_rec) {
            searchPreviousDayRecFile();
        } else if (v.getId() == R.id.cl_next_day_rec) {
            searchNextDayRecFile();
        } else if (v.getId() == R.id.ll_date_selection) {
            showCalendarDialog();
        } else if (v.getId() == R.id.tv_time_ruler_view_mode) {
            switchToTimeRulerViewMode();
        } else if (v.getId() == R.id.tv_event_group_mode) {
            switchToEventGroupMode();
        } else if (v.getId() == R.id.iv_close_cloud_record_tips) {
            closeCloudRecordTips();
        } else if (v.getId() == R.id.tv_screenshot) {
            screenshot();
        } else if (v.getId() == R.id.iv_screenshot_horizontal) {
            extendedShowPlayerOperationBar();
            screenshot();
        } else if (v.getId() == R.id.ll_recording || v.getId() == R.id.pag_recording_full) {
            clickRecording();
        } else if (v.getId() == R.id.tv_download) {
            downloadRecFile();
        } else if (v.getId() == R.id.tv_cancel_download) {
            cancelDownloadRecFile();
        } else if (v.getId() == R.id.iv_cancel_download_horizontal) {
            extendedShowPlayerOperationBar();
            cancelDownloadRecFile();
        } else if (v.getId() == R.id.iv_download_horizontal) {
            extendedShowPlayerOperationBar();
            downloadRecFile();
        } else if (v.getId() == R.id.tv_refresh_rec_file) {
            LogUtil.d("ReplaySDCardFragment_AiTag", "onClicked 刷新 mAiStatusRetryCount = " + mAiStatusRetryCount);
            // A manual refresh restores two AI status retries, but only once the count is used up.
            // A positive count is left as it is.
            if (mAiStatusRetryCount <= 0) {
                mAiStatusRetryCount = 2;
            }
            startGetRecDataNew(0);
        } else if (v.getId() == R.id.iv_gun_ball_display_mode_full) {
            extendedShowPlayerOperationBar();
            gunBallDisplayModeSetting();
        } else if (v.getId() == R.id.iv_switch_full) {
            extendedShowPlayerOperationBar();
            // The four-camera check runs before the three-camera check. Without a login handle the
            // plain image switch is used.
            if (null != mLoginHandle && isRealFourCam(mLoginHandle.getVideoSplicing())) {
                mRealFourEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else if (null != mLoginHandle && isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                mRealThreeEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
            } else {
                imageSwitch();
            }
        } else if (v.getId() == R.id.iv_picture_ctrl_full) {
            extendedShowPlayerOperationBar();
            if (null != mLoginHandle && isRealFourCam(mLoginHandle.getVideoSplicing())) {
                mRealFourEyePlayContext.landscapePicInPicEnableSwitch(mDoubleChannelMainWindowChn);
            } else if (null != mLoginHandle && isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                // The three-camera picture-in-picture switch takes no channel, unlike the
                // four-camera one.
                mRealThreeEyePlayContext.landscapePicInPicEnableSwitch();
            } else {
                picInPicSetting();
            }
        } else if (v.getId() == R.id.tv_download_setting) {
            concentrateDownloadParamSetting(false, 0);
        } else if (v.getId() == R.id.tv_recording_setting) {
            concentrateRecordSetting();
        } else if (v.getId() == R.id.tv_switch_screen) {
            switchFourEyeScreen();
        } else if (v.getId() == R.id.tv_operate) {
            clickOperate();
        } else if (v.getId() == R.id.cl_bottom_expand_layout
                || v.getId() == R.id.cl_no_sd_card_support_cloud_player_layout
                || v.getId() == R.id.cl_no_sd_card_only_card_replay_player_layout
                || v.getId() == R.id.cl_no_rec_file_player_layout
                || v.getId() == R.id.cl_device_offline_player_layout
                || v.getId() == R.id.cl_no_sd_card_bottom_layout
                || v.getId() == R.id.cl_device_offline_bottom_layout
                || v.getId() == R.id.cv_rec_operation_bar_layout
                || v.getId() == R.id.ll_player_operation_bar_right
                || v.getId() == R.id.cl_player_operation_bar
                || v.getId() == R.id.cl_private_mode_player_layout
                || v.getId() == R.id.cl_private_mode_bottom_layout
                || v.getId() == R.id.cl_connect_timeout_player_layout
                || v.getId() == R.id.cl_device_status) {
            // Do nothing
        }
    }


    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("ReplaySDCardFragment", "handleMessage msg.what = " + msg.what + ", msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
        switch (msg.what) {
            case 1010:
                LogUtil.d("ReplaySDCardFragment", "handle message play status " + msg.arg1);
                // States 1 and 6 show loading. Any running recording is stopped first so that it
                // does not continue across the reload. Controls stay disabled until state 0
                // arrives.
                if (msg.arg1 == 1 || msg.arg1 == 6) {
                    if (mIsRecording) {
                        stopRecord(false);
                    }
                    startLoadingUI();
                    changeViewEnable(false);
                } else if (msg.arg1 == 2) {
                    int pos = msg.arg2;
                    binding.seekbarPlayer.setProgress(pos);
                    if (mSdCardRecFileInfo != null) {
                        // The seek bar position is treated as a percentage of the file, so the
                        // time is duration × pos / 100. Multiplying before dividing keeps the
                        // precision: with a duration of 600 and pos 25 this gives 150, whereas
                        // dividing 25 by 100 first would give 0.
                        mCurrentReplayPositionTime = mSdCardRecFileInfo.getDuration() * pos / 100L;
                    }
                    LogUtil.d("ReplaySDCardFragment", "handleMessage mCurrentReplayPositionTime = " + mCurrentReplayPositionTime);
                    // The connect-timeout layout is hidden as soon as progress arrives during
                    // replay.
                    if (mIsReplaying && binding.clConnectTimeoutPlayerLayout.getVisibility() == View.VISIBLE) {
                        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
                    }
                } else if (msg.arg1 == 0) {
                    if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                        AutoTestManager.getInstance().onSDCardReplayFinish(256);
                    }
                    // The playback start time is shown and logged (type 6) only when beta mode,
                    // the developer option and the search time option are all on. The log file
                    // name falls back to unknownDid.txt when there is no login handle.
                    if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                        long time = System.currentTimeMillis() - GlobalDefines.sStartFilePlaybackTimestamp;
                        binding.tvFilePlaybackTime.setText("回放耗时:" + time + "ms");
                        binding.tvFilePlaybackTime.setVisibility(View.VISIBLE);
                        SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                        logInfo.type = 6;
                        logInfo.fileName = (null != mLoginHandle ? (mLoginHandle.getnDeviceID() + ".txt") : "unknownDid.txt");
                        logInfo.msg = "time=" + time;
                        SaveLogToDisk.getInstance().addLogInfo2(logInfo);
                    }
                    stopLoadingUI();
                    changeViewEnable(true);

                    if(mIsFirstReplay){
                        mIsFirstReplay = false;
                        showOrHidePlayerOperationBar();
                    }

                    // The P2P status is set to 1 only for a device whose P2P start has been
                    // recorded.
                    if (MqttHelper.getInstance().isP2PStart(mDeviceInfo.getnDevID())) {
                        MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                    }
                }
                break;
            case 10800:
                // The searching flag is cleared before any other check, so a failed or restricted
                // search never leaves it set.
                mIsSearchingRecData = false;
                // The search time is logged to disk (type 4) in any beta mode. The on-screen text
                // also needs the developer option and the search time option.
                if (GlobalConfiguration.sIsBetaMode) {
                    long time = System.currentTimeMillis() - GlobalDefines.sStartSearchTFRecTimestamp;
                    SaveLogToDisk.LogInfo logInfo = new SaveLogToDisk.LogInfo();
                    logInfo.type = 4;
                    logInfo.fileName = (null != mLoginHandle ? (mLoginHandle.getnDeviceID() + ".txt") : "unknownDid.txt");
                    logInfo.msg = "time=" + time;
                    SaveLogToDisk.getInstance().addLogInfo2(logInfo);
                }
                if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                    if (msg.arg1 == 10000) {
                        binding.tvRecFileSearchTime.setText("搜索耗时:" + (System.currentTimeMillis() - GlobalDefines.sStartSearchTFRecTimestamp) + "ms");
                        binding.tvRecFileSearchTime.setVisibility(View.VISIBLE);
                    } else {
                        binding.tvRecFileSearchTime.setText("搜索未成功");
                        binding.tvRecFileSearchTime.setVisibility(View.VISIBLE);
                    }
                }
                mActivity.dismissLoadingDialog();
                // A 4G replay restriction takes precedence over the search result. While it
                // applies, only status view 7 is shown: the file list is not screened, no file is
                // played, and the AI dialog check below is skipped.
                if (isReplayRestrict4G()) {
                    changeDeviceStatusView(7, true);
                } else {
                    changeDeviceStatusView(-1, false);
                    if (msg.arg1 == 10000) {
                        screenRecFileByPeriod();
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                            if (null != mAllRecInfoList && mAllRecInfoList.size() > 0) {
                                AutoTestManager.getInstance().onSDCardSearchFinish(256);
                                AutoTestManager.getInstance().onSDCardReplayStart();
                                getLatestRecFile(true);
                            } else {
                                AutoTestManager.getInstance().onSDCardSearchFinish(-1000);
                            }
                            // In auto-test mode the handler returns here. This skips both the
                            // refresh-type branch and the AI dialog check, and mIsEnterOperation
                            // keeps its value.
                            return;
                        }
                        LogUtil.d("ReplaySDCardFragment", "handleMessage mRecDataRefreshType = " + mRecDataRefreshType);
                        // Refresh type 0 starts the latest file. Any other type only refreshes the
                        // record data shown.
                        if (mRecDataRefreshType == 0) {
                            getLatestRecFile(true);
                        } else {
                            refreshRecData();
                        }
                    } else {
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                            AutoTestManager.getInstance().onSDCardSearchFinish(msg.arg2);
                        }
                        // An arg2 of -2 means the search found no SD card. Every other failure
                        // code goes to the no-record layout, which receives the code.
                        if (msg.arg2 == -2) {
                            showNoSDCardLayout();
                        } else {
                            showNoRecFileLayout(msg.arg2);
                        }
                    }
                    // The AI dialog appears only after entering through an operation, with AI
                    // alert support on, an AI object present and a device that is not shared.
                    // mIsEnterOperation is cleared on both paths, so the dialog appears at most
                    // once per entry.
                    if (GlobalConfiguration.sIsSupportAiAlertService && mIsEnterOperation) {
                        if (mAiObject != null) {
                            if (mDeviceInfo != null && mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                                mIsEnterOperation = false;
                                mActivity.showPennyDialog(mDeviceID, mAiObject, 28, true);
                                return;
                            }
                        }
                    }
                    LogUtil.e("ReplaySDCardFragment_AiTag", "不符合条件showPennyDialog");
                    mIsEnterOperation = false;
                }
                break;
            case 10180:
                if (msg.arg1 == 10000) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        Device4GCardInfo.DataBean dataBean = (Device4GCardInfo.DataBean) data.getSerializable("KEY_4G_FLOW");
                        LogUtil.d("ReplaySDCardFragment", "handleMessage: get4GFlow dataBean=" + dataBean);
                        if (dataBean != null) {
                            mDevice4GDataBean = dataBean;
                            // A 4G card that disallows preview shows status view 7. Any other
                            // value clears the status view. The data bean is stored in either
                            // case.
                            if (dataBean.getIsAllowPreview() == 0) {
                                changeDeviceStatusView(7, true);
                            } else {
                                changeDeviceStatusView(-1, false);
                            }
                        }
                    }
                } else if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                    showToast("查询4G流量信息失败", 0);
                }
                break;
            case 10169:
                updateRecFileDownloadProgressView();
                break;
            // The fade-out animation is set before the tips are hidden so that they leave
            // gradually.
            case 10801:
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
                break;
            case 10603:
                if (mIsReplaying && mIsTimeRulerMode) {
                    if (mLoginHandle != null) {
                        int videoPlatform = mLoginHandle.getPlatformType();
                        // Only platforms older than DEVICE_PLATFORM_TYPE_NEW move to the next file
                        // here, and only while replaying in time ruler mode. A running recording
                        // is stopped first so that one recording never spans two files.
                        if (videoPlatform < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            if (mIsRecording) {
                                stopRecord(false);
                            }
                            readNextFile();
                        }
                    }
                }
                break;
            case 10315:
                showOrHidePlayerOperationBar();
                break;
            case 10602:
                handleLoginHandleExpired();
                break;
        }
    }

    public static ReplaySDCardFragment newInstance() {
        Bundle args = new Bundle();
        ReplaySDCardFragment fragment = new ReplaySDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bind status and the action are stored under the keys BIND_STATUS and ACTION. The
     * no-argument version sets neither key.
     */
    public static ReplaySDCardFragment newInstance(int bindStatus, int action) {
        Bundle args = new Bundle();
        args.putInt("BIND_STATUS", bindStatus);
        args.putInt("ACTION", action);
        ReplaySDCardFragment fragment = new ReplaySDCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener holds the fragment weakly, so the detector does not keep it alive. Taps after
     * the fragment is collected are ignored.
     */
    private static class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private WeakReference<ReplaySDCardFragment> mWeakReference;

        GestureListener(ReplaySDCardFragment replaySDCardFragment) {
            mWeakReference = new WeakReference<>(replaySDCardFragment);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            ReplaySDCardFragment replaySDCardFragment = mWeakReference.get();
            if (replaySDCardFragment != null) {
                replaySDCardFragment.handlePlayerSingleTap();
            }
            // The tap is reported as not consumed.
            return false;
        }
    }

    private void initPlayer(HSMediaPlayer hsMediaPlayer) {
        LogUtil.d("ReplaySDCardFragment", "initPlayer");
        mHSMediaPlayer = hsMediaPlayer;

        // The detector is created once and reused on later calls.
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(mActivity, new GestureListener(this));
        }
        mHSMediaPlayer.GetHandler(mBaseFragmentHandler);
        mHSMediaPlayer.setHWDecodeStatus(false, false);
        HSMediaLibrary.SetContext(mHSMediaPlayer, null, null, null);
        Player.SelectWindow(0);

        mHSMediaPlayer.setTimeCallback(new IPlaybackCallback() {
            @Override
            public void setTime(long time) {
                updateReplayProgress(time);
            }

            @Override
            public void onReceiveFinishMSG(int videoID) {
                LogUtil.d("ReplaySDCardFragment", "onReceiveFinishMSG");
                updateReplayFinish(videoID);
            }
        });

        // 播放状态回调
        mHSMediaPlayer.setPlayStatusCallback(new IPlayStatusCallback() {
            @Override
            public void onSessionExpired(int playWnd, int did, int sessionType) {
                LogUtil.d("ReplaySDCardFragment", "onSessionExpired() called with: playWnd = [" + playWnd + "], did = [" + did + "], playType = ["
                        + sessionType + "]");
                LockObj lockObj = new LockObj();
                int dwPlayID = getPlayID(2, true);
                int index = 0;
                // The play ID captured on entry must still match, and replay must still be on.
                // Once a new playback changes the ID, this stale session stops retrying. There are
                // at most 20 attempts in all.
                while (mIsReplaying && dwPlayID == getPlayID(2, false) && index < 20) {
                    index++;
                    if (mDeviceInfo == null) {
                        break;
                    }
                    // For LAN pass devices, a null or unsuccessful result retries, and each retry
                    // counts toward the 20.
                    if (mDeviceInfo.isLanPassMode()) { // LAN PASS 的设备,可以断线重连
                        KeyExchangeLanResult keyExchangeLanResult = LoginHelper.keyExchangeByLanSync(mDeviceInfo.getStrIP(),
                                mDeviceInfo.getnPort(), mDeviceInfo.getStrPassword());
                        if (keyExchangeLanResult == null) {
                            continue;
                        }

                        if (keyExchangeLanResult.getResult() == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeLanResult.getSid());
                                mLoginHandle.setsKey(keyExchangeLanResult.getsKey());
                            }
                            if (mHSMediaPlayer != null) {
                                mHSMediaPlayer.refreshSession(playWnd, sessionType, did, keyExchangeLanResult.getSid(),
                                        keyExchangeLanResult.getsKey());
                            }
                        } else {
                            continue;
                        }
                    } else {
                        KeyExchangeHttpsResult keyExchangeHttpsResult;
                        // Devices with pver 5 or above exchange keys over MQ. Older ones use HTTPS
                        // with the access token and a 30000 ms timeout.
                        if (mDeviceInfo.getPver() >= 5) {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                        } else {
                            keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, did, 1,
                                    mDeviceInfo.getpKey(),
                                    30000);
                        }
                        if (keyExchangeHttpsResult.getResult() == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                            }
                            if (mHSMediaPlayer != null) {
                                mHSMediaPlayer.refreshSessionHandle(playWnd, sessionType, did, keyExchangeHttpsResult.getSid(),
                                        keyExchangeHttpsResult.getsKey());
                            }
                            return;
                        } else if (keyExchangeHttpsResult.getResult() == 1103) {
                            // This branch is for the 1103 result. It fetches the device pKey again
                            // until one arrives, or until replay stops or the play ID changes. The
                            // outer loop then retries the key exchange with the new key.
                            while (mIsReplaying && dwPlayID == getPlayID(2, false) && mDeviceInfo != null) {
                                // This is a one-element array so the HTTP callback can set a flag
                                // that is read after the wait.
                                final boolean[] isCanBreak = {false};
                                OkHttpUtils.getDevicePKey(did, new okhttp3.Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        LogUtil.d("ReplaySDCardFragment", "onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                        lockObj.notifyUnlock();
                                    }

                                    @Override
                                    public void onResponse(Call call, Response response) throws IOException {
                                        LogUtil.d("ReplaySDCardFragment", "onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                        String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                        if (pKey != null) {
                                            LogUtil.d("ReplaySDCardFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(did, pKey));
                                            if (mDeviceInfo != null) {
                                                mDeviceInfo.setpKey(pKey);
                                            }
                                            isCanBreak[0] = true;
                                        }
                                        lockObj.notifyUnlock();
                                    }
                                });
                                // Both callbacks unlock, so a failed request only ends the wait
                                // early. With no callback at all, this blocks for up to 30000 ms
                                // before trying again.
                                lockObj.waitLock(30000);
                                if (isCanBreak[0]) {
                                    break;
                                }
                            }
                        }
                        // Any HTTPS result other than success goes back for another attempt, and
                        // that attempt counts toward the 20.
                        continue;
                    }
                    // This is reached only after a successful LAN exchange. The HTTPS path returns
                    // on success instead.
                    break;
                }
            }
        });

        // 视频尺寸改变回应
        mHSMediaPlayer.setMediaInfoListener(new HSMediaPlayer.IMediaInfoListener() {
            @Override
            public void onRecvMediaInfo(int playWnd, int width, int height, int frameRate, int panoX, int panoY, int panoR) {
                LogUtil.d("ReplaySDCardFragment", "onRecvMediaInfo playWnd = " + playWnd + ", width = " + width + ", height = " + height +
                        "\nmPlayerContainerWidth = " + mPlayerContainerWidth + ", mPlayerContainerHeight = " + mPlayerContainerHeight);
                // Only play windows 0 to 3 are handled. Zero or negative sizes are ignored.
                if (playWnd < 0 || playWnd >= 4) {
                    return;
                }
                if (width <= 0 || height <= 0) {
                    return;
                }
                // Pano values and the container ratio are changed on the fragment handler's
                // thread.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        int widthFinalVal = width;
                        int heightFinalVal = height;
                        if (mLoginHandle != null) {
                            // Pano values are stored only when all three are positive, so zero or
                            // negative values keep the earlier ones.
                            if (panoX > 0 && panoY > 0 && panoR > 0) {
                                mLoginHandle.setPanoX(panoX);
                                mLoginHandle.setPanoY(panoY);
                                mLoginHandle.setPanoRad(panoR);
                            }
                            // In real three-eye mode the stream size is replaced by the portrait
                            // pin player size. The container ratio then follows that layout
                            // instead of the video.
                            if (isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                                Pair<Double, Double> portraitPinPlayerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
                                int newWidth = portraitPinPlayerSize.first.intValue();
                                int newHeight = portraitPinPlayerSize.second.intValue();
                                LogUtil.i("ReplaySDCardFragment", "真三目显示区域高度调整 [" + width + "," + height + "] -> [" + newWidth + "," + newHeight + "]");
                                widthFinalVal = newWidth;
                                heightFinalVal = newHeight;
                            }
                        }

                        setPlayerContainerDimensionRatio(mIsPortrait, widthFinalVal, heightFinalVal);
                    }
                });
            }
        });

        // 开启OSD
        mHSMediaPlayer.setTvTimeOSD(new ITimeTextCallback() {
            @Override
            public void setTimeText(String strTime) {
                // OSD text comes from the player and is applied on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.tvPlayerOsd != null) {
                            binding.tvPlayerOsd.setText(strTime);
                        }
                    }
                });
            }
        });

        mHSMediaPlayer.getGLFisheyeView().setViewerChangedListener(new onRenderInfoChangeListener() {
            @Override
            public void onRenderInfoChange(RenderInfo info) {
                LogUtil.d("ReplaySDCardFragment", "OnViewerChangedListener " + info);
                mBaseFragmentHandler.post(() -> {
                    boolean bFourMode = isFourMode();
                    if (bFourMode) {
                        // Outside real four-eye and real three-eye modes, labels are not moved.
                        // Only a false hasNewData is passed on.
                        if (!mRealFourEyePlayContext.isApply()) { // 非真四目
                            if (!info.hasNewData) {
                                mFourCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    } else {
                        if (!mRealThreeEyePlayContext.isApply()) { // 非真三目
                            if (!info.hasNewData) {
                                mThreeCamTvVisibleState.setHasNewData(false);
                            }
                            return;
                        }
                    }
                    updateChannelLabelPos(info, bFourMode);
                });
            }

            // Each label is placed at its viewer's origin plus a margin from the state machine.
            // With getViewerXY(i) = (100, 50) and a margin of (8, 4), the label goes to x 108, y
            // 54.
            private void updateChannelLabelPos(RenderInfo info, boolean bFourMode) {
                MediaPlayerActivity activity = mActivity;
                if (activity == null) {
                    return;
                }

                // 真三目的状态机管理
                RealThreeEyePlayContext.RealThreeStateTag curStateTag = null;
                // 真四目的状态机管理
                RealFourEyePlayContext.RealFourStateTag realFourStateTag = null;

                if (bFourMode) {
                    //真四视
                    realFourStateTag = mRealFourEyePlayContext.getCurStateTag();
                } else {
                    curStateTag = mRealThreeEyePlayContext.getCurStateTag();
                }

                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    // Only the first label at or past the used camera count is hidden; the loop
                    // then stops.
                    if (i >= info.getUsedCamNum()) {
                        mTvMultiCamLabelList.get(i).setVisibility(View.INVISIBLE);

                        // 通知渲染
                        mTvMultiCamLabelList.get(i).requestLayout();
                        mTvMultiCamLabelList.get(i).invalidate();
                        break;
                    }

                    // 边角标签的位移情况
                    TextView tvMultiCam = mTvMultiCamLabelList.get(i);
                    Pair<Integer, Integer> textViewMarginPair;
                    if (bFourMode) {
                        textViewMarginPair = RealFourEyePlayContext.getFourCamTextViewMargin(activity, realFourStateTag, info, tvMultiCam);
                    } else {
                        textViewMarginPair = RealThreeEyePlayContext.getThreeCamTextViewMargin(activity, curStateTag, info, tvMultiCam);
                    }

                    // 边角标签的可见情况
                    boolean bCanVisible = bFourMode ? RealFourEyePlayContext.getFourCamTextViewVisible(realFourStateTag, i) :
                            RealThreeEyePlayContext.getThreeCamTextViewVisible(curStateTag, i);

                    // 位移
                    int offsetX = textViewMarginPair.first;
                    int offsetY = textViewMarginPair.second;
                    Pair<Integer, Integer> itemViewSize = info.getViewerXY(i);
                    int posX = itemViewSize.first;
                    int posY = itemViewSize.second;

                    // 位移
                    if (bCanVisible) {
                        tvMultiCam.setX(posX + offsetX);
                        tvMultiCam.setY(posY + offsetY);
                    } else {
                        // This method never makes a label VISIBLE. Labels that may show are only
                        // moved.
                        tvMultiCam.setVisibility(View.INVISIBLE);
                    }

                    // 通知渲染
                    tvMultiCam.requestLayout();
                    tvMultiCam.invalidate();
                }

                // Both visibility states receive the flag whichever mode is active.
                mThreeCamTvVisibleState.setHasNewData(info.hasNewData);
                mFourCamTvVisibleState.setHasNewData(info.hasNewData);
            }
        });

        mHSMediaPlayer.setKeyExchangeResCallback(new HSMediaPlayer.KeyExchangeResCallback() {
            @Override
            public void onKeyExchangeResRefresh(int playWnd, int playType, int nSid, byte[] sKey, int result) {
                // The login handle is updated only when its device ID equals playType.
                if (mLoginHandle != null && mLoginHandle.getnDeviceID() == playType) {
                    mLoginHandle.setSid(nSid);
                    mLoginHandle.setsKey(sKey);
                }
                // The refreshed key is cached as a success result, with the callback's result
                // stored as exp.
                KeyExchangeHttpsResult keyExchangeHttpsResult = new KeyExchangeHttpsResult();
                keyExchangeHttpsResult.setResult(256);
                keyExchangeHttpsResult.setsKey(sKey);
                keyExchangeHttpsResult.setSid(nSid);
                keyExchangeHttpsResult.setExp(result);
                KeyExchangeHelper.setKeyExchangeHttpsResult(playType, keyExchangeHttpsResult);
            }
        });

        mHSMediaPlayer.setMqErrorStartP2pCallback(new HSMediaPlayer.MqErrorStartP2pCallback() {
            @Override
            public void onMqErrorStartP2p(int playWnd, int playStatus, int playType){
                // This acts only for this device (here playType carries the device ID), with pver
                // 5 or above, and only when the MQ side reports it offline.
                if(mDeviceInfo == null || mDeviceInfo.getnDevID() != playType || mDeviceInfo.getPver() < 5 ||
                        !MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel())){
                    return;
                }
                LogUtil.d("ReplaySDCardFragment", "startP2PPlay() called with: playWnd = [" + playWnd + "], did = [" + playType + "], playType = [" + playStatus + "]");

                // The connect timeout timer is restarted before the retries, so it covers the
                // whole P2P setup.
                cancelConnectTimeOutTimer();
                startP2PConnectTimeOutTimer();

                int retryTimes = 0;
                int maxRetryCount = 20;
                int result;
                KeyExchangeHttpsResult lanKeyExchangeResult;
                // There are up to 20 HTTPS key exchanges, each allowed up to 30000 ms. The loop
                // ends early if the player is released.
                while (null != mHSMediaPlayer && retryTimes < maxRetryCount) {
                    retryTimes++;
                    lanKeyExchangeResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, playType, 1,
                            mDeviceInfo.getpKey(), 30000);
                    LogUtil.d("ReplaySDCardFragment", "startP2PPlay: keyExchangeHttpsResult=" + lanKeyExchangeResult);
                    result = lanKeyExchangeResult.getResult();
                    if (result == 256) { // 解密秘钥正确
                        if (null != mHSMediaPlayer) {
                            // 重新设置服务器返回的sid和sKey
                            mHSMediaPlayer.refreshSessionHandle(playWnd, playStatus, playType, lanKeyExchangeResult.getSid(), lanKeyExchangeResult.getsKey());
                        }

                        if(null != mLoginHandle) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Replay restarts only with file info, a non-empty period list
                                    // and mIsNewDevice. Otherwise the refreshed session is left
                                    // without a restart.
                                    if (mSdCardRecFileInfo != null && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0 && mIsNewDevice) {
                                        long curSeekPositionTime = getCurSeekBarPositionTime();
                                        // The restart point is the file start plus the seek bar
                                        // offset, so replay resumes where the bar stands.
                                        long startTimeMillis = mSdCardRecFileInfo.getStartTime() + curSeekPositionTime;

                                        // 新设备需要减去时区的影响
                                        if (null != mLoginHandle && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                                            // The device's zone offset is removed from the start
                                            // time. For UTC+8 the offset is 28,800,000 ms, so a
                                            // start of 36,000,000 becomes 7,200,000.
                                            long offset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
                                            startTimeMillis -= offset;

                                            NVTime startTime = new NVTime(startTimeMillis, true);
                                            mIsReplaying = false;
                                            startReplay(mRecListPosition, mSdCardRecFileInfo, startTime, true);
                                        }
                                    }
                                }
                            });
                        }
                        return;
                    } else if (result == 1103) { // 过期
                        // This retries the pKey fetch, up to 10000 ms each time, until a key
                        // arrives or the player is gone. The outer loop then runs another HTTPS
                        // exchange.
                        while (null != mHSMediaPlayer) {
                            String devicePKeyResult = OkHttpUtils.getDevicePKeySync(playType, 10000);
                            LogUtil.d("ReplaySDCardFragment", "startP2PPlay: devicePKeyResult=" + (devicePKeyResult != null));
                            if (null != devicePKeyResult) {
                                LogUtil.d("ReplaySDCardFragment", "startP2PPlay: updateDevicePKey=" + DatabaseManager.updateDevicePKey(playType, devicePKeyResult));
                                mDeviceInfo.setpKey(devicePKeyResult);
                                break;
                            }
                        }
                    } else if (result == -277) {
                        // A -277 result ends the retries without posting anything.
                        return;
                    } else {
                        // Any other result posts message 1000 with the device ID to observers and
                        // stops.
                        ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     当前为P2P");
                        return;
                    }
                }
            }
        });
    }

    /**
     * The player callbacks read mDeviceInfo and mLoginHandle and return or skip work while they
     * are null.
     */
    private void initDeviceInfo() {
        setDeviceInfo(mActivity.mDeviceInfo);
        setLoginHandle(mActivity.mLoginHandle);
        getDeviceInfo();
    }
    private int mOverlayTimeRulerBottomLayoutHeight = 0;

    private int mOverlayTimeRulerTopLayoutHeight = 0;// 是否仅支持SD卡回放，true-仅支持SD卡回放，false-同时支持SD卡回放和云存储

    private void getDeviceInfo() {
        if (mLoginHandle != null) {

            mCamType = mLoginHandle.getCamType();
            // Any non-zero cam type counts as panoramic. That gives a 1:1 player and shows the OSD
            // text.
            mIsPanoDevice = mCamType != 0;
            // Version 3 and above counts as new. Only new devices fill the time rulers, show the
            // seekbar times and start replay with an NVT start time.
            mIsNewDevice = mLoginHandle.getVersion() >= 3 ? true : false;

            // mCameraMode becomes 1 or 3 for double channel, 4 for triple channel and 5 for
            // four-channel without splicing. It is 0 when no device ability is known. In the other
            // branches it keeps whatever value it had.
            if (GlobalDefines.isDoubleChannelDevice(mLoginHandle.getNewDeviceType())) {
                if (isThreeCam(mLoginHandle.getVideoSplicing())) {
                    mCameraMode = 3;
                } else {
                    mCameraMode = 1;
                }
            } else if (GlobalDefines.isTripleChannelDevice(mLoginHandle.getNewDeviceType())) {
                // 独立的三目设备
                if (isRealThreeCam(mLoginHandle.getVideoSplicing())) {
                    mCameraMode = 4;
                }

            } else {
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    if (mDeviceInfo.getDevAbility().isTripleChannelDevice()) {
                        mCameraMode = 4;
                    } else {
                        if (mDeviceInfo.getDevAbility().isFourChannelDevice() && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                            mCameraMode = 5;
                        }
                    }
                } else {
                    mCameraMode = 0;
                }
            }

            mIsPrivateModeNew = GlobalDefines.isSupportPrivateMode(mLoginHandle) && GlobalDefines.isOpenPrivateMode(mLoginHandle.getPrivateMode());

            mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(mLoginHandle.getNewDeviceType(),
                    mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null);

            LogUtil.d("123456789", "refreshDeviceInfo deviceID = " + mLoginHandle.getnDeviceID() +
                    "\nisPanoDevice = " + mIsPanoDevice +
                    "\nmCameraMode = " + mCameraMode +
                    "\nmIsDevSpliceDoubleChannel = " + mIsDevSpliceDoubleChannel +
                    "\nmDeviceID = " + mDeviceID +
                    "\nprivate Mode = " + mLoginHandle.getPrivateMode() +
                    "\nmIsPrivateModeNew = " + mIsPrivateModeNew);
        }

        // The share flag is set even when there is no login handle, as long as device info exists.
        if (mDeviceInfo != null) {
            mIsShareDevice = mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE;
        }
    }

    // 设置分屏宽高比
    // 初始化播放器布局
    private void initPlayerLayout() {
        binding.tvPlayerOsd.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
        // Default ratios are 1:1 for panoramic, 16:18 for double mode and 4:3 otherwise. Four mode
        // then forces 16:9, and treble mode is applied last, so it wins over both.
        int realPlayerContainerWidthFactor = mIsPanoDevice ? 1 : (isDoubleMode() ? 16 : 4);
        int realPlayerContainerHeightFactor = mIsPanoDevice ? 1 : (isDoubleMode() ? 18 : 3);

        if (isFourMode()) {
            realPlayerContainerWidthFactor = 16;
            realPlayerContainerHeightFactor = 9;
        }

        if (isTrebleMode()) {
            Pair<Double, Double> playerSize = RealThreeEyePlayContext.getPortraitPinPlayerSize(mActivity);
            // intValue drops any fraction, so the ratio uses the whole parts of the computed pin
            // size.
            realPlayerContainerWidthFactor = playerSize.first.intValue();
            realPlayerContainerHeightFactor = playerSize.second.intValue();
        }

        setPlayerContainerDimensionRatio(true, realPlayerContainerWidthFactor, realPlayerContainerHeightFactor);
    }

    // 获取参数，并在此判断是否进行刷新操作
    // 获取Arguments参数
    private void getArgumentsData() {
        Bundle mArguments = getArguments();
        if (mArguments != null) {
            int bindStatus = mArguments.getInt("BIND_STATUS");
            int action = mArguments.getInt("ACTION");

            // refreshPlayer runs before startAction and gets true only for ACTION 5. Missing keys
            // read as 0 from the Bundle.
            refreshPlayer(action == 5);
            startAction(bindStatus, action);
        }
    }

    private void initNewCloudStorageView() {
        if (GlobalDefines.isSupportNewCloudStorage()) {
            binding.tvTabTitle.setText(getResources().getString(R.string.str_cloud_storage));
            binding.tvServiceType.setText(getResources().getString(R.string.str_cloud_storage));
            binding.tvCloudRecordAdvantage.setText(getResources().getString(R.string.replay_new_cloud_storage_advantage));
            binding.tvActiveCloudServiceTips.setText(getResources().getString(R.string.replay_activate_new_cloud_storage_tips));
        } else {
            binding.tvTabTitle.setText(getResources().getString(R.string.str_fragment_ucloud));
            binding.tvServiceType.setText(getResources().getString(R.string.str_fragment_ucloud));
            binding.tvCloudRecordAdvantage.setText(getResources().getString(R.string.replay_cloud_record_advantage));
            binding.tvActiveCloudServiceTips.setText(getResources().getString(R.string.replay_activate_cloud_record_tips));
        }
    }

    // 初始化浮层高度
    private void initOverlayHeight() {
        // Fixed overlay heights are converted from dp: 270 for the ruler bottom, 210 for the ruler
        // top and 255 for the first event row.
        mOverlayTimeRulerBottomLayoutHeight = GlobalDefines.dp2px(mActivity, 270);
        mOverlayTimeRulerTopLayoutHeight = GlobalDefines.dp2px(mActivity, 210);
        mOverlayEventGroupFirstRowLayoutHeight = GlobalDefines.dp2px(mActivity, 255);

        LogUtil.d("ReplaySDCardFragment", "mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight +
                "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight +
                "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight +
                "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
    }

    private void initList() {
        // Each list is cleared in place rather than replaced when it already exists. The adapter
        // built in initEventGroup keeps the mPeriodRecInfoList instance, so a new list there would
        // leave the adapter showing stale data.
        if (mLatestRecInfoList == null) {
            mLatestRecInfoList = new ArrayList<>();
        } else {
            mLatestRecInfoList.clear();
        }

        if (mAllRecInfoList == null) {
            mAllRecInfoList = new ArrayList<>();
        } else {
            mAllRecInfoList.clear();
        }

        if (mPeriodRecInfoList == null) {
            mPeriodRecInfoList = new ArrayList<>();
        } else {
            mPeriodRecInfoList.clear();
        }

        if (mAiDetectionRecInfoList == null) {
            mAiDetectionRecInfoList = new ArrayList<>();
        } else {
            mAiDetectionRecInfoList.clear();
        }

        if (mAiTagData == null) {
            mAiTagData = new ArrayList<>();
        } else {
            mAiTagData.clear();
        }

        // This list is only created here and never cleared, so its entries outlive a call to
        // initList.
        if (mAiTagInfoList == null) {
            mAiTagInfoList = new ArrayList<>();
        }

        if (mRecDownloadList == null) {
            mRecDownloadList = new ArrayList<>();
        } else {
            mRecDownloadList.clear();
        }

        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        } else {
            mRecDownloadUpdateList.clear();
        }
    }

    /**
     * 设置SharePreference相关
     */
    private void initSharePreferences() {
        mSP = SPUtil.getAppSharePreferences(mActivity);
        // One editor is kept for later preference writes.
        mEditor = mSP.edit();
    }

    /**
     * 初始化云录像提示view
     */
    public void initCloudRecordTipsLayout() {
        LogUtil.d("ReplaySDCardFragment", "initCloudRecordTipsLayout mBindStatus = " + mBindStatus);
        // Devices that only support SD card replay never show the cloud tips.
        if (mIsOnlySupportSDCardReplay) {
            binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
            return;
        }

        int videoSplicing = 0;
        if (mLoginHandle != null) {
            videoSplicing = mLoginHandle.getVideoSplicing();
        }
        int vsPos = 0;
        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
            vsPos = mDeviceInfo.getDevAbility().getVsPos();
        }

        // 四目设备
        if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing)) {
            binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
            return;
        }

        long closeReplayPromotionTime = SPUtil.getReplayClosePromotionTime(mActivity, mDeviceID);

        // The tip shows again once more than 604800000 ms (7 × 24 × 3600 × 1000) have passed since
        // it was closed. It also needs mBindStatus to be exactly 10.
        long currentTimeMillis = System.currentTimeMillis();

        // 关闭提示七天后再次显示
        boolean execFlag = currentTimeMillis - closeReplayPromotionTime > 604800000L && mBindStatus == 10;

        binding.clCloudRecordTipsLayout.setVisibility(execFlag ? View.VISIBLE : View.GONE);
    }

    // 刷新底部时间刻度尺
    private void initRecTimeRulersView() {

        if (mIsNewDevice) {
            List<TimeSlot> timeSlots = new ArrayList<>();
            List<TimeSlot> aiTimeSlots = new ArrayList<>();


            if (mPeriodRecInfoList != null && GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
                // The record count shows only when beta mode, developer options and playback-time
                // search are all on.
                binding.tvFileNum.setText("录像数量:" + mPeriodRecInfoList.size());
                binding.tvFileNum.setVisibility(View.VISIBLE);
            } else {
                binding.tvFileNum.setVisibility(View.GONE);
            }


            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {

                for (SDCardRecFileInfo sdCardRecFileInfo : mPeriodRecInfoList) {
                    long startTimestamp = sdCardRecFileInfo.getStartTime();
                    long endTimeStamp = sdCardRecFileInfo.getEndTime();
                    // The day start comes from the record's own start, so a record running past
                    // midnight stays on the day it began.
                    long currentDayStartTimeMillis = DateUtils.getTodayStart(startTimestamp);

                    // Every record is expected to carry a record video info with a segment; a
                    // missing one throws here.
                    int type = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();

                    LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView "
                            + "\nstartTime = " + startTimestamp
                            + "\nendTime = " + endTimeStamp
                            + "\ncurrentDayStartTimeMillis = " + currentDayStartTimeMillis
                            + "\ntype = " + type);

                    // When AI status is 20 and a filter tag is set, any record with a non-empty AI
                    // tag is drawn as type 5. Its segment type is ignored, so even a type 3 record
                    // lands in the normal slots and not the AI slots.
                    if (mAiStatus == 20 && mAiFilterTag != 0
                            && sdCardRecFileInfo.getAiTag() != null && !sdCardRecFileInfo.getAiTag().isEmpty()) {
                        type = 5;
                    }

                    // 微缩录像
                    if (type == 4) {
                        mIsContainsMiniatureRec = true;
                        timeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    } else if (type == 3) {
                        aiTimeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    } else {
                        timeSlots.add(new TimeSlot(currentDayStartTimeMillis, startTimestamp, endTimeStamp, type));
                    }

                }

                // The ruler moves to the selected record's start only while the saved position is
                // inside the current list.
                if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
                    setTimeRulerViewCurrentTime(mPeriodRecInfoList.get(mRecListPosition).getStartTime());
                }

            } else {
                // Only an empty period list or an old device resets the miniature flag. A
                // non-empty list with no type 4 record leaves it as it was.
                mIsContainsMiniatureRec = false;
            }
            LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView setVideoTimeSlot times size = " + timeSlots.size());
            // Both rulers get the same normal and AI slot lists.
            binding.timeRulerViewVertical.setVideoTimeSlot(timeSlots, aiTimeSlots);
            binding.timeRulerViewHorizontal.setVedioTimeSlot(timeSlots, aiTimeSlots);


            if (GlobalConfiguration.sIsSupportAiAlertService && mReplayAiTagAdapter != null) {
                mReplayAiTagAdapter.notifyDataSetChanged();
            }

            // The listener is attached after the slots are set.
            setTimeRulerListener();


        } else {
            mIsContainsMiniatureRec = false;
        }

        LogUtil.d("ReplaySDCardFragment", "initRecTimeRulersView mIsShareDevice = " + mIsShareDevice + "\nmIsContainsMiniatureRec = " + mIsContainsMiniatureRec);
        // Share devices never see the recording setting, but the download setting still depends
        // only on miniature records.
        binding.tvRecordingSetting.setVisibility(mIsContainsMiniatureRec && !mIsShareDevice ? View.VISIBLE : View.GONE);
        binding.tvDownloadSetting.setVisibility(mIsContainsMiniatureRec ? View.VISIBLE : View.GONE);
    }

    // 刷新底部录像列表
    private void initEventGroup() {
        if (mReplaySDCardAdapter == null) {
            // The adapter is built once around mPeriodRecInfoList and reused after that. Later
            // refreshes have to change that same list instance for the grid to follow.
            mReplaySDCardAdapter = new ReplaySDCardAdapter(mActivity, mPeriodRecInfoList, new ReplaySDCardAdapter.RecFileClickListener() {
                @Override
                public void onRecFileClicked(boolean isEditMode, int position) {
                    LogUtil.d("ReplaySDCardFragment", "onRecFileClicked isEditMode = " + isEditMode + ", position = " + position);

                    // Clicks are ignored while the SD card tab is not the selected tab.
                    if (mActivity != null && !mActivity.isReplaySDCardTabSelected()) {
                        LogUtil.w("ReplaySDCardFragment", "onRecFileClicked: not is SDCard page.");
                        return;
                    }
                    {
                        if (position >= 0 && position < mPeriodRecInfoList.size()) {

                            // 当前选中录像位置不改变或正在切换录像
                            if (mRecListPosition == position && mIsReplaying) {
                                return;
                            }

                            SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(position);
                            if (sdCardRecFileInfo != null) {

                                // 重置智能搜索
                                lSelectedAiTagTimestamp = 0;
                                resetSeekbarProgress();
                                LogUtil.d("ReplaySDCardFragment_AiTag", "startReplay 00, lSelectedAiTagTimestamp = " + lSelectedAiTagTimestamp);
                                // Old devices pass null in place of the segment's NVT start time.
                                startReplay(position, sdCardRecFileInfo, mIsNewDevice ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime() : null);

                                // 小屏状态必须显示 开始暂停等操作按钮
                                if (!isDoubleMode()) {
                                    showOrHidePlayerOperationBar(true);
                                }
                            }
                        }
                    }

                }

                @Override
                public void onRecFileLongClicked(int position) {
                    LogUtil.d("ReplaySDCardFragment", "onRecFileLongClicked position = " + position);
                }
            });
        }
        binding.tgvRec.setAdapter(mReplaySDCardAdapter);
        binding.tgvRec.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtil.d("ReplaySDCardFragment", "onScrollStateChanged scrollState = " + scrollState);
                mCurrentScrollState = scrollState;
                // Download progress redraws are held while the list scrolls. They run once it goes
                // idle if a refresh was flagged.
                if (mCurrentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsNeedRefreshEventList) {
                    updateRecFileDownloadProgress(0, null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtil.d("ReplaySDCardFragment", "onScroll firstVisibleItem = " + firstVisibleItem + "\nvisibleItemCount = " + visibleItemCount + "\ntotalItemCount = " + totalItemCount);

                // The bottom operation bar follows the first visible grid item on every scroll
                // callback.
                showOrHideBottomOperationBar(firstVisibleItem);
            }
        });
    }

    // 初始化播放器回放底部进度条
    private void initPlayerBackSeekBar() {
        binding.seekbarPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d("ReplaySDCardFragment", "onProgressChanged");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d("ReplaySDCardFragment", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeking happens only when the thumb is released, not on every progress change.
                seekToReplay(mSdCardRecFileInfo, seekBar.getProgress());
            }
        });

        // With a max of 100, progress is a percentage of the current record.
        binding.seekbarPlayer.setMax(100);
        binding.seekbarPlayer.setProgress(0);
    }

    /**
     * 初始化播放器左下角和右下角的时间布局
     */
    private void initSeekBarTimeLayout() {
        // 新版设备显示，否则不显示
        if (mIsNewDevice) {
            binding.tvSeekbarStartTime.setVisibility(View.VISIBLE);
            binding.tvSeekbarEndTime.setVisibility(View.VISIBLE);
        } else {
            binding.tvSeekbarStartTime.setVisibility(View.GONE);
            binding.tvSeekbarEndTime.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化日历弹窗
     */
    private void initCalendarWithPeriodDialog() {
        mDate = new Date();
        // The calendar starts on today with the full 0–24 hour period searched.
        setSearchRecFileDate(mDate, 0, 24);
        mCalendarWithPeriodDialog = new CommonCalendarWithPeriodDialog(mActivity, mDate, new CommonCalendarWithPeriodDialog.OnDateChangeListener() {
            @Override
            public void onDateChange(Date date, int startPeriod, int endPeriod) {
                changeDate(date, startPeriod, endPeriod);
            }
        });
    }
    private int mMode = 0;

    private void initMultiCamLabel() {
        View rootView = binding.getRoot();
        mTvMultiCamLabelList = new ArrayList<>();
        mTvMultiCamLabelList.add(rootView.findViewById(R.id.tv_cam_channel0));
        mTvMultiCamLabelList.add(rootView.findViewById(R.id.tv_cam_channel1));
        mTvMultiCamLabelList.add(rootView.findViewById(R.id.tv_cam_channel2));
        mTvMultiCamLabelList.add(rootView.findViewById(R.id.tv_cam_channel3));
        mLayoutMultiCamLabelRoot = rootView.findViewById(R.id.cl_multi_eye_cam_label_root);
    }

    private void updateMultiCamLabelTxt() {
        int camNum;
        if (isTrebleMode()) {
            camNum = 3;
        } else if (isFourMode()) {
            camNum = 4;
        } else {
            camNum = -1;
        }

        // Single-lens devices get camNum -1 and leave here, so neither the labels nor
        // screenNameView are initialised for them.
        if (camNum <= 0) {
            return;
        }
        // Fewer than camNum label views means initMultiCamLabel has not run or found too few ids;
        // the method then stops before touching any label or screenNameView.
        if (mTvMultiCamLabelList == null || mTvMultiCamLabelList.size() < camNum) {
            return;
        }

        // Device id falls back from mDeviceInfo to mLoginHandle, and stays 0 when both are null.
        int DeviceId = 0;
        if (mDeviceInfo != null) {
            DeviceId = mDeviceInfo.getnDevID();
        } else if (mLoginHandle != null) {
            DeviceId = mLoginHandle.getnDeviceID();
        }

        DeviceInfo deviceInfo = mDeviceInfo;
        IoTDevAbility ioTDevAbility = deviceInfo != null ? deviceInfo.getDevAbility() : null;

        int vsPos = ioTDevAbility != null ? ioTDevAbility.getVsPos() : 0;

        int videoSplicing = 0;
        if (mLoginHandle != null) {
            videoSplicing = mLoginHandle.getVideoSplicing();
        }

        boolean isNoSplicingDev = ioTDevAbility != null && ioTDevAbility.isNoSplicingMultiChannelDevice();
        for (int i = 0; i < camNum; i++) {
            // Label i shows the channel that getVsChn maps position i to, which need not equal i.
            int channelIndex = HSDisplayUtils.getVsChn(vsPos, videoSplicing, i);
            String name = ScreenNicknameUtils.getScreenNickname(mActivity, DeviceId, ioTDevAbility, vsPos, videoSplicing, isNoSplicingDev, channelIndex);
            mTvMultiCamLabelList.get(i).setText(name);
        }

        binding.screenNameView.initData(DeviceId, vsPos, mFourEyeViewerWnd);
        binding.screenNameView.collapse(false);
        // Each call replaces the previous listener, so repeated label updates do not stack
        // handlers.
        binding.screenNameView.setItemClickListener(new ScreenNameView.ItemClickListener() {

            @Override
            public void onItemClicked(ScreenNameView.ItemInfo itemInfo) {
                // vsPos is captured when the listener is set, but mIsPortrait is read at click
                // time, so rotation after setup is honoured. Any non-triple-eye layout, four-eye
                // included, goes to mRealFourEyePlayContext.
                if(Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)){
                    if(mIsPortrait) {
                        mRealThreeEyePlayContext.portraitSwitchSingleScreen(itemInfo.viewerWnd);
                    }else{
                        mRealThreeEyePlayContext.landscapeSwitchSingleScreen(itemInfo.viewerWnd);
                    }
                }else{
                    if(mIsPortrait){
                        mRealFourEyePlayContext.portraitSwitchScreen(itemInfo.viewerWnd);
                    }else{
                        mRealFourEyePlayContext.landscapeSwitchSingleScreen(itemInfo.viewerWnd);
                    }
                }

            }
        });
    }

    private void initPlayModeLayout() {
        // Only new devices restore the saved mode: 0 selects the time ruler, any other stored
        // value selects event groups. Other devices hide the time ruler toggle and always use
        // event groups.
        if (mIsNewDevice) {
            int lastReplayMode = SPUtil.getLastCardReplayMode(mActivity, mDeviceID);
            LogUtil.d("ReplaySDCardFragment", "initPlayModeLayout lastReplayMode = " + lastReplayMode);
            binding.tvTimeRulerViewMode.setVisibility(View.VISIBLE);
            if (lastReplayMode == 0) {
                showTimeRulerMode();
            } else {
                showEventGroupMode();
            }
        } else {
            binding.tvTimeRulerViewMode.setVisibility(View.GONE);
            showEventGroupMode();
        }
        binding.ivVoiceSetting.setSelected(mIsPlayVoice);
    }

    private void initTimeRulerDownloadLayout() {
        hideTimeRulerRecDownloadProgressLayout();
        // Progress is on a 0 to 100 scale; the bar is made non-interactive so it only displays
        // download progress.
        binding.seekbarDownloadProgress.setMax(100);
        binding.seekbarDownloadProgress.setClickable(false);
        binding.seekbarDownloadProgress.setEnabled(false);
        binding.seekbarDownloadProgress.setFocusable(false);
    }

    private void initBottomOperationBar() {
        mIsContainsMiniatureRec = false;
        binding.tvRecordingSetting.setVisibility(View.GONE);
        binding.tvDownloadSetting.setVisibility(View.GONE);
    }

    private void initModeStatus() {
        LogUtil.d("123456789", "initModeStatus mCamType=" + mCamType + "  mPlayMode=" + mPlayMode + " mMode= " + mMode);
        //设置安装模式
        if (GlobalDefines.INSTALL_MODE_FOR_REPLAY != -1) {
            mMode = GlobalDefines.INSTALL_MODE_FOR_REPLAY;
        } else {
            mMode = mCamType == 1 ? 1 : 0;
        }
        mHSMediaPlayer.setFixType(mMode);
        // Mode 1 shows the wall icon; every other value shows the ceiling icon.
        binding.ivPanoDeviceMode.setImageResource(mMode == 1 ? R.drawable.selector_replay_btn_install_mode_wall_setting_portrait : R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait);
        //设置显示模式
        if (GlobalDefines.DISPLAY_MODE_FOR_REPLAY != -1) {
            mPlayMode = GlobalDefines.DISPLAY_MODE_FOR_REPLAY;
        } else {
            mPlayMode = 0;
        }

        // Only modes 0 and 4 refresh the horizontal display buttons; a value outside the listed
        // cases leaves the play-mode icon unchanged.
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
        LogUtil.d("123456789", "(GlobalDefines.INSTALL_MODE_FOR_REPLAY = " + GlobalDefines.INSTALL_MODE_FOR_REPLAY + " mMode=" + mMode + " mPlayMode=" + mPlayMode);
    }

    private void setPlayerContainerDimensionRatio(boolean isPortrait, int width, int height) {
        LogUtil.d("ReplaySDCardFragment", "setPlayerContainerDimensionRatio isPortrait = " + isPortrait + "\nwidth = " + width + "\nheight = " + height);
        // A zero side in portrait would produce a ratio such as "h,0:9", so the call is ignored.
        // Landscape never takes this exit and never stores the size.
        if (isPortrait && (width == 0 || height == 0)) {
            return;
        }
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();
        if (isPortrait) {
            mPlayerContainerWidth = width;
            mPlayerContainerHeight = height;
            // Zero width and height let the ratio drive the size; "h,16:9" with a width of 1080
            // gives a height of about 607.
            params.width = 0;
            params.height = 0;
            params.dimensionRatio = "h," + width + ":" + height;
            // mPlayerContainerWidth and mPlayerContainerHeight are updated before this refresh,
            // and only in portrait, so it always sees portrait dimensions.
            refreshExpandBottomLayout();
        } else {
            // params.width要设置成-1，也就是MATCH_PARENT
            params.width = -1;
            // params.height要设置成-1，也就是MATCH_PARENT
            params.height = -1;
            params.dimensionRatio = "";
        }
        binding.clPlayerLayout.setLayoutParams(params);
        LogUtil.d("ReplaySDCardFragment", "setPlayerContainerDimensionRatio after set layout \nmPlayerContainerWidth = " + mPlayerContainerWidth + "\nmPlayerContainerHeight = " + mPlayerContainerHeight);
    }

    private void changeDate(Date date, int startPeriod, int endPeriod) {
        // Only the calendar day is compared, so two times on the same day count as the same date.
        String newSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", date.getTime());
        LogUtil.d("ReplaySDCardFragment", "onDateChange newSelectedDate: " + newSelectedDate + "\nstartPeriod = " + startPeriod + "\nendPeriod = " + endPeriod + "\nmCurrentSelectedDate: " + mCurrentSelectedDate + "\nmEndPeriod = " + mStartPeriod + "\nmEndPeriod = " + mEndPeriod);
        int lastReplayMode = SPUtil.getLastCardReplayMode(mActivity, mDeviceID);
        // A new day queries the device. For the same day and period, it queries again only when
        // the current list is empty; mAllRecInfoList must be non-null here.
        if (!newSelectedDate.equals(mCurrentSelectedDate)) {
            startGetCurrentSelectedDayRecFile(date, startPeriod, endPeriod);
        } else {
            // newSelectedDate.equals(mCurrentSelectedDate)
            if (mStartPeriod == startPeriod && mEndPeriod == endPeriod) {
                if (mAllRecInfoList.size() == 0) {
                    startGetCurrentSelectedDayRecFile(date, startPeriod, endPeriod);
                }
            } else {
                // A changed period on the same day is filtered from the list already loaded, with
                // no new query.
                if (lastReplayMode == 0) {
                    mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
                } else {
                    mActivity.showLoadingDialog(false, "", null);
                }

                // Playback is stopped and the seek bar reset before the period is stored and the
                // list re-filtered. The view is refreshed last, and the loading dialog is
                // dismissed right after.
                stopReplay();

                resetSeekbarProgress();
                setSearchRecFileDate(date, startPeriod, endPeriod);
                screenRecFileByPeriod();
                refreshRecData();

                mActivity.dismissLoadingDialog();
            }
        }
    }

    /**
     * Always returns true, so back is consumed in every branch. Priority: leave landscape first,
     * then handle the expanded bottom layout, then an active download, then an active replay.
     */
    public boolean backMethod() {
        LogUtil.d("ReplaySDCardFragment", "backMethod");
        if (!mIsPortrait) {
            mActivity.toggleScreen();
        } else {
            if (mIsExpandBottomLayout) {
                expandBottomLayout();
            } else {
                if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                    // This dialog can be closed by tapping outside; the stop-playback dialog below
                    // cannot.
                    mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                            .setCanCancelOutsize(true)
                            .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                            .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                            .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                            .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                @Override
                                public void onClickConfirm() {
                                    cancelDownloadRecFile();
                                    mStopDownloadBottomDialog.dismiss();
                                    // Re-running backMethod after the download is cancelled
                                    // applies the replaying and recording checks that follow.
                                    backMethod();
                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
                    mStopDownloadBottomDialog.show();
                } else {
                    if (mIsReplaying) {
                        // Leaving while recording is blocked here; only the recording dialog is
                        // shown.
                        if (mIsRecording) {
                            showAlterRecordingDialog();
                            return true;
                        }

                        // Under the SD card search auto test, playback stops without a
                        // confirmation dialog.
                        if (GlobalConfiguration.sIsShowAutoTest && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {//屏蔽 弹窗确认stop
                            stopReplay();
                            switchToLiveFragment();
                            return true;
                        }

                        mStopPlayBottomDialog = new CommonBottomDialog(mActivity)
                                .setCanCancelOutsize(false)
                                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                                .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                                    @Override
                                    public void onClickConfirm() {
                                        stopReplay();
                                        mStopPlayBottomDialog.dismiss();
                                        switchToLiveFragment();
                                    }

                                    @Override
                                    public void onClickCancel() {

                                    }
                                });
                        mStopPlayBottomDialog.show();
                    } else {
                        if (mIsRecording) {
                            showAlterRecordingDialog();
                            return true;
                        }
                        switchToLiveFragment();
                    }
                }
            }
        }
        return true;
    }

    private void switchToLiveFragment() {
        // The call is made only while the operation bar is visible.
        if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
            showOrHidePlayerOperationBar();
        }
        cancelConnectTimeOutTimer();
        stopUpdateDownloadProgress();
        removeGLFisheyeView();
        mActivity.goLiveFragment();
    }

    public void stopPlayAndReleasePlayer() {
        // Any running download is cancelled before replay stops and the fisheye view is removed.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            cancelDownloadRecFile();
        }
        stopReplay();
        removeGLFisheyeView();
    }

    /**
     * Resume work runs only while the SD card replay tab is selected. The three-eye state is
     * resumed before the player is rebuilt, except on a return from the album or settings on a
     * no-splicing multichannel device with one HD stream. In that case it is resumed only after
     * the rebuild.
     */
    private void doInOnResume() {
        mIsOnPause = false;
        if (mActivity.isReplaySDCardTabSelected()) {
            LogUtil.d("ReplaySDCardFragment", "doInOnResume mActivity.mIsGoToAlbumPlayVideo = "
                    + mActivity.mIsGoToAlbumPlayVideo
                    + "\nsIsNeedRefreshCardReplayDataAfterFormatCard = "
                    + GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard);
            // The keep-screen-on flag is cleared again in doInOnPause.
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            boolean isFromAlbumOrSettings = false;
            if (mActivity.mIsGoToAlbumPlayVideo || GlobalDefines.sIsGoToSetting) {
                isFromAlbumOrSettings = true;
            }
            boolean isNoSplicingMultiChannelDevice = false;
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                    && (mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice() &&
                    mDeviceInfo.getDevAbility().getHDVsNum() == 1)) {
                isNoSplicingMultiChannelDevice = true;
            }
            // This condition is the exact negation of the one further down, so the three-eye state
            // is resumed once, either before or after the player rebuild.
            if (!isFromAlbumOrSettings || !isNoSplicingMultiChannelDevice) {
                if (mRealThreeEyePlayContext.isApply()) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
            }
            if (mRealFourEyePlayContext.isApply()) {
                mRealFourEyePlayContext.resumeCurState();
            }
            if (mActivity.mIsGoToAlbumPlayVideo) {
                mActivity.mIsGoToAlbumPlayVideo = false;
                if (mSP == null) {
                    mSP = SPUtil.getAppSharePreferences(mActivity);
                }
                // Position 6 is used when no picture-in-picture position was stored.
                mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else if (GlobalDefines.sIsGoToSetting) {
                GlobalDefines.sIsGoToSetting = false;
                // Unlike the album path, the settings path removes the GL view and releases the
                // player before creating it again.
                removeGLFisheyeView();
                mActivity.releaseMultiPlayer();
                mActivity.initMultiPlayer();
                refreshGLFisheyeView(true);
            } else {
                if (mHSMediaPlayer != null) {
                    mHSMediaPlayer.getGLFisheyeView().onResume();
                }
            }
            if (isFromAlbumOrSettings && isNoSplicingMultiChannelDevice) {
                if (mRealThreeEyePlayContext.isApply()) {
                    mRealThreeEyePlayContext.resumeCurState();
                }
            }
            // The 4G flow query is skipped for the "HsXMPlCD" model even when the device model
            // counts as 4G.
            if (mDeviceInfo != null && GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel())
                    && !"HsXMPlCD".equals(mDeviceInfo.getModel())) {
                LogUtil.d("ReplaySDCardFragment", "doInOnResume query4GFlow");
                mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
            }
            // Returning here skips both the replay restart and the post-format refresh. The format
            // flag stays set, so the refresh happens on a later resume that is not restricted.
            if (isReplayRestrict4G()) {
                changeDeviceStatusView(7, true);
                return;
            }
            changeDeviceStatusView(-1, false);
            // Replay restarts only if it had not finished or been stopped by the user, no
            // post-format refresh is pending, and a current file and a non-empty period list
            // exist.
            if (!mIsPlayCompleted
                    && !mIsClickStop
                    && !GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard
                    && mSdCardRecFileInfo != null
                    && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
                if (mIsNewDevice) {
                    long positionTime = getCurSeekBarPositionTime();
                    long playTime = mSdCardRecFileInfo.getStartTime() + positionTime;
                    NVTime nvTime;
                    if (mLoginHandle != null
                            && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        // New-platform devices take the time shifted by the local zone offset at
                        // the current moment. Example: start 50,000,000 plus position 120,000
                        // gives 50,120,000; a UTC+8 offset of 28,800,000 ms leaves 21,320,000.
                        long newTime = playTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                        nvTime = new NVTime(newTime, true);
                    } else {
                        nvTime = new NVTime(playTime, false);
                    }
                    LogUtil.i("ReplaySDCardFragment", "doInOnResume positionTime = " + positionTime
                            + "\nplayTime = " + playTime
                            + "\nnvTime.getlTime = " + nvTime.getlTime());
                    startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                } else {
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                }
            }
            // The flag is cleared before fetching, so the refresh runs once. Because the restart
            // above excludes this flag, a format never restarts the old file.
            if (GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard) {
                GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard = false;
                LogUtil.d("ReplaySDCardFragment", "doInOnResume refresh rec data after format card");
                startGetRecDataNew(0);
            }
        }
    }

    /**
     * mIsOnPause makes repeated pause calls no-ops until doInOnResume clears it, so replay is
     * stopped and the GL view paused only once.
     */
    private void doInOnPause() {
        if (mActivity.isReplaySDCardTabSelected()) {
            LogUtil.d("ReplaySDCardFragment", "doInOnPause");
            if (mIsOnPause) {
                return;
            }
            mIsOnPause = true;
            cancelConnectTimeOutTimer();
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopReplay();
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                mHSMediaPlayer.getGLFisheyeView().onPause();
            }
            updateThreeEyePlayerBorderVisible(-1);
            binding.screenNameView.collapse(false);
        }
    }

    /**
     * Speed is reset to 1.0 and the time callback dropped before release. Nulling the field makes
     * every later null check skip the player.
     */
    private void doInOnDestroy() {
        stopUpdateDownloadProgress();
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.setPlayBackSpeed(1.0f);
            mHSMediaPlayer.setTimeCallback(null);
            mHSMediaPlayer.release();
            mHSMediaPlayer = null;
        }
    }

    /**
     * Switches the replay UI between portrait and landscape. It also sets the sub-view type and
     * main window channel, which depend on the video splicing value (0 without a login handle).
     */
    private void showOrientationView(boolean isShowPortrait) {
        final boolean isPortrait = isShowPortrait;
        LogUtil.d("ReplaySDCardFragment", "showOrientationView isShowPortrait = " + isShowPortrait);
        mIsPortrait = isPortrait;
        mThreeCamTvVisibleState.setPortrait(mIsPortrait);
        mFourCamTvVisibleState.setPortrait(mIsPortrait);
        if (mIsPortrait) {
            mActivity.showTopBar(true);
            binding.ivChangeOrientation.setSelected(false);
            binding.llFunctionSwitchLayout.setVisibility(View.VISIBLE);
            binding.clBottomExpandLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            binding.ivScreenshotHorizontal.setVisibility(View.GONE);
            binding.llDownloadHorizontal.setVisibility(View.GONE);
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
            binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.GONE);
            binding.pagRecordingFull.setVisibility(View.GONE);
            if (mIsTimeRulerMode) {
                binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
            } else {
                binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            }
            if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE) {
                binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
            }
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            final boolean isThreeCam = isThreeCam(videoSplicing);
            final boolean isRealThreeCam = isRealThreeCam(videoSplicing);
            final boolean isRealFourCam = isRealFourCam(videoSplicing);
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                if (isRealFourCam) {
                    // The posted lambda reads mDoubleChannelMainWindowChn when it runs, not when
                    // it is posted, so it sees any later change made before the handler runs.
                    mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(true, false,
                            mDoubleChannelMainWindowChn));
                } else if (isRealThreeCam) {
                    mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(true, false,
                            mDoubleChannelMainWindowChn));
                } else {
                    // In portrait a three-cam uses type 19 for splicing 7 and 10 otherwise, with
                    // stretch on. Every other device uses type 0. The main window channel is
                    // always reset to 0.
                    if (isThreeCam) {
                        if (videoSplicing == 7) {
                            mDoubleChannelModeType = 19;
                        } else {
                            mDoubleChannelModeType = 10;
                        }
                        mHSMediaPlayer.getGLFisheyeView().setStretch(true);
                    } else {
                        mDoubleChannelModeType = 0;
                    }
                    mDoubleChannelMainWindowChn = 0;
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                }
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.clPlayerLayout.getLayoutParams();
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
            // A stored container size is reused only when both sides are non-zero; otherwise the
            // layout is computed fresh.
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
            hideTimeRulerRecDownloadProgressLayout();
            if (mIsTimeRulerMode) {
                binding.seekbarPlayer.setVisibility(View.GONE);
                binding.timeRulerViewHorizontal.setVisibility(View.VISIBLE);
            } else {
                binding.seekbarPlayer.setVisibility(View.VISIBLE);
                binding.timeRulerViewHorizontal.setVisibility(View.GONE);
            }
            binding.ivScreenshotHorizontal.setVisibility(View.VISIBLE);
            binding.llDownloadHorizontal.setVisibility(View.VISIBLE);
            if (binding.llRecording.getVisibility() == View.VISIBLE) {
                binding.pagRecordingFull.setVisibility(View.VISIBLE);
            } else {
                binding.pagRecordingFull.setVisibility(View.GONE);
            }
            // Landscape always turns picture-in-picture on, so below a three-cam gets type 12 and
            // display mode 2 gets type 2.
            mIsOpenPicInPic = true;
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            final boolean isThreeCam = isThreeCam(videoSplicing);
            final boolean isRealThreeCam = isRealThreeCam(videoSplicing);
            final boolean isRealFourCam = isRealFourCam(videoSplicing);
            if (isRealFourCam) {
                mBaseFragmentHandler.post(() -> mRealFourEyePlayContext.setPortrait(false, false,
                        mDoubleChannelMainWindowChn));
            } else if (isRealThreeCam) {
                mBaseFragmentHandler.post(() -> mRealThreeEyePlayContext.setPortrait(false, false,
                        mDoubleChannelMainWindowChn));
            } else {
                if (isThreeCam) {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 12 : 16;
                    mDoubleChannelMainWindowChn = 0;
                } else {
                    if (mDoubleChannelDisplayMode == 2) {
                        mDoubleChannelModeType = !mIsOpenPicInPic ? 3 : 2;
                    } else {
                        mDoubleChannelModeType = 1;
                    }
                    // Splicing 3 puts channel 1 in the main window; every other value uses channel
                    // 0.
                    mDoubleChannelMainWindowChn = (mLoginHandle != null
                            && mLoginHandle.getVideoSplicing() == 3) ?
                            1 : 0;
                }
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    if (isThreeCam) {
                        // Landscape three-cam leaves full screen and turns stretch off, reversing
                        // the portrait setting.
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
            if (mIsPanoDevice) {
                // Pano devices in mode 0 force GL mode 12 in landscape. Mode 1 shows the
                // horizontal display-mode panel instead.
                if (mMode == 0) {
                    if (mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setMode(12);
                    }
                } else  if (mMode == 1) {
                    binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(View.VISIBLE);
                }
            }
            setPlayerContainerDimensionRatio(false, 0, 0);
        }

        // Speed button visibility is recomputed only while the right-side operation bar is
        // visible.
        if (binding.llPlayerOperationBarRight.getVisibility() == View.VISIBLE) {
            int videoSplicing = 0;
            if (mLoginHandle != null) {
                videoSplicing = mLoginHandle.getVideoSplicing();
            }
            int device2EyeType = 0;
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                device2EyeType = mDeviceInfo.getDevAbility().getVsPos();
            }
            // Four-eye splicing counts if either the device ability position or the current
            // splicing value reports it.
            boolean isDeviceSupport4EyeSplice = Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(device2EyeType);
            boolean isSelectedDeviceSupport4EyeSplice = Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing);
            // While the speed control panel is shown, the speed button only turns invisible
            if (isDeviceSupport4EyeSplice || isSelectedDeviceSupport4EyeSplice) {
                ImageView ivPlaySpeed = binding.ivPlaySpeed;
                // On four-eye devices the button exists only for miniature recordings and is gone
                // otherwise.
                ivPlaySpeed.setVisibility((isMiniatureRec()) ?
                        (binding.llSpeedCtrl.getVisibility() != View.VISIBLE) ?
                                View.VISIBLE : View.INVISIBLE : View.GONE);
            } else {
                ImageView ivPlaySpeed = binding.ivPlaySpeed;
                // By operator precedence the ternary tests (not SD-only and (bind status 10 or
                // 3-day pre-record plan) and portrait) or isMiniatureRec(). A miniature recording
                // shows the button in any orientation.
                ivPlaySpeed.setVisibility((!mIsOnlySupportSDCardReplay
                        && (mBindStatus == 10
                        || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait)
                        || (isMiniatureRec()) ? (binding.llSpeedCtrl.getVisibility() != View.VISIBLE) ?
                        View.VISIBLE : View.INVISIBLE : View.GONE);
            }
        }
    }

    private void expandBottomLayout() {
        mIsExpandBottomLayout = !mIsExpandBottomLayout;
        binding.ivExpand.setSelected(mIsExpandBottomLayout);
        final int oldHeight = binding.clBottomExpandLayout.getHeight();
        int newHeight = binding.viewBottom.getHeight() + GlobalDefines.dp2px(mActivity, 15.0f);
        // Expanded height adds three quarters of the player height, with integer division first;
        // for example, a 601 px player gives 601 / 4 * 3 = 450 px.
        newHeight = mIsExpandBottomLayout ? newHeight + binding.clPlayerLayout.getHeight() / 4 * 3 : newHeight;
        mCurrentBottomExpandLayoutHeight = newHeight;
        LogUtil.d("ReplaySDCardFragment", "expandBottomLayout oldExpandHeight = " + oldHeight + ", newExpandHeight = " + newHeight);
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams param = binding.clBottomExpandLayout.getLayoutParams();
                param.height = curValue;
                binding.clBottomExpandLayout.requestLayout();
            }
        });
        animator.setDuration(250);
        // List notifications are paused while the panel resizes, and notifyAdapter is posted at
        // 300 ms, after the 250 ms animation has finished.
        if (!mIsTimeRulerMode && mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(false);
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyAdapter();
                }
            }, 300);
        }
        animator.start();
    }

    //更新收起或者展开状态的高度
    private void refreshExpandBottomLayout() {
        final int oldHeight = binding.clBottomExpandLayout.getHeight();
        int newHeight = binding.viewBottom.getHeight();
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout bottomHeight = " + newHeight + ", oldExpandHeight = " + oldHeight);
        // A panoramic or square player always uses the 1:1 bottom height. A zero width and height
        // also lands here, so the ratio below is never 0 / 0.
        if (mIsPanoDevice || mPlayerContainerWidth == mPlayerContainerHeight) {
            newHeight = MediaPlayerActivity.sViewBottomHeight1_1 > 0 ? MediaPlayerActivity.sViewBottomHeight1_1 : newHeight;
        } else {
            // This is float division, so a zero height with a non-zero width gives Infinity and
            // takes the 16:9 branch instead of throwing. For example, 1920 / 1080 = 1.78 is 16:9,
            // and 640 / 480 = 1.33 falls to 4:3.
            float aspectRatio = mPlayerContainerWidth * 1f / mPlayerContainerHeight;
            LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout aspectRatio = " + aspectRatio);
            // The three-lens check must come before the dual-lens and portrait check. Each cached
            // height is used only when positive; otherwise the measured bottom view height is
            // kept.
            if (isTrebleMode()) {
                newHeight = MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay > 0 ? MediaPlayerActivity.sViewBottomHeight_TrebleEye_Replay : newHeight;
            } else if (isDoubleMode() || aspectRatio < 1) {
                newHeight = MediaPlayerActivity.sViewBottomHeight16_18 > 0 ? MediaPlayerActivity.sViewBottomHeight16_18 : newHeight;
            } else if (aspectRatio > 1.5) {//16:9
                newHeight = MediaPlayerActivity.sViewBottomHeight16_9 > 0 ? MediaPlayerActivity.sViewBottomHeight16_9 : newHeight;
            } else {//4:3
                newHeight = MediaPlayerActivity.sViewBottomHeight4_3 > 0 ? MediaPlayerActivity.sViewBottomHeight4_3 : newHeight;
            }
        }
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout after bottomHeight = " + newHeight);
        newHeight = newHeight + GlobalDefines.dp2px(mActivity, 15.0f);
        newHeight = mIsExpandBottomLayout ? newHeight + binding.clPlayerLayout.getHeight() / 4 * 3 : newHeight;
        mCurrentBottomExpandLayoutHeight = newHeight;
        LogUtil.d("ReplaySDCardFragment", "refreshExpandBottomLayout oldExpandHeight = " + oldHeight + ", newExpandHeight = " + newHeight);
        // With no size change, no animation runs and the adapter is not paused.
        if (oldHeight == newHeight) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams param = binding.clBottomExpandLayout.getLayoutParams();
                param.height = curValue;
                binding.clBottomExpandLayout.requestLayout();
            }
        });
        animator.setDuration(150);
        // The 300 ms delay is longer than the 150 ms animation, so the deferred notify runs after
        // the resize.
        if (!mIsTimeRulerMode && mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(false);
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyAdapter();
                }
            }, 300);
        }
        animator.start();
    }

    private void refreshOperationBarLayout() {
        LogUtil.d("ReplaySDCardFragment", "refreshOperationBarLayout mIsPortrait = " + mIsPortrait);
        // Only portrait changes the bar here. It hides when it would cover the time ruler top or
        // the first event row, and it is shown again only when the record list is non-empty.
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
                // mPeriodRecInfoList must be non-null before this runs.
                if (mPeriodRecInfoList.size() > 0) {
                    if (mIsTimeRulerMode) {
                        if (!isCoverTimeRulerTop()) {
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

    private void refreshBottomOperationBarLayout(boolean bShow) {
        if (bShow) {
            // Showing happens only in portrait, but hiding applies in both orientations. The
            // visibility checks keep the slide animation from replaying on a bar already in that
            // state.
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


    private void screenshot() {
        // 判定当前是否满足截屏条件
        if (mHSMediaPlayer == null || !mIsReplaying) {
            mActivity.showToast(getString(R.string.str_screenshot_limit), Toast.LENGTH_SHORT);
            return;
        }
        if (!mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        List<String> mediaInfoResultPaths = new ArrayList<>();
        try {
            String imageFilePath = GlobalDefines.getImageFilePath();
            if (imageFilePath != null) {
                // Both screenshot buttons stay disabled during capture, and the finally block
                // restores them from mIsViewEnable.
                binding.tvScreenshot.setEnabled(false);
                binding.ivScreenshotHorizontal.setEnabled(false);
                // Four slots hold up to three channel captures. Merged modes put the combined
                // image in slot 0.
                Bitmap[] bitmaps = new Bitmap[4];
                int[] ipcScreenList = null;
                if (mCameraMode == 1) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                    bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                    // 横分，普通
                    bitmaps[0] = GlobalDefines.addBitmapHorizontalSplitLine(bitmaps[0], bitmaps[1]);
                } else if (mCameraMode == 3) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                    bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                    bitmaps[2] = mHSMediaPlayer.screenShotDoubleChannel(2);
                    // 进行三目拼接
                    bitmaps[0] = GlobalDefines.addThreeCamBitmapHorizontalSplitLine(bitmaps[0],
                            bitmaps[1], bitmaps[2], mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0);
                } else if (mCameraMode == 4) {
                    int defaultSplicing = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
                    int chnCount = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getHDVsNum() : 0;
                    // 设备拼接的双通道，三个画面拼成一张
                    if (mIsDevSpliceDoubleChannel) {
                        bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(0);
                        bitmaps[1] = mHSMediaPlayer.screenShotDoubleChannel(1);
                        bitmaps[2] = mHSMediaPlayer.screenShotDoubleChannel(2);
                        //拼接的顺序跟正常不一样
                        bitmaps[0] = GlobalDefines.addRealThreeCamBitmapVertical(bitmaps[1], bitmaps[2], bitmaps[0],
                                mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0, defaultSplicing);
                    } else {
                        if (chnCount == 1) {
                           bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(mDoubleChannelMainWindowChn);
                        } else {
                            // 按画面位置排序后逐个截图
                            List<Pair<Integer, Integer>> chlPairList = new ArrayList<>();
                            chlPairList.add(new Pair<Integer, Integer>(0, ScreenNicknameUtils.getScreenPos(defaultSplicing, 0)));
                            chlPairList.add(new Pair<Integer, Integer>(1, ScreenNicknameUtils.getScreenPos(defaultSplicing, 1)));
                            chlPairList.add(new Pair<Integer, Integer>(2, ScreenNicknameUtils.getScreenPos(defaultSplicing, 2)));
                            chlPairList.sort((o1, o2) -> o1.second - o2.second);
                            ipcScreenList = new int[3];
                            for (int i = 0; i < chlPairList.size(); i++) {
                                int chl = chlPairList.get(i).first;
                                // The channel index is mapped to the player window before capture.
                                int chlCh = HSDisplayUtils.getViewerWnd(defaultSplicing, chl);
                                if (chl >= 0 && chl < 3) {
                                    bitmaps[chl] = mHSMediaPlayer.screenShotDoubleChannel(chlCh);
                                    ipcScreenList[i] = chl;
                                }
                            }
                        }
                    }
                } else if (mCameraMode == 5) {
                    bitmaps[0] = mHSMediaPlayer.screenShotDoubleChannel(mDoubleChannelMainWindowChn);
                } else {
                    bitmaps[0] = mHSMediaPlayer.screenShot();
                }
                // After a device-spliced capture, slot 0 already holds the merged picture, so the
                // other slots are freed. Mode 5 is excluded.
                if (mCameraMode != 5 && mIsDevSpliceDoubleChannel) {
                    for (int i = 1; i < 4; i ++) {
                        if (bitmaps[i] != null) {
                            bitmaps[i].recycle();
                            bitmaps[i] = null;
                        }
                    }
                }
                if (bitmaps[0] != null) {
                    File file = new File(imageFilePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    SimpleDateFormat date = GlobalDefines.getFileNameSimpleDateFormat();
                    String fileName = date.format(new Date());
                    File myCaptureFile;
                    // The file count is three when captures were ordered by screen position;
                    // otherwise it is one, for slot 0.
                    int splicingCount = ipcScreenList != null ? ipcScreenList.length : 1;
                    // firstScreenIndex records the first bitmap actually written, which is then
                    // shown in the preview popup.
                    int firstScreenIndex = -1;
                    for (int i = 0; i < splicingCount; i ++) {
                        int chlIndex = ipcScreenList != null ? ipcScreenList[i] : i;
                        if (bitmaps[chlIndex] != null) {
                            if (firstScreenIndex == -1) {
                                firstScreenIndex = chlIndex;
                            }
                            // Merged and single-picture captures get the channel suffix -1. Mode 5
                            // and mode 4 without device splicing get the channel index.
                            myCaptureFile = new File(file.getAbsolutePath() + File.separator +
                                    GlobalDefines.getScreenshotFileName(fileName, mDeviceID, mCameraMode != 5
                                            && (mCameraMode != 4 || mIsDevSpliceDoubleChannel) ? -1 : chlIndex));
                            // The path is recorded before writing, so a write that fails is still
                            // passed to handleSaveFileFailed.
                            mediaInfoResultPaths.add(myCaptureFile.getAbsolutePath());
                            FileOutputStream fos = new FileOutputStream(myCaptureFile);
                            if (bitmaps[chlIndex] != null) {
                                bitmaps[chlIndex].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            }
                            fos.flush();
                            fos.close();
                        }
                    }
                    String[] imageMediaStr = new String[mediaInfoResultPaths.size()];
                    // The media store is updated with every path written in this capture.
                    GlobalDefines.updateMediaStore(mActivity, mediaInfoResultPaths.toArray(imageMediaStr));
                    showScreenshotDialog(mediaInfoResultPaths, "", false, bitmaps[firstScreenIndex]);
                    // Every bitmap except the one handed to the popup is recycled, because the
                    // popup still draws that one.
                    for (int i = 0; i < bitmaps.length; i++) {
                        try {
                            if (i != firstScreenIndex && bitmaps[i] != null) {
                                bitmaps[i].recycle();
                                bitmaps[i] = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                } else {
                    mActivity.showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
                }
            } else {
                mActivity.showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("ReplaySDCardFragment", "screenshot catch exception: " + e.toString());
            mActivity.showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
            // 通知媒体库更新, 防止保存失败有无用的占位信息
            handleSaveFileFailed(mediaInfoResultPaths);
        } finally {
            binding.tvScreenshot.setEnabled(mIsViewEnable);
            binding.ivScreenshotHorizontal.setEnabled(mIsViewEnable);
        }
    }

    private void showScreenshotDialog(List<String> fileData, String timeInfo, boolean isShare, Bitmap screenshotBitmap) {
        // A null or empty path list shows nothing.
        if (fileData == null) {
            return;
        }
        if (!fileData.isEmpty()) {
            // The popup is created once and then reused. Its click events go to
            // clickedScreenshotDialog.
            if (mScreenshotPopWindow == null) {
                mScreenshotPopWindow = new ScreenshotPopWindow(mActivity, 2000L);
                mScreenshotPopWindow.setListener(new ScreenshotPopWindow.ClickListener() {
                    @Override
                    public void onClick(boolean isShare, List<String> mMediaInfoResultName, List<String> mMediaInfoResultPath) {
                        clickedScreenshotDialog(isShare, mMediaInfoResultName, mMediaInfoResultPath);
                    }
                });
            }
            View anchorView = binding.viewAnchor;
            // The share path shows the video view and immediately marks the download as done.
            // Otherwise the captured bitmap is previewed.
            if (isShare) {
                mScreenshotPopWindow.showVideo(anchorView, fileData, timeInfo, null, false);
                mScreenshotPopWindow.downloadSucceed();
            } else {
                mScreenshotPopWindow.showPic(anchorView, fileData, false, screenshotBitmap);
            }
        }
    }

    private void clickedScreenshotDialog(boolean isScreenshot, List<String> screenshotPathList, List<String> vsChnList) {
        // An active download is handled before an active replay; both must end before goToAlbum
        // runs.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                    .setCanCancelOutsize(false)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            cancelDownloadRecFile();
                            mStopDownloadBottomDialog.dismiss();
                            // After the download is cancelled, the check runs again, so an active
                            // replay still gets its own confirmation before the album opens.
                            clickedScreenshotDialog(isScreenshot, screenshotPathList, vsChnList);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            mStopDownloadBottomDialog.show();
        } else if (mIsReplaying) {
            mStopPlayBottomDialog = new CommonBottomDialog(mActivity)
                    .setCanCancelOutsize(false)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            stopReplay();
                            mStopPlayBottomDialog.dismiss();
                            // The check runs again after replay stops, so the album opens only
                            // once nothing is downloading or replaying.
                            clickedScreenshotDialog(isScreenshot, screenshotPathList, vsChnList);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            mStopPlayBottomDialog.show();
        } else {
            goToAlbum(isScreenshot, screenshotPathList, vsChnList);
        }
    }

    /**
     * 点击录像：正在录像则停止，否则开始录像
     */
    private void clickRecording() {
        // Recording is allowed only while the player is both playing and rendering. Otherwise a
        // toast explains the limit.
        if (mHSMediaPlayer == null || !mHSMediaPlayer.isPlaying() || !mHSMediaPlayer.isRender()) {
            mActivity.showToast(getString(R.string.str_record_limit), Toast.LENGTH_SHORT);
            return;
        }
        if (mIsRecording) {
            stopRecord(true);
        } else {
            startRecord();
        }

    }

    /**
     * 开始录像
     */
    private void startRecord() {
        if (mHSMediaPlayer == null || mDeviceInfo == null) {
            LogUtil.e("ReplaySDCardFragment", "startRecord: params is null, " + mHSMediaPlayer + ", " + mDeviceInfo);
            return;
        }
        if (mIsRecording) {
            return;
        }
        // If the storage permission check fails, this returns without a toast or a state change.
        if (!mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }

        List<Integer> recordVsChnList = null;
        List<String> needUpdateMediaStoreFilePathList = null;
        try {
            String recordDirectory = GlobalDefines.getVideoFilePath();
            if (recordDirectory == null) {
                mActivity.showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
                return;
            }

            File saveFileDir = new File(recordDirectory);
            if (!saveFileDir.exists()) {
                saveFileDir.mkdirs();
            }

            int vsPos = 0, hdVsNum = 0;
            if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice();
                vsPos = mDeviceInfo.getDevAbility().getVsPos();
                hdVsNum = mDeviceInfo.getDevAbility().getHDVsNum();
            }

            String simpleFileName = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());
            // Treble mode records a single unsuffixed file on channel 0 for a spliced
            // double-channel device. With one HD channel it records only the main-window channel.
            // Otherwise it records one file per channel.
            if (isTrebleMode()) {
                if (mIsDevSpliceDoubleChannel) {
                    int vsChn = 0;
                    String filename = GlobalDefines.getRecordFileName(simpleFileName, mDeviceInfo.getnDevID());
                    String newFilePath = recordDirectory + File.separator + filename;

                    recordVsChnList = new ArrayList<>(1);
                    recordVsChnList.add(vsChn);

                    needUpdateMediaStoreFilePathList = new ArrayList<>(1);
                    needUpdateMediaStoreFilePathList.add(newFilePath);
                } else {
                    if (hdVsNum == 1) {
                        int vsChn = HSDisplayUtils.getVsChn(vsPos, mDoubleChannelMainWindowChn);
                        String filename = GlobalDefines.getRecordFileName(simpleFileName, mDeviceInfo.getnDevID(), vsChn);
                        String newFilePath = recordDirectory + File.separator + filename;

                        recordVsChnList = new ArrayList<>(1);
                        recordVsChnList.add(vsChn);

                        needUpdateMediaStoreFilePathList = new ArrayList<>(1);
                        needUpdateMediaStoreFilePathList.add(newFilePath);

                    } else {
                        List<Pair<Integer, Integer>> vsChnInfoList = new ArrayList<>();
                        vsChnInfoList.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(vsPos, 0)));
                        vsChnInfoList.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(vsPos, 1)));
                        vsChnInfoList.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(vsPos, 2)));
                        // Channels are sorted by ascending screen position, so the channel and
                        // path lists follow the on-screen layout rather than channel number.
                        vsChnInfoList.sort((o1, o2) -> o1.second - o2.second);
                        for (int j = 0; j < 3; j++) {
                            int vsChn = vsChnInfoList.get(j).first;
                            // Only channels 0 to 2 are recorded in three-channel treble mode; any
                            // other value is skipped.
                            if (vsChn < 0 || vsChn >= 3) {
                                continue;
                            }
                            String filename = GlobalDefines.getRecordFileName(simpleFileName, mDeviceInfo.getnDevID(), vsChn);
                            String newFilePath = recordDirectory + File.separator + filename;

                            if (recordVsChnList == null) {
                                recordVsChnList = new ArrayList<>(3);
                            }
                            recordVsChnList.add(vsChnInfoList.get(j).first);

                            if (needUpdateMediaStoreFilePathList == null) {
                                needUpdateMediaStoreFilePathList = new ArrayList<>(3);
                            }
                            needUpdateMediaStoreFilePathList.add(newFilePath);
                        }
                    }
                }
            } else if (isFourMode()) {
                // Four mode takes the splicing value from the login handle, or 0 when there is
                // none.
                int vsChn = HSDisplayUtils.getVsChn(
                        mLoginHandle == null ? 0 : mLoginHandle.getVideoSplicing(), mDoubleChannelMainWindowChn);
                String filename = GlobalDefines.getRecordFileName(simpleFileName, mDeviceInfo.getnDevID(), vsChn);
                String savePath = recordDirectory + File.separator + filename;

                recordVsChnList = new ArrayList<>(1);
                recordVsChnList.add(vsChn);

                needUpdateMediaStoreFilePathList = new ArrayList<>(1);
                needUpdateMediaStoreFilePathList.add(savePath);
            } else {
                // Default mode records one file on channel 0, and its name has no channel part.
                int vsChn = 0;
                String filename = GlobalDefines.getRecordFileName(simpleFileName, mDeviceInfo.getnDevID());
                String newFilePath = recordDirectory + File.separator + filename;

                recordVsChnList = new ArrayList<>(1);
                recordVsChnList.add(vsChn);

                needUpdateMediaStoreFilePathList = new ArrayList<>(1);
                needUpdateMediaStoreFilePathList.add(newFilePath);

            }

            // The paths are stored before recording starts, so stopRecord can register these same
            // files with the media store.
            mRecordingFilePathList = needUpdateMediaStoreFilePathList;
            mHSMediaPlayer.startRecord2(recordVsChnList, needUpdateMediaStoreFilePathList, true);
            mIsRecording = true;
            changeRecordingView(true);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.showToast(getString(R.string.str_record_failed), Toast.LENGTH_SHORT);
            // The path list may still be null here if the failure happened before it was built.
            handleSaveFileFailed(needUpdateMediaStoreFilePathList);
            mIsRecording = false;
            changeRecordingView(false);
        }
    }

    /**
     * 结束视频录制
     *
     * @param isManual 是否是手动停止录像
     */
    private void stopRecord(boolean isManual) {
        if (!mIsRecording) {
            return;
        }

        // Without a player, recording state is cleared here, but the timer and the other views are
        // left as they are.
        if (mHSMediaPlayer == null) {
            mActivity.showToast(getString(R.string.str_record_failed), Toast.LENGTH_SHORT);
            mIsRecording = false;
            binding.tvRecording.setSelected(false);
            return;
        }

        // A manual stop under 4000 ms only shows a toast and returns, so the recording keeps
        // running. Automatic stops (isManual false) skip this check.
        if (isManual && mRecordDuration < 4000) {
            mActivity.showToast(getString(R.string.str_record_least_duration), Toast.LENGTH_SHORT);
            return;
        }
        try {
            mHSMediaPlayer.stopRecord(true);
            if (mRecordingFilePathList != null) {
                // The media store is updated only after the player has stopped recording, so it
                // indexes finished files.
                GlobalDefines.updateMediaStore(mActivity, mRecordingFilePathList.toArray(new String[0]));
            }
            mIsRecording = false;
            changeRecordingView(false);
            showScreenshotDialog(mRecordingFilePathList, "", true, null);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.showToast(getString(R.string.str_record_failed), Toast.LENGTH_SHORT);
            mIsRecording = false;
            changeRecordingView(false);
        }
    }

    private void initRecordingView() {
        updateRecordingPagFile();
        PAGImageView.PAGImageViewListener pagImageViewListener = new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationStart(PAGImageView pagImageView) {
                LogUtil.d("ReplaySDCardFragment", "initRecordingView onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(PAGImageView pagImageView) {
                LogUtil.d("ReplaySDCardFragment", "initRecordingView onAnimationEnd: ");
                // After a 200 ms delay, the composition for the next toggle is reloaded. This is
                // skipped if the activity is finishing.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        updateRecordingPagFile();
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(PAGImageView pagImageView) {
                LogUtil.d("ReplaySDCardFragment", "initRecordingView onAnimationCancel: ");
                // A cancelled animation also restages the composition, so the next toggle still
                // has the right file loaded.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing()) {
                            return;
                        }
                        updateRecordingPagFile();
                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(PAGImageView pagImageView) {

            }

            @Override
            public void onAnimationUpdate(PAGImageView pagImageView) {

            }
        };
        binding.pagRecordingNor.addListener(pagImageViewListener);
        binding.pagRecordingFull.addListener(pagImageViewListener);
        // Each play() runs the animation once, so onAnimationEnd fires and stages the composition
        // for the next state change.
        binding.pagRecordingNor.setRepeatCount(1);
        binding.pagRecordingFull.setRepeatCount(1);
    }

    /**
     * The composition loaded here is the one for the next toggle, because changeRecordingView
     * flips mIsRecording before calling play(). While recording, the "running_nor" file is staged
     * for the stop animation. Otherwise the "nor_running" file is staged for the start animation.
     */
    private void updateRecordingPagFile() {
        if (mIsRecording) {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor
                        .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_dark.pag"));
            } else {
                binding.pagRecordingNor
                        .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_light.pag"));
            }
            binding.pagRecordingFull
                    .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_full.pag"));
        } else {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor
                        .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_dark.pag"));
            } else {
                binding.pagRecordingNor
                        .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_light.pag"));
            }
            binding.pagRecordingFull
                    .setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_full.pag"));
        }
    }

    private void changeRecordingView(boolean isRecording) {
        LogUtil.d("ReplaySDCardFragment", "changeRecordingView: isRecording=" + isRecording);
        if (binding == null) {
            return;
        }

        // Only the animation view for the current orientation is played.
        if (mIsPortrait) {
            // 竖屏播放
            binding.pagRecordingNor.play();
        } else {
            binding.pagRecordingFull.play();
        }

        if (isRecording) {
            // 开始录像
            binding.tvRecording.setSelected(true);

            binding.tvRecordDuration.setText("00:00");
            binding.tvRecordDuration.setTextColor(getResources().getColor(
                    R.color.color_invariant_ffffff));
            binding.tvRecordDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    R.drawable.anim_preview_recording, 0, 0, 0);
            binding.tvRecordDuration.setVisibility(View.VISIBLE);

            // Index 0 is the start drawable set just above, so it is the recording animation.
            AnimationDrawable drawable = (AnimationDrawable)
                    binding.tvRecordDuration.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                drawable.stop();
                drawable.start();
            }
            if (mRecordCountDownTimer == null) {
                // The timer runs for 5 * 60 * 1000 = 300000 ms and ticks every 1000 ms. It is
                // created once and then cancelled and restarted for each recording.
                mRecordCountDownTimer = new RecordCountDownTimer(this, 5 * 60 * 1000,
                        1000);
            } else {
                mRecordCountDownTimer.cancel();
            }
            // The duration is reset before the timer starts, so the 4000 ms minimum in stopRecord
            // applies to this recording only.
            mRecordDuration = 0;
            mRecordCountDownTimer.start();
            setSwitchScreenEnable(false);
        } else {
            // 结束录像
            // 禁用计时器
            if (mRecordCountDownTimer != null) {
                mRecordCountDownTimer.cancel();
            }
            binding.tvRecording.setSelected(false);
            binding.tvRecordDuration.setText(R.string.preview_record_finish);
            binding.tvRecordDuration
                    .setTextColor(getResources().getColor(R.color.color_invariant_FF27EB8C));
            binding.tvRecordDuration
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The "finished" label is hidden only if no new recording started within the
                    // 1500 ms delay. Otherwise the running duration would disappear.
                    if (binding != null && !mIsRecording) {
                        binding.tvRecordDuration.setVisibility(View.GONE);
                    }
                }
            }, 1500);
            setSwitchScreenEnable(true);
        }

        // Playback, speed, back and voice controls stay disabled for the whole recording and are
        // re-enabled when it ends.
        binding.ivPlayCenter.setEnabled(!isRecording);
        binding.ivPlayCenter.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivPlay.setEnabled(!isRecording);
        binding.ivPlay.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivPlaySpeed.setEnabled(!isRecording);
        binding.tvSpeed1.setEnabled(!isRecording);
        binding.tvSpeed2.setEnabled(!isRecording);
        binding.tvSpeed4.setEnabled(!isRecording);
        binding.tvSpeed8.setEnabled(!isRecording);
        binding.tvSpeed16.setEnabled(!isRecording);
        binding.llSpeedCtrl.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivFallBack.setEnabled(!isRecording);
        binding.ivVoiceSetting.setEnabled(!isRecording);
    }

    private void showAlterRecordingDialog() {
        mActivity.showConfirmAndCancelDialog(false, true, true, null,
                getString(R.string.str_stop_record_content), true,
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {

                    @Override
                    public void onConfirmClick() {
                        // Stopping from this dialog counts as manual, so the 4000 ms minimum still
                        // applies.
                        stopRecord(true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
    }

    private void goToAlbum(boolean isVideo, List<String> fileNameList,List<String> filePathList) {
        if (isVideo) {
            // Videos are tagged with device id 0 when no DeviceInfo is set.
            int deviceId = mDeviceInfo != null ? mDeviceInfo.getnDevID() : 0;
            // Pauses, removes the fisheye view and releases the players before the album player is
            // started.
            doInOnPause();
            mActivity.mIsGoToAlbumPlayVideo = true;
            removeGLFisheyeView();
            mActivity.releaseMultiPlayer();
            Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DISPLAY_NAME
            };

            // 创建查询条件
            StringBuilder selection = new StringBuilder();
            // Builds one "DATA = ?" clause per path, joined with OR. selectionArgs comes from the
            // same list, so the placeholders match the paths in order.
            for (int i = 0; i < filePathList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Video.Media.DATA + " = ?");
            }

            String[] selectionArgs = filePathList.toArray(new String[0]);

            Cursor cursor = mActivity.getContentResolver().query(
                    videoUri,
                    projection,
                    selection.toString(),
                    selectionArgs,
                    null
            );

            List<AlbumVideoInfo> allAudioInfoList = new ArrayList<>();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int dateAddedColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    MediaMetadataRetriever retriever = null;
                    do {
                        int id = cursor.getInt(idColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);
                        long duration = cursor.getLong(durationColumn);
                        String data = cursor.getString(dataColumn);
                        String displayName = cursor.getString(displayNameColumn);
                        // A missing or non-positive MediaStore duration falls back to parsing the
                        // file. Any failure, including a null or non-numeric value, leaves
                        // duration at 0.
                        if (duration <= 0) {
                            // 取不到时长时，用 MediaMetadataRetriever 解析
                            if (retriever == null) {
                                // One retriever is created lazily, reused for every row that needs
                                // it, and released after the loop.
                                retriever = new MediaMetadataRetriever();
                            }
                            duration = 0;
                            try {
                                retriever.setDataSource(data);
                                String videoDuration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                duration = Integer.parseInt(videoDuration);
                            } catch (Exception ignored) {

                            }
                        }
                        AlbumVideoInfo albumVideoInfo = new AlbumVideoInfo();
                        albumVideoInfo.setFromAudio(false);
                        albumVideoInfo.setId(id);
                        albumVideoInfo.setDate(dateAdded);
                        albumVideoInfo.setFilePath(data);
                        albumVideoInfo.setDisplayName(displayName);
                        albumVideoInfo.setDeviceID(String.valueOf(deviceId));
                        albumVideoInfo.setDuration(duration);
                        albumVideoInfo.setThumbPath(data);
                        albumVideoInfo.setSelect(false);
                        albumVideoInfo.setShowCheckBox(false);
                        allAudioInfoList.add(albumVideoInfo);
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

            if (!allAudioInfoList.isEmpty()) {
                List<AlbumVideoInfo> albumVideoInfoList = new ArrayList<>();
                for (int i = 0; i < filePathList.size(); i++) {
                    for (int j = 0; j < allAudioInfoList.size(); j++) {
                        // MediaStore does not return rows in selection order. This pass rebuilds
                        // the list in the order of filePathList, takes the first row matching each
                        // path, and drops paths with no row, so the list may be shorter than
                        // filePathList.
                        if (Objects.equals(allAudioInfoList.get(j).getFilePath(), filePathList.get(i))) {
                            albumVideoInfoList.add(allAudioInfoList.get(j));
                            break;
                        }
                    }
                }
                if (!albumVideoInfoList.isEmpty()) {
                    // Opens the player at index 0, with the duration of the first path that
                    // MediaStore knows. Nothing is launched when none of the paths is indexed.
                    AlbumPlayVideoActivity.actionStart(mActivity, 0, albumVideoInfoList.get(0).getDuration(), albumVideoInfoList);
                }
            }
        } else {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            String[] projection = {
                    MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.WIDTH,
                    MediaStore.Images.Media.HEIGHT,
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME
            };

            // 创建查询条件
            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < filePathList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Images.Media.DATA + " = ?");
            }

            String[] selectionArgs = filePathList.toArray(new String[0]);

            Cursor cursor = mActivity.getContentResolver().query(
                    uri,
                    projection,
                    selection.toString(),
                    selectionArgs,
                    null
            );

            List<AlbumImageInfo> imageInfoList = new ArrayList<>();

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dateAddedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

                    do {
                        int id = cursor.getInt(idColumn);
                        long dateAdded = cursor.getLong(dateAddedColumn);
                        int width = cursor.getInt(widthColumn);
                        int height = cursor.getInt(heightColumn);
                        String data = cursor.getString(dataColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        AlbumImageInfo albumImageInfo = new AlbumImageInfo();
                        albumImageInfo.setId(id);
                        albumImageInfo.setDate(dateAdded);
                        albumImageInfo.setWidth(width);
                        albumImageInfo.setHeight(height);
                        albumImageInfo.setDisplayName(displayName);
                        albumImageInfo.setThumbPath(data);
                        albumImageInfo.setFilePath(data);
                        albumImageInfo.setSelect(false);
                        albumImageInfo.setShowCheckBox(false);

                        imageInfoList.add(albumImageInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // Images are passed on in cursor order, without the reordering done for videos.
            if (!imageInfoList.isEmpty()) {
                AlbumViewImageActivity.actionStart(mActivity, 0, imageInfoList);
            }
        }
    }

    private void showDownloadingTips() {
        // The prompt cannot be dismissed by tapping outside. Cancel leaves the download running.
        mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                .setContentText(mActivity.getResources().getString(R.string.str_rec_file_cancel))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickConfirm() {
                        // Stops the download at mDLFileListPosition. Only new devices also clear
                        // the download list and reset the progress UI here; cancelDownloadRecFile
                        // does this for every device.
                        stopDownLoadRec(mDLFileListPosition);
                        // 新设备取消下载后移除下载UI
                        if (mIsNewDevice) {
                            mRecDownloadList.clear();
                            updateRecFileDownloadProgress(0, null);
                        }
                        mStopDownloadBottomDialog.dismiss();
                    }
                });
        mStopDownloadBottomDialog.show();
    }

    private void cancelDownloadRecFile() {
        stopDownLoadRec(mDLFileListPosition);
        // 取消下载后移除下载UI
        mRecDownloadList.clear();
        updateRecFileDownloadProgress(0, null);
    }

    private void downloadRecFile() {
        if (mPeriodRecInfoList.size() <= 0) {
            return;
        }
        if (false == mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        // While a download is running, a second one is not started. The user is asked whether to
        // stop the current one instead.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            showDownloadingTips();
        } else {
            // mRecListPosition may be out of range, for example when nothing is selected, so it is
            // checked before any list access.
            if (mRecListPosition < 0 || mRecListPosition >= mPeriodRecInfoList.size()) {
                mActivity.showToast(getString(R.string.str_please_select_the_rec_to_download), Toast.LENGTH_SHORT);
            } else {
                LogUtil.d("ReplaySDCardFragment", "downloadRecFile: recListPosition=" + mRecListPosition);
                int nRecListPosition = mRecListPosition;
                if (mIsNewDevice && mIsContainsMiniatureRec && mIsTimeRulerMode) {
                    // 获取当前点击的录像文件信息
                    SDCardRecFileInfo nowClickRecFileInfo = mPeriodRecInfoList.get(nRecListPosition);
                    // The redirect is considered only for a type 4 entry, on a new device whose
                    // list has miniature recordings, in time-ruler mode.
                    if (nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4) {
                        long currentTimeMillis;
                        if (mIsPortrait) {
                            currentTimeMillis = binding.timeRulerViewVertical.getCurrentTimeMillis();
                        } else {
                            currentTimeMillis = binding.timeRulerViewHorizontal.getCurrentTimeMillis();
                        }
                        LogUtil.d("ReplaySDCardFragment", "downloadRecFile: currentTimeMillis=" + currentTimeMillis + ", " + nowClickRecFileInfo.getStartTime() + ", " + nowClickRecFileInfo.getEndTime());
                        // 时间轴当前时间在概要录像的时间范围内时，改为下载同一时间段内的其他录像
                        if (currentTimeMillis >= nowClickRecFileInfo.getStartTime() && currentTimeMillis <= nowClickRecFileInfo.getEndTime()) {
                            // 往前查找同一时间段内类型为 3 的录像
                            for (int i = nRecListPosition - 1; i >= 0; i--) {
                                SDCardRecFileInfo recFileInfo = mPeriodRecInfoList.get(i);
                                if (recFileInfo.getStartTime() >= nowClickRecFileInfo.getEndTime()) {
                                    // 时间段不同，所以不用再找了
                                    break;
                                }
                                if (currentTimeMillis >= recFileInfo.getStartTime() && currentTimeMillis <= recFileInfo.getEndTime()) {
                                    // 时间范围和文件类型都符合时才改用该录像
                                    if (recFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                                        LogUtil.d("ReplaySDCardFragment", "downloadRecFile: new recListPosition=" + i + ", " + recFileInfo.getStartTime() + ", " + recFileInfo.getEndTime());
                                        nRecListPosition = i;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                int downloadStatus = mPeriodRecInfoList.get(nRecListPosition).getDownloadStatus();

                // Only statuses 2, -1 and 1 start a download; any other status does nothing.
                // Status 1 is the value set below when the files already exist, so tapping such an
                // entry repeats the existence check.
                if (downloadStatus == 2
                        || downloadStatus == -1
                        || downloadStatus == 1) {
                    startDownloadRecFile(nRecListPosition, true);
                }
            }
        }
    }

    private void startDownloadRecFile(int recListPosition, boolean isNeedCheckConcentrateDownloadFrames) {
        LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile \n"
                + "position = " + recListPosition + "\n" +
                "isNeedCheckConcentrateDownloadFrames = " + isNeedCheckConcentrateDownloadFrames + "\n" +
                "mConcentrateDownloadCurrentFrames = " + mConcentrateDownloadCurrentFrames + "\n" +
                "mConcentrateDownloadDefaultFrames = " + mConcentrateDownloadDefaultFrames);
        // An empty SD path stops the download before any directory or file is created.
        if (TextUtils.isEmpty(Functions.GetSDPath())) {
            mActivity.showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
            return;
        }
        final List<String> strFilePath = new ArrayList<String>();
        final List<Integer> vsChnList = new ArrayList<Integer>();
        String strDirPath = GlobalDefines.getVideoFilePath();
        File file = new File(strDirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        SDCardRecFileInfo nowClickRecFileInfo = mPeriodRecInfoList.get(recListPosition);
        if (nowClickRecFileInfo == null) {
            LogUtil.e("ReplaySDCardFragment", "startDownloadRecFile recFileInfo is null");
            return;
        }
        if (mIsNewDevice && isNeedCheckConcentrateDownloadFrames) {
            // 浓缩录像且还没有默认帧率时，先进行浓缩下载参数设置
            if (mConcentrateDownloadDefaultFrames <= 0 &&
                    nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4) {
                concentrateDownloadParamSetting(true, recListPosition);
                return;
            }
        }
        // Without a login handle, videoSplicing falls back to 0. The device ability's position
        // value, when present, overrides it for naming and the dialog.
        int videoSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
        boolean isRealFourEye = isRealFourCam(videoSplicing);
        int newVideoSplicing = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : videoSplicing;
        // isNoSplicingMultiChannelDevice 的值表示设备是不是准三目
        boolean isNoSplicingMultiChannelDevice = Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(newVideoSplicing)
                && mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice();
        if (mIsNewDevice) {
            // 新设备，文件名加日期
            if (isRealFourEye) {
                // 真实四目设备，为每个通道生成文件路径，之后弹框选择
                for (int i = 0; i < 4; i++) {
                    int chn = HSDisplayUtils.getVsChn(newVideoSplicing, i);
                    // Channels outside 0..3 are skipped, so fewer than four paths may be produced.
                    // strFilePath and vsChnList are always appended together and stay
                    // index-aligned.
                    if (chn >= 0 && chn < 4) {
                        String fileName = DatetimeUtils.timeToDateStr(DatetimeUtils.timestampOfCuurentZoneFromTimestamp(nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime())) + "_" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() +
                                "_chn" + chn;
                        if (nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4
                                && mConcentrateDownloadCurrentFrames > 0) {
                            // 浓缩录像，文件名加入当前帧率
                            fileName = fileName + "_" + mConcentrateDownloadCurrentFrames;
                            LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile 浓缩文件名：" + fileName);
                        }
                        // Example name: device 12345, segment 7, type 4, channel 2, 5 frames gives
                        // dir/12345_Rec7_<date>_4_chn2_5.mp4. The frame suffix is added only for
                        // type 4 when the current frame count is above 0.
                        strFilePath.add(strDirPath + File.separator + mDeviceInfo.getnDevID()
                                + "_Rec" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID() + "_" + fileName + ".mp4");
                        vsChnList.add(chn);
                    }
                }
            } else if (isNoSplicingMultiChannelDevice) {
                // 是准三目设备
                List<Pair<Integer, Integer>> vsChnPairList = new ArrayList<>();
                vsChnPairList.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(newVideoSplicing, 0)));
                vsChnPairList.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(newVideoSplicing, 1)));
                vsChnPairList.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(newVideoSplicing, 2)));
                // 按屏幕位置排序
                vsChnPairList.sort(new Comparator<Pair<Integer, Integer>>() {
                    @Override
                    public int compare(Pair<Integer, Integer> o1, Pair<Integer, Integer> o2) {
                        return o1.second - o2.second;
                    }
                });
                for (int i = 0; i < 3; i++) {
                    int chn = vsChnPairList.get(i).first;
                    if (chn < 0 || chn >= 3) {
                        continue;
                    }
                    String fileName = DatetimeUtils.timeToDateStr(DatetimeUtils.timestampOfCuurentZoneFromTimestamp(nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime())) + "_" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() +
                            "_chn" + chn;
                    if (nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4
                            && mConcentrateDownloadCurrentFrames > 0) {
                        // 浓缩录像，文件名加入当前帧率
                        fileName = fileName + "_" + mConcentrateDownloadCurrentFrames;
                        LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile 浓缩文件名：" + fileName);
                    }
                    strFilePath.add(strDirPath + File.separator + mDeviceInfo.getnDevID()
                            + "_Rec" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID() + "_" + fileName + ".mp4");
                    vsChnList.add(chn);
                }
            } else {
                // 其余设备
                String fileName = DatetimeUtils.timeToDateStr(DatetimeUtils.timestampOfCuurentZoneFromTimestamp(nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime())) + "_" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                if (nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4
                        && mConcentrateDownloadCurrentFrames > 0) {
                    // 浓缩录像，文件名加入当前帧率
                    fileName = fileName + "_" + mConcentrateDownloadCurrentFrames;
                    LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile 浓缩文件名：" + fileName);
                }
                strFilePath.add(strDirPath + File.separator + mDeviceInfo.getnDevID()
                        + "_Rec" + nowClickRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID() + "_" + fileName + ".mp4");
                // Devices that are neither four-eye nor three-eye always get one path, on channel
                // 0.
                vsChnList.add(0);
            }
        } else {
            // 不是新设备，使用设备上的文件名
            String fileName = new File(nowClickRecFileInfo.getRecordVideoInfo().getStrFileName()).getName();
            // Drops the last 4 characters of the device file name and appends .mp4. For example,
            // rec001.xyz becomes 12345_rec001.mp4. The name must be at least 4 characters long.
            strFilePath.add(strDirPath + File.separator + mDeviceInfo.getnDevID()
                    + "_" + fileName.substring(0, fileName.length() - 4) + ".mp4");
            vsChnList.add(0);
        }
        LogUtil.d("ReplaySDCardFragment", "downloadRecSegment strFilePath: " + strFilePath);
        List<Boolean> isFileExistsList = new ArrayList<>();
        int existCount = 0;
        for (int i = 0; i < strFilePath.size(); i++) {
            file = new File(strFilePath.get(i));
            if (file.exists()) {
                // A local file of 100 bytes or less is deleted and counted as missing, so it is
                // downloaded again instead of reported as existing.
                if (file.length() <= 100) {
                    // 如果文件大小小于等于 100 字节，则删除本地文件
                    file.delete();
                    isFileExistsList.add(false);
                    LogUtil.e("ReplaySDCardFragment", "downloadRecSegment file delete. path=" + strFilePath.get(i));
                } else {
                    existCount++;
                    isFileExistsList.add(true);
                }
            } else {
                isFileExistsList.add(false);
            }
        }
        // The toast and status 1 appear only when every candidate path already exists. If even one
        // channel file is missing, the download path is taken.
        if (existCount == strFilePath.size()) {
            LogUtil.i("ReplaySDCardFragment", "startDownloadRecFile file exist");
            mActivity.showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
            // The position is checked again before status 1 is written, so an out-of-range index
            // only shows the toast.
            if (mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0 && recListPosition >= 0 && recListPosition < mPeriodRecInfoList.size()) {
                mPeriodRecInfoList.get(recListPosition).setDownloadStatus(1);
                notifyAdapter();
            }
        } else {
            // Only real four-eye and no-splicing three-eye devices let the user pick channels.
            // Other devices always download their single path directly.
            if (isRealFourEye || isNoSplicingMultiChannelDevice) {
                // 真四目设备和准三目都需要进行选择
                new SelectDownloadScreenDialog(mActivity, mDeviceID, newVideoSplicing, isFileExistsList, vsChnList, new SelectDownloadScreenDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(List<Integer> selectedVsChnList) {
                        LogUtil.d("ReplaySDCardFragment", "onConfirm() called with: selectedVsChnList = [" + selectedVsChnList + "]");
                        final List<String> filePathList = new ArrayList<>();
                        final List<Integer> nvsChnList = new ArrayList<>();
                        for (int i = 0; i < selectedVsChnList.size(); i++) {
                            // -1 from the dialog means every channel. It copies all paths and
                            // channels and ignores the rest of the selection.
                            if (selectedVsChnList.get(i) == -1) {
                                // 为-1时，表示全选
                                filePathList.addAll(strFilePath);
                                nvsChnList.addAll(vsChnList);
                                break;
                            } else {
                                for (int j = 0; j < vsChnList.size(); j++) {
                                    // Objects.equals compares the boxed Integers by value. Using
                                    // == would compare references, which fails for values outside
                                    // the Integer cache.
                                    if (Objects.equals(vsChnList.get(j), selectedVsChnList.get(i))) {
                                        filePathList.add(strFilePath.get(j));
                                        nvsChnList.add(vsChnList.get(j));
                                        break;
                                    }
                                }
                            }
                        }
                        List<File> fileList = new ArrayList<>();
                        for (String item : filePathList) {
                            fileList.add(new File(item));
                        }
                        doDownloadRecFile(nowClickRecFileInfo, recListPosition, filePathList, nvsChnList, fileList);
                    }
                }).show();
            } else {
                // 其他设备不需要进行选择，直接下载
                List<File> fileList = new ArrayList<>();
                for (String item : strFilePath) {
                    fileList.add(new File(item));
                }
                doDownloadRecFile(nowClickRecFileInfo, recListPosition, strFilePath, vsChnList, fileList);
            }
        }
    }

    private void doDownloadRecFile(SDCardRecFileInfo sdCardRecFileInfo, int position, List<String> filePathList, List<Integer> downloadType, List<File> fileList) {
        // Only one download runs at a time. A running download is stopped, its row is set to
        // status 2 with progress 0, and its partial files are deleted on background threads before
        // the new one starts.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading() && mDownloadFilePathList != null) {
            stopDownload(mRecFileDownloader);
            mPeriodRecInfoList.get(mDLFileListPosition).setDownloadStatus(2);
            mPeriodRecInfoList.get(mDLFileListPosition).setDownloadProgress(0);
            if (mDownloadFilePathList != null) {
                for (int i = 0; i < mDownloadFilePathList.size(); i++) {
                    File file1 = new File(mDownloadFilePathList.get(i));
                    if (file1.exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                file1.delete();
                            }
                        }).start();
                    }
                }

            }
            mDownloadFilePathList = null;
            mDLFileListPosition = -1;
        }

        if (!filePathList.isEmpty()) {

            if (mSP == null) {
                mSP = SPUtil.getAppSharePreferences(mActivity);
            }
            if (mEditor == null) {
                mEditor = mSP.edit();
            }
            // Stores the first path on its own and the rest as a JSON array, together with an
            // incomplete flag that is set true only when the download finishes. For example, paths
            // [a, b, c] store "a" and ["b","c"]. The list key is written only when there is more
            // than one path.
            mEditor.putString("DOWNLOAD_FILE_PATH", filePathList.get(0));
            JSONArray jsonArray = new JSONArray();
            if (filePathList.size() > 1) {
                for (int i = 1; i < filePathList.size(); i++) {
                    jsonArray.put(filePathList.get(i));
                }
                mEditor.putString("DOWNLOAD_FILE_PATH_LIST", jsonArray.toString());
            }
            mEditor.putBoolean("DOWNLOAD_FILE_COMPLETE", false);
            mEditor.apply();
        }
        HSFileDownloader recFileDownloader = new HSFileDownloader();
        mActivity.showToast(getString(R.string.str_record_downloading), Toast.LENGTH_SHORT);
        boolean startDownloadResult = false;
        if (mIsNewDevice) {
            recFileDownloader.setPlayStatusCallback(new IPlayStatusCallback() {

                @Override
                public void onSessionExpired(int playWnd, int did, int playType) {
                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired() called with: playWnd = [" + playWnd + "], did = [" + did + "], playType = [" + playType + "]");
                    handleSessionExpired(playWnd, did, playType, recFileDownloader);
                }
            });
            recFileDownloader.setKeyExchangeResCallback(new HSFileDownloader.KeyExchangeResCallback() {
                @Override
                public void onKeyExchangeResRefresh(int res, int did, int sid, byte[] key, int nTimeOut) {
                    // The login handle is updated only when it belongs to the device whose key was
                    // refreshed.
                    if (mLoginHandle != null && mLoginHandle.getnDeviceID() == did) {
                        mLoginHandle.setSid(sid);
                        mLoginHandle.setsKey(key);
                    }
                    KeyExchangeHttpsResult keyExchangeHttpsResult = new KeyExchangeHttpsResult();
                    // 256 is the same success value that handleSessionExpired checks. The
                    // refreshed key is cached per device so later key lookups for did get it.
                    keyExchangeHttpsResult.setResult(256);
                    keyExchangeHttpsResult.setsKey(key);
                    keyExchangeHttpsResult.setSid(sid);
                    keyExchangeHttpsResult.setExp(nTimeOut);
                    KeyExchangeHelper.setKeyExchangeHttpsResult(did, keyExchangeHttpsResult);
                }
            });
            recFileDownloader.setP2PStatus(MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel()), MqttHelper.getInstance().isStartActiveP2P(mDeviceID));
            RecSegment recSegment = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment();
            // P2P is used only when active P2P has been started and MQ reports the device offline.
            boolean isP2P = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel());
            ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isP2P ? "当前为P2P" : "当前为MQ"));
            startDownloadResult = recFileDownloader.StartDownloadRecSegment(new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object o, int state, int progress) {
                    LogUtil.i("ReplaySDCardFragment", "downloadRecSegment onDownloadProcess state = " + state + ", nProcess = " + progress);
                    updateDownloadProgress(position, state, progress, recFileDownloader, fileList, filePathList);
                    // Backup status moves from 1 to 2 once, so setP2pStatus is sent only on the
                    // first progress callback after the switch.
                    if (recFileDownloader.getP2PBackUPStatus() == 1) {
                        recFileDownloader.setP2PBackUPStatus(2);
                        MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                    }
                }
            }, mCameraMode, mIsDevSpliceDoubleChannel, downloadType, filePathList, mLoginHandle, recSegment, recSegment.getNvtStartTime(), mConcentrateDownloadCurrentFrames, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, isP2P);
        } else {
            startDownloadResult = recFileDownloader.StartDownloadRecFile(new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object o, int state, int progress) {
                    LogUtil.d("ReplaySDCardFragment", "旧协议下载 onDownloadProcess state = " + state + ", progress = " + progress);
                    updateDownloadProgress(position, state, progress, recFileDownloader, fileList, filePathList);
                }
            }, filePathList.get(0), mLoginHandle, sdCardRecFileInfo.getRecordVideoInfo(), mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0);
        }
        LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile: startDownloadResult=" + startDownloadResult);
        // The downloader and its paths become current only if the start succeeded. A failed start
        // leaves the earlier state and only shows a toast.
        if (startDownloadResult) {
            mRecFileDownloader = recFileDownloader;
            mDownloadFilePathList = filePathList;
            mCurrentDownloadPosition = position;
            if (position >= 0 && position < mPeriodRecInfoList.size()) {
                // Status -2 marks a download in progress. Elsewhere -1 means failed, 1 finished
                // and 2 stopped by the user.
                mPeriodRecInfoList.get(position).setDownloadStatus(-2);
                mPeriodRecInfoList.get(position).setDownloadProgress(0);
                mDLFileListPosition = position;
                mCurrentDownloadFinishTitle = mPeriodRecInfoList.get(position).getDownloadTitle();
            }
            // The progress updater is stopped before restarting, so only one updater runs.
            stopUpdateDownloadProgress();
            updateRecFileDownloadProgress(1, new SDCardRecDownloadInfo(position, mPeriodRecInfoList.get(position)));
            startUpdateDownloadProgress();
            if (mIsPortrait && mIsNewDevice && mIsTimeRulerMode) {
                showTimeRulerDownloadProgressLayout();
            }
            refreshDownloadBtn(position);
        } else {
            mActivity.showToast(getString(R.string.str_down_fail), Toast.LENGTH_SHORT);
        }
    }

    private void handleSessionExpired(int playWnd, int did, int playType, HSFileDownloader fileDownloader) {
        LockObj lockObj = new LockObj();
        int playID = getPlayID(3, true);
        // Retries at most 20 times, and only while getPlayID(3, false) still equals the value
        // taken just above and mDeviceInfo is non-null. stopDownload also calls getPlayID(3,
        // true), and the loop condition compares against the value taken here.
        for (int i = 0; playID == getPlayID(3, false) && mDeviceInfo != null && i < 20; i++) {
            // LAN pass mode exchanges keys directly with the device's IP, port and password, and
            // refreshes the session through refreshSession instead of refreshSessionHandle.
            if (mDeviceInfo.isLanPassMode()) {
                KeyExchangeLanResult keyExchangeLanResult = LoginHelper.keyExchangeByLanSync(mDeviceInfo.getStrIP(), mDeviceInfo.getnPort(), mDeviceInfo.getStrPassword());
                LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired: keyExchangeLanResult=[" + keyExchangeLanResult + "]");
                if (keyExchangeLanResult != null && keyExchangeLanResult.getResult() == 256) {
                    if (mLoginHandle != null) {
                        mLoginHandle.setSid(keyExchangeLanResult.getSid());
                        mLoginHandle.setsKey(keyExchangeLanResult.getsKey());
                    }
                    if (fileDownloader != null) {
                        fileDownloader.refreshSession(playWnd, playType, did, keyExchangeLanResult.getSid(), keyExchangeLanResult.getsKey());
                    }
                    break;
                }
            } else {
                KeyExchangeHttpsResult keyExchangeHttpsResult;
                // Devices with pver 5 or higher exchange keys over MQ. Older ones use HTTPS with a
                // 30 s timeout.
                if (mDeviceInfo.getPver() >= 5) {
                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                } else {
                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, did, 1, mDeviceInfo.getpKey(), 30000);
                }
                LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired: keyExchangeHttpsResult=[" + keyExchangeHttpsResult + "]");
                if (keyExchangeHttpsResult.getResult() == 256) {
                    if (mLoginHandle != null) {
                        mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                        mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                    }
                    if (fileDownloader != null) {
                        fileDownloader.refreshSessionHandle(playWnd, playType, did, keyExchangeHttpsResult.getSid(), keyExchangeHttpsResult.getsKey());
                    }
                    break;
                } else {
                    // 设备密钥需要更新时，重新获取后再重试
                    if (keyExchangeHttpsResult.getResult() == 1103) {
                        // This loop has no count limit. It ends only when a pKey arrives, when the
                        // play ID no longer matches, or when mDeviceInfo becomes null.
                        while (playID == getPlayID(3, false) && mDeviceInfo != null) {
                            // A one-element array lets the anonymous callback set the flag,
                            // because captured locals must be effectively final.
                            boolean[] isCanBreak = {false};
                            OkHttpUtils.getDevicePKey(did, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                    lockObj.notifyUnlock();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    String pKeyRespStr = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    // A null parse result leaves the flag false, so the inner loop
                                    // requests the pKey again.
                                    if (pKeyRespStr != null) {
                                        LogUtil.d("ReplaySDCardFragment", "download-getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(did, pKeyRespStr));
                                        if (mDeviceInfo != null) {
                                            mDeviceInfo.setpKey(pKeyRespStr);
                                        }
                                        isCanBreak[0] = true;
                                    }
                                    lockObj.notifyUnlock();
                                }
                            });
                            // Waits at most 30 s. Both onFailure and onResponse unlock, so a
                            // finished request wakes the wait early.
                            lockObj.waitLock(30000L);
                            if (isCanBreak[0]) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateDownloadProgress(int position, int state, int progress, HSFileDownloader fileDownloader, List<File> fileList, List<String> filePathList) {
        if (position >= 0 && position < mPeriodRecInfoList.size()) {
            mPeriodRecInfoList.get(position).setDownloadStatus(state);
            mPeriodRecInfoList.get(position).setDownloadProgress(progress);
            //下载异常 或者 下载完成，stopDownloadRecordVideo
            if (state != 1 && progress != 100) {
                if (state == -1) {
                    // On failure the row is reset to status -1 with progress 0, and the segment
                    // files are deleted off the calling thread.
                    stopDownload(fileDownloader);
                    mPeriodRecInfoList.get(position).setDownloadStatus(-1);
                    mPeriodRecInfoList.get(position).setDownloadProgress(0);
                    // The button refresh goes through runOnUiThread, so it runs on the UI thread
                    // whatever thread the callback uses.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadBtn(getRefreshDownloadBtnPosition());
                        }
                    });
                    if (fileList != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < fileList.size(); i++) {
                                    if (fileList.get(i).exists()) {
                                        fileList.get(i).delete();
                                    }
                                }
                            }
                        }).start();
                    }
                }
            } else {
                // Marks the download persisted at start as complete; doDownloadRecFile wrote false
                // for it.
                mEditor.putBoolean("DOWNLOAD_FILE_COMPLETE", true).apply();
                stopDownload(fileDownloader);
                // Finished files are registered with the media store before the row is marked 1
                // with progress 100.
                GlobalDefines.updateMediaStore(mActivity, filePathList.toArray(new String[0]));
                mCurrentDownloadFinishPathList = filePathList;
                mCurrentDownloadFinishTitle = mPeriodRecInfoList.get(position).getDownloadTitle();
                mPeriodRecInfoList.get(position).setDownloadStatus(1);
                mPeriodRecInfoList.get(position).setDownloadProgress(100);
            }
        }
    }

    public void stopDownLoadRec(int position) {
        LogUtil.d("ReplaySDCardFragment", "stopDownLoadRec");
        if (mRecFileDownloader != null) {
            stopDownload(mRecFileDownloader);
            // The row is marked stopped (2) before its partial files are removed.
            mPeriodRecInfoList.get(position).setDownloadStatus(2);
            mPeriodRecInfoList.get(position).setDownloadProgress(0);
            notifyAdapter();
            if (mDownloadFilePathList != null) {
                for (int i = 0; i < mDownloadFilePathList.size(); i++) {
                    File file = new File(mDownloadFilePathList.get(i));
                    LogUtil.i("ReplaySDCardFragment", "mDownloadFilePath = " + mDownloadFilePathList.get(i) + ", file.exists() = " + file.exists());
                    if (file.exists()) {
                        LogUtil.i("ReplaySDCardFragment", "mDownloadFilePath file.exists ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If the first delete reports failure, it is tried once more.
                                if (!file.delete()) file.delete();
                            }
                        }).start();
                    }
                }
            }
        }
    }

    private void stopDownload(HSFileDownloader fileDownloader) {
        LogUtil.d("ReplaySDCardFragment", "stopDownload() called with: downloader = [" + fileDownloader + "]");
        // A null downloader is ignored.
        if (fileDownloader != null) {
            //停止下载
            getPlayID(3, true);
            fileDownloader.stopDownloadRecordVideo();
        }
    }

    // 删除已下载的分段文件
    private void handleSaveFileFailed(List<String> filePathList) {
        if (filePathList != null) {
            // Each file is handled on its own, so an exception on one does not stop deletion of
            // the rest.
            for (int i = 0; i < filePathList.size(); i++) {
                try {
                    File file = new File(filePathList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void resetData() {
        mAiStatus = -1;
        mAiObject = null;
        // The AI status retry budget starts at 2 for each reset.
        mAiStatusRetryCount = 2;
        mAiTagRecListPosition = 0;
        lSelectedAiTagTimestamp = 0L;
        mAiFilterTag = 0;
        mPlaySpeed = SPUtil.getAOVPlaySpeed(mActivity);
        updatePlaySpeedUI(mPlaySpeed);
        // Recording is enabled only while the replay progress bar is visible.
        binding.tvRecording.setEnabled(binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE);
        // The old dialog is dropped so initCalendarWithPeriodDialog builds a new one.
        if (mCalendarWithPeriodDialog != null) {
            mCalendarWithPeriodDialog = null;
        }
        initCalendarWithPeriodDialog();
        setCurrentRePlayInfo(0, null);
        showSDCardReplayView();
        mDevice4GDataBean = null;
        changeDeviceStatusView(-1, false);
    }

    private void resetRecList() {
        initList();
        initRecTimeRulersView();
        notifyAdapter();
    }

    private void showSDCardReplayView() {
        setDeviceID(mDeviceInfo != null ? mDeviceInfo.getnDevID() : -1);
        // -257 stands in as the login result when there is no login handle.
        setLoginResult(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
        setPrivateMode(mIsPrivateModeNew);
        initPlayerLayout();
        initCloudServiceInfo();
        // A login result of -277 shows only the offline layout and skips the playback and
        // operation bar setup. The play speed view is set up in both cases.
        if (mLoginResult == -277) {
            showDeviceOfflineLayout();
        } else {
            initSeekBarTimeLayout();
            initBottomOperationBar();
            initPlayModeLayout();
            initTimeRulerDownloadLayout();
            initCloudRecordTipsLayout();

            LogUtil.d("ReplaySDCardFragment", "showSDCardReplayView mIsPrivateMode = " + mIsPrivateMode);
            // In private mode no record data is searched.
            if (mIsPrivateMode) {
                showPrivateModeLayout();
            } else {
                showNormalModeLayoutAndSearchRecData();
            }
        }
        initPlaySpeedView();
    }

    /**
     * Ignores a null date, leaving the previous selection and labels unchanged. Periods are hours:
     * screenRecFileByPeriod keeps files whose period p satisfies startPeriod <= p < endPeriod, so
     * 0 and 24 cover the whole day.
     */
    private void setSearchRecFileDate(Date date, int startPeriod, int endPeriod) {
        if (date != null) {
            mDate = date;
            long nValue = mDate.getTime();
            long todayValue = System.currentTimeMillis();
            mCurrentSelectedDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", nValue);
            mStartPeriod = startPeriod;
            mEndPeriod = endPeriod;
            mSearchRecYear = DatetimeUtils.getYearByTimeStamp(mDate.getTime());
            mSearchRecMonth = DatetimeUtils.getMonthByTimeStamp(mDate.getTime());
            mSearchRecDay = DatetimeUtils.getDayByTimeStamp(mDate.getTime());
            String todayDate = DatetimeUtils.timestampToDateZone("yyyy-MM-dd", todayValue);
            LogUtil.i("ReplaySDCardFragment", "setSearchRecFileDate mCurrentSelectedDate = " + mCurrentSelectedDate + "\n"
                            + "todayDate: " + todayDate + "\n"
                            + "mStartPeriod = " + mStartPeriod + "\n"
                            + "mEndPeriod = " + mEndPeriod + "\n"
                            + "mSearchRecYear = " + mSearchRecYear + "\n"
                            + "mSearchRecMonth = " + mSearchRecMonth + "\n"
                            + "mSearchRecDay = " + mSearchRecDay);
            // Compares formatted "yyyy-MM-dd" strings rather than timestamps, so any moment of the
            // current day counts as today and the next-day button stays off.
            if (mCurrentSelectedDate.equals(todayDate)) {
                binding.ivNextDayRec.setEnabled(false);
                binding.tvCurrentSelectedDate.setText(mActivity.getResources().getString(R.string.replay_today_rec));
            } else {
                // For another day, next-day is enabled only when that timestamp is earlier than
                // now.
                binding.ivNextDayRec.setEnabled(nValue < todayValue);
                String dateStr = DatetimeUtils.timestampToDateZone("MM-dd", mDate.getTime());
                binding.tvCurrentSelectedDate.setText(dateStr);
            }
        }
    }

    /**
     * Runs each time the replay view is entered. The first entry does the full setup and guide
     * page. Later entries reset all data only if the device, login result or private mode changed.
     * Otherwise they just refresh service state and fetch the record list again.
     */
    public void startAction(int bindStatus, int action) {
        LogUtil.d("ReplaySDCardFragment", "startAction  isFirstEnter = " + mIsFirstEnter + ", bindStatus = " + bindStatus + ", action = " + action);
        mIsFirstReplay = true;
        mIsEnterOperation = true;
        GlobalDefines.sIsNeedRefreshCardReplayDataAfterFormatCard = false;
        initDeviceInfo();
        initAiDetectionLayout();
        updateMultiCamLabelTxt();
        int deviceType = 0;
        boolean scaleMode = false;
        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
            deviceType = mDeviceInfo.getDevAbility().getVsPos();
            // A single-stream triple-eye IoT device without splicing is shown through the
            // switch-screen button and opened on one sub-window.
            scaleMode = Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(deviceType) && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice() && mDeviceInfo.getDevAbility().getHDVsNum() == 1;
        }
        binding.tvSwitchScreen.setVisibility(isFourMode() || scaleMode ? View.VISIBLE : View.GONE);
        if (scaleMode){
            int viewerWnd = HSDisplayUtils.getViewerWnd(deviceType, ScreenNicknameUtils.getVsChn(deviceType, 0));
            mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd);
        }
        // Always returns the four-eye layout to its first screen, so a layout left over from an
        // earlier entry does not carry into this one.
        mRealFourEyePlayContext.portraitSwitchScreen(0);
        refreshGLFisheyeView(false);
        setAction(action);
        if (mIsFirstEnter) {
            mIsFirstEnter = false;
            // Setting the bind status and showing the replay view come after the guide page has
            // been requested.
            setIsNeedShowConnectTimeOutDialog(true);
            showReplayGuidePage();
            setBindStatus(bindStatus);
            showSDCardReplayView();
        } else {
            LogUtil.d("ReplaySDCardFragment", "startAction mDeviceID = " + mDeviceID + ", mDeviceInfo.getnDevID() = " + mDeviceInfo.getnDevID() + "\n"
                    + "mIsPrivateMode = " + mIsPrivateMode + ", mIsPrivateModeNew = " + mIsPrivateModeNew);
            // A stored device ID of 0 means no device was seen yet, so the first device never
            // counts as a switch.
            if ((mDeviceID != 0 && mDeviceID != mDeviceInfo.getnDevID()) || (mLoginHandle != null && mLoginResult != mLoginHandle.getnResult()) || (mIsPrivateMode != mIsPrivateModeNew)) {
                if (mDeviceID != 0 && mDeviceID != mDeviceInfo.getnDevID()) {
                    LogUtil.d("ReplaySDCardFragment", "startAction 切换了设备");
                    // The connect-timeout dialog is re-armed only on a real device switch, not on
                    // a login or private-mode change.
                    setIsNeedShowConnectTimeOutDialog(true);
                }
                setBindStatus(bindStatus);
                resetData();
            } else {
                initCloudServiceInfo();
                refreshAiAlertServiceStatus();
                if (mBindStatus != bindStatus) {
                    setBindStatus(bindStatus);
                    initCloudRecordTipsLayout();
                }
                // A login result of -277 and private mode both skip the record search.
                if (mLoginResult != -277 && !mIsPrivateModeNew) {
                    startGetRecDataNew(1);
                }
            }
        }
        // 4G devices, and devices of that exact model string, also query their data flow on every
        // entry.
        if (mDeviceInfo != null && (GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel()))) {
            LogUtil.d("ReplaySDCardFragment", "startAction query4GFlow");
            mActivity.query4GFlow(mBaseFragmentHandler, String.valueOf(mDeviceInfo.getnDevID()));
        }
    }

    /**
     * The guide shows at most once: the stored flag is cleared before the guide is built. Closing
     * it early or failing to show it will not bring it back.
     */
    private void showReplayGuidePage() {
        mIsShowReplayGuide = SPUtil.isShowReplayGuide(mActivity);
        LogUtil.d("ReplaySDCardFragment", "showReplayGuidePage mIsShowReplayGuide = " + mIsShowReplayGuide);
        if (mIsShowReplayGuide) {
            SPUtil.setShowReplayGuide(mActivity, false);
            // Hides the navigation bar only when none is visible, so the dimmed guide background
            // covers the whole screen.
            if (!mActivity.hasVisibleNavigationBar) {
                mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            mGuideController = NewbieGuide.with(ReplaySDCardFragment.this).setLabel("replay_guide_page")
                    .addGuidePage(
                            GuidePage.newInstance()
                                    .setBackgroundColor(getResources().getColor(R.color.color_invariant_80000000))
                                    .setLayoutRes(R.layout.layout_replay_guide)
                                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                        @Override
                                        public void onLayoutInflated(View view, Controller controller) {
                                            ImageView ivGuidePicture = view.findViewById(R.id.iv_guide_picture);
                                            if (GlobalDefines.getLanguageType(mActivity).equals("cn")) {
                                                ivGuidePicture.setImageResource(R.drawable.preview_img_guide_timeline);
                                            } else {
                                                ivGuidePicture.setImageResource(R.drawable.preview_img_guide_timeline_en);
                                            }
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
                        @Override
                        public void onShowed(Controller controller) {
                            LogUtil.d("ReplaySDCardFragment", "onShowed");
                            if (BaseActivity.getDarkModeStatus(mActivity)) {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF0D0D0D);
                            } else {
                                mActivity.setStatusBarColor(R.color.color_invariant_FF818181);
                            }
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                            LogUtil.d("ReplaySDCardFragment", "onRemoved");
                            mActivity.setStatusBarColor(R.color.ColorForeground);
                        }
                    }).show();
        }
    }

    /**
     * Reached only from the guide's click listeners, so mGuideController is set. A second call
     * after it is nulled would throw.
     */
    private void closeReplayGuidePage() {
        mIsShowReplayGuide = false;
        mGuideController.remove();
        mGuideController = null;
        // Light mode gets light status and navigation bars back after the guide changed the window
        // state. Dark mode leaves them as they are.
        if (!BaseActivity.getDarkModeStatus(mActivity)) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        LogUtil.d("ReplaySDCardFragment", "closeReplayGuidePage mIsSearchingRecData = " + mIsSearchingRecData);
        // If a record search is still running when the guide closes, the loading dialog is shown
        // now. Cancelling it stops the search.
        if (mIsSearchingRecData) {
            // Replay mode 0 uses the PAG animation loader; any other mode uses the default loader.
            if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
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

    private void handleSeekbarStopTrackingTouch(SeekBar seekBar) {
        LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch");
        // New devices seek by absolute time computed from the bar. Older devices seek by
        // percentage through the player, or restart the file.
        if (mIsNewDevice) {
            if (mSdCardRecFileInfo != null) {
                int nValue = seekBar.getProgress();
                // Progress of 99 or more is treated as the end of the bar and restarts the same
                // file from its segment start time instead of seeking.
                if (nValue >= 99) {
                    startReplay(mRecListPosition, mSdCardRecFileInfo, mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime());
                } else {
                    if (mLoginHandle != null) {
                        long startTime = mSdCardRecFileInfo.getStartTime();
                        long duration = mSdCardRecFileInfo.getDuration();
                        // Linear position in the file. For example, startTime 1,000,000, duration
                        // 60,000 and progress 50 give 1,000,000 + 3,000,000 / 100 = 1,030,000.
                        // Multiplying before dividing keeps the fraction; with long math it does
                        // not overflow for normal durations.
                        long playTime = startTime + duration * nValue / 100;
                        LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch playTime = " + playTime);
                        NVTime nvt;
                        if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            // New-platform devices take the time in the form flagged true. The
                            // current local zone offset is subtracted first, e.g. 28,800,000 ms at
                            // UTC+8. The offset is taken for now, not for playTime, so a
                            // daylight-saving change between the two is not reflected.
                            playTime -= TimeZone.getDefault().getOffset(System.currentTimeMillis());
                            nvt = new NVTime(playTime, true);
                        } else {
                            // Old-platform devices stop the current replay before restarting at
                            // the new time. New-platform devices restart without stopping.
                            stopReplay();
                            nvt = new NVTime(playTime, false);
                        }
                        LogUtil.d("ReplaySDCardFragment", "startReplay 01");
                        startReplay(mRecListPosition, mSdCardRecFileInfo, nvt);
                    }
                }
            }
        } else {
            if (mSdCardRecFileInfo != null) {
                int nValue = seekBar.getProgress();
                LogUtil.d("ReplaySDCardFragment", "handleSeekbarStopTrackingTouch nValue = " + nValue);
                if (nValue >= 99) {
                    // The bar is reset to the start because the file is replayed from its
                    // beginning.
                    resetSeekbarProgress();
                    LogUtil.d("ReplaySDCardFragment", "startReplay 02");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                } else {
                    // Only a replay that is already running can be seeked in place. Otherwise the
                    // file starts over from the beginning and the chosen position is dropped.
                    if (mIsReplaying) {
                        mHSMediaPlayer.setPlayBackProgress(nValue);
                    } else {
                        LogUtil.d("ReplaySDCardFragment", "startReplay 03");
                        startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds mPeriodRecInfoList and mAiDetectionRecInfoList from mAllRecInfoList. When
     * mAllRecInfoList is empty, both lists are left exactly as they were.
     */
    private void screenRecFileByPeriod() {
        if (!mAllRecInfoList.isEmpty()) {
            if (!mAiDetectionRecInfoList.isEmpty()) {
                mAiDetectionRecInfoList.clear();
            }
            if (!mPeriodRecInfoList.isEmpty()) {
                mPeriodRecInfoList.clear();
            }
            LogUtil.d("ReplaySDCardFragment", "screenRecFileByPeriod mStartPeriod = " + mStartPeriod + ", mEndPeriod = " + mEndPeriod);
            // The whole-day shortcut is skipped when the AI status is 20, because that path must
            // also collect the AI tag events of each kept file.
            if (mStartPeriod == 0 && mEndPeriod == 24 && mAiStatus != 20) {
                mPeriodRecInfoList.addAll(mAllRecInfoList);
            } else {
                for (SDCardRecFileInfo info : mAllRecInfoList) {
                    final int recPeriod = info.getPeriod();
                    LogUtil.d("ReplaySDCardFragment", "screenRecFileByPeriod recPeriod = " + recPeriod);
                    if (recPeriod >= mStartPeriod && recPeriod < mEndPeriod) {
                        // With AI status 20, filter tag 0 keeps every file in the period. Any
                        // other filter keeps a file only if one of its tags maps to the filter
                        // type.
                        if (mAiStatus == 20) {
                            if (mAiFilterTag == 0) {
                                mPeriodRecInfoList.add(info);
                                if (info.getAiTagInfoList() != null && !info.getAiTagInfoList().isEmpty()) {
                                    if (mIsNewDevice) {
                                        // On new devices, tag events are taken only from segments
                                        // of type 3. Files of other types are still kept in the
                                        // list, without events.
                                        if (info.getRecordVideoInfo().getRecSegment() != null && info.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                                            // The index passed is the position of the file just
                                            // added, which ties its events to that entry.
                                            addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, info.getAiTagInfoList());
                                        }
                                    } else {
                                        addAiDetectionTagInfo(mPeriodRecInfoList.size() - 1, info.getAiTagInfoList());
                                    }
                                }
                            } else {
                                if (info.getAiTag() != null && !info.getAiTag().isEmpty()) {
                                    for (String tag : info.getAiTag()) {
                                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                                            mPeriodRecInfoList.add(info);
                                            if (info.getAiTagInfoList() != null && !info.getAiTagInfoList().isEmpty()) {
                                                if (mIsNewDevice) {
                                                    if (info.getRecordVideoInfo().getRecSegment() != null && info.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                                                        // Only the events that have a tag matching the
                                                        // filter are kept. An event is added at most once,
                                                        // through the inner break.
                                                        int startPosition = mPeriodRecInfoList.size() - 1;
                                                        List<AiTagInfo> aiTagList = new ArrayList<>();
                                                        for (AiTagInfo aiTag : info.getAiTagInfoList()) {
                                                            for (String tempTag : aiTag.getAiTag()) {
                                                                if (mAiFilterTag == mActivity.getFilterTagType(tempTag)) {
                                                                    aiTagList.add(aiTag);
                                                                    LogUtil.i("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tempTag);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                        addAiDetectionTagInfo(startPosition, aiTagList);
                                                        // Ends the file's tag loop once it has been added,
                                                        // so a file with several matching tags appears only
                                                        // once.
                                                        break;
                                                    }
                                                } else {
                                                    int startPosition = mPeriodRecInfoList.size() - 1;
                                                    List<AiTagInfo> aiTagList = new ArrayList<>();
                                                    for (AiTagInfo aiTag : info.getAiTagInfoList()) {
                                                        for (String tempTag : aiTag.getAiTag()) {
                                                            if (mAiFilterTag == mActivity.getFilterTagType(tempTag)) {
                                                                aiTagList.add(aiTag);
                                                                LogUtil.i("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 查找该录像关联的检测事件部符合用户筛选类型 tag: " + tempTag);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    addAiDetectionTagInfo(startPosition, aiTagList);
                                                    break;
                                                }
                                            } else {
                                                LogUtil.e("ReplaySDCardFragment_AiTag", "screenRecFileByPeriod 筛选到对应AI检测标签的录像文件 没有匹配到检测事件");
                                            }
                                            // Covers the paths that did not break above, such as a
                                            // type other than 3 or no event list. The file still
                                            // stays added exactly once.
                                            break;
                                        }
                                    }
                                }
                            }
                        } else {
                            mPeriodRecInfoList.add(info);
                        }
                    }
                }
                // Events are sorted only after all files are scanned, since they are gathered file
                // by file.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    sortAiTagInfoList(mAiDetectionRecInfoList);
                }
                // Beta-only check that logs each filtered AI point whose timestamp matches no
                // collected event. It scans the whole event list for each point.
                if (GlobalConfiguration.sIsBetaMode && mAiFilterTag != 0) {
                    LogUtil.i("ReplaySDCardFragment_AiTag", "符合当前筛选条件的AI检测标签事件数 = " + mAiDetectionRecInfoList.size() + "\n"
                            + "符合当前筛选条件的录像数 = " + mPeriodRecInfoList.size());
                    for (AITagPointInfo.AITagPointData item : mAiTagData) {
                        String tag = item.getTag();
                        if (mAiFilterTag == mActivity.getFilterTagType(tag)) {
                            for (long pts : item.getPts()) {
                                boolean isFind = false;
                                out:
                                for (AiTagInfo info : mAiDetectionRecInfoList) {
                                    if (info.getAiTimestamp() == pts) {
                                        isFind = true;
                                        break out;
                                    }
                                }
                                if (!isFind) {
                                    LogUtil.e("ReplaySDCardFragment_AiTag", "没有匹配到录像的AI检测标签: " + tag + ", AI检测时间点：" + pts + "（" + DatetimeUtils.timeStampToDate(pts) + ")");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void startLoadingUI() {
        // Mode 0 shows the PAG dialog and any other mode shows the Lottie bar. Both start only
        // when hidden, so repeated calls do not restart the animation or the timeout timer.
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            if (binding.connectingDialogLayout == null) {
                return;
            }
            if (binding.connectingDialogLayout.getVisibility() == View.GONE) {
                if (binding.ivPlayCenter.getVisibility() == View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.GONE);
                }
                binding.connectingDialogLayout.setVisibility(View.VISIBLE);
                PAGFile gradientFile = PAGFile.Load(mActivity.getAssets(), "vid_loading_1_nor_64.pag");
                binding.pagLoadingWithoutCancel.setComposition(gradientFile);
                binding.pagLoadingWithoutCancel.setRepeatCount(ValueAnimator.INFINITE);
                binding.pagLoadingWithoutCancel.play();
                refreshRecPlayStatus(3);
                startConnectTimeOutTimer();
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
                startConnectTimeOutTimer();
            }
        }
    }

    private void stopLoadingUI() {
        // The timeout timer is cancelled even when no loading view is visible.
        cancelConnectTimeOutTimer();
        if (binding != null && binding.connectingDialogLayout != null) {
            if (binding.connectingDialogLayout.getVisibility() == View.VISIBLE) {
                binding.connectingDialogLayout.setVisibility(View.GONE);
                binding.pagLoadingWithoutCancel.pause();
                // Returns the row to playing (1) or paused (2) depending on whether replay is
                // still active.
                refreshRecPlayStatus(mIsReplaying ? 1 : 2);
            }
            if (binding != null && binding.lavRecPlayerProgressbar != null && binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE) {
                binding.lavRecPlayerProgressbar.setVisibility(View.GONE);
                binding.lavRecPlayerProgressbar.pauseAnimation();
                refreshRecPlayStatus(mIsReplaying ? 1 : 2);
            }
        }
    }

    private void changeViewEnable(boolean enable) {
        mIsViewEnable = enable;
        binding.ivPanoDeviceMode.setEnabled(enable);
        binding.ivPanoDevicePlayMode.setEnabled(enable);
        binding.ivPlaySpeed.setEnabled(enable);
        binding.tvSpeed1.setEnabled(enable);
        binding.tvSpeed2.setEnabled(enable);
        binding.tvSpeed4.setEnabled(enable);
        binding.tvSpeed8.setEnabled(enable);
        binding.tvSpeed16.setEnabled(enable);
        binding.llSpeedCtrl.setAlpha(enable ? 1.0f : 0.5f);
        binding.ivPlayMode0.setEnabled(enable);
        binding.ivPlayMode4.setEnabled(enable);
        binding.ivGunBallDisplayModeFull.setEnabled(enable);
        binding.ivPictureCtrlFull.setEnabled(enable);
        binding.ivSwitchFull.setEnabled(enable);
        binding.ivScreenshotHorizontal.setEnabled(enable);
        binding.ivFallBack.setEnabled(enable);
        // On older platforms the voice setting works only at 1x speed. It is enabled freely once
        // either the device info or the login handle reports the new platform type.
        if (mDeviceInfo == null || mDeviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (mLoginHandle == null || mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                binding.ivVoiceSetting.setEnabled(enable && getReplaySpeed() == 1);
            } else {
                binding.ivVoiceSetting.setEnabled(enable);
            }
        } else {
            binding.ivVoiceSetting.setEnabled(enable);
        }
        binding.tvScreenshot.setEnabled(enable);
        setSwitchScreenEnable(enable);
        // 录像只在1倍速下可用
        if (enable) {
            enable = getReplaySpeed() == 1;
        }
        binding.tvRecording.setEnabled(enable);
        binding.llRecording.setEnabled(enable);
        // Disabled recording controls are dimmed to half opacity, matching the speed control.
        if (enable) {
            binding.pagRecordingNor.setAlpha(1.0f);
            binding.pagRecordingFull.setAlpha(1.0f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(enable);
    }

    private void setSwitchScreenEnable(boolean enable) {
        binding.tvSwitchScreen.setEnabled(enable);
        binding.screenNameView.setEnabled(enable);
    }

    /**
     * 更新播放时间点
     */
    private void updateReplayProgress(long lTimestamp) {
        if (lTimestamp <= 0 || !mIsReplaying) {
            return;
        }
        if (mIsNewDevice) {
            if (lLastSaveAxisTime != 0 && mSdCardRecFileInfo != null) {
                if (mIsRulerLock) {
                    // After a ruler change, progress updates are dropped for 2000 ms so the
                    // playing timestamp does not pull the ruler back from where the user just set
                    // it; the lock clears on the first update after that window.
                    if (System.currentTimeMillis() - lRulerChangeTime < 2000L) {
                        return;
                    }
                    mIsRulerLock = false;
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (binding.clConnectTimeoutPlayerLayout.getVisibility() == View.VISIBLE) {
                            binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
                        }
                        stopLoadingUI();
                        // Checked again on the UI thread because these fields may have changed
                        // between posting the runnable and running it.
                        if (lLastSaveAxisTime == 0 || mSdCardRecFileInfo == null) {
                            lLastSaveAxisTime = lTimestamp;
                            return;
                        }
                        // UI updates are throttled to one per 1000 ms of stream time. A timestamp
                        // earlier than the last saved one (a seek backwards) always gets through.
                        if (lTimestamp - lLastSaveAxisTime < 1000 && lLastSaveAxisTime <= lTimestamp) {
                            return;
                        }
                        lLastSaveAxisTime = lTimestamp;
                        LogUtil.d("ReplaySDCardFragment", "updateReplayProgress lLastSaveAxisTime = " + lLastSaveAxisTime);
                        long lTotalDuration = mSdCardRecFileInfo.getDuration();
                        long lRecordVideoStartTime = mSdCardRecFileInfo.getStartTime();
                        if (lTotalDuration != 0) {
                            long lEventTime = lTimestamp - lRecordVideoStartTime;
                            // Progress is a percentage of the file. For example, start 10000,
                            // duration 60000 and timestamp 40000 give an event time of 30000 and a
                            // progress of 50.
                            int nProgress = (int) ((lEventTime * 100) / lTotalDuration);
                            mCurrentReplayPositionTime = lEventTime;
                            if (binding.seekbarPlayer != null) {
                                binding.seekbarPlayer.setProgress(nProgress);
                            }
                            if (lEventTime > 0 && lEventTime <= lTotalDuration) {
                                // Timestamps are in milliseconds, so dividing by 1000 gives the
                                // seconds that getRecPositionDuration formats.
                                String strPlayTime = getRecPositionDuration(lEventTime / 1000);
                                binding.tvSeekbarStartTime.setText(strPlayTime);
                            }
                        }
                        // The ruler is not moved while the user is dragging it.
                        if (!mIsTimeBarMoving) {
                            setTimeRulerViewCurrentTime(lTimestamp);
                            binding.timeRulerViewVertical.checkScrollBarSwitch();
                            binding.timeRulerViewHorizontal.checkScrollBarSwitch();
                        }
                    }
                });

            } else {
                // The first timestamp only seeds lLastSaveAxisTime, and nothing is drawn until a
                // second timestamp arrives. This path only runs for new devices.
                lLastSaveAxisTime = lTimestamp;
            }
        }
    }

    /**
     * 更新播放结束
     */
    private void updateReplayFinish(int segmentID) {
        LogUtil.d("ReplaySDCardFragment", "updateReplayFinish segmentID = " + segmentID);
        // Blocks the calling thread for up to 100 ms until the UI thread has handled the finish,
        // so the next callback does not run before the stop or next-file decision.
        LockObj lockObj = new LockObj();
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resetSeekbarProgress();
                if (mIsTimeRulerMode && mSdCardRecFileInfo != null) {
                    int currentRecFileSegmentID = mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                    LogUtil.d("ReplaySDCardFragment", "updateReplayFinish segmentID = " + segmentID + "\ncurrentRecFileSegmentID = " + currentRecFileSegmentID);
                    // Playback moves on to the next file only in time-ruler mode and only when the
                    // finished segment belongs to the current file. A finish for any other segment
                    // stops replay.
                    if (segmentID == currentRecFileSegmentID) {
                        playNextRecFile(false);
                    } else {
                        stopReplay();
                    }
                } else {
                    stopReplay();
                }
                lockObj.notifyUnlock();
            }
        });
        lockObj.waitLock(100L);
    }

    /**
     * 刷新录像回放状态
     *
     * @param recStatus 录像回放状态（连接中、播放中、暂停）
     */
    private void refreshRecPlayStatus(int recStatus) {
        // Does nothing when the list, the adapter or the position is missing or out of range.
        if (mPeriodRecInfoList == null || mReplaySDCardAdapter == null || mRecListPosition < 0 || mRecListPosition >= mPeriodRecInfoList.size()) {
            return;
        }
        // Exactly one period entry carries recStatus (3 connecting, 1 playing, 2 paused) and all
        // others are reset to 0.
        for (int i = 0; i < mPeriodRecInfoList.size(); i++) {
            if (i == mRecListPosition) {
                LogUtil.d("ReplaySDCardFragment", "refreshRecPlayStatus playStatus = " + recStatus);
                mPeriodRecInfoList.get(i).setPlayStatus(recStatus);
            } else {
                mPeriodRecInfoList.get(i).setPlayStatus(0);
            }
        }
        if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty() && mReplayAiTagAdapter != null) {
            for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                // A tag selected by timestamp takes precedence. With no selection, the first
                // detection of the current period is marked instead.
                if (lSelectedAiTagTimestamp > 0) {
                    if (aiTagInfo.getAiTimestamp() == lSelectedAiTagTimestamp) {
                        aiTagInfo.setPlayStatus(recStatus);
                    } else {
                        aiTagInfo.setPlayStatus(0);
                    }
                } else {
                    if (aiTagInfo.getPeriodListIndex() == mRecListPosition && aiTagInfo.getDetectionTimeIndex() == 0) {
                        aiTagInfo.setPlayStatus(recStatus);
                    } else {
                        aiTagInfo.setPlayStatus(0);
                    }
                }
            }
        }
        notifyAdapter();
    }

    /**
     * 初始化播放器
     */
    public void doOnInitMultiPlayer() {
        // Player 1 is bound only while this fragment is resumed.
        if (this.isResumed()) {
            initPlayer(mActivity.mMultiPlayer.getPlayer(1));
        }
    }

    /**
     * 释放播放器
     */
    public void doOnReleaseMultiPlayer() {
        // Only drops this fragment's reference; the player itself stays owned by the multi-player.
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer = null;
        }
    }

    public void refreshPlayer(boolean onlySdCard) {
        // Defaults are 6 for the picture-in-picture position and 1 for the display mode when
        // nothing is saved.
        mDoubleChannelPicInPicPos = mSP.getInt("key_double_channel_pic_in_pic_pos_", 6);
        mDoubleChannelDisplayMode = mSP.getInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", 1);
        setOnlySupportSDCardReplay(onlySdCard);
        if (onlySdCard) {
            binding.llCloudTab.setVisibility(View.GONE);
            binding.viewSplit.setVisibility(View.GONE);
            binding.tvSdCardTab.setText(mActivity.getResources().getString(R.string.str_rec_text_top));
        } else {
            binding.llCloudTab.setVisibility(View.VISIBLE);
            binding.viewSplit.setVisibility(View.VISIBLE);
            binding.tvSdCardTab.setText(mActivity.getResources().getString(R.string.tab_sd_card));
        }
        HSMediaPlayer mHSMediaPlayerTemp = null;
        if (mActivity.mMultiPlayer != null) {
            mHSMediaPlayerTemp = mActivity.mMultiPlayer.getPlayer(1);
        }
        if (mHSMediaPlayerTemp != null) {
            // Player 1 is reset and every listener is cleared before initPlayer, so no callback
            // from earlier use keeps firing into this screen.
            mHSMediaPlayerTemp.resetPlayer();
            mHSMediaPlayerTemp.setBatteryListener(null);
            mHSMediaPlayerTemp.setCamZoomListener(null);
            mHSMediaPlayerTemp.setmGetPanoListener(null);
            mHSMediaPlayerTemp.setmIThermalCallback(null);
            mHSMediaPlayerTemp.setPlayStatusCallback(null);
            mHSMediaPlayerTemp.setPrivateModeListener(null);
            mHSMediaPlayerTemp.setPTZCruiseListener(null);
            mHSMediaPlayerTemp.setTimeCallback(null);
            mHSMediaPlayerTemp.setTvTimeOSD(null);
            mHSMediaPlayerTemp.setUpdateIsJpegListener(null);
            mHSMediaPlayerTemp.setUpdateWifiSignalInfoListener(null);
            mHSMediaPlayerTemp.setVideoSplicingListener(null);
            mHSMediaPlayerTemp.setMediaInfoListener(null);
            initPlayer(mHSMediaPlayerTemp);
        }
    }

    /**
     * 刷新播放器视图
     */
    public void refreshGLFisheyeView(boolean isOnlyUpdatePicInPicMode) {
        // With no media player set, this method does nothing. The view is wiped and reconfigured
        // on each call, and its listeners are registered again below.
        if (mHSMediaPlayer != null) {
            GLFisheyeView glFisheyeView = mHSMediaPlayer.getGLFisheyeView();
            glFisheyeView.clearSurface();
            glFisheyeView.removeAllListener();

            glFisheyeView.resetZoomView();
            glFisheyeView.setFisheyeON(0);
            glFisheyeView.setPositionON(0, true);
            // 默认为主窗口 0
            mDoubleChannelMainWindowChn = 0;
            LogUtil.d("123456789", "refreshGLFisheyeView mCameraMode = " + mCameraMode + ", mCamType = " + mCamType);
            if (mCameraMode == 3) {
                glFisheyeView.setDisplayMode(3);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                if (mIsPortrait) {
                    // In portrait, stretch is the inverse of the library's full-screen flag. In
                    // landscape it is always on.
                    glFisheyeView.setStretch(!HSOpenGLESDisplayLibrary.isFullScreen());
                } else {
                    glFisheyeView.setStretch(true);
                }
                // When only the pic-in-pic mode is refreshed, the current sub-view type is kept
                // rather than reset, so a type chosen by clicks survives. The saved pic-in-pic
                // position is then applied further down.
                if (!isOnlyUpdatePicInPicMode) {
                    // A device reporting video splicing 7 gets sub-view type 19; every other
                    // spliced device gets 10.
                    if (mLoginHandle != null && mLoginHandle.getVideoSplicing() == 7) {
                        mDoubleChannelModeType = 19;
                    } else {
                        mDoubleChannelModeType = 10;
                    }
                }
                mPlayMode = 17;

            } else if (mCameraMode == 4) {
                // vsPos and hdVsNum default to 0 when the device info or its ability data is
                // missing.
                int vsPos = 0;
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    vsPos = mDeviceInfo.getDevAbility().getVsPos();
                }
                int hdVsNum = 0;
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    hdVsNum = mDeviceInfo.getDevAbility().getHDVsNum();
                }
                glFisheyeView.setDisplayMode(3);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setStretch(false);
                // The three-eye play context is applied only on a full refresh with a login
                // handle. A pic-in-pic-only refresh leaves its state as it is.
                if (mLoginHandle != null && !isOnlyUpdatePicInPicMode) {
                    mRealThreeEyePlayContext.applyOrResume(mActivity, mLoginHandle.getVideoSplicing(), vsPos, mLoginHandle.getnDeviceID(),
                            !mIsDevSpliceDoubleChannel, hdVsNum, new RealThreeEyePlayContext.UIState(mIsPortrait), getOnRealThreeEyeStateChange());
                }
                mPlayMode = 17;
                // 处理双目接收的情况
                if (!mIsDevSpliceDoubleChannel && hdVsNum == 1) {
                    int viewerWnd = HSDisplayUtils.getViewerWnd(vsPos, ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos));

                    if (mIsPortrait) {
                        mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd);
                    } else {
                        mRealThreeEyePlayContext.landscapeSwitchSingleScreen(viewerWnd);
                    }
                    glFisheyeView.setCanDoubleClick(false);
                }
            } else if (mCameraMode == 5) {
                glFisheyeView.setDisplayMode(6);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setPositionON(2, true);
                glFisheyeView.setPositionON(3, true);
                glFisheyeView.setStretch(false);
                if (mLoginHandle != null && !isOnlyUpdatePicInPicMode) {
                    mRealFourEyePlayContext.applyOrResume(mActivity, mLoginHandle.getVideoSplicing(),
                            mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0,
                            mLoginHandle.getnDeviceID(),
                            new RealFourEyePlayContext.UIState(mIsPortrait), getOnRealFourEyeStateChange());
                }
                mPlayMode = 18;
                // Four-eye playback always opens full-screen on the last four-eye viewer window.
                HSDisplayViewContext.setFullScreen(true, mFourEyeViewerWnd);
                glFisheyeView.setCanDoubleClick(false);
            } else if (mCameraMode == 1) {
                glFisheyeView.setDisplayMode(2);
                glFisheyeView.setPositionON(1, true);
                glFisheyeView.setStretch(false);
                if (!isOnlyUpdatePicInPicMode) {
                    mDoubleChannelModeType = 0;
                }
                mPlayMode = 14;
            } else {
                // A non-zero camera type is treated as panoramic. mPlayMode is not assigned on
                // this branch.
                if (mCamType != 0) {
                    LogUtil.d("123456789", "属于全景");
                    glFisheyeView.setDisplayMode(5);
                    initModeStatus();
                } else {
                    glFisheyeView.setDisplayMode(1);
                    mPlayMode = 13;
                }
                glFisheyeView.setStretch(false);
            }
            // These are applied for every camera mode. Modes 4 and 5, and a full refresh in
            // panoramic mode, do not assign mDoubleChannelModeType here, so they pass on whatever
            // value is left from before.
            glFisheyeView.setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            glFisheyeView.setSubViewType(mDoubleChannelModeType);
            if (isOnlyUpdatePicInPicMode) {
                glFisheyeView.setPicInPicPosition(mDoubleChannelPicInPicPos);
            }
            glFisheyeView.setMode(mPlayMode);
            glFisheyeView.setKeepScreenOn(true);
            glFisheyeView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The gesture detector only sees events from the player's current view.
                    // Returning false leaves the event to the view's own handling.
                    if (mHSMediaPlayer.getGLFisheyeView() != null && v == mHSMediaPlayer.getGLFisheyeView()) {
                        mGestureDetector.onTouchEvent(event);
                    }
                    return false;
                }
            });

            glFisheyeView.setSwipeListener(new OnSwipeListener() {
                @Override
                public void onSwipe(Direction direction) {
                    boolean isLeft = direction == Direction.Left;
                    boolean isRight = direction == Direction.Right;
                    int videoSplicing = 0;
                    if (mLoginHandle != null) {
                        videoSplicing = mLoginHandle.getVideoSplicing();
                    }
                    LogUtil.d("ReplaySDCardFragment", "onSwipe " + direction + " videoSplicing:" + videoSplicing);
                    // 四目
                    if (isRealFourCam(videoSplicing)) {
                        if (!mIsReplaying) {
                            return;
                        }
                        if (mIsRecording) {
                            mActivity.showToast(mActivity.getResources().getString(R.string.not_support_op_when_recording), Toast.LENGTH_SHORT);
                            return;
                        }
                        mRealFourEyePlayContext.swipeEvent(isLeft, isRight);
                    } else if (isRealThreeCam(videoSplicing)) {
                        // Three-eye swipes are gated only for a single HD stream that the device
                        // does not splice. In every other three-eye case the swipe is passed on
                        // even when nothing is replaying.
                        if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null
                                && !mIsDevSpliceDoubleChannel
                                && mDeviceInfo.getDevAbility().getHDVsNum() == 1) {
                            if (!mIsReplaying) {
                                return;
                            }
                            if (mIsRecording) {
                                mActivity.showToast(mActivity.getResources().getString(R.string.not_support_op_when_recording), Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        mRealThreeEyePlayContext.swipeEvent(isLeft, isRight);
                    }
                }
            });

            glFisheyeView.setPicInPicClickListener(new OnPicInPicClickListener() {
                @Override
                public void onPicInPicClick(int position) {
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isFourMode()) {
                        if (isRealFourCam(type)) {
                            mRealFourEyePlayContext.landscapeClickPicInPic(position);
                        }
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam(type)) {
                            mRealThreeEyePlayContext.landscapeClickPicInPic(position);
                        }
                    } else if (isDoubleMode()) {
                        if (isThreeCam(type)) {
                            // The pic-in-pic click toggles 12 and 13 while pic-in-pic is open, and
                            // 16 and 18 otherwise. Any other starting type becomes 12 or 16 on the
                            // first click.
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
                            // Other double-mode devices swap the main window between 0 and 1 and
                            // persist it. mEditor must already be set before such a click arrives.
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
            });


            glFisheyeView.setClickListener(new OnCustomClickListener() {
                @Override
                public void onTouch(int Channel, int Window) {
                    if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
                        return;
                    }
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isRealFourCam(type)) {
                        // The window is stored even when it is negative, but borders are only
                        // updated for a window of 0 or above.
                        mDoubleChannelMainWindowChn = Window;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (Window >= 0) {
                            updateFourEyePlayerBorderVisible(Window);
                        }
                    } else if (isRealThreeCam(type)) {
                        mDoubleChannelMainWindowChn = Window;
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        if (Window >= 0) {
                            updateThreeEyePlayerBorderVisible(Window);
                        }
                    }
                }

                @Override
                public void onClick(int Channel, int Window) {
                    LogUtil.d("ReplaySDCardFragment", "initPlayer -> onClick: " + Channel);
                }

                @Override
                public void onDoubleClick(int Channel, int Window) {
                    LogUtil.d("ReplaySDCardFragment", "initPlayer -> onDoubleClick: " + Channel);
                    int type = 0;
                    if (mLoginHandle != null) {
                        type = mLoginHandle.getVideoSplicing();
                    }
                    if (isFourMode()) {
                        if (isRealFourCam(type)) {
                            // In portrait, the library's current full-screen flag and index drive
                            // the state. In landscape, the tapped window is passed instead.
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int Index = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealFourEyePlayContext.parsePortraitState(isFullScreen, Index);
                            } else {
                                mRealFourEyePlayContext.landscapeDoubleClick(Window);
                            }
                        }
                    } else if (isTrebleMode()) {
                        if (isRealThreeCam(type)) {
                            if (mIsPortrait) {
                                boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                                int Index = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                                mRealThreeEyePlayContext.parsePortraitState(isFullScreen, Index);
                            } else {
                                mRealThreeEyePlayContext.landscapeDoubleClick(Window);
                            }
                        }
                    } else if (isDoubleMode()) {
                        // A three-cam device in double mode only re-applies stretch in portrait,
                        // opposite to the full-screen flag. Landscape double-clicks do nothing.
                        if (isThreeCam(type)) {
                            if (mIsPortrait) {
                                HSOpenGLESDisplayLibrary.GLYUVSetStretch(!HSOpenGLESDisplayLibrary.isFullScreen());
                            }
                            return;
                        }
                        if (mIsPortrait) {
                            // The portrait double-click toggles sub-view types 0 and 3. On
                            // entering 3, the tapped channel becomes the main window, and leaving
                            // 3 resets it to 0. Any other type is left unchanged.
                            if (mDoubleChannelModeType == 0) {
                                mDoubleChannelModeType = 3;
                                if (Channel == 0) {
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
                        } else {
                            // Landscape double-click only applies when the spliced display mode is
                            // 1, and toggles sub-view type 1 and 3. With video splicing 3 the
                            // channel-to-window mapping is inverted: tapping channel 0 makes
                            // window 1 the main one, and leaving type 3 returns to window 1, not
                            // 0.
                            if (mDoubleChannelDisplayMode == 1) {
                                if (mDoubleChannelModeType == 1) {
                                    mDoubleChannelModeType = 3;
                                    if (Channel == 0) {
                                        mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 1 : 0;
                                    } else {
                                        mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 0 : 1;
                                    }
                                } else if (mDoubleChannelModeType == 3) {
                                    mDoubleChannelModeType = 1;
                                    mDoubleChannelMainWindowChn = mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3 ? 1 : 0;
                                }
                                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                                    mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                                }
                            }
                        }
                    }
                }
            });

            // The view is attached and resumed only after every mode and listener is set.
            // removeGLFisheyeView does the reverse, pausing before removing.
            binding.flPlayerContainer.addView(glFisheyeView);
            glFisheyeView.onResume();
        }
    }

    /**
     * 移除播放器视图
     */
    public void removeGLFisheyeView() {
        LogUtil.d("ReplaySDCardFragment", "removeGLFisheyeView");
        // Removal is skipped when there is no player, no view, or no container, so it can be
        // called more than once.
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null && binding.flPlayerContainer != null) {
            mHSMediaPlayer.getGLFisheyeView().onPause();
            binding.flPlayerContainer.removeView(mHSMediaPlayer.getGLFisheyeView());
        }
    }

    public void setOnlySupportSDCardReplay(boolean onlySupportSDCardReplay) {
        mIsOnlySupportSDCardReplay = onlySupportSDCardReplay;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.mDeviceInfo = deviceInfo;
    }

    public void setLoginHandle(LoginHandle loginHandle) {
        this.mLoginHandle = loginHandle;
    }

    public void setHSMediaPlayer(HSMediaPlayer hsMediaPlayer) {
        this.mHSMediaPlayer = hsMediaPlayer;
    }

    public void setDeviceID(int deviceID) {
        this.mDeviceID = deviceID;
    }

    public void setLoginResult(int loginResult) {
        this.mLoginResult = loginResult;
    }

    public void setBindStatus(int bindStatus) {
        this.mBindStatus = bindStatus;
    }

    public void setAction(int mAction) {
        this.mAction = mAction;
    }

    public void setPrivateMode(boolean privateMode) {
        this.mIsPrivateMode = privateMode;
    }

    /**
     * 唯一播放ID
     */
    private int getPlayID(int type, boolean isNeedUpdate) {
        // Types 1, 2 and 3 each keep their own counter, and any other type returns 0. When
        // isNeedUpdate is set, the counter moves first, so the caller gets the new ID.
        int playID = 0;
        if (type == 1) {
            if (isNeedUpdate) {
                ++mLivePlayID;
            }
            playID = mLivePlayID;
        } else if (type == 2) {
            if (isNeedUpdate) {
                ++mReplayPlayID;
            }
            playID = mReplayPlayID;
        } else if (type == 3) {
            if (isNeedUpdate) {
                ++mDownloadPlayID;
            }
            playID = mDownloadPlayID;
        }
        return playID;
    }

    /**
     * 获取当前选中日期的录像文件信息
     */
    private void startGetCurrentSelectedDayRecFile(Date mDate, int mStartPeriod, int mEndPeriod) {
        LogUtil.i("ReplaySDCardFragment", "startGetCurrentSelectedDayRecFile");
        // The search date must be set before the search starts. Replay is stopped and the list is
        // reset first, so old entries are not mixed with the new day's results.
        setSearchRecFileDate(mDate, mStartPeriod, mEndPeriod);
        stopReplay();
        resetRecList();
        startGetRecDataNew(0);
    }

    /**
     * 枪球模式设置
     *
     */
    private void gunBallDisplayModeSetting() {
        // Mode 2 switches to mode 1, and any other value switches to 2. Only the display mode is
        // saved, not the mode type or window channel.
        if (mDoubleChannelDisplayMode == 2) {
            mDoubleChannelDisplayMode = 1;
            mDoubleChannelModeType = 1;
            // The main window is channel 1 when video splicing is 3, and channel 0 otherwise.
            mDoubleChannelMainWindowChn = ((mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3) ? 1 : 0);
            //关闭画中画
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            binding.ivSwitchFull.setVisibility(View.INVISIBLE);
        } else {
            mDoubleChannelDisplayMode = 2;
            mIsOpenPicInPic = true;
            mDoubleChannelModeType = 2;
            mDoubleChannelMainWindowChn = ((mLoginHandle != null && mLoginHandle.getVideoSplicing() == 3) ? 1 : 0);
            //开启画中画
            binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            binding.ivSwitchFull.setVisibility(View.VISIBLE);
        }
        // The view is only updated when a player and its view exist. The saved mode still changes
        // either way.
        if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
            mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
        }
        mEditor.putInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", mDoubleChannelDisplayMode).apply();
    }

    /**
     * 画面位置交换
     */
    private void imageSwitch() {
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                int doubleChannelSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
                if (isThreeCam(doubleChannelSplicing)) {
                    // For three cameras, picture-in-picture alternates types 12 and 13. Otherwise
                    // type 16 goes to 18 with the main window forced to channel 0, and any other
                    // type goes to 16. This branch saves nothing.
                    if (mIsOpenPicInPic) {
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
                    // For two cameras, only the main window channel flips between 0 and 1, and the
                    // choice is saved.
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

    /**
     * 画中画设置
     */
    private void picInPicSetting() {
        if (isDoubleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The flag is flipped before the mapping below reads it. The mapping then uses the
                // new state.
                mIsOpenPicInPic = !mIsOpenPicInPic;
                int doubleChannelSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
                if (isThreeCam(doubleChannelSplicing)) {
                    if (mIsOpenPicInPic) {
                        // Turning picture-in-picture on maps 16 to 12 and everything else to 13.
                        // Turning it off maps 12 to 16 and everything else to 18.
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
                    // Without three cameras, type 2 means picture-in-picture on and type 3 means
                    // off. The new type is not saved.
                    mDoubleChannelModeType = mIsOpenPicInPic ? 2 : 3;
                }
                mHSMediaPlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            }
        }
    }

    /**
     * 切换画中画位置
     */
    private void picInPicPositionSetting() {
        if (isDoubleMode() || isTrebleMode()) {
            if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                // The position only moves while replaying with picture-in-picture open. The new
                // position is then saved.
                if (mIsReplaying && mIsOpenPicInPic) {
                    mDoubleChannelPicInPicPos = GlobalDefines.switchPicInPicLocation(mDoubleChannelPicInPicPos);
                    mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
                    mEditor.putInt("key_double_channel_pic_in_pic_pos_", mDoubleChannelPicInPicPos).apply();
                }
            }
        }
    }

    /**
     * 启动获取录像数据的线程
     */
    private void startGetRecData(int type) {
        LogUtil.i("ReplaySDCardFragment", "startGetRecData type = " + type);
        // Without a login handle, no search starts and the refresh type is left unchanged.
        if (mLoginHandle != null) {
            // While the replay guide is showing, no loading dialog is opened. Otherwise cancelling
            // the dialog stops the search.
            if (!mIsShowReplayGuide) {
                if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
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
            //保存当前刷新数据的类型
            mRecDataRefreshType = type;
            // The start time is taken just before the search thread starts.
            GlobalDefines.sStartSearchTFRecTimestamp = System.currentTimeMillis();
            if (GlobalConfiguration.sIsShowAutoTest) {
                if (AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                    AutoTestManager.getInstance().onSDCardSearchStart();
                }
            }
            startGetRecFileThread(mSearchRecYear, mSearchRecMonth, mSearchRecDay);
        }
    }

    /**
     * 启动获取录像文件的线程
     */
    private void startGetRecFileThread(int mSearchRecYear, int mSearchRecMonth, int mSearchRecDay) {
        // Every start bumps mGetRecFileThreadID and hands the new value to the thread. Any thread
        // started earlier then carries an ID that no longer equals the field.
        ++mGetRecFileThreadID;
        new GetRecFileThread(mGetRecFileThreadID, this, mSearchRecYear, mSearchRecMonth, mSearchRecDay).start();
    }

    /**
     * 停止获取录像文件的线程
     */
    private void stopGetRecData() {
        // Bumping the ID before cancelling means the running thread's ID no longer matches the
        // current one.
        ++mGetRecFileThreadID;
        RecordFileHelper.cancel();
        sendRecEmptyMsg();
    }

    /**
     * 发送录像文件集合为空的消息
     */
    public void sendRecEmptyMsg() {
        // Sends the empty message when either list exists and is empty. If both are null, nothing
        // is sent.
        if ((mAllRecInfoList != null && mAllRecInfoList.isEmpty()) || (mPeriodRecInfoList != null && mPeriodRecInfoList.isEmpty())) {
            sendMsg(10800, 10001, -1);
        }
    }

    private void getSearchRecFileData(List<RecordVideoInfo> list) {
        // A null or empty result changes nothing, and the lists are not created.
        if (list != null && list.size() > 0) {
            LogUtil.d("ReplaySDCardFragment", "getSearchRecFileData fileList size = " + list.size() + ", mIsNewDevice = " + mIsNewDevice);
            if (mAllRecInfoList == null) {
                mAllRecInfoList = new ArrayList<>();
            }
            if (mPeriodRecInfoList == null) {
                mPeriodRecInfoList = new ArrayList<>();
            }
            if (mAiDetectionRecInfoList == null) {
                mAiDetectionRecInfoList = new ArrayList<>();
            }
            // Each entry starts with play status 0. Its fields are filled differently for new
            // devices (absolute segment times) and old devices (hour, minute and file length).
            for (RecordVideoInfo recordVideoInfo : list) {
                //防错机制
                int findex = 0, curHour = 0, realRecTimeLen = 0, recType = -1, recFileID = -1;
                long realFileStartTime = -1, endTime = -1, startTime = -1;
                String showTimeTitle, durationTitle, periodTitle;
                SDCardRecFileInfo sdCardRecFileInfo = new SDCardRecFileInfo();
                sdCardRecFileInfo.setPlayStatus(0);
                if (mIsNewDevice) {
                    RecSegment recSegment = recordVideoInfo.getRecSegment();
                    recType = recSegment.getnType();
                    startTime = DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtStartTime().formatToString2());
                    endTime = DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtEndTime().formatToString2());
                    realFileStartTime = recSegment.getNvtRealFileStartTime() != null ? DatetimeUtils.dateToTimestamp("yyyy-MM-dd HH:mm:ss.SSS", recSegment.getNvtRealFileStartTime().formatToString2()) : -1;
                    String mRecTimestampInfo = "recSegment.getNvtStartTime().formatToString2() : " + recSegment.getNvtStartTime().formatToString2() + "\nstartTime = " + startTime + "\nNVStartTime = " + recSegment.getNvtStartTime().getlTime();
                    mRecTimestampInfo = mRecTimestampInfo + "\nrecSegment.getNvtEndTime().formatToString2(): " + recSegment.getNvtEndTime().formatToString2() + "\nendTime = " + endTime + "\nNVEndTime = " + recSegment.getNvtEndTime().getlTime() + "\nrecType = " + recType;
                    LogUtil.d("ReplaySDCardFragment", mRecTimestampInfo);
                    // A segment whose start or end time did not convert to a positive timestamp is
                    // skipped and never added to any list.
                    if (startTime > 0 && endTime > 0) {
                        recFileID = recSegment.getnSegmentID();
                        // The difference is in milliseconds, so it is divided to seconds for the
                        // duration title. For example, 00:10:00.000 to 00:12:30.000 gives 150000
                        // ms, which is 150 s.
                        durationTitle = getRecFileDuration((endTime - startTime) / 1000L);

                        String startTimeStr = DatetimeUtils.timestampToDate("HH", startTime);
                        curHour = Integer.parseInt(startTimeStr);
                        // The end hour comes from the start time plus one hour, so it wraps past
                        // midnight. A segment starting at 23:40 gets the period title
                        // "23:00-00:00".
                        String endTimeStr = DatetimeUtils.timestampToDate("HH", startTime + 3600000L);
                        periodTitle = startTimeStr + ":00-" + endTimeStr + ":00";
                        showTimeTitle = DatetimeUtils.timestampToDate("HH:mm", startTime);

                        sdCardRecFileInfo.setDuration(endTime - startTime);
                        sdCardRecFileInfo.setRealFileStartTime(realFileStartTime);
                        sdCardRecFileInfo.setStartTime(startTime);
                        sdCardRecFileInfo.setEndTime(endTime);
                        sdCardRecFileInfo.setDurationTitle(durationTitle);
                        sdCardRecFileInfo.setPeriod(curHour);
                        sdCardRecFileInfo.setPeriodTitle(periodTitle);
                        sdCardRecFileInfo.setTimeTitle(showTimeTitle);
                        sdCardRecFileInfo.setDownloadTitle(getRecDownloadTitle(startTime, endTime));
                        sdCardRecFileInfo.setRecordVideoInfo(recordVideoInfo);
                        if (GlobalConfiguration.sIsSupportAiAlertService) {
                            if (mAiStatus == 20) {
                                aiTagAssociation(sdCardRecFileInfo, recSegment);
                            }
                        }
                        // mLatestRecInfoList is not created in this method, so it must already
                        // exist before any results arrive.
                        mLatestRecInfoList.add(sdCardRecFileInfo);
                    }
                } else {
                    String hourText = "", showTimeTitleStartTag, showTimeTitleEndTag, minText = "";
                    findex = recordVideoInfo.getuStartHour();
                    curHour = findex;
                    int minute = recordVideoInfo.getuStartMin();
                    int second = recordVideoInfo.getuStartSec();
                    realRecTimeLen = recordVideoInfo.getuFileTimeLen();

                    if (curHour < 10) {
                        hourText = "0" + curHour;
                    } else {
                        hourText = curHour + "";
                    }
                    // The pre-increment leaves curHour one above the start hour, and it is not
                    // wrapped. Start hour 23 gives the period title "23:00-24:00", and start hour
                    // 9 with minute 5 gives "09:05".
                    if (++curHour < 10) {
                        showTimeTitleEndTag = "0" + curHour;
                    } else {
                        showTimeTitleEndTag = curHour + "";
                    }
                    if (findex < 10) {
                        showTimeTitleStartTag = "0" + findex;
                    } else {
                        showTimeTitleStartTag = findex + "";
                    }
                    if (minute < 10) {
                        minText = ":0" + minute;
                    } else {
                        minText = ":" + minute;
                    }
                    showTimeTitle = showTimeTitleStartTag + minText;
                    durationTitle = getRecFileDuration(realRecTimeLen);
                    recFileID = recordVideoInfo.getnFileID();
                    // The length is in seconds. Multiplying by a long keeps a large value from
                    // overflowing int while converting to milliseconds.
                    sdCardRecFileInfo.setDuration(realRecTimeLen * 1000L);
                    sdCardRecFileInfo.setDurationTitle(durationTitle);
                    sdCardRecFileInfo.setPeriod(Integer.parseInt(hourText));
                    sdCardRecFileInfo.setPeriodTitle(hourText + ":00-" + showTimeTitleEndTag + ":00");
                    sdCardRecFileInfo.setTimeTitle(showTimeTitle);
                    sdCardRecFileInfo.setRecordVideoInfo(recordVideoInfo);
                    if (GlobalConfiguration.sIsSupportAiAlertService) {
                        if (mAiStatus == 20) {
                            // Old devices report only hour, minute and second. The absolute time
                            // is built from the searched date, and the end is that time plus the
                            // file length.
                            long fileStartTimestamp = getOldDeviceRecTimestamp(mSearchRecYear, mSearchRecMonth, mSearchRecDay, findex, minute, second);
                            long fileEndTimestamp = fileStartTimestamp + (realRecTimeLen * 1000L);
                            aiTagAssociationOldDevice(sdCardRecFileInfo, fileStartTimestamp, fileEndTimestamp);
                        }
                    }
                    mLatestRecInfoList.add(sdCardRecFileInfo);
                }
            }
            // The latest results are kept in the same newest-first order as the full list.
            sortList(mLatestRecInfoList);
        }
    }

    /**
     * 保留录像回放之前文件的下载状态
     */
    private void copyOldRecInfo() {
        if (mLatestRecInfoList.size() > 0) {
            if (mAllRecInfoList.size() > 0) {
                int fileID = 0, oldFileID, oldRecType, curFileRecType;
                long curFileRecEndTime, oldFileRecEndTime;
                for (SDCardRecFileInfo sdCardRecFileInfo : mLatestRecInfoList) {
                    fileID = -1;
                    curFileRecType = -1;
                    curFileRecEndTime = -1L;
                    if (mIsNewDevice) {
                        fileID = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                        curFileRecType = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                        curFileRecEndTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime() : -1;
                    } else {
                        fileID = sdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                    }
                    if (fileID != -1) {
                        if (mAllRecInfoList.size() > 0) {
                            for (SDCardRecFileInfo oldSdCardRecFileInfo : mAllRecInfoList) {
                                oldFileID = -1;
                                oldRecType = -1;
                                oldFileRecEndTime = -1L;
                                if (mIsNewDevice) {
                                    oldFileID = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                                    oldRecType = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                                    oldFileRecEndTime = oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null ? oldSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime() : -1;
                                } else {
                                    oldFileID = oldSdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                                }
                                // Entries match on file ID, record type and end time together. For
                                // old devices type and end time stay at -1 on both sides, so only
                                // the file ID decides. Only a match copies the old download status
                                // and progress onto the fresh entry.
                                if (oldFileID != -1 && oldFileID == fileID && oldRecType == curFileRecType && oldFileRecEndTime == curFileRecEndTime) {
                                    int oldDownloadStatus = oldSdCardRecFileInfo.getDownloadStatus();
                                    int oldDownloadProgress = oldSdCardRecFileInfo.getDownloadProgress();
                                    String test = "fileID = " + fileID + "copy info: ";
                                    test = test + "\noldDownloadStatus = " + oldDownloadStatus;
                                    test = test + "\noldDownloadProgress = " + oldDownloadProgress;
                                    LogUtil.d("ReplaySDCardFragment", test);
                                    sdCardRecFileInfo.setDownloadStatus(oldDownloadStatus);
                                    sdCardRecFileInfo.setDownloadProgress(oldDownloadProgress);
                                    // Removing from the list being iterated is only allowed
                                    // because the loop breaks right after. Removing also means
                                    // each old entry can pass its state to at most one fresh
                                    // entry.
                                    mAllRecInfoList.remove(oldSdCardRecFileInfo);
                                    LogUtil.i("ReplaySDCardFragment", "remove size = " + mAllRecInfoList.size());
                                    break;
                                }
                            }
                        }
                    }
                }
                // Old entries that matched nothing are dropped here, so the list ends up holding
                // exactly the latest search results.
                if (mAllRecInfoList.size() > 0) {
                    mAllRecInfoList.clear();
                }
            } else {
                LogUtil.d("ReplaySDCardFragment", "mAllRecInfoList is empty");
            }
            // Requires mAllRecInfoList to be non-null whenever mLatestRecInfoList has entries. The
            // latest list is emptied afterwards so the next search starts from nothing.
            mAllRecInfoList.addAll(mLatestRecInfoList);
            sortList(mAllRecInfoList);
            mLatestRecInfoList.clear();
        } else {
            initList();
        }
    }

    /**
     * 获取录像文件下载标题
     */
    private String getRecDownloadTitle(long startTime, long endTime) {
        String durationTitle;
        // Produces "start-end" as hours and minutes, for example "09:05-09:35".
        String startTime1 = DatetimeUtils.timestampToDate("HH:mm", startTime);
        String endTime2 = DatetimeUtils.timestampToDate("HH:mm", endTime);
        durationTitle = startTime1 + "-" + endTime2;
        return durationTitle;
    }

    /**
     * 录像文件时间戳降序排序
     */
    private void sortList(List<SDCardRecFileInfo> dataList) {
        if (dataList != null && dataList.size() > 0) {
            Collections.sort(dataList, new Comparator<SDCardRecFileInfo>() {
                @Override
                public int compare(SDCardRecFileInfo o1, SDCardRecFileInfo o2) {
                    // A null entry compares equal to everything, so it stays where the stable sort
                    // leaves it.
                    if (o1 == null || o2 == null) {
                        return 0;
                    }
                    if (mIsNewDevice) {
                        // Sorts newest start time first, because a smaller o1 returns 1. When
                        // start times are equal, an entry of type 4 or 1 is placed after one of
                        // any other type.
                        if (o1.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime() < o2.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime()) {
                            return 1;
                        } else if (o1.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime() == o2.getRecordVideoInfo().getRecSegment().getNvtStartTime().getlTime()) {
                            if ((o1.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    && o2.getRecordVideoInfo().getRecSegment().getnType() == 4
                            ) ||
                                    (o1.getRecordVideoInfo().getRecSegment().getnType() == 1
                                            && o2.getRecordVideoInfo().getRecSegment().getnType() == 1
                                    )) {
                                return 0;
                            } else if (o1.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    || o1.getRecordVideoInfo().getRecSegment().getnType() == 1) {
                                return 1;
                            } else if (o2.getRecordVideoInfo().getRecSegment().getnType() == 4
                                    || o2.getRecordVideoInfo().getRecSegment().getnType() == 1) {
                                return -1;
                            }
                            return 0;
                        } else {
                            return -1;
                        }
                    } else {
                        // Old devices sort by file timestamp, larger first. Equal timestamps keep
                        // their order, because Collections.sort is stable.
                        if (o1.getRecordVideoInfo().getFileTimestamp() > o2.getRecordVideoInfo().getFileTimestamp()) {
                            return -1;
                        } else if (o1.getRecordVideoInfo().getFileTimestamp() < o2.getRecordVideoInfo().getFileTimestamp()) {
                            return 1;
                        }
                        return 0;
                    }
                }
            });
        }
    }

    /**
     * 显示或隐藏底部操作栏
     */
    private void showOrHideBottomOperationBar(int pointer) {
        LogUtil.d("ReplaySDCardFragment", "showOrHideBottomOperationBar mFirstVisibleItem = " + mFirstVisibleItem + "\nfirstVisibleItem = " + pointer);
        // Only records the new first visible item. The bars are not shown or hidden here.
        if (pointer != mFirstVisibleItem) {
            mFirstVisibleItem = pointer;
        }
    }

    /**
     * Re-applies the current selection after mPeriodRecInfoList is reloaded. A null or empty list
     * shows the no-recording layout. The time ruler and adapters are refreshed in every case.
     */
    private void refreshRecData() {
        LogUtil.d(TAG, "refreshRecData");
        if ((mPeriodRecInfoList == null) || (mPeriodRecInfoList.size() <= 0)) {
            showNoRecFileLayout(-2);
        } else {
            showWithRecFileLayout();
            int currentRecID = -1;
            int currentRecType = -1;
            long currentRecEndTime = -1;
            SDCardRecFileInfo currentSdCardRecFileInfo = mSdCardRecFileInfo;
            // With nothing selected yet, every entry is cleared and the first one is marked with
            // status 2.
            if (currentSdCardRecFileInfo == null) {
                for (int i = 0; i < mPeriodRecInfoList.size(); ++i) {
                    mPeriodRecInfoList.get(i).setPlayStatus(0);
                }
                SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
                sdCardRecFileInfo.setPlayStatus(2);
                setCurrentRePlayInfo(0, sdCardRecFileInfo);
            } else {
                // Old devices leave currentRecType and currentRecEndTime at -1. Their entries also
                // keep -1 for these, so those two checks always pass and only the file ID decides.
                // A new-device segment with no end time compares as -1 too.
                if (mIsNewDevice) {
                    currentRecID = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                    currentRecType = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                    if (currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                        currentRecEndTime = currentSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                    }
                } else {
                    currentRecID = currentSdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                }
                // The previous play status is carried over to the matching entry as it is, not
                // reset to 2.
                int currentPlayStatus = mSdCardRecFileInfo.getPlayStatus();
                // This start value is overwritten whenever a match is found. It is only read when
                // isExist is true.
                int newRestartPos = mRecListPosition;
                boolean isExist = false;
                for (int i = 0; i < mPeriodRecInfoList.size(); ++i) {
                    SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                    // Null entries are skipped and keep whatever status they had.
                    if (sdCardRecFileInfo != null) {
                        int recID = -1;
                        int recType = -1;
                        long recEndTime = -1;
                        if (mIsNewDevice) {
                            recID = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnSegmentID();
                            recType = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType();
                            if (sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                                recEndTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                            }
                        } else {
                            recID = sdCardRecFileInfo.getRecordVideoInfo().getnFileID();
                        }
                        LogUtil.d(TAG, "refreshRecData currentRecID = " + currentRecID + " recID = " + recID
                                + ", currentRecType=" + currentRecType + " recType=" + recType
                                + ", currentRecEndTime=" + currentRecEndTime + " recEndTime=" + recEndTime);
                        // A recID of -1 never matches, even if the current ID is also -1. Every
                        // entry that does not match is reset to 0. If two entries match, the later
                        // one wins the restart position.
                        if ((recID != -1) && (currentRecID == recID) && (currentRecType == recType) && (currentRecEndTime == recEndTime)) {
                            sdCardRecFileInfo.setPlayStatus(currentPlayStatus);
                            newRestartPos = i;
                            isExist = true;
                        } else {
                            sdCardRecFileInfo.setPlayStatus(0);
                        }

                    }
                }
                // Status 20 is the only AI status that touches the tag list. In that case
                // mAiDetectionRecInfoList must be non-null. Tags are matched on the recording ID
                // alone, without type or end time.
                if (mAiStatus == 20 && !mAiDetectionRecInfoList.isEmpty()) {
                    for (AiTagInfo aiTagInfo : mAiDetectionRecInfoList) {
                        int recID = aiTagInfo.getRecID();
                        LogUtil.d(TAG, "refreshRecData currentRecID = " + currentRecID + "\nrecID = " + recID);
                        if ((recID != -1) && (currentRecID == recID)) {
                            aiTagInfo.setPlayStatus(currentPlayStatus);
                        } else {
                            aiTagInfo.setPlayStatus(0);
                        }

                    }
                }
                LogUtil.d(TAG, "refreshRecData isExist = " + isExist);
                // If the selected recording is no longer in the list, the selection falls back to
                // the first entry with status 2, and nothing starts playing.
                if (isExist) {
                    setCurrentRePlayInfo(newRestartPos, mPeriodRecInfoList.get(newRestartPos));
                } else {
                    SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
                    sdCardRecFileInfo.setPlayStatus(2);
                    setCurrentRePlayInfo(0, sdCardRecFileInfo);
                }
            }
        }
        refreshTimerRulerAndEventGroupView();
    }

    /**
     * Selects the newest recording, which is list index 0, and plays it only when isPlayNow is set
     * and the 4G replay restriction does not apply. Unlike refreshRecData, this needs
     * mPeriodRecInfoList to be non-null.
     */
    private void getLatestRecFile(boolean isPlayNow) {
        LogUtil.d(TAG, "getLatestRecFile isPlayNow = " + isPlayNow);
        if (!mPeriodRecInfoList.isEmpty()) {
            showWithRecFileLayout();
            for (SDCardRecFileInfo sdCardRecFileInfo : mPeriodRecInfoList) {
                sdCardRecFileInfo.setPlayStatus(0);
            }
            SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(0);
            if (sdCardRecFileInfo != null) {
                if (isPlayNow && !isReplayRestrict4G()) {
                    LogUtil.d(TAG, "startReplay 04");
                    // New devices start from the segment's start time. Old devices pass null.
                    startReplay(0, sdCardRecFileInfo, mIsNewDevice ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime() : null);
                } else {
                    // When playback is not started, the entry is only marked as selected.
                    sdCardRecFileInfo.setPlayStatus(2);
                    setCurrentRePlayInfo(0, sdCardRecFileInfo);
                }
            }
        } else {
            LogUtil.e(TAG, "getLatestRecFile no rec file");
            showNoRecFileLayout(-2);
        }
        // Runs for an empty list too, so the ruler and lists are cleared.
        refreshTimerRulerAndEventGroupView();
    }

    private void refreshTimerRulerAndEventGroupView() {
        LogUtil.i(TAG, "refreshTimerRulerAndEventGroupView notify");
        initRecTimeRulersView();
        notifyAdapter();
    }

    private void notifyAdapter() {
        if (mReplaySDCardAdapter != null) {
            mReplaySDCardAdapter.setNotifyEnable(true);
            mReplaySDCardAdapter.notifyDataSetChanged();
        }
        // The AI tag list is refreshed only when the AI alert service is supported.
        if (GlobalConfiguration.sIsSupportAiAlertService && (mReplayAiTagAdapter != null)) {
            mReplayAiTagAdapter.notifyDataSetChanged();
        }
    }

    private void showPrivateModeLayout() {
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        binding.clPrivateModePlayerLayout.setVisibility(View.VISIBLE);
        binding.clPrivateModeBottomLayout.setVisibility(View.VISIBLE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * Shows the recording layouts before the search for the selected day's range finishes.
     */
    private void showNormalModeLayoutAndSearchRecData() {
        showWithSDCardLayout();
        showWithRecFileLayout();
        startGetCurrentSelectedDayRecFile(mDate, mStartPeriod, mEndPeriod);
    }

    private void showDeviceOfflineLayout() {
        // These two tips are exclusive and depend on whether only SD card replay is supported.
        binding.llDeviceOfflineOnlyCardReplayTipsLayout.setVisibility(mIsOnlySupportSDCardReplay ? View.VISIBLE : View.GONE);
        binding.llDeviceOfflineSupportCloudReplayTipsLayout.setVisibility(mIsOnlySupportSDCardReplay ? View.GONE : View.VISIBLE);
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.VISIBLE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.VISIBLE);
        binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * The SD card tab is enabled in every layout except the no-card layout for SD-only devices.
     */
    private void showWithSDCardLayout() {
        binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        binding.clWithCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        binding.ivSdCardTab.setEnabled(true);
        binding.tvSdCardTab.setEnabled(true);
    }

    /**
     * Without a card, SD-only devices get the SD tab disabled, and other devices are offered cloud
     * replay instead. The private-mode and connect-timeout layouts are left unchanged here.
     */
    private void showNoSDCardLayout() {
        if (mIsOnlySupportSDCardReplay) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.VISIBLE);
            binding.llNoSdCardSupportCloudBottomLayout.setVisibility(View.GONE);
            binding.llNoCardOnlyCardReplayBottomLayout.setVisibility(View.VISIBLE);
            binding.ivSdCardTab.setEnabled(false);
            binding.tvSdCardTab.setEnabled(false);
        } else {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.VISIBLE);
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
            binding.llNoSdCardSupportCloudBottomLayout.setVisibility(View.VISIBLE);
            binding.llNoCardOnlyCardReplayBottomLayout.setVisibility(View.GONE);
            binding.ivSdCardTab.setEnabled(true);
            binding.tvSdCardTab.setEnabled(true);
        }
        binding.clNoSdCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clWithCardBottomLayout.setVisibility(View.GONE);
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
    }

    /**
     * Time ruler mode and event group mode are exclusive. Only the one matching mIsTimeRulerMode
     * is shown.
     */
    private void showWithRecFileLayout() {
        hideLayoutBeforeShowWithRecFile();
        if (mIsTimeRulerMode) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
        } else {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only hides layouts. It leaves clWithCardBottomLayout and cvRecOperationBarLayout as they
     * are.
     */
    private void hideLayoutBeforeShowWithRecFile() {
        if (binding.clNoSdCardSupportCloudPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardOnlyCardReplayPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFilePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFilePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoRecFileBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflinePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflineBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clPrivateModePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clPrivateModePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clPrivateModeBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clPrivateModeBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clConnectTimeoutPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A type of -2 means there are no recordings, and the refresh button is hidden. Any other type
     * means the search found nothing, and the refresh button is offered.
     */
    private void showNoRecFileLayout(int type) {
        binding.clWithCardBottomLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFilePlayerLayout.setVisibility(View.VISIBLE);
        binding.clNoRecFileBottomLayout.setVisibility(View.VISIBLE);
        // The AI-specific empty text is shown only when AI status is 20 and a filter tag is set,
        // meaning a non-zero filter.
        if (mAiStatus == 20 && mAiFilterTag != 0) {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.GONE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.VISIBLE);
        } else {
            binding.llNoRecFileBottomAllTypeLayout.setVisibility(View.VISIBLE);
            binding.llNoRecFileBottomAiTypeLayout.setVisibility(View.GONE);
        }
        // The helper never hides the three layouts made visible above, so this call can come after
        // them.
        hideLayoutBeforeShowNoRecFile();
        if (type == -2) {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.GONE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_rec_file_tips));
        } else {
            binding.tvNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
            binding.tvRefreshRecFile.setVisibility(View.VISIBLE);
            binding.tvPlayerNoRecFileTips.setText(getResources().getString(R.string.replay_no_searched_rec_file_tips));
        }
    }

    private void hideLayoutBeforeShowNoRecFile() {
        if (binding.clNoSdCardSupportCloudPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardSupportCloudPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardOnlyCardReplayPlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardOnlyCardReplayPlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clNoSdCardBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clNoSdCardBottomLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflinePlayerLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflinePlayerLayout.setVisibility(View.GONE);
        }
        if (binding.clDeviceOfflineBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clDeviceOfflineBottomLayout.setVisibility(View.GONE);
        }
        if (binding.llTimeRulerViewModeLayout.getVisibility() == View.VISIBLE) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
        }
        if (binding.clEventGroupModeLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
        }
        if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE) {
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        }
    }

    private void showTimeRulerDownloadProgressLayout() {
        // The visibility check keeps the slide-in animation from replaying while the layout is
        // already shown.
        if (binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
            binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideTimeRulerRecDownloadProgressLayout() {
        // Likewise, the slide-out runs only when the layout is actually visible.
        if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
            binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clDownloadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 时间轴模式
     **/
    private void setTimeRulerListener() {
        // One listener instance is shared by the vertical and horizontal rulers, so isLeftMoving
        // holds the last drag direction from either one.
        OnBarMoveListener onBarMoveListener = new OnBarMoveListener() {
            boolean isLeftMoving = false;

            @Override
            public void onDragBar(boolean isLeftDrag, long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onDragBar isLeftDrag = " + isLeftDrag + ", currentTime = " + currentTime);
                // Kept so onBarMoveFinish can pass on which side was dragged.
                this.isLeftMoving = isLeftDrag;
            }

            @Override
            public void onBarMoving(long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onBarMoving");
                // Resets the last saved axis time and marks the bar as moving.
                lLastSaveAxisTime = 0;
                mIsTimeBarMoving = true;
            }

            @Override
            public void onBarMoveFinish(long currentTime) {
                LogUtil.d("ReplaySDCardFragment", "onBarMoveFinish currentTime = " + currentTime);
                // Without an activity the moving flag is left as it is.
                if (mActivity == null) {
                    return;
                }
                // If the SD card replay tab is not selected, the drag ends here; only the moving
                // flag is cleared.
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onBarMoveFinish: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                onTimeRulerMoveFinish(isLeftMoving, currentTime);
            }

            @Override
            public void onMoveExceedStartTime() {
                LogUtil.d("ReplaySDCardFragment", "onMoveExceedStartTime");
                if (mActivity == null) {
                    return;
                }
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onMoveExceedStartTime: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                // Dragging past the start plays with true and past the end plays with false.
                playFirstOrLastVideo(true);
            }

            @Override
            public void onMoveExceedEndTime() {
                LogUtil.d("ReplaySDCardFragment", "onMoveExceedEndTime");
                if (mActivity == null) {
                    return;
                }
                if (!mActivity.isReplaySDCardTabSelected()) {
                    LogUtil.e("ReplaySDCardFragment", "onMoveExceedEndTime: not selected SDCard replay, return.");
                    mIsTimeBarMoving = false;
                    return;
                }
                playFirstOrLastVideo(false);
            }

            @Override
            public void onMinScale() {
            }

            @Override
            public void onMaxScale() {
            }
        };
        // The same listener is set on both orientations so either ruler drives playback.
        binding.timeRulerViewVertical.setOnBarMoveListener(onBarMoveListener);
        binding.timeRulerViewHorizontal.setOnBarMoveListener(onBarMoveListener);
    }

    /**
     * Each start and stop bumps the ID, and the new thread gets the current value. An older
     * thread's ID therefore no longer matches the field.
     */
    private void startUpdateDownloadProgress() {
        LogUtil.d("ReplaySDCardFragment", "startUpdateDownloadProgress");
        mUpdateDownloadProgressThreadID++;
        mUpdateDownloadProgressThread = new UpdateDownloadProgressThread(mUpdateDownloadProgressThreadID, this);
        mUpdateDownloadProgressThread.start();
    }

    private void stopUpdateDownloadProgress() {
        mUpdateDownloadProgressThreadID++;
        if (mUpdateDownloadProgressThread != null) {
            mUpdateDownloadProgressThread.interrupt();
            mUpdateDownloadProgressThread = null;
        }
    }

    /**
     * Status 0, -2 or 3 shows the cancel buttons and any other status shows the download buttons.
     * An out-of-range position, including -1, changes nothing.
     */
    private void refreshDownloadBtn(int position) {
        if (position < 0 || position >= mPeriodRecInfoList.size()) {
            return;
        }
        SDCardRecFileInfo currentRecInfo = mPeriodRecInfoList.get(position);
        if (currentRecInfo != null) {
            int downloadStatus = currentRecInfo.getDownloadStatus();
            LogUtil.d("ReplaySDCardFragment", "refreshDownloadBtn downloadStatus = " + downloadStatus);
            if (downloadStatus == 0
                    || downloadStatus == -2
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
            LogUtil.e("ReplaySDCardFragment", "refreshDownloadBtn currentRecInfo is null!!");
        }
    }

    /**
     * type 1: 添加下载项, type 2: 移除匹配的下载项
     */
    private synchronized void updateRecFileDownloadProgress(int type, SDCardRecDownloadInfo recDownloadInfo) {
        LogUtil.d("ReplaySDCardFragment", "updateRecFileDownloadProgress type = " + type + ", downloadTotalCount = " + mRecDownloadList.size());
        int downloadTotalCount = mRecDownloadList.size();
        int downloadFinishCount = 0;
        int currentProgress = 0;
        List<Integer> tempList = new ArrayList<>();
        if (downloadTotalCount > 0) {
            boolean isNeedAdd = true;
            // Targets stay at -1 when recDownloadInfo is null, so no entry matches. An ID of -1 is
            // never treated as a match.
            int targetRecID = -1;
            int targetRecType = -1;
            long targetRecEndTime = -1;
            if (recDownloadInfo != null) {
                // New devices match on segment ID, type and end time. Old devices match on file ID
                // only; type and end time stay -1 on both sides, so they always compare equal.
                if (mIsNewDevice) {
                    targetRecID = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnSegmentID();
                    targetRecType = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnType();
                    if (recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                        targetRecEndTime = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                    }
                } else {
                    targetRecID = recDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getnFileID();
                }
            }
            // Walks backwards so remove(i) does not shift entries that are still to be visited.
            for (int i = mRecDownloadList.size() - 1; i >= 0; i--) {
                SDCardRecDownloadInfo currentDownloadInfo = mRecDownloadList.get(i);
                int position = currentDownloadInfo.getPosition();
                // The position is collected before the removal check, so removed entries are still
                // passed to the adapter update list.
                tempList.add(position);
                if (type == 1 || type == 2) {
                    int recID = -1;
                    int recType = -1;
                    long recEndTime = -1;
                    if (mIsNewDevice) {
                        recID = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnSegmentID();
                        recType = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getnType();
                        if (currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime() != null) {
                            recEndTime = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getRecSegment().getNvtEndTime().getlTime();
                        }
                    } else {
                        recID = currentDownloadInfo.getSdCardRecFileInfo().getRecordVideoInfo().getnFileID();
                    }
                    LogUtil.d("ReplaySDCardFragment", "recID = " + recID + ", targetRecID = " + targetRecID + "" +
                            "recType = " + recType + ", targetRecType = " + targetRecType + "" +
                            "recEndTime = " + recEndTime + ", targetRecEndTime = " + targetRecEndTime);
                    if (recID != -1 && recID == targetRecID) {
                        if (recType == targetRecType) {
                            if (recEndTime == targetRecEndTime) {
                                if (type == 1) {
                                    isNeedAdd = false;
                                }
                                if (type == 2) {
                                    mRecDownloadList.remove(i);
                                    continue;
                                }
                            }
                        }
                    }
                }
                // An entry whose position no longer fits the current period list keeps its old
                // status and adds nothing to the totals.
                if (position < 0 || position >= mPeriodRecInfoList.size()) {
                    continue;
                }
                SDCardRecFileInfo currentRecInfo = mPeriodRecInfoList.get(position);
                if (currentRecInfo != null) {
                    int updateDownloadStatus = currentRecInfo.getDownloadStatus();
                    int updateDownloadProgress = currentRecInfo.getDownloadProgress();
                    LogUtil.d("ReplaySDCardFragment", "updateDownloadStatus = " + updateDownloadStatus + ", updateDownloadProgress = " + updateDownloadProgress);
                    currentDownloadInfo.getSdCardRecFileInfo().setDownloadStatus(updateDownloadStatus);
                    currentDownloadInfo.getSdCardRecFileInfo().setDownloadProgress(updateDownloadProgress);
                    // Progress is summed per item on a 0..100 scale. For example, three downloads
                    // at 100, 40 and 0 give 140 here, against a max of 300.
                    currentProgress += updateDownloadProgress;
                    if (updateDownloadStatus == 1) {
                        downloadFinishCount++;
                    }
                }
            }
            // An entry added here was not part of the loop, so its status and progress only count
            // from the next call.
            if (type == 1 && isNeedAdd) {
                mRecDownloadList.add(recDownloadInfo);
                tempList.add(recDownloadInfo.getPosition());
                downloadTotalCount = mRecDownloadList.size();
            }
            if (type == 2) {
                downloadTotalCount = mRecDownloadList.size();
            }
            refreshRecDownloadUpdateList(true, tempList);
        } else {
            // With an empty list, type 2 has nothing to remove and all totals stay 0.
            if (type == 1) {
                LogUtil.d("ReplaySDCardFragment", "add download progress = " + recDownloadInfo.getSdCardRecFileInfo().getDownloadProgress());
                mRecDownloadList.add(recDownloadInfo);
                downloadTotalCount = mRecDownloadList.size();
                tempList.add(recDownloadInfo.getPosition());
                refreshRecDownloadUpdateList(true, tempList);
            }
        }
        tempList.clear();
        mDownloadTotalCount = downloadTotalCount;
        mDownloadFinishCount = downloadFinishCount;
        // Each download contributes at most 100 to the overall maximum.
        mMaxProgress = mDownloadTotalCount * 100;
        mCurrentProgress = currentProgress;
        if (downloadTotalCount > 0) {
            mCurrentFirstDownloadRecName = mRecDownloadList.get(0).getSdCardRecFileInfo().getDownloadTitle();
        }
        mBaseFragmentHandler.sendEmptyMessage(10169);
    }

    /**
     * Uses the same monitor as updateRecFileDownloadProgress, which calls it while already holding
     * the lock. When isUpdateSRC is true the list is replaced; otherwise new positions are merged
     * in without duplicates.
     */
    private synchronized void refreshRecDownloadUpdateList(boolean isUpdateSRC, List<Integer> itemList) {
        if (mRecDownloadUpdateList == null) {
            mRecDownloadUpdateList = new ArrayList<>();
        }
        int size = mRecDownloadUpdateList.size();
        if (isUpdateSRC) {
            if (mRecDownloadUpdateList.size() > 0) {
                mRecDownloadUpdateList.clear();
            }
            mRecDownloadUpdateList.addAll(itemList);
        } else {
            if (size > 0) {
                boolean isNeedAdd = true;
                for (int newID : itemList) {
                    isNeedAdd = true;
                    for (int oldID : mRecDownloadUpdateList) {
                        if (newID == oldID) {
                            isNeedAdd = false;
                            break;
                        }
                    }
                    if (isNeedAdd) {
                        mRecDownloadUpdateList.add(newID);
                    }
                }
            } else {
                mRecDownloadUpdateList.addAll(itemList);
            }
        }
    }

    private void updateRecFileDownloadProgressView() {
        LogUtil.d("ReplaySDCardFragment", "updateRecFileDownloadProgressView \nmTotalDownloadCount = " + mDownloadTotalCount
                + "\nmFinishDownloadCount = " + mDownloadFinishCount + "\nmMaxProgress = " + mMaxProgress
                + "\nmCurrentProgress = " + mCurrentProgress);
        if (!mIsTimeRulerMode) {
            // Refreshes the event list only while it is idle. During a scroll it just sets
            // mIsNeedRefreshEventList so the refresh can be done later.
            if (mCurrentScrollState == 0) {
                mIsNeedRefreshEventList = false;
                LogUtil.e("ReplaySDCardFragment", "notifyAdapterInEventGroup");
                mReplaySDCardAdapter.setNotifyEnable(true);
                mReplaySDCardAdapter.setUpdateList(mRecDownloadUpdateList);
                // The status-only flag is set only for this notify and cleared right after, so
                // later notifies redraw items fully.
                mReplaySDCardAdapter.setOnlyRefreshDownloadStatus(true);
                mReplaySDCardAdapter.notifyDataSetChanged();
                mReplaySDCardAdapter.setOnlyRefreshDownloadStatus(false);
            } else {
                mIsNeedRefreshEventList = true;
            }
        }
        // Still running: some downloads are queued and not all of them have status 1.
        if (mDownloadTotalCount != 0 && mDownloadFinishCount < mDownloadTotalCount) {
            if (mIsNewDevice) {
                // The progress panel only slides in for portrait timeline mode, but the text and
                // seek bar are updated in every layout.
                if (mIsPortrait && mIsTimeRulerMode) {
                    if (binding.clDownloadProgressLayout.getVisibility() != View.VISIBLE) {
                        binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                        binding.clDownloadProgressLayout.setVisibility(View.VISIBLE);
                    }
                }
                binding.tvDownloadRecTime.setText(mCurrentFirstDownloadRecName);
                String currentProgressStr = mCurrentProgress + "%";
                binding.seekbarDownloadProgress.setProgress(mCurrentProgress);
                binding.tvDownloadPercent.setText(currentProgressStr);
            }
        } else {
            // Reached when everything finished or the queue is empty. Both cases clear the queue,
            // stop the progress thread and reset the button.
            if (mIsNewDevice) {
                if (mDownloadTotalCount > 0) {
                    binding.seekbarDownloadProgress.setProgress(100);
                    binding.tvDownloadPercent.setText("100%");
                }
                if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
                    binding.clDownloadProgressLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                    binding.clDownloadProgressLayout.setVisibility(View.GONE);
                }
            }
            mRecDownloadList.clear();
            stopUpdateDownloadProgress();
            int position = getRefreshDownloadBtnPosition();
            refreshDownloadBtn(position);
            // The success toast and dialog appear only if something was actually downloaded, not
            // when the queue was simply empty.
            if (mDownloadTotalCount > 0) {
                mActivity.showToast(mActivity.getResources().getString(R.string.replay_rec_download_successful_tips), Toast.LENGTH_SHORT);
                showScreenshotDialog(mCurrentDownloadFinishPathList, mCurrentDownloadFinishTitle, true, null);
            }
            if (!mIsTimeRulerMode) {
                notifyAdapter();
            }
        }
    }

    private long getCurSeekBarPositionTime() {
        return mCurrentReplayPositionTime;
    }

    private void setTimeRulerViewCurrentTime(long currentTime) {
        // The rulers move only if currentTime falls on the selected day, compared as yyyy-MM-dd.
        // With no date selected, nothing moves.
        if (!TextUtils.isEmpty(mCurrentSelectedDate) && mCurrentSelectedDate.equals(DatetimeUtils.timestampToDate("yyyy-MM-dd", currentTime))) {
            LogUtil.d("ReplaySDCardFragment", "setTimeRulerViewCurrentTime currentTime = " + currentTime);
            if (binding.timeRulerViewVertical != null) {
                binding.timeRulerViewVertical.setCurrentTimeMillis(currentTime);
            }
            if (binding.timeRulerViewHorizontal != null) {
                binding.timeRulerViewHorizontal.setCurrentTimeMillis(currentTime);
            }
            // The download button is re-evaluated only for new devices with miniature recordings
            // while a download is running.
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                    int position = getRefreshDownloadBtnPosition();
                    refreshDownloadBtn(position);
                }
            }
        }
    }

    private void onTimeRulerMoveFinish(boolean isLeftMoving, long currentTime) {
        LogUtil.d(TAG, "onTimeRulerMoveFinish isLeftMoving = " + isLeftMoving + ", currentTime = " + currentTime);
        if (mActivity.isFinishing()) {
            return;
        }
        // A manual ruler move drops any AI tag selection, so later logic does not jump back to
        // that tag.
        lSelectedAiTagTimestamp = 0;
        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }
        // mIsTimeBarMoving stays true for one more second after the drag ends, then clears on the
        // handler thread.
        mBaseFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsTimeBarMoving = false;
            }
        }, 1000);
        if (mSdCardRecFileInfo != null) {
            long currentRecFileStartTime = mSdCardRecFileInfo.getStartTime();
            long currentRecFileEndTime = mSdCardRecFileInfo.getEndTime();
            LogUtil.d(TAG, "onTimeRulerMoveFinish 1 currentTime = " + currentTime + ", " + DatetimeUtils.timestampToDate(currentTime)
                    + "\ncurrentRecFileStartTime = " + currentRecFileStartTime + ", " + DatetimeUtils.timestampToDate(currentRecFileStartTime)
                    + "\ncurrentRecFileEndTime = " + currentRecFileEndTime + ", " + DatetimeUtils.timestampToDate(currentRecFileEndTime));
            // A file covers a half-open range: its start time counts, its end time does not.
            if (currentTime >= currentRecFileStartTime && currentTime < currentRecFileEndTime) {
                NVTime nvTime;
                if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    // New-platform devices take the ruler time shifted by the local zone offset at
                    // the current moment. In UTC+8 that offset is 28,800,000 ms, which is
                    // subtracted before the NVTime is built.
                    long localTimeZoneTime = currentTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                    nvTime = new NVTime(localTimeZoneTime, true);
                } else {
                    nvTime = new NVTime(currentTime, false);
                }
                // If the selected point lies within the last 2000 ms of the file, skip to the next
                // file rather than start a stub of at most two seconds. A difference of 0 or less
                // falls through to a normal start.
                long difference = currentRecFileEndTime - nvTime.getlTime();
                if (difference > 0 && difference <= 2000) {
                    LogUtil.d(TAG, "onTimeRulerMoveFinish playNextRecFile 00");
                    playNextRecFile(true);
                } else {
                    LogUtil.d(TAG, "startReplay 05");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                }
                return;
            }
        }
        // 判断选中时间是否在录像覆盖区
        boolean isRecordArea = false;
        // 如果不在录像区找到选中时间最相近的
        int position = 0;
        SDCardRecFileInfo sdCardRecFileInfo = null;
        int i = mPeriodRecInfoList.size() - 1;
        for (; i >= 0; i--) {
            position = i;
            sdCardRecFileInfo = mPeriodRecInfoList.get(i);
            long startTime = sdCardRecFileInfo.getStartTime();
            long endTime = sdCardRecFileInfo.getEndTime();
            LogUtil.d(TAG, "onTimeRulerMoveFinish 2 currentTime = " + currentTime + ", " + DatetimeUtils.timestampToDate(currentTime)
                    + "\nfileType = " + (sdCardRecFileInfo.getRecordVideoInfo() != null && sdCardRecFileInfo.getRecordVideoInfo().getRecSegment() != null ? sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() : null)
                    + "\nrecFileStartTime = " + startTime + ", " + DatetimeUtils.timestampToDate(startTime)
                    + "\nrecFileEndTime = " + endTime + ", " + DatetimeUtils.timestampToDate(endTime));
            if (currentTime >= startTime && currentTime < endTime) {
                isRecordArea = true;
                break;
            } else if (currentTime < startTime) {
                break;
            }
        }
        LogUtil.d(TAG, "onTimeRulerMoveFinish \nisRecordArea = " + isRecordArea + "\nisLeftMoving = " + isLeftMoving + "\ni = " + i);
        if (!isRecordArea) {
            // Outside any file, a left move steps back to the entry scanned just before the stop
            // point, unless the stop was already at the last index. Otherwise i is clamped to 0,
            // which also covers the -1 left by a full scan.
            if (isLeftMoving) {
                if (i < mPeriodRecInfoList.size() - 1) {
                    i++;
                }
            } else if (i <= 0) {
                i = 0;
            }
            LogUtil.d(TAG, "i = " + i + ", mPeriodRecInfoList.size() = " + mPeriodRecInfoList.size());
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                position = i;
            }
        }

        if (sdCardRecFileInfo == null) {
            return;
        }
        // 这里如果小于3秒钟改为播放相邻的文件
        long startTime = sdCardRecFileInfo.getStartTime();
        long endTime = sdCardRecFileInfo.getEndTime();
        long timeDifference = endTime - startTime;

        // Files shorter than 3000 ms are swapped for a neighbour. The step goes down when moving
        // left from the last index or moving right with i above 0, and up otherwise. The bounds
        // check keeps the short file if the step leaves the list.
        if (timeDifference < 3000) {
            if (isLeftMoving ? i >= mPeriodRecInfoList.size() - 1 : i > 0) {
                i--;
            } else {
                i++;
            }
            if (i >= 0 && i < mPeriodRecInfoList.size()) {
                sdCardRecFileInfo = mPeriodRecInfoList.get(i);
                position = i;
            }
        }

        if (sdCardRecFileInfo == null) {
            return;
        }
        long curTimestamp = currentTime;
        NVTime nvTime;
        // Inside a file, playback starts at the chosen time. Outside, it starts at the picked
        // file's own start, and the ruler is moved there too.
        if (isRecordArea) {
            if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                long localTimeZoneTime = currentTime - TimeZone.getDefault().getOffset(System.currentTimeMillis());
                nvTime = new NVTime(localTimeZoneTime, true);
            } else {
                nvTime = new NVTime(currentTime, false);
            }
        } else {
            // This path relies on the picked file having a record video info with a segment.
            nvTime = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime();
            curTimestamp = sdCardRecFileInfo.getStartTime();
        }
        LogUtil.d(TAG, "onTimeRulerMoveFinish position = " + position + ", curTimestamp = " + curTimestamp);

        long difference = sdCardRecFileInfo.getEndTime() - nvTime.getlTime();
        if (difference > 0 && difference <= 2000) {
            LogUtil.d(TAG, "onTimeRulerMoveFinish playNextRecFile 01");
            playNextRecFile(true);
        } else {
            // The seekbar restarts at 0 only when a new replay starts, not when skipping to the
            // next file.
            resetSeekbarProgress();
            LogUtil.d(TAG, "startReplay 06");
            startReplay(position, sdCardRecFileInfo, nvTime);
        }
        // The ruler is set on both branches, including after playNextRecFile.
        setTimeRulerViewCurrentTime(curTimestamp);
    }

    private void resetSeekbarProgress() {
        mCurrentReplayPositionTime = 0;
        binding.seekbarPlayer.setProgress(0);
        binding.tvSeekbarStartTime.setText("00:00");
    }

    private void setCurrentRePlayInfo(int recordListPosition, SDCardRecFileInfo sdCardRecFileInfo) {
        // Zeroed so axis-save timing counts from the new file.
        lLastSaveAxisTime = 0;
        mRecListPosition = recordListPosition;
        mSdCardRecFileInfo = sdCardRecFileInfo;
        refreshDownloadBtn(getRefreshDownloadBtnPosition());
        if (mIsTimeRulerMode) {
            refreshRecPlayStatus(mIsReplaying ? 1 : 2);
        }
        boolean isMiniatureRec = isMiniatureRec();
        //开始回放之后可能会带着录制状态，在此强制修改录制状态，并修复UI
        if (mIsRecording) {
            stopRecord(false);
        }
        binding.llRecording.setVisibility(isMiniatureRec ? View.GONE : View.VISIBLE);
        if (!mIsPortrait) {
            binding.pagRecordingFull.setVisibility(isMiniatureRec ? View.GONE : View.VISIBLE);
        }
        if (binding.llPlayerOperationBarRight.getVisibility() == View.VISIBLE) {
            int videoSplice = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
            if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(vsPos) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplice)) {
                if (isMiniatureRec()) {
                    // INVISIBLE rather than GONE keeps the icon's space while the speed panel is
                    // open.
                    binding.ivPlaySpeed.setVisibility(binding.llSpeedCtrl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                } else {
                    binding.ivPlaySpeed.setVisibility(View.GONE);
                    binding.llSpeedCtrl.setVisibility(View.GONE);
                }
            } else if (!mIsOnlySupportSDCardReplay && (mBindStatus == 10 || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait || isMiniatureRec()) {
                binding.ivPlaySpeed.setVisibility(binding.llSpeedCtrl.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            } else {
                binding.ivPlaySpeed.setVisibility(View.GONE);
                binding.llSpeedCtrl.setVisibility(View.GONE);
            }
        }
        if (mSdCardRecFileInfo != null) {
            long duration = mSdCardRecFileInfo.getDuration();
            // Duration is in milliseconds and is shown in seconds, e.g. 65,000 ms becomes 65.
            String durationDate = getRecPositionDuration(duration / 1000);
            LogUtil.d(TAG, "setCurrentRePlayInfo duration = " + duration + "\ndurationDate: " + durationDate);
            binding.tvSeekbarEndTime.setText(durationDate);
        }
    }

    private float getReplaySpeed() {
        float replaySpeed = 1;
        // Only miniature records use the chosen speed; every other file always plays at 1.
        if (isMiniatureRec()) {
            replaySpeed = mPlaySpeed;
        }
        LogUtil.d(TAG, "getReplaySpeed replaySpeed = " + replaySpeed);
        return replaySpeed;
    }

    private void startReplay(int recListPosition, SDCardRecFileInfo sdCardRecFileInfo, NVTime nvTime) {
        startReplay(recListPosition, sdCardRecFileInfo, nvTime, false);
    }

    private void startReplay(int recListPosition, SDCardRecFileInfo sdCardRecFileInfo, NVTime nvTime, boolean isNeedStartReplay) {
        LogUtil.d(TAG, "startReplay isNewDevice = " + mIsNewDevice + ", position = " + recListPosition);
        // A start timestamp is stored only when the beta, developer option and playback timing
        // switches are all on.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime) {
            GlobalDefines.sStartFilePlaybackTimestamp = System.currentTimeMillis();
        }

        boolean isStartActiveP2P = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID());
        // The flag is replaced by the MQ offline check only when active P2P is on or the caller
        // asked for it. Otherwise it stays false and is passed to StartPlayBackSegment as such.
        if (isStartActiveP2P || isNeedStartReplay) {
            isNeedStartReplay = MqttHelper.getInstance().isMQOffLine(mActivity.mDeviceInfo.getDeviceMQStatus(), mActivity.mDeviceInfo.getnDevID(), mActivity.mDeviceInfo.getDeviceModel());
        }
        ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isNeedStartReplay ? "当前为P2P" : "当前为MQ"));
        setCurrentRePlayInfo(recListPosition, sdCardRecFileInfo);
        if (mHSMediaPlayer != null && mLoginHandle != null && mSdCardRecFileInfo != null) {
            binding.clConnectTimeoutPlayerLayout.setVisibility(View.GONE);
            float replaySpeed = getReplaySpeed();
            updatePlaySpeedUI(replaySpeed);
            boolean result = false;
            if (mIsNewDevice) {
                if (nvTime != null) {
                    LogUtil.d(TAG, "startReplay new");
                    // 停止回放
                    stopReplay(mLoginHandle == null || mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW);
                    startLoadingUI();
                    lLastSaveAxisTime = 0;
                    binding.ivPlayCenter.setVisibility(View.GONE);
                    // Capture size is cleared before the new stream so it is taken from the new
                    // video.
                    Defines._capWidth = 0;
                    Defines._capHeight = 0;
                    Player.setPlaying(Player.CurrentSelPlayer(), true);
                    mHSMediaPlayer.EnableRender();
                    // The ruler is locked and the lock time recorded when a replay starts.
                    lRulerChangeTime = System.currentTimeMillis();
                    mIsRulerLock = true;
                    RecSegment recSegment = mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment();
                    if (recSegment != null) {
                        int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
                        int hdVsNum = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getHDVsNum() : 0;
                        int vsChannelTriplePano = 0;
                        if (isRealFourCam(mLoginHandle.getVideoSplicing())) {
                            int vsChn = HSDisplayUtils.getVsChn(mLoginHandle.getVideoSplicing(), mFourEyeViewerWnd);
                            // The selected view channel is sent as a one-bit mask, e.g. channel 2
                            // gives 4. A value of 0 means no single channel is picked.
                            vsChannelTriplePano = 1 << vsChn;
                        } else if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos) && !mIsDevSpliceDoubleChannel && hdVsNum == 1) {
                            int vsChn = ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos);
                            vsChannelTriplePano = 1 << vsChn;
                        }
                        //正在回放且为新平台时直接seek，失败再重新开始回放
                        if (mIsReplaying && mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            result = mHSMediaPlayer.Seek2TimeSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, replaySpeed);
                            if (!result) {
                                result = mHSMediaPlayer.StartPlayBackSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, mCameraMode, mIsDevSpliceDoubleChannel, replaySpeed, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, vsChannelTriplePano, isNeedStartReplay);
                            }
                        } else {
                            result = mHSMediaPlayer.StartPlayBackSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, nvTime, mIsPlayVoice, mCameraMode, mIsDevSpliceDoubleChannel, replaySpeed, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, vsChannelTriplePano, isNeedStartReplay);
                        }
                    }
                    LogUtil.i(TAG, "startReplay result = " + result);
                    mHSMediaPlayer.enableAudio(mIsPlayVoice);
                    if (mIsPlayVoice) {
                        mHSMediaPlayer.playAudio();
                    }
                    // Replaying is marked true even when result is false, and even when the
                    // segment is null and nothing was started.
                    mIsReplaying = true;
                    long duration = sdCardRecFileInfo.getDuration();
                    String durationDate = getRecPositionDuration(duration / 1000);
                    LogUtil.d(TAG, "duration = " + duration + "\ndurationDate: " + durationDate);
                    binding.tvSeekbarEndTime.setText(durationDate);
                    binding.ivPlayCenter.setSelected(false);
                    binding.ivPlay.setSelected(false);
                } else {
                    LogUtil.e(TAG, "startReplay new nvTime is null");
                }
            } else {
                LogUtil.d(TAG, "startReplay old");
                // 停止回放
                stopReplay();
                startLoadingUI();
                binding.ivPlayCenter.setVisibility(View.GONE);
                Defines._capWidth = 0;
                Defines._capHeight = 0;
                Player.setPlaying(Player.CurrentSelPlayer(), true);
                mHSMediaPlayer.EnableRender();
                mHSMediaPlayer.startPlayBack(Player.CurrentSelPlayer(), mLoginHandle, sdCardRecFileInfo.getRecordVideoInfo(), mIsPlayVoice, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0);
                // Old devices resume from the seekbar progress, which the ruler path has just
                // reset to 0.
                int seekbarProgress = binding.seekbarPlayer.getProgress();
                LogUtil.i(TAG, "startReplay old seekbar progress " + seekbarProgress);
                mHSMediaPlayer.setPlayBackProgress(seekbarProgress);
                mHSMediaPlayer.enableAudio(mIsPlayVoice);
                if (mIsPlayVoice) {
                    mHSMediaPlayer.playAudio();
                }
                mIsReplaying = true;
                binding.ivPlayCenter.setSelected(false);
                binding.ivPlay.setSelected(false);
            }
        } else {
            LogUtil.e(TAG, "startReplay failure");
        }
        // For a new device whose AI status is 20, the AI tag list is kept in step with the file
        // now playing.
        if (mIsNewDevice && mAiStatus == 20 &&
                !mAiDetectionRecInfoList.isEmpty()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "startReplay find position: " + recListPosition);
            // With no filter, the first AI entry whose period index matches is used, and the
            // position is unchanged if none matches. With a filter, recListPosition is used
            // directly as the AI list index.
            if (mAiFilterTag == 0) {
                for (int i = 0; i < mAiDetectionRecInfoList.size(); i++) {
                    if (mAiDetectionRecInfoList.get(i).getPeriodListIndex() == recListPosition) {
                        mAiTagRecListPosition = i;
                        LogUtil.i("ReplaySDCardFragment_AiTag", "find mAiTagRecListPosition = " + mAiTagRecListPosition);
                        break;
                    }
                }
            } else {
                mAiTagRecListPosition = recListPosition;
            }
            scrollToAiTagRecListCurrentPosition();
        }
    }

    private void stopReplay() {
        stopReplay(true);
    }

    /**
     * With isStop false the player keeps running and mIsReplaying stays true; only recording is
     * ended and the controls switch to the paused look. Nothing happens unless a player exists and
     * replay is active.
     */
    private void stopReplay(boolean isStop) {
        if (null != mHSMediaPlayer && mIsReplaying) {
            LogUtil.d("ReplaySDCardFragment", "stopReplay");
            if (mIsRecording) {
                // Recording is ended before stopPlayBack so the recorder is not left writing from
                // a stopped stream.
                stopRecord(false);
            }
            if (isStop) {
                mHSMediaPlayer.stopPlayBack();
                mIsReplaying = false;
            }
            binding.ivPlay.setSelected(true);
            binding.ivPlayCenter.setSelected(true);
            binding.ivPlayCenter.setVisibility(View.VISIBLE);
            stopLoadingUI();
            changeViewEnable(false);
            refreshRecPlayStatus(2);
        }
    }

    private void playOrPauseVideo() {
        if (mIsReplaying) {
            // Marks the stop as requested by the user rather than caused by playback ending.
            mIsClickStop = true;
            stopReplay();
        } else {
            mIsClickStop = false;

            // A tap does nothing unless a file is selected and the period list is non-empty.
            if (null != mSdCardRecFileInfo && null != mPeriodRecInfoList && mPeriodRecInfoList.size() > 0) {
                if (mIsNewDevice) {
                    // The play time is the file start plus the seek bar offset. A bar 90,000 ms
                    // into a file resumes 90 s after its start.
                    long positionTime = getCurSeekBarPositionTime();
                    long playTime = mSdCardRecFileInfo.getStartTime() + positionTime;
                    NVTime nvTime;

                    // New-platform devices take UTC, so the local offset is removed. In UTC+8 the
                    // offset is 28,800,000 ms, so 12:00 local is sent as 04:00. The offset is
                    // taken for the current instant, not for playTime.
                    if (null != mLoginHandle && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        //新平台设备：减去本地时区偏移后按UTC时间传入
                        nvTime = new NVTime(playTime - TimeZone.getDefault().getOffset(System.currentTimeMillis()), true);
                    } else {
                        //旧平台设备：直接按设备时间传入
                        nvTime = new NVTime(playTime, false);
                    }

                    LogUtil.i("ReplaySDCardFragment", "playOrPauseVideo positionTime = "
                            + positionTime + "\nplayTime = " + playTime
                            + "\nnvTime.getlTime = " + nvTime.getlTime());
                    LogUtil.d("ReplaySDCardFragment", "startReplay 07");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                } else {
                    LogUtil.d("ReplaySDCardFragment", "startReplay 08");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                }
            }
        }
    }

    /**
     * 修改播放速度
     */
    private void changePlaySpeed() {
        if (isMiniatureRec()) {
            if (null == mHSMediaPlayer) {
                LogUtil.e("ReplaySDCardFragment", "changePlaySpeed: player is null.");
                return;
            }

            if (mIsRecording) {
                showAlterRecordingDialog();
                return;
            }
            LogUtil.i("ReplaySDCardFragment", "changePlaySpeed mPlaySpeed = " + mPlaySpeed);
            binding.ivPlaySpeed.setVisibility(View.INVISIBLE);
            binding.llSpeedCtrl.setVisibility(View.VISIBLE);
        } else {
            // Ignores taps while the tip is showing, so the fade-in and the delayed message are
            // not queued again.
            if (binding.llPlaySpeedTips.getVisibility() == View.VISIBLE) {
                return;
            }
            if (GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) {
                binding.llSubscribeCloudServiceLayout.setVisibility(View.GONE);
                binding.llSubscribeCloudServiceLayoutOtherLanguage.setVisibility(View.GONE);
                binding.llActivateOfficialPlanTips.setVisibility(View.VISIBLE);
            } else {
                binding.llActivateOfficialPlanTips.setVisibility(View.GONE);
                String languageCode = mActivity.getResources().getString(R.string.common_language_code);
                if (languageCode.equals("cn") || languageCode.equals("cht")) {
                    binding.llSubscribeCloudServiceLayout.setVisibility(View.VISIBLE);
                    binding.llSubscribeCloudServiceLayoutOtherLanguage.setVisibility(View.GONE);
                } else {
                    binding.llSubscribeCloudServiceLayout.setVisibility(View.GONE);
                    binding.llSubscribeCloudServiceLayoutOtherLanguage.setVisibility(View.VISIBLE);
                }
            }

            binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_in));
            binding.llPlaySpeedTips.setVisibility(View.VISIBLE);

            if (null != mBaseFragmentHandler) {
                // Message 10801 is posted 3000 ms after the tip is shown.
                mBaseFragmentHandler.sendEmptyMessageDelayed(10801, 3 * 1000);
            }
        }
    }

    private void realChangePlaySpeed(float speed) {
        LogUtil.d("ReplaySDCardFragment", "realChangePlaySpeed() called with: speed = [" + speed + "]");
        // The speed panel is closed before the checks below, so it closes even when the change is
        // refused.
        binding.llSpeedCtrl.setVisibility(View.GONE);
        binding.ivPlaySpeed.setVisibility(View.VISIBLE);
        extendedShowPlayerOperationBar();

        if (null == mHSMediaPlayer) {
            LogUtil.e("ReplaySDCardFragment", "realChangePlaySpeed: player is null.");
            return;
        }

        if (mIsRecording) {
            LogUtil.w("ReplaySDCardFragment", "realChangePlaySpeed: recording");
            showAlterRecordingDialog();
            return;
        }

        // The speed is saved and the UI updated before the player is told, so the stored and shown
        // speed change even though setPlayBackSpeed runs last.
        mPlaySpeed = speed;
        SPUtil.setAOVPlaySpeed(mActivity, mPlaySpeed);
        updatePlaySpeedUI(mPlaySpeed);

        // Recording and, on old platforms, voice settings stay usable only at 1x. Other speeds
        // disable them and dim the recording icons to half alpha.
        boolean enable = (mPlaySpeed == 1);

        // Voice settings are toggled only when both DeviceInfo and LoginHandle are missing or
        // below the new platform type.
        if (null == mDeviceInfo || mDeviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (null == mLoginHandle || mLoginHandle.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                binding.ivVoiceSetting.setEnabled(enable);
            }
        }
        binding.llRecording.setEnabled(enable);
        binding.tvRecording.setEnabled(enable);

        if (enable) {
            binding.pagRecordingNor.setAlpha(1.0f);
            binding.pagRecordingFull.setAlpha(1.0f);
        } else {
            binding.pagRecordingNor.setAlpha(0.5f);
            binding.pagRecordingFull.setAlpha(0.5f);
        }
        binding.pagRecordingFull.setEnabled(enable);

        mHSMediaPlayer.setPlayBackSpeed(mPlaySpeed);
    }

    /**
     * 初始化界面上速度控件的展示
     */
    private void initPlaySpeedView() {
        int videoSplicing = null != mLoginHandle ? mLoginHandle.getVideoSplicing() : 0;
        int realVideoSplicing = 0;
        if ((null != mDeviceInfo) && (null != mDeviceInfo.getDevAbility())) {
            realVideoSplicing = mDeviceInfo.getDevAbility().getVsPos();
        }
        // Four-eye splicing from either the device ability or the login handle hides the speed
        // button, unless isMiniatureRec() is true.
        boolean isFourEye = Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(realVideoSplicing)
                || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing);
        // INVISIBLE keeps the button's layout space, so nearby controls do not shift.
        binding.ivPlaySpeed.setVisibility(isFourEye && !isMiniatureRec() ? View.INVISIBLE : View.VISIBLE);
        binding.llSpeedCtrl.setVisibility(View.GONE);
    }

    /**
     * 更新视频播放速度的ui显示
     *
     * @param speed 目标速度
     */
    private void updatePlaySpeedUI(float speed) {
        // Speeds are matched exactly. At 0.5x the icon changes but no speed label is selected. Any
        // unlisted value leaves the UI unchanged.
        if (speed == 1) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_1x);
            binding.tvSpeed1.setSelected(true);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
            binding.tvSpeed8.setSelected(false);
            binding.tvSpeed16.setSelected(false);
        } else if (speed == 2) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_2x);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(true);
            binding.tvSpeed4.setSelected(false);
            binding.tvSpeed8.setSelected(false);
            binding.tvSpeed16.setSelected(false);
        } else if (speed == 4) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_4x);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(true);
            binding.tvSpeed8.setSelected(false);
            binding.tvSpeed16.setSelected(false);
        } else if (speed == 8) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_8x);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
            binding.tvSpeed8.setSelected(true);
            binding.tvSpeed16.setSelected(false);
        } else if (speed == 16) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_16x);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
            binding.tvSpeed8.setSelected(false);
            binding.tvSpeed16.setSelected(true);
        } else if (speed == 0.5F) {
            binding.ivPlaySpeed.setImageResource(R.drawable.selector_replay_btn_speed_05x);
            binding.tvSpeed1.setSelected(false);
            binding.tvSpeed2.setSelected(false);
            binding.tvSpeed4.setSelected(false);
            binding.tvSpeed8.setSelected(false);
            binding.tvSpeed16.setSelected(false);
        }
    }

    /**
     * mHSMediaPlayer must be non-null here. The mode is also stored globally so replay can reuse
     * it.
     */
    private void setDisplayMode0() {
        updateHorizontalDisplayMode0Btn();
        mPlayMode = 0;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }

    private void setDisplayMode4() {
        updateHorizontalDisplayMode4Btn();
        mPlayMode = 4;
        mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
        GlobalDefines.DISPLAY_MODE_FOR_REPLAY = mPlayMode;
    }

    private void updateHorizontalDisplayMode0Btn() {
        binding.ivPlayMode0.setSelected(true);
        binding.ivPlayMode4.setSelected(false);
    }

    private void updateHorizontalDisplayMode4Btn() {
        binding.ivPlayMode0.setSelected(false);
        binding.ivPlayMode4.setSelected(true);
    }

    /**
     * 切换安装模式
     */
    private void showModeSetting() {
        LogUtil.d("123456789", "showModeSetting mMode= " + mMode);
        // Switches the install mode between 0 and 1 and resets the display mode to 0. Any other
        // mMode value is left as it is but is still written to the global.
        if (mMode == 1) {
            mMode = 0;
            // Needs a non-null mHSMediaPlayer.
            mHSMediaPlayer.setFixType(mMode);
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_ceil_setting_portrait);
        } else if (mMode == 0) {
            mMode = 1;
            mHSMediaPlayer.setFixType(mMode);
            setDisplayMode0();
            binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
            binding.ivPanoDeviceMode.setImageResource(R.drawable.selector_replay_btn_install_mode_wall_setting_portrait);
        }
        LogUtil.d("123456789", "切换安装模式后mMode="+mMode);
        GlobalDefines.INSTALL_MODE_FOR_REPLAY = mMode;
    }

    /**
     * Shows the play-mode picker above the player. Needs a player and an active replay. The popup
     * is rebuilt on every call, and any previous one is dismissed first. mMode 0 shows five modes
     * and mMode 1 shows two.
     */
    private void showPlayModeSetting() {
        LogUtil.d("123456789", "showPlayModeSetting mMode= " + mMode);
        if (mHSMediaPlayer == null || !mIsReplaying) {
            return;
        }
        if (mPlayModeSettingPopupWindow != null) {
            if (mPlayModeSettingPopupWindow.isShowing()) {
                mPlayModeSettingPopupWindow.dismiss();
            }
            mPlayModeSettingPopupWindow = null;
        }
        mPlayModeSettingPopupWindow = new PopupWindow();
        mPlayModeSettingPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPlayModeSettingPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable lets a tap outside close the
        // popup.
        mPlayModeSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPlayModeSettingPopupWindow.setOutsideTouchable(true);
        mPlayModeSettingPopupWindow.setFocusable(true);
        mPlayModeSettingPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
        int contentViewHeight = 0;
        int contentViewWidth = 0;
        if (mMode == 0) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_cell_layout, null);
            final ImageView ivPlayMode0 = view.findViewById(R.id.iv_play_mode_0);
            final ImageView ivPlayMode6 = view.findViewById(R.id.iv_play_mode_6);
            final ImageView ivPlayMode7 = view.findViewById(R.id.iv_play_mode_7);
            final ImageView ivPlayMode3 = view.findViewById(R.id.iv_play_mode_3);
            final ImageView ivPlayMode11 = view.findViewById(R.id.iv_play_mode_11);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60);
            // Each mode icon takes 58 dp, so the width is 58 dp times the icon count. It is used
            // to centre the popup.
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58) * 5;
            LogUtil.d("ReplaySDCardFragment", "showPlayModeSetting contentViewHeight = " + contentViewHeight + ", h1 = " + view.getHeight()
                    + ", w1 = " + view.getWidth());
            if (mPlayMode == 0) {
                ivPlayMode0.setSelected(true);
                ivPlayMode6.setSelected(false);
                ivPlayMode7.setSelected(false);
                ivPlayMode3.setSelected(false);
                ivPlayMode11.setSelected(false);
            } else if (mPlayMode == 6) {
                ivPlayMode0.setSelected(false);
                ivPlayMode6.setSelected(true);
                ivPlayMode7.setSelected(false);
                ivPlayMode3.setSelected(false);
                ivPlayMode11.setSelected(false);
            } else if (mPlayMode == 7) {
                ivPlayMode0.setSelected(false);
                ivPlayMode6.setSelected(false);
                ivPlayMode7.setSelected(true);
                ivPlayMode3.setSelected(false);
                ivPlayMode11.setSelected(false);
            } else if (mPlayMode == 3) {
                ivPlayMode0.setSelected(false);
                ivPlayMode6.setSelected(false);
                ivPlayMode7.setSelected(false);
                ivPlayMode3.setSelected(true);
                ivPlayMode11.setSelected(false);
            } else if (mPlayMode == 11) {
                ivPlayMode0.setSelected(false);
                ivPlayMode6.setSelected(false);
                ivPlayMode7.setSelected(false);
                ivPlayMode3.setSelected(false);
                ivPlayMode11.setSelected(true);
            }

            ivPlayMode0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 goes through setDisplayMode0, while the other modes set mPlayMode
                    // directly.
                    setDisplayMode0();
                    ivPlayMode0.setSelected(true);
                    ivPlayMode6.setSelected(false);
                    ivPlayMode7.setSelected(false);
                    ivPlayMode3.setSelected(false);
                    ivPlayMode11.setSelected(false);
                    binding.ivPanoDevicePlayMode.setImageResource(R.drawable.selector_replay_btn_pano_play_mode_0);
                    mPlayModeSettingPopupWindow.dismiss();
                }
            });
            ivPlayMode6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPlayMode = 6;
                    mHSMediaPlayer.getGLFisheyeView().setMode(mPlayMode);
                    // Stored globally as well as on the view, so the choice outlives this popup.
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
            mPlayModeSettingPopupWindow.setContentView(view);
        } else if (mMode == 1) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_replay_play_mode_setting_wall_layout, null);
            final ImageView ivPlayMode0 = view.findViewById(R.id.iv_play_mode_0);
            final ImageView ivPlayMode4 = view.findViewById(R.id.iv_play_mode_4);
            contentViewHeight = GlobalDefines.dp2px(mActivity, 60);
            contentViewWidth = GlobalDefines.dp2px(mActivity, 58) * 2;
            if (mPlayMode == 0) {
                ivPlayMode0.setSelected(true);
                ivPlayMode4.setSelected(false);
                updateHorizontalDisplayMode0Btn();
            } else if (mPlayMode == 4) {
                ivPlayMode0.setSelected(false);
                ivPlayMode4.setSelected(true);
                updateHorizontalDisplayMode4Btn();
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
            mPlayModeSettingPopupWindow.setContentView(view);
        }
        // Message 10315 is re-armed for 3 s from now on each open, so earlier pending copies don't
        // fire early.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000L);
        // The negative y offset lifts the popup above its anchor. When the operation bar is
        // visible, its height is added so the popup sits above the bar, not over it.
        if (binding.clPlayerOperationBar.getVisibility() == View.GONE) {
            mPlayModeSettingPopupWindow.showAsDropDown(binding.flPlayerContainer, (binding.flPlayerContainer.getWidth() / 2) - (contentViewWidth / 2), -contentViewHeight);
        } else {
            LogUtil.d("ReplaySDCardFragment", "showPlayModeSetting contentViewHeight = , h2 = " + contentViewHeight
                    + ", w2 = " + contentViewWidth);
            mPlayModeSettingPopupWindow.showAsDropDown(binding.clPlayerOperationBar,
                    (binding.flPlayerContainer.getWidth() / 2) - (contentViewWidth / 2), -(binding.clPlayerOperationBar.getHeight() + contentViewHeight));
        }
    }

    private void dismissPlayModeSetting() {
        if (mPlayModeSettingPopupWindow != null && mPlayModeSettingPopupWindow.isShowing()) {
            mPlayModeSettingPopupWindow.dismiss();
        }
    }

    /**
     * Steps playback back 10 s in the current file. Only acts while replaying a file; an active
     * recording is stopped first so it doesn't span the jump.
     */
    private void recFilePlayFallBack() {
        if (!mIsReplaying || mSdCardRecFileInfo == null) {
            return;
        }
        if (mIsRecording) {
            stopRecord(false);
        }
        long recDuration = mSdCardRecFileInfo.getDuration();
        long seekBarTime = getCurSeekBarPositionTime();
        // Clamped at 0 so a jump near the start never goes before the file. Example: 50000 ms
        // gives 40000 ms, and 8000 ms gives 0.
        long fallBackTime = seekBarTime <= 10000 ? 0 : (seekBarTime - 10000);
        // Percentage of the file used by the progress-based seek. Example: 40000 ms back into a
        // 120000 ms file gives 33.
        int progress = (int) (fallBackTime * 100 / recDuration);
        LogUtil.i("ReplaySDCardFragment", "recFilePlayFallBack recDuration = " + recDuration + "\n" +
                "seekBarTime = " + seekBarTime + "\n" +
                "fallBackTime = " + fallBackTime + "\n" +
                "progress = " + progress
        );
        // New devices seek by absolute time, computed as the file start plus the offset. Older
        // devices seek by percentage.
        if (mIsNewDevice) {
            if (mLoginHandle != null) {
                NVTime nvTime;
                long playTime = mSdCardRecFileInfo.getStartTime() + fallBackTime;
                LogUtil.d("ReplaySDCardFragment", "recFilePlayFallBack playTime = " + playTime);
                // New-platform devices take the time with the local zone offset removed and the
                // flag set to true. Older ones get the local time unchanged, after the current
                // replay is stopped.
                if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    nvTime = new NVTime(playTime - TimeZone.getDefault().getOffset(System.currentTimeMillis()), true);
                } else {
                    stopReplay();
                    nvTime = new NVTime(playTime, false);
                }
                LogUtil.d("ReplaySDCardFragment", "startReplay 09");
                startReplay(mRecListPosition, mSdCardRecFileInfo, nvTime);
                String st = getRecPositionDuration(fallBackTime / 1000);
                binding.tvSeekbarStartTime.setText(st);
                // Keeps the stored position in step with the label, since the seek bar isn't read
                // back here.
                mCurrentReplayPositionTime = fallBackTime;
            }
        } else {
            if (binding.seekbarPlayer != null) {
                // Progress 0 can't be seeked to, so the file is restarted from the beginning
                // instead.
                if (progress > 0) {
                    mHSMediaPlayer.setPlayBackProgress(progress);
                } else {
                    stopReplay();
                    resetSeekbarProgress();
                    LogUtil.d("ReplaySDCardFragment", "startReplay 10");
                    startReplay(mRecListPosition, mSdCardRecFileInfo, null);
                }
            }
        }
        mActivity.showToast(mActivity.getResources().getString(R.string.replay_fall_back_tips), Toast.LENGTH_SHORT);
    }

    /**
     * Toggles replay audio. Refused while recording. The flag and icon change only if pause or
     * play reports success, so the UI follows the player's real state.
     */
    private void voiceSwitch() {
        if (mIsRecording) {
            showAlterRecordingDialog();
            return;
        }
        if (mHSMediaPlayer != null) {
            mHSMediaPlayer.enableAudio(!mIsPlayVoice);
            boolean result = false;
            if (mIsPlayVoice) {
                result = mHSMediaPlayer.pauseAudio();
            } else {
                result = mHSMediaPlayer.playAudio();
            }
            if (result) {
                mIsPlayVoice = !mIsPlayVoice;
                binding.ivVoiceSetting.setSelected(mIsPlayVoice);
            }
        }

    }

    /**
     * Starts the first or last file of the current list. In landscape the operation bar is shown
     * first. Does nothing on an empty list or a null entry.
     */
    private void playFirstOrLastVideo(boolean checkLast) {
        mIsTimeBarMoving = false;
        if (!mIsPortrait) {
            extendedShowPlayerOperationBar();
        }
        if (mPeriodRecInfoList == null || mPeriodRecInfoList.size() <= 0) {
            return;
        }
        int position = 0;
        if (checkLast) {
            position = mPeriodRecInfoList.size() - 1;
        }
        SDCardRecFileInfo item = mPeriodRecInfoList.get(position);
        if (item == null) {
            return;
        }
        // Clears the AI tag selection and the seek bar so the new file starts from its own
        // beginning.
        lSelectedAiTagTimestamp = 0;
        resetSeekbarProgress();
        LogUtil.d("ReplaySDCardFragment", "startReplay 11");
        startReplay(position, item, item.getRecordVideoInfo().getRecSegment().getNvtStartTime());
        setTimeRulerViewCurrentTime(item.getStartTime());
    }

    /**
     * Finds the file to play after the current one. It walks toward index 0, so "next" is always
     * at a lower index than mRecListPosition. Returns null when the current file is at index 0,
     * the position is out of range, or every earlier entry is skipped.
     */
    private Pair<Integer, SDCardRecFileInfo> getNextRecFile() {
        if (mSdCardRecFileInfo == null
                || mPeriodRecInfoList == null || mPeriodRecInfoList.size() <= 0) {
            return null;
        }
        SDCardRecFileInfo item = null;
        long currentRecFileStartTime = mSdCardRecFileInfo.getStartTime();
        long currentRecFileEndTime = mSdCardRecFileInfo.getEndTime();
        LogUtil.d("ReplaySDCardFragment", "getNextRecFile \n" +
                "currentRecFileStartTime = " + currentRecFileStartTime + "\n" +
                "currentRecFileEndTime = " + currentRecFileEndTime);
        if (mRecListPosition > 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            int nextReplayPosition = mRecListPosition;
            boolean checkNextFile = false;
            // Minimum gap in ms between the current file's end and a candidate's start. A gap
            // smaller than this means the candidate follows on.
            int minTimeSpan = 60000;
            // Walk back through the list, skipping files that don't qualify as the next one
            do {
                checkNextFile = false;
                --nextReplayPosition;
                // Ran past the head of the list without finding a usable file.
                if (nextReplayPosition < 0) {
                    return null;
                }
                item = mPeriodRecInfoList.get(nextReplayPosition);
                int nextRecType = item.getRecordVideoInfo().getRecSegment().getnType();
                long nextRecFileStartTime = item.getStartTime();
                long nextRecFileEndTime = item.getEndTime();
                long nextRecFileRealFileStartTime = item.getRealFileStartTime();
                LogUtil.d("ReplaySDCardFragment", "getNextRecFile \n" +
                        "currentRecFileStartTime = " + currentRecFileStartTime + "\n" +
                        "currentRecFileEndTime = " + currentRecFileEndTime + "\n" +
                        "nextRecFileStartTime = " + nextRecFileStartTime + "\n" +
                        "nextRecFileEndTime = " + nextRecFileEndTime + "\n" +
                        "nextRecFileRealFileStartTime = " + nextRecFileRealFileStartTime + "\n" +
                        "nextRecType = " + nextRecType);
                minTimeSpan = 60 * 1000;
                // Type 4 segments need a 5 minute gap (300000 ms) instead of 1 minute.
                if (nextRecType == 4) {
                    minTimeSpan = 60 * 1000 * 5;
                }
                // Skips a candidate that starts too long before the current file ends. Example:
                // end 400000 and start 350000 gives 50000, which is below 60000, so the candidate
                // is kept.
                if (currentRecFileEndTime - nextRecFileStartTime >= minTimeSpan) {
                    checkNextFile = true;
                }
                // Skips a candidate lying wholly inside the current file's time range.
                if (nextRecFileStartTime >= currentRecFileStartTime && nextRecFileEndTime <= currentRecFileEndTime) {
                    checkNextFile = true;
                }
                // Skips a candidate whose real start equals the current start; -1 means no real
                // start is set.
                if (nextRecFileRealFileStartTime != -1 && nextRecFileRealFileStartTime == currentRecFileStartTime) {
                    checkNextFile = true;
                }
            } while (checkNextFile);
            
            return new Pair<Integer, SDCardRecFileInfo>(nextReplayPosition, item);
        }
        return null;
    }

    /**
     * Queues the next segment on the player without switching the current replay state. Does
     * nothing when no next file exists.
     */
    private void readNextFile() {
        Pair<Integer, SDCardRecFileInfo> nextRecFileInfo = getNextRecFile();
        if (nextRecFileInfo != null && nextRecFileInfo.second != null) {
            RecSegment nextRecSegment = nextRecFileInfo.second.getRecordVideoInfo().getRecSegment();
            mHSMediaPlayer.continueReadNextFile(Player.CurrentSelPlayer(), mLoginHandle, nextRecSegment);
        }
    }

    /**
     * Moves on to the next file. reStartPlay does a full startReplay; otherwise the player
     * continues into the next segment on the same session. With no next file, replay stops.
     */
    private void playNextRecFile(boolean reStartPlay) {
        LogUtil.i("ReplaySDCardFragment", "playNextRecFile isReStart = " + reStartPlay);

        // The AI tag selection and seek bar belong to the finished file and are cleared before the
        // next one starts.
        lSelectedAiTagTimestamp = 0;
        resetSeekbarProgress();

        Pair<Integer, SDCardRecFileInfo> nextRecFileInfo = getNextRecFile();
        if (nextRecFileInfo == null || nextRecFileInfo.second == null) {
            stopReplay();
            return;
        }
        int position = nextRecFileInfo.first;
        SDCardRecFileInfo item = nextRecFileInfo.second;
        if (reStartPlay) {
            LogUtil.d("ReplaySDCardFragment", "startReplay 12");
            startReplay(position, item, item.getRecordVideoInfo().getRecSegment().getNvtStartTime());
        } else {
            // Current file and position are updated before continuing, so later getNextRecFile
            // calls step from the new file.
            setCurrentRePlayInfo(position, item);
            RecSegment recSegment = item.getRecordVideoInfo().getRecSegment();
            if (recSegment != null) {
                float speed = getReplaySpeed();
                updatePlaySpeedUI(speed);
                // Only new-platform devices get the explicit segment start time.
                if (mIsReplaying && mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    mHSMediaPlayer.ContinueNextSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, recSegment.getNvtStartTime(), speed);
                } else {
                    mHSMediaPlayer.ContinueNextSegment(Player.CurrentSelPlayer(), mLoginHandle, recSegment, speed);
                }
            } else {
                stopReplay();
            }
        }
    }

    private void searchPreviousDayRecFile() {
        if (binding.ivPreviousDayRec.isEnabled()) {
            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    // One day is 24*60*60*1000 = 86,400,000 ms, which fits in an int before it is
                    // subtracted from the long time. This only moves the calendar dialog, and
                    // mDate must be set. Nothing happens while the button is disabled or a
                    // download is running.
                    Date date = new Date(mDate.getTime() - 24 * 60 * 60 * 1000);
                    mCalendarWithPeriodDialog.updateCalendar(date);
                }
            }
        }
    }

    private void searchNextDayRecFile() {
        if (binding.ivNextDayRec.isEnabled()) {
            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showDownloadingTips();
            } else {
                if (mCalendarWithPeriodDialog != null) {
                    // Same 86,400,000 ms step forward. It has the same guards as the previous-day
                    // search.
                    Date date = new Date(mDate.getTime() + 24 * 60 * 60 * 1000);
                    mCalendarWithPeriodDialog.updateCalendar(date);
                }
            }
        }
    }

    private void showCalendarDialog() {
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            showDownloadingTips();
        } else {
            // The dialog is created on first use and reused after that.
            if (mCalendarWithPeriodDialog == null) {
                initCalendarWithPeriodDialog();
            }
            mCalendarWithPeriodDialog.show();
        }
    }

    private void switchToTimeRulerViewMode() {
        LogUtil.d("ReplaySDCardFragment", "switchToTimeRulerViewMode isTimeRulerMode = " + mIsTimeRulerMode);
        // Does nothing if the time-ruler view is already shown.
        if (!mIsTimeRulerMode) {
            showTimeRulerMode();
            scrollToAiTagRecListCurrentPosition();

            if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
                showTimeRulerDownloadProgressLayout();
            }
            // The stored mode is 0 for the time ruler and 1 for event groups.
            // showOrHidePlayerOperationBar reads it back.
            SPUtil.setLastCardReplayMode(mActivity, mDeviceID, 0);
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                refreshDownloadBtn(getRefreshDownloadBtnPosition());
            }
        }
    }

    private void showTimeRulerMode() {
        if (GlobalConfiguration.sIsSupportAiAlertService && mAiStatus == 20 && mReplayAiTagAdapter != null) {
            mReplayAiTagAdapter.notifyDataSetChanged();
        }
        mIsTimeRulerMode = true;
        if (mIsPortrait) {
            binding.llPlayerProgressLayout.setVisibility(View.INVISIBLE);
        }
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        // When the no-record layout is shown, the mode layout and the operation bar stay hidden.
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.llTimeRulerViewModeLayout.setVisibility(View.VISIBLE);
        }
        binding.clEventGroupModeLayout.setVisibility(View.GONE);
    }

    private void switchToEventGroupMode() {
        LogUtil.d("ReplaySDCardFragment", "switchToEventGroupMode isTimeRulerMode = " + mIsTimeRulerMode);
        // Does nothing if the event-group view is already shown.
        if (mIsTimeRulerMode) {
            showEventGroupMode();
            scrollToCurrentPosition();
            // The download progress layout is only kept in time-ruler mode.
            if (binding.clDownloadProgressLayout.getVisibility() == View.VISIBLE) {
                binding.clDownloadProgressLayout.setVisibility(View.GONE);
            }
            SPUtil.setLastCardReplayMode(mActivity, mDeviceID, 1);
            if (mIsNewDevice && mIsContainsMiniatureRec) {
                refreshDownloadBtn(getRefreshDownloadBtnPosition());
            }
        }
    }

    private void scrollToCurrentPosition() {
        if (binding.tgvRec != null && mPeriodRecInfoList != null && mPeriodRecInfoList.size() > 0) {
            int firstVisiblePosition = binding.tgvRec.getFirstVisiblePosition();
            int lastVisiblePosition = binding.tgvRec.getLastVisiblePosition();
            // The list's own index is mapped to the view's position. -1 means no mapping, so the
            // raw index is used.
            int realPosition = binding.tgvRec.getRealPosition(mRecListPosition);
            int totalCount = binding.tgvRec.getTotalCount();

            int scrollPosition;
            if (realPosition == -1) {
                scrollPosition = mRecListPosition;
            } else if (realPosition < totalCount || totalCount <= 0) {
                scrollPosition = realPosition;
            } else {
                scrollPosition = totalCount - 1;
            }

            LogUtil.d("ReplaySDCardFragment", "scrollToCurrentPosition \nmRecListPosition = " + mRecListPosition + "\nrealPosition = " + realPosition + "\ntotalCount = " + totalCount + "\nscrollPosition = " + scrollPosition + "\nfirstVisiblePosition = " + firstVisiblePosition + "\nlastVisiblePosition = " + lastVisiblePosition);

            // Scrolls only when the target is outside the visible range. The setSelection call is
            // posted, so it runs later on the UI thread.
            if (scrollPosition < firstVisiblePosition || scrollPosition > lastVisiblePosition) {
                binding.tgvRec.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.tgvRec.setSelection(scrollPosition);
                    }
                });
            }
        }
    }

    private void showEventGroupMode() {
        mIsTimeRulerMode = false;
        if (mIsPortrait) {
            binding.llPlayerProgressLayout.setVisibility(View.VISIBLE);
            binding.seekbarPlayer.setVisibility(View.VISIBLE);
            binding.timeRulerViewHorizontal.setVisibility(View.GONE);
        }
        binding.tvTimeRulerViewMode.setSelected(mIsTimeRulerMode);
        binding.tvEventGroupMode.setSelected(!mIsTimeRulerMode);
        if (binding.clNoRecFileBottomLayout.getVisibility() == View.VISIBLE) {
            binding.clEventGroupModeLayout.setVisibility(View.GONE);
            binding.cvRecOperationBarLayout.setVisibility(View.GONE);
        } else {
            binding.clEventGroupModeLayout.setVisibility(View.VISIBLE);
            LogUtil.d("ReplaySDCardFragment", "showEventGroupMode mIsPortrait = " + mIsPortrait);
        }
        binding.llTimeRulerViewModeLayout.setVisibility(View.GONE);
    }

    private void switchToCloudReplay(final int action) {
        LogUtil.d("ReplaySDCardFragment", "switchToCloudReplay action = " + action);
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            // This dialog cannot be closed by tapping outside it. Confirm stops the download, then
            // calls this method again so the replay and recording checks still run before
            // switching.
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                @Override
                public void onClickConfirm() {
                    stopDownLoadRec(mDLFileListPosition);
                    mStopDownloadBottomDialog.dismiss();
                    // Re-entry ends here only once the download has stopped. Otherwise the dialog
                    // appears again.
                    switchToCloudReplay(action);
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
                        // Recording is stopped first. The method is then called again and reaches
                        // the replay check.
                        stopRecord(false);
                        switchToCloudReplay(action);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                    }
                });
            } else {
                // Action 9 stops the replay without asking. Every other action asks first.
                if (action == 9) {
                    stopReplay();
                    switchToCloudReplay(action);
                } else {
                    mStopPlayBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true).setCancelText(mActivity.getResources().getString(R.string.str_cancel)).setConfirmText(mActivity.getResources().getString(R.string.str_confirm)).setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips)).setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            stopReplay();
                            mStopPlayBottomDialog.dismiss();
                            switchToCloudReplay(action);
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
                    mStopPlayBottomDialog.show();
                }
            }
        } else {
            // Reached only when nothing is downloading or replaying. Progress updates stop and the
            // speed tip is hidden before the activity switches to cloud replay (function 1).
            stopUpdateDownloadProgress();
            if (binding.llPlaySpeedTips != null && binding.llPlaySpeedTips.getVisibility() != View.GONE) {
                binding.llPlaySpeedTips.setVisibility(View.GONE);
            }
            mActivity.switchReplayFunction(MediaPlayerActivity.FUNCTION_REPLAY_CLOUD, mBindStatus, action);
        }
    }

    private void closeCloudRecordTips(){
        binding.clCloudRecordTipsLayout.setVisibility(View.GONE);
        // The close time is stored per device ID.
        SPUtil.setReplayClosePromotionTime(mActivity, mDeviceID, System.currentTimeMillis());
    }

    private void handlePlayerSingleTap() {
        if (mIsExpandBottomLayout) {
            expandBottomLayout();
        } else {
            showOrHidePlayerOperationBar();
        }
    }

    private void handleLoginHandleExpired() {
        // Login blocks, so it runs off the UI thread. It tries up to 3 times and stops at the
        // first handle whose result is 256. That handle replaces the fragment's, the activity's
        // and the player's handles. If every try fails, or there is no device info, the old
        // handles remain.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mDeviceInfo != null) {
                    for (int i = 0; i < 3; i++) {
                        LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update handle start");
                        LoginHandle loginHandle = LoginHelper.login(mActivity, mDeviceInfo, 2);
                        LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update handle end");
                        if (loginHandle != null) {
                            LogUtil.i("ReplaySDCardFragment", "handleLoginHandleExpired update login handle result = " + loginHandle.getnResult());
                            if (loginHandle.getnResult() == 256) {
                                mLoginHandle = loginHandle;
                                mActivity.mLoginHandle = loginHandle;
                                if (mHSMediaPlayer != null) {
                                    mHSMediaPlayer.updateLoginHandle(loginHandle);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }).start();
    }

    private boolean isToolBarVisible() {
        return binding.clPlayerOperationBar.getVisibility() == View.VISIBLE;
    }

    private void showOrHidePlayerOperationBar() {
        showOrHidePlayerOperationBar(false);
    }

    private void showOrHidePlayerOperationBar(boolean isShow) {
        LogUtil.d("ReplaySDCardFragment", "showOrHidePlayerOperationBar isPortrait = " + mIsPortrait);

        boolean showToolBar = false;
        // Pending auto-hide messages are cancelled so an earlier timer cannot hide the bar right
        // after this toggle.
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.removeMessages(10801);
        // The bar is hidden only if it is visible and showing was not forced. isShow=true always
        // takes the show branch, which also restarts the auto-hide timer.
        if (binding.clPlayerOperationBar.getVisibility() == View.VISIBLE && !isShow) {
            // This return skips the state sync below and does not re-arm the auto-hide timer.
            if (mIsTimeBarMoving && !mIsPortrait) {
                // 时间轴移动中，不隐藏工具栏
                return;
            }
            binding.clPlayerOperationBar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clPlayerOperationBar.setVisibility(View.GONE);
            binding.llPlayerOperationBarRight.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_out));
            binding.llPlayerOperationBarRight.setVisibility(View.GONE);
            binding.llSpeedCtrl.setVisibility(View.GONE);
            if (mIsReplaying) {
                binding.ivPlayCenter.setVisibility(View.GONE);
            }
            if (binding.llPlaySpeedTips.getVisibility() == View.VISIBLE) {
                binding.llPlaySpeedTips.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.anim_alpha_out));
                binding.llPlaySpeedTips.setVisibility(View.GONE);
            }
            dismissPlayModeSetting();
            refreshBottomOperationBarLayout(false);
        } else {
            showToolBar = true;
            if (mIsPortrait) {
                binding.llPanoDeviceDisplayModeSettingLayout.setVisibility(mIsPanoDevice ? View.VISIBLE : View.GONE);
            } else {
                // The panorama mode switch appears in landscape only when mMode is 1.
                binding.llPanoDeviceDisplayModeSettingLayoutHorizontal.setVisibility(mIsPanoDevice && mMode == 1 ? View.VISIBLE : View.GONE);
                if (isFourMode()) {
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                    binding.ivSwitchFull.setVisibility(View.GONE);
                    binding.ivPictureCtrlFull.setVisibility(View.GONE);
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                } else if (isTrebleMode()) {
                    if (mRealThreeEyePlayContext.isApply()) {
                        // 把当前三目的状态同步给显示层
                        mRealThreeEyePlayContext.setAgainCurState();
                    }
                } else {
                    checkShouldShowGunBallButtons();
                }
            }
            // With no login handle, 0 is used, so only the device ability can mark it as four-eye.
            int nVideoSplicing = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            // Either source, the device ability's vsPos or the handle's splicing value, is enough
            // to use the four-eye rule.
            if (Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0) || Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(nVideoSplicing)) {
                binding.ivPlaySpeed.setVisibility(isMiniatureRec() ? View.VISIBLE : View.GONE);
            } else {
                // The speed button shows for miniature recordings. It also shows in portrait when
                // SD-only replay is off and the bind status is 10 or the plan is a 3-day
                // pre-record plan.
                binding.ivPlaySpeed.setVisibility(((!mIsOnlySupportSDCardReplay && (mBindStatus == 10 || GlobalDefines.isBindPreRecordPlan3Day(mNormalPlanStatus)) && mIsPortrait) || isMiniatureRec()) ? View.VISIBLE : View.GONE);
            }
            binding.llSpeedCtrl.setVisibility(View.GONE);
            // The slide-in animation plays only when the bar was hidden, so re-showing a visible
            // bar does not animate.
            if (binding.clPlayerOperationBar.getVisibility() != View.VISIBLE) {
                binding.clPlayerOperationBar.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            }
            binding.clPlayerOperationBar.setVisibility(View.VISIBLE);
            if (binding.llPlayerOperationBarRight.getVisibility() != View.VISIBLE) {
                binding.llPlayerOperationBarRight.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_right_in));
            }
            binding.llPlayerOperationBarRight.setVisibility(View.VISIBLE);
            // In time-ruler mode (0) the centre play button stays hidden while connecting. In
            // event-group mode it stays hidden while the progress bar is shown.
            if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
                if (binding.connectingDialogLayout.getVisibility() != View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.VISIBLE);
                }
            } else {
                if (binding.lavRecPlayerProgressbar.getVisibility() != View.VISIBLE) {
                    binding.ivPlayCenter.setVisibility(View.VISIBLE);
                }
            }
            refreshBottomOperationBarLayout(true);
        }

        // Portrait and landscape states get the same value, taken after the change above.
        mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mThreeCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
        mFourCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());

        // Only a shown bar is scheduled to hide itself after 3000 ms.
        if (showToolBar) {
            mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000);
        }
    }

    /**
     * Restarts the 3000 ms auto-hide countdown without changing visibility.
     */
    private void extendedShowPlayerOperationBar() {
        mBaseFragmentHandler.removeMessages(10315);
        mBaseFragmentHandler.sendEmptyMessageDelayed(10315, 3000);
    }

    /**
     * Formats seconds as minutes' seconds'', for example 125 gives "02'05''". Minutes are not
     * split into hours, so 6000 gives "100'00''". Zero or negative gives "".
     */
    private String getRecFileDuration(long recDuration){
        LogUtil.d("ReplaySDCardFragment", "getRecFileDuration recDuration = "+recDuration);
        String strDuration = "";
        if (recDuration > 0) {
            strDuration += recDuration / 60 >= 1 ? recDuration / 60 < 10 ? "0" + recDuration / 60 + "'" : recDuration / 60 + "'" : "00'";
            strDuration += recDuration % 60 < 10 ? "0" + recDuration % 60 + "''" : recDuration % 60 + "''";
        }
        LogUtil.d("ReplaySDCardFragment", "getRecFileDuration duration: " + strDuration);
        return strDuration;
    }

    /**
     * Formats a position in seconds as mm:ss, for example 125 gives "02:05". Zero or negative
     * gives "00:00". Minutes of 100 or more keep all their digits.
     */
    private String getRecPositionDuration(long recPositionTimeSec) {
        LogUtil.d("ReplaySDCardFragment", "getRecPositionDuration recPositionTimeSec = "+recPositionTimeSec);
        String strDuration = "";
        if (recPositionTimeSec > 0) {
            strDuration += recPositionTimeSec / 60 >= 1 ? recPositionTimeSec / 60 < 10 ? "0" + recPositionTimeSec / 60 + ":" : recPositionTimeSec / 60 + ":" : "00:";
            strDuration += recPositionTimeSec % 60 < 10 ? "0" + recPositionTimeSec % 60 : recPositionTimeSec % 60;
        } else {
            strDuration += "00:00";
        }
        LogUtil.d("ReplaySDCardFragment", "getRecPositionDuration duration: " + strDuration);
        return strDuration;
    }

    private boolean isDoubleMode() {
        return mCameraMode == 1 || mCameraMode == 3;
    }

    private boolean isTrebleMode() {
        return mCameraMode == 4;
    }

    private boolean isFourMode() {
        return mCameraMode == 5;
    }

    private boolean isRealThreeCam(int videoSplicing) {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(videoSplicing)
                || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(videoSplicing);
    }

    private boolean isThreeBallDevice() {
        // With no login handle, 0 is passed as the splicing value.
        return Defines.isThreeBallDevice(mLoginHandle == null ? 0 : mLoginHandle.getVideoSplicing());
    }

    private boolean isRealFourCam(int videoSplicing) {
        return Protocol.IS_VIDEO_SPLICING_FOUR_EYE_IOT(videoSplicing);
    }

    private void initConcentrateDownloadParam() {
        if (mSP == null) {
            return;
        }
        // Current and default frames both start from the saved value, 0 if never saved. With no
        // preferences both keep their previous values.
        mConcentrateDownloadCurrentFrames = mConcentrateDownloadDefaultFrames = mSP.getInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", 0);
    }

    /**
     * 集中下载参数设置
     * 
     * @param isFormDownloadRec 是否从下载录像触发
     * @param downloadRecPosition 下载位置
     */
    private void concentrateDownloadParamSetting(boolean isFormDownloadRec, int downloadRecPosition) {
        // From a download, the dialog starts at the frames chosen for this session. From settings,
        // it starts at the saved default.
        new ConcentrateFrameSettingDialog(mActivity)
                .setDefaultFrames(isFormDownloadRec ? mConcentrateDownloadCurrentFrames : mConcentrateDownloadDefaultFrames)
                .setDefaultUse(isFormDownloadRec, false)
                .setClickListener(new ConcentrateFrameSettingDialog.OnClickListener() {

                    @Override
                    public void onConfirm(DialogInterface dialog, int frames, boolean setAsDefault) {
                        // Values of 0 or less are ignored and the dialog stays open.
                        if (frames > 0) {
                            // From a download, the value applies to this session and is saved as
                            // the default only if requested. The download starts after the dialog
                            // closes.
                            if (isFormDownloadRec) {
                                mConcentrateDownloadCurrentFrames = frames;
                                if (setAsDefault) {
                                    mConcentrateDownloadDefaultFrames = frames;
                                    if (mEditor != null) {
                                        mEditor.putInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", frames).apply();
                                    }
                                }
                                dialog.dismiss();
                                startDownloadRecFile(downloadRecPosition, false);
                            } else {
                                mConcentrateDownloadCurrentFrames = frames;
                                mConcentrateDownloadDefaultFrames = frames;
                                if (mEditor != null) {
                                    mEditor.putInt("KEY_CONCENTRATE_DOWNLOAD_DEFAULT_FRAMES", frames).apply();
                                }
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 集中录像参数设置
     */
    private void concentrateRecordSetting() {
        // While a download is running, the user must confirm stopping it first. Cancel leaves the
        // download running and does not start the configure thread.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(false)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            stopDownLoadRec(mDLFileListPosition);

                            // For new devices the download queue is emptied and the progress
                            // display reset after stopping.
                            if (mIsNewDevice) {
                                mRecDownloadList.clear();
                                updateRecFileDownloadProgress(0, null);
                            }
                            mStopDownloadBottomDialog.dismiss();
                            startDeviceConfigureManagerThread();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
            mStopDownloadBottomDialog.show();
        } else {
            startDeviceConfigureManagerThread();
        }
    }



    public void startDeviceConfigureManagerThread() {
        LogUtil.d("ReplaySDCardFragment", "startDeviceConfigureManagerThread() called");
        if (mDeviceInfo == null) {
            return;
        }

        // The loading dialog style follows the last card replay mode saved for this device. Mode 0
        // uses the PAG animation. Cancelling the dialog stops the configure thread.
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopDeviceConfigureManagerThread();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopDeviceConfigureManagerThread();
                }
            });
        }
        // Each start takes a new ID from the counter. stopDeviceConfigureManagerThread also
        // increments it, so the current value never matches the ID of any thread started earlier.
        mGetDeviceConfigureManagerThreadID++;
        mGetDeviceConfigureManager = new DeviceConfigureManagerThread(
                mDeviceInfo, mGetDeviceConfigureManagerThreadID);
        mGetDeviceConfigureManager.start();
    }

    public void stopDeviceConfigureManagerThread() {
        LogUtil.d("ReplaySDCardFragment", "stopDeviceConfigureManagerThread() called");
        mGetDeviceConfigureManagerThreadID++;
        // Only interrupts. The reference is kept, and a later start replaces it with a new thread
        // and a new ID.
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
    }

    private void gotoDeviceSettingActivity(DeviceInfo deviceInfo, int activeLogin, LoginHandle loginHandle) {
        LogUtil.d("ReplaySDCardFragment", "gotoDeviceSettingActivity() called with: info = [" + deviceInfo + "], position = [" + activeLogin + "], loginHandle = [" + loginHandle + "]");
        DeviceConfigSettingActivity.actionStart(mActivity, deviceInfo, activeLogin, 6, loginHandle);
    }

    /**
     * True only for new devices whose current record segment has type 4.
     */
    private boolean isMiniatureRec() {
        boolean isMiniathisMiniatureRec = mIsNewDevice && mSdCardRecFileInfo != null && mSdCardRecFileInfo.getRecordVideoInfo() != null
                && mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment() != null && mSdCardRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4;
        LogUtil.d("ReplaySDCardFragment", "isMiniatureRec() returned: " + isMiniathisMiniatureRec);
        return isMiniathisMiniatureRec;
    }

    private void exitPrivateMode() {
        LogUtil.d("ReplaySDCardFragment", "exitPrivateMode");
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", null);
        } else {
            mActivity.showLoadingDialog(false, "", null);
        }
        // The private mode request runs off the main thread. The result is handed back through the
        // handler for the UI work.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo info = new PrivateModeInfo();
                info.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(mDeviceInfo, mLoginHandle, info);
                LogUtil.d("ReplaySDCardFragment", "exitPrivateMode result = " + result);
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        // If the user left the replay tab while the request ran, the loading
                        // dialog is still dismissed, but no state or layout is changed.
                        if (!mActivity.isReplayTabSelected()) {
                            return;
                        }
                        // Only 256 is treated as success. Then the local private mode is cleared
                        // and normal replay is loaded, otherwise a failure toast is shown.
                        if (result == 256) {
                            if (mLoginHandle != null) {
                                mLoginHandle.setPrivateMode(0);
                            }
                            showNormalModeLayoutAndSearchRecData();
                        } else {
                            mActivity.showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides only in portrait, while the bottom layout is collapsed and its height is below the
     * bottom threshold.
     */
    private void hideOperationBar() {
        if (!mIsPortrait) {
            return;
        }
        if (mIsExpandBottomLayout) {
            return;
        }
        if (binding.cvRecOperationBarLayout.getVisibility() != View.VISIBLE){
            // 操作栏已隐藏
            return;
        }
        if (!isCoverTimeRulerBottom()){
            return;
        }
        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
        binding.cvRecOperationBarLayout.setVisibility(View.GONE);
    }

    private void showOperationBar() {
        if (!mIsPortrait) {
            return;
        }
        // The bar is shown again only in time ruler mode. It waits until the expand height reaches
        // the top threshold, which is a separate value from the hide threshold.
        if (!mIsTimeRulerMode){
            return;
        }
        if (binding.cvRecOperationBarLayout.getVisibility() == View.VISIBLE){
            // 操作栏已显示
            return;
        }
        if (isCoverTimeRulerTop()){
            return;
        }
        binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
        binding.cvRecOperationBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 是否遮挡时间轴
     */
    private boolean isCoverTimeRulerBottom() {
        LogUtil.d("ReplaySDCardFragment", "isCoverTimeRulerBottom mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayTimeRulerBottomLayoutHeight = " + mOverlayTimeRulerBottomLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerBottomLayoutHeight;
    }

    private boolean isCoverTimeRulerTop() {
        LogUtil.d("ReplaySDCardFragment", "isCoverTimeRulerTop mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayTimeRulerTopLayoutHeight = " + mOverlayTimeRulerTopLayoutHeight);
        return mCurrentBottomExpandLayoutHeight < mOverlayTimeRulerTopLayoutHeight;
    }

    /**
     * 是否遮挡录像分组第一行
     */
    private boolean isCoverEventGroupFirstRow() {
        LogUtil.d("ReplaySDCardFragment", "isCoverEventGroupFirstRow mCurrentBottomExpandLayoutHeight = " + mCurrentBottomExpandLayoutHeight
                + "\nmOverlayEventGroupFirstRowLayoutHeight = " + mOverlayEventGroupFirstRowLayoutHeight);
        // While the cloud record tips are visible, the threshold grows by 50 dp to allow for them.
        if (binding.clCloudRecordTipsLayout.getVisibility() == View.VISIBLE) {
            return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight + GlobalDefines.dp2px(mActivity, 50.0f);
        } else {
            return mCurrentBottomExpandLayoutHeight < mOverlayEventGroupFirstRowLayoutHeight;
        }
    }

    public void setIsNeedShowConnectTimeOutDialog(boolean isNeedShowConnectTimeOutDialog) {
        LogUtil.i("ReplaySDCardFragment", "setIsNeedShowConnectTimeOutDialog " + isNeedShowConnectTimeOutDialog);
        mIsNeedShowConnectTimeOutDialog = isNeedShowConnectTimeOutDialog;
    }

    /**
     * Creates only the pieces that are null, so it relies on cancelConnectTimeOutTimer having
     * cleared both fields first.
     */
    private void initConnectTimeOutTimer() {
        LogUtil.d("ReplaySDCardFragment", "initConnectTimeOutTimer");
        if (mConnectTimeOutTimer == null) {
            mConnectTimeOutTimer = new Timer();
        }
        if (mConnectTimeOutTimerTask == null) {
            mConnectTimeOutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("ReplaySDCardFragment", "run task");
                    showConnectTimeOutTips();
                }
            };
        }
    }

    private void initP2PConnectTimeOutTimer() {
        LogUtil.d("ReplaySDCardFragment", "initP2PConnectTimeOutTimer");
        if (mConnectTimeOutTimer == null) {
            mConnectTimeOutTimer = new Timer();
        }
        if (mConnectTimeOutTimerTask == null) {
            mConnectTimeOutTimerTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("ReplaySDCardFragment", "run task");
                    showConnectTimeOutTips();
                }
            };
        }
    }

    private void cancelConnectTimeOutTimer() {
        if (mConnectTimeOutTimerTask != null) {
            LogUtil.i("ReplaySDCardFragment", "cancelConnectTimeOutTimer task cancel");
            mConnectTimeOutTimerTask.cancel();
            mConnectTimeOutTimerTask = null;
        }
        if (mConnectTimeOutTimer != null) {
            LogUtil.i("ReplaySDCardFragment", "cancelConnectTimeOutTimer timer cancel");
            mConnectTimeOutTimer.cancel();
            mConnectTimeOutTimer = null;
        }
    }

    /**
     * Always cancels and rebuilds the timer and task before scheduling, because a java.util.Timer
     * that was cancelled, or a TimerTask that was already scheduled, cannot be scheduled again and
     * would throw IllegalStateException.
     */
    private void startConnectTimeOutTimer() {
        cancelConnectTimeOutTimer();
        initConnectTimeOutTimer();
        LogUtil.i("ReplaySDCardFragment", "startConnectTimeOutTimer");
        mConnectTimeOutTimer.schedule(mConnectTimeOutTimerTask, MediaPlayerActivity.sConnectTimeOutValue);
    }

    /**
     * Same rebuild as startConnectTimeOutTimer, but with a fixed delay of 15000 ms (15 s) instead
     * of MediaPlayerActivity.sConnectTimeOutValue.
     */
    private void startP2PConnectTimeOutTimer() {
        cancelConnectTimeOutTimer();
        initP2PConnectTimeOutTimer();
        LogUtil.i("ReplaySDCardFragment", "startConnectTimeOutTimer");
        mConnectTimeOutTimer.schedule(mConnectTimeOutTimerTask, 15000);
    }

    /**
     * Runs on the Timer thread, so all view changes are posted to the fragment handler. It returns
     * early if the activity is gone or finishing.
     */
    private void showConnectTimeOutTips() {
        if (mActivity == null || mActivity.isFinishing() || mBaseFragmentHandler == null) {
            return;
        }
        LogUtil.i("ReplaySDCardFragment", "showConnectTimeOutDialog mIsNeedShowConnectTimeOutDialog = " + mIsNeedShowConnectTimeOutDialog);

        mBaseFragmentHandler.post(new Runnable() {
            @Override
            public void run() {
                // When replay is restricted on 4G, only the status view is switched to state 7.
                // Replay is not stopped and no dialog is shown.
                if (isReplayRestrict4G()) {
                    changeDeviceStatusView(7, true);
                    return;
                }

                changeDeviceStatusView(-1, false);
                stopReplay();
                binding.clConnectTimeoutPlayerLayout.setVisibility(View.VISIBLE);
                // During an auto test of SD card replay, the timeout is reported as -2000 and the
                // dialog is skipped.
                if (GlobalConfiguration.sIsShowAutoTest
                        && AutoTestManager.getInstance().isTestingSDCardSearchReplay()) {
                    AutoTestManager.getInstance().onSDCardReplayFinish(-2000);
                    return;
                }
                // The flag is cleared before the dialog opens, so later timeouts show no dialog
                // until setIsNeedShowConnectTimeOutDialog(true) is called again.
                if (mIsNeedShowConnectTimeOutDialog) {
                    setIsNeedShowConnectTimeOutDialog(false);
                    // Fail type 13 is used for 4G devices or the "HsXMPlCD" model, and 12
                    // otherwise. The network way list falls back to 0 without device info.
                    showConnectTimeOutDialog(GlobalDefines.is4GDevice(mLoginHandle.getNewDeviceType())
                                    || "HsXMPlCD".equals(mLoginHandle.getModel())
                                    ? 13 : 12,
                            mDeviceInfo != null ? mDeviceInfo.getConfigNetWayList() : 0);
                }
            }
        });
    }

    /**
     * The dialog is created once and reused. Each call only updates its fail type and network
     * list. The blue button retries through playOrPauseVideo.
     */
    private void showConnectTimeOutDialog(int failType, int configNetWayList) {
        if (mLoginFailDialog == null) {
            mLoginFailDialog = new LoginFailDialog(mActivity,
                    new LoginFailDialog.OnBtnClickListener() {
                        @Override
                        public void onClickBlueButton() {
                            mLoginFailDialog.dismiss();
                            playOrPauseVideo();
                        }

                        @Override
                        public void onClickGrayButton() {
                            mLoginFailDialog.dismiss();
                        }
                    });
        }
        mLoginFailDialog.setFailType(failType);
        mLoginFailDialog.setConfigNetWayList(configNetWayList);
        mLoginFailDialog.show();
    }

    /**
     * This normally returns the playing position. It returns the download-list position only in
     * time-ruler mode on a new device with miniature recordings, and only when the ruler time
     * falls inside both the playing type-4 segment and the selected type-3 segment.
     */
    private int getRefreshDownloadBtnPosition() {
        int refreshPos = mRecListPosition;
        // Both indexes are bounds-checked before use, so an out-of-range or negative position
        // falls back to the playing position.
        if (mIsTimeRulerMode
                && mIsNewDevice
                && mIsContainsMiniatureRec
                && mCurrentDownloadPosition != refreshPos
                && refreshPos >= 0 && refreshPos < mPeriodRecInfoList.size()) {
            SDCardRecFileInfo curRecFileInfo = mPeriodRecInfoList.get(mRecListPosition);
            if (curRecFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 4) {
                // 当前时间落在当前录像片段内
                long curSeekBarPositionTime = mIsPortrait
                        ? binding.timeRulerViewVertical.getCurrentTimeMillis()
                        : binding.timeRulerViewHorizontal.getCurrentTimeMillis();
                if (curSeekBarPositionTime >= curRecFileInfo.getStartTime()
                        && curSeekBarPositionTime <= curRecFileInfo.getEndTime()
                        && mCurrentDownloadPosition >= 0
                        && mCurrentDownloadPosition < mPeriodRecInfoList.size()) {
                    SDCardRecFileInfo recFileInfo = mPeriodRecInfoList.get(mCurrentDownloadPosition);
                    // 当前时间同时落在下载列表所选录像上
                    if (curSeekBarPositionTime >= recFileInfo.getStartTime()
                            && curSeekBarPositionTime <= recFileInfo.getEndTime()) {
                        if (recFileInfo.getRecordVideoInfo().getRecSegment().getnType() == 3) {
                            refreshPos = mCurrentDownloadPosition;
                        }
                    }
                }
            }
        }
        return refreshPos;
    }
    /**
     * 是否显示双通道模式下的枪球按钮
     */
    private void checkShouldShowGunBallButtons() {
        boolean isInGunBallDoubleChannelMode = isDoubleMode() && !mIsPortrait;
        // Outside landscape double-channel mode, the buttons are removed from the layout (GONE).
        // Inside that mode, hidden buttons keep their space (INVISIBLE).
        if (!isInGunBallDoubleChannelMode) {
            binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
            binding.ivSwitchFull.setVisibility(View.GONE);
            binding.ivPictureCtrlFull.setVisibility(View.GONE);
        } else {
            // With no login handle, splicing 0 is used.
            int videoSplitting = mLoginHandle != null ? mLoginHandle.getVideoSplicing() : 0;
            boolean isRealThree = isRealThreeCam(videoSplitting);
            boolean isThreeCam = isThreeCam(videoSplitting);
            if (mDoubleChannelDisplayMode == 1) {
                binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_picture_in_picture);
            } else {
                binding.ivGunBallDisplayModeFull.setImageResource(R.drawable.selector_replay_btn_switch_double_picture);
            }
            // The display-mode button never shows for three-camera splicing.
            binding.ivGunBallDisplayModeFull.setVisibility(isThreeCam || isRealThree ? View.GONE : View.VISIBLE);
            // Camera mode 1 shows the buttons only in display mode 2. Modes 3 and 4 always show
            // them. Any other mode hides them.
            boolean shouldShowGunBallButtons = (mCameraMode == 1) ? (mDoubleChannelDisplayMode == 2)
                    : ((mCameraMode == 3) || (mCameraMode == 4));
            LogUtil.d("ReplaySDCardFragment", "checkShouldShowGunBallButtons mDoubleChannelDisplayMode:" + mDoubleChannelDisplayMode
                    + " mIsOpenPicInPic:" + mIsOpenPicInPic + " videoSplicing:" + videoSplitting + " mCameraMode:" + mCameraMode
                    + " shouldShowGunBallButtons:" + shouldShowGunBallButtons);
            if (shouldShowGunBallButtons) {
                binding.ivSwitchFull.setVisibility(View.VISIBLE);
                binding.ivPictureCtrlFull.setVisibility(View.VISIBLE);
            } else {
                binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);
            }
        }
    }

    private RealThreeEyePlayContext.OnStateChange getOnRealThreeEyeStateChange() {
        return new RealThreeEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(RealThreeStateTag oldStateTag, RealThreeStateTag newStateTag, RealThreeEyeContextInfo newInfo) {
                int modeType = newInfo.getDoubleChannelModeType();
                int mainChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplaySDCardFragment", "getOnRealThreeEyeStateChange onStateChange [" + oldStateTag + "] -> [" + newStateTag + "]  newInfo:" + newInfo
                        + " mIsOnPause:" + mIsOnPause);
                if (mIsOnPause) {
                    // 暂停时不做处理
                    return;
                }
                // The unknown state turns off the three-eye context and borders, and skips every
                // later step.
                if (newStateTag == RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(false);
                    updateThreeEyePlayerBorderVisible(-1);
                    return;
                }
                // When leaving the unknown state, the context is re-enabled and the stored
                // picture-in-picture position is applied before anything else.
                if (oldStateTag == RealThreeStateTag.TagUnknown) {
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(true);
                    setPicInPicOriginPos();
                }
                changeReqScreen(oldStateTag, newStateTag);
                updatePlayerMainWinChn(newStateTag, mainChn);
                // This runs after the main channel update, so it reads the new channel.
                updateThreeEyePlayerBorderVisible(mDoubleChannelMainWindowChn);
                updatePlayerSubViewType(modeType);
                handlePlayerPortraitDoubleClick(newStateTag);
                // This must be set before updateRelateUI, which reads it to decide the switch
                // button.
                mIsOpenPicInPic = RealThreeEyePlayContext.isPicInPicState(newStateTag);
                updateRelateUI(newStateTag);
            }

            private void updatePlayerMainWinChn(RealThreeStateTag newStateTag, int mainChn) {
                int oldMainChn = mDoubleChannelMainWindowChn;
                // A negative channel means no channel was given. The two-merge landscape state
                // needs main channel 1 or 2, so it falls back to 1 unless the old channel was
                // already 1 or 2. Every other state keeps the old channel.
                if (mainChn < 0) {
                    if (newStateTag == RealThreeStateTag.TagLandscapeTwoMergeState) {
                        if (oldMainChn != 1 && oldMainChn != 2) {
                            mainChn = 1;
                        } else {
                            mainChn = oldMainChn;
                        }
                    } else {
                        mainChn = oldMainChn;
                    }
                }
                int newMainWndChn = mainChn;
                // The screen position and player are updated only on a real change, so re-sending
                // the same channel leaves zoom untouched.
                if (newMainWndChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = newMainWndChn;

                    int vsPos = mDeviceInfo == null || mDeviceInfo.getDevAbility() == null ? 0 : mDeviceInfo.getDevAbility().getVsPos();
                    int realChannelNum = HSDisplayUtils.getVsChn(vsPos, newMainWndChn);
                    int newScreem = ScreenNicknameUtils.getScreenPos(vsPos, realChannelNum);
                    mThreeEyeScreenPos = newScreem;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        resetZoomView();
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }
            }

            private void updatePlayerSubViewType(int modeType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(modeType);
                    // The mode is compared before it is overwritten below. The field is updated
                    // even when there is no player view.
                    if (modeType != mDoubleChannelModeType) {
                        // 画面拼接模式发生变化时，重置缩放
                        resetZoomView();
                    }
                }
                mDoubleChannelModeType = modeType;
            }

            private void handlePlayerPortraitDoubleClick(RealThreeStateTag newStateTag) {
                switch (newStateTag) {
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
                        // Every state other than the three portrait singles clears full screen.
                        HSDisplayViewContext.setFullScreen(false, 0);
                }
            }

            private void updateRelateUI(RealThreeStateTag newStateTag) {
                // Buttons change only in landscape. The camera labels and the selected viewer
                // window below update in both orientations.
                if (!newStateTag.tagIsPortrait) {
                    // 横屏时才能进行状态设置
                    // 设备能力上报 HDVsNum 为 1
                    final boolean isDeviceVsThreeEye = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().getHDVsNum() == 1;

                    // 切换按钮处理
                    boolean shouldHideSwitchWindow = isDeviceVsThreeEye;
                    binding.ivPictureCtrlFull.setVisibility(shouldHideSwitchWindow ? View.GONE : View.VISIBLE);
                    // 画中画或横屏合并/单画面状态时显示切换按钮
                    boolean shouldShowSwitchBtn = mIsOpenPicInPic
                            || (newStateTag == RealThreeStateTag.TagLandscapeTwoMergeState)
                            || (newStateTag == RealThreeStateTag.TagLandscapeOneState);
                    binding.ivSwitchFull.setVisibility(shouldShowSwitchBtn && !shouldHideSwitchWindow
                            ? View.VISIBLE : View.INVISIBLE);
                    // 隐藏枪球按钮
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                updateThreeCamLabel(newStateTag);
                int vsPos = mDeviceInfo == null || mDeviceInfo.getDevAbility() == null ? 0 : mDeviceInfo.getDevAbility().getVsPos();
                int realChannelNum = ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos);
                int viewPos = HSDisplayUtils.getViewerWnd(vsPos, realChannelNum);
                binding.screenNameView.setSelectedViewerWnd(viewPos);
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }

            private void updateThreeCamLabel(RealThreeStateTag newStateTag) {
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean shouldVisible = RealThreeEyePlayContext.getThreeCamTextViewVisible(newStateTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(shouldVisible ? View.VISIBLE : View.INVISIBLE);
                    // The layout is refreshed for each label so the visibility change is drawn
                    // right away.
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            private void setPicInPicOriginPos() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mActivity);
                // The position is stored per device id. It falls back to 6 when nothing is saved.
                // If there are no preferences, nothing is changed.
                final String keyDoubleChannelPicInPicPos = "key_double_channel_pic_in_pic_pos_" + mRealThreeEyePlayContext.getDeviceId();
                if (appSharePreferences != null) {
                    int picInPicPos = appSharePreferences.getInt(keyDoubleChannelPicInPicPos, 6);
                    mDoubleChannelPicInPicPos = picInPicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(picInPicPos);
                    }
                }
            }

            // 三目单画面之间切换时，重新请求回放通道
            private void changeReqScreen(RealThreeStateTag oldStateTag, RealThreeStateTag newStateTag) {
                // Only devices reporting an HDVsNum of 1 re-request the channel. If the device
                // info or ability is null, this check does not return early.
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null && mDeviceInfo.getDevAbility().getHDVsNum() != 1) {
                    // HDVsNum 不为 1 的设备，不进行设置
                    return;
                }

                if (newStateTag == oldStateTag) {
                    return;
                }
                RealThreeStateTag[] checkList = {
                        RealThreeStateTag.TagPortraitSingle0State,
                        RealThreeStateTag.TagPortraitSingle1State,
                        RealThreeStateTag.TagPortraitSingle2State,
                };
                // A new channel request is made only for a change between two portrait single
                // states or between two landscape single states. Any other transition leaves
                // checkList null and returns.
                if (!RealThreeEyePlayContext.isTargetTagInTags(oldStateTag, checkList)
                        || !RealThreeEyePlayContext.isTargetTagInTags(newStateTag, checkList)) {
                    RealThreeStateTag[] checkList1 = {
                            RealThreeStateTag.TagLandscapeSingle0State,
                            RealThreeStateTag.TagLandscapeSingle1State,
                            RealThreeStateTag.TagLandscapeSingle2State,
                    };
                    if (RealThreeEyePlayContext.isTargetTagInTags(oldStateTag, checkList1)
                            && RealThreeEyePlayContext.isTargetTagInTags(newStateTag, checkList1)) {
                        // 同屏之间的改变
                        checkList = checkList1;
                    } else {
                        // 其他切换不重新请求通道
                        checkList = null;
                    }
                }
                if (checkList == null || mHSMediaPlayer == null) {
                    return;
                }
                // The requested screen is the index of the new tag within the matched list
                // (Single0 is 0, Single1 is 1, Single2 is 2).
                int tmpReqScreen = 0;
                for (int i = 0; i < checkList.length; i++) {
                    if (newStateTag == checkList[i]) {
                        tmpReqScreen = i;
                        break;
                    }
                }
                // The channel change and its loading UI start only while replay is active.
                if (mDeviceInfo != null
                        && mDeviceInfo.getDevAbility() != null
                        && mIsReplaying) {
                    startLoadingUI();
                    changeViewEnable(false);
                    int realChannelNum = HSDisplayUtils.getVsChn(mDeviceInfo.getDevAbility().getVsPos(), tmpReqScreen);
                    long seekToTime = 0;
                    if (mSdCardRecFileInfo != null) {
                        long curSeekBarPositionTime = getCurSeekBarPositionTime();
                        long recStartTime = mSdCardRecFileInfo.getStartTime();
                        // The seek target is the seek bar position plus the clip start, minus the
                        // default zone's raw offset (in milliseconds, ignoring daylight saving).
                        // For example, 30,000 + 100,000,000 − 28,800,000 = 71,230,000.
                        seekToTime = curSeekBarPositionTime + recStartTime - TimeZone.getDefault().getRawOffset();
                    }
                    // The channel is sent as a one-bit mask, so channel 2 becomes 4. Only this
                    // single channel is requested.
                    mHSMediaPlayer.changePlaybackVsSpec(1 << realChannelNum, seekToTime);
                }
            }
        };
    }

    /**
     * Returns a new listener on each call. It drives the player view and labels from four-eye
     * state changes.
     */
    private RealFourEyePlayContext.OnStateChange getOnRealFourEyeStateChange() {
        return new RealFourEyePlayContext.OnStateChange() {

            @Override
            public void onStateChange(
                    RealFourEyePlayContext.RealFourStateTag oldTag,
                    RealFourEyePlayContext.RealFourStateTag newTag,
                    RealFourEyeContextInfo newInfo) {
                int doubleChannelModeType = newInfo.getDoubleChannelModeType();
                // A negative main channel keeps the current one. The border update below reads
                // mDoubleChannelMainWindowChn, so it must run after updatePlayerMainWinChn has
                // stored the new value.
                int doubleChannelMainWindowChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d("ReplaySDCardFragment", "getOnRealFourEyeStateChange onStateChange ["+oldTag+"] -> ["+newTag
                        +"]  newInfo:"+newInfo+" mIsOnPause:"+mIsOnPause);

                // While paused the whole change is dropped, including the picture-in-picture flag
                // and UI updates. Nothing here replays it on resume.
                if (mIsOnPause) {
                    return;
                }

                // Leaving four-eye mode hides the border and returns early. mIsOpenPicInPic and
                // the labels keep their previous values.
                if (newTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(false);

                    //非四目模式时，不显示边框
                    updateFourEyePlayerBorderVisible(-1);
                    return;
                }

                // The saved picture-in-picture position is only read when entering four-eye mode
                // from the unknown state.
                if (oldTag == RealFourEyePlayContext.RealFourStateTag.TagUnknown) {
                    mFourCamTvVisibleState.setApplyFourEyeContext(true);

                    // 进入四目情况下获取画中画位置
                    setPicInPicOriginPos();
                }
                //单屏切换通道时，需要切换画面，因此此时发送VsChn
                //图像布局没发生变化时，无需发送VsChn
                //多屏时，无需发送VsChn
                changeReqScreen(oldTag, newTag);

                //更新主回调窗口
                updatePlayerMainWinChn(newTag, doubleChannelMainWindowChn);

                //更新边框显示位置
                updateFourEyePlayerBorderVisible(mDoubleChannelMainWindowChn);

                //更新播放器视图类型
                updatePlayerSubViewType(doubleChannelModeType);

                //竖屏单屏时设置全屏，否则取消全屏
                handlePlayerPortraitDoubleClick(newTag);

                //更新标记：是否是画中画状态
                mIsOpenPicInPic = RealFourEyePlayContext.isPicInPicState(newTag);
                //顺便再执行一个配套的View状态更新
                updateRelateUI(newTag);
            }

            /**
             * 用于更新主回调窗口
             * @param newTag 新的状态
             * @param refreshChn 新的主窗口通道，小于0时沿用当前通道
             */
            private void updatePlayerMainWinChn(
                    RealFourEyePlayContext.RealFourStateTag newTag,
                    int refreshChn
            ) {
                // Starts from the current main channel and only moves to refreshChn when it is 0
                // or more.
                int finalRefreshChn = mDoubleChannelMainWindowChn;
                if (refreshChn >= 0) {
                    finalRefreshChn = refreshChn;
                }
                // The view is only touched, and the zoom only reset, when the channel actually
                // changes. mFourEyeViewerWnd always follows the main channel here.
                if (finalRefreshChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = finalRefreshChn;
                    mFourEyeViewerWnd = finalRefreshChn;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        resetZoomView();
                        mHSMediaPlayer.getGLFisheyeView().updateScale();
                    }
                }

            }

            // Applies the sub view type to the player and resets zoom only when the type differs
            // from the last one stored.
            private void updatePlayerSubViewType(final int refreshType) {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {

                    // The portrait grid type is reset to 0 on every call, before the sub view type
                    // is applied.
                    mHSMediaPlayer.getGLFisheyeView().setFourPortraitGridType(0);
                    mHSMediaPlayer.getGLFisheyeView().setSubViewType(refreshType);
                    //视图类型变化时，重置缩放
                    if (refreshType != mDoubleChannelModeType) {
                        resetZoomView();
                    }

                }
                // This is stored even when there is no player or view, so the next comparison is
                // made against the last requested type.
                mDoubleChannelModeType = refreshType;

            }

            private void handlePlayerPortraitDoubleClick(RealFourEyePlayContext.RealFourStateTag tag) {
                // Each portrait single tag puts its own channel (0 to 3) into full screen and
                // resets zoom. Every other tag clears full screen without resetting zoom.
                switch (tag) {
                    case TagPortraitSingle0State: // 打开Chn0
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
                    case TagPortraitSingle3State:// 打开Chn3
                        HSDisplayViewContext.setFullScreen(true, 3);
                        resetZoomView();
                        break;
                    default:
                        HSDisplayViewContext.setFullScreen(false, 0);
                        break;
                }
            }

            // 刷新与App方面相关的UI
            private void updateRelateUI(RealFourEyePlayContext.RealFourStateTag tag) {
                // Landscape hides the full-screen controls. Portrait leaves their visibility
                // untouched here.
                if (!tag.tagIsPortrait) {
                    binding.ivAdjustFull.setVisibility(View.INVISIBLE);
                    binding.ivPictureCtrlFull.setVisibility(View.INVISIBLE);

                    binding.ivSwitchFull.setVisibility(View.INVISIBLE);
                    binding.ivGunBallDisplayModeFull.setVisibility(View.GONE);
                }
                updateFourCamLabel(tag);
                binding.screenNameView.setSelectedViewerWnd(mFourEyeViewerWnd);
            }

            private void resetZoomView() {
                if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                    mHSMediaPlayer.getGLFisheyeView().resetZoomView();
                }
            }


            //根据通道号与新的状态，更新相应的TextViewVisible值
            private void updateFourCamLabel(RealFourEyePlayContext.RealFourStateTag stateTag) {

                // The list index is used as the channel number, so the list order must match
                // channel order.
                for (int i = 0; i < mTvMultiCamLabelList.size(); i++) {
                    boolean fourCamTextViewVisible = RealFourEyePlayContext.getFourCamTextViewVisible(
                            stateTag, i);
                    mTvMultiCamLabelList.get(i).setVisibility(fourCamTextViewVisible ? View.VISIBLE : View.INVISIBLE);
                    mTvMultiCamLabelList.get(i).requestLayout();
                    mTvMultiCamLabelList.get(i).invalidate();
                }
            }

            // Loads this device's saved picture-in-picture position into both the field and the
            // player view.
            private void setPicInPicOriginPos() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(mActivity);
                // 每一台设备画中画的位置都不一样，所以根据RealFourEyePlayContext的值来获取对应设备的画中画位置
                String PIC_POS_KEY = "key_double_channel_pic_in_pic_pos_" + mRealFourEyePlayContext.getDeviceId();
                // When preferences are unavailable, mDoubleChannelPicInPicPos keeps its previous
                // value.
                if (appSharePreferences != null) {
                    int savePicPos = appSharePreferences.getInt(PIC_POS_KEY, 8);
                    mDoubleChannelPicInPicPos = savePicPos;
                    if (mHSMediaPlayer != null && mHSMediaPlayer.getGLFisheyeView() != null) {
                        mHSMediaPlayer.getGLFisheyeView().setPicInPicPosition(savePicPos);
                    }
                }
            }

            //切换通道时通道切换
            private void changeReqScreen(
                    RealFourEyePlayContext.RealFourStateTag oldTag,
                    RealFourEyePlayContext.RealFourStateTag newTag
            ) {
                // An unchanged tag sends no request.
                if (newTag == oldTag) {
                    return;
                }

                final RealFourEyePlayContext.RealFourStateTag[] targetPortraitSingleTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle0State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle1State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle2State,
                        RealFourEyePlayContext.RealFourStateTag.TagPortraitSingle3State,
                };
                final RealFourEyePlayContext.RealFourStateTag[] targetPicInPicTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn0WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn1WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn2WithThreePicInPicState,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeChn3WithThreePicInPicState,
                };
                final RealFourEyePlayContext.RealFourStateTag[] targetLandscapeSingleTags = new RealFourEyePlayContext.RealFourStateTag[]{
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle0State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle1State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle2State,
                        RealFourEyePlayContext.RealFourStateTag.TagLandscapeSingle3State,
                };
                RealFourEyePlayContext.RealFourStateTag[] targetTags = null;
                // A stream switch is only requested when the old and new tags are in the same
                // group (portrait single, landscape single, or picture-in-picture). Any move
                // across groups, or into a multi-screen layout, returns without a request.
                if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetPortraitSingleTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetPortraitSingleTags)) {
                    targetTags = targetPortraitSingleTags;
                } else if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetPicInPicTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetPicInPicTags)) {
                    targetTags = targetPicInPicTags;
                } else if (RealFourEyePlayContext.isTargetTagInTags(oldTag, targetLandscapeSingleTags)
                        && RealFourEyePlayContext.isTargetTagInTags(newTag, targetLandscapeSingleTags)) {
                    targetTags = targetLandscapeSingleTags;
                }

                if (targetTags == null) {
                    return;
                }

                if (mHSMediaPlayer == null) {
                    return;
                }

                // The fallback of 0 is never used here, because the group checks above guarantee
                // newTag is in targetTags. The index is the channel position within the group.
                int targetIndex = 0;
                for (int i = 0; i < targetTags.length; i++) {
                    if (newTag == targetTags[i]) {
                        targetIndex = i;
                        break;
                    }
                }

                if (mLoginHandle != null) {
                    // Returning here means the loading UI is never started and the views stay
                    // enabled. Once the loading UI is shown, the views stay disabled until
                    // something outside this method re-enables them.
                    if (!mIsReplaying) { // 此时还不能切换码流
                        return;
                    }

                    //显示加载动画
                    startLoadingUI();
                    changeViewEnable(false);

                    int targetChnSpec = HSDisplayUtils.getVsChn(
                            mLoginHandle.getVideoSplicing(), targetIndex);
                    long recordStartTime = 0;
                    if (mSdCardRecFileInfo != null) {
                        // Builds the seek time from the seek bar position plus the file start,
                        // minus the zone's raw offset in milliseconds, so DST is ignored. Example:
                        // 60,000 + 1,000,000,000 - 28,800,000 (UTC+8) = 971,260,000.
                        recordStartTime = getCurSeekBarPositionTime()
                                + mSdCardRecFileInfo.getStartTime() - TimeZone.getDefault().getRawOffset();
                    }

                    // The channel spec becomes a one-bit mask, for example spec 2 gives 1 << 2 =
                    // 4. An int shift only uses the low five bits, so a spec of 32 or more wraps
                    // around.
                    mHSMediaPlayer.changePlaybackVsSpec(1 << targetChnSpec, recordStartTime);
                }
            }
        };
    }
    /**
     * 根据不同的三目多屏模式，处理边框的显示
     *
     * @param displayChn 需要显示边框的通道，-1 表示不显示
     */
    private void updateThreeEyePlayerBorderVisible(final int displayChn) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }

        // -1 always clears the border. It is also cleared when the three-eye context is not
        // applied.
        if (!mRealThreeEyePlayContext.isApply() || displayChn == -1) {//判断是否支持三目操作
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }

        if (!Defines.isThreeBallDevice(mRealThreeEyePlayContext.getVideoSplicing())) {//三目固件
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }

        RealThreeEyePlayContext.RealThreeStateTag curTag = mRealThreeEyePlayContext.getCurStateTag();
        LogUtil.d("ReplaySDCardFragment", "updateThreeEyePlayerBorderVisible channel[" + displayChn + "]");
        // Only these merged and portrait multi-view states draw a border. Every other state clears
        // it.
        switch (curTag) {
            case TagLandscapeTwoMergeWithPicInPicState:
            case TagLandscapeTwoMergeState:
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(displayChn);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }
    /**
     * 根据不同的四目多屏模式，处理边框的显示
     *
     * @param displayChn 需要显示边框的通道，-1 表示不显示
     */
    private void updateFourEyePlayerBorderVisible(final int displayChn) {
        if (mHSMediaPlayer == null || mHSMediaPlayer.getGLFisheyeView() == null) {
            return;
        }

        // The border is only drawn in the grid and vertical-four states. All other states, and -1,
        // clear it.
        if (!mRealFourEyePlayContext.isApply() || displayChn == -1) {
            mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }


        RealFourEyePlayContext.RealFourStateTag curTag = mRealFourEyePlayContext.getCurStateTag();
        LogUtil.d("ReplaySDCardFragment", "updateFourEyePlayerBorderVisible channel["+displayChn+"]");
        switch (curTag) {
            case TagPortraitGridState://竖屏宫格
            case TagPortraitVerticalFourState://竖屏四屏
            case TagLandscapeGridState: //横屏宫格
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(displayChn);
                break;
            default:
                mHSMediaPlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }

    }
    //根据AI侦测状态，获取AI侦测标签点数据或录像列表
    private void startGetRecDataNew(int refreshType) {
        LogUtil.i("ReplaySDCardFragment_AiTag", "startGetRecDataNew refreshType = " + refreshType + ", mAiStatus = " + mAiStatus + ", mAiStatusRetryCount = " + mAiStatusRetryCount);
        // Without the AI alert service, only the plain record list is fetched.
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            startGetRecData(refreshType);
            return;
        }
        //若当前设备的AI侦测状态未查询到，需要先确认AI侦测状态
        if (mAiStatus == -1) {
            // In the condition below, && binds tighter than ||. Once retries reach zero the branch
            // runs even when there is no info at all, and then falls through to the plain record
            // list.
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (deviceAiAlarmServiceInfo != null) {
                LogUtil.d("ReplaySDCardFragment_AiTag", "startGetRecDataNew result = " + deviceAiAlarmServiceInfo.getResult());
            }
            //1、已获取到绑定状态或重试次数已用完，则按当前状态获取数据
            if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getResult() != -1 && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null || mAiStatusRetryCount <= 0) {
                if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                    refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
                    // mAiStatus is read again after the layout refresh, and status 20 is the only
                    // value that fetches tag points instead of the record list.
                    LogUtil.i("ReplaySDCardFragment_AiTag", "startGetRecDataNew mAiStatus = " + mAiStatus);
                    //如果此时AI侦测状态是已开通的，那么直接获取AI侦测标签
                    if (mAiStatus == 20) {
                        startGetAiTagPointData(refreshType);
                        return;
                    }
                }
                startGetRecData(refreshType);
            } else { //2、否则重新查询AI侦测状态
                LogUtil.d("ReplaySDCardFragment_AiTag", "startCheckAiDetectionStatus called");
                // One retry is used up before each recheck. When the count reaches zero, the next
                // call stops rechecking and fetches with whatever status is known.
                mAiStatusRetryCount--;
                mActivity.startCheckAiDetectionStatus(0, mDeviceID, 2, refreshType);
            }

        } else { //若当前已有AI侦测状态，则根据是否开通AI侦测进行判断
            // Status 20 is the only value that fetches tag point data.
            if (mAiStatus == 20) {
                startGetAiTagPointData(refreshType);
            } else {
                startGetRecData(refreshType);
            }
        }
    }
    /**
     * 初始化AI侦测标签分类布局
     */
    private void initAiDetectionLayout() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "initAiDetectionLayout");
        //不支持AI告警服务时，隐藏布局
        if (!GlobalConfiguration.sIsSupportAiAlertService) {
            // Moving the status off -1 keeps the click path from re-querying. The adapter is not
            // created on this path.
            this.mAiStatus = 10;
            binding.rvAiTag.setVisibility(View.GONE);
            return;
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
        }
        // The adapter is given this same list instance, so it is cleared and refilled in place
        // rather than replaced.
        mAiTagInfoList.clear();
        //查询生成默认标签
        List<AIDetectionTagInfo> defaultList = mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, "summary", null, mAiObject);
        mAiTagInfoList.addAll(defaultList);
        mAIDetectionTagAdapter = new AIDetectionTagAdapter(mActivity, mAiTagInfoList, true, new AIDetectionTagAdapter.OnTagClickedListener() {
            @Override
            public void onTabClicked(AIDetectionTagInfo tag) {
                // Clicks within 500 ms of the previous one are ignored.
                if (!CanClickUtil.isCanClick(500)) {
                    return;
                }
                //若未获取过AI侦测信息，则进行重试获取
                if (mAiStatus == -1) {
                    // An unknown status triggers a new status query on tap, instead of a search or
                    // the service dialog.
                    mActivity.startCheckAiDetectionStatus(1, mDeviceID, 2, 1);
                } else if (mAiStatus == 20) {//若AI侦测已开通，则进行搜索匹配
                    dealWithAiTagSearch(tag);
                } else { //若是未开通服务的情况，则弹框提示开通服务
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType, 25, mAiObject, false);
                }
            }
        });
        binding.rvAiTag.setLayoutManager(new CustomLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        binding.rvAiTag.setAdapter(mAIDetectionTagAdapter);
        PAGFile repeatDrawableRelease = PAGFile.Load(mActivity.getAssets(), "loading_nor.pag");
        binding.pagAiSearching.setComposition(repeatDrawableRelease);
        binding.pagAiSearching.setRepeatCount(-1);
    }

    /**
     * AI检测事件列表
     */
    private void initAiTagTimeRulerList() {
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            binding.tgvAiDetection.setVisibility(View.VISIBLE);
            if (mReplayAiTagAdapter == null) {
                mReplayAiTagAdapter = new ReplayAiTagAdapter(mActivity, mAiDetectionRecInfoList, new ReplayAiTagAdapter.RecFileClickListener() {
                    @Override
                    public void onRecFileClicked(AiTagInfo aiTagInfo) {
                        if (aiTagInfo == null) {
                            return;
                        }
                        int periodListIndex = aiTagInfo.getPeriodListIndex(); //AI tag对应的录像段列表索引
                        LogUtil.d("ReplaySDCardFragment_AiTag", "onRecFileClicked periodListIndex = " + periodListIndex + ", mIsReplaying = " + mIsReplaying);
                        // This guards against an index that no longer fits the current period
                        // list, for example after the list was filtered again.
                        if (periodListIndex >= 0 && periodListIndex < mPeriodRecInfoList.size()) {
                            // A tag in a different segment restarts playback from that segment; a
                            // tag in the segment already loaded only seeks within it.
                            if (mRecListPosition != periodListIndex) { //播放的不是同一段视频
                                SDCardRecFileInfo sdCardRecFileInfo = mPeriodRecInfoList.get(periodListIndex);
                                if (sdCardRecFileInfo != null) {
                                    mRecListPosition = periodListIndex;
                                    resetSeekbarProgress(); //重置Seekbar
                                    startPlayAiTagVideo(sdCardRecFileInfo, aiTagInfo);
                                    if (!isDoubleMode()) {
                                        showOrHidePlayerOperationBar(true); //展示底部控制器
                                    }
                                }
                            } else { //播放同一段视频
                                if (aiTagInfo.getAiTimestamp() != lSelectedAiTagTimestamp) { //播放的不是同一个AI tag
                                    startPlayAiTagVideo(mSdCardRecFileInfo, aiTagInfo);
                                    if (!isDoubleMode()) {
                                        showOrHidePlayerOperationBar(true); //展示底部控制器
                                    }
                                } else { //正在播放的是同一个AI tag
                                    // Clicking the tag already selected resumes playback if it is
                                    // paused; if it is playing, the click does nothing.
                                    if (!mIsReplaying) {
                                        playOrPauseVideo();
                                        if (!isDoubleMode()) {
                                            showOrHidePlayerOperationBar(true); //展示底部控制器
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
                    LogUtil.d("ReplaySDCardFragment", "onScroll" +
                            " firstVisibleItem = " + firstVisibleItem +
                            "\nvisibleItemCount = " + visibleItemCount +
                            "\ntotalItemCount = " + totalItemCount);
                    // The bottom bar's visibility follows the first visible row of the list.
                    showOrHideBottomOperationBar(firstVisibleItem);
                }
            });
        } else {
            // INVISIBLE keeps the list's layout space, so the surrounding views do not shift.
            binding.tgvAiDetection.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 请求AI 标签点数据
     *
     * @param dateType
     */
    private void startGetAiTagPointData(int dateType) {
        // Replay mode 0 uses the animated loading dialog, other modes use the default one; both
        // cancel the AI point query on cancel.
        if (SPUtil.getLastCardReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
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
        // mDate must be set before this call; the whole local day containing it is queried.
        long dateToTimestamp = mDate.getTime();
        long todayStartTimestamp = DatetimeUtils.getTodayStartTimestamp(dateToTimestamp);
        // 86399000 ms is one day minus one second (86,400,000 − 1000), so the query window ends at
        // 23:59:59.000 of the day that starts at todayStartTimestamp.
        long todayEndTimestamp = todayStartTimestamp + 86399000L; //当天最后一秒
        LogUtil.d("ReplaySDCardFragment_AiTag", "startGetAiTagPointData dateToTimestamp = " + dateToTimestamp + "\ntodayStartTimestamp = " + todayStartTimestamp + "\ntodayEndTimestamp = " + todayEndTimestamp);
        PushMessageUtils.QueryAITagPoint(mDeviceInfo, todayStartTimestamp, todayEndTimestamp, new PushMessageUtils.QueryAITagPointCallBack() {
            @Override
            public void onSuccess(AITagPointInfo result) {
                LogUtil.i("ReplaySDCardFragment_AiTag", "QueryAITagPoint onSuccess");
                if (result != null) {
                    LogUtil.d("ReplaySDCardFragment_AiTag", "QueryAITagPoint onSuccess data: " + result.toString());
                    if (result.getData() != null && !result.getData().isEmpty()) {
                        // The old points are replaced only when the result carries data; a null or
                        // empty result leaves mAiTagData as it was.
                        mAiTagData.clear();
                        mAiTagData.addAll(result.getData());
                        for (AITagPointInfo.AITagPointData data : mAiTagData) {
                            if (data.getPts() != null) {
                                // The points of each tag must be in ascending order because both
                                // association loops stop at the first point past the segment end;
                                // unsorted points after that one would never be matched.
                                Collections.sort(data.getPts()); //升序
                                LogUtil.d("ReplaySDCardFragment_AiTag", "AI检测事件：" + data.getTag()
                                        + ", 数量 = " + data.getPts().size()
                                        + "\n时间点排序后数据: " + data.toString());
                            }
                        }
                    }
                }
                // The recording list is requested whether or not any AI points came back.
                handleGetAITagData();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                LogUtil.i("ReplaySDCardFragment_AiTag", "QueryAITagPoint onFailure exception: " + e);
                // A cancelled call already went through stopGetAiTagPointData, which sent the
                // empty-record message, so the recording request is not started again here.
                if (!call.isCanceled()) {
                    handleGetAITagData();
                }
            }

            private void handleGetAITagData() {
                // The dialog dismissal and the recording request are posted to the fragment
                // handler rather than run on the thread that delivers the query callback.
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.dismissLoadingDialog();
                        startGetRecData(dateType); //获取录像数据
                    }
                });
            }
        });
    }

    private void stopGetAiTagPointData() {
        PushMessageUtils.cancelQueryAITagPoint();
        sendRecEmptyMsg();
    }

    /**
     * 给录像段对应AI tag点
     *
     * @param sdCardRecFileInfo
     * @param seg
     */
    private void aiTagAssociation(SDCardRecFileInfo sdCardRecFileInfo, RecSegment seg) {
        // Each point of each tag that falls inside the segment, with both ends included, adds the
        // tag to the segment's tag list once and files the point under an AiTagInfo keyed by its
        // timestamp. For example, a person and a vehicle at the same timestamp give one AiTagInfo
        // holding both tags.
        if (sdCardRecFileInfo == null || mAiTagData.isEmpty()) {
            return;
        }

        // Segment times here are parsed with millisecond precision, so points are compared against
        // exact segment bounds.
        long oldDeviceSegStartTimestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS", seg.getNvtStartTime().formatToString2());
        long oldDeviceSegEndTimestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS", seg.getNvtEndTime().formatToString2());

        for (AITagPointInfo.AITagPointData data : mAiTagData) {
            //每类AI事件所有时间戳
            List<Long> originalTimestamps = data.getPts();
            if (originalTimestamps == null || originalTimestamps.isEmpty()) {
                continue;
            }

            //比对录像段开始结束时间戳，判断是否存在AI tag
            for (long aiTagPoint : originalTimestamps) {
                if (aiTagPoint >= oldDeviceSegStartTimestamp && aiTagPoint <= oldDeviceSegEndTimestamp) { //在录像段开始时间到结束时间段
                    String tag = data.getTag(); //事件tag
                    if (sdCardRecFileInfo.getAiTag() != null) { //已有AI事件的录像段
                        boolean isNewAiTag = true; //是否为新的AI tag
                        for (String s : sdCardRecFileInfo.getAiTag()) {
                            if (s.equals(tag)) { //已存在该AI tag，则不需要重复添加
                                isNewAiTag = false;
                                LogUtil.i("ReplaySDCardFragment_AiTag", "该录像存在已匹配的tag: " + tag);
                                break;
                            }
                        }
                        if (isNewAiTag) {
                            sdCardRecFileInfo.getAiTag().add(tag); //该录像段新增AI tag
                        }
                    } else { //该录像段首次添加AI tag
                        List<String> aiTag = new ArrayList();
                        aiTag.add(tag);
                        sdCardRecFileInfo.setAiTag(aiTag);
                    }

                    if (sdCardRecFileInfo.getAiTagInfoList() != null && !sdCardRecFileInfo.getAiTagInfoList().isEmpty()) {
                        boolean isExist = false; //该录像段是否已有不同的tag在同一时间戳
                        for (AiTagInfo aiTagInfo : sdCardRecFileInfo.getAiTagInfoList()) {
                            // If another tag already has an entry at this timestamp, the tag joins
                            // that entry instead of creating a second one.
                            if (aiTagInfo.getAiTimestamp() == aiTagPoint) { //AI tag在同一时间点存在多个tag
                                isExist = true;
                                aiTagInfo.getAiTag().add(tag);
                                break;
                            }
                        }
                        if (isExist) {
                            // This skips creating a separate AiTagInfo for a timestamp that was
                            // just merged.
                            continue;
                        }
                    }
                    AiTagInfo aiTagInfo = new AiTagInfo(); //创建该时间点下对应的tag详情
                    aiTagInfo.setAiTimestamp(aiTagPoint); //AI tag的时间戳
                    aiTagInfo.setRecID(seg.getnSegmentID()); //匹配上AI tag的录像段ID
                    if (aiTagInfo.getAiTag() == null) { //在该时间点存在的tag集合
                        List<String> aiTags = new ArrayList<>();
                        aiTags.add(tag);
                        aiTagInfo.setAiTag(aiTags);
                    } else {
                        aiTagInfo.getAiTag().add(tag);
                    }
                    if (sdCardRecFileInfo.getAiTagInfoList() == null) {
                        List<AiTagInfo> aiTagInfoList = new ArrayList<>();
                        aiTagInfoList.add(aiTagInfo);
                        sdCardRecFileInfo.setAiTagInfoList(aiTagInfoList);
                    } else {
                        sdCardRecFileInfo.getAiTagInfoList().add(aiTagInfo);
                    }
                } else if (aiTagPoint > oldDeviceSegEndTimestamp) {
                    // Because the points are sorted ascending, no later point can fall inside this
                    // segment.
                    break;
                }
            }
        }
    }

    /**
     * 旧设备AI tag关联的录像
     *
     * @param sdCardRecFileInfo
     */
    private void aiTagAssociationOldDevice(SDCardRecFileInfo sdCardRecFileInfo, long startTimestamp, long endTimestamp) {
        // Old devices only get segment-level tags, with no per-timestamp AiTagInfo entries.
        if (sdCardRecFileInfo == null || mAiTagData.isEmpty()) {
            return;
        }

        LogUtil.i("ReplaySDCardFragment_AiTag", "startTime = " + startTimestamp + "(" + DatetimeUtils.timeStampToDate(startTimestamp) + "), endTime = (" + DatetimeUtils.timeStampToDate(endTimestamp) + ")");
        for (AITagPointInfo.AITagPointData data : mAiTagData) {
            //每类AI事件所有时间戳
            List<Long> originalTimestamps = data.getPts();
            if (originalTimestamps == null || originalTimestamps.isEmpty()) {
                continue;
            }

            //比对录像段开始结束时间戳，判断是否存在AI tag
            for (long aiTagPoint : originalTimestamps) {
                if (aiTagPoint >= startTimestamp && aiTagPoint <= endTimestamp) { //在录像段开始时间到结束时间段
                    String tag = data.getTag(); //事件tag
                    LogUtil.i("ReplaySDCardFragment_AiTag", "aiTagAssociation 匹配到tag: " + tag + "， timestamp = " + aiTagPoint + "(" + DatetimeUtils.timeStampToDate(aiTagPoint) + ")");
                    // Unlike aiTagAssociation, the existing list is not searched here; the break
                    // below limits each tag type to one add per call.
                    if (sdCardRecFileInfo.getAiTag() == null) { //该录像段首次添加AI tag
                        List<String> aiTag = new ArrayList();
                        aiTag.add(tag);
                        sdCardRecFileInfo.setAiTag(aiTag);
                    } else {
                        sdCardRecFileInfo.getAiTag().add(tag); //该录像段新增AI tag
                    }
                    // One matching point is enough to mark the segment with this tag type.
                    break;
                } else if (aiTagPoint > endTimestamp) {
                    break;
                }
            }
        }
    }

    /**
     * 计算旧设备AI tag录像段对应的时间戳
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param minute
     * @param second
     * @return
     */
    private long getOldDeviceRecTimestamp(int year, int month, int day, int hour, int minute, int second) {
        // Month, day, hour, minute and second are padded to two digits to fit the pattern below,
        // for example month 5 and hour 9 become "05" and "09". The year is not padded, and the
        // result has second precision only.
        String strYear = String.valueOf(year);
        String strMonth = String.valueOf(month);
        if (month < 10) {
            strMonth = "0" + strMonth;
        }
        String strDay = String.valueOf(day);
        if (day < 10) {
            strDay = "0" + strDay;
        }
        String strHour = String.valueOf(hour);
        if (hour < 10) {
            strHour = "0" + strHour;
        }
        String strMinute = String.valueOf(minute);
        if (minute < 10) {
            strMinute = "0" + strMinute;
        }
        String strSecond = String.valueOf(second);
        if (second < 10) {
            strSecond = "0" + strSecond;
        }
        String time = strYear + "-" + strMonth + "-" + strDay + " " + strHour + ":" + strMinute + ":" + strSecond;
        long timestamp = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss", time);
        LogUtil.i("ReplaySDCardFragment_AiTag", "getOldDeviceRecTimestamp time: " + time + ", timestamp = " + timestamp);
        return timestamp;
    }

    /**
     * 根据选中的AI tag筛选录像段
     */
    private void dealWithAiTagSearch(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            LogUtil.e("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch tagInfo is null!!!");
            return;
        }
        // Picking the tag that is already selected does nothing, so replay is not stopped.
        if (tagInfo.isSelected()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch tagInfo is isSelected!!!");
            return;
        }
        // The filter can't change while a recording is downloading; the user gets a tip and the
        // current state is kept.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading()) {
            LogUtil.i("ReplaySDCardFragment_AiTag", "dealWithAiTagSearch isDownloading!!!");
            showDownloadingTips();
            return;
        }
        stopReplay();
        resetSeekbarProgress(); //重置Seekbar
        // Resetting the selected timestamp makes the next tag click start playback instead of
        // being treated as the tag already playing.
        lSelectedAiTagTimestamp = 0L;
        binding.pagAiSearching.play();
        binding.clAiSearching.setVisibility(View.VISIBLE);
        // This must run before screenRecFileByPeriod and showAiTagToast, because it sets
        // mAiFilterTag, which both of them read.
        refreshAiDetectionTAGStatus(tagInfo); //更新AI tag选中状态
        screenRecFileByPeriod();
        LogUtil.d("ReplaySDCardFragment_AiTag", "mAIDetectionRecInfoList size = " + mAiDetectionRecInfoList.size() + ", mPeriodRecInfoList size = " + mPeriodRecInfoList.size());

        showAiTagToast(mAiFilterTag); //展示toast

        getLatestRecFile(true);

        binding.pagAiSearching.pause();
        binding.clAiSearching.setVisibility(View.GONE);
    }

    /**
     * 底部展示筛选后的toast
     *
     * @param tagType
     */
    private void showAiTagToast(int tagType) {
        // Tag type 0 shows no toast. Types 1 to 7 each map to one tip string, and any other value
        // is silently ignored.
        if (tagType == 0) {
            return;
        }

        LogUtil.d("ReplaySDCardFragment", "showAiTagToast() tagType = " + tagType);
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
     * 服务订阅信息
     *
     * @param actionFlag 为1时关闭加载框并可能弹出AI告警服务提示
     */
    private void refreshAiDetectionTagLayout(int actionFlag, DeviceBindingStatus2Parse mDeviceBindingStatus2Parse) {
        mAiStatus = mDeviceBindingStatus2Parse.getAi();
        mAiObject = mDeviceBindingStatus2Parse.getAiObj();
        mAiDiscountType = mActivity.getAiDiscountType(mDeviceBindingStatus2Parse);
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout action = " + actionFlag + ", mAiStatus = " + mAiStatus + ", mAiDiscountType = " + mAiDiscountType);

        // For shared devices whose AI status is not 20, the tag row is hidden and the method
        // returns early. Everything after this point is skipped, including the dialog dismissal
        // for actionFlag 1.
        if (mDeviceInfo != null
                && mDeviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE
                && mAiStatus != 20) {
            binding.rvAiTag.setVisibility(View.GONE);
            return;
        } else {
            binding.rvAiTag.setVisibility(View.VISIBLE);
        }

        mAiTagInfoList.clear();
        mAiTagInfoList.addAll(mActivity.getAiDetectionTagList(mAiFilterTag, mAiStatus, mAiDiscountType, mDeviceBindingStatus2Parse.getAiType(), mDeviceBindingStatus2Parse.getAiLabel(), mAiObject));
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout mAiTagInfoList size = " + mAiTagInfoList.size());

        // UI updates and dialogs are skipped once the activity is finishing.
        if (!mActivity.isFinishing()) {
            LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiDetectionTagLayout is not finishing");
            if (mAIDetectionTagAdapter != null) {
                mAIDetectionTagAdapter.notifyDataSetChanged();
            }
            if (actionFlag == 1) {
                mActivity.dismissLoadingDialog();
            }
            if (actionFlag == 1 && mAiStatus != 20) {
                // The service tips dialog is shown only for devices that are not shared.
                if (mDeviceInfo == null
                        || mDeviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE) {
                    mActivity.showAiAlarmServiceTipsDialog(mDeviceID, mAiDiscountType, 25, mAiObject, false);
                }
            }
        }
    }

    /**
     * 刷新AI Detection List
     */
    private void refreshAiDetectionTAGStatus(AIDetectionTagInfo tagInfo) {
        if (tagInfo == null) {
            return;
        }
        for (AIDetectionTagInfo aiDetectionTagInfo : mAiTagInfoList) {
            // Selection is exclusive: only tags with the same tag type as the clicked one stay
            // selected.
            if (aiDetectionTagInfo.getTagType() == tagInfo.getTagType()) { //选中当前tag
                aiDetectionTagInfo.setSelected(true);
            } else {
                aiDetectionTagInfo.setSelected(false);
            }
        }
        if (mAIDetectionTagAdapter != null) {
            mAIDetectionTagAdapter.notifyDataSetChanged();
        }
        mAiFilterTag = tagInfo.getTagType();
    }

    /**
     * 查询AI订阅状态结果处理
     *
     * @param resultCode 0-获取录像数据，1-查询失败时提示
     */
    public void handleCheckAiDetectionStatus(int resultCode, int dateType) {
        DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
        // The layout refreshes only when a binding status is cached for this device. The switch
        // below still runs either way, so it may read an mAiStatus left from an earlier refresh.
        if (deviceAiAlarmServiceInfo != null && deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
            refreshAiDetectionTagLayout(resultCode, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
        }
        LogUtil.i("ReplaySDCardFragment_AiTag", "handleCheckAiDetectionStatus action = " + resultCode + ", refreshType = " + dateType + ", mAiStatus = " + mAiStatus);
        switch (resultCode) {
            case 0:
                startGetRecDataNew(dateType);
                break;
            case 1:
                // A status of -1 means the service query failed. Result codes other than 0 and 1
                // do nothing.
                if (mAiStatus == -1) { //访问服务出错
                    mActivity.showToast(R.string.net_err_check_service_fail_pls_try_again);
                }
                break;
        }
    }

    /**
     * 录像按时间降序，最新相关动作在最前面
     *
     * @param aiTagInfoList
     */
    private void sortAiTagInfoList(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo aiTagInfo1, AiTagInfo aiTagInfo2) {
                    // The arguments are swapped to get descending order, so the newest tag comes
                    // first. Long.compare is used instead of subtraction, which could overflow
                    // when the gap between timestamps exceeds the int range.
                    return Long.compare(aiTagInfo2.getAiTimestamp(), aiTagInfo1.getAiTimestamp());
                }
            });
        }
    }

    /**
     * 录像按时间升序
     *
     * @param aiTagInfoList
     */
    private void sortAiTagInfoListAscendingOrder(List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            aiTagInfoList.sort(new Comparator<AiTagInfo>() {
                @Override
                public int compare(AiTagInfo aiTagInfo1, AiTagInfo aiTagInfo2) {
                    return Long.compare(aiTagInfo1.getAiTimestamp(), aiTagInfo2.getAiTimestamp());
                }
            });
        }
    }


    private class DeviceConfigureManagerThread extends Thread {
        private final int mThreadID;
        private DeviceInfo info;
        private final int runCount = 2;

        public DeviceConfigureManagerThread(DeviceInfo info, int threadID) {
            super();
            this.mThreadID = threadID;
            this.info = info;
        }

        @Override
        public void run() {
            // Each new config fetch bumps mGetDeviceConfigureManagerThreadID, so an older thread
            // sees a mismatch here and at every later checkpoint, and stops without touching
            // shared state or the UI.
            if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
            // A result of 256 is treated as a usable login; any other result, or no handle, forces
            // a fresh login first.
            if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                mLoginHandle = LoginHelper.login(mActivity, info, 2);
            }
            if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                // -257 stands for the case where no handle was returned at all.
                doOnFail(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
                return;
            }
            // Handles below version 3 skip the fetch and open settings only if a configuration
            // from an earlier fetch is already in GlobalDefines.sDeviceConfigure.
            if (mLoginHandle != null && mLoginHandle.getVersion() < 3) {
                if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                    if (mLoginHandle != null && mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(() -> {
                            mActivity.dismissLoadingDialog();
                            if (GlobalDefines.sDeviceConfigure != null) {
                                gotoDeviceSettingActivity(mDeviceInfo, mActivity.mDevicePosition, mLoginHandle);
                            }
                        });
                    }
                }
            } else {
                DeviceConfigInfo tmpDeviceConfigureInfo = null;
                if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
                if (GlobalDefines.sDeviceConfigure != null) {
                    // Clears the AI human-detect part of the old configuration before fetching, so
                    // settings never show it alongside a newer fetch.
                    GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
                }
                if (mLoginHandle != null && mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                    tmpDeviceConfigureInfo = DeviceConfigSetting.getDeviceConfigureNewPlatform(info, mLoginHandle, mActivity);
                } else {
                    if (mLoginHandle == null || mLoginHandle.getnResult() != 256) {
                        doOnFail(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
                        return;
                    }
                    // At most two attempts: a -276 result triggers one re-login and one retry. If
                    // the retry also returns -276, the check below reports it as a failure. An
                    // IOException from the re-login moves on to the second attempt with the old
                    // handle.
                    for (int i = 0; i < 2; i++) {
                        if (mThreadID != mGetDeviceConfigureManagerThreadID) break;
                        tmpDeviceConfigureInfo = DeviceConfigSetting.getDeviceConfigure(info, mLoginHandle);
                        if (tmpDeviceConfigureInfo != null && tmpDeviceConfigureInfo.getnResult() == -276 &&
                                mThreadID == mGetDeviceConfigureManagerThreadID) {
                            try {
                                mLoginHandle = Functions.SettingLogin(info, mActivity);
                            } catch (IOException e) {
                                e.printStackTrace();
                                continue;
                            }
                        } else break;
                    }
                }
                if (tmpDeviceConfigureInfo == null || tmpDeviceConfigureInfo.getnResult() != 256) {
                    doOnFail(tmpDeviceConfigureInfo != null ? tmpDeviceConfigureInfo.getnResult() : -257);
                    return;
                }
                // The globals are written only after a successful fetch and only by the current
                // thread.
                if (mThreadID != mGetDeviceConfigureManagerThreadID || interrupted()) return;
                GlobalDefines.sIsGetDeviceConfigureManager = false;
                GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = true;
                GlobalDefines.sDeviceConfigure = tmpDeviceConfigureInfo;
                if (mBaseFragmentHandler != null) {
                    mBaseFragmentHandler.post(() -> {
                        // Checked again on the UI thread, because a newer fetch may have started
                        // after this runnable was posted.
                        if (mThreadID == mGetDeviceConfigureManagerThreadID) {
                            mActivity.dismissLoadingDialog();
                            if (GlobalDefines.sDeviceConfigure != null) {
                                gotoDeviceSettingActivity(mDeviceInfo, mActivity.mDevicePosition, mLoginHandle);
                            }
                        }
                    });
                }
            }
        }

        private void doOnFail(final int nResult) {
            if (mThreadID == mGetDeviceConfigureManagerThreadID && !interrupted()) {
                mActivity.dismissLoadingDialog();
                mActivity.showToast(R.string.str_operation_failed);
            }
        }
    }


    public class UpdateDownloadProgressThread extends Thread {
        private WeakReference<ReplaySDCardFragment> mWeakReference;
        private int mThreadID;

        public UpdateDownloadProgressThread(int nThreadID, ReplaySDCardFragment context) {
            mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(context);
        }

        @Override
        public void run() {
            super.run();
            // The loop ends only when mUpdateDownloadProgressThreadID changes. An interrupt only
            // cuts the 1.2 s sleep short.
            while (mThreadID == mUpdateDownloadProgressThreadID) {
                // The weak reference keeps this thread from holding the fragment in memory.
                ReplaySDCardFragment fragment = mWeakReference.get();
                if (fragment != null) {
                    try {
                        sleep(1200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplaySDCardFragment", "InterruptedException: " + e.toString());
                    }
                    // The ID is checked again after the sleep, so no progress update runs after
                    // the thread has been retired.
                    if (mThreadID == mUpdateDownloadProgressThreadID) {
                        fragment.updateRecFileDownloadProgress(0, null);
                    }
                }
            }
        }
    }


    /**
     * Null or empty lists add nothing. The passed list is sorted in place, so the detection index
     * follows time order. Entries are appended to mAiDetectionRecInfoList, which must already
     * exist.
     */
    private void addAiDetectionTagInfo(int periodIndex, List<AiTagInfo> aiTagInfoList) {
        if (aiTagInfoList != null && !aiTagInfoList.isEmpty()) {
            if (aiTagInfoList.size() > 1) {
                sortAiTagInfoListAscendingOrder(aiTagInfoList);
            }
            for (int i = 0; i < aiTagInfoList.size(); i++) {
                AiTagInfo aiTagInfo = aiTagInfoList.get(i);
                aiTagInfo.setDetectionTimeIndex(i);
                aiTagInfo.setPeriodListIndex(periodIndex);
                int tmpPeriodIndex = mActivity.getPeriodIndex(aiTagInfo.getAiTimestamp());
                aiTagInfo.setPeriodIndex(tmpPeriodIndex);
                aiTagInfo.setPeriodTitle(mActivity.getAITagPeriodTitle(aiTagInfo.getAiTimestamp()));
                aiTagInfo.setAiTime(DatetimeUtils.formatTimestampToDate("HH:mm", aiTagInfo.getAiTimestamp()));
                mAiDetectionRecInfoList.add(aiTagInfo);
            }
        }
    }

    private void scrollToAiTagRecListCurrentPosition() {
        // Scrolls only when the AI status is 20 and the time ruler is shown.
        if (mAiStatus == 20
                && mIsTimeRulerMode && binding.tgvAiDetection != null) {
            if (mAiDetectionRecInfoList != null && !mAiDetectionRecInfoList.isEmpty()) {
                if (mAiTagRecListPosition < mAiDetectionRecInfoList.size()) {
                    int firstVisiblePos = binding.tgvAiDetection.getFirstVisiblePosition();
                    int lastVisiblePos = binding.tgvAiDetection.getLastVisiblePosition();
                    int realPos = binding.tgvAiDetection.getRealPosition(mAiTagRecListPosition);
                    // A real position of -1 falls back to the raw list index.
                    final int scrollPosition = (realPos == -1) ? mAiTagRecListPosition : realPos;
                    LogUtil.d("ReplaySDCardFragment_AiTag", "scrollToAiTagRecListCurrentPosition " +
                            "\nmAiTagRecListPosition = " + mAiTagRecListPosition +
                            "\nfirstVisiblePosition = " + firstVisiblePos +
                            "\nlastVisiblePosition = " + lastVisiblePos +
                            "\nrealPosition = " + realPos +
                            "\nscrollPosition = " + scrollPosition);
                    // Posted so the selection is applied after the list has laid out. Failures are
                    // only logged.
                    binding.tgvAiDetection.post(() -> {
                        try {
                            binding.tgvAiDetection.setSelection(scrollPosition);
                        } catch (Exception e) {
                            LogUtil.e("ReplaySDCardFragment_AiTag", "scrollToAiTagRecListCurrentPosition catch exception: " + e.toString());
                        }
                    });
                }
            }
        }
    }

    /**
     * nValue is a percentage of the file's duration. Any value of 99 or more replays from the
     * start of the segment.
     */
    private void seekToReplay(SDCardRecFileInfo recFileInfo, int nValue) {
        LogUtil.d("ReplaySDCardFragment", "seekToReplay");
        if (mIsNewDevice) {
            if (recFileInfo != null) {
                if (nValue >= 99) {
                    NVTime startNVtime = recFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime();
                    startReplay(mRecListPosition, recFileInfo, startNVtime);
                } else if (mLoginHandle != null) {
                    long duration = recFileInfo.getDuration();
                    // The multiplication comes before the division to keep precision. For example,
                    // start + (600000 * 25) / 100 = start + 150000.
                    long playTime = recFileInfo.getStartTime() + (duration * nValue)
                            / 100;
                    LogUtil.d("ReplaySDCardFragment", "seekToReplay playTime = " +playTime);
                    NVTime startNvtime;
                    if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        // The local zone offset is in milliseconds and is subtracted here, so a
                        // UTC+8 device time moves back by 28800000 ms before going to the new
                        // platform.
                        startNvtime = new NVTime(playTime - TimeZone.getDefault()
                                .getOffset(System.currentTimeMillis()), true);
                    } else {
                        // Older platforms need the current replay stopped before starting at an
                        // absolute local time.
                        stopReplay();
                        startNvtime = new NVTime(playTime, false);
                    }
                    LogUtil.d("ReplaySDCardFragment", "startReplay 01");
                    startReplay(mRecListPosition, recFileInfo, startNvtime);
                }
            }
        } else if (recFileInfo != null) {
            LogUtil.d("ReplaySDCardFragment", "seekToReplay nValue = " + nValue);
            if (nValue >= 99) {
                resetSeekbarProgress();
                LogUtil.d("ReplaySDCardFragment", "startReplay 02");
                startReplay(mRecListPosition, recFileInfo, null);
            } else if (mIsReplaying) {
                mHSMediaPlayer.setPlayBackProgress(nValue);
            } else {
                LogUtil.d("ReplaySDCardFragment", "startReplay 03");
                startReplay(mRecListPosition, recFileInfo, null);
            }
        }
    }

    private void startPlayAiTagVideo(SDCardRecFileInfo recFileInfo, AiTagInfo aiTagInfo) {
        if (recFileInfo != null && aiTagInfo != null) {
            // Stored before seeking, so the selected tag is known while the replay restarts.
            lSelectedAiTagTimestamp = aiTagInfo.getAiTimestamp();
            long duration = recFileInfo.getDuration();
            long startTime = DatetimeUtils.formatRecSegmentTime("yyyy-MM-dd HH:mm:ss.SSS",
                    recFileInfo.getRecordVideoInfo().getRecSegment().getNvtStartTime().formatToString2());
            // The tag's offset from the segment start, e.g. a tag 30000 ms after the start, is
            // converted into the percentage that seekToReplay expects.
            long seekTime = aiTagInfo.getAiTimestamp() - startTime;
            int seekValue = mActivity.getSeekToReplayValues(seekTime, duration);
            LogUtil.i("ReplaySDCardFragment_AiTag", "startPlayAiTagVideo seek to replay AI tag timestamp = " + aiTagInfo.getAiTimestamp() +
                    "\nduration = " + duration +
                    "\nstartTime = " + startTime +
                    "\nseekTime = " + seekTime +
                    "\nseekValue = " + seekValue
            );
            seekToReplay(recFileInfo, seekValue);
        }
    }

    /**
     * 点击切换屏幕
     */
    private void switchFourEyeScreen() {
        // Screen switching is ignored while recording.
        if (mIsRecording) return;
        // Falls back to vsPos 0 when the device or its ability info is missing.
        int vsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
        final int viewerWnd;
        // Only one switch dialog is shown at a time; the old one is closed before a new one is
        // made.
        if (mSwitchScreenDialog != null && mSwitchScreenDialog.isShowing()) {
            mSwitchScreenDialog.dismiss();
        }
        // Triple-eye devices map the current screen position to a window. Other devices use the
        // stored four-eye window.
        if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
            viewerWnd = HSDisplayUtils.getViewerWnd(vsPos, ScreenNicknameUtils.getVsChn(vsPos, mThreeEyeScreenPos));
        } else {
            viewerWnd = mFourEyeViewerWnd;
        }
        mSwitchScreenDialog = new SwitchScreenDialog(mActivity, mDeviceID, vsPos, viewerWnd).setListener((viewerWnd1, vsChn) -> {
            LogUtil.d("ReplaySDCardFragment", "onScreenSelected() called with: viewerWnd = [" + viewerWnd1 + "], vsChn = [" + vsChn + "]");
            mSwitchScreenDialog.dismiss();
            if (Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(vsPos)) {
                if (mIsPortrait) {
                    mRealThreeEyePlayContext.portraitSwitchSingleScreen(viewerWnd1);
                } else {
                    mRealThreeEyePlayContext.landscapeSwitchSingleScreen(viewerWnd1);
                }
            } else {
                mRealFourEyePlayContext.portraitSwitchScreen(viewerWnd1);
            }
        });
        mSwitchScreenDialog.show();
    }

    private boolean isReplayRestrict4G() {
        // mDeviceInfo must be non-null here.
        boolean replayRestrict4G = GlobalDefines.is4GDevice(mDeviceInfo.getDeviceModel()) || "HsXMPlCD".equals(mDeviceInfo.getModel());
        // Returns true only when 4G data info exists and getIsAllowPreview() is 0. Missing 4G info
        // never restricts replay.
        if (replayRestrict4G && (mDevice4GDataBean != null && mDevice4GDataBean.getIsAllowPreview() == 0)) {
            LogUtil.d("ReplaySDCardFragment", "replayRestrict4G return true");
            return true;
        }
        LogUtil.d("ReplaySDCardFragment", "replayRestrict4G return false");
        return false;
    }

    /**
     * @param viewType 7：4G设备流量套餐到期
     * @param isShow   是否显示
     */
    private void changeDeviceStatusView(int viewType, boolean isShow) {
        LogUtil.d("ReplaySDCardFragment", "changeDeviceStatusView viewType:" + viewType + ", isShow:" + isShow);
        mViewType = viewType;

        // The 4G restriction overlay is hidden for every other view type, even when isShow is
        // true.
        if (viewType != 7) {
            binding.viewRestrict4g.setVisibility(View.GONE);
        }

        if (isShow) {
            binding.clDeviceStatus.setVisibility(View.VISIBLE);
            switch (viewType) {
                case 7:
                    // Replay is stopped whenever the expired-plan view is shown.
                    stopReplay();
                    // An online status other than 100 selects the alternate expired-plan message.
                    if (mDeviceInfo != null && mDeviceInfo.getnOnLineStat() != 100) {
                        binding.tvTip.setText(R.string.str_4g_data_plan_expired_2);
                    } else {
                        binding.tvTip.setText(R.string.str_4g_data_plan_expired);
                    }
                    binding.tvTip.setVisibility(View.VISIBLE);
                    binding.tvOperate.setText(R.string.str_to_recharge);
                    binding.tvOperate.setVisibility(View.VISIBLE);
                    binding.viewRestrict4g.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            binding.clDeviceStatus.setVisibility(View.GONE);
        }
    }

    private void clickOperate() {
        LogUtil.d("ReplaySDCardFragment", "clickOperate mViewType: " + mViewType);
        // Only view type 7 has an action; other types do nothing.
        switch (mViewType) {
            case 7:
                mActivity.goTo4GRecharge(mDevice4GDataBean);
                break;
        }
    }

    private void refreshAiAlertServiceStatus() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "refreshAiAlertServiceStatus");
        // Skipped entirely unless the AI alert service is enabled, which leaves the tag layout as
        // it was.
        if (GlobalConfiguration.sIsSupportAiAlertService) {
            DeviceAiAlarmServiceInfo deviceAiAlarmServiceInfo = mActivity.mDeviceAiAlarmServiceInfoMap.get(mDeviceID);
            if (deviceAiAlarmServiceInfo != null &&
                    deviceAiAlarmServiceInfo.getDeviceBindingStatus() != null) {
                refreshAiDetectionTagLayout(0, deviceAiAlarmServiceInfo.getDeviceBindingStatus());
            }
        }
    }

    private void initCloudServiceInfo() {
        LogUtil.d("ReplaySDCardFragment_AiTag", "initCloudServiceInfo mDeviceID = " + mDeviceID);
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(mDeviceID);
        if (deviceCloudServiceInfo != null && deviceCloudServiceInfo.getDeviceUCloudInfo() != null) {
            mNormalPlanStatus = deviceCloudServiceInfo.getDeviceUCloudInfo().getNorm();
            LogUtil.d("ReplaySDCardFragment_AiTag", "initCloudServiceInfo mNormalPlanStatus = " + mNormalPlanStatus);
        } else {
            LogUtil.e("ReplaySDCardFragment_AiTag", "initCloudServiceInfo deviceCloudServiceInfo is null");
        }
    }

    private boolean isThreeCam(int vsPos) {
        // Only vsPos values 7 and 8 count as three-camera layouts.
        return vsPos == 7 || vsPos == 8;
    }

    private static class RecordCountDownTimer extends CountDownTimer
    {
        // 录像时长显示格式
        private final SimpleDateFormat sdfRecordDuration = GlobalDefines.getVideoDurationHourDateFormat("mm:ss");
        /**
         * A weak reference keeps a running timer from holding the fragment in memory after it is
         * gone.
         */
        WeakReference<ReplaySDCardFragment> mWeakReference;

        public RecordCountDownTimer(ReplaySDCardFragment fragment, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mWeakReference = new WeakReference(fragment);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            ReplaySDCardFragment fragment = mWeakReference.get();
            if (null == fragment) {
                return;
            }
            // Elapsed time is derived from the remaining time, so this assumes the timer was
            // started with 300500 ms in total. For example, 290500 ms remaining gives 10000 ms and
            // shows as "00:10".
            fragment.mRecordDuration = 300500L - millisUntilFinished;
            if (null != fragment.binding) {
                fragment.binding.tvRecordDuration.setText(
                        sdfRecordDuration.format(fragment.mRecordDuration));
            }
        }

        @Override
        public void onFinish() {
            ReplaySDCardFragment fragment = mWeakReference.get();
            LogUtil.i("ReplaySDCardFragment", "countDownTimer auto stopRecord");
            if(null == fragment){
                return;
            }
            // The timer only stops a recording that is still running, and it also closes any open
            // confirm dialog.
            if(fragment.mIsRecording){
                fragment.stopRecord(true);
                if (null != fragment.mActivity) {
                    fragment.mActivity.dismissConfirmAndCancelDialog();
                }
            }
        }
    }

    private class GetRecFileThread extends Thread {
        private final int SEARCH_MAX_COUNT = 3;
        private       int mThreadID;
        private WeakReference<ReplaySDCardFragment> mWeakReference;
        private int          mRecYear;
        private int          mRecMonth;
        private int          mRecDay;
        private final LockObj lockObj = new LockObj();

        public GetRecFileThread(int nThreadID, ReplaySDCardFragment fragment, int nRecYear, int nRecMonth, int nRecDay) {
            super();
            mThreadID = nThreadID;
            mWeakReference = new WeakReference<>(fragment);
            mRecYear = nRecYear;
            mRecMonth = nRecMonth;
            mRecDay = nRecDay;
        }

        @Override
        public void run() {
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsOpenSearchPlaybackTime){//日志
                GlobalDefines.sStartSearchTFRecTimestamp=System.currentTimeMillis();
                LogUtil.d("ReplaySDCardFragment","开始搜索录像");
            }
            ReplaySDCardFragment fragment = mWeakReference.get();
            // This starting value is what gets reported if the loop breaks before any search has
            // returned.
            int nGetRecFileRet = -257;
            // Each new search is expected to bump mGetRecFileThreadID. A thread whose ID no longer
            // matches stops here, and again after every blocking call, so a superseded search
            // neither touches the shared list nor posts a result.
            if (mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                mIsSearchingRecData = true;
                if (null != mLoginHandle && mLoginHandle.getnResult() == 256) {

                    // The list is reused across searches and emptied first, so each search starts
                    // with no files.
                    if (mLatestRecInfoList == null) {
                        mLatestRecInfoList = new ArrayList<>();
                    } else {
                        mLatestRecInfoList.clear();
                    }

                    int type = 0;
                    if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        type = 15;
                    }
                    // The month is passed one lower than it was received, and the span from
                    // 00:00:00 to 23:59:59 covers the whole requested day.
                    RecordFileParam oRecordFileParam = new RecordFileParam(0, 2, type, mRecYear, mRecMonth - 1, mRecDay, 0, 0, 0, 23, 59, 59);
                    boolean isRetry = false;
                    // every pass, including retries, counts as one search attempt
                    for (int nSearchCount = 0; nSearchCount < SEARCH_MAX_COUNT; nSearchCount++) {
                        // P2P is used only while MQ reports the device offline, and only when
                        // active P2P has been started or this pass is a retry.
                        boolean isP2PStart = (MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) || isRetry) && MqttHelper.getInstance().isMQOffLine(mActivity.mDeviceInfo.getDeviceMQStatus(),mActivity.mDeviceInfo.getnDevID(), mActivity.mDeviceInfo.getDeviceModel());
                        ObserverHelper.getDefault().post(1000,  mDeviceInfo.getnDevID() + "     " + (isP2PStart ? "当前为P2P" : "当前为MQ"));
                        LogUtil.d("ReplaySDCardFragment", "GetRecFileThread run " + nSearchCount + ", mThreadID = " + mThreadID + ", mGetRecFileThreadID = " + mGetRecFileThreadID+", isP2PStart = "+isP2PStart);
                        if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                        {
                            break;
                        }
                        nGetRecFileRet = RecordFileHelper.getRecordVideoInTFCard(mLoginHandle, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, oRecordFileParam, isP2PStart, new IRecFileCallback() {
                            @Override
                            public void onReceiveFile(int nRecvTotalCount, int nFileCount, ArrayList<RecordVideoInfo> recordVideoInfo) {
                                LogUtil.d("ReplaySDCardFragment", "GetRecFileThread onReceiveFile nRecvTotalCount = " + nRecvTotalCount + ", nFileCount = " + nFileCount + ", mThreadID = " + mThreadID + ", mGetRecFileThreadID = " + mGetRecFileThreadID);
                                // Results are dropped once this thread has been superseded, so
                                // files from an older date search never mix into the current list.
                                if (GetRecFileThread.this.mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                                    getSearchRecFileData(recordVideoInfo);
                                }

                            }
                        });
                        LogUtil.i("ReplaySDCardFragment", "GetRecFileThread searchResult = " + nGetRecFileRet);
                        // A stale pass skips the result handling; the check at the top of the next
                        // pass then ends the loop.
                        if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                        {
                            continue;
                        }
                        // 256 is the only result that ends the loop and is reported with 10000;
                        // every other final code is reported with 10001.
                        if (nGetRecFileRet == 256) {
                            if (isRetry) {
                                // A success reached only on the retry path records the P2P status
                                // for this device.
                                MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                            }
                            break;
                        } else if (mLoginHandle.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {

                            // After a successful key exchange the new sid and sKey are stored and
                            // the loop searches again, which uses up one of the three attempts.
                            if (nGetRecFileRet == 1104) {
                                KeyExchangeHttpsResult keyExchangeHttpsResult;
                                if (mDeviceInfo.getPver() >= 5 && isP2PStart) {
                                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                                }else {
                                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, mLoginHandle.getnDeviceID(), 1, mDeviceInfo.getpKey(), 30000);
                                }
                                if (keyExchangeHttpsResult.getResult() == 256) {
                                    if (null != mLoginHandle) {
                                        mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                        mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                                    }
                                } else {
                                    // For 1103 the device pKey is fetched over HTTP. This thread
                                    // then blocks for up to 30 s until the callback unlocks it,
                                    // and onFailure unlocks it at once.
                                    if (keyExchangeHttpsResult.getResult() == 1103) {
                                        if (mDeviceInfo == null) {
                                            break;
                                        }
                                        OkHttpUtils.getDevicePKey(mLoginHandle.getnDeviceID(), new Callback() {
                                            @Override
                                            public void onFailure(Call call, IOException e) {
                                                lockObj.notifyUnlock();
                                            }

                                            @Override
                                            public void onResponse(Call call, Response response) throws IOException {
                                                String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                                if (null != pKey) {
                                                    String devicePKey = pKey;
                                                    LogUtil.d("ReplaySDCardFragment", "getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(mLoginHandle.getnDeviceID(), devicePKey));
                                                    if (mDeviceInfo != null) {
                                                        mDeviceInfo.setpKey(devicePKey);
                                                    }
                                                    // If the lock already reads as unlocked, no key
                                                    // exchange is made, but the new pKey stays stored.
                                                    if (lockObj.isUnlock()) {
                                                        return;
                                                    }
                                                    LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: keyExchange start!");
                                                    KeyExchangeHttpsResult keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, mLoginHandle.getnDeviceID(), 1, devicePKey, 30000);
                                                    if (keyExchangeHttpsResult.getResult() == 256) {
                                                        if (null != mLoginHandle) {
                                                            mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                                                            mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                                                        }
                                                    }
                                                    LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: keyExchange end!");
                                                }
                                                lockObj.notifyUnlock();
                                            }
                                        });
                                        LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: wait start!");
                                        lockObj.waitLock(30000L);
                                        LogUtil.d("ReplaySDCardFragment", "GetRecordFilesSegmentNewPlatformThread run: wait end!");
                                    } else {
                                        // For other key exchange failures, one retry is allowed
                                        // when the device pver is 5 or more and MQ is offline.
                                        // Otherwise the search gives up.
                                        if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel()) && !isRetry) {
                                            isRetry = true;
                                            continue;
                                        }
                                        break;
                                    }
                                }

                            } else if (nGetRecFileRet == -257) {
                                // For -257 the loop never breaks and isRetry flips. The next pass
                                // can switch between P2P and MQ until all three attempts are used.
                                if (mDeviceInfo.getPver() >= 5 && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(),mDeviceInfo.getnDevID(),mDeviceInfo.getDeviceModel()) && !isRetry) {
                                    isRetry = true;
                                } else if (isRetry) {
                                    isRetry = false;
                                }
                            } else {
                                // 1111 ends the search, but on the retry path it still records the
                                // P2P status first.
                                if (nGetRecFileRet == 1111 && isRetry) {
                                    MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                                }
                                break;
                            }
                        } else {
                            // On the older platform only -5 is retried, after logging in again. A
                            // successful new handle is also handed to the activity so both share
                            // it.
                            if (nGetRecFileRet == -5) {
                                try {
                                    mLoginHandle = Functions.SettingLogin(mDeviceInfo, mActivity);
                                    if (null != mLoginHandle && mLoginHandle.getnResult() == 256) {
                                        mActivity.mLoginHandle = mLoginHandle;
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    LogUtil.e("ReplaySDCardFragment", "GetRecFileThread exception: " + e.toString());
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    LogUtil.d("ReplaySDCardFragment", "GetRecFileThread final result = " + nGetRecFileRet);
                    if (mThreadID != mGetRecFileThreadID || interrupted() || null == fragment)
                    {
                        return;
                    }
                    // The old file info is copied before the result message is sent.
                    fragment.copyOldRecInfo();
                    // The raw result code is passed along with the success or failure flag.
                    fragment.sendMsg(10800, nGetRecFileRet == 256 ? 10000 : 10001, nGetRecFileRet);
                } else if (mThreadID == mGetRecFileThreadID && !interrupted() && null != fragment) {
                    // Without a valid login no search is made, and a failure with -257 is posted
                    // at once.
                    fragment.sendMsg(10800, 10001, -257);
                }
            }
        }
    }
}
