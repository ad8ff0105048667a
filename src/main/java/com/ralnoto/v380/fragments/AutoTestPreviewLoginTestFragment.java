/*
 * Reads four numbers from the setup form into an AutoTestPreviewLoginConfigInfo and passes it to
 * AutoTestManager, or null when the device id or login count is not positive. Its package-visible
 * static readInt also parses the low-power test's form.
 */
package com.ralnoto.v380.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.FragmentAutoTestConfigBinding;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;
import com.ralnoto.v380.utils.autoTest.AutoTestPreviewLoginConfigInfo;

/**
 * Sets up the preview login test: the device, how many logins, the pause between them and how
 * long each preview is kept, in seconds; start hands them to AutoTestManager.
 */
public class AutoTestPreviewLoginTestFragment extends BaseFragment<FragmentAutoTestConfigBinding> {

    @Override
    public void initViews(View rootView) {
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_auto_test_start};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_auto_test_start) {
            AutoTestPreviewLoginConfigInfo configInfo = new AutoTestPreviewLoginConfigInfo();
            configInfo.did = readInt(binding.etAutoTestDeviceId);
            configInfo.loginTimes = readInt(binding.etAutoTestTimes);
            configInfo.loginInterval = readInt(binding.etAutoTestInterval);
            configInfo.wakeUpDuration = readInt(binding.etAutoTestDuration);
            // Only the device id and login count are checked, so the interval and duration may be
            // 0 or negative.
            AutoTestManager.getInstance().startAutoTest(requireActivity(), configInfo.did > 0 && configInfo.loginTimes > 0 ? configInfo : null);
        }
    }

    /**
     * Returns 0 for blank text and for anything Integer.parseInt rejects, e.g. "12a" or
     * "3000000000", which is past int range; " -5 " trims to -5.
     */
    static int readInt(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
