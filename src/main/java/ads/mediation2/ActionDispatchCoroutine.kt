/*
 * Turns one JSON action message into calls on the host's session data, remote config, session
 * state and ad helper. The message's "action" field picks the branch, and most handlers receive
 * the whole parsed object. Any exception, from malformed JSON, a non-object root or a failed cast,
 * is caught and logged with the raw string, so execute does not throw to its caller.
 */
package ads.mediation2

import app.download.Logger2.error
import app.download.Logger2.errorWithException
import app.feature.FeatureConfigHolder
import app.remoteconfig.SessionState
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

internal class ActionDispatchCoroutine(
    val action: String,
    private val host: AdmonMediation
) {
    suspend fun execute() {
        try {
            val obj = Json.parseToJsonElement(action).jsonObject
            // A missing or JSON-null "action" field becomes "default", which the when below logs
            // as a parse failure; an object or array value throws from jsonPrimitive and goes to
            // the catch.
            val actionStr = obj["action"]?.jsonPrimitive?.contentOrNull ?: "default"

            when (actionStr) {
                "onRuntimeUpdated" -> {
                    // If featureConfig is some other type, this cast throws, and the catch logs it
                    // as a JSON failure.
                    val featureConfigHolder = host.sessionData.interstitialController.featureConfig as FeatureConfigHolder
                    if (featureConfigHolder.enabled) {
                        featureConfigHolder.initBannerSurfacing()
                    }
                }

                "adOpportunity" -> {
                    host.sessionData.handleAdPuzzleClear(obj)
                }

                "onPuzzleClear" -> {
                    host.remoteConfig.onPuzzleClear(obj)
                    host.sessionData.onPuzzleClear(obj)
                    host.sessionState.decrementAttempts()
                    host.adHelper.onAudioTick()
                }

                "onWordClear" -> {
                    host.adHelper.onWordClear(obj)
                    host.remoteConfig.onWordClear(obj)
                }

                "onPopupDismissed" -> host.sessionData.onPopupDismissed(obj)
                "onUserInteraction" -> host.sessionData.onPause()
                "onScreenChange" -> {
                    host.remoteConfig.onScreenChange(obj)
                    host.adHelper.onScreenChange(obj)
                    host.sessionData.onResume()
                }

                "rewardedVideoCoinGranted" -> host.remoteConfig.onCoinGranted(obj)
                "rewardedVideoCapReset" -> (host.remoteConfig.target as SessionState).adTimes.rewardedVideoCount = 0
                "rewardedVideoCapHit" -> (host.remoteConfig.target as SessionState).adTimes.capHitCount++
                "onPurchase" -> host.sessionData.onPurchase(obj)
                "default" -> error("AdmonMediation:", "Could not parse action")
                else -> error("AdmonMediation:", "Invalid action passed in onAction")
            }
        } catch (e: Exception) {
            errorWithException(
                "AdmonMediation:",
                "onAction: Could not parse JSON for action - $action",
                e
            )
        }
    }
}
