/*
 * Plain mutable holder with public fields and no checks; unset strings stay null and unset flags
 * false, so callers fill only what they need.
 */
package com.evlaza.flutter_umeng;

/**
 * The app's Umeng settings, handed to FlutterUmengPlugin.onApplicationCreate2.
 */
public class UmengConfig {
    public boolean logEnabled;
    public String appKey;
    public String messageSecret;
    public boolean catchUncaughtExceptions;
    public String weixinAppId;
    public String qqAppId;
    public String qqAppKey;
    public String miPushAppId;
    public String miPushAppKey;
    public String oppoAppKey;
    public String oppoAppSecret;
}
