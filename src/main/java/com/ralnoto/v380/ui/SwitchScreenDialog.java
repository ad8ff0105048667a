/*
 * Builds one text row per screen of the camera at vsPos when it is constructed, using
 * ScreenNicknameUtils for each channel and label and HSDisplayUtils for the window. A row whose
 * window equals the viewerWnd passed in is marked selected, and a tap passes that row's window and
 * channel to the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hyfisheyepano.HSDisplayUtils;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

/**
 * Lists the screens of a multi-lens camera; a tap reports the window and channel of the screen.
 * The screen shown now (viewerWnd) is marked.
 */
public class SwitchScreenDialog extends Dialog {
    public interface OnScreenSelectedListener {
        void onScreenSelected(int viewerWnd, int vsChn);
    }

    private OnScreenSelectedListener mListener;

    public SwitchScreenDialog(Context context, int deviceID, int vsPos, int viewerWnd) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // At least one row is built even when the screen count is zero or negative.
        int count = Math.max(1, ScreenNicknameUtils.getScreenCount(vsPos));
        for (int screenPos = 0; screenPos < count; screenPos++) {
            int vsChn = ScreenNicknameUtils.getVsChn(vsPos, screenPos);
            int wnd = HSDisplayUtils.getViewerWnd(vsPos, vsChn);
            TextView item = new TextView(context);
            item.setText(ScreenNicknameUtils.getScreenNickname(context, deviceID, vsPos, vsChn));
            item.setSelected(wnd == viewerWnd);
            // The listener is read at tap time, so one set with setListener after construction
            // still receives taps; without one, taps do nothing and the dialog stays open.
            item.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onScreenSelected(wnd, vsChn);
                }
            });
            layout.addView(item);
        }
        setContentView(layout);
    }

    public SwitchScreenDialog setListener(OnScreenSelectedListener listener) {
        mListener = listener;
        return this;
    }
}
