// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consentlayer

import app.consent8.UserInteraction
import app.consent8.UsercentricsConsentUserResponse
import app.parcel.FeatureHub
import consent.ConsentSdkApi
import variants.UcLayerType

/**
 * Shows the layer it is handed for the banner: by default the layer is shown and closed without
 * a choice, and the banner's listener hears that answer; with ConsentLayerDialog.showLayers on,
 * the layer's views are shown and the listener hears the user's answer.
 */
class UcFirstLayerCallback(val banner: FeatureHub, val instance: ConsentSdkApi) : (Any?) -> Unit {
    override fun invoke(layer: Any?) {
        val context = banner.contextRef?.get()
        if (ConsentLayerDialog.showLayers && context != null) return ConsentLayerDialog(banner, instance, context).show(layer as UcLayerType)
        banner.responseListener?.invoke(
            UsercentricsConsentUserResponse(UserInteraction.NO_INTERACTION, instance.consents, instance.getControllerId())
        )
    }
}
