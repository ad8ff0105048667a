package com.ralnoto.v380.activities;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.ExchangeServiceDeviceInfo;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.ExchangeServiceSelectDeviceDialog;
import com.ralnoto.v380.utils.BitmapUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;

import java.io.IOException;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.Call;

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private FinishReceiver finishReceiver;
    private RemoteView remoteView;
    /**
     * 0 means no device selected yet.
     */
    private int mSelectedExchangeServiceDeviceId;
    private String mSelectedExchangeServiceCodeType;

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("CaptureActivity", "FinishReceiver onReceive");
            finish();
        }
    }

    private void handleQrcodeResult(int errorCode, String type, String qrcode) {
        LogUtil.i("exchange_code_tag", "handleQrcodeResult errorCode = " + errorCode + ",type = " + type + ", qrCode = " + qrcode);
        // A 401 or 27007 stops here. Every other error code, including success, falls through to
        // dispatch on the code type.
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            case 27007:
                //兑换服务码与当前设备不支持
                showToast(R.string.str_exchange_service_device_not_support);
                restart(false);
                break;
            default:
                switch (type) {
                    case "share":
                        Intent intent = new Intent();
                        intent.putExtra("KEY_QR_CODE", qrcode);
                        // Share codes return result 1003. Exchange codes return 1004 with the
                        // code, its type, the scanner type and the device ID.
                        setResult(1003, intent);
                        finish();
                        break;
                    case "ai_free":
                    case "new_cloud_free":
                    case "disk":
                        LogUtil.i("exchange_code_tag", "sUserCloudVersion = " + GlobalDefines.sUserCloudVersion + ", mSelectedExchangeServiceCodeType: " + mSelectedExchangeServiceCodeType + ", type: " + type);
                        // A nonzero scannerType means this scan was opened for one code type, so
                        // any other type is refused. An "ai_free" code is also refused when AI
                        // alert service is not supported.
                        if ((scannerType != 0 && !type.equals(mSelectedExchangeServiceCodeType)) || ("ai_free".equals(type) && !GlobalConfiguration.sIsSupportAiAlertService)) {
                            //二维码类型错误
                            showToast(getResources().getString(R.string.str_exchange_service_code_error), 0);
                            restart(false);
                        } else if (GlobalDefines.isSupportNewCloudStorage() ? "disk".equals(type) : "new_cloud_free".equals(type)) {
                            showToast(getResources().getString(R.string.str_unsupported_server), 0);
                            restart(false);
                        } else {
                            Intent intent1 = new Intent();
                            intent1.putExtra("KEY_QR_CODE", qrcode);
                            intent1.putExtra("KEY_QR_CODE_TYPE", type);
                            intent1.putExtra("KEY_SCANNER_TYPE", scannerType);
                            // A device ID of 0 means no target device has been chosen. Only
                            // "new_cloud_free" and "ai_free" need one; a "disk" code is returned
                            // with ID 0.
                            if (mSelectedExchangeServiceDeviceId == 0 && (type.equals("new_cloud_free") || type.equals("ai_free"))) {
                                //ai_free、新版云存储免费码只能兑换到自有设备
                                List<ExchangeServiceDeviceInfo> listExchangeServiceDevice = DeviceManager.getInstance().getDeviceList().stream().filter(s -> s.getnSaveType() != Defines.SERVER_SAVE_TYPE_SHARE).map(s -> new ExchangeServiceDeviceInfo(s, false)).collect(Collectors.toList());
                                if (listExchangeServiceDevice.isEmpty()) {
                                    showToast(getResources().getString(R.string.str_without_device_support_exchange_service), 0);
                                    restart(false);
                                    return;
                                } else if (listExchangeServiceDevice.size() > 1) {
                                    //有多台选择要兑换服务的设备
                                    ExchangeServiceSelectDeviceDialog dialog = new ExchangeServiceSelectDeviceDialog(this, listExchangeServiceDevice, new ExchangeServiceSelectDeviceDialog.OnClickedListener() {
                                        @Override
                                        public void OnConfirmClicked(DeviceInfo deviceInfo) {
                                            mSelectedExchangeServiceDeviceId = deviceInfo.getnDevID();
                                            intent1.putExtra("KEY_EXCHANGE_DEVICE_ID", mSelectedExchangeServiceDeviceId);
                                            setResult(1004, intent1);
                                            finish();
                                        }

                                        @Override
                                        public void OnCancelClicked() {
                                            restart(false);
                                        }
                                    });
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                    return;
                                } else {
                                    //只有一台，默认就它了
                                    mSelectedExchangeServiceDeviceId = listExchangeServiceDevice.get(0).getDeviceInfo().getnDevID();
                                }
                            }
                            intent1.putExtra("KEY_EXCHANGE_DEVICE_ID", mSelectedExchangeServiceDeviceId);
                            setResult(1004, intent1);
                            finish();
                        }
                        break;
                    default:
                        //unsupported code type
                        showToast(R.string.str_unsupported_qrcode);
                        restart(false);
                        break;
                }
                break;
        }
    }

    private int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        // Real metrics cover the whole display, including system bars.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 0 means the scan accepts any exchange code type; see the type check in handleQrcodeResult.
     */
    private int scannerType = 0;

    private void handleAlbumPic(Intent data) {
        Uri uri = data.getData();
        if (mBaseActivityHandler != null) {
            // With a handler present, decoding runs 500 ms later on it. Otherwise it runs through
            // runOnUiThread. Both paths show the same toast when nothing is decoded.
            mBaseActivityHandler.postDelayed(() -> {
                String result = scanningImage(uri);
                if (result != null) {
                    handleDecode(result);
                } else {
                    showToast(getResources().getString(R.string.str_qr_code_unknown), 0);
                }
            }, 500);
        } else {
            runOnUiThread(() -> {
                String result = scanningImage(uri);
                if (result != null) {
                    handleDecode(result);
                } else {
                    showToast(getResources().getString(R.string.str_qr_code_unknown), 0);
                }
            });
        }
    }

    public String scanningImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        // A 500 by 500 target size is requested. A missing URI or an undecodable image returns
        // null, which the caller reports as an unknown code.
        Bitmap scanBitmap = BitmapUtil.decodeUri(this, uri, 500, 500);
        if (scanBitmap == null) {
            return null;
        }
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap, new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).setHmsScanTypes(8191).create());
        // Only the first decoded code is returned. If its value is empty, the whole image counts
        // as unreadable, even when later codes have values.
        if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            for (HmsScan scan : hmsScans) {
                LogUtil.i("CaptureActivity", "获取到的二维码格式：" + scan.getOriginalValue());
            }
            return hmsScans[0].getOriginalValue();
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.feedback().i("CaptureActivity", "onActivityResult requestCode = " + requestCode + ", resultCode = " + resultCode);
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                handleAlbumPic(data);
            }
        } else if (requestCode == AuthorizeActivity.REQUEST_CODE_AUTHORIZE) {
            //进入添加页面
            if (resultCode == RESULT_OK) {
                if (null != data) {
                    int did = data.getIntExtra("KEY_DEVICE_ID", 0);
                    String loginName = data.getStringExtra("KEY_LOGIN_USERNAME");
                    String loginPwd = data.getStringExtra("KEY_LOGIN_PASSWORD");
                    // The device entry is built from the credentials the authorize screen
                    // returned. The host name comes from the device ID; for example, ID 12345
                    // gives "12345.nvdvr.net". A missing ID extra reads as 0.
                    DeviceInfo deviceInfo = new DeviceInfo(-1, did, "", "192.168.1.1", 8800, loginName, loginPwd, "", did + ".nvdvr.net", Defines.SERVER_SAVE_TYPE_ADD);
                    DeviceManager.getInstance().addDeviceFromManually(deviceInfo);
                    AddDeviceActivity.actionStart(this, 14, did, loginName, loginPwd);
                }
            }
        }
    }

    /**
     * switchLight toggles, so it is called only when the current state differs. Returns true when
     * the light is already in the requested state, and false when there is no view.
     */
    private boolean setFlashLight(boolean isOpen) {
        if (this.remoteView == null) return false;
        if (this.remoteView.getLightStatus() != isOpen) {
            return this.remoteView.switchLight();
        }
        return true;
    }

    private void showConnectToWorkWiFiTipDialog() {
        CommonBottomDialog tipDialog = new CommonBottomDialog(this).setTitleText(R.string.net_not_available).setContentText(R.string.conect_to_dev_work_wifi_fist_before_config_net).setConfirmText(R.string.str_confirm).setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
            @Override
            public void onClickConfirm(CommonBottomDialog btmDialog) {
                btmDialog.dismiss();
                Intent intent = new Intent("android.settings.WIFI_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);

            }

            @Override
            public void onClickCancel() {

            }
        });
        // Every dismissal restarts scanning, including the one after confirm opens Wi-Fi settings.
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restart(false);
            }
        });
        tipDialog.show();
    }


    private void initFinishReceiver() {
        finishReceiver = new FinishReceiver();
        // From API 26 the receiver is registered as not exported, so outside apps cannot send
        // "RECEIVER_FINISH" to close this screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(finishReceiver, new IntentFilter("RECEIVER_FINISH"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter("RECEIVER_FINISH"));
        }
    }

    private void click4GReCharge(int did) {
        LogUtil.feedback().d("CaptureActivity", "click4GReCharge did = " + did);
        showLoadingDialog(false, getResources().getString(R.string.str_loading), null);
        // Both callbacks hand their UI work to mBaseActivityHandler and skip it when the handler
        // is null.
        Query4gFlowUtils.query4GFlow(did, new Query4gFlowUtils.OnQuery4GFlow() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.feedback().e("CaptureActivity", "run: goTo4GReCharge -> onFailure -> exception: " + e.toString());
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), 0);
                    });
                }
            }

            @Override
            public void onResponse(Device4GCardInfo device4GCardInfo) {
                LogUtil.feedback().d("CaptureActivity", "click4GReCharge query4GFlow onResponse");
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(() -> {
                        dismissLoadingDialog();
                        goTo4GRecharge(device4GCardInfo);
                    });
                }
            }
        });
    }

    /**
     * Only the first data record is used. Its ID and ICCID choose a domestic or overseas recharge
     * URL. CPE devices always open the browser. Otherwise the in-app H5 page is used, unless auto
     * renew is supported on a customized build, which also uses the browser.
     */
    public void goTo4GRecharge(Device4GCardInfo device4GCardInfo) {
        int deviceId = device4GCardInfo.getFirstData().getDev_id();
        String iccid = device4GCardInfo.getFirstData().getIccid();
        String rechargeUrl;
        if (!Query4gFlowUtils.is4GOverseas(device4GCardInfo.getFirstData())) {
            rechargeUrl = OkHttpUtil.get4gRechargeUrl(this, deviceId, iccid);
        } else {
            rechargeUrl = OkHttpUtil.getOverseas4gRechargeUrl(this, deviceId, iccid);
        }
        LogUtil.feedback().i("CaptureActivity", "run: goTo4GRecharge -> link: " + rechargeUrl);
        if (GlobalDefines.isCPEDevice(deviceId)) {
            // CPE 设备充值全部去浏览器
            Uri uri = Uri.parse(rechargeUrl);
            startActivity(new Intent("android.intent.action.VIEW", uri));
            return;
        }
        if (GlobalConfiguration.sIsSupport4GAutoRenew) {
            LogUtil.i("CaptureActivity", "run: goTo4GRecharge -> 支持签约续费");
            if (!GlobalConfiguration.sIsCustomized) {
                H5PayActivity.actionStart(this, rechargeUrl, 2);
            } else {
                // 定制版本跳转浏览器购买
                Uri uri = Uri.parse(rechargeUrl);
                startActivity(new Intent("android.intent.action.VIEW", uri));
            }
        } else {
            LogUtil.i("CaptureActivity", "run: goTo4GRecharge -> 不支持签约续费");
            H5PayActivity.actionStart(this, rechargeUrl, 2);
        }
    }

}
