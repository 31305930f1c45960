// Stand-in for the DraraTix offer SDK's entry (not served by a registry), written from its MAX
// adapter's calls: the start answers success, a placement is looked up by name; no network.
package com.draratix.android.sdk

import android.content.Context
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.core.InitResult
import com.draratix.android.sdk.placement.Placement

object DraraTix {
    private val placements = HashMap<String, Placement>()

    /** Starts the SDK for [distributorId] and tells [listener] the outcome. */
    @JvmStatic
    fun initialize(context: Context, distributorId: String, listener: DraraTixIf.DraraTixInitializationListener) {
        listener.onInitialized(InitResult(true))
    }

    /** The placement named [placementName], the same one each time. */
    @JvmStatic
    fun getPlacement(placementName: String): Placement = placements.getOrPut(placementName) { Placement(placementName) }
}
