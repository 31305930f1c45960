/*
 * Wraps a deferred call in a Runnable: five untyped slots and an integer kind are captured at
 * construction, and run() casts the slots back to the types its branch needs and forwards them to
 * one fixed target. Kinds 0 and 5 to 7 call named helpers, 2 calls an instance method, 3 and 4
 * reach declared methods through reflection, and any value outside 0 to 7 takes the final branch.
 * Kind 1 performs a blocking HTTP fetch and reports back through a lock and a condition. A slot of
 * the wrong type shows up as a ClassCastException only when run() executes.
 */
package app.draratix.adapter

import android.app.Activity
import android.media.AudioTrack
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.applovin.impl.h2 as h2_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.a as a_2
import com.applovin.impl.mediation.g as h
import com.applovin.impl.w2 as t2_2
import com.applovin.impl.a1 as z0_2
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.sdk.AppLovinAd
import com.draratix.android.DraraTixMaxAdapter
import com.inmobi.media.i2_2
import com.inmobi.media.o2_2
import com.inmobi.media.n2_2
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.vungle.ads.internal.downloader.Downloader
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.load.MraidJsLoader
import com.vungle.ads.internal.model.AdPayload
import com.vungle.ads.internal.util.PathProvider
import io.bidmachine.media3.common.util.ConditionVariable
import io.bidmachine.media3.exoplayer.audio.AudioSink
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Runs one of several deferred calls, selected by kind.
class ActionRunner : Runnable {
    @JvmField
    val kind: Int
    @JvmField
    val primary: Any
    @JvmField
    val context: Any
    @JvmField
    val secondary: Any
    @JvmField
    val third: Any
    @JvmField
    val fourth: Any

    /**
     * The caller picks the kind here and must put each argument in the slot its branch casts,
     * which does not always follow the target's parameter order. For example, kind 0 expects the
     * Activity in context and the String in secondary.
     */
    constructor(primary: Any, context: Any, secondary: Any, third: Any, fourth: Any, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.context = context
        this.secondary = secondary
        this.third = third
        this.fourth = fourth
    }

    /**
     * Fixes kind 2. That branch passes the ad, container and lifecycle to showAndRender, so the
     * Activity stored in context is never read.
     */
    constructor(primary: h2_2, secondary: Lifecycle, third: AppLovinAd, fourth: ViewGroup, context: Activity) {
        kind = 2
        this.primary = primary
        this.secondary = secondary
        this.third = third
        this.fourth = fourth
        this.context = context
    }

    /**
     * Fixes kind 3, with each argument in the slot that branch passes to the reflective call.
     */
    constructor(primary: MediationServiceImpl, secondary: t2_2, third: h, context: Activity, fourth: a_2.a) {
        kind = 3
        this.primary = primary
        this.secondary = secondary
        this.third = third
        this.context = context
        this.fourth = fourth
    }

    override fun run() {
        when (kind) {
            0 -> DraraTixMaxAdapter.a(
                primary as DraraTixMaxAdapter,
                context as Activity,
                secondary as String,
                third as MaxAdFormat,
                fourth as MaxAdViewAdapterListener
            )
            1 -> {
                // Writes the string found under the key in secondary into the shared ObjectRef. A
                // missing key gives an empty string through optString, while any exception is only
                // logged and leaves the ref unchanged.
                val condition = fourth as Condition
                val url = primary as URL
                val result = context as Ref.ObjectRef<String>
                val kid = secondary as String
                val lock = third as ReentrantLock

                with(url.openConnection() as HttpURLConnection) {
                    try {
                        val responseText = inputStream.bufferedReader().readText()
                        with(inputStream) { close() }
                        result.element = JSONObject(responseText).optString(kid)
                    } catch (ex: Exception) {
                        Log.d("app.security.ResultKt", ex.message ?: "Error getting public key")
                    } finally {
                        // The finally block always signals, so a thread waiting on this condition
                        // wakes even after a failure. The lock is held around signal because a
                        // ReentrantLock condition requires its owner to hold the lock, and only
                        // one waiter is woken.
                        disconnect()
                        lock.withLock {
                            condition.signal()
                        }
                    }
                }
            }
            2 -> (primary as h2_2).showAndRender(
                third as AppLovinAd,
                fourth as ViewGroup,
                secondary as Lifecycle
            )
            // Reflection looks up the declared method by its exact parameter types, and setting it
            // accessible lifts the visibility check. Exceptions thrown by the target arrive
            // wrapped in InvocationTargetException.
            3 -> MediationServiceImpl::class.java.getDeclaredMethod("a", t2_2::class.java, h::class.java, Activity::class.java, a_2.a::class.java).apply { isAccessible = true }.invoke(
                primary as MediationServiceImpl,
                secondary as t2_2,
                third as h,
                context as Activity,
                fourth as a_2.a
            )
            // Uses the same reflective pattern as kind 3, but the View comes from context and the
            // FrameLayout from secondary.
            4 -> z0_2::class.java.getDeclaredMethod("a", View::class.java, FrameLayout::class.java, ViewTreeObserver::class.java, ViewTreeObserver.OnGlobalLayoutListener::class.java).apply { isAccessible = true }.invoke(
                primary as z0_2,
                context as View,
                secondary as FrameLayout,
                third as ViewTreeObserver,
                fourth as ViewTreeObserver.OnGlobalLayoutListener
            )
            5 -> SmaatoSdkRepository.c(
                primary as SmaatoSdkRepository,
                context as List<*>,
                secondary as String,
                third as String,
                fourth as String
            )
            6 -> MraidJsLoader.a(
                primary as MraidJsLoader.DownloadResultListener,
                context as AdPayload,
                secondary as PathProvider,
                third as Downloader,
                fourth as VungleThreadPoolExecutor
            )
            7 -> DefaultAudioSink.a(
                primary as AudioTrack,
                context as AudioSink.Listener,
                secondary as Handler,
                third as AudioSink.AudioTrackConfig,
                fourth as ConditionVariable
            )
            else -> n2_2.a(
                primary as n2_2,
                context as i2_2,
                secondary as Handler,
                third as o2_2,
                fourth as WebView
            )
        }
    }
}
