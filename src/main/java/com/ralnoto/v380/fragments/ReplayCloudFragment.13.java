package com.ralnoto.v380.fragments;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.view.View;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.activities.AlbumViewImageActivity;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.AlbumImageInfo;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import org.libpag.PAGFile;

/**
 * Replays cloud recordings of one device inside MediaPlayerActivity. It handles on-screen
 * recording, opening saved results in the album, and downloading cloud record files.
 */
public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;

    private boolean mIsPortrait;


    private DeviceInfo mDeviceInfo;


    /**
     * The download status and progress of these entries are updated in place when a download is
     * cancelled.
     */
    private List<UCloudRecFileInfo> mPeriodRecInfoList;


    private boolean mIsRecording;

    /**
     * Reset to zero each time a recording starts.
     */
    private long mRecordDuration;
    private RecordCountDownTimer mRecordCountDownTimer;


    private CommonBottomDialog mStopDownloadBottomDialog;


    /**
     * Picks the PAG asset from the mIsRecording field, so the field must be set before calling.
     * The portrait view has dark and light variants, and the full-screen view has one asset per
     * state.
     */
    private void updateRecordingPagFile() {
        if (mIsRecording) {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_dark.pag"));
            } else {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_light.pag"));
            }
            binding.pagRecordingFull.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_running_nor_full.pag"));

        } else {
            if (BaseActivity.getDarkModeStatus(mActivity)) {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_dark.pag"));
            } else {
                binding.pagRecordingNor.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_light.pag"));
            }

            binding.pagRecordingFull.setComposition(PAGFile.Load(mActivity.getAssets(), "replay_recording_nor_running_full.pag"));

        }
    }

    private void changeRecordingView(boolean isRecording) {
        LogUtil.d("ReplayCloudFragment", "changeRecordingView: isRecording=" + isRecording);
        // The fragment's view may already be gone when the recording state changes.
        if (binding == null) return;
        // Only the animation view for the current orientation is played.
        if (mIsPortrait) {
            binding.pagRecordingNor.play();
        } else {
            binding.pagRecordingFull.play();
        }
        if (isRecording) {
            binding.tvRecording.setSelected(true);
            binding.tvRecordDuration.setText("00:00");
            binding.tvRecordDuration.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
            binding.tvRecordDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.anim_preview_recording, 0, 0, 0);
            binding.tvRecordDuration.setVisibility(View.VISIBLE);
            // Index 0 of the relative drawables is the start drawable set just above. Stopping
            // before starting makes the frame animation begin again from its first frame.
            AnimationDrawable drawable = (AnimationDrawable) binding.tvRecordDuration.getCompoundDrawablesRelative()[0];
            if (drawable != null) {
                drawable.stop();
                drawable.start();
            }
            // Recording is limited to 5 minutes, ticking once per second
            if (mRecordCountDownTimer == null) {
                mRecordCountDownTimer = new RecordCountDownTimer(this, 300000L, 1000L);
            } else {
                // When the timer is reused it is cancelled first, so a restart never leaves two
                // countdowns ticking on the same instance.
                mRecordCountDownTimer.cancel();
            }
            // The counter restarts from zero to match the "00:00" text set above.
            mRecordDuration = 0;
            mRecordCountDownTimer.start();

            // The screen name view is disabled while recording and enabled again when it stops.
            binding.screenNameView.setEnabled(false);
        } else {
            if (mRecordCountDownTimer != null) {
                mRecordCountDownTimer.cancel();
            }
            binding.tvRecording.setSelected(false);
            binding.tvRecordDuration.setText(R.string.preview_record_finish);
            binding.tvRecordDuration.setTextColor(getResources().getColor(R.color.color_invariant_FF27EB8C));
            binding.tvRecordDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            // The 1.5 s hide re-reads binding and the mIsRecording field, not the parameter. A
            // view destroyed during the delay is left alone, and so is a recording restarted
            // within it.
            mBaseFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding != null && !mIsRecording) {
                        binding.tvRecordDuration.setVisibility(View.GONE);
                    }
                }
            }, 1500L);
            binding.screenNameView.setEnabled(true);

        }
        // While recording, play, speed, fall-back and voice controls are disabled. The play
        // buttons and the speed row are dimmed to half alpha.
        binding.ivPlayCenter.setEnabled(!isRecording);
        binding.ivPlayCenter.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivPlay.setEnabled(!isRecording);
        binding.ivPlay.setAlpha(isRecording ? 0.5f : 1.0f);

        binding.ivPlaySpeed.setEnabled(!isRecording);

        binding.tvSpeed05.setEnabled(!isRecording);
        binding.tvSpeed1.setEnabled(!isRecording);
        binding.tvSpeed2.setEnabled(!isRecording);
        binding.tvSpeed4.setEnabled(!isRecording);
        binding.llSpeedCtrl.setAlpha(isRecording ? 0.5f : 1.0f);
        binding.ivFallBack.setEnabled(!isRecording);
        binding.ivVoiceSetting.setEnabled(!isRecording);
    }


    private void showAlterRecordingDialog() {
        mActivity.showConfirmAndCancelDialog(
                false,
                true,
                true,
                null,
                getString(R.string.str_stop_record_content),
                true,
                new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only confirming stops the recording. Cancel and dismiss leave it
                        // running.
                        stopRecord(true);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                },
                new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }
        );

    }

    private void goToAlbum(boolean isVideo, List<String> successFilePathList,
                           List<String> successFilePathAllList) {
        if (!isVideo) {
            // Builds one "DATA = ?" term per path, joined by OR. For example, two paths give
            // "_data = ? OR _data = ?" with those two paths as arguments. The placeholder count
            // must equal the argument array length.
            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Images.Media.DATA).append(" = ?"); // 使用完整路径
            }

            Cursor cursor = mActivity.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DATE_ADDED,
                            MediaStore.Images.Media.WIDTH,
                            MediaStore.Images.Media.HEIGHT,
                            MediaStore.Images.Media.DATA, // 添加thumbPath对应的列
                            MediaStore.Images.Media.DISPLAY_NAME,
                    },
                    selection.toString(),
                    successFilePathAllList.toArray(new String[0]),
                    null
            );

            List<AlbumImageInfo> fileList = new ArrayList<>();
            if (cursor != null) {
                // With no matching rows, the list stays empty and no album screen opens.
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int dateColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
                    int widthColumn = cursor.getColumnIndex(MediaStore.Images.Media.WIDTH);
                    int heightColumn = cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT);
                    int imagePathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME);

                    do {
                        int id = cursor.getInt(idColumn);
                        long date = cursor.getLong(dateColumn);
                        int width = cursor.getInt(widthColumn);
                        int height = cursor.getInt(heightColumn);
                        String imagePath = cursor.getString(imagePathColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        AlbumImageInfo albumImageInfo = new AlbumImageInfo();
                        albumImageInfo.setId(id);
                        albumImageInfo.setDate(date);
                        albumImageInfo.setWidth(width);
                        albumImageInfo.setHeight(height);
                        albumImageInfo.setDisplayName(displayName);
                        albumImageInfo.setThumbPath(imagePath);
                        albumImageInfo.setFilePath(imagePath);
                        albumImageInfo.setSelect(false);
                        albumImageInfo.setShowCheckBox(false);

                        fileList.add(albumImageInfo);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // The image viewer opens at index 0, and only when at least one row was found.
            if (!fileList.isEmpty()) {
                AlbumViewImageActivity.actionStart(mActivity, 0, fileList);
            }
        } else {
            // With no device info, the videos are tagged with device id 0.
            int deviceId = mDeviceInfo != null ? mDeviceInfo.getnDevID() : 0;

            // The player is paused and released, and the flag is set, before the video album
            // opens. This happens even if the query later finds no rows.
            doInOnPause();
            mActivity.mIsGoToAlbumPlayVideo = true;
            removeGLFisheyeView();
            mActivity.releaseMultiPlayer();

            StringBuilder selection = new StringBuilder();
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                if (i > 0) {
                    selection.append(" OR ");
                }
                selection.append(MediaStore.Images.Media.DATA).append(" = ?"); // 使用_data字段匹配路径
            }

            Cursor cursor = mActivity.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.DATE_ADDED,
                            MediaStore.Video.Media.DURATION,
                            MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME
                    },
                    selection.toString(),
                    successFilePathAllList.toArray(new String[0]),
                    null
            );

            List<AlbumVideoInfo> avList = new ArrayList<>();
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                    int dateColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
                    int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                    int displayNameColumn = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                    int pathColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

                    // A single retriever is created lazily, only when some row lacks a duration.
                    // It is reused for later rows and released once after the loop.
                    MediaMetadataRetriever retriever = null;

                    do {
                        int id = cursor.getInt(idColumn);
                        long date = cursor.getLong(dateColumn);
                        long duration = cursor.getLong(durationColumn);
                        String videoPath = cursor.getString(pathColumn);
                        String displayName = cursor.getString(displayNameColumn);

                        // The media store may not know the duration yet; read it from the file
                        if (duration <= 0) {
                            if (retriever == null) {
                                retriever = new MediaMetadataRetriever();
                            }
                            try {
                                retriever.setDataSource(videoPath);
                                String timeString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                // A missing key gives null, and parsing null throws like any other
                                // failure, so such files get duration 0.
                                duration = Integer.parseInt(timeString);
                            } catch (Exception e) {
                                duration = 0;
                            }
                        }

                        AlbumVideoInfo albumVideoInfo = new AlbumVideoInfo();
                        albumVideoInfo.setFromAudio(false);
                        albumVideoInfo.setId(id);
                        albumVideoInfo.setDate(date);
                        albumVideoInfo.setFilePath(videoPath);
                        albumVideoInfo.setDisplayName(displayName);
                        albumVideoInfo.setDeviceID(String.valueOf(deviceId));
                        albumVideoInfo.setDuration(duration);
                        albumVideoInfo.setThumbPath(videoPath);
                        albumVideoInfo.setSelect(false);
                        albumVideoInfo.setShowCheckBox(false);

                        avList.add(albumVideoInfo);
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

            if (!avList.isEmpty()) {
                // Keep the order of the given file paths
                List<AlbumVideoInfo> sortedList = new ArrayList<>();
                // Paths with no matching row are dropped, and only the first row matching a path
                // is kept. The cost is paths × rows comparisons.
                for (int i = 0; i < successFilePathAllList.size(); i++) {
                    for (int j = 0; j < avList.size(); j++) {
                        if (Objects.equals(avList.get(j).getFilePath(), successFilePathAllList.get(i))) {
                            sortedList.add(avList.get(j));
                            break;
                        }
                    }
                }

                if (!sortedList.isEmpty()) {
                    AlbumPlayVideoActivity.actionStart(
                            mActivity,
                            0,
                            sortedList.get(0).getDuration(),
                            sortedList
                    );
                }
            }
        }


    }

    /**
     * Deletes each listed file that still exists. A null list does nothing. The try sits inside
     * the loop, so one failing path does not stop the rest from being removed.
     */
    private void handleSaveFileFailed(List<String> successFilePathAllList) {
        if (successFilePathAllList != null) {
            for (int i = 0; i < successFilePathAllList.size(); i++) {
                try {
                    File file = new File(successFilePathAllList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showDownloadingTips() {
        // Touching outside does not dismiss the tips. Only the dialog's buttons close it.
        mStopDownloadBottomDialog = new CommonBottomDialog(mActivity)
                .setCanCancelOutsize(false)
                .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                .setContentText(mActivity.getResources().getString(R.string.str_rec_file_cancel))
                .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                    @Override
                    public void onClickConfirm() {
                        // 取消所有正在进行的下载任务
                        HttpDownloader.getInstance().cancelAll();
                        mStopDownloadBottomDialog.dismiss();
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
        mStopDownloadBottomDialog.show();
    }


    private void cancelDownloadRecFile(UCloudRecFileInfo info) {
        LogUtil.d("ReplayCloudFragment", "cancelDownloadRecFile");
        // A null info returns before anything is logged with its id or sent to the downloader.
        if (info == null) {
            return;
        }
        int fileID = info.getDataBean().getId();
        int downloadStatus = info.getDownloadStatus();
        LogUtil.d("ReplayCloudFragment", "cancelDownloadRecFile fileID = " + fileID + ", downloadStatus = " + downloadStatus);
        // The downloader is told to cancel whatever the status is. The list entry and progress
        // view change only for a download in progress.
        HttpDownloader.getInstance().cancel(fileID);
        // -1: downloading, -4: cancelled
        if (downloadStatus == -1) {
            // Entries are matched by data-bean id. Only the first match is marked cancelled, and
            // its progress is reset to 0.
            for (UCloudRecFileInfo downloadRecFileInfo : mPeriodRecInfoList) {
                if (fileID == downloadRecFileInfo.getDataBean().getId()) {
                    downloadRecFileInfo.setDownloadStatus(-4);
                    downloadRecFileInfo.setDownloadProgress(0);
                    break;
                }
            }
            // The info passed here is the one given by the caller, not the list entry updated
            // above.
            updateRecFileDownloadProgress(2, info);
        }
    }

    private void downloadRecFile(UCloudRecFileInfo info) {
        // The permission check comes before the null check. Without permission the call returns
        // silently, whatever info is.
        if (!mActivity.checkPermissionForSaveScreenshotsAndVideos()) {
            return;
        }
        if (info == null) {
            return;
        }
        // Whatever the start result is, it is handed on so the outcome is reported for this file.
        int startDownloadResult = startDownloadUCloudRec(info);
        dealWithDownloadRecFileResult(info, startDownloadResult);
    }
}
