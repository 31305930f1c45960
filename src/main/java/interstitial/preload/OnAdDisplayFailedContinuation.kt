package interstitial.preload

import app.ads3.AdEventListener
import errors.ErrorReporter

internal suspend fun InterstitialPreloader.onAdDisplayFailed(adUnitName: String, errorString: String) {
    ErrorReporter.appendAndLog(
        ErrorReporter.newBuilder(Unit, "interstitial: preload: onAdDisplayFailed - adUnitName: ")
            .append(adUnitName).append(", error: "),
        errorString,
        "MultiMediation:"
    )

    (settings.adListener as AdEventListener).onAdDisplayFailed(adUnitName, errorString)
    // The listener hears of the failure before the show is reported finished.
    onAdShowCompleted()
}
