/*
 * Mirrors the dispatch server's JSON answer. The class has no setters or constructors, so a JSON
 * binder fills the fields by matching field names against keys such as call_port, and renaming a
 * field breaks that match. Only the getters and toString read the values.
 */
package com.ralnoto.sdk.json;

import java.util.List;

/**
 * The dispatch server's answer to /api/v1/get_stream_server: code 2000 and the stream servers.
 */
public class DispatchHttpJsonParseNew {
    private int code;
    private List<DataBean> data;

    /** One stream server. */
    public static class DataBean {
        private String domain;
        private String ip;
        private TpBean tp;

        /** Its ports. */
        public static class TpBean {
            /**
             * Each server has a call port and a transfer port, and a key missing from the JSON
             * leaves the field at 0.
             */
            private int call_port;
            private int trans_port;

            public int getCall_port() {
                return call_port;
            }

            public int getTrans_port() {
                return trans_port;
            }
        }

        public String getDomain() {
            return domain;
        }

        public String getIp() {
            return ip;
        }

        public TpBean getTp() {
            return tp;
        }
    }

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints only the number of servers, not their addresses; an answer with no data list
        // prints null there.
        return "DispatchHttpJsonParseNew{code=" + code + ", data=" + (data == null ? null : data.size()) + "}";
    }
}
