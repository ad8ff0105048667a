package com.ralnoto.sdk.tools.messageUpload.message;

/**
 * An access record for the upload service (Gson names as it takes them): message type, text, user
 * and time (epoch seconds).
 */
public class accessRecordMessage {
    public final int type;
    public final String msg;
    public final int uid;
    public final long time;

    public accessRecordMessage(int type, String msg, int uid, long time) {
        this.type = type;
        this.msg = msg;
        this.uid = uid;
        this.time = time;
    }
}
