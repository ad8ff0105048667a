/*
 * Hosts a JavaScript-enabled WebView, built in the constructor, as the dialog's whole content.
 * Messages from the page arrive on a WebView background thread and are reposted to the view's
 * thread. The listener is read only at delivery, so one set or replaced later is still used.
 * releaseWebView detaches the bridge and destroys the view; after that, loadUrl does nothing.
 */
package com.ralnoto.v380.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the cloud storage offer page of a device. The page talks back through the "android"
 * script interface: postMessage(json) is handed to the WebInteractListener.
 */
public class PreviewCloudH5Dialog extends Dialog {
    public interface WebInteractListener {
        void onPreviewWebInteract(String webData);
    }

    private WebView mWebView;
    private WebInteractListener mWebInteractListener;

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public PreviewCloudH5Dialog(Context context) {
        super(context);
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Only methods marked @JavascriptInterface are reachable from the page, here postMessage
        // alone, under the name "android".
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void postMessage(String data) {
                mWebView.post(() -> {
                    if (mWebInteractListener != null) {
                        mWebInteractListener.onPreviewWebInteract(data);
                    }
                });
            }
        }, "android");
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWebInteractListener(WebInteractListener webInteractListener) {
        mWebInteractListener = webInteractListener;
    }

    public void loadUrl(String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    public void releaseWebView() {
        if (mWebView != null) {
            mWebView.removeJavascriptInterface("android");
            // Nulling the field lets loadUrl and any further release call skip the destroyed view.
            mWebView.destroy();
            mWebView = null;
        }
    }
}
