package com.ralnoto.v380.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;
import com.huawei.hms.hmsscankit.RemoteView;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.R;
import com.ralnoto.v380.adapters.AddDeviceScanNearbyDeviceAdapter;
import com.ralnoto.v380.databinding.ActivityQrCodeNewBinding;
import com.ralnoto.v380.entities.SearchDeviceInfo;
import com.ralnoto.v380.fragments.dialogfragments.ConfirmAndCancelDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.LogUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Scan screen for adding devices. scannerType selects what the manual-input button does and
 * whether nearby-device discovery runs on resume; only type 0 runs discovery.
 */
public class CaptureActivity extends BaseActivity<ActivityQrCodeNewBinding> {
    private int[] mDiscoveryTipsTxtResIdArray;
    private int mDiscoveryTipsTxtCurPos;
    private boolean vibrate;
    private int scannerType = 0;

    private WifiManager mWifiManager;
    private boolean mIsFold;
    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList;
    private AddDeviceScanNearbyDeviceAdapter mScanNearbyDeviceAdapter;
    private RemoteView remoteView;
    private boolean playBeep;


    @Override
    protected int[] bindClickId() {
        return new int[]{
                R.id.btn_left_common_top_bar,
                R.id.tv_manual_input,
                R.id.tv_confirm,
                R.id.iv_photo_album,
                R.id.iv_flashlight,
                R.id.tv_no_ucloud_card_tips,
                R.id.tv_add_device,
                R.id.tv_wifi_connect_close,
                R.id.cl_wifi_connect_tips,
                R.id.iv_input_id_add_device_2,
                R.id.iv_photo_album_2,
                R.id.iv_flashlight_2,
                R.id.tv_photo_album,
                R.id.tv_flashlight,
                R.id.tv_input_id_add_device,
                R.id.iv_light,
                R.id.iv_picture,
                R.id.iv_instruction_light,
                R.id.iv_instruction_picture,
                R.id.ts_discovery_tips,
                R.id.cl_wifi_selection,
                R.id.cl_4g_selection,
                R.id.cl_wired_selection,
                R.id.cl_local_network_selection,
                R.id.cl_wireless_set_selection,
                R.id.cl_repeater_station_selection,
                R.id.tv_more_devices,
                R.id.tv_more_add_ways,
                R.id.tv_input_did,
                R.id.iv_add_device_4g_light,
                R.id.iv_add_device_4g_picture,
                R.id.tv_add_device_4g_manual_input
        };
    }

