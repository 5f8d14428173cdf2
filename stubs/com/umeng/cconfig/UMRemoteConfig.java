/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): the remote-config server is replaced by
 * a local file of key=value lines, named by the system property umeng.remoteConfigFile.
 */
package com.umeng.cconfig;

import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class UMRemoteConfig {
    /** The system property that names the file the fetch reads; absent, nothing is fetched. */
    public static final String FILE_PROPERTY = "umeng.remoteConfigFile";
    private static final String TAG = "UMRemoteConfig";
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> defaults;
    private int defaultsXmlId;
    private OnConfigStatusChangedListener listener;

    private UMRemoteConfig() {
    }

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** The defaults are read from that defaultsMap resource when a value is first asked for. */
    public void setDefaults(int xmlId) {
        defaultsXmlId = xmlId;
        defaults = null;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
    }

    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
    }

    /** Called by UMConfigure.init: fetches the file's values on the main looper. */
    public void fetchAfterInit() {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Properties values = new Properties();
            try (Reader reader = new FileReader(path)) {
                values.load(reader);
            } catch (IOException e) {
                Log.i(TAG, "fetch failed: " + e);
                return;
            }
            fetched.clear();
            for (String key : values.stringPropertyNames()) {
                fetched.put(key, values.getProperty(key));
            }
            Log.i(TAG, "fetched " + fetched);
            if (listener != null) {
                listener.onFetchComplete();
            }
        });
    }

    /** Makes the fetched values active; reported on the main looper. */
    public void activeFetchConfig() {
        active.putAll(fetched);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onActiveComplete();
            }
        });
    }

    /** The active value, else the default, else null. */
    public String getConfigValue(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        if (defaults == null) {
            defaults = readDefaults();
        }
        return defaults.get(key);
    }

    private Map<String, String> readDefaults() {
        Map<String, String> map = new HashMap<>();
        if (defaultsXmlId == 0 || UMConfigure.getContext() == null) {
            return map;
        }
        try (XmlResourceParser parser = UMConfigure.getContext().getResources().getXml(defaultsXmlId)) {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    map.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "defaults unreadable: " + e);
        }
        return map;
    }
}
