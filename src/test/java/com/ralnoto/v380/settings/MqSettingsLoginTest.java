/*
 * Checks that a camera listed with protocol version 5 and an MQ login address still gets its PIR
 * page filled from the settings the fake camera holds.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;

import org.junit.Test;

/** A camera whose settings log-in goes over MQ (protocol version 5): its settings show what it holds. */
public class MqSettingsLoginTest extends SettingsTestBase {

    @Test
    public void pirPageOfACameraOnMqShowsItsSettings() {
        FakeCamera camera = addNewPlatformCamera(7301, "Shed");
        camera.protocolVersion = 5;
        ServerData.Device listed = server.data.cameras.get(7301);
        // The server listing and the fake camera both give version 5, so the app meets the same
        // protocol whichever side it reads.
        listed.fields.put("pver", "5");
        listed.fields.put("mqsl", MqttHelper.Login_Url);
        camera.setSetting("dp.502", "{\"3\":{\"snd\":0,\"light\":0,\"push_interval\":600,\"max_period\":3,\"periods\":[]}}");
        camera.setSetting("dp.403", "{\"3\":1}");
        camera.setSetting("dp.309", "{\"3\":{\"max\":3,\"set\":1}}");
        onWifi();
        Activity settings = openPirPage(startLoggedIn(), "Shed");
        // dp.403 holds 1 under key "3", so a checked switch shows the page took its value from the
        // camera.
        assertTrue(((CheckBox) settings.findViewById(R.id.cb_open_alarm_switch)).isChecked());
    }
}
