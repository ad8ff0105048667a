/*
 * Inflates a layout in onCreate and adds one row per product from the parsed mall list, each
 * showing a name and a price with currency. A shared index, mSelected, starts at 0 and moves with
 * each tapped row. The rows show it through their selected state and confirm reports it. Neither
 * button dismisses, so the listener closes the dialog.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ralnoto.v380.R;
import com.ralnoto.v380.json.CloudServiceMallInfoJsonParse;
import com.ralnoto.v380.json.CloudServiceMallListJsonParse;

/**
 * Lists the products a plan can be renewed with; confirm reports the one picked (the first until
 * another is tapped).
 */
public class CloudStorageRenewListDialog extends Dialog {
    private final OnClickListener mListener;
    /**
     * Must be set before the first show, because the rows are built once in onCreate. A later call
     * leaves the shown list unchanged.
     */
    private CloudServiceMallListJsonParse mJsonParse;
    /**
     * Index into the data list. It stays 0 when the list is null or empty, and confirm still
     * reports 0.
     */
    private int mSelected = 0;

    public interface OnClickListener {
        void onClickCancel();

        void onClickConfirm(int position);
    }

    public CloudStorageRenewListDialog(@NonNull Context context, OnClickListener listener) {
        super(context);
        mListener = listener;
    }

    public void setCloudServiceMallListJsonParse(CloudServiceMallListJsonParse jsonParse) {
        mJsonParse = jsonParse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because Android rejects window
        // features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cloud_storage_renew_list);
        LinearLayout list = findViewById(R.id.ll_renew_list);
        if (mJsonParse != null && mJsonParse.getData() != null) {
            for (int i = 0; i < mJsonParse.getData().size(); i++) {
                CloudServiceMallInfoJsonParse.DataBean bean = mJsonParse.getData().get(i);
                View item = LayoutInflater.from(getContext()).inflate(R.layout.item_cloud_storage_renew, list, false);
                ((TextView) item.findViewById(R.id.tv_renew_name)).setText(bean.getProduct_name());
                ((TextView) item.findViewById(R.id.tv_renew_price)).setText(bean.getProduct_price() + " " + bean.getCurrency_type());
                item.setSelected(i == mSelected);
                // A final copy of i is needed for the lambda to capture.
                final int position = i;
                item.setOnClickListener(v -> {
                    mSelected = position;
                    // Marks selected only the child whose index equals the tapped position, so
                    // only the tapped row looks chosen.
                    for (int j = 0; j < list.getChildCount(); j++) {
                        list.getChildAt(j).setSelected(j == position);
                    }
                });
                list.addView(item);
            }
        }
        findViewById(R.id.btn_renew_cancel).setOnClickListener(v -> mListener.onClickCancel());
        findViewById(R.id.btn_renew_confirm).setOnClickListener(v -> mListener.onClickConfirm(mSelected));
    }
}
