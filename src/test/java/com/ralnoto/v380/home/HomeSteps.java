package com.ralnoto.v380.home;

import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

/** What the home part's tests share: opening the app again. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** The user opens the app once more: the launcher goes straight to the home screen of the account. */
    static HomePageActivity reopen() {
        HomePageActivity home = AppTestBase.nextActivity(AppTestBase.openApp());
        AppTestBase.idleFor(300);
        return home;
    }
}
