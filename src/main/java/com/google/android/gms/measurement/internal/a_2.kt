package com.google.android.gms.measurement.internal

import sdk.AdSdk

/**
 * The app's game id under the name its callers use: the ad unit tables, the cool-down payers and
 * the historical file names are chosen by it. Also the names of the int codes the ad templates
 * keep for their orientation and MRAID state.
 */
object a_2 {
    @JvmStatic
    fun f(): Int = AdSdk.getInstance().getConfig().getGameId()

    /**
     * The name of an ad's orientation code as the ad templates print it: 1 portrait, 2 landscape,
     * 3 none (the default, which leaves the orientation free).
     */
    @JvmStatic
    fun D(code: Int): String = when (code) {
        1 -> "PORTRAIT"
        2 -> "LANDSCAPE"
        3 -> "NONE"
        else -> "null"
    }

    /**
     * The MRAID name of a state code, as mraidbridge.setState takes it: 1 loading, 2 default,
     * 3 expanded, 4 resized, 5 hidden.
     */
    @JvmStatic
    fun b(code: Int): String = when (code) {
        1 -> "loading"
        2 -> "default"
        3 -> "expanded"
        4 -> "resized"
        5 -> "hidden"
        else -> "null"
    }
}
