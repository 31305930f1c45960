/*
 * Copies purchase flags and totals into the repository's userData, upserts wallet-balance rows for
 * the last DAU midnight and for today's local midnight, and occasionally tracks historic data.
 * Within this code the stored purchase time and lifetime revenue only grow.
 */
package app.historical

import kotlin.random.Random
import sdk.AdSdk
import app.download.AdInitializer

class RefreshLimitsCoroutine(
    private val timestamp: Long,
    private val cleanupCallback: HistoricalClient,
    private val assetPath: Boolean,
    private val bytesRead: Double,
    private val isActive: Boolean,
    private val isEnabled: Boolean,
    private val dataSource: Boolean,
    private val decompressorType: Int
) {
    suspend fun run() {
        val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
        var calculatedTime = timestamp + offsetSeconds
        // impl must be set before run; a null one throws NullPointerException.
        val repository = cleanupCallback.impl!!
        // Values that still look like seconds are turned into milliseconds
        if (calculatedTime <= 10000000000L) {
            calculatedTime *= 1000
        }
        val value = repository.userData
        value.isUserPayer = assetPath
        value.isUserSubscriber = isActive
        value.isNoAdsPackageBuyer = isEnabled
        if (calculatedTime > value.lastPurchaseTimeStamp) {
            value.lastPurchaseTimeStamp = calculatedTime
        }
        if (bytesRead > value.lifetimeIapRevenueSum) {
            value.lifetimeIapRevenueSum = bytesRead
        }

        if (dataSource) {
            val lastDauMidnightTimeStamp = cleanupCallback.impl!!.getLastDauMidNightTimeStamp()
            // A zero or older timestamp is skipped, so only a recent DAU midnight gets its balance
            // row.
            if (lastDauMidnightTimeStamp != 0L && lastDauMidnightTimeStamp >= AdInitializer.daysAgo(28)) {
                cleanupCallback.impl!!.upsertUserWalletBalance(decompressorType.toLong(), lastDauMidnightTimeStamp)
            }
        }

        val walletRepository = cleanupCallback.impl!!
        val currentSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        val zoneSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
        // Start of the current local day, in epoch seconds
        val nightsJoin = (currentSeconds + zoneSeconds) / 86400 * 86400 - zoneSeconds
        walletRepository.upsertUserWalletBalance(decompressorType.toLong(), nightsJoin)

        if (dataSource) {
            // nextInt(100) yields 0 to 99, so values 0 to 10 pass: 11 chances in 100.
            if (Random.nextInt(100) <= 10) {
                HistoricalClient.trackHistoricData(cleanupCallback)
            }
        }
    }
}
