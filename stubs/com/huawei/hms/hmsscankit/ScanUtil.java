/*
 * Stand-in for Huawei's Scan Kit (not served): decodes the QR code in a picture with ZXing, when the
 * options ask for QR codes (or for every format); an empty array when there is none.
 */
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public class ScanUtil {
    /**
     * The context argument and the options' photoMode are never read in this stub, and only the
     * format mask decides whether a QR decode is tried.
     */
    public static HmsScan[] decodeWithBitmap(Context context, Bitmap bitmap, HmsScanAnalyzerOptions options) {
        if (bitmap == null || (options.mode != HmsScan.ALL_SCAN_TYPE && (options.mode & HmsScan.QRCODE_SCAN_TYPE) == 0)) {
            return new HmsScan[0];
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return new HmsScan[]{new HmsScan(result.getText(), HmsScan.QRCODE_SCAN_TYPE)};
        } catch (ReaderException e) {
            return new HmsScan[0];
        }
    }
}
