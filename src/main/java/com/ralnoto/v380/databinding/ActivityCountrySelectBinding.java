/*
 * Binds activity_country_select to eleven public fields: ten views found by id and the nested
 * binding of the included top bar. inflate builds the tree and calls bind, which runs the eleven
 * lookups in a fixed order and wraps the rl_common_top_bar view in CommonTopBarNew2Binding. The
 * private constructor is called only if all views are present; a missing one ends bind with a
 * NullPointerException naming its id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralnoto.v380.R;

/** Binding for R.layout.activity_country_select. */
public final class ActivityCountrySelectBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clLocationFound;

    @NonNull
    public final EditText etSearch;

    @NonNull
    public final ImageView ivClean;

    @NonNull
    public final LinearLayout llAreaIndex;

    @NonNull
    public final LinearLayout llSearchAreaList;

    /**
     * Nested binding for the include under rl_common_top_bar; the include's own view is reached
     * through it, not stored here.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    /**
     * Typed as the androidx RecyclerView, so the view under rv_area_list must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RecyclerView rvAreaList;

    @NonNull
    public final ScrollView svSearchAreaList;

    @NonNull
    public final TextView tvHighlightedLetter;

    @NonNull
    public final TextView tvLocationFound;

    @NonNull
    public final TextView tvUseLocationFound;

    /**
     * Only bind calls this, with all arguments null-checked. Several share a type (four
     * TextView-like and two LinearLayout), so keep bind's positional call matched to this order.
     */
    private ActivityCountrySelectBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clLocationFound, @NonNull EditText etSearch, @NonNull ImageView ivClean, @NonNull LinearLayout llAreaIndex, @NonNull LinearLayout llSearchAreaList, @NonNull CommonTopBarNew2Binding rlCommonTopBar, @NonNull RecyclerView rvAreaList, @NonNull ScrollView svSearchAreaList, @NonNull TextView tvHighlightedLetter, @NonNull TextView tvLocationFound, @NonNull TextView tvUseLocationFound) {
        this.rootView = rootView;
        this.clLocationFound = clLocationFound;
        this.etSearch = etSearch;
        this.ivClean = ivClean;
        this.llAreaIndex = llAreaIndex;
        this.llSearchAreaList = llSearchAreaList;
        this.rlCommonTopBar = rlCommonTopBar;
        this.rvAreaList = rvAreaList;
        this.svSearchAreaList = svSearchAreaList;
        this.tvHighlightedLetter = tvHighlightedLetter;
        this.tvLocationFound = tvLocationFound;
        this.tvUseLocationFound = tvUseLocationFound;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCountrySelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives the root matching layout params; attachment is manual below and needs a
        // non-null parent when requested.
        View root = inflater.inflate(R.layout.activity_country_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCountrySelectBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this labeled block with id at the failing value, and the
        // code after the block builds the error from it.
        missingId: {
            id = R.id.cl_location_found;
            ConstraintLayout clLocationFound = ViewBindings.findChildViewById(rootView, id);
            if (clLocationFound == null) {
                break missingId;
            }

            id = R.id.et_search;
            EditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            id = R.id.ll_area_index;
            LinearLayout llAreaIndex = ViewBindings.findChildViewById(rootView, id);
            if (llAreaIndex == null) {
                break missingId;
            }

            id = R.id.ll_search_area_list;
            LinearLayout llSearchAreaList = ViewBindings.findChildViewById(rootView, id);
            if (llSearchAreaList == null) {
                break missingId;
            }

            id = R.id.rl_common_top_bar;
            // Found as a plain View, then wrapped by CommonTopBarNew2Binding once it passes the
            // null check.
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.rv_area_list;
            RecyclerView rvAreaList = ViewBindings.findChildViewById(rootView, id);
            if (rvAreaList == null) {
                break missingId;
            }

            id = R.id.sv_search_area_list;
            ScrollView svSearchAreaList = ViewBindings.findChildViewById(rootView, id);
            if (svSearchAreaList == null) {
                break missingId;
            }

            id = R.id.tv_highlighted_letter;
            TextView tvHighlightedLetter = ViewBindings.findChildViewById(rootView, id);
            if (tvHighlightedLetter == null) {
                break missingId;
            }

            id = R.id.tv_location_found;
            TextView tvLocationFound = ViewBindings.findChildViewById(rootView, id);
            if (tvLocationFound == null) {
                break missingId;
            }

            id = R.id.tv_use_location_found;
            TextView tvUseLocationFound = ViewBindings.findChildViewById(rootView, id);
            if (tvUseLocationFound == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded; the root must be a LinearLayout for
            // this cast.
            return new ActivityCountrySelectBinding((LinearLayout) rootView, clLocationFound, etSearch, ivClean, llAreaIndex, llSearchAreaList, binding_rlCommonTopBar, rvAreaList, svSearchAreaList, tvHighlightedLetter, tvLocationFound, tvUseLocationFound);
        }
        // For example, if tv_highlighted_letter is the only view absent, eight lookups succeed
        // first and the message names tv_highlighted_letter.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
