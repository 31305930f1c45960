package app.listener

import app.error.BidError
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse

/**
 * Told how a bid request to the exchange ended: a bid, or an error with its status code.
 */
interface BidListener {
    fun onBid(response: BidResponse)

    fun onError(error: BidError)
}
