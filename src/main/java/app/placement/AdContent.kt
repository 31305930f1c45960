package app.placement

/** One placement the scripts sent: its ad id and name; loading goes through its host. */
class AdContent(val adId: String, val name: String, private val host: PlacementHost) {
    suspend fun loadAd() = host.loadAd(name)
}
