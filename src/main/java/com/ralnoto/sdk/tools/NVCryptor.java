package com.ralnoto.sdk.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads the text of links other apps open this app with: Base64 (URL-safe or plain); the text
 * itself when it is not Base64.
 */
public final class NVCryptor {

    private NVCryptor() {
    }

    public static String Decode(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            return new String(Base64.decode(text, (text.indexOf('+') >= 0 || text.indexOf('/') >= 0
                    ? Base64.DEFAULT : Base64.URL_SAFE) | Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }
}
