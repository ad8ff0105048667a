/*
 * Exercises account password flows against the stub server behind AccountsTestBase. It covers
 * resetting a forgotten password from the log-in screen, changing it from the account page, and a
 * change that fails once the session token is gone. Each test reads verification codes or token
 * state straight from server.data and then checks the stored account password. This way both the
 * screen outcome and the server state are verified.
 */
package com.ralnoto.v380.accounts;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CommonSettingAccountInfoActivity;
import com.ralnoto.v380.activities.CommonSettingResetPasswordActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.ResetAccountPasswordActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AccountsTestBase {
    @Test
    public void resetForgottenPasswordAndLogIn() {
        LoginActivity login = startAtLogIn();
        click(login.findViewById(R.id.tv_forget_password));
        ResetAccountPasswordActivity reset = nextActivity(login);
        typeInto(reset, R.id.et_reset_pwd_account, "nobody@mail.example");
        click(reset.findViewById(R.id.tv_step1_next));
        // An address the server has no account for stops at step 1 with the non-existent-user
        // toast.
        assertEquals(reset.getString(R.string.str_get_verify_code_failed_user_non_existent), latestToast());

        typeInto(reset, R.id.et_reset_pwd_account, USER);
        click(reset.findViewById(R.id.tv_step1_next));
        // The code comes from the stub server's record for USER, the one step 1 has just
        // requested.
        typeCode(reset, server.data.verifyCodes.get(USER));
        click(reset.findViewById(R.id.tv_step2_next));
        typeInto(reset, R.id.et_pwd, "NewSecret42");
        typeInto(reset, R.id.et_confirm_pwd, "NewSecret42");
        click(reset.findViewById(R.id.tv_step3_confirm));
        assertEquals(reset.getString(R.string.str_setting_success), latestToast());
        assertEquals("NewSecret42", account.password);
        // 2.5 s of idle time lets the reset page finish on its own. backToLogIn then gives the
        // log-in screen, whose next activity is home, showing the new password logs in.
        idleFor(2500);
        assertTrue(reset.isFinishing());
        HomePageActivity home = nextActivity(backToLogIn());
        assertEquals(account.userId, GlobalDefines.sLoginUserId);
    }

    /** Home, the Me tab, the account's page, then its "Change password" entry. */
    private CommonSettingResetPasswordActivity openChangePassword() {
        HomePageActivity home = startLoggedIn();
        ((TabLayout) home.findViewById(R.id.bottom_tab_bar)).getTabAt(3).select();
        idleFor(600);
        click(home.findViewById(R.id.fl_container).findViewById(R.id.cl_me_account_info));
        CommonSettingAccountInfoActivity info = nextActivity(home);
        clickText(info, info.getString(R.string.str_common_setting_account_info_edit_pwd));
        return nextActivity(info);
    }

    @Test
    public void changePasswordRefusesAWrongOldOneThenLogsInAgain() {
        CommonSettingResetPasswordActivity change = openChangePassword();
        typeInto(change, R.id.et_common_setting_old_pwd, "WrongOld123");
        typeInto(change, R.id.et_common_setting_new_pwd, "A-longer-passphrase-2024");
        typeInto(change, R.id.et_common_setting_confirm_pwd, "A-longer-passphrase-2024");
        click(change.findViewById(R.id.btn_common_setting_confirm_pwd));
        // A wrong old password is reported inline on the page rather than by toast, and the server
        // keeps PASSWORD.
        assertEquals(change.getString(R.string.str_old_pwd_error),
                ((TextView) change.findViewById(R.id.txt_common_setting_input_pwd_err)).getText().toString());
        assertEquals(PASSWORD, account.password);

        // Only the old password is retyped, because the new and confirm fields still hold the
        // passphrase from the first try.
        typeInto(change, R.id.et_common_setting_old_pwd, PASSWORD);
        click(change.findViewById(R.id.btn_common_setting_confirm_pwd));
        assertEquals("A-longer-passphrase-2024", account.password);
        // After a change the page leads to the log-in screen, which logs in again and opens one
        // more activity. The globals then hold the same user id and name.
        LoginActivity login = nextActivity(change);
        nextActivity(login);
        assertEquals(account.userId, GlobalDefines.sLoginUserId);
        assertEquals(USER, GlobalDefines.sUsername);
    }

    @Test
    public void anExpiredSessionEndsInLogOut() {
        CommonSettingResetPasswordActivity change = openChangePassword();
        // Removing every token makes the server treat the session as expired on the next request.
        server.data.accountsByToken.clear();
        typeInto(change, R.id.et_common_setting_old_pwd, PASSWORD);
        typeInto(change, R.id.et_common_setting_new_pwd, "Changed123x");
        typeInto(change, R.id.et_common_setting_confirm_pwd, "Changed123x");
        click(change.findViewById(R.id.btn_common_setting_confirm_pwd));
        // The overdue-token text is looked for among all shown texts rather than as a toast, and
        // the password must stay unchanged.
        assertTrue(allTexts(change).contains(change.getString(R.string.str_login_token_overdue)));
        assertEquals(PASSWORD, account.password);
    }
}
