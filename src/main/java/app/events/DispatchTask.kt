/*
 * Packs a deferred call into one Runnable: a kind code plus four untyped slots named target, text,
 * extra and extra2, filled by whichever constructor fits the caller. run switches on kind, casts
 * the slots back to the types that branch expects and makes that single call. A slot holding the
 * wrong type for its kind therefore fails with ClassCastException only when the task runs, not
 * when it is built. Kind 0 carries the click prediction queued by ClickTracker, kind 1 posts event
 * data over HTTPS, kind 2 releases an audio track, and the other kinds forward to library calls.
 */
package app.events

import android.app.Activity
import android.content.Context
import android.media.AudioTrack
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView

import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink

import app.admon2.MultiMediationTracker
import app.dispatch.TaskRunnable

import com.google.android.datatransport.TransportScheduleCallback as ScheduleCallback

import com.applovin.adview.AppLovinAdView
import com.applovin.adview.AppLovinAdViewDisplayErrorCode
import com.applovin.adview.AppLovinAdViewEventListener
import com.applovin.adview.AppLovinFullscreenAdViewObserver
import com.applovin.impl.b1 as a1_2
import com.applovin.impl.g0_2
import com.applovin.impl.h2_2
import com.applovin.impl.f as i
import com.applovin.impl.l2 as l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.EventServiceImpl
import com.applovin.impl.sdk.c as c_2
import com.applovin.impl.sdk.j as k
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.y1_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinAd
import com.chartboost.sdk.ads.Ad as Ad_2
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.impl.d_2
import com.chartboost.sdk.impl.y3_2
import com.facebook.FacebookSdk
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.Utility
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.ump.FormError
import com.inmobi.media.G6_2
import com.inmobi.media.z6_2
import com.ironsource.lq
import com.ironsource.bt
import com.ironsource.sq
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.model.soma.SomaAdRequest
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.downloader.AssetDownloadListener
import com.vungle.ads.internal.downloader.DownloadRequest
import com.vungle.ads.internal.load.BaseAdLoader
import com.vungle.ads.internal.load.`BaseAdLoader$assetDownloadListener$1`
import com.vungle.ads.internal.load.`MraidJsLoader$downloadJs$1$2`
import com.vungle.ads.internal.model.AdPayload


import io.bidmachine.iab.mraid.MraidPlacementType
import io.bidmachine.media3.exoplayer.source.MediaLoadData
import io.bidmachine.media3.exoplayer.source.MediaSource
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener
import io.bidmachine.rendering.internal.j
import io.bidmachine.util.Executable
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.Locale

import javax.net.ssl.HttpsURLConnection



import org.json.JSONObject


import com.google.android.datatransport.runtime.scheduling.DefaultScheduler as EventScheduler

import com.vungle.ads.InitializationListener as BidTokenResult

import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.EventInternal as TransportEvent


/**
 * Deferred call whose [kind] selects which of the bundled calls [run] performs.
 */
class DispatchTask : Runnable {

    /**
     * Selects the branch in run; codes 0 to 28 have their own branch, and every other value falls
     * through to the else branch.
     */
    @JvmField val kind: Int
    /**
     * The four slots have no fixed meaning; each constructor and the matching branch of run decide
     * which argument goes where, so a new kind must use the same order on both sides.
     */
    @JvmField val target: Any?
    @JvmField val extra: Any?
    @JvmField val text: Any?
    @JvmField val extra2: Any?

    constructor(kind: Int, text: String?, target: Any?, extra: Any?, extra2: Any?) {
        // General constructor with kind first, which keeps it apart from the overloads below that
        // take kind fourth or last.
        this.kind = kind
        this.target = target
        this.extra = extra
        this.text = text
        this.extra2 = extra2
    }

    /**
     * Fixes kind 5; run then calls a on the owner with the text, the controller and the activity,
     * in that order.
     */
    constructor(owner: a1_2, adViewController: com.applovin.impl.adview.a, activity: Activity, text: String) {
        this.kind = 5
        this.target = owner
        this.extra = adViewController
        this.extra2 = activity
        this.text = text
    }

    /**
     * Fixes kind 15. The JSON goes into target and the handler into extra, which is the slot order
     * branch 15 reads back.
     */
    constructor(handler: z1_2, text: String, listener: y1_2, json: JSONObject) {
        this.kind = 15
        this.extra = handler
        this.text = text
        this.extra2 = listener
        this.target = json
    }

