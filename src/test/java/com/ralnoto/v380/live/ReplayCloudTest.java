package com.ralnoto.v380.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.stub.camera.StandInMp4;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.LiveRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.fragments.ReplayCloudFragment;
import com.ralnoto.v380.ui.rulerview.VerticalTimeRulerView;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The cloud tab of the player: a camera's cloud recordings of a date, from the server stand-in. */
public class ReplayCloudTest extends LiveTestBase {
    private MediaPlayerActivity player;
    private View tab;

    /** The server's plans and cloud recordings of the camera outlive a test (static): each test starts without them. */
    private void openCloudTab() {
        player = openReplay();
        idleFor(1000);
        tab = fragmentView(player, ReplayCloudFragment.class);
        assertNotNull(tab);
    }

    private GridView list() {
        return tab.findViewById(R.id.tgv_rec);
    }

    private View item(String startsWith) {
        for (int i = 0; i < list().getChildCount(); i++) {
            View child = list().getChildAt(i);
            if (((TextView) ((ViewGroup) child).getChildAt(0)).getText().toString().startsWith(startsWith)) {
                return child;
            }
        }
        throw new AssertionError("no recording " + startsWith);
    }

    @Test
    public void recordingsOfADatePlayDownloadAndDelete() {
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("7 days", "1.00", 1, 30, 7, 0, 0), 1);
        plan.deviceId = DID;
        camera.settingVersion = 3;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long nine = day.getTimeInMillis() / 1000;
        LiveRoutes.addCloudRecording(DID, nine, 4, 0);
        LiveRoutes.CloudRecording second = LiveRoutes.addCloudRecording(DID, nine + 1800, 4, 0);
        LiveRoutes.addCloudRecording(DID, System.currentTimeMillis() / 1000 - 600, 4, 0);
        openCloudTab();
        assertEquals(1, list().getAdapter().getCount());
        // the day before
        tap(tab.findViewById(R.id.ll_date_selection));
        if (day.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            clickText(player, "<");
        }
        clickText(player, String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
        clickText(player, player.getString(R.string.str_confirm));
        idleFor(1000);
        assertEquals(2, list().getAdapter().getCount());
        // the list of the day's events, in place of the time ruler
        tap(tab.findViewById(R.id.tv_event_group_mode));
        // play the one at nine: its frames reach the player
        touch(player, item("09:00"));
        waitUntil(() -> item("09:00").isActivated());
        GLFisheyeView view = findView(tab.findViewById(R.id.fl_player_container), GLFisheyeView.class);
        waitUntil(() -> view.getLastWidth() == 64);
        // download it
        tap(tab.findViewById(R.id.tv_download));
        waitUntil(() -> videos().length == 1 && StandInMp4.read(videos()[0]) != null);
        assertFalse(StandInMp4.read(videos()[0]).frames.isEmpty());
        // delete the one at half past nine in edit mode
        tap(tab.findViewById(R.id.tv_delete_edit));
        touch(player, item("09:30"));
        tap(tab.findViewById(R.id.tv_delete));
        clickText(player, player.getString(R.string.str_confirm));
        idleFor(1000);
        assertFalse(LiveRoutes.recordings.contains(second));
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void aCameraWithoutCloudPlanGoesToBuyAndStaysUnpaid() throws Exception {
        camera.settingVersion = 3;
        openCloudTab();
        assertTrue(tab.findViewById(R.id.tv_not_yet_opened_tips).isShown());
        tap(tab.findViewById(R.id.tv_activate_now));
        idleFor(500);
        H5PayActivity pay = nextActivity(player);
        WebView web = pay.findViewById(R.id.web_h5_pay);
        String link = Shadows.shadowOf(web).getLastLoadedUrl();
        assertTrue(link, link.contains("/h5/pay?") && link.contains("device_id=" + DID));
        // the page the web view shows, and its OK link
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(link).build()).execute()) {
            page = response.body().string();
        }
        assertTrue(page, page.contains(">unpaid<"));
        String ok = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\">OK"));
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request(Uri.parse(ok)));
        idle();
        assertTrue(pay.isFinishing());
        for (CloudRoutes.Service service : CloudRoutes.services) {
            assertFalse(service.deviceId == DID);
        }
    }

    @Test
    public void leavingTheCloudReplayOfTheCameraThatTookTheFreePlanAsksForARating() throws Exception {
        server.data.ratingMainSwitch = true;
        server.data.ratingCloudReplaySwitch = true;
        LiveRoutes.freePlans.put(DID, CloudRoutes.addProduct("Free month", "0.00", 2, 1, 7, 10, 10));
        camera.settingVersion = 3;
        openCloudTab();
        tap(tab.findViewById(R.id.tv_activate_now));
        // the user leaves the app a moment with the offer open: back on the cloud tab, it asks for the camera's plan state
        ReflectionHelpers.callInstanceMethod(Activity.class, player, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, player, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "back"));
        idle();
        // the offer page's button hands the app its message, as the page's script would
        WebView offer = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        String page;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(Shadows.shadowOf(offer).getLastLoadedUrl()).build()).execute()) {
            page = response.body().string();
        }
        Matcher message = Pattern.compile("data-message='([^']*)'").matcher(page);
        assertTrue(page, message.find());
        Object bridge = Shadows.shadowOf(offer).getJavascriptInterface("android");
        Method post = bridge.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(bridge, message.group(1));
        waitUntil(() -> CloudRoutes.services.stream().anyMatch(s -> s.deviceId == DID) && !tab.findViewById(R.id.tv_activate_now).isShown());

        player.onBackPressed();
        idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        reachable(findByText(player, player.getString(R.string.str_faq)));
        assertNull(findByText(player, player.getString(R.string.str_customer_service)));
        // no stars: the hint
        click(findByText(player, player.getString(R.string.str_confirm)));
        assertEquals(player.getString(R.string.app_rating_tips5), latestToast());
        assertTrue(rating.isShowing());
        // five stars: the store page
        RatingBar stars = findView(rating.getWindow().getDecorView(), RatingBar.class);
        // drawn stars (no text or image of their own): a finger on the fifth
        assertTrue(stars.isShown() && stars.getWidth() > 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, stars.getWidth() - 1, stars.getHeight() / 2f, 0);
            stars.dispatchTouchEvent(event);
            event.recycle();
        }
        click(findByText(player, player.getString(R.string.str_confirm)));
        assertFalse(rating.isShowing());
        assertEquals("market://details?id=" + player.getPackageName(), Shadows.shadowOf(player).getNextStartedActivity().getDataString());
        // asked once: Back now goes to the live picture
        player.onBackPressed();
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(fragmentView(player, ReplayCloudFragment.class).isShown());
    }

    /** A finger drags the time ruler from the time it shows to the given one (epoch ms). */
    private void dragRulerTo(long time) {
        View ruler = tab.findViewById(R.id.time_ruler_view_vertical);
        // a drawn ruler (no text or image of its own): the touch goes through the window to the view on top there
        assertTrue(ruler.isShown() && ruler.getHeight() > 0);
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float x = at[0] + ruler.getWidth() / 2f;
        float y = at[1] + ruler.getHeight() / 2f;
        float to = y + (time - ((VerticalTimeRulerView) ruler).getCurrentTimeMillis()) * ruler.getHeight() / (24 * 3600 * 1000f);
        touch(player, MotionEvent.ACTION_DOWN, x, y);
        touch(player, MotionEvent.ACTION_MOVE, x, to);
        touch(player, MotionEvent.ACTION_UP, x, to);
        idle();
    }

    @Test
    public void theRulerSeeksInThePlayingRecordingThenTheNextFollows() {
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("7 days", "1.00", 1, 30, 7, 0, 0), 1);
        plan.deviceId = DID;
        camera.settingVersion = 3;
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 9);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long nine = day.getTimeInMillis() / 1000;
        // ten frames each, six seconds apart: the luma steps with the frame, the chroma is the id
        LiveRoutes.CloudRecording first = LiveRoutes.addCloudRecording(DID, nine, 60, 0);
        LiveRoutes.CloudRecording next = LiveRoutes.addCloudRecording(DID, nine + 60, 60, 0);
        openCloudTab();
        GLFisheyeView view = findView(tab.findViewById(R.id.fl_player_container), GLFisheyeView.class);
        // the newest plays; the guide over the tab goes at the first touch
        waitUntil(() -> view.getLastFrame() != null && view.getLastFrame()[64 * 36] == (byte) next.id);
        dragRulerTo(nine * 1000 + 10000);
        dragRulerTo(nine * 1000 + 10000);
        waitUntil(() -> view.getLastFrame() != null && view.getLastFrame()[64 * 36] == (byte) first.id);
        // inside the playing file: its last frame (from 54 s)
        dragRulerTo(nine * 1000 + 55000);
        waitUntil(() -> view.getLastFrame()[0] == (byte) (40 + 9 * 200 / 10));
        // at its end the next file plays on
        waitUntil(() -> view.getLastFrame()[64 * 36] == (byte) next.id);
    }

    private static WebResourceRequest request(Uri url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return url;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public java.util.Map<String, String> getRequestHeaders() {
                return java.util.Collections.emptyMap();
            }
        };
    }

    private static File[] videos() {
        File[] files = new File(GlobalDefines.getVideoFilePath()).listFiles((d, n) -> n.endsWith(".mp4"));
        return files == null ? new File[0] : files;
    }
}
