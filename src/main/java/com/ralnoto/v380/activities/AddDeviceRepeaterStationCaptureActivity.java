/*
 * Scans a device QR code, either live through the HMS scan kit camera view or from a picked
 * gallery image, inside a repeater-station add/manage flow, and hands the result to
 * AddDeviceActivity. Decoded text goes from handleDecode to handleDecodeConfigType. There it is
 * parsed as a "V380^" or "HSC^" payload, checked for format and against the station blacklist,
 * then resolved by local lookup, server bind/online queries or a device-status worker thread
 * before a show type is chosen. The scanner type, station device, access point, blacklist, cut-off
 * schedule and country code arrive through the launch intent and are forwarded unchanged to every
 * next screen. Counter fields tag each asynchronous request, so a cancelled or superseded
 * request's late callback does nothing. Continuous scanning is paused on every decode and must be
 * resumed by restart() or ended by finish().
 */
package com.ralnoto.v380.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.IotOnlineDeviceBindJsonParse;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.setting.RepeaterStationAccessPointInfo;
import com.ralnoto.sdk.setting.RepeaterStationBlockParam;
import com.ralnoto.sdk.setting.RepeaterStationBlockResult;
import com.ralnoto.sdk.setting.RepeaterStationDeviceInfo;
import com.ralnoto.sdk.setting.RepeaterStationSetting;
import com.ralnoto.sdk.setting.RepeaterStationWanCutOffScheduleInfo;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAddDeviceRepeaterStationCaptureBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.CountrySelectDialogFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.CommonBottomDialog2;
import com.ralnoto.v380.utils.BitmapUtil;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Each successful hand-off sets RESULT_CODE_NEW_DEVICE_QR before finishing. Back and cancel paths
 * leave RESULT_CANCELED for the caller.
 */
public class AddDeviceRepeaterStationCaptureActivity extends BaseActivity<ActivityAddDeviceRepeaterStationCaptureBinding> {
    private static final String TAG = "AddDeviceRepeaterStationCaptureActivity";
    private static final String KEY_SCANNER_TYPE = "KEY_SCANNER_TYPE";
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_ACCESS_POINT_INFO = "KEY_ACCESS_POINT_INFO";
    private static final String KEY_BLACKLIST = "KEY_BLACKLIST";
    private static final String KEY_WAN_CUTOFF_SCHEDULE_INFO = "KEY_WAN_CUTOFF_SCHEDULE_INFO";
    private static final String KEY_INT_COUNTRY_CODE = "KEY_INT_COUNTRY_CODE";
    private static final int HANDLE_DEVICE_STATUS = 223;
    public static final int RESULT_CODE_NEW_DEVICE_QR = 1008;
    private static final int REQUEST_CODE_SCAN_GALLERY = 100;
    private static final long VIBRATE_DURATION = 200L;
    private RemoteView remoteView;
    /**
     * The last started device-status worker. It is kept so a new scan can clear its running flag
     * before a replacement starts, and so the loading dialog's cancel can silence it.
     */
    private QueryDeviceStateThread queryDeviceStateThread;
    /**
     * Request generation for the authorize-token query. It is incremented when a query starts and
     * when its loading dialog is cancelled, and each callback compares it with the value it
     * captured.
     */
    private int mQueryDeviceBindStateId;
    /**
     * Request generation for the online-status query. It is bumped alongside
     * mQueryDeviceBindStateId, so cancelling the loading dialog invalidates both stages at once.
     */
    private int mQueryDeviceOnlineId;
    /**
     * Generation of the blacklist-release worker. startReleaseBlackout and stopReleaseBlackout
     * both increment it, and the worker drops its outcome once its captured tid no longer matches.
     */
    private int mReleaseBlackoutThreadId;
    private CountrySelectDialogFragment mCountrySelectDialog;
    private final int SEARCH_NEARBY_DEVICE_TIMEOUT_SEC = 30;
    /**
     * Decoded from the intent's ordinal in doInOnCreateMethod. Only BIND changes this screen, by
     * showing the step bar; every value is forwarded to AddDeviceActivity.
     */
    private SCANNER_TYPE mScannerType = SCANNER_TYPE.DEFAULT;
    private DeviceInfo mDeviceInfo = null;
    private RepeaterStationAccessPointInfo mAccessPointInfo = null;
    /**
     * Blacklisted devices of the managed station. A scanned id found here triggers the release
     * dialog instead of the add flow, and a successful release removes the entry from this same
     * list.
     */
    private ArrayList<RepeaterStationDeviceInfo> mBlacklist = null;
    private RepeaterStationWanCutOffScheduleInfo mWanCutOffScheduleInfo = null;
    /**
     * True after the add-ways panel was released from an upward drag and snapped to its tallest
     * height. It also switches vertical scrolling of svAddWays on and off.
     */
    private boolean mIsFold = false;
    /**
     * Collapsed panel height in pixels. The 810 default is replaced in initFoldView once the
     * layout has been measured.
     */
    private int mFoldMinHeight = 810;
    /**
     * Country code chosen for the server queries. It is -1 when the caller passed none, and it is
     * overwritten when the country dialog is confirmed.
     */
    public int mIntCountryCode = -1;
    /**
     * Set to true in every onResume; playBeepSoundAndVibrate vibrates only while it is set.
     */
    private boolean vibrate;
    private WifiManager mWifiManager = null;

