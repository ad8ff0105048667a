/*
 * Builds a bottom-sheet dialog whose entries are wired once in onCreate and whose visibility
 * refresh works out from the listener fields and the show flags. The setters chain, so the caller
 * can configure the dialog before or after show. A visibility setter called before onCreate only
 * stores its flag, and refresh applies it at the end of onCreate. Clicks look up the listener
 * field at click time and pass the dialog itself, and Cancel dismisses.
 */
package com.ralnoto.v380.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnoto.v380.R;

/**
 * The "more" menu of a camera in the device list: settings (marked when an update is waiting),
 * share, the device's QR code, instructions, delete and cancel. Entries without a listener or
 * turned off stay hidden.
 */
public class ClassicMoreDialog extends Dialog {
    public interface OnClickListener {
        void onClick(ClassicMoreDialog dialog);
    }

    private OnClickListener mOnClickDelete;
    private OnClickListener mOnClickShare;
    private OnClickListener mOnClickSetting;
    private OnClickListener mOnClickDeviceQRCode;
    private OnClickListener mOnClickInstruction;
    /**
     * Share shows by default; the QR code, the instruction and the update marker stay hidden until
     * they are turned on.
     */
    private boolean mIsShowShare = true;
    private boolean mIsCanUpdate;
    private boolean mIsShowDeviceQRCode;
    private boolean mIsShowInstruction;

    public ClassicMoreDialog(Context context) {
        super(context);
    }

    /**
     * The listener setters don't call refresh, so once the dialog is created a changed listener
     * shows or hides its entry only at the next refresh.
     */
    public ClassicMoreDialog setOnClickDelete(OnClickListener listener) {
        mOnClickDelete = listener;
        return this;
    }

    public ClassicMoreDialog setOnClickShare(OnClickListener listener) {
        mOnClickShare = listener;
        return this;
    }

    public ClassicMoreDialog setOnClickSetting(OnClickListener listener) {
        mOnClickSetting = listener;
        return this;
    }

    public ClassicMoreDialog setOnClickDeviceQRCode(OnClickListener listener) {
        mOnClickDeviceQRCode = listener;
        return this;
    }

    public ClassicMoreDialog setOnClickInstruction(OnClickListener listener) {
        mOnClickInstruction = listener;
        return this;
    }

    public ClassicMoreDialog setIsShowShare(boolean isShowShare) {
        mIsShowShare = isShowShare;
        refresh();
        return this;
    }

    public ClassicMoreDialog setIsCanUpdate(boolean isCanUpdate) {
        mIsCanUpdate = isCanUpdate;
        refresh();
        return this;
    }

    public ClassicMoreDialog setIsShowDeviceQRCode(boolean isShowDeviceQRCode) {
        mIsShowDeviceQRCode = isShowDeviceQRCode;
        refresh();
        return this;
    }

    public ClassicMoreDialog setIsShowInstruction(boolean isShowInstruction) {
        mIsShowInstruction = isShowInstruction;
        refresh();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform requires this to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_classic_more);
        Window window = getWindow();
        if (window != null) {
            // Pinned to the bottom edge at full width, with the height following the layout.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        bind(R.id.tv_more_setting, () -> mOnClickSetting);
        bind(R.id.tv_more_share, () -> mOnClickShare);
        bind(R.id.tv_more_device_qrcode, () -> mOnClickDeviceQRCode);
        bind(R.id.tv_more_instruction, () -> mOnClickInstruction);
        bind(R.id.tv_more_delete, () -> mOnClickDelete);
        findViewById(R.id.tv_more_cancel).setOnClickListener(v -> dismiss());
        refresh();
    }

    private interface ListenerRef {
        OnClickListener get();
    }

    /**
     * The ListenerRef reads the field on each click, so a listener set after onCreate is still the
     * one called; an entry whose listener is null does nothing.
     */
    private void bind(int id, ListenerRef ref) {
        findViewById(id).setOnClickListener(v -> {
            OnClickListener listener = ref.get();
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    private void refresh() {
        // Before onCreate there is no content view and the lookup returns null, so calls from the
        // setters return here and leave the flags for onCreate's own refresh.
        if (findViewById(R.id.tv_more_delete) == null) {
            return;
        }
        show(R.id.tv_more_setting, mOnClickSetting != null);
        // The update marker depends on the settings entry, so it never shows without a settings
        // listener.
        show(R.id.iv_more_setting_update, mOnClickSetting != null && mIsCanUpdate);
        show(R.id.tv_more_share, mOnClickShare != null && mIsShowShare);
        show(R.id.tv_more_device_qrcode, mOnClickDeviceQRCode != null && mIsShowDeviceQRCode);
        show(R.id.tv_more_instruction, mOnClickInstruction != null && mIsShowInstruction);
        show(R.id.tv_more_delete, mOnClickDelete != null);
    }

    private void show(int id, boolean visible) {
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
