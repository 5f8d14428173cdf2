package com.evlaza.pangle.flutter_pangle

import common.ads.listener.RewardListener

/**
 * The plugin's reward listener. Showing and closing are logged; the reward and a failure are left
 * to the subclass.
 */
abstract class RewardAdListener : RewardListener {
  /**
   * Being abstract, subclasses still owe onRewarded and onShowFailed.
   */
  override fun onAdShown() {
    DebugLog.logger.log("reward ad shown")
  }

  override fun onAdClosed() {
    DebugLog.logger.log("reward ad closed")
  }
}
