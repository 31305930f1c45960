// Plain stand-in for Vungle's native ad presenter (not served by any registry): the click handler
// of its dialogs, which closes the dialog.
package com.vungle.ads.internal.presenter

import android.content.DialogInterface

class NativeAdPresenter {
    companion object {
        @JvmStatic
        fun a(presenter: NativeAdPresenter, dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
