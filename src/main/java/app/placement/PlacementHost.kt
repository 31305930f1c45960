package app.placement

/** What a placement asks of the SDK runtime that holds it. */
interface PlacementHost {
    fun isAdAvailable(placementName: String): Boolean

    fun preloadAd(placementName: String)

    /** Answers whether an ad loaded for the placement. */
    suspend fun loadAd(placementName: String): Boolean
}
