// Stand-in for the com.download.library downloader's DownloadTask (not served): one download, as
// returned by DownloadImpl.cancel and cancelAll.
package com.download.library;

public class DownloadTask extends Extra {
    volatile boolean cancelled;
}
