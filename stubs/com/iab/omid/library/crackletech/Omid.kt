// Plain stand-in for the OMID partner build used by the in-house SDK (not served by any registry):
// only the members the app calls, no measurement.
package com.iab.omid.library.crackletech

import android.content.Context

object Omid {
    private var active = false

    @JvmStatic
    fun activate(context: Context) {
        active = true
    }

    @JvmStatic
    fun isActive(): Boolean = active
}

object ScriptInjector {
    /** Puts the OMID script in a script tag at the start of the page's head (or of the page). */
    @JvmStatic
    fun injectScriptContentIntoHtml(script: String, html: String): String {
        val tag = "<script type=\"text/javascript\">$script</script>"
        val head = Regex("<head[^>]*>", RegexOption.IGNORE_CASE).find(html)
        return if (head != null) html.replaceRange(head.range.last + 1, head.range.last + 1, tag) else tag + html
    }
}
