package com.ralnoto.v380.fragments;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.defines.Protocol;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumPlayVideoActivity;
import com.ralnoto.v380.activities.AlbumViewImageActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.AlbumImageInfo;
import com.ralnoto.v380.entities.AlbumVideoInfo;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.SelectDownloadScreenDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Replays SD card recordings of one device, downloads the selected recording to local files, and
 * opens saved videos or images in the album.
 */
public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;
    private int mDeviceID;
    private DeviceInfo mDeviceInfo;

    /**
     * Index of the selected entry in mPeriodRecInfoList; it may be out of range when nothing is
     * selected.
     */
    private int mRecListPosition;

    private HSFileDownloader mRecFileDownloader;
    private boolean mIsPortrait;
    private List<SDCardRecDownloadInfo> mRecDownloadList;
    private CommonBottomDialog mStopDownloadBottomDialog;
    private int mDLFileListPosition;
    /**
     * A value of 0 or below means no concentrate frame count is set yet.
     */
    private int mConcentrateDownloadDefaultFrames, mConcentrateDownloadCurrentFrames;
    private LoginHandle mLoginHandle;
    // SD卡录像文件列表
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private boolean mIsTimeRulerMode;

    // 是否包含概要录像
    private boolean mIsContainsMiniatureRec;

    private boolean mIsNewDevice;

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

}
