/*
 * Fills the settings page from saved and global state: the language name looked up by the saved
 * index and the area name for GlobalDefines.sArea. It also sets the row visibility: the area row
 * only when sAPPMode is 1, and the developer row only when both beta mode and the developer option
 * flag are set. Taps on the language and area rows push new fragments onto CommonSettingActivity's
 * back stack, while the developer row starts DeveloperOptionActivity. onResume writes the area
 * text again so a change made on the area page shows when the user comes back.
 */
package com.ralnoto.v380.fragments;

import android.text.TextUtils;
import android.view.View;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CommonSettingActivity;
import com.ralnoto.v380.activities.DeveloperOptionActivity;
import com.ralnoto.v380.databinding.FragmentCommonSettingMainBinding;
import com.ralnoto.v380.utils.GlobalDefines;

/**
 * The settings page: the app's language and the account's area (each opens its own page), and
 * the developer options where the build allows them.
 */
public class CommonSettingMainFragment extends BaseFragment<FragmentCommonSettingMainBinding> {

    public static CommonSettingMainFragment newInstance() {
        return new CommonSettingMainFragment();
    }

    @Override
    public void initViews(View rootView) {
        String[] languages = getResources().getStringArray(R.array.common_setting_language_list);
        int index = CommonSettingLanguageFragment.getSelectLanguageIndex(requireContext());
        // An out-of-range saved index falls back to entry 0. For example, index 5 with a
        // three-entry array shows entry 0, and so does -1.
        binding.tvCommonSettingLanguageValue.setText(languages[index >= 0 && index < languages.length ? index : 0]);
        binding.tvCommonSettingAreaValue.setText(CommonSettingAreaFragment.getAreaName(requireContext(), GlobalDefines.sArea));
        binding.llCommonSettingArea.setVisibility(GlobalDefines.sAPPMode == 1 ? View.VISIBLE : View.GONE);
        binding.llCommonSettingDeveloperOption.setVisibility(
                GlobalConfiguration.sIsBetaMode && GlobalConfiguration.sIsShowDeveloperOption ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.ll_common_setting_language, R.id.ll_common_setting_area,
                R.id.ll_common_setting_developer_option};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        // The cast holds only while the host is CommonSettingActivity; in any other host it throws
        // ClassCastException.
        CommonSettingActivity activity = (CommonSettingActivity) requireActivity();
        if (id == R.id.ll_common_setting_language) {
            activity.addFragmentToBackStack(CommonSettingLanguageFragment.newInstance());
        } else if (id == R.id.ll_common_setting_area) {
            activity.addFragmentToBackStack(CommonSettingAreaFragment.newInstance());
        } else if (id == R.id.ll_common_setting_developer_option) {
            DeveloperOptionActivity.actionStart(activity);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The binding check covers a resume that comes before the views exist. An empty area
        // leaves the text that initViews set.
        if (binding != null && !TextUtils.isEmpty(GlobalDefines.sArea)) {
            binding.tvCommonSettingAreaValue.setText(CommonSettingAreaFragment.getAreaName(requireContext(), GlobalDefines.sArea));
        }
    }
}
