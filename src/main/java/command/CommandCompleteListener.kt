package command

import android.content.Context
import app.error.BidError
import app.listener.BidListener
import app.lorvotro.BidRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Regulation
import tech.jalvalor.cracklertbsdk.renmevel.data.info.User
import tech.jalvalor.cracklertbsdk.renmevel.data.request.BannerBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.request.InterstitialBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.request.RewardedBidRequest
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse

/**
 * Runs one bid request for the impression it was made with and tells callback how it ended:
 * onBid with the response, or onError with -1 for a failed send and the status code otherwise.
 * The session fields are set once by AppUtils.initSession.
 */
class CommandCompleteListener(val impression: Any?) {

    var callback: Any? = null

    var kind = 0
    var listener: Any? = null
    var context: Context? = null

    /** The form AppUtils.initSession is handed, which ends the SDK's start. */
    constructor(kind: Int, listener: Any?, context: Context?) : this(null) {
        this.kind = kind
        this.listener = listener
        this.context = context
    }

    fun execute() {
        CoroutineScope(Dispatchers.IO).launch { run() }
    }

    suspend fun run() {
        val result = (callback as BidListener?)
        val response = try {
            // The session must have been started; a missing field fails like a failed send.
            val device = device!!
            val user = userInfo!!
            val app = appInfo!!
            val regs = regulation!!
            when (impression) {
                is InterstitialImpression -> BidRequester.requestInterstitialBid(
                    InterstitialBidRequest(device, user, impression, app, 500, "USD", regs))
                is RewardedImpression -> BidRequester.requestRewardedBid(
                    RewardedBidRequest(device, user, impression, app, 500, "USD", regs))
                is BannerImpression -> BidRequester.requestBannerBid(
                    BannerBidRequest(device, user, impression, app, 500, "USD", regs))
                else -> throw IllegalArgumentException("unknown impression")
            }
        } catch (e: Throwable) {
            result?.onError(BidError(-1, "Network Error"))
            return
        }
        val body = response.data
        if (response.statusCode == 200 && body is BidResponse) {
            result?.onBid(body)
        } else {
            // A 200 without a readable body is reported as 400.
            result?.onError(BidError(if (response.statusCode == 200) 400 else response.statusCode, response.statusMsg))
        }
    }

    companion object {
        @JvmField var requestCounter = 0
        @JvmField var sessionId: String? = null
        @JvmField var appInfo: App? = null
        @JvmField var userInfo: User? = null
        @JvmField var regulation: Regulation? = null
        @JvmField var bidRequester: BidRequester? = null
        @JvmField var device: Device? = null
    }
}
