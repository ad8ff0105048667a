/*
 * Binds a dialog-fragment layout with four TextViews under a LinearLayout root: a title,
 * alarm_info_size, alarm_img_size and reload. inflate creates the tree and passes its root to
 * bind. bind looks up the four ids in that order and builds the binding only when all are found.
 * Otherwise it throws a NullPointerException naming the first missing id. The binding holds
 * references only and sets no text on any view.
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
 * Binding for R.layout.dialogfragment_developer_alarm_img.
 */
public final class DialogfragmentDeveloperAlarmImgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView alarmInfoSize;

    @NonNull
    public final TextView alarmImgSize;

    @NonNull
    public final TextView reload;

    private DialogfragmentDeveloperAlarmImgBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvTitle,
            @NonNull TextView alarmInfoSize,
            @NonNull TextView alarmImgSize,
            @NonNull TextView reload) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.alarmInfoSize = alarmInfoSize;
        this.alarmImgSize = alarmImgSize;
        this.reload = reload;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogfragmentDeveloperAlarmImgBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogfragmentDeveloperAlarmImgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false so that bind gets the inflated root. Attaching is done afterwards
        // only when requested.
        View root = inflater.inflate(R.layout.dialogfragment_developer_alarm_img, parent, false);
        // parent must be non-null in this branch, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogfragmentDeveloperAlarmImgBinding bind(@NonNull View rootView) {
        // Left on the id that failed. For example, if alarm_img_size is missing, reload is never
        // looked up and the message names alarm_img_size.
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.alarm_info_size;
            TextView alarmInfoSize = ViewBindings.findChildViewById(rootView, id);
            if (alarmInfoSize == null) {
                break missingId;
            }

            id = R.id.alarm_img_size;
            TextView alarmImgSize = ViewBindings.findChildViewById(rootView, id);
            if (alarmImgSize == null) {
                break missingId;
            }

            id = R.id.reload;
            TextView reload = ViewBindings.findChildViewById(rootView, id);
            if (reload == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws a ClassCastException.
            return new DialogfragmentDeveloperAlarmImgBinding((LinearLayout) rootView, tvTitle, alarmInfoSize, alarmImgSize, reload);
        }
        // getResourceName gives the package:type/entry form of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
