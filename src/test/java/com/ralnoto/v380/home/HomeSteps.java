package com.ralnoto.v380.home;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.stub.server.StubServer;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.CanClickUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** What the home part's tests share: the phone on line, and taps spaced as a user's are. */
final class HomeSteps {
    private HomeSteps() {
    }

    /**
     * The phone is on a Wi-Fi network with internet access (the app's reachability check asks the
     * server stand-in), and no tap of an earlier test counts against the first tap of this one.
     */
    static void phoneOnline(StubServer server) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        PingNetworkAvailable.sCheckHost = "127.0.0.1";
        PingNetworkAvailable.sCheckPort = server.port();
        PingNetworkAvailable.getInstance().resetNetAvailable();
        // the clock starts again with each test, the last tap's time stays in the app's static
        java.lang.reflect.Field last = CanClickUtil.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /** A tap a moment after the last one (screens take no taps closer than half a second apart). */
    static void tap(View view) {
        AppTestBase.idleFor(600);
        AppTestBase.click(view);
    }

    static void tapText(Activity activity, String text) {
        AppTestBase.idleFor(600);
        AppTestBase.clickText(activity, text);
    }
}
