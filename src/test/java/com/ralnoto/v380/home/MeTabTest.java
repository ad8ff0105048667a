/*
 * Exercises the home screen's bottom tabs and its Me tab against ServerData, CloudRoutes and the
 * LAN cameras in CameraRegistry. Before each test the phone goes on Wi-Fi and DeviceScanner's
 * static search address and port point at a LanSearchResponder on loopback, so the app's LAN
 * searches get answers. Tests start home logged in or in local mode, switch tabs by their labels
 * and check which activity each entry starts, fetching web pages through OkHttp from the URL a
 * WebView last loaded. The LAN test first swaps the search port for a silent socket, then adds
 * cameras through addOnItsAccessPoint, which sets the phone on a camera's own Wi-Fi name and runs
 * the scanner's LAN path.
 */
package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralnoto.sdk.tools.DeviceScanner;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.camera.LanSearchResponder;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.add.AddCameraTest;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.CommonSettingAboutActivity;
import com.ralnoto.v380.activities.CommonSettingAccountInfoActivity;
import com.ralnoto.v380.activities.CommonSettingActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home screen's tabs and its Me tab. */
public class MeTabTest extends AppTestBase {
    @Before
    public void phoneOnline() throws Exception {
        onWifi();
        // the LAN the phone is on: the stand-in cameras answer its searches
        DeviceScanner.sSearchAddress = "127.0.0.1";
        // start(0) lets the system pick a free port; the port it returns is where searches go.
        DeviceScanner.sSearchPort = LanSearchResponder.start(0);
    }

    @Test
    public void meTabShowsTheAccountAndCameraCountAndOpensItsPages() {
        addCamera(5013, "Loft");
        addCamera(5014, "Cellar");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        String me = allTexts(home);
        assertTrue(me, me.contains(USER));
        // Two cameras were added, so the count reads 2.
        assertTrue(me, me.contains("2 cameras"));

        // Granted before the album entry is tapped, so the album opens without a permission
        // request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each assertOpens takes the next started intent, so each check sees only the start caused
        // by its own tap.
        assertOpens(home, R.id.tv_me_my_album, AlbumActivity.class);
        assertOpens(home, R.id.cl_me_setting, CommonSettingActivity.class);
        assertOpens(home, R.id.cl_common_setting_about, CommonSettingAboutActivity.class);
        assertOpens(home, R.id.cl_feedback, H5PayActivity.class);
        assertOpens(home, R.id.cl_me_account_info, CommonSettingAccountInfoActivity.class);
    }

    @Test
    public void withoutAnAccountTheMeTabOpensLogIn() {
        // Builds LoginActivity with no account logged in; local mode then opens home.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_local_mode));
        HomePageActivity home = nextActivity(login);
        idleFor(300);
        tapText(home, "Me");
        assertTrue(allTexts(home), allTexts(home).contains("Not logged in"));
        // Without an account, the account entry leads to log-in.
        assertOpens(home, R.id.cl_me_account_info, LoginActivity.class);
    }

    @Test
    public void tabsSwitchAndBackAsksThenExits() {
        addCamera(5015, "Dock");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        assertTrue(allTexts(home).contains(USER));
        tapText(home, "Cameras");
        assertTrue(allTexts(home), allTexts(home).contains("Dock"));

        home.onBackPressed();
        idle();
        // Back first asks; the screen finishes only after Confirm.
        assertTrue(allTexts(home), allTexts(home).contains("Exit the app?"));
        clickText(home, "Confirm");
        assertTrue(home.isFinishing());
    }

