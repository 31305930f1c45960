/*
 * Holds one bucket's CPM ceiling and floor, its reload cap and its tracking data; id and floor are
 * aliases for bucket and cpmFloor.
 */
package ads.itcaching

data class ITCachingV3BucketData(
    val bucket: Int,
    val cpmCeil: String,
    val cpmFloor: String,
    val reloadCap: Int,
    val trackingData: String
) {
    val id: Int get() = bucket
    val floor: String get() = cpmFloor
}
