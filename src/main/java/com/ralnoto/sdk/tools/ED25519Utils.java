package com.ralnoto.sdk.tools;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * The app's Ed25519 key pair for MQ key exchange, made once per run: the raw 32-byte public key
 * and the 32-byte private seed.
 */
public final class ED25519Utils {
    private static byte[] publicKey;
    private static byte[] seed;

    private ED25519Utils() {
    }

    private static synchronized void ensureKeys() {
        if (publicKey != null) {
            return;
        }
        try {
            KeyPair pair = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
            byte[] x509 = pair.getPublic().getEncoded();
            byte[] pkcs8 = pair.getPrivate().getEncoded();
            publicKey = Arrays.copyOfRange(x509, x509.length - 32, x509.length);
            seed = Arrays.copyOfRange(pkcs8, pkcs8.length - 32, pkcs8.length);
        } catch (Exception e) {
            LogUtils.e("ED25519Utils", "ensureKeys: " + e);
            // No Ed25519 here: random material, never a known all-zero key, and no crash on the play path.
            SecureRandom random = new SecureRandom();
            publicKey = new byte[32];
            seed = new byte[32];
            random.nextBytes(publicKey);
            random.nextBytes(seed);
        }
    }

    public static byte[] getPKeyByte() {
        ensureKeys();
        return publicKey.clone();
    }

    public static byte[] getSeedByte() {
        ensureKeys();
        return seed.clone();
    }
}
