package com.ralnoto.v380.json;

/**
 * Reply of CloudServicePurchase: the new order, the pay string handed to the pay channel (string),
 * the web pay link and, for balance pay, the service it created.
 */
public class CloudServicePurchasePackageJsonParse {
    private int error_code;
    private int order_id;
    private int service_id;
    private String string;
    private String link;

    public int getError_code() {
        return error_code;
    }

    public int getOrder_id() {
        return order_id;
    }

    public int getService_id() {
        return service_id;
    }

    public String getString() {
        return string;
    }

    public String getLink() {
        return link;
    }
}
