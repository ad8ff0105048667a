package com.ralnoto.v380.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.sdk.tools.NVCryptor;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.Device4GCardInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.DeviceListItemFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.ui.CommonBottomDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private DeviceListFragment mDeviceListFragment;
    private CloudServiceFragment mCloudServiceFragment;
    private MeFragment mMeFragment;

    public boolean mNeedToUpdatePushTipUI;
    private CommonBottomDialog mShareDeviceDialog;

    private void doInOnPause() {
        LogUtil.i("SytemSwitchTest", "run: doInOnPause -> isXiaoMi = " + isXiaoMi);
        if (isXiaoMi){
            //0.25s后判断是否为系统切换，系统切换时忽略处理
            mOnPauseTimestamp = System.currentTimeMillis();
            LogUtil.i("SytemSwitchTest", "run: xiaomi onPause -> mOnPauseTimestamp = " + mOnPauseTimestamp);
            mBaseActivityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isSystemSwitch){
                        LogUtil.i("SytemSwitchTest", "run: onPause xiaomi -> 忽略处理");
                        isSystemSwitch = false;
                    } else{
                        LogUtil.i("SytemSwitchTest", "run: onPause xiaomi -> 正常执行");
                        if (GlobalConfiguration.sIsOversea) {
                            stopUpdateAdCache();
                        }
                    }
                }
            }, 250);
        } else {
            if (GlobalConfiguration.sIsOversea) {
                stopUpdateAdCache();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i("HomePageActivity", "run: onConfigurationChanged " + newConfig.toString());
        PushManager.getInstance().initPush(this, PushManager.isRecvMsg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtil.i("HomePageActivity", "onNewIntent invoke");

        final boolean entryByPushIntent = entryByPushIntent(intent);
        if (entryByPushIntent) {
            boolean handleIntent = handlePushIntent(intent);
            if (!handleIntent) {
                return;
            }
        }

        int nDeviceID = 0;
        int platformType = 1;
        String strUsername = null;
        String strPwd = null;
        String strDeviceNickname = null;
        int nDeviceModel;
        int nGroupId = 0;
        boolean isAutoLoginAfterModifyPwd = false;
        int autoLoginDeviceType = 1;

        if (intent != null) {
            boolean isAcceptShareDevice = intent.getBooleanExtra("KEY_ACCEPT_SHARE_DEVICE", false);
            boolean isNewAddDevice = intent.getBooleanExtra("KEY_NEW_ADD_DEVICE", false);
            boolean isRefreshList = intent.getBooleanExtra("KEY_REFRESH_LIST", false);
            boolean isRefreshItem = intent.getBooleanExtra("KEY_REFRESH_LIST_SINGLE_ITEM", false);
            boolean isDeleteItem = intent.getBooleanExtra("KEY_REFRESH_LIST_AFTER_DETELE_DEVICE", false);
            boolean isModifyItem = intent.getBooleanExtra("KEY_REFRESH_LIST_AFTER_MODIFY_DEVICE", false);
            int refreshItemPosition = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_ITEM_POSITION", -1);
            platformType = intent.getIntExtra("KEY_PLATFORM_TYPE", 1);
            nDeviceID = intent.getIntExtra("KEY_REFRESH_LIST_SINGLE_DEVICEID", 0);
            strUsername = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_USERNAME");
            strPwd = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_PASSWORD");
            strDeviceNickname = intent.getStringExtra("KEY_REFRESH_LIST_SINGLE_DEVICE_NICKNAME");
            nDeviceModel = intent.getIntExtra("KEY_REFRESH_LIST_DEVICE_MODEL", 0);
            nGroupId = intent.getIntExtra("KEY_REFRESH_LIST_GROUP_ID", 0);
            boolean isOpenPlayer = intent.getBooleanExtra("KEY_IS_OPEN_PLAYER", false);
            isAutoLoginAfterModifyPwd = intent.getBooleanExtra("KEY_AUTO_LOGIN_DEVICE", false);
            autoLoginDeviceType = intent.getIntExtra("KEY_AUTO_LOGIN_DEVICE_TYPE", 1);
            String qrContent = intent.getStringExtra("KEY_DEVICE_QR_CONTENT");
            LogUtil.i("HomePageActivity", "deviceModel = " + nDeviceModel + ", isModifyItem" + isModifyItem);

            ArrayList<DeviceInfo> deviceList = intent.getParcelableArrayListExtra("KEY_REFRESH_LIST_SMARTLINK_DEVICE_LIST");
            LogUtil.i("setNickNames", "deviceID = " + nDeviceID + " deviceUsername = " + strUsername +
                    " devicePwd = ***" + " deviceNickname = " + strDeviceNickname);

            boolean isNewVersion = intent.getBooleanExtra("alarm_version_key", false);
            boolean isFreshAlarmItem = intent.getBooleanExtra("fresh_alarm_item", false);
            boolean bf = intent.getBooleanExtra("alarm_open_or_close", false);
            int refreshAlarmStatusDeviceID = intent.getIntExtra("KEY_REFRESH_ALARM_STATUS_DEVICE_ID", 0);
            boolean isLanPassMode = intent.getBooleanExtra("KEY_REFRESH_LIST_IS_LAN_PASS_MODE", false);
            final DeviceInfo otaDeviceInfo = intent.getParcelableExtra("KEY_OTA_DEVICE");

            boolean isAddRepeaterSuit = intent.getBooleanExtra("KEY_IS_ADD_REPEATER_SUIT", false);
            ArrayList<DeviceInfo> repeaterSets = intent.getParcelableArrayListExtra("KEY_REPEATER_SETS");
            boolean goRepeaterGroup = intent.getBooleanExtra("KEY_GO_REPEATER_GROUP", false);
            boolean goRepeaterManage = intent.getBooleanExtra("KEY_GO_REPEATER_MANAGE", false);
            LogUtil.i("HomePageActivity", "onNewIntent" + "\nisAcceptShareDevice = " + isAcceptShareDevice + "\nnewAddDevice = " + isNewAddDevice + "\nrefreshList = "
                    + isRefreshList + "\nrefreshItem = " + isRefreshItem + "\nisDeleteItem = " + isDeleteItem + "\nisModifyItem = " + isModifyItem + "\nrefreshItemPosition = "
                    + refreshItemPosition + "\nplatformType = " + platformType + "\ndeviceID = " + nDeviceID + "\ndeviceUsername = "
                    + strUsername + "\ndevicePwd = ***" + "\ndeviceNickname = " + strDeviceNickname + "\ndeviceModel = " + nDeviceModel + "\ngroupId = " + nGroupId + "\nisOpenPlayer = " + isOpenPlayer
                    + "\nisAutoLoginAfterModifyPwd = " + isAutoLoginAfterModifyPwd + "\nautoLoginType = " + autoLoginDeviceType + "\nqrContent = " + qrContent + "\nisFreshAlarmItem = " + isFreshAlarmItem
                    + "\nbf = " + bf + "\nisNewVersion = " + isNewVersion + "\nrefreshAlarmStatusDeviceID = " + refreshAlarmStatusDeviceID
                    + "\nisAddRepeaterSuit = " + isAddRepeaterSuit + "\ngoRepeaterGroup = " + goRepeaterGroup + "\ngoRepeaterManage = " + goRepeaterManage
                    + "\notaDevice = " + otaDeviceInfo);

            if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                LogUtil.i("HomePageActivity", "refreshList = " + isRefreshList + ",refreshItem = " + isRefreshItem);
                if (isRefreshList && !isRefreshItem) {
                    LogUtil.i("HomePageActivity", "newAddDevice = " + isNewAddDevice);
                    if (isNewAddDevice && nDeviceID != 0) {
                        List<Integer> devIds = new ArrayList<>();
                        devIds.add(nDeviceID);
                        //更新设备类型
                        queryDeviceType(devIds, false);
                    }

                    mDeviceListFragment.updateListDataAndUI(false);
                    LogUtil.i("HomePageActivity", "updateListDataAndUI_6");
                    if (GlobalDefines.sAPPMode == 1 && isDeleteItem && nDeviceID != 0) {
                        LogUtil.i("del_device_tag", "//是否有删除数据操作");
                        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(nDeviceID);
                        if (deviceInfo == null) {
                            LogUtil.e("del_device_tag", "isDeleteItem deviceInfo is null !!!");
                            // 数据库中获取不到设备时，补一个DeviceInfo对象用于解绑
                            deviceInfo = new DeviceInfo(-1, nDeviceID, "" + nDeviceID, "192.168.1.1", 8800, "admin", "", "", nDeviceID + ".ddns.example", Defines.SERVER_SAVE_TYPE_ADD);
                        }
                        LogUtil.i("del_device_tag", "HomePageActivity isDeleteItem");
                        startUnbindDevice(deviceInfo, true, true);
                    }

                    if (GlobalDefines.sAPPMode == 1 &&
                            nDeviceID != 0 && strUsername != null && strPwd != null &&
                            strDeviceNickname != null && isModifyItem && !isLanPassMode) {
                        LogUtil.i("HomePageActivity", "//是否有修改数据操作");
                        mDeviceListFragment.startUpdateDeviceThread(strUsername, nDeviceID,
                                platformType, strPwd, strDeviceNickname, nDeviceModel, nGroupId);
                    }

                    if (GlobalDefines.sAPPMode == 1 &&
                            nDeviceID != 0 && strUsername != null && strPwd != null && !isModifyItem) {
                        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
                        LogUtil.i("HomePageActivity", "//是否有添加数据操作");
                        LogUtil.i("HomePageActivity", "run: HomePageActivity -> onNewIntent -> 同步绑定设备到服务器, GlobalDefines.sIsSynchronizeDeviceFormLocalData = " + GlobalDefines.sIsSynchronizeDeviceFormLocalData);
                        LogUtil.e("HomePageActivity", "run: startBindDeviceToService");
                        if (strDeviceNickname == null) {
                            strDeviceNickname = "";
                        }
                        if (platformType < Defines.DEVICE_PLATFORM_TYPE_NEW) {
                            mDeviceListFragment.startCommitUserDeviceList(
                                    nDeviceID, strUsername, strPwd, strDeviceNickname, nGroupId);
                        } else {
                            int finalDeviceID = nDeviceID;
                            OkHttpUtils.getDevicePKey(nDeviceID, new okhttp3.Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onFailure() called with: call = [" + call + "], e = [" + e + "]");
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onResponse() called with: call = [" + call + "], response = [" + response + "]");
                                    String pKey = OkHttpUtils.parseDevicePKeyResp(call, response);
                                    if (pKey != null) {
                                        boolean updateDevicePKey = DatabaseManager.updateDevicePKey(finalDeviceID, pKey);
                                        LogUtil.d("HomePageActivity", "onNewIntent-getDevicePKey-onResponse: updateDevicePKey=" + updateDevicePKey);
                                    }
                                }
                            });
                            mDeviceListFragment.startUpdateDeviceThread(strUsername, nDeviceID,
                                    platformType, strPwd, strDeviceNickname, nDeviceModel, nGroupId);
                        }

                    } else if (GlobalDefines.sAPPMode == 1 && deviceList != null && deviceList.size() > 0) {
                        GlobalDefines.sIsAlreadyGetAllDevSubDispatchServer = false;
                        LogUtil.e("HomePageActivity", "run: startBindDeviceListToService");
                        mDeviceListFragment.startBindDeviceListToServiceThread(deviceList);
                        LogUtil.i("HomePageActivity", "startBindDeviceListToService.isModifyItem = " + isModifyItem);
                        if (isModifyItem) {
                            for (int i = 0; i < deviceList.size(); i++) {
                                LogUtil.i("HomePageActivity", "deviceList.get(i).toString() = " + deviceList.get(i).getnDevID() + "," + deviceList.get(i).getStrName() + "," + deviceList.get(i).getnGroupId() + "," + deviceList.get(i).getDeviceModel());
                                DeviceInfoWithAlarmMessage deviceInfo = DeviceManager.getInstance().queryDeviceFromListByDeviceId(deviceList.get(i).getnDevID());
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), deviceInfo.getDeviceModel(), deviceInfo.getnGroupId());
                            }
                        }
                    }

                    refreshIm();
                } else if (!isRefreshList && isRefreshItem) {
                    LogUtil.i("HomePageActivity", "refreshItem.isModifyItem = " + isModifyItem + ",isFreshAlarmItem = " + isFreshAlarmItem);
                    if (!isModifyItem) {
                        mDeviceListFragment.updateListDataAndUIAtPosition(refreshItemPosition);
                    }
                    if (isFreshAlarmItem && refreshAlarmStatusDeviceID != 0) {
                        if (isNewVersion) {
                            DatabaseManager.updateServerInfoOneKeyAlarmSetting(refreshAlarmStatusDeviceID, bf);
                        } else {
                            DatabaseManager.updateServerInfoOneKeyDeviceAlarmAndPromptSetting(refreshAlarmStatusDeviceID, bf);
                        }
                        LogUtil.i("DeviceListTest", "run: HomePagerActivity -> onNewIntent -2 -> updateListDataAndUI");
                        mDeviceListFragment.updateListDataAndUI(false);
                        LogUtil.i("LYQ_TEST", "updateListDataAndUI_7");
                    }
                }

                if (isAddRepeaterSuit && mDeviceListFragment != null) {
                    if (GlobalDefines.sAPPMode == 1 && !GlobalDefines.sIsSynchronizeDeviceFormLocalData) {
                        mDeviceListFragment.SynchronizeDeviceFormLocalData();
                    }
                }

                if (qrContent != null) {
                    SPUtil.saveQrContentToLocal(this, String.valueOf(nDeviceID), qrContent);
                    DeviceQR deviceQR = new DeviceQR(qrContent);
                    if (deviceQR.isDoorBell()) {
                        final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceQR.getDeviceId());
                        if (deviceInfo != null) {
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), 5, deviceInfo.getnGroupId());
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            boolean dbResult = DatabaseManager.updateDeviceType(deviceInfo.getnDevID(), 5);
                                            LogUtil.i("HomePageActivity", "update qrcode device dbResult = " + dbResult);
                                            HomePageActivity.this.mDeviceListFragment.updateListDataAndUI(false);
                                        }
                                    }, 800);
                                }
                            }
                        }
                    } else if (deviceQR.isGunBallDevice4G() || deviceQR.isGunBallDeviceWiFi() || deviceQR.isGunBallDeviceThreeCam()) {
                        final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(deviceQR.getDeviceId());
                        if (deviceInfo != null) {
                            if (mDeviceListFragment != null) {
                                mDeviceListFragment.startUpdateDeviceThread(deviceInfo.getStrUsername(), deviceInfo.getnDevID(),
                                        deviceInfo.getPlatformType(), deviceInfo.getStrPassword(), deviceInfo.getStrName(), 80, deviceInfo.getnGroupId());
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            boolean dbResult = DatabaseManager.updateDeviceType(deviceInfo.getnDevID(), 80);
                                            LogUtil.i("HomePageActivity", "update qrcode gun ball device dbResult = " + dbResult);
                                            HomePageActivity.this.mDeviceListFragment.updateListDataAndUI(false);
                                        }
                                    }, 800);
                                }
                            }
                        }
                    }
                }
                LogUtil.i("HomePageActivity", "showSaveQRCodeTips newAddDevice=" + isNewAddDevice + ",isOpenPlayer=" + isOpenPlayer + ",qrContent=" + qrContent);
                if (isNewAddDevice && !isOpenPlayer && !TextUtils.isEmpty(qrContent)) {
                    final DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(nDeviceID);
                    LogUtil.i("HomePageActivity", "showSaveQRCodeTips deviceInfo=" + deviceInfo);
                    if (deviceInfo != null) {
                        showSaveQRCodeTips(1, deviceInfo, qrContent,
                                deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW &&
                                        (!"admin".equals(deviceInfo.getStrUsername()) || !"".equals(deviceInfo.getStrPassword())),
                                true);
                    }
                }
                // 跳转ota升级
                if (null != otaDeviceInfo) {
                    if (mDeviceListFragment != null && !mDeviceListFragment.getGroupItemFragmentList().isEmpty()) {
                        DeviceListItemFragment deviceListItemFragment = (DeviceListItemFragment) mDeviceListFragment.getGroupItemFragmentList().get(0);
                        deviceListItemFragment.checkOtaInfo(otaDeviceInfo, "KEY_GOTO_OTA", -1, null);
                    }
                }
            }
            if (mMeFragment != null && mMeFragment.isVisible()) {
                LogUtil.i("HomePageActivity", "MeFragment");
                if (isAcceptShareDevice) {
                    LogUtil.i("LoadingTAG", "changerFragment 01");
                    changeFragment(0);
                }
            }
            boolean isBindWeChat = intent.getBooleanExtra("KEY_BIND_WECHAT", false);
            LogUtil.e("WECHAT_TEST", "run: homepage -> bindwechat = " + isBindWeChat);
            if (isBindWeChat) {
                GlobalDefines.isChangeFragment = false;
                startBindWeChat(
                        intent.getStringExtra("wx_openid"),
                        intent.getStringExtra("wx_unionid")
                );
            }

            if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                int deviceId = intent.getIntExtra("KEY_DEVICE_ID", 0);
                if (deviceId != 0) {
                    mDeviceListFragment.addRepetitionDeviceUpdatePosition2(deviceId, isOpenPlayer, qrContent);
                }
                if (repeaterSets != null && !repeaterSets.isEmpty()) {
                    DeviceInfo deviceInfo = repeaterSets.get(0);
                    int repeaterId = 0;
                    if (deviceInfo != null) {
                        repeaterId = deviceInfo.getnDevID();
                    }
                    mDeviceListFragment.addRepetitionDeviceUpdatePosition3(repeaterId, isOpenPlayer, repeaterSets);
                }
                if (goRepeaterGroup || goRepeaterManage) {
                    mDeviceListFragment.goRepeaterGroup(goRepeaterManage, deviceId);
                }
            }
        }

        if (!GlobalConfiguration.sIsCustomized) {
            if (intent != null) {
                Uri data = intent.getData();
                if (data != null) {
                    LogUtil.i("HomePageActivity", "get intent data url: " + data.toString());
                    if (data.toString().contains("gzhsv380pay") || data.toString().contains("gzhsv380propay")) {
                        // 外部浏览器交互信息，解析携带的信息跳转相应界面
                        LogUtil.i("HomePageActivity", "get intent data SchemeSpecificPart: " + data.getEncodedSchemeSpecificPart());
                        GlobalDefines.sIsSwitchBackground = false;
                        if (data.getEncodedSchemeSpecificPart().equals("0")) {
                            // 从外部浏览器切换回APP
                            GlobalDefines.isChangeFragment = false;
                            LogUtil.e("LoadingTAG", "run: gettab select 00");
                            binding.bottomTabBar.getTabAt(1).select();
                        } else {
                            String strDecryptedMessage = data.getEncodedSchemeSpecificPart();
                            strDecryptedMessage = NVCryptor.Decode(strDecryptedMessage);
                            LogUtil.i("HomePageActivity", "get intent data SchemeSpecificPart: " + strDecryptedMessage);
                            if (strDecryptedMessage != null && !strDecryptedMessage.equals("")) {
                                try {
                                    JSONObject jsonObjectMsg = new JSONObject(strDecryptedMessage);
                                    String paypalOrderType = jsonObjectMsg.optString("type");
                                    String action = jsonObjectMsg.optString("action");
                                    if (paypalOrderType.equals("4G")) {
                                        int dev_id = jsonObjectMsg.getInt("dev_id");
                                        String iccid = jsonObjectMsg.getString("iccid");
                                        goTo4GRecharge(HomePageActivity.this, new Device4GCardInfo.DataBean(dev_id, iccid, 1));
                                        binding.bottomTabBar.getTabAt(0).select();
                                        LogUtil.d("HomePageActivity", "onNewIntent run: getTabAt select DEVICE_INDEX");
                                    } else if (!action.isEmpty()) {
                                        LogUtil.d("HomePageActivity", "onNewIntent action:" + action);
                                        if (action.equals("ReturnDeviceList")) {
                                            binding.bottomTabBar.getTabAt(0).select();
                                        }
                                    } else {
                                        int order_type = jsonObjectMsg.getInt("order_type");

                                        switch (paypalOrderType) {
                                            case "service":
                                                if (order_type == 10) {
                                                    // 记录订单ID
                                                    GlobalDefines.sShowBindCloudStorageServiceTips = true;
                                                    GlobalDefines.sCloudStorageOrderID = jsonObjectMsg.getString("id");
                                                } else {
                                                    GlobalDefines.sShowBindCloudStorageServiceTips = false;
                                                    GlobalDefines.sRefreshPlanInfo = true;
                                                }
                                                GlobalDefines.sShowBindServiceDialog = false;
                                                GlobalDefines.sIsGetDeviceListFromService = true;
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                LogUtil.e("LoadingTAG", "run: gettab select 01");
                                                binding.bottomTabBar.getTabAt(1).select();
                                                break;
                                            case "disk":
                                            case "disk-vip":
                                                GlobalDefines.sIsNeedRefreshUCloudData = true;
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                LogUtil.e("LoadingTAG", "run: gettab select 01");
                                                binding.bottomTabBar.getTabAt(1).select();
                                                break;
                                            case "summary":
                                                int aiDeviceId = jsonObjectMsg.optInt("device_id");
                                                GlobalDefines.refreshCloudServiceType = true;
                                                GlobalDefines.isChangeFragment = false;
                                                goAiAlarmServiceHomePage(aiDeviceId);
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    LogUtil.e("HomePageActivity", "get intent data catch exception: " + e.toString());
                                }
                            }
                        }
                    } else {
                        LogUtil.i("HomePageActivity", "run: 非外部浏览器交互信息");
                    }
                } else {
                    LogUtil.e("HomePageActivity", "run: uri == null");
                }
            } else {
                LogUtil.e("HomePageActivity", "run: intent == null");
            }
        }
        if (intent != null && GlobalDefines.isChangeFragment) {
            GlobalDefines.isChangeFragment = false;
            int index = intent.getIntExtra("show_index", 0);
            LogUtil.e("LoadingTAG", "run: gettab select 02");

            int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
            LogUtil.e("HomePageActivity", "run: onNewIntent -> changefragment -> index = " + index + ", currentIndex = " + currentIndex);

            if (index == currentIndex && GlobalDefines.sIsCloud) {
                scrollToCloud();
            } else {
                binding.bottomTabBar.getTabAt(index).select();
            }

            if (GlobalDefines.sIsScrollToTimeAlbum) {
                GlobalDefines.sIsScrollToTimeAlbum = false;
                if (mCloudServiceFragment != null) {
                    mCloudServiceFragment.scrollToTimeAlbum();
                }
            }
            if (GlobalDefines.sIsScrollToNewCloudStorage) {
                GlobalDefines.sIsScrollToNewCloudStorage = false;
                if (mCloudServiceFragment != null) {
                    mCloudServiceFragment.scrollToNewCloudStorage();
                }
            }

            boolean goMineMsg = intent.getBooleanExtra("KEY_OPEN_MSG", false);
            boolean goAddScan = intent.getBooleanExtra("KEY_OPEN_SCAN", false);
            LogUtil.d("HomePageActivity", "changeFragment goMineMsg = " + goMineMsg + ",goAddScan = " + goAddScan);
            if (goAddScan && mDeviceListFragment != null) {
                // 移除登录失败弹窗
                Fragment bottomDialog = getSupportFragmentManager().findFragmentByTag("SettingFailToLoginDialog");
                if (bottomDialog != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(bottomDialog);
                    transaction.commit();
                }
                mDeviceListFragment.checkAccountLoginStatus();
            } else if (goMineMsg && mMeFragment != null) {
                // 移除登录失败弹窗，跳转到消息页面
                Fragment bottomDialog = getSupportFragmentManager().findFragmentByTag("SettingFailToLoginDialog");
                if (bottomDialog != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.remove(bottomDialog);
                    transaction.commit();
                }
                if (mShareDeviceDialog != null && mShareDeviceDialog.isShowing()) {
                    mShareDeviceDialog.dismiss();
                    mShareDeviceDialog = null;
                }
                startActivity(new Intent(HomePageActivity.this, MyMessageActivity.class));
                mNeedToUpdatePushTipUI = true;
            }
        }
        if (GlobalDefines.sIsAIDiskPushClick) {
            GlobalDefines.sIsAIDiskPushClick = false;
            startGetH5PayLink("disk-vip");
        }
        if (intent != null && intent.getData() != null) {
            String data = intent.getData().toString();
            LogUtil.e("HomePageActivity", "run: HomePageActivity -> onNewIntent -> data: " + data);
            //含有这些字段的的是推送点击事件
            if (data.contains("n_extras") && data.contains("type") && data.contains("method")) {
                clickPushEvent(data);
            }
        }

        LogUtil.i("HomePageActivity", "newIntent isAutoLoginAfterModifyPwd = " + isAutoLoginAfterModifyPwd + ", autoLoginType = " + autoLoginDeviceType + ", deviceID: " + nDeviceID);
        //修改设备密码后,设备需要重新登陆
        if (isAutoLoginAfterModifyPwd && mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
            mDeviceListFragment.autoLoginDeviceAfterModifyPwd(nDeviceID, autoLoginDeviceType);
        }

        // 微信公众号消息处理
        LogUtil.i("WXEntryActivity", "onNewIntent 微信公众号消息处理");
        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String extInfo = bundle.getString("wx_extinfo", "");
                if (!TextUtils.isEmpty(extInfo)) {
                    // 解析公众号消息
                    openPublicMsg(extInfo);
                }
            }
        }
    }
}
