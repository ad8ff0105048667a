package com.ralnoto.v380.entities;

/**
 * A camera's instructions page, as the instruction service lists it.
 */
public class InstructionInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "InstructionInfo{url=" + url + "}";
    }
}
