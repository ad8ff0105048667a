/*
 * The server stand-in's paths for the Cloud part of the app (see StubServer): the plan mall
 * (products), each account's plans (services) and which device each is bound to, SMS notices,
 * unbinding with the verification code the account was sent (ServerData.verifyCodes), exchange
 * codes and uCloud cards, orders with their refunds, the wallet, new-cloud-storage device settings,
 * pay links and pages, the account's cloud service type and the cloud tab's page, and time-album
 * scenes. Payment is billing: an order is
 * created unpaid and stays so; only a test's own call (markOrderPaid) pays it.
 */
package com.ralnoto.stub.server;

import com.ralnoto.stub.camera.StandInMp4;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

public class CloudRoutes {
    /** Bind states and record types the app reads (bind_status 20 bound, record_type 4 cloud). */
    static final int BIND_STATUS_BOUND = 20;
    static final int BIND_STATUS_UNBOUND = 10;
    static final int RECORD_TYPE_CLOUD = 4;
    /** Order states: 10 unpaid, 20 paid, 50 refund under review, 60 refund refused, 70 refunded. */
    public static final int ORDER_UNPAID = 10;
    public static final int ORDER_PAID = 20;
    public static final int ORDER_REFUNDING = 50;
    public static final int ORDER_REFUND_REFUSED = 60;
    public static final int ORDER_REFUNDED = 70;

    public static class Product {
        public int productId;
        public String name;
        public String price;
        public String originalPrice;
        public String currency = "USD";
        /** 1 counts validTime in years, 2 in months, 3 in days. */
        public int packageType = 2;
        public int validTime = 1;
        public int saveDays = 7;
        public int brain = 10;
        public int notice = 10;
    }

    public static class Service {
        public int serviceId;
        public ServerData.Account owner;
        public Product product;
        public Date begin;
        public Date end;
        public int deviceId;
        public int recordType;
        public boolean smsOn;
        /** Made from a scanned new-cloud-storage code (new_cloud_free, ai_free): the cloud page's new cloud storage part. */
        public boolean newCloud;
    }

    public static class Order {
        public int orderId;
        public ServerData.Account owner;
        public Product product;
        public int count;
        public String payWay;
        public boolean renew;
        public int renewServiceId;
        public int serviceId;
        public int status = ORDER_UNPAID;
        public Date created = new Date();
        public String refundContact;
        public String refundReason;
        public String refundDescription;
        public String refundNo;
        public Date refunded;
        /** The orders page that lists it (OrderManagementActivity's type): 0 cloud plans, 1 AI alarm analysis. */
        public int type;
    }

    /** An exchange code (packageType 0) or uCloud card (2) that gives one plan of product. */
    public static class ExchangeCode {
        public String code;
        public int packageType;
        /** A scanned code's type, as /v1/qrcode/check names it ("share", "new_cloud_free", "ai_free", "disk"); null for a typed one. */
        public String type;
        public Product product;
        public boolean used;
    }

    /** A time-album scene: frames a device took over time, merged into a video on download. */
    public static class TimeScene {
        public String sceneId;
        public ServerData.Account owner;
        public int deviceId;
        public int frames;
        public int width = 64;
        public int height = 36;
    }

    public static final Map<Integer, Product> products = new ConcurrentHashMap<>();
    public static final Map<String, TimeScene> timeScenes = new ConcurrentHashMap<>();
    public static final List<Service> services = new CopyOnWriteArrayList<>();
    public static final List<Order> orders = new CopyOnWriteArrayList<>();
    public static final Map<String, ExchangeCode> exchangeCodes = new ConcurrentHashMap<>();
    /** New-cloud-storage settings per device: long_off, record_resolution, brain. */
    public static final Map<Integer, int[]> deviceSettings = new ConcurrentHashMap<>();
    /** A test sets this to have the plan bind answer HTTP 500, as a failing server does; it resets it after. */
    public static volatile boolean sBindFails;
    private static final AtomicInteger sNextServiceId = new AtomicInteger(3000);
    private static final AtomicInteger sNextOrderId = new AtomicInteger(70000);
    private static final AtomicInteger sNextProductId = new AtomicInteger(10);
    private static StubServer sServer;

