/*
 * Read-only view of the reply, filled by reflection since there are no setters; data stays null
 * when the reply lacks it, so check result before reading it.
 */
package com.ralnoto.v380.entities.network;

/**
 * Reply of getCloudPlayBackOptimalHost: the two record-file servers (ip and port) nearest to the
 * account.
 */
public class CloudRecOptimalIPJsonParse {
    private int result;
    private int error_code;
    private DataBean data;

    public int getResult() {
        return result;
    }

    public int getError_code() {
        return error_code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ecs_ip;
        /**
         * Each server is an ip string plus its own port; a missing port reads 0.
         */
        private int ecs_port;
        private String ecs_ip2;
        private int ecs_port2;

        public String getEcs_ip() {
            return ecs_ip;
        }

        public int getEcs_port() {
            return ecs_port;
        }

        public String getEcs_ip2() {
            return ecs_ip2;
        }

        public int getEcs_port2() {
            return ecs_port2;
        }
    }
}