    @Override
    protected void onClicked(View v) {
        // One 500 ms click window covers every id, including the back button, so a second tap
        // inside it is dropped.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        if (v.getId() == R.id.tv_add_device) {
            AddDeviceActivity.actionStart(this);
        } else if (v.getId() == R.id.iv_input_id_add_device_2 || v.getId() == R.id.tv_input_id_add_device) {
            AddDeviceActivity.actionStart(this, 12, null);
        } else if (v.getId() == R.id.tv_no_ucloud_card_tips) {
            showToast(getString(R.string.no_ucloud_card_tips_2), Toast.LENGTH_SHORT);
        } else if (v.getId() == R.id.btn_left_common_top_bar) {
            CaptureActivity.this.onBackPressed();
        } else if (v.getId() == R.id.tv_manual_input) {
            // Manual input returns an empty result for types 3 and 4, shows the manual layout for
            // 2, 6 and 7, and does nothing for any other type.
            if (scannerType == 3 || scannerType == 4) {
                // Return an empty code to the caller so it switches to manual entry
                Intent intent = new Intent();
                intent.putExtra("KEY_QR_CODE", "");
                setResult(RESULT_OK, intent);
                finish();
                // Called right after finish so the slide-out replaces the default exit animation.
                overridePendingTransition(0, R.anim.slide_left_out);
            } else if (scannerType == 2 || scannerType == 6 || scannerType == 7) {
                showManualLayout();
            }
        } else if (v.getId() == R.id.tv_confirm) {
            String QRCode = binding.etSeriesNumber.getText().toString();
            // Empty input only shows a toast; no query is made.
            if (TextUtils.isEmpty(QRCode)) {
                showToast(getResources().getString(R.string.str_top_up_vcoin_tip2), Toast.LENGTH_SHORT);
            } else {
                LogUtil.d("exchange_code_tag", "onClicked check QRCode");
                queryQRCode(QRCode);
            }
        } else if (v.getId() == R.id.tv_photo_album || v.getId() == R.id.iv_photo_album || v.getId() == R.id.iv_photo_album_2) {
            // The flashlight is turned off before the gallery opens, and both icons are reset so
            // they match.
            setFlashLight(false);
            binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
            binding.ivFlashlight2.setImageResource(R.drawable.common_scan_btn_closelight);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            // All gallery entry points use request code 100, so one result handler serves them
            // all.
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.tv_flashlight
                || v.getId() == R.id.iv_flashlight
                || v.getId() == R.id.iv_flashlight_2) {
            clickFlashlight();
        } else if (v.getId() == R.id.cl_wifi_connect_tips) {
            // Clicks on the tips area itself are consumed without action
        } else if (v.getId() == R.id.tv_wifi_connect_close) {
            binding.clWifiConnectTips.setVisibility(View.GONE);
            binding.llWifiConnect.setVisibility(View.GONE);
            binding.llWifiConnect.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_popup_exit));
            // Closing the Wi-Fi tips also closes this screen.
            finish();
        } else if (v.getId() == R.id.iv_light || v.getId() == R.id.iv_instruction_light) {
            clickFlashlight();
        } else if (v.getId() == R.id.iv_picture || v.getId() == R.id.iv_instruction_picture) {
            setFlashLight(false);
            binding.ivLight.setSelected(false);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.ts_discovery_tips) {
            // The tip array is null until a type 0 resume fills it, and the index must stay inside
            // it; anything else ignores the tap.
            if (mDiscoveryTipsTxtCurPos < 0
                    || mDiscoveryTipsTxtResIdArray == null
                    || mDiscoveryTipsTxtCurPos >= mDiscoveryTipsTxtResIdArray.length) {
                return;
            }
            // Only the two permission tips react to a tap; the searching tips do nothing.
            if (mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_no_necessary_permissions
                    || mDiscoveryTipsTxtResIdArray[mDiscoveryTipsTxtCurPos] == R.string.add_device_open_necessary_permissions) {
                AddDeviceActivity.actionStart(this, 30, null);
            }
        } else if (v.getId() == R.id.cl_wifi_selection) {
            AddDeviceActivity.actionStart(this, 25, null);
        } else if (v.getId() == R.id.cl_4g_selection) {
            AddDeviceActivity.actionStart(this, 26, null);
        } else if (v.getId() == R.id.cl_wired_selection) {
            AddDeviceActivity.actionStart(this, 27, null);
        } else if (v.getId() == R.id.cl_local_network_selection) {
            if (Functions.isWifiConnected(this)) {
                startLanSearch();
            } else {
                showConfirmAndCancelDialog(false, true, true
                        , getString(R.string.str_config_smartlink_open_wifi_switch)
                        , getString(R.string.add_device_local_network_open_wifi_switch)
                        , false, new ConfirmAndCancelDialog.OnDialogButtonClickListener() {
                            @Override
                            public void onConfirmClick() {
                                // From API 29 the app opens the Wi-Fi settings screen instead of
                                // switching Wi-Fi itself, and no LAN search starts on this path.
                                // Below 29 the search starts right after enabling, without waiting
                                // for a connection.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivityForResult(intent, 0);
                                } else {
                                    // The WifiManager is looked up from the application context on
                                    // first use and then reused.
                                    if (mWifiManager == null) {
                                        mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    }
                                    mWifiManager.setWifiEnabled(true);
                                    startLanSearch();
                                }
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            }
        } else if (v.getId() == R.id.cl_wireless_set_selection) {
            AddDeviceActivity.actionStart(this, 28, null);
        } else if (v.getId() == R.id.cl_repeater_station_selection) {
            AddDeviceActivity.actionStart(this, 39, null);
        } else if (v.getId() == R.id.tv_more_devices) {
            // This button has three states. Before folding, it expands the panel to the nearby
            // list. Once folded with the add-ways panel showing, it switches back to the nearby
            // list. Once folded with that list showing, it opens the full list screen.
            if (mIsFold) {
                if (binding.svAddWays.getVisibility() == View.VISIBLE) {
                    // The nearby list is passed -1 here, while the add-ways view passes 4.
                    mScanNearbyDeviceAdapter.setShowMaxSize(-1);
                    binding.svAddWays.setVisibility(View.GONE);
                    binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                    binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10.0F));
                    binding.tvMoreDevices.setVisibility(View.VISIBLE);
                    binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                    binding.tvInputDid.setVisibility(View.GONE);
                    binding.llBottom.setVisibility(View.VISIBLE);
                } else {
                    // These casts throw ClassCastException unless both lists are ArrayList
                    // instances.
                    AddDeviceActivity.actionStart(this, 29
                            , (ArrayList<SearchDeviceInfo>) mSearchDeviceInfoList, (ArrayList<SearchDeviceInfo>) mSearchBleDeviceInfoList);
                }
            } else {
                mIsFold = true;
                // The panel height animates from its current height to the space below the top
                // bar. For example, a 2000 px root with the top bar ending at 200 px gives 1800 px
                // over 200 ms.
                ValueAnimator animator = ValueAnimator.ofInt(binding.clFold.getHeight(),
                        binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        // Changing the layout params alone has no visible effect; requestLayout is
                        // what applies the new height on each frame.
                        binding.clFold.getLayoutParams().height = currentValue;
                        binding.clFold.requestLayout();
                    }
                });
                animator.setDuration(200);
                animator.start();

                mScanNearbyDeviceAdapter.setShowMaxSize(-1);
                binding.svAddWays.setVisibility(View.GONE);
                binding.tvMoreDevices.setText(R.string.add_device_see_nearby_devices);
                binding.tvMoreDevices.setPadding(0, 0, 0, DimenUtil.dp2pxInt(this, 10.0F));
                binding.tvMoreDevices.setVisibility(View.VISIBLE);
                binding.tvMoreAddWays.setVisibility(View.VISIBLE);
                binding.tvInputDid.setVisibility(View.GONE);
                binding.llBottom.setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.tv_more_add_ways) {
            // Setting the fold flag here makes the next tv_more_devices tap take the folded
            // branch.
            mIsFold = true;
            binding.svAddWays.setScrollVerticallyEnable(true);
            ValueAnimator animator = ValueAnimator.ofInt(binding.clFold.getHeight(),
                    binding.rlScanHome.getHeight() - binding.llQrCodeCommonTopBar.getBottom());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentValue = (Integer) animation.getAnimatedValue();
                    binding.clFold.getLayoutParams().height = currentValue;
                    binding.clFold.requestLayout();
                }
            });
            animator.setDuration(200);
            animator.start();

            // The LAN and BLE results are counted together against the cap of 4 set below. For
            // example, 3 LAN and 2 BLE devices give 5, so "more devices" is shown; exactly 4 hides
            // it.
            int mNearbyDeviceTotalCount = mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size();
            mScanNearbyDeviceAdapter.setShowMaxSize(4);
            binding.svAddWays.setVisibility(View.VISIBLE);
            binding.tvMoreDevices.setText(R.string.add_device_more_devices);
            binding.tvMoreDevices.setPadding(0, DimenUtil.dp2pxInt(this, 10.0F), 0, 0);
            binding.tvMoreDevices.setVisibility(mNearbyDeviceTotalCount > 4 ? View.VISIBLE : View.GONE);
            binding.tvMoreAddWays.setVisibility(View.GONE);
            binding.tvInputDid.setVisibility(View.VISIBLE);
            binding.llBottom.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_input_did) {
            AddDeviceActivity.actionStart(this, 12, null);
        } else if (v.getId() == R.id.iv_add_device_4g_light) {
            clickFlashlight();
        } else if (v.getId() == R.id.iv_add_device_4g_picture) {
            setFlashLight(false);
            binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_nor_56);
            Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            innerIntent.setType("image/*");
            startActivityForResult(innerIntent, 100);
        } else if (v.getId() == R.id.tv_add_device_4g_manual_input) {
            AddDeviceActivity.actionStart(this, 40, null);
        }
    }

    private void clickFlashlight() {
        // If switchLight fails, the icons stay as they were. On success the icons follow the
        // status read back from the view rather than a local toggle.
        boolean success = remoteView.switchLight();
        if (!success) {
            showToast(R.string.can_not_open_flash, 0);
        } else {
            boolean openLightStatus = remoteView.getLightStatus();
            if (openLightStatus) {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_sel_56);
                binding.ivFlashlight2.setImageResource(R.drawable.icon_light_sel_56);
                binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_sel_56);
            } else {
                binding.ivFlashlight.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivFlashlight2.setImageResource(R.drawable.icon_light_nor_56);
                binding.ivAddDevice4gLight.setImageResource(R.drawable.icon_light_nor_56);
            }
            // These two views show light state through their selected state, not through
            // drawables.
            binding.ivLight.setSelected(openLightStatus);
            binding.ivInstructionLight.setSelected(openLightStatus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; silent and vibrate modes turn it off.
        // Vibration is switched back on at every resume.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        } else {
            playBeep = true;
        }
        initBeepSound();
        vibrate = true;

        // The scan view has to receive the activity's lifecycle calls, so onResume is forwarded to
        // it here.
        remoteView.onResume();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            restart(true);
        } else {
            restart(false);
        }

        // Discovery results are rebuilt on every resume: both lists are cleared and the tip index
        // goes back to 0, so devices found before the activity was paused do not carry over.
        if (scannerType == 0) {
            mSearchDeviceInfoList.clear();
            mSearchBleDeviceInfoList.clear();
            refreshUI(true);
            boolean hasLocationPermission = isHasPermissionLocation();
            boolean canSearchBleDevice = canSearchBleDevice();
            mDiscoveryTipsTxtCurPos = 0;
            // Four cases. With location permission and BLE available, both searches run. With only
            // one of them, only that search runs and a permissions tip is added. With neither, no
            // search or timeout starts, and the only tip is the one that opens the permission flow
            // when tapped.
            if (hasLocationPermission && canSearchBleDevice) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device};
                setDiscoveryTips(false);

                startDeviceSearchThread();
                String currentWiFiName = getCurrentWiFiName();
                LogUtil.d("CaptureActivity", "startSearchDevice: currentWiFiName=" + currentWiFiName);
                boolean isActiveIDWiFiResult = currentWiFiName.startsWith("MV");
                boolean isNewPlatformDeviceAP = GlobalDefines.isNewPlatformDeviceAP(currentWiFiName);
                // Skip BLE search while connected to a device's own access point
                if (!isActiveIDWiFiResult && !isNewPlatformDeviceAP) {
                    startBLEDeviceSearch();
                }
                // Every branch that starts a search also starts the timeout; the no-permission
                // branch starts neither.
                startDiscoveryTimeout();
            } else if (hasLocationPermission) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device
                        , R.string.add_device_open_necessary_permissions};
                setDiscoveryTips(false);

                startDeviceSearchThread();
                startDiscoveryTimeout();
            } else if (canSearchBleDevice) {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_auto_searching_nearby_devices
                        , R.string.add_device_turn_on_or_reset_device
                        , R.string.add_device_open_necessary_permissions};
                setDiscoveryTips(false);

                startBLEDeviceSearch();
                startDiscoveryTimeout();
            } else {
                mDiscoveryTipsTxtResIdArray = new int[]{R.string.add_device_no_necessary_permissions};
                setDiscoveryTips(false);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The start event is forwarded to the scan view for the same reason.
        remoteView.onStart();
    }

}
