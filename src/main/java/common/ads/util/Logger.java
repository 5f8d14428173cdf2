package common.ads.util;

/**
 * Logs ad messages under the library's tag.
 */
public final class Logger {
    private static final String TAG = "PangleAds";

    private Logger() {
    }

    public static void log(String msg) {
        // Goes out at debug level, under the tag "PangleAds".
        TagLogger.log(TAG, msg);
    }
}
