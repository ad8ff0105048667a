/*
 * Scans a cloud-plan draw code twice from the home screen's scanner. The first time it picks a
 * camera shared from another account, which must start no activity. The second time it picks the
 * user's own camera, which must open H5PayActivity. The draw page's URL is then fetched directly
 * and checked for the code and camera id. Its title is fed through the WebView's chrome client to
 * reach the top bar. hosts runs before the test and sets Wi-Fi, media info and the camera
 * permission the scanner needs.
 */
package com.ralnoto.v380.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A scanned cloud-plan draw code (V380C…): the draw for a camera the user picks. */
public class CloudLotteryTest extends AppTestBase {

    @Before
    public void hosts() {
        onWifi();
        // Robolectric's media player shadow needs registered info for a data source it is given;
        // each source here gets an empty MediaInfo.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void drawOpensForThePickedCameraWithTheCode() throws Exception {
        addCamera(5301, "Porch");
        // Marking the share accepted puts the friend's camera in the user's list, so the scanner
        // can offer it next to Porch.
        shareFromFriend(5302, "Lake").accepted = true;

        // a camera shared to the user is not theirs: no draw
        HomePageActivity home = startLoggedIn();
        CaptureActivity capture = AddCameraTest.openScanner(home);
        AddCameraTest.scanPicture(capture, "V380C7788");
        clickText(capture, "Lake");
        clickText(capture, "Confirm");
        idleFor(500);
        // No next started activity means the draw page stayed closed for the shared camera.
        assertNull(Shadows.shadowOf(capture).getNextStartedActivity());

        capture = AddCameraTest.openScanner(home);
        AddCameraTest.scanPicture(capture, "V380C7788");
        TextView porch = (TextView) findByText(capture, "Porch");
        clickText(capture, "Porch");
        // the row shows the name as written and apart once picked; the actions are buttons
        assertEquals("Porch", porch.getLayout().getText().toString());
        assertTrue(porch.isSelected() && !findByText(capture, "Lake").isSelected());
        assertTrue(findByText(capture, "Confirm") instanceof Button);
        clickText(capture, "Confirm");
        idleFor(500);
        H5PayActivity draw = nextActivity(capture);
        WebView web = draw.findViewById(R.id.web_h5_pay);
        HttpURLConnection page = (HttpURLConnection) new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openConnection();
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The page must name both the scanned code and the id of the picked camera, 5301, not the
        // shared 5302; the page body is the assertion message so a failure shows it.
        assertTrue(html, html.contains("Code V380C7788 for camera 5301"));
        // the top bar takes the page's own title as the WebView reads it (Robolectric's WebView reads no page)
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(html, title.find());
        Shadows.shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("Cloud plan draw", ((TextView) draw.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
    }
}
