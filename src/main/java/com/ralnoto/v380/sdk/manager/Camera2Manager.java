/*
 * Runs the phone camera through the camera2 API on a private HandlerThread. start opens the chosen
 * camera asynchronously, and the open callback builds a capture session feeding an ImageReader
 * and, if one was set, the preview texture. Each arriving image is repacked to NV21 and passed to
 * the FrameCallBack. start, stop, onImage and the open callbacks lock on the instance. The thread
 * captured at start serves as a generation mark: an open that finishes after stop or a restart
 * closes its camera instead of adopting it.
 */
package com.ralnoto.v380.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import com.ralnoto.v380.utils.LogUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's camera for video calls: opens the front or back camera, shows it on a preview
 * surface and hands each frame (NV21) to the FrameCallBack with a running frame id.
 */
public class Camera2Manager {
    private static final String TAG = "Camera2Manager";

    public interface FrameCallBack {
        /**
         * Called on the camera thread for each frame. data is a fresh, tightly packed NV21 array
         * and frameId counts from 1 without reset across restarts. strideWidth equals width, angle
         * is 270 for the front camera and 90 for the back, and orientation is the rotation given
         * to the constructor.
         */
        void onCamera(byte[] data, int format, int frameId, int width, int height, int strideWidth, int angle,
                      int orientation, long timestamp);
    }

    private final Context mContext;
    private final int mWidth;
    private final int mHeight;
    private final int mRotation;
    private HandlerThread mThread;
    private Handler mHandler;
    private CameraDevice mCameraDevice;
    private CameraCaptureSession mSession;
    private ImageReader mImageReader;
    private SurfaceTexture mPreviewTexture;
    private Surface mPreviewSurface;
    /**
     * True from openCamera until its callback arrives. While it is set, stop leaves the thread
     * running so the callback still has a looper, and the callback quits that thread itself.
     */
    private boolean mOpening;
    private FrameCallBack mFrameCallBack;
    private boolean mIsFront = true;
    private int mFrameId;

    public Camera2Manager(Context context, int rotation, int width, int height) {
        mContext = context.getApplicationContext();
        mRotation = rotation;
        mWidth = width;
        mHeight = height;
    }

    public void setFrameCallBack(FrameCallBack frameCallBack) {
        mFrameCallBack = frameCallBack;
    }

    /**
     * The texture is read only when a session is built, so set it before start, or before a
     * restart, for the preview to appear.
     */
    public void setPreviewTexture(SurfaceTexture previewTexture) {
        mPreviewTexture = previewTexture;
    }

    public boolean isFront() {
        return mIsFront;
    }

