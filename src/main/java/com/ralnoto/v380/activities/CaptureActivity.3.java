package com.ralnoto.v380.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.EditTextUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.QRCodeUtils;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Scan screen. The bounding box, scan-line animation and result handling all branch on
 * scannerType, which defaults to 0.
 */
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private RemoteView remoteView;
    private MediaPlayer mediaPlayer;
    private FinishReceiver finishReceiver;
    private int scannerType = 0;

    private Runnable mDiscoveryTipsRunnable;
    private MediaPlayer.OnCompletionListener beepListener;

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("CaptureActivity", "onPause");
        // Turn the torch off and reset both flashlight icons before pausing the scanner, so the
        // icons match the light when the screen resumes.
        if (remoteView != null) {
            if (remoteView.getLightStatus()) {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
                setFlashLight(false);
                binding.ivLight.setSelected(false);
            }
            remoteView.onPause();
        }
        stopDiscoveryTimeout();
        stopDeviceSearchThread();
        stopBLEDeviceSearch();

        // Drop any pending tips callback so it cannot run after the screen has left the
        // foreground.
        if (mDiscoveryTipsRunnable != null) {
            mBaseActivityHandler.removeCallbacks(mDiscoveryTipsRunnable);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
        stopLanSearch();
    }

    @Override
    protected void onDestroy() {
        // The completion listener is detached before super.onDestroy() so the player cannot call
        // back into a destroyed activity.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(null);
        }
        if (null != beepListener) {
            beepListener = null;
        }
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }

    }


    private void initRemoteView() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // Type 0 decodes only the top 65% of the screen; on a 2000 px tall display that is rows 0
        // to 1300. Other types use the whole screen.
        Rect rect = scannerType == 0 ? new Rect(0, 0, width, (int) (height * 0.65D)) : new Rect(0, 0, width, height);
        // 8191: all supported barcode formats combined
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191)
                .setContinuouslyScan(true).build();

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        binding.flRemoteViewContainer.addView(remoteView, lp);

        // Only the first result's value is handled, although every result is logged. A null or
        // empty array, or an empty first value, only logs.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] hmsScans) {
                // 判断是否获取到了扫描结果
                if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    handleDecode(hmsScans[0].getOriginalValue());
                    for (HmsScan hmsScan : hmsScans) {
                        // 获取二维码的格式
                        LogUtil.i("CaptureActivity", "获取到的二维码格式：" + hmsScan.getOriginalValue());
                    }
                } else {
                    LogUtil.i("CaptureActivity", "扫码结果为空" + Arrays.toString(hmsScans));
                }
            }
        });
    }

    private void initScannerBarAnimation() {
        if (scannerType == 0) {
            binding.viewScanner.setVisibility(View.GONE);
            //  移动颜色条动画
            binding.clRootLayout.post(() -> {

                // The bar travels the inner height of clScannerNew. With top 100, bottom 700 and
                // 20 px padding on each side, it moves 560 px.
                int translatePx = binding.clScannerNew.getBottom() - binding.clScannerNew.getPaddingBottom() - binding.clScannerNew.getTop() - binding.clScannerNew.getPaddingTop();
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translatePx);
                translateAnimation.setDuration(1500);
                translateAnimation.setInterpolator(new LinearInterpolator());
                translateAnimation.setRepeatCount(Animation.INFINITE);
                translateAnimation.setRepeatMode(Animation.RESTART);
                binding.viewScannerNew.setBackgroundResource(R.drawable.shape_capture_scanner_new);
                binding.viewScannerNew.startAnimation(translateAnimation);
            });

        } else {
            binding.clScannerNew.setVisibility(View.GONE);
            binding.viewScannerNew.setVisibility(View.GONE);
            // These types draw a thinner (2 dp) bar and a wider one: 78% of the screen width
            // against 50%. On a 1080 px wide screen that is 842 px against 540 px.
            boolean isSpecialCaptureType = scannerType == 2 || scannerType == 6 || scannerType == 7 || scannerType == 8;
            if (isSpecialCaptureType) {
                binding.viewScanner.setBackgroundResource(R.drawable.shape_capture_scanner_new);
            }
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.viewScanner.getLayoutParams();
            if (isSpecialCaptureType) {
                layoutParams.height = DimenUtil.dp2pxInt(this, 2f);
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            layoutParams.width = (int) (width * ((scannerType == 2 || scannerType == 6 || scannerType == 7 || scannerType == 8) ? 0.78 : 0.5));
            // -1 is ConstraintLayout's UNSET. Removing the bottom constraint lets topMargin alone
            // place the bar.
            layoutParams.bottomToBottom = -1;

            // 根据位置计算距离
            double yRatio = scannerType == 8 ? 0.3D : isSpecialCaptureType ? 0.25D : 0.38D;
            double endRatio = scannerType == 8 ? 0.7D : isSpecialCaptureType ? 0.56D : 0.6D;
            int translate1Px = (int) (height * yRatio);
            int translate2Px = (int) (height * endRatio) - translate1Px;
            layoutParams.topMargin = translate1Px;

            binding.viewScanner.setLayoutParams(layoutParams);

            //  移动颜色条动画
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, translate2Px);
            translateAnimation.setDuration(1500);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setRepeatCount(Animation.INFINITE);
            translateAnimation.setRepeatMode(Animation.RESTART);
            translateAnimation.start();
            binding.viewScanner.setAnimation(translateAnimation);
        }
    }

    private void initFulScreenLightStatsBar() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void initFulScreenDarkStatsBar() {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark status icons for a light background.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        );
    }

    private void initFullScreen() {
        setStatusBarColor(R.color.color_invariant_00000000);

        Window window = getWindow();
        View decorView = window.getDecorView();
        // The translucent flag must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or
        // setNavigationBarColor has no effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        );
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // setNavigationBarContrastEnforced exists only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
    }


    private void initUCloudScanner() {
        // Padding keeps the bottom panel clear of the transparent navigation bar, which content is
        // drawn under.
        binding.llUcloud.setPadding(0, 0, 0, getNavigationBarHeight());
        binding.commonTopBar.btnLeftCommonTopBar.setImageResource(R.drawable.icon_return_w_nor_20);
        binding.commonTopBar.rlCommonTopBar.setBackgroundColor(getResources().getColor(R.color.color_invariant_00ffffff));
        // 初始化控件
        binding.tvErCodeContent.setText(getString(R.string.str_scan_qr_code));
        binding.tvManualInput.setText(getString(R.string.str_munal_input_code));
        binding.tvManualInput.setVisibility(View.VISIBLE);
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_exchange_service_title);
        binding.commonTopBar.tvTextCommonTopBar.setTextColor(getResources().getColor(R.color.color_invariant_ffffff));
        binding.llUcloud.setVisibility(View.VISIBLE);
        // measure(0, 0) uses UNSPECIFIED on both axes, giving a measured size before layout.
        binding.llUcloud.measure(0, 0);

        binding.tvNoUcloudCardTips.setVisibility(View.VISIBLE);
        // 初始化系列号栏
        new EditTextUtil(binding.etSeriesNumber, binding.ivSeriesNumber, null);
    }

    private DeviceInfo parseResult(final String strResult) {
        DeviceInfo deviceInfo = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        // The content must start with this prefix. Since indexOf is checked against 0, a longer
        // second field such as "1115" also passes. Returns null when there is no match.
        if (strResultTrim.indexOf("QRRESULT^111") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp = "";
            int deviceID = 0;
            boolean isDeviceIDCorrect = false;
            // The id is the third token. StringTokenizer skips empty tokens, so "QRRESULT^111^^42"
            // still yields "42".
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    // The third field must be decimal digits within int range, or parseInt throws
                    // NumberFormatException.
                    deviceID = Integer.parseInt(strTemp);
                    isDeviceIDCorrect = true;
                    break;
                }
                i++;
            }
            if (isDeviceIDCorrect) {
                // The host name is built from the numeric id, for example 42 becomes
                // "42.nvdvr.net".
                deviceInfo = new DeviceInfo(0, deviceID, strTemp, "192.168.1.1", 8800, "admin", "", "0", deviceID + ".nvdvr.net",
                        Defines.SERVER_SAVE_TYPE_ADD);

            }
        }
        return deviceInfo;
    }

    /**
     * Same format as parseResult, but it returns the raw third token without parsing it as a
     * number. Returns null when the prefix is missing or there are fewer than three tokens.
     */
    private String parseResultNew(final String strResult) {
        String deviceId = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        if (strResultTrim.indexOf("QRRESULT^111") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp;
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    deviceId = strTemp;
                    break;
                }
                i++;
            }
        }
        return deviceId;
    }

    /**
     * Same token rule as parseResultNew, but only for content starting with "QRRESULT^112".
     */
    private String parseRepeaterResult(final String strResult) {
        String deviceId = null;
        String strResultTrim = strResult;
        if (null != strResultTrim) {
            strResultTrim = strResultTrim.trim();
        }

        if (strResultTrim.indexOf("QRRESULT^112") == 0) {
            StringTokenizer stringTokenizer = new StringTokenizer(strResultTrim, "^");
            int i = 0;
            String strTemp;
            while (stringTokenizer.hasMoreTokens()) {
                strTemp = stringTokenizer.nextToken();
                if (i == 2) {
                    deviceId = strTemp;
                    break;
                }
                i++;
            }
        }
        return deviceId;
    }

    public void handleDecode(final String originalResult) {

        final String result = QRCodeUtils.convertQrContent(originalResult);
        LogUtil.feedback().i("CaptureActivity", "handleDecode scannerType = " + scannerType + "\n" + "originalContent: " + originalResult + "\n" + "convert QR Content: " + result);
        LogUtil.i("CaptureActivity", "remote pause");
        // Continuous scanning is paused before any handling, so the callback does not fire again
        // for the same code. Scanning stays paused until something resumes it, such as restart.
        remoteView.pauseContinuouslyScan();
        switch (scannerType) {
            case 0:
                if (handleBrowserInstruction(result)) {
                    return;
                }
                if (!handleDecodeConfigType(result)) {
                    handleDecodeHomePage(result);
                }
                break;
            case 1:
            case 3:
                handleDecodeAddDevice(result);
                break;
            case 2:
            case 6:
            case 7:
                handleDeCodeUCloud(result);
                break;
            case 4:
                if (!handleDecodeConfigType(result)) {
                    handleDecodeAddDevice(result);
                }
                break;
            case 5:
                if (handleBrowserInstruction(result)) {
                    return;
                }
                handleWebViewInstruction(result);

            case 8: {
                if (!handleDecodeConfigType(result)) {
                    showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
                    restart(false);
                }
            }
            break;
            default:
                // ignore
                break;
        }
    }

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.d("CaptureActivity", "FinishReceiver onReceive");
            finish();
        }
    }
}
