/*
 * Scans a QR code with the camera, or from a picked gallery image, and returns it to the starting
 * activity if it belongs to the expected device and carries a fast PIN. The caller starts it
 * through actionStart, which packs a device id, a DeviceQR and a bind token; these are read back
 * in doInOnCreateMethod. The scanner view is built in a posted runnable once layout is done, and
 * the lifecycle overrides forward to it only after it exists. Camera and gallery results both go
 * through handleDecode, which pauses scanning and then either finishes with RESULT_CODE_QR or
 * restarts scanning after a delay.
 */
package com.ralnoto.v380.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAddDeviceRepeaterFastPinCaptureBinding;
import com.ralnoto.v380.utils.BitmapUtil;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.LogUtil;

import java.util.Arrays;

import pub.devrel.easypermissions.EasyPermissions;

public class AddDeviceRepeaterFastPinCaptureActivity extends BaseActivity<ActivityAddDeviceRepeaterFastPinCaptureBinding> {
    /**
     * Result codes and extra keys are public so the caller can tell a scanned result from the "no
     * QR" link and read the DeviceQR and bind token back.
     */
    public static final int RESULT_CODE_QR = 1000;
    public static final int RESULT_CODE_CLICK_NO_QR = 1001;
    public static final String KEY_DEVICE_QR = "KEY_DEVICE_QR";
    public static final String KEY_BIND_TOKEN = "KEY_BIND_TOKEN";
    /**
     * Private, so the device id only arrives when the activity is started through actionStart.
     */
    private static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";
    private static final String TAG = "AddDeviceRepeaterFastPinCaptureActivity";
    private static final long VIBRATE_DURATION = 200L;
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;
    /** Scan formats passed to the scan kit (all supported types). */
    private static final int SCAN_TYPES = 8191;
    /**
     * Null until the runnable posted in doInOnCreateMethod runs, which is why every lifecycle
     * method checks it first.
     */
    private RemoteView remoteView;
    private boolean vibrate;
    private String mBindToken;
    /**
     * Defaults to 0 when the extra is missing; every scanned device id is compared against it.
     */
    private int mDeviceId;
    private DeviceQR mDeviceQR;

    /**
     * A null activity is ignored. The result comes back to the caller's onActivityResult under the
     * given requestCode.
     */
    public static void actionStart(final Activity activity, final int requestCode, final int deviceId, final DeviceQR deviceQR, String bindToken) {
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, AddDeviceRepeaterFastPinCaptureActivity.class);
        intent.putExtra(KEY_DEVICE_ID, deviceId);
        intent.putExtra(KEY_DEVICE_QR, deviceQR);
        intent.putExtra(KEY_BIND_TOKEN, bindToken);

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void doInOnCreateMethod(final Bundle savedInstanceState, final Intent intent) {
        LogUtil.d(TAG, "doInOnCreateMethod() called with: savedInstanceState = [" + savedInstanceState + "], intent = [" + intent + "]");
        if (null != intent) {
            mDeviceId = intent.getIntExtra(KEY_DEVICE_ID, 0);
            // Read back as a Serializable, so the DeviceQR put by actionStart has to come through
            // that path.
            mDeviceQR = (DeviceQR) intent.getSerializableExtra(KEY_DEVICE_QR);
            mBindToken = intent.getStringExtra(KEY_BIND_TOKEN);
        }
        // Only the description dialog is shown here; no permission request is made in this method.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            showPermissionDescriptionDialog(this, getResources().getString(R.string.permission_description_content_scan_device_qrcode));
        }

