package com.ralnoto.v380.entities.network;

import java.util.List;

/**
 * The share-news reply: shares waiting for this account (data), the message version, the account's
 * notice, tips and mark, and the cloud-plan flags the home screen keeps.
 */
public class ShareNewsResponse {
    private int result;
    private int msg_ver;
    private int preview_pm;
    private int discount;
    private String tips = "";
    private String mark = "";
    private NoticeBean notice;
    private List<ShareNewBean> data;

    public int getResult() {
        return result;
    }

    public int getMsg_ver() {
        return msg_ver;
    }

    public int getPreview_pm() {
        return preview_pm;
    }

    public int getDiscount() {
        return discount;
    }

    public String getTips() {
        return tips;
    }

    public String getMark() {
        return mark;
    }

    public NoticeBean getNotice() {
        return notice;
    }

    public List<ShareNewBean> getData() {
        return data;
    }

    /** The account's notice: its type and when it expires. */
    public static class NoticeBean {
        private String type = "";
        private long expire_time;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }
    }

    /** A device another account offers to share with this one. */
    public static class ShareNewBean {
        private int share_id;
        private int device_id;
        private String from_username = "";
        private int status;

        public int getShare_id() {
            return share_id;
        }

        public int getDevice_id() {
            return device_id;
        }

        public String getFrom_username() {
            return from_username;
        }

        public int getStatus() {
            return status;
        }
    }
}