    /**
     * Takes kind last and accepts any type in every slot, so it suits kinds whose text slot holds
     * something other than a string, such as the listener in kind 2.
     */
    constructor(target: Any?, text: Any?, extra: Any?, extra2: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.text = text
        this.extra = extra
        this.extra2 = extra2
    }

    /**
     * Takes kind fourth and types text and extra as strings, matching branches such as 10 or 27
     * that cast both to String.
     */
    constructor(target: Any?, text: String?, extra: String?, kind: Int, extra2: Any?) {
        this.kind = kind
        this.target = target
        this.extra2 = extra2
        this.text = text
        this.extra = extra
    }

    /**
     * Fixes kind 14: target holds the SDK object, extra the image view and extra2 the URI, all
     * passed on by branch 14 to ImageViewUtils.setImageUri.
     */
    constructor(text: String, sdk: k, imageView: ImageView, uri: Uri) {
        this.kind = 14
        this.text = text
        this.target = sdk
        this.extra = imageView
        this.extra2 = uri
    }

    /**
     * Fixes kind 0 for ClickTracker: the view JSON goes to target, the button text to text, the
     * tracker to extra2 and the path id to extra.
     */
    constructor(viewData: JSONObject, buttonText: String, clickTracker: ClickTracker, pathId: String) {
        this.kind = 0
        this.target = viewData
        this.text = buttonText
        this.extra2 = clickTracker
        this.extra = pathId
    }

