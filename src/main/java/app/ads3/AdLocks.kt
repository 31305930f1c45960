package app.ads3

import ads.mediation2.ActivityHolder
import app.download.Logger2
import com.google.android.gms.ads.MobileAds

/**
 * The Google Mobile Ads SDK's start: [initialize] starts it once, and [InitListener] sets
 * [initialized] when the SDK reports back.
 */
class AdLocks {
    @JvmField
    var initialized = false
    private var started = false

    /**
     * A second call while the start is under way does nothing; once started, [callback] is told at
     * once.
     */
    fun initialize(callback: AdsInitCallback) {
        if (initialized) {
            callback.onInitialized()
            return
        }
        if (started) return
        val activity = ActivityHolder.getInstance().activity ?: return
        started = true
        Logger2.debug(Logger2.Mediation, "admobSdk: initialize")
        MobileAds.initialize(activity, InitListener(0, this, callback))
    }

    companion object {
        /** Held while the shared banner container is looked up or made. */
        @JvmField
        val lock = Any()

        /** The AdMob settings from the SDK config, stored before the SDK starts. */
        @JvmStatic
        var adConfig: Any? = null

        /** Set from the consent: without it requests carry the npa and rdp extras. */
        @JvmStatic
        var personalizedAds = false
    }
}
