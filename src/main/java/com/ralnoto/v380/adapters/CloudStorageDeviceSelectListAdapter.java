/*
 * Devices are bound to inflated rows showing a name and a numeric id. A tapped device is handed to
 * the listener through its DeviceInfo type.
 */
package com.ralnoto.v380.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;

import java.util.List;

/**
 * The devices a plan can be bound to; tapping one reports it.
 */
public class CloudStorageDeviceSelectListAdapter extends RecyclerView.Adapter<CloudStorageDeviceSelectListAdapter.ViewHolder> {
    private final List<DeviceInfoWithAlarmMessage> mDeviceList;
    /**
     * This listener is called on tap without a null check, so the constructor must be given a
     * non-null one.
     */
    private final DeviceSelectListener mListener;

    public interface DeviceSelectListener {
        void onDeviceSelect(DeviceInfo deviceInfo);
    }

    public CloudStorageDeviceSelectListAdapter(List<DeviceInfoWithAlarmMessage> deviceList, DeviceSelectListener listener) {
        mDeviceList = deviceList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_storage_device_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceInfoWithAlarmMessage device = mDeviceList.get(position);
        String name = device.getStrName();
        // A null or empty name falls back to the numeric id. For example, an unnamed device 12345
        // shows 12345 on both lines.
        holder.tvName.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
        holder.tvId.setText(String.valueOf(device.getnDevID()));
        // The lambda captures the device bound here, so the listener gets that entry even if the
        // row's position changes later.
        holder.itemView.setOnClickListener(v -> mListener.onDeviceSelect(device));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvId;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvId = itemView.findViewById(R.id.tv_device_id);
        }
    }
}
