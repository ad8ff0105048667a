package com.ralnoto.v380.json;

/**
 * Reply of getOrderRefundInfo: the refund's number, the pay channel's trade number, the channel
 * (pay_type) and when it was refunded.
 */
public class CloudServiceRefundInfoJsonParse {
    private int result;
    private int error_code;
    private String refund_no;
    private String refund_trade_no;
    private int pay_type;
    private String time;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public String getRefund_no() {
        return refund_no;
    }

    public String getRefund_trade_no() {
        return refund_trade_no;
    }

    public int getPay_type() {
        return pay_type;
    }

    public String getTimeText() {
        return time == null ? "" : time;
    }
}
