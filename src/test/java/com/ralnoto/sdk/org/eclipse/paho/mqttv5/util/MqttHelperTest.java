/*
 * Starts a local mosquitto broker and a plain Paho client acting as camera CID42, and points the
 * SDK's login host at the stub server. It then drives MqttHelper through connecting, receiving a
 * device status and an incoming call, and sending a hang-up. Messages the helper receives surface
 * as ObserverHelper events stored as id:info. What the helper publishes reaches the device
 * client's p2pevt subscription. tearDown closes the helper before stopping the broker.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnoto.sdk.media.HSMediaPlayerLiveTest;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.stub.server.SdkRoutes;
import com.ralnoto.stub.server.StubServer;

import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MQTT as the app uses it: log in through the server stand-in, connect to a local mosquitto,
 * receive a device's status and an incoming call, send a hang-up.
 */
@RunWith(RobolectricTestRunner.class)
public class MqttHelperTest {
    private static final int UID = 7;
    private static final int CID = 42;
    private static final String CLUSTER = MqttHelper.Login_Url;
    private Process broker;
    private MqttClient device;

    @Before
    public void setUp() throws Exception {
        int port;
        // Binding port 0 picks a free port, which is closed again at once so mosquitto can listen
        // on it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        broker = new ProcessBuilder("mosquitto", "-p", String.valueOf(port)).redirectErrorStream(true).start();
        // The broker URL served by the stub routes and the HTTPS login host are both redirected to
        // local endpoints.
        SdkRoutes.sMqttBrokerUrl = "mqtt://127.0.0.1:" + port;
        OkHttpUtils.sHostOverrides.put("https://" + CLUSTER, StubServer.start().baseUrl());
        device = new MqttClient("tcp://127.0.0.1:" + port, "CID" + CID, new MemoryPersistence());
        // The broker process needs time before it listens, so connecting is retried every 100 ms
        // for up to 5 s before the test fails.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try {
                device.connect();
                break;
            } catch (Exception e) {
                assertTrue("broker did not start", System.currentTimeMillis() < end);
                Thread.sleep(100);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        MqttHelper.getInstance().close(0, true);
        if (device.isConnected()) {
            device.disconnect();
        }
        broker.destroy();
        // Waiting for the process to exit frees its port before the next test starts another
        // broker.
        broker.waitFor();
    }

    @Test
    public void logInConnectReceiveStatusAndCallThenHangUp() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        // Each event is stored as id:info so the assertions can pick it out by its leading id.
        ObserverHelper.getDefault().register((id, info) -> events.add(id + ":" + info));
        List<String> toDevice = new CopyOnWriteArrayList<>();
        // The device client listens on its own p2pevt topic, where the helper's hang-up is
        // expected to arrive.
        device.subscribe("CID" + CID + "/p2pevt", 1);
        device.setCallback(new org.eclipse.paho.mqttv5.client.MqttCallback() {
            @Override
            public void disconnected(org.eclipse.paho.mqttv5.client.MqttDisconnectResponse r) {
            }

            @Override
            public void mqttErrorOccurred(org.eclipse.paho.mqttv5.common.MqttException e) {
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                toDevice.add(new String(message.getPayload(), StandardCharsets.UTF_8));
            }

            @Override
            public void deliveryComplete(org.eclipse.paho.mqttv5.client.IMqttToken token) {
            }

            @Override
            public void connectComplete(boolean reconnect, String serverURI) {
            }

            @Override
            public void authPacketArrived(int reasonCode, org.eclipse.paho.mqttv5.common.packet.MqttProperties properties) {
            }
        });

        MqttHelper.init(RuntimeEnvironment.getApplication());
        MqttHelper helper = MqttHelper.getInstance();
        MqttHelper.ClientInfo clientInfo = new MqttHelper.ClientInfo();
        clientInfo.setAppVersion("1.0");
        clientInfo.setSysVersion("15");
        clientInfo.setBrand("test");
        helper.setClientInfo(clientInfo);
        // The device's cluster entry and MQ info are registered before createMqtt is called and
        // the subscriptions are chained on its result.
        helper.getMqttInfoList().add(new MqttHelper.MqttHelperInfo(Collections.singletonList("CID" + CID), CLUSTER));
        helper.addDeviceMqInfoMapItem(CID, new MqttHelper.DeviceMqInfo(5, null, 0, 0));
        // The subscriptions are chained on the object createMqtt returns, with connect(0) last.
        helper.createMqtt(UID, "token-7", RuntimeEnvironment.getApplication())
                .subscribeDeviceStatus(0)
                .subscribeDeviceCall(UID, 0)
                .connect(0);
        HSMediaPlayerLiveTest.waitFor(() -> helper.isConnected(0));
        // The extra half second lets the helper finish setting up after isConnected turns true, so
        // the publishes below come after it.
        Thread.sleep(500);

        // The status goes to the per-user, per-device status topic and the call to the user's
        // p2pevt topic; each must come out as an event.
        device.publish("UID/UID" + UID + "/CID/CID" + CID + "/status", new MqttMessage("{\"online\":1}".getBytes(StandardCharsets.UTF_8)));
        device.publish("UID" + UID + "/p2pevt", new MqttMessage("{\"p2p_eid\":1,\"args\":{\"callid\":99}}".getBytes(StandardCharsets.UTF_8)));
        HSMediaPlayerLiveTest.waitFor(() -> events.size() >= 2);
        // substring(2) drops the one-digit id and its colon, leaving the JSON info.
        JSONObject status = new JSONObject(events.stream().filter(e -> e.startsWith("1:")).findFirst().get().substring(2));
        assertEquals(CID, status.getInt("scid"));
        assertEquals(UID, new JSONObject(events.stream().filter(e -> e.startsWith("2:")).findFirst().get().substring(2)).getInt("suid"));

        // The hang-up for call 99 must reach the device with act 2 and the same callid.
        helper.publishCallHangup(CID, 99L, UID, 0).connect(0);
        HSMediaPlayerLiveTest.waitFor(() -> !toDevice.isEmpty());
        JSONObject hangup = new JSONObject(toDevice.get(0));
        assertEquals(2, hangup.getJSONObject("args").getInt("act"));
        assertEquals(99, hangup.getJSONObject("args").getLong("callid"));
    }
}