        // Posting waits for layout, so viewScanFrameRadius has real top and bottom values for the
        // bounding box and the bar animation. The view's own onStart and onResume are called by
        // hand because the activity's callbacks ran while remoteView was still null.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "doInOnCreateMethod run: ");
                initRemoteView();
                remoteView.onCreate(savedInstanceState);
                remoteView.onStart();
                remoteView.onResume();
                restart(true);
                initScannerBarAnimation();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (null != remoteView) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        vibrate = true;
        if (null != remoteView) {
            remoteView.onResume();
            // Resumes continuous scanning, which handleDecode may have paused before the activity
            // left the screen.
            restart(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i(TAG, "onPause");
        if (null != remoteView) {
            // The torch is turned off on pause and the icon reset, so a later resume starts with
            // the light off.
            if (remoteView.getLightStatus()) {
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
                setFlashLight(false);
            }

            remoteView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != remoteView) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != remoteView) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.iv_photo_album_2, R.id.iv_flashlight_2, R.id.tv_click_here};
    }

    @Override
    protected void onClicked(final View view) {
        // Ignores clicks that CanClickUtil rejects for the 500 ms debounce.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.iv_photo_album_2) {
            // The light is switched off before leaving for the gallery.
            setFlashLight(false);
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
            // 打开系统相册
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, REQUEST_CODE_SCAN_GALLERY);
        } else if (id == R.id.iv_flashlight_2) {
            clickFlashlight();
        } else if (id == R.id.tv_click_here) {
            // Returns the DeviceQR and token received at start, not a scanned code.
            Intent intent = new Intent();
            intent.putExtra(KEY_DEVICE_QR, mDeviceQR);
            intent.putExtra(AddDeviceRepeaterFastPinCaptureActivity.KEY_BIND_TOKEN, mBindToken);
            setResult(RESULT_CODE_CLICK_NO_QR, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.i(TAG, "run: onBackPressed");
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        LogUtil.i(TAG, "onActivityResult=" + requestCode + " " + resultCode);
        // 相册图片回传
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN_GALLERY) {
                handleAlbumPic(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initRemoteView() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // The box spans the full screen width and the scan frame's vertical extent, e.g. frame top
        // 300 and bottom 900 on a 1080 px wide screen give Rect(0, 300, 1080, 900).
        Rect rect = new Rect(0, binding.viewScanFrameRadius.getTop(), width, binding.viewScanFrameRadius.getBottom());
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(SCAN_TYPES).setContinuouslyScan(true).build();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        binding.flRemoteViewContainer.addView(remoteView, params);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] obj) {
                //check the validity of the result
                if (obj != null && obj.length > 0 && !TextUtils.isEmpty(obj[0].getOriginalValue())) {
                    handleDecode(obj[0].getOriginalValue());
                    for (HmsScan gettedScan : obj) {
                        LogUtil.i(TAG, "获取到的二维码格式：" + gettedScan.getOriginalValue());
                    }
                } else {
                    LogUtil.i(TAG, "扫码结果为空" + Arrays.toString(obj));
                }
            }
        });
    }

    //扫描动画
    private void initScannerBarAnimation() {
        // The bar travels the frame height minus 52 dp. For example, a 600 px frame at density 3
        // gives 600 - 156 = 444 px. Each sweep lasts 1.5 s at a linear rate and jumps back to the
        // top.
        int maxY = binding.viewScanFrameRadius.getBottom() - binding.viewScanFrameRadius.getTop() - DimenUtil.dp2pxInt(this,
                52);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, maxY);
        translateAnimation.setDuration(1500);
        translateAnimation.setInterpolator(new LinearInterpolator());
        translateAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        translateAnimation.setRepeatMode(TranslateAnimation.RESTART);
        binding.viewScanner.startAnimation(translateAnimation);
    }

    /**
     * 闪光切换
     */
    private void clickFlashlight() {
        // When switchLight fails a toast is shown; otherwise the icon follows the light state read
        // back from the view.
        if (!remoteView.switchLight()) {
            showToast(R.string.can_not_open_flash, 0);
        } else {
            boolean b = remoteView.getLightStatus();
            if (b) {
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_openlight);
            } else {
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
            }
        }
    }

    /**
     * 设置闪光灯开关
     *
     * @param b 是否开启
     */
    private boolean setFlashLight(boolean b) {
        // Returns false with no view; switches only when the current state differs. Asking for off
        // while already off returns true without calling switchLight.
        if (remoteView == null) {
            return false;
        } else if (remoteView.getLightStatus() != b) {
            return remoteView.switchLight();
        }
        return true;
    }

    /**
     * 扫描成功后回调
     *
     * @param scanContent 二维码原始内容
     */
    public void handleDecode(String scanContent) {
        LogUtil.i(TAG, "qrcode Content = " + scanContent);
        //出现扫码结果后，停止扫码
        LogUtil.i(TAG, "remote pause");
        // Pausing first stops further frames of the same code from calling in again while this one
        // is handled; a rejected code restarts scanning only after the delayed path in restart.
        remoteView.pauseContinuouslyScan();
        if (!handleDecodeConfigType(scanContent)) {
            // 不能完成扫码，重启扫码
            restart(false);
        }
    }

    /**
     * 处理扫码结果
     *
     * @param scanContent 二维码原始内容
     */
    private boolean handleDecodeConfigType(String scanContent) {
        LogUtil.d(TAG, "handleDecodeConfigType() called with: content = [" + scanContent + "]");
        // The vibration comes before any check, so rejected codes vibrate too.
        playBeepSoundAndVibrate();
        if (scanContent == null) {
            showToast(R.string.str_qr_code_unknown);
            return false;
        } else if (GlobalConfiguration.sIsSupportNewPlatformRepeater && scanContent.startsWith("HSBS^")) {
            DeviceQR deviceQR = new DeviceQR(scanContent);
            int deviceId = deviceQR.getDeviceId();
            deviceQR.getStrDeviceId();
            deviceQR.getProductLineId();
            deviceQR.getModelId();
            deviceQR.getStrModel();
            deviceQR.getConfigList();
            deviceQR.getFirstConfig();

            // An id of 0 is mapped to -1, so it never matches. If mDeviceId is also 0, the
            // default, the QR still gives -1 != 0 and is rejected.
            deviceId = deviceId == 0 ? -1 : deviceId;
            String devicePreStr = GlobalDefines.DEVICE_AP_START_NAME_HSC_;
            if (deviceId != mDeviceId) {
                showToast(R.string.str_qr_code_unknown);
                return false;
            }
            // A matching device with no fast PIN is refused with its own toast instead of being
            // returned.
            if (TextUtils.isEmpty(deviceQR.getStrFastPin())) {
                showToast(R.string.str_unsupport_433_device);
                return false;
            }
            // The parsed QR, not the one passed in at start, goes back with the original bind
            // token.
            Intent intent = new Intent();
            intent.putExtra(KEY_DEVICE_QR, deviceQR);
            intent.putExtra(AddDeviceRepeaterFastPinCaptureActivity.KEY_BIND_TOKEN, mBindToken);
            setResult(RESULT_CODE_QR, intent);
            finish();
            return true;
        } else {
            showToast(R.string.qr_code_is_incorrect);
            return false;
        }
    }

    private void playBeepSoundAndVibrate() {
        // 如果控制震动
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 重启扫码
     */
    private void restart(boolean immediate) {
        // Does nothing before the scanner view is created. The delayed branch waits 2000 ms on the
        // base handler before scanning resumes.
        if (null != remoteView) {
            if (immediate) {
                LogUtil.i(TAG, "remote restart");
                remoteView.resumeContinuouslyScan();
            } else {
                mBaseActivityHandler.postDelayed(() -> {
                    LogUtil.i(TAG, "remote restart delay");
                    remoteView.resumeContinuouslyScan();
                }, 2000);
            }
        }
    }

    /**
     * 解析相册图片回调
     *
     * @param data 相册返回的data
     */
    private void handleAlbumPic(Intent data) {
        // A null uri is passed through; scanningImage returns null for it, which leads to the
        // unknown-code toast.
        Uri uri = data.getData();
        // With the base handler, decoding starts 500 ms later; without it, it is queued on the UI
        // thread. Either way scanningImage runs on the main thread.
        if (mBaseActivityHandler != null) {
            mBaseActivityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String result = scanningImage(uri);
                    if (result != null) {
                        handleDecode(result);
                    } else {
                        showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
                    }
                }
            }, 500);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = scanningImage(uri);
                    if (result != null) {
                        handleDecode(result);
                    } else {
                        showToast(getResources().getString(R.string.str_qr_code_unknown), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    /**
     * 解析图片
     *
     * @param uri 解析的图片uri
     * @return String 解析后的结果
     */
    public String scanningImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        // Passes 500 by 500 to BitmapUtil.decodeUri; a null bitmap ends the scan with null.
        Bitmap scanBitmap = BitmapUtil.decodeUri(this, uri, 500, 500);
        if (scanBitmap == null) {
            return null;
        }

        // Photo mode with the same format set as the camera scanner, so both paths accept the same
        // code types.
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap,
                new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).setHmsScanTypes(SCAN_TYPES).create());
        if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            //打印解码结果
            for (HmsScan gettedScan : hmsScans) {
                LogUtil.i(TAG, "获取到的二维码格式：" + gettedScan.getOriginalValue());
            }
            // Like the camera path, only the first decoded value is returned.
            return hmsScans[0].getOriginalValue();
        } else {
            return null;
        }
    }
}
