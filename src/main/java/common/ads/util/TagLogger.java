package common.ads.util;

import android.util.Log;

/**
 * Logs ad messages under the caller's tag.
 */
public final class TagLogger {
    private TagLogger() {
    }

    public static void log(String tag, String msg) {
        // Debug level, so a filter set to info or above hides these messages.
        Log.d(tag, msg);
    }
}
