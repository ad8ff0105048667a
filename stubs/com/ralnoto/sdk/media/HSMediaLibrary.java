package com.ralnoto.sdk.media;

import com.ralnoto.sdk.objects.HSAlarmCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.push.AlarmShortVideoManager;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.stub.server.LiveRoutes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the vendor's native media library (libhsMediaLibrary, not to be had here): the
 * same static calls, done in Java against the camera stand-in in this process. Log-in hands out
 * a handle per camera; live play and playback run a thread per player that calls back into the
 * player as the native library does (jniCallOnRecvMediaInfo, jniCallUpdateRenderData with I420
 * frames, jniCallSetAudioData with 8 kHz PCM, jniCallPassMessage, jniCallOnMessageCallback 101 at
 * the end of a recording, and a pass message once the first frame is out). Screenshots come from the last frame, recordings are written with
 * StandInMp4, talk packets go to the camera, PTZ and stream commands change the camera. Cloud
 * recordings are the server stand-in's (LiveRoutes.recordings): the search lists them, and they
 * play (with seek and next) and download from the file its download.php hands out for them.
 */
public final class HSMediaLibrary {
    private static final String TAG = "HSMediaLibrary";
    private static final int FRAME_INTERVAL_MS = 40;
    private static final int AUDIO_RATE = 8000;

    private static final Map<Long, FakeCamera> HANDLES = new HashMap<>();
    private static long nextHandle = 1000;
    private static final Map<HSMediaPlayer, Session> SESSIONS = new HashMap<>();
    private static float density = 1f;

    private HSMediaLibrary() {
    }

    /** One player's stream: live, or playback of a recording from a position. */
    private static final class Session implements Runnable {
        final HSMediaPlayer player;
        final FakeCamera camera;
        final boolean live;
        volatile boolean running = true;
        volatile boolean audio = true;
        volatile FakeCamera.Recording recording;
        volatile long position;
        volatile float speed = 1f;
        volatile byte[] lastFrame;
        volatile int lastWidth;
        volatile int lastHeight;
        volatile StandInMp4.Writer writer;
        /** A cloud recording: fetched from this address when the thread starts, then its frames play. */
        String clipUrl;
        int clipId;
        volatile long clipPlayTime;
        volatile StandInMp4.Content clip;
        Thread thread;

        Session(HSMediaPlayer player, FakeCamera camera, boolean live) {
            this.player = player;
            this.camera = camera;
            this.live = live;
        }

