/*
 * Wraps an inflated prompt-sound row and hands out typed references to its five child views.
 * inflate builds the tree from R.layout.item_prompt_sound, optionally attaches it, then delegates
 * to bind. bind resolves each child id in a fixed order and calls the private constructor only
 * when all five are found. A failed lookup ends in a NullPointerException naming the resource that
 * was missing.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;
import com.ralnoto.v380.ui.SoundWaveView;

/**
 * Binding for R.layout.item_prompt_sound: one custom prompt sound of the prompt-sound page.
 */
public final class ItemPromptSoundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivDeleteSelect;

    @NonNull
    public final TextView tvPromptSoundName;

    @NonNull
    public final ImageView ivApplied;

    @NonNull
    public final ImageView ivPlayPromptSound;

    /**
     * Typed as SoundWaveView rather than ImageView, so the view found under iv_stop_prompt_sound
     * must be that custom type or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SoundWaveView ivStopPromptSound;

    private ItemPromptSoundBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivDeleteSelect,
            @NonNull TextView tvPromptSoundName,
            @NonNull ImageView ivApplied,
            @NonNull ImageView ivPlayPromptSound,
            @NonNull SoundWaveView ivStopPromptSound) {
        this.rootView = rootView;
        this.ivDeleteSelect = ivDeleteSelect;
        this.tvPromptSoundName = tvPromptSoundName;
        this.ivApplied = ivApplied;
        this.ivPlayPromptSound = ivPlayPromptSound;
        this.ivStopPromptSound = ivStopPromptSound;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPromptSoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPromptSoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is requested: a given parent only supplies
        // layout params here, and the explicit addView below does the attaching, so bind always
        // receives the row's own root rather than the parent.
        View root = inflater.inflate(R.layout.item_prompt_sound, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or addView throws
            // NullPointerException; the one-argument inflate passes false and never reaches this
            // line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPromptSoundBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path; id always
        // holds the id last tried, so the exception names the first missing view in this order.
        missingId: {
            id = R.id.iv_delete_select;
            ImageView ivDeleteSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteSelect == null) {
                break missingId;
            }

            id = R.id.tv_prompt_sound_name;
            TextView tvPromptSoundName = ViewBindings.findChildViewById(rootView, id);
            if (tvPromptSoundName == null) {
                break missingId;
            }

            id = R.id.iv_applied;
            ImageView ivApplied = ViewBindings.findChildViewById(rootView, id);
            if (ivApplied == null) {
                break missingId;
            }

            id = R.id.iv_play_prompt_sound;
            ImageView ivPlayPromptSound = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPromptSound == null) {
                break missingId;
            }

            id = R.id.iv_stop_prompt_sound;
            SoundWaveView ivStopPromptSound = ViewBindings.findChildViewById(rootView, id);
            if (ivStopPromptSound == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; throws ClassCastException if the root
            // is not a ConstraintLayout.
            return new ItemPromptSoundBinding((ConstraintLayout) rootView, ivDeleteSelect, tvPromptSoundName, ivApplied, ivPlayPromptSound, ivStopPromptSound);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
