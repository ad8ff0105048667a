package com.ralnoto.v380.fragments;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import com.ralnoto.sdk.media.HSFileDownloader;
import com.ralnoto.sdk.media.IDownloadCallback;
import com.ralnoto.sdk.media.IPlayStatusCallback;
import com.ralnoto.sdk.media.KeyExchangeHelper;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;
import com.ralnoto.sdk.objects.KeyExchangeLanResult;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LockObj;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplaySdCardBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.SDCardRecDownloadInfo;
import com.ralnoto.v380.entities.SDCardRecFileInfo;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

/**
 * SD卡回放
 */

public class ReplaySDCardFragment extends BaseFragment<FragmentReplaySdCardBinding> {

    private MediaPlayerActivity mActivity;
    private DeviceInfo mDeviceInfo;
    private HSFileDownloader mRecFileDownloader;
    private boolean mIsDevSpliceDoubleChannel;
    private boolean mIsNewDevice;
    private int mCameraMode;
    private LoginHandle mLoginHandle;
    private boolean mIsPrivateMode;// 是否开启了私密
    private boolean mIsPrivateModeNew;// 是否开启了私密参数
    private int mDeviceID;// 设备ID
    private int mLoginResult;// 登录结果
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private boolean mIsPortrait;
    private int mConcentrateDownloadCurrentFrames;
    private boolean mIsTimeRulerMode;// 是否为时间轴回放模式

    private List<String> mDownloadFilePathList;
    private int mAiStatus;
    private float mPlaySpeed;   // 播放速度
    private int mAiFilterTag;
    private long lSelectedAiTagTimestamp;
    private List<String> mCurrentDownloadFinishPathList;
    private int mCurrentDownloadPosition;
    private int mDLFileListPosition;
    private String mCurrentDownloadFinishTitle;
    private List<SDCardRecFileInfo> mPeriodRecInfoList;
    private int mAiStatusRetryCount;
    private AiObject mAiObject;
    private int mAiTagRecListPosition;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;

    private Device4GCardInfo.DataBean mDevice4GDataBean;

