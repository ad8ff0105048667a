/*
 * Stand-in for the camera's configuration port (old platform) that takes a custom alarm sound:
 * a loopback TCP listener for one FakeCamera. It answers the data check (350 -> 450: 1001 go on,
 * 2003 the camera already holds a sound with this MD5), keeps the sound's chunks (181 -> 281) and,
 * on the last one, stores the sound on the camera ("alarmSound.md5", "alarmSound.bytes"). Type 1
 * (the default sound) clears the custom one. Keep-alives (188) get no answer.
 */
package com.ralnoto.stub.camera;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class AlarmSoundPort implements AutoCloseable {
    private final FakeCamera camera;
    private final ServerSocket server;

    public AlarmSoundPort(FakeCamera camera) throws IOException {
        this.camera = camera;
        this.server = new ServerSocket(0, 4, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "AlarmSoundPort-" + camera.deviceId);
        t.setDaemon(true);
        t.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> {
                    try (Socket c = s) {
                        serve(new DataInputStream(c.getInputStream()), c.getOutputStream());
                    } catch (IOException e) {
                        // connection ended
                    }
                }, "AlarmSoundPort-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream sound = new ByteArrayOutputStream();
        String md5 = null;
        byte[] head = new byte[16];
        while (true) {
            in.readFully(head, 0, 16);
            int cmd = intAt(head, 0);
            if (cmd == 350) {
                byte[] rest = new byte[240];
                in.readFully(rest);
                byte[] all = join(head, rest);
                int type = all[12] & 0xFF | (all[13] & 0xFF) << 8;
                md5 = all[16] == 1 ? new String(all, 17, 32, StandardCharsets.US_ASCII) : null;
                int code = 1001;
                if (type == 1) {
                    camera.setSetting("alarmSound.md5", null);
                    camera.setSetting("alarmSound.bytes", null);
                } else if (md5 != null && md5.equals(camera.getSetting("alarmSound.md5"))) {
                    code = 2003;
                }
                reply(out, 450, code, 16);
            } else if (cmd == 181) {
                byte[] rest = new byte[16];
                in.readFully(rest);
                byte[] all = join(head, rest);
                int len = intAt(all, 28);
                byte[] data = new byte[len];
                in.readFully(data);
                sound.write(data);
                if ((all[16] & 0xFF) == 0xFB) {
                    camera.setSetting("alarmSound.md5", md5);
                    camera.setSetting("alarmSound.bytes", java.util.Base64.getEncoder().encodeToString(sound.toByteArray()));
                }
                reply(out, 281, 1001, 32);
            } else if (cmd != 188) {
                return;
            }
        }
    }

    private static void reply(OutputStream out, int cmd, int code, int size) throws IOException {
        byte[] r = new byte[size];
        putInt(r, 0, cmd);
        putInt(r, 4, code);
        out.write(r);
        out.flush();
    }

    private static byte[] join(byte[] a, byte[] b) {
        byte[] all = new byte[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    private static int intAt(byte[] d, int o) {
        return (d[o] & 0xFF) | (d[o + 1] & 0xFF) << 8 | (d[o + 2] & 0xFF) << 16 | (d[o + 3] & 0xFF) << 24;
    }

    private static void putInt(byte[] d, int o, int v) {
        for (int i = 0; i < 4; i++) {
            d[o + i] = (byte) (v >> (8 * i));
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
