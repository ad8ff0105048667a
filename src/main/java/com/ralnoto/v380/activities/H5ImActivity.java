/*
 * Shows a web page whose address comes in the intent's "LINK" extra inside a WebView under the
 * customer-service title, with a progress bar that follows the load. doInOnCreateMethod sets up
 * the WebView and then loads the page. The top bar's left button finishes the screen at once,
 * while the system back key steps back through the page history first.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityCommonQuestionsBinding;

/** The customer-service chat page: the link the IM server gave ("LINK") in a WebView. */
public class H5ImActivity extends BaseActivity<ActivityCommonQuestionsBinding> {

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        binding.commonTopBar.tvTextCommonTopBar.setText(R.string.str_customer_service);
        // JavaScript and DOM storage are switched on before any load, so the first page already
        // runs with them.
        binding.webViewCommonQuestions.getSettings().setJavaScriptEnabled(true);
        binding.webViewCommonQuestions.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        binding.webViewCommonQuestions.setWebViewClient(new WebViewClient());
        binding.webViewCommonQuestions.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at exactly 100; at 80 it stays visible and shows 80.
                binding.pbCommonQuestions.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                binding.pbCommonQuestions.setProgress(newProgress);
            }
        });
        String link = intent.getStringExtra("LINK");
        // With no "LINK" extra nothing loads and the WebView stays blank.
        if (link != null) {
            binding.webViewCommonQuestions.loadUrl(link);
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        // Finishes at once and skips the web history that onBackPressed walks.
        finish();
    }

    @Override
    public void onBackPressed() {
        if (binding.webViewCommonQuestions.canGoBack()) {
            binding.webViewCommonQuestions.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
