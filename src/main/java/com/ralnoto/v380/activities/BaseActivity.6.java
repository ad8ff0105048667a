package com.ralnoto.v380.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.UCloudRecFileInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.CommonPermissionDeniedDialog;
import com.ralnoto.v380.ui.CommonPermissionDescriptionDialog;
import com.ralnoto.v380.ui.UCloudRecFileShareDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LocalManageUtil;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

/**
 * Base for the app's activities, with T as the view binding type. It provides the permission
 * request flow, the permission dialogs, background tracking and U-Cloud recording share.
 * Subclasses receive the EasyPermissions result callbacks declared by the implemented interfaces.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {

    protected String TAG = getClass().getSimpleName();

    public static boolean isSwitchBackground;
    private Handler mADHandler;
    protected Handler mBaseActivityHandler;

    private CommonPermissionDescriptionDialog mPermissionDescriptionDialog = null;
    private CommonPermissionDeniedDialog mPermissionDeniedDialog = null;
    private CommonPermissionDeniedDialog mPermissionPermanentlyDeniedDialog = null;
    private UCloudRecFileShareDialog uCloudRecFileShareDialog = null;

    public void sendADMsgDelayed(int what, int arg1, int arg2, long delayed) {
        Message msg = mADHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mADHandler.sendMessageDelayed(msg, delayed);
    }

    public void removeMessages(int what) {
        mBaseActivityHandler.removeMessages(what);
    }

    /**
     * 保存截图和视频权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSaveScreenshotsAndVideos() {
        String[] perms;

        // From API 33 on, the granular media read permissions replace WRITE_EXTERNAL_STORAGE. All
        // permissions in the array must be granted for the check to pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        // This returns true at once only when every listed permission is granted. Otherwise the
        // request starts asynchronously and the method returns false, so the caller has to
        // continue from the permission result callback for request code 111.
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_save_screenshots_and_videos),
                111,
                perms
        );

        return false;
    }

    /**
     * 下载更新包权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForDownloadUpdateVersion() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_download_update_version),
                110,
                perms
        );

        return false;
    }

    /**
     * 搜索临近设备权限申请对话框
     * @param requestCode 请求码
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSearchNearbyDevice(int requestCode) {
        String[] perms =  {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_search_nearby_devices),
                requestCode,
                perms
        );

        return false;
    }

    /**
     * 网络配置权限申请对话框
     * @param requestCode 请求码
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForNetworkConfiguration(int requestCode) {
        String[] perms =  {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_network_configuration),
                requestCode,
                perms
        );

        return false;
    }

    /**
     * 扫描设备二维码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForScanDeviceQRCode() {
        String[] perms = {
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_scan_device_qrcode),
                108,
                perms
        );

        return false;
    }

    /**
     * 扫描兑换码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForScanRedemptionCode() {
        String[] perms = {
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_scan_redemption_code),
                105,
                perms
        );

        return false;
    }

    /**
     * 添加日历提醒权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForAddReminder() {
        String[] perms = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_add_reminder),
                115,
                perms
        );

        return false;
    }

    /**
     * 对讲功能权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForIntercom() {
        String[] perms =  {
                Manifest.permission.RECORD_AUDIO
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_intercom),
                107,
                perms
        );

        return false;
    }

    /**
     * 视频通话权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForVideoCall() {
        String[] perms =  {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_video_call),
                120,
                perms
        );

        return false;
    }

    /**
     * 自定录制提示音权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForRecordCustomPromptSound() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[] {
                    Manifest.permission.RECORD_AUDIO
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_record_custom_prompt_sound_new_platform),
                107,
                perms
        );

        return false;
    }

    /**
     * 保存二维码权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForSaveQRCode() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_save_qrcode),
                114,
                perms
        );

        return false;
    }

    /**
     * IM消息中保存文件权限申请对话框
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForImSave() {
        String[] perms;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unlike the other storage checks, this one also needs READ_MEDIA_AUDIO on API 33 and
            // later, because audio files are saved as well.
            perms = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_im_save),
                125,
                perms
        );

        return false;
    }


    /**
     * IM消息中拍摄照片或者视频权限申请对话框
     * @param isCaptureVideo 是否是拍摄视频，拍摄照片不需要录音权限
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForImCamera(boolean isCaptureVideo) {
        String[] perms;

        // Recording video also needs RECORD_AUDIO. A photo needs only CAMERA, so a user who
        // refused the microphone can still take photos.
        if (isCaptureVideo) {
            perms = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
            };
        } else {
            perms = new String[]{
                    Manifest.permission.CAMERA
            };
        }

        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }

        requestPermission(
                this,
                getResources().getString(R.string.permission_description_content_im_camera),
                126,
                perms
        );

        return false;
    }

    /**
     * 判断是否能够搜索BLE设备
     * @return true 可以 false 不可以
     */
    public boolean canSearchBleDevice() {
        String[] permissions = concat(BluetoothUtils.getBlueToothPermissions(),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
        boolean hasPermission = EasyPermissions.hasPermissions(this, permissions);
        boolean isBluetoothOpen = BluetoothUtils.isBlueToothOpen();
        boolean isAcceptedUserAgreementPrivacy = GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
        // All three conditions must hold: the Bluetooth permissions plus both location permissions
        // are granted, Bluetooth is on, and the user agreement and privacy policy have been
        // accepted.
        return hasPermission && isBluetoothOpen && isAcceptedUserAgreementPrivacy;
    }

    /**
     * 在线服务器对讲权限申请对话框
     *
     * @return 是否已经获取调用该函数所需要的权限
     */
    public boolean checkPermissionForIntercomOnlineServer() {
        String[] perms = new String[]{
                Manifest.permission.RECORD_AUDIO
        };
        if (EasyPermissions.hasPermissions(this, perms)) {
            return true;
        }
        requestPermission(this, getResources().getString(R.string.permission_description_intercom_online_server), 123, perms);
        return false;
    }


    private void requestPermission(Context context, String permissionDescriptionText, int requestCode, String[] perms) {
        // EasyPermissions reports a permission as denied here when the system says a rationale
        // should be shown, which means the user refused it before without choosing "don't ask
        // again". In that case the denied dialog comes first, and only its confirm button starts
        // the real request. Otherwise the request starts at once.
        if (EasyPermissions.somePermissionDenied(this, perms)) {
            showPermissionDeniedDialog(context, permissionDescriptionText, requestCode, perms);
        } else {
            startRequestPermission(context, permissionDescriptionText, requestCode, perms);
        }
    }

    private void startRequestPermission(Context context, String permissionDescriptionText, int requestCode, String[] perms) {
        // The description dialog is shown on top of the system prompt and stays up after the
        // request is sent. It closes only through dismissPermissionDescriptionDialog, which every
        // button of the denied dialogs calls.
        showPermissionDescriptionDialog(context, permissionDescriptionText);
        // The request goes straight to the system prompt, skipping EasyPermissions' own rationale
        // dialog, because the dialogs in this class already explain why the permission is needed.
        PermissionHelper.newInstance(this).directRequestPermissions(requestCode, perms);
    }

    /**
     * 显示权限说明对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionDescriptionDialog(Context context, String permissionDescriptionText) {
        // At most one description dialog is shown at a time. A call made while one is showing is
        // dropped, even if its text is different.
        if (mPermissionDescriptionDialog != null && mPermissionDescriptionDialog.isShowing()) {
            return;
        }
        mPermissionDescriptionDialog = new CommonPermissionDescriptionDialog(context)
                .setContentText(permissionDescriptionText);
        mPermissionDescriptionDialog.show();
    }

    /**
     * 取消显示权限说明对话框
     */
    public void dismissPermissionDescriptionDialog() {
        if (mPermissionDescriptionDialog != null) {
            if (mPermissionDescriptionDialog.isShowing()) {
                mPermissionDescriptionDialog.dismiss();
            }
            // Clearing the field makes the next show build a new dialog with new text instead of
            // reusing a stale one.
            mPermissionDescriptionDialog = null;
        }
    }

    /**
     * 显示权限被拒绝对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionDeniedDialog(
            final Context context,
            final String permissionDescriptionText,
            final int requestCode,
            final String[] perms
    ) {
        LogUtil.d(TAG, "showPermissionDeniedDialog");
        // A second request made while this dialog is showing is dropped, so the requestCode and
        // perms of the first request are the ones kept.
        if (mPermissionDeniedDialog != null && mPermissionDeniedDialog.isShowing()) {
            return;
        }
        LogUtil.d(TAG, "showPermissionDeniedDialog new mPermissionDeniedDialog");
        mPermissionDeniedDialog = new CommonPermissionDeniedDialog(context)
                .setShowTitle(false)
                .setContentText(permissionDescriptionText)
                .setButtonClickListener(new CommonPermissionDeniedDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClicked() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog oncancel");
                        dismissPermissionDescriptionDialog();
                        dismissPermissionDeniedDialog();
                    }

                    @Override
                    public void onConfirmClicked() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog onconfirm");
                        dismissPermissionDeniedDialog();
                        // The denied dialog is closed before the request starts again.
                        // startRequestPermission skips the denied check, so the user is not asked
                        // twice.
                        startRequestPermission(context, permissionDescriptionText, requestCode, perms);
                    }

                    @Override
                    public void onBackPressed() {
                        LogUtil.d(TAG, "showPermissionDeniedDialog onback");
                        // Pressing back closes only the description dialog and leaves this
                        // dialog's own state to the dialog.
                        dismissPermissionDescriptionDialog();
                    }
                });

        mPermissionDeniedDialog.show();
    }

    /**
     * 取消显示权限被拒绝对话框
     */
    public void dismissPermissionDeniedDialog() {
        if (mPermissionDeniedDialog != null) {
            if (mPermissionDeniedDialog.isShowing()) {
                mPermissionDeniedDialog.dismiss();
            }
            mPermissionDeniedDialog = null;
        }
    }

    /**
     * 显示权限永远被拒绝对话框
     * @param permissionDescriptionText 权限说明文字
     */
    public void showPermissionPermanentlyDeniedDialog(final Context context, String permissionDescriptionText) {
        if (mPermissionPermanentlyDeniedDialog != null && mPermissionPermanentlyDeniedDialog.isShowing()) {
            return;
        }
        mPermissionPermanentlyDeniedDialog = new CommonPermissionDeniedDialog(context)
                .setShowTitle(true)
                .setContentText(permissionDescriptionText)
                .setButtonClickListener(new CommonPermissionDeniedDialog.OnButtonClickListener() {
                    @Override
                    public void onCancelClicked() {
                        dismissPermissionDescriptionDialog();
                        dismissPermanentlyDeniedDialog();
                    }

                    @Override
                    public void onConfirmClicked() {
                        dismissPermissionDescriptionDialog();
                        dismissPermanentlyDeniedDialog();

                        // This opens this app's details page in system settings, the only place to
                        // grant a permission after "don't ask again".
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }

                    @Override
                    public void onBackPressed() {
                        dismissPermissionDescriptionDialog();
                    }
                });

        mPermissionPermanentlyDeniedDialog.show();
    }

    /**
     * 取消显示权限永远被拒绝对话框
     */
    public void dismissPermanentlyDeniedDialog() {
        if (mPermissionPermanentlyDeniedDialog != null) {
            if (mPermissionPermanentlyDeniedDialog.isShowing()) {
                mPermissionPermanentlyDeniedDialog.dismiss();
            }
            mPermissionPermanentlyDeniedDialog = null;
        }
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtil.e("DoorBellMsgTAG","onTrimMemory level = " + level);
        // TRIM_MEMORY_UI_HIDDEN arrives when the app's whole UI leaves the screen, so this block
        // runs on every move to the background, whichever activity is on top.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //app切后台
            if (!GlobalDefines.sIgnoreSwitchBackground) {
                AppCompatActivity activity = ActivityManager.getActivityManager().currentActivity();
                if (activity != null) {
                    LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> currentActivityName: " + activity.getClass().getSimpleName());
                    // Only HomePageActivity and LoginActivity count as a tracked background switch
                    // and record its time. Leaving from any other activity clears
                    // sIsSwitchBackground.
                    if (activity.getClass().equals(HomePageActivity.class) || activity.getClass().equals(LoginActivity.class)) {
                        GlobalDefines.sIsSwitchBackground = true;
                        GlobalDefines.sSwitchBackgroundTime = System.currentTimeMillis();
                        LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory 启动页或首页切后台 sSwitchBackgroundTime: " + GlobalDefines.sSwitchBackgroundTime);
                    } else {
                        GlobalDefines.sIsSwitchBackground = false;
                        LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> not equals");
                    }
                    LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> sIsBackground: " + GlobalDefines.sIsSwitchBackground);
                }
            } else {
                LogUtil.i("WARMSTARTAD", "run: BaseActivity -> onTrimMemory -> sIgnoreSwitchBackgroud: " + GlobalDefines.sIgnoreSwitchBackground);
                GlobalDefines.sIgnoreSwitchBackground = false;
                GlobalDefines.sIsSwitchBackground = false;
            }

            LogUtil.e("DoorBellMsgTAG","onTrimMemory isSwitchBackground = " + isSwitchBackground + ",isAppBackGround = "  + GlobalDefines.isAppBackGround);
            // These flags are set on every UI-hidden trim, including the ignored case.
            // isSwitchBackground is static and therefore shared by all activities.
            isSwitchBackground = true;
            GlobalDefines.isAppBackGround = true;
            GlobalDefines.sIsCanDiscoverDevice = true;
            MqttHelper.getInstance().setAppBackGround(true);
            ImManager.getInstance(getBaseContext()).disconnectMqOnBackground();
        }

        // The superclass is called last, after the flags are set and MQTT is told the app is in
        // the background. Any level other than TRIM_MEMORY_UI_HIDDEN only reaches this call.
        super.onTrimMemory(level);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The localized context has to be passed here, before super.attachBaseContext, because
        // resources and strings resolved later come from this context.
        super.attachBaseContext(LocalManageUtil.setLocal(newBase, -1));
    }

    public void showUCloudRecFileShareDialog(String url, String title, String imgUrl, String miniProgramLink, int miniProgramSwitch, UCloudRecFileShareDialog.OnOperation onOperation) {

        if (uCloudRecFileShareDialog == null) {
            // The dialog is created once per activity and then reused, so the onOperation listener
            // from the first call stays in place and the listener passed on later calls is
            // ignored. Only the link, text, image and mini program fields are refreshed on each
            // call.
            uCloudRecFileShareDialog = new UCloudRecFileShareDialog(this, onOperation); //全局缓存
        }
        uCloudRecFileShareDialog.setShareUrl(url);
        uCloudRecFileShareDialog.setContent(title);
        uCloudRecFileShareDialog.setImagelink(imgUrl);
        uCloudRecFileShareDialog.setMiniProgramLink(miniProgramLink);
        uCloudRecFileShareDialog.setMiniProgramSwitch(miniProgramSwitch);
        uCloudRecFileShareDialog.show();
    }

    public void setUCloudRecFileShareDialogLocation(Context context) {
        // The location is updated only while the dialog is showing. It does nothing before the
        // first share or after the dialog is hidden.
        if (uCloudRecFileShareDialog != null && uCloudRecFileShareDialog.isShowing()) {
            uCloudRecFileShareDialog.setLocation(context);
        }
    }

    /**
     * 获取U-Cloud录像文件分享链接
     */
    public void getUCloudRecFileShareLink(UCloudRecFileInfo uCloudRecFileInfo, UCloudRecFileShareDialog.OnOperation onOperation) {
        // Cancelling the loading dialog also cancels the pending share-link request, so neither
        // callback should then post UI work.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetUcloudRecShareLink();
            }
        });

        String strDeviceName = "";
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(uCloudRecFileInfo.getDataBean().getDevice_id());
        if (deviceInfo != null) {
            strDeviceName = deviceInfo.getStrName();
        }
        LogUtil.i("xdt_test_20201125", "deviceName = " + strDeviceName);
        // The anonymous callback needs an effectively final copy, because strDeviceName is
        // reassigned above. The name is an empty string when the device is not found in the local
        // database.
        String deviceName = strDeviceName;

        OkHttpUtil.getUcloudRecShareLink(this, uCloudRecFileInfo.getDataBean().getDate(), uCloudRecFileInfo.getDataBean().getDevice_id(), uCloudRecFileInfo.getDataBean().getTime(), uCloudRecFileInfo.getDataBean().getRec_time_length(), uCloudRecFileInfo.getDataBean().getBucket_index(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "getUcloudRecShareLink-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(R.string.str_no_network);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String strResponse = null;
                if (response.body() != null) {
                    // The body can be read only once, so it is kept in strResponse for both
                    // logging and parsing. If there is no body, strResponse stays null and the
                    // parse below goes to the catch.
                    strResponse = response.body().string();
                }
                LogUtil.i(TAG, "getUcloudRecShareLink-strResponse = " + strResponse);

                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // OkHttp delivers this callback on a background thread, so dismissing the
                    // loading dialog and showing the share dialog are posted to
                    // mBaseActivityHandler to run on its thread.
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();

                            // optInt returns 0 for a missing key, so a response that lacks both
                            // "result" and "error_code" is treated as success. The share dialog is
                            // then opened with whatever optString and optInt return for the
                            // missing fields.
                            if (jsonObject.optInt("result") == 0 && jsonObject.optInt("error_code") == 0) {
                                showUCloudRecFileShareDialog(jsonObject.optString("link"),
                                        deviceName,
                                        uCloudRecFileInfo.getDataBean().getImage_link(),
                                        jsonObject.optString("mini_program_link"),
                                        jsonObject.optInt("mini_program_switch"),
                                        onOperation);
                            } else {
                                showToast(R.string.str_no_network);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(R.string.str_no_network);
                }
            }
        });
    }

}
