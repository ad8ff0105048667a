/*
 * Builds everything in the constructor: an "all" box, then one box per channel in vsChnList order,
 * labelled by nickname and marked when the same index of existFileList is true. The "all" box sets
 * the others. Confirm collects the result; if nothing is ticked the dialog stays open, otherwise
 * it dismisses before calling the listener.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralnoto.v380.R;
import com.ralnoto.v380.utils.ScreenNicknameUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick which screens of a multi-lens camera's recording to download: "all" or some
 * of the channels (those already downloaded are marked). Confirm reports the channels, -1 for all.
 */
public class SelectDownloadScreenDialog extends Dialog {
    public interface ConfirmListener {
        void onConfirm(List<Integer> selectedVsChnList);
    }

    public SelectDownloadScreenDialog(Context context, int deviceID, int vsPos, List<Boolean> existFileList,
                                      List<Integer> vsChnList, ConfirmListener listener) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox allBox = new CheckBox(context);
        allBox.setText(R.string.select_download_screen_all);
        layout.addView(allBox);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < vsChnList.size(); i++) {
            CheckBox box = new CheckBox(context);
            String name = ScreenNicknameUtils.getScreenNickname(context, deviceID, vsPos, vsChnList.get(i));
            // A null or too-short existFileList counts as not downloaded. With three channels and
            // a list of two, the third channel is unmarked.
            boolean exists = existFileList != null && i < existFileList.size() && existFileList.get(i);
            box.setText(exists ? context.getString(R.string.select_download_screen_downloaded, name) : name);
            boxes.add(box);
            layout.addView(box);
        }
        // Ticking or unticking "all" sets every channel box the same way. Ticking channels by hand
        // never updates the "all" box.
        allBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            for (CheckBox box : boxes) {
                box.setChecked(isChecked);
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.str_confirm);
        confirm.setOnClickListener(v -> {
            List<Integer> selected = new ArrayList<>();
            // -1 is reported only when "all" and every channel box are ticked. With channels
            // [0,1,2], ticking "all" and then clearing 1 reports [0,2].
            boolean allTicked = allBox.isChecked();
            for (CheckBox box : boxes) {
                allTicked &= box.isChecked();
            }
            if (allTicked) {
                selected.add(-1);
            } else {
                for (int i = 0; i < boxes.size(); i++) {
                    if (boxes.get(i).isChecked()) {
                        selected.add(vsChnList.get(i));
                    }
                }
            }
            // With nothing ticked, confirm is ignored and the dialog stays open.
            if (selected.isEmpty()) {
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onConfirm(selected);
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
