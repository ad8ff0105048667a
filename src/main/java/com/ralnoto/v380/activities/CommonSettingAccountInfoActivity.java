/*
 * Fills the simple page with an account line and two items. The line is formatted from
 * GlobalDefines.sUsername and sLoginUserId. One item opens the password reset screen, and the
 * other calls logout().
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;

/**
 * The logged-in account: its name and id, and logging out.
 */
public class CommonSettingAccountInfoActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    public static void actionStart(Activity activity) {
        activity.startActivity(new Intent(activity, CommonSettingAccountInfoActivity.class));
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_account_info));
        // The string resource takes the user name and the login user id as its two format
        // arguments, in that order.
        setPageContent(getString(R.string.str_account_info_content, GlobalDefines.sUsername, GlobalDefines.sLoginUserId));
        addPageItem(getString(R.string.str_common_setting_account_info_edit_pwd), v -> CommonSettingResetPasswordActivity.actionStart(this));
        addPageItem(getString(R.string.str_logout), v -> logout());
    }
}
