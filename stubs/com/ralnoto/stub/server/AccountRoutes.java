/*
 * The server stand-in's paths for the Account part of the app (see StubServer): verification
 * codes (kept in ServerData.verifyCodes, nothing is mailed or texted), captchas, sign-up,
 * password reset and change, binding a user name to an account, IP location and the agreement
 * and authorization guide pages.
 */
package com.ralnoto.stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

class AccountRoutes {
    static final int ERROR_VCODE_WRONG = 20001;
    static final int ERROR_VCODE_EXPIRED = 20002;
    static final int ERROR_ACCOUNT_FORMAT = 21002;
    static final int ERROR_ACCOUNT_EXISTS = 21003;
    static final int ERROR_PASSWORD_FORMAT = 21004;
    static final int ERROR_ACCOUNT_NOT_FOUND = 21005;
    static final int ERROR_OLD_PASSWORD = 21007;
    static final int ERROR_VCODE_STILL_VALID = 21008;
    static final int ERROR_ALREADY_BOUND = 21009;
    static final int ERROR_NEED_CAPTCHA = 21016;
    static final long VCODE_LIFETIME_MS = 10 * 60 * 1000;
    static final long VCODE_RESEND_MS = 60 * 1000;
    static final int VCODE_MAX_TRIES = 5;

    /**
     * Country, phone area code and, where it is not 0, how codes are sent there (1/3 SMS first,
     * 2 WhatsApp only, 4 WhatsApp first).
     */
    static final String CALLING_CODES = "CN:86,HK:852,MO:853,TW:886,US:1,CA:1,GB:44,IE:353,FR:33,DE:49,IT:39,ES:34,PT:351,NL:31,BE:32,"
            + "LU:352,CH:41,AT:43,DK:45,SE:46,NO:47,FI:358,IS:354,PL:48,CZ:420,SK:421,HU:36,RO:40,BG:359,GR:30,TR:90,RU:7,UA:380,"
            + "BY:375,LT:370,LV:371,EE:372,HR:385,SI:386,RS:381,IL:972,SA:966,AE:971,QA:974,KW:965,EG:20,MA:212,DZ:213,TN:216,"
            + "NG:234,GH:233,KE:254,ZA:27,ET:251,IN:91:4,PK:92,BD:880,LK:94,NP:977,JP:81,KR:82,SG:65,MY:60,TH:66,VN:84,PH:63,"
            + "ID:62:4,AU:61,NZ:64,MX:52:3,BR:55:4,AR:54,CL:56,CO:57,PE:51,VE:58,EC:593,BO:591,UY:598,PY:595";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$");
    private static final Pattern PHONE = Pattern.compile("^\\d{7,20}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    private static class Code {
        String code;
        String action;
        long sentAt;
        int tries;
    }

    private static final Map<String, Code> sCodes = new ConcurrentHashMap<>();
    private static final Map<String, String> sCaptchas = new ConcurrentHashMap<>();

    static void install(StubServer server) {
        ServerData data = server.data;

        server.route("/v1/user/vcode/get", req -> {
            String account = req.get("account", "");
            String action = req.get("action", "");
            if ("random".equals(action)) {
                if (!validAccount(account)) {
                    return error(ERROR_ACCOUNT_FORMAT);
                }
                if (data.accountsByName.containsKey(account)) {
                    return error(ERROR_ACCOUNT_EXISTS);
                }
                String captcha = randomText(4);
                sCaptchas.put(account, captcha);
                return json(ok().put("random", captcha));
            }
            String captcha = sCaptchas.get(account);
            if (captcha != null && !captcha.equalsIgnoreCase(req.get("captcha", ""))) {
                return error(ERROR_NEED_CAPTCHA);
            }
            sCaptchas.remove(account);
            return sendCode(data, account, action, true);
        });

        server.route("/v1/user/verifycode", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            String account = req.get("account", "");
            if (account.isEmpty()) {
                return sendCode(data, a.userName, req.get("action", ""), false);
            }
            return sendCode(data, account, req.get("action", ""), true);
        });

