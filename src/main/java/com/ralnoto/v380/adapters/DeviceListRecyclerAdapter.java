/*
 * Binds each DeviceInfoWithAlarmMessage in the caller's list to an item_device_list row through
 * DeviceViewHolder, which looks up the row's views once, when the row is inflated.
 * onBindViewHolder first sets the row's texts, selected states and visibilities from the device's
 * fields, then attaches handlers that forward each tap to the DeviceOnClickListener. Every handler
 * reads the row's adapter position at tap time rather than using the bound position. A handler
 * does nothing when no listener is set or when the row is no longer in the list. The list is held
 * by reference, so changes the caller makes to it show only after the adapter is notified.
 */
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
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.DeviceInfoWithAlarmMessage;
import com.ralnoto.v380.utils.GlobalDefines;

import java.util.List;

/**
 * The cameras of one device-list group: each row shows the camera's name, id and whether it is
 * online; tapping the row plays it (a repeater station's opens its management), its buttons open the
 * cloud plan, settings, alarm messages (marked while some are unread), sharing and more, and a long
 * press offers to move it to another group. Below them, the controls the camera's state calls for:
 * one-key alarm, 4G data recharge and add-on, LAN mode switch, cloud replay, customer service and a
 * firmware update for a camera behind the server's firmware.
 */
public class DeviceListRecyclerAdapter extends RecyclerView.Adapter<DeviceListRecyclerAdapter.DeviceViewHolder> {
    /** Login type handed with a play click. */
    public static final int LOGIN_TYPE_PLAY = 1;
    /** Login type handed with a settings click. */
    public static final int LOGIN_TYPE_SETTING = 2;

    /**
     * Used only to get the LayoutInflater in onCreateViewHolder.
     */
    private final Context mContext;
    /**
     * The caller's own list, not a copy; every handler re-reads it at tap time.
     */
    private final List<DeviceInfoWithAlarmMessage> mDeviceList;
    /**
     * May be null; every tap handler checks it before calling.
     */
    private final DeviceOnClickListener mListener;

    public DeviceListRecyclerAdapter(Context context, int groupId, List<DeviceInfoWithAlarmMessage> deviceList, DeviceOnClickListener listener) {
        mContext = context;
        mDeviceList = deviceList;
        mListener = listener;
    }

