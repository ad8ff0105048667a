/*
 * The server stand-in's paths for the Settings part of the app (see StubServer): the app-update
 * check and the package it offers, a camera's firmware upgrade (asked for, then its progress), the
 * firmware offered to cameras behind the newest, the feedback page's form, the feedback uploads (kept
 * as received), the course page's demo-video list with a placeholder picture for each video and the
 * add-camera video page. What they answer from is held here and can be set by the start or a test.
 */
package com.ralnoto.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SettingsRoutes {
    /** The newest app offered by the update check. */
    public static class AppRelease {
        public String name = "V380";
        public String version = "9.9.9";
        public String date = "2026-01-01";
        public String descriptionCn = "";
        public String descriptionEn = "Fixes and improvements";
        public int updateType = 10;
        public int urlType = 0;
        public int tipsType = 0;
        public String packHash = "";
    }

    /** One feedback as the server got it: its fields, and each file by its part name. */
    public static class Feedback {
        public String kind;
        public final Map<String, String> fields = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    /** One demo video of the course page. */
    public static class DemoVideo {
        public int id;
        public String name;
        public int type;
        public int order;

        public DemoVideo(int id, String name, int type, int order) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.order = order;
        }
    }

    private static class OtaState {
        long requestTime;
        String fromVersion;
        String toVersion;
    }

    public static volatile AppRelease sLatestApp = new AppRelease();
    public static final List<Feedback> sFeedbacks = new CopyOnWriteArrayList<>();
    public static final List<DemoVideo> sDemoVideos = new CopyOnWriteArrayList<>(List.of(
            new DemoVideo(1, "Add a camera", 2, 1),
            new DemoVideo(2, "Watch live video", 2, 2),
            new DemoVideo(3, "Front door", 1, 1),
            new DemoVideo(4, "Shop", 1, 2)));
    /** The demo list's version; a client that holds it gets no videos again. */
    public static volatile int sDemoVersion = 3;
    /** Firmware version of each camera by id; the newest firmware an upgrade installs. */
    public static final Map<Integer, String> sFirmwareVersions = new ConcurrentHashMap<>();
    public static volatile String sLatestFirmwareVersion = "2.0.0";
    /** How long a firmware download and then its install take, in milliseconds. */
    public static volatile long sOtaDownloadMillis = 10_000;
    public static volatile long sOtaInstallMillis = 10_000;
    private static final Map<Integer, OtaState> sOtaStates = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        // the feedback page: a form that sends what the user writes as the app's own upload does, with the account's user id
        server.route("/h5/feedback", req -> {
            ServerData.Account a = server.data.byToken(req.get("access_token"));
            String title = "cn".equals(req.get("lang")) ? "意见反馈" : "Feedback";
            String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                    + "<form method=\"post\" action=\"/v1/feedback/app/upload\" enctype=\"multipart/form-data\">"
                    + "<input type=\"hidden\" name=\"user_id\" value=\"" + (a == null ? 0 : a.userId) + "\">"
                    + "<textarea name=\"description\" placeholder=\"Describe the problem\"></textarea>"
                    + "<input type=\"submit\" value=\"Send\"></form></body></html>";
            return StubServer.Response.html(html);
        });
        server.route("/v1/app/update/check", req -> {
            AppRelease latest = sLatestApp;
            JSONObject reply = new JSONObject();
            if (latest == null || compareVersion(req.get("version", ""), latest.version) >= 0) {
                reply.put("result", 1);
                return StubServer.Response.json(reply);
            }
            JSONObject data = new JSONObject();
            data.put("name", latest.name);
            // served while this release is the one offered
            byte[] apk = updatePackage(latest);
            server.route("/app/download/" + latest.version + ".apk", download -> sLatestApp != latest ? StubServer.Response.status(404)
                    : StubServer.Response.bytes("application/vnd.android.package-archive", apk));
            data.put("url", server.baseUrl() + "/app/download/" + latest.version + ".apk");
            data.put("version", latest.version);
            data.put("size", apk.length);
            data.put("date", latest.date);
            data.put("description_cn", latest.descriptionCn);
            data.put("description_en", latest.descriptionEn);
            data.put("updateType", latest.updateType);
            data.put("urlType", latest.urlType);
            data.put("tipsType", latest.tipsType);
            data.put("packHash", latest.packHash);
            reply.put("result", 0);
            reply.put("data", data);
            return StubServer.Response.json(reply);
        });

        server.route("/v1/device/firmware/update", req -> {
            int deviceId = req.getInt("device_id", 0);
            long requestTime = requestTime(req);
            JSONObject reply = new JSONObject();
            if (!server.data.cameras.containsKey(deviceId) || requestTime <= 0) {
                reply.put("code", -1001);
                return StubServer.Response.json(reply);
            }
            OtaState state = new OtaState();
            state.requestTime = requestTime;
            state.fromVersion = sFirmwareVersions.getOrDefault(deviceId, "1.0.0");
            state.toVersion = sLatestFirmwareVersion;
            sOtaStates.put(deviceId, state);
            reply.put("code", 200);
            return StubServer.Response.json(reply);
        });

        server.route("/v1/device/firmware/update/status", req -> {
            int deviceId = req.getInt("device_id", 0);
            long requestTime = requestTime(req);
            JSONObject reply = new JSONObject();
            if (deviceId <= 0 || requestTime <= 0 || server.data.byToken(req.get("access_token")) == null) {
                reply.put("code", -1001);
                return StubServer.Response.json(reply);
            }
            OtaState state = sOtaStates.get(deviceId);
            long elapsed = System.currentTimeMillis() - requestTime;
            int status;
            String version;
            if (state == null || state.requestTime != requestTime) {
                // no upgrade was asked for at that time
                status = -1001;
                version = sFirmwareVersions.getOrDefault(deviceId, "1.0.0");
            } else if (state.fromVersion.equals(state.toVersion)) {
                status = -1003;
                version = state.fromVersion;
            } else if (elapsed < sOtaDownloadMillis) {
                status = 10;
                version = state.fromVersion;
            } else if (elapsed < sOtaDownloadMillis + sOtaInstallMillis) {
                status = 20;
                version = state.fromVersion;
            } else {
                status = 210;
                version = state.toVersion;
                sFirmwareVersions.put(deviceId, state.toVersion);
            }
            JSONObject data = new JSONObject();
            data.put("status", String.valueOf(status));
            data.put("version", version);
            reply.put("code", 200);
            reply.put("data", data);
            return StubServer.Response.json(reply);
        });

        // firmware offered: a camera whose version (sFirmwareVersions; none held: up to date) is behind the newest
        server.route("/api/v1/ota/check", req -> {
            JSONObject info = otaInfo(req.getInt("dev_id", 0));
            return StubServer.Response.json(info == null ? new JSONObject().put("code", -1002)
                    : new JSONObject().put("code", 200).put("data", info));
        });
        server.route("/api/v1/ota/batch_check", req -> {
            JSONArray ids = new JSONArray(req.get("dev_ids", "[]"));
            JSONArray behind = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject info = otaInfo(ids.getInt(i));
                if (info != null) {
                    behind.put(info);
                }
            }
            return StubServer.Response.json(new JSONObject().put("code", 200).put("data", new JSONObject().put("update_list", behind)));
        });

        // "Watch how to add a camera": the course's add-camera video (type 2 and first) with its picture
        server.route("/h5/video", req -> {
            StringBuilder html = new StringBuilder("<html><head><title>How to add a camera</title></head><body><h1>How to add a camera</h1>");
            for (DemoVideo video : sDemoVideos) {
                if (video.type == 2 && video.order == 1) {
                    html.append("<p>").append(video.name).append("</p><img src=\"").append(demoImage(server, video)).append("\">");
                }
            }
            return StubServer.Response.html(html.append("</body></html>"));
        });

        server.route("/v1/user/position", req -> {
            ServerData.Account a = server.data.byToken(req.get("access_token"));
            String area = req.get("area", "");
            JSONObject reply = new JSONObject();
            if (a == null || area.isEmpty()) {
                reply.put("result", -1);
                reply.put("error_code", a == null ? 401 : 400);
                return StubServer.Response.json(reply);
            }
            a.region = area;
            reply.put("result", 0);
            reply.put("error_code", 0);
            reply.put("data", new JSONObject().put("user_position", a.region));
            return StubServer.Response.json(reply);
        });

        server.route("/v1/feedback/ad/upload", req -> keepFeedback("ad", req));
        server.route("/v1/feedback/app/upload", req -> keepFeedback("app", req));

        server.route("/point", req -> {
            String param = req.get("param", "").replace(' ', '+').replaceAll("\\s", "");
            JSONObject request = new JSONObject(new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8));
            String language = request.optString("language", "en");
            JSONObject reply = new JSONObject();
            reply.put("result", 0);
            reply.put("now_ver_id", sDemoVersion);
            reply.put("language", language);
            JSONArray devices = new JSONArray();
            if (request.optInt("ver_id", 0) != sDemoVersion) {
                for (DemoVideo video : sDemoVideos) {
                    JSONObject o = new JSONObject();
                    o.put("id", video.id);
                    o.put("name", video.name);
                    o.put("type", video.type);
                    o.put("order", video.order);
                    o.put("image", server.baseUrl() + demoImage(server, video));
                    o.put("url", server.baseUrl() + "/demo/video/" + video.id + ".mp4");
                    devices.put(o);
                }
            }
            reply.put("devices", devices);
            return StubServer.Response.json(reply);
        });
    }

    /** Serves the video's placeholder picture; its path. */
    private static String demoImage(StubServer server, DemoVideo video) {
        String path = "/demo/image/" + video.id + ".png";
        server.route(path, image -> StubServer.Response.bytes("image/png", placeholderPng()));
        return path;
    }

    /** What the OTA check offers the camera (version as digits: 2.0.0 is 200), or null when it has the newest firmware. */
    private static JSONObject otaInfo(int deviceId) throws Exception {
        String version = sFirmwareVersions.getOrDefault(deviceId, sLatestFirmwareVersion);
        String latest = sLatestFirmwareVersion;
        if (compareVersion(version, latest) >= 0) {
            return null;
        }
        return new JSONObject().put("dev_id", deviceId).put("version", Integer.parseInt(latest.replace(".", "")))
                .put("upgrade", 10).put("url", "").put("description", "Firmware " + latest);
    }

    /**
     * Keeps a multipart feedback upload as sent and answers code 8000; an app feedback without a
     * description, or an ad feedback without the scene the ad appeared in, is refused (4002).
     */
    private static StubServer.Response keepFeedback(String kind, StubServer.Request req) throws Exception {
        Feedback feedback = new Feedback();
        feedback.kind = kind;
        String type = req.headers.getOrDefault("content-type", "");
        int b = type.indexOf("boundary=");
        JSONObject reply = new JSONObject();
        if (b < 0) {
            reply.put("code", 4001);
            return StubServer.Response.json(reply);
        }
        parseMultipart(req.body, type.substring(b + 9).replace("\"", "").trim(), feedback);
        boolean complete = "app".equals(kind)
                ? !feedback.fields.getOrDefault("description", "").trim().isEmpty()
                : !feedback.fields.getOrDefault("scene", "").isEmpty();
        if (complete) {
            sFeedbacks.add(feedback);
        }
        reply.put("code", complete ? 8000 : 4002);
        return StubServer.Response.json(reply);
    }

    private static void parseMultipart(byte[] body, String boundary, Feedback into) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2;
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, contentStart, Math.max(0, contentEnd - contentStart));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    into.files.put(name, content.toByteArray());
                    into.fileNames.put(name, fileName);
                } else {
                    into.fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + key + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The update package of a release: a zip, as an APK is, holding its name, version and notes. */
    private static byte[] updatePackage(AppRelease release) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
            zip.write((release.name + " " + release.version + "\n" + release.descriptionEn).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** A demo video's picture: a plain 160x90 placeholder of one colour. */
    private static byte[] placeholderPng() throws java.io.IOException {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, 0x4C72FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The request_time (ms) a firmware upgrade request or status poll names; 0 if none. */
    private static long requestTime(StubServer.Request req) {
        try {
            return Long.parseLong(req.get("request_time", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Compares dotted version numbers part by part; a missing or non-numeric part counts as 0. */
    static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
