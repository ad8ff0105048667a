/*
 * Turns an MQTT call message into a CallData result. getCallCtx decrypts the payload bytes into
 * JSON text, while getVideoCallCtx starts from a fixed embedded string. Both let Gson fill this
 * class's call, mid and ctx fields, turn ctx back into JSON, and parse it again into the type that
 * matches the call value. Wake-up and IOTC replies take their result from the ctx's result.code,
 * incoming events set RESULT_CODE_SUCCESS or RESULT_CODE_FAIL from args.act, and every other call
 * value yields null. The fixed-string path also posts the ctx, with two extra keys, through
 * ObserverHelper.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.util.ObserverHelper;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.MessagePayloadTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Envelope of a call message; Gson fills the private fields by name, so the JSON keys must be
 * "call", "mid" and "ctx".
 */
public class MqttCallJsonParse {

    /**
     * Call kind, matched against the MVS_MQTT_IO_* constants to choose how ctx is parsed.
     */
    private int call;
    private long mid;
    /**
     * Declared as Object, so Gson leaves ctx as a generic JSON tree of maps, lists, numbers and
     * strings until it is serialized again and parsed into a concrete class.
     */
    private Object ctx;
    private static String TAG = "MqttCallJsonParse";

    /**
     * Call kinds; only CALLOUT_WAKEUP, CALLOUT_IOTC and CALLIN_EVT have parsing branches, and the
     * rest fall through to a null result.
     */
    public static final int MVS_MQTT_IO_CALLIN_ERROR = -1;
    public static final int MVS_MQTT_IO_CALLIN_WAKEUP = 1;
    public static final int MVS_MQTT_IO_CALLOUT_WAKEUP = 2;
    public static final int MVS_MQTT_IO_CALLIN_SERVICE = 3;
    public static final int MVS_MQTT_IO_CALLOUT_SERVICE = 4;
    public static final int MVS_MQTT_IO_CALLIN_IOTC = 5;
    public static final int MVS_MQTT_IO_CALLOUT_IOTC = 6;
    public static final int MVS_MQTT_IO_CALLIN_EVT = 7;
    public static final int MVS_MQTT_IO_CALLOUT_EVT = 8;

    //返回结果：
    public static final int RESULT_CODE_FAIL = -1000;
    /**
     * Used only by the CALLIN_EVT branches, which have no code in the message and derive one from
     * args.act.
     */
    public static final int RESULT_CODE_SUCCESS = 1000;

    public int getCall() {
        return call;
    }

    public long getMid() {
        return mid;
    }

