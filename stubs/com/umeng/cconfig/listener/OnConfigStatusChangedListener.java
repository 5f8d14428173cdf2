/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): the remote-config server is replaced by
 * a local file of key=value lines, named by the system property umeng.remoteConfigFile.
 */
package com.umeng.cconfig.listener;

public interface OnConfigStatusChangedListener {
    void onFetchComplete();

    void onActiveComplete();
}
