/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): loads one placement, once the SDK
 * is initialised, through its ad network adapter (the placement id is the network's unit id) and
 * reports the adapter's answer.
 */
package com.brilano.sdk.core.api.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATAdSourceStatusListener;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.core.api.ErrorCode;

import java.util.HashMap;
import java.util.Map;

/**
 * load returns silently while a load is pending, and fails before init or with an empty placement
 * id. It then builds a fresh adapter by reflection, destroying the previous one only once the new
 * one exists, and passes the placement id as unit_id along with a copy of the local extras. Either
 * adapter answer clears the loading flag. Ad info always gives AdMob's firm id, and empty names
 * while no adapter exists.
 */
public class ATMediationLoader {
    /** AdMob's id among the SDK's ad networks. */
    public static final int NETWORK_FIRM_ID_ADMOB = 2;

    public interface Callback {
        void onLoaded();

        void onFailed(AdError error);
    }

    private final Context context;
    private final String placementId;
    private final Class<? extends ATBaseAdAdapter> adapterClass;
    private final Map<String, Object> localExtra = new HashMap<>();
    private ATAdSourceStatusListener sourceStatusListener;
    private ATBaseAdAdapter adapter;
    private boolean loading;

    public ATMediationLoader(Context context, String placementId, Class<? extends ATBaseAdAdapter> adapterClass) {
        this.context = context;
        this.placementId = placementId;
        this.adapterClass = adapterClass;
    }

    public void setLocalExtra(Map<String, Object> extra) {
        localExtra.clear();
        if (extra != null) {
            localExtra.putAll(extra);
        }
    }

    public void setSourceStatusListener(ATAdSourceStatusListener listener) {
        sourceStatusListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isReady() {
        return adapter != null && adapter.isAdReady();
    }

    public ATBaseAdAdapter getAdapter() {
        return adapter;
    }

    public ATAdInfo getAdInfo() {
        return new ATAdInfo(placementId, NETWORK_FIRM_ID_ADMOB, adapter != null ? adapter.getNetworkName() : "",
                adapter != null ? adapter.getNetworkPlacementId() : "");
    }

    public void load(Callback callback) {
        if (loading) {
            return;
        }
        if (!ATSDK.isInited()) {
            callback.onFailed(ErrorCode.getErrorCode(ErrorCode.notInitError, "", ""));
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            callback.onFailed(ErrorCode.getErrorCode(ErrorCode.placementIdError, "", ""));
            return;
        }
        try {
            ATBaseAdAdapter next = adapterClass.getDeclaredConstructor().newInstance();
            if (adapter != null) {
                adapter.destory();
            }
            adapter = next;
        } catch (ReflectiveOperationException e) {
            callback.onFailed(ErrorCode.getErrorCode(ErrorCode.noADError, "", e.toString()));
            return;
        }
        loading = true;
        Map<String, Object> serverExtras = new HashMap<>();
        serverExtras.put("unit_id", placementId);
        if (sourceStatusListener != null) {
            sourceStatusListener.onAdSourceAttempt(getAdInfo());
        }
        adapter.internalLoad(context, serverExtras, new HashMap<>(localExtra), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                loading = false;
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceLoadFilled(getAdInfo());
                }
                callback.onLoaded();
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                loading = false;
                AdError error = ErrorCode.getErrorCode(ErrorCode.noADError, errorCode, errorMsg);
                if (sourceStatusListener != null) {
                    sourceStatusListener.onAdSourceLoadFail(getAdInfo(), error);
                }
                callback.onFailed(error);
            }
        });
    }
}
