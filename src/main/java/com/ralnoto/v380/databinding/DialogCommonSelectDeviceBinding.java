/*
 * Binds the dialog_common_select_device layout: a ConstraintLayout root holding a title TextView,
 * a RecyclerView and two Buttons. inflate builds the view tree and passes its root to bind. bind
 * checks the four ids in order and either returns the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_common_select_device. bind throws when a bound view is missing, so every field is non-null.
 */
public final class DialogCommonSelectDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final RecyclerView rvDeviceList;

    /**
     * Held as Button, so the view under R.id.btn_cancel must be a Button or a subclass; an
     * ImageButton would not satisfy the cast.
     */
    @NonNull
    public final Button btnCancel;

    /**
     * Looked up last, so it is reported as missing only when the three earlier lookups succeeded.
     */
    @NonNull
    public final Button btnConfirm;

    private DialogCommonSelectDeviceBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvTitle, @NonNull RecyclerView rvDeviceList, @NonNull Button btnCancel, @NonNull Button btnConfirm) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.rvDeviceList = rvDeviceList;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCommonSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCommonSelectDeviceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches directly; attaching is a separate addView that requires a
        // non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_common_select_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCommonSelectDeviceBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the failure path below can name it. If
        // btn_cancel is missing, the message names R.id.btn_cancel, even though btn_confirm is
        // never checked.
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.rv_device_list;
            RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
            if (rvDeviceList == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            // The ConstraintLayout cast of the root comes after all four lookups, so a missing
            // child is reported before a wrong root type.
            return new DialogCommonSelectDeviceBinding((ConstraintLayout) rootView, tvTitle, rvDeviceList, btnCancel, btnConfirm);
        }
        // Resource-name lookup turns the stored id into readable text for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
