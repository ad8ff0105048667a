/*
 * Shows each device by name, or by its numeric id when the name is null or empty, and reorders the
 * caller's own list as rows are dragged. The inner DraggableModule owns an ItemTouchHelper that is
 * attached when the adapter joins a RecyclerView. It allows vertical drags only while dragging is
 * enabled, moves the data through moveItem on every step, and reports start, each move and end to
 * an optional listener. getData returns the live list, so after a drag it already holds the new
 * order.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;

import java.util.Collections;
import java.util.List;

/**
 * The devices of one group in their order; once dragging is enabled, a long press drags a row to
 * another place and the list (getData) follows.
 */
public class SortDeviceListAdapter extends RecyclerView.Adapter<SortDeviceListAdapter.Holder> {
    private final List<DeviceInfoWithAlarmMessage> mData;
    private final DraggableModule mDraggableModule = new DraggableModule();

    public SortDeviceListAdapter(List<DeviceInfoWithAlarmMessage> data) {
        mData = data;
    }

    public List<DeviceInfoWithAlarmMessage> getData() {
        return mData;
    }

    public DraggableModule getDraggableModule() {
        return mDraggableModule;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Attaching here wires the touch helper to whichever RecyclerView takes the adapter, so
        // drags work only after the adapter is set on one.
        mDraggableModule.mTouchHelper.attachToRecyclerView(recyclerView);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceInfoWithAlarmMessage device = mData.get(position);
        String name = device.getStrName();
        // An empty or null name with id 1234 shows "1234".
        holder.tvName.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /** Moves the row at from to to, as a drag does. */
    public void moveItem(int from, int to) {
        // Swaps neighbours one step at a time so every row in between shifts by one. For example,
        // [A,B,C,D] moved from 1 to 3 becomes [A,C,D,B], not a swap of B and D. Both indices must
        // be in range; equal indices change nothing but still notify.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mData, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mData, i, i - 1);
            }
        }
        // A single move notification matches the shifted order, so only that row animates.
        notifyItemMoved(from, to);
    }

    /** Turns dragging on and tells a listener of each drag. */
    public class DraggableModule {
        private boolean mDragEnabled;
        private OnItemDragListener mListener;
        /**
         * -1 means no drag has started, so clearView reports an end only for drags whose start was
         * recorded.
         */
        private int mDragFrom = -1;
        final ItemTouchHelper mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Allows up and down only. Swipe flags are 0, so rows cannot be swiped away.
                return makeMovementFlags(mDragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // A long press starts a drag only while this is true; a change made through
                // setDragEnabled applies from the next touch.
                return mDragEnabled;
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
                // Positions are read fresh on each step, so a long drag calls moveItem once per
                // step, from the row's current place to the target's.
                int from = source.getAdapterPosition();
                int to = target.getAdapterPosition();
                moveItem(from, to);
                if (mListener != null) {
                    mListener.onItemDragMoving(source, from, target, to);
                }
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // Only entering the drag state records a start. The idle state that follows passes
                // a null holder and is ignored here.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    mDragFrom = viewHolder.getAdapterPosition();
                    if (mListener != null) {
                        mListener.onItemDragStart(viewHolder, mDragFrom);
                    }
                }
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (mDragFrom >= 0 && mListener != null) {
                    // Reports the row's final position. Resetting to -1 afterwards stops a later
                    // clear with no recorded start from reporting an end.
                    mListener.onItemDragEnd(viewHolder, viewHolder.getAdapterPosition());
                }
                mDragFrom = -1;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

        public void setDragEnabled(boolean dragEnabled) {
            mDragEnabled = dragEnabled;
        }

        public void setOnItemDragListener(OnItemDragListener listener) {
            mListener = listener;
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
        }
    }
}
