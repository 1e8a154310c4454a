// Stand-in for the com.download.library downloader's Extra (not served): the download's details
// handed to the listener callbacks.
package com.download.library;

import java.io.File;

public class Extra {
    String url;
    File file;
    boolean uniquePath;
    boolean forceDownload;
}
