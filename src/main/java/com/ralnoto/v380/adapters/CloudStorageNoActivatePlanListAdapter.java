/*
 * Plan entries from the cloud-storage user-list parse are bound to inflated rows showing their
 * introduction and effective period. The plan of the row whose activate button was tapped is
 * handed to the listener. Only the button has a click handler, so tapping elsewhere in a row does
 * nothing here.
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
import com.ralnoto.v380.json.CloudStorageUserListJsonParse;

import java.util.List;

/**
 * The account's plans that no device is bound to; each row's activate button reports its plan.
 */
public class CloudStorageNoActivatePlanListAdapter extends RecyclerView.Adapter<CloudStorageNoActivatePlanListAdapter.ViewHolder> {
    private final Context mContext;
    private final List<CloudStorageUserListJsonParse.DataBean> mPlanList;
    /**
     * This is called on a button tap without a null check, so a non-null listener must be passed
     * in.
     */
    private final OnActivateClickListener mListener;

    public interface OnActivateClickListener {
        void activatePlan(CloudStorageUserListJsonParse.DataBean planInfo);
    }

    public CloudStorageNoActivatePlanListAdapter(Context context, List<CloudStorageUserListJsonParse.DataBean> planList,
            OnActivateClickListener listener) {
        mContext = context;
        mPlanList = planList;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_cloud_storage_plan, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CloudStorageUserListJsonParse.DataBean plan = mPlanList.get(position);
        holder.tvName.setText(plan.getIntroduction());
        // The begin and end times are shown as given, joined by " - " after the label. Through
        // string concatenation, a null time appears as the text "null".
        holder.tvTime.setText(mContext.getString(R.string.str_effective_time) + plan.getBegin_time() + " - " + plan.getEnd_time());
        // The plan captured at bind time is passed, not one looked up by position at tap time.
        holder.btnActivate.setOnClickListener(v -> mListener.activatePlan(plan));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mPlanList == null ? 0 : mPlanList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvTime;
        final View btnActivate;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_plan_name);
            tvTime = itemView.findViewById(R.id.tv_plan_time);
            btnActivate = itemView.findViewById(R.id.btn_plan_activate);
        }
    }
}
