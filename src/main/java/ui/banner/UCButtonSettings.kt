/*
 * Describes one themed button (label, colors, corner radius, text size, caps, type and font) and
 * builds rows of these settings as a list of lists.
 */
package ui.banner

import android.graphics.Typeface
import androidx.annotation.ColorInt
import api.SdkHelper
import theme.UCThemeData as ThemeData
import ui.consent.bridge.DispatchLambda

internal data class UCButtonSettings(
    val label: String,
    @ColorInt val backgroundColor: Int?,
    val cornerRadius: Int,
    @ColorInt val textColor: Int?,
    val textSizeInSp: Float,
    val isAllCaps: Boolean = false,
    val type: ButtonType,
    val font: Typeface,
) {
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun buildButtons(
            forceDefault: Boolean,
            defaultButtons: List<*>,
            theme: ThemeData,
            buttonLabels: SdkHelper,
        ): List<List<UCButtonSettings>> {
            // A new lazy is created on each call, so the rows are built once per call and never
            // cached across calls; DispatchLambda receives kind 27, defaultButtons and theme.
            val lazyButtons = lazy(DispatchLambda(27, defaultButtons, theme))

            // Both cases use the same lazily built list.
            return when (forceDefault) {
                true -> lazyButtons.value as List<List<UCButtonSettings>>
                else -> lazyButtons.value as List<List<UCButtonSettings>>
            }

        }
    }
}
