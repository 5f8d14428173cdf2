/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served here): share and sign-in services
 * are not rebuilt. Only what the project calls, run on what the device really has.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** A share: what is shared goes to the platform's app as the extras of a send intent. */
public class ShareAction {
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_SEND);
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        intent.putExtra("image", image.toByte());
        putThumb(image.getThumbImage());
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        intent.putExtra("url", web.toUrl());
        intent.putExtra(Intent.EXTRA_TITLE, web.getTitle());
        intent.putExtra("description", web.getDescription());
        putThumb(web.getThumbImage());
        return this;
    }

    private void putThumb(UMImage thumb) {
        if (thumb != null) {
            intent.putExtra("thumb", thumb.toByte());
        }
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** A result OK reports onResult, a cancel onCancel, any other result an error. */
    public void share() {
        callback.onStart(platform);
        UMShareAPI.get(activity).start(activity, platform, intent, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onResult(platform);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel(platform);
            } else {
                callback.onError(platform, new IllegalStateException("share result " + resultCode));
            }
        }, t -> callback.onError(platform, t));
    }
}
