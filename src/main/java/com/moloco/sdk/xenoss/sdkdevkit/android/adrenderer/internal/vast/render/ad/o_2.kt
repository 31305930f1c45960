package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad

/** The options a VAST ad's view is built with (the view factory takes a context and these). */
class o_2
