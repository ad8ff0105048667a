package com.ralnoto.v380.fragments;

import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.OkHttpUtil;

/**
 * The video square tab: its main page, and the video pages opened from it.
 */
public class VideoSquareFragment extends HomeWebFragment {
    public static VideoSquareFragment newInstance() {
        VideoSquareFragment fragment = new VideoSquareFragment();
        fragment.initWebView(OkHttpUtil.sServerUrl + "/h5/square");
        return fragment;
    }

    @Override
    protected int titleId() {
        return R.string.str_video_square;
    }

    /** The main page's view; it is hidden while a video page is open. */
    public View getVideoSquareMain() {
        return mTvTitle;
    }

    public void showMain() {
        webGoBack();
        if (mTvTitle != null) {
            mTvTitle.setVisibility(View.VISIBLE);
        }
    }
}
