/*
 * Edits BLE pairing options that live in static fields of GlobalConfiguration: whether a
 * verification way is forced, whether PIN code or WPS is preferred, and whether BLE packets are
 * split with a size limit. Each control is filled from the current static value and writes back as
 * soon as it changes. Packet splitting stays consistent through two listeners: it is active only
 * with a size inside the inclusive range [SIZE_MIN, SIZE_MAX], and an invalid size unticks the
 * checkbox, which turns splitting off and zeroes the limit.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityBlueToothBinding;

public class DeveloperOptionBleActivity extends BaseActivity<ActivityBlueToothBinding> {
    /**
     * Inclusive lower and upper bounds for the packet size limit, checked by both the checkbox and
     * the text listeners.
     */
    private static int SIZE_MIN = 60;
    private static int SIZE_MAX = 512;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_ble_connect_option));
        initPreferVerifyWay();
        initSeparatePacketSetting();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    private void initPreferVerifyWay() {
        // The stored value is set before the listener is attached, so filling in the control does
        // not trigger a write-back.
        binding.cbVerifyWay.setChecked(GlobalConfiguration.sNewPlatformBleForceWay);
        binding.cbVerifyWay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GlobalConfiguration.sNewPlatformBleForceWay = isChecked;
            }
        });

        binding.radioGroupPreferVerifyWay.check(GlobalConfiguration.sIsNewPlatformBlePinCodeFirst ? R.id.rbtn_pinCode : R.id.rbtn_wps);
        binding.radioGroupPreferVerifyWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than these two leaves the stored preference as it is.
                if (checkedId == R.id.rbtn_pinCode) {
                    GlobalConfiguration.sIsNewPlatformBlePinCodeFirst = true;
                } else if (checkedId == R.id.rbtn_wps) {
                    GlobalConfiguration.sIsNewPlatformBlePinCodeFirst = false;
                }
            }
        });
    }

    private void initSeparatePacketSetting() {
        binding.cbActiveSeparateBle.setChecked(GlobalConfiguration.sActiveSeparateBlePacket);
        // The size text is shown only while splitting is active, so turning it on later needs a
        // size typed first.
        if (GlobalConfiguration.sActiveSeparateBlePacket) {
            binding.etSeparatePacketSize.setText(GlobalConfiguration.sBlePacketSizeLimit + "");
        } else {
            binding.etSeparatePacketSize.setText("");
        }

        binding.cbActiveSeparateBle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Empty or non-numeric text stays 0, which falls outside the range and is refused.
                int blePacketSizeLimit = 0;
                String strSize = binding.etSeparatePacketSize.getText().toString();
                try {
                    blePacketSizeLimit = Integer.parseInt(strSize);
                } catch (NumberFormatException e) {
                }

                // For example, text "100" with the box ticked enables splitting with a limit of
                // 100, while "40" shows the range toast and unticks the box.
                if (isChecked && (blePacketSizeLimit >= SIZE_MIN && blePacketSizeLimit <= SIZE_MAX)) {
                    GlobalConfiguration.sActiveSeparateBlePacket = true;
                    GlobalConfiguration.sBlePacketSizeLimit = blePacketSizeLimit;
                } else {
                    if (isChecked) {
                        Toast.makeText(DeveloperOptionBleActivity.this, "请输入 [" + SIZE_MIN + "," + SIZE_MAX + "] 之间的数字", Toast.LENGTH_SHORT).show();
                        // Unticking here calls this listener again with isChecked false, which
                        // goes through the else branch once more without a second toast.
                        buttonView.setChecked(false);
                    }
                    // Reached when unticked or when the size was invalid, and the limit goes back
                    // to 0 with the flag.
                    GlobalConfiguration.sActiveSeparateBlePacket = false;
                    GlobalConfiguration.sBlePacketSizeLimit = 0;
                }
            }
        });

        binding.etSeparatePacketSize.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String strSize = s.toString();
                int size = getSize(strSize);
                // Edits matter only while splitting is active. For example, deleting the last
                // digit of "100" gives "10", which shows the toast and unticks the box, and the
                // checkbox listener then clears the flag and the limit.
                if (GlobalConfiguration.sActiveSeparateBlePacket) {
                    if (isSizeLegal(size)) {
                        GlobalConfiguration.sBlePacketSizeLimit = size;
                    } else {
                        Toast.makeText(DeveloperOptionBleActivity.this, "请输入 [" + SIZE_MIN + "," + SIZE_MAX + "] 之间的数字", Toast.LENGTH_SHORT).show();
                        binding.cbActiveSeparateBle.setChecked(false);
                    }
                }
            }

            // Returns 0 for text that does not parse, so it always counts as illegal.
            private int getSize(String strSize) {
                int blePacketSizeLimit = 0;
                try {
                    blePacketSizeLimit = Integer.parseInt(strSize);
                } catch (NumberFormatException e) {
                }
                return blePacketSizeLimit;
            }

            private boolean isSizeLegal(int size) {
                return size >= SIZE_MIN && size <= SIZE_MAX;
            }
        });
    }
}
