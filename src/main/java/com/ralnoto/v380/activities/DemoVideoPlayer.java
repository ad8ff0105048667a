/*
 * Reads the video list and start index from the intent's extras once, then drives the bound
 * VideoView through show(). show() is the only place the index changes. start, previous, next and
 * the completion listener all ask show() for an index, and it ignores any index outside the list,
 * so play stops moving at either end.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ralnoto.v380.databinding.ActivityDemoPlayerBinding;
import com.ralnoto.v380.entities.DemoVideoInfo;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;

/**
 * What the two demo players share: the list handed over by the course page
 * (CourseActivity.KEY_SELECTED_LIST_DATA and KEY_SELECTED_INDEX), playing one of its videos, and
 * going to the previous or next one, or on to the next when one ends.
 */
class DemoVideoPlayer {
    private static final String TAG = "DemoVideoPlayer";
    private final ActivityDemoPlayerBinding binding;
    /**
     * Starts as an empty list so that a missing extra still leaves something show() can check.
     */
    private ArrayList<DemoVideoInfo> mVideoList = new ArrayList<>();
    private int mIndex;

    DemoVideoPlayer(ActivityDemoPlayerBinding binding, Intent intent) {
        this.binding = binding;
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            ArrayList<DemoVideoInfo> list = bundle.getParcelableArrayList(CourseActivity.KEY_SELECTED_LIST_DATA);
            if (list != null) {
                mVideoList = list;
            }
            mIndex = bundle.getInt(CourseActivity.KEY_SELECTED_INDEX, 0);
        }
        // When a video ends the next one starts; after the last video show() rejects the index and
        // playback stops there.
        binding.videoDemoPlayer.setOnCompletionListener(mp -> show(mIndex + 1));
    }

    void start() {
        show(mIndex);
    }

    void previous() {
        show(mIndex - 1);
    }

    void next() {
        show(mIndex + 1);
    }

    void pause() {
        binding.videoDemoPlayer.pause();
    }

    void release() {
        binding.videoDemoPlayer.stopPlayback();
    }

    private void show(int index) {
        if (index < 0 || index >= mVideoList.size()) {
            return;
        }
        mIndex = index;
        DemoVideoInfo info = mVideoList.get(index);
        LogUtil.d(TAG, "show " + info);
        binding.tvDemoVideoName.setText(info.getName());
        binding.btnDemoPrevious.setEnabled(index > 0);
        // With 4 videos at index 3, 3 < 3 is false, so next is disabled on the last video.
        binding.btnDemoNext.setEnabled(index < mVideoList.size() - 1);
        if (info.getUrl() != null) {
            binding.videoDemoPlayer.setVideoURI(Uri.parse(info.getUrl()));
            binding.videoDemoPlayer.start();
        }
    }
}
