package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceStatus;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttDeviceStatus;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {

    private HomePageActivity mHomePageActivity;
    /**
     * Volatile only makes a newly assigned list visible across threads; the update methods below
     * change its elements in place rather than replacing the list.
     */
    private volatile List<DeviceInfoWithAlarmMessage> mCurrentGroupDeviceListData = null;

    private int mGetUserDeviceListThreadID = 0;
    private ImageAdDialog imageAdDialog = null;

    public void updateMqDeviceOnlineStatus(Object obj) {
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        // obj must be a non-null List of DeviceStatus, because isEmpty() is called on it before
        // any check. An empty list means the statuses are reread from the database instead.
        List<DeviceStatus> deviceStatusList = (List<DeviceStatus>) obj;
        // 非空：使用传入的设备状态更新当前列表
        if (!deviceStatusList.isEmpty()){
            LogUtil.d("DeviceListFragment", "checkMqttSInfo get Homepage update"+deviceStatusList.toString());
            if (mCurrentGroupDeviceListData != null) {
                for (DeviceInfoWithAlarmMessage deviceData : mCurrentGroupDeviceListData) {
                    for (DeviceStatus deviceStatus : deviceStatusList) {
                        // A device that matches several entries is set and queued once per match,
                        // so it may be refreshed more than once.
                        if (deviceStatus.getDeviceId() == deviceData.getnDevID()) {
                            // Only MQ states 1 and 0 are mapped, to 102 and 100. Any other state
                            // leaves the stored value as it was, but the device is still queued
                            // for a refresh.
                            if (deviceStatus.getnOnlineStat() == 1) {
                                deviceData.setnOnLineStat(102);
                            } else if (deviceStatus.getnOnlineStat() == 0) {
                                deviceData.setnOnLineStat(100);
                            }
                            deviceInfos.add(deviceData);
                        }
                    }
                }
            } else {
                LogUtil.e("DeviceListFragment", "updateMqDeviceOnlineStatus: mCurrentGroupDeviceListData is null");
            }
        // 为空：从数据库读取设备在线状态
        } else {
            LogUtil.d("DeviceListFragment", "checkMqttSInfo change update");
            // This replaces the list built above, so every online status in the database is
            // pushed, not just those for the current group.
            deviceInfos = DatabaseManager.getMqDeviceOnlineStatus();
        }

        // Each device gets its own refresh call on the selected tab. If the view is gone, the item
        // is skipped and only logged.
        for (DeviceInfo deviceInfo : deviceInfos) {
            if (null != deviceInfo) {
                if (null != binding){
                    LogUtil.i("DeviceListFragment","handleMessage mq设备在线状态更新 deviceID: " + deviceInfo.getnDevID() + ", status = " +
                            deviceInfo.getnOnLineStat() + ", isAlarmOn = " + deviceInfo.getIsAlarmOn() + ", canUpdate = " + deviceInfo.isCanUpdateDevice() + " , ListLowPowerDeviceState= " + deviceInfo.getListLowPowerDeviceState());
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceInfo);
                }else {
                    LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 binding = null!!");
                }
            } else {
                LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 deviceInfo = null!!");
            }
        }
    }

    public void updateMqDeviceAlarmStatus(Object para) {
        if (null == mCurrentGroupDeviceListData) {
            return;
        }

        List<DeviceInfo> refreshDevInfos = new ArrayList<>();
        // With no parameter, only devices whose pver is at least 5 are reread from the database.
        // Only those whose alarm flag actually changed are refreshed.
        if (null == para) {  // 更新所有
            for (DeviceInfoWithAlarmMessage deviceInfo : mCurrentGroupDeviceListData) {
                if (deviceInfo.getPver() >= 5) {
                    int alarmStatus = DatabaseManager.getDeviceAlarmStatus(deviceInfo.getnDevID());
                    if (deviceInfo.getIsAlarmOn() != alarmStatus) {
                        deviceInfo.setIsAlarmOn(alarmStatus);
                        refreshDevInfos.add(deviceInfo);
                    }
                }
            }
        } else {  // 根据参数更新
            // Any non-null parameter must be an MqttDeviceStatus. It is matched to a device by
            // scid, and refreshed only if its alarm flag differs.
            MqttDeviceStatus deviceStatus = (MqttDeviceStatus) para;
            for (DeviceInfoWithAlarmMessage deviceInfo : mCurrentGroupDeviceListData) {
                if (deviceInfo.getnDevID() == deviceStatus.getScid()
                        && deviceInfo.getIsAlarmOn() != deviceStatus.getAlarm()) {
                    deviceInfo.setIsAlarmOn(deviceStatus.getAlarm());
                    refreshDevInfos.add(deviceInfo);
                }
            }
        }
        for (DeviceInfo deviceInfo : refreshDevInfos) {
            if (null != deviceInfo) {
                if (null != binding){
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceInfo);
                }else {
                    LogUtil.e("DeviceListFragment","handleMessage mq设备布撤防状态更新 binding = null!!");
                }
            } else {
                LogUtil.e("DeviceListFragment","handleMessage mq设备在线状态更新 deviceInfo = null!!");
            }
        }
    }

    public void updateMqPowerStatus(int scid, int state) {
        if (mCurrentGroupDeviceListData == null) {
            LogUtil.e("DeviceListFragment", "updateMqPowerStatus: mCurrentGroupDeviceListData is null");
            return;
        }
        LogUtil.d("DeviceListFragment", "updateMqPowerStatus: deviceId = " + scid + " state =" + state);
        // A non-zero scid updates just the first device with that ID and returns. An ID not in the
        // current group changes nothing.
        if (scid != 0) {
            Iterator<DeviceInfoWithAlarmMessage> iterator = mCurrentGroupDeviceListData.iterator();
            while (iterator.hasNext()) {
                DeviceInfoWithAlarmMessage deviceData = iterator.next();
                if (deviceData.getnDevID() == scid) {
                    deviceData.setListLowPowerDeviceState(state);
                    notifyDeviceListData(2,
                            binding.tlGroup.getSelectedTabPosition(),deviceData);
                    return;
                }
            }
            return;
        }
        // scid 0 means reload all power states from the database. Devices with no row there keep
        // their old state, and one full refresh (mode 1, no device) follows.
        List<DeviceInfo> deviceInfos = DatabaseManager.getMqDeviceOnlineStatus();

        for (DeviceInfoWithAlarmMessage deviceData : mCurrentGroupDeviceListData) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceData.getnDevID() == deviceInfo.getnDevID()) {
                    deviceData.setListLowPowerDeviceState(deviceInfo.getListLowPowerDeviceState());
                    break;
                }
            }
        }
        notifyDeviceListData(1,
                binding.tlGroup.getSelectedTabPosition(),null);
    }

    public void showUcloudAd(JSONObject obj) {
        if (obj == null) {
            return;
        }
        JSONObject event = obj.optJSONObject("event");
        if (event == null) {
            return;
        }
        LogUtil.i("xdt_test_20201001", "event = " + event.toString());
        String png = event.optString("png");
        String link = event.optString("link");
        LogUtil.i("xdt_test_20201001", "png = " + png + ",link = " + link);

        int  nModel= obj.optInt("device_model");
        boolean is4gDevice=GlobalDefines.is4GDevice(nModel);
        LogUtil.i("xdt_test_20220329_2", "is4gDevice = " + is4gDevice
                + ",sIsOversea = " + GlobalConfiguration.sIsOversea+",s4GDeviceIsSupportCloud = "+GlobalDefines.s4GDeviceIsSupportCloud);

        // In the domestic build, a 4G device without cloud support gets neither the image ad nor
        // the bottom banner.
        if (!GlobalConfiguration.sIsOversea && is4gDevice && GlobalDefines.s4GDeviceIsSupportCloud==0){
            return;
        }

        // optString gives an empty string for a missing key, so the image ad needs both a picture
        // and a link.
        if (!png.isEmpty() && !link.isEmpty()) {
            if (imageAdDialog != null) {
                imageAdDialog = null;
            }
            // The field always points at the newest dialog, which the click handler dismisses
            // after opening the link.
            imageAdDialog = new ImageAdDialog(mHomePageActivity, png, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if(GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized){
                        H5PayActivity.sIsBreakCloudService = true;
                        H5PayActivity.actionStart(mHomePageActivity, link, 0);
                    }else {
                        GlobalDefines.sIgnoreSwitchBackground = true;
                        GlobalDefines.refreshCloudServiceType = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    imageAdDialog.dismiss();
                }
            });
            // The nearby-device search dialog is closed first so the ad is not shown together with
            // it.
            mHomePageActivity.dismissSearchNearbyDeviceDialog();
            imageAdDialog.show();
        }
        // The banner is shown only when lower_frame is 20, whether or not an image ad was shown,
        // and always uses banner type 2.
        showBottonUclocdAd(obj.optInt("lower_frame") == 20, 2);
    }

    public void showBottonUclocdAd(boolean isShow, int bannerType) {
        if (binding != null) {
            if (binding.clBottomUcloudAd != null) {
                if (isShow) {
                    // The type is stored even when the banner is already visible. Text and icon
                    // are set only when it was hidden. An unknown type keeps the previous text.
                    GlobalDefines.sBannerType = bannerType;
                    if (binding.clBottomUcloudAd.getVisibility() != View.VISIBLE) {
                        switch (bannerType) {
                            case 1:
                                binding.tvTitle.setText(R.string.device_list_botton_ucloud_ad_title_1);
                                binding.tvContent.setText(R.string.device_list_botton_ucloud_ad_content_1);
                                binding.ivLeftIcon.setImageResource(R.drawable.snackbars_icon_exitpreview);
                                break;
                            case 2:
                                binding.tvTitle.setText(R.string.str_ucloud_service);
                                binding.tvContent.setText(R.string.device_list_botton_ucloud_ad_content_2);
                                binding.ivLeftIcon.setImageResource(R.drawable.snackbars_icon_addsuccess);
                                break;
                        }
                        binding.clBottomUcloudAd.setAnimation(AnimationUtils.loadAnimation(mHomePageActivity, R.anim.slide_bottom_in));
                        binding.clBottomUcloudAd.setVisibility(View.VISIBLE);
                        // Message 10138 is queued 5000 ms after the banner slides in.
                        mBaseFragmentHandler.sendEmptyMessageDelayed(10138, 5000);
                    }
                } else {
                    if (binding.clBottomUcloudAd.getVisibility() == View.VISIBLE) {
                        binding.clBottomUcloudAd.setAnimation(AnimationUtils.loadAnimation(mHomePageActivity, R.anim.slide_bottom_out));
                        binding.clBottomUcloudAd.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    public void startGetUserDeviceListThread(boolean showDialog) {
        LogUtil.d("DeviceListFragment", "startGetUserDeviceListThread");
        LogUtil.d("WIFI_TAG", "109");

        // The flag is cleared before the network check, so the value logged below is always false.
        if (GlobalDefines.sIsFirstLoadUserDeviceList) {
            GlobalDefines.sIsFirstLoadUserDeviceList = false;
        }
        if (GlobalDefines.canRequestDataFromNetwork2(mHomePageActivity)) {
            LogUtil.i("DeviceListFragment", "startGetUserDeviceListThread canRequestDataFromNetwork, " + GlobalDefines.sIsFirstLoadUserDeviceList);
            // Every started load gets a new, larger ID, so earlier threads hold older IDs than the
            // latest one.
            mGetUserDeviceListThreadID++;
            if (showDialog) {
                LogUtil.i("LoadingTAG", "showLoading 06");
                mHomePageActivity.showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                    @Override
                    public void onCancel() {
                        LogUtil.d("LoadingTAG", "showLoading 06 cancel dismiss");
                        mHomePageActivity.dismissLoadingDialog();

                    }
                });
            }
            LogUtil.i("DeviceListFragment", "GetUserDeviceListThread 00");
            new GetUserDeviceListThread(mGetUserDeviceListThreadID, this,  showDialog).start();
        } else {
            // With no network request allowed, no thread is started and only the MQ check runs.
            mHomePageActivity.checkIsNeedMQ();
            LogUtil.i("DeviceListFragment", "startGetUserDeviceListThread !canRequestDataFromNetwork");
        }
    }
}
