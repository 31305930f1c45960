/*
 * Bundles several unrelated helpers behind one class. Each constructor sets [type] and fills the
 * nine untyped slots with its own objects, and each method casts those slots back to the types one
 * particular constructor stored. The Context form backs toPixels, the WebView form wires a layout
 * listener and state flows that destroy later detaches, the Provider form backs get(), which
 * builds an uploader, and the seven-argument form backs the settings reads. A method called on an
 * instance built by a different constructor fails on its casts, so each instance must be used only
 * through its own variant's methods.
 */
package adview

import app.ads.callbacks.LayoutChangeDispatcher
import ads.RtbBannerViewListener
import kotlinx.coroutines.Job

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.plus
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.webkit.WebView
import com.google.android.gms.tasks.TaskCompletionSource
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.h0
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.G_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.r_2
import app.handlers2.TypedHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader as BaseAdViewHolder
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler as Scheduler
import com.google.android.datatransport.runtime.backends.BackendRegistry as BackendLookup
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore as EventStorage
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore as MetricsStorage
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard as Guard
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.datatransport.runtime.time.TimeModule_EventClockFactory
import com.google.android.datatransport.runtime.time.TimeModule_UptimeClockFactory
import cache.CacheBehaviors
import com.google.firebase.crashlytics.internal.settings.Settings as SettingsData
import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.firebase.crashlytics.internal.settings.CachedSettingsIo
import javax.inject.Provider
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject
import app.handler.EventHandler
import ads.AdManagerSsp
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter as SettingsClient

// Holds several unrelated variants selected by [type]; each variant uses the slots below differently.
public class AdViewHolder : r_2, Factory<Any> {

    /**
     * Set to the constructor argument in the Int form, or to 2, 3, 4 or 5 by the other
     * constructors; among the methods, only toString reads it.
     */
    @JvmField
    val type: Int

    /**
     * Holds the application Context (type 2), the WebView (type 3), a Context provider (type 4), a
     * Context (type 5) or an empty string; it stays null for type 1.
     */
    @JvmField
    var context: Any? = null
    @JvmField
    var scope: Any? = null
    /**
     * Typed Any so it can carry a Provider (type 4), an EventHandler (type 5) or an empty string,
     * while destroy reads it as an optional Job.
     */
    @JvmField
    var job: Any? = null
    @JvmField
    var layoutListener: Any? = null
    /**
     * In the type 3 form, mutableState and state refer to one MutableStateFlow, and current and
     * pending share another.
     */
    @JvmField
    var mutableState: Any? = null
    @JvmField
    var state: Any? = null
    @JvmField
    var converter: Any? = null
    /**
     * The type 5 form keeps here the AtomicReference that currentSettings reads.
     */
    @JvmField
    var current: Any? = null
    @JvmField
    var pending: Any? = null

    /**
     * Type 1 leaves every slot null. Any other value fills six slots with empty strings and three
     * with fresh FlowSwitchEntry objects, which is the layout that toString expects for type 0.
     */
    public constructor(type: Int) {
        this.type = type
        when (type) {
            1 -> {}
            else -> {
                this.context = ""
                this.scope = ""
                this.job = ""
                this.layoutListener = ""
                this.mutableState = ""
                this.state = ""
                this.converter = FlowSwitchEntry()
                this.current = FlowSwitchEntry()
                this.pending = FlowSwitchEntry()
            }
        }
    }

    /**
     * Keeps the application context rather than the given one, so the holder does not hold on to a
     * shorter-lived context. toPixels reads only this slot; the eight Rects stay unused by the
     * methods here.
     */
    public constructor(context: Context) {
        this.type = 2
        this.context = context.applicationContext
        this.scope = Rect()
        this.job = Rect()
        this.layoutListener = Rect()
        this.mutableState = Rect()
        this.state = Rect()
        this.converter = Rect()
        this.current = Rect()
        this.pending = Rect()
    }

