package com.ralnoto.v380.settings;

import android.app.Activity;

import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Starts where the settings part's screens are reached: the home screen's Me tab. */
public abstract class SettingsTestBase extends AppTestBase {

    /** Feedback log writers an earlier test left waiting end. */
    @Before
    public void endWaitingLogWriters() {
        for (ThreadPoolExecutor executor : FeedbackLogManager.getInstance().executors.values()) {
            if (!executor.getQueue().isEmpty()) {
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    if (t.getName().startsWith("FeedbackLogManager-")) {
                        t.interrupt();
                    }
                }
            }
        }
    }

    /**
     * Ends the feedback log writers as the app's process end would: the next test's application
     * starts its own writers on the same executors.
     */
    @After
    public void stopLogWriters() {
        for (FeedbackLogManager.CategoryLogger logger : FeedbackLogManager.getInstance().loggers.values()) {
            logger.stopLogging();
        }
    }

    /** Lets the app run until done holds (background threads included), at most 5 s
     * (or maxMillis). */
    protected static void waitUntil(BooleanSupplier done) {
        waitUntil(done, 5000);
    }

    protected static void waitUntil(BooleanSupplier done, long maxMillis) {
        // the looper's clock and real time both: uploads run on real threads
        for (long i = 0; i < maxMillis / 50 && !done.getAsBoolean(); i++) {
            idleFor(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Home, the Me tab, then a click on the entry with this id; the screen it opens. */
    protected Activity openFromMe(int entryId) {
        account.region = "as";
        HomePageActivity home = startLoggedIn();
        home.getBottomTabBar().getTabAt(3).select();
        idleFor(600);
        click(home.findViewById(entryId));
        return nextActivity(home);
    }
}
