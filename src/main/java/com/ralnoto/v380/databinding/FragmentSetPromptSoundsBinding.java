/*
 * Binds the views of the fragment_set_prompt_sounds layout: a TextView, three ImageViews, three
 * ConstraintLayouts and two included layouts, the top bar and the prompt sounds layout, each
 * wrapped in its own binding. Both inflate overloads end in bind, which can also be called on a
 * root inflated elsewhere. bind finds the nine views in a fixed order, builds the instance only if
 * none is missing, and otherwise throws with the resource name of the first missing id. The root
 * and fields are final and set once.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.fragment_set_prompt_sounds.
 */
public final class FragmentSetPromptSoundsBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's root must be
     * one.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Binding of the included top bar, built from the view found under rl_common_top_bar.
     */
    @NonNull
    public final CommonTopBarNew2Binding rlCommonTopBar;

    @NonNull
    public final TextView tvEdit;

    @NonNull
    public final ImageView ivAllSelect;

    @NonNull
    public final ConstraintLayout clPromptSoundType;

    @NonNull
    public final ConstraintLayout clDefaultPromptSounds;

    @NonNull
    public final ImageView ivDefaultSelect;

    @NonNull
    public final ConstraintLayout clCustomPromptSounds;

    @NonNull
    public final ImageView ivCustomSelect;

    /**
     * Binding of the included prompt sounds layout, built from the view found under
     * prompt_sounds_layout, so its inner views are reached through it.
     */
    @NonNull
    public final LayoutPromptSoundsBinding promptSoundsLayout;

    /**
     * Private so that only bind, after every lookup succeeded, can create an instance.
     */
    private FragmentSetPromptSoundsBinding(@NonNull LinearLayout rootView,
            @NonNull CommonTopBarNew2Binding rlCommonTopBar,
            @NonNull TextView tvEdit,
            @NonNull ImageView ivAllSelect,
            @NonNull ConstraintLayout clPromptSoundType,
            @NonNull ConstraintLayout clDefaultPromptSounds,
            @NonNull ImageView ivDefaultSelect,
            @NonNull ConstraintLayout clCustomPromptSounds,
            @NonNull ImageView ivCustomSelect,
            @NonNull LayoutPromptSoundsBinding promptSoundsLayout) {
        this.rootView = rootView;
        this.rlCommonTopBar = rlCommonTopBar;
        this.tvEdit = tvEdit;
        this.ivAllSelect = ivAllSelect;
        this.clPromptSoundType = clPromptSoundType;
        this.clDefaultPromptSounds = clDefaultPromptSounds;
        this.ivDefaultSelect = ivDefaultSelect;
        this.clCustomPromptSounds = clCustomPromptSounds;
        this.ivCustomSelect = ivCustomSelect;
        this.promptSoundsLayout = promptSoundsLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetPromptSoundsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no parent layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSetPromptSoundsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the layout root for bind; the parent, when
        // given, only supplies layout params. attachToParent true needs a non-null parent for the
        // addView below.
        View root = inflater.inflate(R.layout.fragment_set_prompt_sounds, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSetPromptSoundsBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup so the throw below can report which id failed.
        int id;
        // A failed lookup breaks out of this labelled block; the return at its end runs only when
        // all nine views were found, and the first missing view in this order is the one reported.
        missingId: {
            id = R.id.rl_common_top_bar;
            // Taken as a plain View since the id marks an included layout; it is checked for null
            // before its own binding is built.
            View rlCommonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (rlCommonTopBar == null) {
                break missingId;
            }
            // The top bar binding's bind binds the included layout's own views.
            CommonTopBarNew2Binding binding_rlCommonTopBar = CommonTopBarNew2Binding.bind(rlCommonTopBar);

            id = R.id.tv_edit;
            TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.iv_all_select;
            ImageView ivAllSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivAllSelect == null) {
                break missingId;
            }

            id = R.id.cl_prompt_sound_type;
            ConstraintLayout clPromptSoundType = ViewBindings.findChildViewById(rootView, id);
            if (clPromptSoundType == null) {
                break missingId;
            }

            id = R.id.cl_default_prompt_sounds;
            ConstraintLayout clDefaultPromptSounds = ViewBindings.findChildViewById(rootView, id);
            if (clDefaultPromptSounds == null) {
                break missingId;
            }

            id = R.id.iv_default_select;
            ImageView ivDefaultSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivDefaultSelect == null) {
                break missingId;
            }

            id = R.id.cl_custom_prompt_sounds;
            ConstraintLayout clCustomPromptSounds = ViewBindings.findChildViewById(rootView, id);
            if (clCustomPromptSounds == null) {
                break missingId;
            }

            id = R.id.iv_custom_select;
            ImageView ivCustomSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivCustomSelect == null) {
                break missingId;
            }

            id = R.id.prompt_sounds_layout;
            View promptSoundsLayout = ViewBindings.findChildViewById(rootView, id);
            if (promptSoundsLayout == null) {
                break missingId;
            }
            // Binding is done last, after the other seven views were found, through the prompt
            // sounds binding's bind.
            LayoutPromptSoundsBinding binding_promptSoundsLayout = LayoutPromptSoundsBinding.bind(promptSoundsLayout);

            // The cast needs the root to be a LinearLayout; every argument was checked above.
            return new FragmentSetPromptSoundsBinding((LinearLayout) rootView, binding_rlCommonTopBar, tvEdit, ivAllSelect, clPromptSoundType, clDefaultPromptSounds, ivDefaultSelect, clCustomPromptSounds, ivCustomSelect, binding_promptSoundsLayout);
        }
        // Converts the id held by the failed lookup into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
