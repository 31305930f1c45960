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
}
