package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The points the server switches on: home's entrance, its guide, the daily sign-in and the points centre. */
public class PointsTest extends AppTestBase {
    @Before
    public void phoneOnline() {
        onWifi();
    }

    @After
    public void pointsOff() {
        server.data.integralSwitch = false;
    }

    @Test
    public void withThePointsOffNoEntranceGuideOrSignInShows() {
        addCamera(5401, "Porch");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        assertFalse(home.findViewById(R.id.ll_guide_layout).isShown());
        tapText(home, "Me");
        tapText(home, "Cameras");
        assertFalse(entrance(home, R.id.piv_integral_entrance).isShown() || entrance(home, R.id.piv_integral_entrance_oversea).isShown());
        assertFalse(allTexts(home), allTexts(home).contains(home.getString(R.string.str_sign_in)));
    }

    @Test
    public void aDomesticAccountExchangesFromTheDailySignIn() throws Exception {
        account.region = "cn";
        HomePageActivity home = homeWithThePoints(R.id.piv_integral_entrance);
        tapText(home, home.getString(R.string.str_integral_exchange));
        assertTrue(pointsCentre(home).contains(USER + " has 0 points"));

        // the sign-in is offered once a day: back on the list, no dialog again
        tapText(home, "Me");
        tapText(home, "Cameras");
        assertFalse(allTexts(home), allTexts(home).contains(home.getString(R.string.str_sign_in)));
    }

    @Test
    public void anAccountAbroadSignsInForTheDaysPoints() throws Exception {
        HomePageActivity home = homeWithThePoints(R.id.piv_integral_entrance_oversea);
        assertFalse(allTexts(home), allTexts(home).contains(home.getString(R.string.str_integral_exchange)));
        tapText(home, home.getString(R.string.str_sign_in));
        assertEquals(server.data.signInPoints, account.points);

        tapText(home, "Me");
        tapText(home, "Cameras");
        assertFalse(allTexts(home), allTexts(home).contains(home.getString(R.string.str_sign_in)));
        tap(entrance(home, R.id.piv_integral_entrance_oversea));
        assertTrue(pointsCentre(home).contains(USER + " has " + server.data.signInPoints + " points"));

        // the guide showed once: the app opened again shows home without it
        leave(home);
        assertFalse(HomeSteps.reopen().findViewById(R.id.ll_guide_layout).isShown());
    }

    /**
     * Log-in with the points on: the guide over home shows the entrance and the more menu and goes on a tap each;
     * the entrance shows on the list, the other one not; back on the list from another tab, the day's sign-in shows.
     */
    private HomePageActivity homeWithThePoints(int shown) {
        server.data.integralSwitch = true;
        addCamera(5402, "Hall");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        assertTrue(home.findViewById(R.id.cl_guide_layout_1).isShown());
        // step 1 highlights the entrance where the list shows it, inside the window and off the more button
        Rect highlighted = onScreen(home.findViewById(R.id.cl_guide_layout_1).findViewById(R.id.piv_integral_entrance));
        assertEquals(onScreen(entrance(home, shown)), highlighted);
        Rect window = onScreen(home.getWindow().getDecorView());
        assertTrue(highlighted.toString(), window.contains(highlighted) && window.contains(onScreen(home.findViewById(R.id.ll_tips_layout))));
        assertFalse(Rect.intersects(highlighted, onScreen(entrance(home, R.id.iv_right_more))));
        tapText(home, home.getString(R.string.str_next));
        assertTrue(home.findViewById(R.id.cl_guide_layout_2).isShown());
        tapText(home, home.getString(R.string.str_i_know));
        assertFalse(home.findViewById(R.id.ll_guide_layout).isShown());

        reachable(entrance(home, shown));
        int other = shown == R.id.piv_integral_entrance ? R.id.piv_integral_entrance_oversea : R.id.piv_integral_entrance;
        assertFalse(entrance(home, other).isShown());
        tapText(home, "Me");
        tapText(home, "Cameras");
        assertTrue(allTexts(home), allTexts(home).contains(home.getString(R.string.str_sign_in)));
        return home;
    }

    private static Rect onScreen(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static View entrance(HomePageActivity home, int id) {
        return home.findViewById(R.id.fl_container).findViewById(id);
    }

    /** The points centre the home screen opened: its title, and the page's text as the server serves its URL. */
    private static String pointsCentre(HomePageActivity home) throws Exception {
        Activity centre = nextActivity(home);
        assertEquals(H5PayActivity.class, centre.getClass());
        assertTrue(allTexts(centre), allTexts(centre).contains(centre.getString(R.string.desc_integral_center)));
        String url = Shadows.shadowOf((android.webkit.WebView) centre.findViewById(R.id.web_h5_pay)).getLastLoadedUrl();
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
