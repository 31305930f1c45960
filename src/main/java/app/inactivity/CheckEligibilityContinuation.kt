/*
 * Wraps tryShowAd on the given feature in a suspend block with a CoroutineScope receiver, the
 * shape that coroutine launch helpers take.
 */
package app.inactivity

import kotlinx.coroutines.CoroutineScope

fun checkEligibility(feature: AdsOnInactivityFeature): suspend CoroutineScope.() -> Unit = {
    feature.tryShowAd()
}
