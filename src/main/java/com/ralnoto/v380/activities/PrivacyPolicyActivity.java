/*
 * Shows a privacy policy page in a WebView, choosing a Chinese or English page from the app's
 * language setting. On create, the title and progress bar range are set, then the page is loaded.
 * A WebChromeClient drives the progress bar until loading reaches 100, and a WebViewClient keeps
 * followed navigations inside the same WebView. The back key steps through WebView history before
 * falling back to the superclass.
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
import com.ralnoto.v380.databinding.ActivityPrivacyPolicyBinding;
import com.ralnoto.v380.utils.GlobalDefines;

public class PrivacyPolicyActivity extends BaseActivity<ActivityPrivacyPolicyBinding> {

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        initView();
        initWebView();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        // Only the top-bar left button is bound in bindClickId, so any click reaching here closes
        // the screen.
        finish();
    }

    private void initView() {
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_privacy_policy);

        // A maximum of 100 matches the 0–100 range WebChromeClient reports, so newProgress can be
        // passed straight to setProgress.
        binding.pbPrivacyPolicy.setMax(100);
    }

    private void initWebView() {
        binding.webPrivacyPolicy.getSettings().setJavaScriptEnabled(true);

        String language = GlobalDefines.getLanguage(this);

        // Only "cn" gets the Chinese page; every other language value falls through to the English
        // page.
        switch (language) {
            case "cn":
                setWebViewUrl("http://www.camera-vendor.example/privacypolicy/index.html");
                break;
            default:
                setWebViewUrl("http://www.camera-vendor.example/privacypolicy/index_en.html");
                break;
        }
    }

    private void setWebViewUrl(String url) {
        binding.webPrivacyPolicy.loadUrl(url);
        binding.webPrivacyPolicy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps link navigation in this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        binding.webPrivacyPolicy.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a later page load
                // reporting 30 re-shows the bar at 30.
                if (newProgress == 100) {
                    if (binding != null && binding.pbPrivacyPolicy != null)
                        if (binding.pbPrivacyPolicy.getVisibility() == View.VISIBLE)
                            binding.pbPrivacyPolicy.setVisibility(View.GONE);
                } else {
                    if (binding != null && binding.pbPrivacyPolicy != null) {
                        binding.pbPrivacyPolicy.setVisibility(View.VISIBLE);
                        binding.pbPrivacyPolicy.setProgress(newProgress);
                    }
                }
            }
        });
    }

    /**
     * 设置回退
     * 覆盖Activity类的onKeyUp(int keyCode,KeyEvent event)方法
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the key goes to the
        // superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webPrivacyPolicy.canGoBack()) {
            binding.webPrivacyPolicy.goBack(); //goBack()表示返回webView的上一页面
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
