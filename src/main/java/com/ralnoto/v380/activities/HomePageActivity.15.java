package com.ralnoto.v380.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.json.BatchCheckOtaResponse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.GoogleInAppPayRecordInfoLocal;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.GetPermissionDialog;
import com.ralnoto.v380.fragments.dialogfragments.SearchNearbyDeviceDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.OrderRecordManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;
import org.libpag.PAGFile;
import org.libpag.PAGView;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {

    private DeviceListFragment mDeviceListFragment;
    private boolean isDarkMode = false;
    private boolean isShowNewsRedPot;
    private WifiManager mWifiManager;
    private ImageAdDialog mImageAdDialog;
    public List<OtaInfo> otaInfoList;
    public boolean isRequestingOta;

    private void showAppVersionUpgradeTips(String url) {
        // Outside taps are ignored, so the user has to pick upgrade or exit.
        new CommonBottomDialog(activity())
                .setCancelText(getResources().getString(R.string.str_common_setting_exit))
                .setCanCancelOutsize(false)
                .setConfirmText(getResources().getString(R.string.upgrade_version))
                .setTitleText(getResources().getString(R.string.the_version_been_disabled))
                .setContentText(getResources().getString(R.string.system_security_upgrade_cur_version_disabled_please_install_new_version))
                .setContentTextGravity(GravityCompat.START)
                .setOnClickListener2(new CommonBottomDialog.OnClickListener2() {
                    @Override
                    public void onClickConfirm(CommonBottomDialog dialog) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Outside mainland builds with the store app installed, the store page for
                        // the matching app variant is opened. If no activity can handle it, the
                        // plain download url is used instead.
                        if (GlobalConfiguration.sIsOversea && Functions.isAppPackageInstall(activity(), "com.android.vending")) {
                            intent.setData(Uri.parse(GlobalConfiguration.sIsV380Pro ? "https://play.google.com/store/apps/details?id=com.ralnoto.v380pro" : "https://play.google.com/store/apps/details?id=com.ralnoto.v380"));
                            intent.setPackage("com.android.vending");
                            if (intent.resolveActivity(activity().getPackageManager()) == null) {
                                intent.setData(Uri.parse(url));
                                // The package must be cleared as well, or the fallback url would
                                // still be bound to the store app and could fail to resolve.
                                intent.setPackage(null);
                            }
                        } else {
                            intent.setData(Uri.parse(url));
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onClickCancel() {
                        // The current version is disabled, so declining the upgrade closes every
                        // activity rather than letting the user carry on.
                        ActivityManager.getActivityManager().finishAllActivity();
                    }
                })
                .show();
    }

    public void showButtomTabBar() {
        // The binding views are null-checked before use, so a layout without them is skipped
        // instead of crashing.
        if (binding.bottomTabBar != null) {
            binding.bottomTabBar.setVisibility(View.VISIBLE);
        }
        if (binding.viewLineButtomBar != null) {
            binding.viewLineButtomBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideButtomTabBar() {
        if (binding.bottomTabBar != null) {
            binding.bottomTabBar.setVisibility(View.GONE);
        }
        if (binding.viewLineButtomBar != null) {
            binding.viewLineButtomBar.setVisibility(View.GONE);
        }
    }

    private void startCommitGoogleInAppPayLog() {
        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog");
        LogUtil.d("WIFI_TAG", "46");
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            return;
        }
        List<GoogleInAppPayRecordInfoLocal> list = OrderRecordManager.getInstance().getAllLocalOrderRecordInfo();
        if (list == null) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog list = null!!");
            return;
        }
        if (list.size() <= 0) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog 本地没有记录!!");
            return;
        }
        // Only the first stored record is submitted per call. Other records wait for later calls.
        GoogleInAppPayRecordInfoLocal info = list.get(0);
        if (info == null) {
            LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog info = null!!");
            return;
        }
        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog info: " + info);
        com.ralnoto.v380.utils.OkHttpUtil.commitGoogleInAppPayLog(info, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("google_log_tag", "startCommitGoogleInAppPayLog commitGoogleInAppPayLog onFailure exception: " + e.toString());
                // A cancelled call comes from stopCommitGoogleInAppPayLog, so no failure message
                // is posted for it.
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = response.body() != null ? response.body().string() : null;
                    // If the body is null or the call was cancelled, neither a success nor a
                    // failure message is posted.
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("google_log_tag", "startCommitGoogleInAppPayLog commitGoogleInAppPayLog onResponse responseData: " + responseData);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int resultCode = jsonObject.getInt("result");
                            // Only result 200 counts as success. The message carries the order
                            // number of the record that was sent. Any other result code is passed
                            // on unchanged as the failure code.
                            if (resultCode == 200) {
                                String orderNoOrContractCode = info.getOrderNoOrContractCode();
                                com.ralnoto.v380.activities.HomePageActivity.this.sendMsg(10149, 10000, resultCode, orderNoOrContractCode);
                            } else {
                                sendFailureMsg(resultCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.i("");
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    }
                } else if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            private void sendFailureMsg(int errorCode) {
                // Failures share message 10149 with success but use 10001. The code is -1 for
                // network, HTTP or parse errors, otherwise the server's own result code.
                com.ralnoto.v380.activities.HomePageActivity.this.sendMsg(10149, 10001, errorCode);
            }
        });
    }

    private void stopCommitGoogleInAppPayLog() {
        OkHttpUtil.cancelcommitGoogleInAppPayLog();
    }

    public interface MoreMenuClickListener {
        void onClickAddDevice();

        void onClickSearchDevice();

        void onClickMsgCenter();
    }

    public void showMoreMenu(MoreMenuClickListener listener) {
        // Top padding of status-bar height keeps the menu content from sitting under the status
        // bar.
        binding.clMoreMenuLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        binding.clMoreMenuLayout.setVisibility(View.VISIBLE);
        // The navigation bar is hidden only when it is not already flagged as visible.
        if (!hasVisibleNavigationBar) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        binding.ivMenuMsgRedDot.setVisibility(GlobalDefines.isShowTips() ? View.VISIBLE : View.GONE);
        // With a null listener, the click handlers from the previous call stay in place.
        if (listener != null) {
            binding.clMenuAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickAddDevice();
                    hideMoreMenu();
                }
            });
            binding.clMenuSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickSearchDevice();
                    hideMoreMenu();
                }
            });
            binding.clMenuMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMsgCenter();
                    hideMoreMenu();
                }
            });
        }
    }

    private void hideMoreMenu() {
        binding.clMoreMenuLayout.setVisibility(View.GONE);
        // Restores the layout-fullscreen flags. Light status and navigation bars, which give dark
        // icons, are used only outside dark mode.
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    private void initIntegralGuide() {
        LogUtil.i("HomePageActivity", "initIntegralGuide");
        if (isSupportIntegral() && SPUtil.isNeedShowIntegralGuide(this)) {
            // Same status-bar padding as the more menu. The first guide step is shown, and the
            // second step and the profile guide are hidden below.
            binding.llGuideLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            binding.clGuideLayout1.setVisibility(View.VISIBLE);
            if (!hasVisibleNavigationBar) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                // 隐藏虚拟按键
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            PAGFile composition = PAGFile.Load(getAssets(), GlobalDefines.isDomesticAccount() ? "integral_pag.pag" : "integral_pag_oversea.pag");
            binding.pivIntegralEntrance.setComposition(composition);
            // -1 loops the entrance animation without end. It only stops when the guide is closed
            // and the view is paused.
            binding.pivIntegralEntrance.setRepeatCount(-1);
            binding.pivIntegralEntrance.play();
            binding.pivIntegralEntrance.addListener(new PAGView.PAGViewListener() {
                @Override
                public void onAnimationStart(PAGView pagView) {

                }

                @Override
                public void onAnimationEnd(PAGView pagView) {

                }

                @Override
                public void onAnimationCancel(PAGView pagView) {

                }

                @Override
                public void onAnimationRepeat(PAGView pagView) {

                }

                @Override
                public void onAnimationUpdate(PAGView pagView) {
                    if (GlobalDefines.isDomesticAccount()) {
                        double progress = pagView.getProgress();
                        // For domestic accounts, each pass of the looping animation skips the
                        // section between 56.1% and 81.768% of its progress. Any frame landing
                        // inside that range jumps straight to 0.81768.
                        if (progress > 0.561 && progress < 0.81768) {
                            pagView.setProgress(0.81768);
                        }
                    }
                }
            });

            binding.clGuideLayout2.setVisibility(View.GONE);
            binding.llGuideLayout.setVisibility(View.VISIBLE);
            binding.clGuideLayoutProfile.setVisibility(View.GONE);
        }
    }

    private void initIntegralGuideProfile() {
        if (isSupportIntegral() && SPUtil.isNeedShowIntegralGuideProfile(this)) {
            // The font is loaded from assets on each call, only when the profile guide is going to
            // be shown.
            Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "AlimamaShuHeiTi-Bold.ttf");
            binding.tvIntegral.setTypeface(typeface);
            binding.tvIntegralTips.setText(getResources().getString(GlobalDefines.isDomesticAccount() ? R.string.desc_integral_center : R.string.guide_page_tips2));
            binding.clGuideLayoutProfile.setVisibility(View.VISIBLE);
            binding.llGuideLayout.setVisibility(View.GONE);
        }
    }

    private void closeIntegralGuide() {
        binding.llGuideLayout.setVisibility(View.GONE);
        int flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        binding.pivIntegralEntrance.pause();
        // Records that the guide was closed.
        SPUtil.closeIntegralGuide(this);
    }

    private void closeIntegralGuideProfile() {
        binding.clGuideLayoutProfile.setVisibility(View.GONE);
        int flag = View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (!isDarkMode) {
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
        // Records that the profile guide was closed.
        SPUtil.closeIntegralGuideProfile(this);
    }


    private void refreshTabRedPot() {
        // The red dot lives in the custom view of the fourth tab (index 3). Each link is checked
        // so a missing tab or view is skipped silently.
        if (binding != null && binding.bottomTabBar != null && binding.bottomTabBar.getTabAt(3) != null
                && binding.bottomTabBar.getTabAt(3).getCustomView() != null) {
            ImageView redPot = binding.bottomTabBar.getTabAt(3).getCustomView().findViewById(R.id.iv_red_pot);
            if (redPot != null) {
                LogUtil.i("HomePageActivity", "refreshTabRedPot isShowNewsRedPot = " + isShowNewsRedPot);
                int unreadCount = ImManager.getInstance(this).getUnread(4);
                boolean hasNotify = unreadCount > 0;
                // The dot shows if the news flag is set or there is at least one unread item of
                // type 4.
                redPot.setVisibility(isShowNewsRedPot || hasNotify ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void refreshAlarmMsgRedDot(DeviceInfo deviceInfo) {
        if (mDeviceListFragment != null) {
            mDeviceListFragment.notifyDeviceListData(3, 0, deviceInfo);
        }
    }

    public String getCurrentWiFiName() {
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        String result = wifiInfo.getSSID();
        if (result == null) {
            return null;
        }
        // Android wraps UTF-8 SSIDs in double quotes, which are stripped here. Null is returned
        // when there is no Wi-Fi manager or connection info.
        return result.replace("\"", "");
    }

    public void dismissSearchNearbyDeviceDialog() {
        // The dialog is found by its canonical class name, so it must be shown under that tag.
        // Dismissing with state loss allowed avoids an exception after the state has been saved.
        SearchNearbyDeviceDialog dialog = (SearchNearbyDeviceDialog) getSupportFragmentManager().findFragmentByTag(SearchNearbyDeviceDialog.class.getCanonicalName());
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public boolean isShowingADDialog() {
        return mImageAdDialog != null && mImageAdDialog.isShowing();
    }

    public boolean hasPermissionsDiscoverNearbyDevices() {

        boolean hasPermission = EasyPermissions.hasPermissions(this, concat(BluetoothUtils.getBlueToothPermissions(),
                new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}));
        boolean isWifiOpen = checkWifiSwitchStatus(this);
        boolean isGpsOpen = getGpsStatus(this);
        boolean isBluetoothOpen = BluetoothUtils.isBlueToothOpen();
        LogUtil.d("HomePageActivity", "hasPermissionsDiscoverNearbyDevices: " +
                "hasPermission=" + hasPermission +
                ", isGpsOpen=" + isGpsOpen +
                ", isWifiOpen=" + isWifiOpen +
                ", isBluetoothOpen=" + isBluetoothOpen);
        // All four must hold: Bluetooth and location permissions, plus Wi-Fi, GPS and Bluetooth
        // switched on.
        return hasPermission && isGpsOpen && isWifiOpen && isBluetoothOpen;
    }


    private GetPermissionDialog mGetDiscoverNearbyDevicesPermissionDialog;

    @AfterPermissionGranted(122)
    public boolean checkPermissionsDiscoverNearbyDevices(int from) {
        LogUtil.d("HomePageActivity", "checkPermissionsDiscoverNearbyDevices: call.");
        // Only one permission dialog at a time. While one is open, later calls return false
        // without doing anything.
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && !mGetDiscoverNearbyDevicesPermissionDialog.isDismiss()) {
            LogUtil.i("HomePageActivity", "checkPermissionsDiscoverNearbyDevices 正在处理上一次权限申请2");
            return false;
        }
        if (!hasPermissionsDiscoverNearbyDevices()) {
            mGetDiscoverNearbyDevicesPermissionDialog = GetPermissionDialog.newInstance(new GetPermissionDialog.PermissionDialogState(true, true, true, R.string.permission_description_content_search_nearby_devices, R.string.device_list_add_device_permission_dialog_title, from));
            mGetDiscoverNearbyDevicesPermissionDialog.setOnDismissListener(new GetPermissionDialog.onDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog, boolean isGrant) {
                    doOnCheckPermissionsDiscoverNearbyDevicesFinish(isGrant);
                    // Clearing the field here lets the next call open a new dialog.
                    mGetDiscoverNearbyDevicesPermissionDialog = null;
                }
            });
            mGetDiscoverNearbyDevicesPermissionDialog.show(getSupportFragmentManager(), mGetDiscoverNearbyDevicesPermissionDialog.getClass().getCanonicalName());
            // False means the outcome is still pending. It is delivered through the dismiss
            // listener instead.
            return false;
        } else {
            doOnCheckPermissionsDiscoverNearbyDevicesFinish(true);
            return true;
        }
    }

    private void doOnCheckPermissionsDiscoverNearbyDevicesFinish(boolean isGrant) {
        LogUtil.d("HomePageActivity", "doOnCheckPermissionsDiscoverNearbyDevicesFinish() called with: isGrant = [" + isGrant + "]");
        if (isGrant) {
            if (mDeviceListFragment != null) {
                mDeviceListFragment.setAddDevicePermissionTipsVisibility(View.GONE);
            }
        }
    }

    public void batchCheckDeviceOTA() {
        // Runs off the main thread because it loads from the database and makes a network request.
        new Thread(()->{
            DeviceManager.getInstance().loadAllDevicesFromDB();

            List<Integer> deviceIds = new ArrayList<>();
            // The shared device list can change while it is walked. In that case this whole check
            // is abandoned, with no retry.
            try {
                for (DeviceInfoWithAlarmMessage device : DeviceManager.getInstance().getDeviceList()) {
                    // Only new-platform devices that are not in LAN pass mode and were not added
                    // through LAN IoT are sent for the check.
                    if (device.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && !device.isLanPassMode() &&
                            device.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD &&
                            device.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {
                        deviceIds.add(device.getnDevID());
                    }
                }
            } catch (ConcurrentModificationException e) {
                LogUtil.e("HomePageActivity", "batchCheckDeviceOTA DeviceManager.getInstance().getDeviceList() is modified");
                return;
            }
            if (deviceIds.isEmpty()) {
                return;
            }
            // This is set only once there is something to request. Both callbacks clear it, and it
            // is never set when the device walk aborts or finds no devices.
            isRequestingOta = true;
            OkHttpUtils.batchCheckDeviceOTA(deviceIds, OkHttpUtil.getLanguage(this), new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    isRequestingOta = false;
                    LogUtil.e("HomePageActivity", "batchCheckDeviceOTA-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                }

                @Override
                public void onResponse(Call call, Response response) {
                    isRequestingOta = false;
                    LogUtil.d("HomePageActivity", "batchCheckDeviceOTA-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                    try {
                        if (response.isSuccessful()) {
                            String strBody = null;
                            if (response.body() != null) {
                                strBody = response.body().string();
                            }
                            LogUtil.d("HomePageActivity", "batchCheckDeviceOTA-onResponse: strBody=[" + strBody + "]");
                            BatchCheckOtaResponse checkOtaResponse = new Gson().fromJson(strBody, BatchCheckOtaResponse.class);
                            // Both 200 and -1002 replace the cached list, even when it ends up
                            // empty. Any other code, or an unparsable body, leaves the previous
                            // list as it was.
                            if (checkOtaResponse != null && (checkOtaResponse.getCode() == 200 || checkOtaResponse.getCode() == -1002)) {
                                // The old entries are cleared first, so devices that no longer
                                // need an upgrade drop out.
                                otaInfoList.clear();
                                if (checkOtaResponse.getData() != null){
                                    List<OtaInfo> list = checkOtaResponse.getData().getUpdate_list();
                                    if (list != null && !list.isEmpty()){
                                        otaInfoList.addAll(list);
                                    }
                                }
                                refreshIotOtaResult();
                            }
                        }
                    } catch (Exception e) {
                        LogUtil.e("HomePageActivity", "batchCheckDeviceOTA fromJson e=" +e);
                    }
                }
            });
        }).start();
    }
}
