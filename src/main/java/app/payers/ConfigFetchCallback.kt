/*
 * Handles the result of a payer-score download: it checks the outer envelope, parses the nested
 * JSON string held in its d.m field, and validates the id and sc values inside it. The mode set at
 * construction picks the output. Mode 0 may store the score in the remote config's payer
 * prediction and then notifies the callback. Other modes pass the score, or -1 on failure, to
 * RVCoolDownPayers.sendEvent. Rejected input and caught parse errors go through onFailure, so both
 * outcomes end on the same notification for the mode.
 */
package app.payers

import ads.mediation2.services
import ads.mediation2.controller3
import ads.mediation2.session
import app.download.AdInitializer
import app.download.ConfigListener
import app.download.Logger2
import app.remoteconfig.RemoteConfig
import app.remoteconfig.SessionState
import app.remoteconfig.StackTraceFormatter
import sdk.AdSdk
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import errors.ErrorReporter

/** mode 0 stores the downloaded payer score, any other mode forwards it through sendEvent */
class ConfigFetchCallback(
    val callback: RVCoolDownPayers,
    val mode: Int
) : ConfigListener {

    // RVCoolDownPayers
    override fun onSuccess(rawData: String) {
        // Only IllegalArgumentException is caught. Kotlinx parse errors and the jsonObject and
        // jsonPrimitive accessors used on the wrong element kind throw that type, so a malformed
        // payload ends in onFailure instead of escaping.
        try {
        if (mode == 0) {
            ErrorReporter.logData(rawData, "data", "RVCoolDownPayers: fetchRuntime: downloaded data ", rawData, "Feature:")
            if (!AdInitializer.isValidString(rawData)) {
                onFailure("")
                return
            }
            val json = Json
            val data = json.parseToJsonElement(rawData).jsonObject
            // The envelope needs c equal to payerScore, a equal to get, and an s value that
            // converts to true. A missing key turns the comparison into null and fails it. A d
            // that is present but not an object throws rather than yielding null.
            if (!AdInitializer.isValidObject(data) ||
                data["c"]?.jsonPrimitive?.contentOrNull != "payerScore" ||
                data["a"]?.jsonPrimitive?.contentOrNull != "get" ||
                data["s"]?.let { StackTraceFormatter.toBooleanOrNull(it) } != true ||
                data["d"]?.jsonObject == null
            ) {
                Logger2.warn("Feature:", "RVCoolDownPayers: Downloaded config is invalid " + data)
                onFailure("")
                return
            }
            Logger2.debug("Feature:", "RVCoolDownPayers: fetchRuntime: config is successfully downloaded " + data)
            val dataBlock = data["d"]?.jsonObject ?: JsonObject(emptyMap())
            val payload = dataBlock["m"]?.jsonPrimitive?.contentOrNull ?: ""
            if (!AdInitializer.isValidString(payload)) {
                onFailure("")
                return
            }
            // The m field is itself a JSON string and needs a second parse. Malformed text or a
            // non-object throws here and is routed to onFailure.
            val data2 = json.parseToJsonElement(payload).jsonObject
            // The inner object must carry a valid id string and an sc value that converts to a
            // double. Anything else counts as a failed download.
            if (!AdInitializer.isValidObject(data2) ||
                !AdInitializer.isValidString(data2["id"]?.jsonPrimitive?.contentOrNull) ||
                data2["sc"]?.let { StackTraceFormatter.toDoubleOrNull(it) } == null
            ) {
                onFailure("")
                return
            }

            // lu is optional. Without a long lu, no score is stored, but the callback below is
            // still notified.
            if (data2["lu"]?.jsonPrimitive?.longOrNull != null) {
                // compare whole days (timestamps in seconds)
                if ((AdSdk.instance().session.target as SessionState).sessionStartTime / 86400 * 86400 <= (data2["lu"]?.jsonPrimitive?.longOrNull ?: 0L) / 86400 * 86400) {
                    // Example: a sessionStartTime of 100000 and an lu of 90000 both floor to
                    // 86400, so the score is stored. An lu of 80000 floors to 0, and the current
                    // prediction is left unchanged.
                    val score = data2["sc"]?.let { StackTraceFormatter.toDoubleOrNull(it) } ?: -1.0
                    (AdSdk.instance().services.remoteStore.config as RemoteConfig).payerPrediction.currentPayerPrediction = score
                }
            }
            // Reached whether or not the score was stored.
            callback.sendDataToApplication()
        } else {
            // Runs the same validation as mode 0 and differs only in how the score is delivered.
            ErrorReporter.logData(rawData, "data", "RVCoolDownPayers: fetchRuntime: downloaded data ", rawData, "Feature:")
            if (!AdInitializer.isValidString(rawData)) {
                onFailure("")
                return
            }
            val json = Json
            val data = json.parseToJsonElement(rawData).jsonObject
            if (!AdInitializer.isValidObject(data) ||
                data["c"]?.jsonPrimitive?.contentOrNull != "payerScore" ||
                data["a"]?.jsonPrimitive?.contentOrNull != "get" ||
                data["s"]?.let { StackTraceFormatter.toBooleanOrNull(it) } != true ||
                data["d"]?.jsonObject == null
            ) {
                Logger2.warn("Feature:", "RVCoolDownPayers: Downloaded config is invalid " + data)
                onFailure("")
                return
            }
            Logger2.debug("Feature:", "RVCoolDownPayers: fetchRuntime: config is successfully downloaded " + data)
            val dataBlock2 = data["d"]?.jsonObject ?: JsonObject(emptyMap())
            val payload2 = dataBlock2["m"]?.jsonPrimitive?.contentOrNull ?: ""
            if (!AdInitializer.isValidString(payload2)) {
                onFailure("")
                return
            }
            val data2 = json.parseToJsonElement(payload2).jsonObject
            if (!AdInitializer.isValidObject(data2) ||
                !AdInitializer.isValidString(data2["id"]?.jsonPrimitive?.contentOrNull) ||
                data2["sc"]?.let { StackTraceFormatter.toDoubleOrNull(it) } == null
            ) {
                onFailure("")
                return
            }
            // The score is sent as its Double text, so 0.75 becomes "0.75", in the same string
            // form as the "-1" sent by onFailure.
            RVCoolDownPayers.sendEvent((data2["sc"]?.let { StackTraceFormatter.toDoubleOrNull(it) } ?: -1.0).toString())
        }
        } catch (e: IllegalArgumentException) {
            onFailure("")
        }
    }

    /**
     * Every call inside this class passes an empty reason, and only mode 0 logs it.
     */
    override fun onFailure(failureReason: String) {
        if (mode == 0) {
            Logger2.warn("Feature:", "RVCoolDownPayers: Config failed to download. Reason - " + failureReason)
            // The tracking event is logged only when the flag equals 1.
            if ((AdSdk.instance().services.remoteStore.config as RemoteConfig).payerPrediction.coolDownPayersTrackingFlag == 1) {
                AdSdk.instance().controller3.logMaxTracking("admon_payer_RV_cooldown", "", "data_absent", "", "Previous session data not found", "")
            }
            // Mode 0 notifies the application on failure too, leaving any stored prediction
            // untouched.
            callback.sendDataToApplication()
        } else {
            RVCoolDownPayers.sendEvent("-1")
        }
    }
}
