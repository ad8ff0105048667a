package com.ralnoto.v380.fragments;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;
import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.SelectDownloadScreenDialog;
import com.ralnoto.v380.ui.UCloudRecFileShareDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ScreenNicknameUtils;
import com.ralnoto.v380.utils.httpDownload.HttpDownloader;
import com.ralnoto.v380.utils.httpDownload.IHttpDownloadCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private int mDeviceID;
    private int mVideoSplicing;
    private boolean mIsDevSpliceDoubleChannel;
    private int mVsPos;
    private boolean mIsPortrait;
    private boolean mIsTimeRulerMode;
    private int mRecListPosition;
    private int mMiniPlanStatus;
    private List<UCloudRecFileInfo> mPeriodRecInfoList;

    /**
     * Return codes: -10 no network, -12 mini plan bound or selection dialog shown, -11 no download
     * host, -5 no video path, -3 all files already exist. Any other value is the result of
     * downloadUCloudRec.
     */
    private int startDownloadUCloudRec(UCloudRecFileInfo uCloudRecFileInfo) {
        LogUtil.d("WIFI_TAG", "120");
        int result = -12;
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(getString(R.string.str_no_network), Toast.LENGTH_SHORT);
            result = -10;
            return result;
        }
        // A bound mini plan blocks the download and returns the initial -12.
        if (GlobalDefines.isBindMiniPlan(mMiniPlanStatus)) {
            LogUtil.d("ReplayCloudFragment", "绑定了预录套餐， 不允许下载云录像");
            showToast(getString(R.string.free_service_not_support_download), Toast.LENGTH_SHORT);
            return result;
        }

        List<Integer> removeUCloudRecIdList = new ArrayList<>();
        String targetDownLoadHost = "";
        if (uCloudRecFileInfo.getSliceInfoList() != null) {
            //多段云录像不需要获取下载地址
        } else if (GlobalConfiguration.sIsAssignUCloudDownloadHost) {
            targetDownLoadHost = GlobalConfiguration.sAssignUCloudDownloadHost + "?param=";
        } else {
            targetDownLoadHost = GlobalDefines.getTargetDownLoadHost(uCloudRecFileInfo.getDataBean().getBucket_index());
            if (!TextUtils.isEmpty(targetDownLoadHost)) {
                targetDownLoadHost = "http://" + targetDownLoadHost + "/download.php?param=";
            }
            // Without a host for this bucket index, the record is marked failed and -11 is
            // returned. dealWithDownloadRecFileResult reacts to -11 by asking for the bucket's
            // host list again.
            if (TextUtils.isEmpty(targetDownLoadHost)) {
                refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
                removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
                refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
                removeUCloudRecIdList.clear();
                notifyAdapterInEventGroup();
                result = -11;
                return result;
            }
        }
        String filePath = GlobalDefines.getVideoFilePath();
        if (filePath == null) {
            mActivity.showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
            result = -5;
            return result;
        }
        File path = new File(filePath);
        // A failed mkdirs is only logged, and the download still goes ahead.
        if (!path.exists()) {
            //路径不存在则先创建一个目录
            if (!path.mkdirs()) {
                LogUtil.e("ReplayCloudFragment", "startDownloadUCloudRec: mkdirs fail, path=" + path);
            }
        }

        final int recMode = mVsPos;
        boolean isFourScreenSplice = isRealFourCam();
        boolean isRestoreSingleChn = isRealThreeCam() && !mIsDevSpliceDoubleChannel;
        List<String> defaultDownloadFileNames = new ArrayList<>();
        List<Integer> defaultDownloadVsChn = new ArrayList<>();
        final UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
        // A copy of the host for the dialog's listener; it stays empty for sliced records.
        String finalTargetDownLoadHost = targetDownLoadHost;
        if (isFourScreenSplice) {
            for (int i = 0; i < 4; i++) {
                int chn = HSDisplayUtils.getVsChn(recMode, i);
                if (chn < 0 || chn >= 4) {
                    continue;
                }
                // Every ".mp4" in the name gets the channel suffix. For example, device_id 123,
                // file_name a.mp4 and chn 2 give 123_a_chn2.mp4.
                defaultDownloadFileNames.add((dataBean.getDevice_id() + "_"
                        + dataBean.getFile_name()).replace(".mp4", "_chn" + chn + ".mp4"));
                defaultDownloadVsChn.add(chn);
            }
        } else if (isRestoreSingleChn) {
            // Each pair is (channel, screen position). Sorting by screen position lists the
            // channels in on-screen order, so file names and dialog entries follow the layout
            // rather than channel numbers.
            List<Pair<Integer, Integer>> posToScreenList = new ArrayList<>();
            posToScreenList.add(new Pair<>(0, ScreenNicknameUtils.getScreenPos(mVsPos, 0)));
            posToScreenList.add(new Pair<>(1, ScreenNicknameUtils.getScreenPos(mVsPos, 1)));
            posToScreenList.add(new Pair<>(2, ScreenNicknameUtils.getScreenPos(mVsPos, 2)));
            posToScreenList.sort((lhs, rhs) -> lhs.second - rhs.second);
            for (int i = 0; i < 3; i++) {
                int chn = posToScreenList.get(i).first;
                if (chn < 0 || chn >= 3) {
                    continue;
                }
                defaultDownloadFileNames.add((dataBean.getDevice_id() + "_"
                        + dataBean.getFile_name()).replace(".mp4", "_chn" + chn + ".mp4"));
                defaultDownloadVsChn.add(chn);
            }
        } else {
            // A single-channel record keeps the plain name with no channel suffix and uses channel
            // 0.
            defaultDownloadFileNames.add(dataBean.getDevice_id() + "_" + dataBean.getFile_name());
            defaultDownloadVsChn.add(0);
        }
        // existFileList matches defaultDownloadFileNames index by index and is handed to the
        // selection dialog.
        List<Boolean> existFileList = new ArrayList<>();
        int existCount = 0;
        for (int i = 0; i < defaultDownloadFileNames.size(); i++) {
            File downloadFile = new File(filePath, defaultDownloadFileNames.get(i));
            existFileList.add(downloadFile.exists());
            if (downloadFile.exists()) {
                existCount++;
            }
        }
        // If every expected file is already on disk, the record is marked finished (status 1,
        // progress 100) and nothing is downloaded. When the four-screen loop added no channel,
        // both counts are zero and this branch is taken too.
        if (existCount == defaultDownloadFileNames.size()) {
            mActivity.showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
            refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
            result = -3;
            return result;
        }

        // In the multi-screen cases this returns -12 as soon as the dialog is shown. The real
        // download result is produced later in onConfirm and passed to
        // dealWithDownloadRecFileResult there, so callers must not treat -12 as a failure.
        if (isFourScreenSplice || isRestoreSingleChn) {
            //若处于四画面拼接的云回放, 还原为多画面模式的云回放时
            //给用户下载选择弹框
            new SelectDownloadScreenDialog(mActivity, mDeviceID, mVsPos, existFileList,
                    defaultDownloadVsChn, new SelectDownloadScreenDialog.ConfirmListener() {
                @Override
                public void onConfirm(List<Integer> selectedVsChnList) {
                    LogUtil.d("ReplayCloudFragment", "onConfirm() called with: selectedVsChnList = [" + selectedVsChnList + "]");
                    List<String> selectedFileNameList = new ArrayList<>();
                    List<Integer> selectedVsChnListForDownload = new ArrayList<>();
                    // -1 means "all": every default file is added and the rest of the selection is
                    // ignored. Selected channels not in defaultDownloadVsChn are dropped.
                    for (int j = 0; j < selectedVsChnList.size(); j++) {
                        //当功能选择列表中包含-1，即表示“全部”被选择，则将默认列表中所有元素加入到选择下载列表中。
                        if (selectedVsChnList.get(j) == -1) {
                            selectedFileNameList.addAll(defaultDownloadFileNames);
                            selectedVsChnListForDownload.addAll(defaultDownloadVsChn);
                            break;
                        }
                        for (int k = 0; k < defaultDownloadVsChn.size(); k++) {
                            // Objects.equals compares the boxed Integer values; == on two Integer
                            // objects would compare identity and could miss channels outside the
                            // small-value cache.
                            if (Objects.equals(defaultDownloadVsChn.get(k), selectedVsChnList.get(j))) {
                                selectedFileNameList.add(defaultDownloadFileNames.get(k));
                                selectedVsChnListForDownload.add(defaultDownloadVsChn.get(k));
                                break;
                            }
                        }
                    }
                    int downloadResult = downloadUCloudRec(finalTargetDownLoadHost, uCloudRecFileInfo,
                            filePath, selectedFileNameList, selectedVsChnListForDownload);
                    dealWithDownloadRecFileResult(uCloudRecFileInfo, downloadResult);
                }
            }).show();
            result = -12;
        } else {
            result = downloadUCloudRec(finalTargetDownLoadHost, uCloudRecFileInfo,
                    filePath, defaultDownloadFileNames, defaultDownloadVsChn);
        }
        return result;
    }

    /**
     * Starts the download for the chosen files and updates the record's status from the immediate
     * return code. Later progress arrives through the callback.
     */
    private int downloadUCloudRec(String downLoadHost, UCloudRecFileInfo uCloudRecFileInfo,
                                  String filePath, List<String> finalDefaultDownloadFileNames,
                                  List<Integer> finalDefaultDownloadVsChn) {
        int result;
        List<Integer> removeUCloudRecIdList = new ArrayList<>();
        // If mVideoSplicing is positive it is passed as is. Otherwise double mode passes 1, treble
        // mode passes 9, and anything else passes 0.
        result = HttpDownloader.getInstance().downloadUCloudRecordFile2(mActivity,
                downLoadHost, uCloudRecFileInfo,
                mVideoSplicing > 0 ? mVideoSplicing : (isDoubleMode() ? 1 : (isTrebleMode() ? 9 : 0)),
                mVsPos, !mIsDevSpliceDoubleChannel,
                filePath, finalDefaultDownloadFileNames, finalDefaultDownloadVsChn, new IHttpDownloadCallback() {
                    @Override
                    public void onDownload(int state, int progress, String[] filePaths) {
                        LogUtil.i("ReplayCloudFragment", "onDownload state = " + state + " progress = " + progress);
                        // Callback states: 0 progress, 1 finished, -4 cancelled, 401 token
                        // expired, anything else failure.
                        switch (state) {
                            case 0:
                                refreshDownloadRecStatus(0, progress, uCloudRecFileInfo);
                                break;
                            case 1:
                                refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
                                if (filePaths != null) {
                                    // Metadata is written into the file only for single-file
                                    // records; records with a slice list are saved without it.
                                    if (uCloudRecFileInfo.getSliceInfoList() == null) {
                                        final UCloudRecFileJsonParse.DataBean dataBean = uCloudRecFileInfo.getDataBean();
                                        for (int i = 0; i < filePaths.length; i++) {
                                            String filePath = filePaths[i];
                                            // Per-channel files are tagged as single screen (0,
                                            // 0). Only a double-channel splice device keeps
                                            // mVideoSplicing and mVsPos in the file.
                                            int mediaFileVideoSplicing = 0;//单画面
                                            int mediaFileVsPos = 0;
                                            if (mIsDevSpliceDoubleChannel) {//双目拼接结构
                                                mediaFileVideoSplicing = mVideoSplicing;
                                                mediaFileVsPos = mVsPos;
                                            }
                                            // A nonzero return is retried exactly once, and the
                                            // result of the retry is not checked.
                                            if (HSMediaLibrary.AddUserInfoToMP4File(filePath, dataBean.getCam_type(),
                                                    dataBean.getPano_center_x(), dataBean.getPano_center_y(),
                                                    dataBean.getPano_radius(), DatetimeUtils.dateToTimestamp(dataBean.getDate(), dataBean.getTime()),
                                                    dataBean.getRec_type(), mediaFileVideoSplicing, mediaFileVsPos) != 0) {//再操作一次
                                                HSMediaLibrary.AddUserInfoToMP4File(filePath, dataBean.getCam_type(),
                                                        dataBean.getPano_center_x(), dataBean.getPano_center_y(),
                                                        dataBean.getPano_radius(), DatetimeUtils.dateToTimestamp(dataBean.getDate(), dataBean.getTime()),
                                                        dataBean.getRec_type(), mediaFileVideoSplicing, mediaFileVsPos);
                                            }
                                        }
                                    }

                                    //插入手机相册
                                    GlobalDefines.updateMediaStore(mActivity, filePaths);
                                    List<String> filePathList = new ArrayList<>();
                                    Collections.addAll(filePathList, filePaths);
                                    showDownloadRecSuccessfulDialog(filePathList, uCloudRecFileInfo.getDownloadTitle());
                                }
                                break;
                            case -4:
                                LogUtil.d("ReplayCloudFragment", "取消下载回调");
                                refreshDownloadRecStatus(-4, 0, uCloudRecFileInfo);
                                updateRecFileDownloadProgress(2, uCloudRecFileInfo);
                                break;
                            case 401:
                                mActivity.handleToken401();
                                break;
                            default:
                                refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
                                refreshDownloadBtn();
                                // Only the failure toast is explicitly moved to the UI thread.
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mActivity.showToast(mActivity.getResources().getString(
                                                R.string.str_down_fail), Toast.LENGTH_SHORT);
                                    }
                                });
                        }
                    }
                });

        LogUtil.i("ReplayCloudFragment", "downloadResult = " + result);
        // 0 means the download started; the record is shown at progress 0 and removed from the
        // update list.
        if (result == 0) {
            refreshDownloadRecStatus(0, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == 1) {
            // For 1 the record gets status 3 and is removed from the update list like a started
            // download.
            refreshDownloadRecStatus(3, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == -3) {
            mActivity.showToast(getString(R.string.str_rec_file_exist), Toast.LENGTH_SHORT);
            refreshDownloadRecStatus(1, 100, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        } else if (result == -5) {
            mActivity.showToast(getString(R.string.str_notice_sdcard_not_exist), Toast.LENGTH_SHORT);
        } else if (result == -4) {
            mActivity.showToast(getString(R.string.str_record_downloading), Toast.LENGTH_SHORT);
        } else {
            refreshDownloadRecStatus(-1, 0, uCloudRecFileInfo);
            removeUCloudRecIdList.add(uCloudRecFileInfo.getDataBean().getId());
            refreshRecDownloadUpdateList(false, removeUCloudRecIdList);
            notifyAdapterInEventGroup();
        }
        removeUCloudRecIdList.clear();
        return result;
    }

    /**
     * Only 0 and 1 start progress tracking. -11 asks for the host list again, and all other codes
     * were already handled in downloadUCloudRec.
     */
    private void dealWithDownloadRecFileResult(UCloudRecFileInfo uCloudRecFileInfo, int result) {
        LogUtil.d("ReplayCloudFragment", "downloadRecFile result = " + result);
        if (result == 0 || result == 1) {
            cancelUpdateBeforeDownloadRec();
            updateRecFileDownloadProgress(1, uCloudRecFileInfo);
            startUpdateDownloadProgress();
            if (mIsPortrait && mIsTimeRulerMode) {
                showTimeRulerDownloadProgressLayout();
            }
            refreshDownloadBtn();
        } else if (result == -11) {
            //bucket index 找不到对应的下载地址，需要重新请求对应的host列表
            getTargetBucketIndexHostList(1, uCloudRecFileInfo.getDataBean(), uCloudRecFileInfo.getDataBean().getBucket_index(), 0, uCloudRecFileInfo.getPosition());
        }
    }

    /**
     * The stored position is only a hint, because the list may have changed since the download
     * started. The record at that position is used only if its id matches. Otherwise the whole
     * list is searched by id, and if nothing matches no record is updated.
     */
    private void refreshDownloadRecStatus(int downloadStatus, int downloadProgress, UCloudRecFileInfo uCloudRecFileInfo) {
        int downloadRecID = uCloudRecFileInfo.getDataBean().getId();
        int downloadRecPosition = uCloudRecFileInfo.getPosition();
        LogUtil.d("ReplayCloudFragment", "refreshDownloadRecStatus status = " + downloadStatus +
                "\nprogress = " + downloadProgress + "\ndownloadRecID = " + downloadRecID + "\n"
                + "downloadRecPosition = " + downloadRecPosition);
        if (downloadRecPosition >= 0 && downloadRecPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo cloudRecFileInfo = mPeriodRecInfoList.get(downloadRecPosition);
            if (cloudRecFileInfo != null && cloudRecFileInfo.getDataBean().getId() == downloadRecID) {
                cloudRecFileInfo.setDownloadStatus(downloadStatus);
                cloudRecFileInfo.setDownloadProgress(downloadProgress);
                return;
            }
        }
        for (UCloudRecFileInfo cloudRecFileInfo:mPeriodRecInfoList) {
            int curID=cloudRecFileInfo.getDataBean().getId();
            LogUtil.d("ReplayCloudFragment", "原position找不到对应的文件进行刷新 进行遍历查找 recID = " + curID);
            if (curID == downloadRecID) {
                cloudRecFileInfo.setDownloadStatus(downloadStatus);
                cloudRecFileInfo.setDownloadProgress(downloadProgress);
                return;
            }
        }
    }

    private void shareRecFile() {
        // Nothing is shared when mRecListPosition is outside the list.
        if (mRecListPosition >= 0 && mRecListPosition < mPeriodRecInfoList.size()) {
            UCloudRecFileInfo uCloudRecFileInfo = mPeriodRecInfoList.get(mRecListPosition);
            getUCloudRecFileShareLink(uCloudRecFileInfo, null);
        }
    }

    private void getUCloudRecFileShareLink(UCloudRecFileInfo uCloudRecFileInfo, UCloudRecFileShareDialog.OnOperation onOperation) {
        int isFluid = SPUtil.getLastCloudReplayMode(mActivity, mDeviceID);
        // Both loading-dialog variants cancel the share-link request when they are dismissed.
        if (isFluid == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetUcloudRecShareLink();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelGetUcloudRecShareLink();
                }
            });
        }
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(uCloudRecFileInfo.getDataBean().getDevice_id());
        // The device name stays empty when the device is not in the local database.
        String deviceName = "";
        if (deviceInfo != null) {
            deviceName = deviceInfo.getStrName();
        }
        LogUtil.i("ReplayCloudFragment", "getUCloudRecFileShareLink deviceName = " + deviceName);
        String finalDeviceName = deviceName;
        OkHttpUtil.getUcloudRecShareLink(mActivity, uCloudRecFileInfo.getDataBean().getDate(),
                uCloudRecFileInfo.getDataBean().getDevice_id(),
                uCloudRecFileInfo.getDataBean().getTime(), uCloudRecFileInfo.getDataBean().getRec_time_length(),
                uCloudRecFileInfo.getDataBean().getBucket_index(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ReplayCloudFragment", "getUCloudRecFileShareLink onFailure exception: " + e.toString());
                if (call.isCanceled()) {
                    return;
                }
                sendFailureMsg(-1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    // The body is read once here; response.body().string() consumes it.
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // Cancellation is checked again after the body has been read, because the call
                    // can be cancelled while the body is being read. A cancelled call never
                    // reports a failure.
                    if (TextUtils.isEmpty(responseData) || call.isCanceled()) {
                        if (call.isCanceled()) {
                            return;
                        }
                        sendFailureMsg(-1);
                        return;
                    }
                    LogUtil.d("ReplayCloudFragment", "getUCloudRecFileShareLink onResponse responseData: " + responseData);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseData);
                        int result = jsonObject.getInt("result");
                        int error_code = jsonObject.getInt("error_code");
                        // Only result 0 together with error_code 0 counts as success. Any other
                        // pair forwards error_code, and a missing key throws JSONException, which
                        // reports -1.
                        if (result == 0 && error_code == 0) {
                            // The dialog work is posted to mBaseFragmentHandler instead of running
                            // in the HTTP callback.
                            mBaseFragmentHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.dismissLoadingDialog();
                                    mActivity.showUCloudRecFileShareDialog(jsonObject.optString("link"), finalDeviceName,
                                            uCloudRecFileInfo.getDataBean().getImage_link(), jsonObject.optString("mini_program_link"), jsonObject.optInt("mini_program_switch"), onOperation);
                                }
                            });
                        } else {
                            sendFailureMsg(error_code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "getUCloudRecFileShareLink onResponse exception: " + e.toString());
                        sendFailureMsg(-1);
                    }

                } else {
                    if (call.isCanceled()) {
                        return;
                    }
                    sendFailureMsg(-1);
                }
            }

            // Every share-link failure ends here: -1 for transport errors and empty, unsuccessful
            // or unparsable responses, otherwise the server's error_code.
            private void sendFailureMsg(int errorCode) {
                sendMsg(10316, 10001, errorCode);
            }
        });
    }
}
