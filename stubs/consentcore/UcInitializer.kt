// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package consentcore

import android.content.Context
import com.usercentrics.sdk.UsercentricsOptions
import consent.ConsentSdkApi
import consententry.ConsentEntry

/** A start asked for while another runs; the newest replaces an older one. */
class PendingInitialization(val kind: Int, val options: UsercentricsOptions, val context: Context)

/**
 * Starts the CMP: with a settings or ruleset id it is ready at once; with neither it fails. Then
 * a pending start, if any, runs.
 */
object UcInitializer {
    var isInitializing = false
    var pendingInitialization: PendingInitialization? = null

    fun startInitialization(options: UsercentricsOptions, context: Context) {
        isInitializing = true
        if (options.settingsId.isEmpty() && options.ruleSetId.isEmpty()) {
            ConsentEntry.ready(null, IllegalArgumentException("settingsId or ruleSetId is required"))
        } else {
            ConsentEntry.ready(ConsentSdkApi(options), null)
        }
        isInitializing = false
        val pending = pendingInitialization ?: return
        pendingInitialization = null
        startInitialization(pending.options, pending.context)
    }
}
