/*
 * Shows the auto test menu; a tap on either entry asks the hosting AutoTestHomeActivity to add
 * that test's setup fragment to its back stack.
 */
package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AutoTestHomeActivity;
import com.ralnoto.v380.databinding.FragmentAutoTestHomeBinding;

/** The auto test's first page: one entry per kind of test. */
public class AutoTestHomeFragment extends BaseFragment<FragmentAutoTestHomeBinding> {

    public static AutoTestHomeFragment newInstance() {
        return new AutoTestHomeFragment();
    }

    @Override
    public void initViews(View rootView) {
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_auto_test_preview_login, R.id.tv_auto_test_low_power_wake_up_and_dormancy};
    }

    @Override
    protected void onClicked(View v) {
        // The cast ties this fragment to AutoTestHomeActivity; hosted by any other activity, a
        // click throws ClassCastException.
        AutoTestHomeActivity activity = (AutoTestHomeActivity) requireActivity();
        if (v.getId() == R.id.tv_auto_test_preview_login) {
            activity.addFragmentToBackStack(new AutoTestPreviewLoginTestFragment());
        } else if (v.getId() == R.id.tv_auto_test_low_power_wake_up_and_dormancy) {
            activity.addFragmentToBackStack(new AutoTestLowPowerWakeUpAndDormancyTestFragment());
        }
    }
}
