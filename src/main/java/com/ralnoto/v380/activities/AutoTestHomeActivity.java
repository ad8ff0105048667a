/*
 * Hosts the automatic-test screens in one fragment container: the home test fragment is added at
 * start, and each test fragment opened is pushed onto the back stack with a matching top bar
 * title. Back, from the bar button or the system, pops one level and restores the home title. When
 * the back stack is empty, Back closes the activity.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityAutoTestHomeBinding;
import com.ralnoto.v380.fragments.AutoTestHomeFragment;
import com.ralnoto.v380.fragments.AutoTestLowPowerWakeUpAndDormancyTestFragment;
import com.ralnoto.v380.fragments.AutoTestPreviewLoginTestFragment;

public class AutoTestHomeActivity extends BaseActivity<ActivityAutoTestHomeBinding> {

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, AutoTestHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent mIntent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_fragment_container,
                            AutoTestHomeFragment.newInstance(),
                            "AutoTestHomeFragment"
                    )
                    .commit();
        }
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.auto_test_app_auto_test));
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        popFragment();
    }

    /**
     * Only the two known test fragments set a title; any other fragment keeps the current one. The
     * tag is the fragment's simple class name. commitAllowingStateLoss lets the commit run even
     * after state is saved, though the change is then not in that saved state.
     */
    public void addFragmentToBackStack(Fragment fragment) {
        if (fragment instanceof AutoTestPreviewLoginTestFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.auto_test_preview_login_test);
        } else if (fragment instanceof AutoTestLowPowerWakeUpAndDormancyTestFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.auto_test_low_power_wake_up_and_dormancy_test);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out
                )
                .replace(R.id.fl_fragment_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }

    public void popFragment() {
        // An empty back stack means the home fragment is showing, so the default back closes the
        // activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.auto_test_app_auto_test));
        }
    }
}
