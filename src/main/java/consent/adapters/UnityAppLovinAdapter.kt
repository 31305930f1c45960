/*
 * Pushes a consent flag to AppLovin or Unity Ads depending on mode, and the same value picks the
 * name. Each SDK gets a CCPA-specific setting for CCPA requests and a general consent setting for
 * other variants. Failures are logged and return false.
 */
package consent.adapters

import android.content.Context
import app.consent2.ConsentApplier
import com.applovin.sdk.AppLovinPrivacySettings
import com.unity3d.ads.metadata.MetaData
import consent.ConsentRequest
import app.logging.Logger2 as Logger

class UnityAppLovinAdapter(
    override val logger: Logger,
    private val context: Context?,
    private val mode: Int //0 = AppLovin, 1=Unity
) : ConsentApplier(
    if(mode == 1) "Unity Ads" else "App Lovin",
    logger) {

    override val name: String = if(mode == 1) "Unity Ads" else "App Lovin"

    override fun applyConsent(
        granted: Boolean,
        variant: ConsentRequest
    ): Boolean {
        // Only 0 selects AppLovin, and any other mode goes to Unity.
        return when(mode) {
            0 -> try{
                if(variant == ConsentRequest.CCPA) {
                    // Do-not-sell is the inverse of granted: for example, granted false sets it to
                    // true.
                    AppLovinPrivacySettings.setDoNotSell(!granted, context)
                } else {
                    AppLovinPrivacySettings.setHasUserConsent(granted, context)
                }
                true
            } catch(e: Exception) {
                logFailure(e)
                false
            }
            else -> try {
                val metaData = MetaData(context)
                metaData[if(variant == ConsentRequest.CCPA) {
                    "privacy.consent"
                } else {
                    "gdpr.consent"
                }] = granted
                // This commit sends the value set above to Unity Ads.
                metaData.commit()
                true
            } catch(e: Exception) {
                logFailure(e)
                false
            }
        }
    }
}
