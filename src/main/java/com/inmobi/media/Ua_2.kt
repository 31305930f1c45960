package com.inmobi.media

import android.content.DialogInterface
import android.webkit.GeolocationPermissions
import android.webkit.JsResult

/** Button answers of the dialogs a web page opens: location permission and script dialogs. */
object Ua_2 {
    /** Location dialog, allow: the origin may use location for this session. */
    @JvmStatic
    fun a(callback: GeolocationPermissions.Callback, origin: String, dialog: DialogInterface, which: Int) {
        callback.invoke(origin, true, false)
    }

    /** Location dialog, deny. */
    @JvmStatic
    fun b(callback: GeolocationPermissions.Callback, origin: String, dialog: DialogInterface, which: Int) {
        callback.invoke(origin, false, false)
    }

    /** Alert dialog, OK. */
    @JvmStatic
    fun a(result: JsResult, dialog: DialogInterface, which: Int) {
        result.confirm()
    }

    /** Confirm dialog, OK. */
    @JvmStatic
    fun b(result: JsResult, dialog: DialogInterface, which: Int) {
        result.confirm()
    }

    /** Confirm dialog, Cancel. */
    @JvmStatic
    fun c(result: JsResult, dialog: DialogInterface, which: Int) {
        result.cancel()
    }
}
