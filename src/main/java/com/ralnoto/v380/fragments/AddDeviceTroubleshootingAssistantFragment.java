/*
 * Shows troubleshooting tips that include the device id, and a check-again button that pops back
 * to the previous fragment. Param carries the device's full setup values, but this page reads only
 * its deviceID.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceTroubleshootingAssistantBinding;

/** What to check when a new camera does not come online; check again goes back to its result page. */
public class AddDeviceTroubleshootingAssistantFragment extends BaseFragment<FragmentAddDeviceTroubleshootingAssistantBinding> {
    /**
     * Immutable set of setup values; every field is final and fixed by the constructor.
     */
    public static class Param {
        public final int deviceID;
        public final int platform;
        public final int selected;
        public final String bindToken;
        public final String fastPin;
        public final String qrModel;
        public final int supportConfig;
        public final boolean isRepeaterStation;

        public Param(int deviceID, int platform, int selected, String bindToken, String fastPin, String qrModel, int supportConfig,
                     boolean isRepeaterStation) {
            this.deviceID = deviceID;
            this.platform = platform;
            this.selected = selected;
            this.bindToken = bindToken;
            this.fastPin = fastPin;
            this.qrModel = qrModel;
            this.supportConfig = supportConfig;
            this.isRepeaterStation = isRepeaterStation;
        }
    }

    private AddDeviceActivity mActivity;
    private Param mParam;

    public static AddDeviceTroubleshootingAssistantFragment newInstance(Param param) {
        AddDeviceTroubleshootingAssistantFragment fragment = new AddDeviceTroubleshootingAssistantFragment();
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
        return new int[]{R.id.tv_check_again};
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(R.string.device_not_ready_troubleshooting_assistant_span);
        // With no Param the tip shows id 0 instead of throwing.
        binding.tvTips.setText(getString(R.string.troubleshooting_tips, mParam != null ? mParam.deviceID : 0));
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_check_again) {
            // Pops this page, returning to whichever page was shown before it.
            mActivity.popFragment();
        }
    }
}
