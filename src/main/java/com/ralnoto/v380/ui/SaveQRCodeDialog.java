/*
 * The dialog is configured through chained setters before show, then built in onCreate from the
 * stored values: a title from the device ID, tips chosen by type, a QR bitmap drawn from the ID
 * and content, and an optional instruction entry. Only the instruction flag can change after
 * creation; setIsShowInstruction redraws the entry once the views exist. Save and instruction
 * clicks only reach their listeners. Cancel closes the dialog unless a cancel listener takes over.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.QRCodeUtils;

/**
 * Shows a camera's QR code (type 1: the device's code, type 2: a share code) and offers to save it
 * to the album; an instructions entry is shown once instructions exist for the camera.
 */
public class SaveQRCodeDialog extends Dialog {
    public interface OnClickListener {
        void onClick(SaveQRCodeDialog dialog);
    }

    /**
     * Only 2 selects the share tips; any other value, including the default 0, shows the device
     * tips.
     */
    private int mType;
    private String mDeviceId;
    private String mQrContent;
    /**
     * A string resource ID read once in onCreate, so changing it after the first show has no
     * effect.
     */
    private int mCancelTextId = R.string.str_cancel;
    private OnClickListener mOnClickSave;
    private OnClickListener mOnClickCancel;
    private OnClickListener mOnClickInstruction;
    private boolean mIsShowInstruction;
    /**
     * Null until onCreate; setIsShowInstruction checks it to know whether the entry can be redrawn
     * yet.
     */
    private HomeDialogViews mViews;

    public SaveQRCodeDialog(Context context) {
        super(context);
    }

    public SaveQRCodeDialog setContent(int type, String deviceId, String qrContent) {
        mType = type;
        mDeviceId = deviceId;
        mQrContent = qrContent;
        return this;
    }

    public SaveQRCodeDialog setCancelText(int textId) {
        mCancelTextId = textId;
        return this;
    }

    public SaveQRCodeDialog setOnClickSave(OnClickListener listener) {
        mOnClickSave = listener;
        return this;
    }

    public SaveQRCodeDialog setOnClickCancel(OnClickListener listener) {
        mOnClickCancel = listener;
        return this;
    }

    public SaveQRCodeDialog setOnClickInstruction(OnClickListener listener) {
        mOnClickInstruction = listener;
        return this;
    }

    public void setIsShowInstruction(boolean isShowInstruction) {
        mIsShowInstruction = isShowInstruction;
        // Before onCreate the flag is only stored; onCreate applies it when it builds the views.
        if (mViews != null) {
            showInstruction();
        }
    }

    private void showInstruction() {
        // When the entry is hidden, a null label is passed. The click handler is still attached
        // and does nothing without an instruction listener.
        mViews.text(R.id.tv_dialog_top, mIsShowInstruction ? getContext().getString(R.string.str_instruction) : null, v -> {
            if (mOnClickInstruction != null) {
                mOnClickInstruction.onClick(this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViews = new HomeDialogViews(this, false);
        mViews.text(R.id.tv_dialog_title, getContext().getString(R.string.str_save_qrcode_device_id, mDeviceId), null);
        mViews.text(R.id.tv_dialog_content, getContext().getString(mType == 2 ? R.string.str_save_share_qrcode_tips : R.string.str_save_qrcode_tips), null);
        // the code offered for saving, as BaseActivity.saveQrCode draws it
        ImageView image = findViewById(R.id.iv_dialog_image);
        image.setImageBitmap(QRCodeUtils.generateDeviceQrCodeBitmap(getContext(), mDeviceId, mQrContent));
        // Width and height both become 160 dp in pixels, for example 480 px at density 3.0, so the
        // code shows as a square.
        image.getLayoutParams().width = image.getLayoutParams().height = (int) (160 * getContext().getResources().getDisplayMetrics().density);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setVisibility(View.VISIBLE);
        showInstruction();
        mViews.text(R.id.tv_dialog_cancel, getContext().getString(mCancelTextId), v -> {
            if (mOnClickCancel != null) {
                mOnClickCancel.onClick(this);
            } else {
                dismiss();
            }
        });
        mViews.text(R.id.tv_dialog_confirm, getContext().getString(R.string.str_save), v -> {
            if (mOnClickSave != null) {
                mOnClickSave.onClick(this);
            }
        });
    }
}
