/*
 * Shows each timePeriod as a line built from its start and end times, with a delete button on
 * every row that showDeleteButton hides or shows. A tap on a visible delete button reports the
 * row's position, read at tap time, to the IClickListener. The adapter removes nothing itself, so
 * the caller changes the list and notifies the adapter. The list is kept by reference.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.sdk.setting.timePeriod;
import com.ralnoto.v380.databinding.ItemAlarmCustomTimeBinding;

import java.util.List;

/**
 * The custom alarm time periods, one row each ("start - end"). While delete buttons are shown, a
 * tap on one tells the listener the row's position.
 */
public class NewAlarmCustomTimeAdapter extends RecyclerView.Adapter<NewAlarmCustomTimeAdapter.Holder> {
    private final Context mContext;
    private final List<timePeriod> mTimePeriods;
    private final IClickListener mClickListener;
    /**
     * False at start, so delete buttons stay hidden until showDeleteButton(true) is called.
     */
    private boolean mShowDelete;

    public interface IClickListener {
        void onItemClick(int position);
    }

    public NewAlarmCustomTimeAdapter(Context context, List<timePeriod> timePeriods, IClickListener clickListener) {
        mContext = context;
        mTimePeriods = timePeriods;
        mClickListener = clickListener;
    }

    public void showDeleteButton(boolean show) {
        mShowDelete = show;
        // Redraws every row because every row's button changes.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(ItemAlarmCustomTimeBinding.inflate(LayoutInflater.from(mContext), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        timePeriod period = mTimePeriods.get(position);
        // Joins the two values exactly as returned, with " - " between them.
        holder.binding.tvAlarmCustomTime.setText(period.getStartTime() + " - " + period.getEndTime());
        holder.binding.ivAlarmCustomTimeDelete.setVisibility(mShowDelete ? View.VISIBLE : View.GONE);
        // Set even while the button is GONE; a GONE view takes no taps, so the handler only fires
        // in delete mode.
        holder.binding.ivAlarmCustomTimeDelete.setOnClickListener(v -> {
            // The position within this adapter at tap time. The listener is not null-checked, so
            // the constructor must receive a non-null one.
            int pos = holder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                mClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return mTimePeriods.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ItemAlarmCustomTimeBinding binding;

        Holder(ItemAlarmCustomTimeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
