package com.ralnoto.v380.home;

import android.app.Instrumentation;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import java.util.ArrayList;
import java.util.List;

/**
 * What the home part's tests share: opening the app again, leaving it, waiting for a camera's state.
 * A home screen a test leaves open keeps its state-check thread on the shared device list, so the
 * tests that wait for a state leave theirs as Android would.
 */
public final class HomeSteps {
    private static final List<HomePageActivity> sOpen = new ArrayList<>();

    private HomeSteps() {
    }

    /** Notes a home screen shown to the user. */
    public static HomePageActivity opened(HomePageActivity home) {
        sOpen.add(home);
        return home;
    }

    /** The user opens the app once more: the launcher goes straight to the home screen of the account. */
    static HomePageActivity reopen() {
        HomePageActivity home = opened(AppTestBase.nextActivity(AppTestBase.openApp()));
        AppTestBase.idleFor(300);
        return home;
    }

    /** The user leaves the app: Android pauses and stops the home screen, which ends its state checks. */
    public static void leave(HomePageActivity home) {
        if (sOpen.remove(home)) {
            home.finish();
            Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
            instrumentation.callActivityOnPause(home);
            instrumentation.callActivityOnStop(home);
        }
    }

    /** Leaves every home screen still open (after a test). */
    public static void leaveAll() {
        for (HomePageActivity home : new ArrayList<>(sOpen)) {
            leave(home);
        }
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
