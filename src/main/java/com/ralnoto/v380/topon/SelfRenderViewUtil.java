package com.ralnoto.v380.topon;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brilano.sdk.nativead.api.ATNativeMaterial;
import com.brilano.sdk.nativead.api.ATNativePrepareInfo;
import com.ralnoto.v380.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a self-rendered native ad view (R.layout.layout_native_self2's ids) from the ad's
 * material and tells the prepare info which views show what and which take clicks.
 */
public class SelfRenderViewUtil {
    public static void bindSelfRenderView(Context context, ATNativeMaterial material, View selfRenderView, ATNativePrepareInfo prepareInfo) {
        TextView title = selfRenderView.findViewById(R.id.native_ad_title);
        TextView desc = selfRenderView.findViewById(R.id.native_ad_desc);
        TextView cta = selfRenderView.findViewById(R.id.native_ad_install_btn);
        TextView from = selfRenderView.findViewById(R.id.native_ad_from);
        FrameLayout icon = selfRenderView.findViewById(R.id.native_ad_image);
        FrameLayout media = selfRenderView.findViewById(R.id.native_ad_content_image_area);
        List<View> clickViews = new ArrayList<>();
        title.setText(material.getTitle());
        desc.setText(material.getDescriptionText());
        cta.setText(material.getCallToActionText());
        cta.setVisibility(material.getCallToActionText() == null ? View.GONE : View.VISIBLE);
        from.setText(material.getAdFrom());
        icon.removeAllViews();
        View adIcon = material.getAdIconView();
        if (adIcon != null) {
            icon.addView(adIcon);
            prepareInfo.setIconView(adIcon);
        }
        media.removeAllViews();
        View adMedia = material.getAdMediaView(media);
        if (adMedia != null) {
            media.addView(adMedia);
            prepareInfo.setMainImageView(adMedia);
        }
        prepareInfo.setTitleView(title);
        prepareInfo.setDescView(desc);
        prepareInfo.setCtaView(cta);
        prepareInfo.setAdFromView(from);
        prepareInfo.setAdLogoView(selfRenderView.findViewById(R.id.native_ad_logo));
        clickViews.add(title);
        clickViews.add(desc);
        clickViews.add(cta);
        prepareInfo.setClickViewList(clickViews);
    }
}
