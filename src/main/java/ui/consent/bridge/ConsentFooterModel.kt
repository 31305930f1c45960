package ui.consent.bridge

import api.SdkHelper
import theme.UCThemeData

/**
 * A consent banner footer's model: its layout (the optional section above the buttons, the
 * buttons and the alternative buttons), the theme and labels the buttons are styled with.
 * buttonRows holds the buttons in use, read on first use (ConsentListLambda kind 1).
 */
class ConsentFooterModel internal constructor(
    val layout: Layout,
    internal val theme: UCThemeData,
    val settings: SdkHelper,
    val showsAlternativeButtons: Boolean,
) {
    val buttonRows: Lazy<Any?> = lazy(ConsentListLambda(this, 1))

    class Layout(val section: Any?, val buttons: List<*>, val alternativeButtons: List<*>)
}
