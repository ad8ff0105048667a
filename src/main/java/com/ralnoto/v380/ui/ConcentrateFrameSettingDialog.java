/*
 * Lets the user choose a frame count from three presets (1, 15, 30) or a custom value stepped
 * between 1 and 30, plus an optional "use as default" check, and hands the result to
 * OnClickListener.onConfirm. The builder-style setters can run before the dialog is shown: they
 * store their value in a field and skip view work while the views are still null. onCreate then
 * replays selectFrames, showDefaultUse and changeDefaultUseCheck once the views exist.
 * mDefaultFrames is the single value shared by the preset ticks, the custom stepper and the
 * confirm callback. Neither cancel nor confirm closes the dialog; the listener decides that.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.utils.CanClickUtil;

public class ConcentrateFrameSettingDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "ConcentrateFrameSettingDialog";

    public interface OnClickListener {
        void onCancel(DialogInterface dialog);

        // isDefaultUse: 是否设为默认使用
        void onConfirm(DialogInterface dialog, int frames, boolean isDefaultUse);
    }

    private Context mContext;
    private TextView mTvFrame1;
    private TextView mTvFrame15;
    private TextView mTvFrame30;
    private TextView mTvFrameCustomTitle;
    private ConstraintLayout mClFrameCustom;
    private ImageView mIvDecrease;
    private TextView mTvFrameCustom;
    private ImageView mIvAugment;
    private TextView mTvFramesDefaultUse;

    /**
     * The current frame choice. 0 means no option is ticked, and confirm then reports 0.
     */
    private int mDefaultFrames = 0;
    private boolean mIsShowDefaultUse = false; // 是否需要显示默认使用的选项
    private boolean mIsDefaultUseChecked = false; // 是否选择了默认使用的选项
    /**
     * Read only in onCreate, so changing it after the dialog has been shown has no effect.
     */
    private boolean mCanCancelOutsize = true;
    private ConcentrateFrameSettingDialog.OnClickListener mOnClickListener = null;

    public ConcentrateFrameSettingDialog(@NonNull Context context) {
        super(context, R.style.LoginDlg);
        this.mContext = context;
    }

    public ConcentrateFrameSettingDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected ConcentrateFrameSettingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    /**
     * Before onCreate the value is stored unclamped. The replay in onCreate applies the 1..30
     * clamp if the value is not a preset.
     */
    public ConcentrateFrameSettingDialog setDefaultFrames(int defaultFrames) {
        selectFrames(false, defaultFrames);
        return this;
    }

    public ConcentrateFrameSettingDialog setDefaultUse(boolean isShowDefaultUse, boolean isDefaultUseChecked) {
        showDefaultUse(isShowDefaultUse);
        changeDefaultUseCheck(isDefaultUseChecked);
        return this;
    }

    public ConcentrateFrameSettingDialog setCanCancelOutsize(boolean canCancelOutsize) {
        this.mCanCancelOutsize = canCancelOutsize;
        return this;
    }

    public ConcentrateFrameSettingDialog setClickListener(ConcentrateFrameSettingDialog.OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
        return this;
    }

    public ConcentrateFrameSettingDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_concentrate_frame_setting);
        mTvFrame1 = (TextView) findViewById(R.id.tv_frame_1);
        mTvFrame15 = (TextView) findViewById(R.id.tv_frame_15);
        mTvFrame30 = (TextView) findViewById(R.id.tv_frame_30);
        mTvFrameCustomTitle = (TextView) findViewById(R.id.tv_frame_custom_title);
        mClFrameCustom = (ConstraintLayout) findViewById(R.id.cl_frame_custom);
        mIvDecrease = (ImageView) findViewById(R.id.iv_decrease);
        mTvFrameCustom = (TextView) findViewById(R.id.tv_frame_custom);
        mIvAugment = (ImageView) findViewById(R.id.iv_augment);
        mTvFramesDefaultUse = (TextView) findViewById(R.id.tv_frames_default_use);

        // Each preset label is filled with its own number, and that number must match the value
        // tested in onClick and selectFrames.
        mTvFrame1.setText(getContext().getString(R.string.concentrate_frames_1, 1));
        mTvFrame15.setText(getContext().getString(R.string.concentrate_frames_2, 15));
        mTvFrame30.setText(getContext().getString(R.string.concentrate_frames_3, 30));

        // Replays the stored state now that the views exist; the setters skipped their view
        // updates while these fields were still null.
        selectFrames(false, mDefaultFrames);
        showDefaultUse(mIsShowDefaultUse);
        changeDefaultUseCheck(mIsDefaultUseChecked);

        findViewById(R.id.tv_frame_1).setOnClickListener(this);
        findViewById(R.id.tv_frame_15).setOnClickListener(this);
        findViewById(R.id.tv_frame_30).setOnClickListener(this);
        findViewById(R.id.tv_frame_custom_title).setOnClickListener(this);
        findViewById(R.id.iv_decrease).setOnClickListener(this);
        findViewById(R.id.iv_augment).setOnClickListener(this);
        findViewById(R.id.tv_frames_default_use).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);

        setCanceledOnTouchOutside(mCanCancelOutsize);

        //设置dialog宽度与位置
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                DisplayMetrics d = new DisplayMetrics();
                dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
                int screenWidth = d.widthPixels;
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                p.gravity = Gravity.BOTTOM;
                p.y = 0;
                p.width = screenWidth;
                getWindow().setAttributes(p); // 设置生效
                // When the hosting BaseActivity reports no visible navigation bar, the content is
                // allowed to extend into the navigation-bar area.
                if (mContext instanceof BaseActivity) {
                    if (!((BaseActivity) mContext).hasVisibleNavigationBar) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped whenever CanClickUtil.isCanClick(200) returns false. This applies to
        // every button, including cancel and confirm.
        if (!CanClickUtil.isCanClick(200)) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.tv_frame_1) {
            selectFrames(false, 1);
        } else if (viewId == R.id.tv_frame_15) {
            selectFrames(false, 15);
        } else if (viewId == R.id.tv_frame_30) {
            selectFrames(false, 30);
        } else if (viewId == R.id.tv_frame_custom_title) {
            // Switching to custom keeps the current value. For example, with 15 selected the
            // stepper opens at 15 and the preset ticks clear; with 0, selectFrames raises it to 1.
            selectFrames(true, mDefaultFrames);
        } else if (viewId == R.id.iv_decrease) {
            // The stepper is visible only in custom mode, where selectFrames has already clamped
            // the value into 1..30. For example, at 2 a tap gives 1 and disables decrease, and
            // augment is re-enabled because 1 is below 30.
            mDefaultFrames--;
            if (mDefaultFrames < 1) {
                mDefaultFrames = 1;
            }
            mIvDecrease.setEnabled(mDefaultFrames > 1);
            mIvAugment.setEnabled(true);
            mTvFrameCustom.setText(String.valueOf(mDefaultFrames));
        } else if (viewId == R.id.iv_augment) {
            // Mirrors decrease. For example, at 29 a tap gives 30 and disables augment, and
            // decrease is re-enabled because 30 is above 1.
            mDefaultFrames++;
            if (mDefaultFrames > 30) {
                mDefaultFrames = 30;
            }
            mIvDecrease.setEnabled(true);
            mIvAugment.setEnabled(mDefaultFrames < 30);
            mTvFrameCustom.setText(String.valueOf(mDefaultFrames));
        } else if (viewId == R.id.tv_frames_default_use) {
            changeDefaultUseCheck(!mIsDefaultUseChecked);
        } else if (viewId == R.id.tv_cancel) {
            if (mOnClickListener != null) {
                // The dialog stays open; dismissing it is left to the listener.
                mOnClickListener.onCancel(this);
            }
        } else if (viewId == R.id.tv_confirm) {
            if (mOnClickListener != null) {
                // Reports the current frame value, whether it came from a preset or the stepper,
                // together with the default-use flag even when that option is hidden.
                mOnClickListener.onConfirm(this, mDefaultFrames, mIsDefaultUseChecked);
            }
        }
    }

    /**
     * Stores the value first so the setters work before onCreate, then returns while the views are
     * unbound. The tick goes at the end of a preset row only when that preset matches and custom
     * mode is off. A non-preset value such as 20 ticks the custom title and shows the stepper at
     * 20, while 45 is clamped to 30 with augment disabled.
     */
    private void selectFrames(boolean isCustom, int frames) {
        mDefaultFrames = frames;
        if (null == mTvFrame1) {
            return;
        }
        mTvFrame1.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !isCustom && frames == 1 ? R.drawable.cloud_bind_icon_success : 0, 0);
        mTvFrame15.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !isCustom && frames == 15 ? R.drawable.cloud_bind_icon_success : 0, 0);
        mTvFrame30.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, !isCustom && frames == 30 ? R.drawable.cloud_bind_icon_success : 0, 0);
        // 0 is handled like a preset, so an unset value shows nothing ticked and keeps the custom
        // panel hidden.
        if (!isCustom && (frames == 0 || frames == 1 || frames == 15 || frames == 30)) {
            mTvFrameCustomTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            mClFrameCustom.setVisibility(View.GONE);
        } else {
            mTvFrameCustomTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.cloud_bind_icon_success, 0);
            // Clamps both ends before setting the button states, so the stepper never shows a
            // value outside 1..30.
            if (mDefaultFrames < 1) {
                mDefaultFrames = 1;
            }
            mIvDecrease.setEnabled(mDefaultFrames > 1);
            if (mDefaultFrames > 30) {
                mDefaultFrames = 30;
            }
            mIvAugment.setEnabled(mDefaultFrames < 30);
            mTvFrameCustom.setText(String.valueOf(mDefaultFrames));
            mClFrameCustom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only toggles visibility. The checked flag is kept separately and is still sent on confirm.
     */
    private void showDefaultUse(boolean isShowDefaultUse) {
        this.mIsShowDefaultUse = isShowDefaultUse;
        if (null == mTvFramesDefaultUse) {
            return;
        }
        mTvFramesDefaultUse.setVisibility(isShowDefaultUse ? View.VISIBLE : View.GONE);
    }

    /**
     * The check icon sits at the start of the row, unlike the frame options, whose ticks sit at
     * the end.
     */
    private void changeDefaultUseCheck(boolean isDefaultUseChecked) {
        this.mIsDefaultUseChecked = isDefaultUseChecked;
        if (null == mTvFramesDefaultUse) {
            return;
        }
        mTvFramesDefaultUse.setCompoundDrawablesRelativeWithIntrinsicBounds(isDefaultUseChecked ? R.drawable.common_btn_check : R.drawable.common_btn_uncheck, 0, 0, 0);
    }
}
