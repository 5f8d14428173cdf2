/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize;

/** The share settings; the stand-in always asks the platform's app to authorise a login. */
public class UMShareConfig {
    public void isNeedAuthOnGetUserInfo(boolean needAuth) {
    }
}
