/*
 * Exercises a camera's cloud storage plan page against stub data. boundPlan adds a camera, a
 * product and a service bound to that camera in CloudRoutes. openPlanManager reaches the plan
 * manager through a renewal push, and openPlanPage taps its first plan row. Tests act through the
 * page's switches, confirm dialogs and verification code dialog, then check both what is shown and
 * the fields the stub server changed on the service or the stub camera. Recording tests seed
 * LiveRoutes around today and open them from the home screen's cloud icon.
 */
package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.LiveRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.utils.GlobalDefines;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;

/** The cloud storage page of a camera: its plan, SMS notice, unbinding, binding and renewing. */
public class CloudStoragePlanTest extends CloudTestBase {
    /**
     * Set only by boundPlan. The unbind and recording tests read it for the camera they bound.
     */
    private ServerData.Device mCamera;

    /**
     * Static, so it keeps counting across tests in one run; with pre-increment the first camera is
     * 61001 and no two tests share a camera id.
     */
    private static int sNextDeviceId = 61000;

    /**
     * Keeps brain at 10, so the plan has no AI; notice still picks whether SMS comes with it.
     */
    private CloudRoutes.Service boundPlan(int notice) {
        return boundPlan(10, notice);
    }

    /** A plan on a new camera of the account; brain and notice pick its kind (20 with AI / SMS). */
    private CloudRoutes.Service boundPlan(int brain, int notice) {
        mCamera = addCamera(++sNextDeviceId, "Porch");
        CloudRoutes.Product product = CloudRoutes.addProduct("Porch month", "3.00", 2, 1, 7, brain, notice);
        // The service belongs to the account from the start; setting deviceId afterwards is what
        // binds it to the new camera.
        CloudRoutes.Service service = CloudRoutes.newService(account, product, 1);
        service.deviceId = mCamera.deviceId;
        service.recordType = 4;
        return service;
    }

