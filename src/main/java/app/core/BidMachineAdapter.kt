package app.core

import android.content.Context

/** Tells the user a short message, as the image-saving step does after a save or a failure. */
fun interface BidMachineAdapter {
    fun showMessage(context: Context, message: String)
}
