// Stand-in for the download library's manager, which no registry serves: fetches each request over HTTP on a thread
// pool, writes it to the destination path and reports to the request's listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThinDownloadManager {

    /** query's answer for an id that is not queued or running. */
    public static final int STATUS_NOT_FOUND = 64;
    public static final int STATUS_RUNNING = 4;

    private final ExecutorService pool;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Integer> running = Collections.synchronizedSet(new HashSet<Integer>());
    private int lastId;

    public ThinDownloadManager(int threadPoolSize) {
        pool = Executors.newFixedThreadPool(threadPoolSize);
    }

    /** Queues the request and returns its id, never 0. */
    public synchronized int add(final DownloadRequest request) {
        final int id = ++lastId;
        running.add(id);
        pool.execute(new Runnable() {
            @Override
            public void run() {
                download(id, request);
            }
        });
        return id;
    }

    /**
     * Only two answers come back here: a queued or running download gives STATUS_RUNNING, and
     * anything else gives STATUS_NOT_FOUND. The library's query also separates states such as
     * pending, connecting and failed. An id stays running here until the main thread runs its
     * final callback, so a finished download still reads as running until that point.
     */
    public int query(int id) {
        return running.contains(id) ? STATUS_RUNNING : STATUS_NOT_FOUND;
    }

    /** Stops the worker threads; downloads still queued are dropped. */
    public void release() {
        pool.shutdownNow();
    }

    private void download(final int id, DownloadRequest request) {
        final DownloadStatusListener listener = request.listener;
        Runnable report;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            int code = connection.getResponseCode();
            if (code >= 400) {
                report = failure(listener, id, code, connection.getResponseMessage());
            } else {
                copy(id, connection, request.destination.getPath(), listener);
                report = new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadComplete(id);
                    }
                };
            }
        } catch (IOException e) {
            report = failure(listener, id, 0, e.toString());
        }
        final Runnable callback = report;
        main.post(new Runnable() {
            @Override
            public void run() {
                running.remove(id);
                callback.run();
            }
        });
    }

    private void copy(final int id, HttpURLConnection connection, String path, final DownloadStatusListener listener)
            throws IOException {
        final long total = connection.getContentLength();
        long done = 0;
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final long downloaded = done;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(id, total, downloaded, (int) (total > 0 ? downloaded * 100 / total : 0));
                    }
                });
            }
        } finally {
            out.close();
            in.close();
        }
    }

    private static Runnable failure(final DownloadStatusListener listener, final int id, final int code,
            final String message) {
        return new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailed(id, code, message);
            }
        };
    }
}
