package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/**
 * The VAST ad's events that carry no value: [h] and [c] a muted and an unmuted player, [a] a
 * click; [f], [b] and [d] end the ad (completed, skipped, failed); [g] and [e] are only heard.
 */
enum class a_2 : c_2 { a, b, c, d, e, f, g, h }
