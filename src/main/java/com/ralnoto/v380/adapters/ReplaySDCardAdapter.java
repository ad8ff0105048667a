/*
 * Renders each memory-card recording as a vertical pair of TextViews, time with length above and a
 * download mark below. Taps go to the listener with the current edit flag and the position; long
 * presses go to their own callback. Refreshes can be paused with setNotifyEnable(false), and calls
 * made while paused are dropped rather than queued.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnoto.v380.entities.SDCardRecFileInfo;

import java.util.List;

/**
 * The grid of memory-card recordings of a day: start time and length of each; the one playing stands out.
 */
public class ReplaySDCardAdapter extends BaseAdapter {
    public interface RecFileClickListener {
        void onRecFileClicked(boolean isEditMode, int position);

        void onRecFileLongClicked(int position);
    }

    private final Context mContext;
    private final List<SDCardRecFileInfo> mList;
    private final RecFileClickListener mListener;
    private boolean mIsEditMode;
    /**
     * Starts true. While false, notifyDataSetChanged does nothing, including the call inside
     * setEditMode.
     */
    private boolean mIsNotifyEnable = true;
    private boolean mIsOnlyRefreshDownloadStatus;
    private List<Integer> mUpdateList;

    public ReplaySDCardAdapter(Context context, List<SDCardRecFileInfo> list, RecFileClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    public void setEditMode(boolean editMode) {
        mIsEditMode = editMode;
        // Taps read mIsEditMode when they happen, so the new mode applies to taps even if
        // notifications are paused and no refresh runs.
        notifyDataSetChanged();
    }

    public void setNotifyEnable(boolean notifyEnable) {
        mIsNotifyEnable = notifyEnable;
    }

    public void setOnlyRefreshDownloadStatus(boolean onlyRefreshDownloadStatus) {
        mIsOnlyRefreshDownloadStatus = onlyRefreshDownloadStatus;
    }

    public void setUpdateList(List<Integer> updateList) {
        mUpdateList = updateList;
    }

    /**
     * After turning notifications back on, a caller must call this again, or the grid keeps its
     * stale rows.
     */
    @Override
    public void notifyDataSetChanged() {
        if (mIsNotifyEnable) {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public SDCardRecFileInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Children are read back by index, so newItem's order (time first, status second) must
        // also hold for recycled rows.
        LinearLayout item = convertView instanceof LinearLayout ? (LinearLayout) convertView : newItem();
        TextView time = (TextView) item.getChildAt(0);
        TextView state = (TextView) item.getChildAt(1);
        SDCardRecFileInfo info = getItem(position);
        time.setText(info.getTimeTitle() + " " + (info.getDurationTitle() == null ? "" : info.getDurationTitle()));
        String status;
        // Status -2 shows the progress number, so progress 42 reads "42%". Statuses 1 and -1 show
        // fixed marks, and every other value, 0 included, shows nothing.
        switch (info.getDownloadStatus()) {
            case -2:
                status = info.getDownloadProgress() + "%";
                break;
            case 1:
                status = "\u2713";
                break;
            case -1:
                status = "!";
                break;
            default:
                status = "";
                break;
        }
        state.setText(status);
        item.setActivated(info.getPlayStatus() != 0);
        // The background depends only on play status, so a row selected in edit mode looks the
        // same as any other row.
        item.setBackgroundColor(info.getPlayStatus() != 0 ? Color.parseColor("#FF9EC3FF") : Color.parseColor("#FFE8E8E8"));
        item.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            // The position is captured when getView binds the row. Rows are rebound on every
            // getView, so it matches the row's current place.
            mListener.onRecFileClicked(mIsEditMode, position);
        });
        item.setOnLongClickListener(v -> {
            if (mListener != null) {
                mListener.onRecFileLongClicked(position);
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
        return item;
    }

    private LinearLayout newItem() {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER);
        // Converts 56 dp to pixels, e.g. 112 px at density 2.0.
        item.setMinimumHeight((int) (56 * mContext.getResources().getDisplayMetrics().density));
        item.addView(new TextView(mContext));
        item.addView(new TextView(mContext));
        return item;
    }
}
