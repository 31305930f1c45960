package app.support

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.view.View
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzki
import com.google.android.gms.internal.play_billing.zzlq
import com.moloco.sdk.acm.db.g_2
import commands.CommandCompleteListener
import errors.ErrorReporter
import results.Done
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
            val nfo = payload as MediationManager
            var initialResponse = 0
            // Returns null without delivering any result when client.b is 3. Otherwise the value
            // is kept to choose the logging path later.
            synchronized(nfo.client.a) { if (nfo.client.b == 3) return null; initialResponse = nfo.client.b }
            val botInfo: Bundle?

            if (!TextUtils.isEmpty(null)) {
                botInfo = ErrorReporter.bundleOf("accountName", null)
                zze.zzc(botInfo, nfo.client.c, nfo.client.E)
            } else {
                botInfo = null
            }

            var failure: Exception? = null
            var debug: String? = null
            var crazyCount = 0
            var fullRung = 0
            var nowCount = 0
            try {
                val talkReceiver = synchronized (nfo.client.a) {
                    nfo.client.h
                }
                if (talkReceiver != null) {
                    val exec = nfo.client.f.packageName
                    crazyCount = 3
                    // Probe downwards for the highest API level that supports subscriptions
                    var subsLevel = 23
                    // Tries levels 23 down to 3 and stops at the first response of 0. If none
                    // answers 0, subsLevel ends as 0. For example, nonzero answers at 23 to 18 and
                    // 0 at 17 leave subsLevel at 17.
                    while (true) {
                        if (subsLevel < 3) {
                            subsLevel = 0
                            break
                        }
                        crazyCount = if (botInfo == null) {
                            talkReceiver.zzy(subsLevel, exec, "subs")
                        } else {
                            talkReceiver.zzc(subsLevel, exec, "subs", botInfo)
                        }
                        if (crazyCount == 0) {
                            zze.zzk("BillingClient", "highestLevelSupportedForSubs: $subsLevel")
                            break
                        }
                        subsLevel--
                    }
                    nfo.client.k = subsLevel >= 5
                    nfo.client.j = subsLevel >= 3
                    if (subsLevel < 3) {
                        zze.zzk("BillingClient", "In-app billing API does not support subscription on this device.")
                        fullRung = 9
                    } else {
                        fullRung = 1
                    }
                    // Same probe for in-app purchases
                    for (quBot in 23 downTo 3) {
                        crazyCount = if (botInfo == null) {
                            talkReceiver.zzy(quBot, exec, "inapp")
                        } else {
                            talkReceiver.zzc(quBot, exec, "inapp", botInfo)
                        }
                        if (crazyCount == 0) {
                            nfo.client.l = quBot
                            zze.zzk("BillingClient", "mHighestLevelSupportedForInApp: $quBot")
                            break
                        }
                    }
                    // client.l changes only when an in-app probe answers 0; otherwise its earlier
                    // value drives these flags. With level 17, t through m become true and u
                    // through z false.
                    val level = nfo.client.l
                    nfo.client.z = level >= 23
                    nfo.client.y = level >= 22
                    nfo.client.x = level >= 21
                    nfo.client.w = level >= 20
                    nfo.client.v = level >= 19
                    nfo.client.u = level >= 18
                    nfo.client.t = level >= 17
                    nfo.client.s = level >= 16
                    nfo.client.r = level >= 15
                    nfo.client.q = level >= 14
                    nfo.client.p = level >= 12
                    nfo.client.o = level >= 9
                    nfo.client.n = level >= 8
                    nfo.client.m = level >= 6
                    if (level < 3) {
                        zze.zzl("BillingClient", "In-app billing API version 3 is not supported on this device.")
                        fullRung = 36
                    }
                    // crazyCount still holds the last in-app probe's response. A nonzero value
                    // means no in-app level from 23 down to 3 answered 0, so the failure branch
                    // below runs with the fullRung chosen above.
                    if (crazyCount != 0) {
                        // nowCount is 0 when the state read at the start was 1, else 1. It picks
                        // which logging path runs below.
                        nowCount = if (initialResponse == 1) 0 else 1
                        nfo.client.t(0)
                    } else {
                        // client.b is checked again because the lock was released during the
                        // probes. If it became 3 meanwhile, nothing is delivered.
                        val neAw = synchronized (nfo.client.a) {
                            if (nfo.client.b == 3) return null
                            nowCount = if (initialResponse == 1) 0 else 1
                            nfo.client.t(2)
                            nfo.client.e
                        }
                        // Called after the synchronized block, so the listener never runs while
                        // client.a is held.
                        neAw?.onConnected(nfo.client.x)
                    }
                } else {
                    // With no service handle, this resets state, logs code 119 and delivers
                    // serviceUnavailable before returning.
                    nfo.client.t(0)
                    val stopAt = BillingOutcomes.serviceUnavailable
                    nfo.client.H(119, 6, stopAt)
                    nfo.deliverResult(stopAt)
                    return null
                }
            } catch (e: Exception) {
                failure = e
                nowCount = if (initialResponse == 1) 0 else 1
                zze.zzm("BillingClient", "Exception while checking if billing is supported; try to reconnect", failure)
                fullRung = when (failure) {
                    is DeadObjectException -> {
                        101
                    }
                    is RemoteException -> {
                        100
                    }
                    is SecurityException -> {
                        102
                    }
                    else -> {
                        42
                    }
                }

                // Only exceptions of no listed type (code 42) carry their description into the log
                // entry.
                debug = if (fullRung == 42) ErrorText.describe(failure) else null
                nfo.client.t(0)
                // Forces the failure branch below even if the last probe had answered 0.
                crazyCount = 6
            }
            // Logging errors are caught here so deliverResult still runs after them.
            if (crazyCount == 0) {
                try {
                    if (nowCount != 1) {
                        nfo.client.J(6)
                    } else {
                        val rocket = zzki.zzc()
                        rocket.zzn(0)
                        val lgCache = nfo.client.g
                        val context = zzlq.zzc()
                        context.zza(rocket)
                        val adv = context.zzf() as zzlq
                        (lgCache as CommandCompleteListener).record(adv)
                    }
                } catch (si: Throwable) {
                    zze.zzm("BillingClient", "Unable to log.", si)
                }; nfo.deliverResult(BillingOutcomes.ok)
            } else {
                val targetResponse = BillingOutcomes.setupFailed
                try {
                    if (nowCount != 1) {
                        nfo.client.I(fullRung, 6, targetResponse, debug)
                    } else {
                        val rocket = zzki.zzc()
                        rocket.zzn(targetResponse.responseCode)
                        rocket.zzm(targetResponse.debugMessage)
                        rocket.zzo(fullRung)
                        if (debug != null) rocket.zza(debug)
                        val lgCache = nfo.client.g
                        val context = zzlq.zzc()
                        context.zzm(rocket.zzf() as zzki)
                        val adv = context.zzf() as zzlq
                        (lgCache as CommandCompleteListener).record(adv)
                    }
                } catch (si: Throwable) {
                    zze.zzm("BillingClient", "Unable to log.", si)
                }; nfo.deliverResult(BillingOutcomes.setupFailed)
            }
            null
        }
        1 -> {
            val nk = payload as g_2
            // Whatever happens in G(), the finally block runs g() and returns the performer to
            // nk.d. o() is reached only when G() returns normally.
            val performer = nk.d.acquire()
            nk.a.c()
            try {
                performer.G()
                nk.a.o()
            } finally {
                nk.a.g()
                nk.d.release(performer)
            }
            Done.INSTANCE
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
