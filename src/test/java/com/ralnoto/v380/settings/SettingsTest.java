/*
 * Opens the app's settings from the Me tab. One test checks that choosing a language recreates the
 * screen in that locale. The other checks that choosing an area updates the account's region and
 * shows the choice.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CommonSettingActivity;

import org.junit.Test;

import java.util.Locale;

public class SettingsTest extends SettingsTestBase {

    private Activity openSettings() {
        return openFromMe(R.id.cl_me_setting);
    }

    @Test
    public void languageIsSavedAndApplied() {
        Activity settings = openSettings();
        click(settings.findViewById(R.id.ll_common_setting_language));
        idleFor(500);
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals.
        Activity[] created = new Activity[1];
        settings.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created[0] = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        clickText(settings, "简体中文");
        // Choosing a language is expected to create a new CommonSettingActivity. The callback
        // captures it so its locale and texts can be checked.
        assertTrue(created[0] instanceof CommonSettingActivity);
        assertEquals(Locale.SIMPLIFIED_CHINESE, created[0].getResources().getConfiguration().getLocales().get(0));
        assertTrue(allTexts(created[0]), allTexts(created[0]).contains("语言"));
    }

    @Test
    public void areaIsSentAndShown() {
        Activity settings = openSettings();
        click(settings.findViewById(R.id.ll_common_setting_area));
        idleFor(500);
        clickText(settings, settings.getString(R.string.Europe));
        // openFromMe set the region to "as" first, so "eu" can only come from this choice.
        assertEquals("eu", account.region);
        assertTrue(allTexts(settings), allTexts(settings).contains(settings.getString(R.string.Europe)));
    }
}
