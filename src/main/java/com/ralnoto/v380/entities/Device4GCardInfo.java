package com.ralnoto.v380.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A 4G camera's SIM card and data plan, as the server's 4G flow query answers it (Gson names as
 * the reply uses them). The card's type information (illegal SIM, tips, unlock page) is merged in
 * later from the 4G type query.
 */
public class Device4GCardInfo implements Serializable {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public DataBean getFirstData() {
        return data == null || data.isEmpty() ? null : data.get(0);
    }

    @Override
    public String toString() {
        return "Device4GCardInfo{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }

    public static class DataBean implements Serializable {
        private int dev_id;
        private String iccid = "";
        private String provider = "";
        @SerializedName("package_type")
        private int packageType;
        @SerializedName("lock_card")
        private boolean lockCard;
        @SerializedName("is_allow_preview")
        private int isAllowPreview = 1;
        private int binding;
        private int oversea;
        private FlowInfo flow;
        private boolean illegalSim;
        private String tipsChar = "";
        private int tipsSecond;
        private String applyCardH5 = "";

        public DataBean() {
        }

        /** A card known only by its device and ICCID, e.g. from a payment's return link; oversea 1 for cards sold abroad. */
        public DataBean(int dev_id, String iccid, int oversea) {
            this.dev_id = dev_id;
            this.iccid = iccid;
            this.oversea = oversea;
        }

        public int getDev_id() {
            return dev_id;
        }

        public String getIccid() {
            return iccid;
        }

        public String getProvider() {
            return provider;
        }

        public int getPackageType() {
            return packageType;
        }

        public boolean isLockCard() {
            return lockCard;
        }

        public int getIsAllowPreview() {
            return isAllowPreview;
        }

        /** 1 when the card is bound to this camera (it can be recharged). */
        public int getBinding() {
            return binding;
        }

        /** 1 for a card of an overseas carrier. */
        public int getOversea() {
            return oversea;
        }

        public FlowInfo getFlow() {
            return flow;
        }

        public boolean isIllegalSim() {
            return illegalSim;
        }

        public String getTipsChar() {
            return tipsChar;
        }

        public int getTipsSecond() {
            return tipsSecond;
        }

        public String getApplyCardH5() {
            return applyCardH5;
        }

        /** Takes the type information (illegal SIM, tips, unlock page) of another record of this card. */
        public void set4GTypeInfo(DataBean typeInfo) {
            if (typeInfo == null) {
                return;
            }
            illegalSim = typeInfo.illegalSim;
            tipsChar = typeInfo.tipsChar;
            tipsSecond = typeInfo.tipsSecond;
            applyCardH5 = typeInfo.applyCardH5;
        }

        public void setTypeInfo(boolean illegalSim, String tipsChar, int tipsSecond, String applyCardH5) {
            this.illegalSim = illegalSim;
            this.tipsChar = tipsChar;
            this.tipsSecond = tipsSecond;
            this.applyCardH5 = applyCardH5;
        }

        @Override
        public String toString() {
            return "DataBean{dev_id=" + dev_id + ", provider=" + provider + ", packageType=" + packageType + ", lockCard=" + lockCard
                    + ", binding=" + binding + ", oversea=" + oversea + ", flow=" + flow + "}";
        }

        /** Data left on the plan (MB) and days until it expires; total 999999 means unlimited. */
        public static class FlowInfo implements Serializable {
            @SerializedName("total_flow")
            private float totalFlow;
            @SerializedName("remaining_flow")
            private float remainingFlow;
            @SerializedName("expire_time")
            private int expireTime;

            public float getTotalFlow() {
                return totalFlow;
            }

            public float getRemainingFlow() {
                return remainingFlow;
            }

            public int getExpireTime() {
                return expireTime;
            }

            @Override
            public String toString() {
                return "FlowInfo{total=" + totalFlow + ", remaining=" + remainingFlow + ", expire=" + expireTime + "}";
            }
        }
    }
}
