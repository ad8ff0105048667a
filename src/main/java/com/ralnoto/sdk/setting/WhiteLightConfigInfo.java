/*
 * Carries a device's white-light settings and the result of reading or writing them.
 * DeviceConfigInfo.fillFrom fills the default action and warning switch from data point 204.
 * DeviceWhiteLightConfigSetting.setWhiteLightConfig reads total and the action list to build the
 * request it sends.
 */
package com.ralnoto.sdk.setting;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's white-light settings: the default action, the timed actions and the alarm warning
 * switch, with the result of reading or setting them.
 */
public class WhiteLightConfigInfo implements java.io.Serializable {
    private int nResult;
    private int defaultAction;
    /**
     * How many entries of actionData to send; setWhiteLightConfig caps it at the list's size.
     */
    private int total;
    private int alarmWarnSwitch;
    /**
     * Never null. It is created empty and only exposed through its getter, so callers add actions
     * to this same list.
     */
    private List<ActionData> actionData = new ArrayList<>();

    /** One timed action: what the light does (10: off) and when. */
    public static class ActionData implements java.io.Serializable {
        private int action;
        private String startTime;
        private String endTime;

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    public int getnResult() {
        return nResult;
    }

    public void setnResult(int nResult) {
        this.nResult = nResult;
    }

    public int getDefaultAction() {
        return defaultAction;
    }

    public void setDefaultAction(int defaultAction) {
        this.defaultAction = defaultAction;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getAlarmWarnSwitch() {
        return alarmWarnSwitch;
    }

    public void setAlarmWarnSwitch(int alarmWarnSwitch) {
        this.alarmWarnSwitch = alarmWarnSwitch;
    }

    public List<ActionData> getActionData() {
        return actionData;
    }

    @Override
    public String toString() {
        // Shows the number of actions, not the actions themselves.
        return "WhiteLightConfigInfo{nResult=" + nResult + ", defaultAction=" + defaultAction + ", total=" + total + ", actions=" + actionData.size() + "}";
    }
}
