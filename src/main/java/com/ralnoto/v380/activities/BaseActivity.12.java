package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.viewbinding.ViewBinding;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.network.AdResponse;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.ImSelectDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base for screens bound through a ViewBinding of type T. It also holds the login, device
 * configuration and pano worker threads, each paired with an integer ID.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks,
        View.OnClickListener {
    protected T binding;
    /**
     * Resolved at runtime, so each subclass logs under its own simple class name.
     */
    protected String TAG = this.getClass().getSimpleName();
    protected Handler mBaseActivityHandler;
    /**
     * Shared by every activity and overwritten on each inset dispatch. They stay 0 until the first
     * dispatch on API 35 or later, and below API 35 nothing here updates them.
     */
    public static int mStatusHeight = 0;
    public static int mNavBarHeight = 0;
    public static int mNavBarWidth = 0;
    private int mLoginID;
    private int mGetDeviceConfigureManagerThreadID;
    private LoginThread mLoginThread;
    private DeviceConfigureManagerThread mGetDeviceConfigureManager;
    private int mSetPanoThreadID;
    private SetPanoThread mSetPanoThread;
    private ImSelectDeviceDialog imSelectDeviceDialog;
    public interface GooglePlayBillingAvailableCallback{
        void onAvailableCallback(boolean isAvailable, int responseCode);
    }

    /**
     * Downloads the launch ad images off the main thread, then stores the paths and settings in
     * the given editor. AD_LAUNCH_FILE_PATH is taken only from the first image, so it is never
     * written when the list is null or empty.
     */
    private void saveLaunchAD(AdResponse.AdInfo adInfo, SharedPreferences sp,
                              SharedPreferences.Editor editor) {
        LogUtil.d("AdsInfoService", "saveLaunchAD");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int frequency = adInfo.getFrequency();
                    int duration = adInfo.getDuration();
                    ArrayList<String> imagesList = adInfo.getImage();

                    ArrayList<String> filePaths = new ArrayList<>();
                    if(imagesList != null){
                        for (int i = 0; i < imagesList.size(); i++){
                            String filePath = saveImage(sp, imagesList.get(i));
                            filePaths.add(filePath);
                            LogUtil.i("AdsInfoService", "saveLaunchAD list filePath: " + filePath);
                            if(i == 0){
                                editor.putString("AD_LAUNCH_FILE_PATH", filePath);
                            }
                        }
                    }

                    editor.putInt("AD_LAUNCH_FREQUENCY", frequency);
                    editor.putInt("AD_LAUNCH_DURATION", duration);
                    editor.putString("AD_LAUNCH_FILE_URI_LIST", new JSONArray(imagesList).toString());
                    editor.putString("AD_LAUNCH_FILE_PATH_LIST", new JSONArray(filePaths).toString());
                    editor.apply();
                } catch (ExecutionException e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch ExecutionException: " + e.toString());
                    handleExceptionVerId(sp, editor);
                } catch (InterruptedException e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch InterruptedException: " + e.toString());
                    handleExceptionVerId(sp, editor);
                } catch (Exception e) {
                    LogUtil.e("AdsInfoService", "saveLaunchAD catch Exception: " + e.toString());
                    handleExceptionVerId(sp, editor);
                }
            }
        }).start();
    }

    /**
     * Same download flow as saveLaunchAD, for the list-bottom ad. Success sets AD_LIST_SHOW to
     * true, and every failure sets it to false.
     */
    private void saveListBottomAD(AdResponse.AdInfo adInfo, SharedPreferences sp,
                                  SharedPreferences.Editor editor) {
        LogUtil.d("AdsInfoService", "saveListBottomAD");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<String> imagesList = adInfo.getImage();

                    ArrayList<String> filePaths = new ArrayList<>();

                    if(imagesList != null){
                        LogUtil.i("AdsInfoService", "saveListBottomAD images: " + imagesList.toString());
                        for (int i = 0; i < imagesList.size(); i++){
                            String filePath = saveImage(sp, imagesList.get(i));
                            filePaths.add(filePath);
                            LogUtil.i("AdsInfoService", "saveListBottomAD list filePath: " + filePath);
                        }
                    }

                    LogUtil.i("AdsInfoService", "saveListBottomAD filePaths: " + filePaths.toString());

                    String link = adInfo.getLink();
                    ArrayList<Integer> jumpType = adInfo.getJumptype();
                    ArrayList<String> jumpLink = adInfo.getJumplink();
                    int duration = adInfo.getDuration();

                    LogUtil.i("AdsInfoService", "saveListBottomAD link: " + link);
                    // A null jump type or jump link list throws here and lands in the generic
                    // catch, which hides the list ad.
                    LogUtil.i("AdsInfoService", "saveListBottomAD jumpType: " + jumpType.toString());
                    LogUtil.i("AdsInfoService", "saveListBottomAD jumpLink: " + jumpLink.toString());
                    LogUtil.i("AdsInfoService", "saveListBottomAD duration = " + duration);

                    editor.putBoolean("AD_LIST_SHOW", true);
                    editor.putInt("AD_LIST_SHOW_DURATION", adInfo.getDuration());
                    editor.putString("AD_LIST_FILE_URI_LIST", new JSONArray(imagesList).toString());
                    editor.putString("AD_LIST_FILE_PATH_LIST", new JSONArray(filePaths).toString());
                    editor.putString("AD_LIST_LINK", link);
                    editor.putString("AD_LIST_JUMP_TYPE_LIST", new JSONArray(jumpType).toString());
                    editor.putString("AD_LIST_JUMP_LINK_LIST", new JSONArray(jumpLink).toString());
                    editor.apply();
                } catch (ExecutionException e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch ExecutionException: " + e.toString());
                    // The editor is shared with the try block. This apply also commits any keys
                    // put before the exception, and the later put of false overrides the earlier
                    // true.
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                } catch (InterruptedException e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch InterruptedException: " + e.toString());
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                } catch (Exception e) {
                    LogUtil.e("AdsInfoService", "saveListBottomAD catch Exception: " + e.toString());
                    editor.putBoolean("AD_LIST_SHOW", false).apply();
                    handleExceptionVerId(sp, editor);
                }
            }
        }).start();
    }

    /**
     * Builds the pay request for a new cloud storage purchase. Oversea builds first check Google
     * Play billing and send iapVer 1 when it is available, otherwise 0. Other builds always send
     * 0.
     */
    public void goToNewCloudStoragePurchasePage(Activity activity, int deviceID){
        LogUtil.i("CloudClicked", "goToNewCloudStoragePurchasePage deviceID = " + deviceID);
        if(GlobalDefines.canRequestDataFromNetwork(this)){
            H5PayInfo h5PayInfo = new H5PayInfo();
            h5PayInfo.setJumpLevel(2);
            h5PayInfo.setNewCloudStorage(true);
            h5PayInfo.setRenew(false);
            h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
            h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
            h5PayInfo.setType("new-disk");
            h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
            h5PayInfo.setRenewID(0);
            h5PayInfo.setDid(deviceID);

            if(GlobalConfiguration.sIsOversea){
                // 是否支持google支付
                showLoadingDialog(false, "", null);
                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                    @Override
                    public void onAvailableCallback(boolean isAvailable, int responseCode) {
                        LogUtil.d("CloudClicked", "startGetNewCloudStoragePayLink onAvailableCallback available = " +
                                isAvailable + ", responseCode = " + responseCode);
                        // The billing callback's result is applied through mBaseActivityHandler.
                        // Its dialog is dismissed before startGetH5PayLink shows its own.
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                h5PayInfo.setIapVer(isAvailable ? 1 : 0);
                                startGetH5PayLink(activity, h5PayInfo);
                            }
                        });
                    }
                });
            } else {
                h5PayInfo.setIapVer(0);
                startGetH5PayLink(activity, h5PayInfo);
            }
        } else {
            showToast(getString(R.string.str_network_error), 0);
        }
    }

    /**
     * Cancelling the loading dialog cancels the request. Every failure path checks
     * call.isCanceled(), so a cancelled request does not touch the dialog a second time.
     */
    private void startGetH5PayLink(Activity activity, H5PayInfo h5PayInfo) {
        LogUtil.d("CloudClicked", "startGetH5PayLink");
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5PayLink();
            }
        });
        OkHttpUtil.getH5PayLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                LogUtil.e("CloudClicked", "getH5PayLink onFailure exception: " + e.toString());
                if(!call.isCanceled()){
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(final Call call, Response response) throws IOException {
                LogUtil.d("CloudClicked", "getH5PayLink onResponse");
                if(response.isSuccessful()){
                    String responseData = null;
                    if(response.body() != null){
                        // The body can be read only once, so it is kept in responseData.
                        responseData = response.body().string();
                    }
                    if(!call.isCanceled() && !TextUtils.isEmpty(responseData)){
                        LogUtil.d("CloudClicked", "getH5PayLink onResponse responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            // Both result and error_code must be 0. A missing link or google_link
                            // throws JSONException and is handled as failure code -1.
                            if(result == 0 && errorCode == 0){
                                String link = jsonObject.getString("link");
                                String googleLink = jsonObject.getString("google_link");
                                // The Google Play link is stored before the page opens, on the
                                // worker thread that runs the callback.
                                SPUtil.setGooglePlayPaymentLink(activity, googleLink);
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissLoadingDialog();
                                        H5PayActivity.actionStart(activity, link, 10);
                                    }
                                });
                            } else {
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            LogUtil.e("CloudClicked", "getH5PayLink onResponse catch exception: " + e.toString());
                            sendFailureMsg(-1);
                        }
                    } else {
                        if(!call.isCanceled()){
                            sendFailureMsg(-1);
                        }
                    }
                } else {
                    if(!call.isCanceled()){
                        sendFailureMsg(-1);
                    }
                }
            }

            // Every failure only dismisses the loading dialog, whatever the code.
            private void sendFailureMsg(int errorCode) {
                if(mBaseActivityHandler != null){
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    public void startGoToDeviceSettingPage(DeviceInfo deviceInfo, int settingType, BaseActivity activity) {
        LogUtil.d("login_setting_tag", "startGoToDeviceSettingPage settingType = " + settingType);
        if (deviceInfo != null) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    stopGoToDeviceSettingPage();
                }
            });
            // Each start and stop increments the ID. The value handed to a running thread then no
            // longer equals mLoginID once that thread has been replaced or cancelled.
            mLoginID++;
            mLoginThread = new LoginThread(mLoginID, deviceInfo, settingType, activity);
            mLoginThread.start();
        } else {
            LogUtil.e("login_setting_tag", "startGoToDeviceSettingPage deviceInfo is null!!");
        }
    }

    private void stopGoToDeviceSettingPage() {
        mLoginID++;
        if (mLoginThread != null) {
            mLoginThread.interrupt();
        }
    }

    /**
     * Sends action 0 for the private mode setting on a worker thread. Only a result of 256 counts
     * as success, and only devices whose login version is 3 or higher then go on to the
     * configuration thread. With 256 and a lower version, nothing further happens.
     */
    private void exitPrivateMode(DeviceInfo deviceInfo, LoginHandle loginHandle, int settingType, BaseActivity activity, DeviceConfigInfo deviceConfigInfo) {
        LogUtil.d("login_setting_tag", "exitPrivateMode() called");
        showLoadingDialog(false, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo privateModeInfo = new PrivateModeInfo();
                privateModeInfo.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(deviceInfo, loginHandle, privateModeInfo);
                LogUtil.d("login_setting_tag", "exitPrivateMode result = " + result);
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (result == 256) {
                            if (loginHandle.getVersion() >= 3) {
                                showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        stopDeviceConfigureManagerThread();
                                    }
                                });
                                startDeviceConfigureManagerThread(deviceInfo, loginHandle, settingType, activity, deviceConfigInfo);
                            }
                        } else {
                            showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    private void startDeviceConfigureManagerThread(DeviceInfo deviceInfo, LoginHandle loginHandle, int settingType, BaseActivity activity, DeviceConfigInfo deviceConfigInfo) {
        LogUtil.i("login_setting_tag", "startDeviceConfigureManagerThread");
        if (deviceInfo != null) {
            // The AI human detect config and the V60 flag are reset before the thread starts, so
            // results from a previous fetch are not taken as this one's.
            if (GlobalDefines.sDeviceConfigure != null) {
                GlobalDefines.sDeviceConfigure.setAIHumanDetectConfigInfo(null);
            }
            mGetDeviceConfigureManagerThreadID++;
            GlobalDefines.sIsSuccessfullyGetDeviceInfoV60 = false;
            mGetDeviceConfigureManager = new DeviceConfigureManagerThread(mGetDeviceConfigureManagerThreadID, deviceInfo, loginHandle, settingType, activity, deviceConfigInfo);
            mGetDeviceConfigureManager.start();
        } else {
            LogUtil.i("login_setting_tag", "startDeviceConfigureManagerThread deviceInfo is null!!");
        }
    }

    /**
     * Same ID scheme as stopGoToDeviceSettingPage. The thread reference is kept, unlike in
     * stopSetPanoThread.
     */
    private void stopDeviceConfigureManagerThread() {
        LogUtil.i("login_setting_tag", "stopDeviceConfigureManagerThread");
        mGetDeviceConfigureManagerThreadID++;
        if (mGetDeviceConfigureManager != null) {
            mGetDeviceConfigureManager.interrupt();
        }
    }

    /**
     * Incrementing the ID makes any thread started earlier hold an outdated value. The old thread
     * is not interrupted here.
     */
    public void startSetPanoThread(Handler handler, DeviceInfo deviceInfo, LoginHandle loginHandle, DeviceConfigInfo deviceConfigInfo, Bundle bundle){
        mSetPanoThreadID++;
        mSetPanoThread = new SetPanoThread(mSetPanoThreadID, handler, deviceInfo, loginHandle, deviceConfigInfo, bundle);
        mSetPanoThread.start();
    }

    public void stopSetPanoThread() {
        mSetPanoThreadID++;
        if (mSetPanoThread != null) {
            mSetPanoThread.interrupt();
            // Cleared so that a second stop does not interrupt the finished thread again.
            mSetPanoThread = null;
        }
    }

    private boolean isSupportCustomAlarmAudio(LoginHandle loginHandle) {
        // Touch alarm values 1 and 3 are the two that allow custom alarm audio.
        return loginHandle.getTouchAlarm() == 1 || loginHandle.getTouchAlarm() == 3;
    }

    public int getStatusBarHeight() {
        Resources resources = getResources();
        // getIdentifier returns 0 when the dimen does not exist, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public int getNavigationBarHeight() {
        Resources resources = getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Parses scanned JSON into scanner type, device ID and code type. Empty input, unparsable
     * JSON, a missing field or an unknown type keeps the defaults (6, 0, "new_cloud_free") for
     * everything not yet assigned. Example: {"type":"disk","ver":1} gives scanner 2, device 0,
     * "disk". With ver 2 and device_id 5, it gives scanner 6, device 5, "new_cloud_free".
     */
    public void goToScanExchangeCode(Context context, String result, int requestCode) {
        String codeType = "new_cloud_free";
        int scannerType = 6;
        int deviceID = 0;
        if(!TextUtils.isEmpty(result)){
            LogUtil.i("exchange_code_tag", "goToScanExchangeCode checkPermissionCamera data: " + result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                String type = jsonObject.getString("type");
                if(type.equals("disk")){
                    int ver = jsonObject.getInt("ver");
                    if(ver > 1){
                        // For ver above 1 a missing device_id leaves deviceID at 0. A ver below 1
                        // keeps every default.
                        deviceID = jsonObject.getInt("device_id");
                    } else if(ver == 1){
                        codeType = "disk";
                        scannerType = 2;
                    }
                } else if(type.equals("summary")){
                    // the scanner type switches even if the device id cannot be read
                    scannerType = 7;
                    deviceID = jsonObject.getInt("device_id");
                    // Assigned after device_id, so it stays "new_cloud_free" when that read
                    // throws.
                    codeType = "ai_free";
                }
            } catch (JSONException e) {
                LogUtil.e("exchange_code_tag", "goToScanExchangeCode checkPermissionCamera catch exception: " + e.toString());
            }
        }
        LogUtil.i("exchange_code_tag", "goToScanExchangeCode scannerType = " + scannerType + ", deviceId = " +
                deviceID + ", codeType: " + codeType);
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("KEY_SCANNER_TYPE", scannerType);
        intent.putExtra("KEY_EXCHANGE_DEVICE_ID", deviceID);
        intent.putExtra("KEY_QR_CODE_TYPE", codeType);
        startActivityForResult(intent, requestCode);
    }

    /**
     * From API 35 the app draws behind the system bars, so the root view is padded by the inset
     * sizes. The whole padding is replaced each time, and left padding is always 0.
     */
    public void setRootViewPaddingVerticalForAndroid15(View view, boolean needSetTopPadding, boolean needSetBottomPadding){
        if(Build.VERSION.SDK_INT >= 35 && view != null){
            ViewCompat.setOnApplyWindowInsetsListener(view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    mStatusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;// 上边状态栏的高度
                    mNavBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;// 底部导航栏的高度
                    mNavBarWidth = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).left;// 左边导航栏的宽度
                    // Left and right navigation bar widths are summed, since landscape puts the
                    // bar on either side. Example: left 0 and right 48 give 48.
                    mNavBarWidth += insets.getInsets(WindowInsetsCompat.Type.navigationBars()).right;// 右边导航栏的宽度
                    LogUtil.d(TAG, "onApplyWindowInsets: \nmStatusHeight = " + mStatusHeight +
                            "\nmNavBarHeight = " + mNavBarHeight + "\nmNavBarWidth = " + mNavBarWidth);

                    // 设置 view 的padding不遮挡系统栏
                    if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // In landscape, needSetBottomPadding controls the right padding and the
                        // top padding is dropped. In portrait, the top uses the status bar height
                        // and the bottom the navigation bar height.
                        int right = needSetBottomPadding ? mNavBarWidth : 0;
                        view.setPadding(0, 0, right, 0);
                    } else {
                        int top = needSetTopPadding ? mStatusHeight : 0;
                        int bottom = needSetBottomPadding ? mNavBarHeight : 0;
                        view.setPadding(0, top, 0, bottom);
                    }

                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
        }
    }

    public void setStatusBarTextColor(View view, boolean isBlackText){
        // Only acts on API 35 or later. Older versions keep the current status bar text color.
        if(Build.VERSION.SDK_INT >= 35 && view != null){
            WindowInsetsControllerCompat windowInsetsController = ViewCompat.getWindowInsetsController(view);
            if (windowInsetsController != null) {
                // true 时状态栏字体为黑色
                windowInsetsController.setAppearanceLightStatusBars(isBlackText);
            }
        }
    }

    public void setRootViewBackgroundDrawable(int drawableRes){
        // Both setters do nothing until binding is set.
        if(binding != null){
            binding.getRoot().setBackground(getResources().getDrawable(drawableRes));
        }
    }

    public void setRootViewBackgroundColor(int colorRes){
        if(binding != null){
            binding.getRoot().setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void notifyImDialog(){
        // Refreshes only a dialog that is currently showing. A hidden or absent dialog is left
        // untouched.
        if(imSelectDeviceDialog != null && imSelectDeviceDialog.isShowing()){
            imSelectDeviceDialog.refreshData();
        }
    }
}
