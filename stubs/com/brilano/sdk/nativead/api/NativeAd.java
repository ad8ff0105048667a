/*
 * Stand-in for the renamed ad SDK (com.brilano.sdk, not served): a loaded native ad. Rendering puts
 * the self-render view into the ad view; prepare wires its click and close views to the listeners.
 */
package com.brilano.sdk.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.brilano.sdk.core.api.ATAdInfo;

import java.util.ArrayList;
import java.util.List;

public class NativeAd {
    private final ATAdInfo adInfo;
    private final ATNativeMaterial material;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    public NativeAd(ATAdInfo adInfo, ATNativeMaterial material) {
        this.adInfo = adInfo;
        this.material = material;
    }

    public ATAdInfo getAdInfo() {
        return adInfo;
    }

    public ATNativeMaterial getAdMaterial() {
        return material;
    }

    public boolean isNativeExpress() {
        return false;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        adView.removeAllViews();
        if (selfRenderView != null) {
            if (selfRenderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) selfRenderView.getParent()).removeView(selfRenderView);
            }
            adView.addView(selfRenderView);
        }
    }

    public void prepare(ATNativeAdView adView, ATNativePrepareInfo prepareInfo) {
        if (prepareInfo != null) {
            List<View> clickViews = new ArrayList<>(prepareInfo.getClickViewList());
            if (prepareInfo instanceof ATNativePrepareExInfo) {
                clickViews.addAll(((ATNativePrepareExInfo) prepareInfo).getCreativeClickViewList());
            }
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onAdClicked(adView, adInfo);
                    }
                });
            }
            if (prepareInfo.getCloseView() != null) {
                prepareInfo.getCloseView().setOnClickListener(v -> {
                    if (dislikeListener != null) {
                        dislikeListener.onAdCloseButtonClick(adView, adInfo);
                    }
                });
            }
        }
        if (eventListener != null) {
            eventListener.onAdImpressed(adView, adInfo);
        }
    }

    public void clear(ATNativeAdView adView) {
        if (adView != null) {
            adView.removeAllViews();
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void destory() {
        eventListener = null;
        dislikeListener = null;
    }
}
