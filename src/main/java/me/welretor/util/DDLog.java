/*
 * Sends an error message and its throwable to the Android log under the given tag.
 */
package me.welretor.util;

import android.util.Log;

public final class DDLog {

    public static final String DEFAULT_TAG = "Welretor";

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
