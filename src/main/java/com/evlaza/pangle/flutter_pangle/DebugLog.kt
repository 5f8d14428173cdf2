package com.evlaza.pangle.flutter_pangle

import common.ads.util.TagLogger

/**
 * The plugin's log, under the tag "flutter_pangle".
 */
class DebugLog(private val tag: String) {
  fun log(msg: String) {
    TagLogger.log(tag, msg)
  }

  /**
   * One shared logger for the plugin.
   */
  companion object {
    /**
     * Lets Java read it as DebugLog.logger, with no getter.
     */
    @JvmField
    val logger = DebugLog("flutter_pangle")
  }
}
