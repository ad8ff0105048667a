/*
 * Shared static helpers that hold no state apart from the zone index, the panorama port and the
 * per-device stream-server maps. The byte helpers read and write little-endian values. The random
 * helpers draw from one SecureRandom for user names and passwords. The network helpers build a
 * ConnectNetworkInfo from the active network's capabilities. The stream-server pair is saved per
 * device, then read by connectToMRServer as a fallback when no host or port is given. The setting
 * log-ins all forward to LoginHelper.
 */
package com.ralnoto.sdk.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Environment;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.media.LoginHelper;
import com.ralnoto.sdk.objects.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers the SDK and the app share: byte order, keys and encryption for device log-in, network
 * state, the saved stream server of each device and the log-in for device settings.
 */
public final class Functions {
    private static final String TAG = "Functions";
    /**
     * Each of the four dotted parts must be 0 to 255, so a part of 256 fails. A two-digit part
     * with a leading zero such as 01 is still accepted.
     */
    private static final Pattern IPV4 = Pattern.compile("^((25[0-5]|2[0-4]\\d|1?\\d?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1?\\d?\\d)$");
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The device setting-table version from which alarm settings go through the table. */
    public static final int SETTING_VERSION = 2;
    /** The stream-server port of panorama devices. */
    public static int _nCurrentPanoMRPort = 8800;
    /** The zone the user picked; it selects the stream servers. */
    public static int sZoneIndex = 0;

    /** Saved stream server and port per device id (set when a dispatch answer comes in). */
    private static final java.util.Map<Integer, String> MR_SERVERS = new java.util.HashMap<>();
    /**
     * Both maps are touched only inside static synchronized methods, so the class lock keeps a
     * server and its port consistent.
     */
    private static final java.util.Map<Integer, Integer> MR_PORTS = new java.util.HashMap<>();

    private Functions() {
    }

    /** Little-endian int at offset. */
    public static int BytesToInt(byte[] data, int offset) {
        // The mask with 0xFF stops sign extension of each byte. For example, bytes 78 56 34 12
        // give 0x12345678.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    /** Little-endian long at offset. */
    public static long BytesToLong(byte[] data, int offset) {
        long value = 0;
        // Reading from the highest byte down and shifting left leaves the byte at offset in the
        // lowest position.
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * Only the low 32 bits are written, least significant first. For example, 0x100000001 gives 01
     * 00 00 00.
     */
    public static void IntToBytes(long value, byte[] data, int offset) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (value >> (8 * i));
        }
    }

    public static void ShortToBytes(short value, byte[] data, int offset) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
    }

    public static String byte2hex(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // A length running past the array is clipped. Each byte becomes two lowercase hex digits.
        int end = Math.min(data.length, offset + length);
        for (int i = offset; i < end; i++) {
            sb.append(String.format("%02x", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /** AES (ECB, PKCS5 padding) with the key's first 16 bytes. */
    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        // A key shorter than 16 bytes leaves the remaining key bytes at 0, and a longer key is cut
        // to 16. A null key throws.
        byte[] k = new byte[16];
        System.arraycopy(key, 0, k, 0, Math.min(16, key.length));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
        return cipher.doFinal(data);
    }

    /** A random text of letters and digits. */
    public static String getCharAndNumr(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    public static String generateAutoUserName() {
        // The result is always 8 characters: 'u' followed by 7 lowercased letters or digits.
        return "u" + getCharAndNumr(7).toLowerCase();
    }

    /** A password for a device the app sets up itself; low-power devices get digits only. */
    public static String generateAutoPwd(boolean lowPower) {
        // A low-power device gets 8 decimal digits. Any other device gets 12 characters drawn from
        // the 62-character set.
        if (lowPower) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                sb.append(RANDOM.nextInt(10));
            }
            return sb.toString();
        }
        return getCharAndNumr(12);
    }

    public static boolean isIpAddress(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    public static ConnectNetworkInfo getConnectNetworkInfo(Context context) {
        ConnectNetworkInfo info = new ConnectNetworkInfo();
        // With a null context, no connectivity service or no capabilities, the info stays not
        // connected and not Wi-Fi. mobileGeneration is never set here and stays 0.
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps != null) {
            // Connected means the network claims the internet capability, not that it has been
            // validated.
            info.connected = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            info.wifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        }
        return info;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getConnectNetworkInfo(context).connected;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectNetworkInfo info = getConnectNetworkInfo(context);
        return info.connected && info.wifi;
    }

    public static boolean isNetworkWifi(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isAppPackageInstall(Context context, String packageName) {
        try {
            // Only NameNotFoundException maps to false. Any other exception reaches the caller.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's storage folder for pictures and recordings, or null when there is none. */
    public static String GetSDPath() {
        // Returns the path of the shared external storage root.
        File dir = Environment.getExternalStorageDirectory();
        return dir == null ? null : dir.getAbsolutePath();
    }

    public static void setZoneIndex(int zoneIndex) {
        sZoneIndex = zoneIndex;
    }

    public static synchronized void setSaveMRServerForID(int deviceId, String server, int port) {
        MR_SERVERS.put(deviceId, server);
        MR_PORTS.put(deviceId, port);
    }

    public static synchronized String getSaveMRServerForID(int deviceId) {
        return MR_SERVERS.get(deviceId);
    }

    public static synchronized int getSaveMRPortForID(int deviceId) {
        Integer port = MR_PORTS.get(deviceId);
        // Without a saved port, the current panorama port is used.
        return port == null ? _nCurrentPanoMRPort : port;
    }

    public static Socket connectToServer(String host, int port, int timeout) throws IOException {
        // A socket that failed to connect is closed before the original exception is rethrown, so
        // it is not left open.
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout);
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        return socket;
    }

    /** Connects to the device's saved stream server, or to host and port when they are given. */
    public static Socket connectToMRServer(String host, int port, int timeout, int deviceId) throws IOException {
        // An explicit host and a positive port take priority over the saved values. With a null
        // host, a port of 0 and nothing saved, an IOException is thrown.
        String server = host != null ? host : getSaveMRServerForID(deviceId);
        int p = port > 0 ? port : getSaveMRPortForID(deviceId);
        if (server == null) {
            throw new IOException("no stream server for " + deviceId);
        }
        return connectToServer(server, p, timeout);
    }

    /** Logs in to a device for its settings. */
    public static LoginHandle SettingLogin(DeviceInfo deviceInfo, Context context) throws IOException {
        // Same call as settingLogin, with the arguments in the other order.
        return LoginHelper.login(context, deviceInfo, 1);
    }

    public static LoginHandle settingLogin(Context context, DeviceInfo deviceInfo) {
        return LoginHelper.login(context, deviceInfo, 1);
    }

    public static LoginHandle settingByP2PLogin(Context context, DeviceInfo deviceInfo) {
        // Differs from settingLogin only in passing 2 instead of 1 to LoginHelper.
        return LoginHelper.login(context, deviceInfo, 2);
    }

    public static LoginHelper.DeviceConfigInfoAndLoginHandle settingLoginFromMq(Context context, DeviceInfo deviceInfo) {
        return LoginHelper.loginFromMq(context, deviceInfo);
    }

    public static void shareVideo(java.util.List<String> paths, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // the app's FileProvider (its package name + ".fileprovider") hands the file out
            uris.add(androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The read grant lets the receiving app open the content URIs. NEW_TASK allows starting
        // from a context that is not an activity, and the chooser has no title.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
