package app.consent8

import app.ui.consent.FirstLayerViewModel

/**
 * Kind 5: the first layer's logo item: the logo url given, else the one of the settings, at the
 * settings' alignment; IdleState when there is none.
 */
class SdkActions(private val kind: Int, private val logoUrl: ImageUrl?, private val viewModel: FirstLayerViewModel) :
    () -> SettingsItem {
    override fun invoke(): SettingsItem {
        val image = logoUrl ?: viewModel.logoImageUrl() ?: return IdleState
        return LogoSettings(image, viewModel.logoAlignment())
    }
}
