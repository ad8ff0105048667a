package com.ralnoto.v380.fragments;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.databinding.FragmentDeviceListBinding;
import com.ralnoto.v380.entities.GetUserIntegralRequestParam;
import com.ralnoto.v380.entities.IntegralUploadInfo;
import com.ralnoto.v380.json.SignInInfoJsonParse;
import com.ralnoto.v380.json.UserIntegralInfoJsonParse;
import com.ralnoto.v380.json.WeatherJsonParse;
import com.ralnoto.v380.ui.ImageAdDialog;
import com.ralnoto.v380.ui.IntegralDialog;
import com.ralnoto.v380.ui.UnableToConnectLanDeviceDialog;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hosts the device-group pager and a weather header, and shows the daily sign-in dialog and the
 * LAN-connection dialog. The OkHttp callbacks below run off the main thread, so every view change
 * is posted to mBaseFragmentHandler.
 */
public class DeviceListFragment extends BaseFragment<FragmentDeviceListBinding> {

    private HomePageActivity mHomePageActivity;

    private List<DeviceListItemFragment> mGroupItemFragmentList = null;
    private IntegralDialog mIntegralDialog = null;
    private boolean mIsResetOnlineStateQueryPos = false;
    private int mOnlineStateQueryPos = 0;
    private boolean needToReShowAfterAD = false;
    private UnableToConnectLanDeviceDialog mUnableToConnectLanDeviceDialog = null;
    private ImageAdDialog imageAdDialog = null;
    private RequestOptions options = null;

    private LocationManager mLocationManager = null;
    private LocationListener mLocationListener = null;

    private String mAuthorization = "";
    private String mUploadDataUrl = "";
    private boolean isUploadData = false;
    private boolean isLeaveDeviceList = false;

