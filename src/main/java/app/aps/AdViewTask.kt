/*
 * Runs one action on a MAX banner view, chosen by kind. Kind 0 sizes an APS banner bid by the
 * screen diagonal: a diagonal of 7 inches or more gets a 728x90 tablet slot, and anything smaller
 * gets a 320x50 phone slot. It falls back to a plain load when bidding is off, no slot is
 * configured or the request throws. The other kinds hide or show the view and start or stop its
 * auto-refresh.
 */
package app.aps

import ads.mediation2.ActivityHolder
import android.util.DisplayMetrics
import android.view.View
import app.bids.BannerBidCallback
import app.bids.BidStatusChecker
import app.download.Logger2
import errors.ErrorReporter
import app.sensor.AppUtils
import com.amazon.device.ads.DTBAdNetwork
import com.amazon.device.ads.DTBAdNetworkInfo
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DTBAdSize
import com.applovin.mediation.ads.MaxAdView
import kotlin.math.sqrt

class AdViewTask(val view: MaxAdView, val kind: Int) : Runnable {

    override fun run() {

        when (kind) {
            0 -> {

                if (BidStatusChecker.instance == null) {
                    BidStatusChecker.instance = BidStatusChecker()
                }
                val bidStatusChecker = BidStatusChecker.instance!!

                // With bidding off, the banner loads at once and no screen metrics are read.
                if (!bidStatusChecker.adsEnabled) {
                    Logger2.debug("MultiMediation:", "maxAPS: Banner - APS not initialized yet, loading without APS")
                    view.loadAd()
                    return
                }

                val gameId = com.google.android.gms.measurement.internal.a_2.f()

                val displayMetrics = DisplayMetrics()
                // A held activity is required here; a null throws before the try block, so the
                // fallback load is not reached.
                val activity = ActivityHolder.getInstance().activity!!
                val windowManager = activity.windowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)

                // Screen diagonal in inches; 7 or more is treated as a tablet
                val screenWidth = displayMetrics.widthPixels.toDouble() / displayMetrics.densityDpi
                val screenHeight = displayMetrics.heightPixels.toDouble() / displayMetrics.densityDpi
                // Each side keeps its fractional inches before squaring. For example, 1080x2400 px at
                // 420 dpi gives about 2.57 and 5.71, and the diagonal ≈ 6.27, so the device counts as a phone.
                val screenInches = sqrt((screenWidth * screenWidth + screenHeight * screenHeight).toDouble())
                val isTablet = screenInches >= 7.0

                // Phone and tablet slots are configured separately, so a game may define only one
                // of them.
                val slotId = if (isTablet) {
                    AppUtils.getGameSpecificValue("APS_BANNER_TABLET_SLOT_ID")
                } else {
                    AppUtils.getGameSpecificValue("APS_BANNER_PHONE_SLOT_ID")
                }

                if (slotId.isEmpty()) {
                    Logger2.debug("MultiMediation:", "maxAPS: banner slot ID is null for gameId: $gameId, loading without APS")
                    view.loadAd()
                    return
                }

                // The bid size follows the tablet test: 728x90 for screens of 7 inches or more,
                // otherwise 320x50.
                val width = if (isTablet) 728 else 320
                val height = if (isTablet) 90 else 50

                try {
                    val adRequest = DTBAdRequest(DTBAdNetworkInfo(DTBAdNetwork.MAX))
                    adRequest.setSizes(DTBAdSize(width, height, slotId))

                    Logger2.debug("MultiMediation:", "maxAPS: Banner - requesting bids with slotId: $slotId, size: ${width}x${height}, gameId: $gameId")
                    // Loading the banner on a successful bid is left to BannerBidCallback, which
                    // holds the view.
                    adRequest.loadAd(BannerBidCallback(view, 1))
                } catch (e: Exception) {
                    // Any request failure is reported, and the banner still loads without a bid.
                    ErrorReporter.sendException(e)
                    view.loadAd()
                }
            }
            // Hiding the view also stops auto-refresh, so a hidden banner does not keep fetching
            // ads.
            1 -> view.setVisibility(View.GONE).also { view.stopAutoRefresh() }
            // Showing the view does not restart refresh; kind 4 must run for that.
            2 -> view.setVisibility(View.VISIBLE)
            // Kinds 3 and 5, and any other unmatched kind, only stop auto-refresh.
            3 -> view.stopAutoRefresh()
            4 -> view.startAutoRefresh()
            5 -> view.stopAutoRefresh()
            else -> view.stopAutoRefresh()
        }
    }
}
