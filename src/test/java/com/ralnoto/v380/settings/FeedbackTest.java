/*
 * Covers the feedback flows against the stub server, whose SettingsRoutes.sFeedbacks list records
 * each feedback received with its kind, fields and files. forgetFeedbacks empties that list before
 * every test. The native FeedbackActivity sends app feedback with a zipped log and ad feedback
 * with a scene code and zipped screenshots, and it can clear the app logs. The Me tab's Feedback
 * row opens a web page instead. Because the shadow WebView loads nothing, the test fetches the
 * page with OkHttp, hands its title to the WebChromeClient, and posts the form itself through
 * submit.
 */
package com.ralnoto.v380.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.FeedbackLogConfig;
import com.ralnoto.sdk.tools.feedback.FeedbackLogManager;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.stub.server.SettingsRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.FeedbackActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Tests run sorted by name, so adFeedbackSendsSceneAndScreenshots runs first and
 * feedbackPageFromMeSendsItsForm last.
 */
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
public class FeedbackTest extends SettingsTestBase {

    @Before
    public void forgetFeedbacks() {
        // The list is a static shared with the stub server, so entries from an earlier test would
        // break the size checks.
        SettingsRoutes.sFeedbacks.clear();
    }

    /** The log page as FeedbackActivity.actionStart opens it over the home screen. */
    private Activity openFeedback() {
        HomePageActivity home = startLoggedIn();
        FeedbackActivity.actionStart(home);
        return nextActivity(home);
    }

    @Test
    public void appFeedbackSendsDescriptionAndLogZip() throws IOException {
        Activity page = openFeedback();
        click(page.findViewById(R.id.cl_app));
        type(page.findViewById(R.id.et_feedback_desc), "Live view stops after a minute");
        click(page.findViewById(R.id.tv_app_submit));
        // The upload is asynchronous, so the test waits for the thank-you toast before reading
        // what the server got.
        waitUntil(() -> page.getString(R.string.upload_success_thank_feedback).equals(latestToast()));

        assertEquals(1, SettingsRoutes.sFeedbacks.size());
        SettingsRoutes.Feedback got = SettingsRoutes.sFeedbacks.get(0);
        assertEquals("Live view stops after a minute", got.fields.get("description"));
        // The log part is a zip whose first entry name must carry the APP category prefix.
        List<String> names = zipNames(got.files.get("log"));
        assertFalse(names.isEmpty());
        assertTrue(names.toString(), names.get(0).startsWith(FeedbackLogConfig.LogCategory.APP.getPrefix()));
        assertEquals(page.getString(R.string.upload_success_thank_feedback), latestToast());

        // A second submit right after a success only shows the wait toast.
        click(page.findViewById(R.id.tv_app_submit));
        assertEquals(page.getString(R.string.str_wait_submit_feedback), latestToast());
    }

    @Test
    public void emptyDescriptionIsRefused() {
        Activity page = openFeedback();
        click(page.findViewById(R.id.cl_app));
        click(page.findViewById(R.id.tv_app_submit));
        // With no description the page only shows a toast; nothing reaches the server and the
        // submit-app-feedback preference stays true.
        waitUntil(() -> latestToast() != null);
        assertTrue(SettingsRoutes.sFeedbacks.isEmpty());
        assertTrue(SPUtil.getSubmitAppFeedback(page));
    }

    @Test
    public void adFeedbackSendsSceneAndScreenshots() throws IOException {
        // Ad feedback is tested with the overseas flag on, and the finally sets it back to false.
        GlobalConfiguration.sIsOversea = true;
        try {
            HomePageActivity home = startLoggedIn();
            SPUtil.setHasShowAd(home, true);
            // Logging an ad event at launch gives the ad feedback its log; the test later expects
            // exactly one log entry.
            FeedbackLogManager.getInstance().adLog(home, FeedbackAppearScene.AD_LAUNCH, 50, 1);
            FeedbackActivity.actionStart(home);
            Activity page = nextActivity(home);
            click(page.findViewById(R.id.cl_ad));
            click(page.findViewById(R.id.layout_appear_scene));
            clickText(page, page.getString(R.string.appear_scene_ad_reward_video));
            clickText(page, page.getString(R.string.str_confirm));
            click(page.findViewById(R.id.layout_screenshot_upload));
            // The screenshot button starts a GET_CONTENT picker for a result; the test answers
            // with two file URIs in ClipData, as a multi-select picker returns them.
            Intent pick = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            Intent picked = new Intent();
            ClipData clip = ClipData.newRawUri("", screenshot(page, "a.png"));
            clip.addItem(new ClipData.Item(screenshot(page, "b.png")));
            picked.setClipData(clip);
            Shadows.shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
            click(page.findViewById(R.id.tv_ad_submit));
            waitUntil(() -> !SettingsRoutes.sFeedbacks.isEmpty());

            assertEquals(1, SettingsRoutes.sFeedbacks.size());
            SettingsRoutes.Feedback got = SettingsRoutes.sFeedbacks.get(0);
            assertEquals("ad", got.kind);
            // The scene sent is the numeric code of the picked reward-video scene, not its label.
            assertEquals(String.valueOf(FeedbackAppearScene.AD_REWARD_VIDEO.getCode()), got.fields.get("scene"));
            assertEquals(2, zipNames(got.files.get("screenshot")).size());
            assertEquals(1, zipNames(got.files.get("log")).size());
        } finally {
            GlobalConfiguration.sIsOversea = false;
        }
    }

