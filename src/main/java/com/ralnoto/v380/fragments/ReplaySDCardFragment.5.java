package com.ralnoto.v380.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.IoTDevAbility;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import com.ralnoto.v380.widgets.ScreenNameView;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

// This file is one excerpt of a larger class: it holds the multi-camera label, play mode,
// date change and back-navigation handling of the SD card replay screen.
// Members used here and declared elsewhere in the class:
//   private void expandBottomLayout()
//   private void refreshExpandBottomLayout()
//   private void showAlterRecordingDialog()
//   private void cancelDownloadRecFile()
//   private void setSearchRecFileDate(Date mDate, int mStartPeriod, int mEndPeriod)
//   private void screenRecFileByPeriod()
//   public void removeGLFisheyeView()
//   private void startGetCurrentSelectedDayRecFile(Date date, int i, int i1)
//   private void refreshRecData()
//   private void hideTimeRulerRecDownloadProgressLayout()
//   private void stopUpdateDownloadProgress()
//   private void resetSeekbarProgress()
//   private void stopReplay()
//   private void updateHorizontalDisplayMode0Btn()
//   private void updateHorizontalDisplayMode4Btn()
//   private void showTimeRulerMode()
//   private void showEventGroupMode()
//   private void showOrHidePlayerOperationBar()
//   private boolean isTrebleMode()
//   private boolean isFourMode()
//   private void cancelConnectTimeOutTimer()
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

    private MediaPlayerActivity mActivity;

    private DeviceInfo mDeviceInfo;
    private boolean mIsNewDevice;
    private boolean mIsReplaying;
    private int mDeviceID;

    private HSMediaPlayer mHSMediaPlayer;
    private LoginHandle mLoginHandle;

    private HSFileDownloader mRecFileDownloader;

    private int mCamType;

    private int mMode;
    private int mPlayMode;

    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;

    private boolean mIsPlayVoice;

    private boolean mIsRecording;

    private boolean mIsContainsMiniatureRec;

    private boolean mIsExpandBottomLayout;

    private boolean mIsPortrait;


    private List<SDCardRecFileInfo> mAllRecInfoList;
    private String mCurrentSelectedDate;
    private int mStartPeriod;
    private int mEndPeriod;


    private CommonBottomDialog mStopPlayBottomDialog;
    private CommonBottomDialog mStopDownloadBottomDialog;

    private FrameLayout mLayoutMultiCamLabelRoot;
    private List<TextView> mTvMultiCamLabelList;

    private int mFourEyeViewerWnd;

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
}
