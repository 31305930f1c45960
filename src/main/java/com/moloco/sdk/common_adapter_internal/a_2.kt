package com.moloco.sdk.common_adapter_internal

/** The screen: width in dp and px, height in px and dp, density and density dpi. */
data class a_2(
    val widthDp: Float,
    val widthPx: Int,
    val heightPx: Int,
    val heightDp: Float,
    val density: Float,
    val densityDpi: Int,
)
