/*
 * Uploads one picture per call on a background thread and reports the stored file's URL back on
 * the UI thread. uploadFile posts the stream to the upload address as mapped by NetUtil.toServer,
 * then parses the JSON reply. Every failure becomes a null URL, so the listener sees either
 * success with a URL or failure with null.
 */
package com.baidu.android.dragonball.net;

import android.os.AsyncTask;

import com.baidu.android.sdk.io.IOUtil;
import com.baidu.android.sdk.tools.NetUtil;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture to the cloud file storage and hands back the URL it is kept under.
 */
public class CloudFileManager {

    private static final String UPLOAD_URL = "https://files.example/cloud/upload";

    private static CloudFileManager instance;

    public interface OnPutFinishListener {
        /**
         * Called on the UI thread; url is null when the upload failed.
         */
        void onFinish(boolean isSuccess, String url);
    }

    public static synchronized CloudFileManager getInstance() {
        if (instance == null) {
            instance = new CloudFileManager();
        }
        return instance;
    }

    private CloudFileManager() {
    }

    /**
     * POSTs the stream's bytes; the reply is the JSON envelope with the file's url.
     */
    public void uploadFile(final InputStream in, final OnPutFinishListener listener) {
        // Runs on the shared thread pool, so several uploads can proceed at once rather than queue
        // behind other AsyncTasks.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection conn = null;
                OutputStream out = null;
                InputStream reply = null;
                try {
                    conn = (HttpURLConnection) new URL(NetUtil.toServer(UPLOAD_URL))
                            .openConnection();
                    conn.setDoOutput(true);
                    conn.setRequestMethod("POST");
                    conn.setRequestProperty("Content-Type", "image/jpeg");
                    out = conn.getOutputStream();
                    byte[] buf = new byte[4096];
                    int len;
                    // Copies the stream in 4096-byte chunks until read returns -1 at its end.
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    // Closing the output ends the request body before the reply is read.
                    out.close();
                    in.close();
                    reply = conn.getInputStream();
                    String body = IOUtil.readToString(reply);
                    IOUtil.closeQuietly(reply);
                    UploadResponse response = new Gson().fromJson(body, UploadResponse.class);
                    // Status 0 is the only success; any other status, or a body that parses to
                    // null, gives null.
                    return response != null && response.status == 0 ? response.url : null;
                } catch (Exception e) {
                    return null;
                } finally {
                    IOUtil.closeQuietly(out);
                    IOUtil.closeQuietly(reply);
                    // The caller's stream is closed here on every path, so it cannot be reused
                    // after the call.
                    IOUtil.closeQuietly(in);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(String url) {
                // Runs on the UI thread; success is judged only by whether a URL came back.
                listener.onFinish(url != null, url);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class UploadResponse extends DBHttpResponse {
        String url;
    }
}
