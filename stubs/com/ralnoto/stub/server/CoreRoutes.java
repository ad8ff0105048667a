/*
 * The server stand-in's paths for the Core part of the app (see StubServer): the ad switch and
 * ad list, ad statistics, the ad SDK's default configuration, the 4G recharge domains, the points page link, cloud recording share links, devices' MQTT state,
 * screen nicknames, event reports and diagnostic logs, the ad list's rating prompt switches, the assistant and customer-service pages. Ad settings live in ServerData.
 */
package com.ralnoto.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class CoreRoutes {
    /** What the app reported: ad statistics, events and logs, newest last. */
    static final List<String> sReports = new CopyOnWriteArrayList<>();
    /** Screen nicknames per device id: the JSON text the app stored. */
    private static final Map<Integer, String> sNicknames = new ConcurrentHashMap<>();
    /** Unread customer-service messages per device id ("" for the chat without a device). */
    static final Map<String, Integer> sImMessages = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        ServerData data = server.data;
        server.route("/v1/ad/switch", req -> {
            JSONObject o = new JSONObject();
            o.put("result", 200);
            o.put("type", data.thirdAdType);
            o.put("splashType", 10);
            o.put("banner_type", 0);
            o.put("overtime", 5);
            o.put("ad_free_switch", data.freeAd);
            o.put("cross_bottom_url", server.baseUrl() + "/v1/ad/default_config");
            o.put("infoInventorySwitch", false);
            o.put("interstitialAdSwitch", false);
            o.put("incentiveAdSwitch", false);
            o.put("warmStartOff", true);
            o.put("orderSwitch", data.orderSwitch);
            o.put("integralSwitch", data.integralSwitch);
            o.put("manual_switch", data.manualSwitch);
            o.put("plaza", data.plaza);
            if (data.serviceEntrance) {
                o.put("service_entrance", server.baseUrl() + "/h5/service");
            }
            return StubServer.Response.json(o);
        });
        server.route("/v1/ad/info", req -> {
            JSONObject o = new JSONObject();
            // the server holds no own ads: -1003 tells the app to hide its ad list
            o.put("result", -1003);
            o.put("now_ver_id", 1);
            o.put("data", new JSONArray());
            o.put("rating_data", new JSONObject().put("mainSwitch", data.ratingMainSwitch).put("cloudReplaySwitch", data.ratingCloudReplaySwitch));
            return StubServer.Response.json(o);
        });
        server.route("/v1/ad/default_config", req -> {
            JSONObject market = new JSONObject().put("v380", "").put("v380Pro", "");
            JSONObject android = new JSONObject().put("abroad", market).put("domestic", market);
            return StubServer.Response.json(new JSONObject().put("content", new JSONObject().put("android", android)));
        });
        server.route("/v1/ad/statistics", req -> {
            sReports.add("ad:" + req.get("data", ""));
            return StubServer.Response.json(new JSONObject().put("result", 0));
        });
        server.route("/v1/event/report", req -> {
            sReports.add("event:" + req.get("data", ""));
            return StubServer.Response.json(new JSONObject().put("result", 0));
        });
        server.route("/v1/log/submit", req -> {
            sReports.add("log:" + req.get("type", "") + ":" + req.get("content", ""));
            return StubServer.Response.json(new JSONObject().put("result", 0));
        });
        server.route("/v1/4g/recharge/domain", req -> {
            JSONArray domains = new JSONArray()
                    .put(new JSONObject().put("target", "recharge").put("domain", server.baseUrl() + "/h5/4g/recharge"));
            return StubServer.Response.json(new JSONObject().put("code", 1000).put("data", new JSONObject().put("domains", domains)));
        });
        server.route("/h5/4g/recharge", req -> AccountRoutes.page("4G data recharge", ""));
        server.route("/h5/cloud_learn", req -> AccountRoutes.page("cn".equals(req.get("lang")) ? "云存储介绍" : "About cloud storage", ""));
        server.route("/v1/integral/link", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            return StubServer.Response.json(new JSONObject().put("result", 0).put("error_code", 0)
                    .put("integral_link", server.baseUrl() + "/h5/integral?user_id=" + a.userId + "&from=" + req.get("from_enter", "0")));
        });
        server.route("/h5/integral", req -> {
            int userId = req.getInt("user_id", 0);
            ServerData.Account a = data.accountsByName.values().stream().filter(x -> x.userId == userId).findFirst().orElse(null);
            return a == null ? StubServer.Response.status(404)
                    : AccountRoutes.page("Points centre", a.userName + " has " + a.points + " points");
        });
        // the points service: the account's points and where its daily sign-in goes; the sign-in adds the day's points once a day
        server.route("/v1/user/integral", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            JSONObject burial = new JSONObject().put("base_url", server.baseUrl() + "/v1/integral/sign").put("is_upload", true);
            return StubServer.Response.json(new JSONObject().put("code", 0).put("data", new JSONObject()
                    .put("access_token", req.get("access_token")).put("burial_config", burial).put("user_latest_point", latestPoint(a))));
        });
        server.route("/v1/integral/sign", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            String today = java.time.LocalDate.now().toString();
            synchronized (a) {
                if (today.equals(a.lastSignDate)) {
                    return StubServer.Response.json(new JSONObject().put("code", 1).put("msg", "signed in today already"));
                }
                a.points += data.signInPoints;
                a.lastSignDate = today;
            }
            return StubServer.Response.json(new JSONObject().put("code", 0).put("data", new JSONObject().put("user_latest_point", latestPoint(a))));
        });
        server.route("/v1/ucloud/rec/share/v2", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            int deviceId = req.getInt("device_id", 0);
            boolean owns = a.devices.stream().anyMatch(d -> d.deviceId == deviceId);
            if (!owns) {
                return StubServer.Response.json(new JSONObject().put("result", -1).put("error_code", 10004));
            }
            String link = server.baseUrl() + "/h5/share?device_id=" + deviceId + "&time=" + req.get("time", "0")
                    + "&len=" + req.get("rec_time_length", "0") + "&channel=" + req.get("channel", "0");
            return StubServer.Response.json(new JSONObject().put("result", 0).put("error_code", 0).put("link", link)
                    .put("mini_program_link", "").put("mini_program_switch", 0));
        });
        server.route("/v1/mqtt/status", req -> {
            JSONArray list = new JSONArray();
            long now = System.currentTimeMillis();
            for (String cid : req.get("cids", "").split(",")) {
                if (cid.length() <= 3) {
                    continue;
                }
                int deviceId;
                try {
                    deviceId = Integer.parseInt(cid.substring(3));
                } catch (NumberFormatException e) {
                    continue;
                }
                ServerData.Device camera = data.cameras.get(deviceId);
                boolean online = camera != null && "1".equals(camera.fields.getOrDefault("online", "0"));
                list.put(new JSONObject().put("cid", cid).put("ol", online ? now : 0).put("off", online ? 0 : now)
                        .put("ol_node", "node1").put("off_node", "node1").put("rs", online ? "" : "offline").put("utime", now));
            }
            // the app reads "data" as text holding the list
            return StubServer.Response.json(new JSONObject().put("code", 1000).put("data", list.toString()));
        });
        server.route("/v1/im/unread", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.status(401);
            }
            JSONArray list = new JSONArray();
            for (String did : req.get("dids", "").split(",")) {
                if (!did.isEmpty()) {
                    list.put(new JSONObject().put("did", did).put("unread", sImMessages.getOrDefault(did, 0)));
                }
            }
            return StubServer.Response.json(new JSONObject().put("result", 0).put("list", list)
                    .put("no_device_unread", sImMessages.getOrDefault("", 0)));
        });
        server.route("/v1/im/link", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            String did = req.get("did", "");
            sImMessages.remove(did);
            return StubServer.Response.json(new JSONObject().put("result", 0)
                    .put("link", server.baseUrl() + "/h5/im?user_id=" + a.userId + "&did=" + did + "&entry=" + req.get("entry", "")));
        });
        server.route("/h5/im", req -> AccountRoutes.page("Customer service for device " + req.get("did", ""), ""));
        server.route("/h5/assist", req -> AccountRoutes.page("Assistant", "Answers to common questions about your cameras, and a way to reach customer service."));
        server.route("/h5/service", req -> AccountRoutes.page("Customer service", "Write to support@service.example with your account and we will answer within a day."));
        server.route("/v1/device/nickname/set", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.status(401);
            }
            int deviceId = req.getInt("device_id", 0);
            String nickname = req.get("nickname", "");
            if (nickname.isEmpty()) {
                sNicknames.remove(deviceId);
            } else {
                sNicknames.put(deviceId, nickname);
            }
            return StubServer.Response.json(new JSONObject().put("result", 0).put("error_code", 0));
        });
        server.route("/v1/device/nickname/get", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return StubServer.Response.status(401);
            }
            return StubServer.Response.json(new JSONObject().put("result", 0).put("error_code", 0)
                    .put("nickname", sNicknames.getOrDefault(req.getInt("device_id", 0), "")));
        });
    }

    /** The account's latest points record as the points service gives it. */
    private static JSONObject latestPoint(ServerData.Account a) throws Exception {
        return new JSONObject().put("last_sign_date", a.lastSignDate).put("points", a.points);
    }
}
