package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * Subclasses that are data classes compare by their fields, so Banner2("a") != Banner2("b");
 * objects are single instances compared by identity. label is shared display text.
 */
@Keep
sealed class AdFormat2(val label: String) {
    @Keep
    data class Banner2(val placement:String = "") : AdFormat2("Banner") {
        /**
         * Compact form leaves out label; e.g. Banner2("home") prints B(p=home).
         */
        override fun toString() = "B(p=$placement)"
    }
    @Keep
    data class AdaptiveBanner(val width:Int, val placement:String = "") : AdFormat2("Adaptive Banner") {
        override fun toString() = "AB(w=$width, p=$placement)"
    }
    @Keep
    data class LargeBanner(val placement:String = "") : AdFormat2("Large Banner") {
        override fun toString() = "LB(p=$placement)"
    }
    @Keep
    object RectangleBanner : AdFormat2("Rectangle Banner")
    @Keep
    object LeaderboardBanner : AdFormat2("Leaderboard Banner")
    @Keep
    data class CustomBanner(val width:Int, val height:Int) : AdFormat2("Custom Banner") {
        override fun toString() = "CB(w=$width, h=$height)"
    }
    @Keep
    data class Unified(val placement:String = "") : AdFormat2("Unified") {
        override fun toString() = "U(p=$placement)"
    }
    @Keep
    data class AdaptiveUnified(val width:Int, val placement:String = "") : AdFormat2("Adaptive Unified") {
        override fun toString() = "AU(w=$width, p=$placement)"
    }
    @Keep
    data class LargeUnified(val placement:String = "") : AdFormat2("Large Unified") {
        override fun toString() = "LU(p=$placement)"
    }
    @Keep
    object RectangleUnified : AdFormat2("Rectangle Unified")
    @Keep
    object LeaderboardUnified : AdFormat2("Leaderboard Unified")
    @Keep
    data class CustomUnified(val width:Int, val height:Int) : AdFormat2("Custom Unified") {
        override fun toString() = "CU(w=$width, h=$height)"
    }
    @Keep
    object Interstitial2 : AdFormat2("Interstitial")
    @Keep
    object RewardedInterstitial : AdFormat2("Rewarded Interstitial")
    @Keep
    object Rewarded2 : AdFormat2("Rewarded")
    @Keep
    object AppOpen : AdFormat2("App Open")
    @Keep
    object Native : AdFormat2("Native")

    /** The short names the SDK's callers use for the formats above. */
    companion object {
        @JvmStatic fun B(placement: String = ""): AdFormat2 = Banner2(placement)
        @JvmStatic fun Banner(placement: String = ""): AdFormat2 = Banner2(placement)
        @JvmStatic fun U(placement: String = ""): AdFormat2 = Unified(placement)
        @JvmStatic fun LB(placement: String = ""): AdFormat2 = LargeBanner(placement)
        @JvmStatic fun LU(placement: String = ""): AdFormat2 = LargeUnified(placement)
        @JvmStatic fun AB(width: Int, placement: String = ""): AdFormat2 = AdaptiveBanner(width, placement)
        @JvmStatic fun AU(width: Int, placement: String = ""): AdFormat2 = AdaptiveUnified(width, placement)
        @JvmStatic fun CB(width: Int, height: Int): AdFormat2 = CustomBanner(width, height)
        @JvmStatic fun CU(width: Int, height: Int): AdFormat2 = CustomUnified(width, height)
        val RB: AdFormat2 get() = RectangleBanner
        val RU: AdFormat2 get() = RectangleUnified
        val LeB: AdFormat2 get() = LeaderboardBanner
        val LeU: AdFormat2 get() = LeaderboardUnified
        val I: AdFormat2 get() = Interstitial2
        val Interstitial: AdFormat2 get() = Interstitial2
        val R: AdFormat2 get() = Rewarded2
        val Rewarded: AdFormat2 get() = Rewarded2
        val RI: AdFormat2 get() = RewardedInterstitial
        val AO: AdFormat2 get() = AppOpen
        val N: AdFormat2 get() = Native
    }
}
