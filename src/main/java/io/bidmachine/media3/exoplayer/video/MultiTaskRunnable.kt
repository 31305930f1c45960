/*
 * Packs a deferred action into one Runnable: the integer opcode picks which of many unrelated
 * operations run() performs, and target and payload are that operation's two arguments. Each
 * branch casts them to the types it expects. A mismatch between opcode and argument types only
 * shows up when run() executes, as a ClassCastException or a NullPointerException from a non-null
 * cast. The fields are read-only, so an instance always runs the branch its opcode selected at
 * construction. Opcodes not matched by any branch fall through to the final else branch.
 */
package io.bidmachine.media3.exoplayer.video

import android.app.Application
import android.app.job.JobParameters
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.Surface
import androidx.core.content.pm.PackageInfoCompat
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import io.bidmachine.media3.exoplayer.audio.DefaultAudioSink as DestroyRunnable
import com.google.firebase.inject.Deferred.DeferredHandler as ValueConsumer
import com.google.firebase.inject.Provider as ValueSupplier
import r3.l_2 as CrashReportController
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore as CrashReportCore
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import app.functions.NoArgFunction
import app.handlers2.MediationManager
import app.ads.placement.AdPlacementGate
import player.ApsBridge
import player.ConcatenatedTimeline
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.PlayerMessage as MessageHolder
import player.PlaybackInfoUpdate
import androidx.media3.exoplayer.PlayerMessage.Sender as PlayerInternal
import player.SurfaceListener
import player.Timeline
import player.TimelineHolder
import providers.DeferredSupplier
import providers.LazyCollection
import com.google.firebase.FirebaseApp as RegistryApp
import ui.banner.SwitchRunnable
import surface.SurfaceHolderState
import com.google.android.gms.tasks.TaskCompletionSource as CompletableTask
import tasks.ThreadSettings
import androidx.media3.common.util.Assertions as PreconditionChecker
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk
import com.welsavel.ignite.cl.aidl.jobs.AppUpdaterJobService
import com.google.android.gms.tasks.TaskCompletionSource
import com.inmobi.ads.InMobiBanner
import com.safedk.android.internal.partials.BidMachineNetworkBridge
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.video.VideoRendererEventListener
import io.bidmachine.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import io.bidmachine.media3.ui.PlayerView
import io.bidmachine.rendering.ad.fullscreen.FullScreenAd
import io.bidmachine.rendering.model.PrivacySheetParams
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.performance.FlutterFirebasePerformancePlugin
import net.pubnative.lite.sdk.utils.HyBidAdvertisingId
import net.pubnative.lite.sdk.utils.PNBitmapDownloader
import net.pubnative.lite.sdk.viewability.ViewabilityManager
import net.pubnative.lite.sdk.views.endcard.HyBidEndCardView
import net.pubnative.lite.sdk.vpaid.CloseButtonListener
import org.json.JSONObject
import java.io.BufferedReader
import java.net.URL
import java.util.Arrays
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicMarkableReference
import javax.net.ssl.HttpsURLConnection

/**
 * Callers must pair each opcode with a target and payload of the types its branch casts to. For
 * example, opcode 10 needs a SurfaceHolderState target and a non-null SurfaceTexture payload.
 */
