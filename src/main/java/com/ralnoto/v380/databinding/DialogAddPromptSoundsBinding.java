/*
 * Wraps the add-prompt-sound dialog layout: a LinearLayout root holding a name field, a record
 * button, a storage radio group with two radio buttons, an apply-now check box, and cancel and
 * save texts. bind finds the eight views in that order among the root's descendants. It builds the
 * instance only when all of them are present; otherwise it throws, naming the first missing id.
 * The radio group and the two radio buttons are looked up separately, so each is reachable from
 * its own field however they are nested.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.dialog_add_prompt_sounds.
 */
public final class DialogAddPromptSoundsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etPromptSoundName;

    @NonNull
    public final Button btnRecordPromptSound;

    /**
     * Found by its own lookup, independently of the two radio buttons; the binding keeps no link
     * between them.
     */
    @NonNull
    public final RadioGroup radioGroupStorage;

    @NonNull
    public final RadioButton rbtnStorageDevice;

    @NonNull
    public final RadioButton rbtnStorageSdcard;

    @NonNull
    public final CheckBox cbApplyNow;

    @NonNull
    public final TextView tvAddPromptSoundsCancel;

    @NonNull
    public final TextView tvAddPromptSoundsSave;

    /**
     * Parameters follow the lookup order in bind. The two RadioButton and the two TextView
     * parameters share types, so swapping either pair would compile unnoticed.
     */
    private DialogAddPromptSoundsBinding(@NonNull LinearLayout rootView,
            @NonNull EditText etPromptSoundName,
            @NonNull Button btnRecordPromptSound,
            @NonNull RadioGroup radioGroupStorage,
            @NonNull RadioButton rbtnStorageDevice,
            @NonNull RadioButton rbtnStorageSdcard,
            @NonNull CheckBox cbApplyNow,
            @NonNull TextView tvAddPromptSoundsCancel,
            @NonNull TextView tvAddPromptSoundsSave) {
        this.rootView = rootView;
        this.etPromptSoundName = etPromptSoundName;
        this.btnRecordPromptSound = btnRecordPromptSound;
        this.radioGroupStorage = radioGroupStorage;
        this.rbtnStorageDevice = rbtnStorageDevice;
        this.rbtnStorageSdcard = rbtnStorageSdcard;
        this.cbApplyNow = cbApplyNow;
        this.tvAddPromptSoundsCancel = tvAddPromptSoundsCancel;
        this.tvAddPromptSoundsSave = tvAddPromptSoundsSave;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddPromptSoundsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent and no attaching, so the dialog root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAddPromptSoundsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the root is the dialog's own LinearLayout; addView attaches it only
        // when asked.
        View root = inflater.inflate(R.layout.dialog_add_prompt_sounds, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true; otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAddPromptSoundsBinding bind(@NonNull View rootView) {
        // Set before each lookup, so on failure it holds the id that was not found.
        int id;
        missingId: {
            id = R.id.et_prompt_sound_name;
            // A failed lookup returns null, which these checks turn into a break to the error
            // path.
            EditText etPromptSoundName = ViewBindings.findChildViewById(rootView, id);
            if (etPromptSoundName == null) {
                break missingId;
            }

            id = R.id.btn_record_prompt_sound;
            Button btnRecordPromptSound = ViewBindings.findChildViewById(rootView, id);
            if (btnRecordPromptSound == null) {
                break missingId;
            }

            id = R.id.radio_group_storage;
            RadioGroup radioGroupStorage = ViewBindings.findChildViewById(rootView, id);
            if (radioGroupStorage == null) {
                break missingId;
            }

            // The search reaches views at any depth below the root, so these buttons are found
            // whether or not they sit inside radio_group_storage.
            id = R.id.rbtn_storage_device;
            RadioButton rbtnStorageDevice = ViewBindings.findChildViewById(rootView, id);
            if (rbtnStorageDevice == null) {
                break missingId;
            }

            id = R.id.rbtn_storage_sdcard;
            RadioButton rbtnStorageSdcard = ViewBindings.findChildViewById(rootView, id);
            if (rbtnStorageSdcard == null) {
                break missingId;
            }

            id = R.id.cb_apply_now;
            CheckBox cbApplyNow = ViewBindings.findChildViewById(rootView, id);
            if (cbApplyNow == null) {
                break missingId;
            }

            id = R.id.tv_add_prompt_sounds_cancel;
            TextView tvAddPromptSoundsCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvAddPromptSoundsCancel == null) {
                break missingId;
            }

            id = R.id.tv_add_prompt_sounds_save;
            TextView tvAddPromptSoundsSave = ViewBindings.findChildViewById(rootView, id);
            if (tvAddPromptSoundsSave == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the root passed in is not a LinearLayout.
            return new DialogAddPromptSoundsBinding((LinearLayout) rootView, etPromptSoundName, btnRecordPromptSound, radioGroupStorage, rbtnStorageDevice, rbtnStorageSdcard, cbApplyNow, tvAddPromptSoundsCancel, tvAddPromptSoundsSave);
        }
        // Example: if cb_apply_now is missing, the first five lookups pass and the sixth breaks
        // out. The message then names cb_apply_now, and the two text views are never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
