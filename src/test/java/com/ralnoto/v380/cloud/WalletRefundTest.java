package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.HomePageActivity;
import com.ralnoto.v380.activities.WalletRefundActivity;
import com.ralnoto.v380.entities.CloudOrderInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Applying for a refund of an order, then seeing it refunded. Nothing in the app opens this screen
 * (its order list, OrderFragment, holds only a refresh flag), so the test starts it with the intent
 * its own actionStart builds, over the home screen, for the order as the server lists it.
 */
public class WalletRefundTest extends CloudTestBase {
    private static CloudOrderInfo orderInfo(CloudRoutes.Order order) throws Exception {
        return new Gson().fromJson(new JSONObject().put("id", order.orderId).put("status", order.status)
                .put("product_name", order.product.name).put("pay_type", 4).put("date", "2026-12-01 10:00:00")
                .put("price", order.product.price).put("currency_type", "USD").toString(), CloudOrderInfo.class);
    }

    @Test
    public void refundIsAppliedForAndItsStatusShown() throws Exception {
        CloudRoutes.Order order = CloudRoutes.newOrder(account, CloudRoutes.addProduct("Refund month", "4.00", 2, 1, 7, 10, 10), 1, "web");
        CloudRoutes.markOrderPaid(order.orderId);
        HomePageActivity home = startLoggedIn();
        WalletRefundActivity.actionStart(home, orderInfo(order));
        Activity refund = nextActivity(home);
        type(refund.findViewById(R.id.et_contact_information), USER);
        click(refund.findViewById(R.id.rl_select_refund_reason));
        click(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_refund_reason_not_available));
        click(refund.findViewById(R.id.btn_submit_application));
        waitUntil(() -> order.status == CloudRoutes.ORDER_REFUNDING);
        assertEquals(USER, order.refundContact);
        assertEquals(refund.getString(R.string.str_refund_reason_not_available), order.refundReason);

        CloudRoutes.settleRefund(order.orderId, true);
        WalletRefundActivity.actionStart(home, orderInfo(order));
        Activity details = nextActivity(home);
        waitUntil(() -> allTexts(details).contains(order.refundNo));
        assertTrue(allTexts(details).contains("Refund month"));
    }
}
