/*
 * Uses the shared home layout with every part hidden, then shows only the image and the close
 * button. A tap on the image runs the caller's action but leaves the dialog open; only close
 * dismisses it.
 */
package com.ralnoto.v380.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralnoto.v380.R;

/**
 * A picture advert (the image file at imagePath); tapping the picture runs the given action,
 * the close button dismisses it.
 */
public class ImageAdDialog extends Dialog {
    private final String mImagePath;
    private final View.OnClickListener mOnClickImage;

    public ImageAdDialog(Context context, String imagePath, View.OnClickListener onClickImage) {
        super(context);
        mImagePath = imagePath;
        mOnClickImage = onClickImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // false keeps the window's default placement instead of the bottom, full-width form.
        HomeDialogViews views = new HomeDialogViews(this, false);
        ImageView image = findViewById(R.id.iv_dialog_image);
        image.setVisibility(View.VISIBLE);
        // decodeFile returns null when the file cannot be decoded, which leaves the image empty.
        image.setImageBitmap(BitmapFactory.decodeFile(mImagePath));
        image.setOnClickListener(mOnClickImage);
        views.text(R.id.tv_dialog_cancel, getContext().getString(R.string.str_close), v -> dismiss());
    }
}