    public constructor(view: WebView, context: Context, parentContext: CoroutineScope) {
        this.type = 3
        this.context = view

        // Adding Dispatchers.Main keeps the parent scope's Job but runs work launched in this
        // scope on the main thread.
        this.scope = parentContext + Dispatchers.Main

        // The dispatcher is stored so that destroy can remove the same instance it registers here.
        val listener = LayoutChangeDispatcher(this, 2)
        this.layoutListener = listener
        view.addOnLayoutChangeListener(listener)

        // The flow starts at false and is exposed through both state slots.
        this.state = MutableStateFlow(false)
        this.mutableState = this.state

        // A type 2 holder built from the given context is kept as converter and passed to G_2 to
        // seed the shared current/pending flow.
        val rectConverter = AdViewHolder(context)
        this.converter = rectConverter
        this.current = MutableStateFlow(G_2(rectConverter))
        this.pending = this.current
    }

    /**
     * The slots are filled in the exact order get() reads them. converter holds the event clock
     * factory and current the uptime clock factory, both used as providers.
     */
    public constructor(storeIo: Provider<*>, lockIo: Provider<*>, accessMetadata: Provider<*>, storeManagerRegistry: Provider<*>, tempFileManagerProvider: Provider<*>, downloadManagerProvider: Provider<*>, metricsProvider: Provider<*>) {
        this.type = 4
        val primaryClock = TimeModule_EventClockFactory.create()
        val secondaryClock = TimeModule_UptimeClockFactory.create()

        this.context = storeIo
        this.scope = lockIo
        this.job = accessMetadata
        this.layoutListener = storeManagerRegistry
        this.mutableState = tempFileManagerProvider
        this.state = downloadManagerProvider
        this.converter = primaryClock
        this.current = secondaryClock
        this.pending = metricsProvider
    }

    /**
     * job receives the EventHandler that parses settings, and mutableState receives the
     * CachedSettingsIo that reads them. pending starts with an uncompleted TaskCompletionSource.
     */
    public constructor(rewardedAdManager: Context, rtbBannerViewListener: RtbBannerViewListener, adCallbacks: h0, baseAdViewHolder: EventHandler, connectivityManager: CachedSettingsIo, owner: TypedHolder, rewardedAdApiLoader: SettingsClient) {
        this.type = 5
        val reference = AtomicReference<SettingsData>()
        this.current = reference
        this.pending = AtomicReference(TaskCompletionSource<Any?>())
        this.context = rewardedAdManager
        this.scope = rtbBannerViewListener
        this.layoutListener = adCallbacks
        this.job = baseAdViewHolder
        this.mutableState = connectivityManager
        this.state = owner
        this.converter = rewardedAdApiLoader
        // The reference is filled only after every slot is set, so currentSettings returns this
        // value as soon as construction ends.
        reference.set(com.moloco.sdk.internal.services.usertracker.RewardedAdManager.createAdConfig(adCallbacks))
    }

    /**
     * Converts each edge of outRect from dp to pixels and writes the results into buffer, leaving
     * outRect unchanged. The context slot must hold a Context, as in the type 2 form.
     */
    fun toPixels(outRect: Rect, buffer: Rect) {
        val left = outRect.left.toFloat()
        val context = this.context as Context
        buffer.set(
            AdManagerSsp.dpToPx(context, left),
            AdManagerSsp.dpToPx(context, outRect.top.toFloat()),
            AdManagerSsp.dpToPx(context, outRect.right.toFloat()),
            AdManagerSsp.dpToPx(context, outRect.bottom.toFloat())
        )
    }

