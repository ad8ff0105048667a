package com.ralnoto.v380.json;

/**
 * The user's cloud plan as the home page reads it: how many days of the AI ("brain") service are
 * left and its type.
 */
public class UCloudPlanInfoListJsonParse {
    private int brain_last_days;
    private int brain_type;

    public int getBrain_last_days() {
        return brain_last_days;
    }

    public int getBrain_type() {
        return brain_type;
    }
}
