/*
 * Binds each download as a horizontal row: a weighted title with progress, then an action text.
 * Per row it decides whether a tap on the action cancels or restarts the download. That choice is
 * fixed at bind time, so after a status change the row must be rebound before its action switches.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.UCloudRecFileInfo;

import java.util.List;

/**
 * The list of cloud recordings being downloaded: title and progress of each, with cancel, or
 * download again after a failure.
 */
public class ReplayRecDownloadListAdapter extends RecyclerView.Adapter<ReplayRecDownloadListAdapter.ViewHolder> {
    public interface ItemClickListener {
        void onDownloadCancel(UCloudRecFileInfo recFileInfo);

        void onReDownload(UCloudRecFileInfo recFileInfo);
    }

    private final Context mContext;
    private final List<UCloudRecFileInfo> mList;
    private final ItemClickListener mListener;

    public ReplayRecDownloadListAdapter(Context context, List<UCloudRecFileInfo> list, ItemClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    /**
     * Takes the two children by index, matching the order in which onCreateViewHolder adds them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView action;

        ViewHolder(LinearLayout itemView) {
            super(itemView);
            title = (TextView) itemView.getChildAt(0);
            action = (TextView) itemView.getChildAt(1);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 lets the title take all the width the action text leaves.
        item.addView(new TextView(mContext), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        item.addView(new TextView(mContext));
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UCloudRecFileInfo info = mList.get(position);
        // Only statuses -1 and -4 count as failed. Every other status, finished ones included,
        // offers cancel.
        boolean failed = info.getDownloadStatus() == -1 || info.getDownloadStatus() == -4;
        // A title "clip" at 37 percent reads "clip  37%", with two spaces.
        holder.title.setText(info.getDownloadTitle() + "  " + info.getDownloadProgress() + "%");
        holder.action.setText(failed ? R.string.replay_download_again : R.string.str_cancel);
        holder.action.setOnClickListener(v -> {
            if (mListener == null) {
                return;
            }
            // Uses the failed flag and the info captured at bind time, not the download's current
            // status.
            if (failed) {
                mListener.onReDownload(info);
            } else {
                mListener.onDownloadCancel(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
