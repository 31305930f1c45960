/*
 * Posts a load success: run() calls onAdLoadSuccess(d) for any value of b.
 */
package com.moloco.sdk.internal.unity_bridge.internal

import com.moloco.sdk.internal.unity_bridge.MolocoUnityLoadCallback

class b(
    val c: MolocoUnityLoadCallback,
    val d: String,
    val b: Int,
) : Runnable {
    override fun run() {
        when (b) {
            else -> c.onAdLoadSuccess(d)
        }
    }
}
