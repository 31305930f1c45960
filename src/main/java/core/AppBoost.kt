package core

import app.handler.EventHandler
import kotlinx.serialization.json.JsonObject
import preload.PreLoadWrapper

/**
 * The app-wide holder the player data handlers reach: the application data (EventHandler kind 16),
 * the ads runtime that hears screen changes, and the purchase record.
 */
class AppBoost private constructor() {
    val applicationData: EventHandler = EventHandler(16)
    val adsRuntime = AdsRuntime()
    private val purchaseStore = PurchaseStore()

    fun getPurchaseStore(): PurchaseStore = purchaseStore

    /** True once automation preload values have been handed in. */
    fun isGoogleSheetPreLoadDataPresent(): Boolean = PreLoadWrapper.values.isNotEmpty()

    class AdsRuntime {
        val screenTransition = ScreenTransition()
        var lastScreenData: JsonObject? = null
            private set

        fun onScreenChange(data: JsonObject) {
            lastScreenData = data
        }
    }

    class ScreenTransition {
        var enabled: Boolean = false
    }

    /** The last purchase time in seconds; 0 when the player never bought. */
    class PurchaseStore {
        private var lastPurchaseTime: Long = 0

        fun getLastPurchaseTime(): Long = lastPurchaseTime

        fun setLastPurchaseTime(seconds: Long) {
            lastPurchaseTime = seconds
        }
    }

    companion object {
        private val shared by lazy { AppBoost() }

        @JvmStatic
        fun getInstance(): AppBoost = shared
    }
}
