/*
 * Works like the course player but is titled for the demo cameras. A DemoVideoPlayer plays the
 * list from the intent. The back, previous and next buttons go to the activity and that player.
 * The player is paused in onPause and stopped in onDestroy.
 */
package com.ralnoto.v380.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDemoPlayerBinding;

/** Plays the demo cameras' videos of the course page, starting with the one picked there. */
public class DemoPointPlayerActivity extends BaseActivity<ActivityDemoPlayerBinding> {
    private DemoVideoPlayer mPlayer;

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        setRootViewPaddingVerticalForAndroid15(binding.getRoot(), true, true);
        binding.rlCommonTopBar.tvTextCommonTopBar.setText(R.string.str_video_square_point_all);
        // mPlayer is set here, before any button can be tapped; onClicked relies on that, while
        // onPause and onDestroy check for null.
        mPlayer = new DemoVideoPlayer(binding, intent);
        mPlayer.start();
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar, R.id.btn_demo_previous, R.id.btn_demo_next};
    }

    @Override
    protected void onClicked(View v) {
        int id = v.getId();
        if (id == R.id.btn_left_common_top_bar) {
            onBackPressed();
        } else if (id == R.id.btn_demo_previous) {
            mPlayer.previous();
        } else if (id == R.id.btn_demo_next) {
            mPlayer.next();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.release();
        }
        super.onDestroy();
    }
}
