/*
 * Starts a bid for a banner-type ad using MBridge's BidManager. The bid token is split into an id
 * and markup, and the price is passed as a string. For the banner and unified formats listed here,
 * the manager is rebuilt with explicit banner size parameters. The result goes to an AdHelper
 * listener that carries the loader, the format, the callback, the unit id and the context. A
 * malformed token or any thrown error marks the format inactive and reports an internal error to
 * the callback.
 */
package ads

import android.content.Context
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidManager
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import tech.jalvalor.core_sdk.core.CrackleAdFormat

class BannerBidCoroutine(
    private val bidToken: String,
    private val price: Double,
    private val adType: CrackleAdFormat,
    private val useStandardSize: Boolean,
    private val bannerLoader: MBridgeSsp,
    private val callback: CrackleInAppListener,
    private val adUnitId: String,
    private val context: Context,
) {
    fun run() {
        try {
            // The token must contain exactly one "~". For example, "abc~xyz" gives two parts and
            // proceeds, while "a~b~c" gives three parts and skips to the failure report.
            val parts = bidToken.split("~")
            if (parts.size == 2) {
                val (uuid, adm) = Pair(parts[0], parts[1])

                // This unsized manager is used only for formats missing from the list below.
                var renmeVel = BidManager(uuid, adm, price.toString())
                if (
                    adType is CrackleAdFormat.Banner2 || adType is CrackleAdFormat.Unified ||
                    adType is CrackleAdFormat.LargeBanner || adType is CrackleAdFormat.LargeUnified ||
                    adType == CrackleAdFormat.RB || adType == CrackleAdFormat.RU ||
                    adType == CrackleAdFormat.LeB || adType == CrackleAdFormat.LeU ||
                    adType is CrackleAdFormat.AdaptiveBanner || adType is CrackleAdFormat.AdaptiveUnified ||
                    adType is CrackleAdFormat.CustomBanner || adType is CrackleAdFormat.CustomUnified
                ) {
                    // With the standard size, every listed format requests 320 by 50; otherwise
                    // the loader supplies the width and height for that format.
                    renmeVel = if (useStandardSize) {
                        BidManager(BannerBidRequestParams(uuid, adm, price.toString(), 320, 50))
                    } else {
                        val size = bannerLoader.getBannerSize(adType)
                        BidManager(BannerBidRequestParams(uuid, adm, price.toString(), size.width, size.height))
                    }
                }

                val listener = AdHelper().also {
                    it.owner = bannerLoader
                    it.state = adType
                    it.handle = callback
                    it.data = adUnitId
                    it.extra = context
                }
                renmeVel.setBidListener(listener)
                renmeVel.bid()
                // Returning here skips the failure report, so it is reached only when bid()
                // returns without throwing.
                return
            }
        } catch (t: Throwable) {
            // Any failure falls through to the error report below.
        }
        // Reached on a bad token or on any exception from the steps above.
        bannerLoader.setFormatActive(adType, false)
        callback.onFailure(bannerLoader.createInternalError())
    }
}
