/*
 * actionStart writes the device id, device info and a message save time into the intent. onCreate
 * titles the page with the device name or id, picks that message's day or today, and asks the
 * alarm server for that day through DeviceListFragment.requestAlarmMessages. The success callback
 * sorts the messages newest first, stores each in the database and clears the device's new-message
 * flag. It then hands the list to the UI thread, where the adapter shows mMessages and the list
 * scrolls to the message whose save time equals mMessageId.
 */
package com.ralnoto.v380.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.push.IAlarmMessageCallback;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.v380.R;
import com.ralnoto.v380.databinding.ActivityDeviceAlarmMessageBinding;
import com.ralnoto.v380.fragments.DeviceListFragment;
import com.ralnoto.v380.sdk.manager.DatabaseManager;
import com.ralnoto.v380.sdk.manager.DeviceManager;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;
import com.ralnoto.v380.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A camera's alarm messages of a day, newest first, each with its time and AI summary (opened from
 * the device list, or at one message from the AI alarm notice: that message's day, the message
 * marked). The messages shown are stored as seen and the camera's new-message mark is cleared.
 */
public class DeviceAlarmMessageActivity extends BaseActivity<ActivityDeviceAlarmMessageBinding> {
    private static final String TAG = "DeviceAlarmMessageActivity";
    private static final String KEY_DEVICE_INFO = "KEY_DEVICE_INFO";
    private static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";

    private final List<ObjectAlarmMessage> mMessages = new ArrayList<>();
    /**
     * The save time of the message to mark, or 0 for none. It also chooses the day listed, the row
     * scrolled to and the highlighted row.
     */
    private long mMessageId;

    public static void actionStart(Activity activity, int deviceId, DeviceInfo deviceInfo) {
        actionStart(activity, deviceId, deviceInfo, 0L);
    }

    /** messageId: the save time of the message to show, 0 for none. */
    public static void actionStart(Activity activity, int deviceId, DeviceInfo deviceInfo, long messageId) {
        Intent intent = new Intent(activity, DeviceAlarmMessageActivity.class);
        // The id from deviceInfo wins when deviceInfo is given; deviceId is used only when
        // deviceInfo is null.
        intent.putExtra("KEY_DEVICE_ID", deviceInfo != null ? deviceInfo.getnDevID() : deviceId);
        intent.putExtra(KEY_DEVICE_INFO, deviceInfo);
        intent.putExtra(KEY_MESSAGE_ID, messageId);
        activity.startActivity(intent);
    }

    @Override
    protected void doInOnCreateMethod(Bundle savedInstanceState, Intent intent) {
        DeviceInfo deviceInfo = intent.getParcelableExtra(KEY_DEVICE_INFO);
        int deviceId = intent.getIntExtra("KEY_DEVICE_ID", 0);
        mMessageId = intent.getLongExtra(KEY_MESSAGE_ID, 0L);
        // Falls back to the numeric device id when there is no device info or its name is null or
        // empty.
        String name = deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getStrName()) ? deviceInfo.getStrName() : String.valueOf(deviceId);
        binding.tvTextCommonTopBar.setText(getString(R.string.str_alarm_message_title, name));

        // the day listed: the message's day, or today
        long day = mMessageId != 0 ? mMessageId : System.currentTimeMillis();
        binding.tvDate.setText(DatetimeUtils.getRecDateFormat(day));
        // The request covers one whole day, from this start to the end DateUtils.getTodayEnd
        // computes for it.
        long dayStart = DateUtils.getTodayStart(day);

        binding.recyclerEmptySupportRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerEmptySupportRecyclerView.setAdapter(new MessageAdapter());
        loadMessages(deviceInfo, deviceId, dayStart);
    }

    /** Asks the alarm server as the device list does: old platform by the camera's log-in, new platform by the account's token. */
    private void loadMessages(DeviceInfo deviceInfo, int deviceId, long dayStart) {
        IAlarmMessageCallback callback = new IAlarmMessageCallback() {
            @Override
            public void onSuccess(int nDevID, List<ObjectAlarmMessage> alarmMessages) {
                // A null result is treated as an empty list, so the page still clears and shows no
                // rows.
                List<ObjectAlarmMessage> list = alarmMessages == null ? new ArrayList<>() : alarmMessages;
                // Sorts in place by save time, larger first: save times 100, 300, 200 come out as
                // 300, 200, 100.
                list.sort((a, b) -> Long.compare(b.getLSaveTime(), a.getLSaveTime()));
                for (ObjectAlarmMessage m : list) {
                    DatabaseManager.AddAlarmMessage(m);
                }
                DeviceManager.getInstance().updateNewAlarmMsg(deviceId, false);
                // The list reaches the views only through runOnUiThread, wherever the callback
                // itself ran.
                runOnUiThread(() -> showMessages(list));
            }

            @Override
            public void onFailure(int code, String errorStr) {
                LogUtil.e(TAG, "loadMessages onFailure code = " + code + ", " + errorStr);
                runOnUiThread(() -> showToast(R.string.str_network_error));
            }
        };
        DeviceListFragment.requestAlarmMessages(deviceInfo, deviceId, dayStart, DateUtils.getTodayEnd(dayStart), 50, false, callback);
    }

    private void showMessages(List<ObjectAlarmMessage> list) {
        if (binding == null) {
            return;
        }
        mMessages.clear();
        mMessages.addAll(list);
        binding.recyclerEmptySupportRecyclerView.getAdapter().notifyDataSetChanged();
        binding.recyclerEmptySupportRecyclerView.setEmptyView(binding.recyclerEmptySupportEmptyView);
        // Only the first row whose save time equals mMessageId is scrolled to; the loop stops
        // there.
        for (int i = 0; i < mMessages.size(); i++) {
            if (mMessages.get(i).getLSaveTime() == mMessageId) {
                binding.recyclerEmptySupportRecyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    protected int[] bindClickId() {
        return new int[]{R.id.btn_left_common_top_bar};
    }

    @Override
    protected void onClicked(View v) {
        if (v.getId() == R.id.btn_left_common_top_bar) {
            onBackPressed();
        }
    }

    /** A message's row: its time over its AI summary; the message the page was opened at is marked. */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Uses the platform's two-line list row: text1 holds the time and text2 the AI
            // summary.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // A message without AI detection data shows an empty second line.
            ObjectAlarmMessage m = mMessages.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(
                    DatetimeUtils.timestampToDate("HH:mm:ss", m.getLSaveTime()));
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(m.getAiDetect() == null ? "" : m.getAiDetect().getAi_summary());
            // The colour is set or cleared on every bind, because recycled rows keep the colour of
            // the message they showed before.
            holder.itemView.setBackgroundColor(m.getLSaveTime() == mMessageId ? 0xFFFFF3E0 : 0x00000000);
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }
}
