package app.resolver

import ad.presentation.PresentationController
import app.admon.AdsManager
import app.controller.AdsConfig
import app.model.AdConfig
import app.parcel.FeatureHub
import app.state2.ConnectivityObserver

/**
 * A holder read by its slots: target and kind (an event's dispatcher and the action's name) or
 * the parts an offer ad's session is built from.
 */
internal class ComponentResolver(
    val applicationModule: AdsConfig,
    val ad: AdConfig,
    val presentationController: PresentationController,
    val presentationUtilities: Any?,
    val connectivityObserver: ConnectivityObserver,
    val permissionHandler: Any?,
    val featureHub: FeatureHub?,
    val adsManager: AdsManager?,
) {
    @JvmField
    var target: Any? = null

    @JvmField
    var kind: Any? = null
}
