/*
 * Bundles a target object, an int and a second argument with a kind code, so that a deferred call
 * can be run later by whatever executes this Runnable. Both constructors store the same four
 * fields and differ only in the order of the int and the argument. Kind 0 starts a Google Mobile
 * Ads interstitial preload for a PreloadInterstitialAd, and the other kinds pass intArg and arg on
 * to activity-result, DRM, ad-placer, listener-set and session handlers. The casts throw
 * ClassCastException when target or arg do not match the kind.
 */
package interstitial.preload

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.profileinstaller.DeviceProfileWriter
import app.ads3.AdRequestFactory
import app.dispatch4.DispatchArgs
import app.dispatch4.DispatchTarget
import app.handlers2.TypedHolder
import ad.model.AdUnitData
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.android.gms.ads.interstitial.InterstitialAdPreloader
import com.google.android.gms.ads.preload.PreloadConfiguration
import com.inmobi.media.K1_2
import com.inmobi.media.Ya_2
import com.smaato.sdk.interstitial.view.InterstitialAdDelegate
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId as AdShowState
import events.AdEventListener
import androidx.media3.common.util.ListenerSet.Event as TaskCallback
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.g0_2
import session.SessionHost
import app.download.Logger2
import java.util.concurrent.CopyOnWriteArraySet

// Runnable that performs one of several deferred calls, selected by kind.
class PreloadDispatcher : Runnable {
    /**
     * Values 0 through 12 select the named branches, and any other value takes the DispatchArgs
     * path.
     */
    val kind: Int
    val target: Any?
    val intArg: Int
    val arg: Any?

    constructor(target: Any?, intArg: Int, arg: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.intArg = intArg
        this.arg = arg
    }

    /**
     * Same fields as the constructor above, with arg placed before intArg.
     */
    constructor(target: Any?, arg: Any?, intArg: Int, kind: Int) {
        this.kind = kind
        this.target = target
        this.arg = arg
        this.intArg = intArg
    }

    override fun run() {
        when (kind) {
            0 -> {
                val preloadAd = target as PreloadInterstitialAd
                val unit = arg as AdUnitData
                val bufferSize = intArg
                try {
                    // destroy is called before preloadId is overwritten with the new unit's id.
                    preloadAd.destroy()
                    // InterstitialPreloader.showAd and onAdShowCompleted check availability under
                    // this id, so it must match the ad unit id.
                    preloadAd.preloadId = unit.adUnitId
                    // The floor string written by setCpmFloor goes into the ad request here.
                    val admobAdRequest = AdRequestFactory.buildAdRequest(unit.cpmFloor, preloadAd.adUnitName)
                    val request = admobAdRequest.build()
                    // intArg is used as the preload buffer size.
                    val configuration = PreloadConfiguration.Builder(preloadAd.preloadId)
                        .setAdRequest(request)
                        .setBufferSize(bufferSize)
                        .build()
                    Logger2.debug(
                        "MultiMediation:",
                        "admob: preload-interstitial: starting preload for: ${preloadAd.preloadId}"
                    )
                    val preloadId = preloadAd.preloadId
                    // A callback is created on first use and then reused by later preload starts
                    // on the same object.
                    val callback = preloadAd.callback ?: InterstitialPreloadCallback(preloadAd).also {
                        preloadAd.callback = it
                    }
                    InterstitialAdPreloader.start(
                        preloadId,
                        configuration,
                        callback
                    )
                } catch (e: Exception) {
                    // Failures are logged at debug level rather than rethrown, and the object is
                    // destroyed again.
                    Logger2.debug(
                        "MultiMediation:",
                        "admob: preload-interstitial: error during preload start: ${e.message}"
                    )
                    preloadAd.destroy()
                }
            }
            1 -> {
                val registry = target as ActivityResultRegistry
                val result = arg as ActivityResultContract.SynchronousResult<*>
                // Delivers the synchronous result's value under request code intArg.
                registry.dispatchResult(intArg, result.value)
            }
            2 -> {
                val registry = target as ActivityResultRegistry
                val exception = arg as IntentSender.SendIntentException
                // The send failure is wrapped in an Intent with the intent-sender-request action
                // and the exception extra, then delivered with result code 0, which is
                // Activity.RESULT_CANCELED.
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.dispatchResult(intArg, 0, intent)
            }
            3 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (arg as DrmSessionEventListener).onDrmSessionAcquired(
                    dispatcher.windowIndex, dispatcher.mediaPeriodId, intArg
                )
            }
            4 -> {
                (DeviceProfileWriter::class.java.getDeclaredField("mDiagnostics").apply { isAccessible = true }.get(target as DeviceProfileWriter) as androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback).onResultReceived(intArg, arg)
            }
            5 -> {
                val placer = target as MaxAdPlacer
                val items = arg as Collection<*>
                // Only intArg is used here; clearTrailingAds receives it as the position.
                placer.clearTrailingAds(intArg)
            }
            6 -> {
                val delegate = target as InterstitialAdDelegate
                InterstitialAdDelegate.l(delegate, arg as Activity, intArg)
            }
            7 -> {
                val listeners = target as CopyOnWriteArraySet<AdEventListener>
                // CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during a callback do not affect this loop.
                for (listener in listeners) {
                    if (!listener.cancelled) {
                        val eventFlag = intArg
                        // -1 means no flag is recorded, while notified is set and the callback
                        // runs either way.
                        if (eventFlag != -1) {
                            listener.holder.add(eventFlag)
                        }
                        listener.notified = true
                        val value = listener.value
                        (arg as TaskCallback<Any>).invoke(value)
                    }
                }
            }
            8 -> {
                val listeners = target as CopyOnWriteArraySet<*>
                // Passes the set, intArg and the event unchanged to the static helper.
                ListenerSet.a(listeners, intArg, arg as ListenerSet.Event<*>)
            }
            9 -> {
                g0_2.g(target as g0_2, arg as android.util.Pair<*, *>, intArg)
            }
            10 -> {
                val dispatcher = target as io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher
                io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener.EventDispatcher.f(
                    dispatcher,
                    arg as io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener,
                    intArg
                )
            }
            11 -> {
                // The SessionHost is taken from the holder's second slot, and the pair supplies
                // the window index and AdShowState.
                val host = (target as TypedHolder).second as SessionHost
                val pair = arg as android.util.Pair<*, *>
                host.eventDispatcher.onEvent(pair.first as Int?, pair.second as AdShowState, intArg)
            }
            12 -> {
                K1_2.a(target as K1_2, arg as Ya_2, intArg)
            }
            else -> {
                // In this path the roles are swapped, with target holding the arguments and arg
                // holding the object that receives them.
                val dispatchArgs = target as DispatchArgs
                val dispatchTarget = arg as DispatchTarget
                dispatchTarget.dispatch(dispatchArgs.id, dispatchArgs.target, intArg)
            }
        }
    }
}
