// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

import settingsmodel.CloseOption
import settingsmodel.TextAlignment

/** The general labels of a configuration. */
class UsercentricsLabels(val C: String = "", val D: String = "", val l: String = "", val h0: Any? = null) {
    /** The layers' button, service, link and TCF labels. */
    @JvmField val a = ""; @JvmField val b = ""; @JvmField val g = ""; @JvmField val h = ""; @JvmField val i = ""; @JvmField val j = ""; @JvmField val k = ""; @JvmField val m = ""; @JvmField val n = ""
    @JvmField val o = ""; @JvmField val p = ""; @JvmField val q = ""; @JvmField val r = ""; @JvmField val s = ""; @JvmField val t = ""; @JvmField val u = ""; @JvmField val v = ""; @JvmField val w = ""
    @JvmField val x = ""; @JvmField val y = ""; @JvmField val z = ""; @JvmField val A = ""; @JvmField val B = ""; @JvmField val F = ""; @JvmField val G = ""; @JvmField val H = ""; @JvmField val I = ""
    @JvmField val J = ""; @JvmField val K = ""; @JvmField val L = ""; @JvmField val M = ""; @JvmField val N = ""; @JvmField val O = ""; @JvmField val P = ""; @JvmField val Q = ""; @JvmField val R = ""
    @JvmField val S = ""; @JvmField val T = ""; @JvmField val U = ""; @JvmField val V = ""; @JvmField val W = ""; @JvmField val X = ""; @JvmField val Y_2 = ""; @JvmField val Z = ""; @JvmField val a0 = ""
    @JvmField val b0 = ""; @JvmField val c0 = ""; @JvmField val d0 = ""; @JvmField val e0 = ""; @JvmField val f0 = ""; @JvmField val g0 = ""; @JvmField val j0 = ""; @JvmField val l0 = ""; @JvmField val m0 = ""
    /** The history labels of implicit consents: given (K0) and refused (J0). */
    @JvmField val K0 = ""; @JvmField val J0 = ""
    /** The default layer's controller label (c), first layer title (d), language label (o0), DPS label (p0) and second layer title (q0). */
    @JvmField val c = ""; @JvmField val d = ""; @JvmField val o0 = ""; @JvmField val p0: String? = null; @JvmField val q0: String? = null
}

/** The first layer's options: text alignment (b) and how it closes (d). */
class FirstLayerSettings(val b: TextAlignment? = null, val d: CloseOption? = null) {
    /** Whether the deny button is hidden (a), how the settings are offered (c) and the layout (e). */
    val a: Boolean? = null
    val c: options.SettingsDisplay? = null
    val e: Any? = null
}

/** The second layer's options: tab titles (a, b), deny hidden (e), language selector hidden (f_3), accept and deny labels (g, h). */
class SecondLayerSettings(
    val a: String = "",
    val b: String = "",
    val e: Boolean? = null,
    val f_3: Boolean? = null,
    val g: String? = null,
    val h: String? = null,
) {
    /** Whether service cards show the banner logo (c) and whether only categories are listed (d). */
    val c: Boolean = false
    val d: Boolean = false
}

/** The logo of the layers: its url (a). */
class LogoUrlSettings(val a: String = "") {
    /** The layers' customization: logo position (b), corner radius (c), opacity (d), font (e), colours (f), an accessibility label (g). */
    val b: Int? = null
    val c: Int? = null
    val d: String? = null
    val e: FontSettings? = null
    val f: ColorSettings? = null
    val g: String? = null
}

/** The layers' font: family (a) and size (b). */
class FontSettings(val a: String? = null, val b: Int? = null)

/** The layers' configured colours, each "#rrggbb" or absent. */
class ColorSettings {
    val a: String? = null; val b: String? = null; val c: String? = null; val d: String? = null; val e: String? = null
    val f: String? = null; val g: String? = null; val i: String? = null; val j: String? = null; val k: String? = null
    val l: String? = null; val m: String? = null; val n: String? = null; val o: String? = null; val p: String? = null
    val q: String? = null; val r: String? = null; val s: String? = null; val t: String? = null; val u: String? = null
    val v: String? = null
}

/** The CCPA block of the settings: whether CCPA applies (h). */
class CCPASettings(val h: Boolean = false)
