package com.ralnoto.v380.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.entities.AccountRegionInfo;
import com.ralnoto.v380.fragments.AssistFragment;
import com.ralnoto.v380.fragments.NewCloudStorageFragment;
import com.ralnoto.v380.fragments.VideoSquareFragment;
import com.ralnoto.v380.fragments.dialogfragments.AreaSelectionDialog;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.fragments.dialogfragments.SearchNearbyDeviceDialog;
import com.ralnoto.v380.json.SetUserAreaJsonParse;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {

    private AreaSelectionDialog mAreaSelectionDialog;
    private String mArea;
    public boolean isShowUserPositionDialog;
    private NewCloudStorageFragment mNewCloudStorageFragment;
    private VideoSquareFragment mVideoSquareFragment;
    private ConnectivityManager mConnectivityManager;
    private WifiManager.MulticastLock mMulticastLock;
    private AtomicBoolean isMulticastAcquired;
    private SearchNearbyDeviceDialog mSearchNearbyDeviceDialog;
    private boolean isShowingAd;
    private AssistFragment mAssistFragment;
    private int mFirstRequest;
    private Runnable mLoadShareNewsRunnable;
    private boolean isAppOnStart;
    private SharedPreferences mSP;

    private void startSetUserPosition(String area) {
        LogUtil.d("WIFI_TAG", "40");
        if (GlobalDefines.canRequestDataFromNetwork(this)) {
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelSetUserPosition();
                }
            });
            OkHttpUtil.setUserPosition(area, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("HomePageActivity", "run: setUserPosition -> onFailure -> exception: " + e.toString());
                    // Cancelling the loading dialog cancels the call, and OkHttp reports a
                    // cancelled call through onFailure, so no failure message is posted for a
                    // cancel the user made.
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            responseData = response.body().string();
                        }
                        // The body is read once into responseData. A missing body or a cancelled
                        // call never reaches the parser.
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i("HomePageActivity", "setUserPosition responseData: " + responseData);
                            try {
                                Gson gson = new Gson();
                                SetUserAreaJsonParse setUserAreaJsonParse = gson.fromJson(responseData, SetUserAreaJsonParse.class);
                                if (setUserAreaJsonParse != null) {
                                    int result = setUserAreaJsonParse.getResult();
                                    int errorCode = setUserAreaJsonParse.getError_code();
                                    // Success needs both result and error_code to be 0. Any other
                                    // pair posts 10001 with the server's error_code.
                                    if (result == 0 && errorCode == 0) {
                                        String userPosition = setUserAreaJsonParse.getData().getUser_position();
                                        // The success message carries arg 10000, the server error
                                        // code (0 here) and the returned user position. The
                                        // failure message carries 10001.
                                        sendMsg(10139, 10000, errorCode, userPosition);
                                    } else {
                                        sendFailureMsg(errorCode);
                                    }
                                } else {
                                    sendFailureMsg(-1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.e("HomePageActivity", "setUserPosition exception: " + e.toString());
                            }
                        } else {
                            if (!call.isCanceled()) {
                                sendFailureMsg(-1);
                            }
                        }
                    } else {
                        if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }
                    }
                }

                // errorCode is the server's error_code when the server answered, and -1 for
                // transport, HTTP or empty-body failures.
                private void sendFailureMsg(int errorCode) {
                    sendMsg(10139, 10001, errorCode);
                }

            });
        } else {
            showToast(getString(R.string.str_network_error), Toast.LENGTH_SHORT);
        }
    }

    private void showAreaSelectionDialog() {
        mAreaSelectionDialog = new AreaSelectionDialog(this);
        mAreaSelectionDialog.setOnConfirmClickListener(new AreaSelectionDialog.OnConfirmClickListener() {
            @Override
            public void onClickConfirm(int id, AccountRegionInfo item) {
                mArea = item.getUserPosition();
                startSetUserPosition(mArea);
            }
        });
        // The dialog cannot be dismissed by back or an outside tap, so leaving it requires a
        // confirmed area.
        mAreaSelectionDialog.setCancelable(false);
        mAreaSelectionDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Layouts without a bottom tab bar fall back to whatever fragment is in fl_container.
        if (binding.bottomTabBar != null){
            // Tab 2 holds AssistFragment when sPlaza is 10 and VideoSquareFragment otherwise, and
            // back is routed to match.
            if ((binding.bottomTabBar.getSelectedTabPosition()) == 2) {
                if (GlobalDefines.sPlaza == 10) {
                    if (mAssistFragment != null) {
                        mAssistFragment.backMethod();
                    } else {
                        exitApp(true);
                    }
                } else {
                    if (mVideoSquareFragment != null) {
                        // A hidden square main view means a sub-page is open, so back returns to
                        // the main view instead of exiting.
                        if (mVideoSquareFragment.getVideoSquareMain() != null && mVideoSquareFragment.getVideoSquareMain().getVisibility() == View.GONE) {
                            mVideoSquareFragment.showMain();
                        } else {
                            exitApp(true);
                        }
                    } else {
                        exitApp(true);
                    }
                }
            } else if (binding.llGuideLayout.getVisibility() == View.VISIBLE) {
                closeIntegralGuide();
            } else if (binding.clGuideLayoutProfile.getVisibility() == View.VISIBLE) {
                closeIntegralGuideProfile();
            } else if (binding.clMoreMenuLayout.getVisibility() == View.VISIBLE) {
                hideMoreMenu();
            } else {
                // When the cloud storage fragment exists, back is handed to its web view and
                // exitApp is not called here.
                if (mNewCloudStorageFragment != null) {
                    mNewCloudStorageFragment.webBackToMain();
                } else {
                    exitApp(true);
                }
            }
        } else {
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_container);
            if (currentFragment != null){
                if (currentFragment instanceof AssistFragment){
                    ((AssistFragment)currentFragment).backMethod();
                } else if (currentFragment instanceof VideoSquareFragment){
                    VideoSquareFragment squareFragment = (VideoSquareFragment) currentFragment;
                    if (squareFragment.getVideoSquareMain() != null && squareFragment.getVideoSquareMain().getVisibility() == View.GONE) {
                        squareFragment.showMain();
                    } else {
                        exitApp(true);
                    }
                } else {
                    exitApp(true);
                }
            } else {
                exitApp(true);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an ad is showing, back and home key events are consumed and never reach the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && isShowingAd) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Called from page JavaScript. Methods annotated this way run on the WebView's bridge thread,
     * not the UI thread.
     */
    @JavascriptInterface
    public void OpenNewPage(String path) {
        LogUtil.i("HomePageActivity", "OpenNewPage " + path);
        // With no devices in the list only a tip is shown and no page opens.
        if (DeviceManager.getInstance().isDeviceListEmpty()) {
            showToast(getResources().getString(R.string.str_add_device_tips), Toast.LENGTH_SHORT);
        } else {
            if (GlobalDefines.isSupportNewCloudStorage()) {
                // The refresh flag is set before opening type 10 so cloud storage data reloads
                // afterwards. Type 1 opens without it.
                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                H5PayActivity.actionStart(this, path, 10);
            } else if (GlobalDefines.isSupportNewCloudStorage()) {
                GlobalDefines.sIsNeedRefreshNewCloudStorageData = true;
                H5PayActivity.actionStart(this, path, 10);
            } else {
                H5PayActivity.actionStart(this, path, 1);
            }

        }
    }

    @JavascriptInterface
    public void OpenNewTlvPage(String path) {
        LogUtil.i("HomePageActivity", "OpenNewTlvPage " + path);
        H5PayActivity.actionStart(this, path, 7);
    }


    @SuppressLint("WifiManagerLeak")
    public void openMulticast() {
        try {
            WifiManager mWifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Android filters Wi-Fi multicast packets unless a multicast lock is held. A new lock
            // object is created on each call.
            mMulticastLock = mWifiManager.createMulticastLock("multicast");
            mMulticastLock.acquire();
            isMulticastAcquired.set(true);
        } catch (Exception e) {
            mMulticastLock = null;
            isMulticastAcquired.set(false);
        }
    }

    public void closeMulticast() {
        try {
            // isHeld avoids releasing a lock that is not held, and compareAndSet lets only one
            // caller release, even on repeated or concurrent calls.
            if (mMulticastLock != null && mMulticastLock.isHeld() && isMulticastAcquired.compareAndSet(true, false)) {
                mMulticastLock.release();
            }
        } catch (Exception e) {
            LogUtil.e("HomePageActivity", "closeMulticast error: " + e.getMessage());
            isMulticastAcquired.set(false);
        }
    }

    public void loadShareNews() {
        LogUtil.d("WIFI_TAG", "run: loadShareNews");
        // Share news is loaded only when sAPPMode is 1. The int passed on is 1 when Google Play
        // billing is available, else 0.
        if (GlobalDefines.sAPPMode == 1){
            if (GlobalConfiguration.sIsOversea) {
                if (isGooglePlayBillingAvailable()) {
                    startLoadShareNews(1);
                } else {
                    LogUtil.i("GooglePlayPayActivityTEST", "loadShareNews call checkGooglePlayBillingAvailable");
                    checkGooglePlayBillingAvailable(new GooglePlayBillingAvailableCallback() {
                        @Override
                        public void onAvailableCallback(boolean available, int responseCode) {
                            LogUtil.i("GooglePlayPayActivityTEST", "onAvailableCallback available = " + available + ", responseCode = " + responseCode);
                            // The billing callback may arrive off the main thread, so the request
                            // is started through the activity handler.
                            mBaseActivityHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    startLoadShareNews(available ? 1 : 0);
                                }
                            });
                        }
                    });
                }
            } else {
                startLoadShareNews(0);
            }
        }
    }

    private void startLoadShareNews(int available) {
        initSharePreferences();
        // The stored message version defaults to 0 when none has been saved yet.
        int version = mSP.getInt("KEY_MY_MESSAGE_MSG_VER", 0);
        // The token is captured when the request is made and returned in the bundle as
        // request_token. It may differ from sAccessToken by the time the message is handled.
        String accessToken = GlobalDefines.sAccessToken;
        OkHttpUtil.loadShareNews2(this, accessToken, version, mFirstRequest, available, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("HomePageActivity", "run: loadShareNews -> onFailure -> exception: " + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseData = null;
                    if (response.body() != null) {
                        responseData = response.body().string();
                    }
                    if (responseData != null && !call.isCanceled()) {
                        LogUtil.i("GooglePlayPayActivityTEST", "run: loadShareNews -> onResponse -> responseData: " + responseData);
                        // After the first successful response mFirstRequest is 0, so only earlier
                        // requests send its starting value. This write happens on the OkHttp
                        // callback thread.
                        mFirstRequest = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("msgData", responseData);
                        bundle.putString("request_token", accessToken);
                        // Failures and unsuccessful responses post nothing; the next scheduled run
                        // simply requests again.
                        sendMsgWithBundle(10412, 10000, 0, bundle);
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        LogUtil.i("HomePageActivity", "run: onStart , sIsCanDiscoverDevice = " +GlobalDefines.sIsCanDiscoverDevice);
        LogUtil.d("HomePageActivity", "run: loadShareNews 04");
        // In the non-customized Pro build with billing not yet known, no async check runs here;
        // only isAppOnStart is set.
        if (GlobalConfiguration.sIsV380Pro && !GlobalConfiguration.sIsCustomized) {
            if (GlobalDefines.sAPPMode == 1) {
                if (GlobalConfiguration.sIsOversea) {
                    if (isGooglePlayBillingAvailable()) {
                        startLoadShareNews(1);
                    } else {
                        isAppOnStart = true;
                    }
                } else {
                    startLoadShareNews(0);
                }
            }
        } else {
            loadShareNews();
        }
        // Removing before posting keeps repeated onStart calls from queueing two runs. The delay
        // is 60 × 1000 = 60000 ms.
        mBaseActivityHandler.removeCallbacks(mLoadShareNewsRunnable);
        //每1分钟检测一次
        mBaseActivityHandler.postDelayed(mLoadShareNewsRunnable, 60 * 1000L);
        SharedPreferences sharedPreferences = SPUtil.getAppSharePreferences(this);
        // Zone index defaults to 0 when no area has been selected.
        int zoneIndex = sharedPreferences.getInt("KEY_AREA_SELECT", 0);
        Functions.setZoneIndex(zoneIndex);
        super.onStart();
        bindAPNetwork(this,mConnectivityManager);
        boolean isSearchNearbyDevice = sharedPreferences.getBoolean("KEY_IS_SEARCH_NEARBY_DEVICE", true);
        // Discovery polling needs three things: the preference (default true),
        // sIsCanDiscoverDevice, and no user-position dialog being shown.
        if (isSearchNearbyDevice && GlobalDefines.sIsCanDiscoverDevice && !isShowUserPositionDialog){
            startPollingDiscoverDevice(true);
        }
    }

    @Override
    protected void onStop() {
        // This undoes onStart: it stops discovery polling, cancels any in-flight share-news
        // request, drops the periodic runnable and unbinds the network.
        stopPollingDiscoverDevice();
        OkHttpUtil.cancelLoadShareNews2();
        mBaseActivityHandler.removeCallbacks(mLoadShareNewsRunnable);
        if (isFinishing()) {
            LogUtil.e("HomePageActivity", "onStop removeCallbacks mLoadShareNewsRunnable");
        }
        super.onStop();
        unBindNetwork(mConnectivityManager);
    }

    public void showOrHideBottomBar(boolean isShow) {
        if (binding != null) {
            if (binding.bottomTabBar != null) {
                if (isShow) {
                    binding.bottomTabBar.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomTabBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void deleteDamagedFile() {
        // File deletion runs on a separate thread to keep disk work off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences appSharePreferences = SPUtil.getAppSharePreferences(HomePageActivity.this);
                String filePath = appSharePreferences.getString("DOWNLOAD_FILE_PATH", "");
                String filePathList = appSharePreferences.getString("DOWNLOAD_FILE_PATH_LIST", "");
                boolean isCompleted = appSharePreferences.getBoolean("DOWNLOAD_FILE_COMPLETE", false);
                // DOWNLOAD_FILE_COMPLETE false means the last download did not finish. The single
                // path and each path in the JSON list are then deleted, and empty paths are
                // skipped.
                if (!isCompleted) {
                    if (!"".equals(filePath)) {
                        File file = new File(filePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    if (!"".equals(filePathList)) {
                        try {
                            JSONArray array = new JSONArray(filePathList);
                            for (int i = 0; i < array.length(); i++) {
                                String path = array.getString(i);
                                if (!"".equals(path)) {
                                    File file = new File(path);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                // The video directory is cleaned whether or not the last download completed.
                try {
                    String videoFilePath = GlobalDefines.getVideoFilePath();
                    if (videoFilePath != null) {
                        File fileDir = new File(videoFilePath);
                        if (fileDir.exists() && fileDir.isDirectory()) {
                            File[] files = fileDir.listFiles(new FilenameFilter() {
                                @Override
                                public boolean accept(File dir, String name) {
                                    // keep finished .mp4/.MP4 recordings, delete everything else including "_temp.mp4" leftovers
                                    return !(((name.endsWith(".mp4") || name.endsWith(".MP4")) && !name.endsWith("_temp.mp4")));
                                }
                            });
                            if (files != null) {
                                for (File file : files) {
                                    // Only plain files directly in the directory are removed.
                                    // Subdirectories are left alone.
                                    if (!file.isDirectory()) {
                                        // A failed delete is retried once, and a second failure is
                                        // ignored.
                                        if (!file.delete()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void clearNearByDialog() {
        if (mSearchNearbyDeviceDialog != null) {
            mSearchNearbyDeviceDialog.clearNearbyDevice();
        }
    }
}
