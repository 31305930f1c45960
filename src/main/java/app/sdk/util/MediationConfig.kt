package app.sdk.util

import ads.mediation2.MediationManager
import ads.mediation2.mediationManager
import sdk.AdSdk

/** The SDK's mediation manager, as the ad-unit key helpers read it. */
internal val MediationManager.Companion.instance: MediationManager
    get() = AdSdk.getInstance().mediationManager

/** The manager's own settings. */
internal val MediationManager.config: MediationManager
    get() = this

/** Short ad-unit keys ("PBIT0", "PBRV0") are the decision maker's: on the multi-mediation path. */
internal val MediationManager.useShortAdUnitKeys: Boolean
    get() = isMultiMediation()
