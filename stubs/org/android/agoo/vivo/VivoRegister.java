/*
 * Stand-in for a phone maker's push registrar (org.android.agoo, not served here): the makers' push
 * services are devices' services, not rebuilt. A registration is logged with the keys it was given.
 */
package org.android.agoo.vivo;

import android.content.Context;
import android.util.Log;

public final class VivoRegister {
    private VivoRegister() {
    }

    public static void register(Context context) {
        Log.i("VivoRegister", "register");
    }
}
