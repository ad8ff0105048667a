package com.ralnoto.v380.fragments;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.cloudStorage.DownloadConfigCache;
import com.ralnoto.sdk.json.S3TokenJsonParse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.databinding.FragmentReplayCloudBinding;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceS3Info;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.entities.network.UCloudRecRequest;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.BuckListJsonParse;
import com.ralnoto.v380.json.DeviceUCloudInfoParse;
import com.ralnoto.v380.json.UCloudRecFileJsonParse;
import com.ralnoto.v380.json.UCloudRecHostListJsonParse;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ReplayCloudFragment extends BaseFragment<FragmentReplayCloudBinding> {

    private MediaPlayerActivity mActivity;
    private int mDeviceID;

    private boolean mIsPortrait;
    /**
     * 刻度尺模式
     */
    private boolean mIsTimeRulerMode;

    /**
     * 云录像查询得到的设备的DeviceInfo
     */
    private DeviceInfo mDeviceInfo;

    private String mGetRecFileHost;
    private String mKey;

    /**
     * 查询云录像数据的类型
     */
    private int mRecDataRefreshType;
    private boolean mIsSearchingRecData;

    /** 跳转支付云存储的设备id */
    private int mGoPayCloudServiceDid;

    /**
     * 当前选中的日期
     */
    private String mCurrentSelectedDate;

    private boolean mIsCheckWhetherS3;
    private DeviceS3Info mDeviceS3Info;
    private Map<String, List<S3TokenJsonParse.BucketConfig>> mDateBucketConfigMap;

    /**
     * 是否已经显示过录像使用指南
     */
    private boolean mIsShowReplayGuide;
    private List<UCloudRecFileInfo> mRecDownloadList;
    private boolean mIsShowRecDownloadList;

    private int mAction;

    public void queryCloudServiceInfo(int action) {

        LogUtil.d("ReplayCloudFragment_AiTag", "queryCloudServiceInfo() called actionType = " + action);

        // The marker is read and cleared at once so it is consumed by only one query. It is set
        // again below only when a query for that same device actually starts, so a cached result
        // or a query for another device never shows the loading dialog.
        int goPayCloudServiceDid = mGoPayCloudServiceDid;
        mGoPayCloudServiceDid = 0;

        int did = mDeviceInfo.getnDevID();
        int saveType = mDeviceInfo.getnSaveType();
        int deviceModel = mDeviceInfo.getDeviceModel();
        DeviceCloudServiceInfo deviceCloudServiceInfo = mActivity.mDevCloudServiceInfoMap.get(did);
        // A missing entry and result -2 both start a fresh query. Result 1 reuses the cached info,
        // and any other result is only logged.
        if (deviceCloudServiceInfo == null || deviceCloudServiceInfo.getResult() == -2) {
            // The value may be null for a device that was never queried. Null and FALSE both count
            // as not in flight, so repeated calls for the same device start only one request.
            boolean isGettingInfo = mActivity.mDevCloudServiceInfoGettingMap.get(did) != null
                    && Boolean.TRUE.equals(mActivity.mDevCloudServiceInfoGettingMap.get(did));
            if (!isGettingInfo) {
                // 从支付页面返回的设备查询时显示加载框
                if (did == goPayCloudServiceDid) {
                    // Restoring the marker lets doOnGetDevCloudServiceInfoFinish dismiss the
                    // dialog and lets dealWhitCloudService recognise the device coming back from
                    // payment.
                    mGoPayCloudServiceDid = did;
                    // Replay mode 0 shows the PAG animation dialog and other modes show the plain
                    // one. Both cancel listeners clear the marker, so a late result neither
                    // dismisses the dialog nor starts binding.
                    if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                        mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                                new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        mGoPayCloudServiceDid = 0;
                                    }
                                });
                    } else {
                        mActivity.showLoadingDialog(false, "",
                                new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        mGoPayCloudServiceDid = 0;
                                    }
                                });
                    }
                }
                mActivity.startGetDeviceUCloudInfo(did, saveType, deviceModel, 0, action);
            }
        } else if (deviceCloudServiceInfo.getResult() == 1) {
            dealWhitCloudService(did, deviceCloudServiceInfo.getDeviceUCloudInfo(), action);
        } else {
            LogUtil.e("ReplayCloudFragment", "queryCloudServiceInfo 设备不支持查询");
        }
    }

    public void doOnGetDevCloudServiceInfoFinish(int did, int result, DeviceUCloudInfoParse deviceUCloudInfo, int action) {
        LogUtil.d("ReplayCloudFragment", "doOnGetDevCloudServiceInfoFinish() called with: did = [" + did + "], queryResult = [" + result + "], deviceUCloudInfo = [" + deviceUCloudInfo + "], actionType = [" + action + "]");
        // The dialog is dismissed before the binding and device checks, because those checks
        // return early and would otherwise leave it on screen.
        if (mGoPayCloudServiceDid != 0) {
            mActivity.dismissLoadingDialog();
        }
        if (binding == null) {
            mGoPayCloudServiceDid = 0;
            return;
        }
        // Results for a device other than the one currently shown are dropped.
        if (mDeviceInfo == null || mDeviceInfo.getnDevID() != did) {
            mGoPayCloudServiceDid = 0;
            return;
        }

        // The 4G restriction is checked before the query result, so status 7 is shown even when
        // the query succeeded.
        if (isReplayRestrict4G()) {
            changeDeviceStatusView(7, true);
            return;
        } else {
            changeDeviceStatusView(-1, false);
        }

        if (result == 1) {
            dealWhitCloudService(did, deviceUCloudInfo, action);
        } else if (result != -1) {
            showCheckStatusFailureLayout();
        }
        mGoPayCloudServiceDid = 0;
    }

    private void dealWhitCloudService(int did, DeviceUCloudInfoParse deviceUCloudInfo, int action) {
        LogUtil.d("ReplayCloudFragment_AiTag", "dealWhitCloudService() called with: did = [" + did + "], deviceUCloudInfo = [" + deviceUCloudInfo + "], actionType = [" + action + "]");
        if (did == 0 || deviceUCloudInfo == null) {
            return;
        }

        // The per-device S3 info and date-to-bucket map are copied from the activity before
        // branching, because the S3 path in startGetRecData depends on them. mIsCheckWhetherS3
        // becomes true even when both lookups return null.
        mDeviceS3Info = mActivity.mDeviceS3InfoMap.get(did);
        mDateBucketConfigMap = mActivity.mDeviceS3DateBucketConfigMap.get(did);
        mIsCheckWhetherS3 = true;
        initShareRecFunction();

        // Bind status 20, 50 or 60, or action 4, are all treated as bound, and the status is
        // normalised to 20.
        if (deviceUCloudInfo.getBind_status() == 20 || deviceUCloudInfo.getBind_status() == 50 || deviceUCloudInfo.getBind_status() == 60 || action == 4) {
            setBindStatus(20);
            // When entered from cloud playback with a pending action 3, the incoming action does
            // not overwrite it.
            if (!mActivity.mIsEnterFromViewCloudPlayback || mAction != 3) {
                setAction(action);
            }
            initCloudRecordView();
        } else if (deviceUCloudInfo.getLeisure() == 20) {
            showWithLeisureCloudServiceLayout();
            if (did == mGoPayCloudServiceDid) {
                GlobalDefines.sIsNeedRefreshUCloudData = true;
                mActivity.bindCloudService(did);
            }
        } else if (deviceUCloudInfo.getBind_status() != 30) {
            if (mDeviceInfo.getProductID() >= 0) {
                // A free value above 1000 is compared as a seconds timestamp with a 5 s margin.
                // For example, with now = 1000000, free = 1003600 sets the flag but free = 1000003
                // does not. Free values 20 and 40 also set it.
                if (deviceUCloudInfo.getFree() > 1000 && (System.currentTimeMillis() / 1000) + 5 < deviceUCloudInfo.getFree()) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true 0.01");
                    mActivity.mIsCloudServiceWelfare = true;
                } else if (deviceUCloudInfo.getFree() == 20) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true free");
                    mActivity.mIsCloudServiceWelfare = true;
                } else if (deviceUCloudInfo.getFree() == 40) {
                    LogUtil.d("ReplayCloudFragment", "cloud dealWhitCloudService set true double");
                    mActivity.mIsCloudServiceWelfare = true;
                } else {
                    deviceUCloudInfo.getPassivity();
                }
            }
        }

    }

    private void goToDownloadList() {
        // This guard makes repeated calls do nothing. Each bar slides out only if it is visible,
        // so the animation never plays on a view that is already gone.
        if (!mIsShowRecDownloadList) {
            mIsShowRecDownloadList = true;
            if (binding.cvRecOperationBarLayout.getVisibility() != View.GONE) {
                binding.cvRecOperationBarLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.cvRecOperationBarLayout.setVisibility(View.GONE);
            }
            if (binding.llDownloadProgressMainLayout.getVisibility() != View.GONE) {
                binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
                binding.llDownloadProgressMainLayout.setVisibility(View.GONE);
            }
            binding.clTimeRulerDownloadListLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
            binding.clTimeRulerDownloadListLayout.setVisibility(View.VISIBLE);
        }
    }

    private void closeDownloadList() {
        mIsShowRecDownloadList = false;
        if (binding.clTimeRulerDownloadListLayout.getVisibility() != View.GONE) {
            binding.clTimeRulerDownloadListLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_out));
            binding.clTimeRulerDownloadListLayout.setVisibility(View.GONE);
        }

        // The progress bar comes back only in portrait time-ruler mode with a non-empty download
        // list. mRecDownloadList must be non-null here.
        if (mIsPortrait && mIsTimeRulerMode) {
            if (mRecDownloadList.size() > 0) {
                if (binding.llDownloadProgressMainLayout.getVisibility() != View.VISIBLE) {
                    binding.llDownloadProgressMainLayout.setAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_bottom_in));
                    binding.llDownloadProgressMainLayout.setVisibility(View.VISIBLE);
                }
                // With exactly one queued file, progress is refreshed for index 0.
                if (mRecDownloadList.size() == 1) {
                    updateRecFileDownloadProgress(0, null);
                }
            }
        }
    }

    /**
     * 从服务器获取云录像Host列表
     *
     */
    private void startGetRecHostList() {
        LogUtil.d("WIFI_TAG", "123");
        // Without network nothing is shown and no message is posted.
        if (GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                OkHttpUtil.cancelGetUCloudRecHostList();
                            }
                        });
            } else {
                mActivity.showLoadingDialog(false, "",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                OkHttpUtil.cancelGetUCloudRecHostList();
                            }
                        });
            }
            OkHttpUtil.getUCloudRecHostList(new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "getUCloudRecHostList onFailure exception: " + e.toString());
                    // A cancelled call posts no failure, since the cancel came from the dialog.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        // The body can be read only once. An empty body posts a failure only if
                        // the call was not cancelled.
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.i("ReplayCloudFragment", "getUCloudRecHostList onResponse responseData: " + responseData);
                            try {
                                UCloudRecHostListJsonParse uCloudRecHostListJsonParse = new Gson().fromJson(responseData, UCloudRecHostListJsonParse.class);

                                if (uCloudRecHostListJsonParse != null) {
                                    int result = uCloudRecHostListJsonParse.getResult();
                                    int error_code = uCloudRecHostListJsonParse.getError_code();
                                    // Success needs both result 0 and error_code 0. Host data is
                                    // stored before 10309/10000 is posted, so the handler can
                                    // already use it.
                                    if (result == 0 && error_code == 0) {

                                        if (uCloudRecHostListJsonParse.getData() != null) {
                                            GlobalDefines.addBucketHostData(uCloudRecHostListJsonParse.getData());
                                            sendMsg(10309, 10000, error_code);
                                        } else {
                                            sendFailureMsg(-1);
                                        }
                                    } else {
                                        // The server error code is forwarded as the failure
                                        // argument.
                                        sendFailureMsg(error_code);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("ReplayCloudFragment", "getUCloudRecHostList onResponse exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                private void sendFailureMsg(int error_code) {
                    sendMsg(10309, 10001, error_code);
                }
            });
        }
    }

    private void startGetUCloudS3Token(int did, String s3Url, List<BuckListJsonParse> buckListJsonParseList) {
        // This overload sends action 0 and refresh type 0 in the result message.
        startGetUCloudS3Token(did, s3Url, buckListJsonParseList, 0, 0);
    }

    /**
     * 获取设备的S3 Token
     *
     * @param action 结果消息中携带的动作
     * @param recDataRefreshType 结果消息中携带的刷新类型
     */
    private void startGetUCloudS3Token(int did, String s3Url, List<BuckListJsonParse> buckListJsonParseList, int action, int recDataRefreshType) {
        LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token() called with: did = [" + did + "], s3Url = [" + s3Url + "], buckListList = [" + buckListJsonParseList + "]");
        // Unlike the host list request, a missing network still posts a failure (-1), so the
        // handler always gets an answer.
        if (!GlobalDefines.canRequestDataFromNetwork(mActivity)) {
            LogUtil.e("ReplayCloudFragment", "startGetUCloudS3Token: network err."); // 网络错误
            sendMsg(11004, 10001, -1);
            return;
        }

        if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
            mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            cancelGetUCloudS3Token();
                        }
                    });
        } else {
            mActivity.showLoadingDialog(false, "",
                    new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            cancelGetUCloudS3Token();
                        }
                    });
        }
        // This removes duplicate bucket ids and keeps first-seen order. For example, ids [3, 5, 3]
        // become [3, 5].
        List<Integer> buckIdList = new ArrayList<>();
        for (BuckListJsonParse buckListJsonParse : buckListJsonParseList) {
            if (!buckIdList.contains(buckListJsonParse.getId())) {
                buckIdList.add(buckListJsonParse.getId());
            }
        }
        LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token: buckIdList=" + buckIdList);
        OkHttpUtils.getS3Token(s3Url, GlobalDefines.sAccessToken, buckIdList, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                sendFailureMsg(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                // Cancellation is checked before the body is read, so a cancelled request posts
                // nothing.
                if (call.isCanceled()) {
                    return;
                }

                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }

                    // 响应中含有Token, 只记录长度
                    LogUtil.d("ReplayCloudFragment", "startGetUCloudS3Token-onResponse: responseData length=" + (responseData == null ? 0 : responseData.length()));
                    if (responseData != null && !responseData.isEmpty()) {
                        S3TokenJsonParse s3TokenJsonParse = null;
                        try {
                            // A parse error is swallowed, which leaves the result null so the -1
                            // failure path is taken.
                            s3TokenJsonParse = new Gson().fromJson(responseData, S3TokenJsonParse.class);
                        } catch (JsonSyntaxException ignored) {
                        }
                        if (s3TokenJsonParse == null) {
                            sendFailureMsg(call, -1);
                        } else {
                            if (s3TokenJsonParse.getCode() != 7800) { // 7800 表示成功
                                sendFailureMsg(call, s3TokenJsonParse.getCode());
                            } else {
                                if (s3TokenJsonParse.getData() == null) { // data 字段错误
                                    sendFailureMsg(call, -1);
                                } else {
                                    // 缓存下载配置信息
                                    DownloadConfigCache.getInstance().cacheConfig(s3TokenJsonParse.getData().getDownloadConfig());

                                    if (s3TokenJsonParse.getData().getBucketList() == null || s3TokenJsonParse.getData().getBucketList().isEmpty()) { // BucketList字段错误
                                        sendFailureMsg(call, -1);
                                    } else {
                                        DeviceS3Info deviceS3Info = new DeviceS3Info();
                                        deviceS3Info.setDid(did);
                                        deviceS3Info.setS3Url(s3Url);
                                        // The stored info keeps the caller's original bucket list,
                                        // duplicates included, next to the configs returned by the
                                        // server.
                                        deviceS3Info.setBuckList(buckListJsonParseList);
                                        deviceS3Info.setBucketConfigList(s3TokenJsonParse.getData().getBucketList());
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("KEY_DEVICE_S3_INFO", deviceS3Info);
                                        bundle.putInt("KEY_ACTION", action);
                                        bundle.putInt("KEY_REFRESH_TYPE", recDataRefreshType);

                                        // Cancellation is checked again just before posting,
                                        // because the dialog may be cancelled while the response
                                        // is being parsed.
                                        if (call.isCanceled()) {
                                            return;
                                        }

                                        sendMsgWithBundle(11004, 10000, s3TokenJsonParse.getCode(), bundle);
                                    }
                                }
                            }
                        }
                    } else {
                        sendFailureMsg(call, -1);
                    }
                } else {
                    sendFailureMsg(call, -1);
                }
            }

            private void sendFailureMsg(Call call, int error_code) {
                // Every failure path goes through here, so a cancelled token request never reports
                // an error.
                if (call.isCanceled()) {
                    return;
                }
                sendMsg(11004, 10001, error_code);
            }
        });
    }

    private void cancelGetUCloudS3Token() {
        OkHttpUtils.cancelGetS3Token();
    }

    /**
     * 开始查询录像数据
     *
     * @param refreshType
     *         刷新类型, 为2时不显示加载框
     */
    private void startGetRecData(int refreshType) {
        LogUtil.i("ReplayCloudFragment_AiTag", "startGetRecData mGetRecFileHost: " + mGetRecFileHost + ", refreshType = " + refreshType + ", mCurrentSelectedDate = " + mCurrentSelectedDate);
        // The refresh timer is cancelled first so it cannot start a second query while this one
        // runs.
        cancelRefreshCountDownTimer();
        mRecDataRefreshType = refreshType;
        // Refresh type 2, or a replay guide on screen, suppresses the loading dialog.
        if (refreshType != 2 && !mIsShowReplayGuide) {
            if (SPUtil.getLastCloudReplayMode(mActivity, mDeviceID) == 0) {
                mActivity.showLoadingDialog(false, "", "vid_loading_1_nor_64.pag",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                stopGetRecData();
                            }
                        });
            } else {
                mActivity.showLoadingDialog(false, "",
                        new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                stopGetRecData();
                            }
                        });
            }
        }

        // Bucket configs are looked up by the selected date string. The result is null when the
        // map is absent or has no entry for that date.
        List<S3TokenJsonParse.BucketConfig> dateBucketConfigList = null;
        if (mDateBucketConfigMap != null) {
            dateBucketConfigList = mDateBucketConfigMap.get(mCurrentSelectedDate);
        }
        UCloudRecRequest uCloudRecRequest = new UCloudRecRequest();
        uCloudRecRequest.setChannel(0);
        uCloudRecRequest.setDate(mCurrentSelectedDate);
        uCloudRecRequest.setDeviceID(mDeviceID);
        uCloudRecRequest.setHost(mGetRecFileHost);
        // A single request fetches page 1 with up to 5000 records. Channel 0 and type 4 are fixed.
        uCloudRecRequest.setPage(1);
        uCloudRecRequest.setPageSize(5000);
        uCloudRecRequest.setType(4);
        uCloudRecRequest.setDeviceS3Info(mDeviceS3Info);
        uCloudRecRequest.setDateBucketConfigList(dateBucketConfigList);
        mIsSearchingRecData = true;

        // 走S3服务的云录像查询流程
        if (mDeviceS3Info != null) {
            getS3RecFileCatalogByService(uCloudRecRequest);
        }
        // 走云服务的云录像查询流程
        else {
            OkHttpUtil.getUCloudRecData(uCloudRecRequest, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("ReplayCloudFragment", "getUCloudRecData onFailure exception: " + e.toString());
                    // A cancelled call still posts a failure, with -4 instead of -1, so the
                    // handler can tell a user cancel from an error.
                    sendFailureMsg(call.isCanceled() ? -4 : -1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.d("ReplayCloudFragment", "getUCloudRecData onResponse");
                    if (response.isSuccessful()) {
                        LogUtil.d("ReplayCloudFragment", "getUCloudRecData onResponse isSuccessful");
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.i("ReplayCloudFragment", "getUCloudRecData onResponse responseData: " + responseData);
                            try {
                                UCloudRecFileJsonParse uCloudRecFileJsonParse = new Gson().fromJson(responseData, UCloudRecFileJsonParse.class);
                                if (uCloudRecFileJsonParse != null) {
                                    int result = uCloudRecFileJsonParse.getResult();
                                    // Only result 200 counts as success. The key is stored before
                                    // the file data is processed.
                                    if (result == 200) {
                                        mKey = uCloudRecFileJsonParse.getKey();

                                        getSearchRecFileData(uCloudRecFileJsonParse.getData());
                                    } else {
                                        sendFailureMsg(result);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse catch exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else {
                            LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse is empty or cancel");
                            sendFailureMsg(call.isCanceled() ? -4 : -1);
                        }
                    } else {
                        LogUtil.e("ReplayCloudFragment", "getUCloudRecData onResponse is not successful!!");
                        sendFailureMsg(call.isCanceled() ? -4 : -1);
                    }
                }

                private void sendFailureMsg(int error_code) {
                    sendMsg(10305, 10001, error_code);
                }
            });
        }
    }

    private void stopGetRecData() {
        LogUtil.i("ReplayCloudFragment", "stopGetRecData");
        // Both query paths are cancelled whichever one was started, and then an empty result is
        // posted.
        OkHttpUtil.cancelGetUCloudRecData();
        stopGetS3RecFileCatalogByService();
        sendRecEmptyMsg();
    }
}
