/*
 * Reserves a gap after every item except the last and paints the gaps in the given colour in
 * onDraw. The first item also gets startMargin before it and the last gets endMargin after it.
 * Orientation 1 applies the offsets horizontally; any other value applies them vertically.
 */
package com.ralnoto.v380.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A gap between the items of a list, drawn in one colour: orientation 0 vertical list (gap
 * below), 1 horizontal list (gap to the right); the margins inset the first and last items.
 */
public class CustomDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int mOrientation;
    private final int mStartMargin;
    private final int mEndMargin;
    private final int mDividerSize;
    private final Paint mPaint = new Paint();

    public CustomDividerItemDecoration(int orientation, int startMargin, int endMargin, int dividerSize, int color) {
        mOrientation = orientation;
        mStartMargin = startMargin;
        mEndMargin = endMargin;
        mDividerSize = dividerSize;
        mPaint.setColor(color);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // For 3 items with margins 16 and 8 and size 2, item 0 gets 16 before and 2 after, item 1
        // gets 0 and 2, and item 2 gets 0 and 8. A single item gets both margins.
        int start = position == 0 ? mStartMargin : 0;
        int end = position == count - 1 ? mEndMargin : mDividerSize;
        // Horizontal offsets go left and right; vertical ones go top and bottom.
        if (mOrientation == 1) {
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last attached child gets no bar, whether or not it is the final item.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            if (mOrientation == 1) {
                // The bar fills the gap reserved by getItemOffsets, starting at the child's right
                // edge.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + mDividerSize, child.getBottom(), mPaint);
            } else {
                // Vertical case: the bar starts at the child's bottom edge and spans its width.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mDividerSize, mPaint);
            }
        }
    }
}
