/*
 * Shows a full-width bottom dialog that plays a looping PAG animation loaded from the app assets.
 * The user cannot close it with back or by touching outside, so the code that shows it must also
 * call dismiss().
 */
package com.ralnoto.v380.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.BaseActivity;
import com.ralnoto.v380.databinding.DialogHomeBaseLoadingBinding;

import org.libpag.PAGFile;

public class HomeBaseLoadingDialog extends Dialog {
    private DialogHomeBaseLoadingBinding binding;
    private Context mContext;

    public HomeBaseLoadingDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogHomeBaseLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The animation file is loaded again each time onCreate runs, and INFINITE makes it loop
        // until the dialog goes away.
        PAGFile pagFile = PAGFile.Load(getContext().getAssets(), "home_base_loading.pag");
        binding.pivLoading.setComposition(pagFile);
        binding.pivLoading.setRepeatCount(ValueAnimator.INFINITE);
        binding.pivLoading.play();

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.y = 0;
        params.width = width;
        getWindow().setAttributes(params);

        //没有底部导航栏的情况下，弹出全屏
        if (mContext instanceof BaseActivity) {
            if (!((BaseActivity) mContext).hasVisibleNavigationBar) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            }
        }

        // Both flags block user dismissal, so only a dismiss() call closes this dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
