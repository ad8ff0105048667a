package com.ralnoto.v380.activities;
import android.content.SharedPreferences;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.FileUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.json.ADControlJsonParse;
import com.ralnoto.v380.json.ADDefaultInfoJsonParse;
import com.ralnoto.v380.sdk.manager.InstructionManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LocalFileUtils;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity implements EasyPermissions.PermissionCallbacks, EasyPermissions.RationaleCallbacks, View.OnClickListener {
    /**
     * Set per instance from the runtime class, so each subclass logs under its own simple name.
     */
    protected String TAG = this.getClass().getSimpleName();
    /**
     * These are created lazily on first use and then kept for the life of the activity. Both save
     * methods rely on the same instances.
     */
    private SharedPreferences mSp = null;
    private SharedPreferences.Editor mEditor = null;

    /**
     * This stores the ad and feature settings from the server response into the app preferences
     * and updates the ad switch status. It then fetches or clears the default ad config. The
     * string keys written here are read elsewhere, so renaming one breaks its readers.
     */
    private void saveThirdADControlData(@NonNull ADControlJsonParse adControlJsonParse) {
        int result = adControlJsonParse.getResult();
        int type = adControlJsonParse.getType();
        int banner = adControlJsonParse.getBanner_type();
        int overTime = adControlJsonParse.getOvertime();
        int warmStartTime = adControlJsonParse.getWarm_start_time();
        int demoType = adControlJsonParse.getDemo_type();
        int adFreeDay = adControlJsonParse.getAd_free_day();
        int commerceADSwitch = adControlJsonParse.getCommerce_ad_switch();
        String defaultConfigUrl = adControlJsonParse.getCross_bottom_url();
        boolean oneKeyLoginSwitch = adControlJsonParse.isEasy_login_switch();
        int adFrequency = adControlJsonParse.getAd_frequency();
        int showInterval = adControlJsonParse.getShow_interval();
        int showMaxTimesPerDay = adControlJsonParse.getShow_max_times_per_day();
        boolean adFreeSwitch = adControlJsonParse.isAd_free_switch();
        int adFreeTotalTime = adControlJsonParse.getAd_free_time();
        int adFreeRemainTime = adControlJsonParse.getRest_time();
        int nativeADDuration = adControlJsonParse.getDuration();
        int nativeADFrequery = adControlJsonParse.getFrequency();
        int nativeADInterval = adControlJsonParse.getInterval();
        int plaza = adControlJsonParse.getPlaza();
        int preview4GInterval = adControlJsonParse.getPreview4gInterval();
        int warmStartADCount = adControlJsonParse.getWarmStartCount();
        boolean isWarmStartADOff = adControlJsonParse.isWarmStartOff();
        int splashType = adControlJsonParse.getSplashType();
        boolean integralSwitch = adControlJsonParse.isIntegralSwitch();
        boolean manualSwitch = adControlJsonParse.isManual_switch();
        boolean infoInventorySwitch = adControlJsonParse.isInfoInventorySwitch();
        int connectTimeOutValue = adControlJsonParse.getOverrun();
        boolean isInterstitialAdSwitchON = adControlJsonParse.isInterstitialAdSwitch();
        int interstitialAdShowMaxCount = adControlJsonParse.getInterstitialAdCount();
        int interstitialAdShowInterval = adControlJsonParse.getInterstitialAdInterval();
        boolean isNotifyMsgOpenedSplashAdSwitchON = adControlJsonParse.isScreenAdSwitch();
        int notifyMsgOpenedSplashAdShowMaxCount = adControlJsonParse.getScreenAdCount();
        int notifyMsgOpenedSplashAdShowInterval = adControlJsonParse.getScreenAdInterval();
        int informationFlowFrequency = adControlJsonParse.getInformationFlowFrequency();
        int informationFlowInterval = adControlJsonParse.getInformationFlowInterval();
        boolean isInformationFlowSwitchON = adControlJsonParse.isInformationFlowSwitchON();
        String serviceEntrance = adControlJsonParse.getService_entrance();
        boolean orderSwitch = adControlJsonParse.isOrderSwitch();
        boolean isIncentiveAdSwitchON = adControlJsonParse.isIncentiveAdSwitch();
        int incentiveAdShowMaxCount = adControlJsonParse.getIncentiveAdCount();
        int incentiveAdShowInterval = adControlJsonParse.getIncentiveAdInterval();
        int incentiveAdRewardDuration = adControlJsonParse.getIncentive_reward_duration();
        int tbTgeDuration = adControlJsonParse.getTbTgeDuration();
        LogUtil.i("ADTEST", "saveThirdADControlData:"
                + "\nresult = " + result
                + "\ntype = " + type
                + "\nbanner = " + banner
                + "\noverTime = " + overTime
                + "\nwarmStartTime = " + warmStartTime
                + "\ndemoType = " + demoType
                + "\noneKeyLoginSwitch = " + oneKeyLoginSwitch
                + "\nadFreeDay = " + adFreeDay
                + "\nnotificationADSwitch = " + commerceADSwitch
                + "\ndefaultConfigUrl : " + defaultConfigUrl
                + "\nadFrequency = " + adFrequency
                + "\nshowInterval = " + showInterval
                + "\nshowMaxTimesPerDay = " + showMaxTimesPerDay
                + "\nadFreeSwitch = " + adFreeSwitch
                + "\nadFreeTotalTime = " + adFreeTotalTime
                + "\nadFreeRemainTime = " + adFreeRemainTime
                + "\nnativeADDuration = " + nativeADDuration
                + "\nnativeADFrequery = " + nativeADFrequery
                + "\nnativeADInterval = " + nativeADInterval
                + "\nplaza = " + plaza
                + "\npreview4GInterval = " + preview4GInterval
                + "\nwarmStartADCount = " + warmStartADCount
                + "\nisWarmStartADOff = " + isWarmStartADOff
                + "\nsplashType = " + splashType
                + "\nintegralSwitch = " + integralSwitch
                + "\nmanualSwitch = " + manualSwitch
                + "\ninfoInventorySwitch = " + infoInventorySwitch
                + "\nconnectTimeOutValue = " + connectTimeOutValue
                + "\nisInterstitialAdSwitchON = " + isInterstitialAdSwitchON
                + "\ninterstitialAdShowMaxCount = " + interstitialAdShowMaxCount
                + "\ninterstitialAdShowInterval = " + interstitialAdShowInterval
                + "\nisNotifyMsgOpenedSplashAdSwitchON = " + isNotifyMsgOpenedSplashAdSwitchON
                + "\nnotifyMsgOpenedSplashAdShowMaxCount = " + notifyMsgOpenedSplashAdShowMaxCount
                + "\nnotifyMsgOpenedSplashAdShowInterval = " + notifyMsgOpenedSplashAdShowInterval
                + "\ninformationFlowFrequency = " + informationFlowFrequency
                + "\ninformationFlowInterval = " + informationFlowInterval
                + "\nisInformationFlowSwitchON = " + isInformationFlowSwitchON
                + "\nserviceEntrance = " + serviceEntrance
                + "\norderSwitch = " + orderSwitch
                + "\nserviceEntrance = " + serviceEntrance
                + "\nisIncentiveAdSwitchON = " + isIncentiveAdSwitchON
                + "\nincentiveAdCount = " + incentiveAdShowMaxCount
                + "\nincentiveAdInterval = " + incentiveAdShowInterval
                + "\nincentiveAdRewardDuration = " + incentiveAdRewardDuration
                + "\ntbTgeDuration = " + tbTgeDuration);

        // The preferences and editor may not exist yet, because this can be the first write of the
        // activity. The editor is reused by saveDefaultConfig.
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }

        // 三方广告类型
        mEditor.putInt("KEY_THIRD_AD_TYPE_HG", type);
        // Banner广告显示类型
        mEditor.putInt("KEY_SHOW_THIRD_BANNER_AD", banner);
        // 广告超时时间
        mEditor.putInt("KEY_THIRD_AD_OVERTIME", overTime);
        // 热启动广告间隔
        mEditor.putInt("KEY_THIRD_AD_WARM_START_INTERVAL", warmStartTime);
        // 演示类型
        mEditor.putInt("KEY_SHOW_DEMO_TYPE", demoType);
        // 免广告天数
        mEditor.putInt("KEY_AD_FREE_DAY_TIME", adFreeDay);
        // 商业推送广告开关
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_AD_SWITCH", commerceADSwitch);
        // 推送广告请求次数上限
        mEditor.putInt("KEY_ADHUB_NOTIFICATION_AD_REQUEST_LIMIT_COUNT", adFrequency);
        // 境外开屏广告显示间隔
        mEditor.putInt("KEY_ADHUB_OVERSEA_SPLASH_INTERVAL", showInterval);
        // 境外开屏广告每日最大显示次数
        mEditor.putInt("KEY_ADHUB_OVERSEA_SPLASH_MAX_TIMES", showMaxTimesPerDay);
        // 一键登录开关
        mEditor.putBoolean("KEY_ONE_KEY_LOGIN_SWITCH", oneKeyLoginSwitch);
        // 是否开启免广告政策
        mEditor.putBoolean("KEY_AD_FREE_SWITCH", adFreeSwitch);
        // 免广告总时间
        mEditor.putInt("KEY_AD_FREE_TOTAL_TIME", adFreeTotalTime);
        // 免广告剩余时间
        mEditor.putInt("KEY_AD_FREE_REMAIN_TIME", adFreeRemainTime);
        // 原生广告展示时长
        mEditor.putInt("KEY_NATIVE_AD_SHOW_INTERVAL", nativeADDuration);
        // 原生广告展示频次
        mEditor.putInt("KEY_NATIVE_AD_SHOW_MAX_TIMES", nativeADFrequery);
        // 原生广告刷新间隔
        mEditor.putInt("KEY_NATIVE_AD_REFRESH_INTERVAL", nativeADInterval);
        // 广场开关
        mEditor.putInt("KEY_PLAZA_SWITCH", plaza);
        // 四G直播广告展示时间间隔
        mEditor.putInt("KEY_PREVIEW_4G_INTERVAL", preview4GInterval);
        // 热启动广告最多允许显示次数
        mEditor.putInt("KEY_WARM_START_AD_SHOW_MAX_COUNT", warmStartADCount);
        // 热启动广告是否关闭，true代表「关闭」，false代表「打开」
        mEditor.putBoolean("KEY_WARM_START_AD_OFF", isWarmStartADOff);
        // 开屏广告展示方式
        mEditor.putInt("KEY_SPLASH_TYPE", splashType);
        // 是否开启积分功能开关
        mEditor.putBoolean("KEY_INTEGRAL_SWITCH", integralSwitch);
        // 说明书开关
        mEditor.putBoolean("KEY_INSTRUCTION_SWITCH", manualSwitch);
        // 同步说明书服务开关
        InstructionManager.getInstance().setServeSwitch(manualSwitch);
        // 信息清单开关
        mEditor.putBoolean("KEY_INFO_INVENTORY_SWITCH", infoInventorySwitch);
        // 连接超时时间值
        mEditor.putInt("KEY_CONNECT_TIME_OUT_VALUE", connectTimeOutValue);

        // 插屏广告开关
        mEditor.putBoolean("KEY_INTERSTITIAL_AD_SWITCH", isInterstitialAdSwitchON);
        // 插屏广告最大显示次数
        mEditor.putInt("KEY_INTERSTITIAL_AD_SHOW_MAX_COUNT", interstitialAdShowMaxCount);
        // 插屏广告显示时间间隔
        mEditor.putInt("KEY_INTERSTITIAL_AD_INTERVAL", interstitialAdShowInterval);
        // 点击推送消息后，打开开屏广告开关
        mEditor.putBoolean("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_SWITCH", isNotifyMsgOpenedSplashAdSwitchON);
        // 点击推送消息后，打开开屏广告显示最大数量
        mEditor.putInt("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_SHOW_MAX_COUNT", notifyMsgOpenedSplashAdShowMaxCount);
        // 点击推送消息后，打开开屏广告显示时间间隔
        mEditor.putInt("KEY_NOTIFY_MSG_OPENED_SPLASH_AD_INTERVAL", notifyMsgOpenedSplashAdShowInterval);
        // 信息流广告展示频率
        mEditor.putInt("KEY_INFORMATION_FLOW_FREQUENCY", informationFlowFrequency);
        // 信息流广告展示间隔
        mEditor.putInt("KEY_INFORMATION_FLOW_INTERVAL", informationFlowInterval);
        // 信息流广告开关
        mEditor.putBoolean("KEY_INFORMATION_FLOW_SWITCH", isInformationFlowSwitchON);
        // 服务入口
        mEditor.putString("KEY_SERVICE_ENTRANCE", serviceEntrance);
        // 下单开关
        mEditor.putBoolean("KEY_ORDER_SWITCH", orderSwitch);
        // 激励视频广告开关
        mEditor.putBoolean("KEY_REWARD_VIDEO_AD_SWITCH", isIncentiveAdSwitchON);
        // 激励视频广告显示最大次数
        mEditor.putInt("KEY_REWARD_VIDEO_AD_SHOW_MAX_TIMES", incentiveAdShowMaxCount);
        // 激励视频广告显示间隔
        mEditor.putInt("KEY_REWARD_VIDEO_AD_SHOW_INTERVAL", incentiveAdShowInterval);
        // 激励视频广告奖励时长
        mEditor.putInt("KEY_REWARD_VIDEO_AD_REWARD_DURATION", incentiveAdRewardDuration);
        // 热启动间隔时间
        mEditor.putInt("KEY_HOT_START_INTERVAL", tbTgeDuration);

        // Only results 200 and -1002 change the ad switch status. With 200, type 50 or 10 sets
        // status 1 and any other type sets 2. With -1002 the status is 2 whatever the type. Any
        // other result leaves the status as it was, but the values above are still written.
        switch (result) {
            case 200:
                if (type == 50 || type == 10) {
                    SPUtil.AdSwitchStatus(this, 1);
                } else {
                    SPUtil.AdSwitchStatus(this, 2);
                }
                break;
            case -1002:
                SPUtil.AdSwitchStatus(this, 2);
                break;
            default:
                break;
        }

        // Every put above is committed here, whichever branch the result took. If a key is added
        // above, it needs no apply of its own.
        mEditor.apply();

        // The statistics reset follows the same two result codes that can change the switch
        // status, and runs only after the new values were applied.
        if (result == 200 || result == -1002) {
            resetAdDataStatistics();
        }
        // Only type 50 with a non-empty URL fetches a default config. Every other case clears the
        // stored default config to an empty string, so no earlier value survives.
        if (!defaultConfigUrl.isEmpty() && type == 50) {
            getTopOnDefaultConfig(defaultConfigUrl);
        } else {
            saveDefaultConfig("");
        }
    }

    /**
     * This fetches the default config document and stores the entry matching this build's region
     * and edition. On any failure it stores an empty string instead.
     */
    private void getTopOnDefaultConfig(@NonNull String defaultConfigUrl) {
        LogUtil.d("WIFI_TAG", "03");
        // When network requests aren't allowed, this returns without writing anything, so the
        // previously stored default config stays in place. This is the only path that keeps it.
        if (!GlobalDefines.canRequestDataFromNetwork(this)) {
            return;
        }
        OkHttpUtil.getTopOnDefaultConfig(defaultConfigUrl, new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                LogUtil.e("ADTEST", "getTopOnDefaultConfig onFailure exception: " + e.toString());
                saveDefaultConfig("");
            }
            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String configData = "";
                String defaultConfig = "";
                // Each non-success outcome (HTTP failure, empty body, unparsable JSON, missing
                // node) stores an empty string rather than keeping the old value.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // The body can be read only once, so its text is captured here and used
                        // for both the log and the parse.
                        configData = response.body().string();
                    }
                    LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse configData: " + configData);
                    if (!configData.isEmpty()) {
                        ADDefaultInfoJsonParse adDefaultInfoJsonParse = null;
                        try {
                            // A malformed body leaves the parse result null, and the empty default
                            // config is stored below. Only JsonSyntaxException is caught here.
                            adDefaultInfoJsonParse = new Gson().fromJson(configData, ADDefaultInfoJsonParse.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse JsonSyntaxException: " + e.toString());
                        }
                        if (adDefaultInfoJsonParse != null) {
                            ADDefaultInfoJsonParse.ContentData contentData = adDefaultInfoJsonParse.getContent();
                            if (contentData != null) {
                                ADDefaultInfoJsonParse.ContentData.AndroidData android = contentData.getAndroid();
                                if (android != null) {
                                    // The config is picked by two flags: oversea or domestic, then
                                    // Pro or standard. If any level of the tree is null,
                                    // defaultConfig stays empty.
                                    if (GlobalConfiguration.sIsOversea) {
                                        ADDefaultInfoJsonParse.ContentData.AbroadData abroad = android.getAbroad();
                                        if (abroad != null) {
                                            defaultConfig = GlobalConfiguration.sIsV380Pro ? abroad.getV380Pro() : abroad.getV380();
                                        }
                                    } else {
                                        ADDefaultInfoJsonParse.ContentData.DomesticData domestic = android.getDomestic();
                                        if (domestic != null) {
                                            defaultConfig = GlobalConfiguration.sIsV380Pro ? domestic.getV380Pro() : domestic.getV380();
                                        }
                                    }
                                }
                            }
                        }
                        LogUtil.i("ADTEST", "getTopOnDefaultConfig onResponse defaultConfig: " + defaultConfig);
                        // This store happens even when the tree walk found nothing, so an empty
                        // string is written in that case too.
                        saveDefaultConfig(defaultConfig);
                    } else {
                        saveDefaultConfig("");
                    }
                } else {
                    saveDefaultConfig("");
                }

            }
        });
    }

    /**
     * This shares the cached preferences and editor with saveThirdADControlData. It may be reached
     * from the HTTP callback as well as from the calling method.
     */
    private void saveDefaultConfig(@NonNull String defaultConfig) {
        if (mSp == null) {
            mSp = SPUtil.getAppSharePreferences(this);
        }
        if (mEditor == null) {
            mEditor = mSp.edit();
        }
        mEditor.putString("KEY_DEFAULT_CONFIG_FROM_SERVER", defaultConfig).apply();
    }

    /**
     * This ensures the app storage root exists, creating it when needed.
     */
    protected boolean checkAppDir() {
        String storagePath = Functions.GetSDPath();
        File file = new File(storagePath);
        // This makes at most 5 attempts, so up to 10 file-system calls. Existence is checked on
        // every pass before mkdirs, because mkdirs returns false when the directory already
        // exists. That includes a directory made by someone else between two passes.
        for (int i = 0; i < 5; i++) {
            boolean isSuccess = file.exists();
            if (isSuccess) {
                return true;
            }
            isSuccess = file.mkdirs();
            if (isSuccess) {
                return true;
            }
        }
        // False means the directory neither existed nor could be created in 5 tries. Callers
        // should not write below it.
        return false;
    }

    /**
     * This creates the image directory under the app directory. If the app directory can't be
     * ensured, it returns false at once without touching the image path. It uses the same 5-try
     * exists/mkdirs loop as checkAppDir.
     */
    public boolean checkImageDir() {
        boolean isSuccess = checkAppDir();
        if (!isSuccess) {
            return false;
        }
        String imageFileDir = GlobalDefines.getImageFilePath();
        File file = new File(imageFileDir);
        for (int i = 0; i < 5; i++) {
            isSuccess = file.exists();
            if (isSuccess) {
                return true;
            }
            isSuccess = file.mkdirs();
            if (isSuccess) {
                return true;
            }
        }
        return false;
    }

    /**
     * This copies captured files out of the company folder into the current image, video and
     * record directories. It asks the media store to index the copies, then deletes the whole
     * company folder. Everything runs on a new background thread, so the caller returns at once.
     */
    protected void moveFile() {
        LogUtil.d(TAG, "moveFile() called");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String filePath = Functions.GetSDPath();
                    if (filePath != null) {
                        File file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_IMAGE);
                        boolean isDirExist = file.exists();
                        if (isDirExist) {
                            // listFiles returns null when the path isn't a readable directory. The
                            // null checks below cover that as well as the empty case.
                            File[] cacheFileArray = file.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File file, String name) {
                                    // Only .jpg names are taken from the image folder and only
                                    // .mp4 from the video folder. The record folder below takes
                                    // every entry.
                                    return name.endsWith(".jpg");
                                }
                            });
                            LogUtil.d(TAG, "moveFile() run: image size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: image fileAbsolutePath=" + f.getAbsolutePath());
                                    // The copy result is only logged. The destination path is
                                    // added to the media list either way.
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getImageFilePath() + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: image result=" + copyResult);
                                    // The path array holds one destination per matched source
                                    // file. With 3 matching files it holds 3 paths, all in the
                                    // target directory under the same file names.
                                    path[k] = GlobalDefines.getImageFilePath() + File.separator + f.getName();
                                }
                                // The media store is updated once per folder with the full batch,
                                // not per file.
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_VIDEO);
                        if (file.exists()) {
                            File[] cacheFileArray = file.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File file, String name) {
                                    return name.endsWith(".mp4");
                                }
                            });
                            LogUtil.d(TAG, "moveFile() run: video size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: video fileAbsolutePath=" + f.getAbsolutePath());
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getVideoFilePath() + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: video result=" + copyResult);
                                    path[k] = GlobalDefines.getVideoFilePath() + File.separator + f.getName();
                                }
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        file = new File(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_RECORD);
                        if (file.exists()) {
                            // With no filter, subdirectories are passed to copyFile as well.
                            File[] cacheFileArray = file.listFiles();
                            LogUtil.d(TAG, "moveFile() run: record size=" + (cacheFileArray != null ? cacheFileArray.length : null));
                            if (cacheFileArray != null && cacheFileArray.length > 0) {
                                String[] path = new String[cacheFileArray.length];
                                for (int k = 0; k < cacheFileArray.length; k++) {
                                    File f = cacheFileArray[k];
                                    LogUtil.d(TAG, "moveFile() run: record fileAbsolutePath=" + f.getAbsolutePath());
                                    boolean copyResult = LocalFileUtils.copyFile(f.getAbsolutePath(), GlobalDefines.getRecordFilePath(getApplicationContext()) + File.separator + f.getName(), false, true);
                                    LogUtil.d(TAG, "moveFile() run: record result=" + copyResult);
                                    path[k] = GlobalDefines.getRecordFilePath(getApplicationContext()) + File.separator + f.getName();
                                }
                                GlobalDefines.updateMediaStore(getApplicationContext(), path);
                            }
                        }
                        // The company folder is deleted only after all three passes have run. An
                        // exception anywhere above skips the remaining passes and this delete, and
                        // nothing is reported.
                        FileUtils.deleteFolder(filePath + File.separator + GlobalDefines.STORAGE_COMPANY_DIR_NAME, true);
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }).start();
    }

}
