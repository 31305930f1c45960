package networkc

import ads.admob.events.AdCallbackRouter
import com.google.android.gms.ads.FullScreenContentCallback
import networka.AdEntryStore
import networka.PartnerAdCallbacks
import networka.PartnerAdSlot

/**
 * One partner interstitial loaded through AdMob: the load result goes to [listener], the ad to [adSlot]
 * (then [entryStore], when set), and its show events, through [contentCallback], to [adCallBack].
 */
class InterstitialHolderC(
    @JvmField val listener: PartnerAdCallbacks,
    @JvmField val adCallBack: PartnerAdCallbacks,
    @JvmField val adSlot: PartnerAdSlot,
    @JvmField val entryStore: AdEntryStore? = null
) {
    @JvmField
    val contentCallback: FullScreenContentCallback = AdCallbackRouter(this, 7)
}
