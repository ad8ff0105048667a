/*
 * Serves as the base for simple subpages that share one layout. On create it hides the text, the
 * item list and the web view, then calls the subclass's initPage, which reveals only the parts it
 * fills through setPageContent, addPageItem and loadPage. Both the top bar's back button and the
 * back key go through onBackPressed, which first steps back in the web view's history while that
 * view is showing.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityHomeSimpleBinding;

/**
 * The plain screens the home screen opens (R.layout.activity_home_simple): a back button, a title,
 * text, a list of entries and a web page; each screen fills what it uses. Screens name the binding
 * (HomeSimplePage&lt;ActivityHomeSimpleBinding&gt;), as BaseActivity finds it from their superclass.
 */
abstract class HomeSimplePage<T extends ActivityHomeSimpleBinding> extends BaseActivity<T> {

    /** Fills the page. */
    protected abstract void initPage(Intent intent);

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        // All three content areas start hidden, so a part a page never fills takes no space.
        binding.tvPageContent.setVisibility(View.GONE);
        binding.llPageItems.setVisibility(View.GONE);
        binding.webView.setVisibility(View.GONE);
        // initPage runs last, after the areas are hidden, so the setters it calls can show them
        // again.
        initPage(intent);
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

    protected void setPageTitle(CharSequence title) {
        binding.tvPageTitle.setText(title);
    }

    protected void setPageContent(CharSequence content) {
        binding.tvPageContent.setText(content);
        binding.tvPageContent.setVisibility(View.VISIBLE);
    }

    protected TextView addPageItem(CharSequence text, View.OnClickListener onClick) {
        binding.llPageItems.setVisibility(View.VISIBLE);
        TextView item = new TextView(this);
        item.setText(text);
        // 12 dp of padding turned into pixels: at density 2.0 that is 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setOnClickListener(onClick);
        // Each item spans the list's full width at its own text height, and items appear in the
        // order they are added.
        binding.llPageItems.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    protected void loadPage(String url) {
        binding.webView.setVisibility(View.VISIBLE);
        // A fresh WebViewClient keeps link taps inside this view.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Web history counts only while the web view is shown; the null check covers a back press
        // when no binding is set.
        if (binding != null && binding.webView.getVisibility() == View.VISIBLE && binding.webView.canGoBack()) {
            binding.webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
