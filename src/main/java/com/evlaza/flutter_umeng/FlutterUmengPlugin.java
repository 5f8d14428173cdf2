/*
 * Bridges a Flutter app to the Umeng analytics, game analytics, remote config, push, share/login
 * and UMLink SDKs over the "flutter_umeng" method channel. The host Application calls
 * onApplicationCreate2 first; it stores the config in a static field and either fully initialises
 * the SDKs or only pre-initialises them until the consent flag in shared preferences is set, and
 * Dart's "init" call later runs the full initialisation with that stored config. Dart calls arrive
 * in onMethodCall, which casts the argument list and dispatches by method name to small wrappers
 * around the SDK calls. Native events (push registration and clicks, UMLink, remote config) go
 * back through invokeFlutterMethod, which queues them in pendingCalls until the channel, the
 * activity and Dart's startListenCallback are all present. Channel, activity, config and listeners
 * are static, so every plugin instance shares them.
 */
package com.evlaza.flutter_umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.meituan.android.walle.WalleChannelReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.UMLinkListener;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.cconfig.RemoteConfigSettings;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.cconfig.listener.OnConfigStatusChangedListener;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FlutterUmengPlugin
 */
public class FlutterUmengPlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Method channel.
     */
    private static MethodChannel channel;

    /**
     * Umeng Config
     */
    private static UmengConfig config;

    /**
     * Current activity.
     */
    private static Activity activity;

    /**
     * 回调监听
     */
    private static UmengAuthCallback loginListener;

    /**
     * 是否可以回调
     */
    private static boolean callbackReady = false;

    /**
     * 缓存的回调
     * value是参数
     */
    private static Map<String, Object> pendingCalls = new LinkedHashMap<>();

    /**
     * UMLink 回调，接收安装参数和深度链接
     */
    private static UMLinkListener linkListener = new UMLinkListener() {
        // Forwards the SDK's error text unchanged to Dart as "onUMLinkError"; like the other link
        // callbacks it is queued if Dart is not yet listening.
        @Override
        public void onError(String message) {
            UmengLogger.logInfo("UMLink onError  " + message);
            invokeFlutterMethod("onUMLinkError", message);
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // A null map is replaced so the URI query can still be merged in and Dart always
            // receives a map, possibly empty.
            if (params == null) {
                params = new HashMap<>();
            }
            UmengLogger.logInfo("onInstall: params - " + params.toString());
            // Query parameters of the install URI are copied over the SDK's params, so on a shared
            // name the URI wins: params {a=1} with uri ?a=3&b=2 gives {a=3, b=2}.
            if (uri != null) {
                for (String name : uri.getQueryParameterNames()) {
                    params.put(name, uri.getQueryParameter(name));
                }
                UmengLogger.logInfo("onInstall: " + uri.toString());

            }
            invokeFlutterMethod("onUMLinkInstall", params);
        }

        @Override
        public void onLink(String path, HashMap<String, String> params) {
            UmengLogger.logInfo("UMLink onLink : " + path);
            if (params != null) {
                UmengLogger.logInfo("UMLink onLink Params: " + params.toString());
            } else {
                params = new HashMap<>();
            }
            // The path is added under the key "link_path", overwriting any param of that name;
            // with null params and path "/shop" Dart gets {link_path=/shop}.
            params.put("link_path", path);
            invokeFlutterMethod("onUMLink", params);
        }
    };

    /**
     * 调用flutter代码
     * 在UI线程调用
     *
     * @param method    方法
     * @param arguments 参数
     */
    private static synchronized void invokeFlutterMethod(final String method, final Object arguments) {
        UmengLogger.logInfo("native call flutter [method]" + method + "[arguments]" + arguments);
        //如果不可调用将其缓存
        if (null == channel || null == activity || !callbackReady) {
            // A call is queued when the engine is detached, no activity is attached, or Dart has
            // not yet called startListenCallback. The queue is keyed by method name, so a later
            // event of the same name replaces the earlier arguments but keeps its first position:
            // onUMLink(A), pushRegisterSuccess(T), onUMLink(B) is replayed as onUMLink(B) then
            // pushRegisterSuccess(T).
            pendingCalls.put(method, arguments);
            return;
        }
        // Posted through the activity so the channel is used on the main thread, whatever thread
        // the SDK listener ran on.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channel.invokeMethod(method, arguments);
            }
        });
    }

    /**
     * 分享回调处理
     *
     * @param context     context
     * @param requestCode requestCode
     * @param resultCode  resultCode
     * @param data        data
     */
    public static void onActivityResult2(Context context, int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the share SDK, getting the SDK instance from the given
        // context rather than the static activity.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化 Umeng
     *
     * @param application
     * @param umengConfig
     */
    public static void onApplicationCreate2(Application application, UmengConfig umengConfig) {
        // Must run before Dart's "init": initFromFlutter reads this static config and only logs an
        // error when it is null.
        FlutterUmengPlugin.config = umengConfig;
        //如果没有同意友盟隐私协议，预初始化友盟sdk
        UMConfigure.setLogEnabled(umengConfig.logEnabled);
        String processName = UmengLogger.getProcessName(application);
        UmengLogger.logInfo("onApplicationCreate - isDebug: " + umengConfig.logEnabled + " - " + processName);
        // The flag comes from the "privacy_agreement" preferences that agreePrivacyAgreement
        // writes, so a fresh install is only pre-initialised here; full init in this method
        // happens only on launches after consent, while in the consenting run itself Dart's "init"
        // does it.
        if (isAgreePrivacyAgreement(application)) {
            initUmengSdk(application, umengConfig);
        } else {
            UMConfigure.preInit(application, umengConfig.appKey, getChannel(application));
        }

        // Lifecycle callbacks are registered only in the main process, whose name equals the
        // package name; other processes of the app skip them.
        if (TextUtils.equals(application.getPackageName(), processName)) {
            UmengLogger.logInfo("onApplicationCreate - registerActivityLifecycleCallbacks");
            application.registerActivityLifecycleCallbacks(new UmengLifecycleCallbacks());
        }
    }

    /**
     * flutter 调用 onEvent
     *
     * @param arguments 参数
     */
    private void onEvent(List arguments) {
        // Expects [eventName] or [eventName, map]; a missing or null second element sends a plain
        // event, while a map such as ["level_up", {"lv": 3}] sends the event with attributes.
        String event = (String) arguments.get(0);
        Map<String, Object> param = null;
        if (arguments.size() > 1) {
            param = (Map<String, Object>) arguments.get(1);
        }
        if (param == null) {
            MobclickAgent.onEvent(activity, event);
        } else {
            MobclickAgent.onEventObject(activity, event, param);
        }
        if (param != null) {
            UmengLogger.logInfo("onEventObject:" + event + "(" + param.toString() + ")");
        } else {
            UmengLogger.logInfo("onEventObject:" + event);
        }
    }

    /**
     * 解析友链
     */
    public static void handleLinkFromActivity(Activity activity) {
        // Reads the data URI of the intent the activity was started with; linkListener then
        // forwards the result to Dart.
        Intent intent = activity.getIntent();
        MobclickAgent.handleUMLinkURI(activity, intent.getData(), linkListener);
    }

    /**
     * Same as handleLinkFromActivity but reads the URI from the given Intent instead of the
     * activity's own.
     */
    public static void handleLinkFromIntent(Activity activity, Intent intent) {
        MobclickAgent.handleUMLinkURI(activity, intent.getData(), linkListener);
    }

    /**
     * flutter 调用 page end
     *
     * @param arguments 参数
     */
    private void onPageEnd(List arguments) {
        String page = (String) arguments.get(0);
        MobclickAgent.onPageEnd(page);
        UmengLogger.logInfo("onPageEnd:" + page);
    }

    /**
     * flutter 调用 page start
     *
     * @param arguments 参数
     */
    private void onPageStart(List arguments) {
        // Dart passes the page name as the only argument; these page calls go with the manual page
        // mode that initUmengSdk sets.
        String page = (String) arguments.get(0);
        MobclickAgent.onPageStart(page);
        UmengLogger.logInfo("onPageStart:" + page);
    }

    /**
     * flutter 调用 sign in
     *
     * @param arguments 参数
     */
    private void onProfileSignIn(List arguments) {
        // The account id is the first argument; onProfileSignOff takes none.
        String id = (String) arguments.get(0);
        MobclickAgent.onProfileSignIn(id);
        UmengLogger.logInfo("onProfileSignIn:" + id);
    }

    /**
     * flutter 调用 sign off
     */
    private void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
        UmengLogger.logInfo("onProfileSignOff");
    }

    /**
     * 充值
     */
    private void pay(List arguments) {
        // Arguments are [money, amount, channel]. money and amount are cast to double, so Dart
        // must send doubles such as 10.0, not 10, and channel must be a Dart int that fits in 32
        // bits; otherwise the ClassCastException is caught in onMethodCall and returned as an
        // "Exception" error.
        double money = (double) arguments.get(0);
        double amount = (double) arguments.get(1);
        int channel = (int) arguments.get(2);
        UMGameAgent.pay(money, amount, channel);
        UmengLogger.logInfo("pay");
    }

    /**
     * 充值
     */
    private void payItem(List arguments) {
        // Arguments are [money, item, amount, price, channel], e.g. [6.0, "gem", 10, 0.6, 2]; this
        // calls the item overload of UMGameAgent.pay.
        double money = (double) arguments.get(0);
        String item = (String) arguments.get(1);
        int amount = (int) arguments.get(2);
        double price = (double) arguments.get(3);
        int channel = (int) arguments.get(4);
        UMGameAgent.pay(money, item, amount, price, channel);
        UmengLogger.logInfo("payItem");
    }

    /**
     * 删除回调操作
     */
    public static void clearLoginListener() {
        // Drops the static reference to the last login callback, which loginWithQQ and
        // loginWithWeChat replace on each call.
        loginListener = null;
    }

    /**
     * Report Error.
     *
     * @param arguments Arguments.
     */
    private void reportError(List arguments) {
        // The first argument is the error text; the static activity is passed as the context, so
        // one must be attached.
        String error = (String) arguments.get(0);
        MobclickAgent.reportError(activity, error);
        UmengLogger.logInfo("reportError:" + error);
    }

    /**
     * 设置 Catch Uncaught Exceptions.
     *
     * @param arguments Arguments.
     */
    private void setCatchUncaughtExceptions(List arguments) {
        // Changes at runtime what initUmengSdk first set from umengConfig.catchUncaughtExceptions.
        MobclickAgent.setCatchUncaughtExceptions((Boolean) arguments.get(0));
        UmengLogger.logInfo("setCatchUncaughtExceptions:" + arguments.get(0));
    }

    /**
     * 设置 LogEnaled.
     *
     * @param arguments Arguments.
     */
    private void setLogEnabled(List arguments) {
        // Changes SDK logging at runtime; onApplicationCreate2 sets the initial value from
        // umengConfig.logEnabled.
        UMConfigure.setLogEnabled((Boolean) arguments.get(0));
        UmengLogger.logInfo("setLogEnabled:" + arguments.get(0));
    }

    /**
     * 自动页面
     */
    private void setPageCollectionModeAuto() {
        // initUmengSdk starts in manual mode; this switches the SDK to automatic page collection.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        UmengLogger.logInfo("setPageCollectionModeAuto");
    }

    /**
     * 手动页面
     */
    private void setPageCollectionModeManual() {
        // Restores the manual mode that initUmengSdk sets, the mode meant for Dart's onPageStart
        // and onPageEnd calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UmengLogger.logInfo("setPageCollectionModeManual");
    }


    /**
     * 设置玩家等级
     */
    private void setPlayerLevel(List arguments) {
        // The level arrives as a string and is parsed: "12" becomes 12, while "abc" throws
        // NumberFormatException, which onMethodCall catches and returns as an error.
        String levelText = (String) arguments.get(0);
        int level = Integer.parseInt(levelText);
        UMGameAgent.setPlayerLevel(level);
        UmengLogger.logInfo("setPlayerLevel");
    }

    /**
     * flutter 调用 share
     *
     * @param arguments 参数
     * @param result    结果回调
     * @param plt       平台
     */
    private void shareImage(List arguments, final Result result, SHARE_MEDIA plt) {
        // Arguments are [imageBytes, thumbBytes, title]; the title is sent as the share text and
        // the image is scaled and encoded as PNG. The Dart result is answered later by
        // shareListener, not here.
        final byte[] img = (byte[]) arguments.get(0);
        final byte[] thumb = (byte[]) arguments.get(1);
        final String title = (String) arguments.get(2);
        UMImage image = new UMImage(activity, img);
        UMImage thumbImg = new UMImage(activity, thumb);
        image.setThumb(thumbImg);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        new ShareAction(activity).setPlatform(plt).withText(title)
                .withMedia(image).setCallback(shareListener(result)).share();
        UmengLogger.logInfo("shareImageToThirty ---- " + plt.toString());
    }

    /**
     * flutter 调用 share
     *
     * @param arguments 参数
     * @param result    结果回调
     * @param plt       平台
     */
    private void shareWeb(List arguments, final Result result, SHARE_MEDIA plt) {
        // Arguments are [url, title, description, localThumbPath, thumbBytes].
        final String url = (String) arguments.get(0);
        final String title = (String) arguments.get(1);
        final String content = (String) arguments.get(2);
        final String localThumb = (String) arguments.get(3);
        final byte[] thumb = (byte[]) arguments.get(4);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // A non-empty local path wins over the bytes: ("", bytes) uses the bytes, ("/x.png",
        // bytes) uses the file, and ("" or null, null) shares the link with no thumbnail.
        if (!TextUtils.isEmpty(localThumb)) {
            File file = new File(localThumb);
            UMImage thumbImg = new UMImage(activity, file);
            web.setThumb(thumbImg);
        } else if (thumb != null) {
            UMImage thumbImg = new UMImage(activity, thumb);
            web.setThumb(thumbImg);
        }
        web.setDescription(content);
        new ShareAction(activity).setPlatform(plt).withMedia(web).setCallback(shareListener(result)).share();
        UmengLogger.logInfo("shareWebToThirty ---- " + plt.toString());
    }

    /**
     * The callback of the image and web shares: true to Dart once the platform confirms the
     * share, false on an error or a cancel.
     */
    private static UMShareListener shareListener(final Result result) {
        return new UMShareListener() {
            // A Flutter Result accepts only one reply, so this flag answers only the first of
            // onResult, onError or onCancel; a cancel replies false.
            boolean handled = false;

            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                if (!handled) {
                    result.success(true);
                    handled = true;
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                if (!handled) {
                    result.success(false);
                    handled = true;
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                onError(platform, null);
            }
        };
    }

    /**
     * 启动关卡
     *
     * @param arguments Arguments.
     */
    private void startLevel(List arguments) {
        // The level name is the only argument; finishLevel and failLevel take the same form.
        String levelName = (String) arguments.get(0);
        UMGameAgent.startLevel(levelName);
        UmengLogger.logInfo("startLevel");
    }

    /**
     * 开始监听
     * 如果有缓存，依次回调给flutter
     */
    private static synchronized void startListenCallback() {
        // Reached through Dart's "startListenCallback" call. callbackReady is set first so later
        // events go straight to Dart; queued calls are then replayed in first-insertion order and
        // the queue is emptied. Both this method and invokeFlutterMethod are static synchronized,
        // so an event arriving during the replay waits and is posted only after it. Unlike
        // invokeFlutterMethod, this replays on the thread running the Dart call, without
        // runOnUiThread. If no activity is attached, new events still queue despite callbackReady.
        UmengLogger.logInfo("start listen callback");
        callbackReady = true;
        if (!pendingCalls.isEmpty()) {
            //执行
            for (String method : pendingCalls.keySet()) {
                channel.invokeMethod(method, pendingCalls.get(method));
            }
        }
        pendingCalls.clear();
    }

    /**
     * 使用道具
     */
    private void use(List arguments) {
        // Arguments are [item, amount, price]; amount must be a Dart int within 32 bits and price
        // a double.
        String item = (String) arguments.get(0);
        int amount = (Integer) arguments.get(1);
        double price = (double) arguments.get(2);
        UMGameAgent.use(item, amount, price);
        UmengLogger.logInfo("use");
    }

    /**
     * Only stores the consent flag, using apply(), which writes asynchronously; it does not
     * initialise the SDKs, so Dart must still call "init" in this run.
     */
    private static void agreePrivacyAgreement(Context context) {
        context.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE)
                .edit().putBoolean("agree_privacy_agreement", true).apply();
    }

    /**
     * 奖励
     */
    private void bonus(List arguments) {
        // Arguments are [money, channel], e.g. [5.0, 3].
        double money = (double) arguments.get(0);
        int channel = (int) arguments.get(1);
        UMGameAgent.bonus(money, channel);
        UmengLogger.logInfo("bonus");
    }

    /**
     * 奖励
     */
    private void bonusItem(List arguments) {
        // Arguments are [item, amount, price, channel]; this uses the item overload of
        // UMGameAgent.bonus.
        String item = (String) arguments.get(0);
        int amount = (Integer) arguments.get(1);
        double price = (double) arguments.get(2);
        int channel = (Integer) arguments.get(3);
        UMGameAgent.bonus(item, amount, price, channel);
        UmengLogger.logInfo("bonusItem");
    }

    /**
     * 道具购买
     */
    private void buy(List arguments) {
        // Arguments are [item, amount, price], in the same order as use.
        String item = (String) arguments.get(0);
        int amount = (Integer) arguments.get(1);
        double price = (double) arguments.get(2);
        UMGameAgent.buy(item, amount, price);
        UmengLogger.logInfo("buy");
    }

    /**
     * 删除qq
     */
    private void deleteQQAuth() {
        // Removes the stored QQ authorisation with no listener, so the outcome is not reported;
        // deleteWeChatAuth does the same for WeChat.
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, SHARE_MEDIA.QQ, null);
        UmengLogger.logInfo("deleteQQAuth");
    }

    /**
     * 删除微信
     */
    private void deleteWeChatAuth() {
        UMShareAPI.get(activity.getApplicationContext()).deleteOauth(activity, SHARE_MEDIA.WEIXIN, null);
        UmengLogger.logInfo("deleteWXAuth");
    }

    /**
     * 获取币的兑换
     */
    private void exchange(List arguments) {
        // Arguments are [currency, item, amount, channel, origin]; both numbers are cast through
        // Double, so Dart must send them as doubles.
        double currency = (Double) arguments.get(0);
        String item = (String) arguments.get(1);
        double amount = (Double) arguments.get(2);
        int channel = (Integer) arguments.get(3);
        String origin = (String) arguments.get(4);
        UMGameAgent.exchange(currency, item, amount, channel, origin);
        UmengLogger.logInfo("exchange");
    }

    /**
     * 当前游戏关卡失败。
     */
    private void failLevel(List arguments) {
        String levelName = (String) arguments.get(0);
        UMGameAgent.failLevel(levelName);
        UmengLogger.logInfo("failLevel");
    }

    /**
     * 完成当前游戏关卡。
     */
    private void finishLevel(List arguments) {
        String levelName = (String) arguments.get(0);
        UMGameAgent.finishLevel(levelName);
        UmengLogger.logInfo("finishLevel");
    }

    /**
     * 获取渠道
     *
     * @param result
     */
    private void getAppChannel(Result result) {
        // Returns the channel name that getChannel read once and cached.
        String channel = getChannel(activity);
        result.success(channel);
    }

    /**
     * 从远端获取数据
     */
    private void getRemoteConfig(List arguments, @NonNull Result result) {
        // Replies with the value the remote config SDK holds for the key; initRemoteConfig set the
        // defaults.
        String key = (String) arguments.get(0);
        String value = UMRemoteConfig.getInstance().getConfigValue(key);
        result.success(value);
        UmengLogger.logInfo("getRemoteConfig");
    }

    /**
     * 获取Umeng 回调
     *
     * @return
     */
    public static UmengAuthCallback getLoginListener() {
        // Exposes the callback of the most recent login, or null before any login or after
        // clearLoginListener.
        return loginListener;
    }

    /**
     * 获取应用的发布渠道。
     */
    private static String channelName;

    /**
     * Reads the channel with WalleChannelReader once per process and caches it in channelName,
     * passing "default_channel" as the fallback; the same value feeds preInit, init, the init log
     * and getAppChannel.
     */
    private static String getChannel(Context context) {
        if (null == channelName) {
            channelName = WalleChannelReader.getChannel(context, "default_channel");
        }
        return channelName;
    }

    private void getUmengDeviceInfo(Result result) {
        // Slot 0 holds the device id and slot 1 the MAC; both stay null when no activity is
        // attached, and any exception from the lookup is swallowed, leaving whatever slots were
        // not yet filled as null.
        String device_ids[] = new String[2];
        try {
            if (activity != null) {
                device_ids[0] = DeviceConfig.getDeviceIdForGeneral(activity);
                device_ids[1] = DeviceConfig.getMac(activity);
            }
        } catch (Exception e) {
        }

        // JSONObject.put with a null value removes the key, so a failed lookup yields "{}" and one
        // that fails only on the MAC yields just device_id.
        JSONObject json = new JSONObject();
        try {
            json.put("device_id", device_ids[0]);
            json.put("mac", device_ids[1]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        result.success(json.toString());
    }

    /**
     * 初始化友盟
     */
    private void initFromFlutter() {
        UmengLogger.logInfo("init Umeng: " + getChannel(activity));
        // Uses the config stored by onApplicationCreate2; without it only a log line is written
        // and the SDKs stay uninitialised, yet the "init" case still replies true.
        if (null != config) {
            initUmengSdk(activity.getApplication(), config);
        } else {
            UmengLogger.logInfo("init Umeng Error, Please Call onApplicationCreate() in Application");
        }
    }

    /**
     * 初始化友盟推送
     *
     * @param context 上下文
     */
    private static void initPush(Application context, UmengConfig umengConfig) {
        // Configures push display settings, installs a click handler that forwards each click's
        // extra map to Dart, registers with the push service, then registers the vendor channels.
        UmengLogger.logInfo("init push");
        // 获取PushAgent实例
        PushAgent pushAgent = PushAgent.getInstance(context);
        //关闭推送集成检查
        pushAgent.setPushCheck(false);
        //应用在前台时不显示通知
        pushAgent.setNotificaitonOnForeground(false);
        //关闭免打扰时段
        pushAgent.setNoDisturbMode(0, 0, 0, 0);
        //设置资源
        pushAgent.setResourcePackageName("com.evlaza.nonogram");

        // 友盟通知点击处理
        UmengNotificationClickHandler messageHandler = new UmengNotificationClickHandler() {
            /**
             * 自定义消息的回调方法
             */
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Each click override runs the SDK's default action first and then forwards
                // msg.extra under its own method name; when Dart is not yet listening, the call
                // waits in pendingCalls until startListenCallback.
                super.dealWithCustomAction(context, msg);
                UmengLogger.logInfo("notification dealWithCustomAction [msg] :" + msg);
                invokeFlutterMethod("notificationDealWithCustomAction", msg.extra);
            }

            /**
             * 自定义打开应用的回调方法
             */
            @Override
            public void launchApp(Context context, UMessage msg) {
                super.launchApp(context, msg);
                UmengLogger.logInfo("notification launchApp [msg] :" + msg);
                invokeFlutterMethod("notificationLaunchApp", msg.extra);
            }

            /**
             * 自定义打开Activiy的回调方法
             */
            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                UmengLogger.logInfo("notification openActivity [msg] :" + msg);
                invokeFlutterMethod("notificationOpenActivity", msg.extra);

            }

            /**
             * 自定义打开url的回调方法
             */
            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                UmengLogger.logInfo("notification openUrl [msg] :" + msg);
                invokeFlutterMethod("notificationOpenUrl", msg.extra);
            }
        };
        //设置通知消息处理者
        pushAgent.setNotificationClickHandler(messageHandler);
        //注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回device token
                UmengLogger.logInfo("umeng push register success:" + deviceToken);
                //这里使用调用dart的消息通道
                invokeFlutterMethod("pushRegisterSuccess", deviceToken);
            }

            // A failure is only logged; Dart gets no event for it.
            @Override
            public void onFailure(String errorCode, String errorMessage) {
                UmengLogger.logInfo("umeng push register fail: " + errorCode + "," + errorMessage);
            }
        });
        // The Xiaomi and OPPO channels take ids and keys from umengConfig, while the Huawei and
        // vivo calls take only the context here.
        MiPushRegistar.register(context, umengConfig.miPushAppId, umengConfig.miPushAppKey);
        HuaWeiRegister.register(context);
        OppoRegister.register(context, umengConfig.oppoAppKey, umengConfig.oppoAppSecret);
        VivoRegister.register(context);
    }

    /**
     * 初始化远程配置参数
     */
    private static void initRemoteConfig() {
        // Defaults come from the bundled XML resource cloud_config_parms, and automatic update is
        // switched off in the settings built next.
        UMRemoteConfig.getInstance().setDefaults(R.xml.cloud_config_parms);
        //构造云参数
        UMRemoteConfig.getInstance().setConfigSettings(new RemoteConfigSettings.Builder().setAutoUpdateModeEnabled(false).build());
        UMRemoteConfig.getInstance().setOnNewConfigfecthed(new OnConfigStatusChangedListener() {
            @Override
            public void onActiveComplete() {
                UmengLogger.logInfo("remote config --- onActiveComplete");
                invokeFlutterMethod("remoteConfigActiveComplete", true);

            }

            @Override
            public void onFetchComplete() {
                //更新成功后需要激活才能生效
                UMRemoteConfig.getInstance().activeFetchConfig();
                UmengLogger.logInfo("remote config --- onFetchComplete");
                // Both remote config events send true to Dart; the fetch event is sent after
                // activeFetchConfig has been called.
                invokeFlutterMethod("remoteConfigFetchComplete", true);
            }
        });
        UmengLogger.logInfo("initRemoteConfig");
    }

    private static void initUmengSdk(Application application, UmengConfig umengConfig) {
        UmengLogger.logInfo("init umeng");
        // Setup order: remote config, encryption and the common SDK init, then analytics and game
        // settings, share platform keys, and push last.
        initRemoteConfig();
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(application, umengConfig.appKey, getChannel(application),
                UMConfigure.DEVICE_TYPE_PHONE, umengConfig.messageSecret);
        UMConfigure.setProcessEvent(true);
        // 手动统计页面
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        MobclickAgent.setCatchUncaughtExceptions(umengConfig.catchUncaughtExceptions);
        UMGameAgent.init(application);

        PlatformConfig.setWeixin(umengConfig.weixinAppId, "");
        // The file provider authority is the package name plus ".fileprovider", e.g.
        // "com.example.app.fileprovider", and must match a provider declared in the app manifest.
        PlatformConfig.setWXFileProvider(application.getPackageName() + ".fileprovider");
        PlatformConfig.setQQZone(umengConfig.qqAppId, umengConfig.qqAppKey);
        PlatformConfig.setQQFileProvider(application.getPackageName() + ".fileprovider");

        initPush(application, umengConfig);
    }

    /**
     * 是否同意隐私协议
     *
     * @param context context
     */
    private static boolean isAgreePrivacyAgreement(Context context) {
        // A missing key reads as false, so the app counts as not consented until
        // agreePrivacyAgreement has run once.
        return context.getSharedPreferences("privacy_agreement", Context.MODE_PRIVATE)
                .getBoolean("agree_privacy_agreement", false);
    }

    /**
     * 是否安装qq
     */
    private void isInstallQQ(Result result) {
        // Replies with the share SDK's answer on whether QQ is installed; isInstallWeChat does the
        // same for WeChat.
        result.success(UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, SHARE_MEDIA.QQ));
        UmengLogger.logInfo("isInstallQQ");
    }

    private void isInstallWeChat(Result result) {
        result.success(UMShareAPI.get(activity.getApplicationContext()).isInstall(activity, SHARE_MEDIA.WEIXIN));
        UmengLogger.logInfo("isInstallWeChat");
    }


    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel is static, so the engine attached last owns it; the name must match the one
        // used on the Dart side.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_umeng");
        channel.setMethodCallHandler(this);
    }

    // 登陆QQ
    private void loginWithQQ(final Result result) {
        // Each login replaces the static loginListener. Dart receives the auth "code" from the
        // returned data, or an error coded QQCancel, QQEmptyCode or QQOnError.
        loginListener = new UmengAuthCallback() {
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                super.onCancel(platform, action);
                result.error("QQCancel", "user cancel login auth", "user cancel login auth");
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                super.onComplete(platform, action, data);
                // A null map and a missing "code" entry both lead to the EmptyCode error.
                if (data != null && data.get("code") != null) {
                    String codeStr = data.get("code");
                    result.success(codeStr);
                } else {
                    result.error("QQEmptyCode", "try get data from qq but nothing", "the data is null or qq code is null");
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable e) {
                super.onError(platform, action, e);
                // The cause is turned into a string only when present, so details is null for an
                // error without a cause.
                result.error("QQOnError", e.getMessage(), e.getCause() == null ? null : e.getCause().toString());
            }
        };

        // isNeedAuthOnGetUserInfo(true) is set on the shared UMShareAPI before getPlatformInfo
        // starts the login with loginListener.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity.getApplicationContext()).setShareConfig(config);
        UMShareAPI.get(activity.getApplicationContext()).getPlatformInfo(activity, SHARE_MEDIA.QQ, loginListener);
        UmengLogger.logInfo("loginWithQQ");
    }

    // 登陆微信
    private void loginWithWeChat(final Result result) {
        // The WeChat callback answers Dart at most once through handled, since a Flutter Result
        // takes one reply; any later cancel, complete or error event is ignored.
        loginListener = new UmengAuthCallback() {

            boolean handled = false;

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                super.onCancel(platform, action);
                if (!handled) {
                    result.error("WXCancel", "user cancel login auth", "user cancel login auth");
                    handled = true;
                }
            }

            @Override
            public void onComplete(SHARE_MEDIA plt, int action, Map<String, String> data) {
                super.onComplete(plt, action, data);
                if (!handled) {
                    if (data != null && data.get("code") != null) {
                        String codeStr = data.get("code");
                        result.success(codeStr);
                    } else {
                        result.error("WXEmptyCode", "try get data from wechat but nothing", "the data is null or wx code is null");
                    }
                    handled = true;
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable error) {
                super.onError(platform, action, error);
                if (!handled) {
                    result.error("WXOnError", error.getMessage(), error.getCause() == null ? null : error.getCause().toString());
                    handled = true;
                }
            }
        };
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity.getApplicationContext()).setShareConfig(config);
        UMShareAPI.get(activity.getApplicationContext()).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, loginListener);
        UmengLogger.logInfo("loginWithWeChat");
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Static, so the latest attached activity serves every plugin instance and every helper
        // that needs a context.
        FlutterUmengPlugin.activity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // After this, invokeFlutterMethod sees a null channel and queues again, although
        // callbackReady stays true.
        channel.setMethodCallHandler(null);
        channel = null;
    }

    /**
     * Empty: the old activity reference stays until onReattachedToActivityForConfigChanges
     * replaces it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {

        UmengLogger.logInfo("flutter_umeng on MethodCall [method]" + call.method + "arguments" + call.arguments);
        List arguments = null;
        // Any exception from casting, indexing or the SDK is logged here, and the call is answered
        // with an error.
        try {
            // Dart must send a list or nothing: a map here throws ClassCastException even for
            // methods that ignore arguments, and the catch below returns it as an error.
            arguments = (List) call.arguments;
            switch (call.method) {
                case "init":
                    initFromFlutter();
                    result.success(true);
                    break;
                case "onEvent":
                    onEvent(arguments);
                    break;
                case "onProfileSignIn":
                    onProfileSignIn(arguments);
                    break;
                case "onProfileSignOff":
                    onProfileSignOff();
                    break;
                case "setPageCollectionModeAuto":
                    setPageCollectionModeAuto();
                    break;
                case "setPageCollectionModeManual":
                    setPageCollectionModeManual();
                    break;
                case "onPageStart":
                    onPageStart(arguments);
                    break;
                case "onPageEnd":
                    onPageEnd(arguments);
                    break;
                case "reportError":
                    reportError(arguments);
                    break;
                case "setLogEnabled":
                    setLogEnabled(arguments);
                    break;
                case "setCatchUncaughtExceptions":
                    setCatchUncaughtExceptions(arguments);
                    break;
                case "startLevel":
                    startLevel(arguments);
                    break;
                case "finishLevel":
                    finishLevel(arguments);
                    break;
                case "failLevel":
                    failLevel(arguments);
                    break;
                case "setPlayerLevel":
                    setPlayerLevel(arguments);
                    break;
                case "buy":
                    buy(arguments);
                    break;
                case "pay":
                    pay(arguments);
                    break;
                case "payItem":
                    payItem(arguments);
                    break;
                case "exchange":
                    exchange(arguments);
                    break;
                case "use":
                    use(arguments);
                    break;
                case "bonus":
                    bonus(arguments);
                    break;
                case "bonusItem":
                    bonusItem(arguments);
                    break;
                case "shareWebToQQ":
                    shareWeb(arguments, result, SHARE_MEDIA.QQ);
                    break;
                case "shareWebToWeChat":
                    shareWeb(arguments, result, SHARE_MEDIA.WEIXIN);
                    break;
                case "shareWebToWeChatCircle":
                    shareWeb(arguments, result, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case "shareImageToQQ":
                    shareImage(arguments, result, SHARE_MEDIA.QQ);
                    break;
                case "shareImageToWeChat":
                    shareImage(arguments, result, SHARE_MEDIA.WEIXIN);
                    break;
                case "shareImageToWeChatCircle":
                    shareImage(arguments, result, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case "loginWeChat":
                    loginWithWeChat(result);
                    break;
                case "loginQQ":
                    loginWithQQ(result);
                    break;
                case "isInstallQQ":
                    isInstallQQ(result);
                    break;
                case "isInstallWeChat":
                    isInstallWeChat(result);
                    break;
                case "deleteQQAuth":
                    deleteQQAuth();
                    break;
                case "deleteWeChatAuth":
                    deleteWeChatAuth();
                    break;
                case "joinQQGroup":
                    joinQQGroup(arguments);
                    break;
                case "getAppChannel":
                    getAppChannel(result);
                    break;
                case "getUmengDeviceInfo":
                    getUmengDeviceInfo(result);
                    break;
                case "getRemoteConfig":
                    getRemoteConfig(arguments, result);
                    break;
                case "agreePrivacyAgreement":
                    // Stores consent only; the SDKs are initialised by "init" or at the next
                    // launch.
                    agreePrivacyAgreement(activity);
                    break;
                case "isAgreePrivacyAgreement":
                    result.success(isAgreePrivacyAgreement(activity));
                    break;
                case "startListenCallback":
                    startListenCallback();
                    break;
                case "getInstallParams":
                    // Replies true at once; the install parameters arrive later through
                    // linkListener.onInstall as "onUMLinkInstall".
                    MobclickAgent.getInstallParams(activity, linkListener);
                    result.success(Boolean.TRUE);
                    break;
                default:
                    // Unknown names get notImplemented, which Dart sees as a
                    // MissingPluginException.
                    result.notImplemented();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            UmengLogger.logInfo("Exception:" + e.getMessage());
            result.error("Exception", e.getMessage(), null);
        }

    }

    @Override
    public void onDetachedFromActivity() {
        // Calls release on the share SDK instance obtained with this activity before the static
        // reference is cleared; helpers that use the activity must not run again until a new one
        // attaches.
        UMShareAPI.get(activity).release();
        activity = null;
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        activity = binding.getActivity();
    }

    /**
     * 加群
     *
     * @param arguments
     */
    public void joinQQGroup(List arguments) {
        // The group key from the first argument is appended to the end of a fixed QQ deep link; if
        // no app handles the link, startActivity throws and the exception is swallowed.
        String group_id = (String) arguments.get(0);
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm" +
                ".qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + group_id));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

}
