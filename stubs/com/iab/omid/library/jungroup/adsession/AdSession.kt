// Plain stand-in for the OMID partner build of the offer SDK (not served by any registry): the
// partner, session context and configuration, and an ad session that keeps its views and state
// and measures nothing.
package com.iab.omid.library.jungroup.adsession

import android.view.View
import android.webkit.WebView
import com.iab.omid.library.jungroup.internal.f as Obstruction
import java.lang.ref.WeakReference

/** The integration partner (name and version) sessions are made for. */
class k private constructor(val name: String, val version: String) {
    companion object {
        @JvmStatic
        fun createPartner(name: String, version: String) = k(name, version)
    }
}

typealias Partner = k

/** Creative type. */
enum class f { DEFINED_BY_JAVASCRIPT }

/** Impression type. */
enum class i { DEFINED_BY_JAVASCRIPT }

/** Owner of impressions or media events. */
enum class j { JAVASCRIPT, NONE }

/** An HTML session context: partner, web view, content URL and custom reference data. */
class d_2(val partner: k, val webView: WebView, val contentUrl: String?, val customReferenceData: String?)

/** A session configuration. */
class c_2 private constructor(val creativeType: f, val impressionType: i, val impressionOwner: j, val mediaEventsOwner: j) {
    companion object {
        @JvmStatic
        fun a(creativeType: f, impressionType: i, impressionOwner: j, mediaEventsOwner: j) =
            c_2(creativeType, impressionType, impressionOwner, mediaEventsOwner)
    }
}

/** An ad session: a(View) registers the ad view, b() starts, a() finishes; c holds obstructions. */
class l_2(val configuration: c_2, val context: d_2) {
    @JvmField
    val c: MutableList<Obstruction> = ArrayList()

    /** Set once the session has finished. */
    @JvmField
    var g: Boolean = false

    private var adView: WeakReference<View>? = null
    private var started = false

    fun a(view: View?) {
        if (!g) adView = view?.let { WeakReference(it) }
    }

    fun b() {
        if (!g) started = true
    }

    fun a() {
        if (!g) {
            started = false
            adView = null
            c.clear()
            g = true
        }
    }
}
