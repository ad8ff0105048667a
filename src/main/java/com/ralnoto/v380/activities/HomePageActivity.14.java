package com.ralnoto.v380.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import androidx.fragment.app.Fragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceGroupInfo;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.DownloadInfo;
import com.ralnoto.v380.entities.JsonData;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.fragments.CloudServiceFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.UCloudFragment;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.SaveQRCodeDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.updata.DownloadIntentService;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;

/**
 * Home screen hosting the device list, cloud service and UCloud fragments. The static flags are
 * process-wide and outlive any single instance.
 */
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {

    public static DownloadInfo sDownloadInfo = null;
    public static boolean sIsHaveAppUpdate = false;
    public static boolean sIsShowBottomAd = true;
    public static boolean isResetGroup = false;

    private DeviceListFragment mDeviceListFragment;
    private CloudServiceFragment mCloudServiceFragment;
    private UCloudFragment mUCloudFragment;

    private int saveQRType;
    private String saveQRDid;
    private String saveQRContent;

    /**
     * Dispatches by request code. The group reset check at the end runs after every result,
     * whatever its code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("HomePageActivity,xdt_test_20220402", "sIsShowBottonAd = " + sIsShowBottomAd + ",onActivityResult.requestCode = " + requestCode + ",resultCode = " + resultCode);
        // The bottom cloud ad is offered at most once per process. The flag is cleared only while
        // the device list is visible, so a result that arrives while another tab is showing keeps
        // the chance for later.
        if(requestCode == 100 && resultCode == 100){
            if(sIsShowBottomAd){
                if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                    // Cleared before the intent is checked, so a result with no data still uses up
                    // the one-time ad.
                    sIsShowBottomAd = false;
                    if(data != null){
                        boolean is4gDevice = data.getBooleanExtra("IS_4G_DEVICE",false);
                        LogUtil.i("xdt_test_20220329_1","is4gDevice = " + is4gDevice + ",sIsOversea = " + GlobalConfiguration.sIsOversea + ",sArea = " + GlobalDefines.sArea + ",s4GDeviceIsSupportCloud = " + GlobalDefines.s4GDeviceIsSupportCloud);
                        // No cloud ad for domestic 4G devices without cloud support
                        if(GlobalConfiguration.sIsOversea || !is4gDevice || GlobalDefines.s4GDeviceIsSupportCloud != 0){
                            mDeviceListFragment.showBottonUclocdAd(true,1);
                        }
                    }
                }
            }
        } else if(resultCode == CloudVideoMessageCenterActivity.RESULT_CODE_BOUND && requestCode == resultCode){
            if (mUCloudFragment != null && mUCloudFragment.isVisible()) {
                mUCloudFragment.showBindServiceDialog(false);
            } else if (mCloudServiceFragment != null && mCloudServiceFragment.isVisible()) {
                mCloudServiceFragment.showBindServiceDialog();
            }
        } else if(requestCode == 200){
            if(resultCode == 100){
                if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                    mDeviceListFragment.updateListDataAndUI(false);
                }
            }else if (resultCode == 200) {
                if (data != null) {
                    int deviceId = data.getIntExtra("deviceId", 0);
                    Object[] obj = new Object[1];
                    obj[0] = "deviceId = "+deviceId;
                    LogUtil.i("HomePageActivity,xdt_test_20220402",obj);
                    // A missing extra reads as 0 and is ignored. Only the first device with a
                    // matching id is scrolled to.
                    if (deviceId != 0) {
                        // The index passed on is the position in this snapshot of the
                        // DeviceManager list.
                        List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>();
                        deviceList.addAll(DeviceManager.getInstance().getDeviceList());
                        if (mDeviceListFragment != null && mDeviceListFragment.isVisible()) {
                            for (int index = 0; index < deviceList.size(); index++) {
                                DeviceInfoWithAlarmMessage  deviceInfoWithAlarmMessage = deviceList.get(index);
                                if (deviceInfoWithAlarmMessage.getnDevID() == deviceId) {
                                    mDeviceListFragment.updateDevicePosition(index);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } else if(requestCode == 122){
            // Re-runs the nearby-device permission check on any result code for request 122.
            checkPermissionsDiscoverNearbyDevices(1);
        } else if(requestCode == 124) {
            LogUtil.d("HomePageActivity", "onActivityResult exchange code");
            if(data != null) {
                String strQrCode = data.getStringExtra("KEY_QR_CODE");
                String strQrCodeType = data.getStringExtra("KEY_QR_CODE_TYPE");
                // A missing id is forwarded as 0.
                int exchangeDeviceId = data.getIntExtra("KEY_EXCHANGE_DEVICE_ID", 0);
                int scannerType = data.getIntExtra("KEY_SCANNER_TYPE", 0);
                LogUtil.i("exchange_code_tag", "HomePageActivity onActivityResult exchange code: "+strQrCode+", codeType = "+strQrCodeType+", deviceId = "+exchangeDeviceId+", scannerType = "+scannerType);
                UCloudExchangeActivity2.actionStart(this, strQrCode, strQrCodeType, exchangeDeviceId, scannerType);
            }
        }
        // Runs after any result. The flag stays set until a result arrives while the device list
        // is visible, so the group reset can be deferred.
        if(isResetGroup){
            if(mDeviceListFragment != null && mDeviceListFragment.isVisible()){
                isResetGroup = false;
                DeviceListFragment.mSelectedGroupID = DeviceGroupInfo.GROUP_ID_DEFAULT;
                LogUtil.i("HomePageActivity","run: refreshGroupList 01");
                mDeviceListFragment.refreshGroupList(getmDeviceGroupList());
            }
        }
    }

    /**
     * Type 1 shows the device QR code and type 2 the share QR code. deviceInfo must not be null.
     * With isShowShareDialog, closing the first dialog opens a type 2 dialog with
     * isShowShareDialog false, so the chain stops after one step.
     */
    public void showSaveQRCodeTips(int type, DeviceInfo deviceInfo, String qRContent, boolean isShowShareDialog, boolean showDismissToast) {
        LogUtil.d("HomePageActivity", "showSaveQRCodeTips() called with: type = [" + type + "], deviceInfo = [" + deviceInfo + "], qRContent = [***], isShowShareDialog = [" + isShowShareDialog + "], showDismissToast = [" + showDismissToast + "]");
        String did = String.valueOf(deviceInfo.getnDevID());
        SaveQRCodeDialog dialog = new SaveQRCodeDialog(this)
            .setContent(type, did, qRContent)
            .setCancelText(isShowShareDialog ?
                R.string.str_skip : R.string.str_common_setting_exit)
            .setOnClickSave(d -> {
                d.dismiss();
                // The arguments are kept in fields because checkPermissionStorage takes none when
                // it runs again after the permission grant. A later save overwrites them.
                saveQRType = type;
                saveQRDid = did;
                saveQRContent = qRContent;
                checkPermissionStorage();
            })
            .setOnClickCancel(d -> {
                d.dismiss();
                if (showDismissToast) {
                    mBaseActivityHandler.post(() -> {
                        // Only types 1 and 2 have a dismiss toast.
                        if (type == 1) {
                            showToast(R.string.exit_qrcode_save_tips);
                        } else if (type == 2) {
                            showToast(R.string.exit_share_qrcode_save_tips);
                        }
                    });
                }
            });
        // Both buttons dismiss the dialog, so this runs after either save or cancel.
        dialog.setOnDismissListener((d) -> {
            if (isShowShareDialog) {
                ShareDeviceQrInfo shareQr =
                    new ShareDeviceQrInfo(String.valueOf(GlobalDefines.sLoginUserId), deviceInfo.getnDevID(), deviceInfo.getStrUsername(), deviceInfo.getStrPassword());
                showSaveQRCodeTips(2, deviceInfo, shareQr.generateQrStr(), false, showDismissToast);
            }
        });
        dialog.show();
        // Instructions are added only for the device QR dialog, after it is shown.
        if (type == 1) {
            initDialogInstruction(did,dialog);
        }
    }

    /**
     * Runs again when permission request 114 is granted and saves the QR code from the stored
     * fields.
     */
    @AfterPermissionGranted(114)
    private void checkPermissionStorage() {
        if (checkPermissionForSaveQRCode()) {
            saveQrCode(saveQRType, saveQRDid, saveQRContent);
        }
    }

    /**
     * Does nothing unless the fragment in fl_container is a CloudServiceFragment.
     */
    public void setNoSwipe(){
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if(fragment != null && fragment instanceof CloudServiceFragment){
            ((CloudServiceFragment) fragment).setNoSwipe();
        }
    }

    public TabLayout getBottomTabBar() {
        return binding.bottomTabBar;
    }

    /**
     * A null extraInfo is ignored. If sAPPMode is not 1, the user is sent to login and this
     * activity finishes. The payload must hold an "n_extras" object with "type" and "method". A
     * missing key throws, is logged, and nothing else happens. Only method "renew_servcie" leads
     * to an action.
     */
    private void clickPushEvent(String extraInfo) {
        if (extraInfo != null) {
            if (GlobalDefines.sAPPMode == 1) {
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo);
                    JSONObject extrasObject = jsonObject.getJSONObject("n_extras");
                    if (extrasObject != null) {
                        GlobalDefines.sFromEnter = 14;
                        LogUtil.i("CloudClicked", "run: 点击推送通知(HomePageActivity) -> sFromEnter = " + GlobalDefines.sFromEnter);
                        String type = extrasObject.getString("type");
                        String method = extrasObject.getString("method");
                        String msg = "run: clickPushEvent -> type: " + type + ", method: " + method;
                        LogUtil.i("HomePageActivity", msg);
                        if ("renew_servcie".equals(method)) {
                            switch (type) {
                                case "disk": {
                                    if (GlobalDefines.isSupportNewCloudStorage()) {
                                        // Tab 1 is the cloud tab. If it is already selected, a
                                        // "disk" push with new cloud storage does nothing.
                                        final int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
                                        LogUtil.e("HomePageActivity", "clickPushEvent disk changeFragment currentIndex = "+currentIndex);
                                        if (currentIndex != 1) {
                                            // Without a handler nothing happens and no loading
                                            // dialog is shown.
                                            if (mBaseActivityHandler != null) {
                                                showLoadingDialog(false, "", null);
                                                mBaseActivityHandler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // The activity may finish during the 500 ms delay.
                                                        // The tab is not touched after that.
                                                        if (isFinishing()) {
                                                            return;
                                                        }
                                                        GlobalDefines.isChangeFragment = true;
                                                        // "disk" sets sIsCloud false and "service" sets it
                                                        // true before selecting the same tab 1.
                                                        GlobalDefines.sIsCloud = false;
                                                        GlobalDefines.sShowBindServiceDialog = false;
                                                        dismissLoadingDialog();
                                                        LogUtil.e("HomePageActivity", "clickPushEvent disk changeFragment");
                                                        LogUtil.e("LoadingTAG","clickPushEvent disk  getTab select");
                                                        binding.bottomTabBar.getTabAt(1).select();
                                                    }
                                                }, 500);
                                            }
                                        }
                                    } else {
                                        msg = "run: clickPushEvent -> disk";
                                        LogUtil.i("HomePageActivity", msg);
                                        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
                                        Intent intent = new Intent(HomePageActivity.this, UCloudManagerActivity.class);
                                        startActivity(intent);
                                    }
                                    break;
                                }
                                case "disk-vip": {
                                    msg = "run: clickPushEvent -> disk-vip";
                                    LogUtil.i("HomePageActivity", msg);
                                    startGetH5PayLink("disk-vip");
                                    break;
                                }
                                case "service": {
                                    msg = "run: clickPushEvent -> service";
                                    LogUtil.i("HomePageActivity", msg);
                                    int currentIndex = binding.bottomTabBar.getSelectedTabPosition();
                                    msg = "run: clickPushEvent -> changefragment -> currentIndex = " + currentIndex;
                                    LogUtil.e("HomePageActivity", msg);
                                    // Already on tab 1, so it scrolls in place with no delay or
                                    // loading dialog.
                                    if (currentIndex == 1) {
                                        scrollToCloud();
                                    } else {
                                        if (mBaseActivityHandler != null) {
                                            showLoadingDialog(false, "", null);
                                            mBaseActivityHandler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (isFinishing()) {
                                                        return;
                                                    }
                                                    GlobalDefines.isChangeFragment = true;
                                                    GlobalDefines.sIsCloud = true;
                                                    GlobalDefines.sShowBindServiceDialog = false;
                                                    dismissLoadingDialog();
                                                    LogUtil.e("HomePageActivity", "run: clickPushEvent -> changeFragment");
                                                    LogUtil.e("LoadingTAG","run: gettab select 02");
                                                    binding.bottomTabBar.getTabAt(1).select();
                                                }
                                            }, 500);
                                        }
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    String msg = "run: clickPushEvent -> exception: " + e.toString();
                    e.printStackTrace();
                    LogUtil.e("HomePageActivity", msg);
                }
            } else {
                LogUtil.e("HomePageActivity", "未登录，跳转到登录页");
                LoginActivity.actionStart(this);
                finish();
            }
        }
    }

    /**
     * A no-op unless the container holds a CloudServiceFragment.
     */
    private void scrollToCloud() {
        LogUtil.i("HomePageActivity", "run: scrollToCloud");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if(fragment instanceof CloudServiceFragment){
            CloudServiceFragment cloudServiceFragment = (CloudServiceFragment) fragment;
            cloudServiceFragment.scrollToCloud();
        }
    }

    public DeviceListFragment getmDeviceListFragment() {
        return mDeviceListFragment;
    }

    /**
     * The keys dev_id, type, alarm_time and request_img_url are all required. A missing one
     * throws, is logged, and nothing opens. Only type 9 opens the doorbell call.
     */
    public void openPublicMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int deviceID = jsonObject.getInt("dev_id");
            int type = jsonObject.getInt("type");
            long alarmTimestamp = jsonObject.getLong("alarm_time");
            String imgUrl = jsonObject.getString("request_img_url");
            Object[] obj = new Object[1];
            obj[0] = "openPublicMsg \ndeviceID: " + deviceID + "\ntype: " + type + "\nalarmTimestamp: " + alarmTimestamp + "\nimgUrl: " + imgUrl;
            LogUtil.i("WXEntryActivity", obj);
            if (type == 9) {
                // Holds milliseconds, so alarm_time is treated as milliseconds too.
                long currentTimeSecond = System.currentTimeMillis();
                Object[] obj2 = new Object[1];
                long interval = currentTimeSecond - alarmTimestamp;
                obj2[0] = "openPublicMsg currentTimestamp: " + currentTimeSecond + ", isShowDoorbellCall = " + isShowingDoorbellCall + ", interval = " + interval;
                LogUtil.i("WXEntryActivity", obj2);
                DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID((int)deviceID);
                // Accepts alarms from 5 s in the future up to 120 s old. For example, alarm
                // 1,000,000 and now 1,030,000 gives an interval of 30,000, which is inside the
                // window. The device must be in the local database, and no call screen may already
                // be flagged as showing.
                if (deviceInfo != null && interval > -5000 && interval <= 120000 && !isShowingDoorbellCall) {
                    LogUtil.e("DoorBellMsgTAG", "HomePageActivity 有人按门铃");
                    // Set before starting the activity, so a second message cannot open another
                    // call screen while the flag is set.
                    isShowingDoorbellCall = true;
                    DoorbellCallActivity.actionStart(HomePageActivity.this, deviceInfo, true, false, false, null, imgUrl, 120000L);
                }
            }
        } catch (JSONException e) {
            LogUtil.e("WXEntryActivity","openPublicMsg JSONException: "+e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Clears "isNew" before asking, so a stale update flag does not survive a failed or empty
     * check. "app_update_count" is only ever raised from 0 to 1 here.
     */
    private void checkAppUpdate(){
        Log.d("HomePageActivity", "checkAppUpdate");
        final SharedPreferences sp = getSharedPreferences("v380.updata", 0);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("isNew", false);

        int appUpdateCount = sp.getInt("app_update_count", 0);
        if(appUpdateCount == 0){
            editor.putInt("app_update_count",1);
        }
        editor.apply();

        // These callbacks run off the main thread. UI work is posted with runOnUiThread.
        OkHttpUtil.checkAppUpdate(HomePageActivity.this, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String msg = "checkAppUpdate onFailure exception: "+e.toString();
                LogUtil.i("xdt_test_20220530",msg);
                setNoUpdate();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Called for every successful HTTP response, before the body is parsed.
                    DownloadIntentService.uploadError(HomePageActivity.this);
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    // A cancelled call or empty body is treated as no update.
                    if (responseData != null && !call.isCanceled()) {
                        String msg = "checkAppUpdate onResponse responseData: "+responseData;
                        LogUtil.i("HomePageActivity",msg);
                        try {
                            JSONObject jsonObject = new JSONObject(responseData);
                            int result = jsonObject.optInt("result");
                            msg = "checkAppUpdate onResponse result = "+result;
                            LogUtil.i("HomePageActivity",msg);
                            // Only result 0 means an update is available. Any other value clears
                            // the flag.
                            if(result == 0){
                                Gson gson = new Gson();
                                JsonData jsonData = gson.fromJson(responseData, JsonData.class);
                                if (jsonData != null) {
                                    DownloadInfo info = jsonData.data;
                                    sDownloadInfo = info;
                                    String versionName = info.getName();
                                    String url = info.getUrl();
                                    String newVersion = info.getVersion();

                                    // Compared before "new_version" is overwritten. A newer
                                    // version resets "message_ignore", so dismissing an older
                                    // prompt does not hide it.
                                    if(!sp.getString("new_version", "").equals(newVersion)){
                                        editor.putBoolean("message_ignore",false);
                                    }

                                    editor.putString("ver_Name", versionName);
                                    editor.putString("url", url);
                                    editor.putString("new_version", newVersion);
                                    editor.putInt("size", info.getSize());
                                    editor.putString("date", info.getDate());
                                    editor.putString("key_description_cn",info.getDescription_cn());
                                    editor.putString("key_description_en", info.getDescription_en());
                                    editor.putInt("update_type", info.getUpdateType());
                                    // In beta mode a developer option forces the stored
                                    // update_type to 20 once, then clears itself. The check below
                                    // still reads the server value from info.
                                    if (GlobalConfiguration.sIsBetaMode){
                                        SharedPreferences spForDeveloperOption = SPUtil.getDeveloperOptionSP(HomePageActivity.this);
                                        if(spForDeveloperOption.getBoolean("KEY_ASSIGN_UPDATE_TYPE", false)){
                                            editor.putInt("update_type", 20);
                                            SharedPreferences.Editor editorForDeveloperOption = spForDeveloperOption.edit();
                                            editorForDeveloperOption.putBoolean("KEY_ASSIGN_UPDATE_TYPE", false);
                                            editorForDeveloperOption.apply();
                                            Log.d("HomePageActivity", "KEY_UPDATE_UPDATE_TYPE=20");
                                        }else {
                                            Log.d("HomePageActivity", "KEY_UPDATE_UPDATE_TYPE=0");
                                        }
                                    }
                                    editor.putInt("url_type", info.getUrlType());
                                    editor.putInt("tips_type", info.getTipsType());
                                    editor.putBoolean("isNew", true);
                                    editor.putString("pack_hash", info.getPackHash());
                                    // apply() updates the in-memory preferences at once, so the
                                    // runnable below reads the new "tips_type".
                                    editor.apply();

                                    sIsHaveAppUpdate = true;
                                    // update_type 20 from the server skips the dialog checks and
                                    // isFinishing.
                                    if ((isShowAppUpdateDialog() && isCanAppUpdate() && !isFinishing()) || info.getUpdateType() == 20) {
                                        HomePageActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // tips_type 0 shows nothing, 10 shows only the
                                                // dialog, 20 shows only the red dot, and any other
                                                // value shows both.
                                                if(sp.getInt("tips_type", 0) != 0){
                                                    if(sp.getInt("tips_type", 0) != 20){
                                                        showAppUpdateDialog();
                                                    }
                                                    if(sp.getInt("tips_type", 0) != 10){
                                                        GlobalDefines.setUpdateTips(!sp.getBoolean("message_ignore", false));
                                                        mDeviceListFragment.setRightTopRedDot();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            }else {
                                setNoUpdate();
                            }
                        } catch (JSONException e) {
                            msg = "checkAppUpdate onResponse exception: "+e.toString();
                            e.printStackTrace();
                            LogUtil.e("HomePageActivity",msg);
                            setNoUpdate();
                        }
                    }else {
                        setNoUpdate();
                    }
                } else {
                    LogUtil.d("HomePageActivity", "checkAppUpdate code =" + response.code());
                    setNoUpdate();
                }
            }

            // Uses the editor shared with the request setup, so it also applies any edits still
            // pending on it.
            private void setNoUpdate() {
                sIsHaveAppUpdate = false;
                editor.putBoolean("isNew", false);
                editor.apply();
            }
        });
    }

}
