/*
 * Gives Dart, over the flutter_mashup method channel, a snapshot of the Android SharedPreferences
 * file named FlutterSharedPreferences. A getAllSharedPreferences call reads each entry whose key
 * starts with "flutter." and strips that prefix. Strings carrying one of three marker prefixes are
 * turned back into a list, a BigInteger or a double before the map is returned. The activity field
 * must be set by an activity-binding callback before that call arrives, because the preferences
 * are opened through it.
 */
package com.evlaza.flutter_mashup

import android.app.Activity
import android.content.Context
import android.util.Base64
import androidx.annotation.NonNull
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.math.BigInteger

class SharedPrefsPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    lateinit var activity: Activity

    /**
     * These are opaque marker prefixes compared with startsWith. Only the text after a marker is
     * decoded, and a string that matches none is passed through unchanged.
     */
    private val LIST_IDENTIFIER = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
    private val BIG_INTEGER_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBCaWdJbnRlZ2Vy"
    private val DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu"

    @Throws(IOException::class)
    private fun decodeList(encodedList: String): List<String> {
        var ois: ObjectInputStream? = null
        try {
            // The text is Base64-decoded and read back as one Java-serialized object, then cast
            // unchecked to a list of strings. A missing class surfaces as an IOException, and the
            // stream is closed on every exit path.
            ois = ObjectInputStream(ByteArrayInputStream(Base64.decode(encodedList, Base64.DEFAULT)))
            return ois.readObject() as List<String>
        } catch (e: ClassNotFoundException) {
            throw IOException(e)
        } finally {
            ois?.close()
        }
    }

    private fun readFlutterPreferences(): Map<String, Any?> {
        val sharedPreferences = activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE)
        val allPrefs = sharedPreferences.all

        val flutterPrefs = HashMap<String, Any?>()
        for (key in allPrefs.keys) {
            if (key.startsWith("flutter.")) {
                var value = allPrefs[key]

                if (value is String) {
                    // Markers are tested in this order, and at most one is applied to each value.
                    // Non-string values are kept as stored.
                    if (value.startsWith(LIST_IDENTIFIER)) {
                        val encodedPart = value.substring(LIST_IDENTIFIER.length)
                        value = decodeList(encodedPart)
                    } else if (value.startsWith(BIG_INTEGER_PREFIX)) {
                        val encodedPart = value.substring(BIG_INTEGER_PREFIX.length)
                        // The radix is Character.MAX_RADIX, which is 36, so an encoded part "10"
                        // yields 36 and "z" yields 35.
                        value = BigInteger(encodedPart, Character.MAX_RADIX)
                    } else if (value.startsWith(DOUBLE_PREFIX)) {
                        val encodedPart = value.substring(DOUBLE_PREFIX.length)
                        value = java.lang.Double.parseDouble(encodedPart)
                    }
                }

                // For example, key "flutter.count" is returned as "count". Keys without the prefix
                // were skipped above.
                val unprefixedKey = key.substring("flutter.".length)
                flutterPrefs[unprefixedKey] = value
            }
        }

        return flutterPrefs
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_mashup")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "getAllSharedPreferences" -> result.success(readFlutterPreferences())
            else -> result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {}

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity

    }

    override fun onDetachedFromActivity() {}

}
