package com.ralnoto.sdk.cloudStorage;

/**
 * Temporary credentials for one cloud-storage bucket and where it is served.
 */
public class CloudCredential {
    public final String type;
    public final String accessKey;
    public final String secretKey;
    public final String token;
    public final String region;
    public final String host;
    public final String scheme;
    public final long exp;

    public CloudCredential(String type, String accessKey, String secretKey, String token, String region, String host, String scheme, long exp) {
        this.type = type;
        this.accessKey = accessKey;
        this.secretKey = secretKey;
        this.token = token;
        this.region = region;
        this.host = host;
        this.scheme = scheme;
        this.exp = exp;
    }

    /** True once the expiry (epoch seconds) has passed. */
    public boolean isExpired() {
        return exp > 0 && System.currentTimeMillis() / 1000 >= exp;
    }
}
