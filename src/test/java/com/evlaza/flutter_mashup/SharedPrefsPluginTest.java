/*
 * Checks getAllSharedPreferences against preferences written the way Dart's shared_preferences
 * package writes them. Only keys that start with "flutter." come back, with the prefix removed;
 * prefixed strings are decoded into a list, a big integer and a double, and longs pass through.
 * Any other method answers notImplemented.
 */
package com.evlaza.flutter_mashup;

import android.content.Context;
import android.util.Base64;

import com.evlaza.PluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsPluginTest {
    @Test
    public void returnsFlutterEntriesUnprefixedAndDecoded() throws Exception {
        PluginHost host = new PluginHost(new SharedPrefsPlugin());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The list value is a Java-serialized ArrayList, Base64-encoded and placed after its
        // prefix.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new ArrayList<>(List.of("a", "b")));
        }
        // The "other" key has no "flutter." prefix, so the reply must leave it out.
        host.activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.list", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu" + Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT))
                .putString("flutter.big", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vyzz")
                .putString("flutter.ratio", "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu0.75")
                .putLong("flutter.score", 1200)
                .putString("other", "left out")
                .commit();
        // The reply map's toString is compared, so the order of entries the plugin produces is
        // checked as well.
        assertEquals(List.of("success {score=1200, big=1295, list=[a, b], ratio=0.75}"),
                host.call("flutter_mashup", "getAllSharedPreferences", null));
        assertEquals(List.of("notImplemented"), host.call("flutter_mashup", "getAll", null));
    }
}
