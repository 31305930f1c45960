package mediation.max3

import ads.mediation2.features
import app.handler.EventHandler
import app.inactivity.AdsOnInactivityFeature
import java.util.Locale
import sdk.AdSdk

/** The ads-on-inactivity feature of the running features, where the MAX controller reads it from the session. */
val EventHandler.inactivityFeature: AdsOnInactivityFeature
    get() = AdSdk.get().features.inactivityController

/** Network names as the ads-on-inactivity config lists them. */
object ListSorter {
    /** Trimmed and lowercased, e.g. " AppLovin " gives "applovin". */
    @JvmStatic
    fun normalizeNetwork(network: String): String = network.trim().lowercase(Locale.ROOT)
}
