package com.ralnoto.v380.activities;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.IotOnlineDeviceBindJsonParse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 二维码扫描Activity
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding>  {
    /**
     * Each counter is a generation number for one step of the cloud bind flow. A request copies
     * the incremented value, and a cancel bumps the counter again. A callback acts only while its
     * copy still equals the field, so late answers from a cancelled or superseded scan are
     * dropped.
     */
    private int mQueryDeviceBindStateId, mQueryDeviceOnlineId;

    private Runnable timeoutRunnable;

    /**
     * Country code sent with the bind-token request.
     */
    private int mIntCountryCode;

    /**
     * Set to 1 just before a share-code login thread is started.
     */
    private int loginType;

    /**
     * The single live status-query thread for old-platform codes. It is replaced on each such scan
     * after the old one is stopped.
     */
    private QueryDeviceStateThread queryDeviceStateThread;

    /**
     * 处理二维码解析的字符串
     */
    private boolean handleDecodeConfigType(String orginDecodeContent) {
        // 分享二维码中带有用户名和密码，不写入日志
        LogUtil.d("CaptureActivity", "handleDecodeConfigType() called with: content = ["
                + (orginDecodeContent != null && orginDecodeContent.startsWith("HSS^") ? "HSS^***" : orginDecodeContent) + "]");
        playBeepSoundAndVibrate();

        int deviceId = 0;
        String strDeviceId = "";
        String wifiName = null;
        int configType = 0;// 配置类型
        int modelId = -1;
        int type = 0;
        int productLineId = -1;
        DeviceQR deviceQR = null;

        String content = orginDecodeContent;

        if (content == null) {
            return false;
        }

        if (content.startsWith("V380^")) {
            deviceQR = new DeviceQR(content);
            // Fields are '^'-separated: [1] id, [2] Wi-Fi name, [3] config list, [4] first config.
            // Missing trailing fields keep the defaults above. With no id field, strDeviceId stays
            // "" and fails the length check.
            String splitCodeContent[] = content.split("\\^");
            if (splitCodeContent.length > 1) {
                strDeviceId = splitCodeContent[1];
                try {
                    deviceId = Integer.parseInt(strDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 marks an unparseable id, and the validation below always rejects it.
                    deviceId = -1;
                }
            }
            if (splitCodeContent.length > 2) {
                wifiName = splitCodeContent[2];
            }
            if (splitCodeContent.length > 3) {
                try {
                    configType = Integer.parseInt(splitCodeContent[3]);
                } catch (Exception e) {
                    e.printStackTrace();
                    configType = -1;
                }
            }
            if (splitCodeContent.length > 4) {
                try {
                    type = Integer.parseInt(splitCodeContent[4]);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unparseable type falls back to 0, which the validation below rejects.
                    type = 0;
                }
            }

            // wifiName is always rebuilt as "MV" + deviceId, whatever field 2 held. For example,
            // id 12345678 gives "MV12345678", the name compared with the current Wi-Fi below.
            wifiName = "MV" + deviceId;
            productLineId = 1;
            modelId = 0;
        } else if ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^"))
                || (GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^"))) {
            deviceQR = new DeviceQR(content);
            deviceId = deviceQR.getDeviceId();
            strDeviceId = deviceQR.getStrDeviceId();
            productLineId = deviceQR.getProductLineId();
            modelId = deviceQR.getModelId();
            deviceQR.getStrModel();
            configType = deviceQR.getConfigList();
            type = deviceQR.getFirstConfig();
            // A device id of 0 from the QR parser means it is missing. It is mapped to -1 so
            // validation rejects it, and likewise for the product line below.
            if (deviceId == 0) deviceId = -1; // 未获取到id，赋予-1

            if (productLineId == 0) productLineId = -1; // 未获取到id，赋予-1
            // In app mode 0 the id is forced to -1, so every HSC/HSBS code is rejected as
            // incorrect.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) deviceId = -1;

            // Only HSC codes get an AP name. For HSBS codes wifiName stays null.
            if (content.startsWith("HSC^")) {
                wifiName = GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceId;
            }
        } else if (content.startsWith("HSS^")) {
            LogUtil.d("CaptureActivity", "content.startsWith(DEVICE_QR_CONTENT_START_SHARE)");
            ShareDeviceQrInfo shareDeviceQrInfo = new ShareDeviceQrInfo(content);
            DeviceInfo info = DeviceManager.getInstance().getDeviceFromDBByDevID(shareDeviceQrInfo.getDeviceId());
            // A device already in the database just gets the shared credentials. It is marked with
            // synchronized code 2 only if the update returned 0 and the code is not already 1.
            if (info != null) {
                info.setStrUsername(shareDeviceQrInfo.getUsername());
                info.setStrPassword(shareDeviceQrInfo.getPassword());
                if (DeviceManager.getInstance().modifyDeviceFromManually(info) == 0) {
                    if (DeviceManager.getInstance().getSynchronizedCode(shareDeviceQrInfo.getDeviceId())
                            != 1) {
                        DeviceManager.getInstance().updateSynchronizedCode(shareDeviceQrInfo.getDeviceId(),
                                2);
                    }
                }
                // Reload the devices so the in-memory list sees the new credentials before the add
                // screen opens.
                DeviceManager.getInstance().loadAllDevicesFromDB();
                AddDeviceActivity.actionStart(CaptureActivity.this, 14, shareDeviceQrInfo.getDeviceId(),
                        shareDeviceQrInfo.getUsername(), shareDeviceQrInfo.getPassword());
            } else {
                // A device that is not yet stored is built with a default address, port 8800 and a
                // domain derived from its id. For example, id 12345678 gives "12345678.nvdvr.net".
                // Nothing is saved unless the login goes on to do so.
                DeviceInfo deviceInfo = new DeviceInfo(-1, shareDeviceQrInfo.getDeviceId(),
                        String.valueOf(shareDeviceQrInfo.getDeviceId()), "192.168.1.1", 8800,
                        shareDeviceQrInfo.getUsername(), shareDeviceQrInfo.getPassword(), "",
                        shareDeviceQrInfo.getDeviceId() + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);

                // The timeout runnable is created only on the first share scan and then reused.
                // Its lambda captures the deviceInfo from that first creation.
                if (timeoutRunnable == null) {
                    timeoutRunnable = () -> {
                        dismissLoadingDialog();
                        stopLoginThread();
                        activeShareFail(deviceInfo, false);
                    };
                }
                // Cancelling the dialog and hitting the 30 s timeout both stop the login thread
                // and report a share failure.
                showLoadingDialog(false, "", () -> {
                    stopLoginThread();
                    activeShareFail(deviceInfo, false);
                });

                loginType = 1;
                startLoginThread(mBaseActivityHandler, deviceInfo);
                // 30000 ms = 30 s allowed for the login thread before the timeout runnable runs.
                mBaseActivityHandler.postDelayed(timeoutRunnable, 30000);
            }
            return true;
        } else {
            // false means the text is null or carries no known prefix. Every recognised prefix
            // returns true, including codes rejected as incorrect.
            return false;
        }

        LogUtil.feedback().i("CaptureActivity", "handleDecodeConfigType: "
                + "\ntype = " + type
                + "\nconfigType = " + configType
                + "\ndeviceId = " + deviceId
                + "\nstrDid = " + strDeviceId
                + "\nwifiName = " + wifiName
                + "\nmodelId = " + modelId);

        // 校验二维码内容
        if (configType == -1 || deviceId == -1
                || (strDeviceId != null && (strDeviceId.length() < 8 || strDeviceId.length() > 9))
                || !(type == 1 || type == 2 || type == 4 || type == 8 || type == 0x20 || type == 0x40 || type == 0x400)
                || ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^")) && productLineId != 1)
                || ((GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^")) && productLineId != 4)
                || modelId == -1) {
            showToast(getString(com.ralnoto.v380.R.string.qr_code_is_incorrect), 0);
            LogUtil.e("CaptureActivity", "restart camera");
            // 重启摄像头，继续扫码
            restart(false);
            // true here means handled: the camera is restarted to keep scanning instead of leaving
            // the screen.
            return true;
        }

        // Bit 2 of the config list also sets the flag. For example, a config list of 3 (binary
        // 011) contains bit 2.
        if (type == 2 || (configType & 2) == 2) {
            SPUtil.getAppSharePreferences(this).edit().putBoolean("KEY_IS_SHOW_QR_CODE_ADD_DEVICE", true).apply();
        }
        int configWay = 0;
        // type is a single bit that maps to a config-way number. 0x20 shares way 1 with type 1,
        // 0x40 becomes 20 and 0x400 becomes 38. The default case is reached only by 0, since other
        // values were rejected above.
        switch (type) {
            case 1:
                configWay = 1;
                break;
            case 2:
                configWay = 2;
                break;
            case 4:
                configWay = 4;
                break;
            case 8:
                configWay = 8;
                break;
            case 0x20:
                configWay = 1;
                break;
            case 0x40:
                configWay = 20;
                break;
            case 0x400:
                configWay = 38;
                break;
            default:
                configWay = 0;
                break;
        }

        {
            // A zero id opens the add screen directly without any network query. This branch does
            // not finish the scanner.
            if (deviceId == 0) {
                AddDeviceActivity.actionStart(CaptureActivity.this, configWay, deviceQR);
                setNewQrCodeResult();
            } else if ((GlobalConfiguration.sIsSupportNewPlatform && content.startsWith("HSC^")) ||
                    (GlobalConfiguration.sIsSupportNewPlatformRepeater && content.startsWith("HSBS^"))) {
                // On the device's own hotspot the cloud queries cannot be made, so the user is
                // asked to switch to a working Wi-Fi first.
                if (GlobalDefines.isNewPlatformDeviceAP(getCurWifiName())) {
                    // 已连接新平台路由器热点
                    showConnectToWorkWiFiTipDialog();
                    return true;
                }

                // Copies for the anonymous callbacks, which can only capture effectively final
                // locals.
                final int finalDeviceId = deviceId;
                final int finalConfigType = configWay;
                final DeviceQR finalDeviceQR = deviceQR;
                // Check reachability first. The bind-state query (Step 1) runs only when the
                // network is available.
                PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
                    @Override
                    public void onNetworkAvailable(boolean isAvail) {
                        LogUtil.feedback().d("CaptureActivity", "onNetworkAvailable() called with: isAvail = [" + isAvail + "]");
                        if (isAvail) {
                            // Taking new ids here makes any callback still pending from an earlier
                            // scan stale before this scan's requests are sent.
                            final int queryDeviceBindStateId = ++mQueryDeviceBindStateId;//请求id
                            final int queryDeviceOnlineId = ++mQueryDeviceOnlineId;//请求id
                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: Step 1.判断设备是否被绑定 queryDeviceBindStateId = " + queryDeviceBindStateId);
                            showLoadingDialogDark(false, getResources().getString(com.ralnoto.v380.R.string.querying_device_bind_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    // Cancelling the dialog does not abort the HTTP calls. It only
                                    // moves both counters on, so every result check below fails
                                    // and the answers are ignored.
                                    mQueryDeviceBindStateId++;
                                    mQueryDeviceOnlineId++;
                                }
                            });
                            // Step 1: request a bind token for the device. The country code field
                            // is passed with it.
                            OkHttpUtil.getAuthorizeToken(finalDeviceId, mIntCountryCode, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.feedback().e("CaptureActivity", "getAuthorizeToken-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Act only if this is still the newest bind-state
                                            // request and it was not cancelled. Otherwise a stale
                                            // failure would restart the camera under a newer scan.
                                            if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                dismissLoadingDialog();
                                                showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                restart(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {// Step 1.在网络请求返回时
                                    LogUtil.feedback().d("CaptureActivity", "getAuthorizeToken-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    int code = -1;
                                    int error_code = -1;
                                    String bind_token = null;
                                    boolean isGetTokenSuccess = false;
                                    if (response.isSuccessful()) {
                                        String strBody = response.body() != null ? response.body().string() : null;
                                        // bind_token 不写入日志
                                        LogUtil.feedback().d("CaptureActivity", "getAuthorizeToken-onResponse: "
                                                + (strBody != null ? strBody.replaceAll("\"bind_token\"\\s*:\\s*\"[^\"]*\"", "\"bind_token\":\"***\"") : null));
                                        if (strBody != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(strBody);
                                                code = jsonObject.optInt("result", -1);
                                                error_code = jsonObject.optInt("error_code", -1);
                                                bind_token = jsonObject.optString("bind_token", null);
                                                // A token counts as granted only when result and
                                                // error_code are both 0 and bind_token is present.
                                                // Any other combination goes to the error-code
                                                // branches below.
                                                if (code == 0 && error_code == 0 && bind_token != null) {
                                                    isGetTokenSuccess = true;
                                                }
                                            } catch (Exception e) {
                                                LogUtil.feedback().e("CaptureActivity", "getAuthorizeToken parse e=" + e);
                                            }
                                        }
                                    }
                                    // When the HTTP call itself was not successful, error_code
                                    // stays -1, which falls through to the generic network-error
                                    // branch.
                                    if (isGetTokenSuccess) {
                                        DeviceInfo info = DeviceManager.getInstance().getDeviceFromDBByDevID(finalDeviceId);
                                        if (info != null) {
                                            // The show type depends on how the local entry was
                                            // saved: share entries use 18, all others 37.
                                            int showType = info.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 18 : 37;
                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未绑定已添加 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                            String finalAuthorizeToken = bind_token;
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        AddDeviceActivity.actionStart(CaptureActivity.this, showType, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                        dismissLoadingDialog();
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                            // Return so the online-status query of Step 2 is not
                                            // started for a device already in the local database.
                                            return;
                                        }
                                        LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                        // 未添加,查询设备互联网绑定通道在线状态
                                        String finalAuthorizeToken = bind_token;
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 Step 2.查询设备互联网绑定通道在线状态 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                    OkHttpUtils.queryIotDevWanBindChnOnlineStatus(finalDeviceId, new okhttp3.Callback() {
                                                        @Override
                                                        public void onFailure(Call call, IOException e) {
                                                            LogUtil.feedback().e("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                                            // doSomeOnFail codes: -1 transport failure, -2
                                                            // non-successful HTTP status, -3 body that Gson
                                                            // could not turn into an object. Other values are
                                                            // server result codes.
                                                            doSomeOnFail(-1);
                                                        }

                                                        @Override
                                                        public void onResponse(Call call, Response response) throws IOException {
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                                            if (!response.isSuccessful()) {
                                                                doSomeOnFail(-2);
                                                                return;
                                                            }

                                                            // A cancelled call is ignored without showing any
                                                            // error. A non-successful response is still reported
                                                            // before this check.
                                                            if (call.isCanceled()) {
                                                                return;
                                                            }

                                                            String strBody = (response.body() != null) ? response.body().string() : null;
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-onResponse: strBody: " + strBody);
                                                            IotOnlineDeviceBindJsonParse jsonParse = null;
                                                            try {
                                                                Gson gson = new Gson();
                                                                jsonParse = gson.fromJson(strBody, IotOnlineDeviceBindJsonParse.class);
                                                            } catch (Exception e) {
                                                            }

                                                            if (jsonParse == null) {
                                                                doSomeOnFail(-3);
                                                                return;
                                                            }
                                                            IotOnlineDeviceBindJsonParse finalJsonParse = jsonParse;

                                                            mBaseActivityHandler.post(new Runnable() {//Step 2.在主线程中运行
                                                                @Override
                                                                public void run() {
                                                                    // The online-status result uses its own counter, so
                                                                    // a cancel during Step 2 also drops this answer.
                                                                    if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                        dismissLoadingDialog();
                                                                        if (finalJsonParse.getCode() == 7406) { //结果码：7406（设备互联网绑定通道在线）
                                                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 设备互联网绑定通道在线 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                                            // Config ways 8 and 38, repeaters, and QR codes that
                                                                            // declare AP, PIN-code or WPS support use show type
                                                                            // 10. All other devices go straight to their
                                                                            // config-way screen.
                                                                            if (finalConfigType == 8
                                                                                    || finalConfigType == 38
                                                                                    || (finalDeviceQR != null && finalDeviceQR.isRepeaterStation())
                                                                                    || finalDeviceQR.isSupportAPConfig() || finalDeviceQR.isSupportPinCodeConfig()
                                                                                    || finalDeviceQR.isSupportWPSConfig()) {
                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, 10, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 1, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                            } else {
                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, finalConfigType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, -1);
                                                                            }
                                                                            setNewQrCodeResult();
                                                                            finish();
                                                                        } else if (finalJsonParse.getCode() == 7403) { // 返回结果码：7403（设备互联网绑定通道离线）
                                                                            LogUtil.feedback().i("CaptureActivity", "onNetworkAvailable: 未添加 设备互联网绑定通道离线 queryDeviceBindStateId = " + queryDeviceBindStateId + ", finalType = " + finalConfigType);
                                                                            // Only config way 8 asks the server for a network
                                                                            // timeout before opening the add screen. Every other
                                                                            // offline case opens it at once.
                                                                            if (finalConfigType == 8) { //4G设备获取配网超时
                                                                                LogUtil.feedback().i("CaptureActivity", "网口设备/中继器设备/其它无需配网类设备，4G设备要获取配网超时时长 queryDeviceBindStateId = " + queryDeviceBindStateId);
                                                                                OkHttpUtil.get4gGridTimeout(finalDeviceId, new okhttp3.Callback() {
                                                                                    @Override
                                                                                    public void onFailure(Call call, IOException e) {
                                                                                        LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onFailure exception: " + e.toString());
                                                                                        get4gGridTimeoutFail();
                                                                                    }

                                                                                    @Override
                                                                                    public void onResponse(Call call, Response response) throws IOException {
                                                                                        String onResponse = response.body() != null ? response.body().string() : null;
                                                                                        LogUtil.feedback().d("CaptureActivity", "get4gGridTimeout onResponse: onResponse = " + onResponse);
                                                                                        if (onResponse == null) {
                                                                                            get4gGridTimeoutFail();
                                                                                        } else {
                                                                                            try {
                                                                                                JSONObject jsonObj = new JSONObject(onResponse);
                                                                                                int code = jsonObj.optInt("code");
                                                                                                String msg = jsonObj.optString("msg");
                                                                                                // The 180 default applies only when code is 0 and
                                                                                                // "data" is absent. If "data" exists but lacks a
                                                                                                // field, optInt gives 0 instead.
                                                                                                int grid_network_timeout = 180;
                                                                                                int is_lte = 0;
                                                                                                JSONObject jsonObjData = jsonObj.optJSONObject("data");
                                                                                                if (code == 0) { // 获取结果为0，数据正常
                                                                                                    if (jsonObjData != null) {
                                                                                                        grid_network_timeout = jsonObjData.optInt("grid_network_timeout");
                                                                                                        is_lte = jsonObjData.optInt("is_lte");
                                                                                                    }

                                                                                                    if (mBaseActivityHandler != null) {
                                                                                                        int finalGrid_network_timeout = grid_network_timeout;
                                                                                                        int finalIs_lte = is_lte;
                                                                                                        // This post has no request-id check, unlike the
                                                                                                        // other results. It starts the add screen whenever
                                                                                                        // the timeout answer arrives.
                                                                                                        mBaseActivityHandler.post(new Runnable() {
                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalGrid_network_timeout, finalIs_lte, finalDeviceQR, finalAuthorizeToken);
                                                                                                            }
                                                                                                        });
                                                                                                    } else {
                                                                                                        LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse mBaseActivityHandler == null");
                                                                                                    }
                                                                                                } else {
                                                                                                    LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse: code = " + code + " msg = " + msg);
                                                                                                    get4gGridTimeoutFail();
                                                                                                }
                                                                                            } catch (JSONException e) {
                                                                                                e.printStackTrace();
                                                                                                LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onResponse catch JSONException: " + e.toString());
                                                                                                get4gGridTimeoutFail();
                                                                                            }
                                                                                        }
                                                                                    }

                                                                                    // Any failure to get the timeout still opens show
                                                                                    // type 11, just without the timeout and LTE values.
                                                                                    private void get4gGridTimeoutFail() {
                                                                                        LogUtil.feedback().e("CaptureActivity", "get4gGridTimeout onResponse: get4gGridTimeoutFail");
                                                                                        if (mBaseActivityHandler != null) {
                                                                                            mBaseActivityHandler.post(new Runnable() {
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                                                }
                                                                                            });
                                                                                        } else {
                                                                                            LogUtil.e("CaptureActivity", "get4gGridTimeout get4gGridTimeoutFail mBaseActivityHandler == null");
                                                                                        }
                                                                                    }
                                                                                });
                                                                            } else {
                                                                                // Config way 38 and repeater stations open show type
                                                                                // 11 with 0. All other devices open the
                                                                                // configuration screen for their config way.
                                                                                if (finalConfigType != 38
                                                                                        && (finalDeviceQR == null || !finalDeviceQR.isRepeaterStation())) {
                                                                                    LogUtil.feedback().d("CaptureActivity", "非4G设备/其它需要配网设备");
                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, finalConfigType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, -1);
                                                                                } else {
                                                                                    LogUtil.feedback().d("CaptureActivity", "网口设备/中继器设备/其它无需配网类设备");
                                                                                    AddDeviceActivity.actionStart(CaptureActivity.this, 11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 0, finalConfigType, finalDeviceQR, finalAuthorizeToken);
                                                                                }
                                                                            }
                                                                            // This runs right after the 4G timeout request is
                                                                            // queued, not after it answers. The add screen for
                                                                            // the 4G path is started later from that callback.
                                                                            setNewQrCodeResult();
                                                                            finish();
                                                                        } else {
                                                                            int errorCode = finalJsonParse.getCode();
                                                                            doSomeOnFail(errorCode);
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }

                                                        private void doSomeOnFail(int errorCode) {
                                                            LogUtil.feedback().d("CaptureActivity", "queryIotDeviceIsInPinCodeMode-doSomeOnFail() called with: errorCode = [" + errorCode + "]");
                                                            mBaseActivityHandler.post(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    // Only the newest online-status query may dismiss
                                                                    // the dialog and restart scanning.
                                                                    if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                        dismissLoadingDialog();
                                                                        showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                                        restart(false);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                    } else {
                                        // A failed token request is routed by error_code. Only
                                        // 37005 and 37004 continue to an add screen, and both pass
                                        // a null token.
                                        if (error_code == 37005) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                        // A device saved as a share opens show type 18. Any
                                                        // other or unknown entry opens 17.
                                                        if (deviceInfo != null && deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 18, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        } else {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 17, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        }
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else if (error_code == 37004) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        DeviceInfoWithAlarmMessage deviceInfoWithAlarmMessage = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                        if (deviceInfoWithAlarmMessage != null) {
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 9, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        } else { // 设备列表中没有该设备，先加入本地列表
                                                            // The placeholder is a locally added, unsynchronised
                                                            // device with empty credentials. Any LAN entry with
                                                            // the same id is then removed, so only this entry
                                                            // remains.
                                                            DeviceInfo deviceInfo = new DeviceInfo();
                                                            deviceInfo.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                                                            deviceInfo.setnDevID(finalDeviceId);
                                                            // 4294967295L is 0xFFFFFFFF, so all 32 permission
                                                            // bits are set on the placeholder entry.
                                                            deviceInfo.setPermission(4294967295L);
                                                            deviceInfo.setStrName(String.valueOf(finalDeviceId));
                                                            deviceInfo.setnSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                                            deviceInfo.setisSynchronized(0);
                                                            deviceInfo.setSubProductId(finalDeviceQR.getSubProductId());
                                                            deviceInfo.setStrUsername("");
                                                            deviceInfo.setStrPassword("");
                                                            DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                                                            DeviceManager.getInstance().deleteLanDevice(deviceInfo.getnDevID());
                                                            AddDeviceActivity.actionStart(CaptureActivity.this, 36, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalConfigType, finalDeviceQR, null);
                                                        }
                                                        dismissLoadingDialog();
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else if (error_code == 37001) { // 结果码：37001（服务器出错）
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        showToast(getString(com.ralnoto.v380.R.string.str_server_error), 0);
                                                        restart(false);
                                                    }
                                                }
                                            });
                                        } else {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        dismissLoadingDialog();
                                                        showToast(getString(com.ralnoto.v380.R.string.str_network_error), 0);
                                                        restart(false);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } else {
                            LogUtil.w("CaptureActivity", "handleDecodeConfigType: net not available.");
                            showToast(getString(com.ralnoto.v380.R.string.str_no_network), 0);
                            restart(false);
                        }
                    }
                });
            } else if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(deviceId) == null) {
                LogUtil.feedback().d("CaptureActivity", "设备列表不存在该设备");
                String curWifiName = getCurWifiName();
                LogUtil.i("CaptureActivity", "curWifiName = " + curWifiName);

                // A phone on an "MV" hotspot must be on this device's own AP, "MV" + deviceId. Any
                // other MV hotspot is a mismatch and scanning restarts.
                if (curWifiName.startsWith("MV")) {
                    if (curWifiName.equals(wifiName)) {
                        AddDeviceActivity.actionStart(this, 13, deviceId, 1, configWay, deviceQR);
                    } else {
                        showToast(com.ralnoto.v380.R.string.qr_code_scan_ap_mismatch_tips);
                        restart(false);
                    }
                } else {
                    // At most one status thread runs at a time: the previous one is stopped before
                    // a new one replaces it.
                    if (queryDeviceStateThread != null) {
                        queryDeviceStateThread.stopSync();
                    }

                    JSONObject jsonParams = new JSONObject();
                    try {
                        jsonParams.put("deviceId", deviceId);
                        jsonParams.put("type", configWay);
                        jsonParams.put("configType", configType);
                        jsonParams.put("wifiName", wifiName);
                        // The raw QR text, share credentials included, is passed on unmasked in
                        // these parameters. Only the log lines mask it.
                        jsonParams.put("qrContent", orginDecodeContent);
                        jsonParams.put("isNewQrCode", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    queryDeviceStateThread = new QueryDeviceStateThread(this, deviceId, jsonParams.toString());
                    showLoadingDialogDark(false, getResources().getString(com.ralnoto.v380.R.string.querying_device_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            if (queryDeviceStateThread != null) {
                                // Cancel only clears the running flag. The thread field keeps its
                                // reference until the next scan replaces it.
                                queryDeviceStateThread.setRunning(false);
                            }
                        }
                    });
                    queryDeviceStateThread.start();
                }
            } else {
                AddDeviceActivity.actionStart(this, 9, deviceId, 1, configWay, deviceQR);
                setNewQrCodeResult();
                finish();
            }
        }

        return true;
    }

}
