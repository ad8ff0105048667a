package com.ralnoto.stub.camera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The recording files the stand-ins write and read (no video encoder is to be had here): an
 * ISO-BMFF "ftyp" box, an "hsvf" box (width, height, frame interval in ms, start time) and an
 * "mdat" box of raw I420 frames, each preceded by its timestamp; an optional "hsui" box (before
 * "mdat") holds the user info the app adds: cam type, pano x, y, radius, record type, splicing and
 * vs position.
 */
public final class StandInMp4 {

    /** The frames of a file and its picture size. */
    public static class Content {
        public int width;
        public int height;
        public int intervalMs;
        public long startMillis;
        /** cam type, pano x, y, radius, record type, splicing, vs position. */
        public final int[] userInfo = new int[7];
        public final List<Long> times = new ArrayList<>();
        public final List<byte[]> frames = new ArrayList<>();

        public long durationMillis() {
            return (long) frames.size() * intervalMs;
        }
    }

    /** Collects frames and writes them as one file when closed. */
    public static class Writer {
        private final File file;
        private final Content content = new Content();

        public Writer(File file, int width, int height, int intervalMs) {
            this.file = file;
            content.width = width;
            content.height = height;
            content.intervalMs = intervalMs;
        }

        public synchronized void addFrame(long time, byte[] i420, int width, int height) {
            if (width != content.width || height != content.height) {
                return;
            }
            if (content.frames.isEmpty()) {
                content.startMillis = time;
            }
            content.times.add(time);
            content.frames.add(i420.clone());
        }

        public int width() {
            return content.width;
        }

        public int height() {
            return content.height;
        }

        public synchronized int frameCount() {
            return content.frames.size();
        }

        public synchronized boolean close() {
            return write(file, content);
        }
    }

    /** Writes the content as a file of this kind. */
    public static boolean write(File file, Content content) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        int frameSize = content.width * content.height * 3 / 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(16);
            out.write("ftyp".getBytes(StandardCharsets.US_ASCII));
            out.write("isom".getBytes(StandardCharsets.US_ASCII));
            out.writeInt(0);
            out.writeInt(28);
            out.write("hsvf".getBytes(StandardCharsets.US_ASCII));
            out.writeInt(content.width);
            out.writeInt(content.height);
            out.writeInt(content.intervalMs);
            out.writeLong(content.startMillis);
            out.writeInt(8 + 4 * content.userInfo.length);
            out.write("hsui".getBytes(StandardCharsets.US_ASCII));
            for (int v : content.userInfo) {
                out.writeInt(v);
            }
            out.writeInt(8 + content.frames.size() * (8 + frameSize));
            out.write("mdat".getBytes(StandardCharsets.US_ASCII));
            for (int i = 0; i < content.frames.size(); i++) {
                out.writeLong(content.times.get(i));
                out.write(content.frames.get(i));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private StandInMp4() {
    }

    /** The file's content, or null if it is not such a file. */
    public static Content read(File file) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            byte[] type = new byte[4];
            in.readInt();
            in.readFully(type);
            if (!"ftyp".equals(new String(type, StandardCharsets.US_ASCII))) {
                return null;
            }
            in.readFully(type);
            in.readInt();
            in.readInt();
            in.readFully(type);
            if (!"hsvf".equals(new String(type, StandardCharsets.US_ASCII))) {
                return null;
            }
            Content content = new Content();
            content.width = in.readInt();
            content.height = in.readInt();
            content.intervalMs = in.readInt();
            content.startMillis = in.readLong();
            in.readInt();
            in.readFully(type);
            if ("hsui".equals(new String(type, StandardCharsets.US_ASCII))) {
                for (int i = 0; i < content.userInfo.length; i++) {
                    content.userInfo[i] = in.readInt();
                }
                in.readInt();
                in.readFully(type);
            }
            int frameSize = content.width * content.height * 3 / 2;
            while (in.available() >= 8 + frameSize) {
                content.times.add(in.readLong());
                byte[] frame = new byte[frameSize];
                in.readFully(frame);
                content.frames.add(frame);
            }
            return content;
        } catch (IOException e) {
            return null;
        }
    }
}
