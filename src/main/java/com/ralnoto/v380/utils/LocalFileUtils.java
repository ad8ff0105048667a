package com.ralnoto.v380.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies and saves files on the phone. */
public class LocalFileUtils {
    private static final String TAG = "LocalFileUtils";

    /**
     * Copies src to dst; an existing dst is kept unless overwrite; deleteSrc makes it a move.
     * Returns whether dst now holds the file.
     */
    public static boolean copyFile(String src, String dst, boolean overwrite, boolean deleteSrc) {
        File from = new File(src);
        File to = new File(dst);
        if (!from.isFile()) {
            return false;
        }
        if (to.exists() && !overwrite) {
            if (deleteSrc) {
                from.delete();
            }
            return true;
        }
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "copyFile " + src + " -> " + dst + ": " + e);
            return false;
        }
        if (deleteSrc) {
            from.delete();
        }
        return true;
    }

    /** Saves the bitmap as a PNG file. */
    public static boolean SaveBitmapToDisk(Bitmap bitmap, String filePath) {
        if (bitmap == null) {
            return false;
        }
        File file = new File(filePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            LogUtil.e(TAG, "SaveBitmapToDisk " + filePath + ": " + e);
            return false;
        }
    }
}