    /**
     * Fetches weather and switches the header between its loading, failure and info layouts. A
     * cancelled call never touches the UI. With no network, the failure layout is set straight
     * away on the calling thread.
     */
    private void startGetWeatherInfo() {
        LogUtil.i("DeviceListFragment", "getWeatherInfo startGetWeatherInfo");
        LogUtil.d("WIFI_TAG", "115");
        if (GlobalDefines.canRequestDataFromNetwork(mHomePageActivity)) {
            OkHttpUtil.getWeatherInfo(mHomePageActivity, new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.e("DeviceListFragment",
                        "getWeatherInfo onFailure exception: " + e.toString());
                    // A cancelled call also reaches onFailure, and that case must leave the header
                    // as it is.
                    if (!call.isCanceled()) {
                        getWeatherInfoFailure();
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {

                        // The body can be read only once, so it is kept in responseData for
                        // parsing.
                        String responseData = response != null ? response.body().string() : null;
                        if (!TextUtils.isEmpty(responseData) && !call.isCanceled()) {
                            LogUtil.d("DeviceListFragment",
                                "getWeatherInfo onResponse responseData : " + responseData);
                            try {

                                WeatherJsonParse weatherInfo =
                                    new Gson().fromJson(responseData, WeatherJsonParse.class);
                                // This is the status code inside the JSON body, separate from the
                                // HTTP status. Only 200 counts as success.
                                if (weatherInfo.getCode() == 200) {
                                    // The globals are written on the OkHttp thread before the
                                    // post, and the posted runnable reads them back.
                                    GlobalDefines.sWeatherIconLink = weatherInfo.getWeatherIcon();
                                    GlobalDefines.sWeatherInfo = weatherInfo.getWeatherInfo();
                                    GlobalDefines.sWeatherUrl = weatherInfo.getWeatherUrl();

                                    getWeatherInfoSuccessful();
                                } else {
                                    getWeatherInfoFailure();
                                }

                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                LogUtil.e("DeviceListFragment",
                                    "getWeatherInfo onResponse exception: " + e.toString());
                                getWeatherInfoFailure();
                            }

                        } else {
                            if (!call.isCanceled()) {
                                getWeatherInfoFailure();
                            }
                        }
                    }else {
                        if (!call.isCanceled()) {
                            getWeatherInfoFailure();
                        }
                    }
                }

                private void getWeatherInfoSuccessful() {
                    // Views may only be touched on the main thread, and this method is called from
                    // the OkHttp thread.
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
                            binding.llGetWeatherFailureLayout.setVisibility(View.INVISIBLE);
                            binding.ivWeatherIcon.setVisibility(View.VISIBLE);
                            binding.llShowWeatherInfoLayout.setVisibility(View.VISIBLE);

                            binding.tvWeatherInfo.setText(GlobalDefines.sWeatherInfo);
                            // The options are built once and reused. With both memory and disk
                            // caching off, the icon is fetched again on every refresh.
                            if (options == null) {
                                options = new RequestOptions();
                                options.skipMemoryCache(true);
                                options.diskCacheStrategy(DiskCacheStrategy.NONE);
                                options.format(DecodeFormat.PREFER_ARGB_8888);
                            }
                            Glide.with(mHomePageActivity).load(GlobalDefines.sWeatherIconLink).apply(options).placeholder(R.drawable.rotate_weather_loading).listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(
                                    GlideException e,
                                    Object model, Target<Drawable> target, boolean isFirstResource) {
                                    LogUtil.e("DeviceListFragment",
                                        "getWeatherInfo onLoadFailed exception: " + e.toString());
                                    binding.ivWeatherIcon.setVisibility(View.GONE);
                                    // Returning false lets Glide go on with its normal failure
                                    // handling for the target. The icon view has already been
                                    // hidden.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                    Target<Drawable> target, DataSource dataSource,
                                    boolean isFirstResource) {
                                    LogUtil.i("DeviceListFragment",
                                        "getWeatherInfo onResourceReady");
                                    return false;
                                }

                            }).into(binding.ivWeatherIcon);
                        }
                    });
                }

                private void getWeatherInfoFailure() {
                    mBaseFragmentHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
                            binding.llGetWeatherFailureLayout.setVisibility(View.VISIBLE);
                            binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            });
        } else {
            binding.llWeatherLoadingLayout.setVisibility(View.INVISIBLE);
            binding.llGetWeatherFailureLayout.setVisibility(View.VISIBLE);
            binding.llShowWeatherInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requests a single coarse location fix. The first update stores the coordinates, unregisters
     * the listener and starts the weather request. Message 10415 is queued to fire 3000 ms later
     * unless a fix arrives first.
     */
    private void getLocationInfo() {
        if (mLocationManager == null) {
            mLocationManager =
                    (LocationManager) mHomePageActivity.getSystemService(
                            Context.LOCATION_SERVICE);
        }
        if (mLocationListener == null) {
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LogUtil.e("DeviceListFragment",
                            "getWeatherInfo getLocationInfo onLocationChanged");
                    // The pending 10415 message is dropped so its handling does not run after a
                    // real fix has arrived.
                    mBaseFragmentHandler.removeMessages(10415);
                    GlobalDefines.sLatitude = String.valueOf(location.getLatitude());
                    GlobalDefines.sLongitude = String.valueOf(location.getLongitude());
                    if (mLocationManager != null && mLocationListener != null) {
                        // With a minimum time and distance of 0, updates would keep coming.
                        // Unregistering here means only one weather request is made per location
                        // request.
                        mLocationManager.removeUpdates(mLocationListener);
                    }
                    startGetWeatherInfo();
                }
            };
        }
        // Pick the best enabled provider for a coarse, low-power fix
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // Only enabled providers are considered.
        String locationProvider = mLocationManager.getBestProvider(criteria, true);
        LogUtil.i("DeviceListFragment", "getWeatherInfo request location info");
        mLocationManager.requestLocationUpdates(locationProvider, 0, 0, mLocationListener);
        if (mBaseFragmentHandler != null) {
            // location request time-out
            mBaseFragmentHandler.sendEmptyMessageDelayed(
                    10415,
                    3000L
            );
        }
    }

    /**
     * True if either the activity's ad dialog or this fragment's image ad dialog is on screen.
     */
    private boolean isShowingADDialog() {
        boolean isShowingADDialog = mHomePageActivity.isShowingADDialog();
        if (!isShowingADDialog) {
            isShowingADDialog = imageAdDialog != null && imageAdDialog.isShowing();
        }
        return isShowingADDialog;
    }

    /**
     * Runs only when integrals are supported, isLeaveDeviceList is set, and no ad dialog is
     * showing. The flag is cleared before the request, so each time it is set leads to at most one
     * fetch. Nothing is requested if the sign-in dialog was already shown today for this user.
     */
    private void startGetUserIntegralInfo() {
        if (mHomePageActivity.isSupportIntegral() && isLeaveDeviceList && !isShowingADDialog()) {
            isLeaveDeviceList = false;
            String lastDate = SPUtil.getLastShowSignInDialogDate(
                mHomePageActivity, GlobalDefines.sLoginUserId);
            LogUtil.i("DeviceListFragment", "startGetUserIntegralInfo lastDate: " + lastDate);
            if (!isToday(lastDate)) {
                final GetUserIntegralRequestParam reqParam = new GetUserIntegralRequestParam();
                reqParam.setAccessToken(GlobalDefines.sAccessToken);
                reqParam.setAppVersion("6.4.81");
                // The cloud-user flag is 1 only when sPreviewPM is 10, and 0 otherwise.
                reqParam.setCloudUser(GlobalDefines.sPreviewPM == 10 ? 1 : 0);
                reqParam.setEntrance(1);
                reqParam.setFromApp(GlobalDefines.APP_TYPE);
                reqParam.setLanguage(
                    mHomePageActivity.getResources().getString(R.string.common_language_code));
                boolean isDarkModeOn = HomePageActivity.getDarkModeStatus(mHomePageActivity);
                reqParam.setPrefers(isDarkModeOn ? "dark" : "light");
                reqParam.setSignRemind(mHomePageActivity.getNotificationSwitch());
                reqParam.setUserId(GlobalDefines.sLoginUserId);
                reqParam.setUserPosition(GlobalDefines.sArea);
                reqParam.setUsername(GlobalDefines.sUsername);

                // On success, the response supplies the token, upload URL and upload switch that
                // startUploadIntegralSignInData needs later.
                OkHttpUtil.getUserIntegralInfo(reqParam, new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListFragment",
                            "startGetUserIntegralInfo getUserIntegralInfo onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        LogUtil.i("DeviceListFragment",
                            "startGetUserIntegralInfo getUserIntegralInfo onResponse");
                        if (response.isSuccessful()) {
                            String responseData =
                                response.body() != null ? response.body().string() : null;
                            if (!TextUtils.isEmpty(responseData)) {
                                LogUtil.i("DeviceListFragment",
                                    "startGetUserIntegralInfo getUserIntegralInfo onResponse "
                                        + "responseData: " + responseData);
                                final UserIntegralInfoJsonParse integralInfo =
                                    new Gson().fromJson(responseData,
                                        UserIntegralInfoJsonParse.class);

                                if (integralInfo != null) {
                                    // This API reports success as code 0, unlike the weather API's
                                    // 200.
                                    if (integralInfo.getCode() == 0) {
                                        // These three fields stay "" or false until this succeeds.
                                        // Until then, the sign-in upload is skipped.
                                        mAuthorization = integralInfo.getData().getAccess_token();
                                        mUploadDataUrl =
                                            integralInfo.getData().getBurial_config().getBase_url();
                                        isUploadData =
                                            integralInfo.getData().getBurial_config().isIs_upload();

                                        String lastSignInDate =
                                            integralInfo.getData().getUser_latest_point()
                                                .getLast_sign_date();
                                        LogUtil.i("DeviceListFragment",
                                            "startGetUserIntegralInfo getUserIntegralInfo"
                                                + " onResponse mAuthorization set: "
                                                + !TextUtils.isEmpty(mAuthorization)
                                                + "\nisUploadData = "
                                                + isUploadData
                                                + "\nmUploadDataUrl: " + mUploadDataUrl
                                                + "\nlastSignInDate: " + lastSignInDate);

                                        // The dialog is shown only if the server's last sign-in
                                        // date is not today. The ad check is repeated because an
                                        // ad dialog may have opened while the request was running.
                                        if (!isToday(lastSignInDate)) {
                                            if (!isShowingADDialog()
                                                    && mBaseFragmentHandler != null) {
                                                // The dialog has to be built and shown on the main
                                                // thread.
                                                mBaseFragmentHandler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        showIntegralSignInDialog(integralInfo);
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } else {
                                    LogUtil.e("DeviceListFragment",
                                        "startGetUserIntegralInfo getUserIntegralInfo onResponse "
                                            + "integralInfo == null!!");
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the sign-in result to the upload URL the server supplied. It is skipped, with only a
     * log line, when uploading is switched off, the URL is empty or there is no point data. The
     * timestamp is in epoch milliseconds.
     */
    private void startUploadIntegralSignInData(
            SignInInfoJsonParse.DataData.UserLatestPointData userLatestPointData) {
        LogUtil.i("DeviceListFragment",
                "startUploadIntegralSignInData isUploadData = " + isUploadData);
        if (isUploadData && !TextUtils.isEmpty(mUploadDataUrl) && userLatestPointData != null) {
            IntegralUploadInfo integralUploadInfo = new IntegralUploadInfo();
            integralUploadInfo.setUser_id(GlobalDefines.sLoginUserId);
            integralUploadInfo.setUser_position(GlobalDefines.sArea);
            integralUploadInfo.setFrom_app(GlobalDefines.APP_TYPE);
            integralUploadInfo.setApp_version("6.4.81");
            integralUploadInfo.setPhone_type(1);
            integralUploadInfo.setCloud_user(GlobalDefines.sPreviewPM == 10 ? 1 : 0);
            integralUploadInfo.setSign_remind(userLatestPointData.getSign_remind());
            integralUploadInfo.setSign_type(2);
            integralUploadInfo.setUser_latest_point(userLatestPointData);

            integralUploadInfo.setAccess_token(mAuthorization);
            integralUploadInfo.setTimestamp(System.currentTimeMillis());
            OkHttpUtil.upLoadIntegralSignInData(mUploadDataUrl, integralUploadInfo,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("DeviceListFragment",
                            "startUploadIntegralSignInData upLoadIntegralSignInData onFailure exception: "
                                + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response)
                            throws IOException {
                        LogUtil.i("DeviceListFragment",
                            "startUploadIntegralSignInData onResponse response code = "
                                + response.code());
                        if (response.isSuccessful()) {
                            LogUtil.i("DeviceListFragment",
                                "startUploadIntegralSignInData onResponse isSuccessful");
                            String responseData =
                                response.body() != null ? response.body().string() : null;
                            if (!TextUtils.isEmpty(responseData)) {
                                LogUtil.i("DeviceListFragment",
                                    "startUploadIntegralSignInData onResponse responseData: " + responseData);
                            }
                        }
                    }
                });
        } else {
            LogUtil.e("DeviceListFragment", "startUploadIntegralSignInData else");
        }
    }

    private void showIntegralSignInDialog(final UserIntegralInfoJsonParse integralInfo) {
        // Only one sign-in dialog exists at a time. A showing dialog makes this a no-op, and one
        // that is no longer showing is replaced.
        if (mIntegralDialog != null) {
            if (mIntegralDialog.isShowing()) {
                return;
            } else {
                mIntegralDialog = null;
            }
        }
        mIntegralDialog = new IntegralDialog(mHomePageActivity,
                !GlobalDefines.isDomesticAccount(), integralInfo,
                new IntegralDialog.OnOperationClickListener() {
                    @Override
                    public void onSignInSucceed(
                            SignInInfoJsonParse.DataData.UserLatestPointData userLatestPointData) {
                        startUploadIntegralSignInData(userLatestPointData);
                    }

                    @Override
                    public void onExchangeClicked() {
                        mHomePageActivity.goToIntegral(1);
                    }
                });
        mIntegralDialog.show();
    }

    /**
     * Plain string equality with today's date from DatetimeUtils, so lastDate must use the same
     * format. A null or empty date returns false.
     */
    private boolean isToday(String lastDate) {
        if (!TextUtils.isEmpty(lastDate)) {
            String currentDate = DatetimeUtils.getDateByCurrentTiem(System.currentTimeMillis());
            LogUtil.i("DeviceListFragment",
                    "isToday currentDate: " + currentDate + ", lastDate: "
                            + lastDate);
            if (currentDate.equals(lastDate)) {
                LogUtil.i("DeviceListFragment", "isToday");
                return true;
            }
        }
        return false;
    }

    public void startLoadInterstitialAd() {
        if (mHomePageActivity != null) {
            mHomePageActivity.startLoadInterstitialAd();
        }
    }

    /**
     * Only records the position and raises the flag. Nothing here reads or clears them.
     */
    public void resetOnlineStateQueryPos(int pos) {
        LogUtil.d("DeviceListFragment","resetOnlineStateQueryPos() called with: pos = [" + pos + "]");
        mOnlineStateQueryPos = pos;
        mIsResetOnlineStateQueryPos = true;
    }

    /**
     * Shows the dialog again only if it was hidden with the re-show request. The flag is cleared
     * first, so it reappears once.
     */
    public void tryToShowUnableToConnectLanDeviceDialog() {
        if (needToReShowAfterAD) {
            if (mUnableToConnectLanDeviceDialog != null) {
                needToReShowAfterAD = false;
                mUnableToConnectLanDeviceDialog.show();
            }
        }
    }

    /**
     * The flag is recorded only when the dialog was actually showing. hide() keeps the dialog so
     * it can be shown again.
     */
    public void hideUnableToConnectLanDeviceDialog(boolean needToReShowAfterAD) {
        if (mUnableToConnectLanDeviceDialog != null && mUnableToConnectLanDeviceDialog.isShowing()) {
            this.needToReShowAfterAD = needToReShowAfterAD;
            mUnableToConnectLanDeviceDialog.hide();
        }
    }

    /**
     * Pages come from the outer mGroupItemFragmentList. registeredFragments tracks the live page
     * fragments by position so clearFragments can remove them.
     */
    private class GroupViewPagerAdapter extends FragmentStatePagerAdapter {

        private SparseArray<Fragment> registeredFragments = new SparseArray<>();

        public GroupViewPagerAdapter(FragmentManager fm,
                List<DeviceListItemFragment> groupCfgItemFragmentList) {
            // Only the current page is moved to RESUMED; the other pages are held at STARTED.
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            registeredFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            registeredFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing fragment from the list rather than creating a new one.
            return mGroupItemFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // A null list yields an empty pager.
            return mGroupItemFragmentList != null ? mGroupItemFragmentList.size() : 0;
        }

        public void clearFragments() {
            for (int i = 0; i < registeredFragments.size(); i++) {
                Fragment fragment = registeredFragments.valueAt(i);
                if (fragment != null && fragment.isAdded()) {
                    FragmentManager fragmentManager = fragment.getFragmentManager();
                    if (fragmentManager != null) {
                        // The removal is committed synchronously, before registeredFragments is
                        // cleared. It is allowed even after the state has been saved.
                        fragmentManager.beginTransaction().remove(fragment)
                                .commitNowAllowingStateLoss();
                    }
                }
            }
            registeredFragments.clear();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
            // current ones.
            return POSITION_NONE;
        }
    }

    /**
     * Builds a new dialog on every call and keeps it in the field that
     * hideUnableToConnectLanDeviceDialog and tryToShowUnableToConnectLanDeviceDialog use.
     */
    public void showUnableToConnectLanDeviceDialog(String errorMessage) {
        mUnableToConnectLanDeviceDialog =
                new UnableToConnectLanDeviceDialog(mHomePageActivity, errorMessage,
                        new UnableToConnectLanDeviceDialog.listener() {
                            @Override
                            public void onClickConnectDeviceAp(
                                    UnableToConnectLanDeviceDialog dialog) {
                                // Opens the system Wi-Fi settings so the user can join the
                                // device's access point.
                                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }

                            @Override
                            public void onClickClose(UnableToConnectLanDeviceDialog dialog) {
                                dialog.dismiss();
                            }
                        });
        mUnableToConnectLanDeviceDialog.show();
    }
}
