/*
 * Binds R.layout.activity_ucloud_exchange to typed fields. inflate builds the tree, and bind finds
 * the included top bar and three sections: an entry section with a card-number field, clear icon
 * and exchange button; a successful section with its text and button; and a fail section. All
 * three sections are bound at once as LinearLayout fields, and the binding changes no visibility,
 * so showing the right one is up to the caller. A missing view ends bind with a
 * NullPointerException naming its id.
 */
package com.ralnoto.v380.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ralnoto.v380.R;

/**
 * Binding for R.layout.activity_ucloud_exchange. Every public field is non-null on a returned instance.
 */
public final class ActivityUcloudExchangeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CommonTopBarNew2Binding commonTopBar;

    /**
     * Matches the id cl_ucloud_exhcnage_layout exactly. Despite the cl prefix it is typed as a
     * LinearLayout, and bind assigns the found view to that type, so a different container there
     * throws ClassCastException.
     */
    @NonNull
    public final LinearLayout clUcloudExhcnageLayout;

    @NonNull
    public final EditText etCardNumber;

    @NonNull
    public final ImageView ivClean;

    @NonNull
    public final Button btnUcloudExchange;

    /**
     * Uses the same container type as the entry section. The successful and fail sections are
     * separate fields with separate ids and are bound together.
     */
    @NonNull
    public final LinearLayout clUcloudExchangeSuccessfulLayout;

    /**
     * tvUpdataAiUcloud and btnUpdataAiUcloud are two separate views, a text and a button, looked
     * up by separate ids.
     */
    @NonNull
    public final TextView tvUpdataAiUcloud;

    @NonNull
    public final Button btnUpdataAiUcloud;

    @NonNull
    public final LinearLayout clUcloudExchangeFailLayout;

    private ActivityUcloudExchangeBinding(@NonNull LinearLayout rootView, @NonNull CommonTopBarNew2Binding commonTopBar, @NonNull LinearLayout clUcloudExhcnageLayout, @NonNull EditText etCardNumber, @NonNull ImageView ivClean, @NonNull Button btnUcloudExchange, @NonNull LinearLayout clUcloudExchangeSuccessfulLayout, @NonNull TextView tvUpdataAiUcloud, @NonNull Button btnUpdataAiUcloud, @NonNull LinearLayout clUcloudExchangeFailLayout) {
        this.rootView = rootView;
        this.commonTopBar = commonTopBar;
        this.clUcloudExhcnageLayout = clUcloudExhcnageLayout;
        this.etCardNumber = etCardNumber;
        this.ivClean = ivClean;
        this.btnUcloudExchange = btnUcloudExchange;
        this.clUcloudExchangeSuccessfulLayout = clUcloudExchangeSuccessfulLayout;
        this.tvUpdataAiUcloud = tvUpdataAiUcloud;
        this.btnUpdataAiUcloud = btnUpdataAiUcloud;
        this.clUcloudExchangeFailLayout = clUcloudExchangeFailLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityUcloudExchangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUcloudExchangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the returned view is the new root. The parent supplies
        // layout parameters and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_ucloud_exchange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUcloudExchangeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom, and the first null breaks out with id still set. For example,
        // if both iv_clean and the fail layout are missing, the message names iv_clean.
        missingId: {
            id = R.id.common_top_bar;
            View commonTopBar = ViewBindings.findChildViewById(rootView, id);
            if (commonTopBar == null) {
                break missingId;
            }
            // Wrapped only after the null check, so a missing include is reported under
            // common_top_bar by this class.
            CommonTopBarNew2Binding binding_commonTopBar = CommonTopBarNew2Binding.bind(commonTopBar);

            id = R.id.cl_ucloud_exhcnage_layout;
            LinearLayout clUcloudExhcnageLayout = ViewBindings.findChildViewById(rootView, id);
            if (clUcloudExhcnageLayout == null) {
                break missingId;
            }

            id = R.id.et_card_number;
            EditText etCardNumber = ViewBindings.findChildViewById(rootView, id);
            if (etCardNumber == null) {
                break missingId;
            }

            id = R.id.iv_clean;
            ImageView ivClean = ViewBindings.findChildViewById(rootView, id);
            if (ivClean == null) {
                break missingId;
            }

            id = R.id.btn_ucloud_exchange;
            Button btnUcloudExchange = ViewBindings.findChildViewById(rootView, id);
            if (btnUcloudExchange == null) {
                break missingId;
            }

            id = R.id.cl_ucloud_exchange_successful_layout;
            LinearLayout clUcloudExchangeSuccessfulLayout = ViewBindings.findChildViewById(rootView, id);
            if (clUcloudExchangeSuccessfulLayout == null) {
                break missingId;
            }

            id = R.id.tv_updata_ai_ucloud;
            TextView tvUpdataAiUcloud = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdataAiUcloud == null) {
                break missingId;
            }

            id = R.id.btn_updata_ai_ucloud;
            Button btnUpdataAiUcloud = ViewBindings.findChildViewById(rootView, id);
            if (btnUpdataAiUcloud == null) {
                break missingId;
            }

            id = R.id.cl_ucloud_exchange_fail_layout;
            LinearLayout clUcloudExchangeFailLayout = ViewBindings.findChildViewById(rootView, id);
            if (clUcloudExchangeFailLayout == null) {
                break missingId;
            }

            return new ActivityUcloudExchangeBinding((LinearLayout) rootView, binding_commonTopBar, clUcloudExhcnageLayout, etCardNumber, ivClean, btnUcloudExchange, clUcloudExchangeSuccessfulLayout, tvUpdataAiUcloud, btnUpdataAiUcloud, clUcloudExchangeFailLayout);
        }
        // Reached only after a break. Turns id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
