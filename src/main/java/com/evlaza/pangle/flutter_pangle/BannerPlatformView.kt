/*
 * Hosts a Pangle banner inside a Flutter platform view. Construction builds a centered 320 by 50
 * dp FrameLayout on the plugin's activity and passes it to PangleApi.createBanner, with this
 * object as listener. The callbacks forward events to Dart through
 * PangleFlutterPlugin.instance.sendEvent, and dispose destroys the provider. That instance and its
 * activity must already be set.
 */
package com.evlaza.pangle.flutter_pangle

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.evlaza.pangle.PangleApi
import com.evlaza.pangle.PangleManager
import com.evlaza.provider.BannerProvider
import common.ads.listener.BannerListener
import io.flutter.plugin.platform.PlatformView

class BannerPlatformView(creationParams: Map<*, *>?) : PlatformView, BannerListener {

  var provider: BannerProvider
  var container: FrameLayout

  override fun getView(): View {
    return container
  }

  override fun dispose() {
    DebugLog.logger.log("dispose banner")
    provider.destroy()
  }

  fun dpToPx(context: Context, dp: Int): Int {
    val density = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel: at density 2.75, 50 dp gives 137.5 + 0.5, which
    // truncates to 138.
    return (dp * density + 0.5).toInt()
  }

  fun pxToDp(context: Context, px: Int): Int {
    val density = context.resources.displayMetrics.density
    return (px / density + 0.5).toInt()
  }

  fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
  }

  init {
    val activity = PangleFlutterPlugin.instance.activity

    val params = FrameLayout.LayoutParams(dpToPx(activity, 320), dpToPx(activity, 50))
    params.gravity = Gravity.CENTER // Center horizontally and vertically


    container = FrameLayout(PangleFlutterPlugin.instance.activity)
    container.setLayoutParams(params)
    provider = PangleApi.createBanner(activity, container, this)
    DebugLog.logger.log("create banner")
  }

  /**
   * The unit id carries the config's env, which buildAdConfig fills from the banner_ad_unit_id
   * argument. The event names sent differ from some callback names; for example, onAdClosed
   * reports onAdHidden.
   */
  override fun onAdClicked() {
    PangleFlutterPlugin.instance.sendEvent("onAdClicked",
        AdEventJson.buildAdEvent(PangleManager.getConfig().env, "", "BannerAd").toString())
  }

  override fun onAdClosed() {
    PangleFlutterPlugin.instance.sendEvent("onAdHidden",
        AdEventJson.buildAdEvent(PangleManager.getConfig().env, "", "BannerAd").toString())
  }

  override fun onAdLeftApplication() {
  }

  /**
   * No channel is passed, so this payload has no channel key but does have an empty errorCode.
   */
  override fun onAdLoadFailed() {
    PangleFlutterPlugin.instance.sendEvent("onAdLoadFailed",
        AdEventJson.buildAdEvent(PangleManager.getConfig().env, adType = "BannerAd", errCode = "").toString())
  }

  override fun onAdOpened() {
  }

  override fun onAdShow() {
    PangleFlutterPlugin.instance.sendEvent("onAdDisplayed",
        AdEventJson.buildAdEvent(PangleManager.getConfig().env, "", "BannerAd").toString())
  }
}
