package com.ralnoto.v380.fragments;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The smart miniature (short clips) tab: the server's clips page, loaded again when the tab comes
 * back.
 */
public class SmartMiniatureFragment extends HomeWebFragment {
    public static SmartMiniatureFragment newInstance(boolean isHomePage) {
        SmartMiniatureFragment fragment = new SmartMiniatureFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/miniature");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.str_smart_miniature;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mWebView != null) {
            mWebView.reload();
        }
    }
}
