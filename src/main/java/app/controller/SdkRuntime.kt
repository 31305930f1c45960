/*
 * Drives SDK startup. runInitialization prepares storage, takes or reads the core javascript,
 * evaluates it in the interpreter and builds the request parameter manager in javascript. It then
 * asks the javascript engine controller for a result and maps that to a ControllerBase outcome:
 * LoadCached, LoadFailure or a ControllerHolder. Depending on that result, the class upgrades to a
 * newer core, rolls back, or loads placement JSON into the placement repository. A private state
 * field records progress and getPlacement checks it. The get and create overrides forward to the
 * application module, and the CoroutineScope implementation reuses the module's scope.
 */
package app.controller

import ad.overlay.CoroutineScopeHolder
import ad.presentation.PresentationController
import app.admon.AdsManager
import app.bidding.BiddingController
import command.CommandCompleteListener
import app.core.ImageCache
import app.bridge.ConfigBridge
import app.bridge.ConfigHolder
import app.bridge.CoreJsUpdated
import app.bridge.InitializationResult
import app.bridge.PlacementsReceived
import app.bridge.WrappedState
import app.model.AdConfig
import app.parcel.FeatureHub
import app.placement.AdContent
import app.placement.PlacementHost
import app.placement.PlacementRepositoryImpl
import app.request.RequestParams as DeviceInfoProviderImpl
import android.content.Context
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.FileNotFoundException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException

/**
 * Implements the module interfaces by delegating to one ApplicationModuleImpl; loadBidding and
 * getSessionToken go to the object from getViewFactory instead.
 */
