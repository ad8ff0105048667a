/*
 * Shows a hardware-version update tip, and the top-bar back button and the acknowledge text both
 * leave through onBackPressed.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeviceUpdateTipsBinding;

public class DeviceUpdateTipsActivity extends BaseActivity<ActivityDeviceUpdateTipsBinding> {

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.commonTopBar.tvTextCommonTopBar.setText(getText(R.string.str_check_hardware_version));
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_device_update_tips_ikonw, R.id.btn_left_common_top_bar};
    }


    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar || v.getId() == R.id.tv_device_update_tips_ikonw) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, HomePageActivity.class));
        finish();
    }

}
