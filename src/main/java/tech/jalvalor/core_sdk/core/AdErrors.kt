package tech.jalvalor.core_sdk.core

import tech.jalvalor.core_sdk.AdsError

/** The errors the SDK itself reports to its listeners. */
object AdErrors {
    @JvmField val internalError = AdsError(-1, "Internal Error")
    @JvmField val noFill = AdsError(204, "No Fill")
    @JvmField val adNotExist = AdsError(404, "Ad does not exist")
    @JvmField val frequencyCappingReached = AdsError(429, "Frequency capping reached")
}

typealias AdError2 = AdErrors
typealias AdError = AdErrors
