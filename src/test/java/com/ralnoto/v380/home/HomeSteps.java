package com.ralnoto.v380.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LaunchActivityTopOnAD;
import com.ralnoto.v380.test.AppTestBase;

import org.robolectric.Robolectric;

/** What the home part's tests share: taps spaced as a user's are. */
final class HomeSteps {
    private HomeSteps() {
    }

    /** A tap a moment after the last one (screens take no taps closer than half a second apart). */
    static void tap(View view) {
        AppTestBase.idleFor(600);
        AppTestBase.click(view);
    }

    static void tapText(Activity activity, String text) {
        AppTestBase.idleFor(600);
        AppTestBase.clickText(activity, text);
    }

    /** The user opens the app once more: the launcher goes straight to the home screen of the account. */
    static HomePageActivity reopen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launch = Robolectric.buildActivity(LaunchActivityTopOnAD.class, intent).setup().get();
        AppTestBase.idleFor(2500);
        HomePageActivity home = AppTestBase.nextActivity(launch);
        AppTestBase.idleFor(300);
        return home;
    }
}
