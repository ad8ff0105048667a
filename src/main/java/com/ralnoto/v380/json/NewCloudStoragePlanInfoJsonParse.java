package com.ralnoto.v380.json;

import java.io.Serializable;

/**
 * A device's new-cloud-storage plan. Data.BindInfo is what the device is bound with: long_off 40
 * uploads all day, record_resolution 10 SD or 20 HD, brain 20 AI SMS on, 10 off, 30 not offered.
 */
public class NewCloudStoragePlanInfoJsonParse {
    private Data data;

    public static class Data {
        private BindInfo bind_info;

        public static class BindInfo implements Serializable {
            private int device_type;
            private int long_off;
            private int record_resolution;
            private int brain;

            public int getDeviceType() {
                return device_type;
            }

            public int getLongOff() {
                return long_off;
            }

            public void setLongOff(int longOff) {
                this.long_off = longOff;
            }

            public int getRecordResolution() {
                return record_resolution;
            }

            public void setRecordResolution(int recordResolution) {
                this.record_resolution = recordResolution;
            }

            public int getBrain() {
                return brain;
            }

            public void setBrain(int brain) {
                this.brain = brain;
            }
        }
    }
}
