/*
 * Receives the four consent-management callbacks and forwards each response to
 * ComplianceModule.logCallback as a JSON string, under a separate event name for each callback.
 * Every handler runs the same steps: convert the native response to JSON, turn it into a string,
 * then pass it on with its fixed key.
 */
package compliance

import bridge.ComplianceModule
import co.mellavo.crux_sdk_android.compliance.ComplianceCMPCallbacks
import co.mellavo.crux_sdk_android.utils.CruxNativeResponse
import co.mellavo.crux_sdk_android.utils.UtilLogger
import plugin.crux.CruxSdkPlugin

class CruxComplianceCallbacks : ComplianceCMPCallbacks() {

    override fun onCMPInitialisedCallback(cruxNativeResponse: CruxNativeResponse) {
        // The event name passed below is the only thing that tells this callback apart from the
        // other three, so each handler must keep its own key.
        val response = cruxNativeResponse.toJSONObject().toString()
        val logger: UtilLogger = CruxSdkPlugin.logger
        ComplianceModule.logCallback("crux.compliance.onCMPInitialisedCallback", response)
    }

    override fun onConsentsReceivedCallback(cruxNativeResponse: CruxNativeResponse) {
        val response = cruxNativeResponse.toJSONObject().toString()
        val logger: UtilLogger = CruxSdkPlugin.logger
        ComplianceModule.logCallback("crux.compliance.onConsentsReceivedCallback", response)
    }

    override fun onTCStringResponseCallback(cruxNativeResponse: CruxNativeResponse) {
        val response = cruxNativeResponse.toJSONObject().toString()
        val logger: UtilLogger = CruxSdkPlugin.logger
        ComplianceModule.logCallback("crux.compliance.onTCStringResponseCallback", response)
    }

    override fun onCMPResponseCallback(cruxNativeResponse: CruxNativeResponse) {
        val response = cruxNativeResponse.toJSONObject().toString()
        val logger: UtilLogger = CruxSdkPlugin.logger
        ComplianceModule.logCallback("crux.compliance.onCMPResponseCallback", response)
    }
}