class MultiTaskRunnable(
    val opcode: Int,
    val target: Any?,
    val payload: Any?,
) : Runnable {

    /**
     * Shortcut for opcode 7: the task becomes target and the name becomes payload, matching the
     * order in which the case 7 branch casts them.
     */
    constructor(name: String, task: TaskCompletionSource<*>) : this(7, task, name)

    override fun run() {
        // The generic casts below cannot be checked at runtime, so a wrongly typed task or
        // supplier fails later, when its value is first used, not at the cast.
        @Suppress("UNCHECKED_CAST")
        when (opcode) {
            // Forwards the released decoder's name to the video dispatcher; the payload must be a
            // non-null String or the cast throws.
            0 -> (target as VideoRendererEventListener.EventDispatcher).decoderReleased(
                payload as String,
            )
            1 -> (target as VideoRendererEventListener.EventDispatcher).videoSizeChanged(
                payload as VideoSize,
            )
            // Opcodes 2 to 6 only cast both arguments and hand them to a static helper of the
            // target's class. The casts are nullable, so a null target or payload passes through,
            // and only a value of the wrong type throws here.
            2 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, payload as SurfaceTexture?)
            3 -> PlayerView.a(target as PlayerView?, payload as Bitmap?)
            4 -> FullScreenAd.l(target as FullScreenAd?, payload as PrivacySheetParams?)
            5 -> io.bidmachine.rendering.internal.adform.video.a_2.g(
                target as io.bidmachine.rendering.internal.adform.video.a_2?,
                payload as String?,
            )
            6 -> io.bidmachine.rendering.internal.adform.video.d_2.a(
                target as io.bidmachine.rendering.internal.adform.video.d_2?,
                payload as Uri?,
            )
            7 -> {
                // The argument order differs from the case 8 branch: here payload goes first, and
                // the secondary constructor stores the values to fit.
                FlutterFirebaseCorePlugin.m(
                    payload as String?,
                    target as TaskCompletionSource<String>?,
                )
            }
            8 -> {
                FlutterFirebasePluginRegistry.b(
                    target as RegistryApp?,
                    payload as TaskCompletionSource<String>?,
                )
            }
            9 -> FlutterFirebasePerformancePlugin.f(
                target as FlutterFirebasePerformancePlugin?,
                payload as TaskCompletionSource<Void?>?,
            )
            10 -> {
                // Replaces the holder's texture and surface. The new Surface wraps the new
                // texture, is stored, and is pushed to each registered listener's player before
                // the old pair is released, so no player is left holding a released surface.
                val state = target as SurfaceHolderState
                val surfaceTexture = payload as SurfaceTexture
                val oldTexture = state.surfaceTexture
                val oldSurface = state.surface
                val newSurface = Surface(surfaceTexture)
                state.surfaceTexture = surfaceTexture
                state.surface = newSurface
                // Because the list is a CopyOnWriteArrayList, iteration walks a snapshot, and
                // listeners added or removed meanwhile do not disturb the loop.
                for (listener in state.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                    listener.player.setVideoSurface(newSurface)
                }
                // The old pair is released only after the switch, and only if present; on the
                // first call both old values are null and nothing is released.
                oldTexture?.release()
                oldSurface?.release()
            }
            11 -> { val deferredSupplier = target as DeferredSupplier<Any?>
                val newSupplier = payload as ValueSupplier<Any?>
                // Guards against a second provide: the delegate must still be the EMPTY
                // placeholder, or IllegalStateException is thrown before any state changes.
                check(deferredSupplier.delegate === DeferredSupplier.EMPTY) { "provide() can be called only once." }

                val handler: ValueConsumer<Any?>?

                synchronized(deferredSupplier) {
                    // Taking the handler and installing the new supplier happen together under the
                    // supplier's lock. A concurrent caller therefore sees either the old handler
                    // with the placeholder, or the new supplier, never half of each.
                    handler = deferredSupplier.handler
                    deferredSupplier.handler = null
                    deferredSupplier.delegate = newSupplier
                }

                // The handler is called after the lock is left, so its work does not run while
                // holding it. A handler must have been set beforehand, as a null here throws.
                handler!!.handle(newSupplier)
            }
            12 -> {
                val supplier = payload as ValueSupplier<Any?>
                val holder = target as LazyCollection

                // Under the holder's lock, while values is still null the supplier is queued in
                // pendingSuppliers for later. Once values exists, the supplier is resolved at once
                // with get() and its result appended.
                synchronized(holder) {
                    if (holder.values == null) {
                        holder.pendingSuppliers.add(supplier)
                    } else {
                        val consumers = holder.values!!
                        consumers.add(supplier.get())
                    }
                }
            }
            13 -> {
                // The target is a map entry whose key is the handler; the entry's value is not
                // used, and the event, possibly null, is passed straight to it.
                val event = payload as Event<Any?>?
                ((target as Map.Entry<*, *>).key as EventHandler<Any?>).handle(event)
            }
            14 -> {
                // Applies the priority and, when present, the StrictMode policy to the thread
                // running this, then runs the wrapped task. Both settings stay on that thread
                // after the task returns, since nothing restores them.
                val settings = target as ThreadSettings
                Process.setThreadPriority(settings.priority)
                val threadPolicy = settings.threadPolicy
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy)
                }
                (payload as Runnable).run()
            }
            15 -> {
                val callable = target as Callable<Any?>
                val manager = payload as MediationManager
                // The callable's result, or the Exception it throws, completes the task stored as
                // the manager's target. Only Exception is caught, so an Error propagates and
                // leaves the task incomplete.
                try {
                    val callResult = callable.call()
                    (manager.target as CompletableTask<Any?>).setResult(callResult)
                } catch (e: Exception) {
                    (manager.target as CompletableTask<Any?>).setException(e)
                }
            }
            16 -> { val playerImpl = target as ApsBridge
                val update = payload as PlaybackInfoUpdate
                // Each update carries the number of operations it acknowledges, and the player
                // state is applied only once the pending count reaches zero. Example: with 3
                // pending, an update carrying 2 acks leaves 1, so that update is not applied.
                playerImpl.pendingOperationAcks -= update.operationAcks
                val acksDone = playerImpl.pendingOperationAcks == 0
                // The discontinuity and play-when-ready reason are stored even while acks are
                // still pending, so they carry over to the update that brings the count to zero.
                if (update.positionDiscontinuity) {
                    playerImpl.pendingDiscontinuityReason = update.discontinuityReason
                    playerImpl.pendingDiscontinuity = true
                }
                if (update.hasPlayWhenReadyChangeReason) {
                    playerImpl.pendingPlayWhenReadyChangeReason = update.playWhenReadyChangeReason
                }
                if (acksDone) {
                    val newTimeline = update.playbackInfo.timeline
                    // Going from a non-empty timeline to an empty one resets the masking window
                    // index to -1 and its position to 0.
                    if (!playerImpl.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        playerImpl.maskingWindowIndex = -1
                        playerImpl.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        // A non-empty timeline is cast to a concatenated one with one child per
                        // holder. checkState throws if the counts differ, and each holder then
                        // receives the child at its own index.
                        val timelines = Arrays.asList(*(newTimeline as ConcatenatedTimeline).timelines)
                        PreconditionChecker.checkState(timelines.size == playerImpl.holders.size)
                        for (index in timelines.indices) {
                            (playerImpl.holders[index] as TimelineHolder).timeline = timelines[index] as Timeline
                        }
                    }
                    var positionChanged = false
                    val discontinuityPositionUs = if (playerImpl.pendingDiscontinuity) {
                        // Only a pending discontinuity can mark the position as changed. It counts
                        // as changed when the period differs, or when the update's discontinuity
                        // position differs from the current position.
                        positionChanged = when {
                            update.playbackInfo.periodId != playerImpl.playbackInfo.periodId -> true
                            update.playbackInfo.discontinuityPositionUs != playerImpl.playbackInfo.positionUs -> true
                            else -> false
                        }
                        if (positionChanged) {
                            when {
                                // For an empty timeline or an ad period, the period position is
                                // used as is. Otherwise it is shifted by the period's offset in
                                // its window, e.g. 5,000,000 us plus 2,000,000 us gives 7,000,000
                                // us.
                                newTimeline.isEmpty() || update.playbackInfo.periodId.isAd() -> update.playbackInfo.positionUs
                                else -> {
                                    val mediaPeriodInfo = update.playbackInfo
                                    val mediaPeriodId = mediaPeriodInfo.periodId
                                    val positionUs = mediaPeriodInfo.positionUs
                                    val periodUid = mediaPeriodId.periodUid
                                    val period = playerImpl.period
                                    // Fills the player's shared period object in place; its
                                    // positionInWindowUs is read on the next line.
                                    newTimeline.getPeriodByUid(periodUid, period)
                                    positionUs + period.positionInWindowUs
                                }
                            }
                        } else {
                            -9223372036854775807L
                        }
                    } else {
                        -9223372036854775807L
                    }
                    // Cleared before applying the update, so the next batch starts without a stale
                    // discontinuity flag.
                    playerImpl.pendingDiscontinuity = false
                    playerImpl.updatePlaybackInfo(
                        update.playbackInfo,
                        1,
                        playerImpl.pendingPlayWhenReadyChangeReason,
                        false,
                        positionChanged,
                        playerImpl.pendingDiscontinuityReason,
                        discontinuityPositionUs,
                        -1,
                        false,
                    )
                }
            }
            17 -> {
                val message = payload as MessageHolder
                target as PlayerInternal
                try {
                    // checks under the message's lock that it is not cancelled before delivering it
                    if (message.isCanceled) return
                    // A cancelled message returns before this block and is never marked processed.
                    // Otherwise the finally block marks it processed even when the handler throws.
                    try {
                        message.target.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (e: ExoPlaybackException) {
                    androidx.media3.common.util.Log.e(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e,
                    )
                    // The exception is logged, then rethrown wrapped, so it surfaces on the thread
                    // running this Runnable.
                    throw RuntimeException(e)
                }
            }
            18 -> {
                // Opcodes 18 to 22 and 25 follow the same pattern as 2 to 6: nullable casts handed
                // to a static helper of the target's class.
                val listener = payload as HyBidAdvertisingId.Listener?
                HyBidAdvertisingId.b(target as HyBidAdvertisingId?, listener)
            }
            19 -> {
                val bitmap = payload as Bitmap?
                PNBitmapDownloader.a(target as PNBitmapDownloader?, bitmap)
            }
            20 -> {
                val error = payload as Exception?
                PNBitmapDownloader.b(target as PNBitmapDownloader?, error)
            }
            21 -> {
                val application = payload as Application?
                ViewabilityManager.a(target as ViewabilityManager?, application)
            }
            22 -> {
                val listener = payload as CloseButtonListener?
                HyBidEndCardView.b(target as HyBidEndCardView?, listener)
            }
            23 -> {
                // The audio decoder's release, sent on to the listener's analytics as event 1012: media3's
                // public EventDispatcher.decoderReleased posts media3's own task, which tells the listener.
                (target as AudioRendererEventListener.EventDispatcher).decoderReleased(payload as String)
            }
            24 -> {
                // Flushes, then releases the track. The finally block runs even if either call
                // throws, so the gate is still signalled and the pending count still drops.
                val audioTrack = target as AudioTrack
                val releaseGate = payload as AdPlacementGate

                try {
                    audioTrack.flush()
                    audioTrack.release()
                } finally {
                    releaseGate.trySetReady()
                    // The count is shared by all pending releases and changed only under
                    // releaseLock. The release that brings it to zero shuts the executor down and
                    // clears it. Example: with two pending, the first leaves 1 and keeps the
                    // executor, and the second reaches 0 and shuts it.
                    synchronized(DestroyRunnable.releaseLock) {
                        DestroyRunnable.pendingReleaseCount--
                        if (DestroyRunnable.pendingReleaseCount == 0) {
                            DestroyRunnable.releaseExecutor.shutdown()
                            DestroyRunnable.releaseExecutor = null
                        }
                    }
                }
            }
            25 -> {
                val functionalCallback = payload as NoArgFunction?
                InMobiBanner.a(target as InMobiBanner?, functionalCallback)
            }
            26 -> {
                val jobServiceCode = AppUpdaterJobService.c
                val result = payload as JobParameters?
                val jobService = target as AppUpdaterJobService

                // The device fields and the app's own version code make up the JSON body posted
                // below.
                val deviceFeaturesObj = JSONObject()
                deviceFeaturesObj.put("DeviceAPI", Build.VERSION.SDK_INT)
                deviceFeaturesObj.put("Density", Resources.getSystem().getDisplayMetrics().density)
                deviceFeaturesObj.put("DeviceFirmware", Build.VERSION.INCREMENTAL)
                deviceFeaturesObj.put("DeviceManufacturer", Build.MANUFACTURER)
                deviceFeaturesObj.put("DeviceModel", Build.MODEL)
                deviceFeaturesObj.put("DeviceOS", Build.VERSION.RELEASE)

                val latestVersionRequest = JSONObject()

                latestVersionRequest.put("packageName", jobService.getPackageName())
                latestVersionRequest.put(
                    "versionCode",

                    if (Build.VERSION.SDK_INT >= 33) {
                        // From API 33, getPackageInfo takes a PackageInfoFlags object; earlier
                        // levels only have the int-flag overload, which is deprecated.
                        PackageInfoCompat.getLongVersionCode(
                            jobService.getPackageManager().getPackageInfo(
                                jobService.getPackageName(),
                                PackageManager.PackageInfoFlags.of(PackageManager.GET_META_DATA.toLong())),
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        PackageInfoCompat.getLongVersionCode(
                            jobService.getPackageManager()
                                .getPackageInfo(jobService.getPackageName(), PackageManager.GET_META_DATA),
                        )
                    },
                )
                latestVersionRequest.put("autoUpdate", true)
                latestVersionRequest.put("deviceFeatures", deviceFeaturesObj)
                latestVersionRequest.put("metadata", jobService.a())

                Log.d("[AppUpdaterJobService]", "Latest Version Request Body: ".plus(latestVersionRequest))

                // R.string.serviceApiApkFetchUrl
                val baseUrl = jobService.getResources().getString(2131952153)
                // The endpoint path is appended to the base URL read from resources.
                val latestVersionUri = URL("$baseUrl/v2/apk/latest_version")

                var latestVersionConnection: HttpsURLConnection? = null

                // Shared exit for the failure paths: disconnects if a connection was opened, logs,
                // and finishes the job without asking for a reschedule.
                fun finishUpdateCheck() {
                    latestVersionConnection?.let { BidMachineNetworkBridge.httpUrlConnectionDisconnect(it) }

                    Log.d("[AppUpdaterJobService]", "Host App latest version already installed or Exception while checking latest version.")

                    jobService.jobFinished(result, false)
                }

                var isUpdateAvailable = false
                try {

                    // A connection that is not HTTPS makes the as? cast yield null, which ends the
                    // check at once.
                    latestVersionConnection = latestVersionUri.openConnection() as? HttpsURLConnection

                    if (latestVersionConnection == null) {
                        finishUpdateCheck()

                        return
                    }

                    latestVersionConnection.doInput = true
                    latestVersionConnection.doOutput = true
                    latestVersionConnection.requestMethod = "POST"
                    latestVersionConnection.setRequestProperty("Accept", "application/json")
                    latestVersionConnection.setRequestProperty("Content-Type", "application/json")

                    val os = BidMachineNetworkBridge.urlConnectionGetOutputStream(latestVersionConnection)
                    val writer = os.writer(Charsets.UTF_8).buffered()
                    // use closes the writer and its stream after writing, which completes the
                    // request body before the response code is read.
                    writer.use { it.write(latestVersionRequest.toString()); it.flush() }


                    // Any status other than 200 ends the check; the response code is fetched a
                    // second time just for the log message.
                    if (BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(latestVersionConnection) != HttpsURLConnection.HTTP_OK) {
                        Log.d("[AppUpdaterJobService]",
                            "Host App Check Latest version Response Error: [${BidMachineNetworkBridge.httpUrlConnectionGetResponseCode(latestVersionConnection)} ${latestVersionConnection.responseMessage}]")

                        finishUpdateCheck()

                        return
                    }

                    // The body is read whole as UTF-8 text, and use closes the reader afterwards.
                    val inputStream = BidMachineNetworkBridge.urlConnectionGetInputStream(latestVersionConnection)
                    BufferedReader(inputStream.reader(Charsets.UTF_8)).use {
                        val response = it.readText()
                        Log.d("[AppUpdaterJobService]", "Host App Check Latest Version Response Data: ".plus(response))
                        val latestVersion = JSONObject(response)
                        // latest_version true means the installed build is current, so an update
                        // counts as available only when it is false. A missing key or a non-JSON
                        // body throws JSONException, which the Exception handler below catches.
                        isUpdateAvailable = !latestVersion.getBoolean("latest_version")
                    }

                } catch (e: Exception) {
                    Log.d("[AppUpdaterJobService]", "Host App Check Latest Version Exception: ${e.localizedMessage}",)

                    finishUpdateCheck()

                    return
                } catch (e: Throwable) {
                    latestVersionConnection?.let { BidMachineNetworkBridge.httpUrlConnectionDisconnect(it) }

                    throw e
                }

                // Reached only after a 200 response was read, so the connection is non-null here.
                BidMachineNetworkBridge.httpUrlConnectionDisconnect(latestVersionConnection)

                if (isUpdateAvailable) {
                    // The metadata is fetched again and marked as an auto-update install. The
                    // payment partner read from it is keyed by the app's package name in the
                    // bundle.
                    val partnerMetadata = jobService.a()
                    partnerMetadata.put("isAutoUpdateInstall", true)

                    val paymentPartner = partnerMetadata.optString("paymentPartner")
                    Log.d("[AppUpdaterJobService]", "Host App Update Installation Start Using SL API.")

                    // The bundle carries the metadata as a JSON string plus a one-entry map from
                    // package name to payment partner.
                    val persistableBundle = Bundle()
                    persistableBundle.putString("partnerMetadata", partnerMetadata.toString())
                    persistableBundle.putSerializable(
                        "application_payment_partner_name", hashMapOf(
                            Pair(jobService.getApplicationContext().packageName, paymentPartner),
                        ),
                    )

                    val igniteService = IgniteServiceSdk.instance()
                    // jobFinished follows as soon as install returns; the job does not wait for
                    // the installation itself.
                    igniteService.install(jobService.getPackageName(), jobService.b, persistableBundle)

                    jobService.jobFinished(result, false)

                } else {
                    Log.d("[AppUpdaterJobService]", "Host App latest version already installed or Exception while checking latest version.")
                    jobService.jobFinished(result, false)
                }
            }

            // Opcodes 27 and 28 hand the payload to the crash-reporting object in target; opcode
            // 27 passes false as the second argument.
            27 -> { val controller = target as CrashReportController
                val sessionId = payload as String?
                controller.doOpenSession(sessionId, false)
            }
            28 -> {
                val core = target as CrashReportCore
                val throwable = payload as Throwable?
                core.logFatalException(throwable)
            }
            else -> {  val core = target as CrashReportCore
                // Any opcode not matched above, including negative ones, lands here and sets the
                // user id, so a mismatched opcode becomes a setUserId call.
                val userId = payload as String?
                core.setUserId(userId)
            }
        }
    }

}
