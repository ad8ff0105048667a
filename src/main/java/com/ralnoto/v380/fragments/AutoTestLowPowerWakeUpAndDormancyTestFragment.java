/*
 * Reads the setup form into an AutoTestLowPowerWakeUpAndDormancyConfigInfo and starts the test
 * through AutoTestManager. It shares the preview login test's layout and its readInt parser.
 */
package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.FragmentAutoTestConfigBinding;
import com.ralnoto.v380.utils.autoTest.AutoTestLowPowerWakeUpAndDormancyConfigInfo;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;

/**
 * Sets up the low-power wake-up and dormancy test: the device, how many logins and the pause
 * between them, in seconds; start hands them to AutoTestManager.
 */
public class AutoTestLowPowerWakeUpAndDormancyTestFragment extends BaseFragment<FragmentAutoTestConfigBinding> {

    @Override
    public void initViews(View rootView) {
        // The shared layout's duration field has no use in this test, so it is hidden.
        binding.etAutoTestDuration.setVisibility(View.GONE);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_auto_test_start};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_auto_test_start) {
            AutoTestLowPowerWakeUpAndDormancyConfigInfo configInfo = new AutoTestLowPowerWakeUpAndDormancyConfigInfo();
            configInfo.did = AutoTestPreviewLoginTestFragment.readInt(binding.etAutoTestDeviceId);
            configInfo.loginTimes = AutoTestPreviewLoginTestFragment.readInt(binding.etAutoTestTimes);
            configInfo.loginInterval = AutoTestPreviewLoginTestFragment.readInt(binding.etAutoTestInterval);
            // A device id or login count of zero or less, including blank or unparsable input read
            // as 0, hands null in place of the config; the interval is not checked.
            AutoTestManager.getInstance().startAutoTest(requireActivity(), configInfo.did > 0 && configInfo.loginTimes > 0 ? configInfo : null);
        }
    }
}
