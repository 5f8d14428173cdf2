package com.evlaza.flutter_umeng;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Login listener: logs each answer of the share SDK; the login calls reply to Dart in subclasses.
 */
public class UmengAuthCallback implements UMAuthListener {
    @Override
    public void onStart(SHARE_MEDIA platform) {
        UmengLogger.logInfo("auth onStart " + platform);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // data holds what the platform returned for the login.
        UmengLogger.logInfo("auth onComplete " + platform + " " + data);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        UmengLogger.logInfo("auth onError " + platform + " " + t);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        UmengLogger.logInfo("auth onCancel " + platform);
    }
}
