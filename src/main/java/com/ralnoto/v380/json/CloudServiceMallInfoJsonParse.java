/*
 * Holds one mall product under data plus three reply-level strings. Unlike most replies here it
 * has error_code but no result field, so within this class only error_code tells whether the call
 * succeeded. Nothing is assigned inside the class: the strings stay null and the ints 0 until
 * filled.
 */
package com.ralnoto.v380.json;

/**
 * Reply of getCloudProductInfo: one product of the plan mall, the pay ways on offer (pay_way,
 * pay_way2) and the terms page (protocol).
 */
public class CloudServiceMallInfoJsonParse {
    private int error_code;
    private String pay_way;
    private String pay_way2;
    private String protocol;
    private DataBean data;

    public int getError_code() {
        return error_code;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getPay_way2() {
        return pay_way2;
    }

    public String getProtocol() {
        return protocol;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Also the element type of the list in CloudServiceMallListJsonParse, so changing a field here
     * changes both replies.
     */
    public static class DataBean {
        private int product_id;
        private String product_name;
        /**
         * The prices and currency_type are kept as strings exactly as given; comparing or adding
         * prices needs parsing, and an absent price reads as null.
         */
        private String product_price;
        private String original_price;
        private String v_price;
        private String currency_type;
        private int package_valid_time;
        private int record_save_day;
        private int package_type;
        private int brain;
        private int notice;

        public int getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_price() {
            return product_price;
        }

        public String getOriginal_price() {
            return original_price;
        }

        public String getV_price() {
            return v_price;
        }

        public String getCurrency_type() {
            return currency_type;
        }

        public int getPackage_valid_time() {
            return package_valid_time;
        }

        public int getRecord_save_day() {
            return record_save_day;
        }

        public int getPackage_type() {
            return package_type;
        }

        public int getBrain() {
            return brain;
        }

        public int getNotice() {
            return notice;
        }
    }
}
