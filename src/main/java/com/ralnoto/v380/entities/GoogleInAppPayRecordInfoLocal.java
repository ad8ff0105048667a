package com.ralnoto.v380.entities;

/**
 * A Google Play purchase kept on the phone until the server has taken note of it.
 */
public class GoogleInAppPayRecordInfoLocal {
    private String orderNoOrContractCode;
    private String purchaseToken;
    private String productId;

    public String getOrderNoOrContractCode() {
        return orderNoOrContractCode;
    }

    @Override
    public String toString() {
        return "GoogleInAppPayRecordInfoLocal{order=" + orderNoOrContractCode + ", productId=" + productId + "}";
    }
}
