/*
 * Covers the instructions entrances shown while the server's manualSwitch is on. These are the
 * index page under Me, the Instructions item in a camera's More menu matched by model and
 * sub-product, the lifetime of a kept answer set from the developer options, and a scanned
 * instructions address. Before each test the switch is turned on. After each test it is turned
 * off, the HS-X9 pages added are removed and the static GlobalConfiguration flags and durations
 * are reset, since they outlive a single test. browserPage and get fetch the URL the app handed on
 * through OkHttp, so the asserts compare page titles the server really serves.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.add.AddCameraTest;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The instructions pages the server switches on (manual_switch): Me's index, a camera's More entry, a scanned instructions address. */
public class InstructionsTest extends AppTestBase {
    @Before
    public void instructionsOn() {
        server.data.manualSwitch = true;
    }

    @After
    public void instructionsOff() {
        server.data.manualSwitch = false;
        // Tests add HS-X9 pages; removing them keeps the model pageless for tests that expect no
        // X9 entry.
        server.data.instructions.removeIf(page -> page.model.equals("HS-X9"));
        GlobalConfiguration.sIsBetaMode = false;
        GlobalConfiguration.sIsShowDeveloperOption = false;
        GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = false;
        // Both durations go back to 3600000 ms, which is 60 × 60 × 1000, one hour.
        GlobalConfiguration.sNullInstructionEffectiveDuration = GlobalConfiguration.sExistInstructionEffectiveDuration = 3600000L;
    }

