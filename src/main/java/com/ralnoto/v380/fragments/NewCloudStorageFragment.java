package com.ralnoto.v380.fragments;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The new cloud storage tab: the server's new cloud storage page.
 */
public class NewCloudStorageFragment extends HomeWebFragment {
    public static NewCloudStorageFragment newInstance(boolean isHomePage) {
        NewCloudStorageFragment fragment = new NewCloudStorageFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/cloud/new");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.str_ucloud_service;
    }

    /** Back goes one page back in the web page, or leaves the app from its first page. */
    public void webBackToMain() {
        if (!webGoBack() && getActivity() != null) {
            getActivity().finish();
        }
    }
}
