/*
 * Shows a centered dialog the full width of the screen while local devices are searched. Touching
 * outside does not close it; the cancel icon calls cancel().
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.DialogSearchingLocalDeviceBinding;

public class SearchingLocalDeviceDialog extends Dialog {
    private final DialogSearchingLocalDeviceBinding binding;

    public SearchingLocalDeviceDialog(Context context) {
        super(context, R.style.MyDialogStyle);
        // The binding is inflated in the constructor so it can be final and ready before onCreate
        // uses it.
        binding = DialogSearchingLocalDeviceBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(binding.getRoot());
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width;
        // API 30 and later read the current window bounds; older versions use the Display width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            width = windowManager.getCurrentWindowMetrics().getBounds().width();
        } else {
            width = windowManager.getDefaultDisplay().getWidth();
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.y = 0;
            layoutParams.width = width;
            window.setAttributes(layoutParams);
        }
        setCanceledOnTouchOutside(false);
        // cancel() runs any cancel listener and then dismisses the dialog.
        binding.ivCancel.setOnClickListener(view -> cancel());
    }
}
