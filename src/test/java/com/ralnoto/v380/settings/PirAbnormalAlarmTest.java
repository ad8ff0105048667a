/*
 * Tests the PIR alarm page of new-platform cameras. One test changes the alarm switch, sensitivity
 * and time period, then checks what the fake camera stores after the page is left with back
 * presses and what a reopened page shows. Another covers a camera that holds only the dp.502
 * period settings. A third checks that a custom period overlapping a stored one is refused.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PirAbnormalAlarmTest extends SettingsTestBase {
    private static final int DID = 7201;

    @Test
    public void switchSensitivityAndPeriodsAreSavedOnBackAndReadBack() throws Exception {
        FakeCamera camera = addNewPlatformCamera(DID, "Yard");
        String sensor = "{\"snd\":0,\"light\":0,\"push_interval\":600,\"max_period\":3,\"periods\":[]}";
        camera.setSetting("dp.502", "{\"3\":" + sensor + "}");
        camera.setSetting("dp.403", "{\"3\":0}");
        camera.setSetting("dp.309", "{\"3\":{\"max\":3,\"set\":1}}");
        onWifi();
        HomePageActivity home = startLoggedIn();

        Activity settings = openPirPage(home, "Yard");
        click(settings.findViewById(R.id.cb_open_alarm_switch));
        click(settings.findViewById(R.id.ll_setting_sensitivity_layout));
        ((SeekBar) settings.findViewById(R.id.sb_sensitivity_degree)).setProgress(2);
        // Sensitivity progress 2 is expected to come back as 3 in dp.309 and as "3" on the
        // reopened page, one above the seek bar's progress.
        settings.onBackPressed();
        click(settings.findViewById(R.id.cl_object_detect_setting_time));
        click(settings.findViewById(R.id.cl_day));
        settings.onBackPressed();
        // The last back press leaves the PIR page. Waiting for the main settings list gives the
        // write to the camera time to finish before the settings are read below.
        settings.onBackPressed();
        waitUntil(() -> settings.findViewById(R.id.ll_setting_main).getVisibility() == View.VISIBLE);

        assertEquals(1, new JSONObject(camera.getSetting("dp.403")).getInt("3"));
        assertEquals(3, new JSONObject(camera.getSetting("dp.309")).getJSONObject("3").getInt("set"));
        // periods started empty, so the day choice must leave one entry running from 08:00:00 to
        // 20:00:00.
        JSONObject period = new JSONObject(camera.getSetting("dp.502")).getJSONObject("3").getJSONArray("periods").getJSONObject(0);
        assertEquals("08:00:00", period.getString("start"));
        assertEquals("20:00:00", period.getString("end"));

        // The page is opened again from home, so the checks below read what the camera stored, not
        // state left on the first page.
        settings.finish();
        Activity again = openPirPage(home, "Yard");
        assertTrue(((CheckBox) again.findViewById(R.id.cb_open_alarm_switch)).isChecked());
        assertEquals("3", ((TextView) again.findViewById(R.id.tv_object_detect_setting_sensitivity_status)).getText().toString());
    }

    @Test
    public void aCameraWithTheSensorLinkageAloneOpensThePirPage() throws Exception {
        FakeCamera camera = addNewPlatformCamera(7202, "Gate");
        camera.setSetting("dp.502", "{\"3\":{\"snd\":0,\"light\":0,\"push_interval\":600,\"max_period\":3,\"periods\":[]}}");
        onWifi();
        HomePageActivity home = startLoggedIn();

        Activity settings = openPirPage(home, "Gate");
        CheckBox alarm = settings.findViewById(R.id.cb_open_alarm_switch);
        assertTrue(alarm.isShown());
        assertFalse(alarm.isChecked());
        click(alarm);
        // Custom without a period can't be left: the page asks for one; the night then
        click(settings.findViewById(R.id.cl_object_detect_setting_time));
        click(settings.findViewById(R.id.cl_custom_time));
        settings.onBackPressed();
        // The toast asking for a time period shows the page stayed open rather than saving an
        // empty custom choice.
        assertEquals(settings.getString(R.string.str_please_add_time_period), latestToast());
        click(settings.findViewById(R.id.cl_night));
        settings.onBackPressed();
        settings.onBackPressed();
        waitUntil(() -> settings.findViewById(R.id.ll_setting_main).getVisibility() == View.VISIBLE);
        JSONObject period = new JSONObject(camera.getSetting("dp.502")).getJSONObject("3").getJSONArray("periods").getJSONObject(0);
        // The night choice stores a period starting at 20:00:00, and dp.403 gets 1 although the
        // camera had no value there before.
        assertEquals("20:00:00", period.getString("start"));
        assertEquals(1, new JSONObject(camera.getSetting("dp.403")).getInt("3"));
    }

    @Test
    public void aPeriodAroundAStoredOneIsRefusedAsOverlapping() throws Exception {
        FakeCamera camera = addNewPlatformCamera(7203, "Shed");
        camera.setSetting("dp.502", "{\"3\":{\"snd\":0,\"light\":0,\"push_interval\":600,\"max_period\":3,"
                + "\"periods\":[{\"start\":\"09:00:00\",\"end\":\"17:00:00\",\"week\":127}]}}");
        onWifi();
        HomePageActivity home = startLoggedIn();

        Activity settings = openPirPage(home, "Shed");
        click(settings.findViewById(R.id.cb_open_alarm_switch));
        click(settings.findViewById(R.id.cl_object_detect_setting_time));
        click(settings.findViewById(R.id.cl_add_custom_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_start_hour)).setValue(8);
        ((NumberPicker) dialog.findViewById(R.id.np_end_hour)).setValue(18);
        click(dialog.findViewById(R.id.tv_select_time_confirm));
        assertEquals(settings.getString(R.string.power_timer_time_overlapping), latestToast());
    }
}
