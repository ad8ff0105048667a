/*
 * The server stand-in's paths for the Live part of the app (see StubServer): a camera's cloud
 * service state (from the plans CloudRoutes keeps) and the free plan it is offered, the hosts of its cloud recordings, the dates
 * and recordings of a day, their thumbnails (the list AES-encrypted with the key the recording
 * list came with), share links, deletion and the download of a recording (download.php on the download host); the AI alert service
 * state. Recordings are held here per device; tests add them with addCloudRecording.
 */
package com.ralnoto.stub.server;

import com.ralnoto.stub.camera.StandInMp4;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class LiveRoutes {
    /** A cloud recording of a device. */
    public static class CloudRecording {
        public int id;
        public int deviceId;
        /** Start, epoch seconds. */
        public long startTime;
        /** Length, seconds. */
        public int length;
        /** 0 plain, 3 AI event. */
        public int recType;
        public byte[] content;
        public String shareToken;
    }

    /** AI alert service state of a device: 20 opened; anything else not. */
    public static final Map<Integer, Integer> aiStatus = new ConcurrentHashMap<>();
    public static final List<CloudRecording> recordings = new CopyOnWriteArrayList<>();
    /** The free plan each camera is offered until its owner takes it (the service state says free 20). */
    public static final Map<Integer, CloudRoutes.Product> freePlans = new ConcurrentHashMap<>();
    /** The key each recording list was sent with, to the device it lists. */
    private static final Map<String, Integer> sListKeys = new ConcurrentHashMap<>();
    private static final AtomicInteger sNextRecId = new AtomicInteger(500000);
    private static StubServer sServer;

    static void install(StubServer server) {
        sServer = server;
        ServerData data = server.data;
        server.route("/v1/ucloud/device/info", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            int deviceId = req.getInt("device_id", 0);
            CloudRoutes.Service bound = CloudRoutes.serviceOfDevice(deviceId);
            boolean hasLeisure = leisureService(a) != null;
            JSONObject bucket = hostJson(0);
            return StubServer.Response.json(reply(0, 0)
                    .put("bind_status", bound != null ? CloudRoutes.BIND_STATUS_BOUND : CloudRoutes.BIND_STATUS_UNBOUND)
                    .put("leisure", bound == null && hasLeisure ? 20 : 10)
                    .put("free", bound == null && freePlans.containsKey(deviceId) ? 20 : 10).put("passivity", 10).put("mini", -1).put("norm", bound != null ? 20 : -1)
                    .put("s3_url", "").put("buck_list", new JSONArray()).put("bucket", bucket));
        });
        server.route("/v1/ucloud/host/list", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            return StubServer.Response.json(reply(0, 0).put("data", hostJson(req.getInt("bucket_index", 0))));
        });
        server.route("/v1/ucloud/rec/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            int deviceId = req.getInt("device_id", 0);
            if (a == null || device(a, deviceId) == null) {
                return StubServer.Response.json(new JSONObject().put("result", 401));
            }
            JSONArray list = new JSONArray();
            if (req.getInt("type", 4) == 2) {
                List<String> dates = new ArrayList<>();
                for (CloudRecording r : recordings) {
                    String date = format("yyyy-MM-dd", r.startTime);
                    if (r.deviceId == deviceId && !dates.contains(date)) {
                        dates.add(date);
                        list.put(new JSONObject().put("date", date));
                    }
                }
                return StubServer.Response.json(new JSONObject().put("result", 200).put("data", list));
            }
            String date = req.get("date", "");
            String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sListKeys.put(key, deviceId);
            for (CloudRecording r : recordings) {
                if (r.deviceId == deviceId && format("yyyy-MM-dd", r.startTime).equals(date)) {
                    list.put(recordingJson(a, r));
                }
            }
            return StubServer.Response.json(new JSONObject().put("result", 200).put("key", key).put("data", list));
        });
        server.route("/v1/ucloud/rec/thumbnails", req -> {
            String key = req.get("key", "");
            Integer deviceId = sListKeys.get(key);
            if (data.byToken(req.get("access_token")) == null || deviceId == null) {
                return StubServer.Response.json(new JSONObject().put("result", 401));
            }
            JSONArray list = new JSONArray();
            for (CloudRecording r : recordings) {
                if (r.deviceId == deviceId && format("yyyy-MM-dd", r.startTime).equals(req.get("date", ""))) {
                    list.put(new JSONObject().put("id", r.id).put("url", sServer.baseUrl() + "/v1/ucloud/rec/thumb?id=" + r.id));
                }
            }
            JSONObject inner = new JSONObject().put("result", 200).put("count", list.length()).put("data", list);
            return StubServer.Response.json(new JSONObject().put("result", 200).put("data", encrypt(inner.toString(), key)));
        });
        server.route("/v1/ucloud/rec/thumb", req -> {
            CloudRecording r = recording(req.getInt("id", 0));
            if (r == null) {
                return StubServer.Response.status(404);
            }
            return StubServer.Response.bytes("image/png", thumbnail(r));
        });
        server.route("/download.php", req -> {
            String[] param = req.get("param", "").split("_");
            CloudRecording r = param.length == 3 ? recording(Integer.parseInt(param[1])) : null;
            if (r == null || r.deviceId != Integer.parseInt(param[0])) {
                return StubServer.Response.status(404);
            }
            return StubServer.Response.bytes("video/mp4", r.content);
        });
        server.route("/v1/ucloud/rec/share", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            CloudRecording r = null;
            int deviceId = req.getInt("device_id", 0);
            for (CloudRecording c : recordings) {
                if (c.deviceId == deviceId && format("yyyyMMdd", c.startTime).equals(req.get("date", ""))
                        && Integer.parseInt(format("HHmmss", c.startTime)) == req.getInt("time", -1)) {
                    r = c;
                }
            }
            if (r == null || device(a, deviceId) == null) {
                return StubServer.Response.json(reply(-1, 1004));
            }
            if (r.shareToken == null) {
                r.shareToken = UUID.randomUUID().toString().replace("-", "");
            }
            return StubServer.Response.json(reply(0, 0).put("link", sServer.baseUrl() + "/v1/ucloud/rec/shared?token=" + r.shareToken)
                    .put("mini_program_link", "").put("mini_program_switch", 0));
        });
        server.route("/v1/ucloud/rec/shared", req -> {
            for (CloudRecording r : recordings) {
                if (r.shareToken != null && r.shareToken.equals(req.get("token"))) {
                    return StubServer.Response.bytes("video/mp4", r.content);
                }
            }
            return StubServer.Response.status(404);
        });
        server.route("/v1/ucloud/rec/delete", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            int deviceId = req.getInt("device_id", 0);
            if (a == null || device(a, deviceId) == null) {
                return StubServer.Response.json(new JSONObject().put("result", 401));
            }
            JSONArray ids = new JSONArray(req.get("video_ids", "[]"));
            int deleted = 0;
            for (int i = 0; i < ids.length(); i++) {
                CloudRecording r = recording(ids.getInt(i));
                if (r != null && r.deviceId == deviceId && recordings.remove(r)) {
                    deleted++;
                }
            }
            return StubServer.Response.json(new JSONObject().put("result", deleted > 0 ? 1000 : 1004).put("count", deleted));
        });
        server.route("/v1/ucloud/device/bind", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            int deviceId = req.getInt("device_id", 0);
            if (a == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            CloudRoutes.Service leisure = leisureService(a);
            if (device(a, deviceId) == null || leisure == null || CloudRoutes.serviceOfDevice(deviceId) != null) {
                return StubServer.Response.json(reply(-1, 1003));
            }
            leisure.deviceId = deviceId;
            leisure.recordType = CloudRoutes.RECORD_TYPE_CLOUD;
            return StubServer.Response.json(reply(0, 0).put("disk_device_id", leisure.serviceId).put("device_type", 1));
        });
        server.route("/v1/ai/device/status", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.json(new JSONObject().put("result", -1).put("errorCode", 401));
            }
            int deviceId = req.getInt("device_id", 0);
            return StubServer.Response.json(new JSONObject().put("result", 0).put("errorCode", 0)
                    .put("ai", aiStatus.getOrDefault(deviceId, 10)).put("freeAiDevice", 10).put("aiType", "summary"));
        });
        server.route("/v1/ai/free/receive", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            return StubServer.Response.json(reply(-1, 1005));
        });
        server.route("/v1/ucloud/free/receive", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            int deviceId = req.getInt("device_id", 0);
            CloudRoutes.Product free = device(a, deviceId) == null ? null : freePlans.remove(deviceId);
            if (free == null) {
                return StubServer.Response.json(reply(-1, 1005));
            }
            // a plan of the account, not yet bound: the app binds it to the camera next
            CloudRoutes.newService(a, free, 1);
            return StubServer.Response.json(reply(0, 0).put("type", "service"));
        });
        server.route("/v1/pay/h5/link/preview", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.json(reply(-1, 401));
            }
            String link = sServer.baseUrl() + "/h5/pay?type=" + req.get("type", "") + "&device_id=" + req.get("did", "0")
                    + "&access_token=" + req.get("access_token");
            return StubServer.Response.json(reply(0, 0).put("link", link).put("google_link", ""));
        });
    }

    /** Adds a cloud recording of a device: start (epoch seconds), length (seconds), type 0 plain, 3 AI. */
    public static CloudRecording addCloudRecording(int deviceId, long startTime, int length, int recType) {
        CloudRecording r = new CloudRecording();
        r.id = sNextRecId.incrementAndGet();
        r.deviceId = deviceId;
        r.startTime = startTime;
        r.length = length;
        r.recType = recType;
        r.content = mp4(r);
        recordings.add(r);
        return r;
    }

    private static JSONObject reply(int result, int errorCode) throws Exception {
        return new JSONObject().put("result", result).put("error_code", errorCode);
    }

    /** The hosts of a bucket: list and download as host:port (the app adds scheme and path), video and miniature as IP and port. */
    private static JSONObject hostJson(int bucketIndex) throws Exception {
        String host = "127.0.0.1:" + sServer.port();
        return new JSONObject().put("list", host).put("bucket_index", bucketIndex).put("video", "127.0.0.1")
                .put("video_port", String.valueOf(sServer.port())).put("download", host).put("miniature", "127.0.0.1")
                .put("miniature_port", String.valueOf(sServer.port()));
    }

    private static JSONObject recordingJson(ServerData.Account a, CloudRecording r) throws Exception {
        return new JSONObject().put("id", r.id).put("user_id", a.userId).put("device_id", r.deviceId).put("channel", 0)
                .put("date", Integer.parseInt(format("yyyyMMdd", r.startTime)))
                .put("time", Integer.parseInt(format("HHmmss", r.startTime)))
                .put("rec_time_length", r.length).put("cam_type", 0).put("pano_center_x", 0).put("pano_center_y", 0)
                .put("pano_radius", 0).put("rec_type", r.recType).put("bucket_index", 0)
                .put("file_name", format("yyyyMMddHHmmss", r.startTime) + ".mp4").put("rec_time", r.startTime)
                .put("server_time", r.startTime + r.length).put("image_link", "")
                .put("share_key", r.shareToken == null ? "" : r.shareToken);
    }

    private static CloudRecording recording(int id) {
        for (CloudRecording r : recordings) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private static CloudRoutes.Service leisureService(ServerData.Account a) {
        for (CloudRoutes.Service s : CloudRoutes.services) {
            if (s.owner == a && s.deviceId == 0 && (s.end == null || s.end.after(new Date()))) {
                return s;
            }
        }
        return null;
    }

    private static ServerData.Device device(ServerData.Account a, int deviceId) {
        synchronized (a.devices) {
            for (ServerData.Device d : a.devices) {
                if (d.deviceId == deviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    private static String format(String pattern, long epochSeconds) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(epochSeconds * 1000L));
    }

    /** AES-128/ECB/PKCS5 with the MD5 of the key text, Base64: how the app's Aes reads it. */
    static String encrypt(String plain, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** A small picture of the recording: a colour from its id, so thumbnails differ. */
    private static byte[] thumbnail(CloudRecording r) throws Exception {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        int rgb = (r.id * 0x9E3779B1) & 0xFFFFFF;
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 9; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The recording as the stand-ins' MP4 (StandInMp4): up to 10 small frames over its length, brightening over time. */
    private static byte[] mp4(CloudRecording r) {
        int width = 64;
        int height = 36;
        int frames = Math.max(1, Math.min(10, r.length));
        int intervalMs = Math.max(1, r.length * 1000 / frames);
        try {
            File file = File.createTempFile("cloud_rec", ".mp4");
            try {
                StandInMp4.Writer writer = new StandInMp4.Writer(file, width, height, intervalMs);
                for (int i = 0; i < frames; i++) {
                    byte[] i420 = new byte[width * height * 3 / 2];
                    Arrays.fill(i420, 0, width * height, (byte) (40 + i * 200 / frames));
                    Arrays.fill(i420, width * height, i420.length, (byte) (r.id & 0xFF));
                    writer.addFrame(r.startTime * 1000L + (long) i * intervalMs, i420, width, height);
                }
                writer.close();
                return Files.readAllBytes(file.toPath());
            } finally {
                file.delete();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
