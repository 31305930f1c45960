package config

import holder.InterstitialConfigHolder
import session.SessionHub

/**
 * The max3 controller's interstitial and app-open feature (its settings' g_3): [source] holds its
 * runtime config and its switch, which the MAX start-up reads as the SessionHub entry's value.
 */
class InterstitialConfigProvider : SessionHub {
    @JvmField
    val source = InterstitialConfigHolder()

    override val value: Any?
        get() = source
}
