/*
 * Drives the About page, reached from the Me tab through openFromMe, against the stub server's
 * SettingsRoutes, whose static sLatestApp decides what an update check returns (null means no
 * release). The first test checks the version line and both outcomes of the update button. The
 * second turns the overseas flag off for the in-app download path. It binds a real
 * DownloadIntentService instance into the shadow application and calls its onStartCommand by hand,
 * since Robolectric only records started services. It checks the failure and retry path, then the
 * installer intent and the saved package.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.updata.DownloadIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipFile;

public class AboutTest extends SettingsTestBase {

    @Test
    public void showsVersionAndChecksForUpdate() {
        // Clearing the shared static first makes the check report no update, whatever an earlier
        // test left there.
        SettingsRoutes.sLatestApp = null;
        Activity about = openFromMe(R.id.cl_common_setting_about);
        // The version line is the label string joined directly to GlobalDefines.sReleaseVersion;
        // allTexts is the assertion message, so a failure shows every text on screen.
        assertTrue(allTexts(about), allTexts(about).contains(about.getString(R.string.str_app_version) + GlobalDefines.sReleaseVersion));

        click(about.findViewById(R.id.cl_common_setting_about_update));
        assertEquals(about.getString(R.string.updata_noupdata), latestToast());

        // Publishing a release makes the same button show the new-update dialog instead of the
        // no-update toast.
        SettingsRoutes.AppRelease release = new SettingsRoutes.AppRelease();
        release.version = "9.9.9";
        release.descriptionEn = "Faster live view";
        SettingsRoutes.sLatestApp = release;
        click(about.findViewById(R.id.cl_common_setting_about_update));
        String shown = allTexts(about);
        assertTrue(shown, shown.contains(about.getString(R.string.str_new_update)));
        assertTrue(shown, shown.contains(about.getString(R.string.str_common_setting_about_update_have_new_version)));
    }

    /** About → check for update → Update now (the home-market build downloads in the app): the package lands in the update folder and the installer opens it. */
    @Test
    public void updateNowDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // The overseas flag is process-wide static state, so the finally sets it back to true for
        // later tests even when the download fails.
        GlobalConfiguration.sIsOversea = false;
        try {
            downloadAndInstall();
        } finally {
            GlobalConfiguration.sIsOversea = true;
        }
    }

    private void downloadAndInstall() throws Exception {
        SettingsRoutes.AppRelease release = new SettingsRoutes.AppRelease();
        release.version = "9.9.8";
        release.packHash = "v998";
        SettingsRoutes.sLatestApp = release;
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Android creates the download service and hands its binder to whoever binds it
        DownloadIntentService service = Robolectric.buildService(DownloadIntentService.class).create().get();
        // Binding by this component name now returns the real service's binder, so the page talks
        // to the same instance the test later drives with onStartCommand.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadIntentService.class), service.onBind(null));
        Activity about = openFromMe(R.id.cl_common_setting_about);
        click(about.findViewById(R.id.cl_common_setting_about_update));
        // the release is withdrawn before the user taps Update now: the download fails and can be tried again
        SettingsRoutes.sLatestApp = null;
        clickText(about, about.getString(R.string.str_common_setting_about_update_now));
        // The page's startService call is only recorded; taking the recorded intent and passing it
        // to onStartCommand with start id 1 runs the download.
        service.onStartCommand(Shadows.shadowOf(app).getNextStartedService(), 0, 1);
        waitUntil(() -> findByText(about, about.getString(R.string.str_update_download_failed)) != null);
        assertTrue(allTexts(about), findByText(about, about.getString(R.string.str_update_download_failed)) != null);

        SettingsRoutes.sLatestApp = release;
        clickText(about, about.getString(R.string.str_redownload));
        // The retry must start the same service again; the class-name check proves Redownload goes
        // through DownloadIntentService.
        Intent start = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), start.getComponent().getClassName());
        service.onStartCommand(start, 0, 1);

        waitUntil(() -> Shadows.shadowOf(about).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is the release's packHash plus .apk, so v998 becomes v998.apk in the
        // update folder.
        File apk = new File(GlobalDefines.getUpdatePath(about) + "v998.apk");
        // the update's size, as the check announced it, is the package's
        assertEquals(apk.length(), app.getSharedPreferences("v380.updata", 0).getInt("size", 0));
        try (ZipFile zip = new ZipFile(apk)) {
            // The release.txt entry must start with the product name and 9.9.8, proving the file
            // holds the release the test published.
            String note = new String(zip.getInputStream(zip.getEntry("release.txt")).readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(note, note.startsWith("V380 9.9.8"));
        }
    }
}
