package com.ralnoto.v380.activities;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.AddDeviceScanNearbyDeviceAdapter;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.entities.WifiScanInfo;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.LogUtil;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {

    private Runnable mDiscoveryTipsRunnable;
    private WifiManager mWifiManager;
    private int[] mDiscoveryTipsTxtResIdArray;
    private int mDiscoveryTipsTxtCurPos;
    private int mFoldMinHeight;
    private AddDeviceScanNearbyDeviceAdapter mScanNearbyDeviceAdapter;
    private boolean mIsFold;
    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private final List<WifiScanInfo> mScanInfoAP;
    private Runnable mDiscoveryTimeoutRunnable;
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList;

    //刷新添加发现的设备提示
    private void setDiscoveryTips(boolean isShowNext) {
        // The tip cycle runs only while a tip array is set. Calling with isShowNext false shows
        // the tip at the current position without advancing.
        if (mDiscoveryTipsTxtResIdArray == null) {
            return;
        }
        if (isShowNext) {
            mDiscoveryTipsTxtCurPos++;
            // Wraps the position around the array. With 3 tips, position 2 advances to 3 and wraps
            // back to 0.
            mDiscoveryTipsTxtCurPos %= mDiscoveryTipsTxtResIdArray.length;
        }
        if (mDiscoveryTipsTxtCurPos >= 0 && mDiscoveryTipsTxtCurPos < mDiscoveryTipsTxtResIdArray.length) {
            // A single Runnable is created and reused, so every repost targets the same instance
            // and the handler can remove it by reference.
            if (mDiscoveryTipsRunnable == null) {
                mDiscoveryTipsRunnable = new Runnable() {
                    @Override
                    public void run() {
                        setDiscoveryTips(true);
                    }
                };
            }
            // This tip, "no nearby devices" and the found-count tip do not repost the runnable.
            // Reaching any of them ends the automatic rotation.
            if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_necessary_permissions) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                }
                binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_no_necessary_permissions));
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_auto_searching_nearby_devices) {
                // When advancing, the icon goes on the switcher's next view and setText animates
                // over to it. Without advancing, the current view is updated in place with no
                // animation.
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_auto_searching_nearby_devices));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_auto_searching_nearby_devices));
                }
                // Shows the next tip every 3000 ms until a tip that does not repost is reached.
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_turn_on_or_reset_device) {
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_turn_on_or_reset_device));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_turn_on_or_reset_device));
                }
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_open_necessary_permissions) {
                if (isShowNext) {
                    View nextView = binding.tsDiscoveryTips.getNextView();
                    if (nextView instanceof TextView) {
                        ((TextView) nextView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                    }
                    binding.tsDiscoveryTips.setText(getString(R.string.add_device_open_necessary_permissions));
                } else {
                    View currentView = binding.tsDiscoveryTips.getCurrentView();
                    if (currentView instanceof TextView) {
                        ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_icon_hint_16, 0, R.drawable.scanning_icon_more_16, 0);
                    }
                    binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_open_necessary_permissions));
                }
                mBaseActivityHandler.postDelayed(mDiscoveryTipsRunnable, 3000);
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_nearby_devices) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                }
                binding.tsDiscoveryTips.setCurrentText(getString(R.string.add_device_no_nearby_devices));
            } else if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.device_search_total_found_some_device) {
                View currentView = binding.tsDiscoveryTips.getCurrentView();
                if (currentView instanceof TextView) {
                    ((TextView) currentView).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.scanning_anim_search_16, 0, 0, 0);
                }
                // The count shown is Wi-Fi and BLE results added together. The string is parsed as
                // HTML.
                binding.tsDiscoveryTips.setCurrentText(Html.fromHtml(getString(R.string.device_search_total_found_some_device, mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size())));
            }
        }
    }
    //扫描周围可设置AP设备时监听底部折叠规则
    private void initFoldListener() {
        // Inner scrolling is allowed only while the panel is expanded.
        binding.svAddWays.setScrollVerticallyEnable(mIsFold);
        binding.clFold.setOnTouchListener(new View.OnTouchListener() {
            float lastDownRawY = 0.0f;
            float lastRawY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtil.d("CaptureActivity", "onTouch() called with: v = [" + v + "], event = [" + event + "]");
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastDownRawY = event.getRawY();
                    lastRawY = event.getRawY();
                    // Returning true on DOWN is what makes the following MOVE and UP events reach
                    // this listener.
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // A zero start means no DOWN was seen, because UP and CANCEL reset it to 0.
                    // This MOVE only records the start point.
                    if (lastDownRawY == 0) {
                        lastDownRawY = event.getRawY();
                        lastRawY = event.getRawY();
                        return false;
                    }
                    // The step is measured from the previous MOVE, not from DOWN, so the height
                    // follows the finger incrementally.
                    float diffRawY = event.getRawY() - lastRawY;
                    lastRawY = event.getRawY();
                    LogUtil.d("CaptureActivity", "onTouch: diffY=" + diffRawY);
                    if (diffRawY == 0) {
                        return false;
                    }
                    int curHeight = binding.clFold.getHeight();
                    float finalHeight;
                    if (diffRawY < 0) {
                        // Dragging up grows the panel, capped at the space below the top bar. For
                        // example, height 300 with a step of -20 gives 320.
                        int maxHeight = binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom();
                        if (curHeight >= maxHeight) {
                            return false;
                        }
                        finalHeight = curHeight - diffRawY;
                        if (finalHeight > maxHeight) {
                            finalHeight = maxHeight;
                        }
                    } else {
                        // Dragging down shrinks the panel, but never below mFoldMinHeight.
                        if (curHeight <= mFoldMinHeight) {
                            return false;
                        }
                        finalHeight = curHeight - diffRawY;
                        if (finalHeight < mFoldMinHeight) {
                            finalHeight = mFoldMinHeight;
                        }
                    }
                    binding.clFold.getLayoutParams().height = (int) finalHeight;
                    binding.clFold.requestLayout();
                    return true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On release, the total drift since DOWN decides the direction. Up snaps the
                    // panel open and down snaps it folded.
                    float diffRawY = event.getRawY() - lastDownRawY;
                    lastDownRawY = 0;
                    lastRawY = 0;
                    LogUtil.d("CaptureActivity", "onTouch: diffRawY=" + diffRawY + ", mIsFold=" + mIsFold);
                    if (diffRawY == 0) {
                        return false;
                    }
                    // Keeps the state from before this gesture. The visibility rules below depend
                    // on it.
                    boolean isShowFold = mIsFold;
                    int startHeight = binding.clFold.getHeight();
                    int endHeight;
                    if (diffRawY < 0) {
                        endHeight = binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom();
                        // Already fully expanded, so there is nothing to animate or relayout.
                        if (mIsFold && startHeight == endHeight) {
                            return false;
                        }
                        mIsFold = true;
                        binding.svAddWays.setScrollVerticallyEnable(true);
                    } else {
                        endHeight = mFoldMinHeight;
                        // Resets the inner scroll before collapsing so the folded panel shows its
                        // top.
                        binding.svAddWays.scrollTo(0, 0);
                        if (!mIsFold && startHeight == endHeight) {
                            return false;
                        }
                        mIsFold = false;
                        binding.svAddWays.setScrollVerticallyEnable(false);
                    }
                    {
                        // Animates the height over 200 ms from where the drag left it to the snap
                        // target.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, endHeight);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                int animatedValue = (int) animation.getAnimatedValue();
                                binding.clFold.getLayoutParams().height = animatedValue;
                                binding.clFold.requestLayout();
                            }
                        });
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                    }
                    // "More devices" is shown only when the combined count exceeds the 4 shown by
                    // default.
                    int maxShowSize = mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size();
                    int showMaxSize = 4;
                    if (diffRawY < 0) {
                        //关闭底部折叠
                        if (binding.gvDiscoveredDevices.getVisibility() == View.VISIBLE) {
                            if (!isShowFold || binding.svAddWays.getVisibility() == View.VISIBLE) {
                                binding.svAddWays.setVisibility(View.VISIBLE);
                                binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                                binding.tvMoreDevices.setPadding(0, DimenUtil.dp2pxInt(CaptureActivity.this, 10), 0, 0);
                                binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                                binding.tvMoreAddWays.setVisibility(View.GONE);
                                binding.tvInputDid.setVisibility(View.VISIBLE);
                            } else {
                                // Reached when an already expanded panel is dragged up again with
                                // the add-ways list hidden. The device grid takes the space and
                                // lists every device.
                                binding.svAddWays.setVisibility(View.GONE);
                                binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(CaptureActivity.this, 10));
                                binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                                binding.tvInputDid.setVisibility(View.GONE);
                                // show every discovered device
                                showMaxSize = -1;
                            }
                        } else {
                            binding.tvMoreDevices.setVisibility(View.GONE);
                            binding.tvMoreAddWays.setVisibility(View.GONE);
                            binding.tvInputDid.setVisibility(View.VISIBLE);
                        }
                        binding.llBottom.setVisibility(View.VISIBLE);
                    } else {
                        if (binding.gvDiscoveredDevices.getVisibility() == View.VISIBLE) {
                            binding.svAddWays.setVisibility(View.GONE);
                            binding.tvMoreDevices.setText(R.string.add_device_more_devices);
                            binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(CaptureActivity.this, 10));
                            binding.tvMoreDevices.setVisibility(maxShowSize > 4 ? View.VISIBLE : View.GONE);
                            binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                            binding.tvInputDid.setVisibility(View.GONE);
                            binding.llBottom.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvMoreDevices.setVisibility(View.GONE);
                            binding.llBottom.setVisibility(View.GONE);
                        }
                    }
                    // 4 limits the grid to four devices, and -1 lifts the limit.
                    mScanNearbyDeviceAdapter.setShowMaxSize(showMaxSize);
                    return true;
                }
                return false;
            }
        });
    }
    //启动扫描计时器上限计时器
    private void startDiscoveryTimeout() {
        LogUtil.d("CaptureActivity", "startDiscoveryTimeout() called");
        // Created once so stopDiscoveryTimeout can remove it by reference.
        if (mDiscoveryTimeoutRunnable == null) {
            mDiscoveryTimeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // On timeout both the Wi-Fi and the BLE search are stopped, then the UI is
                    // refreshed.
                    LogUtil.d("CaptureActivity", "run: discovery timeout");
                    stopDeviceSearchThread();
                    stopBLEDeviceSearch();
                    refreshUI(true);
                }
            };
        }
        // 2 * 60 * 1000 = 120000 ms, which is two minutes.
        mBaseActivityHandler.postDelayed(mDiscoveryTimeoutRunnable, 2 * 60 * 1000);
    }
    //停止扫描计时器上限计时器
    private void stopDiscoveryTimeout() {
        LogUtil.d("CaptureActivity", "stopDiscoveryTimeout() called");
        if (mDiscoveryTimeoutRunnable != null) {
            // removeCallbacks clears every pending post of this runnable, including repeated
            // starts.
            mBaseActivityHandler.removeCallbacks(mDiscoveryTimeoutRunnable);
        }
    }

    //判断是否拥有定位权限
    public boolean isHasPermissionLocation() {
        // All four conditions must hold: location permissions, GPS on, Wi-Fi on, and the user
        // agreement accepted. Evaluation stops at the first one that fails.
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                && getGpsStatus(this)
                && checkWifiSwitchStatus(this) && com.ralnoto.v380.utils.GlobalDefines.isAcceptedUserAgreementAndPrivacy(this);
    }

    //获取当前WiFiName
    public String getCurrentWiFiName() {
        if (mWifiManager == null) {
            // Uses the application context so the manager is not tied to this activity.
            mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        if (mWifiManager == null) {
            return "";
        }
        WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
        LogUtil.d("CaptureActivity", "getCurrentWiFiName: wifiInfo=" + wifiInfo);
        if (wifiInfo != null) {
            // The platform returns a UTF-8 SSID wrapped in double quotes, so the quotes are
            // stripped. An empty string is returned when there is no manager or no connection
            // info.
            String ssid = wifiInfo.getSSID().replace("\"", "");
            return ssid;
        }
        return "";
    }

    // 查找WiFi AP列表
    public synchronized void scanWifiList() {
        // Does nothing until mWifiManager has been created, which getCurrentWiFiName does.
        if (mWifiManager != null) {
            // startScan only requests a scan. getScanResults returns the latest results available,
            // which may come from an earlier scan.
            mWifiManager.startScan();
            List<ScanResult> wifiList = null;
            try {
                wifiList = mWifiManager.getScanResults();
            } catch (Exception e) {
                e.getStackTrace();
            }
            // The old list is cleared only when results arrive, so a failed read keeps the
            // previous APs.
            if (wifiList != null) {
                mScanInfoAP.clear();
                for (ScanResult result : wifiList) {
                    LogUtil.i("CaptureActivity", "scanWifiList: " + result.SSID + " " + result.toString());
                    WifiScanInfo wifiScanInfo = new WifiScanInfo();
                    wifiScanInfo.setScanResult(result);
                    // Keeps only device APs: SSIDs starting with "MV", or new-platform APs when
                    // that support is on.
                    if (result.SSID.startsWith("MV")
                            || (GlobalConfiguration.sIsSupportNewPlatform && GlobalDefines.isNewPlatformDeviceAP(result.SSID))) {
                        LogUtil.d("CaptureActivity", "scan result.ssid=" + result.SSID);
                        wifiScanInfo.setWifiType(2);
                        // 去掉重复搜索到的AP
                        boolean addFlag = true;
                        // Removes duplicate SSIDs, keeping the first one seen.
                        for (WifiScanInfo info : mScanInfoAP) {
                            if (info.getScanResult().SSID.equals(result.SSID)) {
                                addFlag = false;
                                break;
                            }
                        }
                        if (addFlag) {
                            mScanInfoAP.add(wifiScanInfo);
                        }
                    }
                }
                // Sorted after filtering, while still inside the synchronized method.
                sortWifiList(mScanInfoAP);
            }
        }
    }
}
