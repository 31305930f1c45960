// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package app.uiactions

import android.content.Context
import app.consent8.BannerSettings
import app.consentui.PredefinedUIFactoryHolder
import app.parcel.FeatureHub

/**
 * Shows the consent layer in [context] with [options] through [factoryHolder]. The stand-in's layer
 * "shows" and closes with no interaction: the launcher's listener hears no response.
 */
class ShowUiAction(
    val launcher: FeatureHub,
    val context: Context,
    val options: BannerSettings?,
    val factoryHolder: PredefinedUIFactoryHolder,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        launcher.responseListener?.invoke(null)
    }
}
