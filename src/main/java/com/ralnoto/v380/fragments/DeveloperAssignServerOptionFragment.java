/*
 * Keeps an on/off switch and a server prefix field in step with
 * GlobalConfiguration.sIsAssignHttpRequestPrefix and sAssignHttpRequestPrefix. Each change is
 * saved to the developer option preferences after the static field is set, so it takes effect in
 * memory before the background write finishes.
 */
package com.ralnoto.v380.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.databinding.FragmentDeveloperAssignServerOptionBinding;
import com.ralnoto.v380.utils.SPUtil;

/** Developer option: send the app's requests to an assigned server address prefix instead of the built-in one. */
public class DeveloperAssignServerOptionFragment extends BaseFragment<FragmentDeveloperAssignServerOptionBinding> {
    /**
     * Keys in the developer option preferences for the switch and the prefix text.
     */
    static final String KEY_ASSIGN_HTTP_REQUEST_PREFIX_SWITCH = "KEY_ASSIGN_HTTP_REQUEST_PREFIX_SWITCH";
    static final String KEY_ASSIGN_HTTP_REQUEST_PREFIX = "KEY_ASSIGN_HTTP_REQUEST_PREFIX";

    @Override
    public void initViews(View rootView) {
        // The field is filled before its watcher is added, so the initial text is not saved a
        // second time.
        binding.etAssignHttpRequestPrefix.setText(GlobalConfiguration.sAssignHttpRequestPrefix);
        binding.cbAssignHttpRequestPrefixSwitch.setChecked(GlobalConfiguration.sIsAssignHttpRequestPrefix);
        binding.cbAssignHttpRequestPrefixSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalConfiguration.sIsAssignHttpRequestPrefix = isChecked;
            SPUtil.getDeveloperOptionSP(requireContext()).edit().putBoolean(KEY_ASSIGN_HTTP_REQUEST_PREFIX_SWITCH, isChecked).apply();
        });
        binding.etAssignHttpRequestPrefix.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is called after every edit, so the stored prefix follows the field
                // character by character, trimmed of surrounding spaces.
                GlobalConfiguration.sAssignHttpRequestPrefix = s.toString().trim();
                SPUtil.getDeveloperOptionSP(requireContext()).edit().putString(KEY_ASSIGN_HTTP_REQUEST_PREFIX, GlobalConfiguration.sAssignHttpRequestPrefix).apply();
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
