/*
 * Each AI tag entry is bound to a plain padded TextView, named by its tag type, and taps go to a
 * listener. The chosen tag is marked with the view's selected state and a blue background, and the
 * others get grey. The adapter never changes selection itself, so the listener must update the
 * entries' selected flags and refresh the list.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnoto.v380.R;
import com.ralnoto.v380.entities.AIDetectionTagInfo;

import java.util.List;

/**
 * The row of AI tag filters above the replay list (all, person, car, ...); the chosen one stands
 * out. Without the AI service a tag shows its price.
 */
public class AIDetectionTagAdapter extends RecyclerView.Adapter<AIDetectionTagAdapter.ViewHolder> {
    public interface OnTagClickedListener {
        void onTabClicked(AIDetectionTagInfo tag);
    }

    /**
     * onBindViewHolder uses the tag type directly as an index here: type 0 names the first string
     * and type 7 the last. Reordering these entries changes which name each type shows.
     */
    private static final int[] TAG_NAMES = {R.string.ai_tag_all, R.string.ai_tag_person, R.string.ai_tag_car,
            R.string.ai_tag_cry, R.string.ai_tag_human, R.string.ai_tag_face, R.string.ai_tag_amt_human, R.string.ai_tag_animal};

    private final Context mContext;
    private final List<AIDetectionTagInfo> mList;
    /**
     * When true, a tag whose AI service is not opened shows its price after its name.
     */
    private final boolean mIsShowPrice;
    private final OnTagClickedListener mListener;

    public AIDetectionTagAdapter(Context context, List<AIDetectionTagInfo> list, boolean isShowPrice, OnTagClickedListener listener) {
        mContext = context;
        mList = list;
        mIsShowPrice = isShowPrice;
        mListener = listener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        ViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(mContext);
        // The 8dp padding is converted to whole pixels and the fraction is dropped. For example,
        // density 2.0 gives 16px and density 2.625 gives (int) 21.0 = 21px.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AIDetectionTagInfo info = mList.get(position);
        int type = info.getTagType();
        // A type outside 0..7 has no name resource, so its number is shown instead; for example,
        // type 9 shows "9".
        String name = type >= 0 && type < TAG_NAMES.length ? mContext.getString(TAG_NAMES[type]) : String.valueOf(type);
        // A price is added only when price display is on, the tag's AI is not opened and the price
        // is non-empty. For example, name "Person" with price "5" becomes "Person 5".
        if (mIsShowPrice && !info.isAiOpened() && info.getPrice() != null && !info.getPrice().isEmpty()) {
            name = name + " " + info.getPrice();
        }
        holder.textView.setText(name);
        holder.textView.setSelected(info.isSelected());
        // The background is set in both states on every bind, because views are recycled and a
        // reused view would otherwise keep another row's colour.
        holder.textView.setBackgroundColor(info.isSelected() ? Color.parseColor("#FF2E7CF6") : Color.parseColor("#FFE8E8E8"));
        // The listener gets the entry captured at bind time, and a null listener makes taps do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTabClicked(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }
}
