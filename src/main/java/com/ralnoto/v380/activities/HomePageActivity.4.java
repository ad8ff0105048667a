package com.ralnoto.v380.activities;

import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomePageBinding;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.fragments.MeFragment;
import com.ralnoto.v380.fragments.dialogfragments.LoadingDialog;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.brilano.sdk.interstitial.api.ATInterstitial;
import com.brilano.sdk.splashad.api.ATSplashAd;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageActivity extends BaseActivity<ActivityHomePageBinding> {
    public static boolean sIsFirstLoadShareMsgOrAddShareDevice = true;

    private int option;
    private View decorView;
    private boolean isDarkMode;
    private boolean isDarkStatusBar;

    private NetworkChangeReceiver mNetworkChangeReceiver;
    private SharedPreferences mSP;
    private DeviceListFragment mDeviceListFragment;
    private MeFragment mMeFragment;
    //Adsplash
    private ATSplashAd mSplashAd;
    private WifiManager.MulticastLock mMulticastLock;
    private int[] mTabIconNormalRes;
    private int[] mTabIconSelectRes;
    private ATInterstitial mATInterstitialAd;
    private boolean mNeedUpdateListDataAndUI = false;
    private boolean isSwitchCloudService = false;


    /**
     * 401 goes to token handling, 28005 shows "record not found", and every other code, including
     * -1 from a network or parse failure, shows the generic failure toast.
     */
    private void handleShareOperationFailure(int errorCode) {
        switch (errorCode) {
            case 401:
                handleToken401();
                break;
            case 28005:
                showToast(getResources().getString(R.string.str_my_message_handle_record_not_found), Toast.LENGTH_SHORT);
                break;
            default:
                showToast(getResources().getString(R.string.str_my_message_handle_failed), Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Refreshes the device list only when its fragment is visible, or on the first load after the
     * app starts. Otherwise it sets mNeedUpdateListDataAndUI so the refresh can happen later.
     */
    private void updateListDataAndUI() {
        if ((mDeviceListFragment != null && mDeviceListFragment.isVisible()) || sIsFirstLoadShareMsgOrAddShareDevice) {
            LogUtil.i("xdt_test_20211014", "updateListDataAndUI = true");
            LogUtil.i("HomePageActivity", "run: HomePagerActivity -> updateListDataAndUI -> sIsFirstLoadShareMsgOrAddShareDevice = " + sIsFirstLoadShareMsgOrAddShareDevice);
            mDeviceListFragment.updateListDataAndUI(false);
            // The flag is static, so the extra first-load work runs once per process, not once per
            // activity instance.
            if (sIsFirstLoadShareMsgOrAddShareDevice) {
                sIsFirstLoadShareMsgOrAddShareDevice = false;
                // on the first load, restart the online state check if there are devices
                if (mDeviceListFragment != null && !DeviceManager.getInstance().isDeviceListEmpty()) {
                    LogUtil.e("HomePageActivity", "run: HomePagerActivity -> updateListDataAndUI -> 重新开启在线状态查询");
                    mDeviceListFragment.reStartOnlineStateCheck();
                }
            }
            LogUtil.i("LYQ_TEST", "updateListDataAndUI_8");
        } else {
            LogUtil.i("xdt_test_20211014", "updateListDataAndUI = false");
            mNeedUpdateListDataAndUI = true;
        }
    }

    /**
     * Only "del" and "add" are sent to the server; any other action is ignored without feedback.
     */
    private void shareHander(final String action, int aId, String deviceID) {
        if ("del".equals(action) || "add".equals(action)) {
            // An "add" for a valid ID that is already in the local list is refused locally, with a
            // toast and no request. parseInt runs only after isValidDeviceID has passed.
            if ("add".equals(action) && DeviceManager.getInstance().isValidDeviceID(deviceID)) {
                if (DeviceManager.getInstance().isDeviceExistInList(Integer.parseInt(deviceID))) {
                    showToast(getString(R.string.str_my_message_handle_failed_exist, deviceID), Toast.LENGTH_SHORT);
                    return;
                }
            }
            LogUtil.i("LoadingTAG", "run: HomePageActivity -> showLoading 0");
            // Cancelling the loading dialog cancels the HTTP call. Every callback path below
            // checks isCanceled(), so a cancelled request posts no result message.
            showLoadingDialog(false, "", new LoadingDialog.LoadingDialogOnCancelListener() {
                @Override
                public void onCancel() {
                    OkHttpUtil.cancelHandleShareDevice();
                }
            });
            OkHttpUtil.handleShareDevice(action, aId, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("HomePageActivity", "run: handleShareDevice -> onFailure -> exception: " + e.toString());
                    if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Every non-success path reports -1: a non-2xx status, an empty body, or
                    // unparseable JSON. Server error codes are passed on only when the JSON
                    // parses.
                    if (response.isSuccessful()) {
                        String responseData = null;
                        if (response.body() != null) {
                            // The body can be read only once, so it is kept in responseData.
                            responseData = response.body().string();
                        }
                        if (responseData != null && !call.isCanceled()) {
                            LogUtil.i("HomePageActivity", "run: handleShareDevice -> onResponse -> responseData: " + responseData);
                            try {
                                JSONObject jsonObjectGetDevID = new JSONObject(responseData);
                                int result = jsonObjectGetDevID.getInt("result");
                                int mErrorCode = jsonObjectGetDevID.getInt("error_code");
                                // Both result and error_code must be 0 to count as success
                                // (10135/10000). Anything else is reported as 10135/10001 with the
                                // server's error_code, which handleShareOperationFailure maps to a
                                // message.
                                if (0 == result && 0 == mErrorCode) {
                                    sendMsg(10135, 10000, mErrorCode);
                                } else {
                                    sendFailureMsg(mErrorCode);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtil.e("HomePageActivity", "run: shareHander -> onResponse -> exception: " + e.toString());
                                sendFailureMsg(-1);
                            }
                        } else if (!call.isCanceled()) {
                            sendFailureMsg(-1);
                        }

                    } else if (!call.isCanceled()) {
                        sendFailureMsg(-1);
                    }
                }

                private void sendFailureMsg(int mErrorCode) {
                    sendMsg(10135, 10001, mErrorCode);
                }
            });

        }
    }

    /**
     * 显示/隐藏小红点
     */
    private void showNewsRedPot(boolean isShow) {

        // The tab bar's dot is refreshed first, whichever fragment is showing.
        refreshTabRedPot();

        // The fragment actually in fl_container is preferred. The cached mMeFragment is used only
        // when it is visible, so a hidden Me page is not touched.
        Fragment tempFragment = getSupportFragmentManager()
                .findFragmentById(R.id.fl_container);

        if (tempFragment != null && tempFragment instanceof MeFragment) {
            MeFragment meFragment = (MeFragment) tempFragment;
            meFragment.showRedPot(isShow);
        } else {
            if (mMeFragment != null && mMeFragment.isVisible()) {
                mMeFragment.showRedPot(isShow);
            }
        }
    }


    public boolean getRedPotShowStatus() {
        boolean showNewsRedPot = false;
        if (binding != null && binding.bottomTabBar != null) {
            // Reads the last tab, which is the Me tab because initBottomTabBar adds it last. This
            // expects at least one tab with a custom view containing iv_red_pot.
            ImageView ivRedPot = (ImageView) binding.bottomTabBar.getTabAt(binding.bottomTabBar.getTabCount() - 1).getCustomView().findViewById(R.id.iv_red_pot);
            if (ivRedPot != null && ivRedPot.getVisibility() == View.VISIBLE) {
                showNewsRedPot = true;
            }
        }
        return showNewsRedPot;
    }


    @Override
    protected void onDestroy() {
        mMulticastLock = null;
        // Must be paired with a registration of mNetworkChangeReceiver; unregistering a receiver
        // that was never registered throws.
        unregisterReceiver(mNetworkChangeReceiver);
        GlobalDefines.sIsSynchronizeDeviceFormLocalData = false;
        isNeedConnectMQ = false;
        LogUtil.i("ADTEST", "HomePageActivity onDestroy");
        // The splash ad listeners are cleared so the ad cannot call back into this destroyed
        // activity.
        if (mSplashAd != null) {
            mSplashAd.setAdListener(null);
            mSplashAd.setAdDownloadListener(null);
            mSplashAd.setAdSourceStatusListener(null);
        }
        cancelAdClosedCallBackTimer();
        cancelNativeRequestTimer();
        if (mATInterstitialAd != null) {
            mATInterstitialAd = null;
        }
        unsignWeChat();
        stopChcekDoorBellMsg();
        // super.onDestroy() runs last, after the activity's own cleanup.
        super.onDestroy();
    }

    private void initLightStatusBar() {
        // Light status and navigation bars mean dark icons on a light background.
        // LAYOUT_FULLSCREEN and LAYOUT_STABLE let content draw under the status bar.
        option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        decorView.setSystemUiVisibility(option);

        // On Android 15 and later the bottom tab bar is padded by the navigation bar's bottom
        // inset so its tabs are not covered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    // 取出导航栏的底部距离，用来调整底部标签栏的 Padding
                    int bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    binding.bottomTabBar.setPadding(0, 0, 0, bottomInsets);
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
            setStatusBarTextColor(decorView, true);
        }
        // Records which status bar style was last applied.
        isDarkStatusBar = false;
    }

    private void initDarkStatusBar() {
        // Without the LIGHT flags the bar icons stay light, for dark backgrounds. The inset
        // handling matches initLightStatusBar.
        option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (decorView == null) {
            decorView = getWindow().getDecorView();
        }
        decorView.setSystemUiVisibility(option);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    // 取出导航栏的底部距离，用来调整底部标签栏的 Padding
                    int bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    binding.bottomTabBar.setPadding(0, 0, 0, bottomInsets);
                    return insets;
                }
            });
        }

        isDarkStatusBar = true;
    }

    private void initBottomTabBar() {
        // sPlaza falls back to 10 when the preference has never been saved.
        GlobalDefines.sPlaza = mSP.getInt("KEY_PLAZA_SWITCH", 10);
        GlobalDefines.sUCloudPlanInfoListJsonParse = null;
        // A zero-height indicator hides the TabLayout underline. Selection is shown only through
        // the tab's icon and text colour.
        binding.bottomTabBar.setSelectedTabIndicatorHeight(0);
        // The listener is registered before any tab is added. TabLayout selects the first tab
        // added, so onTabSelected(0) fires during setup and loads the first fragment through
        // changeFragment.
        binding.bottomTabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isSwitchBackground = false;
                LogUtil.i("DoorBellMsgTAG", "HomepageActivity onTabSelected isSwitchBackground = " + isSwitchBackground);
                int index = tab.getPosition();
                // Tab order is fixed by the addTab calls at the end: 0 device list, 1 cloud
                // service, 2 video square, 3 me.
                isSwitchCloudService = index == 1;
                LogUtil.i("HomePageActivity", "run: getUserCloudServiceType -> onTabSelected = "
                        + index + ", isSwitchCloudService = " + isSwitchCloudService);
                View customView = binding.bottomTabBar.getTabAt(index).getCustomView();
                TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
                tvTabText.setTextColor(getResources().getColor(R.color.ColorBlue));
                if (index == 0) {
                    LottieAnimationView lavDeviceListIcon1 = customView.findViewById(R.id.lav_device_list_icon);
                    LottieAnimationView lavDeviceListIcon2 = customView.findViewById(R.id.lav_device_list_icon_2);
                    LottieAnimationView lavDeviceListIcon3 = customView.findViewById(R.id.lav_device_list_icon_3);
                    LottieAnimationView lavDeviceListIcon_Device = customView.findViewById(R.id.lav_device_list_icon_device);
                    LottieAnimationView lavDeviceListIcon_Top = customView.findViewById(R.id.lav_device_list_icon_top);
                    // During the initial selection the device list fragment may not exist yet. In
                    // that case the tab keeps the icon state set when it was built.
                    if (mDeviceListFragment != null) {
                        lavDeviceListIcon1.setVisibility(View.INVISIBLE);
                        lavDeviceListIcon2.setVisibility(View.INVISIBLE);
                        lavDeviceListIcon3.setVisibility(View.INVISIBLE);
                        LogUtil.i("xdt_test_20210918_3", "isMoveToTop = " + mDeviceListFragment.isCurrentOnTop());
                        // at the top of the list the tab shows "device list", otherwise "go to top"
                        if (mDeviceListFragment.isCurrentOnTop()) {
                            lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);
                            lavDeviceListIcon_Device.setVisibility(View.VISIBLE);
                            tvTabText.setText(R.string.str_device_list);
                        } else {
                            lavDeviceListIcon_Top.setVisibility(View.VISIBLE);
                            lavDeviceListIcon_Device.setVisibility(View.INVISIBLE);
                            tvTabText.setText(R.string.goto_top);
                        }
                    }
                } else {
                    ImageView ivTabIcon = customView.findViewById(R.id.iv_tab_icon);
                    // mTabIconSelectRes and mTabIconNormalRes are indexed by tab position. Tab 0
                    // uses its Lottie views instead, so only indices 1 to 3 are read.
                    ivTabIcon.setImageResource(mTabIconSelectRes[index]);
                }
                LogUtil.i("LoadingTAG", "changerFragment 00");
                stopChangeFragmentAfterGetUserCloudServiceType();
                changeFragment(index);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                LogUtil.i("xdt_test_20210918_3", "onTabUnselected = " + index);
                View customView = binding.bottomTabBar.getTabAt(index).getCustomView();
                TextView tvTabText = customView.findViewById(R.id.tv_tab_text);
                tvTabText.setTextColor(getResources().getColor(R.color.ColorGrayHeavy));
                if (index == 0) {
                    LottieAnimationView lavDeviceListIcon1 = customView.findViewById(R.id.lav_device_list_icon);
                    LottieAnimationView lavDeviceListIcon2 = customView.findViewById(R.id.lav_device_list_icon_2);
                    LottieAnimationView lavDeviceListIcon3 = customView.findViewById(R.id.lav_device_list_icon_3);
                    LottieAnimationView lavDeviceListIcon_Device = customView.findViewById(R.id.lav_device_list_icon_device);
                    LottieAnimationView lavDeviceListIcon_Top = customView.findViewById(R.id.lav_device_list_icon_top);
                    // An unselected device tab shows only the first animation and the "device
                    // list" text, whatever scroll state it had.
                    lavDeviceListIcon1.setVisibility(View.VISIBLE);
                    lavDeviceListIcon2.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon3.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon_Device.setVisibility(View.INVISIBLE);
                    lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);
                    tvTabText.setText(R.string.str_device_list);
                } else {
                    ImageView ivTabIcon = customView.findViewById(R.id.iv_tab_icon);
                    ivTabIcon.setImageResource(mTabIconNormalRes[index]);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                LogUtil.i("xdt_test_20210918_3", "onTabReselected = " + tab.getPosition());
                // Reselecting the device list tab scrolls the list back to the top.
                if (tab.getPosition() == 0 && mDeviceListFragment != null) {
                    mDeviceListFragment.scrollToTop(tab.getCustomView());
                }
            }
        });

        View viewDeviceList = LayoutInflater.from(this).inflate(R.layout.tab_bar_view_device_list, null);
        LottieAnimationView lavDeviceListIcon1 = viewDeviceList.findViewById(R.id.lav_device_list_icon);
        LottieAnimationView lavDeviceListIcon2 = viewDeviceList.findViewById(R.id.lav_device_list_icon_2);
        LottieAnimationView lavDeviceListIcon3 = viewDeviceList.findViewById(R.id.lav_device_list_icon_3);
        LottieAnimationView lavDeviceListIcon_Device = viewDeviceList.findViewById(R.id.lav_device_list_icon_device);
        LottieAnimationView lavDeviceListIcon_Top = viewDeviceList.findViewById(R.id.lav_device_list_icon_top);

        // In dark mode the animation assets are swapped before visibility is set, so the night
        // versions are the ones shown.
        if (isDarkMode) {
            lavDeviceListIcon1.setAnimation("device_list_gray_night.json");
            lavDeviceListIcon2.setAnimation("go_to_top_night.json");
            lavDeviceListIcon3.setAnimation("device_list_night.json");
            lavDeviceListIcon_Device.setAnimation("go_to_top_night.json");
            lavDeviceListIcon_Top.setAnimation("device_list_night.json");
        }
        lavDeviceListIcon1.setVisibility(View.INVISIBLE);
        lavDeviceListIcon2.setVisibility(View.INVISIBLE);
        lavDeviceListIcon3.setVisibility(View.INVISIBLE);
        // The device tab starts with only the "device" icon visible. This matches the selected
        // state when the list is at the top.
        lavDeviceListIcon_Device.setVisibility(View.VISIBLE);
        lavDeviceListIcon_Top.setVisibility(View.INVISIBLE);

        TextView tvDeviceName = viewDeviceList.findViewById(R.id.tv_tab_text);
        tvDeviceName.setText(R.string.str_device_list);

        View viewCloudService = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivCloudService = viewCloudService.findViewById(R.id.iv_tab_icon);
        ivCloudService.setImageResource(R.drawable.nav_btn_ucloud_nor);
        TextView tvCloudName = viewCloudService.findViewById(R.id.tv_tab_text);
        tvCloudName.setText(R.string.str_playback_cloud_service);
        ImageView ivCloudRedPot = viewCloudService.findViewById(R.id.iv_red_pot);
        ivCloudRedPot.setVisibility(View.GONE);
        // The cloud tab's mark label is shown only outside app mode 0 and only when the mark text
        // is non-empty.
        if (GlobalDefines.sAPPMode != 0 && !GlobalDefines.mark.equals("")) {
            TextView ivMark = viewCloudService.findViewById(R.id.tv_mark);
            ivMark.setVisibility(View.VISIBLE);
            ivMark.setText(GlobalDefines.mark);
        }

        View viewMqttDemo = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivDemo = viewMqttDemo.findViewById(R.id.iv_tab_icon);
        ivDemo.setImageResource(R.drawable.nav_btn_demo_nor);
        TextView tvDemoName = viewMqttDemo.findViewById(R.id.tv_tab_text);
        tvDemoName.setText(R.string.str_video_square);
        ImageView ivDemoRedPot = viewMqttDemo.findViewById(R.id.iv_red_pot);
        ivDemoRedPot.setVisibility(View.GONE);

        View viewMe = LayoutInflater.from(this).inflate(R.layout.tab_bottom_bar_view, null);
        ImageView ivMe = viewMe.findViewById(R.id.iv_tab_icon);
        ivMe.setImageResource(R.drawable.nav_btn_my_nor);
        TextView tvMeName = viewMe.findViewById(R.id.tv_tab_text);
        tvMeName.setText(R.string.str_me);
        ImageView ivRedPot = viewMe.findViewById(R.id.iv_red_pot);
        ivRedPot.setVisibility(View.GONE);
        // The Me tab must stay last, because getRedPotShowStatus reads getTabCount() - 1.
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewDeviceList));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewCloudService));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewMqttDemo));
        binding.bottomTabBar.addTab(binding.bottomTabBar.newTab().setCustomView(viewMe));

    }
}
