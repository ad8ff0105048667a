/*
 * Each row is filled from one record map, and number() reads a missing or non-numeric value as 0.
 * The download state sets the state text and decides whether tapping that text calls
 * CloudStorageActivity.downloadFile for the row. That call happens only when the adapter's context
 * is that activity. A tap elsewhere on the row goes to the callback set through
 * setCloudRecOnClickListenter.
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
import com.ralnoto.v380.activities.CloudStorageActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The cloud record files found for a day: name, start time, length and download state (the map
 * keys CloudStorageActivity fills: FileName, FileStartHour/Min/Sec, FileTimeLen, FileDownloadState,
 * FileDownloadProgress). Tapping a row reports its position; tapping Download downloads its file.
 */
public class CloudStorageRecListAdapter extends RecyclerView.Adapter<CloudStorageRecListAdapter.ViewHolder> {
    private final List<HashMap<String, Object>> mRecList;
    private final Context mContext;
    /**
     * This is optional, and row taps are ignored until it is set.
     */
    private CloudRecCallBack mCallBack;

    public interface CloudRecCallBack {
        void onClick(int position);
    }

    public CloudStorageRecListAdapter(List<HashMap<String, Object>> recList, Context context) {
        mRecList = recList;
        mContext = context;
    }

    public void setCloudRecOnClickListenter(CloudRecCallBack callBack) {
        mCallBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cloud_storage_rec, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HashMap<String, Object> rec = mRecList.get(position);
        holder.tvName.setText(String.valueOf(rec.get("FileName")));
        // Each time field is zero-padded to two digits, and the length is added with an "s". For
        // example, hour 9, minute 5, second 30 and length 62 give "09:05:30  62s". The length goes
        // through %s, so it need not be a Number.
        holder.tvTime.setText(String.format(Locale.US, "%02d:%02d:%02d  %ss", number(rec.get("FileStartHour")),
                number(rec.get("FileStartMin")), number(rec.get("FileStartSec")), rec.get("FileTimeLen")));
        // States 0, 1, -1 and 2 each get their own text below. Any other value blanks the text,
        // which must still be set because views are recycled.
        int state = number(rec.get("FileDownloadState"));
        if (state == 0) {
            // For example, progress 37 shows "37%", and a missing progress shows "0%".
            holder.tvState.setText(number(rec.get("FileDownloadProgress")) + "%");
        } else if (state == 1) {
            holder.tvState.setText(R.string.str_download_success);
        } else if (state == -1) {
            holder.tvState.setText(R.string.str_download_fail);
        } else if (state == 2) {
            holder.tvState.setText(R.string.str_download);
        } else {
            holder.tvState.setText("");
        }
        // a file not downloaded (or whose download failed) downloads on a tap of its state; in
        // other states the text is not clickable, so a tap on it opens the row
        holder.tvState.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind, because rows can move
            // after binding. NO_POSITION means the row is being removed or updates are pending, so
            // the tap is dropped.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            // The state is re-read from the list, since it may have changed after this row was
            // bound.
            int s = number(mRecList.get(pos).get("FileDownloadState"));
            // A download starts only when the adapter was built with a CloudStorageActivity
            // context; with any other context the tap does nothing.
            if ((s == 2 || s == -1) && mContext instanceof CloudStorageActivity) {
                ((CloudStorageActivity) mContext).downloadFile(pos);
            }
        });
        // This must come after setOnClickListener, which itself makes the view clickable and would
        // undo a false set earlier.
        holder.tvState.setClickable(state == 2 || state == -1);
        holder.itemView.setOnClickListener(v -> {
            // This uses the same tap-time position check as the state text, so a row being removed
            // reports nothing.
            if (mCallBack != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                mCallBack.onClick(holder.getAdapterPosition());
            }
        });
    }

    private static int number(Object value) {
        // Any Number subtype is accepted, and a Double is truncated by intValue. Null, Strings and
        // other types give 0, so "5" stored as a String reads as 0.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    @Override
    public int getItemCount() {
        return mRecList == null ? 0 : mRecList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTime;
        final TextView tvState;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_rec_file_name);
            tvTime = itemView.findViewById(R.id.tv_rec_file_time);
            tvState = itemView.findViewById(R.id.tv_rec_file_state);
        }
    }
}
