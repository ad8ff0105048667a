/*
 * Inflates dialog_common and fills it from values fixed in the constructor. The title shows only
 * when showTitle is set and the title is non-empty, the content only when showContent is set, and
 * cancel only when showCancel is set. Both buttons dismiss first and then call the listener, which
 * may be null.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;

/**
 * A confirm dialog: an optional title, the content and confirm/cancel buttons (cancel shown when
 * showCancel is set).
 */
public class CommonDialog extends Dialog {
    private final boolean mShowContent;
    private final String mContent;
    private final boolean mShowTitle;
    private final String mTitle;
    private final boolean mShowCancel;
    /**
     * May be null, in which case both buttons only dismiss.
     */
    private final OnClickListener mListener;

    public interface OnClickListener {
        void onClickConfirm();

        void onClickCancel();
    }

    public CommonDialog(@NonNull Context context, boolean showContent, String content, boolean showTitle, String title,
            boolean showCancel, OnClickListener listener) {
        super(context);
        mShowContent = showContent;
        mContent = content;
        mShowTitle = showTitle;
        mTitle = title;
        mShowCancel = showCancel;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because the platform requires window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        TextView tvTitle = findViewById(R.id.tv_common_dialog_title);
        TextView tvContent = findViewById(R.id.tv_common_dialog_content);
        // Needs both the flag and a non-empty title: showTitle true with a null title still hides
        // the title.
        tvTitle.setVisibility(mShowTitle && !TextUtils.isEmpty(mTitle) ? View.VISIBLE : View.GONE);
        tvTitle.setText(mTitle);
        // Depends on the flag alone, so showContent with empty content shows an empty view.
        tvContent.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        tvContent.setText(mContent);
        View btnCancel = findViewById(R.id.btn_common_dialog_cancel);
        btnCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
        btnCancel.setOnClickListener(v -> {
            // Dismissing before the callback closes the dialog whatever the listener then does.
            dismiss();
            if (mListener != null) {
                mListener.onClickCancel();
            }
        });
        findViewById(R.id.btn_common_dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onClickConfirm();
            }
        });
    }
}
