package com.ralnoto.v380.utils;

import android.util.Log;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.SaveLogToDisk;

/**
 * The app's log: each call goes to logcat while GlobalConfiguration.sIsOutputLog is on and to the
 * log file while sIsSaveLog is on; feedback() writes to the log that goes with a user's feedback.
 */
public class LogUtil {

    public static LogUtils.feedback feedback() {
        return LogUtils.feedback();
    }

    public static void v(String tag, Object... message) {
        print(Log.VERBOSE, "[VERBOSE]", tag, message);
    }

    public static void d(String tag, Object... message) {
        print(Log.DEBUG, "[DEBUG]", tag, message);
    }

    public static void i(String tag, Object... message) {
        print(Log.INFO, "[INFO]", tag, message);
    }

    public static void w(String tag, Object... message) {
        print(Log.WARN, "[WARN]", tag, message);
    }

    public static void e(String tag, Object... message) {
        print(Log.ERROR, "[ERROR]", tag, message);
    }

    /** Where the caller of the method that calls this was called from: "Class.method(File:line)". */
    public static String getCallStackTraceInfo() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // 0 getStackTrace, 1 this method, 2 the logging method, 3 its caller
        if (stack.length < 4) {
            return "";
        }
        StackTraceElement e = stack[3];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    private static void print(int priority, String level, String tag, Object... message) {
        if (!GlobalConfiguration.sIsOutputLog && !GlobalConfiguration.sIsSaveLog) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        if (message != null) {
            for (Object m : message) {
                sb.append(m);
            }
        }
        String log = sb.toString();
        if (GlobalConfiguration.sIsOutputLog) {
            Log.println(priority, String.valueOf(tag), log);
        }
        if (GlobalConfiguration.sIsSaveLog) {
            SaveLogToDisk.getInstance().addLogInfo(level + "->" + tag + ": " + log);
        }
    }
}
