/*
 * Keeps a separate empty view and this list showing one at a time. Whenever the adapter is swapped
 * or reports a full change, an insertion or a removal, updateEmptyView shows the empty view and
 * hides the list if there is no adapter or it has no items, and does the reverse otherwise.
 * Nothing is toggled until an empty view exists. It can be set directly, or setEmptyViewVisible
 * can create a text view in the parent for the purpose.
 */
package com.ralnoto.v380.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;

/** A RecyclerView that shows a given empty view instead of itself while its adapter is empty. */
public class RecyclerViewEmptySupport extends RecyclerView {
    private View mEmptyView;

    /**
     * Only the changes that can alter the item count are observed; a range change keeps the count
     * the same and needs no update.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The old adapter is unregistered first, so it stops driving this view's empty state once
        // it is replaced.
        Adapter old = getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(mObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        // This also runs for a null adapter, which counts as empty.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Shows the empty view of group groupId's list in this view's place; without one set, a
     * "no device" text is put beside this view in its parent.
     */
    public void setEmptyViewVisible(int groupId, Activity activity) {
        // The text view is created at most once. After it is stored in mEmptyView, later calls
        // only make it visible. It is tagged with groupId.
        if (mEmptyView == null && getParent() instanceof ViewGroup) {
            TextView tips = new TextView(activity);
            tips.setText(R.string.no_device_tips);
            tips.setGravity(Gravity.CENTER);
            tips.setTag(groupId);
            ((ViewGroup) getParent()).addView(tips);
            // Once stored here, the text view is toggled against the list by each later adapter
            // change through updateEmptyView.
            mEmptyView = tips;
        }
        if (mEmptyView != null) {
            // This forces the empty view visible without checking the adapter or hiding the list.
            // The next adapter change recomputes both.
            mEmptyView.setVisibility(VISIBLE);
        }
    }

    private void updateEmptyView() {
        if (mEmptyView != null) {
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
