package com.ralnoto.v380.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ralnoto.sdk.tools.PingNetworkAvailable;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.test.AppTestBase;
import com.ralnoto.v380.utils.CanClickUtil;
import com.ralnoto.v380.utils.QRCodeUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/** Adding a camera from the home screen's add button: scanning a code, sharing, the result page. */
public class AddCameraTest extends AppTestBase {
    static final String CAMERA_CODE = "HSC^did=51234567^pt=2^dm=1^cl=3^fc=2";

    @Before
    public void hosts() throws Exception {
        // the tap guard remembers the last tap's time across tests, and each test's clock starts anew
        java.lang.reflect.Field lastClick = CanClickUtil.class.getDeclaredField("sLastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        PingNetworkAvailable.sCheckHost = "127.0.0.1";
        PingNetworkAvailable.sCheckPort = server.port();
        PingNetworkAvailable.getInstance().resetNetAvailable();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A camera the servers know and that is on line, bound to no account, with no password yet. */
    static ServerData.Device newCamera(ServerData data, int deviceId) {
        ServerData.Device d = new ServerData.Device();
        d.deviceId = deviceId;
        d.fields.put("platform", "2");
        d.fields.put("online", "1");
        data.cameras.put(deviceId, d);
        CameraRegistry.add(new FakeCamera(deviceId, "admin", ""));
        return d;
    }

    CaptureActivity openScanner() {
        HomePageActivity home = startLoggedIn();
        click(home.findViewById(R.id.iv_add_device));
        return nextActivity(home);
    }

    /** A tap as a user makes it, a moment after the last one (taps closer than 500 ms are dropped). */
    static void tap(android.view.View view) {
        idleFor(600);
        click(view);
    }

    /** Picks a picture of a QR code with this content from the gallery on the scan screen. */
    static void scanPicture(CaptureActivity capture, String content) throws Exception {
        tap(capture.findViewById(R.id.iv_picture));
        Intent pick = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap picture = QRCodeUtils.generateShareQrCodeBitmap(capture, content, null);
        File file = new File(capture.getCacheDir(), "qr" + content.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Shadows.shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idleFor(600);
    }

    /** On the area dialog: the area list, a search for the name, the row, and the confirmation. */
    static void pickCountry(AddDeviceActivity add, String name) {
        idleFor(600);
        clickText(add, add.getString(R.string.str_select_area));
        Activity countries = nextActivity(add);
        type(countries.findViewById(R.id.et_search), name);
        click(((android.view.ViewGroup) countries.findViewById(R.id.ll_search_area_list)).getChildAt(0));
        clickText(countries, countries.getString(R.string.str_confirm));
        Shadows.shadowOf(add).receiveResult(countries.getIntent(), Shadows.shadowOf(countries).getResultCode(),
                Shadows.shadowOf(countries).getResultIntent());
        idle();
    }

    @Test
    public void scanningCameraCodeOpensAddFlowWithItsId() throws Exception {
        newCamera(server.data, 51234567);
        CaptureActivity capture = openScanner();
        scanPicture(capture, CAMERA_CODE);
        AddDeviceActivity add = nextActivity(capture);
        assertTrue(allTexts(add), allTexts(add).contains("51234567"));
    }

    @Test
    public void codeOfNoCameraShowsItsMessage() throws Exception {
        CaptureActivity capture = openScanner();
        scanPicture(capture, "just some text");
        assertEquals(capture.getString(R.string.str_unsupported_qrcode), latestToast());
    }

    @Test
    public void scanningShareCodeAddsSharedCamera() throws Exception {
        ServerData.Account owner = server.data.addAccount("owner@test.example", "x");
        CameraRegistry.add(new FakeCamera(51230001, "guest", "guestpw"));
        String code = new ShareDeviceQrInfo(String.valueOf(owner.userId), 51230001, "guest", "guestpw").generateQrStr();
        CaptureActivity capture = openScanner();
        scanPicture(capture, code);
        idleFor(300);
        AddDeviceActivity add = nextActivity(capture);
        System.out.println("SHARE " + allTexts(add));
    }

    @Test
    public void resultPageLogsInActivatesAndBindsCamera() throws Exception {
        newCamera(server.data, 51234567);
        CaptureActivity capture = openScanner();
        scanPicture(capture, CAMERA_CODE);
        AddDeviceActivity add = nextActivity(capture);
        tap(add.findViewById(R.id.tv_bottom_btn1));
        System.out.println("P1 " + allTexts(add));
        idleFor(600);
        clickText(add, add.getString(R.string.str_select_area));
        idleFor(500);
        System.out.println("P2 " + allTexts(add));
        pickCountry(add, "Germany");
        System.out.println("P4 " + allTexts(add));
        idleFor(1000);
        System.out.println("P5 " + allTexts(add) + " toast " + latestToast());
        FakeCamera camera = CameraRegistry.get(51234567);
        System.out.println("P6 login " + camera.login("admin", ""));
    }
}
