package com.ralnoto.sdk.tools;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * Builds and reads the payload of MQ messages between the app and a device: a 12-byte header
 * (type, flag, two reserved bytes, sequence, reserved int) then the JSON text, AES-encrypted with
 * the device's random key when there is one.
 */
public final class MessagePayloadTools {
    private static final int HEADER_SIZE = 12;

    private MessagePayloadTools() {
    }

    public static byte[] newMessageLoad(String srcTopic, String dstTopic, String randKey, byte type, byte flag, int seq, int reserved, String json) {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        if (randKey != null && !randKey.isEmpty()) {
            try {
                body = AESUtils.crypt(Cipher.ENCRYPT_MODE, randKey, body);
            } catch (Exception e) {
                LogUtils.e("MessagePayloadTools", "newMessageLoad: " + srcTopic + " -> " + dstTopic + " " + e);
                return null;
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(HEADER_SIZE + body.length);
        buffer.put(type).put(flag).put((byte) 0).put((byte) 0).putInt(seq).putInt(reserved).put(body);
        return buffer.array();
    }

    /** The JSON text of a payload, or null if it can't be read with the key. */
    public static String DecryptDeviceCipherText(byte[] payload, String topic, String randKey) {
        if (payload == null || payload.length < HEADER_SIZE) {
            return null;
        }
        byte[] body = new byte[payload.length - HEADER_SIZE];
        System.arraycopy(payload, HEADER_SIZE, body, 0, body.length);
        if (randKey != null && !randKey.isEmpty()) {
            try {
                body = AESUtils.crypt(Cipher.DECRYPT_MODE, randKey, body);
            } catch (Exception e) {
                LogUtils.e("MessagePayloadTools", "DecryptDeviceCipherText: " + topic + " " + e);
                return null;
            }
        }
        return new String(body, StandardCharsets.UTF_8);
    }
}
