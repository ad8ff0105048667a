package com.ralnoto.v380.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.SDKHelper;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.network.H5PayInfo;
import com.ralnoto.v380.fragments.CloudStorageFragment;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

/* 应用主界面*/
public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    private SharedPreferences mSP;
    private DeviceListFragment mDeviceListFragment;
    private IWXAPI mWXApi;
    private ImageAdDialog mImageAdDialog;
    public boolean isOnRenewToken = false;
    private ATInterstitial mATInterstitialAd;

    /**
     * Starts an interstitial load and records a request event with 0. Does nothing but log when
     * the ad object was never created.
     */
    private void loadInterstitialAd() {
        if (mATInterstitialAd != null) {
            LogUtil.i("ADTEST", "loadInterstitialAd");
            mATInterstitialAd.load();
            SPUtil.interstitialAdRequestEvent(this, 0);
        } else {
            LogUtil.e("ADTEST", "loadInterstitialAd mATInterstitialAd is null!!");
        }
    }

    private void showSplashAd() {
        // A missing timestamp reads as 0, so the interval check passes on the first resume when
        // nothing has been stored yet.
        long warmStartTimestamp = mSP.getLong("KEY_WARM_START_AD_TIMESTAMP", 0);
        long currentTimestamp = System.currentTimeMillis();
        // The limit is compared against a difference of System.currentTimeMillis() values, so it
        // is in milliseconds. With 600000, a resume within 10 minutes of the stored timestamp
        // shows nothing.
        long showHotStartTimeIntervalLimit = GlobalDefines.sThirdAdHotStartInterval;
        // Only a beta build with developer options shown and a custom interval enabled can replace
        // the limit.
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
            if (GlobalConfiguration.sIsCustomizedAdInterval) {
                LogUtil.i("ADTEST", "HomePageActivity onResume showSplashAd（开发者模式）");
                showHotStartTimeIntervalLimit = GlobalConfiguration.sCustomizedAdInterval;
            }
        }
        // The install-failure dialog is hidden whether or not the ad goes ahead.
        hideInstallFailureDialog();
        // Before showTopOn runs, the LAN dialog, the update and permission dialogs and device
        // discovery polling are all cleared.
        if (currentTimestamp - warmStartTimestamp > showHotStartTimeIntervalLimit) {
            if (mDeviceListFragment != null) {
                mDeviceListFragment.hideUnableToConnectLanDeviceDialog(true);
            }
            stopPollingDiscoverDevice();
            hideNewVersionUpdateDialog();
            hideUpdateProgressDialog();
            hideInstallFailureDialog();
            hideGetDiscoverNearbyDevicesPermissionDialog();
            showTopOn(currentTimestamp);
        } else {
            LogUtil.i("ADTEST", "HomePageActivity onResume showSplashAd 时间间隔不满足");
        }
    }

    /**
     * Decides whether an interstitial may show now. This is not a pure query: on a new day it
     * resets the stored daily count to 0.
     */
    private boolean isNeedShowInterstitialAd() {
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd sThirdAdType = " + GlobalDefines.sThirdAdType + ", sIsInterstitialAdSwitchON = " + GlobalDefines.sIsInterstitialAdSwitchON);
        boolean interstitialAdSwitchON;
        long showIntervalLimit;
        int showCountLimit;
        boolean result = false;

        // && binds tighter than ||, so this reads (beta && developer options && custom switch) ||
        // server switch. The developer path can turn the switch on but never off.
        interstitialAdSwitchON = GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption && GlobalConfiguration.sIsCustomizedInterstitialAdSwitch || GlobalDefines.sIsInterstitialAdSwitchON;
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd interstitialAdSwitchON = " + interstitialAdSwitchON);
        // The ad type must be 50 in an overseas build and 10 otherwise.
        if (GlobalDefines.sThirdAdType == (GlobalConfiguration.sIsOversea ? 50 : 10) && interstitialAdSwitchON) {
            // The server interval is in seconds and is scaled to milliseconds in long arithmetic:
            // 30 becomes 30000. The developer override below is used as given.
            showIntervalLimit = GlobalDefines.sInterstitialAdShowInterval * 1000L;
            showCountLimit = GlobalDefines.sInterstitialAdShowMaxCount;
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
                if (GlobalConfiguration.sIsCustomizedInterstitialAdShowInterval) {
                    showIntervalLimit = GlobalConfiguration.sCustomizedInterstitialAdShowIntervalValue;
                }
                if (GlobalConfiguration.sIsCustomizedInterstitialAdShowMaxCount) {
                    showCountLimit = GlobalConfiguration.sCustomizedInterstitialAdShowMaxCountValue;
                }
            }
            LogUtil.d("ADTEST", "isNeedShowInterstitialAd showIntervalLimit = " + showIntervalLimit + ", showCountLimit = " + showCountLimit);
            // A count limit of 0 or less, or a negative interval, blocks the ad. An interval of 0
            // means no spacing between shows.
            if (showCountLimit > 0 && showIntervalLimit >= 0) {
                long interstitialAdLastShowTime = SPUtil.getInterstitialAdLastShowTime(this);
                // On the first show of a day, the interval and count checks are skipped.
                if (!DatetimeUtils.isTodayDate(interstitialAdLastShowTime)) {
                    /* 新的一天：重置当天展示次数，可以展示*/
                    SPUtil.setInterstitialAdCurrentDayShowCount(this, 0);
                    result = true;
                } else {
                    long currentTimeStamp = System.currentTimeMillis();
                    LogUtil.d("ADTEST", "isNeedShowInterstitialAd currentTimeStamp = " + currentTimeStamp + ", interstitialAdLatestShowTime = " + interstitialAdLastShowTime);
                    // On the same day both rules must hold: enough time since the last show, and
                    // fewer shows than the limit. With a limit of 3 and a count of 3, the result
                    // is false.
                    if (currentTimeStamp - interstitialAdLastShowTime >= showIntervalLimit) {
                        int interstitialAdCurrentDayShowCount = SPUtil.getInterstitialAdCurrentDayShowCount(this);
                        LogUtil.d("ADTEST", "isNeedShowInterstitialAd interstitialAdCurrentDayShowCount = " + interstitialAdCurrentDayShowCount + ", showCountLimit = " + showCountLimit);
                        if (interstitialAdCurrentDayShowCount < showCountLimit) {
                            result = true;
                        }
                    }
                }
            }
        }
        LogUtil.d("ADTEST", "isNeedShowInterstitialAd result = " + result);
        return result;
    }


    /**
     * Uses renew ID 0 and shows the loading dialog.
     */
    public void startGetH5PayLink(final String type) {
        startGetH5PayLink(type, 0, true);
    }

    public void startGetH5PayLink(final String type, final int renewID, final boolean isShowLoading) {
        LogUtil.d("WIFI_TAG", "42");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            final H5PayInfo h5PayInfo = new H5PayInfo();
            h5PayInfo.setRenew(false);
            h5PayInfo.setFromApp(GlobalDefines.APP_TYPE);
            h5PayInfo.setLanguage(OkHttpUtil.getLanguage(this));
            h5PayInfo.setType(type);
            h5PayInfo.setPrefers(OkHttpUtil.getDarkModeStatusString(this));
            // Only -1 marks a renewal, and -1 is then the ID sent. Any other value leaves renew
            // false and the ID unset.
            if (renewID == -1) {
                h5PayInfo.setRenew(true);
                h5PayInfo.setRenewID(renewID);
            }
            if (GlobalConfiguration.sIsOversea) {
                if (isShowLoading) {
                    showLoadingDialog(false, "", null);
                }
                // The billing callback is posted to the handler before the UI is touched. iapVer
                // is 1 only when Play Billing is available.
                checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                    @Override
                    public void onAvailableCallback(boolean available, int responseCode) {
                        LogUtil.i("GooglePlayPayActivityTEST", "HomepageActivity onResultCallBack available = " + available + ", responseCode = " + responseCode);
                        mBaseActivityHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isShowLoading) {
                                    dismissLoadingDialog();
                                }
                                h5PayInfo.setIapVer(available ? 1 : 0);
                                // getH5PayLink shows its own loading dialog again when
                                // isShowLoading is true.
                                getH5PayLink(h5PayInfo, isShowLoading);
                            }
                        });
                    }
                });
            } else {
                h5PayInfo.setIapVer(0);
                getH5PayLink(h5PayInfo, isShowLoading);
            }
        } else {
            showToast(getResources().getString(com.ralnoto.v380.R.string.str_network_error), 0);
        }
    }

    /**
     * The result goes out as message 10115: arg 10000 with the link bundle on success, arg 10001
     * with an error code on failure.
     */
    private void getH5PayLink(final H5PayInfo h5PayInfo, boolean isShowLoading) {
        if (isShowLoading) {
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 02");
            showLoadingDialog(false, getResources().getString(com.ralnoto.v380.R.string.str_loading), new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    // Cancelling the dialog cancels the request, and the callback below sends
                    // nothing for cancelled calls.
                    OkHttpUtil.cancelGetH5PayLink();
                }
            });
        }
        OkHttpUtil.getH5PayLink(h5PayInfo, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) {
                    sendFailureMsg(-1);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String strResponse = null;
                    if (response.body() != null) {
                        // string() consumes the body, so it is read once and kept.
                        strResponse = response.body().string();
                    }
                    LogUtil.i("HomePageActivity", "run: startGetH5PayLink -> responseData: " + strResponse);
                    if (!call.isCanceled() && strResponse != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(strResponse);
                            int result = jsonObject.getInt("result");
                            int errorCode = jsonObject.getInt("error_code");
                            if (result == 0 && errorCode == 0) {
                                // A missing "link" or "google_link" throws JSONException and is
                                // reported as -1. The Google link is stored even when "link" is
                                // empty.
                                String link = jsonObject.getString("link");
                                String googleLink = jsonObject.getString("google_link");
                                SPUtil.setGooglePlayPaymentLink(HomePageActivity.this, googleLink);
                                if (!TextUtils.isEmpty(link)) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("link", link);
                                    bundle.putString("type", h5PayInfo.getType());
                                    // The third argument is 100 for type "new-disk" and 200 for
                                    // any other type.
                                    sendMsgWithBundle(10115, 10000, h5PayInfo.getType().equals("new-disk") ? 100 : 200, bundle);
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } else {
                                // Server-side failures pass the server's error_code through. Local
                                // failures always use -1.
                                sendFailureMsg(errorCode);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sendFailureMsg(-1);
                        }
                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                } else {
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }
            }

            private void sendFailureMsg(int errorCode) {
                sendMsg(10115, 10001, errorCode);
            }
        });
    }

    /**
     * Renews the token only when the caller's token is still the current one. isOnRenewToken keeps
     * a second renew from starting while one is in flight.
     */
    public void startRenewUserToken(final String accessToken) {
        if (isOnRenewToken) {
            LogUtil.i("REFRESH_TOKEN", "另一个接口在刷新token");
            return;
        }
        isOnRenewToken = true;
        // A caller holding a token that an earlier renew already replaced gets no new request.
        if (accessToken.equals(GlobalDefines.sAccessToken)) {
            LogUtil.d("WIFI_TAG", "43");
            if (GlobalDefines.canRequestDataFromNetwork(this)) {
                LogUtil.i("REFRESH_TOKEN", "开始刷新token");
                OkHttpUtil.renewUserToken(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.i("REFRESH_TOKEN", "刷新token失败");
                        isOnRenewToken = false;
                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> onFailure");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> onResponse");
                        if (response.isSuccessful()) {
                            String strResponse = null;
                            if (response.body() != null) {
                                strResponse = response.body().string();
                            }
                            if (strResponse != null && !call.isCanceled()) {
                                try {
                                    JSONObject jsonObject = new JSONObject(strResponse);
                                    int result = jsonObject.getInt("result");
                                    int errorCode = jsonObject.getInt("error_code");
                                    if (result == 0 && errorCode == 0) {
                                        String accessToken = jsonObject.getString("access_token");
                                        LogUtil.i("REFRESH_TOKEN", "run: startRenewUserToken -> accessToken received");
                                        // An empty token leaves the current one in memory, in the
                                        // SDK and in preferences.
                                        if (!accessToken.equals("")) {
                                            LogUtil.i("REFRESH_TOKEN", "刷新token成功");
                                            GlobalDefines.sAccessToken = accessToken;
                                            // The SDK gets the token only when sAPPMode is 1, and
                                            // an empty string otherwise.
                                            SDKHelper.initAppToken(GlobalDefines.sAPPMode, GlobalDefines.sAPPMode == 1 ? GlobalDefines.sAccessToken : "");
                                            SPUtil.getAppSharePreferences(HomePageActivity.this).edit().putString("login_user_accesstoken", accessToken).apply();
                                            GlobalDefines.getServerList();
                                        }
                                        // register_time is read after the token is applied. If it
                                        // is missing, the new token is kept and only the register
                                        // time is skipped.
                                        int accountRegisterTimestamp = jsonObject.getInt("register_time");
                                        SPUtil.getAppSharePreferences(HomePageActivity.this)
                                                .edit()
                                                .putLong("KEY_ACCOUNT_REGISTER_TIMESTAMP", accountRegisterTimestamp)
                                                .apply();
                                    } else if (errorCode == 21011) {
                                        // Error 21011 is handled on the handler's thread through
                                        // handleToken401.
                                        if (mBaseActivityHandler != null) {
                                            mBaseActivityHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    handleToken401();
                                                }
                                            });
                                        }
                                    }
                                } catch (JSONException e) {
                                    LogUtil.e("REFRESH_TOKEN", "catch exception: " + e.toString());
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Cleared on every path that returns normally, whatever the server
                        // answered.
                        isOnRenewToken = false;
                    }
                });
            } else {
                isOnRenewToken = false;
            }
        } else {
            LogUtil.i("REFRESH_TOKEN", "不需要刷新token");
            isOnRenewToken = false;
        }
    }

    public void bindWeChat() {
        // The toast appears only when the API object exists and reports WeChat as not installed.
        if (mWXApi != null && !mWXApi.isWXAppInstalled()) {
            showToast(getResources().getString(com.ralnoto.v380.R.string.str_please_intall_wx), 0);
        } else {
            WXLogin();
        }
    }

    /**
     * 微信登录*/
    private void WXLogin() {
        // Both flags are set before the request goes out, so they are already in place when the
        // WeChat result comes back.
        GlobalDefines.sIgnoreSwitchBackground = true;
        GlobalDefines.isBindWeChat = true;
        LogUtil.i("WxXin", "Login");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes this state value back with the authorization result.
        req.state = "wechat_sdk_demo_test";
        mWXApi.sendReq(req);
    }

    private void unsignWeChat() {
        if (mWXApi != null) {
            /* 取消注册*/
            mWXApi.unregisterApp();
            mWXApi.detach();
        }
    }


    private void getFreeEvent() {
        LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 03");
        showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
            @Override
            public void onCancel() {
                OkHttpUtil.cancelGetFreeEvent();
            }
        });
        OkHttpUtil.getFreeEvent(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 08");
                            dismissLoadingDialog();
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the network thread, and only the string is handed to the
                // handler.
                final String strResponse = response.body().string();
                if (mBaseActivityHandler != null) {
                    mBaseActivityHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 09");
                            dismissLoadingDialog();
                            try {
                                // An empty response just closes the loading dialog, with no toast.
                                if (!strResponse.isEmpty()) {
                                    LogUtil.i("xdt_test_20201204", "strResponse = " + strResponse);
                                    JSONObject jsonObject = new JSONObject(strResponse);
                                    if (jsonObject.optInt("result") == 0 && jsonObject.optInt("error_code") == 0) {
                                        mImageAdDialog.dismiss();

                                        // "disk" opens the cloud disk right away. Any other type
                                        // is treated as cloud storage, and a missing order_id is
                                        // stored as "0".
                                        if (jsonObject.optString("type").equals("disk")) {
                                            GlobalDefines.sIsCloud = false;
                                            GlobalDefines.sIsOpenUCloudImmediately = true;
                                        } else {
                                            GlobalDefines.sIsCloud = true;
                                            GlobalDefines.sCloudStorageOrderID = String.valueOf(jsonObject.optInt("order_id"));
                                            CloudStorageFragment.sIsGetThePackage = true;
                                            GlobalDefines.sShowBindCloudStorageServiceTips = true;
                                            LogUtil.i("xdt_test_20201204", "GlobalDefines.sCloudStorageOrderID = " + GlobalDefines.sCloudStorageOrderID);
                                        }
                                        LogUtil.e("LoadingTAG", "run: gettab select 03");
                                        // Switches to the tab at index 1 after a successful claim.
                                        binding.bottomTabBar.getTabAt(1).select();
                                    } else {
                                        showToast(com.ralnoto.v380.R.string.str_network_error);
                                    }
                                }
                            } catch (JSONException e) {
                                LogUtil.i("LoadingTAG", "run: HomePageActivity -> dismissLoading 10");
                                // A parse failure closes the loading dialog, which may already be
                                // dismissed at this point.
                                dismissLoadingDialog();
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


}
