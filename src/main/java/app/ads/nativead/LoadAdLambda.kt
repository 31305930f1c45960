package app.ads.nativead

import android.content.Context
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.mediation.max.CrackleMediationAdapter

/**
 * Kind 0: the MAX adapter's native callback, which hands a loaded CrackleNativeAd to MAX
 * (receiver the adapter, first its listener, second the context). Kind 1: a loader's request for
 * native and banner-view ads at once (receiver the CrackleAdLoader, first the native callback,
 * second the view callback), sent with a fresh request id as the single-format requests are.
 */
class LoadAdLambda(
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) {
        when (kind) {
            0 -> CrackleMediationAdapter.notifyNativeAdLoaded(
                receiver as CrackleMediationAdapter,
                first as MaxNativeAdAdapterListener,
                second as Context,
                p as CrackleNativeAd
            )
            else -> (receiver as CrackleAdLoader).loadUnifiedAd(
                first as (Any?) -> Unit,
                second as (Any?) -> Unit,
                p as AdRequestInfo,
                System.currentTimeMillis().toString()
            )
        }
    }
}
