/*
 * Stand-in for the app's crash log (a hosted crash-reporting service that can't be had here):
 * it writes to the Android log instead.
 */
package app.logging.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
