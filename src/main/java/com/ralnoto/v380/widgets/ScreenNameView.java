/*
 * Holds a title and a list of screen rows that can be opened and closed, for one device and lens
 * position. initData rebuilds the rows from ScreenNicknameUtils, tags each row with its ItemInfo,
 * and then marks the selected window. A tap on the title toggles the list while the view is
 * enabled. A tap on a row closes the list and then reports that row's ItemInfo to the listener.
 * setSelectedViewerWnd only updates the title and the row selection; it does not call the
 * listener.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.utils.ScreenNicknameUtils;

/**
 * The screen picker of a multi-lens camera: shows the name of the screen in the main window;
 * a tap opens the list of the camera's screens, a tap on one reports it and closes the list.
 */
public class ScreenNameView extends LinearLayout {
    public interface ItemClickListener {
        void onItemClicked(ItemInfo itemInfo);
    }

    /** One screen: its window (channel) and name. */
    public static class ItemInfo {
        public int viewerWnd;
        public String name;

        ItemInfo(int viewerWnd, String name) {
            this.viewerWnd = viewerWnd;
            this.name = name;
        }
    }

    private final TextView mTitleView;
    private final LinearLayout mListLayout;
    private ItemClickListener mItemClickListener;
    /**
     * The device and lens position from the last initData, read by nameOf. Before the first
     * initData both are zero.
     */
    private int mDeviceId;
    private int mVsPos;
    private int mSelectedViewerWnd;

    public ScreenNameView(Context context) {
        this(context, null);
    }

    public ScreenNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleView = new TextView(context);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(VERTICAL);
        mListLayout.setVisibility(GONE);
        addView(mTitleView);
        addView(mListLayout);
        mTitleView.setOnClickListener(v -> {
            // While the view is disabled, the title ignores taps and the list keeps whatever
            // visibility it has.
            if (isEnabled()) {
                mListLayout.setVisibility(mListLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
    }

    public void initData(int deviceId, int vsPos, int selectedViewerWnd) {
        mDeviceId = deviceId;
        mVsPos = vsPos;
        mListLayout.removeAllViews();
        // At least one row is built, even when the screen count is zero or less.
        int count = Math.max(1, ScreenNicknameUtils.getScreenCount(vsPos));
        for (int screenPos = 0; screenPos < count; screenPos++) {
            // Each row's window comes from the lens position and the screen index, so a reported
            // viewerWnd is that channel value, not the row index.
            int viewerWnd = ScreenNicknameUtils.getVsChn(vsPos, screenPos);
            ItemInfo itemInfo = new ItemInfo(viewerWnd, nameOf(viewerWnd));
            TextView itemView = new TextView(getContext());
            itemView.setText(itemInfo.name);
            itemView.setTag(itemInfo);
            itemView.setOnClickListener(this::onItemViewClicked);
            mListLayout.addView(itemView);
        }
        // This runs after the rows exist, so the matching row can be marked selected.
        setSelectedViewerWnd(selectedViewerWnd);
    }

    private String nameOf(int viewerWnd) {
        return ScreenNicknameUtils.getScreenNickname(getContext(), mDeviceId, mVsPos, viewerWnd);
    }

    private void onItemViewClicked(View view) {
        ItemInfo itemInfo = (ItemInfo) view.getTag();
        // The list is closed before the listener runs, so the listener finds it collapsed.
        collapse(false);
        if (mItemClickListener != null) {
            mItemClickListener.onItemClicked(itemInfo);
        }
    }

    public void setSelectedViewerWnd(int viewerWnd) {
        mSelectedViewerWnd = viewerWnd;
        // The title name is looked up afresh, so it works even for a window with no row. Every row
        // whose window equals viewerWnd is then selected, and all others are cleared.
        mTitleView.setText(nameOf(viewerWnd));
        for (int i = 0; i < mListLayout.getChildCount(); i++) {
            View child = mListLayout.getChildAt(i);
            // The cast holds because initData tags every row it adds with an ItemInfo.
            child.setSelected(((ItemInfo) child.getTag()).viewerWnd == viewerWnd);
        }
    }

    public int getSelectedViewerWnd() {
        return mSelectedViewerWnd;
    }

    /** Closes the list of screens. */
    public void collapse(boolean animate) {
        mListLayout.setVisibility(GONE);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }
}
