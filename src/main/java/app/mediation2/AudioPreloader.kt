/*
 * Restarts caching for one mediation source across five preloaders in a fixed order: banner,
 * interstitial, rewarded, audio, then skippable audio. Each preloader keeps a caching job and the
 * source it belongs to, and -1 marks no source. cache is called for every preloader whether or not
 * a job was cancelled.
 */
package app.mediation2

import app.download.Logger2
import kotlinx.coroutines.CoroutineScope

class AudioPreloader(
    private val controller: AdDecisionMaker,
    private val mediationSource: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each preloader drops a caching job already running for this source before caching again
        val bannerPreloader = controller.bannerPreloader()
        // A job for a different source is not cancelled here. For example, with cachingSource 2
        // and mediationSource 3, only cache(3) runs.
        if (mediationSource == bannerPreloader.cachingSource) {
            bannerPreloader.cachingJob?.cancel()
            bannerPreloader.cachingJob = null
            bannerPreloader.cachingSource = -1
        }
        bannerPreloader.cache(mediationSource)

        val interstitialPreloader =
            controller.interstitialPreloader()
        if (mediationSource == interstitialPreloader.cachingSource) {
            interstitialPreloader.cachingJob?.cancel()
            interstitialPreloader.cachingJob = null
            interstitialPreloader.cachingSource = -1
        }
        interstitialPreloader.cache(mediationSource)

        val rewardedPreloader =
            controller.rewardedPreloader()
        if (mediationSource == rewardedPreloader.cachingSource) {
            rewardedPreloader.cachingJob?.cancel()
            rewardedPreloader.cachingJob = null
            rewardedPreloader.cachingSource = -1
        }
        rewardedPreloader.cache(mediationSource)

        val audioAdPreloader =
            controller.audioAdPreloader()
        if (mediationSource == audioAdPreloader.cachingSource) {
            audioAdPreloader.cachingJob?.cancel()
            audioAdPreloader.cachingJob = null
            audioAdPreloader.cachingSource = -1
        }
        audioAdPreloader.cache(mediationSource)

        val audioAdSkippablePreloader =
            controller.audioAdSkippablePreloader()
        Logger2.debug(
            "Audio: Caching",
            "AudioAdSkippableModel: onsdkInitialized mediationSource = $mediationSource"
        )
        if (mediationSource == audioAdSkippablePreloader.cachingSource) {
            audioAdSkippablePreloader.cachingJob?.cancel()
            audioAdSkippablePreloader.cachingJob = null
            audioAdSkippablePreloader.cachingSource = -1
        }
        audioAdSkippablePreloader.cache(mediationSource)
    }


}
