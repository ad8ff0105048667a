/*
 * Runs a developer-options screen in which one fragment container first shows the home page
 * fragment, and other code pushes sub-option fragments over it through addFragmentToBackStack.
 * Each push sets the top-bar title to match the pushed fragment's type, and each pop puts back the
 * main developer title. The top-bar back button and system back both end in popFragment, which
 * closes the activity only when the back stack is empty.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeveloperOptionBinding;
import com.ralnoto.v380.fragments.DeveloperAdDebuggingOptionFragment;
import com.ralnoto.v380.fragments.DeveloperAssignServerOptionFragment;
import com.ralnoto.v380.fragments.DeveloperConfigOptionFragment;
import com.ralnoto.v380.fragments.DeveloperDataSimulationOptionFragment;
import com.ralnoto.v380.fragments.DeveloperGetInfoFragment;
import com.ralnoto.v380.fragments.DeveloperOptionHomePageFragment;

public class DeveloperOptionActivity extends BaseActivity<ActivityDeveloperOptionBinding> {

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        // The home page is added only on a fresh start, because after recreation the fragment
        // manager restores the container itself and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment_container, DeveloperOptionHomePageFragment.newInstance(), "DeveloperOptionHomePageFragment").commit();
        }
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_option_title));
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

    @Override
    public void onBackPressed() {
        // System back pops one sub-option level before it would leave the screen.
        popFragment();
    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, DeveloperOptionActivity.class));
    }

    /**
     * The title is chosen by the fragment's runtime type, and a type not listed here keeps the
     * current title.
     */
    public void addFragmentToBackStack(Fragment fragment) {
        if (fragment instanceof DeveloperConfigOptionFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_config_option));
        } else if (fragment instanceof DeveloperAssignServerOptionFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_assign_server_option));
        } else if (fragment instanceof DeveloperDataSimulationOptionFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_data_simulation_option));
        } else if (fragment instanceof DeveloperGetInfoFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_info_option));
        } else if (fragment instanceof DeveloperAdDebuggingOptionFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_ad_debugging_option));
        }
        // A null back-stack name means each push is one unnamed entry. The four animations are
        // enter, exit, pop-enter and pop-exit. commitAllowingStateLoss lets the push go ahead even
        // after state was saved.
        getSupportFragmentManager().beginTransaction().addToBackStack(null).setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out).replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * With no entries, default back handling runs and leaves the activity. Otherwise one entry is
     * popped and the title returns to the main one, whichever fragment the pop reveals.
     */
    public void popFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.developer_option_title));
        }
    }
}
