/*
 * Drives the app's add-camera flows from the home screen under Robolectric, against the stub
 * server's server.data and fake cameras in CameraRegistry. Tests register a camera on both with
 * newCamera, open the scanner, and feed it a QR code as a picture picked from the gallery. The add
 * page then shows a result, and addFromResultPage carries it through area choice, activation and
 * binding. Outcomes are read from the screens' texts and the server's account record. Other tests
 * take a typed ID, a LAN search, share codes and repeater stations, and static switches changed by
 * a test are set back in finally blocks.
 */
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

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.stub.camera.LanSearchResponder;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AddDeviceActivity;
import com.ralnoto.v380.activities.AddDeviceRepeaterFastPinCaptureActivity;
import com.ralnoto.v380.activities.AddDeviceRepeaterStationCaptureActivity;
import com.ralnoto.v380.activities.RepeaterStationManagementActivity;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.entities.ShareDeviceQrInfo;
import com.ralnoto.v380.fragments.AddDeviceOnlineFragment;
import com.ralnoto.v380.fragments.AddDeviceStateFragment;
import com.ralnoto.v380.home.HomeSteps;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.test.AppTestBase;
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
    /** The code printed on a new-platform camera: its ID, product and model, the set-up ways it supports. */
    static String cameraCode(int deviceId) {
        // Fields follow the HSC prefix, separated by '^', and did carries the ID: 51234567 gives
        // HSC^did=51234567^pt=2^dm=1^cl=3^fc=2. Some tests append more fields such as ^m= or ^fp=.
        return "HSC^did=" + deviceId + "^pt=2^dm=1^cl=3^fc=2";
    }

    @Before
    public void hosts() throws Exception {
        // Gives the shadow media player media info for any data source, so any sound the screens
        // prepare is found.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Application app = RuntimeEnvironment.getApplication();
        // Camera and location permissions are granted up front so the checks made by the scan and
        // add screens pass.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A camera the servers know and that is on line, bound to no account, with no password yet. */
    static ServerData.Device newCamera(ServerData data, int deviceId) {
        ServerData.Device d = new ServerData.Device();
        d.deviceId = deviceId;
        // Fields are strings. Tests override or add to them afterwards, e.g. online 0 or
        // pre_record 3.
        d.fields.put("platform", "2");
        d.fields.put("online", "1");
        data.cameras.put(deviceId, d);
        // The fake camera starts with user admin and an empty password, which the add flow is
        // expected to replace.
        CameraRegistry.add(new FakeCamera(deviceId, "admin", ""));
        return d;
    }

    CaptureActivity openScanner() {
        return openScanner(startLoggedIn());
    }

    public static CaptureActivity openScanner(HomePageActivity home) {
        click(home.findViewById(R.id.iv_add_device));
        return nextActivity(home);
    }

    /** Picks a picture of a QR code with this content from the gallery on the scan screen. */
    public static void scanPicture(CaptureActivity capture, String content) throws Exception {
        scanPicture(capture, R.id.iv_picture, content);
    }

    static void scanPicture(Activity capture, int albumButton, String content) throws Exception {
        // The album button must start an ACTION_GET_CONTENT pick, which the test then answers
        // itself with a file URI.
        tap(capture.findViewById(albumButton));
        Intent pick = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The QR picture is built with the app's own share-code generator from the given content.
        Bitmap picture = QRCodeUtils.generateShareQrCodeBitmap(capture, null, content);
        // Named after the content's hash inside the cache dir, so different contents normally get
        // different files.
        File file = new File(capture.getCacheDir(), "qr" + content.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with the file URI as data is the answer the scanner reads the picture from.
        Shadows.shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // 600 ms for the picture's decode and the screen change that follows it.
        idleFor(600);
    }

    /** The home screen already open takes the intent a page sent it, as Android hands it to the running home. */
    static void backHome(Activity from, HomePageActivity home) {
        // Delivers the page's last started intent to the home already running through onNewIntent,
        // instead of starting a second home.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Shadows.shadowOf(from).getNextStartedActivity());
    }

    /** On the area dialog: the area list, a search for the name, the row, and the confirmation. */
    static void pickCountry(Activity add, String name) {
        idleFor(600);
        // The str_select_area entry opens the country list as a new activity.
        clickText(add, add.getString(R.string.str_select_area));
        Activity countries = nextActivity(add);
        type(countries.findViewById(R.id.et_search), name);
        // Takes the first row after the search, so the name must be specific enough to come first.
        click(((android.view.ViewGroup) countries.findViewById(R.id.ll_search_area_list)).getChildAt(0));
        clickText(countries, countries.getString(R.string.str_confirm));
        // The list's result goes back to the page, with the list's own intent passed as the
        // request.
        Shadows.shadowOf(add).receiveResult(countries.getIntent(), Shadows.shadowOf(countries).getResultCode(),
                Shadows.shadowOf(countries).getResultIntent());
        idle();
    }

    @Test
    public void scanningCameraCodeOpensAddFlowWithItsId() throws Exception {
        newCamera(server.data, 51234567);
        CaptureActivity capture = openScanner();
        scanPicture(capture, cameraCode(51234567));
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
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.str_add_device_completed)));
        DeviceInfo shared = DeviceManager.getInstance().getDeviceFromDBByDevID(51230001);
        assertEquals("guest", shared.getStrUsername());
        assertEquals("guestpw", shared.getStrPassword());
    }

    /** Scans the new camera's code and goes through its result page to the naming page. */
    AddDeviceActivity activateScannedCamera(int deviceId) throws Exception {
        return activateScannedCamera(openScanner(), deviceId);
    }

    static AddDeviceActivity activateScannedCamera(CaptureActivity capture, int deviceId) throws Exception {
        scanPicture(capture, cameraCode(deviceId));
        AddDeviceActivity add = nextActivity(capture);
        addFromResultPage(add);
        return add;
    }

    /** "Add device" on the result page and the camera's area: it is activated and bound, its cloud plan asked for. */
    static void addFromResultPage(AddDeviceActivity add) {
        tap(add.findViewById(R.id.tv_bottom_btn1));
        pickCountry(add, "Germany");
        idleFor(1000);
        // Polls up to 50 times at 100 ms each, 5 s at most, while the online fragment is still
        // shown. Callers then see the page that follows activation.
        for (int i = 0; i < 50 && add.getSupportFragmentManager().findFragmentById(R.id.fl_add_device_container) instanceof AddDeviceOnlineFragment; i++) {
            idleFor(100);
        }
    }

    @Test
    public void resultPageLogsInActivatesAndBindsCamera() throws Exception {
        newCamera(server.data, 51234568);
        AddDeviceActivity add = activateScannedCamera(51234568);
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.str_add_device_completed)));
        // the camera had no password: it now has the one the app set, and the account holds it
        FakeCamera camera = CameraRegistry.get(51234568);
        // The camera is looked up on the server's record of the account. Null means it was never
        // bound.
        ServerData.Device bound = account.devices.stream().filter(d -> d.deviceId == 51234568).findFirst().orElse(null);
        assertNotNull(bound);
        assertTrue(bound.password.length() > 0);
        // The fake camera accepts admin with the password the account holds, so both got the same
        // one.
        assertEquals(FakeCamera.LOGIN_OK, camera.login("admin", bound.password));
    }

    @Test
    public void cameraWithAPreRecordedCloudPlanSaysSoBeforeItIsNamed() throws Exception {
        // With pre_record set on the server, the pre-recorded service tip must come before naming,
        // and Next then reaches the completed page.
        newCamera(server.data, 51234576).fields.put("pre_record", "3");
        AddDeviceActivity add = activateScannedCamera(51234576);
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.pre_record_service_tips)));
        tap(add.findViewById(R.id.tv_next));
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.str_add_device_completed)));
    }

    @Test
    public void cameraWithoutPasswordTakesTheOneTheUserSets() throws Exception {
        // a build without generated passwords asks the user for one
        newCamera(server.data, 51234575);
        // Static switch. The finally block sets it back to true so later tests keep generated
        // passwords.
        GlobalConfiguration.sIsSupportAutoPwd = false;
        try {
            HomePageActivity home = startLoggedIn();
            AddDeviceActivity add = activateScannedCamera(openScanner(home), 51234575);
            assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.str_not_set_password)));
            type(add.findViewById(R.id.et_pwd), "Garden2024");
            type(add.findViewById(R.id.et_confirm_pwd), "Garden2024");
            tap(add.findViewById(R.id.tv_confirm));
            idleFor(1000);
            // After the confirm and a second of idle time, the fake camera must accept the
            // password the user chose.
            assertEquals(FakeCamera.LOGIN_OK, CameraRegistry.get(51234575).login("admin", "Garden2024"));
            tap(add.findViewById(R.id.btn_set_device_nicknames_completed));
            // Completing the naming page starts home. backHome delivers that intent so the running
            // home refreshes its list.
            backHome(add, home);
            idleFor(1000);
            ServerData.Device bound = account.devices.stream().filter(d -> d.deviceId == 51234575).findFirst().orElse(null);
            assertNotNull(bound);
            assertEquals("Garden2024", bound.password);
            assertTrue(allTexts(home), allTexts(home).contains("51234575"));
        } finally {
            GlobalConfiguration.sIsSupportAutoPwd = true;
        }
    }

    @Test
    public void namedCameraGoesIntoItsGroupAndShowsInDeviceList() throws Exception {
        newCamera(server.data, 51234569);
        // A group named Garden is made through the server's own API with a fresh token, so the
        // naming page has it to offer.
        String token = server.data.newToken(account);
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/v1/group/add")
                .post(new okhttp3.FormBody.Builder().add("access_token", token).add("group_name", "Garden").build()).build()).execute().close();
        HomePageActivity home = startLoggedIn();
        AddDeviceActivity add = activateScannedCamera(openScanner(home), 51234569);
        android.widget.EditText name = add.findViewById(R.id.et_set_device_nicknames_custom);
        // The 30-character name is cut to 16 by the field, as the next assert checks.
        type(name, "A name far longer than sixteen");
        assertEquals(16, name.getText().length());
        // A preset name replaces whatever was typed.
        clickText(add, add.getString(R.string.str_device_nicknames_kitchen));
        assertEquals(add.getString(R.string.str_device_nicknames_kitchen), name.getText().toString());
        clickText(add, "Garden");
        tap(add.findViewById(R.id.btn_set_device_nicknames_completed));
        ServerData.Device bound = account.devices.stream().filter(d -> d.deviceId == 51234569).findFirst().orElse(null);
        // A non-zero groupId shows the camera was put into the chosen group on the server.
        assertTrue(bound.groupId != 0);
        // the home screen, which runs already (single task), takes the new camera
        backHome(add, home);
        idleFor(1000);
        // The list row shows name, ID and Online on separate lines.
        HomeSteps.waitForText(home, add.getString(R.string.str_device_nicknames_kitchen) + "\n51234569\nOnline");
    }

    @Test
    public void addedCameraWithInstructionsOffersThemOnItsNamingPageAndItsCodeDialog() throws Exception {
        // Server switch this test turns on. The finally block turns it off again so other tests
        // see it off.
        server.data.manualSwitch = true;
        try {
            newCamera(server.data, 51234579).fields.put("model", "HS-B2");
            HomePageActivity home = startLoggedIn();
            CaptureActivity capture = openScanner(home);
            // The code carries the model through ^m=, matching the model field put on the server.
            scanPicture(capture, cameraCode(51234579) + "^m=HS-B2");
            AddDeviceActivity add = nextActivity(capture);
            addFromResultPage(add);
            tapText(add, add.getString(R.string.str_instruction));
            // The page the server returns for this camera is titled for the B2 model.
            assertTrue(instructionsPage(add).contains("<title>B2 outdoor camera</title>"));
            // back home without opening the camera: its code to save, and its instructions
            tap(add.findViewById(R.id.btn_skip_set_device_nicknames));
            backHome(add, home);
            idleFor(1000);
            clickText(home, home.getString(R.string.str_instruction));
            assertTrue(instructionsPage(home).contains("<title>B2 outdoor camera</title>"));
        } finally {
            server.data.manualSwitch = false;
        }
    }

    /** The instructions page the screen handed to the phone's browser, as the server serves it. */
    private static String instructionsPage(Activity from) throws Exception {
        // The screen hands the page to a browser with ACTION_VIEW. If no intent was started, the
        // assert fails on a null action before the URL is used.
        Intent view = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view == null ? null : view.getAction());
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(view.getDataString()).build()).execute().body().string();
    }

    @Test
    public void cameraBoundBySomeoneElseShowsItsMessage() throws Exception {
        ServerData.Device camera = newCamera(server.data, 51234570);
        // A second account holding the same device makes it bound by someone else on the server.
        ServerData.Account other = server.data.addAccount("other" + USER, "x");
        other.devices.add(camera);
        CaptureActivity capture = openScanner();
        scanPicture(capture, cameraCode(51234570));
        AddDeviceActivity add = nextActivity(capture);
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.device_bound_by_other)));
    }

    /** The scan screen's "enter the device ID" way: the ID page of the add flow. */
    AddDeviceActivity openIdInput() {
        CaptureActivity capture = openScanner();
        tap(capture.findViewById(R.id.tv_input_id_add_device));
        return nextActivity(capture);
    }

    static void enterId(AddDeviceActivity add, String id) {
        // The ID field sits inside layout_input_dev_id, so it is looked up within that layout.
        type(add.findViewById(R.id.layout_input_dev_id).findViewById(R.id.et_input), id);
        tap(add.findViewById(R.id.tv_next));
    }

    @Test
    public void typedIdIsCheckedThenOpensItsResultPage() throws Exception {
        newCamera(server.data, 51234571);
        AddDeviceActivity idPage = openIdInput();
        // A short ID such as 1234 is refused with the invalid-ID toast and opens no result page.
        enterId(idPage, "1234");
        assertEquals(idPage.getString(R.string.str_device_id_invalid), latestToast());
        enterId(idPage, "51234571");
        AddDeviceActivity result = nextActivity(idPage);
        assertTrue(allTexts(result), allTexts(result).contains("51234571"));
        assertTrue(allTexts(result), allTexts(result).contains(result.getString(R.string.device_connected)));
        // Next again with the same ID (its platform answer is kept): the result page again
        enterId(idPage, "51234571");
        result = nextActivity(idPage);
        assertTrue(allTexts(result), allTexts(result).contains(result.getString(R.string.device_connected)));
    }

    @Test
    public void offline4gCameraByIdWaitsForItsNetwork() throws Exception {
        ServerData.Device camera = newCamera(server.data, 51234572);
        // Offline, with is_4g, config_list and first_config set, so the result page must stay on
        // its connecting state.
        camera.fields.put("online", "0");
        camera.fields.put("is_4g", "1");
        camera.fields.put("config_list", "8");
        camera.fields.put("first_config", "8");
        AddDeviceActivity idPage = openIdInput();
        enterId(idPage, "51234572");
        AddDeviceActivity result = nextActivity(idPage);
        assertTrue(allTexts(result), allTexts(result).contains(result.getString(R.string.str_ble_response_connecting)));
    }

    @Test
    public void lanSearchListsTheFreeCamerasFoundAndAddsThePickedOne() throws Exception {
        // Emptying the registry first keeps cameras from earlier tests out of the LAN answers.
        CameraRegistry.clear();
        newCamera(server.data, 51234573);
        newCamera(server.data, 51234577);
        // a camera someone else holds answers that it is bound, and is not offered
        ServerData.Device taken = newCamera(server.data, 51234578);
        server.data.addAccount("neighbour" + USER, "x").devices.add(taken);
        // The scanner's search goes to the local responder on the loopback address. Port 0 lets
        // the responder take a free port, which start returns.
        DeviceScanner.sSearchAddress = "127.0.0.1";
        DeviceScanner.sSearchPort = LanSearchResponder.start(0);
        onWifi();
        CaptureActivity capture = openScanner();
        tap(capture.findViewById(R.id.cl_local_network_selection));
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.ralnoto.v380.ui.SearchingLocalDeviceDialog);
        // Polls up to 30 times at 100 ms each until the search has started the add page.
        for (int i = 0; i < 30 && Shadows.shadowOf(capture).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        AddDeviceActivity add = nextActivity(capture);
        String found = allTexts(add);
        assertTrue(found, found.contains(add.getString(R.string.str_discover_device)) && found.contains("51234573"));
        assertTrue(found, !found.contains("51234578"));
        // Each found camera is a row labelled with the str_save_qrcode_device_id format and its
        // ID. Tapping 51234577 opens that camera's result page.
        tapText(add, add.getString(R.string.str_save_qrcode_device_id, "51234577"));
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.device_connected)));
        addFromResultPage(add);
        assertTrue(account.devices.stream().anyMatch(d -> d.deviceId == 51234577));
    }

    /** The home screen with the repeater station on the account, listed once the list has loaded. */
    HomePageActivity homeWithStation(int stationId) {
        // The station is put on the account before home starts, so the first list load contains
        // it.
        addCamera(stationId, "Station").fields.put("model", "NVR-S4");
        HomePageActivity home = startLoggedIn();
        // Polls up to 30 times at 200 ms each until the device manager lists the station.
        for (int i = 0; i < 30 && DeviceManager.getInstance().queryDeviceFromListByDeviceId(stationId) == null; i++) {
            idleFor(200);
        }
        return home;
    }

    /** Scans the station's code: its result page (already on the account). */
    static AddDeviceActivity scanStation(HomePageActivity home, String stationCode) throws Exception {
        CaptureActivity capture = openScanner(home);
        scanPicture(capture, stationCode);
        return nextActivity(capture);
    }

    @Test
    public void repeaterStationScansSubCameraAndAddsIt() throws Exception {
        newCamera(server.data, 51234574);
        HomePageActivity home = homeWithStation(61234500);
        // Station codes start with HSBS instead of HSC and keep the same fields.
        AddDeviceActivity station = scanStation(home, "HSBS^did=61234500^pt=2^dm=1^cl=3^fc=2");
        // "view device" on the station's result page: home opens the station's management page
        tap(station.findViewById(R.id.tv_bottom_btn1));
        backHome(station, home);
        idleFor(600);
        // Home reacts to the delivered intent by opening the station's management page.
        RepeaterStationManagementActivity page = nextActivity(home);
        clickText(page, page.getString(R.string.str_Add_device));
        AddDeviceRepeaterStationCaptureActivity scan = nextActivity(page);
        // On the station's scan page the album button is iv_photo_album_2.
        scanPicture(scan, R.id.iv_photo_album_2, cameraCode(51234574));
        // The area is picked on the station's scan page, before the add page opens.
        pickCountry(scan, "Germany");
        AddDeviceActivity add = nextActivity(scan);
        assertTrue(allTexts(add), allTexts(add).contains("51234574"));
        addFromResultPage(add);
        // After a sub-camera is added, the page offers to continue adding.
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.continue_add)));
        assertTrue(account.devices.stream().anyMatch(d -> d.deviceId == 51234574));
    }

    @Test
    public void offlineRepeaterStationTakesItsFastPin() throws Exception {
        String stationCode = "HSBS^did=61234501^pt=2^dm=1^cl=3^fc=2";
        AddDeviceActivity add = scanStation(homeWithStation(61234501), stationCode);
        // The second button on the station's result page leads to the fast-PIN option.
        tap(add.findViewById(R.id.tv_bottom_btn2));
        clickText(add, add.getString(R.string.repeater_station_scan_fast_pin));
        AddDeviceRepeaterFastPinCaptureActivity pinScan = nextActivity(add);
        // The PIN is appended to the station's own code as ^fp=.
        scanPicture(pinScan, R.id.iv_photo_album_2, stationCode + "^fp=482913");
        // The PIN scanner's result is handed back to the add page by hand, with its own intent as
        // the request.
        Shadows.shadowOf(add).receiveResult(pinScan.getIntent(), Shadows.shadowOf(pinScan).getResultCode(),
                Shadows.shadowOf(pinScan).getResultIntent());
        idle();
        // the station's result page again, now checking it with the PIN it was given
        assertTrue(add.getSupportFragmentManager().findFragmentById(R.id.fl_add_device_container) instanceof AddDeviceStateFragment);
        assertTrue(allTexts(add), allTexts(add).contains(add.getString(R.string.device_connected)));
    }
}
