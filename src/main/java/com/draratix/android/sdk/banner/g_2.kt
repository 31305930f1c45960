package com.draratix.android.sdk.banner

/** A banner's presenter: it answers the banner page's native calls that the bridge forwards to it. */
interface g_2 : BannerNativeInterface
