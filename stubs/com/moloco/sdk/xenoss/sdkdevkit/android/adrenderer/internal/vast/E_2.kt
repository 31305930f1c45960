// Stand-in for the Moloco SDK's non-public VAST helpers: how near a creative's size is to the slot's.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

object E_2 {
    /** The size's distance to the target size in pixels; null when a side is unknown. */
    @JvmStatic
    fun e(width: Int?, height: Int?, targetWidth: Int?, targetHeight: Int?): Double? {
        if (width == null || height == null || targetWidth == null || targetHeight == null) return null
        return (Math.abs(width - targetWidth) + Math.abs(height - targetHeight)).toDouble()
    }

    /** The aspect ratio's distance to the target's; null when a side is unknown or zero. */
    @JvmStatic
    fun i(width: Int?, height: Int?, targetWidth: Int?, targetHeight: Int?): Double? {
        if (width == null || height == null || targetWidth == null || targetHeight == null) return null
        if (height == 0 || targetHeight == 0) return null
        return Math.abs(width.toDouble() / height - targetWidth.toDouble() / targetHeight)
    }

    /** Which of two distances wins: the smaller, both on a tie; a known distance beats an unknown. */
    @JvmStatic
    fun f(first: Double?, second: Double?): Pair<Boolean, Boolean> = when {
        first == null && second == null -> Pair(false, false)
        first == null -> Pair(false, true)
        second == null -> Pair(true, false)
        else -> Pair(first <= second, second <= first)
    }

    /** Sends a click's trackers; the stand-in sends nothing. */
    @JvmStatic
    fun h(
        tracker: K0_2,
        clickTrackers: List<*>,
        clicks: List<*>,
        events: com.moloco.sdk.internal.services.events.c_2,
        lastClickPosition: com.moloco.sdk.xenoss.sdkdevkit.android.core.services.g_2,
    ) {}
}
