// Stand-in for the com.download.library downloader's DownloadListenerAdapter (not served): the
// listener a download reports to, on the main thread; subclasses override what they need.
package com.download.library;

import android.net.Uri;

public class DownloadListenerAdapter {

    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    public void onProgress(String url, long downloaded, long length, long usedTime) {
    }

    public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {
        return false;
    }

    public void onDownloadStatusChanged(Extra extra, int status) {
    }
}
