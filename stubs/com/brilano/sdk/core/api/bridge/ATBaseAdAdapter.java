/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): the base of every ad network
 * adapter. The SDK hands a load to the adapter (internalLoad) and hears back through mLoadListener.
 */
package com.brilano.sdk.core.api.bridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brilano.sdk.core.api.ATBidRequestInfoListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;

import java.util.Map;

/**
 * internalLoad stores the listener before calling loadCustomNetworkAd, so adapters report through
 * mLoadListener; the format adapter map and network info are fixed at null, bidding always fails,
 * and setUserDataConsent always returns false.
 */
public abstract class ATBaseAdAdapter {
    protected ATCustomLoadListener mLoadListener;
    protected int mDismissType;

    public void internalLoad(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATCustomLoadListener loadListener) {
        mLoadListener = loadListener;
        loadCustomNetworkAd(context, serverExtras, localExtras);
    }

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras);

    public abstract boolean isAdReady();

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public Map<Integer, Class<? extends ATBaseAdAdapter>> getFormatAdapterMap() {
        return null;
    }

    public Map<String, Object> getNetworkInfoMap() {
        return null;
    }

    public void getBidRequestInfo(Context context, Map<String, Object> serverExtras, Map<String, Object> localExtras, ATBidRequestInfoListener listener) {
        if (listener != null) {
            listener.onFailed(getNetworkName() + " does not bid");
        }
    }

    public boolean setUserDataConsent(Context context, boolean canCollectPersonalData, boolean isEUTraffic) {
        return false;
    }

    public int getDismissType() {
        return mDismissType;
    }

    public void postOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void postOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
