package com.evlaza.flutter_umeng;

import android.app.Application;
import android.util.Log;

/**
 * The plugin's log, and the name of the process it runs in.
 */
public final class UmengLogger {
    private static final String TAG = "flutter_umeng";

    private UmengLogger() {
    }

    /**
     * Tests read these messages back by this tag, so changing TAG breaks them.
     */
    public static void logInfo(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * The main process is named after the package; other processes carry a suffix.
     */
    public static String getProcessName(Application application) {
        return Application.getProcessName();
    }
}
