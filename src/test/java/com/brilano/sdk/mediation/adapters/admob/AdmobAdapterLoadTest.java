/*
 * Checks under Robolectric how an AdMob-backed load fails in two cases: a splash ad that gets no
 * fill, and an interstitial adapter given an empty unit id. Each test records its listener
 * callbacks as strings in events and compares the whole list. An extra or missing callback
 * therefore fails a test as surely as a wrong message does.
 */
package com.brilano.sdk.mediation.adapters.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brilano.sdk.core.api.ATAdInfo;
import com.brilano.sdk.core.api.ATCustomLoadListener;
import com.brilano.sdk.core.api.ATSDK;
import com.brilano.sdk.core.api.AdError;
import com.brilano.sdk.splashad.api.ATSplashAd;
import com.brilano.sdk.splashad.api.ATSplashAdExtraInfo;
import com.brilano.sdk.splashad.api.ATSplashAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdapterLoadTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A new list per test, because JUnit creates a new instance of the class for each test method.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void splashAdGetsTheAdaptersNoFillAndNoTimeout() {
        ATSDK.init(context, "app-id", "app-key");
        ATSplashAd splashAd = new ATSplashAd(context, "splash-unit", new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                events.add("loaded");
            }

            @Override
            public void onAdLoadTimeout() {
                events.add("timeout");
            }

            @Override
            public void onNoAdError(AdError adError) {
                events.add(adError.getPlatformCode() + ":" + adError.getPlatformMSG());
            }

            @Override
            public void onAdShow(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdClick(ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo splashAdExtraInfo) {
            }
        }, 5000);

        splashAd.loadAd();
        // Advancing the main looper by 10 seconds runs every callback posted within that span,
        // well past the 5000 given at construction. A timeout callback would therefore have fired
        // and appeared in events.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Exactly one entry is expected, the platform's no-fill error, with neither a loaded nor a
        // timeout entry.
        assertEquals(List.of("3:No fill."), events);
        assertFalse(splashAd.isAdReady());
    }

    @Test
    public void emptyUnitIdFailsBeforeAnyLoad() {
        AdmobInterstitialAdapter adapter = new AdmobInterstitialAdapter();
        Map<String, Object> serverExtras = new HashMap<>();
        // The empty unit id is the case under test; no other server extras are given.
        serverExtras.put("unit_id", "");

        adapter.internalLoad(context, serverExtras, new HashMap<>(), new ATCustomLoadListener() {
            @Override
            public void onAdCacheLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                events.add(errorCode + ":" + errorMsg);
            }
        });

        // The error code part is empty, which is why the expected entry starts with the colon.
        assertEquals(List.of(":unitId is empty."), events);
        // An idle looper shows that the failure was reported inside internalLoad itself, with
        // nothing posted for later.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
        assertFalse(adapter.isAdReady());
    }
}
