/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): analytics services are not rebuilt.
 * Only what the project calls; each call is logged with its values, and nothing is uploaded.
 */
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

/**
 * Each method only writes one line of its arguments to the Android log under the tag UMGameAgent.
 * Init keeps no context, and no level, player, payment, item, bonus or exchange value is stored
 * between calls.
 */
public final class UMGameAgent {
    private static final String TAG = "UMGameAgent";

    private UMGameAgent() {
    }

    private static void record(String what) {
        Log.i(TAG, what);
    }

    public static void init(Context context) {
        record("init");
    }

    public static void startLevel(String level) {
        record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        record("failLevel " + level);
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel " + level);
    }

    public static void pay(double money, double coin, int source) {
        record("pay money=" + money + " coin=" + coin + " source=" + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        record("pay money=" + money + " item=" + item + " number=" + number + " price=" + price + " source=" + source);
    }

    public static void buy(String item, int number, double price) {
        record("buy item=" + item + " number=" + number + " price=" + price);
    }

    public static void use(String item, int number, double price) {
        record("use item=" + item + " number=" + number + " price=" + price);
    }

    public static void bonus(double coin, int trigger) {
        record("bonus coin=" + coin + " trigger=" + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        record("bonus item=" + item + " number=" + number + " price=" + price + " trigger=" + trigger);
    }

    public static void exchange(double currency, String item, double amount, int channel, String origin) {
        record("exchange currency=" + currency + " item=" + item + " amount=" + amount + " channel=" + channel
                + " origin=" + origin);
    }
}
