package com.ralnoto.v380.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.camera.FakeCamera;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.AlbumActivity;
import com.ralnoto.v380.activities.CommonSettingAboutActivity;
import com.ralnoto.v380.activities.CommonSettingAccountInfoActivity;
import com.ralnoto.v380.activities.CommonSettingActivity;
import com.ralnoto.v380.activities.H5PayActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.LoginActivity;
import com.ralnoto.v380.activities.MediaPlayerActivity;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.test.AppTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The home screen's tabs and its Me tab. */
public class MeTabTest extends AppTestBase {
    @Before
    public void phoneOnline() throws Exception {
        onWifi();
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
        assertTrue(me, me.contains("2 cameras"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertOpens(home, R.id.tv_me_my_album, AlbumActivity.class);
        assertOpens(home, R.id.cl_me_setting, CommonSettingActivity.class);
        assertOpens(home, R.id.cl_common_setting_about, CommonSettingAboutActivity.class);
        assertOpens(home, R.id.cl_feedback, H5PayActivity.class);
        assertOpens(home, R.id.cl_me_account_info, CommonSettingAccountInfoActivity.class);
    }

    @Test
    public void withoutAnAccountTheMeTabOpensLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_local_mode));
        HomePageActivity home = nextActivity(login);
        idleFor(300);
        tapText(home, "Me");
        assertTrue(allTexts(home), allTexts(home).contains("Not logged in"));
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
        assertTrue(allTexts(home), allTexts(home).contains("Exit the app?"));
        clickText(home, "Confirm");
        assertTrue(home.isFinishing());
    }

    @Test
    public void commonQuestionsAndOrdersShowWhatTheServerHolds() throws Exception {
        CloudRoutes.Product plan = CloudRoutes.addProduct("Garden month", "2.99", 2, 1, 7, 10, 10);
        CloudRoutes.Product ai = CloudRoutes.addProduct("AI events month", "1.99", 2, 1, 7, 20, 10);
        int first = CloudRoutes.newOrder(account, plan, 1, "web").orderId;
        int second = CloudRoutes.newOrder(account, plan, 2, "web").orderId;
        CloudRoutes.Order aiOrder = CloudRoutes.newOrder(account, ai, 1, "web");
        aiOrder.type = 1;
        int others = CloudRoutes.newOrder(server.data.addAccount("other-" + USER, PASSWORD), plan, 1, "web").orderId;
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");

        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_me_question));
        String faq = page(nextActivity(home));
        assertTrue(faq, faq.contains("The camera is offline") && faq.contains("I forgot the camera password"));

        String cloud = orders(home, R.string.device_list_cloud_service);
        assertTrue(cloud, cloud.contains("Order " + first + ": Garden month") && cloud.contains("Order " + second + ":"));
        assertFalse(cloud, cloud.contains("Order " + aiOrder.orderId + ":") || cloud.contains("Order " + others + ":"));
        String aiPage = orders(home, R.string.ai_alarm_event_analysis);
        assertTrue(aiPage, aiPage.contains("Order " + aiOrder.orderId + ": AI events month") && !aiPage.contains("Garden month"));
    }

    @Test
    public void myMessagesSeenTurnTheRedDotOff() {
        shareFromFriend(50120013, "Lake");
        HomePageActivity home = startLoggedIn();
        idleFor(300);
        tapText(home, "Me");
        assertTrue(home.findViewById(R.id.iv_me_my_message_notice).isShown());
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.tv_me_my_message));
        Activity messages = nextActivity(home);
        idleFor(300);
        assertTrue(allTexts(messages), allTexts(messages).contains("50120013"));

        leave(home);
        HomePageActivity again = HomeSteps.reopen();
        tapText(again, "Me");
        assertFalse(again.findViewById(R.id.iv_me_my_message_notice).isShown());
    }

    @Test
    public void localConnectionListsTheLanCamerasAndOpensOne() {
        // two cameras the add flow left on the phone as LAN cameras, and one camera that is not
        DatabaseManager.InitDataBase(RuntimeEnvironment.getApplication());
        DatabaseManager.AddServerInfo(lanCamera(51230001, "Nursery", Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD));
        DatabaseManager.AddServerInfo(lanCamera(51230002, "Workshop", Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH));
        DatabaseManager.AddServerInfo(lanCamera(51230003, "Garage", 0));
        Activity login = nextActivity(openApp());
        click(login.findViewById(R.id.tv_local_mode));
        HomePageActivity home = opened(nextActivity(login));
        idleFor(300);
        // a LAN camera's row offers internet mode, which needs an account
        tap(DeviceListTest.row(home, "Nursery").findViewById(R.id.tv_device_lan_mode));
        assertTrue(allTexts(home), allTexts(home).contains(home.getString(R.string.switch_wan_mode_need_login_first)));
        clickText(home, home.getString(R.string.str_cancel));

        tapText(home, "Me");
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_me_lan_connect));
        Activity lan = nextActivity(home);
        String listed = allTexts(lan);
        assertTrue(listed, listed.contains("Nursery") && listed.contains("Workshop") && !listed.contains("Garage"));
        tapText(lan, "Workshop");
        assertTrue(lan.isFinishing());
        for (int i = 0; i < 30 && Shadows.shadowOf(home).peekNextStartedActivity() == null; i++) {
            idleFor(100);
        }
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
    }

    /** A new-platform camera kept on the phone with this save type, its stand-in on the LAN. */
    private static DeviceInfo lanCamera(int deviceId, String name, int saveType) {
        CameraRegistry.add(new FakeCamera(deviceId, "admin", "lan" + deviceId));
        DeviceInfo camera = new DeviceInfo(-1, deviceId, name, "127.0.0.1", 8800, "admin", "lan" + deviceId, deviceId + ".lan", saveType);
        camera.setPlatformType(Defines.DEVICE_PLATFORM_TYPE_NEW);
        camera.setnOnLineStat(101);
        return camera;
    }

    /** Me → Orders → the service picked: the orders page's text, as the server serves its URL. */
    private static String orders(HomePageActivity home, int service) throws Exception {
        tap(home.findViewById(R.id.fl_container).findViewById(R.id.cl_order_manager));
        clickText(home, home.getString(service));
        clickText(home, home.getString(R.string.str_confirm));
        return page(nextActivity(home));
    }

    /** The web page the screen loaded, as the server serves it. */
    private static String page(Activity screen) throws Exception {
        String url = Shadows.shadowOf((android.webkit.WebView) screen.findViewById(R.id.web_view)).getLastLoadedUrl();
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static void assertOpens(HomePageActivity home, int id, Class<? extends Activity> screen) {
        tap(home.findViewById(R.id.fl_container).findViewById(id));
        Intent started = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), started == null ? null : started.getComponent().getClassName());
    }
}
