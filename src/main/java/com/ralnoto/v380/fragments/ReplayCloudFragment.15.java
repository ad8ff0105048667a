package com.ralnoto.v380.fragments;

import android.text.TextUtils;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.json.S3RecListJsonParse;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.adapters.PreviewRecentRecordingsAdapter;
import com.ralnoto.v380.adapters.ReplayCloudAdapter;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.entities.network.S3RecDeleteReqParams;
import com.ralnoto.v380.entities.network.UCloudRecDelete;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.AiObject;
import com.ralnoto.v380.json.DeleteS3RecJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonCalendarWithPeriodDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {
    private int mVsPos;
    private int mCamType;
    private int mAction;
    private int mDeviceID;
    private int mAiTagRecListPosition;
    private LoginHandle mLoginHandle;
    private boolean mIsReplaying;
    private DeviceInfo mDeviceInfo;
    private MediaPlayerActivity mActivity;
    private boolean mIsDevSpliceDoubleChannel;
    private boolean mIsInitPlayMode;
    private boolean mIsLockFileSelected;
    private DeviceS3Info mDeviceS3Info;
    private boolean mIsTimeRulerMode;
    private int mVideoSplicing;
    private boolean mIsPanoDevice;
    private int mCameraMode;
    private int mNormalPlanStatus;
    private int mMiniPlanStatus;
    private List<UCloudRecFileInfo> mSelectedRecFileList;
    private String mGetRecFileHost;
    private Device4GCardInfo.DataBean mDevice4GDataBean;
    private long lLastRefreshRecDataTime;
    private long lSelectedAiTagTimestamp;
    /**
     * AI是否开启
     */
    private int mAiStatus;
    private AiObject mAiObject;
    /**
     * AI开关最大刷新次数
     */
    private int mAiStatusRetryCount;
    /**
     * 云服务查询最大刷新次数
     */
    private int mCloudServiceStatusRetryCount;
    /**
     * 云存储录像的ai tag筛选
     */
    private int mAiFilterTag;
    private boolean mIsNeedChangeToEventGroup;
    private PreviewRecentRecordingsAdapter.ItemInfo mActionInfo;
    private ReplayCloudAdapter mReplayCloudAdapter;
    private CommonBottomDialog mDeleteRecFileBottomDialog;
    private CommonCalendarWithPeriodDialog mCalendarWithPeriodDialog;

    /**
     * 多选云录，选择选中物品
     *
     * @param z    true为选择当前item，false为取消选择
     * @param info 当前item对应的录像item
     */
    private synchronized void recFileSelection(boolean z, UCloudRecFileInfo info) {
        // Selection is synchronized and matches files by data-bean id, not object identity.
        // Selecting an already-selected id adds nothing, and deselecting an unselected id does
        // nothing.
        if (null == info) {
            return;
        }
        LogUtil.i("ReplayCloudFragment", "recFileSelection info: " + info.toString() + ", fileId: " + info.getDataBean().getId());
        if (z) {
            //添加到删除列表，如果当前列表没有此项，则添加，有则不处理
            if (mSelectedRecFileList.size() == 0) {
                mSelectedRecFileList.add(info);
            } else {
                boolean isExit = false;
                for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
                    if (recFileInfo.getDataBean().getId() == info.getDataBean().getId()) {
                        isExit = true;
                        break;
                    }
                }
                LogUtil.i("ReplayCloudFragment", "recFileSelection isExit = " + isExit);
                if (!isExit) {
                    mSelectedRecFileList.add(info);
                }
            }
        } else {
            //从删除列表移除，如果当前列表没有此项，则不处理，有则移除
            if (mSelectedRecFileList.size() > 0) {
                for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
                    if (recFileInfo.getDataBean().getId() == info.getDataBean().getId()) {
                        // Removing inside the for-each is allowed only because the loop breaks at
                        // once; without the break the next iteration would throw
                        // ConcurrentModificationException.
                        mSelectedRecFileList.remove(recFileInfo);
                        break;
                    }
                }
            }
        }
        LogUtil.i("ReplayCloudFragment", "addSelectedItem size = " + mSelectedRecFileList.size());
    }

    /**
     * 显示删除录像弹框
     */
    private void showDeleteRecFileDialog() {
        // Nothing is shown for a null or empty selection, so both delete paths always run with at
        // least one file.
        if (null != mSelectedRecFileList && mSelectedRecFileList.size() > 0) {
            mDeleteRecFileBottomDialog = new CommonBottomDialog(mActivity).setCanCancelOutsize(true)
                    .setCancelText(mActivity.getResources().getString(R.string.str_cancel))
                    .setConfirmText(mActivity.getResources().getString(R.string.str_confirm))
                    .setContentText(mActivity.getResources().getString(mIsTimeRulerMode ? R.string.replay_delete_rec_file_tips_content_time_ruler : R.string.delete_rec_file_tips_content))
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            mDeleteRecFileBottomDialog.dismiss();
                            // An S3-backed device deletes through the S3 service. Every other
                            // device uses the UCloud delete request.
                            if (mDeviceS3Info != null) {
                                deleteS3RecFile();
                            } else {
                                deleteRecFile();
                            }
                        }

                        @Override
                        public void onClickCancel() {
                        }
                    });
            mDeleteRecFileBottomDialog.show();
        }
    }

    /**
     * 云录删除录像
     */
    private void deleteRecFile() {
        LogUtil.d("WIFI_TAG", "121");
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), 0);
            return;
        }
        // Any running replay is stopped before the delete request is sent.
        if (mIsReplaying) {
            stopReplay();
        }
        // Mode 0 shows the animated loading asset. Either dialog's cancel aborts the pending
        // UCloud delete call.
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        }
        UCloudRecDelete deleteRecInfo = new UCloudRecDelete();
        deleteRecInfo.setDeviceId(mDeviceID);
        deleteRecInfo.setMode(10);
        deleteRecInfo.setHost(mGetRecFileHost);
        JSONArray videoIds = new JSONArray();
        // The selection list holds each id once, so each file is sent once in videoIds.
        for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
            videoIds.put(recFileInfo.getDataBean().getId());
        }
        deleteRecInfo.setVideoIds(videoIds);
        LogUtil.i("ReplayCloudFragment", "deleteRecFile deleteRecInfo: " + deleteRecInfo.toString());
        OkHttpUtil.deleteUCloudFile(deleteRecInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ReplayCloudFragment", "deleteUCloudFile onFailure exception: " + e.toString());
                // A call cancelled from the loading dialog also ends here, and it is not reported
                // as a failed delete.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse " + response.code());
                if (response.isSuccessful()) {
                    // The body is read once into responseData, which serves both the log and the
                    // JSON parse.
                    String responseData = response.body() != null ? response.body().string() : null;
                    LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse responseData: " + responseData);
                    try {
                        JSONObject uCloudInfoJsonObject = new JSONObject(responseData);
                        int result = uCloudInfoJsonObject.optInt("result");
                        // Only result 1000 counts as a successful delete. Any other value,
                        // including a missing "result" that optInt reads as 0, is forwarded as the
                        // failure code.
                        if (result == 1000) {
                            // The cloud storage list is flagged for refresh only when the activity
                            // shows the cloud replay function alone. Thumbnails and recent
                            // recordings are flagged on every successful delete.
                            if (mActivity.mIsOnlyShowCloudReplayFunction) {
                                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                            }
                            GlobalDefines.sIsNeedRefreshUCloudThumbnail = true;
                            mActivity.mIsRefreshRecentRecordingImmediately = true;
                            sendMsg(10314, 10000, result);
                        } else {
                            sendFailureMsg(result);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e("ReplayCloudFragment", "deleteUCloudFile onResponse exception: " + e.toString());
                        sendFailureMsg(-1);
                    }
                } else {
                    LogUtil.i("ReplayCloudFragment", "deleteUCloudFile onResponse !response.isSuccessful()");
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int result) {
                sendMsg(10314, 10001, result);
            }
        });
    }

    /**
     * S3云录删除录像
     */
    private void deleteS3RecFile() {
        LogUtil.d("WIFI_TAG", "121-2");
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            mActivity.showToast(mActivity.getResources().getString(R.string.str_network_error), 0);
            return;
        }
        if (mIsReplaying) {
            stopReplay();
        }
        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        } else {
            mActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelDeleteUCloudFile();
                }
            });
        }
        List<S3RecDeleteReqParams.RecInfo> recInfoList = new ArrayList<>();
        for (UCloudRecFileInfo recFileInfo : mSelectedRecFileList) {
            S3RecDeleteReqParams.RecInfo recInfo = new S3RecDeleteReqParams.RecInfo();
            recInfo.setBucketId(recFileInfo.getBucketConfig().getBucketId());
            recInfo.setFilePath(recFileInfo.getM3u8Key());
            // A file's delete range runs from its first slice's start time to its last slice's end
            // time, so every selected S3 file needs at least one slice or this throws
            // IndexOutOfBoundsException.
            recInfo.setStartTimestamp(((S3RecListJsonParse.SliceInf) recFileInfo.getSliceInfoList().get(0)).getStart_time());
            recInfo.setEndTimestamp(((S3RecListJsonParse.SliceInf) recFileInfo.getSliceInfoList().get(recFileInfo.getSliceInfoList().size() - 1)).getEnd_time());
            recInfoList.add(recInfo);
        }
        S3RecDeleteReqParams s3RecDeleteReqParams = new S3RecDeleteReqParams();
        s3RecDeleteReqParams.setUserId(GlobalDefines.sLoginUserId);
        s3RecDeleteReqParams.setUserToken(GlobalDefines.sAccessToken);
        s3RecDeleteReqParams.setDid(mDeviceID);
        s3RecDeleteReqParams.setRecInfoList(recInfoList);
        OkHttpUtil.deleteS3Rec(s3RecDeleteReqParams, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // A cancelled call is dropped before the body is read.
                if (call.isCanceled()) {
                    return;
                }
                if (!response.isSuccessful()) {
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                // The body can be consumed only once, so it is read into strBody and reused for
                // the log and the parse.
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    doOnFail(call, -1);
                    return;
                }

                DeleteS3RecJsonParse jsonParse = null;
                try {
                    // A malformed body is swallowed and leaves jsonParse null. Syntax errors and a
                    // JSON null body both end as the same -1 failure.
                    jsonParse = new Gson().fromJson(strBody, DeleteS3RecJsonParse.class);
                } catch (JsonSyntaxException e) {
                }
                if (jsonParse == null) {
                    doOnFail(call, -1);
                    return;
                }
                LogUtil.d("ReplayCloudFragment", "deleteS3RecFile-onResponse: jsonParse=" + jsonParse);
                // The S3 service reports success as 200, not 1000, and the success message always
                // carries 200.
                if (jsonParse.getResult() == 200) {
                    if (mActivity.mIsOnlyShowCloudReplayFunction) {
                        GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                    }
                    GlobalDefines.sIsNeedRefreshUCloudThumbnail = true;
                    mActivity.mIsRefreshRecentRecordingImmediately = true;
                    sendMsg(10314, 10000, 200);
                } else {
                    doOnFail(call, jsonParse.getResult());
                }
            }

            // Every failure path goes through here, so a cancelled call never produces a failure
            // message.
            private void doOnFail(Call call, int errorCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                sendMsg(10314, 10001, errorCode);
            }
        });
    }

    private void getDeviceInfo() {
        // The live login handle is used only when its result is 0x100. Otherwise the device stored
        // in the database under the same ID is used.
        if (null != mLoginHandle && mLoginHandle.getnResult() == 0x100) {
            mCamType = mLoginHandle.getCamType();
            mVideoSplicing = mLoginHandle.getVideoSplicing();
            // vsPos falls back to 0 when the device or its ability is missing.
            mVsPos = mDeviceInfo != null && mDeviceInfo.getDevAbility() != null ? mDeviceInfo.getDevAbility().getVsPos() : 0;
            if (mReplayCloudAdapter != null) {
                mReplayCloudAdapter.setNewDeviceType(mLoginHandle.getNewDeviceType());
                mReplayCloudAdapter.setPlatformType(mLoginHandle.getPlatformType());
                mReplayCloudAdapter.setVsPos(mVsPos);
            }
            // Any nonzero camera type marks the device as panoramic.
            mIsPanoDevice = mCamType != 0;
            if (GlobalDefines.isDoubleChannelDevice(mLoginHandle.getNewDeviceType())) {
                // A double-channel device gets mode 3 when it has three cameras and mode 1
                // otherwise.
                if (isThreeCam()) {
                    mCameraMode = 3;
                } else {
                    mCameraMode = 1;
                }
            } else if (GlobalDefines.isTripleChannelDevice(mLoginHandle.getNewDeviceType())) {
                mCameraMode = 4;
            } else {
                // When the ability exists but is neither triple-channel nor four-channel without
                // splicing, mCameraMode keeps whatever value it already had; it is reset to 0 only
                // when the ability is missing.
                if (mDeviceInfo != null && mDeviceInfo.getDevAbility() != null) {
                    if (mDeviceInfo.getDevAbility().isTripleChannelDevice()) {
                        mCameraMode = 4;
                    } else if (mDeviceInfo.getDevAbility().isFourChannelDevice() && mDeviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                        mCameraMode = 5;
                    }
                } else {
                    mCameraMode = 0;
                }
            }
            mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(mLoginHandle.getNewDeviceType(), mDeviceInfo != null ? mDeviceInfo.getDevAbility() : null);
            LogUtil.d("ReplayCloudFragment", "getDeviceInfo deviceID = " + mLoginHandle.getnDeviceID()
                    + "\n" + "isPanoDevice = " + mIsPanoDevice
                    + "\n" + "mCameraMode = " + mCameraMode
                    + "\n" + "isDevSpliceDoubleChannel = " + mIsDevSpliceDoubleChannel
                    + "\n" + "mDeviceID = " + mDeviceID
                    + "\n" + "mVideoSplicing = " + mVideoSplicing);
        } else {
            if (mDeviceInfo != null && mDeviceInfo.getnDevID() != 0) {
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(mDeviceInfo.getnDevID());
                if (deviceInfo != null) {
                    // The adapter keeps its old device type unless the stored model is positive.
                    if (mReplayCloudAdapter != null && deviceInfo.getDeviceModel() > 0) {
                        mReplayCloudAdapter.setNewDeviceType(deviceInfo.getDeviceModel());
                        mReplayCloudAdapter.setPlatformType(deviceInfo.getPlatformType());
                        mReplayCloudAdapter.setVsPos(deviceInfo.getDevAbility() != null ? deviceInfo.getDevAbility().getVsPos() : 0);
                    }
                    // Unlike the login branch, a double-channel model here always gives mode 1,
                    // with no three-camera check.
                    if (GlobalDefines.isDoubleChannelDevice(deviceInfo.getDeviceModel())) {
                        mCameraMode = 1;
                    } else if (GlobalDefines.isTripleChannelDevice(deviceInfo.getDeviceModel())) {
                        mCameraMode = 4;
                    } else {
                        if (deviceInfo.getDevAbility() != null) {
                            if (deviceInfo.getDevAbility().isTripleChannelDevice()) {
                                mCameraMode = 4;
                            } else if (deviceInfo.getDevAbility().isFourChannelDevice() && deviceInfo.getDevAbility().isNoSplicingMultiChannelDevice()) {
                                mCameraMode = 5;
                            }
                        } else {
                            mCameraMode = 0;
                        }
                    }
                    // Passing 0 as the device type leaves the result to the stored ability alone.
                    mIsDevSpliceDoubleChannel = GlobalDefines.isSpliceDoubleChannelDevice(0, deviceInfo.getDevAbility());
                    if (deviceInfo.getDevAbility() != null) {
                        mVsPos = deviceInfo.getDevAbility().getVsPos();
                        // In the database fallback, splicing comes from the stored ability, not
                        // from a login handle.
                        mVideoSplicing = LoginHelper.coverVideoSplicing(deviceInfo.getDevAbility());
                    }
                }
            }
        }
    }

    /**
     * Restores per-device defaults before a device's cloud data is loaded again. The retry
     * counters restart at 2, so each status query gets two refreshes per device.
     */
    private void resetData() {
        updatePlaySpeedUI();
        // The recording control is enabled only while the player progress bar is visible.
        binding.tvRecording.setEnabled(binding.lavRecPlayerProgressbar.getVisibility() == View.VISIBLE);
        mIsNeedChangeToEventGroup = true;
        mIsLockFileSelected = false;
        mAiStatus = -1;
        mNormalPlanStatus = -100;
        mMiniPlanStatus = -100;
        mAiObject = null;
        mAiStatusRetryCount = 2;
        mCloudServiceStatusRetryCount = 2;
        mAiTagRecListPosition = 0;
        lSelectedAiTagTimestamp = 0L;
        mAiFilterTag = 0;
        // The old calendar dialog is dropped so the next step builds a new one dated today.
        if (mCalendarWithPeriodDialog != null) {
            mCalendarWithPeriodDialog = null;
        }
        initCalendarWithPeriodDialog(new Date());
        // A zero refresh time marks the record data as never loaded.
        lLastRefreshRecDataTime = 0L;
        setCurrentRePlayInfo(0, null);
        showCloudReplayView();
        mDevice4GDataBean = null;
        changeDeviceStatusView(-1, false);
        mIsInitPlayMode = false;
    }

    /**
     * The pending action and its item info are cleared together so no stale info outlives its
     * action.
     */
    private void resetActionData() {
        mAction = 0;
        mActionInfo = null;
    }

    /**
     * Clears the list and time ruler, then redraws the adapter.
     */
    private void resetRecList() {
        initList();
        initRecTimeRulersView();
        LogUtil.d("ReplayCloudFragment", "notifyAdapter 05");
        notifyAdapter();
    }

    /**
     * mDeviceInfo must be non-null here. The device ID is set before any layout is initialised.
     */
    private void showCloudReplayView() {
        setDeviceID(mDeviceInfo.getnDevID());
        initPlayerLayout();
        initPlayModeLayout();
        initTimeRulerDownloadLayout();
        initCloudRecordView();
        initPlaySpeedView();
    }

}
