/*
 * The server stand-in's paths for the AddDevice part of the app (see StubServer): bind tokens for
 * activating a camera on an account, the check of scanned codes that are no camera's, a camera's
 * platform, online state and pre-recorded cloud plan (ServerData.cameras), 4G set-up timeouts and
 * prices, the cloud-plan draw for a scanned code and a camera of the account, a locked 4G card's
 * unlock page, the set-up guide page, and the instructions pages (ServerData.instructions): a camera's by its
 * model and sub-product, an index of them all, and each page. An activated camera is bound to the account with its bind
 * token (/v1/device/bind).
 */
package com.ralnoto.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

class AddDeviceRoutes {
    static final int ERROR_BOUND_BY_YOU = 37004;
    static final int ERROR_BOUND_BY_OTHER = 37005;
    static final int ERROR_BAD_BIND_TOKEN = 37006;
    static final int CODE_PLATFORM_OK = 1200;
    static final int CODE_BIND_CHANNEL_ONLINE = 7406;
    static final int CODE_BIND_CHANNEL_OFFLINE = 7403;
    static final int CODE_UNKNOWN_DEVICE = 7404;

    /** Bind tokens handed out: token to "userId:deviceId". */
    static final Map<String, String> sBindTokens = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        ServerData data = server.data;

        server.route("/v1/device/bind/token", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            int deviceId = req.getInt("device_id", 0);
            if (deviceId != 0) {
                ServerData.Account owner = owner(data, deviceId);
                if (owner == a) {
                    return error(ERROR_BOUND_BY_YOU);
                }
                if (owner != null) {
                    return error(ERROR_BOUND_BY_OTHER);
                }
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sBindTokens.put(token, a.userId + ":" + deviceId);
            return json(ok().put("bind_token", token));
        });

