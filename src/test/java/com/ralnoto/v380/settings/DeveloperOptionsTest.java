package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.SPUtil;

import org.junit.After;
import org.junit.Test;

public class DeveloperOptionsTest extends SettingsTestBase {

    @After
    public void releaseBuild() {
        GlobalConfiguration.sIsBetaMode = false;
        GlobalConfiguration.sIsShowDeveloperOption = false;
        GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay = false;
        GlobalConfiguration.sActiveSeparateBlePacket = false;
        GlobalConfiguration.sBlePacketSizeLimit = 0;
    }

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
        click(developer.findViewById(R.id.cb_show_preview_code_stream_switch));
        assertTrue(GlobalConfiguration.sIsEnablePreviewCodeSteamDisplay);
        assertTrue(SPUtil.getDeveloperOptionSP(developer).getBoolean("key_enable_preview_flow_statistics_display", false));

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
        type(ble.findViewById(R.id.et_separate_packet_size), "600");
        click(ble.findViewById(R.id.cb_active_separate_ble));
        assertEquals(false, ((CheckBox) ble.findViewById(R.id.cb_active_separate_ble)).isChecked());

        type(ble.findViewById(R.id.et_separate_packet_size), "200");
        click(ble.findViewById(R.id.cb_active_separate_ble));
        ble.finish();
        click(developer.findViewById(R.id.tv_developer_ble_option));
        Activity again = nextActivity(developer);
        assertTrue(((CheckBox) again.findViewById(R.id.cb_active_separate_ble)).isChecked());
        assertEquals("200", ((EditText) again.findViewById(R.id.et_separate_packet_size)).getText().toString());
    }
}
