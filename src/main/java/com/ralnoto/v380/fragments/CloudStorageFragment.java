package com.ralnoto.v380.fragments;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The cloud storage tab: the server's cloud storage plans page.
 */
public class CloudStorageFragment extends HomeWebFragment {
    /** Set once the user has got a plan, so the page is loaded again. */
    public static boolean sIsGetThePackage = false;
    private boolean mHaveCent;

    public static CloudStorageFragment newInstance(boolean isHomePage) {
        CloudStorageFragment fragment = new CloudStorageFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/cloud/storage");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.str_ucloud_service;
    }

    public void setHaveCent() {
        mHaveCent = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sIsGetThePackage && mWebView != null) {
            sIsGetThePackage = false;
            mWebView.reload();
        }
    }
}
