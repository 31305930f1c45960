package app.bidding

/**
 * The offer SDK's header bidding: the session token a bid is made with, and loading the bid the
 * ad server answered for it.
 */
interface BiddingController {
    /** Answers whether the bid loaded. */
    suspend fun loadBidding(sessionToken: String, supplyAdditionalInfo: String): Boolean

    fun getSessionToken(): String
}