    public void setCall(int call) {
        this.call = call;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public void setCtx(Object ctx) {
        this.ctx = ctx;
    }

    public Object getCtx() {
        return ctx;
    }

    /**
     * Parsed result handed back to callers: messageType is the call value, messageId the 64-bit
     * mid, jsonContentClass the parsed ctx object (or the raw ctx tree for events), and result the
     * outcome code.
     */
    public static class CallData {
        public Object jsonContentClass;
        public int messageType;
        public long messageId;
        /**
         * Set only on the wake-up branch of getCallCtx, as the long mid narrowed to int;
         * everywhere else it stays 0.
         */
        public int mid;
        public int result;

        /**
         * Leaves mid and result at 0; the dispatch code sets result right after construction.
         */
        public CallData(int messageType, Object jsonContentClass, long messageId) {
            this.jsonContentClass = jsonContentClass;
            this.messageType = messageType;
            this.messageId = messageId;
        }

        public Object getJsonContentClass() {
            return jsonContentClass;
        }

        public long getMessageId() {
            return messageId;
        }

        public int getMessageType() {
            return messageType;
        }

        public int getMid() {
            return mid;
        }

        public int getResult() {
            return result;
        }

        public void setJsonContentClass(Object jsonContentClass) {
            this.jsonContentClass = jsonContentClass;
        }

        public void setMessageId(long messageId) {
            this.messageId = messageId;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }

        public void setResult(int result) {
            this.result = result;
        }
    }

    /**
     * Shape of a wake-up reply ctx, {"id":...,"result":{"code":...}}; result.code becomes
     * CallData.result.
     */
    public static class WakeUpCallJsonParse {
        private int id;
        private Result result;

        public int getId() {
            return id;
        }

        public Result getResult() {
            return result;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public static class Result {
            private int code;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }
        }
    }

    /**
     * Shape of an IOTC reply ctx; result.code becomes CallData.result.
     */
    public class IotcCallJsonParse {
        public Result result;
        public int id;
        /**
         * With default Gson naming this field is read from the key "methodId", even though its
         * accessors are named getMethod_id and setMethod_id.
         */
        public int methodId;
        public long ts;
        public short chn;
        /**
         * Declared as Object, so whatever JSON value arrives here stays a generic tree.
         */
        public Object data;

        public class Result {
            public int code;
            public String desc;

            public int getCode() {
                return code;
            }

            public String getDesc() {
                return desc;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        public Result getResult() {
            return result;
        }

        public short getChn() {
            return chn;
        }

        public Object getData() {
            return data;
        }

        public int getId() {
            return id;
        }

        public int getMethod_id() {
            return methodId;
        }

        public long getTs() {
            return ts;
        }

        public void setChn(short chn) {
            this.chn = chn;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMethod_id(int methodId) {
            this.methodId = methodId;
        }

        public void setResult(Result result) {
            this.result = result;
        }

        public void setTs(long ts) {
            this.ts = ts;
        }
    }

    public static class VideoCallJsonParse {
        @SerializedName("args")
        private args args;
        @SerializedName("p2p_eid")
        private int p2p_eid;

        public args getArgs() {
            return args;
        }

        public int getP2p_eid() {
            return p2p_eid;
        }

        public void setArgs(VideoCallJsonParse.args args) {
            this.args = args;
        }

        public void setP2p_eid(int p2p_eid) {
            this.p2p_eid = p2p_eid;
        }

        @Override
        public String toString() {
            return "VideoCallJsonParse{" +
                    "args=" + args +
                    ", p2p_eid=" + p2p_eid +
                    '}';
        }

        /**
         * act decides success or failure in the CALLIN_EVT branches.
         */
        public static class args {
            @SerializedName("act")
            private int act;
            @SerializedName("callid")
            private long callid;
            @SerializedName("myname")
            private String myname;
            @SerializedName("toname")
            private String toname;
            @SerializedName("db_qrly")
            private List<Integer> db_qrly = new ArrayList<Integer>();

            public int getAct() {
                return act;
            }

            public long getCallid() {
                return callid;
            }

            public List<Integer> getDb_qrly() {
                return db_qrly;
            }

            public String getMyname() {
                return myname;
            }

            public String getToname() {
                return toname;
            }

            public void setAct(int act) {
                this.act = act;
            }

            public void setCallid(long callid) {
                this.callid = callid;
            }

            public void setDb_qrly(List<Integer> db_qrly) {
                this.db_qrly = db_qrly;
            }

            public void setMyname(String myname) {
                this.myname = myname;
            }

            public void setToname(String toname) {
                this.toname = toname;
            }

            @Override
            public String toString() {
                return "args{" +
                        "act=" + act +
                        ", callid=" + callid +
                        ", myname='" + myname + '\'' +
                        ", toname='" + toname + '\'' +
                        ", db_qrly=" + db_qrly +
                        '}';
            }
        }
    }

    /**
     * Runs the same dispatch as getCallCtx on a fixed embedded JSON string instead of decrypted
     * bytes. The string's call value 7 selects MVS_MQTT_IO_CALLIN_EVT, and its act 1 gives
     * RESULT_CODE_SUCCESS. Unlike getCallCtx, this path accepts only act 1, never sets
     * CallData.mid, and also posts the event.
     */
    public static CallData getVideoCallCtx() {
        String jsonStr = "{\"call\":7,\"mid\":93950627,\"ctx\":{\"p2p_eid\":1,\"args\":{\"act\":1,\"callid\":1006,\"myname\":\"dGVzdA==\",\"toname\":\"QVBQ\"}}}";
        LogUtils.d(TAG, jsonStr);
        Gson gson = new Gson();

        // A call key missing from the JSON leaves call at 0, which matches no case, so null is
        // returned.
        MqttCallJsonParse mqttCallJsonParse = gson.fromJson(jsonStr, MqttCallJsonParse.class);
        LogUtils.d(TAG, "mqttCallJsonParse type =" + mqttCallJsonParse.getCall());
        // Serializing the generic ctx tree again gives JSON text that can be parsed a second time
        // into the class chosen by call.
        final String mqttCallCtxStr = gson.toJson(mqttCallJsonParse.ctx);
        switch (mqttCallJsonParse.call) {
            case MVS_MQTT_IO_CALLIN_WAKEUP:

                break;
            case MVS_MQTT_IO_CALLOUT_WAKEUP:
                LogUtils.d(TAG, mqttCallCtxStr);
                WakeUpCallJsonParse wakeUpCallJsonParse = gson.fromJson(mqttCallCtxStr, WakeUpCallJsonParse.class);
                // jsonContentClass holds the typed wake-up object here.
                CallData callData = new CallData(mqttCallJsonParse.call, wakeUpCallJsonParse, mqttCallJsonParse.getMid());
                callData.setResult(wakeUpCallJsonParse.getResult().getCode());
                return callData;
            case MVS_MQTT_IO_CALLIN_SERVICE:

                break;
            case MVS_MQTT_IO_CALLOUT_SERVICE:

                break;
            case MVS_MQTT_IO_CALLIN_IOTC:

                break;
            case MVS_MQTT_IO_CALLOUT_IOTC:
                IotcCallJsonParse iotcCallJsonParse = gson.fromJson(mqttCallCtxStr, IotcCallJsonParse.class);
                CallData callData1 = new CallData(mqttCallJsonParse.call, iotcCallJsonParse, mqttCallJsonParse.getMid());
                callData1.setResult(iotcCallJsonParse.getResult().getCode());
                return callData1;

            case MVS_MQTT_IO_CALLIN_EVT:
                LogUtils.d(TAG, "MVS_MQTT_IO_CALLIN_EVT  " + mqttCallCtxStr);
                VideoCallJsonParse videoCallJsonParse = gson.fromJson(mqttCallCtxStr, VideoCallJsonParse.class);
                LogUtils.d(TAG, "videoCallJsonParse  " + videoCallJsonParse.toString());
                // Unlike the other branches, this stores the untyped ctx tree, not
                // videoCallJsonParse.
                CallData callData2 = new CallData(mqttCallJsonParse.call, mqttCallJsonParse.ctx, mqttCallJsonParse.getMid());
                if (videoCallJsonParse.getArgs().getAct() == 1) {
                    callData2.setResult(RESULT_CODE_SUCCESS);
                } else {
                    callData2.setResult(RESULT_CODE_FAIL);
                }
                LogUtils.d(TAG, "MVS_MQTT_IO_CALLIN_EVT 2");
                try {
                    // Copies the ctx, adds fixed suid and scid entries, and posts the text with
                    // code 2 through ObserverHelper; any exception here is caught without action,
                    // so callData2 is still returned.
                    JSONObject json = new JSONObject(mqttCallCtxStr);
                    json.put("suid", 123);
                    json.put("scid", 1234);
                    ObserverHelper.getDefault().post(2, json.toString());
                } catch (Exception e) {
                }
                return callData2;
            case MVS_MQTT_IO_CALLOUT_EVT:
                break;
        }
        return null;
    }

    /**
     * Decrypts ndata with devSrn and deviceAesKey through MessagePayloadTools, then branches on
     * call. CALLOUT_WAKEUP and CALLOUT_IOTC copy result.code from the ctx, CALLIN_EVT maps act 1
     * or 2 to RESULT_CODE_SUCCESS and anything else to RESULT_CODE_FAIL, and all other call values
     * return null. Example: call 6 with a ctx result code of 0 gives CallData(6, iotc object, mid)
     * with result 0.
     */
    public static CallData getCallCtx(byte[] ndata, String devSrn, String deviceAesKey) {
        String jsonStr = MessagePayloadTools.DecryptDeviceCipherText(ndata, devSrn, deviceAesKey);
        LogUtils.d(TAG, jsonStr);
        Gson gson = new Gson();

        MqttCallJsonParse mqttCallJsonParse = gson.fromJson(jsonStr, MqttCallJsonParse.class);
        LogUtils.d(TAG, "mqttCallJsonParse type =" + mqttCallJsonParse.getCall());
        final String mqttCallCtxStr = gson.toJson(mqttCallJsonParse.ctx);
        switch (mqttCallJsonParse.call) {
            case MVS_MQTT_IO_CALLIN_WAKEUP:

                break;
            case MVS_MQTT_IO_CALLOUT_WAKEUP:
                LogUtils.d(TAG, mqttCallCtxStr);
                WakeUpCallJsonParse wakeUpCallJsonParse = gson.fromJson(mqttCallCtxStr, WakeUpCallJsonParse.class);
                CallData callData = new CallData(mqttCallJsonParse.call, wakeUpCallJsonParse, mqttCallJsonParse.getMid());
                callData.setResult(wakeUpCallJsonParse.getResult().getCode());
                // The narrowing cast keeps the low 32 bits: mid 93950627 is unchanged, but a mid
                // above 2147483647 wraps to a negative int; messageId keeps the full value.
                callData.setMid((int) mqttCallJsonParse.getMid());
                return callData;
            case MVS_MQTT_IO_CALLIN_SERVICE:

                break;
            case MVS_MQTT_IO_CALLOUT_SERVICE:

                break;
            case MVS_MQTT_IO_CALLIN_IOTC:

                break;
            case MVS_MQTT_IO_CALLOUT_IOTC:
                IotcCallJsonParse iotcCallJsonParse = gson.fromJson(mqttCallCtxStr, IotcCallJsonParse.class);
                CallData callData1 = new CallData(mqttCallJsonParse.call, iotcCallJsonParse, mqttCallJsonParse.getMid());
                callData1.setResult(iotcCallJsonParse.getResult().getCode());
                return callData1;

            case MVS_MQTT_IO_CALLIN_EVT:
                LogUtils.d(TAG, "MVS_MQTT_IO_CALLIN_EVT  " + mqttCallCtxStr);
                VideoCallJsonParse videoCallJsonParse = gson.fromJson(mqttCallCtxStr, VideoCallJsonParse.class);
                LogUtils.d(TAG, "videoCallJsonParse  " + videoCallJsonParse.toString());
                CallData callData2 = new CallData(mqttCallJsonParse.call, mqttCallJsonParse.ctx, mqttCallJsonParse.getMid());
                // Example: act 2 yields RESULT_CODE_SUCCESS (1000) here, whereas getVideoCallCtx
                // gives RESULT_CODE_FAIL (-1000) for it; act 0 fails in both.
                if (videoCallJsonParse.getArgs().getAct() == 1
                        || videoCallJsonParse.getArgs().getAct() == 2) {
                    callData2.setResult(RESULT_CODE_SUCCESS);
                } else {
                    callData2.setResult(RESULT_CODE_FAIL);
                }
                LogUtils.d(TAG, "MVS_MQTT_IO_CALLIN_EVT 2");
                // No ObserverHelper post happens on this path; callers only get the returned
                // CallData.
                return callData2;
            case MVS_MQTT_IO_CALLOUT_EVT:
                break;
        }
        return null;
    }


}
