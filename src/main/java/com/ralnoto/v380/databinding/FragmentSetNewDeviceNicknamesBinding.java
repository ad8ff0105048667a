/*
 * Gives typed access to the views of the fragment_set_new_device_nicknames layout: two buttons,
 * two ConstraintLayouts, an EditText with an ImageView, a GridView, a RecyclerView, a TextView and
 * an included top bar held as its own binding. Callers either inflate the layout, which then
 * passes the new root to bind, or hand an already inflated root straight to bind. bind looks up
 * each view by id in a fixed order and builds the instance only when all ten are found; otherwise
 * it throws naming the first missing id. Once built, the root and fields never change.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.fragment_set_new_device_nicknames. */
public final class FragmentSetNewDeviceNicknamesBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind casts the given view to LinearLayout, so the
     * layout's root must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSetDeviceNicknamesCompleted;

    @NonNull
    public final Button btnSkipSetDeviceNicknames;

    @NonNull
    public final ConstraintLayout clGroup;

    @NonNull
    public final ConstraintLayout clInstruction;

    /**
     * Holds the binding of the included top bar, built from the view found under common_top_bar,
     * rather than that view itself.
     */
    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    @NonNull
    public final EditText etSetDeviceNicknamesCustom;

    @NonNull
    public final GridView gvNicknameSelection;

    @NonNull
    public final ImageView ivSetDeviceNicknamesClear;

    @NonNull
    public final RecyclerView rvGroup;

    @NonNull
    public final TextView tv4gMonthPrice;

    /**
     * Private so that instances come only from bind, which has checked every argument for null
     * before calling it.
     */
    private FragmentSetNewDeviceNicknamesBinding(@NonNull LinearLayout rootView, @NonNull Button btnSetDeviceNicknamesCompleted, @NonNull Button btnSkipSetDeviceNicknames, @NonNull ConstraintLayout clGroup, @NonNull ConstraintLayout clInstruction, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull EditText etSetDeviceNicknamesCustom, @NonNull GridView gvNicknameSelection, @NonNull ImageView ivSetDeviceNicknamesClear, @NonNull RecyclerView rvGroup, @NonNull TextView tv4gMonthPrice) {
        this.rootView = rootView;
        this.btnSetDeviceNicknamesCompleted = btnSetDeviceNicknamesCompleted;
        this.btnSkipSetDeviceNicknames = btnSkipSetDeviceNicknames;
        this.clGroup = clGroup;
        this.clInstruction = clInstruction;
        this.commonTopBar = commonTopBar;
        this.etSetDeviceNicknamesCustom = etSetDeviceNicknamesCustom;
        this.gvNicknameSelection = gvNicknameSelection;
        this.ivSetDeviceNicknamesClear = ivSetDeviceNicknamesClear;
        this.rvGroup = rvGroup;
        this.tv4gMonthPrice = tv4gMonthPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetNewDeviceNicknamesBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated without parent layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetNewDeviceNicknamesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it; attaching is done by
        // the explicit addView below, so the inflater returns the layout root itself for bind.
        // With attachToParent true the parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_set_new_device_nicknames, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetNewDeviceNicknamesBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // Each failed lookup breaks out of this labelled block to the throw below; reaching the
        // return means every view was found. When several views are missing, only the first in
        // this order is reported, for example btn_set_device_nicknames_completed before cl_group.
        missingId: {
            id = R.id.btn_set_device_nicknames_completed;
            Button btnSetDeviceNicknamesCompleted = ViewBindings.findChildViewById(rootView, id);
            if (btnSetDeviceNicknamesCompleted == null) {
                break missingId;
            }

            id = R.id.btn_skip_set_device_nicknames;
            Button btnSkipSetDeviceNicknames = ViewBindings.findChildViewById(rootView, id);
            if (btnSkipSetDeviceNicknames == null) {
                break missingId;
            }

            id = R.id.cl_group;
            ConstraintLayout clGroup = ViewBindings.findChildViewById(rootView, id);
            if (clGroup == null) {
                break missingId;
            }

            id = R.id.cl_instruction;
            ConstraintLayout clInstruction = ViewBindings.findChildViewById(rootView, id);
            if (clInstruction == null) {
                break missingId;
            }

            id = R.id.common_top_bar;
            // Looked up as a plain View because the id marks an included layout; its presence is
            // checked here before its own children are bound.
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Hands the included root to the top bar binding's bind, which binds that layout's
            // views.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.et_set_device_nicknames_custom;
            EditText etSetDeviceNicknamesCustom = ViewBindings.findChildViewById(rootView, id);
            if (etSetDeviceNicknamesCustom == null) {
                break missingId;
            }

            id = R.id.gv_nickname_selection;
            GridView gvNicknameSelection = ViewBindings.findChildViewById(rootView, id);
            if (gvNicknameSelection == null) {
                break missingId;
            }

            id = R.id.iv_set_device_nicknames_clear;
            ImageView ivSetDeviceNicknamesClear = ViewBindings.findChildViewById(rootView, id);
            if (ivSetDeviceNicknamesClear == null) {
                break missingId;
            }

            id = R.id.rv_group;
            RecyclerView rvGroup = ViewBindings.findChildViewById(rootView, id);
            if (rvGroup == null) {
                break missingId;
            }

            id = R.id.tv_4g_month_price;
            TextView tv4gMonthPrice = ViewBindings.findChildViewById(rootView, id);
            if (tv4gMonthPrice == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded; the cast requires the root to be a
            // LinearLayout.
            return new FragmentSetNewDeviceNicknamesBinding((LinearLayout) rootView, btnSetDeviceNicknamesCompleted, btnSkipSetDeviceNicknames, clGroup, clInstruction, binding_commonTopBar, etSetDeviceNicknamesCustom, gvNicknameSelection, ivSetDeviceNicknamesClear, rvGroup, tv4gMonthPrice);
        }
        // Turns the numeric id left by the failed lookup into its full resource name so the
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        // Because this throws before the constructor runs, no partly bound instance can exist.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