    private void doDownloadRecFile(SDCardRecFileInfo sdCardRecFileInfo, int position, List<String> filePathList, List<Integer> downloadType, List<File> fileList) {
        // Only one download runs at a time. A running download is stopped, its row is set to
        // status 2 with progress 0, and its partial files are deleted on background threads before
        // the new one starts.
        if (mRecFileDownloader != null && mRecFileDownloader.isDownloading() && mDownloadFilePathList != null) {
            stopDownload(mRecFileDownloader);
            mPeriodRecInfoList.get(mDLFileListPosition).setDownloadStatus(2);
            mPeriodRecInfoList.get(mDLFileListPosition).setDownloadProgress(0);
            if (mDownloadFilePathList != null) {
                for (int i = 0; i < mDownloadFilePathList.size(); i++) {
                    File file1 = new File(mDownloadFilePathList.get(i));
                    if (file1.exists()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                file1.delete();
                            }
                        }).start();
                    }
                }

            }
            mDownloadFilePathList = null;
            mDLFileListPosition = -1;
        }

        if (!filePathList.isEmpty()) {

            if (mSP == null) {
                mSP = SPUtil.getAppSharePreferences(mActivity);
            }
            if (mEditor == null) {
                mEditor = mSP.edit();
            }
            // Stores the first path on its own and the rest as a JSON array, together with an
            // incomplete flag that is set true only when the download finishes. For example, paths
            // [a, b, c] store "a" and ["b","c"]. The list key is written only when there is more
            // than one path.
            mEditor.putString("DOWNLOAD_FILE_PATH", filePathList.get(0));
            JSONArray jsonArray = new JSONArray();
            if (filePathList.size() > 1) {
                for (int i = 1; i < filePathList.size(); i++) {
                    jsonArray.put(filePathList.get(i));
                }
                mEditor.putString("DOWNLOAD_FILE_PATH_LIST", jsonArray.toString());
            }
            mEditor.putBoolean("DOWNLOAD_FILE_COMPLETE", false);
            mEditor.apply();
        }
        HSFileDownloader recFileDownloader = new HSFileDownloader();
        mActivity.showToast(getString(R.string.str_record_downloading), Toast.LENGTH_SHORT);
        boolean startDownloadResult = false;
        if (mIsNewDevice) {
            recFileDownloader.setPlayStatusCallback(new IPlayStatusCallback() {

                @Override
                public void onSessionExpired(int playWnd, int did, int playType) {
                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired() called with: playWnd = [" + playWnd + "], did = [" + did + "], playType = [" + playType + "]");
                    handleSessionExpired(playWnd, did, playType, recFileDownloader);
                }
            });
            recFileDownloader.setKeyExchangeResCallback(new HSFileDownloader.KeyExchangeResCallback() {
                @Override
                public void onKeyExchangeResRefresh(int res, int did, int sid, byte[] key, int nTimeOut) {
                    // The login handle is updated only when it belongs to the device whose key was
                    // refreshed.
                    if (mLoginHandle != null && mLoginHandle.getnDeviceID() == did) {
                        mLoginHandle.setSid(sid);
                        mLoginHandle.setsKey(key);
                    }
                    KeyExchangeHttpsResult keyExchangeHttpsResult = new KeyExchangeHttpsResult();
                    // 256 is the same success value that handleSessionExpired checks. The
                    // refreshed key is cached per device so later key lookups for did get it.
                    keyExchangeHttpsResult.setResult(256);
                    keyExchangeHttpsResult.setsKey(key);
                    keyExchangeHttpsResult.setSid(sid);
                    keyExchangeHttpsResult.setExp(nTimeOut);
                    KeyExchangeHelper.setKeyExchangeHttpsResult(did, keyExchangeHttpsResult);
                }
            });
            recFileDownloader.setP2PStatus(MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel()), MqttHelper.getInstance().isStartActiveP2P(mDeviceID));
            RecSegment recSegment = sdCardRecFileInfo.getRecordVideoInfo().getRecSegment();
            // P2P is used only when active P2P has been started and MQ reports the device offline.
            boolean isP2P = MqttHelper.getInstance().isStartActiveP2P(mDeviceInfo.getnDevID()) && MqttHelper.getInstance().isMQOffLine(mDeviceInfo.getDeviceMQStatus(), mDeviceInfo.getnDevID(), mDeviceInfo.getDeviceModel());
            ObserverHelper.getDefault().post(1000, mDeviceInfo.getnDevID() + "     " + (isP2P ? "当前为P2P" : "当前为MQ"));
            startDownloadResult = recFileDownloader.StartDownloadRecSegment(new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object o, int state, int progress) {
                    LogUtil.i("ReplaySDCardFragment", "downloadRecSegment onDownloadProcess state = " + state + ", nProcess = " + progress);
                    updateDownloadProgress(position, state, progress, recFileDownloader, fileList, filePathList);
                    // Backup status moves from 1 to 2 once, so setP2pStatus is sent only on the
                    // first progress callback after the switch.
                    if (recFileDownloader.getP2PBackUPStatus() == 1) {
                        recFileDownloader.setP2PBackUPStatus(2);
                        MqttHelper.getInstance().setP2pStatus(mDeviceInfo.getnDevID(), 1);
                    }
                }
            }, mCameraMode, mIsDevSpliceDoubleChannel, downloadType, filePathList, mLoginHandle, recSegment, recSegment.getNvtStartTime(), mConcentrateDownloadCurrentFrames, mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0, isP2P);
        } else {
            startDownloadResult = recFileDownloader.StartDownloadRecFile(new IDownloadCallback() {
                @Override
                public void onDownloadProcess(Object o, int state, int progress) {
                    LogUtil.d("ReplaySDCardFragment", "旧协议下载 onDownloadProcess state = " + state + ", progress = " + progress);
                    updateDownloadProgress(position, state, progress, recFileDownloader, fileList, filePathList);
                }
            }, filePathList.get(0), mLoginHandle, sdCardRecFileInfo.getRecordVideoInfo(), mDeviceInfo != null ? mDeviceInfo.getP2pIdx() : 0);
        }
        LogUtil.d("ReplaySDCardFragment", "startDownloadRecFile: startDownloadResult=" + startDownloadResult);
        // The downloader and its paths become current only if the start succeeded. A failed start
        // leaves the earlier state and only shows a toast.
        if (startDownloadResult) {
            mRecFileDownloader = recFileDownloader;
            mDownloadFilePathList = filePathList;
            mCurrentDownloadPosition = position;
            if (position >= 0 && position < mPeriodRecInfoList.size()) {
                // Status -2 marks a download in progress. Elsewhere -1 means failed, 1 finished
                // and 2 stopped by the user.
                mPeriodRecInfoList.get(position).setDownloadStatus(-2);
                mPeriodRecInfoList.get(position).setDownloadProgress(0);
                mDLFileListPosition = position;
                mCurrentDownloadFinishTitle = mPeriodRecInfoList.get(position).getDownloadTitle();
            }
            // The progress updater is stopped before restarting, so only one updater runs.
            stopUpdateDownloadProgress();
            updateRecFileDownloadProgress(1, new SDCardRecDownloadInfo(position, mPeriodRecInfoList.get(position)));
            startUpdateDownloadProgress();
            if (mIsPortrait && mIsNewDevice && mIsTimeRulerMode) {
                showTimeRulerDownloadProgressLayout();
            }
            refreshDownloadBtn(position);
        } else {
            mActivity.showToast(getString(R.string.str_down_fail), Toast.LENGTH_SHORT);
        }
    }

    private void handleSessionExpired(int playWnd, int did, int playType, HSFileDownloader fileDownloader) {
        LockObj lockObj = new LockObj();
        int playID = getPlayID(3, true);
        // Retries at most 20 times, and only while getPlayID(3, false) still equals the value
        // taken just above and mDeviceInfo is non-null. stopDownload also calls getPlayID(3,
        // true), and the loop condition compares against the value taken here.
        for (int i = 0; playID == getPlayID(3, false) && mDeviceInfo != null && i < 20; i++) {
            // LAN pass mode exchanges keys directly with the device's IP, port and password, and
            // refreshes the session through refreshSession instead of refreshSessionHandle.
            if (mDeviceInfo.isLanPassMode()) {
                KeyExchangeLanResult keyExchangeLanResult = LoginHelper.keyExchangeByLanSync(mDeviceInfo.getStrIP(), mDeviceInfo.getnPort(), mDeviceInfo.getStrPassword());
                LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired: keyExchangeLanResult=[" + keyExchangeLanResult + "]");
                if (keyExchangeLanResult != null && keyExchangeLanResult.getResult() == 256) {
                    if (mLoginHandle != null) {
                        mLoginHandle.setSid(keyExchangeLanResult.getSid());
                        mLoginHandle.setsKey(keyExchangeLanResult.getsKey());
                    }
                    if (fileDownloader != null) {
                        fileDownloader.refreshSession(playWnd, playType, did, keyExchangeLanResult.getSid(), keyExchangeLanResult.getsKey());
                    }
                    break;
                }
            } else {
                KeyExchangeHttpsResult keyExchangeHttpsResult;
                // Devices with pver 5 or higher exchange keys over MQ. Older ones use HTTPS with a
                // 30 s timeout.
                if (mDeviceInfo.getPver() >= 5) {
                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromMqSync(mDeviceInfo);
                } else {
                    keyExchangeHttpsResult = LoginHelper.keyExchangeFromHttpsSync(GlobalDefines.sAccessToken, did, 1, mDeviceInfo.getpKey(), 30000);
                }
                LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired: keyExchangeHttpsResult=[" + keyExchangeHttpsResult + "]");
                if (keyExchangeHttpsResult.getResult() == 256) {
                    if (mLoginHandle != null) {
                        mLoginHandle.setSid(keyExchangeHttpsResult.getSid());
                        mLoginHandle.setsKey(keyExchangeHttpsResult.getsKey());
                    }
                    if (fileDownloader != null) {
                        fileDownloader.refreshSessionHandle(playWnd, playType, did, keyExchangeHttpsResult.getSid(), keyExchangeHttpsResult.getsKey());
                    }
                    break;
                } else {
                    // 设备密钥需要更新时，重新获取后再重试
                    if (keyExchangeHttpsResult.getResult() == 1103) {
                        // This loop has no count limit. It ends only when a pKey arrives, when the
                        // play ID no longer matches, or when mDeviceInfo becomes null.
                        while (playID == getPlayID(3, false) && mDeviceInfo != null) {
                            // A one-element array lets the anonymous callback set the flag,
                            // because captured locals must be effectively final.
                            boolean[] isCanBreak = {false};
                            OkHttpUtils.getDevicePKey(did, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                    lockObj.notifyUnlock();
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.d("ReplaySDCardFragment", "download-onSessionExpired-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    String pKeyRespStr = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    // A null parse result leaves the flag false, so the inner loop
                                    // requests the pKey again.
                                    if (pKeyRespStr != null) {
                                        LogUtil.d("ReplaySDCardFragment", "download-getDevicePKey onResponse: updateDevicePKey=" + DatabaseManager.updateDevicePKey(did, pKeyRespStr));
                                        if (mDeviceInfo != null) {
                                            mDeviceInfo.setpKey(pKeyRespStr);
                                        }
                                        isCanBreak[0] = true;
                                    }
                                    lockObj.notifyUnlock();
                                }
                            });
                            // Waits at most 30 s. Both onFailure and onResponse unlock, so a
                            // finished request wakes the wait early.
                            lockObj.waitLock(30000L);
                            if (isCanBreak[0]) {
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateDownloadProgress(int position, int state, int progress, HSFileDownloader fileDownloader, List<File> fileList, List<String> filePathList) {
        if (position >= 0 && position < mPeriodRecInfoList.size()) {
            mPeriodRecInfoList.get(position).setDownloadStatus(state);
            mPeriodRecInfoList.get(position).setDownloadProgress(progress);
            //下载异常 或者 下载完成，stopDownloadRecordVideo
            if (state != 1 && progress != 100) {
                if (state == -1) {
                    // On failure the row is reset to status -1 with progress 0, and the segment
                    // files are deleted off the calling thread.
                    stopDownload(fileDownloader);
                    mPeriodRecInfoList.get(position).setDownloadStatus(-1);
                    mPeriodRecInfoList.get(position).setDownloadProgress(0);
                    // The button refresh goes through runOnUiThread, so it runs on the UI thread
                    // whatever thread the callback uses.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshDownloadBtn(getRefreshDownloadBtnPosition());
                        }
                    });
                    if (fileList != null) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < fileList.size(); i++) {
                                    if (fileList.get(i).exists()) {
                                        fileList.get(i).delete();
                                    }
                                }
                            }
                        }).start();
                    }
                }
            } else {
                // Marks the download persisted at start as complete; doDownloadRecFile wrote false
                // for it.
                mEditor.putBoolean("DOWNLOAD_FILE_COMPLETE", true).apply();
                stopDownload(fileDownloader);
                // Finished files are registered with the media store before the row is marked 1
                // with progress 100.
                GlobalDefines.updateMediaStore(mActivity, filePathList.toArray(new String[0]));
                mCurrentDownloadFinishPathList = filePathList;
                mCurrentDownloadFinishTitle = mPeriodRecInfoList.get(position).getDownloadTitle();
                mPeriodRecInfoList.get(position).setDownloadStatus(1);
                mPeriodRecInfoList.get(position).setDownloadProgress(100);
            }
        }
    }

    public void stopDownLoadRec(int position) {
        LogUtil.d("ReplaySDCardFragment", "stopDownLoadRec");
        if (mRecFileDownloader != null) {
            stopDownload(mRecFileDownloader);
            // The row is marked stopped (2) before its partial files are removed.
            mPeriodRecInfoList.get(position).setDownloadStatus(2);
            mPeriodRecInfoList.get(position).setDownloadProgress(0);
            notifyAdapter();
            if (mDownloadFilePathList != null) {
                for (int i = 0; i < mDownloadFilePathList.size(); i++) {
                    File file = new File(mDownloadFilePathList.get(i));
                    LogUtil.i("ReplaySDCardFragment", "mDownloadFilePath = " + mDownloadFilePathList.get(i) + ", file.exists() = " + file.exists());
                    if (file.exists()) {
                        LogUtil.i("ReplaySDCardFragment", "mDownloadFilePath file.exists ");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If the first delete reports failure, it is tried once more.
                                if (!file.delete()) file.delete();
                            }
                        }).start();
                    }
                }
            }
        }
    }

    private void stopDownload(HSFileDownloader fileDownloader) {
        LogUtil.d("ReplaySDCardFragment", "stopDownload() called with: downloader = [" + fileDownloader + "]");
        // A null downloader is ignored.
        if (fileDownloader != null) {
            //停止下载
            getPlayID(3, true);
            fileDownloader.stopDownloadRecordVideo();
        }
    }

    // 删除已下载的分段文件
    private void handleSaveFileFailed(List<String> filePathList) {
        if (filePathList != null) {
            // Each file is handled on its own, so an exception on one does not stop deletion of
            // the rest.
            for (int i = 0; i < filePathList.size(); i++) {
                try {
                    File file = new File(filePathList.get(i));
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void resetData() {
        mAiStatus = -1;
        mAiObject = null;
        // The AI status retry budget starts at 2 for each reset.
        mAiStatusRetryCount = 2;
        mAiTagRecListPosition = 0;
        lSelectedAiTagTimestamp = 0L;
        mAiFilterTag = 0;
        mPlaySpeed = SPUtil.getAOVPlaySpeed(mActivity);
        updatePlaySpeedUI(mPlaySpeed);
        // Recording is enabled only while the replay progress bar is visible.
        binding.tvRecording.setEnabled(binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE);
        // The old dialog is dropped so initCalendarWithPeriodDialog builds a new one.
        if (mCalendarWithPeriodDialog != null) {
            mCalendarWithPeriodDialog = null;
        }
        initCalendarWithPeriodDialog();
        setCurrentRePlayInfo(0, null);
        showSDCardReplayView();
        mDevice4GDataBean = null;
        changeDeviceStatusView(-1, false);
    }

    private void resetRecList() {
        initList();
        initRecTimeRulersView();
        notifyAdapter();
    }

    private void showSDCardReplayView() {
        setDeviceID(mDeviceInfo != null ? mDeviceInfo.getnDevID() : -1);
        // -257 stands in as the login result when there is no login handle.
        setLoginResult(mLoginHandle != null ? mLoginHandle.getnResult() : -257);
        setPrivateMode(mIsPrivateModeNew);
        initPlayerLayout();
        initCloudServiceInfo();
        // A login result of -277 shows only the offline layout and skips the playback and
        // operation bar setup. The play speed view is set up in both cases.
        if (mLoginResult == -277) {
            showDeviceOfflineLayout();
        } else {
            initSeekBarTimeLayout();
            initBottomOperationBar();
            initPlayModeLayout();
            initTimeRulerDownloadLayout();
            initCloudRecordTipsLayout();

            LogUtil.d("ReplaySDCardFragment", "showSDCardReplayView mIsPrivateMode = " + mIsPrivateMode);
            // In private mode no record data is searched.
            if (mIsPrivateMode) {
                showPrivateModeLayout();
            } else {
                showNormalModeLayoutAndSearchRecData();
            }
        }
        initPlaySpeedView();
    }

}
