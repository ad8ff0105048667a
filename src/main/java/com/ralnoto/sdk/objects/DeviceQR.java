/*
 * Parses a device's QR text in the constructor into a key-value map plus cached ints, then answers
 * questions about it. The text is split on '^'. Parts with '=' go into the map, and a bare HSC or
 * HSBS sets the product line. The cached ids and config bits come from the map through toInt,
 * which gives 0 for missing or unreadable numbers. The model name and fast-pin are read from the
 * map on each call.
 */
package com.ralnoto.sdk.objects;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A device's QR code, read from its text: '^'-separated parts, a product-line tag ("HSC" cameras,
 * "HSBS" repeater stations) and key=value fields: did (device id), pt (product type, 2 for IoT
 * devices), v (version), dm (device model id), cl (config ways, as bits), fc (first config way),
 * sp (sub product id), m (model), fp (fast-pin), ssid and pwd.
 */
public class DeviceQR implements Serializable {
    /**
     * These are bit flags tested against configList: cl=6 sets CONFIG_AP (2) and CONFIG_WPS (4),
     * so isSupportAPConfig and isSupportWPSConfig are true and isSupportPinCodeConfig is false.
     */
    public static final int CONFIG_QRCODE = 0x01;
    public static final int CONFIG_AP = 0x02;
    public static final int CONFIG_WPS = 0x04;
    public static final int CONFIG_PINCODE = 0x08;

    public static final int PRODUCT_LINE_CAMERA = 1;
    public static final int PRODUCT_LINE_REPEATER_STATION = 4;

    /** Device model ids (dm) of the kinds the screens treat apart. */
    public static final int MODEL_DOORBELL = 11;
    public static final int MODEL_GUN_BALL_4G = 21;
    public static final int MODEL_GUN_BALL_WIFI = 22;
    public static final int MODEL_GUN_BALL_THREE_CAM = 23;
    public static final int MODEL_WIFI_LOW_POWER = 31;

    private final String content;
    private final Map<String, String> fields = new HashMap<>();
    private int deviceId;
    private String strDeviceId;
    private int productLineId;
    private int productType;
    private int modelId;
    private int configList;
    private int firstConfig;
    private int subProductId;
    private boolean splicingCreate;

    public DeviceQR(String content) {
        // A null text becomes empty, which splits into one empty part and leaves every value at 0
        // or null.
        this.content = content == null ? "" : content;
        // The caret is escaped because split takes a regex, where a bare ^ anchors the start.
        for (String part : this.content.split("\\^")) {
            int eq = part.indexOf('=');
            // Only the first '=' splits, so a value may itself contain '='. A part starting with
            // '=' is dropped, and a repeated key keeps its last value.
            if (eq > 0) {
                fields.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
            } else if ("HSC".equals(part.trim())) {
                // If both tags appear, the later one decides the product line.
                productLineId = PRODUCT_LINE_CAMERA;
            } else if ("HSBS".equals(part.trim())) {
                productLineId = PRODUCT_LINE_REPEATER_STATION;
            }
        }
        strDeviceId = fields.get("did");
        // A missing or non-numeric did gives deviceId 0, while strDeviceId keeps the raw text or
        // null.
        deviceId = toInt(strDeviceId);
        productType = toInt(fields.get("pt"));
        modelId = toInt(fields.get("dm"));
        configList = toInt(fields.get("cl"));
        firstConfig = toInt(fields.get("fc"));
        subProductId = toInt(fields.get("sp"));
    }

    private static int toInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            // Values beyond int range, such as 3000000000, also fail to parse and give 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The device model id a model name stands for: the digits it ends with, 0 if none. */
    public static int getDevModelId(String model) {
        if (model == null) {
            return 0;
        }
        int i = model.length();
        // Walks back over trailing digits. For "HS21", i stops at 2, giving "21" and so 21. "HS"
        // leaves an empty string, which fails to parse and gives 0.
        while (i > 0 && Character.isDigit(model.charAt(i - 1))) {
            i--;
        }
        return toInt(model.substring(i));
    }

    public String getContent() {
        return content;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
        // Keeps strDeviceId in step with the number, while the QR text and field map stay
        // unchanged.
        this.strDeviceId = String.valueOf(deviceId);
    }

    public String getStrDeviceId() {
        return strDeviceId;
    }

    public int getProductLineId() {
        return productLineId;
    }

    public int getProductType() {
        return productType;
    }

    public int getModelId() {
        return modelId;
    }

    public int getConfigList() {
        return configList;
    }

    public void setConfigList(int configList) {
        // Changes what the isSupport checks report without touching the parsed text.
        this.configList = configList;
    }

    public int getFirstConfig() {
        return firstConfig;
    }

    public void setFirstConfig(int firstConfig) {
        this.firstConfig = firstConfig;
    }

    public int getSubProductId() {
        return subProductId;
    }

    public String getStrModel() {
        // Read from the map on each call, so it is null when the text had no m field.
        return fields.get("m");
    }

    public String getStrFastPin() {
        return fields.get("fp");
    }

    public boolean isSplicingCreate() {
        return splicingCreate;
    }

    public void setSplicingCreate(boolean splicingCreate) {
        this.splicingCreate = splicingCreate;
    }

    public boolean isRepeaterStation() {
        return productLineId == PRODUCT_LINE_REPEATER_STATION;
    }

    public boolean isSupportAPConfig() {
        return (configList & CONFIG_AP) != 0;
    }

    public boolean isSupportWPSConfig() {
        return (configList & CONFIG_WPS) != 0;
    }

    public boolean isSupportPinCodeConfig() {
        return (configList & CONFIG_PINCODE) != 0;
    }

    public boolean isDoorBell() {
        return modelId == MODEL_DOORBELL;
    }

    public boolean isGunBallDevice4G() {
        return modelId == MODEL_GUN_BALL_4G;
    }

    public boolean isGunBallDeviceWiFi() {
        return modelId == MODEL_GUN_BALL_WIFI;
    }

    public boolean isGunBallDeviceThreeCam() {
        return modelId == MODEL_GUN_BALL_THREE_CAM;
    }

    public boolean isWiFiLowPower() {
        return modelId == MODEL_WIFI_LOW_POWER;
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits ASCII whatever the device's default locale.
        return String.format(Locale.US, "DeviceQR{did=%d, pl=%d, pt=%d, dm=%d, cl=%d, fc=%d}", deviceId, productLineId, productType, modelId, configList, firstConfig);
    }
}
