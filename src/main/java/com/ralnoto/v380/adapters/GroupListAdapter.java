/*
 * Binds each DeviceGroupInfo of the caller's list to an item_group_list row showing the group's
 * name and device count. A tap reports only the row's position, read at tap time, to the
 * OnClickItemListener; the caller maps it back to its own list. A null listener or a row no longer
 * in the list makes the tap do nothing.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceGroupInfo;

import java.util.List;

/**
 * The account's device groups with how many devices each holds; a tap opens the group.
 */
public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.Holder> {
    /**
     * Used only to get the LayoutInflater.
     */
    private final Context mContext;
    private final List<DeviceGroupInfo> mGroupList;
    private final OnClickItemListener mListener;

    public GroupListAdapter(Context context, List<DeviceGroupInfo> groupList, OnClickItemListener listener) {
        mContext = context;
        mGroupList = groupList;
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_group_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceGroupInfo group = mGroupList.get(position);
        holder.tvName.setText(group.getGroupName());
        // The count is the size of the group's device list, so getDeviceList must not return null.
        holder.tvAmount.setText(String.valueOf(group.getDeviceList().size()));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onClickItem(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mGroupList == null ? 0 : mGroupList.size();
    }

    public interface OnClickItemListener {
        /**
         * pos indexes the list given to the constructor.
         */
        void onClickItem(int pos);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvAmount;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_group_name);
            tvAmount = itemView.findViewById(R.id.tv_group_device_amount);
        }
    }
}
