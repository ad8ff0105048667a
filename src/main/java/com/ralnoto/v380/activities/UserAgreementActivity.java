/*
 * Loads the given address into a WebView under the given title, and shows a done button when
 * opened for a newly added device. Back first steps through the WebView's history. With no history
 * left, the new-device case goes to HomePageActivity carrying the handed-over bundle as extras;
 * otherwise the screen closes normally.
 */
package com.ralnoto.v380.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityUserAgreementBinding;

/**
 * Shows a web page (the user agreement, the privacy policy, a camera's set-up guide) with its
 * title. Opened for a camera just added, done goes on to the device list with what the add
 * screen handed over.
 */
public class UserAgreementActivity extends BaseActivity<ActivityUserAgreementBinding> {
    private static final String KEY_URL = "KEY_URL";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_IS_NEW_ADD_DEVICE = "KEY_IS_NEW_ADD_DEVICE";
    private static final String KEY_DEVICE_BUNDLE = "KEY_DEVICE_BUNDLE";

    private boolean mIsNewAddDevice;
    private Bundle mDeviceBundle;

    public static void actionStart(Context context, String url, String title) {
        actionStart(context, url, title, false, false, null);
    }

    public static void actionStart(Context context, String url, String title, boolean isDoorbell, boolean isNewAddDevice, Bundle deviceBundle) {
        Intent intent = new Intent(context, UserAgreementActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_IS_NEW_ADD_DEVICE, isNewAddDevice);
        intent.putExtra(KEY_DEVICE_BUNDLE, deviceBundle);
        context.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        mIsNewAddDevice = intent.getBooleanExtra(KEY_IS_NEW_ADD_DEVICE, false);
        mDeviceBundle = intent.getBundleExtra(KEY_DEVICE_BUNDLE);
        binding.tvTitle.setText(intent.getStringExtra(KEY_TITLE));
        binding.tvDone.setVisibility(mIsNewAddDevice ? View.VISIBLE : View.GONE);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        binding.wv.setWebViewClient(new WebViewClient());
        String url = intent.getStringExtra(KEY_URL);
        // A null address leaves the WebView blank.
        if (url != null) {
            binding.wv.loadUrl(url);
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.tv_done};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.tv_done) {
            finishAdding();
        }
    }

    @Override
    public void onBackPressed() {
        if (binding.wv.canGoBack()) {
            binding.wv.goBack();
        } else if (mIsNewAddDevice) {
            finishAdding();
        } else {
            super.onBackPressed();
        }
    }

    private void finishAdding() {
        if (mIsNewAddDevice) {
            Intent intent = new Intent(this, HomePageActivity.class);
            if (mDeviceBundle != null) {
                // The bundle's entries become top-level extras of the home intent, not a nested
                // bundle.
                intent.putExtras(mDeviceBundle);
            }
            startActivity(intent);
        }
        // finish runs in both cases; without the new-device flag this is just a close.
        finish();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed here to free its resources before the rest of the teardown.
        binding.wv.destroy();
        super.onDestroy();
    }
}
