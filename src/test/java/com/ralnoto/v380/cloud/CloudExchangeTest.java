/*
 * Robolectric tests of redeeming cloud plans with exchange codes and uCloud cards, run against a
 * stub cloud server and fake cameras. Each test first seeds CloudRoutes with a product, a code and
 * sometimes an existing plan, then drives the screen. It checks the shared static lists services,
 * orders and exchangeCodes, where the newest plan is the last entry in services. The exchange page
 * flow runs in this order: type the code, tap Exchange, pick a camera from the dialog, confirm the
 * success layout, then confirm the binding. scanOntoCamera reaches the same exchange through the
 * home screen's QR scanner instead.
 */
package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CaptureActivity;
import com.ralnoto.v380.activities.CloudStorageExchangeActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.UCloudExchangeActivity;
import com.ralnoto.v380.add.AddCameraTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;

/**
 * Exchange codes and uCloud cards. Nothing in the app opens these two screens (no caller of their
 * actionStart; the scan flow opens UCloudExchangeActivity2), so the tests start each with the
 * intent its own actionStart builds, over the home screen.
 */
public class CloudExchangeTest extends CloudTestBase {
    @Test
    public void exchangeCodeIsCheckedRedeemedAndBound() {
        // The account holds this one camera, so the device dialog that redeem opens has a single
        // row.
        ServerData.Device camera = addCamera(63001, "Shed");
        CloudRoutes.addExchangeCode("SHED2026X", 0, CloudRoutes.addProduct("Shed gift month", "0.00", 2, 1, 7, 10, 10));
        HomePageActivity home = startLoggedIn();
        CloudStorageExchangeActivity.actionStart(home);
        Activity exchange = nextActivity(home);
        // The order count is noted so the final check can show that redeeming a code creates no
        // order.
        int ordersBefore = CloudRoutes.orders.size();

        type(exchange.findViewById(R.id.et_exchange), "AB12");
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals(exchange.getString(R.string.str_cloud_package_code_length_error), latestToast());
        // A four-character code is refused by the length check before any dialog opens. The
        // assertion therefore accepts no dialog, a hidden one, or one that lacks the device
        // options list.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.ll_simple_dialog_options) == null);

        redeem(exchange, "NOPE2026X");
        // An unknown code brings up the failure layout; confirming it returns the page to input
        // before the real code is tried.
        waitUntil(() -> exchange.findViewById(R.id.cl_exchange_failure_layout).getVisibility() == View.VISIBLE);
        click(exchange.findViewById(R.id.btn_exchange_failure_confirm));

        redeem(exchange, "SHED2026X");
        waitUntil(() -> allTexts(exchange).contains("Shed gift month"));
        // Taken as soon as the success text shows, this last service is the plan the redemption
        // just created.
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        assertEquals(account, plan.owner);
        click(exchange.findViewById(R.id.btn_exchange_successful_confirm));
        // Confirming the success layout and then the next prompt binds the plan to the camera that
        // was picked in the dialog.
        confirm(exchange);
        waitUntil(exchange::isFinishing);
        assertEquals(exchange.getString(R.string.str_package_activation_success), latestToast());
        assertEquals(camera.deviceId, plan.deviceId);
        // The fake camera records the bound plan's serviceId as its active cloud service.
        assertEquals(plan.serviceId, CameraRegistry.get(camera.deviceId).getActiveCloudService());
        assertEquals(ordersBefore, CloudRoutes.orders.size());
    }

    @Test
    public void bindAnsweredWithAnErrorStatusShowsTheFailure() {
        addCamera(63051, "Attic");
        CloudRoutes.addExchangeCode("ATTIC2026X", 0, CloudRoutes.addProduct("Attic gift month", "0.00", 2, 1, 7, 10, 10));
        HomePageActivity home = startLoggedIn();
        CloudStorageExchangeActivity.actionStart(home);
        Activity exchange = nextActivity(home);
        redeem(exchange, "ATTIC2026X");
        waitUntil(() -> allTexts(exchange).contains("Attic gift month"));
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        click(exchange.findViewById(R.id.btn_exchange_successful_confirm));
        // The flag makes the stub's bind route answer with an error status. The finally block
        // clears it so that later tests bind normally.
        CloudRoutes.sBindFails = true;
        try {
            confirm(exchange);
            waitUntil(() -> exchange.getString(R.string.str_device_bind_service_fail).equals(latestToast()));
        } finally {
            CloudRoutes.sBindFails = false;
        }
        // Once the failure toast shows, the connecting text must be gone too.
        assertFalse(allTexts(exchange).contains(exchange.getString(R.string.str_connecting_service)));
        // A deviceId of 0 means the plan created by the redemption stayed unbound.
        assertEquals(0, plan.deviceId);
    }

    /** Types the code, taps Exchange and ticks the one camera offered. */
    private static void redeem(Activity exchange, String code) {
        type(exchange.findViewById(R.id.et_exchange), code);
        click(exchange.findViewById(R.id.btn_exchange));
        // The latest dialog is taken as the device picker, and its first option row is the only
        // camera offered.
        Dialog devices = ShadowDialog.getLatestDialog();
        click(((ViewGroup) devices.findViewById(R.id.ll_simple_dialog_options)).getChildAt(0));
    }

