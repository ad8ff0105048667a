package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * The grid of the replay screens' recordings. Its cells are the list's entries one to one, so a
 * list position is the grid position.
 */
public class ReplayRecGridView extends GridView {
    public ReplayRecGridView(Context context) {
        this(context, null);
    }

    public ReplayRecGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(3);
    }

    /** The grid position of the list entry at position, -1 when there is no such entry. */
    public int getRealPosition(int position) {
        return position >= 0 && position < getTotalCount() ? position : -1;
    }

    /** Number of cells in the grid. */
    public int getTotalCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }
}
