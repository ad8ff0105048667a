/*
 * Shows a reset-device tip whose confirm button stays disabled until the user taps the
 * acknowledgement row into its selected state; a confirm tap is then forwarded to OnClickListener.
 * mIsSelected is the only state. The acknowledgement row toggles it, and changeViewEnable mirrors
 * it into that row's icon and the confirm button's enabled state. Cancel dismisses the dialog
 * directly, while confirm leaves closing to the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.CustomViewUtil;

public class ConfigNetResetDevTipDialog extends Dialog {

    public interface OnClickListener {
        void onClickConfirm(DialogInterface dialog);
    }

    /**
     * Starts false, so confirm is disabled when the dialog first appears.
     */
    private boolean mIsSelected = false;
    private OnClickListener mOnClickListener;

    public ConfigNetResetDevTipDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle);
    }

    public ConfigNetResetDevTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfigNetResetDevTipDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfigNetResetDevTipDialog setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a local so the anonymous click listeners can pass it to changeViewEnable.
        Context context = getContext();
        setContentView(R.layout.dialog_config_net_reset_dev_tip);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        TextView tvCancel = (TextView) findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvTitle.setText(R.string.pls_reset_dev_before_reactivate);
        tvContent.setText(R.string.i_already_reset_device);
        tvCancel.setText(R.string.str_cancel);
        tvConfirm.setText(R.string.str_confirm);
        // Applies the initial unselected look before any click can arrive.
        changeViewEnable(context, tvContent, tvConfirm);
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state, so a second tap disables confirm again.
                mIsSelected = !mIsSelected;
                changeViewEnable(context, tvContent, tvConfirm);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog does not dismiss itself here; the listener must close it if needed.
                if (mOnClickListener != null) {
                    mOnClickListener.onClickConfirm(ConfigNetResetDevTipDialog.this);
                }
            }
        });
        //宽度自适应
        int screenWidth = CustomViewUtil.getScreenW(context);
        int screenHeight = CustomViewUtil.getScreenH(context);
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Taking the smaller side keeps the width the same in both orientations; for example, 1080
        // and 2340 give 1080 whichever side is the width.
        p.width = Math.min(screenWidth, screenHeight);
        getWindow().setAttributes(p);
    }

    /**
     * Swaps the leading icon between the selected and unselected drawables, and enables confirm
     * only while selected.
     */
    private void changeViewEnable(Context context, TextView tvContent, TextView tvConfirm) {
        if (mIsSelected) {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_btn_select_nor, 0, 0, 0);
        } else {
            tvContent.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.common_btn_unselect_nor, 0, 0, 0);
        }
        tvConfirm.setEnabled(mIsSelected);
    }
}
