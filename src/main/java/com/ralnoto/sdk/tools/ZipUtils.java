package com.ralnoto.sdk.tools;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips feedback logs and pictures for upload. The directory variant answers 0 when the zip was
 * written, 1 on an error and 2 when there was nothing to zip.
 */
public final class ZipUtils {
    public static final int ZIP_OK = 0;
    public static final int ZIP_ERROR = 1;
    public static final int ZIP_EMPTY = 2;

    private ZipUtils() {
    }

    public static int compressDirectoryToZip(String dir, String zipPath) {
        return compressDirectoryToZip(dir, zipPath, null, false);
    }

    /**
     * Zips the files of dir whose names end with suffix (all when null); with onlyNotUploaded the
     * files marked uploaded are left out.
     */
    public static int compressDirectoryToZip(String dir, String zipPath, String suffix, boolean onlyNotUploaded) {
        File[] files = new File(dir).listFiles(f -> f.isFile()
                && (suffix == null || f.getName().endsWith(suffix))
                && !(onlyNotUploaded && f.getName().endsWith(".uploaded")));
        if (files == null || files.length == 0) {
            return ZIP_EMPTY;
        }
        File zip = new File(zipPath);
        File parent = zip.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                try (InputStream in = new FileInputStream(file)) {
                    add(out, file.getName(), in);
                }
            }
            return ZIP_OK;
        } catch (IOException e) {
            LogUtils.e("ZipUtils", "compressDirectoryToZip: " + e);
            return ZIP_ERROR;
        }
    }

    /** Zips the pictures behind the uris; false when one can't be read or written. */
    public static boolean compressFilesFromUriList(Context context, List<Uri> uris, String zipPath) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            int i = 0;
            for (Uri uri : uris) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in == null) {
                        return false;
                    }
                    String name = uri.getLastPathSegment();
                    add(out, (i++) + "_" + (name == null ? "image" : new File(name).getName()), in);
                }
            }
            return true;
        } catch (IOException e) {
            LogUtils.e("ZipUtils", "compressFilesFromUriList: " + e);
            return false;
        }
    }

    private static void add(ZipOutputStream out, String name, InputStream in) throws IOException {
        out.putNextEntry(new ZipEntry(name));
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.closeEntry();
    }
}
