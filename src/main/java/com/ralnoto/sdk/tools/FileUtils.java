/*
 * Deletes files and directory trees and copies an input stream into a file, reporting success as a
 * boolean instead of throwing. deleteFolder chooses between deleteFile and deleteDirectory, and
 * deleteDirectory recurses through subdirectories depth-first.
 */
package com.ralnoto.sdk.tools;

import com.ralnoto.sdk.obf.PathJoiner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    /**
     * With deleteRoot false, only the directory's contents are removed and the directory itself
     * stays.
     */
    public static boolean deleteDirectory(String path, boolean deleteRoot) {
        if (path == null || path.length() == 0) {
            return false;
        }
        if (!path.endsWith(File.separator)) {
            path = PathJoiner.join(path, File.separator);
        }
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            return false;
        }
        File[] files = file.listFiles();
        if (files == null) {
            return false;
        }
        boolean success = true;
        // Deletion stops at the first child that fails. Children not yet visited are left, and the
        // root is not deleted.
        for (File child : files) {
            success = child.isFile() ? deleteFile(child.getAbsolutePath()) : deleteDirectory(child.getAbsolutePath(), true);
            if (!success) {
                break;
            }
        }
        return (!success || !deleteRoot) ? success : file.delete();
    }

    public static boolean deleteFile(String path) {
        File file;
        // Returns false for directories, since isFile() is checked before delete.
        if (path == null || path.length() == 0 || !(file = new File(path)).isFile() || !file.exists()) {
            return false;
        }
        return file.delete();
    }

    public static boolean deleteFolder(String path, boolean deleteRoot) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(path);
        }
        return deleteDirectory(path, deleteRoot);
    }

    /**
     * Returns false without closing the stream when the stream or path is missing. Past that check
     * the input stream is always closed.
     */
    public static boolean writeInputStreamToFile(InputStream inputStream, String path) {
        if (inputStream == null || path == null || path.length() == 0) {
            return false;
        }
        OutputStream outputStream = null;
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }
            // FileOutputStream truncates an existing file, so its old content is replaced rather
            // than appended to.
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed in every case
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