        server.route("/v1/user/vcode/check", req -> {
            String account = req.get("account", "");
            if (!validAccount(account)) {
                return error(ERROR_ACCOUNT_FORMAT);
            }
            if ("reg".equals(req.get("action")) && data.accountsByName.containsKey(account)) {
                return error(ERROR_ACCOUNT_EXISTS);
            }
            int check = checkCode(account, req.get("vcode", ""), false);
            return check == 0 ? json(ok()) : error(check);
        });

        server.route("/v1/user/register", req -> {
            String account = req.get("account", "");
            String password = req.get("password", "");
            if (!validAccount(account)) {
                return error(ERROR_ACCOUNT_FORMAT);
            }
            if (data.accountsByName.containsKey(account)) {
                return error(ERROR_ACCOUNT_EXISTS);
            }
            if (!validPassword(password)) {
                return error(ERROR_PASSWORD_FORMAT);
            }
            int check = checkCode(account, req.get("vcode", ""), true);
            if (check != 0) {
                return error(check);
            }
            ServerData.Account a = data.addAccount(account, password);
            a.region = req.get("area", "");
            if (account.contains("@")) {
                a.email = account;
            } else {
                a.phone = account;
            }
            return json(ok().put("user_id", a.userId));
        });

        server.route("/v1/user/password/reset", req -> {
            String account = req.get("account", "");
            ServerData.Account a = data.accountsByName.get(account);
            if (a == null) {
                return error(ERROR_ACCOUNT_NOT_FOUND);
            }
            String password = req.get("password", "");
            if (!validPassword(password)) {
                return error(ERROR_PASSWORD_FORMAT);
            }
            int check = checkCode(account, req.get("vcode", ""), true);
            if (check != 0) {
                return error(check);
            }
            a.password = password;
            return json(ok());
        });