    static void install(StubServer server) {
        sServer = server;
        ServerData data = server.data;
        server.route("/v1/cloud/device/binding", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Service s = serviceOfDevice(req.getInt("device_id", 0));
            if (s == null) {
                return reply(10005, 25003);
            }
            return StubServer.Response.json(ok().put("userid", s.owner.userId).put("type", "service")
                    .put("record_type", s.recordType).put("service_id", s.serviceId));
        });
        server.route("/v1/cloud/plan/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            JSONArray list = new JSONArray();
            for (Service s : services) {
                if (s.owner == a) {
                    list.put(serviceJson(s));
                }
            }
            if (list.length() == 0) {
                return reply(10001, 23001);
            }
            return StubServer.Response.json(ok().put("data", list));
        });
        server.route("/v1/cloud/plan/info", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Service s = service(a, req.getInt("service_id", 0));
            if (s == null) {
                return reply(10001, 23002);
            }
            return StubServer.Response.json(ok().put("data", serviceJson(s)));
        });
        server.route("/v1/cloud/plan/sms/get", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Service s = service(a, req.getInt("service_id", 0));
            if (s == null || s.product.notice != 20) {
                return reply(10001, 23002);
            }
            return StubServer.Response.json(ok().put("data", new JSONObject().put("status", s.smsOn ? 20 : 10)));
        });
        server.route("/v1/cloud/plan/sms/set", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Service s = service(a, req.getInt("service_id", 0));
            if (s == null || s.product.notice != 20) {
                return reply(10001, 23002);
            }
            s.smsOn = !s.smsOn;
            return StubServer.Response.json(ok());
        });
        server.route("/v1/cloud/plan/unbind", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int type = req.getInt("type", -1);
            if (type != 2) {
                String sent = data.verifyCodes.get(a.userName);
                if (sent == null || !sent.equals(req.get("vcode"))) {
                    return reply(10001, 10006);
                }
                data.verifyCodes.remove(a.userName);
            }
            Service s = serviceOfDevice(req.getInt("device_id", 0));
            if (s == null || s.owner != a) {
                return reply(10001, 23002);
            }
            unbind(s);
            return StubServer.Response.json(ok());
        });
        server.route("/v1/cloud/plan/bind", req -> {
            if (sBindFails) {
                return StubServer.Response.status(500);
            }
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Service s = service(a, req.getInt("service_id", 0));
            int deviceId = req.getInt("device_id", 0);
            if (s == null || deviceId == 0 || req.get("token", "").isEmpty()) {
                return reply(10001, 23002);
            }
            if (s.deviceId != 0 && s.deviceId != deviceId) {
                return reply(10001, 23003);
            }
            Service bound = serviceOfDevice(deviceId);
            if (bound != null && bound != s) {
                return reply(10001, 23004);
            }
            bind(s, deviceId);
            return StubServer.Response.json(ok());
        });
        server.route("/v1/cloud/plan/renew/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Product current = products.get(req.getInt("product_id", 0));
            JSONArray list = new JSONArray();
            for (Product p : products.values()) {
                if (current == null || (p.brain == current.brain && p.notice == current.notice)) {
                    list.put(productJson(p));
                }
            }
            return StubServer.Response.json(ok().put("data", list));
        });
        server.route("/v1/cloud/plan/exchange", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            ExchangeCode c = exchangeCodes.get(req.get("code", "").trim());
            if (c == null || !(c.type != null ? c.type : String.valueOf(c.packageType)).equals(req.get("package_type", "0"))) {
                return reply(10001, 26001);
            }
            if (c.used) {
                return reply(10001, 26002);
            }
            // a code for a camera lands on it: the account's own, and held by no running plan
            int deviceId = req.getInt("device_id", 0);
            ServerData.Device d = device(a, deviceId);
            if (deviceId != 0 && d == null) {
                return reply(10001, 27007);
            }
            if (serviceOfDevice(deviceId) != null) {
                return reply(10001, 23004);
            }
            c.used = true;
            Service s = newService(a, c.product, 1);
            s.newCloud = "new_cloud_free".equals(c.type) || "ai_free".equals(c.type);
            if (d != null) {
                bind(s, deviceId);
            }
            return StubServer.Response.json(ok().put("service_id", s.serviceId));
        });
        server.route("/v1/cloud/product/info", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Product p = products.get(req.getInt("product_id", 0));
            if (p == null) {
                return reply(10001, 500);
            }
            return StubServer.Response.json(ok().put("pay_way", "web").put("pay_way2", "web")
                    .put("protocol", sServer.baseUrl() + "/h5/cloud/clause").put("data", productJson(p)));
        });
        server.route("/v1/cloud/order/create", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Product p = products.get(req.getInt("product_id", 0));
            if (p == null) {
                return reply(10001, 26004);
            }
            String payWay = req.get("pay_way", "");
            if ("balance".equals(payWay)) {
                return reply(10001, 29002);
            }
            Order o = newOrder(a, p, Math.max(1, req.getInt("count", 1)), payWay);
            o.renew = "1".equals(req.get("renew"));
            o.renewServiceId = req.getInt("service_id", 0);
            // The "string" field copies the form of a WeChat Pay app payment request, but its
            // "sign" is the fixed text "unsigned", where WeChat Pay takes only parameters signed
            // by the merchant's key, and "prepayid" is made up from the order id rather than
            // issued by WeChat Pay.
            return StubServer.Response.json(ok().put("order_id", o.orderId).put("service_id", 0)
                    .put("string", new JSONObject().put("appid", "wx_stub").put("partnerid", "stub").put("prepayid", "prepay" + o.orderId)
                            .put("package", "Sign=WXPay").put("noncestr", String.valueOf(o.orderId))
                            .put("timestamp", String.valueOf(o.created.getTime() / 1000)).put("sign", "unsigned").toString())
                    .put("link", sServer.baseUrl() + "/h5/pay?order_id=" + o.orderId));
        });
        server.route("/v1/wallet/balance", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            return StubServer.Response.json(ok().put("balance", "0.00").put("password", "null"));
        });
        server.route("/v1/cloud/order/service", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Order o = order(a, req.getInt("order_id", 0));
            if (o == null || o.status == ORDER_UNPAID || o.serviceId == 0) {
                return reply(10001, 29003);
            }
            return StubServer.Response.json(ok().put("data", new JSONObject().put("service_id", o.serviceId)));
        });
        server.route("/v1/cloud/order/refund", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Order o = order(a, req.getInt("order_id", 0));
            if (o == null) {
                return reply(10021, 29005);
            }
            if (o.status != ORDER_PAID) {
                return reply(10021, 29004);
            }
            o.status = ORDER_REFUNDING;
            o.refundContact = req.get("contact", "");
            o.refundReason = req.get("reason", "");
            o.refundDescription = req.get("description", "");
            return StubServer.Response.json(ok());
        });
        server.route("/v1/cloud/order/refund/info", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            Order o = order(a, req.getInt("order_id", 0));
            if (o == null || o.status != ORDER_REFUNDED) {
                return reply(10021, 29005);
            }
            return StubServer.Response.json(ok().put("refund_no", o.refundNo).put("refund_trade_no", "T" + o.refundNo)
                    .put("pay_type", payType(o.payWay)).put("time", format(o.refunded)));
        });
        server.route("/v1/cloud/device/setting", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int deviceId = req.getInt("device_id", 0);
            Service s = serviceOfDevice(deviceId);
            if (s == null || s.owner != a) {
                return reply(10001, 23002);
            }
            deviceSettings.put(deviceId, new int[]{req.getInt("long_off", 0), req.getInt("record_resolution", 10),
                    req.getInt("brain", 10)});
            return StubServer.Response.json(ok());
        });
        server.route("/v1/cloud/rec/host", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            return StubServer.Response.json(ok().put("data", new JSONObject().put("ecs_ip", "127.0.0.1")
                    .put("ecs_port", sServer.port()).put("ecs_ip2", "127.0.0.1").put("ecs_port2", sServer.port())));
        });
        server.route("/v1/pay/h5/link", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            String link = sServer.baseUrl() + "/h5/pay?type=" + req.get("type", "") + "&renew=" + req.get("renew", "0")
                    + "&renew_id=" + req.get("renew_id", "0") + "&product_id=" + req.get("product_id", "0")
                    + "&device_id=" + req.get("device_id", "0") + "&access_token=" + req.get("access_token");
            return StubServer.Response.json(ok().put("link", link).put("google_link", ""));
        });
        server.route("/h5/pay", req -> {
            Order o = findOrder(req.getInt("order_id", 0));
            ServerData.Account a = data.byToken(req.get("access_token"));
            Product p = products.get(req.getInt("product_id", 0));
            if (o == null && a != null && p != null) {
                o = newOrder(a, p, 1, "web");
                o.type = "ai".equals(req.get("type")) ? 1 : 0;
                o.renew = "1".equals(req.get("renew"));
                o.renewServiceId = req.getInt("renew_id", 0);
            }
            String state = o != null && o.status != ORDER_UNPAID ? "paid" : "unpaid";
            String html = "<html><body><p id=\"pay_state\">" + state + "</p>"
                    + "<a href=\"" + sServer.baseUrl() + "/h5/pay/result?status=" + state
                    + (o != null ? "&service_id=" + o.serviceId : "") + "\">OK</a>"
                    // the free plan's offer: its button hands the app the choice
                    + ("free".equals(req.get("type")) ? "<button data-message='{\"type\":\"free\"}' onclick=\"android.postMessage(this.dataset.message)\">Get the free plan</button>" : "")
                    + "</body></html>";
            return StubServer.Response.html(html);
        });
        server.route("/h5/cloud/clause", req -> StubServer.Response.html("<html><body><h3>Cloud storage service terms</h3></body></html>"));
        server.route("/v1/user/cloud/type", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            // an account with cameras takes cloud storage (20), one without none (10); the
            // stand-in's cloud is one page of all it sells (life type 20)
            boolean hasCameras;
            synchronized (a.devices) {
                hasCameras = !a.devices.isEmpty();
            }
            return StubServer.Response.json(ok().put("service_type", hasCameras ? 20 : 10).put("life_type", 20)
                    .put("opinion_switch", data.opinionSwitch));
        });
        server.route("/h5/cloud", req -> {
            // the account's plans (name, end, camera) in the cloud storage and new cloud storage parts, and what is sold
            ServerData.Account a = data.byToken(req.get("access_token"));
            StringBuilder cloud = new StringBuilder();
            StringBuilder newCloud = new StringBuilder();
            for (Service s : services) {
                if (s.owner == a) {
                    ServerData.Device d = serviceOfDevice(s.deviceId) == s ? device(a, s.deviceId) : null;
                    (s.newCloud ? newCloud : cloud).append("<li>").append(s.product.name).append(", ends ").append(format(s.end))
                            .append(", ").append(d == null ? "not bound" : "camera " + d.nickname + " (" + d.deviceId + ")").append("</li>");
                }
            }
            StringBuilder html = new StringBuilder("<html><body><h3>Cloud services (type ").append(req.getInt("type", 0))
                    .append(")</h3><section id=\"cloud\"><h4>Cloud storage</h4><ul>").append(cloud.length() == 0 ? "<li>No plans</li>" : cloud)
                    .append("</ul><h4>On sale</h4><ul>");
            for (Product p : products.values()) {
                html.append("<li>").append(p.name).append(": ").append(p.price).append(' ').append(p.currency).append("</li>");
            }
            html.append("</ul></section><section id=\"new_cloud\"><h4>New cloud storage</h4><ul>")
                    .append(newCloud.length() == 0 ? "<li>No plans</li>" : newCloud).append("</ul></section></body></html>");
            return StubServer.Response.html(html);
        });
        server.route("/v1/time_album/scene/list", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return unauthorized();
            }
            int deviceId = req.getInt("device_id", 0);
            JSONArray list = new JSONArray();
            for (TimeScene t : timeScenes.values()) {
                if (t.owner == a && (deviceId == 0 || t.deviceId == deviceId)) {
                    list.put(new JSONObject().put("id", t.sceneId).put("uid", a.userId).put("did", t.deviceId)
                            .put("frame", t.frames).put("size", (long) t.frames * t.width * t.height * 3 / 2));
                }
            }
            return StubServer.Response.json(ok().put("data", list));
        });
        server.route("/v1/time_album/download", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            TimeScene t = timeScenes.get(req.get("scene_id", ""));
            if (a == null || t == null || t.owner != a) {
                return StubServer.Response.status(404);
            }
            int fps = Math.max(1, req.getInt("frames", 15));
            int count = "1".equals(req.get("preview")) ? Math.min(t.frames, fps * 2) : t.frames;
            File file = File.createTempFile("time_album", ".mp4");
            try {
                StandInMp4.Writer writer = new StandInMp4.Writer(file, t.width, t.height, 1000 / fps);
                for (int i = 0; i < count; i++) {
                    writer.addFrame(i * 1000L / fps, frame(t, i), t.width, t.height);
                }
                writer.close();
                StubServer.Response merged = StubServer.Response.bytes("video/mp4", Files.readAllBytes(file.toPath()));
                merged.chunkDelayMs = 30;
                return merged;
            } finally {
                file.delete();
            }
        });
        server.route("/time_album/thumbnail", req -> {
            TimeScene t = timeScenes.get(req.get("id", ""));
            if (t == null) {
                return StubServer.Response.status(404);
            }
            BufferedImage image = new BufferedImage(t.width, t.height, BufferedImage.TYPE_INT_RGB);
            int gray = frame(t, 0)[0] & 0xff;
            for (int y = 0; y < t.height; y++) {
                for (int x = 0; x < t.width; x++) {
                    image.setRGB(x, y, (gray << 16) | (gray << 8) | gray);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return StubServer.Response.bytes("image/png", out.toByteArray());
        });
    }

    /** Frame i of a scene (I420): its brightness steps with i, so the frames differ. */
    private static byte[] frame(TimeScene t, int i) {
        byte[] i420 = new byte[t.width * t.height * 3 / 2];
        Arrays.fill(i420, 0, t.width * t.height, (byte) (16 + (i * 7) % 220));
        Arrays.fill(i420, t.width * t.height, i420.length, (byte) 128);
        return i420;
    }

    public static TimeScene addTimeScene(ServerData.Account owner, int deviceId, int frames) {
        TimeScene t = new TimeScene();
        t.sceneId = "scene" + sNextServiceId.incrementAndGet();
        t.owner = owner;
        t.deviceId = deviceId;
        t.frames = frames;
        timeScenes.put(t.sceneId, t);
        return t;
    }

    /** A product of the mall; validTime counts years (packageType 1), months (2) or days (3). */
    public static Product addProduct(String name, String price, int packageType, int validTime, int saveDays, int brain, int notice) {
        Product p = new Product();
        p.productId = sNextProductId.incrementAndGet();
        p.name = name;
        p.price = price;
        p.originalPrice = price;
        p.packageType = packageType;
        p.validTime = validTime;
        p.saveDays = saveDays;
        p.brain = brain;
        p.notice = notice;
        products.put(p.productId, p);
        return p;
    }

    /** A plan of product that account owns, running from now, not bound to a device. */
    public static Service newService(ServerData.Account owner, Product product, int count) {
        Service s = new Service();
        s.serviceId = sNextServiceId.incrementAndGet();
        s.owner = owner;
        s.product = product;
        s.begin = new Date();
        s.end = addTime(s.begin, product, count);
        services.add(s);
        return s;
    }

    public static ExchangeCode addExchangeCode(String code, int packageType, Product product) {
        ExchangeCode c = new ExchangeCode();
        c.code = code;
        c.packageType = packageType;
        c.product = product;
        exchangeCodes.put(code, c);
        return c;
    }

    public static Order newOrder(ServerData.Account owner, Product product, int count, String payWay) {
        Order o = new Order();
        o.orderId = sNextOrderId.incrementAndGet();
        o.owner = owner;
        o.product = product;
        o.count = count;
        o.payWay = payWay;
        orders.add(o);
        return o;
    }

    /** Only a test calls this: the order is paid, and its plan is created (or renewed). */
    public static void markOrderPaid(int orderId) {
        Order o = findOrder(orderId);
        if (o == null || o.status != ORDER_UNPAID) {
            return;
        }
        o.status = ORDER_PAID;
        Service renewed = o.renew ? service(o.owner, o.renewServiceId) : null;
        if (renewed != null) {
            renewed.end = addTime(renewed.end, o.product, o.count);
            o.serviceId = renewed.serviceId;
        } else {
            o.serviceId = newService(o.owner, o.product, o.count).serviceId;
        }
    }

    /** Settles a refund under review: refunded (the plan ends) or refused. */
    public static void settleRefund(int orderId, boolean refund) {
        Order o = findOrder(orderId);
        if (o == null || o.status != ORDER_REFUNDING) {
            return;
        }
        if (!refund) {
            o.status = ORDER_REFUND_REFUSED;
            return;
        }
        o.status = ORDER_REFUNDED;
        o.refunded = new Date();
        o.refundNo = "R" + o.orderId;
        for (Service s : services) {
            if (s.serviceId == o.serviceId) {
                unbind(s);
                services.remove(s);
            }
        }
    }

    static Order findOrder(int orderId) {
        for (Order o : orders) {
            if (o.orderId == orderId) {
                return o;
            }
        }
        return null;
    }

    private static Order order(ServerData.Account a, int orderId) {
        Order o = findOrder(orderId);
        return o != null && o.owner == a ? o : null;
    }

    private static Service service(ServerData.Account a, int serviceId) {
        for (Service s : services) {
            if (s.serviceId == serviceId && s.owner == a) {
                return s;
            }
        }
        return null;
    }

    /** The running plan that holds the camera, or null. */
    static Service serviceOfDevice(int deviceId) {
        if (deviceId == 0) {
            return null;
        }
        for (Service s : services) {
            if (s.deviceId == deviceId && (s.end == null || s.end.after(new Date()))) {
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

    private static void bind(Service s, int deviceId) {
        s.deviceId = deviceId;
        s.recordType = RECORD_TYPE_CLOUD;
    }

    private static void unbind(Service s) {
        deviceSettings.remove(s.deviceId);
        s.deviceId = 0;
        s.recordType = 0;
    }

    private static Date addTime(Date from, Product p, int count) {
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        int field = p.packageType == 1 ? Calendar.YEAR : p.packageType == 3 ? Calendar.DAY_OF_MONTH : Calendar.MONTH;
        c.add(field, p.validTime * count);
        return c.getTime();
    }

    private static int payType(String payWay) {
        if ("wxpay".equals(payWay)) {
            return 1;
        } else if ("alipay".equals(payWay)) {
            return 2;
        } else if ("balance".equals(payWay)) {
            return 3;
        }
        return 4;
    }

    private static String format(Date d) {
        return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(d);
    }

    private static JSONObject serviceJson(Service s) throws JSONException {
        return new JSONObject().put("service_id", s.serviceId).put("product_id", s.product.productId)
                .put("introduction", s.product.name).put("begin_time", format(s.begin)).put("end_time", format(s.end))
                .put("record_save_day", s.product.saveDays).put("brain", s.product.brain).put("notice", s.product.notice)
                .put("bind_status", serviceOfDevice(s.deviceId) == s ? BIND_STATUS_BOUND : BIND_STATUS_UNBOUND).put("device_id", s.deviceId);
    }

    private static JSONObject productJson(Product p) throws JSONException {
        return new JSONObject().put("product_id", p.productId).put("product_name", p.name).put("product_price", p.price)
                .put("original_price", p.originalPrice).put("v_price", p.price).put("currency_type", p.currency)
                .put("package_valid_time", p.validTime).put("record_save_day", p.saveDays).put("package_type", p.packageType)
                .put("brain", p.brain).put("notice", p.notice);
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("result", 0).put("error_code", 0);
    }

    private static StubServer.Response reply(int result, int errorCode) throws JSONException {
        return StubServer.Response.json(new JSONObject().put("result", result).put("error_code", errorCode));
    }

    private static StubServer.Response unauthorized() throws JSONException {
        return reply(401, 401);
    }
}
