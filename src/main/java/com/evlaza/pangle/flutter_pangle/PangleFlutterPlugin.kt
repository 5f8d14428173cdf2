/*
 * Bridges the flutter_pangle method channel to PangleApi. Dart calls init first, which builds an
 * AdConfig from the call arguments and binds the current activity. It then queries readiness and
 * shows reward or interstitial ads, and each show is answered once with whether it succeeded. The
 * constructor publishes itself as the companion instance, which banner views and ad listeners use
 * to send events back to Dart.
 */
package com.evlaza.pangle.flutter_pangle

import android.app.Activity
import android.text.TextUtils
import androidx.annotation.NonNull
import com.evlaza.pangle.AdConfig
import com.evlaza.pangle.PangleApi
import com.evlaza.pangle.PangleManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class PangleFlutterPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
	/// The MethodChannel that will the communication between Flutter and native Android
	///
	/// This local reference serves to register the plugin with the Flutter Engine and unregister it
	/// when the Flutter Engine is detached from the Activity
	private lateinit var channel: MethodChannel

	lateinit var activity: Activity

	init {
		instance = this
	}

	private fun buildAdConfig(call: MethodCall): AdConfig {
		// is_debug arrives as a string: null or empty gives false, and otherwise parseBoolean
		// makes only "true", in any letter case, true.
		val ttIsDebug = call.argument<String>("is_debug")
		val isDebug = if (TextUtils.isEmpty(ttIsDebug)) {
			false
		} else {
			java.lang.Boolean.parseBoolean(ttIsDebug)
		}
		// The three ad unit ids are stored in the app key, channel and env fields. The ad event
		// payloads later read these fields back as unit ids.
		return AdConfig.Builder()
				.setAppId(call.argument<String>("tt_app_id"))
				.setAppName(call.argument<String>("tt_app_name"))
				.setDebugLogEnabled(isDebug)
				.setAdnTestEnabled(isDebug)
				.setAppKey(call.argument<String>("reward_ad_unit_id"))
				.setAppChannel(call.argument<String>("interstitial_ad_unit_id"))
				.setEnv(call.argument<String>("banner_ad_unit_id"))
				.build()
	}

	private fun handleInit(call: MethodCall, result: Result) {
		// This needs an attached activity. The SDK is initialised with the application context
		// before the activity is bound.
		PangleApi.init(activity.applicationContext, buildAdConfig(call))
		DebugLog.logger.log("tt init successfully")
		PangleApi.bindActivity(activity)
		result.success(true)
	}

	private fun showInterstitialAd(result: Result, channel: String?) {
		// A Flutter Result may be answered only once. This flag lets the first of shown or failed
		// reply and ignores later callbacks, while onAdDisplayed is still sent on every show.
		var consumed = false
		PangleApi.showInterstitial(object : InterstitialAdListener {
			override fun onAdClosed() {
			}

			override fun onAdShown() {
				if (!consumed) {
					consumed = true
					result.success(true)
				}
				instance.sendEvent("onAdDisplayed",
						AdEventJson.buildAdEvent(PangleManager.getConfig().appChannel, channel, "InterstitialAd").toString())
			}

			override fun onShowFailed() {
				if (!consumed) {
					consumed = true
					result.success(false)
				}
			}

		})
	}

	private fun showRewardAd(result: Result, channel: String?) {
		// The call is answered true on reward and false on a failed show or a close. A close after
		// the reward finds the flag already set and sends nothing.
		var consumed = false
		PangleApi.showReward(object : RewardAdListener() {
			override fun onRewarded() {
				if (!consumed) {
					consumed = true
					result.success(true)
				}
			}

			override fun onShowFailed(errCodeStr: String?) {
				if (!consumed) {
					consumed = true
					result.success(false)
				}
			}

			override fun onAdShown() {
				super.onAdShown()
				instance.sendEvent("onAdDisplayed",
						AdEventJson.buildAdEvent(PangleManager.getConfig().appKey, channel, "RewardAd").toString())
			}

			override fun onAdClosed() {
				super.onAdClosed()
				// Closed before the reward was granted: answered false, as a failed show is.
				onShowFailed(null)
			}


		})
	}

	override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
		flutterPluginBinding.platformViewRegistry.registerViewFactory("/banner_ad", BannerViewFactory())
		channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_pangle")
		channel.setMethodCallHandler(this)
	}

	override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
		when (call.method) {
			"init" -> {
				handleInit(call, result)
			}

			"isRewardAdReady" -> {
				result.success(PangleApi.isRewardReady())
			}

			"showRewardAd" -> {
				// A non-string argument becomes a null channel, which leaves the channel key out
				// of the event.
				showRewardAd(result, call.arguments as? String)
			}

			"isInterstitialAdReady" -> {
				result.success(PangleApi.isInterstitialReady())
			}

			"showInterstitialAd" -> {
				showInterstitialAd(result, call.arguments as? String)
			}

			else -> {
				result.notImplemented()
			}
		}
	}

	override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
		channel.setMethodCallHandler(null)
		PangleApi.releaseAds()
	}

	override fun onAttachedToActivity(binding: ActivityPluginBinding) {
		this.activity = binding.activity
	}

	override fun onDetachedFromActivityForConfigChanges() {
	}

	override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
		this.activity = binding.activity
	}

	override fun onDetachedFromActivity() {
	}

	fun sendEvent(method: String, arguments: Any?) {
		if (!this::channel.isInitialized) {
			return
		}
		if (!this::activity.isInitialized) {
			return
		}
		// The call is dropped above until both channel and activity are set. Otherwise
		// invokeMethod is posted to the activity's UI thread, because Flutter channels expect
		// calls from the main thread.
		activity.runOnUiThread(object : Runnable {
			override fun run() {
				instance.channel.invokeMethod(method, arguments)
			}
		})
	}

	companion object {
		@JvmStatic
		lateinit var instance: PangleFlutterPlugin
	}
}
