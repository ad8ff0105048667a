/*
 * Collects eight views from one layout under a LinearLayout root: three LinearLayouts and five
 * TextViews, grouped by name into language, area and developer-option sets. inflate reads the
 * layout and passes its root to bind. bind looks up each id in that set order and stops at the
 * first one that is absent, throwing a NullPointerException with its resource name. The
 * constructor is private, so bind is the only way to get an instance, and once built every field
 * is final and non-null.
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
 * Binding for R.layout.fragment_common_setting_main.
 */
public final class FragmentCommonSettingMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Fields follow the same order as the lookups in bind and the constructor's parameters. Adding
     * or removing a view means changing all three in step.
     */
    @NonNull
    public final LinearLayout llCommonSettingLanguage;

    @NonNull
    public final TextView tvCommonSettingLanguageTitle;

    @NonNull
    public final TextView tvCommonSettingLanguageValue;

    @NonNull
    public final LinearLayout llCommonSettingArea;

    @NonNull
    public final TextView tvCommonSettingAreaTitle;

    @NonNull
    public final TextView tvCommonSettingAreaValue;

    @NonNull
    public final LinearLayout llCommonSettingDeveloperOption;

    @NonNull
    public final TextView tvCommonSettingDeveloperOption;

    private FragmentCommonSettingMainBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llCommonSettingLanguage,
            @NonNull TextView tvCommonSettingLanguageTitle,
            @NonNull TextView tvCommonSettingLanguageValue,
            @NonNull LinearLayout llCommonSettingArea,
            @NonNull TextView tvCommonSettingAreaTitle,
            @NonNull TextView tvCommonSettingAreaValue,
            @NonNull LinearLayout llCommonSettingDeveloperOption,
            @NonNull TextView tvCommonSettingDeveloperOption) {
        this.rootView = rootView;
        this.llCommonSettingLanguage = llCommonSettingLanguage;
        this.tvCommonSettingLanguageTitle = tvCommonSettingLanguageTitle;
        this.tvCommonSettingLanguageValue = tvCommonSettingLanguageValue;
        this.llCommonSettingArea = llCommonSettingArea;
        this.tvCommonSettingAreaTitle = tvCommonSettingAreaTitle;
        this.tvCommonSettingAreaValue = tvCommonSettingAreaValue;
        this.llCommonSettingDeveloperOption = llCommonSettingDeveloperOption;
        this.tvCommonSettingDeveloperOption = tvCommonSettingDeveloperOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommonSettingMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommonSettingMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params because attaching is handled below; when
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.fragment_common_setting_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional attach, so a missing child throws with the root already
        // inside parent.
        return bind(root);
    }

    @NonNull
    public static FragmentCommonSettingMainBinding bind(@NonNull View rootView) {
        int id;
        // Every failed lookup breaks to the single throw after this block, and id then names the
        // view that was not found.
        missingId: {
            id = R.id.ll_common_setting_language;
            LinearLayout llCommonSettingLanguage = ViewBindings.findChildViewById(rootView, id);
            if (llCommonSettingLanguage == null) {
                break missingId;
            }

            id = R.id.tv_common_setting_language_title;
            TextView tvCommonSettingLanguageTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSettingLanguageTitle == null) {
                break missingId;
            }

            id = R.id.tv_common_setting_language_value;
            TextView tvCommonSettingLanguageValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSettingLanguageValue == null) {
                break missingId;
            }

            // The area set is checked only after all three language views exist. A layout missing
            // both a language view and an area view therefore reports the language one.
            id = R.id.ll_common_setting_area;
            LinearLayout llCommonSettingArea = ViewBindings.findChildViewById(rootView, id);
            if (llCommonSettingArea == null) {
                break missingId;
            }

            id = R.id.tv_common_setting_area_title;
            TextView tvCommonSettingAreaTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSettingAreaTitle == null) {
                break missingId;
            }

            id = R.id.tv_common_setting_area_value;
            TextView tvCommonSettingAreaValue = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSettingAreaValue == null) {
                break missingId;
            }

            // The developer-option LinearLayout is checked before its TextView; if both are
            // absent, the message names ll_common_setting_developer_option.
            id = R.id.ll_common_setting_developer_option;
            LinearLayout llCommonSettingDeveloperOption = ViewBindings.findChildViewById(rootView, id);
            if (llCommonSettingDeveloperOption == null) {
                break missingId;
            }

            id = R.id.tv_common_setting_developer_option;
            TextView tvCommonSettingDeveloperOption = ViewBindings.findChildViewById(rootView, id);
            if (tvCommonSettingDeveloperOption == null) {
                break missingId;
            }

            // Arguments must keep the constructor's parameter order. Several share a type (five
            // TextViews, three LinearLayouts), so swapping two would still compile but bind the
            // wrong views.
            return new FragmentCommonSettingMainBinding((LinearLayout) rootView, llCommonSettingLanguage, tvCommonSettingLanguageTitle, tvCommonSettingLanguageValue, llCommonSettingArea, tvCommonSettingAreaTitle, tvCommonSettingAreaValue, llCommonSettingDeveloperOption, tvCommonSettingDeveloperOption);
        }
        // Only the first missing id is reported; a layout lacking several of the eight views fails
        // on the earliest in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
