package app.error

/**
 * A failed bid request: the HTTP status code (-1 when no answer came back) and its message.
 */
data class BidError(val code: Int, val message: String)
