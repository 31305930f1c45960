// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package V6

import cmplayer.CardUI
import com.usercentrics.sdk.models.settings.PredefinedUIFirstLayerHeaderSettings

/** The first layer's settings: its header (b), its footer (c), its categories (d) and the footer text (extras). */
class k0_2(
    val b: PredefinedUIFirstLayerHeaderSettings,
    val c: FirstLayerFooterSettings,
    val d: List<FirstLayerCategory>,
    val extras: FirstLayerExtras = FirstLayerExtras(null)
)

/** What the first layer shows below its buttons: an info text, if any. */
class FirstLayerExtras(val info: FooterInfo?)

class FooterInfo(val text: String)

/**
 * The first layer's footer: the CCPA toggle's start state (a) and settings (c), the buttons (d)
 * and the buttons when both layers are shown (e).
 */
class FirstLayerFooterSettings(val a: Boolean, val c: Any?, val d: List<*>, val e: List<*>)

/** A category of the first layer: its name (a) and its entries (b). */
class FirstLayerCategory(val a: String, val b: List<CardUI>)

/** A link of the first layer: its text, its kind (c) and, for a URL link, its address. */
class I_2(val text: String, val c: J_2, val url: String? = null)

/** What a first-layer link opens. */
enum class J_2 { URL, MANAGE_SETTINGS, VENDOR_LIST }
