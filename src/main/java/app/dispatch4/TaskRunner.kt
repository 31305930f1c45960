/*
 * Packs a deferred call into a Runnable. The creator picks a case number and fills two untyped
 * slots, and run casts those slots to the types that case expects, then makes one library call.
 * Nothing is checked up front, so a kind paired with the wrong payload or argument type fails with
 * a ClassCastException only when the task runs, on whatever thread runs it. Cases 4, 8, 9 and 10
 * go through the Facebook crash guard, which skips the work for a class it flags and absorbs
 * throwables. Most other cases let exceptions escape run.
 */
package app.dispatch4

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import androidx.media3.common.Format
import androidx.media3.exoplayer.drm.DrmSessionManager
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.facebook.internal.Utility
import com.google.android.datatransport.Priority
import com.google.android.datatransport.Transport
import com.google.android.datatransport.runtime.ForcedSender
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.unity3d.services.store.core.api.Store
import java.util.TimerTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import analytics.EventDispatcher
import app.ads5.ListUtils
import app.ads7.AdViewCache
import app.ads8.AdSelector as AdCacheLoader
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests as ConversionsApiRequests
import app.functions.NoArgFunction
import com.facebook.internal.instrument.crashshield.CrashShieldHandler as ThrowableGuard
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener as EditTextHandler
import app.resolver.ComponentResolver
import com.facebook.appevents.codeless.CodelessLoggingEventListener as FbEventLogger
import com.facebook.appevents.codeless.ViewIndexer as UiTreeIndexer
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdRequestInfo as g2_2

/** Runs one of several deferred tasks, chosen by [kind], on [payload] and [argument]. */
internal class TaskRunner(
    @JvmField val kind: Int,
    @JvmField val payload: Any?,
    @JvmField val argument: Any?,
) : Runnable {
    /**
     * Each case reads payload and argument, makes its call and finishes; the runner keeps no state
     * of its own between runs.
     */
    override fun run() {
        when (kind) {
            // The argument must be a non-null Format, and the session manager is given no event
            // dispatcher.
            0 -> {
                // media3 acquires the session on the playback thread and keeps it until released;
                // the manager must be prepared and have a player.
                (payload as DrmSessionManager).preacquireSession(null, argument as Format)
                return
            }

            1 -> {
                // Both casts are nullable, so null slots are forwarded unchanged rather than
                // failing here.
                val listener = payload as SdkInitializationListener?
                val accountID = argument as String?
                InMobiSdk.c(listener, accountID)
                return
            }

            2 -> {
                // Same as case 1: a null payload or argument is passed on as is.
                val network = payload as Int?
                val keyVal = argument as String?
                Store.a(network, keyVal)
                return
            }

            3 -> {
                // The resolver carries the dispatcher in target and the action name in kind; a
                // target that is not an EventDispatcher throws here, and the argument list may be
                // null.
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
                if (!ThrowableGuard.isObjectCrashing(EditTextHandler::class.java)) {
                    try {
                        // Only EditText views are forwarded, with no previous focus view; any
                        // other view is silently ignored.
                        if (view is EditText) {
                            handler.onGlobalFocusChanged(null, view)
                        }
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, EditTextHandler::class.java)
                    }
                }
                return
            }

            5 -> {
                // Both slots must be non-null; the ad is told its load failed with the given
                // error.
                val ad = payload as LevelPlayNativeAd
                val adError = argument as IronSourceError
                ad.onNativeAdLoadFailed(adError)
            }

            6 -> {
                val sdk = CrackleSdk.a
                // The argument must be a Context; the request and the context go straight to the
                // cache loader.
                val request = payload as g2_2
                val context = argument as Context
                AdCacheLoader.loadCacheAd(request, context)
                return
            }

            7 -> {
                // The payload may be null, but the event list is cast as non-null and must hold
                // maps with string keys.
                val formattedEvents = argument as List<*>
                // Facebook's own retry step for a failed Conversions API upload (response code, batch).
                @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
                ConversionsApiRequests.handleError(payload as Int?, formattedEvents as List<Map<String, Any>>)

                return
            }

            8 -> {
                val eventName = payload as String
                val parameters = argument as Bundle
                if (!ThrowableGuard.isObjectCrashing(FbEventLogger::class.java)) {
                    try {
                        // A logger is created from the SDK's application context on every run; if
                        // anything here throws, the guard takes it and the event is not logged.
                        val context = FacebookSdk.getApplicationContext()
                        val logger = AppEventsLogger.newLogger(context)
                        logger.logEvent(eventName, parameters)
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
                        // The indexer cancels its previous timer and runs its own indexing task at
                        // once, then every 1000 ms.
                        uiTreeIndexer.schedule()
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
                        // The view tree string is hashed with MD5, and the request carries the
                        // current access token, which may be null, the app id and the app_indexing
                        // type.
                        val hash = Utility.md5hash(viewTree)
                        val token = AccessToken.getCurrentAccessToken()
                        // The indexer keeps the hash of an accepted upload itself.
                        indexer.processRequest(
                            UiTreeIndexer.buildAppIndexingRequest(viewTree, token, FacebookSdk.getApplicationId(), "app_indexing"),
                            hash,
                        )
                    } catch (e: Throwable) {
                        ThrowableGuard.handleThrowable(e, UiTreeIndexer::class.java)
                    }
                }
                return
            }

            11 -> {
                try {
                    // Sends at the highest priority and blocks this thread until the send returns
                    // or throws.
                    ForcedSender.sendBlocking(payload as Transport<*>, Priority.HIGHEST)
                } catch (e: Exception) {
                    // Ignored; the latch is released regardless.
                }

                // Counting down after the send attempt lets a thread waiting on the latch continue
                // once that attempt is over, whatever its outcome.
                val condition = argument as CountDownLatch
                condition.countDown()
                return
            }

            12 -> {
                val adView = payload as MaxAdView
                val params = argument as FrameLayout.LayoutParams
                // The same layout params object goes to the ad view and, when the cache holds a
                // reference that still resolves, to that cached view as well.
                adView.layoutParams = params

                val ref = AdViewCache.activityRef
                val activity = ref?.get() as View?
                activity?.layoutParams = params

                return
            }

            else -> {
                // Any kind not matched above, including negative values, lands here. The flag is
                // cleared before the callback runs, so the callback already sees it as false.
                val loading = payload as AtomicBoolean
                val callback = argument as NoArgFunction
                loading.set(false)
                callback.invoke()
                return
            }
        }
    }
}
