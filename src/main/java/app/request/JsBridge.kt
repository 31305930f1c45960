/*
 * Passes native events into the script engine as script calls: errors, cache events, preload
 * removals, volume changes and bid loads. It also reads the bidding session token back from the
 * script. Each method builds its script text from its arguments, using JSONObject.quote so that
 * strings arrive as valid quoted literals.
 */
package app.request

import app.bidding.BiddingController
import app.js.JsEngine
import app.listener.RequestParamListener
import app.util.Helpers
import audio.volume.AudioStatusListener
import audio.volume.VolumeChange
import org.json.JSONObject

class JsBridge(private val bridge: JsEngine) : AudioStatusListener, BiddingController, RequestParamListener {

    /**
     * Builds one error-dispatch call whose type field holds the name that Helpers gives for the
     * numeric error type.
     */
    fun reportError(draraTixErrorType: Int, errorMessage: String, severity: Int) {
        Helpers.requireNonZero(draraTixErrorType, "draraTixErrorType")
        bridge.evaluate(
            "dispatchCEC({ message:${JSONObject.quote(errorMessage)}, " +
                "type:'${Helpers.getName(draraTixErrorType)}', " +
                "severity:$severity })"
        )
    }

    override fun onCacheEvent(event: Any) {
        bridge.registerListener("HYPRCacheListener", event)
    }

    override fun onPreloadRemoved(viewModelIdentifier: String) {
        bridge.runScript("HYPRPreloadController.nativePreloadDidRemove(${JSONObject.quote(viewModelIdentifier)})")
    }

    /**
     * Passes the token and the extra info as a two-element JSON array string and casts the
     * script's result to Boolean.
     */
    override suspend fun loadBidding(sessionToken: String, supplyAdditionalInfo: String) = bridge.executor.callJsAsync(
        functionName = "loadBid",
        firstArgumentAsString = "HYPRBiddingController",
        secondArgumentAsString = "[${JSONObject.quote(sessionToken)}, ${JSONObject.quote(supplyAdditionalInfo)}]"
    ) as Boolean

    override fun onVolumeChanged(volumeChange: VolumeChange) {
        val volumePercentage: Float = try {
            // The result is a fraction of the range. For example, volume 5 with min 0 and max 15
            // gives 5 / 15 ≈ 0.333.
            volumeChange.volume.toFloat() / (volumeChange.maxVolume - volumeChange.minVolume)
        } catch (ae: ArithmeticException) {
            0.0f
        }
        bridge.runScript("HYPRAudioStatusManager.onVolumeChange($volumePercentage);")
    }

    /**
     * The script's return value is cast to String, so a non-string result throws.
     */
    override fun getSessionToken(): String = bridge.evaluate("HYPRBiddingController.getSessionToken();") as String
}
