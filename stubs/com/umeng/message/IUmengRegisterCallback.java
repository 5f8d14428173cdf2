/*
 * Stand-in for the Umeng push SDK (com.umeng.message, not served here): the push service is not
 * rebuilt. Only what the project calls; a tapped notification is handed in by the host.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