    @Test
    public void theServerMakesTheThirdTabTheAssistant() throws Exception {
        // Set before log-in, so the third tab, labelled Square, shows the Assistant page.
        server.data.plaza = 10;
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Square");
        android.view.View tab = home.findViewById(R.id.fl_container);
        // contentEquals compares the CharSequence a TextView returns with the String.
        reachable(findView(tab, android.widget.TextView.class, v -> "Assistant".contentEquals(v.getText())));
        String url = Shadows.shadowOf(findView(tab, android.webkit.WebView.class)).getLastLoadedUrl();
        // The WebView must have loaded exactly the server's /h5/assist address.
        assertEquals(server.baseUrl() + "/h5/assist", url);
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("<title>Assistant</title>"));
    }

    @Test
    public void commonQuestionsAndOrdersShowWhatTheServerHolds() throws Exception {
        CloudRoutes.Product plan = CloudRoutes.addProduct("Garden month", "2.99", 2, 1, 7, 10, 10);
        CloudRoutes.Product ai = CloudRoutes.addProduct("AI events month", "1.99", 2, 1, 7, 20, 10);
        int first = CloudRoutes.newOrder(account, plan, 1, "web").orderId;
        int second = CloudRoutes.newOrder(account, plan, 2, "web").orderId;
        CloudRoutes.Order aiOrder = CloudRoutes.newOrder(account, ai, 1, "web");
        // With type 1, this order shows on the AI events page and not the cloud one, as the last
        // asserts check.
        aiOrder.type = 1;
        // An order of a different account must show on neither page.
        int others = CloudRoutes.newOrder(server.data.addAccount("other-" + USER, PASSWORD), plan, 1, "web").orderId;
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");

        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_me_question));
        String faq = page(nextActivity(home));
        assertTrue(faq, faq.contains("The camera is offline") && faq.contains("I forgot the camera password"));

        String cloud = orders(home, R.string.device_list_cloud_service);
        assertTrue(cloud, cloud.contains("Order " + first + ": Garden month") && cloud.contains("Order " + second + ":"));
        // The colon keeps ids apart: if first were 1 and others 12, "Order 1:" would not match
        // inside "Order 12:".
        assertFalse(cloud, cloud.contains("Order " + aiOrder.orderId + ":") || cloud.contains("Order " + others + ":"));
        String aiPage = orders(home, R.string.ai_alarm_event_analysis);
        assertTrue(aiPage, aiPage.contains("Order " + aiOrder.orderId + ": AI events month") && !aiPage.contains("Garden month"));
    }

    @Test
    public void myMessagesSeenTurnTheRedDotOff() {
        // The pending share is what the red dot reports at first.
        shareFromFriend(50120013, "Lake");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        assertTrue(home.findViewById(R.id.iv_me_my_message_notice).isShown());
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.tv_me_my_message));
        Activity messages = nextActivity(home);
        idleFor(300);
        assertTrue(allTexts(messages), allTexts(messages).contains("50120013"));

        // Leaves and opens the app again, so the dot reflects what the app stored, not the open
        // screen.
        leave(home);
        HomePageActivity again = HomeSteps.reopen();
        tapText(again, "Me");
        assertFalse(again.findViewById(R.id.iv_me_my_message_notice).isShown());
    }

    @Test
    public void localConnectionListsTheLanCamerasAddedFromTheLanSearchAndOpensOne() throws Exception {
        addCamera(51230003, "Garage");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // home's own search asks while nothing answers and waits its 24 s; "Search the LAN" runs meanwhile
        int lanPort = DeviceScanner.sSearchPort;
        // A loopback socket that never answers, on a port the system picks.
        DatagramSocket silent = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        DeviceScanner.sSearchPort = silent.getLocalPort();
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        silent.setSoTimeout(5000);
        // Blocks up to 5 s until home's search packet arrives; if none comes, a
        // SocketTimeoutException fails the test.
        silent.receive(new DatagramPacket(new byte[1024], 1024));
        // Restored so the scanner's LAN search below reaches the responder.
        DeviceScanner.sSearchPort = lanPort;
        // The camera becomes a row named by its id.
        addOnItsAccessPoint(home, 51230001);
        // just logged in on the LAN: on line, as the state check finds it
        assertEquals(home.getString(R.string.str_device_online),
                ((TextView) DeviceListTest.row(home, "51230001").findViewById(R.id.tv_device_state)).getText().toString());
        addOnItsAccessPoint(home, 51230002);
        // its settings name it as its row does: by its id
        click(DeviceListTest.row(home, "51230002").findViewById(R.id.iv_device_setting));
        // Polls for up to 30 × 100 ms = 3 s until home has started the settings screen.
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Activity settings = nextActivity(home);
        assertEquals("51230002", ((TextView) settings.findViewById(R.id.tv_device_nickname)).getText().toString());
        // the Camera name dialog starts from that name; the new one shows on its row and its page
        tap(settings.findViewById(R.id.ll_device_nickname));
        // The name field is found inside the latest dialog's window.
        EditText field = findView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
        assertEquals("51230002", field.getText().toString());
        type(field, "Porch");
        clickText(settings, settings.getString(R.string.str_confirm));
        // Robolectric does not route a started intent back to home, so the intent settings started
        // is delivered to home as a new intent by hand.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Shadows.shadowOf(settings).getNextStartedActivity());
        // Polls for up to 12 s until the new name shows on home.
        HomeSteps.waitForText(home, "Porch");
        click(DeviceListTest.row(home, "Porch").findViewById(R.id.iv_device_setting));
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        settings = nextActivity(home);
        assertEquals("Porch", ((TextView) settings.findViewById(R.id.tv_device_nickname)).getText().toString());
        settings.finish();
        // kept on the phone, not bound to the account, through the server's list pulled again
        DeviceListTest.pull(home.findViewById(R.id.refresh_layout));
        // Neither LAN camera id appears among the account's devices.
        assertFalse(account.devices.stream().anyMatch(d -> d.deviceId == 51230001 || d.deviceId == 51230002));
        // a LAN camera's row offers its switch to internet mode
        tap(DeviceListTest.row(home, "51230001").findViewById(R.id.tv_device_lan_mode));
        assertTrue(allTexts(home), allTexts(home).contains(home.getString(R.string.lan_mode_switch_title)));
        clickText(home, home.getString(R.string.str_cancel));

        tapText(home, "Me");
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_me_lan_connect));
        Activity lan = nextActivity(home);
        String listed = allTexts(lan);
        // The LAN list holds both LAN cameras, the second under its new name, and not Garage,
        // which belongs to the account.
        assertTrue(listed, listed.contains("51230001") && listed.contains("Porch") && !listed.contains("Garage"));
        tapText(lan, "Porch");
        // Picking a camera closes the LAN list; the loop below then waits up to 3 s for home to
        // start the player.
        assertTrue(lan.isFinishing());
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    /** The phone joins a new camera's own Wi-Fi; add button, "Search the LAN": the camera found is added, home shows it. */
    private static void addOnItsAccessPoint(HomePageActivity home, int deviceId) {
        // Registered under this id before the search, so the responder has a camera to report.
        CameraRegistry.add(new FakeCamera(deviceId, "admin", ""));
        WifiInfo ap = ShadowWifiInfo.newInstance();
        Shadows.shadowOf(ap).setSSID("HSC_" + deviceId);
        // The SSID HSC_ plus the id becomes the phone's current Wi-Fi connection.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(ap);
        Activity capture = AddCameraTest.openScanner(home);
        tap(capture.findViewById(R.id.cl_local_network_selection));
        // Polls for up to 3 s until the scanner starts its next screen.
        for (int i = 0; i < 30 && Shadows.shadowOf(capture).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Activity add = nextActivity(capture);
        // Polls for up to 3 s until the add screen finishes.
        for (int i = 0; i < 30 && !add.isFinishing(); i++) {
            idleFor(100);
        }
        // The intent the add screen started is handed to home by hand, as in the rename step.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, Shadows.shadowOf(add).getNextStartedActivity());
        // Waits until a row shows the id, the name a new LAN camera gets.
        HomeSteps.waitForText(home, String.valueOf(deviceId));
    }

    /** Me → Orders → the service picked: the orders page's text, as the server serves its URL. */
    private static String orders(HomePageActivity home, int service) throws Exception {
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_order_manager));
        clickText(home, home.getString(service));
        // The service is picked in a dialog, then Confirm opens the orders screen.
        clickText(home, home.getString(R.string.str_confirm));
        return page(nextActivity(home));
    }

    /** The web page the screen loaded, as the server serves it. */
    private static String page(Activity screen) throws Exception {
        // This screen's WebView has the id web_view, not the web_h5_pay used by the instructions
        // pages.
        String url = Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static void assertOpens(HomePageActivity home, int id, Class<? extends Activity> screen) {
        tap(home.findViewById(R.id.fl_container).findViewById(id));
        // getNextStartedActivity takes the intent off the queue; a null gives a null name, so the
        // assert fails instead of throwing.
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
