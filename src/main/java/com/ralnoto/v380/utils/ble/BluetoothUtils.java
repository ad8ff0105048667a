/*
 * Helpers for the Bluetooth LE pairing scan: which permissions to ask for, adapter state, starting
 * and stopping the scan, and reading the device ID out of an advertised name. The name checks pair
 * a prefix test with parseId. A name counts only if it has the prefix and a positive numeric ID.
 */
package com.ralnoto.v380.utils.ble;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.os.Build;

import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

/**
 * Bluetooth LE scan for cameras in pairing mode: old-platform cameras advertise as "BMV" + device
 * ID, new-platform ones as "HSBC" + device ID.
 */
public class BluetoothUtils {
    private static final String TAG = "BluetoothUtils";

    public static String[] getBlueToothPermissions() {
        // Android 12 and later split Bluetooth access into the runtime permissions BLUETOOTH_SCAN
        // and BLUETOOTH_CONNECT. Earlier versions use BLUETOOTH and BLUETOOTH_ADMIN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};
    }

    public static boolean isBlueToothOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isOldPlatformBleDevice(String name) {
        return name != null && name.startsWith(GlobalDefines.DEVICE_BLE_START_NAME) && parseId(name) > 0;
    }

    public static boolean isNewPlatformBleDevice(String name) {
        return name != null && name.startsWith(GlobalDefines.DEVICE_BLE_START_NAME_NEW_PLATFORM) && parseId(name) > 0;
    }

    public static int getDeviceIdFromBleName(BluetoothDevice device) {
        String name;
        try {
            // On Android 12 and later, getName throws SecurityException without BLUETOOTH_CONNECT.
            // Both that case and a nameless device give 0.
            name = device.getName();
        } catch (SecurityException e) {
            return 0;
        }
        return name == null ? 0 : parseId(name);
    }

    private static int parseId(String name) {
        // Drops all leading non-digits, then reads the first run of digits. For example,
        // "AB12345-x" gives 12345, a name with no digits gives 0, and a run too large for an int
        // fails to parse and gives 0.
        String digits = name.replaceAll("^\\D+", "");
        int end = 0;
        while (end < digits.length() && Character.isDigit(digits.charAt(end))) {
            end++;
        }
        try {
            return end == 0 ? 0 : Integer.parseInt(digits.substring(0, end));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Starts an LE scan; false when Bluetooth is off or the scan can't start. */
    public static boolean startLeScan(ScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || callback == null) {
            return false;
        }
        try {
            // getBluetoothLeScanner can return null while Bluetooth is off. Any exception from
            // startScan, such as a missing permission, turns into false.
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner == null) {
                return false;
            }
            scanner.startScan(callback);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "startLeScan: " + e.getMessage());
            return false;
        }
    }

    public static void stopLeScan(ScanCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Unlike startLeScan, this does not check isEnabled, so it still tries to stop after
        // Bluetooth is switched off. Failures are only logged.
        if (adapter == null || callback == null) {
            return;
        }
        try {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(callback);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "stopLeScan: " + e.getMessage());
        }
    }
}
