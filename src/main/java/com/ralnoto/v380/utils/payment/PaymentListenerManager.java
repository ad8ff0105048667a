/*
 * Keeps a list of PaymentResultListener objects. Each notify method posts the matching callback
 * for every registered listener to the main looper. The list is guarded by the instance lock, and
 * the notify methods walk a copy of it, so a listener can add or remove listeners during a
 * callback without disturbing the loop.
 */
package com.ralnoto.v380.utils.payment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the end of a payment (from the pay channel or the pay page) to every registered screen,
 * on the main thread.
 */
public class PaymentListenerManager {
    private static PaymentListenerManager sInstance;
    private final List<PaymentResultListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PaymentListenerManager() {
    }

    public static synchronized PaymentListenerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PaymentListenerManager();
        }
        return sInstance;
    }

    public synchronized void addListener(PaymentResultListener listener) {
        // Null and duplicate listeners are ignored, so each listener gets one callback per
        // notification.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void removeListener(PaymentResultListener listener) {
        mListeners.remove(listener);
    }

    public void notifyPaySuccess() {
        // The copy is taken when notify is called, so a listener removed before its posted
        // callback runs still receives that callback.
        for (PaymentResultListener listener : snapshot()) {
            mHandler.post(listener::onPaySuccess);
        }
    }

    public void notifyPayError() {
        for (PaymentResultListener listener : snapshot()) {
            mHandler.post(listener::onPayError);
        }
    }

    public void notifyPayCancel() {
        for (PaymentResultListener listener : snapshot()) {
            mHandler.post(listener::onPayCancel);
        }
    }

    private synchronized List<PaymentResultListener> snapshot() {
        return new ArrayList<>(mListeners);
    }
}
