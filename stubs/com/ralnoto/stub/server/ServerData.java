/*
 * The server stand-in's data, in memory: accounts, log-in tokens and each account's devices.
 * Parts keep what only they use in their own XxxRoutes class.
 */
package com.ralnoto.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServerData {
    public static class Account {
        public int userId;
        public String userName;
        public String password;
        public String region = "";
        /** 10: an account of this app's own; another value: signed in through a third party (WeChat). */
        public int wxMark = 10;
        /** The account's cloud storage version (the device list's "cloud"): 2 for the new cloud storage. */
        public int cloudVersion = 1;
        public String email = "";
        public String phone = "";
        public final List<Device> devices = new ArrayList<>();
        /** The account's points, and the day (yyyy-MM-dd) it last signed in for them ("" never). */
        public int points;
        public String lastSignDate = "";
    }

    public static class Device {
        public int deviceId;
        public String nickname = "";
        public String username = "admin";
        public String password = "";
        public int groupId;
        public int sort;
        public final Map<String, String> fields = new ConcurrentHashMap<>();
        /** The alarm messages the camera has reported, oldest first. */
        public final List<Alarm> alarms = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    /** One alarm message of a camera: its id, time (epoch ms), type and what the AI saw (tags and a summary). */
    public static class Alarm {
        public int saveId;
        public long time;
        public int type;
        public String[] aiTags = new String[0];
        public String aiSummary = "";
    }

    /** A device that one account offers to another; accepted once the other account says so. */
    public static class Share {
        public int shareId;
        public Account from;
        public Account to;
        public Device device;
        public int permission;
        public boolean accepted;
    }

    public final List<Share> shares = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final java.util.concurrent.atomic.AtomicInteger nextShareId = new java.util.concurrent.atomic.AtomicInteger(500);

    /** Offers device (of from) to the account to; the offer shows in to's share news. */
    public Share share(Account from, Device device, Account to) {
        Share s = new Share();
        s.shareId = nextShareId.incrementAndGet();
        s.from = from;
        s.to = to;
        s.device = device;
        shares.add(s);
        return s;
    }

    public final Map<String, Account> accountsByName = new ConcurrentHashMap<>();
    /**
     * The cameras the vendor's servers know, by device ID, whether or not an account holds them;
     * fields: "platform" (the app's platform type: 1 old, 2 new), "model", "sp_id" (its sub-product), "online" (1/0), "is_4g", "iccid".
     */
    public final Map<Integer, Device> cameras = new ConcurrentHashMap<>();
    /** The last verification code sent to each account (user name), as a test or the start reads it. */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();
    public final Map<String, Account> accountsByToken = new ConcurrentHashMap<>();
    private int mNextUserId = 1000;
    /** The ad switch the server gives: 0 no third-party ads, 10 / 50 TopOn; freeAd turns ads off. */
    public volatile int thirdAdType = 0;
    public volatile boolean freeAd = false;
    /** The feedback switch (opinion_switch) the device list and the cloud service type give: 1 shows the feedback row and form. */
    public volatile int opinionSwitch = 1;

    public synchronized Account addAccount(String userName, String password) {
        Account a = new Account();
        a.userId = ++mNextUserId;
        a.userName = userName;
        a.password = password;
        accountsByName.put(userName, a);
        return a;
    }

    /** A new access token for this account. */
    public String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accountsByToken.put(token, a);
        return token;
    }

    public Account byToken(String token) {
        return token == null ? null : accountsByToken.get(token);
    }

    // the Me tab's switches and pages
    /** The customer-service chat switches the device list gives: n_off the chat without a camera (Me → Feedback), o_off old-platform cameras' chat; 1 on. */
    public volatile int imNoDevSwitch = 0;
    public volatile int imOldPlatformSwitch = 0;
    /** The ad switch's orderSwitch: the Me tab shows its Orders row. */
    public volatile boolean orderSwitch = true;
    /** The ad switch's page switches, off unless a test sets them: integralSwitch the points, manual_switch the instructions, plaza 10 the assistant tab, serviceEntrance sign-up's contact help. */
    public volatile boolean integralSwitch = false;
    public volatile boolean manualSwitch = false;
    public volatile int plaza = 0;
    public volatile boolean serviceEntrance = false;
    /** The points a day's sign-in adds to the account. */
    public volatile int signInPoints = 10;
    /** The ad info's rating_data, off unless a test sets them: the rating prompt's main and cloud-replay switches. */
    public volatile boolean ratingMainSwitch = false;
    public volatile boolean ratingCloudReplaySwitch = false;
    /** The common questions /h5/faq lists, each a question and its answer. */
    public final List<String[]> faqs = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new String[]{"The camera is offline", "Check that the camera is powered on and its Wi-Fi network works, then pull the list down to refresh it."},
            new String[]{"I forgot the camera password", "Press the camera's reset button for five seconds and add the camera again."}));

    /** A camera model's instructions page (subProduct "" for all the model's sub-products): its title and text. */
    public static class Instruction {
        public final String model;
        public final String subProduct;
        public final String title;
        public final String text;

        public Instruction(String model, String subProduct, String title, String text) {
            this.model = model;
            this.subProduct = subProduct;
            this.title = title;
            this.text = text;
        }
    }

    /** The instructions pages the server holds; /v1/instruction names a camera's, /h5/instruction shows them. */
    public final List<Instruction> instructions = new java.util.concurrent.CopyOnWriteArrayList<>(java.util.Arrays.asList(
            new Instruction("HS-C6", "", "C6 indoor camera", "Plug the camera in, wait for its voice prompt, then scan its code in the app."),
            new Instruction("HS-B2", "", "B2 outdoor camera", "Mount the camera under a roof, point it at the door and keep it within reach of the Wi-Fi.")));
}
