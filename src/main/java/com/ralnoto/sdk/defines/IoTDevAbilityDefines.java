/*
 * Groups the integer ability codes into nested holder classes, one per kind, so callers name each
 * value through its group, as in _abl_multi_sensor_vspos.ABL_MSC_VSPOS_S0T_S1B. The multi-sensor
 * layout codes run without gaps from 1 to 38, and ABL_MSC_SPLICING_CODE_MAX sits one past the
 * last; Protocol's range checks rely on that order. The binding codes are single bits that can be
 * or-ed into one int.
 */
package com.ralnoto.sdk.defines;

/**
 * Ability codes of IoT devices: detection targets, prompt sounds, special device types, binding
 * ways and where the sensors of a multi-sensor camera stand in the picture (S0T_S1B: sensor 0 top,
 * sensor 1 bottom; L/R for left/right).
 */
public final class IoTDevAbilityDefines {

    /**
     * Private so the holder is never instantiated and only its constants are used.
     */
    private IoTDevAbilityDefines() {
    }

    /** Sensor positions of a spliced picture. */
    public static final class _abl_multi_sensor_vspos {
        /**
         * Codes 1 and 2 are the two-sensor layouts, one sensor stacked above the other.
         */
        public static final int ABL_MSC_VSPOS_S0T_S1B = 1;
        public static final int ABL_MSC_VSPOS_S0B_S1T = 2;
        /**
         * Codes 3 to 14 are the three-sensor layouts: two sensors side by side on one row and the
         * third alone on the other row. They count 3 choices of the lone sensor, times 2
         * left-right orders, times 2 for whether the pair is on top or at the bottom, which gives
         * twelve codes.
         */
        public static final int ABL_MSC_VSPOS_S0LB_S1RB_S2T = 3;
        public static final int ABL_MSC_VSPOS_S0LB_S2RB_S1T = 4;
        public static final int ABL_MSC_VSPOS_S0LT_S1RT_S2B = 5;
        public static final int ABL_MSC_VSPOS_S0LT_S2RT_S1B = 6;
        public static final int ABL_MSC_VSPOS_S1LB_S0RB_S2T = 7;
        public static final int ABL_MSC_VSPOS_S1LB_S2RB_S0T = 8;
        public static final int ABL_MSC_VSPOS_S1LT_S0RT_S2B = 9;
        public static final int ABL_MSC_VSPOS_S1LT_S2RT_S0B = 10;
        public static final int ABL_MSC_VSPOS_S2LB_S0RB_S1T = 11;
        public static final int ABL_MSC_VSPOS_S2LB_S1RB_S0T = 12;
        public static final int ABL_MSC_VSPOS_S2LT_S0RT_S1B = 13;
        public static final int ABL_MSC_VSPOS_S2LT_S1RT_S0B = 14;
        /**
         * Codes 15 to 38 are the four-sensor layouts in a two-by-two grid, one code for each of
         * the 24 orders of sensors 0 to 3 over the left-top, right-top, left-bottom and
         * right-bottom places.
         */
        public static final int ABL_MSC_VSPOS_S0LT_S1RT_S2LB_S3RB = 15;
        public static final int ABL_MSC_VSPOS_S0LT_S1RT_S3LB_S2RB = 16;
        public static final int ABL_MSC_VSPOS_S0LT_S2RT_S1LB_S3RB = 17;
        public static final int ABL_MSC_VSPOS_S0LT_S2RT_S3LB_S1RB = 18;
        public static final int ABL_MSC_VSPOS_S0LT_S3RT_S1LB_S2RB = 19;
        public static final int ABL_MSC_VSPOS_S0LT_S3RT_S2LB_S1RB = 20;
        public static final int ABL_MSC_VSPOS_S1LT_S0RT_S2LB_S3RB = 21;
        public static final int ABL_MSC_VSPOS_S1LT_S0RT_S3LB_S2RB = 22;
        public static final int ABL_MSC_VSPOS_S1LT_S2RT_S0LB_S3RB = 23;
        public static final int ABL_MSC_VSPOS_S1LT_S2RT_S3LB_S0RB = 24;
        public static final int ABL_MSC_VSPOS_S1LT_S3RT_S0LB_S2RB = 25;
        public static final int ABL_MSC_VSPOS_S1LT_S3RT_S2LB_S0RB = 26;
        public static final int ABL_MSC_VSPOS_S2LT_S0RT_S1LB_S3RB = 27;
        public static final int ABL_MSC_VSPOS_S2LT_S0RT_S3LB_S1RB = 28;
        public static final int ABL_MSC_VSPOS_S2LT_S1RT_S0LB_S3RB = 29;
        public static final int ABL_MSC_VSPOS_S2LT_S1RT_S3LB_S0RB = 30;
        public static final int ABL_MSC_VSPOS_S2LT_S3RT_S0LB_S1RB = 31;
        public static final int ABL_MSC_VSPOS_S2LT_S3RT_S1LB_S0RB = 32;
        public static final int ABL_MSC_VSPOS_S3LT_S0RT_S1LB_S2RB = 33;
        public static final int ABL_MSC_VSPOS_S3LT_S0RT_S2LB_S1RB = 34;
        public static final int ABL_MSC_VSPOS_S3LT_S1RT_S0LB_S2RB = 35;
        public static final int ABL_MSC_VSPOS_S3LT_S1RT_S2LB_S0RB = 36;
        public static final int ABL_MSC_VSPOS_S3LT_S2RT_S0LB_S1RB = 37;
        public static final int ABL_MSC_VSPOS_S3LT_S2RT_S1LB_S0RB = 38;
        /**
         * One past the last layout code, used as an exclusive upper bound in range checks; it is
         * not a layout itself.
         */
        public static final int ABL_MSC_SPLICING_CODE_MAX = 39;
    }

    /** Object detection targets. */
    public static final class _abl_detect_object_id {
        public static final int ABL_DETECT_OBJECT_HUMAN = 1;
        public static final int ABL_DETECT_OBJECT_ANYMOUS = 2;
    }

    /** Sensor detection targets. */
    public static final class _abl_detect_sensor_id {
        public static final int ABL_DETECT_SENSOR_TEMPERATURE = 1;
        public static final int ABL_DETECT_SENSOR_HUMIDITY = 2;
        public static final int ABL_DETECT_SENSOR_PIR = 3;
    }

    /** Sound detection targets. */
    public static final class _abl_detect_sound_id {
        public static final int ABL_DETECT_SOUND_CRY = 1;
    }

    /** Alarms the app triggers. */
    public static final class _abl_detect_app_trig_id {
        public static final int ABL_DETECT_APP_TRIG_MANUAL_ALARM = 1;
    }

    /** Prompt sound types: built-in ones below CUSTOMISE. */
    public static final class _abl_prompt_type {
        /**
         * No code 1 is defined between DEFAULT and CUSTOMISE.
         */
        public static final int ABL_PROMPT_TYPE_DEFAULT = 0;
        public static final int ABL_PROMPT_TYPE_CUSTOMISE = 2;
    }

    /** Special device types. */
    public static final class _abl_spec_devtype {
        public static final int ABL_SPEC_DT_BASE_STATION = 1;
    }

    /** Binding ways, as bits. */
    public static final class _abl_binding_bmpc32 {
        /**
         * Bits 0 and 4, so a device that supports both ways of binding reports 0x11.
         */
        public static final int ABL_BINDING_QRCODE = 0x01;
        public static final int ABL_BINDING_LTE_TRANS_TUNNEL = 0x10;
    }
}
