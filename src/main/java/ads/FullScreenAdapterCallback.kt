/*
 * Relays full-screen ad lifecycle events from the Google Mobile Ads callback to one of two
 * receivers, fixed by the constructor used. Each override branches on kind. Kinds 0 to 3 treat
 * target as a CrackleAdListener and callback as a no-argument impression function. Other kinds,
 * such as the 4 set by the adapter constructor, treat target as the adapter and callback as its
 * mediation interstitial listener. Events a branch does not handle go to the superclass.
 */
package ads

import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

// Kinds 0-3 forward to a CrackleAdListener and an impression callback;
// kind 4 forwards to a mediation interstitial listener for an adapter.
class FullScreenAdapterCallback : FullScreenContentCallback {
    /**
     * Fixed at construction and read by every override to pick its branch.
     */
    val kind: Int
    /**
     * Typed Any because the two constructors store different types; each override casts target and
     * callback back according to kind.
     */
    val target: Any
    val callback: Any

    constructor(
        target: AbstractAdViewAdapter,
        callback: MediationInterstitialListener
    ) : super() {
        kind = 4
        this.target = target
        this.callback = callback
    }

    /**
     * The kind is stored as given, and only 0 through 3 route to the listener and the impression
     * function.
     */
    constructor(
        listener: CrackleAdListener,
        onImpression: () -> Unit,
        kind: Int
    ) : super() {
        this.kind = kind
        target = listener
        callback = onImpression
    }

    override fun onAdClicked() {
        when (kind) {
            0, 1, 2, 3 -> (target as CrackleAdListener).onAdClicked()
            else -> super.onAdClicked()
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0, 1, 2, 3 -> (target as CrackleAdListener).onAdDismissed()
            else -> (callback as MediationInterstitialListener).onAdClosed(target as AbstractAdViewAdapter)
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (kind) {
            // Copies the Google error's code and message into an AdsError, so code 1 with message
            // m becomes AdsError(1, m).
            0, 1, 2, 3 -> (target as CrackleAdListener).onAdFailedToShow(
                AdsError(
                    adError.code,
                    adError.message
                )
            )
            else -> super.onAdFailedToShowFullScreenContent(adError)
        }
    }

    /**
     * The suppression covers the cast of callback to a function type, which cannot be checked at
     * runtime because of erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onAdImpression() {
        when (kind) {
            0, 1, 2, 3 -> (callback as () -> Unit).invoke()
            else -> super.onAdImpression()
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0, 1, 2, 3 -> (target as CrackleAdListener).onAdDisplayed()
            else -> (callback as MediationInterstitialListener).onAdOpened(target as AbstractAdViewAdapter)
        }
    }
}