    /**
     * Each branch unpacks only the slots it needs; if a slot holds a type other than its branch
     * expects, the cast throws here, on whichever thread runs the task.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val viewData = target as JSONObject
                val buttonText = text as String
                val clickTracker = extra2 as ClickTracker
                val pathId = extra as String
                // The crash-shield check is keyed on the ClickTracker class, not on this task, so
                // its state is shared by every tracker's prediction task.
                if (CrashShieldHandler.isObjectCrashing(ClickTracker::class.java)) {
                    return
                }
                try {
                    try {
                        // The app name is lowercased with the default locale, as ClickTracker does
                        // for the screen name, and feeds both feature builders.
                        val appName = Utility.getAppName(FacebookSdk.getApplicationContext()).lowercase(Locale.getDefault())
                        val denseFeatures = DayDataSerializer.denseFeatures(appName, viewData)
                        val textFeature = DayDataSerializer.textFeature(buttonText, clickTracker.screenName, appName)
                        // Without dense features nothing is predicted, and no prediction is stored
                        // for the path id.
                        if (denseFeatures != null) {
                            val labels = ModelManager.predict(
                                ModelManager.Task.MTML_APP_EVENT_PREDICTION,
                                arrayOf(denseFeatures),
                                arrayOf(textFeature)
                            )
                            // predict may return null; only the first label is read, because a
                            // single feature row was passed in.
                            if (labels != null) {
                                val predictedEvent = labels[0]
                                // The label is stored for the path id whatever it is, but only
                                // labels other than "other" go on to processPrediction.
                                ResultCallback.addPrediction(pathId, predictedEvent)
                                if (predictedEvent != "other") {
                                    DayDataSerializer.processPrediction(predictedEvent, buttonText, denseFeatures)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failed prediction is skipped silently.
                    }
                } catch (th: Throwable) {
                    CrashShieldHandler.handleThrowable(th, ClickTracker::class.java)
                }
            }
            1 -> {
                // The slots hold the URL, a string handed to
                // MultiMediationTracker.configureConnection, and the payload to write.
                val url = text as String
                val requestConfig = extra as String
                val eventData = extra2 as String
                var bufferedOutputStream: BufferedOutputStream? = null
                var bufferedInputStream: BufferedInputStream? = null
                var httpsURLConnection: HttpsURLConnection? = null
                try {
                    httpsURLConnection = URL(url).openConnection() as HttpsURLConnection
                    // Nothing is written or read unless configureConnection returns true.
                    if (MultiMediationTracker.configureConnection(httpsURLConnection, requestConfig)) {
                        bufferedOutputStream = BufferedOutputStream(httpsURLConnection.outputStream)
                        // toByteArray with no argument encodes as UTF-8.
                        bufferedOutputStream.write(eventData.toByteArray())
                        bufferedOutputStream.flush()
                        Log.d("b", "Sending the event data: $eventData")
                        // Reading responseCode completes the request and waits for the server's
                        // reply.
                        val responseCode = httpsURLConnection.responseCode
                        Log.d("b", "Response code received : $responseCode")
                        // Only a 200 response body is read, with a single read call of at most
                        // 1024 bytes into the buffer.
                        if (responseCode == 200) {
                            val buffer = ByteArray(1024)
                            bufferedInputStream = BufferedInputStream(httpsURLConnection.inputStream)
                            bufferedInputStream.read(buffer)
                            Log.d("b", "Response received: ${String(buffer)}")
                        }
                    }
                } catch (e: RuntimeException) {
                    // Runtime and I/O failures are logged and dropped; other throwables propagate
                    // to whatever runs the task.
                    Log.e("b", "Error in sendData: ", e)
                } catch (e: IOException) {
                    Log.e("b", "Error in sendData: ", e)
                } finally {
                    // Runs on every path; any stream or connection not reached before a failure is
                    // passed as null.
                    MultiMediationTracker.closeStreams(bufferedInputStream, bufferedOutputStream, httpsURLConnection)
                }
            }
            2 -> {
                val audioTrack = target as AudioTrack
                val listener = text as AudioSink.Listener?
                val handler = extra as Handler
                val audioTrackConfig = extra2 as AudioSink.AudioTrackConfig
                try {
                    // flush and then release free the track; the finally block still runs if
                    // either call throws.
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    // The listener is told only when one exists and the handler's looper thread is
                    // still alive; it gets a kind 29 TaskRunnable carrying the track config.
                    if (listener != null && handler.looper.thread.isAlive) {
                        handler.post(TaskRunnable(29, listener, audioTrackConfig))
                    }
                    // Helper that returns a private static field of DefaultAudioSink by name, made
                    // accessible through reflection.
                    val field = { name: String -> DefaultAudioSink::class.java.getDeclaredField(name).apply { isAccessible = true } }
                    // Under the sink's release lock the pending-release count drops by one, and at
                    // zero the shared release executor is shut down and its field cleared. For
                    // example, with two releases pending, the first task leaves 1 and keeps the
                    // executor, and the second leaves 0 and stops it.
                    synchronized(field("releaseExecutorLock").get(null)!!) {
                        val count = field("pendingReleaseCount"); count.setInt(null, count.getInt(null) - 1)
                        if (count.getInt(null) == 0) {
                            (field("releaseExecutor").get(null) as java.util.concurrent.ScheduledExecutorService).shutdown()
                            field("releaseExecutor").set(null, null)
                        }
                    }
                }
            }
            // Kinds 3 to 8 pass their slots in the order each callee expects, which does not
            // follow the slot names; here extra2 comes before text.
            3 -> {
                d_2.a(target as Ad_2, extra2 as d_2, text as String, extra as String)
            }
            4 -> {
                // The object in target is also the first argument of this static call.
                y3_2.a(target as y3_2, text as String, extra as String, extra2 as StartCallback)
            }
            5 -> {
                (target as a1_2).a(text as String, extra as com.applovin.impl.adview.a, extra2 as Activity)
            }
            // The view group travels in text and is passed last.
            6 -> {
                h2_2.e(target as h2_2, extra as Activity, extra2 as AppLovinFullscreenAdViewObserver, text as ViewGroup)
            }
            // extra2 is the receiver, and text and extra become its two string arguments.
            7 -> {
                (extra2 as i.b).onCreativeIdGenerated(text as String, extra as String)
            }
            8 -> {
                l2_2.a(target as AppLovinAdViewEventListener, text as AppLovinAd, extra as AppLovinAdView, extra2 as AppLovinAdViewDisplayErrorCode)
            }
            // Kinds 9 and 10 use the same MaxFullscreenAdImpl from target: loading takes only
            // extra2, while showing takes text, extra and the activity in extra2.
            9 -> {
                (target as MaxFullscreenAdImpl).loadAd(extra2 as com.applovin.impl.mediation.d.b)
            }
            10 -> {
                (target as MaxFullscreenAdImpl).showAd(text as String, extra as String, extra2 as Activity)
            }
            11 -> {
                // Here target is passed third, and text may be null, since it is cast to a
                // nullable FormError.
                com.applovin.impl.privacy.cmp.a_2.g(
                    extra as g0_2,
                    extra2 as com.applovin.impl.privacy.cmp.a_2.a_3,
                    target as com.applovin.impl.privacy.cmp.a_2,
                    text as FormError?
                )
            }
            // text is passed first, and extra and extra2 are cast to string maps without checking
            // their entries.
            12 -> {
                (target as EventServiceImpl).trackEvent(text as String, extra as Map<String, String>, extra2 as Map<String, String>)
            }
            13 -> {
                (target as c_2).a(extra2 as c_2.a, extra as c_2.c)
            }
            14 -> {
                ImageViewUtils.setImageUri(extra as ImageView, extra2 as Uri, target as k)
            }
            15 -> {
                // Reads the slots back in the order set by the kind 15 constructor.
                z1_2.a(extra as z1_2, text as String, extra2 as y1_2, target as JSONObject)
            }
            16 -> {
                bt.a(target as Context, extra as com.ironsource.vs, text as com.ironsource.ts)
            }
            17 -> {
                // Either runnable may be null.
                LinkHandler.d(target as LinkHandler, text as String, extra as Runnable?, extra2 as Runnable?)
            }
            18 -> {
                SmaatoSdkRepository.i(target as SmaatoSdkRepository, text as Consumer<*>, extra as SomaAdRequest, extra2 as Consumer<*>)
            }
            19 -> {
                // extra2 is a Vungle InitializationListener, imported under the alias
                // BidTokenResult.
                VungleInitializer.a(target as Context, text as String, extra as VungleInitializer, extra2 as BidTokenResult)
            }
            20 -> {
                // Kinds 20 to 22 forward Vungle download results; branch 20 passes the file first
                // and the loader last.
                `BaseAdLoader$assetDownloadListener$1`.a(
                    target as File,
                    text as `BaseAdLoader$assetDownloadListener$1`,
                    extra as DownloadRequest,
                    extra2 as BaseAdLoader
                )
            }
            21 -> {
                `MraidJsLoader$downloadJs$1$2`.b(target as File, text as File, extra as AdPayload, extra2 as File)
            }
            22 -> {
                `MraidJsLoader$downloadJs$1$2`.a(
                    target as AssetDownloadListener.DownloadError,
                    text as DownloadRequest,
                    extra as AdPayload,
                    extra2 as File
                )
            }
            23 -> {
                // The context, callback, event and scheduler arrive under the import aliases
                // TransportContext, ScheduleCallback, TransportEvent and EventScheduler.
                val transportContext = text as TransportContext
                val callback = extra as ScheduleCallback
                val event = extra2 as TransportEvent
                val scheduler = target as EventScheduler
                // The scheduler looks the backend up by the context's backend name, prepares the
                // event and stores it on its own executor; failures go to the callback, once per run.
                scheduler.schedule(transportContext, event, callback)
            }
            24 -> {
                // Passes the dispatcher first, then the listener, period id and load data.
                MediaSourceEventListener.EventDispatcher.e(
                    target as MediaSourceEventListener.EventDispatcher,
                    text as MediaSourceEventListener,
                    extra as MediaSource.MediaPeriodId,
                    extra2 as MediaLoadData
                )
            }
            25 -> {
                io.bidmachine.rendering.internal.adform.html.a_2.o(
                    target as io.bidmachine.rendering.internal.adform.html.a_2,
                    extra2 as MraidPlacementType,
                    text as String,
                    extra as String
                )
            }
            26 -> {
                // The context travels in text and the URI in extra.
                j.b(target as j, text as Context, extra as Uri, extra2 as Executable<*>)
            }
            27 -> {
                // Kinds 27 and 28 call a Firebase plugin method that is handed the
                // TaskCompletionSource in extra2; kind 28 allows null options in extra.
                FlutterFirebaseAnalyticsPlugin.r(target as FlutterFirebaseAnalyticsPlugin, text as String, extra as String, extra2 as TaskCompletionSource<*>)
            }
            28 -> {
                FlutterFirebaseCorePlugin.k(target as FlutterFirebaseCorePlugin, extra as GeneratedAndroidFirebaseCore.CoreFirebaseOptions?, text as String, extra2 as TaskCompletionSource<*>)
            }
            else -> {
                // Every kind outside 0 to 28 ends here, so an unknown kind is cast for this call
                // and throws if its slots do not fit.
                G6_2.a(target as G6_2, extra as Context, text as String, extra2 as z6_2)
            }
        }
    }
}
