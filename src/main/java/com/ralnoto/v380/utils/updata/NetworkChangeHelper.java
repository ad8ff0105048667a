/*
 * Bridges the system's default-network callback to a static list of listeners. register installs
 * one callback for the app, which sorts each newly available network by transport and passes the
 * result out through handleListener. A listener hears nothing until addListener is called, and
 * handleListener can also be called directly to push a state.
 */
package com.ralnoto.v380.utils.updata;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ralnoto.v380.utils.LogUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the phone's network and tells the listeners when it is lost (state 0) or comes back
 * (state 1 Wi-Fi, 2 mobile, 3 other).
 */
public class NetworkChangeHelper {
    private static final String TAG = "NetworkChangeHelper";
    public static final int Network_Lost = 0;
    public static final int Network_WiFi = 1;
    public static final int Network_Mobile = 2;
    public static final int Network_Other = 3;

    public interface NetworkListener {
        void onNetworkChange(boolean change, int state);
    }

    public static List<NetworkListener> mNetworkListeners = new CopyOnWriteArrayList<>();
    private static ConnectivityManager.NetworkCallback sCallback;

    /** Starts watching the network (once). */
    public static synchronized void register(Context context) {
        // The static callback check and the synchronized method together make repeated calls from
        // several screens register only once.
        if (sCallback != null) {
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        sCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transport is
                // reported as 1; when there are no capabilities the state is 3.
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                int state = Network_Other;
                if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    state = Network_WiFi;
                } else if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    state = Network_Mobile;
                }
                handleListener(true, state);
            }

            @Override
            public void onLost(Network network) {
                handleListener(true, Network_Lost);
            }
        };
        try {
            cm.registerDefaultNetworkCallback(sCallback);
        } catch (Exception e) {
            LogUtil.e(TAG, "register: " + e);
            // Cleared on failure so that a later register call can try again.
            sCallback = null;
        }
    }

    public static void addListener(NetworkListener listener) {
        // Duplicates, by equals, are skipped, so a listener is not told twice for one change.
        if (listener != null && !mNetworkListeners.contains(listener)) {
            mNetworkListeners.add(listener);
        }
    }

    /** Tells every listener the network state. */
    public static void handleListener(boolean change, int state) {
        // The copy-on-write list lets a listener add another during this loop without an
        // exception; the loop sees the list as it was when it began.
        for (NetworkListener listener : mNetworkListeners) {
            listener.onNetworkChange(change, state);
        }
    }
}
