/*
 * Forwards InMobi interstitial events to adapter.interstitialCallback, logging each one and
 * skipping the forward when that callback is null. A successful load records show time and puts
 * any non-empty creative id into adapter.extras. The impression handler later turns those extras
 * into the map passed to onInterstitialDisplayed, so the id only appears if the load came first.
 * Clicks, dismissal and display failure each map to their own callback, while onAdDisplayed only
 * logs. The load handlers catch and report exceptions through the SDK error reporter rather than
 * letting them escape.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import sdk.AdSdk
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

/**
 * placementId comes from the creator rather than from the ad object; it is the value that gets
 * logged and passed to the load callbacks.
 */
class InMobiInterstitialListener(
    private val adapter: InMobiMediationAdapter,
    private val placementId: String
) :
    InterstitialAdEventListener() {

    override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
        if (adapter.interstitialCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdClicked: interstitialAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdClicked: " + placementId
            )
            adapter.interstitialCallback?.onInterstitialClicked()
        }
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        if (adapter.interstitialCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdDismissed: interstitialAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdDismissed: " + placementId
            )
            // Dismissal is reported to the callback as the interstitial being hidden.
            adapter.interstitialCallback?.onInterstitialHidden()
        }
    }

    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        if (adapter.interstitialCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdDisplayFailed: interstitialAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdDisplayFailed: " + placementId
            )
            // Display failure carries a fixed code rather than anything derived from the SDK
            // event; the rewarded listener uses the same code.
            adapter.interstitialCallback?.onInterstitialDisplayFailed(-5999)
        }
    }

    /**
     * Logs without checking the callback and forwards nothing; the displayed notification comes
     * from onAdImpression instead.
     */
    override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
        app.download.Logger2.debug(
            "customAdapter: ",
            "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdDisplayed: " + placementId
        )
    }

    override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
        if (adapter.interstitialCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdImpression: interstitialAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdImpression: " + placementId
            )
            // Copy the extras bundle into a map, missing values become empty strings
            val extras = adapter.extras
            // Null extras give a null map, which is passed through as is. Example: extras holding
            // creative_id="c1" become mapOf("creative_id" to "c1"), and a key whose value is not a
            // String maps to "".
            val map = extras?.keySet()?.associateWith { key -> extras.getString(key) ?: "" }
            adapter.interstitialCallback?.onInterstitialDisplayed(map)
        }
    }

    override fun onAdLoadFailed(inMobiInterstitial: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        try {
            if (adapter.interstitialCallback == null) {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdLoadFailed: interstitialAdListener is null"
                )
            } else {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdLoadFailed: " + placementId + " " + inMobiAdRequestStatus.message
                )
                // Passes the raw status message, or an empty string when it is null, where the
                // banner listener passes a mapped error.
                adapter.interstitialCallback?.onInterstitialLoadFailed(
                    adapter.loadTime,
                    placementId,
                    inMobiAdRequestStatus.message ?: "",
                    adapter.index
                )
            }
        } catch (e: Exception) {
            // The exception is reported and then swallowed, so a failure inside the callback does
            // not propagate back into the SDK.
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: External: inmobi: interstitial: onAdFailedToLoad: error: $e")
            )
        }

    }


    override fun onAdLoadSucceeded(inMobiInterstitial: InMobiInterstitial, info: AdMetaInfo) {
        try {
            if (adapter.interstitialCallback == null) {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdLoadSucceeded: interstitialAdListener is null"
                )
            } else {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdLoadSucceeded: " + placementId
                )
                // Runs before onInterstitialLoaded, the same order the banner and rewarded
                // listeners use.
                adapter.recordShowTime()

                // An empty creative id leaves the previous extras in place, and the next
                // impression would then report that earlier value.
                if (!TextUtils.isEmpty(info.creativeID)) {
                    val bundle = Bundle(1)
                    bundle.putString("creative_id", info.creativeID)
                    adapter.extras = bundle
                }

                // Unlike the banner listener, this does not store the ad object on the adapter.
                adapter.interstitialCallback?.onInterstitialLoaded(
                    adapter.index,
                    adapter.loadTime,
                    placementId
                )
            }
        } catch (e: Exception) {
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: external interstitial: inmobi: interstitial onAdLoadSucceeded: error: $e")
            )
        }

    }


}
