package com.ralnoto.v380.fragments;

import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.libpag.PAGFile;
import org.libpag.PAGImageView;

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;

    private HSMediaPlayer mHSMediaPlayer;
    private LoginHandle mLoginHandle;
    private DeviceInfo mDeviceInfo;
    private HSFileDownloader mRecFileDownloader;
    private CommonBottomDialog mStopPlayBottomDialog, mStopDownloadBottomDialog;
    private boolean mIsPortrait, mIsReplaying, mIsDevSpliceDoubleChannel, mIsRecording;
    private List<String> mRecordingFilePathList;
    private long mRecordDuration;
    private RecordCountDownTimer mRecordCountDownTimer;
    private int mDoubleChannelMainWindowChn;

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
}
