// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

/** The TCF texts and switches of a configuration. */
class TCF2Settings {
    /**
     * Every field here is fixed at an empty, false or null value, while the SDK fills TCF2Settings
     * from the fetched settings, so no configured TCF text or switch arrives.
     */
    @JvmField val a: String = ""
    @JvmField val b: String = ""
    @JvmField val c: String = ""
    @JvmField val d: String = ""
    @JvmField val e: String = ""
    @JvmField val f_3: String = ""
    @JvmField val g: String = ""
    @JvmField val h: String = ""
    @JvmField val i: String = ""
    @JvmField val m: String = ""
    @JvmField val n: String = ""
    @JvmField val q: String = ""
    @JvmField val r: String = ""
    @JvmField val s: String = ""
    @JvmField val t: String = ""
    @JvmField val u: String = ""
    @JvmField val j: String = ""
    @JvmField val k_3: String = ""
    @JvmField val l: String = ""
    @JvmField val o: String = ""
    @JvmField val p: String = ""
    @JvmField val B: String = ""
    @JvmField val C: String = ""
    @JvmField val x: Any? = null
    @JvmField val D: String = ""
    @JvmField val F: String = ""
    @JvmField val J: String? = null
    @JvmField val Z: String? = null
    @JvmField val a0: String? = null
    @JvmField val b0: String? = null
    @JvmField val c0: String? = null
    @JvmField val i0: String? = null
    @JvmField val I: Boolean = false
    @JvmField val L: Boolean? = null
    @JvmField val M: Boolean = false
    @JvmField val V: Boolean = false
    @JvmField val y: Boolean = false
    @JvmField val z: Boolean = false
    @JvmField val A: Boolean = false
    @JvmField val U: Boolean = false
    @JvmField val f0: Boolean = false
    @JvmField val g0: List<Int> = emptyList()
}
