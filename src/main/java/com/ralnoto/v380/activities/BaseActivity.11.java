package com.ralnoto.v380.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.network.AdRequestParams;
import com.ralnoto.v380.entities.network.AdResponse;
import com.ralnoto.v380.sdk.manager.ImManager;
import com.ralnoto.v380.ui.AppRatingDialog;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /**
     * Resolves to the runtime subclass name, not BaseActivity.
     */
    protected String TAG = getClass().getSimpleName();

    private AppRatingDialog appRatingDialog;

    protected Handler mBaseActivityHandler;

    /**
     * 日历事件查询URI
     */
    private final Uri CALENDAR_EVENT_URI = CalendarContract.Events.CONTENT_URI;

    /**
     * 检查日历是否存在id = 999999 的事件，该事件代表开通通知
     */
    private boolean checkCalendarEvent() {
        String[] SELECTION_ARGS = new String[]{String.valueOf(999999L)};
        // The cursor is closed on every path; if close itself fails during an exception, that
        // failure is attached as suppressed and the original is rethrown.
        Cursor cursor = getContentResolver().query(CALENDAR_EVENT_URI, null, "_id = ?", SELECTION_ARGS, null);
        if (null != cursor) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.close();
                    return true;
                }
            } catch (Throwable th) {
                try {
                    cursor.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
        }
        if (null != cursor) {
            cursor.close();
            return false;
        }
        return false;
    }

    /**
     * Returns 1 only when both calendar permissions are granted and an event is found. Without
     * permission no query runs and the result is 0.
     */
    public int getNotificationSwitch() {
        int notificationSwitch = 0;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            if (checkCalendarEvent() || checkOldCalendarEvent()) {
                notificationSwitch = 1;
            }
            LogUtil.d(TAG, "goToIntegral isExist = " + (notificationSwitch != 0));
        } else {
            LogUtil.i(TAG, "goToIntegral without permission");
        }
        LogUtil.d(TAG, "getNotificationSwitch notificationSwitch = " + notificationSwitch);
        return notificationSwitch;
    }

    public boolean isSupportIntegral() {
        if (GlobalConfiguration.sIsSupportIntegral) {
            LogUtil.i(TAG, "isSupportIntegral \nsAPPMode = " + GlobalDefines.sAPPMode + "\nsArea = " + GlobalDefines.sArea + "\nsIsOpenIntegralSwitch = " + GlobalDefines.sIsOpenIntegralSwitch);
            // All three conditions must hold; a null or empty area gives false.
            boolean isSupport = GlobalDefines.sAPPMode == 1 && !TextUtils.isEmpty(GlobalDefines.sArea) && GlobalDefines.sIsOpenIntegralSwitch;
            LogUtil.i(TAG, "isSupportIntegral = " + isSupport);
            return isSupport;
        } else {
            return false;
        }
    }

    /**
     * The token goes into message.obj so callers can later cancel by token. mBaseActivityHandler
     * must be assigned first, or this throws.
     */
    public void postDelay(Runnable r, Object token, long delayMillis) {
        Message message = Message.obtain(mBaseActivityHandler, r);
        message.obj = token;
        mBaseActivityHandler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Duplicates are dropped and the order is not kept, because of the HashSet. A null array
     * throws.
     */
    public String[] concat(String[] a, String[] b) {
        Set<String> set = new HashSet<>();
        set.addAll(Arrays.asList(a));
        set.addAll(Arrays.asList(b));
        return set.toArray(new String[]{});
    }

    /**
     * 应用评分
     */
    public void showAppRatingDialog(Context context, int itemId, int did) {
        // All three rating switches are cleared before the dialog shows; only initRatingData sets
        // them again from an ad response.
        SPUtil.setRatingMainSwitch(this, false);
        SPUtil.setRatingCloudReplaySwitch(this, false);
        SPUtil.setRatingGuardSwitch(this, false);
        appRatingDialog = new AppRatingDialog(context, itemId, new AppRatingDialog.OnRatingDialogClickedListener() {
            @Override
            public void onCommitClicked(int level) {
                LogUtil.d(TAG, "onCommitClicked level = " + level);
                // A level of 0 only shows a hint; nothing here dismisses the dialog.
                if (level == 0) {
                    showToast(getResources().getString(R.string.app_rating_tips5), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void goToGooglePlay(String channelUrl) {
                LogUtil.d(TAG, "goToGooglePlay link: " + channelUrl);
                if (!TextUtils.isEmpty(channelUrl)) {
                    Uri uri = Uri.parse(channelUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK lets the launch work even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "go to Google Play exception: " + e.toString());
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                }
                dismissAppRatingDialog();
            }

            @Override
            public void onCancelClicked() {
                dismissAppRatingDialog();
            }

            @Override
            public void onFAQClicked() {
                startActivity(new Intent(context, CommonQuestionsActivity.class));
                dismissAppRatingDialog();
            }

            @Override
            public void onOnlineServiceClicked(String onLineServiceUrl) {
                // The IM branch leaves the dialog open. If IM is off and the URL is empty, the
                // click does nothing.
                if (ImManager.getInstance(BaseActivity.this).getImSwitch(0, String.valueOf(did))) {
                    onImClick(0, String.valueOf(did), null);
                } else if (!TextUtils.isEmpty(onLineServiceUrl)) {
                    H5PayActivity.actionStart(context, onLineServiceUrl, 6);
                    dismissAppRatingDialog();
                }
            }
        });
        // Uses the same IM check as onOnlineServiceClicked, so the entry is shown exactly when
        // that branch would be taken.
        boolean isIMShow = ImManager.getInstance(this).getImSwitch(0, String.valueOf(did));
        appRatingDialog.setImShow(isIMShow);//是否显示im
        appRatingDialog.show();
    }

    public void dismissAppRatingDialog() {
        if (appRatingDialog != null && appRatingDialog.isShowing()) {
            appRatingDialog.dismiss();
        }
    }

    public void startAdsInfoService() {
        LogUtil.d("AdsInfoService", "startAdsInfoService");
        SharedPreferences sp = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor editor = sp.edit();
        int verID = sp.getInt("KEY_AD_VER_ID", 0);
        LogUtil.d("AdsInfoService", "startAdsInfoService verId = " + verID);
        // initTest must run before the params are built: it may rewrite
        // GlobalConfiguration.sIsAssignAdServer and the assigned app and version ids read just
        // below.
        initTest(verID);
        String languageFormServer = OkHttpUtil.getLanguage(this);
        int[] sizeArr = getScreenSize(this);
        double r = (float) (1.0 * sizeArr[1] / sizeArr[0]);
        int size = 20;
        // Picks whichever of 16:9 and 4:3 the height/width ratio is closer to. 1920x1080 portrait
        // gives r≈1.78, so size stays 20; 2048x1536 gives r≈1.33, so size 10. In landscape r drops
        // below 1 (1080/1920≈0.56), which is always closer to 4:3 and gives 10.
        if (Math.abs(r - 16 / 9.0) - Math.abs(r - 4 / 3.0) < 0) {
            size = 10;
        }

        AdRequestParams params = new AdRequestParams();
        params.setAdAppID(GlobalConfiguration.sIsAssignAdServer ? GlobalConfiguration.sAssignAdAppId : GlobalDefines.AD_APP_ID);
        params.setMode(OkHttpUtil.getDarkModeStatusString(this));
        params.setAdVer(4);
        params.setVerID(GlobalConfiguration.sIsAssignAdServer ? GlobalConfiguration.sAssignAdVerId : verID);
        params.setType(40);
        params.setLanguage(languageFormServer);
        params.setSize(size);
        params.setUserID(GlobalDefines.sLoginUserId);
        params.setKernelType("android");
        // Both flags are cleared before the request is sent, so a failed request leaves them
        // false; only a parsed response sets them true again.
        editor.putBoolean("AD_MESSAGE_SHOW", false);
        editor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        editor.apply();
        OkHttpUtil.getAdInfo(params, new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("AdsInfoService", "startAdsInfoService onFailure exception: " + e.toString());
                // A cancelled call reports no failure message.
                if (!call.isCanceled()) {
                    sendFailureMsg();
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonStr = null;
                    if (response.body() != null) {
                        // The body can be read only once, and it is consumed here.
                        jsonStr = response.body().string();
                    }
                    if (!TextUtils.isEmpty(jsonStr)) {
                        LogUtil.d("AdsInfoService", "startAdsInfoService onResponse responseData: " + jsonStr);
                        // Success sends 10173 with 10000 and 0 plus the body. Every failure path
                        // goes through sendFailureMsg with 10001 and -1.
                        sendADMsg(10173, 10000, 0, jsonStr);
                    } else {
                        LogUtil.e("AdsInfoService", "startAdsInfoService onResponse responseData is empty");
                        sendFailureMsg();
                    }
                } else {
                    LogUtil.e("AdsInfoService", "startAdsInfoService onResponse response is failure");
                    sendFailureMsg();
                }
            }

            private void sendFailureMsg() {
                sendADMsg(10173, 10001, -1);
            }
        });
    }

    /**
     * Lowers the stored version id by one, never below 0 (5 becomes 4, 0 stays 0). Nothing is
     * written when editor is null.
     */
    private void handleExceptionVerId(SharedPreferences sharedPreferences, SharedPreferences.Editor editor) {
        if (null != sharedPreferences) {
            int verid = sharedPreferences.getInt("KEY_AD_VER_ID", 0);
            LogUtil.i("AdsInfoService", "handleExceptionVerId verid = " + verid);
            if (verid > 0 && editor != null) {
                editor.putInt("KEY_AD_VER_ID", --verid).apply();
            }
        }
    }

    /**
     * Only takes effect in beta mode with developer options on. Missing test keys fall back to the
     * passed verid and AD_APP_ID, and the assigned server stays off unless KEY_AD_IS_TEST is set.
     */
    private void initTest(int verid) {
        if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption) {
            SharedPreferences developer_sp = SPUtil.getDeveloperOptionSP(this);
            if (null != developer_sp) {
                int verId = developer_sp.getInt("KEY_AD_VER_ID_TEST", verid);
                int appid = developer_sp.getInt("KEY_AD_APP_ID_TEST", GlobalDefines.AD_APP_ID);
                String host = developer_sp.getString("KEY_AD_HOST_TEST", "http://adserver.example/ad/index-new.php?param=");
                boolean isAssignAdServer = developer_sp.getBoolean("KEY_AD_IS_TEST", false);
                GlobalConfiguration.sIsAssignAdServer = isAssignAdServer;
                GlobalConfiguration.sAssignAdServerIp = host;
                GlobalConfiguration.sAssignAdAppId = appid;
                GlobalConfiguration.sAssignAdVerId = verId;
                LogUtil.d("AdsInfoService", "initTest isAssignAdServer = " + isAssignAdServer
                        + ", verId = " + verId + ", appId = " + appid + ", host = " + host);
            }
        }
    }

    /**
     * Switches are written only when rating data is present; otherwise the stored values stay as
     * they were.
     */
    private void initRatingData(AdResponse adResponse) {
        LogUtil.d("AdsInfoService", "initRatingData");
        if (null != adResponse && null != adResponse.getRatingData()) {
            boolean mainSwitch = adResponse.getRatingData().isMainSwitch();
            boolean cloudReplaySwitch = adResponse.getRatingData().isCloudReplaySwitch();
            boolean guardSwitch = adResponse.getRatingData().isGuardSwitch();
            LogUtil.d("AdsInfoService", "initRatingData mainSwitch = " + mainSwitch
                    + "\ncloudReplaySwitch = " + cloudReplaySwitch + "\nguardSwitch = " + guardSwitch);
            SPUtil.setRatingMainSwitch(this, mainSwitch);
            SPUtil.setRatingCloudReplaySwitch(this, cloudReplaySwitch);
            SPUtil.setRatingGuardSwitch(this, guardSwitch);
        }
    }

    private void initRefillCardAd(AdResponse adResponse, SharedPreferences sp) {
        LogUtil.i(TAG + "_refill", "initRefillCardAd");
        SharedPreferences.Editor editor = sp.edit();
        if (null != adResponse && adResponse.getRefill_card_data() != null) {
            AdResponse.RefillCardData refillCardData = adResponse.getRefill_card_data();
            // Only ad_switch 10 enables the card. Any other value, a null response or missing card
            // data resets the stored fields to the defaults below.
            if (refillCardData.getAd_switch() == 10) {
                editor.putBoolean("IS_SHOW_REFILL_CARD_AD", true);
                editor.putString("REFILL_CARD_AD_JUMPLINK", refillCardData.getJumplink());
                editor.putString("REFILL_CARD_AD_ABROAD_JUMPLINK_INDEX", refillCardData.getAbroadJumplinkIndex());
                editor.putString("REFILL_CARD_AD_ABROAD_JUMPLINK_QUERY", refillCardData.getAbroadJumplinkQuery());
                editor.putString("REFILL_CARD_AD_NAME", refillCardData.getName());
                editor.putInt("REFILL_CARD_AD_OPEN_TYPE", refillCardData.getOpen_type());
                editor.apply();
                return;
            }
        }
        editor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        editor.putString("REFILL_CARD_AD_JUMPLINK", "");
        editor.putString("REFILL_CARD_AD_NAME", getString(R.string.str_iot_card));
        editor.putInt("REFILL_CARD_AD_OPEN_TYPE", 0);
        editor.apply();
    }

    /**
     * Returns the stored card name, or "" if none was ever written. The click listener is only
     * attached when the card is shown.
     */
    public String isShowRefillCardAd(View view, Context context) {
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        boolean isShowAd = sp.getBoolean("IS_SHOW_REFILL_CARD_AD", false);
        LogUtil.i("AdsInfoService", "run: isShowRefillCardAd -> isShowAd = " + isShowAd);
        if (isShowAd) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickRefillCard(context);
                }
            });
        }
        if (isShowAd) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        return sp.getString("REFILL_CARD_AD_NAME", "");
    }

    public void clickRefillCard(Context context) {
        // Repeated taps rejected by CanClickUtil.isCanClick(500) do nothing.
        if (!CanClickUtil.isCanClick(500)) {
            return;
        }
        SharedPreferences sp = SPUtil.getAppSharePreferences(context);
        String jumplink;
        if (GlobalDefines.isDomesticAccount()) {//国内
            // Parameters are appended with "&", so the stored link is expected to already carry a
            // query string.
            jumplink = sp.getString("REFILL_CARD_AD_JUMPLINK", "")
                    + "&from_app=" + GlobalDefines.APP_TYPE + "&version=6.4.81&phone_type=1";
            if (GlobalConfiguration.sIsSupport4GAutoRenew) {
                jumplink = jumplink + "&param=" + OkHttpUtil.get4GParam();
                LogUtil.i("AdsInfoService", "国内 支持签约续费 jumplink: " + jumplink);
            } else {
                LogUtil.i("AdsInfoService", "国内 不支持签约续费 jumplink: " + jumplink);
            }
            //修改流量滚动页服务器地址
            if (GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption
                    && GlobalConfiguration.sIsAssign4GServer) {
                // The assigned 4G server only replaces this exact prefix; a link that does not
                // contain it stays unchanged.
                jumplink = jumplink.replace("https://billing.example/card/recharge/index?", GlobalConfiguration.sAssign4GServer);
                LogUtil.i("AdsInfoService", "指定服务器 -> jumplink: " + jumplink);
            }
        } else {//海外
            jumplink = OkHttpUtil.getOverseas4gRechargeUrl(context);
            LogUtil.i("AdsInfoService", "海外 jumplink: " + jumplink);
        }
        GlobalDefines.sIgnoreSwitchBackground = true;
        int opentype = sp.getInt("REFILL_CARD_AD_OPEN_TYPE", 0);
        LogUtil.i("AdsInfoService", "opentype = " + opentype);
        // Customized builds with 4G auto-renew always open in the external browser and ignore the
        // stored open type.
        if (GlobalConfiguration.sIsSupport4GAutoRenew && GlobalConfiguration.sIsCustomized) {
            handleOpenType(context, jumplink, 2);
        } else {
            handleOpenType(context, jumplink, opentype);
        }

    }

    /**
     * 1 opens H5PayActivity, 2 opens the browser only if some activity resolves the intent. Any
     * other value, including the stored default 0, does nothing.
     */
    private void handleOpenType(Context context, String jumplink, int opentype) {
        switch (opentype) {
            case 1:
                H5PayActivity.actionStart(context, jumplink, 13);
                break;
            case 2:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumplink));
                if (browserIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(browserIntent);
                } else {
                    LogUtil.e("AdsInfoService", "No activity found to handle browser intent");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Blocks on Glide's future, so this must be called off the main thread; Glide rejects get() on
     * the main thread. The time-based signature forces a fresh download instead of a cached copy.
     */
    private String saveImage(SharedPreferences sp, String imageUrl) throws ExecutionException, InterruptedException {
        String oldPath = sp.getString("REFILL_CARD_AD_IMAGE_URL", "");
        // The previous image is deleted before the download, so if the download throws, no image
        // file remains. Storing the returned path is left to the caller.
        if (!oldPath.isEmpty()) {
            File oldFile = new File(oldPath);
            if (oldFile.exists()) {
                boolean deleteResult = oldFile.delete();
                LogUtil.i("AdsInfoService", "saveImage deleteResult = " + deleteResult);
            }
        }

        LogUtil.e("AdsInfoService", "saveImage" + " url: " + imageUrl);

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(true)
                .signature(new ObjectKey(System.currentTimeMillis()));
        File file = Glide.with(this).asFile().load(imageUrl).apply(options).submit().get();

        return file.getAbsolutePath();
    }

    /**
     * Returns {width, height} in pixels for the current orientation.
     */
    private int[] getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        int[] size = new int[2];
        size[0] = screenWidth;
        size[1] = screenHeight;
        return size;
    }

    private void parseAdInfo(String jsonStr) {
        LogUtil.d("AdsInfoService", "parseAdInfo");
        if (TextUtils.isEmpty(jsonStr)) return;
        Gson gson = new Gson();
        AdResponse adResponse = null;
        SharedPreferences mSharePreferences = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor mEditor = mSharePreferences.edit();
        try {
            // A parse failure leaves adResponse null, so after hiding the list the method returns
            // at the null check below.
            adResponse = gson.fromJson(jsonStr, AdResponse.class);
        } catch (Exception e) {
            LogUtil.e("AdsInfoService", "parseAdInfo fromJson catch exception: " + e.toString());
            mEditor.putBoolean("AD_LIST_SHOW", false);
            mEditor.apply();
        }

        if (adResponse == null) {
            LogUtil.e("AdsInfoService", "parseAdInfo adResponse is null");
            return;
        }
        LogUtil.d("AdsInfoService", "parseAdInfo adResponse: " + adResponse.toString());
        // Refill card and rating data are applied before the result code is checked, so they take
        // effect even when result is non-zero.
        initRefillCardAd(adResponse, mSharePreferences);
        initRatingData(adResponse);

        // The version id from the response is stored whatever the result code is.
        mEditor.putInt("KEY_AD_VER_ID", adResponse.getNow_ver_id());
        mEditor.apply();

        if (adResponse.getResult() == 0) {
            List<AdResponse.AdInfo> adInfoList = adResponse.getData();
            if (adInfoList == null || adInfoList.isEmpty()) return;
            // Types other than 10, 20 and 30 are skipped. Several type 20 entries overwrite each
            // other, so the last one wins.
            for (int i = 0; i < adInfoList.size(); ++i) {
                AdResponse.AdInfo adInfo = adInfoList.get(i);
                int adType = adInfo.getType();
                if (adType == 10) {//启动广告
                    saveLaunchAD(adInfo, mSharePreferences, mEditor);
                    continue;
                }
                if (adType == 20) {//信息类
                    String title = adInfo.getTitle();
                    String content = adInfo.getContent();
                    mEditor.putBoolean("AD_MESSAGE_SHOW", true);
                    mEditor.putString("AD_MESSAGE_TITLE", title);
                    mEditor.putString("AD_MESSAGE_CONTENT", content);
                    mEditor.apply();
                    continue;
                }
                if (adType == 30) {//列表底部广告
                    saveListBottomAD(adInfo, mSharePreferences, mEditor);
                }
            }
        } else {
            // Only -1002 enables the list; -1003 to -1005 disable it; any other non-zero code
            // leaves AD_LIST_SHOW unchanged.
            if (adResponse.getResult() == -1002) {
                mEditor.putBoolean("AD_LIST_SHOW", true).apply();
            } else if (adResponse.getResult() == -1003) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            } else if (adResponse.getResult() == -1004) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            } else if (adResponse.getResult() == -1005) {
                mEditor.putBoolean("AD_LIST_SHOW", false).apply();
            }
        }
    }

    /**
     * Hides both the ad list and the refill card after a failed ad request.
     */
    private void handleGetAdInfoFailure() {
        SharedPreferences mSharePreferences = SPUtil.getAppSharePreferences(this);
        SharedPreferences.Editor mEditor = mSharePreferences.edit();
        mEditor.putBoolean("AD_LIST_SHOW", false);
        mEditor.putBoolean("IS_SHOW_REFILL_CARD_AD", false);
        mEditor.apply();
    }
}
