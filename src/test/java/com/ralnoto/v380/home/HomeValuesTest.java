/*
 * Checks values the home screen stores and later reads back or passes on. These are the area
 * chosen on home as settings show it, a saved device QR code shown and saved as an image, the
 * config type an offline camera's link passes to the add flow, the sort order kept over a restart
 * with no network, and a shared camera opened by its key. Each test first seeds ServerData records
 * or the phone's storage, then starts home logged in and drives it with clicks while idling the
 * looper. decode turns a Bitmap back into text with ZXing, so the image checks compare against the
 * exact string saved.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.GroupManagementActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Values the home screen saves and reads back: the account's area, a camera's QR code. */
public class HomeValuesTest extends AppTestBase {

    @Before
    public void phoneOnline() {
        onWifi();
    }

    @Test
    public void areaPickedOnHomeIsTheOneSettingsShow() {
        account.region = "";
        HomePageActivity home = startLoggedIn();
        // Picks the SA1 area and confirms; the account record on the server then holds "sa".
        clickText(home, home.getString(R.string.SA1));
        clickText(home, home.getString(R.string.str_confirm));
        idleFor(300);
        assertEquals("sa", account.region);
        // getTabAt(3) is the fourth tab, the one that holds the cl_me_setting entry.
        home.getBottomTabBar().getTabAt(3).select();
        idleFor(600);
        click(home.findViewById(R.id.cl_me_setting));
        Activity settings = nextActivity(home);
        // Settings shows the same string resource that was picked on home.
        assertEquals(settings.getString(R.string.SA1), ((android.widget.TextView) settings.findViewById(R.id.tv_common_setting_area_value)).getText().toString());
    }

    @Test
    public void savedDeviceQrCodeHoldsTheCamerasCode() throws Exception {
        // Granted before the screen starts, for the image save at the end of the test.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO);
        addCamera(5101, "Porch").fields.put("platform", "2");
        String code = "HSC^5101^A1B2";
        // Stored on the phone under device id 5101 before home starts, so the QR dialog finds it.
        SPUtil.saveDeviceQRCode(RuntimeEnvironment.getApplication(), 5101, code);
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        click(DeviceListTest.row(home, "Porch").findViewById(R.id.iv_device_more));
        clickText(home, home.getString(R.string.str_classic_more_device_qrcode));
        ImageView shown = ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_image);
        reachable(shown);
        // The image in the dialog decodes to exactly the stored string.
        assertEquals(code, decode(((BitmapDrawable) shown.getDrawable()).getBitmap()));
        clickText(home, home.getString(R.string.str_save));
        idle();
        // The saved file is found by its name ending _5101.jpg; exactly one must exist.
        File[] saved = new File(GlobalDefines.getImageFilePath()).listFiles((dir, name) -> name.endsWith("_5101.jpg"));
        assertEquals(1, saved.length);
        // The file on disk decodes to the same string as the dialog image.
        assertEquals(code, decode(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    @Test
    public void apnLinkOfAnOffline4gCameraOpensItsNetworkSetup() {
        ServerData.Device camera = addCamera(5102, "Field");
        camera.fields.put("model", "HsXMPlCD");
        camera.fields.put("online", "0");
        // Removing the camera from CameraRegistry leaves nothing to answer for it, on top of the
        // record's online field of "0".
        CameraRegistry.remove(5102);
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        // the add flow keeps the ways the camera's QR code names (NewDeviceSetNicknameFragment)
        DatabaseManager.updateConfigNetWayList(5102, 6);
        // Pulls the list again after the database write.
        DeviceListTest.pull(home.findViewById(R.id.refresh_layout));
        tapText(home, "Field");
        // Gives the tap 2 s to end in the dialog read below.
        idleFor(2000);
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.tv_device_offline_or_link_fail_tips_5);
        reachable(link);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(AddDeviceActivity.class.getName(), started.getComponent().getClassName());
        // KEY_CONFIG_TYPE carries the 6 written at setup; if the extra were absent, the default of
        // 0 would fail the check.
        assertEquals(6, started.getIntExtra("KEY_CONFIG_TYPE", 0));
    }

    @Test
    public void sortedOrderStaysWhenTheListComesFromThePhone() {
        addCamera(5103, "North");
        addCamera(5104, "South");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        click(home.findViewById(R.id.iv_group_management));
        GroupManagementActivity groups = nextActivity(home);
        tap(groups.findViewById(R.id.bt_sort_device));
        idleFor(100);
        // Moves South, at index 1, above North.
        GroupTest.drag(groups.findViewById(R.id.rv_sort_device_list), 1, 0);
        tap(groups.findViewById(R.id.bt_sort_confirm));
        idleFor(300);
        leave(home);
        // no network at the next start: the list comes from the phone's database alone
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String texts = allTexts(HomeSteps.reopen());
        // The contains check comes first because, with South missing, indexOf would give -1 and
        // the order check alone would pass.
        assertTrue(texts, texts.contains("South") && texts.indexOf("South") < texts.indexOf("North"));
    }

    @Test
    public void sharedNewPlatformCameraLogsInByItsKey() {
        // The share is marked accepted before log-in, and its device record is set up below.
        ServerData.Share share = shareFromFriend(50120013, "Lake");
        share.accepted = true;
        ServerData.Device lake = share.device;
        lake.fields.put("platform", "2");
        lake.fields.put("public_key", "key50120013");
        // the platform lists no user or password of a new-platform camera: it takes its key
        lake.username = "";
        lake.password = "";
        // The camera's own user and password differ from anything on the record; only its
        // publicKey matches the record's public_key.
        CameraRegistry.add(new FakeCamera(lake.deviceId, "admin", "own")).publicKey = "key50120013";
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Lake");
        idleFor(1000);
        // The player opening shows that the camera was logged in through its key.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads every pixel row by row, with the bitmap width as the stride.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // QRCodeReader throws if no code is found, which fails the test instead of returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
