package ads.mediation2

import sdk.AdSdk

/** The mediation manager of the running AdmonMediation, where the SDK's parts ask for it. */
val AdSdk.mediationManager: MediationManager
    get() = AdmonMediation.getInstance().sessionState
