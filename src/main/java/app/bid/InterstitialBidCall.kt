/*
 * Requests an interstitial bid with a fixed tMax of 500 and USD currency, using the device, user,
 * app and regulation values held on AdController. The result goes to the callback's BidListener
 * methods, and no call is made when the callback is null.
 */
package app.bid

import app.lorvotro.ApiResponse
import app.lorvotro.BidRequester
import command.CommandCompleteListener as AdController
import app.error.BidError
import app.listener.BidListener
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.request.InterstitialBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse

internal suspend fun AdController.InterstitialBidCall(
    impression: Any?
) {
    val response: ApiResponse = try {
        BidRequester.requestInterstitialBid(
            InterstitialBidRequest(
                device = AdController.device!!,
                user = AdController.userInfo!!,
                app = AdController.appInfo!!,
                imp = impression as InterstitialImpression,
                tMax = 500,
                cur = "USD",
                regs = AdController.regulation!!,
            )
        )
    } catch (e: Throwable) {
        (callback as BidListener?)?.onError(BidError(-1, "Network Error"))
        // Returning here keeps the status handling below from running after a request failure has
        // already been reported.
        return
    }
    // If onBid or onError itself throws, this catch sends a further onError with code -1.
    try {
        when (response.statusCode) {
            200 -> {
                // A 200 whose data is missing or is not a BidResponse is reported with code 400
                // rather than the server's status.
                val body = response.data as? BidResponse
                if (body != null) {
                    (callback as BidListener?)?.onBid(body)
                } else {
                    (callback as BidListener?)?.onError(BidError(400, "Response body is null"))
                }
            }

            204 -> {
                (callback as BidListener?)?.onError(BidError(response.statusCode, "NO_FILL"))
            }

            else -> {
                (callback as BidListener?)?.onError(BidError(response.statusCode, response.statusMsg))
            }
        }
    } catch (e: Throwable) {
        (callback as BidListener?)?.onError(BidError(-1, "Network Error"))
    }
}
