package ads

import android.content.Context
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams
import com.mbridge.msdk.mbbid.out.BidManager
import tech.jalvalor.core_sdk.core.CrackleInAppListener
import tech.jalvalor.core_sdk.core.AdFormat2

class BannerBidCoroutine(
    private val bidToken: String,
    private val price: Double,
    private val adType: AdFormat2,
    private val useStandardSize: Boolean,
    private val bannerLoader: MBridgeSsp,
    private val callback: CrackleInAppListener,
    private val adUnitId: String,
    private val context: Context,
) {
    fun run() {
        try {
            // The token must hold exactly one "~": "a~b" gives uuid "a" and adm "b", while no "~"
            // or several fall through to the failure report.
            val parts = bidToken.split("~")
            if (parts.size == 2) {
                val (uuid, adm) = Pair(parts[0], parts[1])

                var renmeVel = BidManager(uuid, adm, price.toString())
                // Banner formats swap the plain bid for one that carries a width and height.
                if (
                    adType is AdFormat2.Banner2 || adType is AdFormat2.Unified ||
                    adType is AdFormat2.LargeBanner || adType is AdFormat2.LargeUnified ||
                    adType == AdFormat2.RB || adType == AdFormat2.RU ||
                    adType == AdFormat2.LeB || adType == AdFormat2.LeU ||
                    adType is AdFormat2.AdaptiveBanner || adType is AdFormat2.AdaptiveUnified ||
                    adType is AdFormat2.CustomBanner || adType is AdFormat2.CustomUnified
                ) {
                    renmeVel = if (useStandardSize) {
                        // The standard size is a fixed 320x50.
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
                // Returning here skips the failure report, so the outcome comes only through the
                // listener.
                return
            }
        } catch (t: Throwable) {
            // Any failure falls through to the error report below.
        }
        // Reached on a malformed token or any thrown error; the format is marked inactive before
        // the failure is reported.
        bannerLoader.setFormatActive(adType, false)
        callback.onFailure(bannerLoader.createInternalError())
    }
}
