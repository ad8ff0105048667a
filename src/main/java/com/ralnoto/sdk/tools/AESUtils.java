package com.ralnoto.sdk.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with a 128-bit key taken from the MD5 of a text key.
 */
public final class AESUtils {

    private AESUtils() {
    }

    static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    static byte[] crypt(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, keyOf(key));
        return cipher.doFinal(data);
    }

    /** The message encrypted and Base64-encoded (no line breaks), or the message itself on failure. */
    public static String encrypt(String key, String message) {
        try {
            return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, message.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("AESUtils", "encrypt: " + e);
            return message;
        }
    }

    public static String decrypt(String key, String cipherText) {
        try {
            return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.decode(cipherText, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtils.e("AESUtils", "decrypt: " + e);
            return null;
        }
    }
}
