/*
 * Wraps a consent-management bridge and turns each of its results into a JSON payload for the
 * registered callbacks. Callers set the identifiers with init, register callbacks with
 * initialiseCallbacks, then call initialiseCMP before showing any layer. Throughout, settingsId
 * takes precedence over ruleSetId. Each handler reads the current settings from the bridge,
 * combines them with the event data in a response model, serialises that with Gson into a
 * JSONObject, and passes it on inside a CruxNativeResponse built with false.
 */
package co.mellavo.crux_sdk_android.compliance

import android.app.Activity
import android.content.Context
import co.mellavo.crux_sdk_android.compliance.UserCentrics.UserCentricBridgePlugin
import co.mellavo.crux_sdk_android.compliance.models.ApplyConsentsResponse
import co.mellavo.crux_sdk_android.compliance.models.GetTCStringResponse
import co.mellavo.crux_sdk_android.compliance.models.InitialiseCompleteResponse
import co.mellavo.crux_sdk_android.compliance.models.OnUserResponseResponse
import co.mellavo.crux_sdk_android.utils.CruxNativeResponse
import co.mellavo.crux_sdk_android.utils.UtilLogger
import com.google.gson.Gson
import app.consent8.UsercentricsConsentUserResponse
import com.usercentrics.sdk.UsercentricsServiceConsent
import org.json.JSONObject

class CompliancePlugin {

    /**
     * Both identifiers are stored, but constants are loaded only for the first non-empty one. With
     * both set, ruleSetId is kept yet never loaded.
     */
    fun init(context: Context, settingsID: String, ruleSetId: String) {
        settingsId = settingsID
        this.ruleSetId = ruleSetId
        if (!settingsId.isEmpty()) {
            ComplianceConstants.load(settingsId)
        } else if (!ruleSetId.isEmpty()) {
            ComplianceConstants.load(ruleSetId)
        }
    }

    fun initialiseCallbacks(cbs: ComplianceCMPCallbacks) {
        callbacks = cbs
    }

    fun initialiseCMP(context: Context) {
        try {
            if (!settingsId.isEmpty()) {
                Log.info(message = "Initialising usercentrics with settingsID : $settingsId")
                // The bridge invokes handleCMPInitialisation with its own success flags once it
                // finishes.
                uc.initialiseWithSettingId(context, settingsId, this::handleCMPInitialisation)
            } else if (!ruleSetId.isEmpty()) {
                Log.info(message = "Initialising usercentrics with ruleSetId : $ruleSetId")
                uc.initialiseWithRuleSetId(context, ruleSetId, this::handleCMPInitialisation)
            } else {
                // No callback fires on this branch, so a caller waiting for
                // onCMPInitialisedCallback gets nothing.
                Log.error(message = "SettingsId and RulesetID both are unset. Returning ...")
            }
        } catch (e: Exception) {
            // An exception from either initialiser is reported as a failed initialisation with
            // both flags false, so the callback still fires.
            handleCMPInitialisation(false, false)
        }
    }

    private fun handleCMPInitialisation(success: Boolean, cmpSuccess: Boolean) {
        val ucSettings = uc.getUcSettings()
        var response = InitialiseCompleteResponse(ucSettings, success, cmpSuccess)
        val res = JSONObject(Gson().toJson(response))
        val nativeResponse = CruxNativeResponse(false, res)
        // Events raised before initialiseCallbacks is called are silently dropped by the null-safe
        // call.
        callbacks?.onCMPInitialisedCallback(nativeResponse)
    }

    /**
     * This only registers the listener; the string arrives later through onTCStringResponse.
     */
    fun getTCStringInCallback() {
        //         Set callback
        uc.setGetTCStringCallback(this::onTCStringResponse)
    }

    private fun onTCStringResponse(tcString: String) {
        val ucSettings = uc.getUcSettings()
        val response = GetTCStringResponse(ucSettings, tcString)
        val res = JSONObject(Gson().toJson(response))
        val nativeResponse = CruxNativeResponse(false, res)
        callbacks?.onTCStringResponseCallback(nativeResponse)
    }

    fun showCMPFirstLayer(context: Context) {
        uc.showFirstLayer(context, this::handleOnResponse)
    }

    private fun handleOnResponse(ur: UsercentricsConsentUserResponse?) {
        val response = OnUserResponseResponse(uc.getTcString(), uc.getUcSettings(), ur)
        val res = JSONObject(Gson().toJson(response))
        val nativeResponse = CruxNativeResponse(false, res)
        callbacks?.onCMPResponseCallback(nativeResponse)
    }

    /**
     * User responses go to onCMPResponseCallback, and collected service consents go to
     * onConsentsReceivedCallback.
     */
    fun showCMPIfNeeded(activity: Activity) {
        uc.showCMPIfNeeded(
            activity, { handleOnResponse(it) }, { handleCollectConsent(it) }
        )
    }

    private fun handleCollectConsent(list: List<UsercentricsServiceConsent>) {
        val response = ApplyConsentsResponse(uc.getTcString(), uc.getUcSettings(), list)
        val res = JSONObject(Gson().toJson(response))
        val nativeResponse = CruxNativeResponse(false, res)
        callbacks?.onConsentsReceivedCallback(nativeResponse)
    }

    fun showCMPSecondLayer(context: Context) {
        uc.showSecondLayer(context, { handleOnResponse(it) })
    }

    /**
     * One bridge instance is shared by every method here, so its settings and TC string reflect
     * earlier calls.
     */
    private val uc = UserCentricBridgePlugin()
    private var callbacks: ComplianceCMPCallbacks? = null

    private var settingsId: String = ""
    private var ruleSetId: String = ""

    companion object {
        private var Log = UtilLogger()
    }
}
