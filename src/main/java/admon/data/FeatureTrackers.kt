package admon.data

import ad.model.AdUnitData
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.inactivity.AdsOnInactivityFeature
import ads.mediation2.AdmonMediation
import mediation.max3.MaxController

/** Follows full-screen ads starting and ending ("start", "end"), by ad type, so the game's sound can. */
class SoundTracker {
    /** The ad type playing now; empty when none is. */
    @Volatile
    var playing: String = ""
        private set

    fun track(adType: String, state: String) {
        playing = if (state == "start") adType else ""
        Logger2.debug("Feature:", "SoundTracker: $adType $state")
    }
}

/** The features' events of this session, counted by name and logged when the app pauses. */
class SessionTracker {
    private val counts = LinkedHashMap<String, Int>()

    @Synchronized
    fun record(event: String) {
        counts[event] = (counts[event] ?: 0) + 1
    }

    /** Logs the session's counts and starts counting afresh. */
    @Synchronized
    fun flush() {
        if (counts.isNotEmpty()) Logger2.debug("Feature:", "SessionTracker: flush: $counts")
        counts.clear()
    }
}

/**
 * The ad events ads on inactivity is told of: a view on one of its placements means the inactivity
 * ad itself was seen; this build's feature keeps no state, so only the log records it.
 */
class AdEventStore(@JvmField val feature: AdsOnInactivityFeature) {
    fun recordAdEvent(adUnit: AdUnitData, event: String, placements: List<String>) {
        if (adUnit.name in placements) Logger2.debug("Feature:", "AdsOnInactivity: $event: ${adUnit.name}")
    }
}

/**
 * The rewarded ad's showing flag: on the MAX path the MAX controller's (set when the rewarded ad
 * shows); the multi-mediation path keeps none.
 */
class RewardedShowing {
    fun setShowing(showing: Boolean) {
        val controller = AdmonMediation.getInstance().sessionState.maxWrapper?.primary as? MaxController ?: return
        controller.isRewardedShowing = showing
    }
}

/** The interstitial features' switch; off until their runtime turns it on. */
class InterstitialFeatures {
    val featureConfig = FeatureConfigHolder(0)
}
