/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): analytics services are not rebuilt.
 * Only what the project calls; each call is logged with its values, and nothing is uploaded.
 */
package com.umeng.analytics;

import android.net.Uri;

import java.util.HashMap;

public interface UMLinkListener {
    void onLink(String path, HashMap<String, String> params);

    void onInstall(HashMap<String, String> params, Uri uri);

    void onError(String message);
}
