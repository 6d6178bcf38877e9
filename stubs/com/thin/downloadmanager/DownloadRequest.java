// Stand-in for the download library's request, which no registry serves: what to fetch, where to, and who hears of it.
package com.thin.downloadmanager;

import android.net.Uri;

public class DownloadRequest {

    public enum Priority { LOW }

    final Uri uri;
    Uri destination;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationURI(Uri destination) {
        this.destination = destination;
        return this;
    }

    /** Requests run in the order they are added. */
    public DownloadRequest setPriority(Priority priority) {
        return this;
    }

    /** Each request is tried once. */
    public DownloadRequest setRetryPolicy(RetryPolicy retryPolicy) {
        return this;
    }

    public DownloadRequest setDownloadListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }
}
