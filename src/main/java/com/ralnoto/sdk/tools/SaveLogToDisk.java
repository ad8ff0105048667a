package com.ralnoto.sdk.tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends SDK log lines, and auto-test lines, to a dated file in the folder set for each.
 * Nothing is written until a folder is set.
 */
public class SaveLogToDisk {
    private static final SaveLogToDisk INSTANCE = new SaveLogToDisk();

    private String logDir;
    private String autoTestDir;

    public static SaveLogToDisk getInstance() {
        return INSTANCE;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void setAutoTestDir(String autoTestDir) {
        this.autoTestDir = autoTestDir;
    }

    public void addLogInfo(String log) {
        append(logDir, "sdk_log_", log);
    }

    public void addAutoTestLogInfo(String log) {
        append(autoTestDir, "auto_test_", log);
    }

    /** A log line for a file of its own (e.g. per device) in the SDK log folder, with its type. */
    public static class LogInfo {
        public int type;
        public String fileName;
        public String msg;
    }

    public void addAutoTestLogInfo(LogInfo info) {
        if (info != null) {
            addAutoTestLogInfo("[" + info.type + "] " + info.fileName + ": " + info.msg);
        }
    }

    public synchronized void addLogInfo2(LogInfo info) {
        if (logDir == null || logDir.isEmpty() || info == null || info.fileName == null) {
            return;
        }
        File folder = new File(logDir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(folder, info.fileName), true)) {
            writer.write(time + " [" + info.type + "] " + info.msg + "\n");
        } catch (IOException ignored) {
            // a log line that can't be written is dropped
        }
    }

    private synchronized void append(String dir, String prefix, String log) {
        if (dir == null || dir.isEmpty()) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        Date now = new Date();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now);
        try (FileWriter writer = new FileWriter(new File(folder, prefix + day + ".txt"), true)) {
            writer.write(time + " " + log + "\n");
        } catch (IOException ignored) {
            // a log line that can't be written is dropped
        }
    }
}
