/*
 * Keeps one MQTT connection per entry of mqttInfoList and carries device signalling over those
 * connections. connect logs in over HTTPS with a signed body, turns the returned broker URL into a
 * Paho client, and on connectComplete sends the per-position queues that subscribeTopic and
 * publishTopic only fill, through subscribeApply and publishApply. Device records in
 * deviceMqInfoMap tie each cid to a list position, a protocol version (pver) and a key; the
 * version picks the request shape that mqExchangePublish sends, and p2pInfoMap tracks P2P fallback
 * per device. Incoming messages and delivery results are parsed from topic segments and handed to
 * ObserverHelper, MqExchangeMap or MqttCallInterface entries waiting under their mid. Most methods
 * read the static singleton instance directly, so init or getInstance must run before any other
 * call.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.MqRequestCallSignalResult;
import com.ralnoto.sdk.objects.CallMqServiceHttpsResult;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttCallJsonParse;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttHelperInterface;
import com.ralnoto.sdk.org.eclipse.paho.mqttv5.MqttVideoCallFinish;
import org.eclipse.paho.mqttv5.client.IMqttToken;
import org.eclipse.paho.mqttv5.client.MqttCallback;
import org.eclipse.paho.mqttv5.client.MqttClient;
import org.eclipse.paho.mqttv5.client.MqttConnectionOptions;
import org.eclipse.paho.mqttv5.client.MqttDisconnectResponse;
import org.eclipse.paho.mqttv5.client.persist.MemoryPersistence;
import org.eclipse.paho.mqttv5.common.MqttException;
import org.eclipse.paho.mqttv5.common.MqttMessage;
import org.eclipse.paho.mqttv5.common.packet.MqttProperties;
import com.ralnoto.sdk.tools.ED25519Utils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.MessagePayloadTools;
import com.ralnoto.sdk.tools.MqExchangeMap;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.PingNetwork;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public class MqttHelper {

    /**
     * Compared with the "p2p_eid" field of a message that arrives on a UID.../p2pevt topic; only
     * this value makes messageArrived post code 2 to ObserverHelper.
     */
    public static final int P2P_Eid_Action_Video_Call = 1;
    public static final int P2P_Eid_Action_Call_Hangup = 2;

    /**
     * Prefix of a per-device SharedPreferences key; the device id is appended, so device 42 uses
     * "KEY_P2P_BACKUP_TIME42". The stored value is the millisecond time at which P2P backup was
     * last recorded, and 0 clears it.
     */
    public static final String KEY_P2P_BACKUP_TIME = "KEY_P2P_BACKUP_TIME";
    /**
     * Control-type keys for DeviceMqInfo.controlThreadMap, written through putControlThreadMap;
     * mqExchangePublish goes on only while the thread id stored under its control type still
     * equals its own thread id.
     */
    public static final String CONTROL_DEFAULT = "default";
    public static final String CONTROL_LIVE = "live";
    public static final String CONTROL_PLAYBACK = "playback";
    public static final String CONTROL_DOWNLOAD = "download";
    public static final String CONTROL_SETTING = "setting";
    public static final String CONTROL_SEARCH = "search";
    /**
     * Host-and-port text for one broker entry; subscribeDeviceCall compares an entry's url with
     * the same literal, and queues p2pevt topics only when the two are equal.
     */
    public static final String Login_Url = "mq-login.vendor.example:8443";
    /**
     * Topic segments and device id strings carry these prefixes in front of the number, and the
     * code strips them with substring(3); for example "CID42" gives cid 42 and "UID7" gives uid 7.
     */
    public static final String Topic_Prefix_Dev = "CID";
    public static final String Topic_Prefix_User = "UID";
    /**
     * Prefix of the MQTT v5 response topic that AppCallDeviceWakeUp sets as "WakeUp/" plus the
     * mid. deliveryComplete and the LAN timeout thread read the number after the last slash as the
     * thread id, so "WakeUp/17" leads to map key 17.
     */
    public static final String MVS_MQTT_IO_CALLIN_WAKEUP_RESPONSE_TOPIC = "WakeUp/";

    //S New MQ For Lan
    public static final String TOPIC_TYPE_VIDEO_CALL = "response/topic/for/videoCall";
    //E New MQ For Lan
    public static AtomicInteger mThreadId = new AtomicInteger(0);
    /**
     * Set from the "expired" field of a login answer, but only for the two cluster urls matched in
     * connect; the disconnected callback and close reset the values to 0, and the shown code only
     * logs them.
     */
    public static long gzExpired = 0;
    public static long hkExpired = 0;
    /**
     * Values stored in MqttP2PInfo.p2pStatus. P2P_STATUS_UNSTART is the value a new record starts
     * with, and P2P_SUCCESS and P2P_FAIL change the success counter and the saved backup time in
     * setP2pStatus.
     */
    public static final int P2P_FAIL = 2;
    public static final int P2P_SUCCESS = 1;
    public static final int P2P_START = 0;
    public static final int P2P_STATUS_UNSTART = -1;
    /**
     * Needed for the default SharedPreferences read and written by isStartActiveP2P and
     * setP2pStatus. Only init sets it, so init must run before either of those methods.
     */
    public static Context appContext = null;
    /**
     * The index into this list is the position argument used throughout, and DeviceMqInfo.position
     * stores it, so entries must not be reordered while device records refer to them. close with
     * closeAllConnection set empties the list.
     */
    public final ArrayList<MqttHelperInfo> mqttInfoList = new ArrayList<>();//APP上所有的Mqtt信息

    /**
     * Keeps the connect node already learned from a $SYS connected message when a device is
     * registered again, because the new record would otherwise lose it. The device always gets a
     * new MqttP2PInfo, so its success counter starts again from zero.
     */
    public void addDeviceMqInfoMapItem(int deviceId, DeviceMqInfo deviceMqInfo) {
        if (instance.deviceMqInfoMap.get(deviceId) != null) {
            if (instance.deviceMqInfoMap.get(deviceId).getConnectNode() != null) {
                deviceMqInfo.setConnectNode(instance.deviceMqInfoMap.get(deviceId).getConnectNode());
            }
        }
        instance.deviceMqInfoMap.put(deviceId, deviceMqInfo);
        instance.p2pInfoMap.put(deviceId, new MqttP2PInfo());
    }

    /**
     * Told by deliveryComplete when a call publication whose response topic contains
     * TOPIC_TYPE_VIDEO_CALL gets reason code 0; it is static, so only one listener exists at a
     * time.
     */
    public static MqttVideoCallFinish videoCallFinish;
    /**
     * volatile so the double-checked locking in init and getInstance never hands out a half-built
     * object to another thread.
     */
    public static volatile MqttHelper instance;
    /**
     * Receives needReRequest from restartConnectMq, onHandle401 on login code 5607, and
     * subscribeCompleted with the cid strings found by checkDeviceSubscriptions.
     */
    public static MqttHelperInterface helperInterface;
    public boolean appBackground = false;//APP是否处于后台

    /**
     * Synchronized because entries are removed from the MQTT callback thread, from LAN timeout
     * threads and from getCallCtx. Map.remove returns the entry to only one of these callers, so
     * each call is completed at most once.
     */
    public Map<Integer, MqttCallInterface> mqttCallInterfaceMap = Collections.synchronizedMap(new HashMap<Integer, MqttCallInterface>()); //Mqtt呼叫相关接口，以mid为键值存储
    /**
     * Keyed by numeric cid; a plain HashMap that setDeviceMqInfoMap can replace as a whole, so
     * callers holding the old map reference keep reading stale records.
     */
    public Map<Integer, DeviceMqInfo> deviceMqInfoMap = new HashMap<Integer, DeviceMqInfo>();//设备MQTT信息，以cid为键值存储
    public final HashMap<Integer, MqttP2PInfo> p2pInfoMap = new HashMap<Integer, MqttP2PInfo>();//P2P信息，以cid为键值存储
    /**
     * userId and accessToken go into the login body built by connect. uid is filled from the "cid"
     * field of the login answer, becomes the MQTT client id, and is parsed by the key-exchange
     * builders after its three-character prefix.
     */
    public int userId;
    public String accessToken;
    public ClientInfo clientInfo;
    public String uid;


    public MqttHelper() {
    }

    /**
     * Stores the context on every call but creates the singleton only once, locking on the class
     * object so two threads cannot both build it.
     */
    public static void init(Context context) {
        appContext = context;
        if (instance == null) {
            synchronized (MqttHelper.class) {
                if (instance == null) {
                    instance = new MqttHelper();
                }
            }
        }
    }

    /**
     * Creates the singleton in the same way as init but leaves appContext untouched, so the
     * preference-based P2P methods still need init.
     */
    public static MqttHelper getInstance() {
        if (instance == null) {
            synchronized (MqttHelper.class) {
                if (instance == null) {
                    instance = new MqttHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the user id and access token that connect later puts into the login body, and returns
     * this so the caller can chain further calls.
     */
    public MqttHelper createMqtt(int uid, String atoken, Context context) {
        this.userId = uid;
        this.accessToken = atoken;
        return this;
    }


    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public List<MqttHelperInfo> getMqttInfoList() {
        return mqttInfoList;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers are seen by every other
     * method here.
     */
    public Map<Integer, DeviceMqInfo> getDeviceMqInfoMap() {
        return instance.deviceMqInfoMap;
    }

    public void setDeviceMqInfoMap(Map<Integer, DeviceMqInfo> deviceMqInfoMap) {
        instance.deviceMqInfoMap = deviceMqInfoMap;
    }

    /**
     * Does nothing for a cid that has no record. The put writes back the same object that was just
     * changed.
     */
    public void setDeviceMqInfoNode(int cid, String node) {
        if (instance.deviceMqInfoMap.get(cid) != null) {
            DeviceMqInfo mqInfo = instance.deviceMqInfoMap.get(cid);
            mqInfo.setConnectNode(node);
            instance.deviceMqInfoMap.put(cid, mqInfo);
        }
    }

    /**
     * For an unknown cid it returns a new record with pver -1 and position -1 that is never stored
     * in the map, so setters called on it are lost; callers test for position -1 or pver below a
     * threshold.
     */
    public DeviceMqInfo getDeviceMqInfoMapItem(int cid) {
        if (instance.deviceMqInfoMap.get(cid) == null) {
            LogUtils.d("MqttHelper", cid + " getDeviceMqInfoMapItem == null");
            return new DeviceMqInfo(-1, null, -1, -1);
        }
        return instance.deviceMqInfoMap.get(cid);
    }

    /**
     * The cid must already be registered, because the record is read straight from the map. For
     * pver 3 the device's $SYS disconnected and connected topics are queued on its position; they
     * go to the broker on the next subscribeApply.
     */
    public void updateDeviceMqInfoMapItemPver(int cid, int pver) {
        DeviceMqInfo ifc = instance.deviceMqInfoMap.get(cid);
        ifc.setPver(pver);
        int pos = instance.deviceMqInfoMap.get(cid).getPosition();
        instance.deviceMqInfoMap.put(cid, ifc);
        if (pver == 3) {
            subscribeTopic(pos, "$SYS/brokers/+/clients/" + cid + "/disconnected");
            subscribeTopic(pos, "$SYS/brokers/+/clients/" + cid + "/connected");
        }
    }


    public Map<Integer, MqttCallInterface> getMqttCallInterfaceMap() {
        return mqttCallInterfaceMap;
    }

    /**
     * Keyed by the mid or thread id that is also put into the call message and its response topic,
     * so getCallCtx, deliveryComplete or the LAN timeout can find and complete the call.
     */
    public void putMqttCallInterfaceMap(MqttCallInterface mqttCallInterface, int mid) {
        getInstance().mqttCallInterfaceMap.put(mid, mqttCallInterface);
    }

    public void removeMqttCallInterfaceMapItem(int id) {
        mqttCallInterfaceMap.remove(id);
    }

    /**
     * Returns false when the device has no record. A later call for the same control type replaces
     * the thread id, so older mqExchangePublish threads for that type stop at their check.
     */
    public boolean putControlThreadMap(String controlType, int threadId, int deviceId) {
        DeviceMqInfo deviceMqInfo = getInstance().getDeviceMqInfoMap().get(deviceId);
        if (deviceMqInfo == null) {
            return false;
        }
        deviceMqInfo.getControlThreadMap().put(controlType, threadId);
        return true;
    }

    public MqttHelperInterface getMqttHelperInterface() {
        return helperInterface;
    }

    public void setMqttHelperInterface(MqttHelperInterface mqttHelperInterface) {
        helperInterface = mqttHelperInterface;
    }

    /**
     * Only one callback is kept; registering another one replaces it, and clearVideoCallCallBack
     * sets it to null.
     */
    public void registerVideoCallCallBack(MqttVideoCallFinish callFinish) {
        videoCallFinish = callFinish;
    }

    public void clearVideoCallCallBack() {
        videoCallFinish = null;
    }

    public boolean isAppBackGround() {
        return appBackground;
    }

    public void setAppBackGround(boolean appBackGround) {
        this.appBackground = appBackGround;
    }

    /**
     * Starts an MQ signalling session once the service answered: errCode 0 when the answer said
     * connected and a broker connection is up, -1 otherwise.
     */
    public MqRequestCallSignalResult parseStartSession(boolean connected) {
        // ORs isConnected over all positions, so one live broker is enough; an empty list leaves
        // the value false and the result is -1.
        boolean anyConnected = false;
        for (int i = 0; i < mqttInfoList.size(); i++) {
            anyConnected |= isConnected(i);
        }
        return new MqRequestCallSignalResult(connected && anyConnected ? 0 : -1);
    }

    /**
     * A counter shared by the whole process. Its values serve as mid and thread ids in call
     * messages, response topics and mqttCallInterfaceMap keys.
     */
    public static int incrementAndGetmThreadId() {
        return mThreadId.incrementAndGet();
    }

    public static int addAndGetmThreadId(int i) {
        return mThreadId.addAndGet(i);
    }

    public static int decrementAndGetmThreadId() {
        return mThreadId.decrementAndGet();
    }

    public static int getmThreadId() {
        return mThreadId.get();
    }

    public static void setmThreadId(int i) {
        mThreadId.set(i);
    }

    /**
     * Checks the bounds and then asks the Paho client itself; the isConnected flag of
     * MqttHelperInfo is not consulted here.
     */
    public boolean isConnected(int position) {
        return !instance.mqttInfoList.isEmpty() && position >= 0 && position < instance.mqttInfoList.size()
                && instance.mqttInfoList.get(position).mqttClient != null
                && instance.mqttInfoList.get(position).mqttClient.isConnected();
    }

    /**
     * Worked cases: only-P2P mode gives true, and no P2P backup gives false. Flags are divided by
     * 10 and then tested at bit 2, so 25 gives 2 and false while 15 gives 1 and goes on. With the
     * position found, a down broker gives true; a live broker gives true only for status 100 or 0.
     */
    public boolean isMQOffLine(int onlineStatus, int deviceId, int deviceFlags) {
        if (GlobalConfiguration.sIsOnlyP2P) {
            return true;
        }
        if (!GlobalConfiguration.sIsUseP2PBackup) {
            return false;
        }
        // Java evaluates the division before the bit test, so this tests (deviceFlags / 10) & 2.
        if ((deviceFlags / 10 & 2) == 2) {
            return false;
        }
        int position = getInstance().getDeviceMqInfoMapItem(deviceId).getPosition();
        if (position == -1) {
            return false;
        }
        // Reduced form: when isConnected(position) is false the inner expression is false and the
        // method returns true; when it is true the method returns onlineStatus == 100 ||
        // onlineStatus == 0.
        return !((onlineStatus != 100 || !instance.isConnected(position)) && instance.isConnected(position) && onlineStatus != 0);
    }

    /**
     * A device with no P2P record counts as not started.
     */
    public boolean isP2PStart(int deviceId) {
        if (instance.p2pInfoMap.get(deviceId) == null) {
            return false;
        }
        return instance.p2pInfoMap.get(deviceId).getP2pStatus() == P2P_START;
    }

    /**
     * Needs a P2P record even in only-P2P mode. Otherwise it is true while the saved backup time
     * is less than one hour old: saved at 10:00 and asked at 10:30 gives 1,800,000 ms, which is
     * below 3,600,000 ms. A saved 0 gives a large difference and so false.
     */
    public boolean isStartActiveP2P(int deviceId) {
        if (instance.p2pInfoMap.get(deviceId) == null) {
            return false;
        }
        if (GlobalConfiguration.sIsOnlyP2P) {
            return true;
        }
        // 一小时内记录过P2P备用时间
        return System.currentTimeMillis()
                - PreferenceManager.getDefaultSharedPreferences(appContext).getLong(KEY_P2P_BACKUP_TIME + deviceId, 0L) < 3600000L;
    }

    /**
     * Returns true without recording anything in only-P2P mode, and false when P2P backup is off
     * or the device has no record; otherwise it updates the record and returns true.
     */
    public boolean setP2pStatus(int deviceId, int p2pStatus) {
        if (GlobalConfiguration.sIsOnlyP2P) {
            return true;
        }
        if (!GlobalConfiguration.sIsUseP2PBackup) {
            return false;
        }
        if (instance.p2pInfoMap.get(deviceId) == null) {
            return false;
        }
        MqttP2PInfo p2pInfo = instance.p2pInfoMap.get(deviceId);
        p2pInfo.setP2pStatus(p2pStatus);
        if (p2pStatus == P2P_SUCCESS) {
            p2pInfo.setP2pTime(System.currentTimeMillis());
            // The counter runs 1, 2, 1, 2: reaching 2 resets it to 0 before the increment. From 0,
            // one success gives 1, a second gives 2 and may save the time, and a third gives 1
            // again.
            if (p2pInfo.getSuccessTime() == 2) {
                p2pInfo.setSuccessTime(0);
            }
            p2pInfo.setSuccessTime(p2pInfo.getSuccessTime() + 1);
            // The backup time is written only on every second success and only when no time from
            // the last hour is saved, so a running window is never pushed forward.
            if (p2pInfo.getSuccessTime() == 2 && !isStartActiveP2P(deviceId)) {
                PreferenceManager.getDefaultSharedPreferences(appContext).edit()
                        .putLong(KEY_P2P_BACKUP_TIME + deviceId, System.currentTimeMillis()).apply();
            }
        }
        // A failure restarts the counter and saves 0, which ends the backup window at once for
        // isStartActiveP2P.
        if (p2pStatus == P2P_FAIL) {
            p2pInfo.setSuccessTime(0);
            PreferenceManager.getDefaultSharedPreferences(appContext).edit().putLong(KEY_P2P_BACKUP_TIME + deviceId, 0L).apply();
        }
        LogUtils.d("MqttHelper", "setP2pStatus deviceId = " + deviceId + " p2pStatus = " + p2pStatus + " successTime = " + p2pInfo.getSuccessTime());
        instance.p2pInfoMap.put(deviceId, p2pInfo);
        return true;
    }

    /**
     * Sent in the login body under "client" as AV, SV and BR. connect reads getClientInfo()
     * without a null check, so setClientInfo must run before the first connect.
     */
    public static class ClientInfo {
        public String appVersion;
        public String sysVersion;
        public String brand;

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        @Override
        public String toString() {
            return "ClientInfo{" +
                    "appVersion='" + appVersion + '\'' +
                    ", sysVersion='" + sysVersion + '\'' +
                    ", brand='" + brand + '\'' +
                    '}';
        }
    }

    /**
     * Per-device routing data kept in deviceMqInfoMap. position picks the broker entry, pver picks
     * the request format, and randKey is handed to the payload builders and decoders as their key
     * text.
     */
    public static class DeviceMqInfo {
        public int pver = -1; //协议版本号，-1：未获取
        /**
         * Passed to MessagePayloadTools.newMessageLoad, DecryptDeviceCipherText and
         * MqttCallJsonParse.getCallCtx for this device's messages.
         */
        public String randKey;
        public int position;
        /**
         * Nonzero marks a device shared from another account; the status and info topics of such a
         * device are built from this uid, and its messages sent under our own uid are skipped.
         */
        public int masterUid; //直连设备所属UID
        public boolean isLan; //设备是否处于局域网
        /**
         * Broker node segment taken from the last $SYS connected topic; a disconnect is posted
         * only when its node segment matches this value.
         */
        public String connectNode; //连接节点
        /**
         * Control type mapped to the newest thread id started for it; see putControlThreadMap and
         * mqExchangePublish.
         */
        public Map<String, Integer> controlThreadMap = new HashMap<>();

        /**
         * Arguments in order: pver, randKey, position, masterUid. isLan, connectNode and the
         * control map start empty or false.
         */
        public DeviceMqInfo(int ver, String key, int pos, int muid) {
            pver = ver;
            randKey = key;
            position = pos;
            masterUid = muid;
        }

        public int getPver() {
            return pver;
        }

        public void setPver(int pver) {
            this.pver = pver;
        }

        public String getRandKey() {
            return randKey;
        }

        public void setRandKey(String randKey) {
            this.randKey = randKey;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getMasterUid() {
            return masterUid;
        }

        public void setMasterUid(int masterUid) {
            this.masterUid = masterUid;
        }

        @Override
        public String toString() {
            return "DeviceMqInfo{" +
                    "connectNode='" + connectNode + '\'' +
                    ", pver=" + pver +
                    ", randKey='" + randKey + '\'' +
                    ", position=" + position +
                    ", masterUid=" + masterUid +
                    '}';
        }

        public boolean isLan() {
            return isLan;
        }

        public void setLan(boolean lan) {
            isLan = lan;
        }

        public String getConnectNode() {
            return connectNode;
        }

        public void setConnectNode(String connectNode) {
            this.connectNode = connectNode;
        }

        public Map<String, Integer> getControlThreadMap() {
            return controlThreadMap;
        }

        public void setControlThreadMap(Map<String, Integer> controlThreadMap) {
            this.controlThreadMap = controlThreadMap;
        }
    }


    /**
     * A non-static inner class, so each record is tied to the MqttHelper that created it;
     * addDeviceMqInfoMapItem makes one per registered device.
     */
    public class MqttP2PInfo {
        public int p2pStatus = P2P_STATUS_UNSTART;
        /**
         * Counter that setP2pStatus runs through 1 and 2.
         */
        public int successTime;
        /**
         * Millisecond time of the last P2P_SUCCESS set by setP2pStatus.
         */
        public long p2pTime;

        public int getP2pStatus() {
            return p2pStatus;
        }

        public void setP2pStatus(int p2pStatus) {
            this.p2pStatus = p2pStatus;
        }

        public void setP2pTime(long p2pTime) {
            this.p2pTime = p2pTime;
        }

        public int getSuccessTime() {
            return successTime;
        }

        public void setSuccessTime(int successTime) {
            this.successTime = successTime;
        }

        public long getP2pTime() {
            return p2pTime;
        }
    }

    /**
     * State of one broker connection. isRequesting covers the HTTPS login, isConnecting lasts from
     * connectMqtt to connectComplete, and isConnected is set there and cleared by cleanSubscribe;
     * connect starts a login only when all three are false.
     */
    public static class MqttHelperInfo {
        /**
         * Entries look like "CID42"; the subscribe builders strip the three-character prefix to
         * find the numeric cid.
         */
        public List<String> deviceIdList; //list存储string类型的deviceid
        public boolean isConnected = false;
        public boolean isConnecting = false;
        public boolean isRequesting = false;  // 网络请求状态标志
        public boolean requestResult = false;  // 网络请求结果标志
        public MqttClient mqttClient;
        /**
         * Keyed by topic, so a topic is queued only once. Each TopicBean's subscribed flag tells
         * subscribeApply whether the topic still has to be sent; subscribeTopic creates the map on
         * first use.
         */
        public Map<String, TopicBean> subTopicFilters; //订阅主题
        /**
         * Queue that publishApply empties. publishTopic creates it on first use and both methods
         * lock on this MqttHelperInfo while they change it.
         */
        public List<TopicBean> pubTopicFilters; //发布主题
        public String url; // mq服务器地址

        public MqttHelperInfo(List<String> deviceList, String url) {
            this.deviceIdList = deviceList;
            this.url = url;
        }

        public MqttHelperInfo() {
        }

        public List<String> getDeviceIdList() {
            return deviceIdList;
        }

        public void setDeviceIdList(List<String> deviceIdList) {
            this.deviceIdList = deviceIdList;
        }

        public MqttClient getMqttClient() {
            return mqttClient;
        }

        public void setMqttClient(MqttClient mqttClient) {
            this.mqttClient = mqttClient;
        }

        public boolean isConnected() {
            return isConnected;
        }

        public void setConnected(boolean connected) {
            isConnected = connected;
        }

        public boolean isConnecting() {
            return isConnecting;
        }

        public void setConnecting(boolean connecting) {
            isConnecting = connecting;
        }

        public boolean isRequesting() {
            return isRequesting;
        }

        public void setRequesting(boolean requesting) {
            isRequesting = requesting;
        }

        public boolean isRequestResult() {
            return requestResult;
        }

        public void setRequestResult(boolean requestResult) {
            this.requestResult = requestResult;
        }

        public Map<String, TopicBean> getSubTopicFilters() {
            return subTopicFilters;
        }

        public void setSubTopicFilters(Map<String, TopicBean> subTopicFilters) {
            this.subTopicFilters = subTopicFilters;
        }

        public List<TopicBean> getPubTopicFilters() {
            return pubTopicFilters;
        }

        public void setPubTopicFilters(List<TopicBean> pubTopicFilters) {
            this.pubTopicFilters = pubTopicFilters;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        //不提供重复的主题使用
        public void putSubTopicFilters(String topic, TopicBean bean) {
            // The map must already exist; subscribeTopic creates it before calling this.
            subTopicFilters.put(topic, bean);
        }

        //可提供重复的主题使用
        public void addPubTopicFilters(TopicBean bean) {
            // The list must already exist; publishTopic creates it under the entry lock before
            // calling this.
            pubTopicFilters.add(bean);
        }

        @Override
        public String toString() {
            return "MqttHelperInfo{" +
                    "deviceIdList=" + deviceIdList +
                    ", isConnected=" + isConnected +
                    ", isConnecting=" + isConnecting +
                    ", isRequesting=" + isRequesting +
                    ", requestResult=" + requestResult +
                    ", mqttClient=" + mqttClient +
                    ", subTopicFilters=" + subTopicFilters +
                    ", pubTopicFilters=" + pubTopicFilters +
                    ", url='" + url + '\'' +
                    '}';
        }
    }

    /**
     * One queued item: a topic filter to subscribe, with a requested QoS and a subscribed flag, or
     * a topic with the message to publish.
     */
    public static class TopicBean {
        /*主题 */
        public final String topic;
        /*信息*/
        public MqttMessage message;
        /*qos状态*/
        public int qos;
        /*是否订阅过*/
        public boolean subscribed;

        /**
         * Used for subscriptions; QoS 1 is what subscribeApply requests for the topic.
         */
        public TopicBean(String topic) {
            this.topic = topic;
            this.qos = 1;
        }

        /**
         * Used for publications. qos stays 0 here because publishApply passes the whole message,
         * and the message carries its own QoS.
         */
        public TopicBean(String topic, MqttMessage message) {
            this.topic = topic;
            this.message = message;
        }
    }

    public void connect(int position) {
        // A position past the end of the list returns without logging anything.
        if (position > instance.getMqttInfoList().size() - 1) {
            return;
        }
        LogUtils.i("MqttHelper", "connect: isRequesting=" + instance.mqttInfoList.get(position).isRequesting +
                ",isConnecting=" + instance.mqttInfoList.get(position).isConnecting +
                ",isConnected=" + instance.isConnected(position)
        );

        if (instance.mqttInfoList.get(position) != null) {
            // With a live client nothing is fetched again; the queued subscriptions and
            // publications are simply sent. This is why builders such as AppCallDeviceWakeUp are
            // followed by connect(position).
            if (instance.isConnected(position)) {
                subscribeApply(position);
                publishApply(position);
            } else if (!instance.mqttInfoList.get(position).isRequesting &&
                    !instance.mqttInfoList.get(position).isConnecting &&
                    !instance.mqttInfoList.get(position).isConnected) {
                // Final copies for the anonymous Callback, which runs later on an OkHttp thread.
                final MqttHelper helper = instance;
                final int index = position;
                // Cancels an earlier login for the same broker url by its tag, so at most one
                // login per broker is pending.
                OkHttpUtils.cancel("TAG_MQTT_LOGIN" + instance.mqttInfoList.get(position).getUrl());
                JSONObject data = new JSONObject();
                JSONObject clientPara = new JSONObject();
                // A failure to build the JSON is only printed; the request still goes out with
                // whatever fields were set.
                try {
                    data.put("UID", this.userId);
                    data.put("atoken", this.accessToken);
                    data.put("pver", 3);
                    clientPara.put("AV", getInstance().getClientInfo().getAppVersion());
                    clientPara.put("SV", getInstance().getClientInfo().getSysVersion());
                    clientPara.put("BR", getInstance().getClientInfo().getBrand());
                    data.put("client", clientPara);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Signature = md5(md5(body text + fixed suffix) + timestamp). The same timestamp
                // goes into the query string, so with timestamp 1000 the inner hex digest is
                // followed by "1000" before the second md5.
                long currentTimeStamp = System.currentTimeMillis();
                String strSign = data.toString() + "SIGN_SECRET_PLACEHOLDER";
                strSign = GlobalDefines.md5(strSign);
                strSign = strSign + currentTimeStamp;
                strSign = GlobalDefines.md5(strSign);
                LogUtils.d("MqttHelper", instance.mqttInfoList.get(position).getUrl());
                String url = "https://" + instance.mqttInfoList.get(position).getUrl() + "/v1/app/login?signature=" + strSign + "&timestamp=" + currentTimeStamp;
                // The flags are set before the asynchronous request, so a second connect call in
                // the meantime sees isRequesting and returns.
                instance.mqttInfoList.get(position).requestResult = false;
                instance.mqttInfoList.get(position).isRequesting = true;// 开始请求前设置状态
                OkHttpUtils.doPostRequestWithoutHost(url, data, "TAG_MQTT_LOGIN" + instance.mqttInfoList.get(position).getUrl(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure closes only this position and asks helperInterface
                        // to start the login again.
                        LogUtils.i("MqttHelper", position + "onFailure: " + e);
                        helper.reRequest(position);  // 请求失败时启动重新请求
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body can be read only once, so it is kept in result and parsed from
                        // there.
                        String result = null;
                        if (response.body() != null) {
                            result = response.body().string();
                        }
                        LogUtils.i("MqttHelper", "onResponse: received=" + (result != null));
                        if (result != null) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                // 5600 carries the broker data, 5607 reports an access token that
                                // has expired or is invalid, and any other code starts a new
                                // request.
                                int code = obj.optInt("code");
                                switch (code) {
                                    case 5600: {
                                        JSONObject resultData = obj.optJSONObject("data");
                                        if (resultData != null) {
                                            String url = resultData.optString("url");
                                            // The returned cid becomes both this helper's uid and
                                            // the MQTT client id passed to connectMqtt.
                                            instance.uid = resultData.optString("cid");
                                            String user = resultData.optString("user");
                                            String password = resultData.optString("pass");
                                            if (helper.mqttInfoList.get(position).getUrl().equals("mq-gz.vendor.example:8443")) {
                                                gzExpired = resultData.optInt("expired");
                                            } else if (helper.mqttInfoList.get(position).getUrl().equals("mq-hk.vendor.example:8443")) {
                                                hkExpired = resultData.optInt("expired");
                                            }
                                            LogUtils.d("MqttHelper", "广州集群有效期=" + gzExpired + "  香港集群有效期=" + hkExpired);
                                            LogUtils.i("MqttHelper", "onResponse: result " + url + " " + user);
                                            // The MQTT connection starts only when url, user and
                                            // password are all non-empty.
                                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(user) && !TextUtils.isEmpty(password)) {
                                                // 设置请求成功状态
                                                instance.mqttInfoList.get(position).requestResult = true;
                                                instance.mqttInfoList.get(position).isRequesting = false;  // 进入连接阶段
                                                if (url.startsWith("mqtts://")) {
                                                    url = url.replace("mqtts://", "ssl://");
                                                } else if (url.startsWith("mqtt://")) {
                                                    url = url.replace("mqtt://", "tcp://");
                                                }
                                                connectMqtt(helper, url, instance.uid, user, password, index);
                                            }
                                        }
                                        break;
                                    }
                                    case 5607: {
                                        // token过期或者失效
                                        helperInterface.onHandle401();
                                        break;
                                    }
                                    default: {
                                        helper.reRequest(position);//请求异常，重新请求,消耗性能
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.e("MqttHelper", "onResponse: json exception " + e);
                                helper.reRequest(position);//异常，重新请求,消耗性能
                            }
                        } else {
                            helper.reRequest(position);//请求异常，重新请求,消耗性能
                        }

                    }
                });
            } else {
                // Reached while a login, a connection or a connected state is already recorded in
                // the flags.
                LogUtils.e("MqttHelper", "not need connect return");
            }
        }
    }

    /**
     * Closes just this position; close resets its request flags and subscription marks, so the
     * next connect can log in from the start.
     */
    public void reRequest(int position) {
        LogUtils.d("MqttTAG", "0");
        close(position, false);
        restartConnectMq();  // 重启连接流程
    }

    /**
     * Does nothing when no helper interface is registered.
     */
    public void restartConnectMq() {
        MqttHelperInterface mqttHelperInterface = helperInterface;
        if (mqttHelperInterface != null) {
            mqttHelperInterface.needReRequest();
        }
    }

    /**
     * Only queues the topic; nothing goes to the broker until subscribeApply runs on a live
     * client. A topic already in the map keeps its subscribed flag, so it is not sent again until
     * cleanSubscribe clears it.
     */
    public static void subscribeTopic(int mqttClientPostion, String topicFilter) {
        if (instance.mqttInfoList == null ||
                instance.mqttInfoList.isEmpty() ||
                mqttClientPostion < 0 ||
                mqttClientPostion >= instance.mqttInfoList.size()) {
            LogUtils.e("MqttHelper", "subscribeTopic: mqttInfoList is empty or position invalid. Aborting subscribe. topic=" + topicFilter);
            return;
        }
        if (instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters() == null) {
            instance.mqttInfoList.get(mqttClientPostion).setSubTopicFilters(new HashMap<String, TopicBean>());
        }
        if (!instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters().containsKey(topicFilter)) {
            TopicBean bean = new TopicBean(topicFilter);
            instance.mqttInfoList.get(mqttClientPostion).putSubTopicFilters(topicFilter, bean);
        } else {
            LogUtils.i("MqttHelper", "subscribeTopic: exist topic " + topicFilter);
        }
        LogUtils.i("MqttHelper", "subscribeTopic: size " + instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters().size());
    }

    /**
     * For each device with pver 4 or higher it queues "UID<user>/<device>/wakeup"; user 7 and
     * "CID42" give "UID7/CID42/wakeup". Unknown devices report pver -1 and are skipped.
     */
    public MqttHelper subscribeExchangePver4(int pos) {
        List<String> deviceIdList = getInstance().getMqttInfoList().get(pos).getDeviceIdList();
        for (String deviceId : deviceIdList) {
            String serial = deviceId.substring("CID".length());
            int requestCid = Integer.parseInt(serial);
            if (getInstance().getDeviceMqInfoMapItem(requestCid).getPver() >= 4) {
                subscribeTopic(pos, "UID" + userId + "/" + deviceId + "/wakeup");
            }
        }
        return this;
    }

    //连接断开后重置订阅状态
    public static void cleanSubscribe(int position) {
        // Runs after a disconnect, an error or close. Every queued topic is marked unsent so the
        // next subscribeApply sends all of them again, both connection flags are cleared, and a
        // new PingNetwork is started on each call.
        LogUtils.i("MqttHelper", "subscribeClean called");
        if (instance.mqttInfoList.get(position).getSubTopicFilters() != null) {
            Collection<TopicBean> beans = instance.mqttInfoList.get(position).getSubTopicFilters().values();
            for (TopicBean bean : beans) {
                LogUtils.i("MqttHelper", "subscribeClean: bean=" + bean);
                if (bean != null) {
                    bean.subscribed = false;
                }
            }
        }
        instance.mqttInfoList.get(position).isConnecting = false;
        instance.mqttInfoList.get(position).isConnected = false;

        PingNetwork pingNetwork = new PingNetwork();
        pingNetwork.startPing();
    }

    /**
     * This runs after a subscribe round succeeds. Every bean sent in that round (every bean when no
     * list of sent topics is given) is marked subscribed, and a disconnected topic that was not yet
     * subscribed is reported when its device has pver 5 or more. For example,
     * "$SYS/brokers/+/clients/CID42/disconnected" yields "CID42" and cid 42.
     */
    public static void checkDeviceSubscriptions(int connectPosition) {
        // Passes null, which makes the private overload handle every bean in the map.
        checkDeviceSubscriptions(connectPosition, null);
    }

    private static void checkDeviceSubscriptions(int connectPosition, List<String> sentTopics) {
        if (instance.mqttInfoList.get(connectPosition).getSubTopicFilters() != null) {
            Collection<TopicBean> beans = instance.mqttInfoList.get(connectPosition).getSubTopicFilters().values();
            List<String> needCheckDeviceList = new ArrayList<>();
            for (TopicBean bean : beans) {
                // With a sent list, only beans whose topic was in that round are handled; other
                // beans keep their current flag.
                if (bean != null && (sentTopics == null || sentTopics.contains(bean.topic))) {
                    // Only $SYS disconnected topics that were not yet marked can add a device, so
                    // a device is reported the first time its offline topic is subscribed;
                    // connected topics are just marked.
                    if (bean.topic.startsWith("$SYS/") && bean.topic.endsWith("disconnected") && !bean.subscribed) {
                        String deviceId = bean.topic.replace("$SYS/brokers/+/clients/", "");
                        deviceId = deviceId.replace("/disconnected", "");
                        // Strips the fixed prefix, the suffix and the "CID" prefix;
                        // "$SYS/brokers/+/clients/CID42/disconnected" yields "CID42" and cid 42.
                        int requestCid = Integer.parseInt(deviceId.substring("CID".length()));
                        if (instance.deviceMqInfoMap.get(requestCid) != null && getInstance().getDeviceMqInfoMapItem(requestCid).getPver() >= 5) {  //判断设备版本大于等于5后再添加
                            needCheckDeviceList.add(deviceId);
                        }
                    }
                    // The mark is set for every handled bean, whatever its topic.
                    bean.subscribed = true;
                }
            }
            // The callback fires only when at least one device qualified and an interface is
            // registered.
            if (!needCheckDeviceList.isEmpty() && helperInterface != null) {
                LogUtils.d("MqttHelper", "checkMqttSInfo" + " needCheckDeviceList = " + needCheckDeviceList.toString());
                helperInterface.subscribeCompleted(needCheckDeviceList);
            }
        }
    }


    //订阅Mq中我的设备
    public final void subscribeApply(int mqttClientPostion) {
        // Collects every unsent bean into parallel topic and QoS lists, then sends them in one
        // subscribe call. HashMap key order is not defined, so the order of topics in a round is
        // not fixed.
        if (isConnected(mqttClientPostion) && instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters() != null && instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters().size() > 0) {
            ArrayList<String> realSubTopicFilters = new ArrayList<>();
            ArrayList<Integer> realQosFilters = new ArrayList<>();
            for (String key : instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters().keySet()) {
                TopicBean bean = instance.mqttInfoList.get(mqttClientPostion).getSubTopicFilters().get(key);
                if (bean != null) {
                    if (!bean.subscribed) {//还未订阅过
                        LogUtils.i("MqttHelper", "subscribeApply: topic=" + bean.topic + ", qos=" + bean.qos + ", action=" + bean.subscribed + ",url=" + mqttInfoList.get(mqttClientPostion).getUrl());
                        realSubTopicFilters.add(bean.topic);
                        realQosFilters.add(bean.qos);
                    }
                }
            }
            try {
                // Equal sizes keep topics[i] paired with Qos[i]; an empty round sends nothing.
                if (realSubTopicFilters.size() > 0 && realQosFilters.size() > 0 && realSubTopicFilters.size() == realQosFilters.size()) {
                    String[] topics = new String[realSubTopicFilters.size()];
                    int[] Qos = new int[realQosFilters.size()];
                    for (int i = 0; i < realSubTopicFilters.size(); i++) {
                        topics[i] = realSubTopicFilters.get(i);
                        Qos[i] = realQosFilters.get(i);
                    }
                    LogUtils.i("MqttHelper", "subscribeApply: real sub size " + realSubTopicFilters.size());
                    // The synchronous MqttClient waits for the broker's answer. If it throws,
                    // checkDeviceSubscriptions is skipped and the beans stay unsent for the next
                    // call.
                    IMqttToken subToken = instance.getMqttInfoList().get(mqttClientPostion).getMqttClient().subscribe(topics, Qos);
                    int[] s = subToken.getGrantedQos();
                    // The granted array can be shorter than the topic list, hence the index guard
                    // before reading it.
                    for (int i = 0; i < topics.length; i++) {
                        if (i < s.length) {
                            LogUtils.i("MqttHelper", "subscribeRes:" + s[i] + " " + topics[i]);
                        } else {
                            LogUtils.i("MqttHelper", "subscribeRes:" + topics[i] + " have no reason");
                        }
                    }
                    // Marks exactly the topics of this round as subscribed, so topics queued while
                    // the call was running are sent next time.
                    checkDeviceSubscriptions(mqttClientPostion, realSubTopicFilters);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.d("MqttHelper", "subscribeApply error:" + e);
            }
        }
    }

    /**
     * Each given string is matched as a substring of the subscribed keys: "CID42" selects both
     * "$SYS/brokers/+/clients/CID42/connected" and ".../disconnected". The position must have a
     * client.
     */
    public void unSubTopic(int pos, List<String> topics) {
        Map<String, TopicBean> map = instance.mqttInfoList.get(pos).getSubTopicFilters();
        List<String> delTopics = new ArrayList<>();
        for (String markTopic : topics) {
            for (Map.Entry<String, TopicBean> hm : map.entrySet()) {
                if (hm.getKey().contains(markTopic)) {
                    delTopics.add(hm.getKey());
                }
            }
        }
        String[] realTopics = new String[delTopics.size()];
        for (int i = 0; i < delTopics.size(); i++) {
            realTopics[i] = delTopics.get(i);
        }
        try {
            // Keys leave the local map only after unsubscribe returns; if it throws, the error is
            // logged and the map is left unchanged.
            instance.mqttInfoList.get(pos).getMqttClient().unsubscribe(realTopics);
            for (String topic : realTopics) {
                instance.mqttInfoList.get(pos).getSubTopicFilters().remove(topic);
            }
        } catch (Exception e) {
            LogUtils.d("MqttHelper", "unSubTopic error =" + e);
        }
    }

    public static void connectMqtt(final MqttHelper helper, String url, String clientId, String user, String password, int index) {
        // Set first so that connect calls made during setup see a connection in progress and
        // return.
        instance.mqttInfoList.get(index).isConnecting = true;
        final int position = index;
        LogUtils.i("MqttHelper", "connectMqtt: " + url + " " + clientId + " " + user);
        final MqttConnectionOptions connOpts = new MqttConnectionOptions();
        connOpts.setUserName(user);
        connOpts.setPassword(password.getBytes(StandardCharsets.UTF_8));
        // Clean start with a session expiry of 0 makes the broker drop subscriptions on every
        // disconnect; cleanSubscribe and connectComplete make up for this by sending every topic
        // again after each reconnect.
        connOpts.setCleanStart(true);//默认是true
        connOpts.setConnectionTimeout(10);//默认是30秒
        // Automatic reconnect lets Paho retry with delays of at most 8000 ms; each success runs
        // connectComplete again.
        connOpts.setAutomaticReconnect(true);//默认是false
        connOpts.setHttpsHostnameVerificationEnabled(true);
        connOpts.setKeepAliveInterval(10);//默认60秒
        connOpts.setMaxReconnectDelay(8000);//默认128000
        connOpts.setSessionExpiryInterval(0L);
        try {
            // The old client's callback is cleared before it is disconnected, so its disconnected
            // event cannot reset the state of the position that the new client is about to use.
            MqttClient oldClient = instance.mqttInfoList.get(index).getMqttClient();
            if (oldClient != null) {
                try {
                    oldClient.setCallback(null);
                    oldClient.disconnectForcibly(0, 0, false);
                    oldClient.close();
                } catch (Exception e1) {
                    // If the normal shutdown throws, close(true) forces the client closed so its
                    // resources are not kept.
                    try {
                        oldClient.close(true);
                    } catch (MqttException e2) {
                        LogUtils.e("MqttHelper", e2);
                    }
                }
            }
            // MemoryPersistence keeps in-flight QoS state only in memory, so nothing survives the
            // process.
            instance.mqttInfoList.get(index).setMqttClient(new MqttClient(url, clientId, new MemoryPersistence()));
            instance.mqttInfoList.get(index).getMqttClient().setCallback(new MqttCallback() {
                @Override
                public void disconnected(MqttDisconnectResponse disconnectResponse) {
                    LogUtils.feedback().e("MqttHelper", "disconnected: " + disconnectResponse.toString());
                    MqExchangeMap.onMQResultCallBack("MQTT已断开" + disconnectResponse.toString());
                    gzExpired = 0;
                    hkExpired = 0;
                    cleanSubscribe(position);
                }

                @Override
                public void mqttErrorOccurred(MqttException exception) {
                    LogUtils.feedback().e("MqttHelper", "mqttErrorOccurred: " + exception.toString());
                    cleanSubscribe(position);
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    LogUtils.feedback().i("MqttHelper", "url =" + instance.mqttInfoList.get(position).getUrl() + "messageArrived: topic = " + topic + ", message = " + message.toDebugString());
                    try {
                        if (topic.startsWith(Topic_Prefix_Dev)) {//以cid为前缀，不处理
                        } else if (topic.startsWith(Topic_Prefix_User)) {//以uid为前缀
                            //P2P回调
                            if (topic.endsWith("/p2pevt")) {
                                // Removes the prefix and suffix to get the number: "UID42/p2pevt"
                                // gives 42, which is added to the JSON as "suid".
                                int requestUid = Integer.parseInt(topic.replace("UID", "").replace("/p2pevt", ""));
                                LogUtils.i("MqttHelper", "messageArrived: uid " + requestUid);
                                JSONObject jsonObject = new JSONObject(message.toString());
                                jsonObject.put("suid", requestUid);
                                if (jsonObject.optInt("p2p_eid") == P2P_Eid_Action_Video_Call) {
                                    //通知APP开始发起P2P穿透
                                    ObserverHelper.getDefault().post(2, jsonObject.toString());
                                }
                            } else if (topic.endsWith("/wakeup")) {
                                //设备唤醒推送
                                LogUtils.d("MqttHelper", "wakeup message arrived");
                                // Uses the randKey of the last CID segment as the decryption key;
                                // if the topic has no CID segment, suid stays empty.
                                String suid = "";
                                String[] stringSlice = topic.split("/");
                                for (String s : stringSlice) {
                                    if (s.startsWith(Topic_Prefix_Dev)) {
                                        DeviceMqInfo mqDeviceInfo = MqttHelper.getInstance().getDeviceMqInfoMapItem(Integer.parseInt(s.substring("CID".length())));
                                        suid = mqDeviceInfo.getRandKey();
                                    }
                                }
                                MessagePayloadTools.DecryptDeviceCipherText(message.getPayload(), topic, suid);
                            } else if (topic.endsWith("/call")) {
                                //S New MQ For Lan
                                String suid = "";
                                // For "UID/UID7/CID/CID42/call" the bare "CID" segment fails the
                                // length test and "CID42" gives 42. That device's randKey decodes
                                // the payload, and callResult 0 is passed on.
                                int requestCid = 0;
                                String[] stringSlice = topic.split("/");
                                for (String s : stringSlice) {
                                    if (s.startsWith("CID") && s.length() > "CID".length()) {
                                        requestCid = Integer.parseInt(s.substring("CID".length()));
                                        DeviceMqInfo mqDeviceInfo = getInstance().getDeviceMqInfoMapItem(Integer.parseInt(s.substring("CID".length())));
                                        suid = mqDeviceInfo.getRandKey();
                                    }
                                }
                                helper.getCallCtx(message, topic, suid, 0, requestCid);
                                //E New MQ For Lan
                            } else if (topic.endsWith("/status")) {
                                // Same segment parsing as the call branch; the uid of the UID
                                // segment is read as well, to filter out this account's own
                                // messages.
                                int requestCid = 0;
                                String[] stringSlice = topic.split("/");
                                for (String s : stringSlice) {
                                    if (s.startsWith("CID") && s.length() > "CID".length()) {
                                        requestCid = Integer.parseInt(s.substring("CID".length()));
                                    }
                                }
                                int requestUid = 0;
                                String[] stringUidSlice = topic.split("/");
                                for (String s : stringUidSlice) {
                                    if (s.startsWith("UID") && s.length() > "UID".length()) {
                                        requestUid = Integer.parseInt(s.substring("UID".length()));
                                    }
                                }
                                if (helper.deviceMqInfoMap.get(requestCid) != null && helper.deviceMqInfoMap.get(requestCid).getMasterUid() != 0) {//B同步到A的设备，需要判断一下uid是不是A本身，A本身uid的消息不需要处理
                                    // For a shared device, a status message published under our
                                    // own userId is dropped.
                                    if (requestUid == helper.userId) {
                                        return;
                                    }
                                }
                                LogUtils.i("MqttHelper", "messageArrived: deviceId " + requestCid + " uid " + requestUid);
                                JSONObject jsonObject = new JSONObject(message.toString());
                                // Adds the device id as "scid" and posts code 1, but only from the
                                // broker entry the device record points to, so a device heard on
                                // two brokers is reported once.
                                jsonObject.put("scid", requestCid);
                                if (instance.deviceMqInfoMap.get(requestCid) != null && instance.getDeviceMqInfoMapItem(requestCid).getPosition() == position) {
                                    LogUtils.d("MqttHelper", "status position =" + position + " deviceId =" + requestCid + " url =" + instance.getMqttInfoList().get(position).getUrl());
                                    ObserverHelper.getDefault().post(1, jsonObject.toString());
                                }
                            } else if (topic.endsWith("/info")) {
                                // Same parsing and own-uid filter as status; the device id is
                                // added as "id" and code 6 is posted only from the device's own
                                // position.
                                JSONObject jsonObject = new JSONObject(message.toString());
                                int requestCid = 0;
                                String[] stringSlice = topic.split("/");//UID/UID<uid>/CID/CID<cid>/info
                                for (String s : stringSlice) {
                                    if (s.startsWith(Topic_Prefix_Dev) && s.length() > Topic_Prefix_Dev.length()) {
                                        requestCid = Integer.parseInt(s.substring(Topic_Prefix_Dev.length()));
                                    }
                                }
                                int requestUid = 0;
                                String[] stringUidSlice = topic.split("/");
                                for (String s : stringUidSlice) {
                                    if (s.startsWith(Topic_Prefix_User) && s.length() > Topic_Prefix_User.length()) {
                                        requestUid = Integer.parseInt(s.substring(Topic_Prefix_User.length()));
                                    }
                                }
                                if (helper.deviceMqInfoMap.get(requestCid) != null && helper.deviceMqInfoMap.get(requestCid).getMasterUid() != 0) {//B同步到A的设备，需要判断一下uid是不是A本身，A本身uid的消息不需要处理
                                    if (requestUid == helper.userId) {
                                        return;
                                    }
                                }
                                LogUtils.i("MqttHelper", "messageArrived: deviceId " + requestCid + " uid " + requestUid);
                                jsonObject.put("id", requestCid);
                                if (instance.deviceMqInfoMap.get(requestCid) != null && instance.getDeviceMqInfoMapItem(requestCid).getPosition() == position) {
                                    LogUtils.d("MqttHelper", "info position =" + position + " deviceId =" + requestCid + " url =" + instance.getMqttInfoList().get(position).getUrl());
                                    ObserverHelper.getDefault().post(6, jsonObject.toString());
                                }
                            }
                        } else if (topic.startsWith("$SYS/brokers/")) {
                            //设备上下线通知
                            if (topic.endsWith("/disconnected")) {//下线
                                //解析连接的node
                                String connectNode = "";
                                // The node is the segment that starts with either literal prefix,
                                // and the device id comes from the CID segment. An unregistered id
                                // makes the map lookup fail and ends in the catch.
                                int deviceId = 0;
                                String[] pubTopicNodeSlice = topic.split("/");
                                for (String node : pubTopicNodeSlice) {
                                    if (node.startsWith("emqx") || node.startsWith("tcp")) {
                                        connectNode = node;
                                    }
                                    if (node.startsWith(Topic_Prefix_Dev) && node.length() > Topic_Prefix_Dev.length()) {
                                        deviceId = Integer.parseInt(node.substring(Topic_Prefix_Dev.length()));
                                    }
                                }
                                // Posts code 4 only when the node matches the one recorded at the
                                // last connect, so a late disconnect from an earlier node does not
                                // mark a device offline after it has moved.
                                if (instance.deviceMqInfoMap.get(deviceId).getConnectNode() != null && connectNode.equals(instance.deviceMqInfoMap.get(deviceId).getConnectNode())) {
                                    JSONObject jsonObject = new JSONObject(message.toString());
                                    ObserverHelper.getDefault().post(4, jsonObject.toString());
                                }
                            } else if (topic.endsWith("/connected")) {//上线
                                //解析连接的node
                                String connectNode = "";
                                int deviceId = 0;
                                String[] pubTopicNodeSlice = topic.split("/");
                                for (String node : pubTopicNodeSlice) {
                                    if (node.startsWith("emqx") || node.startsWith("tcp")) {
                                        connectNode = node;
                                    }
                                    if (node.startsWith(Topic_Prefix_Dev) && node.length() > "CID".length()) {
                                        deviceId = Integer.parseInt(node.substring(Topic_Prefix_Dev.length()));
                                    }
                                }
                                // Records the node of the newest connection, which the disconnect
                                // check above compares against, then always posts code 3.
                                if (instance.deviceMqInfoMap.get(deviceId).getConnectNode() == null || !connectNode.equals(instance.deviceMqInfoMap.get(deviceId).getConnectNode())) {
                                    instance.deviceMqInfoMap.get(deviceId).setConnectNode(connectNode);
                                }
                                JSONObject jsonObject = new JSONObject(message.toString());
                                ObserverHelper.getDefault().post(3, jsonObject.toString());
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.feedback().e("MqttHelper", "ObserverHelper error " + topic + " " + e.toString());
                    }

                }

                @Override
                public void deliveryComplete(IMqttToken iMqttToken) {
                    String topic = Arrays.toString(iMqttToken.getTopics());
                    LogUtils.feedback().i("MqttHelper", "deliveryComplete: topic = " + topic + " " + iMqttToken.getReasonCodes()[0]);
                    if (iMqttToken.getReasonCodes()[0] == 0) {
                        if (topic.equals("[svr/request]")) {//key交换
                            try {
                                String realRequestJsonContent = new String(iMqttToken.getRequestMessage().getPayload(), StandardCharsets.UTF_8);
                                // Cuts the cid from the request text: for a payload containing
                                // {"cid":42,"uuid":...} the part after "cid" is cid":42,...; its
                                // colon is at 4 and its comma at 7, so substring(5, 7) gives "42".
                                String cid = realRequestJsonContent.substring(realRequestJsonContent.indexOf("cid")).substring(realRequestJsonContent.substring(realRequestJsonContent.indexOf("cid")).indexOf(":") + 1, realRequestJsonContent.substring(realRequestJsonContent.indexOf("cid")).indexOf(","));
                                int requestCid = Integer.parseInt(cid);
                                if (MqExchangeMap.getMqDeviceOnce(requestCid)) {
                                    MqExchangeMap.getMqExchangeInfo(requestCid).setMqCode("发布成功");
                                    MqExchangeMap.setMqExchangeTimeInfo(requestCid, System.currentTimeMillis(), 5);
                                }
                            } catch (Exception e) {
                                LogUtils.d("MqttHelper", e);
                            }
                        } else if (topic.endsWith("wakeup]")) {//直连发送设备唤醒
                            // "[CID42/UID7/wakeup]" is cut between the bracket and the first slash
                            // to "CID42", giving cid 42.
                            int requestCid = 0;
                            String trimedTopic = topic.substring(1, topic.indexOf("/"));
                            LogUtils.d("MqttHelper", trimedTopic);
                            requestCid = Integer.parseInt(trimedTopic.substring("CID".length()));
                            if (MqExchangeMap.getMqDeviceOnce(requestCid)) {
                                MqExchangeMap.getMqExchangeInfo(requestCid).setMqCode("发布成功");
                                MqExchangeMap.setMqExchangeTimeInfo(requestCid, System.currentTimeMillis(), 5);
                            }
                        }
                        // Checked on its own rather than as an else branch, so a call topic is
                        // looked at even after the branches above.
                        if (topic.endsWith("call]")) {
                            //S New MQ For Lan
                            LogUtils.d("MqttHelper", "complete " + topic);
                            try {
                                String[] stringSlice = topic.split("/");
                                int requestCid = 0;
                                for (String s : stringSlice) {
                                    if (s.startsWith("CID") && s.length() > "CID".length()) {
                                        requestCid = Integer.parseInt(s.substring("CID".length()));
                                    }
                                }
                                LogUtils.d("MqttHelper", "mqttVideoCallFinish =  " + iMqttToken.getRequestProperties().getResponseTopic());
                                // A hang-up sent by publishNewCallHangup carries this response
                                // topic; its success goes only to videoCallFinish.
                                if (iMqttToken.getRequestProperties().getResponseTopic() != null && iMqttToken.getRequestProperties().getResponseTopic().contains(TOPIC_TYPE_VIDEO_CALL)) {
                                    if (MqttHelper.videoCallFinish != null) {
                                        videoCallFinish.publishSuccess();
                                    }
                                } else {
                                    LogUtils.d("MqttHelper", "deviceId " + requestCid + "reason " + iMqttToken.getReasonCodes()[0]);
                                    // When the device is not on the LAN, the broker's acceptance
                                    // of the publication completes the call with 0; the mid after
                                    // the last slash of the response topic picks the waiting
                                    // interface.
                                    if (!getInstance().getDeviceMqInfoMapItem(requestCid).isLan()) {
                                        LogUtils.d("MqttHelper", "!isLan");
                                        if (iMqttToken.getRequestProperties().getResponseTopic() != null) {
                                            LogUtils.d("MqttHelper", "token.getRequestProperties().getResponseTopic() " + iMqttToken.getRequestProperties().getResponseTopic());
                                            if (iMqttToken.getRequestProperties().getResponseTopic().startsWith(MVS_MQTT_IO_CALLIN_WAKEUP_RESPONSE_TOPIC)) {
                                                LogUtils.d("MqttHelper", "token threadId " + Integer.parseInt(iMqttToken.getRequestProperties().getResponseTopic().substring(iMqttToken.getRequestProperties().getResponseTopic().lastIndexOf("/") + 1)));

                                                int threadId = Integer.parseInt(iMqttToken.getRequestProperties().getResponseTopic().substring(iMqttToken.getRequestProperties().getResponseTopic().lastIndexOf("/") + 1));
                                                MqttCallInterface mqttCallInterface = getInstance().getMqttCallInterfaceMap().remove(threadId);
                                                if (mqttCallInterface != null) {
                                                    mqttCallInterface.CallComplete(0);
                                                }
                                            }
                                        }
                                    } else {
                                        // On the LAN, acceptance is not enough: a thread waits
                                        // 8000 ms and fails the call with -1 unless getCallCtx has
                                        // already removed the entry after the device's reply.
                                        LogUtils.d("MqttHelper", "isLan");
                                        if (iMqttToken.getRequestProperties().getResponseTopic() != null && iMqttToken.getRequestProperties().getResponseTopic().startsWith(MVS_MQTT_IO_CALLIN_WAKEUP_RESPONSE_TOPIC)) {
                                            final String responseTopic = iMqttToken.getRequestProperties().getResponseTopic();
                                            // 局域网呼叫8秒内未收到回复则判定失败
                                            Runnable Timeout = new Runnable() {
                                                public void run() {
                                                    String tmpResponseTopic = responseTopic;
                                                    try {
                                                        Thread.sleep(8000);
                                                    } catch (Exception e) {
                                                        LogUtils.e("MqttHelper", "Timeout thread sleep error:", e);
                                                    }
                                                    try {
                                                        int threadId = Integer.parseInt(tmpResponseTopic.substring(tmpResponseTopic.lastIndexOf("/") + 1));
                                                        MqttCallInterface mqttCallInterface = getInstance().getMqttCallInterfaceMap().remove(threadId);
                                                        if (mqttCallInterface != null) {
                                                            mqttCallInterface.CallComplete(-1);
                                                            LogUtils.d("MqttHelper", "Timeout thread executed for threadId: " + threadId);
                                                        }
                                                    } catch (NumberFormatException e) {
                                                        LogUtils.e("MqttHelper", "Failed to parse threadId from response topic: " + tmpResponseTopic, e);
                                                    }
                                                }
                                            };
                                            // One plain thread is started for each LAN call
                                            // publication.
                                            new Thread(Timeout).start();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.d("MqttHelper", e.toString());
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // A failed call publication completes the waiting call with -1, found
                        // through the mid in its WakeUp/ response topic.
                        if (topic.endsWith("call]")) { //订阅re或者lan返回要处理
                            //S New MQ For Lan
                            try {
                                String[] stringSlice = topic.split("/");
                                int requestCid = 0;
                                for (String s : stringSlice) {
                                    if (s.startsWith("CID") && s.length() > "CID".length()) {
                                        requestCid = Integer.parseInt(s.substring("CID".length()));
                                    }
                                }
                                if (iMqttToken.getRequestProperties().getResponseTopic() != null && iMqttToken.getRequestProperties().getResponseTopic().startsWith(MVS_MQTT_IO_CALLIN_WAKEUP_RESPONSE_TOPIC)) {
                                    int threadId = Integer.parseInt(iMqttToken.getRequestProperties().getResponseTopic().substring(iMqttToken.getRequestProperties().getResponseTopic().lastIndexOf("/") + 1));
                                    MqttCallInterface mqttCallInterface = getInstance().getMqttCallInterfaceMap().remove(threadId);
                                    if (mqttCallInterface != null) {
                                        mqttCallInterface.CallComplete(-1);
                                        LogUtils.d("MqttHelper", "threadId " + threadId + "reason " + iMqttToken.getReasonCodes()[0]);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Every failed delivery is logged, whatever its topic.
                        LogUtils.d("MqttHelper", "失败的topic=" + topic + "失败原因=" + iMqttToken.getReasonCodes()[0]);
                    }

                }

                @Override
                public void connectComplete(boolean reconnect, String serverURI) {
                    LogUtils.feedback().i("MqttHelper", "connectComplete: " + reconnect);
                    instance.mqttInfoList.get(position).isConnecting = false;
                    instance.mqttInfoList.get(position).isConnected = true;
                    helper.subscribeApply(position);
                    helper.publishApply(position);
                }

                @Override
                public void authPacketArrived(int reasonCode, MqttProperties properties) {
                    LogUtils.feedback().i("MqttHelper", "authPacketArrived: " + reasonCode);
                }
            });

            // Blocks until the client connects or throws; a throw is handled below by reRequest,
            // which closes this position and asks for a new login.
            instance.mqttInfoList.get(position).mqttClient.connect(connOpts);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.feedback().e("MqttHelper", "connectMqtt: exception=" + e + "\ncause=" + e.getCause());
            //连接错误,重新请求,消耗性能
            helper.reRequest(position);
        }
    }

    /**
     * Sends the queued publications only on a live client.
     */
    public final void publishApply(int mqttClientPostion) {
        if (isConnected(mqttClientPostion) && instance.mqttInfoList.get(mqttClientPostion).getPubTopicFilters() != null && instance.mqttInfoList.get(mqttClientPostion).getPubTopicFilters().size() > 0) {
            boolean allSuccess = true;
            List<TopicBean> pubTopicFilters;
            // Copies and empties the queue under the entry lock, so publishTopic calls made while
            // publishing go into the new empty queue and are sent by the next round.
            synchronized (instance.mqttInfoList.get(mqttClientPostion)) {
                pubTopicFilters = new ArrayList<>(instance.mqttInfoList.get(mqttClientPostion).getPubTopicFilters());
                instance.mqttInfoList.get(mqttClientPostion).getPubTopicFilters().clear();
            }
            if (pubTopicFilters != null) {
                for (int i = 0; i < pubTopicFilters.size(); i++) {
                    try {
                        TopicBean bean = pubTopicFilters.get(i);
                        // Each publication is tried even after an earlier one failed; a failure
                        // only clears allSuccess.
                        instance.mqttInfoList.get(mqttClientPostion).getMqttClient().publish(bean.topic, bean.message);
                        LogUtils.i("MqttHelper", "publishApply: topic" + bean.topic + ",message=" + bean.message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        allSuccess = false;
                    }
                }
            }
            // If any publication in the round throws, the whole round is queued again. The ones that
            // did go out are published again on the next call.
            if (!allSuccess) {//发布一轮有失败时放回本轮的全部
                synchronized (instance.mqttInfoList.get(mqttClientPostion)) {
                    instance.mqttInfoList.get(mqttClientPostion).getPubTopicFilters().addAll(0, pubTopicFilters);
                }
            }
        }
    }

    /**
     * Returns a thread that has not been started; the caller starts it. A null relay result marks
     * the device as on the LAN and a non-null one as off it, which later decides how
     * deliveryComplete treats call publications.
     */
    public Thread mqExchangePublish(final int deviceId, final String uuid, final CallMqServiceHttpsResult callMqServiceHttpsResult, final int threadId, final String controlType) {
        LogUtils.feedback().i("MqttHelper", "mqExchangePublish() called with: deviceId = [" + deviceId + "], uuid = [" + uuid + "], callMqServiceHttpsResult = [" + callMqServiceHttpsResult + "]");
        return new Thread(new Runnable() {
            @Override
            public void run() {
                int waitCount = 0;
                if (callMqServiceHttpsResult != null) {
                    MqttHelper.getInstance().getDeviceMqInfoMapItem(deviceId).setLan(false);
                    LogUtils.d("MqttHelper", "mqExchangePublish deviceId = " + deviceId + " uuid = " + uuid + " callMqServiceHttpsResult = " + callMqServiceHttpsResult.toString());
                } else {
                    MqttHelper.getInstance().getDeviceMqInfoMapItem(deviceId).setLan(true);
                    LogUtils.d("MqttHelper", "mqExchangePublish deviceId = " + deviceId + " uuid = " + uuid);
                }
                DeviceMqInfo mqDeviceInfo = MqttHelper.getInstance().getDeviceMqInfoMapItem(deviceId);
                if (mqDeviceInfo == null) {
                    LogUtils.e("MqttHelper", "mqExchangePublish-run: mq info is empty.");
                    return;
                }
                // While it waits, the call interface stays registered; when the wait runs out, the
                // entry is removed, so the call never gets CallComplete.
                int position = mqDeviceInfo.getPosition();
                // 等待mq连接，每50毫秒检查一次，最多200次
                while (!MqttHelper.getInstance().isConnected(position)) {
                    try {
                        Thread.sleep(50L);
                        if (waitCount >= 200) {
                            LogUtils.d("MqttHelper", "mqExchangePublish timeout");
                            MqttHelper.this.removeMqttCallInterfaceMapItem(threadId);
                            return;
                        }
                    } catch (Exception e) {
                        LogUtils.d("MqttHelper", "mqExchangePublish" + e);
                        return;
                    }
                    waitCount++;
                }
                LogUtils.d("MqttHelper", "mqExchangePublish controlType = " + controlType + " threadId = " + threadId + " controlThreadMap = " + String.valueOf(mqDeviceInfo.getControlThreadMap().get(controlType)));
                // A newer request of the same control type replaces the thread id, so an older
                // thread returns here without publishing.
                if (mqDeviceInfo.getControlThreadMap().get(controlType) == null) {
                    LogUtils.d("MqttHelper", "mqExchangePublish controlThreadMap is null");
                    return;
                }
                if (mqDeviceInfo.getControlThreadMap().get(controlType).intValue() != threadId) {
                    LogUtils.d("MqttHelper", "mqExchangePublish controlThreadMap not equals threadId");
                    return;
                }
                LogUtils.d("MqttHelper", "mqExchangePublish goon");
                // pver below 3 sends to svr/request, 5 or more sends the call wake-up with mid =
                // threadId, and 3 or 4 sends the wakeup-topic exchange; pver 4 therefore uses
                // publishKeyExchangePver3. Each builder only queues, and connect(position) then
                // sends the queue on the live client.
                if (mqDeviceInfo.getPver() < 3) {
                    MqttHelper.getInstance().publishKeyExchangePver2(uuid, callMqServiceHttpsResult, deviceId, position).connect(position);
                } else if (mqDeviceInfo.getPver() >= 5) {
                    MqttHelper.getInstance().AppCallDeviceWakeUp(uuid, callMqServiceHttpsResult, deviceId, position, threadId).connect(position);
                } else {
                    MqttHelper.getInstance().publishKeyExchangePver3(uuid, callMqServiceHttpsResult, deviceId, position).connect(position);
                }
            }
        });
    }

    public void getCallCtx(MqttMessage message, String topic, String randKey, int callResult, int requestCid) {
        // Decodes the payload with the device's randKey; the message type and result code decide
        // what happens next.
        MqttCallJsonParse.CallData callData = MqttCallJsonParse.getCallCtx(message.getPayload(), topic, randKey);
        LogUtils.d("MqttHelper", "callData  getMessageType =" + callData.getMessageType() + "callData getResult" + callData.getResult());
        switch (callData.getMessageType()) {
            case 2:
                LogUtils.d("MqttHelper", "callData getMid=" + callData.getMid());
                // Message type 2 is the reply to a call. A result of 1000 completes the call with
                // callResult. Taking the entry out first leaves the LAN timeout thread nothing
                // to fail.
                MqttCallInterface callInterface = getInstance().mqttCallInterfaceMap.remove(callData.getMid());
                if (callData.getResult() == 1000) {
                    LogUtils.feedback().i("MqttHelper", "Lan Mq Success");
                    if (callInterface != null) {
                        callInterface.CallComplete(callResult);
                    }
                } else if (callInterface != null) {
                    callInterface.CallComplete(-1);
                }
                getInstance().removeMqttCallInterfaceMapItem(callData.getMid());
                break;
            case 6:
                break;
            case 7:
                // Type 7 with result 1000 is turned into JSON through Gson and posted as code 7,
                // with this helper's uid as "suid" and the topic's device as "scid".
                if (callData.getResult() == 1000) {
                    try {
                        Gson gson = new Gson();
                        Object jsonContent = callData.getJsonContentClass();
                        LogUtils.d("MqttHelper", "object = " + jsonContent.toString());
                        JSONObject jsonObject = new JSONObject(gson.toJson(jsonContent));
                        jsonObject.put("suid", uid);
                        for (String s : topic.split("/")) {
                            if (s.startsWith("CID") && s.length() > "CID".length()) {
                                jsonObject.put("scid", Integer.parseInt(s.substring("CID".length())));
                            }
                        }
                        ObserverHelper.getDefault().post(7, jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                LogUtils.d("MqttHelper", "订阅后返回了错误的信息，topic:" + topic);
                break;
        }
    }

    /**
     * Topic "CID/CID42/UID/UID7/call" for device 42 and user 7. The body holds call 1, the mid and
     * the ctx, wrapped by newMessageLoad with the device's randKey. The response topic "WakeUp/"
     * plus mid lets deliveryComplete and the LAN timeout find the call; the message is only
     * queued.
     */
    public MqttHelper AppCallDeviceWakeUp(String randomKey, CallMqServiceHttpsResult callMqServiceHttpsResult, int requestCid, int pos, int mid) {

        try {
            String pubTopic = Topic_Prefix_Dev + "/" + Topic_Prefix_Dev + requestCid + "/" + Topic_Prefix_User + "/" + Topic_Prefix_User + userId + "/call"; //CID/CID<cid>/UID/UID<uid>/call
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("call", 1);
            requestJsonObject.put("mid", mid);
            LogUtils.d("MqttHelper", "AppCallDeviceWakeUp mid=" + mid);
            requestJsonObject.put("ctx", this.createCallInWakeUp(randomKey, callMqServiceHttpsResult, mid));
            MqttMessage mqttMessage = new MqttMessage();
            MqttProperties properties = new MqttProperties();
            properties.setResponseTopic(MVS_MQTT_IO_CALLIN_WAKEUP_RESPONSE_TOPIC + mid);
            mqttMessage.setQos(1);
            DeviceMqInfo mqDeviceInfo = instance.getDeviceMqInfoMapItem(requestCid);
            byte[] messageLoad = MessagePayloadTools.newMessageLoad(Topic_Prefix_Dev + requestCid, Topic_Prefix_User + userId, mqDeviceInfo.getRandKey(), (byte) 0, (byte) 0, 0, 0, requestJsonObject.toString()); //谁发的，发来的
            mqttMessage.setPayload(messageLoad);
            mqttMessage.setProperties(properties);
            publishTopic(pubTopic, mqttMessage, pos);
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "AppCallDeviceWakeUp: e=" + e);
            e.printStackTrace();
        }
        return this;
    }

    //create request body
    public JSONObject createCallInWakeUp(String randomKey, CallMqServiceHttpsResult callMqServiceHttpsResult, int mid) {
        try {
            final JSONObject ctx = new JSONObject();

            if (callMqServiceHttpsResult != null) {
                final JSONObject turn = new JSONObject();
                turn.put("host", !TextUtils.isEmpty(callMqServiceHttpsResult.getDomain()) ? callMqServiceHttpsResult.getDomain() : callMqServiceHttpsResult.getTrs_ip());
                turn.put("port", callMqServiceHttpsResult.getTrs_port());
                // handle
                turn.put("hdl", callMqServiceHttpsResult.getChannel_handle());

                ctx.put("turn", turn);
            } else {
                ctx.put("id", mid);
            }
            final JSONObject auth = new JSONObject();
            auth.put("uuid", randomKey);
            // pubKC
            auth.put("pubKC", Base64.encodeToString(ED25519Utils.getPKeyByte(), Base64.NO_WRAP));
            ctx.put("auth", auth);
            return ctx;
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "createCallInWakeUp: e=" + e);

            e.printStackTrace();
        }
        return null;
    }

    //S New MQ For Lan
    //create request body
    public JSONObject createCallInEvt(int suid, long mCallID) {
        try {
            final JSONObject ctx = new JSONObject();
            ctx.put("p2p_eid", 1);
            ctx.put("suid", suid);
            final JSONObject args = new JSONObject();
            args.put("act", 2);
            args.put("callid", mCallID);
            ctx.put("args", args);
            return ctx;
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "createCallInWakeUp: e=" + e);

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends plain UTF-8 JSON on "CID42/p2pevt" for device 42, without the payload wrapper or a
     * response topic; it is only queued.
     */
    public MqttHelper publishCallHangup(int requestCid, long mCallID, int suid, int pos) {
        try {
            String pubTopic = Topic_Prefix_Dev + requestCid + "/p2pevt";
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("p2p_eid", 1);
            requestJsonObject.put("suid", suid);
            final JSONObject args = new JSONObject();
            args.put("act", 2);
            args.put("callid", mCallID);
            requestJsonObject.put("args", args);
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setQos(1);
            byte[] messageLoad = requestJsonObject.toString().getBytes(StandardCharsets.UTF_8);
            mqttMessage.setPayload(messageLoad);
            publishTopic(pubTopic, mqttMessage, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Sends call 7 on the device's call topic. Its response topic is TOPIC_TYPE_VIDEO_CALL, so a
     * successful delivery reaches videoCallFinish instead of a MqttCallInterface.
     */
    public MqttHelper publishNewCallHangup(int requestCid, long mCallID, int suid, int mid, int pos) {
        try {
            String pubTopic = Topic_Prefix_Dev + "/" + Topic_Prefix_Dev + requestCid + "/" + Topic_Prefix_User + "/" + Topic_Prefix_User + userId + "/call";
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("call", 7);
            requestJsonObject.put("mid", mid);

            requestJsonObject.put("ctx", this.createCallInEvt(suid, mCallID));
            MqttProperties properties = new MqttProperties();
            properties.setResponseTopic(TOPIC_TYPE_VIDEO_CALL);
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setQos(1);
            mqttMessage.setProperties(properties);
            DeviceMqInfo mqDeviceInfo = instance.getDeviceMqInfoMapItem(requestCid);
            byte[] messageLoad = MessagePayloadTools.newMessageLoad(Topic_Prefix_Dev + requestCid, Topic_Prefix_User + userId, mqDeviceInfo.getRandKey(), (byte) 0, (byte) 0, 0, 0, requestJsonObject.toString()); //谁发的，发来的
            mqttMessage.setPayload(messageLoad);
            publishTopic(pubTopic, mqttMessage, pos);
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "AppCallDeviceWakeUp: e=" + e);
            e.printStackTrace();
        }
        return this;
    }
    //E New MQ For Lan

    public MqttHelper subscribeDeviceCall(int cid, int pos) {
        if (instance.mqttInfoList == null ||
                instance.mqttInfoList.isEmpty() ||
                pos < 0 ||
                pos >= instance.mqttInfoList.size()) {
            return this;
        }
        String deviceTopic = Topic_Prefix_User + cid + "/p2pevt";
        String controlUrl = getInstance().getMqttInfoList().get(pos).getUrl();

        if (controlUrl.equals("mq-login.vendor.example:8443")) {
            subscribeTopic(pos, deviceTopic);
        }
        return this;
    }

    /**
     * Queues the wildcard "UID/UID7/CID/+/status" for the user's own devices. For each shared
     * device it adds a topic under the owner's uid: owner 9 and "CID42" give
     * "UID/UID9/CID/CID42/status". A device id that fails to parse is logged and skipped.
     */
    public MqttHelper subscribeDeviceStatus(int position) {
        String deviceTopic = Topic_Prefix_User + "/" + Topic_Prefix_User + userId + "/" + Topic_Prefix_Dev + "/+/status";
        subscribeTopic(position, deviceTopic);
        if (!instance.mqttInfoList.isEmpty() &&
                position >= 0 && position < instance.mqttInfoList.size()) {
            MqttHelperInfo mqttInfo = instance.mqttInfoList.get(position);
            if (mqttInfo != null) {
                List<String> deviceIds = mqttInfo.getDeviceIdList();
                if (deviceIds != null && !deviceIds.isEmpty()) {
                    for (String deviceId : deviceIds) {
                        try {
                            int cid = Integer.parseInt(deviceId.substring(Topic_Prefix_Dev.length()));
                            DeviceMqInfo deviceInfo = instance.deviceMqInfoMap.get(cid);
                            if (deviceInfo != null && deviceInfo.getMasterUid() != 0) {
                                deviceTopic = Topic_Prefix_User + "/" + Topic_Prefix_User + deviceInfo.getMasterUid() + "/" + Topic_Prefix_Dev + "/" + deviceId + "/status";
                                subscribeTopic(position, deviceTopic);
                            }
                        } catch (Exception e) {
                            LogUtils.e("MqttHelper", "subscribeDeviceStatus: error processing device " + deviceId, e);
                        }
                    }
                }
            }
        }
        return this;
    }

    //允许订阅多个设备
    public MqttHelper subscribeDeviceInfo(int position) {
        String deviceTopic = Topic_Prefix_User + "/" + Topic_Prefix_User + userId + "/" + Topic_Prefix_Dev + "/+/info";
        subscribeTopic(position, deviceTopic);
        if (!instance.mqttInfoList.isEmpty() &&
                position >= 0 && position < instance.mqttInfoList.size()) {
            MqttHelperInfo mqttInfo = instance.mqttInfoList.get(position);
            if (mqttInfo != null) {
                List<String> deviceIds = mqttInfo.getDeviceIdList();
                if (deviceIds != null && !deviceIds.isEmpty()) {
                    for (String deviceId : deviceIds) {
                        try {
                            int cid = Integer.parseInt(deviceId.substring(Topic_Prefix_Dev.length()));
                            DeviceMqInfo deviceInfo = instance.deviceMqInfoMap.get(cid);
                            if (deviceInfo != null && deviceInfo.getMasterUid() != 0) {
                                deviceTopic = Topic_Prefix_User + "/" + Topic_Prefix_User + deviceInfo.getMasterUid() + "/" + Topic_Prefix_Dev + "/" + deviceId + "/info";
                                subscribeTopic(position, deviceTopic);
                            }
                        } catch (Exception e) {
                            LogUtils.e("MqttHelper", "subscribeDeviceInfo: error processing device " + deviceId, e);
                        }
                    }
                }
            }
        }
        return this;
    }


    // 只订阅Call主题
    public MqttHelper subscribeCall(int position) {
        if (instance.mqttInfoList != null && !instance.mqttInfoList.isEmpty() && position >= 0 && position < instance.mqttInfoList.size()) {
            List<String> deviceIdList = getInstance().getMqttInfoList().get(position).getDeviceIdList();
            for (String deviceId : deviceIdList) {
                String serial = deviceId.substring("CID".length());
                int requestCid = Integer.parseInt(serial);
                if (getInstance().getDeviceMqInfoMapItem(requestCid).getPver() >= 5) {
                    String deviceTopic = Topic_Prefix_User + "/" + Topic_Prefix_User + userId + "/+/+/call";
                    subscribeTopic(position, deviceTopic);
                }
            }
        }
        return this;
    }

    // 订阅设备上线主题
    public MqttHelper subscribeDeviceOnline(int position) {
        if (!instance.mqttInfoList.isEmpty() &&
                position >= 0 && position < instance.mqttInfoList.size()) {
            MqttHelperInfo mqttInfo = instance.mqttInfoList.get(position);
            if (mqttInfo != null) {
                List<String> deviceIds = mqttInfo.getDeviceIdList();
                if (deviceIds != null && !deviceIds.isEmpty()) {
                    for (String deviceId : deviceIds) {
                        try {
                            // 只订阅在线状态主题
                            String onlineTopic = "$SYS/brokers/+/clients/" + deviceId + "/connected";
                            subscribeTopic(position, onlineTopic);
                        } catch (Exception e) {
                            LogUtils.e("MqttHelper", "subscribeDeviceOnline: error processing device " + deviceId, e);
                        }
                    }
                }
            }
        }
        return this;
    }

    // 订阅设备下线主题
    public MqttHelper subscribeDeviceOffline(int position) {
        if (!instance.mqttInfoList.isEmpty() &&
                position >= 0 && position < instance.mqttInfoList.size()) {
            MqttHelperInfo mqttInfo = instance.mqttInfoList.get(position);
            if (mqttInfo != null) {
                List<String> deviceIds = mqttInfo.getDeviceIdList();
                if (deviceIds != null && !deviceIds.isEmpty()) {
                    for (String deviceId : deviceIds) {
                        try {
                            String offlineTopic = "$SYS/brokers/+/clients/" + deviceId + "/disconnected";
                            subscribeTopic(position, offlineTopic);
                        } catch (Exception e) {
                            LogUtils.e("MqttHelper", "subscribeDeviceOffline: error processing device " + deviceId, e);
                        }
                    }
                }
            }
        }
        return this;
    }

    /**
     * Sends to "CID42/UID7/wakeup". suid comes from uid without its prefix, so a login must have
     * set uid first. The body has cmd 2 and id 1 and adds turn only with a relay result; devices
     * with pver 5 or more get the newMessageLoad wrapper, the others plain UTF-8 JSON.
     */
    public MqttHelper publishKeyExchangePver3(String randomKey, CallMqServiceHttpsResult callMqServiceHttpsResult, int requestCid
            , int pos) {
        LogUtils.d("MqttHelper", "start publish key exchange");
        MqExchangeMap.getMqExchangeInfo(requestCid).setMqCode("开始发布");

        try {
            String pubTopic = Topic_Prefix_Dev + requestCid + "/" + Topic_Prefix_User + userId + "/wakeup"; //CID<cid>/UID<uid>/wakeup
            int suid = Integer.parseInt(uid.substring("CID".length()));
            JSONObject requestJsonObject = new JSONObject();
            JSONObject turn = null;
            if (callMqServiceHttpsResult != null) {
                turn = new JSONObject();
                turn.put("host", !TextUtils.isEmpty(callMqServiceHttpsResult.getDomain()) ? callMqServiceHttpsResult.getDomain() : callMqServiceHttpsResult.getTrs_ip());
                turn.put("port", callMqServiceHttpsResult.getTrs_port());
                // handle
                turn.put("hdl", callMqServiceHttpsResult.getChannel_handle());
            }
            JSONObject auth = new JSONObject();
            auth.put("cid", requestCid);
            auth.put("uuid", randomKey);
            // pubKC
            auth.put("pubKC", Base64.encodeToString(ED25519Utils.getPKeyByte(), Base64.NO_WRAP));
            auth.put("uid", suid);
            requestJsonObject.put("cmd", 2);
            requestJsonObject.put("id", 1);
            if (callMqServiceHttpsResult != null) {
                requestJsonObject.put("turn", turn);
            }
            requestJsonObject.put("auth", auth);
            LogUtils.d("MqttHelper", "publishKeyExchangeRequestBody=" + requestJsonObject.toString());
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setQos(1);
            DeviceMqInfo mqDeviceInfo = instance.getDeviceMqInfoMapItem(requestCid);
            if (mqDeviceInfo.getPver() >= 5) {
                byte[] messageLoad = MessagePayloadTools.newMessageLoad(Topic_Prefix_Dev + requestCid, Topic_Prefix_User + userId, mqDeviceInfo.getRandKey(), (byte) 0, (byte) 0, 0, 0, requestJsonObject.toString()); //谁发的，发来的
                mqttMessage.setPayload(messageLoad);
            } else {
                byte[] messageLoad = requestJsonObject.toString().getBytes(StandardCharsets.UTF_8);
                mqttMessage.setPayload(messageLoad);
            }
            publishTopic(pubTopic, mqttMessage, pos);
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "publishKeyExchangePver3: e=" + e);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Sends to the shared "svr/request" topic without an id field. deliveryComplete reads the cid
     * back from this text, between the first "cid", its colon and the next comma.
     */
    public MqttHelper publishKeyExchangePver2(String randomKey, CallMqServiceHttpsResult callMqServiceHttpsResult, int requestCid
            , int pos) {
        LogUtils.d("MqttHelper", "start publish key exchange");
        MqExchangeMap.getMqExchangeInfo(requestCid).setMqCode("开始发布");
        try {
            int suid = Integer.parseInt(uid.substring("CID".length()));
            JSONObject turn = null;
            if (callMqServiceHttpsResult != null) {
                turn = new JSONObject();
                turn.put("host", !TextUtils.isEmpty(callMqServiceHttpsResult.getDomain()) ? callMqServiceHttpsResult.getDomain() : callMqServiceHttpsResult.getTrs_ip());
                turn.put("port", callMqServiceHttpsResult.getTrs_port());
                // handle
                turn.put("hdl", callMqServiceHttpsResult.getChannel_handle());
            }
            JSONObject auth = new JSONObject();
            auth.put("cid", requestCid);
            auth.put("uuid", randomKey);
            // pubKC
            auth.put("pubKC", Base64.encodeToString(ED25519Utils.getPKeyByte(), Base64.NO_WRAP));
            auth.put("uid", suid);
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("cmd", 2);
            if (callMqServiceHttpsResult != null) {
                requestJsonObject.put("turn", turn);
            }
            requestJsonObject.put("auth", auth);
            LogUtils.d("MqttHelper", "publishKeyExchangeRequestBody=" + requestJsonObject.toString());
            // Removes every backslash from the serialized text, so characters that org.json
            // escapes, such as a slash written as \/, go out unescaped.
            String requestContent = requestJsonObject.toString().replace("\\", "");
            MqttMessage mqttMessage = new MqttMessage();
            mqttMessage.setQos(1);
            byte[] messageLoad = requestContent.getBytes(StandardCharsets.UTF_8);
            mqttMessage.setPayload(messageLoad);
            publishTopic("svr/request", mqttMessage, pos);
        } catch (Exception e) {
            LogUtils.e("MqttHelper", "publishKeyExchangePver2: e=" + e);
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Only queues the message. It locks on the same entry object as publishApply, so a message
     * added during a publish round lands in the new queue and is not lost by the clear.
     */
    public static void publishTopic(String topic, MqttMessage mqttMessage, int pos) {
        if (instance.mqttInfoList == null ||
                instance.mqttInfoList.isEmpty() ||
                pos < 0 ||
                pos >= instance.mqttInfoList.size()) {
            LogUtils.e("MqttHelper", "publishTopic: mqttInfoList is empty or position invalid. Aborting publish. topic=" + topic);
            return;
        }
        synchronized (instance.mqttInfoList.get(pos)) {
            if (instance.mqttInfoList.get(pos).getPubTopicFilters() == null) {
                instance.mqttInfoList.get(pos).setPubTopicFilters(new ArrayList<TopicBean>());
            }
            TopicBean topicBean = new TopicBean(topic, mqttMessage);
            instance.mqttInfoList.get(pos).addPubTopicFilters(topicBean);
        }
    }

    /**
     * An empty list returns at once. Closing all connections disconnects and closes every client
     * and empties the list, which leaves the stored device positions pointing past its end.
     * Closing one position resets that broker's expiry, shuts its client down, and always resets
     * the request flags and subscription marks so connect can log in again.
     */
    public void close(int mPosition, boolean closeAllConnection) {
        LogUtils.d("MqttHelper", "MQTT Close");

        if (instance.mqttInfoList.isEmpty()) {
            return;
        }

        if (closeAllConnection) {//清除所有的mq连接
            gzExpired = 0;
            hkExpired = 0;
            // Iterates over a copy, so the list can be cleared after the loop without disturbing
            // the iteration.
            List<MqttHelperInfo> tempList = new ArrayList<>(instance.mqttInfoList);
            for (MqttHelperInfo info : tempList) {
                if (info.getMqttClient() != null) {
                    try {
                        info.getMqttClient().disconnectForcibly(0, 0, false);//关闭mqtt连接
                        info.getMqttClient().close();//清除掉mqtt中的所有信息
                    } catch (Exception e) {
                        LogUtils.e("MqttHelper", e);
                        try {
                            info.getMqttClient().close(true);
                        } catch (MqttException e1) {
                            LogUtils.e("MqttHelper", e1);
                        }
                    }
                }

            }
            instance.mqttInfoList.clear();
        } else {
            if (mqttInfoList.get(mPosition).getUrl() != null) {
                if ("mq-gz.vendor.example:8443".equals(mqttInfoList.get(mPosition).getUrl())) {//广州集群
                    gzExpired = 0;
                } else if ("mq-hk.vendor.example:8443".equals(mqttInfoList.get(mPosition).getUrl())) {//香港集群
                    hkExpired = 0;
                }
            }

            if (instance.mqttInfoList.get(mPosition).getMqttClient() != null) {
                try {
                    instance.mqttInfoList.get(mPosition).getMqttClient().disconnectForcibly(0, 0, false);//关闭mqtt连接
                    instance.mqttInfoList.get(mPosition).getMqttClient().close();//清除掉mqtt中的所有信息
                } catch (Exception e) {
                    LogUtils.e("MqttHelper", e);
                    try {
                        instance.mqttInfoList.get(mPosition).getMqttClient().close(true);
                    } catch (MqttException e1) {
                        LogUtils.e("MqttHelper", e1);
                    }
                } finally {
                    // Runs whether or not the shutdown threw, so a failed close still leaves the
                    // entry ready for a new login.
                    instance.mqttInfoList.get(mPosition).isRequesting = false;
                    instance.mqttInfoList.get(mPosition).requestResult = false;
                    cleanSubscribe(mPosition);
                }
            } else {
                instance.mqttInfoList.get(mPosition).isRequesting = false;
                instance.mqttInfoList.get(mPosition).requestResult = false;
                cleanSubscribe(mPosition);
            }
        }
    }

    /**
     * Delegates both checks to the platform's default X509 trust manager, which is looked up again
     * on each check from a TrustManagerFactory set up with a null KeyStore.
     */
    public static class DefaultSSLManager implements TrustManager, X509TrustManager {
        // 使用系统默认的证书校验
        private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            // Reached when the factory offers no X509 trust manager; the check then fails with
            // this exception.
            throw new CertificateException("No default X509TrustManager");
        }

        @Override
        public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(certificates, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(certificates, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return null;
        }

        /**
         * Checks the chain with the fixed auth type "RSA" and turns any exception into false;
         * isServerTrusted does the same for server chains.
         */
        public boolean isClientTrusted(X509Certificate[] certificates) {
            try {
                checkClientTrusted(certificates, "RSA");
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        public boolean isServerTrusted(X509Certificate[] certificates) {
            try {
                checkServerTrusted(certificates, "RSA");
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }
}
