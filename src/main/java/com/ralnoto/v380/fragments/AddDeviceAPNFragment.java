/*
 * Lets the user type an APN, a user and a password and turns them into a QR code bitmap, built by
 * QRCodeUtils with the device id. The image view stays hidden until a code is generated, and done
 * pops back to the previous fragment.
 */
package com.ralnoto.v380.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.databinding.FragmentAddDeviceApnBinding;
import com.ralnoto.v380.utils.QRCodeUtils;

/**
 * APN set-up of a 4G camera whose SIM needs one: the APN, user and password typed here are shown
 * as a QR code ("APN^apn^user^password") for the camera to scan; done goes back to the result page.
 */
public class AddDeviceAPNFragment extends BaseFragment<FragmentAddDeviceApnBinding> {
    private AddDeviceActivity mActivity;
    /**
     * Passed to the QR builder as a string.
     */
    private int mDeviceID;

    public static AddDeviceAPNFragment newInstance(int deviceID, int platform, int selected, String bindToken, String fastPin, String qrModel,
                                                   int supportConfig) {
        AddDeviceAPNFragment fragment = new AddDeviceAPNFragment();
        fragment.mDeviceID = deviceID;
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (AddDeviceActivity) context;
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_generate, R.id.tv_done};
    }

    @Override
    public void initViews(View view) {
        binding.tvTitle.setText(R.string.str_apn_setting);
        // Hidden until generate succeeds, so no empty image area shows first.
        binding.ivApnQr.setVisibility(View.GONE);
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_generate) {
            String apn = binding.etApn.getText().toString().trim();
            // An APN that is empty after trimming stops here with a toast; the user and password
            // may both be empty.
            if (apn.isEmpty()) {
                Toast.makeText(mActivity, R.string.str_apn_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // The user name is trimmed but the password is not, so spaces in the password stay in
            // the code. For example, APN internet, a blank user and password ab give
            // APN^internet^^ab.
            String content = "APN^" + apn + "^" + binding.etApnUser.getText().toString().trim() + "^" + binding.etApnPwd.getText().toString();
            Bitmap bitmap = QRCodeUtils.generateShareQrCodeBitmap(mActivity, String.valueOf(mDeviceID), content);
            binding.ivApnQr.setImageBitmap(bitmap);
            binding.ivApnQr.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_done) {
            mActivity.popFragment();
        }
    }
}
