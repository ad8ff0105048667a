package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.CommonSettingAboutActivity;
import com.ralnoto.v380.activities.CommonSettingAccountInfoActivity;
import com.ralnoto.v380.activities.CommonSettingActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The home screen's tabs and its Me tab. */
public class MeTabTest extends AppTestBase {
    @Before
    public void phoneOnline() throws Exception {
        onWifi();
    }

    @Test
    public void meTabShowsTheAccountAndCameraCountAndOpensItsPages() {
        addCamera(5013, "Loft");
        addCamera(5014, "Cellar");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        String me = allTexts(home);
        assertTrue(me, me.contains(USER));
        assertTrue(me, me.contains("2 cameras"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertOpens(home, R.id.tv_me_my_album, AlbumActivity.class);
        assertOpens(home, R.id.cl_me_setting, CommonSettingActivity.class);
        assertOpens(home, R.id.cl_common_setting_about, CommonSettingAboutActivity.class);
        assertOpens(home, R.id.cl_feedback, H5PayActivity.class);
        assertOpens(home, R.id.cl_me_account_info, CommonSettingAccountInfoActivity.class);
    }

    @Test
    public void withoutAnAccountTheMeTabOpensLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_local_mode));
        HomePageActivity home = nextActivity(login);
        idleFor(300);
        tapText(home, "Me");
        assertTrue(allTexts(home), allTexts(home).contains("Not logged in"));
        assertOpens(home, R.id.cl_me_account_info, LoginActivity.class);
    }

    @Test
    public void tabsSwitchAndBackAsksThenExits() {
        addCamera(5015, "Dock");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        assertTrue(allTexts(home).contains(USER));
        tapText(home, "Cameras");
        assertTrue(allTexts(home), allTexts(home).contains("Dock"));

        home.onBackPressed();
        idle();
        assertTrue(allTexts(home), allTexts(home).contains("Exit the app?"));
        clickText(home, "Confirm");
        assertTrue(home.isFinishing());
    }

    private static void assertOpens(HomePageActivity home, int id, Class<? extends Activity> screen) {
        tap(home.findViewById(R.id.fl_container).findViewById(id));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
