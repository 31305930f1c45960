// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consententry

import com.usercentrics.sdk.UsercentricsServiceConsent
import consent.ConsentSdkApi

/** What a ready CMP reports: whether consent must still be collected, and the stored consents. */
class UsercentricsReadyStatus(val shouldCollectConsent: Boolean, val consents: List<UsercentricsServiceConsent>)

/** The started CMP, or why it failed, and the callers waiting for it. */
object ConsentEntry {
    var instance: ConsentSdkApi? = null
    var failure: Throwable? = null
    private val waiting = mutableListOf<Pair<(UsercentricsReadyStatus) -> Unit, (Throwable) -> Unit>>()

    fun ready(sdk: ConsentSdkApi?, error: Throwable?) {
        instance = sdk
        failure = error
        val pending = waiting.toList()
        waiting.clear()
        pending.forEach { whenReady(it.first, it.second) }
    }

    fun wait(onReady: (UsercentricsReadyStatus) -> Unit, onError: (Throwable) -> Unit) {
        waiting.add(onReady to onError)
    }
}

fun getUsercentricsInstance(): ConsentSdkApi =
    ConsentEntry.instance ?: throw IllegalStateException("Usercentrics is not ready")

/** Calls back now when the CMP is started or failed, else once it is. */
fun whenReady(onReady: (UsercentricsReadyStatus) -> Unit, onError: (Throwable) -> Unit) {
    val sdk = ConsentEntry.instance
    val error = ConsentEntry.failure
    when {
        error != null -> onError(error)
        sdk != null -> onReady(UsercentricsReadyStatus(sdk.shouldCollectConsent, sdk.consents))
        else -> ConsentEntry.wait(onReady, onError)
    }
}
