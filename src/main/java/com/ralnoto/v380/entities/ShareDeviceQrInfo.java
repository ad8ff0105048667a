/*
 * Builds and parses one text form of a shared-device code. generateQrStr joins the fields with "^"
 * after encoding the user name and password, and the String constructor reverses that. For
 * example, ("12", 345, "ab", "x") gives "HSS^12^345^YWI^eA", which parses back to the same four
 * values.
 */
package com.ralnoto.v380.entities;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * A shared camera's QR code: "HSS^" owner user ID ^ device ID ^ user name ^ password, the
 * credentials Base64 (URL-safe) so that any character fits.
 */
public class ShareDeviceQrInfo {
    private static final String PREFIX = "HSS^";
    /**
     * URL-safe Base64 uses only letters, digits, '-' and '_', so an encoded credential never holds
     * the '^' separator.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    private String userId = "";
    private int deviceId;
    private String username = "";
    private String password = "";

    public ShareDeviceQrInfo(String userId, int deviceId, String username, String password) {
        this.userId = userId;
        this.deviceId = deviceId;
        // Null credentials become empty strings, so encode never sees null.
        this.username = username == null ? "" : username;
        this.password = password == null ? "" : password;
    }

    /** Parses a scanned "HSS^" code; fields it lacks stay empty (device ID 0). */
    public ShareDeviceQrInfo(String content) {
        if (content == null || !content.startsWith(PREFIX)) {
            return;
        }
        // The -1 limit keeps trailing empty parts, so an empty encoded password still yields
        // parts[3].
        String[] parts = content.substring(PREFIX.length()).split("\\^", -1);
        // A missing part, a bad number or bad Base64 stops parsing at that step; fields already
        // read keep their values and the rest keep their defaults.
        try {
            userId = parts[0];
            deviceId = Integer.parseInt(parts[1]);
            username = decode(parts[2]);
            password = decode(parts[3]);
        } catch (Exception ignored) {
        }
    }

    public String generateQrStr() {
        return PREFIX + userId + "^" + deviceId + "^" + encode(username) + "^" + encode(password);
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    private static String decode(String s) {
        return new String(Base64.decode(s, FLAGS), StandardCharsets.UTF_8);
    }

    public String getUserId() {
        return userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
