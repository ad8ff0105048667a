/*
 * Mutable status record for a camera device, filled through setters and holding no logic beyond
 * accessors; toString renders the fields as comma-separated key=value pairs.
 */
package com.ralnoto.sdk.org.eclipse.paho.mqttv5;

public class MqttDeviceStatus {

    private int online;
    private int pver;
    private int calls;//摄像机当前通话总数
    private String model;//型号
    private String spid;
    private String dver;//硬件版本号
    private int dtype;//摄像机类型
    private int alarm;
    /**
     * Has accessors but is left out of toString.
     */
    private int scid;

    public int getAlarm() {
        return alarm;
    }

    public int getCalls() {
        return calls;
    }

    public int getDtype() {
        return dtype;
    }

    public String getDver() {
        return dver;
    }

    public String getModel() {
        return model;
    }

    public int getOnline() {
        return online;
    }

    public int getPver() {
        return pver;
    }

    public int getScid() {
        return scid;
    }

    public String getSpid() {
        return spid;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setCalls(int calls) {
        this.calls = calls;
    }

    public void setDtype(int dtype) {
        this.dtype = dtype;
    }

    public void setDver(String dver) {
        this.dver = dver;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPver(int pver) {
        this.pver = pver;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    /**
     * Output has no braces or class name, for example "online=1,pver=2,calls=0,model=null,...",
     * with null strings printed as "null"; scid is omitted.
     */
    @Override
    public String toString() {
        return  "online=" + online +
                ",pver=" + pver +
                ",calls=" + calls +
                ",model=" + model +
                ",spid=" + spid +
                ",dver=" + dver +
                ",dtype=" + dtype +
                ",alarm=" + alarm;
    }
}
