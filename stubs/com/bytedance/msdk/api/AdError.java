/*
 * Stand-in for the ad SDK (com.bytedance.msdk.api, not served here): ad services are not rebuilt.
 * Only what the project calls; loads complete on the main looper, and shown ads are placeholders.
 */
package com.bytedance.msdk.api;

public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
