// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

import com.usercentrics.sdk.UsercentricsService

/**
 * A CMP configuration: its settings id (j), its version (c) and the extra services it lists (H).
 */
class UsercentricsSettings(val j: String = "", val c: String = "", val H: List<UsercentricsService>? = null) {
    /** Labels (a), language (d), imprint (e) and privacy policy (f_3) urls, languages offered (q), TCF settings (t). */
    val a: UsercentricsLabels = UsercentricsLabels()
    val d: String = "en"
    val e: String? = null
    val f_3: String? = null
    val l: Boolean = false
    val q: List<String> = listOf("en")
    val t: TCF2Settings? = null
    val u: LogoUrlSettings? = null
    val v: FirstLayerSettings? = null
    val B: Any? = null
    /** The default layer's legal text (i, shown when k is set), description (h) and second layer options (b). */
    val i: String? = null
    val k: Boolean = false
    val h: String? = null
    val b: SecondLayerSettings = SecondLayerSettings()
    val ccpa: CCPASettings? = null
    val trackingEnabled: Boolean = false
    /** Service templates (G), CCPA options (m, o), TCF on (n), version parts needing action (r), framework (C), s and E passed on. */
    @JvmField val G: List<ServiceConsentTemplate> = emptyList()
    @JvmField val m: Boolean = false
    @JvmField val o: Boolean = false
    @JvmField val n: Boolean = false
    @JvmField val r: List<String> = emptyList()
    @JvmField val s: Any? = null
    @JvmField val C: Enum<*>? = null
    @JvmField val E: Any? = null
}
