/*
 * Two device lists are presented as one sequence for a grid: positions first index the first list
 * and then continue into the second. getCount sums both sizes and caps the sum at the show limit.
 * Both lists are held by reference, so a caller that changes them must call notifyDataSetChanged.
 * Each cell is a plain TextView showing the device's string id.
 */
package com.ralnoto.v380.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnoto.v380.entities.SearchDeviceInfo;

import java.util.List;

/**
 * The devices found nearby, as a grid: the LAN and access-point hits first, then the Bluetooth
 * ones; showMaxSize caps how many show (-1 for all).
 */
public class AddDeviceScanNearbyDeviceAdapter extends BaseAdapter {
    private final List<SearchDeviceInfo> mSearchDeviceInfoList;
    private final List<SearchDeviceInfo> mSearchBleDeviceInfoList;
    /**
     * A negative value means no cap, and 0 shows nothing.
     */
    private int mShowMaxSize = -1;

    public AddDeviceScanNearbyDeviceAdapter(List<SearchDeviceInfo> searchDeviceInfoList, List<SearchDeviceInfo> searchBleDeviceInfoList) {
        mSearchDeviceInfoList = searchDeviceInfoList;
        mSearchBleDeviceInfoList = searchBleDeviceInfoList;
    }

    public void setShowMaxSize(int showMaxSize) {
        mShowMaxSize = showMaxSize;
        notifyDataSetChanged();
    }

    /**
     * A combined position is mapped to one of the two lists. With 3 entries in the first list and
     * 2 in the second, position 4 becomes 4-3=1 and returns the second list's entry 1. Position 5,
     * or any negative one, returns null.
     */
    public SearchDeviceInfo getSearchDeviceInfoWithPosition(int position) {
        if (position < 0) {
            return null;
        }
        if (position < mSearchDeviceInfoList.size()) {
            return mSearchDeviceInfoList.get(position);
        }
        position -= mSearchDeviceInfoList.size();
        return position < mSearchBleDeviceInfoList.size() ? mSearchBleDeviceInfoList.get(position) : null;
    }

    @Override
    public int getCount() {
        int total = mSearchDeviceInfoList.size() + mSearchBleDeviceInfoList.size();
        // For example, 3+2=5 entries with a cap of 4 shows 4, and a cap of 8 shows all 5.
        return mShowMaxSize < 0 ? total : Math.min(total, mShowMaxSize);
    }

    @Override
    public SearchDeviceInfo getItem(int position) {
        return getSearchDeviceInfoWithPosition(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused only if it is a TextView; otherwise a new one is created.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        SearchDeviceInfo info = getItem(position);
        // A position past both lists shows empty text rather than failing.
        tv.setText(info == null ? "" : info.getDeviceStrId());
        return tv;
    }
}
