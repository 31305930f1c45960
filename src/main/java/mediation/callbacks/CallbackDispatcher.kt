/*
 * Adapts callbacks from many libraries (media3 analytics, window embedding, VAST parsing, Moloco,
 * AppLovin MAX, Google Play tasks, BidMachine rendering and others) through one class whose
 * instances carry a kind code, a target and an argument fixed at construction. Each interface
 * method casts m_target and m_argument to the types that callback needs and forwards them, most
 * often to a static helper on the target's class. Where one method serves several callbacks,
 * m_kind picks the branch, and any unmatched kind falls into the else branch. The casts are not
 * checked against the kind, so a dispatcher built with the wrong pair fails with a cast exception
 * only when its callback fires. The file-level suppression lets the code reach members that Kotlin
 * visibility would otherwise hide.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package mediation.callbacks

import ads.mediation2.ActivityHolder as ActivityTracker
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.collection.ArrayMap
import androidx.media3.common.AudioAttributes
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.window.embedding.EmbeddingAdapter
import androidx.window.embedding.EmbeddingCompat
import androidx.window.embedding.EmbeddingInterfaceCompat
import androidx.window.extensions.core.util.function.Consumer
import androidx.window.extensions.embedding.SplitInfo
import app.ads.max.MaxSdkInitializer
import app.bids.BidStatusChecker as ApsManager
import mediation.adapters.InitTask as ApsInitRunnable
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
import com.applovin.mediation.adapters.GoogleAdManagerMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.applovin.mediation.adapters.MolocoMediationAdapter
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.chartboost.sdk.events.ShowEvent
import com.chartboost.sdk.impl.g2_2
import com.chartboost.sdk.impl.nk
import com.chartboost.sdk.impl.q0
import com.chartboost.sdk.impl.x2_2
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.koushikdutta.quack.JavaObject
import com.koushikdutta.quack.MemoizeFunc
import com.renlarix.sdk.AdController
import com.renlarix.sdk.fullscreen.BaseContentController
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.MolocoBidTokenListener
import com.moloco.sdk.publisher.MolocoInitStatus
import com.moloco.sdk.publisher.MolocoInitializationListener
import com.pubmatic.sdk.common.cache.POBCacheManager
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.fi.NonNullConsumerUtils
import com.smaato.sdk.video.vast.model.Extension
import com.smaato.sdk.video.vast.model.Icon
import com.smaato.sdk.video.vast.parser.ExtensionParser
import com.smaato.sdk.video.vast.parser.IconParser
import com.smaato.sdk.video.vast.parser.ParseResult
import app.sensor.AppUtils as ConfigStore
import sdk.AdSdk
import core.FileSource
import core.SlaveTask
import files.FileCallback
import io.bidmachine.rendering.ad.view.AdView
import io.bidmachine.rendering.ad.view.AdViewListener
import io.bidmachine.rendering.model.PrivacySheetParams
import io.bidmachine.util.Executable
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.lang.reflect.Constructor
import java.util.ArrayList
import app.download.Logger2
import requests.CrashesData
import requests.IntentHandler
import review.ReviewFlowHandler
import ads.mediation.DalvaVelController as DestroyRunnable
import errors.ErrorReporter

/**
 * Implementing every listener interface lets one instance be registered wherever any of them is
 * expected; which method runs depends on where the instance was registered, and m_kind only
 * matters inside methods that branch on it.
 */
