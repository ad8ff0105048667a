/*
 * Gives typed access to a dialog layout with a title TextView, a NumberPicker and confirm and
 * cancel TextViews under a LinearLayout root. inflate creates the tree and passes its root to
 * bind. bind finds the four children in order and builds the binding only if all are present. The
 * binding stores references and nothing else: it sets no picker range or value.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_select_minutes: the minute picker of the alarm-interval dialog.
 */
public final class DialogSelectMinutesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSelectMinutesTitle;

    /**
     * bind guarantees the picker exists but configures nothing on it. Its range and value are
     * whatever the layout or later callers set.
     */
    @NonNull
    public final NumberPicker npMinutes;

    @NonNull
    public final TextView tvSelectMinutesConfirm;

    @NonNull
    public final TextView tvSelectMinutesCancel;

    private DialogSelectMinutesBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvSelectMinutesTitle,
            @NonNull NumberPicker npMinutes,
            @NonNull TextView tvSelectMinutesConfirm,
            @NonNull TextView tvSelectMinutesCancel) {
        this.rootView = rootView;
        this.tvSelectMinutesTitle = tvSelectMinutesTitle;
        this.npMinutes = npMinutes;
        this.tvSelectMinutesConfirm = tvSelectMinutesConfirm;
        this.tvSelectMinutesCancel = tvSelectMinutesCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectMinutesBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form: no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectMinutesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that bind receives the inflated root. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.dialog_select_minutes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectMinutesBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. For example, if np_minutes is absent, the loop
        // never reaches the confirm or cancel ids and the message names np_minutes.
        int id;
        missingId: {
            id = R.id.tv_select_minutes_title;
            TextView tvSelectMinutesTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectMinutesTitle == null) {
                break missingId;
            }

            id = R.id.np_minutes;
            NumberPicker npMinutes = ViewBindings.findChildViewById(rootView, id);
            if (npMinutes == null) {
                break missingId;
            }

            id = R.id.tv_select_minutes_confirm;
            TextView tvSelectMinutesConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectMinutesConfirm == null) {
                break missingId;
            }

            id = R.id.tv_select_minutes_cancel;
            TextView tvSelectMinutesCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectMinutesCancel == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so a layout with a different root element fails
            // here.
            return new DialogSelectMinutesBinding((LinearLayout) rootView, tvSelectMinutesTitle, npMinutes, tvSelectMinutesConfirm, tvSelectMinutesCancel);
        }
        // Converts the failing numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
