/*
 * Stand-in for Huawei's Scan Kit (not served): the camera preview that scans continuously. There is no camera here:
 * the frames it scans are the pictures handed to onFrame (by a test or the start); it shows the last
 * one and reports the QR code found in it while it is resumed and scanning.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {
    private final ImageView preview;
    private final Rect boundingBox;
    private final HmsScanAnalyzerOptions options;
    private final boolean continuouslyScan;
    private OnResultCallback resultCallback;
    private boolean resumed;
    private boolean scanning = true;
    private boolean lightOn;

    private RemoteView(Context context, Rect boundingBox, int format, boolean continuouslyScan) {
        super(context);
        this.boundingBox = boundingBox;
        this.options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(format).create();
        this.continuouslyScan = continuouslyScan;
        preview = new ImageView(context);
        preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    /** A camera frame: shown, and scanned within the bounding box when the view is scanning. */
    public void onFrame(Bitmap frame) {
        preview.setImageBitmap(frame);
        if (!resumed || !scanning || resultCallback == null) {
            return;
        }
        Bitmap area = frame;
        if (boundingBox != null) {
            Rect r = new Rect(boundingBox);
            if (r.intersect(0, 0, frame.getWidth(), frame.getHeight()) && !r.isEmpty()) {
                area = Bitmap.createBitmap(frame, r.left, r.top, r.width(), r.height());
            }
        }
        HmsScan[] result = ScanUtil.decodeWithBitmap(getContext(), area, options);
        if (result.length > 0) {
            if (!continuouslyScan) {
                scanning = false;
            }
            resultCallback.onResult(result);
        }
    }

    public void pauseContinuouslyScan() {
        scanning = false;
    }

    public void resumeContinuouslyScan() {
        scanning = true;
    }

    /** Toggles the torch; false when the device has none. */
    public boolean switchLight() {
        // Only flips the flag that getLightStatus reports; unlike Scan Kit, no torch is switched
        // on or off.
        if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            return false;
        }
        lightOn = !lightOn;
        return true;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    /**
     * Empty in this stub, like onStart below; in Scan Kit the lifecycle calls run the camera, and
     * here only onResume, onPause, onStop and onDestroy change any state.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
        resumed = false;
    }

    public void onDestroy() {
        resultCallback = null;
        lightOn = false;
    }

    public static class Builder {
        private Activity context;
        private Rect boundingBox;
        private int format = HmsScan.ALL_SCAN_TYPE;
        private boolean continuouslyScan = true;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect boundingBox) {
            this.boundingBox = boundingBox;
            return this;
        }

        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            for (int f : moreFormats) {
                this.format |= f;
            }
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, boundingBox, format, continuouslyScan);
        }
    }
}
