/*
 * Copies the given videos into its own list, so later changes to the caller's list show only after
 * updateData, which replaces the copy and refreshes. Each cell keeps its view binding in the root
 * view's tag, loads the video's image with Glide or clears the image when there is none, and on
 * tap reports a type with the position.
 */
package com.ralnoto.v380.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.ralnoto.v380.databinding.ItemVideoSquareGridBinding;
import com.ralnoto.v380.entities.DemoVideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The course page's grid of demo videos. A tap tells the listener the list's kind (2 courses,
 * 1 demo cameras, from the videos' type) and the position tapped.
 */
public class VideoSquareGridViewAdapter extends BaseAdapter {
    private static final int TYPE_POINT = 1;
    private static final int TYPE_COURSE = 2;
    /**
     * Holds its own copy. The constructor and updateData throw on a null list, because addAll
     * needs a collection.
     */
    private final List<DemoVideoInfo> mList = new ArrayList<>();
    private final OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int type, int position);
    }

    public VideoSquareGridViewAdapter(List<DemoVideoInfo> list, OnItemClickListener onItemClickListener) {
        mList.addAll(list);
        mOnItemClickListener = onItemClickListener;
    }

    public void updateData(List<DemoVideoInfo> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public DemoVideoInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemVideoSquareGridBinding item;
        if (convertView == null) {
            item = ItemVideoSquareGridBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Storing the binding as the tag lets recycled views skip inflation. Any convertView
            // passed in must therefore have been made by this method.
            item.getRoot().setTag(item);
        } else {
            item = (ItemVideoSquareGridBinding) convertView.getTag();
        }
        DemoVideoInfo info = mList.get(position);
        item.tvVideoSquareItem.setText(info.getName());
        if (info.getImage() != null) {
            Glide.with(parent.getContext()).load(Uri.parse(info.getImage())).into(item.ivVideoSquareItem);
        } else {
            // Clearing any pending Glide load keeps a recycled cell from later showing the
            // previous video's image.
            Glide.with(parent.getContext()).clear(item.ivVideoSquareItem);
            item.ivVideoSquareItem.setImageDrawable(null);
        }
        // The listener is called without a null check, so it must not be null.
        item.getRoot().setOnClickListener(v -> mOnItemClickListener.onItemClick(
                info.getType() == TYPE_COURSE ? TYPE_COURSE : TYPE_POINT, position));
        return item.getRoot();
    }
}
