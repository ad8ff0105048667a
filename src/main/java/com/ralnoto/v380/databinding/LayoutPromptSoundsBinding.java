/*
 * Collects typed references to the prompt-sound list screen inflated from
 * R.layout.layout_prompt_sounds. These cover a ScrollView and a LinearLayout, two sections that
 * each have a ConstraintLayout, a TextView and a RecyclerView, an empty-state ConstraintLayout,
 * and four further TextViews. inflate builds the tree and passes the root to bind. bind resolves
 * thirteen ids in declaration order and constructs the binding only when every one is found. No
 * adapter or layout manager is set here, so callers must attach them before either RecyclerView
 * shows rows.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Binding for R.layout.layout_prompt_sounds: the custom sound lists of the prompt-sound page.
 */
public final class LayoutPromptSoundsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView svList;

    /**
     * llList is looked up by id like the other views, so it is a descendant distinct from the
     * LinearLayout root returned by getRoot.
     */
    @NonNull
    public final LinearLayout llList;

    @NonNull
    public final ConstraintLayout clDeviceStorage;

    @NonNull
    public final TextView tvDeviceStorage;

    /**
     * The device and sdcard lists are separate RecyclerView instances; configuring one leaves the
     * other unchanged.
     */
    @NonNull
    public final RecyclerView rvSoundsFromDevice;

    @NonNull
    public final ConstraintLayout clSdcardStorage;

    @NonNull
    public final TextView tvSdcardStorage;

    @NonNull
    public final RecyclerView rvSoundsFromSdcard;

    @NonNull
    public final ConstraintLayout clNoPromptSounds;

    @NonNull
    public final TextView tvSoundNumArrivedLimit;

    /**
     * addPromptSounds is a TextView, not a Button, and like any View it can take a click listener.
     */
    @NonNull
    public final TextView addPromptSounds;

    @NonNull
    public final TextView tvConfirmDelete;

    @NonNull
    public final TextView tvCancelDelete;

    /**
     * Parameters follow bind's lookup order. Nine of them share a type with another parameter, so
     * a swapped argument in the call inside bind would still compile but wire the wrong view.
     */
    private LayoutPromptSoundsBinding(@NonNull LinearLayout rootView,
            @NonNull ScrollView svList,
            @NonNull LinearLayout llList,
            @NonNull ConstraintLayout clDeviceStorage,
            @NonNull TextView tvDeviceStorage,
            @NonNull RecyclerView rvSoundsFromDevice,
            @NonNull ConstraintLayout clSdcardStorage,
            @NonNull TextView tvSdcardStorage,
            @NonNull RecyclerView rvSoundsFromSdcard,
            @NonNull ConstraintLayout clNoPromptSounds,
            @NonNull TextView tvSoundNumArrivedLimit,
            @NonNull TextView addPromptSounds,
            @NonNull TextView tvConfirmDelete,
            @NonNull TextView tvCancelDelete) {
        this.rootView = rootView;
        this.svList = svList;
        this.llList = llList;
        this.clDeviceStorage = clDeviceStorage;
        this.tvDeviceStorage = tvDeviceStorage;
        this.rvSoundsFromDevice = rvSoundsFromDevice;
        this.clSdcardStorage = clSdcardStorage;
        this.tvSdcardStorage = tvSdcardStorage;
        this.rvSoundsFromSdcard = rvSoundsFromSdcard;
        this.clNoPromptSounds = clNoPromptSounds;
        this.tvSoundNumArrivedLimit = tvSoundNumArrivedLimit;
        this.addPromptSounds = addPromptSounds;
        this.tvConfirmDelete = tvConfirmDelete;
        this.tvCancelDelete = tvCancelDelete;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPromptSoundsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPromptSoundsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false means bind always gets this layout's own root; a non-null parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_prompt_sounds, parent, false);
        if (attachToParent) {
            // attachToParent true requires a non-null parent, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPromptSoundsBinding bind(@NonNull View rootView) {
        int id;
        // For example, if rv_sounds_from_sdcard is absent, the first seven lookups succeed, the
        // eighth breaks out, and id is R.id.rv_sounds_from_sdcard when the message is built.
        missingId: {
            id = R.id.sv_list;
            ScrollView svList = ViewBindings.findChildViewById(rootView, id);
            if (svList == null) {
                break missingId;
            }

            id = R.id.ll_list;
            LinearLayout llList = ViewBindings.findChildViewById(rootView, id);
            if (llList == null) {
                break missingId;
            }

            id = R.id.cl_device_storage;
            ConstraintLayout clDeviceStorage = ViewBindings.findChildViewById(rootView, id);
            if (clDeviceStorage == null) {
                break missingId;
            }

            id = R.id.tv_device_storage;
            TextView tvDeviceStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvDeviceStorage == null) {
                break missingId;
            }

            id = R.id.rv_sounds_from_device;
            RecyclerView rvSoundsFromDevice = ViewBindings.findChildViewById(rootView, id);
            if (rvSoundsFromDevice == null) {
                break missingId;
            }

            id = R.id.cl_sdcard_storage;
            ConstraintLayout clSdcardStorage = ViewBindings.findChildViewById(rootView, id);
            if (clSdcardStorage == null) {
                break missingId;
            }

            id = R.id.tv_sdcard_storage;
            TextView tvSdcardStorage = ViewBindings.findChildViewById(rootView, id);
            if (tvSdcardStorage == null) {
                break missingId;
            }

            id = R.id.rv_sounds_from_sdcard;
            RecyclerView rvSoundsFromSdcard = ViewBindings.findChildViewById(rootView, id);
            if (rvSoundsFromSdcard == null) {
                break missingId;
            }

            id = R.id.cl_no_prompt_sounds;
            ConstraintLayout clNoPromptSounds = ViewBindings.findChildViewById(rootView, id);
            if (clNoPromptSounds == null) {
                break missingId;
            }

            id = R.id.tv_sound_num_arrived_limit;
            TextView tvSoundNumArrivedLimit = ViewBindings.findChildViewById(rootView, id);
            if (tvSoundNumArrivedLimit == null) {
                break missingId;
            }

            id = R.id.add_prompt_sounds;
            TextView addPromptSounds = ViewBindings.findChildViewById(rootView, id);
            if (addPromptSounds == null) {
                break missingId;
            }

            id = R.id.tv_confirm_delete;
            TextView tvConfirmDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirmDelete == null) {
                break missingId;
            }

            id = R.id.tv_cancel_delete;
            TextView tvCancelDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvCancelDelete == null) {
                break missingId;
            }

            // Reached only after all thirteen lookups succeed; throws ClassCastException if the
            // root is not a LinearLayout.
            return new LayoutPromptSoundsBinding((LinearLayout) rootView, svList, llList, clDeviceStorage, tvDeviceStorage, rvSoundsFromDevice, clSdcardStorage, tvSdcardStorage, rvSoundsFromSdcard, clNoPromptSounds, tvSoundNumArrivedLimit, addPromptSounds, tvConfirmDelete, tvCancelDelete);
        }
        // getResourceName converts the failing id to its package:type/entry name so the error
        // identifies the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
