package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;

public class AboutTest extends SettingsTestBase {

    @Test
    public void showsVersionAndChecksForUpdate() {
        SettingsRoutes.sLatestApp = null;
        Activity about = openFromMe(R.id.cl_common_setting_about);
        assertTrue(allTexts(about), allTexts(about).contains(about.getString(R.string.str_app_version) + GlobalDefines.sReleaseVersion));

        click(about.findViewById(R.id.cl_common_setting_about_update));
        assertEquals(about.getString(R.string.updata_noupdata), latestToast());

        SettingsRoutes.AppRelease release = new SettingsRoutes.AppRelease();
        release.version = "9.9.9";
        release.descriptionEn = "Faster live view";
        SettingsRoutes.sLatestApp = release;
        click(about.findViewById(R.id.cl_common_setting_about_update));
        String shown = allTexts(about);
        assertTrue(shown, shown.contains(about.getString(R.string.str_new_update)));
        assertTrue(shown, shown.contains(about.getString(R.string.str_common_setting_about_update_have_new_version)));
    }
}
