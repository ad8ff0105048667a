/*
 * Shows an offline notice for a repeater station with two actions. Retry asks the host activity to
 * configure again using the code's first-config value. Scan fast PIN starts the PIN capture
 * activity for a result, passing the device id, the QR data and the bind token from Param.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.sdk.objects.DeviceQR;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AddDeviceRepeaterFastPinCaptureActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceRepeaterStationOfflineBinding;

/**
 * The repeater station is offline: what to check, and retry (its result page checks it again), or
 * scan the station's fast PIN code (its result page then checks it with the PIN).
 */
public class AddDeviceRepeaterStationOfflineFragment extends BaseFragment<FragmentAddDeviceRepeaterStationOfflineBinding> {
    /**
     * Mutable carrier for the scanned QR data and the bind token; either one may be null.
     */
    public static class Param {
        public DeviceQR deviceQR;
        public String bindToken;
    }

    private AddDeviceActivity mActivity;
    private Param mParam;

    public static AddDeviceRepeaterStationOfflineFragment newInstance(Param param) {
        AddDeviceRepeaterStationOfflineFragment fragment = new AddDeviceRepeaterStationOfflineFragment();
        fragment.mParam = param;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_retry, R.id.tv_scan_fast_pin};
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(R.string.device_offline);
        binding.tvTips.setText(R.string.repeater_station_offline_tips);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_retry) {
            // With no Param or no QR data, retry falls back to config mode 0.
            mActivity.configAgain(mParam != null && mParam.deviceQR != null ? mParam.deviceQR.getFirstConfig() : 0);
        } else if (v.getId() == R.id.tv_scan_fast_pin && mParam != null && mParam.deviceQR != null) {
            AddDeviceRepeaterFastPinCaptureActivity.actionStart(mActivity, AddDeviceActivity.REQUEST_CODE_FAST_PIN,
                    mParam.deviceQR.getDeviceId(), mParam.deviceQR, mParam.bindToken);
        }
    }
}
