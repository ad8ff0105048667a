/*
 * Writes feedback logs into per-day files that rotate by date and by size, with one CategoryLogger
 * per LogCategory. The constructor creates one small thread pool per category. init() must run
 * next: it builds the config, creates the directories, starts each category's writer task on its
 * pool and purges expired files in the background. Callers go through log(), either directly or
 * via the appRunningLog shortcuts and the native bridge. log() drops APP entries unless two global
 * flags are set, AES-encrypts APP messages with a key derived from signKey, and queues a formatted
 * line. The writer thread drains that queue and appends each line to the current file. shutdown()
 * signals every queue and then stops the pools.
 */
package com.ralnoto.sdk.tools.feedback;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.obf.StringBuilderFactory;
import com.ralnoto.sdk.tools.AESUtils;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.feedback.adInfo.FeedbackAdInfo;
import com.ralnoto.sdk.tools.feedback.adInfo.FeedbackAdLogInfo;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.sdk.tools.phoneCommonInfo.AppInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.PhoneInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志管理类，支持多分类日志管理
 */
public class FeedbackLogManager {

    /**
     * 应用运行日志
     */
    public class appRunningLog {
        /**
         * Each shortcut fixes the category to APP and passes its own level string; "jni" travels
         * the same way, so it appears verbatim inside the bracketed level field.
         */
        public void d(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "D", tag, msg);
        }

