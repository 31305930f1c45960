/*
 * Packs many unrelated zero-argument callbacks into one bound function reference. Each instance
 * carries a receiver, bound through FunctionReference's constructor, and a selector; invoke casts
 * that receiver to the type the selector expects and runs a single action on it. The actions
 * collapse the app bar, copy text to the clipboard, set state flags, launch a coroutine, build and
 * attach an ExoPlayer, dismiss dialogs and load rewarded ads. Selectors 22 to 24 ignore the
 * receiver and return a Boolean about the current thread; every other branch returns Unit. A
 * receiver of the wrong type for its selector throws ClassCastException only when invoke runs.
 */
package app.actions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Looper
import androidx.media3.common.util.Assertions as PreconditionChecker
import com.google.android.material.appbar.AppBarLayout
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.d0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.j0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.k0_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.n_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.t_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.v_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.w_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.s0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.staticrenderer.StaticAdActivity
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.t0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.x_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.dec.c_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.linear.h
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.l_2
import app.consent8.ConsentDialogController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import dialogs.DialogHolder
import kotlin.jvm.internal.FunctionReference
import labels.LabelOption
import androidx.media3.exoplayer.ExoPlayer.Builder as PlayerBuilder
import tech.jalvalor.core_sdk.ads.CrackleRewardedAd
import tech.jalvalor.core_sdk.ads.CrackleRewardedInterstitialAd

/**
 * Bound function reference shared by many callbacks; [selector] picks which
 * target call [invoke] performs on the bound receiver.
 */
