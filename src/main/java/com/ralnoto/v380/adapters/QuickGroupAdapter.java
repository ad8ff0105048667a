/*
 * Shows each group as a plain TextView row and sends taps to an optional listener. A row shows
 * selected when its group id matches the id last passed to selectGroupInfo. The list is held by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.ralnoto.v380.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.entities.DeviceGroupInfo;

import java.util.List;

/** The user's groups in a row to put a new camera in; the picked group shows selected. */
public class QuickGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(QuickGroupAdapter adapter, View view, int position);
    }

    private final List<DeviceGroupInfo> mData;
    private OnItemClickListener mListener;
    /**
     * Compared with each group's id when a row is bound. It starts at 0, so a group whose id is 0
     * shows selected until another id is chosen.
     */
    private int mSelectedGroupId;

    public QuickGroupAdapter(List<DeviceGroupInfo> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public DeviceGroupInfo getItem(int position) {
        return mData.get(position);
    }

    public void selectGroupInfo(int groupId) {
        mSelectedGroupId = groupId;
        // A full refresh rebinds every row, so both the old and the new selection redraw.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DeviceGroupInfo info = mData.get(position);
        TextView tv = (TextView) holder.itemView;
        tv.setText(info.getGroupName());
        tv.setSelected(info.getGroupId() == mSelectedGroupId);
        tv.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read when the tap happens, not when the row was bound, so the
                // listener gets the row's current place. While the row is being removed this can
                // be RecyclerView.NO_POSITION.
                mListener.onItemClick(this, v, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
