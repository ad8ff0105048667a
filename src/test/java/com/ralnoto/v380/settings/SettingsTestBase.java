package com.ralnoto.v380.settings;

import android.app.Activity;
import android.view.View;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.DeviceConfigSettingActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;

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

    /** A new-platform camera on the account (listed with its key, which it takes at log-in), whose firmware reads settings v3. */
    protected FakeCamera addNewPlatformCamera(int deviceId, String nickname) {
        ServerData.Device d = addCamera(deviceId, nickname);
        d.fields.put("platform", String.valueOf(Defines.DEVICE_PLATFORM_TYPE_NEW));
        d.fields.put("public_key", "key" + deviceId);
        FakeCamera camera = CameraRegistry.get(deviceId);
        camera.publicKey = "key" + deviceId;
        camera.settingVersion = 3;
        return camera;
    }

    /** A tap on the camera's settings icon in the home screen's list: its settings screen, once it has read the camera. */
    protected DeviceConfigSettingActivity openCameraSettings(HomePageActivity home, String nickname) {
        View row = findByText(home, nickname);
        while (row.findViewById(R.id.iv_device_setting) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(R.id.iv_device_setting));
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        return nextActivity(home);
    }

    /** The camera's settings, then its PIR alarm page once the camera's alarm linkage has been read. */
    protected DeviceConfigSettingActivity openPirPage(HomePageActivity home, String nickname) {
        DeviceConfigSettingActivity settings = openCameraSettings(home, nickname);
        waitUntil(() -> settings.findViewById(R.id.ll_pir_abnormal_alarm).getVisibility() == View.VISIBLE);
        click(settings.findViewById(R.id.ll_pir_abnormal_alarm));
        idleFor(300);
        return settings;
    }
}
