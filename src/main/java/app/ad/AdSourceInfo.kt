/*
 * Holds the identifying details of an ad source with value semantics: instances are equal, and
 * hash alike, when all four nullable fields match.
 */
package app.ad

class AdSourceInfo(
    var networkName: String? = null,
    var creativeId: String? = null,
    var networkPlacement: String? = null,
) {
    /**
     * It is set after construction, yet it still takes part in equality and the hash.
     */
    var waterfallName: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdSourceInfo) return false

        if (networkName != other.networkName) return false
        if (creativeId != other.creativeId) return false
        if (networkPlacement != other.networkPlacement) return false

        return waterfallName == other.waterfallName
        }

    override fun hashCode(): Int {
        // Null fields count as 0, so an instance with every field null hashes to 0.
        var result = networkName?.hashCode() ?: 0
        result = 31 * result + (creativeId?.hashCode() ?: 0)
        result = 31 * result + (networkPlacement?.hashCode() ?: 0)
        result = 31 * result + (waterfallName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AdData(networkName=$networkName, creativeId=$creativeId, networkPlacement=$networkPlacement, waterfallName=$waterfallName)"
    }
}
