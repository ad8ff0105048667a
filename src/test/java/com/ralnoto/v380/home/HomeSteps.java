package com.ralnoto.v380.home;

import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

/** What the home part's tests share: opening the app again, waiting for a camera's state. */
public final class HomeSteps {
    private HomeSteps() {
    }

    /** The user opens the app once more: the launcher goes straight to the home screen of the account. */
    static HomePageActivity reopen() {
        HomePageActivity home = AppTestBase.opened(AppTestBase.nextActivity(AppTestBase.openApp()));
        AppTestBase.idleFor(300);
        return home;
    }

    /** Waits until the activity shows text (the online-state check runs every 5 s of real time), at most 12 s. */
    public static void waitForText(android.app.Activity activity, String text) {
        long end = System.currentTimeMillis() + 12000;
        while (!AppTestBase.allTexts(activity).contains(text) && System.currentTimeMillis() < end) {
            AppTestBase.idleFor(200);
        }
        org.junit.Assert.assertTrue(AppTestBase.allTexts(activity), AppTestBase.allTexts(activity).contains(text));
    }
}
