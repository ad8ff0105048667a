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
    static final String KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION = "KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION";
    static final String KEY_INSTRUCTION_EFFECTIVE_DURATION = "KEY_INSTRUCTION_EFFECTIVE_DURATION";

    @Override
    public void initViews(View rootView) {
        binding.etInstructionEffectiveDuration.setText(String.valueOf(GlobalConfiguration.sNullInstructionEffectiveDuration));
        binding.cbCustomizedInstructionEffectiveDurationSwitch.setChecked(GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration);
        binding.cbCustomizedInstructionEffectiveDurationSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = isChecked;
            SPUtil.getDeveloperOptionSP(requireContext()).edit().putBoolean(KEY_CUSTOMIZED_INSTRUCTION_EFFECTIVE_DURATION, isChecked).apply();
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
                    long duration = Long.parseLong(s.toString().trim());
                    GlobalConfiguration.sNullInstructionEffectiveDuration = duration;
                    GlobalConfiguration.sExistInstructionEffectiveDuration = duration;
                    SPUtil.getDeveloperOptionSP(requireContext()).edit().putLong(KEY_INSTRUCTION_EFFECTIVE_DURATION, duration).apply();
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
