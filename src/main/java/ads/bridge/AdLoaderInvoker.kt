/*
 * Wraps a CrackleAdLoader.loadUnifiedAd call, with its callbacks, ad unit and request id fixed up
 * front, as a no-argument function.
 */
package ads.bridge

import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.core.AdRequestInfo

class AdLoaderInvoker(
    private val loader: CrackleAdLoader,
    private val nativeCallback: (Any?) -> Unit,
    private val adViewCallback: (Any?) -> Unit,
    private val adUnitInfo: AdRequestInfo,
    private val adRequestId: String,
) : () -> Unit {
    override fun invoke() {
        loader.loadUnifiedAd(nativeCallback, adViewCallback, adUnitInfo, adRequestId)
    }
}
