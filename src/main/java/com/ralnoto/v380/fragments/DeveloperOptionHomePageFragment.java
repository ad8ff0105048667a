/*
 * Turns taps on seven rows into navigation. Five rows put a new option page on
 * DeveloperOptionActivity's back stack, while the Bluetooth and auto test rows start their own
 * activities. The auto test row is shown only when GlobalConfiguration.sIsShowAutoTest is set, and
 * it is checked again each time the views are created.
 */
package com.ralnoto.v380.fragments;

import android.content.Intent;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AutoTestHomeActivity;
import com.ralnoto.v380.activities.DeveloperOptionActivity;
import com.ralnoto.v380.activities.DeveloperOptionBleActivity;
import com.ralnoto.v380.databinding.FragmentDeveloperOptionHomePageBinding;

/** The developer options' first page: one entry per option page, the Bluetooth page and the auto test. */
public class DeveloperOptionHomePageFragment extends BaseFragment<FragmentDeveloperOptionHomePageBinding> {

    public static DeveloperOptionHomePageFragment newInstance() {
        return new DeveloperOptionHomePageFragment();
    }

    @Override
    public void initViews(View rootView) {
        // Read once per view creation, so a flag changed elsewhere shows up on the next visit to
        // this page.
        binding.tvDeveloperAutoTest.setVisibility(GlobalConfiguration.sIsShowAutoTest ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int[] bindClickId() {
        // Each id here is matched by a branch in onClicked; an id with no branch would do nothing
        // when tapped.
        return new int[]{R.id.tv_developer_config_option, R.id.tv_developer_assign_server_option,
                R.id.tv_developer_data_simulation_option, R.id.tv_developer_info_option,
                R.id.tv_developer_ad_debugging_option, R.id.tv_developer_ble_option, R.id.tv_developer_auto_test};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        // The cast assumes the host is DeveloperOptionActivity; in any other host it throws
        // ClassCastException.
        DeveloperOptionActivity activity = (DeveloperOptionActivity) requireActivity();
        if (id == R.id.tv_developer_config_option) {
            // A new fragment is made per tap, so each page starts from the current
            // GlobalConfiguration values.
            activity.addFragmentToBackStack(new DeveloperConfigOptionFragment());
        } else if (id == R.id.tv_developer_assign_server_option) {
            activity.addFragmentToBackStack(new DeveloperAssignServerOptionFragment());
        } else if (id == R.id.tv_developer_data_simulation_option) {
            activity.addFragmentToBackStack(new DeveloperDataSimulationOptionFragment());
        } else if (id == R.id.tv_developer_info_option) {
            activity.addFragmentToBackStack(new DeveloperGetInfoFragment());
        } else if (id == R.id.tv_developer_ad_debugging_option) {
            activity.addFragmentToBackStack(new DeveloperAdDebuggingOptionFragment());
        } else if (id == R.id.tv_developer_ble_option) {
            startActivity(new Intent(activity, DeveloperOptionBleActivity.class));
        } else if (id == R.id.tv_developer_auto_test) {
            AutoTestHomeActivity.actionStart(activity);
        }
    }
}
