// Plain stand-in for the OMID partner build used by the in-house SDK (not served by any registry):
// only the members the app calls, no measurement.
package com.iab.omid.library.crackletech.adsession

import android.view.View
import java.net.URL

class Partner private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String) = Partner(name, version)
    }
}

class VerificationScriptResource private constructor(val vendorKey: String?, val resourceUrl: URL, val parameters: String?) {
    companion object {
        @JvmStatic
        fun createVerificationScriptResourceWithParameters(vendorKey: String?, resourceUrl: URL, parameters: String?) =
            VerificationScriptResource(vendorKey, resourceUrl, parameters)
    }
}

class AdSessionContext private constructor(val partner: Partner) {
    companion object {
        @JvmStatic
        fun createNativeAdSessionContext(
            partner: Partner,
            omidJsScriptContent: String,
            verificationScriptResources: List<VerificationScriptResource>,
            contentUrl: String?,
            customReferenceData: String?
        ) = AdSessionContext(partner)
    }
}

enum class CreativeType { VIDEO }

enum class ImpressionType { BEGIN_TO_RENDER }

enum class Owner { NATIVE, NONE }

class AdSessionConfiguration private constructor() {
    companion object {
        @JvmStatic
        fun createAdSessionConfiguration(
            creativeType: CreativeType,
            impressionType: ImpressionType,
            impressionOwner: Owner,
            mediaEventsOwner: Owner,
            isolateVerificationScripts: Boolean
        ) = AdSessionConfiguration()
    }
}

open class AdSession {
    /**
     * These do nothing, so no view is measured, unlike OMID, where a started session tracks the
     * registered view until finished.
     */
    fun registerAdView(adView: View?) {}
    fun start() {}
    fun finish() {}

    companion object {
        @JvmStatic
        fun createAdSession(configuration: AdSessionConfiguration, context: AdSessionContext) = AdSession()
    }
}

class AdEvents private constructor() {
    /**
     * Empty, so no impression or load event reaches verification scripts as in OMID.
     */
    fun impressionOccurred() {}
    fun loaded() {}

    companion object {
        @JvmStatic
        fun createAdEvents(session: AdSession) = AdEvents()
    }
}
