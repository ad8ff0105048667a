/*
 * Initialises FeedbackLogManager with a user named alice, writes one ad log entry and waits for
 * the AD category file to appear with content. It then checks the file's name and JSON and zips
 * the directory. After marking the logs as uploaded, a second zip call must come back ZIP_EMPTY.
 */
package com.ralnoto.sdk.tools.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.media.HSMediaPlayerLiveTest;
import com.ralnoto.sdk.tools.ZipUtils;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.sdk.tools.phoneCommonInfo.AppInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.PhoneInfo;
import com.ralnoto.sdk.tools.phoneCommonInfo.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** Feedback logs as the feedback screen gathers them: written by category, then zipped for upload. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackLogManagerTest {

    @Test
    public void adLogIsWrittenAndZipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Feedback logging is switched on globally before init and before the first write.
        GlobalConfiguration.sIsSupportFeedbackLog = true;
        UserInfo user = new UserInfo();
        user.setUserName("alice");
        FeedbackLogManager manager = FeedbackLogManager.getInstance();
        manager.init(context, new AppInfo(), new PhoneInfo(), user, "sign");
        manager.adLog(context, FeedbackAppearScene.AD_LAUNCH, 50, 3);

        File dir = new File(FeedbackLogConfig.getLogDirPath(context, FeedbackLogConfig.LogCategory.AD));
        // The entry is written off this thread, so the test waits for a non-empty file rather than
        // reading at once.
        HSMediaPlayerLiveTest.waitFor(() -> dir.listFiles() != null && dir.listFiles().length > 0 && dir.listFiles()[0].length() > 0);
        File log = dir.listFiles()[0];
        // Log files are named ad_ followed by the current date string.
        assertTrue(log.getName().startsWith("ad_" + FeedbackLogFileManager.getCurrentDateStr()));
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("\"userName\":\"alice\"") && text.contains("\"scene\":" + FeedbackAppearScene.AD_LAUNCH.getCode()));

        File zip = new File(context.getCacheDir(), "ad_logs.zip");
        assertEquals(ZipUtils.ZIP_OK, ZipUtils.compressDirectoryToZip(dir.getPath(), zip.getPath()));
        try (ZipFile zipFile = new ZipFile(zip)) {
            // The zip entry keeps the bare file name, without the directory.
            assertTrue(zipFile.getEntry(log.getName()) != null);
        }
        FeedbackLogFileManager.markLogsAsUploaded(dir.getPath(), "ad_", ".log");
        // Once the ad_*.log files are marked, the four-argument form called with true returns
        // ZIP_EMPTY.
        assertEquals(ZipUtils.ZIP_EMPTY, ZipUtils.compressDirectoryToZip(dir.getPath(), zip.getPath(), null, true));
    }
}