    /** The "renew your plan" push opens the plan manager; the user taps a plan. */
    private Activity openPlanManager(HomePageActivity home) {
        // The push payload travels as the intent's data URI. It is delivered through onNewIntent,
        // and idling lets the home screen act on it before the next activity is read.
        Intent push = new Intent(home, HomePageActivity.class)
                .setData(Uri.parse("{\"n_extras\":{\"type\":\"disk\",\"method\":\"renew_servcie\"}}"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, push);
        idle();
        return nextActivity(home);
    }

    /**
     * Robolectric gives a RecyclerView no children until it is measured and laid out, so both run
     * first. A viewId of 0 taps the whole row. position counts laid-out children, so the row must
     * fit in the 1920-pixel height.
     */
    static void clickRow(RecyclerView list, int position, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        android.view.View row = list.getChildAt(position);
        click(viewId == 0 ? row : row.findViewById(viewId));
    }

    private Activity openPlanPage(HomePageActivity home) {
        Activity manager = openPlanManager(home);
        clickRow(manager.findViewById(R.id.rv_ucloud_plan_list), 0, 0);
        Activity page = nextActivity(manager);
        // The info scroll view turning visible is the sign the page has its plan data.
        waitUntil(() -> page.findViewById(R.id.sv_cloud_storage_plan_info_layout).getVisibility() == android.view.View.VISIBLE);
        return page;
    }

    /** Types the code into the showing verification-code dialog and confirms it. */
    private static void enterCode(String code) {
        // Looks through every dialog shown and takes the first still showing with the code field,
        // so a dismissed earlier dialog is passed over.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.et_input_verify_code) != null) {
                type(d.findViewById(R.id.et_input_verify_code), code);
                click(d.findViewById(R.id.btn_dialog_base_confirm));
                return;
            }
        }
        // Fails the test when no code dialog is open.
        throw new AssertionError("no verification code dialog");
    }

    @Test
    public void planPageShowsPlanDatesAndFlags() {
        CloudRoutes.Service service = boundPlan(20);
        Activity page = openPlanPage(startLoggedIn());
        String shown = allTexts(page);
        assertTrue(shown, shown.contains("Porch month"));
        // The end date is formatted in the default time zone, as the page is expected to show it.
        assertTrue(shown, shown.contains(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(service.end)));
        // With brain 10 and notice 20, the page shows the no-AI, with-SMS text.
        assertTrue(shown, shown.contains(page.getString(R.string.str_has_not_ai_and_has_sms)));
        // The bind switch starts on because boundPlan set the service's deviceId.
        assertTrue(((CheckBox) page.findViewById(R.id.cb_cloud_service_bind_switch)).isChecked());
    }

    @Test
    public void smsNoticeTurnsOnAndOffAndBackingOutKeepsIt() {
        CloudRoutes.Service service = boundPlan(20);
        Activity page = openPlanPage(startLoggedIn());
        CheckBox sms = page.findViewById(R.id.cb_cloud_service_open_sms_service_switch);
        assertFalse(sms.isChecked());
        // The switch is marked pressed before each click, as a finger would leave it, before the
        // page asks to turn the notice on.
        sms.setPressed(true);
        click(sms);
        confirm(page);
        assertTrue(service.smsOn);
        // backing out of "Turn it off?" by its close X: the notice stays on, and the switch says so
        sms.setPressed(true);
        click(sms);
        sms.setPressed(false);
        click(askView(page, R.id.iv_dialog_close));
        assertTrue(sms.isChecked());
        assertTrue(service.smsOn);
        // The third round confirms, and the stub server turns the notice off.
        sms.setPressed(true);
        click(sms);
        confirm(page);
        assertFalse(service.smsOn);
    }

    @Test
    public void unbindNeedsTheCodeSent() {
        CloudRoutes.Service service = boundPlan(10);
        Activity page = openPlanPage(startLoggedIn());
        CheckBox bound = page.findViewById(R.id.cb_cloud_service_bind_switch);
        // backing out of the ask by its close X leaves the switch on
        click(bound);
        click(askView(page, R.id.iv_dialog_close));
        assertTrue(bound.isChecked());
        click(bound);
        confirm(page);
        // Tapping the verify-code text makes the stub server store a code under USER; the wait
        // holds until it is there.
        clickText(page, page.getString(R.string.str_verify_code));
        waitUntil(() -> server.data.verifyCodes.containsKey(USER));
        String sent = server.data.verifyCodes.get(USER);
        // Types any six digits other than the sent code. For example, if "000000" was sent,
        // "111111" is typed.
        enterCode("000000".equals(sent) ? "111111" : "000000");
        assertEquals(page.getString(R.string.str_unbind_unsuccessfully), latestToast());
        // A failed unbind leaves the service bound to the camera.
        assertEquals(mCamera.deviceId, service.deviceId);
        // The right code clears deviceId to 0, and the page closes.
        enterCode(sent);
        assertEquals(page.getString(R.string.str_unbind_successfully), latestToast());
        assertEquals(0, service.deviceId);
        assertTrue(page.isFinishing());
    }

    /** From the plan manager's bind button: the account's unbound plan, then the camera, confirmed. */
    private Activity bindFirstPlanToFirstCamera() {
        Activity manager = openPlanManager(startLoggedIn());
        click(manager.findViewById(R.id.btn_ucloud_bind_plan));
        Activity page = nextActivity(manager);
        waitUntil(() -> page.findViewById(R.id.ll_select_cloud_storage_plan_layout).getVisibility() == android.view.View.VISIBLE);
        // The activate button of the first unbound plan opens the device list, whose first row is
        // the camera that gets bound once confirmed.
        clickRow(page.findViewById(R.id.rv_cloud_storage_plan_not_bind_list), 0, R.id.btn_plan_activate);
        clickRow(page.findViewById(R.id.rv_select_device_list), 0, 0);
        confirm(page);
        return page;
    }

    @Test
    public void bindOwnedPlanToCameraAndActivate() {
        ServerData.Device camera = addCamera(++sNextDeviceId, "Yard");
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("Yard year", "30.00", 1, 1, 30, 10, 10), 1);
        Activity page = bindFirstPlanToFirstCamera();
        // Binding goes through the stub server, so the test waits for the page to finish before
        // checking.
        waitUntil(page::isFinishing);
        assertEquals(page.getString(R.string.str_package_activation_success), latestToast());
        assertEquals(camera.deviceId, plan.deviceId);
        // Binding reaches the stub camera too: its active cloud service becomes the plan's
        // serviceId.
        assertEquals(plan.serviceId, CameraRegistry.get(camera.deviceId).getActiveCloudService());
    }

    @Test
    public void aCameraWhosePlanEndedIsOfferedANewPlan() {
        // Made with no device, so it is the unbound plan at the top of the bind list.
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("Garden year", "30.00", 1, 1, 30, 10, 10), 1);
        // Gate's plan runs; Porch's ended yesterday
        ServerData.Device gate = addCamera(++sNextDeviceId, "Gate");
        CloudRoutes.newService(account, CloudRoutes.addProduct("Gate month", "3.00", 2, 1, 7, 10, 10), 1).deviceId = gate.deviceId;
        ServerData.Device porch = addCamera(++sNextDeviceId, "Porch");
        CloudRoutes.Service ended = CloudRoutes.newService(account, CloudRoutes.addProduct("Porch month", "3.00", 2, 1, 7, 10, 10), 1);
        ended.deviceId = porch.deviceId;
        // Ends 86,400,000 ms, one day, before now.
        ended.end = new java.util.Date(System.currentTimeMillis() - 86_400_000L);

        Activity manager = openPlanManager(startLoggedIn());
        String rows = allTexts(manager);
        assertTrue(rows, rows.contains(manager.getString(R.string.str_cloud_package_device_id, String.valueOf(gate.deviceId))));
        // The plan manager lists the camera whose plan still runs; a plan that has ended holds no
        // camera, so Porch has no row.
        assertFalse(rows, rows.contains(manager.getString(R.string.str_cloud_package_device_id, String.valueOf(porch.deviceId))));
        click(manager.findViewById(R.id.btn_ucloud_bind_plan));
        Activity page = nextActivity(manager);
        waitUntil(() -> page.findViewById(R.id.ll_select_cloud_storage_plan_layout).getVisibility() == android.view.View.VISIBLE);
        clickRow(page.findViewById(R.id.rv_cloud_storage_plan_not_bind_list), 0, R.id.btn_plan_activate);
        // Porch alone is offered; the user taps it, closes the ask, then binds it
        assertEquals(1, ((RecyclerView) page.findViewById(R.id.rv_select_device_list)).getAdapter().getItemCount());
        clickRow(page.findViewById(R.id.rv_select_device_list), 0, 0);
        click(askView(page, R.id.iv_dialog_close));
        // Closing the ask by its X leaves the plan unbound.
        assertEquals(0, plan.deviceId);
        clickRow(page.findViewById(R.id.rv_select_device_list), 0, 0);
        confirm(page);
        waitUntil(page::isFinishing);
        assertEquals(porch.deviceId, plan.deviceId);
    }

    @Test
    public void cameraWithoutInternationalPayIsNotBoundForAnAccountAbroad() {
        ServerData.Device camera = addCamera(++sNextDeviceId, "Barn");
        // With the stub camera not supporting international pay, the page shows the version
        // judgment toast. Neither the server nor the camera get the plan.
        CameraRegistry.get(camera.deviceId).supportsInternationalPay = false;
        CloudRoutes.Service plan = CloudRoutes.newService(account, CloudRoutes.addProduct("Barn year", "30.00", 1, 1, 30, 10, 10), 1);
        Activity page = bindFirstPlanToFirstCamera();
        waitUntil(() -> page.getString(R.string.str_cloud_service_version_judgment).equals(latestToast()));
        assertEquals(0, plan.deviceId);
        assertEquals(0, CameraRegistry.get(camera.deviceId).getActiveCloudService());
    }

    @Test
    public void renewOpensThePayPageAndEndsUnpaid() throws Exception {
        CloudRoutes.Service service = boundPlan(20, 20);
        java.util.Date end = service.end;
        Activity page = openPlanPage(startLoggedIn());
        click(page.findViewById(R.id.btn_cloud_service_renew_the_package));
        // Renewing creates an order on the stub server and then starts a browser intent with its
        // pay link.
        waitUntil(() -> Shadows.shadowOf(page).peekNextStartedActivity() != null);
        Intent browser = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        okhttp3.Response shown = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(browser.getData().toString()).build()).execute();
        assertTrue(shown.body().string().contains(">unpaid<"));
        CloudRoutes.Order order = CloudRoutes.orders.get(CloudRoutes.orders.size() - 1);
        // The order points back to the service being renewed. The unpaid renewal leaves the
        // service's end date unchanged.
        assertEquals(service.serviceId, order.renewServiceId);
        assertEquals(CloudRoutes.ORDER_UNPAID, order.status);
        assertEquals(end, service.end);
    }

    /** Today at the hour (epoch seconds). */
    private static long todayAt(int hour) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** The camera row's cloud icon on the home screen, then Search cloud recordings and Search (today's, all day). */
    private Activity searchTodaysRecordings() {
        HomePageActivity home = startLoggedIn();
        android.view.View row = findByText(home, "Porch");
        // Climbs from the name's text view to the RecyclerView's direct child, the whole device
        // row, where the cloud icon lives.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        tap(row.findViewById(R.id.iv_device_cloud));
        Activity page = nextActivity(home);
        waitUntil(() -> page.findViewById(R.id.sv_cloud_storage_plan_info_layout).getVisibility() == android.view.View.VISIBLE);
        // Opens the search panel, then searches with its default day, today.
        click(page.findViewById(R.id.rl_cloud_storage_search_rec));
        click(page.findViewById(R.id.btn_search_rec));
        return page;
    }

    @Test
    public void todaysCloudRecordingsPlayUnderTheirName() {
        boundPlan(10);
        LiveRoutes.addCloudRecording(mCamera.deviceId, todayAt(9), 4, 0);
        // 1800 s after the first, at 09:30; the next one, 86,400 s earlier, is yesterday at 09:00.
        // So the search must list exactly two.
        LiveRoutes.CloudRecording second = LiveRoutes.addCloudRecording(mCamera.deviceId, todayAt(9) + 1800, 4, 0);
        LiveRoutes.addCloudRecording(mCamera.deviceId, todayAt(9) - 86400, 4, 0);
        Activity page = searchTodaysRecordings();
        RecyclerView list = page.findViewById(R.id.rv_cloud_storage_rec_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Row 1 is taken to be the 09:30 recording; the title check below confirms it.
        clickRow(list, 1, 0);
        Activity player = nextActivity(page);
        // The player titles a recording as the device id and the recording id joined by an
        // underscore.
        String name = mCamera.deviceId + "_" + second.id;
        assertEquals(name, ((android.widget.TextView) player.findViewById(R.id.tv_text_common_top_bar)).getText().toString());
        // the second recording's frames (their chroma is its id)
        GLFisheyeView view = findView(player.getWindow().getDecorView(), GLFisheyeView.class);
        // Index 2304 (64 * 36) is read as a chroma byte and compared with the second recording's
        // id cast to a byte.
        waitUntil(() -> view.getLastFrame() != null && view.getLastFrame()[64 * 36] == (byte) second.id);
        click(player.findViewById(R.id.btn_left_common_top_bar));
        assertTrue(player.isFinishing());
    }

    @Test
    public void aDayWithoutCloudRecordingsSaysSo() {
        boundPlan(10);
        // Only yesterday's recording exists, so today's search comes back empty and the page says
        // so by toast.
        LiveRoutes.addCloudRecording(mCamera.deviceId, todayAt(9) - 86400, 4, 0);
        Activity page = searchTodaysRecordings();
        waitUntil(() -> page.getString(R.string.str_notice_no_recfile).equals(latestToast()));
    }

    @Test
    public void aCloudRecordingDownloadsIntoTheAlbumsVideos() throws Exception {
        // Granted ahead so the download does not stop to ask for storage or media permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the phone's storage has room (Robolectric's shows none)
        ShadowStatFs.registerStats(Functions.GetSDPath(), 1 << 20, 1 << 19, 1 << 19);
        boundPlan(10);
        LiveRoutes.CloudRecording rec = LiveRoutes.addCloudRecording(mCamera.deviceId, todayAt(9), 4, 0);
        Activity page = searchTodaysRecordings();
        RecyclerView list = page.findViewById(R.id.rv_cloud_storage_rec_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Tapping the row's state text starts the download.
        clickRow(list, 0, R.id.tv_rec_file_state);
        // The saved name repeats the device id, then the recording id, with .mp4.
        File file = new File(GlobalDefines.getVideoFilePath(), mCamera.deviceId + "_" + mCamera.deviceId + "_" + rec.id + ".mp4");
        // Pending tasks run before each check, so the download can make progress between checks.
        waitUntil(() -> {
            idle();
            return allTexts(page).contains(page.getString(R.string.str_download_success));
        });
        // The file holds exactly the bytes the stub server serves for the recording.
        assertArrayEquals(rec.content, Files.readAllBytes(file.toPath()));
    }
}
