/*
 * Runs SDK initialization in the JavaScript engine and suspends until the script reports back.
 * initialize stores a continuation and registers this object as an engine listener. It then asks
 * the script to start with the base host and init mode. The first completion callback (failure,
 * placements, script update or a direct result) resumes the caller exactly once and unregisters
 * the listener. The other callbacks launch work in this controller's scope, and some of them read
 * initializationDelegator, so initialize must run before they arrive.
 */
package app.bridge

import android.content.Context
import android.text.TextUtils
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import com.iab.omid.library.jungroup.Omid
import com.iab.omid.library.jungroup.adsession.Partner
import app.controller.AdStateHolder
import app.controller.SdkRuntime as DraraTixInitializer
import app.controller.validateEndpoint
import app.js.JsEngine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import ad.overlay.CoroutineScopeHolder
import app.request.JsBridge
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Module responsible for initialization related functions regarding Android to Javascript
 */
class InitializationController(
    private val webBridge: JsEngine,
    private val logger: JsBridge,
    private val context: Context,
    scope: CoroutineScope
) : SdkBridgeListener, CoroutineScope by scope + CoroutineName("InitializationController") {
    /**
     * Holds the suspended initialize call until a completion callback arrives; null means nothing
     * is pending.
     */
    private var initContinuation: Continuation<InitializationResult>? = null
    /**
     * Assigned by initialize; initializeOMSDK and setSharingEndpoint throw
     * UninitializedPropertyAccessException if they run before it is set.
     */
    lateinit var initializationDelegator: DraraTixInitializer
    var pendingContinuation by this::initContinuation
    val clientErrorController get() = logger
    val jsEngine get() = webBridge

    init {
        // Script code reaches the override methods below through the name HYPRInitListener.
        webBridge.addInterface("HYPRInitListener", this)
    }

    suspend fun initialize(
        delegator: DraraTixInitializer
    ): InitializationResult = suspendCoroutine { continuation ->
        initializationDelegator = delegator
        // Stored before the script is started, so any completion it triggers can resume this call.
        initContinuation = continuation
        // Only the host and any explicit port are sent: host h with port 8443 gives "h:8443", and
        // with no port (port is -1) gives "h"; the scheme and path are dropped.
        val url = URL(DraraTixProperties.baseUrl)

        // Include the port only when the URL names one explicitly
        val baseUrl = if (url.port != -1) {
            "${url.host}:${url.port}"
        } else {
            url.host
        }

        // Stays registered only until completeInitialization removes it.
        webBridge.listeners.add(this)
        // This call does not produce the result; the result arrives later through one of the
        // callbacks below.
        webBridge.runScript(
            "globalThis.initializationController.initFromNative('$baseUrl', ${AdStateHolder.initMode});"
        )
    }

    fun completeInitialization(result: InitializationResult) {
        // Only the first completion resumes the caller; later results are reported through
        // reportError and dropped.
        val continuation = initContinuation ?: return run {
            val reason = "Initialization received complete already. Ignoring ${result::class.java.simpleName}"
            logger.reportError(3, reason, 4)
        }
        // Cleared before resuming so that a later completion takes the ignore branch, because
        // resuming a Continuation twice throws IllegalStateException.
        initContinuation = null
        continuation.resume(result)
        webBridge.listeners.remove(this)
    }

    override fun resumeWithResult(result: InitializationResult) = completeInitialization(result)

    override fun initializationFailed(error: String) {
        // Any message containing "406" yields ConfigHolder.INSTANCE, e.g. "HTTP 406"; any other
        // message, such as "timeout", yields a new ConfigBridge.
        val isEndpointBlocked = error.contains("406")
        val result = if (isEndpointBlocked) ConfigHolder.INSTANCE else ConfigBridge()
        completeInitialization(result)
    }

    override fun initializationSuccessWithPlacements(placementsJsonString: String, versionNumber: Int) {
        // Skipped when no initializer is set, but initialization still completes.
        AdStateHolder.initializer?.pendingVersion = versionNumber
        completeInitialization(PlacementsReceived(placementsJsonString))
    }

    override fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // Runs asynchronously, so the script callback returns at once.
        launch {
            val applicationModule = initializationDelegator.applicationModule
            val appContext = applicationModule.context
            val networkController = applicationModule.networkState
            val coroutineScope = applicationModule.scope
            val ioDispatcher = Dispatchers.IO

            try {
                // If activation fails, the placement listener is cleared and no partner is
                // created.
                Omid.activate(appContext)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Open Measurement SDK failed to activate with exception: " + e.localizedMessage)
                DraraTixLog.e("Open Measurement SDK failed to activate")
                applicationModule.setPlacementListener(null)
                return@launch
            }

            val partner = try {
                // Empty values are thrown into the same catch as createPartner, so every failure
                // clears the listener in the same way.
                if (TextUtils.isEmpty(omPartnerName)) {
                    throw IllegalArgumentException("Name is null or empty")
                }
                if (TextUtils.isEmpty(omApiVersion)) {
                    throw IllegalArgumentException("Version is null or empty")
                }
                Partner.createPartner(omPartnerName, omApiVersion)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error creating Open Measurement Partner with error: " + e.localizedMessage)
                applicationModule.setPlacementListener(null)
                return@launch
            }

            // Bundles the partner with the network state, the application scope and the IO
            // dispatcher for the application module.
            val omSdkMetadata = CoroutineScopeHolder(partner, networkController, coroutineScope, ioDispatcher)

            applicationModule.setPlacementListener(omSdkMetadata)
        }
    }

    override fun setEnableAllLogs(enabled: Boolean) {
        launch {
            DraraTixLog.setAllLoggingEnabled(context, enabled)
        }
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            // Validation runs in the delegator's own scope, launched from inside this controller's
            // scope.
            initializationDelegator.launch { sharingEndpoint.validateEndpoint(initializationDelegator) }
        }
    }

    override fun updateJavascript(url: String, version: Int, coreJsVersion: Int) {
        DraraTixLog.d("updateJavascript to version $version")
        // Completes with coreJsVersion; version is only logged.
        completeInitialization(CoreJsUpdated(url, coreJsVersion))
    }
}
