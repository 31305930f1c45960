package app.feature2

/** What ScreenTransitionAds hands its restore and transition-end calls to. */
interface ScreenTransitionAdsRuntime {
    suspend fun restoreState(
        data: String?,
        readyForRetry: Boolean,
        retryData: String?,
        readyRetry: Boolean,
        readyAttempted: Boolean,
        readyAd: Boolean
    )

    fun onTransitionEnded()
}
