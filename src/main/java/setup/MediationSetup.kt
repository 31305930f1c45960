package setup

import sdk.AdSdk

/** The mediation's start-up state, checked by the steps that need the host's settings. */
object MediationSetup {

    /** Throws IllegalStateException while the host has not started the ad SDK (no context set yet). */
    @JvmStatic
    fun ensureReady() {
        checkNotNull(AdSdk.getInstance().context) { "Mediation is not set up yet" }
    }
}
