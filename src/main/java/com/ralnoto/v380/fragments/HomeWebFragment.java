package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.v380.R;

/**
 * A tab of the home screen that shows a title and a web page of the server (cloud service, video
 * square, assistant): R.layout.fragment_home_web.
 */
abstract class HomeWebFragment extends Fragment {
    protected WebView mWebView;
    protected TextView mTvTitle;
    protected TextView mTvTips;
    protected TextView mTvAction;
    private String mPendingUrl;

    /** The title the tab shows. */
    protected abstract int titleId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_web, container, false);
        mTvTitle = root.findViewById(R.id.tv_page_title);
        mTvTips = root.findViewById(R.id.tv_page_tips);
        mTvAction = root.findViewById(R.id.tv_page_action);
        mWebView = root.findViewById(R.id.web_view);
        mTvTitle.setText(titleId());
        mTvTips.setVisibility(View.GONE);
        mTvAction.setVisibility(View.GONE);
        mWebView.setWebViewClient(new WebViewClient());
        if (mPendingUrl != null) {
            mWebView.loadUrl(mPendingUrl);
        }
        return root;
    }

    /** Loads url into the page (once the page exists). */
    public void initWebView(String url) {
        mPendingUrl = url;
        if (mWebView != null && url != null) {
            mWebView.loadUrl(url);
        }
    }

    /** Goes one page back in the web view; false when there is no page to go back to. */
    protected boolean webGoBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
