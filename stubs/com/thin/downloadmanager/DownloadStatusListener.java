// Stand-in for the download library's listener, which no registry serves: the callbacks DownloadActivity implements.
package com.thin.downloadmanager;

public interface DownloadStatusListener {

    void onDownloadComplete(int id);

    void onDownloadFailed(int id, int errorCode, String errorMessage);

    void onProgress(int id, long totalBytes, long downloadedBytes, int progress);
}
