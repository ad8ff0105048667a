/*
 * Shows a full-width sheet anchored to the bottom of the screen that lists devices in a vertical
 * RecyclerView and lets the user pick one, reporting the choice through OnBtnClickListener. The
 * view binding is inflated in each constructor, so setTitleText can be called before the dialog is
 * shown. The adapter is built only in onCreate, from whatever list is held at that moment.
 * Selection-count callbacks from the adapter enable or disable the confirm button. Confirm reads
 * the first selected position back from the adapter and uses it as an index into the same list.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.transition.TransitionManager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.adapters.CommonSelectDeviceAdapter;
import com.ralnoto.v380.databinding.DialogCommonSelectDeviceBinding;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.utils.DimenUtil;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

import java.util.List;

/**
 * 功能名称: 提供一个通用公共的选择设备对话框
 */
public class CommonSelectDeviceDialog extends Dialog {

    /**
     * Inflated in the constructors rather than in onCreate, so setTitleText works on a dialog that
     * has not been shown yet.
     */
    private DialogCommonSelectDeviceBinding binding;
    private OnBtnClickListener mOnBtnClickListener;
    private Context mContext;
    /**
     * The adapter displays this list and confirm indexes into it, so both must keep the same
     * order: a selected adapter position is used directly as a list index.
     */
    private List<DeviceInfoWithAlarmMessage> mDeviceInfoList;
    private CommonSelectDeviceAdapter mAdapter;

    /**
     * Leaves the device list and the listener null. Supply them through setDeviceInfoList and
     * setOnBtnClickListener before show, or the adapter is built with a null list.
     */
    public CommonSelectDeviceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        binding = DialogCommonSelectDeviceBinding.inflate(LayoutInflater.from(getContext()));

        this.mContext = context;
    }

    public CommonSelectDeviceDialog(@NonNull Context context, List<DeviceInfoWithAlarmMessage> deviceInfoList, OnBtnClickListener onBtnClickListener) {
        super(context, R.style.PopUpDialogStyle);
        binding = DialogCommonSelectDeviceBinding.inflate(LayoutInflater.from(getContext()));
        this.mContext = context;
        this.mDeviceInfoList = deviceInfoList;
        this.mOnBtnClickListener = onBtnClickListener;
    }

    public CommonSelectDeviceDialog(@NonNull Context context) {
        this(context, R.style.PopUpDialogStyle);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());

        setCanceledOnTouchOutside(true);

        binding.rvDeviceList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonSelectDeviceAdapter(mDeviceInfoList);
        // Each selection change recomputes the confirm state: a count of zero disables the button
        // and any positive count enables it.
        mAdapter.setOnSelectCountChangeListener(new CommonSelectDeviceAdapter.onSelectCountChangeListener() {
            @Override
            public void onSelectCountChange(int selectCount) {
                LogUtil.d("CommonSelectDeviceDialog", "onSelectCountChange: " + selectCount);
                binding.btnConfirm.setEnabled(selectCount > 0);
            }
        });
        binding.rvDeviceList.setAdapter(mAdapter);
        ((SimpleItemAnimator) binding.rvDeviceList.getItemAnimator()).setSupportsChangeAnimations(false);
        // With a null or empty list the button also stays enabled, and a tap then only dismisses
        // the dialog without calling the listener.
        if (mDeviceInfoList != null && mDeviceInfoList.size() > 1) {
            // 列表只有一条数据时，【选择】按钮保持可用
            binding.btnConfirm.setEnabled(false);
        }
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null && !mAdapter.getSelectedPositionList().isEmpty()) {
                    // Only the first selected position is reported, so the dialog yields exactly
                    // one device per confirm.
                    int currentSelectedIndex = mAdapter.getSelectedPositionList().get(0);
                    mOnBtnClickListener.onClickConfirm(CommonSelectDeviceDialog.this, mDeviceInfoList.get(currentSelectedIndex), currentSelectedIndex);
                }
                // Runs whether or not the listener was called, so an empty selection simply closes
                // the sheet.
                CommonSelectDeviceDialog.this.dismiss();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onClickCancel(CommonSelectDeviceDialog.this);
                }
                // Uses cancel rather than dismiss, so any OnCancelListener on the dialog runs in
                // addition to onClickCancel.
                CommonSelectDeviceDialog.this.cancel();
            }
        });
        //设置dialog宽度与位置
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // Stays 0 if the window manager or the window is missing. Otherwise it becomes the screen
        // height converted to dp for the height cap below.
        int screenHeight = 0;
        if (wm != null) {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                DisplayMetrics d = new DisplayMetrics();
                dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕尺寸
                int screenWidth = d.widthPixels;
                screenHeight = d.heightPixels;
                screenHeight = DimenUtil.px2dpInt(getContext(), screenHeight);
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                p.gravity = Gravity.BOTTOM;
                p.y = 0;
                p.width = screenWidth;
                getWindow().setAttributes(p); // 设置生效
                dialogWindow.setWindowAnimations(R.style.PopUpDialogStyle);
                if (mContext instanceof BaseActivity) {
                    // When the hosting BaseActivity reports no visible navigation bar, the
                    // dialog's content is allowed to extend into the navigation-bar area.
                    if (!((BaseActivity) mContext).hasVisibleNavigationBar) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                    }
                }
            }
        }
        //限制最大高度
        ConstraintSet cs = new ConstraintSet();
        cs.clone(binding.getRoot());
        // The cap is the dp screen height minus 250, converted back to pixels. For example, a
        // screen height of 800 in dp limits the list to 550 dp.
        cs.constrainMaxHeight(R.id.rv_device_list, GlobalDefines.dp2px(getContext(), screenHeight - 250));
        // Animates the constraint change that applyTo makes on the root layout.
        TransitionManager.beginDelayedTransition(binding.getRoot());
        cs.applyTo(binding.getRoot());
    }

    /**
     * Before onCreate this only stores the list for the adapter created there. Afterwards it also
     * pushes the list into the live adapter.
     */
    public void setDeviceInfoList(List<DeviceInfoWithAlarmMessage> deviceInfoList) {
        this.mDeviceInfoList = deviceInfoList;
        if (mAdapter != null) {
            mAdapter.setDeviceInfoList(this.mDeviceInfoList);
        }
    }

    public void setTitleText(String titleText) {
        binding.tvTitle.setText(titleText);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onClickConfirm(Dialog dialog, DeviceInfoWithAlarmMessage selectItem, int index);

        void onClickCancel(Dialog dialog);
    }
}
