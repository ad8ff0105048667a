/*
 * Static helpers and constants shared across the SDK. They recognise device Wi‑Fi access-point
 * names by prefix and pull a numeric device ID out of them, decode packed device-type and PTZ
 * codes by decimal digit or bit, hash strings, byte arrays and files with MD5, SHA-1 and SHA-256,
 * convert temperatures, and reshape long device passwords. The AP-name parsers all split on
 * underscores and turn any parse failure into 0 or false instead of throwing. The hex-string
 * hashes share byte2Hex, and changeDevPwd builds on md5_16, which builds on md5(String). The
 * public static fields are process-wide state that any caller may read or overwrite.
 */
package com.ralnoto.sdk.tools;

import android.text.TextUtils;
import android.util.Base64;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.LoginHandle;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GlobalDefines {

    public static final String TAG = "TEST_log";

    public static String TEMPERATURE_UNIT_CELSIUS = "℃";
    public static String TEMPERATURE_UNIT_FAHRENHEIT = "℉";

    public static final String DEVICE_AP_START_NAME = "MV";
    public static final String DEVICE_AP_START_NAME_XVV = "XVV";
    //V38X设备AP前缀
    public static final String DEVICE_AP_START_NAME_V380 = "MV";
    //TD设备AP前缀
    public static final String DEVICE_AP_START_NAME_TD = "TD";
    //HSC设备AP前缀(新平台)
    public static final String DEVICE_AP_START_NAME_HSC_FILTER = "HSC_";
    /**
     * Chosen once, when the class is initialised, from GlobalConfiguration.sIsSupportNewPlatform,
     * so changing that flag later does not change this prefix. When it resolves to "MV" it equals
     * the V380 prefix, so parseDeviceIDFormAPName takes its first branch for such names.
     */
    public static final String DEVICE_AP_START_NAME_HSC_ = GlobalConfiguration.sIsSupportNewPlatform ? "HSC_" : "MV";
    //NV380设备AP前缀
    public static final String DEVICE_AP_START_NAME_NV380 = "HSC_";
    //BM设备开始名
    public static final String DEVICE_BLE_START_NAME = "BMV";
    //BC设备开始名（新平台）
    public static final String DEVICE_BLE_START_NAME_NEW_PLATFORM = "HSBC";
    //无线中继设备AP前缀（新平台）
    public static final String DEVICE_AP_START_NAME_XVBS_ = "HSBS_";
    //局域网模式的设备AP名字后缀
    public static final String LAN_DEVICE_AP_END_NAME = "_lan";
    /**
     * Device type codes. isTripleChannelDevice reads the ones digit of a type and is4GDevice reads
     * the tens digit, so a type value is read digit by digit rather than only matched against
     * these constants.
     */
    public static final int DEVICE_TYPE_PTZ = 1;
    public static final int DEVICE_TYPE_MINI = 2;
    public static final int DEVICE_TYPE_NVR = 3;
    public static final int DEVICE_TYPE_OUTDOOR = 4;
    public static final int DEVICE_TYPE_DOORBELL = 5;
    public static final int DEVICE_TYPE_TRI_SENSOR = 6;
    public static final int DEVICE_TYPE_4G = 10;
    public static final int DEVICE_TYPE_LOWPOWER = 20;
    public static final int DEVICE_TYPE_BABY_MONITOR = 40;
    public static final int DEVICE_TYPE_DOUBLE_SENSOR = 80;

    public static int ISIPV6;
    public static int sAppMode;

    public static boolean sIsTimeOut = false;
    public static String sAccessToken = "";
    public static String sTempAccountId = "";

    public static final String SMART_LINK = "SMARTLINK_TEST";
    public static final String RECONNECT = "MR_RECONNECT";
    /**
     * Inclusive bounds on the character count of the ID part, as checked by isNewPlatformDeviceAP.
     */
    public static final int DEVICE_ID_MIN_LENGTH = 8;
    public static final int DEVICE_ID_MAX_LENGTH = 9;

    public static final int UPDATE_DOWNLOADING = 0;
    public static final int UPDATE_FINISH = 1;
    public static final int UPDATE_ERROR = 2;

    public static String sLogFileName;

	/**
	 * 解析设备AP名字，获取deviceID
	 *
	 * @param apName
	 * @return
	 */
    public static int parseDeviceIDFormAPName(String apName) {
        LogUtils.d(TAG,
		           "parseDeviceIDFormAPName() called with: apName = [" + apName + "]");

        // 0 is the "no ID" result for null, empty, unrecognised or unparseable names.
        int nDeviceID = 0;
        if ((apName == null) || (apName.length() == 0)) {
            return nDeviceID;
        }

        try {
            // Every "_lan" and "MV" occurrence is stripped and the rest must parse as an int, so
            // "MV12345678_lan" gives 12345678. Anything left over, such as "MV1234_abc" leaving
            // "1234_abc", makes parseInt throw, and the catch leaves 0.
            if (apName.startsWith(DEVICE_AP_START_NAME_V380)) {
                nDeviceID = Integer.parseInt(apName.replace(LAN_DEVICE_AP_END_NAME, "")
                                                   .replace(DEVICE_AP_START_NAME_V380, ""));
            } else if (apName.startsWith(DEVICE_AP_START_NAME_HSC_)) {
                // Only an exact two-part name is accepted, so "HSC_12345678" gives 12345678 while
                // "HSC_1_2" has three parts and leaves 0. Numbers beyond int range also throw and
                // yield 0.
                String[] aryApNameParts = apName.split("_");
                if ((aryApNameParts != null) && (aryApNameParts.length == 2)) {
                    nDeviceID = Integer.parseInt(aryApNameParts[1]);
                }
            }
        } catch (Exception e) {
        }
        LogUtils.d(TAG, "parseDeviceIDFormAPName() returned: " + nDeviceID);

        return nDeviceID;
    }

    public static boolean is4GDevice(int temp) {
        // True when the tens digit of the type code is odd: 10 gives 1 and true, 24 gives 2 and
        // false, 34 gives 3 and true.
        return ((temp / 10) & 0x1) == 1;
    }

    /**
     * 判断是不是新平台的设备AP
     *
     * @param apName
     * @return
     */
    public static boolean isNewPlatformDeviceAP(String apName) {
        boolean isNewPlatform = false;
        if (apName == null || apName.isEmpty()) {
            return isNewPlatform;
        }
        int nDeviceID = 0;
        try {
            // Unlike parseDeviceIDFormAPName, this always uses the literal "HSC_" prefix, whatever
            // the new-platform flag says.
            if (apName.startsWith(DEVICE_AP_START_NAME_HSC_FILTER)) {
                String[] aryApNameParts = apName.split("_");
                // The ID part must have 8 or 9 characters and parse to a positive int.
                // "HSC_12345678" is true, "HSC_1234567" is too short, and "HSC_00000000" parses to
                // 0 and is false.
                if (aryApNameParts != null && aryApNameParts.length == 2 && aryApNameParts[1].length() >= DEVICE_ID_MIN_LENGTH && aryApNameParts[1]
		                .length() <= DEVICE_ID_MAX_LENGTH) {
                    nDeviceID = Integer.parseInt(aryApNameParts[1]);
                }
            }
        } catch (Exception e) {
            nDeviceID = 0;
        }
        return nDeviceID > 0;
    }

    /**
     * TD 无线中继设备Wi-Fi识别
     * <p>
     * 格式：HSBS_序列号_MAC
     * 例如：HSBS_12345678_001122334455
     *
     * @param apName
     * @return
     */
    public static boolean isRepeaterWiFi(String apName) {
        if (TextUtils.isEmpty(apName)) {
            return false;
        }
        try {
            if (apName.startsWith(DEVICE_AP_START_NAME_XVBS_)) {
                String[] aryApNameParts = apName.split("_");
                // String.split drops trailing empty strings, so a name such as "HSBS_12345678_"
                // yields two parts and is rejected. The middle part must parse to a positive int.
                if ((aryApNameParts != null) && (aryApNameParts.length == 3)) {
                    int nDeviceID = Integer.parseInt(aryApNameParts[1]);
                    return nDeviceID > 0;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /**
     * 判断是否支持多球机PTZ控制类型
     *
     * @param nPTZType
     * @return
     */
    public static boolean isSupportMultiBallPtzType(int nPTZType) {
        // Bit 3 (0x8) marks that bits 4 to 7 carry separate two-bit types for channels 1 and 2, as
        // read by getPtzTypeByChannel.
        return (nPTZType & 0x8) == 0x8;
    }

    /**
     * 获取设备指定通道的PTZ控制类型
     *
     * @param nPTZType 设备支持的PTZ控制类型
     * @param channel  通道号
     * @return PTZ控制类型
     */
    public static int getPtzTypeByChannel(int nPTZType, int channel) {
        // Each channel's type is a two-bit field: bits 0-1 for channel 0 (also used whenever bit 3
        // is clear), bits 4-5 for channel 1 and bits 6-7 for channel 2. For 0x6B, channel 0 gives
        // 3, channel 1 gives (0x6B>>4 = 6) & 3 = 2, and channel 2 gives 0x6B>>6 = 1.
        if (channel == 0 || !isSupportMultiBallPtzType(nPTZType)) {
            return nPTZType & 0x3;
        }

        if (channel == 1) {
            nPTZType = nPTZType >> 4;
        } else if (channel == 2) {
            nPTZType = nPTZType >> 6;
        } else {
            // When the multi-channel bit is set, channels other than 0, 1 and 2 report type 0.
            return 0;
        }
        return nPTZType & 0x3;
    }

    /**
     * 是否三目设备
     *
     * @param nDeviceType 设备类型
     * @return [true:是][false:否]
     */
    public static boolean isTripleChannelDevice(int nDeviceType) {
        // Matches on the ones digit only, so 6, 16 and 26 all count. A negative code gives a
        // negative remainder and never matches.
        return nDeviceType % 10 == DEVICE_TYPE_TRI_SENSOR;
    }

    /**
     * 解析无线中继设备AP名字，获取deviceID
     *
     * @param apName 设备AP名称
     * @return 序列号
     */
    public static int parseDeviceIDFormRepeaterAPName(String apName) {
        LogUtils.d(TAG,
		           "parseDeviceIDFormRepeaterAPName() called with: apName = [" + apName + "]");

        // Returns the middle part of a three-part "HSBS_" name under the same split rules as
        // isRepeaterWiFi, except that a zero or negative number is returned as it is instead of
        // being rejected. Other failures give 0.
        int nDeviceID = 0;
        if ((apName == null) || (apName.length() == 0)) {
            return nDeviceID;
        }

        try {
            if (apName.startsWith(DEVICE_AP_START_NAME_XVBS_)) {
                String[] aryApNameParts = apName.split("_");
                if ((aryApNameParts != null) && (aryApNameParts.length == 3)) {
                    nDeviceID = Integer.parseInt(aryApNameParts[1]);
                }
            }
        } catch (Exception e) {

        }
        LogUtils.d(TAG,
		           "parseDeviceIDFormRepeaterAPName() returned: " + nDeviceID);

        return nDeviceID;
    }

    public static String md5(String plainText) {
        try {
            // Null and empty input both return an empty string rather than the digest of empty
            // data.
            if (plainText != null && !"".equals(plainText)) {
                byte[] secretBytes = MessageDigest.getInstance("MD5")
                                                  .digest(plainText.getBytes("UTF-8"));
                StringBuilder md5code = new StringBuilder(secretBytes.length * 2);

                for (byte secretByte : secretBytes) {
                    // Masking with 255 turns the signed byte into 0-255. toHexString drops leading
                    // zeros, so values below 16 get an explicit "0": 0x0A becomes "0a". The result
                    // is always 32 lowercase hex characters.
                    int i = secretByte & 255;
                    if (i < 16) {
                        md5code.append("0");
                    }

                    md5code.append(Integer.toHexString(i));
                }

                return md5code.toString();
            } else {
                return "";
            }
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }
    }

    public static String md5_16(String key) {
        String md5Key = md5(key);
        if (md5Key != null && md5Key.length() == 32) {
            // Keeps hex characters 8 through 23 of the 32-character digest, the middle 16. For
            // null or empty keys md5 returns "", so this returns "" too.
            md5Key = md5Key.substring(8, 24);
            return md5Key;
        } else {
            return "";
        }
    }

    /**
     * Produces lowercase hex, two characters per byte, with the same zero padding as md5(String).
     * b must not be null, and an empty array gives an empty string.
     */
    public static String byte2Hex(byte[] b) {
        StringBuffer sb = new StringBuffer(b.length * 2);

        for (int i = 0; i < b.length; ++i) {
            int v = b[i] & 255;
            String hv = Integer.toHexString(v);
            if (hv.length() == 1) {
                sb.append("0");
            }

            sb.append(hv);
        }

        return sb.toString();
    }

    // MD5摘要，返回字节数组
    public static byte[] md5ToByteArray(String inStr) {
        MessageDigest md5 = null;

        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("MD5 algorithm not found", e);
        }

        // Encodes with the platform default charset, unlike md5(String), which uses UTF-8, so
        // non-ASCII input can hash differently. inStr must not be null. Returns the 16 raw digest
        // bytes.
        return md5.digest(inStr.getBytes());
    }

    public static String sha1(String src) {
        // Null input gives null, and a digest failure is printed and also gives null, so callers
        // cannot tell the two apart. Success is 40 lowercase hex characters over the
        // default-charset bytes.
        if (src == null) {
            return null;
        } else {
            String outStr = null;

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                byte[] srcBytes = src.getBytes();

                messageDigest.update(srcBytes);

                byte[] resultBytes = messageDigest.digest();
                outStr = byte2Hex(resultBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return outStr;
        }
    }

    public static byte[] sha1(byte[] data) {
        // Returns the 20 raw SHA-1 bytes, or null for null input or a digest failure.
        if (data == null) {
            return null;
        } else {
            byte[] encryptData = null;

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                encryptData = messageDigest.digest(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return encryptData;
        }
    }

    public static byte[] sha256(byte[] data) {
        // Returns the 32 raw SHA-256 bytes, or null for null input or a digest failure.
        if (data == null) {
            return null;
        } else {
            byte[] encryptData = null;

            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                encryptData = messageDigest.digest(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return encryptData;
        }
    }

    public static byte[] md5(byte[] data) {
        // Empty arrays are treated like null and give null, not the digest of no data. Failures
        // are swallowed and also give null.
        if ((data != null) && (data.length != 0)) {
            byte[] decryptData = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                decryptData = messageDigest.digest(data);
            } catch (Exception e) {

            }
            return decryptData;
        } else {
            return null;
        }
    }

    public static String getFileMD5(String filePath) {
        String md5Result = null;
        // Null or empty paths, and paths that are not an existing regular file, give null without
        // opening anything.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        int bufferSize = 1024;
        MessageDigest messageDigest;
        byte[] buffer = new byte[bufferSize];
        int len;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream = new FileInputStream(file);
            try {
                // Streams the file in 1024-byte chunks, so the whole file is never held in memory;
                // read returns -1 at end of file.
                while ((len = fileInputStream.read(buffer, 0, bufferSize)) != -1) {
                    messageDigest.update(buffer, 0, len);
                }
            } finally {
                // The finally closes the stream even when a read throws, and the outer catch then
                // turns any error into null.
                fileInputStream.close();
            }
        } catch (Exception e) {
	        e.printStackTrace();
            return null;
        }
        md5Result = byte2Hex(messageDigest.digest());

        return md5Result;
    }

    public static String getDataMD5(byte[] data, int offset, int len) {
        String md5Result = null;
        MessageDigest messageDigest = null;
        if (data == null) {
            return md5Result;
        }
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // update throws when offset and len do not fit inside data. That is caught and gives
            // null, as does a missing algorithm.
            messageDigest.update(data, offset, len);
        } catch (Exception e) {

            return null;
        }

        md5Result = byte2Hex(messageDigest.digest());
        return md5Result;
    }

    public static double celsius2Fahrenheit2(double Celsius) {
        // Rounds half up to one decimal, so 36.6 becomes 97.88 and then 97.9. new
        // BigDecimal(double) uses the exact binary value, so a result that looks like it ends in 5
        // may sit just below it and round down.
        double dFahrenheit = Celsius * 1.8 + 32;
        BigDecimal decimal = new BigDecimal(dFahrenheit);
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        dFahrenheit = decimal.doubleValue();
        return dFahrenheit;
    }

    public static double fahrenheit2Celsius2(double Fahrenheit) {
        // Uses the same rounding on the Celsius side: 100 gives 68 / 1.8 = 37.77… and then 37.8.
        double dCelsius = (Fahrenheit - 32) / 1.8;
        BigDecimal decimal = new BigDecimal(dCelsius);
        decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        dCelsius = decimal.doubleValue();
        return dCelsius;
    }

    public static double fahrenheit2Celsius(double Fahrenheit) {
        // Unrounded counterparts of the two methods above, so results can carry many decimal
        // places.
        return (Fahrenheit - 32) / 1.8;
    }

    public static double celsius2Fahrenheit(double Celsius) {
        return Celsius * 1.8 + 32;
    }

    /**
     * 是否是全景设备
     */
    public static boolean sIsPanoDevice = false;

    /**
     * 是否是全景轻型设备
     *
     * @param loginHandle 登录句柄
     */
    public static boolean isPanoLightDevice(LoginHandle loginHandle) {
        LogUtils.i(TAG, "isPanoLightDevice sIsSupportPanoLightDeviceComplianceProcessing = "
                + GlobalConfiguration.sIsSupportPanoLightDeviceComplianceProcessing);
        boolean isPanoLight = false;
        // True only when GlobalConfiguration.sIsSupportPanoLightDeviceComplianceProcessing is on,
        // the handle is non-null, its camera type is 2 and its light status is non-zero. Otherwise
        // it returns false.
        if (GlobalConfiguration.sIsSupportPanoLightDeviceComplianceProcessing && loginHandle != null) {
            LogUtils.d(TAG, "isPanoLightDevice camType = " + loginHandle.getCamType() + "\nLightStatus = " + loginHandle.getLightStatus());
            isPanoLight = (loginHandle.getCamType() == 2) && (loginHandle.getLightStatus() != 0);
        }
        LogUtils.d(TAG, "isPanoLightDevice result = " + isPanoLight);
        return isPanoLight;
    }

    /**
     * 转换设备密码：长度超过28位时取16位MD5后Base64编码
     *
     * @param password 密码
     */
    public static String changeDevPwd(String password) {
        String newPassword = "";
        // Null and passwords of up to 28 characters pass through unchanged.
        if (password == null || password.length() <= 28) {
            return password;
        }
        String md5Result = md5_16(password);
        if (md5Result != null && md5Result.length() > 0) {
            // The 16 hex characters from md5_16 are Base64-encoded without line breaks, so a
            // longer password becomes a 24-character string ending in "==".
            newPassword = Base64.encodeToString(md5Result.getBytes(), Base64.NO_WRAP);
            return newPassword;
        } else {
            return password;
        }
    }

}
