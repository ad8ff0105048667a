/*
 * Records a preview attempt as summary fields plus an ordered list of connection steps. Steps are
 * added through the list that getPreviewProcessInfoList returns, which is the live list, and
 * getLastPreviewProcessInfo returns the newest step. clone gives an independent snapshot with a
 * new list and a copy of each step, so later changes to the original's list or steps do not show
 * in the copy.
 */
package com.ralnoto.sdk.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * What happened while a live preview started: device, address, times and each connection step.
 */
public class PreviewLogInfo implements Cloneable {
    private int deviceID;
    private String ip;
    private long previewTime;
    private long drawingTime;
    private long drawDuration;
    private boolean drew;
    /**
     * Never null: it is created here and replaced only inside clone, by a new list.
     */
    private ArrayList<PreviewProcessInfo> previewProcessInfoList = new ArrayList<>();

    /** One connection step: the address tried and the server commands and results. */
    public static class PreviewProcessInfo implements Cloneable {
        private String ip;
        private int port;
        private int errorCode;
        private int cmd;
        private int serverCode;
        private int serverValue;
        private int cmd2;
        private int serverCode2;
        private int serverValue2;

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public void setServerCode(int serverCode) {
            this.serverCode = serverCode;
        }

        public void setServerValue(int serverValue) {
            this.serverValue = serverValue;
        }

        public void setCmd2(int cmd2) {
            this.cmd2 = cmd2;
        }

        public void setServerCode2(int serverCode2) {
            this.serverCode2 = serverCode2;
        }

        public void setServerValue2(int serverValue2) {
            this.serverValue2 = serverValue2;
        }

        /**
         * Used only by clone; a shallow field copy is enough because every step field is an int or
         * a String. The class implements Cloneable, so the catch cannot be reached, and an
         * AssertionError marks that.
         */
        private PreviewProcessInfo copy() {
            try {
                return (PreviewProcessInfo) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public String toString() {
            return ip + ":" + port + " err=" + errorCode + " cmd=" + cmd + "/" + serverCode + "/" + serverValue
                    + " cmd2=" + cmd2 + "/" + serverCode2 + "/" + serverValue2;
        }
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public long getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(long previewTime) {
        this.previewTime = previewTime;
    }

    public long getDrawingTime() {
        return drawingTime;
    }

    public void setDrawingTime(long drawingTime) {
        this.drawingTime = drawingTime;
    }

    public void setDrawDuration(long drawDuration) {
        this.drawDuration = drawDuration;
    }

    public boolean isDrew() {
        return drew;
    }

    public void setDrew(boolean drew) {
        this.drew = drew;
    }

    public List<PreviewProcessInfo> getPreviewProcessInfoList() {
        return previewProcessInfoList;
    }

    public PreviewProcessInfo getLastPreviewProcessInfo() {
        // Returns null for an empty list instead of throwing; a null element added to the list
        // also comes back as null.
        return previewProcessInfoList.isEmpty() ? null : previewProcessInfoList.get(previewProcessInfoList.size() - 1);
    }

    @Override
    public PreviewLogInfo clone() {
        try {
            // super.clone would leave the copy sharing this object's step list, so the next lines
            // replace it with a new one.
            PreviewLogInfo copy = (PreviewLogInfo) super.clone();
            copy.previewProcessInfoList = new ArrayList<>(previewProcessInfoList.size());
            for (PreviewProcessInfo step : previewProcessInfoList) {
                // Null entries stay null in the copy, so the count and the position of each step
                // match the original.
                copy.previewProcessInfoList.add(step == null ? null : step.copy());
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Prints the steps through each PreviewProcessInfo.toString, in the order they were added.
        return "PreviewLogInfo{did=" + deviceID + ", ip=" + ip + ", drew=" + drew + ", drawDuration=" + drawDuration
                + ", steps=" + previewProcessInfoList + "}";
    }
}
