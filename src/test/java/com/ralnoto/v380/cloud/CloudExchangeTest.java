package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.ralnoto.stub.camera.CameraRegistry;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.stub.server.ServerData;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CloudStorageExchangeActivity;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.UCloudExchangeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Exchange codes and uCloud cards. Nothing in the app opens these two screens (no caller of their
 * actionStart; the scan flow opens UCloudExchangeActivity2), so the tests start each with the
 * intent its own actionStart builds, over the home screen.
 */
public class CloudExchangeTest extends CloudTestBase {
    @Test
    public void exchangeCodeIsCheckedRedeemedAndBound() {
        ServerData.Device camera = addCamera(63001, "Shed");
        CloudRoutes.addExchangeCode("SHED2026X", 0, CloudRoutes.addProduct("Shed gift month", "0.00", 2, 1, 7, 10, 10));
        HomePageActivity home = startLoggedIn();
        CloudStorageExchangeActivity.actionStart(home);
        Activity exchange = nextActivity(home);
        int ordersBefore = CloudRoutes.orders.size();

        type(exchange.findViewById(R.id.et_exchange), "AB12");
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals(exchange.getString(R.string.str_cloud_package_code_length_error), latestToast());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog().findViewById(R.id.ll_simple_dialog_options) == null);

        redeem(exchange, "NOPE2026X");
        waitUntil(() -> exchange.findViewById(R.id.cl_exchange_failure_layout).getVisibility() == View.VISIBLE);
        click(exchange.findViewById(R.id.btn_exchange_failure_confirm));

        redeem(exchange, "SHED2026X");
        waitUntil(() -> allTexts(exchange).contains("Shed gift month"));
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        assertEquals(account, plan.owner);
        click(exchange.findViewById(R.id.btn_exchange_successful_confirm));
        confirm(exchange);
        waitUntil(exchange::isFinishing);
        assertEquals(exchange.getString(R.string.str_package_activation_success), latestToast());
        assertEquals(camera.deviceId, plan.deviceId);
        assertEquals(plan.serviceId, CameraRegistry.get(camera.deviceId).getActiveCloudService());
        assertEquals(ordersBefore, CloudRoutes.orders.size());
    }

    /** Types the code, taps Exchange and ticks the one camera offered. */
    private static void redeem(Activity exchange, String code) {
        type(exchange.findViewById(R.id.et_exchange), code);
        click(exchange.findViewById(R.id.btn_exchange));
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
        CloudRoutes.Service plan = CloudRoutes.services.get(CloudRoutes.services.size() - 1);
        assertEquals(account, plan.owner);
        assertEquals("Card year", plan.product.name);
        assertTrue(CloudRoutes.exchangeCodes.get("CARD20261234").used);
    }
}
