/*
 * On a display failure, logs the unit and error, forwards both to the target as AdmobAds, then
 * reports the show as completed.
 */
package interstitial.preload

import app.ads3.AdmobAds
import errors.ErrorReporter

internal suspend fun InterstitialPreloader.onAdDisplayFailed(adUnitName: String, errorString: String) {
    ErrorReporter.appendAndLog(
        ErrorReporter.newBuilder(Unit, "interstitial: preload: onAdDisplayFailed - adUnitName: ")
            .append(adUnitName).append(", error: "),
        errorString,
        "MultiMediation:"
    )

    (settings.target as AdmobAds).onAdDisplayFailed(adUnitName, errorString)
    onAdShowCompleted()
}
