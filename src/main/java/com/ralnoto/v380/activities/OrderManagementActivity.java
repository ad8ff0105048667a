/*
 * Opens the server's order page for one order type. The type travels in the intent extra
 * KEY_ORDER_TYPE, and the page address is built from it when the screen starts.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The account's orders (type 0 cloud service, 1 AI alarm analysis), as the server's order page shows them.
 */
public class OrderManagementActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    public static void actionStart(Activity activity) {
        actionStart(activity, 0);
    }

    public static void actionStart(Activity activity, int type) {
        Intent intent = new Intent(activity, OrderManagementActivity.class);
        intent.putExtra("KEY_ORDER_TYPE", type);
        activity.startActivity(intent);
    }

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.str_order_management));
        // The address carries the type and the current access token as query values. An intent
        // without the extra gives type 0, which is also what the one-argument actionStart sends.
        loadPage(OkHttpUtil.sServerUrl + "/h5/orders?type=" + intent.getIntExtra("KEY_ORDER_TYPE", 0) + "&access_token=" + GlobalDefines.sAccessToken);
    }
}
