package com.ralnoto.v380.activities;

import android.text.TextUtils;
import android.widget.Toast;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.InfoCollectManager;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityMediaPlayerBinding;
import com.ralnoto.v380.entities.BindUCloudDeviceInfo;
import com.ralnoto.v380.entities.DeviceCloudServiceInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.LivePlayerFragment;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.informationCollection.LogCollectManager;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the live and cloud-replay fragments and runs the cloud-storage binding flow. The steps
 * are: check the binding status (posts 10100), get a token, pre-bind (posts 10310), activate, then
 * re-check. A batch repeats the flow for each entry in bindOperationList.
 */
public class MediaPlayerActivity extends BaseActivity<ActivityMediaPlayerBinding> {


    /**
     * 设备基本信息
     */
    public DeviceInfo mDeviceInfo;
    /**
     * 直播视频Fragment
     */

    private LivePlayerFragment mLivePlayerFragment;
    /**
     * 回放Fragment
     */

    private ReplayCloudFragment mReplayCloudFragment;
    /**
     * 当前设备的云储存信息
     */
    public final Map<Integer, DeviceCloudServiceInfo> mDevCloudServiceInfoMap;

    /**
     * Cleared by handleActivatedSuccessful once the welfare binding has been recorded for the
     * device.
     */
    public boolean mIsCloudServiceWelfare;

    /************获取token****************/
    //标识当前的获取Token线程ID
    private int mGetTokenThreadID;
    /************绑定设备****************/
    //标识当前的绑定UCloud设备线程ID
    private int mBindDeviceThreadID;
    private DeviceInfo mBindDeviceInfo;
    private int mUserID;
    private int mDiskServiceID;

    //是否处于未知状态
    private boolean mIsUnKnowStatus;
    private int mReGetCount;

    /**************批量绑定 开始**************/
    //当前操作的索引
    private int bindingIndex;
    private boolean isBatchOperation;
    private int mCurrentDeviceType;//当前绑定设备的类型
    //参与批量操作的设备
    private List<DeviceInfoWithAlarmMessage> bindOperationList;
    //绑定结果
    private List<BindUCloudDeviceInfo> bindResultList;
    /**
     * Keyed by device ID. The value says whether the bind requests the free mini plan, and a
     * missing key is treated as false.
     */
    private Map<Integer, Boolean> bindDeviceMiniMap;