        @Override
        public void run() {
            int width = 0;
            int height = 0;
            long samples = 0;
            boolean told = false;
            if (clipUrl != null && !fetchClip()) {
                running = false;
                player.jniCallPassMessage(player.playWindow, -1, 1);
                return;
            }
            while (running) {
                int w = clip != null ? clip.width : camera.frameWidth();
                int h = clip != null ? clip.height : camera.frameHeight();
                if (w != width || h != height) {
                    width = w;
                    height = h;
                    player.jniCallOnRecvMediaInfo(w, h, AUDIO_RATE, -1, -1, -1, 0);
                }
                long time;
                if (live) {
                    time = System.currentTimeMillis();
                } else if (clip != null) {
                    if (position >= clip.startMillis + clip.durationMillis()) {
                        running = false;
                        player.jniCallOnMessageCallback(101, clipId);
                        break;
                    }
                    time = position;
                    position += (long) (FRAME_INTERVAL_MS * speed);
                } else {
                    FakeCamera.Recording rec = recording;
                    if (rec == null || position >= rec.endMillis()) {
                        running = false;
                        player.jniCallOnMessageCallback(101, rec == null ? 0 : rec.id);
                        break;
                    }
                    time = position;
                    position += (long) (FRAME_INTERVAL_MS * speed);
                }
                byte[] frame = clip != null ? clipFrame(time) : camera.frame(time, w, h);
                lastFrame = frame;
                lastWidth = w;
                lastHeight = h;
                StandInMp4.Writer wr = writer;
                if (wr != null) {
                    wr.addFrame(time, frame, w, h);
                }
                player.jniCallUpdateRenderData(w, h, frame, frame.length, 0, time, false);
                if (!told) {
                    told = true;
                    player.jniCallPassMessage(player.playWindow, 0, 0);
                }
                if (audio) {
                    int n = AUDIO_RATE * FRAME_INTERVAL_MS / 1000;
                    byte[] pcm = FakeCamera.tone(samples, n, AUDIO_RATE);
                    samples += n;
                    player.jniCallSetAudioData(0, AUDIO_RATE, pcm.length, pcm);
                }
                try {
                    Thread.sleep(FRAME_INTERVAL_MS);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        private boolean fetchClip() {
            try {
                File file = File.createTempFile("ucloud", ".mp4");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(clipUrl).openConnection();
                    if (connection.getResponseCode() != 200) {
                        return false;
                    }
                    try (InputStream in = connection.getInputStream()) {
                        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                    clip = StandInMp4.read(file);
                } finally {
                    file.delete();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, "fetchClip: " + e);
                return false;
            }
            if (clip == null || clip.frames.isEmpty()) {
                return false;
            }
            long end = clip.startMillis + clip.durationMillis();
            position = clipPlayTime >= clip.startMillis && clipPlayTime < end ? clipPlayTime : clip.startMillis;
            return true;
        }

        /** The clip's frame shown at time. */
        private byte[] clipFrame(long time) {
            int index = 0;
            for (int i = 0; i < clip.times.size(); i++) {
                if (clip.times.get(i) <= time) {
                    index = i;
                }
            }
            return clip.frames.get(index);
        }

        void start() {
            thread = new Thread(this, "HSMediaLibrary-" + (live ? "live" : "playback"));
            thread.setDaemon(true);
            thread.start();
        }

        void stop() {
            running = false;
            if (thread != null && thread != Thread.currentThread()) {
                thread.interrupt();
                try {
                    thread.join(500);
                } catch (InterruptedException ignored) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    // ---- log-in (used by LoginHelper) ----

    /**
     * Logs in to the camera with the id; result[0] gets 256 and the return is the handle, or
     * result[0] gets the refusal (-260 no such user, -261 wrong password, -259 not reachable).
     */
    public static synchronized long login(int deviceId, String username, String password, int[] result) {
        FakeCamera camera = CameraRegistry.get(deviceId);
        if (camera == null) {
            result[0] = -259;
            return 0;
        }
        int r = camera.login(username == null ? "" : username, password == null ? "" : password);
        result[0] = r;
        if (r != FakeCamera.LOGIN_OK) {
            return 0;
        }
        long handle = ++nextHandle;
        HANDLES.put(handle, camera);
        return handle;
    }

    /** Logs in to a new-platform camera with its key; as login. */
    public static synchronized long loginByKey(int deviceId, String key, int[] result) {
        FakeCamera camera = CameraRegistry.get(deviceId);
        result[0] = camera == null ? -259 : camera.loginByKey(key);
        if (result[0] != FakeCamera.LOGIN_OK) {
            return 0;
        }
        long handle = ++nextHandle;
        HANDLES.put(handle, camera);
        return handle;
    }

    /** The settings version the device of the handle reports, 0 for an unknown handle. */
    public static int getDeviceSettingVersion(long handle) {
        FakeCamera camera = cameraOf(handle);
        return camera == null ? 0 : camera.settingVersion;
    }

    /** The protocol version the device of the handle reports, 0 for an unknown handle. */
    public static int getDeviceProtocolVersion(long handle) {
        FakeCamera camera = cameraOf(handle);
        return camera == null ? 0 : camera.protocolVersion;
    }

    /** The ability report of the device of the handle (result 256), null for an unknown handle. */
    public static com.ralnoto.sdk.objects.IoTDevAbility getDeviceAbility(long handle) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return null;
        }
        com.ralnoto.sdk.objects.IoTDevAbility ability = new com.ralnoto.sdk.objects.IoTDevAbility();
        ability.setResult(256);
        ability.setSupportCustomPromptSounds(camera.supportsCustomPromptSounds);
        return ability;
    }

    /** The camera of a log-in handle, or null when the handle is not known. */
    public static synchronized FakeCamera cameraOf(long handle) {
        return HANDLES.get(handle);
    }

    /**
     * The device's cloud-service token for serviceId: {1001, token, international pay 1/0,
     * uCloud 1/0}; {-1, 0, 0, 0} when the handle is not logged in.
     */
    public static int[] getCloudServiceToken(long handle, int serviceId) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return new int[]{-1, 0, 0, 0};
        }
        return new int[]{1001, camera.cloudServiceToken(serviceId), camera.supportsInternationalPay ? 1 : 0, camera.supportsUCloud ? 1 : 0};
    }

    /** Activates serviceId on the device: 1001, 2001 when it gave no token for it, -1 unknown handle. */
    public static int activateCloudService(long handle, int serviceId) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return -1;
        }
        return camera.activateCloudService(serviceId) ? 1001 : 2001;
    }

    public static synchronized void logout(long handle) {
        HANDLES.remove(handle);
    }

    private static synchronized Session session(HSMediaPlayer player) {
        return SESSIONS.get(player);
    }

    private static synchronized Session sessionOfWindow(int window) {
        for (Session s : SESSIONS.values()) {
            if (s.player.playWindow == window || s.player.mPlayWnd == window || s.player.mNPlayWindow == window) {
                return s;
            }
        }
        return null;
    }

    private static synchronized void replace(HSMediaPlayer player, Session session) {
        Session old = SESSIONS.remove(player);
        if (old != null) {
            old.stop();
        }
        if (session != null) {
            // a window shows one stream: a new one there ends the stream another player left on it
            if (player.playWindow >= 0) {
                for (java.util.Iterator<Session> it = SESSIONS.values().iterator(); it.hasNext(); ) {
                    Session other = it.next();
                    if (other.player.playWindow == player.playWindow) {
                        other.stop();
                        it.remove();
                    }
                }
            }
            SESSIONS.put(player, session);
            session.start();
        }
    }

    private static FakeCamera cameraOf(HSMediaPlayer player) {
        FakeCamera camera = cameraOf(player.lLoginHandle);
        if (camera == null && player.loginHandle != null) {
            camera = cameraOf(player.loginHandle.getlHandle());
        }
        return camera;
    }

