package com.ralnoto.v380.fragments;

import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.Player;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.util.List;
import java.util.TimeZone;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {
    private boolean mIsTimeBarMoving;
    private boolean mIsPlayVoice;
    private boolean mIsPortrait;
    private boolean mIsRecording;
    private long mCurrentReplayPositionTime;
    private int mMode;
    private boolean mIsReplaying;
    private boolean mIsNewDevice;
    private LoginHandle mLoginHandle;
    private PopupWindow mPlayModeSettingPopupWindow;
    private int mPlayMode;
    private HSMediaPlayer mHSMediaPlayer;
    private MediaPlayerActivity mActivity;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private SDCardRecFileInfo mSdCardRecFileInfo;
    private int mRecListPosition;
    private long lSelectedAiTagTimestamp;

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
}
