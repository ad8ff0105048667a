package com.ralnoto.v380.activities;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for adding a device by QR code, with a manual code-entry layout. Results come back as
 * handler messages: 223 is the device state query, 10407 is the device login and 10103 is the QR
 * code check.
 */
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private int loginType;

    //-------------------[DATA]DATA
    private boolean isManualLayout = false;
    private int scannerType = 0;

    //-------------------[BIZ]BIZ VARIABLE
    private Runnable timeoutRunnable;

    /**
     * Every branch that leaves this page starts the next page first and then finishes. The two
     * paths that wait for a later result keep the page open.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        LogUtil.d("CaptureActivity", "handleMessage() called with: msg = [" + msg + "]");
        switch (msg.what) {
            // device state query result
            case 223: {
                dismissLoadingDialog();
                LogUtil.i("CaptureActivity", "Msg_Device_State: state = " + msg.arg1);
                // The finally block closes the page unless a branch clears this flag. Those
                // branches are a started type-8 login and the CPE recharge flow. A JSONException
                // also ends in finish().
                boolean isClosePage = true;
                try {
                    JSONObject info = new JSONObject(msg.obj.toString());
                    int deviceId = info.optInt("deviceId");
                    int type = info.optInt("type");
                    int configType = info.optInt("configType");
                    String wifiName = info.optString("wifiName");
                    String qrContent = info.optString("qrContent");
                    boolean isNewQrCode = info.optBoolean("isNewQrCode");
                    LogUtil.feedback().i("CaptureActivity", "Msg_Device_State: info = " + info.toString() + "\n"
                            + "deviceId = " + deviceId + "\n"
                            + "type = " + type + "\n"
                            + "configType = " + configType + "\n"
                            + "wifiName: " + wifiName + "\n"
                            + "qrContent: " + qrContent + "\n"
                            + "isNewQrCode = " + isNewQrCode);

                    DeviceQR qr = new DeviceQR(qrContent);
                    int state = msg.arg1;
                    if (state == 1) {
                        if (type == 8) {
                            // Cancelling the loading dialog stops the login thread, so no 10407
                            // result should arrive after a user cancel.
                            showLoadingDialog(false, "", this::stopLoginThread);
                            // The 10407 handler reads this to route the login result to
                            // handleAdd4g. It is reset to 0 after any login result.
                            loginType = 3;
                            // Only the device ID comes from the query. The domain is built from
                            // it, e.g. 12345 gives "12345.nvdvr.net", and the address and port are
                            // fixed.
                            DeviceInfo deviceInfo = new DeviceInfo(-1,
                                    deviceId,
                                    String.valueOf(deviceId),
                                    "192.168.1.1", 8800,
                                    "admin", "", "",
                                    deviceId + ".nvdvr.net",
                                    Defines.SERVER_SAVE_TYPE_ADD);

                            // handleAdd4g rebuilds the DeviceQR from the QR content in the login
                            // result bundle.
                            startLoginThread(mBaseActivityHandler, deviceInfo, qrContent);
                            // The page must stay alive to receive the 10407 login result.
                            isClosePage = false;
                        } else {
                            AddDeviceActivity.actionStart(this, 10, deviceId, state, type, qr);
                        }
                    } else {
                        if (isNewQrCode) {
                            if (type == 8) {
                                if (state == -1) {
                                    showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                                } else if (!com.ralnoto.v380.utils.GlobalDefines.isCPEDevice(deviceId)) {
                                    LogUtil.feedback().i("CaptureActivity", "Msg_Device_State: 4G设备要获取配网超时时长");
                                    // isClosePage stays true on this path, so the page finishes
                                    // before this request returns. Both outcomes then start
                                    // AddDeviceActivity from CaptureActivity.this through
                                    // mBaseActivityHandler.
                                    OkHttpUtil.get4gGridTimeout(deviceId, new okhttp3.Callback() {
                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            LogUtil.feedback().i("CaptureActivity",
                                                    "Msg_Device_State: 4G设备要获取配网超时时长 onFailure exception: " + e.toString());
                                            get4gGridTimeoutFail();
                                        }

                                        @Override
                                        public void onResponse(Call call, Response response) throws IOException {
                                            // The body can be read only once, so it is kept in
                                            // result. A missing body counts as a failure.
                                            String result = response.body() != null ? response.body().string() : null;
                                            LogUtil.feedback().d("CaptureActivity",
                                                    "Msg_Device_State: 4G设备要获取配网超时时长 onResponse: onResponse = " + result);
                                            if (result == null) {
                                                get4gGridTimeoutFail();
                                                return;
                                            }
                                            try {
                                                JSONObject resultJson = new JSONObject(result);
                                                int code = resultJson.optInt("code");
                                                String message = resultJson.optString("msg");
                                                JSONObject data = resultJson.optJSONObject("data");
                                                // Only code 0 counts as success. Any other code, a
                                                // null body or unparsable JSON all fall back to
                                                // get4gGridTimeoutFail.
                                                if (code == 0) {
                                                    // defaults used when the response carries no data
                                                    int gridNetworkTimeout = data != null ? data.optInt("grid_network_timeout") : 180;
                                                    int isLte = data != null ? data.optInt("is_lte") : 0;
                                                    // With no handler, nothing is opened and the user is
                                                    // left with no next page.
                                                    if (CaptureActivity.this.mBaseActivityHandler != null) {
                                                        CaptureActivity.this.mBaseActivityHandler.post(() ->
                                                                AddDeviceActivity.actionStart(CaptureActivity.this,
                                                                        11, deviceId, state, type,
                                                                        gridNetworkTimeout, isLte, qr));
                                                    } else {
                                                        LogUtil.e("CaptureActivity",
                                                                "get4gGridTimeout onResponse mBaseActivityHandler == null");
                                                    }
                                                } else {
                                                    LogUtil.e("CaptureActivity",
                                                            "get4gGridTimeout onResponse: code = " + code + " msg = " + message);
                                                    get4gGridTimeoutFail();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                LogUtil.feedback().e("CaptureActivity",
                                                        "Msg_Device_State: 4G设备要获取配网超时时长 onResponse catch JSONException: "
                                                                + e.toString());
                                                get4gGridTimeoutFail();
                                            }
                                        }

                                        // The fallback still opens mode 11, only without the
                                        // timeout and LTE values.
                                        private void get4gGridTimeoutFail() {
                                            LogUtil.e("CaptureActivity", "get4gGridTimeout onResponse: get4gGridTimeoutFail");
                                            if (CaptureActivity.this.mBaseActivityHandler != null) {
                                                CaptureActivity.this.mBaseActivityHandler.post(() ->
                                                        AddDeviceActivity.actionStart(CaptureActivity.this,
                                                                11, deviceId, state, type, qr));
                                            } else {
                                                LogUtil.e("CaptureActivity",
                                                        "get4gGridTimeout get4gGridTimeoutFail mBaseActivityHandler == null");
                                            }
                                        }
                                    });
                                } else {
                                    // The recharge flow takes over here, so this page must not
                                    // finish.
                                    isClosePage = false;
                                    click4GReCharge(deviceId);
                                }
                            } else {
                                // A failed query (-1) still continues to the add flow after the
                                // toast.
                                if (state == -1) {
                                    showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                                }
                                AddDeviceActivity.actionStart(this, type, qr);
                            }
                        } else {
                            if (state == -1) {
                                showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);

                                AddDeviceActivity.actionStart(this, type, qr);
                            } else {
                                AddDeviceActivity.actionStart(this, 15, deviceId, state, type, qr);
                            }
                        }
                    }

                    // This is skipped when parsing fails, because the JSONException jumps straight
                    // to the catch.
                    setNewQrCodeResult();
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.feedback().e("CaptureActivity", "Msg_Device_State: 获取设备状态 onResponse catch JSONException: " + e.toString());
                } finally {
                    if (isClosePage) {
                        finish();
                    }
                }
                break;
            }
            // device login result
            case 10407: {
                LogUtil.d("CaptureActivity", "Constants.MSG_WHAT_DEVICE_LOGIN");
                dismissLoadingDialog();
                // loginType says which flow started the login, and 0 drops the result.
                if (loginType == 1) {
                    handleShare(msg);
                } else if (loginType == 2) {
                    handleAdd(msg);
                } else if (loginType == 3) {
                    handleAdd4g(msg);
                }
                // Resetting here means a second, late login result is ignored.
                loginType = 0;
                break;
            }
            // QR code check result
            case 10103: {
                switch (msg.arg1) {
                    case 10000: {
                        Bundle data = msg.getData();
                        // A missing bundle or an empty msgData is still reported, with error code
                        // -1, so handleQrcodeResult always runs.
                        if (data == null) {
                            handleQrcodeResult(-1, "", "");
                            return;
                        }
                        String qrcode = data.getString("QRCODE", "");
                        String deviceInfo = data.getString("msgData");
                        if (TextUtils.isEmpty(deviceInfo)) {
                            handleQrcodeResult(-1, "", qrcode);
                            return;
                        }
                        int nErrorCode = -1;
                        String type = "";
                        try {
                            JSONObject jObject = new JSONObject(deviceInfo);
                            // The code stays -1 when the JSON is bad or has no error_code. The
                            // finally block reports it either way.
                            nErrorCode = jObject.optInt("error_code", -1);
                            type = jObject.optString("type", "");
                        } catch (JSONException e1) {
                            LogUtil.e("exchange_code_tag", "check QRCode catch exception: " + e1.toString());
                        } finally {
                            handleQrcodeResult(nErrorCode, type, qrcode);
                        }
                        break;
                    }
                    case 10001: {
                        // For these scanner types, a network error keeps the user here and
                        // restarts scanning. Other callers get result 1000 and the page closes.
                        if (scannerType == 2 || scannerType == 6 || scannerType == 7) {
                            showToast(getResources().getString(R.string.str_notice_result_neterror), Toast.LENGTH_SHORT);
                            restart(false);
                        } else {
                            setResult(1000);
                            finish();
                        }
                        break;
                    }
                }

                break;
            }

        }
    }

    /**
     * Result of the type-8 login started from the state query. Both outcomes pass state 1 and type
     * 8, matching that path. Success opens mode 10 and any failure opens mode 41. A missing bundle
     * or device shows only a toast.
     */
    private void handleAdd4g(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            DeviceInfo addDevice = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");

            if (addDevice != null) {
                String qrContent = bundle.getString("KEY_STR_QR_CONTENT");
                DeviceQR qr = new DeviceQR(qrContent);
                if (msg.arg1 == 10000) {
                    AddDeviceActivity.actionStart(this,
                            10,
                            addDevice.getnDevID(),
                            1,
                            8,
                            qr);
                } else {
                    AddDeviceActivity.actionStart(this,
                            41,
                            addDevice.getnDevID(),
                            1,
                            8,
                            qr);
                }
                return;
            }
        }
        showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
    }

    /**
     * On success the device is saved before mode 14 opens. arg2 -260 or -261 opens
     * AuthorizeActivity instead of a toast. Other failures and a missing bundle show a toast.
     */
    private void handleAdd(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            DeviceInfo addDevice = bundle.getParcelable("KEY_LOGIN_DEVICE_INFO");

            if (addDevice != null) {
                if (msg.arg1 == 10000) {
                    DeviceManager.getInstance().addDeviceFromManually(addDevice);
                    AddDeviceActivity.actionStart(this, 14, addDevice.getnDevID(), addDevice.getStrUsername(), addDevice.getStrPassword());
                    return;
                } else if (msg.arg2 == -260 || msg.arg2 == -261) {
                    AuthorizeActivity.actionStartForResult(this, 1, addDevice.getnDevID());
                    return;
                }
            }
        }
        showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
    }

    /**
     * The pending timeout is removed first so it cannot fire after a result has arrived.
     */
    private void handleShare(Message msg) {
        if (mBaseActivityHandler != null) {
            mBaseActivityHandler.removeCallbacks(timeoutRunnable);
        }
        Bundle loginBundle = msg.getData();
        if (loginBundle != null) {
            DeviceInfo addDevice = loginBundle.getParcelable("KEY_LOGIN_DEVICE_INFO");
            LoginHandle loginHandle = loginBundle.getParcelable("KEY_LOGIN_HANDLE");
            DeviceInfo dbInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(addDevice.getnDevID());
            // A non-empty model already stored for this ID wins over the one from login, so
            // re-adding keeps the stored model.
            if (dbInfo != null && dbInfo.getModel() != null && !dbInfo.getModel().isEmpty()
                    && !dbInfo.getModel().equals(addDevice.getModel())) {
                addDevice.setModel(dbInfo.getModel());
            }

            // The device is saved and the list reloaded whether the login succeeded or failed.
            DeviceManager.getInstance().addDeviceFromManually(addDevice);
            DeviceManager.getInstance().loadAllDevicesFromDB();

            if (msg.arg1 == 10000) {
                activeShareSuccess(addDevice, loginHandle);
            } else {
                // -260 and -261 select the wrong-username-or-password message in activeShareFail.
                activeShareFail(addDevice, msg.arg2 == -260
                        || msg.arg2 == -261);
            }

        } else {
            showToast(getString(R.string.str_config_manual_add_device_failed), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Panorama-bulb setup runs only when sIsOversea is false and the platform type is below
     * DEVICE_PLATFORM_TYPE_NEW. Either the stored flag or the login handle check marks the device.
     */
    private void activeShareSuccess(DeviceInfo addDevice, LoginHandle loginHandle) {
        if (!GlobalConfiguration.sIsOversea
                && addDevice.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW) {
            if (addDevice.isPanoBulb() || GlobalDefines.isPanoLightDevice(loginHandle)) {
                addDevice.setPanoBulb(true);
                // The flag is saved in DeviceManager as well as on this object before the setup
                // thread starts.
                DeviceManager.getInstance().setPanoBulb(addDevice.getnDevID(), true);
                startSetPanoThread(mBaseActivityHandler, addDevice, loginHandle, null, null);
            }
        }
        AddDeviceActivity.actionStart(this, 14, addDevice.getnDevID(), addDevice.getStrUsername(), addDevice.getStrPassword());
    }

    /**
     * b selects the credential-error message. HomePageActivity is then asked to refresh this
     * single device, with an empty nickname and group 0.
     */
    private void activeShareFail(DeviceInfo info, boolean b) {
        showToast(b ? R.string.str_activation_fail_error_username_or_pwd : R.string.str_activation_fail);

        Intent intent = new Intent(CaptureActivity.this, HomePageActivity.class);
        intent.putExtra("KEY_REFRESH_LIST", true);
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", info.getnDevID());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME", info.getStrUsername());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD", info.getStrPassword());
        intent.putExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME", "");
        intent.putExtra("KEY_REFRESH_LIST_GROUP_ID", 0);
        intent.putExtra("KEY_DEVICE_ID", info.getnDevID());
        intent.putExtra("KEY_NEW_ADD_DEVICE", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onBackPressed() {
        LogUtil.i("CaptureActivity", "run: onBackPressed");
        // While manual entry is shown, Back returns to the scanner instead of closing the page.
        if (binding.llManualEnterCodeLayout.getVisibility() == View.VISIBLE) {
            LogUtil.i("CaptureActivity", "run: onBackPressed -> showScanLayout");
            showScanLayout();
        } else {
            LogUtil.i("CaptureActivity", "run: onBackPressed -> else");
            // The cancel result is set before finish() so the caller sees RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
            super.onBackPressed();
        }
    }

    /**
     * The scanner bar's animation is cancelled and removed, so it does not keep running while
     * hidden.
     */
    private void showManualLayout() {
        initFulScreenDarkStatsBar();

        isManualLayout = true;
        binding.llUcloud.setVisibility(View.GONE);
        binding.llUcloud.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.flRemoteViewContainer.setVisibility(View.GONE);
        binding.flRemoteViewContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_out));
        binding.llManualEnterCodeLayout.setVisibility(View.VISIBLE);
        binding.llManualEnterCodeLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_in));
        binding.viewScanner.setVisibility(View.GONE);
        Animation scannerAnim = binding.viewScanner.getAnimation();
        if (scannerAnim != null) {
            scannerAnim.cancel();
            binding.viewScanner.setAnimation(null);
        }
    }

    private void showScanLayout() {
        initFulScreenLightStatsBar();
        isManualLayout = false;
        // Scanning resumes before the scan views slide back in.
        restart(true);
        binding.llUcloud.setVisibility(View.VISIBLE);
        binding.llUcloud.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.flRemoteViewContainer.setVisibility(View.VISIBLE);
        binding.flRemoteViewContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_left_in));
        binding.llManualEnterCodeLayout.setVisibility(View.GONE);
        binding.llManualEnterCodeLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_right_out));
        // showManualLayout removed the scanner animation, so it is restarted here 300 ms later,
        // once the slide-in has started.
        mBaseActivityHandler.postDelayed(() -> {
            binding.viewScanner.setVisibility(View.VISIBLE);
            initScannerBarAnimation();
        }, 300);
    }
}
