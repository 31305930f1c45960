package app.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.Base64
import android.view.View
import app.handlers2.MediationManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.moloco.sdk.acm.db.g_2
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.Callable

/**
 * Dispatches on kind: 0 casts payload to MediationManager, 1 to g_2, and any other value to
 * WeakReference<View>. A payload that does not match its kind fails with ClassCastException inside
 * call().
 */
class MultiTask (val payload: Any, val kind: Int): Callable<Any> {

    /**
     * Shortcut for kind 2 that wraps the view weakly.
     */
    constructor(view: View) : this(WeakReference(view), 2)

    override fun call(): Any? {
        return when (kind) {
        0 -> {
            // The billing client's setup check (probing the highest API levels it supports for
            // subscriptions and in-app purchases, then reporting the setup result to the
            // listener) is the library's own startConnection; target holds the client and its
            // state listener.
            val nfo = payload as MediationManager
            val (client, listener) = nfo.target as Pair<*, *>
            (client as BillingClient).startConnection(listener as BillingClientStateListener)
            null
        }
        1 -> {
            val nk = payload as g_2
            // Whatever happens in the delete, the finally block ends the transaction and returns
            // the statement to nk.d. The transaction is marked successful only when the delete
            // returns normally.
            val performer = nk.d.acquire()
            nk.a.beginTransaction()
            try {
                performer.executeUpdateDelete()
                nk.a.setTransactionSuccessful()
            } finally {
                nk.a.endTransaction()
                nk.d.release(performer)
            }
            Unit
        }
        else -> {
            // The view is held weakly so a pending task does not keep it alive. A collected or
            // zero-sized view yields an empty string, since createBitmap rejects a zero width or
            // height.
            val vIrtually = (payload as WeakReference<View>).get()
            if (vIrtually == null || vIrtually.width == 0 || vIrtually.height == 0) "" else {
                // RGB_565 uses 2 bytes per pixel, so a 1080x1920 view needs about 4 MB.
                val carry = Bitmap.createBitmap(vIrtually.width, vIrtually.height, Bitmap.Config.RGB_565)
                val view_canvas = Canvas(carry)

                vIrtually.draw(view_canvas)
                val outputStream = ByteArrayOutputStream()
                // Quality 10 of 100 keeps the JPEG small, and NO_WRAP keeps the Base64 text on one
                // line.
                carry.compress(Bitmap.CompressFormat.JPEG, 10, outputStream)
                Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP)
            }
        }
        }
    }
}
