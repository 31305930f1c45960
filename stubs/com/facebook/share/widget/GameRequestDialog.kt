// Stand-in for the Facebook share SDK's game request dialog (not served): it keeps the callback the app registers and shows nothing.
package com.facebook.share.widget

import android.app.Activity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class GameRequestDialog(val activity: Activity) {
    var callback: FacebookCallback<Result>? = null

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<Result>) {
        this.callback = callback
    }

    /** The outcome of a request. */
    class Result
}
