/*
 * Groups one button customization per role: accept all, deny all, manage, save and ok.
 */
package theme

internal data class UCButtonTheme(
    val acceptAll: UCButtonCustomization,
    val denyAll: UCButtonCustomization,
    val manage: UCButtonCustomization,
    val save: UCButtonCustomization,
    val ok: UCButtonCustomization
) {
    companion object
}
