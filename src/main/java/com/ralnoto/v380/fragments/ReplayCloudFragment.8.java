package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.view.View;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import com.ralnoto.v380.utils.playerState.realFourEye.RealFourEyePlayContext;
import com.ralnoto.v380.utils.playerState.realThreeEye.RealThreeEyePlayContext;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private DeviceInfo mDeviceInfo;
    private int mDeviceID;
    private MediaPlayerActivity mActivity;
    private HSMediaPlayer mHSMediaPlayer;
    private UCloudRecFileInfo mUCloudRecFileInfo;
    private boolean mIsFirstEnter;
    private boolean mIsReplaying;
    private List<UCloudRecFileInfo> mAllRecInfoList;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private String mCurrentSelectedDate;
    private int mRecListPosition;
    private boolean mIsOpenCloudService;
    private boolean mIsShowAppRatingByDeveloper;               // Flag for displaying app rating dialog only once in developer mode
    private boolean mIsTouchSeekbar;
    private int mCurrentReplayPositionTime;
    private int mDoubleChannelPicInPicPos;
    private long lLastRefreshRecDataTime;                      // Last time to refresh playback files
    private long lSelectedAiTagTimestamp;
    private long lLastSaveAxisTime;
    private int mBindStatus;
    private int mGoPayCloudServiceDid;
    private boolean mIsDelayPlay;
    private SharedPreferences mSP;
    private int mPlayerContainerWidth;
    private int mPlayerContainerHeight;
    private boolean mIsPortrait;
    private boolean mIsEditMode;
    private int mStartPeriod;
    private int mEndPeriod;
    private boolean mIsShowRecDownloadList;
    private boolean mIsNeedRefreshRecDataAfterDownload;
    private boolean mIsOnPause;
    private CommonBottomDialog mStopDownloadBottomDialog;
    private CommonBottomDialog mStopPlayBottomDialog;
    private boolean mIsExpandBottomLayout;
    private boolean mIsRecording;
    private boolean mIsPlayCompleted;
    private SimpleDateFormat mDateFormatPlayer;
    private boolean mIsTimeBarMoving;
    private boolean mIsTimeRulerMode;
    private boolean mIsSeekTime;
    private Timer disTimestampTimer;
    private final RealThreeEyePlayContext mRealThreeEyePlayContext;
    private final RealFourEyePlayContext mRealFourEyePlayContext;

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
}
