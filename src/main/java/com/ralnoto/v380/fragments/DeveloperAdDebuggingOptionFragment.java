/*
 * Binds two switches and one text field to static fields of GlobalConfiguration and mirrors each
 * change into the developer option preferences under the three keys below. Each view starts from
 * the static field's current value. Every edit writes the field first and then the preference with
 * apply(), so the running app sees the change at once while the saved copy is written in the
 * background.
 */
package com.ralnoto.v380.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.databinding.FragmentDeveloperAdDebuggingOptionBinding;
import com.ralnoto.v380.utils.SPUtil;

/** Developer option for ads: show which ad channel served each ad, and use an assigned TopOn app id. */
public class DeveloperAdDebuggingOptionFragment extends BaseFragment<FragmentDeveloperAdDebuggingOptionBinding> {
    /**
     * Keys in the developer option preferences, so the values outlive the process.
     */
    static final String KEY_SHOW_AD_CHANNEL_TOAST = "KEY_SHOW_AD_CHANNEL_TOAST";
    static final String KEY_ASSIGN_TOP_ON_AD_PARAMS = "KEY_ASSIGN_TOP_ON_AD_PARAMS";
    static final String KEY_TOP_ON_AD_APP_ID = "KEY_TOP_ON_AD_APP_ID";

    @Override
    public void initViews(View rootView) {
        binding.cbShowAdChannelToastSwitch.setChecked(GlobalConfiguration.sIsShowAdChannelToast);
        binding.cbShowAdChannelToastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalConfiguration.sIsShowAdChannelToast = isChecked;
            SPUtil.getDeveloperOptionSP(requireContext()).edit().putBoolean(KEY_SHOW_AD_CHANNEL_TOAST, isChecked).apply();
        });
        // The text is set before the watcher below is attached, so filling the field here does not
        // write the same value back to the preferences.
        binding.etTopOnAdAppId.setText(GlobalConfiguration.sAssignTopOnAdAppID);
        binding.cbAssignTopOnAdParamsSwitch.setChecked(GlobalConfiguration.sIsAssignTopOnADParams);
        binding.cbAssignTopOnAdParamsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalConfiguration.sIsAssignTopOnADParams = isChecked;
            SPUtil.getDeveloperOptionSP(requireContext()).edit().putBoolean(KEY_ASSIGN_TOP_ON_AD_PARAMS, isChecked).apply();
        });
        binding.etTopOnAdAppId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every keystroke, so each partly typed id is stored in turn. The
                // value is trimmed, so leading and trailing spaces are never kept.
                GlobalConfiguration.sAssignTopOnAdAppID = s.toString().trim();
                SPUtil.getDeveloperOptionSP(requireContext()).edit().putString(KEY_TOP_ON_AD_APP_ID, GlobalConfiguration.sAssignTopOnAdAppID).apply();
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
