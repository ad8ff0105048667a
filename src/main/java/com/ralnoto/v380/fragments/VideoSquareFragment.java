package com.ralnoto.v380.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralnoto.v380.R;
import com.ralnoto.v380.activities.CourseActivity;

/**
 * The video square tab: its main view opens the course page (tutorials and demo cameras), CourseActivity.
 */
public class VideoSquareFragment extends Fragment {
    private View mMain;

    public static VideoSquareFragment newInstance() {
        return new VideoSquareFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mMain = inflater.inflate(R.layout.fragment_video_square, container, false);
        mMain.findViewById(R.id.tv_video_square_course).setOnClickListener(v -> CourseActivity.actionStart(requireContext()));
        return mMain;
    }

    /** The main view; it is hidden while a video page is open. */
    public View getVideoSquareMain() {
        return mMain;
    }

    public void showMain() {
        mMain.setVisibility(View.VISIBLE);
    }
}
