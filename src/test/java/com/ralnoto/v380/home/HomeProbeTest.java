package com.ralnoto.v380.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.MqttHelper;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.stub.server.StubServer;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.utils.OkHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeProbeTest {
    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append(" | ");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }

    static void dump(View v, String ind, StringBuilder sb) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        sb.append(ind).append(v.getClass().getSimpleName()).append(" ").append(id).append(" vis=").append(v.getVisibility())
                .append(" ").append(v.getWidth()).append("x").append(v.getHeight());
        if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
        sb.append("\n");
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ", sb);
    }

    @Test
    public void probe() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out; com.ralnoto.sdk.GlobalConfiguration.sIsOutputLog = true; com.ralnoto.sdk.GlobalConfiguration.sIsOutputSDKLog = true;
        StubServer server = StubServer.start();
        OkHttpUtil.sServerUrl = server.baseUrl();
        OkHttpUtils.sHostOverrides.put("https://" + MqttHelper.Login_Url, server.baseUrl());
        ServerData.Account a = server.data.addAccount("probe@x.com", "pw123456");
        ServerData.Device d = new ServerData.Device();
        d.deviceId = 5001; d.nickname = "Garden"; d.password = "campw"; d.sort = 1;
        d.fields.put("pver", "5"); d.fields.put("mqsl", MqttHelper.Login_Url);
        int port;
        try (java.net.ServerSocket ss = new java.net.ServerSocket(0)) { port = ss.getLocalPort(); }
        Process broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        com.ralnoto.stub.server.SdkRoutes.sMqttBrokerUrl = "mqtt://127.0.0.1:" + port;
        a.devices.add(d);
        CameraRegistry.add(new FakeCamera(5001, "admin", "campw"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(com.ralnoto.v380.R.id.et_username)).setText("probe@x.com");
        ((TextView) login.findViewById(com.ralnoto.v380.R.id.et_password)).setText("pw123456");
        login.findViewById(com.ralnoto.v380.R.id.btn_login).performClick();
        idle();
        Intent next = Shadows.shadowOf(login).getNextStartedActivity();
        System.out.println("NEXT " + next);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, next).setup().get();
        idle();
        idle();
        org.eclipse.paho.mqttv5.client.MqttClient dev = new org.eclipse.paho.mqttv5.client.MqttClient("tcp://127.0.0.1:" + port, "CIDX5001", new org.eclipse.paho.mqttv5.client.persist.MemoryPersistence());
        dev.connect();
        for (int i = 0; i < 40 && !MqttHelper.getInstance().isConnected(0); i++) { idle(); }
        System.out.println("MQ CONNECTED " + MqttHelper.getInstance().isConnected(0));
        long now = System.currentTimeMillis();
        dev.publish("$SYS/brokers/tcp1/clients/CID5001/connected", new org.eclipse.paho.mqttv5.common.MqttMessage(("{\"clientid\":\"CID5001\",\"connected_at\":" + now + "}").getBytes()));
        idle();
        System.out.println("AFTER CONNECTED");
        StringBuilder sb0 = new StringBuilder();
        texts(home.getWindow().getDecorView(), sb0);
        System.out.println("TEXTS0 " + sb0);
        dev.publish("$SYS/brokers/tcp1/clients/CID5001/disconnected", new org.eclipse.paho.mqttv5.common.MqttMessage(("{\"clientid\":\"CID5001\",\"connected_at\":" + now + ",\"disconnected_at\":" + (now + 1000) + "}").getBytes()));
        idle();
        broker.destroy();
        StringBuilder sb = new StringBuilder();
        texts(home.getWindow().getDecorView(), sb);
        System.out.println("TEXTS " + sb);
        StringBuilder tree = new StringBuilder();
        dump(home.getWindow().getDecorView(), "", tree);
        System.out.println("TREE\n" + tree);
    }
}