        public void e(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "E", tag, msg);
        }

        public void i(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "I", tag, msg);
        }

        public void jni(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "jni", tag, msg);
        }

        public void v(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "V", tag, msg);
        }

        public void w(String tag, String msg) {
            FeedbackLogManager.this.log(FeedbackLogConfig.LogCategory.APP, "W", tag, msg);
        }
    }

    /**
     * 为每个分类维护一个日志写入器
     */
    public class CategoryLogger {
        /**
         * Bounded to 2000 entries; log() uses offer, so a full queue drops the entry instead of
         * blocking the caller.
         */
        public final LinkedBlockingQueue<String> logQueue;
        public final String logDirPath;
        public final String filePrefix;
        public final String fileExtension;
        public final long fileSizeLimit;
        public final boolean redactionEnabled;
        public final String[] sensitivePatterns;
        /**
         * volatile so the writer thread sees stopLogging's change; on its own it takes effect only
         * after the next take() returns, which is why a sentinel entry is also queued.
         */
        public volatile boolean running;
        /**
         * Rotation state updated by writeToFile: the date the current file belongs to, that file's
         * numeric index, and the file itself.
         */
        public String currentDate;
        public int fileIndex;
        public File currentFile;

        public CategoryLogger(String logDirPath, String filePrefix, String fileExtension,
                              long fileSizeLimit, boolean redactionEnabled, String[] sensitivePatterns,
                              ThreadPoolExecutor threadPoolExecutor) {
            this.logDirPath = logDirPath;
            this.filePrefix = filePrefix;
            this.fileExtension = fileExtension;
            this.fileSizeLimit = fileSizeLimit;
            this.redactionEnabled = redactionEnabled;
            this.sensitivePatterns = sensitivePatterns;
            this.logQueue = new LinkedBlockingQueue<>(2000);
            this.running = true;
            String currentDateStr = FeedbackLogFileManager.getCurrentDateStr();
            // currentDate is still null at this point, so this branch runs on every construction;
            // it picks today's file from getNextAvailableLogFile and records its index, so size
            // rotation continues from there.
            if (!currentDateStr.equals(currentDate)) {
                currentDate = currentDateStr;
                currentFile = FeedbackLogFileManager.getNextAvailableLogFile(
                        logDirPath, filePrefix, fileExtension, currentDateStr, fileSizeLimit);
                fileIndex = FeedbackLogFileManager.extractFileIndex(currentFile.getName(), filePrefix, fileExtension);
            }

            // 启动日志写入线程
            threadPoolExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    while (running) {
                        LogUtils.d("FeedbackLogManager", "startLogWriter run: ");
                        try {
                            String logEntry = logQueue.take();
                            // The sentinel queued by stopLogging or shutdown ends the loop; the
                            // queue is FIFO, so entries queued before the sentinel are written
                            // first.
                            if ("SHUTDOWN_SIGNAL".equals(logEntry)) {
                                break;
                            }
                            writeToFile(logEntry);
                        } catch (InterruptedException e) {
                            // take() clears the interrupt flag when it throws, so the flag is
                            // restored before leaving, for example after shutdownNow.
                            Thread.currentThread().interrupt();
                            LogUtils.w("FeedbackLogManager", "Category logger thread interrupted for: " + filePrefix);
                            break;
                        } catch (Exception e) {
                            LogUtils.e("FeedbackLogManager",
                                    "Error writing log for category: " + filePrefix, e);
                        }
                    }
                }
            });
        }

        /**
         * Writes synchronously on the caller's thread, skipping the queue and the timestamp
         * prefix; the text is redacted first when redaction is enabled.
         */
        public void adLog(String adLog) {
            String logEntry = adLog;

            // 应用脱敏处理（如果启用）
            if (redactionEnabled) {
                logEntry = FeedbackLogRedactor.redact(logEntry, sensitivePatterns);
            }

            writeToFile(logEntry);
        }

        public String getFileExtension() {
            return fileExtension;
        }

        public String getFilePrefix() {
            return filePrefix;
        }

        public long getFileSizeLimit() {
            return fileSizeLimit;
        }

        public String getLogDirPath() {
            return logDirPath;
        }

        public void log(String level, String tag, String message) {
            // A new SimpleDateFormat is made on each call because that class is not thread-safe
            // and log() can be reached from any thread. Example: level W, tag Net and message
            // timeout give "[<time>] [W] [Net] timeout".
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date());
            String logEntry = "[" + timestamp + "] [" + level + "] [" + tag + "] " + message;

            // 应用脱敏处理（如果启用）
            if (redactionEnabled) {
                // Redaction runs on the whole formatted line, so level and tag are matched as
                // well; for APP entries the message is already encrypted by the manager at this
                // point.
                logEntry = FeedbackLogRedactor.redact(logEntry, sensitivePatterns);
            }

            if (!logQueue.offer(logEntry)) {
                LogUtils.w("FeedbackLogManager", "Log queue is full for category " + filePrefix + ", dropping log entry: " + logEntry);
            }
        }

        /**
         * Clearing running alone would not wake a writer blocked in take(), so the sentinel is
         * queued too. If the queue is full the sentinel is dropped, and the loop ends after the
         * next entry it takes, because running is then false.
         */
        public void stopLogging() {
            running = false;
            logQueue.offer("SHUTDOWN_SIGNAL");
        }

        /**
         * Opens, appends and closes the file for every entry, so no line is left in an open buffer
         * between writes.
         */
        public final void writeToFile(String logEntry) {
            try {
                String currentDateStr = FeedbackLogFileManager.getCurrentDateStr();
                // A new date string switches to the next available file for that day, the same way
                // the constructor does.
                if (!currentDateStr.equals(currentDate)) {
                    currentDate = currentDateStr;
                    currentFile = FeedbackLogFileManager.getNextAvailableLogFile(
                            logDirPath, filePrefix, fileExtension, currentDateStr, fileSizeLimit);
                    fileIndex = FeedbackLogFileManager.extractFileIndex(currentFile.getName(), filePrefix, fileExtension);
                }
                // Size rotation keeps the same date and moves to the next index; for example, a
                // file at index 2 that has passed the limit is replaced by index 3.
                if (currentFile != null && FeedbackLogFileManager.isFileSizeExceeded(currentFile, fileSizeLimit)) {
                    currentFile = FeedbackLogFileManager.getDateLogFile(logDirPath, filePrefix, fileExtension, currentDate, ++fileIndex);

                }
                if (currentFile != null) {
                    // 确保日志目录存在且文件可创建
                    if (!currentFile.exists()) {
                        File parentDir = currentFile.getParentFile();
                        if (parentDir != null && !parentDir.exists()) {
                            if (!parentDir.mkdirs()) {
                                LogUtils.e("FeedbackLogManager",
                                        "Failed to create directory for log file: " + currentFile.getAbsolutePath());
                                return;
                            }
                        }

                        if (!currentFile.createNewFile()) {
                            LogUtils.e("FeedbackLogManager",
                                    "Failed to create log file: " + currentFile.getAbsolutePath());
                            return;
                        }
                    }

                    // The true flag opens in append mode, so each entry adds to the existing file;
                    // finally closes the writer even if write throws.
                    BufferedWriter writer = new BufferedWriter(new FileWriter(currentFile, true));
                    try {
                        writer.write(logEntry);
                        writer.newLine();
                    } finally {
                        writer.close();
                    }
                }
            } catch (IOException e) {
                // An IOException from creating or writing the file loses only this entry; the
                // writer loop carries on.
                LogUtils.e("FeedbackLogManager",
                        "Error writing log to file for category: " + filePrefix, e);
            }
        }
    }


    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built manager.
     */
    public static volatile FeedbackLogManager instance;

    /**
     * Maps native levels 0 to 4 onto debug, info, verbose, warn and error, and echoes each message
     * to LogUtils; any other value does nothing. init must already have run, because runningLog is
     * null until then.
     */
    public static void appRunningLogFromNative(String tag, String msg, int level) {
        switch (level) {
            case 0:
                FeedbackLogManager.getInstance().getAppRunningLog().d(tag, msg);
                LogUtils.d(tag, msg);
                break;
            case 1:
                FeedbackLogManager.getInstance().getAppRunningLog().i(tag, msg);
                LogUtils.i(tag, msg);
                break;
            case 2:
                FeedbackLogManager.getInstance().getAppRunningLog().v(tag, msg);
                LogUtils.v(tag, msg);
                break;
            case 3:
                FeedbackLogManager.getInstance().getAppRunningLog().w(tag, msg);
                LogUtils.w(tag, msg);
                break;
            case 4:
                FeedbackLogManager.getInstance().getAppRunningLog().e(tag, msg);
                LogUtils.e(tag, msg);
                break;
        }
    }

    public static FeedbackLogManager getInstance() {
        if (instance == null) {
            synchronized (FeedbackLogManager.class) {
                if (instance == null) {
                    instance = new FeedbackLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both maps are keyed by category: the pools exist from construction, while the loggers exist
     * only after init.
     */
    public final ConcurrentHashMap<FeedbackLogConfig.LogCategory, ThreadPoolExecutor> executors;
    public final ConcurrentHashMap<FeedbackLogConfig.LogCategory, CategoryLogger> loggers;


    public appRunningLog runningLog;
    /**
     * Appended to a fixed decoded prefix to derive the APP encryption key, so the signKey passed
     * to init decides which key the stored APP lines need.
     */
    public String signKey = "";
    public AppInfo appInfo;
    public PhoneInfo phoneInfo;
    public UserInfo userInfo;
    public FeedbackLogConfig config;

    public FeedbackLogManager() {
        executors = new ConcurrentHashMap<>();
        loggers = new ConcurrentHashMap<>();
        // 为各个分类创建写入线程池
        for (FeedbackLogConfig.LogCategory category : FeedbackLogConfig.LogCategory.values()) {
            // The single core thread holds the long-running writer task. While it is busy, further
            // tasks wait in the 2000-slot queue, so a second thread starts only once that queue is
            // full.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(
                    1, // corePoolSize
                    2, // maximumPoolSize
                    10, // keepAliveTime
                    TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(2000),
                    new LogThreadFactory()
            );
            // Lets an idle core thread exit after 10 s, so a pool holds no thread before init or
            // after its writer ends.
            executor.allowCoreThreadTimeOut(true); // 允许核心线程超时回收

            executors.put(category, executor);
        }
    }

    /**
     * 广告日志
     */
    public void adLog(Context context, FeedbackAppearScene scene, int type, int channel) {
        // Returns before building anything when feedback logging is globally disabled.
        if (!GlobalConfiguration.sIsSupportFeedbackLog) return;
        long currentTimeMillis = System.currentTimeMillis();
        FeedbackAdInfo feedbackAdInfo = new FeedbackAdInfo();
        feedbackAdInfo.setScene(scene.getCode());
        feedbackAdInfo.setType(type);
        feedbackAdInfo.setChannel(channel);
        // XXX gives a numeric zone offset, so the time is ISO-8601 with milliseconds and an
        // offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ENGLISH);
        String formattedTime = sdf.format(new Date(currentTimeMillis));
        feedbackAdInfo.setTime(formattedTime);

        FeedbackAdLogInfo feedbackAdLogInfo = new FeedbackAdLogInfo();
        // These are the device, app and user objects stored by init and updateUserInfo; before
        // init they are null, and the config check below then drops the entry.
        feedbackAdLogInfo.setDeviceInfo(phoneInfo);
        feedbackAdLogInfo.setAppInfo(appInfo);
        feedbackAdLogInfo.setUserInfo(userInfo);
        feedbackAdLogInfo.setAdInfo(feedbackAdInfo);

        if (config == null) {
            LogUtils.e("FeedbackLogManager",
                    "MultiCategoryLogManager not initialized. Call init() first.");
            return;
        }
        Gson gson = new Gson();
        // AD entries are not encrypted and have an empty level and tag, so the queued line reads
        // "[<time>] [] [] {json}"; redaction applies only if it is enabled.
        log(FeedbackLogConfig.LogCategory.AD, "", "", gson.toJson(feedbackAdLogInfo));
    }

    /**
     * 清空所有日志
     */
    public void cleanAllLogs() {
        // Does nothing before init; only categories that have a logger are cleared, and the
        // deletion by prefix and extension is delegated to FeedbackLogFileManager.
        if (config == null) return;
        for (Map.Entry<FeedbackLogConfig.LogCategory, CategoryLogger> entry : loggers.entrySet()) {
            CategoryLogger logger = entry.getValue();
            FeedbackLogFileManager.cleanAllLogs(logger.getLogDirPath(), logger.getFilePrefix(), logger.getFileExtension());
        }
    }

    /**
     * 清理过期的日志文件
     */
    public void cleanExpiredLogs() {
        LogUtils.d("FeedbackLogManager", "cleanExpiredLogs() called");
        if (config == null) return;
        for (Map.Entry<FeedbackLogConfig.LogCategory, CategoryLogger> entry : loggers.entrySet()) {
            CategoryLogger logger = entry.getValue();
            // Retention comes from config.getLogDays(), which defaults to 7 because init sets only
            // the base path.
            FeedbackLogFileManager.cleanExpiredLogs(logger.getLogDirPath(), logger.getFilePrefix(), logger.getFileExtension(), config.getLogDays());
        }
    }

    public appRunningLog getAppRunningLog() {
        return runningLog;
    }

    public FeedbackLogConfig getConfig() {
        return config;
    }

    /**
     * 初始化日志管理器
     *
     * @param context 上下文
     */
    public void init(Context context, AppInfo appInfo, PhoneInfo phoneInfo,
                     UserInfo userInfo, String signKey) {
        LogUtils.d("FeedbackLogManager", "init");
        if (context == null) {
            LogUtils.e("FeedbackLogManager", "Invalid context.");
            return;
        }
        this.appInfo = appInfo;
        this.phoneInfo = phoneInfo;
        this.userInfo = userInfo;
        // runningLog is created before the path is validated, so the shortcuts exist even if init
        // returns early; their calls then stop at log()'s config check.
        this.runningLog = new appRunningLog();
        this.signKey = signKey;
        // getLogDirPath already creates appLogs, so the mkdirs below normally finds the folder
        // present.
        String logPath = FeedbackLogConfig.getLogDirPath(context);
        // Only the base path is set, so the other settings keep their defaults: redaction is off
        // and the size limit is 100 MB.
        FeedbackLogConfig feedbackLogConfig = logPath != null ? new FeedbackLogConfig.Builder().baseLogDirPath(logPath).build() : null;
        if (feedbackLogConfig == null) {
            LogUtils.e("FeedbackLogManager", "Invalid log config.");
            return;
        }
        this.config = feedbackLogConfig;

        // 创建基础日志目录
        File baseLogDir = new File(this.config.getBaseLogDirPath());
        if (!baseLogDir.exists()) {
            if (!baseLogDir.mkdirs()) {
                LogUtils.e("FeedbackLogManager",
                        "Failed to create base log directory: " + baseLogDir.getAbsolutePath());
            }
        }

        // 初始化各个分类的日志目录和写入线程
        for (FeedbackLogConfig.LogCategory category : FeedbackLogConfig.LogCategory.values()) {
            // Not null here, because the base path is non-empty.
            String logDirPath = feedbackLogConfig.getCategoryLogDirPath(category);
            String filePrefix = feedbackLogConfig.getCategoryFilePrefix(category);

            // 确保日志目录存在
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                if (!logDir.mkdirs()) {
                    LogUtils.e("FeedbackLogManager",
                            "Failed to create category log directory: " + logDir.getAbsolutePath());
                }
            }

            // 创建并启动该分类的日志写入线程
            CategoryLogger logger = new CategoryLogger(
                    logDirPath,
                    filePrefix,
                    feedbackLogConfig.getFileExtension(),
                    feedbackLogConfig.getFileSizeLimit(),
                    feedbackLogConfig.isEnableLogRedaction(),
                    feedbackLogConfig.getSensitivePatterns(),
                    executors.get(category)
            );

            loggers.put(category, logger);
        }

        // 在后台线程中清理过期的日志文件
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanExpiredLogs();
            }
        }).start();
    }

    /**
     * 记录日志
     *
     * @param category 日志分类
     * @param level    日志级别
     * @param tag      日志标签
     * @param message  日志消息
     */
    public void log(FeedbackLogConfig.LogCategory category, String level, String tag, String message) {
        // APP entries are dropped unless both flags are true; AD entries skip this check.
        if (category == FeedbackLogConfig.LogCategory.APP &&
                !(GlobalConfiguration.sIsSupportFeedbackAppLog && GlobalConfiguration.sIsExperienceOptimization)) {
            return;
        }
        // Key derivation joins a fixed decoded string with signKey and reduces the result with
        // md5_16; it is recomputed on every call, including for AD entries, which never use it.
        byte[] bytes = Base64.decode("WHk3OEFiQ2Q5MEVmR2gxMg==", Base64.NO_WRAP);
        String s = new String(bytes);

        String key = StringBuilderFactory.create(s).append(signKey).toString();
        key = GlobalDefines.md5_16(key);

        String content = message;
        if (FeedbackLogConfig.LogCategory.APP == category) {
            // Only the APP message body is encrypted; the timestamp, level and tag stay readable
            // in the stored line.
            content = AESUtils.encrypt(key, message);
        }

        if (config == null) {
            LogUtils.e("FeedbackLogManager",
                    "MultiCategoryLogManager not initialized. Call init() first.");
            return;
        }
        CategoryLogger logger = loggers.get(category);
        if (logger == null) {
            LogUtils.e("FeedbackLogManager",
                    "No logger available for category: " + category);
            return;
        }

        // Hands the entry to the category's queue, so the caller never waits on disk.
        logger.log(level, tag, content);
    }

    /**
     * 停止所有的日志写入线程
     */
    public void shutdown() {
        // Each writer is sent the shutdown signal first, so it writes what is already queued and
        // then leaves take() instead of making its executor wait the full 5 s.
        for (CategoryLogger logger : loggers.values()) {
            logger.logQueue.offer("SHUTDOWN_SIGNAL");
        }
        for (ThreadPoolExecutor executor : executors.values()) {
            // Pools are stopped one after another, so the wait can reach 5 s for each category.
            executor.shutdown();
            try {
                // 等待正在执行的任务完成，最多等待5秒
                if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                    executor.shutdownNow(); // 强制终止余下的任务
                }
            } catch (InterruptedException e) {
                // Because the interrupt flag is restored, each later pool's awaitTermination
                // throws at once, and that pool is force-stopped as well.
                executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Affects only later adLog calls; entries already queued keep the user info they were built
     * with.
     */
    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 清空指定分类的日志
     *
     * @param category 日志分类
     */
    public void cleanAllLogs(FeedbackLogConfig.LogCategory category) {
        // Does nothing before init or for a category that has no logger.
        if (config == null) return;
        CategoryLogger logger = loggers.get(category);
        if (logger != null) {
            FeedbackLogFileManager.cleanAllLogs(logger.getLogDirPath(), logger.getFilePrefix(), logger.getFileExtension());
        }
    }

    /**
     * 清理指定分类的过期日志文件
     *
     * @param category 日志分类
     */
    public void cleanExpiredLogs(FeedbackLogConfig.LogCategory category) {
        // Uses the same retention days for every category.
        if (config == null) return;
        CategoryLogger logger = loggers.get(category);
        if (logger != null) {
            FeedbackLogFileManager.cleanExpiredLogs(logger.getLogDirPath(), logger.getFilePrefix(), logger.getFileExtension(), config.getLogDays());
        }
    }

    public static class LogThreadFactory implements ThreadFactory {
        /**
         * Shared across factories, so each pool takes the next number in construction order;
         * thread names look like "FeedbackLogManager-1-thread-1" and then
         * "FeedbackLogManager-2-thread-1".
         */
        public static final AtomicInteger poolCounter = new AtomicInteger(1);
        public final AtomicInteger threadCounter = new AtomicInteger(1);
        public final String namePrefix;

        LogThreadFactory() {
            this.namePrefix = "FeedbackLogManager-" + poolCounter.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, namePrefix + threadCounter.getAndIncrement());
            // Non-daemon, so a writer blocked in take() keeps its thread alive until it receives
            // the sentinel or an interrupt.
            t.setDaemon(false);
            t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }
}
