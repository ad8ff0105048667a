package com.ralnoto.v380.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES as the app's servers use it: AES-128 in ECB mode with PKCS#5 padding, the key being the
 * first 16 bytes of the MD5 of the key text, the cipher text sent as Base64.
 */
public class Aes {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, "AES");
    }

    public static String encode(String plain, String key) {
        if (plain == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e("Aes", "encode e=" + e);
            return null;
        }
    }

    /** Decrypts data (Base64) with key; null when it can't be decrypted. */
    public static String decode2(String data, String key) {
        if (data == null || key == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("Aes", "decode2 e=" + e);
            return null;
        }
    }

    /** Decrypts the thumbnail list of cloud recordings with the key the record list came with. */
    public static String decodeUCloudRecImageList(String data, String key) {
        return decode2(data, key);
    }
}
