/*
 * Holds the device-list reply as read-only fields filled by Gson. Account flags and switches sit
 * at the top, followed by two parallel device lists: data for owned devices (DataBean) and
 * data_share for shared ones (DataShareBean). The two bean types overlap in most fields.
 * DataShareBean adds share_id, from_user and from_user_id, and lacks ver, rand_key, service_id,
 * tlv_type, sp_id, f_id and im_off. With no setters, values come only from parsing.
 */
package com.ralnoto.v380.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The device-list reply: the account's own devices (data), the devices shared to it (data_share),
 * the ids of devices bound to a cloud plan (data_bind) and the account's switches.
 */
public class UserDeivceListJsonParse {
    /**
     * Gson binds by field name, so this annotation is what maps the reply's data_bind key onto the
     * camel-case field. Every other field relies on its name matching its key exactly, so renaming
     * one would leave it unfilled.
     */
    @SerializedName("data_bind")
    private List<Integer> dataBind;
    /**
     * A key missing from the reply leaves its field at the Java default: 0 for the ints, false for
     * the booleans and null for the lists. A null data or data_share therefore means the key was
     * absent, not that the list was empty.
     */
    private int result;
    private int user_id;
    private boolean renew_token;
    private boolean set_username;
    private int wx_mark;
    private int opinion_switch;
    private int serve;
    private int cloud;
    private int mqtt;
    private int n_off;
    private int o_off;
    private List<DataBean> data;
    private List<DataShareBean> data_share;

    public int getResult() {
        return result;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isRenew_token() {
        return renew_token;
    }

    public boolean isSet_username() {
        return set_username;
    }

    public int getWx_mark() {
        return wx_mark;
    }

    public int getOpinion_switch() {
        return opinion_switch;
    }

    public int getServe() {
        return serve;
    }

    public int getCloud() {
        return cloud;
    }

    public int getMqtt() {
        return mqtt;
    }

    public int getN_off() {
        return n_off;
    }

    public int getO_off() {
        return o_off;
    }

    public List<DataBean> getData() {
        return data;
    }

    public List<DataShareBean> getData_share() {
        return data_share;
    }

    /**
     * The ids come back as boxed Integers; compare them with equals or against an unboxed int,
     * since == between two Integers compares references.
     */
    public List<Integer> getDataBind() {
        return dataBind;
    }

    /** One of the account's own devices. */
    public static class DataBean {
        /**
         * device_id is an int here and in DataShareBean, the same type as the entries of data_bind
         * once unboxed.
         */
        private int device_id;
        private String device_account;
        private String device_password;
        private int ver;
        private String rand_key;
        private int service_id;
        private int group_id;
        private int device_model;
        private int tlv_type;
        private int type;
        private String model;
        private String public_key;
        private int permission;
        private String nickname;
        private int sort;
        private String mqsl;
        private int pver;
        private String rk;
        private String sub_server;
        private int p_id;
        private int sp_id;
        private String f_id;
        /**
         * im_off is the last field of DataBean and has no counterpart in DataShareBean.
         */
        private int im_off;

        public int getDevice_id() {
            return device_id;
        }

        public String getDevice_account() {
            return device_account;
        }

        public String getDevice_password() {
            return device_password;
        }

        public int getVer() {
            return ver;
        }

        public String getRand_key() {
            return rand_key;
        }

        public int getService_id() {
            return service_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getDevice_model() {
            return device_model;
        }

        public int getTlv_type() {
            return tlv_type;
        }

        public int getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getPublic_key() {
            return public_key;
        }

        public int getPermission() {
            return permission;
        }

        public String getNickname() {
            return nickname;
        }

        public int getSort() {
            return sort;
        }

        public String getMqsl() {
            return mqsl;
        }

        public int getPver() {
            return pver;
        }

        public String getRk() {
            return rk;
        }

        public String getSub_server() {
            return sub_server;
        }

        public int getP_id() {
            return p_id;
        }

        public int getSp_id() {
            return sp_id;
        }

        public String getF_id() {
            return f_id;
        }

        public int getIm_off() {
            return im_off;
        }
    }

    /** A device another account shares to this one (DeviceManager.parseShareDevice turns it into a DeviceInfo). */
    public static class DataShareBean {
        /**
         * share_id, from_user and from_user_id exist only on shared entries, so code handling both
         * lists reads them from DataShareBean alone.
         */
        private int share_id;
        private int device_id;
        private String device_account;
        private String device_password;
        private String nickname;
        private int group_id;
        private int device_model;
        private int type;
        private String model;
        private String public_key;
        private int permission;
        private String from_user;
        private int from_user_id;
        private String sub_server;
        private int p_id;
        private int sort;
        private String mqsl;
        private int pver;
        private String rk;

        public int getShare_id() {
            return share_id;
        }

        public int getDevice_id() {
            return device_id;
        }

        public String getDevice_account() {
            return device_account;
        }

        public String getDevice_password() {
            return device_password;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getDevice_model() {
            return device_model;
        }

        public int getType() {
            return type;
        }

        public String getModel() {
            return model;
        }

        public String getPublic_key() {
            return public_key;
        }

        public int getPermission() {
            return permission;
        }

        public String getFrom_user() {
            return from_user;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public String getSub_server() {
            return sub_server;
        }

        public int getP_id() {
            return p_id;
        }

        public int getSort() {
            return sort;
        }

        public String getMqsl() {
            return mqsl;
        }

        public int getPver() {
            return pver;
        }

        public String getRk() {
            return rk;
        }
    }
}
