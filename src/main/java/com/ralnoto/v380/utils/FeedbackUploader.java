/*
 * Posts feedback as multipart form data through OkHttp and blocks the calling thread until the
 * reply, so callers must run it off Android's main thread. Each upload method fills a
 * MultipartBody and hands it to send, which picks the server, posts, and turns the reply into a
 * code; uploadAppFeedbackSync can first wrap the body in ProgressRequestBody to report bytes
 * written.
 */
package com.ralnoto.v380.utils;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackAppearScene;
import com.ralnoto.sdk.tools.feedback.defines.FeedbackType;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Sends feedback to the feedback server, waiting for the answer: an ad feedback (its type,
 * where the ad appeared, the description, a zip of screenshots and a zip of the ad logs) or an
 * app feedback (the description and a zip of the app logs, with upload progress). The server
 * answers code 8000 when it kept the feedback.
 */
public class FeedbackUploader {
    private static final String TAG = "FeedbackUploader";
    public static final int CODE_SUCCESS = 8000;
    /**
     * send's result for a non-2xx reply, a reply with no code field, unparsable JSON or any
     * exception.
     */
    public static final int CODE_NETWORK_ERROR = -1;
    private static final MediaType ZIP = MediaType.parse("application/zip");

    public interface UploadProgressListener {
        void onProgress(int progress, long uploadedBytes, long totalBytes);
    }

    /**
     * The JVM creates INSTANCE when getInstance first loads Holder, once, even with several
     * threads.
     */
    private static final class Holder {
        static final FeedbackUploader INSTANCE = new FeedbackUploader();
    }

    public static FeedbackUploader getInstance() {
        return Holder.INSTANCE;
    }

    private FeedbackUploader() {
    }

    public boolean uploadAdFeedbackSync(int userId, FeedbackType feedbackType, FeedbackAppearScene appearScene,
                                        String description, File screenshotFile, File logFile) {
        // Null scene and description become empty text so both fields are always sent; type is the
        // enum constant's name.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", String.valueOf(userId))
                .addFormDataPart("type", feedbackType.name())
                .addFormDataPart("scene", appearScene == null ? "" : String.valueOf(appearScene.getCode()))
                .addFormDataPart("description", description == null ? "" : description);
        // Each zip part is added only when its file is given; OkHttp reads the file when the
        // request is written.
        if (screenshotFile != null) {
            builder.addFormDataPart("screenshot", screenshotFile.getName(), RequestBody.create(screenshotFile, ZIP));
        }
        if (logFile != null) {
            builder.addFormDataPart("log", logFile.getName(), RequestBody.create(logFile, ZIP));
        }
        // Only code 8000 gives true; any other server code or a failure gives false.
        return send(OkHttpUtil.PATH_FEEDBACK_AD_UPLOAD, builder.build()) == CODE_SUCCESS;
    }

    public int uploadAppFeedbackSync(int userId, File logFile, String description, String logKey, UploadProgressListener listener) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", String.valueOf(userId))
                .addFormDataPart("description", description == null ? "" : description)
                .addFormDataPart("log_key", logKey == null ? "" : logKey);
        // Unlike the ad upload, a log file that doesn't exist is left out instead of being
        // attached.
        if (logFile != null && logFile.exists()) {
            builder.addFormDataPart("log", logFile.getName(), RequestBody.create(logFile, ZIP));
        }
        RequestBody body = builder.build();
        if (listener != null) {
            body = new ProgressRequestBody(body, listener);
        }
        // Returns the raw code, so callers can tell a server's code from CODE_NETWORK_ERROR.
        return send(OkHttpUtil.PATH_FEEDBACK_APP_UPLOAD, body);
    }

    private int send(String path, RequestBody body) {
        // The assigned feedback server is used only when its flag is on and its address is
        // non-empty; path is appended as is.
        String url = (isAssignFeedbackServer() ? GlobalConfiguration.sAssignFeedbackServer : OkHttpUtil.sServerUrl) + path;
        Request request = new Request.Builder().url(url).post(body).build();
        try (Response response = OkHttpUtil.client().newCall(request).execute()) {
            // Read before the status check so failed replies are logged with their body too.
            String text = response.body() != null ? response.body().string() : "";
            LogUtil.d(TAG, "send " + path + " -> " + response.code() + " " + text);
            if (!response.isSuccessful()) {
                return CODE_NETWORK_ERROR;
            }
            // A 2xx reply without a code field gives CODE_NETWORK_ERROR; text that isn't JSON
            // throws and is caught below.
            return new JSONObject(text).optInt("code", CODE_NETWORK_ERROR);
        } catch (Exception e) {
            LogUtil.e(TAG, "send " + path + " failed: " + e);
            return CODE_NETWORK_ERROR;
        }
    }

    private static boolean isAssignFeedbackServer() {
        return GlobalConfiguration.sIsAssignFeedbackServer
                && !GlobalConfiguration.sAssignFeedbackServer.isEmpty();
    }

    /** Reports how much of the wrapped body has been written, in percent. */
    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody mBody;
        private final UploadProgressListener mListener;

        ProgressRequestBody(RequestBody body, UploadProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return mBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // E.g. total 2,000,000 bytes: after 500,000 written the progress is 25; an
                    // unknown length (-1) or 0 keeps it at 0. Runs on the thread writing the
                    // request.
                    mListener.onProgress(total > 0 ? (int) (written * 100 / total) : 0, written, total);
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            mBody.writeTo(buffered);
            // The body writes into a buffer over the counting sink; flushing pushes its last bytes
            // through the count and on to OkHttp's sink.
            buffered.flush();
        }
    }
}
