/*
 * On close, logs the ad unit, clears its settings entry, then reports the show as completed.
 */
package interstitial.preload

import errors.ErrorReporter

internal suspend fun InterstitialPreloader.onAdClosed(adUnitName: String) {
    ErrorReporter.appendAndLog(
        ErrorReporter.newBuilder(Unit, "interstitial: preload: onAdClosed - adUnitName: "),
        adUnitName,
        "MultiMediation:"
    )
    settings.clearAdUnit(adUnitName)
    onAdShowCompleted()
}
