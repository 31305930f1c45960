package adapter.banner

import networka.PartnerAdCallbacks

/** A partner banner loaded through AdMob (MediationAdListener mode 1): its view and its host's callbacks. */
class BannerModelWrapper(@JvmField val model: AdViewContainer, @JvmField val listener: PartnerAdCallbacks)
