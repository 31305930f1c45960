package app.ui.consent

/**
 * A toggle shown in the first layer of a CCPA consent dialog.
 *
 * @property label The text label of the toggle.
 * @property initialValue The state the toggle starts in.
 */
data class UCFirstLayerCCPAToggle(val label: String, val initialValue: Boolean)
