package com.ralnoto.stub.camera;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a network camera (the real device can't be had here). It holds its own user and
 * password and refuses a wrong one, makes a picture (I420 frames: a grey ramp with a bar that
 * moves with time and the PTZ position) and a tone (16-bit PCM sine), holds recordings it can
 * list for a date and play back, and keeps the values of PTZ, stream, talk and settings commands.
 */
public class FakeCamera {
    public static final int LOGIN_OK = 256;
    public static final int LOGIN_NO_USER = -260;
    public static final int LOGIN_BAD_PASSWORD = -261;

    public static final int STREAM_HD = 0;
    public static final int STREAM_SD = 1;

    /** The device's signalling protocol version (5 and up: its settings log-in goes over MQ, which the stand-in answers as a log-in). */
    public volatile int protocolVersion = 4;

    public final int deviceId;
    public final String username;
    private String password;

    private int pan;
    private int tilt;
    private int zoom;
    private int streamType = STREAM_HD;
    private final Map<String, String> settings = new HashMap<>();
    private int talkPackets;
    private final List<Recording> recordings = new ArrayList<>();
    /** The settings version the firmware reports at log-in (2 old firmware; 3 and up knows cloud recording). */
    public volatile int settingVersion = 2;
    /** In the ability report the camera gives at log-in: it keeps custom prompt sounds. */
    public volatile boolean supportsCustomPromptSounds;
    /** Cloud service: what this firmware supports, the service a token was given for, the active one. */
    public volatile boolean supportsInternationalPay = true;
    public volatile boolean supportsUCloud = true;
    private int tokenService;
    private int activeCloudService;

    /** One recording on the camera's card: start time (epoch ms), length in seconds, an id and its type (1 normal, 4 miniature). */
    public static class Recording {
        public final int id;
        public final long startMillis;
        public final int seconds;
        public final int type;

        public Recording(int id, long startMillis, int seconds) {
            this(id, startMillis, seconds, 1);
        }

        public Recording(int id, long startMillis, int seconds, int type) {
            this.id = id;
            this.startMillis = startMillis;
            this.seconds = seconds;
            this.type = type;
        }

        public long endMillis() {
            return startMillis + seconds * 1000L;
        }
    }

    public FakeCamera(int deviceId, String username, String password) {
        this.deviceId = deviceId;
        this.username = username;
        this.password = password;
    }

    public synchronized int login(String user, String pwd) {
        if (!username.equals(user)) {
            return LOGIN_NO_USER;
        }
        return password.equals(pwd) ? LOGIN_OK : LOGIN_BAD_PASSWORD;
    }

    /** A new-platform camera's key, as the platform lists it with the device; null: it takes no key log-in. */
    public volatile String publicKey;

    /** A new-platform log-in: by the key the platform gave the app, not by user and password. */
    public int loginByKey(String key) {
        String own = publicKey;
        return own != null && own.equals(key) ? LOGIN_OK : LOGIN_BAD_PASSWORD;
    }

    public synchronized void setPassword(String password) {
        this.password = password;
    }

    public int frameWidth() {
        return streamType == STREAM_HD ? 640 : 320;
    }

    public int frameHeight() {
        return streamType == STREAM_HD ? 360 : 180;
    }

    public synchronized int getStreamType() {
        return streamType;
    }

    public synchronized void setStreamType(int streamType) {
        this.streamType = streamType == STREAM_SD ? STREAM_SD : STREAM_HD;
    }

    /** Moves the head by steps (positive: right/down), as a PTZ command does. */
    public synchronized void ptzMove(int panStep, int tiltStep) {
        pan = Math.max(-180, Math.min(180, pan + panStep));
        tilt = Math.max(-90, Math.min(90, tilt + tiltStep));
    }

    public synchronized void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public synchronized int getPan() {
        return pan;
    }

    public synchronized int getTilt() {
        return tilt;
    }

    public synchronized int getZoom() {
        return zoom;
    }

    /** Sets a setting; null removes it. */
    public synchronized void setSetting(String key, String value) {
        if (value == null) {
            settings.remove(key);
        } else {
            settings.put(key, value);
        }
    }

    public synchronized String getSetting(String key) {
        return settings.get(key);
    }

    public synchronized Map<String, String> getSettings() {
        return new HashMap<>(settings);
    }

    /** The token the camera gives for binding serviceId to it; positive, and changes with the service. */
    public synchronized int cloudServiceToken(int serviceId) {
        tokenService = serviceId;
        return (deviceId * 31 + serviceId) & 0x7fffffff;
    }

    /** Activates the service a token was last given for; false for any other service. */
    public synchronized boolean activateCloudService(int serviceId) {
        if (serviceId == 0 || serviceId != tokenService) {
            return false;
        }
        activeCloudService = serviceId;
        return true;
    }

    /** The cloud service the camera records to, 0 for none. */
    public synchronized int getActiveCloudService() {
        return activeCloudService;
    }

    /** A talk packet plays on the camera's speaker and is gone; the camera counts it. */
    public synchronized void receiveTalkAudio(byte[] data, int length) {
        talkPackets++;
    }

    /** How many talk packets the camera has received. */
    public synchronized int getTalkPackets() {
        return talkPackets;
    }

    public synchronized void addRecording(Recording recording) {
        recordings.add(recording);
        Collections.sort(recordings, (a, b) -> Long.compare(a.startMillis, b.startMillis));
    }

    /** The recordings that start on the given day (month 1-12, local time). */
    public synchronized List<Recording> listRecordings(int year, int month, int day) {
        List<Recording> out = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (Recording r : recordings) {
            c.setTimeInMillis(r.startMillis);
            if (c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) + 1 == month && c.get(Calendar.DAY_OF_MONTH) == day) {
                out.add(r);
            }
        }
        return out;
    }

    /** The recording that holds the time, or the next one after it; null if none. */
    public synchronized Recording recordingAt(long millis) {
        for (Recording r : recordings) {
            if (millis < r.endMillis()) {
                return r;
            }
        }
        return null;
    }

    /** The recording after the given one, or null. */
    public synchronized Recording nextRecording(Recording current) {
        int i = recordings.indexOf(current);
        return i >= 0 && i + 1 < recordings.size() ? recordings.get(i + 1) : null;
    }

    /**
     * The picture at a time: an I420 frame whose luma ramps left to right, with a white bar whose
     * column follows the time (one step a second) and the pan position.
     */
    public byte[] frame(long millis, int width, int height) {
        byte[] yuv = new byte[width * height * 3 / 2];
        int bar;
        synchronized (this) {
            bar = (int) (((millis / 1000) * 8 + pan * 2) % width + width) % width;
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                yuv[y * width + x] = (byte) (Math.abs(x - bar) < 4 ? 235 : 16 + x * 200 / width);
            }
        }
        for (int i = width * height; i < yuv.length; i++) {
            yuv[i] = (byte) 128;
        }
        return yuv;
    }

    /** A 16-bit little-endian PCM sine of 440 Hz, samples from sampleIndex on. */
    public static byte[] tone(long sampleIndex, int samples, int sampleRate) {
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short v = (short) (Math.sin(2 * Math.PI * 440 * (sampleIndex + i) / sampleRate) * 8000);
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }
}
