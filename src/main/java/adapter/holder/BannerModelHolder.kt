package adapter.holder

import adapter.banner.AdViewContainer
import networka.PartnerAdCallbacks

/** A partner banner held by its container (MediationAdListener mode 2): its view and its host's callbacks. */
class BannerModelHolder(@JvmField val container: AdViewContainer, @JvmField val listener: PartnerAdCallbacks)