    private void batchOperation(int result) {
        // The retry counter is per device, so it restarts for every device in the batch.
        mReGetCount = 0;
        // bindingIndex always points at the device being started. The call that moves it to 0
        // records nothing and starts the first device. Later, for example, moving to 2 stores the
        // result for index 1 and starts index 2.
        bindingIndex++;
        LogUtil.e("MediaPlayerActivity", "run: batchOperation -> bindingIndex = " + bindingIndex + ", result = " + result);
        int illegalFlag = 0;
        if (bindingIndex > 0) {
            int finishIndex = bindingIndex - 1;
            LogUtil.e("MediaPlayerActivity", "run: batchOperation -> 完成第" + bindingIndex + "台设备绑定操作，" + " result = " + result +
                    ", deviceType(绑定失败时可能不正确) = " + mCurrentDeviceType);
            // A result is stored only while finishIndex is inside the operation list. Otherwise
            // illegalFlag stops the final summary from being posted.
            if (bindResultList != null && bindOperationList != null && finishIndex < bindOperationList.size()) {
                bindResultList.add(new BindUCloudDeviceInfo(bindOperationList.get(finishIndex), result, mCurrentDeviceType));
            } else {
                illegalFlag = 1;
                LogUtil.e("MediaPlayerActivity", "batchOperation finishIndex illegal!!!" );
            }
        }
        if (bindingIndex < bindOperationList.size()) {
            //检查下一次绑定状态
            mBindDeviceInfo = bindOperationList.get(bindingIndex);
            if (mBindDeviceInfo != null) {
                LogUtil.e("MediaPlayerActivity", "run: batchOperation -> 开始绑定第" + (bindingIndex + 1) + "台设备，" +
                        "设备ID：" + mBindDeviceInfo.getnDevID());
                //显示绑定设备对话框
                LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 11");
                dismissLoadingDialog();
                showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_binding_service_tips,
                        mBindDeviceInfo.getnDevID()), null);
                // This resets the type before each device. A successful pre-bind overwrites it
                // with device_type, so a failed device is recorded with 10 or a value left by an
                // earlier step.
                mCurrentDeviceType = 10;
                startCheckDeviceBindingStatus();
            } else {
                LogUtil.e("MediaPlayerActivity", "run: batchOperation -> mDeviceInfo == null");
            }
        } else {
            LogUtil.e("MediaPlayerActivity", "run: 完成所有绑定");
            isBatchOperation = false;
            if (mBaseActivityHandler != null && illegalFlag == 0) {
                // Dialogs, toasts and fragment queries run on the activity handler after the last
                // device.
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.i("LoadingTAG", "run: UCloudFragment -> dismissLoading 12");
                        dismissLoadingDialog();
                        dismissLoadingDialog();
                        LogUtil.i("MediaPlayerActivity", "run: batchOperation -> startGetUCloudPlanListData");
                        if (isLiveTabSelected()) {
                            if (mLivePlayerFragment != null) {
                                mLivePlayerFragment.queryCloudServiceInfo();
                            }

                        } else {
                            if (mReplayCloudFragment != null) {
                                mReplayCloudFragment.queryCloudServiceInfo(6);
                            }
                        }
                        if (bindResultList != null && !isFinishing()) {
                            LogUtil.i("MediaPlayerActivity", "run: batchOperation 显示绑定结果");
                            if (bindResultList.size() > 0) {
                                // Only the first device's result chooses the toast. Any nonzero
                                // result shows the failure text.
                                if (bindResultList.get(0).getResult() == 0) {
                                    showToast(R.string.bind_success);
                                } else {
                                    showToast(R.string.preview_bind_fail_try_again_later);
                                }
                            }
                        } else {
                            LogUtil.i("MediaPlayerActivity", "run: batchOperation -> bindResultList == null || mHomePageActivity == null");
                        }
                    }
                });
            } else {
                LogUtil.e("MediaPlayerActivity", "batchOperation mBaseFragmentHandler == null" + " or show bind result illegal");
            }
        }
    }

    /**************批量绑定 结束**************/

    /**********获取绑定状态*************************/

    private void startCheckDeviceBindingStatus() {
        LogUtil.e("MediaPlayerActivity", "步骤1 -> startCheckDeviceBindingStatus");
        // The loading dialog and a new collection record for step 2 are created only for a
        // single-device first check. A batch uses the dialog from batchOperation, and a re-check
        // keeps the existing record.
        if (!isBatchOperation && !mIsUnKnowStatus) {
            showLoadDialogWithCancelControl(false, false, getResources().getString(R.string.str_loading), null);
            InfoCollectManager.createCloudServiceInfo(2, mBindDeviceInfo.getnDevID());

        }
        // The step number is fixed when the request is sent. A re-check after activation
        // (mIsUnKnowStatus) is reported as step 6 and a first check as step 1, even if the flag
        // changes before the response arrives.
        int step = mIsUnKnowStatus ? 6 : 1;
        OkHttpUtil.checkDeviceBindingStatusNew(mBindDeviceInfo.getnDevID(), new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // A cancelled call sends nothing. stopCheckDeviceBindingStatus relies on this to
                // stop the flow without a failure message.
                if (!call.isCanceled()) {
                    sendFailureMsg(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    try {
                        if (response.body() != null) {
                            responseDatas = response.body().string();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailureMsg(102, -1, -1001);
                    }
                    LogUtil.i("MediaPlayerActivity", "run: 步骤1 -> responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errCode = jsonObject.getInt("error_code");
                            LogUtil.i("MediaPlayerActivity", "步骤1：result = " + result + ", errorCode = " + errCode);
                            // Only this result/error pair means the device is unbound. Any other
                            // nonzero pair goes to failure type 103 with the server values.
                            if (result == 10005 && errCode == 25003) {
                                //没绑定
                                sendSuccessfulMsg(1000);
                            } else if (result == 0
                                    && errCode == 0) {
                                int ownerUserID = jsonObject.getInt("userid");
                                String type = jsonObject.getString("type");
                                //获取设备的套餐类型
                                int recordType = jsonObject.optInt("record_type");
                                LogUtil.i("MediaPlayerActivity", "步骤1查询结果：" + "已绑定" + "，userID = " + "," + "type = " + type +
                                        ", recordType=" + recordType);
                                if (ownerUserID == GlobalDefines.sLoginUserId) {
                                    // The bits are tested in priority order: 4 (new cloud storage)
                                    // gives 1003, then 1 (UCloud) gives 1002, then 2 gives 1000,
                                    // the same as unbound. For example, recordType 5 gives 1003
                                    // and recordType 3 gives 1002.
                                    if ((recordType & 4) == 4) {
                                        sendSuccessfulMsg(1003);
                                    } else {
                                        if ((recordType & 1) == 1) {
                                            sendSuccessfulMsg(1002);
                                        } else {
                                            if ((recordType & 2) == 2) {
                                                sendSuccessfulMsg(1000);
                                            }
                                        }
                                    }
                                } else {
                                    sendSuccessfulMsg(1001);
                                }
                            } else {//其他错误
                                sendFailureMsg(103, result, errCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(102, -1, -1001);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(102, -1, -1002);
                    }
                } else if (!call.isCanceled()) {//查询失败
                    sendFailureMsg(102, -1, -1003);
                }
            }

            // Records the failure under the captured step, submits the log, then posts 10100 with
            // arg 10001. Failure types are 101 for transport, 102 for body or parse, and 103 for a
            // server error.
            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(step, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10100, 10001, -1);
            }

            private void sendSuccessfulMsg(int status) {
                sendMsg(10100, 10000, status);
            }
        });
    }

    /**
     * 停止获取绑定状态
     */
    private void stopCheckDeviceBindingStatus() {
        OkHttpUtil.cancelCheckDeviceBandStatusNew();
    }
    /**********获取绑定状态*************************/

    /**********获取Token*************************/
    /**
     * 开始获取Token
     */
    private void startGetToken(int serviceID) {
        LogUtil.e("MediaPlayerActivity", "run: 步骤（2/4）startGetToken");
        // Each start takes a new ID and stopGetToken only changes this counter. The ID given to
        // the thread is what tells this run apart from earlier or cancelled ones.
        mGetTokenThreadID++;
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_device), null);
        }
        new GetTokenThread(mGetTokenThreadID, serviceID, this).start();
    }

    /**
     * 停止获取Token
     */
    private void stopGetToken() {
        mGetTokenThreadID++;
    }

    /**********获取Token*************************/

    /**********绑定UCloud*************************/

    /**
     * 开始预绑定UCloud
     */
    private void startBindDevice() {
        LogUtil.e("MediaPlayerActivity", "run：步骤3 startBindDevice");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_service), null);
        }
        OkHttpUtil.bindDeviceUCloud(mBindDeviceInfo.getnDevID(), new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg2(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    LogUtil.i("MediaPlayerActivity", "run startBindDevice -> responseDatas = " + responseDatas);
                    if (responseDatas != null && !call.isCanceled()) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result != 0) {//其他错误
                                sendFailureMsg(103, result, errorCode);
                            } else {
                                if (errorCode == 0) {
                                    // On success, message 10310 carries the disk service ID as its
                                    // argument.
                                    int diskServiceID = jsonObject.getInt("disk_device_id");
                                    mCurrentDeviceType = jsonObject.getInt("device_type");
                                    LogUtil.i("MediaPlayerActivity", "run: disk/list -> device_type = " + mCurrentDeviceType);
                                    sendMsg(10310, 10000, diskServiceID);
                                } else {//其他错误
                                    sendFailureMsg(103, result, errorCode);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg2(102, -1, -1);
                        }

                    } else if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                } else if (!call.isCanceled()) {//查询失败
                    sendFailureMsg2(102, -1, -1);
                }
            }

            // A server-side failure passes the server error_code as the message argument, so the
            // handler of 10310 sees the real code.
            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, errorCode);
            }

            // Transport and parse failures send `error`, which is -1 at every call site. Server
            // failures go through sendFailureMsg and send the server error_code instead.
            private void sendFailureMsg2(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, error);
            }
        });
    }

    /**
     * 开始绑定新云存储
     */
    private void startNewBindDevice() {
        LogUtil.i("MediaPlayerActivity", "步骤3 startBindDevice");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false, false,
                    getResources().getString(R.string.str_connecting_service), null);
        }

        boolean isMini = false;
        // The value is checked for null before unboxing. A device missing from the map, or a null
        // map, binds with isMini false.
        if (bindDeviceMiniMap != null && bindDeviceMiniMap.get(mDeviceInfo.getnDevID()) != null) {
            isMini = bindDeviceMiniMap.get(mDeviceInfo.getnDevID());
        }
        LogUtil.i("MediaPlayerActivity", "步骤3 startBindDevice 正在绑定的设备是否是领取免费预录套餐 isMini = " + isMini);
        LogUtil.d("MediaPlayerActivity", "mDevCloudServiceInfoMap = " + mDevCloudServiceInfoMap);
        LogUtil.d("MediaPlayerActivity", "bindDeviceMini = " + bindDeviceMiniMap);
        OkHttpUtil.newCloudStorageBindDevice(mDeviceInfo.getnDevID(), isMini, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onFailure exception: " + e.toString());
                if (!call.isCanceled()) {
                    sendFailureMsg2(101, -1, -1000);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse");
                if (response.isSuccessful()) {
                    String responseDatas = null;
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // An empty body counts as a failure here, while startBindDevice only rejects a
                    // null body.
                    if (!TextUtils.isEmpty(responseDatas) && !call.isCanceled()) {
                        LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse responseData: " + responseDatas);
                        try {
                            JSONObject jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                int diskServiceID = jsonObject.getInt("disk_device_id");
                                mCurrentDeviceType = jsonObject.getInt("device_type");
                                LogUtil.i("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse disk/list device_type = " + mCurrentDeviceType);
                                sendMsg(10310, 10000, diskServiceID);
                            } else {//其他错误
                                sendFailureMsg(103, result, errorCode);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("MediaPlayerActivity", "步骤3 newCloudStorageBindDevice onResponse catch exception: " + e.toString());
                            sendFailureMsg2(102, -1, -1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg2(102, -1, -1);
                    }
                } else if (!call.isCanceled()) {//查询失败
                    sendFailureMsg2(102, -1, -1);
                }
            }

            private void sendFailureMsg(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, errorCode);
            }

            private void sendFailureMsg2(int messageType, int error, int errorCode) {
                InfoCollectManager.saveCloudServiceInfo(3, messageType, error, errorCode);
                LogCollectManager.submitCloudServiceLogInfo();
                sendMsg(10310, 10001, error);
            }
        });
    }

    private void stopBindDevice() {
        OkHttpUtil.cancelBindUCloudDevice();
    }

    /**
     * 开始激活设备
     */
    private void startBindDeviceActive() {
        LogUtil.e("MediaPlayerActivity", "run: 步骤5 startBindDeviceActive");
        if (!isBatchOperation) {
            showLoadDialogWithCancelControl(false,
                    false, getResources().getString(R.string.str_binding_device), null);
        }
        // Same ID scheme as the token step: a new ID per start, and stopBindDeviceActive only
        // bumps the counter.
        mBindDeviceThreadID++;
        new BindDeviceThread(mBindDeviceThreadID, mBindDeviceInfo.getnDevID(), -mDiskServiceID, mUserID, GlobalDefines.sAccessToken, this).start();
    }

    /**
     * 停止绑定设备
     */
    private void stopBindDeviceActive() {
        mBindDeviceThreadID++;
    }


    /**********绑定UCloud*************************/

    /**
     * 处理套餐激活成功
     */
    private void handleActivatedSuccessful() {
        // These flags make the device list and the cloud data reload elsewhere.
        GlobalDefines.sIsNeedRefreshDeviceList = true;
        GlobalDefines.sIsNeedRefreshUCloudData = true;
        LogUtil.d("MediaPlayerActivity", "handleActivatedSuccessful mIsCloudServiceWelfare = " + mIsCloudServiceWelfare);
        // The welfare is consumed once: the flag is cleared and the device is saved through SPUtil
        // on the first successful activation.
        if (mIsCloudServiceWelfare && mDeviceInfo != null) {
            mIsCloudServiceWelfare = false;
            LogUtil.d("MediaPlayerActivity", "handleActivatedSuccessful, set false, deviceID = " + mDeviceInfo.getnDevID());
            SPUtil.recordGetCloudServiceWelfareBindDevice(this, mDeviceInfo.getnDevID());
        }
        // In a batch no toast is shown and the fragment refresh waits until batchOperation has
        // handled every device.
        if (isBatchOperation) {
            batchOperation(0);
        } else {
            showToast(getString(R.string.str_package_activation_success), Toast.LENGTH_SHORT);
            if (isLiveTabSelected()) {
                if (mLivePlayerFragment != null) {
                    mLivePlayerFragment.queryCloudServiceInfo();
                }
            } else {
                if (mReplayCloudFragment != null) {
                    mReplayCloudFragment.queryCloudServiceInfo(6);
                }
            }
        }


    }

    /**
     * mIsUnKnowStatus means this status comes from the re-check after activation. In that case
     * 1000 means activation failed and 1002 means it succeeded. Every branch clears the flag.
     */
    private void handleDeviceBindingStatus(int bindStatus) {
        switch (bindStatus) {
            case 1000: {//没有和U云绑定过
                // After an activation attempt, an unbound device is a failure, recorded in a batch
                // as result 6.
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 绑定失败");
                    if (isBatchOperation) {
                        batchOperation(6);
                    } else {
                        showToast(getResources().getString(R.string.str_package_activation_failure), Toast.LENGTH_SHORT);
                    }
                } else {
                    //新平台设备
                    if (mBindDeviceInfo != null && mBindDeviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW) {
                        LogUtil.i("MediaPlayerActivity", "run:步骤1通过 -> handleMessage  -> 新平台设备直接预绑定");
                        //新的预绑定，直接绑定
                        if (GlobalDefines.isSupportNewCloudStorage()) {
                            this.startNewBindDevice();
                        } else {
                            this.startBindDevice();
                        }
                    } else {
                        LogUtil.i("MediaPlayerActivity", "run:步骤1通过 -> handleMessage  -> getAbility，传假的ServiceID");
                        startGetToken(99999);
                    }
                }
            }
            break;
            case 1001: {//绑定了其他用户的UCLOUD
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                }
                // A device owned by another user is recorded in a batch as result 1.
                if (isBatchOperation) {
                    batchOperation(1);
                } else {
                    showToast(getResources().getString(R.string.device_had_bound_other), Toast.LENGTH_SHORT);
                }
            }
            break;
            case 1002: {//本用户已经和UCLOUD绑定过
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 设备绑定云盘成功");
                    if (isBatchOperation) {
                        batchOperation(0);
                    } else {
                        handleActivatedSuccessful();
                    }
                } else {
                    // A device this user already bound to UCloud counts as success (0) in a batch.
                    if (isBatchOperation) {
                        batchOperation(0);
                    } else {
                        showToast(getResources().getString(R.string.str_device_binding_type_ucloud), Toast.LENGTH_SHORT);
                    }
                }
            }
            break;
            case 1003: {//本用户已经绑定过"新云存储"
                if (mIsUnKnowStatus) {
                    mIsUnKnowStatus = false;
                    LogUtil.i("MediaPlayerActivity", "run: 步骤5：查询设备绑定状态 handleDeviceBindingStatus -> 设备绑定了云存储套餐");
                }
                // Even when not re-checking, a device already on new cloud storage is recorded as
                // result 6, so the batch toast treats it as not successful.
                if (isBatchOperation) {
                    batchOperation(6);
                } else {
                    showToast(getResources().getString(R.string.str_device_binding_type_oss), Toast.LENGTH_SHORT);
                }
            }
        }

    }

}
