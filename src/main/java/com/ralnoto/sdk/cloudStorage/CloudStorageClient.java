/*
 * Downloads one object per call with a Bearer token and an access-key header, through the shared
 * OkHttp client. downloadFile renews an already expired credential first and then tries once; a
 * 401 or 403 leads to one more renewal through the callback and one more try. The body is streamed
 * into localPath plus ".part" and renamed onto localPath only after the whole stream has been
 * read, so a broken transfer never shows up under the final name. Renewals replace the credential
 * field in place, and later downloads use the new one.
 */
package com.ralnoto.sdk.cloudStorage;

import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Reads objects of a cloud-storage bucket over HTTP(S): GET scheme://host/bucket/key with the
 * credential's token. A refused or expired credential is renewed once through the callback.
 */
public class CloudStorageClient {
    private CloudCredential credential;
    private CredentialsCallback credentialsCallback;

    public CloudStorageClient(CloudCredential credential) {
        this.credential = credential;
    }

    public void setCredentialsCallback(CredentialsCallback credentialsCallback) {
        this.credentialsCallback = credentialsCallback;
    }

    /** Downloads the object to params.localPath; true when the whole file was written. */
    public boolean downloadFile(DownloadParams params) {
        // A credential with exp 0 never counts as expired, so it is used until the server refuses
        // it. If renewal fails here, the old credential is still tried.
        if (credential != null && credential.isExpired()) {
            renew();
        }
        int code = tryDownload(params);
        // Only these two codes lead to a retry; -1 from a local or network error and any other
        // HTTP status end the call at once.
        if ((code == 401 || code == 403) && renew()) {
            code = tryDownload(params);
        }
        return code == 200;
    }

    private boolean renew() {
        if (credentialsCallback == null) {
            return false;
        }
        // A null answer keeps the current credential and reports failure, so downloadFile returns
        // the result of the first try.
        CloudCredential fresh = credentialsCallback.getNewCredential();
        if (fresh == null) {
            return false;
        }
        credential = fresh;
        return true;
    }

    private int tryDownload(DownloadParams params) {
        if (credential == null || params == null) {
            return -1;
        }
        String scheme = credential.scheme == null || credential.scheme.isEmpty() ? "https" : credential.scheme;
        String url = OkHttpUtils.resolveUrl(scheme + "://" + credential.host + "/" + params.bucketName + "/" + params.key);
        Request request = new Request.Builder().url(url)
                .header("Authorization", "Bearer " + credential.token)
                .header("X-Access-Key", credential.accessKey == null ? "" : credential.accessKey)
                .build();
        try (Response response = OkHttpUtils.getClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // Error statuses are passed back unchanged so downloadFile can recognise 401 and
                // 403.
                return response.code();
            }
            File file = new File(params.localPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File part = new File(params.localPath + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            // Here 200 means the file is in place, not just that HTTP succeeded; a failed rename
            // yields -1 and so a false download.
            return part.renameTo(file) ? 200 : -1;
        } catch (Exception e) {
            LogUtils.e("CloudStorageClient", "downloadFile: " + params.key + " " + e);
            return -1;
        }
    }
}
