/* Stand-in for the renamed ad SDK (com.brilano.sdk, not served): an image view that shows a native ad's picture from its URL. */
package com.brilano.sdk.nativead.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public ATNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
