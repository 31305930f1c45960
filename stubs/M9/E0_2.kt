// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package M9

/** The TCF layer's UI: whether ad tech providers are selected (a), theme (b_3), languages (c), labels (d) and provider ids (e). */
class E0_2 {
    @JvmField var a: Boolean = false
    @JvmField var b_3: B1.q? = null
    @JvmField var c: V6.G_2? = null
    @JvmField var d: Ad.u0? = null
    @JvmField var e: List<*>? = null
}
