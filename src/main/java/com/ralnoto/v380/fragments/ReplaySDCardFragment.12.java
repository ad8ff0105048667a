package com.ralnoto.v380.fragments;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.view.View;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.ReplayAiTagAdapter;
import com.ralnoto.v380.adapters.ReplaySDCardAdapter;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AiTagInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.util.List;
import org.libpag.PAGFile;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private HSMediaPlayer mHSMediaPlayer;
    private MediaPlayerActivity mActivity;
    private boolean mIsNewDevice, mIsTimeBarMoving, mIsReplaying, mIsRulerLock, mIsTimeRulerMode, mIsViewEnable;
    private DeviceInfo mDeviceInfo;
    private LoginHandle mLoginHandle;
    private int mDeviceID, mRecListPosition, mDoubleChannelDisplayMode, mDoubleChannelPicInPicPos;
    private long lLastSaveAxisTime, lRulerChangeTime, mCurrentReplayPositionTime, lSelectedAiTagTimestamp;
    private SharedPreferences mSP;
    private ReplaySDCardAdapter mReplaySDCardAdapter;
    private ReplayAiTagAdapter mReplayAiTagAdapter;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private List<AiTagInfo> mAiDetectionRecInfoList;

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
}
