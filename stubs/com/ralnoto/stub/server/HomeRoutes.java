/*
 * The server stand-in's paths for the Home part of the app (see StubServer): each account's device
 * list with the devices shared to it, its device groups, the devices' order, deleting devices, share
 * news and accepting or refusing a share, renewing the access token, the status server's on-line
 * states of new-platform cameras, and the Me tab's common questions and orders pages. Groups live
 * here; devices, accounts and shares in ServerData.
 */
package com.ralnoto.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

class HomeRoutes {
    /** The most groups an account may have. */
    static final int MAX_GROUP = 50;
    /** The group the app shows shared devices in (DeviceGroupInfo.GROUP_ID_SHARE). */
    static final int GROUP_ID_SHARE = -2;

    static class Group {
        int groupId;
        String name;
        int icon;
    }

    private static final Map<ServerData.Account, List<Group>> sGroups = new ConcurrentHashMap<>();
    private static final AtomicInteger sNextGroupId = new AtomicInteger(100);
    /** The nickname each helper gave a camera shared to it. */
    private static final Map<ServerData.Share, String> sShareNicknames = new ConcurrentHashMap<>();
    /** The AI report tokens handed out, each to the device it was asked for. */
    private static final Map<String, Integer> sReportTokens = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        ServerData data = server.data;
        server.route("/v1/device/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            JSONArray own = new JSONArray();
            List<ServerData.Device> devices;
            synchronized (a.devices) {
                devices = new ArrayList<>(a.devices);
            }
            for (ServerData.Device d : devices) {
                JSONObject o = deviceJson(d);
                o.put("device_account", d.username);
                o.put("device_password", Base64.getEncoder().encodeToString(d.password.getBytes(StandardCharsets.UTF_8)));
                o.put("ver", 1);
                o.put("group_id", d.groupId);
                // the running plan that holds the camera; one that has ended holds it no more
                CloudRoutes.Service plan = CloudRoutes.serviceOfDevice(d.deviceId);
                o.put("service_id", plan == null ? 0 : plan.serviceId);
                o.put("tlv_type", intField(d, "tlv_type", 0));
                o.put("f_id", d.fields.getOrDefault("f_id", ""));
                o.put("im_off", intField(d, "im_off", 0));
                own.put(o);
            }
            JSONArray shared = new JSONArray();
            for (ServerData.Share s : data.shares) {
                if (s.to == a && s.accepted) {
                    JSONObject o = deviceJson(s.device);
                    o.put("share_id", s.shareId);
                    o.put("nickname", sShareNicknames.getOrDefault(s, s.device.nickname));
                    o.put("device_account", s.device.username);
                    o.put("device_password", s.device.password);
                    o.put("group_id", GROUP_ID_SHARE);
                    o.put("permission", s.permission);
                    o.put("from_user", s.from.userName);
                    o.put("from_user_id", s.from.userId);
                    shared.put(o);
                }
            }
            // the account's cameras that a running cloud plan is bound to
            JSONArray bound = new JSONArray();
            for (ServerData.Device d : devices) {
                if (CloudRoutes.serviceOfDevice(d.deviceId) != null) {
                    bound.put(d.deviceId);
                }
            }
            return json(ok().put("user_id", a.userId).put("data", own).put("data_share", shared)
                    .put("data_bind", bound).put("renew_token", false).put("set_username", false)
                    .put("wx_mark", a.wxMark).put("opinion_switch", data.opinionSwitch).put("cloud", a.cloudVersion)
                    .put("n_off", data.imNoDevSwitch).put("o_off", data.imOldPlatformSwitch));
        });

        // the status server's on-line states of new-platform cameras, by the IDs posted as JSON
        server.route("/api/v1/device/online", req -> {
            JSONArray ids = new JSONObject(new String(req.body, StandardCharsets.UTF_8)).optJSONArray("dev_ids");
            JSONArray states = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                ServerData.Device camera = data.cameras.get(ids.getInt(i));
                states.put(new JSONObject().put("dev_id", ids.getInt(i)).put("online", camera == null ? 0 : intField(camera, "online", 0)));
            }
            return json(new JSONObject().put("code", 1000).put("data", states));
        });

        server.route("/v1/device/commit", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int deviceId = req.getInt("device_id", 0);
            if (deviceId <= 0) {
                return fail(10001);
            }
            for (ServerData.Account other : data.accountsByName.values()) {
                if (other != a && find(other, deviceId) != null) {
                    return fail(10006);
                }
            }
            ServerData.Device d = find(a, deviceId);
            boolean existed = d != null;
            if (d == null) {
                d = new ServerData.Device();
                d.deviceId = deviceId;
                d.sort = a.devices.size() + 1;
                synchronized (a.devices) {
                    a.devices.add(d);
                }
            }
            d.username = req.get("username", d.username);
            d.password = req.get("password", d.password);
            d.nickname = req.get("nickname", d.nickname);
            d.groupId = req.getInt("group_id", d.groupId);
            return json(ok(existed ? 10004 : 0).put("device_model", intField(d, "device_model", 0))
                    .put("tlv_type", intField(d, "tlv_type", 0)).put("google_link", ""));
        });

        server.route("/v1/device/delete", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            List<Integer> ids = ids(req.get("device_ids", ""));
            synchronized (a.devices) {
                // clean 20: the cameras' cloud recordings and alarms go with them
                for (ServerData.Device d : a.devices) {
                    if (ids.contains(d.deviceId) && req.getInt("clean", 10) == 20) {
                        d.alarms.clear();
                        LiveRoutes.recordings.removeIf(r -> r.deviceId == d.deviceId);
                    }
                }
                a.devices.removeIf(d -> ids.contains(d.deviceId));
            }
            data.shares.removeIf(s -> s.from == a && ids.contains(s.device.deviceId));
            return json(ok());
        });

        server.route("/api/v1/device/sort", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            JSONArray sorts = new JSONArray(req.get("sort", "[]"));
            for (int i = 0; i < sorts.length(); i++) {
                JSONObject o = sorts.getJSONObject(i);
                ServerData.Device d = find(a, Integer.parseInt(o.getString("deviceid")));
                if (d != null) {
                    d.sort = o.getInt("sort");
                }
            }
            return json(ok());
        });

        server.route("/v1/group/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            JSONArray list = new JSONArray();
            for (Group g : groups(a)) {
                list.put(new JSONObject().put("group_id", g.groupId).put("group_name", g.name)
                        .put("user_id", a.userId).put("group_icon", g.icon));
            }
            return json(ok().put("data", list));
        });

        server.route("/v1/group/add", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            String name = req.get("group_name", "").trim();
            if (name.isEmpty()) {
                return fail(10001);
            }
            if (groups(a).size() >= MAX_GROUP) {
                return StubServer.Response.json(new JSONObject().put("result", 10025).put("error_code", 33002).put("max_group", MAX_GROUP));
            }
            Group g = new Group();
            g.groupId = sNextGroupId.incrementAndGet();
            g.name = name;
            g.icon = req.getInt("group_icon", 0);
            groups(a).add(g);
            return json(ok().put("group_id", g.groupId));
        });

        server.route("/v1/group/modify", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Group g = group(a, req.getInt("group_id", 0));
            if (g == null) {
                return fail(33001);
            }
            g.name = req.get("group_name", g.name);
            g.icon = req.getInt("group_icon", g.icon);
            return json(ok());
        });

        server.route("/v1/group/delete", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Group g = group(a, req.getInt("group_id", 0));
            if (g == null) {
                return fail(33001);
            }
            groups(a).remove(g);
            synchronized (a.devices) {
                for (ServerData.Device d : a.devices) {
                    if (d.groupId == g.groupId) {
                        d.groupId = 0;
                    }
                }
            }
            return json(ok());
        });

        server.route("/v1/group/devices", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int groupId = req.getInt("group_id", 0);
            if (groupId != 0 && group(a, groupId) == null) {
                return fail(33001);
            }
            for (int id : ids(req.get("device_ids", ""))) {
                ServerData.Device d = find(a, id);
                if (d != null) {
                    d.groupId = groupId;
                }
            }
            return json(ok());
        });

        server.route("/v1/share/news", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            JSONArray news = new JSONArray();
            for (ServerData.Share s : data.shares) {
                if (s.to == a && !s.accepted) {
                    news.put(new JSONObject().put("share_id", s.shareId).put("device_id", s.device.deviceId)
                            .put("from_username", s.from.userName).put("status", 0));
                }
            }
            // the messages' version: the newest share offered to the account, so each new one raises it
            int version = 0;
            for (ServerData.Share s : data.shares) {
                version = s.to == a ? Math.max(version, s.shareId) : version;
            }
            return json(ok().put("data", news).put("msg_ver", version));
        });

        server.route("/v1/share/handle", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int shareId = req.getInt("share_id", 0);
            String action = req.get("action", "");
            for (ServerData.Share s : data.shares) {
                if (s.shareId == shareId && (s.to == a || s.from == a)) {
                    if ("add".equals(action) && s.to == a) {
                        s.accepted = true;
                    } else if ("del".equals(action)) {
                        data.shares.remove(s);
                    } else {
                        return fail(10001);
                    }
                    return json(ok());
                }
            }
            return fail(28005);
        });

        server.route("/v1/device/update", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            ServerData.Device d = find(a, req.getInt("device_id", 0));
            if (d == null) {
                return fail(10002);
            }
            d.username = req.get("username", d.username);
            d.password = req.get("password", d.password);
            d.nickname = req.get("nickname", d.nickname);
            d.groupId = req.getInt("group_id", d.groupId);
            d.fields.put("device_model", req.get("device_model", "0"));
            d.fields.put("platform", req.get("platform", "0"));
            return json(ok());
        });

        server.route("/v1/share/update", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            ServerData.Share s = sharedTo(data, a, req.getInt("device_id", 0));
            if (s == null) {
                return fail(28005);
            }
            s.device.username = req.get("username", s.device.username);
            s.device.password = req.get("password", s.device.password);
            sShareNicknames.put(s, req.get("nickname", s.device.nickname));
            return json(ok());
        });

        server.route("/v1/share/h5/link", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            return json(ok().put("share_link", server.baseUrl() + "/h5/share/device?user_id=" + a.userId));
        });

        server.route("/h5/share/device", req -> StubServer.Response.html("<html><head><title>Share a camera</title></head><body><h1>Share camera " + req.get("device_id", "")
                + "</h1><p>from user " + req.get("user_id", "") + "</p></body></html>"));

        server.route("/v1/ai/report/token", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            ServerData.Device d = ownOrShared(data, a, req.getInt("device_id", 0));
            if (d == null) {
                return json(new JSONObject().put("code", 2004).put("msg", "no such device"));
            }
            // platform 1 (new-platform cameras): the account's own or shared camera; 0: the camera's log-in
            if (req.getInt("platform", 0) != 1
                    && (!d.username.equals(req.get("username", "")) || !d.password.equals(req.get("password", "")))) {
                return json(new JSONObject().put("code", 2003).put("msg", "wrong device password"));
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            sReportTokens.put(token, d.deviceId);
            return json(new JSONObject().put("code", 2000).put("data", new JSONObject().put("token", token)));
        });

        server.route("/v1/pay/h5/link/ai", req -> aiPage(data, server, req, "/h5/pay?type=ai"));
        server.route("/v1/ai/report/link", req -> aiPage(data, server, req, "/h5/ai/report?type=summary"));
        server.route("/h5/ai/report", req -> StubServer.Response.html("<html><body><h1>AI report of camera " + req.get("device_id", "") + "</h1></body></html>"));

        // the alarm messages of a camera: by its own log-in (old platform) or by the account's token
        StubServer.Handler latest = req -> {
            ServerData.Device d = camera(data, req.getInt("did", 0));
            if (d == null || !d.username.equals(req.get("usr", "")) || !d.password.equals(req.get("pwd", ""))) {
                return alarmFail();
            }
            return alarms(d, Long.parseLong(req.get("ftime", "0")), Long.MAX_VALUE, req.getInt("count", 10));
        };
        server.route("/api/v1/alarm/latest", latest);
        server.route("/api/v1/alarm/latest_sd", latest);
        server.route("/api/v1/alarm/more", req -> {
            ServerData.Device d = camera(data, req.getInt("did", 0));
            if (d == null || !d.username.equals(req.get("usr", "")) || !d.password.equals(req.get("pwd", ""))) {
                return alarmFail();
            }
            return alarms(d, Long.parseLong(req.get("stime", "0")), Long.parseLong(req.get("etime", "0")), req.getInt("count", 10));
        });
        server.route("/api/v2/alarm/list", req -> {
            ServerData.Account a = data.byToken(req.get("token"));
            ServerData.Device d = ownOrShared(data, a, req.getInt("did", 0));
            if (d == null) {
                return alarmFail();
            }
            long end = Long.parseLong(req.get("eTime", "-1"));
            // eTime -1: no end
            return alarms(d, Long.parseLong(req.get("sTime", "0")), end < 0 ? Long.MAX_VALUE : end, req.getInt("count", 10));
        });

        // deleting a camera's alarms (all, or the ones by id): by the account's token (platform 20001) or the camera's user (10001)
        server.route("/api/v1/alarm/delete", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            ServerData.Device d = ownOrShared(data, a, req.getInt("dev_id", 0));
            if (d == null || (req.getInt("platform", 0) != 20001 && !d.username.equals(req.get("user", "")))) {
                return alarmFail();
            }
            boolean all = Boolean.parseBoolean(req.get("all", "false"));
            List<Integer> ids = ids(req.get("ids", ""));
            d.alarms.removeIf(m -> all || ids.contains(m.saveId));
            return json(new JSONObject().put("code", 2000).put("msg", "ok"));
        });

        server.route("/v1/user/login", req -> {
            ServerData.Account a = data.accountsByName.get(req.get("username", ""));
            if (a == null) {
                a = AccountRoutes.phoneAccount(data, req.get("username", ""));
            }
            if (a == null || !a.password.equals(req.get("password", ""))) {
                return fail(10003);
            }
            return json(ok().put("access_token", data.newToken(a)).put("user_id", a.userId).put("username", a.userName)
                    .put("area", a.region));
        });

        // the Me tab's pages: common questions, and the account's orders of a type
        server.route("/h5/faq", req -> {
            StringBuilder html = new StringBuilder("<html><body><h3>Common questions</h3>");
            for (String[] faq : data.faqs) {
                html.append("<h4>").append(faq[0]).append("</h4><p>").append(faq[1]).append("</p>");
            }
            return StubServer.Response.html(html.append("</body></html>"));
        });
        server.route("/h5/orders", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return StubServer.Response.status(401);
            }
            int type = req.getInt("type", 0);
            StringBuilder html = new StringBuilder("<html><body><h3>").append(type == 1 ? "AI alarm analysis orders" : "Cloud service orders").append("</h3><ul>");
            int count = 0;
            for (CloudRoutes.Order o : CloudRoutes.orders) {
                if (o.owner == a && o.type == type) {
                    count++;
                    html.append("<li>Order ").append(o.orderId).append(": ").append(o.product.name).append(", ").append(o.product.price)
                            .append(' ').append(o.product.currency).append(", ").append(o.status == CloudRoutes.ORDER_UNPAID ? "unpaid" : o.status == CloudRoutes.ORDER_REFUNDED ? "refunded"
                            : o.status == CloudRoutes.ORDER_REFUNDING ? "refund under review" : o.status == CloudRoutes.ORDER_REFUND_REFUSED ? "refund refused" : "paid").append("</li>");
                }
            }
            return StubServer.Response.html(html.append("</ul>").append(count == 0 ? "<p>No orders</p>" : "").append("</body></html>"));
        });

        server.route("/v1/user/token/renew", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                // a token the server no longer knows can't be renewed: the user logs in again
                return fail(21011);
            }
            return json(ok().put("access_token", data.newToken(a)).put("register_time", 0));
        });
    }

    /** The link to page (a path with its query begun) for the device and report token sent, if the token was given for it. */
    private static StubServer.Response aiPage(ServerData data, StubServer server, StubServer.Request req, String page) throws Exception {
        ServerData.Account a = data.byToken(req.get("access_token"));
        if (a == null) {
            return unauthorized();
        }
        String token = req.get("report_token", "");
        int deviceId = req.getInt("device_id", 0);
        if (!Integer.valueOf(deviceId).equals(sReportTokens.get(token))) {
            return fail(10001);
        }
        return json(ok().put("link", server.baseUrl() + page + "&device_id=" + deviceId + "&report_token=" + token
                + "&access_token=" + req.get("access_token")));
    }

    /** The camera the servers know by this id, on any account. */
    private static ServerData.Device camera(ServerData data, int deviceId) {
        ServerData.Device d = data.cameras.get(deviceId);
        for (ServerData.Account a : data.accountsByName.values()) {
            if (d == null) {
                d = find(a, deviceId);
            }
        }
        return d;
    }

    /** The camera's alarm messages from start to end (epoch ms), newest first, at most count. */
    private static StubServer.Response alarms(ServerData.Device d, long start, long end, int count) throws Exception {
        JSONArray list = new JSONArray();
        List<ServerData.Alarm> alarms = new ArrayList<>(d.alarms);
        for (int i = alarms.size() - 1; i >= 0 && list.length() < count; i--) {
            ServerData.Alarm m = alarms.get(i);
            if (m.time >= start && m.time <= end) {
                list.put(new JSONObject().put("nDevID", d.deviceId).put("nSaveID", m.saveId).put("LSaveTime", m.time)
                        .put("nAlarmType", m.type).put("strAlarmTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(m.time)))
                        .put("aiDetect", new JSONObject().put("ai_tag", new JSONArray(m.aiTags)).put("ai_summary", m.aiSummary)));
            }
        }
        return json(new JSONObject().put("code", 200).put("data", list));
    }

    private static StubServer.Response alarmFail() throws Exception {
        return json(new JSONObject().put("code", 401).put("msg", "no such camera or wrong log-in"));
    }

    /** The account's own camera, or one shared to it and accepted; null for no account. */
    private static ServerData.Device ownOrShared(ServerData data, ServerData.Account a, int deviceId) {
        ServerData.Device d = a == null ? null : find(a, deviceId);
        ServerData.Share s = d == null && a != null ? sharedTo(data, a, deviceId) : null;
        return s != null ? s.device : d;
    }

    /** The accepted share of device deviceId to account a, or null. */
    private static ServerData.Share sharedTo(ServerData data, ServerData.Account a, int deviceId) {
        for (ServerData.Share s : data.shares) {
            if (s.to == a && s.accepted && s.device.deviceId == deviceId) {
                return s;
            }
        }
        return null;
    }

    private static JSONObject deviceJson(ServerData.Device d) throws Exception {
        return new JSONObject().put("device_id", d.deviceId).put("nickname", d.nickname).put("sort", d.sort)
                .put("type", intField(d, "platform", 0)).put("device_model", intField(d, "device_model", 0))
                .put("model", d.fields.getOrDefault("model", "")).put("public_key", d.fields.getOrDefault("public_key", ""))
                .put("permission", intField(d, "permission", 0)).put("sub_server", d.fields.getOrDefault("sub_server", ""))
                .put("p_id", intField(d, "p_id", 0)).put("sp_id", intField(d, "sp_id", 0)).put("mqsl", d.fields.getOrDefault("mqsl", ""))
                .put("pver", intField(d, "pver", 0)).put("rk", d.fields.getOrDefault("rk", ""));
    }

    private static int intField(ServerData.Device d, String name, int def) {
        try {
            return Integer.parseInt(d.fields.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static List<Group> groups(ServerData.Account a) {
        return sGroups.computeIfAbsent(a, k -> new CopyOnWriteArrayList<>());
    }

    private static Group group(ServerData.Account a, int groupId) {
        for (Group g : groups(a)) {
            if (g.groupId == groupId) {
                return g;
            }
        }
        return null;
    }

    private static ServerData.Device find(ServerData.Account a, int deviceId) {
        synchronized (a.devices) {
            for (ServerData.Device d : a.devices) {
                if (d.deviceId == deviceId) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Device ids sent as a JSON array ("[1,2]") or a comma list ("1,2"). */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").replace("\"", "").split(",")) {
            if (!part.trim().isEmpty()) {
                ids.add(Integer.parseInt(part.trim()));
            }
        }
        return ids;
    }

    private static StubServer.Response json(JSONObject o) {
        return StubServer.Response.json(o);
    }

    private static JSONObject ok() throws Exception {
        return ok(0);
    }

    private static JSONObject ok(int errorCode) throws Exception {
        return new JSONObject().put("result", 0).put("error_code", errorCode);
    }

    private static StubServer.Response fail(int errorCode) throws Exception {
        return StubServer.Response.json(new JSONObject().put("result", -1).put("error_code", errorCode));
    }

    private static StubServer.Response unauthorized() throws Exception {
        return StubServer.Response.json(new JSONObject().put("result", 401).put("error_code", 401));
    }
}
