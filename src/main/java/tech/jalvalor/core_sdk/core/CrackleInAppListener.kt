package tech.jalvalor.core_sdk.core

import tech.jalvalor.core_sdk.AdsError

/** Gets an SSP's answer to [tech.jalvalor.core_sdk.ssp.SSP.getBid]: the bid, or the failure. */
fun interface CrackleInAppListener {
    fun onBid(bid: AdRequestConfig)

    fun onFailure(error: AdsError) {}
}

typealias InAppListener = CrackleInAppListener

typealias AdCallback = CrackleInAppListener
