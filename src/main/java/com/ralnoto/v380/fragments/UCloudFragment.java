package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The cloud service tab of older accounts: the server's cloud service page.
 */
public class UCloudFragment extends HomeWebFragment {
    public static UCloudFragment newInstance(boolean isHomePage) {
        UCloudFragment fragment = new UCloudFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/ucloud");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.device_list_cloud_service;
    }

    /** Tells that a plan must be bound to a camera; isFromDeviceList tells who asks. */
    public void showBindServiceDialog(boolean isFromDeviceList) {
        if (mTvTips != null) {
            mTvTips.setText(R.string.str_bind_cloud_service_tips);
            mTvTips.setVisibility(View.VISIBLE);
        }
    }
}
