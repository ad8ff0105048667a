/*
 * Gives a grid the NicknameInfo entries as plain TextViews, each showing a nickname and its
 * selected flag. A tap only reports the index to the listener. The adapter never changes the flags
 * itself, so the caller updates them and calls notifyDataSetChanged to move the highlight.
 */
package com.ralnoto.v380.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnoto.v380.entities.NicknameInfo;

import java.util.List;

/** The preset names as a grid; a tap reports the index, the picked one shows selected. */
public class NicknameSelectionAdapter extends BaseAdapter {
    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    private final List<NicknameInfo> mData;
    private final OnItemClickListener mListener;

    public NicknameSelectionAdapter(List<NicknameInfo> data, OnItemClickListener listener) {
        mData = data;
        mListener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero items.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public NicknameInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise it makes a bare TextView
        // with no layout file.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        NicknameInfo info = getItem(position);
        tv.setText(info.getNickname());
        tv.setSelected(info.isSelected());
        // The handler is replaced on every getView, so a reused view reports its new position.
        tv.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(position);
            }
        });
        return tv;
    }
}
