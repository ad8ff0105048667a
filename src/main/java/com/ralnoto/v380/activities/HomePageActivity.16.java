package com.ralnoto.v380.activities;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.IoTDevPermission;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.OtaInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.sdk.manager.PushManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen that hosts the device list, refreshes per-device upgrade flags and opens the AI
 * report pages. Each report page takes two requests: a report token first, then a page link.
 */
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private DeviceListFragment mDeviceListFragment;

    /**
     * Read on the worker thread in refreshIotOtaResult. It must be non-null before that runs,
     * because the for-each loop throws on a null list. Only the first entry whose dev ID matches a
     * device is used.
     */
    public List<OtaInfo> otaInfoList;

    /**
     * Runs on a new thread each call, so overlapping calls can post row refreshes in any order.
     * Devices that fail the platform or LAN check keep their previous upgrade flags and get no row
     * refresh.
     */
    private void refreshIotOtaResult(){
        new Thread(() -> {
            // Iterates over a copy, so the manager's list can change during the loop without
            // breaking the iteration.
            List<DeviceInfoWithAlarmMessage> deviceList = new ArrayList<>(DeviceManager.getInstance().getDeviceList());
            boolean hasNewOverOs = false;
            for (DeviceInfoWithAlarmMessage deviceInfo : deviceList) {
                boolean canUpgrade = false;
                boolean mustUpgrade = false;
                // Only new-platform devices that are not LAN-pass and not added or found over LAN
                // are matched against OTA entries.
                if( deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW
                        && !deviceInfo.isLanPassMode()
                        && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD
                        && deviceInfo.getnSaveType() != Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH) {

                    // The break below stops at the first entry with this dev ID, so a duplicate
                    // entry for the same device is never read.
                    for (OtaInfo otaInfo : otaInfoList) {
                        if (deviceInfo.getnDevID() == otaInfo.getDev_id()) {
                            canUpgrade = true;
                            // Once the tip is on it stays on for this pass, so the version checks
                            // are skipped for later devices.
                            if (!hasNewOverOs) {
                                // A shared device raises the tip only if its permission includes
                                // settings. Its canUpgrade flag is still set either way.
                                if (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE) {
                                    IoTDevPermission permission = new IoTDevPermission(deviceInfo.getPermission());
                                    // If the offered version equals the version the user chose to
                                    // ignore, the tip stays off but canUpgrade stays true.
                                    if (permission.isHasSetting() && otaInfo.getVersion() != deviceInfo.getIgnoreOtaVersion())
                                        hasNewOverOs = true;
                                } else {
                                    if (otaInfo.getVersion() != deviceInfo.getIgnoreOtaVersion())
                                        hasNewOverOs = true;
                                }
                            }
                            // An upgrade value of 20 marks the update as mandatory. Any other
                            // value leaves mustUpgrade false.
                            if (otaInfo.getUpgrade() == 20) mustUpgrade = true;
                            break;
                        }
                    }

                    // Both flags are written even when no entry matched, so a device whose update
                    // went away is cleared to false.
                    deviceInfo.setCanUpdateDevice(canUpgrade);
                    deviceInfo.setMandatoryUpdate(mustUpgrade);
                    DeviceManager.getInstance().updateOtaInfo(deviceInfo.getnDevID(), canUpgrade, mustUpgrade);

                    final DeviceInfoWithAlarmMessage finalDeviceInfo = deviceInfo;
                    // The row refresh touches the fragment, so it is posted to the activity
                    // handler instead of running on this worker thread.
                    mBaseActivityHandler.post(() -> refreshIotOta(finalDeviceInfo));
                }
            }
            // Set only after every device is checked, so the tip reflects the whole list, not the
            // last device.
            GlobalDefines.setOtaTips(hasNewOverOs);
            // The field is null-checked here on the worker thread. The posted lambda reads it
            // again when it runs.
            if(mDeviceListFragment != null) mBaseActivityHandler.post(() -> mDeviceListFragment.setRightTopRedDot());
        }).start();
    }

    private void refreshIotOta(DeviceInfo deviceInfo){
        if (mDeviceListFragment != null){
            mDeviceListFragment.notifyDeviceListData(4, 0, deviceInfo);
        }
    }

    /**
     * Stores both types and re-tags push only when at least one value differs from the stored one.
     * Equal values return early without touching push.
     */
    private void updateJPushTag(int cloudServiceType, int timeAlbumType){
        int oldCloudServiceType = SPUtil.getCurrentCloudServiceType(HomePageActivity.this);
        int oldTimeAlbumType = SPUtil.getCurrentTimeAlbumType(HomePageActivity.this);

        LogUtil.i("Push_init_c", "updateJPushTag " + "\n" + "currentCloudServiceType: "+oldCloudServiceType+"\n"+"newCloudServiceType = "+cloudServiceType+"\n"+"currentTimeAlbumType = "+oldTimeAlbumType+"\n"+"newTimeAlbumType = "+timeAlbumType);
        if(oldCloudServiceType == cloudServiceType && oldTimeAlbumType == timeAlbumType){
            LogUtil.d("Push_init_c", "updateJPushTag no change!!");
            return;
        }
        // Both values are stored before setJPushTag is called.
        SPUtil.setCurrentCloudServiceType(HomePageActivity.this, cloudServiceType);
        SPUtil.setCurrentTimeAlbumType(HomePageActivity.this, timeAlbumType);

        //更新Jpush的tag
        PushManager.getInstance().setJPushTag(HomePageActivity.this);
    }

    // 进入AI报告首页
    private void goAiAlarmServiceHomePage(int did) {

        LogUtil.d("HomePageActivity", "goAiAlarmServiceHomePage() called with: did = [" + did + "], sFromEnter=" + GlobalDefines.sFromEnter);
        // An unknown device ID only logs and returns; the user sees no message.
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(did);
        if(deviceInfo == null){
            LogUtil.e("HomePageActivity", "goAiAlarmServiceHomePage: device is null.");
            return;
        }
        startGetH5PayLinkAi(deviceInfo);
    }

    /**
     * Token request followed by the pay link request. A null device returns after logging only.
     * For failures: -1 is a transport or HTTP failure, -2 an empty body, -3 unparsable JSON, -4 an
     * unknown code and -5 a credential code. Only -5 shows the password toast; every other code
     * shows the network error toast.
     */
    public void startGetH5PayLinkAi(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            LogUtil.e("HomePageActivity", "startGetH5PayLinkAi: device is null.");
            return;
        }
        final H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);

        // The platform flag is 1 for new-platform devices and 0 otherwise, the same rule
        // gotoAiReport applies.
        OkHttpUtil.getAiReportToken(deviceInfo.getnDevID(), deviceInfo.getPlatformType() < Defines.DEVICE_PLATFORM_TYPE_NEW ? 0 : 1, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    // The body can be read only once, so it is kept in strBody for the checks
                    // below.
                    strBody = response.body().string();
                }
                // the body carries the report token, so only its length is logged
                LogUtil.d("HomePageActivity", "getAiReportToken onResponse: strBody length=" + (strBody == null ? 0 : strBody.length()));
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }

                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {
                    LogUtil.e("HomePageActivity", "getAiReportToken  转json异常");
                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }

                // A missing or non-numeric code becomes -1 and falls to the default branch, giving
                // -4.
                int code = bodyJson.optInt("code", -1);

                switch (code) {
                    case 2000:
                        JSONObject dataJson = bodyJson.optJSONObject("data");
                        if (dataJson != null) {
                            // A missing token becomes an empty string and is still passed on to
                            // the link request.
                            String token = dataJson.optString("token", "");
                            h5PayInfo.setReportToken(token);
                            // Overseas builds check billing first and set iapVer to 1 only when
                            // billing is available. Other builds always send 0.
                            if (GlobalConfiguration.sIsOversea) {
                                showLoadingDialog(false, "", null);
                                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                    @Override
                                    public void onAvailableCallback(boolean available, int responseCode) {
                                        LogUtil.i("HomePageActivity-GooglePlayPayActivityTEST", "startGetH5PayLinkAi onResultCallBack available = " + available + ", responseCode = " + responseCode);
                                        if (mBaseActivityHandler == null) {
                                            return;
                                        }
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The billing callback can arrive after the activity
                                                // started finishing, so it stops here without
                                                // touching the dialog.
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                dismissLoadingDialog();
                                                h5PayInfo.setIapVer(available ? 1 : 0);
                                                getH5PayLinkAi(h5PayInfo);
                                            }
                                        });
                                    }
                                });
                            } else {
                                h5PayInfo.setIapVer(0);
                                getH5PayLinkAi(h5PayInfo);
                            }
                        }
                        break;
                    case 2003:
                    case 2004:
                        doOnFail(call, -5);
                        break;
                    default:
                        doOnFail(call, -4);
                        break;
                }
            }

            // A cancelled call ends silently, so cancelling gives no error toast. With no handler
            // nothing is shown either.
            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (errCode == -5) {
                            showToast(R.string.str_alarm_message_user_pwd_error, new int[]{Toast.LENGTH_SHORT});
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    private void getH5PayLinkAi(final H5PayInfo h5PayInfo) {
        LogUtil.d("HomePageActivity", "getH5PayLinkAi() called with: h5PayInfo = [" + h5PayInfo + "]");
        // Cancelling the dialog cancels the link request, so its callbacks see isCanceled and show
        // nothing.
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetH5PayLinkAi();
            }
        });
        OkHttpUtil.getH5PayLinkAi(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getH5PayLinkAi onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("HomePageActivity", "getH5PayLinkAi onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    LogUtil.e("HomePageActivity", "getH5PayLinkAi onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("HomePageActivity", "getH5PayLinkAi onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getH5PayLinkAi onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {

                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }
                // Success needs result 0, error_code 0 and a non-empty link. Missing fields
                // default to -1 and count as failure.
                int result = bodyJson.optInt("result", -1);
                int errCode = bodyJson.optInt("error_code", -1);
                final String link = bodyJson.optString("link", null);
                if (result == 0 && errCode == 0) {
                    if (!TextUtils.isEmpty(link)) {
                        // Checked again before posting, so a request cancelled after its response
                        // arrived does not open the page.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The page opens only while the activity is alive and still has
                                // its binding.
                                if (isFinishing() || binding == null) {
                                    return;
                                }
                                dismissLoadingDialog();
                                H5PayActivity.actionStart(HomePageActivity.this, link, 14, h5PayInfo.getDid());
                            }
                        });
                    } else {
                        doOnFail(call, -4);
                    }
                } else {
                    // The server's error_code is passed on, but this doOnFail shows the same
                    // network error toast for every code.
                    doOnFail(call, errCode);
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Same token-then-link flow as startGetH5PayLinkAi, but it shows a cancellable loading dialog
     * first and ends in getAiReportLink. The device is not null-checked, so it must be non-null.
     */
    public void gotoAiReport(DeviceInfo deviceInfo, final int fromEnter) {
        LogUtil.d("HomePageActivity", "gotoAiReport call fromEnter= " + fromEnter + "  deviceInfo= " + deviceInfo);
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // The dialog covers both requests, so cancelling stops whichever one is in flight.
                OkHttpUtil.cancelGetAiReportToken();
                OkHttpUtil.cancelGetAiReportLink();
            }
        });
        final H5PayInfo h5PayInfo = new H5PayInfo();
        h5PayInfo.setDid(deviceInfo.getnDevID());
        h5PayInfo.setNickName(deviceInfo.getStrName());
        h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
        h5PayInfo.setType("summary");
        h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
        h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
        h5PayInfo.setIsShareDevice(deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE ? 1 : 0);

        // The platform flag is 1 for new-platform devices and 0 otherwise, the same rule as in
        // startGetH5PayLinkAi.
        OkHttpUtil.getAiReportToken(deviceInfo.getnDevID(), deviceInfo.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW ? 1 : 0, deviceInfo.getStrUsername(), deviceInfo.getStrPassword(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportToken onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                // the body carries the report token, so only its length is logged
                LogUtil.d("HomePageActivity", "getAiReportToken onResponse: strBody length=" + (strBody == null ? 0 : strBody.length()));
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportToken onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }

                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {
                    LogUtil.e("HomePageActivity", "getAiReportToken  转json异常");
                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }

                int code = bodyJson.optInt("code", -1);

                switch (code) {
                    case 2000:
                        JSONObject dataJson = bodyJson.optJSONObject("data");
                        if (dataJson != null) {
                            String token = dataJson.optString("token", "");
                            h5PayInfo.setReportToken(token);
                            // Recorded only after a token succeeds, so a failed attempt leaves the
                            // previous fromEnter value in place.
                            GlobalDefines.sFromEnter = fromEnter;
                            if (GlobalConfiguration.sIsOversea) {
                                showLoadingDialog(false, "", null);
                                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                                    @Override
                                    public void onAvailableCallback(boolean available, int responseCode) {
                                        LogUtil.i("HomePageActivity", "getAiReportToken onResultCallBack available = " + available + ", responseCode = " + responseCode);
                                        if (mBaseActivityHandler == null) {
                                            return;
                                        }
                                        mBaseActivityHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isFinishing()) {
                                                    return;
                                                }
                                                dismissLoadingDialog();
                                                h5PayInfo.setIapVer(available ? 1 : 0);
                                                getAiReportLink(h5PayInfo);
                                            }
                                        });
                                    }
                                });
                            } else {
                                h5PayInfo.setIapVer(0);
                                getAiReportLink(h5PayInfo);
                            }
                        }
                        break;
                    case 2003:
                    case 2004:
                        // Codes 2003 and 2004 map to -5, the only code that shows the user or
                        // password error toast.
                        doOnFail(call, -5);
                        break;
                    default:
                        doOnFail(call, -4);
                        break;
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (errCode == -5) {
                            showToast(R.string.str_alarm_message_user_pwd_error, new int[]{Toast.LENGTH_SHORT});
                        } else {
                            showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows no loading dialog of its own. It opens H5PayActivity with 16, where getH5PayLinkAi
     * passes 14, using the same success rules as getH5PayLinkAi.
     */
    private void getAiReportLink(final H5PayInfo h5PayInfo) {
        LogUtil.d("HomePageActivity", "getAiReportLink call with h5PayInfo=" + h5PayInfo);
        OkHttpUtil.getAiReportLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "getAiReportLink onFailure() called with: call = [" + call + "], e = [" + e + "]");
                doOnFail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("HomePageActivity", "getAiReportLink onResponse() called with: call = [" + call + "], response = [" + response + "]");
                if (!response.isSuccessful()) {
                    LogUtil.e("HomePageActivity", "getAiReportLink onResponse: not successful.");
                    doOnFail(call, -1);
                    return;
                }
                String strBody = null;
                if (response.body() != null) {
                    strBody = response.body().string();
                }
                LogUtil.d("HomePageActivity", "getAiReportLink onResponse: strBody=" + strBody);
                if (TextUtils.isEmpty(strBody)) {
                    LogUtil.e("HomePageActivity", "getAiReportLink onResponse: body is empty.");
                    doOnFail(call, -2);
                    return;
                }
                JSONObject bodyJson = null;
                try {
                    bodyJson = new JSONObject(strBody);
                } catch (JSONException e) {

                }
                if (bodyJson == null) {
                    doOnFail(call, -3);
                    return;
                }
                int result = bodyJson.optInt("result", -1);
                int errCode = bodyJson.optInt("error_code", -1);
                final String link = bodyJson.optString("link", null);
                if (result == 0 && errCode == 0) {
                    if (!TextUtils.isEmpty(link)) {
                        // A request cancelled after its response arrived does not open the page.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (mBaseActivityHandler == null) {
                            return;
                        }
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing() || binding == null) {
                                    return;
                                }
                                dismissLoadingDialog();
                                H5PayActivity.actionStart(HomePageActivity.this, link, 16, h5PayInfo.getDid());
                            }
                        });
                    } else {
                        doOnFail(call, -4);
                    }
                } else {
                    doOnFail(call, errCode);
                }
            }

            private void doOnFail(Call call, final int errCode) {
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (mBaseActivityHandler == null) {
                    return;
                }
                mBaseActivityHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoadingDialog();
                        showToast(getResources().getString(R.string.str_network_error), Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * True only for a positive pushMsgType. A null intent or a missing extra (default 0) means the
     * activity was not entered from a push.
     */
    private boolean entryByPushIntent(Intent intent) {
        if (intent == null) return false;
        int type = intent.getIntExtra("pushMsgType", 0);
        LogUtil.d("HomePageActivity", "entryByPushIntent pushMsgType = " + type);
        return type > 0;
    }

    /**
     * Returns false only for type 1 when checkLogin fails. A null intent and unknown types return
     * true and do nothing.
     */
    private boolean handlePushIntent(Intent intent) {
        if (intent == null) return true;
        int porType = intent.getIntExtra("pushMsgType", 0);
        LogUtil.d("HomePageActivity", "handlePushIntent pushMsgType = " + porType);
        switch (porType) {
            case 1: {
                if (!checkLogin()) return false;
                String strDid = intent.getStringExtra("pushMsgParam_imMsgDid");
                String uid = intent.getStringExtra("pushMsgParam_userId");//被推送的用户ID
                LogUtil.d("HomePageActivity", "handlePushIntent type=" + porType + ",strDid=" + strDid + ",uid=" + uid);
                // The pushed user ID is compared as a string with the logged-in ID. A null uid
                // never matches, so it shows the other-account toast instead of opening the chat.
                if (!Objects.equals(uid, String.valueOf(GlobalDefines.sLoginUserId))) {
                    showToast(R.string.str_no_current_account_customer_service_msg, new int[]{Toast.LENGTH_SHORT});
                } else {
                    onImClick(-1, strDid, null);
                }
                break;
            }
        }
        return true;
    }
}