class SdkRuntime(
    context: Context,
    distributorID: String
) : AdsConfig, PlacementHost, BiddingController, CoroutineScope {
    /**
     * Built here as ApplicationModuleImpl, so the cast in sdkSettings below always holds; every
     * forwarded getter reads from this one object.
     */
    internal val applicationModule: AdsConfig = ApplicationModuleImpl(context.applicationContext, distributorID)

    init {
        // Init blocks and property initializers run in declaration order, so state,
        // pendingCallbacks, sdkSettings and scope are not yet assigned when this registration
        // happens.
        AdStateHolder.instance.sdkCore = this
    }
    /**
     * Assigned in runInitialization from the argument or the stored file; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var coreJS: String
    var pendingVersion: Int? = null
    /**
     * Created at the start of runInitialization, before any javascript is evaluated.
     */
    lateinit var activityResultListener: PresentationController

    /**
     * Moves from NOT_INITIALIZED to INITIALIZING and then to INITIALIZATION_COMPLETE or
     * INITIALIZATION_FAILED, and changes only through updateState.
     */
    private var state = DraraTixState.NOT_INITIALIZED
    private val pendingCallbacks = ArrayList<Any>()
    private val sdkSettings: BiddingController = (applicationModule as ApplicationModuleImpl).getViewFactory()
    /**
     * Backs coroutineContext, so launch calls made by this class, such as in preloadAd, run in the
     * module's scope.
     */
    private val scope: CoroutineScope = applicationModule.getScope()

    /**
     * Maps the engine controller's result to an outcome. CoreJsUpdated starts an upgrade to the
     * named version, and ConfigHolder starts a rollback. PlacementsReceived loads the placements
     * and reports LoadCached. Any other result, or any thrown exception, becomes LoadFailure.
     */
    suspend fun initialize(): ControllerBase {
        return try {
            // initialize the javascript engine and request updates if necessary
            when (val initializationResult = applicationModule.getJsEngineController().initialize(this)) {
                is CoreJsUpdated -> upgradeToVersion(initializationResult.coreJSURL, initializationResult.version.toLong())
                is ConfigHolder -> rollback()
                is ConfigBridge -> LoadFailure
                is PlacementsReceived -> {
                    // loadPlacementJson catches JSONException itself, so LoadCached is returned
                    // even when the placement JSON could not be parsed.
                    loadPlacementJson(initializationResult.placementJSON)
                    LoadCached
                }
                else -> LoadFailure
            }
        } catch (e: Exception) {
            DraraTixLog.e("Exception initializing DraraTix: ${e.localizedMessage}")
            LoadFailure
        }
    }

    /**
     * The upgrade service either returns a WrappedState, whose wrapped value becomes the new
     * controller, or fails; on failure the javascript layer is told and its answer decides between
     * LoadCached and LoadFailure.
     */
    suspend fun upgradeToVersion(coreJsUrl: String, version: Long): ControllerBase {

        val newController = when (val upgradeResponse = applicationModule.getUpgradeService()
            .upgradeTo(version, this, coreJsUrl)) {
            is WrappedState -> {
                ControllerHolder(upgradeResponse.wrapped)
            }
            else -> {
                val initializationController = applicationModule.getJsEngineController()
                DraraTixLog.e("Could not go to the new version")
                // signal the failed upgrade to the javascript layer and wait for its answer
                val initializationResponse = suspendCoroutine<InitializationResult> { continuation ->
                    initializationController.pendingContinuation = continuation
                    // pendingContinuation is stored before the error is reported and the script
                    // runs, so an answer the javascript produces during runScript already finds a
                    // continuation to resume; until then this coroutine stays suspended.
                    initializationController.clientErrorController.reportError(3, "Could not go to the new version", 4)
                    initializationController.jsEngine.runScript(
                        "globalThis.initializationController.javascriptUpgradeFailed('Could not go to the new version');"
                    )
                }

                // Only a PlacementsReceived answer counts as recovery; every other
                // InitializationResult ends in LoadFailure.
                when (initializationResponse) {
                    is PlacementsReceived -> {
                        loadPlacementJson(initializationResponse.placementJSON)
                        LoadCached
                    }
                    else -> LoadFailure
                }
            }
        }
        return newController
    }

    /**
     * driver function to initialize the sdk and load javascript
     *
     * @param coreJsUrl core javascript to load; when null the stored core javascript is read and
     * initialization runs, otherwise an upgrade runs and the given core javascript is saved
     */
    suspend fun runInitialization(coreJsUrl: String?): ControllerBase {
        // Set first so getPlacement warns for the whole time initialization is running.
        updateState(DraraTixState.INITIALIZING)

        activityResultListener = PresentationController(
            applicationModule,
            applicationModule.getPlacementStore(),
            applicationModule.getContext(),
            applicationModule.getJsBridge(),
            this,
            applicationModule.getScope()
        )
        val storage = applicationModule.getNetworkScope()
        // Storage is prepared on the network scope's own dispatcher before any core javascript is
        // read or written.
        withContext(storage.dispatcher) {
            storage.prepare()
        }

        try {
            // A non-null argument is itself evaluated as the core javascript; null reads the
            // previously stored copy on the network dispatcher.
            this.coreJS = coreJsUrl ?: applicationModule.getNetworkScope().let { networkScope ->
                withContext(networkScope.dispatcher) {
                    networkScope.readCoreJs()
                }
            }
        } catch (e: FileNotFoundException) {
            // Only a missing file is caught here; initialization is marked failed before the
            // interpreter is touched.
            DraraTixLog.e("Failed to find file exception: ${e.localizedMessage}")
            updateState(DraraTixState.INITIALIZATION_FAILED)
            return LoadFailure
        }

        // load the shared javascript into the interpreter
        val jsBridge = applicationModule.getJsBridge()
        val quackContext = jsBridge.quackContext
        // Without an interpreter nothing else can run, so state goes to INITIALIZATION_FAILED and
        // LoadFailure is returned.
        if (quackContext == null) {
            DraraTixLog.e("There was an error creating the JS Interpreter")
            DraraTixLog.e("There was a failure loading the shared JS")
            updateState(DraraTixState.INITIALIZATION_FAILED)
            return LoadFailure
        }
        try {
            quackContext.evaluate(coreJS)
        } catch (e: Exception) {
            DraraTixLog.e("Error loading shared code", e)
            // Each waiting bridge listener is resumed with a ConfigBridge, the same result type
            // initialize maps to LoadFailure, so no listener stays suspended on an evaluation that
            // failed.
            for (listener in jsBridge.listeners) {
                val error = e.localizedMessage ?: e.stackTrace.toString()
                listener.resumeWithResult(ConfigBridge())
            }
            DraraTixLog.e("There was a failure loading the shared JS")
            updateState(DraraTixState.INITIALIZATION_FAILED)
            return LoadFailure
        }

        DraraTixLog.d("Shared JS successfully loaded")

        // start listening to power events
        withContext(Dispatchers.Main) {
            // Only this start call runs on Dispatchers.Main; the rest of initialization returns to
            // the caller's context afterwards.
            getEventTracker().startListening()
        }

        // create the request parameter manager in the javascript layer
        val deviceInfo = applicationModule.getDeviceInfo() as DeviceInfoProviderImpl
        val parameterBridge = deviceInfo.jsBridge
        try {
            // The script's last expression is errorResponse. It stays undefined when the
            // constructor succeeds and becomes a string starting with HyprEvalError when it
            // throws, so only that prefix is turned into a Kotlin exception below.
            val script = """
          var constructorResponse = undefined;
          var errorResponse = undefined;
          try {
            constructorResponse = new RequestParameterManager({});
          } catch (error) {
            errorResponse = "HyprEvalError " + error;
          }
          const HYPRRequestParameterManager = constructorResponse;
          errorResponse;
        """.trimIndent()
            // If the parameter bridge has no interpreter, evaluate is skipped, response is null
            // and setup continues as if the constructor succeeded.
            val response = parameterBridge.quackContext?.evaluate(script)
            if (response != null) {
                if (response.toString().startsWith("HyprEvalError")) {
                    throw Exception(response.toString())
                }
            }
        } catch (e: Exception) {
            // A failure here is logged and the parameter bridge listeners are resumed with
            // ConfigBridge, but initialization carries on instead of returning LoadFailure.
            DraraTixLog.e("insertGlobal HYPRRequestParameterManager failed with exception $e", e)
            for (listener in parameterBridge.listeners) {
                val error = e.localizedMessage ?: e.stackTrace.toString()
                listener.resumeWithResult(ConfigBridge())
            }
        }
        withContext(Dispatchers.Main) {
            // Parameter registration also runs on the main dispatcher, after the javascript
            // manager exists.
            deviceInfo.registerParameters(deviceInfo.parameterSource)
        }

        // A null coreJsUrl means a normal start through initialize; a supplied script means an
        // upgrade, where upgrade rejects every result but PlacementsReceived. The return inside
        // this let leaves runInitialization directly.
        return (if (coreJsUrl == null) initialize() else upgrade()).let { initializationResult ->
            if (initializationResult is LoadFailure) {
                updateState(DraraTixState.INITIALIZATION_FAILED)
                return initializationResult
            }

            // State becomes complete before the new core is stored, so a failed write below
            // returns LoadFailure while state stays INITIALIZATION_COMPLETE.
            updateState(DraraTixState.INITIALIZATION_COMPLETE)

            if (coreJsUrl != null) {
                DraraTixLog.d("writeCoreJSToFile")
                val writeStorage = applicationModule.getNetworkScope()
                // writeCoreJs reports success as a Boolean; only true keeps the initialization
                // result, so a supplied core counts as loaded only once it is on disk.
                when (withContext(writeStorage.dispatcher) {
                    writeStorage.writeCoreJs(coreJsUrl)
                }) {
                    true -> {
                        DraraTixLog.d("Successfully save update.")
                        initializationResult
                    }
                    false -> {
                        DraraTixLog.e("There was a failure storing the core to disk")
                        LoadFailure
                    }
                }
            } else {
                initializationResult
            }

        }
    }


    /**
     * Runs only after a supplied core has been evaluated. A further upgrade request, a rollback
     * request or an initialization failure from the engine controller all end in LoadFailure here.
     */
    suspend fun upgrade(): ControllerBase {
        return when (val initializationResult = applicationModule.getJsEngineController().initialize(this)) {
            is CoreJsUpdated -> {
                DraraTixLog.e("Upgrade called during upgrade.")
                LoadFailure
            }
            is ConfigHolder -> {
                DraraTixLog.e("Rollback called during upgrade.")
                LoadFailure
            }
            is ConfigBridge -> {
                DraraTixLog.e("Initialization failed during upgrade.")
                LoadFailure
            }
            is PlacementsReceived -> {
                loadPlacementJson(initializationResult.placementJSON)
                LoadCached
            }
            else -> LoadFailure
        }
    }

    /**
     * The only writer of state; every transition is logged with its old and new value.
     */
    private fun updateState(newState: DraraTixState) {
        DraraTixLog.d("Initialization Status transitioning from $state to $newState")
        state = newState
    }

    fun getPlacement(placementName: String): AdContent? {
        // Only a warning: the repository lookup below runs whatever the state.
        if (state != DraraTixState.INITIALIZATION_COMPLETE) {
            DraraTixLog.w("DraraTix is not initialized.  Please call DraraTix.initialize and wait for DraraTixInitializationListener.setInitializationComplete to proceed")
        }
        return applicationModule.getPlacementRepository().getPlacement(placementName)
    }

    override fun isAdAvailable(placementName: String): Boolean {
        val placementRepository = applicationModule.getPlacementRepository() as PlacementRepositoryImpl
        // The name is placed between single quotes in the script, so placement main evaluates
        // HYPRPlacementController.isAdAvailable('main'). The result is cast straight to Boolean.
        return placementRepository.jsEngine.evaluate("HYPRPlacementController.isAdAvailable('$placementName')") as Boolean
    }

    override fun preloadAd(placementName: String) {
        // The lookup runs on the calling thread; only loadAd runs in a coroutine on this class's
        // scope. A null placement still launches a coroutine that does nothing.
        val adContent = getPlacement(placementName)
        launch {
            adContent?.loadAd()
        }
    }

    /**
     * As in upgradeToVersion, a WrappedState becomes a ControllerHolder around its wrapped value,
     * and any other response becomes LoadFailure.
     */
    private suspend fun rollback(): ControllerBase {
        return when (val rollbackResponse = applicationModule.getUpgradeService().rollback(this)) {
            is WrappedState -> ControllerHolder(rollbackResponse.wrapped)
            // javascript failed to upgrade and failed to roll back
            else -> LoadFailure
        }
    }

    override suspend fun loadBidding(sessionToken: String, supplyAdditionalInfo: String) =
        sdkSettings.loadBidding(sessionToken, supplyAdditionalInfo)

    override fun getCoreVersion() = applicationModule.getCoreVersion()
    override fun getSessionToken() = sdkSettings.getSessionToken()
    override fun getContext() = applicationModule.getContext()
    override fun getJsBridge() = applicationModule.getJsBridge()
    override fun getJsEngineController() = applicationModule.getJsEngineController()
    override fun getResourceLoader() = applicationModule.getResourceLoader()
    override fun getEventTracker() = applicationModule.getEventTracker()
    override fun getPlacementRepository() = applicationModule.getPlacementRepository()
    override fun getFileStorage() = applicationModule.getFileStorage()
    override fun getConfigRepository() = applicationModule.getConfigRepository()
    override fun getNetworkScope() = applicationModule.getNetworkScope()
    override fun getUpgradeService() = applicationModule.getUpgradeService()
    override fun getSessionStorage() = applicationModule.getSessionStorage()
    override fun getSdkPreferences() = applicationModule.getSdkPreferences()
    override fun getWebViewHost() = applicationModule.getWebViewHost()
    override fun getDeviceInfo() = applicationModule.getDeviceInfo()
    override fun getPlacementStore() = applicationModule.getPlacementStore()
    override suspend fun loadAd(placementName: String) = applicationModule.getPlacementRepository().loadAd(placementName)
    override fun getNetworkState() = applicationModule.getNetworkState()
    override fun getPlacementListener() = applicationModule.getPlacementListener()
    override fun getScope() = applicationModule.getScope()
    override fun getImageCacheManager() = applicationModule.getImageCacheManager()

    /**
     * The applicationModule parameter shadows the property, so the property is reached through
     * this and the parameter is passed on unchanged.
     */
    override fun createAdSession(
        applicationModule: AdsConfig,
        ad: AdConfig,
        activityResultListener: PresentationController,
        featureHub: FeatureHub?,
        adsManager: AdsManager?
    ) = this.applicationModule.createAdSession(applicationModule, ad, activityResultListener, featureHub, adsManager)

    override fun setPlacementListener(holder: CoroutineScopeHolder?) = applicationModule.setPlacementListener(holder)

    override fun createIoScope(presentationController: PresentationController?, listener: CommandCompleteListener?) =
        applicationModule.createIoScope(presentationController, listener)

    override fun createAdLoader(
        presentationController: PresentationController?,
        imageCacheManager: ImageCache,
        listener: CommandCompleteListener?,
        requiredInformation: List<*>
    ) = applicationModule.createAdLoader(presentationController, imageCacheManager, listener, requiredInformation)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Only JSONException is caught and logged; any other exception from the repository reaches the
     * caller, and the repository receives this instance as its host.
     */
    suspend fun loadPlacementJson(placementJson: String) {
        try {
            (applicationModule.getPlacementRepository() as PlacementRepositoryImpl).loadPlacements(placementJson, this)
        } catch (e: JSONException) {
            DraraTixLog.e("Exception parsing placements")
        }
    }

}
