/*
 * Plays back local album video files one at a time, with a full set of controls: step to the
 * previous or next file in a static list that actionStart fills, pause, seek, mute, take a
 * screenshot, share and delete. Rendering goes through NVFilePlayer into a GLFisheyeView. Each
 * time a file is opened, its header is read through getVideoFileInfoWithStartTime into the
 * camera-type and splicing fields. Those fields then choose the display mode, the play mode, the
 * multi-channel sub-view type and which toolbars are visible. Rotation runs from ScreenSwitchUtils
 * through onConfigurationChanged into portrait(), which re-lays out the view and recomputes the
 * channel layout. For triple-eye files, layout is handed to RealThreeEyePlayContext, and its state
 * callback pushes values back into the view. Player events arrive at ActivityHandler as messages
 * that drive the loading spinner, the seek bar and the stop at end of file.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.hyfisheyepano.GLFisheyeView;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.example.hyfisheyepano.HSDisplayViewContext;
import com.example.hyfisheyepano.HSOpenGLESDisplayLibrary;
import com.example.hyfisheyepano.OnCustomClickListener;
import com.example.hyfisheyepano.OnPicInPicClickListener;
import com.example.hyfisheyepano.OnSwipeListener;
import com.example.hyfisheyepano.RenderInfo;
import com.example.hyfisheyepano.onRenderInfoChangeListener;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.media.IPlaybackCallback;
import com.ralnoto.sdk.media.ITimeTextCallback;
import com.ralnoto.sdk.media.NVFilePlayer;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.ScreenUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAlbumPlayVideoBinding;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.fragments.AlbumImageFragment;
import com.ralnoto.v380.fragments.AlbumVideoFragment;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.ScreenSwitchUtils;
import com.ralnoto.v380.utils.SystemStatusBar;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyeContextInfo;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext.RealThreeStateTag;
import com.ralnoto.v380.utils.playerState.realThreeEye.ThreeCamTvVisibleState;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Inherits getBinding, mBaseActivityHandler, click wiring through bindClickId and onClicked, and
 * the loading and confirm dialog helpers from BaseActivity. It also acts as the touch listener of
 * the GL view, so raw touches can be fed to the gesture detector.
 */
public class AlbumPlayVideoActivity extends BaseActivity<ActivityAlbumPlayVideoBinding> implements View.OnTouchListener {
    private final static String TAG = "AlbumPlayVideoActivity";
    /**
     * Debounce window in milliseconds for previous/next. A tap less than 500 ms after the last
     * accepted file change is ignored, so a double tap cannot start two files back to back.
     */
    private static final long CHANGE_FILE_INTERVAL = 500;
    /**
     * Added to the negative y offset of both popups without dp conversion, so it counts as raw
     * pixels. The height constants below are in dp and go through dp2px first.
     */
    private static final int POPUP_WINDOW_BOTTOM_MARGIN = 10;
    /**
     * Popup height in dp used for the two-option play mode popup (mMode 1). It only positions the
     * popup above its anchor and does not size it.
     */
    private static final int POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT = 40;
    /**
     * Popup height in dp used for the five-option play mode popup (mMode 0).
     */
    private static final int POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT = 72;
    /**
     * Height in dp of the mode popup. It is also the height given to the vertical mode icon when
     * mMode is 0.
     */
    private static final int POPUP_WINDOW_MODE_HEIGHT = 40;
    /**
     * Height in dp of the vertical mode icon when mMode is 1. showModeSetting also uses it in
     * place of the anchor's height when it places its popup.
     */
    private static final int MODE_HEIGHT = 44;
    /**
     * Passed to StartPlay and to SetAudioParam. It is not reset between files, so a mute chosen in
     * voiceToggle carries over to the next file played.
     */
    private boolean mIsAudioEnable = true;
    /**
     * Value given to GLFisheyeView.setMode. initPlayer and updateVideoParams derive it from the
     * file type, startPlay resets it to 0 for fisheye files, and the play mode popups change it.
     * portrait(true) reapplies it after landscape may have forced setMode(12).
     */
    private int mPlayMode = 0;
    /**
     * Taken from videoInfo[4]. Once clamped at 0, it seeds mTime, the baseline subtracted from
     * player timestamps to give elapsed time.
     */
    private long mRecStartTime;
    /**
     * Taken from videoInfo[0]. 0 takes the plain branches. 1 and 2 show the play mode and mode
     * tools; 1 sets mMode to 1 and 2 sets it to 0.
     */
    private int mCamType;
    /**
     * Passed to setFixType. Only 0 and 1 are set. It chooses which play mode popup layout appears,
     * the vertical mode icon and its height, and whether the landscape right menu shows.
     */
    private int mMode;
    private NVFilePlayer mNVFilePlayer;
    /**
     * Initially taken from the intent, then from AlbumVideoInfo.getDuration on each file change.
     * It is only formatted into the end-time label and plays no part in progress math.
     */
    private long mVideoDuration;
    /**
     * Set by stopPlay and cleared by startPlay or by the time callback. While set, the next
     * timestamp callback forces the start-time label back to 0.
     */
    private boolean isStopPlay = false;
    /**
     * Together with mIsPause this gives three states: stopped (false/false), playing (true/false)
     * and paused (true/true). stopPlay and startPlay both clear mIsPause, so paused-while-stopped
     * never occurs.
     */
    private boolean mIsPlaying;
    private boolean isPortrait = true;
    private boolean mIsPause;
    /**
     * True only when onStop itself paused playback. onStart then resumes and clears the flag, so a
     * pause the user chose before leaving the screen is kept.
     */
    private boolean mIsPausedOnStop = false;
    /**
     * While true, ActivityHandler ignores progress messages so the bar does not jump under the
     * user's finger. It stays true for 600 ms after release so that progress already in flight
     * from before the seek is dropped.
     */
    private boolean mIsSeekBarTracking = false;
    private ConfirmAndCancelDialog deleteDialog = null;
    private ConfirmAndCancelDialog shareDialog = null;
    /**
     * Index and entry of a delete waiting for user consent on API 29 and above. They are read back
     * in onActivityResult once the system grants the request.
     */
    private int mDeletePosition = 0;
    private AlbumVideoInfo mDeleteVideoInfo = null;
    /**
     * Drives which sub-view type multi-channel layouts get in landscape. portrait(false) always
     * sets it true; the pic-in-pic button flips it, and the three-eye state callback sets it from
     * the state tag.
     */
    private boolean mIsOpenPicInPic = false;
    /**
     * Channel index given to setDoubleChannelMainWindowChn. It is reset to 0 in portrait. In
     * landscape it becomes 1 when mVideoSplicing is 3, and taps, swaps and the three-eye context
     * change it.
     */
    private int mDoubleChannelMainWindowChn = 0;
    /**
     * Pic-in-pic position read from preferences under the album key, with 6 as the default. It is
     * applied in initPlayer, changeGLFisheyeViewDoubleChannelMode and setPicInPicOriginPos.
     */
    private int mDoubleChannelPicInPicPos = 6;
    /**
     * videoInfo[6] and videoInfo[7] of the current file. Together they classify the file through
     * isMultiMode, isThreeCam and isRealThreeCam, and they are passed to StartPlay and to the
     * label helpers.
     */
    private int mVideoSplicing = 0;
    private int mVsPos = 0;
    /**
     * Static so that actionStart can fill it before the activity exists; the intent only carries
     * the index and duration. Delete paths remove entries from it, and doOnBackPressed clears it
     * on exit.
     */
    private static List<AlbumVideoInfo> mVideoViewInfoList;
    /**
     * Either 1 or 2, saved under KEY_DOUBLE_CHANNEL_DISPLAY_MODE. For two-channel files in
     * landscape, 2 yields sub-view type 2 or 3 with all three buttons shown; 1 yields type 1 with
     * only the gun-ball button shown.
     */
    private int mDoubleChannelDisplayMode = 1;
    /**
     * Value given to setSubViewType. Each of the layout rules below writes it: initPlayer,
     * changeGLFisheyeViewDoubleChannelMode, the buttons, the tap handlers and the three-eye state
     * callback.
     */
    private int mDoubleChannelModeType = 0;
    private int mCurrentPosition;
    /**
     * Time of the last accepted previous/next tap, checked against CHANGE_FILE_INTERVAL.
     */
    private long mChangeFileTime;
    /**
     * Stays null when the intent index falls outside the list. In that case onStart starts
     * nothing, and the play button path would dereference it.
     */
    private AlbumVideoInfo mCurrentFile;
    private ScreenSwitchUtils mScreenSwitchUtils;
    private GestureDetector mGestureDetector;
    private PopupWindow mPlayModeSettingPopupWindow;
    /**
     * Given to the player through GetHandler, so player status messages land in
     * ActivityHandler.handleMessage on the main thread.
     */
    private ActivityHandler mHandler;
    /**
     * Last progress value (0 to 100) applied from a player message or set by a seek. startPlay and
     * end of file reset it to 0.
     */
    private int lastPlayProgress;
    private PopupWindow mModeSettingPopupWindow;
    /**
     * Set by doOnBackPressed after the player is released. onStop then skips its pause and view
     * work, since those calls already ran and mNVFilePlayer is null.
     */
    private boolean mIsBackPressed = false;    //跳转页面标记

    private int mPanoX;
    private int mPanoY;
    private int mPanoRad;

