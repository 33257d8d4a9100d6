/*
 * Thin static wrappers that forward debug, verbose and error messages, with an optional throwable,
 * to android.util.Log under the caller's tag.
 */
package it.obrebex.mobile.printinghub.utils;

/**
 * Logging through android.util.Log.
 */
public final class Log {

    private Log() {}

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        android.util.Log.e(tag, msg, t);
    }
}
