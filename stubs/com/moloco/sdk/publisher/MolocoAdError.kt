// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.publisher

data class MolocoAdError(val networkName: String, val adUnitId: String, val errorType: ErrorType, val description: String = "") {
    enum class ErrorType { UNKNOWN, SDK_INIT_ERROR, AD_LOAD_FAILED, AD_SHOW_ERROR, AD_SIGNAL_ERROR }

    enum class AdCreateError { INVALID_AD_UNIT_ID, SDK_INIT_WAS_NOT_COMPLETED_SUCCESSFULLY, SDK_INIT_FAILED }
}
