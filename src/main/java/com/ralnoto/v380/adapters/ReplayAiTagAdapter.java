/*
 * Builds one TextView per tagged moment, reusing a recycled TextView when one is given. Each shows
 * its time and comma-joined tags, takes a highlight background while its play status is non-zero,
 * and hands the item itself to the listener on tap.
 */
package com.ralnoto.v380.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnoto.v380.entities.AiTagInfo;

import java.util.List;

/**
 * The grid of moments the AI tagged in the day's recordings: time and tags of each; the one
 * playing stands out.
 */
public class ReplayAiTagAdapter extends BaseAdapter {
    public interface RecFileClickListener {
        void onRecFileClicked(AiTagInfo aiTagInfo);
    }

    private final Context mContext;
    private final List<AiTagInfo> mList;
    private final RecFileClickListener mListener;

    public ReplayAiTagAdapter(Context context, List<AiTagInfo> list, RecFileClickListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AiTagInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view that is not a TextView is dropped and a new one is made.
        TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        AiTagInfo info = getItem(position);
        // A null time or null tags become empty text. So time "10:02" with tags [person, car]
        // reads "10:02 person,car", and a moment with neither reads as a single space.
        item.setText((info.getAiTime() == null ? "" : info.getAiTime()) + " "
                + (info.getAiTag() == null ? "" : String.join(",", info.getAiTag())));
        item.setBackgroundColor(info.getPlayStatus() != 0 ? Color.parseColor("#FF9EC3FF") : Color.parseColor("#FFE8E8E8"));
        item.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRecFileClicked(info);
            }
        });
        return item;
    }
}
