/*
 * Shows a title, a hint and a scan button for adding a 4G camera. Tapping scan sets the host
 * activity's add type to 0 and hands over to the activity's camera-permission check.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentAddDevice4gDevScanBinding;

/** Tells where a 4G camera's code is and opens the scan for it. */
public class AddDevice4gDevScanFragment extends BaseFragment<FragmentAddDevice4gDevScanBinding> {
    private AddDeviceActivity mActivity;

    public static AddDevice4gDevScanFragment newInstance() {
        return new AddDevice4gDevScanFragment();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AddDeviceActivity; any other host throws
        // ClassCastException on attach.
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_scan};
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(R.string.add_device_4g_device);
        binding.tvTips.setText(R.string.scan_4g_device_code_tips);
        binding.tvScan.setText(R.string.str_scan_qr_code);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_scan) {
            // Set before the permission check, so the activity already holds type 0 by the time it
            // acts on the check.
            mActivity.addDeviceType = 0;
            mActivity.checkPermissionCamera();
        }
    }
}
