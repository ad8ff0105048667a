/*
 * Reuses the home web tab's layout with the web view hidden, showing a tip instead and, only after
 * a network failure, a retry button that runs the action given to newInstance. setNetFailed may be
 * called before or after the view exists: the state is kept in mNetFailed and drawn by showState
 * once the views are there.
 */
package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralnoto.v380.R;

/**
 * Shown in the cloud tab when the account's cameras have no cloud service, or when asking the
 * server failed; then a retry button runs the given action.
 */
public class NonsupportCloudServiceFragment extends HomeWebFragment {
    private View.OnClickListener mOnRetry;
    private boolean mNetFailed;

    public static NonsupportCloudServiceFragment newInstance(View.OnClickListener onRetry) {
        NonsupportCloudServiceFragment fragment = new NonsupportCloudServiceFragment();
        fragment.mOnRetry = onRetry;
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.device_list_cloud_service;
    }

    /**
     * The tip views are null until onCreateView has run, and onCreateView draws the stored state
     * itself, so calling this early is allowed.
     */
    public void setNetFailed(boolean netFailed) {
        mNetFailed = netFailed;
        if (mTvTips != null) {
            showState();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        mWebView.setVisibility(View.GONE);
        showState();
        return root;
    }

    private void showState() {
        mTvTips.setVisibility(View.VISIBLE);
        mTvTips.setText(mNetFailed ? R.string.str_network_error : R.string.str_cloud_service_not_support);
        // Retry is shown only on a network failure, since "not supported" has nothing to retry.
        mTvAction.setVisibility(mNetFailed ? View.VISIBLE : View.GONE);
        mTvAction.setText(R.string.str_retry);
        mTvAction.setOnClickListener(mOnRetry);
    }
}
