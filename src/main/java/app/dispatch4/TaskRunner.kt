package app.dispatch4

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.facebook.AccessToken
import com.facebook.appevents.k
import com.facebook.internal.L_2
import com.facebook.r_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.services.store.core.api.Store
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import analytics.EventDispatcher
import app.ads5.ListUtils
import app.ads7.AdViewCache
import app.adcache.AdCacheLoader
import app.auth.AdFooterParser
import app.base.Charsets
import app.drm.ChartboostAdapter
import app.eventcache.EventCache
import app.functions.NoArgFunction
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import app.input.EditTextHandler
import app.priority.Priority
import app.resolver.ComponentResolver
import app.sender.EventSender
import app.sensor.FbEventLogger
import app.sensor.UiTreeIndexer
import app.sensor.VastSource
import app.transport.TransportRuntime
import app.transport.TransportWrapper
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.g2_2

/** Runs one of several deferred tasks, chosen by [kind], on [payload] and [argument]. */
internal class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    /**
     * Each branch casts payload and argument to its own types. A wrong pairing for the kind throws
     * ClassCastException from run().
     */
    override fun run() {
        when (kind) {
            0 -> {
                val session = payload as PendingSession
                val manager = session.manager

                // Nothing is built or added to manager.n when manager.p is zero or the session was
                // already released.
                if (manager.p == 0 || session.released) {
                    return
                }

                // requireNotNull throws IllegalArgumentException if manager.t is null, and then
                // the session is never added.
                session.session =
                    manager.e(
                        requireNotNull(manager.t),
                        session.mode,
                        argument as ChartboostAdapter?,
                        false,
                    )

                manager.n.add(session)
                return
            }

            1 -> {
                val listener = payload as SdkInitializationListener?
                val accountID = argument as String?
                InMobiSdk.c(listener, accountID)
                return
            }

            2 -> {
                val network = payload as Int?
                val keyVal = argument as String?
                Store.a(network, keyVal)
                return
            }

            3 -> {
                val dispatcher2 = payload as ComponentResolver
                val dispatcher = dispatcher2.target as EventDispatcher
                val action = dispatcher2.kind as String?

                dispatcher.dispatch(
                    action,
                    argument as List<*>?,
                )

                return
            }

            4 -> {
                val view = payload as View
                val handler = argument as EditTextHandler
                // Skipped while the guard disables the class. Any Throwable goes to handleCrash
                // and is not rethrown.
                if (!ThrowableGuard.isObjectCrashing(EditTextHandler::class.java)) {
                    try {
                        // Views other than EditText are ignored.
                        if (view is EditText) {
                            handler.handleEditText(view)
                        }
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, EditTextHandler::class.java)
                    }
                }
                return
            }

            5 -> {
                val ad = payload as LevelPlayNativeAd
                val adError = argument as IronSourceError
                LevelPlayNativeAd.e(ad, adError)
            }

            6 -> {
                val sdk = CrackleSdk.a
                val request = payload as g2_2
                val context = argument as Context
                AdCacheLoader.loadCacheAd(request, context)
                return
            }

            7 -> {
                val formattedEvents = argument as List<*>
                // The id must be absent from blockedIds and present in allowedIds.
                if (!ListUtils.contains(
                        EventCache.blockedIds,
                        payload as Int?,
                    ) &&
                    ListUtils.contains(EventCache.allowedIds, payload)
                ) {
                    // After five stored batches, the next qualifying call clears the buffer and
                    // drops its own events. For example, calls 1–5 add, call 6 clears, and call 7
                    // adds again.
                    if (EventCache.count >= 5) {
                        EventCache.buffer().clear()
                        EventCache.count = 0
                    } else {
                        // Inserted at index 0, so the newest batch comes before older ones.
                        EventCache.buffer().addAll(0, formattedEvents)
                        EventCache.count = EventCache.count + 1
                    }
                }

                return
            }

            8 -> {
                val eventName = payload as String
                val parameters = argument as Bundle
                if (!ThrowableGuard.isObjectCrashing(FbEventLogger::class.java)) {
                    try {
                        val context = r_2.a()
                        val logger = k(context, null)
                        logger.d(parameters, eventName)
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, FbEventLogger::class.java)
                    }
                }
                return
            }

            9 -> {
                val uiTreeIndexer = payload as UiTreeIndexer
                val task = argument as TimerTask
                if (!ThrowableGuard.isObjectCrashing(UiTreeIndexer::class.java)) {
                    try {
                        // The inner catch only logs Exceptions. Errors reach the outer catch and
                        // handleCrash.
                        try {
                            if (uiTreeIndexer.timer != null) {
                                // The previous timer is cancelled so only one indexing schedule
                                // runs at a time.
                                uiTreeIndexer.timer!!.cancel()
                            }

                            // Clearing the last hash makes the next tree with a non-null hash
                            // count as changed in kind 10.
                            uiTreeIndexer.lastHash = null
                            val newTimer = Timer()
                            // Runs at once, then every 1000 ms on the timer's thread. Scheduling
                            // an already scheduled TimerTask throws IllegalStateException, which
                            // is caught and logged.
                            newTimer.scheduleAtFixedRate(
                                task,
                                0L,
                                1000L,
                            )
                            uiTreeIndexer.timer = newTimer
                        } catch (e: Exception) {
                            Log.e(UiTreeIndexer.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (t: Throwable) {
                        ThrowableGuard.handleThrowable(t, UiTreeIndexer::class.java)
                    }
                }
                return
            }

            10 -> {
                val viewTree = payload as String
                val indexer = argument as UiTreeIndexer
                if (!ThrowableGuard.isObjectCrashing(UiTreeIndexer::class.java)) {
                    try {
                        val rawHash = viewTree.toByteArray(Charsets.defaultCharset)
                        val hash =
                            L_2.v("MD5", rawHash)
                        val token = AccessToken.m
                        val advertiserID = AdFooterParser.currentToken()

                        // Uploads when no hash was produced or it differs from the last one, so an
                        // unchanged tree is not sent again.
                        if (hash == null || hash != indexer.lastHash) {
                            val logTag = UiTreeIndexer.TAG
                            indexer.upload(
                                VastSource.buildRequest(
                                    viewTree,
                                    advertiserID,
                                    r_2.b(),
                                ),
                                hash,
                            )
                        }
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, UiTreeIndexer::class.java)
                    }
                }
                return
            }

            11 -> {
                val sender = payload as EventSender
                try {
                    val transport = sender.transport
                    val min = Priority.HIGHEST
                    if (transport is TransportWrapper) {
                        val event = transport.encoder.encode(min)
                        val scheduler = TransportRuntime.getInstance().scheduler
                        scheduler.schedule(event, 1)
                    } else {
                        val logTag = "TRuntime.".plus("ForcedSender")
                        // Level 5 is Log.WARN, so the warning appears only when that tag allows
                        // warnings.
                        if (Log.isLoggable(logTag, 5)) {
                            Log.w(logTag, "Expected instance of `TransportImpl`, got `$transport`.")
                        }
                    }
                } catch (e: Exception) {
                    // Ignored; the latch is released regardless.
                }

                // The latch is counted down even if sending threw an Exception, so a waiting
                // thread is released. An Error skips this.
                val condition = argument as CountDownLatch
                condition.countDown()
                return
            }

            12 -> {
                val adView = payload as MaxAdView
                val params = argument as FrameLayout.LayoutParams
                adView.layoutParams = params

                // If the reference or its target is null, only the ad view gets the new params.
                val ref = AdViewCache.activityRef
                val activity = ref?.get() as View?
                activity?.layoutParams = params

                return
            }

            else -> {
                // Every kind outside 0–12 lands here.
                val loading = payload as AtomicBoolean
                val callback = argument as NoArgFunction
                // Cleared before the callback, so the callback sees false, and the flag stays
                // false even if the callback throws.
                loading.set(false)
                callback.invoke()
                return
            }
        }
    }
}
