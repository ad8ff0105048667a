package com.ralnoto.v380.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;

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

/** A scanned cloud-plan draw code (V380C…): the draw for a camera the user picks. */
public class CloudLotteryTest extends AppTestBase {

    @Before
    public void hosts() {
        onWifi();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void drawOpensForThePickedCameraWithTheCode() throws Exception {
        addCamera(5301, "Porch");
        shareFromFriend(5302, "Lake").accepted = true;

        // a camera shared to the user is not theirs: no draw
        HomePageActivity home = startLoggedIn();
        CaptureActivity capture = AddCameraTest.openScanner(home);
        AddCameraTest.scanPicture(capture, "V380C7788");
        clickText(capture, "Lake");
        clickText(capture, "Confirm");
        idleFor(500);
        assertNull(Shadows.shadowOf(capture).getNextStartedActivity());

        capture = AddCameraTest.openScanner(home);
        AddCameraTest.scanPicture(capture, "V380C7788");
        clickText(capture, "Porch");
        clickText(capture, "Confirm");
        idleFor(500);
        Intent started = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(H5PayActivity.class.getName(), started.getComponent().getClassName());
        String url = started.getExtras().keySet().stream().map(k -> String.valueOf(started.getExtras().get(k)))
                .filter(v -> v.startsWith("http")).findFirst().orElse("");
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Code V380C7788 for camera 5301"));
    }
}
