package app.ads6

import app.sdk.util.reporter
import com.inmobi.ads.InMobiInterstitial
import kotlinx.coroutines.delay

internal suspend fun inMobiDismissDelay(interstitial: InMobiInterstitial) {
    // 5 sec delay before reporting the dismissal
    delay(5 * 1000L).let {
        reporter!!.onAdDismissed(interstitial)
    }
}
