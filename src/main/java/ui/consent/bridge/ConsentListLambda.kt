/*
 * Produces footer button data on demand: kind 0 builds button settings from the controller's row
 * state, theme and settings, and any other kind returns the layout's alternative or standard
 * button list, chosen by showsAlternativeButtons.
 */
package ui.consent.bridge

import app.sections.OptionalSection
import ui.banner.UCButtonSettings as ButtonSettings
import kotlin.jvm.internal.Lambda

class ConsentListLambda(val controller: ConsentFooterModel, val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val section = controller.layout.section as OptionalSection?
                val hasSection = section?.content != null
                val rows = controller.buttonRows.value as List<*>
                ButtonSettings.buildButtons(hasSection, rows, controller.theme, controller.settings)
            }

            else -> if (controller.showsAlternativeButtons) {
                controller.layout.alternativeButtons as List<*>
            } else {
                controller.layout.buttons as List<*>
            }
        }
    }
}
