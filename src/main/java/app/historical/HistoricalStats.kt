package app.historical

/**
 * Request counts of the session, per ad unit name and per game placement. Retries are not
 * counted.
 */
class HistoricalStats {
    val unitCounts = RequestCounts<String>()
    val placementCounts = RequestCounts<Int>()
}

class RequestCounts<K> {
    val counts = HashMap<K, RequestCounter>()
}

/** A counter starts at the request that creates it. */
class RequestCounter {
    var count = 1
}
