/*
 * Starts the launcher the way the home-screen icon does and follows where it goes: the agreement
 * dialog on first start, the guide pager, and then login or home, depending on what is saved. App
 * preferences last across launches within one test. That is why a second launch sees the
 * acceptance that the first launch stored. The ad test also writes static fields of GlobalDefines,
 * and it puts the ad type back in finally.
 */
package com.ralnoto.v380.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LaunchActivityTopOnAD;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.PrivacyPolicyActivity;
import com.ralnoto.v380.activities.UserAgreementActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;
import com.ralnoto.v380.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** The launcher: the user agreement on the first launch, the guide page, and where it goes on to. */
public class LaunchTest extends AppTestBase {

    /**
     * Builds the launcher from a MAIN/LAUNCHER intent, the way the system starts it. It then calls
     * idle() so that pending work has run before the caller looks at the screen.
     */
    private static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(LaunchActivityTopOnAD.class, intent).setup().get();
        idle();
        return launcher;
    }

    @Test
    public void firstLaunchAgreementAcceptedGoesToLoginAndIsRemembered() {
        Activity launcher = launch();
        assertTrue(allTexts(launcher).contains("User Agreement and Privacy Policy"));
        // Tapping Agree before ticking the read-and-agree line only brings up a toast asking for
        // acceptance, and the dialog stays open.
        clickText(launcher, "Agree");
        assertEquals(launcher.getString(R.string.one_key_accept_agreenment), latestToast());

        click(findByText(launcher, launcher.getString(R.string.str_user_agreement_read_and_agree)));
        clickText(launcher, "Agree");
        // The 2.5 s wait gives the launcher's delayed step time to run, so that the guide pager
        // exists before it is looked up.
        idleFor(2500);
        ViewPager guide = launcher.findViewById(R.id.vp_guide_pager);
        click(guide.getChildAt(0));
        assertTrue(nextActivity(launcher) instanceof LoginActivity);

        // This second launch in the same test finds the acceptance already stored. No agreement
        // text shows, and after the same wait login opens straight away, without the guide.
        Activity second = launch();
        assertFalse(allTexts(second).contains("User Agreement"));
        idleFor(2500);
        assertTrue(nextActivity(second) instanceof LoginActivity);
    }

    @Test
    public void declineExits() {
        Activity launcher = launch();
        clickText(launcher, "Disagree");
        assertTrue(launcher.isFinishing());
        // Disagree finishes the launcher and starts nothing. It also leaves the accepted-version
        // key unwritten, so the next launch would ask again.
        assertNull(Shadows.shadowOf(launcher).getNextStartedActivity());
        assertFalse(SPUtil.getAppSharePreferences(launcher).contains(SPUtil.KEY_ACCEPTED_AGREEMENT_VERSION_CODE));
    }

    @Test
    public void privacyPolicyAndUserAgreementOpenTheirPages() {
        Activity launcher = launch();
        clickText(launcher, "Privacy Policy");
        PrivacyPolicyActivity policy = nextActivity(launcher);
        // The privacy page loads a fixed address. The agreement page, by contrast, is compared
        // with what OkHttpUtil.getUserAgreement builds, so it follows the configured server.
        assertEquals("http://www.camera-vendor.example/privacypolicy/index_en.html",
                Shadows.shadowOf((android.webkit.WebView) policy.findViewById(R.id.web_privacy_policy)).getLastLoadedUrl());

        clickText(launcher, "User Agreement");
        UserAgreementActivity agreement = nextActivity(launcher);
        assertEquals(OkHttpUtil.getUserAgreement("user", launcher),
                Shadows.shadowOf((android.webkit.WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void loggedInUserGoesHome() {
        // Logging in first leaves a saved session for the launcher to find. After the wait, it
        // therefore opens HomePageActivity and not login.
        startLoggedIn();
        Activity launcher = launch();
        idleFor(2500);
        assertTrue(nextActivity(launcher) instanceof HomePageActivity);
    }

    @Test
    public void returningUserWithTopOnAdsGetsNoSplashAdAndGoesOn() {
        server.data.thirdAdType = 50;
        Activity installDay = openApp();
        assertTrue(nextActivity(installDay) instanceof LoginActivity);
        SharedPreferences sp = SPUtil.getAppSharePreferences(installDay);
        // On install day, openApp leaves this counter at its default of 0.
        assertEquals(0, sp.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0));

        // a day later the app starts again: installed the day before, the guide page's version recorded
        sp.edit().putLong("KEY_NEW_USER_TIMESTAMP", System.currentTimeMillis() - 24L * 3600 * 1000).apply();
        // Setting sOldVersionCode to the version that preferences already hold makes this launch
        // look like a return visit by a user who has seen the guide.
        GlobalDefines.sOldVersionCode = SPUtil.getAppNewVersionCode(installDay);
        try {
            Activity launcher = launch();
            // The counter rises from 0 to 1 on this second-day launch, and the launcher still
            // moves straight on to login.
            assertEquals(1, sp.getInt("KEY_REQUEST_MERCHANT_COUNT_NEW", 0));
            assertTrue(nextActivity(launcher) instanceof LoginActivity);
        } finally {
            // sThirdAdType is static and would carry over into later tests, so it is reset to 0
            // here whether or not the assertions passed.
            GlobalDefines.sThirdAdType = 0;
        }
    }
}
