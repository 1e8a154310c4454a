// Stand-in for the com.download.library downloader's ResourceRequest (not served): the builder of
// one download (url, target file, options) that enqueue starts.
package com.download.library;

import android.content.Context;

import java.io.File;

public class ResourceRequest {
    private final Context context;
    private final DownloadTask task = new DownloadTask();

    ResourceRequest(Context context, String url) {
        this.context = context;
        task.url = url;
    }

    public ResourceRequest target(File file) {
        task.file = file;
        return this;
    }

    /** Recorded only: this stand-in always writes to the target file as given. */
    public ResourceRequest setUniquePath(boolean uniquePath) {
        task.uniquePath = uniquePath;
        return this;
    }

    /** Recorded only: there is no network-type restriction here to override. */
    public ResourceRequest setForceDownload(boolean force) {
        task.forceDownload = force;
        return this;
    }

    public void enqueue(DownloadListenerAdapter listener) {
        DownloadImpl.getInstance(context).enqueue(task, listener);
    }
}
