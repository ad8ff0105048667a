/*
 * Shows each Flow4GInfo as a row with its device id, and forwards taps on the row's recharge
 * button to a ViewClickListener. The listener is given after construction through setListener. The
 * data list is kept by reference, not copied.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.Flow4GInfo;

import java.util.List;

/**
 * The 4G devices whose data is running out; a row's recharge button reports view id 1.
 */
public class FlowNotEnoughAdapter extends RecyclerView.Adapter<FlowNotEnoughAdapter.ViewHolder> {
    /**
     * The viewID that onViewClick receives for the recharge button, for the listener to compare
     * against.
     */
    public static final int VIEW_ID_RECHARGE = 1;
    private final List<Flow4GInfo> mData;
    /**
     * Null until setListener is called; taps made before then are dropped.
     */
    private ViewClickListener mListener;

    public interface ViewClickListener {
        void onViewClick(int viewID, int index, Flow4GInfo data);
    }

    public FlowNotEnoughAdapter(List<Flow4GInfo> data) {
        mData = data;
    }

    public void setListener(ViewClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_4g_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Flow4GInfo info = mData.get(position);
        holder.tvDeviceId.setText(String.valueOf(info.getDeviceID()));
        // index is the adapter position read at tap time, while data is the item captured when the
        // row was bound.
        holder.tvRecharge.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onViewClick(VIEW_ID_RECHARGE, holder.getAdapterPosition(), info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvDeviceId;
        final TextView tvRecharge;

        ViewHolder(View itemView) {
            super(itemView);
            tvDeviceId = itemView.findViewById(R.id.tv_flow_device_id);
            tvRecharge = itemView.findViewById(R.id.tv_flow_recharge);
        }
    }
}
