package com.ralnoto.v380.fragments;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.setting.DeviceConfigInfo;
import com.ralnoto.sdk.setting.DevicePrivateControlSetting;
import com.ralnoto.sdk.setting.PrivateModeInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.activities.DeviceListSearchActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.adapters.DeviceListRecyclerAdapter;
import com.ralnoto.v380.databinding.ViewpageItemDeviceListBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.ActivateDeviceDialog;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.ui.NetworkConfigDialog;
import com.ralnoto.v380.ui.Recharge4GDataPlanTipsDialog;
import com.ralnoto.v380.ui.UnableToConnectLanDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.Query4gFlowUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class DeviceListItemFragment extends BaseFragment<ViewpageItemDeviceListBinding> {
    private ActivateDeviceDialog activateDeviceDialog;
    private Runnable activateTimeoutRunnable;
    private CommonBottomDialog commonBottomDialog;
    private ActivateDeviceThread mActivateDeviceThread;
    private int mActivateDeviceThreadID;
    private BaseActivity mBaseActivity;
    private DeviceInfo mDeviceinfo;
    private LoginHandle mLoginHandle;
    private int mLoginThreadID;
    private int mLoginType;
    private int mPosition;
    private PopupWindow mSetPwdPopupWindow;
    private WifiManager mWifiManager;
    private DeviceListRecyclerAdapter mRecyclerAdapter = null;
    private volatile List<DeviceInfoWithAlarmMessage> mDeviceListData = new ArrayList<>();
    private boolean isOnTop;
    private boolean isGoToNetworkSetting;
    private String searchKey;
    private UnableToConnectLanDeviceDialog mUnableToConnectLanDeviceDialog;
    private DeviceListFragment mDeviceListFragment;

    public void openPlayer(final int position, final String filePath) {
        if (mBaseFragmentHandler != null) {
            // With a handler, playback starts 200 ms later. Without one, it starts at once on the
            // calling thread.
            mBaseFragmentHandler.postDelayed(() -> clickPlay(position, filePath), 200);
        } else {
            clickPlay(position, filePath);
        }
    }

    private void click4GReCharge(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Cancelling the loading dialog cancels both the flow query and the type query.
            mBaseActivity.showLoadingDialog(false, mBaseActivity.getResources().getString(R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelQuery4GFlow();
                    OkHttpUtil.cancelQuery4GType();
                }
            });
            Query4gFlowUtils.query4GFlow(deviceInfo.getnDevID(), new Query4gFlowUtils.OnQuery4GFlow() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e != null) {
                        LogUtil.e("DeviceListItemFragment", "run: goTo4GReCharge -> onFailure -> exception: " + e.toString());
                    }
                    if (mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.dismissLoadingDialog();
                                mBaseActivity.showToast(mBaseActivity.getResources().getString(R.string.str_network_error), 0);
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Device4GCardInfo device4GCardInfo) {
                    Device4GCardInfo.DataBean firstData = device4GCardInfo.getFirstData();
                    Device4GCardInfo.DataBean finalDataBean = query4GType(firstData);
                    if (mBaseFragmentHandler != null) {
                        mBaseFragmentHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.dismissLoadingDialog();
                                Device4GCardInfo.DataBean.FlowInfo flow = finalDataBean != null ? finalDataBean.getFlow() : null;
                                // The tips dialog appears only when all of these hold: the device
                                // is online (state 100), flow data exists, expireTime <= 0, the
                                // provider is not "unsupport", the card is not locked, and either
                                // packageType is 1 or totalFlow is 999999. In every other case
                                // recharge opens directly. Because flow is non-null only when
                                // finalDataBean is non-null, the getProvider call is reached only
                                // with a bean.
                                if (deviceInfo.getnOnLineStat() == 100 && flow != null && flow.getExpireTime() <= 0 && !finalDataBean.getProvider().equals("unsupport") && !finalDataBean.isLockCard() &&
                                        (finalDataBean.getPackageType() == 1 || flow.getTotalFlow() == 999999)) {
                                    new Recharge4GDataPlanTipsDialog(mBaseActivity, new Recharge4GDataPlanTipsDialog.OnBtnClickListener() {
                                        @Override
                                        public void onClick4GRecharge(Recharge4GDataPlanTipsDialog dialog) {
                                            goTo4GRecharge(device4GCardInfo.getData().get(0));
                                            // When launched from search, this returns result code
                                            // 200 with the device ID and closes the search screen.
                                            if (mBaseActivity instanceof DeviceListSearchActivity) {
                                                Intent intent2 = new Intent();
                                                intent2.putExtra("deviceId", device4GCardInfo.getData().get(0).getDev_id());
                                                mBaseActivity.setResult(200, intent2);
                                                mBaseActivity.finish();
                                            }
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onClickUnderstand(Recharge4GDataPlanTipsDialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                                } else {
                                    goTo4GRecharge(device4GCardInfo.getData().get(0));
                                    if (mBaseActivity instanceof DeviceListSearchActivity) {
                                        Intent intent = new Intent();
                                        intent.putExtra("deviceId", device4GCardInfo.getData().get(0).getDev_id());
                                        mBaseActivity.setResult(200, intent);
                                        mBaseActivity.finish();
                                    }
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void click4GAddOn(final DeviceInfo deviceInfo) {
        if (deviceInfo != null) {
            // Add-on uses the same flow as recharge.
            click4GReCharge(deviceInfo);
        }
    }

    public boolean isOnTop() {
        return isOnTop;
    }

    private void handleSetPwdSuccessful(final DeviceInfo deviceInfo, final int deviceType, final String strQRContent) {
        if (deviceInfo == null) {
            return;
        }
        LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "deviceID: " + deviceInfo.getnDevID() + ", userName: " +
                deviceInfo.getStrUsername() + ", mPosition = " + mPosition +
                ", mLoginType = " + mLoginType);

        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // The SSID is read only when location permission is granted, GPS is on and Wi-Fi is
        // switched on. Otherwise the method goes straight to the default login path below.
        if (EasyPermissions.hasPermissions(mBaseActivity, perms) && mBaseActivity.getGpsStatus(mBaseActivity) &&
                mBaseActivity.checkWifiSwitchStatus(mBaseActivity) && mBaseActivity.getWifiManager() != null) {
            WifiInfo wifiInfo = mBaseActivity.getWifiManager().getConnectionInfo();
            LogUtil.d("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "wifiInfo: " + (wifiInfo != null ? wifiInfo.toString() : null));
            if (wifiInfo != null && wifiInfo.getSSID() != null) {
                String currentWifiName = wifiInfo.getSSID().replace("\"", "");
                LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "currentWifiName: " + currentWifiName);
                // Stripping the quotes turns the quoted SSID into a bare name. The choice dialog
                // appears only when the phone is on a network whose name ends in "MV" plus this
                // device ID, and the device is not a Wi-Fi low-power type. Android reports
                // "<unknown ssid>" when it withholds the name, so that value never matches.
                if (!"<unknown ssid>".equals(currentWifiName) && (currentWifiName.endsWith("MV" + deviceInfo.getnDevID()) && !GlobalDefines.isWiFiLowPowerDevice(deviceType))) {
                    new NetworkConfigDialog(mBaseActivity, new NetworkConfigDialog.OnSelectionClickListener() {
                        @Override
                        public void onNetworkConfigClick() {
                            LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "onNetworkConfigClick");

                            dismissSetPwdPopupWindow();

                            isGoToNetworkSetting = true;
                            mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                @Override
                                public void onCancel() {
                                    isGoToNetworkSetting = false;
                                    stopLogin();
                                }
                            });
                            // The login thread ID is bumped before the thread starts, so the new
                            // thread gets an ID that no earlier login thread holds. mLoginType is
                            // set to 2 only for this network-config login.
                            mLoginThreadID++;
                            mLoginType = 2;
                            LogUtil.i("DeviceListItemFragment", "run: " + "LoginThread" + " 05");
                            new LoginThread(mLoginThreadID, deviceInfo, DeviceListItemFragment.this, mPosition, strQRContent, 0).start();
                        }

                        @Override
                        public void onCommunicateUseAPClick() {
                            LogUtil.i("DeviceListItemFragment", "run: " + "handleSetPwdSuccessful" + " -> " + "onCommunicateUseAPClick");

                            dismissSetPwdPopupWindow();

                            // In Java && binds tighter than ||, so this reads (not skipping the 4G
                            // query and a 4G model) or (model "HsXMPlCD" and mLoginType == 1). The
                            // second case ignores sIsSkipDeviceList4GQuery. The same rule appears
                            // again below.
                            if (!GlobalConfiguration.sIsSkipDeviceList4GQuery &&
                                    GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) ||
                                    "HsXMPlCD".equals(deviceInfo.getModel()) && mLoginType == 1) {
                                startCheck4GLockCardThread(deviceInfo, mPosition, mLoginType, null, 0);
                            } else {
                                startLogin(deviceInfo, mPosition, mLoginType);
                            }
                        }
                    }).show();

                    // This returns early so that the default login below does not start as well.
                    // Each dialog button dismisses the password popup itself.
                    return;
                }
            }
        }

        if (!GlobalConfiguration.sIsSkipDeviceList4GQuery &&
                GlobalDefines.is4GDevice(deviceInfo.getDeviceModel()) ||
                "HsXMPlCD".equals(deviceInfo.getModel()) && mLoginType == 1) {
            startCheck4GLockCardThread(deviceInfo, mPosition, mLoginType, null, 0);
        } else {
            startLogin(deviceInfo, mPosition, mLoginType);
        }

        dismissSetPwdPopupWindow();
    }

    private void dismissSetPwdPopupWindow() {
        if (mSetPwdPopupWindow != null && mSetPwdPopupWindow.isShowing()) {
            mSetPwdPopupWindow.dismiss();
        }
    }

    public void searchDevice(String key) {
        searchKey = key;
        LogUtil.e("xdt_test_20220325", "searchDevice.key = " + key);
        LogUtil.e("xdt_test_20220325", "mDeviceListData.size(1) = " + mDeviceListData.size());
        if (key != null && !key.isEmpty()) {
            initDeviceData();
            LogUtil.e("xdt_test_20220325", "mDeviceListData.size(2) = " + mDeviceListData.size());
            // The loop walks backwards so that remove(i) only shifts entries that have already
            // been checked. A device stays in the list when the key matches, in order, either its
            // ID digits or its name.
            for (int i = mDeviceListData.size() - 1; i >= 0; i--) {
                String str2 = String.valueOf(mDeviceListData.get(i).getnDevID());
                String str1 = mDeviceListData.get(i).getStrName();
                if (!isContainDevice(str2, key) && !isContainDevice(str1, key)) {
                    mDeviceListData.remove(i);
                }
            }
        } else {
            // An empty or null key empties the displayed list instead of showing every device. The
            // list view is then hidden.
            mDeviceListData.clear();
        }
        LogUtil.e("xdt_test_20220325", "mDeviceListData.size(3) = " + mDeviceListData.size());
        mRecyclerAdapter.notifyDataSetChanged();
        // The filtered list is also handed to DeviceManager as the group device info.
        setSearchDeviceListData(mDeviceListData);
        if (mDeviceListData.size() == 0) {
            binding.swipeToLoadLayoutDeviceList.setVisibility(View.GONE);
        } else {
            binding.swipeToLoadLayoutDeviceList.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchDeviceListData(List<DeviceInfoWithAlarmMessage> deviceInfoWithAlarmMessages) {
        LogUtil.e("DeviceListItemFragment", "setSearchDeviceListData size: " + deviceInfoWithAlarmMessages.size());

        LogUtil.e("xdt_test_20220325", "setGroupDeviceInfo 02");
        DeviceManager.getInstance().setGroupDeviceInfo(deviceInfoWithAlarmMessages);
    }

    // True when all characters of str appear in host in the same order
    private boolean isContainDevice(String host, String str) {
        // Callers must pass a non-empty str, because str.charAt(0) is read as soon as host has a
        // character; searchDevice only calls this with a non-empty key. Example: host "12345678"
        // and str "258" give true (2, 5 and 8 appear in order), while "852" gives false. An empty
        // host always gives false.
        int j = 0;
        for (int i = 0; i < host.length(); i++) {
            if (host.charAt(i) == str.charAt(j)) {
                j++;
                if (j >= str.length()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void exitPrivateMode(final DeviceConfigInfo deviceConfigInfo) {
        LogUtil.d("DeviceListItemFragment", "exitPrivateMode() called");
        mBaseActivity.showLoadingDialog(false, "", null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                PrivateModeInfo info = new PrivateModeInfo();
                // Action 0 is the value sent here to leave private mode.
                info.setAction(0);
                int result = DevicePrivateControlSetting.setPrivateControlConfig(mDeviceinfo, mLoginHandle, info);
                LogUtil.d("DeviceListItemFragment", "exitPrivateMode-run: " + "result=" + result);
                mBaseFragmentHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBaseActivity.dismissLoadingDialog();
                        // The loading dialog is dismissed before the visibility check, so it never
                        // stays up when the fragment is hidden.
                        if (!isVisible()) {
                            return;
                        }
                        // 256 is the only result counted as success. Even then, the configure
                        // thread starts only when the login handle version is 3 or higher. Below
                        // that, nothing follows after the loading dialog closes.
                        if (result == 256) {
                            if (mLoginHandle.getVersion() >= 3) {
                                mBaseActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                                    @Override
                                    public void onCancel() {
                                        stopDeviceConfigureManagerThread();
                                    }
                                });
                                startDeviceConfigureManagerThread(deviceConfigInfo);
                            }
                        } else {
                            mBaseActivity.showToast(R.string.str_operation_failed);
                        }
                    }
                });
            }
        }).start();
    }

    public String getCurrentWiFiName() {
        // The WifiManager is fetched lazily from the application context and kept for later calls.
        // The method returns null when there is no manager, no connection info or no SSID.
        // Otherwise it returns the name without quotes, which can be "<unknown ssid>".
        if (mWifiManager == null && mAttachActivity != null) {
            mWifiManager = (WifiManager) mAttachActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (mWifiManager == null) {
            return null;
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return null;
        }
        String ssid = wifiInfo.getSSID();
        if (ssid == null) {
            return null;
        }
        return ssid.replace("\"", "");
    }

    private void showConnectAPDialog(String wifiName) {
        // Nothing is shown when no parent list fragment has been set.
        if (mDeviceListFragment != null) {
            mDeviceListFragment.showUnableToConnectLanDeviceDialog(wifiName);
        }
    }

    public void showUnableToConnectLanDeviceDialog(String wifiName) {
        mUnableToConnectLanDeviceDialog = new UnableToConnectLanDeviceDialog(mBaseActivity, wifiName,
                new UnableToConnectLanDeviceDialog.listener() {
                    @Override
                    public void onClickConnectDeviceAp(UnableToConnectLanDeviceDialog dialog) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        dialog.dismiss();
                    }

                    @Override
                    public void onClickClose(UnableToConnectLanDeviceDialog dialog) {
                        dialog.dismiss();
                    }
                });
        mUnableToConnectLanDeviceDialog.show();
    }

    public int getFirstVisibleItemPosition() {
        if (binding == null) {
            // -1 is returned when the view is not bound or has no layout manager. This matches
            // RecyclerView.NO_POSITION, which findFirstVisibleItemPosition also returns for an
            // empty list.
            return -1;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerEmptySupportRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return -1;
        } else {
            return layoutManager.findFirstVisibleItemPosition();
        }
    }

    private void setPwd(final DeviceInfo deviceInfo, String strQRContent) {
        // With auto-password support, activation runs on the fragment handler and the QR content
        // is passed under KEY_STR_QR_CONTENT. Without it, confirming opens the set-password popup
        // with the empty-password type.
        if (GlobalConfiguration.sIsSupportAutoPwd) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_STR_QR_CONTENT", strQRContent);
            startActivateDeviceThread(mBaseFragmentHandler, deviceInfo, null, bundle);
        } else {
            commonBottomDialog = new CommonBottomDialog(mBaseActivity)
                    .setConfirmText(R.string.str_empty_pwd_tips_confirm)
                    .setTitleText(R.string.str_empty_pwd_tips_title)
                    .setContentText(R.string.str_empty_pwd_tips_content)
                    .setOnClickListener(new CommonBottomDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm() {
                            showSetPasswordPopupWindow(GlobalDefines.PASSWORD_TYPE_EMPTY, strQRContent);
                            commonBottomDialog.dismiss();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
            commonBottomDialog.show();
        }
    }

    public void startActivateDeviceThread(Handler handler, final DeviceInfo deviceInfo, LoginHandle loginHandle, Bundle bundle) {
        LogUtil.d("DeviceListItemFragment", "startActivateDeviceThread: param did=" + deviceInfo.getnDevID() + ",IsSynchronized=" + deviceInfo.getIsSynchronized()
                + ",StrUsername=" + deviceInfo.getStrUsername());
        // The dialog is created once and cannot be cancelled by the user. Only
        // stopActivateDeviceThread with isStopDlg set dismisses it.
        if (activateDeviceDialog == null) {
            activateDeviceDialog = new ActivateDeviceDialog(mAttachActivity);
            activateDeviceDialog.setCanceledOnTouchOutside(false);
            activateDeviceDialog.setCancelable(false);
        }
        if (!activateDeviceDialog.isShowing()) {
            activateDeviceDialog.show();
        }
        final Bundle data = bundle == null ? new Bundle() : bundle;
        // Timeout path: after 20000 ms the handler receives what = 10172, arg1 = 10001 and arg2 =
        // -257, with the device added to the same bundle the thread uses. autoPwdFail treats -257
        // as "network busy".
        activateTimeoutRunnable = () -> {
            if (handler != null) {
                Message msg = handler.obtainMessage(10172, 10001, -257);
                data.putParcelable("KEY_LOGIN_DEVICE_INFO", deviceInfo);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        };
        if (handler != null) {
            handler.postDelayed(activateTimeoutRunnable, 20000);
        }
        // The ID is increased on both start and stop. An ID handed to an earlier thread therefore
        // never equals mActivateDeviceThreadID again.
        mActivateDeviceThreadID++;
        mActivateDeviceThread = new ActivateDeviceThread(handler, mActivateDeviceThreadID, deviceInfo, loginHandle, data);
        mActivateDeviceThread.start();
    }

    public void stopActivateDeviceThread(Handler handler, boolean isStopDlg) {
        // Removing the pending timeout first keeps it from firing after the activation has been
        // stopped.
        if (handler != null && activateTimeoutRunnable != null) {
            handler.removeCallbacks(activateTimeoutRunnable);
        }
        if (isStopDlg && activateDeviceDialog != null && activateDeviceDialog.isShowing()) {
            activateDeviceDialog.dismiss();
        }
        mActivateDeviceThreadID++;
        if (mActivateDeviceThread != null) {
            mActivateDeviceThread.interrupt();
            mActivateDeviceThread = null;
        }
    }

    public void autoPwdFail(int errorCode, DeviceInfo deviceInfo) {
        LogUtil.d("DeviceListItemFragment", "autoPwdFail errorCode" + errorCode + ",deviceInfo=" + deviceInfo);
        // The codes -277, -276 and -257 (the activation timeout) show "network busy". Any other
        // code shows "activation failed". In both cases home is restarted with a refresh flag, and
        // the current activity finishes.
        if (errorCode == -277 || errorCode == -276 || errorCode == -257) {
            mBaseFragmentHandler.post(() -> showToast(R.string.str_network_busy));
        } else {
            mBaseFragmentHandler.post(() -> showToast(R.string.str_activation_fail));
        }
        //刷新列表
        Intent intent = new Intent(mBaseActivity, HomePageActivity.class);
        intent.putExtra("KEY_REFRESH_LIST", true);
        if (deviceInfo != null) {
            intent.putExtra("KEY_DEVICE_ID", deviceInfo.getnDevID());
        }
        startActivity(intent);
        mAttachActivity.finish();
    }
}
