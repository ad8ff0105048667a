package com.ralnoto.v380.utils.autoTest;

/**
 * What every auto test is configured with: its type (1 preview login, 2 low-power wake-up and
 * dormancy, 3 answer and hang up, 4 SD-card search and replay). Each type has its own subclass.
 */
public class AutoTestBaseConfigInfo {
    public int testType;

    @Override
    public String toString() {
        return "AutoTestBaseConfigInfo{testType=" + testType + "}";
    }
}
