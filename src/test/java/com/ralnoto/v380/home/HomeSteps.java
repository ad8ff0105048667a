package com.ralnoto.v380.home;

import android.app.Activity;
import android.view.View;

import com.ralnoto.v380.test.AppTestBase;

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
}
