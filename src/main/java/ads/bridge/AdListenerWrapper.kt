/*
 * Listens to one network's load attempt and turns each callback into the next step of the load
 * flow. It also passes display, dismiss, show-failure and click events on to an optional delegate.
 * A load success clears the per-request error counter, caches the bid and records stats. A load
 * failure takes one of three paths: network name "13", sequential loading (concurrency 1), or
 * concurrent loading. In concurrent loading, a counter in ErrorCounters, shared by requestId,
 * decides when every parallel attempt has failed. Every failure, whatever its path, ends with a
 * failed-load stat.
 */
package ads.bridge

import android.content.Context
import app.ads8.AdCacheRegistry
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.ErrorCounters
import app.interstitial.AppUtils as BidUtils
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * One instance is bound to one attempt. It carries the attempt's counters, bid data and callbacks
 * so that the failure paths can forward them to CrackleRewardedAd unchanged.
 */
class AdListenerWrapper(
    private val price: Double,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val priority: Int,
    private val timeoutMillis: Long,
    private val context: Context,
    private val requestId: String,
    private val networkName: String,
    private val placement: String,
    private val onLoadCallback: () -> Unit,
    private val adUnitInfo: AdRequestInfo,
    private val adConfig: ItemDetails?,
    private val adResponse: AdRequestConfig,
    private val delegate: CrackleAdListener?,
    private val rewardListener: CrackleUserRewardListener?,
    private val isBidding: Boolean,
    private val isCached: Boolean,
) : CrackleAdListener {

    override fun onAdLoaded(ecpm: Double) {
        // Only concurrent loads (concurrency other than 1) increment the requestId counter in
        // onAdFailedToLoad. A success clears that counter, so sibling failures that came earlier
        // do not count toward a later limit.
        if (adUnitInfo.concurrency != 1) {
            ErrorCounters.removeErrorCount(requestId)
        }

        BidUtils.cacheBid(adResponse, networkName)

        // Non-bidding loads do not run onLoadCallback on success here.
        if (isBidding) {
            onLoadCallback()
        }

        // timeoutMillis is recorded as the time value, and isBidding is recorded as the
        // launch-request flag.
        AdStatsRecorder.recordLoaded(
            adUnitId = adUnitInfo.adUnitId,
            sspName = networkName,
            time = timeoutMillis,
            isLaunchRequest = isBidding
        )
    }

    /**
     * Which branch runs is decided first by network name, then by concurrency. The failed-load
     * stat at the end is written after whichever branch ran.
     */
    override fun onAdFailedToLoad(adsError: AdsError) {
        when {
            // Network "13" goes straight to CrackleRewardedAd.i with the current attempt and 0.0.
            // It skips both the retry logic and the concurrency counter.
            networkName == "13" -> {
                CrackleRewardedAd.i(
                    adsError,
                    context,
                    adUnitInfo,
                    requestId,
                    delegate,
                    rewardListener,
                    price,
                    isBidding,
                    onLoadCallback,
                    attempt,
                    maxAttempts,
                    0.0,
                    adResponse,
                    isCached,
                    placement,
                    priority,
                    adConfig
                )
            }

            // Sequential mode: this failure alone decides what happens next, so no shared counter
            // is needed.
            adUnitInfo.concurrency == 1 -> {
                // On a bidding load, a valid bid from another network takes over at once at that
                // bid's price. If sspMap has no adapter for it, the retry path below handles
                // this failure.
                if (isBidding && BidUtils.isBidValid(adResponse) && adResponse.name != networkName &&
                    synchronized(AdManager.sspMap) { AdManager.sspMap[adResponse.name] } != null) {
                    // sspMap is read again under its own lock. The null check below covers the map
                    // changing between the two synchronized reads. The call then gets true as the
                    // bidding flag and adResponse.price in place of 0.0.
                    val adapter = synchronized(AdManager.sspMap) { AdManager.sspMap[adResponse.name] }
                    if (adapter != null) {
                        CrackleRewardedAd.j(
                            adapter,
                            context,
                            adUnitInfo,
                            requestId,
                            delegate,
                            rewardListener,
                            price,
                            true,
                            onLoadCallback,
                            attempt,
                            maxAttempts,
                            adResponse.price,
                            adResponse,
                            isCached,
                            placement,
                            priority,
                            adConfig
                        )
                    }
                } else {
                    // Retries continue while a next attempt index exists. For example, with
                    // maxAttempts 3, attempt 0 calls h with 1 and attempt 1 calls h with 2.
                    // Attempt 2 fails the 2 < 2 check and moves on to the bid check.
                    if (attempt < maxAttempts - 1) {
                        CrackleRewardedAd.h(
                            context,
                            adUnitInfo,
                            requestId,
                            delegate,
                            rewardListener,
                            price,
                            isBidding,
                            onLoadCallback,
                            0,
                            attempt + 1,
                            adResponse,
                            isCached,
                            AdError2.internalError,
                            priority
                        )
                    }

                    else if (BidUtils.isBidValid(adResponse) && adResponse.name != networkName &&
                        synchronized(AdManager.sspMap) { AdManager.sspMap[adResponse.name] } != null) {
                        // Once retries are used up, a valid bid from another network gets a try.
                        // Without an adapter, the failure is reported below.
                        val adapter = synchronized(AdManager.sspMap) { AdManager.sspMap[adResponse.name] }
                        // This is reached only after the retries are used up, so the current
                        // isBidding is passed through rather than forced to true.
                        if (adapter != null) {
                            CrackleRewardedAd.j(
                                adapter,
                                context,
                                adUnitInfo,
                                requestId,
                                delegate,
                                rewardListener,
                                price,
                                isBidding,
                                onLoadCallback,
                                attempt,
                                maxAttempts,
                                adResponse.price,
                                adResponse,
                                isCached,
                                placement,
                                priority,
                                adConfig
                            )
                        }
                    } else {
                        // Reached when retries are used up and no other network's valid bid has an
                        // adapter in sspMap.
                        CrackleRewardedAd.i(
                            adsError,
                            context,
                            adUnitInfo,
                            requestId,
                            delegate,
                            rewardListener,
                            price,
                            isBidding,
                            onLoadCallback,
                            attempt,
                            maxAttempts,
                            0.0,
                            adResponse,
                            isCached,
                            placement,
                            priority,
                            adConfig
                        )
                    }
                }
            }

            else -> {
                // Each parallel attempt that fails adds one to the counter kept under the shared
                // requestId.
                ErrorCounters.incrementErrorCount(requestId)
                // No more attempts fail than the smaller of maxAttempts and concurrency. For
                // example, maxAttempts 2 with concurrency 3 gives a limit of 2, so the second
                // failure triggers the call below.
                val limit = minOf(maxAttempts, adUnitInfo.concurrency)
                val currentCount = ErrorCounters.getErrorCount(requestId)
                // Because the check is equality, only the failure that reaches the limit exactly
                // goes on. The counter is removed before the call, so counting starts again from
                // zero.
                if (currentCount == limit) {
                    ErrorCounters.removeErrorCount(requestId)
                    CrackleRewardedAd.i(
                        adsError,
                        context,
                        adUnitInfo,
                        requestId,
                        delegate,
                        rewardListener,
                        price,
                        isBidding,
                        onLoadCallback,
                        attempt,
                        maxAttempts,
                        0.0,
                        adResponse,
                        isCached,
                        placement,
                        priority,
                        adConfig
                    )
                }
            }
        }

        AdStatsRecorder.recordFailedLoad(
            timestamp = timeoutMillis,
            adUnitId = adUnitInfo.adUnitId,
            sspName = networkName
        )
    }

    /**
     * The registry is updated before the delegate hears of the display.
     */
    override fun onAdDisplayed() {
        AdCacheRegistry.onDisplayed(adUnitInfo)
        delegate?.onAdDisplayed()
    }

    override fun onAdDismissed() {
        // CrackleRewardedAd.g runs only while AdManager reports this ad unit active. The delegate
        // is told of the dismissal in either case, and after g.
        if (AdManager.isAdActive(adUnitInfo)) {
            CrackleRewardedAd.g(
                context,
                adUnitInfo,
                requestId,
                delegate,
                rewardListener,
                price,
            )
        }
        delegate?.onAdDismissed()
    }

    override fun onAdFailedToShow(adsError: AdsError) {
        // Same handling as a dismissal: g runs only for an active ad unit, then the delegate
        // receives the error.
        if (AdManager.isAdActive(adUnitInfo)) {
            CrackleRewardedAd.g(
                context,
                adUnitInfo,
                requestId,
                delegate,
                rewardListener,
                price,
            )
        }
        delegate?.onAdFailedToShow(adsError)
    }

    override fun onAdClicked() {
        // The click is recorded against this network and adConfig, which may be null, before the
        // delegate is notified.
        AdStatsRecorder.recordClick(networkName, adConfig)
        delegate?.onAdClicked()
    }
}
