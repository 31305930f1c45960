/*
 * Every property has a default, so input that omits any of them decodes to zeros, false or null;
 * all properties stay mutable after construction.
 */
package app.historical

import kotlinx.serialization.Serializable

@Serializable
data class UserProfileData(
    var lastPurchaseTimeStamp: Long = 0,
    var isUserPayer: Boolean = false,
    var isUserSubscriber: Boolean = false,
    var lifetimeIapRevenueSum: Double = 0.0,
    var dayLevelIapSum: Map<Long, Double>? = null,
    var isNoAdsPackageBuyer: Boolean = false,
    var puzzleNumber: Int = 0,
    var currentDaySessionCount: Int = 0,
    var walletBalance: Long = 0,
    var gameInstallTimeStamp: Long = 0
)
