package com.ralnoto.v380.ui.floatwindow;

import android.widget.TextView;

/**
 * The floating window that shows how a cloud-service code was exchanged; while one is open,
 * getInstance returns it and the exchange data that arrives (MQTT message 1000) updates it.
 */
public class ExchangeWayFloatWindow {
    private static ExchangeWayFloatWindow sInstance;
    private TextView mContentView;
    private String mData = "";

    /** The window that is open, or null. */
    public static synchronized ExchangeWayFloatWindow getInstance() {
        return sInstance;
    }

    public void updateExchangeWayData(String data) {
        mData = data == null ? "" : data;
        if (mContentView != null) {
            mContentView.setText(mData);
        }
    }
}
