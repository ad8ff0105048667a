/*
 * Drives a plan's order screen against the stub cloud server. openOrder starts the screen over a
 * logged-in home screen and waits for the product name to load. buyForTheCamera then walks the
 * commit button, the terms dialog and the device chooser until the screen starts another activity.
 * The plain build hands the pay link to a browser intent, which the test fetches over HTTP; with
 * GlobalConfiguration.sIsV380Pro set, the link loads in an in-app WebView instead. Each buying
 * test reads the last entry of CloudRoutes.orders as the order its purchase created.
 */
package com.ralnoto.v380.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.stub.server.CloudRoutes;
import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CloudStorageOrderActivity;
import com.ralnoto.v380.activities.HomePageActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The order screen of a plan. Nothing in the app opens it (no caller of its actionStart), so the
 * tests start it with the intent its own actionStart builds, over the home screen.
 */
public class CloudStorageOrderTest extends CloudTestBase {
    /**
     * Passes 0, null and false for actionStart's other arguments. Waiting for the product name
     * means the screen has its product from the stub server before any tap.
     */
    private Activity openOrder(CloudRoutes.Product product) {
        HomePageActivity home = startLoggedIn();
        CloudStorageOrderActivity.actionStart(home, 0, product.productId, null, false);
        Activity order = nextActivity(home);
        waitUntil(() -> allTexts(order).contains(product.name));
        return order;
    }

    /** Buys the product for the account's one camera: terms agreed, the camera ticked. */
    private static void buyForTheCamera(Activity order) {
        // Commit raises the terms dialog, found by its fragment tag. Agreeing to it shows the
        // device chooser, whose first option is the account's one camera.
        click(order.findViewById(R.id.btn_service_order_commit_order));
        DialogFragment terms = (DialogFragment) ((FragmentActivity) order).getSupportFragmentManager().findFragmentByTag("UserProtrcolDialog");
        click(((AlertDialog) terms.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Relies on the device chooser being the newest dialog shown once the terms are agreed.
        Dialog devices = ShadowDialog.getLatestDialog();
        click(((ViewGroup) devices.findViewById(R.id.ll_simple_dialog_options)).getChildAt(0));
        // Peeks rather than takes, so the started intent is still there for the caller to read
        // with getNextStartedActivity.
        waitUntil(() -> Shadows.shadowOf(order).peekNextStartedActivity() != null);
    }

    /**
     * Reads the body synchronously with a new client, so the test sees the page the stub server
     * renders for the order at that moment.
     */
    private static String fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void buyingEndsUnpaidOnThePayPage() throws Exception {
        addCamera(62001, "Gate");
        CloudRoutes.Product product = CloudRoutes.addProduct("Gate month", "5.00", 2, 1, 7, 10, 10);
        Activity order = openOrder(product);
        buyForTheCamera(order);
        Intent browser = Shadows.shadowOf(order).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String page = fetch(browser.getData().toString());
        // Matching the text between tags checks the status the page shows as content, not the word
        // appearing anywhere in the markup.
        assertTrue(page, page.contains(">unpaid<"));
        CloudRoutes.Order created = CloudRoutes.orders.get(CloudRoutes.orders.size() - 1);
        assertEquals(product, created.product);
        assertEquals(CloudRoutes.ORDER_UNPAID, created.status);
    }

    /** The Pro build opens the pay page in the app; its unpaid end shows the order's failed result. */
    @Test
    public void proBuildShowsTheUnpaidResult() throws Exception {
        addCamera(62002, "Dock");
        CloudRoutes.Product product = CloudRoutes.addProduct("Dock month", "5.00", 2, 1, 7, 10, 10);
        // The flag is static, so the finally block resets it and later tests take the browser path
        // again.
        GlobalConfiguration.sIsV380Pro = true;
        try {
            Activity order = openOrder(product);
            buyForTheCamera(order);
            Activity payPage = nextActivity(order);
            WebView web = payPage.findViewById(R.id.web_h5_pay);
            String link = Shadows.shadowOf(web).getLastLoadedUrl();
            // The first href on the pay page is taken as the link that ends payment; following it
            // pays nothing.
            Matcher ok = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(link));
            assertTrue(ok.find());
            Uri end = Uri.parse(ok.group(1));
            // Instead of loading the link, the test hands it to the page's own WebViewClient as a
            // main-frame GET with a gesture, as a tap would send, so the client's URL handling
            // decides what follows.
            Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
                public Uri getUrl() { return end; }
                public boolean isForMainFrame() { return true; }
                public boolean isRedirect() { return false; }
                public boolean hasGesture() { return true; }
                public String getMethod() { return "GET"; }
                public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
            });
            // Lets the pay page finish and the result screen start before they are checked.
            idle();
            assertTrue(payPage.isFinishing());
            Activity result = nextActivity(order);
            // The result screen shows the failed text because the order is still unpaid on the
            // server.
            assertTrue(allTexts(result).contains(result.getString(R.string.str_wechatpay_failed)));
            assertEquals(CloudRoutes.ORDER_UNPAID, CloudRoutes.orders.get(CloudRoutes.orders.size() - 1).status);
        } finally {
            GlobalConfiguration.sIsV380Pro = false;
        }
    }

    @Test
    public void termsPageOpensFromTheOrder() {
        CloudRoutes.Product product = CloudRoutes.addProduct("Terms month", "5.00", 2, 1, 7, 10, 10);
        Activity order = openOrder(product);
        click(order.findViewById(R.id.tv_cloud_order_clause));
        Activity terms = nextActivity(order);
        android.webkit.WebView web = terms.findViewById(R.id.web_cloud_service_clause);
        // The clause WebView loads the stub server's clause path, built on the same base URL the
        // tests use.
        assertEquals(server.baseUrl() + "/h5/cloud/clause", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