    /**
     * Returns null when behavior 2 matches, when no cached JSON exists, when the settings have
     * expired and behavior 3 does not match, or when any step throws. Otherwise it returns the
     * parsed settings. Example: expiresAtMillis 1000 with a current time of 2000 gives null,
     * unless behavior 3 is passed.
     */
    fun getCachedSettings(cacheBehavior: Int): SettingsData? {
        var settings: SettingsData? = null
        try {
            if (CacheBehaviors.isSame(2, cacheBehavior)) {
                return settings
            }
            val json = (this.mutableState as CachedSettingsIo).readCachedSettings()
            if (json == null) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "No cached settings data found.", null)
                }
                return settings
            }
            // Parsing comes before the expiry check, so malformed cached JSON throws into the
            // catch below and the method returns null.
            val cached = (this.job as EventHandler).parseSettings(json)
            logJson("Loaded cached settings: ", json)
            val currentTimeMillis = System.currentTimeMillis()
            if (!CacheBehaviors.isSame(3, cacheBehavior) && cached.expiresAtMillis < currentTimeMillis) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                    Log.v("FirebaseCrashlytics", "Cached settings have expired.", null)
                }
                return settings
            }
            settings = cached
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Returning cached settings.", null)
            }
            return settings
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to get cached settings", e)
            return settings
        }
    }

    /**
     * Only the type 5 form has an AtomicReference in this slot.
     */
    fun currentSettings(): SettingsData? {
        return (this.current as AtomicReference<*>).get() as SettingsData?
    }

    /**
     * Cancels the job slot only when it is non-null, then detaches the dispatcher. Both casts
     * expect the type 3 layout, with the view in context and the dispatcher in layoutListener.
     */
    public override fun destroy() {
        val adViewDayData = this.job as Job?
        adViewDayData?.cancel(null)

        val listener = this.layoutListener as LayoutChangeDispatcher

        (this.context as View).removeOnLayoutChangeListener(listener)
    }

    /**
     * Calls every provider on each invocation and constructs a new uploader each time. The
     * slot-to-argument order must match the Provider constructor.
     */
    public override fun get(): Any {
        val context = (this.context as Provider<*>).get() as Context
        val backendLookup = (this.scope as Provider<*>).get() as BackendLookup
        val eventStorage = (this.job as Provider<*>).get() as EventStorage
        val scheduler = (this.layoutListener as Provider<*>).get() as Scheduler
        val executor = (this.mutableState as Provider<*>).get() as Executor
        val guard = (this.state as Provider<*>).get() as Guard
        val primaryClock = (this.converter as Provider<*>).get() as Clock
        val secondaryClock = (this.current as Provider<*>).get() as Clock
        val metricsStorage = (this.pending as Provider<*>).get() as MetricsStorage

        return BaseAdViewHolder(
            context,
            backendLookup,
            eventStorage,
            scheduler,
            executor,
            guard,
            primaryClock,
            secondaryClock,
            metricsStorage
        )
    }

    override fun toString(): String {


        // Only type 0 prints its string slots, as key=value pairs separated by @. The labels
        // follow this order rather than the slot names: job is printed as Interstitial and scope
        // as Rewarded. All other types fall back to Object.toString.
        when (this.type) {
            0 -> {
                val sb = StringBuilder()

                val internalBanner: String = this.context as String
                val internalInterstitial: String = this.job as String
                val internalRewarded: String = this.scope as String
                val externalBanner: String = this.layoutListener as String
                val externalInterstitial: String = this.state as String
                val externalRewarded: String = this.mutableState as String


                sb.run {

                    append("internalFlowSwitchBanner=")
                    append(internalBanner)
                    append("@internalFlowSwitchInterstitial=")
                    append(internalInterstitial)
                    append("@internalFlowSwitchRewarded=")
                    append(internalRewarded)
                    append("@externalFlowSwitchBanner=")
                    append(externalBanner)
                    append("@externalFlowSwitchInterstitial=")
                    append(externalInterstitial)
                    append("@externalFlowSwitchRewarded=")
                    append(externalRewarded)
                }
                return sb.toString()
            }

            else -> return super.toString()
        }
    }

    companion object {
        /**
         * The message is concatenated before the loggability check, so the JSON is serialized even
         * when debug logging is off.
         */
        @JvmStatic
        fun logJson(message: String, json: JSONObject) {
            val text = message + json.toString()
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d("FirebaseCrashlytics", text, null)
            }
        }
    }
}
