/*
 * Dialog built in code: a text showing the content and the link, then a copy button and a share
 * button. The caller sets the link and the text through setShareUrl and setContent, in either
 * order, and may place the window with setLocation. Each button acts on the current link, then
 * report closes the dialog and passes 0 or 1 to the OnOperation given to the constructor.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.R;

/**
 * Shares the link of a cloud recording: copy it, or hand it to another app. The operation chosen
 * (0 copy, 1 share) is reported to OnOperation.
 */
public class UCloudRecFileShareDialog extends Dialog {
    public interface OnOperation {
        void onOperation(int type);
    }

    private final OnOperation mOnOperation;
    private final TextView mContentView;
    private String mShareUrl;
    private String mContent;
    private String mImageLink;
    private String mMiniProgramLink;
    private int mMiniProgramSwitch;

    public UCloudRecFileShareDialog(Context context, OnOperation onOperation) {
        super(context);
        mOnOperation = onOperation;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mContentView = new TextView(context);
        layout.addView(mContentView);
        Button copy = new Button(context);
        copy.setText(R.string.share_copy_link);
        copy.setOnClickListener(v -> {
            // The clip takes the content text as its label and the link as its text; with no
            // clipboard service nothing is copied, but 0 is still reported.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setPrimaryClip(ClipData.newPlainText(mContent, mShareUrl));
            }
            report(0);
        });
        layout.addView(copy);
        Button share = new Button(context);
        share.setText(R.string.share_to_other_app);
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, mContent);
            intent.putExtra(Intent.EXTRA_TEXT, mShareUrl);
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when the dialog's context is not
            // an activity; the content text serves as both the subject and the chooser title.
            getContext().startActivity(Intent.createChooser(intent, mContent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            report(1);
        });
        layout.addView(share);
        setContentView(layout);
    }

    private void report(int type) {
        // The dialog closes before the callback runs, so the callback may open another dialog or
        // screen.
        dismiss();
        if (mOnOperation != null) {
            mOnOperation.onOperation(type);
        }
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
        // The text is rebuilt from both fields, so the order of setShareUrl and setContent doesn't
        // matter: content "Clip" and link "u" show as "Clip", a line break, then "u".
        mContentView.setText(mContent == null ? shareUrl : mContent + "\n" + shareUrl);
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setContent(String content) {
        mContent = content;
        // While no link has been set, only the content is shown.
        mContentView.setText(mShareUrl == null ? content : content + "\n" + mShareUrl);
    }

    public void setImagelink(String imageLink) {
        mImageLink = imageLink;
    }

    public void setMiniProgramLink(String miniProgramLink) {
        mMiniProgramLink = miniProgramLink;
    }

    public void setMiniProgramSwitch(int miniProgramSwitch) {
        mMiniProgramSwitch = miniProgramSwitch;
    }

    /** Sits at the bottom in portrait, at the centre in landscape. */
    public void setLocation(Context context) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Anything not reported as landscape, including an undefined orientation, counts as
        // portrait.
        boolean portrait = context.getResources().getConfiguration().orientation
                != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        window.setGravity(portrait ? Gravity.BOTTOM : Gravity.CENTER);
    }
}
