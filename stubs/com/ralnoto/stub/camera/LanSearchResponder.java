package com.ralnoto.stub.camera;

import com.ralnoto.stub.server.ServerData;
import com.ralnoto.stub.server.StubServer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers LAN searches for the stand-in cameras: a UDP socket on loopback that replies to a
 * "search" datagram with one JSON line per camera in CameraRegistry (did, ip, port, and the
 * camera's own platform and bind state, as the server stand-in holds them). The start and the
 * tests point the app's search address at it.
 */
public final class LanSearchResponder implements Runnable {
    private static LanSearchResponder sInstance;
    private final DatagramSocket socket;

    private LanSearchResponder(int port) throws Exception {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    /** Starts the responder once on the port (0: a free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws Exception {
        if (sInstance == null) {
            sInstance = new LanSearchResponder(port);
            Thread thread = new Thread(sInstance, "LanSearchResponder");
            thread.setDaemon(true);
            thread.start();
        }
        return sInstance.socket.getLocalPort();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                if (!text.contains("search")) {
                    continue;
                }
                for (FakeCamera camera : CameraRegistry.all()) {
                    String reply = "{\"did\":" + camera.deviceId + ",\"ip\":\"127.0.0.1\",\"port\":8800,\"platform\":" + platform(camera.deviceId)
                            + ",\"bind\":" + (isBound(camera.deviceId) ? 1 : 0) + ",\"spec\":0}";
                    byte[] data = reply.getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(data, data.length, request.getSocketAddress()));
                }
            } catch (Exception e) {
                return;
            }
        }
    }

    /** The camera's platform as the servers know it ("platform": 1 old, 2 new; 2 for a camera they don't know). */
    private static int platform(int deviceId) {
        StubServer server = StubServer.get();
        ServerData.Device device = server == null ? null : server.data.cameras.get(deviceId);
        try {
            return Integer.parseInt(device.fields.get("platform"));
        } catch (Exception e) {
            return 2;
        }
    }

    /** Whether an account holds the camera: a bound camera says so. */
    private static boolean isBound(int deviceId) {
        StubServer server = StubServer.get();
        if (server == null) {
            return false;
        }
        for (ServerData.Account account : server.data.accountsByName.values()) {
            synchronized (account.devices) {
                for (ServerData.Device device : account.devices) {
                    if (device.deviceId == deviceId) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
