/*
 * Stand-in for the Umeng push SDK (com.umeng.message, not served here): the push service is not
 * rebuilt. Only what the project calls; a tapped notification is handed in by the host.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A push message, built from its JSON. */
public class UMessage {
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_URL = "go_url";
    public static final String NOTIFICATION_GO_ACTIVITY = "go_activity";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";
    public final String after_open;
    public final String url;
    public final String activity;
    public final String custom;
    public final Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        after_open = json.optString("after_open", NOTIFICATION_GO_APP);
        url = json.optString("url", null);
        activity = json.optString("activity", null);
        custom = json.optString("custom", null);
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.getString(key));
            }
        }
    }

    @Override
    public String toString() {
        return "UMessage{after_open=" + after_open + ", url=" + url + ", activity=" + activity
                + ", custom=" + custom + ", extra=" + extra + "}";
    }
}
