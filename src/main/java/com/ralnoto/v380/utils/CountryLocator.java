/*
 * Finds the device's country code by taking one low-power location fix through Google Play
 * services and reverse-geocoding it, then reports the result to a listener. detectCountry checks
 * coarse location permission and hands off to requestSingleLocation. That method checks Play
 * services, starts the location request with a cancellation token, and arms a 5-second timer that
 * cancels the request if it is still waiting. The success, failure and cancel callbacks each stop
 * the timer. A non-null location goes to resolveCountryCode, which calls onSuccess with the first
 * address's country code or onFailure with a message.
 */
package com.ralnoto.v380.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CountryLocator {
    private static final String TAG = "CountryLocator";
    // 定义回调接口
    public interface OnCountryDetectedListener {
        /**
         * Called from resolveCountryCode only after the code has been checked to be neither null
         * nor empty.
         */
        void onSuccess(String countryCode); // 如 "US"
        /**
         * Receives a readable reason: missing permission, Play services unavailable, location
         * failure or cancellation (including the timeout), null location, or a geocoder problem.
         */
        void onFailure(String errorMessage);
    }

    private final Context mContext;
    private final FusedLocationProviderClient fusedLocationClient;

    public CountryLocator(Context context) {
        // Keeping only the application context lets the locator outlive the calling Activity
        // without holding on to it.
        this.mContext = context.getApplicationContext();
        this.fusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext);
    }

    public void detectCountry(OnCountryDetectedListener listener) {
        LogUtil.d(TAG,"开始检测国家码");
        // Checking here reports missing permission before any Play services work starts.
        if (missingLocationPermission()) {
            LogUtil.e(TAG,"缺少定位权限");
            listener.onFailure("缺少定位权限，请先请求 ACCESS_COARSE_LOCATION 权限");
            return;
        }
        LogUtil.d(TAG,"开始检测国家码 01");
        requestSingleLocation(listener);

    }

    /**
     * The lint warning is suppressed because permission is checked at the top of the method and
     * SecurityException is caught around the call.
     */
    @SuppressLint("MissingPermission")
    private void requestSingleLocation(OnCountryDetectedListener listener) {
        LogUtil.d(TAG,"requestSingleLocation");
        // Repeated so this method keeps its own precondition immediately before the location call.
        if (missingLocationPermission()) {
            listener.onFailure("缺少定位权限");
            return;
        }
        // 检查 Google Play 服务是否可用
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS, such as missing, disabled or outdated services, is
        // reported as failure with the raw code.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(mContext);
        if (resultCode == ConnectionResult.SUCCESS) {
            LogUtil.d(TAG,"谷歌服务可用");
            try {
                LogUtil.d(TAG,"getCurrentLocation");
                CancellationTokenSource cancelTokenSource = new CancellationTokenSource();

                // Runs 5000 ms with a tick every 1000 ms; ticks only log, and onFinish cancels the
                // token, which ends the request through the onCanceled listener below.
                CountDownTimer timer = new CountDownTimer(5000, 1000) {//第一个参数是你设置的总时长，第二个参数是你设置的间隔时间
                    @Override
                    public void onTick(long l) {
                        LogUtil.d(TAG,"ontick l= "+l);
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.d(TAG,"计时结束，强制取消获取位置操作");
                        cancelTokenSource.cancel();
                    }
                };
                // Low-power priority suits the coarse-only permission this class requires.
                fusedLocationClient.getCurrentLocation(Priority.PRIORITY_LOW_POWER, cancelTokenSource.getToken())
                        .addOnSuccessListener(location -> {
                            // Stopping the timer keeps it from cancelling a request that has
                            // already completed.
                            timer.cancel();
                            LogUtil.d(TAG,"getCurrentLocation onsuccess  location= "+location);
                            // The request can succeed with no fix available, so a null location is
                            // reported as failure.
                            if (location != null) {
                                resolveCountryCode(location, listener);
                            } else {
                                listener.onFailure("无法获取定位信息  location为空");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                timer.cancel();
                                LogUtil.e(TAG,"getCurrentLocation onFailure e= "+e);
                                listener.onFailure("getCurrentLocation onFailure e= "+e);
                            }
                        })
                        .addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                timer.cancel();
                                LogUtil.e(TAG,"getCurrentLocation onCanceled");
                                listener.onFailure("getCurrentLocation onCanceled");
                            }
                        });
                // The 5-second window starts once the request and its listeners are in place.
                timer.start();
            } catch (SecurityException e) {
                LogUtil.e(TAG,"requestSingleLocation SecurityException: "+e.toString());
                listener.onFailure("权限异常: " + e.getMessage());
            }
        } else {
            LogUtil.e(TAG,"谷歌服务不可用");
            listener.onFailure("谷歌服务不可用" + "  resultCode= "+resultCode);
        }
    }

    private void resolveCountryCode(Location location, OnCountryDetectedListener listener) {
        LogUtil.d(TAG,"开始解析国家码");
        // isPresent is false when the platform has no geocoding backend, and lookups would return
        // nothing.
        if (!Geocoder.isPresent()) {
            listener.onFailure("设备不支持 Geocoder");
            return;
        }

        // Locale.US only sets the language of the address text; the country code is an ISO code
        // either way.
        Geocoder geocoder = new Geocoder(mContext, Locale.US); // 固定用英文
        try {
            // Requests at most one address; the lookup blocks while it queries and can throw
            // IOException on network or service errors.
            List<Address> addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    1
            );
            if (addresses != null && !addresses.isEmpty()) {
                LogUtil.i(TAG,"开始解析国家码 address: "+addresses);
                String countryCode = addresses.get(0).getCountryCode();
                if (countryCode != null && !countryCode.isEmpty()) {
                    LogUtil.d(TAG, "检测到国家码: " + countryCode);
                    listener.onSuccess(countryCode);
                } else {
                    listener.onFailure("Geocoder 未返回国家码");
                }
            } else {
                listener.onFailure("Geocoder 未返回地址信息");
            }
        } catch (IOException e) {
            LogUtil.e(TAG,"Geocoder 异常: "+e.toString());
            listener.onFailure("Geocoder 异常: " + e.getMessage());
        }
    }

    private boolean missingLocationPermission() {
        // Only ACCESS_COARSE_LOCATION is checked; true means it is not granted.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }
}