        server.route("/v1/user/password/modify", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            if (!a.password.equals(req.get("old_password", ""))) {
                return error(ERROR_OLD_PASSWORD);
            }
            String password = req.get("new_password", "");
            if (!validPassword(password)) {
                return error(ERROR_PASSWORD_FORMAT);
            }
            a.password = password;
            return json(ok());
        });

        server.route("/v1/user/account/set", req -> {
            ServerData.Account a = data.byToken(req.get("access_token"));
            if (a == null) {
                return error(401);
            }
            String userName = req.get("username", "");
            String password = req.get("password", "");
            if (!validAccount(userName)) {
                return error(ERROR_ACCOUNT_FORMAT);
            }
            ServerData.Account other = data.accountsByName.get(userName);
            if (other != null && other != a) {
                return error(ERROR_ACCOUNT_EXISTS);
            }
            if (!validPassword(password)) {
                return error(ERROR_PASSWORD_FORMAT);
            }
            int check = checkCode(userName, req.get("vcode", ""), true);
            if (check != 0) {
                return error(check);
            }
            synchronized (data) {
                data.accountsByName.remove(a.userName);
                a.userName = userName;
                a.password = password;
                if (userName.contains("@")) {
                    a.email = userName;
                } else {
                    a.phone = userName;
                }
                data.accountsByName.put(userName, a);
            }
            return json(ok().put("username", userName));
        });

        server.route("/v1/ip/location", req -> {
            String lang = req.headers.getOrDefault("accept-language", "");
            String country = "";
            int dash = lang.indexOf('-');
            if (dash > 0 && lang.length() >= dash + 3) {
                country = lang.substring(dash + 1, dash + 3).toUpperCase(Locale.ROOT);
            }
            if (country.isEmpty()) {
                country = Locale.getDefault().getCountry();
            }
            return json(new JSONObject().put("country_code", country).put("ip", "127.0.0.1"));
        });

        server.route("/v1/area/codes", req -> {
            Locale language = "cn".equals(req.get("language")) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
            JSONArray list = new JSONArray();
            for (String entry : CALLING_CODES.split(",")) {
                String[] parts = entry.split(":");
                list.put(new JSONObject().put("country", parts[0]).put("name", new Locale("", parts[0]).getDisplayCountry(language))
                        .put("code", parts[1]).put("msg_sort", parts.length > 2 ? Integer.parseInt(parts[2]) : 0));
            }
            return json(ok().put("data", list));
        });

        // Both agreement pages are fixed placeholder text chosen only by type=privacy, not a
        // served policy document.
        server.route("/h5/agreement", req -> page("privacy".equals(req.get("type")) ? "Privacy policy" : "User agreement",
                "The terms that apply to this account and its cameras."));

        server.route("/h5/authorize/guide", req -> page("share".equals(req.get("type")) ? "Ask the owner to share" : "Take control of the camera",
                "Reset the camera to take it over, or ask its owner to share it with you."));
    }

    /**
     * Sends (keeps) a new code for account, or answers 21008 while the last one is under a minute
     * old; checkFormat checks a typed account's format (the user's own name needs no check).
     */
    private static StubServer.Response sendCode(ServerData data, String account, String action, boolean checkFormat) throws Exception {
        if (checkFormat && !validAccount(account)) {
            return error(ERROR_ACCOUNT_FORMAT);
        }
        boolean exists = data.accountsByName.containsKey(account);
        if ("reg".equals(action) && exists) {
            return error(ERROR_ACCOUNT_EXISTS);
        }
        if ("thirdbindusername".equals(action) && exists) {
            return error(ERROR_ALREADY_BOUND);
        }
        if ("resetpwd".equals(action) && !exists) {
            return error(ERROR_ACCOUNT_NOT_FOUND);
        }
        Code last = sCodes.get(account);
        long now = System.currentTimeMillis();
        if (last != null && action.equals(last.action) && now - last.sentAt < VCODE_RESEND_MS) {
            return error(ERROR_VCODE_STILL_VALID);
        }
        Code code = new Code();
        code.code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1000000));
        code.action = action;
        code.sentAt = now;
        sCodes.put(account, code);
        data.verifyCodes.put(account, code.code);
        return json(ok());
    }

    /** 0 when vcode is the account's current code; consume drops it once it is used. */
    private static int checkCode(String account, String vcode, boolean consume) {
        Code code = sCodes.get(account);
        if (code == null || System.currentTimeMillis() - code.sentAt > VCODE_LIFETIME_MS || code.tries >= VCODE_MAX_TRIES) {
            return ERROR_VCODE_EXPIRED;
        }
        if (!code.code.equals(vcode)) {
            code.tries++;
            return ERROR_VCODE_WRONG;
        }
        if (consume) {
            sCodes.remove(account);
        }
        return 0;
    }

    /** The phone account stored as an area code followed by number (a log-in names the number alone), or null. */
    static ServerData.Account phoneAccount(ServerData data, String number) {
        if (!PHONE.matcher(number).matches()) {
            return null;
        }
        for (String entry : CALLING_CODES.split(",")) {
            ServerData.Account a = data.accountsByName.get(entry.split(":")[1] + number);
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    static boolean validAccount(String account) {
        return account != null && (account.contains("@") ? EMAIL.matcher(account).matches() : PHONE.matcher(account).matches());
    }

    /** 8 to 40 characters with at least two of: letters, digits, symbols. */
    static boolean validPassword(String password) {
        if (password == null || password.length() < 8 || password.length() > 40) {
            return false;
        }
        int kinds = (password.matches(".*[A-Za-z].*") ? 1 : 0) + (password.matches(".*\\d.*") ? 1 : 0)
                + (password.matches(".*[^A-Za-z\\d].*") ? 1 : 0);
        return kinds >= 2;
    }

    private static String randomText(int n) {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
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

    static StubServer.Response page(String title, String text) {
        String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return StubServer.Response.html(html);
    }
}
