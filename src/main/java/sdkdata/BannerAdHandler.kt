package sdkdata

/** The SDK data sync's settings: how often statistics are sent, whether with a country, and the app version cap. */
object BannerAdHandler {

    @JvmField
    var config = SyncConfig()

    /**
     * [syncInterval] is the least time between two syncs, in milliseconds; [geoEnabled] adds the
     * device's country; [maxAppVersion] is the newest app version the statistics are for.
     */
    class SyncConfig(
        val syncInterval: Long = 3_600_000L,
        val geoEnabled: Boolean = false,
        val maxAppVersion: String = "",
    )
}
