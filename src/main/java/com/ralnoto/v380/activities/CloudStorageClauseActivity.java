/*
 * Shows the web page whose URL comes in the "clauseUrl" intent extra, with JavaScript on and a
 * progress bar that hides when loading reaches 100. The back key steps back through the WebView's
 * history before leaving the screen.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCloudServiceClauseBinding;
import com.ralnoto.v380.utils.LogUtil;

public class CloudStorageClauseActivity extends BaseActivity<ActivityCloudServiceClauseBinding> {

    private String mUrl;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // initView must run first because it reads mUrl from the intent.
        initView();
        setWebViewUrl(mUrl);
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        // Only the top-bar back button is bound, so any click here closes the screen.
        finish();
    }

    /**
     * 点击返回键返回上一个网页
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page; otherwise it falls
        // through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (binding.webCloudServiceClause.canGoBack()) {
                binding.webCloudServiceClause.goBack();
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void initView() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra("clauseUrl");
        LogUtil.d("clauseUrl", "clauseUrl:" + mUrl);
        binding.commonTopBar.tvTextCommonTopBar.setText(getResources().getString(R.string.str_cloud_service_clause_title));
        binding.pbCloudServiceClause.setMax(100);
    }

    /**
     * 加载网页
     */
    private void setWebViewUrl(String mUrl) {
        binding.webCloudServiceClause.getSettings().setJavaScriptEnabled(true);
        binding.webCloudServiceClause.loadUrl(mUrl);

        binding.webCloudServiceClause.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith("http") already matches https. Every other URL is swallowed, because
                // returning true stops the WebView from loading it.
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        binding.webCloudServiceClause.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (binding.pbCloudServiceClause == null) {
                    return;
                }
                // The bar hides only at exactly 100 and shows the percentage at any lower value.
                if (newProgress == 100) {
                    binding.pbCloudServiceClause.setVisibility(View.GONE);
                } else {
                    binding.pbCloudServiceClause.setVisibility(View.VISIBLE);
                    binding.pbCloudServiceClause.setProgress(newProgress);
                }
            }
        });
    }
}
