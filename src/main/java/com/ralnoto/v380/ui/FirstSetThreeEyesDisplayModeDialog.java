/*
 * Shows a bottom-anchored, full-width dialog that lets the user pick between two multi-lens
 * display modes and reports the choice through OnBtnClickListener. The view binding is created
 * when the object is built, so the setters can run before or after show(). onCreate sizes the
 * window, makes the two options match mDisplayMode and wires the clicks. Tapping an option only
 * updates mDisplayMode and the selection. Confirm passes the mode to the listener and leaves the
 * dialog open. Cancel passes it to the listener and then cancels the dialog.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.DialogFirstSetThreeEyesDisplayModeBinding;

/**
 * 首次设置多镜头显示模式弹窗
 */
public class FirstSetThreeEyesDisplayModeDialog extends Dialog {
    /**
     * Mode values passed to the listener. The selection logic checks only for DISPLAY_MODE_PIN, so
     * any other value shows the three-screens option as selected.
     */
    public static final int DISPLAY_MODE_PIN         = 1;
    public static final int DISPLAY_MODE_VERTICAL    = 2;

    private static final String TAG = "FirstSetThreeEyesDisplayModeDialog";

    /**
     * Field initializers run after the Dialog constructor, so getContext() already works here and
     * binding is never null once the object exists.
     */
    protected DialogFirstSetThreeEyesDisplayModeBinding binding = DialogFirstSetThreeEyesDisplayModeBinding.inflate(LayoutInflater.from(getContext()));

    private Context mContext;
    private OnBtnClickListener mOnBtnClickListener = null;

    /**
     * Vertical is the default, so the two-argument constructors preselect the three-screens
     * option.
     */
    private int mDisplayMode = DISPLAY_MODE_VERTICAL;
    private boolean mShowFirstTip = true;


    public FirstSetThreeEyesDisplayModeDialog(Context context) {
        super(context, R.style.PopUpDialogStyle);
        this.mContext = context;
    }

    public FirstSetThreeEyesDisplayModeDialog(Context context, OnBtnClickListener onBtnClickListener) {
        super(context, R.style.PopUpDialogStyle);
        this.mContext = context;
        this.mOnBtnClickListener = onBtnClickListener;
    }

    public FirstSetThreeEyesDisplayModeDialog(Context context, OnBtnClickListener onBtnClickListener, int displayMode) {
        super(context, R.style.PopUpDialogStyle);
        this.mContext = context;
        this.mOnBtnClickListener = onBtnClickListener;
        this.mDisplayMode = displayMode;
    }

    /**
     * Returns this so calls can be chained. It also updates the hint view directly so that calling
     * it while the dialog is showing takes effect at once.
     */
    public FirstSetThreeEyesDisplayModeDialog setShowFirstTip(boolean showTip){
        mShowFirstTip = showTip;
        if (binding!=null)binding.tvHint.setVisibility(mShowFirstTip ? View.VISIBLE : View.GONE);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The width comes from the current window bounds on API 30 and later, and from the default
        // display on older releases; it is then applied as the dialog width.
        int dialogWidth = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            dialogWidth = windowManager.getCurrentWindowMetrics().getBounds().width();
        } else {
            dialogWidth = windowManager.getDefaultDisplay().getWidth();
        }

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.y = 0;
            params.width = dialogWidth;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.PopUpDialogStyle);
            // The layout is stretched under the navigation area only when the host is a
            // BaseActivity that reports no visible navigation bar.
            if (mContext instanceof BaseActivity) {
                //没有底部导航栏的情况下，弹出全屏
                if (!((BaseActivity) mContext).hasVisibleNavigationBar) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                }
            }
        }

        setCanceledOnTouchOutside(true);

        // Makes the selection match a mode set through the constructor or setDisplayMode before
        // show().
        if (mDisplayMode == DISPLAY_MODE_PIN) {
            binding.clOriginalImage.setSelected(true);
            binding.clThreeScreens.setSelected(false);
        } else {
            binding.clOriginalImage.setSelected(false);
            binding.clThreeScreens.setSelected(true);
        }
        binding.tvHint.setVisibility(mShowFirstTip?View.VISIBLE:View.GONE);



        binding.clOriginalImage.setOnClickListener(view -> {
            binding.clOriginalImage.setSelected(true);
            binding.clThreeScreens.setSelected(false);
            mDisplayMode = DISPLAY_MODE_PIN;
        });
        binding.clThreeScreens.setOnClickListener(view -> {
            binding.clOriginalImage.setSelected(false);
            binding.clThreeScreens.setSelected(true);
            mDisplayMode = DISPLAY_MODE_VERTICAL;
        });

        // Confirm does not dismiss; the listener receives the dialog and must close it itself.
        binding.tvConfirm.setOnClickListener(v -> {
            if (mOnBtnClickListener != null){
                mOnBtnClickListener.onClickConfirm(FirstSetThreeEyesDisplayModeDialog.this, mDisplayMode);
            }
        });

        // Cancel calls the listener first and then cancel(), so any cancel listener on the Dialog
        // also fires.
        binding.tvCancel.setOnClickListener(v -> {
            if (mOnBtnClickListener != null){
                mOnBtnClickListener.onClickCancel(FirstSetThreeEyesDisplayModeDialog.this, mDisplayMode);
            }
            cancel();
        });

    }

    /**
     * Stores the raw value even if it is neither constant; the views treat anything other than
     * DISPLAY_MODE_PIN as vertical.
     */
    public void setDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
        if (mDisplayMode == DISPLAY_MODE_PIN){
            binding.clOriginalImage.setSelected(true);
            binding.clThreeScreens.setSelected(false);
        }else {
            binding.clOriginalImage.setSelected(false);
            binding.clThreeScreens.setSelected(true);
        }
    }

    /**
     * Does the same as tapping the cancel button, for callers outside the dialog.
     */
    public void onCancelClick() {
        if (mOnBtnClickListener != null){
            mOnBtnClickListener.onClickCancel(FirstSetThreeEyesDisplayModeDialog.this, mDisplayMode);
        }
        cancel();
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnBtnClickListener = listener;
    }

    public interface OnBtnClickListener {
        void onClickConfirm(FirstSetThreeEyesDisplayModeDialog dialog, int displayMode);
        void onClickCancel(FirstSetThreeEyesDisplayModeDialog dialog, int displayMode);
    }
}
