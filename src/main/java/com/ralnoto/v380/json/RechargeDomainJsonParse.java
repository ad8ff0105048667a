package com.ralnoto.v380.json;

import java.util.List;

/**
 * The reply to the 4G recharge domain query: code 1000 on success, and the recharge page's domain
 * for each target.
 */
public class RechargeDomainJsonParse {
    private int code;
    private DataData data;

    public int getCode() {
        return code;
    }

    public DataData getData() {
        return data;
    }

    public static class DataData {
        private List<DomainsData> domains;

        public List<DomainsData> getDomains() {
            return domains;
        }

        public static class DomainsData {
            private String target;
            private String domain;

            public String getTarget() {
                return target;
            }

            public String getDomain() {
                return domain;
            }
        }
    }
}
