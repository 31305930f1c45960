package appstate

import ads.mediation2.session
import app.datasharing.PromoLauncher
import sdk.AdSdk

/**
 * The game's state as the ad code reads it: the player (from the ad SDK's session) and the
 * cross-promotion manager.
 */
class AppState private constructor() {

    /** The player as the session reports it now. */
    val user: User
        get() = User(AdSdk.getInstance().session.isPayer(), AdSdk.getInstance().session.getCalendarDay())

    /** The cross-promotion launcher while cross promotion is on; null otherwise. */
    val crossPromoManager: Any?
        get() = if (PromoLauncher.enabled) PromoLauncher::class.java else null

    /** Whether the player has paid, and the calendar day of the player since install. */
    class User(val isPayer: Boolean, val daysSinceInstall: Int)

    companion object {
        private val instance = AppState()

        @JvmStatic
        fun getInstance(): AppState = instance
    }
}
