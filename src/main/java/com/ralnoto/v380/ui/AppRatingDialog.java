/*
 * Extends SimpleDialog and fills its content text, options layout and buttons. It adds a five-star
 * bar, an FAQ link and a hidden online service link above the inherited cancel and confirm
 * buttons. Confirm reads the bar and chooses between the store path and the feedback path. No
 * click here dismisses, so the listener decides when to close.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.v380.R;

/**
 * Asks the user to rate the app: 5 stars lead to the store page, fewer to the commit of that
 * level; the FAQ and online service links and cancel report to the listener.
 */
public class AppRatingDialog extends SimpleDialog {

    public interface OnRatingDialogClickedListener {
        void onCommitClicked(int level);

        void goToGooglePlay(String channelUrl);

        void onCancelClicked();

        void onFAQClicked();

        void onOnlineServiceClicked(String onLineServiceUrl);
    }

    /**
     * Kept as a field so setImShow can toggle it after construction. It starts GONE.
     */
    private final TextView mOnlineService;

    public AppRatingDialog(Context context, int itemId, OnRatingDialogClickedListener listener) {
        super(context);
        mContentView.setText(R.string.app_rating_tips5);
        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // A step of 1 keeps the rating to whole stars, so the int cast in confirm loses nothing.
        ratingBar.setStepSize(1);
        mOptionsLayout.addView(ratingBar);
        TextView faq = new TextView(context);
        faq.setText(R.string.str_faq);
        faq.setOnClickListener(v -> listener.onFAQClicked());
        mOptionsLayout.addView(faq);
        mOnlineService = new TextView(context);
        mOnlineService.setText(R.string.str_customer_service);
        mOnlineService.setOnClickListener(v -> listener.onOnlineServiceClicked(""));
        mOnlineService.setVisibility(View.GONE);
        mOptionsLayout.addView(mOnlineService);
        // showCancel comes from SimpleDialog. The handler set on the next line replaces any click
        // listener the cancel button had.
        showCancel(null);
        mCancelButton.setOnClickListener(v -> listener.onCancelClicked());
        mConfirmButton.setOnClickListener(v -> {
            // Four stars give 4 and go to onCommitClicked(4). An untouched bar gives 0, which is
            // also sent as a commit.
            int level = (int) ratingBar.getRating();
            if (level >= 5) {
                // When sIsOversea is set, the store call gets a store URI built from this app's
                // package name.
                listener.goToGooglePlay(GlobalConfiguration.sIsOversea ? "market://details?id=" + context.getPackageName() : "");
            } else {
                listener.onCommitClicked(level);
            }
        });
    }

    /** Shows the online service entry (the customer-service chat). */
    public void setImShow(boolean show) {
        mOnlineService.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
