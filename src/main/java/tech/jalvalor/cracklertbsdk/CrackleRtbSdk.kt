/*
 * Holds SDK-wide state: the initialized flag that banner, interstitial and rewarded loads check
 * before they request, and the stored COPPA value.
 */
package tech.jalvalor.cracklertbsdk

import android.content.Context
import androidx.annotation.Keep
import command.CommandCompleteListener
import app.interstitial.AppUtils
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbSdkInitListener

object CrackleRtbSdk {

    internal var coppaConsent: Int = 0

    internal var initialized = false


    @Keep
    fun isInitialized(): Boolean {
        return try {
            initialized
        } catch (_: Throwable) {
            false
        }
    }

    @Keep
    fun init(context: Context, appId: String, listener: CrackleRtbSdkInitListener) {
        try {
            // init never sets initialized itself, and any throw from starting the session is
            // swallowed here.
            AppUtils.initSession(context, appId, CommandCompleteListener(2, listener, context))
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun setCoppa(consent: Int) {
        // The value is stored as given, with no range check.
        coppaConsent = consent
    }

}
