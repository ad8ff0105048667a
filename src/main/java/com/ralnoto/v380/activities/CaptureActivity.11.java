package com.ralnoto.v380.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.defines.IoTDevAbilityDefines;
import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.ui.nearbydevice.NearbyDeviceInfo;
import com.ralnoto.v380.utils.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * 扫描二维码
 */

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private final List<WifiScanInfo> mScanInfoAP;

    // region 局域网搜索相关
    private int mLanSearchID;
    private int mLoginThreadID;
    private LoginThread mLoginThread;

    /**
     * Logs in to the device off the UI thread and posts message 10407 with the device, handle and
     * QR text. The message is sent only if this is still the latest login.
     */
    private class LoginThread extends Thread {
        private Handler mHandler;
        private DeviceInfo mDeviceInfo;
        private LoginHandle loginHandle;
        private String mQrContent;
        private int mLoginThread;


        public LoginThread(Handler handler, DeviceInfo deviceInfo, String qrContent, int loginThreadID) {
            mHandler = handler;
            mDeviceInfo = deviceInfo;
            mQrContent = qrContent;
            mLoginThread = loginThreadID;
        }

        @Override
        public void run() {
            try {
                loginHandle = Functions.SettingLogin(mDeviceInfo, activity());
            } catch (IOException e) {
                LogUtil.e("CaptureActivity", "LoginThread e:" + e);
            }
            LogUtil.d("CaptureActivity", "LoginThread-run: loginHandle=" + loginHandle);
            // A result from an outdated login is dropped: a newer login changes mLoginThreadID,
            // and an interrupt also discards it. interrupted() clears this thread's interrupt flag
            // as it reads it.
            if (mLoginThread != mLoginThreadID || interrupted()) {
                return;
            }

            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.what = 10407;
                // Only a result code of 256 counts as success (arg1 10000). Anything else is
                // reported as 10001, with the code in arg2.
                if (loginHandle != null && loginHandle.getnResult() == 256) {
                    msg.arg1 = 10000;
                } else {
                    msg.arg1 = 10001;
                    // -257 marks that no handle came back, for example when SettingLogin threw
                    // IOException.
                    msg.arg2 = loginHandle != null ? loginHandle.getnResult() : -257;
                }

                Bundle data = new Bundle();
                data.putParcelable("KEY_LOGIN_DEVICE_INFO", mDeviceInfo);
                data.putParcelable("KEY_LOGIN_HANDLE", loginHandle);
                data.putString("KEY_STR_QR_CONTENT", mQrContent);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Searches the LAN for up to about 10 s, then opens the add-device screen on the handler
     * thread. The search stops as soon as mLanSearchID no longer equals this thread's ID.
     */
    private class LanSearchThread extends Thread {
        private final int mThreadID;

        public LanSearchThread(int threadID) {
            mThreadID = threadID;
        }

        @Override
        public void run() {
            long startTime = System.currentTimeMillis();
            String currentWiFiName = getCurrentWiFiName();
            LogUtil.d("CaptureActivity", "LanSearchThread run: currentWiFiName=" + currentWiFiName);
            boolean isMVDevWiFiName = currentWiFiName.startsWith("MV");
            boolean isNewPlatformDeviceAP = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
            int connectedDevID = 0;
            SearchDeviceInfo connectedDev = null;
            if (isMVDevWiFiName || isNewPlatformDeviceAP) {
                // Scans at most 3 times and stops early once any AP is listed or the search is
                // superseded.
                for (int i = 0; i < 3 && mThreadID == mLanSearchID; i++) {
                    scanWifiList();
                    if (mScanInfoAP.size() > 0) {
                        break;
                    }
                }

                LogUtil.d("CaptureActivity", "LanSearchThread run: scanAPList=" + (mScanInfoAP != null ? mScanInfoAP.toString() : null));
                // 扫描到当前连接的热点
                for (int i = 0; i < mScanInfoAP.size() && mThreadID == mLanSearchID; i++) {
                    WifiScanInfo scanInfo = mScanInfoAP.get(i);
                    if (scanInfo == null || scanInfo.getScanResult() == null || !currentWiFiName.equals(scanInfo.getScanResult().SSID)) {
                        continue;
                    }
                    connectedDevID = GlobalDefines.parseDeviceIDFormAPName(scanInfo.getScanResult().SSID);
                    NearbyDeviceInfo nearbyDeviceInfo = new NearbyDeviceInfo();
                    nearbyDeviceInfo.setName(scanInfo.getScanResult().SSID);
                    nearbyDeviceInfo.setScanResult(scanInfo.getScanResult());
                    connectedDev = new SearchDeviceInfo(1, nearbyDeviceInfo, null);
                    break;
                }

            }

            final ArrayList<SearchDeviceInfo> returnSearchDeviceInfoList = new ArrayList<>();

            while (mThreadID == mLanSearchID) {
                if (System.currentTimeMillis() - startTime >= 10000L) {
                    break;
                }
                List<SearchDeviceInfo> startActivity = new ArrayList<>();
                List<DeviceAsSearch> lanDeviceList = null;
                if (Functions.isWifiConnected(CaptureActivity.this)) {
                    long elapsedTime = System.currentTimeMillis() - startTime;
                    // Seconds left in an 11 s budget, truncated. For example, 2300 ms elapsed
                    // gives (11000-2300)/1000 = 8.
                    int scanTimeout = (int) ((11000L - elapsedTime) / 1000L);
                    // Skips the scan once more than 10000 ms have passed. Past that point the
                    // timeout would be under 1 s.
                    if (10500L - elapsedTime >= 500L) {
                        lanDeviceList = DeviceScanner.getDeviceListFromLanByType3(2, scanTimeout);
                    }
                    LogUtil.d("CaptureActivity", "LanSearchThread run: lanDeviceList=" + (lanDeviceList != null ? lanDeviceList.toString() : null));

                }

                if (lanDeviceList != null && lanDeviceList.size() > 0) {
                    int connectDevIDFormApName = GlobalDefines.parseDeviceIDFormAPName(currentWiFiName);
                    for (DeviceAsSearch tempSearchDevice : lanDeviceList) {
                        if (tempSearchDevice == null) {
                            continue;
                        }
                        // While on a device's own AP, only the device whose ID is in the AP name
                        // is kept.
                        if ((isMVDevWiFiName || isNewPlatformDeviceAP) && tempSearchDevice.getnDevID() != connectDevIDFormApName) {
                            // 连接设备热点时, 搜索结果只保留对应设备
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        if (tempSearchDevice.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW //新平台设备
                                && tempSearchDevice.getSpecDevType() == IoTDevAbilityDefines._abl_spec_devtype.ABL_SPEC_DT_BASE_STATION) {
                            //过滤设备基站，不能添加
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice iot station " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        // Bound new-platform devices are dropped, except when connected to a
                        // new-platform device AP.
                        if (!isNewPlatformDeviceAP && tempSearchDevice.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && tempSearchDevice.getBindState() != 0) {
                            // 过滤不可添加的新平台设备
                            LogUtil.d("CaptureActivity", "LanSearchThread run: filter lanDevice iot " + tempSearchDevice.getnDevID());
                            continue;
                        }
                        SearchDeviceInfo searchDeviceInfo = new SearchDeviceInfo(2, null, tempSearchDevice);
                        // Gives the LAN result the nearby-AP info when it is the device whose AP
                        // we are on.
                        if (connectedDevID == tempSearchDevice.getnDevID() && connectedDev != null) {
                            searchDeviceInfo.setNearbyDeviceInfo(connectedDev.getNearbyDeviceInfo());
                        }
                        startActivity.add(searchDeviceInfo);
                    }
                }
                // Checked again after the blocking scan, so a superseded search reports nothing.
                if (mThreadID != mLanSearchID) {
                    return;
                }
                List<SearchDeviceInfo> existDeviceList = filterDeviceListExist(startActivity);
                if (existDeviceList.size() > 0) {
                    returnSearchDeviceInfoList.addAll(existDeviceList);
                    // Ends on the first round that gives a non-empty filtered list. Otherwise it
                    // retries every 100 ms until 10 s pass.
                    break;
                }
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                }
            }
            if (mThreadID == mLanSearchID && mBaseActivityHandler != null) {
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The ID may change between posting and running, so it is checked again on
                        // the handler thread.
                        if (mThreadID != mLanSearchID) {
                            return;
                        }
                        stopLanSearch();
                        if (returnSearchDeviceInfoList.size() > 0) {
                            // On a device AP only the first result is used; otherwise the whole
                            // list is passed on. Mode 12 is used when nothing was found.
                            if (isMVDevWiFiName || isNewPlatformDeviceAP) {
                                if (GlobalConfiguration.sIsSupportDeviceAuthorizeGuide) {
                                    handleLanDeviceClick(mBaseActivityHandler, returnSearchDeviceInfoList.get(0));
                                } else {
                                    AddDeviceActivity.actionStart2(CaptureActivity.this, 32, returnSearchDeviceInfoList.get(0));
                                }
                            } else {
                                AddDeviceActivity.actionStart(CaptureActivity.this, 34, returnSearchDeviceInfoList, null);
                            }
                        } else {
                            AddDeviceActivity.actionStart(CaptureActivity.this, 12, null);
                        }
                    }
                });
            }
        }
    }

    // endregion

}