class ActionDispatcher(

    arity: Int, ref: Any?, clz: Class<*>?, name: String, sig: String, flags: Int,
    val selector: Int,

) : FunctionReference(arity, ref, clz, name, sig, flags), Function0<Any?> {

    /**
     * Only the selector chooses the branch; any value from 29 up, and any negative value, falls
     * into the final else, which treats the receiver as a CrackleRewardedInterstitialAd.
     */
    override fun invoke(): Any? {
        when (selector) {
            0 -> {
                // Collapses the app bar, animated (material's setExpanded forces the change).
                ((receiver as SecondLayerView).appBarLayout.value as AppBarLayout)
                    .setExpanded(false, true)
                return Unit
            }
            1 -> {
                val item = receiver as CopyableText
                // The label cast sits outside the try, so a settings value that is not a
                // LabelOption with a String variant throws to the caller instead of being
                // swallowed.
                val label = (item.settings.value as LabelOption).variant as String
                // Everything from the service lookup to setPrimaryClip is guarded, so a missing or
                // failing clipboard leaves nothing copied and still returns Unit.
                try {
                    val mgr = item.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText(label, item.text)
                    mgr.setPrimaryClip(clip)
                } catch (t: Throwable) {
                    // swallow
                }
                return Unit
            }
            2 -> {
                (receiver as com.moloco.sdk.internal.publisher.nativead.c_2).handleGeneralAdClick()
                return Unit
            }
            3 -> {
                (receiver as n_2).g.value = false
                return Unit
            }
            4 -> {
                val video = receiver as d0
                video.h.value = true
                video.f.value = false
                return Unit
            }
            5 -> {
                val renderer = receiver as v_2
                val reason = w_2.SkipOrClose
                val scope = renderer.c
                // The coroutine body is built with a null continuation and handed to launch on the
                // scope read from the renderer, with SkipOrClose as the reason; launch returns at
                // once, so invoke finishes before that work runs or completes.
                val coroutine = t_2(renderer, reason, null)
                scope.launch(block = coroutine as suspend CoroutineScope.() -> Unit)
                return Unit
            }
            6 -> {
                (receiver as k0_2).g()
                return Unit
            }
            7 -> {
                // Writes a value held on StaticAdActivity itself rather than on the receiver, so
                // the bound receiver plays no part in this branch.
                StaticAdActivity.l.value = true
                return Unit
            }
            8 -> {
                (receiver as s0).e(null)
                return Unit
            }
            9 -> {
                (receiver as s0).c()
                return Unit
            }
            10 -> {
                (receiver as t0).destroy()
                return Unit
            }
            11 -> {
                (receiver as t0).n.value = true
                return Unit
            }
            12 -> {
                (receiver as x_2).y()
                return Unit
            }
            13 -> {
                (receiver as com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.ad.o_2).y()
                return Unit
            }
            14 -> {
                val dec = receiver as c_2
                // The callback is optional; when it is null this branch does nothing.
                val cb = dec.l.g_3 as Function0<Unit>?
                cb?.invoke()
                return Unit
            }
            15 -> {
                val rec = (receiver as c_2).l
                // Runs only when this string is non-null, and then in order: the optional f_3
                // callback first, then a(id) on the j0_2 stored in the same record; a null string
                // skips both.
                val id = rec.b_3 as String?
                if (id != null) {
                    (rec.f_3 as Function0<Unit>?)?.invoke()
                    (rec.e as j0_2).a(id)
                }
                return Unit
            }
            16 -> {
                val dec = receiver as h
                val cb = dec.r.g_3 as Function0<Unit>?
                cb?.invoke()
                return Unit
            }
            17 -> {
                val rec = (receiver as h).r
                // Same steps as selector 15, applied to the record held by an h receiver instead
                // of a c_2.
                val id = rec.b_3 as String?
                if (id != null) {
                    (rec.f_3 as Function0<Unit>?)?.invoke()
                    (rec.e as j0_2).a(id)
                }
                return Unit
            }
            18 -> {
                (receiver as x_2).B()
                return Unit
            }
            19 -> {
                (receiver as x_2).C()
                return Unit
            }
            20 -> {
                val player = receiver as l_2
                MolocoLogger.info("SimplifiedExoPlayer", "Init exo player")
                // Unless the target view is present nothing more happens, not even the surface
                // resume, though the log line above is still written.
                val target = player.l
                if (target != null) {
                    // The player is built only once; later calls just resume the surface.
                    if (player.p == null) {
                        val builder = PlayerBuilder(player.b)
                        // Uses the looper held in o, so the player must be called from, and
                        // delivers listener callbacks on, that looper's thread.
                        builder.setLooper(player.o)
                        builder.setPauseAtEndOfMediaItems(true)
                        val exo = builder.build()
                        target.setPlayer(exo)
                        player.p = exo
                        // Kept paused while the listener, volume, media and seek are applied; the
                        // final play state is set further down from r.
                        exo.setPlayWhenReady(false)
                        exo.addListener(player.s)
                        // Volume is 0 when n is true and full 1 otherwise.
                        exo.setVolume(if (player.n) 0f else 1f)
                        player.b(exo, player.m)
                        // Seeks within the current item to the position held in u rather than
                        // starting at zero.
                        exo.seekTo(exo.currentMediaItemIndex, player.u)
                        if (player.r) {
                            exo.setPlayWhenReady(true)
                        } else {
                            exo.setPlayWhenReady(false)
                        }
                        // Only when g holds m_2.a is f given a value built from the player's
                        // duration; otherwise f keeps what it had.
                        if (player.g.value == m_2.a) {
                            player.f.value = (
                                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.o_2(exo.duration)
                            )
                        }
                    }
                    // Runs on every call that has a target, whether the player was built now or
                    // earlier; only a GLSurfaceView is resumed, and other surface types are left
                    // as they are.
                    val surface = target.videoSurfaceView
                    if (surface is GLSurfaceView) {
                        surface.onResume()
                    }
                }
                return Unit
            }
            21 -> {
                (receiver as l_2).c()
                return Unit
            }
            22 -> {
                val name = Thread.currentThread().name
                // Case-sensitive prefix test: "Firebase Background Thread #2" gives true, while
                // "firebase background thread #2" gives false.
                return name.startsWith("Firebase Background Thread #", false)
            }
            23 -> {
                val name = Thread.currentThread().name
                // Same case-sensitive test, with the blocking-thread prefix.
                return name.startsWith("Firebase Blocking Thread #", false)
            }
            24 -> {
                // True on any thread except the main one, found by asking the main looper whether
                // it runs on the current thread.
                return !Looper.getMainLooper().isCurrentThread
            }
            25 -> {
                val d = receiver as DialogHolder
                d.dialog?.dismiss()
                // Clearing the field after dismiss means a second call finds null and does
                // nothing.
                d.dialog = null
                return Unit
            }
            26 -> {
                (receiver as ConsentDialogController).dismiss()
                return Unit
            }
            27 -> {
                val ad = receiver as CrackleRewardedAd
                // The request string is the current clock in milliseconds as decimal text, so a
                // reading of 1234 gives "1234", and two calls in the same millisecond pass equal
                // strings.
                ad.loadAndReturnAd(System.currentTimeMillis().toString())
                return Unit
            }
            28 -> {
                val ad = receiver as CrackleRewardedAd
                ad.loadAndReturnAd(System.currentTimeMillis().toString())
                return Unit
            }
            else -> {
                val ad = receiver as CrackleRewardedInterstitialAd
                ad.loadAndReturnAd(System.currentTimeMillis().toString())
                return Unit
            }
        }
    }
}
