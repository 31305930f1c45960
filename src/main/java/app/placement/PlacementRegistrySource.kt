package app.placement

/** The placements the scripts sent at initialization, looked up by name. */
interface PlacementRegistrySource {
    fun getPlacement(placementName: String): AdContent?

    /** Asks the scripts to load an ad for the placement and answers whether one loaded. */
    suspend fun loadAd(placementName: String): Boolean
}
