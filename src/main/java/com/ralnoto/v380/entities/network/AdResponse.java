/*
 * Mirrors the ad server's reply as read-only data. With no setters or value-taking constructors,
 * the fields are filled by reflection when the reply is deserialized, and the nested AdInfo,
 * RatingData and RefillCardData hold its three sections. A section or list missing from the reply
 * reads null and a missing number reads 0, so callers must check result and null before use.
 */
package com.ralnoto.v380.entities.network;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own ads: result 0 with the ads (type 10 launch, 20 message, 30 list bottom), the ad
 * version, the rating prompt switches and the 4G refill card entry.
 */
public class AdResponse {
    private int result;
    private int now_ver_id;
    private List<AdInfo> data;
    private RatingData rating_data;
    private RefillCardData refill_card_data;

    public int getResult() {
        return result;
    }

    public int getNow_ver_id() {
        return now_ver_id;
    }

    public List<AdInfo> getData() {
        return data;
    }

    /**
     * Returns rating_data under a getter name that differs from the field.
     */
    public RatingData getRatingData() {
        return rating_data;
    }

    public RefillCardData getRefill_card_data() {
        return refill_card_data;
    }

    @Override
    public String toString() {
        // Prints the ad count rather than the ads; a null list and an empty one both show 0.
        return "AdResponse{result=" + result + ", now_ver_id=" + now_ver_id + ", data=" + (data == null ? 0 : data.size()) + "}";
    }

    public static class AdInfo {
        private int type;
        private String title;
        private String content;
        private int frequency;
        private int duration;
        /**
         * image, jumptype and jumplink are separate lists; nothing here ties their lengths or
         * orders together.
         */
        private ArrayList<String> image;
        private String link;
        private ArrayList<Integer> jumptype;
        private ArrayList<String> jumplink;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public int getFrequency() {
            return frequency;
        }

        public int getDuration() {
            return duration;
        }

        public ArrayList<String> getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }

        public ArrayList<Integer> getJumptype() {
            return jumptype;
        }

        public ArrayList<String> getJumplink() {
            return jumplink;
        }
    }

    public static class RatingData {
        /**
         * A switch missing from the reply reads false.
         */
        private boolean mainSwitch;
        private boolean cloudReplaySwitch;
        private boolean guardSwitch;

        public boolean isMainSwitch() {
            return mainSwitch;
        }

        public boolean isCloudReplaySwitch() {
            return cloudReplaySwitch;
        }

        public boolean isGuardSwitch() {
            return guardSwitch;
        }
    }

    public static class RefillCardData {
        /**
         * ad_switch is an int flag, not a boolean, with no values defined here.
         */
        private int ad_switch;
        private String jumplink;
        private String abroadJumplinkIndex;
        private String abroadJumplinkQuery;
        private String name;
        private int open_type;

        public int getAd_switch() {
            return ad_switch;
        }

        public String getJumplink() {
            return jumplink;
        }

        public String getAbroadJumplinkIndex() {
            return abroadJumplinkIndex;
        }

        public String getAbroadJumplinkQuery() {
            return abroadJumplinkQuery;
        }

        public String getName() {
            return name;
        }

        public int getOpen_type() {
            return open_type;
        }
    }
}
