/*
 * Static ad calls that do nothing. isReady always returns false, so callers never show anything.
 */
package com.evlaza.provider;

import android.app.Activity;

public final class NoopAdProvider {
    public static boolean isReady() { return false; }
    public static void destroy() { }
    public static void bindActivity(Activity activity) { }
    public static void show() { }
}
