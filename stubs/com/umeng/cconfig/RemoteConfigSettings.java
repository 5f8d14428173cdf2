/*
 * Stand-in for the Umeng SDK (com.umeng, not served here): the remote-config server is replaced by
 * a local file of key=value lines, named by the system property umeng.remoteConfigFile.
 */
package com.umeng.cconfig;

/** The remote config's settings; the stand-in fetches once after init, whatever they say. */
public class RemoteConfigSettings {
    public static class Builder {
        public Builder setAutoUpdateModeEnabled(boolean enabled) {
            return this;
        }

        public RemoteConfigSettings build() {
            return new RemoteConfigSettings();
        }
    }
}
