package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brilano.sdk.nativead.api.ATNativeAdView;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;

import java.util.List;

/**
 * The cameras of one device-list group: each row shows the camera's name, id and whether it is
 * online; tapping the row plays it, its buttons open the cloud plan, settings, alarm messages
 * (marked while some are unread), sharing and more, and a long press offers to move it to another
 * group.
 */
public class DeviceListRecyclerAdapter extends RecyclerView.Adapter<DeviceListRecyclerAdapter.DeviceViewHolder> {
    /** Login type handed with a play click. */
    public static final int LOGIN_TYPE_PLAY = 1;
    /** Login type handed with a settings click. */
    public static final int LOGIN_TYPE_SETTING = 2;

    private final Context mContext;
    private final List<DeviceInfoWithAlarmMessage> mDeviceList;
    private final DeviceOnClickListener mListener;

    public DeviceListRecyclerAdapter(Context context, int groupId, List<DeviceInfoWithAlarmMessage> deviceList, DeviceOnClickListener listener) {
        mContext = context;
        mDeviceList = deviceList;
        mListener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_list, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        DeviceInfoWithAlarmMessage device = mDeviceList.get(position);
        String name = device.getStrName();
        holder.tvName.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
        holder.tvId.setText(String.valueOf(device.getnDevID()));
        boolean online = device.getnOnLineStat() == 101 || device.getnOnLineStat() == 102;
        holder.tvState.setText(online ? R.string.str_device_online : R.string.str_device_offline);
        holder.tvState.setSelected(online);
        // the alarm button carries the mark of messages not yet read
        holder.ivAlarmMsg.setSelected(device.isHaveAlarmMessage());
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDevicePlayClick(mDeviceList.get(pos), pos, LOGIN_TYPE_PLAY);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceLongClick(mDeviceList.get(pos), pos);
                return true;
            }
            return false;
        });
        holder.ivCloud.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceCloudServiceClick(mDeviceList.get(pos));
            }
        });
        holder.ivSetting.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceSettingClick(mDeviceList.get(pos), pos, LOGIN_TYPE_SETTING);
            }
        });
        holder.ivAlarmMsg.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onAlarmMsgClick(mDeviceList.get(pos), pos);
            }
        });
        holder.ivShare.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceShareClick(mDeviceList.get(pos));
            }
        });
        holder.ivMore.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onMoreClick(mDeviceList.get(pos), pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvId;
        final TextView tvState;
        final ImageView ivCloud;
        final ImageView ivSetting;
        final ImageView ivAlarmMsg;
        final ImageView ivShare;
        final ImageView ivMore;

        DeviceViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_device_name);
            tvId = itemView.findViewById(R.id.tv_device_id);
            tvState = itemView.findViewById(R.id.tv_device_state);
            ivCloud = itemView.findViewById(R.id.iv_device_cloud);
            ivSetting = itemView.findViewById(R.id.iv_device_setting);
            ivAlarmMsg = itemView.findViewById(R.id.iv_alarm_msg);
            ivShare = itemView.findViewById(R.id.iv_device_share);
            ivMore = itemView.findViewById(R.id.iv_device_more);
        }
    }

    /** What the device list does when a row or one of its buttons is used. */
    public interface DeviceOnClickListener {
        void onDevicePlayClick(DeviceInfo deviceInfo, int position, int loginType);

        void onDeviceCloudServiceClick(DeviceInfo deviceInfo);

        void onDeviceProguardClick(int position);

        void onDeviceShareClick(DeviceInfo deviceInfo);

        void onDeviceDeleteClick(int position);

        void onDeviceSettingClick(DeviceInfo deviceInfo, int position, int loginType);

        void onAlarmMsgClick(DeviceInfo deviceInfo, int position);

        void onMoreClick(DeviceInfo deviceInfo, int position);

        void onDeviceLongClick(DeviceInfoWithAlarmMessage deviceInfo, int position);

        void on4GRechargeClick(DeviceInfo deviceInfo);

        void on4GAddOnClick(DeviceInfo deviceInfo);

        void onIoTDevLanModeSwitchClick(int position, DeviceInfo deviceInfo);

        void onIotOtaClick(DeviceInfo deviceInfo, int position);

        void onCloudReplayClick(DeviceInfo deviceInfo);

        void onImClick(DeviceInfo deviceInfo);

        void onADClick(int itemPosition);

        void onExireClick();

        void onRepeaterStationItemClick(DeviceInfo deviceInfo, int a, int b);

        void nativeAdLayoutVisibleDomestic(FrameLayout fl_nativeAd, LinearLayout ll_freeAdTag);

        void nativeAdLayoutVisibleOversea(View mSelfRenderView, ATNativeAdView mATNativeAdView, LinearLayout ll_freeAdTag);

        void onFreeAdTagClick();
    }
}
