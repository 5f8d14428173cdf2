/*
 * Stand-in for a phone maker's push registrar (org.android.agoo, not served here): the makers' push
 * services are devices' services, not rebuilt. A registration is logged with the keys it was given.
 */
package org.android.agoo.oppo;

import android.content.Context;
import android.util.Log;

public final class OppoRegister {
    private OppoRegister() {
    }

    public static void register(Context context, String appKey, String appSecret) {
        Log.i("OppoRegister", "register appKey=" + appKey + " appSecret=" + appSecret);
    }
}
