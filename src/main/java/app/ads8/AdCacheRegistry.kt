package app.ads8

import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.FrequencyCapStore
import tech.jalvalor.core_sdk.core.EventItem
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

internal object AdCacheRegistry {
    /**
     * Records an impression for frequency capping by adding the current timestamp
     * to the capping store for the given ad unit. Timestamps are appended in chronological
     * order, so they are implicitly sorted from oldest to newest.
     *
     * @param adUnitInfo The ad unit whose impression should be tracked.
     */
    fun recordImpression(adUnitInfo: AdRequestInfo) {
        try {
            // Any negative cap skips recording, so such units always show zero impressions in
            // checkFrequencyCap.
            if (adUnitInfo.frequencyCap < 0) return // Frequency capping disabled: skip tracking.

            val now = System.currentTimeMillis()
            synchronized(frequencyCapStore) {
                val existingEvent = frequencyCapStore.events.firstOrNull {
                    it.name == adUnitInfo.adUnitId
                }
                val timestamps = existingEvent?.timestamps

                // The unit's EventItem is created on its first impression, so later lookups by
                // name find it.
                if (timestamps != null) {
                    // Append the new timestamp.
                    timestamps.add(now)
                } else {
                    frequencyCapStore.events.add(
                        EventItem(adUnitInfo.adUnitId, mutableListOf(now))
                    )
                }
            }
        } catch (eupdateFreqCap: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                eupdateFreqCap.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                "UPDATE_FREQ_CAP_EXCEPTION"
            )
        }
    }

    /**
     * Checks whether the frequency cap for the given ad unit has been reached.
     *
     * @param adUnitInfo Defines the ad unit, its frequency cap, and the capping window.
     * @param adViewListener Listener notified when the ad fails to load due to frequency capping.
     * @param listener Listener notified when the ad fails to load due to frequency capping.
     * @param isAdRequestInitiated Boolean indicating if an ad request is already initiated
     * @param retry Lambda to retry the ad request when possible
     * @param onAllowed Lambda to execute when the frequency cap allows the ad request
     */
    fun checkFrequencyCap(
        adUnitInfo: AdRequestInfo,
        adViewListener: CrackleAdViewAdListener? = null,
        listener: CrackleAdListener? = null,
        shouldCallListener: Boolean = false,
        isAdRequestInitiated: AtomicBoolean,
        retry: () -> Unit,
        onAllowed: () -> Unit,
    ) {
        try {
            val currentTime = System.currentTimeMillis()
            // frequencyWindow is multiplied by 1000 to get milliseconds, and 1000L makes the
            // product a Long. Example: 60 gives 60000 ms.
            val capWindowMs = adUnitInfo.frequencyWindow * 1000L

            val event = synchronized(frequencyCapStore) {
            
                frequencyCapStore.events.firstOrNull {
                    it.name == adUnitInfo.adUnitId
                }
            }

            // Remove timestamps outside the current capping window
            event?.let {
                synchronized(frequencyCapStore) {
                    // The comparison is strict >, so a timestamp exactly capWindowMs old still
                    // counts. A null timestamps list throws here; the catch below reports it, and
                    // neither onAllowed nor a listener runs.
                    it.timestamps!!.removeAll { timestamp ->
                        currentTime - timestamp > capWindowMs
                    }
                }
            }

            val impressionCount = synchronized(frequencyCapStore) { event?.timestamps?.size ?: 0 }

            // Frequency cap of -1 means "no limit" — always allow
            if (adUnitInfo.frequencyCap == -1 || impressionCount < adUnitInfo.frequencyCap) {
                onAllowed()
                return
            }

            // Cap reached — calculate wait time from the oldest timestamp in the window
            
            val oldestTimestamp = synchronized(frequencyCapStore) { event?.timestamps?.firstOrNull() } ?: currentTime
            
            // The list is in append order, so its first entry is the oldest. With no event, as
            // when the cap is 0, the wait is the whole window. Example: window 60000 ms, oldest
            // impression 45000 ms ago, wait 15000 ms.
            val waitTime = capWindowMs - (currentTime - oldestTimestamp)

            // Schedule a retry after the cap window expires
            if (AdManager.canCacheMore(adUnitInfo) &&
            isAdRequestInitiated.compareAndSet(false, true)) {
                            
                // compareAndSet lets only one retry be pending per flag. The flag is cleared
                // before retry runs, so a still-capped retry can schedule again.
                AdManager.handler.postDelayed(
                    {
                        isAdRequestInitiated.set(false)
                        retry()
                    },
                    waitTime
                )
            }

            // Notify failure listeners
            if (shouldCallListener) {
                // Listeners are told of the failure whether or not a retry was scheduled.
                adViewListener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
                listener?.onAdFailedToLoad(AdErrors.frequencyCappingReached)
            }
        } catch (echeckFreqCap: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                echeckFreqCap.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                "CHECK_FREQ_CAP_EXCEPTION"
            )
        }
    }

    /**
     * Checks whether an item has reached the frequency cap
     *
     * @param itemDetails Details of the item including name, cap, and window duration
     * @return true if the frequency cap has been reached, false otherwise
     */
    fun isInHouseCapped(itemDetails: ItemDetails): Boolean {
        return try {
            val currentTime = System.currentTimeMillis()
            // Same window rule as checkFrequencyCap: seconds times 1000, and entries older than
            // the window are dropped.
            val capWindowMs = itemDetails.height * 1000L

            val event = synchronized(frequencyCapStore) {
                frequencyCapStore.events.firstOrNull { it.name == itemDetails.title }
            }

            // Remove old timestamps outside the current window
            event?.let {
                synchronized(frequencyCapStore) {
                    it.timestamps!!.removeAll { timestamp ->
                        currentTime - timestamp > capWindowMs
                    }
                }
            }

            // itemDetails.width serves as the cap here. Example: width 3 with three timestamps in
            // the window returns true; width -1 never caps.
            val impressionCount = synchronized(frequencyCapStore) { event?.timestamps?.size ?: 0 }

            // If cap is -1 or impressions are below the limit, it's allowed
            itemDetails.width != -1 && impressionCount >= itemDetails.width
        } catch (echeckInHouseFreqCap: Throwable) {
            RemoteErrorLogger.saveErrorLog(
                echeckInHouseFreqCap.stackTraceToString().lineSequence().take(10).joinToString("\n"),
                "CHECK_IN_HOUSE_FREQ_CAP_EXCEPTION"
            )
            // Errors count as not capped.
            false
        }
    }

    // Other names the callers use: an impression of a unit's ad, an in-house item's cap, and the
    // cap check before a load (the retry runs the cache path, onAllowed the bid path).
    fun register(adUnitInfo: AdRequestInfo) = recordImpression(adUnitInfo)
    fun onCacheAdUsed(adUnitInfo: AdRequestInfo) = recordImpression(adUnitInfo)
    fun markDisplayed(adUnitInfo: AdRequestInfo) = recordImpression(adUnitInfo)
    fun onDisplayed(adUnitInfo: AdRequestInfo) = recordImpression(adUnitInfo)
    fun isBlocked(itemDetails: ItemDetails) = isInHouseCapped(itemDetails)

    /**
     * The first cached ad of the ad unit in [format] (the unit's own format when null) whose
     * eCPM reaches [minEcpm], or null: the cache side of "cache or bid". The caller removes it.
     */
    fun findCachedAd(adUnitInfo: AdRequestInfo, minEcpm: Double, format: CrackleAdFormat? = null): CacheAd? {
        val label = format?.label ?: adUnitInfo.formatLabel
        return synchronized(AdManager.cacheAd) {
            AdManager.cacheAd.firstOrNull {
                it.adUnitInfo.formatLabel == label &&
                        it.adUnitInfo.adUnitId == adUnitInfo.adUnitId &&
                        it.adData.eCpm >= minEcpm
            }
        }
    }

    fun loadFromCacheOrBid(
        adUnitInfo: AdRequestInfo,
        adViewListener: CrackleAdViewAdListener?,
        listener: CrackleAdListener?,
        shouldCallListener: Boolean,
        adLoadInProgressKey: AtomicBoolean,
        invokeAdOnPreloadCache: () -> Unit,
        invokeAdBidLoadApi: () -> Unit,
    ) = checkFrequencyCap(adUnitInfo, adViewListener, listener, shouldCallListener, adLoadInProgressKey, invokeAdOnPreloadCache, invokeAdBidLoadApi)

    fun loadAd(
        adUnitInfo: AdRequestInfo,
        adViewListener: CrackleAdViewAdListener?,
        cacheKey: CrackleAdListener?,
        hasLoadCallback: Boolean,
        isAdRequestInitiated: AtomicBoolean,
        retry: () -> Unit,
        onAllowed: () -> Unit,
    ) = checkFrequencyCap(adUnitInfo, adViewListener, cacheKey, hasLoadCallback, isAdRequestInitiated, retry, onAllowed)

    /**
     * Holds impression timestamps keyed by ad unit id or item name. Both kinds share one list and
     * are matched by name.
     */
    var frequencyCapStore = FrequencyCapStore()
}
