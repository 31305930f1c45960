/*
 * Runs one of many deferred actions, chosen by kind, on a single payload object, so one Runnable
 * type can be scheduled for each task. Most kinds just cast the payload and pass it to a static
 * helper of the matching imported type; a payload of the wrong type throws ClassCastException only
 * when run. A few kinds carry their logic here: reapplying a banner icon, delivering a pending
 * call's result once, and flushing marked values into a MetadataStore. Kind 0 repeats the icon
 * setup from BannerButtonLayout's init.
 */
package ui.banner

import android.graphics.drawable.Drawable
import android.net.Network
import calls.PendingCall
import com.inmobi.media.A0_2
import com.inmobi.media.C1_2
import com.inmobi.media.E1_2
import com.inmobi.media.F_2
import com.inmobi.media.I2_2
import com.inmobi.media.I_2
import com.inmobi.media.P4_2
import com.inmobi.media.Q3_2
import com.inmobi.media.W1_2
import com.inmobi.media.Z2_2
import com.inmobi.media.a1_2
import com.inmobi.media.a7_2
import com.inmobi.media.aa_2
import com.inmobi.media.c0_2
import com.inmobi.media.cb
import com.inmobi.media.dd_2
import com.inmobi.media.m3_2
import com.inmobi.media.r1_2
import com.inmobi.media.v1_2
import com.inmobi.media.w4_2
import com.inmobi.media.xd
import com.inmobi.media.yd_2
import com.inmobi.media.z0_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.inmobi.unifiedId.InMobiUserDataModel
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.usercentrics.sdk.ui.components.UCImageView
import metadata.ComponentResolver
import org.json.JSONObject
import session.InterstitialHolder
import storage.KeyValues
import storage.MetadataStore
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

internal class SwitchRunnable(private val payload: Any, private val kind: Int) :
    java.lang.Runnable {
    @Suppress("UNCHECKED_CAST")
    public override fun run() {
        // Any kind not listed, including negative values or values above 28, falls to the last
        // branch and calls loadAd on the payload.
        when (kind) {
            0 -> {
                // These are the same steps as BannerButtonLayout's init; init has already resolved
                // both lazies, so no new lookup or drawable load happens here.
                val c = payload as BannerButtonLayout
                val view = c.iconView.value as UCImageView
                view.setEnabled(true)
                view.setImageDrawable(c.iconDrawable.value as Drawable?)
                view.post(
                    androidx.core.view.d_2(
                        view,
                        3,
                    ),
                )
            }

            1 -> C1_2.a(payload as C1_2)
            2 -> E1_2.a(payload as E1_2)
            3 -> F_2.a(payload as I_2)
            4 -> I2_2.a(payload as List<*>)
            5 -> P4_2.a(payload as Q3_2)
            6 -> W1_2.a(payload as W1_2)
            7 -> Z2_2.a(payload as Z2_2)
            8 -> a1_2.a(payload as a1_2)
            9 -> a7_2.a(payload as a7_2)
            10 -> aa_2.b(payload as JSONObject)
            11 -> com.inmobi.media.b.b(payload as com.inmobi.media.b)
            12 -> c0_2.a(payload as c0_2)
            13 -> cb.a(payload as cb)
            14 -> dd_2.a(payload as dd_2)
            15 -> m3_2.b(payload as Network)
            16 -> r1_2.b(payload as com.inmobi.media.k)
            17 -> v1_2.a(payload as v1_2)
            18 -> w4_2.a(payload as w4_2)
            19 -> xd.a(payload as yd_2)
            20 -> z0_2.a(payload as A0_2)
            21 -> {
                val c = payload as PendingCall
                // The completed flag keeps the result from being delivered twice if this runnable
                // runs again; the call leaves its owner's pending list only on that first run, and
                // a null listener just skips delivery.
                if (!c.completed) {
                    val c1 = c.listener
                    if (c1 != null) {
                        c1.onResult(c.result)
                    }
                    c.owner.pendingCalls.remove(c)
                    c.completed = true
                }
            }

            22 -> (payload as com.google.android.exoplayer2.drm.a_2).a(null)
            23 -> {
                val f1 = plugin.crux.CruxSdkPlugin.activity
                // With no current activity nothing happens on this run.
                if (f1 != null) {
                    ((payload as app.handler.EventHandler).target as co.mellavo.crux_sdk_android.compliance.CompliancePlugin).showCMPIfNeeded(
                        f1
                    )
                }
            }

            24 -> (payload as com.google.android.material.carousel.CarouselLayoutManager).requestLayout()
            25 -> {
                val c = payload as ComponentResolver
                val pending = c.pendingValue as AtomicMarkableReference<String?>
                var changed = false
                var reference: String? = null
                // Reading the reference and clearing the mark under one lock means two runners
                // synchronized on it cannot both pick up the same change; the store write itself
                // happens after the lock is released.
                synchronized(pending) {
                    if (pending.isMarked) {
                        reference = pending.reference
                        pending.set(reference, false)
                        changed = true
                    }
                }
                // When the mark was set, a null reference is still written.
                if (changed) {
                    (c.store as MetadataStore).writeValue(c.key as String, reference)
                }
            }

            26 -> {
                val c = payload as InterstitialHolder
                val c1 = c.queued as AtomicReference<Any?>
                var map: Map<String, String>? = null
                c1.set(null)
                synchronized(c) {
                    val marked = c.markedValues as AtomicMarkableReference<KeyValues>
                    if (marked.isMarked) {
                        val reference = marked.reference
                        // The values are copied into a new HashMap under the KeyValues lock, so
                        // the unmodifiable map handed to the store does not change if values is
                        // modified later.
                        synchronized(reference) {
                            map = Collections.unmodifiableMap(HashMap(reference.values))
                        }
                        // Clearing the mark inside the holder lock means a second run finds
                        // nothing marked and writes nothing.
                        marked.set(marked.reference, false)
                    }
                }
                // map stays null when nothing was marked, so no write happens; c.flag is passed to
                // writeMap unchanged.
                if (map != null) {
                    val d = c.owner as ComponentResolver
                    (d.store as MetadataStore).writeMap(d.key as String, map, c.flag)
                }
            }

            27 -> com.inmobi.unifiedId.InMobiUnifiedIdService.a(payload as InMobiUserDataModel)
            28 -> com.inmobi.unifiedId.InMobiUnifiedIdService.b(payload as InMobiUnifiedIdInterface)
            else -> (payload as com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd).loadAd()
        }
    }
}
