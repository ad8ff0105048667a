/*
 * Runs a firmware upgrade from a camera's settings to the tips screen. The server stub offers a
 * newer version and takes a fixed time to download and install it. The test then checks the
 * progress bar, the success text, the version the server now stores and the finish button.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;

import org.junit.Test;

public class FirmwareTipsTest extends SettingsTestBase {

    @Test
    public void otaStatusIsPolledUntilDone() {
        addCamera(7001, "Porch");
        SettingsRoutes.sFirmwareVersions.put(7001, "1.0.0");
        SettingsRoutes.sLatestFirmwareVersion = "2.0.0";
        // The stub spends 2000 ms downloading and 1000 ms installing, so about 3 s pass before the
        // upgrade can report done.
        SettingsRoutes.sOtaDownloadMillis = 2000;
        SettingsRoutes.sOtaInstallMillis = 1000;
        onWifi();
        Activity settings = openCameraSettings(startLoggedIn(), "Porch");
        click(settings.findViewById(R.id.ll_firmware_upgrade));
        Activity tips = nextActivity(settings);
        TextView result = tips.findViewById(R.id.tv_tips);
        waitUntil(() -> tips.findViewById(R.id.pb_download_progress).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, tips.findViewById(R.id.pb_download_progress).getVisibility());

        // 8000 ms gives 160 rounds of idling and sleeping, room for those 3 s. waitUntil returns
        // quietly on timeout, so the assertion below is what reports a failure.
        waitUntil(() -> tips.getString(R.string.firmware_upgraded_successfully).contentEquals(result.getText()), 8000);
        assertEquals(tips.getString(R.string.firmware_upgraded_successfully), result.getText().toString());
        assertEquals("2.0.0", SettingsRoutes.sFirmwareVersions.get(7001));
        assertTrue(allTexts(tips), allTexts(tips).contains(tips.getString(R.string.str_finish)));
    }
}