    // ---- live ----

    public static int startPlay(HSMediaPlayer player) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            LogUtils.e(TAG, "startPlay: no camera for handle " + player.lLoginHandle);
            return 0;
        }
        camera.setStreamType(player.nStreamType);
        replace(player, new Session(player, camera, true));
        return 1;
    }

    public static void stopPlay(HSMediaPlayer player) {
        replace(player, null);
    }

    public static boolean changeStream(int window, int streamType, int vsChn) {
        Session s = sessionOfWindow(window);
        if (s == null || s.camera == null) {
            return false;
        }
        s.camera.setStreamType(streamType);
        return true;
    }

    public static boolean changeVsChn(int window, int chn) {
        return sessionOfWindow(window) != null;
    }

    public static boolean setAudioParam(HSMediaPlayer player, boolean open, boolean apply) {
        Session s = session(player);
        if (s == null) {
            return false;
        }
        s.audio = open;
        return true;
    }

    // ---- PTZ and camera commands ----

    public static boolean setPTZParam(HSMediaPlayer player, int action, boolean b1, int v1, boolean b2, int v2,
            boolean up, boolean down, boolean left, boolean right, int speed) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            return false;
        }
        int step = Math.max(1, speed);
        camera.ptzMove((right ? step : 0) - (left ? step : 0), (down ? step : 0) - (up ? step : 0));
        return true;
    }

    public static boolean setPTZXParam(HSMediaPlayer player, int p1, int p2, int p3) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            return false;
        }
        camera.setSetting("ptzx", p1 + "," + p2 + "," + p3);
        return true;
    }

    public static boolean setZoomParam(HSMediaPlayer player, int action, int step, boolean display, boolean send) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            return false;
        }
        camera.setZoom(camera.getZoom() + (action == 0 ? step : -step));
        return true;
    }

    private static boolean setting(HSMediaPlayer player, String key, Object value) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            return false;
        }
        camera.setSetting(key, String.valueOf(value));
        return true;
    }

    public static boolean setCamImageOrientation(HSMediaPlayer player, int direction) {
        return setting(player, "orientation", direction);
    }

    public static boolean setLightParam(HSMediaPlayer player, int mode, int status, boolean changed) {
        return setting(player, "light", mode + "," + status);
    }

    public static void setLinkage(HSMediaPlayer player, int x, int y) {
        setting(player, "linkage", x + "," + y);
    }

    public static boolean setMotionTrackParam(HSMediaPlayer player, int x, int y, int status) {
        return setting(player, "motionTrack", x + "," + y + "," + status);
    }

    public static boolean setMotionTrackParamMulti(HSMediaPlayer player, int[] points, int count, int mode, int status) {
        return setting(player, "motionTrackMulti", count + "," + mode + "," + status);
    }

    public static boolean setSensitivityParam(HSMediaPlayer player, int level) {
        return setting(player, "sensitivity", level);
    }

    public static boolean setStarLightParam(HSMediaPlayer player, int x, int y, boolean checked) {
        return setting(player, "starLight", x + "," + y + "," + checked);
    }

    public static boolean setThermalEnable(HSMediaPlayer player, boolean enable) {
        return setting(player, "thermal", enable);
    }

    public static boolean setThumbWinEnable(HSMediaPlayer player, boolean enable) {
        return setting(player, "thumbWin", enable);
    }

    public static boolean setTouchAlarmParam(HSMediaPlayer player, boolean enable, int type, boolean withLight) {
        return setting(player, "touchAlarm", enable + "," + type + "," + withLight);
    }

    public static boolean updateMultiMode(HSMediaPlayer player, boolean state, boolean apply) {
        return setting(player, "multiMode", state);
    }

    public static void setDisplayType(int window, int displayType) {
        Session s = sessionOfWindow(window);
        if (s != null && s.camera != null) {
            s.camera.setSetting("displayType", String.valueOf(displayType));
        }
    }

    // ---- device settings: data points ({"id": dpid, "value": ...}) kept by the camera ----

    /** Stores each data point on the camera of the handle; 256, or -257 without a camera. */
    public static int setDeviceProperties(long handle, String dataPointsJson) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return -257;
        }
        try {
            org.json.JSONArray array = new org.json.JSONArray(dataPointsJson);
            for (int i = 0; i < array.length(); i++) {
                org.json.JSONObject dp = array.getJSONObject(i);
                Object value = dp.get("value");
                String kept = camera.getSetting("dp." + dp.getInt("id"));
                if (value instanceof org.json.JSONObject && kept != null && kept.startsWith("{")) {
                    // an object data point (a per-id config) keeps the ids it was not sent
                    org.json.JSONObject merged = new org.json.JSONObject(kept);
                    for (java.util.Iterator<String> it = ((org.json.JSONObject) value).keys(); it.hasNext(); ) {
                        String key = it.next();
                        merged.put(key, ((org.json.JSONObject) value).get(key));
                    }
                    value = merged;
                }
                camera.setSetting("dp." + dp.getInt("id"), String.valueOf(value));
                if (dp.getInt("id") == com.ralnoto.sdk.setting.DeviceAccountSetting.DPID_ACCOUNT) {
                    camera.setPassword(dp.getJSONObject("value").optString("pwd"));
                }
            }
            return 256;
        } catch (org.json.JSONException e) {
            return -257;
        }
    }

    /** The camera's data points as one JSON object (dpid to value), or null without a camera. */
    public static String getDeviceProperties(long handle) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return null;
        }
        org.json.JSONObject json = new org.json.JSONObject();
        for (Map.Entry<String, String> entry : camera.getSettings().entrySet()) {
            if (!entry.getKey().startsWith("dp.")) {
                continue;
            }
            try {
                String value = entry.getValue();
                Object parsed = value.startsWith("{") ? new org.json.JSONObject(value) : value;
                json.put(entry.getKey().substring(3), parsed);
            } catch (org.json.JSONException ignored) {
                // left out
            }
        }
        return json.toString();
    }

    // ---- files on the device (prompt sounds): kept by the camera as settings ----

    /** Maximum file count, free bytes in the device's memory and on its card. */
    public static long[] getFileListProperties(long handle) {
        FakeCamera camera = cameraOf(handle);
        return camera == null ? null : new long[]{10, 1 << 20, 8L << 20};
    }

    /** The files kept in the storage (0 memory, 1 card) as a JSON array. */
    public static String getFileList(long handle, int storage) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return null;
        }
        org.json.JSONArray array = new org.json.JSONArray();
        for (Map.Entry<String, String> e : camera.getSettings().entrySet()) {
            if (e.getKey().startsWith("file.")) {
                try {
                    org.json.JSONObject f = new org.json.JSONObject(e.getValue());
                    if (f.optInt("stor") == storage) {
                        array.put(f);
                    }
                } catch (org.json.JSONException ignored) {
                    // not a file entry
                }
            }
        }
        return array.toString();
    }

    /** Stores a file on the camera; the new file's id, -257 without a camera or file. */
    public static int uploadFile(long handle, int fileId, int type, String exJson, String path) {
        FakeCamera camera = cameraOf(handle);
        File file = path == null ? null : new File(path);
        if (camera == null || file == null || !file.exists()) {
            return -257;
        }
        int id = 1;
        while (camera.getSetting("file." + id) != null) {
            id++;
        }
        try {
            org.json.JSONObject ex = new org.json.JSONObject(exJson);
            String name = ex.has("n64") ? new String(java.util.Base64.getDecoder().decode(ex.getString("n64")), java.nio.charset.StandardCharsets.UTF_8)
                    : ex.optString("name", file.getName());
            org.json.JSONObject f = new org.json.JSONObject().put("id", id).put("name", name)
                    .put("size", file.length()).put("stor", ex.optInt("stor")).put("type", type);
            camera.setSetting("file." + id, f.toString());
            return id;
        } catch (org.json.JSONException e) {
            return -257;
        }
    }

    /** Deletes the files with the ids (a JSON array of ids, or of {"id", "stor"}); 256. */
    public static int deleteFiles(long handle, String idsJson) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return -257;
        }
        try {
            org.json.JSONArray ids = new org.json.JSONArray(idsJson);
            for (int i = 0; i < ids.length(); i++) {
                org.json.JSONObject entry = ids.optJSONObject(i);
                camera.setSetting("file." + (entry != null ? entry.getInt("id") : ids.getInt(i)), null);
            }
            return 256;
        } catch (org.json.JSONException e) {
            return -257;
        }
    }

    /** Plays a prompt sound on the camera (id 0 stops it); 256. */
    public static int playPromptSound(long handle, int soundType, int soundId) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return -257;
        }
        camera.setSetting("playingSound", soundId == 0 ? null : soundType + "," + soundId);
        return 256;
    }

    // ---- talk ----

    public static boolean startSpeak(HSMediaPlayer player) {
        return cameraOf(player) != null;
    }

    public static void stopSpeak(HSMediaPlayer player) {
    }

    /** Sends one talk packet to the camera; 0 when it was taken, -1 without a camera. */
    public static int sendSpeakAudioData(HSMediaPlayer player, byte[] data, int length, int seq, int codec, long time) {
        FakeCamera camera = cameraOf(player);
        if (camera == null) {
            return -1;
        }
        camera.receiveTalkAudio(data, Math.min(length, data.length));
        return 0;
    }

    public static void sendSpeakVideoData(HSMediaPlayer player, byte[] data, int size, int totalFrames, int frameIndex,
            int blockSize, int frameSize, int sec, int usec, long time) {
        FakeCamera camera = cameraOf(player);
        if (camera != null) {
            camera.setSetting("talkVideoFrames", String.valueOf(totalFrames));
        }
    }

    private static final int[] ADPCM_INDEX = {-1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8};
    private static final int[] ADPCM_STEP = {7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
            50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408, 449,
            494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066, 2272, 2499, 2749, 3024,
            3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899, 15289,
            16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767};

    /** IMA ADPCM: 16-bit PCM from pcm into out, two samples a byte, at most outLength bytes. */
    public static void AdpcmEncode(byte[] out, byte[] pcm, int outLength) {
        int predicted = 0;
        int index = 0;
        int samples = Math.min(pcm.length / 2, Math.min(outLength, out.length) * 2);
        for (int i = 0; i < samples; i++) {
            int sample = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            int step = ADPCM_STEP[index];
            int diff = sample - predicted;
            int code = 0;
            if (diff < 0) {
                code = 8;
                diff = -diff;
            }
            int delta = step >> 3;
            if (diff >= step) {
                code |= 4;
                diff -= step;
                delta += step;
            }
            if (diff >= step >> 1) {
                code |= 2;
                diff -= step >> 1;
                delta += step >> 1;
            }
            if (diff >= step >> 2) {
                code |= 1;
                delta += step >> 2;
            }
            predicted += (code & 8) != 0 ? -delta : delta;
            predicted = Math.max(-32768, Math.min(32767, predicted));
            index = Math.max(0, Math.min(88, index + ADPCM_INDEX[code]));
            if ((i & 1) == 0) {
                out[i / 2] = (byte) code;
            } else {
                out[i / 2] |= (byte) (code << 4);
            }
        }
    }

    // ---- playback of recordings on the camera ----

    /** The camera's recordings that start in [from, to]: id, start, end (epoch ms) and type in turn; null without a camera. */
    public static long[] searchRecordFiles(long handle, int channel, int fileType, long from, long to) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return null;
        }
        return recordingsBetween(camera, from, to);
    }

    /**
     * The cloud record server's files of a device between from and to ({id, start, end} triples):
     * the server stand-in's cloud recordings of the device (LiveRoutes.recordings), the ones its
     * download.php serves, by start time.
     */
    public static long[] searchCloudRecordFiles(int deviceId, long from, long to) {
        List<LiveRoutes.CloudRecording> found = new ArrayList<>();
        for (LiveRoutes.CloudRecording r : LiveRoutes.recordings) {
            if (r.deviceId == deviceId && r.startTime * 1000L >= from && r.startTime * 1000L <= to) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(a.startTime, b.startTime));
        List<Long> out = new ArrayList<>();
        for (LiveRoutes.CloudRecording r : found) {
            out.add((long) r.id);
            out.add(r.startTime * 1000L);
            out.add((r.startTime + r.length) * 1000L);
        }
        return longs(out);
    }

    private static long[] recordingsBetween(FakeCamera camera, long from, long to) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(from);
        List<FakeCamera.Recording> day = camera.listRecordings(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        List<Long> out = new ArrayList<>();
        for (FakeCamera.Recording r : day) {
            if (r.startMillis >= from && r.startMillis <= to) {
                out.add((long) r.id);
                out.add(r.startMillis);
                out.add(r.endMillis());
                out.add((long) r.type);
            }
        }
        return longs(out);
    }

    private static long[] longs(List<Long> list) {
        long[] result = new long[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private static long timeOf(HSRecFileInfo info) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(info.uYear, info.uMonth - 1, info.uDay, info.uStartHour, info.uStartMin, info.uStartSec);
        return c.getTimeInMillis();
    }

    /** Starts playing the recording that holds the info's time; 1 on success, 0 if there is none. */
    public static int startPlayback(HSMediaPlayer player, HSRecFileInfo info) {
        if (info != null && (info.nFileSource == 1 || info.nFileSource == 3) && player.strMRServer != null) {
            return startCloudPlayback(player, info);
        }
        FakeCamera camera = cameraOf(player);
        if (camera == null || info == null) {
            return 0;
        }
        long at = info.lPlayTime > 0 ? info.lPlayTime : timeOf(info);
        FakeCamera.Recording rec = camera.recordingAt(at);
        if (rec == null) {
            return 0;
        }
        Session s = new Session(player, camera, false);
        s.recording = rec;
        s.position = Math.max(at, rec.startMillis);
        s.speed = info.speed > 0 ? info.speed : 1f;
        replace(player, s);
        return 1;
    }

    /**
     * A cloud recording (play type 1 plain, 3 miniature): the file of the server that the player
     * was pointed at (strMRServer, nMRPort), as the server stand-in's download.php hands it out.
     */
    private static int startCloudPlayback(HSMediaPlayer player, HSRecFileInfo info) {
        return startCloudClip(player, info.nFileID, info.lPlayTime * 1000L, info.speed > 0 ? info.speed : 1f);
    }

    /** Where the record server (server, port) hands out the cloud file fileId of the device. */
    private static String cloudFileUrl(String server, int port, int deviceId, int fileId) {
        return "http://" + server + ":" + port + "/download.php?param=" + deviceId + "_" + fileId + "_0";
    }

    /** Plays the cloud file fileId of the player's device from playTime (epoch ms; its start when outside it). */
    private static int startCloudClip(HSMediaPlayer player, int fileId, long playTime, float speed) {
        Session s = new Session(player, null, false);
        s.clipUrl = cloudFileUrl(player.strMRServer, player.nMRPort, player.nDeviceId, fileId);
        s.clipId = fileId;
        s.clipPlayTime = playTime;
        s.speed = speed;
        replace(player, s);
        return 1;
    }

    /** A cloud recording of the cloud storage page's list, from its start. */
    public static int startPlayback(HSMediaPlayer player, HSCloudRecFileInfo info) {
        return info == null || player.strMRServer == null ? 0 : startCloudClip(player, info.nFileID, 0, 1f);
    }

    /** The cloud video of an alarm picture, from the alarm time (epoch ms) when it falls in it. */
    public static int startPlayback(HSMediaPlayer player, HSAlarmCloudRecFileInfo info) {
        return info == null || player.strMRServer == null ? 0 : startCloudClip(player, (int) info.lVideoID, info.lImageAlarmTime, 1f);
    }

    public static int stopPlayback(HSMediaPlayer player) {
        Session s = session(player);
        replace(player, null);
        return s == null ? 0 : 1;
    }

    public static boolean seek2TimeSegment(int window, HSRecFileInfo info) {
        Session s = sessionOfWindow(window);
        if (s == null || s.live || s.camera == null || info == null) {
            return false;
        }
        long at = info.lPlayTime > 0 ? info.lPlayTime : timeOf(info);
        FakeCamera.Recording rec = s.camera.recordingAt(at);
        if (rec == null) {
            return false;
        }
        s.recording = rec;
        s.position = Math.max(at, rec.startMillis);
        return true;
    }

    /** Goes on with the recording that holds the info's time, or the one after the one playing; false if none. */
    public static boolean continueNextSegmentIndex(HSMediaPlayer player, HSRecFileInfo info) {
        Session s = session(player);
        if (s == null || s.live || s.camera == null) {
            return false;
        }
        FakeCamera.Recording next = info != null && info.lPlayTime > 0 ? s.camera.recordingAt(info.lPlayTime) : s.camera.nextRecording(s.recording);
        if (next == null) {
            return false;
        }
        Session n = new Session(player, s.camera, false);
        n.recording = next;
        n.position = info != null && info.lPlayTime > next.startMillis ? info.lPlayTime : next.startMillis;
        n.speed = s.speed;
        replace(player, n);
        return true;
    }

    public static boolean continueReadNextFile(HSMediaPlayer player, HSRecFileInfo info) {
        return info == null ? continueNextSegmentIndex(player, null) : startPlayback(player, info) == 1;
    }

    /** Goes on with the cloud file the info names, on the player's server; false without one. */
    public static boolean continueReadNextUCloudRecFile(HSMediaPlayer player, HSRecFileInfo info) {
        return info != null && player.strMRServer != null && startCloudPlayback(player, info) == 1;
    }

    /** Goes on with the cloud file fileId in the window that plays a cloud file; false if none does. */
    public static boolean continuePlayNextUCloudRecFile(int window, int channel, long fileId, byte[] token) {
        Session s = sessionOfWindow(window);
        return s != null && s.clipUrl != null && startCloudClip(s.player, (int) fileId, 0, s.speed) == 1;
    }

    /** Moves the cloud file playing in the window to startTime (epoch ms); false when that is outside it. */
    public static boolean setSeekPlayUCloudRecFile(int window, int index, long offset, long startTime) {
        Session s = sessionOfWindow(window);
        if (s == null || s.clipUrl == null || !s.running) {
            return false;
        }
        StandInMp4.Content clip = s.clip;
        if (clip == null) {
            s.clipPlayTime = startTime;
            return true;
        }
        if (startTime < clip.startMillis || startTime >= clip.startMillis + clip.durationMillis()) {
            return false;
        }
        s.position = startTime;
        return true;
    }

    public static boolean changePlaybackVsSpec(int window, int vsSpec, long playTimestamp) {
        return sessionOfWindow(window) != null;
    }

    public static void setPlayBackSpeed(int window, float speed) {
        Session s = sessionOfWindow(window);
        if (s != null && speed > 0) {
            s.speed = speed;
        }
    }

    public static boolean setPlaybackIndex(HSMediaPlayer player, int index) {
        return session(player) != null;
    }

    public static int pausePlayImageRelateCloudVideo(int window) {
        return 0;
    }

    // ---- downloads of recordings from the camera ----

    /** Raised by each cancel; a download runs while it still holds the number it started with. */
    private static final AtomicInteger downloadGeneration = new AtomicInteger();

    /** Writes the camera's frames from..to into path on a thread, telling the callback; false without a camera. */
    public static boolean downloadRecording(long handle, long from, long to, String path, IDownloadCallback callback) {
        FakeCamera camera = cameraOf(handle);
        if (camera == null) {
            return false;
        }
        int generation = downloadGeneration.get();
        Thread thread = new Thread(() -> {
            int w = camera.frameWidth();
            int h = camera.frameHeight();
            StandInMp4.Writer writer = new StandInMp4.Writer(new File(path), w, h, FRAME_INTERVAL_MS);
            int frames = (int) Math.max(1, (to - from) / FRAME_INTERVAL_MS);
            int lastPercent = -1;
            for (int i = 0; i < frames; i++) {
                if (downloadGeneration.get() != generation) {
                    callback.onDownloadProcess(path, -1, i * 100 / frames);
                    return;
                }
                long t = from + (long) i * FRAME_INTERVAL_MS;
                writer.addFrame(t, camera.frame(t, w, h), w, h);
                int percent = i * 100 / frames;
                if (percent != lastPercent) {
                    callback.onDownloadProcess(path, 0, percent);
                    lastPercent = percent;
                }
            }
            callback.onDownloadProcess(path, writer.close() ? 1 : -1, 100);
        }, "HSMediaLibrary-download");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    /**
     * Fetches the cloud file fileId of the device from the record server's download.php into path
     * on a thread, telling the callback (0 with the progress, 1 with 100 at the end, -1 on a
     * failure; nothing once cancelled); false without a server.
     */
    public static boolean downloadCloudRecording(String server, int port, int deviceId, int fileId, String path, IDownloadCallback callback) {
        if (server == null || server.isEmpty() || port <= 0) {
            return false;
        }
        int generation = downloadGeneration.get();
        Thread thread = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(cloudFileUrl(server, port, deviceId, fileId)).openConnection();
                if (connection.getResponseCode() != 200) {
                    callback.onDownloadProcess(path, -1, 0);
                    return;
                }
                long length = connection.getContentLengthLong();
                long done = 0;
                int lastPercent = -1;
                try (InputStream in = connection.getInputStream(); java.io.OutputStream out = new java.io.FileOutputStream(path)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        if (downloadGeneration.get() != generation) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 99 / length) : 0;
                        if (percent != lastPercent) {
                            callback.onDownloadProcess(path, 0, percent);
                            lastPercent = percent;
                        }
                    }
                }
                callback.onDownloadProcess(path, 1, 100);
            } catch (IOException e) {
                LogUtils.e(TAG, "downloadCloudRecording: " + e);
                callback.onDownloadProcess(path, -1, 0);
            }
        }, "HSMediaLibrary-cloud-download");
        thread.setDaemon(true);
        thread.start();
        return true;
    }

    public static void cancelDownload() {
        downloadGeneration.incrementAndGet();
    }

    // ---- screenshots and recording ----

    /** The last frame as RGB565 into rgb565, its size into size; the byte count, 0 without a frame. */
    public static int screenShot(HSMediaPlayer player, byte[] y, byte[] u, byte[] v, byte[] rgb565, int[] size) {
        Session s = session(player);
        if (s == null || s.lastFrame == null) {
            return 0;
        }
        return toRgb565(s.lastFrame, s.lastWidth, s.lastHeight, rgb565, size);
    }

    public static int screenShotDoubleChannel(HSMediaPlayer player, int subChannel, byte[] y, byte[] u, byte[] v, byte[] rgb565, int[] size) {
        return screenShot(player, y, u, v, rgb565, size);
    }

    public static int screenShotThermal(HSMediaPlayer player, int[] argb, int[] size) {
        return 0;
    }

    /** I420 planes to RGB565 (window 0 planes as the app keeps them); the byte count. */
    public static int ConvertYUV2RGB(int window, byte[] y, byte[] u, byte[] v, int flag, byte[] rgb565, int width, int height) {
        byte[] i420 = new byte[width * height * 3 / 2];
        System.arraycopy(y, 0, i420, 0, width * height);
        System.arraycopy(u, 0, i420, width * height, width * height / 4);
        System.arraycopy(v, 0, i420, width * height * 5 / 4, width * height / 4);
        return toRgb565(i420, width, height, rgb565, new int[2]);
    }

    private static int toRgb565(byte[] i420, int w, int h, byte[] out, int[] size) {
        if (out.length < w * h * 2) {
            return 0;
        }
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int yy = (i420[row * w + col] & 0xFF) - 16;
                int uu = (i420[w * h + (row / 2) * (w / 2) + col / 2] & 0xFF) - 128;
                int vv = (i420[w * h * 5 / 4 + (row / 2) * (w / 2) + col / 2] & 0xFF) - 128;
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                int pixel = (r >> 3) << 11 | (g >> 2) << 5 | (b >> 3);
                int i = 2 * (row * w + col);
                out[i] = (byte) pixel;
                out[i + 1] = (byte) (pixel >> 8);
            }
        }
        size[0] = w;
        size[1] = h;
        return w * h * 2;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(255, c);
    }

    public static boolean startRecord(HSMediaPlayer player, String path, boolean save) {
        Session s = session(player);
        if (s == null || path == null) {
            return false;
        }
        s.writer = s.clip != null ? new StandInMp4.Writer(new File(path), s.clip.width, s.clip.height, FRAME_INTERVAL_MS)
                : new StandInMp4.Writer(new File(path), s.camera.frameWidth(), s.camera.frameHeight(), FRAME_INTERVAL_MS);
        return true;
    }

    public static boolean startRecord2(HSMediaPlayer player, int[] windows, String[] paths, boolean save) {
        return paths != null && paths.length > 0 && startRecord(player, paths[0], save);
    }

    /** Ends the recording; with save the file is written (true when it holds frames). */
    public static boolean stopRecord(HSMediaPlayer player, boolean save) {
        Session s = session(player);
        if (s == null || s.writer == null) {
            return false;
        }
        StandInMp4.Writer writer = s.writer;
        s.writer = null;
        return save && writer.frameCount() > 0 && writer.close();
    }

    /** Writes the user info into a recording; 0 on success, -1 when the file can't be read or written. */
    public static int AddUserInfoToMP4File(String path, int camType, int panoX, int panoY, int panoRad, long startTime, int recType,
            int splicing, int vsPos) {
        StandInMp4.Content content = path == null ? null : StandInMp4.read(new File(path));
        if (content == null) {
            return -1;
        }
        int[] info = {camType, panoX, panoY, panoRad, recType, splicing, vsPos};
        System.arraycopy(info, 0, content.userInfo, 0, info.length);
        if (startTime > 0) {
            content.startMillis = startTime;
        }
        return StandInMp4.write(new File(path), content) ? 0 : -1;
    }

    // ---- signalling and sessions: the stand-in cameras need none of it ----

    public static void refreshSession(int window, int sessionType, int sid, byte[] sKey) {
    }

    public static void refreshIpPortHandleToken(int window, int channel, String domain, String ip, int port, int handle, String token) {
    }

    public static void refreshIpPortHandleTokenSession(int window, int channel, String domain, String ip, int port, int handle,
            String token, int sid, byte[] sKey) {
    }

    public static void refreshIpPortHandleTokenUuid(int window, int channel, String domain, String ip, int port, int handle,
            String token, String uuid, byte[] pKey, byte[] sKey) {
    }

    public static void refreshMqKeyExchangeInfo(int window, int playType, String uuid, byte[] pKey, byte[] sKey) {
    }

    public static void updateLoginHandle(int window, long handle, long tokenSession) {
    }

    public static void requestVideoCall(HSMediaPlayer player, long handle, int deviceId, int targetId, int targetStreamId) {
    }

    public static void pauseVideoCall(HSMediaPlayer player) {
    }

    public static void hangupVideoCall(HSMediaPlayer player) {
    }

    public static void SetContext(Object player, Object a, Object b, Object c) {
    }

    public static void sendDensityToNative(float d) {
        density = d;
    }

    /** The library's own log line (LogUtils.cout): to logcat and, when saving is on, to the SDK log. */
    public static void cout(String tag, String message) {
        android.util.Log.i(tag, message);
        if (com.ralnoto.sdk.GlobalConfiguration.sIsSaveSDKLog) {
            com.ralnoto.sdk.tools.SaveLogToDisk.getInstance().addLogInfo("[COUT]->" + tag + ": " + message);
        }
    }

    public static void initLogFile(boolean log, boolean save, String dir) {
        LogUtils.d(TAG, "initLogFile: " + log + " " + save + " " + dir);
    }

    // ---- alarm short videos: downloaded frames merged into one file ----

    private static AlarmShortVideoManager mergeOwner;
    private static StandInMp4.Writer mergeWriter;
    private static int mergeFrames;

    /** Starts a merge into path for I420 frames of the size; false when one is running. */
    public static synchronized boolean startAlarmShortVideoDownloadMerge(AlarmShortVideoManager manager, int camType, int cx, int cy, int cr,
            int videoSplice, int width, int height, int audioRate, int audioBits, int audioChannel, String path) {
        if (mergeWriter != null || path == null || width <= 0 || height <= 0) {
            return false;
        }
        mergeOwner = manager;
        mergeWriter = new StandInMp4.Writer(new File(path), width, height, FRAME_INTERVAL_MS);
        mergeFrames = 0;
        return true;
    }

    /** Takes one downloaded frame (type 1 video, others audio); 1 when it was taken. */
    public static synchronized int putAlarmShortVideoData(int op, int channel, int frameType, long time, byte[] data, int length) {
        if (mergeWriter == null) {
            return -4;
        }
        if (data == null || length <= 0 || length > data.length) {
            return -21;
        }
        if (frameType == 1) {
            byte[] frame = new byte[length];
            System.arraycopy(data, 0, frame, 0, length);
            mergeWriter.addFrame(time, frame, mergeWriter.width(), mergeWriter.height());
            mergeFrames++;
        }
        return 1;
    }

    /** All frames are in: writes the file and reports 100 to the manager (its native callback). */
    public static void readAlarmShortVideoDataFinish(int op, int offset) {
        AlarmShortVideoManager owner;
        boolean written;
        synchronized (HSMediaLibrary.class) {
            if (mergeWriter == null) {
                return;
            }
            owner = mergeOwner;
            written = mergeFrames > 0 && mergeWriter.close();
        }
        callDownloadState(owner, written ? 0 : -1, written ? 100 : 0);
    }

    private static void callDownloadState(AlarmShortVideoManager owner, int status, int progress) {
        if (owner == null) {
            return;
        }
        try {
            java.lang.reflect.Method m = AlarmShortVideoManager.class.getDeclaredMethod("jniCallOnDownloadStateChange", int.class, int.class);
            m.setAccessible(true);
            m.invoke(owner, status, progress);
        } catch (ReflectiveOperationException e) {
            LogUtils.e(TAG, "callDownloadState: " + e);
        }
    }

    public static synchronized void stopAlarmShortVideoDownloadMerge() {
        mergeWriter = null;
        mergeOwner = null;
        mergeFrames = 0;
    }
}
