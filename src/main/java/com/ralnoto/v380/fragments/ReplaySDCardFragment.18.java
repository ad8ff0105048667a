package com.ralnoto.v380.fragments;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.util.List;
import java.util.TimeZone;

/**
 * 回看录像 Fragment
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private HSMediaPlayer mHSMediaPlayer;
    private LoginHandle mLoginHandle;
    private DeviceInfo mDeviceInfo;
    private boolean mIsReplaying = false;
    private int mRecListPosition;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private boolean mIsNewDevice;
    private int mMode = 0;
    private int mPlayMode = 0;
    private boolean mIsClickStop = false;

    private int mNormalPlanStatus;

    private float mPlaySpeed;

    private boolean mIsRecording;

    private MediaPlayerActivity mActivity;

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
}
