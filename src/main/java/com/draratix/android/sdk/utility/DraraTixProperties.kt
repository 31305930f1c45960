package com.draratix.android.sdk.utility

/** Fixed settings of the offer SDK. */
object DraraTixProperties {
    /** Where the SDK loads its offers and scripts from (placeholder host). */
    const val baseUrl: String = "https://offers.draratix.example"
}
