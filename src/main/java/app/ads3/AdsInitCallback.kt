package app.ads3

/**
 * Told once the Google Mobile Ads SDK has finished starting (see [InitListener], tag 0).
 */
interface AdsInitCallback {
    fun onInitialized()
}
