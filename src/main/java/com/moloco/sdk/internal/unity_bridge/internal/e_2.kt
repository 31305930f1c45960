/*
 * Delivers one show event for d's ad unit ID to c, chosen by b: 0 means hidden, 1 means show
 * success, and any other value means clicked.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import com.moloco.sdk.internal.unity_bridge.MolocoUnityShowCallback
import com.moloco.sdk.publisher.MolocoAd

class e_2(
    val c: MolocoUnityShowCallback,
    val d: MolocoAd,
    val b: Int,
) : Runnable {
    override fun run() {
        when (b) {
            0 -> c.onAdHidden(d.adUnitId)
            1 -> c.onAdShowSuccess(d.adUnitId)
            else -> c.onAdClicked(d.adUnitId)
        }
    }
}
