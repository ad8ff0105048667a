/*
 * The server stand-in's paths for the camera SDK layer (see StubServer): the MQTT log-in that
 * hands out the broker, the stream-server dispatch, the call-signal and MQ service requests of a
 * live start, and alarm short videos (made from the stand-in camera's frames). Each answer is
 * computed from what was sent; signed requests are checked.
 */
package com.ralnoto.stub.server;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SdkRoutes {
    /** The broker the MQTT log-in hands out ("mqtt://127.0.0.1:port"); the start and tests set it. */
    public static volatile String sMqttBrokerUrl = "mqtt://127.0.0.1:1883";
    /** The stream-server port the dispatch answers with. */
    public static volatile int sStreamPort = 8800;

    private static final String MQTT_SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
    private static final String DISPATCH_SIGN_SALT = "YOUR_SIGN_SALT";

    static void install(StubServer server) {
        server.route("/v1/app/login", req -> {
            String body = new String(req.body, StandardCharsets.UTF_8);
            String sign = hex("MD5", hex("MD5", body + MQTT_SIGN_SECRET) + req.get("timestamp", ""));
            JSONObject o = new JSONObject();
            String token = req.get("atoken", "");
            if (!sign.equals(req.get("signature", ""))) {
                o.put("code", 5601);
            } else if (token.isEmpty()) {
                o.put("code", 5607);
            } else {
                int uid = req.getInt("UID", 0);
                o.put("code", 5600);
                o.put("data", new JSONObject()
                        .put("url", sMqttBrokerUrl)
                        .put("cid", "APP" + uid)
                        .put("user", "u" + uid)
                        .put("pass", hex("MD5", token).substring(0, 16))
                        .put("expired", System.currentTimeMillis() / 1000 + 86400));
            }
            return StubServer.Response.json(o);
        });

        server.route("/api/v1/get_stream_server", req -> {
            int did = req.getInt("dev_id", 0);
            String source = "dev_id=" + did + "&platform=" + req.get("platform", "") + "&timestamp=" + req.get("timestamp", "") + DISPATCH_SIGN_SALT;
            JSONObject o = new JSONObject();
            if (!hex("SHA1", source).equals(req.get("sign", ""))) {
                o.put("code", 4001);
            } else if (CameraRegistry.get(did) == null) {
                o.put("code", 4004);
            } else {
                o.put("code", 2000);
                o.put("data", new JSONArray().put(new JSONObject()
                        .put("domain", "stream-" + did + ".local")
                        .put("ip", "127.0.0.1")
                        .put("tp", new JSONObject().put("call_port", sStreamPort).put("trans_port", sStreamPort + 1))));
            }
            return StubServer.Response.json(o);
        });

        StubServer.Handler signal = req -> {
            int did = req.getInt("dev_id", 0);
            JSONObject o = new JSONObject();
            if (req.get("access_token", "").isEmpty()) {
                o.put("result", 1007);
            } else if (CameraRegistry.get(did) == null) {
                o.put("result", -277);
            } else {
                o.put("result", 256);
                o.put("domain", "stream-" + did + ".local");
                o.put("TRSIP", "127.0.0.1").put("trs_ip", "127.0.0.1");
                o.put("TRSPort", sStreamPort).put("trs_port", sStreamPort);
                int handle = (did * 31 + req.getInt("type", 0)) & 0x7FFFFFFF;
                o.put("channelHandle", handle).put("channel_handle", handle);
                String token = hex("MD5", did + ":" + req.get("access_token")).substring(0, 16);
                o.put("channelToken", token).put("channel_token", token);
                o.put("uuid", java.util.UUID.nameUUIDFromBytes((did + token).getBytes(StandardCharsets.UTF_8)).toString());
            }
            return StubServer.Response.json(o);
        };
        server.route("/api/v1/call_signal", signal);
        server.route("/api/v1/call_mq_service", signal);

        server.route("/api/v2/data/alarm/video", req -> {
            FakeCamera camera = CameraRegistry.get(req.getInt("dev_id", 0));
            if (camera == null) {
                return StubServer.Response.status(404);
            }
            long start = Long.parseLong(req.get("save_time", "0")) * 1000;
            int w = camera.frameWidth();
            int h = camera.frameHeight();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < 25; i++) {
                long t = start + i * 40L;
                writeFrame(out, 1, t, camera.frame(t, w, h));
                writeFrame(out, 2, t, FakeCamera.tone(i * 320L, 320, 8000));
            }
            return StubServer.Response.bytes("application/octet-stream", out.toByteArray());
        });
    }

    /** A frame as the alarm video is sent: type, length and time (little-endian), 16 bytes, then the data. */
    private static void writeFrame(ByteArrayOutputStream out, int type, long time, byte[] data) {
        byte[] hdr = new byte[16];
        hdr[0] = (byte) type;
        for (int i = 0; i < 4; i++) {
            hdr[1 + i] = (byte) (data.length >> (8 * i));
        }
        for (int i = 0; i < 8; i++) {
            hdr[5 + i] = (byte) (time >> (8 * i));
        }
        out.write(hdr, 0, hdr.length);
        out.write(data, 0, data.length);
    }

    private static String hex(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
