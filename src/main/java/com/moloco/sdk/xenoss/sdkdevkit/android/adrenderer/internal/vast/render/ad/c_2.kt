package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/** An event of a VAST ad's playback, as its renderer reports it. */
interface c_2
