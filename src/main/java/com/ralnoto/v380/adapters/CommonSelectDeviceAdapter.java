/*
 * Devices are bound to rows, and the selection is tracked as a list of positions. The class itself
 * never puts more than one entry in that list. setDeviceInfoList resets it, choosing position 0
 * when there is exactly one device, and each tap replaces it with the tapped position. Each change
 * redraws the list and reports the new count to the listener.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of devices of which one is picked; a single device is picked from the start.
 */
public class CommonSelectDeviceAdapter extends RecyclerView.Adapter<CommonSelectDeviceAdapter.Holder> {
    private List<DeviceInfoWithAlarmMessage> mDeviceInfoList;
    /**
     * This holds adapter positions, not device ids, so it no longer matches if the device list is
     * reordered without calling setDeviceInfoList.
     */
    private final List<Integer> mSelectedPositionList = new ArrayList<>();
    private onSelectCountChangeListener mListener;

    public CommonSelectDeviceAdapter(List<DeviceInfoWithAlarmMessage> deviceInfoList) {
        // This runs before any listener can be set, so the initial count is not reported; a caller
        // that needs it reads getSelectedPositionList.
        setDeviceInfoList(deviceInfoList);
    }

    public void setDeviceInfoList(List<DeviceInfoWithAlarmMessage> deviceInfoList) {
        mDeviceInfoList = deviceInfoList;
        mSelectedPositionList.clear();
        // For example, a one-device list is selected at once with count 1, while a null, empty or
        // two-device list starts with count 0.
        if (deviceInfoList != null && deviceInfoList.size() == 1) {
            mSelectedPositionList.add(0);
        }
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onSelectCountChange(mSelectedPositionList.size());
        }
    }

    public List<Integer> getSelectedPositionList() {
        // This is the adapter's own list, so a caller's changes to it affect which rows show as
        // selected.
        return mSelectedPositionList;
    }

    public void setOnSelectCountChangeListener(onSelectCountChangeListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_select_device, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DeviceInfoWithAlarmMessage device = mDeviceInfoList.get(position);
        String name = device.getStrName();
        holder.tvName.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
        // The mark is set on every bind so a recycled view does not keep another row's state.
        holder.ivSelect.setSelected(mSelectedPositionList.contains(position));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and NO_POSITION means the row is being removed or
            // updates are pending, so the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // Clearing first makes this a single choice. Tapping row 3 after row 1 leaves [3], and
            // tapping the row already chosen keeps it chosen with count 1.
            mSelectedPositionList.clear();
            mSelectedPositionList.add(pos);
            // Every row is redrawn because the previously selected row is not tracked separately.
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onSelectCountChange(mSelectedPositionList.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeviceInfoList == null ? 0 : mDeviceInfoList.size();
    }

    public interface onSelectCountChangeListener {
        void onSelectCountChange(int selectCount);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivSelect;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            ivSelect = itemView.findViewById(R.id.iv_select);
        }
    }
}
