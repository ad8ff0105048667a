package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.GlobalDefines;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The cloud service tab for one kind of server (its server type): the server's cloud page, which
 * can be scrolled to its cloud storage, new cloud storage or time album part.
 */
public class CloudServiceFragment extends HomeWebFragment {
    private static final String KEY_SERVER_TYPE = "KEY_SERVER_TYPE";
    private boolean mHaveCent;
    private boolean mNoSwipe;

    public static CloudServiceFragment newInstance(int serverType) {
        CloudServiceFragment fragment = new CloudServiceFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_SERVER_TYPE, serverType);
        fragment.setArguments(args);
        fragment.initWebView(pageUrl(serverType));
        return fragment;
    }

    /** The account's cloud page for this server type (with the access token, as the app's other account pages). */
    private static String pageUrl(int serverType) {
        return OkHttpUtil.sServerUrl + "/h5/cloud?type=" + serverType + "&access_token=" + GlobalDefines.sAccessToken;
    }

    @Override
    protected int titleId() {
        return R.string.device_list_cloud_service;
    }

    public int getCurrentServerType() {
        return getArguments() == null ? 0 : getArguments().getInt(KEY_SERVER_TYPE);
    }

    /** Marks that the account has a discount to show. */
    public void setHaveCent() {
        mHaveCent = true;
    }

    /** Keeps the page from being swiped aside. */
    public void setNoSwipe() {
        mNoSwipe = true;
    }

    public void showBindServiceDialog() {
        if (mTvTips != null) {
            mTvTips.setText(R.string.str_bind_cloud_service_tips);
            mTvTips.setVisibility(View.VISIBLE);
        }
    }

    public void scrollToCloud() {
        scrollTo("cloud");
    }

    public void scrollToNewCloudStorage() {
        scrollTo("new_cloud");
    }

    public void scrollToTimeAlbum() {
        scrollTo("time_album");
    }

    private void scrollTo(String part) {
        initWebView(pageUrl(getCurrentServerType()) + "#" + part);
    }
}