    @Test
    public void clearLogsEmptiesTheAppLogs() {
        Activity page = openFeedback();
        File dir = new File(FeedbackLogConfig.getLogDirPath(page, FeedbackLogConfig.LogCategory.APP));
        // The app log directory must hold files before clearing, or the emptiness check afterwards
        // would prove nothing.
        assertTrue(dir.exists() && dir.list().length > 0);
        click(page.findViewById(R.id.ll_clear_log));
        clickText(page, page.getString(R.string.str_confirm));
        idleFor(300);
        assertEquals(page.getString(R.string.str_common_setting_clear_cache_finish), latestToast());
        String[] left = dir.list();
        // list() returns null when the directory itself is gone, so both null and empty count as
        // cleared.
        assertTrue(left == null || left.length == 0);
    }

    /** Me → Feedback: the page's form, filled in and sent as a browser sends it. */
    @Test
    public void feedbackPageFromMeSendsItsForm() throws IOException {
        account.region = "as";
        HomePageActivity home = startLoggedIn();
        // Tab index 3 is the Me tab, which holds the Feedback row.
        home.getBottomTabBar().getTabAt(3).select();
        idleFor(600);
        click(home.findViewById(R.id.cl_feedback));
        Activity page = nextActivity(home);
        WebView web = page.findViewById(R.id.web_h5_pay);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The page is fetched over HTTP from the URL the WebView was asked to load.
        String form = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // the top bar takes the page's own title as the WebView reads it (Robolectric's WebView reads no page)
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(form);
        assertTrue(form, title.find());
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("Feedback", ((android.widget.TextView) page.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
        // A blank description is answered with code 4002 and nothing is recorded; a real one
        // returns 8000 and is stored as kind app, with user_id taken from the page's hidden
        // fields.
        assertEquals("{\"code\":4002}", submit(form, " "));
        assertTrue(SettingsRoutes.sFeedbacks.isEmpty());

        assertEquals("{\"code\":8000}", submit(form, "The night picture is dark"));
        SettingsRoutes.Feedback got = SettingsRoutes.sFeedbacks.get(0);
        assertEquals("app", got.kind);
        assertEquals("The night picture is dark", got.fields.get("description"));
        assertEquals(String.valueOf(account.userId), got.fields.get("user_id"));

        // a Chinese phone's page comes titled in Chinese
        page.finish();
        // setQualifiers changes the locale for what is started afterwards, so the old page is
        // finished and Feedback is opened anew.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        idleFor(600);
        click(home.findViewById(R.id.cl_feedback));
        page = nextActivity(home);
        web = page.findViewById(R.id.web_h5_pay);
        form = new OkHttpClient().newCall(new Request.Builder().url(Shadows.shadowOf(web).getLastLoadedUrl()).build()).execute().body().string();
        title = Pattern.compile("<title>(.*)</title>").matcher(form);
        assertTrue(form, title.find());
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("意见反馈", ((android.widget.TextView) page.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
    }

    /** Posts the page's form to its action with its hidden fields and the typed description. */
    private String submit(String form, String description) throws IOException {
        // The form's action is a path joined to the stub server's base URL; the form must also
        // have a description field.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(form);
        assertTrue(form, action.find() && form.contains("name=\"description\""));
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("description", description);
        // Copies each hidden input written exactly as type, then name, then value; for example
        // type="hidden" name="user_id" value="42" adds the part user_id=42, while inputs with
        // their attributes in another order are not matched.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form);
        while (hidden.find()) {
            body.addFormDataPart(hidden.group(1), hidden.group(2));
        }
        return new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + action.group(1)).post(body.build()).build())
                .execute().body().string();
    }

    /**
     * Writes the file's own name as its content, giving each screenshot distinct bytes, and
     * returns a file URI to it.
     */
    private static Uri screenshot(Activity page, String name) throws IOException {
        File f = new File(page.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return Uri.fromFile(f);
    }

    /**
     * Lists entry names in stream order; a missing part fails the test, and a zip with no entries
     * gives an empty list.
     */
    private static List<String> zipNames(byte[] zip) throws IOException {
        assertNotNull(zip);
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                names.add(e.getName());
            }
        }
        return names;
    }
}