    @SuppressLint("MissingPermission")
    public synchronized void start() {
        // An open camera makes start a no-op. While an open is still pending, mCameraDevice is
        // null, so a second start builds a new thread and the first open is dropped when it
        // arrives.
        if (mCameraDevice != null) {
            return;
        }
        mThread = new HandlerThread("Camera2Manager");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        try {
            String cameraId = findCamera(manager, mIsFront ? CameraCharacteristics.LENS_FACING_FRONT
                    : CameraCharacteristics.LENS_FACING_BACK);
            if (cameraId == null) {
                LogUtil.e(TAG, "start: no camera");
                return;
            }
            // At most two buffers. onImage takes only the latest image and closes it, so older
            // frames are dropped rather than queued.
            mImageReader = ImageReader.newInstance(mWidth, mHeight, ImageFormat.YUV_420_888, 2);
            mImageReader.setOnImageAvailableListener(this::onImage, mHandler);
            final HandlerThread thread = mThread;
            mOpening = true;
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    synchronized (Camera2Manager.this) {
                        // thread is this open's own generation. A mismatch with mThread means stop
                        // or another start came first, so the camera is closed and this thread
                        // quit, since stop left it running.
                        if (thread != mThread) {
                            camera.close();
                            thread.quitSafely();
                            return;
                        }
                        mOpening = false;
                        mCameraDevice = camera;
                        startSession();
                    }
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    synchronized (Camera2Manager.this) {
                        if (thread != mThread) {
                            thread.quitSafely();
                            return;
                        }
                        mOpening = false;
                        mCameraDevice = null;
                    }
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    LogUtil.e(TAG, "openCamera onError " + error);
                    onDisconnected(camera);
                }
            }, mHandler);
        } catch (Exception e) {
            mOpening = false;
            LogUtil.e(TAG, "start e=" + e);
        }
    }

    /**
     * Returns the first id whose lens faces the wanted way, else the first id listed, else null
     * when the list is empty. With back "0" and front "1", asking for front gives "1"; with only
     * "0", either request gives "0".
     */
    private static String findCamera(CameraManager manager, int facing) throws CameraAccessException {
        String any = null;
        for (String id : manager.getCameraIdList()) {
            Integer lensFacing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (lensFacing != null && lensFacing == facing) {
                return id;
            }
            any = any == null ? id : any;
        }
        return any;
    }

    private void startSession() {
        try {
            List<Surface> surfaces = new ArrayList<>();
            surfaces.add(mImageReader.getSurface());
            Surface preview = null;
            // The preview target exists only if a texture was set. Its buffer is sized to the
            // reader's width and height so both outputs share one size.
            if (mPreviewTexture != null) {
                mPreviewTexture.setDefaultBufferSize(mWidth, mHeight);
                preview = new Surface(mPreviewTexture);
                mPreviewSurface = preview;
                surfaces.add(preview);
            }
            final CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            for (Surface surface : surfaces) {
                builder.addTarget(surface);
            }
            mCameraDevice.createCaptureSession(surfaces, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    mSession = session;
                    try {
                        session.setRepeatingRequest(builder.build(), null, mHandler);
                    } catch (Exception e) {
                        LogUtil.e(TAG, "setRepeatingRequest e=" + e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                    LogUtil.e(TAG, "onConfigureFailed");
                }
            }, mHandler);
        } catch (Exception e) {
            LogUtil.e(TAG, "startSession e=" + e);
        }
    }

    private synchronized void onImage(ImageReader reader) {
        if (reader != mImageReader) {
            return;
        }
        Image image = reader.acquireLatestImage();
        if (image == null) {
            return;
        }
        try {
            if (mFrameCallBack != null) {
                byte[] nv21 = toNv21(image);
                mFrameCallBack.onCamera(nv21, ImageFormat.NV21, ++mFrameId, image.getWidth(), image.getHeight(),
                        image.getWidth(), mIsFront ? 270 : 90, mRotation, image.getTimestamp());
            }
        } finally {
            // Closing in finally frees the slot even if the callback throws; with only two slots,
            // a missed close would stop new images arriving.
            image.close();
        }
    }

    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Y takes width*height bytes and chroma half that; for example, 640x480 gives 307200 +
        // 153600 = 460800.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        for (int row = 0; row < height; row++) {
            // Each row is read from row*rowStride, skipping any padding at row ends, and packed at
            // row*width.
            y.position(row * rowStride);
            y.get(out, row * width, width);
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int offset = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // Both chroma planes are indexed with plane 1's row and pixel strides. NV21 puts V
                // before U in each pair, one pair per 2x2 pixel block.
                int index = row * uvRowStride + col * uvPixelStride;
                out[offset++] = v.get(index);
                out[offset++] = u.get(index);
            }
        }
        return out;
    }

    public synchronized void stop() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCameraDevice != null) {
            mCameraDevice.close();
            mCameraDevice = null;
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
        if (mPreviewSurface != null) {
            mPreviewSurface.release();
            mPreviewSurface = null;
        }
        if (mThread != null) {
            // While an open is pending, the thread is left to the open callback, which finds
            // mThread null and quits it.
            if (!mOpening) {
                mThread.quitSafely();
            }
            mOpening = false;
            mThread = null;
        }
    }

    /** Turns to the other camera (front or back). */
    public void switchCamera() {
        // The flag flips either way. Only an open camera is restarted; otherwise the next start
        // uses the new side.
        mIsFront = !mIsFront;
        if (mCameraDevice != null) {
            stop();
            start();
        }
    }
}
