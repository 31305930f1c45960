package com.google.android.gms.measurement.internal

import sdk.AdSdk

/**
 * The app's game id under the name its callers use: the ad unit tables, the cool-down payers and
 * the historical file names are chosen by it.
 */
object a_2 {
    @JvmStatic
    fun f(): Int = AdSdk.getInstance().getConfig().getGameId()
}
