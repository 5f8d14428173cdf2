/*
 * Builds the JSON payload of ad events sent to Dart. A null channel or errCode leaves that key
 * out.
 */
package com.evlaza.pangle.flutter_pangle

import org.json.JSONObject

internal object AdEventJson {
  fun buildAdEvent(adUnitId: String,
                   channel: String? = null, adType: String = "RewardAd",
                   errCode: String? = null): JSONObject {
    val jsonObject = JSONObject()
    jsonObject.put("adType", adType)
    jsonObject.put("adUnitId", adUnitId)
    jsonObject.put("channel", channel)
    jsonObject.put("errorCode", errCode)
    return jsonObject
  }
}
