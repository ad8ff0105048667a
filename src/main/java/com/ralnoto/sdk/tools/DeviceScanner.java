/*
 * Sends one JSON search request carrying the requested type and the shared search protocol from
 * DeviceLanUDPScanner, then reads the answers into DeviceAsSearch objects until a deadline,
 * keeping one per device id. After each search the shared LAST list is replaced with that search's
 * result under LAST's own lock, and reset empties it. The search address and port are public
 * volatile fields, so a change takes effect at the next search.
 */
package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.objects.DeviceAsSearch;
import com.ralnoto.sdk.objects.DeviceInfo;

import org.json.JSONObject;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Finds devices on the LAN: sends a search datagram to the search address and collects the JSON
 * answers (one per device) until the time is up. The address and port are settings; the start
 * and the tests point them at the camera stand-in on loopback.
 */
public final class DeviceScanner {
    public static volatile String sSearchAddress = "255.255.255.255";
    public static volatile int sSearchPort = 10008;

    /**
     * Holds the result of the most recent search. It is written only while holding its own
     * monitor.
     */
    private static final ArrayList<DeviceAsSearch> LAST = new ArrayList<>();

    private DeviceScanner() {
    }

    /** Forgets the devices found before. */
    public static void reset() {
        synchronized (LAST) {
            LAST.clear();
        }
    }

    public static ArrayList<DeviceInfo> getDeviceListFromLanByType(int type) {
        // Uses a fixed three-second window. The copy widens each DeviceAsSearch to a DeviceInfo
        // list for callers.
        return new ArrayList<>(getDeviceListFromLanByType3(type, 3));
    }

    /** Searches for the given seconds; the devices found (each once), or an empty list. */
    public static ArrayList<DeviceAsSearch> getDeviceListFromLanByType3(int type, int seconds) {
        ArrayList<DeviceAsSearch> found = new ArrayList<>();
        // The try-with-resources block closes the socket on every exit. A failure to resolve, send
        // or receive is logged, and whatever was found until then is still returned.
        try (DatagramSocket socket = new DatagramSocket()) {
            // Without SO_BROADCAST, sending to a broadcast address is refused.
            socket.setBroadcast(true);
            byte[] request = ("{\"cmd\":\"search\",\"type\":" + type + ",\"protocol\":" + DeviceLanUDPScanner.sSearchProtocol + "}")
                    .getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName(sSearchAddress), sSearchPort));
            // A window below one second is raised to one, so 0 or -5 still listens for 1000 ms.
            long end = System.currentTimeMillis() + Math.max(1, seconds) * 1000L;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                // Each wait lasts between 1 and 500 ms, so the deadline is checked at least twice
                // a second. With 300 ms left the timeout is 300. The lower bound of 1 matters
                // because a timeout of 0 makes receive block forever.
                socket.setSoTimeout((int) Math.max(1, Math.min(500, end - System.currentTimeMillis())));
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(packet);
                } catch (SocketTimeoutException e) {
                    // Once at least one device has answered, a quiet wait ends the search early.
                    // Before any answer, it keeps waiting until the deadline.
                    if (!found.isEmpty()) {
                        break;
                    }
                    continue;
                }
                // The buffer is reused for every packet, so only the received length is decoded. A
                // datagram longer than 2048 bytes arrives cut short.
                DeviceAsSearch device = parse(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8));
                // An unreadable answer gives null and is skipped. For a repeated did, the first
                // answer is kept.
                if (device != null && !contains(found, device.getnDevID())) {
                    found.add(device);
                }
            }
        } catch (Exception e) {
            LogUtils.e(DeviceLanUDPScanner.LAN_TAG, "getDeviceListFromLanByType3: " + e);
        }
        synchronized (LAST) {
            LAST.clear();
            LAST.addAll(found);
        }
        return found;
    }

    private static boolean contains(ArrayList<DeviceAsSearch> list, int did) {
        for (DeviceAsSearch d : list) {
            if (d.getnDevID() == did) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only "did" is required, since getInt throws when it is missing or not a number. The other
     * fields fall back to 0 or an empty string. Any JSON error returns null.
     */
    private static DeviceAsSearch parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            DeviceAsSearch device = new DeviceAsSearch();
            device.setnDevID(json.getInt("did"));
            device.setPlatformType(json.optInt("platform"));
            device.setBindState(json.optInt("bind"));
            device.setSpecDevType(json.optInt("spec"));
            device.setStrIP(json.optString("ip"));
            device.setnPort(json.optInt("port"));
            return device;
        } catch (Exception e) {
            return null;
        }
    }
}