    /**
     * The scanner type travels as its enum ordinal, so the order of SCANNER_TYPE constants is part
     * of the contract with doInOnCreateMethod. A null context starts nothing.
     */
    public static void actionStart(Context context, SCANNER_TYPE scannerType, DeviceInfo deviceInfo,
                                   RepeaterStationAccessPointInfo accessPointInfo, ArrayList<RepeaterStationDeviceInfo> blacklist, RepeaterStationWanCutOffScheduleInfo wanCutOffScheduleInfo, int intCountryCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddDeviceRepeaterStationCaptureActivity.class);
        intent.putExtra(KEY_SCANNER_TYPE, scannerType.ordinal());
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        intent.putExtra(KEY_ACCESS_POINT_INFO, accessPointInfo);
        intent.putExtra(KEY_BLACKLIST, blacklist);
        intent.putExtra(KEY_WAN_CUTOFF_SCHEDULE_INFO, wanCutOffScheduleInfo);
        intent.putExtra(KEY_INT_COUNTRY_CODE, intCountryCode);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        LogUtil.d(TAG, "doInOnCreateMethod() called with: savedInstanceState = [" + savedInstanceState + "], intent = [" + intent + "]");
        ConstraintLayout root = binding.getRoot();
        setRootViewPaddingVerticalForAndroid15(root, true, true);
        if (intent != null) {
            // A missing extra reads as 0 and maps to DEFAULT. An index outside the enum's range
            // would throw here.
            int scannerType = intent.getIntExtra(KEY_SCANNER_TYPE, 0);
            mScannerType = SCANNER_TYPE.values()[scannerType];
            mDeviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
            mAccessPointInfo = intent.getParcelableExtra(KEY_ACCESS_POINT_INFO);
            mBlacklist = intent.getParcelableArrayListExtra(KEY_BLACKLIST);
            mWanCutOffScheduleInfo = intent.getParcelableExtra(KEY_WAN_CUTOFF_SCHEDULE_INFO);
            mIntCountryCode = intent.getIntExtra(KEY_INT_COUNTRY_CODE, -1);
        }
        LogUtil.feedback().d(TAG, "doInOnCreateMethod: mScannerType=" + mScannerType + "\n" +
                "mBlacklist=" + mBlacklist + "\n" +
                "mIntCountryCode = " + mIntCountryCode);
        if (mDeviceInfo != null) {
            LogUtil.feedback().d(TAG, "doInOnCreateMethod: mDeviceInfo=" + mDeviceInfo);
        }
        if (mAccessPointInfo != null) {
            LogUtil.feedback().d(TAG, "doInOnCreateMethod: mAccessPointInfo=" + mAccessPointInfo);
        }
        if (mWanCutOffScheduleInfo != null) {
            LogUtil.feedback().d(TAG, "doInOnCreateMethod: mWanCutOffScheduleInfo=" + mWanCutOffScheduleInfo);
        }
        // Only an explanation dialog is shown here when camera permission is missing. Scanner
        // setup below proceeds either way.
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            showPermissionDescriptionDialog(this, getResources().getString(R.string.permission_description_content_scan_device_qrcode));
        }
        // The step bar is shown only for the BIND flow; the other scanner types hide it.
        initStepView(mScannerType == SCANNER_TYPE.BIND);
        initFoldListener();
        // Posted so it runs after the first layout pass. initRemoteView, initFoldView and
        // initScannerBarAnimation all read the measured position of viewScanFrameRadius or the
        // root height, which are still zero during onCreate.
        binding.getRoot().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "doInOnCreateMethod run: ");
                // The lifecycle calls are made by hand because remoteView did not exist yet when
                // the activity's own onStart and onResume ran. Those guard against null and skip
                // it.
                initRemoteView();
                remoteView.onCreate(savedInstanceState);
                remoteView.onStart();
                remoteView.onResume();
                // Starts continuous scanning at once.
                restart(true);

                initFoldView();
                initScannerBarAnimation();
            }
        });
        // Taken from the application context. getCurWifiName creates it again if it is still null.
        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // remoteView is null until the posted setup runnable has run, so each lifecycle forward is
        // guarded.
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms the scan vibration every time the screen becomes visible.
        vibrate = true;
        if (remoteView != null) {
            remoteView.onResume();
            // Resumes the continuous scan that handleDecode paused, for example after returning
            // from a next screen that did not finish this one.
            restart(true);
        }

        // Warns again when the phone is still joined to a device access point.
        checkAPNet();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (remoteView != null) {
            // The torch is switched off on pause and the icon reset to the closed state. This
            // keeps the icon in step with the light when the screen comes back.
            if (remoteView.getLightStatus()) {
                binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
                setFlashLight(false);
            }
            // After torch handling, so switchLight still runs while the camera is active.
            remoteView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (remoteView != null) {
            remoteView.onDestroy();
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.iv_photo_album_2, R.id.iv_flashlight_2,
                R.id.cl_qr_selection, R.id.cl_ap_selection, R.id.cl_ble_selection};
    }

    @Override
    protected void onClicked(View v) {
        // Clicks closer than 500 ms to the previous accepted click are ignored.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        int vId = v.getId();
        if (vId == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (vId == R.id.iv_photo_album_2) {
            // The torch is switched off before the picker opens. The picked image comes back
            // through onActivityResult under REQUEST_CODE_SCAN_GALLERY.
            setFlashLight(false);
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_SCAN_GALLERY);
        } else if (vId == R.id.iv_flashlight_2) {
            clickFlashlight();
        } else if (vId == R.id.cl_qr_selection) {
            // The three add-way entries differ only in the show type passed (2, 1 or 20). All the
            // flow state is forwarded unchanged, and this screen stays open.
            AddDeviceActivity.actionStart(this, 2, null, true,
                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
        } else if (vId == R.id.cl_ap_selection) {
            AddDeviceActivity.actionStart(this, 1, null, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
        } else if (vId == R.id.cl_ble_selection) {
            AddDeviceActivity.actionStart(this, 20, null, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtil.feedback().i(TAG, "run: onBackPressed");
        // Sets RESULT_CANCELED explicitly, so the caller can tell a back press from a successful
        // scan that set RESULT_CODE_NEW_DEVICE_QR.
        setResult(Activity.RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void handleMessage(Message msg) {
        LogUtil.feedback().i(TAG, "handleMessage() called with: msg.what = [" + msg.what + "]");
        if (msg.what == HANDLE_DEVICE_STATUS) {
            dismissLoadingDialog();
            int state = msg.arg1;
            LogUtil.feedback().i(TAG, "Msg_Device_State: state = " + state);
            try {
                // The keys read below must match those written in handleDecodeConfigType before
                // the worker starts.
                JSONObject info = new JSONObject(msg.obj.toString());
                int did = info.optInt("deviceId");
                int type = info.optInt("type");
                int configType = info.optInt("configType");
                String wifiName = info.optString("wifiName");
                String strQrCodeContent = info.optString("qrContent");
                boolean isNewQrCode = info.optBoolean("isNewQrCode");
                LogUtil.i(TAG, "Msg_Device_State: info = " + info.toString());
                // The QR object is rebuilt from its raw text, because only the string passed
                // through the message.
                DeviceQR deviceQR = new DeviceQR(strQrCodeContent);
                if (state == 1) {
                    AddDeviceActivity.actionStart(this, 10, did,
                            state, type, deviceQR, true,
                            mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                } else {
                    // Every info object built in this file sets isNewQrCode to true, so the outer
                    // else is reached only with JSON lacking that key, which optBoolean reads as
                    // false.
                    if (isNewQrCode) {
                        // Type 8 is not forwarded as a plain show type: a failed query only shows
                        // a toast, and any other state opens show type 11.
                        if (type == 8) {
                            if (state == -1) {
                                showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                            } else {
                                AddDeviceActivity.actionStart(this, 11, did, state, type, deviceQR, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                            }
                        } else {
                            // On a failed query the toast is shown but the add screen still opens,
                            // with the mapped type as its show type.
                            if (state == -1) {
                                showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                            }
                            AddDeviceActivity.actionStart(this, type, deviceQR, true,
                                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                        }
                    } else {
                        if (state == -1) {
                            showToast(getString(R.string.qr_code_scan_query_fail), Toast.LENGTH_SHORT);
                            AddDeviceActivity.actionStart(this, type, deviceQR, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                        } else {
                            AddDeviceActivity.actionStart(this, 15, did, state, type, deviceQR, true,
                                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                        }
                    }
                }
                // Set even when the failed-query toast was the only outcome, because the activity
                // finishes just below regardless.
                setNewQrCodeResult();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.feedback().i(TAG, "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode);
        // Only a successful gallery pick is handled; a cancelled picker leaves the scanner as it
        // was.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SCAN_GALLERY) {
            handleAlbumPic(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initStepView(boolean show) {
        // All three step markers and their connecting lines are activated, so the bar shows its
        // last step, whose title is replaced with the scan step text.
        binding.layoutStep.tvStepIcon1.setActivated(true);
        binding.layoutStep.tvStepTitle1.setActivated(true);
        binding.layoutStep.viewStepLine1.setActivated(true);
        binding.layoutStep.tvStepIcon2.setActivated(true);
        binding.layoutStep.tvStepTitle2.setActivated(true);
        binding.layoutStep.viewStepLine2.setActivated(true);
        binding.layoutStep.tvStepIcon3.setActivated(true);
        binding.layoutStep.tvStepTitle3.setActivated(true);
        binding.layoutStep.tvStepTitle3.setText(R.string.repeater_station_step_scan);
        binding.llStep.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The recognition box spans the full screen width and the vertical extent of the scan frame
     * view. It is therefore valid only after layout, which is why this runs from the posted
     * runnable in doInOnCreateMethod.
     */
    private void initRemoteView() {
        int width = getResources().getDisplayMetrics().widthPixels;
        Rect rect = new Rect(0, binding.viewScanFrameRadius.getTop(), width, binding.viewScanFrameRadius.getBottom());
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191)
                .setContinuouslyScan(true)
                .build();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        binding.flRemoteViewContainer.addView(remoteView, layoutParams);
        // Only the first code of a multi-code result is decoded; the rest are just logged.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // An empty or null result returns before handleDecode, so the scan is never paused
                // and continues.
                if (result == null || result.length <= 0 || TextUtils.isEmpty(result[0].getOriginalValue())) {
                    LogUtil.i(TAG, "扫码结果为空" + Arrays.toString(result));
                    return;
                }
                handleDecode(result[0].getOriginalValue());
                for (HmsScan hmsScan : result) {
                    LogUtil.i(TAG, "获取到的二维码格式：" + hmsScan.getOriginalValue());
                }
            }
        });
    }

    private void initScannerBarAnimation() {
        // Travel distance of the scan line: frame height minus 52 dp. Example: a frame 900 px tall
        // at density 3 gives 900 - 156 = 744 px.
        int translate = binding.viewScanFrameRadius.getBottom() - binding.viewScanFrameRadius.getTop() - DimenUtil.dp2pxInt(this, 52.0F);
        TranslateAnimation scanLineAnimation = new TranslateAnimation(0, 0, 0, translate);
        scanLineAnimation.setDuration(1500);
        scanLineAnimation.setInterpolator(new LinearInterpolator());
        // Loops endlessly from the top, one sweep per 1.5 s.
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.RESTART);
        scanLineAnimation.start();
        binding.viewScanner.setAnimation(scanLineAnimation);
    }

    private void clickFlashlight() {
        // When switchLight reports failure the toast is shown and the icon keeps its old state.
        boolean lightSwitch = remoteView.switchLight();
        if (!lightSwitch) {
            showToast(R.string.can_not_open_flash, Toast.LENGTH_SHORT);
            return;
        }
        // The icon follows the torch state read back after toggling, not the requested state.
        if (remoteView.getLightStatus()) {
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_openlight);
        } else {
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
        }
    }

    /**
     * Toggles only when the current state differs from the one asked for. It returns true when no
     * toggle was needed, the switchLight result when one was, and false before the scan view
     * exists.
     */
    private boolean setFlashLight(boolean on) {
        if (remoteView == null) {
            return false;
        }
        if (remoteView.getLightStatus() != on) {
            return remoteView.switchLight();
        }
        return true;
    }

    /**
     * Scanning is paused first so the same code is not delivered again while it is being handled.
     * A false result means the text was not a device code at all, and scanning resumes after 2 s.
     * On true, the branch taken owns either resuming scanning or leaving the screen.
     */
    public void handleDecode(String strQrCodeContent) {
        LogUtil.i(TAG, "handleDecode scannerType = " + mScannerType);
        LogUtil.i(TAG, "qrcode Content = " + strQrCodeContent);
        LogUtil.i(TAG, "remote pause");
        remoteView.pauseContinuouslyScan();
        if (!handleDecodeConfigType(strQrCodeContent)) {
            restart(false);
        }
    }

    /**
     * Returns false only for null text or an unrecognised prefix. Every other path returns true
     * after one of these: launching a next screen, starting an asynchronous query, opening a
     * dialog, or showing an error toast with a delayed restart.
     */
    private boolean handleDecodeConfigType(String strQrCodeContent) {
        LogUtil.feedback().d(TAG, "handleDecodeConfigType() called with: content = [" + strQrCodeContent + "]");
        DeviceQR deviceQR;
        int deviceId;
        String strDid = "";
        int productLineId;
        int modelId;
        int configList;
        String wifiName;
        int firstConfig;
        // Runs before any check, so every decoded code vibrates, valid or not.
        playBeepSoundAndVibrate();
        if (strQrCodeContent == null) {
            return false;
        } else if (strQrCodeContent.startsWith("V380^")) {
            deviceQR = new DeviceQR(strQrCodeContent);

            // '^'-separated fields: [1] device id, [2] factory id, [3] config list, [4] first
            // config. Example: "V380^12345678^x^2^2" gives deviceId 12345678, configList 2,
            // firstConfig 2 and wifiName "MV12345678". A field that fails to parse becomes -1 (id,
            // config list) or 0 (first config).
            String[] didSplits = strQrCodeContent.split("\\^");
            // Stays 0 when the id field is absent. An id of 0 later skips all server and local
            // lookups.
            deviceId = 0;
            if (didSplits.length > 1) {
                strDid = didSplits[1];
                try {
                    deviceId = Integer.parseInt(strDid);
                } catch (Exception e) {
                    deviceId = -1;
                    e.printStackTrace();
                }
            }
            if (didSplits.length > 2) {
                String factoryId = didSplits[2];
            }
            // Absent config list stays 0; only a present, non-numeric one becomes -1, which fails
            // validation below.
            configList = 0;
            if (didSplits.length > 3) {
                try {
                    configList = Integer.parseInt(didSplits[3]);
                } catch (Exception e) {
                    configList = -1;
                    e.printStackTrace();
                }
            }
            firstConfig = 0;
            if (didSplits.length > 4) {
                try {
                    firstConfig = Integer.parseInt(didSplits[4]);
                } catch (Exception e) {
                    firstConfig = 0;
                    e.printStackTrace();
                }
            }
            // SSID the device's own access point is expected to have. It is compared with the
            // current Wi-Fi name in the local branch below.
            wifiName = "MV" + deviceId;
            // Fixed so that V380 codes always satisfy the product-line and model conditions of the
            // validation.
            modelId = 0;
            productLineId = 1;
        } else if (GlobalConfiguration.sIsSupportNewPlatform && strQrCodeContent.startsWith("HSC^")) {
            deviceQR = new DeviceQR(strQrCodeContent);

            deviceId = deviceQR.getDeviceId();
            strDid = deviceQR.getStrDeviceId();
            productLineId = deviceQR.getProductLineId();
            modelId = deviceQR.getModelId();
            deviceQR.getStrModel();
            configList = deviceQR.getConfigList();
            firstConfig = deviceQR.getFirstConfig();
            // A zero device id or product line becomes -1, so validation rejects it.
            if (deviceId == 0) {
                deviceId = -1;
            }
            if (productLineId == 0) {
                productLineId = -1;
            }
            // With sAPPMode 0 the id is forced to -1, so every HSC code fails validation in that
            // mode.
            if (GlobalDefines.sAPPMode == 0) {
                deviceId = -1;
            }
            wifiName = com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_ + deviceId;
        } else {
            return false;
        }
        LogUtil.i(TAG, "handleDecodeConfigType: type = " + firstConfig + ",configType = " + configList
                + ",deviceId = " + deviceId + ",strDid = " + strDid + ",wifiName = " + wifiName);
        if ((deviceId != -1 && configList != -1
                && (strDid == null || strDid.length() >= 8 && strDid.length() <= 9)
                && (firstConfig == 1 || firstConfig == 2 || firstConfig == 4 || firstConfig == 8
                || firstConfig == 32 || firstConfig == 64 || firstConfig == 1024)
                && productLineId == 1 && modelId != -1)) {
            // A blacklisted id opens the release dialog instead of the add flow. Scanning stays
            // paused until that dialog is cancelled or the release flow re-runs this method.
            if (deviceId != 0 && mBlacklist != null && !mBlacklist.isEmpty()) {
                RepeaterStationDeviceInfo blackDeviceInfo = null;
                for (RepeaterStationDeviceInfo info : mBlacklist) {
                    if (info.getDid() == deviceId) {
                        blackDeviceInfo = info;
                        break;
                    }
                }
                if (blackDeviceInfo != null) {
                    showReleaseBlackoutDialog(blackDeviceInfo, strQrCodeContent);
                    return true;
                }
            }
            // Records that a QR-code config method was seen. This happens when the first config is
            // 2 or bit 2 of the config list is set; for example configList 6 gives 6 & 2 = 2.
            if (firstConfig == 2 || (configList & 2) == 2) {
                SPUtil.getAppSharePreferences(this).edit().putBoolean("KEY_IS_SHOW_QR_CODE_ADD_DEVICE", true).apply();
            }
            // Map the QR config value to the add-device show type
            if (firstConfig == 1) {
                firstConfig = 1;
            } else if (firstConfig == 2) {
                firstConfig = 2;
            } else if (firstConfig == 4) {
                firstConfig = 4;
            } else if (firstConfig == 8) {
                firstConfig = 8;
            } else if (firstConfig == 32) {
                // Value 32 shares show type 1 with value 1, 64 becomes 20 and 1024 becomes 38. The
                // other accepted values keep their own number.
                firstConfig = 1;
            } else if (firstConfig == 64) {
                firstConfig = 20;
            } else if (firstConfig == 1024) {
                firstConfig = 38;
            } else {
                firstConfig = 0;
            }
            // A code without a device id opens the add screen straight away. There is no bind or
            // online lookup, and this screen is left open.
            if (deviceId == 0) {
                AddDeviceActivity.actionStart(this, firstConfig, deviceQR, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                setNewQrCodeResult();
            } else if (strQrCodeContent.startsWith("HSC^")) {
                String curWifiName = getCurWifiName();
                // When the phone is still joined to an HSC device access point, the server cannot
                // be reached. The user is sent to switch networks, and dismissing the dialog
                // resumes scanning after 2 s.
                if (curWifiName != null && curWifiName.startsWith(com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_)) {
                    showConnectToWorkWiFiTipDialog();
                    return true;
                }
                // Effectively final copies for the nested callbacks.
                final int finalDeviceId = deviceId;
                final int finalType = firstConfig;
                final DeviceQR finalDeviceQR = deviceQR;
                PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {

                    @Override
                    public void onNetworkAvailable(boolean isAvail) {
                        LogUtil.d(TAG, "onNetworkAvailable() called with: isAvail = [" + isAvail + "]");
                        if (isAvail) {
                            // Both generations are bumped and captured before the request starts.
                            // Example: both captured as 3; cancelling the dialog moves them to 4,
                            // so a response arriving later sees 3 != 4 and does nothing.
                            mQueryDeviceBindStateId++;
                            int queryDeviceBindStateId = mQueryDeviceBindStateId;
                            mQueryDeviceOnlineId++;
                            int queryDeviceOnlineId = mQueryDeviceOnlineId;
                            showLoadingDialogDark(false, getResources().getString(R.string.querying_device_bind_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    mQueryDeviceBindStateId++;
                                    mQueryDeviceOnlineId++;
                                }
                            });
                            // First stage: asks the server for a bind token for this device id in
                            // the chosen country.
                            OkHttpUtil.getAuthorizeToken(finalDeviceId, mIntCountryCode, new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.feedback().e(TAG, "getAuthorizeToken-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                    // UI work is posted to the activity handler. A stale or
                                    // cancelled request (id mismatch) changes nothing on screen.
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                dismissLoadingDialog();
                                                showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                                restart(false);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.feedback().d(TAG, "getAuthorizeToken-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    int resultCode;
                                    int bindCode = -1;
                                    String bindToken = null;
                                    if (response.isSuccessful()) {
                                        String body = null;
                                        if (response.body() != null) {
                                            body = response.body().string();
                                        }
                                        LogUtil.feedback().d(TAG, "getAuthorizeToken-onResponse: hasBody=" + (body != null));
                                        if (body != null) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(body);
                                                resultCode = jsonObject.getInt("result");
                                                bindCode = jsonObject.getInt("error_code");
                                                bindToken = jsonObject.getString("bind_token");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                resultCode = -1;
                                            }
                                        } else {
                                            resultCode = -1;
                                        }
                                    } else {
                                        // A non-2xx response is closed unread. bindCode stays -1,
                                        // so it ends in the generic network-error branch.
                                        response.close();
                                        resultCode = -1;
                                    }
                                    // The token was issued. A device already in the local list
                                    // goes to show type 18 when saved as a share, otherwise 37;
                                    // other devices need the online-status check first.
                                    if (resultCode == 0 && bindCode == 0 && bindToken != null) {
                                        DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                        if (deviceInfo != null) {
                                            int showType = deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 18 : 37;
                                            String finalAuthorizeToken = bindToken;
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        LogUtil.feedback().i(TAG, "未绑定已添加 跳转激活设备 showType = " + showType);
                                                        AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this, showType, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                10, finalType, finalDeviceQR, finalAuthorizeToken, true,
                                                                mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                        dismissLoadingDialog();
                                                        setNewQrCodeResult();
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else {
                                            String finalAuthorizeToken = bindToken;
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                        // Second stage: asks whether the device's internet
                                                        // binding channel is online. Only a 7406 or 7403
                                                        // code continues the add flow.
                                                        OkHttpUtils.queryIotDevWanBindChnOnlineStatus(finalDeviceId, new Callback() {
                                                            @Override
                                                            public void onFailure(Call call, IOException e) {
                                                                LogUtil.feedback().e(TAG, "queryIotDeviceIsInPinCodeMode-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                                                // -1, -2 and -3 mark transport failure, HTTP failure
                                                                // and an unparsable body. They are only logged; the
                                                                // user sees the generic network error.
                                                                doSomeOnFail(-1);
                                                            }

                                                            @Override
                                                            public void onResponse(Call call, Response response) throws IOException {
                                                                LogUtil.feedback().d(TAG, "queryIotDeviceIsInPinCodeMode-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                                                if (!response.isSuccessful()) {
                                                                    response.close();
                                                                    doSomeOnFail(-2);
                                                                    return;
                                                                }
                                                                // A cancelled call only releases the response; no UI
                                                                // change and no restart follow.
                                                                if (call.isCanceled()) {
                                                                    response.close();
                                                                    return;
                                                                }
                                                                String strBody = null;
                                                                if (response.body() != null) {
                                                                    strBody = response.body().string();
                                                                }
                                                                LogUtil.feedback().d(TAG, "queryIotDeviceIsInPinCodeMode-onResponse: strBody=" + strBody);

                                                                IotOnlineDeviceBindJsonParse jsonParse = null;
                                                                try {
                                                                    // Parse errors are swallowed; Gson also returns null
                                                                    // for a null body, and both cases are reported as
                                                                    // -3.
                                                                    jsonParse = new Gson().fromJson(strBody, IotOnlineDeviceBindJsonParse.class);
                                                                } catch (Exception e) {

                                                                }
                                                                if (jsonParse == null) {
                                                                    doSomeOnFail(-3);
                                                                    return;
                                                                }
                                                                IotOnlineDeviceBindJsonParse finalJsonParse = jsonParse;
                                                                mBaseActivityHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Checks the online-stage generation, which the
                                                                        // loading dialog's cancel also bumps.
                                                                        if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                            dismissLoadingDialog();

                                                                            // For 7406, types 8 and 38, repeater stations and
                                                                            // devices whose QR declares AP, PIN-code or WPS
                                                                            // config need a confirmed country. They then open
                                                                            // show type 10. All other types open their mapped
                                                                            // show type with the current country code.
                                                                            if (finalJsonParse.getCode() == 7406) {
                                                                                if (finalType == 8
                                                                                        || finalType == 38
                                                                                        || finalDeviceQR != null && finalDeviceQR.isRepeaterStation()
                                                                                        || finalDeviceQR.isSupportAPConfig()
                                                                                        || finalDeviceQR.isSupportPinCodeConfig()
                                                                                        || finalDeviceQR.isSupportWPSConfig()) {
                                                                                    LogUtil.feedback().d(TAG, "设备互联网绑定通道在线（4G设备/网口设备/其它无需配网类设备）");

                                                                                    // The country must be confirmed first. The
                                                                                    // add-device screen opens from the dialog's confirm,
                                                                                    // and setNewQrCodeResult and finish run there too.
                                                                                    showCountrySelectDialog(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this,
                                                                                                    10, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                                                    1, finalType,
                                                                                                    finalDeviceQR, finalAuthorizeToken, true,
                                                                                                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                                                            setNewQrCodeResult();
                                                                                            finish();
                                                                                        }
                                                                                    });
                                                                                } else {
                                                                                    LogUtil.feedback().d(TAG, "设备互联网绑定通道在线（4G设备/网口设备/其它无需配网类设备） else");
                                                                                    AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this,
                                                                                            finalType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, true,
                                                                                            mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo, mIntCountryCode);
                                                                                    setNewQrCodeResult();
                                                                                    finish();
                                                                                }
                                                                            } else if (finalJsonParse.getCode() == 7403) {
                                                                                if (finalType == 8
                                                                                        || finalType == 38
                                                                                        || finalDeviceQR != null && finalDeviceQR.isRepeaterStation()) {
                                                                                    LogUtil.feedback().d(TAG, "4G设备/其它无需配网类设备");
                                                                                    showCountrySelectDialog(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this,
                                                                                                    11, finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW,
                                                                                                    0, finalType,
                                                                                                    finalDeviceQR, finalAuthorizeToken, true,
                                                                                                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                                                            setNewQrCodeResult();
                                                                                            finish();
                                                                                        }
                                                                                    });
                                                                                } else {
                                                                                    LogUtil.feedback().d(TAG, "非4G设备/其它需要配网设备");
                                                                                    AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this,
                                                                                            finalType, Defines.DEVICE_PLATFORM_TYPE_NEW, finalDeviceQR, finalAuthorizeToken, true,
                                                                                            mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo, mIntCountryCode);
                                                                                    setNewQrCodeResult();
                                                                                    finish();
                                                                                }
                                                                            } else {
                                                                                // Any other service code counts as failure, with the
                                                                                // generic network error and a restart.
                                                                                int code = finalJsonParse.getCode();
                                                                                doSomeOnFail(code);
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            }



                                                            // Shared failure exit of the online stage: dismiss,
                                                            // toast, resume scanning after 2 s, all skipped when
                                                            // the request has been superseded.
                                                            private void doSomeOnFail(int errorCode) {
                                                                LogUtil.d(TAG, "queryIotDeviceIsInPinCodeMode-doSomeOnFail() called with: errorCode = [" + errorCode + "]");
                                                                mBaseActivityHandler.post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (queryDeviceOnlineId == mQueryDeviceOnlineId) {
                                                                            dismissLoadingDialog();
                                                                            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                                                            restart(false);
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }
                                                }
                                            });
                                        }
                                    } else if (bindCode == 37001) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    dismissLoadingDialog();
                                                    showToast(getString(R.string.str_server_error), Toast.LENGTH_SHORT);
                                                    restart(false);
                                                }
                                            }
                                        });
                                    } else if (bindCode == 37004) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                    if (deviceInfo != null) {
                                                        AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this, 9,
                                                                finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType,
                                                                finalDeviceQR, null, true,
                                                                mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                    } else {
                                                        DeviceInfo deviceInfo1 = new DeviceInfo();
                                                        deviceInfo1.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
                                                        deviceInfo1.setnDevID(finalDeviceId);
                                                        deviceInfo1.setPermission(4294967295L);
                                                        deviceInfo1.setStrName(String.valueOf(finalDeviceId));
                                                        deviceInfo1.setnSaveType(Defines.SERVER_SAVE_TYPE_ADD);
                                                        deviceInfo1.setisSynchronized(0);
                                                        deviceInfo1.setSubProductId(finalDeviceQR.getSubProductId());
                                                        deviceInfo1.setStrUsername("");
                                                        deviceInfo1.setStrPassword("");
                                                        DeviceManager.getInstance().addDeviceFromManually(deviceInfo1);
                                                        DeviceManager.getInstance().deleteLanDevice(deviceInfo1.getnDevID());
                                                        AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this, 36,
                                                                finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType, finalDeviceQR,
                                                                null, true, mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                    }
                                                    dismissLoadingDialog();
                                                    setNewQrCodeResult();
                                                    finish();
                                                }
                                            }
                                        });
                                    } else if (bindCode == 37005) {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    dismissLoadingDialog();
                                                    DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(finalDeviceId);
                                                    if (deviceInfo != null && deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                                        LogUtil.feedback().d(TAG, "设备已经被别人绑，查看分享设备");
                                                        AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this, 18,
                                                                finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType,
                                                                finalDeviceQR, null, true,
                                                                mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                    } else {
                                                        LogUtil.feedback().d(TAG, "设备已经被别人绑，提示联系机主或客服");
                                                        AddDeviceActivity.actionStart(AddDeviceRepeaterStationCaptureActivity.this, 17,
                                                                finalDeviceId, Defines.DEVICE_PLATFORM_TYPE_NEW, 10, finalType,
                                                                finalDeviceQR, null, true,
                                                                mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);
                                                    }
                                                    setNewQrCodeResult();
                                                    finish();
                                                }
                                            }
                                        });
                                    } else {
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (queryDeviceBindStateId == mQueryDeviceBindStateId) {
                                                    dismissLoadingDialog();
                                                    showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                                                    restart(false);
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        } else {
                            // The ping found no network, so nothing is requested and scanning
                            // resumes after 2 s.
                            LogUtil.w(TAG, "handleDecodeConfigType: net not available.");
                            showToast(getString(R.string.str_no_network), Toast.LENGTH_SHORT);
                            restart(false);
                        }
                    }
                });

            } else {
                // V380 path: devices not yet in the local list are checked against the phone's
                // Wi-Fi; listed ones go straight to show type 9.
                if (DeviceManager.getInstance().queryDeviceFromListByDeviceId(deviceId) == null) {
                    String curWifiName = getCurWifiName();
                    LogUtil.i(TAG, "curWifiName = " + curWifiName);
                    // getCurWifiName returns "" without location permission, which never starts
                    // with "MV", so such phones take the status-query branch.
                    if (curWifiName.startsWith("MV")) {
                        // Joined to this very device's access point: opens show type 13 without
                        // finishing, so scanning resumes when the user comes back.
                        if (curWifiName.equals(wifiName)) {
                            AddDeviceActivity.actionStart(this, 13, deviceId, 1, firstConfig, deviceQR, true,
                                    mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);

                        } else {
                            showToast(R.string.qr_code_scan_ap_mismatch_tips);
                            restart(false);
                        }
                    } else {
                        // The previous worker's running flag is cleared so it cannot post a stale
                        // result once a new worker replaces it.
                        if (queryDeviceStateThread != null) {
                            queryDeviceStateThread.stopSync();
                        }
                        // These keys are read back in handleMessage when the worker reports.
                        // Renaming one here without the other loses that value.
                        JSONObject info = new JSONObject();
                        try {
                            info.put("deviceId", deviceId);
                            info.put("type", firstConfig);
                            info.put("configType", configList);
                            info.put("wifiName", wifiName);
                            info.put("qrContent", strQrCodeContent);
                            info.put("isNewQrCode", true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        queryDeviceStateThread = new QueryDeviceStateThread(this, deviceId, info.toString());
                        // Cancel clears the running flag, so the worker sends no message and the
                        // activity stays open. Scanning resumes after 2 s.
                        showLoadingDialogDark(false, getResources().getString(R.string.querying_device_status), new LoadingDialog.LoadingDialogOnCancelListener() {
                            @Override
                            public void onCancel() {
                                if (queryDeviceStateThread != null) {
                                    queryDeviceStateThread.setRunning(false);
                                }
                                restart(false);
                            }
                        });
                        // start() sets the running flag after the thread begins; the worker
                        // reports only while that flag is set.
                        queryDeviceStateThread.start();
                    }
                } else {
                    // Already in the local list: opens show type 9, marks the result and leaves.
                    AddDeviceActivity.actionStart(this, 9, deviceId, 1, firstConfig, deviceQR, true,
                            mDeviceInfo, mAccessPointInfo, mScannerType, mBlacklist, mWanCutOffScheduleInfo);

                    setNewQrCodeResult();
                    finish();
                }
            }
            return true;
        }

        // Reached when validation fails. Returning true stops handleDecode from scheduling a
        // second restart on top of this one.
        showToast(getString(R.string.qr_code_is_incorrect), Toast.LENGTH_SHORT);
        LogUtil.e(TAG, "restart camera");
        restart(false);
        return true;
    }

    /**
     * Tells the launcher a code was consumed, with result code 1008 and an empty intent. It is
     * called before each finish that follows a successful hand-off.
     */
    private void setNewQrCodeResult() {
        Intent intent = new Intent();
        setResult(RESULT_CODE_NEW_DEVICE_QR, intent);
    }

    /**
     * Returns "" unless both location permissions are granted. The surrounding quotes the platform
     * reports are stripped, e.g. "\"MV12345678\"" becomes MV12345678.
     */
    public String getCurWifiName() {
        String SSID = "";
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mWifiManager == null) {
                mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            }
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                SSID = wifiInfo.getSSID().replace("\"", "");
            }
        }
        return SSID;
    }

    /**
     * Only vibrates, for 200 ms, and only while the vibrate flag is set; no sound is played here.
     */
    private void playBeepSoundAndVibrate() {
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Does nothing before the scan view exists. Non-instant restarts are delayed 2 s so an error
     * toast can be read and the same code is not re-read at once.
     */
    private void restart(boolean instant) {
        if (remoteView != null) {
            if (instant) {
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
     * The picked image is decoded after a 500 ms delay on the activity handler. runOnUiThread is
     * used only when that handler is null.
     */
    private void handleAlbumPic(Intent intent) {
        final Uri uri = intent.getData();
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
     * Returns the first non-empty decoded value or null. A null uri, an undecodable image or no
     * code found all give null, which the caller reports as an unknown code.
     */
    public String scanningImage(Uri uri) {
        if (uri == null) {
            return null;
        }
        // The image is decoded with 500 by 500 limits before recognition.
        Bitmap scanBitmap = BitmapUtil.decodeUri(this, uri, 500, 500);
        if (scanBitmap == null) {
            return null;
        }
        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(this, scanBitmap,
                new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).setHmsScanTypes(8191).create());
        if (hmsScans != null && hmsScans.length > 0 && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
            for (HmsScan hmsScan : hmsScans) {
                LogUtil.i(TAG, "获取到的二维码格式：" + hmsScan.getOriginalValue());
            }
            return hmsScans[0].getOriginalValue();
        }
        return null;
    }

    /**
     * Confirm opens the system Wi-Fi settings in a new task. Any dismissal, by either button or
     * otherwise, resumes scanning after 2 s through the dismiss listener.
     */
    private void showConnectToWorkWiFiTipDialog() {
        CommonBottomDialog commonBottomDialog = new CommonBottomDialog(this)
                .setTitleText(R.string.net_not_available)
                .setContentText(R.string.conect_to_dev_work_wifi_fist_before_config_net)
                .setConfirmText(R.string.str_confirm)
                .setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {

                    }
                });
        commonBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restart(false);
            }
        });
        commonBottomDialog.show();
    }

    /**
     * Collapsed height fills the space below the scan frame: root height minus status bar,
     * navigation bar and frame bottom, plus 6 dp. Example: 2400 - 80 - 120 - 1300 + 18 = 918 px at
     * density 3.
     */
    private void initFoldView() {
        mFoldMinHeight = binding.getRoot().getHeight() - getStatusBarHeight() - getNavigationBarHeight() - binding.viewScanFrameRadius.getBottom()
                + DimenUtil.dp2pxInt(this, 6.0F);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.clFold.getLayoutParams();
        params.height = mFoldMinHeight;
        binding.clFold.setLayoutParams(params);
    }

    /**
     * Lets the user drag the add-ways panel between mFoldMinHeight and the space below
     * tvAddDeviceDesc. On release it snaps to one end in the drag's direction. Inner scrolling is
     * enabled only while the panel is at its tall state.
     */
    private void initFoldListener() {
        binding.svAddWays.setScrollVerticallyEnable(mIsFold);
        binding.clFold.setOnTouchListener(new View.OnTouchListener() {
            float lastDownRawY = 0;
            float lastRawY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d(TAG, "onTouch() called with: v = [" + v + "], event = [" + event + "]");
                // Consuming DOWN is needed to receive the MOVE and UP events that follow.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastRawY = lastDownRawY = event.getRawY();
                    return true;
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 0 means no DOWN was seen since the last release, so this MOVE only seeds the
                    // positions.
                    if (lastDownRawY == 0) {
                        lastRawY = lastDownRawY = event.getRawY();
                        return false;
                    }
                    // Per-event delta. A negative value means the finger moved up, which grows the
                    // panel. Example: height 900 and diffY -30 give 930, capped at the maximum.
                    float diffY = event.getRawY() - lastRawY;
                    lastRawY = event.getRawY();
                    LogUtil.d(TAG, "onTouch: diffY=" + diffY);
                    if (diffY == 0) {
                        return false;
                    }
                    int height = binding.clFold.getHeight();
                    if (diffY < 0) {
                        int maxHeight = binding.getRoot().getHeight() - binding.tvAddDeviceDesc.getBottom();
                        if (height >= maxHeight) {
                            return false;
                        }
                        height -= diffY;
                        if (height > maxHeight) {
                            height = maxHeight;
                        }
                    } else {
                        // Dragging down stops at the collapsed height; a delta that would
                        // overshoot is clamped to it.
                        if (height <= mFoldMinHeight) {
                            return false;
                        }
                        height -= diffY;
                        if (height < mFoldMinHeight) {
                            height = mFoldMinHeight;
                        }
                    }
                    binding.clFold.getLayoutParams().height = height;
                    binding.clFold.requestLayout();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // The snap direction comes from the whole gesture (release minus down
                    // position), not from the last move. The positions are reset so the next
                    // gesture must start with DOWN.
                    float diffRawY = event.getRawY() - lastDownRawY;
                    lastRawY = lastDownRawY = 0;
                    LogUtil.d(TAG, "onTouch: diffRawY=" + diffRawY + ", mIsFold=" + mIsFold);
                    if (diffRawY == 0) {
                        return false;
                    }
                    int height = binding.clFold.getHeight();
                    int targetHeight;
                    if (diffRawY < 0) {
                        // Already fully expanded; nothing to animate.
                        if (mIsFold && height == binding.getRoot().getHeight() - binding.tvAddDeviceDesc.getBottom()) {
                            return false;
                        }
                        mIsFold = true;
                        binding.svAddWays.setScrollVerticallyEnable(mIsFold);
                        targetHeight = binding.getRoot().getHeight() - binding.tvAddDeviceDesc.getBottom();
                    } else {
                        // The inner list is scrolled back to its top before collapsing, so the
                        // collapsed panel shows its first entries.
                        binding.svAddWays.scrollTo(0, 0);
                        if (!mIsFold && height == mFoldMinHeight) {
                            return false;
                        }
                        mIsFold = false;
                        binding.svAddWays.setScrollVerticallyEnable(mIsFold);
                        targetHeight = mFoldMinHeight;
                    }
                    // Animates the height from where the finger left it to the snap target over
                    // 200 ms.
                    ValueAnimator animator = ValueAnimator.ofInt(height, targetHeight);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int animatedValue = (int) valueAnimator.getAnimatedValue();
                            binding.clFold.getLayoutParams().height = animatedValue;
                            binding.clFold.requestLayout();
                        }
                    });
                    animator.setDuration(200);
                    animator.start();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Shows the tip while the phone is joined to a "MV" access point, or an HSC one on the new
     * platform.
     */
    private void checkAPNet() {
        String curWifiName = getCurWifiName();
        if (curWifiName != null && (curWifiName.startsWith("MV")
                || (GlobalConfiguration.sIsSupportNewPlatform && curWifiName.startsWith(com.ralnoto.sdk.tools.GlobalDefines.DEVICE_AP_START_NAME_HSC_)))) {
            showAPTipDialog();
        }
    }

    private void showAPTipDialog() {
        String content;
        if (GlobalConfiguration.sIsSupportNewPlatform) {
            content = getString(R.string.disconnect_ap_net_tips2);
        } else {
            content = getString(R.string.disconnect_ap_net_tips);
        }
        CommonBottomDialog2 commonBottomDialog2 = new CommonBottomDialog2(this)
                .setContentText(content)
                .setConfirmText(R.string.str_ucloud_i_known)
                .setBtnType(true)
                .setCanCancelOutsize(false)
                .setOnClickListener2(new CommonBottomDialog2.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog2 dialog) {
                        dialog.dismiss();

                        // Confirm checks again, so the tip keeps returning until the phone has
                        // left the device access point.
                        checkAPNet();
                    }

                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickConfirm2(CommonBottomDialog2 dialog) {

                    }
                });
        commonBottomDialog2.show();
    }

    /**
     * Confirm starts the release; cancel resumes scanning at once, with the code still unhandled.
     */
    private void showReleaseBlackoutDialog(RepeaterStationDeviceInfo blackDeviceInfo, String strQrCodeContent) {
        new CommonBottomDialog2(this)
                .setContentText(R.string.lift_tip_content)
                .setConfirmText(R.string.lift)
                .setCancelText(R.string.str_cancel)
                .setBtnType(true)
                .setCanCancelOutsize(false)
                .setOnClickListener2(new CommonBottomDialog2.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog2 dialog) {
                        dialog.dismiss();

                        startReleaseBlackout(blackDeviceInfo, strQrCodeContent);
                    }

                    @Override
                    public void onClickCancel() {
                        restart(true);
                    }

                    @Override
                    public void onClickConfirm2(CommonBottomDialog2 dialog) {

                    }
                })
                .show();
    }

    /**
     * Lifts the block on a blacklisted device through the managed station, then re-runs decoding
     * of the same QR text. Network and device calls run on a new thread; each step after a
     * blocking call checks tid, so cancelling the loading dialog discards the outcome.
     */
    private void startReleaseBlackout(RepeaterStationDeviceInfo blackDeviceInfo, String strQrCodeContent) {
        if (mDeviceInfo == null || blackDeviceInfo == null) {
            return;
        }

        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                stopReleaseBlackout();
            }
        });
        // Each attempt gets a fresh id, so a retry from the failure dialog also invalidates any
        // earlier attempt still running.
        final int tid = ++mReleaseBlackoutThreadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Result 1103 triggers a one-time recovery. A device key is fetched with a 10 s
                // timeout, stored on the device object and in the database, and the login is
                // repeated.
                LoginHandle loginHandle = LoginHelper.login(AddDeviceRepeaterStationCaptureActivity.this, mDeviceInfo, 2);
                LogUtil.d(TAG, "startReleaseBlackout-run: loginHandle=" + loginHandle);

                if (loginHandle != null && loginHandle.getnResult() == 1103) {
                    String pKey = OkHttpUtils.getDevicePKeySync(mDeviceInfo.getnDevID(), 10000);
                    LogUtil.d(TAG, "startReleaseBlackout-run: pKey isEmpty=" + TextUtils.isEmpty(pKey));
                    if (TextUtils.isEmpty(pKey)) {
                        doOnFail();
                        return;
                    }
                    mDeviceInfo.setpKey(pKey);
                    if (tid != mReleaseBlackoutThreadId) {
                        return;
                    }
                    DatabaseManager.updateDevicePKey(mDeviceInfo.getnDevID(), pKey);
                    loginHandle = LoginHelper.login(AddDeviceRepeaterStationCaptureActivity.this, mDeviceInfo, 2);
                    LogUtil.d(TAG, "startReleaseBlackout-run: loginHandle=" + loginHandle);
                }
                // Only a login result of 256 proceeds to the block request; any other result ends
                // in the failure dialog.
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    if (tid != mReleaseBlackoutThreadId) {
                        return;
                    }
                    List<RepeaterStationBlockParam> paramList = new ArrayList<>();
                    // false in the block parameter requests unblocking of this single device,
                    // addressed by id and MAC.
                    paramList.add(new RepeaterStationBlockParam(blackDeviceInfo.getDid(), blackDeviceInfo.getMac(), false));
                    RepeaterStationBlockResult result = RepeaterStationSetting.blockDevice(mDeviceInfo, loginHandle, paramList);
                    int code = 0;
                    // When the whole call returns 256, the first item's own result decides.
                    // Otherwise the call's code is used, and 256 from either source counts as
                    // success. Example: call 256 with an empty item list leaves code 0, a failure.
                    if (result.getResult() == 256) {
                        if (result.getItemList() != null && !result.getItemList().isEmpty()) {
                            code = result.getItemList().get(0).getResult();
                        }
                    } else {
                        code = result.getResult();
                    }
                    LogUtil.d(TAG, "startReleaseBlackout-run: result=" + code);
                    if (tid != mReleaseBlackoutThreadId) {
                        return;
                    }
                    if (code == 256) {
                        // Makes an open station management screen reload its device list.
                        AppCompatActivity activity = ActivityManager.getActivityManager().findActivity(RepeaterStationManagementActivity.class.getName());
                        if (activity instanceof RepeaterStationManagementActivity) {
                            ((RepeaterStationManagementActivity) activity).mIsNeedReloadDeviceList = true;
                        }

                        // The local entry is removed so the re-run of handleDecodeConfigType no
                        // longer finds the device blacklisted. Breaking right after remove keeps
                        // the for-each iterator from being used after the list changed.
                        for (RepeaterStationDeviceInfo info : mBlacklist) {
                            if (info.getDid() != 0 && info.getDid() == blackDeviceInfo.getDid()
                                    || info.getMac() != null && info.getMac().equals(blackDeviceInfo.getMac())) {
                                mBlacklist.remove(info);
                                break;
                            }
                        }

                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tid != mReleaseBlackoutThreadId) {
                                    return;
                                }
                                dismissLoadingDialog();
                                showToast(R.string.recovery_success);
                                // Decodes the original QR text again, now that the device is off
                                // the list.
                                if (!handleDecodeConfigType(strQrCodeContent)) {
                                    restart(false);
                                }
                            }
                        });
                    } else {
                        doOnFail();
                    }
                } else {
                    doOnFail();
                }
            }

            // Posts the failure dialog unless the attempt was cancelled or superseded.
            private void doOnFail() {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tid != mReleaseBlackoutThreadId) {
                            return;
                        }
                        dismissLoadingDialog();
                        showReleaseBlackoutFailDialog(blackDeviceInfo, strQrCodeContent);
                    }
                });
            }
        }).start();
    }

    /**
     * Nothing is interrupted. The running worker finishes its blocking calls but drops its result
     * at the next tid check.
     */
    private void stopReleaseBlackout() {
        mReleaseBlackoutThreadId++;
    }

    /**
     * Retry starts a new release attempt. The second confirm opens Wi-Fi settings and leaves the
     * dialog showing, so the user can still retry on return.
     */
    private void showReleaseBlackoutFailDialog(RepeaterStationDeviceInfo blackDeviceInfo, String strQrCodeContent) {
        new CommonBottomDialog2(this)
                .setTitleText(R.string.lift_fail_title)
                .setContentText(getString(R.string.lift_fail_content_1) + "\n" + getString(R.string.lift_fail_content_2))
                .setContentTextGravity(Gravity.LEFT)
                .setConfirmText(R.string.str_ota_retry)
                .setConfirm2Text(R.string.set_net)
                .setCancelText(R.string.str_cancel)
                .setBtnType(true)
                .setCanCancelOutsize(false)
                .setOnClickListener2(new CommonBottomDialog2.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog2 dialog) {
                        dialog.dismiss();

                        startReleaseBlackout(blackDeviceInfo, strQrCodeContent);
                    }

                    @Override
                    public void onClickConfirm2(CommonBottomDialog2 dialog) {
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    }

                    @Override
                    public void onClickCancel() {

                    }
                })
                .show();
    }


    /**
     * Worker that pings the network, queries the device's online state and posts
     * HANDLE_DEVICE_STATUS to the activity handler. It holds the activity only weakly, and it
     * reports nothing once its running flag is cleared.
     */
    private static class QueryDeviceStateThread extends Thread {
        private final int deviceId;
        private boolean isRunning;
        private final WeakReference<AddDeviceRepeaterStationCaptureActivity> weakReference;
        private final String info;

        public QueryDeviceStateThread(AddDeviceRepeaterStationCaptureActivity activity, int deviceId, String info) {
            this.weakReference = new WeakReference<>(activity);
            this.deviceId = deviceId;
            this.info = info;
        }

        @Override
        public void run() {
            // The actual status query runs on a further thread started from the ping callback. The
            // running flag is checked before the ping result is used, after the query and again
            // just before sending.
            PingNetworkAvailable.getInstance().checkNetAvailable(new PingNetworkAvailable.CheckNetworkCallBack() {
                @Override
                public void onNetworkAvailable(boolean isAvail) {
                    LogUtil.i(TAG, "onNetworkAvailable: isAvail = " + isAvail + " " + isRunning);
                    if (!isRunning) {
                        return;
                    }
                    AddDeviceRepeaterStationCaptureActivity activity = weakReference.get();
                    if (activity == null) {
                        return;
                    }
                    if (isAvail) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // A placeholder device record built only from the id, used solely
                                // as input to the status query.
                                DeviceInfo deviceInfo = new DeviceInfo(-1, deviceId, String.valueOf(deviceId),
                                        "192.168.1.1", 8800,
                                        "admin", "", "", deviceId + ".ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
                                DeviceStatus stateResult = LoginHelper.getDeviceStatus(deviceInfo);
                                if (stateResult != null) {
                                    LogUtil.i(TAG, "stateResult info: " + stateResult.toString());
                                }
                                if (!isRunning) {
                                    return;
                                }
                                if (activity.mBaseActivityHandler == null) {
                                    return;
                                }
                                Message msg = activity.mBaseActivityHandler.obtainMessage();
                                msg.obj = info;
                                // Only result 1001 carries a real online state in arg1; every
                                // other result, and a null status, reports -1.
                                if (stateResult != null && stateResult.getnResult() == 1001) {
                                    msg.what = HANDLE_DEVICE_STATUS;
                                    msg.arg1 = stateResult.getnOnlineStat();
                                } else {
                                    int result = stateResult != null ? stateResult.getnResult() : 0;
                                    msg.what = HANDLE_DEVICE_STATUS;
                                    // -1 表示查询设备状态失败
                                    msg.arg1 = -1;
                                    LogUtil.i(TAG, "GetDeviceStateThread: query failed " + result);
                                }
                                if (isRunning && activity.mBaseActivityHandler != null) {
                                    activity.mBaseActivityHandler.sendMessage(msg);
                                }
                            }
                        }).start();
                    } else {
                        // No network: reports -1 at once without querying the device.
                        Message msg = activity.mBaseActivityHandler.obtainMessage();
                        msg.obj = info;
                        msg.what = HANDLE_DEVICE_STATUS;
                        // -1 表示查询设备状态失败
                        msg.arg1 = -1;
                        if (activity.mBaseActivityHandler != null) {
                            activity.mBaseActivityHandler.sendMessage(msg);
                        }
                    }
                }
            });
        }

        public void setRunning(boolean running) {
            isRunning = running;
        }

        @Override
        public synchronized void start() {
            super.start();
            isRunning = true;
        }

        /**
         * Clears the flag so any pending callback of this worker stops before sending.
         */
        public synchronized void stopSync() {
            isRunning = false;
        }
    }

    /**
     * Does nothing while a country dialog is already showing. On confirm, the chosen code replaces
     * mIntCountryCode before the follow-up runnable runs, so the next screen receives it. Closing
     * the dialog any other way never runs the runnable.
     */
    public void showCountrySelectDialog(Runnable runnableAfterConfirmArea) {
        if (mCountrySelectDialog != null && mCountrySelectDialog.isAdded() && mCountrySelectDialog.isVisible()) {
            return;
        }
        mCountrySelectDialog = new CountrySelectDialogFragment(GlobalDefines.getLanguageType(this), mIntCountryCode, new CountrySelectDialogFragment.Listener() {
            @Override
            public void onConfirm(String twoLetterCountryCode, int intCountryCode, CountrySelectDialogFragment dialog) {
                LogUtil.feedback().i(TAG, "地区选择 onConfirm twoLetterCountryCode = " + twoLetterCountryCode + "   intCountryCode = " + intCountryCode);
                mIntCountryCode = intCountryCode;

                dialog.dismiss();

                if (runnableAfterConfirmArea != null) {
                    runnableAfterConfirmArea.run();
                }
            }
        });
        mCountrySelectDialog.show(getSupportFragmentManager(), "CountrySelectDialogFragment");
    }

    /**
     * Passed between activities by ordinal, so the order of these constants must not change
     * independently of actionStart and doInOnCreateMethod.
     */
    public enum SCANNER_TYPE {
        /**
         * 默认类型
         */
        DEFAULT,
        /**
         * 配网扫码
         */
        BIND,
        /**
         * 中继站管理扫码
         */
        MANAGE
    }
}
