// Stand-in for the com.download.library downloader's DownloadImpl (not served): downloads a URL to
// a file over HTTP on a background thread, reports start, progress, status and the result to the
// listener on the main thread, and cancels by URL.
package com.download.library;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadImpl {
    private static final int STATUS_PENDING = 1001;
    private static final int STATUS_DOWNLOADING = 1002;
    private static final int STATUS_SUCCESSFUL = 1004;
    private static final int STATUS_CANCELED = 1005;
    private static final int STATUS_ERROR = 1006;
    private static DownloadImpl instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadTask> running = new ConcurrentHashMap<>();

    private DownloadImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadImpl(context);
        }
        return instance;
    }

    public ResourceRequest with(String url) {
        return new ResourceRequest(context, url);
    }

    /** Stops the download of this url; returns its task, or null when none is running. */
    public DownloadTask cancel(String url) {
        DownloadTask task = running.remove(url);
        if (task != null) {
            task.cancelled = true;
        }
        return task;
    }

    public List<DownloadTask> cancelAll() {
        List<DownloadTask> tasks = new ArrayList<>(running.values());
        running.clear();
        for (DownloadTask task : tasks) {
            task.cancelled = true;
        }
        return tasks;
    }

    void enqueue(DownloadTask task, DownloadListenerAdapter listener) {
        if (task.file == null) {
            task.file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), Uri.parse(task.url).getLastPathSegment());
        }
        running.put(task.url, task);
        mainHandler.post(() -> listener.onDownloadStatusChanged(task, STATUS_PENDING));
        new Thread(() -> download(task, listener), "download " + task.file.getName()).start();
    }

    private void download(DownloadTask task, DownloadListenerAdapter listener) {
        long startTime = SystemClock.elapsedRealtime();
        Throwable error = null;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            String userAgent = System.getProperty("http.agent");
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + task.url);
            }
            long length = connection.getContentLengthLong();
            String contentDisposition = connection.getHeaderField("Content-Disposition");
            String mimetype = connection.getContentType();
            mainHandler.post(() -> {
                listener.onStart(task.url, userAgent, contentDisposition, mimetype, length, task);
                listener.onDownloadStatusChanged(task, STATUS_DOWNLOADING);
            });
            File parent = task.file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long downloaded = 0;
            long lastReport = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(task.file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (task.cancelled) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    downloaded += count;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= 100) {
                        lastReport = now;
                        reportProgress(task, listener, downloaded, length, now - startTime);
                    }
                }
            }
            if (task.cancelled) {
                throw new CancellationException("download cancelled: " + task.url);
            }
            reportProgress(task, listener, downloaded, length, SystemClock.elapsedRealtime() - startTime);
        } catch (Throwable e) {
            error = task.cancelled ? new CancellationException("download cancelled: " + task.url) : e;
            task.file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        running.remove(task.url, task);
        Throwable result = error;
        int status = result == null ? STATUS_SUCCESSFUL : result instanceof CancellationException ? STATUS_CANCELED : STATUS_ERROR;
        mainHandler.post(() -> {
            listener.onDownloadStatusChanged(task, status);
            listener.onResult(result, result == null ? Uri.fromFile(task.file) : null, task.url, task);
        });
    }

    private void reportProgress(DownloadTask task, DownloadListenerAdapter listener, long downloaded, long length, long usedTime) {
        mainHandler.post(() -> listener.onProgress(task.url, downloaded, length, usedTime));
    }
}
