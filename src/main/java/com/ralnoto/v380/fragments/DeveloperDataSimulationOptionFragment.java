/*
 * Sets GlobalConfiguration's flag for a customised instruction duration and its two durations,
 * using one switch and one numeric field. The field shows sNullInstructionEffectiveDuration. Each
 * edit that parses as a long copies the same value into both sNull and sExist fields and under
 * both preference keys, so after any valid edit here the two are equal. Text that does not parse
 * changes nothing.
 */
package com.ralnoto.v380.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.databinding.FragmentDeveloperDataSimulationOptionBinding;
import com.ralnoto.v380.utils.SPUtil;

/**
 * Developer option: simulate how long a server instruction stays in effect, in milliseconds,
 * instead of the hour it normally lasts.
 */
public class DeveloperDataSimulationOptionFragment extends BaseFragment<FragmentDeveloperDataSimulationOptionBinding> {
    // the names V380Application reads at start
    static final String KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_SWITCH = "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_SWITCH";
    /**
     * These are separate keys for the two durations, though this page always writes them with one
     * value.
     */
    static final String KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_NULL = "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_NULL";
    static final String KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_EXIST = "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_EXIST";

    @Override
    public void initViews(View rootView) {
        // Only the null-case duration is displayed. The exist-case value is not shown and is
        // overwritten by the first valid edit.
        binding.etInstructionEffectiveDuration.setText(String.valueOf(GlobalConfiguration.sNullInstructionEffectiveDuration));
        binding.cbCustomizedInstructionEffectiveDurationSwitch.setChecked(GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration);
        binding.cbCustomizedInstructionEffectiveDurationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = isChecked;
            SPUtil.getDeveloperOptionSP(requireContext()).edit().putBoolean(KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_SWITCH, isChecked).apply();
        });
        binding.etInstructionEffectiveDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty text, non-digits or a number beyond long's range throw
                    // NumberFormatException, which is ignored and keeps the last valid value. For
                    // example, typing "1", "12", "12a" stores 1, then 12, then keeps 12. A
                    // negative number such as -5 parses and is stored.
                    long duration = Long.parseLong(s.toString().trim());
                    GlobalConfiguration.sNullInstructionEffectiveDuration = duration;
                    GlobalConfiguration.sExistInstructionEffectiveDuration = duration;
                    // Both keys are written in one editor and one apply(), so they are saved
                    // together.
                    SPUtil.getDeveloperOptionSP(requireContext()).edit().putLong(KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_NULL, duration)
                            .putLong(KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION_EXIST, duration).apply();
                } catch (NumberFormatException ignored) {
                }
            }
        });
    }

    @Override
    protected int[] bindClickId() {
        return new int[0];
    }

    @Override
    protected void onClicked(View v) {
    }
}
