package com.ralnoto.v380.activities;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.huawei.hms.hmsscankit.RemoteView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.SelectDeviceDialog2;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private RemoteView remoteView;
    private MediaPlayer mediaPlayer;
    private WifiManager mWifiManager;
    private boolean playBeep;
    private boolean vibrate;
    private boolean isManualLayout = false;
    private SelectDeviceDialog2 selectDeviceDialog;


    private int scannerType = 0;
    private QueryDeviceStateThread queryDeviceStateThread;
    private int mSelectedExchangeServiceDeviceId;

    /**
     * Result 1008 with an empty intent.
     */
    private void setNewQrCodeResult() {
        setResult(1008, new Intent());
    }

    private void handleDecodeHomePage(String strResult) {
        playBeepSoundAndVibrate();
        LogUtil.d("exchange_code_tag", "handleDecodeHomePage strResult: " + strResult);
        if (strResult == null) {
            return;
        }
        if (strResult.contains("QRRESULT^111")) {// 设备ID
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 设备ID");
            // The branch is chosen by contains, but the code is processed only when the marker
            // starts the string; otherwise nothing is returned and scanning is not resumed.
            if (strResult.indexOf("QRRESULT^111") == 0) {
                // Starts at 0 so a parse failure and a non-positive id both fail the check below.
                int device_id = 0;
                try {
                    device_id = Integer.parseInt(parseResultNew(strResult));
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e("CaptureActivity", "handleDecodeHomePage: parseInt exception " + e.toString());
                }

                if (device_id <= 0) {
                    showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                    restart(false);
                    return;
                }

                if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(device_id) == null) {
                    String curWifiName = getCurWifiName();
                    // The device's own access point is named "MV" plus its id, e.g. device 12345
                    // gives "MV12345".
                    String deviceApWifiNamePrefix = "MV" + device_id;
                    LogUtil.i("CaptureActivity", "curWifiName = " + curWifiName);

                    // getCurWifiName returns "" without location permission, so that case always
                    // takes the server query path below.
                    if (curWifiName.startsWith("MV")) {
                        // On an "MV" network only the scanned device's own access point is
                        // accepted; any other one is reported as a mismatch.
                        if (curWifiName.equals(deviceApWifiNamePrefix)) {
                            AddDeviceActivity.actionStart(this, 13, device_id, 1, 0, null);
                        } else {
                            showToast(R.string.qr_code_scan_ap_mismatch_tips);
                            restart(false);
                        }
                    } else {
                        JSONObject queryDeviceStateObject;

                        // Only one status query runs at a time; a pending one is stopped before it
                        // is replaced.
                        if (queryDeviceStateThread != null) {
                            queryDeviceStateThread.stopSync();
                        }

                        queryDeviceStateObject = new JSONObject();
                        try {
                            queryDeviceStateObject.put("deviceId", device_id);
                            queryDeviceStateObject.put("type", 0);
                            queryDeviceStateObject.put("configType", 0);
                            queryDeviceStateObject.put("wifiName", deviceApWifiNamePrefix);
                            queryDeviceStateObject.put("qrContent", strResult);
                            queryDeviceStateObject.put("isNewQrCode", false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Created before the loading dialog is shown so the cancel listener finds
                        // a thread to stop, and started only after the dialog is up.
                        queryDeviceStateThread = new QueryDeviceStateThread(this, device_id, queryDeviceStateObject.toString());
                        showLoadingDialogDark(false, getResources().getString(R.string.querying_device_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (queryDeviceStateThread != null) {
                                    queryDeviceStateThread.setRunning(false);
                                }

                            }
                        });
                        queryDeviceStateThread.start();

                    }
                } else {
                    // A device already in the list skips the status query and is opened directly,
                    // with result 1008.
                    AddDeviceActivity.actionStart(this, 9, device_id, 1, 0, null);
                    setNewQrCodeResult();
                    finish();
                }
            }

        } else if (strResult.contains("V380LOGIN:")) {// PC登陆
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage PC登陆");
            // Removes every occurrence of the prefix, then trims surrounding spaces.
            String qrCode = strResult.replace("V380LOGIN:", "").trim();
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", qrCode);
            setResult(1001, data);
            finish();

        } else if (strResult.contains("QRRESULT^112")) {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 中继器");
            if (strResult.indexOf("QRRESULT^112") == 0) {
                String strDeviceID = parseRepeaterResult(strResult);
                LogUtil.i("CaptureActivity", "中继器 -> strDeviceID: " + strDeviceID);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    // Repeater codes need Wi-Fi switched on; otherwise the connect tips are shown
                    // and the method returns with no result set and scanning paused.
                    if (!checkWifiSwitchStatus(this)) {
                        binding.clWifiConnectTips.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_enter));

                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);

                    setResult(1006, data);
                    finish();

                } else {
                    // The activity stays open after this result is set.
                    setResult(RESULT_CANCELED);
                }
            }
        } else if (strResult.startsWith("V380^")) {// 老平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 旧平台设备二维码");
            DeviceQR deviceQR = new DeviceQR(strResult);
            Intent data = new Intent();
            data.putExtra("KEY_DEVICE_QR", deviceQR);
            setResult(1007, data);
            finish();
        } else if (strResult.startsWith("V380C")) {// 大转盘
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 大转盘");
            // Mode 0 rejects this code and resumes scanning after the delay.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) {
                showToast(R.string.no_login_tips);
                restart(false);
            } else if (DeviceManager.getInstance().isDeviceListEmpty()) {
                // With no devices, confirm resumes scanning and cancel closes the activity.
                new CommonBottomDialog(this)
                        .setCancelText(R.string.str_pc_login_close)
                        .setConfirmText(R.string.immediately_add)
                        .setContentText(R.string.no_device_tips)
                        .setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                            @Override
                            public void onClickConfirm(CommonBottomDialog dialog) {
                                dialog.dismiss();
                                restart(false);
                            }

                            @Override
                            public void onClickCancel() {
                                finish();
                            }
                        }).show();
            } else {
                showSelectDeviceDialog(strResult);
            }
        } else {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeHomePage 其他");
            // Only mode 1 checks unknown codes with the server; other modes hand the raw text back
            // with result 1005.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 1) {
                LogUtil.d("exchange_code_tag", "handleDecodeHomePage check QRCode");
                queryQRCode(strResult);
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("KEY_QR_CODE", strResult);
                setResult(1005, resultIntent);
                finish();
            }
        }

    }

    private void showSelectDeviceDialog(String strResult) {
        selectDeviceDialog = new SelectDeviceDialog2(this, DeviceManager.getInstance().getDeviceList(), new SelectDeviceDialog2.OnClickListener() {
            @Override
            public void onConfirmClick(int deviceId) {
                LogUtil.i("CaptureActivity", "onConfirmClick.deviceID = " + deviceId);
                // An id of 0 means no device was picked, and nothing is requested.
                if (deviceId != 0) {
                    CaptureActivity.this.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                        @Override
                        public void onCancel() {
                            OkHttpUtil.cancelGetCloudLotteryLink();
                        }
                    });
                    OkHttpUtil.getCloudLotteryLink(CaptureActivity.this, deviceId, strResult, new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogUtil.i("CaptureActivity", "strResponse = " + e.toString());
                            CaptureActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CaptureActivity.this.dismissLoadingDialog();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // The finish is posted before the body is read, so the activity closes
                            // whether or not a link comes back; the pay page is started afterwards
                            // from this callback thread.
                            CaptureActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CaptureActivity.this.dismissLoadingDialog();
                                    CaptureActivity.this.finish();
                                }
                            });

                            String strResponse = response.body().string();
                            LogUtil.i("CaptureActivity", "strResponse = " + strResponse);
                            // optInt returns 0 for a missing key, so a response without "result"
                            // or "error_code" still counts as success here; any other value leaves
                            // link empty and nothing opens.
                            String link = "";
                            try {
                                JSONObject responseContentObject = new JSONObject(strResponse);
                                int result = responseContentObject.optInt("result");
                                int errorcode = responseContentObject.optInt("error_code");
                                if (result == 0 && errorcode == 0) {
                                    link = responseContentObject.optString("link");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!link.isEmpty()) {
                                H5PayActivity.actionStart(CaptureActivity.this, link, 0);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancelClick() {
            }
        });
        // Every dismissal, including one after confirm, schedules a scan restart.
        selectDeviceDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restart(false);
            }
        });
        selectDeviceDialog.show();
    }

    /**
     * Results for the add-device flow; most branches end in the finish at the bottom, except the
     * two early returns that keep scanning.
     */
    private void handleDecodeAddDevice(String strResult) {
        playBeepSoundAndVibrate();
        LogUtil.i("CaptureActivity", "run: handleDecodeAddDevice -> strResult: " + strResult);
        if (strResult == null) {
            return;
        }

        if (strResult.contains("QRRESULT^111")) {// 设备ID
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 设备ID");
            if (strResult.indexOf("QRRESULT^111") == 0) {
                String strDeviceID = parseResultNew(strResult);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_CANCELED);
                }
            }

        } else if (strResult.contains("QRRESULT^112")) {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 中继器");
            if (strResult.indexOf("QRRESULT^112") == 0) {
                String strDeviceID = parseRepeaterResult(strResult);
                LogUtil.i("CaptureActivity", "中继器 -> strDeviceID: " + strDeviceID);
                if (!TextUtils.isEmpty(strDeviceID)) {
                    if (!checkWifiSwitchStatus(this)) {
                        binding.clWifiConnectTips.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setVisibility(View.VISIBLE);
                        binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_enter));

                        return;
                    }

                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strDeviceID);
                    data.putExtra("KEY_REPEATER", true);
                    setResult(RESULT_OK, data);

                } else {
                    setResult(RESULT_CANCELED);
                }
            }
        } else if (strResult.startsWith("V380^")) {// 老平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 旧平台设备二维码");
            DeviceQR deviceQR = new DeviceQR(strResult);
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", String.valueOf(deviceQR.getDeviceId()));
            data.putExtra("KEY_DEVICE_QR", deviceQR);
            setResult(RESULT_OK, data);
            finish();
        } else if (((GlobalConfiguration.sIsSupportNewPlatform && strResult.startsWith("HSC^")) || (GlobalConfiguration.sIsSupportNewPlatformRepeater && strResult.startsWith("HSBS^"))) && scannerType == 1) {// 新平台设备二维码
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice 新平台设备二维码");
            // Mode 0 returns the raw text with result 1000 without parsing it.
            if (com.ralnoto.v380.utils.GlobalDefines.sAPPMode == 0) {
                Intent data = new Intent();
                data.putExtra("KEY_QR_CODE", strResult);
                setResult(1000, data);
            } else {
                DeviceQR deviceQR = new DeviceQR(strResult);
                // Parsed fields are returned only for product type 2 with a product line matching
                // the prefix: 1 for "HSC^", 4 for "HSBS^"; anything else is returned raw with
                // 1000.
                if (deviceQR.getProductType() == 2
                        && ((GlobalConfiguration.sIsSupportNewPlatform && strResult.startsWith("HSC^") && deviceQR.getProductLineId() == 1) || (GlobalConfiguration.sIsSupportNewPlatformRepeater && strResult.startsWith("HSBS^") && deviceQR.getProductLineId() == 4))) {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", String.valueOf(deviceQR.getDeviceId()));
                    data.putExtra("KEY_DEVICE_QR", deviceQR);
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("KEY_QR_CODE", strResult);
                    setResult(1000, data);
                }
            }
        } else {
            LogUtil.feedback().d("CaptureActivity", "handleDecodeAddDevice scannerType = " + scannerType);
            // Scanner types 3 and 4 accept no unrecognised codes and keep scanning instead of
            // returning.
            if (scannerType == 3 || scannerType == 4) {
                showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
                restart(false);
                return;
            }
            Intent data = new Intent();
            data.putExtra("KEY_QR_CODE", strResult);
            setResult(1000, data);
        }
        finish();
    }

    private void handleDeCodeUCloud(String strResult) {
        LogUtil.d("exchange_code_tag", "handleDeCodeUCloud strResult: " + strResult);
        // Decodes are ignored entirely while the manual layout is shown, so no beep plays.
        if (isManualLayout) {
            LogUtil.i("CaptureActivity", "当前是手动页面");
            return;
        }
        playBeepSoundAndVibrate();
        if (strResult == null) {
            return;
        }
        // Device-id and PC-login codes are not valid here; the user is told and scanning resumes.
        if (strResult.contains("QRRESULT^111")) {// 设备ID

            showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);

            restart(false);
        } else if (strResult.contains("V380LOGIN:")) {// PC登陆
            showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
            restart(false);
        } else if (!isManualLayout) {
            queryQRCode(strResult);

        }
    }

    /*
     * 获取当前连接的WiFi名称
     * */
    public String getCurWifiName() {
        // Both location permissions are required before reading the connection; without them this
        // returns "".
        String[] mPermission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, mPermission)) {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                // Android reports a readable SSID wrapped in double quotes, which are stripped so
                // it can be compared with "MV" names.
                return wifiInfo.getSSID().replace("\"", "");
            }
        }
        return "";
    }

    private void initBeepSound() {
        // Built once, and only while the beep is enabled.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor is closed right after setDataSource; the player keeps the data
                // source it was given.
                file.close();
                mediaPlayer.setVolume(0.10f, 0.10f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // On failure the player is dropped, so playBeepSoundAndVibrate skips the sound but
                // can still vibrate.
                mediaPlayer = null;
            }
        }
    }

    private void playBeepSoundAndVibrate() {// 声音，震动提示
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            vibrator.vibrate(200);
        }
    }

    private MediaPlayer.OnCompletionListener beepListener;

    private void queryQRCode(String QRCode) {
        LogUtil.feedback().i("CaptureActivity", "queryQRCode QRCode:" + QRCode + ", mSelectedExchangeServiceDeviceId = " + mSelectedExchangeServiceDeviceId + ", scannerType = " + scannerType);
        OkHttpUtil.checkQRCode(QRCode, mSelectedExchangeServiceDeviceId, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Failures are reported as message 10103 with code 10001 and -1.
                sendMsg(10103, 10001, -1);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A cancelled call posts nothing, checked before and after reading the body.
                if (call.isCanceled()) {
                    return;
                }
                if (response.isSuccessful()) {
                    String mQrCodeResponseData = null;
                    if (response.body() != null) {
                        mQrCodeResponseData = response.body().string();
                    }
                    if (mQrCodeResponseData != null) {
                        LogUtil.feedback().i("CaptureActivity", "queryQRCode responseDatas: " + mQrCodeResponseData);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("msgData", mQrCodeResponseData);
                        mBundle.putString("QRCODE", QRCode);
                        // Success carries both the raw response and the scanned code, with 10000
                        // as both arguments.
                        sendMsgWithBundle(10103, 10000, 10000, mBundle);
                        return;
                    }
                }
                if (call.isCanceled()) {
                    return;
                }
                // A non-2xx status or a missing body is reported the same way as a network
                // failure.
                sendMsg(10103, 10001, -1);

            }
        });

    }

    private void restart(boolean immediately) {
        // Does nothing in the manual layout or before the scan view exists.
        if (!isManualLayout) {
            if (remoteView == null) {
                return;
            }
            if (immediately) {
                LogUtil.i("CaptureActivity", "remote restart");
                remoteView.resumeContinuouslyScan();
            } else {
                // false resumes after 2000 ms, true resumes at once.
                mBaseActivityHandler.postDelayed(() -> {
                    LogUtil.i("CaptureActivity", "remote restart delay");
                    remoteView.resumeContinuouslyScan();
                }, 2000);
            }
        }
    }
}
