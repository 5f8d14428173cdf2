/*
 * Makes a new BannerPlatformView for each banner view Flutter creates. Creation arguments that are
 * not a map arrive as null.
 */
package com.evlaza.pangle.flutter_pangle

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class BannerViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
  override fun create(context: Context, viewId: Int, args: Any): PlatformView {
    val params = args as? Map<*, *>
    return BannerPlatformView(params)
  }
}
