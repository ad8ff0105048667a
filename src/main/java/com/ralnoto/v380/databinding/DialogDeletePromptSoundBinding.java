/*
 * Inflates the delete-prompt-sound dialog layout, or wraps an existing root, and holds typed
 * references to its root LinearLayout and three TextViews. Both inflate overloads end in bind.
 * bind looks up each child by resource id in a fixed order and builds the instance only when all
 * of them are found. Otherwise it throws an exception naming the first id it could not find. Every
 * field is final, so callers read the public references directly once the binding exists.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_delete_prompt_sound.
 */
public final class DialogDeletePromptSoundBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to LinearLayout, so a layout whose root has
     * another type fails there with a ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvDeletePromptSoundTips;

    @NonNull
    public final TextView tvDeletePromptSoundConfirm;

    @NonNull
    public final TextView tvDeletePromptSoundCancel;

    private DialogDeletePromptSoundBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvDeletePromptSoundTips,
            @NonNull TextView tvDeletePromptSoundConfirm,
            @NonNull TextView tvDeletePromptSoundCancel) {
        this.rootView = rootView;
        this.tvDeletePromptSoundTips = tvDeletePromptSoundTips;
        this.tvDeletePromptSoundConfirm = tvDeletePromptSoundConfirm;
        this.tvDeletePromptSoundCancel = tvDeletePromptSoundCancel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDeletePromptSoundBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDeletePromptSoundBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so it returns the layout's own root, which is
        // what bind needs. A non-null parent still supplies the root's layout params. Attaching,
        // if asked for, happens by hand below.
        View root = inflater.inflate(R.layout.dialog_delete_prompt_sound, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDeletePromptSoundBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id that failed. For
        // example, if the tips view is found but the confirm view is not, the message names
        // tv_delete_prompt_sound_confirm, and the cancel view is never looked up.
        int id;
        missingId: {
            id = R.id.tv_delete_prompt_sound_tips;
            TextView tvDeletePromptSoundTips = ViewBindings.findChildViewById(rootView, id);
            if (tvDeletePromptSoundTips == null) {
                break missingId;
            }

            id = R.id.tv_delete_prompt_sound_confirm;
            TextView tvDeletePromptSoundConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvDeletePromptSoundConfirm == null) {
                break missingId;
            }

            id = R.id.tv_delete_prompt_sound_cancel;
            TextView tvDeletePromptSoundCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvDeletePromptSoundCancel == null) {
                break missingId;
            }

            return new DialogDeletePromptSoundBinding((LinearLayout) rootView, tvDeletePromptSoundTips, tvDeletePromptSoundConfirm, tvDeletePromptSoundCancel);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