    @Test
    public void meInstructionsOpensTheIndexOfThePagesTheServerHolds() throws Exception {
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_introduction));
        Activity index = nextActivity(home);
        assertEquals("Instructions", ((TextView) index.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
        // Fetches the URL the web_h5_pay WebView last loaded and reads the page it serves.
        String page = get(Shadows.shadowOf((WebView) index.findViewById(R.id.web_h5_pay)).getLastLoadedUrl());
        // The index page lists the titles of the pages the server holds.
        assertTrue(page, page.contains("<title>Instructions</title>") && page.contains("C6 indoor camera") && page.contains("B2 outdoor camera"));
    }

    @Test
    public void aCameraWhoseModelHasInstructionsOffersThemInItsMoreMenu() throws Exception {
        addCamera(5031, "Porch").fields.put("model", "HS-C6");
        // At setup the server holds a page for HS-C6 and none for HS-X9.
        addCamera(5032, "Attic").fields.put("model", "HS-X9");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        click(DeviceListTest.row(home, "Porch").findViewById(R.id.iv_device_more));
        clickText(home, "Instructions");
        assertTrue(browserPage(home).contains("<title>C6 indoor camera</title>"));

        click(DeviceListTest.row(home, "Attic").findViewById(R.id.iv_device_more));
        // The More menu for the HS-X9 camera has no Instructions item.
        assertFalse(allTexts(home), allTexts(home).contains("Instructions"));
    }

    /** A short duration the developer types holds only while its switch is on: off, the kept answer stays for the hour; on, a camera asked once with no page is asked again once it passes, and offers the page the server added since. */
    @Test
    public void aKeptAnswerIsAskedForAgainOnceItsDurationPasses() throws Exception {
        // Both static flags are set before log-in so settings offers the developer option used
        // below; the @After resets them.
        GlobalConfiguration.sIsBetaMode = true;
        GlobalConfiguration.sIsShowDeveloperOption = true;
        addCamera(5036, "Barn").fields.put("model", "HS-X9");
        HomePageActivity home = startLoggedIn();
        tapText(home, "Me");
        click(home.findViewById(R.id.cl_me_setting));
        Activity settings = nextActivity(home);
        click(settings.findViewById(R.id.ll_common_setting_developer_option));
        Activity developer = nextActivity(settings);
        click(developer.findViewById(R.id.tv_developer_data_simulation_option));
        idleFor(300);
        // 2000 ms is the duration typed; the idleFor(2100) below is 100 ms past it.
        type(developer.findViewById(R.id.et_instruction_effective_duration), "2000");
        developer.finish();
        tapText(home, "Cameras");
        click(DeviceListTest.row(home, "Barn").findViewById(R.id.iv_device_more));
        // The first ask for HS-X9 finds no page.
        assertFalse(allTexts(home), allTexts(home).contains("Instructions"));
        clickText(home, home.getString(R.string.str_cancel));

        server.data.instructions.add(new ServerData.Instruction("HS-X9", "", "X9 camera", "Charge it first."));
        idleFor(2100);
        click(DeviceListTest.row(home, "Barn").findViewById(R.id.iv_device_more));
        // With the custom switch still off, the hour-long duration applies, so the page added 2.1
        // s ago is not offered yet.
        assertFalse(allTexts(home), allTexts(home).contains("Instructions"));
        clickText(home, home.getString(R.string.str_cancel));

        click(settings.findViewById(R.id.ll_common_setting_developer_option));
        developer = nextActivity(settings);
        click(developer.findViewById(R.id.tv_developer_data_simulation_option));
        idleFor(300);
        // Turns on the switch that makes the typed 2000 ms duration hold.
        click(developer.findViewById(R.id.cb_customized_instruction_effective_duration_switch));
        developer.finish();
        settings.finish();
        // One More open and Cancel, then a 300 ms idle, come before the open that finally offers
        // the new page.
        click(DeviceListTest.row(home, "Barn").findViewById(R.id.iv_device_more));
        clickText(home, home.getString(R.string.str_cancel));
        idleFor(300);
        click(DeviceListTest.row(home, "Barn").findViewById(R.id.iv_device_more));
        clickText(home, "Instructions");
        assertTrue(browserPage(home).contains("<title>X9 camera</title>"));
    }

    /** A page held for one sub-product shows for the camera of that sub-product, not for the model's others. */
    @Test
    public void aSubProductsPageShowsForItsCameraOnly() throws Exception {
        // A page held only for sub-product 7 of HS-X9.
        server.data.instructions.add(new ServerData.Instruction("HS-X9", "7", "X9 Pro camera", "Charge it first."));
        ServerData.Device pro = addCamera(5037, "Garage");
        pro.fields.put("model", "HS-X9");
        pro.fields.put("sp_id", "7");
        ServerData.Device lite = addCamera(5038, "Loft");
        lite.fields.put("model", "HS-X9");
        // Same model as Garage, but sub-product 8, which has no page.
        lite.fields.put("sp_id", "8");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        click(DeviceListTest.row(home, "Garage").findViewById(R.id.iv_device_more));
        clickText(home, "Instructions");
        assertTrue(browserPage(home).contains("<title>X9 Pro camera</title>"));

        click(DeviceListTest.row(home, "Loft").findViewById(R.id.iv_device_more));
        assertFalse(allTexts(home), allTexts(home).contains("Instructions"));
    }

    @Test
    public void withTheSwitchOffNoEntranceShows() {
        // Overrides the @Before so this test runs with the switch off.
        server.data.manualSwitch = false;
        addCamera(5033, "Shed").fields.put("model", "HS-C6");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        click(DeviceListTest.row(home, "Shed").findViewById(R.id.iv_device_more));
        assertFalse(allTexts(home), allTexts(home).contains("Instructions"));
        clickText(home, home.getString(R.string.str_cancel));
        tapText(home, "Me");
        // The Me tab hides its instructions entry rather than showing it disabled.
        assertFalse(home.findViewById(R.id.fl_container).findViewById(R.id.cl_introduction).isShown());
    }

    @Test
    public void homeScannerOpensAScannedInstructionsAddress() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric's MediaPlayer shadow needs media info for each data source; an empty
        // MediaInfo for every source lets the scanner's player set up.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CaptureActivity capture = AddCameraTest.openScanner(startLoggedIn());
        // Scans the server's instructions address for manual 2, whose page is titled B2 outdoor
        // camera.
        AddCameraTest.scanPicture(capture, server.baseUrl() + "/h5/instruction?manual=2");
        // The scanner closes itself once it has handed the address on.
        assertTrue(capture.isFinishing());
        assertTrue(browserPage(capture).contains("<title>B2 outdoor camera</title>"));
    }

    /** The page the screen handed to the phone's browser, as the server serves it. */
    private static String browserPage(Activity from) throws Exception {
        Intent view = Shadows.shadowOf(from).getNextStartedActivity();
        // A null intent gives a null action, so this assert fails with a message instead of the
        // next line throwing.
        assertEquals(Intent.ACTION_VIEW, view == null ? null : view.getAction());
        return get(view.getDataString());
    }

    private static String get(String url) throws Exception {
        // A blocking call on the test thread; the whole body is read as a string.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }
}
