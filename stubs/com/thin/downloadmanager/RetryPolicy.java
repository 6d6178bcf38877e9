// Stand-in for the download library's retry policy, which no registry serves: DownloadActivity calls none of its members.
package com.thin.downloadmanager;

public interface RetryPolicy {
}
