/*
 * Knowledge items, each a title and content pair, are bound to cards built in code: a vertical
 * LinearLayout holding two TextViews that ViewHolder creates. Items marked highlight get a bold
 * title. Taps report the current position and the item to an optional listener.
 */
package com.ralnoto.v380.adapters;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The tips shown while a 4G camera comes online, one card (title and text) each. */
public class DeviceKnowledgeAdapter extends RecyclerView.Adapter<DeviceKnowledgeAdapter.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position, KnowledgeItem item);
    }

    public static class KnowledgeItem {
        public final String title;
        public final String content;
        /** A tip with a title of its own, shown in bold. */
        public final boolean highlight;

        public KnowledgeItem(String title, String content) {
            // An item made with two arguments is not highlighted.
            this(title, content, false);
        }

        public KnowledgeItem(String title, String content, boolean highlight) {
            this.title = title;
            this.content = content;
            this.highlight = highlight;
        }
    }

    private final List<KnowledgeItem> mItems;
    private final OnItemClickListener mListener;

    public DeviceKnowledgeAdapter(List<KnowledgeItem> items, OnItemClickListener listener) {
        mItems = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        // The parent's current width is used when it is known. Before layout it is 0, so
        // MATCH_PARENT is used instead.
        card.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KnowledgeItem item = mItems.get(position);
        holder.tvTitle.setText(item.title);
        // The typeface is set both ways so a recycled card does not keep a bold title.
        holder.tvTitle.setTypeface(item.highlight ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        holder.tvContent.setText(item.content);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at tap time and can be NO_POSITION (-1) while the row is
                // being removed; the item is the one captured at bind.
                mListener.onItemClick(holder.getBindingAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards.
        return mItems == null ? 0 : mItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvContent;

        /**
         * The order of addView puts the title above the content in the vertical card.
         */
        ViewHolder(LinearLayout card) {
            super(card);
            tvTitle = new TextView(card.getContext());
            tvContent = new TextView(card.getContext());
            card.addView(tvTitle);
            card.addView(tvContent);
        }
    }
}
