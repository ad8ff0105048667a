/*
 * Hosts a settings screen whose pages are fragments swapped in one container, with a top-bar title
 * that follows the page shown. On creation it reloads the global mode, area and integral-switch
 * values from app preferences when the saved state carries the flag set in onSaveInstanceState,
 * then adds the main page unless the fragment manager already restored a page. Deeper pages are
 * pushed through addFragmentToBackStack and leave through popFragment, which resets the title.
 * Back from the language page finishes the activity outright when that fragment's static flag is
 * true.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonSettingBinding;
import com.ralnoto.v380.fragments.CommonSettingAreaFragment;
import com.ralnoto.v380.fragments.CommonSettingLanguageFragment;
import com.ralnoto.v380.fragments.CommonSettingMainFragment;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.SystemStatusBar;

public class CommonSettingActivity extends BaseActivity<ActivityCommonSettingBinding> {
    private static final String TAG = "CommonSettingActivity";
    /**
     * Every saved state stores this key as true, so finding it in savedInstanceState tells
     * doInOnCreateMethod that the activity is being recreated rather than started fresh.
     */
    private static final String KEY_IS_DESTROY = "KEY_IS_DESTROY";


    @Override
    protected void doInOnCreateMethod(@Nullable Bundle savedInstanceState, Intent getIntent) {
        if (savedInstanceState != null) {
            boolean isDestroy = savedInstanceState.getBoolean(KEY_IS_DESTROY, false);
            LogUtil.d(TAG, "doInOnCreateMethod isDestroy = " + isDestroy);
            if (isDestroy) {
                // On recreation the three globals are read back from preferences. app_mode falls
                // back to 0, the area keeps its current value when no preference is stored, and
                // the switch falls back to false.
                GlobalDefines.sAPPMode = SPUtil.getAppSharePreferences(this).getInt("app_mode", 0);
                GlobalDefines.sArea = SPUtil.getAppSharePreferences(this).getString("login_user_area", GlobalDefines.sArea);
                GlobalDefines.sIsOpenIntegralSwitch = SPUtil.getAppSharePreferences(this).getBoolean("KEY_INTEGRAL_SWITCH", false);
            }
        }
        // On API 35 and above the root view gets top and bottom padding. Older versions tint the
        // status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        } else {
            SystemStatusBar.setStatusBarColor(this, getResources().getColor(R.color.ColorBackgroundNew));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initViews();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }


    @Override
    protected void onClicked(View v) {
        // The top-bar back button takes the same path as system back, including the language-page
        // check.
        onBackPressed();

    }

    private void initViews() {
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_me_setting);

        initMainFragment();
    }

    private void initMainFragment() {
        // A recreated activity (as after a language change) keeps its restored page and its title.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_common_setting_container);
        if (restored instanceof CommonSettingAreaFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_my_setting_area_selection);
        } else if (restored instanceof CommonSettingLanguageFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getString(R.string.language));
        }
        // Returning here keeps a recreated activity from adding a second main fragment on top of
        // the restored page.
        if (restored != null) {
            return;
        }
        CommonSettingMainFragment mainFragment = CommonSettingMainFragment.newInstance();

        // The main page is added without a back-stack entry, so it stays at the bottom. With
        // nothing stacked, popFragment closes the activity.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_common_setting_container, mainFragment, "CommonSettingMainFragment").commit();
    }

    /**
     * Only the area and language pages change the title; any other fragment keeps the current one.
     * The entry goes on the back stack so a pop returns to the previous page, and the four
     * animations cover push and pop. The fragment's simple class name becomes its tag.
     */
    public void addFragmentToBackStack(Fragment targetFragment) {
        if (targetFragment instanceof CommonSettingAreaFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_my_setting_area_selection);
        } else if (targetFragment instanceof CommonSettingLanguageFragment) {
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(getString(R.string.language));
        }
        getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .setCustomAnimations(
                        R.anim.slide_right_in,
                        R.anim.slide_left_out,
                        R.anim.slide_left_in,
                        R.anim.slide_right_out)
                .replace(R.id.fl_common_setting_container, targetFragment, targetFragment.getClass().getSimpleName())
                .commit();
    }

    public void popFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // super is called here, not this class's onBackPressed, because the override would
            // route straight back into popFragment.
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            // The title is reset to the main title whichever page the pop reveals.
            binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_me_setting);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_common_setting_container);
        // When the language page is shown and its static flag is true, the activity finishes
        // instead of popping back to the main page.
        if (currentFragment instanceof CommonSettingLanguageFragment && CommonSettingLanguageFragment.sSettingLanguage) {
            finish();
        } else {
            popFragment();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        LogUtil.d(TAG, "onSaveInstanceState");
        // The flag is put before super so that it is part of the bundle that gets saved.
        outState.putBoolean(KEY_IS_DESTROY, true);
        super.onSaveInstanceState(outState);
    }
}
