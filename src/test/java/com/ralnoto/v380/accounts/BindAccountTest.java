/*
 * Binds an email and password to the logged-in account from the Me tab's bind screen, working
 * against the stub server's account data. An address already taken is refused, while a free one
 * gets a verification code. The confirm button stays off while the typed account differs from the
 * one the code was sent to. Confirming moves the account under the new name, sets its password and
 * updates the global username.
 */
package com.ralnoto.v380.accounts;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.UserAccountSettingActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class BindAccountTest extends AccountsTestBase {
    @Test
    public void bindEmailAndPasswordFromMe() {
        server.data.addAccount("taken@mail.example", "Other123x");
        account.wxMark = 0;
        HomePageActivity home = startLoggedIn();
        ((TabLayout) home.findViewById(R.id.bottom_tab_bar)).getTabAt(3).select();
        idle();
        click(home.findViewById(R.id.cl_me_bind_account));
        UserAccountSettingActivity bind = nextActivity(home);

        typeInto(bind, R.id.et_target_account, "taken@mail.example");
        click(bind.findViewById(R.id.btn_get_verification_code));
        // An address held by another account is refused before any code is sent.
        assertEquals(bind.getString(R.string.account_setting_already_bound), latestToast());

        typeInto(bind, R.id.et_target_account, "bound@mail.example");
        click(bind.findViewById(R.id.btn_get_verification_code));
        assertEquals(bind.getString(R.string.str_send_verify_code_successfully), latestToast());
        // The code is read straight from the stub server's store for that address.
        String code = server.data.verifyCodes.get("bound@mail.example");
        typeInto(bind, R.id.et_password, "Bound1234x");
        // during the code countdown, confirm follows the account typed
        typeInto(bind, R.id.et_target_account, "bound");
        typeInto(bind, R.id.et_verification_code, code);
        // With the account changed to bound, the correct code alone does not enable confirm.
        assertFalse(bind.findViewById(R.id.btn_account_setting_confirm).isEnabled());
        typeInto(bind, R.id.et_target_account, "bound@mail.example");
        typeInto(bind, R.id.et_verification_code, "");
        // Clearing and retyping the code makes the check run again with the corrected account in
        // place.
        typeInto(bind, R.id.et_verification_code, code);
        assertTrue(bind.findViewById(R.id.btn_account_setting_confirm).isEnabled());
        click(bind.findViewById(R.id.btn_account_setting_confirm));
        assertEquals(bind.getString(R.string.account_setting_bind_finished), latestToast());
        assertTrue(bind.isFinishing());
        // The same account object now sits under the new address.
        assertSame(account, server.data.accountsByName.get("bound@mail.example"));
        assertEquals("Bound1234x", account.password);
        assertEquals("bound@mail.example", GlobalDefines.sUsername);
    }
}
