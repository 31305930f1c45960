/*
 * Bridges a host app to the Usercentrics consent SDK. It initialises the SDK with either a
 * rule-set id or a settings id, shows the first or second consent layer, and reads settings and a
 * string out of the SDK instance. Initialisation funnels through initialiseUC, which either starts
 * UcInitializer or queues a PendingInitialization, and then reports the outcome via whenReady. The
 * layer and CMP methods also wait on whenReady, so they are meant to follow one of the initialise
 * calls. Errors are logged through the shared companion logger rather than rethrown.
 */
package co.mellavo.crux_sdk_android.compliance.UserCentrics

import android.app.Activity
import android.content.Context

import co.mellavo.crux_sdk_android.compliance.ComplianceConstants
import co.mellavo.crux_sdk_android.utils.UtilLogger

import com.usercentrics.sdk.UsercentricsOptions

import app.parcel.FeatureHub
import app.interstitial.AppUtils
import app.consent8.BannerSettings as BannerSettingsData
import app.consent8.GeneralStyleSettings as BannerStyleData
import app.consent8.UsercentricsConsentUserResponse as ConsentUserResponse
import com.usercentrics.sdk.UsercentricsServiceConsent
import consentcore.PendingInitialization
import consentcore.UcInitializer
import consententry.getUsercentricsInstance
import consententry.whenReady
import consentlayer.UcFirstLayerCallback
import variants.UcLayerType

import kotlin.reflect.KFunction1

class UserCentricBridgePlugin {
    companion object {
        /**
         * Held in the companion, so every bridge instance logs through this one logger.
         */
        var Log = UtilLogger();
    }
    /**
     * Builds options from rI and hands them to initialiseUC, which invokes onInitialised with
     * (success, shouldCollectConsent).
     */
    fun initialiseWithRuleSetId(context: Context, rI: String, onInitialised: (Boolean, Boolean) -> Unit) {
        val options = UsercentricsOptions(
            loggerLevel = ComplianceConstants.USERCENTRIC_LOG,
            ruleSetId = rI,
        )
        // AppUtils.apiKey is a shared setting, so the most recent initialise call decides its
        // value, and it is set before initialisation starts.
        AppUtils.apiKey = ComplianceConstants.MARKETING_DPS
        initialiseUC(context, options, onInitialised)
    }

    /**
     * Same flow as initialiseWithRuleSetId, except the options carry sI as settingsId.
     */
    fun initialiseWithSettingId(context: Context, sI: String, onInitialised: (Boolean, Boolean) -> Unit) {
        val options = UsercentricsOptions(
            settingsId = sI,
            loggerLevel = ComplianceConstants.USERCENTRIC_LOG,
        )
        AppUtils.apiKey = ComplianceConstants.MARKETING_DPS
        initialiseUC(context, options, onInitialised)
    }

    /**
     * Exactly one branch runs per ready status. When consent must be collected, the first layer is
     * shown and the result later arrives in onUserResponse. Otherwise the stored consents go to
     * applyConsents and onUserResponse is never called.
     */
    fun showCMPIfNeeded(activity: Activity, onUserResponse: (ConsentUserResponse?) -> Unit,
        applyConsents: (List<UsercentricsServiceConsent>)->Unit) {
        try {
            whenReady(onReady = { status ->
                Log.debug(message = "received UserCentrics.shouldCollectConsent : " + status.shouldCollectConsent)
                if (status.shouldCollectConsent) {
                    collectConsent(activity, onUserResponse)
                }
                else {
                    applyConsents(status.consents)
                    Log.debug(message = "received consents : " + status.consents)
                }
            },
                onError = { e ->
                    Log.error(message = "showCMPIfNeeded error : " + e +" ", throwable = e)
                })
        } catch (e: Exception) {
            // Catches only exceptions thrown while registering with whenReady. Failures reported
            // asynchronously arrive in onError instead.
            Log.error(message = "Exception in showCMPIfNeeded : " + e.message +" ", throwable = e)
        }
    }

    private fun collectConsent(context: Context, onUserResponse: (ConsentUserResponse?) -> Unit) {
        showFirstLayer(context, onUserResponse)
    }

