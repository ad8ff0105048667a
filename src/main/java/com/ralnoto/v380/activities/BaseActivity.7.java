package com.ralnoto.v380.activities;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.v380.entities.network.ADStatisticData;
import com.ralnoto.v380.entities.network.ADStatisticsRequest;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.json.ADControlJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.UCloudRecFileShareDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Base activity for view-binding screens. It also handles the shared ad statistics reporting, ad
 * switch requests with retry, and the cloud recording share link flow.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /**
     * Static, so the in-flight state and failure counts are shared by every activity instance. The
     * synchronized methods below, however, lock per instance.
     */
    public static boolean isCommitting = false;
    public static int getSwitchFailure = 0;
    public static int eventReportFailure = 0;
    protected String TAG = this.getClass().getSimpleName();

    protected Handler mBaseActivityHandler;
    /**
     * Created lazily on first use. The same editor is reused for every apply in this class.
     */
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;

    public void getUCloudRecFileShareLinkV2(ObjectAlarmMessage errorMessage, UCloudRecFileShareDialog.OnOperation onOperation) {
        LoadingDialog.LoadingDialogOnCancelListener loadingDialogOnCancelListener = new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                // Cancelling the loading dialog also cancels the in-flight share-link request.
                OkHttpUtil.cancelGetUcloudRecShareLinkV2();
            }
        };
        showLoadingDialog(false, "", loadingDialogOnCancelListener);
        DeviceInfo deviceInfo = DeviceManager.getInstance().getDeviceFromDBByDevID(errorMessage.getnDevID());
        String deviceName = "";
        if (null != deviceInfo) {
            deviceName = deviceInfo.getStrName();
        }
        LogUtil.i("xdt_test_2201125", "getUCloudRecFileShareLinkV2.deviceName = " + deviceName);
        // The callback below captures only effectively final locals, and deviceName is reassigned
        // above, so a final copy is needed.
        String finalDeviceName = deviceName;
        // The last two numeric arguments are both divided by 1000 with truncation. For example,
        // video ID 120500 and timestamp 185900 give 65 and 120.
        OkHttpUtil.getUcloudRecShareLinkV2(this, errorMessage.getnDevID(), errorMessage.getnChannel(), (errorMessage.getlVideoTimestamp() - errorMessage.getlVideoID()) / 1000L, errorMessage.getlVideoID() / 1000L, errorMessage.getnBucketIndex(), new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.i("xdt_test_2201125", "onFailure = " + e.toString());
                if (null != mBaseActivityHandler) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showToast(com.ralnoto.v380.R.string.str_no_network);
                            LogUtil.i("xdt_test_2201125", "showToast1");
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so the string is kept for both logging and
                // parsing.
                String strResponse = response.body().string();
                LogUtil.i("xdt_test_2201125", "strResponse = " + strResponse);
                try {
                    JSONObject jsonObject = new JSONObject(strResponse);
                    // OkHttp calls back on a worker thread, so dialog and UI work is posted to
                    // mBaseActivityHandler.
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // optInt returns 0 for a missing key, so a JSON body without "result"
                            // and "error_code" is taken as success.
                            if (0 == jsonObject.optInt("result") && 0 == jsonObject.optInt("error_code")) {
                                showUCloudRecFileShareDialog(jsonObject.optString("link"),
                                        finalDeviceName,
                                        errorMessage.getStrAlarmImage(),
                                        jsonObject.optString("mini_program_link"),
                                        jsonObject.optInt("mini_program_switch"),
                                        onOperation);
                            } else {
                                LogUtil.i("xdt_test_2201125", "showToast2");
                                showToast(com.ralnoto.v380.R.string.str_no_network);
                            }
                        }
                    });
                } catch (Exception exception) {
                    exception.printStackTrace();
                    LogUtil.i("xdt_test_2201125", "showToast3");
                    showToast(com.ralnoto.v380.R.string.str_no_network);
                }
            }
        });
    }

    /**
     * Adds newly recorded ad events to the stored totals, persists them, and reports the totals to
     * the server. On success the totals are zeroed, and on any failure a delayed retry message is
     * posted.
     */
    public synchronized void AdEventReport() {
        LogUtil.d("ADTEST", "AdEventReport isCommitting = " + isCommitting + ", eventReportFailure = " + eventReportFailure);
        if (isCommitting) {
            return;
        }
        // Set before any work and cleared, in this class, only by resetReportData after the server
        // answers result 0. The retry path in sendFailureMsg leaves it true, so a direct call made
        // while a report is pending returns at the check above without sending anything.
        isCommitting = true;

        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // Each counter is the stored unsent total plus what SPUtil returns, so totals keep piling
        // up across failed reports until resetReportData zeroes them. For example, a stored 3 plus
        // a returned 2 is written and sent as 5.
        int startCoolCommitNew = mSp.getInt("KEY_START_COOL_COMMIT_NEW",
                0) + SPUtil.startCoolEvent(this, 1);
        mEditor.putInt("KEY_START_COOL_COMMIT_NEW",
                startCoolCommitNew);
        int startHotCommit = mSp.getInt("KEY_START_HOT_COMMIT", 0) + SPUtil.startHotEvent(this, 1);
        mEditor.putInt("KEY_START_HOT_COMMIT",
                startHotCommit);
        int adHubSdkInitCommit = mSp.getInt("KEY_ADHUB_SDK_INIT_COMMIT",
                0) + SPUtil.AdSdkInitEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_SDK_INIT_COMMIT",
                adHubSdkInitCommit);
        int adHubRequestCommit = mSp.getInt("KEY_ADHUB_REQUEST_COMMIT",
                0) + SPUtil.AdRequestEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_REQUEST_COMMIT",
                adHubRequestCommit);
        int adHubShowCommit = mSp.getInt("KEY_ADHUB_SHOW_COMMIT",
                0) + SPUtil.AdShowEvent(this, 1);
        mEditor.putInt("KEY_ADHUB_SHOW_COMMIT",
                adHubShowCommit);
        int adHubServerFailureCommit = mSp.getInt("KEY_AD_SERVER_FAILURE_COMMIT",
                0) + SPUtil.AdServerConnectFailure(this, 1);
        mEditor.putInt("KEY_AD_SERVER_FAILURE_COMMIT",
                adHubServerFailureCommit);
        int adFreeAdCommit = mSp.getInt("KEY_FREE_AD_COMMIT",
                0) + SPUtil.freeAdEvent(this, 1);
        mEditor.putInt("KEY_FREE_AD_COMMIT",
                adFreeAdCommit);

        // Overseas builds force both notification counters to 0, so they are reported as 0 and
        // never accumulate.
        if (GlobalConfiguration.sIsOversea) {
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    0);
        } else {
            int adHubNotificationRequestCommit = mSp.getInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    0) + SPUtil.AdHubNotificationRequestEvent(this, 1);
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT",
                    adHubNotificationRequestCommit);
        }
        if (GlobalConfiguration.sIsOversea) {
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0);
        } else {
            int adHubNotificationShowCommit = mSp.getInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT",
                    0) + SPUtil.AdHubNotificationShowEvent(this, 1);
            mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT",
                    adHubNotificationShowCommit);
        }
        int interstitialRequestCommit = mSp.getInt("KEY_INTERSTITIAL_REQUEST_COMMIT",
                0) + SPUtil.interstitialAdRequestEvent(this, 1);
        mEditor.putInt("KEY_INTERSTITIAL_REQUEST_COMMIT",
                interstitialRequestCommit);
        int interstitialShowCommit = mSp.getInt("KEY_INTERSTITIAL_SHOW_COMMIT",
                0) + SPUtil.interstitialAdShowEvent(this, 1);
        mEditor.putInt("KEY_INTERSTITIAL_SHOW_COMMIT",
                interstitialShowCommit);
        mEditor.apply();

        final ADStatisticData adStatisticData = new ADStatisticData();
        adStatisticData.setAppId(GlobalConfiguration.sIsOversea ? GlobalDefines.APP_ID_OVERSEA : GlobalDefines.APP_ID);
        if (GlobalConfiguration.sIsBetaMode) {
            adStatisticData.setVer(GlobalConfiguration.sIsAssignAppVersion ? GlobalConfiguration.sAssignAppVersion : GlobalDefines.sBetaVersion);
        } else {
            adStatisticData.setVer(GlobalDefines.sReleaseVersion);
        }
        // apply() updates the in-memory preferences at once, so these reads see the totals just
        // written even though the disk write is still pending.
        adStatisticData.setStartCool(mSp.getInt("KEY_START_COOL_COMMIT_NEW", 0));
        adStatisticData.setStartHot(mSp.getInt("KEY_START_HOT_COMMIT", 0));
        adStatisticData.setAdHubSdkInit(mSp.getInt("KEY_ADHUB_SDK_INIT_COMMIT", 0));
        adStatisticData.setAdHubRequest(mSp.getInt("KEY_ADHUB_REQUEST_COMMIT", 0));
        adStatisticData.setAdHubShow(mSp.getInt("KEY_ADHUB_SHOW_COMMIT", 0));
        adStatisticData.setAdServerFailure(mSp.getInt("KEY_AD_SERVER_FAILURE_COMMIT", 0));
        adStatisticData.setAdSwitch(mSp.getInt("KEY_AD_SWITCH_STATUS", 2));
        adStatisticData.setFreeAd(mSp.getInt("KEY_FREE_AD_COMMIT", 0));
        adStatisticData.setAdHubNotificationRequest(mSp.getInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT", 0));
        adStatisticData.setAdHbNotificationShow(mSp.getInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0));
        // SPUtil.getSplashAdType is used only for overseas builds that are not V380 Pro. Every
        // other build sends 10.
        adStatisticData.setAdType(GlobalConfiguration.sIsOversea && !GlobalConfiguration.sIsV380Pro ? SPUtil.getSplashAdType(this) : 10);
        adStatisticData.setInterstitialAdRequest(mSp.getInt("KEY_INTERSTITIAL_REQUEST_COMMIT", 0));
        adStatisticData.setInterstitialAdShow(mSp.getInt("KEY_INTERSTITIAL_SHOW_COMMIT", 0));
        OkHttpUtil.AdStatisticalReport(adStatisticData, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onFailure, exception: " + e.toString());

                sendFailureMsg();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse response code = " + response.code());

                if (response.isSuccessful()) {
                    LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse successful");

                    String data = null;
                    if (null != response.body()) {
                        data = response.body().string();
                    }
                    if (!TextUtils.isEmpty(data)) {
                        LogUtil.i("ADTEST", "AdEventReport AdStatisticalReport onResponse data: " + data);

                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getInt throws when "result" is missing, which sends that case down
                            // the failure path too.
                            int result = jsonObject.getInt("result");
                            if (result == 0) {
                                resetReportData();
                            } else {
                                sendFailureMsg();
                            }
                        } catch (JSONException e) {
                            LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse catch exception: " + e.toString());
                            e.printStackTrace();

                            sendFailureMsg();
                        }
                    } else {
                        LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse data is empty!!");

                        sendFailureMsg();
                    }
                } else {
                    LogUtil.e("ADTEST", "AdEventReport AdStatisticalReport onResponse not successful");

                    sendFailureMsg();
                }
            }

            // Schedules a retry, backing off as failures accumulate
            private void sendFailureMsg() {
                BaseActivity.eventReportFailure++;
                long delayMillis;
                if (BaseActivity.eventReportFailure == 1) {
                    delayMillis = 15000L;
                } else if (BaseActivity.eventReportFailure > 1 && BaseActivity.eventReportFailure <= 10) {
                    delayMillis = 30000L;
                } else {
                    delayMillis = 60000L;
                }
                LogUtil.e("ADTEST", "AdStatisticalNew sendFailureMsg eventReportFailure = " + BaseActivity.eventReportFailure + ", delayMillis = " + delayMillis);
                sendADMsgDelayed(10125, 10001, -1, delayMillis);
            }
        });
    }

    /**
     * Clears all reported ad counters and the in-flight flag after a successful report so the next
     * report starts from zero.
     */
    public synchronized void resetReportData() {
        LogUtil.e("ADTEST", "resetReportData");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        mEditor.putInt("KEY_START_COOL_COMMIT_NEW", 0);
        mEditor.putInt("KEY_START_HOT_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_SDK_INIT_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_SHOW_COMMIT", 0);
        mEditor.putInt("KEY_AD_SERVER_FAILURE_COMMIT", 0);
        mEditor.putInt("KEY_FREE_AD_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_SHOW_COMMIT", 0);
        mEditor.putInt("KEY_INTERSTITIAL_REQUEST_COMMIT", 0);
        mEditor.putInt("KEY_INTERSTITIAL_SHOW_COMMIT", 0);
        mEditor.apply();

        isCommitting = false;
        eventReportFailure = 0;
    }

    /**
     * Folds pending splash and merchant counters into their base totals, then requests the
     * third-party ad switch, sending those totals with the request. Failures schedule a delayed
     * retry.
     */
    public void startGetThirdADSwitch() {
        LogUtil.i("ADTEST", "startGetThirdADSwitch");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // Moves each pending "_NEW" value into its base key and zeroes the pending key, all in one
        // apply. Counts are summed: COUNT 4 plus COUNT_NEW 3 becomes COUNT 7 with COUNT_NEW 0.
        // KEY_SPLASH_SHOW is overwritten, not summed.
        int splashShowNew = mSp.getInt("KEY_SPLASH_SHOW_NEW", 0);
        mEditor.putInt("KEY_SPLASH_SHOW", splashShowNew);
        mEditor.putInt("KEY_SPLASH_SHOW_NEW", 0);

        int splashShow = mSp.getInt("KEY_SPLASH_SHOW_COUNT_NEW", 0);
        int splashShowCount = splashShow + mSp.getInt("KEY_SPLASH_SHOW_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT", splashShowCount);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT_NEW", 0);

        int splashClick = mSp.getInt("KEY_SPLASH_CLICK_COUNT_NEW", 0);
        int splashClickCount = splashClick + mSp.getInt("KEY_SPLASH_CLICK_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT", splashClickCount);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT_NEW", 0);

        int requestMerchant = mSp.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0);
        int requestMerchantCount = requestMerchant + mSp.getInt("KEY_REQUEST_MERCHANT_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT", requestMerchantCount);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0);

        int requestMerchantSucceed = mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0);
        int requestMerchantSucceedCount = requestMerchantSucceed + mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", requestMerchantSucceedCount);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT_NEW", 0);

        mEditor.apply();

        final ADStatisticsRequest adStatisticsRequest = new ADStatisticsRequest();
        adStatisticsRequest.setKernelType("android");
        adStatisticsRequest.setOsType(Build.VERSION.RELEASE);
        // Sent as "brand:model".
        adStatisticsRequest.setMobileType(Build.BRAND + ":" + Build.MODEL);
        adStatisticsRequest.setMobileKey("");
        adStatisticsRequest.setSoftwareVersion(GlobalDefines.sReleaseVersion);
        adStatisticsRequest.setLanguage(getResources().getString(com.ralnoto.v380.R.string.common_language_code));
        adStatisticsRequest.setAppID(GlobalDefines.AD_APP_ID);
        adStatisticsRequest.setAdVersion(GlobalConfiguration.sIsOversea ? GlobalDefines.THIRD_AD_VERSION_OVERSEA : GlobalDefines.THIRD_AD_VERSION_DOMESTIC);
        adStatisticsRequest.setUserID(GlobalDefines.sLoginUserId);
        adStatisticsRequest.setSplashShowType(mSp.getInt("KEY_SPLASH_SHOW", 0));
        adStatisticsRequest.setSplashShowCount(mSp.getInt("KEY_SPLASH_SHOW_COUNT", 0));
        adStatisticsRequest.setSplashClickCount(mSp.getInt("KEY_SPLASH_CLICK_COUNT", 0));
        adStatisticsRequest.setBannerShowType(GlobalDefines.sThirdBannerAD);
        adStatisticsRequest.setBannerShowCount(mSp.getInt("KEY_BANNER_SHOW", 0));
        adStatisticsRequest.setBannerClickCount(mSp.getInt("KEY_BANNER_CLICK_COUNT", 0));
        int requestServiceCount = mSp.getInt("KEY_REQUEST_SERVICE_COUNT", 0);
        // Both branches send the stored value plus one, so 0 sends 1 and 4 sends 5. The stored
        // count itself is not changed here.
        if (requestServiceCount == 0) {
            adStatisticsRequest.setRequestServiceCount(1);
            LogUtil.i(TAG, "startGetThirdADSwitch requestServiceCount == 0");
        } else {
            adStatisticsRequest.setRequestServiceCount(requestServiceCount + 1);
            LogUtil.i(TAG, "startGetThirdADSwitch requestServiceCount != 0, requestServiceCount: " + requestServiceCount);
        }
        adStatisticsRequest.setRequestMerchantCount(mSp.getInt("KEY_REQUEST_MERCHANT_COUNT", 0));
        adStatisticsRequest.setRequestMerchantSucceedCount(mSp.getInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0));
        OkHttpUtil.getThirdADSwitch(this, adStatisticsRequest, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onFailure exception: " + e.toString());

                sendFailureMsg();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (null != response.body()) {
                        responseData = response.body().string();
                    }
                    // A canceled call is treated like an empty body and schedules a retry.
                    if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                        LogUtil.i("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse responseData: " + responseData);

                        try {
                            ADControlJsonParse adControlJsonParse = new Gson().fromJson(responseData, ADControlJsonParse.class);
                            if (null != adControlJsonParse) {
                                // Only result -1001 schedules a retry. Any other result is passed
                                // to saveThirdADControlData.
                                if (adControlJsonParse.getResult() == -1001) {
                                    sendFailureMsg();
                                } else {
                                    saveThirdADControlData(adControlJsonParse);
                                }
                            } else {
                                LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse adControlJsonParse is null!!");
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse catch exception: " + e.toString());

                            sendFailureMsg();
                        }
                    } else {
                        LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse responseData is empty or call is canceled!!");

                        sendFailureMsg();
                    }
                } else {
                    LogUtil.e("ADTEST", "startGetThirdADSwitch getThirdADSwitch onResponse response is not successful!!");

                    sendFailureMsg();
                }
            }

            // Schedules a retry, backing off as failures accumulate
            private void sendFailureMsg() {
                BaseActivity.getSwitchFailure++;
                long delayMillis;
                if (BaseActivity.getSwitchFailure > 0 && BaseActivity.getSwitchFailure <= 10) {
                    delayMillis = 2000L;
                } else if (BaseActivity.getSwitchFailure > 10 && BaseActivity.getSwitchFailure <= 20) {
                    delayMillis = 10000L;
                } else {
                    delayMillis = 60000L;
                }
                LogUtil.e("ADTEST", "startGetThirdADSwitch sendFailureMsg getSwitchFailure = " + BaseActivity.getSwitchFailure + ", delayMillis = " + delayMillis);
                sendADMsgDelayed(10124, 10001, -1, delayMillis);
            }
        });
    }

    /**
     * Zeroes the base totals that startGetThirdADSwitch accumulates and sends.
     */
    private synchronized void resetAdDataStatistics() {
        LogUtil.i("ADTEST", "resetAdDataStatistics");
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        mEditor.putInt("KEY_SPLASH_SHOW", 0);
        mEditor.putInt("KEY_BANNER_SHOW", 0);
        mEditor.putInt("KEY_SPLASH_SHOW_COUNT", 0);
        mEditor.putInt("KEY_SPLASH_CLICK_COUNT", 0);
        mEditor.putInt("KEY_BANNER_CLICK_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_SERVICE_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_COUNT", 0);
        mEditor.putInt("KEY_REQUEST_MERCHANT_SUCCEED_COUNT", 0);
        mEditor.apply();
    }

}