        server.route("/v1/device/bind", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            int deviceId = req.getInt("device_id", 0);
            String holder = sBindTokens.get(req.get("bind_token", ""));
            if (holder == null || !(holder.equals(a.userId + ":" + deviceId) || holder.equals(a.userId + ":0"))) {
                return error(ERROR_BAD_BIND_TOKEN);
            }
            ServerData.Account owner = owner(data, deviceId);
            if (owner != null && owner != a) {
                return error(ERROR_BOUND_BY_OTHER);
            }
            sBindTokens.remove(req.get("bind_token"));
            ServerData.Device d = data.cameras.computeIfAbsent(deviceId, id -> {
                ServerData.Device c = new ServerData.Device();
                c.deviceId = id;
                return c;
            });
            d.username = req.get("username", d.username);
            d.password = req.get("password", d.password);
            if (owner == null) {
                synchronized (a.devices) {
                    d.sort = a.devices.size() + 1;
                    a.devices.add(d);
                }
            }
            return json(ok());
        });

        server.route("/v1/qrcode/check", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return error(401);
            }
            // codes that are no camera's: the cloud part's exchange codes, by the type each was scanned as
            CloudRoutes.ExchangeCode code = CloudRoutes.exchangeCodes.get(req.get("qrcode", ""));
            if (code == null || code.type == null) {
                return json(new JSONObject().put("result", 1).put("error_code", 27001).put("type", ""));
            }
            return json(ok().put("type", code.type));
        });

        server.route("/api/v1/device/platform", req -> {
            int did = req.getInt("did", req.getInt("dev_id", 0));
            ServerData.Device camera = data.cameras.get(did);
            if (camera == null) {
                return json(new JSONObject().put("code", CODE_UNKNOWN_DEVICE).put("msg", "unknown device"));
            }
            JSONObject item = new JSONObject().put("did", did).put("platform", intField(camera, "platform", 2) == 2 ? 1 : 0)
                    .put("model", camera.fields.getOrDefault("model", "")).put("dps", dps(camera));
            return json(new JSONObject().put("code", CODE_PLATFORM_OK).put("msg", "ok").put("data", new JSONArray().put(item)));
        });

        server.route("/api/v1/device/online_bind", req -> {
            int did = req.getInt("did", req.getInt("dev_id", 0));
            ServerData.Device camera = data.cameras.get(did);
            if (camera == null) {
                return json(new JSONObject().put("code", CODE_UNKNOWN_DEVICE).put("msg", "unknown device"));
            }
            boolean online = intField(camera, "online", 1) == 1;
            return json(new JSONObject().put("code", online ? CODE_BIND_CHANNEL_ONLINE : CODE_BIND_CHANNEL_OFFLINE)
                    .put("msg", online ? "online" : "offline"));
        });

        server.route("/v1/device/4g/grid/timeout", req -> {
            ServerData.Device camera = data.cameras.get(req.getInt("dev_id", 0));
            if (camera == null || intField(camera, "is_4g", 0) != 1) {
                return json(new JSONObject().put("code", 1).put("msg", "not a 4G device"));
            }
            JSONObject d = new JSONObject().put("grid_network_timeout", intField(camera, "grid_network_timeout", 180))
                    .put("is_lte", intField(camera, "is_lte", 1));
            return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", d));
        });

        server.route("/v1/device/4g/oversea/price", req -> {
            int did = req.getInt("dev_id", 0);
            ServerData.Device camera = data.cameras.get(did);
            if (camera == null || intField(camera, "is_4g", 0) != 1) {
                return json(new JSONObject().put("code", 1).put("msg", "not a 4G device"));
            }
            JSONObject d = new JSONObject().put("dev_id", String.valueOf(did))
                    .put("month_price", camera.fields.getOrDefault("month_price", "4.99"));
            return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", d));
        });

        server.route("/v1/device/4g/flow", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return error(401);
            }
            int did = req.getInt("dev_id", 0);
            ServerData.Device camera = data.cameras.get(did);
            if (camera == null || intField(camera, "is_4g", 0) != 1) {
                return json(new JSONObject().put("code", 1).put("msg", "not a 4G device"));
            }
            JSONObject flow = new JSONObject().put("total_flow", Double.parseDouble(camera.fields.getOrDefault("total_flow", "1024")))
                    .put("remaining_flow", Double.parseDouble(camera.fields.getOrDefault("remaining_flow", "1024")))
                    .put("expire_time", intField(camera, "expire_time", 30));
            JSONObject bean = new JSONObject().put("dev_id", did).put("iccid", camera.fields.getOrDefault("iccid", ""))
                    .put("provider", camera.fields.getOrDefault("provider", "stub"))
                    .put("package_type", intField(camera, "package_type", 0)).put("lock_card", intField(camera, "lock_card", 0) == 1)
                    .put("is_allow_preview", intField(camera, "is_allow_preview", 1)).put("binding", intField(camera, "binding", 1))
                    .put("oversea", intField(camera, "oversea", 0)).put("flow", flow);
            return json(new JSONObject().put("code", 0).put("msg", "ok").put("data", new JSONArray().put(bean)));
        });

        server.route("/v1/device/4g/type", req -> {
            ServerData.Device camera = data.cameras.get(req.getInt("dev_id", 0));
            if (camera == null || intField(camera, "is_4g", 0) != 1) {
                return json(new JSONObject().put("code", 1001).put("msg", "not a 4G device"));
            }
            boolean illegal = intField(camera, "illegal_sim", 0) == 1;
            return json(new JSONObject().put("code", 1000).put("msg", "ok").put("illegal_sim_tips", illegal ? 20 : 0)
                    .put("tips_char", camera.fields.getOrDefault("tips_char", "")).put("tips_second", intField(camera, "tips_second", 0))
                    .put("apply_card_h5", "http://127.0.0.1:" + server.port() + "/h5/4g/unlock?dev_id=" + camera.deviceId));
        });

        // a pre-recorded cloud plan that comes with a camera: its field "pre_record" (none unless set)
        server.route("/v1/device/pre_record", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return error(401);
            }
            ServerData.Device camera = data.cameras.get(req.getInt("device_id", 0));
            return json(ok().put("pre_record", camera == null ? 0 : intField(camera, "pre_record", 0)));
        });

        server.route("/v1/device/online", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return error(401);
            }
            ServerData.Device camera = data.cameras.get(req.getInt("dev_id", 0));
            if (camera == null) {
                return error(CODE_UNKNOWN_DEVICE);
            }
            return json(ok().put("online", intField(camera, "online", 1)));
        });

        server.route("/v1/cloud/lottery/link", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            // the draw is for a camera of the account, with the scanned code
            int deviceId = req.getInt("device_id", 0);
            if (owner(data, deviceId) != a) {
                return error(CODE_UNKNOWN_DEVICE);
            }
            String link = "http://127.0.0.1:" + server.port() + "/h5/lottery?device_id=" + deviceId
                    + "&code=" + java.net.URLEncoder.encode(req.get("code", ""), StandardCharsets.UTF_8);
            return json(ok().put("link", link));
        });
        server.route("/h5/lottery", req -> AccountRoutes.page("Cloud plan draw", "Code " + req.get("code", "") + " for camera " + req.get("device_id", "")));

        // a locked 4G card: its unlock page; the form unlocks the card
        server.route("/h5/4g/unlock", req -> {
            ServerData.Device camera = data.cameras.get(req.getInt("dev_id", 0));
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null || camera == null || owner(data, camera.deviceId) != a) {
                return AccountRoutes.page("Unlock the 4G card", "Not a camera of this account");
            }
            if ("POST".equals(req.method)) {
                // Any POST by the owner clears lock_card and illegal_sim at once, with no carrier
                // or payment step behind it.
                camera.fields.put("lock_card", "0");
                camera.fields.put("illegal_sim", "0");
            }
            boolean locked = intField(camera, "lock_card", 0) == 1 || intField(camera, "illegal_sim", 0) == 1;
            return AccountRoutes.page("Unlock the 4G card", "Card " + camera.fields.getOrDefault("iccid", "") + " of camera " + camera.deviceId
                    + (locked ? ": locked</p><form method=\"post\"><button type=\"submit\">Unlock</button></form><p>" : ": unlocked"));
        });

        server.route("/h5/teach", req -> AccountRoutes.page("Set-up guide", "Model " + req.get("model", "")
                + ": power the camera on and wait for the voice prompt."));

        // a camera's instructions pages: those of its model, for all its sub-products or its own
        server.route("/v1/instruction", req -> {
            if (data.byToken(req.get("access_token")) == null) {
                return error(401);
            }
            JSONArray pages = new JSONArray();
            for (int i = 0; i < data.instructions.size(); i++) {
                ServerData.Instruction page = data.instructions.get(i);
                if (page.model.equals(req.get("pid")) && (page.subProduct.isEmpty() || page.subProduct.equals(req.get("spid")))) {
                    pages.put(new JSONObject().put("url", server.baseUrl() + "/h5/instruction?manual=" + (i + 1)));
                }
            }
            return json(ok().put("data", pages));
        });
        // manual=N: the Nth page; otherwise the index of all the pages the server holds
        server.route("/h5/instruction", req -> {
            int n = req.getInt("manual", 0);
            if (n > 0 && n <= data.instructions.size()) {
                ServerData.Instruction page = data.instructions.get(n - 1);
                return AccountRoutes.page(page.title, "Model " + page.model + ": " + page.text);
            }
            StringBuilder index = new StringBuilder();
            for (int i = 0; i < data.instructions.size(); i++) {
                index.append("<a href=\"/h5/instruction?manual=").append(i + 1).append("\">")
                        .append(data.instructions.get(i).title).append("</a><br>");
            }
            return AccountRoutes.page("Instructions", index.toString());
        });
    }

    /** The camera's data points as the platform lists them: 10 its set-up ways, 20 the first one, 30 its sub-product. */
    private static JSONArray dps(ServerData.Device camera) throws Exception {
        JSONArray dps = new JSONArray().put(new JSONObject().put("10", intField(camera, "config_list", 3)))
                .put(new JSONObject().put("20", intField(camera, "first_config", 2)));
        if (camera.fields.containsKey("sub_product")) {
            dps.put(new JSONObject().put("30", camera.fields.get("sub_product")));
        }
        return dps;
    }

    /** The account whose device list holds this device, or null. */
    static ServerData.Account owner(ServerData data, int deviceId) {
        for (ServerData.Account account : data.accountsByName.values()) {
            synchronized (account.devices) {
                for (ServerData.Device d : account.devices) {
                    if (d.deviceId == deviceId) {
                        return account;
                    }
                }
            }
        }
        return null;
    }

    private static int intField(ServerData.Device d, String name, int def) {
        try {
            return Integer.parseInt(d.fields.get(name));
        } catch (Exception e) {
            return def;
        }
    }

    private static JSONObject ok() throws Exception {
        return new JSONObject().put("result", 0).put("error_code", 0);
    }

    private static StubServer.Response error(int errorCode) throws Exception {
        return json(new JSONObject().put("result", 1).put("error_code", errorCode));
    }

    private static StubServer.Response json(JSONObject o) {
        return StubServer.Response.json(o);
    }
}
