/*
 * Application-wide lifecycle listener that forwards every activity's resume and pause to
 * MobclickAgent, in the order Android delivers them; it holds no state, so one registered instance
 * serves all activities.
 */
package com.evlaza.flutter_umeng;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;

/**
 * Reports each activity's resume and pause to analytics; the other callbacks do nothing.
 */
public class UmengLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityResumed(Activity activity) {
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        MobclickAgent.onPause(activity);
    }

    /**
     * The interface requires these callbacks, but none of them has any work here.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
