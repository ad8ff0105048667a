/*
 * Exercises the developer options pages, which stay hidden unless GlobalConfiguration.sIsBetaMode
 * and sIsShowDeveloperOption are both set, so each test sets them first. releaseBuild puts every
 * static these tests touch back to release values after each test. The tests check that a config
 * switch, a BLE packet size and a data-simulation instruction duration are kept across reopening a
 * page or a simulated app restart. They also check that the preview-login auto test runs against a
 * fake camera and writes an Excel report.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.SPUtil;
import com.ralnoto.v380.utils.autoTest.AutoTestManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;

import jxl.Sheet;
import jxl.Workbook;

public class DeveloperOptionsTest extends SettingsTestBase {

    @After
    public void releaseBuild() {
        // These are process-wide statics; without this reset one test's developer flags would leak
        // into the next, for example showing the row releaseBuildHidesDeveloperOptions expects
        // hidden.
        GlobalConfiguration.sIsBetaMode = false;
        GlobalConfiguration.sIsShowDeveloperOption = false;
        GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay = false;
        GlobalConfiguration.sActiveSeparateBlePacket = false;
        GlobalConfiguration.sBlePacketSizeLimit = 0;
        GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = false;
        // The chained assignment sets both durations to 3,600,000 ms, one hour.
        GlobalConfiguration.sNullInstructionEffectiveDuration = GlobalConfiguration.sExistInstructionEffectiveDuration = 3600000L;
        // The manager is stopped only when the auto-test flag was on, so tests that never start it
        // leave the singleton alone.
        if (GlobalConfiguration.sIsShowAutoTest) {
            GlobalConfiguration.sIsShowAutoTest = false;
            AutoTestManager.getInstance().stopAutoTest();
        }
    }

    /**
     * Callers must set the beta and developer flags first, or the developer row is gone and the
     * click opens nothing.
     */
    private Activity openDeveloperOptions() {
        Activity settings = openFromMe(R.id.cl_me_setting);
        click(settings.findViewById(R.id.ll_common_setting_developer_option));
        return nextActivity(settings);
    }

    @Test
    public void releaseBuildHidesDeveloperOptions() {
        Activity settings = openFromMe(R.id.cl_me_setting);
        assertEquals(View.GONE, settings.findViewById(R.id.ll_common_setting_developer_option).getVisibility());
    }

    @Test
    public void configOptionIsKept() {
        GlobalConfiguration.sIsBetaMode = true;
        GlobalConfiguration.sIsShowDeveloperOption = true;
        Activity developer = openDeveloperOptions();
        click(developer.findViewById(R.id.tv_developer_config_option));
        idleFor(300);
        // One click must update both the in-memory flag and the developer SharedPreferences, which
        // the reopen below reads back.
        click(developer.findViewById(R.id.cb_show_preview_code_stream_switch));
        assertTrue(GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay);
        assertTrue(SPUtil.getDeveloperOptionSP(developer).getBoolean("key_enable_preview_flow_statistics_display", false));

        // Backing out and reopening the config panel must show the switch as it was kept.
        developer.onBackPressed();
        idleFor(300);
        click(developer.findViewById(R.id.tv_developer_config_option));
        idleFor(300);
        assertTrue(((CheckBox) developer.findViewById(R.id.cb_show_preview_code_stream_switch)).isChecked());
    }

    @Test
    public void blePacketSizeIsKeptOnlyInRange() {
        GlobalConfiguration.sIsBetaMode = true;
        GlobalConfiguration.sIsShowDeveloperOption = true;
        Activity developer = openDeveloperOptions();
        click(developer.findViewById(R.id.tv_developer_ble_option));
        Activity ble = nextActivity(developer);
        // 600 is outside the accepted range, so enabling the switch is refused and the box stays
        // unchecked.
        type(ble.findViewById(R.id.et_separate_packet_size), "600");
        click(ble.findViewById(R.id.cb_active_separate_ble));
        assertEquals(false, ((CheckBox) ble.findViewById(R.id.cb_active_separate_ble)).isChecked());

        // 200 is accepted, and both the switch and the size must survive closing and reopening the
        // BLE page.
        type(ble.findViewById(R.id.et_separate_packet_size), "200");
        click(ble.findViewById(R.id.cb_active_separate_ble));
        ble.finish();
        click(developer.findViewById(R.id.tv_developer_ble_option));
        Activity again = nextActivity(developer);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_active_separate_ble)).isChecked());
        assertEquals("200", ((EditText) again.findViewById(R.id.et_separate_packet_size)).getText().toString());
    }

    /** Data simulation's instruction duration holds after the app starts again, and About's detail notes it. */
    @Test
    public void instructionDurationHoldsAfterARestartAndAboutNotesIt() {
        GlobalConfiguration.sIsBetaMode = true;
        GlobalConfiguration.sIsShowDeveloperOption = true;
        Activity developer = openDeveloperOptions();
        click(developer.findViewById(R.id.tv_developer_data_simulation_option));
        idleFor(300);
        click(developer.findViewById(R.id.cb_customized_instruction_effective_duration_switch));
        // The customized-duration switch is turned on first, then 5000 is typed into its field.
        type(developer.findViewById(R.id.et_instruction_effective_duration), "5000");

        // the app starts again: a new process's defaults, then V380Application reads the kept values
        GlobalConfiguration.sIsCustomizedInstructionEffectiveDuration = false;
        GlobalConfiguration.sNullInstructionEffectiveDuration = GlobalConfiguration.sExistInstructionEffectiveDuration = 3600000L;
        RuntimeEnvironment.getApplication().onCreate();
        HomePageActivity home = opened(nextActivity(openApp()));
        // Tab index 3 is the Me tab, which holds the About and Settings rows.
        home.getBottomTabBar().getTabAt(3).select();
        idleFor(600);
        click(home.findViewById(R.id.cl_common_setting_about));
        Activity about = nextActivity(home);
        click(about.findViewById(R.id.tv_detail));
        // About's detail text must include the customized-duration label, showing the reloaded
        // value took effect.
        assertTrue(allTexts(about), allTexts(about).contains(about.getString(R.string.developer_customized_instruction_effective_duration_value_option)));
        about.finish();
        idleFor(600);
        click(home.findViewById(R.id.cl_me_setting));
        Activity settings = nextActivity(home);
        click(settings.findViewById(R.id.ll_common_setting_developer_option));
        Activity again = nextActivity(settings);
        click(again.findViewById(R.id.tv_developer_data_simulation_option));
        idleFor(300);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_customized_instruction_effective_duration_switch)).isChecked());
        assertEquals("5000", ((EditText) again.findViewById(R.id.et_instruction_effective_duration)).getText().toString());
    }

    @Test
    public void previewLoginAutoTestWritesItsReport() throws Exception {
        GlobalConfiguration.sIsBetaMode = true;
        GlobalConfiguration.sIsShowDeveloperOption = true;
        // The auto-test entry needs its own flag; releaseBuild clears it and stops the manager.
        GlobalConfiguration.sIsShowAutoTest = true;
        addCamera(7401, "Lab");
        onWifi();
        // Overlay drawing and media reads are granted on the shadows before the run starts.
        ShadowSettings.setCanDrawOverlays(true);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        Activity developer = openDeveloperOptions();
        click(developer.findViewById(R.id.tv_developer_auto_test));
        Activity autoTest = nextActivity(developer);
        click(autoTest.findViewById(R.id.tv_auto_test_preview_login));
        idleFor(300);
        // One run against camera 7401 with zero interval and zero duration keeps the test short.
        type(autoTest.findViewById(R.id.et_auto_test_device_id), "7401");
        type(autoTest.findViewById(R.id.et_auto_test_times), "1");
        type(autoTest.findViewById(R.id.et_auto_test_interval), "0");
        type(autoTest.findViewById(R.id.et_auto_test_duration), "0");
        click(autoTest.findViewById(R.id.btn_auto_test_start));
        HomePageActivity home = nextActivity(autoTest);
        // Starting the test brings up the home page, which then starts the preview; the 15 s waits
        // allow for the login and the run to finish.
        waitUntil(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 15000);
        nextActivity(home);
        File dir = new File(GlobalDefines.getAutoTestDir());
        waitUntil(() -> !AutoTestManager.getInstance().isTesting(), 15000);

        // The report's file name carries the device id and ends in .xlsx; exactly one must exist.
        File[] reports = dir.listFiles((d, name) -> name.contains("7401") && name.endsWith(".xlsx"));
        assertEquals(1, reports.length);
        Sheet sheet = Workbook.getWorkbook(reports[0]).getSheet(0);
        // jxl's getCell takes column then row: column 0 of row 2 holds the total count label
        // "测试总数：[1]" (total tests), and columns 3 and 7 of row 10 hold "成功" (success).
        assertEquals("测试总数：[1]", sheet.getCell(0, 2).getContents());
        assertEquals("成功", sheet.getCell(3, 10).getContents());
        assertEquals("成功", sheet.getCell(7, 10).getContents());
    }
}
