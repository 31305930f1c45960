package ads.mediation2

import admon.data.FeatureController
import app.admon2.MultiMediationTracker
import app.handler.EventHandler
import sdk.AdSdk

/** The mediation manager of the running AdmonMediation, where the SDK's parts ask for it. */
val AdSdk.mediationManager: MediationManager
    get() = AdmonMediation.getInstance().sessionState

/** The running AdmonMediation's session holder, whose target is the SessionState. */
val AdSdk.session: EventHandler
    get() = AdmonMediation.getInstance().remoteConfig

/** The running AdmonMediation's audio mediation: its tracker in the audio role, with the audio data. */
val AdSdk.audioMediation: MultiMediationTracker
    get() = AdmonMediation.getInstance().adHelper

/** The running AdmonMediation's features (surfacing, ads on inactivity, screen transition ads). */
val AdSdk.features: FeatureController
    get() = AdmonMediation.getInstance().sessionData

/** The same features, under the name the MAX event listener asks for them. */
val AdSdk.featureController: FeatureController
    get() = AdmonMediation.getInstance().sessionData
