// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package J9

/** Location labels (a, b_3, c); d is the copy shared by the banner path. */
class p_2 {
    @JvmField var a: String? = null
    @JvmField var b_3: String? = null
    @JvmField var c: String? = null

    /** The callers give h no job they depend on. */
    fun h() {}

    companion object {
        @JvmField
        var d: p_2? = null
    }
}
