/*
 * Downloads the update APK on a background AsyncTask into a .tmp file next to the final path. A
 * leftover partial file is resumed with an HTTP Range request, and progress shows in an ongoing
 * notification. Back on the main thread, the task clears that notification and checks the temp
 * file's MD5 against the expected value. On a match it renames the file to the final APK and
 * reports 1 to the callback; any failure reports 3.
 */
package com.baidu.android.sdk.appupdate.strategy.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.baidu.android.dragonball.DragonBallApplication;
import com.baidu.android.dragonball.MainActivity;
import com.baidu.android.dragonball.R;
import com.baidu.android.sdk.appupdate.bean.AppUpdateInfo;
import com.baidu.android.sdk.appupdate.core.AppUpdateCenter;
import com.baidu.android.sdk.tools.NetUtil;
import com.baidu.android.sdk.tools.encrypt.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.client.methods.HttpGet;

class DefaultDownloadApkStrategy implements IDownloadApkStrategy {

    /**
     * Replaced by each startDownload and read when the task finishes, so overlapping downloads
     * report to the latest caller.
     */
    private IDownloadApkCallback downloadApkCallback;

    @Override
    public final void startDownload(AppUpdateInfo info, IDownloadApkCallback downloadApkCallback) {
        this.downloadApkCallback = downloadApkCallback;

        DownlaodTask task = new DownlaodTask();
        // THREAD_POOL_EXECUTOR runs the download in parallel with other AsyncTasks instead of
        // queuing it on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
    }

    private class DownlaodTask extends AsyncTask<AppUpdateInfo, Void, Boolean> {

        /**
         * Assigned in download on the worker thread. onPostExecute reads it afterwards, which
         * AsyncTask orders after doInBackground.
         */
        private AppUpdateInfo info;

        @Override
        protected Boolean doInBackground(AppUpdateInfo... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            Context context = DragonBallApplication.getAppContext();
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Same id as updateProgress, so this removes the ongoing progress notification.
            manager.cancel(100000);

            File file = AppUpdateCenter.getInstance().getApkFile(info);
            String taempFile = file.getAbsolutePath() + ".tmp";
            // false covers an empty URL, a status other than 200 or 206, and any exception during
            // the request or the copy.
            if (aBoolean) {
                // 下载成功，并进行校验
                if (!MD5Util.getFileMd5(taempFile).equals(info.appInfo.md5)
                ) {
                    // 校验失败，删除临时文件，避免下次续传到损坏的文件上
                    new File(taempFile).delete();
                    Toast.makeText(context,
                            context.getString(R.string.au_download_failed, context.getString(R.string.app_name)),
                            Toast.LENGTH_SHORT).show();
                    downloadApkCallback.onResult(3);
                } else {
                    // Only a verified file takes the final name that getApkFile returns.
                    new File(taempFile).renameTo(file);
                    downloadApkCallback.onResult(1);
                }
            } else {
                // 下载失败
                file.delete();
                // The .tmp file is not removed on this path, so the next attempt resumes from it.
                Toast.makeText(context,
                        context.getResources().getString(R.string.au_download_failed, context.getString(R.string.app_name)),
                        Toast.LENGTH_SHORT).show();
                downloadApkCallback.onResult(3);
            }
        }

        private Boolean download(AppUpdateInfo... param) {
            this.info = param[0];

            String taempFile = AppUpdateCenter.getInstance().getApkFile(info).getAbsolutePath() + ".tmp";
            // An empty or null URL fails before any network or file work.
            if (TextUtils.isEmpty(info.appInfo.downloadUrl)) {
                return false;
            }
            DefaultHttpClient httpClient = null;
            try {
                httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(NetUtil.toServer(info.appInfo.downloadUrl));
                File tempFile = new File(taempFile);
                if (tempFile.exists()) {
                    // Resume: with 3000 bytes on disk the header is "bytes=3000-", asking only for
                    // the rest.
                    get.addHeader("Range", "bytes=" + tempFile.length() + "-");
                } else {
                    tempFile.getParentFile().mkdirs();
                    tempFile.createNewFile();
                }

                HttpResponse response = httpClient.execute(get);
                int statusCode = response.getStatusLine().getStatusCode();
                // 206 means the server honoured the Range. 200 means it sent the whole file, so
                // writing restarts from zero.
                if (HttpStatus.SC_OK == statusCode || HttpStatus.SC_PARTIAL_CONTENT == statusCode) {
                    InputStream content = response.getEntity().getContent();
                    FileOutputStream fileOutputStream = null;
                    // Example: 3000 bytes kept plus a 7000-byte 206 body gives totalLength 10000
                    // and a first progress of 30%.
                    long lenth = HttpStatus.SC_PARTIAL_CONTENT == statusCode ? tempFile.length() : 0;
                    long totalLength = lenth + response.getEntity().getContentLength();
                    updateProgress(lenth, totalLength);
                    try {
                        // Appends only for 206; a 200 response overwrites the partial file.
                        fileOutputStream = new FileOutputStream(tempFile, HttpStatus.SC_PARTIAL_CONTENT == statusCode);
                        // Copies in 4 KB chunks and posts a progress update after each chunk.
                        byte[] buffer = new byte[1024 * 4];
                        int length;
                        while ((length = content.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, length);
                            lenth += length;
                            updateProgress(lenth, totalLength);
                        }

                        return true;
                    } catch (Exception e) {
                        // A read or write error falls through to the final return false, and the
                        // bytes already written stay for a resume.
                        e.printStackTrace();
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (httpClient != null) {
                    // Releases the client's connections on every path, including the returns
                    // above.
                    httpClient.getConnectionManager().shutdown();
                }
            }

            return false;
        }

        private void updateProgress(long completeFileSize, long fileSize) {
            Context context = DragonBallApplication.getAppContext();
            // Integer percent: 3000*100/10000 = 30. The long multiplication keeps large sizes from
            // overflowing int.
            int currentSize = (int) (completeFileSize * 100 / fileSize);
            String tips = context.getString(R.string.au_downloading, context.getString(R.string.app_name));

            Intent intent = new Intent(context, MainActivity.class);

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews contentViews = new RemoteViews(context.getPackageName(), R.layout.notification_update);
            contentViews.setImageViewResource(R.id.update_icon, R.drawable.ic_launcher);
            contentViews.setTextViewText(R.id.update_tips, tips);
            contentViews.setTextViewText(R.id.progress_text, currentSize + "%");
            contentViews.setProgressBar(R.id.progress, 100, currentSize, false);

            // Tapping the notification opens MainActivity. FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android releases.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
                    | PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setWhen(0);
            builder.setTicker(tips);
            builder.setContentIntent(pendingIntent);
            // Ongoing, so the user cannot dismiss it during the download; onPostExecute cancels
            // it.
            builder.setOngoing(true);
            builder.setContent(contentViews);

            // Reusing id 100000 replaces the previous notification instead of adding a new one per
            // chunk.
            manager.notify(100000, builder.build());
        }
    }
}
