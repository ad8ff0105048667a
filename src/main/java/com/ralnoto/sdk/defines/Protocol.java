/*
 * Collects the integer ids of device data points, two small enums that give each file-list
 * constant its protocol number, and range checks that sort a new-platform multi-sensor layout code
 * into the three-sensor or four-sensor group. The data-point ids are grouped by hundreds: 3xx are
 * detection settings, 4xx event-linkage switches, and 501 and 601 are single ids.
 */
package com.ralnoto.sdk.defines;

import com.ralnoto.sdk.defines.IoTDevAbilityDefines._abl_multi_sensor_vspos;

/**
 * Data-point ids of the IoT device protocol, the file-list enums and the splicing-code checks.
 */
public final class Protocol {

    private Protocol() {
    }

    public static final int DPID_DET_AREA = 301;
    public static final int DPID_DET_MOVIING_SENS = 302;
    public static final int DPID_DET_OBJECT_SW = 303;
    public static final int DPID_DET_OBJECT_CONFIDENCE = 304;
    public static final int DPID_DET_OBJECT_MARK = 305;
    public static final int DPID_DET_SENSOR_SW = 306;
    public static final int DPID_DET_SOUND_SW = 307;
    public static final int DPID_DET_TEMPERATURE_UOM = 308;
    public static final int DPID_DET_TRIGSENSOR_SENS = 309;
    public static final int DPID_EVTLKG_ALARMEVENT_SW = 401;
    public static final int DPID_EVTLKG_OBJAEVT_SW = 402;
    public static final int DPID_EVTLKG_SENAEVT_SW = 403;
    public static final int DPID_EVTLKG_SNDAEVT_SW = 404;
    public static final int DAID_EVTLKG_OBJECT_AEVTCFG = 501;
    public static final int DFID_AUDIO_CUSTOM_PROMPT = 601;

    /** File types of a device file list. */
    public enum FileListFt {
        /**
         * getValue returns the protocol number, which differs from ordinal(): MP3 is 1 while its
         * ordinal is 0.
         */
        MP3(1);

        private final int value;

        FileListFt(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where a device keeps a file. */
    public enum FileListStorage {
        /**
         * Here the values happen to match the ordinals, but callers should still use getValue.
         */
        INTERNAL(0),
        EXTERNAL(1);

        private final int value;

        FileListStorage(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static boolean IS_VIDEO_SPLICING_TRIPLE_EYE_IOT(int vsPos) {
        // True for layout codes 3 to 14, the three-sensor layouts; codes 1 and 2 and every
        // four-sensor code give false.
        return vsPos >= _abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LB_S1RB_S2T
                && vsPos < _abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB;
    }

    public static boolean IS_VIDEO_SPLICING_FOUR_EYE_IOT(int vsPos) {
        // True for 15 to 38; ABL_MSC_SPLICING_CODE_MAX (39) and above give false, as does every
        // lower code.
        return vsPos >= _abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB
                && vsPos < _abl_multi_sensor_vspos.ABL_MSC_SPLICING_CODE_MAX;
    }
}
