/*
 * Names the ad formats a caller can ask for, each with a shared display label. Formats that vary
 * carry a placement string, an adaptive width, or a custom width and height, and compare by those
 * values. Fixed formats are single objects. The companion gives short factory functions and
 * getters, so CrackleAdFormat.AB(320) and AdaptiveBanner(320) build equal values.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

/**
 * Subclasses that are data classes compare by their fields, so Banner2("a") != Banner2("b");
 * objects are single instances compared by identity. label is shared display text.
 */
@Keep
sealed class CrackleAdFormat(val label: String) {
    @Keep
    data class Banner2(val placement:String = "") : CrackleAdFormat("Banner") {
        /**
         * Compact form leaves out label; e.g. Banner2("home") prints B(p=home).
         */
        override fun toString() = "B(p=$placement)"
    }
    /**
     * Only the width is given, and the placement defaults to empty; for example
     * AdaptiveBanner(320, "feed") prints AB(w=320, p=feed).
     */
    @Keep
    data class AdaptiveBanner(val width:Int, val placement:String = "") : CrackleAdFormat("Adaptive Banner") {
        override fun toString() = "AB(w=$width, p=$placement)"
    }
    @Keep
    data class LargeBanner(val placement:String = "") : CrackleAdFormat("Large Banner") {
        override fun toString() = "LB(p=$placement)"
    }
    /**
     * RectangleBanner and LeaderboardBanner take no placement or size, so every use refers to the
     * same instance.
     */
    @Keep
    object RectangleBanner : CrackleAdFormat("Rectangle Banner")
    @Keep
    object LeaderboardBanner : CrackleAdFormat("Leaderboard Banner")
    /**
     * Has a fixed width and height and no placement, so two custom banners of the same size are
     * equal; CustomBanner(300, 250) prints CB(w=300, h=250).
     */
    @Keep
    data class CustomBanner(val width:Int, val height:Int) : CrackleAdFormat("Custom Banner") {
        override fun toString() = "CB(w=$width, h=$height)"
    }
    @Keep
    data class Unified(val placement:String = "") : CrackleAdFormat("Unified") {
        override fun toString() = "U(p=$placement)"
    }
    @Keep
    data class AdaptiveUnified(val width:Int, val placement:String = "") : CrackleAdFormat("Adaptive Unified") {
        override fun toString() = "AU(w=$width, p=$placement)"
    }
    @Keep
    data class LargeUnified(val placement:String = "") : CrackleAdFormat("Large Unified") {
        override fun toString() = "LU(p=$placement)"
    }
    @Keep
    object RectangleUnified : CrackleAdFormat("Rectangle Unified")
    @Keep
    object LeaderboardUnified : CrackleAdFormat("Leaderboard Unified")
    @Keep
    data class CustomUnified(val width:Int, val height:Int) : CrackleAdFormat("Custom Unified") {
        override fun toString() = "CU(w=$width, h=$height)"
    }
    /**
     * The full-screen formats carry no placement or size, unlike the banner and unified data
     * classes.
     */
    @Keep
    object Interstitial2 : CrackleAdFormat("Interstitial")
    @Keep
    object RewardedInterstitial : CrackleAdFormat("Rewarded Interstitial")
    @Keep
    object Rewarded2 : CrackleAdFormat("Rewarded")
    @Keep
    object AppOpen : CrackleAdFormat("App Open")
    @Keep
    object Native : CrackleAdFormat("Native")

    /** The short names the SDK's callers use for the formats above. */
    companion object {
        @JvmStatic fun B(placement: String = ""): CrackleAdFormat = Banner2(placement)
        @JvmStatic fun Banner(placement: String = ""): CrackleAdFormat = Banner2(placement)
        @JvmStatic fun U(placement: String = ""): CrackleAdFormat = Unified(placement)
        @JvmStatic fun LB(placement: String = ""): CrackleAdFormat = LargeBanner(placement)
        @JvmStatic fun LU(placement: String = ""): CrackleAdFormat = LargeUnified(placement)
        @JvmStatic fun AB(width: Int, placement: String = ""): CrackleAdFormat = AdaptiveBanner(width, placement)
        @JvmStatic fun AU(width: Int, placement: String = ""): CrackleAdFormat = AdaptiveUnified(width, placement)
        @JvmStatic fun CB(width: Int, height: Int): CrackleAdFormat = CustomBanner(width, height)
        @JvmStatic fun CU(width: Int, height: Int): CrackleAdFormat = CustomUnified(width, height)
        val RB: CrackleAdFormat get() = RectangleBanner
        val RU: CrackleAdFormat get() = RectangleUnified
        val LeB: CrackleAdFormat get() = LeaderboardBanner
        val LeU: CrackleAdFormat get() = LeaderboardUnified
        val I: CrackleAdFormat get() = Interstitial2
        val Interstitial: CrackleAdFormat get() = Interstitial2
        val R: CrackleAdFormat get() = Rewarded2
        val Rewarded: CrackleAdFormat get() = Rewarded2
        val RI: CrackleAdFormat get() = RewardedInterstitial
        val AO: CrackleAdFormat get() = AppOpen
        val N: CrackleAdFormat get() = Native
    }
}
