/*
 * Clears the locally stored crash history and then asks the server to delete the user's crash data
 * with a signed firebaseCrashes/delete request run on an IO coroutine. The requestInFlight and
 * pendingRetry flags are shared with ConfigDownloadCallback and VelnoRioManager and allow one
 * request at a time. A call made while a request is out only sets pendingRetry, and the callback
 * calls this method again when that request succeeds or fails.
 */
package velnorio

import ads.mediation2.session
import app.ads.MediationErrorHandler
import app.download.ConfigListener
import app.download.CoroutineLauncher
import app.download.Logger2
import app.download.SignedRequestAction
import app.historical.HistoricalRepository
import app.remoteconfig.SessionState
import errors.ErrorReporter
import sdk.AdSdk
import ads.mediation2.services

class CrashDataDeleter {

    /**
     * Set just before a request is launched and cleared by ConfigDownloadCallback. VelnoRioManager
     * also reads and sets it for its get request.
     */
    var requestInFlight = false
    /**
     * A boolean, so several calls made while busy collapse into a single later retry.
     */
    var pendingRetry = false

    fun deleteCrashDataFromServer() {
        Logger2.debug("Feature:", "VelnoRio: deleteCrashDataFromServer")
        val client = AdSdk.instance().services.historicalClient
        // The local history is cleared on every call, even when the checks below return early or
        // the request is deferred. A failed cast or a null delegate is only logged.
        if (client.enabled) {
            try {
                val history = client.delegate as HistoricalRepository?
                history!!.crashes.clear()
            } catch (e: Exception) {
                Logger2.error("Feature:", "HistoricalClient: resetCrashesDataForUser", e)
            }
        }

        val userHash = AdSdk.instance().userInfo().getUserHash()
        val currentTime = com.google.android.gms.measurement.internal.a_2.f()
        val dayCounter = (AdSdk.instance().session.target as SessionState).dayCounter
        val token = AdSdk.instance().userInfo().getUserToken()
        // A missing hash or token, or the literal "null", ends the call without a request and
        // leaves pendingRetry unchanged.
        if (userHash.isNullOrEmpty() || userHash == "null" || token.isNullOrEmpty() || token == "null") return
        if (requestInFlight) {
            pendingRetry = true
            return
        }
        val baseUrl = if (ErrorReporter.isStaging()) {
            "https://staging.service.example/admon/rest"
        } else {
            "https://prod.service.example/admon/rest"
        }
        val payload = linkedMapOf(
            "" to currentTime.toString(),
            "" to dayCounter.toString(),
            "" to token,
        )
        Logger2.debug("Feature:", "VelnoRio: deleteCrashDataFromServer $baseUrl $payload $userHash")
        // The flag is set before the launch, so any call made while the coroutine runs is deferred
        // rather than sent a second time.
        requestInFlight = true
        // Mode 0 makes the callback use its delete handling.
        val listener: ConfigListener = ConfigDownloadCallback(this, 0)
        CoroutineLauncher.launchIo(
            SignedRequestAction(
                baseUrl = baseUrl,
                requestType = "firebaseCrashes",
                action = "delete",
                body = payload,
                userHash = userHash,
                callback = listener,
                null,
            ),
            MediationErrorHandler(22),
        )
    }
}
