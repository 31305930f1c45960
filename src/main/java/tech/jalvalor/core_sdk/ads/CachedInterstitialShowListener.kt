package tech.jalvalor.core_sdk.ads

import android.content.Context
import app.functions.NoArgFunction
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.ItemDetails
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * The interstitial's show listener in the argument order of the rewarded ones (price, attempts,
 * start time, context, request id, SSP names, load callback, ad unit, in-house details, stats,
 * listener, bidding and cached flags): an InterstitialAttemptListener with no fallback.
 */
internal class CachedInterstitialShowListener(
    price: Double, attempt: Int, maxAttempts: Int, priority: Int, startTime: Long, context: Context,
    placementId: String, networkId: String, adUnitName: String, onLoad: NoArgFunction,
    adUnitInfo: AdRequestInfo, loadOptions: ItemDetails?, stats: AdRequestConfig, listener: CrackleAdListener?,
    isBidding: Boolean, @Suppress("UNUSED_PARAMETER") isCached: Boolean
) : CrackleAdListener by InterstitialAttemptListener(
    adUnitInfo, placementId, stats, networkId, isBidding, { onLoad.invoke() }, startTime, context, listener,
    price, attempt, maxAttempts, false, adUnitName, priority, loadOptions
)
