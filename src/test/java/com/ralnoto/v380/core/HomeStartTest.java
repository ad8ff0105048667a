/*
 * Checks two things the home screen does once it is up. In the first, a newer release is placed in
 * the static field that the settings routes hand out, and the test logs in and looks for the
 * update dialog. It expects the release's English description in that dialog, and "later" must
 * close it. In the second, the learn-more activity is built on its own, and the test reads the URL
 * that its web view loaded from the server's base address.
 */
package com.ralnoto.v380.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LearnMoreActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/** What the home screen does at the start: the app-update check; the learn-more page. */
public class HomeStartTest extends AppTestBase {

    @Test
    public void newerAppOnTheServerShowsTheUpdateDialog() {
        SettingsRoutes.AppRelease newer = new SettingsRoutes.AppRelease();
        newer.tipsType = 10;
        // The release lives in a static field that every test shares. It is saved here and
        // restored in finally, so that later tests don't open the home screen with this dialog in
        // the way.
        SettingsRoutes.AppRelease before = SettingsRoutes.sLatestApp;
        SettingsRoutes.sLatestApp = newer;
        try {
            HomePageActivity home = startLoggedIn();
            String texts = allTexts(home);
            assertTrue(texts, texts.contains(home.getString(R.string.str_new_update)));
            assertTrue(texts, texts.contains(newer.descriptionEn));
            clickText(home, home.getString(R.string.str_common_setting_about_update_later));
            assertFalse(home.isNewVersionUpdateDialogShowing());
        } finally {
            SettingsRoutes.sLatestApp = before;
        }
    }

    @Test
    public void learnMoreOpensTheCloudPage() {
        LearnMoreActivity page = Robolectric.buildActivity(LearnMoreActivity.class).setup().get();
        WebView web = page.findViewById(R.id.web_view_common_questions);
        // The expected URL starts with server.baseUrl(), so it holds whatever address and port the
        // server was given for this run.
        assertEquals(server.baseUrl() + "/h5/cloud_learn?lang=en", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
