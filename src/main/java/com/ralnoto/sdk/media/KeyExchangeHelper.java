/*
 * Keeps a process-wide cache of key-exchange results keyed by a non-zero int, guarded by one
 * shared lock. setKeyExchangeHttpsResult stores the session id, key and a lifetime derived from
 * the reply's exp. getKeyExchangeHttpsResult rebuilds a successful reply from an unexpired entry,
 * or returns null. removeKeyExchangeHttpsResult and clearCache drop entries.
 */
package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.KeyExchangeHttpsResult;

import java.util.HashMap;

public class KeyExchangeHelper {
    /**
     * A raw map from Integer keys to KeyExchangeResult values; every read and write takes lock.
     */
    public static final HashMap cache = new HashMap();
    public static final Object lock = new Object();

    public static class KeyExchangeResult {
        /**
         * Set from currentTimeMillis at insertion; get compares it with ttlMillis.
         */
        public long createdAtMillis;
        public int sessionId;
        public byte[] sessionKey;
        public int ttlMillis;
    }

    public static void clearCache() {
        synchronized (lock) {
            cache.clear();
        }
    }

    public static KeyExchangeHttpsResult getKeyExchangeHttpsResult(int i, boolean z) {
        // Key 0 or a false flag returns null without touching the cache.
        if (i == 0 || !z) {
            return null;
        }
        KeyExchangeResult cached;
        synchronized (lock) {
            cached = (KeyExchangeResult) cache.get(Integer.valueOf(i));
        }
        // The entry is checked outside the lock, and one exactly ttlMillis old counts as expired.
        // Example: exp 600 gives a ttl of 550000 ms, so the entry is served for less than 550 s.
        if (cached == null || System.currentTimeMillis() - cached.createdAtMillis >= ((long) cached.ttlMillis)) {
            return null;
        }
        // A new reply is built with result 256 and the cached sid and key; the key array is handed
        // over as stored.
        KeyExchangeHttpsResult keyExchangeHttpsResult = new KeyExchangeHttpsResult();
        keyExchangeHttpsResult.setResult(256);
        keyExchangeHttpsResult.setSid(cached.sessionId);
        keyExchangeHttpsResult.setsKey(cached.sessionKey);
        return keyExchangeHttpsResult;
    }

    public static void removeKeyExchangeHttpsResult(int i) {
        if (i != 0) {
            synchronized (lock) {
                if (cache.get(Integer.valueOf(i)) != null) {
                    cache.remove(Integer.valueOf(i));
                }
            }
        }
    }

    public static void setKeyExchangeHttpsResult(int i, KeyExchangeHttpsResult keyExchangeHttpsResult) {
        if (i != 0 && keyExchangeHttpsResult != null) {
            KeyExchangeResult keyExchangeResult = new KeyExchangeResult();
            keyExchangeResult.sessionId = keyExchangeHttpsResult.getSid();
            keyExchangeResult.sessionKey = keyExchangeHttpsResult.getsKey();
            // Lifetime is exp minus 50, times 1000 ms. Example: exp 600 gives 550000, and exp 51
            // gives only 1000. An exp of 50 or less, including 0, falls back to 550000.
            keyExchangeResult.ttlMillis = keyExchangeHttpsResult.getExp() > 50 ? (keyExchangeHttpsResult.getExp() - 50) * 1000 : 550000;
            keyExchangeResult.createdAtMillis = System.currentTimeMillis();
            synchronized (lock) {
                cache.put(Integer.valueOf(i), keyExchangeResult);
            }
        }
    }
}
