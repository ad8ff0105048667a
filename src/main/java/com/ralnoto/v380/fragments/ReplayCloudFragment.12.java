package com.ralnoto.v380.fragments;

import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.PopupWindow;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.media.HSMediaPlayer;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.ScreenshotPopWindow;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.libpag.PAGImageView;

/**
 * Playback screen for a cloud recording: seeking, audio, screenshots and local recording, with
 * multi-channel layouts chosen by mCameraMode and mVsPos.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private MediaPlayerActivity mActivity; // MediaPlayerActivity

    private boolean mIsReplaying; // 是否正在回放
    private boolean mIsPlayVoice; // 是否正在打开声音

    private HSMediaPlayer mHSMediaPlayer; // 播放器
    private DeviceInfo mDeviceInfo; // 设备信息
    private UCloudRecFileInfo mUCloudRecFileInfo; // 云回放文件信息
    private int mCameraMode; // 画面分割模式
    private boolean mIsViewEnable; // 控件是否可用
    private boolean mIsDevSpliceDoubleChannel; // 设备支持双路拼接
    private int mVideoSplicing; // 视频拼接
    private int mDeviceID; // 设备ID
    private int mVsPos; // 分屏位置
    private boolean mIsRecording;             // 视频是否正在录像
    private long mRecordDuration;             // 视频录像时间
    private List<String> mRecordingFilePathList;
    private List<UCloudRecFileInfo> mRecDownloadList; // 下载列表
    // 截图弹窗
    private ScreenshotPopWindow mScreenshotPopWindow;
    // 停止播放弹窗
    private CommonBottomDialog mStopPlayBottomDialog;
    // 取消下载弹窗
    private CommonBottomDialog mStopDownloadBottomDialog;
    // 设置分屏模式
    private PopupWindow mPlayModeSettingPopupWindow;


    /**
     * 关闭播放模式设置的PopupWindow窗口
     */
    private void dismissPlayModeSetting() {
        if (mPlayModeSettingPopupWindow != null && mPlayModeSettingPopupWindow.isShowing()) {
            mPlayModeSettingPopupWindow.dismiss();
        }
    }


    /**
     * 快退
     */
    private void recFilePlayFallBack() {
        if (mIsReplaying) {
            // Recording is ended before seeking, and the minimum-duration check is skipped so the
            // stop always happens even for a very short clip.
            if (mIsRecording) {
                stopRecord(false);
            }
            int seekBarTime = getCurSeekBarPositionTime();
            // Steps back 10 and clamps at 0 so the seek never goes negative, e.g. 25 becomes 15
            // and 7 becomes 0.
            int fallBackTime = seekBarTime <= 10 ? 0 : seekBarTime - 10;
            LogUtil.i("ReplayCloudFragment", "recFilePlayFallBack seekBarTime = " + seekBarTime);
            setSeekTimePlay(mUCloudRecFileInfo.getDataBean().getId(), fallBackTime);
            mActivity.showToast(mActivity.getResources().getString(R.string.replay_fall_back_tips), 0);
        }
    }


    /**
     * 开启关闭声音
     */
    private void voiceSwitch() {
        // Reads the field once so the null check and the calls below act on the same player.
        final HSMediaPlayer hsMediaPlayer = mHSMediaPlayer;
        if (hsMediaPlayer != null) {
            // Audio cannot be toggled while recording. A dialog is shown instead and the state is
            // left unchanged.
            if (mIsRecording) { // 录像中弹出提示
                showAlterRecordingDialog();
                return;
            }

            // enableAudio gets the target state first. mIsPlayVoice and the icon flip only when
            // the pause or play call reports success.
            hsMediaPlayer.enableAudio(!mIsPlayVoice);
            boolean isSuccess = false;
            if (mIsPlayVoice) {
                isSuccess = hsMediaPlayer.pauseAudio();
            } else {
                isSuccess = hsMediaPlayer.playAudio();
            }
            if (isSuccess) {
                mIsPlayVoice = !mIsPlayVoice;
                binding.ivVoiceSetting.setSelected(mIsPlayVoice);
            }
        }
    }


    /**
     * 截图
     */
    private void screenshot() {
        Bitmap screenshotBitmap0 = null; // 第一路截图结果
        Bitmap screenshotBitmap1 = null; // 第二路截图结果
        Bitmap screenshotBitmap2 = null; // 第三路截图结果
        Bitmap screenshotBitmap3 = null; // 第四路截图结果
        Bitmap finalScreenshotBitmap = null; // 抓拍结果
        List<String> pathList = new ArrayList<>();
        // Needs a player and an active replay. When the permission check fails, this method shows
        // nothing itself.
        if (mHSMediaPlayer != null && mIsReplaying) {
            if (mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
                try {
                    String directoryPicture = GlobalDefines.getImageFilePath();
                    if (directoryPicture != null) {
                        // Both screenshot buttons stay disabled during capture to block repeat
                        // taps. The finally block restores them to mIsViewEnable, not to true.
                        binding.tvScreenshot.setEnabled(false);
                        binding.ivScreenshotHorizontal.setEnabled(false);
                        int[] chnSave = null;
                        // Mode 1 captures two channels and merges them into screenshotBitmap0.
                        // Mode 3 does the same with three channels using mVideoSplicing.
                        if (mCameraMode == 1) {
                            screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                            screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                            screenshotBitmap0 = GlobalDefines.
                                    addBitmapHorizontalSplitLine(screenshotBitmap0, screenshotBitmap1);
                        } else if (mCameraMode == 3) {
                            screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                            screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                            screenshotBitmap2 = mHSMediaPlayer.screenShotDoubleChannel(2);
                            screenshotBitmap0 = GlobalDefines.addThreeCamBitmapHorizontalSplitLine(screenshotBitmap0,
                                    screenshotBitmap1, screenshotBitmap2, mVideoSplicing);
                        } else if (mCameraMode == 4) {
                            // For a non-spliced three-way layout each channel is kept as its own
                            // bitmap, and chnSave lists the channels in screen-position order.
                            if (!mIsDevSpliceDoubleChannel) {
                                // 三分屏（非拼接），按屏幕位置排序
                                List<Pair<Integer, Integer>> list = new ArrayList<>();
                                list.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(mVsPos, 0)));
                                list.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(mVsPos, 1)));
                                list.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(mVsPos, 2)));
                                // Sorts by screen position, so chnSave[0] is the channel shown
                                // first on screen.
                                list.sort((o1, o2) -> (o1.second - o2.second));
                                chnSave = new int[3];
                                for (int i = 0; i < list.size(); i++) {
                                    Pair<Integer, Integer> integerPair = list.get(i);
                                    int val = integerPair.first;
                                    // The capture uses the viewer window index for this channel,
                                    // which is not necessarily the channel number itself.
                                    int wndIndex = HSDisplayUtils.getViewerWnd(mVsPos, val);
                                    if (val >= 0 && val < 3) {
                                        Bitmap bitmap = mHSMediaPlayer.screenShotDoubleChannel(wndIndex);
                                        switch (val) {
                                            case 0:
                                                screenshotBitmap0 = bitmap;
                                                break;
                                            case 1:
                                                screenshotBitmap1 = bitmap;
                                                break;
                                            case 2:
                                                screenshotBitmap2 = bitmap;
                                                break;
                                        }
                                        chnSave[i] = val;
                                    }
                                }
                            } else {
                                // Spliced three-way layout. All three channels are merged into
                                // screenshotBitmap0 in the argument order 1, 2, 0.
                                screenshotBitmap0 = mHSMediaPlayer.screenShotDoubleChannel(0);
                                screenshotBitmap1 = mHSMediaPlayer.screenShotDoubleChannel(1);
                                screenshotBitmap2 = mHSMediaPlayer.screenShotDoubleChannel(2);
                                screenshotBitmap0 = GlobalDefines.addRealThreeCamBitmapVertical(screenshotBitmap1, screenshotBitmap2, screenshotBitmap0, mVideoSplicing, mVsPos);
                            }

                        }else if (mCameraMode == 5) {
                            // Four-way layout. Window i is captured and stored under the channel
                            // that getVsChn maps it to, so chnSave[i] is the channel shown in
                            // window i.
                            chnSave = new int[4];
                            for (int i = 0 ; i < 4; i++) {
                                int wndIndex = i;
                                int val = HSDisplayUtils.getVsChn(mVsPos,i);
                                if (val >= 0 && val< 4) {
                                    Bitmap bitmap = mHSMediaPlayer.screenShotDoubleChannel(wndIndex);
                                    switch (val) {
                                        case 0:
                                            screenshotBitmap0 = bitmap;
                                            break;
                                        case 1:
                                            screenshotBitmap1 = bitmap;
                                            break;
                                        case 2:
                                            screenshotBitmap2 = bitmap;
                                            break;
                                        case 3:
                                            screenshotBitmap3 = bitmap;
                                            break;
                                    }
                                    chnSave[i] = val;
                                }

                            }

                        } else {
                            screenshotBitmap0 = mHSMediaPlayer.screenShot();
                        }
                        // Outside mode 5, a spliced device already has every channel merged into
                        // screenshotBitmap0, so the others are freed early and only one file is
                        // written.
                        if (mCameraMode != 5 && mIsDevSpliceDoubleChannel) {
                            // 已拼接到第一路，回收其余通道
                            if (screenshotBitmap1 != null) {
                                screenshotBitmap1.recycle();
                                screenshotBitmap1 = null;
                            }
                            if (screenshotBitmap2 != null) {
                                screenshotBitmap2.recycle();
                                screenshotBitmap2 = null;
                            }
                            if (screenshotBitmap3 != null) {
                                screenshotBitmap3.recycle();
                                screenshotBitmap3 = null;
                            }
                        }
                        // Saving goes ahead only when the channel-0 bitmap exists. Otherwise the
                        // capture is reported as failed.
                        if (screenshotBitmap0 != null) {
                            File picdir = new File(directoryPicture);
                            if (!picdir.exists()) {
                                picdir.mkdirs();
                            }
                            String dateStr = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());

                            // Without chnSave the loop runs once and writes channel 0 only.
                            int length = chnSave == null ? 1 : chnSave.length;
                            int chn0 = -1;
                            for (int i = 0; i < length; i++) {
                                int chn = chnSave == null ? i : chnSave[i];
                                // Channels with no captured bitmap are skipped, so no empty file
                                // is created.
                                boolean hasBitmap = chn == 0 && screenshotBitmap0 != null
                                    || chn == 1 && screenshotBitmap1 != null
                                    || chn == 2 && screenshotBitmap2 != null
                                    || chn == 3 && screenshotBitmap3 != null;
                                if (!hasBitmap) {
                                    continue;
                                }
                                // 记录第一个有效通道，用于弹窗预览
                                if (chn0 == -1) {
                                    chn0 = chn;
                                }
                                String fileName = GlobalDefines.getScreenshotFileName(dateStr,
                                    mDeviceID,
                                    (isFourMode() || mCameraMode == 4 && !mIsDevSpliceDoubleChannel) ? chn : -1);

                                String filePath = picdir.getAbsolutePath() + File.separator + fileName;
                                File file = new File(filePath);
                                // The path is recorded before writing so the exception handler can
                                // clean up a partially written file.
                                pathList.add(file.getAbsolutePath());
                                FileOutputStream output = new FileOutputStream(file);
                                if (chn == 0) {
                                    screenshotBitmap0.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 1) {
                                    screenshotBitmap1.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 2) {
                                    screenshotBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                } else if (chn == 3) {
                                    screenshotBitmap3.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                }
                                output.flush();
                                output.close();
                            }
                            String[] pathArray = new String[pathList.size()];
                            // The media store is updated once, with every file written in this
                            // capture.
                            GlobalDefines.updateMediaStore(mActivity, pathList.toArray(pathArray));

                            if (chn0 == 1) {
                                finalScreenshotBitmap = screenshotBitmap1;
                            } else if (chn0 == 2) {
                                finalScreenshotBitmap = screenshotBitmap2;
                            } else if (chn0 == 3) {
                                finalScreenshotBitmap = screenshotBitmap3;
                            } else {
                                finalScreenshotBitmap = screenshotBitmap0;
                            }

                            // The preview bitmap goes to the popup, so it must not be recycled
                            // below.
                            showScreenshotDialog(pathList, "", false, finalScreenshotBitmap);

                            // Every bitmap except the preview is recycled. An exception stops this
                            // loop, and any remaining bitmaps are left as they are.
                            for (int i = 0; i < 4; i++) {
                                if (i != chn0) {
                                    try {
                                        Bitmap bitmap = i == 0 ? screenshotBitmap0 : (i == 1 ? screenshotBitmap1 : (i == 2 ? screenshotBitmap2 : screenshotBitmap3));
                                        if (bitmap != null) {
                                            bitmap.recycle();
                                            if (i == 0) {
                                                screenshotBitmap0 = null;
                                            }else if (i == 1) {
                                                screenshotBitmap1 = null;
                                            }  else if (i == 2) {
                                                screenshotBitmap2 = null;
                                            } else if (i == 3) {
                                                screenshotBitmap3 = null;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                            }
                        } else {
                            mActivity.showToast(getString(R.string.str_screenshot_failed), 0);
                        }
                    } else {
                        mActivity.showToast(getString(R.string.str_no_sdcard), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("ReplayCloudFragment", "screenshot catch exception: " + e.toString());
                    mActivity.showToast(getString(R.string.str_screenshot_failed), 0);
                    handleSaveFileFailed(pathList);
                } finally {
                    binding.tvScreenshot.setEnabled(mIsViewEnable);
                    binding.ivScreenshotHorizontal.setEnabled(mIsViewEnable);
                }
            }
        } else {
            mActivity.showToast(getString(R.string.str_screenshot_limit), 0);
        }
    }

    /**
     * 显示截图弹窗
     *
     * @param pathList 截图路径
     * @param videoDuration 视频长度
     * @param isVideo 是否录像
     * @param screenshotBitmap 预览图片
     */
    private void showScreenshotDialog(List<String> pathList, String videoDuration, boolean isVideo, Bitmap screenshotBitmap) {
        // A null list returns at once. An empty list also shows nothing.
        if (pathList == null) {
            return;
        }
        if (!pathList.isEmpty()) {
            if (mScreenshotPopWindow == null) {
                // The popup is created on first use and then reused, so its listener is attached
                // only once.
                mScreenshotPopWindow = new ScreenshotPopWindow(mActivity, 2000L);
                mScreenshotPopWindow.setListener(new ScreenshotPopWindow.ClickListener() {
                    @Override
                    public void onClick(boolean isVideo, List<String> nameList, List<String> pathList) {
                        clickedScreenshotDialog(isVideo, nameList, pathList);
                    }
                });
            }
            View viewAnchor = binding.viewAnchor;
            if (isVideo) {
                // For video, the popup is marked as downloaded immediately because the files are
                // already local.
                mScreenshotPopWindow.showVideo(viewAnchor, pathList, videoDuration, null, false);
                mScreenshotPopWindow.downloadSucceed();
            } else {
                mScreenshotPopWindow.showPic(viewAnchor, pathList, false, screenshotBitmap);
            }
        }

    }

    /**
     * Before opening the album, any active download and then any active replay must be ended, each
     * with user confirmation. After a confirm the method re-enters to check the next condition.
     */
    private void clickedScreenshotDialog(boolean isVideo, List<String> nameList, List<String> pathList) {
        if (HttpDownloader.getInstance().isDownloading()) {
            // Cannot be dismissed by tapping outside, unlike the stop-playback dialog below.
            mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                .setCanCancelOutsize(false)
                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_downloading_tips))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickConfirm() {
                        HttpDownloader.getInstance().cancelAll();
                        // Clears the pending list and resets the progress display after cancelling
                        // all downloads.
                        mRecDownloadList.clear();
                        updateRecFileDownloadProgress(0, null);
                        mStopDownloadBottomDialog.dismiss();
                        clickedScreenshotDialog(isVideo, nameList, pathList);
                    }
                });
            mStopDownloadBottomDialog.show();
        } else {
            if (mIsReplaying) {
                mStopPlayBottomDialog = new CommonBottomDialog(mActivity)
                    .setCanCancelOutsize(true)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(R.string.replay_rec_file_playing_tips))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickConfirm() {
                            stopReplay();
                            mStopPlayBottomDialog.dismiss();
                            clickedScreenshotDialog(isVideo, nameList, pathList);
                        }
                    });
                mStopPlayBottomDialog.show();
            } else {
                goToAlbum(isVideo, nameList, pathList);
            }
        }
    }

    /**
     * 点击录像按钮
     */
    private void clickRecording() {
        // Recording is allowed only while the player is playing and has rendered a frame.
        if (mHSMediaPlayer != null && mHSMediaPlayer.isPlaying() && (mHSMediaPlayer.isRender())) { // 播放中且已渲染
            if (mIsRecording) {
                stopRecord(true);
            } else {
                startRecord();
            }
        } else {
            mActivity.showToast(getString(R.string.str_record_limit), 0);
        }
    }

    /**
     * 开启录像
     */
    private void startRecord() {
        if (mHSMediaPlayer == null || mDeviceInfo == null) {
            LogUtil.e("ReplayCloudFragment", "startRecord: params is null, " + mHSMediaPlayer + ", " + mDeviceInfo);
            return;
        }
        if (mIsRecording) { // 已经录像
            return;
        }
        if (mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            List<String> pathList = null;
            List<Integer> chnList = null;
            try {

                String directoryVideo = GlobalDefines.getVideoFilePath();
                if (directoryVideo != null) {
                    File videodir = new File(directoryVideo);
                    if (!videodir.exists()) {
                        videodir.mkdirs();
                    }
                    String dateStr = GlobalDefines.getFileNameSimpleDateFormat().format(new Date());
                    int vsPos = mVsPos;
                    // Four-way layout records one file per window whose channel is in 0..3.
                    // chnList and pathList stay index-aligned, with one path per channel.
                    if (isFourMode()) {
                        for (int i = 0; i < 4; i++) {
                            int val = HSDisplayUtils.getVsChn(vsPos, i);
                            if (val >= 0 && val < 4) {
                                String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID(), val);
                                String filePath = directoryVideo + File.separator + fileName;
                                if (chnList == null) {
                                    chnList = new ArrayList<>(4);
                                }
                                chnList.add(val);
                                if (pathList == null) {
                                    pathList = new ArrayList<>(4);
                                }
                                pathList.add(filePath);
                            }
                        }
                        // The path list is kept so stopRecord can register the files and show them
                        // afterwards.
                        mRecordingFilePathList = pathList;
                        mHSMediaPlayer.startRecord2(chnList, pathList, true);
                    } else {
                        // A non-spliced three-way layout records each channel to its own file,
                        // ordered by screen position like the screenshot.
                        if (isTrebleMode() && !mIsDevSpliceDoubleChannel) {
                            // 三分屏（非拼接），按屏幕位置排序
                            List<Pair<Integer, Integer>> list = new ArrayList<>();
                            list.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(vsPos, 0)));
                            list.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(vsPos, 1)));
                            list.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(vsPos, 2)));
                            list.sort((o1, o2) -> (o1.second - o2.second));
                            // 添加所有的单通道录像
                            for (int i = 0; i < 3; i++) {
                                Pair<Integer, Integer> integerPair = list.get(i);
                                Integer val = integerPair.first;
                                if (val >= 0 && val < 3) {
                                    String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID(), val);
                                    String filePath = directoryVideo + File.separator + fileName;
                                    if (chnList == null) {
                                        chnList = new ArrayList<>(3);
                                    }
                                    chnList.add(val);
                                    if (pathList == null) {
                                        pathList = new ArrayList<>(3);
                                    }
                                    pathList.add(filePath);
                                }
                            }
                            mRecordingFilePathList = pathList;
                            mHSMediaPlayer.startRecord2(chnList, pathList, true);
                        } else {
                            // 单路录像
                            String fileName = GlobalDefines.getRecordFileName(dateStr, mDeviceInfo.getnDevID());
                            String filePath = directoryVideo + File.separator + fileName;
                            chnList = new ArrayList<>(1);
                            chnList.add(0);
                            pathList = new ArrayList<>(1);
                            pathList.add(filePath);
                            mRecordingFilePathList = pathList;
                            mHSMediaPlayer.startRecord2(chnList, pathList, true);
                        }
                    }
                    // Recording is flagged only after startRecord2 returns without throwing.
                    mIsRecording = true;
                    changeRecordingView(true);
                } else {
                    mActivity.showToast(getString(R.string.str_no_sdcard), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                mActivity.showToast(getString(R.string.str_record_failed), 0);
                // Removes whatever files were planned before the failure. pathList may still be
                // null here.
                handleSaveFileFailed(pathList);
                mIsRecording = false;
                changeRecordingView(false);
            }
        }

    }

    /**
     * 停止录像
     *
     * @param isCheck 是否检查最短录像时长
     */
    private void stopRecord(boolean isCheck) {
        if (!mIsRecording) {
            return;
        }
        // With no player left, the recording state is reset without a stop call, and only
        // tvRecording is updated.
        if (mHSMediaPlayer == null) {
            mActivity.showToast(getString(R.string.str_record_failed), 0);
            mIsRecording = false;
            binding.tvRecording.setSelected(false);
            return;
        }
        // The threshold is 4 * 1000 = 4000 in mRecordDuration's units. A user stop below it shows
        // a toast and recording continues.
        long seconds = 4 * 1000;
        if (isCheck && mRecordDuration < seconds) { // 小于最小时间
            mActivity.showToast(getString(R.string.str_record_least_duration), 0);
            return;
        }
        try {
            mHSMediaPlayer.stopRecord(true);
            // The media store is updated only when files were planned.
            if (mRecordingFilePathList != null && !mRecordingFilePathList.isEmpty()) {
                String[] pathArray = new String[mRecordingFilePathList.size()];
                GlobalDefines.updateMediaStore(mActivity, mRecordingFilePathList.toArray(pathArray));
            }
            mIsRecording = false;
            changeRecordingView(false);

            // Shows the recorded files as a video preview. A null list is ignored by
            // showScreenshotDialog.
            showScreenshotDialog(mRecordingFilePathList, "", true, null);
        } catch (Exception e) {
            e.printStackTrace();
            mActivity.showToast(getString(R.string.str_record_failed), 0);
            mIsRecording = false;
            changeRecordingView(false);
        }
    }

    /**
     * 初始化录像图标
     */
    private void initRecordingView() {
        // Loads the animation file before listeners and repeat counts are set.
        updateRecordingPagFile();
        PAGImageView.PAGImageViewListener listener = new PAGImageView.PAGImageViewListener() {
            @Override
            public void onAnimationStart(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationEnd: ");
                // Each run plays once, so end and cancel reload the animation after 200 ms to keep
                // it cycling. The reload is skipped once the activity is finishing.
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing())
                            return;
                        updateRecordingPagFile();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationCancel(PAGImageView view) {
                LogUtil.d("ReplayCloudFragment", "initRecordingView onAnimationCancel: ");
                mBaseFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mActivity.isFinishing())
                            return;
                        updateRecordingPagFile();
                    }
                }, 200L);
            }

            @Override
            public void onAnimationRepeat(PAGImageView view) {

            }

            @Override
            public void onAnimationUpdate(PAGImageView view) {

            }
        };
        // The same listener serves both the normal and full-screen recording views.
        binding.pagRecordingNor.addListener(listener);
        binding.pagRecordingFull.addListener(listener);
        // A repeat count of 1 makes each run end, which triggers the delayed reload above.
        binding.pagRecordingNor.setRepeatCount(1);
        binding.pagRecordingFull.setRepeatCount(1);

    }

}
