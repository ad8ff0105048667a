/*
 * Opens the pay link in the bound web view through H5PayActivity.openPayPage. When the page
 * reports its result, the callback reads the renew flag and device info back from the intent,
 * opens the pay-result screen with them and closes this one. Back walks the web view's history
 * before leaving the activity.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityH5PayBinding;

/**
 * The web pay page of a cloud-storage order; its result opens the pay-result screen.
 */
public class CloudStorageWebPayActivity extends BaseActivity<ActivityH5PayBinding> {
    private static final String KEY_LINK = "web_pay_link";
    private static final String KEY_IS_RENEW = "web_pay_is_renew";
    private static final String KEY_DEVICE_INFO = "web_pay_device_info";

    public static void actionStart(Context context, String link, boolean isRenew, DeviceInfo deviceInfo) {
        Intent intent = new Intent(context, CloudStorageWebPayActivity.class);
        intent.putExtra(KEY_LINK, link);
        intent.putExtra(KEY_IS_RENEW, isRenew);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // A null intent gives openPayPage a null link. The callback reads the extras again through
        // getIntent() and passes 0 along with the service id the page returned.
        H5PayActivity.openPayPage(binding, intent == null ? null : intent.getStringExtra(KEY_LINK), R.string.str_pay_page_title, (paid, serviceID) -> {
            DeviceInfo deviceInfo = getIntent().getParcelableExtra(KEY_DEVICE_INFO);
            CloudStoragePayResultActivity.actionStart(this, paid, getIntent().getBooleanExtra(KEY_IS_RENEW, false),
                    CloudStoragePayResultActivity.WEB_PAY, deviceInfo, 0, serviceID);
            finish();
        });
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pay page's own history first; the activity closes only when the
        // web view has no earlier page.
        if (binding.webH5Pay.canGoBack()) {
            binding.webH5Pay.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
