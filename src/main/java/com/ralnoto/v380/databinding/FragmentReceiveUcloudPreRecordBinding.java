/*
 * Wraps a view tree whose root is a LinearLayout and keeps final references to its three
 * TextViews. inflate builds the tree from R.layout.fragment_receive_ucloud_pre_record and hands it
 * to bind, which searches beneath the root for each id in turn and either constructs the binding
 * or throws a NullPointerException naming the first id not found.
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

/** Binding for R.layout.fragment_receive_ucloud_pre_record. */
public final class FragmentReceiveUcloudPreRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final TextView tvNext;

    private FragmentReceiveUcloudPreRecordBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvTips, @NonNull TextView tvNext) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvTips = tvTips;
        this.tvNext = tvNext;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentReceiveUcloudPreRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentReceiveUcloudPreRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the view returned is the layout's own root; it is added
        // to the parent afterwards only when asked, and parent must then be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.fragment_receive_ucloud_pre_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentReceiveUcloudPreRecordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            // The root is cast only after all three lookups pass, so a root that is not a
            // LinearLayout throws ClassCastException rather than the missing-view exception.
            return new FragmentReceiveUcloudPreRecordBinding((LinearLayout) rootView, tvTitle, tvTips, tvNext);
        }
        // id still holds the id of the step that failed, so the message names the first missing
        // view in the order tv_title, tv_tips, tv_next.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
