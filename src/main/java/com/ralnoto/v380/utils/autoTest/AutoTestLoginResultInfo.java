package com.ralnoto.v380.utils.autoTest;

/** One login of an auto test: the result code (256 is success) and the address logged in to. */
public class AutoTestLoginResultInfo {
    public int result;
    public String ip;

    @Override
    public String toString() {
        return "AutoTestLoginResultInfo{result=" + result + ", ip=" + ip + "}";
    }
}