    @NonNull
    @Override
    public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the parent's layout
        // params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_list, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
        DeviceInfoWithAlarmMessage device = mDeviceList.get(position);
        String name = device.getStrName();
        // A null or empty name falls back to the id, so a device with id 12345 and no name shows
        // "12345" in both the name and id fields.
        holder.tvName.setText(name == null || name.isEmpty() ? String.valueOf(device.getnDevID()) : name);
        holder.tvId.setText(String.valueOf(device.getnDevID()));
        // Only status values 101 and 102 count as online; any other value shows offline, and the
        // selected state lets the view's drawables tell the two apart.
        boolean online = device.getnOnLineStat() == 101 || device.getnOnLineStat() == 102;
        holder.tvState.setText(online ? R.string.str_device_online : R.string.str_device_offline);
        holder.tvState.setSelected(online);
        // the alarm button carries the mark of messages not yet read
        holder.ivAlarmMsg.setSelected(device.isHaveAlarmMessage());
        // The repeater check reads getModel, while the 4G check below reads getDeviceModel.
        boolean repeaterStation = GlobalDefines.isRepeaterStationDevice(device.getModel());
        // Only 2 and 20 count as alarm on; any other value shows off.
        boolean alarmOn = device.getIsAlarmOn() == 2 || device.getIsAlarmOn() == 20;
        holder.tvProguard.setText(alarmOn ? R.string.str_device_alarm_on : R.string.str_device_alarm_off);
        holder.tvProguard.setSelected(alarmOn);
        // The alarm text and state are still set for repeater stations, but the control is hidden.
        holder.tvProguard.setVisibility(repeaterStation ? View.GONE : View.VISIBLE);
        boolean is4G = GlobalDefines.is4GDevice(device.getDeviceModel());
        holder.tv4GRecharge.setVisibility(is4G ? View.VISIBLE : View.GONE);
        holder.tv4GAddOn.setVisibility(is4G ? View.VISIBLE : View.GONE);
        // The && order means the LAN and save-type checks run only for platform types at or above
        // DEVICE_PLATFORM_TYPE_NEW. After that, LAN pass mode or either IoT LAN save type is
        // enough to show the switch.
        boolean lanMode = device.getPlatformType() >= Defines.DEVICE_PLATFORM_TYPE_NEW && (device.isLanPassMode()
                || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_ADD || device.getnSaveType() == Defines.SERVER_SAVE_TYPE_IOT_LAN_SEARCH);
        holder.tvLanMode.setVisibility(lanMode ? View.VISIBLE : View.GONE);
        // These entries show only for the value 1; any other value hides them.
        holder.tvCloudReplay.setVisibility(device.getCloudReplayEntrance() == 1 ? View.VISIBLE : View.GONE);
        holder.tvIm.setVisibility(device.getImSwitch() == 1 ? View.VISIBLE : View.GONE);
        holder.tvOta.setVisibility(device.isCanUpdateDevice() ? View.VISIBLE : View.GONE);
        // Handlers are set again on every bind because holders are recycled. Reading the position
        // at tap time keeps a moved row pointing at its current device.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                // The model is re-read at tap time, so the route follows the device now at that
                // position, not the one that was bound.
                if (GlobalDefines.isRepeaterStationDevice(mDeviceList.get(pos).getModel())) {
                    mListener.onRepeaterStationItemClick(mDeviceList.get(pos), pos, LOGIN_TYPE_PLAY);
                } else {
                    mListener.onDevicePlayClick(mDeviceList.get(pos), pos, LOGIN_TYPE_PLAY);
                }
            }
        });
        // setRowClick checks mListener before running these lambdas, so they can call it without a
        // null check. This one passes only the position, not the device.
        setRowClick(holder.tvProguard, holder, pos -> mListener.onDeviceProguardClick(pos));
        setRowClick(holder.tv4GRecharge, holder, pos -> mListener.on4GRechargeClick(mDeviceList.get(pos)));
        setRowClick(holder.tv4GAddOn, holder, pos -> mListener.on4GAddOnClick(mDeviceList.get(pos)));
        setRowClick(holder.tvLanMode, holder, pos -> mListener.onIoTDevLanModeSwitchClick(pos, mDeviceList.get(pos)));
        setRowClick(holder.tvCloudReplay, holder, pos -> mListener.onCloudReplayClick(mDeviceList.get(pos)));
        setRowClick(holder.tvIm, holder, pos -> mListener.onImClick(mDeviceList.get(pos)));
        setRowClick(holder.tvOta, holder, pos -> mListener.onIotOtaClick(mDeviceList.get(pos), pos));
        // Returns true only when the press was handled, which consumes it so no click follows;
        // otherwise false leaves the event unhandled.
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceLongClick(mDeviceList.get(pos), pos);
                return true;
            }
            return false;
        });
        // The button handlers below follow the same position and listener guard as the row click.
        holder.ivCloud.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                mListener.onDeviceCloudServiceClick(mDeviceList.get(pos));
            }
        });
        holder.ivSetting.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                // Settings carries LOGIN_TYPE_SETTING, whereas a row tap carries LOGIN_TYPE_PLAY.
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

    /** What a tap on one of a row's controls does with the row's position. */
    private interface RowClick {
        /**
         * Receives a position that setRowClick has already checked against NO_POSITION.
         */
        void onClick(int pos);
    }

    /** A tap on view hands the row's position to click while the row is in the list and a listener is set. */
    private void setRowClick(View view, DeviceViewHolder holder, RowClick click) {
        // setOnClickListener replaces any earlier handler, so rebinding a recycled row does not
        // stack handlers.
        view.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mListener != null && pos != RecyclerView.NO_POSITION) {
                click.onClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    /**
     * All views are found once per inflated row and kept for every later bind of that row.
     */
    static class DeviceViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvId;
        final TextView tvState;
        final ImageView ivCloud;
        final ImageView ivSetting;
        final ImageView ivAlarmMsg;
        final ImageView ivShare;
        final ImageView ivMore;
        final TextView tvProguard;
        final TextView tv4GRecharge;
        final TextView tv4GAddOn;
        final TextView tvLanMode;
        final TextView tvCloudReplay;
        final TextView tvIm;
        final TextView tvOta;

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
            tvProguard = itemView.findViewById(R.id.tv_device_proguard);
            tv4GRecharge = itemView.findViewById(R.id.tv_device_4g_recharge);
            tv4GAddOn = itemView.findViewById(R.id.tv_device_4g_add_on);
            tvLanMode = itemView.findViewById(R.id.tv_device_lan_mode);
            tvCloudReplay = itemView.findViewById(R.id.tv_device_cloud_replay);
            tvIm = itemView.findViewById(R.id.tv_device_im);
            tvOta = itemView.findViewById(R.id.tv_device_ota);
        }
    }

    /** What the device list does when a row or one of its buttons is used. */
    public interface DeviceOnClickListener {
        /**
         * This adapter passes LOGIN_TYPE_PLAY here.
         */
        void onDevicePlayClick(DeviceInfo deviceInfo, int position, int loginType);

        void onDeviceCloudServiceClick(DeviceInfo deviceInfo);

        /**
         * Gets only the row's position, not the device.
         */
        void onDeviceProguardClick(int position);

        void onDeviceShareClick(DeviceInfo deviceInfo);

        void onDeviceDeleteClick(int position);

        /**
         * This adapter passes LOGIN_TYPE_SETTING here.
         */
        void onDeviceSettingClick(DeviceInfo deviceInfo, int position, int loginType);

        void onAlarmMsgClick(DeviceInfo deviceInfo, int position);

        void onMoreClick(DeviceInfo deviceInfo, int position);

        /**
         * Unlike the other callbacks, this one receives the DeviceInfoWithAlarmMessage type
         * itself.
         */
        void onDeviceLongClick(DeviceInfoWithAlarmMessage deviceInfo, int position);

        void on4GRechargeClick(DeviceInfo deviceInfo);

        void on4GAddOnClick(DeviceInfo deviceInfo);

        void onIoTDevLanModeSwitchClick(int position, DeviceInfo deviceInfo);

        void onIotOtaClick(DeviceInfo deviceInfo, int position);

        void onCloudReplayClick(DeviceInfo deviceInfo);

        void onImClick(DeviceInfo deviceInfo);

        void onADClick(int itemPosition);

        void onExireClick();

        /**
         * This adapter passes the row position as a and LOGIN_TYPE_PLAY as b.
         */
        void onRepeaterStationItemClick(DeviceInfo deviceInfo, int a, int b);

        void nativeAdLayoutVisibleDomestic(FrameLayout fl_nativeAd, LinearLayout ll_freeAdTag);

        void nativeAdLayoutVisibleOversea(View mSelfRenderView, ATNativeAdView mATNativeAdView, LinearLayout ll_freeAdTag);

        void onFreeAdTagClick();
    }
}
