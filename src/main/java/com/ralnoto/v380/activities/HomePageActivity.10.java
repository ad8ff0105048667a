package com.ralnoto.v380.activities;

import android.text.TextUtils;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.network.ShareNewsResponse;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.FeedbackButton;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.GroupManager.GroupInfoManage;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.core.api.ATGDPRConsentDismissListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.DeviceInfoCallback;
import com.brilano.sdk.mediation.adapters.admob.AdMobInitManager;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    /**
     * Static, so every instance and the static getter share one list. It is rebuilt only by
     * getGroupListFromDB.
     */
    private static ArrayList<DeviceGroupInfo> mDeviceGroupList = new ArrayList<>();
    private DeviceListFragment mDeviceListFragment;

    /**
     * Incremented per request and by stopChangeFragmentAfterGetUserCloudServiceType. It is read
     * only on the main thread at 252-253.
     */
    private int mGetUserCloudServiceTypeThreadId;
    private ShareNewsResponse mShareNewsResponse;

    public void getGroupListFromServer() {
        OkHttpUtil.getDeviceGroupList(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: getGroupListFromServer -> onFailure -> exception: " + e.toString());

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseDatas = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    // body().string() consumes the body, so it is read once here. Non-success and
                    // cancelled responses are dropped without a callback to the UI.
                    if (responseDatas != null && !call.isCanceled()) {
                        LogUtil.i("HomePageActivity", "run: getGroupListFromServer -> onResponse -> responseDatas: " + responseDatas);
                        JSONObject responseJsonObject;
                        try {
                            responseJsonObject = new JSONObject(responseDatas);
                            int result = responseJsonObject.optInt("result");
                            int errorCode = responseJsonObject.optInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                JSONArray groupList = responseJsonObject.optJSONArray("data");
                                if (groupList != null) {
                                    // 删除本地分组，改为以服务器上的数据为准
                                    GroupInfoManage.getInstance(getApplicationContext()).deleteGroup(String.valueOf(GlobalDefines.sLoginUserId), true);

                                    for (int i = 0; i < groupList.length(); i++) {
                                        JSONObject group = groupList.optJSONObject(i);
                                        DeviceGroupInfo deviceGroupInfo = new DeviceGroupInfo();
                                        deviceGroupInfo.setGroupName(group.optString("group_name"));
                                        deviceGroupInfo.setGroupId(group.getInt("group_id"));
                                        deviceGroupInfo.setUserId(group.getInt("user_id"));
                                        deviceGroupInfo.setIconType(group.getInt("group_icon"));
                                        GroupInfoManage.getInstance(getApplicationContext()).insertDate(deviceGroupInfo);
                                    }
                                }
                                // The refresh also runs when "data" is absent. In that case the
                                // list is rebuilt from the database unchanged.
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The callback can arrive after the activity has begun
                                            // finishing. In that case the UI is not touched.
                                            if (isFinishing()) {
                                                return;
                                            }
                                            getGroupListFromDB();
                                            if (mDeviceListFragment != null) {
                                                LogUtil.i("HomePageActivity", "run: refreshGroupList homepage");
                                                mDeviceListFragment.refreshGroupList(mDeviceGroupList);
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            LogUtil.e("HomePageActivity", "run: getGroupListFromServer -> onResponse -> exception: " + e.toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * The list is rebuilt in this fixed order: "All" (id 0), then the share group when logged in,
     * then one repeater-station group if any device is a repeater, then the stored groups for the
     * user.
     */
    public void getGroupListFromDB() {
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }

        // The static list is cleared in place, so any reference already returned by
        // getmDeviceGroupList sees the new contents.
        mDeviceGroupList.clear();
        DeviceGroupInfo allDeviceGroupInfo = new DeviceGroupInfo();
        allDeviceGroupInfo.setGroupName(getResources().getString(R.string.all_device));
        allDeviceGroupInfo.setGroupId(0);
        allDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
        allDeviceGroupInfo.setSelect(false);
        mDeviceGroupList.add(allDeviceGroupInfo);

        // A user id of 0 gets no share group.
        if (GlobalDefines.sLoginUserId != 0) {
            DeviceGroupInfo shareDeviceGroupInfo = new DeviceGroupInfo();
            shareDeviceGroupInfo.setGroupName(getResources().getString(R.string.group_share_devide));
            shareDeviceGroupInfo.setGroupId(DeviceGroupInfo.GROUP_ID_SHARE);
            shareDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
            shareDeviceGroupInfo.setSelect(false);
            mDeviceGroupList.add(shareDeviceGroupInfo);
        }

        List<DeviceInfoWithAlarmMessage> deviceList = DeviceManager.getInstance().getDeviceList();
        for (int i = 0; i < deviceList.size(); i++) {
            if (GlobalDefines.isRepeaterStationDevice(deviceList.get(i).getModel())) {
                DeviceGroupInfo repeaterStationDeviceGroupInfo = new DeviceGroupInfo();
                repeaterStationDeviceGroupInfo.setGroupName(getResources().getString(R.string.repeater_station));
                repeaterStationDeviceGroupInfo.setGroupId(DeviceGroupInfo.GROUP_ID_REPEATER_STATION);
                repeaterStationDeviceGroupInfo.setUserId(GlobalDefines.sLoginUserId);
                repeaterStationDeviceGroupInfo.setSelect(false);
                mDeviceGroupList.add(repeaterStationDeviceGroupInfo);
                // Stop at the first repeater so the group is added at most once, however many
                // repeaters exist.
                break;
            }
        }

        ArrayList<DeviceGroupInfo> deviceGroupInfoList = GroupInfoManage.getInstance(getApplicationContext()).queryDate(String.valueOf(GlobalDefines.sLoginUserId), true);
        if (deviceGroupInfoList != null && deviceGroupInfoList.size() > 0) {
            mDeviceGroupList.addAll(deviceGroupInfoList);
        }
    }

    public static ArrayList<DeviceGroupInfo> getmDeviceGroupList() {
        if (mDeviceGroupList == null) {
            mDeviceGroupList = new ArrayList<>();
        }
        return mDeviceGroupList;
    }

    public void getUserCloudServiceType(int oldUserCloudServiceType) {
        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> oldUserCloudServiceType = " + oldUserCloudServiceType);
        // Only the latest request may switch the fragment when its response arrives
        int tid = ++mGetUserCloudServiceTypeThreadId;
        if (oldUserCloudServiceType == -1) {
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 01");
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    LogUtil.e("HomePageActivity", "run: getUserCloudServiceType -> oldUserCloudServiceType = " + oldUserCloudServiceType);
                    // The dialog is only shown when the value is -1, so cancelling always falls
                    // back to fragment -1 before the request is cancelled. A cancelled call is
                    // skipped at 210.
                    if (oldUserCloudServiceType == -1) {
                        LogUtil.i("LoadingTAG", "changerFragment 02");
                        changeFragment(-1);
                    }
                    OkHttpUtil.cancelGetUserCloudServiceType();
                }
            });
        }
        String language = getResources().getString(R.string.common_language_code);
        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> language: " + language);
        OkHttpUtil.getUserCloudServiceType(language, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: getUserCloudServiceType -> onFailure exception: " + e.toString()
                        + "\nisSwitchCloudService = " + isSwitchCloudService);
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) {
                                return;
                            }
                            // A failure changes the UI only for the initial load (-1) with
                            // isSwitchCloudService set. Otherwise it is just logged, and nothing
                            // here closes a dialog opened at 164.
                            if (oldUserCloudServiceType == -1 && isSwitchCloudService) {
                                FeedbackButton.setIsShowFormService(false);
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 04");
                                dismissLoadingDialog();
                                LogUtil.i("LoadingTAG", "changerFragment 03");
                                changeFragment(-1);
                            }
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseDatas = null;
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        responseDatas = response.body().string();
                    }
                    if (responseDatas != null && !call.isCanceled()) {
                        LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> onResponse responseDatas: " + responseDatas);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(responseDatas);
                            int result = jsonObject.optInt("result");
                            int errorCode = jsonObject.optInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                // Missing service_type or life_type is stored as 0 by optInt.
                                SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putInt("KEY_GET_USER_CLOUD_SERVICE",
                                        jsonObject.optInt("service_type")).apply();
                                SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putInt("KEY_GET_USER_CLOUD_SERVICE_TIME",
                                        jsonObject.optInt("life_type")).apply();
                                // optString yields an empty string for missing keys, so these are
                                // never null after trim.
                                GlobalDefines.disk = jsonObject.optString("disk").trim();
                                GlobalDefines.disk_add = jsonObject.optString("disk_add").trim();
                                GlobalDefines.disk_renew = jsonObject.optString("disk_renew").trim();
                                GlobalDefines.service = jsonObject.optString("service").trim();

                                // Only an opinion_switch of exactly 1 shows the form service. A
                                // missing key or any other value hides it.
                                FeedbackButton.setIsShowFormService(jsonObject.optInt("opinion_switch") == 1);
                                if (mBaseActivityHandler != null) {
                                    mBaseActivityHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isFinishing()) {
                                                return;
                                            }
                                            initUserService();
                                            if (oldUserCloudServiceType == -1) {
                                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 05");
                                                dismissLoadingDialog();
                                            }
                                            // A pending refresh only switches the fragment while
                                            // tab 1 is selected. The early return leaves the flag
                                            // set so a later response can try again. The flag is
                                            // cleared only when fragment 1 is actually shown.
                                            if (GlobalDefines.refreshCloudServiceType) {
                                                if (binding.bottomTabBar != null) {
                                                    int currentTabPos = binding.bottomTabBar.getSelectedTabPosition();
                                                    LogUtil.i("HomePageActivity", "currentTabPos = " + currentTabPos);
                                                    if (currentTabPos != 1) {
                                                        return;
                                                    }
                                                }
                                                GlobalDefines.refreshCloudServiceType = false;
                                                LogUtil.i("LoadingTAG", "changerFragment 05");
                                                changeFragment(1);
                                            } else if (oldUserCloudServiceType == -1) {
                                                LogUtil.d("HomePageActivity", "getUserCloudServiceType-getUserCloudServiceType-onResponse-run: tid=" + tid + ", " + mGetUserCloudServiceTypeThreadId);
                                                // Each call takes a new tid at 161, so only the most
                                                // recent request may show fragment 1. Older
                                                // responses still save their values and run
                                                // initUserService.
                                                if (tid == mGetUserCloudServiceTypeThreadId) {
                                                    LogUtil.i("LoadingTAG", "changerFragment 04");
                                                    changeFragment(1);
                                                }
                                            }
                                        }
                                    });
                                }
                                return;
                            } else if (errorCode == 401 && mBaseActivityHandler != null) {
                                mBaseActivityHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        handleToken401();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 06");
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                }

                // Every path that does not reach the return at 261 ends here: a non-success
                // status, a null body, a cancelled call, a nonzero result, a 401, or a JSON error.
                // The initial load (-1) then closes the dialog and falls back to fragment -1. On
                // the JSON error path the dialog is dismissed twice.
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (oldUserCloudServiceType == -1) {
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 07");
                                dismissLoadingDialog();
                                LogUtil.i("LoadingTAG", "changerFragment 06");
                                changeFragment(-1);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Bumping the counter makes any response still in flight fail the tid check at 253, so it will
     * not switch to fragment 1. Responses that take the refreshCloudServiceType branch ignore the
     * counter.
     */
    private void stopChangeFragmentAfterGetUserCloudServiceType() {
        mGetUserCloudServiceTypeThreadId++;
    }


    public ShareNewsResponse getShareNewsResponse() {
        return mShareNewsResponse;
    }

    private boolean isSwitchCloudService;

    /////////////////////////////// EU GDPR　ads /////////////////////////////////////////

    private void showGDPRConsentDialogToInitTopOnSDK() {
        String languageCode = getResources().getString(R.string.common_language_code);
        // 俄语版本也不需要显示
        boolean isNeedShowGDPRConsentDialog = languageCode.equals("ru") ? false : ATSDK.isEUTraffic(getApplicationContext());
        LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialogToInitTopOnSDK \n"
                + "language = " + languageCode + "\n"
                + "isNeedShowGDPRConsentDialog = " + isNeedShowGDPRConsentDialog);
        if (isNeedShowGDPRConsentDialog) {
            LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialogToInitTopOnSDK showGDPRConsentDialog call");
            // Ad SDK init and the first ad request wait until the consent dialog is dismissed.
            ATSDK.showGDPRConsentDialog(this, new ATGDPRConsentDismissListener() {
                @Override
                public void onDismiss(ConsentDismissInfo consentDismissInfo) {
                    LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialog onDismiss");
                    initTopOnSDK();
                    afterInitThirdAd();
                }
            });
        } else {
            LogUtil.d("ADTEST", "HomePageActivity showGDPRConsentDialog not Eu Traffic or LAN_RU");
            initTopOnSDK();
            afterInitThirdAd();
        }
    }

    private void initTopOnSDK() {
        LogUtil.i("ADTEST", "HomePageActivity initTopOnSDK");
        SPUtil.AdSdkInitEvent(this, 0);
        if (GlobalConfiguration.sIsOversea) {
            AdMobInitManager.getInstance().setAdmobAppMuted(true);
        } else {
            boolean isSupportPersonalized = SPUtil.isSupportPersonalized(this);
            // 1 when personalized ads are supported, otherwise 2.
            int status = isSupportPersonalized ? 1 : 2;
            LogUtil.i("HomePageActivity", "HomePageActivity initTopOnSDK isSupportPersonalized = " + isSupportPersonalized + ", status = " + status);
            ATSDK.setPersonalizedAdStatus(status);
        }

        // The flag is cleared before init, so a repeat call is not triggered by it even if init
        // below fails.
        GlobalDefines.sNeedInitTopOn = false;
        if (GlobalDefines.sAPPMode == 1) {
            Map<String, Object> initMap = new HashMap<>();
            int registerDay = GlobalDefines.getRegistrationDays(SPUtil.getAccountRegisterTimestamp(this));
            // reg_day is sent only when positive, and factory_id only when non-empty. lang is
            // always sent.
            if (registerDay > 0) {
                initMap.put("reg_day", registerDay);
            }
            String factoryId = SPUtil.getFactoryId(this);
            if (!TextUtils.isEmpty(factoryId)) {
                initMap.put("factory_id", factoryId);
            }
            String language = getResources().getString(R.string.common_language_code);
            initMap.put("lang", language);
            LogUtil.d("ADTEST", "initCustomMap registerDay = " + registerDay +
                    ", factoryId: " + factoryId + ", language" + language);
            // The custom map is set before ATSDK.init so it applies from the first request.
            ATSDK.initCustomMap(initMap);
        }

        ATSDK.init(getApplicationContext(), GlobalDefines.TOPON_APP_ID, "YOUR_TOPON_APP_KEY");

        if (GlobalConfiguration.sIsBetaMode) {
            ATSDK.setNetworkLogDebug(GlobalConfiguration.sIsOutputLog);
            // Cleared first. It is filled in asynchronously only when the SDK reports non-empty
            // device info.
            GlobalDefines.sPhoneInfo = "";
            ATSDK.testModeDeviceInfo(getApplicationContext(), new DeviceInfoCallback() {
                @Override
                public void deviceInfo(String deviceInfo) {
                    if (!TextUtils.isEmpty(deviceInfo)) {
                        LogUtil.i("ADTEST", "HomePageActivity initTopOnSDK deviceInfo: " + deviceInfo);
                        GlobalDefines.sPhoneInfo = deviceInfo;
                    }
                }
            });
        }
    }

    private void afterInitThirdAd() {
        LogUtil.d("ADTEST", "HomePageActivity afterInitThirdAd");
        // Native ads are used only for non-Pro oversea builds with splash type 20. Every other
        // case uses splash ads after stopping the ad cache update.
        if (!GlobalConfiguration.sIsV380Pro && GlobalConfiguration.sIsOversea && GlobalDefines.sSplashADType == 20) {
            initTopOnNative();
            requestTopOnNativeAd();
        } else {
            stopUpdateAdCache();
            initTopOnSplash();
            requestTopOnSplashAd();
        }
    }
}
