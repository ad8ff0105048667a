package com.ralnoto.v380.activities;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceLanUDPScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.InstructionInfo;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.network.InstructionRequestParams;
import com.ralnoto.v380.fragments.AssistFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.fragments.dialogfragments.GetPermissionDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.ui.SaveQRCodeDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.ble.BluetoothUtils;
import com.ralnoto.v380.utils.eventReport.EventReportManager;
import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.brilano.sdk.nativead.api.NativeAd;
import com.brilano.sdk.splashad.api.ATSplashAd;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private boolean isNetworkChange;

    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;

    private DeviceListFragment mDeviceListFragment;
    private AssistFragment mAssistFragment;
    private MeFragment mMeFragment;

    private ATSplashAd mSplashAd;
    private NativeAd mNativeAd;
    private ATNativeAdView mATNativeAdView;
    private boolean isShowingAd;

    private boolean isShowAdImmediately;

    private int mUpdateAdCacheThreadID;

    private GetPermissionDialog mGetDiscoverNearbyDevicesPermissionDialog;
    private ConnectivityManager mConnectivityManager;
    private List<BluetoothDevice> mScanInfoBle;

    private final ImManager.ImCallback imCallback;

    private boolean checkLogin() {
        // app_mode defaults to 0 when it was never saved. Mode 0 counts as logged out and leads to
        // logout().
        GlobalDefines.sAPPMode = SPUtil.getAppSharePreferences(this).getInt("app_mode", 0);
        GlobalDefines.refreshUserData(this);
        if (GlobalDefines.sAPPMode == 0) {
            LogUtil.e("HomePageActivity", "checkLogin 当前未登录，跳转登录界面");
            logout();
            return false;
        }
        return true;
    }

    public void initIm() {
        LogUtil.d("HomePageActivity", "initIm: ");
        ImManager imManager = ImManager.getInstance(this);
        imManager.addListener(imCallback);
        refreshIm();
    }

    public void refreshIm() {
        LogUtil.d("HomePageActivity", "refreshIm:");
        // Loading devices from the DB runs off the calling thread.
        new Thread(() -> {
            DeviceManager.getInstance().loadAllDevicesFromDB();
            ImManager imManager = ImManager.getInstance(this);
            // A copy of the device list is passed, so later changes to the manager's list do not
            // affect it.
            imManager.initImInfos(new ArrayList<>(DeviceManager.getInstance().getDeviceList()));

            // The IM check runs only in app mode 1 with a non-empty access token.
            if (GlobalDefines.sAPPMode == 1 && !TextUtils.isEmpty(GlobalDefines.sAccessToken)) {
                imManager.checkIm(true);
            }
        }).start();
    }

    private void notifyImMsg(Set<String> dids) {
        LogUtil.d("HomePageActivity", "notifyImMsg: dids = " + dids);
        // Without a handler the notification is dropped, not queued.
        if (mBaseActivityHandler == null) {
            return;
        }
        mBaseActivityHandler.post(() -> {
            refreshTabRedPot();
            if (mDeviceListFragment != null) {
                mDeviceListFragment.notifyAdapterImMsg(dids);
            }
            if (mAssistFragment != null) {
                mAssistFragment.refreshImView();
            }
            if (mMeFragment != null) {
                mMeFragment.initFeedback();
            }
            notifyImDialog();
        });
    }

    private void initDialogInstruction(String dev_id, SaveQRCodeDialog saveQRCodeDialog) {
        InstructionManager instructionManager = InstructionManager.getInstance();
        if (!instructionManager.getSwitch()) {
            return;
        }
        if (TextUtils.isEmpty(dev_id)) {
            return;
        }
        if (saveQRCodeDialog == null) {
            return;
        }
        // dev_id must be numeric. Integer.parseInt throws NumberFormatException otherwise, and it
        // is not caught here.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(Integer.parseInt(dev_id));
        if (deviceInfo == null) {
            return;
        }

        if (GlobalConfiguration.sIsBetaMode) {
            showToast("model=" + deviceInfo.getModel() + ",spid=" + deviceInfo.getSubProductId(), Toast.LENGTH_SHORT);
        }

        String model = null;
        String spid = null;
        // An empty model, or the literal text "null", is sent as a null model.
        if (!TextUtils.isEmpty(deviceInfo.getModel()) && !"null".equals(deviceInfo.getModel())) {
            model = deviceInfo.getModel();
        }
        // A sub product ID of 0 is sent as a null spid.
        if (deviceInfo.getSubProductId() != 0) {
            spid = String.valueOf(deviceInfo.getSubProductId());
        }
        InstructionRequestParams params = new InstructionRequestParams(dev_id, model, spid);
        InstructionManager.FetchCallback instructionCallback = new InstructionManager.FetchCallback() {
            @Override
            public void onResult(InstructionInfo[] instructionInfos) {
                LogUtil.d("HomePageActivity", "instructionCallback instructionInfos=" + Arrays.toString(instructionInfos));
                if (saveQRCodeDialog == null) {
                    return;
                }
                boolean isShowInstruction = false;
                // A null array, an empty array, a null first entry or a first entry with an empty
                // URL all hide the instruction entry. Only the first entry is checked.
                if (instructionInfos != null) {
                    if (instructionInfos.length != 0) {
                        InstructionInfo instructionInfo = instructionInfos[0];
                        isShowInstruction = instructionInfo != null && !TextUtils.isEmpty(instructionInfo.getUrl());
                    }
                }
                boolean finalIsShowInstruction = isShowInstruction;
                // The dialog is updated through the handler, because this callback may also run
                // when a fetch finishes.
                mBaseActivityHandler.post(() -> {
                    saveQRCodeDialog.setIsShowInstruction(finalIsShowInstruction);
                });
            }
        };

        saveQRCodeDialog.setOnClickInstruction(dialog -> {
            dialog.dismiss();
            // The URL is opened only when one is returned right away. The callback is passed in
            // for results that arrive later.
            String result = instructionManager.getInstructionUrl(this, instructionCallback, params);
            if (!TextUtils.isEmpty(result)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
            }
        });
        // The current result is applied at once through the same callback used for later fetch
        // results.
        InstructionInfo[] instructionInfos = instructionManager.checkAndFetchInstruction(this, instructionCallback, params);
        instructionCallback.onResult(instructionInfos);
    }

    private void showGetDiscoverNearbyDevicesPermissionDialog() {
        // Shown only when the dialog exists and is not already showing. Hide below works the other
        // way round.
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null &&
                !mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing())
            mGetDiscoverNearbyDevicesPermissionDialog.getDialog().show();
    }

    private void hideGetDiscoverNearbyDevicesPermissionDialog() {
        if (mGetDiscoverNearbyDevicesPermissionDialog != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog() != null && mGetDiscoverNearbyDevicesPermissionDialog.getDialog().isShowing())
            mGetDiscoverNearbyDevicesPermissionDialog.getDialog().hide();
    }


    private class NativeAdTimer extends CountDownTimer {
        public NativeAdTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division rounds down, so 4999 ms left shows as "4".
            long seconds = millisUntilFinished / 1000;
            if (binding.tvNativeSkip != null) {
                binding.tvNativeSkip.setText(getResources().getString(R.string.str_skip) + " " + seconds);
            }
        }

        @Override
        public void onFinish() {
            LogUtil.i("ADTEST", "HomePageActivity NativeAdTimer onFinish");
            // The ad is cleared from its view before it is destroyed. The hot start ad is closed
            // after that, even when there is no native ad.
            if (mNativeAd != null) {
                if (mATNativeAdView != null) {
                    mNativeAd.clear(mATNativeAdView);
                }
                mNativeAd.destory();
            }
            if (binding.tvNativeSkip != null) {
                binding.tvNativeSkip.setVisibility(View.GONE);
            }
            closeHotStartAd();
        }
    }


    private class UpdateAdCacheThread extends Thread {
        private int mThreadID;

        public UpdateAdCacheThread(int threadID) {
            mThreadID = threadID;
        }

        @Override
        public void run() {
            super.run();
            // The loop runs only while this thread's ID still matches the activity field. Changing
            // mUpdateAdCacheThreadID ends an older thread, but only after its current sleep.
            while (mThreadID == mUpdateAdCacheThreadID) {
                if (isInterrupted()) {
                    return;
                }
                // No new load is started while an ad is showing or before mSplashAd exists. The
                // check is retried after the next sleep.
                if (!isShowingAd && mSplashAd != null) {
                    if (!mSplashAd.isAdReady()) {
                        // Counts every background load request in preferences. The count starts at
                        // 0 when the key is absent.
                        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW",
                                mSP.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0) + 1).apply();
                        SPUtil.AdRequestEvent(HomePageActivity.this, 0);
                        LogUtil.i("ADTEST", "HomePageActivity UpdateAdCacheThread SplashAd.loadAd");
                        // Cleared before each background load started by this thread.
                        isShowAdImmediately = false;
                        mSplashAd.loadAd();
                    } else {
                        LogUtil.i("ADTEST", "HomePageActivity UpdateAdCacheThread SplashAd isAdReady");
                    }
                } else {
                    LogUtil.e("ADTEST", "HomePageActivity UpdateAdCacheThread is Showing AD or mSplashAd is null,  isShowingAd = " + isShowingAd);
                }

                try {
                    LogUtil.d("ADTEST", "HomePageActivity UpdateAdCacheThread sleep");
                    // 10 * 60 * 1000 = 600000 ms, so one check every ten minutes.
                    Thread.sleep(10 * 60 * 1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    LogUtil.e("ADTEST", "HomePageActivity UpdateAdCacheThread catch exception: " + e.toString());
                }
            }
        }
    }

    // 添加网络监听类
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.i(DeviceLanUDPScanner.LAN_TAG, "HomePageActivity NetworkChangeReceiver onReceive call setNeedGetIPInfo");
            DeviceLanUDPScanner.setNeedGetIPInfo();
            EventReportManager.getInstance().setNetType(Functions.isNetworkWifi(context));
            if (!isNetworkChange) {
                isNetworkChange = true;
                return;
            }
            try {
                bindAPNetwork(context, mConnectivityManager);
                // The first broadcast after registration is only recorded and skipped; from the
                // second one on, device states are reset. The LAN IP flag and net type above are
                // still updated on every broadcast.
                FragmentManager fm = getSupportFragmentManager();
                Fragment fragment = fm.findFragmentById(R.id.fl_container);
                if (!(fragment instanceof DeviceListFragment)) {
                    // only the first DeviceListFragment found is considered
                    for (Fragment f : fm.getFragments()) {
                        LogUtil.d("HomePageActivity", "onReceive: fragment=" + f);
                        if (f instanceof DeviceListFragment) {
                            if (f.isVisible()) {
                                fragment = f;
                            }
                            break;
                        }
                    }
                }
                PingNetworkAvailable.getInstance().resetNetAvailable();
                for (DeviceInfoWithAlarmMessage information : DeviceManager.getInstance().getDeviceList()) {
                    // Every device is marked 0 and saved before the list is redrawn, so no device
                    // shows its old online state after a network change.
                    information.setnOnLineStat(0);
                    DatabaseManager.UpdateServerInfoState(information);
                }
                // The instanceof check also rules out null, and any other fragment left from the
                // container lookup.
                if (fragment != null && fragment instanceof DeviceListFragment) {
                    LogUtil.e("LOADTEST", "run:notifyDeviceListDataSetChanged 00");
                    DeviceListFragment deviceListFragment = (DeviceListFragment) fragment;
                    deviceListFragment.notifyDeviceListData(0, 0, null);
                    LogUtil.d("WIFI_TAG", "41");
                    if (GlobalDefines.canRequestDataFromNetwork(HomePageActivity.this)) {
                        if (GlobalDefines.sAPPMode == 1) {

                            LogUtil.i("HomePageActivity", "run: HomePageActivity -> NetworkChangeReceiver -> GlobalDefines.sIsSynchronizeDeviceFormLocalData =  " + GlobalDefines.sIsSynchronizeDeviceFormLocalData);
                            // Sync is started only in app mode 1, when network requests are
                            // allowed, and when no sync from local data has run yet.
                            if (!GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                                deviceListFragment.SynchronizeDeviceFormLocalData();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private static class HomePageScanCallback extends ScanCallback {
        /**
         * A weak reference, so a pending scan callback does not keep the activity alive. Results
         * that arrive after the activity is gone are dropped.
         */
        private final WeakReference<HomePageActivity> weakReference;
        private final HashMap<String, String> addressNameMap = new HashMap<>();
        private boolean isNeedIgnore = false;

        public HomePageScanCallback(HomePageActivity activity, boolean isNeedIgnore) {
            this.weakReference = new WeakReference<>(activity);
            this.isNeedIgnore = isNeedIgnore;
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            super.onScanResult(callbackType, result);
            HomePageActivity context = weakReference.get();
            if (context == null) {
                return;
            }
            BluetoothDevice bluetoothDevice = result.getDevice();
            String address = bluetoothDevice.getAddress();
            String name;
            // The first name read for an address is cached and reused, even when it was null. A
            // device whose first result had no name stays ignored for the life of this callback.
            if (addressNameMap.containsKey(address)) {
                name = addressNameMap.get(address);
            } else {
                name = bluetoothDevice.getName();
                addressNameMap.put(address, name);
            }
            if (name == null) {
                return;
            }
            boolean isBleDeviceOld = BluetoothUtils.isOldPlatformBleDevice(name);
            boolean isBleDeviceNew = BluetoothUtils.isNewPlatformBleDevice(name);
            if (!isBleDeviceOld && !isBleDeviceNew) {
                return;
            }
            List<BluetoothDevice> scanInfoBle = context.mScanInfoBle;
            boolean isNewBle = true;
            // Linear check against addresses already found, so each device is reported once.
            // Duplicate results for it are skipped.
            for (BluetoothDevice device : scanInfoBle) {
                if (device.getAddress().equals(address)) {
                    isNewBle = false;
                    break;
                }
            }
            if (!isNewBle) {
                return;
            }
            LogUtil.i("HomePageActivity", "BLUETOOTH 设备发现：" + name + " " + address + " " + Thread.currentThread() + " rssi=" + result.getRssi());
            context.mScanInfoBle.add(bluetoothDevice);
            List<SearchDeviceInfo> foundDevices = new ArrayList<>();
            foundDevices.add(new SearchDeviceInfo(3, bluetoothDevice));
            // Each new device is passed alone through filterDeviceListExist. The dialog is shown
            // only if that returns a non-empty list.
            List<SearchDeviceInfo> deviceInfos = context.filterDeviceListExist(foundDevices);
            if (!deviceInfos.isEmpty()) {
                context.showDiscoverDialog(null, deviceInfos, isNeedIgnore);
            }
        }

        @Override
        public void onBatchScanResults(List<android.bluetooth.le.ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
            LogUtil.e("HomePageActivity", "onScanFailed() 蓝牙扫描出错 errorCode = [" + errorCode + "]");
        }
    }

    public interface MoreMenuClickListener {
        void onClickSearchDevice();

        void onClickAddDevice();

        void onClickMsgCenter();
    }

}
