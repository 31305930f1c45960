// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package V6

import P4.i
import S3.r_2
import com.usercentrics.sdk.ui.color.UsercentricsShadedColor

/** The CCPA options of the consent settings. */
class a_2(@JvmField val a: Boolean, @JvmField val b: Boolean)

/** The layers' colours: text shades, the five buttons, toggles, backgrounds, text, link and overlay colours, opacity and tab border. */
class q(
    @JvmField val a: UsercentricsShadedColor, @JvmField val b: i, @JvmField val c: i, @JvmField val d: i,
    @JvmField val e: i, @JvmField val f: i, @JvmField val g: r_2, @JvmField val h: String, @JvmField val i: String,
    @JvmField val j: String, @JvmField val k: String, @JvmField val l: String, @JvmField val m: Double,
    @JvmField val n: String
)

/** The layers' font: family (a) and size (b). */
class s_2(@JvmField val a: String, @JvmField val b: Int)

/** The TCF layer's labels, in the order the settings give them. */
class o_2(vararg labels: Any?) {
    @JvmField val values: List<Any?> = labels.toList()
}

/** The service labels of the layers: title pairs, location labels, texts and link titles. */
class Q_2(
    @JvmField val a: V.a_2, @JvmField val b: J9.p_2, @JvmField val c: V.a_2, @JvmField val d: String?,
    @JvmField val e: String?, @JvmField val f: V.a_2, @JvmField val g: V.a_2, @JvmField val h: String?,
    @JvmField val i: String?, @JvmField val j: V.a_2, @JvmField val k: U4.A_2
)

/** The layers' accessibility labels. */
class h(
    @JvmField val a: String?, @JvmField val b: String?, @JvmField val c: String?, @JvmField val d: String?,
    @JvmField val e: String?, @JvmField val f: String?, @JvmField val g: String?, @JvmField val h: String?
)

/** A language the layers offer: its code (a). */
class F_2(@JvmField val a: String)

/** The languages the layers offer (a) and the selected one (b). */
class G_2(@JvmField val a: List<F_2>, @JvmField val b: F_2)