    @Test
    public void uCloudCardIsRedeemed() {
        CloudRoutes.addExchangeCode("CARD20261234", 2, CloudRoutes.addProduct("Card year", "0.00", 1, 1, 30, 10, 10));
        HomePageActivity home = startLoggedIn();
        UCloudExchangeActivity.actionStart(home);
        Activity card = nextActivity(home);
        type(card.findViewById(R.id.et_card_number), "CARD20261234");
        click(card.findViewById(R.id.btn_ucloud_exchange));
        waitUntil(() -> card.findViewById(R.id.cl_ucloud_exchange_successful_layout).getVisibility() == View.VISIBLE);
        // The card page shows its own success layout, and the newest service is checked to belong
        // to the logged-in account.
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        assertEquals(account, plan.owner);
        assertEquals("Card year", plan.product.name);
        // The card's code is marked used in the stub once it has been redeemed.
        assertTrue(CloudRoutes.exchangeCodes.get("CARD20261234").used);
    }

    /**
     * Home's scan of a plan code: the check names its type, the user picks one of two cameras,
     * and the exchange page redeems the code for that camera.
     */
    private static Activity scanOntoCamera(HomePageActivity home, String code, String cameraName) throws Exception {
        // The scanner needs the camera permission. The media info provider gives the shadow media
        // player an answer for any source the scan screen plays.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CaptureActivity capture = AddCameraTest.openScanner(home);
        AddCameraTest.scanPicture(capture, code);
        waitUntil(() -> findByText(capture, cameraName) != null);
        clickText(capture, cameraName);
        TextView row = (TextView) findByText(capture, cameraName);
        // The row's laid-out text is compared, not just its text, so the name must actually
        // render, and the tap must leave the row selected.
        assertEquals(cameraName, row.getLayout().getText().toString());
        assertTrue(row.isSelected());
        assertTrue(findByText(capture, capture.getString(R.string.str_confirm)) instanceof Button);
        clickText(capture, capture.getString(R.string.str_confirm));
        // The capture screen's result is fed back to home as Android would deliver it, and idle
        // lets home act on it.
        Shadows.shadowOf(home).receiveResult(capture.getIntent(), Shadows.shadowOf(capture).getResultCode(),
                Shadows.shadowOf(capture).getResultIntent());
        idle();
        Activity page = nextActivity(home);
        // The first entry of ll_page_items on the opened page is tapped.
        click(((ViewGroup) page.findViewById(R.id.ll_page_items)).getChildAt(0));
        return page;
    }

    @Test
    public void scannedCodeLandsOnThePickedCameraWhoseOldPlanEnded() throws Exception {
        addCamera(63101, "Gate");
        ServerData.Device porch = addCamera(63102, "Porch");
        // Porch gets a plan that ended one minute ago (60 000 ms), so the new code may take that
        // camera.
        CloudRoutes.Service old = CloudRoutes.newService(account, CloudRoutes.addProduct("Old month", "1.00", 2, 1, 7, 10, 10), 1);
        old.deviceId = porch.deviceId;
        old.end = new Date(System.currentTimeMillis() - 60_000);
        // an account on the new cloud storage takes a new cloud code
        account.cloudVersion = 2;
        CloudRoutes.addExchangeCode("NEWCLOUD1", 0, CloudRoutes.addProduct("New cloud month", "0.00", 2, 1, 7, 20, 10)).type = "new_cloud_free";

        // Porch is picked from the two cameras offered, and the toast plus the newest plan show
        // the code landed on it.
        Activity page = scanOntoCamera(startLoggedIn(), "NEWCLOUD1", "Porch");
        waitUntil(page::isFinishing);
        assertEquals(page.getString(R.string.operate_successfully), latestToast());
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        assertEquals("New cloud month", plan.product.name);
        assertEquals(porch.deviceId, plan.deviceId);
    }

    @Test
    public void scannedCodeIsRefusedForACameraTakenOrNotTheUsers() throws Exception {
        ServerData.Device gate = addCamera(63201, "Gate");
        ServerData.Device porch = addCamera(63202, "Porch");
        // Gate gets a plan with no end set; the scan below is expected to refuse Gate as already
        // bound.
        CloudRoutes.Service running = CloudRoutes.newService(account, CloudRoutes.addProduct("Gate year", "9.00", 1, 1, 7, 10, 10), 1);
        running.deviceId = gate.deviceId;
        CloudRoutes.ExchangeCode code = CloudRoutes.addExchangeCode("AIFREE2", 0, CloudRoutes.addProduct("AI week", "0.00", 3, 7, 7, 20, 10));
        code.type = "ai_free";
        // The plan count before both attempts is kept to show that neither refusal adds a plan.
        int plansBefore = CloudRoutes.services.size();

        HomePageActivity home = startLoggedIn();
        Activity page = scanOntoCamera(home, "AIFREE2", "Gate");
        waitUntil(() -> page.getString(R.string.str_device_had_bound_service).equals(latestToast()));

        // the camera left the account (deleted on another phone) after the home screen listed it
        synchronized (account.devices) {
            // Porch is removed only from the server's account, under the list's own lock, while
            // the home screen still lists it.
            account.devices.remove(porch);
        }
        idleFor(600);
        // The second scan picks Porch, which the server no longer holds, and expects the
        // not-supported toast.
        Activity other = scanOntoCamera(home, "AIFREE2", "Porch");
        waitUntil(() -> other.getString(R.string.str_exchange_service_device_not_support).equals(latestToast()));
        // Neither refusal spends the code.
        assertFalse(code.used);
        assertEquals(plansBefore, CloudRoutes.services.size());
    }
}
