/*
 * Releases deferred ad-unit loads once a mediation source reports ready.
 * checkAndLoadPendingAdUnits records each source once, then loads every queued name whose unit,
 * looked up through the SDK's mediation controller, has a priority equal to that source. kind
 * picks one of two variants. They differ in the lookup call, the request reason, the logging and
 * whether a name is removed before or after its load. Exceptions are reported, not rethrown.
 */
package ads.mediation

import kotlinx.coroutines.Job as D0_2
import kotlinx.coroutines.sync.Mutex
import ads.mediation2.AdmonMediation
import app.download.Logger2
import errors.ErrorReporter
import ads.mediation2.mediationManager
import sdk.AdSdk

class PendingAdLoader(val kind: Int) {
    val cache = HashMap<Any, Any>()
    /**
     * Ad-unit names waiting for their source; a name leaves only when it matches a source here, so
     * unmatched names stay for a later call.
     */
    val pendingLoadAdUnits = mutableListOf<String>()
    /**
     * Sources already handled; a source is recorded even when nothing is pending, so any later
     * call with it returns at once.
     */
    val mediationInitReceived = mutableListOf<Int>()
    @Volatile var scope: D0_2? = null
    @Volatile var loadState: Int = -1

    init {
        Mutex()
        HashMap<Any, Any>()
    }

    /**
     * Example: pending ["a", "b"], a has priority 2 and b priority 3; calling with 2 loads and
     * drops a, calling with 3 then loads b, and a second call with 2 does nothing.
     */
    suspend fun checkAndLoadPendingAdUnits(mediationSource: Int) {
        when (kind) {
            0 -> {
                try {
                    if (mediationSource in mediationInitReceived) {
                        return
                    } else {
                        mediationInitReceived.add(mediationSource)
                    }

                    if (pendingLoadAdUnits.isEmpty()) return

                    // Iterate over a copy, since matching entries are removed while loading
                    try {
                        for (adUnitName in pendingLoadAdUnits.toList()) {
                            val lazyScope = AdmonMediation.lazyScope
                            // A null controller throws here; the inner handler logs it and
                            // abandons the rest of the loop, leaving the remaining names in the
                            // list.
                            val adCache = AdSdk.getInstance().mediationManager.controller!!
                            val adUnit = adCache.getAdUnitData(adUnitName)

                            if (adUnit != null && adUnit.priority == mediationSource) {
                                // Removed before loading, so the name leaves the queue even if the
                                // load throws.
                                pendingLoadAdUnits.remove(adUnitName)
                                val adCache2 = AdSdk.getInstance().mediationManager.controller!!
                                adCache2.loadAdUnit(adUnitName, "initial_request")
                            }
                        }
                    } catch (e: Exception) {
                        // Lookup and load failures go to the SDK's exception logger; failures in
                        // the bookkeeping above reach ErrorReporter instead.
                        val lazyScope = AdmonMediation.lazyScope
                        AdSdk.getInstance().getExceptionLogger().logException(e)
                    }
                } catch (e: Exception) {
                    val lazyScope = AdmonMediation.lazyScope
                    ErrorReporter.report(e)
                }
            }

            else -> {
                // AudioAdSkippableModel.checkAndLoadPendingAdUnits
                try {
                    // Any kind other than 0 runs this variant: it looks units up with findAdUnit,
                    // sends loads as retry_request and logs each step under the audio caching tag.
                    Logger2.debug(
                        "Audio: Caching",
                        " AudioAdSkippableModel: checkAndLoadPendingAdUnits"
                    )
                    if (mediationSource in mediationInitReceived) {
                        Logger2.debug(
                            "Audio: Caching",
                            " AudioAdSkippableModel: checkAndLoadPendingAdUnits mediationInitReceived.contains(mediationSource)"
                        )
                        return
                    } else {
                        mediationInitReceived.add(mediationSource)
                    }

                    if (pendingLoadAdUnits.isEmpty()) {
                        Logger2.debug(
                            "Audio: Caching",
                            " AudioAdSkippableModel: checkAndLoadPendingAdUnits pendingLoadAdUnits.isEmpty()"
                        )
                        return
                    }

                    Logger2.debug(
                        "Audio: Caching",
                        "AudioAdSkippableModel: checkAndLoadPendingAdUnits pendingLoadAdUnits = $pendingLoadAdUnits"
                    )

                    try {
                        for (adUnitName in pendingLoadAdUnits.toList()) {
                            Logger2.debug(
                                "Audio: Caching",
                                "AudioAdSkippableModel: checkAndLoadPendingAdUnits adUnitName = $adUnitName"
                            )
                            val lazyScope = AdmonMediation.lazyScope
                            // A null result just skips the name, leaving it pending.
                            val adUnit = AdSdk.getInstance().mediationManager.controller!!.findAdUnit(adUnitName)

                            if (adUnit != null) {
                                Logger2.debug(
                                    "Audio: Caching",
                                    "AudioAdSkippableModel: checkAndLoadPendingAdUnits adUnit = $adUnit"
                                )
                                Logger2.debug(
                                    "Audio: Caching",
                                    "AudioAdSkippableModel: checkAndLoadPendingAdUnits adUnit.getMediationSource() = ${adUnit.priority}"
                                )
                                if (adUnit.priority == mediationSource) {
                                    val adCache = AdSdk.getInstance().mediationManager.controller!!
                                    // Loading comes before removal, so a throwing load keeps the
                                    // name in the list while the source stays marked as received.
                                    adCache.loadAdUnit(adUnitName, "retry_request")
                                    pendingLoadAdUnits.remove(adUnitName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        val lazyScope = AdmonMediation.lazyScope
                        AdSdk.getInstance().getExceptionLogger().logException(e)
                    }
                } catch (e: Exception) {
                    val lazyScope = AdmonMediation.lazyScope
                    ErrorReporter.report(e)
                }
            }
        }
    }
}
