package app.user

import app.remoteconfig.RemoteConfig
import sdk.AdSdk
import ads.mediation2.analytics

/**
 * The user's test cohort per ad format: the variant number the remote config assigned.
 */
object UserCohort {
    @JvmStatic
    fun bannerCohort(): Int = remoteConfig().adVariants.bannerVariant

    @JvmStatic
    fun interstitialCohort(): Int = remoteConfig().adVariants.interstitialVariant

    private fun remoteConfig(): RemoteConfig = AdSdk.get().analytics.remoteStore.config as RemoteConfig
}