    /**
     * Owns layout state for triple-eye files. startPlay applies it or exits it per file, and
     * layout changes come back through getOnRealThreeEyeStateChange.
     */
    private final RealThreeEyePlayContext mRealThreeEyePlayContext = new RealThreeEyePlayContext(false);
    /**
     * Baseline timestamp subtracted from player times to show elapsed time. 0 means not set, and
     * the next accepted callback then becomes the baseline.
     */
    private long mTime;
    /**
     * Last timestamp seen by the time callback. Used to skip a baseline that lies within one
     * second of the previous frame's time.
     */
    private long mLastTime;
    private FrameLayout mLayoutThreeCamLabelRoot;
    /**
     * Combines orientation, toolbar visibility, render data and whether the three-eye context is
     * applied into one show/hide decision for the channel label root.
     */
    private final ThreeCamTvVisibleState mThreeCamTvVisibleState = new ThreeCamTvVisibleState(new ThreeCamTvVisibleState.OnVisibleChangeListener() {
        @Override
        public void onVisibleChange(boolean show) {
            AlbumPlayVideoActivity.this.mLayoutThreeCamLabelRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    });
    //三分屏通道标识
    private List<TextView> mTvThreeCamLabelList;

    /**
     * Copies the caller's list into the static list, clearing any leftover entries first, so later
     * changes to the caller's list do not reach this screen. Only the index and duration travel in
     * the Bundle. For example, a list of 4 with index 2 opens the third file.
     */
    public static void actionStart(Activity activity, int mVideoIndex, long mVideoDuration, List<AlbumVideoInfo> videoViewInfos) {
        Intent intent = new Intent(activity, AlbumPlayVideoActivity.class);
        Bundle b = new Bundle();
        b.putInt("KEY_VIDEO_INDEX", mVideoIndex);
        b.putLong("KEY_VIDEO_DURATION", mVideoDuration);
        if (mVideoViewInfoList == null) {
            mVideoViewInfoList = new ArrayList<>();
        }
        if (mVideoViewInfoList.size() > 0) {
            mVideoViewInfoList.clear();
        }
        mVideoViewInfoList.addAll(videoViewInfos);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        //初始化状态栏
        setRootViewPaddingVerticalForAndroid15(getBinding().getRoot(), true, true);
        SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.ColorWhite));
        SystemStatusBar.setNavigationBarColor(this, getResources().getColor(R.color.ColorWhite));
        //初始化播放状态
        SharedPreferences preferences = SPUtil.getAppSharePreferences(this);
        if (preferences != null) {
            mDoubleChannelPicInPicPos = preferences.getInt("key_double_channel_pic_in_pic_pos_Album", 6);
            mDoubleChannelDisplayMode = preferences.getInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", 1);
        }
        mHandler = new ActivityHandler(this);
        initThreeCamLabel();
        initViews();
        initScreenSwitch();
        getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setEnabled(false);
        getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setEnabled(false);
    }

    /**
     * 绑定监听
     */
    @Override
    protected int[] bindClickId() {
        // Every id listed here is routed by the base class to onClicked. A view not listed gets no
        // handling there, even if onClicked has a branch for it.
        return new int[]{
                R.id.iv_album_play_video_horizontal_screenshot,
                R.id.iv_album_play_video_horizontal_voice,
                R.id.iv_album_play_video_horizontal_view_vertical,
                R.id.iv_album_play_video_vertical_screenshot,
                R.id.iv_album_play_video_vertical_voice,
                R.id.iv_album_play_video_vertical_playmode,
                R.id.iv_album_play_video_vertical_mode,
                R.id.iv_album_play_video_vertical_view_horizontal,
                R.id.iv_album_play_video_previous_file,
                R.id.iv_album_play_video_play_or_pause,
                R.id.iv_album_play_video_next_file,
                R.id.iv_album_play_video_share,
                R.id.iv_album_play_video_delete,
                R.id.iv_album_play_video_horizontal_share,
                R.id.iv_album_play_video_horizontal_delete,
                R.id.btn_album_play_video_back,
                R.id.iv_album_video_horizontal_play_control_previous,
                R.id.iv_album_video_horizontal_play_control_play_or_pause,
                R.id.iv_album_video_horizontal_play_control_next,
                R.id.ibt_switch_full,
                R.id.ibt_picture_ctrl_full,
                R.id.ibt_gun_ball_display_full
        };
    }

    /**
     * 处理监听事件
     */
    @Override
    protected void onClicked(View v) {
        // Portrait and landscape copies of a control share one branch, so both orientations behave
        // the same.
        int id = v.getId();
        if (id == R.id.iv_album_play_video_horizontal_screenshot) { //截图
            screenshot(mCamType);
        } else if (id == R.id.iv_album_play_video_horizontal_voice) { //静音与开启声音
            voiceToggle();
        } else if (id == R.id.iv_album_play_video_horizontal_view_vertical) { //方向切换
            toggleScreen();
        } else if (id == R.id.iv_album_play_video_vertical_screenshot) { //截图
            screenshot(mCamType);
        } else if (id == R.id.iv_album_play_video_vertical_voice) { //静音与开启声音
            voiceToggle();
        } else if (id == R.id.iv_album_play_video_vertical_playmode) { // 播放模式
            showPlayModeSetting(v);
        } else if (id == R.id.iv_album_play_video_vertical_mode) { //模式选择
            showModeSetting(v);
        } else if (id == R.id.iv_album_play_video_vertical_view_horizontal) { //方向切换
            toggleScreen();
        } else if (id == R.id.iv_album_play_video_play_or_pause || id == R.id.iv_album_video_horizontal_play_control_play_or_pause) { //暂停或继续播放
            // When playback has stopped, for example after reaching 100 percent, the header is
            // read again and the same file restarts from its beginning instead of resuming.
            if (mIsPlaying) {
                pauseOrResumePlay();
            } else {
                updateVideoParams();
                startPlay(mCurrentFile.getFilePath());
            }
        } else if (id == R.id.iv_album_play_video_previous_file || id == R.id.iv_album_video_horizontal_play_control_previous) { //上一段录像
            playPreviousFile(mCurrentPosition);
        } else if (id == R.id.iv_album_play_video_next_file || id == R.id.iv_album_video_horizontal_play_control_next) { //下一段录像
            playNextFile(mCurrentPosition);
        } else if (id == R.id.iv_album_play_video_share || id == R.id.iv_album_play_video_horizontal_share) { //分享
            if (mCurrentFile != null) {
                showShareSpecifiedFileDialog(mCurrentFile.getFilePath());
            }
        } else if (id == R.id.iv_album_play_video_delete || id == R.id.iv_album_play_video_horizontal_delete) { //删除
            showDeleteSpecifiedFileDialog(mCurrentPosition);
        } else if (id == R.id.btn_album_play_video_back) { //返回
            onBackPressed();
        } else if (id == R.id.ibt_switch_full) { //画面切换
            // For three-cam files, pic-in-pic open toggles the sub-view type between 12 and 13.
            // Closed, it toggles between 16 and 18, and the switch to 18 also forces main channel
            // 0. Two-channel files swap the main channel between 0 and 1 instead.
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                if (isRealThreeCam()) {
                    mRealThreeEyePlayContext.landscapeClickImageSwitchBtn(mDoubleChannelMainWindowChn);
                } else {
                    if (isMultiMode()) {
                        if (isThreeCam()) {
                            if (mIsOpenPicInPic) { //画中画打开
                                if (mDoubleChannelModeType == 12) {
                                    mDoubleChannelModeType = 13;
                                } else {
                                    mDoubleChannelModeType = 12;
                                }
                            } else { //画中画关闭
                                if (mDoubleChannelModeType == 16) {
                                    if (mDoubleChannelMainWindowChn != 0) {
                                        mDoubleChannelMainWindowChn = 0;
                                    }
                                    mDoubleChannelModeType = 18;
                                } else {
                                    mDoubleChannelModeType = 16;
                                }
                            }
                            mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                        } else { //双摄模式
                            if (mDoubleChannelMainWindowChn == 0) {
                                mDoubleChannelMainWindowChn = 1;
                            } else {
                                mDoubleChannelMainWindowChn = 0;
                            }
                            mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        }
                    }
                }
            }
        } else if (id == R.id.ibt_picture_ctrl_full) { //画中画控制
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                if (isRealThreeCam()) {
                    mRealThreeEyePlayContext.landscapePicInPicEnableSwitch();
                } else {
                    if (isMultiMode()) {
                        // Flips pic-in-pic and then maps the type. For three-cam, opening gives 12
                        // when the type was 16 and 13 otherwise; closing gives 16 when it was 12
                        // and 18 otherwise. Two-channel files get 2 when open and 3 when closed.
                        // changeViewForGunBall then refreshes the buttons.
                        mIsOpenPicInPic = !mIsOpenPicInPic;
                        if (isThreeCam()) {
                            if (mIsOpenPicInPic) { //画中画打开
                                if (mDoubleChannelModeType == 16) {
                                    mDoubleChannelModeType = 12;
                                } else {
                                    mDoubleChannelModeType = 13;
                                }
                            } else { //画中画关闭
                                if (mDoubleChannelModeType == 12) {
                                    mDoubleChannelModeType = 16;
                                } else {
                                    mDoubleChannelModeType = 18;
                                }
                            }
                        } else {
                            if (mIsOpenPicInPic) { //画中画打开
                                mDoubleChannelModeType = 2;
                            } else { //画中画关闭
                                mDoubleChannelModeType = 3;
                            }
                        }
                        mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                        changeViewForGunBall();
                    }
                }
            }
        } else if (id == R.id.ibt_gun_ball_display_full) { //枪球显示切画中画显示
            // Swaps between display modes 1 and 2. Mode 1 sets sub-view type 1 and hides the
            // pic-in-pic and switch buttons. Mode 2 opens pic-in-pic with type 2 and shows all
            // three. In both, the main channel is 1 only when mVideoSplicing is 3.
            if (mDoubleChannelDisplayMode == 2) { //切为画中画显示
                mDoubleChannelDisplayMode = 1;
                mDoubleChannelModeType = 1;
                mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;

                getBinding().allLayout.ibtGunBallDisplayFull.setImageResource(R.drawable.playback_btn_swichpicture_multi);
                getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.VISIBLE);
                getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.GONE);
                getBinding().allLayout.ibtSwitchFull.setVisibility(View.GONE);
            } else { //切为枪球显示
                mDoubleChannelDisplayMode = 2;
                mIsOpenPicInPic = true;
                mDoubleChannelModeType = 2;
                mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 1 : 0;

                getBinding().allLayout.ibtGunBallDisplayFull.setImageResource(R.drawable.playback_btn_doublepicture_multi);
                getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.VISIBLE);
                getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.VISIBLE);
                getBinding().allLayout.ibtSwitchFull.setVisibility(View.VISIBLE);
            }
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
            }
            // Saved so that the next opening of this screen starts in the same display mode
            // through doInOnCreateMethod.
            SharedPreferences preferences = SPUtil.getAppSharePreferences(AlbumPlayVideoActivity.this);
            preferences.edit().putInt("KEY_DOUBLE_CHANNEL_DISPLAY_MODE", mDoubleChannelDisplayMode).apply();
        }
    }

    /**
     * The list index is the channel number; updateThreeCamLabelTxt and the label positioning code
     * rely on that order. The portrait toolbar starts visible to match the initial portrait
     * layout.
     */
    private void initThreeCamLabel() {
        View mainView = getBinding().getRoot();

        mTvThreeCamLabelList = new ArrayList<>();
        mTvThreeCamLabelList.add((TextView) mainView.findViewById(R.id.tv_cam_channel0));
        mTvThreeCamLabelList.add((TextView) mainView.findViewById(R.id.tv_cam_channel1));
        mTvThreeCamLabelList.add((TextView) mainView.findViewById(R.id.tv_cam_channel2));

        mLayoutThreeCamLabelRoot = mainView.findViewById(R.id.cl_multi_eye_cam_label_root);
        mThreeCamTvVisibleState.setPortraitToolsBarVisible(true);//默认初始竖屏
    }

    /**
     * Stops early when the three labels are missing. A device id that does not parse stays -1.
     * Each channel is mapped through getVsChn before its nickname is looked up, so label i shows
     * the camera that getVsChn assigns to channel i.
     */
    private void updateThreeCamLabelTxt() { //更新三分屏通道名
        if (mTvThreeCamLabelList == null || mTvThreeCamLabelList.size() < 3) {
            return;
        }

        int channelCount = 3;
        int devId = -1;
        try {
            devId = Integer.parseInt(mCurrentFile.getDeviceID());
        } catch (Exception e) {
            //do nothing
        }
        for (int channel = 0; channel < channelCount; ++channel) {
            int cameId = HSDisplayUtils.getVsChn(mVsPos, mVideoSplicing, channel);
            String videoChnName = ScreenNicknameUtils.getScreenNickname(this, devId, null, mVsPos, mVideoSplicing, false, cameId);
            mTvThreeCamLabelList.get(channel).setText(videoChnName);
        }
    }

    /**
     * Reads duration and index from the intent, then, for a valid index, the file header. Header
     * slots 0 to 4 fill camera type, pano values and start time, and slots 6 and 7 fill the
     * splicing fields. The player is created even when the index is invalid, but then nothing
     * starts.
     */
    private void initViews() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            mVideoDuration = b.getLong("KEY_VIDEO_DURATION");
            mCurrentPosition = b.getInt("KEY_VIDEO_INDEX");
            getBinding().allLayout.tvAlbumPlayVideoEndTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(mVideoDuration));

            if (mVideoViewInfoList != null && mVideoViewInfoList.size() > 0 && mCurrentPosition >= 0 && mCurrentPosition < mVideoViewInfoList.size()) {
                mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
                getBinding().allLayout.tvAlbumPlayVideoTitle.setText(mCurrentFile.getDisplayName());

                String filePath = mCurrentFile.getFilePath();

                long[] videoInfo = NVFilePlayer.getVideoFileInfoWithStartTime(0, filePath);
                mCamType = (int) videoInfo[0];
                mPanoX = (int) videoInfo[1];
                mPanoY = (int) videoInfo[2];
                mPanoRad = (int) videoInfo[3];
                mRecStartTime = videoInfo[4];
                mVideoSplicing = (int) videoInfo[6];
                mVsPos = (int) videoInfo[7];

                LogUtil.d(TAG, "initViews: " + mCamType + " " + mPanoX + " " + mPanoY + " " + mPanoRad + " " + mRecStartTime + ", " + mVideoSplicing + ", " + mVsPos);
                updateThreeCamLabelTxt();
                // Runs before initPlayer so the container already has the right aspect ratio when
                // the GL view is added.
                changePlayViewSize();
                changeViewForGunBall();
            }
            initPlayer();

            initPlayModeStatus();
            initModeStatus();

            showOrHidePlaymodeAndMode();

            // The bar is a 0 to 100 percentage. The same scale arrives in msg.arg2 and goes into
            // resetTimeIndex.
            getBinding().allLayout.seekBarAlbumPlayVideo.setProgress(0);
            getBinding().allLayout.seekBarAlbumPlayVideo.setMax(100);
            getBinding().allLayout.seekBarAlbumPlayVideo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                // Pauses the decoder during a drag only if it is actually running. A file that is
                // stopped or already paused is left alone.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mIsSeekBarTracking = true;
                    if (mNVFilePlayer != null && mIsPlaying && !mIsPause) {
                        mNVFilePlayer.pausePlay();
                    }
                }

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Seeks and resumes only when the drag began on a running file. Dragging while
                    // paused or stopped moves only the bar and does not seek.
                    if (mNVFilePlayer != null && mIsPlaying && !mIsPause) {
                        lastPlayProgress = seekBar.getProgress();
                        mNVFilePlayer.resetTimeIndex(seekBar.getProgress());
                        mNVFilePlayer.resumePlay();
                    }
                    // The 600 ms delay keeps progress messages produced before the seek from
                    // pulling the bar back to the old position.
                    mBaseActivityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsSeekBarTracking = false;
                        }
                    }, 600);
                }
            });

            // The landscape menus start hidden; portrait() shows them when the device turns.
            getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumVideoHorizontalPlayControl.setVisibility(View.GONE);
        }

    }

    private void initScreenSwitch() {
        mScreenSwitchUtils = new ScreenSwitchUtils(this);
    }

    /**
     * Sensor-driven rotation is started in onStart and stopped in onStop or on exit, so
     * orientation follows the device only while the screen is visible.
     */
    private void startScreenSwitch() {
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.start();
        }
    }

    private void stopScreenSwitch() {
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.stop();
        }
    }

    private void toggleScreen() {
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.toggleScreen();
        }
    }

    /**
     * 改变屏幕模式（横屏或者竖屏）
     */
    private void portrait(boolean portrait) {
        isPortrait = portrait;
        mThreeCamTvVisibleState.setPortrait(isPortrait);

        changePlayViewSize();
        if (portrait) {
            // Restores the user's play mode, which landscape may have replaced with setMode(12)
            // without touching mPlayMode.
            mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);
            //竖屏方向重置为单画面
            if (isRealThreeCam()) {
                // Posted to the handler so the three-eye context switches on a later main-loop
                // pass, after this layout change has been applied.
                mBaseActivityHandler.post(() -> mRealThreeEyePlayContext.setPortrait(true));
            } else {
                if (isThreeCam()) {
                    mDoubleChannelMainWindowChn = 0;
                    HSOpenGLESDisplayLibrary.GLYUVSetStretch(true);
                } else {
                    mDoubleChannelMainWindowChn = 0;
                }
            }
            getBinding().allLayout.clAlbumPlayVideoTopBar.setVisibility(View.VISIBLE);
            getBinding().allLayout.llAlbumPlayVideoControl.setVisibility(View.VISIBLE);
            getBinding().allLayout.clPlayVideoShareDelete.setVisibility(View.VISIBLE);
            getBinding().allLayout.llAlbumPlayVideoPreviousFile.setVisibility(View.VISIBLE);
            getBinding().allLayout.llAlbumPlayVideoNextFile.setVisibility(View.VISIBLE);
            getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setVisibility(View.VISIBLE);
            getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.VISIBLE);
            // Read after the portrait bars above are made visible, so the label state sees the
            // progress control as shown.
            mThreeCamTvVisibleState.setPortraitToolsBarVisible(isToolBarVisible());

            getBinding().allLayout.ivAlbumPlayVideoHorizontalScreenshot.setVisibility(View.GONE);
            getBinding().allLayout.ivAlbumPlayVideoHorizontalVoice.setVisibility(View.GONE);
            getBinding().allLayout.ivAlbumPlayVideoHorizontalViewVertical.setVisibility(View.GONE);
            getBinding().allLayout.viewSplitLineVerticalMode.setVisibility(View.GONE);
            getBinding().allLayout.viewSplitLineVerticalPlaymode.setVisibility(View.GONE);

            getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumVideoHorizontalPlayControl.setVisibility(View.GONE);

            getBinding().allLayout.clAlbumPlayVideoHorizontalShareDelete.setVisibility(View.GONE);
            if (shareDialog != null && shareDialog.isVisible()) {
                shareDialog.resetWidth();
            }
            if (deleteDialog != null && deleteDialog.isVisible()) {
                deleteDialog.resetWidth();
            }
        } else {
            // Landscape always starts with pic-in-pic on, so changeGLFisheyeViewDoubleChannelMode
            // picks 12 for three-cam files and 2 for display mode 2.
            mIsOpenPicInPic = true;
            if (isRealThreeCam()) {
                mBaseActivityHandler.post(() -> mRealThreeEyePlayContext.setPortrait(false));
            } else {
                if (isThreeCam()) { //三目宝特殊逻辑
                    mDoubleChannelMainWindowChn = 0;
                    HSDisplayViewContext.setFullScreen(false, 0);
                    HSOpenGLESDisplayLibrary.GLYUVSetStretch(false);
                } else {
                    // Splicing 3 puts channel 1 in the main window in landscape; every other
                    // layout starts on channel 0.
                    mDoubleChannelMainWindowChn = mVideoSplicing != 3 ? 0 : 1;
                }
            }

            // Fisheye files in mode 0 switch to GL mode 12 in landscape. mPlayMode is not changed,
            // so turning back to portrait restores the earlier choice.
            if (mCamType != 0 && mMode == 0) {
                mNVFilePlayer.getGLFisheyeView().setMode(12);
            }

            getBinding().allLayout.clAlbumPlayVideoTopBar.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumPlayVideoControl.setVisibility(View.GONE);
            getBinding().allLayout.clPlayVideoShareDelete.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumPlayVideoPreviousFile.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumPlayVideoNextFile.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.VISIBLE);
            mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());

            getBinding().allLayout.ivAlbumPlayVideoHorizontalScreenshot.setVisibility(View.VISIBLE);
            getBinding().allLayout.ivAlbumPlayVideoHorizontalVoice.setVisibility(View.VISIBLE);
            getBinding().allLayout.ivAlbumPlayVideoHorizontalViewVertical.setVisibility(View.VISIBLE);
            getBinding().allLayout.viewSplitLineVerticalMode.setVisibility(View.VISIBLE);
            getBinding().allLayout.viewSplitLineVerticalPlaymode.setVisibility(View.VISIBLE);
            getBinding().allLayout.clAlbumPlayVideoHorizontalShareDelete.setVisibility(View.VISIBLE);

            // The right menu follows mMode only for fisheye files. Plain files keep whatever state
            // showOrHidePlaymodeAndMode or a previous layout left.
            if (mCamType != 0) { //非普通的
                if (mMode == 1) {
                    getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.VISIBLE);
                } else {
                    getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
                }
            }
            getBinding().allLayout.llAlbumVideoHorizontalPlayControl.setVisibility(View.VISIBLE);
        }
        changeViewForGunBall();
        changeGLFisheyeViewDoubleChannelMode();
    }

    /**
     * 当手机屏幕方向改变的时候，这个方法会被调用
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Orientation comes from the new configuration, not from isPortrait, so both code paths
        // stay in step. ScreenSwitchUtils learns the full-screen state before the layout is
        // rebuilt.
        super.onConfigurationChanged(newConfig);
        //由于屏幕发生变化，所以执行下GC回收
        System.gc();

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mScreenSwitchUtils != null) {
            mScreenSwitchUtils.setFullScreen(isLandscape);
        }
        portrait(!isLandscape);
    }

    @Override
    protected void onStart() {
        super.onStart();

        startScreenSwitch();
        if (mNVFilePlayer != null) {
            // Restarts the GL view paused in onStop or doOnBackPressed. It assumes the view exists
            // whenever the player does.
            mNVFilePlayer.getGLFisheyeView().onResume();
        }
        // A file that is not yet playing starts here. Otherwise playback resumes only if onStop
        // paused it, so a pause chosen by the user stays.
        if (!mIsPlaying && mCurrentFile != null) {
            startPlay(mCurrentFile.getFilePath());
        } else if (mIsPausedOnStop) {
            pauseOrResumePlay();
        }
        mIsPausedOnStop = false;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseActivityHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "doInOnResume: zoom llAlbumPlayVideoPlayOrPause h=" + getBinding().allLayout.llAlbumPlayVideoPlayOrPause.getHeight() + " " + ScreenUtils.getScreenHeight(AlbumPlayVideoActivity.this) + " " + ScreenUtils.getScreenWidth(AlbumPlayVideoActivity.this));
                if (ScreenUtils.getScreenWidth(AlbumPlayVideoActivity.this) > ScreenUtils.getScreenHeight(AlbumPlayVideoActivity.this)) {
                    return;
                }
                int playOrPauseHeight = getBinding().allLayout.llAlbumPlayVideoPlayOrPause.getHeight();
                if (playOrPauseHeight != 0 && playOrPauseHeight < 100) {
                    getBinding().allLayout.ivAlbumPlayVideoVerticalScreenshot.setPadding(0, DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 2), DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 2), 0);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalVoice.setPadding(0, DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 4), DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 4), 0);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setPadding(0, 0, 0, 0);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setPadding(0, 0, 0, 0);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalViewHorizontal.setPadding(0, DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 1), DimenUtil.dp2pxInt(AlbumPlayVideoActivity.this, 1), 0);
                    getBinding().allLayout.clPlayVideoShareDelete.setPadding(0, 0, 0, 0);
                }
            }
        }, 200);
        // Re-applies the three-eye layout when returning to the screen, since onPause cleared the
        // border.
        if (mRealThreeEyePlayContext.isApply()) {
            mRealThreeEyePlayContext.resumeCurState();
        }
    }

    @Override
    protected void onPause() {
        // Passing -1 makes updateThreeEyePlayerBorderVisible turn the channel border off while the
        // screen is not in front.
        super.onPause();
        updateThreeEyePlayerBorderVisible(-1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!mIsBackPressed) {
            stopScreenSwitch();
        }
        if (mModeSettingPopupWindow != null && mModeSettingPopupWindow.isShowing()) {
            mModeSettingPopupWindow.dismiss();
        }
        if (mPlayModeSettingPopupWindow != null && mPlayModeSettingPopupWindow.isShowing()) {
            mPlayModeSettingPopupWindow.dismiss();
        }
        if (!mIsBackPressed) {
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                mNVFilePlayer.getGLFisheyeView().onPause();
            }
        }
        if (!mIsBackPressed && mIsPlaying && !mIsPause) {
            pauseOrResumePlay();
            mIsPausedOnStop = true;
        }
        if (!mIsBackPressed) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onBackPressed() {
        doOnBackPressed(true);
    }

    /**
     * With isBackKey false (used by the delete flows), the screen exits even in landscape.
     * Teardown runs in this order: rotation listener, GL view, pause, stop, release, flag, list
     * clear. mIsBackPressed is set before super.onBackPressed so the onStop that follows skips the
     * calls already made here.
     */
    private void doOnBackPressed(boolean isBackKey) {
        if (isBackKey && !isPortrait) {
            toggleScreen();
        } else {
            stopScreenSwitch();
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                mNVFilePlayer.getGLFisheyeView().onPause();
            }
            if (mIsPlaying && !mIsPause) {
                pauseOrResumePlay();
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            stopPlay();
            if (mNVFilePlayer != null) {
                mNVFilePlayer.release();
                mNVFilePlayer = null;
            }
            mIsBackPressed = true;
            if (mVideoViewInfoList != null) {
                mVideoViewInfoList.clear();
            }
            super.onBackPressed();
        }
    }

    /**
     * Builds the player and its GL view once per activity. It picks display type, play mode, fix
     * type and sub-view type from the header fields already read in initViews, then wires touch,
     * swipe, time, click and render listeners.
     */
    private void initPlayer() {
        //实例化视频播放器
        mNVFilePlayer = new NVFilePlayer(this);
        //创建播放视频显示视图对象，这里创建了一个OpenGL ES视图
        GLFisheyeView glFisheyeView = new GLFisheyeView(this, 2, 2);

        boolean isThreeCam = isThreeCam();

        // Trace of the choice. camType 2 gives play mode 0, mode 0, display 5. camType 1 gives
        // play mode 0, mode 1, display 5. Otherwise three-cam and real three-eye files get 17 with
        // display 3, other multi files get 14 with display 2, and single files get 13 with display
        // 1. Three-cam files also get sub-view type 19 when splicing is 7 and 10 otherwise.
        int mDisPlayType = 2;
        if (mCamType == 2) {
            mPlayMode = 0;
            mMode = 0;
            mDisPlayType = 5;
        } else if (mCamType == 1) {
            mPlayMode = 0;
            mMode = 1;
            mDisPlayType = 5;
        } else { //普通
            if (isThreeCam) {//三目宝
                mPlayMode = 17;
                if (mVideoSplicing == 7) { //新
                    mDoubleChannelModeType = 19;
                } else { //旧
                    mDoubleChannelModeType = 10;
                }
                glFisheyeView.setStretch(true);
                mDisPlayType = 3;
            } else if (isRealThreeCam()) {
                mPlayMode = 17;
                glFisheyeView.setStretch(false);
                mDisPlayType = 3;
            } else {
                if (isMultiMode()) {
                    mPlayMode = 14;
                } else {
                    mPlayMode = 13;
                    mDisPlayType = 1;
                }
            }
            mMode = 0;
        }
        glFisheyeView.setDisplayMode(mDisPlayType);
        glFisheyeView.setMode(mPlayMode);
        mNVFilePlayer.setFixType(mMode);
        glFisheyeView.setSubViewType(mDoubleChannelModeType);
        glFisheyeView.setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
        glFisheyeView.setPicInPicPosition(mDoubleChannelPicInPicPos);
        // Attaches the view to the player before the view is added to the layout, as the next
        // comment requires.
        mNVFilePlayer.setGlFishView(glFisheyeView);
        // 这里要注意先要设置播放器显示视频的视图对象，然后才能添加视图布局！
        getBinding().allLayout.flAlbumPlayerContainer.addView(mNVFilePlayer.getGLFisheyeView());

        // SingleTapGesture only sees events because onTouch forwards touches of this GL view to
        // the detector.
        mGestureDetector = new GestureDetector(this, new SingleTapGesture());
        glFisheyeView.setOnTouchListener(this);
        //指定播放器处理事件消息处理器，获取播放状态信息
        mNVFilePlayer.GetHandler(mHandler);
        // Both decode flags are passed false, so this screen always requests the non-hardware path
        // from the player.
        mNVFilePlayer.setHWDecodeStatus(false, false);
        //设置播放器的主处理器
        HSMediaLibrary.SetContext(mNVFilePlayer, null, null, null);
        //设置播放器当前选中的窗口，切换这个值可以切换不同播放窗口
        com.ralnoto.sdk.media.Player.SelectWindow(0);

        //滑动监听器
        glFisheyeView.setSwipeListener(new OnSwipeListener() {
            @Override
            public void onSwipe(Direction direction) {
                boolean toLeft = direction == Direction.Left;
                boolean toRight = direction == Direction.Right;
                LogUtil.d(TAG, "onSwipe " + direction);
                if (isRealThreeCam()) {
                    mRealThreeEyePlayContext.swipeEvent(toLeft, toRight);
                }
            }
        });

        // The player calls back off the main thread, so the text is posted with runOnUiThread
        // before the label is touched.
        mNVFilePlayer.setTvTimeOSD(new ITimeTextCallback() {
            @Override
            public void setTimeText(final String strTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getBinding().allLayout.tvAlbumVideoPlayTime != null) {
                            getBinding().allLayout.tvAlbumVideoPlayTime.setText(strTime);
                        }
                    }
                });
            }
        });

        // Turns raw timestamps into elapsed time from mTime. Non-positive times are dropped.
        mNVFilePlayer.setTimeCallback(new IPlaybackCallback() {

            @Override
            public void setTime(final long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (time > 0 && getBinding().allLayout.tvAlbumPlayVideoStartTime != null) {
                            // With no baseline, the first timestamp more than one second away from
                            // the last seen one becomes the baseline and the label shows 0.
                            // Example: mLastTime 0 and time 5000 gives mTime 5000. A time of 5400
                            // with mLastTime 5000 returns early, without updating mLastTime.
                            if (mTime == 0) {//重置一次回放起始时间
                                if (Math.abs(time - mLastTime) < 1000) {
                                    return;
                                }
                                mTime = time;
                                getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(0l));
                            } else {
                                LogUtil.d(TAG, "setTimeCallback:setTime:runOnUiThread:run: time=" + time + " mTime=" + mTime + " time-mTime=" + (time - mTime));
                                // Example: mTime 1000000 and time 1065000 shows 65 seconds. A time
                                // below the baseline, as after a backward seek, leaves the label
                                // unchanged.
                                if (time - mTime >= 0) {
                                    getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(time - mTime));
                                }
                                if (isStopPlay) {  //播放停止后，重新再播放的时候，视频的播放时间在重新显示的时候，停了一秒钟，再开始跑时间。
                                    getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(0l));
                                    isStopPlay = false;
                                }
                            }
                            mLastTime = time;
                        }
                    }
                });
            }

            @Override
            public void onReceiveFinishMSG(int type) {
                //视频播放完成
            }
        });


        // Mirrors the switch button: three-cam types toggle 12 and 13 when open or 16 and 18 when
        // closed, and two-channel files swap main channel 0 and 1. Unlike the button, going to 18
        // here does not reset the main channel.
        mNVFilePlayer.getGLFisheyeView().setPicInPicClickListener(new OnPicInPicClickListener() {
            @Override
            public void onPicInPicClick(int channel) {
                if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                    if (isRealThreeCam()) {
                        mRealThreeEyePlayContext.landscapeClickPicInPic(channel);
                    } else {
                        if (isMultiMode()) {
                            if (isThreeCam()) {
                                if (mIsOpenPicInPic) { //画中画打开
                                    if (mDoubleChannelModeType == 12) {
                                        mDoubleChannelModeType = 13;
                                    } else {
                                        mDoubleChannelModeType = 12;
                                    }
                                } else {  //画中画关闭
                                    if (mDoubleChannelModeType == 16) {
                                        mDoubleChannelModeType = 18;
                                    } else {
                                        mDoubleChannelModeType = 16;
                                    }
                                }
                                mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            } else {  //双摄像头模式
                                if (mDoubleChannelMainWindowChn == 0) {
                                    mDoubleChannelMainWindowChn = 1;
                                } else {
                                    mDoubleChannelMainWindowChn = 0;
                                }
                                mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            }
                        }
                    }
                }
            }
        });

        //图片点击监听，双击画面切换
        mNVFilePlayer.getGLFisheyeView().setClickListener(new OnCustomClickListener() {
            @Override
            public void onTouch(int viewIndex, int screenStatus) {
                LogUtil.d(TAG, "mNVFilePlayer onTouch  channel[" + screenStatus + "] videoSplicing[" + mVideoSplicing + "]");
                if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null && isRealThreeCam()) {
                    mDoubleChannelMainWindowChn = screenStatus;
                    mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                    if (screenStatus >= 0) {
                        updateThreeEyePlayerBorderVisible(screenStatus);
                    }
                }
            }

            @Override
            public void onClick(int viewIndex, int screenStatus) {
                //单击
                LogUtil.d(TAG, "initPlayer -> onClick: " + viewIndex);
            }

            @Override
            public void onDoubleClick(int viewIndex, int screenStatus) {
                LogUtil.d(TAG, "initPlayer -> onDoubleClick: " + viewIndex);
                //双击
                if (isRealThreeCam()) {
                    if (isPortrait) { //竖屏
                        boolean isFullScreem = HSOpenGLESDisplayLibrary.isFullScreen();
                        int channel = HSOpenGLESDisplayLibrary.getFullScreenIndex();
                        mRealThreeEyePlayContext.parsePortraitState(isFullScreem, channel);
                    } else { //横屏
                        mRealThreeEyePlayContext.landscapeDoubleClick(screenStatus);
                    }
                    return;
                }
                if (isMultiMode()) { //多目模式
                    if (isThreeCam()) {
                        if (isPortrait) { //竖屏
                            boolean isFullScreen = HSOpenGLESDisplayLibrary.isFullScreen();
                            HSOpenGLESDisplayLibrary.GLYUVSetStretch(!isFullScreen);
                        }
                        return;
                    }
                    // In portrait a two-channel file toggles type 0 and 3, and the tapped view
                    // becomes main. Example: viewIndex 1 in type 0 gives type 3 with channel 1.
                    // Double tapping again returns to type 0 with channel 0. Types other than 0
                    // and 3 are left alone.
                    if (isPortrait) { //竖屏
                        if (mDoubleChannelModeType == 0) {
                            mDoubleChannelModeType = 3;
                            if (viewIndex == 0) {
                                mDoubleChannelMainWindowChn = 0;
                            } else {
                                mDoubleChannelMainWindowChn = 1;
                            }
                        } else if (mDoubleChannelModeType == 3) {
                            mDoubleChannelModeType = 0;
                            mDoubleChannelMainWindowChn = 0;
                        }
                        if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                            mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                            mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                        }
                    } else { //横屏
                        // In landscape this acts only in display mode 1, toggling types 1 and 3.
                        // With splicing 3 the channel mapping is inverted: viewIndex 0 gives main
                        // channel 1 and viewIndex 1 gives 0.
                        if (mDoubleChannelDisplayMode == 1) { //画中画显示
                            if (mDoubleChannelModeType == 1) {
                                mDoubleChannelModeType = 3;
                                if (viewIndex == 0) {
                                    mDoubleChannelMainWindowChn = mVideoSplicing != 3 ? 0 : 1;
                                } else {
                                    mDoubleChannelMainWindowChn = mVideoSplicing == 3 ? 0 : 1;
                                }
                            } else if (mDoubleChannelModeType == 3) {
                                mDoubleChannelModeType = 1;
                                mDoubleChannelMainWindowChn = mVideoSplicing != 3 ? 0 : 1;
                            }
                            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                                mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                                mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
                            }
                        }
                    }
                }
            }
        });

        // Render info may arrive off the main thread, so label work is posted to
        // mBaseActivityHandler. Without an applied three-eye context, only a lack of new data is
        // passed on to the visibility state.
        mNVFilePlayer.getGLFisheyeView().setViewerChangedListener(new onRenderInfoChangeListener() {
            @Override
            public void onRenderInfoChange(RenderInfo info) {
                LogUtil.d(TAG, "OnViewerChangedListener " + info);
                mBaseActivityHandler.post(() -> {
                    if (mRealThreeEyePlayContext.isApply()) {
                        updateChannelLabelPos(info);
                    } else if (!info.hasNewData) {
                        mThreeCamTvVisibleState.setHasNewData(false);
                    }
                });
            }

            // Places each channel label at its viewer's origin plus a margin computed for the
            // current tag. The loop stops at whichever is smaller, the cameras in use or the
            // labels, so a two-camera render never touches the third label. Hidden labels are made
            // INVISIBLE, which keeps their layout space.
            private void updateChannelLabelPos(RenderInfo info) {
                RealThreeStateTag tag = mRealThreeEyePlayContext.getCurStateTag();
                final Activity activity = AlbumPlayVideoActivity.this;
                for (int chn = 0; chn < info.getUsedCamNum() && chn < mTvThreeCamLabelList.size(); ++chn) {
                    TextView textView = mTvThreeCamLabelList.get(chn);
                    Pair<Integer, Integer> margin = RealThreeEyePlayContext.getThreeCamTextViewMargin(activity, tag, info, textView);
                    boolean visible = RealThreeEyePlayContext.getThreeCamTextViewVisible(tag, chn);
                    int marginX = margin.first;
                    int marginY = margin.second;

                    Pair<Integer, Integer> winPos = info.getViewerXY(chn);
                    int x = winPos.first;
                    int y = winPos.second;

                    if (visible) {
                        textView.setX(x + marginX);
                        textView.setY(y + marginY);
                    } else {
                        textView.setVisibility(View.INVISIBLE);
                    }
                    textView.requestLayout();
                    textView.invalidate();
                }
                mThreeCamTvVisibleState.setHasNewData(info.hasNewData);
            }

        });
    }

    /**
     * 播放下一个文件
     */
    private void playNextFile(int position) {
        // Moves on only when a next entry exists, that is position <= size - 2. Example: with 5
        // files, positions 0 to 3 advance and position 4 shows the toast. The splicing fields are
        // zeroed first; updateVideoParams then reads them from the new file.
        if ((System.currentTimeMillis() - mChangeFileTime) < CHANGE_FILE_INTERVAL) {
            return;
        }
        mChangeFileTime = System.currentTimeMillis();
        if (position >= 0 && position <= mVideoViewInfoList.size() - 2) {
            mCurrentPosition = position + 1;
            mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
            mVideoSplicing = 0; //本地文件没有全景信息则赋默认值
            mVsPos = 0;
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setEnabled(false);
                getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setEnabled(false);

                // Stops before clearing, so no frame from the old file is drawn into the cleared
                // view. clearData(true) and its matching clearData(false) after startPlay surround
                // the whole reload, and channels 0 to 2 are cleaned.
                stopPlay();
                mNVFilePlayer.getGLFisheyeView().clearData(true);
                mNVFilePlayer.getGLFisheyeView().clean(0);
                mNVFilePlayer.getGLFisheyeView().clean(1);
                mNVFilePlayer.getGLFisheyeView().clean(2);
                mNVFilePlayer.getGLFisheyeView().clearSurface();
                updateVideoParams();
                initModeStatus();
                initPlayModeStatus();
                // In portrait, full-screen is cleared and stretch is set only for three-cam files,
                // so the new file does not inherit a zoomed single channel.
                if (isPortrait) {
                    HSDisplayViewContext.setFullScreen(false, 0);
                    HSDisplayViewContext.setDisplayImageStretch(isThreeCam());
                }
                startPlay(mCurrentFile.getFilePath());
                mNVFilePlayer.getGLFisheyeView().clearData(false);
            }
        } else {
            showToast(getString(R.string.str_album_no_next_video), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 初始化Play mode 按钮状态
     */
    private void initPlayModeStatus() {
        getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayMode = 0;
                mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6_white);
                // 竖屏状态
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);
            }
        });
        getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayMode = 4;
                mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6);
                // 竖屏状态
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode6_gray);
            }
        });

        updatePlaymodeAndModeUI();
    }

    /**
     * Reloads the current file's header and reconfigures the existing view, using the same
     * camera-type rules as initPlayer without recreating anything. Callers must set mCurrentFile
     * first. It ends with the size, button and sub-view type refresh, so the new file's splicing
     * is fully applied before startPlay.
     */
    private void updateVideoParams() {
        String filePath = mCurrentFile.getFilePath();
        long[] videoInfo = NVFilePlayer.getVideoFileInfoWithStartTime(0, filePath);

        mCamType = (int) videoInfo[0];
        mPanoX = (int) videoInfo[1];
        mPanoY = (int) videoInfo[2];
        mPanoRad = (int) videoInfo[3];
        mRecStartTime = videoInfo[4];
        mVideoSplicing = (int) videoInfo[6];
        mVsPos = (int) videoInfo[7];
        updateThreeCamLabelTxt();

        LogUtil.d(TAG, "updateVideoParams: videoInfo=" + mCamType + " " + mPanoX + " " + mPanoY + " " + mPanoRad + " " + mRecStartTime + ", " + mVideoSplicing + ", " + mVsPos);
        // A negative start time is clamped to 0. The label shows this value formatted as a
        // duration until startPlay resets it to 0.
        mTime = mRecStartTime < 0 ? 0 : mRecStartTime;
        mVideoDuration = mCurrentFile.getDuration();
        getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(mTime));
        getBinding().allLayout.tvAlbumPlayVideoEndTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(mVideoDuration));
        getBinding().allLayout.tvAlbumPlayVideoTitle.setText(mCurrentFile.getDisplayName());

        showOrHidePlaymodeAndMode();

        boolean threeCam = isThreeCam();
        boolean realThreeCam = isRealThreeCam();
        int disPlayType = 2;
        if (mCamType == 2) {
            mPlayMode = 0;
            mMode = 0;
            disPlayType = 5;
        } else if (mCamType == 1) {
            mPlayMode = 0;
            mMode = 1;
            disPlayType = 5;
        } else {
            if (threeCam) {
                mPlayMode = 17;
                disPlayType = 3;
            } else if (realThreeCam) {
                mPlayMode = 17;
                disPlayType = 3;
            } else {
                if (isMultiMode()) {
                    mPlayMode = 14;
                } else {
                    mPlayMode = 13;
                    disPlayType = 1;
                }
            }
            mMode = 0;
        }
        mNVFilePlayer.getGLFisheyeView().setDisplayMode(disPlayType);
        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);
        mNVFilePlayer.setFixType(mMode);

        updatePlaymodeAndModeUI();

        if (threeCam || realThreeCam) {
            mDoubleChannelMainWindowChn = 0;
        } else {
            // Only splicing 3 in landscape starts on channel 1; three-cam and real three-eye files
            // always start on channel 0.
            mDoubleChannelMainWindowChn = mVideoSplicing == 3 && !isPortrait ? 1 : 0;
        }
        changePlayViewSize();
        changeViewForGunBall();
        changeGLFisheyeViewDoubleChannelMode();
    }

    private void updatePlaymodeAndModeUI() {
        // Play modes 13, 14 and 17 have no case here, so the vertical icon keeps its last image
        // for plain and multi-channel files; that tool is hidden for them anyway. Only modes 0 and
        // 4 also update the landscape cells.
        switch (mPlayMode) {
            case 11:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode2_gray);
                break;
            case 3:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode3_gray);
                break;
            case 0:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6_white);
                break;
            case 4:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode6_gray);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6);
                break;
            case 6:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode4_gray);
                break;
            case 7:
                getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode5_gray);
                break;
        }

        initModeStatus();
    }

    /**
     * The icon height follows the mode: 40 dp for mode 0 and 44 dp for mode 1. Values other than 0
     * and 1 leave the icon untouched.
     */
    private void initModeStatus() {
        if (mMode == 0) {
            ViewGroup.LayoutParams params = getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getLayoutParams();
            params.height = GlobalDefines.dp2px(getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getContext(), POPUP_WINDOW_MODE_HEIGHT);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setLayoutParams(params);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setImageResource(R.drawable.preview_btn_installmode1_gray);
        } else if (mMode == 1) {
            ViewGroup.LayoutParams params = getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getLayoutParams();
            params.height = GlobalDefines.dp2px(getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getContext(), MODE_HEIGHT);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setLayoutParams(params);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setImageResource(R.drawable.preview_btn_installmode2_gray);
        }
    }

    /**
     * Only fisheye files (camType 1 or 2) show the play mode and mode tools. The landscape right
     * menu additionally needs mode 1 and a requested orientation of landscape.
     */
    private void showOrHidePlaymodeAndMode() {
        if (mCamType != 2 && mCamType != 1) {
            getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setVisibility(View.GONE);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setVisibility(View.GONE);
            getBinding().allLayout.viewSplitLineVerticalPlaymode.setVisibility(View.GONE);
            getBinding().allLayout.viewSplitLineVerticalMode.setVisibility(View.GONE);
            getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
            // each tool's icon and its word below it hide together
            ((View) getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.getParent()).setVisibility(View.GONE);
            ((View) getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getParent()).setVisibility(View.GONE);
        } else {
            ((View) getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.getParent()).setVisibility(View.VISIBLE);
            ((View) getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getParent()).setVisibility(View.VISIBLE);
            getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setVisibility(View.VISIBLE);
            getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setVisibility(View.VISIBLE);
            getBinding().allLayout.viewSplitLineVerticalPlaymode.setVisibility(View.VISIBLE);
            getBinding().allLayout.viewSplitLineVerticalMode.setVisibility(View.VISIBLE);
            if (mMode == 1 && (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.VISIBLE);
            } else {
                getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns false so the touch is not consumed and the GL view still runs its own swipe and
     * click handling after the detector sees it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mNVFilePlayer != null && v == mNVFilePlayer.getGLFisheyeView()) {
            mGestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * A confirmed single tap, which excludes double taps, toggles every landscape bar together,
     * based on whether the progress bar is currently showing. In portrait taps do nothing here.
     */
    private class SingleTapGesture extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!isPortrait) {
                if (getBinding().allLayout.llAlbumPlayVideoProgressControl.getVisibility() == View.VISIBLE) {
                    getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.GONE);
                    getBinding().allLayout.llAlbumVideoHorizontalPlayControl.setVisibility(View.GONE);
                    getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
                    getBinding().allLayout.clAlbumPlayVideoHorizontalShareDelete.setVisibility(View.GONE);
                    getBinding().allLayout.clGunBallOperationBar.setVisibility(View.GONE);
                } else {
                    getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.VISIBLE);
                    getBinding().allLayout.llAlbumVideoHorizontalPlayControl.setVisibility(View.VISIBLE);
                    if (mMode == 1) {
                        getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().allLayout.llAlbumVideoHorizontalRightMenu.setVisibility(View.GONE);
                    }
                    getBinding().allLayout.clAlbumPlayVideoHorizontalShareDelete.setVisibility(View.VISIBLE);
                    getBinding().allLayout.clGunBallOperationBar.setVisibility(View.VISIBLE);
                }
                mThreeCamTvVisibleState.setLandscapeToolsBarVisible(isToolBarVisible());
            }
            return false;
        }
    }

    /**
     * Reads the header again, because the path may differ from the fields set earlier. It then
     * applies or exits the three-eye context, resets the capture size, marks the selected window
     * as playing, enables rendering and starts the file. Empty paths and a missing player are
     * ignored.
     */
    private void startPlay(String filePath) {
        if (mNVFilePlayer != null && !TextUtils.isEmpty(filePath)) {
            long[] videoInfo = NVFilePlayer.getVideoFileInfoWithStartTime(0, filePath);
            mCamType = (int) videoInfo[0];
            mPanoX = (int) videoInfo[1];
            mPanoY = (int) videoInfo[2];
            mPanoRad = (int) videoInfo[3];
            mRecStartTime = videoInfo[4];
            mVideoSplicing = (int) videoInfo[6];
            mVsPos = (int) videoInfo[7];
            updateThreeCamLabelTxt();

            // The context is created, or resumed, only for real three-eye files. Leaving such a
            // file for any other kind exits it, so its state callback stops steering the view.
            if (isRealThreeCam()) { //支持三目的数据才进行初始化
                mRealThreeEyePlayContext.applyOrResume(
                        this, mVideoSplicing, mVsPos, 0,
                        false, 0, new RealThreeEyePlayContext.UIState(isPortrait), getOnRealThreeEyeStateChange());
            } else {//切换到其他非三目视频时，释放隐患
                if (mRealThreeEyePlayContext.isApply()) {
                    mRealThreeEyePlayContext.exitContext();
                }
            }

            LogUtil.d(TAG, "startPlay: videoInfo=" + mCamType + " " + mPanoX + " " + mPanoY + " " + mPanoRad + " " + mRecStartTime + ", " + mVideoSplicing);
            getBinding().allLayout.tvAlbumVideoPlayTime.setText("");
            if (mCamType == 0) { //普通的不显示
                getBinding().allLayout.tvAlbumVideoPlayTime.setVisibility(View.GONE);
            } else {
                getBinding().allLayout.tvAlbumVideoPlayTime.setVisibility(View.VISIBLE);
            }
            // Example: a start time of -1 gives mTime 0, so the time callback takes the first
            // suitable timestamp as the baseline.
            mTime = mRecStartTime < 0 ? 0 : mRecStartTime;
            //开始播放
            Defines._capWidth = 0;
            Defines._capHeight = 0;
            //设置指定窗口的播放状态为正在播放
            com.ralnoto.sdk.media.Player.setPlaying(com.ralnoto.sdk.media.Player.CurrentSelPlayer(), true);
            mNVFilePlayer.EnableRender();
            isStopPlay = false;
            lastPlayProgress = 0;
            //在当前选中的窗口播放文件
            mNVFilePlayer.StartPlay(com.ralnoto.sdk.media.Player.CurrentSelPlayer(), filePath, mIsAudioEnable, mVideoSplicing, mVsPos);
            mNVFilePlayer.setReverse(false);
            //播放声音
            mNVFilePlayer.playAudio();
            mIsPlaying = true;
            mIsPause = false;
            // For fisheye files only the field and the icons are reset here. The view keeps the mode set earlier by
            // setMode until the next setMode(mPlayMode) call, such as on rotation to portrait.
            if (mCamType != 0) {
                mPlayMode = 0;  //开始播放默认第一画面模式
            }
            updatePlaymodeAndModeUI();
            //开始播放时，暂停按钮处于播放状态
            getBinding().allLayout.ivAlbumPlayVideoPlayOrPause.setImageResource(R.drawable.my_album_btn_pause_gray);
            getBinding().allLayout.tvAlbumPlayVideoPlayOrPause.setText(R.string.str_alarm_message_pause);
            getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setImageResource(R.drawable.my_album_btn_pause_white);
            getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(0L));
        }
    }

    /**
     * 停止播放视频
     */
    private void stopPlay() {
        if (mNVFilePlayer != null && mIsPlaying) {
            mNVFilePlayer.StopPlay();
            isStopPlay = true;
            mIsPlaying = false;
            mIsPause = false;
            if (getBinding().allLayout.ivAlbumPlayVideoPlayOrPause != null) {
                getBinding().allLayout.ivAlbumPlayVideoPlayOrPause.setImageResource(R.drawable.my_album_btn_play_gray);
            }
            if (getBinding().allLayout.tvAlbumPlayVideoPlayOrPause != null) {
                getBinding().allLayout.tvAlbumPlayVideoPlayOrPause.setText(R.string.str_alarm_message_play);
            }
            if (getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause != null) {
                getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setImageResource(R.drawable.my_album_btn_play_white);
            }
            mNVFilePlayer.getGLFisheyeView().clearsurface();
            if (getBinding().allLayout.seekBarAlbumPlayVideo != null) {
                getBinding().allLayout.seekBarAlbumPlayVideo.setProgress(0);
            }

            if (getBinding().allLayout.tvAlbumPlayVideoStartTime != null) {
                getBinding().allLayout.tvAlbumPlayVideoStartTime.setText(GlobalDefines.getVideoDurationHourDateFormat().format(0l));
            }
            getBinding().allLayout.pbAlbumVideoPlayProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 暂停或者继续播放视频
     */
    private void pauseOrResumePlay() {
        if (mNVFilePlayer != null && mIsPlaying) {
            if (mIsPause) {
                mNVFilePlayer.resumePlay();
                mIsPause = false;
                //改变界面按钮的状态
                getBinding().allLayout.ivAlbumPlayVideoPlayOrPause.setImageResource(R.drawable.my_album_btn_pause_gray);
                getBinding().allLayout.tvAlbumPlayVideoPlayOrPause.setText(R.string.str_alarm_message_pause);
                getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setImageResource(R.drawable.my_album_btn_pause_white);
            } else {
                mNVFilePlayer.pausePlay();
                mIsPause = true;
                //改变界面按钮的状态
                getBinding().allLayout.ivAlbumPlayVideoPlayOrPause.setImageResource(R.drawable.my_album_btn_play_gray);
                getBinding().allLayout.tvAlbumPlayVideoPlayOrPause.setText(R.string.str_alarm_message_play);
                getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setImageResource(R.drawable.my_album_btn_play_white);
            }
        }
    }

    /**
     * Holds the activity weakly and drops messages once it is gone. arg1 1 shows the spinner and
     * disables play/pause, 0 hides it and re-enables, and 2 carries progress in arg2 on a 0 to 100
     * scale.
     */
    private static class ActivityHandler extends Handler {

        private WeakReference<AlbumPlayVideoActivity> mWeakReference;

        public ActivityHandler(AlbumPlayVideoActivity activity) {
            mWeakReference = new WeakReference<AlbumPlayVideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LogUtil.d(TAG, "handleMessage() called with: msg = [" + msg.toString() + "]");
            AlbumPlayVideoActivity activity = mWeakReference.get();
            if (activity == null) {
                return;
            }
            if (msg.arg1 == 1) {
                //显示等待图标
                if (activity.getBinding().allLayout.pbAlbumVideoPlayProgressbar != null) {
                    activity.getBinding().allLayout.pbAlbumVideoPlayProgressbar.setVisibility(View.VISIBLE);
                }
                if (activity.getBinding().allLayout.llAlbumPlayVideoPlayOrPause != null) {
                    activity.getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setEnabled(false);
                }
                if (activity.getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause != null) {
                    activity.getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setEnabled(false);
                }
            } else if (msg.arg1 == 0) {
                //隐藏等待图标
                if (activity.getBinding().allLayout.pbAlbumVideoPlayProgressbar != null) {
                    activity.getBinding().allLayout.pbAlbumVideoPlayProgressbar.setVisibility(View.GONE);
                }
                if (activity.getBinding().allLayout.llAlbumPlayVideoPlayOrPause != null) {
                    activity.getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setEnabled(true);
                }
                if (activity.getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause != null) {
                    activity.getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setEnabled(true);
                }

            } else if (msg.arg1 == 2) {

                if (activity.getBinding().allLayout.seekBarAlbumPlayVideo != null) {
                    LogUtil.d(TAG, "handleMessage: progress=" + msg.arg2 + " lastProgress=" + activity.lastPlayProgress + " seekBarTracking=" + activity.mIsSeekBarTracking);
                    // Progress below 100 is applied only while playing and not dragging. Example:
                    // arg2 55 during a drag is ignored, leaving the bar at the user's position.
                    if (msg.arg2 != 100 && !activity.mIsSeekBarTracking && activity.mIsPlaying) {
                        activity.getBinding().allLayout.seekBarAlbumPlayVideo.setProgress(msg.arg2);
                        activity.lastPlayProgress = msg.arg2;
                    }
                    // 100 means the end of the file. The bar briefly shows 100, playback stops and
                    // the bar returns to 0, so the next press of play restarts from the start
                    // through updateVideoParams.
                    if (msg.arg2 == 100) {
                        activity.getBinding().allLayout.seekBarAlbumPlayVideo.setProgress(msg.arg2);
                        activity.lastPlayProgress = 0;
                        activity.stopPlay();
                        activity.getBinding().allLayout.tvAlbumVideoPlayTime.setVisibility(View.GONE);
                        activity.getBinding().allLayout.seekBarAlbumPlayVideo.setProgress(0);
                    }
                }
            }
        }
    }

    /**
     * 显示删除此文件对话框
     */
    private void showDeleteSpecifiedFileDialog(int position) {
        if (deleteDialog != null && deleteDialog.isVisible()) {
            return;
        }
        deleteDialog = ConfirmAndCancelDialog.newInstance(false, true, true, null, getResources().getString(R.string.str_album_delete_one_video), true);
        deleteDialog.setOnDialogButtonClickListener(new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                //停止播放，防止正在播放视频需删除的时候，出问题。
                stopPlay();

                AlbumVideoInfo videoViewInfo = null;
                if (mVideoViewInfoList != null && position >= 0 && position < mVideoViewInfoList.size()) {
                    videoViewInfo = mVideoViewInfoList.get(position);
                }
                if (videoViewInfo != null) {
                    showLoadDialogWithCancelControl(false, false, "", null);
                    LogUtil.i(TAG, "run: delete");
                    boolean hasDelete;
                    // On API 29 and above the row is deleted by its MediaStore id. Any result
                    // other than -1, 0 included, counts as deleted. A RecoverableSecurityException
                    // stores the pending entry and asks for consent with request 1010. hasDelete
                    // stays false, so the list is only updated in onActivityResult.
                    if (Build.VERSION.SDK_INT >= 29) {
                        try {
                            int delete = getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                    videoViewInfo.getId()), null, null);
                            LogUtil.i(TAG, "Android Q+ delete = " + delete);
                            hasDelete = delete != -1;
                        } catch (RecoverableSecurityException e) {
                            //需要用户授权才能删除，结果在onActivityResult中处理
                            mDeletePosition = position;
                            mDeleteVideoInfo = videoViewInfo;
                            try {
                                startIntentSenderForResult(e.getUserAction().getActionIntent().getIntentSender(), 1010, null, 0, 0, 0, null);
                            } catch (IntentSender.SendIntentException sendIntentException) {
                            }
                            hasDelete = false;
                        }
                    } else {
                        // Below API 29 the row is matched by its DATA path, and only a result of
                        // exactly one row counts as deleted.
                        int delete = getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{videoViewInfo.getFilePath()});
                        LogUtil.i(TAG, "before Android Q delete = " + delete);
                        hasDelete = delete == 1;
                    }
                    LogUtil.i(TAG, "hasDelete = " + hasDelete);
                    if (hasDelete) {
                        // After removal, the same index holds the following file. When the last
                        // one is deleted, the new last one plays instead. Example: size 3, delete
                        // 2 gives next 1; delete 0 gives next 0, which now holds the former second
                        // file. An empty list gives -1, and the screen exits after 100 ms.
                        int nextPosition = position;
                        if (position == mVideoViewInfoList.size() - 1) {
                            mVideoViewInfoList.remove(videoViewInfo);
                            nextPosition = mVideoViewInfoList.size() - 1;
                        } else {
                            mVideoViewInfoList.remove(videoViewInfo);
                        }
                        // Tells the album list to reload when shown again, since a file is gone.
                        AlbumVideoFragment.needRefresh = true;
                        if (nextPosition >= 0 && nextPosition < mVideoViewInfoList.size()) {
                            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                                mNVFilePlayer.getGLFisheyeView().clearData(true);
                                mNVFilePlayer.getGLFisheyeView().clean(0);
                                mNVFilePlayer.getGLFisheyeView().clean(1);
                                mNVFilePlayer.getGLFisheyeView().clean(2);
                                mNVFilePlayer.getGLFisheyeView().clearSurface();
                                mCurrentPosition = nextPosition;
                                mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
                                updateVideoParams();
                                initModeStatus();
                                initPlayModeStatus();
                                if (isPortrait) {
                                    HSDisplayViewContext.setFullScreen(false, 0);
                                    HSDisplayViewContext.setDisplayImageStretch(isThreeCam());
                                }
                                startPlay(mCurrentFile.getFilePath());
                                mNVFilePlayer.getGLFisheyeView().clearData(false);
                            }
                        } else if (mBaseActivityHandler != null) {
                            mBaseActivityHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtil.i(TAG, "run: finish");
                                    doOnBackPressed(false);
                                }
                            }, 100);
                        }
                    }
                    // The loading dialog is dismissed by a post, so it closes after the file
                    // switch above has run.
                    if (mBaseActivityHandler != null) {
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        // Not shown while the activity is finishing, since a fragment transaction on a closing
        // activity would fail.
        if (!isFinishing()) {
            deleteDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }
    }

    /**
     * 删除此文件
     */
    private void deleteSpecifiedFile(int position) {
        showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_album_delete_one_video), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                stopPlay();

                AlbumVideoInfo videoViewInfo = null;
                if (mVideoViewInfoList != null && position >= 0 && position < mVideoViewInfoList.size()) {
                    videoViewInfo = mVideoViewInfoList.get(position);
                }
                if (videoViewInfo != null) {
                    //如果正在预览设备数据，弹出等待窗口
                    showLoadDialogWithCancelControl(false, false, "", null);
                    ContentResolver resolver = getContentResolver();
                    resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.DATA + "=?", new String[]{videoViewInfo.getFilePath()});
                    int nextPosition = position;
                    if (position == mVideoViewInfoList.size() - 1) {
                        mVideoViewInfoList.remove(videoViewInfo);
                        nextPosition = mVideoViewInfoList.size() - 1;
                    } else {
                        mVideoViewInfoList.remove(videoViewInfo);
                    }
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                    if (nextPosition >= 0 && nextPosition < mVideoViewInfoList.size()) {
                        if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                            mNVFilePlayer.getGLFisheyeView().clearData(true);
                            mNVFilePlayer.getGLFisheyeView().clean(0);
                            mNVFilePlayer.getGLFisheyeView().clean(1);
                            mNVFilePlayer.getGLFisheyeView().clean(2);
                            mNVFilePlayer.getGLFisheyeView().clearSurface();
                            mCurrentPosition = nextPosition;
                            mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
                            updateVideoParams();
                            initModeStatus();
                            initPlayModeStatus();
                            if (isPortrait) {
                                HSDisplayViewContext.setFullScreen(false, 0);
                                HSDisplayViewContext.setDisplayImageStretch(isThreeCam());
                            }
                            startPlay(mCurrentFile.getFilePath());
                            mNVFilePlayer.getGLFisheyeView().clearData(false);
                        }
                    } else {
                        doOnBackPressed(false);
                    }
                    AlbumVideoFragment.needRefresh = true;
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * 显示分享此文件对话框
     */
    private void showShareSpecifiedFileDialog(String filePath) {
        if (shareDialog != null && shareDialog.isVisible()) {
            return;
        }
        shareDialog = ConfirmAndCancelDialog.newInstance(false, true, true, null, getResources().getString(R.string.str_album_share_one_video), true);
        shareDialog.setOnDialogButtonClickListener(new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {
                List<String> videoPaths = new ArrayList<>();
                videoPaths.add(filePath);
                Functions.shareVideo(videoPaths, AlbumPlayVideoActivity.this);
            }

            @Override
            public void onCancelClick() {
            }
        });
        if (!isFinishing()) {
            shareDialog.show(getSupportFragmentManager(), "ConfirmAndCancelDialog");
        }
    }

    /**
     * 分享此文件
     */
    private void shareSpecifiedFile(String filePath) {
        showConfirmAndCancelDialog(false, true, true, null, getString(R.string.str_album_share_one_video), true, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
            @Override
            public void onConfirmClick() {

                List<String> videoPaths = new ArrayList<>();
                videoPaths.add(filePath);
                Functions.shareVideo(videoPaths, AlbumPlayVideoActivity.this);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * 播放上一个文件
     */
    private void playPreviousFile(int position) {
        if ((System.currentTimeMillis() - mChangeFileTime) < CHANGE_FILE_INTERVAL) {
            return;
        }
        mChangeFileTime = System.currentTimeMillis();
        if (position > 0 && position < mVideoViewInfoList.size()) {
            mCurrentPosition = position - 1;
            mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
            mVideoSplicing = 0; //本地文件没有全景信息则赋默认值
            mVsPos = 0;
            if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                getBinding().allLayout.llAlbumPlayVideoPlayOrPause.setEnabled(false);
                getBinding().allLayout.ivAlbumVideoHorizontalPlayControlPlayOrPause.setEnabled(false);

                stopPlay();
                mNVFilePlayer.getGLFisheyeView().clearData(true);
                mNVFilePlayer.getGLFisheyeView().clean(0);
                mNVFilePlayer.getGLFisheyeView().clean(1);
                mNVFilePlayer.getGLFisheyeView().clean(2);
                mNVFilePlayer.getGLFisheyeView().clearSurface();
                updateVideoParams();
                initModeStatus();
                initPlayModeStatus();
                if (isPortrait) {
                    HSDisplayViewContext.setFullScreen(false, 0);
                    HSDisplayViewContext.setDisplayImageStretch(isThreeCam());
                }
                startPlay(mCurrentFile.getFilePath());
                mNVFilePlayer.getGLFisheyeView().clearData(false);
            }
        } else {
            showToast(getString(R.string.str_album_no_previous_video), Toast.LENGTH_SHORT);
        }
    }

    /**
     * 截图
     */
    private void screenshot(int camType) {
        if (mNVFilePlayer != null && mIsPlaying) {
            Bitmap bitmap = null;
            String saveFilePathInThread = null;
            try {
                boolean takeScreenshot = false;
                String filePath = GlobalDefines.getImageFilePath();
                if (filePath != null) {
                    takeScreenshot = true;
                } else {
                    //没有插入sd卡提示
                    showToast(getString(R.string.str_no_sdcard), Toast.LENGTH_SHORT);
                }
                if (takeScreenshot) {
                    bitmap = mNVFilePlayer.Screenshot();
                    if (bitmap == null) {
                        showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
                    } else {
                        boolean is3Eye = isThreeCam();
                        if (is3Eye) {
                            //三目全景截图水平分割线
                            bitmap = GlobalDefines.addThreeCamBitmapHorizontalSplitLine(bitmap, mVideoSplicing);
                        } else {
                            if (!isRealThreeCam() && isMultiMode()) {
                                //多目全景截图水平分割线
                                bitmap = GlobalDefines.addBitmapHorizontalSplitLine(bitmap, mVsPos);
                            }
                        }
                        // Creates the target folder on first use, since FileOutputStream fails
                        // when the parent does not exist.
                        File destDir = new File(filePath);
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        int deviceId = -1;
                        try {
                            deviceId = Integer.parseInt(mCurrentFile.getDeviceID());
                        } catch (NumberFormatException e) {
                        }

                        String saveFileName = GlobalDefines.getScreenshotFileName(GlobalDefines.getFileNameSimpleDateFormat().format(new Date()), deviceId);
                        File saveFile = new File(destDir.getAbsolutePath() + File.separator + saveFileName);
                        String saveFilePath = saveFile.getAbsolutePath();
                        // Kept outside the inner scope so the outer catch can delete a partly
                        // written file.
                        saveFilePathInThread = saveFilePath;
                        try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            outputStream.flush();
                        }
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{saveFilePath}, null, null);
                        showToast(getString(R.string.str_screenshot_success), Toast.LENGTH_SHORT);
                        AlbumImageFragment.needRefresh = true;
                        try {
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast(getString(R.string.str_screenshot_failed), Toast.LENGTH_SHORT);
                handleSaveFileFailed(saveFilePathInThread);
            }
        }
    }

    /**
     * Deletes the given file if it exists. A null path, as when the failure came before a name was
     * chosen, does nothing, and any error while deleting is only logged.
     */
    private void handleSaveFileFailed(final String fileAbsolutePath) {
        try {
            if (fileAbsolutePath != null) {
                File file = new File(fileAbsolutePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 设置静音与开启声音
     */
    private void voiceToggle() {
        if (mNVFilePlayer != null && mIsPlaying) {
            mIsAudioEnable = !mIsAudioEnable;
            if (mIsAudioEnable) {
                getBinding().allLayout.ivAlbumPlayVideoVerticalVoice.setImageResource(R.drawable.preview_btn_openvoice_gray);
                getBinding().allLayout.ivAlbumPlayVideoHorizontalVoice.setImageResource(R.drawable.preview_btn_openvoice_white);
            } else {
                getBinding().allLayout.ivAlbumPlayVideoVerticalVoice.setImageResource(R.drawable.preview_btn_closevoice_gray);
                getBinding().allLayout.ivAlbumPlayVideoHorizontalVoice.setImageResource(R.drawable.preview_btn_closevoice_white);
            }
            mNVFilePlayer.SetAudioParam(mIsAudioEnable);
        }
    }

    /**
     * 播放模式设置
     */
    private void showPlayModeSetting(View v) {
        if (mNVFilePlayer != null && mIsPlaying) {
            if (mPlayModeSettingPopupWindow != null) {
                if (mPlayModeSettingPopupWindow.isShowing()) {
                    mPlayModeSettingPopupWindow.dismiss();
                }
                mPlayModeSettingPopupWindow = null;
            }
            mPlayModeSettingPopupWindow = new PopupWindow();
            mPlayModeSettingPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPlayModeSettingPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPlayModeSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mPlayModeSettingPopupWindow.setOutsideTouchable(true);
            mPlayModeSettingPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            int popHeight = 0;
            if (mMode == 0) {
                View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_playmode_setting_cell_layout, null);
                ImageView iv1 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_wall_1);
                ImageView iv2 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_wall_2);
                ImageView iv3 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_wall_3);
                ImageView iv4 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_wall_4);
                ImageView iv5 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_wall_5);
                ImageView iv6 = contentView.findViewById(R.id.iv_popup_playmode_setting_wall_upside_down);
                iv6.setVisibility(View.INVISIBLE);
                popHeight = GlobalDefines.dp2px(getApplicationContext(), POPUP_WINDOW_PLAY_MODE_WALL_HEIGHT);
                // Highlights the current play mode. A mode not listed, such as one set for plain
                // files, leaves the layout's default images.
                switch (mPlayMode) {
                    case 7:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode3_white);
                        iv3.setImageResource(R.drawable.preview_btn_displaymode5);
                        iv4.setImageResource(R.drawable.preview_btn_displaymode2_white);
                        iv5.setImageResource(R.drawable.preview_btn_displaymode4_white);
                        break;
                    case 6:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode3_white);
                        iv3.setImageResource(R.drawable.preview_btn_displaymode5_white);
                        iv4.setImageResource(R.drawable.preview_btn_displaymode2_white);
                        iv5.setImageResource(R.drawable.preview_btn_displaymode4);
                        break;
                    case 11:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode3_white);
                        iv3.setImageResource(R.drawable.preview_btn_displaymode5_white);
                        iv4.setImageResource(R.drawable.preview_btn_displaymode2);
                        iv5.setImageResource(R.drawable.preview_btn_displaymode4_white);
                        break;
                    case 3:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode3);
                        iv3.setImageResource(R.drawable.preview_btn_displaymode5_white);
                        iv4.setImageResource(R.drawable.preview_btn_displaymode2_white);
                        iv5.setImageResource(R.drawable.preview_btn_displaymode4_white);
                        break;
                    case 0:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode3_white);
                        iv3.setImageResource(R.drawable.preview_btn_displaymode5_white);
                        iv4.setImageResource(R.drawable.preview_btn_displaymode2_white);
                        iv5.setImageResource(R.drawable.preview_btn_displaymode4_white);
                        break;
                }
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 0;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 3;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode3_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });
                iv3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 7;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode5_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });
                iv4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 11;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode2_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });
                iv5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 6;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode4_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });

                mPlayModeSettingPopupWindow.setContentView(contentView);
            } else if (mMode == 1) {
                View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_playmode_setting_wall_layout, null);
                ImageView iv1 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_cell_1);
                ImageView iv2 = (ImageView) contentView.findViewById(R.id.iv_popup_playmode_setting_cell_2);
                ImageView iv3 = contentView.findViewById(R.id.iv_popup_playmode_setting_cell_upside_down);
                iv3.setVisibility(View.GONE);

                popHeight = GlobalDefines.dp2px(getApplicationContext(), POPUP_WINDOW_PLAY_MODE_CELL_HEIGHT);
                switch (mPlayMode) {
                    case 0:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode6_white);
                        break;
                    case 4:
                        iv1.setImageResource(R.drawable.preview_btn_displaymode1_white);
                        iv2.setImageResource(R.drawable.preview_btn_displaymode6);
                        break;
                }
                iv1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 0;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });
                iv2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPlayMode = 4;
                        mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                        getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode6_gray);
                        mPlayModeSettingPopupWindow.dismiss();
                    }
                });

                mPlayModeSettingPopupWindow.setContentView(contentView);
            }
            if (getBinding().allLayout.llAlbumPlayVideoProgressControl.getVisibility() == View.VISIBLE) {
                getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.GONE);
            }
            mPlayModeSettingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.VISIBLE);
                }
            });
            int xOff = 0;
            // Shows the popup above the anchor: the offset climbs past the anchor's height, the
            // popup height and the margin. Example with density 3 and a 120 px anchor: -(120 + 216
            // + 10) = -346.
            int yOff = -(v.getHeight() + popHeight + POPUP_WINDOW_BOTTOM_MARGIN);
            mPlayModeSettingPopupWindow.showAsDropDown(v, xOff, yOff);
        }
    }

    /**
     * 模式设置
     */
    private void showModeSetting(View v) {
        if (mNVFilePlayer != null && mIsPlaying) {
            if (mModeSettingPopupWindow != null) {
                if (mModeSettingPopupWindow.isShowing()) {
                    mModeSettingPopupWindow.dismiss();
                }
                mModeSettingPopupWindow = null;
            }
            mModeSettingPopupWindow = new PopupWindow();
            mModeSettingPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            mModeSettingPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mModeSettingPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mModeSettingPopupWindow.setOutsideTouchable(true);
            mModeSettingPopupWindow.setAnimationStyle(R.style.LightSettingAnimation);
            int popHeight = 0;
            View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_mode_setting_layout, null);
            ImageView iv1 = (ImageView) contentView.findViewById(R.id.iv_popup_mode_setting_wall);
            ImageView iv2 = (ImageView) contentView.findViewById(R.id.iv_popup_mode_setting_cell);
            if (mMode == 1) {
                iv1.setImageResource(R.drawable.preview_btn_installmode2);
                iv2.setImageResource(R.drawable.preview_btn_installmode1_white);
            } else if (mMode == 0) {
                iv1.setImageResource(R.drawable.preview_btn_installmode2_white);
                iv2.setImageResource(R.drawable.preview_btn_installmode1);
            }
            iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMode = 1;
                    mNVFilePlayer.setFixType(mMode);
                    mPlayMode = 0;
                    getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);
                    mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);

                    ViewGroup.LayoutParams params = getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getLayoutParams();
                    params.height = GlobalDefines.dp2px(getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getContext(), MODE_HEIGHT);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setLayoutParams(params);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setImageResource(R.drawable.preview_btn_installmode2_gray);

                    getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1);
                    getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6_white);

                    mModeSettingPopupWindow.dismiss();
                }
            });
            iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mMode = 0;
                    mNVFilePlayer.setFixType(mMode);
                    mPlayMode = 0;
                    mNVFilePlayer.getGLFisheyeView().setMode(mPlayMode);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalPlaymode.setImageResource(R.drawable.preview_btn_displaymode1_gray);

                    ViewGroup.LayoutParams params = getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getLayoutParams();
                    params.height = GlobalDefines.dp2px(getBinding().allLayout.ivAlbumPlayVideoVerticalMode.getContext(), POPUP_WINDOW_MODE_HEIGHT);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setLayoutParams(params);
                    getBinding().allLayout.ivAlbumPlayVideoVerticalMode.setImageResource(R.drawable.preview_btn_installmode1_gray);

                    getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell1.setImageResource(R.drawable.preview_btn_displaymode1);
                    getBinding().allLayout.ivPopupHorizontalPlaymodeSettingCell2.setImageResource(R.drawable.preview_btn_displaymode6_white);

                    mModeSettingPopupWindow.dismiss();
                }
            });
            popHeight = GlobalDefines.dp2px(getApplicationContext(), POPUP_WINDOW_MODE_HEIGHT);
            mModeSettingPopupWindow.setContentView(contentView);
            if (getBinding().allLayout.llAlbumPlayVideoProgressControl.getVisibility() == View.VISIBLE) {
                getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.GONE);
            }
            mModeSettingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    getBinding().allLayout.llAlbumPlayVideoProgressControl.setVisibility(View.VISIBLE);
                }
            });
            int xOff = 0;
            // Uses MODE_HEIGHT instead of the anchor's measured height. Example with density 3:
            // -(132 + 120 + 10) = -262.
            int yOff = -(GlobalDefines.dp2px(getApplicationContext(), MODE_HEIGHT) + popHeight + POPUP_WINDOW_BOTTOM_MARGIN);
            mModeSettingPopupWindow.showAsDropDown(v, xOff, yOff);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopPlay();

        if (mNVFilePlayer != null) {
            mNVFilePlayer.release();
            mNVFilePlayer = null;
        }
    }

    /**
     * The progress row stands for the whole toolbar set; the single tap toggles them all together.
     */
    private boolean isToolBarVisible() {
        return getBinding().allLayout.llAlbumPlayVideoProgressControl.getVisibility() == View.VISIBLE;
    }

    /**
     * Second step of a consented delete on API 29 and above. The delete by id is retried; a result
     * of -1 or an exception leaves the list unchanged. On success the same next-position rule as
     * the dialog applies, and the screen exits when no file is left.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.d(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (requestCode == 1010 && resultCode == Activity.RESULT_OK) {
            if (mDeleteVideoInfo == null) {
                return;
            }
            try {
                ContentResolver resolver = getContentResolver();
                int delete = resolver.delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        mDeleteVideoInfo.getId()), null, null);
                if (delete == -1) {
                    return;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "onActivityResult exception: " + e.toString());
                return;
            }

            int position = mDeletePosition;
            if (mDeletePosition == mVideoViewInfoList.size() - 1) {
                mVideoViewInfoList.remove(mDeleteVideoInfo);
                position = mVideoViewInfoList.size() - 1;
            } else {
                mVideoViewInfoList.remove(mDeleteVideoInfo);
            }
            AlbumVideoFragment.needRefresh = true;

            if (position >= 0 && position < mVideoViewInfoList.size()) {
                if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                    mNVFilePlayer.getGLFisheyeView().clearData(true);
                    mNVFilePlayer.getGLFisheyeView().clean(0);
                    mNVFilePlayer.getGLFisheyeView().clean(1);
                    mNVFilePlayer.getGLFisheyeView().clean(2);
                    mNVFilePlayer.getGLFisheyeView().clearSurface();
                    mCurrentPosition = position;
                    mCurrentFile = mVideoViewInfoList.get(mCurrentPosition);
                    updateVideoParams();
                    initModeStatus();
                    initPlayModeStatus();
                    if (isPortrait) {
                        HSDisplayViewContext.setFullScreen(false, 0);
                        HSDisplayViewContext.setDisplayImageStretch(isThreeCam());
                    }
                    startPlay(mCurrentFile.getFilePath());
                    mNVFilePlayer.getGLFisheyeView().clearData(false);
                }
            } else {
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i(TAG, "run: finish");
                            doOnBackPressed(false);
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * Uses ConstraintLayout ratios where "h," means the height is derived from the full width.
     * Example at width 1080: "h,16:18" gives 1215 and "h,1:1" gives 1080. Real three-eye files
     * take their ratio from the context, and landscape fills the parent with no ratio.
     */
    private void changePlayViewSize() {
        if (isPortrait) {
            if (isRealThreeCam()) {
                Pair<Double, Double> pair = RealThreeEyePlayContext.getPortraitPinPlayerSize(this);
                int w = pair.first.intValue();
                int h = pair.second.intValue();
                //高度自动拉伸，宽度填满，根据比例计算
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getBinding().allLayout.flBlackBackground.getLayoutParams();
                params.dimensionRatio = "h," + w + ":" + h;  // width:height
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = 0;
                getBinding().allLayout.flBlackBackground.setLayoutParams(params);
            } else if (isMultiMode()) {
                //画面平分
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getBinding().allLayout.flBlackBackground.getLayoutParams();
                params.dimensionRatio = "h,16:18";
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = 0;
                getBinding().allLayout.flBlackBackground.setLayoutParams(params);
            } else {
                //画面不平分
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getBinding().allLayout.flBlackBackground.getLayoutParams();
                params.dimensionRatio = "h,1:1";
                params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                params.height = 0;
                getBinding().allLayout.flBlackBackground.setLayoutParams(params);
            }
        } else { //横屏
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getBinding().allLayout.flBlackBackground.getLayoutParams();
            params.dimensionRatio = "";
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            getBinding().allLayout.flBlackBackground.setLayoutParams(params);
        }
    }

    /**
     * Sets the visibility of the three landscape buttons. Portrait hides them all. Real three-eye
     * files re-apply their context state instead, and for other files the result depends on
     * three-cam and display mode.
     */
    private void changeViewForGunBall() {
        if (isPortrait) { //竖屏
            getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.GONE);
            getBinding().allLayout.ibtSwitchFull.setVisibility(View.GONE);
            getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.GONE);
        } else { //横屏
            if (isRealThreeCam()) {
                if (mRealThreeEyePlayContext.isApply()) {  //重新设置下视图
                    mRealThreeEyePlayContext.setAgainCurState();
                }
            } else {
                if (isMultiMode()) {
                    if (isThreeCam()) {
                        getBinding().allLayout.ibtGunBallDisplayFull.setImageResource(R.drawable.playback_btn_doublepicture_multi);
                        getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.GONE);
                        getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.VISIBLE);
                        getBinding().allLayout.ibtSwitchFull.setVisibility(View.VISIBLE);
                    } else {
                        if (mDoubleChannelDisplayMode == 2) { //可以枪球显示
                            getBinding().allLayout.ibtGunBallDisplayFull.setImageResource(R.drawable.playback_btn_doublepicture_multi);
                            getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.VISIBLE);
                            getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.VISIBLE);
                            getBinding().allLayout.ibtSwitchFull.setVisibility(View.VISIBLE);
                        } else { //画中画显示
                            getBinding().allLayout.ibtGunBallDisplayFull.setImageResource(R.drawable.playback_btn_swichpicture_multi);
                            getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.VISIBLE);
                            getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.GONE);
                            getBinding().allLayout.ibtSwitchFull.setVisibility(View.GONE);
                        }
                    }
                } else {
                    getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.GONE);
                    getBinding().allLayout.ibtSwitchFull.setVisibility(View.GONE);
                    getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Recomputes the sub-view type and main channel from orientation and flags. Portrait gives 19
     * or 10 for three-cam and 0 otherwise, with channel 0. Landscape gives 12 or 16 for three-cam;
     * two-channel files get 2, or 3 when pic-in-pic is off, in display mode 2, and 1 otherwise.
     * Real three-eye files are left to their context.
     */
    private void changeGLFisheyeViewDoubleChannelMode() {
        if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
            if (isRealThreeCam()) { //支持三目不用管
                return;
            }
            boolean isThreeCam = isThreeCam(); //三目
            if (isPortrait) { //竖屏
                if (isThreeCam) { //三目的重置下视图
                    if (mVideoSplicing == 7) {
                        mDoubleChannelModeType = 19;
                    } else {
                        mDoubleChannelModeType = 10;
                    }
                } else {
                    mDoubleChannelModeType = 0;
                }
                mDoubleChannelMainWindowChn = 0;
            } else { //横屏
                if (isThreeCam) {
                    mDoubleChannelModeType = mIsOpenPicInPic ? 12 : 16;
                    mDoubleChannelMainWindowChn = 0;
                } else {
                    if (mDoubleChannelDisplayMode == 2) {
                        mDoubleChannelModeType = 2;
                        if (!mIsOpenPicInPic) { //隐藏小窗
                            mDoubleChannelModeType = 3;
                        }
                    } else {
                        mDoubleChannelModeType = 1;
                    }
                }
            }
            mNVFilePlayer.getGLFisheyeView().setSubViewType(mDoubleChannelModeType);
            mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
        }
        mNVFilePlayer.getGLFisheyeView().setPicInPicPosition(mDoubleChannelPicInPicPos);
    }

    /**
     * True for two-channel and three-channel layouts alike. It includes splicing 7 and 8, so every
     * three-cam file is also multi, which is why the isThreeCam checks sit inside isMultiMode
     * branches.
     */
    private boolean isMultiMode() {
        return mVideoSplicing == 1 || mVideoSplicing == 3 ||
                mVideoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B || mVideoSplicing == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T
                || mVsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B || mVsPos == IoTDevAbilityDefines._abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0B_S1T
                || mVideoSplicing == 7 || mVideoSplicing == 8
                || mVideoSplicing == 5 || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVideoSplicing) || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVsPos);
    }

    /**
     * Only splicing 7 and 8. These files are handled by the local type rules above, not by
     * RealThreeEyePlayContext.
     */
    private boolean isThreeCam() {
        return mVideoSplicing == 7 || mVideoSplicing == 8;
    }

    /**
     * A file counts when either splicing field matches the triple-eye checks. mVsPos alone is
     * enough through the IoT check, so a file can pass here even when mVideoSplicing does not.
     */
    private boolean isRealThreeCam() {
        return Defines.IS_VIDEO_SPLICING_TRIPLE_EYE(mVideoSplicing)
                || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVideoSplicing)
                || Protocol.IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(mVsPos);
    }

    private boolean isThreeBallDevice() {
        return Defines.isThreeBallDevice(mVideoSplicing);
    }

    /**
     * The context reports each state change here. A tag of TagUnknown means the context was
     * released, which turns the labels and border off. Otherwise the fields and view are updated
     * in a fixed order: main channel, border, sub-view type, portrait full-screen, pic-in-pic
     * flag, buttons and labels.
     */
    private RealThreeEyePlayContext.OnStateChange getOnRealThreeEyeStateChange() {
        return new RealThreeEyePlayContext.OnStateChange() {
            @Override
            public void onStateChange(RealThreeStateTag oldTag, RealThreeStateTag newTag, RealThreeEyeContextInfo newInfo) {
                int newModeType = newInfo.getDoubleChannelModeType();
                int newMainVideoChn = newInfo.getDoubleChannelMainWindowChn();
                LogUtil.d(TAG, "getOnRealThreeEyeStateChange onStateChange [" + oldTag + "] -> [" + newTag + "]  newInfo:" + newInfo);
                if (newTag == RealThreeStateTag.TagUnknown) { //取消应用三目状态
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(false);
                    updateThreeEyePlayerBorderVisible(-1);
                    return;
                }

                // The first change after applying the context restores the saved pic-in-pic
                // position, because the local layout rules may have moved it.
                if (oldTag == RealThreeStateTag.TagUnknown) { //之前是没有应用三目，要重置下画中画的位置
                    mThreeCamTvVisibleState.setApplyThreeEyeContext(true);
                    setPicInPicOriginPos();
                }
                updatePlayerMainWinChn(newTag, newMainVideoChn);
                updateThreeEyePlayerBorderVisible(mDoubleChannelMainWindowChn);
                updatePlayerSubViewType(newModeType); //要在mainWindowChn更新后调用
                handlePlayerPortraitDoubleClick(newTag);
                mIsOpenPicInPic = RealThreeEyePlayContext.isPicInPicState(newTag);
                updateRelateUI(newTag);
            }

            // A negative channel keeps the current one, except in TagLandscapeTwoMergeState, where
            // a channel other than 1 or 2 becomes 1. Example: current 0 becomes 1, current 2
            // stays. Only a real change touches the view, and it resets zoom and scale.
            private void updatePlayerMainWinChn(RealThreeStateTag newTag, int newMainWinChn) {
                int curChn = mDoubleChannelMainWindowChn;
                if (newMainWinChn < 0) {
                    switch (newTag) {
                        case TagLandscapeTwoMergeState:
                            curChn = curChn != 1 && curChn != 2 ? 1 : curChn;
                            break;
                        default:
                            //nothing
                            break;
                    }
                } else {
                    curChn = newMainWinChn;
                }
                if (curChn != mDoubleChannelMainWindowChn) {
                    mDoubleChannelMainWindowChn = curChn;
                    if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                        mNVFilePlayer.getGLFisheyeView().setDoubleChannelMainWindowChn(mDoubleChannelMainWindowChn);
                        resetZoomView();
                        mNVFilePlayer.getGLFisheyeView().updateScale();
                    }
                }
            }

            // The type is always sent to the view, but zoom is reset only when it differs from the
            // stored type. The field is updated even without a view.
            private void updatePlayerSubViewType(int newType) {
                if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                    mNVFilePlayer.getGLFisheyeView().setSubViewType(newType);
                    if (newType != mDoubleChannelModeType) {
                        resetZoomView();
                    }
                }
                mDoubleChannelModeType = newType;
            }

            // The portrait single tags make channel 0, 1 or 2 full-screen and reset zoom. Every
            // other tag clears full-screen.
            private void handlePlayerPortraitDoubleClick(RealThreeStateTag tag) {
                switch (tag) {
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

            // In landscape the pic-in-pic button is always shown and the gun-ball button hidden.
            // The switch button is shown with pic-in-pic open, in the two-merge tag or in the one
            // tag.
            private void updateRelateUI(RealThreeStateTag newTag) { //更新相关UI状态
                if (!newTag.tagIsPortrait) {
                    getBinding().allLayout.ibtPictureCtrlFull.setVisibility(View.VISIBLE);
                    boolean switchBtnVisible = mIsOpenPicInPic;
                    switchBtnVisible = switchBtnVisible || newTag == RealThreeStateTag.TagLandscapeTwoMergeState; // 两合一画中画打开时
                    switchBtnVisible = switchBtnVisible || newTag == RealThreeStateTag.TagLandscapeOneState; // 单独切换
                    getBinding().allLayout.ibtSwitchFull.setVisibility(switchBtnVisible ? View.VISIBLE : View.GONE);
                    getBinding().allLayout.ibtGunBallDisplayFull.setVisibility(View.GONE);
                }
                updateThreeCamLabel(newTag);
            }

            private void resetZoomView() {  //重置画面缩放
                if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                    mNVFilePlayer.getGLFisheyeView().resetZoomView();
                }
            }

            // Labels the tag marks hidden are made INVISIBLE, so they keep their place for the
            // next position update.
            private void updateThreeCamLabel(RealThreeStateTag newTag) {    //更新三目标注
                for (int chn = 0; chn < mTvThreeCamLabelList.size(); ++chn) {
                    boolean visible = RealThreeEyePlayContext.getThreeCamTextViewVisible(newTag, chn);
                    mTvThreeCamLabelList.get(chn).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                    mTvThreeCamLabelList.get(chn).requestLayout();
                    mTvThreeCamLabelList.get(chn).invalidate();
                }
            }

            // Reads the same preference key as doInOnCreateMethod, falling back to 6, and pushes
            // it to the view. With no preferences available, nothing changes.
            private void setPicInPicOriginPos() {
                SharedPreferences shareData = SPUtil.getAppSharePreferences(AlbumPlayVideoActivity.this);
                if (shareData != null) {
                    int curPos = 6;
                    curPos = shareData.getInt("key_double_channel_pic_in_pic_pos_Album", curPos);
                    mDoubleChannelPicInPicPos = curPos;
                    if (mNVFilePlayer != null && mNVFilePlayer.getGLFisheyeView() != null) {
                        mNVFilePlayer.getGLFisheyeView().setPicInPicPosition(curPos);
                    }
                }
            }

        };
    }

    /**
     * Draws a border only around the main channel of an applied context on a three-ball device,
     * and only for the portrait pin, vertical-three and landscape two-merge tags. Example: mainChn
     * 1 in TagPortraitPinState borders channel 1. A -1 or any other tag removes the border.
     */
    private void updateThreeEyePlayerBorderVisible(final int mainChn) {
        if (mNVFilePlayer == null || mNVFilePlayer.getGLFisheyeView() == null) {
            return;
        }
        if (!mRealThreeEyePlayContext.isApply() || mainChn == -1) { //没有应用三目，不绘制
            mNVFilePlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        if (!Defines.isThreeBallDevice(mRealThreeEyePlayContext.getVideoSplicing())) { //非三目球设备，不绘制
            mNVFilePlayer.getGLFisheyeView().setDrawBorderChannel(-1);
            return;
        }
        RealThreeStateTag stateTag = mRealThreeEyePlayContext.getCurStateTag();
        LogUtil.d(TAG, "updateThreeEyePlayerBorderVisible channel[" + mainChn + "]");
        switch (stateTag) {
            case TagLandscapeTwoMergeState: //横屏二合一模式
            case TagLandscapeTwoMergeWithPicInPicState: //横屏二合一画中画模式
            case TagPortraitPinState:
            case TagPortraitReversePinState:
            case TagPortraitVerticalThreeState:
            case TagPortraitVerticalThreeWithThumbState:
                mNVFilePlayer.getGLFisheyeView().setDrawBorderChannel(mainChn);
                break;
            default:
                mNVFilePlayer.getGLFisheyeView().setDrawBorderChannel(-1);
                break;
        }
    }
}
