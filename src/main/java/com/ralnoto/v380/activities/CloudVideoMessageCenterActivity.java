package com.ralnoto.v380.activities;

import android.content.Intent;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The cloud video messages page of the server. It ends with RESULT_CODE_BOUND once a cloud plan
 * was bound to a camera there (the page asks with a "bound" address).
 */
public class CloudVideoMessageCenterActivity extends HomeSimplePage<com.ralnoto.v380.databinding.ActivityHomeSimpleBinding> {
    public static final int RESULT_CODE_BOUND = 10301;

    @Override
    protected void initPage(Intent intent) {
        setPageTitle(getString(R.string.device_list_cloud_service));
        binding.webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                if (url != null && url.contains("bound")) {
                    setResult(RESULT_CODE_BOUND);
                    finish();
                    return true;
                }
                return false;
            }
        });
        binding.webView.setVisibility(android.view.View.VISIBLE);
        binding.webView.loadUrl(OkHttpUtil.sServerUrl + "/h5/cloud/messages");
    }
}
