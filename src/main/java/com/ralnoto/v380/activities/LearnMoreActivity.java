/*
 * Shows the page from GlobalDefines.getCloudLearnUrl in an embedded WebView with a progress bar
 * and a top-bar back button. Http and https links open in the same view, and other schemes are
 * ignored. Back first hides a visible progress bar, then walks back through web history, then
 * closes the screen.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonQuestionsBinding;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.LogUtil;

public class LearnMoreActivity extends BaseActivity<ActivityCommonQuestionsBinding> {

    private boolean mIsZh;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        // Set only when getLanguage returns exactly "cn".
        mIsZh = GlobalDefines.getLanguage(this).equals("cn");
        initViews();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View view) {
        onBackPressed();
    }

    private void initViews() {
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_know_more);
        // Matches the 0–100 range that onProgressChanged reports.
        binding.pbCommonQuestions.setMax(100);

        initWebView();
    }

    private void initWebView() {
        WebSettings webSettings = binding.webViewCommonQuestions.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page afresh on each load; DOM storage is turned on for pages
        // that use it.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        String cloudLearnUrl = GlobalDefines.getCloudLearnUrl(this);
        LogUtil.i("xdt_test_20200611", "GlobalDefines.getCloudLearnUrl = " + cloudLearnUrl);
        binding.webViewCommonQuestions.loadUrl(cloudLearnUrl);

        binding.webViewCommonQuestions.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //注意:只处理http或https的scheme
                if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        binding.webViewCommonQuestions.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (null != binding && null != binding.pbCommonQuestions) {
                    // At 100 the bar is hidden; any lower value shows it with that progress.
                    if (newProgress == 100) {
                        binding.pbCommonQuestions.setVisibility(View.GONE);
                    } else {
                        binding.pbCommonQuestions.setVisibility(View.VISIBLE);
                        binding.pbCommonQuestions.setProgress(newProgress);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press while the bar is visible only hides it and stays on the page; loading
        // itself is not stopped.
        if (binding.pbCommonQuestions.getVisibility() == View.VISIBLE) {
            binding.pbCommonQuestions.setVisibility(View.GONE);
            return;
        }
        if (binding.webViewCommonQuestions.canGoBack()) {
            binding.webViewCommonQuestions.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
