package banner

/**
 * Multiple-banner tracking switch read from the remote config ("multipleBannerTracking..." keys).
 */
class MultipleBannerTracking {
    var trackingFlag: Int = -1
    var trackingFraction: Double = 0.0
}