class CallbackDispatcher : ListenerSet.Event<Any?>, AdController.FullscreenAdBridge,
    ListenerSet.IterationFinishedEvent<Any?>, OnUserEarnedRewardListener, Consumer<Any>, MemoizeFunc<Any>,
    NonNullConsumer<Any>, OnCompleteListener<Any?>, Executable<Any?>,
    AppLovinSdk.SdkInitializationListener, Continuation<Any?, Any?>,
    POBCacheManager.ProfileResultListener, MolocoBidTokenListener, MolocoInitializationListener,
    FileCallback, nk.b {
    /**
     * Branch selector for the shared methods, holding one of the companion constants; methods with
     * a single behaviour ignore it.
     */
    val m_kind: Int
    /**
     * Receiver or first argument of the forwarded call; its required type depends on which
     * interface method fires and, for shared methods, on m_kind.
     */
    val m_target: Any?
    val m_argument: Any?
    private var m_renderTime: Long = 0L

    /**
     * Stores the three values unchanged; m_renderTime keeps its default of 0 on this path.
     */
    constructor(kind: Int, target: Any?, argument: Any?) {
        m_kind = kind
        m_target = target
        m_argument = argument
    }

    /**
     * The kind is fixed to ANALYTICS_LISTENER_EVENT here. The Long parameter is the render time.
     */
    constructor(target: AnalyticsListener.EventTime, argument: Any?, unused: Long) {
        // Kind 15 matches no branch in invoke(listener), so it reaches the else branch, the only
        // one that reads m_renderTime.
        m_kind = ANALYTICS_LISTENER_EVENT
        m_target = target
        m_argument = argument
        m_renderTime = unused
    }

    /**
     * Forwards the success flag together with the manager and context to POBCacheManager.b.
     */
    override fun onProfileResult(success: Boolean) {
        val mgr = m_target as POBCacheManager
        val context = m_argument as Context
        POBCacheManager.b(mgr, context, success)
    }

    /**
     * Hands the adapter, its completion listener and the reported status to
     * MolocoMediationAdapter.g.
     */
    override fun onMolocoInitializationStatus(status: MolocoInitStatus) {
        val adapter = m_target as MolocoMediationAdapter
        val listener = m_argument as MaxAdapter.OnCompletionListener
        MolocoMediationAdapter.g(adapter, listener, status)
    }

    /**
     * Passes the token and error type, with the adapter and signal listener, to
     * MolocoMediationAdapter.h.
     */
    override fun onBidTokenResult(token: String, error: MolocoAdError.ErrorType) {
        val adapter = m_target as MolocoMediationAdapter
        val listener = m_argument as MaxSignalCollectionListener
        MolocoMediationAdapter.h(adapter, listener, token, error)
    }

    /**
     * Kind 18 forwards to g2_2.a with a ShowEvent; every other kind goes to q0.a with an x2_2.
     */
    override fun a() {
        when (m_kind) {
            CHARTBOOST_SHOW_EVENT -> g2_2.a(
                m_target as g2_2?,
                m_argument as ShowEvent?
            )
            else -> q0.a(
                m_target as q0?,
                m_argument as x2_2?
            )
        }
    }

    /**
     * Fills source and file on the SlaveTask before running onReady, so the runnable sees both
     * values; when onReady is null the fields are still set and nothing runs.
     */
    override fun onFile(file: File) {
        val callback = m_target as SlaveTask
        callback.source = m_argument as FileSource?
        callback.file = file
        val taskRunner = callback.onReady
        taskRunner?.run()
    }

    /**
     * Builds the Events bundle from the collector's private eventTimes array, read by reflection
     * with m_target as the DefaultAnalyticsCollector, and passes it with the Player in m_argument.
     * If that field is absent, getDeclaredField throws on every call.
     */
    override fun invoke(listener: Any, flags: FlagSet) {
        val listener2 = listener as AnalyticsListener
        val events: AnalyticsListener.Events =
            AnalyticsListener.Events(flags, DefaultAnalyticsCollector::class.java.getDeclaredField("eventTimes")
                .apply { isAccessible = true }.get(m_target) as android.util.SparseArray<AnalyticsListener.EventTime>)
        listener2.onEvents(m_argument as Player, events)
    }

    /**
     * Each kind from 7 to 14 maps to one AnalyticsListener callback, with m_target as the
     * EventTime; for example, kind 9 calls onTracksChanged with m_argument as Tracks.
     */
    override fun invoke(listener: Any) {
        val analyticsListener = listener as AnalyticsListener
        when (m_kind) {
            ANALYTICS_LISTENER_EXCEPTION -> {
                analyticsListener.onAudioSinkError(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as Exception
                )
            }
            ANALYTICS_LISTENER_PLAYBACK_PARAMETERS -> {
                analyticsListener.onPlaybackParametersChanged(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as PlaybackParameters
                )
            }
            ANALYTICS_LISTENER_TRACKS -> {
                analyticsListener.onTracksChanged(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as Tracks
                )
            }
            ANALYTICS_LISTENER_DECODER_COUNTERS -> {
                analyticsListener.onAudioEnabled(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as DecoderCounters
                )
            }
            ANALYTICS_LISTENER_AUDIO_ATTRIBUTES -> {
                analyticsListener.onAudioAttributesChanged(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as AudioAttributes
                )
            }
            ANALYTICS_LISTENER_METADATA -> {
                analyticsListener.onMetadata(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as Metadata
                )
            }
            // The cast is nullable because onPlayerErrorChanged accepts a null error.
            ANALYTICS_LISTENER_ERROR -> {
                analyticsListener.onPlayerErrorChanged(
                    m_target as AnalyticsListener.EventTime,
                    m_argument as PlaybackException?
                )
            }
            // Both values are cast nullably but then asserted non-null, so a missing event time or
            // size throws before the listener runs.
            ANALYTICS_LISTENER_SIZE -> {
                val target = m_target as AnalyticsListener.EventTime?
                val arg = m_argument as VideoSize?
                analyticsListener.onVideoSizeChanged(target!!, arg!!)
                val w = arg!!.width
            }
            else -> analyticsListener.onRenderedFirstFrame(m_target as AnalyticsListener.EventTime, m_argument!!, m_renderTime)
        }
    }

    /**
     * Removes the pending entry for this method name from the request map while holding the
     * CrashesData instance's lock, which serializes the removal with other blocks synchronized on
     * it. It then returns the task itself, so the chained result is the Task and not its value. A
     * name not in the map leaves it unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val cd = m_target as CrashesData
        val methodName = m_argument as String?
        synchronized(cd) { (cd.requests as ArrayMap<String?, Any?>).remove(methodName) }
        return task
    }

    /**
     * Kind 5 forwards two consumers and the value, 17 converts split info, and 28 finishes an
     * Extension parse; any other kind is treated as an Icon parse.
     */
    override fun accept(arg: Any) {
        when (m_kind) {
            OPTIONAL_KIND_MAP_OPTIONAL -> NonNullConsumerUtils.a(
                m_target as NonNullConsumer<Any>?,
                m_argument as NonNullConsumer<Any>?,
                arg
            )
            SPLIT_INFO_CALLBACK_NULL_CHECK -> {
                val splitInfo = arg as List<SplitInfo>
                val callback = m_target as EmbeddingInterfaceCompat.EmbeddingCallbackInterface
                val embeddingCompat = m_argument as EmbeddingCompat
                // Reads the adapter from EmbeddingCompat's private field by reflection and uses it
                // to translate the extensions' SplitInfo list before the callback receives it.
                val info = (EmbeddingCompat::class.java.getDeclaredField("adapter").apply { isAccessible = true }
                    .get(embeddingCompat) as EmbeddingAdapter).translate(splitInfo)
                callback.onSplitInfoChanged(info)
            }
            EXTENSION_BUILDER_PARSE -> {
                val result = arg as ParseResult<Extension?>
                ExtensionParser.c(
                    m_target as Extension.Builder,
                    m_argument as List<Any?>,
                    result
                )
            }
            else -> {
                // Every kind other than 5, 17 and 28 ends here, so such a dispatcher must hold an
                // Icon.Builder and a list.
                val result = arg as ParseResult<Icon?>
                IconParser.f(m_target as Icon.Builder, m_argument as List<Any?>, result)
            }
        }
    }

    /**
     * Returns whatever JavaObject.e produces from the constructor array and argument list, without
     * changing it.
     */
    override fun process(): Any {
        return JavaObject.e(
            m_target as Array<Constructor<*>?>,
            m_argument as ArrayList<Any?>
        )
    }

    /**
     * Forwards the controller and its nullable content listener to BaseContentController.a.
     */
    override fun onAdClosed() {
        BaseContentController.a(
            m_target as BaseContentController,
            m_argument as BaseContentController.ContentListener?
        )
    }

    /**
     * Kind 20 forwards to the Ad Manager adapter with nullable casts. Any other kind uses
     * GoogleMediationAdapter with non-null casts, so a null target or argument there throws at the
     * cast.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem) {
        when (m_kind) {
            ON_USER_EARNED_REWARD -> GoogleAdManagerMediationAdapter.a(
                m_target as GoogleAdManagerMediationAdapter?,
                m_argument as String?,
                rewardItem
            )
            else -> GoogleMediationAdapter.a(
                m_target as GoogleMediationAdapter,
                m_argument as String,
                rewardItem
            )
        }
    }

    /**
     * Kind 2 handles the review-flow request: on success it stores the ReviewInfo on the handler
     * and answers the Flutter result with true; otherwise it answers false and leaves the stored
     * info alone. Every other kind passes the Intent in m_argument to the IntentHandler, whatever
     * the task's outcome.
     */
    override fun onComplete(task: Task<Any?>) {
        when (m_kind) {
            CREATE_REVIEW_FLOW -> if (task.isSuccessful) {
                Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow")
                (m_target as ReviewFlowHandler).reviewInfo = task.result as ReviewInfo?
                (m_argument as MethodChannel.Result).success(true)
            } else {
                Log.w("InAppReviewPlugin", "onComplete: Unsuccessfully requested review flow")
                (m_argument as MethodChannel.Result).success(false)
            }
            else -> (m_target as IntentHandler).handle(m_argument as Intent?)
        }
    }

    /**
     * Marks the MAX initializer done and tries to start APS. It then calls notifyInitialized(1),
     * which sits after the try/catch, so it runs even when APS is skipped or its setup throws.
     */
    override fun onSdkInitialized(sdkConfiguration: AppLovinSdkConfiguration) {
        val maxSdkInitializer = m_target as MaxSdkInitializer
        val destroyRunnable = m_argument as DestroyRunnable
        maxSdkInitializer.initialized = true
        Logger2.debug("MultiMediation:", "AppLovin Max SDK Init complete, sending Init complete callback")
        Logger2.debug("MultiMediation:", "AppLovin Max SDK Init complete, sdkConfig: $sdkConfiguration")
        // Creates the shared ApsManager on first use.
        if (ApsManager.instance == null) {
            ApsManager.instance = ApsManager()
        }
        val apsManager = ApsManager.instance!!
        try {
            // adsEnabled also works as the done flag: once it is set, later calls skip the whole
            // APS block.
            if (!apsManager.adsEnabled) {
                apsManager.refreshStatuses()
                Logger2.debug(
                    "MultiMediation:",
                    "maxAPS: Runtimes Loaded - BN: " + apsManager.bannerStatus + ", IT: " + apsManager.interstitialStatus + ", W2E: " + apsManager.w2eStatus
                )
                // APS starts only if refreshStatuses leaves at least one of banner, interstitial
                // or W2E enabled.
                if (!apsManager.bannerStatus && !apsManager.interstitialStatus && !apsManager.w2eStatus) {
                    Logger2.debug("MultiMediation:", "maxAPS: No adTypes Enabled for APS, skipping init")
                } else {
                    val gameId = AdSdk.getInstance().getConfig().getGameId()
                    val apsAppId = ConfigStore.getGameSpecificValue("APS_APP_ID")
                    // An empty APS_APP_ID stops here with adsEnabled still false, so a later
                    // callback can try again.
                    if (apsAppId.length == 0) {
                        Logger2.debug("MultiMediation:", "maxAPS: ApsAppId is null for gameId: $gameId, returning..")
                    } else {
                        Logger2.debug("MultiMediation:", "maxAPS: Initializing APS with AppId: $apsAppId for gameId: $gameId")
                        val activity: Activity? = ActivityTracker.getInstance().activity
                        // Without a current activity nothing is posted and adsEnabled stays false.
                        if (activity == null) {
                            Logger2.debug("MultiMediation:", "maxAPS: Android context is null, cannot initialize APS")
                        } else {
                            // The init task is posted to the UI thread; the success log below
                            // means only that it was posted.
                            activity.runOnUiThread(ApsInitRunnable(activity, apsAppId))
                            // Marked initialized only once the start has been posted to an activity.
                            apsManager.adsEnabled = true
                            Logger2.debug("MultiMediation:", "maxAPS: APS SDK init done successfully")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions from the status refresh, config lookups or posting are logged and
            // reported, not rethrown.
            ErrorReporter.logConcat("maxAPS: APS init failed with exception: ", e.message, "MultiMediation:")
            ErrorReporter.report(e)
        }
        destroyRunnable.decisionMaker.notifyInitialized(1)
    }

    /**
     * Receives the listener from the caller and forwards the AdView, the privacy sheet params and
     * that listener, cast to AdViewListener, to AdView.p.
     */
    override fun execute(listener: Any?) {
        val parameters = m_argument as PrivacySheetParams?
        val callback = listener as AdViewListener?
        AdView.p(m_target as AdView?, parameters, callback)
    }

    /**
     * Kind values tested by the dispatch methods; kinds not listed here still reach the else
     * branches.
     */
    companion object {

        // Constants for Kind:
        private const val CREATE_REVIEW_FLOW = 2
        private const val OPTIONAL_KIND_MAP_OPTIONAL = 5
        private const val ANALYTICS_LISTENER_EXCEPTION = 7
        private const val ANALYTICS_LISTENER_PLAYBACK_PARAMETERS = 8
        private const val ANALYTICS_LISTENER_TRACKS = 9
        private const val ANALYTICS_LISTENER_DECODER_COUNTERS = 10
        private const val ANALYTICS_LISTENER_AUDIO_ATTRIBUTES = 11
        private const val ANALYTICS_LISTENER_METADATA = 12
        private const val ANALYTICS_LISTENER_ERROR = 13
        private const val ANALYTICS_LISTENER_SIZE = 14
        private const val ANALYTICS_LISTENER_EVENT = 15
        private const val SPLIT_INFO_CALLBACK_NULL_CHECK = 17
        private const val CHARTBOOST_SHOW_EVENT = 18
        private const val ON_USER_EARNED_REWARD = 20
        private const val EXTENSION_BUILDER_PARSE = 28
    }
}
