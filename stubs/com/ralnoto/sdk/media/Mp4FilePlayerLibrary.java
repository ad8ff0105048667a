package com.ralnoto.sdk.media;

import com.ralnoto.stub.camera.StandInMp4;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's native MP4 player (libmp4FilePlayer, not to be had here); NVFilePlayer's
 * native methods delegate to it. It plays the recordings the media-library stand-in writes
 * (StandInMp4): a thread per handle hands each I420 frame to the player's jniCallUpdateRenderData,
 * reports progress in percent through jniCallUpdateProgressIndex (100 at the end) and follows
 * pause, resume, seek (percent) and stop.
 */
public final class Mp4FilePlayerLibrary {
    private static final Map<Integer, Playback> PLAYBACKS = new HashMap<>();
    private static int nextHandle = 1;

    private Mp4FilePlayerLibrary() {
    }

    /** Stands for System.loadLibrary of the native player's libraries; nothing to load. */
    public static void loadLibrary(String name) {
    }

    private static final class Playback implements Runnable {
        final NVFilePlayer player;
        final int index;
        final StandInMp4.Content content;
        volatile int frame;
        volatile boolean paused;
        volatile boolean running = true;
        Thread thread;

        Playback(NVFilePlayer player, int index, StandInMp4.Content content) {
            this.player = player;
            this.index = index;
            this.content = content;
        }

        @Override
        public void run() {
            int lastPercent = -1;
            while (running) {
                if (paused) {
                    sleep(20);
                    continue;
                }
                int f = frame;
                if (f >= content.frames.size()) {
                    player.jniCallUpdateProgressIndex(index, 0, 100);
                    running = false;
                    break;
                }
                byte[] data = content.frames.get(f);
                player.jniCallUpdateRenderData(content.width, content.height, data, data.length, 0, content.times.get(f), false);
                int percent = (f + 1) * 100 / content.frames.size();
                if (percent != lastPercent && percent < 100) {
                    player.jniCallUpdateProgressIndex(index, 0, percent);
                    lastPercent = percent;
                }
                frame = f + 1;
                sleep(content.intervalMs);
            }
        }

        private void sleep(long ms) {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                running = false;
            }
        }
    }

    private static StandInMp4.Content read(String fileName) {
        return fileName == null ? null : StandInMp4.read(new File(fileName));
    }

    /** cam type, pano x, y, radius, width, height (ints), or null for an unreadable file. */
    public static int[] getVideoFileInfo(int index, String fileName) {
        StandInMp4.Content c = read(fileName);
        return c == null ? null : new int[]{c.userInfo[0], c.userInfo[1], c.userInfo[2], c.userInfo[3], c.width, c.height};
    }

    /** cam type, pano x, y, radius, start time, duration (ms), splicing, vs position. */
    public static long[] getVideoFileInfoWithStartTime(int index, String fileName) {
        StandInMp4.Content c = read(fileName);
        return c == null ? new long[8] : new long[]{c.userInfo[0], c.userInfo[1], c.userInfo[2], c.userInfo[3], c.startMillis,
                c.durationMillis(), c.userInfo[5], c.userInfo[6]};
    }

    /** Starts playing; the handle (> 0), or 0 when the file can't be read. */
    public static synchronized int startPlayMP4File(Object player, int index, String fileName, boolean adaptMode, boolean decodeH265) {
        StandInMp4.Content c = read(fileName);
        if (c == null || !(player instanceof NVFilePlayer) || c.frames.isEmpty()) {
            return 0;
        }
        NVFilePlayer nvPlayer = (NVFilePlayer) player;
        setVideoParam(nvPlayer);
        Playback p = new Playback(nvPlayer, index, c);
        int handle = nextHandle++;
        PLAYBACKS.put(handle, p);
        p.thread = new Thread(p, "Mp4FilePlayer-" + handle);
        p.thread.setDaemon(true);
        p.thread.start();
        return handle;
    }

    /** The player's native video-parameter callback (plain video, no fisheye). */
    private static void setVideoParam(NVFilePlayer player) {
        try {
            Method m = NVFilePlayer.class.getDeclaredMethod("jniCallSetVideoParam", int.class, int.class, int.class, int.class, int.class);
            m.setAccessible(true);
            m.invoke(player, 0, 0, 0, 0, 0);
        } catch (ReflectiveOperationException ignored) {
            // a player without the callback gets no parameters
        }
    }

    private static synchronized Playback get(int handle) {
        return PLAYBACKS.get(handle);
    }

    public static boolean pausePlayMP4File(int index, int handle) {
        Playback p = get(handle);
        if (p == null) {
            return false;
        }
        p.paused = true;
        return true;
    }

    public static boolean resumePlayMP4File(int index, int handle) {
        Playback p = get(handle);
        if (p == null) {
            return false;
        }
        p.paused = false;
        return true;
    }

    /** Moves to the percent of the file. */
    public static boolean seekTimeMP4File(int index, int handle, int percent) {
        Playback p = get(handle);
        if (p == null || percent < 0 || percent > 100) {
            return false;
        }
        p.frame = Math.min(p.content.frames.size(), p.content.frames.size() * percent / 100);
        return true;
    }

    public static boolean stopPlayMP4File(int index, int handle) {
        Playback p;
        synchronized (Mp4FilePlayerLibrary.class) {
            p = PLAYBACKS.remove(handle);
        }
        if (p == null) {
            return false;
        }
        p.running = false;
        if (p.thread != Thread.currentThread()) {
            p.thread.interrupt();
        }
        return true;
    }

    public static boolean clearResource(int index, int handle) {
        stopPlayMP4File(index, handle);
        return true;
    }
}
