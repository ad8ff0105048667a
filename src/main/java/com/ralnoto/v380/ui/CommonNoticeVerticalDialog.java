/*
 * Lays out the notice through HomeDialogViews using texts given to the constructor, with the top
 * and bottom texts as buttons. Their click handlers only call the listener and pass it the dialog
 * itself, so the listener can close it.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.ralnoto.v380.R;

/**
 * A notice with a title, content and two buttons stacked one over the other.
 */
public class CommonNoticeVerticalDialog extends Dialog {
    public interface OnClickListener {
        void onClickBtnTop(CommonNoticeVerticalDialog dialog);

        void onClickBtnBottom(CommonNoticeVerticalDialog dialog);
    }

    private final String mTitle;
    private final String mContent;
    private final String mTopText;
    private final String mBottomText;
    /**
     * Read on every button tap with no null check, so it must be non-null.
     */
    private final OnClickListener mListener;

    public CommonNoticeVerticalDialog(Context context, String title, String content, String topText, String bottomText, OnClickListener listener) {
        super(context);
        mTitle = title;
        mContent = content;
        mTopText = topText;
        mBottomText = bottomText;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HomeDialogViews views = new HomeDialogViews(this, false);
        // The title and content get no click handler, unlike the two button texts.
        views.text(R.id.tv_dialog_title, mTitle, null);
        views.text(R.id.tv_dialog_content, mContent, null);
        views.text(R.id.tv_dialog_top, mTopText, v -> mListener.onClickBtnTop(this));
        views.text(R.id.tv_dialog_bottom, mBottomText, v -> mListener.onClickBtnBottom(this));
    }
}
