/*
 * Account regions are bound to inflated rows, and the current choice is kept as a name plus
 * position-code pair seeded by the constructor. A row counts as chosen only when both its name and
 * its code match that pair. A tap overwrites the pair, redraws every row and then tells the
 * listener.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.AccountRegionInfo;

import java.util.List;

/** The account regions to pick from at sign-up; a tap marks one and reports its name and code. */
public class AreaRegionAdapter extends RecyclerView.Adapter<AreaRegionAdapter.ViewHolder> {
    public interface AreaRegionListener {
        /**
         * The second argument is the region's user position code, not the row index.
         */
        void onAreaRegionSelected(String areaName, String position);
    }

    private final Context mContext;
    private final List<AccountRegionInfo> mData;
    private final AreaRegionListener mListener;
    /**
     * This is compared with each entry's user position code, not with a list index.
     */
    private String mSelectedPosition;
    private String mSelectedName;

    public AreaRegionAdapter(Context context, String position, String areaName, List<AccountRegionInfo> data, AreaRegionListener listener) {
        mContext = context;
        mSelectedPosition = position;
        mSelectedName = areaName;
        mData = data;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_country_group_area, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AccountRegionInfo info = mData.get(position);
        // equals is called on the entry's values, so every entry needs a non-null name and
        // position code. The stored pair may be null, which simply matches nothing.
        boolean selected = info.getName().equals(mSelectedName) && info.getUserPosition().equals(mSelectedPosition);
        holder.tvName.setText(info.getName());
        holder.tvName.setSelected(selected);
        // The typeface and the check icon are set in both states so a recycled row does not keep
        // another row's bold text or icon.
        holder.tvName.setTypeface(Typeface.defaultFromStyle(selected ? Typeface.BOLD : Typeface.NORMAL));
        holder.ivSelected.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            mSelectedName = info.getName();
            mSelectedPosition = info.getUserPosition();
            // Every row is redrawn because the previously chosen row's index is not tracked and
            // that row must lose its mark.
            notifyDataSetChanged();
            // The listener is called after the redraw is requested, with the same name and code
            // just stored.
            if (mListener != null) {
                mListener.onAreaRegionSelected(info.getName(), info.getUserPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final ImageView ivSelected;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.txt_select_region);
            ivSelected = itemView.findViewById(R.id.iv_select_region);
        }
    }
}
