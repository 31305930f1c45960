// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package tcfservice

import com.usercentrics.sdk.services.tcf.interfaces.TCFFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor

/** The TCF lists a layer shows: features (a), purposes (b), special features (c), special purposes (d), vendors (f), vendor count (h). */
class TcfLayerData(
    val a: List<TCFFeature> = emptyList(),
    val b: List<Any?> = emptyList(),
    val c: List<Any?> = emptyList(),
    val d: List<TCFSpecialPurpose> = emptyList(),
    val f: List<TCFVendor> = emptyList(),
    val h: Int = 0
)

interface TcfDataProvider {
    suspend fun getTcfData(): TcfLayerData
}
