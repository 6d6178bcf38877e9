// Stand-in for the download library's default retry policy, which no registry serves: a download is tried once.
package com.thin.downloadmanager;

public class DefaultRetryPolicy implements RetryPolicy {
}
