/*
 * Stretches a bitmap to exactly fill the view, ignoring aspect ratio. setImageBitmap only stores
 * the bitmap and requests layout. The next onLayout, which knows the view size, scales the bitmap
 * and hands the result to the parent's setImageBitmap.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 自定义的imageview，图片显示的时候会铺满整个imageview
 */
public class FullScreenImageView extends AppCompatImageView {
    public static final String TAG = "FullScreenImageView";
    //图片资源
    private Bitmap mBitmap;
    //设置图片的锁
    private boolean mLock;

    public FullScreenImageView(Context context) {
        this(context, null);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
//        对于该imageview，只绘制一次
        if (mBitmap != null && mLock) {
            // The flag is cleared first, so later layout passes reuse the already scaled bitmap
            // until setImageBitmap is called again.
            mLock = false;
            // The two axes are scaled separately. For example, a 1000x500 view showing a 500x500
            // bitmap gives scales of 2.0 and 1.0, which stretches the image horizontally.
            float offsetX = getWidth()  / (float) mBitmap.getWidth() ;
            float offsetY = getHeight() / (float) mBitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.postScale(offsetX, offsetY);//拉伸

            super.setImageBitmap(Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // This stores the bitmap and does not call super; the layout pass it asks for draws it.
        mBitmap = bitmap;
        mLock = true;
        requestLayout();
    }
}
