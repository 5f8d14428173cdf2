/*
 * Exercises FlutterUmengPlugin both through PluginHost on the flutter_umeng channel and through
 * its static entry points. It checks replies, calls sent to Dart, started intents and the log
 * lines the SDK classes write under their tags. JUnit builds a new instance for each test, so each
 * test gets a fresh PluginHost and reset static state. Consent lives in the privacy_agreement
 * preferences and decides whether onApplicationCreate2 does a full init; started() reaches the
 * state most tests need. Replies that wait for another app are checked after onActivityResult2, in
 * the list that PluginHost.call returned.
 */
package com.evlaza.flutter_umeng;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;

import com.evlaza.PluginHost;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FlutterUmengPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Field initializers run for every test instance, so the plugin is attached and statics are
     * reset before each test.
     */
    private final PluginHost host = new PluginHost(new FlutterUmengPlugin());

    private static UmengConfig config() {
        UmengConfig config = new UmengConfig();
        // Only the key, the secret and two social ids are set; the MiPush fields stay null, which
        // the init test sees in the log.
        config.appKey = "key";
        config.messageSecret = "secret";
        config.weixinAppId = "wx";
        config.qqAppId = "qq";
        return config;
    }

    private List<String> call(String method, Object... arguments) {
        // Arguments travel as a positional list; a non-list argument, as in the analytics test,
        // ends in an error reply.
        return host.call("flutter_umeng", method, Arrays.asList(arguments));
    }

    private static List<String> logs(String tag) {
        // Messages logged under the tag during the whole test, in the order they were written.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /** The app started with consent given, and Dart listening. */
    private void started() {
        // Consent is written before onApplicationCreate2 so that it performs the full init.
        app.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy_agreement", true).commit();
        FlutterUmengPlugin.onApplicationCreate2(app, config());
        call("startListenCallback");
        // Idling delivers events queued before Dart listened; clearing toDart then leaves each
        // test only its own calls.
        PluginHost.idle(0);
        host.toDart.clear();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        // A package name alone is enough for the plugin's install checks.
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void withoutConsentOnlyPreInitsAndReportsActivityLifecycle() {
        FlutterUmengPlugin.onApplicationCreate2(app, config());
        // Without consent the SDK is only pre-initialised, with the default channel because the
        // test APK has no channel block.
        assertEquals(List.of("setLogEnabled false", "preInit appKey=key channel=default_channel"), logs("UMConfigure"));
        // setup drives create, start and resume, so the analytics log shows one resume and then
        // the explicit pause.
        Robolectric.buildActivity(Activity.class).setup().pause();
        assertEquals(List.of("onResume android.app.Activity", "onPause android.app.Activity"), logs("MobclickAgent"));
    }

    @Test
    public void consentThenInitRunsTheFullInit() {
        // init answers true even before onApplicationCreate2 has run, but it logs the error
        // instead of initialising.
        assertEquals(List.of("success true"), call("init"));
        assertTrue(logs("flutter_umeng").contains("init Umeng Error, Please Call onApplicationCreate() in Application"));
        assertEquals(List.of("success false"), call("isAgreePrivacyAgreement"));
        call("agreePrivacyAgreement");
        assertEquals(List.of("success true"), call("isAgreePrivacyAgreement"));
        FlutterUmengPlugin.onApplicationCreate2(app, config());
        assertEquals(List.of("success true"), call("init"));
        // Two full inits are expected: onApplicationCreate2 now runs one because consent was
        // given, and the init call runs another.
        assertEquals(2, logs("UMConfigure").stream().filter(l -> l.startsWith("init appKey=key channel=default_channel")).count());
        assertTrue(logs("MiPushRegistar").contains("register appId=null appKey=null"));
    }

    @Test
    public void analyticsCallsReachTheSdkAndBadArgumentsAreLogged() {
        // onEvent sends no reply at all, so the list stays empty, while the map argument reaches
        // the SDK as given.
        assertEquals(List.of(), call("onEvent", "level_start", Map.of("level", 3)));
        call("onEvent", "app_open");
        call("setPlayerLevel", "7");
        // A level that is not an integer makes the handler reply with error code Exception and log
        // the parse failure.
        assertEquals(List.of("error Exception"), call("setPlayerLevel", "seven"));
        assertEquals(List.of("error Exception"), host.call("flutter_umeng", "onPageStart", "not a list"));
        assertEquals(List.of("onEvent level_start {level=3}", "onEvent app_open"), logs("MobclickAgent"));
        assertEquals(List.of("setPlayerLevel 7"), logs("UMGameAgent"));
        assertTrue(logs("flutter_umeng").contains("Exception:For input string: \"seven\""));
        // getLoginListener exists only as a static Java method, not as a channel method.
        assertEquals(List.of("notImplemented"), call("getLoginListener"));
    }

    @Test
    public void appChannelIsReadFromTheApkSigningBlockOnce() throws Exception {
        // The plugin reads the channel from the APK found at sourceDir.
        app.getApplicationInfo().sourceDir = apk("{\"channel\":\"huawei\"}").getPath();
        assertEquals(List.of("success huawei"), call("getAppChannel"));
        app.getApplicationInfo().sourceDir = apk(null).getPath();
        // The first answer is cached, so an APK without a channel still yields huawei until the
        // cache field is cleared.
        assertEquals(List.of("success huawei"), call("getAppChannel"));
        PluginHost.set(FlutterUmengPlugin.class, "channelName", null);
        assertEquals(List.of("success default_channel"), call("getAppChannel"));
    }

    /** A small APK; with a channel, Walle's entry stands in a signing block before the central directory. */
    private static File apk(String channelJson) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            out.write(1);
        }
        ByteBuffer apk = ByteBuffer.wrap(zip.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The ZIP has no comment, so the end-of-central-directory record is its last 22 bytes;
        // offset 16 in that record holds the start of the central directory.
        int eocd = apk.limit() - 22;
        int centralDirectory = apk.getInt(eocd + 16);
        ByteBuffer block = ByteBuffer.allocate(0);
        if (channelJson != null) {
            byte[] value = channelJson.getBytes(StandardCharsets.UTF_8);
            // The block holds its size, the pair length, the pair id, the value, the size again
            // and the magic. The size fields count all but the first 8 bytes. For the 20-byte
            // {"channel":"huawei"} the block is 64 bytes, the sizes are 56 and the pair length is
            // 24 (id plus value).
            block = ByteBuffer.allocate(value.length + 44).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(value.length + 36).putLong(value.length + 4).putInt(0x71777777).put(value)
                    .putLong(value.length + 36).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
        // Inserting the block pushes the central directory back by its length, so the recorded
        // offset moves by the same amount; with no channel the block is empty and nothing shifts.
        apk.putInt(eocd + 16, centralDirectory + block.capacity());
        File file = File.createTempFile("app", ".apk");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Entries come first, then the block, then the central directory and end record, so the
        // block sits directly before the central directory.
        bytes.write(apk.array(), 0, centralDirectory);
        bytes.write(block.array());
        bytes.write(apk.array(), centralDirectory, apk.limit() - centralDirectory);
        Files.write(file.toPath(), bytes.toByteArray());
        return file;
    }

    @Test
    public void deviceInfoHoldsTheKnownIds() {
        // Before an Android id exists only the MAC entry appears; the reply is a JSON string, not
        // a map.
        assertEquals(List.of("success {\"mac\":\"02:00:00:00:00:00\"}"), call("getUmengDeviceInfo"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals(List.of("success {\"device_id\":\"a1b2\",\"mac\":\"02:00:00:00:00:00\"}"), call("getUmengDeviceInfo"));
    }

    @Test
    public void remoteConfigAndPushWaitForDartThenReplayInOrder() throws Exception {
        File remote = File.createTempFile("remote", ".properties");
        Files.writeString(remote.toPath(), "KEY=remote\n");
        // Points the remote config at a temporary properties file; the finally block clears the
        // property so later tests never read it.
        System.setProperty("umeng.remoteConfigFile", remote.getPath());
        try {
            app.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE).edit().putBoolean("agree_privacy_agreement", true).commit();
            FlutterUmengPlugin.onApplicationCreate2(app, config());
            // Before activation the default value is served.
            assertEquals(List.of("success default"), call("getRemoteConfig", "KEY"));
            PluginHost.idle(0);
            // Nothing reaches Dart before startListenCallback, even after the looper runs.
            assertEquals(List.of(), host.toDart);
            call("startListenCallback");
            // The push token was generated during init and saved there, so the test reads it back
            // to build the expected call.
            String token = app.getSharedPreferences("umeng_push", Context.MODE_PRIVATE).getString("device_token", null);
            // The queued events are replayed in this order as soon as Dart starts listening, with
            // no idling needed.
            assertEquals(List.of("remoteConfigFetchComplete true", "pushRegisterSuccess " + token,
                    "remoteConfigActiveComplete true"), host.toDart);
            // After activation the file's value replaces the default, and a key absent from the
            // file still resolves, here to 5.
            assertEquals(List.of("success remote"), call("getRemoteConfig", "KEY"));
            assertEquals(List.of("success 5"), call("getRemoteConfig", "hint_price"));
        } finally {
            System.clearProperty("umeng.remoteConfigFile");
        }
    }

    @Test
    public void linksAndInstallParamsReachDart() {
        started();
        // A link's path and query parameters arrive at Dart as one map, with the path under
        // link_path.
        FlutterUmengPlugin.handleLinkFromIntent(host.activity, new Intent(Intent.ACTION_VIEW, Uri.parse("nonogram://game/daily?day=12")));
        // The activity's own intent carries no link, which produces an onUMLinkError call.
        FlutterUmengPlugin.handleLinkFromActivity(host.activity);
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("link", "nonogram://game/invite?from=ada"));
        // getInstallParams replies true at once; the parameters from the clipboard link reach Dart
        // only after the looper runs.
        assertEquals(List.of("success true"), call("getInstallParams"));
        PluginHost.idle(0);
        assertEquals(List.of("onUMLink {link_path=/daily, day=12}", "onUMLinkError no link", "onUMLinkInstall {from=ada}"), host.toDart);
    }

    @Test
    public void notificationClicksSendTheirEventsWithTheExtra() throws Exception {
        started();
        // Each after_open kind produces its own Dart call carrying the message's extra; the go_url
        // and go_activity kinds also start activities, which are checked below.
        for (String kind : List.of("go_app", "go_url", "go_activity", "go_custom")) {
            PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, new UMessage(new JSONObject(
                    "{\"after_open\":\"" + kind + "\",\"url\":\"https://example.org\",\"activity\":\"a.B\",\"extra\":{\"k\":\"" + kind + "\"}}")));
        }
        assertEquals(List.of("notificationLaunchApp {k=go_app}", "notificationOpenUrl {k=go_url}",
                "notificationOpenActivity {k=go_activity}", "notificationDealWithCustomAction {k=go_custom}"), host.toDart);
        assertEquals("a.B", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.parse("https://example.org"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void sharesNeedTheAppAndReplyWhenThePlatformConfirms() throws Exception {
        started();
        File thumb = File.createTempFile("thumb", ".png");
        Files.write(thumb.toPath(), new byte[]{7, 8});
        // Positional share arguments: URL, title, description, thumbnail path and a null fifth
        // value.
        Object[] web = {"https://example.org/p/12", "Puzzle 12", "Solve it", thumb.getPath(), null};
        assertEquals(List.of("success false"), call("isInstallWeChat"));
        // Without the WeChat package installed, the share answers false at once.
        assertEquals(List.of("success false"), call("shareWebToWeChat", web));
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        assertEquals(List.of("success true"), call("isInstallWeChat"));
        List<String> replies = call("shareWebToWeChat", web);
        // The share leaves through an activity started for result, aimed at the WeChat package and
        // carrying the thumbnail file's bytes as an extra.
        Intent sent = shadowOf(host.activity).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mm", sent.getPackage());
        assertArrayEquals(new byte[]{7, 8}, sent.getByteArrayExtra("thumb"));
        // No reply yet, because the share waits for the other app's result.
        assertEquals(List.of(), replies);
        // A result with request code 5650 and RESULT_OK completes the pending share with true.
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_OK, null);
        assertEquals(List.of("success true"), replies);
        replies = call("shareImageToQQ", new byte[]{1}, new byte[]{2}, "Puzzle 12");
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_OK, null);
        assertEquals(List.of("success true"), replies);
    }

    @Test
    public void loginsReplyWithTheCodeOrTheirError() {
        started();
        // A login without the app installed fails at once with WXOnError.
        assertEquals(List.of("error WXOnError"), call("loginWeChat"));
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        List<String> replies = call("loginWeChat");
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_OK, new Intent().putExtra("code", "c1"));
        // A later cancel callback adds no second reply; the first answer stands.
        FlutterUmengPlugin.getLoginListener().onCancel(SHARE_MEDIA.WEIXIN, 0);
        assertEquals(List.of("success c1"), replies);
        // A successful login stores auth under WEIXIN, and deleteWeChatAuth removes it.
        assertTrue(app.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE).contains("WEIXIN"));
        call("deleteWeChatAuth");
        assertFalse(app.getSharedPreferences("umeng_socialize_auth", Context.MODE_PRIVATE).contains("WEIXIN"));
        replies = call("loginWeChat");
        // Each pending login is completed by the next event: a cancel, then OK without a code,
        // then OK with a QQ code, then an error callback.
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_CANCELED, null);
        List<String> empty = call("loginWeChat");
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_OK, new Intent());
        List<String> qq = call("loginQQ");
        FlutterUmengPlugin.onActivityResult2(host.activity, 5650, Activity.RESULT_OK, new Intent().putExtra("code", "q1"));
        List<String> failed = call("loginQQ");
        FlutterUmengPlugin.getLoginListener().onError(SHARE_MEDIA.QQ, 0, new IllegalStateException("auth", new java.io.IOException("offline")));
        // Only the first reply of each login is compared.
        assertEquals(List.of("error WXCancel", "error WXEmptyCode", "success q1", "error QQOnError"),
                List.of(replies.get(0), empty.get(0), qq.get(0), failed.get(0)));
    }

    @Test
    public void joinQQGroupStartsTheLinkAndFailsQuietlyWithoutAnApp() {
        call("joinQQGroup", "123456");
        // The group number ends the started link's data, URL-encoded after "&k=".
        assertTrue(shadowOf(host.activity).getNextStartedActivity().getDataString().endsWith("%26k%3D123456"));
        // From here on Robolectric fails any start of an activity that nothing resolves;
        // joinQQGroup must absorb that failure and send no reply.
        shadowOf(app).checkActivities(true);
        assertEquals(List.of(), call("joinQQGroup", "123456"));
    }
}
