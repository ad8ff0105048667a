/*
 * Each new picture is copied, counted and clears the cached bitmap, and a redraw is then
 * requested. The render-info listener is told of it. The bitmap is rebuilt only when onDraw or
 * getLastBitmap next asks for it, by converting the picture pixel by pixel, so a run of frames
 * between draws is converted only once. Click, double-tap, picture-in-picture and swipe listeners
 * hear of an event only when the matching perform method is called.
 */
package com.example.hyfisheyepano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor's GL fisheye renderer (a native OpenGL view, not to be had here): a
 * plain view that keeps the last picture it is given (I420 or RGB565) and draws it, scaled to the
 * view, with no fisheye correction. The display settings the screens send are kept as given.
 */
public class GLFisheyeView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private byte[] lastData;
    private int lastWidth;
    private int lastHeight;
    private int lastType;
    private int lastWindow;
    private long frameCount;
    private Bitmap bitmap;
    private final List<YUVImageInfo> subImages = new ArrayList<>();

    private int mode;
    private int displayMode;
    private boolean fisheyeOn;
    private boolean stretch;
    private int subViewType;
    private int picInPicPosition;
    private int mainWindowChn;
    private int drawBorderChannel = -1;
    private int fourPortraitGridType;
    private int singleChannelFullScreen = -1;
    private boolean canDoubleClick = true;
    private final int[] imageParam = new int[5];

    private OnCustomClickListener clickListener;
    private OnPicInPicClickListener picInPicClickListener;
    private OnSwipeListener swipeListener;
    private onRenderInfoChangeListener viewerChangedListener;

    public GLFisheyeView(Context context) {
        super(context);
    }

    public GLFisheyeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A view of rows x columns sub-windows. */
    public GLFisheyeView(Context context, int rows, int columns) {
        super(context);
    }

    // ---- pictures ----

    /** Takes a picture for a window: type 1 is I420, type 0 RGB565. */
    public synchronized void setYUVImage(int window, byte[] data, int width, int height, int type, int camType) {
        lastWindow = window;
        setYUVImage(data, width, height, type);
    }

    public synchronized void setYUVImage(byte[] data, int width, int height, int type) {
        lastData = data == null ? null : data.clone();
        lastWidth = width;
        lastHeight = height;
        lastType = type;
        frameCount++;
        bitmap = null;
        postInvalidate();
        if (viewerChangedListener != null) {
            viewerChangedListener.onRenderInfoChange(renderInfo());
        }
    }

    /** The sub-windows in use: one per picture of a multi-sensor camera, stacked from the top. */
    @SuppressWarnings("unchecked")
    private RenderInfo renderInfo() {
        int count = Math.max(1, subImages.size());
        android.util.Pair<Integer, Integer>[] xy = new android.util.Pair[count];
        for (int i = 0; i < count; i++) {
            xy[i] = new android.util.Pair<>(0, getHeight() * i / count);
        }
        return new RenderInfo(true, count, xy);
    }

    /** Takes the pictures of a multi-sensor camera; the first one is drawn. */
    public synchronized void setYUVImage(List<YUVImageInfo> images) {
        subImages.clear();
        subImages.addAll(images);
        if (!images.isEmpty()) {
            YUVImageInfo first = images.get(0);
            setYUVImage(first.index, first.data, first.width, first.height, first.type, first.camType);
        }
    }

    public synchronized byte[] getLastFrame() {
        return lastData;
    }

    public synchronized int getLastWidth() {
        return lastWidth;
    }

    public synchronized int getLastHeight() {
        return lastHeight;
    }

    public synchronized int getLastWindow() {
        return lastWindow;
    }

    public synchronized long getFrameCount() {
        return frameCount;
    }

    public synchronized List<YUVImageInfo> getSubImages() {
        return new ArrayList<>(subImages);
    }

    /** The last picture as a bitmap, or null when there is none. */
    public synchronized Bitmap getLastBitmap() {
        if (bitmap == null && lastData != null && lastWidth > 0 && lastHeight > 0) {
            int[] argb = new int[lastWidth * lastHeight];
            for (int y = 0; y < lastHeight; y++) {
                for (int x = 0; x < lastWidth; x++) {
                    argb[y * lastWidth + x] = lastType == 1 ? i420Pixel(x, y) : rgb565Pixel(x, y);
                }
            }
            bitmap = Bitmap.createBitmap(argb, lastWidth, lastHeight, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    private int i420Pixel(int x, int y) {
        int w = lastWidth;
        int h = lastHeight;
        if (lastData.length < w * h * 3 / 2) {
            return 0xFF000000;
        }
        int yy = (lastData[y * w + x] & 0xFF) - 16;
        int uu = (lastData[w * h + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
        int vv = (lastData[w * h * 5 / 4 + (y / 2) * (w / 2) + x / 2] & 0xFF) - 128;
        int r = clamp((298 * yy + 409 * vv + 128) >> 8);
        int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
        int b = clamp((298 * yy + 516 * uu + 128) >> 8);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    private int rgb565Pixel(int x, int y) {
        int i = 2 * (y * lastWidth + x);
        if (i + 1 >= lastData.length) {
            return 0xFF000000;
        }
        int p = (lastData[i] & 0xFF) | (lastData[i + 1] & 0xFF) << 8;
        return 0xFF000000 | ((p >> 11) & 0x1F) << 19 | ((p >> 5) & 0x3F) << 10 | (p & 0x1F) << 3;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(255, c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap b = getLastBitmap();
        if (b != null) {
            canvas.drawBitmap(b, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
    }

    /** Drops the picture. */
    public synchronized void clearData(boolean redraw) {
        lastData = null;
        bitmap = null;
        subImages.clear();
        if (redraw) {
            postInvalidate();
        }
    }

    public void clearSurface() {
        clearData(true);
    }

    public void clearsurface() {
        clearData(true);
    }

    public void clean() {
        clearData(true);
    }

    /** Drops the picture of a sub-window (all of them: the stand-in keeps one picture). */
    public void clean(int window) {
        clearData(true);
    }

    public void onRenderCall() {
        postInvalidate();
    }

    public void onResume() {
        postInvalidate();
    }

    public void onPause() {
    }

    public void onDestroy() {
        clearData(false);
        removeAllListener();
    }

    // ---- display settings ----

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setFisheyeON(int window) {
        fisheyeOn = true;
        lastWindow = window;
    }

    public void setFisheyeOFF() {
        fisheyeOn = false;
    }

    public boolean isFisheyeOn() {
        return fisheyeOn;
    }

    public void setFixType(int window, int fixType) {
        imageParam[0] = window;
        imageParam[1] = fixType;
    }

    /** The fisheye circle of a window: fix type, centre x, y and radius. */
    public void setImageParam(int window, int fixType, int x, int y, int radius) {
        imageParam[0] = window;
        imageParam[1] = fixType;
        imageParam[2] = x;
        imageParam[3] = y;
        imageParam[4] = radius;
    }

    public void setImageParam(int fixType, int x, int y, int radius) {
        setImageParam(lastWindow, fixType, x, y, radius);
    }

    public int[] getImageParam() {
        return imageParam.clone();
    }

    public void setPositionON(int window, boolean on) {
        lastWindow = window;
    }

    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public void setSubViewType(int subViewType) {
        this.subViewType = subViewType;
    }

    public void setPicInPicPosition(int position) {
        this.picInPicPosition = position;
    }

    public void setDoubleChannelMainWindowChn(int channel) {
        this.mainWindowChn = channel;
    }

    public void setDrawBorderChannel(int channel) {
        this.drawBorderChannel = channel;
    }

    public void setFourPortraitGridType(int type) {
        this.fourPortraitGridType = type;
    }

    public void setSingleChannelFullScreen(int channel) {
        this.singleChannelFullScreen = channel;
    }

    public void setCanDoubleClick(boolean canDoubleClick) {
        this.canDoubleClick = canDoubleClick;
    }

    public void resetZoomView() {
        postInvalidate();
    }

    public void updateScale() {
        postInvalidate();
    }

    // ---- listeners ----

    public void setClickListener(OnCustomClickListener listener) {
        this.clickListener = listener;
    }

    public void setPicInPicClickListener(OnPicInPicClickListener listener) {
        this.picInPicClickListener = listener;
    }

    public void setSwipeListener(OnSwipeListener listener) {
        this.swipeListener = listener;
    }

    public void setViewerChangedListener(onRenderInfoChangeListener listener) {
        this.viewerChangedListener = listener;
    }

    public void removeAllListener() {
        clickListener = null;
        picInPicClickListener = null;
        swipeListener = null;
        viewerChangedListener = null;
    }

    /** Reports a tap on a sub-window to the click listener, as a touch on the view does. */
    public void performWindowClick(int channel, int window) {
        if (clickListener != null) {
            clickListener.onTouch(channel, window);
            clickListener.onClick(channel, window);
        }
    }

    /** Reports a double tap on a sub-window, when double taps are on. */
    public void performWindowDoubleClick(int channel, int window) {
        if (clickListener != null && canDoubleClick) {
            clickListener.onDoubleClick(channel, window);
        }
    }

    public void performPicInPicClick(int channel) {
        if (picInPicClickListener != null) {
            picInPicClickListener.onPicInPicClick(channel);
        }
    }

    public void performSwipe(OnSwipeListener.Direction direction) {
        if (swipeListener != null) {
            swipeListener.onSwipe(direction);
        }
    }
}
