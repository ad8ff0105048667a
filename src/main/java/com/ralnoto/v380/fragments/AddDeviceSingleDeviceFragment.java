/*
 * Offers two buttons that restart configuration in the host activity with mode 0 for wired or 8
 * for 4G. The title comes from the caller, or a default prompt is shown when none is given.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceSingleDeviceBinding;

/** Picks how the camera is set up when its code names no way: wired (already online) or 4G. */
public class AddDeviceSingleDeviceFragment extends BaseFragment<FragmentAddDeviceSingleDeviceBinding> {
    /**
     * These are the mode numbers handed to the activity's configAgain for each button.
     */
    private static final int CONFIG_WIRED = 0;
    private static final int CONFIG_4G = 8;
    private AddDeviceActivity mActivity;
    private String mTitle;

    public static AddDeviceSingleDeviceFragment newInstance(String title) {
        AddDeviceSingleDeviceFragment fragment = new AddDeviceSingleDeviceFragment();
        fragment.mTitle = title;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_wired, R.id.tv_4g};
    }

    @Override
    public void initViews(View view) {
        // A null title and an empty one both fall back to the default prompt.
        if (mTitle == null || mTitle.isEmpty()) {
            binding.tvTitle.setText(R.string.selece_connect_network_tips);
        } else {
            binding.tvTitle.setText(mTitle);
        }
        binding.tvWired.setText(R.string.str_config_wired);
        binding.tv4g.setText(R.string.add_device_4g_device);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_wired) {
            mActivity.configAgain(CONFIG_WIRED);
        } else if (v.getId() == R.id.tv_4g) {
            mActivity.configAgain(CONFIG_4G);
        }
    }
}
