package tech.jalvalor.core_sdk

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import ads.AdManagerSsp
import ads.CrackleSspAdapter
import ads.CrackleRtbSspAdapter
import ads.MBridgeSsp
import app.ads8.SdkInitializer
import app.ads8.SdkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.core.ActivityTracker
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * The SDK's start: loads the stored settings, starts the configured SSPs and tells the caller when
 * that is done. Every ad class calls [initialize] before its first request.
 */
@Keep
object CrackleSdk {

    /** The instance, as the decompiled callers read it. */
    @JvmField
    val a: CrackleSdk = this

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The application the SDK's activity tracker is registered with (once per application). */
    private var trackedApplication: Application? = null

    /** Initializes the SDK; [onComplete] runs on the main thread once the stored settings are in. */
    @Keep
    fun initialize(context: Context, onComplete: Runnable) {
        val appContext = context.applicationContext ?: context
        registerSsps()
        // The tracker pauses and resumes the banners' refresh with their activity and saves the
        // ad-unit stats when an activity stops.
        synchronized(this) {
            if (appContext is Application && trackedApplication !== appContext) {
                trackedApplication = appContext
                appContext.registerActivityLifecycleCallbacks(ActivityTracker())
            }
        }
        scope.launch {
            SdkInitializer(appContext, onComplete).initialize()
            Handler(Looper.getMainLooper()).post(onComplete)
        }
    }

    /**
     * The SSPs this app ships, by name: Ad Manager "3", Mintegral "5", Fyber "6" and the in-house
     * RTB "10". The start then inits those the config names.
     */
    private fun registerSsps() {
        CrackleSspManager.registerSsp(AdManagerSsp)
        CrackleSspManager.registerSsp(MBridgeSsp)
        CrackleSspManager.registerSsp(CrackleSspAdapter)
        CrackleSspManager.registerSsp(CrackleRtbSspAdapter)
    }

    /** An SSP reports its init as done: it is kept as initialized under its name. */
    @JvmStatic
    fun initializeSsp(context: Context, ssp: SSP) {
        synchronized(SdkState.initializedSsps) {
            SdkState.initializedSsps[ssp.name] = ssp
        }
    }

    /** Same as [initializeSsp], the form the action dispatcher calls. */
    @JvmStatic
    fun d(context: Context, ssp: SSP) = initializeSsp(context, ssp)

    /** The ad unit map was refreshed. Requests read it from SdkState each time: nothing to drop. */
    @JvmStatic
    fun c() {
    }

    /** Starts the SSPs that the refreshed ad unit map newly names. */
    @JvmStatic
    fun b(context: Context, newIds: List<String>) {
        if (newIds.isEmpty()) return
        // With a runnable, the initializer starts only the SSPs not initialized yet.
        scope.launch { SdkInitializer(context.applicationContext ?: context, Runnable {}).initialize() }
    }
}
