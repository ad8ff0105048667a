package com.ralnoto.v380.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/** Reading and drawing QR codes: unwraps scanned link codes and draws a device's or a share's code with its id. */
public class QRCodeUtils {
    private static final String TAG = "QRCodeUtils";
    private static final int QR_SIZE = 480;
    private static final int CAPTION_HEIGHT = 64;

    /**
     * A code printed as a link carries its content in the "qr" or "code" query parameter; that
     * content is returned, any other code trimmed as it is.
     */
    public static String convertQrContent(String original) {
        if (original == null) {
            return "";
        }
        String content = original.trim();
        if (content.startsWith("http://") || content.startsWith("https://")) {
            try {
                Uri uri = Uri.parse(content);
                String inner = uri.getQueryParameter("qr");
                if (inner == null) {
                    inner = uri.getQueryParameter("code");
                }
                if (inner != null && !inner.isEmpty()) {
                    return inner.trim();
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "convertQrContent: " + e);
            }
        }
        return content;
    }

    /** content: the camera's QR content (V380^…, HSC^…); the device id where none is. Captioned with the id. */
    public static Bitmap generateDeviceQrCodeBitmap(Context context, String did, String content) {
        return draw(content == null || content.isEmpty() ? did : content, did);
    }

    /** content: the share code (ShareDeviceQrInfo.generateQrStr()); the device id where none is. Captioned with the id. */
    public static Bitmap generateShareQrCodeBitmap(Context context, String did, String content) {
        return generateDeviceQrCodeBitmap(context, did, content);
    }

    private static Bitmap draw(String content, String caption) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE + CAPTION_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    if (matrix.get(x, y)) {
                        bitmap.setPixel(x, y, Color.BLACK);
                    }
                }
            }
            if (caption != null) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                paint.setTextSize(32);
                paint.setTextAlign(Paint.Align.CENTER);
                new Canvas(bitmap).drawText(caption, QR_SIZE / 2f, QR_SIZE + CAPTION_HEIGHT / 2f + 12, paint);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.e(TAG, "draw: " + e);
            return null;
        }
    }
}
