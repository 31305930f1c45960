// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consentlayer

import app.parcel.FeatureHub
import consent.ConsentSdkApi
import variants.UcLayerType

/** The banner's layer manager over the CMP: started, it opens the asked layer (the first when null). */
class ConsentLayerManager(val banner: FeatureHub, val service: ConsentSdkApi) {
    /** The stand-in has no layer UI: the layer closes without a choice, as UcFirstLayerCallback answers. */
    fun start(layer: UcLayerType?) {
        service.updateConsent(null, layer, UcFirstLayerCallback(banner, service))
    }
}
