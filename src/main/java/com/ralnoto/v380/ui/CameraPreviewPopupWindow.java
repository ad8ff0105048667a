/*
 * Wraps a Camera2Manager in a popup whose content is a 100 by 150 dp TextureView. The texture
 * listener gives the surface to the manager when it appears and withdraws it when destroyed.
 * startCamera, stopCamera and resumeCamera drive the camera itself. Drags and direct calls both go
 * through setLocation, which clamps the point to the move scope and stores it. show places the
 * window at that stored point, so a location set before showing is kept.
 */
package com.ralnoto.v380.ui;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.PopupWindow;

import com.ralnoto.v380.sdk.manager.Camera2Manager;

/**
 * The small window of a video call that shows the phone's own camera. It can be dragged within
 * the scope set; the frames go to the FrameCallBack while the camera runs.
 */
public class CameraPreviewPopupWindow extends PopupWindow {
    private final Activity mActivity;
    private final Camera2Manager mCamera2Manager;
    private final TextureView mTextureView;
    /**
     * Move scope in pixels. Right and bottom start at Integer.MAX_VALUE, so until setMoveScope
     * runs only the left and top edges, both 0, limit the window.
     */
    private int mLeft;
    private int mTop;
    private int mRight = Integer.MAX_VALUE;
    private int mBottom = Integer.MAX_VALUE;
    /**
     * Current top-left position, read by show and by the drag handler.
     */
    private int mX;
    private int mY;
    private int mTargetFrameId;
    /**
     * Set by startCamera and cleared by stopCamera. resumeCamera restarts the camera only while it
     * is set.
     */
    private boolean mIsCameraStarted;

    public CameraPreviewPopupWindow(Activity activity, int rotation, int width, int height, int maxFps, int maxBps,
                                    boolean isShowMirror, Camera2Manager.FrameCallBack frameCallBack) {
        super(activity);
        mActivity = activity;
        mCamera2Manager = new Camera2Manager(activity, rotation, width, height);
        mCamera2Manager.setFrameCallBack(frameCallBack);
        mTextureView = new TextureView(activity);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int w, int h) {
                // The manager gets a preview surface only once the TextureView has one to give.
                mCamera2Manager.setPreviewTexture(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int w, int h) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Clears the manager's texture before the surface goes away. Returning true lets
                // the TextureView release the SurfaceTexture itself.
                mCamera2Manager.setPreviewTexture(null);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        float density = activity.getResources().getDisplayMetrics().density;
        setContentView(mTextureView);
        // Sizes are in pixels converted from dp. setLocation subtracts them from the scope edges.
        setWidth((int) (100 * density));
        setHeight((int) (150 * density));
        mTextureView.setOnTouchListener(new android.view.View.OnTouchListener() {
            private float mDownX;
            private float mDownY;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stores the finger's offset from the window's top-left corner, so the window
                    // moves with the finger instead of jumping its corner under it.
                    mDownX = event.getRawX() - mX;
                    mDownY = event.getRawY() - mY;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    setLocation((int) (event.getRawX() - mDownX), (int) (event.getRawY() - mDownY));
                }
                // Returns true for every event so the view keeps receiving the move events that
                // follow the down.
                return true;
            }
        });
    }

    public void setMoveScope(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public void setLocation(int x, int y) {
        // Clamps x between mLeft and mRight minus the width. With scope 0 to 1080 and width 300, x
        // 900 becomes min(900, 780) = 780 and x -50 becomes max(0, -50) = 0. If the scope is
        // narrower than the window, max wins and x is mLeft. With mRight still at
        // Integer.MAX_VALUE the subtraction stays in range because the width is positive.
        mX = Math.max(mLeft, Math.min(x, mRight - getWidth()));
        mY = Math.max(mTop, Math.min(y, mBottom - getHeight()));
        // A window not yet showing only stores the point. update with -1 sizes keeps the current
        // width and height.
        if (isShowing()) {
            update(mX, mY, -1, -1);
        }
    }

    public void setFrameCallBack(Camera2Manager.FrameCallBack frameCallBack) {
        mCamera2Manager.setFrameCallBack(frameCallBack);
    }

    /** The id of the last frame the device took; the preview holds at it. */
    public void setTargetFrameId(int targetFrameId) {
        mTargetFrameId = targetFrameId;
    }

    public int getTargetFrameId() {
        return mTargetFrameId;
    }

    public void show() {
        // Skips showing when the popup is already up or the activity is finishing, since the popup
        // attaches to that activity's decor view.
        if (!isShowing() && !mActivity.isFinishing()) {
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, mX, mY);
        }
    }

    public void startCamera() {
        mIsCameraStarted = true;
        mCamera2Manager.start();
    }

    public void stopCamera() {
        mIsCameraStarted = false;
        mCamera2Manager.stop();
    }

    /** Starts the camera again after the screen came back, if it ran before. */
    public void resumeCamera() {
        // stopCamera clears the flag, so a camera stopped on purpose stays off.
        if (mIsCameraStarted) {
            mCamera2Manager.start();
        }
    }

    public void changeCamera() {
        mCamera2Manager.switchCamera();
    }
}
