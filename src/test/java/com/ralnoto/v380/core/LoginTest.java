/*
 * Logs in by filling the login screen's fields and tapping its button against the base class's
 * server. It then checks the saved preferences, the toast and which activity starts next. Other
 * tests log out from the Me tab, point the client at a port with nothing listening, or remove the
 * account's token on the server before reopening the app.
 */
package com.ralnoto.v380.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** Log-in against the server stand-in, log-out, and an expired log-in. */
public class LoginTest extends AppTestBase {

    /**
     * Builds a fresh login activity, types both fields and taps login. It returns the screen so
     * that callers can read the toast and the next started intent from it.
     */
    private LoginActivity loginWith(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.et_username), user);
        type(login.findViewById(R.id.et_password), password);
        click(login.findViewById(R.id.btn_login));
        return login;
    }

    @Test
    public void goodPasswordReachesHome() {
        HomePageActivity home = startLoggedIn();
        // A good log-in leaves the user id and an app_mode of 1 in preferences. Logging out sets
        // app_mode to 0, and that test reads it with a -1 default, so a missing key would fail.
        assertEquals(account.userId, SPUtil.getAppSharePreferences(home).getInt("login_user_id", 0));
        assertEquals(1, SPUtil.getAppSharePreferences(home).getInt("app_mode", 0));
    }

    @Test
    public void wrongPasswordShowsTheError() {
        LoginActivity login = loginWith(USER, "wrong");
        assertEquals(login.getString(R.string.str_notice_result_pwd_error), latestToast());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldAsksForBoth() {
        LoginActivity login = loginWith(USER, "");
        assertEquals(login.getString(R.string.str_login_input_empty), latestToast());
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unreachableServerShowsNetworkError() throws Exception {
        // Port 0 asks the system for a free port. The socket closes when the try block ends, so
        // the URL points at a port with no listener, and the log-in gets a connection failure
        // instead of a reply.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            OkHttpUtil.sServerUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        LoginActivity login = loginWith(USER, PASSWORD);
        assertEquals(login.getString(R.string.str_network_error), latestToast());
    }

    @Test
    public void logoutReturnsToLogin() {
        HomePageActivity home = startLoggedIn();
        TabLayout tabs = home.findViewById(R.id.bottom_tab_bar);
        // Selects the fourth bottom tab. On that tab the user name shows, and tapping it opens the
        // account page.
        tabs.getTabAt(3).select();
        idle();
        clickText(home, USER);
        Activity info = nextActivity(home);
        clickText(info, info.getString(R.string.str_logout));
        assertTrue(nextActivity(info) instanceof LoginActivity);
        assertEquals(0, SPUtil.getAppSharePreferences(info).getInt("app_mode", -1));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() {
        startLoggedIn();
        // Removing the account from the token map makes the server stop recognising the saved
        // token. Reopening the app then brings up the token-overdue dialog, whose Confirm leads to
        // login.
        server.data.accountsByToken.values().removeIf(a -> a == account);
        HomePageActivity home = nextActivity(openApp());
        idleFor(1000);
        assertTrue(allTexts(home), allTexts(home).contains(home.getString(R.string.str_login_token_overdue)));
        clickText(home, home.getString(R.string.str_confirm));
        assertTrue(nextActivity(home) instanceof LoginActivity);
    }
}
