package com.ralnoto.sdk.tools.feedback;

import com.ralnoto.sdk.tools.LogUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The files of a feedback log: named prefix + date (yyyyMMdd) + "_" + index + extension, one
 * series per day, a new index when a file reaches the size limit. Uploaded files get the suffix
 * ".uploaded" after their extension.
 */
public final class FeedbackLogFileManager {
    private static final String TAG = "FeedbackLogFileManager";
    public static final String UPLOADED_SUFFIX = ".uploaded";

    private FeedbackLogFileManager() {
    }

    public static String getCurrentDateStr() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    public static File getDateLogFile(String dir, String prefix, String extension, String date, int index) {
        return new File(dir, prefix + date + "_" + index + extension);
    }

    /** The index in a log file's name, or 1 if the name is not one of this series. */
    public static int extractFileIndex(String name, String prefix, String extension) {
        if (name == null || !name.startsWith(prefix) || !name.endsWith(extension)) {
            return 1;
        }
        String middle = name.substring(prefix.length(), name.length() - extension.length());
        int underscore = middle.lastIndexOf('_');
        try {
            return Integer.parseInt(middle.substring(underscore + 1));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static boolean isFileSizeExceeded(File file, long limit) {
        return file != null && file.exists() && file.length() >= limit;
    }

    /** The day's last file while it is under the limit, else the file with the next index. */
    public static File getNextAvailableLogFile(String dir, String prefix, String extension, String date, long limit) {
        int index = 1;
        while (getDateLogFile(dir, prefix, extension, date, index + 1).exists()) {
            index++;
        }
        File file = getDateLogFile(dir, prefix, extension, date, index);
        return isFileSizeExceeded(file, limit) ? getDateLogFile(dir, prefix, extension, date, index + 1) : file;
    }

    private static File[] seriesFiles(String dir, String prefix, String extension) {
        File folder = new File(dir);
        File[] files = folder.listFiles((d, name) -> name.startsWith(prefix)
                && (name.endsWith(extension) || name.endsWith(extension + UPLOADED_SUFFIX)));
        return files == null ? new File[0] : files;
    }

    public static void cleanAllLogs(String dir, String prefix, String extension) {
        for (File file : seriesFiles(dir, prefix, extension)) {
            if (!file.delete()) {
                LogUtils.w(TAG, "cleanAllLogs: can't delete " + file);
            }
        }
    }

    /** Deletes the files of days more than days old. */
    public static void cleanExpiredLogs(String dir, String prefix, String extension, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        long oldest = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        for (File file : seriesFiles(dir, prefix, extension)) {
            String rest = file.getName().substring(prefix.length());
            if (rest.length() < 8) {
                continue;
            }
            try {
                if (format.parse(rest.substring(0, 8)).getTime() < oldest && !file.delete()) {
                    LogUtils.w(TAG, "cleanExpiredLogs: can't delete " + file);
                }
            } catch (ParseException ignored) {
                // not a dated file of this series
            }
        }
    }

    /** Marks the series' files as uploaded. */
    public static void markLogsAsUploaded(String dir, String prefix, String extension) {
        for (File file : seriesFiles(dir, prefix, extension)) {
            if (file.getName().endsWith(extension) && !file.renameTo(new File(file.getPath() + UPLOADED_SUFFIX))) {
                LogUtils.w(TAG, "markLogsAsUploaded: can't rename " + file);
            }
        }
    }
}
