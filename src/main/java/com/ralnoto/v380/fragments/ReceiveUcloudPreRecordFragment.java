/*
 * One step of adding a camera inside AddDeviceActivity: it shows the pre-recording title and tips,
 * and its next button moves the activity on to the nickname page.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentReceiveUcloudPreRecordBinding;

/** Tells that the new camera comes with cloud pre-recording, then goes on to naming it. */
public class ReceiveUcloudPreRecordFragment extends BaseFragment<FragmentReceiveUcloudPreRecordBinding> {
    private AddDeviceActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast lets this fragment live only inside AddDeviceActivity; any other host throws
        // ClassCastException on attach.
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_next};
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(R.string.pre_record_service_title);
        binding.tvTips.setText(R.string.pre_record_service_tips);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_next) {
            // The activity's own device info and login handle are passed along to the next page
            // unchanged.
            mActivity.nextPage(NewDeviceSetNicknameFragment.newInstance(), mActivity.mDeviceInfo, mActivity.mLoginHandle);
        }
    }
}