    /**
     * Wraps default banner styles in a FeatureHub whose listener logs each user response and
     * forwards it. It then calls updateConsent with a null layer type and a UcFirstLayerCallback.
     */
    fun showFirstLayer(context: Context, onUserResponse: (ConsentUserResponse?) -> Unit) {
        try {
            whenReady(onReady = { status ->
                val options = BannerSettingsData(BannerStyleData())
                val featureHub = FeatureHub(context, options)
                featureHub.responseListener = { userResponse ->
                    run {
                        Log.debug(message = "received userResponse  : " + userResponse)
                        onUserResponse(userResponse)
                    }
                }
                val instance = getUsercentricsInstance()
                instance.updateConsent(null, null, UcFirstLayerCallback(featureHub, instance))
            },
                onError = { e ->
                    Log.error(message = "showFirstLayer error : " + e +" ", throwable = e)
                })
        } catch (e: Exception) {
            Log.error(message = "Exception in showFirstLayer : " + e.message +" ", throwable = e)
        }
    }

    /**
     * Differs from showFirstLayer in two ways: the FeatureHub gets no banner settings, and
     * updateConsent receives UcLayerType.SECOND_LAYER. The same UcFirstLayerCallback class is
     * reused.
     */
    fun showSecondLayer(context: Context, onUserResponse: (ConsentUserResponse?) -> Unit) {
        try {
            whenReady(onReady = { status ->
                val options = UcLayerType.SECOND_LAYER
                val featureHub = FeatureHub(context, null)
                featureHub.responseListener = { userResponse ->
                    run {
                        Log.debug(message = "received userResponse  : " + userResponse)
                        onUserResponse(userResponse)
                    }
                }
                val instance = getUsercentricsInstance()
                instance.updateConsent(null, options, UcFirstLayerCallback(featureHub, instance))
            },
                onError = { e ->
                    Log.error(message = "showSecondLayer error : " + e +" ", throwable = e)
                })
        } catch (e: Exception) {
            Log.error(message = "Exception in showSecondLayer : " + e.message +" ", throwable = e)
        }
    }

    private fun initialiseUC(context: Context, options: UsercentricsOptions,
                             onInitialised: (Boolean, Boolean) -> Unit)
    {
        try {
            // The application context is passed on so that an Activity given as context is not
            // kept by the initializer.
            val applicationContext = context.getApplicationContext()
            if (!UcInitializer.isInitializing) {
                UcInitializer.startInitialization(options, applicationContext)
            } else {
                // While another initialisation runs, these options are queued instead of starting
                // a second one. Because this is an assignment, a later call made before the queue
                // is drained replaces an earlier pending request.
                UcInitializer.pendingInitialization = PendingInitialization(0, options, applicationContext)
            }
            // On success the caller receives (true, shouldCollectConsent). On error it receives
            // (false, false).
            whenReady(onReady = { status ->
                onInitialised(true, status.shouldCollectConsent)
            },
                onError = { e ->
                    onInitialised(false, false)
                    Log.error(message = "initialiseUC error : " + e +" ", throwable = e)
                }
            )
        }
        catch (e: Exception) {
            Log.error(message = "Exception in initialiseUC : " + e.message +" ", throwable = e)
            // A synchronous failure also reports (false, false), so the caller hears about failure
            // by either path.
            onInitialised(false, false)
        }
    }

    fun setGetTCStringCallback( onTCStringResponse : KFunction1<String, Unit>) {
        try {
            // Registers an observer that forwards tcf.g on every callback from observeState.
            // Nothing here removes the observer.
            getUsercentricsInstance().observeState({ tcf ->
                onTCStringResponse(tcf.g)
            })
        } catch (e: Exception) {
            Log.error(message = "Exception in setGetTCStringCallback : " + e.message +" ", throwable = e)
        }
    }
    /**
     * Returns "" unless observeState runs the lambda before this method returns. A later callback
     * only updates the captured local, not the value already returned. An exception also yields
     * "".
     */
    fun getTcString() :String {
        var tcStringResponse = ""
        try {
            getUsercentricsInstance().observeState({ tcf ->
                tcStringResponse = tcf.g
            })
        } catch (e: Exception) {
            Log.error(message = "Exception in getTcString : " + e.message +" ", throwable = e)
        }
        return tcStringResponse
    }

    fun getUcSettings() :Map<String, String> {
        val ucSettings = mutableMapOf<String, String>()
        // The map fills key by key. If a step throws, the keys written before it remain and the
        // rest are absent. For example, if getControllerId throws, the returned map is empty.
        try {
            val data = getUsercentricsInstance().getSettings()
            val location = data.userLocation
            val settings = data.settings
            ucSettings["controllerId"] = getUsercentricsInstance().getControllerId()
            ucSettings["settingsId"] = settings.j
            ucSettings["userCountryCode"] = location.a
            ucSettings["userRegionCode"] = location.b
            ucSettings["variant"] = data.activeVariant.name
            ucSettings["version"] = settings.c

        } catch (e: Exception) {
            Log.error(message = "Exception in getUcSettings : " + e.message +" ", throwable = e)
        }
        return ucSettings
    }
}
