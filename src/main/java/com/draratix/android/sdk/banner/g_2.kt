package com.draratix.android.sdk.banner

/** A banner's presenter: it answers the banner page's native calls that the bridge forwards to it. */
interface g_2 : BannerNativeInterface {
    /** Hears the banner view's shown state each time it changes (ObservableBooleanProperty kind 1). */
    val c: VisibilityReporter

    /** Takes whether the banner is shown ([b]). */
    fun interface VisibilityReporter {
        fun b(visible: Boolean)
    }
}
