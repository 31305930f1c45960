package co.mellavo.crux_sdk_android.compliance

import co.mellavo.crux_sdk_android.utils.CruxNativeResponse

/**
 * The results CompliancePlugin hands back: CMP initialised, consents received, TC string, user
 * response.
 */
abstract class ComplianceCMPCallbacks {
    abstract fun onCMPInitialisedCallback(cruxNativeResponse: CruxNativeResponse)

    abstract fun onConsentsReceivedCallback(cruxNativeResponse: CruxNativeResponse)

    abstract fun onTCStringResponseCallback(cruxNativeResponse: CruxNativeResponse)

    abstract fun onCMPResponseCallback(cruxNativeResponse: CruxNativeResponse)
}
