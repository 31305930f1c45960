package adapter.wrapper

import adapter.banner.AdViewContainer
import networka.PartnerAdCallbacks

/** A partner native ad loaded through AdMob (MediationAdListener's other modes): its view and its host's callbacks. */
class NativeAdModelWrapper(@JvmField val container: AdViewContainer, @JvmField val listener: PartnerAdCallbacks)
