package com.ralnoto.sdk.tools;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tells whether the internet can be reached: a TCP connection to the dispatch host (the first
 * host of PingNetwork) within two seconds. The answer is kept until reset.
 */
public class PingNetworkAvailable {
    private static final PingNetworkAvailable INSTANCE = new PingNetworkAvailable();

    /** The host and port tried; a setting the start and tests point elsewhere. */
    public static volatile String sCheckHost = "dispatch.example";
    public static volatile int sCheckPort = 443;

    private Boolean available;

    /** Told whether the network can be reached. */
    public interface CheckNetworkCallBack {
        void onNetworkAvailable(boolean isAvail);
    }

    public static PingNetworkAvailable getInstance() {
        return INSTANCE;
    }

    /** True when the host can be reached (blocks up to two seconds; the answer is kept). */
    public synchronized boolean checkNetAvailable() {
        if (available == null) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(sCheckHost, sCheckPort), 2000);
                available = true;
            } catch (Exception e) {
                available = false;
            }
        }
        return available;
    }

    /** Checks on a thread of its own and tells the callback on the main thread (its callers update views). */
    public void checkNetAvailable(CheckNetworkCallBack callBack) {
        new Thread(() -> {
            boolean available = checkNetAvailable();
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callBack.onNetworkAvailable(available));
        }, "PingNetworkAvailable").start();
    }

    public synchronized void resetNetAvailable() {
        available = null;
    }
}
