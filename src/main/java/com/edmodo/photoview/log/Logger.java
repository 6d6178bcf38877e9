package com.edmodo.photoview.log;

/**
 * This interface is a mask of real Logger methods.
 */
public interface Logger {
    int d(String tag, String message);

    int d(String tag, String message, Throwable t);

    int w(String tag, String message);

    int w(String tag, String message, Throwable t);

    int i(String tag, String message);

    int i(String tag, String message, Throwable t);

    int v(String tag, String message);

    int v(String tag, String message, Throwable t);

    int e(String tag, String message);

    int e(String tag, String message, Throwable t);
}
