/*
 * Binds a dialog layout with a title, a start-time group and an end-time group, each group a
 * TextView plus an hour and a minute NumberPicker, and confirm and cancel TextViews. inflate
 * builds the tree and passes its root to bind. bind resolves all nine children in layout order:
 * title, start group, end group, then the two buttons. Only then does it call the private
 * constructor, which stores them. The first id not found ends the sequence with a
 * NullPointerException naming it.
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
 * Binding for R.layout.dialog_select_time: the time pickers of the alarm-time dialogs.
 */
public final class DialogSelectTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvSelectTimeTitle;

    @NonNull
    public final TextView tvStartTimeTitle;

    /**
     * One of four pickers. This class sets no range or value on any of them; it only hands out the
     * references.
     */
    @NonNull
    public final NumberPicker npStartHour;

    @NonNull
    public final NumberPicker npStartMinute;

    @NonNull
    public final TextView tvEndTimeTitle;

    /**
     * Mirrors npStartHour for the end group. Nothing here links the start and end pickers or
     * checks their order.
     */
    @NonNull
    public final NumberPicker npEndHour;

    @NonNull
    public final NumberPicker npEndMinute;

    @NonNull
    public final TextView tvSelectTimeConfirm;

    @NonNull
    public final TextView tvSelectTimeCancel;

    private DialogSelectTimeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvSelectTimeTitle,
            @NonNull TextView tvStartTimeTitle,
            @NonNull NumberPicker npStartHour,
            @NonNull NumberPicker npStartMinute,
            @NonNull TextView tvEndTimeTitle,
            @NonNull NumberPicker npEndHour,
            @NonNull NumberPicker npEndMinute,
            @NonNull TextView tvSelectTimeConfirm,
            @NonNull TextView tvSelectTimeCancel) {
        this.rootView = rootView;
        this.tvSelectTimeTitle = tvSelectTimeTitle;
        this.tvStartTimeTitle = tvStartTimeTitle;
        this.npStartHour = npStartHour;
        this.npStartMinute = npStartMinute;
        this.tvEndTimeTitle = tvEndTimeTitle;
        this.npEndHour = npEndHour;
        this.npEndMinute = npEndMinute;
        this.tvSelectTimeConfirm = tvSelectTimeConfirm;
        this.tvSelectTimeCancel = tvSelectTimeCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSelectTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSelectTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so the returned view is the layout root, not the parent.
        // Attaching by hand afterwards keeps bind's input the same either way.
        View root = inflater.inflate(R.layout.dialog_select_time, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSelectTimeBinding bind(@NonNull View rootView) {
        // Tracks the id being looked up. Because lookups stop at the first miss, a layout missing
        // both np_start_minute and np_end_hour reports only np_start_minute.
        int id;
        // All nine lookups must succeed for the return at the end of this block to run. Each
        // failure breaks straight to the shared error path after it.
        missingId: {
            id = R.id.tv_select_time_title;
            TextView tvSelectTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTimeTitle == null) {
                break missingId;
            }

            id = R.id.tv_start_time_title;
            TextView tvStartTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStartTimeTitle == null) {
                break missingId;
            }

            id = R.id.np_start_hour;
            NumberPicker npStartHour = ViewBindings.findChildViewById(rootView, id);
            if (npStartHour == null) {
                break missingId;
            }

            id = R.id.np_start_minute;
            NumberPicker npStartMinute = ViewBindings.findChildViewById(rootView, id);
            if (npStartMinute == null) {
                break missingId;
            }

            id = R.id.tv_end_time_title;
            TextView tvEndTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEndTimeTitle == null) {
                break missingId;
            }

            id = R.id.np_end_hour;
            NumberPicker npEndHour = ViewBindings.findChildViewById(rootView, id);
            if (npEndHour == null) {
                break missingId;
            }

            id = R.id.np_end_minute;
            NumberPicker npEndMinute = ViewBindings.findChildViewById(rootView, id);
            if (npEndMinute == null) {
                break missingId;
            }

            id = R.id.tv_select_time_confirm;
            TextView tvSelectTimeConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTimeConfirm == null) {
                break missingId;
            }

            id = R.id.tv_select_time_cancel;
            TextView tvSelectTimeCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectTimeCancel == null) {
                break missingId;
            }

            // Throws a ClassCastException if the layout root is not a LinearLayout.
            return new DialogSelectTimeBinding((LinearLayout) rootView, tvSelectTimeTitle, tvStartTimeTitle, npStartHour, npStartMinute, tvEndTimeTitle, npEndHour, npEndMinute, tvSelectTimeConfirm, tvSelectTimeCancel);
        }
        // id still holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
