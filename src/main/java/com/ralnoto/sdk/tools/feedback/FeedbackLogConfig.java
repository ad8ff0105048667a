/*
 * Holds the settings for on-device feedback logs and works out where those logs are stored. The
 * static helpers build an "appLogs" folder under the app's internal files directory, plus one
 * subfolder per category. Instances carry the retention days, per-file size cap, file extension
 * and redaction options, all set through the nested Builder. The LogCategory enum supplies each
 * category's folder name and file-name prefix, so a category path is the base directory followed
 * by that category's dirName.
 */
package com.ralnoto.sdk.tools.feedback;

import android.content.Context;

import com.ralnoto.sdk.obf.StringBuilderFactory;

import java.io.File;

public class FeedbackLogConfig {
    public static final String DEFAULT_LOG_DIR = "appLogs";
    public static final int DEFAULT_LOG_DAYS = 7;//保留7天
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes; it is computed as an int, which this value fits, and
     * is then widened to long.
     */
    public static final long DEFAULT_FILE_SIZE_LIMIT = 100 * 1024 * 1024;//文件大小限制:100MB
    public static final String DEFAULT_FILE_EXTENSION = ".log";

    /**
     * As a side effect, creates the appLogs folder when it is absent, then returns its absolute
     * path; a null context yields null.
     */
    public static String getLogDirPath(Context paramContext) {
        if (paramContext == null) {
            return null;
        }
        File dir = new File(paramContext.getFilesDir(), DEFAULT_LOG_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * 获取指定分类的日志目录路径
     */
    public static String getLogDirPath(Context context, LogCategory category) {
        // Both arguments must be non-null; for example, AD yields "<filesDir>/appLogs" + separator
        // + "ad".
        if (context != null && category != null) {
            String logDirPath = getLogDirPath(context);
            if (logDirPath == null) {
                return null;
            }
            return StringBuilderFactory.create(logDirPath).append(File.separator).append(category.getDirName()).toString();
        }
        return null;
    }

    /**
     * 日志分类枚举
     */
    public enum LogCategory {
        AD("ad", "ad_"),
        APP("app", "app_");

        private final String dirName;
        private final String prefix;

        LogCategory(String dirName, String prefix) {
            this.dirName = dirName;
            this.prefix = prefix;
        }

        public String getDirName() {
            return dirName;
        }

        public String getPrefix() {
            return prefix;
        }
    }

    public static class Builder {
        /**
         * The builder mutates and hands back one shared instance, so calling build() twice returns
         * the same object and later setter calls still change it.
         */
        public final FeedbackLogConfig config = new FeedbackLogConfig();

        public Builder baseLogDirPath(String baseLogDirPath) {
            config.baseLogDirPath = baseLogDirPath;
            return this;
        }

        public Builder logDays(int days) {
            config.logDays = days;
            return this;
        }

        public Builder fileSizeLimit(long sizeLimit) {
            config.fileSizeLimit = sizeLimit;
            return this;
        }

        public Builder fileExtension(String extension) {
            config.fileExtension = extension;
            return this;
        }

        public Builder enableLogRedaction(boolean enable) {
            config.enableLogRedaction = enable;
            return this;
        }

        public Builder sensitivePatterns(String[] patterns) {
            config.sensitivePatterns = patterns;
            return this;
        }

        public FeedbackLogConfig build() {
            return config;
        }
    }

    // 基础目录路径
    public String baseLogDirPath;

    public int logDays = DEFAULT_LOG_DAYS;

    public long fileSizeLimit = DEFAULT_FILE_SIZE_LIMIT;

    public String fileExtension = DEFAULT_FILE_EXTENSION;

    public boolean enableLogRedaction = false;

    /**
     * Default words passed to the redactor when redaction is enabled; getSensitivePatterns hands
     * out this same array, not a copy.
     */
    public String[] sensitivePatterns = {"password", "token", "secret", "key"};

    /**
     * 获取基础目录路径
     */
    public String getBaseLogDirPath() {
        return baseLogDirPath;
    }

    /**
     * 获取文件前缀
     */
    public String getCategoryFilePrefix(LogCategory category) {
        // Throws NullPointerException on a null category, unlike the static path helper, which
        // returns null.
        return category.getPrefix();
    }

    /**
     * 获取分类日志目录路径
     */
    public String getCategoryLogDirPath(LogCategory category) {
        // A null or empty base yields null rather than a path like "/ad"; the manager passes the
        // result straight to new File, so the base path must be set first.
        if (baseLogDirPath == null || baseLogDirPath.isEmpty()) {
            return null; // 无效路径
        }
        return baseLogDirPath + File.separator + category.getDirName();
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public long getFileSizeLimit() {
        return fileSizeLimit;
    }

    public int getLogDays() {
        return logDays;
    }

    public String[] getSensitivePatterns() {
        return sensitivePatterns;
    }

    public boolean isEnableLogRedaction() {
        return enableLogRedaction;
    }
}
