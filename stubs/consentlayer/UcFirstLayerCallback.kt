// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consentlayer

import app.consent8.UserInteraction
import app.consent8.UsercentricsConsentUserResponse
import app.parcel.FeatureHub
import consent.ConsentSdkApi

/**
 * Shows the layer it is handed for the banner: the stand-in has no layer UI, so the layer is
 * shown and closed without a choice, and the banner's listener hears that answer.
 */
class UcFirstLayerCallback(val banner: FeatureHub, val instance: ConsentSdkApi) : (Any?) -> Unit {
    override fun invoke(layer: Any?) {
        banner.responseListener?.invoke(
            UsercentricsConsentUserResponse(UserInteraction.NO_INTERACTION, instance.consents, instance.getControllerId())
        )
    }
}
