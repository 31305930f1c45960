/*
 * A zero-argument action whose type picks one of two behaviours over four untyped fields: type 0
 * builds ConsentCallbackData and passes it to the callback, and any other type creates a consent
 * manager through FeatureHub and starts it. Each field must hold the type its branch casts to, or
 * invoke throws.
 */
package app.sdk.start

import android.content.Context
import callback.ConsentCallbackData
import app.parcel.FeatureHub
import kotlin.jvm.internal.Lambda
import consent.ConsentSdkApi as ConsentService
import app.context.ContextHolder as AppContextHolder
import session.SessionInfo
import consent2.UiContext

class DeferredAction(
    val callback: Any?,
    val consentParcel: Any?,
    val consentService: Any?,
    val sessionInfo: Any?,
    val type: Int
) : Lambda<Unit>(0), () -> Unit {

    // type selects which of the two merged actions runs
    override fun invoke() {
        // Any value other than 0, such as 1 or -1, takes the FeatureHub branch.
        when (type) {
            0 -> {
                (callback as (ConsentCallbackData) -> Unit).invoke(
                    ConsentCallbackData(
                        (consentParcel as AppContextHolder).context,
                        (consentService as ConsentLayerState).state,
                        sessionInfo as SessionInfo?
                    )
                )
            }
            else -> {
                val createConsentManager = FeatureHub.createConsentManager(
                    callback as FeatureHub,
                    consentParcel as Context,
                    consentService as ConsentService,
                    false,
                    sessionInfo as UiContext
                )
                createConsentManager.start(null)
            }
        }
    }
}
